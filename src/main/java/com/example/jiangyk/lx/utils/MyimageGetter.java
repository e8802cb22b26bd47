/*
 * An Html image loader bound to one TextView. Memory-cache hits are drawn at once; on a miss it
 * returns a placeholder whose inner drawable is filled after a background download, and then the
 * TextView re-renders. It uses the ImageGetter helpers and the shared memory cache but not the
 * file cache.
 */
package com.example.jiangyk.lx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

/**
 * 绑定在 TextView 上的图片加载：先返回占位，后台下载完成后换上图片并刷新该 TextView。
 */
public class MyimageGetter implements Html.ImageGetter {

	private final Context context;
	private final TextView textView;

	public MyimageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final String url = ImageGetter.fullUrl(source);
		final ImageMemoryCache memoryCache = ImageMemoryCache.getInstance(context);
		Bitmap cached = memoryCache.getBitmapFromCache(url);
		if (cached != null) {
			return ImageGetter.drawable(context, cached);
		}
		final UrlDrawable urlDrawable = new UrlDrawable();
		// The 1x1 bounds hold until the image loads, so the span takes almost no room.
		urlDrawable.setBounds(0, 0, 1, 1);
		// The handler is tied to the main looper because the drawable and TextView must be updated
		// there.
		final Handler handler = new Handler(Looper.getMainLooper());
		DefaultThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = ImageGetter.download(url);
				// A failed download leaves the placeholder blank.
				if (b == null) {
					return;
				}
				memoryCache.addBitmapToCache(url, b);
				handler.post(new Runnable() {
					@Override
					public void run() {
						urlDrawable.drawable = ImageGetter.drawable(context, b);
						// The outer bounds take the image size, so the re-layout reserves the
						// right space.
						urlDrawable.setBounds(urlDrawable.drawable.getBounds());
						// 重新设置文字，让 TextView 按新图片大小排版
						textView.setText(textView.getText());
					}
				});
			}
		});
		return urlDrawable;
	}

	/** 先空白、下载后显示图片的 Drawable */
	static class UrlDrawable extends BitmapDrawable {
		/**
		 * This is set on the main thread after the download; while it is null, draw paints
		 * nothing.
		 */
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
