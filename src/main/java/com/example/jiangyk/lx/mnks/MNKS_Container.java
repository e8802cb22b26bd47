/*
 * Hosts the mock-exam screen: a content frame plus a footer of tagged tabs that switch between an
 * exam-list fragment and an exam-history fragment. onCreate shows the exam list right away.
 * footerClick creates a tab's fragment on first tap, and after that switches tabs by showing that
 * fragment and hiding the rest, so each fragment keeps its state. The history tab first checks for
 * a logged-in user.
 */
package com.example.jiangyk.lx.mnks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.hyzx.Login;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MNKS_Container extends RootBaseFragmentActivity implements View.OnClickListener {
    RootBaseDialog rootBaseDialog;
    /**
     * Maps each footer tag to its fragment; a null value means the tab is known but its fragment
     * has not been created yet.
     */
    private Map<String, Fragment> fragMap = new HashMap<String, Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnks_frame);
        setHeaderName("模拟考试", this);

        initUI();

        MNKS_ExamDes mnks_examDes = new MNKS_ExamDes();
        fragMap.put("examDes", mnks_examDes);
        // Seeded with null so the history fragment is created only on first tap, while
        // hideOtherFragment still sees the key.
        fragMap.put("examHistory", null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, mnks_examDes);
        transaction.commit();
    }

    /**
     * The tapped view's tag must be one of the fragMap keys. If that tab's fragment is already
     * visible, only the tab icons are refreshed.
     */
    public void footerClick(View v) {
        String tag = (String) v.getTag();
        // Without a logged-in user the history tab is not opened and the icons stay unchanged;
        // confirming the dialog starts Login with request code 100.
        if (tag.equals("examHistory") && MyApplication.userInfo == null) {
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以查看模考历史，是否现在登录？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                    Intent intent_Login = new Intent(MNKS_Container.this, Login.class);
                    startActivityForResult(intent_Login, 100);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                }
            }
            );
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getSupportFragmentManager(), "upgrade");
            return;

        }
        changeFooterIconState(v);
        Fragment fragment = fragMap.get(tag);
        if (fragment == null) {
            fragment = initFragmentByTag(tag);
            fragMap.put(tag, fragment);

            // The other fragments are hidden in a separate transaction before the new one is
            // added, so only the new fragment ends up visible.
            hideOtherFragment(tag);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment);
            transaction.commit();
        } else if (fragment.isHidden()) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(fragment);
            transaction.commit();

            hideOtherFragment(tag);
        }
    }

    /**
     * Expects v's parent to be a LinearLayout of tagged FrameLayouts, each with a TextView as its
     * first child. The selected tab gets drawable mnks_<tag lowercased>_h and the rest get
     * mnks_<tag lowercased>; for tag examHistory that is mnks_examhistory_h versus
     * mnks_examhistory. getIdentifier returns 0 when no such drawable exists.
     */
    private void changeFooterIconState(View v) {
        String packageName = this.getPackageName();
        LinearLayout bottomTab = (LinearLayout) v.getParent();
        for (int i = 0; i < bottomTab.getChildCount(); i++) {
            FrameLayout child_frameLayout = (FrameLayout) bottomTab.getChildAt(i);
            String tag = child_frameLayout.getTag().toString();
            if (bottomTab.getChildAt(i).getTag().equals(v.getTag())) {
                TextView btn_footerTab = (TextView) child_frameLayout.getChildAt(0);
                int resid = getResources().getIdentifier(
                        packageName + ":drawable/mnks_" + tag.toLowerCase() + "_h",
                        null, null);
                btn_footerTab.setBackgroundResource(resid);
            } else {
                TextView btn_footerTab = (TextView) child_frameLayout.getChildAt(0);
                int resid = getResources().getIdentifier(
                        packageName + ":drawable/mnks_" + tag.toLowerCase(),
                        null, null);
                btn_footerTab.setBackgroundResource(resid);
            }
        }
    }

    /**
     * Returns null for any tag other than the two known ones.
     */
    private Fragment initFragmentByTag(String tag) {
        if ("examDes".equals(tag)) {
            return new MNKS_ExamDes();
        } else if ("examHistory".equals(tag)) {
            return new MNKS_ExamHistory();
        }
        return null;
    }

    /**
     * In one transaction, hides every created fragment other than showTag's that is not already
     * hidden.
     */
    private void hideOtherFragment(String showTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Iterator<String> it = fragMap.keySet().iterator();
        while (it.hasNext()) {
            String tag = it.next();
            if (!tag.equals(showTag)) {
                Fragment fra = fragMap.get(tag);
                if (fra != null && !fra.isHidden()) {
                    fragmentTransaction.hide(fra);
                }

            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only the header's back area is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.global_backLinear:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
    }

}
