/*
 * Downloads a URL to a file path and reports the outcome as 1 when the file already exists, -1 on
 * any failure, and 0 otherwise. downFile checks FileUtils for the path first and only then opens
 * the stream through getInputStreamFromUrl.
 */
package com.example.jiangyk.lx.network;

import com.example.jiangyk.lx.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * http文件下载
 */
public class HttpDownloader {
	/**
	 * Holds the most recent URL opened by getInputStreamFromUrl.
	 */
	private URL url = null;

	/**
	 * 根据url下载文件
	 * 
	 * 1、创建一个URL对象 2、通过URL对象，创建一个HttpURLConnection对象 3、得到InputStream 4、
	 * 从InputStream读取数据并写入文件 5、调用FileUtils类的writeFromInput()
	 * @param urlStr
	 *            文件URL
	 * @param filePath
	 *            文件保存路径
	 * @return 0-成功；1-已存在；-1-失败
	 */
	public int downFile(String urlStr, String filePath) {
		InputStream inputStream = null;
		try {
			FileUtils fileUtils = new FileUtils();
			// 判断文件是否已存在
			if (fileUtils.isFileExist(filePath)) {
				return 1;
			} else {
				inputStream = getInputStreamFromUrl(urlStr);
				File resultFile = fileUtils.writeFromInput(filePath,
						inputStream);
				// A null result from writeFromInput counts as failure (-1).
				if (resultFile == null) {
					return -1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The finally block closes the stream on every path, including the early returns;
			// close errors are only printed.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url
				.openConnection();
		// getInputStream sends the request and throws an IOException on connection errors or error
		// status codes, which downFile turns into -1.
		InputStream inputStream = urlConn.getInputStream();
		return inputStream;
	}
}
