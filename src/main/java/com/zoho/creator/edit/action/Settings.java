/*
 * Action methods that back an application's settings pages. Each method looks up the current
 * application through MetaManagerBeanImpl using getAppLinkName(), puts the values the page needs
 * on the value stack with addToValueStack, and catches and logs any exception so the page still
 * renders. Most methods return "success"; usagelog returns NODATA when there is nothing to show,
 * and getLogData writes JSON straight to the response instead of returning a result. Two static
 * helpers format epoch milliseconds as date strings, and getCustomFunctionDetails builds the
 * namespace and function JSON that showApplicationIDE exposes.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.audittrial.AuditTrialUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.Usagelog;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesIterator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends ApplicationEditBean {

	private static final long serialVersionUID = 8637782036709295070L;
	private static Logger logger = Logger.getLogger(Settings.class.getName());
	/**
	 * Path prefix of the settings JSP folder, kept as a public instance field.
	 */
	public String settingpage = "/appbuilder/server/jsp/settings/";
	/**
	 * Result name that usagelog returns instead of "success" when the application has no usage log
	 * entries.
	 */
	public static final String NODATA="nodata";

	/**
	 * Formats epoch milliseconds using the application's date format and time zone, with a time
	 * part appended after a space. A null timeFormat fails at equals(), and a null time fails when
	 * it is unboxed for new Date.
	 */
	public static String getDateInAccountsFormat(ZCApplication zcApp,Long time,String timeFormat) throws Exception {
		
		
		// An empty timeFormat picks the time part from the app's 24-hour setting; otherwise the
		// caller's pattern is used. For example, date format "dd-MMM-yyyy" with 24-hour on and
		// timeFormat "" gives "dd-MMM-yyyy HH:mm". With timeFormat "HH:mm:ss" it gives
		// "dd-MMM-yyyy HH:mm:ss".
		String dispTimeFormat = timeFormat.equals("") ? zcApp.is24HourFormat() ? " HH:mm" : " hh:mm a" : " "+timeFormat;
		String applicationTimeZone = zcApp.getTimeZone();
		String dispDateFormat = zcApp.getDateFormat()+dispTimeFormat;
		

		dispDateFormat = dispDateFormat == null ? "dd-MMM-yyyy hh:mm a" : dispDateFormat;
			
		SimpleDateFormat sdf = new SimpleDateFormat(dispDateFormat);
		// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an unknown
		// application zone formats in GMT rather than failing.
		sdf.setTimeZone(TimeZone.getTimeZone(applicationTimeZone));
			
		Date resultdate = new Date(time);
		return sdf.format(resultdate);
	}
	
	/**
	 * Same idea as the application variant, but the pattern comes from the current user's IAM
	 * preference and the zone from the user's IAM time zone. An empty timeFormat here always means
	 * the 12-hour " hh:mm a", because no 24-hour setting is consulted.
	 */
	public static String getDateInAccountsFormat(Long time,String timeFormat) throws Exception {
		
		
		String dispTimeFormat = timeFormat.equals("") ? " hh:mm a" : " "+timeFormat;
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		UserAPI userapi=IAMProxy.getInstance().getUserAPI();
		// Preference lookup by the logged-in user's ZUID; a null preference leaves the hard-coded
		// default pattern in place.
		UserPreference userPreference=userapi.getUserPreference(user.getZUID());
		String accTimeZone=AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(user.getZUID()));
		String dispDateFormat="dd-MMM-yyyy hh:mm a";
		if(userPreference!=null)
		{
			 dispDateFormat = userPreference.getDateFormat();
			// The time part is appended only when the preference pattern has no hour field. The
			// check is case-insensitive, so "HH" also counts. For example, "dd/MM/yyyy" becomes
			// "dd/MM/yyyy hh:mm a", while "dd/MM/yyyy HH:mm" is used unchanged.
			if(dispDateFormat != null && !dispDateFormat.toLowerCase().contains("hh")) {
				dispDateFormat = userPreference.getDateFormat()+dispTimeFormat;
			}
		}
		
		// A preference that exists but has no date format falls back to the default pattern.
		dispDateFormat = dispDateFormat == null ? "dd-MMM-yyyy hh:mm a" : dispDateFormat;
		
		SimpleDateFormat sdf = new SimpleDateFormat(dispDateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(accTimeZone));

		Date resultdate = new Date(time);
		return sdf.format(resultdate);
	}
	
	/**
	 * Loads the app's widget data by application ID into "widgets". On failure it only logs and
	 * still returns "success", so the page renders without widget data.
	 */
	public String widgets()
	{

		try
		{
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("widgets",WidgetsUtil.getAppWidgetsBean(app.getApplicationId()));

		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [WIDGETS] Exception in getting widgets data  :: "+ getAppLinkName() +" :: " + e.getMessage(), e);
		}
		return "success";
	}
	/**
	 * Collects everything the backup page needs: stored backups, schedule and restore state,
	 * display date settings, the plan's backup feature flag, and the caller's owner, developer and
	 * setup permissions.
	 */
	public String backup() {
		
		try {
			
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());


			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");

			ZCAppResource resource = zohoCreatorBean.getResource(app.getApplicationId());
			String loginUserEmail=AppCreatorUtil.getLoginUserEmail();
			// The login user's ID is resolved from their email, and the owner, developer and setup
			// checks below all compare against it.
			Long loginUserId=zohoCreatorBean.getUserIdForEmailId(loginUserEmail);
			Long appOwnerId=null;
			// isAppOwner stays false when the resource has no owner or the owner ID is null.
			boolean isAppOwner=Boolean.FALSE;
			//checks login user is application owner or not
			if(resource.getApplicationOwner()!=null)
	       {
			  	appOwnerId=resource.getApplicationOwner().getUserId();
			  	if(appOwnerId!=null&&appOwnerId.equals(loginUserId))
			  	{
					isAppOwner=Boolean.TRUE;
			  	}
			  	
		   }
			//checks login user is application developer or not
			boolean isUserAppDeveloper=resource.isDeveloper(loginUserId);
			boolean isSetupPermitted=zohoCreatorBean.isSetupPermitted(loginUserId);
			
			List<BackupDetails> backupDetailsList = BackupUtil.getAppBackedUpList(app.getApplicationId());
			addToValueStack("backupDetailsList", backupDetailsList);

			// The schedule details must contain "isScheduled", or the get() call at the
			// value-stack step throws and the whole method falls into the catch.
			JSONObject scheduleDetails = BackupSettings.getScheduledDetails(getAppLinkName());
				
			// Display pattern for backup times, for example "dd-MMM-yyyy" plus " hh:mm a" when the
			// app uses 12-hour time.
			String dispDateFormat = app.getDateFormat() + (app.is24HourFormat() ? " HH:mm" : " hh:mm a");
			String toTimeZone = app.getTimeZone();
			String toTimeZoneShort = DateTimeUtil.getDisplayTimeZone(toTimeZone);
			Long scheduleId = BackupUtil.getBackupScheduleId(app.getApplicationId());
			JSONObject restoreDetails = BackupUtil.getRestoreAppDetails(app.getApplicationId());
			
			addToValueStack("toTimeZone", toTimeZone);
			addToValueStack("dispTimeZone", toTimeZoneShort);
			addToValueStack("dispDateFormat", dispDateFormat);
			addToValueStack("isScheduled", scheduleDetails.get("isScheduled"));						
			addToValueStack("scheduleBackupDets", scheduleDetails);
			addToValueStack("isBackupFeatureEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MANUAL_BACKUP));
			addToValueStack("isUserAppDeveloper", isUserAppDeveloper);
			addToValueStack("isSetupPermitted", isSetupPermitted);
			addToValueStack("isAppOwner", isAppOwner);
			addToValueStack("appLinkName", app.getApplicationLinkName());
			// The application name is JavaScript-encoded because the page embeds it in script.
			addToValueStack("encodedAppName", IAMEncoder.encodeJavaScript(app.getApplicationName()));
			
			// A stored backup schedule ID is what marks a backup as running. The ID goes to the
			// view as a string.
			if(scheduleId == null) {
				addToValueStack("isBackupRunning", false);					
			}
			else {
				addToValueStack("isBackupRunning", true);					
				addToValueStack("scheduleId", scheduleId+"");					
			}
			
			// isScheduleInActive is the inverse of isScheduleActive, and it is set only when the
			// schedule details carry that key.
			if(scheduleDetails.has("isScheduleActive")) {
				addToValueStack("isScheduleInActive", !scheduleDetails.getBoolean("isScheduleActive"));
			}
			
			// Restore flags are added only when restore details exist. With an empty object, none
			// of the restore keys reach the view.
			if(restoreDetails.length() != 0) {
				if(restoreDetails.get("scheduleId") == null) {
					addToValueStack("isRestoreRunning", false);
				}
				else {
					addToValueStack("isRestoreRunning", true);
					addToValueStack("restoreNewAppName", restoreDetails.get("newAppName"));
					addToValueStack("restoreVersion", restoreDetails.get("version"));
					addToValueStack("restoreBackupId", restoreDetails.get("restoreBackupId"));
				}
			}
			
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [BACKUP] Exception in showing backups of an application :: " + getAppLinkName(), exep);
		}

		return "success";
	}

	/**
	 * Puts the app and the audit form map on the stack. formExists is false when the map is empty,
	 * so the view can show an empty state.
	 */
	public String recordaudit() {
		
		try {
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP", app);
			
			Map<String,String> formsList = AuditTrialUtil.getFormList(app);
			addToValueStack("FORMS", formsList);
			addToValueStack("formExists", !formsList.isEmpty());

		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [RECORD_AUDIT] Exception in showing audit info of an application :: "+ getAppLinkName(), exep);
		}

		return "success";
	}

	/**
	 * Only the application object is needed by the payment page.
	 */
	public String payment() {
		
		try {
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP", app);
			
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [RECORD_AUDIT] Exception in showing payments of an application :: "+ getAppLinkName(), exep);
		}

		return "success";
	}
	
	/**
	 * Gathers print templates from every form whose type is FORM_IN_ZC into one TemplatesIterator,
	 * adding each form's templates together with the form they belong to. Forms of other types are
	 * skipped.
	 */
	public String showTemplates() {
		
		try {
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Iterator<Long> formIds = application.getFormIds().iterator();
			ZCForm form;
			Iterator<Template_Config> templates;
			TemplatesIterator<Template_Config> templatesIterator = new TemplatesIterator<>();
			while (formIds.hasNext()) {
				form = application.getForm(formIds.next());
				if(form.getFormType() == ZCForm.FormType.FORM_IN_ZC) {
					templates = form.getPrintTemplates();
					templatesIterator.add(templates, form);
				}
			}
			addToValueStack("Templates", templatesIterator);
			// HasTemplates is read from hasNext() once all forms have been added, so it reflects
			// whether any qualifying form produced templates.
			addToValueStack("HasTemplates", templatesIterator.hasNext());
			addToValueStack("ZCAPP", application);
		} catch (Exception exep) {
			logger.log(Level.SEVERE, "[APPLICATION_SETTINGS] :: [RECORD_TEMPLATES] Exception in showing templates of an application :: "+ getAppLinkName(), exep);
		}

		return "success";
	}

	/**
	 * The sandbox page only needs the application object.
	 */
	public String sanbox() {
		
		try {
			
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			addToValueStack("ZCAPP", app);
			
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [SANDBOX] Exception in showing sandbox details of an application :: "+ getAppLinkName(), exep);
		}

		return "success";
	}

	/**
	 * Builds the application IDE view. It covers component names, the page component JSON, each
	 * form's reports and workflows, report view types, workflows by type, approval workflows, page
	 * components and custom functions. Any exception stops the remaining steps, and the page
	 * renders with whatever was already added.
	 */
	public String showApplicationIDE() {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			AppComponentsMeta reportDetails = app.getAppComponentsDetails();
			addToValueStack("ZCAPP", app);
			List<Form> formsList = app.getFormEntitiesListWithThirdParty();
			Map<Long,String> componentNames = Maps.newLinkedHashMap();
			// Keyed by page component ID with its display name. LinkedHashMap keeps the order in
			// which the app returns the components.
			app.getPageComponents().forEachRemaining(onePageComponent -> componentNames.put(onePageComponent.getPageComponentId(), onePageComponent.getDisplayName()));
			JSONObject pageCompJSON = MetaDataUtil.getPageCompJSON(app);
			addToValueStack("componentNames", componentNames);
			addToValueStack("pageCompJSON", pageCompJSON);
			addToValueStack("forms", formsList);

			Map<String,List<String>> formReports = Maps.newHashMap();
			// org.json getJSONObject throws when the "formToReport" key is absent, which skips
			// everything after it.
			JSONObject formToReport = pageCompJSON.getJSONObject("formToReport");
			if(formReports != null) {
				// For each form link name, only reports whose page component reportDetails
				// recognises as a view are kept. On a JSON or data access error, the form keeps
				// whatever reports were collected before the error.
				formToReport.keys().forEachRemaining(formLinkNameKey -> {
					String oneFormLinkName = (String)formLinkNameKey;
					JSONArray reports = null,creatorReports = new JSONArray();
					try {
						reports = formToReport.getJSONArray(oneFormLinkName);
						int length1 = reports.length();
						String oneReportLinkName;
						Page_Component pageComp;
						for (int i = 0; i < length1; i++) {
							oneReportLinkName = reports.get(i).toString();
							pageComp = app.getPageComponentEntity(oneReportLinkName);
							if (reportDetails.isView(pageComp.getPageComponentId())) {
								creatorReports.put(oneReportLinkName);
							}
						}
					}  catch (JSONException e) {
						reports = new JSONArray();
						logger.log(Level.SEVERE, e.getMessage(), e);
					} catch (DataAccessException e) {
						logger.log(Level.SEVERE, e.getMessage(), e);
					}
					
					formReports.put(oneFormLinkName, GenerateScript.convertJSONArrayToList(creatorReports));
				});
			}
			addToValueStack("formReports", formReports);

			Map<String,List<String>> formWorkflows = Maps.newHashMap();
			// Same missing-key behaviour as formToReport: an absent "formToWorkflow" key throws
			// and ends the method early.
			JSONObject formToWorkflow = pageCompJSON.getJSONObject("formToWorkflow");
			if(formWorkflows != null) {
				formToWorkflow.keys().forEachRemaining(formLinkNameKey -> {
					String oneFormLinkName = (String)formLinkNameKey;
					JSONArray workflows = null;
					try {
						// A form whose entry is not a JSON array gets an empty workflow list
						// instead of stopping the loop.
						workflows = formToWorkflow.getJSONArray(oneFormLinkName);
					}  catch (JSONException e) {
						workflows = new JSONArray();
						logger.log(Level.SEVERE, e.getMessage(), e);
					}
					formWorkflows.put(oneFormLinkName, GenerateScript.convertJSONArrayToList(workflows));
				});
			}
			addToValueStack("formWorkflows", formWorkflows);
			// Keyed by page component ID, with the component's link name as the value.
			Map<Long,String> pageCompLinkNameToId = Maps.newHashMap();
			app.getPageComponents().forEachRemaining(pageComponent -> pageCompLinkNameToId.put(pageComponent.getPageComponentId(), pageComponent.getComponentName()));
			addToValueStack("pageCompLinkNameToId", pageCompLinkNameToId);

			List<AppCreator_Views> views = app.getViewEntitiesList();
			// Maps each report's component name to the resource key of its label. Views without a
			// page component bean are left out.
			Map<String,String> viewTypes = Maps.newHashMapWithExpectedSize(views.size());
			views.forEach(oneViewEntity -> {
				Page_Component pageComp = oneViewEntity.getViewIdBean();
				if(pageComp != null) {
					String resourceKey = "";
					// maps the view type to the resource key of its display label
					switch(oneViewEntity.getViewType()) {
					case 16:
						resourceKey = "zc.reportedit.create.kanbanview";
						break;
					case 1:
						resourceKey = "zc.reportedit.create.dataview";
						break;
					case 2:
						resourceKey = "zc.reportedit.create.calendarview";
						break;
					case 3:
						resourceKey = "zc.reportedit.create.dataview";
						break;
					case 4:
					// Types 4 and 6 share the sheet view label, just as 1 and 3 share the data
					// view label.
					case 6:
						resourceKey = "zc.reportedit.create.sheetview";
						break;
					case 5:
						resourceKey = "zc.appedit.pagehead.report";
						break;
					case 7:
						resourceKey = "zc.reportedit.create.pivottable";
						break;
					case 8:
						resourceKey = "zc.reportedit.create.pivotchart";
						break;
					case 20:
						resourceKey = "zc.reportedit.create.mapview";
						break;
					case 15:
						resourceKey = "zc.reportedit.create.timelineview";
						break;
					// Any unlisted type uses the same generic report label as type 5.
					default:
						resourceKey = "zc.appedit.pagehead.report";
						break;
					}
					viewTypes.put(pageComp.getComponentName(), resourceKey);
				}
			});
			addToValueStack("viewTypes", viewTypes);		
			// Workflows of types 4 and 3 go to the view as an Iterator, which can be traversed
			// only once.
			Iterator<App_Workflows> scheduleWorkflows = app.getWorkflows(Arrays.asList(new Integer[] {Integer.valueOf(4), Integer.valueOf(3)}));
			addToValueStack("scheduleWorkflows", scheduleWorkflows);
			
			Iterator<App_Workflows> paymentWfs = app.getWorkflows(Arrays.asList(new Integer[] {Integer.valueOf(7)}));
			addToValueStack("paymentWfs", paymentWfs);

			// Maps each approval form's link name to all approvals defined on that form.
			Hashtable<String,List<ZCApproval>> approvalWorkflows = new Hashtable<String, List<ZCApproval>>();
			String eachFormLinkName;
			for(Iterator<String> iterator = app.getApprovalForms().iterator();iterator.hasNext();) {
				eachFormLinkName = iterator.next();
				approvalWorkflows.put(eachFormLinkName, app.getForm(eachFormLinkName).getAllZCApproval());
			}
			addToValueStack("approvalWorkflows", approvalWorkflows);

			// The population check decides which old-page list is counted when sizing the page
			// list. In both branches, the entries added are the page components of the ZCPages
			// entities.
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			List<Page_Component> pagesPageComponent = null;
			int length = 0;
			if (isNewPopulation) {
				List<Workflow_Page> oldPages = app.getWorkflowPageEntitiesList();
				List<com.zoho.creator.entitymodel.appcreator.ZCPages> newPages = app.getZCPageEntitiesList();
				length = oldPages.size() + newPages.size();
				pagesPageComponent = Lists.newArrayListWithExpectedSize(length);
				newPages.stream().map(newPageEntity -> newPageEntity.getZcpagesIdBean()).forEach(pagesPageComponent::add);
			}
			else {
				List<Html_Page> oldPages = app.getHtmlPageEntitiesList();
				List<com.zoho.creator.entitymodel.appcreator.ZCPages> newPages = app.getZCPageEntitiesList();
				length = oldPages.size() + newPages.size();
				pagesPageComponent = Lists.newArrayListWithExpectedSize(length);
				newPages.stream().map(newPageEntity -> newPageEntity.getZcpagesIdBean()).forEach(pagesPageComponent::add);
			}
			// The HashSet drops duplicate page components and does not keep list order.
			HashSet<Page_Component> pageComponents = new HashSet<Page_Component>();
			pageComponents.addAll(pagesPageComponent);
			addToValueStack("pagesPageComponents", pageComponents);
			// Custom functions are read for the scope of the ZUID the app is shared by. Namespaces
			// and function details are split into two stack values.
			JSONObject custom_function_details=getCustomFunctionDetails(app,getSharedByZUID());
			addToValueStack("nameSpaces_json",custom_function_details.getJSONArray("nameSpaces"));
			addToValueStack("funcDetails_json",custom_function_details.getJSONObject("functions"));
			
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [APPLICATION_IDE] Exception in showing IDE of an application :: "+ getAppLinkName(), exep);
		}

		return "success";
	}

	/**
	 * Shows the usage log page. An empty log returns NODATA with the empty-state CSS classes and
	 * localized messages. Otherwise the column headers are added to the log JSON and "success" is
	 * returned.
	 */
	public String usagelog() {
		
		try {
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Same lookup as getLogData but with the flag set to false. A failure here logs and
			// falls through to "success" without logContent.
			JSONObject logContent = Usagelog.getLogList(app,false,request);

			if(logContent.length() == 0) {
				String infoMsg = getText("zc.settings.usagelog.nolog");
				String infoContent = getText("zc.settings.usagelog.usagelogdesc");

				addToValueStack("emptyClass", "zc-dem-usagelog-empty");
				addToValueStack("iconClass", "zc-dem-usagelog-icon");
				addToValueStack("infoMsg", infoMsg);
				addToValueStack("infoContent", infoContent);

				return NODATA;
			}

			logContent.put("logColHeaders", Usagelog.getLogColHeaders(app,request));
			addToValueStack("logContent", logContent);
			
		
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [USAGE_LOG] Exception in showing usagelogs of an application :: "+ getAppLinkName(), exep);
		}

		return "success";
	}

	/**
	 * Writes the log list as UTF-8 JSON directly to the response for asynchronous loading. On an
	 * exception it only logs, so the client may get an empty or partial body.
	 */
	public void getLogData() {
		
		try {
			ZCApplication app =MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			JSONObject logContent = Usagelog.getLogList(app,true,request);
			
			response.setContentType("application/JSON");
			response.setCharacterEncoding("UTF-8");
			response.getWriter().print(logContent);
			
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [USAGE_LOG] Exception in getting log data of an application :: "+ getAppLinkName(), exep);
		}
	}

	/**
	 * showContextualMessages is true only when the app is not a sandbox app, is not managed, and
	 * has no managed components.
	 */
	public String contextualMessages() {
		
		try {
			ZCApplication ZCApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCUniqueComponents ZCUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(ZCApp.getApplicationId());

			addToValueStack("showContextualMessages", !SandboxUtil.isSandboxApp(ZCApp) && !ZCApp.isManagedApp() && !ZCUniqueComponents.hasManagedComponents());
			
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[APPLICATION_SETTINGS] :: [CUSTOM_MESSAGES] Exception in getting Contextual Messages :: ", exep);
		}
		return "success";
	}
	
	/**
	 * Returns an object with "nameSpaces", a sorted array, and "functions", the final function
	 * details map. A missing "hasFuncInDefault" value fails when it is unboxed.
	 */
	public static JSONObject getCustomFunctionDetails(ZCApplication app,Long scopeid) throws Exception
	{
		Hashtable<String,Object> functionDets=DelugeUtil.getFunctionDetails(app.getApplicationId(),scopeid);
		JSONObject toRet=new JSONObject();
		List<String> nameSpaces=new ArrayList<String>();
		// "Default" is listed as a namespace only when some function sits in the default
		// namespace.
		if((Boolean)functionDets.get("hasFuncInDefault")){
			nameSpaces.add("Default");
		}
		nameSpaces.addAll((List<String>)functionDets.get("nameSpaces"));
		LinkedHashMap<String,Object> allFinalFuncDetails=(LinkedHashMap<String,Object>)functionDets.get("finalFuncDetails");
		// Sorting happens after "Default" is added, so it is ordered like any other name rather
		// than kept first. For example, "beta", "Alpha" and "Default" become "Alpha", "beta",
		// "Default".
		nameSpaces.sort(String::compareToIgnoreCase);
		JSONArray nameSpaceJson = new JSONArray(nameSpaces);
		JSONObject funcDetailsJSON = new JSONObject(allFinalFuncDetails);
		toRet.put("nameSpaces", nameSpaceJson);
		toRet.put("functions", funcDetailsJSON);
		return toRet;
	}
}
