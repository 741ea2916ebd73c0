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
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

/**
 * Turns parsed workflow trees into approval and form workflow beans, checking them against
 * symTable. symTable is cast to DelugeAppBean throughout, so it must be one; isUpdate decides
 * whether existing beans are looked up and reused or new ones are created.
 */
public class ValidateTree
{
	SymbolTable symTable = null;
	boolean isUpdate = false;

	/**
	 * The tree needs the link name as child 0 and a property node of type 52, which is read
	 * without a null check. formLinkName is used as passed unless a form link name property
	 * replaces it.
	 */
	public ApprovalBean validateApprovalWorkflow(CommonTree approvalWfTree, String formLinkName, boolean isFromDS) throws Exception {
		// A platform import that comes from a DS is rejected before any of the tree is read.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) {
			throw new ApplicationException("#platformImportRestriction");
		}
		String approvalLinkName 			= removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		ApprovalBean approvalBean			= null;
		CommonTree appWorkflowProps 		= (CommonTree) approvalWfTree.getFirstChildWithType(52);
		Boolean isRecall					= false;
		Boolean isActive					= true;
		CommonTree criteriaTree				= null;
		List<String> fieldList				= new ArrayList<String>();
		for (int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label 	= (String) property.get("LABEL");
			Object val 		= property.get("LABELCONTENT");
			int lineNum 	= (int) property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				// A type 18 value wraps a type 25 node: its first child is the form name, and its
				// type 8 child, if any, becomes the base criteria. Otherwise criteriaTree stays
				// null.
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName	= removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName	= removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
			} else if (label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel())) {
				isRecall = Boolean.parseBoolean(val.toString());
			} else if (label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel())) {
				CommonTree fieldsTree = ((CommonTree) (val));
				for(int index = 0; fieldsTree != null && index < fieldsTree.getChildCount(); index++) {
					String fieldLinkName = fieldsTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
				}
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only "inactive", in any case, turns the workflow off; any other value, for
				// example "disabled", leaves it active.
				isActive = !"inactive".equalsIgnoreCase(val.toString());
			}
		}

		// Not updating gives a new bean. When updating, an existing workflow is reused and bound
		// to this app bean. A missing one is an error while the app bean is not itself updating,
		// since it means the link name changed; otherwise a new bean is made.
		if (!isUpdate) {
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		else if (((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName, approvalLinkName)) {
			approvalBean = (ApprovalBean) ((DelugeAppBean)symTable).getApprovalWokflow(formLinkName, approvalLinkName);
			approvalBean.setAppBean(symTable);
		} else if (!((DelugeAppBean)symTable).isUpdate()) {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", approvalWfTree.getLine());
		} else {
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		// A bean that already has an ID is flagged as an update, so the duplicate check below does
		// not reject it.
		if(approvalBean.getApprovalID() != null) {
			approvalBean.setUpdateStatus(true);
		}
		if(approvalWfTree.getFirstChildWithType(109) != null) {
			approvalBean.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		approvalBean.setFormLinkName(formLinkName);
		// The form bean must be set here, before the zeroth step copies it and its link name
		// below.
		approvalBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		approvalBean.setWfBaseCriteria(criteriaTree);
		approvalBean.setIsRecallable(isRecall);
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		if (!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(approvalLinkName, formLinkName)) {
			throw new ApplicationException("appWorkFlowAlreadyExists", approvalLinkName, approvalWfTree.getLine());
		}


		CommonTree approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(238);
		if (approvalWorkflowGroups != null) {
			// Only the first child of the type 238 node is read; its children are the groups. The
			// zeroth step bean is reused if present.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			ApprovalBean.ApprovalStepActionBean zerothWfBean 	= approvalBean.getZerothStepActionBean() != null ? approvalBean.getZerothStepActionBean() : approvalBean.addZerothStepActionBean();
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());
			for (int i = 0; i < approvalWorkflowGroups.getChildCount(); i++) {
				CommonTree eachGroupTree	= (CommonTree) approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean		= zerothWfBean.addGroup();
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
				// Groups are named by position, so the third group becomes "Group_2" / "Group 2".
				groupBean.setGroupLinkName("Group_" + i);
				groupBean.setGroupDisplayName("Group " + i);
			}
		}

		CommonTree approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(245);
		if (approvalWorkflowLevelsTree != null) {
			for (int levelIndex = 0; levelIndex < approvalWorkflowLevelsTree.getChildCount(); levelIndex++) {
				CommonTree eachLevelTree	= (CommonTree) approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level text must be an integer, or Integer.valueOf throws
				// NumberFormatException.
				Integer levelVal			= Integer.valueOf(eachLevelTree.getText());
				ApprovalBean.ApprovalStepBean stepBean	= null;
				if (approvalBean.isUpdate() && approvalBean.getApprovalSteps().size() < levelIndex) {
					stepBean	= (ApprovalBean.ApprovalStepBean) approvalBean.getApprovalSteps().get(levelIndex);
				}
				else {
					stepBean	= approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				// Every step is given choose-approver 1, whatever the script says.
				stepBean.setChooseApprover(1);
				for (int levelAttrIndex = 0; levelAttrIndex < eachLevelTree.getChildCount(); levelAttrIndex++) {
					CommonTree eachLevelAttrTree = (CommonTree) eachLevelTree.getChild(levelAttrIndex);
					switch(eachLevelAttrTree.getType()) {
					case 336:
						ApprovalBean.ApprovalStepActionBean approveStepActionBean 	= null;
						// In update mode the step's existing approve bean is refilled; otherwise a
						// new one is added. Reject works the same way below.
						if (isUpdate && stepBean.getApproveStepActionBean() != null) {
							approveStepActionBean = stepBean.getApproveStepActionBean();
						}
						else {
							approveStepActionBean = stepBean.addApproveStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, approveStepActionBean);
						break;
					case 337:
						ApprovalBean.ApprovalStepActionBean rejectStepActionBean	= null;
						if (isUpdate && stepBean.getRejectStepActionBean() != null) {
							rejectStepActionBean = stepBean.getRejectStepActionBean();
						}
						else {
							rejectStepActionBean = stepBean.addRejectStepActionBean();
						}
						validateStepAction(eachLevelAttrTree, rejectStepActionBean);
						break;
					case 348:
						eachLevelAttrTree = (CommonTree) eachLevelAttrTree.getFirstChildWithType(52);
						if (eachLevelAttrTree != null) {
							for(int chileIndex = 0; chileIndex < eachLevelAttrTree.getChildCount(); chileIndex++) {
								CommonTree chileTree = (CommonTree) eachLevelAttrTree.getChild(chileIndex);
								HashMap<String, Object> property = AppSyntax.convertAttributeTree(chileTree);
								String label 					 = (String) property.get("LABEL");
								int contentLexerType			 = (int) property.get("CONTENTLEXERTYPE"); 
								Object val 						 = property.get("LABELCONTENT");
								// Labels match case-insensitively in singular or plural form.
								// Content lexer type 11 carries a list tree; a list given for
								// fields or roles is ignored.
								if ("fields".equals(label.toLowerCase())
										|| "field".equals(label.toLowerCase())) {
									if (contentLexerType != 11) {
										String userFieldLinkName = removeQuotes(val.toString());
										stepBean.setFormComponentLinkName(userFieldLinkName);
									}
								}
								else if ("users".equals(label.toLowerCase())
										|| "user".equals(label.toLowerCase())) {
									List<String> usersList = new ArrayList<String>();
									if (contentLexerType == 11) {
										CommonTree usersListTree = (CommonTree) val;
										// only the first entry of the list is taken
										int index = 0;
										if (index < usersListTree.getChildCount()) {
											String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
											usersList.add(eachUsermailID);
										}
									}
									else {
										String userEmail = removeQuotes(val.toString());
										usersList.add(userEmail);
									}
									stepBean.setUsersList(usersList);
								}
								else if ("roles".equals(label.toLowerCase())
										|| "role".equals(label.toLowerCase())) {
									if(contentLexerType != 11) {
										String roleName	= removeQuotes(val.toString().trim());
										roleName	= "CEO";
										stepBean.setRoleName(roleName);
									}
								}
							}
						}
						break;
					}
				}
			}
		}
		return approvalBean;
	}

	/**
	 * Reads one approve or reject block into stepBean. A type 52 child sets the button name and
	 * description; each type 545 child adds a group.
	 */
	public void validateStepAction(CommonTree eachLevelTree, ApprovalBean.ApprovalStepActionBean stepBean) throws Exception {
		int groupsIndex = 0;
		for(int chileIndex = 0; chileIndex < eachLevelTree.getChildCount(); chileIndex++) {
			CommonTree chileTree = (CommonTree) eachLevelTree.getChild(chileIndex);
			if(chileTree.getType() == 52) {
				boolean isApprovedAction = (stepBean.getActionType() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue() );
				for(int i = 0; i < chileTree.getChildCount(); i++) {
					CommonTree eachprop = (CommonTree) chileTree.getChild(i);
					HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
					String label 	= (String) property.get("LABEL");
					Object val 		= property.get("LABELCONTENT");
					if (label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel())) {
						String buttonDispName 	= removeQuotes(val.toString().trim());
						stepBean.setButtonName(buttonDispName);
					}
					else if (label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel())) {
						String desc			= removeQuotes(val.toString().trim());
						stepBean.setDescription(desc);
					}
				}
			}
			else if (chileTree.getType() == 545) {
				AppWorkflowBean.AppWorkflowGroupBean groupBean	= stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree, groupBean);
				// groupsIndex counts only group nodes, so children ordered props, group, group
				// give "Group_0" and "Group_1".
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group " + groupsIndex);
				groupsIndex++;
			}
		}
	}

	/**
	 * The tree needs the link name as child 0 and a type 52 property node. Bean lookup and reuse
	 * follow the same rules as the approval workflow.
	 */
	public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree, int wfType) throws Exception {
		FormWorkflowBean formWfBean = null;
		String linkName 			= removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		if (!isUpdate) {
			formWfBean = FormWorkflowBean.getInstance(wfType, symTable);
			formWfBean.setWorkflowLinkName(linkName);
		}
		else if (((DelugeAppBean)symTable).hasAppWorkflow(linkName)) {
			formWfBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
			formWfBean.setAppBean(symTable);
		} else if (!((DelugeAppBean)symTable).isUpdate()) {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", formWFTree.getLine());
		} else {
			formWfBean = FormWorkflowBean.getInstance(wfType, symTable);
			formWfBean.setWorkflowLinkName(linkName);
		}
		if(formWFTree.getFirstChildWithType(109) != null) {
			formWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(109).getChild(0).getText()));
		}
		// The duplicate check runs only when not updating.
		if (!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName())) {
			throw new ApplicationException("appWorkFlowAlreadyExists", formWfBean.getWorkflowLinkName(), formWFTree.getLine());
		}
		CommonTree appWorkflowProps = (CommonTree) formWFTree.getFirstChildWithType(52);
		int wfSatus = 1; // status=1, if the wf is active 
		for(int i = 0; i < appWorkflowProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) appWorkflowProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label 	= (String) property.get("LABEL");
			Object val 		= property.get("LABELCONTENT");
			int lineNum 	= (int) property.get("LINE_NUM");
			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				String formLinkName = null;
				CommonTree criteriaTree = null;
				if (((CommonTree) val).getType() == 18) {
					criteriaTree = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName	= removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				} else {
					formLinkName	= removeQuotes(val.toString());
				}
				formWfBean.setFormLinkName(formLinkName);
				// The form link name is stored before the existence check, so the bean holds it
				// even when the exception is thrown.
				if(!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
				formWfBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				formWfBean.setWfBaseCriteria(criteriaTree);
			} else if (label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel())) {
				String btnLinkName = removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Status is 0 only for "inactive" in any case and 1 for any other value.
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
		}
		formWfBean.setStatus(wfSatus);
		// This runs after the property loop, so a button property anywhere in the list sets type
		// 6.
		if(formWfBean.getBtnLinkName() != null) {
			formWfBean.setType(6);
		}
		// Three tree shapes are handled: a type 251 task tree, a type 250 execution context
		// without tasks, and a plain group list whose first child's text names the execution
		// context.
		if (formWFTree.getFirstChildWithType(251) != null) {
			formWfBean.setisNewScriptVersion();
			CommonTree taskTree	= (CommonTree) formWFTree.getFirstChildWithType(251);
			CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(564);
			if (formWFTree.getFirstChildWithType(250) != null) {
				String executionContex = formWFTree.getFirstChildWithType(250).getChild(0).getText();
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}else if (formWfBean.getBtnLinkName() != null) {
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}
			validateCustomTask(formWfBean, customTree);
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(238);
			if (appWorkflowGroups != null) {
				for(int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
					CommonTree eachGroupTree	= (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean		= formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean, formWfBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group " + i);
				}
			}
		}
		else if(formWFTree.getFirstChildWithType(250) != null) {
			formWfBean.setisNewScriptVersion();
			String executionContex = formWFTree.getFirstChildWithType(250).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(238);
			// The type 238 node is required in this branch. Apart from "field", the sub-event key
			// gets an "on" prefix with no space ("create" gives "oncreate"), while the form event
			// type below uses "on create" with a space.
			String wfTypeStr = appWorkflowGroups.getChild(0).getText();
			String wfContextTypeStr = wfTypeStr.equalsIgnoreCase("field")?wfTypeStr:"on"+wfTypeStr;
			formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));
			wfContextTypeStr = "on "+wfTypeStr;
			formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),formWfBean.getExecutionContext()));
			CommonTree appWorkflowActions = (CommonTree) appWorkflowGroups.getChild(0);
			for(int i = 0; i < appWorkflowActions.getChildCount(); i++) {
				CommonTree eachGroupTree	= (CommonTree) appWorkflowActions.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean		= formWfBean.addGroup();
				groupBean.setDsLineNum(appWorkflowActions.getLine());
				convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree, groupBean, formWfBean);
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group " + i);
			}
		}
		else {
			CommonTree appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(238);
			if (appWorkflowGroups != null) {
				appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
				String executionContext = appWorkflowGroups.getText();
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
				for(int i = 0; i < appWorkflowGroups.getChildCount(); i++) {
					CommonTree eachGroupTree	= (CommonTree) appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean		= formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree, groupBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group " + i);
				}
			}
		}

		// Runs last, after every shape has filled the bean.
		formWfBean.setIsDSAddorUpdate();
		return formWfBean;
	}

	/**
	 * Builds one group's actions. A type 8 child only sets the group criteria and does not use up
	 * an action number.
	 */
	public void convertAppWorkflowGroupTreeIntoObjectV2(CommonTree groupTree, AppWorkflowBean.AppWorkflowGroupBean groupBean, FormWorkflowBean formWfBean) throws Exception {
		AppWorkflowBean appWfBean	= groupBean.getAppWorkflowBean();
		for(int i = 0; i < groupTree.getChildCount(); i++) {
			CommonTree eachTaskTree	= (CommonTree) groupTree.getChild(i);
			if(eachTaskTree.getType() == 8) {
				groupBean.setGroupCriteriaTree((CommonTree)eachTaskTree.getChild(0));
				continue;
			}
			// The number comes from the owning workflow bean's task count at this point. If that
			// count is 3, the task becomes "Action_4" / "Action 4".
			int seqNumber	= appWfBean.getTaskCount() + 1;
			TaskBuilderForm taskBean	= convertAppWorkflowTaskTreeIntoObjectV2(eachTaskTree, appWfBean.getFormBean(), appWfBean);
			// Workflows of type 10 use script type 101. All others take the workflow's form event
			// type and its field and subform link names.
			if(formWfBean.getType() == 10) {
				taskBean.setScriptType(101);
			}else {
				taskBean.setScriptType(formWfBean.getFormEventType());
				taskBean.setFormCompLinkName(formWfBean.getFormCompLinkName());
				taskBean.setSubFormCompLinkName(formWfBean.getSubFormCompLinkName());
			}
			groupBean.addAction(taskBean);
			taskBean.setLinkName("Action_" + seqNumber);
			taskBean.setName("Action "+ seqNumber);
		}
	}
}
