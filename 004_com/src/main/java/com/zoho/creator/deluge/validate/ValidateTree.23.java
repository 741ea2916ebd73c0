package com.zoho.creator.deluge.validate;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

/**
 * Turns workflow nodes of a parsed script tree into workflow beans. symTable is always cast to
 * DelugeAppBean, so it must be one. isUpdate picks between creating new beans and reusing the
 * stored ones.
 */
public class ValidateTree  {
	
	SymbolTable symTable = null;
	boolean isUpdate = false;

	/**
	 * Builds or reuses the approval bean named by the first child. The formLinkName argument is
	 * only a fallback: a form property in the tree replaces it.
	 */
	public ApprovalBean validateApprovalWorkflow(CommonTree approvalWfTree, String formLinkName, boolean isFromDS) throws Exception {
		// Platform-type applications may not take approvals from this source, so this is rejected
		// before any parsing.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			throw new ApplicationException("#platformImportRestriction");
		}
		String approvalLinkName = removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		ApprovalBean approvalBean = null;
		CommonTree appWorkflowProps = (CommonTree)approvalWfTree.getFirstChildWithType(53);
		Boolean isRecall = Boolean.FALSE;
		Boolean isActive = Boolean.TRUE;
		CommonTree criteriaTree = null;
		List<String> fieldList = new ArrayList<String>();
		// Labels that are not listed below are ignored. If a label repeats, the last one wins, and
		// each form name is checked as it is read.
		for(int i=0;i<appWorkflowProps.getChildCount();i++) {
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				// the form may carry a base criteria along with its link name
				if(((CommonTree)val).getType() == 18) {
					// The form name is the first child of this node, and its criteria sit under
					// the child of type 8.
					criteriaTree = (CommonTree) ((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
			} else if(label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel())) {
				isRecall = Boolean.parseBoolean(val.toString());
			} else if(label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel())) {
				CommonTree fieldsTree = (CommonTree) val;
				int index = 0;
				// With no fields tree the list stays empty, and the empty list is still stored.
				while(fieldsTree != null && index < fieldsTree.getChildCount()) {
					String fieldLinkName = fieldsTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
					index++;
				}
			} else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only "inactive", in any case, disables the workflow. Any other value leaves it
				// active.
				isActive = "inactive".equalsIgnoreCase(val.toString()) ? false : true;
			}
		}
		// There are three paths: a fresh bean, the stored bean on update, or a fresh bean for an
		// unknown name on update. The last is allowed only while the app bean itself is updating,
		// which covers a renamed workflow.
		if(!isUpdate)	 {
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		} else if(((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName, approvalLinkName)) {
			approvalBean = ((DelugeAppBean)symTable).getApprovalWokflow(formLinkName, approvalLinkName);
			approvalBean.setAppBean(symTable);
		} else {
			if(!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE",  approvalWfTree.getLine());
			}
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		if(approvalBean.getApprovalID() != null) {
			approvalBean.setUpdateStatus(true);
		}
		// When the tree has no display name, a reused bean keeps its previous display name.
		if(approvalWfTree.getFirstChildWithType(110) != null) {
			approvalBean.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(110).getChild(0).getText()));
		}
		approvalBean.setFormLinkName(formLinkName);
		approvalBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		approvalBean.setWfBaseCriteria(criteriaTree);
		
		approvalBean.setIsRecallable(isRecall);
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		// A workflow reused by update skips the duplicate check.
		if(!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(approvalLinkName, formLinkName)){
			throw new  ApplicationException("appWorkFlowAlreadyExists", approvalLinkName, approvalWfTree.getLine());
		}
		
		CommonTree  approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(270);
		
		if(approvalWorkflowGroups!=null){
			// The groups hang one level down, under the first child of this node.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			// On update the existing zeroth step is reused, so new groups are appended to the
			// groups it already has.
			ApprovalBean.ApprovalStepActionBean  zerothWfBean = approvalBean.getZerothStepActionBean() != null ?approvalBean.getZerothStepActionBean() : approvalBean.addZerothStepActionBean() ;
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());
			for(int i=0;i<approvalWorkflowGroups.getChildCount();i++) {				
				CommonTree eachGroupTree = (CommonTree) approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = zerothWfBean.addGroup();
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Group names come from the position in the loop, so the third group becomes
				// "Group_2" and "Group 2". Each group takes the line of its container, not its own
				// line.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		
		CommonTree  approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(277);
		if(approvalWorkflowLevelsTree != null) {
			for(int levelIndex=0;levelIndex<approvalWorkflowLevelsTree.getChildCount();levelIndex++) {
				CommonTree eachLevelTree = (CommonTree) approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level text must be numeric, or parsing fails here.
				Integer levelVal = Integer.valueOf(eachLevelTree.getText());
				ApprovalBean.ApprovalStepBean stepBean = null;
				// On update, stored steps are matched to levels by position: the second level
				// reuses the second stored step. Levels beyond the stored count add new steps, and
				// stored steps beyond the level count are left as they were.
				if(approvalBean.isUpdate() && levelIndex < approvalBean.getApprovalSteps().size()) {
					stepBean = (ApprovalBean.ApprovalStepBean) approvalBean.getApprovalSteps().get(levelIndex);
				} else {
					stepBean = approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				stepBean.setChooseApprover(1);
				for(int levelAttrIndex=0;levelAttrIndex<eachLevelTree.getChildCount();levelAttrIndex++) {	
					CommonTree eachLevelAttrTree = (CommonTree) eachLevelTree.getChild(levelAttrIndex);

					// Child types other than these three are ignored.
					switch(eachLevelAttrTree.getType()) {
					case 373:
						ApprovalBean.ApprovalStepActionBean approveStepActionBean = null;
						// This checks the field isUpdate, not the bean's own update flag.
						if(isUpdate && stepBean.getApproveStepActionBean() !=null) {
							approveStepActionBean = stepBean.getApproveStepActionBean();
						} else {
							approveStepActionBean = stepBean.addApproveStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, approveStepActionBean);
						break;
					case 374:
						ApprovalBean.ApprovalStepActionBean rejectStepActionBean = null;
						if(isUpdate && stepBean.getRejectStepActionBean() !=null) {
							rejectStepActionBean = stepBean.getRejectStepActionBean();
						} else {
							rejectStepActionBean = stepBean.addRejectStepActionBean();
						}
						validateStepAction(eachLevelAttrTree,rejectStepActionBean);
						break;
					case 385:
						// approvers of the level: a user field, users or a role
						eachLevelAttrTree = (CommonTree) eachLevelAttrTree.getFirstChildWithType(53);
						if(eachLevelAttrTree!=null)
						{
							for(int chileIndex=0;chileIndex<eachLevelAttrTree.getChildCount();chileIndex++) {	

								CommonTree chileTree = (CommonTree) eachLevelAttrTree.getChild(chileIndex);

								HashMap<String,Object> property = AppSyntax.convertAttributeTree(chileTree);

								String label = (String) property.get("LABEL");

								int contentLexerType = (int) property.get("CONTENTLEXERTYPE");

								Object val = property.get("LABELCONTENT");


								// Labels are compared in lower case, and each singular form works
								// the same as its plural.
								switch(label.toLowerCase()) {

								case "fields": {
									// A list value (lexer type 11) is ignored here. Only a single
									// field name is taken.
									if(contentLexerType!=11) {
										String userFieldLinkName=removeQuotes(val .toString());
										stepBean.setFormComponentLinkName(userFieldLinkName);
									}


									break;
								}
								case "field": {
									if(contentLexerType!=11) {
										String userFieldLinkName=removeQuotes(val.toString());
										stepBean.setFormComponentLinkName(userFieldLinkName);
									}
									break;
								}
								case "users" :{

									List<String> usersList = new ArrayList<String>();

									// Users may be given as a list or as one address. Each users
									// or user entry replaces the list set earlier, so the last one
									// wins.
									if(contentLexerType==11){

										CommonTree usersListTree =(CommonTree) val;

										for(int index = 0; index<usersListTree.getChildCount(); index++){

											String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
											usersList.add(eachUsermailID);
										}
									}
									else{

										String userEmail = removeQuotes(val.toString());
										usersList.add(userEmail);
									}
									stepBean.setUsersList(usersList);
									break;
								}              
								case "user" :{

									List<String> usersList = new ArrayList<String>();

									if(contentLexerType==11){

										CommonTree usersListTree =(CommonTree) val;

										for(int index = 0; index<usersListTree.getChildCount(); index++){

											String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
											usersList.add(eachUsermailID);
										}
									}
									else{

										String userEmail = removeQuotes(val.toString());
										usersList.add(userEmail);
									}
									stepBean.setUsersList(usersList);
									break;
								}

								case "roles": {
									// A role given as a list is ignored. Only a single role name
									// is taken.
									if(contentLexerType!=11) {
										String roleName=removeQuotes(val .toString().trim());
										stepBean.setRoleName(roleName);
									}
									break;
								}
								case "role": {
									if(contentLexerType!=11) {
										String roleName=removeQuotes(val .toString().trim());
										stepBean.setRoleName(roleName);
									}
									break;
								}

								}

							}


						}

						break;
					default:
						break;

					}
				}
			}
		}
		return approvalBean;
	}

	/**
	 * Fills one approve or reject action. The properties child sets the button name and the
	 * description, and every child of type 592 adds a group. Groups are numbered by the count of
	 * groups, not by child position, so children [props, group, group] give Group_0 and Group_1.
	 */
	public void validateStepAction(CommonTree eachLevelTree,ApprovalBean.ApprovalStepActionBean stepBean) throws Exception {
		int groupsIndex = 0;
		for(int chileIndex=0;chileIndex<eachLevelTree.getChildCount();chileIndex++) {	

			CommonTree chileTree = (CommonTree) eachLevelTree.getChild(chileIndex);
			
			if(chileTree.getType() == 53){
				boolean isApprovedAction = stepBean.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue();
				for(int i=0;i<chileTree.getChildCount();i++) {
					CommonTree eachprop = (CommonTree)chileTree.getChild(i);
					HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label = (String) property.get("LABEL");
					Object val = property.get("LABELCONTENT");
					if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {
						String buttonDispName=removeQuotes(val.toString().trim());
						stepBean.setButtonName(buttonDispName);
					} else if(label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel())) {
						String desc=removeQuotes(val.toString().trim());
						stepBean.setDescription(desc);
					}
				}
			} else if(chileTree.getType() == 592) {
				AppWorkflowBean.AppWorkflowGroupBean groupBean = stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree, groupBean);
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group "+groupsIndex);
				groupsIndex++;
			}
			
		}
	}
	
	/**
	 * Builds or reuses the form workflow named by the first child, for the requested wfType.
	 */
	public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree, int wfType) throws Exception {
		FormWorkflowBean formWfBean=null;
		String linkName = removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		int newWfType = 1;
		if(!isUpdate)	 {
			formWfBean = FormWorkflowBean.getInstance(wfType, ((SymbolTable)symTable));
			formWfBean.setWorkflowLinkName(linkName);
		} else if(((DelugeAppBean)symTable).hasAppWorkflow(linkName)){
			formWfBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
			formWfBean.setAppBean(symTable);
			newWfType = formWfBean.getType();
			// A stored type must match the requested one. The only exception is a request for 1
			// against a stored 6, because a workflow with a button is always turned into type 6
			// further down.
			if( wfType != newWfType &&  !(wfType == 1 && newWfType == 6)) {
				throw new ApplicationException("zc.settings.appide.workflow", "type",  formWFTree.getLine());
			}
		} else {
			if(!((DelugeAppBean)symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE",  formWFTree.getLine());
			}
			formWfBean = FormWorkflowBean.getInstance(wfType, ((SymbolTable)symTable));
			formWfBean.setWorkflowLinkName(linkName);
		}
		if(formWFTree.getFirstChildWithType(110) != null) {
			formWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(110).getChild(0).getText()));
		}
		
		if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName())){
			throw new  ApplicationException("appWorkFlowAlreadyExists", formWfBean.getWorkflowLinkName(),  formWFTree.getLine());
		}
		// For type 5, an execution context node sets the context before the property loop. The
		// legacy branch below does not override it.
		if(wfType == 5 && formWFTree.getFirstChildWithType(472) != null) {
			String executionType = formWFTree.getFirstChildWithType(472).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionType);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
		}
		CommonTree appWorkflowProps = (CommonTree) formWFTree.getFirstChildWithType(53);
		int wfSatus = 1;
		for(int i=0;i<appWorkflowProps.getChildCount();i++) {
			CommonTree eachprop = (CommonTree)appWorkflowProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				if(((CommonTree)val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName = removeQuotes(val.toString());
				}
				formWfBean.setFormLinkName(formLinkName);
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				formWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				formWfBean.setWfBaseCriteria(criteriaTree);
			} else if(label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel())) {
				String btnLinkName=removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			} else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// The status becomes 0 only for "inactive", in any case. Otherwise it is 1.
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
		}
		formWfBean.setStatus(wfSatus);
		// This runs after the loop, so a button property forces type 6 wherever it appeared among
		// the properties.
		if(formWfBean.getBtnLinkName()!= null) {
			formWfBean.setType(6);
		}
		
		// There are three tree shapes: a task node (283), an execution context node without a task
		// (282), and the older group-only form.
		if(formWFTree.getFirstChildWithType(283) != null) {				
			formWfBean.setisNewScriptVersion();
			CommonTree taskTree = (CommonTree) formWFTree.getFirstChildWithType(283);
			CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(611);
			// An explicit context wins. Otherwise a button workflow defaults to the "click"
			// context, and with neither one the context stays unchanged.
			if(formWFTree.getFirstChildWithType(282) != null) {	
				String executionContex = formWFTree.getFirstChildWithType(282).getChild(0).getText();
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			} else if(formWfBean.getBtnLinkName() != null) {
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}
			// The custom task is checked before any group is added.
			validateCustomTask(formWfBean, customTree);
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(270);
			
			if(appWorkflowGroups != null) {
				for(int i=0;i<appWorkflowGroups.getChildCount();i++) {
					CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean,formWfBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		} else if(formWFTree.getFirstChildWithType(282) != null) {
			formWfBean.setisNewScriptVersion();
			String executionContex = formWFTree.getFirstChildWithType(282).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(270);
			// This branch needs a group node, because its first child's text names the event. The
			// sub event key keeps "field" as it is and prefixes "on" to any other name with no
			// space, while the form event uses "on " with a space. So "create" becomes "oncreate"
			// for one and "on create" for the other.
			String wfTypeStr = appWorkflowGroups.getChild(0).getText();
			String wfContextTypeStr = wfTypeStr.equalsIgnoreCase("field") ? wfTypeStr : ("on"+wfTypeStr);
			formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));

			wfContextTypeStr = "on "+wfTypeStr;
			formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr), formWfBean.getExecutionContext()));
			
			CommonTree appWorkflowActions = (CommonTree) appWorkflowGroups.getChild(0);
			for(int i=0;i<appWorkflowActions.getChildCount();i++) {
				CommonTree eachGroupTree = (CommonTree) appWorkflowActions.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
				groupBean.setDsLineNum(appWorkflowActions.getLine());
				convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean,formWfBean);
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}

		} else {
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(270);
			if(appWorkflowGroups!=null){
				appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
				
				String executionContext = appWorkflowGroups.getText();
				// A context set earlier, for example by type 5, is kept. The group text only fills
				// it when nothing is set.
				if(formWfBean.getExecuteon() == null) {
					AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecuteon(context.executionContexts);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				// -1 means the actual context is unset. Only that value is filled in, and the
				// execute-on list is left as it is.
				if(formWfBean.getExecutionContext() == -1) {
					AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				for(int i=0;i<appWorkflowGroups.getChildCount();i++) {				
					CommonTree eachGroupTree = (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}
		// This is marked on every successful path just before the bean is returned.
		formWfBean.setIsDSAddorUpdate();
		return formWfBean;
	}
}
