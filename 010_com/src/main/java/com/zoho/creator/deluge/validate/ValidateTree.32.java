package com.zoho.creator.deluge.validate;

import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());

	SymbolTable symTable = null;
	boolean isUpdate = false;
	
	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree,boolean isFromDS) throws Exception {
		// Platform-service imports arriving through a DS, and C5 developer-zone owners, are
		// refused before anything else is read. This means a refused import never creates or
		// changes a bean.
		if ((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
			throw new ApplicationException("#platformImportRestriction");
		}
		if (PlatformUtil.isDevZoneOrExtensionAccount()) {
			throw new ApplicationException("zc.workflow.developerzone.importds.restrictpaymentworkflows", paymentWfTree.getLine());
		}
		PaymentWorkflowBean paymentWfBean = null;
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText()); 
		// There are three outcomes. A fresh validation always creates a new bean. An update reuses
		// the stored workflow with the same link name. An unknown name during an update is
		// rejected unless the app itself is being updated, in which case a new bean is created.
		if (!isUpdate) {
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		}
		else if (((DelugeAppBean)symTable).hasAppWorkflow(paymentWfLinkName)) {
			paymentWfBean = (PaymentWorkflowBean)((DelugeAppBean)symTable).getAppWorkflow(paymentWfLinkName);
			paymentWfBean.setAppBean(symTable);
		}
		else {
			if (!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", paymentWfTree.getLine());
			}
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		}
		if (paymentWfTree.getFirstChildWithType(111) != null) {
			paymentWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		// The duplicate check applies only to fresh validations. During an update, an existing
		// workflow with this link name is the one being edited, so it is not a conflict.
		if (!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName()) ) {	
			throw new ApplicationException("appWorkFlowAlreadyExists", paymentWfBean.getWorkflowLinkName(), paymentWfTree.getLine());
		} 
		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(54);
		// Status defaults to active (1). Only the text "inactive", in any letter case, sets it to
		// 0, so a missing or unrecognised value leaves the workflow active.
		int wfSatus = 1;
		for (int i = 0; i< appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = (Object)property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;	
				// A type-19 value wraps the form name together with a base criteria. The form name
				// is the first child of its type-26 node, and the criteria is that node's type-8
				// child. A plain value carries no criteria, so the base criteria is set to null.
				if (((CommonTree)val).getType() == 19) {					
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());	
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);									
				}
				else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp",formLinkName ,lineNum);
				}
				paymentWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				paymentWfBean.setWfBaseCriteria(criteriaTree);
				
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.AMOUNT_FIELD.getLabel())) {
				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1 ;
			}
		}
		paymentWfBean.setStatus(wfSatus);
		
		//Levels 
		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(282);
		if(paymentWorkflowLevelsTree != null) {
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(661);
			// Group names come from the child's position, not from a count of groups. If children
			// 0 and 2 are groups, they become Success_Group_0 and Success_Group_2. These names are
			// set before conversion, so the conversion can overwrite them.
			for (int index = 0; index < paymentSuccessTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(index);
				if (groupTree.getType() == 644) {
					PaymentWorkflowBean.PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					paymentSuccessWfBean.setGroupDisplayName("Success Group " + index);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_"+index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree,paymentSuccessWfBean);
					
				}				
			}
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(662);
			for (int index = 0; index < paymentFailureTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(index);
				if (groupTree.getType() == 644) {
					PaymentWorkflowBean.PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group " + index);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_"+index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree,paymentFailureWfBean);
				}				
			}						
		}
		paymentWfBean.setIsDSAddorUpdate();
		
		return paymentWfBean;
	}
	
	/**
	 * The formLinkName argument is only a default. A form property in the tree replaces it, and
	 * only a replaced name is checked with hasForm.
	 */
	public  com.zoho.creator.bean.workflow.ApprovalBean validateApprovalWorkflow (CommonTree approvalWfTree,String formLinkName,boolean isFromDS) throws Exception {
		if ((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())) {
			throw new ApplicationException("#platformImportRestriction");
		}
		
		String approvalLinkName  = removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		com.zoho.creator.bean.workflow.ApprovalBean approvalBean = null;
		CommonTree appWorkflowProps = (CommonTree) approvalWfTree.getFirstChildWithType(54);
		Boolean isRecall = Boolean.FALSE;
		Boolean isActive = Boolean.TRUE;
		CommonTree criteriaTree = null;
		List<String> fieldList = new ArrayList<String>();
		// Properties are read before the bean is looked up. Approval workflows are keyed by form
		// and link name together, so the form has to be known first.
		for (int i = 0; i< appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = (Object) property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
		
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				if (((CommonTree)val).getType() == 19) {
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());	
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);				
				}
				else {
					formLinkName = removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp",formLinkName ,lineNum);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel())) {
				isRecall = Boolean.parseBoolean(val.toString());
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel())) {
				CommonTree fieldsTree = (CommonTree)val;
				// A missing display-fields tree leaves the field list empty; it does not fail.
				for(int index = 0; fieldsTree != null && index < fieldsTree.getChildCount(); index++) {
					String fieldLinkName = fieldsTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				isActive = !("inactive".equalsIgnoreCase(val.toString()));
			}
		}

		if (!isUpdate) {
			approvalBean = com.zoho.creator.bean.workflow.ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		else if (((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName,approvalLinkName)) {
			approvalBean = (com.zoho.creator.bean.workflow.ApprovalBean)((DelugeAppBean)symTable).getApprovalWorkflow(formLinkName, approvalLinkName);
			approvalBean.setAppBean(symTable);
		}
		else {
			if (!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", approvalWfTree.getLine());
			}
			approvalBean = com.zoho.creator.bean.workflow.ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		// A bean that already has an approval ID is marked as an update. That mark also turns off
		// the duplicate check below.
		if(approvalBean.getApprovalID() != null) {
			approvalBean.setUpdateStatus(true);
		}
		if (approvalWfTree.getFirstChildWithType(111) != null) {
			approvalBean.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		
		approvalBean.setFormLinkName(formLinkName);
		approvalBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		approvalBean.setWfBaseCriteria(criteriaTree);
		approvalBean.setIsRecallable(isRecall);
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		
		if (!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName,approvalLinkName)) {	
			throw new ApplicationException("appWorkFlowAlreadyExists", approvalLinkName, approvalWfTree.getLine());
		}

		CommonTree approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(282);
		if(approvalWorkflowGroups != null) {
			// The groups sit under the first child of the type-282 node. They are attached to the
			// zeroth step action, which is reused when present so that an update does not add a
			// second one.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			
			com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean zerothWfBean = approvalBean.getZerothStepActionBean() != null ? approvalBean.getZerothStepActionBean() : approvalBean.addZerothStepActionBean();
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());
			for (int i= 0;i < approvalWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree = (CommonTree) approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = zerothWfBean.addGroup();
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
				// Names are set after conversion here, so these position-based names override
				// anything the conversion assigned.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		
		//Levels 
		CommonTree approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(289);
		if(approvalWorkflowLevelsTree != null) {
			for (int levelIndex = 0; levelIndex < approvalWorkflowLevelsTree.getChildCount(); levelIndex++) {
				CommonTree eachLevelTree = (CommonTree)approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level node's text must be an integer. It becomes the step number, and any
				// other text throws NumberFormatException.
				Integer levelVal= Integer.valueOf(eachLevelTree.getText());			
				
				com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean stepBean = null;
				
				// During an update, existing steps are matched to levels by position, not by step
				// number. Reordering levels in the DS therefore reuses each stored step for
				// whichever level now sits at that position.
				if (approvalBean.isUpdate() && levelIndex < approvalBean.getApprovalSteps().size()) {
					stepBean = (com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean) approvalBean.getApprovalSteps().get(levelIndex);
				}
				else {
					stepBean = approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				stepBean.setChooseApprover(1);
				for(int levelAttrIndex = 0;levelAttrIndex < eachLevelTree.getChildCount(); levelAttrIndex++) {
					
					CommonTree eachLevelAttrTree = (CommonTree)eachLevelTree.getChild(levelAttrIndex);
					switch (eachLevelAttrTree.getType()) {
					case 402 :
					{
						com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean approveStepActionBean = null;
						// Existing approve and reject actions are reused only when this validator
						// is in update mode. Otherwise a new action bean is added to the step.
						if(isUpdate && stepBean.getApproveStepActionBean() != null) {
							approveStepActionBean = (com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean) stepBean.getApproveStepActionBean();
						}
						else {
							approveStepActionBean = stepBean.addApproveStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, approveStepActionBean);
						break;
					}	
					case 403 :
					{
						com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean rejectStepActionBean = null;
						if(isUpdate && stepBean.getRejectStepActionBean() != null) {
							rejectStepActionBean = (com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean) stepBean.getRejectStepActionBean();
						}
						else {
							rejectStepActionBean = stepBean.addRejectStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, rejectStepActionBean);
						break;
					}
					
					
					case 414:
					{
						eachLevelAttrTree = (CommonTree)eachLevelAttrTree.getFirstChildWithType(54);
						if (eachLevelAttrTree != null) {
							for (int chileIndex =0;chileIndex<eachLevelAttrTree.getChildCount();chileIndex++) {
								CommonTree chileTree = (CommonTree)eachLevelAttrTree.getChild(chileIndex);
								HashMap<String,Object> property = AppSyntax.convertAttributeTree(chileTree);
								String label = (String)property.get("LABEL");
								int contentLexerType = (Integer)property.get("CONTENTLEXERTYPE");
								Object val = (Object) property.get("LABELCONTENT");
								// Approver labels are compared case-insensitively, and both the
								// singular and plural forms are accepted. For fields and roles,
								// content of lexer type 11 is ignored. For users, that same type
								// is read as a list of children.
								if("fields".equals(label.toLowerCase()) || "field".equals(label.toLowerCase())) {
									if(contentLexerType != 11) {
										String  userFieldLinkName = removeQuotes(val.toString());
										stepBean.setFormComponentLinkName(userFieldLinkName);
									}
								}
								else if("users".equals(label.toLowerCase()) || "user".equals(label.toLowerCase())) {
									List<String> usersList = new ArrayList<String>();
									if(contentLexerType == 11) {
										CommonTree usersListTree = (CommonTree) val;
										for(int index = 0; index < usersListTree.getChildCount(); index++) {
											String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
											usersList.add(eachUsermailID);
										}
									}
									else {
										String userEmail = removeQuotes(val.toString());
										usersList.add(userEmail);
									}
									// Developer-zone and extension accounts may not name
									// individual users as approvers. The error is logged first. A
									// DS coming from an app import then gets its own message key,
									// and every other source gets the general one.
									if(!usersList.isEmpty() && PlatformUtil.isDevZoneOrExtensionAccount()) {
										logger.log(Level.SEVERE, "Error at line : " + approvalWfTree.getLine() +".An user is added as an approver."); 
										if (approvalBean.getAppBean().isFromAppImportDs()) {
											throw new ApplicationException("zc.workflow.developerzone.importds.userApproverException", new String[] { approvalLinkName }, approvalWfTree.getLine());
										}
										throw new ApplicationException("zc.workflow.developerzone.userApproverException", new String[] { approvalLinkName }, approvalWfTree.getLine());
									}
									stepBean.setUsersList(usersList);									
								}
								else if("roles".equals(label.toLowerCase()) || "role".equals(label.toLowerCase())) {
									if(contentLexerType != 11) {
										String roleName = removeQuotes(val.toString().trim());
										stepBean.setRoleName(roleName);
									}	
								}
							}
						}
						break ;
					}
					default:
						break;
					}
				}
			}
		}
		return approvalBean;
	}
	
	public void validateStepAction(CommonTree eachLevelTree,com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean stepBean)  throws Exception {
		// This counter advances only for type-644 children, so group names here have no gaps
		// (Group_0, Group_1, …). The payment groups above differ because they use the child
		// position.
		int groupsIndex = 0;
		for (int chileIndex =0;chileIndex<eachLevelTree.getChildCount();chileIndex++) {
			CommonTree chileTree = (CommonTree)eachLevelTree.getChild(chileIndex);
			if (chileTree.getType() == 54) {
				boolean isApprovedAction = stepBean.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue();
				for(int i = 0; i<chileTree.getChildCount(); i++) {
					CommonTree eachprop = (CommonTree)chileTree.getChild(i);
					HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String)property.get("LABEL");
					Object val = (Object)property.get("LABELCONTENT");
					
					if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {
						String buttonDispName = removeQuotes(val.toString().trim());
						stepBean.setButtonName(buttonDispName);
					}
					else if (label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel())) {
						String desc = removeQuotes(val.toString().trim());
						stepBean.setDescription(desc);
					}
				}
			}
			else if (chileTree.getType() == 644) {
				AppWorkflowBean.AppWorkflowGroupBean groupBean = stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree,groupBean);
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group "+groupsIndex);
				
				groupsIndex++;
			}
		}	
	}
}
