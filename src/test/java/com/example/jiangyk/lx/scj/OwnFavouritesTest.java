package com.example.jiangyk.lx.scj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;

import org.junit.Test;

/** The lists are each user's own: another user's collected note leaves a member's list empty (the empty view shows). */
public class OwnFavouritesTest extends FavouritesTestBase {

    @Test
    public void anotherUsersCollectedNoteShowsTheEmptyView() {
        String other = member();
        post(InterfaceUrl.URL_FXBJ_CollectNote, "storageNote.YH_ID", other, "storageNote.ZY_ID", "7", "storageNote.MENU_ID", "7111", "storageNote.NOTE_ID", "1");
        member();
        SCJ_Container1 notes = open("1");
        assertTrue(waitUntil(() -> notes.findViewById(R.id.scj_mynote_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, notes.findViewById(R.id.scj_mynote_listview).getVisibility());
    }
}
