/*
 * Sends the app's HTTP requests through OkHttp's HttpURLConnection bridge and wraps the
 * connections in HttpResponse. GET and POST both go through request. It builds a query string from
 * name-value pairs or, for POST, a form body carrying a timestamp, a short hash-based sign and the
 * payload, optionally gzipped and encrypted with aesKey before encoding. postFile writes a
 * multipart body holding the form fields plus one image file. Every call first refreshes the
 * shared proxy field through configureProxy, and adds an Authorization header whenever
 * AppConfig.authToken is set; decryptResponse reverses the gzip-and-encrypt step on response text.
 */
package com.lanviria.hotel.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.exception.BadNetworkException;
import com.lanviria.hotel.protocol.NameValue;
import com.lanviria.hotel.utility.CipherUtil;
import com.lanviria.hotel.utility.CodecUtil;
import com.lanviria.hotel.utility.DigestUtil;
import com.lanviria.hotel.utility.EncryptUtil;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.view.HotelApp;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.client.ClientProtocolException;

public final class HttpManager {
	/**
	 * Multipart delimiter; postFile writes it with a leading "--" between parts and with a
	 * trailing "--" to end the body, so it must not occur inside a field value or the image bytes.
	 */
	private static final String BOUNDARY = "------------------319831265358979362846";
	private static final String LINE_END = "\r\n";

	private static HttpManager instance;
	/**
	 * Read once when the class loads and reused for every encrypted request and by
	 * decryptResponse, so both directions use the same key.
	 */
	public static final String aesKey = EncryptUtil.getKey();

	/**
	 * Passed to SSLContext.init on every request; while it stays null, init uses the platform's
	 * default trust managers.
	 */
	static TrustManager[] trustManagers = null;
	static HostnameVerifier hostnameVerifier = new CheckingHostnameVerifier();

	/**
	 * Rewritten by configureProxy at the start of every request and postFile call, then read right
	 * after when the OkHttpClient is built; null means no explicit proxy.
	 */
	Proxy proxy;

	/**
	 * Creates one shared instance on first call and returns it afterwards, so the proxy field is
	 * shared by all callers.
	 */
	public static HttpManager getInstance() {
		if (null == instance) {
			instance = new HttpManager();
		}
		return instance;
	}

	public final HttpResponse get(String url, ArrayList<NameValue> nameValuePairs) {
		return request(url, nameValuePairs, null, "Get", false, false);
	}

	/**
	 * Shorthand that encrypts the JSON body without gzip, so the sent form carries no mode
	 * parameter.
	 */
	public final HttpResponse post(String url, String requestJson) {
		return post(url, requestJson, true, false);
	}

	public final HttpResponse post(String url, String requestJson, boolean encrypt, boolean gzip) {
		return request(url, null, requestJson, "Post", encrypt, gzip);
	}

	/**
	 * Returns a wrapped connection only for 2xx status codes; I/O failures become
	 * BadNetworkException, other status codes throw an Exception carrying a user-facing message,
	 * and everything leaves through sneakyThrow so the signature declares no checked exceptions.
	 */
	private HttpResponse request(String url, ArrayList<NameValue> params, String requestJson, String method, boolean encrypt, boolean gzip) {
		HttpResponse httpResponse;
		try {
			configureProxy();

			try {
				String uri = url;
				// With neither params nor a non-empty requestJson the URL is used as given and,
				// for POST, no body is written because requestJson stays empty.
				if (params != null || !TextUtils.isEmpty(requestJson)) {
					String oriParam = "";

					// Params take precedence over requestJson; get passes only params and post
					// passes only requestJson.
					if (params != null) {
						StringBuilder sb = new StringBuilder();
						for (NameValue nameValuePair : params) {
							String name = URLEncoder.encode(nameValuePair.getName(), "UTF-8");
							Object value = nameValuePair.getValue();
							// Names and values are URL-encoded and a null value becomes empty,
							// e.g. pairs a="b c" and d=null give "a=b+c&d=".
							value = value != null ? URLEncoder.encode(value.toString(), "UTF-8") : "";
							if (sb.length() > 0) {
								sb.append("&");
							}
							sb.append(name).append("=").append(value);
						}
						oriParam = sb.toString();
					} else if (!TextUtils.isEmpty(requestJson)) {
						oriParam = requestJson;
					}

					if (TextUtils.equals(method, "Get")) {
						uri = url.contains("?")
								? url + "&" + oriParam
								: url + "?" + oriParam;
						Logger.debug("Caller", StringUtils.concat("=====request http ", method, "========\n", url, "\n", oriParam));
					} else if ("Post".equalsIgnoreCase(method)) {
						Logger.debug("Caller", StringUtils.concat("=====request http ", method, "========\n", url,
								"\noriParam:", oriParam, "\nencrypt:", oriParam));

						StringBuilder entityStringBuilder = new StringBuilder();

						// The millisecond timestamp is sent as time and also mixed into the sign,
						// so each request signs a different input.
						String time = String.valueOf(System.currentTimeMillis());
						String encryptData = oriParam;
						// Empty payloads skip encryption, leaving encryptData empty so no data
						// field is sent; with gzip the text is compressed before encryption, and
						// the cipher output is turned into a string through CodecUtil.encode.
						if (encrypt && !TextUtils.isEmpty(oriParam)) {
							if (gzip) {
								encryptData = new String(CodecUtil.encode(CipherUtil.encrypt(StringUtils.gzip(oriParam), aesKey)));
							} else {
								encryptData = new String(CodecUtil.encode(CipherUtil.encrypt(oriParam.getBytes(), aesKey)));
							}
						}

						// The sign covers the exact data string that is sent, before URL encoding,
						// so changing the payload, the time or the suffix changes it.
						String sign = DigestUtil.hash(StringUtils.concat(encryptData, time, "happycity"));

						// Keeps only the five characters at indices 5 to 9 of the hash; the hash
						// string must be at least ten characters long or substring throws.
						sign = sign.substring(5, 10);

						entityStringBuilder.append("time=").append(time).append("&sign=").append(sign);
						if (!TextUtils.isEmpty(encryptData)) {
							entityStringBuilder.append("&data=").append(URLEncoder.encode(encryptData, "UTF-8"));
						}

						// mode tells the server how to read data: plain when not encrypted,
						// gzip_encrypt when encrypted and compressed, and no mode parameter for
						// encryption alone.
						if (!encrypt) {
							entityStringBuilder.append("&mode=plain");
						} else if (encrypt && gzip) {
							entityStringBuilder.append("&mode=gzip_encrypt");
						}

						// The form body replaces requestJson, so the write below sends time, sign,
						// data and mode rather than the original JSON.
						requestJson = entityStringBuilder.toString();

						Logger.debug("Caller", StringUtils.concat("=====request http ", method, "========\n",
								url, "\nencrypt:", requestJson));
					}
				}

				URL u = new URL(uri);

				// A new client is built per request so it picks up the proxy just chosen by
				// configureProxy.
				OkHttpClient client = new OkHttpClient();
				client.setProxy(proxy);

				try {
					SSLContext context = SSLContext.getInstance("TLS");
					context.init(null, trustManagers, new SecureRandom());
					client.setHostnameVerifier(hostnameVerifier);
					client.setSslSocketFactory(context.getSocketFactory());
				} catch (Exception e) {
				}

				HttpURLConnection connection = new OkUrlFactory(client).open(u);

				// Only the exact string "Post" switches to POST with output enabled; anything else
				// stays a GET.
				if (TextUtils.equals("Post", method)) {
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
				}

				connection.setConnectTimeout(30 * 1000);
				connection.setReadTimeout(50 * 1000);
				connection.setDoInput(true);
				// gzip压缩
				connection.setRequestProperty("Accept-Encoding", "gzip");
				connection.setUseCaches(false);

				if (!TextUtils.isEmpty(AppConfig.authToken)) {
					connection.setRequestProperty("Authorization", AppConfig.authToken);
				}

				// The body is written and its stream closed before connect and getResponseCode,
				// since request output must be finished before the response is read.
				if (TextUtils.equals("Post", method)) {
					if (!TextUtils.isEmpty(requestJson)) {
						OutputStream out = connection.getOutputStream();
						// 缓存字符串
						BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
						// 写内容
						bw.write(requestJson);
						// 刷新
						bw.flush();
						// 关闭
						bw.close();
						// 关闭数据流
						out.close();
					}
				}

				connection.connect();

				int responseCode = connection.getResponseCode();

				Logger.debug("Caller", StringUtils.concat(url, ":", connection.getResponseCode()));

				// Any status outside 200-299 becomes an Exception here and is rethrown by the
				// generic catch below.
				if (responseCode >= 200 && responseCode < 300) {
					httpResponse = new HttpResponse(connection);
				} else {
					throw new Exception("服务器有问题,请稍后重试~");
				}
			} catch (ClientProtocolException e) {
				throw new BadNetworkException();
			} catch (IOException e) {
				Logger.debug("Caller", e.toString());
				throw new BadNetworkException();
			} catch (Exception e) {
				Logger.debug("Caller", e.toString());
				throw e;
			}

		} catch (Throwable t) {
			// Rethrows the original Throwable with its type intact while the method still needs no
			// throws clause.
			throw sneakyThrow(t);
		}

		return httpResponse;
	}

	/**
	 * Unlike request, the status code is only logged, so a non-2xx reply is still returned as an
	 * HttpResponse; nameValuePairs must not be null, and entries with null values are skipped.
	 */
	public final HttpResponse postFile(String url, ArrayList<NameValue> nameValuePairs, String field, String path, String mimeType) throws IOException {
		Logger.debug("Caller -- postFile", url);
		Logger.debug("Caller -- postFile -- path:", path);

		configureProxy();
		URL u = new URL(url);

		OkHttpClient client = new OkHttpClient();
		client.setProxy(proxy);

		HttpURLConnection connection = new OkUrlFactory(client).open(u);

		connection.setConnectTimeout(30 * 1000);
		connection.setReadTimeout(50 * 1000);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Accept-Encoding", "gzip");
		connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

		if (!TextUtils.isEmpty(AppConfig.authToken)) {
			connection.setRequestProperty("Authorization", AppConfig.authToken);
		}

		StringBuilder strBuilder;

		DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

		// Opening delimiter; each field part below then ends with CRLF and the next delimiter.
		dos.writeBytes("--" + BOUNDARY + LINE_END);

		strBuilder = new StringBuilder();
		for (NameValue p : nameValuePairs) {
			if (p.getValue() != null) {
				strBuilder.append("Content-Disposition: form-data; name=\"" + p.getName() + "\"").append(LINE_END);
				strBuilder.append(LINE_END);
				strBuilder.append(p.getValue());
				strBuilder.append(LINE_END).append("--" + BOUNDARY).append(LINE_END);
			}
		}
		dos.write(strBuilder.toString().getBytes());

		// The file part and the closing delimiter are written only when path is non-empty; field
		// defaults to pic and mimeType to image/png.
		if (!TextUtils.isEmpty(path)) {
			if (TextUtils.isEmpty(field)) {
				field = "pic";
			}
			if (TextUtils.isEmpty(mimeType)) {
				mimeType = "image/png";
			}
			dos.writeBytes("Content-Disposition: form-data; name=\"" + field + "\";filename=\"" + path + "\"" + LINE_END);
			dos.writeBytes("Content-Type: " + mimeType + LINE_END);
			dos.writeBytes(LINE_END);
			// The uploaded bytes are what StringUtils.compressImage returns for the loaded image
			// with argument 80, not the raw file, and path itself is sent as the filename.
			byte[] bytes = StringUtils.compressImage(StringUtils.loadImage(path), 80);
			Logger.debug("Caller -- postFile -- pic length:", bytes.length + "");
			dos.write(bytes, 0, bytes.length);

			dos.writeBytes(LINE_END);
			dos.writeBytes("--");
			dos.writeBytes(BOUNDARY);
			dos.writeBytes(LINE_END);
			// The trailing "--" after the boundary marks the end of the multipart body.
			dos.writeBytes("--" + BOUNDARY + "--" + LINE_END);
		}

		dos.flush();
		dos.close();

		Logger.debug("UPLOAD FILE CODE:", String.valueOf(connection.getResponseCode()));
		return new HttpResponse(connection);
	}

	/**
	 * Resets proxy to null, then sets an HTTP proxy only when the active network is available and
	 * mobile and the system reports a default proxy host; Wi-Fi or no network leaves it null.
	 */
	private void configureProxy() {
		proxy = null;
		ConnectivityManager manager = (ConnectivityManager) HotelApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {
			if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String host = android.net.Proxy.getDefaultHost();
				int port = android.net.Proxy.getDefaultPort();
				if (host != null) {
					InetSocketAddress sa = new InetSocketAddress(host, port);
					proxy = new Proxy(Proxy.Type.HTTP, sa);
				}
			}
		}
	}

	/**
	 * Expects text that CodecUtil can decode and whose decrypted bytes are gzip data; if any step
	 * fails, the error is logged and the input is returned unchanged, so the result alone cannot
	 * tell a failed decrypt from plain text.
	 */
	public static String decryptResponse(String result) {
		try {
			byte[] decrypted = CipherUtil.decrypt(CodecUtil.decode(result), HttpManager.aesKey);
			String plain = StringUtils.readStream(new GZIPInputStream(new ByteArrayInputStream(decrypted)));
			Logger.debug("Caller", "============解密===========\n" + plain);
			result = plain;
		} catch (Exception e) {
			Logger.error("Caller", "decryptHttpRes() ==== 解密失败====");
		}
		return result;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
