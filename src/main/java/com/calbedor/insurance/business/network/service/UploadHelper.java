/*
 * Uploads one local file as a multipart POST on a new background thread, using HttpURLConnection
 * and building its own signed query string instead of relying on an OkHttp interceptor. Every
 * listener callback is posted to the main handler: onStart, then onSuccess or onFailed, then
 * onFinish from the finally block. A path that is not a regular file gets only onFailed and no
 * onFinish. A null listener is allowed, since each callback checks for it.
 */
package com.calbedor.insurance.business.network.service;

import android.text.TextUtils;

import com.calbedor.cache.DeviceUtils;
import com.calbedor.insurance.R;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.insurance.business.network.http.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

public class UploadHelper {
	public interface UploadListener {
		public void onStart();

		public void onSuccess(String image);

		public void onFailed(String error);

		public void onFinish();
	}

	public static void uploadFile(final String filePath, final String useType, final UploadListener listener) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(filePath);
				if (!file.isFile()) {
					AppContext.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFailed("must be a file");
							}
						}
					});
					return;
				}
				AppContext.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onStart();
						}
					}
				});
				try {
					String end = "\r\n";
					String twoHyphens = "--";
					String boundary = "*****";
					// A TreeMap keeps the keys sorted for signing.
					Map<String, String> params = new TreeMap<String, String>();
					params.put("wzu", AppContext.getInstance().getUserId());
					params.put("wzutk", AppContext.getInstance().getPrefs().getString(ParamKeys.USER_TOKEN_PARAM, ""));
					params.put("wzd", DeviceUtils.getDeviceId(AppContext.getInstance().getAppContext()));
					params.put("wzg", AppContext.getInstance().getGuid());
					// An empty or null useType is sent as "0".
					if (!TextUtils.isEmpty(useType)) {
						params.put("usetype", useType);
					} else {
						params.put("usetype", "0");
					}
					params = HttpUtils.addCommonParams(params);
					// wzt is added before signing so the timestamp is covered; sign runs before
					// its own put, so wzs is never part of its own input.
					params.put("wzt", TimeStampService.getInstance().getTimeStampString());
					params.put("wzs", HttpUtils.sign(params));
					String url = HttpUtils.appendParams("https://purch.service.example/app/UploadImg", params);
					FileInputStream fileInputStream = new FileInputStream(file);
					URL uploadUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) uploadUrl.openConnection();
					// 允许输入输出流
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					// 使用POST方法
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("ENCTYPE", "multipart/form-data");
					// This boundary must match the markers written into the body below, where each
					// marker is prefixed with "--".
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
					conn.setRequestProperty("uploaded_file", filePath);
 
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

					dos.writeBytes(twoHyphens + boundary + end);
					// The form field is "uploaded_file", and the filename sent is the full local
					// path.
					dos.writeBytes("Content-Disposition: form-data; " + "name=\"uploaded_file\";filename=\"" + filePath + "\"" + end);
					dos.writeBytes(end);
 
					// The buffer is sized once from the first available() value, and later reads
					// ask for no more, since the remaining bytes only shrink. Example: a 2.5 MiB
					// file is sent as 1 MiB, 1 MiB and 0.5 MiB. The next request is for zero
					// bytes, which returns 0 and ends the loop. An empty file sends an empty part.
					int bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
					byte[] buffer = new byte[bufferSize];

					// read file and write it into form...
					int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

					while (bytesRead > 0) {
						dos.write(buffer, 0, bytesRead);
						bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
						bytesRead = fileInputStream.read(buffer, 0, bufferSize);
					}
					dos.writeBytes(end);
					// The closing marker carries a trailing "--" after the boundary.
					dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

					// getResponseCode completes the request and blocks until the server replies.
					final int response = conn.getResponseCode(); // 获取服务器响应代码
					// Only 200 counts as success; any other code, such as 500, is reported as the
					// network error text followed by ":500".
					if (response == HttpURLConnection.HTTP_OK) {
						InputStream input = conn.getInputStream();
						final ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
						int count = -1;
						byte[] chunk = new byte[128];
						// The reply is collected in 128-byte chunks; toString later decodes it
						// with the platform default charset.
						while ((count = input.read(chunk)) != -1) {
							responseBuffer.write(chunk, 0, count);
						}
						input.close();
						responseBuffer.flush();
						AppContext.getInstance().getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onSuccess(responseBuffer.toString());
								}
							}
						});
						// Closing a ByteArrayOutputStream has no effect, so the callback posted
						// above can still read it afterwards.
						responseBuffer.close();
					} else {
						AppContext.getInstance().getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onFailed(AppContext.getInstance().getStringById(R.string.network_error)
											+ ":"+response);
								}
							}
						});
					}
					fileInputStream.close();
					dos.flush();
					dos.close();
					conn.disconnect();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					AppContext.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFailed(AppContext.getInstance().getStringById(R.string.network_error));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					AppContext.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFailed(AppContext.getInstance().getStringById(R.string.network_error));
							}
						}
					});
				} finally {
					AppContext.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFinish();
							}
						}
					});
				}
			}
		});
		thread.start();
	}
}
