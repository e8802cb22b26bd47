/*
 * Writes an input stream to a path, creating parent directories first, and checks whether a path
 * exists.
 */
package com.example.jiangyk.lx.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** 把输入流写入文件，失败时返回 null */
	public File writeFromInput(String path, InputStream input) {
		File file = new File(path);
		OutputStream output = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			// The data is copied 4 KB at a time until read returns -1 at end of stream.
			for (int n; (n = input.read(buffer)) != -1; ) {
				output.write(buffer, 0, n);
			}
			output.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
