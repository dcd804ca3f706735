/*
 * Wraps HttpURLConnection in two blocking calls. postForm sends one url-encoded form field and
 * returns the reply body as a string. downloadFile streams a URL into a local file and posts
 * percentage messages to a Handler. Both first call configureProxy, which stores an HTTP proxy in
 * the proxy field when the active network is mobile and a default proxy host exists; nothing
 * clears that field, so it carries over to later calls on the same instance.
 */
package com.lanviria.hotel.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http协议支持类.
 */
public final class HttpHelper {

	/**
	 * Set by downloadFile from the response header; it is -1 when the server sends no length.
	 */
	long contentLength;

	Context context;
	
	/**
	 * 超时时间
	 */
	private int connectTimeout = 30000;
	/**
	 * Both timeouts are in milliseconds, 30 seconds each, as HttpURLConnection expects.
	 */
	private int readTimeout = 30000;
	
	Proxy proxy = null;

	public HttpHelper(Context context) {
		this.context = context;
	}

	/**
	 * 使用移动网络时，设置系统默认代理
	 */
	private void configureProxy() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		// Only mobile connections get a proxy; on Wi-Fi, or with no active network, the field
		// keeps its value.
		if ((ni != null) && ni.isAvailable()
				&& (ni.getType() == ConnectivityManager.TYPE_MOBILE)) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (proxyHost == null) {
				return;
			}
			InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
			proxy = new Proxy(Proxy.Type.HTTP, sa);
		}
	}

	/**
	 * 使用Post方式请求数据
	 * @param reqData 请求的数据项
	 * @param url 请求的url
	 * @return 请求结果
	 */
	public final String postForm(String reqData, String url) {
		configureProxy();
		
		List<BasicNameValuePair> formDatas = new ArrayList<BasicNameValuePair>();
		// The whole request JSON is sent as the single form field requestData, url-encoded as
		// UTF-8.
		formDatas.add(new BasicNameValuePair("requestData", reqData));
		
		String resp = null;
		
		UrlEncodedFormEntity params;
		HttpURLConnection con = null;
		try {
			params = new UrlEncodedFormEntity(formDatas, "utf-8");
			URL urlObj = new URL(url);
			if (proxy != null) {
				con = (HttpURLConnection) urlObj.openConnection(proxy);
			} else {
				con = (HttpURLConnection) urlObj.openConnection();
			}
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readTimeout);
			con.setDoOutput(true);

			con.addRequestProperty("Content-type",
					"application/x-www-form-urlencoded" + ";charset=" + "utf-8");

			con.connect();

			OutputStream os = con.getOutputStream();
			params.writeTo(os);
			os.flush();

			// getInputStream waits for the reply; an error status throws IOException, which is
			// caught below, so resp stays null.
			InputStream is = con.getInputStream();
			resp = StringUtils.readStream(is);
			Logger.debug("NetworkManager", "response " + resp);

		} catch (IOException e1) {
			e1.printStackTrace();
		}finally{
			con.disconnect();
		}

		return resp;
	}

	
	/**
	 * 从服务下载文件
	 * @param remoteFilePath 文件下载地址
	 * @param localFilePath 文件存储地址
	 * @return 是否下载成功
	 */
	public final boolean downloadFile(String remoteFilePath, String localFilePath, Handler handler) {
		configureProxy();
		
		HttpURLConnection urlConn = null;
		boolean flag = false;
		try {
			URL url = new URL(remoteFilePath);
			if (proxy != null) {
				urlConn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				urlConn = (HttpURLConnection) url.openConnection();
			}
			urlConn.setConnectTimeout(connectTimeout);
			urlConn.setReadTimeout(readTimeout);
			urlConn.setDoInput(true);
			
			urlConn.connect();
			contentLength = urlConn.getContentLength();
			InputStream in = urlConn.getInputStream();
			int percent = 0;
			int oldPercent = 0;
			long size = 0;
			int readLen = 0;
			byte[] buf = new byte[1024 * 4];
			File file = new File(localFilePath);
			// createNewFile does nothing if the file exists, and FileOutputStream then truncates
			// it, so an earlier file at this path is overwritten.
			file.createNewFile();
			
			OutputStream out = new FileOutputStream(file);
			while ((readLen = in.read(buf)) > 0) {
				size += readLen;
				out.write(buf, 0, readLen);
				// Without a content length (-1) the percent stays 0 until the file is complete.
				percent = contentLength > 0 ? (int) ((size * 100) / contentLength) : 0;
				// A message is sent only when the whole percentage rises. For example, with
				// contentLength 10000 and 4 KB reads, sizes 4096, 8192 and 10000 give 40, 81 and
				// 100, so three messages are sent. Each carries the percent in obj and leaves what
				// at 0.
				if (percent - oldPercent > 0 || percent == 100) {
					if (handler != null) {
						Message message = Message.obtain();
						message.obj = percent;
						handler.sendMessage(message);
					}
				}
				oldPercent = percent;
			}
			out.close();
			in.close();
			// With an unknown length, the loop sends nothing, so this single 100 starts the
			// completion handling.
			if (contentLength < 0 && handler != null) {
				Message message = Message.obtain();
				message.obj = 100;
				handler.sendMessage(message);
			}
			// True only after the whole stream was copied and both streams were closed; any
			// IOException returns false.
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
}
