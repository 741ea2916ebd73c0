/*
 * Builds the JSON payload for showing a live form: the record data and dynamic metadata always,
 * then the HTML and client model, taken either from a form cache or freshly rendered by a
 * processor. The cache is used only for requests that are not a chat prefill and whose access type
 * is VIEW_EDIT, or is LIVE_FORM, VIEW_ADD or LOOKUP_ADD with the thread's auth variables marking
 * the form not cacheable. There are three outcomes. A valid client hash returns early without HTML
 * or model. A server cache hit adds the cached HTML and model. Otherwise the processor renders,
 * the render time is logged, and the result is written back to the cache. Response headers report
 * which of these paths was taken.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cache.util.CacheConstants;
import com.zoho.creator.live.form.DynamicMetaGenerator;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.form.cache.FormCacheController;
import com.zoho.creator.live.form.data.FormRecordData;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil.AccessType;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormAccess {
	private HttpServletRequest request;
	private HttpServletResponse response;
	/**
	 * Decides whether the cache is used and with which access type, and is logged as an int in the
	 * timing messages.
	 */
	private AccessType formAccessType;
	/**
	 * Keys of the response JSON built by getFormResponseJson.
	 */
	public static final String HTML = "HTML";
	public static final String MODEL = "MODEL";
	public static final String RECORD = "RECORD";
	public static final String DYNAMIC_META = "DYNAMIC_META";
	public static final String CACHE_HASH = "CACHE_HASH";
	private static final Logger LOGGER = Logger.getLogger(FormAccess.class.getName());
	public FormAccess(HttpServletRequest request,HttpServletResponse response,AccessType formAccessType) {
		this.request = request;
		this.response=response;
		this.formAccessType = formAccessType;
	}
	/**
	 * The int cacheResponseType is turned into a CacheConstants.CacheResponseType for the cache
	 * controller. Cache failures are logged and fall back to rendering. Failures while building
	 * the context, the record data, the dynamic meta or the processor output reach the caller.
	 */
	public JSONObject getFormResponseJson(FormAttribute attr,int cacheResponseType) throws Exception {
		JSONObject responseJson = new JSONObject();
		
		ZCForm form  = (ZCForm) attr.getMeta();
		
		FormLiveContext context = new FormLiveContext(attr);
		
		FormRecordData recordData = new FormRecordData(context.getLiveRecord());
		JSONObject recordJSON = recordData.getJSONData();
		responseJson.put(RECORD,recordJSON);
		
		// RECORD and DYNAMIC_META are filled before any cache check, so even the early
		// client-cache return carries them.
		JSONObject dynamicMetaJSON = DynamicMetaGenerator.getInstance().getDynamicMetaJSON(LiveFormUtil.getDynamicMetaList(attr,context));
		responseJson.put(DYNAMIC_META, dynamicMetaJSON);
		
		FormCacheController cacheController = null;
		// Read from the thread-local auth variables of the current request.
		boolean isFormNotCacheable = ((Variables)AuthUtil.variables.get()).isFormNotCacheable();
		// The parameter only has to be present; any value, even an empty one, counts as a chat
		// prefill and skips caching entirely.
		boolean isChatPrefill = request.getParameter("zc-chat_link_name")!=null;
		// For example, VIEW_EDIT uses the cache whatever the flag says, while LIVE_FORM uses it
		// only when isFormNotCacheable returns true.
		if (!isChatPrefill && (formAccessType.equals(AccessType.VIEW_EDIT) || ((formAccessType.equals(AccessType.LIVE_FORM) || formAccessType.equals(AccessType.VIEW_ADD) || formAccessType.equals(AccessType.LOOKUP_ADD))&&isFormNotCacheable))) {
			// May be null when the client sent no hash; it is passed to isValidClientCache
			// unchanged.
			String cacheHashKey = request.getHeader("formHash");
			
			try {
				// If this constructor throws, cacheController stays null, which also blocks the
				// write-back further down.
				cacheController = new FormCacheController(form.getFormId(),request,formAccessType,CacheConstants.CacheResponseType.getCacheResponseType(cacheResponseType));
				// The client already holds a matching copy, so only RECORD and DYNAMIC_META are
				// returned, with the CLIENT_CACHE header.
				if(cacheController.isValidClientCache(cacheHashKey)) {
					response.setHeader("Creator-Cache",CacheConstants.CacheHeaderType.CLIENT_CACHE.getType());
					return responseJson;
				}
				if(cacheController.isCacheAvailable()) {
					String htmlString = cacheController.getHTMLString();
					responseJson.put(HTML, htmlString);
					
					String modelString =  cacheController.getJSONString();
					// The model is cached as a string and parsed back, so MODEL is a JSONObject on
					// both the cached path and the rendered path.
					responseJson.put(MODEL,new JSONObject(modelString));
					
					// Only VIEW_EDIT responses carry the hash.
					if(formAccessType.equals(AccessType.VIEW_EDIT)) {
						responseJson.put(CACHE_HASH, cacheController.getCacheHash());
					}
					
					response.setHeader("Creator-Cache",CacheConstants.CacheHeaderType.PARTIALLY_CACHED.getType());
					response.setHeader("Creator-Cache-Instance-ID",cacheController.getCacheInstanceId());
					return responseJson;
				}
				
				
			} catch (Exception e) {
				// Any error in the lookup is only logged, and the method goes on to render the
				// form normally.
				LOGGER.log(Level.SEVERE, "Error occured while accessing FormCacheController ", e);
			}
			
		}
		
		Processor formProcessor = Processor.getFormProcessor(context);

        // The timing covers processHTML alone, not processClientJSON.
        long start = System.currentTimeMillis();
        String htmlString = formProcessor.processHTML();
        responseJson.put(HTML, htmlString);
        logHTMLTimeTaken((System.currentTimeMillis() - start), recordJSON, form);
        JSONObject modelJSON = formProcessor.processClientJSON();
        responseJson.put(MODEL, modelJSON);
        
        // Same test as the lookup, so the cache is written only where a lookup was attempted.
        if (!isChatPrefill && (formAccessType.equals(AccessType.VIEW_EDIT) || ((formAccessType.equals(AccessType.LIVE_FORM)||formAccessType.equals(AccessType.VIEW_ADD)||formAccessType.equals(AccessType.LOOKUP_ADD)) && isFormNotCacheable))) {
        	// cacheController is null when the constructor failed; the global switch can also turn
        	// off writing.
        	if(cacheController != null && !CacheConstants.IS_FORM_CACHE_DISABLED) {
        		
            	String modelString = modelJSON.toString();
            	// The hash is built outside the try, so an exception here reaches the caller
            	// instead of being logged.
            	String cacheHash = cacheController.generateCacheHashString(htmlString,modelString);
            	try {
					cacheController.setCache(htmlString,modelString,cacheHash);
					
					// Set only after setCache succeeds, marking a response that was rendered fresh
					// and then stored.
					response.setHeader("Creator-Cache","false");
					
					if(formAccessType.equals(AccessType.VIEW_EDIT)) {
						responseJson.put(CACHE_HASH, cacheHash);
					}
					
				} catch (Exception e) {
					// A failed store leaves the rendered response intact, without the
					// Creator-Cache header or CACHE_HASH.
					LOGGER.log(Level.SEVERE, "Error occured while setting CacheController ", e);
				}
            }
        	
		}
        return responseJson; 
	}
	
	
	/**
	 * Counts fields for the timing log by matching each record key to a form field; keys with no
	 * field are ignored. Example: keys a, b and a subform s whose first record has 7 keys give
	 * totalMainFormFields 3, because s also counts as a main field, plus totalSubforms 1 and
	 * totalSubformFields 3, for a totalFieldsCount of 6.
	 */
	private void logHTMLTimeTaken(long timeTaken,JSONObject recordJSON,ZCForm form) {
		try {
	    	
			int totalMainFormFields = 0, totalSubforms = 0, totalSubformFields = 0;
			
			Iterator<String> it = recordJSON.keys();
			while(it.hasNext()) {
				String fieldLabelName = it.next();

				ZCFormField field = form.getFormField(fieldLabelName);
				if(field != null) {
					if(field.isSubForm()) {
						totalSubforms = totalSubforms + 1;
						
						// Expects an object holding a SUBFORM_RECORDS array; if either is missing,
						// the exception is caught below and nothing is logged.
						JSONArray subformRecords = recordJSON.getJSONObject(fieldLabelName).getJSONArray("SUBFORM_RECORDS");
					    // The continue also skips the main-field increment, so an empty subform
					    // counts as a subform but not as a main field.
					    if(subformRecords.isEmpty()) {
					    	continue;
					    }
					    // the first subform record's key count, less 4 non-field keys
					    JSONObject subformRecord = subformRecords.getJSONObject(0);
					    // Only the first record is looked at; one with four keys or fewer adds
					    // nothing.
					    int fieldsCount = subformRecord.length()-4;
					    if(fieldsCount > 0) {
					    	totalSubformFields = totalSubformFields + fieldsCount;
					    }
					    
					}
					totalMainFormFields = totalMainFormFields + 1;
				}
			}
			int totalFieldsCount = totalMainFormFields + totalSubformFields;
			// Upper bounds are inclusive, so 250 ms falls in the first bucket and 251 ms in the
			// second. A time of 0 matches no branch and logs nothing. Every bucket logs at SEVERE.
			if (timeTaken > 0 && timeTaken <= 250) {
				LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 0,250 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 250 && timeTaken <= 500) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 250,500 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 500 && timeTaken <= 1000) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 500,1000 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 1000 && timeTaken <= 15000) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 1000,15000 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 15000 && timeTaken <= 30000) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 15000,30000 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 30000 && timeTaken <= 45000) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 30000,45000 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 45000 && timeTaken <= 60000) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 45000,60000 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 60000 && timeTaken <= 120000) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 60000,120000 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 120000 && timeTaken <= 300000) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of 120000,300000 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    } else if (timeTaken > 300000) {
		    	LOGGER.log(Level.SEVERE, "Time taken for Form HTML generation for formAccessType:{0} is in range of >300000 milliseconds where total time is:{1} for totalMainFormFields:{2} & totalSubforms:{3} & totalSubformFields:{4} making totalFieldsCount:{5}", new Object[] { formAccessType.getIntVal(), timeTaken, totalMainFormFields, totalSubforms, totalSubformFields,totalFieldsCount });
		    }
			
		} catch (Exception ex) {
			// Errors are swallowed so the timing log can never fail the form response.
			LOGGER.log(Level.SEVERE, "Exception in logging time taken for FormHTML generation is-", ex);
		}
	 }
}
