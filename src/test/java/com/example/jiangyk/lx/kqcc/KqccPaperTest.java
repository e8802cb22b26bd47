/*
 * Fills in the sprint-paper details for the tests inherited from PaperJobsTest. Only the fragment,
 * view id, expected texts and the KQCC_Topic fields differ from KqmnPaperTest.
 */
package com.example.jiangyk.lx.kqcc;

import android.app.LocalActivityManager;

import androidx.fragment.app.Fragment;

import com.example.jiangyk.lx.QLCC_ListFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.ztzc.PaperJobsTest;

import java.util.List;

/** The jobs of the pre-exam sprint papers (page 冲刺 → KQCC_Container). */
public class KqccPaperTest extends PaperJobsTest {

    @Override
    protected Fragment listFragment() {
        return new QLCC_ListFragment();
    }

    @Override
    protected int listId() {
        return R.id.kqcc_expand;
    }

    @Override
    protected String paperTitle() {
        return "2026年一级建造师考前冲刺押题卷（一）";
    }

    @Override
    protected String[] firstUnit() {
        return new String[] {"cc71", "建设工程项目管理"};
    }

    @Override
    protected String errorNf() {
        // The expected errorNf value for this paper set; the simulated papers use "6".
        return "9";
    }

    @Override
    protected List<TopicGroupBean> groups(Fragment topic) {
        // The fragment passed in must be a KQCC_Topic, or the cast throws ClassCastException.
        return ((KQCC_Topic) topic).list;
    }

    @Override
    protected LocalActivityManager manager(Fragment topic) {
        // Reads the topic fragment's own LocalActivityManager field directly.
        return ((KQCC_Topic) topic).manager;
    }
}
