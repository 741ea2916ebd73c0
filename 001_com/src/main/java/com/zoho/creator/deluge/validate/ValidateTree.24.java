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

public class ValidateTree {
	
	SymbolTable symTable=null;
	boolean isUpdate = false;
	
	public ApprovalBean validateApprovalWorkflow(CommonTree approvalWfTree,String formLinkName, boolean isFromDS) throws Exception
	{
		// The restriction check runs before any parsing, so a restricted import fails even if the
		// tree is malformed.
		if ((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || (WorkflowUtil.isDeveloperSpace(symTable.getOwnerZUID())))
		{
			throw new ApplicationException("#platformImportRestriction"); // Platform restriction error message
		}
		String approvalLinkName = removeQuotesAndEscapeChars(approvalWfTree.getChild(0).getText());
		ApprovalBean approvalBean=null;
		// 53: property block of the workflow
		CommonTree appWorkflowProps = (CommonTree)approvalWfTree.getFirstChildWithType(53);
		Boolean isRecall = Boolean.FALSE;
		Boolean isActive = Boolean.TRUE;
		CommonTree criteriaTree = null;
		List<String> fieldList=new ArrayList();
        // Later properties overwrite earlier ones. A form property replaces the formLinkName
        // argument, and its existence is checked at once against that property's line.
        for (int i=0 ; i < appWorkflowProps.getChildCount(); i++)
        {
        	CommonTree eachprop=(CommonTree)appWorkflowProps.getChild(i);
    		HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
    		String label = (String) property.get("LABEL");
    		Object val = property.get("LABELCONTENT");
    		int lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				// 18: form given with a criteria
				if(((CommonTree)val).getType() == 18)
				{
					criteriaTree = (CommonTree)((CommonTree)val).getFirstChildWithType(25);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName =removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.RECALL.getLabel()))
			{
				// Only "true", in any case, enables recall. Any other text leaves it false.
				isRecall = Boolean.parseBoolean(val.toString()); 
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.APPROVAL_DISPLAY_FIELDS.getLabel()))
			{
				CommonTree fieldNamesTree=(CommonTree)val;
				// A null field tree is tolerated and leaves the list empty.
				for(int index=0;fieldNamesTree!=null && index<fieldNamesTree.getChildCount();index++)
				{
					String fieldLinkName=fieldNamesTree.getChild(index).getText();
					fieldList.add(fieldLinkName);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Every status other than "inactive" (case-insensitive) counts as active. Without
				// a status property the workflow stays active.
				isActive = !("inactive".equalsIgnoreCase(val.toString()));
			}
        }
		// A new bean is created when not updating. When updating, the stored workflow is reused. A
		// missing stored workflow is accepted only while the app itself is in update mode;
		// otherwise it is treated as a link name change.
		if(!isUpdate)
		{
			approvalBean = ApprovalBean.getInstance(symTable);
			approvalBean.setApprovalLinkName(approvalLinkName);
		}
		else if(((DelugeAppBean)symTable).hasApprovalWorkflow(formLinkName,approvalLinkName))
		{
			approvalBean = (((DelugeAppBean)symTable).getApprovalWokflow(formLinkName,approvalLinkName));
			approvalBean.setAppBean(symTable);
		}
		else
		{
			if(((DelugeAppBean)symTable).isUpdate())
			{
				approvalBean = ApprovalBean.getInstance(symTable);
				approvalBean.setApprovalLinkName(approvalLinkName);
			}
			else
			{
				throw new ApplicationException("workflowLinkNameChange","Application IDE",approvalWfTree.getLine());
			}
		}
		// A bean that already has an approval ID is flagged for update. The duplicate check below
		// skips beans reporting isUpdate.
		if(approvalBean.getApprovalID()!=null)
		{
			approvalBean.setUpdateStatus(true);
		}
		if(approvalWfTree.getFirstChildWithType(110)!=null)
		{
			approvalBean.setApprovalDisplayName(removeQuotesAndEscapeChars(approvalWfTree.getFirstChildWithType(110).getChild(0).getText()));
		}
		approvalBean.setFormLinkName(formLinkName);
		approvalBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		
		// This is null when the form was given without criteria, which also clears criteria on a
		// reused bean.
		approvalBean.setWfBaseCriteria(criteriaTree);
		approvalBean.setIsRecallable(isRecall);
		// The display field list is replaced as a whole. It is empty when no display fields
		// property was given.
		approvalBean.setApprovalDisplayFieldNames(fieldList);
		approvalBean.setIsActive(isActive);
		if(!approvalBean.isUpdate() && ((DelugeAppBean)symTable).hasApprovalWorkflow(approvalLinkName, formLinkName))
		{
			throw new ApplicationException("appWorkFlowAlreadyExists",approvalLinkName,approvalWfTree.getLine());
		}
		
		CommonTree approvalWorkflowGroups = (CommonTree) approvalWfTree.getFirstChildWithType(271);
		
		if(approvalWorkflowGroups != null)
		{
			// The groups sit under the first child of the type-271 node, not directly under it.
			approvalWorkflowGroups = (CommonTree) approvalWorkflowGroups.getChild(0);
			// An existing zeroth step action is reused, so groups are added to it rather than to a
			// fresh one.
			ApprovalBean.ApprovalStepActionBean zerothWfBean = (approvalBean.getZerothStepActionBean()!=null) ? approvalBean.getZerothStepActionBean() : approvalBean.addZerothStepActionBean();
			zerothWfBean.setFormBean(approvalBean.getFormBean());
			zerothWfBean.setFormLinkName(approvalBean.getFormBean().getFormLinkName());
			for (int i= 0 ; i < approvalWorkflowGroups.getChildCount(); i++)
			{
				CommonTree eachGroupTree = (CommonTree)approvalWorkflowGroups.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = zerothWfBean.addGroup();
				// Every group records the line of the container node, not its own line.
				groupBean.setDsLineNum(approvalWorkflowGroups.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
				// Names are assigned after conversion, so they override anything the converter
				// set. They follow position: Group_0 / "Group 0", Group_1 / "Group 1", and so on.
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}
		// 278: approval levels
		CommonTree approvalWorkflowLevelsTree = (CommonTree) approvalWfTree.getFirstChildWithType(278);
		if(approvalWorkflowLevelsTree != null)
		{
			for (int levelIndex= 0 ; levelIndex < approvalWorkflowLevelsTree.getChildCount(); levelIndex++)
			{
				CommonTree eachLevelTree = (CommonTree)approvalWorkflowLevelsTree.getChild(levelIndex);
				// The level text must be an integer, or Integer.valueOf throws
				// NumberFormatException.
				Integer levelVal = Integer.valueOf(eachLevelTree.getText());
				ApprovalBean.ApprovalStepBean stepBean = null;
				// On update, existing steps are matched to levels by position, not by step number.
				// With 3 stored steps and 4 levels, levels 0 to 2 reuse the stored steps and the
				// fourth level gets a new step.
				if(approvalBean.isUpdate() && approvalBean.getApprovalSteps().size() > levelIndex)
				{
					stepBean = (ApprovalBean.ApprovalStepBean) approvalBean.getApprovalSteps().get(levelIndex);
				}
				else
				{
					stepBean = approvalBean.addApprovalStep();
				}
				stepBean.setStepNumber(levelVal);
				stepBean.setChooseApprover(1);
				for (int levelAttrIndex= 0 ; levelAttrIndex < eachLevelTree.getChildCount(); levelAttrIndex++)
				{
					CommonTree eachLevelAttrTree = (CommonTree) eachLevelTree.getChild(levelAttrIndex);
					switch(eachLevelAttrTree.getType())
					{
						// approve action of the step
						case 374 :
							ApprovalBean.ApprovalStepActionBean approveStepActionBean = null;
							if(isUpdate && stepBean.getApproveStepActionBean() != null)
							{
								approveStepActionBean =  stepBean.getApproveStepActionBean();
							}
							else
							{
								approveStepActionBean = stepBean.addApproveStepActionBean();
							}
							validateStepAction(eachLevelAttrTree, approveStepActionBean);
							break;
						// reject action of the step
						case 375 :
							ApprovalBean.ApprovalStepActionBean rejectStepActionBean = null;
							if(isUpdate && stepBean.getRejectStepActionBean() != null)
							{
								rejectStepActionBean = stepBean.getRejectStepActionBean();
							}
							else
							{
								rejectStepActionBean = stepBean.addRejectStepActionBean();
							}
							validateStepAction(eachLevelAttrTree, rejectStepActionBean);
							break;
						// approvers of the step
						case 386 :
							// The loop variable is replaced by the nested property block. Without
							// one, the step gets no approvers from this node.
							eachLevelAttrTree = (CommonTree) eachLevelAttrTree.getFirstChildWithType(53);
							if(eachLevelAttrTree != null)
							{
								for (int chileIndex= 0 ; chileIndex < eachLevelAttrTree.getChildCount(); chileIndex++)
								{
									CommonTree chileTree = (CommonTree) eachLevelAttrTree.getChild(chileIndex);
									HashMap<String,Object> property = AppSyntax.convertAttributeTree(chileTree);
									String label = (String) property.get("LABEL");
									int contentLexerType = (int) property.get("CONTENTLEXERTYPE");
									Object val = property.get("LABELCONTENT");
									// Labels match case-insensitively, in singular or plural form.
									if("fields".equals(label.toLowerCase()) || "field".equals(label.toLowerCase()))
									{
										// Field and role values of lexer type 11 are ignored. For
										// users, that type is read as a tree of entries.
										if(contentLexerType != 11)
										{
											String userFieldLinkName = removeQuotes(val.toString());
											stepBean.setFormComponentLinkName(userFieldLinkName);
										}
									}
									else if("users".equals(label.toLowerCase()) || "user".equals(label.toLowerCase()))
									{
										List<String> usersList = new ArrayList();
										if(contentLexerType == 11)
										{
											CommonTree usersListTree = (CommonTree)val;
											int index = 0;
											if(index < usersListTree.getChildCount())
											{
												String eachUsermailID = removeQuotes(usersListTree.getChild(index).getText());
												usersList.add(eachUsermailID);
											}
										}
										else
										{
											String userEmail = removeQuotes(val.toString());
											usersList.add(userEmail);
										}
										// The step's user list is replaced, not merged.
										stepBean.setUsersList(usersList);
									}
									else if("roles".equals(label.toLowerCase()) || "role".equals(label.toLowerCase()))
									{
										if(contentLexerType != 11)
										{
											String roleName = removeQuotes(val.toString().trim());
											stepBean.setRoleName(roleName);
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
	 * Each type-53 child sets the button name and description. Each type-595 child becomes a
	 * group, numbered from 0 in order of appearance within this action.
	 */
	public void validateStepAction(CommonTree eachLevelTree,ApprovalBean.ApprovalStepActionBean stepBean) throws Exception
	{
		int groupsIndex = 0;
		for (int chileIndex= 0 ; chileIndex < eachLevelTree.getChildCount(); chileIndex++)
		{
			CommonTree chileTree = (CommonTree) eachLevelTree.getChild(chileIndex);
			if(chileTree.getType() == 53)
			{
				boolean isApprovedAction = stepBean.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue();
				for (int i=0 ; i < chileTree.getChildCount(); i++)
		        {
		        	CommonTree eachprop=(CommonTree)chileTree.getChild(i);
		    		HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
		    		String label = (String) property.get("LABEL");
		    		Object val = property.get("LABELCONTENT");
		    		if(label.equals(AppSyntax.APPWORKFLOW.DISPLAYNAME.getLabel()))
		    		{
		    			String buttonDispName = removeQuotes(val.toString().trim());
		    			stepBean.setButtonName(buttonDispName);
		    		}
		    		else if(label.equals(AppSyntax.APPWORKFLOW.DESCRIPTION.getLabel()))
		    		{
		    			String desc = removeQuotes(val.toString().trim());
		    			stepBean.setDescription(desc);
		    		}
		        }
			}
			else if(chileTree.getType() == 595)
			{
				AppWorkflowBean.AppWorkflowGroupBean groupBean = stepBean.addGroup();
				groupBean.setDsLineNum(chileTree.getLine());
				convertAppWorkflowGroupTreeIntoObjcet(chileTree,groupBean);
				groupBean.setGroupLinkName("Group_"+groupsIndex);
				groupBean.setGroupDisplayName("Group "+groupsIndex);
				groupsIndex++;
			}
		}
	}

	/**
	 * Builds or reuses a form workflow bean from the tree. The first child's text is the link
	 * name.
	 */
	public FormWorkflowBean validateFormWorkflow(CommonTree formWFTree,int wfType) throws Exception {
		FormWorkflowBean formWfBean = null;
		String linkName = removeQuotesAndEscapeChars(formWFTree.getChild(0).getText());
		if(!isUpdate)
		{
			formWfBean = FormWorkflowBean.getInstance(wfType,symTable);
			formWfBean.setWorkflowLinkName(linkName);
		}
		else if(((DelugeAppBean)symTable).hasAppWorkflow(linkName))
		{
			formWfBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(linkName);
			formWfBean.setAppBean(symTable);
			int newWfType = formWfBean.getType();
			// a type 1 workflow may have become a button workflow (type 6)
			if(wfType != newWfType && (wfType != 1 || newWfType != 6))
			{
				throw new ApplicationException("zc.settings.appide.workflow","type",formWFTree.getLine());
			}
		}
		else
		{
			if(((DelugeAppBean)symTable).isUpdate())
			{
				formWfBean = FormWorkflowBean.getInstance(wfType,symTable);
				formWfBean.setWorkflowLinkName(linkName);
			}
			else
			{
				throw new ApplicationException("workflowLinkNameChange","Application IDE",formWFTree.getLine());
			}
		}
		if(formWFTree.getFirstChildWithType(110)!=null)
		{
			formWfBean.setWorkflowDisplayName(removeQuotesAndEscapeChars(formWFTree.getFirstChildWithType(110).getChild(0).getText()));
		}
		// Only new workflows are checked for link name clashes.
		if(!isUpdate && ((DelugeAppBean)symTable).hasAppWorkflow(formWfBean.getWorkflowLinkName()))
		{
			throw new ApplicationException("appWorkFlowAlreadyExists",formWfBean.getWorkflowLinkName(),formWFTree.getLine());
		}
		// Only type 5 reads the type-474 context here. A type-283 context further down can
		// overwrite it.
		if(wfType==5 && formWFTree.getFirstChildWithType(474)!=null)
		{
			String executionType=formWFTree.getFirstChildWithType(474).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionType);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
		}
		CommonTree appWorkflowProps = (CommonTree)formWFTree.getFirstChildWithType(53);
		// The status defaults to 1 and becomes 0 only for "inactive", in any case.
		int wfSatus = 1;
		for (int i=0 ; i < appWorkflowProps.getChildCount(); i++)
        {
			CommonTree eachprop=(CommonTree)appWorkflowProps.getChild(i);
    		HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
    		String label = (String) property.get("LABEL");
    		Object val = property.get("LABELCONTENT");
    		int lineNum = (int) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				String formLinkName = null;
				CommonTree criteriaTree = null;
				if(((CommonTree)val).getType() == 18)
				{
					criteriaTree = ((CommonTree)((CommonTree)val).getFirstChildWithType(25));
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName = removeQuotes(val.toString());
				}
				formWfBean.setFormLinkName(formLinkName);
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
				// The form bean and criteria are set only when a form property is present.
				formWfBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
				formWfBean.setWfBaseCriteria(criteriaTree);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.BUTTON.getLabel()))
			{
				String btnLinkName = removeQuotes(val.toString().trim());
				formWfBean.setBtnLinkName(btnLinkName);
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				wfSatus = "inactive".equalsIgnoreCase(val.toString()) ? 0 : 1;
			}
        }
		formWfBean.setStatus(wfSatus);
		// A button property forces type 6 whatever wfType was passed. This happens after the type
		// check above, so that check still compares the original types.
		if(formWfBean.getBtnLinkName()!=null)
		{
			formWfBean.setType(6);
		}
		CommonTree appWorkflowGroups = null;
		// 284: custom task, 283: its execution context
		if(formWFTree.getFirstChildWithType(284) != null){
			formWfBean.setisNewScriptVersion();
			CommonTree taskTree = (CommonTree) formWFTree.getFirstChildWithType(284);
			CommonTree customTree = (CommonTree) taskTree.getFirstChildWithType(614);
			if(formWFTree.getFirstChildWithType(283)!=null){
				String executionContex = formWFTree.getFirstChildWithType(283).getChild(0).getText();
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}else if(formWfBean.getBtnLinkName()!=null){
				AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext("click");
				formWfBean.setExecuteon(context.executionContexts);
				formWfBean.setExecutionContext(context.actualExecutionContext);
			}
			// The custom task is validated before any groups are added to the bean.
			validateCustomTask(formWfBean,customTree);
			appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(271);
			if(appWorkflowGroups != null)
			{
				// Here the children of the type-271 node are the groups themselves. In the other
				// two branches the groups sit one level down, under its first child.
				for (int i= 0 ; i < appWorkflowGroups.getChildCount(); i++)
				{
					CommonTree eachGroupTree = (CommonTree)appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree,groupBean,formWfBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}else if(formWFTree.getFirstChildWithType(283) != null){
			formWfBean.setisNewScriptVersion();
			String executionContex = formWFTree.getFirstChildWithType(283).getChild(0).getText();
			AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContex);
			formWfBean.setExecuteon(context.executionContexts);
			formWfBean.setExecutionContext(context.actualExecutionContext);
			appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(271);
			String wfTypeStr = appWorkflowGroups.getChild(0).getText();
			// The text "field" is kept as is, and any other text gets an "on" prefix for the
			// sub-event lookup. For example, "edit" gives "onedit" here and "on edit" for the form
			// event type below.
			String wfContextTypeStr = (wfTypeStr.equalsIgnoreCase("field")) ? wfTypeStr : "on"+wfTypeStr;
			formWfBean.setSubEventType((Integer) WorkflowUtil.subEventVsType.get(wfContextTypeStr));
			// Unlike the sub-event key, this always adds "on " with a space, including for
			// "field".
			wfContextTypeStr = "on "+wfTypeStr;
			formWfBean.setFormEventType(DelugeUtil.CustomProcessWorkflowType.getWorkflowType(removeQuotes(wfContextTypeStr),formWfBean.getExecutionContext()));
			CommonTree appWorkflowActions = (CommonTree)appWorkflowGroups.getChild(0);
			for (int i=0; i<appWorkflowActions.getChildCount(); i++){
				CommonTree eachGroupTree = (CommonTree)appWorkflowActions.getChild(i);
				AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
				groupBean.setDsLineNum(appWorkflowActions.getLine());
				convertAppWorkflowGroupTreeIntoObjectV2(eachGroupTree,groupBean,formWfBean);
				groupBean.setGroupLinkName("Group_"+i);
				groupBean.setGroupDisplayName("Group "+i);
			}
		}else{
			appWorkflowGroups = (CommonTree) formWFTree.getFirstChildWithType(271);
			if(appWorkflowGroups != null)
			{
				appWorkflowGroups = (CommonTree) appWorkflowGroups.getChild(0);
				String executionContext = appWorkflowGroups.getText();
				// The group text sets the context only when none was set earlier, for example by
				// the type-5 block above.
				if(formWfBean.getExecuteon() == null) {
					AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecuteon(context.executionContexts);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				// An execution context of -1 is replaced by the one derived from the group text,
				// but the executeon value already set is kept.
				if(formWfBean.getExecutionContext().intValue() == -1)
				{
					AppWorkflowExecutionContext context = AppWorkflowExecutionContext.getAppWorkflowExecutionContext(executionContext);
					formWfBean.setExecutionContext(context.actualExecutionContext);
				}
				for (int i= 0 ; i < appWorkflowGroups.getChildCount(); i++)
				{
					CommonTree eachGroupTree = (CommonTree)appWorkflowGroups.getChild(i);
					AppWorkflowBean.AppWorkflowGroupBean groupBean = formWfBean.addGroup();
					groupBean.setDsLineNum(appWorkflowGroups.getLine());
					convertAppWorkflowGroupTreeIntoObjcet(eachGroupTree,groupBean);
					groupBean.setGroupLinkName("Group_"+i);
					groupBean.setGroupDisplayName("Group "+i);
				}
			}
		}
		// Runs only after every branch has filled in the bean.
		formWfBean.setIsDSAddorUpdate();
		
		return formWfBean;
	}

	
}
