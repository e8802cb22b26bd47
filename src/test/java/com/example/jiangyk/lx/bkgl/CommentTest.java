/*
 * Exercises the comment sheet of BKGL_Container: opening it, posting as a guest and as a logged-in
 * user, and dismissing the input before the server answers. openComments is shared with the other
 * article tests. It waits for the body text, taps the comment bar, finds the sheet under fragment
 * tag "1" and waits for its list to load. Sheets and inputs are reached through the activity's
 * fragment manager, and every post is checked in the StubServer tables through field.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.hyzx.Login;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An article's comments; posting one asks a guest to log in, a user's comment keeps its emoji, and the input may close before the reply. */
public class CommentTest extends StrategyTestBase {

    /**
     * The body must be shown before the bar is tapped, and settle(50) lets the sheet attach so
     * that findFragmentByTag finds it.
     */
    static ListView openComments(BKGL_Container a) {
        waitFor(() -> ((TextView) a.findViewById(R.id.bkgl_content_html)).getText().length() > 0);
        a.findViewById(R.id.bkgl_content).performClick();
        settle(50);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1");
        ListView lv = sheet.getDialog().findViewById(R.id.rv1);
        waitFor(() -> loaded(lv));
        return lv;
    }

    @Test
    public void guestIsAskedToLogIn() {
        BKGL_Container a = openArticle(listBean("1"));
        ListView lv = openComments(a);
        // There are two adapter rows before any post; the posting test grows this to 3 and then 4.
        assertEquals(2, lv.getAdapter().getCount());
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1")).getDialog().findViewById(R.id.edtv1).performClick();
        settle(50);
        // The login prompt is a RootBaseDialog under the tag "upgrade", and its OK button starts
        // Login.
        RootBaseDialog ask = (RootBaseDialog) a.getSupportFragmentManager().findFragmentByTag("upgrade");
        assertEquals("登录后可以参与讨论，是否现在登录？", ((TextView) ask.getDialog().findViewById(R.id.dialog_content)).getText().toString());
        ask.getDialog().findViewById(R.id.dialog_ok).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void postedCommentIsListedWithItsEmoji() {
        TestLogin.logIn();
        BKGL_Container a = openArticle(listBean("1"));
        ListView lv = openComments(a);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1")).getDialog().findViewById(R.id.edtv1).performClick();
        settle(50);
        // The input sheet is the newest fragment, so it is taken from the end of the fragment
        // list, as ReplyTest.top also does.
        InputBottomSheetDialogFragment input = (InputBottomSheetDialogFragment) a.getSupportFragmentManager().getFragments().get(a.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) input.getDialog().findViewById(R.id.et)).setText("讲得好\uD83D\uDE04[微笑]");
        input.getDialog().findViewById(R.id.ksend).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // The server stores the emoji percent-encoded inside double brackets and keeps the
        // emoticon name as typed, while the list shows the emoji restored.
        assertEquals("讲得好[[%F0%9F%98%84]][微笑]", field("strategyComments", "CM_ID", "4", "CM_NR"));
        TextView text = row(lv, 0).findViewById(R.id.pl_txt);
        assertEquals("讲得好\uD83D\uDE04[微笑]", text.getText().toString());
        // The row text carries exactly one ImageSpan.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length);

        // a second comment: the header counts both
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1");
        sheet.getDialog().findViewById(R.id.edtv1).performClick();
        settle(50);
        ReplyTest.send(a, "再顶一下");
        waitFor(() -> lv.getAdapter().getCount() == 4);
        // Two posts on top of the two original rows give four entries, and the header reads 4条评论.
        assertEquals("4条评论", ((TextView) sheet.getDialog().findViewById(R.id.head_lv_tv)).getText().toString());
    }

    @Test
    public void closingTheInputBeforeTheReplyArrivesDoesNotCrash() {
        TestLogin.logIn();
        BKGL_Container a = openArticle(listBean("1"));
        ListView comments = openComments(a);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1")).getDialog().findViewById(R.id.edtv1).performClick();
        settle(50);
        InputBottomSheetDialogFragment input = (InputBottomSheetDialogFragment) a.getSupportFragmentManager().getFragments().get(a.getSupportFragmentManager().getFragments().size() - 1);
        ((EditText) input.getDialog().findViewById(R.id.et)).setText("先关掉");
        input.getDialog().findViewById(R.id.ksend).performClick();
        // The input is dismissed right after the send click. The wait below checks only that the
        // server got the comment, and settle(500) gives the late response time to be handled with
        // the input already closed.
        input.dismiss();
        waitFor(() -> "先关掉".equals(field("strategyComments", "CM_ID", "4", "CM_NR")));
        settle(500);

        // the same for a reply: comment 2's replies, their input closed right after sending
        row(comments, 0).findViewById(R.id.pl_txt).performClick();
        settle(50);
        ((DialogFragment) ReplyTest.top(a)).getDialog().findViewById(R.id.edtv1_hf).performClick();
        settle(50);
        DialogFragment replyInput = (DialogFragment) ReplyTest.top(a);
        ReplyTest.send(a, "回复也先关掉");
        // The reply input is closed just as quickly; the reply lands as HF_ID 3 and is again given
        // time to come back.
        replyInput.dismiss();
        waitFor(() -> "回复也先关掉".equals(field("strategyReplies", "HF_ID", "3", "HF_NR")));
        settle(500);
    }
}
