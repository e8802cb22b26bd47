/*
 * A singleton disk cache for bitmaps, stored in the app cache directory and keyed by the MD5 of
 * the url. ImageGetter reads from it and writes to it.
 */
package com.example.jiangyk.lx.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.jiangyk.lx.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件缓存（应用缓存目录 imgcache 下，文件名为地址的 MD5）
 */
public class ImageFileCache {

	private static ImageFileCache instance;

	public static synchronized ImageFileCache getInstance() {
		if (instance == null) {
			instance = new ImageFileCache();
		}
		return instance;
	}

	private File file(Context context, String url) {
		// Hashing gives a fixed 32-character name that is valid on the file system whatever the
		// url contains.
		return new File(new File(context.getCacheDir(), "imgcache"), MD5.Md5(url));
	}

	/** 缓存中的图片，没有时为 null */
	public Bitmap getImage(Context context, String url) {
		File f = file(context, url);
		// The isFile check skips decoding missing paths; an unreadable file decodes to null.
		return f.isFile() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public void saveBitmap(Context context, String url, Bitmap bitmap) {
		File f = file(context, url);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the quality value of 100 has no effect; write errors are only
			// logged.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
