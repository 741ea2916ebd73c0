package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.util.DelugeUtil;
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

public class WorkflowBuilder extends ApplicationEditBean {

	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());

	private static final long serialVersionUID = 5439775389011628891L;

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
	 * Several task types share one action category. Type 13 has no entry, so a lookup for it
	 * returns null.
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
	 * Keyed by task type, the same keys as taskTypeVsAction except 18 and 19.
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
	 * Keys are "<event type>_<event name>". For example, "2_onsuccess" maps to script type 13. All
	 * maps here are unmodifiable after static initialisation.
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
	 * Every caller also gets the application put on the value stack as ZCAPP and its ID set as the
	 * "appid" request attribute.
	 */
	private ZCApplication getAppInstance() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		addToValueStack("ZCAPP", app);
		request.setAttribute("appid", app.getApplicationId());
		return app;
	}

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

			// Missing parameters fall back to workflow type 1 and event type 4. Non-numeric values
			// throw here and end up in the catch below.
			Integer wfTypeInt = StringUtils.isEmpty(wfType) ? 1 : Integer.parseInt(wfType);
			Integer eventTypeInt = StringUtils.isEmpty(eventType) ? 4 : Integer.parseInt(eventType);

			// This check runs after parsing, so a request with a bad number fails even when these
			// two values are missing.
			if (formLinkName == null || workflowName == null) {
				return;
			}
			JSONObject respObj = new JSONObject();
			ZCApplication app = getAppInstance();
			// While the form workflow migration is in progress nothing is created and nothing is
			// written, so the client gets an empty response body.
			if (!WorkflowUtil.isFormWfV2MigInProgress(wfTypeInt, app)) {
				ZCForm form = app.getForm(formLinkName);
				Integer subEventType = subEvent != null ? (Integer) WorkflowUtil.subEventVsType.get(subEvent) : null;
				ZCFormField zcField = fieldLinkName != null ? form.getFormField(fieldLinkName) : null;
				Long formCompId = zcField != null ? zcField.getFormComponentId() : null;
				// The subform field is looked up inside the form referenced by the parent field,
				// so subFormCompLinkNme only resolves when formCompLinkNme is also given.
				Long subFormCompId = subFieldLinkName != null ? zcField.getRefForm().getFormField(subFieldLinkName).getFormComponentId() : null;
				String workflowLinkName = PopulationUtil.createBlankWorkflow(workflowName, form, eventTypeInt, wfTypeInt, subEventType, formCompId, subFormCompId, buttonId);
				// Reload the application after creation so that the link-name lookup below can see
				// the new workflow. The instance loaded earlier was read before it existed.
				app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
				ZCWorkflows zcWorkflow = app.getWorkflow(workflowLinkName);
				// The workflow ID is returned only for workflow type 5.
				if (wfTypeInt == 5) {
					respObj.put("workflowId", String.valueOf(zcWorkflow.getWorkflowId()));
				}
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5, zcWorkflow.getWorkflowId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				response.setHeader("Content-disposition", "attachment;filename=\"result.json\"");
				respObj.put("workflowLinkName", workflowLinkName);
				respObj.put("workflowDispName", workflowName);
				// The form link name is echoed from the request, so it is HTML-encoded before
				// output.
				respObj.put("formLinkName", IAMEncoder.encodeHTML(formLinkName));
				out.print(respObj);
				// Fields in order: current time, space ID, app ID, workflow ID, workflow type,
				// event, and sub event. With no sub event, the last field is "NULL", because
				// String.valueOf(null) gives "null".
				Object[] loggerObjects = new Object[] { String.valueOf(System.currentTimeMillis()), String.valueOf(AppCreatorUtil.getZohoSpaceId()), String.valueOf(app.getApplicationId()), String.valueOf(zcWorkflow.getWorkflowId()), String.valueOf(WorkflowPredictor.ZCMLWorkflowConstants.ZCWorkFlowType.parse(wfTypeInt)), String.valueOf(WorkflowPredictor.ZCMLWorkflowConstants.WorkFlowEvents.parse(eventTypeInt)), String.valueOf(subEvent).toUpperCase() };
				logger.log(Level.SEVERE, "[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_WORKFLOW-|-{3}-|-{4}-|-{5}-|-{6}", loggerObjects);
			} else {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot create new form workflow, because form workflow 5.1 migration is in progress.");
			}
		} catch (Exception ex) {
			// Any failure, including a non-numeric wfType or eventType, is only logged. No
			// response body is written.
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	public String listWorkflows() throws Exception {
		ZCApplication app = getAppInstance();
		Map<Object, Object> workflowDetails = ApprovalUtil.listWorkFlow(app.getApplicationId(), request.getLocale());
		addToValueStack("ruleDetails", workflowDetails);
		addToValueStack("formList", WorkflowUtil.getFormsByWorkflowCategories(app));
		addToValueStack("modulename", "workflow-appearance");
		addToValueStack("compType", "4");
		// The sharedBy request attribute must be a numeric string, because Long.valueOf throws
		// otherwise.
		setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf((String) request.getAttribute("sharedBy")), app, getDeviceType()));
		addToValueStack("deviceType", getDeviceType());
		addToValueStack("C5Payment", FeatureStatusUtil.isC5PaymentEnabled());
		addToValueStack("disablePayment", AccountProfile.isC5PaymentRestricted());
		addToValueStack("isBlueprintEnabled", BlueprintUtil.isBlueprintEnabled(app.getApplicationId()));
		addToValueStack("isWorkflowV2Enabled", WorkflowUtil.isWorkflowV2Enabled(app));
		addToValueStack("wfV2MigrationStatus", WorkflowUtil.getWorkflowV2MigrationStatus(app));
		addToValueStack("isWfV2EnabledUser", FeatureUtil.isFeatureEnabled(518));
		addToValueStack("isFormWfFilter", WorkflowUtil.isWorkflowFormFilterEnabled(app));
		boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(app.getApplicationId());
		addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
		if (hasUnseenFeature) {
			addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
		}
		if (ZohoCreatorUtil.isCreator5App(app)) {
			addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
		}
		getCustomFunctionDetails(app);
		return getSuccess();
	}

	/**
	 * An empty namespace gives no prefix. For example, ("ns", "f") gives "void ns.f()\n{\n\n}" and
	 * ("", "f") gives "void f()\n{\n\n}".
	 */
	private static final BiFunction<String, String, String> GET_EMPTY_CUSTOM_FUNCTION = (nameSpace, funcName) -> {
		String funcPrefix = (!nameSpace.equals("")) ? nameSpace + "." : "";
		return "void " + funcPrefix + funcName + "()\n{\n\n}";
	};

	public void getCustomFunctionDetails(ZCApplication app) throws Exception {
		Hashtable<String, Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(), Long.valueOf(getSharedBy()));
		List<String> nameSpaces = new ArrayList<>();
		// The "hasFuncInDefault" key must be present, because unboxing a null Boolean throws. When
		// it is true, "Default" is listed before the other namespaces.
		if ((Boolean) functionDets.get("hasFuncInDefault")) {
			nameSpaces.add("Default");
		}
		nameSpaces.addAll((List<String>) functionDets.get("nameSpaces"));

		addToValueStack("nameSpaces", nameSpaces);

		LinkedHashMap<String, Object> finalFuncDetails = (LinkedHashMap<String, Object>) functionDets.get("finalFuncDetails");
		addToValueStack("finalFuncDetails", finalFuncDetails);

		addToValueStack("isCloudFunctionEnabled", AccountProfile.isZCloudFunctionEnabled());
	}

	public void getWorkflowList() throws Exception {
		ZCApplication app = getAppInstance();
		String formLinkName = request.getParameter("formLinkName");
		ZCForm form = app.getForm(formLinkName);
		// Only form workflows of types 1 and 6 are listed.
		List wfTypes = new ArrayList<Integer>();
		wfTypes.add(1);
		wfTypes.add(6);
		Iterator<App_Workflows> workflows = app.getWorkflowsForWFType(form.getFormId(), wfTypes);
		List<Long> workflowIds = new ArrayList<Long>();
		while (workflows.hasNext()) {
			workflowIds.add(workflows.next().getWorkflowId());
		}
		// The matching IDs are read again in sorted order, and that order is the order of
		// workflowList.
		workflows = app.getWorkflowsInSortedOrder(workflowIds, null);
		List<Map<Object, Object>> workflowList = new ArrayList<>();
		Map<Object, Object> eventsList = new HashMap<>();
		boolean wfError = false;
		while (workflows.hasNext()) {
			App_Workflows workflow = workflows.next();
			try {
				ZCWorkflows zcWf = app.getWorkflow(workflow.getLinkName());
				Map<Object, Object> wfMap = ApprovalUtil.getAppWorkflowMap(zcWf, request.getLocale());
				String eventType = String.valueOf(zcWf.getEventType());
				if (eventsList.get(eventType) == null) {
					eventsList.put(eventType, new HashMap<>());
				}
				Map<Object, Object> eventMap = (Map<Object, Object>) eventsList.get(eventType);
				int subEvent = zcWf.getSubEventType();
				// Sub event 0 means the workflow has no sub event. Only the event key is recorded
				// for it.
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
						// Stateless button workflows are keyed by the button's label and name
						// instead of a form component.
						String linkName = zcWf.isStatelessButtonWorkflow() ? zcWf.getButtonLabelName() : zcWf.getFormComponent().getLabelName();
						String displayName = zcWf.isStatelessButtonWorkflow() ? zcWf.getButtonName() : zcWf.getFormComponent().getDisplayName();
						// For a subform field, the key and label join both levels. For example,
						// link names "Items" and "Qty" give the key "Items.Qty" and the label
						// "Items -> Qty".
						if (subEvent == 5 && zcWf.getSubFormComponent() != null) {
							linkName += "." + zcWf.getSubFormComponent().getLabelName();
							displayName += " -> " + zcWf.getSubFormComponent().getDisplayName();
						}
						// The first display name stored for a link name is kept, so a field shared
						// by several workflows is listed once.
						if (fieldList.get(linkName) == null) {
							fieldList.put(linkName, IAMEncoder.encodeHTML(displayName));
						}
					}
					subEventMap.put("isExist", true);
				}
				workflowList.add(wfMap);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Module : C5-WORKFLOW - EXCEPTION IN WORKFLOW DETAILS FETCHING ::: WorkflowId -" + workflow.getWorkflowId(), e);
				if (!wfError) {
					wfError = true;
				}
			}
		}
		// This fixed list sets the order of eventList and which events appear in it. Each listed
		// event is always present, with isExist "1" or "0". Workflows with other event types still
		// appear in workflowList.
		List events = new ArrayList<Integer>();
		events.add(1);
		events.add(2);
		events.add(4);
		events.add(3);
		events.add(7);
		// This is the display order of sub events under every event. Sub events not in this list
		// are not reported.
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

		List<Map<Object, Object>> sortedEventsList = new ArrayList<>();
		for (int i = 0; i < events.size(); i++) {
			String evnt = events.get(i).toString();
			Map<Object, Object> event = new HashMap<>();
			event.put("EventType", evnt);
			Map<Object, Object> subEventsLists = new HashMap<>();
			// Here isExist is the string "1" or "0". In the per-workflow maps above it is the
			// boolean true.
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
				if (subEventsLists.get(subEvnt) != null) {
					// For these sub events, fieldList was always created when the sub event was
					// recorded, so fieldMap is not null here.
					if (subEvntInt == 5 || subEvntInt == 6 || subEvntInt == 7 || subEvntInt == 8 || subEvntInt == 51) {// sub events that list the field or button they belong to
						Map<Object, Object> subEventsListTemp = (Map<Object, Object>) subEventsLists.get(subEvnt);
						Map<Object, Object> fieldMap = (Map<Object, Object>) subEventsListTemp.get("fieldList");
						List<Map<Object, Object>> sortedFieldList = new ArrayList<>();
						// Field order follows HashMap iteration order.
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
		responseJson.put("workflowList", Conversion.convertListToJSON(workflowList));
		responseJson.put("eventList", Conversion.convertListToJSON(sortedEventsList));
		// This tells the client that some workflows were left out of workflowList.
		responseJson.put("wfErrorExist", wfError);
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(responseJson);
	}
}
