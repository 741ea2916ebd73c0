package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Design_Component_Text;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuCommonUtil {
	private static final Logger LOGGER = Logger.getLogger(AppMenuCommonUtil.class.getName());

	public static final String DEVICE_SPACE_LINK_NAME = "Space";
	public static final String DEVICE_SPACE_SECTION_LINK_NAME = "Section";
	public static final String DEVICE_SPACE_MAPPED_SECTION_LINK_NAME = "ZC_Space_Mapped_Section";
	public static final String UNUSED_PAGE_COMPONENTS_HIDDEN_SECTION = "Unused_Page_Components_Hidden_Section";
	public static final String ZC_CHATAGENTS_SECTION = "ZC_CHATAGENTS_SECTION";
	public static final String APP_DEVICE_INVENTORY_SPACE_LINK_NAME = "ZC_Inventory_Space";
	public static final String APP_PREFERENCES_LINK_NAME = "ZC_App_Preferences";
	public static final String APPROVALS_LINK_NAME = "ZC_Approvals";

	public static final String LANGUAGE_SELECTION = "Language_Selection";
	public static final String CONNECTION_LINK_NAME = "Connection";

	public static final String APPROVAL_PENDING_TASK_LINK_NAME = "Pending";
	public static final String APPROVAL_COMPLETED_TASK_LINK_NAME = "Completed";
	public static final String APPROVAL_PENDING_TASK_DISPLAY_NAME = "Pending Tasks";
	public static final String APPROVAL_COMPLETED_TASK_DISPLAY_NAME = "Completed Tasks";

	public static final String SHARED_ANALYTICS_SECTION_DISPLAY_NAME = "Reports";
	public static final String APP_PREFERENCES_DISPLAY_NAME = "App Preferences";
	public static final String APPROVALS_DISPLAY_NAME = "Approvals";

	public static final String APPLAYOUT = "AppLayout";

	public static final String ID = "id";
	public static final String DISPLAY_NAME = "display_name";
	public static final String LINK_NAME = "link_name";
	public static final String TYPE = "type";
	public static final String SUB_TYPE = "sub_type";
	public static final String LAYOUT_TYPE = "layout_type";
	public static final String ICON_NAME = "icon_name";

	public static final String ICON_TYPE = "icon_type";

	public static final String SEQUENCE_NUMBER = "sequence_number";

	public static final String IS_NUCLEO_MIGRATED = "isNucleoMigrated";
	public static final String SECTIONICONS = "sectionIcons";
	public static final String COMPONENTICONS = "componentIcons";
	public static final String TABLETICONS = "tabletIcons";
	public static final String MOBILEICONS = "mobileIcons";
	public static final String WEBICONTYPE = "webIconType";
	public static final String MOBILEICONTYPE = "mobileIconType";
	public static final String TABLETICONTYPE = "tabletIconType";

	// Icon Constants and Permission Constants
	public static final String SPACE_ICONS = "space_icons";
	public static final String SECTION_ICONS = "section_icons";
	public static final String COMPONENT_ICONS = "component_icons";
	// Type of the Component Constants
	public static final String SPACE = "space";
	public static final String SPACES = "spaces";
	public static final String SECTIONS = "sections";
	public static final String SYSTEM_COMPONENTS = "system_components";
	public static final String SYSTEM_SECTION = "system_section";
	public static final String COMPONENTS = "components";

	public static final String APPROVALS = "approvals";

	public static final String LANGUAGE_SELECTION_DISPLAY_NAME = "Language Selection";
	public static final String CONNECTION = "Integrations";

	// Unused Components Params
	public static final String APP_PREFERENCE = "app_preference";

	public static final String USER_COMPONENTS = "user_components";

	public static final String CONFIGURATIONS = "configurations";
	public static final String ISCREATEREPORTALLOWED = "isCreateReportAllowed";
	public static final String ISTHEMEUSED = "isThemeUsed";
	public static final String IS_DEVZONE_OR_SANDBOX = "isDevzoneOrSandbox";
	public static final String APP_MENU_COMPONENTS = "app_menu_components";

	// Default Values
	public static final String DEFAULT_ICON = "tech-desktop";
	public static final String FA_DEFAULT_ICON = "fa-desktop";
	public static final String DEFAULT_ICON_FOR_APP_PREFERENCES = "design-app";
	public static final String DEFAULT_ICON_FOR_APPROVALS = "ui-2-hourglass";
	public static final String DEFAULT_ICON_FOR_SHARED_ANALYTICS = "business-chart-bar-33";
	public static final String DEFAULT_ICON_FOR_LANGUAGE_SELECTION = "education-language";
	public static final String DEFAULT_ICON_FOR_CONNECTION = "tech-2-connection";
	public static final String DEFAULT_ICON_FOR_APPROVAL_PENDING_TASK = "ui-2-hourglass";
	public static final String DEFAULT_ICON_FOR_APPROVAL_COMPLETED_TASK = "design-todo";
	public static final String DEFAULT_ICON_FOR_SPACE = "objects-spaceship";

	public static final String HAS_VALID_PAGE_OR_SYSTEM_COMPONENT = "hasValidPageOrSystemComponent";
	public static final String HAS_SPACE_MAPPED_DESIGN_COMPONENT = "hasSpaceMappedDesignComponent";
	public static final String EXCEPTIONOCCURED = "Exception Occured";

	public static final String ACCESSIBLE_PAGE_COMPONENTS = "accessiblePageComponents";
	public static final String ACCESSIBLE_SYSTEM_COMPONENTS = "accessibleSystemComponents";
	public static final String IS_LANGUAGE_AVAILABLE = "isLanguageAvailable";
	public static final String IS_CONNECTION_AVAILABLE = "isConnectionAvailable";
	public static final String IS_APPROVAL_AVAILABLE = "isApprovalAvailable";
	public static final String IS_SHARED_ANALYTICS_ENABLED = "isSharedAnalyticsEnabled";
	// Metadata API related
	public static final String IS_PORTAL = "isPortal";
	public static final String IS_META_API = "isMetaApi";
	public static final String IS_ID_REQUIRED = "isIdRequired";
	public static final String IS_COMPLETE_META_DATA = "isCompleteMetaData";
	public static final String IS_FAVOURITE_DETAILS_REQUIRED = "isFavouriteDetailsRequired";
	public static final String IS_PREVIEW = "isPreview";
	public static final String IS_DEFAULT_SPACE = "is_default_space";
	public static final String IS_FAVOURITE = "is_favourite";
	public static final String IS_SHARED_ANALYTICS_DETAILS_REQUIRED = "isSharedAnalyticsDetailsRequired";
	public static final String LOGIN_USER_ID = "loginUserId";
	public static final String LOGIN_USER_ZUID_ID = "loginUserZuid";
	public static final String SUB_COMPONENTS = "sub_components";
	public static final String LOCALE = "locale";
	public static final String LANGUAGE = "language";
	public static final String ACCESSIBLE_COMPONENTS = "ACCESSIBLE_COMPONENTS";
	public static final String ACCESSIBLE_PAGE_COMPONENT_IDS = "ACCESSIBLE_PAGE_COMPONENT_IDS";
	public static final String CATEGORY = "category";
	public static final int REQUESTFROMLIVE = 1;
	public static final int REQUESTFROMBUILDER = 2;
	public static final int REQUESTFROMAPI = 3;

	public enum SYSTEM_COMPONENT_VALUES {
		LOCALIZATION(removeSpace("localization")), CONNECTION(removeSpace("connection")), APPROVAL(
				removeSpace("approval")),;

		private String label;

		public String getLabel() {
			return label;
		}

		private SYSTEM_COMPONENT_VALUES(String label) {
			this.label = removeSpace(label);
		}
	}

	public enum DESIGN_COMPONENT_VALUES {
		SEPARATOR(removeSpace("separator")),;

		private String label;

		public String getLabel() {
			return label;
		}

		private DESIGN_COMPONENT_VALUES(String label) {
			this.label = removeSpace(label);
		}
	}

	public enum APPROVAL_VALUES {
		PENDING(removeSpace("pending")), COMPLETED(removeSpace("completed")),;
		private String label;

		public String getLabel() {
			return label;
		}

		private APPROVAL_VALUES(String label) {
			this.label = removeSpace(label);
		}
	}

	public enum PREFERENCE_ICON_VALUES {
		SPACE(removeSpace("space")), SECTION(removeSpace("section")), COMPONENT(removeSpace("component")),;
		private String label;

		public String getLabel() {
			return label;
		}

		private PREFERENCE_ICON_VALUES(String label) {
			this.label = removeSpace(label);
		}
	}

	public static String removeSpace(String str) {
		String toReturn = "";
		for (char eachChar : str.toCharArray()) {
			if (eachChar == ' ' || eachChar == '\u0000') {
				continue;
			}
			toReturn += eachChar;
		}
		return toReturn;
	}

	public enum DESIGN_COMPONENTS {
		BLANK_SEPARATOR(31, "break"),
		BLANK_SEPARATOR_WITH_TEXT(32, "title"),
		LINE_SEPARATOR(33, "line"),
		LINE_SEPARATOR_WITH_TEXT(34, "title_with_line");
		
		private int componentValue;
		private String label;

		DESIGN_COMPONENTS(int value, String label) {
			this.componentValue = value;
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}
		
		public static boolean isValidDesignComponent(int value) {
			DESIGN_COMPONENTS[] allComps = DESIGN_COMPONENTS.values();
			 for (DESIGN_COMPONENTS comp : allComps) {
				 if (value == comp.componentValue)
				   return true;
			 }
			 return false;
		}
		
		public static boolean isValidDesignComponent(String label) {
			DESIGN_COMPONENTS[] allComps = DESIGN_COMPONENTS.values();
			 for (DESIGN_COMPONENTS comp : allComps) {
				 if (comp.label.equals(label))
				   return true;
			 }
			 return false;
		}
	}

	public static JSONObject generateJsonForAppDeviceIconProperties(
			App_Device_Icon_Properties appDeviceIconPropertiesObj) throws Exception {
		JSONObject configObject = new JSONObject();
		configObject.put(ICON_TYPE,
				appDeviceIconPropertiesObj.getIconType() == 1
						? "zc-li-outline"
						: "zc-li-solid");
		configObject.put(AppMenuCommonUtil.SPACE_ICONS, appDeviceIconPropertiesObj.getIsSpaceIconEnabled());
		configObject.put(AppMenuCommonUtil.SECTION_ICONS, appDeviceIconPropertiesObj.getIsSectionIconEnabled());
		configObject.put(AppMenuCommonUtil.COMPONENT_ICONS, appDeviceIconPropertiesObj.getIsComponentIconEnabled());
		return configObject;
	}

	public static JSONObject generateJsonForAppDeviceSpaceDetails(App_Device_Space appDeviceSpaceObj, int deviceType,
			int callType) throws Exception {
		return AppMenuCommonUtil.generateJsonForAppDeviceSpaceDetails(appDeviceSpaceObj, deviceType, callType, false);
	}

	public static JSONObject generateJsonForAppDeviceSpaceDetails(App_Device_Space appDeviceSpaceObj, int deviceType,
			int callType, boolean isPreview) throws Exception {
		HashMap<String, Object> infoParams = new HashMap<>();
		infoParams.put(AppMenuCommonUtil.IS_PREVIEW, isPreview);
		return AppMenuCommonUtil.generateJsonForAppDeviceSpaceDetails(appDeviceSpaceObj, deviceType, callType,
				infoParams);
	}

	public static JSONObject generateJsonForAppDeviceSpaceDetails(App_Device_Space appDeviceSpaceObj, int deviceType,
			int callType, HashMap<String, Object> infoParams) throws Exception {
		JSONObject appDeviceSpaceJobj = new JSONObject();
		Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();

		String displayName = appDeviceSpaceObj.getDisplayName();

		boolean isIdRequired = true, isCompleteMetaData = true, isPreview = false, isMetaApi = false,
				isSpaceIconsRequired = false;
		if (infoParams != null) {
			isPreview = infoParams.containsKey(AppMenuCommonUtil.IS_PREVIEW)
					? (boolean) infoParams.get(AppMenuCommonUtil.IS_PREVIEW)
					: isPreview;
			isMetaApi = infoParams.containsKey(AppMenuCommonUtil.IS_META_API)
					? (boolean) infoParams.get(AppMenuCommonUtil.IS_META_API)
					: false;
			if (isMetaApi) {
				isIdRequired = infoParams.containsKey(AppMenuCommonUtil.IS_ID_REQUIRED)
						? (boolean) infoParams.get(AppMenuCommonUtil.IS_ID_REQUIRED)
						: isIdRequired;
				isCompleteMetaData = infoParams.containsKey(AppMenuCommonUtil.IS_COMPLETE_META_DATA)
						? (boolean) infoParams.get(AppMenuCommonUtil.IS_COMPLETE_META_DATA)
						: isCompleteMetaData;
				isSpaceIconsRequired = infoParams.containsKey(AppMenuCommonUtil.SPACE_ICONS)
						? (boolean) infoParams.get(AppMenuCommonUtil.SPACE_ICONS)
						: isSpaceIconsRequired;
			}
		}
		if ((callType != AppMenuCommonUtil.REQUESTFROMBUILDER || isPreview) && TranslationUtil.hasTranslation()) {
			String spaceTranslationPrefix = (deviceType == 1) ? "Space"
					: (deviceType == 2) ? "Mobile_Space" : "Tab_Space";
			displayName = TranslationUtil.getRebrandValue(spaceTranslationPrefix + "." + appDeviceSpaceId, displayName);
		}
		if (callType == AppMenuCommonUtil.REQUESTFROMBUILDER) { 
			displayName = IAMEncoder.encodeHTML(displayName);
		}

		appDeviceSpaceJobj.put(AppMenuCommonUtil.DISPLAY_NAME, displayName);
		appDeviceSpaceJobj.put(AppMenuCommonUtil.LINK_NAME, appDeviceSpaceObj.getLinkName());
		if (isMetaApi) {
			if (isIdRequired) {
				appDeviceSpaceJobj.put(AppMenuCommonUtil.ID, Long.toString(appDeviceSpaceId));
			}
			if (isCompleteMetaData) {
				if (isSpaceIconsRequired) {
					appDeviceSpaceJobj.put(AppMenuCommonUtil.ICON_NAME, appDeviceSpaceObj.getIcon());
				}
			}
		} else {
			appDeviceSpaceJobj.put(AppMenuCommonUtil.ID, Long.toString(appDeviceSpaceId));
			appDeviceSpaceJobj.put(AppMenuCommonUtil.ICON_NAME, appDeviceSpaceObj.getIcon());
		}
		return appDeviceSpaceJobj;
	}

	public static JSONObject generateJsonForAppDeviceComponents(ZCApplication zcApp, int callType,
			App_Device_Space_Section appDeviceSectionObj, HashMap<String, Object> accessibleComponents,
			boolean isPreview) throws Exception {
		HashMap<String, Object> infoParams = new HashMap<>();
		infoParams.put(AppMenuCommonUtil.IS_PREVIEW, isPreview);
		return AppMenuCommonUtil.generateJsonForAppDeviceComponents(zcApp, callType, appDeviceSectionObj,
				accessibleComponents, infoParams);
	}

	@SuppressWarnings("unchecked")
	public static JSONObject generateJsonForAppDeviceComponents(ZCApplication appObj, int callType,
			App_Device_Space_Section appDeviceSectionObj, HashMap<String, Object> accessibleComponents,
			HashMap<String, Object> infoParams) throws Exception {
		JSONObject appDeviceSectionComponents = new JSONObject();
		Long appDeviceSectionId = appDeviceSectionObj.getAppDeviceSpaceSectionId();
		Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = appObj
				.getAppDeviceSectionComponentEntities(appDeviceSectionId);
		Long appId = appObj.getApplicationId();
		Long userId = null;

		LinkedList<JSONObject> appDeviceComponentList = new LinkedList<JSONObject>();

		ArrayList<Long> accessiblePageComponents = null;
		HashMap<String, Boolean> accessibleSystemComponents = null;
		boolean hasSpaceMappedDesignComponentInLastSection = false;
		boolean isComponentIconsRequired = false, isMetaApi = false, isPreview = false, isFavouriteDetailsRequired = false, hasSystemComponent = false, hasPageComponent = false, isApprovalAvailable = false, isConnectionAvailable = false, isLanguageAvailable = false, isCompleteMetaData = true, isIdRequired = true;
		Locale locale = new Locale("en");
		String languageUsed = "";
		if (infoParams != null) {
			isPreview = infoParams.containsKey(AppMenuCommonUtil.IS_PREVIEW)
					? (boolean) infoParams.get(AppMenuCommonUtil.IS_PREVIEW)
					: isPreview;
			isMetaApi = infoParams.containsKey(AppMenuCommonUtil.IS_META_API)
					? (boolean) infoParams.get(AppMenuCommonUtil.IS_META_API)
					: false;
			locale = infoParams.containsKey(AppMenuCommonUtil.LOCALE)
					? (Locale) infoParams.get(AppMenuCommonUtil.LOCALE)
					: new Locale("en");
			languageUsed = infoParams.containsKey(AppMenuCommonUtil.LANGUAGE)
					? (String) infoParams.get(AppMenuCommonUtil.LANGUAGE)
					: TranslationUtil.getLoginLangUsed(appObj);
			if (isMetaApi) {
				isIdRequired = infoParams.containsKey(AppMenuCommonUtil.IS_ID_REQUIRED)
						? (boolean) infoParams.get(AppMenuCommonUtil.IS_ID_REQUIRED)
						: isIdRequired;
				isCompleteMetaData = infoParams.containsKey(AppMenuCommonUtil.IS_COMPLETE_META_DATA)
						? (boolean) infoParams.get(AppMenuCommonUtil.IS_COMPLETE_META_DATA)
						: isCompleteMetaData;
				isFavouriteDetailsRequired = infoParams.containsKey(AppMenuCommonUtil.IS_FAVOURITE_DETAILS_REQUIRED)
						? (boolean) infoParams.get(AppMenuCommonUtil.IS_FAVOURITE_DETAILS_REQUIRED)
						: isFavouriteDetailsRequired;
				userId = infoParams.containsKey(AppMenuCommonUtil.LOGIN_USER_ID)
						? (Long) infoParams.get(AppMenuCommonUtil.LOGIN_USER_ID)
						: userId;
				isComponentIconsRequired = infoParams.containsKey(AppMenuCommonUtil.COMPONENT_ICONS)
						? (boolean) infoParams.get(AppMenuCommonUtil.COMPONENT_ICONS)
						: isComponentIconsRequired;
			}
		}
		if (callType != AppMenuCommonUtil.REQUESTFROMBUILDER || isPreview) {
			accessiblePageComponents = (ArrayList<Long>) accessibleComponents
					.get(AppMenuCommonUtil.ACCESSIBLE_PAGE_COMPONENTS);
			accessibleSystemComponents = (HashMap<String, Boolean>) accessibleComponents
					.get(AppMenuCommonUtil.ACCESSIBLE_SYSTEM_COMPONENTS);
			isLanguageAvailable = (boolean) accessibleSystemComponents.get(AppMenuCommonUtil.IS_LANGUAGE_AVAILABLE);
			isConnectionAvailable = (boolean) accessibleSystemComponents.get(AppMenuCommonUtil.IS_CONNECTION_AVAILABLE);
			isApprovalAvailable = (boolean) accessibleSystemComponents.get(AppMenuCommonUtil.IS_APPROVAL_AVAILABLE);
		}
		JSONObject appDeviceSectionComponentObject = null, lastComponentInList = null;

		while (appDeviceSectionComponentsItr.hasNext()) {
			appDeviceSectionComponentObject = new JSONObject();
			App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();
			Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
			Long appDeviceConfigId = sectionComponentObj.getAppDeviceSpaceSectionIdBean().getAppDeviceConfigId();
			int componentType = sectionComponentObj.getComponentType();
			int deviceType = appObj.getAppDeviceConfigEntity(appDeviceConfigId).getDeviceType();

			if (componentType == 1) { // TYPE 1 -> COMPONENT IS PAGE
				String translationPrefix = "";
				Section_Page_Component appDevicePageComponent = appObj
						.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
				if (appDevicePageComponent == null) {
					LOGGER.log(Level.SEVERE, "Section_Page_Component is null for SectionComponentId {0} :: ",
							appDeviceSectionComponentId);
					continue;
				}
				Long pageComponentId = appDevicePageComponent.getPageComponentId();
				if (callType == AppMenuCommonUtil.REQUESTFROMBUILDER
						|| callType != AppMenuCommonUtil.REQUESTFROMBUILDER
								&& accessiblePageComponents.contains(pageComponentId)) {
					hasPageComponent = true;
					Page_Component pageComponent = appObj.getPageComponentEntity(pageComponentId);
					int pageComponentType = appObj.getPageComponentType(pageComponentId);

					String displayName = pageComponent.getDisplayName();

					appDeviceSectionComponentObject.put(AppMenuCommonUtil.LINK_NAME, pageComponent.getComponentName());
					if (isMetaApi) {
						if (isIdRequired) {
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.ID,
									Long.toString(pageComponentId));
						}
						if (isCompleteMetaData) {
							if (isComponentIconsRequired) {
								appDeviceSectionComponentObject.put(AppMenuCommonUtil.ICON_NAME,
										appDevicePageComponent.getPageComponentIcon());
							}
						}
						if (isFavouriteDetailsRequired) {
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.IS_FAVOURITE,
									AppMenuApiUtil.getUserFavouriteComponents(appId, userId, pageComponentId,
											componentType));
						}
					} else {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.ID,
								Long.toString(pageComponentId));
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.ICON_NAME,
								appDevicePageComponent.getPageComponentIcon());
					}
					switch (pageComponentType) {
					case 2: {// formType
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 11);
						translationPrefix = "Form";
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.CATEGORY,
								appObj.getAppComponentsDetails().getForm(pageComponentId).getCategory());
						if (callType == AppMenuCommonUtil.REQUESTFROMAPI
								&& (!isMetaApi || isMetaApi && isCompleteMetaData)) {
							if (appObj.getAppComponentsDetails().getForm(pageComponentId).getCaptchaOption()) {
								continue;
							}
							Form_Title formTitleEntity = appObj.getAppComponentsDetails()
									.getFormTitleEntity(pageComponentId);
							if (formTitleEntity != null) {
								String formAddTitle = formTitleEntity.getAddRecordTitle();
								formAddTitle = TranslationUtil
										.getRebrandValue("FormAddRecordTitle." + pageComponentId, formAddTitle);
								appDeviceSectionComponentObject.put("add_record_title", formAddTitle);
								String formEditTitle = formTitleEntity.getEditRecordTitle();
								formEditTitle = TranslationUtil
										.getRebrandValue("FormEditRecordTitle." + pageComponentId, formEditTitle);
								appDeviceSectionComponentObject.put("edit_record_title", formEditTitle);
							}
						}
						break;
					}
					case 3: {
						translationPrefix = "Report";
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 12);
						if (callType == AppMenuCommonUtil.REQUESTFROMAPI
								|| callType == AppMenuCommonUtil.REQUESTFROMLIVE) {
							ZCView zcView = appObj.getView(pageComponentId);
							int viewType = zcView.getType();
							if (ZohoCreatorUtil.isCreator5App(appObj)) {
								if (deviceType != 1 && viewType == 3) {
									viewType = 1;
								}
							}
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.SUB_TYPE,
									ApiUtil.getViewApiConstantsType(viewType));
						}
						break;
					}
					case 4:
					case 14: {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 13);
						translationPrefix = "Page";
						if (callType == AppMenuCommonUtil.REQUESTFROMAPI) {
							int pagetype = appObj.getAppComponentsDetails().isNewPage(pageComponentId)
									&& !PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance()
											.getZCPage(pageComponentId))
													? 2
													: 1;
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.SUB_TYPE, pagetype);
						}
						break;
					}
					case 5: {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 12);
						translationPrefix = "Report";
						if (callType == AppMenuCommonUtil.REQUESTFROMAPI
								|| callType == AppMenuCommonUtil.REQUESTFROMLIVE) {
							ZCAnalyticsReport zcReport = appObj.getReport(pageComponentId);
							int reportType = zcReport.getReportType();
							if (reportType == 2) {
								reportType = 7;
							} else if (reportType == 1) {
								reportType = 8;
							}
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.SUB_TYPE,
									ApiUtil.getViewApiConstantsType(reportType));
						}
						break;
					}
					case 6: {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 14);
						translationPrefix = "ChatAgent";
						break;
					}
					}

					if ((callType != AppMenuCommonUtil.REQUESTFROMBUILDER || isPreview)
							&& TranslationUtil.hasTranslation()) {
						displayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponentId,
								displayName);
					}
					if (callType == AppMenuCommonUtil.REQUESTFROMBUILDER) {
						displayName = IAMEncoder.encodeHTML(displayName);
					} else if (callType == AppMenuCommonUtil.REQUESTFROMLIVE) {
						displayName = LiveUtil.stripHtmlTags(displayName);
					}
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.DISPLAY_NAME, displayName);
				}
			} else if (componentType == 2) { // TYPE 2 -> COMPONENT IS SYSTEM
				Section_System_Component sectionSystemComponentObj = appObj
						.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
				Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
				System_Component systemComponentObj = appObj.getAppDeviceSystemComponentEntity(systemComponentId);
				int systemCompType = systemComponentObj.getType();
				String displayName = systemComponentObj.getDisplayName();
				boolean needStaticTranslatedValue = false;
				if (callType == AppMenuCommonUtil.REQUESTFROMBUILDER && !isPreview) {
					if (systemCompType == 1) {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 21);
					} else if (systemCompType == 2) {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 22);
					} else if (systemCompType == 3) {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 23);
					} else if (systemCompType == 4) {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 24);
					}
				} else {
					if (TranslationUtil.hasTranslation()) {
						String defaultDisplayName = displayName;
						switch (systemCompType) {
						case 1: {
							defaultDisplayName = AppMenuCommonUtil.LANGUAGE_SELECTION_DISPLAY_NAME;
							break;
						}
						case 2: {
							defaultDisplayName = AppMenuCommonUtil.CONNECTION;
							break;
						}
						case 3: {
							defaultDisplayName = AppMenuCommonUtil.APPROVAL_PENDING_TASK_DISPLAY_NAME;
							break;
						}
						case 4: {
							defaultDisplayName = AppMenuCommonUtil.APPROVAL_COMPLETED_TASK_DISPLAY_NAME;
							break;
						}
						}
						String translatedValue = TranslationUtil
								.getRebrandValue("SystemComponent." + systemComponentId, displayName);
						if (displayName.equals(defaultDisplayName) && translatedValue.equals(displayName)) {
							needStaticTranslatedValue = true;
						} else {
							displayName = translatedValue;
						}
					}
					if (isLanguageAvailable && systemCompType == 1) {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 21);
						if (needStaticTranslatedValue) {
							displayName = TranslationUtil.getValue(
									"Miscellaneous.zc.formedit.language", "zc.formedit.language", languageUsed, locale);
						}
					} else if (isConnectionAvailable && systemCompType == 2) {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 22);
						if (needStaticTranslatedValue) {
							displayName = TranslationUtil.getValue(
									"Miscellaneous.zc.integrations.cta.tooltip", "zc.integrations.cta.tooltip",
									languageUsed, locale);
						}
					} else if (isApprovalAvailable) {
						if (systemCompType == 3) {
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 23);
							if (needStaticTranslatedValue) {
								displayName = TranslationUtil.getValue(
										"Miscellaneous.zc.live.approval.pendingapprovals",
										"zc.live.approval.pendingapprovals", languageUsed, locale);
							}
						} else if (systemCompType == 4) {
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 24);
							if (needStaticTranslatedValue) {
								displayName = TranslationUtil.getValue(
										"Miscellaneous.zc.live.approval.completedapprovals",
										"zc.live.approval.completedapprovals", languageUsed, locale);
							}
						}
					}

				}

				if (appDeviceSectionComponentObject != null && appDeviceSectionComponentObject.length() != 0) {
					hasSystemComponent = true;
					if (callType == AppMenuCommonUtil.REQUESTFROMBUILDER) {
						displayName = IAMEncoder.encodeHTML(displayName);
					} else if (callType == AppMenuCommonUtil.REQUESTFROMLIVE) {
						displayName = LiveUtil.stripHtmlTags(displayName);
					}
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.DISPLAY_NAME, displayName);
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.LINK_NAME, systemComponentObj.getLinkName());
					if (isMetaApi) {
						if (isIdRequired) {
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.ID,
									Long.toString(systemComponentId));
						}
						if (isCompleteMetaData) {
							if (isComponentIconsRequired) {
								appDeviceSectionComponentObject.put(AppMenuCommonUtil.ICON_NAME,
										sectionSystemComponentObj.getSystemComponentIcon());
							}
						}
						if (isFavouriteDetailsRequired) {
							appDeviceSectionComponentObject.put(AppMenuCommonUtil.IS_FAVOURITE,
									AppMenuApiUtil.getUserFavouriteComponents(appId, userId, systemComponentId,
											componentType));
						}
					} else {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.ID,
								Long.toString(systemComponentId));
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.ICON_NAME,
								sectionSystemComponentObj.getSystemComponentIcon());
					}
				}
			} else if (componentType == 3) { // TYPE 3 -> COMPONENT IS SEPARATOR
				Section_Design_Component sectionDesignComponentObj = appObj
						.getAppDeviceSectionDesignComponentEntity(appDeviceSectionComponentId);
				Long designComponentId = sectionDesignComponentObj.getSectionComponentId();
				if (isMetaApi) {
					if (isIdRequired) {
						appDeviceSectionComponentObject.put(AppMenuCommonUtil.ID,
								Long.toString(designComponentId));
					}
				} else {
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.ID,
							Long.toString(designComponentId));
				}
				Design_Component_Text designComponentTextObj = appObj
						.getAppDeviceDesignComponentTextEntity(designComponentId);
				int designCompType = sectionDesignComponentObj.getType();

				if (designCompType == 1) { // TYPE 1 -> BLANK SEPARATOR
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 31);
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.LINK_NAME,
							"designcomponent" + sectionDesignComponentObj.getDesignComponentId());
				} else if (designCompType == 3) { // TYPE 3 -> LINE SEPARATOR
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, 33);
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.LINK_NAME,
							"designcomponent" + sectionDesignComponentObj.getDesignComponentId());
				} else { // BLANK & LINE SEPARATOR WITH TEXT
					String displayName = designComponentTextObj.getText() != null
							? designComponentTextObj.getText()
							: "";
					if ((callType != AppMenuCommonUtil.REQUESTFROMBUILDER || isPreview)
							&& TranslationUtil.hasTranslation()) {
						displayName = TranslationUtil.getRebrandValue("DesignComponent." + designComponentId,
								displayName);
					}
					if (callType == AppMenuCommonUtil.REQUESTFROMBUILDER) {
						displayName = IAMEncoder.encodeHTML(displayName);
					} else if (callType == AppMenuCommonUtil.REQUESTFROMLIVE) {
						displayName = LiveUtil.stripHtmlTags(displayName);
					}
					appDeviceSectionComponentObject.put("text", displayName);
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.TYPE, designCompType == 4 ? 34 : 32);
					appDeviceSectionComponentObject.put(AppMenuCommonUtil.LINK_NAME,
							"designcomponent" + sectionDesignComponentObj.getDesignComponentId());
				}
			}

			// Empty components are skipped; outside the builder, consecutive separators are collapsed
			if (appDeviceSectionComponentObject != null && appDeviceSectionComponentObject.length() != 0) {

				if (appDeviceComponentList.isEmpty()
						|| (callType == AppMenuCommonUtil.REQUESTFROMBUILDER && !isPreview)) {
					appDeviceComponentList.add(appDeviceSectionComponentObject);
				} else {
					int lastComponentType = appDeviceComponentList.getLast().getInt(AppMenuCommonUtil.TYPE);
					int appDeviceSectionComponentType = appDeviceSectionComponentObject
							.getInt(AppMenuCommonUtil.TYPE);
					if (DESIGN_COMPONENTS.isValidDesignComponent(appDeviceSectionComponentType)
							&& DESIGN_COMPONENTS.isValidDesignComponent(lastComponentType)) {
						appDeviceComponentList.removeLast();
					}
					appDeviceComponentList.add(appDeviceSectionComponentObject);
				}
			}
		}
		if ((callType != AppMenuCommonUtil.REQUESTFROMBUILDER || isPreview) && !appDeviceComponentList.isEmpty()) {
			lastComponentInList = appDeviceComponentList.getLast();
			int componentType = lastComponentInList.getInt(AppMenuCommonUtil.TYPE);
			if (DESIGN_COMPONENTS.isValidDesignComponent(componentType)) {
				if (appDeviceSectionObj.getType() == 2) {
					hasSpaceMappedDesignComponentInLastSection = true;
				} else {
					appDeviceComponentList.removeLast();
				}
			}
		}
		appDeviceSectionComponents.put(AppMenuCommonUtil.COMPONENTS, appDeviceComponentList);
		appDeviceSectionComponents.put(AppMenuCommonUtil.HAS_VALID_PAGE_OR_SYSTEM_COMPONENT,
				hasPageComponent || hasSystemComponent);
		appDeviceSectionComponents.put(AppMenuCommonUtil.HAS_SPACE_MAPPED_DESIGN_COMPONENT,
				hasSpaceMappedDesignComponentInLastSection);
		return appDeviceSectionComponents;
	}

	public static Map<String, Object> getAppIconDetails(ZCApplication zcApp) {
		Map<String, Object> dataMap = new LinkedHashMap<>();
		try {
			if (zcApp.getThemes().hasNext()) {
				App_Themes appThemeEntity = (App_Themes) zcApp.getThemes().next();
				String config = appThemeEntity.getConfig();
				JSONObject configObj = new JSONObject(config);
				List<JSONObject> iconsList = CustomThemeUtil.computeCustomThemeJSON(configObj);
				JSONObject sectionIcons = iconsList.get(0);
				JSONObject componentIcons = iconsList.get(1);
				JSONObject mobileIcons = iconsList.get(2);
				JSONObject tabletIcons = iconsList.get(3);
				boolean isNucleoMigrated = config.contains(AppMenuCommonUtil.IS_NUCLEO_MIGRATED);
				if (!isNucleoMigrated) {
					if (sectionIcons != null) {
						AppMenuCommonUtil.appendFaPrefix(sectionIcons);
					}
					if (componentIcons != null) {
						AppMenuCommonUtil.appendFaPrefix(componentIcons);
					}
					if (mobileIcons != null) {
						AppMenuCommonUtil.appendFaPrefix(mobileIcons);
					}
					if (tabletIcons != null) {
						AppMenuCommonUtil.appendFaPrefix(tabletIcons);
					}
				}
				dataMap.put(AppMenuCommonUtil.IS_NUCLEO_MIGRATED, isNucleoMigrated);
				dataMap.put(AppMenuCommonUtil.SECTIONICONS, sectionIcons);
				dataMap.put(AppMenuCommonUtil.COMPONENTICONS, componentIcons);
				dataMap.put(AppMenuCommonUtil.MOBILEICONS, mobileIcons);
				dataMap.put(AppMenuCommonUtil.TABLETICONS, tabletIcons);
				dataMap.put(AppMenuCommonUtil.ISTHEMEUSED, appThemeEntity.getIsSelected());
				if (configObj.has("iconType")) {
					dataMap.put(AppMenuCommonUtil.WEBICONTYPE, String.valueOf(configObj.get("iconType"))
							.equals("zc-li-solid") ? "solid" : "outline");
				}
				if (configObj.has(AppMenuCommonUtil.MOBILEICONTYPE)) {
					dataMap.put(AppMenuCommonUtil.MOBILEICONTYPE, String.valueOf(configObj.get(AppMenuCommonUtil.MOBILEICONTYPE))
							.equals("zc-li-solid") ? "solid" : "outline");
				}
				if (configObj.has(AppMenuCommonUtil.TABLETICONTYPE)) {
					dataMap.put(AppMenuCommonUtil.TABLETICONTYPE, String.valueOf(configObj.get(AppMenuCommonUtil.TABLETICONTYPE))
							.equals("zc-li-solid") ? "solid" : "outline");
				}
			} else {
				dataMap.put(AppMenuCommonUtil.IS_NUCLEO_MIGRATED, true);
				dataMap.put(AppMenuCommonUtil.SECTIONICONS, new JSONObject());
				dataMap.put(AppMenuCommonUtil.COMPONENTICONS, new JSONObject());
				dataMap.put(AppMenuCommonUtil.ISTHEMEUSED, false);
				dataMap.put(AppMenuCommonUtil.WEBICONTYPE, "solid");
				dataMap.put(AppMenuCommonUtil.MOBILEICONTYPE, "solid");
				dataMap.put(AppMenuCommonUtil.TABLETICONTYPE, "solid");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			dataMap.put(AppMenuCommonUtil.IS_NUCLEO_MIGRATED, true);
			dataMap.put(AppMenuCommonUtil.SECTIONICONS, new JSONObject());
			dataMap.put(AppMenuCommonUtil.COMPONENTICONS, new JSONObject());
			dataMap.put(AppMenuCommonUtil.ISTHEMEUSED, false);
			dataMap.put(AppMenuCommonUtil.WEBICONTYPE, "solid");
			dataMap.put(AppMenuCommonUtil.MOBILEICONTYPE, "solid");
			dataMap.put(AppMenuCommonUtil.TABLETICONTYPE, "solid");
		}

		return dataMap;
	}

	private static JSONObject appendFaPrefix(JSONObject iconsList) {
		Iterator<String> iteratorObj = iconsList.keys();
		String key = "";
		while (iteratorObj.hasNext()) {
			key = iteratorObj.next();
			iconsList.put(key, "fa-" + iconsList.get(key));
		}
		return iconsList;
	}

	/**
	 * Generate the visible space page components of the app menu
	 * 
	 * @param appId
	 * @param deviceType
	 * @return List<String> of component entries in the form "type#id"
	 **/
	public static List<String> getPageComponentsInVisibleSpaces(Long appId, int deviceType) throws Exception {
		List<String> pageCompsList = new ArrayList<>();

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Device_Space> visibleSpaceEntities = app
				.getAppDeviceVisibleSpaceEntities(ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));

		while (visibleSpaceEntities.hasNext()) {
			App_Device_Space spaceEntity = visibleSpaceEntities.next();
			Iterator<App_Device_Space_Section> sectionEntities = app
					.getAppDeviceSpaceSectionEntities(spaceEntity.getAppDeviceSpaceId());

			while (sectionEntities.hasNext()) {
				App_Device_Space_Section sectionEntity = sectionEntities.next();
				Iterator<App_Device_Section_Component> sectionComponentEntities = app
						.getAppDeviceSectionComponentEntities(sectionEntity.getAppDeviceSpaceSectionId());

				while (sectionComponentEntities.hasNext()) {
					App_Device_Section_Component sectionComponentEntity = sectionComponentEntities.next();
					if (sectionComponentEntity.getComponentType() == 1) {
						Section_Page_Component pageComponentEntity = app
								.getAppDeviceSectionPageComponentEntity(sectionComponentEntity.getSectionComponentId());

						Long pageCompId = pageComponentEntity.getPageComponentId();

						int type = -1;
						if (app.getAppComponentsDetails().isForm(pageCompId)) {
							type = PackageConstants.CreatorComponentType.FORM.getIntValue();
						} else if (app.getAppComponentsDetails().isPage(pageCompId)) {
							type = PackageConstants.CreatorComponentType.PAGE.getIntValue();
						} else if (app.getAppComponentsDetails().isReport(pageCompId)) {
							type = PackageConstants.CreatorComponentType.REPORT.getIntValue();
						} else if (app.getAppComponentsDetails().isView(pageCompId)) {
							type = PackageConstants.CreatorComponentType.VIEW.getIntValue();
						}
						pageCompsList.add(type + "#" + pageCompId);
					}
				}
			}
		}
		return pageCompsList;
	}

	/**
	 * Check if the The Menu is enabled/disabled for the application
	 * 
	 * @param appBean
	 * @return boolean
	 **/
	public static boolean isMenuEnabledForApp(DelugeAppBean appBean) throws Exception {
		if (FeatureUtil.isFeatureEnabled(569)) {
			if (appBean.isFromAppImportDs() && !appBean.isZipDSImport()) {
				return true;
			} else if (appBean.isZipDSImport()) // AppImportDS of Exported app
			{
				if (appBean.isUpdate()) {
					if (appBean.isAppMenuEnabled()) {
						return true;
					}
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
					if (app.getAppLayoutDetails().isAppMenuEnabled()) {
						return true;
					}
				} else {
					return appBean.isAppMenuEnabled();
				}
			} else {
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
				if (app.getAppLayoutDetails().isAppMenuEnabled()
						|| !app.getAppComponentsDetails().getPageComponentEntities().hasNext()) {
					return true;
				}
			}
		} else {
			if (appBean.isFromAppImportDs() && !appBean.isUpdate()) {
				return false;
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
			if (app.getAppLayoutDetails().isAppMenuEnabled()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMenuEnabledForApp(ZCApplication app) throws Exception {
		if (!app.getAppLayoutDetails().isAppMenuEnabled()
				&& (!FeatureUtil.isFeatureEnabled(569) || app.getAppComponentsDetails().getPageComponentEntities().hasNext())) {
			return false;
		}
		return true;
	}

	public static boolean isMenuEnabledForApp(Long appId, int deviceType) throws DataAccessException {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);

		Row primarySpacesRow = AppMenuBuilderUtil.getPrimarySpacesDO(appDeviceConfigId)
				.getRow("App_Device_Primary_Spaces");

		if (primarySpacesRow != null) {
			return true;
		}
		return false;
	}
	public static boolean isAppMenuDS(DelugeAppBean appBean) throws Exception {
		if (appBean.isAppMenuEnabled() != null && appBean.isAppMenuEnabled()) {
			return appBean.isAppMenuEnabled();
		} else if (appBean.isUpdate()) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
			if (Boolean.TRUE.equals(appBean.isAppMenuEnabled()) || !FeatureUtil.isFeatureEnabled(569)
					|| !app.getAppLayoutDetails().isAppMenuEnabled()) {
				return AppMenuCommonUtil.isMenuEnabledForApp(app);
			}
		} else {
			return Boolean.TRUE.equals(appBean.isAppMenuEnabled());
		}
		return false;
	}

	public static List<ReportBean> getSharedAnalyticsReports(Long appDeviceConfigId) throws Exception {
		List<ReportBean> sharedAnalyticsReports = new LinkedList<>();
		Persistence pers = (Persistence) AppCreatorUtil.getPersistence();
		SelectQuery sq = AppMenuBuilderUtil.getAppDeviceSectionSq(appDeviceConfigId);

		sq.setCriteria(sq.getCriteria().and(
				ZCCriteria.get(new Column("App_Device_Space_Section", "TYPE"), Integer.valueOf(3), 0)));

		DataObject dobj = pers.get(sq);
		Row sharedAnalyticsSectionRow = dobj.getRow("App_Device_Space_Section");

		if (sharedAnalyticsSectionRow != null) {
			Long sharedAnalyticsSectionId = sharedAnalyticsSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
			selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
			selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
			selectQuery.setCriteria(ZCCriteria.get(
					new Column("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID"),
					sharedAnalyticsSectionId, 0));
			selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component",
					new String[] { "SECTION_COMPONENT_ID" }, new String[] { "SECTION_COMPONENT_ID" }, 2));

			selectQuery.addSortColumn(
					new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));

			DataObject sectionComponentsDO = pers.get(selectQuery);

			Iterator<Row> sectionPageCompRows = sectionComponentsDO.getRows("Section_Page_Component");
			while (sectionPageCompRows.hasNext()) {
				Row sectionPageCompRow = sectionPageCompRows.next();
				ReportBean reportBean = new ReportBean();
				reportBean.setReportID(sectionPageCompRow.getLong("PAGE_COMPONENT_ID"));
				reportBean.setIcon(sectionPageCompRow.getString("PAGE_COMPONENT_ICON"));
				sharedAnalyticsReports.add(reportBean);
			}
		}
		return sharedAnalyticsReports;
	}

	public static void flushAppMenu(Long appDeviceConfigId) throws Exception {
		Persistence pers = (Persistence) AppCreatorUtil.getPersistence();

		SelectQueryImpl appDeviceConfigQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		appDeviceConfigQuery.addSelectColumn(new Column("App_Device_Config", "*"));
		appDeviceConfigQuery.setCriteria(ZCCriteria.get(
				new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"),
				appDeviceConfigId, 0));
		DataObject appDeviceObj = pers.get(appDeviceConfigQuery);
		Row appDeviceRow = appDeviceObj.getRow("App_Device_Config");

		if (appDeviceRow != null) {
			DeleteQuery deleteQuery = new DeleteQueryImpl("App_Device_Space");
			Criteria criteria = ZCCriteria.get(
					new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"),
					appDeviceConfigId, 0);
			deleteQuery.setCriteria(criteria);
			pers.delete(deleteQuery);

			deleteQuery = new DeleteQueryImpl("App_Device_Icon_Properties");
			criteria = ZCCriteria.get(
					new Column("App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"),
					appDeviceConfigId, 0);
			deleteQuery.setCriteria(criteria);
			pers.delete(deleteQuery);
		}
	}

	public static boolean hasSystemComponents(Long appId) throws Exception {
		SelectQueryImpl systemCompQuery = new SelectQueryImpl(new Table("System_Component"));
		systemCompQuery.addSelectColumn(new Column("System_Component", "*"));
		systemCompQuery.setCriteria(ZCCriteria.get(
				new Column("System_Component", "APPLICATION_ID"), appId, 0));

		DataObject systemCompObj = AppCreatorUtil.getPersistence().get(systemCompQuery);
		Row systemCompRow = systemCompObj.getRow("System_Component");
		if (systemCompRow != null) {
			return true;
		}
		return false;
	}

	public static void fillViewBeanSectionInfo(ZCApplication app, ZCForm form, ViewBean viewBean) throws Exception {
		Long webSectionId = AppMenuBuilderUtil.chooseAppDeviceSectionForReport(app, form.getFormId(),
				form.getDisplayName(), 1);
		Long phoneSectionId = AppMenuBuilderUtil.chooseAppDeviceSectionForReport(app, form.getFormId(),
				form.getDisplayName(), 2);
		Long tabSectionId = AppMenuBuilderUtil.chooseAppDeviceSectionForReport(app, form.getFormId(),
				form.getDisplayName(), 3);

		AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
		appDeviceSectionBean.setAppDeviceSpaceSectionId(webSectionId);
		appDeviceSectionBean.setAppDeviceSectionDisplayName(form.getDisplayName());
		viewBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
		if (phoneSectionId != null) {
			appDeviceSectionBean = new AppDeviceSectionBean();
			appDeviceSectionBean.setAppDeviceSpaceSectionId(phoneSectionId);
			appDeviceSectionBean.setAppDeviceSectionDisplayName(form.getDisplayName());
			viewBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
		}
		if (tabSectionId != null) {
			appDeviceSectionBean = new AppDeviceSectionBean();
			appDeviceSectionBean.setAppDeviceSpaceSectionId(tabSectionId);
			appDeviceSectionBean.setAppDeviceSectionDisplayName(form.getDisplayName());
			viewBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
		}
		viewBean.setAppDeviceSectionBeanPresent(true);
		List<String> list = new ArrayList<String>();
		list.add(form.getDisplayName());
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
		if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(form.getDisplayName()).size() > 0) {
			viewBean.setIcon(iconRecommendationMap.get(form.getDisplayName()).get(0));
		}
		viewBean.setPageID(0L);
	}

	public static void fillZCPageDSBeanSectionInfo(ZCApplication app, PageDSBean pageDSBean) throws Exception {
		Long webSectionId = (Long) AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, pageDSBean.getDisplayName(),
				1);
		Long phoneSectionId = (Long) AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, pageDSBean.getDisplayName(),
				2);
		Long tabSectionId = (Long) AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, pageDSBean.getDisplayName(),
				3);

		AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();

		appDeviceSectionBean.setAppDeviceSpaceSectionId(webSectionId);
		appDeviceSectionBean.setAppDeviceSectionDisplayName(pageDSBean.getDisplayName());
		pageDSBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
		if (phoneSectionId != null) {
			appDeviceSectionBean = new AppDeviceSectionBean();
			appDeviceSectionBean.setAppDeviceSpaceSectionId(phoneSectionId);
			appDeviceSectionBean.setAppDeviceSectionDisplayName(pageDSBean.getDisplayName());
			pageDSBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
		}
		if (tabSectionId != null) {
			appDeviceSectionBean = new AppDeviceSectionBean();
			appDeviceSectionBean.setAppDeviceSpaceSectionId(tabSectionId);
			appDeviceSectionBean.setAppDeviceSectionDisplayName(pageDSBean.getDisplayName());
			pageDSBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
		}
		pageDSBean.setAppDeviceSectionBeanPresent(true);
		List<String> list = new ArrayList<String>();
		list.add(pageDSBean.getDisplayName());
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
		if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(pageDSBean.getDisplayName()).size() > 0) {
			pageDSBean.setIcon(iconRecommendationMap.get(pageDSBean.getDisplayName()).get(0));
		}
		pageDSBean.setPageID(0L);
	}

	public static void fillViewBeanSectionInfoForSharedAnalytics(ZCApplication app, ViewBean viewBean) throws Exception {
		for (int i = 0; i < DataModelConstants.DEVICELIST.size(); i++) {

			int deviceType = (Integer) DataModelConstants.DEVICELIST.get(i);
			Long deviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			App_Device_Space space = app.getAppDeviceDefaultSpaceEntity(deviceConfigId);
			if (space != null) {
				App_Device_Space_Section existingSection = app.getAppDeviceSpaceSectionEntity(deviceConfigId,
						"SharedAnalytics_Section");
				AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
				appDeviceSectionBean.setAppDeviceSpaceSectionId(existingSection.getAppDeviceSpaceSectionId());
				appDeviceSectionBean.setAppDeviceSectionDisplayName(existingSection.getDisplayName());
				switch (deviceType) {
				case 2:
					viewBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
					break;
				case 3:
					viewBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
					break;
				default:
					viewBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
					break;
				}
			}
		}
		viewBean.setAppDeviceSectionBeanPresent(true);
		List<String> list = new ArrayList<String>();
		list.add(viewBean.getViewDisplayName());
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
		if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(viewBean.getViewDisplayName()).size() > 0) {
			viewBean.setIcon(iconRecommendationMap.get(viewBean.getViewDisplayName()).get(0));
		}
		viewBean.setPageID(0L);
	}

	public static Map<Integer, Long> getMobileAndTabletAppDeviceSpaceSectionForPageComponent(ZCApplication app,
			Long pageComponentId, Map<Integer, Long> sectionDetails) throws Exception {
		com.zoho.creator.packages.util.PackageConstants.PackageComponentType packageComponentType = null;
		for (Integer deviceType : DataModelConstants.DEVICELIST) {
			if (deviceType != 1) {
				packageComponentType = deviceType == 2
						? com.zoho.creator.packages.util.PackageConstants.PackageComponentType.MOBILE_SECTION
						: deviceType == 3
								? com.zoho.creator.packages.util.PackageConstants.PackageComponentType.TABLET_SECTION
								: null;
				Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
				App_Device_Space appDeviceInventorySpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);

				if (appDeviceInventorySpace != null) {
					Long appDeviceSpaceSectionId = null;
					appDeviceSpaceSectionId = app
							.getAppDeviceSectionComponentEntity(
									app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, pageComponentId)
											.getSectionComponentId())
							.getAppDeviceSpaceSectionId();
					sectionDetails.put(packageComponentType.getIntValue(), appDeviceSpaceSectionId);
				}
			}
		}
		return sectionDetails;
	}

	public static void enableAppMenuFeature() throws Exception {
		Persistence pers = (Persistence) AppCreatorUtil.getPersistence();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria appMenuCri = ZCCriteria.get(
				Column.getColumn("ZC_Feature_UsageMode", "FEATURE_ID"),
				Integer.valueOf(569), 0);
		selectQuery.setCriteria(appMenuCri);
		DataObject dob = pers.get(selectQuery);
		Row appMenuFeatureRow = dob.getRow("ZC_Feature_UsageMode");

		if (appMenuFeatureRow != null) {
			// Feature is already present - update
			appMenuFeatureRow.set("USAGE_MODE", 1);
			dob.updateRow(appMenuFeatureRow);
			pers.update(dob);
			LOGGER.log(Level.SEVERE, "APPMENU FEATURE ENABLED - UPDATED ROW");
		} else {
			// Feature is absent - add
			SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
			accountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
			Long accountId = (Long) DataAccess.get(accountQuery).getRow("ZC_Account")
					.get("ZC_ACCOUNT_ID");

			appMenuFeatureRow = new Row("ZC_Feature_UsageMode");
			appMenuFeatureRow.set("ZC_ACCOUNT_ID", accountId);
			appMenuFeatureRow.set("FEATURE_ID", 569);
			appMenuFeatureRow.set("USAGE_MODE", 1);

			appMenuFeatureRow.set("VERSION", 0);

			DataObject featureDO = DataAccess.constructDataObject();
			featureDO.addRow(appMenuFeatureRow);
			pers.add(featureDO);
			LOGGER.log(Level.SEVERE, "APPMENU ENABLED - ADDED ROW");
		}
	}

	public static JSONObject buildDefaultSpace() {
		// Language Selection
		JSONObject langComp   = new JSONObject();
		langComp.put(TYPE,         "language_selection");
		langComp.put(LINK_NAME,    LANGUAGE_SELECTION);
		langComp.put(DISPLAY_NAME, LANGUAGE_SELECTION_DISPLAY_NAME);
		langComp.put(ICON_NAME,    DEFAULT_ICON_FOR_LANGUAGE_SELECTION);

		// Integrations
		JSONObject connComp   = new JSONObject();
		connComp.put(TYPE,         "connection");
		connComp.put(LINK_NAME,    CONNECTION_LINK_NAME);
		connComp.put(DISPLAY_NAME, CONNECTION);
		connComp.put(ICON_NAME,    DEFAULT_ICON_FOR_CONNECTION);

		JSONObject appPrefsSection = new JSONObject();
		appPrefsSection.put(TYPE,         "user_created");
		appPrefsSection.put(LINK_NAME,    APP_PREFERENCES_LINK_NAME);
		appPrefsSection.put(DISPLAY_NAME, APP_PREFERENCES_DISPLAY_NAME);
		appPrefsSection.put(ICON_NAME, DEFAULT_ICON_FOR_APP_PREFERENCES);
		appPrefsSection.put(COMPONENTS, new JSONArray().put(langComp).put(connComp));

		// Pending Tasks
		JSONObject pendingComp    = new JSONObject();
		pendingComp.put(TYPE,         "approval_pending");
		pendingComp.put(LINK_NAME,    APPROVAL_PENDING_TASK_LINK_NAME);
		pendingComp.put(DISPLAY_NAME, APPROVAL_PENDING_TASK_DISPLAY_NAME);
		pendingComp.put(ICON_NAME, DEFAULT_ICON_FOR_APPROVAL_PENDING_TASK);

		// Completed Tasks
		JSONObject completedComp  = new JSONObject();
		completedComp.put(TYPE,         "approval_completed");
		completedComp.put(LINK_NAME,    APPROVAL_COMPLETED_TASK_LINK_NAME);
		completedComp.put(DISPLAY_NAME, APPROVAL_COMPLETED_TASK_DISPLAY_NAME);
		completedComp.put(ICON_NAME, DEFAULT_ICON_FOR_APPROVAL_COMPLETED_TASK);

		JSONObject approvalsSection = new JSONObject();
		approvalsSection.put(TYPE,         "user_created");
		approvalsSection.put(LINK_NAME,    APPROVALS_LINK_NAME);
		approvalsSection.put(DISPLAY_NAME, APPROVALS_DISPLAY_NAME);
		approvalsSection.put(ICON_NAME, DEFAULT_ICON_FOR_APPROVALS);
		approvalsSection.put(COMPONENTS, new JSONArray().put(pendingComp).put(completedComp));

		JSONObject sharedAnalyticsSection = new JSONObject();
		sharedAnalyticsSection.put(TYPE,         "shared_analytics");
		sharedAnalyticsSection.put(LINK_NAME,    "SharedAnalytics_Section");
		sharedAnalyticsSection.put(DISPLAY_NAME, SHARED_ANALYTICS_SECTION_DISPLAY_NAME);
		sharedAnalyticsSection.put(ICON_NAME, DEFAULT_ICON_FOR_SHARED_ANALYTICS);

		JSONObject space = new JSONObject();
		space.put(LINK_NAME,    DEVICE_SPACE_LINK_NAME);
		space.put(DISPLAY_NAME, DEVICE_SPACE_LINK_NAME);
		space.put(ICON_NAME, DEFAULT_ICON);
		space.put(SECTIONS, new JSONArray()
				.put(appPrefsSection)
				.put(approvalsSection)
				.put(sharedAnalyticsSection));
		return space;
	}

	public static JSONObject buildIconProperties() {
		// Default icon style: Outline
		JSONObject icons = new JSONObject();
		icons.put("iconStyle", "outline");
		icons.put("spaceIconEnabled", true);
		icons.put("sectionIconEnabled", true);
		icons.put("componentIconEnabled", true);
		return icons;
	}

	public static JSONObject buildUnusedComponents() {
		JSONObject unused = new JSONObject();
		unused.put(USER_COMPONENTS, new JSONArray());
		unused.put(APP_PREFERENCE,  new JSONArray());
		unused.put(APPROVALS,       new JSONArray());
		unused.put(SYSTEM_SECTION,  new JSONArray());
		return unused;
	}

	public static void addCompLinkNamesIfRequired(JSONObject response, boolean isCompLinkNamesRequired) {
		if (isCompLinkNamesRequired) {
			List<String> sysCompLinkNames = new ArrayList<>(
					Arrays.asList(LANGUAGE_SELECTION, CONNECTION_LINK_NAME, APPROVAL_PENDING_TASK_LINK_NAME,
							APPROVAL_COMPLETED_TASK_LINK_NAME));
			response.put("allCompLinkNames",
					new JSONObject().put("pageCompLinkNames", new ArrayList()).put("systemCompLinkNames", sysCompLinkNames));
		}
	}

	public static JSONObject buildDefaultEmptyMenuStructure(boolean isCompLinkNamesRequired) {

		JSONObject response = new JSONObject()
				.put(SPACES,       new JSONArray().put(buildDefaultSpace()))
				.put("unusedComponents",        buildUnusedComponents())
				.put("iconProperties",    buildIconProperties());

		addCompLinkNamesIfRequired(response, isCompLinkNamesRequired);

		return response;
	}

	public static JSONObject buildMenuStructureForCyclicPublish(boolean isCompLinkNamesRequired) {

		JSONObject appMenuStructure = new JSONObject()
				.put(SPACES,       new JSONArray().put(buildDefaultSpace()))
				.put("unusedComponents",        buildUnusedComponents());
		JSONObject response = new JSONObject()
				.put("appMenuStructure", appMenuStructure)
				.put("iconProperties", buildIconProperties());

		addCompLinkNamesIfRequired(response, isCompLinkNamesRequired);

		return response;
	}
}
