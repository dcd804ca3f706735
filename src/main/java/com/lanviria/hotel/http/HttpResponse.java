/*
 * Wraps an open HttpURLConnection and reads its body either as raw bytes or as text, which is
 * gunzipped when the response's Content-Encoding mentions gzip. Both readers keep the current
 * stream in a field and close it in finally, mapping IllegalStateException to ResponseException
 * and IOException to BadNetworkException.
 */
package com.lanviria.hotel.http;

import com.lanviria.hotel.http.exception.BadNetworkException;
import com.lanviria.hotel.http.exception.ResponseException;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public final class HttpResponse {
	HttpURLConnection connection;
	InputStream stream;

	public HttpResponse(HttpURLConnection connection) {
		this.connection = connection;
	}

	/**
	 * Copies the body in 1024-byte chunks until read returns -1; no gzip handling is done, so a
	 * compressed reply comes back still compressed.
	 */
	public final byte[] readBytes() throws BadNetworkException, ResponseException {
		try {
			stream = connection.getInputStream();
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			while ((count = stream.read(buf)) != -1) {
				byteArrayOutputStream.write(buf, 0, count);
			}

			return byteArrayOutputStream.toByteArray();
		} catch (final IllegalStateException e) {
			Logger.debug("Caller", e.toString());
			throw new ResponseException(e.getMessage(), e);
		} catch (final IOException e) {
			Logger.debug("Caller", e.toString());
			throw new BadNetworkException();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public final String readString() {
		try {
			stream = connection.getInputStream();
			// The requests ask for gzip, so the stream is wrapped only when the header says the
			// body is compressed; otherwise it is read as is.
			if (stream != null) {
				final String contentEncoding = connection.getContentEncoding();
				if (contentEncoding != null && contentEncoding.contains("gzip")) {
					stream = new GZIPInputStream(stream);
				}
			}

			if (stream != null) {
				String responseStr = StringUtils.readStream(stream);

				Logger.debug("Caller", "responseStr:" + responseStr);

				return responseStr;
			}
			return null;
		} catch (final IllegalStateException e) {
			Logger.debug("Caller", e.toString());
			// Lets ResponseException and BadNetworkException escape even though readString
			// declares no exceptions.
			throw sneakyThrow(new ResponseException(e.getMessage(), e));
		} catch (final IOException e) {
			Logger.debug("Caller", e.toString());
			throw sneakyThrow(new BadNetworkException());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
