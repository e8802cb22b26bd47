/*
 * Shows the member screen: five rows that open activities, the installed version, an indicator of
 * whether a different latest version is known, and a night-mode flag toggle. onActivityCreated
 * reads the installed version and the "exam_mobile" preferences, wires the views, then registers a
 * receiver for "checkappversion" broadcasts that re-runs the version comparison; onDestroy
 * unregisters it. The comparison uses MyApplication.appVersion, and the account and member rows
 * check MyApplication.userInfo to decide between a login prompt and opening the page.
 */
package com.example.jiangyk.lx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._other.OnSwitchChangedListener;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.hyzx.About;
import com.example.jiangyk.lx.hyzx.Account;
import com.example.jiangyk.lx.hyzx.Help;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.MemberBD;
import com.example.jiangyk.lx.hyzx.UpgradeApp;
import com.example.jiangyk.lx.utils.AppInfo;

/**
 * Instances are created directly with a FragmentHelper. A no-argument constructor is kept for
 * system re-creation, in which case no helper is set.
 */
@SuppressLint("ValidFragment")
public class myFragment extends RootBaseFragment implements View.OnClickListener,
        OnSwitchChangedListener {
    /**
     * Clickable rows, each wired to onClick in initUI.
     */
    private LinearLayout hyzx_about, hyzx_upgradApp, hyzx_account,
            hyzx_member, hyzx_help;
    /**
     * Version indicators set by doVersion: either the new-version image and label are shown, or
     * the no-new-version label is.
     */
    private TextView hyzx_appVersion, hyzx_haveNewVersion, hyzx_noNewVersion;
    private ImageView hyzx_newVersion_img;
    private FragmentManager fm;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy. It stays null until
     * registration, which onDestroy checks.
     */
    private versionBroad versionBroad;
    private String currentVersion, mode; // 本地 当前版本号， 是否是夜间模式（1：夜间，0：白天）
    private SharedPreferences sf;
    RootBaseDialog rootBaseDialog;
    private FragmentHelper fh;

    public myFragment() {
    }

    @SuppressLint("ValidFragment")
    public myFragment(FragmentHelper fh) {
        this.fh = fh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // 为当前fragment绑定相应的layout
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hyzx_main, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initUI, because initUI may call doVersion, which compares against this
        // value.
        currentVersion = AppInfo.getAppVersionName(getActivity());// 调用AppInfo中的静态方法即可

        // This is the preferences file whose night_mode key OnChanged flips.
        sf = getActivity().getSharedPreferences("exam_mobile",
                Context.MODE_PRIVATE);
        initUI();
        // Registered after initUI, so a broadcast arriving at once finds the version views already
        // looked up.
        IntentFilter filter = new IntentFilter("checkappversion");
        versionBroad = new versionBroad();
        getActivity().registerReceiver(versionBroad, filter);

        getData();
    }

    /**
     * An inner receiver, so it can call doVersion on this fragment. Any intent matching the filter
     * triggers a refresh, and its contents are not read.
     */
    class versionBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            doVersion();
        }
    }

    private void initUI() {
        hyzx_about = (LinearLayout) getActivity().findViewById(R.id.hyzx_about);
        hyzx_about.setOnClickListener(this);
        hyzx_upgradApp = (LinearLayout) getActivity().findViewById(
                R.id.hyzx_upgradApp);
        hyzx_upgradApp.setOnClickListener(this);
        hyzx_account = (LinearLayout) getActivity().findViewById(
                R.id.hyzx_account);
        hyzx_account.setOnClickListener(this);
        hyzx_member = (LinearLayout) getActivity().findViewById(
                R.id.hyzx_member);
        hyzx_member.setOnClickListener(this);
        hyzx_help = (LinearLayout) getActivity().findViewById(R.id.hyzx_help);
        hyzx_help.setOnClickListener(this);

        hyzx_newVersion_img = (ImageView) getActivity().findViewById(
                R.id.hyzx_newVersion_img);
        hyzx_noNewVersion = (TextView) getActivity().findViewById(
                R.id.hyzx_noNewVersion);
        hyzx_haveNewVersion = (TextView) getActivity().findViewById(
                R.id.hyzx_haveNewVersion);
        // Compares only when the latest version is already known. Otherwise the views keep their
        // layout state until a checkappversion broadcast calls doVersion.
        if (MyApplication.appVersion != null)
            doVersion();

        hyzx_appVersion = (TextView) getActivity().findViewById(
                R.id.hyzx_appVersion);
        hyzx_appVersion.setText(currentVersion);
    }

    /**
     * Uses exact string equality, so any difference counts as a new version: installed "1.2"
     * against "1.3" shows the image and label and makes the upgrade row clickable. Equal strings
     * hide them. Requires MyApplication.appVersion to be non-null.
     */
    private void doVersion() {
        if (currentVersion.equals(MyApplication.appVersion.getApp_version())) {
            hyzx_newVersion_img.setVisibility(View.GONE);
            hyzx_noNewVersion.setVisibility(View.VISIBLE);
            hyzx_haveNewVersion.setVisibility(View.GONE);
            // This overrides the clickable state set by the listener wired in initUI, so the
            // upgrade row responds only while a different version is known.
            hyzx_upgradApp.setClickable(false);
        } else {
            hyzx_newVersion_img.setVisibility(View.VISIBLE);
            hyzx_noNewVersion.setVisibility(View.GONE);
            hyzx_haveNewVersion.setVisibility(View.VISIBLE);
            hyzx_upgradApp.setClickable(true);
        }
    }

    /**
     * Account and member rows need a logged-in user: with no MyApplication.userInfo a dialog
     * offers login, otherwise the target activity starts directly. The other rows always open
     * their activity.
     */
    public void onClick(View parent) {// 这里时fragment跳转activity的通用方式
        switch (parent.getId()) {
            case R.id.hyzx_account:// 帐号
                if (MyApplication.userInfo == null) {
                    rootBaseDialog = new RootBaseDialog("\u53cb\u60c5\u63d0\u793a",
                            "\u767b\u5f55\u540e\u624d\u53ef\u4ee5\u67e5\u770b\u5e10\u53f7\u4fe1\u606f\uff0c\u662f\u5426\u73b0\u5728\u767b\u5f55\uff1f", new View.OnClickListener() {
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent2 = new Intent(getActivity(),
                                    Login.class);
                            // Started from the fragment with request code 100, so the result is
                            // routed back to this fragment rather than handled only by the
                            // activity.
                            startActivityForResult(intent2, 100);
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setCancelable(true);
                    // Both login prompts use the tag "upgrade" and are shown through the child
                    // fragment manager.
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                } else
                    getActivity().startActivity(
                            new Intent(getActivity(), Account.class));
                break;
            case R.id.hyzx_about:// 关于
                getActivity().startActivity(new Intent(getActivity(), About.class));
                break;
            case R.id.hyzx_member:// 会员
                if (MyApplication.userInfo == null) {
                    rootBaseDialog = new RootBaseDialog("\u53cb\u60c5\u63d0\u793a",
                            "\u767b\u5f55\u540e\u624d\u53ef\u4ee5\u67e5\u770b\u4f1a\u5458\u4fe1\u606f\uff0c\u662f\u5426\u73b0\u5728\u767b\u5f55\uff1f", new View.OnClickListener() {
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent2 = new Intent(getActivity(),
                                    Login.class);
                            startActivityForResult(intent2, 100);
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                } else
                    getActivity().startActivity(
                            new Intent(getActivity(), MemberBD.class));
                break;
            case R.id.hyzx_help:// 帮助
                getActivity().startActivity(new Intent(getActivity(), Help.class));
                break;
            case R.id.hyzx_upgradApp:// 版本更新
                getActivity().startActivity(
                        new Intent(getActivity(), UpgradeApp.class));
                break;
            default:
                break;
        }
    }

    /**
     * Flips the stored night_mode flag and ignores checkState: a stored "1" becomes "0", and
     * anything else, including the missing-key default "0", becomes "1". commit writes it
     * synchronously.
     */
    @Override
    public void OnChanged(boolean checkState) {
        mode = sf.getString("night_mode", "0");
        if (mode.equals("1")) {
            sf.edit().putString("night_mode", "0").commit();
        } else {
            sf.edit().putString("night_mode", "1").commit();
        }
    }

    @Override
    public void onDestroy() {
        // versionBroad becomes non-null only when onActivityCreated registers it, so a fragment
        // destroyed before then skips unregistering.
        if (versionBroad != null)
            getActivity().unregisterReceiver(versionBroad);
        super.onDestroy();
    }

    private void getData() {
    }
}
