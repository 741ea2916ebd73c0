/*
 * Serves rendered form responses from an external cache pool and fills that pool on a miss.
 * doFilter first screens the request with isCacheable, then builds a key and asks getFormDetails
 * for a FormDetailsObject. On a hit, the stored entry must pass a key check and a table-update
 * staleness check. Otherwise constructFormDetails runs the rest of the chain once into a capturing
 * wrapper and stores the captured status, content type and body along with table update times.
 * writeContent then replays the object to the real response. When nothing is written, the request
 * falls through to the chain with a header marking why.
 */
package com.zoho.creator.cache.servlet;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.cache.util.CacheUtil;
import com.adventnet.appcreator.util.CacheStats;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.cache.object.FormDetailsObject;
import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.cache.util.CacheConstants;
import com.zoho.creator.cache.util.CacheKeyGenerator;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.cache.util.FormCacheUtil;
import com.zoho.creator.servlet.CustomResponseWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.connector.ClientAbortException;
import org.json.JSONException;

public class FormCacheFilter implements Filter {

	/**
	 * Starts empty, so nothing is skipped unless init supplies a "skipParams" value.
	 */
	private List<String> skipParamNames = new ArrayList<String>();
	private FilterConfig filterConfig;
	private static final Logger LOGGER = Logger.getLogger(FormCacheFilter.class.getName());
	/**
	 * Resolved once at class load; the lookup, the store and the delete of empty entries all use
	 * this one pool.
	 */
	private static final String OLD_LIVE_CACHE_POOL_NAME = CacheConstants.CachePool.OLD_LIVE_FORM_CACHE.getPoolName();

	/**
	 * Rejects the request when any parameter name contains any skip entry as a substring. For
	 * example, the entry "debug" rejects a parameter named "zc_debug". Otherwise the decision is
	 * left to FormCacheUtil.
	 */
	private boolean isCacheable(HttpServletRequest hreq) {
		if (skipParamNames != null) {
			Enumeration<String> params = hreq.getParameterNames();
			while (params.hasMoreElements()) {
				String paramName = (String) params.nextElement();
				for (String rejectParam : skipParamNames) {
					if (paramName.contains(rejectParam)) {
						return false;
					}
				}
			}
		}

		return FormCacheUtil.isCacheable(hreq);
	}

	/**
	 * Returns the cached object only when the entry exists and passes both checks; a miss, key
	 * mismatch or stale entry falls through to constructFormDetails, which runs the chain. If the
	 * lookup itself throws, it returns null before the chain has run, so doFilter must run the
	 * chain itself.
	 */
	private FormDetailsObject getFormDetails(HttpServletRequest request, ServletResponse response, FilterChain chain,
			String cacheKey) throws java.io.IOException, javax.servlet.ServletException {
		CacheClient binaryCache = null;
		boolean constructCache = true;
		CacheWrapper cacheObject = null;
		FormDetailsObject formDetailsObject = null;
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;

		try {
			binaryCache = AbstractCacheFactory.getInstance().getCacheClientInstance(OLD_LIVE_CACHE_POOL_NAME);
			cacheObject = (CacheWrapper) binaryCache.get(cacheKey);
			// A miss leaves constructCache true, so the entry is rebuilt and then overwritten by
			// the set in constructFormDetails.
			if (cacheObject == null) {
				CreatorInstrumentManager.instrumentCacheStats(OLD_LIVE_CACHE_POOL_NAME, CacheStats.miss);
				LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE FormDetails Object is empty. Constructing cache");
			} else {
				// Check if the cache object is valid for the key
				if (!CacheUtil.getInstance().isCacheObjectValid(cacheKey, cacheObject)) {
					LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE HashCode error. Deleting invalid cache object.");
				} else {
					Object validityObject = cacheObject.getValidityObject();
					// Expects the "formID" request attribute to hold a Long; any other type throws
					// ClassCastException, which the catch below turns into a null return.
					if (!CacheUtil.getInstance().isCacheValid((Long) request.getAttribute("formID"), validityObject)) {
						LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE Stale Cache. Reconstructing cache");
					} else {
						// This is the only path that skips rebuilding.
						constructCache = false;
						formDetailsObject = (FormDetailsObject) cacheObject.getValueObject();
						LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE Form served from cache");
						httpServletResponse.setHeader("Creator-Cache", CacheConstants.CacheHeaderType.CACHED.getType());
						CreatorInstrumentManager.instrumentCacheStats(OLD_LIVE_CACHE_POOL_NAME, CacheStats.hit);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION
					+ " Exception during cache construction", e);
			// The chain has not run at this point, so doFilter sees null and passes the request
			// through untouched.
			return null;
		}
		// Construction sits outside the try, so exceptions from the downstream chain reach
		// doFilter instead of being swallowed here.
		if (constructCache == true) {
			formDetailsObject = constructFormDetails(request, response, chain, cacheKey);
		}
		return formDetailsObject;
	}

	/**
	 * Runs the downstream chain exactly once into a CustomResponseWrapper, then captures its
	 * content type, status and bytes. The captured object is returned even when caching is skipped
	 * or fails, so doFilter can still write it without running the chain a second time.
	 */
	private FormDetailsObject constructFormDetails(HttpServletRequest request, ServletResponse response,
			FilterChain chain, String cacheKey) throws java.io.IOException, javax.servlet.ServletException {
		FormDetailsObject formDetailsObject = null;
		CacheWrapper cacheObject = null;
		CustomResponseWrapper wrapper = new CustomResponseWrapper((HttpServletResponse) response);
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;
		// Kept before the try so the chain's IOException and ServletException propagate rather
		// than being logged and dropped.
		chain.doFilter(request, wrapper);
		try {
			wrapper.flush();
			formDetailsObject = new FormDetailsObject(wrapper.getContentType(), wrapper.getStatus(),
					wrapper.getContent());
			// A true ZC_ERROR attribute returns the captured output without caching it and without
			// setting the cache header.
			Boolean isError = request.getAttribute("ZC_ERROR") != null
					? ((Boolean) request.getAttribute("ZC_ERROR")).booleanValue() : false;
			if (isError == true) {
				LOGGER.log(Level.SEVERE,
						"OLD_LIVE_FORM_CACHE_CONSTRUCT_EXCEPTION Exception during form HTML construction ");
				return formDetailsObject;
			}

			// Set before the store is attempted, so the header reads non-cached even if storing
			// fails below.
			httpServletResponse.setHeader("Creator-Cache", CacheConstants.CacheHeaderType.NON_CACHED.getType());

			Set<String> tableNames = CacheUtil.getInstance()
					.getAssociatedTableNamesForForm((Long) request.getAttribute("formID"));
			// Records each associated table's last update time when the entry is built, so the
			// isCacheValid check in getFormDetails can later judge whether the entry is stale.
			HashMap<String, Long> validityMap = TableUpdateManager.getInstance().getUpdatedTimeForTables(tableNames);
			cacheObject = AbstractCacheFactory.getInstance().getCacheWrapperInstance(cacheKey, validityMap,
					formDetailsObject);

			CacheClient extCache = AbstractCacheFactory.getInstance().getCacheClientInstance(OLD_LIVE_CACHE_POOL_NAME);
			extCache.set(cacheKey, cacheObject);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION + " Exception during cache construction ", e);
		}
		// Reached after a store failure too, so the caller still gets the captured output.
		return formDetailsObject;
	}

	@Override
	public void destroy() {
	}

	/**
	 * hasProceeded becomes true only after writeContent finishes; in every other case the request
	 * goes to the chain at the end.
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws java.io.IOException, javax.servlet.ServletException {
		boolean hasProceeded = false;
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;
		FormDetailsObject formDetailsObject = null;
		boolean isFormCacheable = isCacheable(httpServletRequest);
		if (isFormCacheable) {
			String cacheKey = null;
			try {
				// A failure here leaves cacheKey null, so the request skips caching and goes
				// straight to the chain.
				cacheKey = CacheKeyGenerator.getInstance().generateKeyForOldLiveForm(httpServletRequest);
			} catch (JSONException jsonException) {
				LOGGER.log(Level.SEVERE, " Exception while parsing Json in urlParams in request", jsonException);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						CreatorExceptionTag.CACHE_KEY_GENERATION_EXCEPTION + " Exception while generating cache key", e);
			}
			if (cacheKey != null) {
				// Saved on the request so writeContent can find the key when it has to delete an
				// empty entry.
				httpServletRequest.setAttribute("cacheKey", cacheKey);
				LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE CacheKey is " + cacheKey);

				try {
					formDetailsObject = getFormDetails(httpServletRequest, httpServletResponse, chain, cacheKey);
				} catch (IOException | ServletException | RuntimeException excp) {
					LOGGER.log(Level.SEVERE, CreatorExceptionTag.FORM_HTML_CONSTRUCTION_EXCEPTION + " Exception during form HTML construction ", excp);
					throw excp;
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, CreatorExceptionTag.FORM_HTML_CONSTRUCTION_EXCEPTION + " Exception during form HTML construction ", e);
					throw new RuntimeException(e);
				}

				if (formDetailsObject != null) {
					try {
						writeContent(httpServletRequest, httpServletResponse, formDetailsObject);
						hasProceeded = true;
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE,
								CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION + " Exception while constructing cache ", e);
					}
				}
			}
		}
		if (hasProceeded == false || !isFormCacheable) {
			// NON_CACHEABLE means the request was rejected up front. NON_CACHED covers a cacheable
			// request that was not served from a FormDetailsObject, such as after a key failure, a
			// lookup error or a write failure.
			httpServletResponse.setHeader("Creator-Cache",
					(isFormCacheable == false) ? CacheConstants.CacheHeaderType.NON_CACHEABLE.getType()
							: CacheConstants.CacheHeaderType.NON_CACHED.getType());
			chain.doFilter(httpServletRequest, httpServletResponse);
		}
	}

	/**
	 * Chooses the body by a substring test on Accept-Encoding. For example, "gzip, deflate" gets
	 * the compressed bytes plus a Content-Encoding header, while a missing header gets the plain
	 * bytes. Status and content type are set before the stream is opened.
	 */
	private void writeContent(HttpServletRequest hreq, ServletResponse res, FormDetailsObject formDetailsObject)
			throws Exception {

		HttpServletResponse hres = (HttpServletResponse) res;
		boolean supportsGZip = false;
		String acceptEncoding = hreq.getHeader("accept-encoding");
		if (acceptEncoding != null) {
			supportsGZip = acceptEncoding.indexOf("gzip") > -1;
		}

		LOGGER.log(Level.INFO, "OLD_LIVE_FORM_CACHE acceptEncoding {0} supportsGZip {1}", new Object[] { acceptEncoding, supportsGZip });
		hres.setStatus(formDetailsObject.getStatus());
		hres.setContentType(formDetailsObject.getContentType());

		ServletOutputStream sos = null;
		sos = hres.getOutputStream();
		String cacheKey = (String) hreq.getAttribute("cacheKey");

		byte[] content = null;
		if (supportsGZip == true) {
			hres.addHeader("Content-Encoding", "gzip");
			content = formDetailsObject.getCompressedResponseContent();
		} else {
			content = formDetailsObject.getUncompressedResponseContent();
		}
		// With null or zero-length content the body stays empty, and the entry is deleted so a
		// later request rebuilds it; the status, content type and any gzip header are already set.
		if (content != null && content.length > 0) {
			hres.setHeader("Creator-Cache-Instance-ID", formDetailsObject.getCacheInstanceId());
			try {
				sos.write(content);
			} catch (ClientAbortException clientAbortException) {
				LOGGER.log(Level.SEVERE, "Exception while writing to outputstream due to clientabort",
						clientAbortException);
			}
		}
		else {
			try {
				CacheClient externalCache = AbstractCacheFactory.getInstance().getCacheClientInstance(OLD_LIVE_CACHE_POOL_NAME);
				externalCache.delete(cacheKey);
				LOGGER.log(Level.SEVERE, "{0} Cachecontent is empty for key {1}", new Object[] { CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION, cacheKey });
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION
						+ "Exception while removing the cacheKey {0} {1}", new Object[] { cacheKey, e });
			}
		}

	}

	@Override
	public void init(FilterConfig paramFilterConfig) throws javax.servlet.ServletException {
		filterConfig = paramFilterConfig;
		String skipParams = filterConfig.getInitParameter("skipParams");
		if (skipParams != null) {
			// Entries are not trimmed, so "a, b" yields "a" and " b" with a leading space.
			skipParamNames = Arrays.asList(skipParams.split(","));
		}
	}
}
