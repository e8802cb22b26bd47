package com.example.jiangyk.lx.bkgl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzShotTest extends StrategyTestBase {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
    @Test
    public void shot() throws Exception {
        BKGL_Container a = openArticle(listBean("1"));
        waitFor(() -> ((TextView) a.findViewById(R.id.bkgl_content_html)).getText().length() > 0);
        settle(500);
        shot(a.getWindow().getDecorView(), "s_article");
        ListView related = a.findViewById(R.id.bkgl_ordListView);
        waitFor(() -> loaded(related));
        row(related, 1).performClick();
        waitFor(() -> loaded(a.findViewById(R.id.bkgl_dlListView)));
        settle(500);
        shot(a.getWindow().getDecorView(), "s_sections");
        ListView comments = CommentTest.openComments(openArticle(listBean("1")));
        settle(500);
        shot(comments.getRootView(), "s_comments");
    }
}
