/*
 * A bottom popup that hands an image or video to the system share chooser. It also offers static
 * helpers that render views into bitmaps, shrink them and write them to a temporary file. Both
 * public constructors funnel into the private one, which stores the uri and MIME type. onClick
 * converts file uris through FileProvider before building the ACTION_SEND intent. The helpers are
 * independent of the popup and can be chained from view to bitmap, then compressImage, then
 * bitMap2File, whose path feeds the file constructor.
 */
package com.example.jiangyk.lx.shareunit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.example.jiangyk.lx.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享弹窗：把截图（或视频文件）交给系统的分享面板
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private final Activity mActivity;
    private final Uri mUri;
    private final String mType;

    /** 分享图片 */
    public SharePopupWindow(Activity context, Uri imageUri) {
        this(context, imageUri, "image/*");
    }

    /** 分享文件，isVideo 为 true 时按视频分享 */
    public SharePopupWindow(Activity context, String filePath, boolean isVideo) {
        this(context, Uri.fromFile(new File(filePath)), isVideo ? "video/*" : "image/*");
    }

    private SharePopupWindow(Activity context, Uri uri, String type) {
        // The popup is focusable, so it takes key input, and with setOutsideTouchable it closes on
        // taps outside.
        super(LayoutInflater.from(context).inflate(R.layout.share_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = context;
        mUri = uri;
        mType = type;
        getContentView().findViewById(R.id.share_system).setOnClickListener(this);
        getContentView().findViewById(R.id.share_cancel).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.DialogBottomAnim);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_system) {
            Uri uri = mUri;
            // 其他应用不能读 file:// 地址，应用自己的文件经 FileProvider 给出 content:// 地址
            if ("file".equals(uri.getScheme())) {
                try {
                    uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".share", new File(uri.getPath()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(mType);
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content uri.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivity(Intent.createChooser(send, "分享到"));
        }
        // Both the share and cancel buttons close the popup.
        dismiss();
    }

    /** 把一个View画成图片 */
    public static Bitmap getShareBitmapByView(View view) {
        // A view that has not been laid out has size 0, which createBitmap rejects; clamping to 1
        // gives a 1x1 white bitmap instead.
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps transparent areas from turning black after JPEG compression.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** 把ListView的全部条目（不止可见部分）拼成一张长图 */
    public static Bitmap shotListView(ListView listview) {
        ListAdapter adapter = listview.getAdapter();
        int width = Math.max(listview.getWidth(), 1);
        int count = adapter == null ? 0 : adapter.getCount();
        View[] items = new View[count];
        int height = 0;
        for (int i = 0; i < count; i++) {
            // Each row is built fresh from the adapter rather than taken from the screen, so rows
            // that are not visible are included. Each row is measured at the list's width with
            // unbounded height.
            View child = adapter.getView(i, null, listview);
            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            child.layout(0, 0, width, child.getMeasuredHeight());
            items[i] = child;
            height += child.getMeasuredHeight();
        }
        // Memory grows with total height; for example, 200 rows of 100 px at width 1080 need 1080
        // × 20000 × 4 bytes, about 86 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View child : items) {
            child.draw(canvas);
            // The canvas moves down by each row's height, so the next row draws directly below the
            // last.
            canvas.translate(0, child.getMeasuredHeight());
        }
        return bitmap;
    }

    /** JPEG 压缩到约 500KB 以内 */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 while the JPEG is over 500 KB, stopping at 10. For example, 900 KB
        // at 100, then 600 KB at 90, then 450 KB at 80 stops at 80. Integer division means up to
        // 500 KB plus 1023 bytes still passes.
        while (baos.toByteArray().length / 1024 > 500 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
        // If decoding fails, the original bitmap is returned uncompressed.
        return bitmap == null ? image : bitmap;
    }

    /** 存到应用的缓存目录（java.io.tmpdir），失败时返回 null */
    public static File bitMap2File(Bitmap bitmap) {
        // The file name comes from the current time in milliseconds, so shares made at different
        // moments get separate files.
        File file = new File(System.getProperty("java.io.tmpdir"), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, so callers must check the result.
            return null;
        }
    }
}
