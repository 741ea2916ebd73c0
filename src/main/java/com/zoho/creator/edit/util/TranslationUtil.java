package com.zoho.creator.edit.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Application translations: the per-thread translation of the current app (set by the access
 * filters and read by the renderers), and the language settings of an app. Each language of an
 * app is a row of Application_Languages whose FILE_ID points to a JSON file of key to translated
 * text, keys being "&lt;Type&gt;.&lt;id or key&gt;" (e.g. "Form.42", "Miscellaneous.zc.home.home").
 */
public class TranslationUtil {

	private static final Logger LOGGER = Logger.getLogger(TranslationUtil.class.getName());

	private static final String TABLE = "Application_Languages";
	private static final String APP_PROPERTIES = "Application_Properties";
	/** Application property holding the app's default (selected) language. */
	private static final int DEFAULT_LANGUAGE_PROPERTY = 1005;
	private static final String APP_BUNDLE = "AppMessageResources";
	private static final String TRANSLATION_TASK = "com.zoho.creator.task.DoTranslationTask";

	/** Translation file content of the current app for the current thread. */
	public static final ThreadLocal<JSONObject> traslationProperties = new ThreadLocal<JSONObject>();
	/** Whether the current thread renders the app in a translated language. */
	public static final ThreadLocal<Boolean> hasTranslation = new ThreadLocal<Boolean>();
	/** Language code of the current app for the current thread. */
	public static final ThreadLocal<String> appLanguage = new ThreadLocal<String>();

	/** Language code to display name (in English), e.g. "en" to "English". */
	private static final Map<String, String> LANGUAGE_MAP;
	/** Lower-cased language display name to language code, e.g. "french" to "fr". */
	public static final Map<String, String> LANGUAGE_INVERT_MAP;
	/** Lower-cased country display name to country code, e.g. "canada" to "CA". */
	public static final Map<String, String> COUNTRY_INVERT_MAP;

	static {
		Map<String, String> languages = new TreeMap<String, String>();
		Map<String, String> languagesInvert = new LinkedHashMap<String, String>();
		for (String code : Locale.getISOLanguages()) {
			String name = new Locale(code).getDisplayLanguage(Locale.ENGLISH);
			if (name == null || name.isEmpty() || name.equals(code)) {
				continue;
			}
			languages.put(code, name);
			languagesInvert.put(name.toLowerCase(Locale.ENGLISH), code);
		}
		Map<String, String> countriesInvert = new LinkedHashMap<String, String>();
		for (String code : Locale.getISOCountries()) {
			String name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
			if (name != null && !name.isEmpty()) {
				countriesInvert.put(name.toLowerCase(Locale.ENGLISH), code);
			}
		}
		LANGUAGE_MAP = Collections.unmodifiableMap(languages);
		LANGUAGE_INVERT_MAP = Collections.unmodifiableMap(languagesInvert);
		COUNTRY_INVERT_MAP = Collections.unmodifiableMap(countriesInvert);
	}

	private TranslationUtil() {
	}

	// ---------------------------------------------------------------- per-thread state

	public static void setTraslationProperties(JSONObject properties) {
		traslationProperties.set(properties);
	}

	public static void setTraslationStatus(Boolean status) {
		hasTranslation.set(status);
	}

	public static boolean hasTranslation() {
		return Boolean.TRUE.equals(hasTranslation.get());
	}

	public static void initAppLanguage(String language) {
		appLanguage.set(language);
	}

	/**
	 * Works out the language the app is shown in for this request (loading its translation into
	 * the thread on the way), keeps it for the thread and stores it on the request.
	 */
	public static void initAppLanguage(HttpServletRequest request, ZCApplication app, Long loginUser, String appOwner, com.adventnet.appcreator.user.CreatorUser user, long scopeId) {
		String language = LiveUtil.getAppLanguage(request, app, loginUser, appOwner, user, scopeId);
		appLanguage.set(language);
		if (request != null && language != null) {
			request.setAttribute("language", language);
		}
	}

	/** Language code of the current app, "en" when none was set for this thread. */
	public static String getAppLangCode() {
		String language = appLanguage.get();
		if (language == null) {
			Variables variables = AuthUtil.variables.get();
			if (variables != null && variables.getApplication() != null) {
				language = variables.getApplication().getLanguage();
			}
		}
		return (language == null || language.isEmpty()) ? "en" : language;
	}

	/** Language the logged-in user sees the given app in. */
	public static String getLoginLangUsed(ZCApplication app) {
		String language = appLanguage.get();
		if (language == null) {
			Variables variables = AuthUtil.variables.get();
			if (variables != null && variables.getApplication() != null) {
				language = variables.getApplication().getLanguage();
			}
		}
		if (language == null && app != null) {
			language = getDefaultLanguage(app.getApplicationId());
		}
		return language == null ? "en" : language;
	}

	// ---------------------------------------------------------------- look-ups

	/** Translated text for the key when the thread has a translation, else the given value. */
	public static String getRebrandValue(String key, String defaultValue) {
		String translated = getTranslated(key);
		return translated != null ? translated : defaultValue;
	}

	/**
	 * Translated text for the key, else the bundle text of defaultKey in the given locale, else
	 * defaultKey itself.
	 */
	public static String getValue(String key, String defaultKey, String language, Locale locale) {
		String translated = getTranslated(key);
		if (translated != null) {
			return translated;
		}
		Locale bundleLocale = locale;
		if (language != null && !language.isEmpty() && !"default".equals(language)) {
			bundleLocale = new Locale(language);
		}
		return getBundleValue(defaultKey, bundleLocale);
	}

	public static String getValue(String key, HttpServletRequest request, String defaultKey) {
		String language = appLanguage.get();
		if (language == null && request != null) {
			language = (String) request.getAttribute("language");
		}
		return getValue(key, defaultKey, language, request != null ? request.getLocale() : Locale.ENGLISH);
	}

	private static String getTranslated(String key) {
		if (!hasTranslation() || key == null) {
			return null;
		}
		JSONObject properties = traslationProperties.get();
		if (properties == null || !properties.has(key)) {
			return null;
		}
		String value = properties.optString(key, null);
		return (value == null || value.trim().isEmpty()) ? null : value;
	}

	private static String getBundleValue(String key, Locale locale) {
		if (key == null) {
			return null;
		}
		try {
			return ResourceBundle.getBundle(APP_BUNDLE, locale == null ? Locale.ENGLISH : locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static Map<String, String> getLanguageMap() {
		return LANGUAGE_MAP;
	}

	public static boolean isSupportedLocale(Locale locale) {
		return locale != null && LANGUAGE_MAP.containsKey(locale.getLanguage());
	}

	/** True when the language is the default language chosen for the app. */
	public static boolean isC5DefaultLanguage(String language, ZCApplication app) {
		if (language == null || app == null) {
			return false;
		}
		return language.equals(getDefaultLanguage(app.getApplicationId()));
	}

	/** Name of the cookie keeping the language a user picked for an app of an owner. */
	public static String getTranslationCookieName(String appId, String appOwner) {
		return "zc_lang_" + appOwner + "_" + appId;
	}

	/** Key prefix of the section names of a device type: 1 web, 2 tablet, 3 phone. */
	public static String getSectionGroupName(int deviceType) {
		switch (deviceType) {
		case 2:
			return "TabletSection";
		case 3:
			return "MobileSection";
		default:
			return "Section";
		}
	}

	// ---------------------------------------------------------------- language rows

	private static Long getAppId(String appLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
	}

	private static Criteria appCriteria(Long appId) {
		return ZCCriteria.get(new Column(TABLE, "APPLICATION_ID"), appId, ZCCriteria.EQUAL);
	}

	private static Criteria languageCriteria(Long appId, String language) {
		return appCriteria(appId).and(ZCCriteria.get(new Column(TABLE, "LANGUAGE"), language, ZCCriteria.EQUAL));
	}

	private static DataObject getLanguageRows(Criteria criteria) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table(TABLE));
		query.addSelectColumn(new Column(TABLE, "*"));
		query.setCriteria(criteria);
		return ZohoCreatorUtil.getPersistenceLite().get(query);
	}

	private static Row getLanguageRow(Long appId, String language) throws Exception {
		DataObject dataObject = getLanguageRows(languageCriteria(appId, language));
		return dataObject.isEmpty() ? null : dataObject.getFirstRow(TABLE);
	}

	private static String getDefaultLanguage(Long appId) {
		try {
			SelectQuery query = new SelectQueryImpl(new Table(APP_PROPERTIES));
			query.addSelectColumn(new Column(APP_PROPERTIES, "*"));
			query.setCriteria(ZCCriteria.get(new Column(APP_PROPERTIES, "APPLICATION_ID"), appId, ZCCriteria.EQUAL)
					.and(ZCCriteria.get(new Column(APP_PROPERTIES, "PROPERTY"), DEFAULT_LANGUAGE_PROPERTY, ZCCriteria.EQUAL)));
			DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(query);
			return dataObject.isEmpty() ? null : (String) dataObject.getFirstRow(APP_PROPERTIES).get("VALUE");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to read the default language of app " + appId, e);
			return null;
		}
	}

	private static JSONObject getFileJson(Long fileId) throws Exception {
		if (fileId == null) {
			return new JSONObject();
		}
		String content = TemplatesUtil.getInstance().getFileContent(fileId);
		return (content == null || content.trim().isEmpty()) ? new JSONObject() : new JSONObject(content);
	}

	/**
	 * Adds a language to the app with an empty translation file. Returns "success", "EXISTS" when
	 * the app already has it, or "INVALID" for a language code not in the language map.
	 */
	public static String addLanguage(String appLinkName, String language, Boolean autoTranslate, String sharedBy) throws Exception {
		if (language == null || !LANGUAGE_MAP.containsKey(language)) {
			return "INVALID";
		}
		Long appId = getAppId(appLinkName);
		if (getLanguageRow(appId, language) != null) {
			return "EXISTS";
		}
		Long fileId = TemplatesUtil.getInstance().addPageContents(new JSONObject().toString(), sharedBy, sharedBy, null);
		long now = System.currentTimeMillis();
		Long owner = Long.valueOf(sharedBy);
		Row row = new Row(TABLE);
		row.set("APPLICATION_ID", appId);
		row.set("LANGUAGE", language);
		row.set("STATUS", Boolean.TRUE);
		row.set("AUTO_TRANSLATE", Boolean.TRUE.equals(autoTranslate));
		row.set("FILE_ID", fileId);
		row.set("CURRENT_STATUS", 0);
		row.set("DIRECTION", 0);
		row.set("CREATED_BY", owner);
		row.set("MODIFIED_BY", owner);
		row.set("CREATED_DATETIME", now);
		row.set("MODIFIED_DATETIME", now);
		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(row);
		ZohoCreatorUtil.getPersistenceLite().add(dataObject);
		return "success";
	}

	public static String addLanguage(String appLinkName, String language, boolean autoTranslate, String sharedBy) throws Exception {
		return addLanguage(appLinkName, language, Boolean.valueOf(autoTranslate), sharedBy);
	}

	/** Adds the language when missing and makes it the app's default language. */
	public static boolean addAndSetAsDefaultLanguage(String appLinkName, String language, String sharedBy) throws Exception {
		String added = addLanguage(appLinkName, language, Boolean.FALSE, sharedBy);
		if (!"success".equals(added) && !"EXISTS".equals(added)) {
			return false;
		}
		Long appId = getAppId(appLinkName);
		SelectQuery query = new SelectQueryImpl(new Table(APP_PROPERTIES));
		query.addSelectColumn(new Column(APP_PROPERTIES, "*"));
		query.setCriteria(ZCCriteria.get(new Column(APP_PROPERTIES, "APPLICATION_ID"), appId, ZCCriteria.EQUAL)
				.and(ZCCriteria.get(new Column(APP_PROPERTIES, "PROPERTY"), DEFAULT_LANGUAGE_PROPERTY, ZCCriteria.EQUAL)));
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(query);
		if (dataObject.isEmpty()) {
			Row row = new Row(APP_PROPERTIES);
			row.set("APPLICATION_ID", appId);
			row.set("PROPERTY", DEFAULT_LANGUAGE_PROPERTY);
			row.set("VALUE", language);
			dataObject.addRow(row);
			ZohoCreatorUtil.getPersistenceLite().add(dataObject);
		} else {
			Row row = dataObject.getFirstRow(APP_PROPERTIES);
			if (language.equals(row.get("VALUE"))) {
				return false;
			}
			row.set("VALUE", language);
			dataObject.updateRow(row);
			ZohoCreatorUtil.getPersistenceLite().update(dataObject);
		}
		return true;
	}

	/** Removes a language of the app along with its translation file. */
	public static void deleteLanguage(Long appId, String language) throws Exception {
		Row row = getLanguageRow(appId, language);
		if (row == null) {
			return;
		}
		Long fileId = (Long) row.get("FILE_ID");
		ZohoCreatorUtil.getPersistenceLite().delete(languageCriteria(appId, language));
		if (fileId != null) {
			TemplatesUtil.getInstance().deleteFileFromZFS(fileId);
		}
	}

	public static void deleteLanguage(long appId, String language) throws Exception {
		deleteLanguage(Long.valueOf(appId), language);
	}

	/** Changes the language code of a language row (the link name of a language). */
	public static void renameLanguage(Long languageId, String newLanguage) throws Exception {
		UpdateQueryImpl update = new UpdateQueryImpl(TABLE);
		update.setUpdateColumn("LANGUAGE", newLanguage);
		update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		update.setCriteria(ZCCriteria.get(new Column(TABLE, "LANGUAGE_ID"), languageId, ZCCriteria.EQUAL));
		ZohoCreatorUtil.getPersistenceLite().update(update);
	}

	private static void updateLanguageColumn(String appLinkName, String language, String column, Object value) throws Exception {
		Long appId = getAppId(appLinkName);
		UpdateQueryImpl update = new UpdateQueryImpl(TABLE);
		update.setUpdateColumn(column, value);
		update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		update.setCriteria(languageCriteria(appId, language));
		ZohoCreatorUtil.getPersistenceLite().update(update);
	}

	/** Direction of the language: 1 right to left, 0 left to right. */
	public static void updateRTLStatus(String appLinkName, String language, int direction) throws Exception {
		updateLanguageColumn(appLinkName, language, "DIRECTION", direction);
	}

	/** Turns automatic translation of new texts on or off (flips the current setting). */
	public static void changeAutoTranslate(String appLinkName, String language) throws Exception {
		Row row = getLanguageRow(getAppId(appLinkName), language);
		if (row == null) {
			throw new IllegalArgumentException("No language " + language + " in application " + appLinkName);
		}
		updateLanguageColumn(appLinkName, language, "AUTO_TRANSLATE", !Boolean.TRUE.equals(row.get("AUTO_TRANSLATE")));
	}

	/** Activates ("true") or deactivates any other value) a language of the app. */
	public static void changeLanguageStatus(String appLinkName, String language, String status) throws Exception {
		updateLanguageColumn(appLinkName, language, "STATUS", Boolean.valueOf(status));
	}

	/** Marks the language whose translation file (or language id) is given as modified now. */
	public static void updateModifiedTime(Long fileOrLanguageId) throws Exception {
		UpdateQueryImpl update = new UpdateQueryImpl(TABLE);
		update.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		update.setCriteria(ZCCriteria.get(new Column(TABLE, "FILE_ID"), fileOrLanguageId, ZCCriteria.EQUAL)
				.or(ZCCriteria.get(new Column(TABLE, "LANGUAGE_ID"), fileOrLanguageId, ZCCriteria.EQUAL)));
		ZohoCreatorUtil.getPersistenceLite().update(update);
	}

	// ---------------------------------------------------------------- translation content

	/** Translation file content of one language of the app (key to translated text). */
	public static JSONObject getTranslateContent(MetaManagerBean mmb, ZCApplication app, String language, String appLinkName) throws Exception {
		ZCApplication application = app != null ? app : mmb.getApplication(appLinkName);
		Row row = getLanguageRow(application.getApplicationId(), language);
		return row == null ? new JSONObject() : getFileJson((Long) row.get("FILE_ID"));
	}

	/**
	 * Merges edited texts into translation files. dataJSON is {"language": {key: text, ...}, ...}
	 * or, with a "language" member, {"language": code, "content": {key: text}}.
	 */
	public static void updateContent(String appLinkName, String dataJSON, String sharedBy, String loginUser) throws Exception {
		Long appId = getAppId(appLinkName);
		JSONObject data = new JSONObject(dataJSON);
		Map<String, JSONObject> byLanguage = new LinkedHashMap<String, JSONObject>();
		if (data.has("language") && data.opt("language") instanceof String) {
			byLanguage.put(data.getString("language"), data.optJSONObject("content") == null ? new JSONObject() : data.getJSONObject("content"));
		} else {
			for (String language : data.keySet()) {
				JSONObject content = data.optJSONObject(language);
				if (content != null) {
					byLanguage.put(language, content);
				}
			}
		}
		for (Map.Entry<String, JSONObject> entry : byLanguage.entrySet()) {
			Row row = getLanguageRow(appId, entry.getKey());
			if (row == null) {
				continue;
			}
			Long fileId = (Long) row.get("FILE_ID");
			JSONObject fileJson = getFileJson(fileId);
			for (String key : entry.getValue().keySet()) {
				fileJson.put(key, entry.getValue().get(key));
			}
			if (Boolean.TRUE.equals(TemplatesUtil.getInstance().updatePageContents(fileJson.toString(), sharedBy, loginUser, fileId, null))) {
				updateModifiedTime(fileId);
			}
		}
	}

	public static void updateTranslateContent(String appLinkName, String dataJSON, String sharedBy, String loginUser, HttpServletRequest request) throws Exception {
		updateContent(appLinkName, dataJSON, sharedBy, loginUser);
	}

	/**
	 * Queues translation of changed texts into every auto-translate language of the app; the
	 * texts and keys are matched by index (see DoTranslationTask).
	 */
	public static void doTranslation(Long appId, String[] content, String[] keys, String sharedBy, String loginUser, Long cacheFormId) throws Exception {
		if (content == null || keys == null || content.length == 0) {
			return;
		}
		DataObject autoLanguages = getLanguageRows(appCriteria(appId)
				.and(ZCCriteria.get(new Column(TABLE, "AUTO_TRANSLATE"), Boolean.TRUE, ZCCriteria.EQUAL)));
		if (autoLanguages.isEmpty()) {
			return;
		}
		SystemScheduler scheduler = SystemScheduler.getInstance();
		scheduler.addScheduleInput("APPID", "LONG", String.valueOf(appId));
		scheduler.addScheduleInput("CONTENT", "STRING", Arrays.toString(content));
		scheduler.addScheduleInput("KEYS", "STRING", Arrays.toString(keys));
		scheduler.addScheduleInput("SHAREDBY", "STRING", sharedBy == null ? "" : sharedBy);
		scheduler.addScheduleInput("LOGINUSER", "STRING", loginUser == null ? "" : loginUser);
		scheduler.addScheduleInput("CACHEFORMID", "LONG", String.valueOf(cacheFormId));
		scheduler.create("DoTranslationTask", TRANSLATION_TASK, System.currentTimeMillis());
	}

	public static void doTranslation(Long appId, String[] content, String[] keys, String sharedBy, String loginUser) throws Exception {
		doTranslation(appId, content, keys, sharedBy, loginUser, null);
	}

	public static void doTranslation(ZCApplication app, String[] content, String[] keys, String sharedBy, String loginUser) throws Exception {
		doTranslation(app.getApplicationId(), content, keys, sharedBy, loginUser, null);
	}

	// ---------------------------------------------------------------- export / import

	/** Translations of all languages of the app as the body of its translation script. */
	public static String generateTranslation(String appLinkName, boolean indent) throws Exception {
		return generateTranslation(appLinkName, null, indent);
	}

	/**
	 * Translations of the listed languages (all when the list is null) as
	 * {"lang": {"status": .., "autoTranslate": .., "direction": .., "content": {..}}, ..};
	 * null when the app has none of them.
	 */
	public static String generateTranslation(String appLinkName, List<String> languages, boolean indent) throws Exception {
		Long appId = getAppId(appLinkName);
		DataObject rows = getLanguageRows(appCriteria(appId));
		JSONObject result = new JSONObject();
		Iterator<Row> iterator = rows.getRows(TABLE);
		while (iterator.hasNext()) {
			Row row = iterator.next();
			String language = (String) row.get("LANGUAGE");
			if (languages != null && !languages.contains(language)) {
				continue;
			}
			JSONObject meta = new JSONObject();
			meta.put("status", Boolean.TRUE.equals(row.get("STATUS")));
			meta.put("autoTranslate", Boolean.TRUE.equals(row.get("AUTO_TRANSLATE")));
			Object direction = row.get("DIRECTION");
			meta.put("direction", direction == null ? 0 : ((Number) direction).intValue());
			meta.put("content", getFileJson((Long) row.get("FILE_ID")));
			result.put(language, meta);
		}
		if (result.length() == 0) {
			return null;
		}
		return indent ? result.toString(4) : result.toString();
	}

	/** Creates or updates the app's languages from the output of generateTranslation. */
	public static void populateTranslation(String appLinkName, String translation, String ownerZuid) throws Exception {
		if (translation == null || translation.trim().isEmpty()) {
			return;
		}
		String text = translation.trim();
		if (!text.startsWith("{")) {
			// The script processor hands over the body without its outer braces.
			text = "{" + text + "}";
		}
		JSONObject data = new JSONObject(text);
		Long appId = getAppId(appLinkName);
		List<String> done = new ArrayList<String>();
		for (String language : data.keySet()) {
			JSONObject meta = data.optJSONObject(language);
			if (meta == null) {
				continue;
			}
			boolean autoTranslate = meta.optBoolean("autoTranslate", false);
			addLanguage(appLinkName, language, Boolean.valueOf(autoTranslate), ownerZuid);
			Row row = getLanguageRow(appId, language);
			if (row == null) {
				continue;
			}
			if (meta.has("direction")) {
				updateRTLStatus(appLinkName, language, meta.optInt("direction", 0));
			}
			if (meta.has("status")) {
				changeLanguageStatus(appLinkName, language, String.valueOf(meta.optBoolean("status", true)));
			}
			JSONObject content = meta.optJSONObject("content");
			if (content != null) {
				Long fileId = (Long) row.get("FILE_ID");
				JSONObject fileJson = getFileJson(fileId);
				for (String key : content.keySet()) {
					fileJson.put(key, content.get(key));
				}
				TemplatesUtil.getInstance().updatePageContents(fileJson.toString(), ownerZuid, ownerZuid, fileId, null);
			}
			done.add(language);
		}
		LOGGER.log(Level.INFO, "Translations populated for {0}: {1}", new Object[] { appLinkName, done });
	}
}
