/*
 * Caches a form's rendered HTML and model data in the distributed live-form cache pool, with one
 * entry for each request variant. The constructor builds the key through the inner KeyGenerator
 * from the thread's authorization variables and the HTTP request, then loads the entry. It keeps
 * the entry only if its stored table update times still validate, and decompresses it into
 * combinedContent. setCache stores a Snappy-compressed string made of the HTML, then the model,
 * then a marker, then the HTML length, together with a content hash. The split getters parse that
 * layout, and isValidClientCache compares the stored hash with one supplied by the client.
 */
package com.zoho.creator.live.form.cache;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.cache.util.CacheUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CacheStats;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.hash.Hashing;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cache.util.AbstractCacheFactory;
import com.zoho.creator.cache.util.CacheClient;
import com.zoho.creator.cache.util.CacheConstants;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.cache.util.FormCacheUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.xerial.snappy.Snappy;

public class FormCacheController
{
	private static final Logger LOGGER = Logger.getLogger(FormCacheController.class.getName());
	private  CacheClient cacheClient;
	private HttpServletRequest httpReq;
	private Long formID;
	private CacheUtil cacheUtilHandle;
	private LiveUtil.AccessType formAccessType;
	private CacheConstants.CacheResponseType cacheResponseType;
	private String key;
	private FormCacheObject cache;
	private String combinedContent;
	private boolean isCacheAvailable = false;
	public static final String ZC_MARKER="zc_marker"; 
	/**
	 * The key must be built before getCache runs, because getCache looks up this.key. A failed
	 * lookup or cast is logged and treated as a miss, and decompression runs only on a hit.
	 */
	public FormCacheController(Long formID, HttpServletRequest httpReq, LiveUtil.AccessType formAccessType, CacheConstants.CacheResponseType cacheResponseType) throws Exception
		{
		cacheClient = AbstractCacheFactory.getInstance().getCacheClientInstance(CacheConstants.CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName());
		this.httpReq=httpReq;
		this.formID = formID;
		cacheUtilHandle = CacheUtil.getInstance();
		this.formAccessType = formAccessType;
		this.cacheResponseType=cacheResponseType;
		KeyGenerator keyGenerator = new KeyGenerator();
		this.key = keyGenerator.getKey();
		try
			{
			cache = getCache();
			}
		catch(Exception e)
			{
			LOGGER.log(Level.INFO, "Error occured while getting cache object in FormCacheController (serialize conflict)", e);
			cache = null;
			}
		if (cache != null) 
			{
			isCacheAvailable = true;
			// Only the constructor fills the combinedContent field. setCache builds its own local
			// string, so getHTMLString and getJSONString read only content loaded here and need a
			// prior hit.
			combinedContent = Snappy.uncompressString(cache.getCompressedContent());
			}	
		}

	public boolean isCacheAvailable() 
		{
		return isCacheAvailable;
		}

	public String getKey() 
		{
		return key;
		}


	/**
	 * Reads the loaded entry, so it needs a hit or a prior setCache.
	 */
	public String getCacheInstanceId()
		{
		return cache.getCacheInstanceId();
		}

	/**
	 * Stored layout example: html "<p>" and model "{}" become "<p>{}zc_marker3" before
	 * compression. The validity map saved beside the value records the current update times of the
	 * form's tables, so later reads can detect changes.
	 */
	public void setCache(String htmlString,String modelString,String cacheHash) throws Exception
		{
		StringBuilder sb=new StringBuilder();
		sb.append(htmlString);
		sb.append(modelString);
		sb.append(ZC_MARKER);
		// The length goes after the marker, and its digits never contain the marker. So
		// lastIndexOf always finds this appended marker, even when the HTML or model text itself
		// contains "zc_marker".
		sb.append(htmlString.length());		
		String combinedContent=sb.toString();
		byte[] compressedContent=Snappy.compress(combinedContent);
		cache=new FormCacheObject(compressedContent,cacheHash);
		CacheWrapper cacheWrapper = AbstractCacheFactory.getInstance().getCacheWrapperInstance(key, getValidityMap(), cache);
		cacheClient.set(key, cacheWrapper);
		}
	/**
	 * Returns null on both an absent entry and a stale one, recording a miss in either case. A
	 * stale entry is left in the pool and is overwritten only by a later setCache.
	 */
	public FormCacheObject getCache() throws Exception
		{
		long start = System.currentTimeMillis();
		CacheWrapper cacheWrapper = (CacheWrapper)cacheClient.get(key);
		LOGGER.log(Level.INFO, "Time taken for distributeCache.get ---- "+(System.currentTimeMillis() - start));
		if (cacheWrapper == null) 
			{
			CreatorInstrumentManager.instrumentCacheStats(CacheConstants.CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName(), CacheStats.miss);
			return null;
			} 
		if (cacheWrapper != null && cacheUtilHandle.isCacheValid(formID, cacheWrapper.getValidityObject(), true) )
			{
			CreatorInstrumentManager.instrumentCacheStats(CacheConstants.CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName(), CacheStats.hit);
			return (FormCacheObject)cacheWrapper.getValueObject();
			} 
		CreatorInstrumentManager.instrumentCacheStats(CacheConstants.CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName(), CacheStats.miss);
		return null;
		}
	/**
	 * Returns false when nothing is loaded. A null clientCacheHash also gives false, because
	 * String.equals(null) is false.
	 */
	public boolean isValidClientCache(String clientCacheHash) throws Exception
		{
		if(cache!=null)
			{
			String cacheHash=cache.getCacheHash();
			return cacheHash.equals(clientCacheHash);
			}
		else
			{
			return false;
			}
		}
	
	/**
	 * Hashes the same HTML-plus-model concatenation that setCache stores, minus the marker and
	 * length. SHA-256 runs over the raw UTF-16 chars and yields a lowercase hex string.
	 */
	public String generateCacheHashString(String htmlString,String modelString)
		{
		StringBuilder sb=new StringBuilder();
		sb.append(htmlString);
		sb.append(modelString);		
		String cacheContent=sb.toString();
		String cacheHash=Hashing.sha256().hashUnencodedChars(cacheContent).toString();
		return cacheHash;
		}
	
	public String getHTMLString()
		{		
		// Trace for "<p>{}zc_marker3": lastIndexOf gives 5, adding the marker length 9 gives 14,
		// substring(14) is "3", and the HTML is substring(0,3) = "<p>".
		int markerIdx=combinedContent.lastIndexOf(ZC_MARKER)+ZC_MARKER.length();
		int splitIdx=Integer.parseInt(combinedContent.substring(markerIdx));
		return combinedContent.substring(0, splitIdx);
		}
	public String getJSONString()
		{
		int markerIdx=combinedContent.lastIndexOf(ZC_MARKER)+ZC_MARKER.length();
		int splitIdx=Integer.parseInt(combinedContent.substring(markerIdx));
		// With the same example, the end index is 14 - 9 = 5, so the model is substring(3,5) =
		// "{}".
		return combinedContent.substring(splitIdx, markerIdx-ZC_MARKER.length());
		}
	
	/**
	 * Needs a loaded or freshly set entry.
	 */
	public String getCacheHash()
		{
		return cache.getCacheHash();
		}
	
	/**
	 * Maps each table tied to the form to its last update time; getCache later checks this
	 * snapshot through isCacheValid.
	 */
	private Map<String, Long> getValidityMap() throws Exception 
	{
		Set<String> tablesSet = CacheUtil.getInstance().getAssociatedTableNamesForForm(formID, true);
		return TableUpdateManager.getInstance().getUpdatedTimeForTables(tablesSet);
	}

	/**
	 * Reads Variables from AuthUtil's thread-local when constructed, so it must be created on the
	 * request's own thread. Keys start with "scope/appId/componentId/", followed by the segments
	 * from appendParams.
	 */
	private class KeyGenerator
	{
		private final String SEP = "/";
		private StringBuilder builder;
		private Variables variables;
		private String key = null;

		private KeyGenerator() 
			{
			variables = (Variables)AuthUtil.variables.get();
			builder = new StringBuilder();
			}

		String getKey() throws Exception
			{
			// The segments are appended only once, so repeated calls return the same string
			// instead of appending twice.
			if (key == null) 
				{
				builder.append(variables.getScope().getScopeName()).append(SEP).append(variables.getApplication().getAppId()).append(SEP).append(variables.getApplication().getComponentId()).append(SEP);
				appendParams();
				}
			key = builder.toString();
			
			try
				{
				// The key may carry the private link and request parameters, so only its hash is logged
				LOGGER.log(Level.INFO, "FormCacheController.getKey ----- "+Hashing.sha256().hashUnencodedChars(key).toString());
				}
			catch(Exception ex)
				{
				
				}			
			return key;
			}

		/**
		 * Segments are concatenated in this fixed order. Reordering or adding one changes every
		 * key, and existing entries then miss. Most segments end with "/", but the private-link
		 * and response-type segments do not.
		 */
		private void appendParams() throws Exception
		{
			appendEditOrAdd();
			appendPerma_Embed();
			appendLocale();
			appendLanguage();
			appendMobile();
			appendFieldPermission();
			appendAdminOnlyField();
			appendCloudPickerRestriction();
			appendEditOnlyVisibleFields();
			appendPrivateKey();
			appendRequestParams();
			appendPreview();
			appendResponseType();
		}
		//Appending whether response is required as metadata/html/both(meta+html)
		private void appendResponseType()
			{
			// The enum's toString closes the key without a separator, so HTML-only, metadata-only
			// and combined responses are cached apart.
			builder.append(cacheResponseType);
			}
		private void appendEditOrAdd()
			{
			// Any access type other than VIEW_EDIT counts as "add".
			if (formAccessType.equals(LiveUtil.AccessType.VIEW_EDIT)) 
				{
				builder.append("edit");
				} 
			else
				{
				builder.append("add");
				}
			builder.append(SEP);
			}

		private void appendPerma_Embed() 
			{
			// Perma wins when both flags are set, and plain access adds no segment.
			if (variables.isPerma()) 
				{
				builder.append("Perma").append(SEP);
				}
			else if (variables.isEmbed()) 
				{
				builder.append("Embed").append(SEP);
				}
			}

		private void appendLocale() 
			{
			Locale locale = httpReq.getLocale();
			// Locale.ENGLISH is the bare "en", so en_US is still appended if it is in the
			// supported list. Null, plain English and unsupported locales share the key with no
			// locale segment.
			if (locale != null && !Locale.ENGLISH.equals(locale) && DataModelConstants.SUPORTED_LANGUAGE.contains(locale.toString()))
				{
				builder.append(locale);
				builder.append(SEP);
				}
			}

		private void appendLanguage() 
			{
			if (TranslationUtil.hasTranslation() && variables.getApplication().getLanguage()!=null) 
				{
				builder.append(variables.getApplication().getLanguage()).append(SEP);
				}
			}

		private void appendMobile() 
			{
			// The mobile and PWA checks are independent, so a key may carry both "mobile/" and
			// "PWA/".
			boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(httpReq, AppCreatorUtil.getZohoSpaceId()+"", AppCreatorUtil.getLoginUserZuid());
			boolean isPWA = ZohoCreatorUtil.isCreatorPWA();
			if (isMobileOrTablet) 
				{
				builder.append("mobile").append(SEP);
				} 
			if(isPWA)
				{
				builder.append("PWA").append(SEP);
				}
			}
		private void appendFieldPermission() throws Exception 
			{
			if (httpReq.getParameter("privateLink") != null) 
				{
				return; //case:if edit or view through privateLink,RBA/FBA or associated profile isn't applicable
				}
			Long appID = variables.getApplication().getAppId();
			// Users whose profiles differ get separate entries when the form has field
			// permissions, so cached HTML never mixes field visibility across profiles.
			if (FormCacheUtil.hasFieldPermissions(appID, variables.getApplication().getComponentId())) 
				{
				Long profileID = LiveUtil.getAssociatedProfileID(appID);
				builder.append("profileID_").append(profileID).append(SEP);
				}
			}
		private void appendAdminOnlyField() throws Exception 
			{
			// && binds tighter than ||, so developers always get "adminOnly/", while app owners
			// get it only when the form has an admin-only field.
			if (FormCacheUtil.hasAdminField(variables.getApplication().getComponentId()) && variables.isAppOwner() || variables.isDeveloper())
				{
				builder.append("adminOnly").append(SEP);
				}
			}

		private void appendCloudPickerRestriction() throws Exception 
			{
			Long appID = variables.getApplication().getAppId();
			Long formID = variables.getApplication().getComponentId();
			// Applies only to forms with a file upload field that are reached through the customer
			// portal or public access.
			if (FormCacheUtil.hasFileUploadField(formID) && (variables.isCustomerPortal() || FormCacheUtil.isPublicAccess(appID, formID)))
				{
				builder.append("cloudPicker").append(SEP);
				}
			}
		
		private void appendEditOnlyVisibleFields() throws Exception {
			String viewLinkName = httpReq.getParameter("viewLinkName");
			// The view name is part of the segment, so each view that limits editing to visible
			// fields gets its own entry.
			if(viewLinkName != null){
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppId());
				ZCView view = zcApp.getView(viewLinkName);
				if(view.isAllowToEditOnlyVisibleFields()){
					builder.append("editOnlyVisibleFields_"+viewLinkName).append(SEP);
				}
			}
		}

		private void appendPrivateKey() 
			{
			String privateLink = httpReq.getParameter("privatelink");
			if(privateLink != null)
				{
				// Appended as "privateLink_<value>" with no trailing separator, so the next
				// segment follows directly.
				builder.append("privateLink_"+privateLink);
				}
			}
		
		private void appendRequestParams() throws Exception 
			{
			// System parameters, form field parameters and the functional ignore list are excluded
			// from the key. Every other parameter is written as name=values, with values joined by
			// commas: ?a=1&a=2 gives "a=1,2/". The segments follow the order in which
			// getParameterMap iterates its entries.
			Set<String> excludedParamSet = new HashSet<String>();
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(variables.getApplication().getComponentId());
			excludedParamSet.addAll(LiveUtil.getSystemQueryParams(httpReq));
			excludedParamSet.addAll(LiveFormUtil.getFormFieldQueryParams(httpReq, form));
			excludedParamSet.addAll(LiveFormUtil.functionalParamsIgnoreList);
			Iterator itr = httpReq.getParameterMap().entrySet().iterator();
			while (itr.hasNext()) 
				{
				Map.Entry<String,String[]> entry = (Map.Entry)itr.next();
				String paramName = entry.getKey();
				String[] paramArray = entry.getValue();
				if (!excludedParamSet.contains(paramName)) 
					{
					builder.append(paramName).append("=");
					int len = paramArray.length;
					for(int i=0;i<len;i++)
						{
						builder.append(paramArray[i]);
						if(i!=len-1)
							{
							builder.append(',');
							}
						}
					builder.append(SEP);
					}
				}
			}
	
	private void appendPreview() 
		{
		// Preview requests get their own entry, kept apart from live renders.
		if(variables.isPreviewAction())
			{
			builder.append("preview").append(SEP);
			}
		}
	}
}
