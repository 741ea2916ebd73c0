package com.zoho.creator.deluge.validate;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates payment and approval workflow trees from the application syntax and builds the
 * matching workflow beans, including their groups and approval steps.
 */
public class ValidateTree{ 

	private static Logger logger = Logger.getLogger(ValidateTree.class.getName());
	SymbolTable symTable = null;
	boolean isUpdate = false;
		
	/**
	 * Builds or reuses a payment workflow bean from the tree. The first child holds the link name,
	 * optional 111 holds the display name, 54 holds the properties and optional 274 holds the
	 * success and failure blocks.
	 */
	public PaymentWorkflowBean validatePaymentWorkflow(CommonTree paymentWfTree, boolean isFromDS) throws Exception{
		// && binds tighter than ||, so a developer-zone owner is always refused, while a
		// platform-service app is refused only when isFromDS is true.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())){
			throw new ApplicationException("#platformImportRestriction");
		}

		// Developer-zone and extension accounts cannot define payment workflows at all. Checked
		// after the platform rule, so that rule's message takes precedence.
		if(PlatformUtil.isDevZoneOrExtensionAccount()){
			throw new ApplicationException("zc.workflow.developerzone.importds.restrictpaymentworkflows",paymentWfTree.getLine());
		}
		PaymentWorkflowBean paymentWfBean = null;
		
		String paymentWfLinkName = removeQuotesAndEscapeChars(paymentWfTree.getChild(0).getText());
		// When isUpdate is true, an existing workflow with this link name is reused. A new one is
		// allowed only if the app bean itself is in update mode; otherwise the link name is
		// treated as renamed and rejected.
		if(!isUpdate){
			paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
			paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
		}else{

			if (((DelugeAppBean)symTable).hasAppWorkflow(paymentWfLinkName)){
				paymentWfBean = (PaymentWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(paymentWfLinkName);
				paymentWfBean.setAppBean(symTable);
			}else{
				if(!((DelugeAppBean)symTable).isUpdate()){
					throw new ApplicationException("workflowLinkNameChange","Application IDE",paymentWfTree.getLine());
				}
				paymentWfBean = PaymentWorkflowBean.getInstance(symTable);
				paymentWfBean.setWorkflowLinkName(paymentWfLinkName);
			}

		}

		if (paymentWfTree.getFirstChildWithType(111) != null) {
			paymentWfBean
					.setWorkflowDisplayName(removeQuotesAndEscapeChars(paymentWfTree.getFirstChildWithType(111).getChild(0).getText()));
		}

		// The duplicate check applies only on the create path, because on update a matching
		// workflow is the one being edited.
		if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(paymentWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", paymentWfBean.getWorkflowLinkName(),paymentWfTree.getLine());
		}

		// The properties node (54) must be present; its children are read without a null check.
		CommonTree appWorkflowProps = (CommonTree) paymentWfTree.getFirstChildWithType(54);
		
		// Defaults to active (1). Only a STATUS value equal to "inactive", ignoring case, gives 0;
		// any other text stays 1.
		int wfSatus = 1;
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);

			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			final int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				String formLinkName = null;
				
				CommonTree criteriaTree = null;
				// For a type-19 value, the form name is the first child of its 26 node and the
				// base criteria is that node's 8 child, which may be null. Otherwise the whole
				// value is the form name and the criteria stays null.
				if (((CommonTree) val).getType() == 19) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				paymentWfBean.setFormLinkName(formLinkName);
				if(!symTable.hasForm(formLinkName)){
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				paymentWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				paymentWfBean.setWfBaseCriteria(criteriaTree);
				
			} else if (label.equals(AppSyntax.APPWORKFLOW.AMOUNT_FIELD.getLabel())) {
				
				String paymentFieldLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentField(paymentFieldLinkName);

			} else if (label.equals(AppSyntax.APPWORKFLOW.CONNECTION.getLabel())) {

				String connectionLinkName = removeQuotes(val.toString().trim());
				paymentWfBean.setPaymentConnection(connectionLinkName);

			}else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {

				wfSatus = ("inactive".equalsIgnoreCase(val.toString()) ? 0 : 1);

			} 
		}
		
		paymentWfBean.setStatus(wfSatus);
		CommonTree paymentWorkflowLevelsTree = (CommonTree) paymentWfTree.getFirstChildWithType(274);
		if (paymentWorkflowLevelsTree != null) {
			
			// processing Success block
			CommonTree paymentSuccessTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(627);
			// Group names use the child index, not a count of groups. Children [610, other, 610]
			// give Success_Group_0 and Success_Group_2.
			for (int index = 0; index < paymentSuccessTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentSuccessTree.getChild(index);
				if(groupTree.getType() == 610){
					PaymentWorkflowBean.PaymentSuccess paymentSuccessWfBean = paymentWfBean.addSuccessPaymentGroup();
					paymentSuccessWfBean.setGroupDisplayName("Success Group "+index);
					paymentSuccessWfBean.setGroupLinkName("Success_Group_"+index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree,paymentSuccessWfBean);
				}	
			}
			// processing Failure block
			CommonTree paymentFailureTree = (CommonTree) paymentWorkflowLevelsTree.getFirstChildWithType(628);
			for (int index = 0; index < paymentFailureTree.getChildCount(); index++) {
				CommonTree groupTree = (CommonTree) paymentFailureTree.getChild(index);
				if(groupTree.getType() == 610){
					PaymentWorkflowBean.PaymentFailure paymentFailureWfBean = paymentWfBean.addSuccessFailureGroup();
					paymentFailureWfBean.setGroupDisplayName("Failure Group "+index);
					paymentFailureWfBean.setGroupLinkName("Failure_Group_"+index);
					convertAppWorkflowGroupTreeIntoObjcet(groupTree,paymentFailureWfBean);	
				}
			}
		}
		// Called last, after every field and group has been filled in.
		paymentWfBean.setIsDSAddorUpdate();
		return paymentWfBean;
	}

	
	/**
	 * Builds or reuses an approval bean. Properties are parsed before the bean lookup because
	 * FORM_LINK_NAME may override the formLinkName argument, and that form name is part of the
	 * lookup key.
	 */
	public com.zoho.creator.bean.workflow.ApprovalBean validateApprovalWorkflow(CommonTree approvalWfTree,String formLinkName, boolean isFromDS) throws Exception {

		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())){
			throw new ApplicationException("#platformImportRestriction");
		}
		
		String approvalLinkName = removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		com.zoho.creator.bean.workflow.ApprovalBean approvalBean = null;
		CommonTree appWorkflowProps = (CommonTree) approvalWfTree.getFirstChildWithType(54);
		Boolean isRecall = false; 
		Boolean isActive = true;
		CommonTree criteriaTree = null;
		List<String> fieldList = new ArrayList<String>();  
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);

			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			final int lineNum = (Integer) property.get("LINE_NUM");

			
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())){
				if (((CommonTree) val).getType() == 19) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				
				if(!symTable.hasForm(formLinkName)){
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				
			}else if (label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel())) {
				// parseBoolean yields true only for "true", ignoring case. Anything else means not
				// recallable.
				isRecall = Boolean.parseBoolean(val.toString());
			} else if (label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel())) {
				CommonTree fieldsTree = (CommonTree) val;
				// A null fields node leaves the list empty, so the display fields are cleared.
				for(int index=0;fieldsTree!=null && index<fieldsTree.getChildCount();index++){
					String fieldLinkName = fieldsTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
				}		
			}else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				isActive = !"inactive".equalsIgnoreCase(val.toString());
			}
		}

		if (!isUpdate) {
			approvalBean = com.zoho.creator.bean.workflow.ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		} else {
			// Approvals are keyed by form and link name together, so the same link name on another
			// form counts as new.
			if (((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName, approvalLinkName)) {
				approvalBean = ((DelugeAppBean)symTable).getApprovalWokflow(formLinkName, approvalLinkName);
				approvalBean.setAppBean(symTable);
			} else {
				if(!((DelugeAppBean)symTable).isUpdate()){
					throw new ApplicationException("workflowLinkNameChange","Application IDE",approvalWfTree.getLine());
				}
				approvalBean = com.zoho.creator.bean.workflow.ApprovalBean.getInstance(symTable);
				approvalBean.setApprovalLinkName(approvalLinkName);
			
			}
		}
		// A bean that already has an ID is flagged as an update.
		if (approvalBean.getApprovalID() != null) {
			approvalBean.setUpdateStatus(true);
		}
		if (approvalWfTree.getFirstChildWithType(111) != null) {
			approvalBean
					.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(111).getChild(0).getText()));
		}

		approvalBean.setFormLinkName(formLinkName);
		approvalBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		approvalBean.setWfBaseCriteria(criteriaTree);
		approvalBean.setIsRecallable(isRecall);
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		
		// Uses the bean's own update state rather than the isUpdate field.
		if(!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName, approvalLinkName)) {
			throw new ApplicationException("appWorkFlowAlreadyExists", approvalLinkName,approvalWfTree.getLine());
		}
		CommonTree approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(274);
		if (approvalWorkflowGroups != null) {
			// Only the first child of 274 is read as the container of zeroth-step groups.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean zerothWfBean = null;
			// The existing zeroth step is reused so an update edits it in place. Each pass still
			// appends new groups to it.
			if (approvalBean.getZerothStepActionBean() != null) {
				zerothWfBean = approvalBean.getZerothStepActionBean();
			} else {
				zerothWfBean = approvalBean.addZerothStepActionBean();
			}
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());

			for (int i = 0; i < approvalWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree = (CommonTree) approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = zerothWfBean.addGroup();
				// Every zeroth-step group records the container's line, not its own.
				// validateStepAction records each group's own line instead.
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				
				// These are set after the conversion call, so they are the names the group ends
				// with. Numbering follows the child index: Group_0, Group_1, and so on.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
				
			}
		}

		CommonTree approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(281);
		if (approvalWorkflowLevelsTree != null) {
			for (int levelIndex = 0; levelIndex < approvalWorkflowLevelsTree.getChildCount(); levelIndex++) {
				CommonTree eachLevelTree = (CommonTree) approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level node's text must be an integer, or valueOf throws
				// NumberFormatException.
				Integer levelVal = Integer.valueOf(eachLevelTree.getText());
				com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean stepBean = null;
				// On update, steps are matched by position in the tree, not by step number. Extra
				// levels are appended, and existing steps beyond the tree's count are left as they
				// are.
				if(approvalBean.isUpdate() &&  levelIndex < approvalBean.getApprovalSteps().size()){
					stepBean = (com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepBean)approvalBean.getApprovalSteps().get(levelIndex);
				}else{
					stepBean = approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				stepBean.setChooseApprover(1);
				for (int levelAttrIndex = 0; levelAttrIndex < eachLevelTree.getChildCount(); levelAttrIndex++) {
					CommonTree eachLevelAttrTree = (CommonTree) eachLevelTree.getChild(levelAttrIndex);

					switch (eachLevelAttrTree.getType()) {
						case 377: {
							com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean approveStepActionBean = null;
							// Reuse depends on the isUpdate field, not on approvalBean.isUpdate().
							if(isUpdate && stepBean.getApproveStepActionBean() != null){
								approveStepActionBean =  stepBean.getApproveStepActionBean();
							}else{
								approveStepActionBean = stepBean.addApproveStepActionBean();
							}
							validateStepAction(eachLevelAttrTree, approveStepActionBean);
							break;
						}
	
						case 378: {
	
							com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean rejectStepActionBean = null;
							if(isUpdate && stepBean.getRejectStepActionBean() != null){
								rejectStepActionBean =  stepBean.getRejectStepActionBean();
							}else{
								rejectStepActionBean = stepBean.addRejectStepActionBean();
							}
							validateStepAction(eachLevelAttrTree, rejectStepActionBean);
							break;
						}
						
						case 389: {
								CommonTree chooseAppTree = (CommonTree) eachLevelAttrTree.getFirstChildWithType(54);

								// Without a 54 properties node, no approver is set for this level.
								if(chooseAppTree == null) {
									break;
								}

								for(int chileIndex=0;chileIndex<chooseAppTree.getChildCount();chileIndex++){
									CommonTree chileTree = ((CommonTree)chooseAppTree.getChild(chileIndex));
									HashMap<String, Object> property = AppSyntax.convertAttributeTree(chileTree);

									String label = (String) property.get("LABEL");
									final int contentLexerType = (Integer) property.get("CONTENTLEXERTYPE");
									Object val = property.get("LABELCONTENT");

									// Labels match case-insensitively, in singular or plural form.
									if ("fields".equals(label.toLowerCase()) || "field".equals(label.toLowerCase())) {

										// Only a single field is taken; a list value (lexer type
										// 11) is ignored.
										if (contentLexerType != 11) {
											String userFieldLinkName = removeQuotes(val.toString());
											stepBean.setFormComponentLinkName(userFieldLinkName);
										}
									} else if ("users".equals(label.toLowerCase()) || "user".equals(label.toLowerCase())) {

										// Developer-zone and extension accounts may not use user
										// approvers. The message depends on whether the app comes
										// from an app-import DS.
										if( PlatformUtil.isDevZoneOrExtensionAccount()){
											logger.log(Level.SEVERE,"Error at line : "+ approvalWfTree.getLine() +".An user is added as an approver.");
											if( approvalBean.getAppBean().isFromAppImportDs() ) {
												throw new ApplicationException("zc.workflow.developerzone.importds.userApproverException",new String[]{approvalLinkName} ,approvalWfTree.getLine());
											} else {
												throw new ApplicationException("zc.workflow.developerzone.userApproverException",new String[]{approvalLinkName} ,approvalWfTree.getLine());
											}
										}
										List<String> usersList = new ArrayList<String>();
										// A list value (type 11) gives one entry per child.
										// Otherwise the single value becomes a one-element list,
										// which replaces any earlier users.
										if (contentLexerType == 11) {
											CommonTree usersListTree = (CommonTree) val;
											for (int index = 0; index < usersListTree.getChildCount(); index++) {
	
												String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
												usersList.add(eachUsermailID);
											}
										} else {
											String userEmail = removeQuotes(val.toString());
											usersList.add(userEmail);
										}
										stepBean.setUsersList(usersList);
									} else if("roles".equals(label.toLowerCase()) || "role".equals(label.toLowerCase())){
	
										// A list of roles is ignored, so only a single role name
										// is applied.
										if( contentLexerType == 11 ){
											// We have only support single role
										}
										else{
											String roleName = removeQuotes(val.toString().trim());
											stepBean.setRoleName(roleName);
										}
									}
	
								}
								break;
						}

						default:
							break;
					}

				}

			}
		}
		return approvalBean;


	}
	
	/**
	 * Applies one approve or reject action node: the 54 child sets the button name and
	 * description, and each 610 child adds a group.
	 */
	public void validateStepAction(CommonTree eachLevelTree, com.zoho.creator.bean.workflow.ApprovalBean.ApprovalStepActionBean stepBean)
			throws Exception {
		// Counts only 610 children, so group names stay contiguous even when property nodes come
		// between them. For [54, 610, 610] this gives Group_0 and Group_1.
		int groupsIndex = 0;
		for (int chileIndex = 0; chileIndex < eachLevelTree.getChildCount(); chileIndex++) {
			CommonTree chileTree = ((CommonTree) eachLevelTree.getChild(chileIndex));
			if (chileTree.getType() == 54) {
				boolean isApprovedAction = stepBean.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue();
				for (int i = 0; i < chileTree.getChildCount(); i++) {
					CommonTree eachprop = (CommonTree) chileTree.getChild(i);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
					
					String label = (String) property.get("LABEL");
					Object val = property.get("LABELCONTENT");

					if (label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {

						String buttonDispName = removeQuotes(val.toString().trim());

						stepBean.setButtonName(buttonDispName);

					} else if (label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel())) {

						String desc = removeQuotes(val.toString().trim());
						stepBean.setDescription(desc);

					}
					
				}
			} else if (chileTree.getType() == 610) {
				
				AppWorkflowBean.AppWorkflowGroupBean groupBean = stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree, groupBean);
				
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group "+groupsIndex);
				
				groupsIndex++;
			}
		}

	}


}
