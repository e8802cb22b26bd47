/*
 * Sets up a member's favourites by posting collect actions through the app's own HTTP client, then
 * opens `SCJ_Container1` once for each favourite kind. The kinds are picked by `scj_id`: "1" for
 * notes, "2" for articles, "3" for maps and "5" for lectures. `openRow` waits for the list,
 * asserts it holds one row with the expected title and clicks it. `next` then builds the activity
 * that the click started, and the test reads the bean from that activity's Intent. The second test
 * detaches the maps fragment right after hosting it, then waits for `BaseRequest`'s static request
 * list to empty.
 */
package com.example.jiangyk.lx.scj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.bkgl.BKGL_Container;
import com.example.jiangyk.lx.fxbj.FXBJ_Container;
import com.example.jiangyk.lx.kjdt.KJDT_Container;
import com.example.jiangyk.lx.kjjt.KJJT_Vedio;
import com.example.jiangyk.lx.network.BaseRequest;

import org.junit.Test;

/** Notes, articles, mind maps and lectures collected in their areas are listed, and a row opens the item. */
public class CollectedListsTest extends FavouritesTestBase {

    @Test
    public void collectedItemsAreListedAndOpen() {
        String yh = member();
        // Each `post` blocks until a reply arrives, so all four records exist before any list is
        // opened. `ZY_ID` "7" matches the profession set before every test.
        post(InterfaceUrl.URL_FXBJ_CollectNote, "storageNote.YH_ID", yh, "storageNote.ZY_ID", "7", "storageNote.MENU_ID", "7111", "storageNote.NOTE_ID", "101");
        post(InterfaceUrl.URL_SCJ_CollectStrategy, "storageStrategy.STRATEGY_ID", "1", "storageStrategy.YH_ID", yh, "storageStrategy.ZY_ID", "7");
        post(InterfaceUrl.URL_SCJ_CollectDT, "storageDT.DT_ID", "7110", "storageDT.YH_ID", yh, "storageDT.ZY_ID", "7");
        post(InterfaceUrl.URL_SCJ_CollectJT, "storageJT.JT_ID", "1", "storageJT.YH_ID", yh, "storageJT.ZY_ID", "7");

        SCJ_Container1 notes = open("1");
        // The note row opens `FXBJ_Container`, and the "minutia" extra carries `XJ_ID` "7111".
        // That is the `MENU_ID` posted above, not the `NOTE_ID` "101".
        FXBJ_Minutia point = (FXBJ_Minutia) next(openRow(notes, R.id.scj_mynote_listview, "第一节 资金时间价值的计算及应用"),
                FXBJ_Container.class).getIntent().getSerializableExtra("minutia");
        assertEquals("7111", point.getXJ_ID());

        SCJ_Container1 articles = open("2");
        BKGL_Bean article = (BKGL_Bean) next(openRow(articles, R.id.scj_mystrategy_listview, "一建备考攻略：三个月冲刺计划"),
                BKGL_Container.class).getIntent().getSerializableExtra("bkgl_bean");
        assertEquals("1", article.getGL_ID());

        SCJ_Container1 maps = open("3");
        FXBJ_Chapter chapter = (FXBJ_Chapter) next(openRow(maps, R.id.scj_mydt_listview, "第一章 工程经济"),
                KJDT_Container.class).getIntent().getSerializableExtra("kjdt_bean");
        assertEquals("7110", chapter.getZJ_ID());

        SCJ_Container1 lectures = open("5");
        // The lectures list is found under the same list id as the notes list. Its row title is
        // still read from `scj_mystrategy_bt`, as in every list here.
        KJJT_Bean lecture = (KJJT_Bean) next(openRow(lectures, R.id.scj_mynote_listview, "建设工程经济：资金时间价值"),
                KJJT_Vedio.class).getIntent().getSerializableExtra("kjjt_bean");
        assertEquals(30, lecture.getPRICE());
    }

    @Test
    public void leavingTheMapsBeforeTheirListArrives() {
        String yh = member();
        post(InterfaceUrl.URL_SCJ_CollectDT, "storageDT.DT_ID", "7110", "storageDT.YH_ID", yh, "storageDT.ZY_ID", "7");
        SCJ_MyDT maps = new SCJ_MyDT();
        FragmentActivity a = host(maps);
        // `commitNow` detaches the fragment at once, before its list request can answer.
        a.getSupportFragmentManager().beginTransaction().remove(maps).commitNow();
        // The request started by the removed fragment must still leave the `BaseRequest` list, or
        // this wait times out.
        assertTrue(waitUntil(() -> BaseRequest.getBaseRequests().isEmpty()));
        // Gives any late reply time to run against the detached fragment, so an exception there
        // fails this test.
        settle(100);
    }

    /** Waits for the single row with this title and clicks it. */
    static SCJ_Container1 openRow(SCJ_Container1 c, int listId, String title) {
        // `getView(0, null, lv)` below inflates a fresh row from the adapter, so the title check
        // does not depend on the list having laid out its children.
        ListView lv = c.findViewById(listId);
        assertTrue(waitUntil(() -> loaded(lv)));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(title, text(lv.getAdapter().getView(0, null, lv), R.id.scj_mystrategy_bt).toString());
        // Returns the container so the caller can pass it to `next` and find the activity this
        // click started.
        clickRow(lv, 0);
        return c;
    }
}
