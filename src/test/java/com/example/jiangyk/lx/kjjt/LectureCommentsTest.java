/*
 * Tests the comment sheets that KJJT_Vedio opens from its comment button: the comment list, the
 * comment input, the reply list and the reply input. All four are shown under fragment tag "1", so
 * sheet() returns whichever one was shown last, and each wait checks the type first. Logged-in
 * tests post comments and replies and like them, then check both the counters shown in the sheets
 * and the rows stored on the stub server. The logged-out test checks that no comment is posted.
 * The comments helper opens the list and waits for its two seeded rows before any test reads it.
 */
package com.example.jiangyk.lx.kjjt;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.hyzx.Login;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments, likes on them, replies and likes on replies, from the player's comment button. */
public class LectureCommentsTest extends LectureTestBase {

    /**
     * Opens the list sheet and waits until it has both a view and the two seeded comments; polling
     * is needed because the list arrives through the looper.
     */
    static ListView comments(KJJT_Vedio a) {
        a.findViewById(R.id.vedio_content).performClick();
        // The type is checked because every sheet reuses the same tag, so the tag alone cannot
        // tell the sheets apart.
        assertTrue(waitTimed(() -> sheet(a) instanceof VEplListBottomSheetDialogFragment1 && sheet(a).getView() != null));
        ListView list = sheet(a).getView().findViewById(R.id.rv1);
        assertTrue(waitTimed(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        return list;
    }

    @Test
    public void postACommentAndLikeOne() {
        TestLogin.logIn();
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        ListView list = comments(a);
        Fragment listSheet = sheet(a);
        // The header counts comments: two seeded.
        assertEquals("2条评论", ((TextView) listSheet.getView().findViewById(R.id.head_lv_tv)).getText().toString());
        // Row 0 is the newest comment (CM_ID 2), shown with its first reply underneath it.
        View newest = row(list, 0);
        assertEquals("名义利率和有效利率怎么区分？", ((TextView) newest.findViewById(R.id.pl_txt)).getText().toString());
        assertEquals("看计息周期是否小于一年", ((TextView) newest.findViewById(R.id.one_hf_txt)).getText().toString());

        // A like raises the shown count from 1 to 2 at once.
        newest.findViewById(R.id.pl_star).performClick();
        assertEquals("2", ((TextView) newest.findViewById(R.id.pl_starNum)).getText().toString());
        newest.findViewById(R.id.pl_star).performClick();   // a second tap takes the like back and sends nothing
        assertEquals("1", ((TextView) newest.findViewById(R.id.pl_starNum)).getText().toString());
        // Only the first tap reaches the server, where CM_starCount becomes 2.
        assertTrue(waitTimed(() -> "2".equals(StubServer.find("jtComments", "CM_ID", "2").optString("CM_starCount"))));
        // After another 300 ms of looper time the stored count must still be 2, which shows that
        // the take-back sent nothing.
        settle(300);
        assertEquals("2", StubServer.find("jtComments", "CM_ID", "2").optString("CM_starCount"));

        // Tapping the list sheet's input line shows the input sheet under the same tag.
        listSheet.getView().findViewById(R.id.edtv1).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEInputBottomSheetDialogFragment && sheet(a).getView() != null));
        View input = sheet(a).getView();
        ((EditText) input.findViewById(R.id.et)).setText("终值系数记住了\uD83D\uDC4D");
        input.findViewById(R.id.ksend).performClick();
        // The new comment appears as a third row, and both the sheet's header and the player's
        // counter move from 2 to 3.
        assertTrue(waitTimed(() -> list.getAdapter().getCount() == 3));
        assertEquals("3条评论", ((TextView) listSheet.getView().findViewById(R.id.head_lv_tv)).getText().toString());
        assertEquals("3", ((TextView) a.findViewById(R.id.vedio_contentNum)).getText().toString());
        assertEquals("终值系数记住了\uD83D\uDC4D", ((TextView) row(list, 0).findViewById(R.id.pl_txt)).getText().toString());
        JSONArray all = StubServer.list("jtComments");
        // On the server the typed emoji is stored as a bracketed span of percent-escaped bytes,
        // while the list shows it as typed.
        assertEquals("终值系数记住了[[%F0%9F%91%8D]]", all.optJSONObject(all.length() - 1).optString("CM_NR"));

        // A second post goes through a fresh input sheet, and the same list keeps updating: 4 rows
        // and 4条评论.
        listSheet.getView().findViewById(R.id.edtv1).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEInputBottomSheetDialogFragment && sheet(a).getView() != null));
        ((EditText) sheet(a).getView().findViewById(R.id.et)).setText("再问一个");
        sheet(a).getView().findViewById(R.id.ksend).performClick();
        assertTrue(waitTimed(() -> list.getAdapter().getCount() == 4));
        assertEquals("4条评论", ((TextView) listSheet.getView().findViewById(R.id.head_lv_tv)).getText().toString());
        c.destroy();
    }

    /**
     * Dismissing an input sheet right after send must not crash when the server's answer arrives.
     * Both the comment and the reply must still be stored on the server.
     */
    @Test
    public void closingTheInputBeforeTheReplyArrivesDoesNotCrash() {
        TestLogin.logIn();
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        ListView list = comments(a);
        sheet(a).getView().findViewById(R.id.edtv1).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEInputBottomSheetDialogFragment && sheet(a).getView() != null));
        VEInputBottomSheetDialogFragment input = (VEInputBottomSheetDialogFragment) sheet(a);
        ((EditText) input.getView().findViewById(R.id.et)).setText("先关掉");
        input.getView().findViewById(R.id.ksend).performClick();
        // Dismissed before the looper delivers the server's answer.
        input.dismiss();
        assertTrue(waitTimed(() -> StubServer.list("jtComments").length() == 3));
        // Runs the looper longer so that the late answer reaches the closed sheet.
        settle(500);

        // the same for a reply to the newest comment
        row(list, 0).findViewById(R.id.pl_txt).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEplhfListBottomSheetDialogFragment1 && sheet(a).getView() != null));
        sheet(a).getView().findViewById(R.id.edtv1_hf).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEPlhfInputBottomSheetDialogFragment1 && sheet(a).getView() != null));
        VEPlhfInputBottomSheetDialogFragment1 replyInput = (VEPlhfInputBottomSheetDialogFragment1) sheet(a);
        ((EditText) replyInput.getView().findViewById(R.id.et)).setText("回复也先关掉");
        replyInput.getView().findViewById(R.id.ksend).performClick();
        replyInput.dismiss();
        assertTrue(waitTimed(() -> StubServer.find("jtCommentReplies", "HF_NR", "回复也先关掉") != null));
        settle(500);
        c.destroy();
    }

    /**
     * A [[...]] span that is not valid percent-escaping is shown exactly as stored, both in a
     * comment and in a reply.
     */
    @Test
    public void aBracketedSpanThatDoesNotDecodeShowsAsTyped() throws Exception {
        StubServer.find("jtComments", "CM_ID", "2").put("CM_NR", "涨了[[5%]]");
        StubServer.find("jtCommentReplies", "HF_ID", "1").put("HF_NR", "[[100%]]掌握");
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        View newest = row(comments(a), 0);
        assertEquals("涨了[[5%]]", ((TextView) newest.findViewById(R.id.pl_txt)).getText().toString());
        newest.findViewById(R.id.pl_txt).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEplhfListBottomSheetDialogFragment1 && sheet(a).getView() != null));
        ListView replies = sheet(a).getView().findViewById(R.id.rv1_hf);
        // The reply list has a header at position 0 and the seeded reply at 1.
        assertTrue(waitTimed(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2));
        assertEquals("[[100%]]掌握", ((TextView) row(replies, 1).findViewById(R.id.pl_txt1)).getText().toString());
        c.destroy();
    }

    @Test
    public void replyToACommentAndLikeAReply() {
        TestLogin.logIn();
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        row(comments(a), 0).findViewById(R.id.pl_txt).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEplhfListBottomSheetDialogFragment1 && sheet(a).getView() != null));
        Fragment hfSheet = sheet(a);
        ListView replies = hfSheet.getView().findViewById(R.id.rv1_hf);
        assertTrue(waitTimed(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2));   // header + 1 reply
        assertEquals("1条回复", ((TextView) hfSheet.getView().findViewById(R.id.head_lv_tv_hf)).getText().toString());
        View reply = row(replies, 1);
        assertEquals("看计息周期是否小于一年", ((TextView) reply.findViewById(R.id.pl_txt1)).getText().toString());
        reply.findViewById(R.id.pl_star1).performClick();
        // One like on reply 1 brings its stored HF_starCount to 3.
        assertTrue(waitTimed(() -> "3".equals(StubServer.find("jtCommentReplies", "HF_ID", "1").optString("HF_starCount"))));

        hfSheet.getView().findViewById(R.id.edtv1_hf).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEPlhfInputBottomSheetDialogFragment1 && sheet(a).getView() != null));
        View input = sheet(a).getView();
        ((EditText) input.findViewById(R.id.et)).setText("谢谢解答");
        input.findViewById(R.id.ksend).performClick();
        // The header plus two replies; the new reply is stored as HF_ID 2 under comment 2, and the
        // header moves to 2条回复.
        assertTrue(waitTimed(() -> replies.getAdapter().getCount() == 3));
        assertEquals("2条回复", ((TextView) hfSheet.getView().findViewById(R.id.head_lv_tv_hf)).getText().toString());
        assertEquals("谢谢解答", StubServer.find("jtCommentReplies", "HF_ID", "2").optString("HF_NR"));
        assertEquals("2", StubServer.find("jtCommentReplies", "HF_ID", "2").optString("CM_ID"));

        hfSheet.getView().findViewById(R.id.edtv1_hf).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEPlhfInputBottomSheetDialogFragment1 && sheet(a).getView() != null));
        ((EditText) sheet(a).getView().findViewById(R.id.et)).setText("明白了");
        sheet(a).getView().findViewById(R.id.ksend).performClick();
        assertTrue(waitTimed(() -> replies.getAdapter().getCount() == 4));
        assertEquals("3条回复", ((TextView) hfSheet.getView().findViewById(R.id.head_lv_tv_hf)).getText().toString());
        c.destroy();
    }

    /**
     * Tapping a reply row, rather than the input line, addresses the answer to that reply's
     * author, who is stored as HFDX_YHNAME.
     */
    @Test
    public void tappingAReplyAnswersItsAuthor() {
        TestLogin.logIn();
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        row(comments(a), 0).findViewById(R.id.pl_txt).performClick();
        assertTrue(waitTimed(() -> sheet(a) instanceof VEplhfListBottomSheetDialogFragment1 && sheet(a).getView() != null));
        ListView replies = sheet(a).getView().findViewById(R.id.rv1_hf);
        assertTrue(waitTimed(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2));   // header + 1 reply
        // Position 1 skips the header row.
        replies.performItemClick(row(replies, 1), 1, 0);
        assertTrue(waitTimed(() -> sheet(a) instanceof VEPlhfInputBottomSheetDialogFragment1 && sheet(a).getView() != null));
        ((EditText) sheet(a).getView().findViewById(R.id.et)).setText("同意");
        sheet(a).getView().findViewById(R.id.ksend).performClick();
        assertTrue(waitTimed(() -> StubServer.find("jtCommentReplies", "HF_NR", "同意") != null));
        assertEquals("学员小王", StubServer.find("jtCommentReplies", "HF_NR", "同意").optString("HFDX_YHNAME"));
        c.destroy();
    }

    /**
     * For a logged-out user, the input line shows the "upgrade" dialog, whose OK button leads to
     * Login, and the server keeps its two comments.
     */
    @Test
    public void loggedOutUserIsAskedToLogInBeforeCommenting() {
        ActivityController<KJJT_Vedio> c = open(KJJT_Vedio.class, "1");
        KJJT_Vedio a = c.get();
        comments(a);
        sheet(a).getView().findViewById(R.id.edtv1).performClick();
        assertTrue(waitTimed(() -> a.getSupportFragmentManager().findFragmentByTag("upgrade") != null));
        confirm(a, "upgrade");
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, StubServer.list("jtComments").length());
        c.destroy();
    }
}
