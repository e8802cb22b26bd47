/*
 * One Robolectric test that opens article 1's comments and likes both comment 1 and a reply to it,
 * checking each row's shown count and the count the stub server stores. A second tap on the reply
 * only lowers the shown count, so the stored count is read again after a pause to prove it was
 * left alone.
 */
package com.example.jiangyk.lx.bkgl;

import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Liking a comment and a reply in the article's comment list. */
public class StarTest extends StrategyTestBase {

    @Test
    public void likesCommentAndReply() {
        BKGL_Container a = openArticle(listBean("1"));
        ListView comments = CommentTest.openComments(a);
        android.view.View row = row(comments, 1);
        // comment 1, 2 stars
        row.findViewById(R.id.pl_star).performClick();
        // The shown count rises from 2 to 3 at once, while the stored count is polled because it
        // is written afterwards.
        assertEquals("3", ((TextView) row.findViewById(R.id.pl_starNum)).getText().toString());
        waitFor(() -> "3".equals(field("strategyComments", "CM_ID", "1", "CM_starCount")));

        // Tapping the text of row 0 opens the replies sheet, and settle gives it time to appear
        // before ReplyTest.top reads it.
        row(comments, 0).findViewById(R.id.pl_txt).performClick();
        settle(50);
        GlplhfListBottomSheetDialogFragment1 sheet = (GlplhfListBottomSheetDialogFragment1) ReplyTest.top(a);
        ListView replies = sheet.getDialog().findViewById(R.id.rv1_hf);
        // The sheet's reply list fills later, so the test waits for its two rows.
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
        // Reply index 1 is built fresh from the adapter, and both taps below act on this same
        // view.
        android.view.View reply = replies.getAdapter().getView(1, null, replies);
        reply.findViewById(R.id.pl_star1).performClick();
        assertEquals("2", ((TextView) reply.findViewById(R.id.pl_starNum1)).getText().toString());
        waitFor(() -> "2".equals(field("strategyReplies", "HF_ID", "1", "HF_starCount")));
        // a second tap takes the like back and sends nothing
        reply.findViewById(R.id.pl_star1).performClick();
        assertEquals("1", ((TextView) reply.findViewById(R.id.pl_starNum1)).getText().toString());
        // Waits out a settle period so that a request sent by the second tap would have landed
        // before the stored count is read.
        settle(300);
        assertEquals("2", field("strategyReplies", "HF_ID", "1", "HF_starCount"));
    }
}
