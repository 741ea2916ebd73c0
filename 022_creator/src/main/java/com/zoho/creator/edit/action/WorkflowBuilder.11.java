package com.zoho.creator.edit.action;

import com.adventnet.appcreator.scheduler.generate.GenerateCustomEvent;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.scheduler.utils.ZCScheduleCompHandler;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Calendar;
import com.zoho.creator.entitymodel.appcreator.Scheduler_Task_Input;
import com.zoho.creator.entitymodel.appcreator.ZC_Custom_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Data_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Form_Event;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_CDate;
import com.zoho.creator.entitymodel.appcreator.ZC_Scheduler_Comp_Const;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

public class WorkflowBuilder extends ApplicationEditBean{

	public String getScheduleConfig() {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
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
					if(startDate.getLapseType() != 0) {
						addToValueStack("sLapseCnt", getLapseCntUnit(startDate.getLapseTimeStr(),"cnt"));
						addToValueStack("sLapseUnit", getLapseCntUnit(startDate.getLapseTimeStr(),"unit"));
					}
					ZC_Scheduler_Comp_Const compConst = event.getScheduleCompConstantEntity();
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
					addToValueStack("scheduleTime", startDate.getTime());
				}
				else if(eventType=="CUSTOMSCHEDULE") {
					Scheduler_Task_Input schTaskIp = event.getSchedulerInput();
					Date schedTime = schTaskIp.getScheduleTime();
					DateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
					addToValueStack("scheduleTime",timeFormat.format(schedTime) );
					DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
					addToValueStack("scheduleDate",dateFormat.format(schedTime));
					Scheduler_Calendar schCalendar = event.getCalendarEntity();
					if(schCalendar!=null) {
						addToValueStack("dayOfWeek", schCalendar.getDayOfWeek() > 0 ? ConfigureSchedules.numberToDay(schCalendar.getDayOfWeek()): null);
						addToValueStack("dateOfMonth", schCalendar.getDateOfMonth());
						addToValueStack("monthOfYear", schCalendar.getMonthOfYear() > 0 ? ConfigureSchedules.numberToMonth(schCalendar.getMonthOfYear()) : null);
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
	
	public void createNewEvent() {
		try{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			ScheduleWorkflowBean scheduleBean = new ScheduleWorkflowBean();
			scheduleBean.setAppLinkName(getAppLinkName());
			scheduleBean.setWorkflowDisplayName(request.getParameter("workflowName"));
			BeanUtils.populate(scheduleBean, request.getParameterMap());
			scheduleBean.setStatus(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE) ? 1 : 0); 
			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
			BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
			String criteria = criteriaBuilderForm.getCriteriaString();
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
	
	public void saveSchedule() throws Exception{
		boolean isNewPopulation=request.getParameter("isNewPopulation")!=null?Boolean.parseBoolean(request.getParameter("isNewPopulation")):false;
		Long eventID = new Long(0);
		JSONObject resp = new JSONObject();
		String errorMessage="";
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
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
			
			String scheduleType = request.getParameter("scheduleType");
			
			if(scheduleType!=null && scheduleType.equals("form")){
				FormScheduleBean fsBean = new FormScheduleBean();
				
				fsBean.setFormLinkName(request.getParameter("formlinkname"));
				fsBean.setEventName(eventName);//No I18N
				fsBean.setDescription(request.getParameter("RepeatConf")+" Form Event");
				fsBean.setCriteria(request.getParameter("FE_Criteria"));
				fsBean.setStartDate(request.getParameter("FE_duedatefname"));
				String dueDateTime=request.getParameter("FE_Due_Date_Time");
				fsBean.setDelayHour(dueDateTime.split(":")[0]);
				fsBean.setDelayMin(dueDateTime.split(":")[1]);
				fsBean.setDelaySec(dueDateTime.split(":")[2]);
				String delayUnit=request.getParameter("FE_DueDelay_Unit");
				fsBean.setDelayUnit(delayUnit);
				if(delayUnit!=null){
					String delayTime=request.getParameter("FE_DueDelay_Time");		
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
				if(fsBean.isUpdate()){
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEFORM,Long.valueOf(Long.parseLong(request.getParameter("eventid"))), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),eventID, null);
				}
				else{
					AppUpdateManager.getInstance(appBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEFORM, eventID, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
				}
			}
			else if(scheduleType!=null && (scheduleType.equals("custom") || scheduleType.equals("global"))){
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

		resp.put("eventID", ""+eventID);
		resp.put("errorMessage", errorMessage);
		response.setContentType("text/json");//No I18N
		response.setCharacterEncoding("UTF-8");//No I18N
		PrintWriter out = response.getWriter();
		out.print(resp);
		out.close();
	}

}
