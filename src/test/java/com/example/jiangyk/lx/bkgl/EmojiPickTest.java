/*
 * Opens the comment input as a logged-in user, shows the emoji panel through the ekfg button and
 * picks the first emoticon into the text. The name is inserted at the cursor and drawn as an
 * ImageSpan, and the posted comment reaches the server as plain text.
 */
package com.example.jiangyk.lx.bkgl;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Picking an emoticon from the emoji keyboard into a comment. */
public class EmojiPickTest extends StrategyTestBase {

    @Test
    public void pickedEmoticonGoesIntoTheCommentAsPicture() {
        TestLogin.logIn();
        BKGL_Container a = openArticle(listBean("1"));
        CommentTest.openComments(a);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1")).getDialog().findViewById(R.id.edtv1).performClick();
        settle(50);
        DialogFragment input = (DialogFragment) ReplyTest.top(a);
        View panel = input.getDialog().findViewById(R.id.kview_pager);
        // The panel starts hidden, and the ekfg button makes it visible.
        assertEquals(View.GONE, panel.getVisibility());
        input.getDialog().findViewById(R.id.ekfg).performClick();
        settle(50);
        assertEquals(View.VISIBLE, panel.getVisibility());
        List<GridView> grids = views(panel, GridView.class);
        // The first GridView under the pager is the first emoticon page.
        GridView page = grids.get(0);
        // 8 emoticons + the delete key
        assertEquals(9, page.getAdapter().getCount());
        EditText et = input.getDialog().findViewById(R.id.et);
        et.setText("好");
        // With the cursor after 好, the picked name goes in at position 1, giving 好[微笑].
        et.setSelection(1);
        // performItemClick with the view for position 0 taps the first emoticon.
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        assertEquals("好[微笑]", et.getText().toString());
        assertEquals(1, ((Spanned) et.getText()).getSpans(0, et.length(), ImageSpan.class).length);

        input.getDialog().findViewById(R.id.ksend).performClick();
        // The text is sent unchanged and stored as the comment with CM_ID 4.
        waitFor(() -> "好[微笑]".equals(field("strategyComments", "CM_ID", "4", "CM_NR")));
    }
}
