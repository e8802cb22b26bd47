/*
 * Shows four favourites categories and, when one is tapped, decides from the shared login state in
 * GetAuth where to send the user. initUI runs from onActivityCreated and wires each category label
 * to scj_click with a fixed string id. scj_click reads GetAuth.authType at tap time. A logged-out
 * user gets a login prompt, a user without membership or with expired membership gets a prompt
 * leading to the recharge screen, and a member goes straight to SCJ_Container1 with the id.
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

import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.scj.SCJ_Container1;

public class KJSCJ_MyStrategy extends RootBaseFragment implements FragmentExitListener  {

    FragmentManager fm;
    /**
     * Holds the most recent prompt; each prompting branch of scj_click replaces it, and the button
     * listeners read this field when clicked, so they dismiss whichever dialog it holds at that
     * moment.
     */
    RootBaseDialog rootBaseDialog;
    private TextView scj_bj;
    private TextView scj_bjv;
    private TextView scj_gl;
    private TextView scj_glv;
    private TextView scj_dt;
    private TextView scj_dtv;
    private TextView scj_jt;
    private TextView scj_jtv;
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
        // Inflated with no parent, so the root's layout parameters are not resolved against
        // container and the view is not attached here; the fragment manager attaches the returned
        // view.
        return inflater.inflate(R.layout.scj_frame_kj, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI looks views up through the activity rather than the returned view, so this
        // fragment's layout must already be in the activity's hierarchy; a missing id yields null
        // and the first setOnClickListener throws.
        initUI();
    }
    private LoadingDialog loadDialog;
    private void initUI() {
        scj_bj = getActivity().findViewById(R.id.mynote_txt);
        scj_bjv = getActivity().findViewById(R.id.mynote_view);
        scj_gl = getActivity().findViewById(R.id.mygl_txt);
        scj_glv = getActivity().findViewById(R.id.mygl_view);
        scj_dt = getActivity().findViewById(R.id.mydt_txt);
        scj_dtv = getActivity().findViewById(R.id.mydt_view);
        scj_jt = getActivity().findViewById(R.id.myjt_txt);
        scj_jtv = getActivity().findViewById(R.id.myjt_view);
        // Only the four label views get listeners. For example, tapping mygl_txt calls
        // scj_click("2"), and a member is then sent to SCJ_Container1 with scj_id "2".
        scj_bj.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scj_click("1");
            }
        });
        scj_gl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scj_click("2");
            }
        });
        scj_dt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scj_click("3");
            }
        });
        scj_jt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scj_click("5");
            }
        });
    }

    /**
     * If authType matches none of the four states checked, a tap does nothing; scj_id is used only
     * in the member branch.
     */
    private void scj_click(String scj_id){
        if(GetAuth.authType== GetAuth.Auth.NO_LOGIN){
            // Logged out: the positive listener dismisses the prompt and opens Login, and the
            // other listener only dismisses it.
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
            // Every branch shows its prompt under the same tag "1".
            rootBaseDialog.show(getFragmentManager(), "1");
        }
        else if(GetAuth.authType== GetAuth.Auth.LOGIN_NO_AUTH){
            // No membership: the positive button opens Recharge_JFBD with MyApplication's
            // profession name and id as extras, read at click time.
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
            // Expired membership follows the same path as no membership; only the prompt text
            // differs, offering renewal.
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
            Intent intent = new Intent(getActivity(), SCJ_Container1.class);
            intent.putExtra("scj_id",scj_id);
            getActivity().startActivity(intent);
        }
    }
    @Override
    public void onExitFragment() {

    }

    @Override
    public void setListener(FragmentExitListener listener) {

    }

    @Override
    public void setShowDialog(boolean isShowDialog) {

    }

    @Override
    public void showDialog() {

    }
}
