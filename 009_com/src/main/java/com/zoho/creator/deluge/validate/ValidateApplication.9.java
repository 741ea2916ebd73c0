package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates form-level actions and the actions attached to form fields,
 * buttons and sub-forms, and registers the resulting workflow tables.
 */
public class ValidateApplication 
{
	SymbolTable symTable = null;
	/**
	 * Walks the form's action node and then every other child of the form, validating each
	 * workflow it finds with a context code. Only workflows for clicks, fields and sub-form rows
	 * have their result stored on a component; the others are validated and discarded. The form
	 * bean must be both a DelugeFormBean and an NView, because both casts are made below.
	 */
	public void validateFormAction(FormTree frmTree) throws Exception
	{
		FormBean frmSymbolTable = frmTree.getClientObject();

		CommonTree actionTree = (CommonTree) frmTree.getFirstChildWithType(56);
		if(actionTree != null)
		{
			CommonTree onAddTree = (CommonTree) actionTree.getFirstChildWithType(70);
			if(onAddTree != null)
			{
				CommonTree onLoadTree = (CommonTree) onAddTree.getFirstChildWithType(64);
				if(onLoadTree != null)
				{
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					if(onLoadWFTree != null)
					{
						validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
					}
				}

				// Only button children take a number, so the first button is 1 even when an
				// on-load child comes first. The add and edit sections each count from 1, and
				// action types 1 and 2 tell them apart.
				int seqNum = 1;
				for(int buttonInd = 0; buttonInd < onAddTree.getChildCount(); buttonInd++)
				{
					CommonTree buttonTree = (CommonTree) onAddTree.getChild(buttonInd);
					if(buttonTree.getType() == 111)
					{
						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						buttonCompBean.setSequenceNumber(seqNum);
						seqNum++;
						buttonCompBean.setActionType(1);
						frmSymbolTable.addFormComponentBean(buttonCompBean);

						// From here on, buttonTree is the button's first child. The button object
						// is built from the node itself before this reassignment, and the action
						// and pre-submit lookups read the child.
						buttonTree = (CommonTree) buttonTree.getChild(0);
						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(56);
						if(buttonActTree != null)
						{
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(65);
							if(onValidateTree != null)
							{
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 1, (NView) frmSymbolTable);
								}
							}

							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(66);
							if(onSuccessTree != null)
							{
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 2, (NView) frmSymbolTable);
								}
							}

							CommonTree onClickTree = (CommonTree) buttonActTree.getFirstChildWithType(67);
							if(onClickTree != null)
							{
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									ButtonTree butTreeObj = (ButtonTree) buttonTree;
									// The click result is stored on the component detail found by
									// the button's link name. The validate and success results
									// above are not stored anywhere.
									DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) ((DelugeFormBean)frmSymbolTable).getNViewCompDetail(butTreeObj.getLinkName());
									WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
									formCompBean.addActionDetails(51, wfSymTable);
								}
							}
						}

						CommonTree preCommitTree = (CommonTree) buttonTree.getFirstChildWithType(444);
						if(preCommitTree != null)
						{
							// The first child's text is unquoted and unescaped, then cut just
							// after the last '>'. For example, "<a>x</a>tail" becomes "<a>x</a>".
							// If there is no '>', lastIndexOf gives -1, so the cut keeps 0
							// characters and the value is empty.
							String attrValue = preCommitTree.getChild(0).getText().trim();
							attrValue = ValidateTree.removeQuotesAndEscapeChars(attrValue);
							attrValue = attrValue.substring(0, attrValue.lastIndexOf(">") + 1);
							frmSymbolTable.setPreSubmit(attrValue);

							HashMap hm = new HashMap();
							hm = AppScriptUtil.convertXmlToMap(frmSymbolTable.getPreSubmit(), hm);
							String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
							// A pre-submit node is parsed and appended to the form only when the
							// map yields non-empty text. The appended node is a direct child of
							// frmTree, so the pre-submit lookup and the field loop at the end of
							// this method also visit it.
							if(!inputStr.isEmpty())
							{
								// This is the only use of symTable here. It must be assigned
								// before any button with non-empty pre-submit text reaches this
								// point.
								TreeWalker treeWalk = TreeWalker.getInstance(symTable.getOwnerZUID());
								CommonTree preCommitWorkflow = treeWalk.parseWorkflowString(inputStr);
								validateWorkflow(preCommitWorkflow, 22, (NView) frmSymbolTable);
								preCommitTree = new CommonTree(new CommonToken(444, "PRESUBMIT"));
								preCommitTree.addChild(preCommitWorkflow);
								frmTree.addChild(preCommitTree);
							}
						}
					}
				}
			}

			CommonTree onEditTree = (CommonTree) actionTree.getFirstChildWithType(71);
			if(onEditTree != null)
			{
				CommonTree onLoadTree = (CommonTree) onEditTree.getFirstChildWithType(64);
				if(onLoadTree != null)
				{
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					if(onLoadWFTree != null)
					{
						validateWorkflow(onLoadWFTree, 14, (NView) frmSymbolTable);
					}
				}

				int seqNum = 1;
				for(int buttonInd = 0; buttonInd < onEditTree.getChildCount(); buttonInd++)
				{
					CommonTree buttonTree = (CommonTree) onEditTree.getChild(buttonInd);
					if(buttonTree.getType() == 111)
					{
						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						buttonCompBean.setSequenceNumber(seqNum);
						seqNum++;
						buttonCompBean.setActionType(2);
						frmSymbolTable.addFormComponentBean(buttonCompBean);

						buttonTree = (CommonTree) buttonTree.getChild(0);
						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(56);
						if(buttonActTree != null)
						{
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(65);
							if(onValidateTree != null)
							{
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 12, (NView) frmSymbolTable);
								}
							}

							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(66);
							if(onSuccessTree != null)
							{
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 13, (NView) frmSymbolTable);

								}
							}
						}
					}
				}
			}

			CommonTree onDeleteTree = (CommonTree) actionTree.getFirstChildWithType(72);
			if(onDeleteTree != null)
			{
				CommonTree workflowTree = null;
				CommonTree onValidateTree = (CommonTree) onDeleteTree.getFirstChildWithType(65);
				if(onValidateTree != null)
				{
					workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 15, (NView) frmSymbolTable);
				}

				CommonTree onSuccessTree = (CommonTree) onDeleteTree.getFirstChildWithType(66);
				if(onSuccessTree != null)
				{
					workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 16, (NView) frmSymbolTable);

				}
			}
			if((((DelugeFormBean)frmSymbolTable).isStatelessForm()))
			{
				// Every action child except the on-load one is treated as a button. For a child of
				// the onEditTree type, only its first button child is used. These buttons get
				// their own count starting at 1, and no action type is set for them.
				int buttonSeq = 1;
				for(int actInd = 0; actInd < actionTree.getChildCount(); actInd++)
				{
					CommonTree actIndTree = (CommonTree) actionTree.getChild(actInd);
					ButtonTree buttonTree = null;
					CommonTree customActionTree = null;
					if(actIndTree.getType() != 64)
					{
						if(actIndTree.getType() == 71)
						{
							actIndTree = (CommonTree) actIndTree.getFirstChildWithType(111);
						}
						buttonTree = ValidateTree.convertButtonTreeIntoObject(actIndTree);
						actIndTree =  (CommonTree) actIndTree.getChild(0);
						ButtonComponentBean buttonCompBean = buttonTree.getButtomCompBean();
						buttonCompBean.setSequenceNumber(buttonSeq);
						frmSymbolTable.addFormComponentBean(buttonCompBean);
						buttonSeq++;

						customActionTree = (CommonTree) actIndTree.getFirstChildWithType(56);
						if(customActionTree != null)
						{
							CommonTree onClickTree = (CommonTree) customActionTree.getFirstChildWithType(67);
							if(onClickTree != null)
							{
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
								buttonCompBean.addActionDetails(51, wfSymTable);
								// The click action subtree is attached to the button object only
								// when a click handler exists.
								buttonTree.addChild(customActionTree);
							}
						}
					}
					else if(actIndTree.getType() == 64)
					{
						CommonTree onLoadWFTree = (CommonTree) actIndTree.getFirstChildWithType(4);
						if(onLoadWFTree != null)
						{
							validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
						}
					}
				}
			}
		}
		// This runs after the action block, so it can find a node appended by the add-button loop.
		// It only does so when the form had no earlier child of this type, because only the first
		// match is returned.
		CommonTree preCommitTree = (CommonTree) frmTree.getFirstChildWithType(444);
		if(preCommitTree != null)
		{
			validateWorkflow(preCommitTree, 22, (NView) frmSymbolTable);
		}
		// Every form child except the action node is treated as a field, and its text is used as
		// the link name. A child is skipped only when it has no action node of its own.
		for(int frmActInd = 0; frmActInd < frmTree.getChildCount(); frmActInd++)
		{
			CommonTree fieldActTree = (CommonTree) frmTree.getChild(frmActInd);
			if(fieldActTree.getType() != 56)
			{
				String fieldLinkName = fieldActTree.getText();
				CommonTree fieldActions = (CommonTree) fieldActTree.getFirstChildWithType(56);
				if(fieldActions != null)
				{
					DelugeFormComponentBean fieldObj = (DelugeFormComponentBean) ((NView) frmSymbolTable).getNViewCompDetail(fieldLinkName);
					CommonTree onUserInputTree = (CommonTree) fieldActions.getFirstChildWithType(68);
					// For a sub-form, the user-input node holds one child per column. Each
					// column's workflow is stored under that column's text with code 21. Other
					// fields carry a single workflow under code 11.
					if(onUserInputTree != null && (fieldObj.isSubForm()))
					{
						for(int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++)
						{	
							CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
							String subFormChilCompName = compTree.getText();
							CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(56);
							if(childWorkflowTree != null)
							{
								CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(68);
								WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow((CommonTree) subFormonUserInputTree.getFirstChildWithType(4), 21, (NView) frmSymbolTable, fieldLinkName);
								fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);

							}
						}
					}
					else if(onUserInputTree != null)
					{
						CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
						if(workflowTree != null)
						{
							WorkFlowSymbolTable wfSymTable =  validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
							fieldObj.addActionDetails(11, wfSymTable);
						}
					}
					CommonTree onUpdateTree = (CommonTree) fieldActions.getFirstChildWithType(69);
					if(onUpdateTree != null)
					{
						CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
						if(workflowTree != null)
						{
							WorkFlowSymbolTable wfSymTable =   validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
							fieldObj.addActionDetails(10, wfSymTable);

						}
					}
					CommonTree onAddRow = (CommonTree) fieldActions.getFirstChildWithType(73);
					if(onAddRow != null)
					{
						CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
						if(workflowTree != null)
						{
							// Row add and delete workflows are validated with the sub-form's link
							// name, so they resolve against that sub-form's columns.
							WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable, fieldLinkName);
							fieldObj.addActionDetails(23, wfSymTable);

						}
					}
					CommonTree onDeleteRow = (CommonTree) fieldActions.getFirstChildWithType(74);
					if(onDeleteRow != null)
					{
						CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
						if(workflowTree != null)
						{
							WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable, fieldLinkName);
							fieldObj.addActionDetails(24, wfSymTable);						
						}
					}
				}
			}
		}
	}
	/**
	 * Applies the same per-field rules as the field loop in validateFormAction, but is given the
	 * field's action node directly. A null node does nothing. fieldObj must be non-null whenever a
	 * user-input node is present.
	 */
	public void validateFormComponentsAction(CommonTree fieldActTree, FormBean frmSymbolTable,DelugeFormComponentBean fieldObj, String fieldLinkName) throws Exception 
	{
		if(fieldActTree != null)
		{
			CommonTree onUserInputTree = (CommonTree) fieldActTree.getFirstChildWithType(68);
			if(onUserInputTree != null && (fieldObj.isSubForm()))
			{
				for(int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++)
				{	
					CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
					String subFormChilCompName = compTree.getText();
					CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(56);
					if(childWorkflowTree != null)
					{
						CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(68);
						WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow((CommonTree) subFormonUserInputTree.getFirstChildWithType(4), 21, (NView) frmSymbolTable, fieldLinkName);
						fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);

					}
				}
			}
			else if(onUserInputTree != null)
			{
				CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
				if(workflowTree != null)
				{
					WorkFlowSymbolTable wfSymTable =  validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
					fieldObj.addActionDetails(11, wfSymTable);
				}
			}
			CommonTree onUpdateTree = (CommonTree) fieldActTree.getFirstChildWithType(69);
			if(onUpdateTree != null)
			{
				CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
				if(workflowTree != null)
				{
					WorkFlowSymbolTable wfSymTable =   validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
					fieldObj.addActionDetails(10, wfSymTable);

				}
			}
			CommonTree onAddRow = (CommonTree) fieldActTree.getFirstChildWithType(73);
			if(onAddRow != null)
			{
				CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
				if(workflowTree != null)
				{
					WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable, fieldLinkName);
					fieldObj.addActionDetails(23, wfSymTable);

				}
			}
			CommonTree onDeleteRow = (CommonTree) fieldActTree.getFirstChildWithType(74);
			if(onDeleteRow != null)
			{
				CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
				if(workflowTree != null)
				{
					WorkFlowSymbolTable  wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable, fieldLinkName);
					fieldObj.addActionDetails(24, wfSymTable);						
				}
			}
		}
	}
}
