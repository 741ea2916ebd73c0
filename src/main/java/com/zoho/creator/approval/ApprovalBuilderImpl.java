/*
 * Stores and edits the approval processes defined on a form, and applies approve, reject and
 * recall actions to records waiting for approval. Creating an approval writes a record layout, the
 * approval row and up to seven layout components in one data object, then creates the form's
 * approval and approval-history tables if they are missing. The update, status, ordering and
 * criteria methods each change the Approval row through an UpdateQuery. The step methods keep
 * Approval_Step rows numbered from 1 and relink each action's NEXT_STEP_ID. Many methods read
 * approval and step objects from the form first, then build their writes from the ids and step
 * numbers those objects hold.
 */
package com.zoho.creator.approval;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cframework.micse.internal.impl.MICSManagerImpl;
import com.zoho.creator.cframework.micse.tracker.MICSFeatureTracker;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.task.PushNotificationApprovalTask;
import com.zoho.instrument.ma.Event;
import com.zoho.instrument.ma.MICSEventManager;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder operations hold no instance state, so each call works only from its arguments, the
 * request and the persistence layer.
 */
public class ApprovalBuilderImpl implements ApprovalBuilderBean{
	
	public static Logger LOGGER =  Logger.getLogger(ApprovalBuilderImpl.class.getName());
		
	/**
	 * A recall is accepted only if the approval is recallable and the logged-in user submitted the
	 * record; any other status needs isUserAllowToApprove. If neither check passes, no history or
	 * status is written and an empty array is returned. The push notification and the MICS event
	 * steps still run after that check.
	 */
	public JSONArray addApprovalAction(Long formId,Integer status,HttpServletRequest request)throws DataAccessException,MissingMetaObjectException,Exception{
		
		// Boolean.FALSE unboxes to false, so both flags start unset and at most one is computed
		// below.
		boolean isRecallable= Boolean.FALSE, processApproval = Boolean.FALSE;
		JSONArray responseJSON = new JSONArray();
		ApprovalValueObject approvalVO = new ApprovalValueObject(formId,request);
		ApprovalActionTable approvalEntry = approvalVO.getApprovalAction();
		// status is unboxed here, so a null status throws before any check is made.
		if(status.intValue() == ApprovalConstants.STATUS.RECALLED.getIntValue()){
			  isRecallable = 	MetaManagerBeanImpl.getInstance().getApproval(approvalEntry.getApprovalId()).getRecallable() && approvalEntry.isLoginUserSubmitter();
		}
		else{
			
		 processApproval = approvalEntry.isUserAllowToApprove();	
		}
		
		if(processApproval || isRecallable){
			// History is written with the request's comment before the status changes, and the
			// array returned by the status update becomes the method's result.
			approvalVO.writeApprovalHistory(status, request.getParameter("comment"));
			responseJSON    = approvalVO.updateActionStatu(status);
		}
		
		Long nextStepID =approvalEntry.getApprovalStep().getNextStepId();
		// A push notification is sent only when all four hold: the user was allowed to approve, the
		// action is an approval, a next step exists, and push notifications are enabled for the
		// application.
		if(processApproval && nextStepID!=null && status.intValue() == ApprovalConstants.STATUS.APPROVED.getIntValue() && WorkflowUtil.isNotificationEnabled(approvalEntry.getForm().getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)){
			
			PushNotificationApprovalTask pushNotiApprovalTask = new PushNotificationApprovalTask();
			JSONObject pushNotificationJSON = new JSONObject();
			pushNotificationJSON.put("LOGIN_USER_EMAIL", AppCreatorUtil.getLoginUserEmail());
			pushNotificationJSON.put("LOGIN_USER_ZUID", AppCreatorUtil.getLoginUserZuid());
			pushNotificationJSON.put("APP_OWNER_ZUID", AppCreatorUtil.getOwnerZuid());
			pushNotificationJSON.put("APPROVAL_ID", approvalEntry.getApprovalId());
			pushNotificationJSON.put("STEP_ID",approvalEntry.getApprovalStep().getNextStepId());
			// The record id is taken from the request attribute if one is set, and otherwise from
			// the parameter. If both are absent, Long.parseLong(null) throws NumberFormatException
			// and the notification is not sent.
			Long recordLinkId=(request.getAttribute("recordlinkId")==null)?Long.parseLong(request.getParameter("recordlinkId")):Long.parseLong(request.getAttribute("recordlinkId").toString());
			pushNotificationJSON.put("RECORD_ID", recordLinkId);
			pushNotiApprovalTask.addNotification(pushNotificationJSON);	
			// A task that builds no event info is only logged, so the approval that was already
			// written stands.
			if(pushNotiApprovalTask.getEventInfo() != null){
				NotificationCenter notificationCenter = NotificationCenter.getInstance();	
				pushNotiApprovalTask.registerEvent(notificationCenter);
				pushNotiApprovalTask.notifyObserver(pushNotiApprovalTask.getEventInfo(), pushNotiApprovalTask);
			}else{
				LOGGER.log(Level.SEVERE, "ERROR IN EXECUTING PUSH NOTIFICATION TASK IN APPROVAL ::: EVENT INFO IS NULL");
			}		
			
		}
		
		// Every Throwable from event tracking is caught and logged here, so a tracking failure
		// never loses the response built above.
		try{
			if(MICSUtil.isMicsTrackingEnabled(approvalEntry.getForm().getApplicationId())){
				ApprovalStep approvalStep = approvalEntry.getApprovalStep();
				Event event = new Event();
				event.setName(approvalEntry.getApprovalId().toString());
				event.setGroupID(approvalEntry.getForm().getApplicationId());
				event.setUserID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				
				// status is an Integer compared with int values, so these comparisons unbox and
				// compare numbers. Any status other than approved or rejected is labelled as the
				// approval id followed by "Recalled".
				if(status!=ApprovalConstants.STATUS.APPROVED.getIntValue() && status!=ApprovalConstants.STATUS.REJECTED.getIntValue()){
					//If action is Recalled
					event.setProperty(MICSFeatureProperty.PropertyName.RECORD_ACTION.getName(), approvalEntry.getApprovalId()+"Recalled");
				}
				else{
					// For approve or reject, the property value is the id of the step's matching
					// button action, not the status itself.
					Long stepActionId = (status == ApprovalConstants.STATUS.APPROVED.getIntValue()) ? approvalStep.getApprovalStepActionId(ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue()) : approvalStep.getApprovalStepActionId(ApprovalConstants.BUTTONTYPE.REJECT.getIntValue());
					event.setProperty(MICSFeatureProperty.PropertyName.RECORD_ACTION.getName(), stepActionId);
				}
				
				MICSEventManager eventManager = MICSEventManager.getMICSEInstance();
				eventManager.sendEvent(event);	
			}
		}
		catch(Throwable e){
			LOGGER.log(Level.SEVERE,"Exception in writing MICS Event log" , e);
		}
		
		return responseJSON;

	}

	/**
	 * The layout, approval and component rows are added to one data object and written by a single
	 * update. The approval and component rows copy LAYOUT_ID from the unsaved layout row, and the
	 * generated ids are read from the approval row only after that update. The returned approval
	 * id is what callers use to address the new approval.
	 */
	public Long addApprovalBuilder(ApprovalBean approvalBean,ZCForm form)throws Exception{
		DataObject dobj = DataAccess.constructDataObject();
			Row layoutRow = new Row("Form_Record_Layout");
			layoutRow.set("FORM_ID", form.getFormId());
		    dobj.addRow(layoutRow);
		       
		     Row appRow = new Row("Approval");
		      appRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
		      appRow.set("APPROVAL_LINK_NAME", approvalBean.getApprovalLinkName());
		      appRow.set("DISPLAY_NAME", approvalBean.getApprovalDisplayName());
		      appRow.set("FORM_ID", form.getFormId());
		      // The new approval goes after the existing ones. With two approvals already on the
		      // form it gets sequence 3. Iterators.size walks the iterator to its end.
		      appRow.set("SEQUENCE_NUMBER", Iterators.size(form.getApproval())+1);
		      // The calendar uses the application's time zone, but getTimeInMillis is an epoch
		      // value, so CREATION_DATE and MODIFIED_DATE hold the current instant.
		      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(form.getApplication().getTimeZone()));
		      appRow.set("CREATION_DATE", new Timestamp(calendar.getTimeInMillis()));
		      appRow.set("CREATED_DATETIME",System.currentTimeMillis());
		      appRow.set("MODIFIED_DATE", calendar.getTimeInMillis());
		      appRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
		      appRow.set("CREATED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		      appRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		      dobj.addRow(appRow);
		      
		      SortedMap<Integer, Long> fields = ApprovalUtil.getFieldsForApproval(form);
		      // At most seven fields go into the layout. The map is sorted, so with ten candidate
		      // fields the seven with the lowest keys are kept, and each component's sequence is
		      // its key, not its counter.
		      int index = 1;
		      for(Integer key:fields.keySet()){
		    	  if(index>7){
		    		  break;
		    	  }
		    	  Long formCompId = fields.get(key);
		    	  Row compRow =new Row("Form_Record_Layout_Component");
			       compRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
			       compRow.set("FORM_COMPONENT_ID", formCompId);
			       compRow.set("SEQUENCE_NUMBER", key);
			       dobj.addRow(compRow);
			       index++;
		     }
		      ZohoCreatorUtil.getPersistenceLite().update(dobj);
		      Long approvalId = (Long) appRow.get("APPROVAL_ID");
		      Long layoutId = (Long) appRow.get("LAYOUT_ID");
		      approvalBean.setLayoutId(layoutId);
		      // The per-form tables A_<formId> and AH_<formId> are shared by every approval on the
		      // form, so they are created only when absent. A second approval on the same form
		      // reuses them.
		      if(MetaDataUtil.getTableDefinitionByName("A_"+form.getFormId())==null){
		    	  TableGenerationUtil.createApprovalTable(form.getFormId());
		      }
		      if(MetaDataUtil.getTableDefinitionByName("AH_"+form.getFormId())==null){
		    	  TableGenerationUtil.createApprovalHistoryTable(form.getFormId());
		      }
		      return approvalId;
	    }
	    
	    /**
	     * Every listed column is overwritten from the bean, so fields the caller leaves unset are
	     * written as they are. Tasks and components are saved only when the bean carries them.
	     */
	    public  void updateApprovalBuilder(ApprovalBean approvalBean,ZCForm form)throws Exception {
	    	UpdateQuery upd = new UpdateQueryImpl("Approval");
			Criteria c = new Criteria(new Column("Approval", "APPROVAL_ID"), approvalBean.getApprovalId(), QueryConstants.EQUAL);
			upd.setCriteria(c);
			upd.setUpdateColumn("APPROVAL_LINK_NAME", approvalBean.getApprovalLinkName());
			upd.setUpdateColumn("DISPLAY_NAME", approvalBean.getApprovalDisplayName());
			upd.setUpdateColumn("DESCRIPTION", approvalBean.getDescription());
			upd.setUpdateColumn("IS_RECALLABLE", approvalBean.isRecallable());
			upd.setUpdateColumn("AUTO_SUBMIT_FOR_APP", approvalBean.isAutoSubmitForApproval());
   		    upd.setUpdateColumn("MODIFIED_DATE", System.currentTimeMillis());
   		    upd.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
   		    upd.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
   			ZohoCreatorUtil.getPersistenceLite().update(upd);
   			if(approvalBean.getApprovalTask()!=null){
   				ApprovalUtil.addApprovalTask(form,approvalBean);
   			}
   			if(approvalBean.getApprovalComps()!=null){
   				ApprovalUtil.addApprovalComps(form, approvalBean);
   			}
		}
	    
        public void saveButtonName(ApprovalBean approvalBean) throws DataAccessException{
        	
			ApprovalUtil.addApprovalButtonName(approvalBean.getApprovalId(),approvalBean.getTaskType(),approvalBean.getButtonName());
		
        } 
		
		/**
		 * The bean's isActive gives the current state, and the row is switched to the opposite
		 * one. Deactivating can also suspend pending requests when getDeleteRecord is set.
		 * Activating writes false instead of true for a mock DCM account. The approval is found by
		 * link name and the method always returns true.
		 */
		public  Boolean updateApprovalBuilderStatus(ApprovalBean approvalBean,ZCForm form) throws Exception {
			
			ZCApproval approval = form.getApproval(approvalBean.getApprovalLinkName());
			UpdateQuery updateApprovalStatus = new UpdateQueryImpl("Approval");
        	
        	if(approvalBean.isActive()){
        		Criteria cri = new Criteria(new Column("Approval", "APPROVAL_ID"),approval.getApprovalId() , QueryConstants.EQUAL);
            	updateApprovalStatus.setCriteria(cri);
            	updateApprovalStatus.setUpdateColumn("IS_ACTIVE", false);
            	if(approvalBean.getDeleteRecord()){
            		ApprovalUtil.suspendRequestForApproval(approval);
            	}
        	}
        	else{
        		Criteria cri = new Criteria(new Column("Approval", "APPROVAL_ID"),approval.getApprovalId() , QueryConstants.EQUAL);
    		    updateApprovalStatus.setCriteria(cri);
    			updateApprovalStatus.setUpdateColumn("IS_ACTIVE", !BackupRestoreUtil.isMockDCMAccount());
        	}
			
   		    updateApprovalStatus.setUpdateColumn("MODIFIED_DATE", System.currentTimeMillis());
   		    updateApprovalStatus.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
   		    updateApprovalStatus.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
   			ZohoCreatorUtil.getPersistenceLite().update(updateApprovalStatus);
   			// Sequence numbers are recalculated after the switch, through
   			// ApprovalUtil.arrangeApproval, for this approval on the form.
   			ApprovalUtil.arrangeApproval(form,approval.getApprovalId());
   			return true;
        }
        
	    /**
	     * Removal runs in this order: the related Unique_Resources rows, the submission-criteria
	     * workflow file, the step workflows, sandbox deletion tracking, and last the Approval row
	     * itself.
	     */
	    public void deleteApprovalBuilder(ZCApproval approval)throws Exception{
	    	if(approval.getRelatedResourceIds()!=null){
	    		// Every related resource id is removed in one IN delete.
	    		Criteria cri =  new Criteria(new Column("Unique_Resources", "RESOURCE_ID"),approval.getRelatedResourceIds().toArray(),QueryConstants.IN);
	    		ZohoCreatorUtil.getPersistenceLite().delete(cri);
	    	}
	    	if(approval.getSubmissionCriteria()!=null){
	    		Criteria deleteWFFile = new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"),approval.getSubmissionCriteria(),QueryConstants.EQUAL);
	    		ZohoCreatorUtil.getPersistenceLite().delete(deleteWFFile);
	    	}
	    	deleteStepWorkflow(approval);
			// Deleted-component tracking is done only when the new sandbox feature is on and the
			// form's application is an IDE app.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(approval.getForm().getApplicationId())) {	
				AppUpdateManager.getInstance(approval.getForm().getApplicationId()).updateDeletedComponents(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW, approval.getApprovalId(), approval.getFormId());
			}
	    	Criteria appCri = new Criteria(new Column("Approval", "APPROVAL_ID"),approval.getApprovalId(),QueryConstants.EQUAL);
	    	ZohoCreatorUtil.getPersistenceLite().delete(appCri);
	    }

		/**
		 * The approve-task and reject-task workflows of every step are deleted, and then the
		 * zeroth workflow when the approval has one.
		 */
		public void deleteStepWorkflow(ZCApproval approval)throws Exception{
			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean"); 
			MetaManagerBeanImpl.getInstance().getForm(approval.getFormId()).getApplication();
			for(ApprovalStep step : approval.getApprovalSteps()){
				Iterator<Long> iter1 = step.getApproveTaskIds();
				while(iter1.hasNext()){
					Long wfID = iter1.next();
					ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfID);
					populationBean.deleteWorkflow(workflow);
				}
				Iterator<Long> iter2 = step.getRejectTaskIds();
				while(iter2.hasNext()){
					Long wfID = iter2.next();
					ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfID);
					populationBean.deleteWorkflow(workflow);
				}
				
	        }
			ZCWorkflows zerothWorkflow = approval.getZerothWorkflow();
			if(zerothWorkflow!=null){
				populationBean.deleteWorkflow(zerothWorkflow);
			}
		}
		
		/**
		 * This overload covers one step and deletes only the workflows listed in its approve task
		 * ids.
		 */
		public void deleteStepWorkflow(ApprovalStep step,ZCForm form)throws Exception{
			Iterator<Long> iter = step.getApproveTaskIds();
			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
	        form.getApplication();
			while(iter.hasNext()){
				Long wfID = iter.next();
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfID);
				populationBean.deleteWorkflow(workflow);
			}
		}
	    
       /**
        * Every position is turned into an approval id before any row is written, so renumbering
        * cannot change a later lookup. A non-numeric entry throws NumberFormatException before the
        * first update.
        */
       public void arrangeApprovalBuilder(ApprovalBean approvalBean,ZCForm form)throws Exception{
			// The sequence is a comma-separated list of approval positions in the new order. For
			// example, "3,1,2" makes the approval at position 3 first.
			String[] sequnceString = approvalBean.getApprovalSequence().split(",");
			Long[] correctSequence = new Long[sequnceString.length];
			for(int i=0;i<sequnceString.length;i++){
				correctSequence[i] = form.getApproval(Integer.parseInt(sequnceString[i])).getApprovalId();
			}
			// One UpdateQuery is reused and its criteria replaced on each pass. For "3,1,2" the
			// approvals at positions 3, 1 and 2 get sequence numbers 1, 2 and 3.
			UpdateQuery updateQuery = new UpdateQueryImpl("Approval");
			for(int i=0;i<correctSequence.length;i++){
				Criteria c = new Criteria(new Column("Approval", "APPROVAL_ID"), correctSequence[i], QueryConstants.EQUAL);
				updateQuery.setCriteria(c);
				updateQuery.setUpdateColumn("SEQUENCE_NUMBER", i+1);
				ZohoCreatorUtil.getPersistenceLite().update(updateQuery);	
			}
		}
		
		public void updateApprovalBuilderCriteria(ApprovalBean approvalBean,ZCApproval approval)throws Exception{
			criteriaToFile(approvalBean,approval);
		}
		
		/**
		 * If the approval already has submission criteria, that Unique_Resources row is pointed at
		 * the bean's criteria id. Otherwise a Unique_Resources row of TYPE 5 is added, and its
		 * generated RESOURCE_ID is stored as the approval's SUBMISSION_CRITERIA.
		 */
		private void criteriaToDB(ApprovalBean approvalBean,ZCApproval approval)throws Exception{
			if(approval.getSubmissionCriteria()!=null){
				UpdateQuery s = new UpdateQueryImpl("Unique_Resources");
		    	Criteria c = new Criteria(new Column("Unique_Resources", "RESOURCE_ID"), approval.getSubmissionCriteria(), QueryConstants.EQUAL);
				s.setCriteria(c);
				s.setUpdateColumn("CRITERIA_EXPRESSION_ID", approvalBean.getCriteriaId());
				ZohoCreatorUtil.getPersistenceLite().update(s);
			}
			else{
				 DataObject dobj = DataAccess.constructDataObject();
				 Row appRes = new Row("Unique_Resources");
				 appRes.set("CRITERIA_EXPRESSION_ID", approvalBean.getCriteriaId());
				 appRes.set("TYPE", Integer.valueOf(5));
				 dobj.addRow(appRes);
			     ZohoCreatorUtil.getPersistenceLite().add(dobj);
			      
			     UpdateQuery s = new UpdateQueryImpl("Approval");
			     // The resource id is read from the row after add has run, so the Approval row
			     // receives the id of the row just inserted.
			     s.setUpdateColumn("SUBMISSION_CRITERIA", appRes.get("RESOURCE_ID"));
			     Criteria c = new Criteria(new Column("Approval", "APPROVAL_ID"), approval.getApprovalId(), QueryConstants.EQUAL);
				 s.setCriteria(c);
				 ZohoCreatorUtil.getPersistenceLite().update(s);
			}
		}
			
		/**
		 * Both branches write the bean's criteria id into this approval's
		 * SUBMISSION_CRITERIA_WF_ID column.
		 */
		private void criteriaToFile(ApprovalBean approvalBean,ZCApproval approval)throws Exception{
			if(approval.getSubmissionCriteria()!=null){
				UpdateQuery criUpdate = new UpdateQueryImpl("Approval");
				criUpdate.setUpdateColumn("SUBMISSION_CRITERIA_WF_ID", approvalBean.getCriteriaId());
				criUpdate.setCriteria(new Criteria(Column.getColumn("Approval", "APPROVAL_ID"),approval.getApprovalId(),QueryConstants.EQUAL));
				ZohoCreatorUtil.getPersistenceLite().update(criUpdate);
			}
			else{
				UpdateQuery s = new UpdateQueryImpl("Approval");
				s.setUpdateColumn("SUBMISSION_CRITERIA_WF_ID", approvalBean.getCriteriaId());
				Criteria c = new Criteria(new Column("Approval", "APPROVAL_ID"), approval.getApprovalId(), QueryConstants.EQUAL);
				s.setCriteria(c);
				ZohoCreatorUtil.getPersistenceLite().update(s);
			}
		}
		
		/**
		 * When submission criteria exist, the Workflow_Files rows whose WORKFLOW_ID equals that
		 * value are deleted.
		 */
		public void removeApprovalBuilderCriteria(ZCApproval approval)throws Exception{
			if(approval.getSubmissionCriteria()!=null){
				Criteria deleteWFFile = new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"),approval.getSubmissionCriteria(),QueryConstants.EQUAL);
				ZohoCreatorUtil.getPersistenceLite().delete(deleteWFFile);
			}
			else{
				Criteria c = new Criteria(new Column("Unique_Resources", "RESOURCE_ID"),approval.getSubmissionCriteria(), QueryConstants.EQUAL);
				ZohoCreatorUtil.getPersistenceLite().delete(c);
			}
		}
		
		
		/**
		 * A step is matched by step number. A new number inserts a row and records the generated
		 * id in the bean. An existing number rewrites the row under its current step id. Either
		 * way, approver, button names, next-step link and tasks are then saved against the step
		 * id, which is why the step row is written first.
		 */
		public void updateApprovalStep(ApprovalBean approvalBean, ZCForm form,FormBean formBean)throws Exception {
			ZCApproval approval = form.getApproval(approvalBean.getApprovalId());
			DataObject dobj = DataAccess.constructDataObject();
			Row stepRow = new Row("Approval_Step"); 
			stepRow.set("APPROVAL_ID", approval.getApprovalId());
			stepRow.set("STEP_NUMBER", approvalBean.getStepNumber());
			
			if(!approval.hasStep(approvalBean.getStepNumber())){
				 dobj.addRow(stepRow);
				 ZohoCreatorUtil.getPersistenceLite().update(dobj);
				 // The bean gets the new step id before the helpers run, for later steps that read
				 // it from the bean.
				 approvalBean.setStepId((Long) stepRow.get("APPROVAL_STEP_ID"));
				 ApprovalUtil.addApprover(approvalBean.getApproverType(),approvalBean.getApproverId(),(Long) stepRow.get("APPROVAL_STEP_ID"));
				 ApprovalUtil.addStepButtonName(approvalBean, (Long) stepRow.get("APPROVAL_STEP_ID"));
				 ApprovalUtil.addNextStepIdForAction(approval,(Long)stepRow.get("APPROVAL_STEP_ID"),approvalBean.getStepNumber());
				 ApprovalUtil.addStepTasks(form,approval.getApprovalId(),(Long) stepRow.get("APPROVAL_STEP_ID"),approvalBean.getStepNumber(),approvalBean.getStepTask());
			}
			else{
				ApprovalStep approvalStep = approval.getApprovalStep(approvalBean.getStepNumber());
				stepRow.set("APPROVAL_STEP_ID", approval.getApprovalStep(approvalBean.getStepNumber()).getStepId());
				// updateBlindly marks the row for update without reading it first, so only the
				// APPROVAL_ID and STEP_NUMBER set above are written under that step id.
				dobj.updateBlindly(stepRow);
				ZohoCreatorUtil.getPersistenceLite().update(dobj);
				ApprovalUtil.updateResourceForApprover(approval,approvalBean.getStepNumber(),approvalBean.getApproverType(),approvalBean.getApproverId());
				ApprovalUtil.updateStepButtonName(approvalBean,approvalStep.getStepId());
				ApprovalUtil.addNextStepIdForAction(approval,approvalStep.getStepId(),approvalBean.getStepNumber());
				ApprovalUtil.addStepTasks(form,approval.getApprovalId(),approvalStep.getStepId(),approvalBean.getStepNumber(),approvalBean.getStepTask());

			}
		}
		 
		/**
		 * The positions are mapped to step ids by ApprovalUtil before any write, and each step id
		 * gets STEP_NUMBER equal to its index plus one. The same ordered list is then used to
		 * rebuild the next-step links, so the two stay in step.
		 */
		public void arrangeApprovalStep(ApprovalBean approvalBean, ZCForm form) throws Exception{
			
			UpdateQuery s = new UpdateQueryImpl("Approval_Step");
			String[] sequnceString = approvalBean.getStepSequence().split(",");
			List<Long> correctSequence = ApprovalUtil.getCorrectStepSequence(sequnceString, form.getApproval(approvalBean.getApprovalId()));
			for(int i=0;i<correctSequence.size();i++){
				Criteria c = new Criteria(new Column("Approval_Step", "APPROVAL_STEP_ID"), correctSequence.get(i), QueryConstants.EQUAL);
				s.setCriteria(c);
				s.setUpdateColumn("STEP_NUMBER", i+1);
				ZohoCreatorUtil.getPersistenceLite().update(s);	
			}
			ApprovalUtil.arrangeNextstepIdForAction(form.getApproval(approvalBean.getApprovalId()), correctSequence);
		}
		
		/**
		 * The step's approve workflows, its action-table entries, the step row and its approver
		 * resources are removed first, and the approval's modified time is updated. Then the later
		 * steps are renumbered and the link that pointed at the deleted step is redirected, all in
		 * one final update.
		 */
		public void deleteApprovalStep(ApprovalBean approvalBean,ZCForm form)throws Exception{
			ZCApproval approval = form.getApproval(approvalBean.getApprovalId());
			ApprovalStep deletedStep = approval.getApprovalStep(approvalBean.getStepId());
			deleteStepWorkflow(deletedStep,form);
			ApprovalUtil.deleteStepFromActionTable(deletedStep, approval);
			Criteria cri = ZCCriteria.get(new Column("Approval_Step", "APPROVAL_STEP_ID"), deletedStep.getStepId(), QueryConstants.EQUAL);
			Criteria unqCri = ZCCriteria.get(new Column("Unique_Resources", "RESOURCE_ID"),deletedStep.getApproverResourceId().toArray(), QueryConstants.IN);
			ZohoCreatorUtil.getPersistenceLite().delete(cri);
			ZohoCreatorUtil.getPersistenceLite().delete(unqCri);
			ApprovalUtil.updateApprovalModifiedTime(approval.getApprovalId());
			
			// This query has no criteria, and the rows needed below are found in its result by
			// step id. It joins each step with its actions by STEP_ID, so one data object holds
			// both kinds of row to edit.
			SelectQuery query = new SelectQueryImpl(new Table("Approval_Step"));
		    query.addSelectColumn(new Column(null,"*"));	
		    query.addJoin(new Join("Approval_Step","Approval_Step_Action",new String[]{"APPROVAL_STEP_ID"},new String[]{"STEP_ID"},Join.INNER_JOIN));
			DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(query);
		    
			// approval was read before the deletion, so step numbers are still the old ones.
			// Deleting step 2 of 4 gives step 1 as prevStep and step 3 as nextStep.
			ApprovalStep prevStep =approval.getApprovalStep(deletedStep.getStepNumber()-1), nextStep = approval.getApprovalStep(deletedStep.getStepNumber()+1);
			
			// getNumberOfSteps still counts the deleted step, so every later step moves down by
			// one. When step 2 of 4 is deleted, steps 3 and 4 become 2 and 3.
			for(int i = deletedStep.getStepNumber()+1;i<=approval.getNumberOfSteps();i++){
				Criteria cir = ZCCriteria.get(new Column("Approval_Step", "APPROVAL_STEP_ID"), approval.getApprovalStep(i).getStepId(), QueryConstants.EQUAL);
				Row row = dobj.getRow("Approval_Step",cir);
				row.set("APPROVAL_STEP_ID", approval.getApprovalStep(i).getStepId());
				row.set("APPROVAL_ID", approval.getApprovalId());
				row.set("STEP_NUMBER", i-1);
				dobj.updateRow(row);
			}
			
			// The previous step's action that led to the deleted step now leads to the step after
			// it. When the deleted step was the last one, it gets null. For example, step 1 → step
			// 2 (deleted) becomes step 1 → step 3.
			if(prevStep!=null){
				Criteria prevStepCriteria = ZCCriteria.get(new Column("Approval_Step_Action", "STEP_ID"), prevStep.getStepId(), QueryConstants.EQUAL);
				prevStepCriteria = prevStepCriteria.and(ZCCriteria.get(new Column("Approval_Step_Action", "NEXT_STEP_ID"), deletedStep.getStepId() , QueryConstants.EQUAL));
				Row actionRow = dobj.getRow("Approval_Step_Action", prevStepCriteria);
				
				Long nextStepId = (nextStep!=null)?nextStep.getStepId():null;
				actionRow.set("NEXT_STEP_ID", nextStepId);
				dobj.updateRow(actionRow);
			}
			
		    ZohoCreatorUtil.getPersistenceLite().update(dobj);
		    
		    // Tracking rebuilds the RECORD_ACTION property from every step action the approval
		    // held before deletion. Each label is "Level-<old step number> <button name>", and the
		    // deleted step's buttons get "#deleted" added, such as "Level-2 <button>#deleted".
		    if(MICSUtil.isMicsTrackingEnabled(form.getApplicationId())){
		    	MICSFeatureEntity featureEntity;
				featureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.APPROVAL, approvalBean.getApprovalId());
				featureEntity.setFeatureName(approval.getApprovalEntity().getDisplayName());
				MICSFeatureProperty featureProperty = new MICSFeatureProperty(MICSFeatureProperty.PropertyName.RECORD_ACTION);
			
				Iterator<ApprovalStep> approvalSteps = approval.getApprovalSteps().iterator();
				while(approvalSteps.hasNext()){
					ApprovalStep currentStep = approvalSteps.next();
					Iterator<Approval_Step_Action> approvalStepActions = currentStep.getApprovalStepActions();
					while(approvalStepActions.hasNext()){
						Approval_Step_Action approvalStepAction = approvalStepActions.next();
						String button_name = (currentStep.getStepId().equals(deletedStep.getStepId()))?approvalStepAction.getButtonName()+"#deleted":approvalStepAction.getButtonName();
						featureProperty.addPropertyValue(approvalStepAction.getStepActionId(), "Level-"+currentStep.getStepNumber()+" "+button_name);
					}
				}
				featureEntity.addProperty(featureProperty);
				
				// With isADLMPublish set, the feature goes through MICSFeatureTracker. Otherwise
				// it is sent through a MICSManagerImpl for the form's application.
				if(AppScriptUtil.isADLMPublish.get()){
					MICSFeatureTracker.updateFeature(form.getApplicationId(), featureEntity);
				}
				else{
					MICSManagerImpl micsFeatureApi = new MICSManagerImpl(form.getApplicationId());
					micsFeatureApi.updateFeature(featureEntity);
				}
			
			   
		    }
		    
		}

		/**
		 * Builds step 0 with a single action of ACTION_TYPE 0 and a task row that links that
		 * action to a new blank workflow, all written in one update. The action and task rows take
		 * STEP_ID and STEP_ACTION_ID from the unsaved rows above them in the same data object.
		 */
		public void addZerothWorkflow(ApprovalBean approvalBean,ZCForm form)throws Exception{
			Long approvalId = approvalBean.getApprovalId();
			DataObject dob = DataAccess.constructDataObject();
			Row approvalStepRow = new Row("Approval_Step");
			approvalStepRow.set("APPROVAL_ID",approvalId);
			approvalStepRow.set("STEP_NUMBER",0);
			approvalStepRow.set("STEP_NAME","ZEROTH WORKFLOW");
			approvalStepRow.set("DESCRIPTION","Initial Tasks to be executed before approval actions");
			dob.addRow(approvalStepRow);
			
			Row approvalStepActionRow = new Row("Approval_Step_Action");
			approvalStepActionRow.set("STEP_ID",approvalStepRow.get("APPROVAL_STEP_ID"));
			approvalStepActionRow.set("ACTION_TYPE",0);
			dob.addRow(approvalStepActionRow);
			
			// The blank workflow is created by this separate call before the data object is
			// written, and is then found on the application by the name this call returns.
			String zWorkflow = PopulationUtil.createBlankWorkflow("Zeroth Workflow", form, 6, 2);
			ZCWorkflows workflow = form.getApplication().getWorkflow(zWorkflow);
			
			Row approvalStepActionTaskRow = new Row("Approval_Step_Action_Task");
			approvalStepActionTaskRow.set("STEP_ACTION_ID",approvalStepActionRow.get("STEP_ACTION_ID"));
			approvalStepActionTaskRow.set("TASK_ID", workflow.getWorkflowId());
			dob.addRow(approvalStepActionTaskRow);
			ZohoCreatorUtil.getPersistence().update(dob);
		}
		
}
