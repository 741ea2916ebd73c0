package com.zoho.creator.packages.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.impl.ZCRecordTemplateImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class PackageUtil {
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	/**
	 * Returns the id of the patch for this client space and package version, creating a Pending
	 * one only when none exists yet, so repeated calls for the same pair give back the same
	 * PATCH_ID.
	 */
	public static Long createPatch(Long loginUserId, Long clientApplicationId, String clientApplicationName,
			Long versionId, String description, Long clientSpaceId, String logs) throws Exception {
		SelectQuery patchQuery = new SelectQueryImpl(new Table("Patch"));
		patchQuery.addSelectColumn(new Column("Patch", "STATUS"));
		patchQuery.addSelectColumn(new Column("Patch", "PATCH_ID"));
		Criteria patchCrit = ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientSpaceId, 0);
		Criteria packageCrit = new Criteria(new Column("Patch", "PACKAGE_VERSION_ID"), versionId, 0);
		patchQuery.setCriteria(patchCrit.and(packageCrit));
		DataObject patchDobj = ZohoCreatorUtil.getPersistence().get(patchQuery);
		Iterator<Row> patchRows = patchDobj.getRows("Patch");
		// The lookup matches on client space and version only; the application id, name,
		// description and logs are stored just on first creation and never refreshed for an
		// existing patch.
		if (!patchRows.hasNext()) {
			DataObject dobj = DataAccess.constructDataObject();
			Row patchRow = new Row("Patch");
			patchRow.set("TITLE", "Patch");
			patchRow.set("STATUS", "Pending");
			patchRow.set("CLIENT_APPLICATION_ID", clientApplicationId);
			patchRow.set("CLIENT_ID", clientSpaceId);
			patchRow.set("CLIENT_APPLICATION_NAME", clientApplicationName);
			patchRow.set("PACKAGE_VERSION_ID", versionId);
			patchRow.set("DESCRIPTION", description);
			patchRow.set("CREATED_BY", loginUserId);
			patchRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			patchRow.set("LOG", logs);
			dobj.addRow(patchRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
			// PATCH_ID is read from the row after update(dobj) has inserted it, so this must stay
			// after the update call.
			return (Long) patchRow.getLong("PATCH_ID");
		} else {
			// When several patches match, only the first row returned is used.
			Row patch = patchRows.next();
			return (Long) patch.getLong("PATCH_ID");
		}

	}

	/**
	 * Reads the displayName key from the unique component's more-information JSON; org.json throws
	 * if the key is absent or the text is not valid JSON.
	 */
	public static String getDisplayNameForDeletedPatches(Long appId, Long componentId, Integer componentType)
			throws Exception {
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
		Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
		JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
		String displayName = (String) jsonObj.get("displayName");
		return displayName;
	}
	
	public static String getComponentName(int componentType, Long componentId, 
			ZCApplication zcapp) throws Exception {
		return getComponentName(componentType, componentId, zcapp, false);
	}
	
	/**
	 * Returns the TYPE stored for this component id, limited to form, report or page rows; any
	 * exception, including one caused by no matching row, is logged and turned into -1, so callers
	 * must test for -1.
	 */
	public static int getPackageComponentTypeFromPageComponentId(Long pageComponentId) {
		try {
			int componentType[] = { PackageConstants.PackageComponentType.FORM.getIntValue(),
					PackageConstants.PackageComponentType.REPORT.getIntValue(),
					PackageConstants.PackageComponentType.PAGE.getIntValue() };
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Unique_Components"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(Column.getColumn("Unique_Components", "COMPONENT_ID"), pageComponentId,
					0).and(new Criteria(Column.getColumn("Unique_Components", "TYPE"), componentType, 8)));
			DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row row = dob.getRow("Unique_Components");
			return (int) row.get("TYPE");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting component type", e);
		}
		return -1;
	}
	
	/**
	 * Maps a component to the name used for it in packages. Settings-like types get a fixed key
	 * such as "theme" or "basic_settings"; types with no case here return null.
	 */
	public static String getComponentName(int componentType, Long componentId, ZCApplication zcapp,
			boolean isBackupManagedCheck) throws Exception {
		String componentName = null;
		PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(componentType);
		switch (packageComponentType) {
		case SECTIONORDER:
		case FORMFIELDORDERPATCH:
		case CUSTOMIZE:
			componentName = zcapp.getApplicationLinkName();
			break;
		case SECTION:
			componentName = zcapp.getApplicationPageEntity(componentId).getPageLinkName();
			break;
		case SECTIONC5:
		case MOBILE_SECTION:
		case TABLET_SECTION:
			// Section link names come from the device section entity when the app menu is enabled,
			// otherwise from the older section entity.
			if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
				componentName = zcapp.getAppDeviceSpaceSectionEntity(componentId).getLinkName();
			}
			else {
				componentName = zcapp.getApplicationSectionEntity(componentId).getSectionLinkName();
			}
			break;
		case FORM:
		case FORMSUCCESS:
		case FORMAUTOMATION:
		case FORMADDONLOAD:
		case FORMADDONVALIDATE:
		case FORMADDONSUCCESS:
		case FORMEDITONLOAD:
		case FORMEDITONVALIDATE:
		case FORMEDITONSUCCESS:
		case FORMDELETEONVALIDATE:
		case FORMDELETEONSUCCESS:
		case FORMPAYMENT:
		case REPORT:
		case PAGE:
		case PAGEC5:
		case PHONE_REPORT:
		case TABLET_REPORT:
			componentName = zcapp.getPageComponentName(componentId);
			break;
		case API:
			Criteria criteria = ZCCriteria.get(new Column("Service_API", "SERVICE_API_ID"), componentId, 0);
			Row r = AppCreatorUtil.getPersistence().get("Service_API", criteria).getRow("Service_API");
			componentName = (String) r.get("END_POINT");
			break;
		case FORMFIELD:
		case FORMFORMULAFIELD:
		case FORMLOOKUPFIELD:
		case FORMBIDIRECTIONALLOOKUPFIELD:
		case FORMSUBFORMFIELD:
		case FORMSUBFORMLOOKUPFIELD:
		case FORMFIELDONCHANGE:
		case FORMFIELDONUPDATE:
		case FORMSUBFORMFIELDONADDROW:
		case FORMSUBFORMFIELDONDELETEROW:
		case FORMZIAFIELD:
			// With isBackupManagedCheck the field label is prefixed by its form link name, e.g.
			// form "orders" and label "Amount" give "orders#Amount", which keeps labels apart
			// across forms.
			if (!(isBackupManagedCheck)) {
				ZCFormField zcformField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				componentName = zcformField.getLabelName();
			} else {
				ZCFormField zcformField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				ZCForm zcForm = zcformField.getForm();
				componentName = zcForm.getLinkName() + "#" + zcformField.getLabelName();
			}
			break;
		case FORMBUTTON:
		case FORMBUTTONONCLICK:
			// Same form-prefix rule as fields: the button's FORM_ID is used to fetch the form link
			// name.
			if (!(isBackupManagedCheck)) {
				criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
				r = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
				componentName = (String) r.get("LABEL_NAME");
			} else {
				criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
				r = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
				Long formID = (Long) r.get("FORM_ID");
				ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
				componentName = zcForm.getLinkName() + "#" + (String) r.get("LABEL_NAME");
			}
			break;
		case CUSTOMACTION:
			DataObject dobj = ZohoCreatorUtil.getPersistence().get("View_Function",
					new Criteria(new Column("View_Function", "FUNCTION_ID"), componentId, 0));
			Row functionRow = dobj.getFirstRow("View_Function");
			componentName = (String) functionRow.get("DISPLAY_NAME");
			break;
		case FORMRECORDSUMMARY:
			ZCRecordTemplate zctemplate = ZCRecordTemplateImpl.getInstance(componentId);
			componentName = zctemplate.getLinkName();
			break;
		case SCHEDULECUSTOM:
		case SCHEDULEFORM:
			Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), componentId, 0);
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", cr);
			Row row = dataObject.getRow("ZC_Event");
			componentName = (String) row.get("EVENT_NAME");
			break;
		case FORMWORKFLOWC5:
		case SCHEDULEC5:
			componentName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
			break;
		case FUNCTION:
			if (BusinessUtil.isNewPopulation()) {
				componentName = zcapp.getCompleteFunctionName(componentId);
			} else {
				componentName = com.adventnet.appcreator.wel.util.CommonUtil.getAppWorkflowName(zcapp.getApplicationId(), componentId);
			}
			// String.replace removes every occurrence, not only the leading one, e.g.
			// "thisapp.calc" becomes "calc".
			if (componentName.startsWith("thisapp.")) {
				componentName = componentName.replace("thisapp.", "");
			}
			break;
		case THEME:
			componentName = "theme";
			break;
		case ICON:
			componentName = "icon";
			break;
		case PROFILE:
			componentName = zcapp.getResource().getProfileEntity(componentId).getName();
			break;
		case CONTACTINFO:
			componentName = "contact_info";
			break;
		case LOGO:
			componentName = "logo";
			break;
		case PREFERENCES:
			componentName = "preferences";
			break;
		case BASICSETTINGS:
			componentName = "basic_settings";
			break;
		case SIGNUP_HANDLER:
		case PAYMENT_HANDLER:
		case PLAN_HANDLER:
		case API_VALIDATION_HANDLER:
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_Handler_Functions handler = zcservice.getZCServiceHandlers()
					.getServiceHandlerFunctionByFunctionId(componentId);
			// The name is the handler type's string value, so two handlers of the same type get
			// the same name.
			ZCPScriptConstants.ServiceHandlerType handlerType = ZCPScriptConstants.ServiceHandlerType.fromValue(handler.getType());
			componentName = handlerType.getStringValue();
			break;
		case CUSTOMDOMAIN:
			componentName = "custom_domain";
			break;
		case CUSTOMLAYOUTSETTINGS:
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Service_Live serviceLive = zcService.getZCServiceLive().getServiceLiveEntity();
			componentName = serviceLive.getLiveAppName();
			break;
		case PLAN:
			zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance()
					.getZCServicePlan(zcservice.getServiceId());
			componentName = zcservicePlan.getServicePlan(componentId).getLinkName();
			break;
		case PLANORDER:
			componentName = "plan_order";
			break;
		case FEATURE:
			zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			componentName = zcservicePlan.getServiceFeature(componentId).getName();
			break;
		case LIMIT:
			zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			componentName = zcservicePlan.getServiceLimit(componentId).getName();
			break;
		case EMAILTEMPLATE:
			componentName = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId()).getZCServiceTemplates().getServiceTemplate(componentId).getTemplateName();
			break;
		case WIDGET:
			WidgetsUtil.getWidgetInfo(componentId);
			break;
		default:
			break;
		}
		return componentName;
	}

	/**
	 * Returns a single-entry map: key true with the name on success, key false when the name is
	 * empty or a lookup throws. Any exception is swallowed here, unlike getComponentName.
	 */
	public static HashMap<Boolean, String> hasComponentName(int componentType, Long componentId,
			ZCApplication zcapp, boolean isBackupManagedCheck) throws Exception {
		String componentName = null;
		boolean hasComponentName = true;
		HashMap<Boolean, String> hasComponentVsComponentName = new HashMap<Boolean, String>();
		PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(componentType);
		try {
			// This switch covers fewer types than getComponentName; types without a case keep the
			// true key with a null name.
			switch (packageComponentType) {
			case SECTIONORDER:
			case FORMFIELDORDERPATCH:
			case CUSTOMIZE:
				// Only an empty or null link name sets the false key; the value then stays null.
				if (zcapp.getApplicationLinkName() != null && !zcapp.getApplicationLinkName().isEmpty()) {
					componentName = zcapp.getApplicationLinkName();
				} else {
					hasComponentName = false;
				}
				break;
			case SECTION:
				componentName = zcapp.getApplicationPageEntity(componentId).getPageLinkName();
				break;
			case SECTIONC5:
				componentName = zcapp.getApplicationSectionEntity(componentId).getSectionLinkName();
				break;
			case FORM:
			case FORMSUCCESS:
			case FORMAUTOMATION:
			case FORMADDONLOAD:
			case FORMADDONVALIDATE:
			case FORMADDONSUCCESS:
			case FORMEDITONLOAD:
			case FORMEDITONVALIDATE:
			case FORMEDITONSUCCESS:
			case FORMDELETEONVALIDATE:
			case FORMDELETEONSUCCESS:
			case FORMPAYMENT:
			case REPORT:
			case PAGE:
			case PAGEC5:
			case PHONE_REPORT:
			case TABLET_REPORT:
				if (zcapp.getPageComponentName(componentId) != null && !zcapp.getPageComponentName(componentId).isEmpty()) {
					componentName = zcapp.getPageComponentName(componentId);
				} else {
					hasComponentName = false;
				}
				break;
			// Field and button names here always use the "formLink#label" form, whatever
			// isBackupManagedCheck holds.
			case FORMFIELD:
			case FORMFORMULAFIELD:
			case FORMLOOKUPFIELD:
			case FORMBIDIRECTIONALLOOKUPFIELD:
			case FORMSUBFORMFIELD:
			case FORMSUBFORMLOOKUPFIELD:
			case FORMFIELDONCHANGE:
			case FORMFIELDONUPDATE:
			case FORMSUBFORMFIELDONADDROW:
			case FORMSUBFORMFIELDONDELETEROW:
				ZCFormField zcformField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				ZCForm zcForm = zcformField.getForm();
				componentName = zcForm.getLinkName() + "#" + zcformField.getLabelName();
				break;
			case FORMBUTTON:
			case FORMBUTTONONCLICK:
				Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), componentId, 0);
				Row r = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
				Long formID = (Long) r.get("FORM_ID");
				zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
				componentName = zcForm.getLinkName() + "#" + (String) r.get("LABEL_NAME");
				break;
			case CUSTOMACTION:
				DataObject dobj = ZohoCreatorUtil.getPersistence().get("View_Function",
						new Criteria(new Column("View_Function", "FUNCTION_ID"), componentId, 0));
				Row functionRow = dobj.getFirstRow("View_Function");
				componentName = (String) functionRow.get("DISPLAY_NAME");
				break;
			case FORMRECORDSUMMARY:
				ZCRecordTemplate zctemplate = ZCRecordTemplateImpl.getInstance(componentId);
				componentName = zctemplate.getLinkName();
				break;
			case SCHEDULECUSTOM:
			case SCHEDULEFORM:
				Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), componentId, 0);
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", cr);
				Row row = dataObject.getRow("ZC_Event");
				componentName = (String) row.get("EVENT_NAME");
				break;
			case FORMWORKFLOWC5:
			case SCHEDULEC5:
				componentName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
				break;
			case FUNCTION:
				if (BusinessUtil.isNewPopulation()) {
					componentName = zcapp.getCompleteFunctionName(componentId);
				} else {
					componentName = com.adventnet.appcreator.wel.util.CommonUtil.getAppWorkflowName(zcapp.getApplicationId(), componentId);
				}
				if (componentName.startsWith("thisapp.")) {
					componentName = componentName.replace("thisapp.", "");
				}
				break;
			case THEME:
				componentName = "theme";
				break;
			case ICON:
				componentName = "icon";
				break;
			case PROFILE:
				componentName = zcapp.getResource().getProfileEntity(componentId).getName();
				break;
			default:
				break;

			}
		} catch (Exception e) {
			// A failure after componentName was set still reports false, but with the name reached
			// so far as the value.
			hasComponentName = false;
		}
		hasComponentVsComponentName.put(hasComponentName, componentName);
		return hasComponentVsComponentName;

	}

	/**
	 * True only when the account's package map has an entry for this application; a missing map or
	 * any exception gives false.
	 */
	public static boolean hasPackages(Long applicationId) {
		try {
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			return (zcaccount.getAppPackagesMap() != null) && (zcaccount.getAppPackagesMap().get(applicationId) != null);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking packages", ex);
		}
		return false;
	}

	/**
	 * True when at least one installed package belongs to a developer account other than the
	 * current space. A null space id, no installed packages or any exception gives false.
	 */
	public static boolean isInstalledApp(Long applicationId) {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			LOGGER.log(Level.INFO, "spaceId ---- " + spaceId);
			ZCClientApplication zcClientApp = MetaManagerBeanImpl.getInstance().getClientApplication(applicationId);
			Iterator<Installed_Packages> installedPackages = zcClientApp.getInstalledPackages();
			while (installedPackages.hasNext()) {
				Installed_Packages installedPackage = installedPackages.next();
				// Compared with equals on the package side, so a null developer account would
				// throw and end in the catch with false.
				if (spaceId != null && !(installedPackage.getDeveloperAccount().equals(spaceId))) {
					return true;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while checking packages", ex);
		}
		return false;
	}

	/**
	 * Outside a sandbox, returns one entry keyed "type#appId", e.g. "<SECTIONORDER value>#123" for
	 * app 123, whose value is {"status": ADDED}; in a sandbox the object is empty.
	 */
	public static JSONObject getAppSectionOrderMetaInfo(ZCApplication app, boolean isSandbox) throws Exception {
		JSONObject patchJson = new JSONObject();
		if (!isSandbox) {
			patchJson.put(
					PackageConstants.PackageComponentType.SECTIONORDER.getIntValue() + "#" + app.getApplicationId(),
					new JSONObject().put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue()));
		}
		return patchJson;
	}

}
