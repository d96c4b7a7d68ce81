/*
 * Fetches URLs over HTTP or HTTPS and returns the bodies as bytes or decoded strings. fetchBytes
 * opens a connection and sets fixed headers, caller headers and cookies from a class-wide
 * CookieManager. It then optionally POSTs data, reads the body, and inflates or gunzips it
 * according to Content-Encoding, retrying on timeouts and I/O errors and raising ParserException
 * on final failure. fetchString decodes the bytes with a given charset and, in debug mode, appends
 * each response to a daily file; fetchPage is the plain UTF-8 GET path used by parsers. HTTPS
 * connections get a TLS context backed by SystemTrustManager.
 */
package com.telnevel.videoparser;

import com.android.libs.common.BaseSetting;
import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.net.BaseWebApi;
import com.android.libs.net.CookieManager;
import com.android.libs.utils.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 网络文本内容或二进制数据抓取器
 *
 */
public class WebPageFetcher {
	/**
	 * Static and shared by every instance, so cookies stored by one fetcher are sent by all
	 * others; it is created in the static initializer.
	 */
	private static CookieManager cookieManager;
	/**
	 * Default agent used by fetchPage; setUserAgent replaces it.
	 */
	private String userAgent;

	public WebPageFetcher() {
		super();
		this.userAgent = "Dalvik/1.6.0 (Linux; U; Android 4.2.2; MiBOX1S Build/CADEV)";
	}

	/**
	 * 抓取数据的实际实现代码
	 */
	private byte[] fetchBytes(final String urlString, final String userAgent,
							  final HashMap<String, String> headers, byte[] postData,
							  boolean getCookieData) throws ParserException {
		// Rejected before the retry loop, so a null or empty URL never opens a connection.
		if (urlString == null || urlString.length() == 0) {
			throw new ParserException(ErrorCode.kInvalidURLFormat, "input url null");
		}
		// Retryable failures increment retryCount, and the catch gives up once it reaches 5, so at
		// most six attempts are made: retryCount 0 through 5.
		final int MAX_RETRY = 5;
		int errorCode = ErrorCode.kSuccess;
		int retryCount = 0;
		String errorMessage = null;

		byte[] outputBytes = null;
		// Each pass builds a fresh URL and connection; malformed URLs and openConnection failures
		// break out at once without retrying.
		while (true) {
			URL webPageUrl;
			try {
				webPageUrl = new URL(urlString);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				errorCode = ErrorCode.kInvalidURLFormat;
				errorMessage = e.getMessage();
				break;
			}
			HttpURLConnection connection;
			try {
				connection = (HttpURLConnection) webPageUrl.openConnection();
			} catch (IOException e) {
				e.printStackTrace();
				errorCode = ErrorCode.kNetworkIOFailed;
				errorMessage = e.getMessage();
				break;
			}
			if (userAgent != null && userAgent.length() > 0) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			try {
				// If the TLS context cannot be built, the exception is only printed and the
				// connection keeps its default socket factory.
				if (connection instanceof javax.net.ssl.HttpsURLConnection) {
					TrustManager trustManager = new SystemTrustManager(this);
					TrustManager[] trustManagers = new TrustManager[1];
					trustManagers[0] = trustManager;
					SSLContext sslContext;
					try {
						sslContext = SSLContext.getInstance("TLS");
						sslContext.init(null, // No KeyManager required
								trustManagers, new SecureRandom());
						((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (java.lang.NoClassDefFoundError e) {
			}
			connection.setRequestProperty("Version", "HTTP/1.1");
			connection.setRequestProperty("Accept", "*/*");
			// Only deflate is advertised, yet a gzip-encoded body is still handled below.
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "GB2312,utf-8");
			connection.setRequestProperty("Connection", "keep-alive");
			// A read that stalls past 10 s surfaces as SocketTimeoutException and is retried.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// set custom headers
			if (headers != null && headers.size() > 0) {
				Set<Map.Entry<String, String>> entrySet = headers.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}

			}

			try {
				// Cookie mode connects only to harvest Set-Cookie headers, then recurses with
				// getCookieData false for the real fetch; the recursion starts a fresh retry
				// budget, and the finally block still disconnects this first connection.
				if (getCookieData) {
					connection.connect();
					// 分析设置Cookie
					cookieManager.storeCookies(connection);
					connection.disconnect();
					// reconnect, this time fetching the content instead of only the cookies
					return fetchBytes(urlString, userAgent, headers, postData, false);
				}

				cookieManager.setCookies(connection);
				// Only a non-empty postData switches to POST with an explicit Content-Length; an
				// empty array is sent as GET.
				if (postData != null && postData.length > 0) {
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Length",
							String.valueOf(postData.length));
					connection.setDoOutput(true);
					OutputStream postOutStream = connection.getOutputStream();
					postOutStream.write(postData);
					postOutStream.flush();
					postOutStream.close();
				} else {
					connection.setRequestMethod("GET");
				}
				InputStream webDataStream = new BufferedInputStream(connection.getInputStream());
				String contentEncoding = connection.getContentEncoding();
				ByteArrayOutputStream outputStream;
				// Pre-sizes the buffer when the server declares a length; an unknown length is
				// reported as -1 and falls back to the default size.
				if (connection.getContentLength() > 0) {
					outputStream = new ByteArrayOutputStream(connection.getContentLength());
				} else {
					outputStream = new ByteArrayOutputStream();
				}
				byte[] buffer = new byte[1024];// 1k
				int length = 0;
				while ((length = webDataStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}
				webDataStream.close();

				// Only a non-empty body counts as success; zero bytes ends with kZeroContent and
				// is not retried.
				if (outputStream.size() > 0) {
					if (contentEncoding != null
							&& contentEncoding.toLowerCase().contains("deflate")) {
						// 需要解压缩
						byte[] compressed = outputStream.toByteArray();
						// Both decompression helpers return the input unchanged when decompression
						// fails or yields nothing, so a mislabeled body comes back as received.
						outputBytes = inflate(compressed, compressed.length);
					} else if (contentEncoding != null
							&& contentEncoding.toLowerCase().contains("gzip")) {
						// 需要解压缩
						byte[] compressed = outputStream.toByteArray();
						outputBytes = gunzip(compressed, compressed.length);

					} else {
						outputBytes = outputStream.toByteArray();
					}
					// 返回
					outputStream.close();
					break;
				}
				outputStream.close();
				errorCode = ErrorCode.kZeroContent;
				errorMessage = "recieve zero bytes";
				break;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				if (retryCount >= MAX_RETRY) {
					errorCode = ErrorCode.kNetworkIOFailed;
					errorMessage = e.getMessage();
					break;
				}
				// 重连
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				errorCode = ErrorCode.kNetworkFileNotFound;
				errorMessage = e.getMessage();
				// 404错误
				break;
			} catch (IOException e) {
				e.printStackTrace();
				if (retryCount >= MAX_RETRY) {
					errorCode = ErrorCode.kNetworkIOFailed;
					errorMessage = e.getMessage();
					break;
				}
				// 重连
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
				if (retryCount >= MAX_RETRY) {
					errorCode = ErrorCode.kJavaException;
					errorMessage = e.getMessage();
					break;
				}
				// 重连
			} catch (Exception e) {
				e.printStackTrace();
				if (retryCount >= MAX_RETRY) {
					errorCode = ErrorCode.kJavaException;
					errorMessage = e.getMessage();
					break;
				}
				// 重连
			} finally {
				// Runs on every path, including the success break and the cookie-mode recursive
				// return.
				connection.disconnect();
			}
			retryCount++;
			if (retryCount > MAX_RETRY) {
				break;
			}
		}

		// errorCode stays kSuccess only on the break after a non-empty body, so outputBytes is
		// non-null whenever it is returned.
		if (errorCode != ErrorCode.kSuccess) {
			throw new ParserException(errorCode, errorMessage);
		} else {
			return outputBytes;
		}
	}

	/**
	 * 抓取网页内容
	 *
	 * @param urlString  网址
	 * @param userAgent  假冒用户代理
	 * @param fakeHeaders 附加头数据
	 * @param postData   提交的字节数组
	 * @param encode	 编码
	 * @param first  	  抓取策略，true，表示只要cookie，抓一次，然后再正式抓取内容，false，直接抓取内容
	 */
	public final String fetchString(final String urlString,
									final String userAgent, final HashMap<String, String> fakeHeaders,
									final byte[] postData, final String encode, final boolean first)
			throws ParserException {
		// With first set, fetchBytes makes a cookie-only pass before fetching the content.
		byte[] srcBytes = fetchBytes(urlString, userAgent, fakeHeaders, postData, first);
		String srcContent = "";
		// Null or empty bytes leave the result as "", so callers can test emptiness instead of
		// null.
		if (srcBytes != null && srcBytes.length > 0) {
			srcContent = BaseWebApi.bytesToString(srcBytes, encode);
		}
		// A null result from the decoder is also normalised, so this method never returns null.
		if (srcContent == null) {
			srcContent = "";
		}

		// 保存输出结果
		if (VideoParserManager.isDebugEnabled()) {
			String tempPath = BaseSetting.getTempPath();
			SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd" );
			String nowStr = sdf.format(new Date());
			String filePath = StringUtil.combinePath(tempPath, nowStr + ".src");
			try {
				BufferedWriter outputStream = new BufferedWriter(new FileWriter(filePath, true));
				outputStream.append("\r\n" + "=====================================" + "\r\n");
				outputStream.append(String.format("url: %s", urlString));
				outputStream.append(srcContent);
				outputStream.append("\r\n" + "=====================================" + "\r\n");
				outputStream.close();
			} catch (IOException e) {

			}
		}
		return srcContent;
	}

	/**
	 * 设置缺省的浏览器代理名称
	 */
	public final void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Plain GET with no extra headers, the instance's user agent, UTF-8 decoding and no
	 * cookie-only pass.
	 */
	public final String fetchPage(String url) throws ParserException {
		return fetchString(url, this.userAgent, null, null, "utf-8", false);
	}

	/**
	 * Tries raw deflate data first, without a zlib header (nowrap true); a format error surfaces
	 * as IOException and triggers a second pass that expects a zlib header. Only the first
	 * zipLength bytes are read.
	 */
	private static byte[] inflate(byte[] zipBytes, final int zipLength) {
		ByteArrayOutputStream out = null;
		InflaterInputStream zin = null;
		byte[] unZipBytes = null;
		// 进行解压
		try {
			try {
				zin = new InflaterInputStream(new ByteArrayInputStream(zipBytes, 0, zipLength),
						new Inflater(true));
				byte[] buffer = new byte[1024];
				int length = 0;
				out = new ByteArrayOutputStream();
				while ((length = zin.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				unZipBytes = out.toByteArray();
			} catch (IOException rawDeflateError) {
				// 原始 deflate 失败时改用带 zlib 头的格式重试
				try {
					zin = new InflaterInputStream(new ByteArrayInputStream(zipBytes, 0, zipLength),
							new Inflater(false));
					byte[] buffer = new byte[1024];
					int length = 0;
					out = new ByteArrayOutputStream();
					while ((length = zin.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
					unZipBytes = out.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (zin != null) {
					zin.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A failed or empty decompression returns the original compressed bytes unchanged.
		if (unZipBytes != null && unZipBytes.length > 0) {
			zipBytes = unZipBytes;
		}
		return zipBytes;
	}

	/**
	 * Same contract as inflate for gzip data, but with a single attempt and no alternative format.
	 */
	private static byte[] gunzip(byte[] zipBytes, final int zipLength) {
		ByteArrayOutputStream out = null;
		byte[] unZipBytes = null;
		GZIPInputStream zin = null;
		// 进行解压
		try {
			try {
				zin = new GZIPInputStream(new ByteArrayInputStream(zipBytes, 0, zipLength));
				byte[] buffer = new byte[1024];
				int length = 0;
				out = new ByteArrayOutputStream();
				while ((length = zin.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				unZipBytes = out.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (zin != null) {
					zin.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (unZipBytes != null && unZipBytes.length > 0) {
			zipBytes = unZipBytes;
		}
		return zipBytes;
	}

	static {
		cookieManager = new CookieManager();
	}
}
