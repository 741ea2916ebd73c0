package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.impl.RecordAction;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Bean entry points for admin enabling and disabling of schedules and events, schedule listing and
 * record actions, plus static helpers that run the live-update chain for grid edits and kanban
 * drag-drop.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

	@Override
	public  void  zcAdminDisableSchedules(List<Long> scheduleIDS, String threadPool) throws DataAccessException {
		if (scheduleIDS != null) {
			// 8 = IN comparator
			Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleIDS.toArray(), 8);
			DataObject dataObject = AppCreatorUtil.getPersistence().get("Scheduler_Task_Input", cr);
			Iterator itr = dataObject.getRows("Scheduler_Task_Input");
			while (itr.hasNext()) {
				Row taskInputRow = (Row) itr.next();
				taskInputRow.set("ADMIN_STATUS", new Integer(4));
				dataObject.updateRow(taskInputRow);
				Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
				String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");
				// A scheduler failure for one row, including a null threadPool or SCHEDULE_TYPE,
				// is logged and skipped. The row's ADMIN_STATUS change is still persisted, so the
				// table and the scheduler can disagree.
				try {
					// Pools whose name starts with "userschedule" go to the user scheduler; every
					// other name goes to the system scheduler.
					if (threadPool.startsWith("userschedule")) {
						ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
						zcUserScheduler.getJobConfig().setStatus(false);
						// Repeat is 0 only for "OneTimeJob" and 1 for every other schedule type.
						// The job config must be set before update(scheduleID) so that it applies
						// to that schedule.
						if(scheduleType.equals("OneTimeJob")) {
							zcUserScheduler.getJobConfig().setRepeat(0);
						}else {
							zcUserScheduler.getJobConfig().setRepeat(1);
						}
						zcUserScheduler.update(scheduleID);
					} else {
						SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
						zcSystemScheduler.setStatus(false);
						zcSystemScheduler.update(scheduleID);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}
			// One persist call for all rows. If it throws, none of the ADMIN_STATUS changes are
			// stored, but the scheduler updates already made stay in place.
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}
	@Override
	public  void  zcAdminEnableSchedules(List<Long> scheduleIDS, String threadPool) throws DataAccessException {
		if (scheduleIDS != null) {
			// 8 = IN comparator
			Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleIDS.toArray(), 8);
			DataObject dataObject = AppCreatorUtil.getPersistence().get("Scheduler_Task_Input", cr);
			Iterator itr = dataObject.getRows("Scheduler_Task_Input");
			while (itr.hasNext()) {
				Row taskInputRow = (Row) itr.next();
				taskInputRow.set("ADMIN_STATUS", new Integer(3));
				dataObject.updateRow(taskInputRow);
				Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
				String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");
				try {
					if (threadPool.startsWith("userschedule")) {
						ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
						zcUserScheduler.getJobConfig().setStatus(true);
						if(scheduleType.equals("OneTimeJob")) {
							zcUserScheduler.getJobConfig().setRepeat(0);
						}else {
							zcUserScheduler.getJobConfig().setRepeat(1);
						}
						zcUserScheduler.update(scheduleID);
					} else {
						SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
						zcSystemScheduler.setStatus(true);
						zcSystemScheduler.update(scheduleID);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}
	
	@Override
	public void zcAdminDisableEvents(List<Long> scheduleIDS) throws Exception {
		if (scheduleIDS != null) {
			for (int i=0;i<scheduleIDS.size();i++) {
				CommonScheduleUtil.disableEvent(scheduleIDS.get(i));
			}
		}
	}
	
	@Override
	public void zcAdminEnableEvents(List<Long> scheduleIDS) throws DataAccessException, ScheduleConfigureException, Exception {
		if (scheduleIDS != null) {
			for (int i=0;i<scheduleIDS.size();i++) {
				CommonScheduleUtil.enableEvent(scheduleIDS.get(i));				
			}
		}
	}
	
	@Override
	public List userScheduleList(String userName, Long appID, List jobIdList) throws DataAccessException {
		return CommonScheduleUtil.userScheduleList(userName, appID, jobIdList);
	}
	
	@Override
	public List systemScheduleList(String userName, List jobIdList) throws DataAccessException {
		return CommonScheduleUtil.systemScheduleList(userName, jobIdList);
	}

	
	@Override
	public Row addRecord(RecordAction recordAction, Map currExecResponse, DataObject addRecordsDO, DataObject genTableDataDO, Hashtable workflowTempHash) throws Exception{
		return recordAction.execDSAndAddRecord(currExecResponse, addRecordsDO, genTableDataDO, workflowTempHash);
	}
	
	@Override
	public void executeOnCommit(RecordAction recordAction, Map currExecResponse, DataObject addRecordsDO, DataObject genTableDataDO, Row baseTableRow)throws Exception {
		recordAction.triggerOnCommit(currExecResponse, addRecordsDO, genTableDataDO, baseTableRow);
	}

	/**
	 * dataMap is keyed by the record link ID as a string, and each value maps field names to their
	 * submitted values. Records outside the view's criteria are never fetched, so their entries
	 * are ignored. If nothing matches, the chain does not run and the context is returned
	 * unexecuted.
	 */
	public static LiveUpdateContext saveGridRecord(HttpServletRequest request,String[] recLinkIDArray,HashMap<String,HashMap<String, Object>> dataMap, List<String> gridFieldList) throws Exception{
		
		String viewLinkName = request.getParameter("viewLinkName");
		Long appID = (Long) request.getAttribute("appID");
		String sharedByZuid = (String)request.getAttribute("sharedBy");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp;
		if(appID != null){
			zcApp = mmb.getApplication(appID);
		}else{
			String appLinkName = request.getAttribute("appLinkName") != null ? (String)request.getAttribute("appLinkName") : request.getParameter("appLinkName");
			zcApp = mmb.getApplication(appLinkName);
		}
		ZCView viewMeta = zcApp.getView(viewLinkName);
		ZCForm form = viewMeta.getBaseForm();
		zcApp.getDateFormat();
		zcApp.getTimeZone();     
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String privateLink = request.getParameter("privateLink"); 
		LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(),baseContext,viewMeta,FormRecordContext.Action.UPDATE,privateLink);
		// The criteria source depends on the population mode: the view's expression ID in the old
		// mode, its base criteria file ID in the new one.
		Long criteriaExpressionId=null;
		if(!BusinessUtil.isNewPopulation()) {
			criteriaExpressionId = viewMeta.getCriteriaExpressionId();
		} else {
			criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
		}
		// 8 = IN comparator
		Criteria recCriteria = new Criteria(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID),recLinkIDArray,8);
		recCriteria = CommonUtil.getPKBasedCriteria(form,mainContext.getBaseContext(),recCriteria,criteriaExpressionId );
		mainContext.fetchData(recCriteria);
		mainContext.fetchMultiSelectRelatedData(recCriteria);  
		DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
		Iterator<Row> tableRows = dataObject.getRows(form.getTableName());
		List<FormRecordContext> recordContextList = new ArrayList<FormRecordContext>();
		while(tableRows.hasNext()) {
			Row tableRow = tableRows.next();
			Long recordId = (Long) tableRow.get("RECORD_LINK_ID");
			// Every fetched record must have an entry in dataMap; a missing one throws a
			// NullPointerException here.
			HashMap<String, Object> hm = dataMap.get(recordId.toString());
			Iterator<String> keyItr = hm.keySet().iterator();
			Hashtable htbl = new Hashtable();
			Hashtable mulhtbl = new Hashtable();
			Hashtable errortbl = new Hashtable(); 
			while(keyItr.hasNext()) {
				String fieldName = (String) keyItr.next();
				ZCFormField field = form.getFormField(fieldName);
				// Names that are not fields of the base form are ignored.
				if(field != null){
					if(!field.isCompositeField()) {
						// Plain fields must carry a List<String>. They are converted by type into
						// htbl, with multi-value parts going into mulhtbl.
						List<String> valueList = (List<String>) hm.get(fieldName);
						CommonUtil.checkValueBasedOnType(field, valueList, htbl, mulhtbl);
					} else {
						CompositeData cd = (CompositeData) hm.get(fieldName);
						field.getGroupFields().values().iterator();
						// A subform with an empty record map is left out. Non-empty ones are
						// marked "edit" and collected on one shared RecordActionForm per record
						// under "ZCGridActionForm".
						if(!(cd.getRecordMap().isEmpty())) { 							
							RecordActionForm fInfo = (RecordActionForm) htbl.get("ZCGridActionForm"); 
							if(fInfo == null) { 
								fInfo = new RecordActionForm();
								htbl.put("ZCGridActionForm", fInfo);  
							}
							cd.setCD("status", "edit");
							fInfo.setCF(fieldName, cd);
						}							
					}
				}
			}
			FormRecordContext recordContext = new FormRecordContext(mainContext,recordId);
			// A failure reading locale, time zone or date format is only logged; the record is
			// still queued with whatever values were already put.
			try{
				htbl.put("locale", mainContext.getLocale());
				htbl.put("timeZone", mainContext.getTimeZone());
				htbl.put("dateFormat", mainContext.getDateFormat());
			}
			catch(Exception ex){
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			}

			recordContext.setValueTable(htbl);
			recordContext.setMultiValueTable(mulhtbl);
			recordContext.setErrorValueTable(errortbl);
			recordContextList.add(recordContext);
		}
		if(recordContextList.size() > 0) {
			mainContext.setRecordContextIterator(recordContextList.iterator());
			// Rows that fail validation are skipped rather than stopping the whole batch.
			// On-commit, on-submit and on-update actions still run for each record.
			mainContext.getConfiguration().setSkipRowOnError(true);
			mainContext.getConfiguration().setAddLookupOptions(true);
			mainContext.getConfiguration().setSkipOnCommit(false);
			mainContext.getConfiguration().setSkipOnSubmit(false);
			mainContext.getConfiguration().setSkipOnUpdate(false);
			mainContext.getConfiguration().setBulkRecordUpdate(false);
			Boolean newPopulation = BusinessUtil.isNewPopulation();
			mainContext.getConfiguration().setIsNewPopulation(newPopulation);
			// Only the fields in gridFieldList are editable in this update.
			mainContext.setEditOnlyViewFields(true);
			mainContext.setFormFieldList(gridFieldList);
			mainContext.setRecordType(1);
			mainContext.setHtmlLog(true);
			boolean isnewlive =request.getAttribute("isFromNewLive") !=null?((Boolean)request.getAttribute("isFromNewLive")).booleanValue():false;
			// Requests flagged isFromNewLive turn the HTML log back off.
			if(isnewlive){
				mainContext.setHtmlLog(false);
			}
			FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form,FormRecordContext.Action.UPDATE,mainContext.getConfiguration());
			mainChain.execute(mainContext); 			
		}
		return mainContext;
	}

	public static LiveUpdateContext updateKanbanRecord(HttpServletRequest request, String[] recLinkIDArray,Hashtable datatable1, Hashtable datatable2, String [] updatedCompArr) throws Exception{
		try
		{
			// Only the first ID is used. An empty array or a non-numeric ID throws here, and the
			// outer catch logs and rethrows it.
			Long recordLinkID=Long.valueOf(recLinkIDArray[0]);
			String viewLinkName = request.getParameter("viewLinkName");
			Long appID = (Long) request.getAttribute("appID");


			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp;
			if(appID != null){
				zcApp = mmb.getApplication(appID);		
			}else{
				String appLinkName = request.getAttribute("appLinkName") != null ? (String)request.getAttribute("appLinkName") : request.getParameter("appLinkName");
				zcApp = mmb.getApplication(appLinkName);
			}
			ZCView viewMeta = zcApp.getView(viewLinkName);
			ZCForm form = viewMeta.getBaseForm();
			// The private link is read from "viewPrivateLink" here, not from "privateLink" as in
			// saveGridRecord.
			String privateLink = request.getParameter("viewPrivateLink"); 

			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(),baseContext,viewMeta,FormRecordContext.Action.UPDATE,privateLink);
			Long criteriaExpressionId=null;
			if(!BusinessUtil.isNewPopulation()) {
				criteriaExpressionId = viewMeta.getCriteriaExpressionId();
			} else {
				criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
			}
			// 0 = EQUAL comparator
			Criteria recCriteria = new Criteria(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID),recordLinkID,0);
			recCriteria = CommonUtil.getPKBasedCriteria(form,mainContext.getBaseContext(),recCriteria,criteriaExpressionId );
			mainContext.fetchData(recCriteria);
			mainContext.fetchMultiSelectRelatedData(recCriteria);  
			DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
			Row tableRow = dataObject.getRow(form.getTableName());
			// No row means the record is outside the view's criteria or missing; the context is
			// then returned without running the chain.
			if(tableRow != null) {
				FormRecordContext recordContext = new FormRecordContext(mainContext,(Long)tableRow.get("RECORD_LINK_ID"));
				Hashtable errortbl = new Hashtable(); 
				recordContext.getRecordContextMeta();
				recordContext.setValueTable(datatable1);
				recordContext.setMultiValueTable(datatable2);  
				recordContext.setErrorValueTable(errortbl);
				List<FormRecordContext> formRecordContextList=new ArrayList<FormRecordContext>();
				formRecordContextList.add(recordContext); 
				mainContext.setRecordContextIterator(formRecordContextList.iterator());
				mainContext.getConfiguration().setSkipRowOnError(true);
				mainContext.getConfiguration().setAddLookupOptions(true);
				mainContext.getConfiguration().setSkipOnCommit(false);
				mainContext.getConfiguration().setSkipOnSubmit(false);
				mainContext.getConfiguration().setSkipOnUpdate(false);
				mainContext.getConfiguration().setBulkRecordUpdate(false);
				// Unlike the grid path, payment validation is required and file upload is off.
				mainContext.getConfiguration().setPaymentValidationRequire(true);
				mainContext.getConfiguration().setFileUpload(false);
				mainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());
				mainContext.setRecordType(1);
				mainContext.setEditOnlyViewFields(true);
				// updatedCompArr limits which fields may be edited; a null array throws here.
				List<String> viewFieldList = Arrays.asList(updatedCompArr);
				mainContext.setFormFieldList(viewFieldList);
				try{
					FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form,FormRecordContext.Action.UPDATE,mainContext.getConfiguration());
					mainChain.execute(mainContext);	
				}catch (LiveUpdateException liveUpdateExcep) {
					new JSONObject();
					switch(liveUpdateExcep.getErrorCode()){
					case PERMISSION_ERROR:
						mainContext.setLiveUpdateContextExp(liveUpdateExcep.getErrorMsg()); 
					}
				}
			}
			return mainContext;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"KANBAN DRAG-DROP UPDATE Exception :: "+e);
			throw e;
		}
	}	
}
