/*
 * Keeps a per-thread cache of ZCDelugeApp wrappers keyed by sharer id and application link name,
 * and offers helpers that fetch applications and forms through a ZohoCreatorBean looked up per
 * sharer id and wrap them. The id- and name-based lookups all end in getApp, so they share the
 * same cache entries. Form and field wrappers are built on each call and are not cached. Cached
 * apps stay for the thread's life until clearCache removes the map.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeCacheUtil {
	private static final Logger LOGGER = Logger.getLogger(DelugeCacheUtil.class.getName());
	/**
	 * Each thread gets its own HashMap, so no locking is needed and one thread's entries are never
	 * seen by another.
	 */
	private static final ThreadLocal<Map<String, ZCDelugeApp>> appsCache = ZSecThreadLocal.withInitial(HashMap::new);

	public static ZCDelugeApp getApp(ZCApplication zcApp, Long sharedBy) {
		// A null application yields null, and getAppById and getAppByName pass that null on to
		// their callers.
		if(Objects.isNull(zcApp)) {
			return null;
		}
		// The key is built from the application's own link name, so for sharer 42 and "my-app" it
		// is "42:my-app"; the same app under two sharer ids gets two entries.
		String key = cacheKey(zcApp.getApplicationLinkName(),sharedBy);
		// The wrapper is created only the first time a key is seen on this thread; later calls
		// return that same instance.
		return appsCache.get().computeIfAbsent(key, k -> ZCDelugeApp.getInstance(zcApp, sharedBy));
	}
	
	public static ZCDelugeApp getAppById(Long appID,Long sharedBy) throws Exception {
		ZCApplication zcApp = getZCAppById(appID, sharedBy);
		return getApp(zcApp,sharedBy);
	}

	public static ZCDelugeApp getAppByName(String appLinkName,Long sharedBy) throws Exception {
		ZCApplication zcApp = getZCAppByName(appLinkName, sharedBy);
		return getApp(zcApp,sharedBy);
	}
	
	private static ZCApplication getZCAppById(Long appID,Long sharedBy) throws Exception {
		return getZCBean(sharedBy).getApplication(appID);
	}
	
	public static ZCApplication getZCAppByName(String appLinkName,Long sharedBy) throws Exception {
		return getZCBean(sharedBy).getApplication(normalize(appLinkName));
	}
	
	private static String normalize(String appLinkName) {
		// Only name-based lookups are normalized, e.g. "my_app" becomes "my-app"; each such
		// rewrite is logged at SEVERE level.
		if(appLinkName.contains("_")) {
			LOGGER.log(Level.SEVERE, "appLinkName normalize: {0}", appLinkName);
			return appLinkName.replace("_", "-");
		}
		return appLinkName;
	}
	
	public static void clearCache() {
	    // Drops this thread's whole map; the next getApp starts from a fresh empty map.
	    appsCache.remove();
	}

	public static ZCDelugeForm getFormByName(String formLinkName, String appLinkName,Long sharedBy) throws Exception {
		ZCForm zcForm = getZCFormByName(formLinkName, appLinkName,sharedBy);
		ZCDelugeApp delugeApp = getAppByName(appLinkName,sharedBy);
		return getForm(zcForm, delugeApp);
	}

	public static ZCDelugeForm getFormById(Long formId, String appLinkName,Long sharedBy) throws Exception {
		ZCForm zcForm = getForm(formId,sharedBy);
		// The form is fetched by id first, so its real application can override a mismatched link
		// name before the app wrapper is looked up.
		appLinkName = correctAppLinkName(appLinkName, zcForm);
		ZCDelugeApp delugeApp = getAppByName(appLinkName,sharedBy);
		return getForm(zcForm, delugeApp);
	}

	private static String correctAppLinkName(String appLinkName, ZCForm zcForm) throws Exception {
		// A null link name and inline subforms are left as given; only a differing name on a
		// regular form is replaced with the form's application link name.
		if (appLinkName != null && !zcForm.isInlineSubForm() && !appLinkName.equals(zcForm.getApplication().getApplicationLinkName())) {
			LOGGER.log(Level.SEVERE, "getFormById correctAppLinkName: {0}", appLinkName);
			return zcForm.getApplication().getApplicationLinkName();
		}
		return appLinkName;
	}
	
	public static ZCDelugeForm getForm(ZCForm zcForm,ZCDelugeApp delugeApp) {
		// The new form wrapper is tied to the given app wrapper, which may be null if the app
		// lookup returned null.
		ZCDelugeForm delugeForm = ZCDelugeForm.getInstance(zcForm);
		delugeForm.setApp(delugeApp);
		return delugeForm;
	}

	public static ZCDelugeForm getForm(ZCForm zcForm, Long sharedBy) throws Exception {
		ZCDelugeApp app = getApp(zcForm.getApplicationMeta(), sharedBy);
		return getForm(zcForm, app);
	}
	
	private static ZCForm getForm(Long formID,Long sharedBy) throws Exception {
		ZohoCreatorBean zcBean = getZCBean(sharedBy);
		return zcBean.getForm(formID);
	}
	
	public static ZCForm getZCFormByName(String formLinkName, String appLinkName,Long sharedBy) throws Exception {
		ZCApplication app = getZCAppByName(appLinkName, sharedBy);
		return app.getForm(formLinkName);
	}
	
	public static ZCDelugeField getField(ZCDelugeForm form,ZCFormField field) {
		ZCDelugeField delugeField = ZCDelugeField.getInstance(field);
		delugeField.setForm(form);
		return delugeField;
	}
	
	// private Methods
	private static String cacheKey(String appLinkName, Long sharedBy) {
		return sharedBy + ":" + appLinkName;
	}
	
	private static ZohoCreatorBean getZCBean(Long sharedBy) throws Exception {
		// The bean is looked up per sharer id; a null sharedBy throws NullPointerException here.
		return (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy.toString());
	}
	
}
