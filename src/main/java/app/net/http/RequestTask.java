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

	public HttpContext httpContext = new BasicHttpContext();
	public CookieStore cookieStore = new BasicCookieStore();
	public Context context;
	public AbstractHttpEntity requestEntity;
	public HttpRequest2 requestParams;
	public HttpUriRequest request;
	public int retryCount = 0;

	public RequestTask(NetworkSession networkSession, HttpRequest2 requestParams) {
		this.client = networkSession;
		this.context = networkSession.context;
		this.requestParams = requestParams;
	}

	public String cachedKey;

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

	public static long parseRetryAfter(HttpResponse paramHttpResponse) {
		Header localHeader = paramHttpResponse.getFirstHeader(decodeString("").intern());
		long l = 0L;
		if (localHeader != null) {
			String[] arrayOfString = localHeader.getValue().split(decodeString("").intern());
			if (arrayOfString.length >= 2) {
				for (int i = 0; ; i++) {
					if (i >= arrayOfString.length) {
						return l;
					}
					String str1 = arrayOfString[i];
					try {
						if (!decodeString("").intern().equalsIgnoreCase(str1) || arrayOfString[i + 1] == null) {
							continue;
						}
					} catch (NumberFormatException localNumberFormatException) {
						break;
					}
					try {
						return Long.parseLong(arrayOfString[i + 1]);
					} catch (Exception localException) {
					}
				}
			}
		}
		localHeader = paramHttpResponse.getFirstHeader(decodeString("").intern());
		if (localHeader != null) {
			String str1 = localHeader.getValue();
			Matcher localMatcher = DateParser.PATTERN_FIRST.matcher(str1);
			DateParser.DateFields timeFields;
			int day;
			int month;
			int year;
			if (localMatcher.find()) {
				day = DateParser.parseDay(localMatcher.group(1));
				month = DateParser.parseMonth(localMatcher.group(2));
				year = DateParser.parseYear(localMatcher.group(3));
				timeFields = DateParser.parseTime(localMatcher.group(4));
			} else {
				Matcher secondMatcher = DateParser.PATTERN_SECOND.matcher(str1);
				if (!secondMatcher.find()) {
					return l;
				}
				month = DateParser.parseMonth(secondMatcher.group(1));
				day = DateParser.parseDay(secondMatcher.group(2));
				timeFields = DateParser.parseTime(secondMatcher.group(3));
				year = DateParser.parseYear(secondMatcher.group(4));
			}
			if (year >= 2038) {
				month = 0;
				year = 2038;
				day = 1;
			}
			Time localTime = new Time(decodeString("").intern());
			localTime.set(timeFields.second, timeFields.minute, timeFields.hour, day, month, year);
			l = localTime.toMillis(false) - System.currentTimeMillis();
		}
		return l;
	}

	public final Response readResponse(HttpResponse paramHttpResponse, int paramInt, String paramString) {
		String errorMessage = decodeString("").intern();
		String str2 = decodeString("").intern();
		new StringBuilder(str2).append(Thread.currentThread().getId());
		HttpEntity entity = paramHttpResponse.getEntity();
		ByteArrayOutputStream outputStream = null;
		HttpResult result = null;
		if (entity != null && paramHttpResponse.getStatusLine().getStatusCode() == 200) {
			String str3 = decodeString("").intern();
			new StringBuilder(str3).append(Thread.currentThread().getId());
			try {
				outputStream = new ByteArrayOutputStream();
				long startTime = System.currentTimeMillis();
				copyEntity(entity, outputStream);
				byte[] body = outputStream.toByteArray();
				client.totalTimeMillis += System.currentTimeMillis() - startTime;
				client.totalBytes += body.length;
				new StringBuilder(decodeString("").intern()).append(body.length);
				HeaderMap localHeaderMap = new HeaderMap();
				for (Header header : paramHttpResponse.getAllHeaders()) {
					String name = header.getName();
					String value = header.getValue();
					localHeaderMap.values.put(name, value);
				}
				result = new HttpResult(localHeaderMap, paramInt, paramString, body);
				parseRetryAfter(paramHttpResponse);
				Header contentType = paramHttpResponse.getEntity().getContentType();
				if (contentType != null) {
					HashMap<String, String> parameters = parseParameters(contentType.getValue());
					String firstParameter = parameters.get(decodeString("").intern());
					String secondParameter = parameters.get(decodeString("").intern());
				}
				System.currentTimeMillis();
			} finally {
				if (outputStream != null)
					try {
						outputStream.close();
					} catch (IOException localIOException) {
						throw new RuntimeException(errorMessage, localIOException.getCause());
					}
			}
		} else if (entity == null) {
			paramHttpResponse.getStatusLine().getStatusCode();
		}
		return result;
	}

	public final void copyEntity(HttpEntity paramHttpEntity, OutputStream paramOutputStream) {
		try {
			InputStream content = paramHttpEntity.getContent();
			if (content != null) {
				Header contentEncoding = paramHttpEntity.getContentEncoding();
				if (contentEncoding != null) {
					String value = contentEncoding.getValue();
					if (value != null && value.contains(decodeString("").intern()))
						content = new GZIPInputStream(content);
				}
			}
			paramHttpEntity.getContentLength();
			try {
				try {
					byte[] buffer = new byte[2048];
					while (true) {
						int read = content.read(buffer);
						if (read == -1 || requestParams.cancelled) {
							paramOutputStream.flush();
							break;
						}
						paramOutputStream.write(buffer, 0, read);
						Objects.requireNonNull(requestParams);
					}
				} catch (Exception localException) {
					localException.getCause();
					throw new IOException(new StringBuilder(decodeString("").intern()).append(localException.getLocalizedMessage()).toString());
				}
			} finally {
				if (content != null)
					try {
						content.close();
					} catch (IOException localIOException) {
					}
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public final Object call() {
		return execute();
	}

	public final HttpUriRequest buildRequest() {
		try {
			if (request != null)
				return request;
			if (requestEntity == null) {
				byte[] arrayOfByte = requestParams.body;
				Map<String, String> localMap = requestParams.params;
				String str = decodeString("").intern();
				String encoding = localMap == null ? null : localMap.get(str);
				if (arrayOfByte != null) {
					AbstractHttpEntity entity;
					if (TextUtils.equals(encoding, decodeString("").intern())) {
						if (arrayOfByte.length < 160L) {
							entity = new ByteArrayEntity(arrayOfByte);
						} else {
							ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
							OutputStream gzipStream = new GZIPOutputStream(byteStream);
							gzipStream.write(arrayOfByte);
							gzipStream.close();
							byte[] compressed = byteStream.toByteArray();
							entity = new ByteArrayEntity(compressed);
							entity.setContentEncoding(str);
							String str2 = decodeString("").intern();
							new StringBuilder(str2).append(arrayOfByte.length).append(decodeString("").intern()).append(entity.getContentLength());
						}
					} else {
						entity = new ByteArrayEntity(arrayOfByte);
					}
					requestEntity = entity;
					entity.setContentType(requestParams.contentType);
				}
			}
			AbstractHttpEntity localEntity = requestEntity;
			String str = decodeString("").intern();
			if (localEntity != null) {
				String requestUrl = requestParams.url;
				if (requestUrl == null) {
					throw new RuntimeException(str);
				}
				HttpPost post = new HttpPost(new URI(requestUrl));
				post.setEntity(localEntity);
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

	public final Response execute() {
		try {
			String connectivity = decodeString("").intern();
			while (true) {
				try {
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
					client.getClient().setRetryHandler(retryHandler);
					long l1 = System.currentTimeMillis();
					new StringBuilder(decodeString("").intern()).append(getCachedKey()).append(decodeString("").intern()).append(request.getURI().toString());
					HttpParams params = client.getClient().getParams();
					String str7 = decodeString("").intern();
					NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(connectivity)).getActiveNetworkInfo();
					HttpHost proxy = null;
					HttpHost defaultProxy;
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
					params.setParameter(str7, proxy);
					HttpHost host = targetHost;
					if (host == null) {
						URL localUrl = getUrl();
						host = targetHost = new HttpHost(localUrl.getHost(), getPort(), localUrl.getProtocol());
					}
					if (getPort() == 80) {
						host = new HttpHost(getUrl().getHost());
					}
					HttpResponse response = client.getClient().execute(host, request, httpContext);
					long l2 = System.currentTimeMillis();
					client.addElapsed(l2 - l1);
					List<Cookie> cookies = cookieStore.getCookies();
					if (requestParams.isFinished()) {
						getCookieManager().removeAllCookie();
					}
					if (!cookies.isEmpty()) {
						for (Cookie cookie : cookies) {
							if (cookie.getDomain() != null) {
								String cookieValue = new StringBuilder().append(cookie.getName()).append(decodeString("").intern()).append(cookie.getValue()).append(decodeString("").intern()).append(cookie.getDomain()).append(cookie.isSecure() ? decodeString("").intern() : decodeString("").intern()).toString();
								getCookieManager().setCookie(requestParams.getUrl(), cookieValue);
								CookieSyncManager.getInstance().sync();
							}
						}
					}
					int statusCode = response.getStatusLine().getStatusCode();
					String reasonPhrase = response.getStatusLine().getReasonPhrase();
					if (statusCode != 200 && statusCode != 304) {
						throw new RequestException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
					}
					Response result = readResponse(response, statusCode, reasonPhrase);
					if ((result != null && result.getBody() != null ? result.getBody().length : -1L) == -1L && result instanceof HttpResult) {
						try {
							Long.parseLong(((HttpResult) result).getHeaders().get(decodeString("").intern()));
						} catch (Exception localException) {
						}
					}
					// buildRequest() can throw URISyntaxException without declaring it
					if (false) {
						throw (URISyntaxException) null;
					}
					String str1 = requestParams.getUrl();
					if (str1 != null && !TextUtils.isEmpty(getCachedKey())) {
						new StringBuilder().append(str1).append(decodeString("").intern()).append(getCachedKey());
					}
					return result;
				} catch (RequestException localRequestException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localRequestException);
					throw localRequestException;
				} catch (URISyntaxException localURISyntaxException) {
					throw new RuntimeException(decodeString("").intern(), localURISyntaxException.getCause());
				} catch (SSLHandshakeException localSSLHandshakeException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localSSLHandshakeException);
					throw new RequestException(2, String.valueOf(localSSLHandshakeException));
				} catch (SSLPeerUnverifiedException localSSLPeerUnverifiedException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localSSLPeerUnverifiedException);
					throw new RequestException(2, String.valueOf(localSSLPeerUnverifiedException));
				} catch (SSLException localSSLException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localSSLException);
					throw new RequestException(6, String.valueOf(localSSLException));
				} catch (ConnectionPoolTimeoutException localConnectionPoolTimeoutException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localConnectionPoolTimeoutException);
					throw new RequestException(3, String.valueOf(localConnectionPoolTimeoutException));
				} catch (ConnectTimeoutException localConnectTimeoutException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localConnectTimeoutException);
					throw new RequestException(3, String.valueOf(localConnectTimeoutException));
				} catch (SocketTimeoutException localSocketTimeoutException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localSocketTimeoutException);
					throw new RequestException(4, String.valueOf(localSocketTimeoutException));
				} catch (NoHttpResponseException localNoHttpResponseException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localNoHttpResponseException);
					throw new RequestException(5, String.valueOf(localNoHttpResponseException));
				} catch (HttpHostConnectException localHttpHostConnectException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(8, String.valueOf(localHttpHostConnectException));
				} catch (UnknownHostException localUnknownHostException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localUnknownHostException);
					throw new RequestException(9, String.valueOf(localUnknownHostException));
				} catch (IOException localIOException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					new StringBuilder().append(localIOException);
					throw new RequestException(6, String.valueOf(localIOException));
				} catch (NullPointerException localNullPointerException) {
					abortRequest();
					int count = retryCount;
					if (count > 0) {
						new StringBuilder().append(localNullPointerException);
						throw new RequestException(0, String.valueOf(localNullPointerException));
					}
					retryCount = count + 1;
					request = null;
				} catch (Exception localException) {
					abortRequest();
					Objects.requireNonNull(requestParams);
					throw new RequestException(0, String.valueOf(localException));
				}
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public final void abortRequest() {
		if (request != null) {
			request.abort();
		}
	}

	public final String getCachedKey() {
		if (!TextUtils.isEmpty(cachedKey))
			return cachedKey;
		Map<String, String> localMap = requestParams.params;
		String str;
		if (localMap == null)
			str = null;
		else
			str = localMap.get(decodeString("").intern());
		cachedKey = str;
		return str;
	}

	public final int getPort()
			throws MalformedURLException {
		URL localURL = getUrl();
		if (localURL.getPort() == -1)
			return localURL.getDefaultPort();
		return localURL.getPort();
	}

	public final URL getUrl()
			throws MalformedURLException {
		URL localURL = url;
		if (localURL != null)
			return localURL;
		localURL = new URL(requestParams.url);
		url = localURL;
		return localURL;
	}

	public final CookieManager getCookieManager() {
		CookieManager localObject = cookieManager;
		if (localObject != null)
			return localObject;
		localObject = CookieManager.getInstance();
		cookieManager = localObject;
		return localObject;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
