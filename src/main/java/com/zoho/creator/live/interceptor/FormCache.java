/*
 * Serves a stored rendering of a form instead of running the action, for production-app requests
 * whose action config has a cacheResponseType parameter and are not previews. intercept checks
 * that the request qualifies and builds a key. getFormDetails looks the key up in the new live
 * form cache pool and checks the entry against the update times of the form's tables. On a miss or
 * a stale entry, constructFormDetails runs the action into a buffering response, stores the
 * captured output and returns it. writeContent then sends either result to the real response, and
 * the "Creator-Cache" request attribute carries the hit or build outcome back to intercept.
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
import com.zoho.creator.cache.util.CacheConstants.CacheHeaderType;
import com.zoho.creator.cache.util.CacheConstants.CacheResponseType;
import com.zoho.creator.cache.util.CacheKeyGenerator;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.cache.util.FormCacheUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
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
     * The pool name is resolved once at class load and is used for every lookup, store and delete
     * below.
     */
    private static final String NEW_LIVE_CACHE_POOL_NAME = CacheConstants.CachePool.NEW_LIVE_FORM_CACHE.getPoolName();

    public void destroy() {
    }

    public void init() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {

        // The global switch skips all caching and sets no Creator-Cache header.
        if (CacheConstants.IS_FORM_CACHE_DISABLED) {
            return invocation.invoke();
        }

        boolean hasProceeded = false;
        HttpServletRequest httpServletRequest = ServletActionContext.getRequest();
        HttpServletResponse httpServletResponse = ServletActionContext.getResponse();
        // The per-thread authorization variables supply the app id used for the production check
        // and the form id used for cache validity.
        com.zoho.creator.authorization.Variables variables = (com.zoho.creator.authorization.Variables) AuthUtil.variables.get();
        com.zoho.creator.authorization.Variables.Application application = variables.getApplication();
        
        Map<String,String> actionParams = invocation.getProxy().getConfig().getParams();
    
        // A request that fails any of these four conditions gets no Creator-Cache header and runs
        // the action normally.
        if (actionParams != null && actionParams.containsKey("cacheResponseType") && !variables.isPreviewAction() && EnvironmentUtil.isProductionApp(application.getAppId())) {

            String cacheKey = null;
            Long formId = application.getFormId();
            boolean isFormCacheable = FormCacheUtil.isCacheable(httpServletRequest, variables);

            if (isFormCacheable) { 
                CacheWrapper cacheObject = null;

                try {
                    // If key generation throws, cacheKey stays null, so no lookup happens, the
                    // header becomes NON_CACHED and the action runs at the end.
                    cacheKey = CacheKeyGenerator.getInstance().generateKeyForNewLiveForm(httpServletRequest, variables); 
                } 
                catch (Exception e) {
                    LOGGER.log(Level.SEVERE,CreatorExceptionTag.CACHE_KEY_GENERATION_EXCEPTION + " Exception while generating cache key",e);
                }

                if (cacheKey != null) {
                    LOGGER.log(Level.INFO, "NEW_LIVE_FORM_CACHE EDCCacheKey is " + cacheKey);
                    // On a hit or after a build, the page output is not yet on the client
                    // response; only writeContent puts it there.
                    cacheObject = getFormDetails(cacheKey, invocation, formId);

                    if (cacheObject != null) {

                        try {

                            FormDetailsObject formDetailsObject = (FormDetailsObject) cacheObject.getValueObject();

                                // getFormDetails sets this attribute to CACHED on a hit, and
                                // constructFormDetails sets it to NON_CACHED after a build.
                                if (httpServletRequest.getAttribute("Creator-Cache") != null) {
                                    httpServletResponse.setHeader("Creator-Cache",""+httpServletRequest.getAttribute("Creator-Cache"));
                                }

                            writeContent(httpServletRequest, httpServletResponse, cacheKey, formDetailsObject);
                            // hasProceeded marks the response as already written, so the return
                            // below gives null and does not invoke the action a second time.
                            hasProceeded = true;
                        }
                        catch (Exception e) {
                            // If decoding or writing fails, hasProceeded stays false and the
                            // action is invoked again through the normal path.
                            LOGGER.log(Level.SEVERE, CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION + " Exception while constructing cache ",e);
                        }
                    } 
                }
            }
            else {
                httpServletResponse.setHeader("Creator-Cache", CacheHeaderType.NON_CACHEABLE.getType());
            }

            if (isFormCacheable && !hasProceeded) {  
                // This also replaces a header copied above when writing failed.
                httpServletResponse.setHeader("Creator-Cache", CacheHeaderType.NON_CACHED.getType());
            }
        }

        return hasProceeded ? null : invocation.invoke();
    }

    /**
     * constructCache stays true for a miss, a stale entry, or an entry that fails the integrity
     * check; only a valid, fresh entry clears it. Lookup or validation exceptions are logged and
     * give null, which sends intercept to the normal action path. Exceptions from
     * constructFormDetails are not caught here and reach intercept's caller.
     */
    private CacheWrapper getFormDetails(String cacheKey, ActionInvocation invocation, Long formId)throws Exception {
        CacheClient binaryCache = null;
        CacheWrapper cacheObject = null;
        boolean constructCache = true;
        HttpServletRequest request = ServletActionContext.getRequest();
        
        try {
            binaryCache = AbstractCacheFactory.getInstance().getCacheClientInstance(NEW_LIVE_CACHE_POOL_NAME);
            cacheObject = (CacheWrapper) binaryCache.get(cacheKey);

            if (cacheObject == null) {
                CreatorInstrumentManager.instrumentCacheStats(NEW_LIVE_CACHE_POOL_NAME, CacheStats.miss);
                LOGGER.log(Level.SEVERE,"NEW_LIVE_FORM_CACHE FormDetails Object is empty. Constructing cache");
            } 
            else if ((CacheUtil.getInstance().isCacheObjectValid(cacheKey, cacheObject)))  {

                Object validityObject = cacheObject.getValidityObject();

                // The validity object holds table update times recorded at build time, and they
                // are compared with the current times for formId's tables.
                if (!CacheUtil.getInstance().isCacheValid(formId, validityObject, true)) {
                    LOGGER.log(Level.SEVERE,"NEW_LIVE_FORM_CACHE Stale Cache. Reconstructing cache");
                } 
                else {
                    request.setAttribute("Creator-Cache", CacheHeaderType.CACHED.getType());               
                    constructCache = false;
                    LOGGER.log(Level.SEVERE,"NEW_LIVE_FORM_CACHE Form served from cache");
                    CreatorInstrumentManager.instrumentCacheStats(NEW_LIVE_CACHE_POOL_NAME, CacheStats.hit);
                }
            }
            else {
                LOGGER.log(Level.SEVERE,CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION + "HashCode Error for cacheobject");
            }
        } 
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION +  " Exception during cache construction", e);
            return null;
        }

        // A miss, a stale entry or an integrity failure all lead here, where the action is run to
        // rebuild the entry.
        if (constructCache) {
            cacheObject = constructFormDetails(cacheKey, invocation, formId);
        }

        return cacheObject;
    }

    /**
     * Runs the action once, with its output captured, and turns that output into a cache entry. It
     * returns the entry even when storing fails, and returns null only when nothing was captured.
     */
    private CacheWrapper constructFormDetails(String cacheKey, ActionInvocation invocation, Long formId) throws Exception {
        FormDetailsObject formDetailsObject = null;
        HashMap<String,Long> validityMap = null;
        CacheWrapper cacheObject = null;

        HttpServletResponse response = ServletActionContext.getResponse();
        // Swapping the response makes the action write into the wrapper, so its output can be
        // stored before anything reaches the client.
        CustomResponseWrapper wrapper = new CustomResponseWrapper(response);
        ServletActionContext.setResponse(wrapper);
        try {
            // A render failure is logged and rethrown, so no partial output is cached.
            invocation.invoke();
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,CreatorExceptionTag.FORM_HTML_CONSTRUCTION_EXCEPTION + " Exception during form HTML construction ",e);
            throw e;
        }
        finally {
            // Restoring the original response in finally makes later writes, including
            // writeContent, go to the client even when the action throws.
            ServletActionContext.setResponse(response);
        }
        try {
            wrapper.flush();
            // The table update times are read after rendering and stored with the entry, so a
            // later table change makes isCacheValid reject it.
            Set<String> tablesSet = CacheUtil.getInstance().getAssociatedTableNamesForForm(formId, true);
            validityMap = TableUpdateManager.getInstance().getUpdatedTimeForTables(tablesSet);
            formDetailsObject = new FormDetailsObject(wrapper.getContentType(), wrapper.getStatus(),wrapper.getContent());
           
            String responseType = (String) invocation.getProxy().getConfig().getParams().get("cacheResponseType");
            // The parameter holds an integer code. Any failure in this block, including a bad
            // number, is logged, and the captured output is still returned without being stored.
            String cacheResponseType = responseType != null ? CacheResponseType.getResponseType(Integer.parseInt(responseType)) : null;
           
            // A mapped, non-empty type overrides the captured content type; a JSON type, for
            // example, later makes writeContent add X-Download-Options.
            if (cacheResponseType != null && !cacheResponseType.isEmpty()) {
                formDetailsObject.setContentType(cacheResponseType);
            } 
            cacheObject = AbstractCacheFactory.getInstance().getCacheWrapperInstance(cacheKey, validityMap, formDetailsObject);
            CacheClient extCache = AbstractCacheFactory.getInstance().getCacheClientInstance(NEW_LIVE_CACHE_POOL_NAME);
            extCache.set(cacheKey, cacheObject);
            HttpServletRequest request = ServletActionContext.getRequest();
            request.setAttribute("Creator-Cache", CacheHeaderType.NON_CACHED.getType());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION + " Exception during cache construction ", e);
            // If storing failed after the output was captured, the output is still wrapped so this
            // request can be served. If the set call itself failed, the wrapper already built is
            // returned as it is.
            if (cacheObject == null && formDetailsObject != null) {
                cacheObject = AbstractCacheFactory.getInstance().getCacheWrapperInstance(cacheKey, validityMap, formDetailsObject);
            }
            // Either way the response reports NON_CACHED, because this request did not come from
            // the cache.
            ServletActionContext.getRequest().setAttribute("Creator-Cache", CacheHeaderType.NON_CACHED.getType());
        }

        return cacheObject;
    }

    /**
     * Works the same for a cache hit and for freshly captured output, since both arrive as a
     * FormDetailsObject.
     */
    private void writeContent(HttpServletRequest hreq, HttpServletResponse res, String cacheKey,FormDetailsObject formDetailsObject)throws Exception {
        boolean supportsGZip = false;
        String acceptEncoding = hreq.getHeader("accept-encoding");

        if (acceptEncoding != null) {
            // This is a substring check, so a header such as "gzip, deflate" enables compression.
            supportsGZip = acceptEncoding.indexOf("gzip") > -1;
        }
        LOGGER.log(Level.INFO, "NEW_LIVE_FORM_CACHE acceptEncoding {0} supportsGZip {1}",new Object[] { acceptEncoding, supportsGZip });
        // Status and content type are replayed from the stored object, not taken from the live
        // action.
        res.setStatus(formDetailsObject.getStatus());
        String contentType = formDetailsObject.getContentType();
        res.setContentType(contentType);
        if(CacheResponseType.getCacheResponseType(contentType).equals(CacheResponseType.APPLICATION_JSON)){
          res.setHeader("X-Download-Options", "noopen");
        }

        byte[] content = null;

        if (supportsGZip) {
            // The stored object holds both encodings, so gzip support only chooses which bytes to
            // send.
            res.addHeader("Content-Encoding", "gzip");
            content = formDetailsObject.getCompressedResponseContent();
        }
        else {
            content = formDetailsObject.getUncompressedResponseContent();
        }

        if (content != null && content.length > 0) {
            // The instance id header is set only when a body is actually written.
            res.setHeader("Creator-Cache-Instance-ID", formDetailsObject.getCacheInstanceId());

            try {
                res.getOutputStream().write(content);
            }
            catch (ClientAbortException clientAbortException) {
                LOGGER.log(Level.SEVERE,"Exception while writing to outputstream due to clientabort",clientAbortException);
            }
        }
        else {
            // Empty content removes the entry so the next request rebuilds it. This response gets
            // no body, although its status and content type are already set.
            try {
                CacheClient externalCache = AbstractCacheFactory.getInstance().getCacheClientInstance(NEW_LIVE_CACHE_POOL_NAME);
                externalCache.delete(cacheKey);
                LOGGER.log(Level.SEVERE,CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION + " Cachecontent is empty for key " + cacheKey);
            } 
            catch (Exception e) {
                // A failed delete is only logged, so the empty entry stays until it is replaced.
                LOGGER.log(Level.SEVERE,CreatorExceptionTag.NEW_LIVE_FORM_CACHE_EXCEPTION + " Exception while removing the cacheKey {0} {1}",new Object[] {cacheKey,e});
            }
       }
    }
}
