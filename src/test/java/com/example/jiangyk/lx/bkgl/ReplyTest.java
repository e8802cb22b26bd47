/*
 * Opens comment 2's reply sheet and posts one reply to the comment and another to an existing
 * reply. top returns the last fragment in the activity's manager, which is the newest sheet or
 * input, and send fills that input and taps send. Other tests reuse both helpers.
 */
package com.example.jiangyk.lx.bkgl;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A comment's replies; replying to the comment and to a reply. */
public class ReplyTest extends StrategyTestBase {

    /**
     * Callers settle before calling this, so the dialog just opened is attached and is last in the
     * list.
     */
    static Fragment top(BKGL_Container a) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        return fs.get(fs.size() - 1);
    }

    static void send(BKGL_Container a, String text) {
        DialogFragment input = (DialogFragment) top(a);
        ((EditText) input.getDialog().findViewById(R.id.et)).setText(text);
        input.getDialog().findViewById(R.id.ksend).performClick();
    }

    @Test
    public void repliesToCommentAndToReply() {
        String me = TestLogin.logIn().getUsername();
        BKGL_Container a = openArticle(listBean("1"));
        ListView comments = CommentTest.openComments(a);
        // newest first: comment 2 ("冲刺阶段每天要学多久？") with one reply
        row(comments, 0).findViewById(R.id.pl_txt).performClick();
        settle(50);
        GlplhfListBottomSheetDialogFragment1 sheet = (GlplhfListBottomSheetDialogFragment1) top(a);
        ListView replies = sheet.getDialog().findViewById(R.id.rv1_hf);
        // There are two rows: the header and the one existing reply.
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);

        sheet.getDialog().findViewById(R.id.edtv1_hf).performClick();
        settle(50);
        // Tapping the sheet's input bar opens a PlhfInputBottomSheetDialogFragment, which replies
        // to the comment itself.
        assertEquals(PlhfInputBottomSheetDialogFragment.class, top(a).getClass());
        send(a, "谢谢分享");
        waitFor(() -> replies.getAdapter().getCount() == 3);
        // The new reply, HF_ID 3, belongs to comment 2 and has HFDX_YHNAME 演示用户.
        assertEquals("2", field("strategyReplies", "HF_ID", "3", "CM_ID"));
        assertEquals("演示用户", field("strategyReplies", "HF_ID", "3", "HFDX_YHNAME"));
        assertEquals("2条回复", ((TextView) sheet.getDialog().findViewById(R.id.head_lv_tv_hf)).getText().toString());

        // the older reply, by 演示用户, below the header and the new reply
        replies.performItemClick(replies.getAdapter().getView(2, null, replies), 2, 2);
        settle(50);
        // Replying to a reply opens HfhfInputBottomSheetDialogFragment1 instead. The stored reply
        // names the logged-in user as HF_YHNAME and 演示用户 as HFDX_YHNAME.
        assertEquals(HfhfInputBottomSheetDialogFragment1.class, top(a).getClass());
        send(a, "同意");
        waitFor(() -> replies.getAdapter().getCount() == 4);
        assertEquals("同意", field("strategyReplies", "HF_ID", "4", "HF_NR"));
        assertEquals(me, field("strategyReplies", "HF_ID", "4", "HF_YHNAME"));
        assertEquals("演示用户", field("strategyReplies", "HF_ID", "4", "HFDX_YHNAME"));
        // The header counts replies only: four rows, one of them the header, give 3条回复.
        assertEquals("3条回复", ((TextView) sheet.getDialog().findViewById(R.id.head_lv_tv_hf)).getText().toString());
    }
}
