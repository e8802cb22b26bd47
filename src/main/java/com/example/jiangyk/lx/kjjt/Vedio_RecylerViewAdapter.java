/*
 * Shows a list of KJJT_VedioMenu entries in a RecyclerView. Position 0 uses one layout, and every
 * other position uses a second layout that has a lock button. getItemViewType picks the type from
 * the position, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills in the
 * number and name and attaches a click listener. Clicking position 0, or any row while
 * GetAuth.jtauthType is LOGIN_AUTH, sets KJJT_Vedio.pageIndex and calls KJJT_Vedio.upVedioUrl.
 * Otherwise a RootBaseDialog offers to open Recharge_JFJT or Login, and confirming it finishes
 * KJJT_Vedio.mActivity. The auth state is read once at bind time for the lock and again at click
 * time for the action.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.KJJT_VedioMenu;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFJT;

import java.util.List;

public class Vedio_RecylerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; getItemCount returns its size, and every bind and click indexes it by the
     * adapter position.
     */
    private List<KJJT_VedioMenu> mDatas;
    private LayoutInflater inflater;
    FragmentManager fm;
    /**
     * Holds the dialog most recently opened by a click; its own button listeners dismiss it
     * through this field, so each new click replaces the reference.
     */
    RootBaseDialog rootBaseDialog;
    public Vedio_RecylerViewAdapter(Context context, List<KJJT_VedioMenu> datas,FragmentManager fm) {
        this.mContext = context;
        this.mDatas = datas;
        this.fm = fm;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType returns 0 only for position 0, so each branch's cast matches the holder
        // type that onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case 0:
                ViewHolder holder0 = (ViewHolder) holder;
                holder0.venum.setText(mDatas.get(position).getVU_NUM());
                holder0.vename.setText(mDatas.get(position).getVU_NAME());
                holder0.vename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the position in KJJT_Vedio's static pageIndex, then asks
                        // KJJT_Vedio to load the video for that same position.
                        KJJT_Vedio.pageIndex = position;
                        KJJT_Vedio.upVedioUrl(position);
                    }
                });
                break;
            default:
                // Both branches set the visibility because holders are recycled; a reused row
                // would otherwise keep the lock state of its previous item. Only LOGIN_AUTH hides
                // the lock, and any other value shows it.
                if(GetAuth.jtauthType==GetAuth.JtAuth.LOGIN_AUTH){
                    ViewHolder1 holder1a = (ViewHolder1) holder;
                    holder1a.velock.setVisibility(View.GONE);
                }else{
                    ViewHolder1 holder1a = (ViewHolder1) holder;
                    holder1a.velock.setVisibility(View.VISIBLE);
                }
                ViewHolder1 holder1 = (ViewHolder1) holder;
                holder1.venum.setText(mDatas.get(position).getVU_NUM());
                holder1.vename.setText(mDatas.get(position).getVU_NAME());
                //在这里解析上锁逻辑
                holder1.vename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The auth type is checked again at click time, so a change made after
                        // binding takes effect without a rebind; a value matching none of the
                        // three branches makes the click do nothing.
                        if(GetAuth.jtauthType==GetAuth.JtAuth.LOGIN_AUTH){
                            KJJT_Vedio.pageIndex = position;
                            KJJT_Vedio.upVedioUrl(position);
                        }else if(GetAuth.jtauthType==GetAuth.JtAuth.LOGIN_NO_AUTH) {
                            // On confirm, this row's JT id, name and price go to Recharge_JFJT as
                            // the "jtID", "jtName" and "jtPrice" extras.
                            rootBaseDialog = new RootBaseDialog("课程VIP中心", "加入名师讲堂，高效学习，无忧通关，是否现在加入？", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rootBaseDialog.dismiss();
                                    Intent intent_rejfjt=new Intent();
                                    intent_rejfjt.putExtra("jtID",mDatas.get(position).getJT_ID());
                                    intent_rejfjt.putExtra("jtName",mDatas.get(position).getJT_NAME());
                                    intent_rejfjt.putExtra("jtPrice",mDatas.get(position).getJT_PRICE());
                                    intent_rejfjt.setClass(view.getContext(), Recharge_JFJT.class);
                                    view.getContext().startActivity(intent_rejfjt);
                                    // After the new activity starts, the video activity is
                                    // finished, so it is not left behind the recharge screen.
                                    KJJT_Vedio.mActivity.finish();
                                }
                            },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            rootBaseDialog.dismiss();
                                        }
                                    });

                            rootBaseDialog.setStyle(0, R.style.customDialog);//使用自定义窗体
                            rootBaseDialog.setCancelable(true);
                            // The dialog is shown through the adapter's FragmentManager with tag
                            // "1"; being cancelable, back or an outside tap also closes it.
                            rootBaseDialog.show(fm, "1");
                        }else if(GetAuth.jtauthType==GetAuth.JtAuth.NO_LOGIN){
                            // Not logged in: confirming opens Login with no extras and finishes
                            // the video activity in the same way.
                            rootBaseDialog = new RootBaseDialog("课程VIP中心", "登录后方可加入名师讲堂，是否现在登录？", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rootBaseDialog.dismiss();
                                    Intent intent = new Intent(view.getContext(), Login.class);
                                    view.getContext().startActivity(intent);
                                    KJJT_Vedio.mActivity.finish();
                                }
                            },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            rootBaseDialog.dismiss();
                                        }
                                    });

                            rootBaseDialog.setStyle(0, R.style.customDialog);//使用自定义窗体
                            rootBaseDialog.setCancelable(true);
                            rootBaseDialog.show(fm, "1");
                        }
                    }
                });

                break;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, so the default branch that returns null is never
        // taken for items of this adapter.
        switch (viewType) {
            case 0:
                View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.kjjt_vediomenu_item,parent, false);
                return new ViewHolder(view0);
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.kjjt_vediomenu_item1,parent, false);
                return new ViewHolder1(view1);
            default:
                return null;
        }

    }
    @Override
    public int getItemViewType(int position) {
        // For a list of 5, position 0 gets type 0 and positions 1 to 4 get type 1.
        if (position == 0){
            return 0;
        }else{
            return 1;
        }
    }
    /**
     * Holder for position 0. It looks up only the number and name views, so its velock stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView venum,vename;
        Button velock;
        public ViewHolder(View view) {
            super(view);
            venum=(TextView)view.findViewById(R.id.kjjt_vedio_menuNum);
            vename=(TextView)view.findViewById(R.id.kjjt_vedio_menuName);
        }
    }


    /**
     * Holder for every later position. It also looks up the lock button whose visibility
     * onBindViewHolder sets.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView venum,vename;
        Button velock;
        public ViewHolder1(View view) {
            super(view);
            venum=(TextView)view.findViewById(R.id.kjjt_vedio_menuNum1);
            vename=(TextView)view.findViewById(R.id.kjjt_vedio_menuName1);
            velock=(Button)view.findViewById(R.id.vedio_menu_lock);
        }
    }



}
