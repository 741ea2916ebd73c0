package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ZCApproval;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowBuilder extends ApplicationEditBean{
	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());
	public void getBlueprintForms() throws Exception{
		ZCApplication app = getAppInstance();
		JSONObject formList = new JSONObject();
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Blueprint"));
			query.addSelectColumn(new Column("Blueprint", "*"));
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
				// Only forms of type 1 are listed.
				if(form.getFormType() !=1)continue;
				JSONObject formObj = new JSONObject();
				formObj.put("formDisplayName", pageComponent.getDisplayName());
				formObj.put("formLinkName",pageComponent.getComponentName());
				// A form goes under the "with" key if at least one Blueprint row references it.
				String key = formsWithWorkfows.contains(form.getFormId()) ? "FORMS_WITH_WORKFLOWS" : "FORMS_WITHOUT_WORKFLOWS";
				JSONArray zcFormList = formList.optJSONArray(key);
				// Each key is created only when its first form arrives, so a category with no
				// forms is absent from the response.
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
			LOGGER.log(Level.SEVERE, "Exception while getting form categories for the blueprints:", ex);
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(formList);
	}
	
	public void getBlueprintworkflowList() throws Exception
	{
		ZCApplication app = getAppInstance();
		String formLinkName = request.getParameter("formLinkName");
		ZCForm form = app.getForm(formLinkName);
		
		SelectQuery bpQuery = new SelectQueryImpl(new Table("Blueprint"));
		bpQuery.addSelectColumn(new Column(null,"*"));
		// Rows come back in ascending sequence order, and the JSON array keeps that order.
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
				// The blueprint ID goes out as text under both keys.
				blueprintObj.put("ruleLinkName", String.valueOf(row.get("BLUEPRINT_ID")));
				blueprintObj.put("type", 8);
				blueprintObj.put("blueprintId", String.valueOf(row.get("BLUEPRINT_ID")));
				blueprintObj.put("formLinkName", form.getLinkName());
				blueprintObj.put("formDispName", form.getDisplayName());
				blueprintObj.put("formCompName", "Blueprint Stage");
				blueprintObj.put("status", row.get("STATUS"));
				// The creation time is shown in the application's time zone, not the server's.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				dateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
				cal.setTimeInMillis((Long)row.get("CREATED_DATETIME"));
				blueprintObj.put("createdon", dateFormat.format(cal.getTime()));
			}
			catch(Exception e)
			{
				// A row that fails to convert is logged and skipped, so the list holds only the
				// complete entries.
				LOGGER.log(Level.SEVERE,"Module : BLUEPRINT WORKFLOW - EXCEPTION IN BLUEPRINT DETAILS FETCHING ::: BlueprintId -"+ row.get("BLUEPRINT_ID"),e);
				continue;
			}
			blueprintList.put(blueprintObj);
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(blueprintList);
	}
	@SuppressWarnings("unchecked")
	public void getWorkflowDetails() throws Exception{
		MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		JSONObject workflowObj = new JSONObject(request.getParameter("workflowObj"));
		int type = workflowObj.getInt("wfType");
		String linkname = workflowObj.get("wfLinkName").toString();
		Map<Object, Object> workflowMap = new HashMap<Object, Object>();
		// Type 2 is looked up as an approval on the named form. Every other type is resolved as an
		// application-level workflow by link name.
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
	
	public void getReportWorkflows() throws Exception {
		ZCApplication app = getAppInstance();
		String viewLinkName = getParam("viewLinkName");
		ZCView currentView = app.getView(viewLinkName);
		ZCForm form = currentView.getBaseForm();
		JSONArray responseJson = new JSONArray();
		// Each view workflow on the report's base form is listed together with the configs of its
		// type 18 actions. A workflow that throws is left out entirely.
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
					if (workflowAction.getType() == 18) {
						try {
							JSONObject config = new JSONObject();
							// A null config is sent as an empty object. Config text that fails to
							// parse is logged, and that action is left out.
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
			gmtDiff=DateTimeUtil.getGMTDiffernce(displayTZone);
			// The first zone with a new offset creates the map that later zones with the same
			// offset are added to.
			if(!gmtList.contains(gmtDiff)){
				gmtList.add(gmtDiff);
				timeZones.put(gmtDiff,new HashMap());
				// Once any zone ID has been seen, userTimeZone takes the value of dispTimeZone,
				// even if that is null. The default is kept only when the ID list is empty.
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
	
	public String showSettings(){
		try {
			ZCApplication app = getAppInstance();
			String workflowName = request.getParameter("workflowName");
			ZCWorkflows workflow = app.getWorkflow(workflowName);
			addToValueStack("ZCWORKFLOW", workflow);
			addToValueStack("workflowName",workflowName);
			addToValueStack("workflowV2Enabled",WorkflowUtil.isWorkflowV2Enabled(app));
			addToValueStack("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(),workflow.getLinkName()).isConnectionReferenced(AppComponent.ComponentType.WORKFLOW));
			if(workflow.isDateWorkflow()){
				Map<String, Object> timeZoneDetails=null;
				// Unmigrated schedules are converted first. The workflow is then reloaded so every
				// later read sees the migrated entity, not the stale instance.
				if(workflow.isScheduleMigrated()==false){
					WorkflowMigration wfm=new WorkflowMigration(""+getSharedByZUID(),app.getApplicationLinkName());
					wfm.migrateScheduleExecution(workflow);
					workflow=app.getWorkflow(workflowName);
				}
				if(!workflow.isCustomEvent()){
                    App_Workflow_Form_Events fe= workflow.getFormEventEntity();
                    ZCForm form = app.getForm(workflow.getFormName());
                    timeZoneDetails=getTimeZoneDetails(fe.getTimezone());
                    String criteriaStr=null;
                    if(fe.getCriteriaId() != null){
                        // The criteria script is generated only when a criteria ID is set,
                        // otherwise it stays null.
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
                    int adjustment=fe.getAdjustment() == null ?0 : fe.getAdjustment();
                    int endDateAdjustment=fe.getEndDateAdjustment() == null ?0 : fe.getEndDateAdjustment();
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
                        // lapseTimeStr has the form "count:unit". For example, "5:days" gives
                        // dueDelay 5 and unit days. A value without a colon throws here, and the
                        // request then ends as "success" with a partly filled value stack.
                        if(!StringUtils.isEmpty(lapseTimeStr)){
                            String[] lapseArr=lapseTimeStr.split(":");
                            dueDelay=Integer.parseInt(lapseArr[0]);
                            dueDelayUnit=lapseArr[1];
                        }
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
                        if(adjustment < 0){
                            startAdjustment="before";
                            adjustment=-adjustment;
                        }
                        else if(adjustment > 0){
                            startAdjustment="after";
                        }
                        // Whole weeks are shown only for a non-zero multiple of 7. For example,
                        // -14 gives "before", 2 weeks, and 10 gives "after", 10 days. Zero leaves
                        // the adjustment as "none" with 0 days.
                        if(adjustment >= 7 && adjustment%7 == 0){
                            dueDelayUnit="weeks";
                            dueDelay=adjustment/7;
                        }else{
                            dueDelayUnit="days";
                            dueDelay=adjustment;
                        }
                        formSchtype = 1;
                        // The event time is set only for fixed-date schedules. Type 2 schedules
                        // leave it unset.
                        addToValueStack("eventTime", new SimpleDateFormat("HH:mm:ss").format(fe.getEventTime()));
                    }
                    // The end date adjustment follows the same sign and week rules as the start
                    // adjustment.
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
                    addToValueStack("dateField", form.getFormComponentDisplayName(fe.getFormComponentId()));
                    addToValueStack("endDateField", fe.getEndDateComponentId() != null ? form.getFormComponentLabelName(fe.getEndDateComponentId()) : "");
                    addToValueStack("formDateFields", getDateFields(form.getFormId()));
                    addToValueStack("repeat", fe.getRepeat());
				}else{
					// The workflow is fetched again here, so this branch reads the current custom
					// event entity.
					workflow=app.getWorkflow(workflowName);
					App_Workflow_Custom_Events ce=workflow.getCustomEventEntity();
					// The event is broken into calendar fields in the event's own time zone.
					// Calendar.MONTH is zero-based, hence the +1. The pieces are unpadded, e.g.
					// "5-3-2024" and "9:5:7".
					Date dateTime=new Date(ce.getEventDateTime());
					Calendar dateTimeCal=ConfigureSchedules.getCalendar(dateTime, ce.getTimezone());
					String eventDate=dateTimeCal.get(Calendar.DATE)+"-"+(dateTimeCal.get(Calendar.MONTH)+1)+"-"+dateTimeCal.get(Calendar.YEAR);
					String eventTime =dateTimeCal.get(Calendar.HOUR_OF_DAY)+":"+dateTimeCal.get(Calendar.MINUTE)+":"+dateTimeCal.get(Calendar.SECOND);
					SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
					SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
					timeZoneDetails=getTimeZoneDetails(ce.getTimezone());
					addToValueStack("userTimeZone",timeZoneDetails.get("userTimeZone"));
					addToValueStack("timeZoneList",timeZoneDetails.get("timeZones"));
					addToValueStack("gmtList",timeZoneDetails.get("gmtList"));
					// Reparsing normalizes the unpadded parts. Parse and format both use the
					// default zone, so the day fields survive unchanged into the application's
					// date format.
					addToValueStack("eventDate", new SimpleDateFormat(app.getDateFormat()).format(dateFormat.parse(eventDate)));
					// This round trip pads the time, so "9:5:7" becomes "09:05:07".
					addToValueStack("eventTime", new SimpleDateFormat("HH:mm:ss").format(timeFormat.parse(eventTime)));
					addToValueStack("repeat", ce.getRepeat());
				}
				// Date workflows return early with their own result name, and payment workflows do
				// the same below. All other workflows fall through to the plain form and event
				// type settings.
				return "date-success";
			}else if(workflow.isPaymentWorkflow()){
				ZCForm form = app.getForm(workflow.getFormName());
				Payment_Config config = workflow.getPaymentConfigEntity();
				JSONObject paymentMeta = new JSONObject(config.getPaymentConfig());
				paymentMeta.put("amountField", form.getFormComponentEntity(config.getFormComponentId()).getLabelName());
				// With no criteria set, an empty string is sent instead of a script.
				String criteria = config.getCriteriaId() != null?FilePopulationUtil.generateScript(config.getCriteriaId(), getSharedByZUID(), app.getApplicationId()) : ""; 
				paymentMeta.put("criteria",criteria );
				addToValueStack("paymentMeta", paymentMeta);
				List<Integer> numberFieldTypes = new ArrayList<>();
				numberFieldTypes.add(5);
				numberFieldTypes.add(6);
				Map<String,String> numberFields = new HashMap<>();
				// Only fields with a positive sequence number and a component type of 5 or 6 are
				// offered as amount fields. They are keyed by label name, and the value is the
				// display name.
				BeanPredicate predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.sequenceNumberGreaterThan(0),Form_Component.componentTypeIn(numberFieldTypes)});
				Iterator<ZCFormField> formFields = form.getFormFields(predicate);
				while(formFields.hasNext()){
					ZCFormField field = formFields.next();
					numberFields.put(field.getLabelName(), field.getDisplayName());
				}
				addToValueStack("amountFields",numberFields);
				return "payment-success";
			}
			ZCForm form = app.getForm(workflow.getFormName());
			addToValueStack("ZCFORM", form);
			addToValueStack("eventType", workflow.getEventType());
		} catch (Exception ex) {
			logger.log(Level.INFO,ex.getMessage(),ex);
		}
		return "success";
	}
}
