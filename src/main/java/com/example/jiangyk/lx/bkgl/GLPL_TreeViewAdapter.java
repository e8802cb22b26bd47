/*
 * Binds a two-level list for an ExpandableListView, with each group row showing one BKGL_Comment
 * and each child row one BKGL_CommentHF from that comment's getCmhfList(). Both row kinds load an
 * avatar through Glide and render text with emotion images via SpanStringUtils. Their star icon
 * cycles the item's IS_ELITE value while the shown count changes locally; only the step from state
 * 0 posts a request, built by submitGLPLSTAR or submitGLPLHFSTAR and run on DefaultThreadPool. One
 * flag, maxIs5, is shared by every group: it caps each group at five children and decides which of
 * the two single footer views sits on the last child row of a group with more than five replies.
 * Clicking a footer flips the flag and calls notifyDataSetChanged, so getChildrenCount and
 * getChildView run again for all groups.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.BKGL_Comment;
import com.example.jiangyk.lx.bean.BKGL_CommentHF;
import com.example.jiangyk.lx.keyboard.SpanStringUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

public class GLPL_TreeViewAdapter extends BaseExpandableListAdapter {

    /**
     * 定义上下文环境
     */
    Context parentContext;
    /**
     * 树形控件的一级节点集合
     */
    List<BKGL_Comment> treeNodes;
    /**
     * 加载树形控件layout布局文件
     */
    LayoutInflater inflater;

    /**
     * Used in getChildView to find the fragment tagged "1" as the reply dialog's target and to
     * show that dialog.
     */
    FragmentManager fm;

    /**
     * 控制思路：
     * 默认为展示5条数据，同时添加expand_more_view到最后一条数据尾部
     * 为了叙述方便，我们称该显示模式为默认模式，maxIs5 为 true
     * <p>
     * 设置expand_more_view的点击事件：
     * ①移除expand_more_view，控制maxIs5 = false，然后调用notifyDataSetChanged()刷新
     * 设置collapse_more_view的点击事件，进入默认模式：
     * ②移除collapse_more_view，控制maxIs5 = true，然后调用notifyDataSetChanged()刷新
     */

    // 显示模式为默认模式时 maxIs5 为 true，
    private boolean maxIs5 = true;
    //默认模式是是否显示了 "展开更多" 按钮
    private boolean isExpandMore = false;
    //非默认模式是是否显示了 "收起更多" 按钮
    private boolean isCollapseMore = false;
    /**
     * One instance for the whole adapter, inflated on the first child row and then moved from row
     * to row; a View has only one parent, so it sits under at most one row at a time.
     */
    private View expand_more_view;
    /**
     * Same single-instance rule as expand_more_view; it is attached only while maxIs5 is false.
     */
    private View collapse_more_view;

    /**
     * The context cast to BKGL_Container, kept because ParticleSystem takes an Activity for the
     * star burst.
     */
    private BKGL_Container mActivity;

    /**
     * The context must be a BKGL_Container or the cast below throws ClassCastException. The list
     * is kept by reference, not copied, so changes made by the caller or by RemoveAll are seen on
     * both sides.
     */
    public GLPL_TreeViewAdapter(Context context, List<BKGL_Comment> treeNodes, FragmentManager fm) {
        this.parentContext = context;
        this.treeNodes = treeNodes;
        this.inflater = LayoutInflater.from(context);
        this.fm = fm;
        this.mActivity = (BKGL_Container) context;
    }

    /**
     * Only stores the flag; the list shows the new limit after notifyDataSetChanged, as the footer
     * click handlers do.
     */
    public void setMaxIs5(boolean maxIs5) {
        this.maxIs5 = maxIs5;
    }

    /**
     * Returns the live list, not a copy; edits made through it appear after notifyDataSetChanged.
     */
    public List<BKGL_Comment> GetTreeNode() {
        return treeNodes;
    }

    /**
     * indexOf compares with equals and returns the first match, so the result is position itself
     * unless an earlier comment is equal to this one; get throws IndexOutOfBoundsException for a
     * position outside the list.
     */
    public int GetGroupIndex(int position) {
        return treeNodes.indexOf(treeNodes.get(position));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 9dp at
        // density 1.5 gives 13.5 + 0.5 = 14px.
        return (int) (dpValue * scale + 0.5f);
    }


    //更新和重置数据
    public void UpdateTreeNode(List<BKGL_Comment> treeNodes) {
        // Swaps the list reference without refreshing; call notifyDataSetChanged afterwards so
        // group counts and rows are rebuilt.
        this.treeNodes = treeNodes;
    }

    public void RemoveAll() {
        // Clears in place, so the list the caller passed in is emptied too; the view updates only
        // after notifyDataSetChanged.
        treeNodes.clear();
    }

    /**
     * (非 javadoc)
     * 获取与给定一级位置关联的数据（本示例中使用二级位置）
     *
     * @param groupPosition : 一级位置
     * @param childPosition ：二级位置
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition indexes the full reply list, which holds because getChildrenCount never
        // reports more than that list's size.
        return treeNodes.get(groupPosition).getCmhfList().get(childPosition);
    }

    /**
     * (非 javadoc)
     * 获取分配给给定父级的数据的数目（本示例中使用二级位置）
     *
     * @param groupPosition 一级位置
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int length = treeNodes.get(groupPosition).getCmhfList().size();
        int maxDisplayCount = Math.min(length, 5);
        // The max of length and a value no larger than length is always length, so expanded mode
        // shows every reply. Example: 8 replies give 5 in default mode and 8 otherwise; 3 replies
        // give 3 in both.
        int maxCount = Math.max(length, maxDisplayCount);
        //取树结点大小为返回值
        if (maxIs5) {
            System.out.println("【getChildrenCount】:" + groupPosition + ":" + maxDisplayCount);
            return maxDisplayCount;
        } else {
            System.out.println("【getChildrenCount】:" + groupPosition + ":" + maxCount);
            return maxCount;
        }
    }

    /**
     * (非 javadoc)
     * 获取与给定二级视图的二级位置关联的数据（在这个表中，我们将简单的使用位置）
     *
     * @param groupPosition: 组位置
     * @param childPosition: 子视图位置
     * @param isLastChild:   子视图是否为最后一个子视图
     * @param parentGroup:   父视图
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parentGroup) {
        ViewHolderChild viewChildHolder;
        // Child rows come from plitem_expand_level2, whose root must be a LinearLayout because the
        // footer code casts convertView to one.
        if (convertView == null) {
            //加载树形控件layout布局文件，生成view对象
            convertView = inflater.inflate(R.layout.plitem_expand_level2, null);
            // The footer views are inflated once, when the first child row is created. From
            // then on, the adapter holds one expand view and one collapse view.
            if (expand_more_view == null) {
                expand_more_view = inflater.inflate(R.layout.category_expand_more, null);
                collapse_more_view = inflater.inflate(R.layout.category_collapse_more, null);
            }
            viewChildHolder = new ViewHolderChild();
            viewChildHolder.plhf_txt = (TextView) convertView.findViewById(R.id.plhf_txt);
            viewChildHolder.plhf_yhname = (TextView) convertView.findViewById(R.id.plhf_yhname);
            viewChildHolder.plhf_starNum = (TextView) convertView.findViewById(R.id.plhf_starNum);

            viewChildHolder.plhf_time = (TextView) convertView.findViewById(R.id.plhf_time);
            viewChildHolder.plhf_yhimg = (ImageView) convertView.findViewById(R.id.pl_yhimg);
            viewChildHolder.vedio_dz = (ImageView) convertView.findViewById(R.id.plhf_star);
            convertView.setTag(viewChildHolder);
        } else {
            // A recycled row may still hold a footer from its earlier position, so both are taken
            // off before rebinding; removing a view that is not a child of this row leaves the row
            // unchanged.
            viewChildHolder = (ViewHolderChild) convertView.getTag();
            ((ViewGroup) convertView).removeView(expand_more_view);
            ((ViewGroup) convertView).removeView(collapse_more_view);
        }
        // The click handler reads IS_ELITE again on each click, so repeated clicks before a rebind
        // toggle the state. State 0 sets 1
        // and sends a request. State 1 sets 2 with no request. State 2 sets 1 with no request.
        final int star = ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getIS_ELITE();
        // The avatar URL is ApplicationGlobal.imgUrl + "yhimg" + the reply's YH_IMG + "_0.img".
        // The same drawable serves as placeholder while loading and as the error image, and
        // DiskCacheStrategy.ALL keeps both the fetched and the resized bitmap on disk.
        Uri imgUri = Uri.parse(ApplicationGlobal.imgUrl + "yhimg" + ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getYH_IMG() + "_0.img");
        Glide.with(parentContext)
                .asBitmap()
                .load(imgUri)
                .placeholder(R.drawable.aho)
                .error(R.drawable.aho)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewChildHolder.plhf_yhimg);
        // Joined as reply text, the marker "回复／", target user name, ':' and target text, so "ok",
        // "A" and "hi" give "ok回复／A:hi"; a null field is appended as the text "null" by Java
        // string concatenation.
        String content = ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_NR() + "回复／" + ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getHFDX_YHNAME() + ":" +
                ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getHFDX_NR();
        // The name line shows the target user's name (HFDX_YHNAME), the same name used inside
        // content.
        viewChildHolder.plhf_yhname.setText(((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getHFDX_YHNAME());
        viewChildHolder.plhf_starNum.setText(((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getSTAR_COUNT());
        viewChildHolder.plhf_time.setText(((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_DATE());
        viewChildHolder.plhf_txt.setText(SpanStringUtils.getEmotionContent(1, parentContext, viewChildHolder.plhf_txt, content));//将TextView中的表情以图片化方式显示
        viewChildHolder.plhf_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the parent comment's PL_ID, PL_DATE and YH_ID, this reply's
                // HFDX_YHNAME and HFDX_NR, and the index from GetGroupIndex, all for the positions
                // captured when this row was last bound.
                HfhfInputBottomSheetDialogFragment mHfhfInputDialog = HfhfInputBottomSheetDialogFragment.newInstance(treeNodes.get(groupPosition).getPL_ID(), treeNodes.get(groupPosition).getPL_DATE(), treeNodes.get(groupPosition).getYH_ID(), ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getHFDX_YHNAME(), ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getHFDX_NR(), GetGroupIndex(groupPosition));
                // The result goes to the comment sheet showing this list (tag "1") with request code 3.
                mHfhfInputDialog.setTargetFragment(fm.findFragmentByTag("1"), 3);
                mHfhfInputDialog.show(fm, "1");
            }
        });
        // A final copy of the holder so the click handler updates the views of the row it was
        // bound to; rebinding the row sets a new handler.
        final ViewHolderChild holder = viewChildHolder;
        viewChildHolder.vedio_dz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int star = ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getIS_ELITE();
                // Replies read with the comment list carry no star count; they count from 0.
                String starCount = ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getSTAR_COUNT();
                if (starCount == null) starCount = "0";
                // State 0 to 1: the icon becomes ic_dianzan and the shown count is the stored
                // count plus one (stored "4" shows "5"); the stored STAR_COUNT itself is never
                // changed here. starCount must parse as a decimal integer or Integer.valueOf
                // throws NumberFormatException.
                if (star == 0) {
                    holder.vedio_dz.setBackgroundResource(R.drawable.ic_dianzan);
                    holder.plhf_starNum.setText(String.valueOf(Integer.valueOf(starCount) + 1));
                    ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).setIS_ELITE(1);
                    // IS_ELITE is set to 1 before the request goes out, and the callbacks do not
                    // reset it, so a failed request still leaves the reply shown as starred.
                    submitGLPLHFSTAR(groupPosition, childPosition);
                    // Leonids burst: up to 1000 star particles living 3000 ms each, with speeds
                    // from 0.05 to 0.2 in any direction between 0 and 360 degrees and a rotation
                    // speed of 60; oneShot emits 200 of them from the icon.
                    new ParticleSystem(mActivity, 1000, R.drawable.star, 3000)
                            .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                            .setRotationSpeed(60)
                            .setAcceleration(0.0f, 90)
                            .oneShot(holder.vedio_dz, 200);
                }
                // State 1 to 2: the icon becomes ic_dianzan_h and the stored count is shown
                // unchanged, taking back the earlier +1 on screen only, with no request. The ifs
                // are separate, yet only one matches per click because star was read before any
                // setIS_ELITE call.
                if (star == 1) {
                    holder.vedio_dz.setBackgroundResource(R.drawable.ic_dianzan_h);
                    holder.plhf_starNum.setText(starCount);
                    ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).setIS_ELITE(2);
                }
                // State 2 back to 1 shows the count plus one again without a request; with stored
                // "4" the shown number cycles 5, 4, 5 over successive clicks.
                if (star == 2) {
                    holder.vedio_dz.setBackgroundResource(R.drawable.ic_dianzan);
                    holder.plhf_starNum.setText(String.valueOf(Integer.valueOf(starCount) + 1));
                    ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).setIS_ELITE(1);
                    new ParticleSystem(mActivity, 1000, R.drawable.star, 3000)
                            .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                            .setRotationSpeed(60)
                            .setAcceleration(0.0f, 90)
                            .oneShot(holder.vedio_dz, 200);
                }
            }
        });
        // Footers apply only to groups with more than five replies, and only on the row the list
        // marks as last: child 4 when maxIs5 is true, the final reply otherwise.
        if (treeNodes.get(groupPosition).getCmhfList().size() > 5) {
            if (isLastChild) {

                final LinearLayout linearView = (LinearLayout) convertView;
                // Default mode gets the expand footer and expanded mode the collapse footer; both
                // were removed from a recycled row above, so at most one footer sits under this
                // row.
                if (maxIs5) {
                    boolean needAdd = isExpandMore;
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise. The footer is detached from whatever row held it before, and
                    // removeView takes only the footer off that former parent.
                    ViewGroup vg = (ViewGroup) expand_more_view.getParent();
                    if (vg != null) {
                        vg.removeView(expand_more_view);
                    }
                    // addView appends the footer after the row's own views, at the bottom of the
                    // LinearLayout.
                    linearView.addView(expand_more_view);
                    isExpandMore = true;
                } else {
                    boolean needAdd = isCollapseMore;
                    ViewGroup vg = (ViewGroup) collapse_more_view.getParent();
                    if (vg != null) {
                        vg.removeView(collapse_more_view);
                    }
                    linearView.addView(collapse_more_view);
                    isCollapseMore = true;
                }
                // 展开更多节点数的点击事件
                expand_more_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every last-row bind, so linearView is the
                        // row most recently given a footer; removing v from it detaches the footer
                        // before the refresh rebuilds the rows.
                        linearView.removeView(v);
                        // Leaving default mode: setMaxIs5 only stores false, and
                        // notifyDataSetChanged makes the list call getChildrenCount again, which
                        // now returns each group's full size.
                        setMaxIs5(false);
                        notifyDataSetChanged();
                    }
                });
                collapse_more_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linearView.removeView(v);
                        // Back to default mode: each group is cut to five children again, and the
                        // last shown row of a long group will carry the expand footer.
                        setMaxIs5(true);
                        notifyDataSetChanged();
                    }
                });

                // The same object as convertView, returned with the footer now inside it.
                return linearView;
            }
        }
        return convertView;
    }

    /**
     * (非 javadoc)
     * 获取与给定一级位置关联的数据
     *
     * @param groupPosition : 一级位置
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        return treeNodes.get(groupPosition);
    }

    /**
     * (非 javadoc)
     * 获取树结点大小
     *
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        //取树结点大小为返回值
        return treeNodes.size();
    }

    /**
     * (非 javadoc)
     * 获取与给定一级视图关联的数据
     *
     * @param groupPosition: 组位置
     * @param isExpanded:    组视图是否伸展
     * @param convertView:   组视图
     * @param parentGroup:   父视图
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parentGroup) {
        //获取与该位置关联的包含数据的视图（如果在缓存中找到）或创建新的 （如果在缓存中找不到）
        ViewHolder holder;
        // Group rows come from plitem_expand_level1 and use the holder pattern: views are looked
        // up once per inflated row and read back from the tag on reuse.
        if (convertView == null) {
            //加载树形控件layout布局文件，生成view对象
            convertView = inflater.inflate(R.layout.plitem_expand_level1, null);
            holder = new ViewHolder();

            holder.pl_txt = (TextView) convertView.findViewById(R.id.pl_txt);
            holder.pl_starNum = (TextView) convertView.findViewById(R.id.pl_starNum);
            holder.pl_time = (TextView) convertView.findViewById(R.id.pl_time);
            holder.plhf_num = (TextView) convertView.findViewById(R.id.plhf_num);
            holder.pl_yhname = (TextView) convertView.findViewById(R.id.pl_yhname);
            holder.pl_yhimg = (ImageView) convertView.findViewById(R.id.pl_yhimg);
            holder.pl_star = (ImageView) convertView.findViewById(R.id.pl_star);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Same avatar URL pattern and Glide settings as child rows, using the comment's own
        // YH_IMG.
        Uri imgUri = Uri.parse(ApplicationGlobal.imgUrl + "yhimg" + treeNodes.get(groupPosition).getYH_IMG() + "_0.img");

        Glide.with(parentContext)
                .asBitmap()
                .load(imgUri)
                .placeholder(R.drawable.aho)
                .error(R.drawable.aho)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.pl_yhimg);


        holder.pl_time.setText(treeNodes.get(groupPosition).getPL_DATE());
        holder.pl_starNum.setText(treeNodes.get(groupPosition).getSTAR_COUNT());
        holder.pl_yhname.setText(treeNodes.get(groupPosition).getYH_NAME());
        // Shows the total number of replies, not the at most five shown in default mode; 8 replies
        // show 8 in either mode.
        holder.plhf_num.setText(String.valueOf(treeNodes.get(groupPosition).getCmhfList().size()));
        holder.pl_txt.setText(SpanStringUtils.getEmotionContent(1, parentContext, holder.pl_txt, treeNodes.get(groupPosition).getPL_NR()));//将TextView中的表情以图片化方式显示
        holder.pl_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // As with replies, the click handler reads IS_ELITE again on each click. Only state 0 sends a
        // request to the server.
        final int gstar = treeNodes.get(groupPosition).getIS_ELITE();
        final ViewHolder holder1 = holder;

        holder.pl_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the child handler there is no null fallback for STAR_COUNT here; in
                // states 0 and 2 it must parse as a decimal integer or Integer.valueOf throws
                // NumberFormatException.
                final int gstar = treeNodes.get(groupPosition).getIS_ELITE();
                // Same cycle as replies: 0 to 1 shows count plus one and calls submitGLPLSTAR, 1
                // to 2 shows the stored count, 2 to 1 shows count plus one again; each if tests
                // the value read before any change, so one click moves exactly one step.
                if (gstar == 0) {
                    holder1.pl_star.setBackgroundResource(R.drawable.ic_dianzan);
                    holder1.pl_starNum.setText(String.valueOf(Integer.valueOf(treeNodes.get(groupPosition).getSTAR_COUNT()) + 1));

                    treeNodes.get(groupPosition).setIS_ELITE(1);
                    // IS_ELITE is already 1 when this runs, and neither callback resets it.
                    submitGLPLSTAR(groupPosition);
                    new ParticleSystem(mActivity, 1000, R.drawable.star, 3000)
                            .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                            .setRotationSpeed(60)
                            .setAcceleration(0.0f, 90)
                            .oneShot(holder1.pl_star, 200);
                }
                if (gstar == 1) {
                    holder1.pl_star.setBackgroundResource(R.drawable.ic_dianzan_h);
                    holder1.pl_starNum.setText(String.valueOf(treeNodes.get(groupPosition).getSTAR_COUNT()));
                    treeNodes.get(groupPosition).setIS_ELITE(2);
                }
                if (gstar == 2) {
                    holder1.pl_star.setBackgroundResource(R.drawable.ic_dianzan);
                    holder1.pl_starNum.setText(String.valueOf(Integer.valueOf(treeNodes.get(groupPosition).getSTAR_COUNT()) + 1));

                    treeNodes.get(groupPosition).setIS_ELITE(1);
                    new ParticleSystem(mActivity, 1000, R.drawable.star, 3000)
                            .setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360)
                            .setRotationSpeed(60)
                            .setAcceleration(0.0f, 90)
                            .oneShot(holder1.pl_star, 200);
                }
            }
        });

        return convertView;
    }

    /**
     * Chooses the endpoint by PL_ID: a comment whose id is not -1 is named by cm_id and posted to
     * URL_Comment_Star, while one with id -1 is named by its author id and creation time and
     * posted to URL_CommentNP_Star.
     */
    private void submitGLPLSTAR(int groupPosition) {
        if (Integer.valueOf(treeNodes.get(groupPosition).getPL_ID()) != -1) {
            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("CommentVO.cm_id", treeNodes.get(groupPosition).getPL_ID()));
            AsyncHttpPost commentstarhttpPost = new AsyncHttpPost(InterfaceUrl.URL_Comment_Star, parameterList, new RequestResultCallback() {
                @Override
                public void onSuccess(String message) {
                    try {
                        System.out.println("====================JTDIANZANHHHHHHHHHH");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Exception exception) {
                    exception.printStackTrace();
                }
            });
            // The request runs on the shared DefaultThreadPool and is also added to
            // BaseRequest.getBaseRequests(); both callbacks only print, so nothing on screen
            // changes with the result.
            DefaultThreadPool.getInstance().execute(commentstarhttpPost);
            BaseRequest.getBaseRequests().add(commentstarhttpPost);
        } else {
            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("CommentVO.cm_yhid", treeNodes.get(groupPosition).getYH_ID()));
            parameterList.add(new RequestParameter("CommentVO.cm_createTime", treeNodes.get(groupPosition).getPL_DATE()));

            AsyncHttpPost commentNPhttpPost = new AsyncHttpPost(InterfaceUrl.URL_CommentNP_Star, parameterList, new RequestResultCallback() {
                @Override
                public void onSuccess(String message) {
                    try {
                        System.out.println("====================JTDIANZANHHHHHHHHHH");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Exception exception) {
                    exception.printStackTrace();
                }
            });
            DefaultThreadPool.getInstance().execute(commentNPhttpPost);
            BaseRequest.getBaseRequests().add(commentNPhttpPost);
        }
    }

    /**
     * Three cases checked in order. Parent has an id and the reply has PLHF_ID: post PLHF_ID to
     * URL_CommentHF_Star. Parent has an id but PLHF_ID is null: post the reply's YH_ID and
     * PLHF_DATE to URL_CommentOPNH_Star. Parent PL_ID is -1: post the same two fields to
     * URL_CommentNPNH_Star without looking at PLHF_ID.
     */
    private void submitGLPLHFSTAR(int groupPosition, int childPosition) {
        if (Integer.valueOf(treeNodes.get(groupPosition).getPL_ID()) != -1) {
            if (((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_ID() != null) {
                List<RequestParameter> parameterList = new ArrayList<>();
                parameterList.add(new RequestParameter("CommenthfVO.PLHF_ID", ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_ID()));
                AsyncHttpPost commentstarhttpPost = new AsyncHttpPost(InterfaceUrl.URL_CommentHF_Star, parameterList, new RequestResultCallback() {
                    @Override
                    public void onSuccess(String message) {
                        try {
                            System.out.println("====================JTDIANZANHHHHHHHHHH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        exception.printStackTrace();
                    }
                });
                DefaultThreadPool.getInstance().execute(commentstarhttpPost);
                BaseRequest.getBaseRequests().add(commentstarhttpPost);
            } else {
                List<RequestParameter> parameterList = new ArrayList<>();
                parameterList.add(new RequestParameter("CommenthfVO.YH_ID", ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getYH_ID()));
                parameterList.add(new RequestParameter("CommenthfVO.PLHF_DATE", ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_DATE()));

                AsyncHttpPost commentOPNHhttpPost = new AsyncHttpPost(InterfaceUrl.URL_CommentOPNH_Star, parameterList, new RequestResultCallback() {
                    @Override
                    public void onSuccess(String message) {
                        try {
                            System.out.println("====================JTDIANZANHHHHHHHHHH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        exception.printStackTrace();
                    }
                });
                DefaultThreadPool.getInstance().execute(commentOPNHhttpPost);
                BaseRequest.getBaseRequests().add(commentOPNHhttpPost);
            }
        } else {
            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("CommenthfVO.YH_ID", ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getYH_ID()));
            parameterList.add(new RequestParameter("CommenthfVO.PLHF_DATE", ((BKGL_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_DATE()));

            AsyncHttpPost commentNPNHhttpPost = new AsyncHttpPost(InterfaceUrl.URL_CommentNPNH_Star, parameterList, new RequestResultCallback() {
                @Override
                public void onSuccess(String message) {
                    try {
                        System.out.println("====================JTDIANZANHHHHHHHHHH");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Exception exception) {
                    exception.printStackTrace();
                }
            });
            DefaultThreadPool.getInstance().execute(commentNPNHhttpPost);
            BaseRequest.getBaseRequests().add(commentNPNHhttpPost);
        }
    }

    /**
     * (非 javadoc)
     * 获取与给定组位置关联的数据（本示例中使用组位置）
     *
     * @param groupPosition: 组位置
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, matching hasStableIds() returning false: an id names a slot,
        // not a comment, and shifts when the list changes.
        return groupPosition;
    }

    /**
     * (非 javadoc)
     * 判断每个groupid是否独一，默认为false
     *
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * (非 javadoc)
     * 获取与给定组和给定子级关联的数据的ID（本示例中使用子级位置）
     *
     * @param groupPosition: 组位置
     * @param childPosition: 子视图位置
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (child 0 of every group has id 0), so they are unique
        // only together with the group position.
        return childPosition;
    }

    /**
     * (非 javadoc)
     * 子条目是否可选中，如果false，条目点击无反应
     *
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and receive the list's child-click events.
        return true;
    }

    /**
     * Caches the group row's views and is stored as the row's tag, so reuse skips findViewById.
     */
    class ViewHolder {
        TextView pl_txt;
        TextView pl_starNum;
        ImageView pl_star;
        ImageView pl_yhimg;
        TextView pl_time;
        TextView plhf_num;
        TextView pl_yhname;
    }

    /**
     * Child-row counterpart of ViewHolder; vedio_dz holds the star icon found under
     * R.id.plhf_star.
     */
    class ViewHolderChild {
        TextView plhf_txt;
        TextView plhf_yhname;
        TextView plhf_starNum;
        ImageView vedio_dz;
        ImageView plhf_yhimg;
        TextView plhf_time;
    }
}
