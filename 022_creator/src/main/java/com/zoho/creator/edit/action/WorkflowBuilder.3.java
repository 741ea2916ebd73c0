package com.zoho.creator.edit.action;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowBuilder extends ApplicationEditBean{	
	
	/**
	 * Task type to action name, used with actionVsIcon when workflow V2 is off.
	 */
	public static Map<Integer,String> taskTypeVsAction;
	
	public static Map<String,String> actionVsIcon;
	
	/**
	 * Task type to icon, used when workflow V2 is on.
	 */
	public static Map<Integer, String> actionVsIcon1;
	
	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());
	


	@SuppressWarnings("unchecked")
	public String showFunctionSettings() throws Exception{
	        
		ZCApplication app = getAppInstance();
	        Hashtable<String,Object> functionDets = DelugeUtil.getFunctionDetails(app.getApplicationId(),Long.valueOf(getSharedBy()));
	        List<String> nameSpaces = (List<String>)functionDets.get("nameSpaces");
	        addToValueStack("nameSpaces", nameSpaces);
	        JSONObject mainCompJson = MetaDataUtil.getPageCompJSON(app);
			addToValueStack("formComp", (JSONArray) mainCompJson.get("forms"));
	        String funcId = request.getParameter("functionId");
	        
	        // Without a functionId only namespaces and form components are loaded. A non-numeric
	        // id throws NumberFormatException.
	        if(funcId != null){
	        	Long functionId = Long.parseLong(funcId);
	        	Application_Functions func = app.getAppWorkflowDetails().getFunction(functionId);
	        	Custom_Workflow funcBean = func.getFunctionIdBean();
	        	addToValueStack("functionId", functionId);
		        addToValueStack("funcName", funcBean.getFunctionName());
		        addToValueStack("returnType", funcBean.getReturntype());
		        addToValueStack("language", funcBean.getLanguage());
		        Long nameSpaceId = funcBean.getNamespaceId();
		        // A function with no namespace id is shown, and has its arguments looked up, under
		        // "Default".
		        String namespaceName = nameSpaceId != null ? app.getFunctionNameSpace(nameSpaceId) : "Default";
		        addToValueStack("namespace", namespaceName);
		        JSONArray funcArgs = DelugeUtil.getFunctionArgs(app.getApplicationId(),namespaceName,functionId);
		        addToValueStack("argumentArray", funcArgs);
			}
		return "success";
	      
	}
	
	/**
	 * Saves the name, schedule or payment settings of the workflow named by wfName, then replies
	 * with JSON holding the old and new link names.
	 */
	public void saveSettings() throws IOException {
		JSONObject responseJson = new JSONObject();
		try {
			ZCApplication app = getAppInstance();
			String oldWorkflowName = request.getParameter("wfName"),workflowName;
			ZCWorkflows workflow = app.getWorkflow(oldWorkflowName);
			workflowName = request.getParameter("workflowName");
			String newWfName = oldWorkflowName;
			Long workflowId = workflow.getWorkflowId();
			PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
			// This returns before anything is put in responseJson, so the client gets an empty
			// body.
			if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)) {
				LOGGER.log(Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot save settings, because form workflow 5.1 migration is in progress.");
				return;
			}
			// Form events with status 2 or 3 are rejected, and the response reports the current
			// status.
			if(workflow.isFormEvent() && (workflow.getStatus() == 2 || workflow.getStatus() == 3) )			
			{
				responseJson.put("error", "schedule in progress");
				responseJson.put("wfStatus", workflow.getStatus());
				return;
			}
			// A rename happens only when the display name changed. The link name comes from the
			// trimmed display name, made unique against the existing workflow names, and NAME and
			// LINK_NAME are stored together.
			if (!workflowName.equals(workflow.getDisplayName())) {
				List<String> workflowNameList = app.getWorkflowNames();
				newWfName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(workflowName),"W");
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
			if (workflow.isDateWorkflow()) {
				ScheduleWorkflowBean scheduleBean = new ScheduleWorkflowBean();
				String criteriaStr = request.getParameter("criteriaStr");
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
					// If the criteria fail to parse, the error is only logged and the schedule is
					// saved without a criteria id.
					if(criteriaDetails != null && criteriaDetails.size() > 0){
						scheduleBean.setCriteriaId((Long)criteriaDetails.get("fileID"));
						scheduleBean.setHasLiveVariable((Boolean)criteriaDetails.get("hasLiveVariable"));
					}
				}
				scheduleBean.setTimeZone(request.getParameter("timeZone"));
				scheduleBean.setAppLinkName(getAppLinkName());
				// Request parameters are copied after the time zone and app link name are set, so
				// a parameter with a matching property name overrides them. The link name is set
				// afterwards, so it always holds the name after any rename.
				BeanUtils.populate(scheduleBean, request.getParameterMap());
				scheduleBean.setWorkflowLinkName(newWfName);
				populationBean.scheduleOperation(scheduleBean,2);
			} else if (workflow.isPaymentWorkflow()) {
				PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
				BeanUtils.populate(paymentPageInfo, request.getParameterMap());
				// The payment page title uses the new display name, so a rename above is
				// reflected.
				paymentPageInfo.setPaymentPageTitle(PaymentWorkflowUtil.getPaymentPageTitle(app.getApplicationLinkName(),workflowName,workflow.getPaymentConfigEntity().getCheckoutPaymentPageId()));
				populationBean.updatePaymentConfig(getSharedBy(),workflow.getForm(),workflow.getPaymentConfigEntity(),paymentPageInfo);
			}
			populationBean.updateWFModifiedByAndTime(workflow);
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow())
			{
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
			}
			else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
			}
			// The workflow is re-read so the returned status reflects the updates made above.
			workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			responseJson.put("workflowName", IAMEncoder.encodeHTML(newWfName));
			responseJson.put("oldWorkflowName", IAMEncoder.encodeHTML(oldWorkflowName));
			responseJson.put("workflowDispName", workflowName);
			responseJson.put("wfStatus", workflow.getStatus());
		}
		catch (ResourceException resourceException) {
			// Payment configuration failures return their error response to the client instead of
			// being only logged.
			responseJson.put("PMT_ERROR", resourceException.getErrorResponse());
		} catch (Exception ex) {
			logger.log(Level.SEVERE,ex.getMessage(), ex);
		} finally {
			// Output is written only when something was put in the JSON. A migration return or a
			// caught generic exception before any key is added leaves the response body empty.
			if ( responseJson.length() > 0 ) {
				PrintWriter out = response.getWriter();
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(responseJson);
			}
		}
	}

	@SuppressWarnings({
			"unused", "unchecked"
		})
		public String getWorkflow() {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(getAppLinkName());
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
						int oldWeekDay = dateTimeCal.get(Calendar.DAY_OF_WEEK);
						// DAY_OF_WEEK runs 1 (Sunday) to 7, and the loop ends only if the stored
						// weekday is in that range. It adds at most six days, so an event on a
						// Monday (2) set to Wednesday (4) moves forward two days, in the app time
						// zone.
						while( dateTimeCal.get(Calendar.DAY_OF_WEEK) != ce.getDayOfWeek()) {
							dateTimeCal.add(Calendar.DATE,1);
						}
						// The new time is written only when the weekday changed, and the workflow
						// is then reloaded so later reads see the moved date.
						if( oldWeekDay != ce.getDayOfWeek()) {
							UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflow_Custom_Events");
							updateQuery.setCriteria(new Criteria(new Column("App_Workflow_Custom_Events","CUSTOM_EVENT_ID"),ce.getCustomEventId(),0));
							updateQuery.setUpdateColumn("EVENT_DATE_TIME", dateTimeCal.getTime().getTime());
							ZohoCreatorUtil.getPersistence().update(updateQuery);
							workflow = app.getWorkflow(workflow.getWorkflowId());
						}
					}
					
				}
				addToValueStack("Workflow_Meta", WorkflowUtil.getWorkflowMeta(workflow));
				ZCForm form = workflow.getForm();
				loadActionDetails(app, form, workflow.getEventType());
				Map<Integer, List<Map<String, Object>>> groupsObj = new HashMap<Integer, List<Map<String, Object>>>();
				Iterator<App_Workflow_Groups> groupsItr = workflow.getGroups();
				while (groupsItr.hasNext()) {
					App_Workflow_Groups group = groupsItr.next();
					int groupType = group.getGroupType();
					// Groups are bucketed by group type. Within a type, they keep the order
					// getGroups returns.
					List<Map<String, Object>> groupList = groupsObj.containsKey(groupType) ? groupsObj.get(groupType) : new ArrayList<Map<String, Object>>();
					Map<String, Object> grpDetails = new HashMap<String, Object>();
					grpDetails.put("linkname", group.getLinkName());
					// A missing sequence number is shown as 0.
					grpDetails.put("seqNo", (group.getSequenceNumber() == null ? 0 : group.getSequenceNumber()));
					Long criteriaId = group.getCriteriaId();
					if(criteriaId != null) {
						String criteriaStr = FilePopulationUtil.generateScript(criteriaId, getSharedByZUID(), app.getApplicationId()); 
						grpDetails.put("criteria", criteriaStr);
					}

					List<Map<String, Object>> taskList = new ArrayList<Map<String, Object>>();
					// Tasks keep ascending SEQUENCE_NUMBER order within each group.
					Iterator<App_Workflow_Actions> actionsItr = group.getChildEntities("App_Workflow_Actions", "GROUP_ID", new SortColumn(new Column("App_Workflow_Actions", "SEQUENCE_NUMBER"), true));
					while (actionsItr.hasNext()) {
						App_Workflow_Actions action = actionsItr.next();
						Map<String, Object> taskJson = new HashMap<String, Object>();
						taskJson.put("taskLinkName", action.getLinkName());
						taskJson.put("taskDesc", ZohoCreatorUtil.getActionDescriptionMap(form, null, action)) ;
						// In V2 the icon is keyed by action type. Otherwise the type maps to an
						// action name, which then maps to an icon. An unmapped type gives a null
						// icon.
						taskJson.put("taskIcon", isWorkflowV2Enabled ? actionVsIcon1.get(action.getType()) :  actionVsIcon.get(taskTypeVsAction.get(action.getType())));
						taskJson.put("taskType", action.getType());
						// Scripts are generated only in V2 for type 17 actions whose custom
						// process id is not 100. A type 17 action with a null custom process id
						// throws here.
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
				// The list, function and state details are skipped only when xajazc is "true". An
				// absent parameter parses as false, so the full page data is loaded.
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
				if (workflow.isDateWorkflow()) {
					if (workflow.isCustomEvent())
					{
						String timeZone = app.getTimeZone();
						// Custom events whose schedule is not migrated are shown in the default
						// time zone rather than the app's.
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
						// The unpadded parts are rebuilt into text, parsed with fixed patterns and
						// reformatted. For example, 9:5:0 becomes 09:05:00, and the date is shown
						// in the app's own date format.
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
						// A payment workflow with no groups still gets empty lists for group types
						// 1 and 2. This branch returns early with its own result.
						if(groupsObj.size() == 0) {
							List<Integer> pmtStatus = Arrays.asList(1,2);
							for(int i = 0; i < pmtStatus.size(); i++) {
								groupsObj.put(pmtStatus.get(i), new ArrayList<Map<String,Object>>());
							}
							addToValueStack("groupDetails", groupsObj);
						}
						return getPaymentWorkflowSuccess();
					}
					else if(workflow.isStatelessButtonWorkflow()) {
						addToValueStack("buttonName", workflow.getButtonName());
					}
					else if(workflow.isCustomActionWorkflow()) {
						SelectQuery selQuery = new SelectQueryImpl(new Table("View_Actions"));
						selQuery.addSelectColumn(new Column(null,"*"));
						// The custom action's workflow id is matched against ACTION_ID, and its
						// view is found by joining VIEW_ID to PAGE_COMPONENT_ID. With no matching
						// view, both names are blank.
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
			return getSuccess();
		}

}
