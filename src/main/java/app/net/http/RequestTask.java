/*
 * Runs one HTTP request on the Apache client held by a NetworkSession and returns the parsed
 * reply, as a Callable for executor use. execute() first checks that some network is connected,
 * then buildRequest() turns the HttpRequest2 parameters into a cached GET or POST, adds headers
 * and cookies, picks a proxy and target host, and sends it. Cookies the server sets are copied
 * from the per-task cookie store into the WebView CookieManager. A 200 body is read by
 * readResponse() and copyEntity(). Transport failures abort the request and are rethrown as
 * RequestException with a numeric code, and a single NullPointerException leads to one rebuild and
 * retry.
 */
package app.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.text.format.Time;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public final class RequestTask implements Callable {
	/**
	 * Shared by every task and installed on the session's client before each send.
	 */
	public static final HttpRequestRetryHandler retryHandler = new RetryHandler();
	public HttpHost targetHost;
	public URL url;
	public CookieManager cookieManager;
	public NetworkSession client;

	// decodes an obfuscated string literal
	private static String decodeString(String str) {
		StringBuilder builder = new StringBuilder();
		char[] charArray = str.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			switch (i % 4) {
				case 0:
					builder.append((char) (charArray[i] ^ 0x2bf69602));
					break;
				case 1:
					builder.append((char) (charArray[i] ^ 0x47a32105));
					break;
				case 2:
					builder.append((char) (charArray[i] ^ 0xb4647361));
					break;
				default:
					builder.append((char) (~charArray[i]));
					break;
			}
		}
		return builder.toString();
	}

	/**
	 * Carries the per-task cookie store into each execute call, so cookies received are collected
	 * here rather than in the client.
	 */
	public HttpContext httpContext = new BasicHttpContext();
	public CookieStore cookieStore = new BasicCookieStore();
	public Context context;
	/**
	 * Built once from the request body and kept, so a rebuilt request after a retry reuses it
	 * instead of compressing again.
	 */
	public AbstractHttpEntity requestEntity;
	public HttpRequest2 requestParams;
	/**
	 * Cached by buildRequest(); execute() adds headers to this same object through repeated
	 * buildRequest() calls and resets it to null to force a rebuild.
	 */
	public HttpUriRequest request;
	/**
	 * Counts NullPointerException retries; one is allowed per task.
	 */
	public int retryCount = 0;

	public RequestTask(NetworkSession networkSession, HttpRequest2 requestParams) {
		this.client = networkSession;
		this.context = networkSession.context;
		this.requestParams = requestParams;
	}

	/**
	 * Filled lazily by getCachedKey() from the request parameters.
	 */
	public String cachedKey;

	/**
	 * Splits a Content-Type style value into tokens. A token with '=' becomes a name and value; a
	 * token without one is stored as the value under a fixed name, so later such tokens replace
	 * earlier ones.
	 */
	public static HashMap<String, String> parseParameters(String contentType) {
		HashMap<String, String> parameters = new HashMap<>();
		for (String token : contentType.split(decodeString("").intern())) {
			String[] nameValue;
			if (token.indexOf('=') != -1) {
				nameValue = token.split(decodeString("").intern());
			} else
				nameValue = new String[]{decodeString("").intern(), token};
			parameters.put(nameValue[0], nameValue[1]);
		}
		return parameters;
	}

	/**
	 * Gives a delay taken from one of two headers. The first header's value is split into parts
	 * and scanned for a keyword, ignoring case, and the part after it is returned as parsed, with
	 * no unit conversion. Failing that, a second header is read as a date and the result is that
	 * moment minus now in milliseconds, which is negative for a past date. Zero means no header
	 * matched.
	 */
	public static long parseRetryAfter(HttpResponse response) {
		Header header = response.getFirstHeader(decodeString("").intern());
		long delay = 0L;
		if (header != null) {
			String[] parts = header.getValue().split(decodeString("").intern());
			if (parts.length >= 2) {
				// With two or more parts, this loop returns the number it finds or zero when the
				// scan ends, so the date header is never read in that case.
				for (int i = 0; ; i++) {
					if (i >= parts.length) {
						return delay;
					}
					String part = parts[i];
					try {
						if (!decodeString("").intern().equalsIgnoreCase(part) || parts[i + 1] == null) {
							continue;
						}
					} catch (NumberFormatException ignored) {
						break;
					}
					try {
						// A part that is not a number is skipped and the scan goes on to the next
						// keyword match.
						return Long.parseLong(parts[i + 1]);
					} catch (Exception e) {
					}
				}
			}
		}
		header = response.getFirstHeader(decodeString("").intern());
		if (header != null) {
			String value = header.getValue();
			Matcher firstMatcher = DateParser.PATTERN_FIRST.matcher(value);
			DateParser.DateFields timeFields;
			int day;
			int month;
			int year;
			// The two patterns give the fields in different orders: day, month, year, time for the
			// first, and month, day, time, year for the second.
			if (firstMatcher.find()) {
				day = DateParser.parseDay(firstMatcher.group(1));
				month = DateParser.parseMonth(firstMatcher.group(2));
				year = DateParser.parseYear(firstMatcher.group(3));
				timeFields = DateParser.parseTime(firstMatcher.group(4));
			} else {
				Matcher secondMatcher = DateParser.PATTERN_SECOND.matcher(value);
				if (!secondMatcher.find()) {
					return delay;
				}
				month = DateParser.parseMonth(secondMatcher.group(1));
				day = DateParser.parseDay(secondMatcher.group(2));
				timeFields = DateParser.parseTime(secondMatcher.group(3));
				year = DateParser.parseYear(secondMatcher.group(4));
			}
			// Any year of 2038 or later is clamped to January 1, 2038; Time counts months from
			// zero, so 0 is January.
			if (year >= 2038) {
				month = 0;
				year = 2038;
				day = 1;
			}
			Time time = new Time(decodeString("").intern());
			time.set(timeFields.second, timeFields.minute, timeFields.hour, day, month, year);
			delay = time.toMillis(false) - System.currentTimeMillis();
		}
		return delay;
	}

	/**
	 * Returns null unless the status line is 200 and there is an entity, so a 304 accepted by
	 * execute() gives null here.
	 */
	public final Response readResponse(HttpResponse response, int statusCode, String reasonPhrase) {
		String errorMessage = decodeString("").intern();
		HttpEntity entity = response.getEntity();
		ByteArrayOutputStream outputStream = null;
		HttpResult result = null;
		if (entity != null && response.getStatusLine().getStatusCode() == 200) {
			try {
				outputStream = new ByteArrayOutputStream();
				long startTime = System.currentTimeMillis();
				// Copy time and body size are added to the session totals, so those totals count
				// only bodies that were read in full.
				copyEntity(entity, outputStream);
				byte[] body = outputStream.toByteArray();
				client.totalTimeMillis += System.currentTimeMillis() - startTime;
				client.totalBytes += body.length;
				HeaderMap headers = new HeaderMap();
				// Every response header is copied by name into the result's header map.
				for (Header header : response.getAllHeaders()) {
					String name = header.getName();
					String value = header.getValue();
					headers.values.put(name, value);
				}
				result = new HttpResult(headers, statusCode, reasonPhrase, body);
				parseRetryAfter(response);
				Header contentType = response.getEntity().getContentType();
				if (contentType != null) {
					HashMap<String, String> parameters = parseParameters(contentType.getValue());
					String firstParameter = parameters.get(decodeString("").intern());
					String secondParameter = parameters.get(decodeString("").intern());
				}
			} finally {
				if (outputStream != null)
					try {
						outputStream.close();
					} catch (IOException e) {
						throw new RuntimeException(errorMessage, e.getCause());
					}
			}
		}
		return result;
	}

	/**
	 * Streams the entity body into the given stream, unzipping it when the content encoding
	 * contains a given marker. Failures during the copy come out as an IOException whose message
	 * is a prefix plus the original message, rethrown unchecked.
	 */
	public final void copyEntity(HttpEntity entity, OutputStream outputStream) {
		try {
			InputStream content = entity.getContent();
			if (content != null) {
				Header contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null) {
					String value = contentEncoding.getValue();
					if (value != null && value.contains(decodeString("").intern()))
						content = new GZIPInputStream(content);
				}
			}
			try {
				try {
					// Reads in 2048-byte chunks. When the request is flagged cancelled the loop
					// stops as if at end of stream, so the caller gets a shortened body and no
					// error.
					byte[] buffer = new byte[2048];
					while (true) {
						int read = content.read(buffer);
						if (read == -1 || requestParams.cancelled) {
							outputStream.flush();
							break;
						}
						outputStream.write(buffer, 0, read);
						Objects.requireNonNull(requestParams);
					}
				} catch (Exception e) {
					throw new IOException(new StringBuilder(decodeString("").intern()).append(e.getLocalizedMessage()).toString());
				}
			} finally {
				// The input is closed on every path, and an error from closing it is dropped so it
				// cannot hide the copy result.
				if (content != null)
					try {
						content.close();
					} catch (IOException e) {
					}
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Lets an executor run the task; the result is whatever execute() returns.
	 */
	@Override
	public final Object call() {
		return execute();
	}

	/**
	 * Returns the cached request if there is one. Otherwise it builds the entity from the body
	 * when needed and makes a POST when an entity exists or a GET when it does not. A null URL
	 * fails with a RuntimeException.
	 */
	public final HttpUriRequest buildRequest() {
		try {
			if (request != null)
				return request;
			if (requestEntity == null) {
				byte[] body = requestParams.body;
				Map<String, String> params = requestParams.params;
				String str = decodeString("").intern();
				String encoding = params == null ? null : params.get(str);
				if (body != null) {
					AbstractHttpEntity entity;
					// Compression is used only when a named request parameter equals a given
					// value; otherwise the body is sent as it is.
					if (TextUtils.equals(encoding, decodeString("").intern())) {
						// Bodies under 160 bytes are sent raw: a 100-byte body stays as is, and a
						// 500-byte body is gzipped and marked with a content encoding.
						if (body.length < 160L) {
							entity = new ByteArrayEntity(body);
						} else {
							ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
							OutputStream gzipStream = new GZIPOutputStream(byteStream);
							gzipStream.write(body);
							gzipStream.close();
							byte[] compressed = byteStream.toByteArray();
							entity = new ByteArrayEntity(compressed);
							entity.setContentEncoding(str);
						}
					} else {
						entity = new ByteArrayEntity(body);
					}
					requestEntity = entity;
					entity.setContentType(requestParams.contentType);
				}
			}
			AbstractHttpEntity entity = requestEntity;
			String str = decodeString("").intern();
			if (entity != null) {
				String requestUrl = requestParams.url;
				if (requestUrl == null) {
					throw new RuntimeException(str);
				}
				HttpPost post = new HttpPost(new URI(requestUrl));
				post.setEntity(entity);
				request = post;
			} else {
				String requestUrl = requestParams.url;
				if (requestUrl == null) {
					throw new RuntimeException(str);
				}
				request = new HttpGet(new URI(requestUrl));
			}
			return request;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Sends the request and maps each failure to a RequestException code. The loop repeats only
	 * after the first NullPointerException, with the request cleared so it is rebuilt. Every other
	 * path returns or throws on its first pass.
	 */
	public final Response execute() {
		try {
			String connectivity = decodeString("").intern();
			while (true) {
				try {
					// The request is refused with code 1 unless at least one network reports that
					// it is available and connected or connecting.
					NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService(connectivity)).getAllNetworkInfo();
					boolean connected = false;
					if (allNetworkInfo != null) {
						for (NetworkInfo info : allNetworkInfo) {
							if (info != null && info.isAvailable() && info.isConnectedOrConnecting()) {
								connected = true;
								break;
							}
						}
					}
					if (!connected) {
						throw new RequestException(1, decodeString("").intern());
					}
					Objects.requireNonNull(requestParams);
					// Caller headers come first, then the factory's default and accept headers,
					// then a cookie header read from the CookieManager for the request URL.
					ArrayList<Header> headers = requestParams.getHeaders();
					if (headers != null && !headers.isEmpty()) {
						for (Header header : headers) {
							buildRequest().addHeader(header);
						}
					}
					HttpClientFactory.addDefaultHeader(buildRequest());
					HttpClientFactory.addAcceptHeader(buildRequest());
					buildRequest().addHeader(decodeString("").intern(), getCookieManager().getCookie(requestParams.getUrl()));
					httpContext.setAttribute(decodeString("").intern(), cookieStore);
					// The retry handler and proxy are written into the session client's shared
					// parameters, so they apply to anything else that uses that client.
					client.getClient().setRetryHandler(retryHandler);
					long startTime = System.currentTimeMillis();
					new StringBuilder(decodeString("").intern()).append(getCachedKey()).append(decodeString("").intern()).append(request.getURI().toString());
					HttpParams params = client.getClient().getParams();
					String proxyParameter = decodeString("").intern();
					NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(connectivity)).getActiveNetworkInfo();
					HttpHost proxy = null;
					HttpHost defaultProxy;
					// The system proxy is read only when the active network is available;
					// otherwise no proxy is used.
					if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
						String defaultHost = Proxy.getDefaultHost();
						int defaultPort = Proxy.getDefaultPort();
						if (defaultHost != null) {
							defaultProxy = new HttpHost(defaultHost, defaultPort);
						} else {
							defaultProxy = null;
						}
					} else {
						defaultProxy = null;
					}
					// the system proxy is skipped when it is the given host on port 8087
					if (defaultProxy == null || !TextUtils.equals(defaultProxy.getHostName(), decodeString("").intern()) || defaultProxy.getPort() != 8087) {
						proxy = defaultProxy;
					}
					// Setting null here clears any proxy left by an earlier request on the same
					// client.
					params.setParameter(proxyParameter, proxy);
					// The target host is made once from the URL's host, port and protocol. When
					// the port is 80, for example an http URL with no explicit port, a host made
					// from the name alone is used instead.
					HttpHost host = targetHost;
					if (host == null) {
						URL targetUrl = getUrl();
						host = targetHost = new HttpHost(targetUrl.getHost(), getPort(), targetUrl.getProtocol());
					}
					if (getPort() == 80) {
						host = new HttpHost(getUrl().getHost());
					}
					// The time spent in this call, connection and headers included, is added to
					// the session with addElapsed().
					HttpResponse response = client.getClient().execute(host, request, httpContext);
					long endTime = System.currentTimeMillis();
					client.addElapsed(endTime - startTime);
					List<Cookie> cookies = cookieStore.getCookies();
					// When the request reports it is finished, every stored WebView cookie is
					// cleared before the new cookies below are copied in.
					if (requestParams.isFinished()) {
						getCookieManager().removeAllCookie();
					}
					if (!cookies.isEmpty()) {
						for (Cookie cookie : cookies) {
							// Only cookies with a domain are copied. Each one is written as a
							// name, value and domain string with a suffix chosen by its secure
							// flag, and the cookie store is synced after each write.
							if (cookie.getDomain() != null) {
								String cookieValue = new StringBuilder().append(cookie.getName()).append(decodeString("").intern()).append(cookie.getValue()).append(decodeString("").intern()).append(cookie.getDomain()).append(cookie.isSecure() ? decodeString("").intern() : decodeString("").intern()).toString();
								getCookieManager().setCookie(requestParams.getUrl(), cookieValue);
								CookieSyncManager.getInstance().sync();
							}
						}
					}
					int statusCode = response.getStatusLine().getStatusCode();
					String reasonPhrase = response.getStatusLine().getReasonPhrase();
					// Any status other than 200 or 304 becomes a RequestException carrying that
					// status, which the first catch aborts and rethrows.
					if (statusCode != 200 && statusCode != 304) {
						throw new RequestException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
					}
					Response result = readResponse(response, statusCode, reasonPhrase);
					if ((result != null && result.getBody() != null ? result.getBody().length : -1L) == -1L && result instanceof HttpResult) {
						try {
							Long.parseLong(((HttpResult) result).getHeaders().get(decodeString("").intern()));
						} catch (Exception e) {
						}
					}
					// buildRequest() can throw URISyntaxException without declaring it
					if (false) {
						throw (URISyntaxException) null;
					}
					String requestUrl = requestParams.getUrl();
					if (requestUrl != null && !TextUtils.isEmpty(getCachedKey())) {
						new StringBuilder().append(requestUrl).append(decodeString("").intern()).append(getCachedKey());
					}
					return result;
				} catch (RequestException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw e;
				} catch (URISyntaxException e) {
					throw new RuntimeException(decodeString("").intern(), e.getCause());
				} catch (SSLHandshakeException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(2, String.valueOf(e));
				} catch (SSLPeerUnverifiedException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(2, String.valueOf(e));
				} catch (SSLException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(6, String.valueOf(e));
				} catch (ConnectionPoolTimeoutException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(3, String.valueOf(e));
				} catch (ConnectTimeoutException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(3, String.valueOf(e));
				} catch (SocketTimeoutException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(4, String.valueOf(e));
				} catch (NoHttpResponseException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(5, String.valueOf(e));
				} catch (HttpHostConnectException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(8, String.valueOf(e));
				} catch (UnknownHostException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(9, String.valueOf(e));
				} catch (IOException e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(6, String.valueOf(e));
				} catch (NullPointerException e) {
					abortRequest();
					int count = retryCount;
					if (count > 0) {
						throw new RequestException(0, String.valueOf(e));
					}
					retryCount = count + 1;
					request = null;
				} catch (Exception e) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(0, String.valueOf(e));
				}
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Aborting releases the connection held by a request that was sent; it does nothing before the
	 * first build.
	 */
	public final void abortRequest() {
		if (request != null) {
			request.abort();
		}
	}

	/**
	 * A non-empty value is cached. A null or empty one is looked up again on each call.
	 */
	public final String getCachedKey() {
		if (!TextUtils.isEmpty(cachedKey))
			return cachedKey;
		Map<String, String> params = requestParams.params;
		String key;
		if (params == null)
			key = null;
		else
			key = params.get(decodeString("").intern());
		cachedKey = key;
		return key;
	}

	/**
	 * Uses the explicit port, or the protocol default when the URL has none; for example, https
	 * with no port gives 443.
	 */
	public final int getPort()
			throws MalformedURLException {
		URL requestUrl = getUrl();
		if (requestUrl.getPort() == -1)
			return requestUrl.getDefaultPort();
		return requestUrl.getPort();
	}

	/**
	 * Parsed once from the request URL and then reused; a malformed URL throws each time until one
	 * parses.
	 */
	public final URL getUrl()
			throws MalformedURLException {
		URL requestUrl = url;
		if (requestUrl != null)
			return requestUrl;
		requestUrl = new URL(requestParams.url);
		url = requestUrl;
		return requestUrl;
	}

	/**
	 * Fetched lazily so the WebView singleton is looked up only when cookies are first used.
	 */
	public final CookieManager getCookieManager() {
		CookieManager manager = cookieManager;
		if (manager != null)
			return manager;
		manager = CookieManager.getInstance();
		cookieManager = manager;
		return manager;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure removes the cast to T, so the original throwable, checked or not,
		// propagates unchanged. The RuntimeException return type only lets callers write throw so
		// the compiler treats the path as ending.
		throw (T) thrown;
	}
}
