/*
 * Built with a URL, parameters and a callback, then passed to DefaultThreadPool. run makes the
 * blocking call and hands either the body or the exception to the main looper. finished is set
 * there for BaseRequest's registry.
 */
package com.example.jiangyk.lx.network;

import android.os.Handler;
import android.os.Looper;

import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步 POST 请求：在线程池里把参数以表单（UTF-8）提交，结果在主线程交给回调：
 * 成功时 onSuccess(响应正文)，网络错误或非 2xx 时 onFail(异常)。取消后不再回调。
 */
public class AsyncHttpPost extends BaseRequest {

	/**
	 * One client shared by all requests, with a 10 s connect timeout and a 30 s read timeout.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	private final String url;
	private final List<RequestParameter> parameter;
	private final RequestResultCallback requestCallback;

	public AsyncHttpPost(String url, List<RequestParameter> parameter, RequestResultCallback requestCallback) {
		this.url = url;
		this.parameter = parameter;
		this.requestCallback = requestCallback;
	}

	@Override
	public void run() {
		String result = null;
		Exception error = null;
		try {
			FormBody.Builder builder = new FormBody.Builder();
			if (parameter != null) {
				for (RequestParameter p : parameter) {
					// A null parameter list sends an empty form, and a null value is sent as an
					// empty string.
					builder.add(p.getName(), p.getValue() == null ? "" : p.getValue());
				}
			}
			Request request = new Request.Builder().url(url).post(builder.build()).build();
			Response response = client.newCall(request).execute();
			try {
				if (!response.isSuccessful()) {
					throw new IOException("请求失败：" + response.code() + " " + url);
				}
				result = response.body().string();
			} finally {
				// Closed in finally, so the response is released both on success and when a
				// non-2xx status throws.
				response.close();
			}
		} catch (Exception e) {
			// Exceptions with no message are wrapped, so onFail always gets one built from
			// toString.
			error = e.getMessage() == null ? new IOException(e.toString(), e) : e;
		}
		final String body = result;
		final Exception ex = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Set before the cancel check, so even a cancelled request is pruned by
				// getBaseRequests.
				finished = true;
				if (cancelled || requestCallback == null) {
					return;
				}
				if (ex == null) {
					requestCallback.onSuccess(body);
				} else {
					requestCallback.onFail(ex);
				}
			}
		});
	}
}
