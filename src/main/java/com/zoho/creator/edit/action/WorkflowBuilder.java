/*
 * Serves the builder screens and AJAX calls for an application's workflows, schedules, blueprints
 * and custom functions. Each public handler reads request parameters, loads the application
 * through MetaManagerBeanImpl, then either pushes values onto the value stack and returns a view
 * result name, or writes a JSON body straight to the response. Edits go through the PopulationBean
 * looked up from BeanUtil, through direct select and update queries on App_Workflows,
 * App_Workflow_Groups and App_Workflow_Actions, and through script compilation that stores
 * criteria and custom-process text as files. Many writes then call updateWFModifiedByAndTime and
 * AppUpdateManager.updateModifiedTime, choosing FORMWORKFLOWC5 or SCHEDULEC5 by workflow kind.
 * Several workflow-editing handlers first refuse to act while WorkflowUtil reports a form workflow
 * migration in progress, and several migrate a date workflow's schedule before reading or changing
 * it.
 */
package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.ziabot.bean.DRERequestContext;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.ml.dev.workflow.WorkflowPredictor;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.approval.ZCApproval;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import java.io.IOException;
import java.util.Arrays;
import org.apache.commons.beanutils.BeanUtils;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.approval.ApprovalBuilderBean;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.iengine.util.BasicServiceConfig;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.Collection;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import java.lang.reflect.InvocationTargetException;
import com.adventnet.appcreator.scheduler.generate.GenerateCustomEvent;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.scheduler.utils.ZCScheduleCompHandler;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Calendar;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Task_Input;
import com.zoho.creator.entitymodel.appcreator.ZC_Custom_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Data_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Form_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_CDate;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_Comp_Const;
import com.zoho.creator.metaobject.ZCSchedule;
import java.text.DateFormat;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.FileInfo;

/**
 * Action bean whose handlers all work on the application named by the current request; request,
 * response, addToValueStack, the app link name and the sharer ids come from ApplicationEditBean,
 * and the static maps below turn numeric task, event and script types into labels, icon classes
 * and script-type codes.
 */
public class WorkflowBuilder extends ApplicationEditBean {

	/**
	 * Per-instance logger for this class; handlers use it alongside the inherited logger field,
	 * both only for diagnostics.
	 */
	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());

	private static final long serialVersionUID = 5439775389011628891L;

	/**
	 * Read-only labels for record event types 1 to 5. The static block wraps the filled HashMap in
	 * Collections.unmodifiableMap, so a later put throws UnsupportedOperationException, and a
	 * lookup of any other number, such as 7, returns null.
	 */
	public static Map<Integer, String> eventTypeVsLabel;
	static {
		eventTypeVsLabel = new HashMap<Integer, String>();
		eventTypeVsLabel.put(1, "Created");
		eventTypeVsLabel.put(2, "Edited");
		eventTypeVsLabel.put(3, "Deleted");
		eventTypeVsLabel.put(4, "Created or Edited");
		eventTypeVsLabel.put(5, "Custom Action");

		eventTypeVsLabel = Collections.unmodifiableMap(eventTypeVsLabel);
	}
	/**
	 * Groups each task type into the action category used for the icon lookup in actionVsIcon when
	 * workflow V2 is off: type 14 maps to fieldAction and then to wb-field-action-icon, and type 7
	 * maps to alertAction. Types 20 to 22 share dataAccess, 17 and 19 share customProcess, and 18
	 * is customFunction; unlisted types such as 13 give null.
	 */
	public static Map<Integer, String> taskTypeVsAction;
	static {
		taskTypeVsAction = new HashMap<Integer, String>();
		taskTypeVsAction.put(1, "fieldAction");
		taskTypeVsAction.put(2, "fieldAction");
		taskTypeVsAction.put(3, "fieldAction");
		taskTypeVsAction.put(4, "fieldAction");
		taskTypeVsAction.put(9, "fieldAction");
		taskTypeVsAction.put(10, "fieldAction");
		taskTypeVsAction.put(11, "fieldAction");
		taskTypeVsAction.put(12, "fieldAction");
		taskTypeVsAction.put(14, "fieldAction");
		taskTypeVsAction.put(5, "alertAction");
		taskTypeVsAction.put(6, "alertAction");
		taskTypeVsAction.put(7, "alertAction");
		taskTypeVsAction.put(8, "alertAction");
		taskTypeVsAction.put(15, "alertAction");
		taskTypeVsAction.put(16, "integAction");
		taskTypeVsAction.put(17, "customProcess");
		taskTypeVsAction.put(20, "dataAccess");
		taskTypeVsAction.put(21, "dataAccess");
		taskTypeVsAction.put(22, "dataAccess");
		taskTypeVsAction.put(19, "customProcess");
		taskTypeVsAction.put(18, "customFunction");

		taskTypeVsAction = Collections.unmodifiableMap(taskTypeVsAction);
	}

	/**
	 * Icon CSS classes per action category, the second step after taskTypeVsAction in the non-V2
	 * branches of getWorkflow and saveAction; customProcess and customFunction share one class.
	 */
	public static Map<String, String> actionVsIcon;
	static {
		actionVsIcon = new HashMap<String, String>();
		actionVsIcon.put("alertAction", "wb-alert-icon");
		actionVsIcon.put("fieldAction", "wb-field-action-icon");
		actionVsIcon.put("integAction", "wb-integrations-icon");
		actionVsIcon.put("dataAction", "wb-data-actions-icon");
		actionVsIcon.put("customProcess", "zc-wb-custom-process");
		actionVsIcon.put("customFunction", "zc-wb-custom-process");

		actionVsIcon = Collections.unmodifiableMap(actionVsIcon);
	}

	/**
	 * Icon CSS classes keyed directly by task type, used instead of the two-step lookup when
	 * WorkflowUtil reports workflow V2 enabled; for example task type 21 gives
	 * zc-common-update-record. Types absent here, such as 18 or 19, give a null icon.
	 */
	public static Map<Integer, String> actionVsIcon1;
	static {
		actionVsIcon1 = new HashMap<Integer, String>();
		actionVsIcon1.put(1, "zc-wb-hide-field");
		actionVsIcon1.put(2, "zc-wb-disable-field");
		actionVsIcon1.put(3, "zc-wb-enable-field");
		actionVsIcon1.put(4, "zc-wb-show-field");
		actionVsIcon1.put(5, "zc-wb-success-message");
		actionVsIcon1.put(6, "zc-fb-url");
		actionVsIcon1.put(7, "zc-fb-mail");
		actionVsIcon1.put(8, "zc-wb-sms");
		actionVsIcon1.put(9, "zc-add-subform-hide");
		actionVsIcon1.put(10, "zc-add-subform-show");
		actionVsIcon1.put(11, "zc-delete-subform-hide");
		actionVsIcon1.put(12, "zc-delete-subform-show");
		actionVsIcon1.put(14, "zc-wb-setfield-value");
		actionVsIcon1.put(15, "zc-common-mobile");
		actionVsIcon1.put(16, "zc-wb-integration");
		actionVsIcon1.put(17, "zc-wb-custom-process");
		actionVsIcon1.put(20, "zc-common-add-record");
		actionVsIcon1.put(21, "zc-common-update-record");
		actionVsIcon1.put(22, "zc-common-delete-record");
		actionVsIcon1 = Collections.unmodifiableMap(actionVsIcon1);
	}

	/**
	 * Script-type codes keyed by "<event type>_<script name>", read by saveCustomProcess when it
	 * receives -1: a workflow with event type 4 saving an onsuccess script builds the key
	 * 4_onsuccess and gets 6. A key with no entry returns null, and unboxing that null into
	 * saveCustomProcess's int parameter throws NullPointerException.
	 */
	public static Map<String, Integer> eventVsScriptType;
	static {
		eventVsScriptType = new HashMap<String, Integer>();
		eventVsScriptType.put("1_onload", 3);
		eventVsScriptType.put("1_onvalidate", 1);
		eventVsScriptType.put("1_onsuccess", 2);
		eventVsScriptType.put("1_onuserinput", 31);
		eventVsScriptType.put("1_subformonuserinput", 32);
		eventVsScriptType.put("1_onaddrow", 33);
		eventVsScriptType.put("1_ondeleterow", 34);
		eventVsScriptType.put("2_onload", 14);
		eventVsScriptType.put("2_onvalidate", 12);
		eventVsScriptType.put("2_onsuccess", 13);
		eventVsScriptType.put("2_onuserinput", 41);
		eventVsScriptType.put("2_subformonuserinput", 42);
		eventVsScriptType.put("2_onupdate", 10);
		eventVsScriptType.put("2_onaddrow", 43);
		eventVsScriptType.put("2_ondeleterow", 44);
		eventVsScriptType.put("3_onvalidate", 15);
		eventVsScriptType.put("3_onsuccess", 16);
		eventVsScriptType.put("4_onload", 7);
		eventVsScriptType.put("4_onvalidate", 5);
		eventVsScriptType.put("4_onsuccess", 6);
		eventVsScriptType.put("4_onuserinput", 11);
		eventVsScriptType.put("4_subformonuserinput", 21);
		eventVsScriptType.put("4_onaddrow", 23);
		eventVsScriptType.put("4_ondeleterow", 24);
		eventVsScriptType.put("7_customaction", 51);
		eventVsScriptType.put("8_customaction", 101);
		eventVsScriptType = Collections.unmodifiableMap(eventVsScriptType);
	}

	/**
	 * Loads the application named by the request's app link name and, as side effects many
	 * handlers rely on, pushes it as ZCAPP and sets the appid request attribute. Handlers that
	 * fetch the application directly through MetaManagerBeanImpl do not get these side effects.
	 */
	private ZCApplication getAppInstance() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		addToValueStack("ZCAPP", app);
		request.setAttribute("appid", app.getApplicationId());
		return app;
	}

	/**
	 * Creates an empty workflow on a form and writes its link name, display name and encoded form
	 * link name as a JSON attachment. When formlinkname or workflowName is absent, or a form
	 * workflow migration is running, nothing is written to the response, and an exception before
	 * printing is logged and likewise leaves the body empty.
	 */
	public void createNewWorkflow() {
		try {
			String workflowName = request.getParameter("workflowName");
			String formLinkName = request.getParameter("formlinkname");
			String wfType = request.getParameter("wfType");
			String eventType = request.getParameter("eventType");
			String subEvent = request.getParameter("subEvent");
			String fieldLinkName = request.getParameter("formCompLinkNme");
			String subFieldLinkName = request.getParameter("subFormCompLinkNme");
			String buttonId = request.getParameter("buttonId");

			// Empty or missing wfType and eventType default to 1 and 4; eventTypeVsLabel names
			// event 4 Created or Edited. These parses run before the null check below, so
			// non-numeric values throw NumberFormatException into the catch.
			Integer wfTypeInt = StringUtils.isEmpty(wfType) ? 1 : Integer.parseInt(wfType);
			Integer eventTypeInt = StringUtils.isEmpty(eventType) ? 4 : Integer.parseInt(eventType);

			if (formLinkName == null || workflowName == null) {
				return;
			}
			JSONObject respObj = new JSONObject();
			ZCApplication app = getAppInstance();
			// Creation is skipped when WorkflowUtil reports a form workflow migration for this
			// type and app; only a log line records it.
			if (!WorkflowUtil.isFormWfV2MigInProgress(wfTypeInt, app)) {
				ZCForm form = app.getForm(formLinkName);
				// The sub-event name is translated through WorkflowUtil.subEventVsType, and an
				// unknown name yields null, the same as no sub-event.
				Integer subEventType = subEvent != null ? (Integer) WorkflowUtil.subEventVsType.get(subEvent) : null;
				ZCFormField zcField = fieldLinkName != null ? form.getFormField(fieldLinkName) : null;
				Long formCompId = zcField != null ? zcField.getFormComponentId() : null;
				// The subform field is resolved through the referenced form of the parent field,
				// so subFormCompLinkNme only works together with formCompLinkNme; without it
				// zcField is null and this lookup throws into the catch.
				Long subFormCompId = subFieldLinkName != null ? zcField.getRefForm().getFormField(subFieldLinkName).getFormComponentId() : null;
				String workflowLinkName = PopulationUtil.createBlankWorkflow(workflowName, form, eventTypeInt, wfTypeInt, subEventType, formCompId, subFormCompId, buttonId);
				// The application is read again by id after createBlankWorkflow, so the link-name
				// lookup below runs against metadata read after the workflow was created.
				app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
				ZCWorkflows zcWorkflow = app.getWorkflow(workflowLinkName);
				// Only workflow type 5 gets its numeric id in the response, sent as a string.
				if (wfTypeInt == 5) {
					respObj.put("workflowId", String.valueOf(zcWorkflow.getWorkflowId()));
				}
				// Records the new workflow as ADDED under FORMWORKFLOWC5 for package change
				// tracking, before the response is written.
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5, zcWorkflow.getWorkflowId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				// The Content-disposition header makes the browser treat the JSON as a downloaded
				// file named result.json.
				response.setHeader("Content-disposition", "attachment;filename=\"result.json\"");
				respObj.put("workflowLinkName", workflowLinkName);
				respObj.put("workflowDispName", workflowName);
				respObj.put("formLinkName", IAMEncoder.encodeHTML(formLinkName));
				out.print(respObj);
				// Fields of a pipe-delimited [ML-INFO] ADD_WORKFLOW log line: time, space id, app
				// id, workflow id, the parsed workflow type and event enums, and the upper-cased
				// sub-event, where a null subEvent prints as NULL.
				Object[] loggerObjects = new Object[] { String.valueOf(System.currentTimeMillis()), String.valueOf(AppCreatorUtil.getZohoSpaceId()), String.valueOf(app.getApplicationId()), String.valueOf(zcWorkflow.getWorkflowId()), String.valueOf(WorkflowPredictor.ZCMLWorkflowConstants.ZCWorkFlowType.parse(wfTypeInt)), String.valueOf(WorkflowPredictor.ZCMLWorkflowConstants.WorkFlowEvents.parse(eventTypeInt)), String.valueOf(subEvent).toUpperCase() };
				logger.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_WORKFLOW-|-{3}-|-{4}-|-{5}-|-{6}", loggerObjects);
			} else {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot create new form workflow, because form workflow 5.1 migration is in progress.");
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	/**
	 * Renders the workflow list page: pushes the app's workflow summary, forms grouped by workflow
	 * category, payment, blueprint and V2 flags, beta-feature data and custom function details,
	 * then returns the inherited success result. deviceType is recomputed from the sharedBy
	 * request attribute, which must be a numeric String or the cast and Long.valueOf throw.
	 */
	public String listWorkflows() throws Exception {
		ZCApplication app = getAppInstance();
		Map<Object, Object> workflowDetails = ApprovalUtil.listWorkFlow(app.getApplicationId(), request.getLocale());
		addToValueStack("ruleDetails", workflowDetails);
		addToValueStack("formList", WorkflowUtil.getFormsByWorkflowCategories(app));
		addToValueStack("modulename", "workflow-appearance");
		addToValueStack("compType", "4");
		setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")), app, getDeviceType()));
		addToValueStack("deviceType", getDeviceType());
		addToValueStack("C5Payment", FeatureStatusUtil.isC5PaymentEnabled());
		addToValueStack("disablePayment", AccountProfile.isC5PaymentRestricted());
		addToValueStack("isBlueprintEnabled", BlueprintUtil.isBlueprintEnabled(app.getApplicationId()));
		addToValueStack("isWorkflowV2Enabled", WorkflowUtil.isWorkflowV2Enabled(app));
		addToValueStack("wfV2MigrationStatus", WorkflowUtil.getWorkflowV2MigrationStatus(app));
		addToValueStack("isWfV2EnabledUser", FeatureUtil.isFeatureEnabled(518));
		addToValueStack("isFormWfFilter", WorkflowUtil.isWorkflowFormFilterEnabled(app));
		// Beta features are loaded only when the owner has one not yet seen, so BETAFEATURES is on
		// the value stack only in that case.
		boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(app.getApplicationId());
		addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
		if (hasUnseenFeature) {
			addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
		}
		if (ZohoCreatorUtil.isCreator5App(app)) {
			addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
		}
		// Adds nameSpaces, finalFuncDetails and isCloudFunctionEnabled for the function panel that
		// getWorkflow, getFunction and getBluePrint also fill.
		getCustomFunctionDetails(app);
		return getSuccess();
	}

	/**
	 * Builds the source of an empty void function with a blank body; a non-empty namespace is
	 * prefixed with a dot, so ("util", "defaultFunction") gives void util.defaultFunction()
	 * followed by the braces, and ("", "defaultFunction") gives void defaultFunction(). The
	 * namespace must not be null, since equals is called on it.
	 */
	private static final BiFunction<String, String, String> GET_EMPTY_CUSTOM_FUNCTION = (nameSpace, funcName) -> {
		String funcPrefix = (!nameSpace.equals("")) ? nameSpace + "." : "";
		return "void " + funcPrefix + funcName + "()\n{\n\n}";
	};

	/**
	 * Pushes the namespaces and functions of the app, as returned by getFunctionDetails for the
	 * sharing owner, plus whether cloud functions are enabled for the account.
	 */
	public void getCustomFunctionDetails(ZCApplication app) throws Exception {
		Hashtable<String, Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(), Long.valueOf(getSharedBy()));
		List<String> nameSpaces = new ArrayList<>();
		// Default is listed first, and only when the app has functions outside any named
		// namespace; the named namespaces follow in the returned order. The hasFuncInDefault entry
		// must be present, because unboxing a missing value throws.
		if ((Boolean) functionDets.get("hasFuncInDefault")) {
			nameSpaces.add("Default");
		}
		nameSpaces.addAll((List<String>) functionDets.get("nameSpaces"));

		addToValueStack("nameSpaces", nameSpaces);

		// finalFuncDetails keeps the insertion order of the LinkedHashMap it was returned in.
		LinkedHashMap<String, Object> finalFuncDetails = (LinkedHashMap<String, Object>) functionDets.get("finalFuncDetails");
		addToValueStack("finalFuncDetails", finalFuncDetails);

		addToValueStack("isCloudFunctionEnabled", AccountProfile.isZCloudFunctionEnabled());
	}

	/**
	 * Writes JSON describing one form's workflows: workflowList with one map per workflow,
	 * eventList showing which event and sub-event slots are in use and on which fields or buttons,
	 * and wfErrorExist. A workflow that throws while being read is logged and left out, and the
	 * rest still appear.
	 */
	public void getWorkflowList() throws Exception {
		ZCApplication app = getAppInstance();
		String formLinkName = request.getParameter("formLinkName");
		ZCForm form = app.getForm(formLinkName);
		// Only workflow types 1 and 6 are listed here.
		List wfTypes = new ArrayList<Integer>();
		wfTypes.add(1);
		wfTypes.add(6);
		Iterator<App_Workflows> workflows = app.getWorkflowsForWFType(form.getFormId(), wfTypes);
		List<Long> workflowIds = new ArrayList<Long>();
		while (workflows.hasNext()) {
			workflowIds.add(workflows.next().getWorkflowId());
		}
		// The first pass only collects ids; the second re-reads them through
		// getWorkflowsInSortedOrder with a null second argument, and that iteration order becomes
		// the order of workflowList.
		workflows = app.getWorkflowsInSortedOrder(workflowIds, null);
		List<Map<Object, Object>> workflowList = new ArrayList<>();
		Map<Object, Object> eventsList = new HashMap<>();
		// Set once any workflow fails to load and sent as wfErrorExist, so the list can be flagged
		// as incomplete.
		boolean wfError = false;
		while (workflows.hasNext()) {
			App_Workflows workflow = workflows.next();
			try {
				ZCWorkflows zcWf = app.getWorkflow(workflow.getLinkName());
				Map<Object, Object> wfMap = ApprovalUtil.getAppWorkflowMap(zcWf, request.getLocale());
				// eventsList maps an event type string to a sub-event map created on first use, so
				// a workflow with sub-event 0 still leaves an event key with an empty map.
				String eventType = String.valueOf(zcWf.getEventType());
				if (eventsList.get(eventType) == null) {
					eventsList.put(eventType, new HashMap<>());
				}
				Map<Object, Object> eventMap = (Map<Object, Object>) eventsList.get(eventType);
				// getSubEventType returns an int, so 0 stands for no sub-event and adds no
				// sub-event entry.
				int subEvent = zcWf.getSubEventType();
				if (subEvent != 0) {
					String subEventStr = String.valueOf(subEvent);
					if (eventMap.get(subEventStr) == null) {
						eventMap.put(subEventStr, new HashMap<>());
					}
					Map<Object, Object> subEventMap = (Map<Object, Object>) eventMap.get(subEventStr);
					if (subEvent == 5 || subEvent == 6 || subEvent == 7 || subEvent == 8 || subEvent == 51) {// sub events that list the field or button they belong to
						if (subEventMap.get("fieldList") == null) {
							subEventMap.put("fieldList", new HashMap<>());
						}
						Map<Object, Object> fieldList = (Map<Object, Object>) subEventMap.get("fieldList");
						// Button workflows are keyed by button label and shown by button name,
						// others by their form field's label and display name. For sub-event 5
						// with a subform field both are extended, so field Items with subform
						// field Qty gives key Items.Qty and label Items -> Qty.
						String linkName = zcWf.isStatelessButtonWorkflow() ? zcWf.getButtonLabelName() : zcWf.getFormComponent().getLabelName();
						String displayName = zcWf.isStatelessButtonWorkflow() ? zcWf.getButtonName() : zcWf.getFormComponent().getDisplayName();
						if (subEvent == 5 && zcWf.getSubFormComponent() != null) {
							linkName += "." + zcWf.getSubFormComponent().getLabelName();
							displayName += " -> " + zcWf.getSubFormComponent().getDisplayName();
						}
						// The first display name seen for a key is kept, HTML-encoded; later
						// workflows on the same field do not overwrite it.
						if (fieldList.get(linkName) == null) {
							fieldList.put(linkName, IAMEncoder.encodeHTML(displayName));
						}
					}
					// isExist marks the sub-event as used, including sub-events that carry no
					// field list.
					subEventMap.put("isExist", true);
				}
				workflowList.add(wfMap);
			} catch (Exception e) {
				// The failing workflow is logged with its id and skipped, and wfError records that
				// at least one was skipped.
				LOGGER.log(Level.SEVERE, "Module : C5-WORKFLOW - EXCEPTION IN WORKFLOW DETAILS FETCHING ::: WorkflowId -" + workflow.getWorkflowId(), e);
				if (!wfError) {
					wfError = true;
				}
			}
		}
		// Fixed display order of events: 1, 2, 4, 3, then 7; event types outside this list are
		// collected above but never reach the response.
		List events = new ArrayList<Integer>();
		events.add(1);
		events.add(2);
		events.add(4);
		events.add(3);
		events.add(7);
		// Fixed display order of sub-events inside every event; each listed sub-event appears even
		// when unused, with isExist "0".
		List subEvents = new ArrayList<Integer>();
		subEvents.add(1);
		subEvents.add(2);
		subEvents.add(5);
		subEvents.add(7);
		subEvents.add(8);
		subEvents.add(3);
		subEvents.add(4);
		subEvents.add(51);
		subEvents.add(6);

		// Builds eventList: one entry per listed event with isExist "1" or "0" as strings and
		// SubTypes in the fixed order. If only event 2 has a workflow, with sub-event 5 on field
		// Items, event 2 reports "1" and its sub-event 5 entry carries fieldList [{linkName:
		// Items, displayName: ...}], while every other entry reports "0".
		List<Map<Object, Object>> sortedEventsList = new ArrayList<>();
		for (int i = 0; i < events.size(); i++) {
			String evnt = events.get(i).toString();
			Map<Object, Object> event = new HashMap<>();
			event.put("EventType", evnt);
			Map<Object, Object> subEventsLists = new HashMap<>();
			if (eventsList.get(evnt) != null) {
				subEventsLists = (Map<Object, Object>) eventsList.get(evnt);
				event.put("isExist", "1");
			} else {
				event.put("isExist", "0");
			}
			List<Map<Object, Object>> sortedsubEventList = new ArrayList<>();
			for (int j = 0; j < subEvents.size(); j++) {
				String subEvnt = subEvents.get(j).toString();
				Integer subEvntInt = (Integer) subEvents.get(j);
				Map<Object, Object> subEvent = new HashMap<>();
				subEvent.put("Type", subEvnt);
				// A sub-event present in the collected tree is copied; the field-carrying
				// sub-events turn their fieldList map into a list of linkName and displayName
				// objects.
				if (subEventsLists.get(subEvnt) != null) {
					if (subEvntInt == 5 || subEvntInt == 6 || subEvntInt == 7 || subEvntInt == 8 || subEvntInt == 51) {// sub events that list the field or button they belong to
						Map<Object, Object> subEventsListTemp = (Map<Object, Object>) subEventsLists.get(subEvnt);
						Map<Object, Object> fieldMap = (Map<Object, Object>) subEventsListTemp.get("fieldList");
						List<Map<Object, Object>> sortedFieldList = new ArrayList<>();
						// Field entries follow the HashMap's iteration order.
						fieldMap.forEach((linkName, dispName) -> {
							Map<Object, Object> fieldMapTemp = new HashMap<>();
							fieldMapTemp.put("linkName", linkName);
							fieldMapTemp.put("displayName", dispName);
							sortedFieldList.add(fieldMapTemp);
						});
						subEvent.put("fieldList", sortedFieldList);
					}
					subEvent.put("isExist", "1");
				} else {
					subEvent.put("isExist", "0");
				}
				sortedsubEventList.add(subEvent);
			}
			event.put("SubTypes", sortedsubEventList);
			sortedEventsList.add(event);
		}
		JSONObject responseJson = new JSONObject();
		// Both lists go through Conversion.convertListToJSON and are printed together as one JSON
		// object.
		responseJson.put("workflowList", Conversion.convertListToJSON(workflowList));
		responseJson.put("eventList", Conversion.convertListToJSON(sortedEventsList));
		// wfErrorExist is sent as a JSON boolean.
		responseJson.put("wfErrorExist", wfError);
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(responseJson);
	}

	/**
	 * Writes a JSON object that sorts the app's forms of type 1 into FORMS_WITH_WORKFLOWS when at
	 * least one Blueprint row references the form, and FORMS_WITHOUT_WORKFLOWS otherwise, each
	 * entry with display and link name. A key is created only with its first form, so an app with
	 * type-1 forms and no blueprints yields only the second key; a failure writes whatever was
	 * built, possibly {}.
	 */
	public void getBlueprintForms() throws Exception{
		ZCApplication app = getAppInstance();
		JSONObject formList = new JSONObject();
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
			query.addSelectColumn(new Column("Blueprint", "*"));
			// Blueprint rows for all of the app's form ids are read through the cached persistence
			// in one query; only their FORM_ID values are kept, in a set for the membership test
			// below.
			Criteria criteria = CDACriteria.get(new Column("Blueprint", "FORM_ID"),app.getFormIds().toArray(),8);
			query.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(query);
			Iterator<Row> eventsItr = dob.getRows("Blueprint");
			Set<Long> formsWithWorkfows = new HashSet<Long>();
			while(eventsItr.hasNext())
			{
				Row event = eventsItr.next();
				formsWithWorkfows.add((Long)event.get("FORM_ID"));
			}
			Iterator<Form> forms = app.getFormEntitiesList().iterator();
			while(forms.hasNext()){
				Form form = forms.next();
				Page_Component pageComponent = form.getFormIdBean();
				// Forms of any other type are skipped before an entry is built.
				if(form.getFormType() !=1)continue;
				JSONObject formObj = new JSONObject();
				formObj.put("formDisplayName", pageComponent.getDisplayName());
				formObj.put("formLinkName",pageComponent.getComponentName());
				String key = formsWithWorkfows.contains(form.getFormId()) ? "FORMS_WITH_WORKFLOWS" : "FORMS_WITHOUT_WORKFLOWS";
				JSONArray zcFormList = formList.optJSONArray(key);
				if(zcFormList == null)
				{
					zcFormList = new JSONArray();
					formList.put(key, zcFormList);
				}
				zcFormList.put(formObj);
			}
		}
		catch(Exception ex)
		{
			// Errors are logged rather than rethrown so the response below is always written.
			LOGGER.log(Level.SEVERE, "Exception while getting form categories for the blueprints:", ex);
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(formList);
	}
	
	/**
	 * Writes a JSON array of the blueprints on one form in SEQUENCE_NUMBER ascending order, each
	 * shaped like a workflow list row: type 8, the blueprint id as both ruleLinkName and
	 * blueprintId, the fixed label Blueprint Stage, status, and the creation time as dd-MMM-yyyy
	 * HH:mm:ss in the application's time zone.
	 */
	public void getBlueprintworkflowList() throws Exception
	{
		ZCApplication app = getAppInstance();
		String formLinkName = request.getParameter("formLinkName");
		ZCForm form = app.getForm(formLinkName);
		
		// Blueprints here are read through the lite persistence, while getBlueprintForms uses the
		// cached one.
		SelectQuery bpQuery = new SelectQueryImpl(new Table("Blueprint"));
		bpQuery.addSelectColumn(new Column(null,"*"));
		bpQuery.addSortColumn(new SortColumn("Blueprint","SEQUENCE_NUMBER",true));
		bpQuery.setCriteria(CDACriteria.get(new Column("Blueprint","FORM_ID"),form.getFormId(),0));
		DataObject blueprintDob = AppCreatorUtil.getPersistenceLite().get(bpQuery);
		Iterator<Row> blueprintItr = blueprintDob.getRows("Blueprint");
		JSONArray blueprintList = new JSONArray();
		while(blueprintItr.hasNext())
		{
			Row row = blueprintItr.next();
			JSONObject blueprintObj = new JSONObject();
			try
			{
				blueprintObj.put("ruleDispName",(String)row.get("DISPLAY_NAME"));
				blueprintObj.put("ruleLinkName", String.valueOf(row.get("BLUEPRINT_ID")));
				blueprintObj.put("type", 8);
				blueprintObj.put("blueprintId", String.valueOf(row.get("BLUEPRINT_ID")));
				blueprintObj.put("formLinkName", form.getLinkName());
				blueprintObj.put("formDispName", form.getDisplayName());
				blueprintObj.put("formCompName", "Blueprint Stage");
				blueprintObj.put("status", row.get("STATUS"));
				// Formatter and calendar both use the app time zone, so a stored CREATED_DATETIME
				// is shown in the app's local time; a null CREATED_DATETIME makes the Long
				// unboxing throw and sends that row to the catch.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				dateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
				cal.setTimeInMillis((Long)row.get("CREATED_DATETIME"));
				blueprintObj.put("createdon", dateFormat.format(cal.getTime()));
			}
			catch(Exception e)
			{
				// The continue skips the put below, so a blueprint whose fields failed to read
				// does not appear half-filled.
				LOGGER.log(Level.SEVERE,"Module : BLUEPRINT WORKFLOW - EXCEPTION IN BLUEPRINT DETAILS FETCHING ::: BlueprintId -"+ row.get("BLUEPRINT_ID"),e);
				continue;
			}
			blueprintList.put(blueprintObj);
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(blueprintList);
	}
	/**
	 * Writes the detail map of one workflow or approval as JSON. workflowObj is a JSON string with
	 * wfType and wfLinkName; wfType 2 is read as an approval, which also needs formLinkName
	 * because approvals are looked up on their form, and every other type is read as an app
	 * workflow by link name.
	 */
	@SuppressWarnings("unchecked")
	public void getWorkflowDetails() throws Exception{
		// Unlike getAppInstance, this lookup neither pushes ZCAPP nor sets the appid attribute.
		MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		JSONObject workflowObj = new JSONObject(request.getParameter("workflowObj"));
		int type = workflowObj.getInt("wfType");
		String linkname = workflowObj.get("wfLinkName").toString();
		Map<Object, Object> workflowMap = new HashMap<Object, Object>();
		if(type == 2){
			String formlinkname = workflowObj.get("formLinkName").toString();
			ZCApproval approval = app.getForm(formlinkname).getApproval(linkname);
			workflowMap = ApprovalUtil.getApprovalMap(approval, request.getLocale());
		}else{
			ZCWorkflows workflow = app.getWorkflow(linkname);
			workflowMap = ApprovalUtil.getAppWorkflowMap(workflow, request.getLocale());
		}
		JSONObject respObj = Conversion.convertMapToJSON(workflowMap);
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(respObj);
	}
	
	/**
	 * Writes a JSON array for the view workflows of the base form behind the given report: display
	 * name, link name, workflow id as a string, and a functions array holding the parsed config of
	 * every type-18 action, or {} when that action has no config. A workflow that throws is logged
	 * and left out, and a config that is not valid JSON is logged and left out of functions.
	 */
	public void getReportWorkflows() throws Exception {
		ZCApplication app = getAppInstance();
		String viewLinkName = getParam("viewLinkName");
		ZCView currentView = app.getView(viewLinkName);
		ZCForm form = currentView.getBaseForm();
		JSONArray responseJson = new JSONArray();
		// Each view workflow entity is reloaded by link name to read its actions.
		app.getAppWorkflows(form.getFormId()).getViewWorkflows().forEachRemaining(appWorkflowEntity ->{
			JSONObject obj=new JSONObject();
			try {
				obj.put("displayName",appWorkflowEntity.getName());
				obj.put("linkName",appWorkflowEntity.getLinkName());
				obj.put("workflowId",String.valueOf(appWorkflowEntity.getWorkflowId()));
				JSONArray functionsArr=new JSONArray();
				ZCWorkflows workflow = app.getWorkflow(appWorkflowEntity.getLinkName());
				Iterator<App_Workflow_Actions> funcsItr = workflow.getWorkflowActions();
				funcsItr.forEachRemaining(workflowAction -> {
					// Only type 18 actions contribute, the type taskTypeVsAction calls
					// customFunction.
					if (workflowAction.getType() == 18) {
						try {
							JSONObject config = new JSONObject();
							if (workflowAction.getConfig() != null) {
									config = new JSONObject(workflowAction.getConfig());
							}
							functionsArr.put(config);
						} catch (JSONException e) {
							logger.log(Level.SEVERE, "Exception while getting configuration :: " + e.getMessage(), e);
						}
					}
				});
				obj.put("functions",functionsArr);
				responseJson.put(obj);
			}catch (Exception e) {
				logger.log(Level.SEVERE,e.getMessage(), e);
			}
		});
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(responseJson);
	}
	
	/**
	 * Groups every JVM time zone id by its GMT offset string: timeZones maps an offset to a map of
	 * zone id to "display name (zone id)", with display names in the request's locale, and gmtList
	 * keeps offsets in first-seen order. The returned userTimeZone always equals dispTimeZone,
	 * null included.
	 */
	@SuppressWarnings({ "rawtypes" })
	public Map<String,Object> getTimeZoneDetails(String dispTimeZone){
		String userTimeZone="America/Los_Angeles";
		Map<String,Map> timeZones =new HashMap<String,Map>();
		ArrayList<String> gmtList=new ArrayList();
		String[] timeZoneList=TimeZone.getAvailableIDs();
		String timeZoneVal="";
		TimeZone displayTZone=null;
		String displayTZ="";
		String gmtDiff="";
		for(int i=0;i<timeZoneList.length;i++){
			timeZoneVal=timeZoneList[i];
			displayTZone=TimeZone.getTimeZone(timeZoneVal);
			displayTZ=displayTZone.getDisplayName(ZohoCreatorUtil.getLocale(request));
			// getGMTDiffernce gives the grouping key, so zones whose offset strings match share
			// one inner map.
			gmtDiff=DateTimeUtil.getGMTDiffernce(displayTZone);
			if(!gmtList.contains(gmtDiff)){
				gmtList.add(gmtDiff);
				timeZones.put(gmtDiff,new HashMap());
				// This check runs only when a new offset is first seen; after the very first zone,
				// userTimeZone already equals dispTimeZone, and the America/Los_Angeles starting
				// value only remains when dispTimeZone is that same id.
				if(!userTimeZone.equals(dispTimeZone)){
					userTimeZone=dispTimeZone;
				}
			}
			timeZones.get(gmtDiff).put(timeZoneVal,displayTZ+" ("+timeZoneVal+")");
		}
		Map<String, Object> responseObj = new HashMap<String,Object>();
		responseObj.put("userTimeZone", userTimeZone);
		responseObj.put("timeZones", timeZones);
		responseObj.put("gmtList", gmtList);
		return responseObj;
	}
	
	/**
	 * Prepares the settings dialog of one workflow and returns which view to render: date-success
	 * for date workflows after pushing time zones, criteria and schedule offsets; payment-success
	 * for payment workflows after pushing the payment config and the fields usable as amount;
	 * success otherwise, with the form and event type. Exceptions are logged at INFO and still
	 * return success, with whatever was pushed before the failure.
	 */
	public String showSettings(){
		try {
			ZCApplication app = getAppInstance();
			String workflowName = request.getParameter("workflowName");
			ZCWorkflows workflow = app.getWorkflow(workflowName);
			addToValueStack("ZCWORKFLOW", workflow);
			addToValueStack("workflowName",workflowName);
			addToValueStack("workflowV2Enabled",WorkflowUtil.isWorkflowV2Enabled(app));
			// isConnectionReferenced tells the dialog whether this workflow references any
			// connection.
			addToValueStack("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(),workflow.getLinkName()).isConnectionReferenced(AppComponent.ComponentType.WORKFLOW));
			if(workflow.isDateWorkflow()){
				Map<String, Object> timeZoneDetails=null;
				// A date workflow whose schedule is not migrated is run through
				// WorkflowMigration.migrateScheduleExecution first and re-read by name, so the
				// entities read below reflect the migration.
				if(workflow.isScheduleMigrated()==false){
					WorkflowMigration wfm=new WorkflowMigration(""+getSharedByZUID(),app.getApplicationLinkName());
					wfm.migrateScheduleExecution(workflow);
					workflow=app.getWorkflow(workflowName);
				}
				// Form-event schedules take the date field, time zone, criteria and start and end
				// offsets from App_Workflow_Form_Events.
				if(!workflow.isCustomEvent()){
                    App_Workflow_Form_Events fe= workflow.getFormEventEntity();
                    ZCForm form = app.getForm(workflow.getFormName());
                    timeZoneDetails=getTimeZoneDetails(fe.getTimezone());
                    String criteriaStr=null;
                    // The stored criteria file is turned back into script text for the editor;
                    // with no criteria id, criteria stays null on the value stack.
                    if(fe.getCriteriaId() != null){
                        criteriaStr=FilePopulationUtil.generateScript(fe.getCriteriaId(), AppCreatorUtil.getZohoSpaceId(), workflow.getAppId());
                    }
                    addToValueStack("userTimeZone",timeZoneDetails.get("userTimeZone"));
                    addToValueStack("timeZoneList",timeZoneDetails.get("timeZones"));
                    addToValueStack("gmtList",timeZoneDetails.get("gmtList"));
                    addToValueStack("criteria",criteriaStr);
                    addToValueStack("ZCFORM", form);
                    String dueDelayUnit="";
                    String endDueDelayUnit="";
                    String startAdjustment="none";
                    String endAdjustment="none";
                    int dueDelay=0;
                    int endDueDelay=0;
                    int formSchtype=1;
                    // Null adjustments count as 0, which leaves startAdjustment or endAdjustment
                    // at none.
                    int adjustment=fe.getAdjustment() == null ?0 : fe.getAdjustment();
                    int endDateAdjustment=fe.getEndDateAdjustment() == null ?0 : fe.getEndDateAdjustment();
                    // Form event type 2 expresses its delay through a lapse type and a
                    // "count:unit" string instead of a signed day count; formSchType tells the
                    // view which of the two layouts to show.
                    if(fe.getType() ==  2){
                        String lapseTimeStr=fe.getLapseTimeStr();
                        int lapseType=fe.getLapseType();
                        switch (lapseType) {
                            case 1:
                                startAdjustment = "before";
                                break;
                            case 2:
                                startAdjustment = "after";
                                break;
                            case 3:
                                startAdjustment = "beforefield";
                                break;
                            case 4:
                                startAdjustment = "afterfield";
                                break;
                            default:
                                break;
                        }
                        // A lapseTimeStr such as 3:hours gives dueDelay 3 and dueDelayUnit hours;
                        // an empty string leaves 0 and an empty unit, and a string without a colon
                        // makes lapseArr[1] throw into the outer catch.
                        if(!StringUtils.isEmpty(lapseTimeStr)){
                            String[] lapseArr=lapseTimeStr.split(":");
                            dueDelay=Integer.parseInt(lapseArr[0]);
                            dueDelayUnit=lapseArr[1];
                        }
                        // Lapse types 3 and 4 take the delay from a form field, pushed by label
                        // name as delayTxtField; the form's text fields are pushed for the picker
                        // in every type-2 case.
                        Long lapseTimeField=fe.getLapseTimeField();
                        //To get the display text field name when the delayed time is through field
                        if(lapseType >= 3 && lapseTimeField != null){
                            String linkName=form.getFormComponentLabelName(lapseTimeField);
                            addToValueStack("delayTxtField", linkName);
                        }
                        Map txtFields = (Map) getTextFields(form.getFormId());
                        addToValueStack("txtFields", txtFields);
                        formSchtype = 2;
                    }else{
                        // A signed day offset is split into direction and size: -14 becomes before
                        // with 14, 3 becomes after with 3, and 0 stays none.
                        if(adjustment < 0){
                            startAdjustment="before";
                            adjustment=-adjustment;
                        }
                        else if(adjustment > 0){
                            startAdjustment="after";
                        }
                        // Sizes of at least 7 that divide by 7 are shown in weeks: 14 gives 2
                        // weeks, 7 gives 1 week, and 10 stays 10 days.
                        if(adjustment >= 7 && adjustment%7 == 0){
                            dueDelayUnit="weeks";
                            dueDelay=adjustment/7;
                        }else{
                            dueDelayUnit="days";
                            dueDelay=adjustment;
                        }
                        formSchtype = 1;
                        addToValueStack("eventTime", new SimpleDateFormat("HH:mm:ss").format(fe.getEventTime()));
                    }
                    // The end-date offset follows the same sign and week rules as the start
                    // offset, for both form event types.
                    if(endDateAdjustment < 0){
                        endAdjustment="before";
                        endDateAdjustment=-endDateAdjustment;
                    }
                    else if(endDateAdjustment > 0){
                        endAdjustment="after";
                    }
                    if(endDateAdjustment >= 7 && endDateAdjustment%7 == 0){
                        endDueDelayUnit="weeks";
                        endDueDelay=endDateAdjustment/7;
                    }else{
                        endDueDelayUnit="days";
                        endDueDelay=endDateAdjustment;
                    }
                    addToValueStack("startAdjustment",startAdjustment);
                    addToValueStack("dueDelay",dueDelay);
                    addToValueStack("dueDelayUnit",dueDelayUnit);
                    addToValueStack("endAdjustment",endAdjustment);
                    addToValueStack("endDueDelay",endDueDelay);
                    addToValueStack("endDueDelayUnit",endDueDelayUnit);
                    addToValueStack("formSchType",formSchtype);
                    // The start date field is pushed by display name while the end date field is
                    // pushed by label name, or an empty string when none is set.
                    addToValueStack("dateField", form.getFormComponentDisplayName(fe.getFormComponentId()));
                    addToValueStack("endDateField", fe.getEndDateComponentId() != null ? form.getFormComponentLabelName(fe.getEndDateComponentId()) : "");
                    addToValueStack("formDateFields", getDateFields(form.getFormId()));
                    addToValueStack("repeat", fe.getRepeat());
				}else{
					// Custom events re-read the workflow and show the stored event instant in the
					// event's own time zone.
					workflow=app.getWorkflow(workflowName);
					App_Workflow_Custom_Events ce=workflow.getCustomEventEntity();
					Date dateTime=new Date(ce.getEventDateTime());
					Calendar dateTimeCal=ConfigureSchedules.getCalendar(dateTime, ce.getTimezone());
					// The calendar fields are joined without padding, such as 9:5:0 for the time,
					// then parsed with dd-MM-yyyy and HH:mm:ss so they can be re-rendered in the
					// app's date format and as 09:05:00.
					String eventDate=dateTimeCal.get(Calendar.DATE)+"-"+(dateTimeCal.get(Calendar.MONTH)+1)+"-"+dateTimeCal.get(Calendar.YEAR);
					String eventTime =dateTimeCal.get(Calendar.HOUR_OF_DAY)+":"+dateTimeCal.get(Calendar.MINUTE)+":"+dateTimeCal.get(Calendar.SECOND);
					SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
					SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
					timeZoneDetails=getTimeZoneDetails(ce.getTimezone());
					addToValueStack("userTimeZone",timeZoneDetails.get("userTimeZone"));
					addToValueStack("timeZoneList",timeZoneDetails.get("timeZones"));
					addToValueStack("gmtList",timeZoneDetails.get("gmtList"));
					// The app's date format must be a valid SimpleDateFormat pattern, or the
					// constructor throws into the outer catch.
					addToValueStack("eventDate", new SimpleDateFormat(app.getDateFormat()).format(dateFormat.parse(eventDate)));
					addToValueStack("eventTime", new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
					addToValueStack("repeat", ce.getRepeat());
				}
				return "date-success";
			}else if(workflow.isPaymentWorkflow()){
				ZCForm form = app.getForm(workflow.getFormName());
				Payment_Config config = workflow.getPaymentConfigEntity();
				JSONObject paymentMeta = new JSONObject(config.getPaymentConfig());
				paymentMeta.put("amountField", form.getFormComponentEntity(config.getFormComponentId()).getLabelName());
				String criteria = config.getCriteriaId() != null?FilePopulationUtil.generateScript(config.getCriteriaId(), getSharedByZUID(), app.getApplicationId()) : ""; 
				paymentMeta.put("criteria",criteria );
				addToValueStack("paymentMeta", paymentMeta);
				// Amount candidates are fields with component type 5 or 6 and a positive sequence
				// number, mapped label name to display name.
				List<Integer> numberFieldTypes = new ArrayList<>();
				numberFieldTypes.add(5);
				numberFieldTypes.add(6);
				Map<String,String> numberFields = new HashMap<>();
				BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.sequenceNumberGreaterThan(0),Form_Component.componentTypeIn(numberFieldTypes)});
				Iterator<ZCFormField> formFields = form.getFormFields(predicate);
				while(formFields.hasNext()){
					ZCFormField field = formFields.next();
					numberFields.put(field.getLabelName(), field.getDisplayName());
				}
				addToValueStack("amountFields",numberFields);
				return "payment-success";
			}
			// Every other workflow kind pushes only the form and its event type for the generic
			// settings view.
			ZCForm form = app.getForm(workflow.getFormName());
			addToValueStack("ZCFORM", form);
			addToValueStack("eventType", workflow.getEventType());
		} catch (Exception ex) {
			logger.log(Level.INFO,ex.getMessage(),ex);
		}
		return "success";
	}

	/**
	 * Prepares the function settings dialog: always pushes the app's namespaces and the forms from
	 * the page component JSON, and, when functionId is given, the function's name, return type,
	 * language, namespace and argument array. A function without a namespace id is shown under
	 * Default, and a non-numeric functionId throws out of this method.
	 */
	@SuppressWarnings("unchecked")
	public String showFunctionSettings() throws Exception{
	        
		ZCApplication app = getAppInstance();
	        Hashtable<String,Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(),Long.valueOf(getSharedBy()));
	        List<String> nameSpaces = (List<String>)functionDets.get("nameSpaces");
	        addToValueStack("nameSpaces", nameSpaces);
	        JSONObject mainCompJson = MetaDataUtil.getPageCompJSON(app);
			addToValueStack("formComp", (JSONArray) mainCompJson.get("forms"));
	        String funcId = request.getParameter("functionId");
	        
	        if(funcId != null){
	        	Long functionId = Long.parseLong(funcId);
	        	Application_Functions func = app.getAppWorkflowDetails().getFunction(functionId);
	        	Custom_Workflow funcBean = func.getFunctionIdBean();
	        	addToValueStack("functionId", functionId);
		        addToValueStack("funcName", funcBean.getFunctionName());
		        addToValueStack("returnType", funcBean.getReturntype());
		        addToValueStack("language", funcBean.getLanguage());
		        Long nameSpaceId = funcBean.getNamespaceId();
		        String namespaceName = nameSpaceId != null ? app.getFunctionNameSpace(nameSpaceId) : "Default";
		        addToValueStack("namespace", namespaceName);
		        JSONArray funcArgs = DelugeUtil.getFunctionArgs(functionId);
		        addToValueStack("argumentArray", funcArgs);
			}
		return "success";
	      
	}
	
	/**
	 * Saves the settings dialog: renames the workflow when the display name changed, saves
	 * schedule or payment settings for those kinds, stamps modified-by and package times, and
	 * writes JSON with the new and old link names, display name and status. A form-event schedule
	 * in status 2 or 3 is refused with an error entry. The response is written only when
	 * responseJson has content, so the migration refusal and unexpected exceptions leave the body
	 * empty.
	 */
	public void saveSettings() throws IOException {
		JSONObject responseJson = new JSONObject();
		try {
			ZCApplication app = getAppInstance();
			// wfName is the current link name used for lookup, while workflowName is the display
			// name posted by the dialog.
			String oldWorkflowName = request.getParameter("wfName"),workflowName;
			ZCWorkflows workflow = app.getWorkflow(oldWorkflowName);
			workflowName = request.getParameter("workflowName");
			String newWfName = oldWorkflowName;
			Long workflowId = workflow.getWorkflowId();
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			// During a form workflow migration nothing is saved and, because responseJson is still
			// empty, nothing is written.
			if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot save settings, because form workflow 5.1 migration is in progress.");
				return;
			}
			// The return leaves error and wfStatus in responseJson, which the finally block then
			// writes.
			if(workflow.isFormEvent() && (workflow.getStatus() == 2 || workflow.getStatus() == 3) )			
			{
				responseJson.put("error", "schedule in progress");
				responseJson.put("wfStatus", workflow.getStatus());
				return;
			}
			// A changed display name is trimmed and shaped into a link name with the W argument,
			// made unique against the app's workflow names, and written straight to the
			// App_Workflows row together with the new NAME; TableUpdateManager then records a new
			// modified time for the workflow id.
			if (!workflowName.equals(workflow.getDisplayName())) {
				List<String> workflowNameList = app.getWorkflowNames();
				newWfName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(workflowName),"W");
				// The names passed to generateLinkeName include this workflow's own current link
				// name, with a starting suffix of 1.
				newWfName = PopulationUtil.generateLinkeName(workflowNameList,newWfName, 1);
				SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
				wfQuery.addSelectColumn(new Column(null,"*"));
				wfQuery.setCriteria(new Criteria(Column.getColumn("App_Workflows","WORKFLOW_ID"),workflowId,0));
				DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(wfQuery);
				Row wfRow = workflowDo.getRow("App_Workflows");
				wfRow.set("NAME",workflowName);
				wfRow.set("LINK_NAME",newWfName);
				workflowDo.updateRow(wfRow);
				ZohoCreatorUtil.getPersistence().update(workflowDo);
				TableUpdateManager.getInstance().updateModifiedTime(workflow.getWorkflowId());
			}
			// newWfName carries the possibly renamed link name into the schedule bean, since the
			// old one no longer matches after a rename.
			if (workflow.isDateWorkflow()) {
				ScheduleWorkflowBean scheduleBean = new ScheduleWorkflowBean();
				String criteriaStr = request.getParameter("criteriaStr");
				// Criteria text is compiled to a stored file; a compile failure is only logged,
				// and the schedule is saved without a criteria id.
				if(criteriaStr != null && !criteriaStr.isEmpty())
				{
					ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedBy(),app);
					FormBean formBean = appBean.getFormBean(workflow.getFormName());
					Map<String,Object> criteriaDetails = null;
					try {
						criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr, formBean);
					} catch (Exception cex) {
						logger.log(Level.SEVERE, "Exception while fetching criteria details.", cex);
					}
					if(criteriaDetails != null && criteriaDetails.size() > 0){
						scheduleBean.setCriteriaId((Long)criteriaDetails.get("fileID"));
						scheduleBean.setHasLiveVariable((Boolean)criteriaDetails.get("hasLiveVariable"));
					}
				}
				scheduleBean.setTimeZone(request.getParameter("timeZone"));
				scheduleBean.setAppLinkName(getAppLinkName());
				// Request parameters matching bean properties are copied after the explicit
				// timeZone and appLinkName setters, so such parameters take precedence over them.
				BeanUtils.populate(scheduleBean, request.getParameterMap());
				// The link name is set after populate so the renamed name wins over any posted
				// value.
				scheduleBean.setWorkflowLinkName(newWfName);
				// Operation code 2 is the one this class passes when saving an existing schedule;
				// createNewEvent passes 1 and deleteWorkflows passes 3.
				populationBean.scheduleOperation(scheduleBean,2);
			} else if (workflow.isPaymentWorkflow()) {
				PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
				BeanUtils.populate(paymentPageInfo, request.getParameterMap());
				// The payment page title is rebuilt from the app link name, the new display name
				// and the checkout page id before updatePaymentConfig saves it.
				paymentPageInfo.setPaymentPageTitle(PaymentWorkflowUtil.getPaymentPageTitle(app.getApplicationLinkName(),workflowName,workflow.getPaymentConfigEntity().getCheckoutPaymentPageId()));
				populationBean.updatePaymentConfig(getSharedBy(),workflow.getForm(),workflow.getPaymentConfigEntity(),paymentPageInfo,null);
			}
			// Modified-by and time are stamped for every workflow kind, after the kind-specific
			// save.
			populationBean.updateWFModifiedByAndTime(workflow);
			// Package tracking records the edit under FORMWORKFLOWC5 for form, custom action and
			// stateless button workflows and under SCHEDULEC5 for custom and form event schedules;
			// other kinds record nothing.
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow())
			{
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
			}
			else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
			}
			// Re-read by id, not link name, because a rename above changed the link name.
			workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			// Link names are HTML-encoded in the response while the display name is sent as
			// posted.
			responseJson.put("workflowName", IAMEncoder.encodeHTML(newWfName));
			responseJson.put("oldWorkflowName", IAMEncoder.encodeHTML(oldWorkflowName));
			responseJson.put("workflowDispName", workflowName);
			responseJson.put("wfStatus", workflow.getStatus());
		}
		catch (ResourceException resourceException) {
			// A ResourceException from the payment update is reported as PMT_ERROR with its error
			// response; other exceptions are only logged.
			responseJson.put("PMT_ERROR", resourceException.getErrorResponse());
		} catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(), ex);
		} finally {
			if ( responseJson.length() > 0 ) {
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(responseJson);
			}
		}
	}

	/**
	 * Prepares the full workflow builder page for one workflow: its meta, action option data,
	 * groups with their criteria and ordered tasks, optional sidebar lists, and kind-specific
	 * values such as event date and time, date field, button name or linked report. Payment
	 * workflows return the payment view result; all others return the inherited success result,
	 * also after exceptions, which are logged.
	 */
	@SuppressWarnings({
			"unused", "unchecked"
		})
		public String getWorkflow() {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(getAppLinkName());
				// The sharedBy attribute must be a numeric String, since it is cast and parsed
				// with Long.valueOf.
				setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")),app, getDeviceType()));
				if(ZohoCreatorUtil.isCreator5App(app)) {
					addToValueStack("userDetails",ZohoCreatorUtil.getUserDetails());
				}
				String wfLinkName = getWorkflowLinkName();
				ZCWorkflows workflow = app.getWorkflow(wfLinkName);
				boolean isWorkflowV2Enabled=WorkflowUtil.isWorkflowV2Enabled(app);
				if(workflow.isCustomEvent())
				{
					App_Workflow_Custom_Events ce = workflow.getCustomEventEntity();
					Date dateTime = new Date(ce.getEventDateTime());
					Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime,app.getTimeZone());
					// Move the event date forward to the configured weekday and store it if it changed
					if( ce.getDayOfWeek() != null ) {
						// The loop adds one day at a time until DAY_OF_WEEK matches, so a stored
						// Monday (2) with a configured Thursday (5) moves forward three days; it
						// ends within six steps only when the configured value is 1 to 7.
						int oldWeekDay = dateTimeCal.get(Calendar.DAY_OF_WEEK);
						while( dateTimeCal.get(Calendar.DAY_OF_WEEK) != ce.getDayOfWeek()) {
							dateTimeCal.add(Calendar.DATE,1);
						}
						// Only a real change is persisted; EVENT_DATE_TIME is updated straight in
						// the table and the workflow re-read by id so later steps see the shifted
						// instant.
						if( oldWeekDay != ce.getDayOfWeek()) {
							UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflow_Custom_Events");
							updateQuery.setCriteria(new Criteria(new Column("App_Workflow_Custom_Events","CUSTOM_EVENT_ID"),ce.getCustomEventId(),0));
							updateQuery.setUpdateColumn("EVENT_DATE_TIME", dateTimeCal.getTime().getTime());
							ZohoCreatorUtil.getPersistence().update(updateQuery);
							workflow = app.getWorkflow(workflow.getWorkflowId());
						}
					}
					
				}
				// Workflow_Meta is built from the possibly re-read workflow, so it reflects a
				// shifted event date.
				addToValueStack("Workflow_Meta", WorkflowUtil.getWorkflowMeta(workflow));
				ZCForm form = workflow.getForm();
				// loadActionDetails fills the shared action data for the workflow's form and event
				// type; a custom event workflow may have no form, in which case empty field
				// structures are pushed.
				loadActionDetails(app, form, workflow.getEventType());
				Map<Integer, List<Map<String, Object>>> groupsObj = new HashMap<Integer, List<Map<String, Object>>>();
				// groupsObj maps a group type to its groups in iteration order; each group entry
				// has linkname, seqNo (0 when unset), criteria as script text when a criteria id
				// exists, and Tasks.
				Iterator<App_Workflow_Groups> groupsItr = workflow.getGroups();
				while (groupsItr.hasNext()) {
					App_Workflow_Groups group = groupsItr.next();
					int groupType = group.getGroupType();
					// Groups of the same type accumulate in one list, created on first use.
					List<Map<String, Object>> groupList = groupsObj.containsKey(groupType) ? groupsObj.get(groupType) : new ArrayList<Map<String, Object>>();
					Map<String, Object> grpDetails = new HashMap<String, Object>();
					grpDetails.put("linkname", group.getLinkName());
					grpDetails.put("seqNo", (group.getSequenceNumber() == null ? 0 : group.getSequenceNumber()));
					Long criteriaId = group.getCriteriaId();
					if(criteriaId != null) {
						String criteriaStr = FilePopulationUtil.generateScript(criteriaId, getSharedByZUID(), app.getApplicationId()); 
						grpDetails.put("criteria", criteriaStr);
					}

					List<Map<String, Object>> taskList = new ArrayList<Map<String, Object>>();
					// Actions are read as child rows of the group sorted by SEQUENCE_NUMBER
					// ascending, so Tasks follow the order set by updateActionSeqNo.
					Iterator<App_Workflow_Actions> actionsItr = group.getChildEntities("App_Workflow_Actions", "GROUP_ID", new SortColumn(new Column("App_Workflow_Actions", "SEQUENCE_NUMBER"), true));
					while (actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						Map<String, Object> taskJson = new HashMap<String, Object>();
						taskJson.put("taskLinkName", action.getLinkName());
						taskJson.put("taskDesc", ZohoCreatorUtil.getActionDescriptionMap(form, null, action)) ;
						// The icon comes from actionVsIcon1 by task type under workflow V2,
						// otherwise from actionVsIcon through taskTypeVsAction.
						taskJson.put("taskIcon", isWorkflowV2Enabled ? actionVsIcon1.get(action.getType()) :  actionVsIcon.get(taskTypeVsAction.get(action.getType())));
						taskJson.put("taskType", action.getType());
						// Under V2, custom process actions (type 17) carry their generated script,
						// except those whose custom process id is 100; the id must be set, as
						// longValue is called on it.
						if(isWorkflowV2Enabled && action.getType() == 17 && action.getCustomProcessId().longValue() != 100L){
							taskJson.put("script", WorkflowUtil.geneareateScirpt(workflow,action.getActionId()));
						}
						taskList.add(taskJson);
					}
					grpDetails.put("Tasks", taskList);
					groupList.add(grpDetails);
					groupsObj.put(groupType, groupList);
				}
				addToValueStack("groupDetails", groupsObj);
				// Unless xajazc is "true" in any case, the sidebar workflow list, function details
				// and workflow state are also loaded; a request with xajazc=true gets only the
				// builder part.
				if(!Boolean.valueOf(request.getParameter("xajazc"))) {
					getWorkflowListDetails(app);
					getCustomFunctionDetails(app);
					addToValueStack("workflowState", WorkflowUtil.getWorkflowState(workflow));
				}
				addToValueStack("ZCAPP", app);
				addToValueStack("ZCFORM", form);
				addToValueStack("ZCWF", workflow);
				addToValueStack("isWorkflowV2Enabled", Boolean.valueOf(isWorkflowV2Enabled));
				addToValueStack("isFormWfFilter", Boolean.valueOf(WorkflowUtil.isWorkflowFormFilterEnabled(app)));
				addToValueStack("compLinkName", wfLinkName);
				addToValueStack("compDispName", workflow.getDisplayName());
				addToValueStack("modulename", "workflowbuilder");
				addToValueStack("compType", "4");
				addToValueStack("deviceType", getDeviceType());
				// Date workflows push either the custom event's date and time or the form event's
				// date field display name.
				if (workflow.isDateWorkflow()) {
					if (workflow.isCustomEvent())
					{
						String timeZone = app.getTimeZone();
						// Custom events whose schedule is not migrated are read in
						// DataModelConstants.DEFAULTTIMEZONE instead of the app's time zone; the
						// inner isCustomEvent check repeats the outer one and always holds here.
						if(false == workflow.isScheduleMigrated())
						{
							if (workflow.isCustomEvent())
							{
								timeZone = DataModelConstants.DEFAULTTIMEZONE;
							}
							
						}
						App_Workflow_Custom_Events ce = workflow.getCustomEventEntity();
						Date dateTime = new Date(ce.getEventDateTime());
						Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime,timeZone);
						// As in showSettings, the unpadded day-month-year and hour-minute-second
						// pieces are parsed back and reformatted, the date into the app's date
						// format and the time as HH:mm:ss.
						String eventDate = dateTimeCal.get(Calendar.DATE) + "-" + (dateTimeCal.get(Calendar.MONTH)+1) + "-" + dateTimeCal.get(Calendar.YEAR);
						String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY) + ":" + dateTimeCal.get(Calendar.MINUTE) +  ":" + dateTimeCal.get(Calendar.SECOND);
						SimpleDateFormat dateFormat =new SimpleDateFormat("dd-MM-yyyy");
						SimpleDateFormat timeFormat =new SimpleDateFormat("HH:mm:ss");
						addToValueStack("eventDate",new SimpleDateFormat(app.getDateFormat()).format(dateFormat.parse(eventDate)));
						addToValueStack("eventTime",new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
					} 
					else 
					{
						App_Workflow_Form_Events fe = workflow.getFormEventEntity();
						addToValueStack("dateField", form.getFormComponentDisplayName(fe.getFormComponentId()));
					}
				}
				else
				{
					if(workflow.isPaymentWorkflow()) {
						// A payment workflow with no groups gets empty lists for group types 1 and
						// 2 so the view has both sections to render.
						if(groupsObj.size() == 0) {
							List<Integer> pmtStatus = Arrays.asList(1,2);
							for(int i = 0; i < pmtStatus.size(); i++) {
								groupsObj.put(pmtStatus.get(i), new ArrayList<Map<String,Object>>());
							}
							addToValueStack("groupDetails", groupsObj);
						}
						// Payment workflows leave here with their own result name and skip the
						// button and custom action branches below.
						return getPaymentWorkflowSuccess();
					}
					else if(workflow.isStatelessButtonWorkflow()) {
						addToValueStack("buttonName", workflow.getButtonName());
					}
					else if(workflow.isCustomActionWorkflow()) {
						// Custom action workflows look up the View_Actions row whose ACTION_ID is
						// the workflow id, joined to its report's Page_Component, and push that
						// report's display and component names, or empty strings when no report
						// uses the action.
						SelectQuery selQuery = new SelectQueryImpl(new Table("View_Actions"));
						selQuery.addSelectColumn(new Column(null,"*"));
						selQuery.addJoin(new Join(new Table("View_Actions"),new Table("Page_Component"),new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
						selQuery.setCriteria(new Criteria(new Column("View_Actions","ACTION_ID"),workflow.getWorkflowId(),0));
						DataObject dobj = PopulationUtil.getPersistence().get(selQuery);
						Row viewRow = dobj.getRow("Page_Component");
						if(viewRow!=null){
							addToValueStack("viewName", (String)viewRow.get("DISPLAY_NAME"));
							addToValueStack("viewLinkName", (String)viewRow.get("COMPONENT_NAME"));
						}
						else{
							addToValueStack("viewName", "");
							addToValueStack("viewLinkName", "");
						}
					}
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Get Workflow error: ", ex);
			}
			// Reached both on success and after a logged exception.
			return getSuccess();
		}

	/**
	 * Turns a workflow on or off from the status parameter and writes {"status":"success"}.
	 * Form-event schedules in status 2 or 3 are refused with status failure and statusMsg schedule
	 * in progress. During a form workflow migration it returns with an empty body; other
	 * exceptions produce a failure JSON carrying the exception message.
	 */
	public void enableDisableWf()throws Exception{
		try{
			PrintWriter out  = response.getWriter();
		      
		      response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		      
		      JSONObject responseJson=new JSONObject();
	
	        
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			// Boolean.parseBoolean accepts true in any case and treats null or any other text as
			// false, giving status 0.
			boolean status=Boolean.parseBoolean(request.getParameter("status"));
			String wfName=request.getParameter("workflowName");
			ZCWorkflows workflow=app.getWorkflow(wfName);
			if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(),app)) {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot enable/disable, because form workflow 5.1 migration is in progress.");
				return;
			}
			if(workflow.isFormEvent() && (workflow.getStatus()==2 || workflow.getStatus()==3)) {
				responseJson.put("status","failure");
				responseJson.put("statusMsg","schedule in progress");
				out.print(responseJson.toString());
				return;
			}
			PopulationBean populationBean=(PopulationBean) BeanUtil.lookup("PopulationBean") ;
			// The status is changed first, then the workflow is re-read by link name for
			// updateWFModifiedByAndTime, and an unmigrated date schedule is migrated after the
			// change.
			populationBean.changeWorkflowStatus(app, wfName, status?1:0, false);
			populationBean.updateWFModifiedByAndTime(app.getWorkflow(wfName));
			if(workflow.isDateWorkflow() && !workflow.isScheduleMigrated()) {
				WorkflowMigration wfm=new WorkflowMigration(""+getSharedByZUID(),app.getApplicationLinkName());
				wfm.migrateScheduleExecution(workflow);
			}
			// Package tracking follows the same split by workflow kind as saveSettings.
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),workflow.getWorkflowId(),true);
			}
			else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(),workflow.getWorkflowId(),true);
			}
			responseJson.put("status","success");		
		    out.print(responseJson.toString());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			try {
				PrintWriter out = response.getWriter();
				// The error path switches the content type to text/html before writing the failure
				// JSON; a failure while writing it is only logged.
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				JSONObject responseJson = new JSONObject();
				responseJson.put("status", "failure");
				responseJson.put("statusMsg", e.getMessage());
				out.print(responseJson.toString());
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception", ex);
			}
		}

	}
	/**
	 * Deprecated rule builder save: copies request parameters onto a RuleBuilderForm, adds or
	 * updates the workflow named by its link name on the component's form, and on success returns
	 * the listWorkflows view. A PopulateException writes plain text ERROR: followed by its message
	 * and returns failure, as do other exceptions after logging.
	 */
	@Deprecated
	public String saveWorkflow(){
		try{
			ZCApplication app = getAppInstance();
			ZCForm form = app.getForm(getComponentLinkName());
			
			RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
			BeanUtils.populate(ruleBuilderForm, request.getParameterMap());
			
			FormBean formBean = BeanCreationUtil.getFormBean(getSharedBy(), getAppLinkName(), getComponentLinkName(), null, true);
			
								PopulationBean populationBean=(PopulationBean) BeanUtil.lookup("PopulationBean") ;
	
				populationBean.addUpdateWorkflow(form, formBean, ruleBuilderForm, ruleBuilderForm.getLinkName());
			
			// The list page is rebuilt so the saved rule appears; listWorkflows pushes all of its
			// values again.
			return listWorkflows();
		}
		catch (PopulateException pe) {
			LOGGER.log(Level.SEVERE, "Exception", pe);
			try {
				PrintWriter out = response.getWriter();
				response.setContentType("text/html");
				response.setCharacterEncoding("UTF-8");
				out.print("ERROR:"+pe.getExceptionMessage());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return "failure";
	}

	
	/**
	 * Deletes an approval or workflow described by the workflowObj JSON and writes
	 * {"validation":true}; form button workflows still referenced from reports are kept and
	 * answered with validation false and the references in wfRefObj. A running form workflow
	 * migration, or any exception, leaves the response empty.
	 */
	public void deleteWorkflows() {
		JSONObject respObj = new JSONObject();
	try{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
	
	String workflows = request.getParameter("workflowObj");
	JSONObject workflowObj=new JSONObject(workflows);
	// workflowObj must carry type and linkname; formlinkname is read only for type 2.
	int type= workflowObj.getInt("type");
	String linkname= String.valueOf(workflowObj.get("linkname"));

	// Type 2 is deleted through ApprovalBuilderBean, without reference checks or package tracking.
	if(type==2) {
	
		String formlinkname = String.valueOf(workflowObj.get("formlinkname"));
		ApprovalBuilderBean approvalBean = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
		approvalBean.deleteApprovalBuilder(app.getForm(formlinkname).getApproval(linkname));
	    respObj.put("validation", true);
	}
	else {
		ZCWorkflows workflow=app.getWorkflow(linkname);
		if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(),app)) {
			LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot delete workflow, because form workflow 5.1 migration is in progress.");
			return;
		}
		JSONArray refObj=new JSONArray();
	  if(workflow.isFormButtonWorkflow()) {
		 refObj=  getButtonWfReferences(workflow);
	  }
	  // Only form button workflows are checked for references, so for every other kind refObj
	  // stays empty and deletion goes ahead.
	  if(refObj.length()==0) {
	  PopulationBean populationBean = PopulationBeanImpl.getInstance();
		// Schedule types 3 and 4 are deleted through scheduleOperation with code 3; every other
		// type goes through deleteWorkflow.
		if(type==3 || type==4) {
			ScheduleWorkflowBean scheduleBean=new ScheduleWorkflowBean();
			scheduleBean.setAppLinkName(getAppLinkName());
			scheduleBean.setWorkflowLinkName(linkname);
			BeanUtils.populate(scheduleBean,request.getParameterMap());
			// The bean status is 1 when the plan enables SCHEDULER_FEATURE and 0 otherwise, set
			// after populate so it overrides any posted status.
			scheduleBean.setStatus(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE)?1:0);
			populationBean.scheduleOperation(scheduleBean, 3);
		}
		else {
			populationBean.deleteWorkflow(workflow);
		}
		// The workflow object read before deletion still supplies the name, link name and id
		// recorded with the DELETED package status.
		JSONObject moreInfo = new JSONObject();
		moreInfo.put("displayName", workflow.getDisplayName());
		moreInfo.put("linkName", workflow.getLinkName());
		if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5,workflow.getWorkflowId(),PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
		}
		else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5,workflow.getWorkflowId(),PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreInfo.toString());
		}
	
	respObj.put("validation", true);
	   }
	  else {
		respObj.put("validation", false);
		respObj.put("wfRefObj",refObj);  
	  }
	}
    // This reply uses text/json and closes the writer after printing.
    response.setContentType("text/json");
	response.setCharacterEncoding("UTF-8");
	PrintWriter out=response.getWriter();
	out.print(respObj);
	out.close();
	}catch (Exception ex) {
		LOGGER.log(Level.SEVERE,"Delete Workflow Exception",ex);
		
	}
	}
	   /**
	    * Lists where a form button workflow is still used, as objects with viewName and itemName:
	    * first the report actions whose ACTION_ID is the workflow id, each with menuNamesList when
	    * template config actions name it, and only if none are found, the view functions bound
	    * through APP_WORKFLOW_ID. For a form button workflow, an empty array means no reference
	    * was found.
	    */
	   public JSONArray getButtonWfReferences(ZCWorkflows workflow) throws DataAccessException, JSONException {

		   JSONArray wfRefObj=new JSONArray();
	        if (workflow.isFormButtonWorkflow()) {
	            
	            SelectQuery selQuery = new SelectQueryImpl(new Table("View_Actions"));
	            selQuery.addSelectColumn(new Column(null, "*"));
	            selQuery.addJoin(new Join(new Table("View_Actions"), new Table("Template_Config_Actions"), new String[]{"VIEW_ACTION_ID"}, new String[]{"VIEW_ACTION_ID"}, 1));
	            selQuery.addJoin(new Join(new Table("View_Actions"), new Table("Page_Component"), new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
	            // References are matched by ACTION_ID equal to the workflow id.
	            Criteria cri = new Criteria(new Column("View_Actions", "ACTION_ID"), workflow.getWorkflowId(), 0);
	            selQuery.setCriteria(cri);
	            DataObject dobj = PopulationUtil.getPersistence().get(selQuery);
	            Iterator<Row> viewRows = dobj.getRows("View_Actions");
	            while (viewRows.hasNext()) {
	                Row viewRow = viewRows.next();
	                Long viewId = (Long)viewRow.get("VIEW_ID");
	                Long viewActionId = (Long)viewRow.get("VIEW_ACTION_ID");
	                String itemName = (String)viewRow.get("ACTION_NAME");
	                // The join gives each View_Actions row its report's Page_Component row, read
	                // here for the report's display name.
	                Row pageCompRow = dobj.getRow("Page_Component", viewRow);
	                String viewName = (String)pageCompRow.get("DISPLAY_NAME");
	                // Menu names come from Template_Config_Actions rows joined on VIEW_ACTION_ID;
	                // a report action with none omits menuNamesList.
	                Iterator<Row> templateConfigRows = dobj.getRows("Template_Config_Actions", viewRow);
	                JSONArray actionNames = new JSONArray();
	                while (templateConfigRows.hasNext()) {
	                    Row templateConfigRow = templateConfigRows.next();
	                    actionNames.put((String)templateConfigRow.get("ACTION_NAME"));
	                }
	                JSONObject wfRef=new JSONObject();
	                
	                wfRef.put("viewName", viewName);
	                wfRef.put("itemName", itemName);
	                if (actionNames.length() > 0) {
	                	wfRef.put("menuNamesList", actionNames);
	                }
	                wfRefObj.put(wfRef);
	            }
	            // View functions are consulted only as a fallback, and finding one is logged at
	            // SEVERE with the workflow id.
	            if(wfRefObj.length()==0) {
	                selQuery = new SelectQueryImpl(new Table("View_Function"));
	                selQuery.addSelectColumn(new Column(null, "*"));
	                selQuery.addJoin(new Join(new Table("View_Function"), new Table("Page_Component"), new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
	                selQuery.setCriteria(new Criteria(new Column("View_Function", "APP_WORKFLOW_ID"), workflow.getWorkflowId(), 0));
	                dobj = PopulationUtil.getPersistence().get(selQuery);
	                viewRows = dobj.getRows("View_Function");
	                while (viewRows.hasNext()) {
	                    Row viewRow = viewRows.next();
	                    String itemName = (String)viewRow.get("DISPLAY_NAME");
	                    Row pageCompRow = dobj.getRow("Page_Component", viewRow);
	                    String viewName = (String)pageCompRow.get("DISPLAY_NAME");
	                    JSONObject wfRef=new JSONObject();
	                    wfRef.put("viewName", viewName);
	                    wfRef.put("itemName", itemName);
	                    wfRefObj.put(wfRef);
	                }
	                if(wfRefObj.length()!=0) {
	            	logger.log(Level.SEVERE,"View Function reference found for the Workflow id : {0}", workflow.getWorkflowId());
	             }
	            }
	        } else if (workflow.isStatelessButtonWorkflow()) {
	            SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Button_Workflow"));
	            selQuery.addSelectColumn(new Column(null, "*"));
	            selQuery.addJoin(new Join(new Table("Form_Button_Workflow"), new Table("Form_Button"), new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));
	            selQuery.addJoin(new Join(new Table("Form_Button"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
	            Criteria cri = new Criteria(new Column("Form_Button_Workflow", "WORKFLOW_ID"), workflow.getWorkflowId(), 0);
	            selQuery.setCriteria(cri);
	            DataObject obj = PopulationUtil.getPersistence().get(selQuery);
	            Iterator<Row> buttonRows = obj.getRows("Form_Button_Workflow");
	            while (buttonRows.hasNext()) {
	                Row buttonRow = buttonRows.next();
	                String buttonName = (String)buttonRow.get("DISPLAY_NAME");
	                String formName = (String)buttonRow.get("DISPLAY_NAME");
	            }
	        }
	        return wfRefObj;
	    }
	/**
	 * Prepares the add or edit action dialog: decides from workflow type, event and sub-event
	 * which action families are offered, pushes those flags, loads the shared action data, and,
	 * when linkName names an existing action, loads its stored config through setupTasks for
	 * editing. It always returns success; failures are logged and leave a partly filled value
	 * stack.
	 */
	@SuppressWarnings("unused")
	public String getAction() {
		try {
			String actionLinkName = request.getParameter("linkName");
			String wfLinkName = request.getParameter("wfLinkName");
			ZCApplication app = getAppInstance();
			ZCWorkflows workflow=app.getWorkflow(wfLinkName);
			ZCForm form = workflow.isCustomEvent() ? null : app.getForm(workflow.getFormName());
			// The event type passed on is 6 for approval workflows, 0 for date workflows and the
			// workflow's own event type otherwise; the branches below and loadActionDetails use
			// this adjusted value.
			int eventType = workflow.isApprovalWorkflow() ? 6 : workflow.isDateWorkflow()?0:workflow.getEventType();
			int subEventType = workflow.getSubEventType();
			// A custom event workflow has no form, so it counts as not stateless.
			Boolean isStatelessForm = form != null ? form.isStatelessForm() : false;
			
			// All flags start from these defaults and the switch adjusts them per workflow type;
			// types it does not list keep the defaults.
			Boolean isIncludeUserSubData = false;
			Boolean isReportAttachmentNeeded = false;
			Boolean isFileAttachmentNeeded = false;
			Boolean isAlertAction = true;
			Boolean isInAlertAction = true;
			Boolean isFieldAction = true;
			Boolean isIntegAction = true;
			Boolean isCustomProcess = true;
			Boolean isDataAccess = true;
			Boolean isCustomFunction = false;
			Boolean isPushNotification = true;
			switch(workflow.getType()){
			// Type 3 sets both attachment flags and clears isInAlertAction and isFieldAction; type
			// 4 sets the report attachment flag and clears in-alert, push, integration and field
			// actions.
			case 3:
				isFileAttachmentNeeded = true;
				isInAlertAction = false;
				isReportAttachmentNeeded = true;
				isFieldAction = false;
				break;
			case 4 :
				isInAlertAction = false;
				isReportAttachmentNeeded = true;
				isPushNotification = false;
				isIntegAction = false;
				isFieldAction = false;
				break;
			case 1:
				// Older form workflows decide by event type: event 3 clears field actions and push
				// notifications, any other event sets isIncludeUserSubData, and stateless forms
				// also lose alert and integration actions.
				if(!workflow.isNewFormWorkflow()){
					if(eventType == 3){
						isFieldAction = false;
						isPushNotification = false;
					}
					else
						isIncludeUserSubData = true;
					if(isStatelessForm){
						isAlertAction = false;
						isIntegAction = false;
					}						
				} else {
					// Newer form workflows decide by sub-event: sub-event 1 keeps field actions
					// but clears alert, integration, data access and custom process; sub-event 4
					// clears field actions, sets isIncludeUserSubData and allows push unless the
					// event is 3; sub-events 2, 3 and 5 to 8 keep only custom process of those
					// families.
					switch(subEventType) {
					case 1 :
						isAlertAction = false;
						isIntegAction = false;
						isDataAccess = false;
						isCustomProcess = false;
						break;
					case 4 :
						isFieldAction = false;
						isIncludeUserSubData = true;
						isPushNotification = 3 != eventType;
						break;
					case 2 :
					case 3 :
					case 5 :
					case 6 :
					case 7 :
					case 8 :
						isFieldAction = false;
						isAlertAction = false;
						isIntegAction = false;
						isDataAccess = false;
						break;
					}
				}
				break;	
			// Type 6 sets isIncludeUserSubData and clears push, then falls through into type 2's
			// clearing of in-alert and field actions.
			case 6:
				isIncludeUserSubData = true;
				isPushNotification = false;
				// falls through
			case 2:
				isInAlertAction = false;
				isFieldAction = false;
				break;
			case 5:
				// Type 5 always enables the custom function family and clears field actions; with
				// event type 9 it also clears alert and integration actions.
				if(eventType == 9){
					isAlertAction = false;
					
					isIntegAction = false;
				}
				isCustomFunction = true;
				isFieldAction = false;
				break;
			case 7:
				isFieldAction = false;
				break;
			case 10:
				isFieldAction = false;
				break;
			case 8 :
				isFieldAction = false;
				isIncludeUserSubData = true;
				isIntegAction = false;
				isDataAccess = false;
				isCustomProcess = false;
				break;
			}
			
			// Push notifications are off for on-premise installs and connect accounts, whatever
			// the type allowed.
			if(PropertiesUtil.ZCProperties.isOnPremiseVersion() || SpaceUtil.isConnectAccount()){
				isPushNotification = false;
			}
		
			addToValueStack("isStatelessForm", isStatelessForm);
			addToValueStack("isAlertAction",isAlertAction);
			addToValueStack("isInAlertAction",isInAlertAction);
			addToValueStack("isFieldAction",isFieldAction);
			// Integration actions are also hidden when the on-premise flag is set.
			addToValueStack("isIntegAction",isIntegAction && !ZohoCreatorUtil.IS_ONPREMISE);
			addToValueStack("isCustomProcess",isCustomProcess);
			addToValueStack("isDataAccess", isDataAccess);
			addToValueStack("isCustomFunction",isCustomFunction);
			addToValueStack("isPushNotification",isPushNotification);
			addToValueStack("isIncludeUserSubData", isIncludeUserSubData);
			addToValueStack("isReportAttachmentNeeded", isReportAttachmentNeeded);
			addToValueStack("isFileAttachmentNeeded", isFileAttachmentNeeded);
			addToValueStack("isWorkflowV2Enabled",WorkflowUtil.isWorkflowV2Enabled(app));
			addToValueStack("isCompositeComponent", FeatureUtil.isFeatureEnabled(70));


			// The adjusted event type also reaches loadCustomProcessParams, which pushes extra app
			// data for event types 8 and 9.
			loadActionDetails(app, form, eventType);
			
			// Edit mode: the action must exist in this workflow, since its type is read without a
			// null check; a null config is passed on as an empty string, which new JSONObject in
			// setupTasks rejects with a JSONException that the catch here logs.
			if(actionLinkName != null){
				App_Workflow_Actions action = (workflow != null)?workflow.getActionEntity(actionLinkName):null;
				int taskType = action.getType();
				String config = "";
				if(action.getConfig()!=null) {
					config =action.getConfig();
				}
				setupTasks(workflow, taskType,config,app,action);
				addToValueStack("edit", true);
				addToValueStack("taskType", taskType);
				addToValueStack("actionType", taskTypeVsAction.get(taskType));
				// Custom process actions also report whether they reference a connection.
				if(taskType == 17) {
					addToValueStack("isConnectionReferenced", ComponentReferenceUtil.getInstance(app.getApplicationId(), workflow.getLinkName()).isConnectionReferencesInActions(action.getLinkName()));
				}
			}
			addToValueStack("ZCWF", workflow);
			addToValueStack("integServices", IntegrationUtil.getIntegrationServiceDetails(IntegrationContext.TaskService.WORKFLOW_ACTION));			
		} catch(Exception ex) {
			logger.log(Level.SEVERE, "getAction exception from new workflow: ", ex);
		}	
		return "success";
	}

    /**
     * Writes one page of the app's users with paging indexes. noOfRecords is capped at 500; with
     * startIndex 101, 50 records and 120 users, NEXT_START_INDEX stays 101, TO_INDEX is 120 and
     * PREV_START_INDEX is 51, while startIndex 51 gives NEXT_START_INDEX 101, TO_INDEX 100 and
     * PREV_START_INDEX 1. Failures set status failure with a fixed message, and the finally block
     * always writes the result.
     */
    public void getUserListByRange() throws Exception
    {
    	 JSONObject result = new JSONObject();
		try
     {
			// getAppInstance also pushes ZCAPP and sets appid, though this handler only uses the
			// id.
			Long appId = getAppInstance().getApplicationId();
			int startIndex = Integer.parseInt(request.getParameter("startIndex"));

			int numOfRecords = Integer.parseInt(request.getParameter("noOfRecords"));
			if(numOfRecords>500){
				numOfRecords = 500;
			}
			String filterValue = request.getParameter("filterValue")!=null?request.getParameter("filterValue"):"";
			// The total is counted with the same filter text and the same 3 argument that the list
			// calls pass.
			int totalUsers = TempAppUserDetails.getUsersCnt(filterValue,3,appId);
			int nextStartIndex = (startIndex + numOfRecords);
			int prevStartIndex = nextStartIndex < numOfRecords ? 1 : (startIndex - numOfRecords);
			DataObject dob = null;
			// Accounts flagged by isC6Account read users through ShareSettingsUtil; others read
			// the app user list for this app id. Either way the rows are read from a MyUsers
			// table.
			if(SpaceUtil.isC6Account())
			{
			 	dob = ShareSettingsUtil.getMyUsersListWithCriteria(startIndex,numOfRecords,filterValue,3,false);
			}
			else{
				dob = TempAppUserDetails.getMyAppUsersListWithCriteria(appId,startIndex,numOfRecords,filterValue,3);
			}
			JSONArray users = new JSONArray();	

			// Each row's EMAIL_ID and USER_ID are stringified with toString, so those columns must
			// not be null.
			if (!dob.isEmpty()){	    			
				Iterator<Row> rows=dob.getRows("MyUsers");
				
				while(rows.hasNext())
				{
					JSONObject user = new JSONObject();
					Row row = rows.next();
					user.put("emailId",row.get("EMAIL_ID").toString());
					user.put("userName",row.get("USER_NAME") );
					user.put("userId",row.get("USER_ID").toString() );	
					users.put(user);
				}

			}

			// nextStartIndex - 1 is the last index of this page; once it reaches the total, the
			// next index stays at the current start and TO_INDEX is clamped to the total.
			if( (nextStartIndex - 1) < totalUsers)
			{
				result.put("NEXT_START_INDEX",nextStartIndex);
				result.put("TO_INDEX",nextStartIndex - 1);
			}
			else
			{
				result.put("NEXT_START_INDEX",startIndex);
				result.put("TO_INDEX",totalUsers);
			}
			result.put("PREV_START_INDEX",prevStartIndex);

		
			result.put("NO_OF_RECORDS",numOfRecords);
			result.put("START_INDEX",startIndex);
			result.put("TOTAL_USERS_COUNT",totalUsers);
			result.put("USERS",users);
			result.put("status", "success");
    	} catch (Exception ex) {
    		LOGGER.log( Level.SEVERE,"Error occurred while fetching users list by range",ex);
			result.put("status", "failure");
			result.put("statusMsg", "Error occurred while fetching users list by range");
    	} finally {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(result);
    	}
	}
    	/**
    	 * Deletes one action from a workflow through the PopulationBean, after the migration guard
    	 * and any pending schedule migration, then stamps modified-by and the package time by
    	 * workflow kind. Nothing is written to the response on any path; errors are only logged.
    	 */
    	public void deleteAction()
	{
		try
		{
		   	String wfLinkName = request.getParameter("workflowName");
		   	String actionLinkName = request.getParameter("actionName");
		   	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()); 
		   	ZCWorkflows workflow = app.getWorkflow(wfLinkName);
		   	if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)){
		   		LOGGER.log( Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot delete action, because form workflow 5.1 migration is in progress.");
					return;
		   	}
			// An unmigrated date schedule is migrated before the action is removed, as in
			// saveAction and saveCriteria.
			if(workflow.isDateWorkflow() && !workflow.isScheduleMigrated()){
				WorkflowMigration wfm = new WorkflowMigration(""+getSharedByZUID(),app.getApplicationLinkName());
				wfm.migrateScheduleExecution(workflow);
			}
		   	App_Workflow_Actions action = workflow.getActionEntity(actionLinkName);
			   PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			   populationBean.deleteWFAction(action);
			populationBean.updateWFModifiedByAndTime(workflow);
			
			// Package tracking follows the same split by workflow kind as saveSettings.
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()  ){
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()),
				workflow.getWorkflowId(), true);
		  	}else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()),
				workflow.getWorkflowId(), true);
			}
		}catch(Exception e)
		{
			
			logger.log(Level.SEVERE, "delete action exception from new workflow: ", e);
		}
	}	
	
	/**
	 * Turns the stored config of one action back into what the edit dialog needs, chosen by task
	 * type: most branches call revertTaskConfig to get an editable version of the stored config,
	 * then push it under a branch-specific key. Unlisted types, such as 18, push the raw config as
	 * taskDetails. Custom event workflows have no form, so form is null in every branch for them.
	 */
	private void setupTasks(ZCWorkflows workflow, int taskType, String jsonStr, ZCApplication app, App_Workflow_Actions action) throws Exception
	{
		ZCForm form = !workflow.isCustomEvent() ? app.getForm(workflow.getFormName()) : null;
		String actionLinkName = action.getLinkName();
		JSONObject taskConfigJson = new JSONObject(jsonStr);
		logger.log(Level.INFO," ::: ACTION CONFIG JSON :::: "+taskConfigJson.toString());
		// Type 8 (SMS Notification in getActionName): when the stored connection is available, its
		// name, logo, enabled and connected state, type and link name are merged into the details;
		// a connection that is not connected is marked isDefault with the iconDefault logo.
		if(taskType == 8)
		{	
			JSONObject smsNotificationDetails = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);	
			// optLong returns 0 when no connectionId is stored, and that 0 is what
			// isConnectionAvailable checks.
			Long connectionId = smsNotificationDetails.optLong("connectionId");
			if(ConnectionUtil.isConnectionAvailable(connectionId)){
				ZCConnection zcConnection = ZCConnection.getInstance(connectionId, app.getApplicationId());
				Boolean isConnectionEnabled = zcConnection.isEnabled();
				String connectionName = zcConnection.getDisplayName();
				boolean isDefault = !zcConnection.isConnected();
				String logo = isDefault ? "iconDefault" : zcConnection.getConnector().getLogoUrl();
				smsNotificationDetails.put("logo",logo);
				smsNotificationDetails.put("connectionName", connectionName);
				smsNotificationDetails.put("connectionId", connectionId);
				smsNotificationDetails.put("isConnectionEnabled", isConnectionEnabled);
				smsNotificationDetails.put("isDefault", isDefault);
				smsNotificationDetails.put("isConnected", zcConnection.isConnected());
				smsNotificationDetails.put("type", zcConnection.getType().getValue());
				smsNotificationDetails.put("linkName", zcConnection.getConnectionLinkName());
			} 
			addToValueStack("smsConnectionDetails", smsNotificationDetails);
		}
		else if(taskType == 16)
		{
			// Type 16 integration actions: the service version comes from serviceVersionId when
			// present, otherwise from the public service found by the generated link name of
			// serviceName; its module fields, the form's fields, the service's modules and an
			// optional connection are pushed for the mapping editor.
			JSONObject serviceMeta = workflow.getIntegServiceMetaConfig(form, action.getActionId());
			String serviceName = ((serviceMeta.get("serviceName")).toString());
			String moduleName = ((serviceMeta.get("moduleName")).toString());
			Long serviceVersionId;
			ZCIntegServiceVersion serviceVersion;
			if(serviceMeta.has("serviceVersionId")){
				serviceVersionId = serviceMeta.optLong("serviceVersionId");
				serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
			}else{
				serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,ServiceUtil.generateLinkName(serviceName));
				serviceVersionId = serviceVersion.getVersionId();
			}
			JSONArray fields = ModuleMetaManager.getInstance(serviceVersionId, moduleName).getFields();
			// connectionId is optional, and without it no connection details are pushed.
			Long connectionId = serviceMeta.has("connectionId") ? serviceMeta.getLong("connectionId") : null; 
			if(connectionId != null){
				addToValueStack("integConnectionDetails", ZCConnection.getInstance(connectionId).getBasicJSON());				
			}
			addToValueStack("integTaskConfig", com.zoho.creator.deluge.integration.Conversion.jsonToMap(serviceMeta));
			addToValueStack("serviceName", serviceName);
			addToValueStack("connectorLinkName", serviceVersion.getLinkName());
			addToValueStack("serviceLinkName", serviceVersion.getServiceLinkName());
			addToValueStack("modules", com.zoho.creator.deluge.integration.Conversion.jsonToMap(BasicServiceConfig.getModules(serviceName)));
			addToValueStack("formFields", com.zoho.creator.deluge.integration.Conversion.toList(ZohoCreatorUtil.getFormFieldsForWorkflow(form)));
			addToValueStack("apiFields", com.zoho.creator.deluge.integration.Conversion.toList(fields));
			addToValueStack("tasklinkName", actionLinkName);
		}
		else if(taskType == 7)
		{
			// Type 7 (Email Notification) uses the five-argument revertTaskConfig with a null
			// fourth argument and the application.
			JSONObject emailtaskConfig = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType, null, app);
			addToValueStack("emailtaskConfig", emailtaskConfig);
		}
		else if(taskType == 15)
		{
			// Type 15 (Push Notification): sendTo is a comma-separated string split into
			// sendToList, so "a,b" gives [a, b]; a missing sendTo makes get throw JSONException.
			JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
			String sendTo = revertJSON.get("sendTo").toString();
			List<String> sendToList = new ArrayList<String>(Arrays.asList(sendTo.split(",")));
			revertJSON.put("sendToList", sendToList);
			addToValueStack("pushNotifyDetails", revertJSON);
		}
		else if(taskType == 6)
		{
			// Type 6 pushes its reverted config as urlRedirectConfig.
			addToValueStack("urlRedirectConfig", ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType));
		}
		else if(taskType == 5)
		{
			// Type 5 pushes the stored SUCCESS_MESSAGE HTML-encoded for display.
			JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
			String successMsg = revertJSON.get("SUCCESS_MESSAGE").toString();
			addToValueStack("successMsg",IAMEncoder.encodeHTML(successMsg));
		}
		else if(taskType == 1 || taskType == 4 || taskType == 3 || taskType == 2 || taskType == 10 || taskType == 9 || taskType == 12 || taskType == 11 || taskType == 14)
		{
			// Field actions: type 14 (Set Field Value) builds an HTML-encoded value per field when
			// the stored config has VALUES, while types 1 to 4 and 9 to 12 push their FIELDS
			// joined into one comma-separated string such as Name,Email.
			JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
			if(taskType == 14)
    		{
    			// VALUES is checked on the stored config but read from the reverted one, so
    			// revertTaskConfig must keep that key.
    			if(taskConfigJson.has("VALUES")) {
						Map<String,Object> valMap = encodeFieldValues(revertJSON.getJSONArray("FIELDS"), com.zoho.creator.deluge.integration.Conversion.jsonToMap(revertJSON.getJSONObject("VALUES")));
						addToValueStack("setFieldValues",valMap);
   				}
    		}
			else
			{
		    	// The reverted FIELDS array is replaced by the comma-joined string before being
		    	// pushed as fieldDetails.
		    	List<String> fieldDetails = new ArrayList<String>();
				fieldDetails = com.zoho.creator.deluge.integration.Conversion.toList(revertJSON.getJSONArray("FIELDS"));
				revertJSON.put("FIELDS",String.join(",",fieldDetails));
			}
    		addToValueStack("fieldDetails", revertJSON);
		}
		else if(taskType == 20)
		{
		    // Type 20 (Add Record) pushes the reverted config and encoded values, then, when
		    // FORMID names the target form, that form's link name, its settable fields and the
		    // VALUES mapped against it.
		    JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
		    addToValueStack("fieldDetails", revertJSON);
		    if(taskConfigJson.has("VALUES")) {
						addToValueStack("setFieldValues", encodeFieldValues(revertJSON.getJSONArray("FIELDS"),com.zoho.creator.deluge.integration.Conversion.jsonToMap(revertJSON.getJSONObject("VALUES"))));
			}
			// FORMID names the target form of a data access action; without it only fieldDetails
			// and setFieldValues are pushed.
			if(taskConfigJson.has("FORMID"))
			{
				Long formId = taskConfigJson.getLong("FORMID");
				ZCForm dataAccessForm = MetaManagerBeanImpl.getInstance().getForm(formId);
				addToValueStack("setFormName", dataAccessForm.getLinkName());
				addToValueStack("setFormFields", com.zoho.creator.deluge.integration.Conversion.toList(ZohoCreatorUtil.getFormFieldsForSetTask(dataAccessForm)));
				if(taskConfigJson.has("VALUES"))
				{
					// The workflow form's link name is the source side of the mapping, or null for
					// custom events without a form.
					if(form != null)
					{
						addToValueStack("dataAccessSetValues",WorkflowUtil.dataAccessSetValues(form.getFormLinkName(),app.getForm(formId),revertJSON.getJSONObject("VALUES")));
					}
					else
					{
						addToValueStack("dataAccessSetValues",WorkflowUtil.dataAccessSetValues(null,app.getForm(formId),revertJSON.getJSONObject("VALUES")));
					}
				}
			}
		} 
		else if(taskType == 21)
		{
		    JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
		    addToValueStack("fieldDetails", revertJSON);
		    if(taskConfigJson.has("VALUES")) {
				addToValueStack("setFieldValues", encodeFieldValues(revertJSON.getJSONArray("FIELDS"),com.zoho.creator.deluge.integration.Conversion.jsonToMap(revertJSON.getJSONObject("VALUES"))));
			}
			if(taskConfigJson.has("FORMID"))
			{
				Long formId = taskConfigJson.getLong("FORMID");
				ZCForm dataAccessForm = MetaManagerBeanImpl.getInstance().getForm(formId);
				addToValueStack("setFormName", dataAccessForm.getFormLinkName());

				if(taskConfigJson.has("UPDATERECCRIT")) {
					addToValueStack("setUpdateRecCritOption", taskConfigJson.get("UPDATERECCRIT"));
				}

				Long updateCritId=null;

				// Type 21 (Update Record) prefers the criteria id stored on the action row and
				// falls back to CRITERIAID in the config; the resolved id is turned into script
				// text for setCritStr.
				updateCritId = action.getCriteriaId();

				if(updateCritId == null)
				{
					updateCritId = (taskConfigJson.has("CRITERIAID")) ? taskConfigJson.getLong("CRITERIAID") : null;
				}

				String updateCritStr = FilePopulationUtil.generateScript(updateCritId, AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());

				addToValueStack("setFormFields",com.zoho.creator.deluge.integration.Conversion.toList(ZohoCreatorUtil.getFormFieldsForSetTask(dataAccessForm)));
				if(taskConfigJson.has("VALUES"))
				{
					if(form != null)
					{
						addToValueStack("dataAccessSetValues",WorkflowUtil.dataAccessSetValues(form.getFormLinkName(),app.getForm(formId),revertJSON.getJSONObject("VALUES")));
					}
					else
					{
						addToValueStack("dataAccessSetValues",WorkflowUtil.dataAccessSetValues(null,app.getForm(formId),revertJSON.getJSONObject("VALUES")));
					}
				}
				addToValueStack("setCritStr", updateCritStr);
			}

		}
		else if(taskType == 22)
		{
		    // Type 22 (Delete Record) pushes only the target form name and its criteria text, with
		    // the same criteria id fallback as type 21.
		    JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
		    addToValueStack("fieldDetails", revertJSON);

			if(taskConfigJson.has("FORMID"))
			{
				Long formId=taskConfigJson.getLong("FORMID");
				ZCForm dataAccessForm=MetaManagerBeanImpl.getInstance().getForm(formId);
				addToValueStack("setFormName", dataAccessForm.getFormLinkName());

				Long updateCritId=null;

				updateCritId = action.getCriteriaId();

				if(updateCritId == null)
				{
					updateCritId = (taskConfigJson.has("CRITERIAID")) ? taskConfigJson.getLong("CRITERIAID") : null;
				}

				String updateCritStr = FilePopulationUtil.generateScript(updateCritId, AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());

				addToValueStack("setCritStr", updateCritStr);
			}

		}
		else if(taskType == 17)
		{
			// Type 17 (Custom Process): the stored script file id comes from CUSTOM_PROCESS_ID
			// when isNewPopulation is set, otherwise from WORKFLOW_TEMPLATE_ID.
			Long workflowId = null;
			if(BusinessUtil.isNewPopulation()) {
				workflowId = action.getCustomProcessId();
			} else {
				workflowId = action.getWorkflowTemplateId();
			}
			int scriptType = action.getCustomProcessType();
			addToValueStack("scriptType", scriptType);
			addToValueStack("workflowId", ""+workflowId);
			// Script type 100 marks an action that calls a saved function, the value
			// saveCustomProcessFunction sets; every other script type holds inline script text
			// loaded for the editor.
			if(scriptType!=100)
			{
				// A file id of 0 loads an empty script; the id must not be null, as the comparison
				// unboxes it.
				String script=workflowId == 0 ? "" : ZohoCreatorUtil.getWorkflowString(workflowId, getSharedByZUID(), getAppInstance().getApplicationId(),false);
				if(taskConfigJson.has("FIELDS") && taskConfigJson.getJSONArray("FIELDS").length() != 0)
				{
					// Only the first entry of FIELDS, and of SUBFORMCOMPONENT, is used.
					Long formCompID = Long.parseLong(((JSONArray)taskConfigJson.get("FIELDS")).get(0).toString());
					ZCFormField field = form.getFormField(formCompID);
					String fieldName = field.getLabelName();
					String fieldDispName = field.getDisplayName();
					// getStringForId gives the placeholder text for a component id, and every
					// occurrence in the script is replaced by the field's label name; for a
					// subform field fieldName becomes parent.child, such as Items.Qty.
					String compName = WorkFlowInfoImpl.getStringForId(formCompID,"formcomponent");
					script = script.replace(compName,fieldName);
					if(taskConfigJson.has("SUBFORMCOMPONENT"))
					{
						Long subFormCompID = Long.parseLong(((JSONArray)taskConfigJson.get("SUBFORMCOMPONENT")).get(0).toString());
						ZCForm refForm =  field.getRefForm();
						field = refForm.getFormField(subFormCompID);
						fieldName = fieldName+"."+field.getLabelName();
						fieldDispName = field.getDisplayName();
						String subFormCompName = WorkFlowInfoImpl.getStringForId(subFormCompID,"formcomponent");
						script = script.replace(subFormCompName,field.getLabelName());
					}
					addToValueStack("fieldName", fieldName);
					addToValueStack("fieldDispName", fieldDispName);
					logger.log(Level.INFO,"STRING TO BE REPLACED ::: "+script+" ::::: "+formCompID+"-"+fieldName);
				}
				addToValueStack("script", script);
				addToValueStack("isCPAction", true);
			}
			else
			{
				// Function-call actions read their argument list from the reverted config and look
				// up the function that owns the stored file, pushing its id, name, namespace and
				// app id so the picker can preselect it.
				JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
				JSONArray argumentList = revertJSON.getJSONArray("arguments");
				// The function is found by FILE_ID equal to the action's custom process id, among
				// the app owner's functions.
				Criteria funcCri = new Criteria(new Column("Custom_Workflow","FILE_ID"), action.getCustomProcessId(), 0);
				Hashtable<String, Object> functionDetails = com.zoho.creator.deluge.util.DelugeUtil.getUserDefinedFunctionDetailsFromFile(AppCreatorUtil.getOwnerZuid(),null, funcCri, false, false);
				addToValueStack("selectedFunctionId", ""+functionDetails.get("functionID"));
				addToValueStack("selectedFunctionName", ""+functionDetails.get("functionName"));
				// An empty namespace is shown as Default.
				addToValueStack("selectedNamespace", ""+("".equals(functionDetails.get("nameSpace")) ? "Default" : functionDetails.get("nameSpace")));
				addToValueStack("selectedApplicationId", ""+functionDetails.get("appID"));
				addToValueStack("argumentList", argumentList);
			}
		}
		else
		{
			addToValueStack("taskDetails", taskConfigJson);
		}
	}

	/**
	 * Compiles a custom process script and records the result on taskBuilderForm as its script
	 * type and stored file id. Workflows of types 1, 5, 6 and 10 that are not date, approval or
	 * payment go through populateFormCustomProccess with a WorkflowBean; date, approval and
	 * payment workflows go through populateScheduleCustomProcess with script type 19. A non-null
	 * workflowid is passed as the file id to use.
	 */
	private void saveCustomProcess(ZCWorkflows workflow, String inputStr, TaskBuilderForm taskBuilderForm, Long workflowid, int scriptTypeInt) throws Exception {
		ZCApplication app = workflow.getApplication();
		ZCForm form=workflow.getForm();
		Long fileid = null;
		String scripttype = taskBuilderForm.getScripttype();
		int wfType = workflow.getType();
		if (!workflow.isDateWorkflow() && !workflow.isApprovalWorkflow() && !workflow.isPaymentWorkflow()) {
			// Other workflow types that are not date, approval or payment skip both compile paths,
			// leaving a null file id on the form.
			if (wfType == 1 || wfType==5 || wfType==6 || wfType==10)
			{
				int eventType = workflow.getEventType();
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setAppLinkName(app.getApplicationLinkName());
				wfBean.setOwnerZUID(new Long(getSharedBy()));
				wfBean.setScript(inputStr);
				wfBean.setFormLinkName(form.getFormLinkName());
				wfBean.setLoginZUID(new Long(getLoginUserZuid().longValue()));
				wfBean.setFormCompLinkName(taskBuilderForm.getFormCompLinkName());
				wfBean.setSubFormCompLinkName(taskBuilderForm.getSubFormCompLinkName());
				if (workflowid != null) {
					wfBean.setFileID(workflowid);
				}
				// -1 asks for the eventVsScriptType lookup built from the workflow's event type
				// and the scripttype chosen in the dialog, so event 2 with onvalidate gives 12.
				if (scriptTypeInt == -1) {
					scriptTypeInt = eventVsScriptType.get(eventType + "_" + scripttype);
				}
				wfBean.setWorkflowTypeAsInt(scriptTypeInt);
				// Types 5 and 10 always compile as script type 2, overriding the value just set,
				// while the type written back to taskBuilderForm below is still scriptTypeInt.
				if(wfType == 5 || wfType == 10){
					wfBean.setWorkflowTypeAsInt(2);
				}
				// The tree walker is created for the current space with an app bean of that space,
				// and it compiles and stores the form custom process.
				Long scopeId = AppCreatorUtil.getZohoSpaceId();
				TreeWalker treeWalker = TreeWalker.getInstance(scopeId, BeanCreationUtil.getAppBean(scopeId + "", app.getApplicationLinkName()));
				fileid = treeWalker.populateFormCustomProccess(wfBean);
			}
		} 
		else
		{
			// Schedule-style custom processes always use script type 19, and a custom event
			// workflow has no form, so formName is null for it.
			scriptTypeInt = 19;
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(scopeId + "", app.getApplicationLinkName());
			TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
			String formName = workflow.isCustomEvent() ? null : form.getFormLinkName();
			fileid = treeWalker.populateScheduleCustomProcess(inputStr, getSharedBy(), formName, workflow.getType(), workflowid);
		} 
		// These two values are what addWorkflowAction or updateWorkflowAction later store on the
		// action.
		taskBuilderForm.setScriptType(scriptTypeInt);
		taskBuilderForm.setWorkflowId(fileid);
	}
	
	/**
	 * Adds a new action to a workflow from the task builder form posted by the dialog and writes
	 * the action's meta as JSON with description, icon, display name, group type, script and type.
	 * Script parse errors and runtime errors become status failure with errorMessage and
	 * lineNumber, written by the finally block; other exceptions, and the migration guard, leave
	 * the body empty.
	 */
	public void saveAction() throws JSONException, IOException {
		JSONObject errTaskJSON = new JSONObject();
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String workflowName = request.getParameter("workflowName");
			ZCWorkflows workflow = app.getWorkflow(workflowName);
			boolean isWorkflowV2Enabled = WorkflowUtil.isWorkflowV2Enabled(app);
			if (WorkflowUtil.isFormWfV2MigInProgress( workflow.getType(),app)) {
				LOGGER.log(Level.SEVERE,"[FORM_WF_MIGRATION] - Cannot save action, because form workflow 5.1 migration is in progress.");
				return;
			}
			if (workflow.isDateWorkflow() && !workflow.isScheduleMigrated()) {
				WorkflowMigration wfm = new WorkflowMigration("" + getSharedByZUID(), app.getApplicationLinkName());
				wfm.migrateScheduleExecution(workflow);
			}
			// Custom event workflows have no form, so form and formBean are both null for them.
			ZCForm form = !workflow.isCustomEvent() ? app.getForm(workflow.getFormName()) : null;
			FormBean formBean = !workflow.isCustomEvent() ? BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(form.getLinkName()) : null;
			TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
			taskBuilderForm.setApplicationId(app.getApplicationId());
			BeanUtils.populate(taskBuilderForm, request.getParameterMap());
			// The posted email message is logged first, then an [ML-INFO] ADD_WORKFLOW_ACTION line
			// with ids, workflow type and task type; getTaskType must not be null here, or
			// intValue throws before anything is saved.
			logger.log(Level.SEVERE,"EmailMessageInTaskBuilder:::{0}",new Object[]{taskBuilderForm.getEmailMessage()});
			Object[] loggerObjects = new Object[]{
				String.valueOf(System.currentTimeMillis()), String.valueOf(AppCreatorUtil.getZohoSpaceId()),
				String.valueOf(app.getApplicationId()), String.valueOf(workflow.getWorkflowId()),
				String.valueOf(WorkflowPredictor.ZCMLWorkflowConstants.ZCWorkFlowType.parse(Integer.valueOf(workflow.getType()))),
				String.valueOf(WorkflowPredictor.ZCMLWorkflowConstants.ZCWorkFlowTaskType.getInstance(taskBuilderForm.getTaskType().intValue()))
			};
			logger.log(Level.SEVERE,"[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_WORKFLOW_ACTION-|-{3}-|-{4}-|-{5}", loggerObjects);
			if (taskBuilderForm.getTaskType() == 17) {
				String scripttype = request.getParameter("scripttype");
				// customFunction saves a call to a chosen function; any other scripttype compiles
				// the posted workflowString, passing the script type from WorkflowUtil for newer
				// form workflows and -1 for the rest.
				if("customFunction".equals(scripttype)){
					saveCustomProcessFunction(taskBuilderForm);
				}
				else {
					String inputStr = request.getParameter("workflowString");
					// Newer form workflows take the field and subform link names from the workflow
					// itself.
					if (workflow.isNewFormWorkflow()) {
						if (workflow.getFormComponent() != null) {
							taskBuilderForm.setFormCompLinkName(workflow.getFormComponent().getLabelName());
						}
						if (workflow.getSubFormComponent() != null) {
							taskBuilderForm.setSubFormCompLinkName(workflow.getSubFormComponent().getLabelName());
						}
					}
					saveCustomProcess(workflow, inputStr, taskBuilderForm, null, workflow.isNewFormWorkflow() ? WorkflowUtil.getScriptType(workflow, null) : -1);
				}
			} else if (taskBuilderForm.getTaskType() == 7 && !workflow.isCustomEvent()) {
				String templateName = taskBuilderForm.getEmailTemplateStr();
				// Email template choice: -default- and an empty value leave the template unset,
				// default2 selects template id 1, and any other name is looked up among the form's
				// templates. Custom event workflows skip this step.
				if (!StringUtils.isEmpty(templateName) && !templateName.equals("-default-") && !templateName.equals("default2")) {
					Long templateId = workflow.getForm().getTemplate(templateName).getTemplateId();
					taskBuilderForm.setEmailTemplate(templateId);
				} else if (!StringUtils.isEmpty(templateName) && templateName.equals("default2")) {
					taskBuilderForm.setEmailTemplate(1L);
				}
			}

			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			// An empty name is replaced by the default from getActionName, such as Add Record for
			// type 20.
			String actionName = StringUtils.isEmpty(taskBuilderForm.getName()) ? getActionName(taskBuilderForm.getTaskType().intValue()) : taskBuilderForm.getName();
			taskBuilderForm.setName(actionName);
			// isCriteria only needs to be present; its value is not read.
			if (request.getParameter("isCriteria") != null) {
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				String criteria = criteriaBuilderForm.getCriteriaString();
				taskBuilderForm.setCriteriaStr(criteria);
			}

			// Data access actions (20 to 22) target the form chosen in selectForm, which must be a
			// numeric form id.
			if (taskBuilderForm.getTaskType() == 20 || taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType() == 22) {
				ZCForm DAform = app.getForm(Long.valueOf(Long.parseLong(request.getParameter("selectForm"))));
				taskBuilderForm.setDataAccessFormId(DAform.getFormId().toString());
				Long criteriaId = null;
				String updateRecCritVal = request.getParameter("updateRecCritOption");
				if (request.getParameter("isDataAccessCriteria") != null) {
					boolean isDataAccessCrit = Boolean.parseBoolean(request.getParameter("isDataAccessCriteria"));
					// With isDataAccessCriteria false the criteria stays the default match of ID
					// against input.ID; with true, the criteria fields posted in the
					// dataAccessCritMap JSON object build the criteria string.
					String critStr = "((ID == input.ID))";
					if (isDataAccessCrit) {
						CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
						// Criteria fields arrive as a JSON object; copy them into a map to populate the criteria form
						String dataAccessCritStr = request.getParameter("dataAccessCritMap");
						JSONObject dataAccessCritObj = new JSONObject(dataAccessCritStr);
						Map<String, Object> dataAccessCritMap = new HashMap<>();
						Iterator<String> keyItr = dataAccessCritObj.keys();
						while (keyItr.hasNext()) {
							String key = keyItr.next();
							dataAccessCritMap.put(key, dataAccessCritObj.get(key));
						}
						BeanUtils.populate(criteriaBuilderForm, dataAccessCritMap);
						critStr = criteriaBuilderForm.getCriteriaString();
					}
					
					// A null, empty or literal "null" criteria string stores no criteria;
					// otherwise it is compiled against the target form, and its file id and the
					// update option are set on the form.
					if (critStr != null && ! critStr.equals("null") && ! "".equals(critStr)) {
						String formLinkName = DAform.getFormLinkName();
						FormBean frmBean = BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(formLinkName);
						Map<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(critStr, frmBean);
						// fileID is read as text and parsed, so it may be any value whose string
						// form is a long.
						criteriaId = Long.parseLong(criteriaDetails.get("fileID") + "");
						taskBuilderForm.setDataAccessCriteriaId(criteriaId);
						if (updateRecCritVal != null) {
							taskBuilderForm.setUpdateRecCritOption(updateRecCritVal);
						}
					}
				}
			}
			// isNewGroup is passed to addWorkflowAction; a missing parameter parses as false.
			Boolean isNewGrp = Boolean.parseBoolean(request.getParameter("isNewGroup"));
			taskBuilderForm.setApplicationId(app.getApplicationId());
			JSONObject actionMeta = new JSONObject();
			if (taskBuilderForm.getTaskType() == 20 || taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType() == 22) {
				// For data access actions form is replaced by the target form, so the description
				// in the response is built against it too.
				form = app.getForm(Long.valueOf(Long.parseLong(request.getParameter("selectForm"))));
				actionMeta = populationBean.addWorkflowAction(workflow, isNewGrp, form, formBean, taskBuilderForm);
			} else {
				if (taskBuilderForm.getTaskType() == 16) {
					String serviceLinkName = request.getParameter("serviceLinkName");
					// Integration actions on a built-in system service create that service's
					// connection for the sharer when it does not exist yet.
					if (Connections.SystemService.fromServiceLinkName(serviceLinkName) != null) {
						ConnectionInfo connectionInfo = new ConnectionInfo();
						ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceLinkName);
						connectionInfo.setIntegService(zcIntegService);
						connectionInfo.setSharedBy(getSharedBy());
						ConnectionUtil.createIfNotExist(connectionInfo);
					}
				}
				actionMeta = populationBean.addWorkflowAction(workflow, isNewGrp, form, formBean, taskBuilderForm);
			}
			// The workflow is re-read so the new action can be found by link name below.
			workflow = app.getWorkflow(workflowName);
			actionMeta.put("status", "success");
			// TASK_DESC is built from the posted form rather than the stored action.
			actionMeta.put("TASK_DESC", Conversion.convertMapToJSON(ZohoCreatorUtil.getActionDescriptionMap(form, taskBuilderForm, null)));
			// The icon follows the same V2 switch as getWorkflow.
			actionMeta.put("TASK_ICON", isWorkflowV2Enabled ? actionVsIcon1.get(taskBuilderForm.getTaskType()) : actionVsIcon.get(taskTypeVsAction.get(taskBuilderForm.getTaskType())));
			actionMeta.put("TASK_DISP_NAME", taskBuilderForm.getName());
			actionMeta.put("WF_LINK_NAME", workflow.getLinkName());
			actionMeta.put("GROUP_TYPE", taskBuilderForm.getGroupType());
			actionMeta.put("SCRIPT", taskBuilderForm.getWorkflowString());
			actionMeta.put("TASK_TYPE", taskBuilderForm.getTaskType());
			// getActionEntity uses the link name held by taskBuilderForm after the add; the
			// re-read workflow must contain that action.
			actionMeta.put("isConnectionReferenced", ComponentReferenceUtil.getInstance(app.getApplicationId(), workflow.getLinkName()).isConnectionReferencesInActions(workflow.getActionEntity(taskBuilderForm.getLinkName()).getLinkName()));
			if (workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()), workflow.getWorkflowId(), true);
			} else if (workflow.isCustomEvent() || workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()), workflow.getWorkflowId(), true);
			}
			// Modified-by is stamped after package tracking and before the response is written.
			populationBean.updateWFModifiedByAndTime(workflow);
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			PrintWriter out = response.getWriter();
			out.print(actionMeta);
		} catch (MismatchedTokenException mex) {
			logger.log(Level.SEVERE, "MismatchedTokenException", mex);
			// ANTLR parser exceptions are wrapped in a PopulateException for their line, so every
			// failure reports errorMessage and lineNumber the same way.
			PopulateException pex = new PopulateException("genericError", mex.line);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			// Returning inside a catch still runs the finally block, which writes errTaskJSON
			// because it now holds the failure fields.
			return;
		} catch (PopulateException pex) {
			logger.log(Level.SEVERE, "PopulateException", pex);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (NoViableAltException noe) {
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			PopulateException pex = new PopulateException("genericError", noe.line);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (RecognitionException rex) {
			logger.log(Level.SEVERE, "RecognitionException", rex);
			PopulateException pex = new PopulateException("genericError", rex.line);
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (RuntimeException re) {
			logger.log(Level.SEVERE, "RuntimeException", re);
			// Runtime errors carry no line, so lineNumber is whatever a message-only
			// PopulateException reports.
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			errTaskJSON.put("status", "failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
			return;
		} finally {
			if (errTaskJSON.length() > 0) {
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(errTaskJSON);
			}
		}
	}

/**
 * Updates the existing action named actionName from the posted task builder form, with the same
 * email template, data access criteria and error reporting rules as saveAction, and writes the
 * task JSON with status, encoded names, description and script. Custom process actions are
 * recompiled into the action's existing file.
 */
public void updateAction()  throws JSONException,IOException{
	JSONObject errTaskJSON = new JSONObject();
		try
		{
		


		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		String workflowName =  request.getParameter("workflowName");
		ZCWorkflows workflow = app.getWorkflow(workflowName);
		if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
			LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot update action, because form workflow 5.1 migration is in progress.");
			return;
		}
		ZCForm form = !workflow.isCustomEvent() ? app.getForm(workflow.getFormName()) : null;
		String actionName = request.getParameter("actionName");
		// actionName is the existing action's link name and must name an action of this workflow.
		App_Workflow_Actions actionEntity = workflow.getActionEntity(actionName);

		TaskBuilderForm taskBuilderForm = new TaskBuilderForm();
	
		taskBuilderForm.setApplicationId(app.getApplicationId());
		// The name is preset to the link name, but populate runs after it, so a posted parameter
		// matching the name property replaces it.
		taskBuilderForm.setName(actionName);
		BeanUtils.populate(taskBuilderForm,request.getParameterMap());
		
		// Custom process action: clear the reference column not used by the current population mode
		if(taskBuilderForm.getTaskType() == 17)
		{
			// The existing file id is read from the column of the current population mode before
			// the update below, so the recompile reuses that file.
			Long workflowid = BusinessUtil.isNewPopulation()?actionEntity.getCustomProcessId():actionEntity.getWorkflowTemplateId();
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflow_Actions");
			updateQuery.setCriteria(new Criteria(new Column("App_Workflow_Actions","ACTION_ID"),actionEntity.getActionId(),0));
			if(BusinessUtil.isNewPopulation()){
				updateQuery.setUpdateColumn("WORKFLOW_TEMPLATE_ID", null);
			}
			else{
				updateQuery.setUpdateColumn("CUSTOM_PROCESS_ID", null);
			}
			// The clearing update is committed before the script is recompiled.
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			// customFunction re-points the action to a saved function's file; otherwise the posted
			// workflowString is compiled.
			if("customFunction".equals(request.getParameter("scripttype"))){
				saveCustomProcessFunction(taskBuilderForm);
			}
			else{
				String inputStr = request.getParameter("workflowString");
				if(workflow.isNewFormWorkflow())
				{
					if(workflow.getFormComponent() != null){
						taskBuilderForm.setFormCompLinkName(workflow.getFormComponent().getLabelName());
					}
					if(workflow.getSubFormComponent() != null){
						taskBuilderForm.setSubFormCompLinkName(workflow.getSubFormComponent().getLabelName());
					}
				}
				else
				{
					// Older form workflows take the bound field from the action's stored custom
					// process config: the first id in FIELDS gives the field, and the first id in
					// SUBFORMCOMPONENT, looked up in that field's referenced form, gives the
					// subform field.
					JSONObject actionConfigJson = workflow.getCustomProcessJson(actionEntity.getActionId());
					if (actionConfigJson.has("FIELDS")) 
					{
						Long componentId = Long.parseLong(actionConfigJson.getJSONArray("FIELDS").get(0).toString());
						ZCFormField field = form.getFormField(componentId);
						taskBuilderForm.setFormCompLinkName(field.getLabelName());
						
						if (actionConfigJson.has("SUBFORMCOMPONENT")) {
							componentId = Long.parseLong(actionConfigJson.getJSONArray("SUBFORMCOMPONENT").get(0).toString());
							ZCForm refForm =field.getRefForm();
							field = refForm.getFormField(componentId);
							taskBuilderForm.setSubFormCompLinkName(field.getLabelName());
						}	
					}
				}
				// The stored custom process type is passed instead of -1, so the event-based
				// lookup is not used when updating.
				saveCustomProcess(workflow, inputStr, taskBuilderForm, workflowid,actionEntity.getCustomProcessType());
			}
		
		}else if(( taskBuilderForm.getTaskType() == 7) && !workflow.isCustomEvent()){
			String templateName = taskBuilderForm.getEmailTemplateStr();
			if(!StringUtils.isEmpty(templateName) && !templateName.equals("-default-") && !templateName.equals("default2")){
				Long templateId= workflow.getForm().getTemplate(templateName).getTemplateId();
				taskBuilderForm.setEmailTemplate(templateId);
			}
		else if(!StringUtils.isEmpty(templateName) && (templateName.equals("default2"))){
			taskBuilderForm.setEmailTemplate(1L);
		
				}
		}else if(( taskBuilderForm.getTaskType() == 20 || taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType() == 22 )){
			// Same data access criteria handling as saveAction: the ID match default unless
			// isDataAccessCriteria is true, and nothing stored for a null, empty or "null" string.
			ZCForm DAform = app.getForm(Long.valueOf(Long.parseLong(request.getParameter("selectForm"))));
			taskBuilderForm.setDataAccessFormId(DAform.getFormId().toString());
			Long criteriaId = null;
			String updateRecCritVal = request.getParameter("updateRecCritOption");
			if(request.getParameter("isDataAccessCriteria") != null  )
			{
				boolean isDataAccessCrit = Boolean.parseBoolean(request.getParameter("isDataAccessCriteria"));
				String critStr = "((ID == input.ID))";
				if(isDataAccessCrit)
				{
					CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
					String dataAccessCritStr = request.getParameter("dataAccessCritMap");
					JSONObject dataAccessCritObj = new JSONObject(dataAccessCritStr);

					Map<String,Object> dataAccessCritMap = new HashMap<>();
					Iterator<String> keyItr = dataAccessCritObj.keys();
					while (keyItr.hasNext()) {
						String key = keyItr.next();
						dataAccessCritMap.put(key, dataAccessCritObj.get(key));
					}
					BeanUtils.populate(criteriaBuilderForm,dataAccessCritMap);
					critStr = criteriaBuilderForm.getCriteriaString();
				}
				if(!(critStr == null || critStr.equals("null") || "".equals(critStr)))
				{
					String formLinkName = DAform.getFormLinkName();
					FormBean frmBean = BeanCreationUtil.getAppBean(getSharedBy(), app).getFormBean(formLinkName );
					Map<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(critStr,frmBean);
					criteriaId = Long.parseLong(criteriaDetails.get("fileID")+"");
					taskBuilderForm.setDataAccessCriteriaId(criteriaId);
					if(updateRecCritVal != null)
						{
							taskBuilderForm.setUpdateRecCritOption(updateRecCritVal);
						}
				}
		}
		}
		PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
		// Data access tasks are bound to the selected form rather than the workflow's form
		if(taskBuilderForm.getTaskType() == 20 || taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType() == 22)
		{
			// selectForm is parsed again, and the update receives the target form instead of the
			// workflow's form.
			form = app.getForm(Long.valueOf(Long.parseLong(request.getParameter("selectForm"))));
			populationBean.updateWorkflowAction(workflow,form,taskBuilderForm,actionEntity.getActionId());
		}
		else
		{
			populationBean.updateWorkflowAction(workflow,form,taskBuilderForm,actionEntity.getActionId());
		}
		populationBean.updateWFModifiedByAndTime(workflow);
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		
		if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow())
		{
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(),true);
		}
		else if(workflow.isCustomEvent() || workflow.isFormEvent()){
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
		}
		
		// The response starts from the task JSON held by taskBuilderForm after the update and adds
		// display fields on top.
		JSONObject taskJson = taskBuilderForm.getTaskJson();
		taskJson.put("status", "success");
		// Display and action names are HTML-encoded in the response.
		taskJson.put("TASK_DISP_NAME",IAMEncoder.encodeHTML(taskBuilderForm.getName()));
		taskJson.put("WF_LINK_NAME", workflow.getLinkName());
		taskJson.put("TASK_NAME", IAMEncoder.encodeHTML(actionName));
		taskJson.put("TASK_DESC", Conversion.convertMapToJSON(ZohoCreatorUtil.getActionDescriptionMap(form,taskBuilderForm, null)));
		taskJson.put("SCRIPT", taskBuilderForm.getWorkflowString());
		taskJson.put("TASK_TYPE",taskBuilderForm.getWorkflowString());
		if(taskBuilderForm.getTaskType() == 17){
			// Only custom process actions report isConnectionReferenced.
			taskJson.put("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(), workflow.getLinkName()).isConnectionReferencesInActions(actionEntity.getLinkName()));
		}	
		out.print(taskJson);
	
		}
		catch(MismatchedTokenException mex){
	    	logger.log(Level.SEVERE,"MismatchedTokenException",mex);
	    	PopulateException pex = new PopulateException("genericError",mex.line);
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
	    }
		catch(PopulateException pex){
			logger.log(Level.SEVERE,"PopulateException",pex);
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		}	
		catch(NoViableAltException noe){
			logger.log(Level.SEVERE,"NoViableAltException",noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
		}
	    catch(RecognitionException rex){
	    	logger.log(Level.SEVERE,"RecognitionException",rex);
	    	PopulateException pex = new PopulateException("genericError",rex.line);
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
	    }
	    catch(RuntimeException re){
	    	logger.log(Level.SEVERE,"RuntimeException",re);
	    	PopulateException pex = new PopulateException("Error at "+re.getMessage());
			errTaskJSON.put("status","failure");
			errTaskJSON.put("errorMessage", pex.getMessage());
			errTaskJSON.put("lineNumber", pex.getLineNumber());
			return;
	    }
		catch(Exception ex)
		{	
			logger.log(Level.SEVERE,"Exception",ex);
		}
		finally
		{	
			// As in saveAction, only the parse and runtime error paths fill errTaskJSON; a plain
			// Exception is only logged and leaves the body empty.
			if (errTaskJSON.length() > 0) {
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				PrintWriter out = response.getWriter();
				out.print(errTaskJSON);
			}
		}
	}

	
	/**
	 * Points a custom process action at a saved function: reads the Custom_Workflow row for the
	 * posted function id and stores its FILE_ID with script type 100 on the form. The function id
	 * must have a row.
	 */
	public void saveCustomProcessFunction(TaskBuilderForm taskBuilderForm) throws DataAccessException {
		Long functionid = taskBuilderForm.getFunctionId();
		SelectQuery selQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		selQuery.addSelectColumn(new Column("Custom_Workflow","*"));
		selQuery.setCriteria(new Criteria(new Column("Custom_Workflow","FUNCTION_ID"),functionid,0));

		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Row groupRow = dobj.getRow("Custom_Workflow");
		Long fileID = (Long)groupRow.get("FILE_ID"); 
		taskBuilderForm.setScriptType(100);
		taskBuilderForm.setWorkflowId(fileID);
	}


	
	/**
	 * Sets SEQUENCE_NUMBER of the app's workflows to their 1-based position in the comma-separated
	 * workflowArray, so a,b,c gives 1, 2 and 3. Rows are read in one query and written in one
	 * update after the loop, so an exception for any posted name leaves every sequence number
	 * unchanged; errors are only logged and nothing is written to the response.
	 */
	public void reOrderWorkflows() {
		try{
			// workflowArray must be present, since split is called on it.
			List<String> workflows = Arrays.asList(request.getParameter("workflowArray").split(","));

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
			selectQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));
			selectQuery.addSelectColumn(new Column("App_Workflows","SEQUENCE_NUMBER"));
			selectQuery.addSelectColumn(new Column("App_Workflows","LINK_NAME"));
			Criteria cri = CDACriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"),app.getApplicationId(),0);
			// Only workflows of this app whose link names were posted are read.
			cri = cri.and(CDACriteria.get(Column.getColumn("App_Workflows", "LINK_NAME"),workflows.toArray(),8));
			selectQuery.setCriteria(cri);


			DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(selectQuery);
			// cnt is incremented before use, so positions start at 1.
			int cnt = 0;
			for (String linkname : workflows) {
				// Each posted name is found among the fetched rows, and a name posted twice keeps
				// the later position.
				Row appWorkflow = workflowDo.getRow("App_Workflows", CDACriteria.get(new Column("App_Workflows","LINK_NAME"), linkname,0));
				cnt++;
				appWorkflow.set("SEQUENCE_NUMBER", cnt);
				workflowDo.updateRow(appWorkflow);

			}
			ZohoCreatorUtil.getPersistence().update(workflowDo);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
	
	/**
	 * Sets SEQUENCE_NUMBER of each group of a workflow from the groupsObj JSON, which maps a group
	 * link name to its position, such as {"g1":2,"g2":1}. Every group name of the workflow must be
	 * a key there, since a missing key makes get throw and the single update is skipped.
	 * Afterwards it stamps modified-by and the package time; nothing is written to the response.
	 */
	public void updateGroupSeqNo() {
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCWorkflows workflow = app.getWorkflow(request.getParameter("workflowName"));
			List<String> groups = workflow.getGroupNames();
			JSONObject groupObj = new JSONObject(request.getParameter("groupsObj"));
			SelectQuery groupQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
			groupQuery.addSelectColumn(new Column(null,"*"));
			groupQuery.setCriteria(new Criteria(Column.getColumn("App_Workflow_Groups", "LINK_NAME"), groups.toArray(),8));

			DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(groupQuery);
			Iterator<Row> groupRows = workflowDo.getRows("App_Workflow_Groups");
			while (groupRows.hasNext()) {
				Row groupRow = groupRows.next();
				String groupName = (String)groupRow.get("LINK_NAME");
				// Values are read as text and parsed, so both 2 and "2" are accepted.
				groupRow.set("SEQUENCE_NUMBER", Integer.parseInt(groupObj.get(groupName)+""));
				workflowDo.updateRow(groupRow);		
			}
			ZohoCreatorUtil.getPersistence().update(workflowDo);
			
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.updateWFModifiedByAndTime(workflow);
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow())
			{
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(),true);
			}
			else if(workflow.isCustomEvent() || workflow.isFormEvent()){
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

    /**
     * Applies a drag of actions between two groups of a workflow: fromGroupObj and toGroupObj map
     * action link names to their new positions in each group. Actions of the source group missing
     * from fromGroupObj are moved to the target group with their toGroupObj position, and the rest
     * keep their group with their fromGroupObj position. The target group is then renumbered from
     * toGroupObj, and an emptied source group without criteria is deleted.
     */
    public void updateActionSeqNo() {
        try {
        	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCWorkflows workflow = app.getWorkflow(request.getParameter("workflowName"));
            String fromGroupName = request.getParameter("fromGroupName");
            JSONObject fromGroupObj = new JSONObject(request.getParameter("fromGroupObj"));
            // Both group names must exist in the workflow, since their ids are read at once.
            Long fromGroupId = workflow.getGroupEntity(fromGroupName).getGroupId();
            String toGroupName = request.getParameter("toGroupName");
            JSONObject toGroupObj = new JSONObject(request.getParameter("toGroupObj"));
            Long toGroupId = workflow.getGroupEntity(toGroupName).getGroupId();
            SelectQuery actionsQuery = (SelectQuery)new SelectQueryImpl((Table)new Table("App_Workflow_Actions"));
            actionsQuery.addSelectColumn(new Column((String)null, "*"));
            actionsQuery.setCriteria(new Criteria (Column.getColumn("App_Workflow_Actions","GROUP_ID"),fromGroupId, Criteria.EQUAL));
            DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(actionsQuery);
            Iterator<Row> actionRows = workflowDo.getRows("App_Workflow_Actions");
            while(actionRows.hasNext()){
                Row actionRow = actionRows.next();
                String actionName = (String)actionRow.get("LINK_NAME");
                // actions no longer listed in the source group have been moved to the target group
                boolean isMoved = !fromGroupObj.has(actionName);
                if(isMoved){                   
                    actionRow.set("GROUP_ID", toGroupId);
                }
                // With fromGroupObj {a:1} and toGroupObj {b:1, c:2}, source action c is moved and
                // gets 2 while a stays with 1; a source action absent from both objects makes get
                // throw and ends in the catch.
                String seqNo = isMoved ? toGroupObj.get(actionName).toString() : fromGroupObj.get(actionName).toString();
                actionRow.set("SEQUENCE_NUMBER", Integer.parseInt(seqNo));
                workflowDo.updateRow(actionRow);
            }
            // Source group changes, including moves, are committed before the emptied-group check
            // and the target renumbering.
            ZohoCreatorUtil.getPersistence().update(workflowDo);
            // An empty fromGroupObj means the source group lost all its actions; it is removed
            // only when CRITERIA_ID is null, so a group carrying a condition survives empty.
            if(fromGroupObj.length() == 0){
                SelectQuery groupQuery = (SelectQuery)new SelectQueryImpl((Table)new Table("App_Workflow_Groups"));
                groupQuery.addSelectColumn(new Column((String)null, "*"));
                groupQuery.setCriteria(new Criteria (Column.getColumn("App_Workflow_Groups","GROUP_ID"),fromGroupId, Criteria.EQUAL));
                DataObject wfGroupObj = ZohoCreatorUtil.getPersistence().get(groupQuery);                
                Row wfGroupRow = wfGroupObj.getRow("App_Workflow_Groups");
                Long criteriaId = (Long)wfGroupRow.get("CRITERIA_ID");
                if(criteriaId == null){
                    ZohoCreatorUtil.getPersistence().delete(wfGroupRow);
                }
            }  
            
            // The same query is reused for the target group; moved actions were already saved
            // there, so they are read back and renumbered with the others. Every action now in the
            // target group must be a key of toGroupObj.
            actionsQuery.setCriteria(new Criteria (Column.getColumn("App_Workflow_Actions","GROUP_ID"),toGroupId, Criteria.EQUAL));
            workflowDo = ZohoCreatorUtil.getPersistence().get(actionsQuery);
            actionRows = workflowDo.getRows("App_Workflow_Actions");
            while(actionRows.hasNext()){
                Row actionRow = actionRows.next();
                String actionName = (String)actionRow.get("LINK_NAME");                               
                String seqNo = toGroupObj.get(actionName).toString();                
                actionRow.set("SEQUENCE_NUMBER", Integer.parseInt(seqNo));
                workflowDo.updateRow(actionRow);
            }
            ZohoCreatorUtil.getPersistence().update(workflowDo);
            PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
            populationBean.updateWFModifiedByAndTime(workflow);
            if (workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow())
			{
			  AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
			} 
			else if (workflow.isCustomEvent() || workflow.isFormEvent())
		    {
			  AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
    		}
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
        
    
    	
	/**
	 * Pushes what the action dialogs need independent of one action: notification connections,
	 * admin email verification state, every view and report, push notification views, form field
	 * lists when a form is given, and maps of the app's pages and forms. With a null form, as for
	 * custom event workflows, empty field structures are pushed instead and
	 * loadCustomProcessParams is skipped.
	 */
	private void loadActionDetails(ZCApplication app, ZCForm form, int eventType) throws Exception {
		
		ZCConnections zcConnections = null;
		// Accounts flagged by isC6Account read connections scoped to this app, others the
		// account-wide ones; only those for the notification service are pushed as smsConnections.
		if (SpaceUtil.isC6Account()) {
			zcConnections = ZCConnections.getInstance(app.getApplicationId());
		} else {
			zcConnections = ZCConnections.getInstance();	// No I18N
		}
		addToValueStack("smsConnections", zcConnections.fetchByContext(IntegrationContext.TaskService.NOTIFICATION_SERVICE));
		MetaManagerBeanImpl.getInstance();
		String appAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		addToValueStack("isAdminEmailVerified", CreatorIAMUtil.isEmailConfirmed(appAdminEmail)); // No I18N
		// isAdminUser compares the login user's zuid with the owner's zuid as strings.
		addToValueStack("isAdminUser", AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
		addToValueStack("appAdminEmail",appAdminEmail);
		ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
		addToValueStack("isEmailVerifyAllowed",zohoCreatorBean.isEmailVerificationEnabled()); //no i18n

		// views lists every view and report of the app, whatever the form.
		List<Map<String, String>> viewsList = new ArrayList<Map<String, String>>();
		Iterator<Page_Component> pageComponentIterator = app.getViewsAndReportsPageComps().iterator();
		while (pageComponentIterator.hasNext()) {
			Page_Component pageComponent = pageComponentIterator.next();
			Map<String, String> views = new HashMap<String, String>();
			views.put("linkName", pageComponent.getComponentName()); // No i18n
			views.put("dispName", IAMEncoder.encodeHTML(pageComponent.getDisplayName())); // No I18N
			// Each entry is labelled view or report by asking the app's component details whether
			// its page component is a view.
			views.put("type", app.getAppComponentsDetails().isView(pageComponent.getPageComponentId()) ? "view" : "report"); // No i18n
			viewsList.add(views);
		}
		addToValueStack("views", viewsList);

		// pushNotificationDetails pushes a separate Views map scoped to the form, or to the app
		// when form is null.
		pushNotificationDetails(app, form);
		if (form != null) {
			addToValueStack("ZCFORM", form); //No I18n
			addToValueStack("FORMFIELDS", ZohoCreatorUtil.getWorkflowFields(form));// No  I18N
			addToValueStack("RelatedFormFields",WorkflowUtil.getRelatedfields(form));// No  I18N
			addToValueStack("subforms", getSubforms(form));// No I18N
			addToValueStack("wfFormFields", Conversion.toList(ZohoCreatorUtil.getFormFieldsForWorkflow(form)));// No I18N
			addToValueStack("setFieldTaskfields", Conversion.toList( ZohoCreatorUtil.getFormFieldsForSetTask(form)));// No I18N
			addToValueStack("formFieldsConfig", getFormFieldsConfig(form));//No I18N
			addToValueStack("verifiedEmails", new JSONArray(ZohoCreatorUtil.getVerifiedEmailAdresses()));
			addToValueStack("newformfields", WorkflowUtil.getEventsFields(form, 0));//No I18N
			addToValueStack("usersFields", WorkflowUtil.getUsersFields(form));//No I18N
			// loadCustomProcessParams needs a form, so it runs only in this branch.
			loadCustomProcessParams(form, eventType);
		} else {
			addToValueStack("FORMFIELDS", new JSONArray());// No I18N
			addToValueStack("RelatedFormFields",new JSONObject());// No I18N
			addToValueStack("verifiedEmails", new JSONArray(ZohoCreatorUtil.getVerifiedEmailAdresses()));
			addToValueStack("existCustomProcess", new JSONObject());//No I18N
		}
		// pages maps page component names to encoded display names.
		Map<String, String> pages = new HashMap<String, String>();// No  I18N
		List<ZCPages> pageEnts = app.getZCPageEntitiesList();
		for (int i= 0 ; i < pageEnts.size() ; i++) {
			ZCPages pageEnt = pageEnts.get(i);
			Page_Component comp = (Page_Component)pageEnt.getZcpagesIdBean();
			pages.put(comp.getComponentName(), IAMEncoder.encodeHTML(comp.getDisplayName()));// No  I18N
		}
		addToValueStack("pages", pages);// No I18N
		
		Map<String, String> forms = new HashMap<String, String>();// No  I18N
		List<Form> formEnts = app.getFormEntitiesList();
		for (int i= 0 ; i < formEnts.size() ; i++) {
			Form formEnt = formEnts.get(i);
			Page_Component comp = (Page_Component)formEnt.getFormIdBean();
			forms.put(comp.getComponentName(), IAMEncoder.encodeHTML(comp.getDisplayName()));// No  I18N
		}
		// allForms comes from getForms, which leaves out stateless forms, while forms maps every
		// form's link name to its encoded display name.
		addToValueStack("allForms", Conversion.toList(getForms(app)));// no I18N
		addToValueStack("forms", forms);// No I18N
	}

	
	/**
	 * Lists the app's forms except stateless ones as JSON objects with link name, encoded display
	 * name, form id and isThirdPartyFrm; each form entity is reloaded as a ZCForm to read these
	 * values.
	 */
	public static JSONArray getForms(ZCApplication app) throws Exception {

		JSONArray formsList = new JSONArray();
		Iterator<Form> formsItr = app.getFormEntitiesList().iterator();
		while (formsItr.hasNext()) {
			Form eachForm = formsItr.next();
			ZCForm form = app.getForm(eachForm.getFormId());
			if (form.isStatelessForm()) {
				continue;
			}
			JSONObject formObject = new JSONObject();
			formObject.put("linkName", form.getLinkName());	//no I18N
			formObject.put("displayName", IAMEncoder.encodeHTML(form.getDisplayName())); //No I18N
			formObject.put("formId", form.getFormId());	//no I18N
			formObject.put("isThirdPartyFrm", form.isThirdpartyForm());
			formsList.put(formObject);
		}
		return formsList;
	}

	/**
	 * Pushes the custom process editor's data for a form: the app link name, a function id to name
	 * map and the adjusted event type. For event types 8 and 9 it also pushes the app, the form,
	 * the sharer and a map of every app the sharer may edit, id to encoded name.
	 */
	private void loadCustomProcessParams(ZCForm form, int currentWfEventType) throws Exception {

		ZCApplication app = form.getApplication();
		// getAppFunctions returns JSON, converted here to a map for the view.
		Map<String, Object> functionIdVsName = Conversion.jsonToMap(getAppFunctions(app));
		addToValueStack("appLinkName", app.getApplicationLinkName()); // No I18N
 		addToValueStack("funcIdVsName", functionIdVsName);// No I18N
 		addToValueStack("eventType", currentWfEventType);//No I18N
		if (currentWfEventType == 9 || currentWfEventType == 8) {
			Map<Object, Object> appDetails = new HashMap<Object, Object>();
			Iterator<WebApplication> apps = PopulationUtil.getAllEditableApps(getSharedBy(), app);
			while (apps.hasNext()) {
				WebApplication application = apps.next();
				appDetails.put(application.getApplicationId(), IAMEncoder.encodeHTML(application.getApplicationName()));// No I18N
			}
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCFORM", form);
			addToValueStack("ZCAPPDETAILSLIST", appDetails);
			addToValueStack("SHARRDBY", getSharedBy());
		}
	}

	/**
	 * Maps each function id of the app, as a string, to its function name; an error stops the walk
	 * and returns the entries gathered so far.
	 */
	private JSONObject getAppFunctions(ZCApplication app) {

		JSONObject funcIdVsName = new JSONObject();
		try {
			Iterator<Application_Functions> appFuncs =  app.getAppWorkflowDetails().getFunctions();
	
			while (appFuncs.hasNext()) {
				Application_Functions func = appFuncs.next();
				Custom_Workflow customWf = func.getFunctionIdBean();
				funcIdVsName.put("" + customWf.getFunctionId(), customWf.getFunctionName());	//No i18N
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return funcIdVsName;
	} 

	/**
	 * Maps a script type code back to the script name used as the second part of eventVsScriptType
	 * keys: 1, 12 and 15 give onvalidate, 2, 13 and 16 onsuccess, 3 and 14 onload, 10 onupdate, 11
	 * onuserinput, and any other code an empty string.
	 */
	private String getScriptTypeString(int scriptType) throws JSONException {

		String scriptTypeStr = "";
		switch(scriptType) {
			case 1:
			case 12:
			case 15:
				scriptTypeStr = "onvalidate";//No I18N
				break;
			case 2:
			case 13:
			case 16:
				scriptTypeStr = "onsuccess";//No I18N
				break;
			case 3:
			case 14:
				scriptTypeStr = "onload";	//No I18N
				break;
			case 10:
				scriptTypeStr = "onupdate";	//No I18N
				break;
			case 11:
				scriptTypeStr = "onuserinput";	//No I18N
				break;
			default:
                break;
		}
		return scriptTypeStr;
	}
	

	
	/**
	 * Returns the form's user input fields, script name to display name in the order the form
	 * returns them, leaving out the listed component types; an error returns the fields gathered
	 * so far.
	 */
	private Map<String, String> getRestrictedFormFields(ZCForm form) {
		
		// These component type numbers are excluded from the query; among the rest only user input
		// fields are kept.
		List<Integer> excludeFields = new ArrayList<Integer>();
		excludeFields.add(14);
		excludeFields.add(20);
		excludeFields.add(137);
		excludeFields.add(138);
		excludeFields.add(36);
		excludeFields.add(18);
		excludeFields.add(35);
		excludeFields.add(15);
		excludeFields.add(13);
		excludeFields.add(9);
		excludeFields.add(12);
		excludeFields.add(29);
		excludeFields.add(30);
		excludeFields.add(32);
		Map<String, String> formFields = new LinkedHashMap<String, String>();// No  I18N
		try{
			Iterator<ZCFormField> fields = form.getFormFields(Form_Component.componentTypeNotIn(excludeFields));
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				if(field.isUserInputField()){
					formFields.put(field.getDelugeName(), field.getDisplayName());
				}
			}
		}catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return formFields;
	}
	
	/**
	 * Same as getRestrictedFormFields without any component type exclusion: every user input
	 * field, script name to display name, in form order.
	 */
	private Map<String, String> getFormFields(ZCForm form) {
		Map<String, String> formFields = new LinkedHashMap<String, String>();// No  I18N
		try{
			Iterator<ZCFormField> fields = form.getFormFields();
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				if(field.isUserInputField()){
					formFields.put(field.getDelugeName(), field.getDisplayName());
				}
			}
		}catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return formFields;
	}
	
	/**
	 * Maps label name to HTML-encoded display name for fields, sorted by name, whose sequence
	 * number is positive or -10 and which are not SCRIPT components; an empty display name falls
	 * back to the label name.
	 */
	private Map<String, String> getFormFieldsConfig(ZCForm form) {
		Map<String, String> formFields = new LinkedHashMap<String, String>();
		try{
			// An empty list passed to componentTypeNotIn excludes no component type.
			List<Integer> excludeFields = new ArrayList<Integer>();
			Iterator<ZCFormField> fields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				int seqNo = field.getSequenceNumber();							   
				if((seqNo > 0 || seqNo == -10) && (!field.getComponentType().equals(ZCFormField.ComponentType.SCRIPT))){
					String dispName =field.getDisplayName().equals("")?field.getLabelName():field.getDisplayName() ;
					String linkName =field.getLabelName();
					formFields.put(linkName, IAMEncoder.encodeHTML(dispName));// NO I18N
				}
			}
		}catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return formFields;
	}
	
	/**
	 * Maps each subform field's label name to its encoded display name in the order returned; an
	 * error gives an empty or partial map.
	 */
	private Map<String,String> getSubforms(ZCForm form) {
		Map<String,String> AllSubForm = new LinkedHashMap<String,String>();	//	No Int18N
		try {
			List<ZCFormField> fields = form.getSubformFields();
			fields.forEach(field -> AllSubForm.put(field.getLabelName(), IAMEncoder.encodeHTML(field.getDisplayName()))); //  No I18N
		} catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return AllSubForm;
	}
	
	/**
	 * Splits a form's data fields that have a value in valueMap into mandatoryFields and
	 * otherFields, each keyed by label name. Only fields with a positive or -10 sequence number
	 * that are not integration, subform or system fields are considered, and fields without a
	 * value are left out.
	 */
	private Map getDataAccessMap(ZCForm form, Map<String,Object> valueMap) throws Exception{
		Map<String,HashMap> dataAccessMap=new HashMap<String,HashMap>();
		HashMap<String,Map> mandatoryFieldMap=new HashMap<String,Map>();
		HashMap<String,Map> otherFieldMap=new HashMap<String,Map>();
		Iterator<ZCFormField> formFields=form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			int seqNo = field.getSequenceNumber();							   
			if((seqNo > 0 || seqNo == -10) && !field.isIntegrationField() && !field.isSubForm() && !field.isSystemField()) {
				boolean isMandatory=field.isMandatory();
				JSONObject formField=new JSONObject();
				formField.put("dispName",IAMEncoder.encodeHTML(field.getDisplayName()));
				formField.put("linkName",field.getLabelName());
				formField.put("fctype",field.getComponentType().getIntValue());
				formField.put("compId",field.getFormComponentId());
				formField.put("isMandatory",field.isMandatory());
                int compType=field.getComponentType().getIntValue();
                // The type tag is date for component type 10, datetime for 22, then autonumber,
                // composite or default from the field's flags.
                formField.put("type",compType== 10 ? "date" : compType==22? "datetime" : field.isAutoNumberField() ? "autonumber" : field.isCompositeField() ? "composite" : "default");
				Map<Object,String> optionsMap=field.getOptions();
				// Component types 29 and 12 also carry their options as a JSON string.
				if(compType==29||compType==12)	 {
		            formField.put("optionsList",new JSONObject(optionsMap).toString());
		        }
				// Values are first looked up by the field's component id as a string.
				Object fieldValue=valueMap.get(field.getFormComponentId().toString());
				JSONArray compositeFieldsList=new JSONArray();
				// Composite fields list their sub-fields with visibility type 1, skipping
				// longitude and latitude columns; compFields holds every listed sub-field up to
				// that point, valued or not.
				if(field.isCompositeField()) {
				compositeFieldsList=new JSONArray();
				Iterator<Form_Component_Group> groupFields=field.getFormComponentEntity().getChildEntities("Form_Component_Group",new String[]{"FORM_COMPONENT_ID"});
				while(groupFields.hasNext()) {
					JSONObject compFields=new JSONObject();
					Form_Component_Group groupField=groupFields.next();
					Form_Component component=form.getFormComponentEntity(groupField.getGroupedFormComponentId());
					int dataType=component.getVisibilityType();		
					if(component.getVisibilityType() != 1 || "longitude".equals(component.getColumnName()) || "latitude".equals(component.getColumnName())) {
						continue;
					}
					// A sub-field's value is looked up by its own id, then its label name, and
					// replaces the composite field's value for the check below.
					fieldValue=valueMap.get(component.getFormComponentId().toString());
                    if(fieldValue == null){
                        fieldValue= valueMap.get(component.getLabelName());   
                    }   
					compFields.put("compLabelName",component.getLabelName());
					compFields.put("compDispName",IAMEncoder.encodeHTML(component.getDisplayName()));
					compFields.put("compFormCompId",component.getFormComponentId());
					compFields.put("compFieldValue",fieldValue);
					compFields.put("compType","compositeSubField");
					compositeFieldsList.put(compFields);
					// each sub-field with a value refreshes the composite field's entry
					if(fieldValue!=null) {
						formField.put("compFields",compositeFieldsList);
						if(isMandatory) {
						mandatoryFieldMap.put(field.getLabelName(),Conversion.jsonToMap(formField));
						}else {
							otherFieldMap.put(field.getLabelName(),Conversion.jsonToMap(formField));
						}
					}
					}
				}else {
                    // Plain fields fall back to the label name when no value is keyed by id.
                    if(fieldValue == null){
                        fieldValue= valueMap.get(field.getLabelName());   
                    }  
                    formField.put("fieldValue",fieldValue);
					// A field still without a value is added to neither map.
					if(fieldValue!=null) {
						if(isMandatory) {
						mandatoryFieldMap.put(field.getLabelName(),Conversion.jsonToMap(formField));	
						}else {
							otherFieldMap.put(field.getLabelName(),Conversion.jsonToMap(formField));
						}
					}
				}
			}
		}
		dataAccessMap.put("mandatoryFields", mandatoryFieldMap);
		dataAccessMap.put("otherFields", otherFieldMap);
		return dataAccessMap;
	}

	
	
	/**
	 * Pushes Views, a map of view component name to encoded display name: the views and reports of
	 * the given form, or of the whole app when form is null. Errors are logged and leave Views
	 * unset.
	 */
	private void pushNotificationDetails(ZCApplication app, ZCForm form) {
		List<Map<String,String>> separateUsers = new ArrayList<Map<String,String>>(); 
		try{
			Collection<Page_Component> views=null;
			if (form!=null){
				views = app.getViewsAndReports(form.getFormId());
			}else{
				views = app.getViewsAndReportsPageComps();
			}
			
			Map<String,String> viewsMap=new HashMap<String,String>();
			views.forEach(view-> viewsMap.put(view.getComponentName(), IAMEncoder.encodeHTML(view.getDisplayName())));
			addToValueStack("Views", viewsMap);
		}catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
	} 

	/**
	 * Compiles the criteria built from the posted fields against the workflow's form, stores it as
	 * the group's CRITERIA_ID, deletes the previous criteria file and writes JSON. A non-empty
	 * criteria answers status success with the stored criteria regenerated as text; an empty one
	 * answers {}; parse and other errors answer status error with errorMsg. The finally block
	 * writes even after the migration guard returns, giving {}.
	 */
	public void saveCriteria() throws Exception{
		JSONObject statusMsg = new JSONObject();
		try{
			ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCWorkflows workflow = app.getWorkflow(request.getParameter("workflowName"));
			if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot save criteria, because form workflow 5.1 migration is in progress.");
				return;
			}
			// An unmigrated date schedule is migrated before the group is changed.
			if(workflow.isDateWorkflow() && !workflow.isScheduleMigrated()) {
				WorkflowMigration wfm = new WorkflowMigration("" + getSharedByZUID(), app.getApplicationLinkName());
				wfm.migrateScheduleExecution(workflow);
			}
			// groupName must name a group of this workflow.
			App_Workflow_Groups groupEnt = workflow.getGroupEntity(request.getParameter("groupName"));
			Long groupId = groupEnt.getGroupId();

			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();

			BeanPredicate liveVariablePredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					App_Workflow_Actions.typeEqual(14),
					App_Workflow_Actions.groupIdEqual(groupId)
			});

			// Scans the group's set field value actions (type 14) for any name from
			// WorkflowUtil.liveVariables in their config text; both loops stop at the first match.
			Iterator<App_Workflow_Actions> actionsIterator = workflow.getActions(liveVariablePredicate);
			boolean hasLiveVariable = false;
			while (actionsIterator.hasNext() && !hasLiveVariable){
				App_Workflow_Actions action = actionsIterator.next();
				if(action.getConfig() != null){
					Iterator<String> liveVariablesItr = WorkflowUtil.liveVariables.iterator();
					while(liveVariablesItr.hasNext() && !hasLiveVariable){
						// contains is a plain substring test, so a live variable name appearing
						// anywhere in the config counts.
						hasLiveVariable = action.getConfig().contains(liveVariablesItr.next());
					}
				}
			}

			ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedBy(), app);
			FormBean formBean = appBean.getFormBean(workflow.getFormName());

			// Compilation runs before the group row is read, so a parse error stops here and the
			// group keeps its old criteria.
			Map<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, formBean);
			Long criteriaFileId = (Long)criteriaDetails.get("fileID");

			SelectQuery groupQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
			groupQuery.addSelectColumn(new Column(null, "*"));
			groupQuery.setCriteria(new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),groupId, 0));

			DataObject dobj = ZohoCreatorUtil.getPersistence().get(groupQuery);
			Row groupRow = dobj.getRow("App_Workflow_Groups");
			Long oldCritFileId = (Long)groupRow.get("CRITERIA_ID");
			groupRow.set("CRITERIA_ID",criteriaFileId);

			// HAS_LIVE_VARIABLE takes the criteria's own flag only when no action in the group
			// already uses a live variable; otherwise the stored value is left as it was.
			if(criteriaDetails.containsKey("hasLiveVariable") && !hasLiveVariable){
				groupRow.set("HAS_LIVE_VARIABLE", criteriaDetails.get("hasLiveVariable"));
			}

			dobj.updateRow(groupRow);
			ZohoCreatorUtil.getPersistence().update(dobj);
			// The old criteria file is deleted only after the new id has been saved on the group.
			if(oldCritFileId != null){
				PopulationUtil.deleteWorkflowFiles(Arrays.asList(new Long[] {oldCritFileId}), true);
			}

			if(criteria!=null && !criteria.isEmpty()){
				statusMsg.put("status", "success");
				statusMsg.put("criteriaString", FilePopulationUtil.generateScript(criteriaFileId, getSharedByZUID(),app.getApplicationId()));
			}
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.updateWFModifiedByAndTime(workflow);
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
			}
			else if(workflow.isCustomEvent()||workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
			}
		}
		catch (org.antlr.runtime.NoViableAltException noe){
			// Each parser exception is mapped to the generic message for its line; these
			// subclasses are caught before RecognitionException, as Java requires.
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch (org.antlr.runtime.MismatchedTokenException mex){
			logger.log(Level.SEVERE, "MismatchedTokenException", mex);
			PopulateException pex = new PopulateException("genericError",mex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(com.zoho.workengine.parser.exception.PopulateException pex){
			logger.log(Level.SEVERE, "PopulateException", pex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(org.antlr.runtime.RecognitionException rex){
			logger.log(Level.SEVERE, "RecognitionException", rex);
			PopulateException pex = new PopulateException("genericError",rex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch (RuntimeException re){
			logger.log(Level.SEVERE, "RuntimeException", re);
			PopulateException pex = new PopulateException("Error at " +re.getMessage());
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", ex.getMessage());
		}
		finally {
			// The finally block always writes statusMsg, including after an early return.
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(statusMsg);
		}
	}


	/**
	 * Builds a criteria string from the posted criteria builder fields without compiling or
	 * storing it, and writes it as criteriaStr with status success.
	 */
	public void getCriteriaString()throws IllegalAccessException, InvocationTargetException, JSONException, IOException{
		CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
		BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
		String criteria = criteriaBuilderForm.getCriteriaString();
		JSONObject respObj = new JSONObject();
		respObj.put("status", "success");
		respObj.put("criteriaStr", criteria);
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding("UTF-8");
		out.print(respObj);
	}


	/**
	 * Prepares the criteria builder for a form: pushes its id, whether related fields are skipped,
	 * and the given criteria with each " ZC_AND " turned into " && ", so a ZC_AND b becomes a &&
	 * b. Errors are logged and success is still returned.
	 */
	public String loadCriteriaBuilder(){
		try{
			ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String formLinkName = request.getParameter("formlinkname");
			// An absent skipRelatedFields means true; otherwise only true, in any case, keeps it
			// true.
			boolean skipRelatedFields = request.getParameter("skipRelatedFields") == null ? true : Boolean.parseBoolean(request.getParameter("skipRelatedFields"));
			ZCForm form = app.getForm(formLinkName);
			Long formId = form.getFormId();
			addToValueStack("formID",formId);
			addToValueStack("skipRelatedFields", Boolean.valueOf(skipRelatedFields));
			String criteriaStr = request.getParameter("criteria");
			if(criteriaStr != null && !criteriaStr.isEmpty()){
				criteriaStr = criteriaStr.replace(" ZC_AND ", " && ");
				addToValueStack("criteria", criteriaStr);
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return "success";
	}

	/**
	 * Builds a criteria string from the posted fields and checks it against the form through the
	 * tree walker without storing it; a valid criteria answers status success with the string,
	 * while parse, populate, runtime or other errors answer status error with a message.
	 */
	public void validateCriteria() throws Exception{
		JSONObject statusMsg = new JSONObject();
		String formLinkName = request.getParameter("formLinkName");
		try{
		    ZCApplication app = getAppInstance();
			ZCForm form = app.getForm(formLinkName);
			ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedByZUID() + "", app.getApplicationLinkName());
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();
			// The tree walker is created for the sharer's id and app bean; any exception from
			// validateCriteria is translated by the catches below.
			TreeWalker treeWalker = TreeWalker.getInstance(getSharedByZUID(),appBean);
			treeWalker.validateCriteria(criteria,app.getApplicationId(),form.getFormId());
			statusMsg.put("status", "success");
			statusMsg.put("criteriaString",criteria);

		}
		catch (NoViableAltException noe){
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch (MismatchedTokenException mex){
			logger.log(Level.SEVERE, "MismatchedTokenException", mex);
			PopulateException pex = new PopulateException("genericError",mex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(PopulateException pex){
			logger.log(Level.SEVERE, "PopulateException", pex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(RecognitionException rex){
			logger.log(Level.SEVERE, "RecognitionException", rex);
			PopulateException pex = new PopulateException("genericError",rex.line);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch (RuntimeException re){
			logger.log(Level.SEVERE, "RuntimeException", re);
			PopulateException pex = new PopulateException("Error at " +re.getMessage());
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", pex.getExceptionMessage());
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Exception", ex);
			statusMsg.put("status", "error");
			statusMsg.put("errorMsg", ex.getMessage());
		}
		// Written after the try, so success and every caught error reach the response.
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(statusMsg);
	}


	/**
	 * Removes the criteria of a workflow group. A group without actions is deleted outright, its
	 * criteria file rows first; a group with actions keeps them, gets CRITERIA_ID null and
	 * HAS_LIVE_VARIABLE recomputed from its set field value actions, and its old criteria file is
	 * deleted. Nothing is written to the response.
	 */
	public void deleteCriteria(){
		try{
			ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String wfName = request.getParameter("workflowName");
			String groupName = request.getParameter("groupName");
			ZCWorkflows workflow = app.getWorkflow(wfName);
			if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot delete criteria, because form workflow 5.1 migration is in progress.");
				return;
			}
			App_Workflow_Groups groupEnt = workflow.getGroupEntity(groupName);
			Long groupId = groupEnt.getGroupId();

			BeanPredicate liveVariablePredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					App_Workflow_Actions.typeEqual(14),
					App_Workflow_Actions.groupIdEqual(groupId)
			});

			Iterator<App_Workflow_Actions> actionsIterator = workflow.getActions(liveVariablePredicate);
			boolean hasLiveVariable = false;
			while (actionsIterator.hasNext() && !hasLiveVariable){
				App_Workflow_Actions action = actionsIterator.next();
				if(action.getConfig() != null){
					Iterator<String> liveVariablesItr = WorkflowUtil.liveVariables.iterator();
					while(liveVariablesItr.hasNext() && !hasLiveVariable){
						hasLiveVariable = action.getConfig().contains(liveVariablesItr.next());
					}
				}
			}
			// For an empty group, Workflow_Files rows whose WORKFLOW_ID is the criteria id are
			// deleted before the group row.
			if(!workflow.getActions(groupId).hasNext()) {
				Long criteriaId = groupEnt.getCriteriaId();
				if(criteriaId != null) {
					Criteria delCriteria = new Criteria(Column.getColumn("Workflow_Files", "WORKFLOW_ID"), criteriaId,
							0);
					ZohoCreatorUtil.getPersistence().delete(delCriteria);
				}
				Criteria delGroupcriteria = new Criteria(Column.getColumn("App_Workflow_Groups", "GROUP_ID"),groupId,
						0);
				ZohoCreatorUtil.getPersistence().delete(delGroupcriteria);
			} else {
				// This branch reads and updates through the lite persistence.
				SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Groups"));
				query.addSelectColumn(new Column(null, "*"));
				query.setCriteria(new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),groupId, 0));

				DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
				Row groupRow = dobj.getRow("App_Workflow_Groups");
				Long criteriaFileId = (Long)groupRow.get("CRITERIA_ID");
				groupRow.set("CRITERIA_ID",null);
				groupRow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
				dobj.updateRow(groupRow);
				ZohoCreatorUtil.getPersistenceLite().update(dobj);
				// The file is deleted by the id read before CRITERIA_ID was cleared.
				PopulationUtil.deleteWorkflowFiles(Arrays.asList(new Long[] {criteriaFileId}), true);
			}
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			populationBean.updateWFModifiedByAndTime(workflow);
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
			}
			else if(workflow.isCustomEvent()||workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}


	/**
	 * Replaces the criteria of the report custom action bound to a workflow: finds the
	 * View_Function row for the workflow id, removes its existing criteria, file-based under the
	 * new population mode or expression-based otherwise, and, when criteriaStr is non-empty,
	 * compiles and saves the new one the same way. Without a View_Function row nothing happens.
	 */
	public void updateCustomActionCriteria(ZCApplication app,Long worklflowID,String criteriaStr,ApplicationBean appBean,FormBean formBean)throws Exception {
		Boolean isNewPopulation = BusinessUtil.isNewPopulation();
		SelectQuery functionQuery = new SelectQueryImpl(new Table("View_Function"));
		functionQuery.addSelectColumn(new Column(null, "*"));
		Criteria functionCri = new Criteria(new Column("View_Function", "APP_WORKFLOW_ID"),worklflowID, 0);
		functionQuery.setCriteria(functionCri);
		DataObject funcobj = ZohoCreatorUtil.getPersistence().get(functionQuery);

		Row functionRow = funcobj.getRow("View_Function");
		if(functionRow != null){
			Long viewID = (Long) functionRow.get("VIEW_ID");
			Long functionID = (Long)functionRow.get("FUNCTION_ID");
			Long critFileID = null;
			if(isNewPopulation) {
				SelectQuery CriteriaQuery = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
				CriteriaQuery.addSelectColumn(new Column(null, "*"));
				Criteria crit = new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"),functionID, 0);
				CriteriaQuery.setCriteria(crit);
				funcobj = ZohoCreatorUtil.getPersistence().get(CriteriaQuery);
				Row critRow =  funcobj.getRow("CustomAction_Criteria_Workflow");
				if(critRow != null){
					critFileID = (Long)critRow.get("FILE_ID");
					// The criteria row is deleted before its file is removed from storage.
					PopulationUtil.getPersistence().delete(crit);
					if(critFileID != null){
						FilePopulation.deleteFromZFS(appBean.getOwnerZUID() + "", critFileID, false);
					}
				}
			} else {
				SelectQuery CriteriaQuery = new SelectQueryImpl(new Table("CustomAction_Criteria"));
				CriteriaQuery.addSelectColumn(new Column(null, "*"));
				Criteria crit = new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"),functionID, 0);
				CriteriaQuery.setCriteria(crit);
				funcobj = ZohoCreatorUtil.getPersistence().get(CriteriaQuery);
				Row critRow =  funcobj.getRow("CustomAction_Criteria");
				if(critRow != null){
					critFileID =(Long)critRow.get("CRITERIA_EXPRESSION_ID");
					ZohoCreatorUtil.getPersistence().delete(crit);
					if(critFileID != null){
						WorkEngineUtil.deleteExpression(critFileID);
					}
				}
			}

			// An empty or null criteriaStr leaves the action without criteria after the removal
			// above.
			if(criteriaStr != null && !criteriaStr.isEmpty()){
				ZCView view = app.getView(viewID);
				ViewBean viewBean = new ViewBean();
				viewBean.setViewID(view.getViewId());
				viewBean.setSubViewID(view.getSubViewId());
				viewBean.setAppBean(appBean);
				viewBean.setFormBean(formBean);
				View viewObj = new View(viewBean);
				HashMap<String, Object> criteriaDetails = null;
				// The criteria is compiled with the fixed argument 27, added to the view object by
				// population mode, and written by commitToDB.
				criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteriaStr, (DelugeFormBean)formBean, 27);
				if(isNewPopulation) {
					viewObj.addToCustomActionCriteriaToFile(criteriaDetails, functionRow);
				} else {
					viewObj.addToViewCustomActionCriteria(criteriaDetails,functionRow);
				}
				viewObj.commitToDB();
			}
		}
	}

	/**
	 * Prepares the schedule editor: pushes the app's forms and, for a non-zero eventId, the stored
	 * schedule's settings, with date fields and offsets for form schedules or time, date and
	 * calendar repeat for custom schedules. eventId 0 opens a new schedule with edit false. Errors
	 * are logged and return null instead of a result name.
	 */
	public String getScheduleConfig() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			// eventId must be present and numeric.
			Long eventId=Long.parseLong(request.getParameter("eventId").toString());
			List<Form> forms = app.getFormEntitiesList();
			addToValueStack("FORM",forms);
			if(eventId!=0) {
				ZCSchedule event = app.getSchedule(eventId);
				String eventType=event.getScheduleTypeString();
				String repeatConf = "NONE";
				if(eventType=="FORMSCHEDULE") {
					ZC_Form_Event zcFormEvent = event.getFormEvent();
					ZCForm form = app.getForm(zcFormEvent.getFormId()); 
					addToValueStack("formLinkName", form.getFormLinkName());
					addToValueStack("dateFields", Conversion.toList(getDateFields(form.getFormId())));
					addToValueStack("formDisplayName",form.getDisplayName());
					ZC_Data_Event dataEvent = zcFormEvent.getDeventIdBean();
					Long startDateField = dataEvent.getStartDate();
					ZC_Scheduler_CDate startDate = event.getDateEntity(startDateField);
					addToValueStack("startField", form.getFormComponentLabelName(startDate.getDate()));
					addToValueStack("startFieldDispName", form.getFormComponentDisplayName(startDate.getDate()));
					addToValueStack("sLapseType", getLapseTypeString(startDate.getLapseType()));
					// A lapse type of 0 means no offset, so count and unit are pushed only
					// otherwise; getLapseCntUnit turns 14:days into 2 and Weeks.
					if(startDate.getLapseType() != 0) {
						addToValueStack("sLapseCnt", getLapseCntUnit(startDate.getLapseTimeStr(),"cnt"));
						addToValueStack("sLapseUnit", getLapseCntUnit(startDate.getLapseTimeStr(),"unit"));
					}
					ZC_Scheduler_Comp_Const compConst = event.getScheduleCompConstantEntity();
					// repeatFrequency starts as NONE and becomes the client value of the
					// schedule's component constant.
					repeatConf = ZCScheduleCompHandler.getClientValue(compConst.getConstant()).toString();
					Long endDateField = dataEvent.getEndDate();
					if(endDateField!=null) {
						ZC_Scheduler_CDate endDate = event.getDateEntity(endDateField);
						addToValueStack("endField", form.getFormComponentLabelName(endDate.getDate()));
						addToValueStack("endFieldDispName", form.getFormComponentDisplayName(endDate.getDate()));
						addToValueStack("eLapseType", getLapseTypeString(endDate.getLapseType()));
						if(endDate.getLapseType() != 0) {
							addToValueStack("eLapseCnt", getLapseCntUnit(endDate.getLapseTimeStr(),"cnt"));
							addToValueStack("eLapseUnit", getLapseCntUnit(endDate.getLapseTimeStr(),"unit"));
						}
					}
					// scheduleTime is the start date entity's time.
					addToValueStack("scheduleTime", startDate.getTime());
				}
				else if(eventType=="CUSTOMSCHEDULE") {
					// Custom schedules split their scheduled instant into HH:mm:ss and dd-MM-yyyy,
					// formatted in the JVM's default time zone.
					Scheduler_Task_Input schTaskIp = event.getSchedulerInput();
					Date schedTime = schTaskIp.getScheduleTime();
					DateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
					addToValueStack("scheduleTime",timeFormat.format(schedTime) );
					DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
					addToValueStack("scheduleDate",dateFormat.format(schedTime));
					Scheduler_Calendar schCalendar = event.getCalendarEntity();
					if(schCalendar!=null) {
						// Day of week and month of year are converted to names only when positive;
						// other values push null.
						addToValueStack("dayOfWeek", schCalendar.getDayOfWeek() > 0 ? ConfigureSchedules.numberToDay(schCalendar.getDayOfWeek()): null);
						addToValueStack("dateOfMonth", schCalendar.getDateOfMonth());
						addToValueStack("monthOfYear", schCalendar.getMonthOfYear() > 0 ? ConfigureSchedules.numberToMonth(schCalendar.getMonthOfYear().intValue()) : null);
						repeatConf = schCalendar.getRepeatFrequency();
					}
				}
				addToValueStack("eventType", eventType);
				addToValueStack("repeatFrequency", repeatConf);
			}
			addToValueStack("eventId",""+eventId);
			addToValueStack("edit", eventId!=0);
			return "success";
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return null;
	}
	
	/**
	 * Collects the schedule form's posted values into commonParams and customParams JSON and
	 * pushes them as scheduleParams; when edit is true, the stored schedule's script text, event
	 * id and event name are added. The edit parameter must be present, since toString is called on
	 * it.
	 */
	public String getSchedule() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			boolean isEdit = Boolean.parseBoolean(request.getParameter("edit").toString());
			JSONObject scheduleParams = new JSONObject();
			JSONObject commonParams = new JSONObject();
			commonParams.put("scheduleType", request.getParameter("scheduleType"));
			commonParams.put("RepeatConf", request.getParameter("RepeatConf"));
			commonParams.put("formlinkname", request.getParameter("formlinkname"));
			JSONObject customParams = new JSONObject();
			customParams.put("Due_Date", request.getParameter("Due_Date"));
			customParams.put("Due_Date_Time", request.getParameter("Due_Date_Time"));
			customParams.put("Monthly_MonthDay_No", request.getParameter("Monthly_MonthDay_No"));
			customParams.put("Yearly_Month", request.getParameter("Yearly_Month"));
			customParams.put("Weekly_WeekDay", request.getParameter("Weekly_WeekDay"));
			customParams.put("Yearly_MonthDay_No", request.getParameter("Yearly_MonthDay_No"));
			customParams.put("duedatefname", request.getParameter("duedatefname"));
			customParams.put("Due_Date_Time", request.getParameter("Due_Date_Time"));
			customParams.put("DueDelay_Time", request.getParameter("DueDelay_Time"));
			customParams.put("DueDelay_Unit", request.getParameter("DueDelay_Unit"));
			customParams.put("DueDelay_When", request.getParameter("DueDelay_When"));
			customParams.put("finishfname", request.getParameter("finishfname"));
			customParams.put("FinishDelay_Time", request.getParameter("FinishDelay_Time"));
			customParams.put("FinishDelay_Unit", request.getParameter("FinishDelay_Unit"));
			customParams.put("FinishDelay_When", request.getParameter("FinishDelay_When"));
			// Editing regenerates the stored script from the workflow id of the schedule's custom
			// or form event.
			if(isEdit) {
				Long eventId=Long.parseLong(request.getParameter("eventId").toString());
				ZCSchedule event = app.getSchedule(eventId);
				String eventType=event.getScheduleTypeString();
				if(eventType.equals("CUSTOMSCHEDULE")) {
					ZC_Custom_Event zcCustomEvent = event.getCustomEvent(); 
					Long workflowId = zcCustomEvent.getWorkflowId();
					String workflowString = GenerateCustomEvent.getWorkflowString(app.getApplicationId(), workflowId,getSharedBy());
					commonParams.put("workflowString", workflowString);
				}
				else if(eventType.equals("FORMSCHEDULE")) {
					ZC_Form_Event zcFormEvent = event.getFormEvent();
					Long workflowId = zcFormEvent.getWorkflowId();
					String workflowString = GenerateCustomEvent.getWorkflowString(app.getApplicationId(), workflowId,getSharedBy());
					commonParams.put("workflowString", workflowString);
				}
				commonParams.put("eventId",""+eventId);
				commonParams.put("eventName", event.getEventName());
			}
			scheduleParams.put("commonParams", commonParams);
			scheduleParams.put("customParams", customParams);
			addToValueStack("scheduleParams", scheduleParams);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return "success";
	}
	
	/**
	 * Creates a new schedule workflow from the posted values, compiles optional criteria against
	 * the chosen form, and writes its link name as JSON. A criteria that fails to compile is
	 * logged and the schedule is still created without it.
	 */
	public void createNewEvent() {
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			ScheduleWorkflowBean scheduleBean = new ScheduleWorkflowBean();
			scheduleBean.setAppLinkName(getAppLinkName());
			scheduleBean.setWorkflowDisplayName(request.getParameter("workflowName"));
			BeanUtils.populate(scheduleBean, request.getParameterMap());
			// Status is 1 when the plan enables the scheduler feature and 0 otherwise, set after
			// populate so it overrides any posted status.
			scheduleBean.setStatus(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE) ? 1 : 0); 
			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();
			// The criteria is compiled against the form named by the bean after populate, so the
			// form name must be posted with it.
			if(criteria!=null && !criteria.isEmpty()){
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
				ApplicationBean appBean=BeanCreationUtil.getAppBean(getSharedBy(),app);
				FormBean formBean= appBean.getFormBean(scheduleBean.getFormName());
				Map<String,Object> criteriaDetails = null;
				try {
					criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, formBean);
				}catch(Exception cex){
					logger.log(Level.SEVERE,"Exception while fetching criteria details.",cex);
				}
				if( criteriaDetails!=null && criteriaDetails.size()>0 ){
					scheduleBean.setCriteriaId((Long)criteriaDetails.get("fileID"));//NO I18N
					scheduleBean.setHasLiveVariable((Boolean)criteriaDetails.get("hasLiveVariable"));//NO I18N
				}
			}
			// Operation code 1 creates the schedule; the ADDED package entry under SCHEDULEC5 is
			// recorded only when the update manager says updates are needed, after the response is
			// written.
			ZCWorkflows workflow=populationBean.scheduleOperation(scheduleBean,1);
			String workflowName=workflow.getLinkName();
			PrintWriter out = response.getWriter();
			out.print(new JSONObject().put("workflowLinkName", workflowName));
			if(AppUpdateManager.getInstance().getIsUpdateNeeded())
			{
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5, workflow.getWorkflowId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
	
	/**
	 * Creates or updates a form or custom schedule from FE_ or CE_ prefixed parameters, compiling
	 * its script through the tree walker when isNewPopulation is true or through the older
	 * population utility otherwise, then records ADDED or MODIFIED in package tracking. It always
	 * writes eventID and errorMessage; eventID stays 0 when a failure comes before it is set.
	 */
	public void saveSchedule() throws Exception{
		// isNewPopulation here is taken from the request, unlike the BusinessUtil flag used by
		// other handlers.
		boolean isNewPopulation=request.getParameter("isNewPopulation")!=null?Boolean.parseBoolean(request.getParameter("isNewPopulation")):false;
		Long eventID = new Long(0);
		JSONObject resp = new JSONObject();
		String errorMessage="";
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
			// The link name is made unique against both workflow and schedule link names; an
			// absent eventName defaults to scheduleevent.
			List<String> workflowNameList = app.getWorkflowNames();
			List<String> scheduleNameList = getScheduleNames(app);
			workflowNameList.addAll(scheduleNameList);
			
			String eventName=request.getParameter("eventName")!=null?request.getParameter("eventName"):"scheduleevent";
			String eventLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(eventName), "W");
			eventLinkName=PopulationUtil.generateLinkeName(workflowNameList, eventLinkName, 1);	
			workflowNameList.add(eventLinkName);
			
			Long ownerZUID=getSharedByZUID();
			String applinkname = app.getApplicationLinkName();
			ApplicationBean appBean=BeanCreationUtil.getAppBean(ownerZUID.toString()+"",applinkname);
			appBean.setOwnerZUID(ownerZUID);
			
			// form creates a form schedule, custom and global both create a custom schedule, and
			// any other scheduleType saves nothing and returns eventID 0.
			String scheduleType = request.getParameter("scheduleType");
			
			if(scheduleType!=null && scheduleType.equals("form")){
				FormScheduleBean fsBean = new FormScheduleBean();
				
				fsBean.setFormLinkName(request.getParameter("formlinkname"));
				fsBean.setEventName(eventName);//No I18N
				fsBean.setDescription(request.getParameter("RepeatConf")+" Form Event");
				fsBean.setCriteria(request.getParameter("FE_Criteria"));
				fsBean.setStartDate(request.getParameter("FE_duedatefname"));
				String dueDateTime=request.getParameter("FE_Due_Date_Time");
				// FE_Due_Date_Time must have three colon-separated parts for hour, minute and
				// second; fewer parts throw.
				fsBean.setDelayHour(dueDateTime.split(":")[0]);
				fsBean.setDelayMin(dueDateTime.split(":")[1]);
				fsBean.setDelaySec(dueDateTime.split(":")[2]);
				String delayUnit=request.getParameter("FE_DueDelay_Unit");
				fsBean.setDelayUnit(delayUnit);
				if(delayUnit!=null){
					String delayTime=request.getParameter("FE_DueDelay_Time");		
					// Weeks are stored as days, so 2 Weeks becomes a delay value of 14; Hours,
					// Mins and Secs fill separate due-delay fields.
					if(delayUnit.equals("Weeks")){
						Integer noOfDay = new Integer(Integer.parseInt(delayTime) * 7);
						String noOfDays = noOfDay.toString();
						fsBean.setDelayValue(noOfDays);
					}
					else if(delayUnit.equals("Days")){
						fsBean.setDelayValue(delayTime);
					}
					else if(delayUnit.equals("Hours")){
						fsBean.setDueDelayHour(delayTime);
					}
					else if(delayUnit.equals("Mins")){
						fsBean.setDueDelayMin(delayTime);
					}
					else if(delayUnit.equals("Secs")){
						fsBean.setDueDelaySec(delayTime);
					}
				}
				fsBean.setDelayWhen(request.getParameter("FE_DueDelay_When"));
				if(request.getParameter("FE_duedelayfname")!=null){
					fsBean.setDelayField(request.getParameter("FE_duedelayfname"));
				}
				fsBean.setEndDate(request.getParameter("FE_finishfname"));
				fsBean.setFinishWhen(request.getParameter("FE_FinishDelay_When"));
				String finishDelayUnit=request.getParameter("FE_FinishDelay_Unit");
				fsBean.setFinishUnit(finishDelayUnit);
				// The finish delay accepts only Weeks and Days; other units set the unit but no
				// value.
				if(finishDelayUnit!=null){
					String finishDelayTime=request.getParameter("FE_FinishDelay_Time");
					if(finishDelayUnit.equals("Weeks")){
						Integer noOfDay = new Integer(Integer.parseInt(finishDelayTime) * 7);
						String noOfDays = noOfDay.toString();
						fsBean.setFinishValue(noOfDays);
					}
					else if(finishDelayUnit.equals("Days")){
						fsBean.setFinishValue(finishDelayTime);
					}
				}
				fsBean.setFrequency(request.getParameter("RepeatConf"));
				fsBean.setWorkflowString(request.getParameter("workflowString"));
				if(isNewPopulation){
					TreeWalker treeWalker=TreeWalker.getInstance(ownerZUID,appBean);   
					// edit must be posted, as equals is called on it; true marks an update of the
					// schedule in eventid.
					if(request.getParameter("edit").equals("true")){
						fsBean.setIsUpdate(true);
						fsBean.setOldEventID(Long.parseLong(request.getParameter("eventid")));
					}
					treeWalker.populateFormEvent(fsBean);
				}else{
					if(request.getParameter("edit").equals("true")){
						fsBean.setIsUpdate(true);
						fsBean.setOldEventID(Long.parseLong(request.getParameter("eventid")));
						fsBean.setEventName(eventName);
						fsBean.setLinkName(eventLinkName);
					}
					DelugePopulationUtil.populateFormSchedule(fsBean,appBean);
				}
				eventID = fsBean.getEventID();
				// An update is recorded as MODIFIED under the old event id with the new eventID, a
				// new schedule as ADDED under eventID; form schedules use SCHEDULEFORM, custom
				// ones SCHEDULECUSTOM.
				if(fsBean.isUpdate()){
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEFORM,Long.valueOf(Long.parseLong(request.getParameter("eventid"))), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),eventID, null);
				}
				else{
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEFORM, eventID, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
				}
			}
			else if(scheduleType!=null && (scheduleType.equals("custom") || scheduleType.equals("global"))){
				// Custom schedules saved here are never report schedules.
				CustomScheduleBean csBean = new CustomScheduleBean();
				String repeatConf = request.getParameter("RepeatConf");
				csBean.setEventName(eventName);
				csBean.setReportSchedule(false);
				csBean.setStartDate(request.getParameter("CE_Due_Date"));
				String dueDateTime=request.getParameter("CE_Due_Date_Time");
				csBean.setHours(dueDateTime.split(":")[0]);
				csBean.setMinutes(dueDateTime.split(":")[1]);
				csBean.setSeconds(dueDateTime.split(":")[2]);
				csBean.setFrequency(repeatConf);
				// The repeat frequency picks which calendar parts are read: Weekly a weekday,
				// Monthly a day of month, Yearly a day and a month, all trimmed; any other
				// frequency reads none.
				if(repeatConf.equalsIgnoreCase("Weekly")) {
					csBean.setDayOfWeek(request.getParameter("CE_Weekly_WeekDay").trim());
				}
				else if(repeatConf.equalsIgnoreCase("Monthly")) {
					csBean.setDayOfMonth(request.getParameter("CE_Monthly_MonthDay_No").trim());
				}
				else if(repeatConf.equalsIgnoreCase("Yearly")) {
					csBean.setDayOfMonth(request.getParameter("CE_Yearly_MonthDay_No").trim());
					csBean.setMonthOfYear(request.getParameter("CE_Yearly_Month").trim());
				}
				csBean.setWorkflowString(request.getParameter("workflowString"));
				if(isNewPopulation){
					TreeWalker treeWalker = TreeWalker.getInstance(ownerZUID,appBean);
					if(request.getParameter("edit").equals("true")){
						csBean.setIsUpdate(true);
						csBean.setOldEventID(Long.parseLong(request.getParameter("eventid")));
					}
					treeWalker.populateCustomEvent(csBean);
				}else{
					if(request.getParameter("edit").equals("true")){
						csBean.setEventName(eventName);
						csBean.setIsUpdate(true);
						csBean.setLinkName(eventLinkName);
						csBean.setOldEventID(Long.parseLong(request.getParameter("eventid")));
					}
					DelugePopulationUtil.populateCustomSchedule(csBean,appBean);
				}
				eventID = csBean.getEventID();
				if(csBean.isUpdate()){
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULECUSTOM,Long.valueOf(Long.parseLong(request.getParameter("eventid"))), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),eventID, null);
				}
				else{
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULECUSTOM, eventID, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
				}
			}
		}
		catch(PopulateException pe){
			logger.log(Level.INFO,pe.getMessage(),pe);
			errorMessage=pe.getMessage();
		}
		catch(WorkflowConfigureException wce){
			logger.log(Level.INFO,wce.getMessage(),wce);
			errorMessage=wce.getMessage();
		}
		catch(Exception e){
			logger.log(Level.INFO,e.getMessage(),e);
			errorMessage=e.getMessage();
		}

		// The response is always written, with eventID as a string.
		resp.put("eventID", ""+eventID);
		resp.put("errorMessage", errorMessage);
		response.setContentType("text/json");//No I18N
		response.setCharacterEncoding("UTF-8");//No I18N
		PrintWriter out = response.getWriter();
		out.print(resp);
		out.close();
	}

	/**
	 * Adds, modifies, deletes or reports references of a standalone function by scripttype
	 * (workflowadd, workflowmodify, workflowdelete, functionReferenceDetails) and writes JSON with
	 * errorMessage, status, lineNumber and, on success, functionid. Added and modified functions
	 * also return their details object, and deletion first checks that nothing references the
	 * function.
	 */
	public void populateCustomFunction() throws Exception {
		Long appid           = Long.parseLong(request.getParameter("appid"));
		Long functionid      = request.getParameter("functionid") != null ? Long.valueOf(Long.parseLong(request.getParameter("functionid"))) : null;
		String applicationLink 	= AppCreatorUtil.getAppLinkName(appid);
		String scripttype 		= request.getParameter("scripttype");
		String inputStr 		= request.getParameter("script");
		String zc_sharedBy 		= (String) request.getAttribute("sharedBy"); 
		String loginZuid        = (String) request.getAttribute("loginUser");
		// language and createoption default to 0 when absent.
		int optionalLng = request.getParameter("language") != null ? Integer.parseInt(request.getParameter("language")) : 0;
		int optionalCreateOption = request.getParameter("createoption") != null ? Integer.parseInt(request.getParameter("createoption")) : 0;
		String ipAddress = request.getRemoteAddr();
		String statusmessage 	= "";
		String strValidMessage 	= "";
		String status = "success";
		int errLineNO = -1;
		String nameSpace = "";
		// The populate request carries the caller's address and login zuid.
		CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);
		JSONObject jsonResp = new JSONObject();
		try {
			// Script text is validated through getValidString; a validation error is kept in
			// strValidMessage and does not stop the request.
			if (inputStr != null) {
				String postedData = request.getParameter("script");
				try {
					inputStr = AppScriptUtil.getValidString(request, postedData);
				}
				catch (Exception ex) {
					strValidMessage  = "<br>" + ex.getMessage();
				}
			}
			// scripttype must be present, as equalsIgnoreCase is called on it.
			if (scripttype.equalsIgnoreCase("workflowadd") || scripttype.equalsIgnoreCase("workflowmodify")) {
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setScript(inputStr);
				wfBean.setAppLinkName(applicationLink);
				wfBean.setAppID(appid);
				wfBean.setLoginZUID(Long.valueOf(loginZuid));
				wfBean.setOwnerZUID(Long.valueOf(zc_sharedBy));
				wfBean.setLanguage(optionalLng);
				if (scripttype.equalsIgnoreCase("workflowadd")) {
					wfBean.setUpdate(false);
					// createoption 1 is passed on only for a non-zero language with cloud
					// functions enabled; cloud creation is requested for every add, and a null
					// function id with a cloud error becomes a failure.
					if(optionalLng != 0 && AccountProfile.isZCloudFunctionEnabled()) {
						if(optionalCreateOption == 1) {
							wfBean.setCreateOption(optionalCreateOption);
						}
					}
					wfBean.enableCloudCreationNeeded();
					functionid = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
					if((functionid != null)){
						AppUpdateManager.getInstance(appid).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, functionid, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
					}
					else if(wfBean.getZCloudError() != null) {
						status = "failure";
						statusmessage = wfBean.getZCloudError();
					}
				}
				else if (scripttype.equalsIgnoreCase("workflowmodify")) {
					// The same id serves as old and new id in the MODIFIED package entry.
					Long oldfunctionid  = functionid;
					String accessInfo = "";
					wfBean.setFunctionID(oldfunctionid);
					wfBean.setUpdate(true);
					ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
					// When the modified function's signature changed, accessInfo lists where it is
					// referenced.
					if(wfBean.isFunctionSyntaxChanged()) {
						accessInfo = ReferenceUtil.getFunctionReferences(functionid, request.getLocale(), "parameter change");
					}
					AppUpdateManager.getInstance(appid).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, oldfunctionid, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), functionid);
					jsonResp.put("accessInfo", accessInfo);
				}
				// Details are returned for adds that produced an id and for modifies.
				if(functionid!=null) {
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appid);
					JSONObject functionDetails = constructFuncDetailObj(app, functionid);
					jsonResp.put("functionDetails",functionDetails);
				}
			}
			else if (scripttype.equalsIgnoreCase("workflowdelete")) {
				// An empty reference report means validation passed; for a non-zero language the
				// cloud copy is deleted first and a non-success reply replaces the status.
				String deleteStatus = "";
				String errorMsg = "";
				errorMsg = WorkflowUtil.getFunctionReferenceHtml(appid,functionid);
				deleteStatus = errorMsg.equals("") ? "validation passed" : errorMsg;
				if(deleteStatus.equals("validation passed")) { 
					if(optionalLng!=0){
						String cloudDeleteStatus = ZohoCloudProcessor.getInstance().deleteFunction(functionid); 
						if(!cloudDeleteStatus.equals(APIConstants.Common.SUCCESS.getKey())) {
							deleteStatus = cloudDeleteStatus;
						}
					}
				}
				if(deleteStatus.equals("validation passed")){
					JSONObject moreinfo = new JSONObject();
					// With update tracking on, the function name is read before deletion so the
					// DELETED package entry can carry it.
					if(AppUpdateManager.getInstance(appid).getIsUpdateNeeded()){
						SelectQuery query = new SelectQueryImpl(new Table("Custom_Workflow"));
						query.addSelectColumn(new Column(null,"*"));
						query.setCriteria(new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionid, 0));
						DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
						Row row = dobj.getRow("Custom_Workflow");
						if(row!=null){
							String functionName = (String) row.get("FUNCTION_NAME");
							moreinfo.put("displayName", functionName);
						}
					}
					DelugePopulationUtil.deleteFunction(functionid,Long.valueOf(zc_sharedBy),appid);
					if(AppUpdateManager.getInstance(appid).getIsUpdateNeeded()){
						AppUpdateManager.getInstance(appid).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION,functionid,PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,moreinfo.toString());
					}
					// With the new sandbox feature on and an IDE app, the deletion is also
					// recorded in the second package tracking.
					if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appid)) {
						AppUpdateManager.getInstance(appid).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FUNCTION,functionid,null);
					}
				}
				else {
					statusmessage = deleteStatus;
					status = "failure";
				}
			}
			else if (scripttype.equalsIgnoreCase("functionReferenceDetails")){
				// The reference HTML is returned in errorMessage while status stays success.
				statusmessage = WorkflowUtil.getFunctionReferenceHtml(appid, functionid);
			}
		}
		catch (PopulateException pex) {
			// PopulateException reports its own line; other exceptions and Errors get it from
			// getLineColNO.
			pex.printStackTrace();
			statusmessage = pex.getMessage();
			status = "failure";
			errLineNO   = pex.getLineNumber();
		}
		catch (Exception e) {
			e.printStackTrace();
			statusmessage = e.getMessage();
			status = "failure";
			errLineNO   = ConstrainedPopulation.getLineColNO(e);
		}
		catch (Error e) {
			e.printStackTrace();
			statusmessage = e.getMessage();
			status = "failure";
			errLineNO   = ConstrainedPopulation.getLineColNO(e);
		}
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		// functionid is added only when status is success.
		if (status.equals("success")) {
			jsonResp.put("functionid", functionid.toString());
		}
		jsonResp.put("errorMessage", statusmessage);
		jsonResp.put("status", status);
		jsonResp.put("lineNumber", errLineNO);
		PrintWriter out = response.getWriter();
		out.print(jsonResp);
		out.close();
	}


	/**
	 * Returns the LINK_NAME of every ZC_Event row of the app, read through the cached persistence,
	 * for link name uniqueness in saveSchedule.
	 */
	private List<String> getScheduleNames(ZCApplication app) throws DataAccessException {
		List<String> scheduleNameList = new ArrayList<String>();
		SelectQuery eventQuery = new SelectQueryImpl(new Table("ZC_Event"));
		eventQuery.addSelectColumn(new Column(null, "*"));
		Criteria cri = new Criteria(new Column("ZC_Event","APPLICATION_ID"),app.getApplicationId(),0);
		eventQuery.setCriteria(cri);
		DataObject eventObj = ZohoCreatorUtil.getCachedPer().get(eventQuery);
		Iterator<Row> eventItr = eventObj.getRows("ZC_Event");
		while(eventItr.hasNext()) {
			Row eventRow = eventItr.next();
			String linkName = (String)eventRow.get("LINK_NAME");
			scheduleNameList.add(linkName);
		}
		return scheduleNameList;
	}

	/*
	 * Writes the date fields of the requested form as JSON
	 */
	public void getDateFieldsInForm() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String   formLinkName = request.getParameter("formlinkname");
			ZCForm form = app.getForm(formLinkName);
			// getDateFields gives one object per date field with type, linkname and dispname;
			// errors are logged and nothing is written.
			JSONArray dateFields = getDateFields(form.getFormId());
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(dateFields);
			out.close();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	/*
	 * Writes the event fields of the requested form as JSON
	 */
	public void getEventsFields() {
		try {
			ZCApplication app = getAppInstance();
			String   formLinkName = request.getParameter("formlinkname");
			ZCForm form = app.getForm(formLinkName);
			// The second argument 0 matches the call in loadActionDetails; errors are logged and
			// nothing is written.
			JSONArray eventFields = WorkflowUtil.getEventsFields(form,0);
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(eventFields);
			out.close();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	/*
	 * Writes the text fields of the requested form as JSON
	 */
	public void getTextFieldsInForm() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			String   formLinkName = request.getParameter("formlinkname");
			ZCForm form = app.getForm(formLinkName);
			// getTextFields returns a plain map, converted to a JSON object of label name to
			// display name.
			JSONObject txtFields = Conversion.convertMapToJSON(getTextFields(form.getFormId()));
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(txtFields);
			out.close();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}

	/**
	 * Builds one object per row from getDateFieldsRowList with the component type, label name and
	 * display name, in the row order returned.
	 */
	private JSONArray getDateFields(Long formId) throws JSONException, DataAccessException {
		JSONArray fieldList = new JSONArray();
		List<Row> dataComps = CommonScheduleUtil.getDateFieldsRowList(formId);
		for (int i=0; i< dataComps.size();i++) {
			Row formCompRow = dataComps.get(i);
			JSONObject dateObj = new JSONObject();
			dateObj.put("type",     (Object) formCompRow.get("COMPONENT_TYPE"));
			dateObj.put("linkname",   (Object) formCompRow.get("LABEL_NAME"));
			dateObj.put("dispname",  (Object) formCompRow.get("DISPLAY_NAME"));
			fieldList.put(dateObj);
		}
		return fieldList;
	}

	/**
	 * Maps label name to display name for the form's components of type 1 whose sequence number
	 * passes the operator 5 comparison with 0; values are stringified, so a null display name
	 * becomes "null".
	 */
	private Map getTextFields(Long formId) throws JSONException, DataAccessException {
		Map<String,String> fieldMap = new HashMap<String,String>();
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column(null,"*"));
		Criteria textFieldCriteria = new Criteria(new Column("Form_Component","COMPONENT_TYPE"),1,0);
		textFieldCriteria = textFieldCriteria.and(new Criteria(new Column("Form_Component","FORM_ID"),formId,0));
		textFieldCriteria = textFieldCriteria.and(new Criteria(new Column("Form_Component","SEQUENCE_NUMBER"),0,5));
		query.setCriteria(textFieldCriteria);
		DataObject dob = ZohoCreatorUtil.getCachedPer().get(query);
		Iterator<Row> formCompRows = dob.getRows("Form_Component");
		while (formCompRows.hasNext()) {
			Row formCompRow = formCompRows.next();
			fieldMap.put(formCompRow.get("LABEL_NAME")+"",formCompRow.get("DISPLAY_NAME")+"");
		}
		return fieldMap;
	}

	/**
	 * 0 gives none, 1 before, and every other value after, including 2 and negatives.
	 */
	private String getLapseTypeString(int lapseType) {
		return lapseType == 0 ? "none" : lapseType == 1 ? "before" : "after";
	}

	// Splits a "count:unit" string and returns either the count or the unit; whole weeks are folded into "Weeks"
	private String getLapseCntUnit(String str, String type) {
		String[] arr = str.split(":");
		int dueDelay = Integer.parseInt(arr[0]);
		// The unit's first letter is capitalised, so days becomes Days; an empty unit throws.
		String delayUnit = arr[1].substring(0, 1).toUpperCase() + arr[1].substring(1);
		// Only multiples of 7 above 7 convert: 14:days gives 2 and Weeks, while 7:days stays 7 and
		// Days, unlike showSettings, which shows 7 days as 1 week.
		if (dueDelay > 7 && (dueDelay % 7) == 0) {
			dueDelay = dueDelay / 7;
			delayUnit = "Weeks";
		}
		return "cnt".equals(type) ? "" + dueDelay : delayUnit;
	}

	/**
	 * Builds an ordered map of each field name in fieldArray to its HTML-encoded value from
	 * valMap; values must be strings or null, since each is cast to String, and a missing value
	 * passes null to the encoder.
	 */
	private Map<String, Object> encodeFieldValues(JSONArray fieldArray, Map<String, Object> valMap) throws Exception{
		Map<String,Object> encodedValMap = new LinkedHashMap<String,Object>();
		for(int i=0;i<fieldArray.length();i++){
			String fieldName = fieldArray.get(i).toString();
			encodedValMap.put(fieldName,   IAMEncoder.encodeHTML((String) valMap.get(fieldName)));	
		}
		return encodedValMap;
	}

	/**
	 * Default display name for a new action of the given task type; unlisted types such as 5, 6 or
	 * 18 get Action. Type 16 is built from the serviceName and moduleLinkName parameters, so svc
	 * and mod give Integ svc mod, and a missing parameter prints as null.
	 */
	private String getActionName(int taskType){
		String actionName = "Action";
		switch (taskType){
		case 1 :
			actionName =  "Hide Fields"; 
			break;
		case 2 :
			actionName = "Disable Fields";
			break;
		case 3 :
			actionName = "Enable Fields";
			break;
		case 4 :
			actionName = "Show Fields";	
			break;
		case 7 :
			actionName = "Email Notification";	
			break;
		case 8 :
			actionName = "SMS Notification";	
			break;
		case 14 :
			actionName = "Set Field Value";
			break;
		case 15 :
			actionName = "Push Notification";	
			break;
		case 16 :
			actionName = "Integ "+request.getParameter("serviceName")+ " " +request.getParameter("moduleLinkName");
			break;
		case 17 :
			actionName = "Custom Process";	
			break;
		case 20 :
			actionName = "Add Record";	
			break;
		case 21 :
			actionName = "Update Record";	
			break;
		case 22 :
			actionName = "Delete Record";	
		}
		return actionName;
	}
	
	/**
	 * Prepares the function editor. A function is named by functionId or by a complete name from
	 * getCompleteFuncName, and applicationId switches to another app. Script functions get their
	 * source as functionStr, other languages get cloud repository details, and with no function an
	 * empty defaultFunction skeleton in the posted namespace is shown. It returns the inherited
	 * success result when a complete name was given, success otherwise, and null after an
	 * exception.
	 */
	public String getFunction() throws Exception{
		try
		{
			ZCApplication app = getAppInstance();
			String funcId = request.getParameter("functionId");
	        String applicationId = request.getParameter("applicationId");
	        // completeFunctionName is null when the function is opened only by functionId.
	        String completeFunctionName= getCompleteFuncName();
	        if(applicationId != null)																		   
	        {
	        	app =  (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(Long.parseLong(applicationId));
	        }
	        if (funcId == null && completeFunctionName != null)
	        {
	        	// The last dot splits the complete name, so a.b.calc gives namespace a.b and name
	        	// calc, and a name without a dot has namespace "".
	        	String functionName = completeFunctionName.indexOf(".") != -1 ? completeFunctionName.substring(completeFunctionName.lastIndexOf(".")+1) : completeFunctionName;
	        	String nameSpaceName = completeFunctionName.indexOf(".") != -1 ? completeFunctionName.substring(0,completeFunctionName.lastIndexOf(".")) : "";
				if(functionName != null)
				{
					Custom_Workflow customFuncRow = app.getFunctionRow(functionName, nameSpaceName);
					funcId = customFuncRow.getFunctionId()+"";
					addToValueStack("namespace",nameSpaceName);
					JSONArray funcArgs = DelugeUtil.getFunctionArgs(Long.parseLong(funcId));
					addToValueStack("argumentArray",funcArgs);
					addToValueStack("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(),Long.valueOf(Long.parseLong(funcId))).isConnectionReferenced(AppComponent.ComponentType.FUNCTION));
				}
				// Full page loads, without xajazc=true, also push the sidebar lists and the page
				// framing values for the function builder.
				if(!Boolean.valueOf(request.getParameter("xajazc")))
				{
					getWorkflowListDetails(app);
					getCustomFunctionDetails(app);
					addToValueStack("workflowState",WorkflowUtil.getWorkflowState(null));
					addToValueStack("modulename","functionbuilder");
					addToValueStack("ZCAPP", app);	
					addToValueStack("compType", "7");
					addToValueStack("deviceType", "1");
					addToValueStack("compDispName", completeFunctionName);
					addToValueStack("compLinkName", completeFunctionName);
				}
			}
			if(funcId != null)
			{
				Long functionId = Long.parseLong(funcId);
				Application_Functions func = (Application_Functions)app.getAppWorkflowDetails().getFunction(functionId);
				int language = func.getFunctionIdBean().getLanguage();
				addToValueStack("language",language);
				addToValueStack("functionName",func.getFunctionIdBean().getFunctionName());
				addToValueStack("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(),functionId).isConnectionReferenced(AppComponent.ComponentType.FUNCTION));
				// Language 0 marks script functions, whose source is regenerated from the stored
				// file, passing a tab string and false.
				if(language == 0)
				{
					String funcStr = FilePopulationUtil.generateScript((Long)func.getFunctionIdBean().getFileId(), getSharedByZUID(), app.getApplicationId(), "\t",false);
					addToValueStack("functionStr",funcStr);
				}	
				else
				{
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					// A login user who is not super admin is added as a member of the cloud
					// organisation, when one exists, before the details are read.
					if(!accountUsers.isSuperAdmin(getLoginUserZuid(), true) && ConnectionUtil.hasZohoCloudOrg())
					{
						List<Long> membersZUID = new ArrayList<Long>();
						membersZUID.add(getLoginUserZuid());
						ZohoCloudProcessor.getInstance().addMembers(membersZUID);
					}
					
					// Cloud details are pushed only when the processor returns a non-empty object.
					JSONObject cloudFunctionDetails = ZohoCloudProcessor.getInstance().getFunctionDetails(functionId);
					if(cloudFunctionDetails.length() != 0)
					{							
						addToValueStack("orgName", cloudFunctionDetails.optString("orgName"));
						addToValueStack("repoName", cloudFunctionDetails.optString("reponame"));
						addToValueStack("functionType", cloudFunctionDetails.optInt("functionType"));
						addToValueStack("resourceId", cloudFunctionDetails.optLong("resourceId"));
					}
				}
				addToValueStack("functionId",""+functionId);
			}
			else
			{
				String nameSpace = request.getParameter("namespace");
				// Default maps to the empty namespace, so the skeleton has no prefix; any other
				// namespace must be non-null for the skeleton builder.
				nameSpace = "Default".equals(nameSpace) ? "" : nameSpace;
				addToValueStack("functionStr",GET_EMPTY_CUSTOM_FUNCTION.apply(nameSpace, "defaultFunction"));
				addToValueStack("language",0);
			}		
			addToValueStack("applicationId", app.getApplicationId());	
			if (ZohoCreatorUtil.isCreator5App(app)) 
			{
				addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
			}
			return completeFunctionName!=null?getSuccess():"success";
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return null;
	}


	/**
	 * Prepares the blueprint builder page; unless xajazc is true it pushes the sidebar lists and
	 * fixed page framing values. Returns the inherited success result, or null after an exception.
	 */
	public String getBluePrint() 
	{
		try 
		{
			ZCApplication app = getAppInstance();
			if (!Boolean.valueOf(request.getParameter("xajazc"))) 
			{
				getWorkflowListDetails(app);
				getCustomFunctionDetails(app);
				addToValueStack("workflowState", WorkflowUtil.getWorkflowState(null));
				addToValueStack("modulename", "blueprintbuilder");
				addToValueStack("ZCAPP", app);
				addToValueStack("compType", "8");
				addToValueStack("deviceType", "1");
				addToValueStack("compDispName", "Blue Print");
				addToValueStack("compLinkName", "Blue_Print");
			}
			if (ZohoCreatorUtil.isCreator5App(app)) {
				addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
			}
			return getSuccess();
		} catch (Exception ex) 
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Pushes the sidebar data shared by the workflow, function and blueprint builders: the
	 * workflow summary, payment flags, V2 and blueprint flags, and forms grouped by workflow
	 * category.
	 */
	public void getWorkflowListDetails(ZCApplication app) throws Exception {
		Map<Object, Object> workflowDetails = ApprovalUtil.listWorkFlow(app.getApplicationId(), request.getLocale());
		addToValueStack("ruleDetails", workflowDetails);
		addToValueStack("C5Payment",FeatureStatusUtil.isC5PaymentEnabled());
		addToValueStack("disablePayment",AccountProfile.isC5PaymentRestricted());
		addToValueStack("isWorkflowV2Enabled", WorkflowUtil.isWorkflowV2Enabled(app));
		addToValueStack("isBlueprintEnabled", BlueprintUtil.isBlueprintEnabled(app.getApplicationId()) );
		addToValueStack("formList", WorkflowUtil.getFormsByWorkflowCategories(app));
	}
	
	/**
	 * Writes the details object for functionId; errors are logged and nothing is written.
	 */
	public void getFuncDetailObj()
	{
		try
		{
			ZCApplication app = getAppInstance();
			Long funcId = Long.parseLong(request.getParameter("functionId"));
			JSONObject respObj = constructFuncDetailObj(app,funcId);
			PrintWriter out = response.getWriter();   
			response.setContentType("text/json");   
			response.setCharacterEncoding("UTF-8");   
			out.print(respObj);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
    /**
     * Marks a cloud function as undeployed, then stamps the function row's modified time and
     * modifier. status becomes success once the undeploy call returns, but a later update failure
     * switches it to failure; the finally block always writes the result.
     */
    public void changeDeployStatus() throws IOException, JSONException{
    	JSONObject respObj = new JSONObject();
        try{
    	Long funcId = Long.parseLong(request.getParameter("functionId"));
        ZohoCloudProcessor.getInstance().markAsUndeploy(funcId);
        respObj.put("status", "success");
        UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");
    	updateQuery.setCriteria(CDACriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), funcId, 0));
    	updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    	updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
    	ZohoCreatorUtil.getPersistence().update(updateQuery);
    	}catch(Exception e){
    		respObj.put("status", "failure");
    		LOGGER.log(Level.SEVERE,"EXCEPTION IN ZOHOCLOUD CHANGE DEPLOY STATUS ",e);
    	} finally {
	        PrintWriter out = response.getWriter();
	        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
	        out.print(respObj);
    	}
    }
	
	/**
	 * Describes one function: namespace, name, return type, parameters, id, language and its name,
	 * connection reference flag, complete name and call syntax. Namespace util, function calc and
	 * parameters int a and string b give completeFuncName util.calc and syntax util.calc(int
	 * a,string b); with no parameters the syntax is util.calc().
	 */
	private JSONObject constructFuncDetailObj(ZCApplication app,Long functionId) throws Exception
	{
		JSONObject functionDetails = new JSONObject();
		Custom_Workflow functionRow = (Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId);
		// The namespace lookup must return a non-null string, since equals is called on it, and an
		// empty one is shown as Default.
		String nameSpace = app.getFunctionNameSpace(((Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId)).getNamespaceId());
		nameSpace = nameSpace.equals("")?"Default":nameSpace;
		JSONArray paramDetail = DelugeUtil.getFunctionArgs(functionId);
		functionDetails.put("nameSpace",nameSpace);
		functionDetails.put("functionName",functionRow.getFunctionName());
		functionDetails.put("returnType",CommonUtil.getVariableDatatypeInReverse(false,((Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId)).getReturntype()));
		functionDetails.put("paramDetail",paramDetail);
		functionDetails.put("functionid",""+functionId);
		functionDetails.put("language",functionRow.getLanguage());
		functionDetails.put("languageStr",ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(functionRow.getLanguage().intValue()));
		functionDetails.put("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(),functionId).isConnectionReferenced(AppComponent.ComponentType.FUNCTION));
		// Functions in Default are called without a namespace prefix.
		String syntax= "";
		if("Default".equals(nameSpace)){
			syntax = ((Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId)).getFunctionName();
		}else{
			syntax = nameSpace+"."+((Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId)).getFunctionName();
		}
		functionDetails.put("completeFuncName",syntax);
		syntax = syntax+"(";
		for (int i=0;i<paramDetail.length();i++)
		{
			JSONObject param = (JSONObject)paramDetail.getJSONObject(i);
			String paramName = param.getString("paramName");
			String paramType = param.getString("type");
			syntax = syntax+paramType+" "+paramName+",";
		}
		// Removes the trailing comma left by the loop; with no parameters there is none and the
		// syntax ends as ().
		syntax = syntax.replaceAll(",$", "");
		syntax = syntax+")";
		functionDetails.put("syntax",syntax);
		return functionDetails;
	}
	
	
	/**
	 * Writes WorkflowUtil's restricted field metadata for the form with id formid, relative to the
	 * base form named by baseFormLinkName, as JSON.
	 */
	public void getRestrictedFormFields() throws Exception
	{
		Long formId = Long.parseLong(request.getParameter("formid"));
		String baseFormLinkName = request.getParameter("baseFormLinkName");
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		JSONObject dataAccessMeta = WorkflowUtil.getRestrictedFormFields(baseFormLinkName, form);
		PrintWriter out = response.getWriter();   
		response.setContentType("text/json");   
		response.setCharacterEncoding("UTF-8");   
		out.print(dataAccessMeta);
	}
	
	
	/**
	 * Answers the function picker: loadnamespaces lists the app's namespaces, loadfunctions the
	 * functions of a namespace usable from the given form, and loadfunctionargs a function's
	 * arguments; any other scripttype writes an empty array. Errors are logged and nothing is
	 * written.
	 */
	public void getFuncDetails() throws Exception
	{
		try
		{
			Long appid = Long.parseLong(request.getParameter("appid"));
			String actionType = request.getParameter("scripttype");
			JSONArray funcDetails =new JSONArray();
			if(actionType.equalsIgnoreCase("loadnamespaces"))
			{
				funcDetails = DelugeUtil.getNameSpaceList(appid);
			}
			else if (actionType.equalsIgnoreCase("loadfunctions"))
			{
				String nameSpace = request.getParameter("nameSpace");
				String formLinkName = request.getParameter("formlinkname");
				ZCForm form = getAppInstance().getForm(formLinkName);
				funcDetails = DelugeUtil.getFunctionsInNameSpace(appid,nameSpace,form.getFormId());
			}
			else if(actionType.equalsIgnoreCase("loadfunctionargs"))
			{
				String nameSpace = request.getParameter("nameSpace");
				Long functionID = Long.parseLong(request.getParameter("functionID"));
				funcDetails = DelugeUtil.getFunctionArgs(functionID);
			}
			PrintWriter out = response.getWriter();   
			response.setContentType("text/json");   
			response.setCharacterEncoding("UTF-8");   
			out.print(funcDetails);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Writes the function id to name map from getAppFunctions; errors are logged and nothing is
	 * written.
	 */
	public void getFunctions() throws Exception
	{
		try
		{
			ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			JSONObject functions = getAppFunctions(app);
			PrintWriter out = response.getWriter();   
			response.setContentType("text/json");   
			response.setCharacterEncoding("UTF-8");   
			out.print(functions);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	/**
	 * Loads version history for the script behind a workflow action, a page or a function and
	 * hands it to the view as the response request attribute. Workflow requests need wfLinkName
	 * and actionLinkName and use the action's custom process id; Page uses the HTML view's file
	 * and anything else the function's file. Returns error when parameters are missing or the
	 * lookup fails, success otherwise.
	 */
	public String getVersions() throws Exception
	{
		List versionlist = null;
		String componentType = request.getParameter("componentType");
		FilePopulation filePopulation = FilePopulation.getInstance(getSharedByZUID());
		if("Workflow".equals(componentType))
		{
			String wfLinkName = request.getParameter("wfLinkName");
			String actionLinkName= request.getParameter("actionLinkName");
			if(wfLinkName == null || actionLinkName == null){
				LOGGER.log(Level.SEVERE,"Error on Fetch versions for workflow." + " WORKFLOW_LINK_NAME :: {0,e} -> actionLinkName :: {1,e}", new Object[]{wfLinkName, actionLinkName});
				return "error";
			}
			// The workflow branch passes 0 and nulls for action type, subform id and file id.
			Long workflowID = getAppInstance().getWorkflow(wfLinkName).getActionEntity(actionLinkName).getCustomProcessId();
			versionlist = filePopulation.getVersionDetails(getAppLinkName(), getSharedByZUID(), workflowID , 0 , null, null);
		}
		else
		{
			Long workflowID = Long.valueOf(request.getParameter("workflowId"));
			int actionType = Integer.valueOf(request.getParameter("actionType"));
			Long subformId = null;
            if(request.getParameter("subformId")!=null)
             {
                subformId = new Long(request.getParameter("subformId"));
             }
            
            
            try{
				Long zfsFileID = null;
				if("Page".equals(componentType))
					{
						zfsFileID = FilePopulation.fetchVersionFileID(FilePopulationUtil.getFileIDForHtmlView(workflowID));
						versionlist = filePopulation.getVersionDetails(getAppLinkName(), getSharedByZUID(), workflowID , actionType , subformId , zfsFileID );
					}
				else
                {
                	zfsFileID = FilePopulation.fetchVersionFileID(FilePopulationUtil.getFileIDForFunction(workflowID));
            		versionlist = filePopulation.getVersionDetails(getAppLinkName(), getSharedByZUID(), workflowID , actionType , subformId , zfsFileID );
                }
			}catch(Exception ex){
				String message = ("Error on fetching version details"+ex.getMessage());
			    logger.log(Level.SEVERE,message,ex);
			    return "error";
			}
		}
		// The list is handed to the view through the response request attribute.
		request.setAttribute("response", versionlist);
		return "success";
	}
	
	/**
	 * Lists deleted script entries of the app newest first by TRASH_ID as maps with file id,
	 * version -1, creation time dd-MMM-yyyy HH:mm:ss and a summary string, stored as
	 * fileIDInfoList. Returns error when any entry failed to load, though the others are still
	 * listed.
	 */
	public String getTrashDetails(){
		try {
			ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long appID = app.getApplicationId();
			SelectQuery query = new SelectQueryImpl(new Table("ScriptTrashDetail"));
			Criteria cr = new Criteria(new Column("ScriptTrashDetail", "APPLICATION_ID"), appID, 0);
			query.setCriteria(cr);
			query.addSortColumn(new SortColumn(new Column("ScriptTrashDetail", "TRASH_ID"), false));
			query.addSelectColumn(new Column(null,"*"));
			DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
			
			List<JSONObject> infoJSONList = new ArrayList<>();
			boolean isErrorOnLoadingTrash = false;
			// The first pass parses each TRASH_INFO JSON string, and one malformed string fails
			// the whole method with error.
			for (Iterator<Row> iter = dataObj.getRows("ScriptTrashDetail"); iter.hasNext();) {
				Row row = iter.next();
				infoJSONList.add(new JSONObject((String) row.get("TRASH_INFO")));
			}
			// getInfoString returns one summary per trash row in the same order, so count pairs
			// the n-th row with the n-th summary.
			List<String> infoStrList = ScriptDraftUtil.getInfoString(infoJSONList);
			int count = 0;
			List<Map<String,Object>> fileIDInfoList = new ArrayList<>();
			CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
			for (Iterator<Row> iter = dataObj.getRows("ScriptTrashDetail"); iter.hasNext();) {
				Row row = iter.next();
				try {
					Long fileID = (Long) row.get("FILE_ID");
					FileInfo fileInfo = fileApi.getFileDetails(fileID);
					String info = infoStrList.get(count);
					Map<String,Object> map = new HashMap<>();
					map.put("fileID", fileID);
					// Trash entries carry the fixed version -1.
					map.put("version",new Double("-1"));
					String dateString = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date(fileInfo.getCreatedTime()));
					map.put("dateTime", dateString);
					map.put("string", info);
					fileIDInfoList.add(map);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,":::Exception while loading trash:::::"+row.get("FILE_ID"),e);
					isErrorOnLoadingTrash = true;
				}
				// count advances for failed rows too, keeping rows and summaries aligned.
				count++;
			}
			request.setAttribute("fileIDInfoList", fileIDInfoList);
			if(!isErrorOnLoadingTrash){
				return "success";
			}else{
				return "error";
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
			return "error";
		}
	}
	
	/**
	 * Writes the script text of one stored version of a file; actionType defaults to -1 when
	 * absent, and errors are logged with nothing written.
	 */
	public void getVersionsScript()
	{
		Long zfsFileID = Long.valueOf(request.getParameter("fileId"));
		Double version = Double.valueOf(request.getParameter("version"));
		int actionType = -1;
		if(request.getParameter("actionType") != null)
			actionType = Integer.valueOf(request.getParameter("actionType"));
		try{
			FilePopulation filePopulation = FilePopulation.getInstance(getSharedByZUID());
			String script = filePopulation.getVersionScript(getSharedByZUID(), zfsFileID , version , actionType);
			PrintWriter out = response.getWriter();
			out.print(script);
		}catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Error on fetching version script details",ex);
		}
	}		

	/**
	 * Inputs for the code generation methods below, set only through the setters that follow.
	 */
	private Integer workflowType;
	private Integer workflowEvent;
	private Integer workflowSubEvent;
	private String formComponentName;
	private String query;

	public void setWorkflowType(Integer workflowType)
	{
		this.workflowType = workflowType;
	}

	public void setWorkflowEvent(Integer workflowEvent)
	{
		this.workflowEvent = workflowEvent;
	}

	public void setWorkflowSubEvent(Integer workflowSubEvent)
	{
		this.workflowSubEvent = workflowSubEvent;
	}

	public void setFormComponentName(String formComponentName)
	{
		this.formComponentName = formComponentName;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	/** The deluge assistant's script for the workflow set on this builder (its action described by the query). */
	public JSONObject delugeAICodeGeneration()
	{
		// Runs the generation with a null request context.
		return delugeAICodeGeneration(null);
	}

	/**
	 * Sends the app and form link names, workflow type, record event, sub-event and the action
	 * description to AIAssistantUtil and returns its JSON. An unset Integer field or query is put
	 * as null, which org.json's put treats as removing the key.
	 */
	public JSONObject delugeAICodeGeneration(DRERequestContext dreRequestContext)
	{
		JSONObject wfMeta = new JSONObject();
		wfMeta.put("app_link_name", getAppLinkName());
		wfMeta.put("form_link_name", getFormLinkName());
		wfMeta.put("workflow_type", workflowType);
		wfMeta.put("record_event", workflowEvent);
		wfMeta.put("sub_event_type", workflowSubEvent);
		// As the workflow tools pass them: no field or subform component is an empty name.
		wfMeta.put("formcomp_link_name", formComponentName == null ? "" : formComponentName);
		// The subform component name is always sent empty.
		wfMeta.put("subformcomp_link_name", "");
		wfMeta.put("actionDescription", query);
		return AIAssistantUtil.delugeAICodeGeneration(wfMeta, dreRequestContext);
	}
}
