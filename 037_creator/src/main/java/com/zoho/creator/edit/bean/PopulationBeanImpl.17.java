package com.zoho.creator.edit.bean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.populationlayer.Module;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.workflow.ScheduleWF;
import com.zoho.workengine.parser.symbolTable.NView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulationBeanImpl implements PopulationBean
{
	private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());
	
	@Override
	public void populateApproval(ApprovalBean approvalBean,int sequenceNo,DataObject dob) throws Exception
	{
		try 
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(approvalBean.getAppLinkName());
			ZCForm form = app.getForm(approvalBean.getFormLinkName());
			
			Row layoutRow = new Row("Form_Record_Layout");
			layoutRow.set("FORM_ID", form.getFormId());
			dob.addRow(layoutRow);
			
			Row approvalRow = new Row("Approval");
			// LAYOUT_ID is read from the layout row after it is added to dob. The approval row and
			// every display-field row share it.
			approvalRow.set("LAYOUT_ID",layoutRow.get("LAYOUT_ID"));
			approvalRow.set("APPROVAL_LINK_NAME", approvalBean.getApprovalLinkName());
			approvalRow.set("DISPLAY_NAME", approvalBean.getApprovalDisplayName());
			approvalRow.set("FORM_ID", form.getFormId());
			approvalRow.set("SEQUENCE_NUMBER", approvalBean.getSequenceNumber());
			approvalRow.set("IS_ACTIVE", approvalBean.isActive());
			
			// The time zone does not change getTimeInMillis. CREATION_DATE and MODIFIED_DATE hold
			// the same instant, and the DATETIME columns take a separate clock read.
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
			approvalRow.set("CREATION_DATE", new Timestamp(calendar.getTimeInMillis()));
			approvalRow.set("CREATED_DATETIME", System.currentTimeMillis());
			approvalRow.set("MODIFIED_DATE", calendar.getTimeInMillis());
			approvalRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			approvalRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			approvalRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			
			if(approvalBean.getWfBaseCriteria() != null){
				TreeWalker treeWalker = TreeWalker.getInstance(approvalBean.getAppBean().getOwnerZUID(), (ApplicationBean)approvalBean.getAppBean());
				Map<String, Object> response =  treeWalker.populateBooleanExpressionToFile(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean(),approvalBean.getWfBaseCriteriaSymTable());
				Long criteriaFileId = (Long) response.get("fileID");
				approvalRow.set("SUBMISSION_CRITERIA_WF_ID", criteriaFileId);
			}
			dob.addRow(approvalRow);
			
			List<String> displayFields = approvalBean.getApprovalDisplayFieldNames();
			int seq = 1;
			for (String displayfield : displayFields) {
				// At most 7 display fields are stored, with sequence numbers 1 to 7. Any further
				// names are ignored.
				if(seq > 7)
				{
					break;
				}
				// Each display field name must match a label on the form. Otherwise
				// getFormComponentByLabelName gives nothing to read the ID from, and the exception
				// is logged and rethrown below.
				Long formCompId = form.getFormComponentByLabelName(displayfield).getFormComponentId();
				Row compRow = new Row("Form_Record_Layout_Component");
				compRow.set("LAYOUT_ID",layoutRow.get("LAYOUT_ID"));
				compRow.set("FORM_COMPONENT_ID",formCompId);
				compRow.set("SEQUENCE_NUMBER",seq++);
				dob.addRow(compRow);
			}
			// With the new sandbox during an ADLM publish, approval-table creation is queued for
			// post-processing, and only for forms that have no approval live tables yet. Otherwise
			// the tables are created at once.
			if(FeatureStatusUtil.isNewSandboxEnabled() && (boolean) AppScriptUtil.isADLMPublish.get())
			{
				if(!ApprovalUtil.hasApprovalLiveTables(form.getFormId()))
				{
					DelugeAppBean delugeAppBean = (DelugeAppBean) approvalBean.getAppBean();
					LinkedHashMap<Module,PostProcessData> ppData = delugeAppBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData();
					// One ApprovalPostProcessData is shared by all approvals in a publish. It is
					// created on first use and then collects each app and form pair.
					if(!ppData.containsKey(NewPackageModelConstants.PostProcessModules.APPROVAL))
					{
						ppData.put(NewPackageModelConstants.PostProcessModules.APPROVAL,new ApprovalPostProcessData());
					}
					((ApprovalPostProcessData)ppData.get(NewPackageModelConstants.PostProcessModules.APPROVAL)).addNewApprovalforms(app.getApplicationId(), form.getFormId());
				}
			}
			else
			{
				ApprovalUtil.createApprovalTables(form);
			}
			
			
			Object approvalId = approvalRow.get("APPROVAL_ID");
			
			
			//=============================================ZEROTH STEP CONFIG============================
			Row zerothStepRow = new Row("Approval_Step");
			zerothStepRow.set("APPROVAL_ID", approvalId);
			zerothStepRow.set("STEP_NUMBER",0);
			zerothStepRow.set("STEP_NAME","ZEROTH WORKFLOW");
			zerothStepRow.set("DESCRIPTION","Initial Tasks to be executed before approvalBean actions");
			dob.addRow(zerothStepRow);
			
			Row zerothStepActionRow = new Row("Approval_Step_Action");
			zerothStepActionRow.set("STEP_ID",zerothStepRow.get("APPROVAL_STEP_ID"));
			zerothStepActionRow.set("ACTION_TYPE",0);
			dob.addRow(zerothStepActionRow);
			
			// The zeroth step is step 0 with action type 0, and its workflow gets type 2 before it
			// is populated. Numbered approval steps start at 1.
			approvalBean.getZerothStepActionBean().setType(2);
			DataObject zerothWFDao = DataAccess.constructDataObject();
			populateAppWorkflow(approvalBean.getZerothStepActionBean(), 0, zerothWFDao);
			// Each workflow goes to the persistence layer in its own DataObject, apart from dob,
			// before getWorkflowID is read for TASK_ID. It is therefore written even if dob is
			// never saved.
			ZohoCreatorUtil.getPersistence().update(zerothWFDao);
			
			Row zerothStepActionTaskRow = new Row("Approval_Step_Action_Task");
			zerothStepActionTaskRow.set("STEP_ACTION_ID", zerothStepActionRow.get("STEP_ACTION_ID"));
			zerothStepActionTaskRow.set("TASK_ID", approvalBean.getZerothStepActionBean().getWorkflowID());
			dob.addRow(zerothStepActionTaskRow);
			
			//=============================================ZEROTH STEP CONFIG============================
			
			//=============================================APPROVAL STEP CONFIG============================
			
			int approvalStepNumber = 1;
			Row prevStepActionBean = null;
			for(ApprovalBean.ApprovalStepBean approvalStepBean : approvalBean.getApprovalSteps())
			{
				Row approvalStepRow = new Row("Approval_Step");
				approvalStepRow.set("APPROVAL_ID", approvalId);
				approvalStepRow.set("STEP_NUMBER",approvalStepNumber++);
				approvalStepRow.set("STEP_NAME",approvalStepBean.getStepName());
				approvalStepRow.set("DESCRIPTION",approvalStepBean.getApprovalDescription());
				// A null choose-approver value is stored as 0.
				approvalStepRow.set("CHOOSE_APPROVER", ((approvalStepBean.getChooseApprover()==null)?0:approvalStepBean.getChooseApprover().intValue()));
				dob.addRow(approvalStepRow);
				
				// Approvers come from only one source, checked in this order: role, then form
				// component, then the users list. A form component that is not on the form gives
				// the step no approver rows.
				if(approvalStepBean.getRoleName() != null)
				{
					Row uniqueResourcesRow = new Row("Unique_Resources");
					uniqueResourcesRow.set("ROLE_ID", approvalBean.getAppBean().getRoleID(approvalStepBean.getRoleName()));
					uniqueResourcesRow.set("TYPE", 2);
					dob.addRow(uniqueResourcesRow);
					
					Row approverRow = new Row("Approver");
					approverRow.set("APPROVAL_STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
					approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
					dob.addRow(approverRow);
				}
				else if(approvalStepBean.getFormComponentLinkName() != null)
				{
					Form_Component formComponent = form.getFormComponentByLabelName(approvalStepBean.getFormComponentLinkName());
					if(formComponent != null)
					{
						Row uniqueResourcesRow = new Row("Unique_Resources");
						uniqueResourcesRow.set("FORM_COMPONENT_ID", formComponent.getFormComponentId());
						uniqueResourcesRow.set("TYPE", 6);
						dob.addRow(uniqueResourcesRow);
						
						Row approverRow = new Row("Approver");
						approverRow.set("APPROVAL_STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
						approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
						dob.addRow(approverRow);
					}
				}
				else if(approvalStepBean.getUsersList() != null)
				{
					SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
					userQuery.addSelectColumn(new Column(null,"*"));
					Criteria userCriteria = new Criteria(new Column("MyUsers","EMAIL_ID"),approvalStepBean.getUsersList().toArray(),8);
					userQuery.setCriteria(userCriteria);
					DataObject userDOB = ZohoCreatorUtil.getPersistence().get(userQuery);
					// Each MyUsers row that matches gives one Unique_Resources row and one
					// Approver row. Emails with no user row add nothing.
					for(Iterator<Row> userRows = userDOB.getRows("MyUsers"); userRows.hasNext(); )
					{
						Row userRow = userRows.next();
						Row uniqueResourcesRow = new Row("Unique_Resources");
						uniqueResourcesRow.set("USER_ID", userRow.get("USER_ID"));
						uniqueResourcesRow.set("TYPE", 4);
						dob.addRow(uniqueResourcesRow);
						
						Row approverRow = new Row("Approver");
						approverRow.set("APPROVAL_STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
						approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
						dob.addRow(approverRow);
					}
				}
				
				ApprovalBean.ApprovalStepActionBean approveStepActionBean = approvalStepBean.getApproveStepActionBean();
				Row approvalStepActionRow = new Row("Approval_Step_Action");
				approvalStepActionRow.set("STEP_ID",approvalStepRow.get("APPROVAL_STEP_ID"));
				approvalStepActionRow.set("ACTION_TYPE",approveStepActionBean.getActionType());
				approvalStepActionRow.set("BUTTON_NAME",approveStepActionBean.getButtonName());
				
				// The approve-action row is not added here; it is held until the next step sets
				// its NEXT_STEP_ID to that step's APPROVAL_STEP_ID, and only then added to dob.
				// Each approve action thus points forward to the following step.
				if(prevStepActionBean != null)
				{
					prevStepActionBean.set("NEXT_STEP_ID", approvalStepActionRow.get("STEP_ID"));
					dob.addRow(prevStepActionBean);
				}
				prevStepActionBean = approvalStepActionRow;
				
				
				
				DataObject approveWFDao = DataAccess.constructDataObject();
				populateAppWorkflow(approveStepActionBean, 0, approveWFDao);
				ZohoCreatorUtil.getPersistence().update(approveWFDao);
				
				Row approvalStepActionTaskRow = new Row("Approval_Step_Action_Task");
				approvalStepActionTaskRow.set("STEP_ACTION_ID", approvalStepActionRow.get("STEP_ACTION_ID"));
				approvalStepActionTaskRow.set("TASK_ID", approveStepActionBean.getWorkflowID());
				dob.addRow(approvalStepActionTaskRow);
				
				ApprovalBean.ApprovalStepActionBean rejectStepActionBean = approvalStepBean.getRejectStepActionBean();
				Row rejectStepActionRow = new Row("Approval_Step_Action");
				rejectStepActionRow.set("STEP_ID",approvalStepRow.get("APPROVAL_STEP_ID"));
				rejectStepActionRow.set("ACTION_TYPE",rejectStepActionBean.getActionType());
				rejectStepActionRow.set("BUTTON_NAME",rejectStepActionBean.getButtonName());
				dob.addRow(rejectStepActionRow);
				
				DataObject rejectWFDao = DataAccess.constructDataObject();
				populateAppWorkflow(rejectStepActionBean, 0, rejectWFDao);
				ZohoCreatorUtil.getPersistence().update(rejectWFDao);
				
				Row rejectStepActionTaskRow = new Row("Approval_Step_Action_Task");
				rejectStepActionTaskRow.set("STEP_ACTION_ID", rejectStepActionRow.get("STEP_ACTION_ID"));
				rejectStepActionTaskRow.set("TASK_ID", rejectStepActionBean.getWorkflowID());
				dob.addRow(rejectStepActionTaskRow);
				
			}
			
			// The last step's approve action has no following step, so it is added without
			// NEXT_STEP_ID. It stays null when there are no steps.
			if(prevStepActionBean != null)
			{
				dob.addRow(prevStepActionBean);
			}
			
		} catch (Exception e) {
			// Rows already added to dob stay there, and workflows already saved by the update
			// calls above are not undone.
			logger.log(Level.SEVERE, "Exception", e);
			throw e;
		}
		
	}
	
	/**
	 * Deletes the connection rows, then each group's custom process and criteria file, then all
	 * group rows in one delete, and last the app connection references gathered at the start.
	 */
	private void deleteGroups(ZCWorkflows workflow) throws Exception
	{
		PopulationUtil.deleteIntegAppConnectionRow(workflow);
		List<Long> smsConnectionIdList = PopulationUtil.smsConnectionIdList(workflow);
		Set<Long> delugeConnectionIdSet = PopulationUtil.getDelugeConnectionIdSet(workflow);
		Long applicationId = workflow.getAppId();
		
		List groupList = new ArrayList();
		for(Iterator<App_Workflow_Groups> groups = workflow.getGroups();groups.hasNext();)
		{
			App_Workflow_Groups group = groups.next();
			groupList.add(group.getGroupId());
			PopulationUtil.deleteCustomProcess(group.getGroupId() , workflow.getType());
			Long criteriaId = group.getCriteriaId();
			
			if(criteriaId != null)
			{
				PopulationUtil.deleteWorkflowFiles(Arrays.asList(new Long[]{criteriaId}),true);
			}
		}
		
		ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"), groupList.toArray(),8));
		
		if(smsConnectionIdList.size() > 0)
		{
			for (Long smsConenctionId : smsConnectionIdList)
			{
				ConnectionReferenceUtil.deleteApplicationConnection(smsConenctionId, applicationId);
			}
		}
		
		if(delugeConnectionIdSet.size() > 0)
		{
			for (Long connectionId : delugeConnectionIdSet)
			{
				ConnectionReferenceUtil.deleteApplicationConnection(connectionId, applicationId);
			}
		}
	}
	
	@Override
	public ZCWorkflows scheduleOperation(ScheduleWorkflowBean scheduleBean, int operationType) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(scheduleBean.getAppLinkName());
		ZCWorkflows workflow = app
				.getWorkflow(scheduleBean.getWorkflowLinkName());
		
		int workFlowType = 0;
		if (workflow == null) {
			// A schedule with no existing workflow gets type 3 for a "form" event and 4 for
			// anything else. An existing workflow keeps its own type.
			workFlowType = scheduleBean.getEventType().equals("form") ? 3 : 4;
		}
		else
		{
			workFlowType = workflow.getType();
		}

		scheduleBean.setType(workFlowType);
		ZCWorkflows zcWorkflow = null;
		ScheduleWF sWF = ScheduleWF.getInstance(workFlowType);
		// 1 = create, 2 = update, 4 = change status, 3 = delete
		if (operationType == 1) {
			// Imported schedules start with status 0, unless the app is an environment app, this
			// is an ADLM publish, the call runs on the platform, or the import comes from
			// definitions.
			if(scheduleBean.isImport() && !EnvironmentUtil.isEnvironmentApp(app.getApplicationLinkName()) && !(boolean)AppScriptUtil.isADLMPublish.get() && !AuthUtil.isPlatform() && !scheduleBean.isImportFromDefinitions())
			{
				scheduleBean.setStatus(0);
			}
			zcWorkflow = sWF.create(scheduleBean);
		} else if (operationType == 2) {
			sWF.update(scheduleBean);
		} else if (operationType == 4) {
			sWF.changeStatus(scheduleBean);
		} else if (operationType == 3) {
			sWF.delete(scheduleBean);
		}
		// Only create returns the workflow. Update, status change, delete and any unknown
		// operationType return null, and an unknown operationType does nothing.
		return zcWorkflow;
	}

	@Override
	public void configurePayment(ZCForm form, FormBean formBean,
			Long formCompId, Object workflowId,
			PaymentPageInfo paymentPageInfo, Long checkoutPageId,
			Long criteriaId, DataObject dob) throws Exception {
		
		Long connectionId = null;
		
		if(paymentPageInfo.getPaymentGateway() != null)
		{
			connectionId = ZCConnection.getInstance(paymentPageInfo.getPaymentGateway()).getConnectionId();
		}

		
		Row pmtConfigRow = new Row("Payment_Config");
		pmtConfigRow.set("PAYMENT_CONNECTION_ID", connectionId);
		pmtConfigRow.set("FORM_ID", form.getFormId());
		pmtConfigRow.set("FORM_COMPONENT_ID", formCompId);
		pmtConfigRow.set("WORKFLOW_ID", workflowId);
		pmtConfigRow.set("CHECKOUT_PAYMENT_PAGE_ID", checkoutPageId);
		pmtConfigRow.set("PAYMENT_CONFIG", paymentPageInfo.getPaymentConfigJSON().toString());
		
		// A criteria ID passed in takes precedence. Otherwise a criteria string is compiled to a
		// file, and null, "null" and "" all count as no criteria.
		if(criteriaId != null)
		{
			pmtConfigRow.set("CRITERIA_ID", criteriaId);
		}
		else
		{
			String criteriaStr = paymentPageInfo.getCriteriaStr();
			if(criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr))
			{
				TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
				Map<String,Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr,(NView) formBean);
				// The ID is converted through its string form, so any numeric type in "fileID" is
				// accepted.
				criteriaId = Long.parseLong(reponse.get("fileID")+"");
				pmtConfigRow.set("CRITERIA_ID", criteriaId);
			}
		}
		
		dob.addRow(pmtConfigRow);
		
		// This runs even when there is no gateway and connectionId is null.
		ConnectionReferenceUtil.addEditApplicationConnection(form.getApplicationId(), connectionId,null);
	}

	@Override
	public void updatePaymentConfig(String sharedBy, ZCForm form,Payment_Config pmtConfig, PaymentPageInfo paymentPageInfo,Long newCriteriaId) throws Exception
	{
		if(paymentPageInfo.getPaymentPageTitle() != null)
		{
			// The info returned for the created or updated page replaces the one passed in for the
			// rest of this method.
			paymentPageInfo = PaymentPageIntegrator.getInstance().createUpdatePaymentPage(paymentPageInfo,pmtConfig.getCheckoutPaymentPageId()+"");
		}
		
		SelectQuery pmtQuery = new SelectQueryImpl(new Table("Payment_Config"));
		pmtQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		pmtQuery.addSelectColumn(new Column("Payment_Config", "CRITERIA_ID"));
		pmtQuery.addSelectColumn(new Column("Payment_Config", "FORM_COMPONENT_ID"));
		pmtQuery.setCriteria(new Criteria(new Column("Payment_Config", "PAYMENT_CONFIG_ID"),pmtConfig.getPaymentConfigId() , 0));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(pmtQuery);
		Row pmtConfigRow = dob.getRow("Payment_Config");
		
		// When no Payment_Config row has this ID, nothing is changed.
		if(pmtConfigRow != null)
		{
			Long oldFormComponentId = (Long) pmtConfigRow.get("FORM_COMPONENT_ID");
			Long newFormComponentId = paymentPageInfo.getAmountField() != null ? form.getFormField(paymentPageInfo.getAmountField()).getFormComponentId() : null;
			// FORM_COMPONENT_ID changes only when an amount field is given and its component
			// differs.
			if(newFormComponentId != null && !oldFormComponentId.equals(newFormComponentId))
			{
				pmtConfigRow.set("FORM_COMPONENT_ID",newFormComponentId);
			}
			
			
			Long oldCritId = (Long) pmtConfigRow.get("CRITERIA_ID");
			// "always" with an existing criteria deletes the criteria file and clears the column.
			// Otherwise a new criteria ID replaces the old one if given, and the old one is kept
			// if not.
			if(oldCritId != null && paymentPageInfo.getPaymentCriteria() != null && paymentPageInfo.getPaymentCriteria().equals("always"))
			{
				FilePopulation.deleteFromZFS(sharedBy, Long.valueOf(Long.parseLong(oldCritId.toString())));
				pmtConfigRow.set("CRITERIA_ID", null);
			}
			else if(newCriteriaId != null)
			{
				pmtConfigRow.set("CRITERIA_ID", newCriteriaId);
			}
			
			// Only the three selected columns were loaded, so only they are written back.
			dob.updateRow(pmtConfigRow);
			ZohoCreatorUtil.getPersistence().update(dob);
		}
		
	}
}
