/*
 * Serves Html.fromHtml image requests from memory and file caches, filling both by a background
 * download on a miss. fullUrl, drawable and download are package-level helpers that MyimageGetter
 * also uses.
 */
package com.example.jiangyk.lx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Html.fromHtml 的图片加载：先取内存缓存，再取文件缓存；都没有时在后台下载存入缓存，
 * 这次先返回空白占位（下次显示时就有图）。相对地址接在 ApplicationGlobal.imgUrl 之后。
 */
public class ImageGetter implements android.text.Html.ImageGetter {

	private final ImageFileCache fileCache;
	private final ImageMemoryCache memoryCache;

	public ImageGetter(ImageFileCache fileCache, ImageMemoryCache memoryCache) {
		this.fileCache = fileCache;
		this.memoryCache = memoryCache;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The full url is the key for both caches, so the relative and absolute forms of one image
		// share entries.
		final String url = fullUrl(source);
		// The context comes from the memory cache and is used for both cache lookups and
		// resources.
		final Context context = memoryCache.getContext();
		Bitmap bitmap = memoryCache.getBitmapFromCache(url);
		if (bitmap == null) {
			bitmap = fileCache.getImage(context, url);
			// A file hit is copied into memory for the next lookup.
			memoryCache.addBitmapToCache(url, bitmap);
		}
		if (bitmap != null) {
			return drawable(context, bitmap);
		}
		// The download runs off the UI thread and only fills the caches. The returned placeholder
		// is never updated, so the image appears the next time the text is rendered.
		DefaultThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap b = download(url);
				if (b != null) {
					fileCache.saveBitmap(context, url, b);
					memoryCache.addBitmapToCache(url, b);
				}
			}
		});
		// A transparent 1x1 placeholder, so the layout reserves almost no space.
		Drawable d = new ColorDrawable(0);
		d.setBounds(0, 0, 1, 1);
		return d;
	}

	static String fullUrl(String source) {
		if (source == null) {
			return "";
		}
		// Only http and https sources count as absolute; anything else, such as "img/a.png",
		// becomes imgUrl + "img/a.png".
		return source.startsWith("http://") || source.startsWith("https://") ? source : ApplicationGlobal.imgUrl + source;
	}

	static Drawable drawable(Context context, Bitmap bitmap) {
		BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
		// Bounds must be set, or the image span draws nothing; they come from the density-scaled
		// intrinsic size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	/** 下载图片，失败时为 null */
	static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200, including redirects, yields null.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// The disconnect in finally runs on every path, including the early return.
				conn.disconnect();
			}
		}
	}
}
