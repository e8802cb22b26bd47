/*
 * Member-center fragment that builds a settings-style menu, marks whether a newer app version
 * exists and sends taps to the matching screens. onActivityCreated reads the local version name,
 * opens the "exam_mobile" preferences, binds the rows through initUI and registers a receiver for
 * the "checkappversion" broadcast. The new-version check lives in doVersion and runs from two
 * places: from initUI when a server version is already held in MyApplication.appVersion, and again
 * on each broadcast. The account and member rows require MyApplication.userInfo; without it they
 * first ask the user to log in. The switch callback flips the stored "night_mode" flag.
 */
package com.example.jiangyk.lx.hyzx;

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

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.OnSwitchChangedListener;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.utils.AppInfo;

/**
 * 会员中心
 *
 */
public class HYZX_Main extends RootBaseFragment implements
        View.OnClickListener, OnSwitchChangedListener {

    /**
     * Tappable rows; initUI gives each one this fragment as click listener, and doVersion later
     * turns the clickability of hyzx_upgradApp on or off.
     */
    private LinearLayout hyzx_about, hyzx_upgradApp, hyzx_member,
            hyzx_account, hyzx_help;
    private String mode;
    private SharedPreferences sf;
    private TextView hyzx_appVersion, hyzx_haveNewVersion, hyzx_noNewVersion;
    private ImageView hyzx_newVersion_img;
    private String currentVersion; // 本地应用版本

    /**
     * Holds the login prompt currently shown, so its own button listeners can dismiss it; each
     * gated click replaces it.
     */
    RootBaseDialog rootBaseDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are looked up later through getActivity().findViewById rather than from this
        // returned view. That only works once the view is attached, which is why the lookups
        // happen in onActivityCreated.
        return inflater.inflate(R.layout.hyzx_main, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initUI runs, because doVersion calls equals on currentVersion and
        // would throw if it were still null.
        currentVersion = AppInfo.getAppVersionName(getActivity());
        sf = getActivity().getSharedPreferences("exam_mobile", Context.MODE_PRIVATE);
        initUI();
        IntentFilter intentFilter = new IntentFilter("checkappversion");
        // Drops any receiver from an earlier pass before making a new one, so a second
        // onActivityCreated does not leave two receivers registered.
        if (versionBroad != null) {
            getActivity().unregisterReceiver(versionBroad);
        }
        versionBroad = new versionBroad();
        getActivity().registerReceiver(versionBroad, intentFilter);
        getData();
    }

    private void initUI() {

        hyzx_about = (LinearLayout) getActivity().findViewById(R.id.hyzx_about);
        hyzx_about.setOnClickListener(this);
        hyzx_upgradApp = (LinearLayout) getActivity().findViewById(R.id.hyzx_upgradApp);
        hyzx_upgradApp.setOnClickListener(this);
        hyzx_account = (LinearLayout) getActivity().findViewById(R.id.hyzx_account);
        hyzx_account.setOnClickListener(this);
        hyzx_member = (LinearLayout) getActivity().findViewById(R.id.hyzx_member);
        hyzx_member.setOnClickListener(this);
        hyzx_help = (LinearLayout) getActivity().findViewById(R.id.hyzx_help);
        hyzx_help.setOnClickListener(this);

        hyzx_newVersion_img = (ImageView) getActivity().findViewById(R.id.hyzx_newVersion_img);
        hyzx_noNewVersion = (TextView) getActivity().findViewById(R.id.hyzx_noNewVersion);
        hyzx_haveNewVersion = (TextView) getActivity().findViewById(R.id.hyzx_haveNewVersion);
        // While no server version is known, the indicators keep their layout defaults until a
        // "checkappversion" broadcast triggers doVersion.
        if (MyApplication.appVersion != null) {
            doVersion();
        }
        hyzx_appVersion = (TextView) getActivity().findViewById(R.id.hyzx_appVersion);
        hyzx_appVersion.setText(currentVersion);
    }

    private void doVersion() {
        // Any difference in the version strings counts as a new version. For example, local
        // "1.2.0" against server "1.2.1" shows the badge and the "have new" text and makes the
        // upgrade row tappable. A server value that is lower also differs, so it is treated the
        // same way.
        if (!(currentVersion.equals(MyApplication.appVersion.getApp_version()))) {
            hyzx_newVersion_img.setVisibility(View.VISIBLE);
            hyzx_noNewVersion.setVisibility(View.GONE);
            hyzx_haveNewVersion.setVisibility(View.VISIBLE);
            hyzx_upgradApp.setClickable(true);
        } else {
            hyzx_newVersion_img.setVisibility(View.GONE);
            hyzx_noNewVersion.setVisibility(View.VISIBLE);
            hyzx_haveNewVersion.setVisibility(View.GONE);
            hyzx_upgradApp.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hyzx_about:
                getActivity().startActivity(new Intent(getActivity(), About.class));
                break;
            case R.id.hyzx_account:
                // Without a logged-in user, a cancelable prompt is shown. Its confirm button
                // starts Login for a result with request code 100; because the fragment's own
                // startActivityForResult is used, the result comes back to this fragment.
                if (MyApplication.userInfo == null) {
                    rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以查看帐号信息，是否现在登录？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 100);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                } else {
                    getActivity().startActivity(new Intent(getActivity(), Account.class));
                }
                break;
            case R.id.hyzx_help:
                getActivity().startActivity(new Intent(getActivity(), Help.class));
                break;
            case R.id.hyzx_member:
                if (MyApplication.userInfo == null) {
                    rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以查看会员信息，是否现在登录？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivityForResult(intent, 100);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(getChildFragmentManager(), "upgrade");
                } else {
                    getActivity().startActivity(new Intent(getActivity(), MemberBD.class));
                }
                break;
            case R.id.hyzx_upgradApp:
                getActivity().startActivity(new Intent(getActivity(), UpgradeApp.class));
                break;
        }
    }

    @Override
    public void OnChanged(boolean CheckState) {
        // An unset flag reads as "0", so the first change stores "1". The new value comes from the
        // stored one, not from CheckState, and commit writes it synchronously.
        mode = sf.getString("night_mode", "0");
        if (mode.equals("1")) {
            sf.edit().putString("night_mode", "0").commit();
        } else {
            sf.edit().putString("night_mode", "1").commit();
        }
    }

    /**
     * Receiver for the "checkappversion" broadcast. doVersion reads MyApplication.appVersion, so
     * that value must be set before the broadcast is sent.
     */
    class versionBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            doVersion();
        }
    }

    private versionBroad versionBroad;

    @Override
    public void onDestroy() {
        // The receiver is unregistered here, while getActivity() is still available, before the
        // base class tears down.
        if (versionBroad != null) {
            getActivity().unregisterReceiver(versionBroad);
        }
        super.onDestroy();
    }

    private void getData() {
    }


}
