package com.zoho.creator.edit.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.installation.postProcess.PaymentWorkflowData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.populationlayer.Module;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes approver rows for approval steps and applies workflow renames and deletions, recording
 * payment workflow follow-up work in the post-process map.
 */
public class PopulationBeanImpl implements PopulationBean{
	
	
	private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());

	/**
	 * Adds Unique_Resources and Approver rows to approvalWorkflowDob for one approval step. Only
	 * the first non-null of role name, form component link name or users list is used. When
	 * approvalStepRow is null, the step ID comes from the bean.
	 */
	private void populateApproverDetails(ApprovalBean.ApprovalStepBean approvalStepBean, Row approvalStepRow,DataObject approvalWorkflowDob) throws Exception
	{
		ApprovalBean approvalBean = approvalStepBean.getApprovalBean();
		ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(approvalBean.getAppLinkName()).getForm(approvalBean.getFormLinkName());
		if(approvalStepBean.getRoleName() != null)
		{
			Row uniqueResourcesRow = new Row("Unique_Resources");					
			uniqueResourcesRow.set("ROLE_ID", approvalBean.getAppBean().getRoleID(approvalStepBean.getRoleName()));
			uniqueResourcesRow.set("TYPE",2);
			approvalWorkflowDob.addRow(uniqueResourcesRow);
			
			Row approverRow = new Row("Approver");
			approverRow.set("APPROVAL_STEP_ID", approvalStepRow == null ? approvalStepBean.getApprovalStepID() : approvalStepRow.get("APPROVAL_STEP_ID"));
			// RESOURCE_ID is read from the resource row only after it has been added to the data
			// object, so the approver points at that same resource.
			approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
			approvalWorkflowDob.addRow(approverRow);
		}
		else if(approvalStepBean.getFormComponentLinkName() != null)
		{
			// The lookup is by label name. If no component matches, the step gets no approver and
			// no error is raised.
			Form_Component formComponent = form.getFormComponentByLabelName(approvalStepBean.getFormComponentLinkName());
			if(formComponent != null)
			{
				Row uniqueResourcesRow = new Row("Unique_Resources");					
				uniqueResourcesRow.set("FORM_COMPONENT_ID", formComponent.getFormComponentId());
				uniqueResourcesRow.set("TYPE",6);
				approvalWorkflowDob.addRow(uniqueResourcesRow);
				
				Row approverRow = new Row("Approver");
				approverRow.set("APPROVAL_STEP_ID", approvalStepRow == null ? approvalStepBean.getApprovalStepID() : approvalStepRow.get("APPROVAL_STEP_ID"));
				approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
				approvalWorkflowDob.addRow(approverRow);
			}			
		}
		else if(approvalStepBean.getUsersList() != null)
		{
			SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
			userQuery.addSelectColumn(new Column(null, "*"));
			Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), approvalStepBean.getUsersList().toArray(),8);
			userQuery.setCriteria(userCriteria);
			DataObject userDOB = ZohoCreatorUtil.getPersistence().get(userQuery);
			Iterator<Row> userRows = userDOB.getRows("MyUsers");
			Row userRow;
			// Each user found by email gets its own resource and approver row. Emails with no
			// matching user add nothing, so an empty result leaves the step without approvers.
			while(userRows.hasNext())
			{
				userRow = userRows.next();
			
				Row uniqueResourcesRow = new Row("Unique_Resources");
				
				uniqueResourcesRow.set("USER_ID", userRow.get("USER_ID"));
				uniqueResourcesRow.set("TYPE",4);
				approvalWorkflowDob.addRow(uniqueResourcesRow);
				
				Row approverRow = new Row("Approver");
				approverRow.set("APPROVAL_STEP_ID", approvalStepRow == null ? approvalStepBean.getApprovalStepID() : approvalStepRow.get("APPROVAL_STEP_ID"));
				approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
				approvalWorkflowDob.addRow(approverRow);
			}
		}
	}
	
	/** 
	* Rename an existing app workflow
	* @param appID represents the application ID
	* @param oldAppWorkflowLinkName represents existing link name of the workflow
	* @param newAppWorkflowLinkName represents new link name of the workflow
	* @param postProcessData post process data, may be null
	* @throws Exception
	*/
	@Override
	public void updateAppWorkflowLinkName(Long appID,String oldAppWorkflowLinkName,String newAppWorkflowLinkName,LinkedHashMap<Module, PostProcessData> postProcessData) throws Exception
	{
		SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Workflows"));
		selectQuery.addSelectColumn(Column.getColumn("App_Workflows","LINK_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("App_Workflows","WORKFLOW_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appID,0);
		criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows","LINK_NAME"),newAppWorkflowLinkName,0));
		selectQuery.setCriteria(criteria);
		
		Iterator iter=PopulationUtil.getPersistence().get(selectQuery).getRows("App_Workflows");
		List linkNames=new ArrayList();
		while(iter.hasNext())
		{
			Row wf=(Row)iter.next();
			linkNames.add(wf.get("LINK_NAME"));
		}
		
		// The query already filters on the new name, so any returned row means the name is taken.
		if(!linkNames.contains(newAppWorkflowLinkName))
		{
			SelectQuery workflowQuery=new SelectQueryImpl(new Table("App_Workflows"));
			workflowQuery.addSelectColumn(Column.getColumn("App_Workflows","WORKFLOW_ID"));
			workflowQuery.addSelectColumn(Column.getColumn("App_Workflows","TYPE"));
			workflowQuery.addSelectColumn(Column.getColumn("App_Workflows","LINK_NAME"));
			Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appID,0);
			workflowCriteria = workflowCriteria.and(ZCCriteria.get(new Column("App_Workflows","LINK_NAME"),oldAppWorkflowLinkName,0));
			
			workflowQuery.setCriteria(workflowCriteria);
			DataObject workflowObj=PopulationUtil.getPersistence().get(workflowQuery);
			Iterator workflowIterator=workflowObj.getRows("App_Workflows");
			while(workflowIterator.hasNext())
			{
				Row workflowRow=(Row)workflowIterator.next();
				// Only rows whose link name equals the old name exactly are renamed. Each one is
				// persisted right after its change.
				if(oldAppWorkflowLinkName.equals(workflowRow.get("LINK_NAME")))
				{
					Long workflowId = (Long)workflowRow.get("WORKFLOW_ID");
					int workflowType = (Integer) workflowRow.get("TYPE");
					workflowRow.set("LINK_NAME",newAppWorkflowLinkName);
					workflowObj.updateRow(workflowRow);	
					
					PopulationUtil.getPersistence().update(workflowObj);
					
					if(workflowType == 7 && postProcessData != null){
						//post process should be added only for payment workflow
						if(!postProcessData.containsKey(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW)){
							postProcessData.put(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW, new PaymentWorkflowData());
						}
						((PaymentWorkflowData)postProcessData.get(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW)).setPaymentPagesToRename(appID, workflowId);
					}
				}
			}
		}
		else
		{
			logger.log(Level.SEVERE, ":::ISSUE IN APP WORKFLOW LINK NAME UPDATE - DUPLICATE WORKFLOW:: {0}", newAppWorkflowLinkName);
			throw new com.zoho.creator.deluge.exception.ApplicationException("appWorkFlowAlreadyExists", newAppWorkflowLinkName, 0);
		}
	}

	/** 
	* Delete a workflow of an application
	* @param appID represents the application ID
	* @param appWorkflowLinkName represents link name of the workflow
	* @throws Exception
	*/
	@Override
	public void deleteAppWorkflow(Long appID,String appWorkflowLinkName) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
		ZCWorkflows appWorkFlow = app.getWorkflow(appWorkflowLinkName);
		deleteWorkflow(appWorkFlow);
	}

	@Override
	public void deletePaymentWorkflow(Long appId, String workflowLinkName, LinkedHashMap<Module, PostProcessData> postProcessData) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCWorkflows workflow = app.getWorkflow(workflowLinkName);
		
		// The ID, payment page ID and display name are read before deleteWorkflow removes the
		// workflow. postProcessData must not be null.
		Long workflowId = workflow.getWorkflowId();
		Long paymentPageId = workflow.getPaymentConfigEntity().getCheckoutPaymentPageId();
		String workflowDispName = workflow.getDisplayName();
		//deleting workflow
		deleteWorkflow(workflow);
		if(!postProcessData.containsKey(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW)){
			//if payment workflow key does not exist, add it
			postProcessData.put(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW, new PaymentWorkflowData());
		}
		boolean addDeletePostData = true;
		PaymentWorkflowData paymentWorkflowData = (PaymentWorkflowData)postProcessData.get(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW);
		
		LinkedHashMap<Long, List<Long>> appVsPaymentWorkflows = paymentWorkflowData.getPaymentWorkflowDetails();
		if(appVsPaymentWorkflows.containsKey(appId)){
			List<Long> addPaymentWorkflowIds = appVsPaymentWorkflows.get(appId);
			if(addPaymentWorkflowIds.contains(workflowId)){
				//workflow id is present in the list of workflow ids to add. 
				//hence no need to put it deleting list.
				addDeletePostData = false;
				// workflowId is a Long, so this removes the value, not an index. For example, a
				// pending list of [5, 9] becomes [9] when 5 is deleted. Removing the last ID drops
				// the application key.
				addPaymentWorkflowIds.remove(workflowId);
				if(addPaymentWorkflowIds.size() == 0){
					appVsPaymentWorkflows.remove(appId);
				}
			}
		}
		//if workflow id is present in the list of rename paymentpage ids, then remove it from that list. 
		//because no need to rename the paymentpage, as it is going to be deleted.
		LinkedHashMap<Long, List<Long>> appVsRenameWorkflowList = paymentWorkflowData.getPaymentPagesToRename();
		if(appVsRenameWorkflowList.containsKey(appId)){
			List<Long> updatePaymentWorkflowIds = appVsRenameWorkflowList.get(appId);
			if(updatePaymentWorkflowIds.contains(workflowId)){
				updatePaymentWorkflowIds.remove(workflowId);
				if(updatePaymentWorkflowIds.size() == 0){
					appVsRenameWorkflowList.remove(appId);
				}
			}
		}
		// A workflow that was only pending addition cancels out, leaving nothing to deactivate.
		if(addDeletePostData){//the workflow was not pending addition, so its payment page has to be handled
			//the payment page is made inactive instead of being deleted
			paymentWorkflowData.setPaymentPagesToInactive(appId, paymentPageId, workflowDispName);
		}	
	}
}
