/*
 * Binds a two-level list of comments (groups) and their replies (children) into an
 * ExpandableListView, reusing row views through tag-held view holders. While the shared maxIs5
 * flag is true, each group shows at most five replies. When a group has more than five, the last
 * visible reply row gets either the single "expand more" or the single "collapse more" footer
 * view, and tapping it flips maxIs5 for every group and refreshes the list. Tapping a row's text
 * opens a reply bottom sheet. Tapping its star plays a particle burst, raises the shown count by
 * one and posts a star request to an endpoint chosen by whether the comment and reply ids are -1.
 */
package com.example.jiangyk.lx.kjjt;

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
import com.example.jiangyk.lx.bean.KJJT_Comment;
import com.example.jiangyk.lx.bean.KJJT_CommentHF;
import com.example.jiangyk.lx.keyboard.SpanStringUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.plattysoft.leonids.ParticleSystem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VedioPL_TreeViewAdapter extends BaseExpandableListAdapter {

    /**
     * One flag for the whole adapter, not per group: while true getChildrenCount caps every group
     * at five children. It is changed by setMaxIs5 and by the footer click handlers.
     */
    private boolean maxIs5 = true;
    /**
     * Set to true the first time the expand footer is attached; nothing in this class sets it back
     * to false.
     */
    private boolean isExpandMore = false;
    private boolean isCollapseMore = false;
    Context parentContext;
    List<KJJT_Comment> treeNodes;
    LayoutInflater inflater;
    /**
     * One footer instance shared by all groups, inflated on the first child row. A View can have
     * only one parent, so it is detached from its previous row before it is attached to a new one.
     */
    private View expand_more_view;
    private View collapse_more_view;
    FragmentManager fragmentManager;
    /**
     * Stays null unless the context is a KJJT_Vedio. The star click handlers pass it as the
     * particle system's host activity.
     */
    private KJJT_Vedio mActivity;

    public VedioPL_TreeViewAdapter(Context context,
                                   List<KJJT_Comment> treeNodeArgs, FragmentManager fragmentManager) {
        // Keeps the caller's list reference, so later edits to that list show up here after
        // notifyDataSetChanged.
        this.parentContext = context;
        this.treeNodes = treeNodeArgs;
        this.inflater = LayoutInflater.from(context);
        this.fragmentManager  = fragmentManager ;
        if (context instanceof KJJT_Vedio) {
            this.mActivity = (KJJT_Vedio) context;
        }
    }

    public void setMaxIs5(boolean b) {
        // Only sets the flag; the caller must call notifyDataSetChanged for the child counts to
        // change on screen.
        maxIs5 = b;
    }

    public List<KJJT_Comment> GetTreeNode() {
        return treeNodes;
    }

    /* 自定义函数：根据组的坐标，获取treeNodes数组中对应的坐标 */
    public int GetGroupIndex(int groupPosition) {
        // List.indexOf returns the first element equal to the one at groupPosition. With distinct
        // entries that is groupPosition itself; if an earlier entry is equal, the earlier index is
        // returned.
        return treeNodes.indexOf(treeNodes
                .get(groupPosition));
    }
    public static int dip2px(Context paramContext, float paramFloat)
    {
        // Adds 0.5 before the int cast so the result rounds to nearest: 16dp at density 2.0 gives
        // 32.5, which becomes 32; 15dp at density 1.5 gives 23.0, which becomes 23.
        return (int)(0.5F + paramFloat * paramContext.getResources().getDisplayMetrics().density);
    }


    public void UpdateTreeNode(List<KJJT_Comment> treeNodeList) {
        // Swaps the backing reference without notifying; call notifyDataSetChanged afterwards.
        treeNodes = treeNodeList;
    }

    public void RemoveAll() {
        // Clears in place, so the list the caller passed to the constructor is emptied too.
        treeNodes.clear();
    }


    // 重写ExpandableListAdapter中的各个方法
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition indexes the full reply list; capping only limits how many positions the
        // list asks for.
        return treeNodes.get(groupPosition).getCmhfList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: 8 replies give maxChildren = min(8,5) = 5 and currentChildren = max(8,5) = 8,
        // so 5 is returned while maxIs5 is true and 8 otherwise. With 3 replies both values are 3,
        // and currentChildren always equals the full reply count.
        int children = treeNodes.get(groupPosition).getCmhfList().size();
        int maxChildren = Math.min(children, 5);
        int currentChildren = Math.max(children, maxChildren);
        if (maxIs5){
            System.out.println("【getChildrenCount】:"+groupPosition+":"+maxChildren);
            return maxChildren;
        }
        else{
            System.out.println("【getChildrenCount】:"+groupPosition+":"+currentChildren);
            return currentChildren;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return treeNodes.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (see getGroupId and getChildId), so they cannot stay stable
        // across data changes.
        return false;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolderChild plhfholder;
        // A fresh row is inflated without a parent, and its subviews are looked up once and cached
        // in a ViewHolderChild tag. Recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plitem_expand_level2, null);
            if (expand_more_view == null)
                expand_more_view = inflater.inflate(R.layout.category_expand_more, null);
            if (collapse_more_view == null)
                collapse_more_view = inflater.inflate(R.layout.category_collapse_more, null);
            plhfholder = new ViewHolderChild();
            if (expand_more_view == null)
                expand_more_view = inflater.inflate(R.layout.category_expand_more,
                        null);
            if (collapse_more_view == null)
                collapse_more_view = inflater.inflate(R.layout.category_collapse_more,
                        null);
            plhfholder.plhf_txt = (TextView) convertView.findViewById(R.id.plhf_txt);
            plhfholder.plhf_yhname = (TextView) convertView.findViewById(R.id.plhf_yhname);
            plhfholder.plhf_starNum = (TextView) convertView.findViewById(R.id.plhf_starNum);
            plhfholder.plhf_time = (TextView) convertView.findViewById(R.id.plhf_time);
            plhfholder.plhf_yhimg = (ImageView) convertView.findViewById(R.id.pl_yhimg);
            plhfholder.vedio_dz = (ImageView) convertView.findViewById(R.id.plhf_star);
            convertView.setTag(plhfholder);

        } else {
            plhfholder = (ViewHolderChild)convertView.getTag();
        }
        // 绑定数据
        ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getIS_ELITE();
        Uri imageUri;

        // Builds the avatar address as imgUrl + "yhimg" + YH_IMG + "_0.img". For example, YH_IMG
        // 42 gives imgUrl + "yhimg42_0.img".
        imageUri = Uri.parse(ApplicationGlobal.imgUrl+"yhimg"+((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getYH_IMG()+"_0.img");
        // The same drawable serves as both the loading placeholder and the error image.
        // DiskCacheStrategy.ALL caches the source and the decoded bitmap on disk.
        Glide.with(parentContext).asBitmap().load(imageUri).placeholder(R.drawable.aho).error(R.drawable.aho).diskCacheStrategy(DiskCacheStrategy.ALL).into(plhfholder.plhf_yhimg);
        // Reply text is its own content, then "回复／", the replied-to user name, ":", and that
        // user's content. For example, content "ok" replying to user "A" who wrote "hi" gives
        // "ok回复／A:hi". The string goes through SpanStringUtils before being shown.
        final String SpanString = ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_NR()+"回复／"+((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getHFDX_YHNAME()
                +":"+((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getHFDX_NR();
        plhfholder.plhf_yhname.setText(((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getYH_NAME());
        plhfholder.plhf_starNum.setText(String.valueOf(((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getSTAR_COUNT()));
        plhfholder.plhf_time.setText(((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_DATE());
        plhfholder.plhf_txt.setText(SpanStringUtils.getEmotionContent(1, parentContext, plhfholder.plhf_txt,SpanString));
        plhfholder.plhf_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reply-to-reply sheet with the comment id, the reply id, a
                // "name:content&userId" string and the group index. A new
                // VEplListBottomSheetDialogFragment is set as its target with request code 3.
                JTHfhfInputBottomSheetDialogFragment dialogFragment = JTHfhfInputBottomSheetDialogFragment.newInstance(
                        ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPL_ID(),
                        ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_ID(),
                        ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getYH_NAME()+":" +
                                ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_NR()+"&" +
                                ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getYH_ID(),GetGroupIndex(groupPosition)
                );
                dialogFragment.setTargetFragment(new VEplListBottomSheetDialogFragment(), 3);
                dialogFragment.show(fragmentManager, "1");
            }
        });

        plhfholder.plhf_starNum.setText(String.valueOf(((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getSTAR_COUNT()));
        plhfholder.vedio_dz.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick (View v){
                // The leonids ParticleSystem takes the host activity, at most 1000 particles, the
                // star drawable and a 3000 ms particle lifetime. oneShot then emits 200 particles
                // from the star icon.
                ParticleSystem ps = new ParticleSystem(mActivity, 1000, R.drawable.star, 3000L);
                ps.setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360).setRotationSpeed(60f).setAcceleration(0f, 90).oneShot(plhfholder.vedio_dz, 200);
                // The +1 is only written to the TextView; the model's STAR_COUNT is unchanged, so
                // rebinding this row shows the old count again.
                plhfholder.plhf_starNum.setText(String.valueOf(((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getSTAR_COUNT() + 1));
                // Picks the endpoint: parent comment id and reply id both not -1 goes to the HF
                // endpoint; comment id set but reply id -1 goes to OPNH; comment id -1 goes to
                // NPNH.
                if(Integer.valueOf(treeNodes.get(groupPosition).getPL_ID())!=-1){
                    if(Integer.valueOf(((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(childPosition)).getPLHF_ID())!=-1){
                        submitCommentHFSTAR(groupPosition,childPosition);
                    }else{
                        submitCommentOPNHSTAR(groupPosition,childPosition);
                    }
                }else{
                    submitCommentNPNHSTAR(groupPosition,childPosition);
                }
            }
        });


        ((ViewGroup) convertView).removeView(expand_more_view);
        ((ViewGroup) convertView).removeView(collapse_more_view);
        // 当小孩超过5个，而且是当前组的最后一个Item时，显示额外按钮
        if (treeNodes.get(groupPosition).getCmhfList().size() > 5
                && isLastChild) {
            // 如果是更多，直接添加
            LinearLayout layout = (LinearLayout) convertView;
            if (maxIs5) {
                boolean isResfresh = isExpandMore;
                // The shared footer may still sit in another group's row; addView would throw
                // IllegalStateException if it still had a parent.
                ViewGroup vg = (ViewGroup) expand_more_view.getParent();
                if (vg != null) {
                    vg.removeView(expand_more_view);
                }
                layout.addView(expand_more_view);
                isExpandMore = true;
            } else {
                boolean isResfresh = isCollapseMore;
                ViewGroup vg = (ViewGroup) collapse_more_view.getParent();
                if (vg != null) {
                    vg.removeView(collapse_more_view);
                }
                layout.addView(collapse_more_view);
                isCollapseMore = true;
            }

            // Both listeners are reset on every bind to capture the current row. Because maxIs5 is
            // global, one tap expands or collapses every group with more than five replies at
            // once.
            expand_more_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout.removeView(view);
                    maxIs5 = false;
                    notifyDataSetChanged();
                }
            });

            collapse_more_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    layout.removeView(view);
                    maxIs5 = true;
                    notifyDataSetChanged();
                }
            });
            // layout is the same object as convertView, only cast to LinearLayout so the footer
            // could be added.
            return layout;
        } else
            return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list's own child-click handling can run in
        // addition to the row's own click listeners.
        return true;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final ViewHolder plholder;
        // Inflates on first use and caches the subviews in a ViewHolder tag; recycled group rows
        // reuse that holder.
        if (convertView == null){
            inflater.inflate(R.layout.plitem_expand_level1, null);
            plholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.plitem_expand_level1, null);
            plholder.pl_txt = (TextView) convertView.findViewById(R.id.pl_txt);
            plholder.pl_starNum = (TextView) convertView.findViewById(R.id.pl_starNum);
            plholder.pl_time = (TextView)convertView.findViewById(R.id.pl_time);
            plholder.plhf_num = (TextView) convertView.findViewById(R.id.plhf_num);
            plholder.pl_yhname = (TextView) convertView.findViewById(R.id.pl_yhname);
            plholder.pl_yhimg = (ImageView) convertView.findViewById(R.id.pl_yhimg);
            plholder.pl_star = (ImageView) convertView.findViewById(R.id.pl_star);
            convertView.setTag(plholder);
        }else{
            plholder = (ViewHolder)convertView.getTag();
        }
        // 绑定数据
        Uri imageUri = Uri.parse(ApplicationGlobal.imgUrl+"yhimg"+treeNodes.get(groupPosition).getYH_IMG()+"_0.img");
        Glide.with(parentContext).asBitmap().load(imageUri).placeholder(R.drawable.aho).error(R.drawable.aho).diskCacheStrategy(DiskCacheStrategy.ALL).into(plholder.pl_yhimg);
        plholder.pl_time.setText(treeNodes.get(groupPosition).getPL_DATE());
        plholder.pl_starNum.setText(String.valueOf(treeNodes.get(groupPosition).getSTAR_COUNT()));
        plholder.pl_yhname.setText(treeNodes.get(groupPosition).getYH_NAME());
        // Shows the full reply count even while the visible children are capped at five.
        plholder.plhf_num.setText(String.valueOf(treeNodes.get(groupPosition).getCmhfList().size()));
        plholder.pl_txt.setText(SpanStringUtils.getEmotionContent(1, parentContext, plholder.pl_txt, treeNodes.get(groupPosition).getPL_NR()));

        plholder.pl_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reply sheet with a "commentId&name:content" string, the commenter's
                // user id and the group index. A new VEplListBottomSheetDialogFragment is its
                // target with request code 2.
                JTPlhfInputBottomSheetDialogFragment dialogFragment = JTPlhfInputBottomSheetDialogFragment.newInstance(
                        treeNodes.get(groupPosition).getPL_ID()+"&"+
                        treeNodes.get(groupPosition).getYH_NAME()+":" +
                                treeNodes.get(groupPosition).getPL_NR(),
                                treeNodes.get(groupPosition).getYH_ID(),GetGroupIndex(groupPosition)
                );
                dialogFragment.setTargetFragment(new VEplListBottomSheetDialogFragment(), 2);
                dialogFragment.show(fragmentManager, "1");
            } });



        plholder.pl_star.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick (View v){
                ParticleSystem ps = new ParticleSystem(mActivity, 1000, R.drawable.star, 3000L);
                ps.setSpeedModuleAndAngleRange(0.05f, 0.2f, 0, 360).setRotationSpeed(60f).setAcceleration(0f, 90).oneShot(plholder.pl_star, 200);
                // As with replies, only the displayed count rises; the model's STAR_COUNT is left
                // as it was.
                plholder.pl_starNum.setText(String.valueOf(treeNodes.get(groupPosition).getSTAR_COUNT()+1));
                // A comment id of -1 selects the NP endpoint instead of the normal comment star
                // endpoint.
                if(Integer.valueOf(treeNodes.get(groupPosition).getPL_ID())!=-1){
                    submitCommentSTAR(groupPosition);
                }else{
                    submitCommentNPSTAR(groupPosition);
                }

            }
        });


        return convertView;
    }
    // 评论点赞
    private void submitCommentSTAR(final  int groupPosition) {
        // Sends the commenter's user id, the comment id and the comment date as form parameters.
        // Success only logs, and failure prints the stack trace, so the optimistic +1 on screen is
        // never rolled back.
        List<RequestParameter> rps = new ArrayList<>();

        rps.add(new RequestParameter("CommentVO2.cm_yhid", treeNodes.get(groupPosition).getYH_ID()));
        rps.add(new RequestParameter("CommentVO2.cm_id", treeNodes.get(groupPosition).getPL_ID()));
        rps.add(new RequestParameter("CommentVO2. cm_createTime", treeNodes.get(groupPosition).getPL_DATE()));

        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_JTComment_Star, rps,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        try {
                            System.out.println("====================PLDIANZANHHHHHHHHHH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
        // The post runs on the shared thread pool and is also registered in the BaseRequest list;
        // both happen right after it is built.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    // 评论点赞
    private void submitCommentNPSTAR(final  int groupPosition) {
        // Same parameters as submitCommentSTAR, but posted to the NP endpoint. The star click uses
        // this when the comment id is -1.
        List<RequestParameter> rps = new ArrayList<>();

        rps.add(new RequestParameter("CommentVO2.cm_yhid", treeNodes.get(groupPosition).getYH_ID()));
        rps.add(new RequestParameter("CommentVO2.cm_id", treeNodes.get(groupPosition).getPL_ID()));
        rps.add(new RequestParameter("CommentVO2. cm_createTime", treeNodes.get(groupPosition).getPL_DATE()));

        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_JTCommentNP_Star, rps,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        try {
                            System.out.println("====================PLDIANZANHHHHHHHHHH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    //评论回复点赞
    private void submitCommentHFSTAR(final  int groupPosition, final int ChildPosition) {
        // Sends the replier's id, the reply id, the parent comment id and the reply date. The star
        // click uses this when neither the comment id nor the reply id is -1.
        List<RequestParameter> rps = new ArrayList<>();

        rps.add(new RequestParameter("CommenthfVO2.YH_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getYH_ID()));
        rps.add(new RequestParameter("CommenthfVO2.PLHF_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPLHF_ID()));
        rps.add(new RequestParameter("CommenthfVO2.PL_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPL_ID()));
        rps.add(new RequestParameter("CommenthfVO2. PLHF_DATE", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPLHF_DATE()));

        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_JTCommentHF_Star, rps,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        try {
                            System.out.println("====================PLDIANZANHHHHHHHHHH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    //评论回复点赞
    private void submitCommentOPNHSTAR(final  int groupPosition, final int ChildPosition) {
        // Same parameters as submitCommentHFSTAR, posted to the OPNH endpoint. It is chosen when
        // the comment id is set but the reply id is -1.
        List<RequestParameter> rps = new ArrayList<>();

        rps.add(new RequestParameter("CommenthfVO2.YH_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getYH_ID()));
        rps.add(new RequestParameter("CommenthfVO2.PLHF_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPLHF_ID()));
        rps.add(new RequestParameter("CommenthfVO2.PL_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPL_ID()));
        rps.add(new RequestParameter("CommenthfVO2. PLHF_DATE", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPLHF_DATE()));

        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_JTCommentOPNH_Star, rps,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        try {

                            System.out.println("====================PLDIANZANHHHHHHHHHH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    //评论回复点赞
    private void submitCommentNPNHSTAR(final  int groupPosition, final int ChildPosition) {
        // Same parameters again, posted to the NPNH endpoint. It is chosen when the parent comment
        // id is -1, whatever the reply id is.
        List<RequestParameter> rps = new ArrayList<>();

        rps.add(new RequestParameter("CommenthfVO2.YH_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getYH_ID()));
        rps.add(new RequestParameter("CommenthfVO2.PLHF_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPLHF_ID()));
        rps.add(new RequestParameter("CommenthfVO2.PL_ID", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPL_ID()));
        rps.add(new RequestParameter("CommenthfVO2. PLHF_DATE", ((KJJT_CommentHF) treeNodes.get(groupPosition).getCmhfList().get(ChildPosition)).getPLHF_DATE()));

        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_JTCommentNPNH_Star, rps,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        try {
                            System.out.println("====================PLDIANZANHHHHHHHHHH");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }


    public String getCurrentDateTime() {
        // Creates a new formatter on each call, in the default locale and time zone. It gives
        // year年month月day日 followed by a 24-hour time with seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");// 设置日期格式
        return df.format(System.currentTimeMillis());
    }

    /**
     * Caches the group row's subviews in the row's tag, so findViewById runs only when the row is
     * first inflated.
     */
    class ViewHolder {
        TextView pl_txt;
        TextView pl_starNum;
        TextView pl_time;
        TextView plhf_num;
        TextView pl_yhname;
        ImageView pl_yhimg;
        ImageView pl_star;
    }

    /**
     * Child-row counterpart of ViewHolder; vedio_dz is the star icon whose click sends the reply
     * star request.
     */
    class ViewHolderChild {
        TextView plhf_txt;
        TextView plhf_yhname;
        TextView plhf_starNum;
        TextView plhf_time;
        ImageView plhf_yhimg;
        ImageView vedio_dz;
    }
}
