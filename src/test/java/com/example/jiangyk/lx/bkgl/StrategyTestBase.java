/*
 * Shared helpers for the strategy-article tests: a @Before that sets profession 7, openArticle and
 * listBean, which build the article bean from stub-server data, and readers over list adapters,
 * view trees and stored records. Tests call listBean, pass the bean to openArticle, then use
 * waitFor until a list has rows before reading those rows.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import com.example.jiangyk.lx.AppTestBase;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.BKGL_Bean;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Profession 7's strategy articles (stubs/server/data/strategy.json), opened as the article list opens them. */
abstract class StrategyTestBase extends AppTestBase {

    @Before
    public void profession7() {
        // profession_id is a static field, so it is set before every test and a value left by an
        // earlier test cannot leak in.
        MyApplication.profession_id = "7";
    }

    /** BKGL_Container opened with the bean a row of the article list hands over. */
    static BKGL_Container openArticle(BKGL_Bean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BKGL_Container.class).putExtra("bkgl_bean", bean);
        // setup() takes the activity through create, start and resume, so its views exist when it
        // returns.
        return Robolectric.buildActivity(BKGL_Container.class, intent).setup().get();
    }

    /** The bean of article psId as KJGL_ListFragment builds it from strategy_getAllStrategy. */
    static BKGL_Bean listBean(String psId) {
        JSONObject s = StubServer.find("strategies", "PS_id", psId);
        BKGL_Bean b = new BKGL_Bean();
        b.setGL_ID(psId);
        b.setGL_BT(s.optString("PS_bt"));
        b.setGL_AUTHOR(s.optString("PS_author"));
        b.setGL_READ_COUNT(s.optString("PS_clickCount"));
        b.setGL_STAR_COUNT(s.optString("PS_starCount"));
        // The comment count is counted from the stored comments for this article rather than read
        // from the article record.
        b.setGL_SAID_COUNT(String.valueOf(count("strategyComments", "PS_ID", psId)));
        b.setGL_TYPE(s.optInt("PS_type"));
        return b;
    }

    /**
     * Counts the records under key whose field, read as a string, equals value; a missing field
     * reads as "" and so matches only an empty value.
     */
    static int count(String key, String field, String value) {
        int n = 0;
        for (int i = 0; i < StubServer.list(key).length(); i++) {
            if (StubServer.list(key).optJSONObject(i).optString(field).equals(value)) n++;
        }
        return n;
    }

    static String field(String key, String idField, String id, String field) {
        // Reads under StubServer.class's monitor so the lookup does not interleave with code
        // holding that lock. It returns null when no record has that id.
        synchronized (StubServer.class) {
            JSONObject o = StubServer.find(key, idField, id);
            return o == null ? null : o.optString(field);
        }
    }

    /** The list's rows as built by its adapter. */
    static View row(ListView lv, int i) {
        // With no convertView the adapter builds a new row each call, so two calls give two
        // separate views.
        return lv.getAdapter().getView(i, null, lv);
    }

    static boolean loaded(ListView lv) {
        // False for a null list, a list with no adapter, or an adapter with no rows.
        return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth first: the root is added before its children, and each child's subtree is added in
        // child order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static void waitFor(java.util.function.BooleanSupplier c) {
        // Fails the test when waitUntil returns false, whereas bare waitUntil calls ignore the
        // outcome.
        assertTrue(waitUntil(c));
    }
}
