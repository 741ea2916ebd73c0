/*
 * Serves form responses from an external cache pool when a request qualifies, and otherwise passes
 * the request down the filter chain. doFilter checks eligibility and builds a cache key.
 * getFormDetails then looks up the pool entry and accepts it only if it passes the hash check, the
 * table-update validity check and a non-empty-content check. On a miss or a rejected entry,
 * constructFormDetails runs the chain into a capturing wrapper and stores the captured response
 * together with the update times of the form's tables. writeContent sends the stored status,
 * content type and either the gzip or the plain bytes; when no content is written, doFilter runs
 * the chain itself.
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
	 * Substrings that disqualify a request: any parameter name containing one of them makes the
	 * request non-cacheable. The list starts empty and is replaced in init; entries are not
	 * trimmed, so "a, b" yields "a" and " b".
	 */
	private List<String> skipParamNames = new ArrayList<String>();
	private FilterConfig filterConfig;
	
	private static final Logger LOGGER = Logger.getLogger(FormCacheFilter.class.getName());

	/**
	 * Resolved once at class load; the same pool is used for lookup, store and delete.
	 */
	private static final String OLD_LIVE_CACHE_POOL_NAME = CacheConstants.CachePool.OLD_LIVE_FORM_CACHE.getPoolName();

	/**
	 * Matching is by substring, so a skip entry "debug" rejects a parameter named "debugMode".
	 * Only when no parameter matches does the decision pass to FormCacheUtil.isCacheable.
	 */
	private boolean isCacheable(HttpServletRequest hreq) {
		if (skipParamNames != null) {			
			Enumeration<String> paramNames = hreq.getParameterNames();
			while(paramNames.hasMoreElements()){
				String paramName = paramNames.nextElement();
				for(String skipParam : skipParamNames){
					if(paramName.contains(skipParam)){
						return false;
					}
				}
			}
		}		
		return FormCacheUtil.isCacheable(hreq);
	}

	/**
	 * Returns the cached object on a valid hit and sets the CACHED header. A miss, a hash
	 * mismatch, stale tables or empty content all fall through to constructFormDetails, which runs
	 * the chain.
	 */
	private FormDetailsObject getFormDetails(HttpServletRequest request, ServletResponse response,
			FilterChain chain, String cacheKey)
			throws IOException, ServletException {

		CacheClient binaryCache = null;
		boolean constructCache = true;
		CacheWrapper cacheObject = null;
		FormDetailsObject formDetailsObject = null;
		
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;
		
		try {
			
			binaryCache = AbstractCacheFactory.getInstance().getCacheClientInstance(OLD_LIVE_CACHE_POOL_NAME);
			cacheObject = (CacheWrapper) binaryCache.get(cacheKey);

			/* Check to verify cacheObject is existing or not */
			if (cacheObject == null) {
				CreatorInstrumentManager.instrumentCacheStats(OLD_LIVE_CACHE_POOL_NAME, CacheStats.miss);
				LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE FormDetails Object is empty. Constructing cache");
			} else {
				
				/*
				 * Check to verify hashcode for cacheObject matches with constructed first set of
				 * cached keys
				 */
				if (!CacheUtil.getInstance().isCacheObjectValid(cacheKey, cacheObject)) {
					LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE HashCode error. Deleting invalid cache object.");
				} else {
					
					Object validityObject = cacheObject.getValidityObject();
					
					// Both checks must pass. Table validity is judged from the formID request
					// attribute against the stored validity object. hasContent rejects an entry
					// whose bytes for the client's encoding are empty, so a blank body is rebuilt
					// instead of served.
					if (!CacheUtil.getInstance()
							.isCacheValid((Long) request.getAttribute("formID"), validityObject)
							|| !hasContent(request, (FormDetailsObject) cacheObject.getValueObject())) {
						
						LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE Stale Cache. Reconstructing cache");
					} else {
						constructCache = false;
						formDetailsObject = (FormDetailsObject) cacheObject.getValueObject();
						LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE Form served from cache");
						httpServletResponse.setHeader("Creator-Cache", CacheConstants.CacheHeaderType.CACHED.getType());
						CreatorInstrumentManager.instrumentCacheStats(OLD_LIVE_CACHE_POOL_NAME, CacheStats.hit);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION + " Exception during cache construction", e);
			// A lookup exception returns null before the chain has run, so doFilter runs the chain
			// itself with the NON_CACHED header.
			return null;
		}
		if (constructCache == true) {
			formDetailsObject = constructFormDetails(request, response, chain, cacheKey);
		}
		return formDetailsObject;
	}

	/**
	 * Runs the chain once into a CustomResponseWrapper so the output is captured rather than sent.
	 * It then builds a FormDetailsObject from the captured content type, status and bytes. After
	 * capture, a storing failure is only logged and the captured object is still returned; a
	 * ServletException is raised only when nothing was captured.
	 */
	private FormDetailsObject constructFormDetails(HttpServletRequest request, ServletResponse response,
			FilterChain chain, String cacheKey) throws IOException, ServletException {

		FormDetailsObject formDetailsObject = null;
		CacheWrapper cacheObject = null;
		CustomResponseWrapper wrapper = new CustomResponseWrapper((HttpServletResponse) response);
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;
		
		// Downstream output goes into the wrapper; the client receives it only later, through
		// writeContent in doFilter.
		chain.doFilter(request, wrapper);
		
		try {
			/*
			 * adding FormDetailsObject to external cache only if there is no error
			 */
			wrapper.flush();
			// Built before the error check so an error response still reaches this client without
			// being stored. If capture throws, the exception propagates so the chain is not run again.
			formDetailsObject = new FormDetailsObject(wrapper.getContentType(),wrapper.getStatus(),
					wrapper.getContent()); 
			// An absent ZC_ERROR attribute counts as no error; a true value means the response is
			// returned to this client but never stored.
			Boolean isError = request.getAttribute("ZC_ERROR") != null
					? ((Boolean) request.getAttribute("ZC_ERROR")).booleanValue()
					: false;
			if(isError){
				LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE_CONSTRUCT_EXCEPTION Exception during form HTML construction ");
				return formDetailsObject;
			}
			
			// A freshly built response reports NON_CACHED even though the next lines store it for
			// later requests.
			httpServletResponse.setHeader("Creator-Cache", CacheConstants.CacheHeaderType.NON_CACHED.getType());

			// Setting Cache
			
				// Setting cache table validity object
			Set<String> tableNames = CacheUtil.getInstance()
							.getAssociatedTableNamesForForm((Long) request.getAttribute("formID"));
					
					// This map becomes the entry's validity object, which getFormDetails later
					// passes to isCacheValid along with the form ID.
					HashMap<String, Long> validityMap =
							TableUpdateManager.getInstance().getUpdatedTimeForTables(tableNames);
					
					cacheObject = AbstractCacheFactory.getInstance().getCacheWrapperInstance(
							cacheKey, validityMap,
							formDetailsObject);
					
					CacheClient extCache = AbstractCacheFactory.getInstance().getCacheClientInstance(OLD_LIVE_CACHE_POOL_NAME);
					// Overwrites any existing entry under the key, including one rejected earlier
					// as stale, empty or hash-mismatched.
					extCache.set(cacheKey, cacheObject);
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION + " Exception during cache construction ", e);
			if (formDetailsObject == null) {
				throw new ServletException(e);
			}
		}
		return formDetailsObject;
	}

	/**
	 * Uses the same encoding choice as writeContent, so validation checks exactly the bytes that
	 * would be sent. For example, "gzip, deflate" selects the compressed bytes.
	 */
	private boolean hasContent(HttpServletRequest hreq, FormDetailsObject formDetailsObject) throws Exception {
		String acceptEncoding = hreq.getHeader("accept-encoding");
		byte[] content = (acceptEncoding != null && acceptEncoding.indexOf("gzip") > -1)
				? formDetailsObject.getCompressedResponseContent()
				: formDetailsObject.getUncompressedResponseContent();
		return content != null && content.length > 0;
	}
	
	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {

		// Set only after writeContent finishes; while false, the chain is run at the end of this
		// method.
		boolean hasProceeded = false;
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;
		FormDetailsObject formDetailsObject = null;
		boolean isFormCacheable = isCacheable(httpServletRequest);
		
		if (isFormCacheable) {
			
			String cacheKey = null;

			try {
				cacheKey = CacheKeyGenerator.getInstance().generateKeyForOldLiveForm(httpServletRequest);
			} catch (JSONException jsonException) {
				LOGGER.log(Level.SEVERE, " Exception while parsing Json in urlParams in request", jsonException);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, CreatorExceptionTag.CACHE_KEY_GENERATION_EXCEPTION + " Exception while generating cache key", e);
			}
			// A null key means key generation failed, so the cache path is skipped and the chain
			// runs with the NON_CACHED header.
			if (cacheKey != null) {
				// writeContent reads this attribute back to delete the entry when its content
				// turns out to be empty.
				httpServletRequest.setAttribute("cacheKey", cacheKey);
				LOGGER.log(Level.SEVERE, "OLD_LIVE_FORM_CACHE CacheKey is " + cacheKey);
				try {
					// Getting cached or freshly constructed content for the cacheKey
					formDetailsObject = getFormDetails(httpServletRequest,
							httpServletResponse, chain, cacheKey);
				} catch (IOException|ServletException|RuntimeException excp) {
					LOGGER.log(Level.SEVERE, CreatorExceptionTag.FORM_HTML_CONSTRUCTION_EXCEPTION + " Exception during form HTML construction ",
							excp);
					// Rethrowing leaves doFilter before the fallback chain call, so a request
					// whose chain already failed is not run again.
					throw excp;
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, CreatorExceptionTag.FORM_HTML_CONSTRUCTION_EXCEPTION + " Exception during form HTML construction ",
							e);
					throw new RuntimeException(e);
				}
				if (formDetailsObject != null) {
					try {
						writeContent(httpServletRequest, httpServletResponse, formDetailsObject);
						hasProceeded = true;
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION + " Exception while constructing cache ", e);
					}
				}
			}
		}

		// NON_CACHEABLE marks a request rejected by isCacheable; NON_CACHED marks an eligible
		// request for which nothing was written.
		if (!hasProceeded || !isFormCacheable) {
			httpServletResponse.setHeader("Creator-Cache", !isFormCacheable? CacheConstants.CacheHeaderType.NON_CACHEABLE.getType(): CacheConstants.CacheHeaderType.NON_CACHED.getType());
			chain.doFilter(httpServletRequest, httpServletResponse);
		}
	}
	
	/**
	 * Sets status and content type before taking the output stream, then picks compressed or plain
	 * bytes by the accept-encoding header.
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
		if (supportsGZip) {
			// The gzip header is added before the byte array is checked, so with empty content the
			// header remains but no body is written.
			hres.addHeader("Content-Encoding", "gzip");
			content = formDetailsObject.getCompressedResponseContent();
		} else {
			content = formDetailsObject.getUncompressedResponseContent();
		}
		if (content != null && content.length > 0) {
			hres.setHeader("Creator-Cache-Instance-ID", formDetailsObject.getCacheInstanceId());
			try {
				sos.write(content);
			} catch (ClientAbortException clientAbortException) { 
				LOGGER.log(Level.SEVERE, "Exception while writing to outputstream due to clientabort", clientAbortException);
				
			}
			
		} 
		 else {
				 try {
					 // Empty content removes the entry so that a later request rebuilds it; this
					 // response gets its status and headers but no body. A failed delete is only
					 // logged.
					 CacheClient externalCache=AbstractCacheFactory.getInstance().getCacheClientInstance(OLD_LIVE_CACHE_POOL_NAME);
					 externalCache.delete(cacheKey);
					 LOGGER.log(Level.SEVERE, "{0} Cachecontent is empty for key {1}", new Object[] { CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION, cacheKey }); 
					 }
				 catch(Exception e){
				 	LOGGER.log(Level.SEVERE, CreatorExceptionTag.OLD_LIVE_FORM_CACHE_EXCEPTION + "Exception while removing the cacheKey {0} {1}", new Object[] { cacheKey, e }); 
				 }
			 
		 }
	}

	@Override
	public void init(FilterConfig paramFilterConfig) throws ServletException {
		filterConfig = paramFilterConfig;
		String skipParams = filterConfig.getInitParameter("skipParams");
		if (skipParams != null) {
			// Splits on commas only.
			skipParamNames = Arrays.asList(skipParams.split(","));
		}
	}
}
