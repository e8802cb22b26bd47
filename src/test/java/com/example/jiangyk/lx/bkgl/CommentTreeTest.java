package com.example.jiangyk.lx.bkgl;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.TestLogin;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The section articles' comment tree: the star of a comment and of a reply go to the action
 * GLPL_TreeViewAdapter picks by the ids they have (a reply or comment posted here has none yet:
 * OPNH / NP, by author and time).
 */
public class CommentTreeTest extends StrategyTestBase {

    @Test
    public void treeStarsPickTheirActions() {
        TestLogin.logIn();
        BKGL_Container a = openArticle(listBean("1"));
        ListView related = a.findViewById(R.id.bkgl_ordListView);
        waitFor(() -> loaded(related));
        row(related, 1).performClick();
        waitFor(() -> loaded(a.findViewById(R.id.bkgl_dlListView)));
        a.findViewById(R.id.bkgl_content).performClick();
        settle(50);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("1");
        ExpandableListView tree = sheet.getDialog().findViewById(R.id.rv);
        waitFor(() -> tree.getExpandableListAdapter() != null);
        GLPL_TreeViewAdapter ad = (GLPL_TreeViewAdapter) tree.getExpandableListAdapter();
        assertEquals(1, ad.getGroupCount());
        assertEquals(1, ad.getChildrenCount(0));

        // comment 3 has an id: forum_addGlplStar1; a second tap takes the like back and sends nothing
        android.view.View comment = ad.getGroupView(0, true, null, tree);
        comment.findViewById(R.id.pl_star).performClick();
        waitFor(() -> "2".equals(field("strategyComments", "CM_ID", "3", "CM_starCount")));
        comment.findViewById(R.id.pl_star).performClick();
        settle(300);
        assertEquals("2", field("strategyComments", "CM_ID", "3", "CM_starCount"));
        // reply 2 has an id: forum_addGlhfStar1
        android.view.View reply = ad.getChildView(0, 0, true, null, tree);
        reply.findViewById(R.id.plhf_star).performClick();
        assertEquals("1", ((TextView) reply.findViewById(R.id.plhf_starNum)).getText().toString());
        waitFor(() -> "1".equals(field("strategyReplies", "HF_ID", "2", "HF_starCount")));

        // reply to the reply: posted, then shown in the tree without an id
        ad.getChildView(0, 0, true, null, tree).findViewById(R.id.plhf_txt).performClick();
        settle(50);
        DialogFragment input = (DialogFragment) ReplyTest.top(a);
        ((EditText) input.getDialog().findViewById(R.id.et)).setText("我也觉得");
        input.getDialog().findViewById(R.id.ksend).performClick();
        waitFor(() -> ad.getChildrenCount(0) == 2);
        assertEquals("3", field("strategyReplies", "HF_NR", "我也觉得", "CM_ID"));
        ad.getChildView(0, 0, false, null, tree).findViewById(R.id.plhf_star).performClick();
        waitFor(() -> "1".equals(field("strategyReplies", "HF_NR", "我也觉得", "HF_starCount")));

        // a new comment: listed without an id, its star goes by author and time (NP)
        sheet.getDialog().findViewById(R.id.edtv).performClick();
        settle(50);
        input = (DialogFragment) ReplyTest.top(a);
        ((EditText) input.getDialog().findViewById(R.id.et)).setText("好图");
        input.getDialog().findViewById(R.id.ksend).performClick();
        waitFor(() -> ad.getGroupCount() == 2);
        android.view.View group = ad.getGroupView(0, true, null, tree);
        group.findViewById(R.id.pl_star).performClick();
        assertEquals("1", ((TextView) group.findViewById(R.id.pl_starNum)).getText().toString());
        waitFor(() -> "1".equals(field("strategyComments", "CM_NR", "好图", "CM_starCount")));
    }
}
