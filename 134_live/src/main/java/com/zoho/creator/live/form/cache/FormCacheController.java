/*
 * Caches a rendered live form as one Snappy-compressed string that holds the HTML, the model
 * string and the HTML length, stored under a key built from the request and the current
 * authorization variables. The constructor builds the key with the inner KeyGenerator and then
 * reads the cache pool right away. A hit that passes the validity check against the update times
 * of the form's tables is decompressed into combinedContent. getHTMLString and getJSONString split
 * only that constructor-loaded content, so they need isCacheAvailable to be true, while setCache
 * writes a new entry for the same key.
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
import com.zoho.creator.cache.util.CacheConstants.CachePool;
import com.zoho.creator.cache.util.CacheConstants.CacheResponseType;
import com.zoho.creator.cache.util.CacheWrapper;
import com.zoho.creator.cache.util.FormCacheUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.LiveUtil.AccessType;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.xerial.snappy.Snappy;

public class FormCacheController {
	private static final Logger LOGGER = Logger.getLogger(FormCacheController.class.getName());

	private CacheClient cacheClient;

	private HttpServletRequest httpReq;

	private Long formID;

	private CacheUtil cacheUtilHandle;

	private AccessType formAccessType;

	private CacheResponseType cacheResponseType;

	private String key;

	/**
	 * Holds the validated hit, or the object just built by setCache; it is null after a miss or a
	 * failed read.
	 */
	private FormCacheObject cache;

	private String combinedContent;

	private boolean isCacheAvailable = false;

	/**
	 * Separates the model string from the trailing decimal HTML length; readers use lastIndexOf,
	 * and since only digits follow the appended marker, copies of it inside the HTML or model do
	 * not matter.
	 */
	public final static String ZC_MARKER = "zc_marker";

	public FormCacheController(Long formID, HttpServletRequest httpReq, AccessType formAccessType, CacheResponseType cacheResponseType) throws Exception {
		cacheClient = AbstractCacheFactory.getInstance().getCacheClientInstance(CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName());

		this.httpReq = httpReq;
		this.formID = formID;
		cacheUtilHandle = CacheUtil.getInstance();
		this.formAccessType = formAccessType;
		this.cacheResponseType = cacheResponseType;

		// The key must exist before getCache runs, because the lookup is done by this key.
		KeyGenerator keyGenerator = new KeyGenerator();
		key = keyGenerator.getKey();

		try {
			cache = getCache();
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Error occured while getting cache object in FormCacheController (serialize conflict)", e);
			cache = null;
		}

		if (cache != null) {
			isCacheAvailable = true;
			combinedContent = Snappy.uncompressString(cache.getCompressedContent());
		}

	}

	public boolean isCacheAvailable() {
		return isCacheAvailable;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Dereferences cache, so it throws NullPointerException when no cache was found and setCache
	 * has not run.
	 */
	public String getCacheInstanceId() {
		return cache.getCacheInstanceId();
	}

	/**
	 * Example: HTML "<a>" and model "{}" are stored as "<a>{}zc_marker3" before compression.
	 */
	public void setCache(String htmlString, String modelString, String cacheHash) throws Exception {
		// Layout: html + model + marker + html length, so both parts can be split apart again
		StringBuilder sb = new StringBuilder();
		sb.append(htmlString);
		sb.append(modelString);
		sb.append(ZC_MARKER);
		sb.append(htmlString.length());

		String combinedContent = sb.toString();
		byte[] compressedContent = Snappy.compress(combinedContent);

		cache = new FormCacheObject(compressedContent, cacheHash);
		// The entry carries the current update times of the form's tables, which getCache later
		// checks through isCacheValid to reject stale content.
		CacheWrapper cacheWrapper = AbstractCacheFactory.getInstance().getCacheWrapperInstance(key, getValidityMap(), cache);
		cacheClient.set(key, cacheWrapper);
	}

	public FormCacheObject getCache() throws Exception {
		long start = System.currentTimeMillis();
		CacheWrapper cacheWrapper = (CacheWrapper) cacheClient.get(key);
		LOGGER.log(Level.INFO, "Time taken for distributeCache.get ---- " + (System.currentTimeMillis() - start));
		// A null wrapper and a wrapper that fails the validity check both count as a miss in the
		// instrumented stats and both return null.
		if (cacheWrapper == null) {
			CreatorInstrumentManager.instrumentCacheStats(CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName(), CacheStats.miss);
			return null;
		}

		if (cacheWrapper != null && cacheUtilHandle.isCacheValid(formID, cacheWrapper.getValidityObject(), true)) {
			CreatorInstrumentManager.instrumentCacheStats(CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName(), CacheStats.hit);
			return (FormCacheObject) cacheWrapper.getValueObject();
		}
		CreatorInstrumentManager.instrumentCacheStats(CachePool.NEW_LIVE_EDIT_FORM_CACHE.getPoolName(), CacheStats.miss);
		return null;
	}

	/**
	 * Returns false when no cache object is held; a null client hash also gives false through
	 * equals.
	 */
	public boolean isValidClientCache(String clientCacheHash) throws Exception {
		if (cache != null) {
			String cacheHash = cache.getCacheHash();
			return cacheHash.equals(clientCacheHash);
		} else {
			return false;
		}
	}

	/**
	 * SHA-256 over the UTF-16 chars of the plain concatenation, returned as hex; because there is
	 * no separator, ("ab","c") and ("a","bc") hash the same.
	 */
	public String generateCacheHashString(String htmlString, String modelString) {
		String cacheContent = htmlString + modelString;
		return Hashing.sha256().hashUnencodedChars(cacheContent).toString();
	}

	public String getHTMLString() {
		// For "<a>{}zc_marker3": the marker starts at 5, so markerIdx is 14, the suffix "3" gives
		// splitIdx 3, and the HTML is substring(0,3) = "<a>".
		int markerIdx = combinedContent.lastIndexOf(ZC_MARKER) + ZC_MARKER.length();
		int splitIdx = Integer.parseInt(combinedContent.substring(markerIdx));
		return combinedContent.substring(0, splitIdx);
	}

	public String getJSONString() {
		int markerIdx = combinedContent.lastIndexOf(ZC_MARKER) + ZC_MARKER.length();
		int splitIdx = Integer.parseInt(combinedContent.substring(markerIdx));
		// Same trace: the model runs from splitIdx 3 up to the marker start 5, giving "{}".
		return combinedContent.substring(splitIdx, markerIdx - ZC_MARKER.length());
	}

	public String getCacheHash() {
		return cache.getCacheHash();
	}

	/**
	 * Maps each table tied to the form to its last update time.
	 */
	private Map<String, Long> getValidityMap() throws Exception {
		Set<String> tablesSet = CacheUtil.getInstance().getAssociatedTableNamesForForm(formID, true);
		return TableUpdateManager.getInstance().getUpdatedTimeForTables(tablesSet);
	}

	/**
	 * Builds a "/"-separated key from scope, app ID and component ID, followed by optional
	 * segments for each request trait that changes the rendered form.
	 */
	private class KeyGenerator {
		private final String SEP = "/";
		private StringBuilder builder;
		private Variables variables;

		private String key = null;

		private KeyGenerator() {
			variables = (Variables) AuthUtil.variables.get();
			builder = new StringBuilder();
		}

		String getKey() throws Exception {
			// Segments are appended only on the first call, so repeated calls return the same key
			// instead of growing the builder.
			if (key == null) {
				builder.append(variables.getScope().getScopeName()).append(SEP).append(variables.getApplication().getAppId()).append(SEP).append(variables.getApplication().getComponentId()).append(SEP);
				appendParams();
			}
			key = builder.toString();
			try {
				String privateLink = httpReq.getParameter("privatelink");
				// The private link value is masked only in the log line; the returned key keeps
				// it.
				String loggedKey = privateLink != null ? key.replace("privateLink_" + privateLink, "privateLink_***") : key;
				LOGGER.log(Level.INFO, "FormCacheController.getKey ----- " + loggedKey);
			} catch (Exception e) {
			}
			return key;
		}

		/**
		 * The order is part of the key format, and most segments carry no name, so reordering
		 * these calls changes every key and leaves existing entries unreachable.
		 */
		private void appendParams() throws Exception {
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

		/**
		 * Appended last, with no trailing separator, through the enum's string form.
		 */
		private void appendResponseType() {
			builder.append(cacheResponseType);
		}

		private void appendEditOrAdd() {
			if (FormCacheController.this.formAccessType.equals(AccessType.VIEW_EDIT)) {
				builder.append("edit");
			} else {
				builder.append("add");
			}
			builder.append(SEP);
		}

		private void appendPerma_Embed() {
			// Perma takes precedence; a request that is both perma and embed gets only "Perma".
			if (variables.isPerma()) {
				builder.append("Perma").append(SEP);
			} else if (variables.isEmbed()) {
				builder.append("Embed").append(SEP);
			}
		}

		private void appendLocale() {
			Locale locale = httpReq.getLocale();
			// Locale.ENGLISH is compared by reference, and only locales whose string form is in
			// the supported-language set are added.
			if (locale != null && locale != Locale.ENGLISH && DataModelConstants.SUPORTED_LANGUAGE.contains(locale.toString())) {
				builder.append(locale);
				builder.append(SEP);
			}
		}

		private void appendLanguage() {
			if (TranslationUtil.hasTranslation() && variables.getApplication().getLanguage() != null) {
				builder.append(variables.getApplication().getLanguage()).append(SEP);
			}
		}

		private void appendMobile() {
			boolean isMobileOrTablet = LiveUtil.isMobileOrTablet(httpReq, "" + AppCreatorUtil.getZohoSpaceId(), AppCreatorUtil.getLoginUserZuid());
			boolean isPWA = ZohoCreatorUtil.isCreatorPWA();
			// These flags are independent, so a key can carry both "mobile/" and "PWA/".
			if (isMobileOrTablet) {
				builder.append("mobile").append(SEP);
			}
			if (isPWA) {
				builder.append("PWA").append(SEP);
			}
		}

		private void appendFieldPermission() throws Exception {
			// When a privateLink parameter is present, no profile segment is added; otherwise
			// forms with field permissions are split per profile ID.
			if (httpReq.getParameter("privateLink") != null) {
				return;
			}
			Long appID = variables.getApplication().getAppId();
			if (FormCacheUtil.hasFieldPermissions(appID, variables.getApplication().getComponentId())) {
				Long profileID = LiveUtil.getAssociatedProfileID(appID);
				builder.append("profileID_").append(profileID).append(SEP);
			}
		}

		private void appendAdminOnlyField() throws Exception {
			// The segment is added for the app owner only when the form has an admin field, but
			// for administrators and developers in every case.
			if ((FormCacheUtil.hasAdminField(variables.getApplication().getComponentId()) && variables.isAppOwner()) || variables.isAdministrator() || variables.isDeveloper()) {
				builder.append("adminOnly").append(SEP);
			}
		}

		private void appendCloudPickerRestriction() throws Exception {
			Long appID = variables.getApplication().getAppId();
			Long formID = variables.getApplication().getComponentId();
			// Added only when the form has a file upload field and the request is either a
			// customer portal request or public access.
			if (FormCacheUtil.hasFileUploadField(formID) && (variables.isCustomerPortal() || FormCacheUtil.isPublicAccess(appID, formID))) {
				builder.append("cloudPicker").append(SEP);
			}
		}

		private void appendEditOnlyVisibleFields() throws Exception {
			String viewLinkName = httpReq.getParameter("viewLinkName");
			if (viewLinkName != null) {
				// The segment is per view link name, and only for views that allow editing just
				// the visible fields.
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppId());
				ZCView view = zcApp.getView(viewLinkName);
				if (view.isAllowToEditOnlyVisibleFields()) {
					builder.append("editOnlyVisibleFields_" + viewLinkName).append(SEP);
				}
			}
		}

		private void appendPrivateKey() {
			String privateLink = httpReq.getParameter("privatelink");
			if (privateLink != null) {
				// Appended with no trailing separator, so the next segment follows the link value
				// directly.
				builder.append("privateLink_" + privateLink);
			}
		}

		private void appendRequestParams() throws Exception {
			// System, form-field and functional parameters are excluded; every other parameter
			// becomes part of the key.
			Set<String> excludedParamSet = new HashSet<String>();
			ZCForm form = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(variables.getApplication().getComponentId());
			excludedParamSet.addAll(LiveUtil.getSystemQueryParams(httpReq));
			excludedParamSet.addAll(LiveFormUtil.getFormFieldQueryParams(httpReq, form));
			excludedParamSet.addAll(LiveFormUtil.functionalParamsIgnoreList);

			Iterator itr = httpReq.getParameterMap().entrySet().iterator();
			while (itr.hasNext()) {
				// Example: ?color=red&color=blue adds "color=red,blue/"; the order of the
				// parameters follows the iteration order of the request's map.
				Map.Entry<String, String[]> entry = (Map.Entry<String, String[]>) itr.next();
				String paramName = entry.getKey();
				String[] paramArray = entry.getValue();

				if (!excludedParamSet.contains(paramName)) {
					builder.append(paramName).append("=");
					int len = paramArray.length;
					for (int i = 0; i < len; i++) {
						builder.append(paramArray[i]);
						if (i != len - 1) {
							builder.append(',');
						}
					}
					builder.append(SEP);
				}
			}
		}

		private void appendPreview() {
			// Preview renders are kept apart from live renders.
			if (variables.isPreviewAction()) {
				builder.append("preview").append(SEP);
			}
		}
	}
}
