package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.batchprocess.holder.ExecutionWFBean;
import com.zoho.creator.edit.batchprocess.holder.FailureWFBean;
import com.zoho.creator.edit.batchprocess.holder.InitializationWFBean;
import com.zoho.creator.edit.batchprocess.holder.SuccessWFBean;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.StageBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.blueprint.StageMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.List;

/**
 *  Provides utility methods to create and populate bean objects with appropriate data
 */
public class BeanCreationUtil 
{
	/**
	 * Maps a numeric component type code to its bean class. Several codes share one class, and any
	 * code not listed falls through to DelugeFormComponentBean, so this never returns null. The
	 * constructors take displayName first and labelName second, which is the reverse of this
	 * method's parameter order.
	 */
	public static FormComponentBean getFormComponentBean(int compType, String labelName, String displayName) 
	{
		FormComponentBean formComponentBean = null;
		switch (compType) 
		{
			case 1:
				formComponentBean = new SingleLineComponentBean(displayName, labelName);
				break;

			case 3:
				formComponentBean = new MultiLineComponentBean(displayName, labelName);
				break;

			case 4:
				formComponentBean = new EmailComponentBean(displayName, labelName);
				break;

			case 5:
			case 6:
			case 7:
			case 19:
				formComponentBean = new NumberComponentBean(displayName, labelName);
				break;

			case 8:
				formComponentBean = new PhoneNumberComponentBean(displayName, labelName);
				break;

			case 9:
				formComponentBean = new DecisionBoxComponentBean(displayName, labelName);
				break;

			case 10:
				formComponentBean = new DateComponentBean(displayName, labelName);
				break;

			case 11:
				formComponentBean = new TimeComponentBean(displayName, labelName);
				break;

			case 12:
			case 13:
			case 29:
			case 32:
			case 100:
			case 101:
			case 102:
			case 103:
			case 1100:
			case 1101:
				formComponentBean = new RelatedFormComponentBean(displayName, labelName);
				break;

			case 14:
				formComponentBean = new PlainTextComponentBean(displayName, labelName);
				break;

			case 15:
				formComponentBean = new ScriptComponentBean(displayName, labelName);
				break;

			case 18:
			case 43:
				formComponentBean = new FileUploadComponentBean(displayName, labelName);
				break;

			case 20:
			case 36:
			case 44:
				formComponentBean = new ImageComponentBean(displayName, labelName);
				break;

			case 21:
				formComponentBean = new UrlComponentBean(displayName, labelName);
				break;

			case 22:
				formComponentBean = new DateTimeComponentBean(displayName, labelName);
				break;

			case 24:
				formComponentBean = new RichTextComponentBean(displayName, labelName);
				break;

			case 25:
				formComponentBean = new ExternalComponentBean(displayName, labelName);
				break;

			case 30:
				formComponentBean = new SystemLookupComponentBean(displayName, labelName);
				break;

			case 31:
				formComponentBean = new AutoNumberComponentBean(displayName, labelName);
				break;

			case 33:
			case 34:
				formComponentBean = new GroupComponentBean(displayName, labelName);
				break;

			case 35:
				formComponentBean = new SectionComponentBean(displayName, labelName);
				break;

			case 37:
				formComponentBean = new IntegrationComponentBean(displayName, labelName);
				break;

			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				formComponentBean = new LinkComponentBean(displayName, labelName);
				break;

			case 41:
				formComponentBean = new SelectComponentBean(displayName, labelName);
				break;

			case 42:
				formComponentBean = new BarCodeComponentBean(displayName, labelName);
				break;

			case 137:
				formComponentBean = new AudioComponentBean(displayName, labelName);
				break;

			case 138:
				formComponentBean = new VideoComponentBean(displayName, labelName);
				break;

			// This fallback makes sure every type code gets a bean, including codes that have no
			// class of their own.
			default:
				formComponentBean = new DelugeFormComponentBean(displayName, labelName);
				break;
				
		}
		return formComponentBean;
	}
	
	/**
	 * Loads the stored form, its application bean and form bean, then the named field. The
	 * component's link back to its form bean is set only after the component has been loaded.
	 */
	public static FormComponentBean getFormComponentBean(String ownerZUID,String appLinkName,String formLinkName,
			String formCompLinkName) throws Exception
	{
		ZCForm form = getFormDetails(ownerZUID, appLinkName, formLinkName, null);
		ApplicationBean appBean =  getAppBean(ownerZUID, form.getApplication());
		DelugeFormBean formBean =  loadFormDetailsToBean(form, false, appBean);
		formBean.setAppBean(appBean);
		ZCFormField formField = form.getFormField(formCompLinkName);
		FormComponentBean formCompBean = loadFormComponent(formField, formBean,false);
		formCompBean.setFormBean(formBean);
		return formCompBean;
	}
	
	/**
	 * True when any component has type 10 or 22, the codes that the factory above maps to
	 * DateComponentBean and DateTimeComponentBean.
	 */
	public static boolean hasDateField(FormBean formBean)
	{
		return formBean.getFormComponents().values().stream().anyMatch(fc -> fc.getComponentType() == 10 ||
			fc.getComponentType() == 22);
	}
	
	/**
	 * Only codes 5, 6 and 7 count here.
	 */
	public static boolean hasNumberField(FormBean formBean)
	{
		return formBean.getFormComponents().values().stream().anyMatch(fc -> fc.getComponentType() == 5 ||
			fc.getComponentType() == 7 || fc.getComponentType() == 6 );
	}

	/**
	 * If the form already has a component with this link name, that bean is returned unchanged.
	 * Otherwise a new bean is built and marked for adding.
	 */
	public static FormComponentBean getFormComponentBean(int compType,String formCompLinkName,String formCompDispName,FormBean formBean,boolean isUpdate)
	{
		if(formBean.hasFormComponent(formCompLinkName))
		{
			return formBean.getFormComponentBean(formCompLinkName);
		}
		FormComponentBean formcompbean;
		formcompbean = getFormComponentBean(compType, formCompLinkName, formCompDispName);
		// The factory constructors never receive the type code, and several codes share one class,
		// so the code is recorded here.
		formcompbean.setComponentType(compType);
		formcompbean.setAdd(true);
		return formcompbean;
	}

	/**
	 * In update mode the form's existing bean is returned. In add mode a link name that already
	 * exists throws. Unlike the overload above, this one treats an existing field as an error
	 * instead of reusing it.
	 */
	public static FormComponentBean getFormComponentBeanBasedOnStatus(int compType,String formCompLinkName,String formCompDispName,FormBean formBean,boolean isUpdate) 
																																throws Exception
	{
		FormComponentBean formcompbean;
		if(isUpdate)
		{
			formcompbean = formBean.getFormComponentBean(formCompLinkName);
		}
		else if(formBean.hasFormComponent(formCompLinkName))
		{
			throw new Exception("DuplicateField: FieldLinkName: "+formCompLinkName+" already present in the form");
		}
		else
		{
			formcompbean = getFormComponentBean(compType, formCompLinkName, formCompDispName);
			formcompbean.setComponentType(compType);
			formcompbean.setAdd(true);
		}
		return formcompbean;
	}
	
	/**
	 * The caller must pass a RelatedFormComponentBean whose form bean has an app bean, or the
	 * casts and lookups below fail. The field is reread from stored form meta using the bean's
	 * label name, and its option ID and table name are copied onto the bean.
	 */
	public static void setRelatedFormComponentBean(FormComponentBean relCompBean) throws Exception 
	{
		// The empty-string concatenation turns the owner ZUID into a String, whatever its declared
		// type.
		ZCForm form = getFormDetails(""+relCompBean.getFormBean().getOwnerZUID(), relCompBean.getFormBean().getAppBean().getAppLinkName(), 
											relCompBean.getFormBean().getFormLinkName(), null);
		ZCFormField field = form.getFormField(relCompBean.getLabelName());
		((RelatedFormComponentBean)relCompBean).setOptionID(field.getFormSelectOptionEntity().getOptionId());
		((RelatedFormComponentBean)relCompBean).setRelTableName(field.getFormSelectOptionEntity().getTableName());
	}
	
	public static ZCApplication getZCApplication(String ownerZUID,String appLinkName) throws Exception
	{
		// Underscores in the link name are looked up as hyphens, so "my_app" becomes "my-app". "_"
		// has no special meaning in a regex, so replaceAll swaps it literally.
		appLinkName = appLinkName.contains("_") ? appLinkName.replaceAll("_", "-") : appLinkName;
		// The creator bean is looked up separately for each owner ZUID.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", ownerZUID);
		ZCApplication app = zohoCreatorBean.getApplication(appLinkName);
		return app;
	}
	
	/**
	 * The stored workflow type picks the bean class. The fields set after the switch apply to
	 * every type.
	 */
	public static AppWorkflowBean getAppWorkFlowBean(String ownerZUID, Long appID,String appWorkflowLinkName) throws Exception
	{
		AppWorkflowBean appWorkflowBean = null;
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		ZCWorkflows zcWorkflow = zcapp.getWorkflow(appWorkflowLinkName);
		DelugeAppBean appBean = getAppBean(ownerZUID, zcapp);
		switch(zcWorkflow.getType())
		{
			case 1:
			case 5:
			case 6:
			case 8:
				appWorkflowBean = FormWorkflowBean.getInstance(zcWorkflow.getType(), appBean);
				appWorkflowBean.setExecuteon(zcWorkflow.getWorkflowExecuteOnValues());
				// Only type 5 carries a button ID.
				if (zcWorkflow.getType() == 5) 
				{
					((FormWorkflowBean) appWorkflowBean).setButtonID(zcWorkflow.getButtonID());
				}
				break;
			case 2:
				// For type 2 the bean returned is the zeroth step action bean, not the approval
				// itself. getApprovalWorkFlowBean casts the result to that class.
				appWorkflowBean = ApprovalBean.getInstance(appBean).addZerothStepActionBean();
				appWorkflowBean.setFormLinkName(zcWorkflow.getFormName()); //get the form link name from meta
				appWorkflowBean.setFormBean((DelugeFormBean)appBean.getFormBean(zcWorkflow.getFormName()));
				break;
			case 3:
			case 4:
				appWorkflowBean = ScheduleWorkflowBean.getInstance(zcWorkflow.getType(), appBean);
				break;
			case 7:
				appWorkflowBean = PaymentWorkflowBean.getInstance(appBean);
				break;
			default:
				break;
		}
		appWorkflowBean.setWorkflowLinkName(zcWorkflow.getLinkName());
		appWorkflowBean.setWorkflowDisplayName(zcWorkflow.getDisplayName());
		appWorkflowBean.setType(zcWorkflow.getType());
		appWorkflowBean.setStatus(zcWorkflow.getStatus());
		appWorkflowBean.setWorkflowID(zcWorkflow.getWorkflowId());
		// This runs after the switch, so for a workflow with a form ID, this form bean replaces
		// any form bean set in the type 2 branch.
		if(zcWorkflow.getFormId()!=null){
			ZCForm zcForm = zcapp.getForm(zcWorkflow.getFormId());
			appWorkflowBean.setFormBean((DelugeFormBean)getFormBean(ownerZUID, zcForm));
		}
		return appWorkflowBean;
	}
	
	/**
	 * The approval is looked up on the named form. Its zeroth workflow is built through
	 * getAppWorkFlowBean, which reloads the application from appID.
	 */
	public static ApprovalBean getApprovalWorkFlowBean(String ownerZUID, Long appID, String approvalWorkflowLinkName, String formLinkName) throws Exception
	{
		ApprovalBean approvalBean = null;
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		DelugeAppBean appBean = getAppBean(ownerZUID, zcapp);
		ZCForm form = zcapp.getForm(formLinkName);
		ZCApproval zcApproval = form.getApproval(approvalWorkflowLinkName);
		approvalBean = ApprovalBean.getInstance(appBean, formLinkName);
		approvalBean.setApprovalLinkName(zcApproval.getApprovalLinkName());
		approvalBean.setApprovalDisplayName(zcApproval.getApprovalDisplayName());
		approvalBean.setIsActive(zcApproval.getActive());
		approvalBean.setIsRecallable(zcApproval.getRecallable());
		approvalBean.setSequenceNumber(zcApproval.getSequenceNumber());
		approvalBean.setApprovalID(zcApproval.getApprovalId());
		
		// The cast depends on the zeroth workflow going through the type 2 branch of
		// getAppWorkFlowBean.
		ApprovalBean.ApprovalStepActionBean zerothwfbean = (ApprovalBean.ApprovalStepActionBean)BeanCreationUtil.getAppWorkFlowBean(ownerZUID, appID, zcApproval.getZerothWorkflow().getLinkName());
		approvalBean.setZerothStepActionBean(zerothwfbean);

		return approvalBean;
	}
	
	/**
	 * Copies the stored batch process meta into a new bean. Each of the four phase beans receives
	 * only its workflow ID.
	 */
	public static BatchProcessBean getBatchWorkflowBean(String ownerZUID, Long appID, String formLinkName, String bpLinkName) throws Exception
	{
		BatchProcessBean batchProcessBean = null;
		
		ZCBatchProcess batchMeta = BeanCreationUtil.getBatchWorkflowDetails(ownerZUID, appID, formLinkName, bpLinkName);
		batchProcessBean = new BatchProcessBean();
		batchProcessBean.setBatchprocessId(batchMeta.getBatchProcessId());
		batchProcessBean.setLinkName(batchMeta.getLinkName());
		// The form link name comes from the stored form's page component name, not from the
		// formLinkName argument.
		batchProcessBean.setFormLinkName(batchMeta.getForm().getPageComponentEntity().getComponentName());
		batchProcessBean.setSequenceNumber(batchMeta.getSequenceNumber());
		batchProcessBean.setTriggerType(BatchProcessUtil.TriggerType.fromIntValue(batchMeta.getTriggerType()));
		
		
		InitializationWFBean initWFBean = InitializationWFBean.getInstance();
		initWFBean.setWorkflowID(batchMeta.getInitializationWFId());
		batchProcessBean.setInitializationWFBean(initWFBean);
		
		ExecutionWFBean executeWFBean = ExecutionWFBean.getInstance();
		executeWFBean.setWorkflowID(batchMeta.getExecutionWFId());
		batchProcessBean.setExecutionWFBean(executeWFBean);
		
		SuccessWFBean successWFBean = SuccessWFBean.getInstance();
		successWFBean.setWorkflowID(batchMeta.getSuccessWFId());
		batchProcessBean.setSuccessWFBean(successWFBean);
		
		FailureWFBean failureWFBean = FailureWFBean.getInstance();
		failureWFBean.setWorkflowID(batchMeta.getFailureWFId());
		batchProcessBean.setFailureWFBean(failureWFBean);
		
		
		
		return batchProcessBean;
	}
	
	/**
	 * Builds stages first, then transitions. A group transition gets a single-transition bean for
	 * each participant. Participant link names are added to the link name list before the group's
	 * own name.
	 */
	public static BlueprintBean getBlueprintBean(String ownerZUID, Long appID, String formLinkName, String bpLinkName) throws Exception
	{
		ZCBlueprint blueprint = getBlueprintDetails(ownerZUID, appID, formLinkName, bpLinkName);
		BlueprintBean blueprintBean = new BlueprintBean();
		blueprintBean.setBlueprintId(blueprint.getBlueprintId());
		blueprintBean.setBlueprintLinkName(blueprint.getLinkName());
		blueprintBean.setBlueprintName(blueprint.getDisplayName());
		blueprintBean.setStatus(blueprint.getStatus());
		
		blueprintBean.setFormLinkName(blueprint.getForm().getPageComponentEntity().getComponentName());
		blueprintBean.setSequenceNumber(blueprint.getSequenceNumber());
		
		List<StageMeta> stages = blueprint.getStages();
		for(StageMeta stage : stages)
		{
			StageBean stageBean = new StageBean();
			stageBean.setStageId(stage.getBlueprintStage().getStageId());
			stageBean.setStageName(stage.getStageName());
			stageBean.setOptionId(stage.getPicklistId());
			blueprintBean.addStage(stageBean);
		}
		
		List<ZCTransition> transitions = blueprint.getTransitions();
		for(ZCTransition transition : transitions)
		{
			TransitionBean transitionBean = transition.isGroupTransition() ? new GroupTransitionBean() : new SingleTransitionBean();
			transitionBean.setTransitionId(transition.getTransitionId());
			transitionBean.setBlueprintId(transition.getBlueprintId());
			transitionBean.setLinkName(transition.getLinkName());
			transitionBean.setDisplayName(transition.getDisplayName());
			// Common transitions are given type 3 whatever their stored type. Group participants
			// below always keep their stored type.
			if(blueprint.isCommonTransition(transition.getTransitionId()))
			{
				// common transition type
				transitionBean.setType(3);
			}
			else
			{
				transitionBean.setType(transition.getType());
			}
			
			if (transition.isGroupTransition()) 
			{
				List<Long> partcipants = transition.getGroupTransitionParticipants();
				for (Long partcipant : partcipants) 
				{
					ZCTransition participantTr = blueprint.getTransitionMeta(partcipant);
					SingleTransitionBean participantBean = new SingleTransitionBean();
					participantBean.setTransitionId(participantTr.getTransitionId());
					participantBean.setBlueprintId(participantTr.getBlueprintId());
					participantBean.setLinkName(participantTr.getLinkName());
					participantBean.setDisplayName(participantTr.getDisplayName());
					participantBean.setType(participantTr.getType());
					// Each participant points to its group, and the group lists the participant,
					// so the link runs both ways.
					participantBean.setParentBean((GroupTransitionBean)transitionBean);
					((GroupTransitionBean)transitionBean).addParticipantTransition(participantBean);
					blueprintBean.addTransitionLinkName(participantBean.getLinkName());
				}
			}
			blueprintBean.addTransition(transitionBean.getLinkName(), transitionBean);
			blueprintBean.addTransitionLinkName(transitionBean.getLinkName());
			
		}
		
		
		return blueprintBean;
	}
	
	public static ZCBlueprint getBlueprintDetails(String ownerZUID, Long appID, String formLinkName, String bpLinkName) throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		getAppBean(ownerZUID, zcapp);
		
		// The form with this link name must exist in the application, and its ID together with the
		// blueprint link name resolves the blueprint.
		Long blueprintId = BlueprintUtil.getBlueprintId(zcapp.getForm(formLinkName).getFormId(), bpLinkName);
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		
		return blueprint;
	}
	
	public static ZCBatchProcess getBatchWorkflowDetails(String ownerZUID, Long appID, String formLinkName, String batchWorkflowLinkName) throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		getAppBean(ownerZUID, zcapp);
		
		// The form with this link name must exist, and its ID together with the batch workflow
		// link name resolves the batch process ID.
		Long batchWorkflowId =  BatchProcessUtil.getBatchWorkflowId(zcapp.getForm(formLinkName).getFormId(), batchWorkflowLinkName);
		ZCBatchProcess batchWorkflow = ZCBatchProcess.getInstance(batchWorkflowId);
		
		return batchWorkflow;
	}
	
}
