/*
 * Serves a rendered form response from an external cache pool, or renders it, stores it and then
 * serves it, for actions configured with a cacheResponseType parameter. The intercept method
 * checks that the request is cacheable and builds a key. getFormDetails then looks the key up and
 * checks it against the last update times of the form's tables. On a miss or an invalid entry,
 * constructFormDetails runs the action into a capturing response and stores the result.
 * writeContent replays the stored bytes. The "Creator-Cache" request attribute, set during lookup
 * or construction, carries the hit or miss status back to intercept, which copies it into the
 * response header.
 */
package com.zoho.creator.live.interceptor;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.cache.util.CacheUtil;
import com.adventnet.appcreator.util.CacheStats;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cache.object.FormDetailsObject;
import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.cache.util.CacheConstants;
import com.zoho.creator.cache.util.CacheKeyGenerator;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.cache.util.FormCacheUtil;
import com.zoho.creator.servlet.CustomResponseWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.struts2.ServletActionContext;

public class FormCache implements Interceptor {

	private static final long serialVersionUID = -1152036815335457936L;

	private static final Logger LOGGER = Logger.getLogger(FormCache.class.getName());

	/**
	 * Every lookup, store and delete in this class goes to this one pool.
	 */
	private static final String NEW_LIVE_CACHE_POOL_NAME = CacheConstants.CachePool.NEW_LIVE_FORM_CACHE.getPoolName();

	@Override
	public void destroy() {

	}

	@Override
	public void init() {
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		// Becomes true only once a cached body has been written, which decides whether the action
		// still has to run.
		boolean hasProceeded = false;
		HttpServletRequest httpServletRequest = ServletActionContext.getRequest();
		HttpServletResponse httpServletResponse = ServletActionContext.getResponse();
		com.zoho.creator.authorization.Variables variables = (com.zoho.creator.authorization.Variables) AuthUtil.variables
				.get();
		com.zoho.creator.authorization.Variables.Application application = variables.getApplication();
		Map<String, String> actionParams = invocation.getProxy().getConfig().getParams();
		// Actions without this config parameter skip all caching and run normally, with no
		// Creator-Cache header.
		if (actionParams != null && actionParams.containsKey("cacheResponseType")) {
			Long formId = application.getFormId();
			boolean isFormCacheable = FormCacheUtil.isCacheable(httpServletRequest, variables);
			if (isFormCacheable) {
				CacheWrapper cacheObject = null;
				String cacheKey = null;
				try {
					// A failure here is only logged and leaves the key null, so the request falls
					// through to a normal invocation.
					cacheKey = CacheKeyGenerator.getInstance().generateKeyForNewLiveForm(httpServletRequest, variables);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,
							CreatorExceptionTag.CACHE_KEY_GENERATION_EXCEPTION + " Exception while generating cache key",
							e);
				}
				if (cacheKey != null) {
					LOGGER.log(Level.INFO, "NEW_LIVE_FORM_CACHE CacheKey is " + cacheKey);
					// On a miss this call runs the action itself. An exception thrown by the
					// action propagates out of intercept, because this call is not inside a try
					// block.
					cacheObject = getFormDetails(cacheKey, invocation, formId);
					if (cacheObject != null) {
						try {
							FormDetailsObject formDetailsObject = (FormDetailsObject) cacheObject.getValueObject();
							// getFormDetails sets this attribute to CACHED on a valid hit, and
							// constructFormDetails sets it to NON_CACHED after a fresh store.
							if (httpServletRequest.getAttribute("Creator-Cache") != null) {
								httpServletResponse.setHeader("Creator-Cache",
										httpServletRequest.getAttribute("Creator-Cache") + "");
							}
							// Bodies from both a hit and a new construction are sent from the
							// stored object, not from the action's own output.
							writeContent(httpServletRequest, httpServletResponse, cacheKey, formDetailsObject);
							hasProceeded = true;
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION
											+ " Exception while constructing cache ",
									e);
						}
					}
				}
			} else {
				httpServletResponse.setHeader("Creator-Cache",
						CacheConstants.CacheHeaderType.NON_CACHEABLE.getType());
			}
			// Cacheable requests that were not served from the cache object end up with
			// NON_CACHED, which replaces anything set earlier.
			if (isFormCacheable && !hasProceeded) {
				httpServletResponse.setHeader("Creator-Cache",
						CacheConstants.CacheHeaderType.NON_CACHED.getType());
			}
		}

		// Returns null instead of a result code when the body has already been written.
		return hasProceeded ? null : invocation.invoke();

	}

	/**
	 * Returns a valid cached entry, or a newly built one when the entry is missing, fails its key
	 * check or is stale. If the lookup itself throws, it returns null without building anything.
	 */
	private CacheWrapper getFormDetails(String cacheKey, ActionInvocation invocation, Long formId) throws Exception {
		CacheClient binaryCache = null;
		CacheWrapper cacheObject = null;
		boolean constructCache = true;
		HttpServletRequest request = ServletActionContext.getRequest();
		try {
			binaryCache = AbstractCacheFactory.getInstance().getCacheClientInstance(NEW_LIVE_CACHE_POOL_NAME);
			cacheObject = (CacheWrapper) binaryCache.get(cacheKey);
			if (cacheObject == null) {
				CreatorInstrumentManager.instrumentCacheStats(NEW_LIVE_CACHE_POOL_NAME, CacheStats.miss);
				LOGGER.log(Level.SEVERE, "NEW_LIVE_FORM_CACHE FormDetails Object is empty. Constructing cache");
			} else if (CacheUtil.getInstance().isCacheObjectValid(cacheKey, cacheObject)) {
				Object validityObject = cacheObject.getValidityObject();
				if (!CacheUtil.getInstance().isCacheValid(formId, validityObject, true)) {
					LOGGER.log(Level.SEVERE, "NEW_LIVE_FORM_CACHE Stale Cache. Reconstructing cache");
				} else {
					request.setAttribute("Creator-Cache", CacheConstants.CacheHeaderType.CACHED.getType());
					constructCache = false;
					LOGGER.log(Level.SEVERE, "NEW_LIVE_FORM_CACHE Form served from cache");
					CreatorInstrumentManager.instrumentCacheStats(NEW_LIVE_CACHE_POOL_NAME, CacheStats.hit);
				}
			} else {
				LOGGER.log(Level.SEVERE,
						CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION + "HashCode Error for cacheobject");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION + " Exception during cache construction", e);
			return null;
		}

		if (constructCache) {
			cacheObject = constructFormDetails(cacheKey, invocation, formId);
		}
		return cacheObject;
	}

	/**
	 * Runs the action with a wrapper that captures its output, then stores the captured body,
	 * status and content type under the key. Failures while storing are only logged and return
	 * null. Failures while invoking are logged and rethrown.
	 */
	private CacheWrapper constructFormDetails(String cacheKey, ActionInvocation invocation, Long formId)
			throws Exception {
		FormDetailsObject formDetailsObject = null;
		CacheWrapper cacheObject = null;
		HttpServletResponse response = ServletActionContext.getResponse();
		// Capture the rendered response so it can be stored in the cache
		CustomResponseWrapper wrapper = new CustomResponseWrapper(response);
		ServletActionContext.setResponse(wrapper);
		try {
			invocation.invoke();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					CreatorExceptionTag.FORM_HTML_CONSTRUCTION_EXCEPTION + " Exception during form HTML construction ",
					e);
			throw e;
		} finally {
			// Restores the real response even when the action throws, so later writes reach the
			// client and not the wrapper.
			ServletActionContext.setResponse(response);
		}
		try {
			wrapper.flush();
			// Table update times are read after rendering and become the validity data that
			// getFormDetails later checks.
			Set<String> tablesSet = CacheUtil.getInstance().getAssociatedTableNamesForForm(formId, true);
			HashMap<String, Long> validityMap = TableUpdateManager.getInstance().getUpdatedTimeForTables(tablesSet);
			formDetailsObject = new FormDetailsObject(wrapper.getContentType(), wrapper.getStatus(),
					wrapper.getContent());
			String cacheResponseType = (String) invocation.getProxy().getConfig().getParams()
					.get("cacheResponseType");

			// The configured value is parsed as an integer code. A value that is not numeric
			// throws, which the catch below logs, and the method then returns null.
			String cacheResponseTypeString = cacheResponseType != null
					? CacheConstants.CacheResponseType.getResponseType(Integer.parseInt(cacheResponseType))
					: null;
			// Replaces the captured content type only when the code maps to a non-empty type.
			if (cacheResponseTypeString != null && !cacheResponseTypeString.isEmpty()) {
				formDetailsObject.setContentType(cacheResponseTypeString);
			}
			cacheObject = AbstractCacheFactory.getInstance().getCacheWrapperInstance(cacheKey, validityMap,
					formDetailsObject);
			CacheClient extCache = AbstractCacheFactory.getInstance()
					.getCacheClientInstance(NEW_LIVE_CACHE_POOL_NAME);
			extCache.set(cacheKey, cacheObject);
			HttpServletRequest request = ServletActionContext.getRequest();
			request.setAttribute("Creator-Cache", CacheConstants.CacheHeaderType.NON_CACHED.getType());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION + " Exception during cache construction ", e);
		}
		return cacheObject;
	}

	/**
	 * Writes a stored response, gzip-compressed when the client accepts it. If the chosen body is
	 * empty, it deletes the entry and writes nothing.
	 */
	private void writeContent(HttpServletRequest hreq, HttpServletResponse res, String cacheKey,
			FormDetailsObject formDetailsObject) throws Exception {
		boolean supportsGZip = false;
		String acceptEncoding = hreq.getHeader("accept-encoding");
		if (acceptEncoding != null) {
			// A plain substring match, so a header such as "deflate, gzip" counts as gzip support.
			supportsGZip = acceptEncoding.indexOf("gzip") > -1;
		}
		LOGGER.log(Level.INFO, "NEW_LIVE_FORM_CACHE acceptEncoding {0} supportsGZip {1}",
				new Object[] { acceptEncoding, supportsGZip });
		res.setStatus(formDetailsObject.getStatus());
		String contentType = formDetailsObject.getContentType();
		res.setContentType(contentType);
		// JSON bodies also get X-Download-Options set to noopen.
		if (CacheConstants.CacheResponseType.getCacheResponseType(contentType)
				.equals(CacheConstants.CacheResponseType.APPLICATION_JSON)) {
			res.setHeader("X-Download-Options", "noopen");
		}
		byte[] content = null;

		if (supportsGZip) {
			res.addHeader("Content-Encoding", "gzip");
			content = formDetailsObject.getCompressedResponseContent();
		} else {
			content = formDetailsObject.getUncompressedResponseContent();
		}

		if (content != null && content.length > 0) {
			res.setHeader("Creator-Cache-Instance-ID", formDetailsObject.getCacheInstanceId());
			try {
				// A client that disconnects mid-write is logged and not rethrown, so intercept
				// still counts the request as served.
				res.getOutputStream().write(content);
			} catch (ClientAbortException clientAbortException) {
				LOGGER.log(Level.SEVERE, "Exception while writing to outputstream due to clientabort",
						clientAbortException);
			}
		} else {
			// Removing the entry forces the next request for this key to render the form again.
			try {
				CacheClient externalCache = AbstractCacheFactory.getInstance()
						.getCacheClientInstance(NEW_LIVE_CACHE_POOL_NAME);
				externalCache.delete(cacheKey);
				LOGGER.log(Level.SEVERE, CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION
						+ " Cachecontent is empty for key " + cacheKey);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION
								+ " Exception while removing the cacheKey {0} {1}",
						new Object[] { cacheKey, e });
			}
		}
	}
}
