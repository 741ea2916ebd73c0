/*
 * Caches rendered pages as gzip files on disk and serves later requests for them from those files.
 * Each non-static request gets a key from KeyGenerator, which is looked up in the "PageCache"
 * region through CCDIUtil. On a miss, downstream output is written through a gzip stream into a
 * new file under the user's cache directory. A CreatorHtmlCacheValue is stored only when the
 * status is 200 and the isCacheRequired thread-local is still true. On a hit, the file is streamed
 * back: unchanged with gzip encoding, or decompressed when the client does not accept gzip. init
 * must run first, since it supplies the skip list and the enable flag.
 */
package com.adventnet.appcreator.cache.servlet;

import com.adventnet.appcreator.cache.CreatorHtmlCacheValue;
import com.adventnet.appcreator.cache.servlet.html.CacheResponseWrapper;
import com.adventnet.appcreator.cache.util.KeyGenerator;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CreatorCacheFilter implements Filter {
	private static final Logger LOGGER = Logger.getLogger(CreatorCacheFilter.class.getName());
	ServletContext sc = null;
	FilterConfig fc = null;
	/**
	 * Comma-separated file extensions from the "skip" init parameter, parsed by getSkip on every
	 * call.
	 */
	private String skip = null;
	/**
	 * Chunk size for the decompressing copy loop.
	 */
	private final int inBuffer = 1024;
	/**
	 * Replaced in init, so the result depends on the init parameter rather than on this initial
	 * value.
	 */
	private boolean isCacheEnabled = true;
	/**
	 * Only read here; while it is false, the INFO logs and timing logs in doFilter are skipped.
	 */
	private static boolean isLoggerEnabled = false;
	/**
	 * Downstream code can set this to false to keep the current response out of the cache;
	 * doFilter resets it to TRUE for every request not in SKIP_URLS.
	 */
	public static ThreadLocal<Boolean> isCacheRequired = ZSecThreadLocal.withInitial(() -> Boolean.TRUE);
	/**
	 * Only read here, for the not-cacheable log message.
	 */
	public static ThreadLocal<Set<String>> liveVariableList = ZSecThreadLocal.withInitial(HashSet::new);
	
	public enum PageCacheState {
		NOT_USED, HIT, MISS
	}
	
	/**
	 * Starts as NOT_USED and becomes HIT or MISS only when a cache lookup runs; this filter never
	 * resets it.
	 */
	public static final ThreadLocal<PageCacheState> PAGE_CACHE_HIT_TRACKER
		= ZSecThreadLocal.withInitial(() -> PageCacheState.NOT_USED);
	
	 private static Logger out = Logger.getLogger(CreatorCacheFilter.class.getName());

	/**
	 * Catches Throwable so that a logging failure cannot abort the request.
	 */
	private static void logIpDetails(
		HttpServletRequest request
	) {

		try {
			out.log(
				Level.SEVERE, "THE X-Forwarded-For IPs :: " + request.getHeader("X-Forwarded-For") + ",   REMOTE IP :: " + request.getRemoteAddr()
			);
		}
		catch (Throwable t) {
			out.log(Level.SEVERE, "Error", t);
		}
	}

	public void doFilter(
		ServletRequest req, ServletResponse res, FilterChain chain
	) throws IOException, ServletException {
		// URIs listed in SpaceUtil.SKIP_URLS bypass everything below, including the
		// isCacheRequired reset and the timing logs.
		if (SpaceUtil.SKIP_URLS.contains(((HttpServletRequest) req).getRequestURI())) {
			chain.doFilter(req, res);
			return;
		}
		Long startTime = System.currentTimeMillis();
		String isHtmlPage = req.getAttribute("is_html_page") != null ? (String) req.getAttribute("is_html_page") : "false";
		isCacheRequired.set(Boolean.TRUE);
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// The encoding must be set before any request parameter is read, which key generation may
		// do.
		request.setCharacterEncoding("UTF-8");
		// Used as the per-user cache subdirectory name; a null attribute becomes the directory
		// "null" through string concatenation.
		String zuid = (String)request.getAttribute("sharedBy");
		String loginUser = (String)request.getAttribute("loginUser");
		String uri = request.getRequestURI();
		Boolean isStaticRes = isStaticResource(request);	
		if (!isStaticRes) {
			if (isCacheEnabled) {
				if (uri != null && !uri.equals("") && !uri.equals("/")) {
					if (!noCache(request)) {
						String acceptEncoding = request.getHeader("accept-encoding");
						// A substring match, so a header such as "gzip, deflate" counts as
						// support.
						boolean supportsGZip = (acceptEncoding != null && acceptEncoding
								.indexOf("gzip") > -1) ? Boolean.TRUE
								: Boolean.FALSE;
						if (isLoggerEnabled) {
							out.log(Level.INFO,"Support GZip : {0}", supportsGZip);
						}
						File file = null;
						FileOutputStream fos = null;
						BufferedOutputStream bos = null;
						GZIPOutputStream gos = null;

						HashMap key = null;
						String fileName = "";
						CreatorHtmlCacheValue cacheValue = null;
						try {
						 	key = KeyGenerator.getInstance().generateKeyForCreatorPageCache(request);
							cacheValue = (CreatorHtmlCacheValue) CCDIUtil.getFromCGCache("PageCache", key);
							if (Objects.nonNull(cacheValue)) {
								PAGE_CACHE_HIT_TRACKER.set(PageCacheState.HIT);
							}
							else {
								PAGE_CACHE_HIT_TRACKER.set(PageCacheState.MISS);
							}
							if (isLoggerEnabled) {
								out.log(Level.INFO,"User ID : {0},  Key : {1}, CacheValue Exist : {2}", new Object[]{zuid, key, cacheValue != null});
							}
							// On a miss, the name is the key's hash plus nanoTime (e.g.
							// "12345_88120034"), which makes two misses for the same key unlikely
							// to share a file.
							fileName = (cacheValue != null) ? cacheValue.getFileName(): key.hashCode() + "_" + System.nanoTime();
							if (isLoggerEnabled) {
								out.log(Level.INFO,"FileName : {0}", fileName);
							}
							// Resolves to <catalina home>/cache/<zuid>; mkdirs also creates any
							// missing parent directories.
							String cacheDir = ConfigUtil.getCatalinaHome() + File.separator + "cache" + File.separator + zuid;
							File cacheFile = new File(cacheDir);
							if (!cacheFile.exists()) {
								cacheFile.mkdirs();
							}
							String temp = cacheFile.getAbsolutePath();
							file = new File(temp + File.separator + fileName);

							if (cacheValue == null) {
								// Removes a leftover file with the same name before writing.
								if (file.exists()) {
									file.delete();
								}
								fos = new FileOutputStream(file);
								gos = new GZIPOutputStream(fos);
								CacheResponseWrapper wrappedResponse = new CacheResponseWrapper(response, gos);
								// An Expires value of -1 is a date before the epoch, so the
								// response is already expired.
								wrappedResponse.setDateHeader("Expires", -1);
								chain.doFilter(req, wrappedResponse);
								 int status = wrappedResponse.getStatus();
								// Non-200 responses, and responses where downstream code cleared
								// isCacheRequired, are not cached; their partial file is deleted.
								if (status != 200 || !isCacheRequired.get()) {
									if (isLoggerEnabled){
										out.log(Level.INFO, "URI not Cacheable \nURI : {0} \nStatus : {1} \nCacheReq : {2} \nLive Variable List : {3}"
											,new Object[] {uri, status, isCacheRequired.get(), liveVariableList.get() });
										out.log(Level.SEVERE,"TotalTimeTaken (Live Variable/Live Task): {0}, SharedBy : {1}, LoginUser : {2} , URI : {3} , isHtmlPage : {4}",new Object[]{System.currentTimeMillis() - startTime, zuid, loginUser, uri, isHtmlPage});
										logIpDetails(request);
									}
									response.setStatus(status);
									file.delete();
									wrappedResponse.flushBuffer();
									return;
								}
								String contentType = wrappedResponse.getContentType();
								wrappedResponse.addHeader("Cache-Control","no-cache");
								wrappedResponse.setDateHeader("Expires", -1);
								// Flush first, then finish to write the gzip trailer, so the file
								// is a complete gzip stream before its entry is published.
								wrappedResponse.flushBuffer();
								gos.finish();
								cacheValue = new CreatorHtmlCacheValue(fileName,contentType, zuid, uri);

								// Other requests can only find the entry after the file has been
								// completed above.
								CCDIUtil.putToCGCache("PageCache", key, cacheValue);
								if (isLoggerEnabled) {
									out.log(Level.INFO,"\nPage Added to PageCache Key : {0} \nValue : {1}",new Object[]{key,cacheValue});
									out.log(Level.SEVERE,"TotalTimeTaken (Not From Cache): {0}, SharedBy : {1}, LoginUser : {2} , URI : {3} , isHtmlPage : {4}",new Object[]{System.currentTimeMillis() - startTime, zuid, loginUser, uri, isHtmlPage});
									logIpDetails(request);
								}
								// A miss ends here; the serving block below runs only when the
								// entry came from the cache.
								return;
							}
						} catch (Exception ex) {
							// Any failure during lookup or rendering deletes the partial file and
							// is rethrown as a ServletException.
							if(file != null && file.exists()) {
								file.delete();
							}
							throw new ServletException(
									"Exception while creating cached file ",
									ex);
						} finally {
							// Runs on every path, including the early returns; closing the gzip
							// stream also closes the FileOutputStream beneath it.
							if (gos != null) {
								gos.close();
							}
							if (bos != null) {
								bos.close();
							}
							if (fos != null) {
								fos.close();
							}
							if (bos != null) {
								bos.close();
							}
						}

						InputStream is = null;
						FileInputStream fis = null;
						ServletOutputStream sos = null;
						try {
							// Reached only on a cache hit.
							out.log(Level.INFO, "Getting file '{0}' from pageCache...",fileName);

							// cached pages are stored gzip-compressed; they are sent as is when the client accepts gzip
							fis = new FileInputStream(file);
							// With gzip support, the stored bytes go out unchanged under a gzip
							// Content-Encoding; otherwise they are decompressed while copying.
							if (supportsGZip) {
								is = fis;
								response.setHeader("Content-Encoding", "gzip");
							} else {
								is = new GZIPInputStream(fis);
							}

							String mt = cacheValue.getContentType();
							// Entries stored without a content type are served as HTML.
							if (mt == null) {
								mt = "text/html";
							}
							response.setContentType(mt);
							response.setDateHeader("Expires", -1);
							response.addHeader("Cache-Control", "no-cache");
							sos = res.getOutputStream();
							if (supportsGZip) {
								int length = is.available();
								byte[] bytes = new byte[length];
								is.read(bytes);
								sos.write(bytes);
							}else {
								// Copies in 1024-byte chunks until read returns -1; a 2500-byte
								// page goes out as 1024, 1024 and 452 bytes.
								byte[] b = new byte[inBuffer];
								int read = 0;

								while ((read = is.read(b, 0, inBuffer)) != -1) {
									sos.write(b, 0, read);
								}
							}
							if (isLoggerEnabled) {
								out.log(Level.SEVERE,"TotalTimeTaken (From Cache) : {0}, SharedBy : {1}, LoginUser : {2} , URI : {3} , isHtmlPage : {4}", new Object[]{System.currentTimeMillis() - startTime, zuid, loginUser, uri, isHtmlPage});
							}
							return;
						} catch (Exception ex) {
							// If serving from the file fails, the request is rendered normally by
							// the chain; the file and the cache entry are left in place.
							chain.doFilter(request, response);
							return;
						} finally {
							if (is != null) {
								is.close();
							}
							if (fis != null) {
								fis.close();
							}
						}
					}
				}
			}
		}
		// Reached for static resources, when caching is disabled, for empty or "/" URIs, or when
		// html_cache is "false".
		chain.doFilter(request, response);
		if (!isStaticRes) {
			if (isLoggerEnabled) {
				out.log(Level.SEVERE, "TotalTimeTaken : {0}, SharedBy : {1}, LoginUser : {2} , URI : {3}",new Object[]{System.currentTimeMillis() - startTime, zuid, loginUser, uri});
				logIpDetails(request);
			}
		}
	}

	public void init(FilterConfig filterConfig) {
		fc = filterConfig;
		sc = filterConfig.getServletContext();
		skip = filterConfig.getInitParameter("skip");
		// Boolean parsing yields true only for "true", ignoring case; an absent parameter disables
		// caching.
		isCacheEnabled = new Boolean(filterConfig.getInitParameter("isCacheEnabled"));
		
	}

	public void destroy() {
		sc = null;
		fc = null;

	}

	/**
	 * Splits without trimming, so "js,css" gives {"js","css"} but "js, css" gives {"js"," css"}.
	 */
	private HashSet<String> getSkip() {
		HashSet<String> set = new HashSet<String>();
		String[] extentions = skip.split(",");
		for (int i = 0; i < extentions.length; i++) {
			String extn = extentions[i];
			set.add(extn);
		}

		return set;
	}

	private boolean isStaticResource(HttpServletRequest req) {
		String url = req.getRequestURI();
		// The extension is the text after the last dot, so "/a/b.js" gives "js"; a URI with no dot
		// is compared as a whole.
		String[] tokens = url.split("\\.");
		String extn = tokens[tokens.length - 1];
		HashSet<String> set = getSkip();
		boolean isStatic = set.contains(extn);
		return isStatic;
	}

	/**
	 * Returns true only when the html_cache attribute is exactly the string "false"; an absent
	 * attribute allows caching, and a non-String value fails the cast and is rethrown as a
	 * ServletException.
	 */
	private boolean noCache(HttpServletRequest req) throws ServletException{
		try {
			String html_cache = (String) req.getAttribute("html_cache");
			if(!"false".equals(html_cache)){
				return false;
			}
		} catch (Exception ex) {
			throw new ServletException(
					"Exception occurred while checking isMainDBThread  ",
					ex);
		}
		return true;
	}
}
