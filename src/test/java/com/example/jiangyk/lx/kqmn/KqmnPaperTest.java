/*
 * Fills in the simulated-paper details for the tests inherited from PaperJobsTest. Only the
 * fragment, view id, expected texts and the KQMN_Topic fields differ from KqccPaperTest.
 */
package com.example.jiangyk.lx.kqmn;

import android.app.LocalActivityManager;

import androidx.fragment.app.Fragment;

import com.example.jiangyk.lx.QLCCMN_ListFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.ztzc.PaperJobsTest;

import java.util.List;

/** The jobs of the simulated papers (page 模考 → KQMN_Container). */
public class KqmnPaperTest extends PaperJobsTest {

    @Override
    protected Fragment listFragment() {
        return new QLCCMN_ListFragment();
    }

    @Override
    protected int listId() {
        return R.id.kqcc_expand1;
    }

    @Override
    protected String paperTitle() {
        return "2026年一级建造师智能模拟卷（一）";
    }

    @Override
    protected String[] firstUnit() {
        return new String[] {"mn71", "建设工程法规及相关知识"};
    }

    @Override
    protected String errorNf() {
        // The expected errorNf value for this paper set; the sprint papers use "9".
        return "6";
    }

    @Override
    protected List<TopicGroupBean> groups(Fragment topic) {
        // The fragment passed in must be a KQMN_Topic, or the cast throws ClassCastException.
        return ((KQMN_Topic) topic).list;
    }

    @Override
    protected LocalActivityManager manager(Fragment topic) {
        // Reads the topic fragment's own LocalActivityManager field directly.
        return ((KQMN_Topic) topic).manager;
    }
}
