/*
 * Shows two favourites categories and sends a tap through the same access checks as
 * KJSCJ_MyStrategy.scj_click, ending in SCJ_Container1 for members. Setup runs from initEvent, a
 * hook of RootBaseLazyFragment, rather than from onActivityCreated. For each category, both the
 * label and its companion view call scj_click with one id, "6" or "7". scj_click reads
 * GetAuth.authType at tap time. It then shows a login prompt, a join or renew prompt leading to
 * Recharge_JFBD, or opens SCJ_Container1 with the id.
 */
package com.example.jiangyk.lx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseLazyFragment;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.scj.SCJ_Container1;

public class KJSCJ_MyTopics extends RootBaseLazyFragment {

    FragmentManager fm;
    /**
     * Holds the most recent prompt; the button listeners read this field when clicked, so they
     * dismiss whichever dialog each branch last stored here.
     */
    RootBaseDialog rootBaseDialog;
    private TextView scj_lx;
    private TextView scj_lxv;
    private TextView scj_ex;
    private TextView scj_exv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here and the root's layout
        // parameters ignore container.
        return inflater.inflate(R.layout.scj_frame_topic, null);
    }



    @Override
    public void initEvent() {
        // initUI finds views through the activity, so this fragment's layout must already be in
        // the activity's hierarchy whenever the base class calls this hook. A missing id gives
        // null, and the first setOnClickListener then throws.
        initUI();
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private LoadingDialog loadDialog;

    private void initUI() {
        scj_lx = getActivity().findViewById(R.id.mylx_txt);
        scj_lxv = getActivity().findViewById(R.id.mylx_view);
        scj_ex = getActivity().findViewById(R.id.myzt_txt);
        scj_exv = getActivity().findViewById(R.id.myzt_view);
        // Tapping either mylx_txt or mylx_view calls scj_click("6"); a member then lands in
        // SCJ_Container1 with scj_id "6".
        scj_lx.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scj_click("6");
            }
        });
        scj_lxv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scj_click("6");
            }
        });
        scj_ex.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scj_click("7");
            }
        });
        scj_exv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scj_click("7");
            }
        });
    }

    /**
     * If authType matches none of the four states below, a tap does nothing; scj_id is passed on
     * only when the user is a member.
     */
    private void scj_click(String scj_id){
        if(GetAuth.authType== GetAuth.Auth.NO_LOGIN){
            // Logged out: the positive listener dismisses the prompt and opens Login; the other
            // only dismisses it.
            rootBaseDialog = new RootBaseDialog("宝典会员中心", "专属于您的收藏夹，登录后方可使用，是否现在登录？", new View.OnClickListener() {
                public void onClick(View view) {
                    rootBaseDialog.dismiss();
                    Intent intent = new Intent(getActivity(), Login.class);
                    getActivity().startActivity(intent);
                }
            }, new View.OnClickListener() {
                public void onClick(View view) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(0, R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            // Cancelable, styled with customDialog, and shown under tag "1", the same as in every
            // other branch.
            rootBaseDialog.show(getFragmentManager(), "1");
        }
        else if(GetAuth.authType== GetAuth.Auth.LOGIN_NO_AUTH){
            // No membership: the positive button opens Recharge_JFBD, passing MyApplication's
            // profession name and id as they are at click time.
            rootBaseDialog = new RootBaseDialog("宝典会员中心", "加入宝典会员，高效复习，无忧通关，是否现在加入？", new View.OnClickListener() {
                public void onClick(View view) {
                    rootBaseDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("professionName", MyApplication.profession_name);
                    intent.putExtra("professionID", MyApplication.profession_id);
                    intent.setClass(getActivity(), Recharge_JFBD.class);
                    getActivity().startActivity(intent);
                }
            }, new View.OnClickListener() {
                public void onClick(View view) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(0, R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getFragmentManager(), "1");
        }
        else if(GetAuth.authType== GetAuth.Auth.LOGIN_OVER_AUTH){
            // Expired membership follows the no-membership path; only the prompt text differs,
            // offering renewal.
            rootBaseDialog = new RootBaseDialog("宝典会员中心", "会员权限已逾期，是否现在续费？", new View.OnClickListener() {
                public void onClick(View view) {
                    rootBaseDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("professionName", MyApplication.profession_name);
                    intent.putExtra("professionID", MyApplication.profession_id);
                    intent.setClass(getActivity(), Recharge_JFBD.class);
                    getActivity().startActivity(intent);
                }
            }, new View.OnClickListener() {
                public void onClick(View view) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(0, R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getFragmentManager(), "1");
        }
        else if(GetAuth.authType== GetAuth.Auth.LOGIN_AUTH){
            // Member: no prompt; the tapped category's id goes to SCJ_Container1 as scj_id.
            Intent intent = new Intent(getActivity(), SCJ_Container1.class);
            intent.putExtra("scj_id",scj_id);
            getActivity().startActivity(intent);
        }
    }
}
