/*
 * Binds comment rows for a ListView from the list the caller passes in. The adapter keeps that
 * list by reference, so both sides see the same items. getView reuses rows through ViewHolder and
 * fills in the time, avatar, star count, name, reply count, comment text and last reply. Tapping
 * the text or the reply button opens VEplhfListBottomSheetDialogFragment1 for that comment.
 * Tapping the star cycles the comment's IS_ELITE state and, the first time, sends a star request.
 */
package com.example.jiangyk.lx.kjjt;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.BKGL_Comment;
import com.example.jiangyk.lx.hyzx.YhimgUtils;
import com.example.jiangyk.lx.keyboard.SpanStringUtils;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class VEJT_CommentAdapter1 extends BaseAdapter {
    private Context parentContext;
    private LayoutInflater inflater;
    private List<BKGL_Comment> treeNodes = new ArrayList<>();
    FragmentManager fragmentManager;

    public VEJT_CommentAdapter1(List<BKGL_Comment> treeNodes, Context context,FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.treeNodes = treeNodes;
        this.parentContext = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        // The constructor may store null in place of the initial empty list, and this check treats
        // that as zero rows.
        return treeNodes == null ? 0 : treeNodes.size();
    }

    @Override
    public Object getItem(int i) {
        return treeNodes.get(i);
    }

    //以位置作为Item的ID
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * indexOf returns the first element equal to the one at position. If an earlier item is equal
     * to it, that earlier index is returned; otherwise the result equals position. An out-of-range
     * position throws from get.
     */
    public int GetGroupIndex(int position) {
        return treeNodes.indexOf(treeNodes.get(position));
    }

    //获得子项目控件的整个视图
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        if (view == null) {
            // A new row is inflated only when there is no view to reuse. Its holder is stored in
            // the tag so that recycled rows skip the findViewById calls.
            view = inflater.inflate(R.layout.plitem_expand_level1, null);

            holder = new ViewHolder();
            holder.pl_txt = (TextView) view.findViewById(R.id.pl_txt);
            holder.onehf_txt = (TextView) view.findViewById(R.id.one_hf_txt);
            holder.pl_starNum = (TextView) view.findViewById(R.id.pl_starNum);
            holder.pl_time = (TextView) view.findViewById(R.id.pl_time);
            holder.plhf_num = (TextView) view.findViewById(R.id.plhf_num);
            holder.plhf_bn =  (TextView) view.findViewById(R.id.plhf_bn);
            holder.pl_yhname = (TextView) view.findViewById(R.id.pl_yhname);

            holder.pl_yhimg = (ImageView) view.findViewById(R.id.pl_yhimg);
            holder.pl_star = (ImageView) view.findViewById(R.id.pl_star);
            holder.pl_star_down = (ImageView) view.findViewById( R.id.pl_star_down );

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.pl_time.setText(treeNodes.get(position).getPL_DATE() );
        // YH_IMG is parsed as an int and used as an index into yhimg_Array1, so "3" selects
        // element 3. A non-numeric value throws NumberFormatException, and an index outside the
        // array throws.
        holder.pl_yhimg.setBackgroundResource(YhimgUtils.yhimg_Array1[ Integer.valueOf(treeNodes.get(position).getYH_IMG()) ]);


        holder.pl_starNum.setText(treeNodes.get(position).getSTAR_COUNT());
        holder.pl_yhname.setText(treeNodes.get(position).getYH_NAME());
        holder.plhf_num.setText(treeNodes.get(position).getHF_COUNT());
        //评论——评论文字
        holder.pl_txt.setText(SpanStringUtils.getEmotionContent(1,parentContext,  holder.pl_txt,treeNodes.get(position).getPL_NR()) );
        holder.onehf_txt.setText(SpanStringUtils.getEmotionContent(1,parentContext,holder.onehf_txt, treeNodes.get(position).getHF_LAST()) );



        // Listeners are set again on every bind, so a recycled row's listeners capture the current
        // position and holder.
        holder.pl_txt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitJTPL(position);
            }
        });
        //评论——回复按钮
        holder.plhf_bn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitJTPL(position);
            }
        });

        // Read again on each click. State 0 animates, shows count+1, sets 1 and notifies the
        // server. State 1 shows the unstarred icon and the stored count, then sets 2. State 2 shows
        // count+1 again and sets 1 without a request.
        holder.pl_star.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // elite is read once, so only one branch runs per click even though each branch
                // sets the next state. The shown count is always computed from the stored
                // STAR_COUNT, which is never changed here. For example, "7" shows as 8, then 7,
                // then 8.
                int elite = treeNodes.get(position).getIS_ELITE();
                if (elite == 0){
                    holder.pl_star_down.setBackgroundResource(R.drawable.ic_taiyang);

                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.pl_star_down, "scaleX", 1f, 6f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.pl_star_down, "scaleY", 1.0f, 6f, 1f);
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(holder.pl_star_down, "rotation", 0f, 360f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    scaleX.setRepeatCount(6);
                    scaleY.setRepeatCount(6);
                    rotation.setRepeatCount(6);
                    // The set's duration applies to each child animation. With six repeats, each
                    // child runs seven times at 100 ms, about 700 ms in total.
                    animatorSet.setDuration(100);
                    animatorSet.playTogether(scaleX, scaleY,rotation);
                    animatorSet.start();


                    holder.pl_star.setBackgroundResource(R.drawable.ic_dianzan);
                    holder.pl_starNum.setText(String.valueOf(  Integer.valueOf( treeNodes.get(position).getSTAR_COUNT() ) + 1  ));
                    treeNodes.get(position).setIS_ELITE(1);
                    // The state is set to 1 before the request is sent, and a failed request does
                    // not reset it. Only the first click from state 0 reaches the server.
                    submitJTPLSTAR(position);
                }
                if(elite == 1){
                    holder.pl_star.setBackgroundResource(R.drawable.ic_dianzan_h);
                    holder.pl_starNum.setText(String.valueOf( treeNodes.get(position).getSTAR_COUNT()   ));
                    treeNodes.get(position).setIS_ELITE(2);

                }
                if(elite == 2){
                    holder.pl_star.setBackgroundResource(R.drawable.ic_dianzan);
                    holder.pl_starNum.setText(String.valueOf( Integer.valueOf( treeNodes.get(position).getSTAR_COUNT() ) + 1  ));
                    treeNodes.get(position).setIS_ELITE(1);

                }
            }
        } );





        return view;
    }

    /**
     * Shows the reply list for the tapped comment object under tag "1", using the FragmentManager
     * given to the constructor.
     */
    private void submitJTPL(int position) {
        VEplhfListBottomSheetDialogFragment1 plhfListBottomSheetDiaogFragment = VEplhfListBottomSheetDialogFragment1.newInstance(treeNodes.get(position) );
        plhfListBottomSheetDiaogFragment.show(fragmentManager, "1");
    }






    /**
     * Posts only the comment's pl_id. The success and failure callbacks both just print, so the
     * count already shown stays as it is.
     */
    private void submitJTPLSTAR(int postion) {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
            list.add(new RequestParameter("pl_id", treeNodes.get(postion).getPL_ID()));
        AsyncHttpPost httpPost = new AsyncHttpPost(
                InterfaceUrl.URL_Comment_Star_jt, list, new RequestResultCallback() {

            @Override
            public void onSuccess(String jsonData) {
                try {

                    System.out.println("====================JTDIANZANHHHHHHHHHH"  );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
        // 提交线程池
        DefaultThreadPool.getInstance().execute(httpPost);
        // 添加到请求列表
        BaseRequest.getBaseRequests().add(httpPost);
    }


    /**
     * Caches the views found in one row so that a recycled row can be filled without looking them
     * up again.
     */
    class ViewHolder {
        ImageView pl_yhimg;
        ImageView pl_star;
        ImageView pl_star_down;

        TextView pl_starNum;
        TextView pl_time;
        TextView plhf_bn;
        TextView pl_yhname;
        TextView pl_txt;
        TextView onehf_txt;
        TextView plhf_num;
    }
}
