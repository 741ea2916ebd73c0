package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

/**
 * Walks the action subtrees of a parsed form tree, validates each workflow found and records the
 * resulting workflow symbol tables on the form bean and its components. The symTable field is read
 * only for its owner ZUID when the pre-submit text is parsed.
 */
public class ValidateApplication{
  
	SymbolTable symTable = null;
	
	/**
	 * 
	 * @param appBean Contains the details about the application
	 * @param existingHiddenFormBean Contains the hidden integration form if any
	 * @param formBeanGeneratedFromDS Contains the integration form definition generated from data source
	 * @param dsFormTree Contains the form tree parsed from data source definition
	 * @return the reused hidden integration form bean
	 * @throws Exception
	 */
	private FormBean reuseExistingHiddenIntegrationForm(DelugeAppBean appBean, FormBean existingHiddenFormBean,FormBean formBeanGeneratedFromDS, FormTree dsFormTree )throws Exception{
		// Availability of properties are checked and properties are defined properly in FormTree
		ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), !appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
		validateTreeObj.validateForm(dsFormTree.getFormTree(), existingHiddenFormBean.getFormLinkName(), false, false, true);
		
		// Fetching the form bean built from the form tree
		existingHiddenFormBean = appBean.getFormBean(existingHiddenFormBean.getFormLinkName());	
		appBean.getFormsList().remove(existingHiddenFormBean.getFormLinkName());
		//Updating trigger and workflow for exising display fields
		setTriggerToUpdateIntegFormField(formBeanGeneratedFromDS, existingHiddenFormBean);
		existingHiddenFormBean.setPageName(formBeanGeneratedFromDS.getPageName());
		existingHiddenFormBean.setDataSourceLinkName(formBeanGeneratedFromDS.getDataSourceLinkName());
        existingHiddenFormBean.setFormDisplayName(formBeanGeneratedFromDS.getFormDisplayName());
        existingHiddenFormBean.setFormLinkName(formBeanGeneratedFromDS.getFormLinkName());
        appBean.addForm(existingHiddenFormBean);
		// validateFormAction reads the bean through getClientObject, so the tree must point at the
		// reused bean before any workflow validation runs.
		dsFormTree.setClientObject(existingHiddenFormBean);
		
		return existingHiddenFormBean;
	}
	
	/***
	 * Copies the data source definition details onto the matching fields of the integration form
	 * @param fromFormBean Form bean generated from data source definition
	 * @param toFormBean Form bean generated from integration form
	 * @throws Exception
	 */
	private void setTriggerToUpdateIntegFormField(FormBean fromFormBean, FormBean toFormBean)throws Exception{
		// Maps the data-source field link name to the label name of the integration form field. If
		// two fields share a data-source name, the one streamed last wins.
		Map<String,String> dataSourceFieldNameVsFieldLinkName = new HashMap<String,String>();
		
		toFormBean.getFormComponents().entrySet().stream().filter(entrySet-> ((DelugeFormComponentBean)entrySet.getValue()).getDataSourceFieldLinkName() != null).forEach(entry->{
			DelugeFormComponentBean fcBean = entry.getValue();
			dataSourceFieldNameVsFieldLinkName.put(fcBean.getDataSourceFieldLinkName(), fcBean.getLabelName());
		});
		
		// Only fields that are present in the definition and carry a data-source name are copied.
		// The matching integration field is located through the map built above.
		fromFormBean.getFormComponents().entrySet().stream().filter(entrySet-> {
			return ((DelugeFormComponentBean)entrySet.getValue()).isFieldAvailableInDefinition() && ((DelugeFormComponentBean)entrySet.getValue()).getDataSourceFieldLinkName() != null;
		}).forEach(entry->{
			DelugeFormComponentBean fcBean = entry.getValue();
			String fieldLinkName = dataSourceFieldNameVsFieldLinkName.get(fcBean.getDataSourceFieldLinkName());
			DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) toFormBean.getFormComponentBean(fieldLinkName);
			formComponentBean.setFieldAvailableInDefinition(true);
			formComponentBean.setFormCompTree(fcBean.getFormCompTree());
			formComponentBean.setComponentType(-1);
			formComponentBean.setShowto(1);
			formComponentBean.setIsUpdate(true);
		});
	}

	/**
	 * Validate Workflow Tree of all forms.
	 * 
	 * @param frmTree
	 *            - Form Tree.
	 * @throws Exception
	 *             - Throws exception on error.
	 */
	public void validateFormAction(FormTree frmTree) throws Exception {

		FormBean frmSymbolTable = frmTree.getClientObject();

		// getFirstChildWithType returns only the first matching child, or null. A second child of
		// the same type is never validated anywhere in this method.
		CommonTree actionTree = (CommonTree) frmTree.getFirstChildWithType(57);

		if (actionTree != null) {
			//Validation for Add Workflow Tree and It's inner Buttons.
			CommonTree onAddTree = (CommonTree) actionTree.getFirstChildWithType(71);
			if (onAddTree != null) {

				CommonTree onLoadTree = (CommonTree) onAddTree.getFirstChildWithType(65);

				if (onLoadTree != null) {
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					if (onLoadWFTree != null) {
						validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
					}
				}

				// Sequence numbers start at 1 and count only children typed 112, so add buttons
				// and edit buttons are each numbered from 1.
				int seqNum = 1;
				for (int buttonInd = 0; buttonInd < onAddTree.getChildCount(); buttonInd++) {
					CommonTree buttonTree = (CommonTree) onAddTree.getChild(buttonInd);
					if (buttonTree.getType() == 112) {

						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);

						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						buttonCompBean.setSequenceNumber(seqNum);
						seqNum++;
						buttonCompBean.setActionType(1);
						frmSymbolTable.addFormComponentBean(buttonCompBean);

						// After the button object is built, the walk descends into the button's
						// first child, because its action and pre-submit subtrees hang there.
						buttonTree = (CommonTree) buttonTree.getChild(0);

						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(57);

						if (buttonActTree != null) {
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(66);
							if (onValidateTree != null) {
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									validateWorkflow(workflowTree, 1, (NView) frmSymbolTable);
								}
							}

							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(67);
							if (onSuccessTree != null) {
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									validateWorkflow(workflowTree, 2, (NView) frmSymbolTable);
								}
							}
							
							CommonTree onClickTree = (CommonTree) buttonActTree.getFirstChildWithType(68);
							if (onClickTree != null) {
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									ButtonTree butTreeObj = (ButtonTree)buttonTree;
									DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) ((DelugeFormBean)frmSymbolTable).getNViewCompDetail(butTreeObj.getLinkName());
									// The workflow symbol table is stored on the component whose
									// link name matches the button, not on buttonCompBean.
									WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
									formCompBean.addActionDetails(51, wfSymTable);
								}
							}
						}
						
						//Validating the Pre Submit
						CommonTree preCommitTree = (CommonTree) buttonTree.getFirstChildWithType(492);
						if (preCommitTree != null) {
							// Quotes and escapes are stripped, then everything after the last '>'
							// is cut off. For example, "<a/>xyz" becomes "<a/>". With no '>',
							// lastIndexOf gives -1 and the result is the empty string.
							String attrValue = preCommitTree.getChild(0).getText().trim();
							attrValue = ValidateTree.removeQuotesAndEscapeChars(attrValue);
							attrValue = attrValue.substring(0, attrValue.lastIndexOf(">") + 1);
							
							frmSymbolTable.setPreSubmit(attrValue);
							HashMap hm = new HashMap();
							hm = AppScriptUtil.convertXmlToMap(frmSymbolTable.getPreSubmit(), hm);
							String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
							// Nothing is parsed or attached when the XML yields no Deluge text.
							if (!inputStr.isEmpty()) {
								TreeWalker treeWalk = TreeWalker.getInstance(symTable.getOwnerZUID());
								CommonTree preCommitWorkflow = treeWalk.parseWorkflowString(inputStr);
								validateWorkflow(preCommitWorkflow, 22, (NView) frmSymbolTable);
								
								// Add the pre submit workflow tree to the form tree
								preCommitTree = new CommonTree(new CommonToken(492,"PRESUBMIT"));
								preCommitTree.addChild(preCommitWorkflow);
								frmTree.addChild(preCommitTree);
							}
						}
					}
				}
			}

			//Validation for Edit Workflow Tree and It's inner Buttons.
			CommonTree onEditTree = (CommonTree) actionTree.getFirstChildWithType(72);
			if (onEditTree != null) {
				CommonTree onLoadTree = (CommonTree) onEditTree.getFirstChildWithType(65);

				if (onLoadTree != null) {
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					if (onLoadWFTree != null) {
						validateWorkflow(onLoadWFTree, 14, (NView) frmSymbolTable);
					}
				}

				int seqNum = 1;
				for (int buttonInd = 0; buttonInd < onEditTree.getChildCount(); buttonInd++) {

					CommonTree buttonTree = (CommonTree) onEditTree.getChild(buttonInd);
					if (buttonTree.getType() == 112) {

						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();

						buttonCompBean.setSequenceNumber(seqNum);
						seqNum++;
						buttonCompBean.setActionType(2);
						frmSymbolTable.addFormComponentBean(buttonCompBean);

						buttonTree = (CommonTree) buttonTree.getChild(0);

						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(57);

						if (buttonActTree != null) {
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(66);
							if (onValidateTree != null) {
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									validateWorkflow(workflowTree, 12, (NView) frmSymbolTable);
								}
							}

							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(67);
							if (onSuccessTree != null) {
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if (workflowTree != null) {
									validateWorkflow(workflowTree, 13, (NView) frmSymbolTable);
								}
							}
						}
					}
				}
			}

			//Validation for delete Workflow Tree.
			CommonTree onDeleteTree = (CommonTree) actionTree.getFirstChildWithType(73);
			if (onDeleteTree != null) {
				// workflowTree is shared by both delete branches and is overwritten by the second
				// one.
				CommonTree workflowTree = null;
				CommonTree onValidateTree = (CommonTree) onDeleteTree.getFirstChildWithType(66);
				if (onValidateTree != null) {
					workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 15, (NView) frmSymbolTable);
				}

				CommonTree onSuccessTree = (CommonTree) onDeleteTree.getFirstChildWithType(67);
				if (onSuccessTree != null) {
					workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 16, (NView) frmSymbolTable);
				}
			}

			DelugeFormBean dFrmBean = ((DelugeFormBean)frmSymbolTable);
			// For stateless forms, every direct child of the action tree is revisited. Children
			// not typed 65 are handled as buttons and share one sequence counter across the whole
			// action tree.
			if (dFrmBean.isStatelessForm()) {
				int buttonSeq = 1;
				for (int actInd = 0; actInd < actionTree.getChildCount(); actInd++) {
					CommonTree actIndTree = (CommonTree) actionTree.getChild(actInd);
					
					ButtonTree buttonTree = null;
					CommonTree customActionTree = null;
					if (actIndTree.getType() != 65) {
						// A child typed 72 is unwrapped to its first child typed 112 before
						// conversion.
						if (actIndTree.getType() == 72) {
							actIndTree = (CommonTree) actIndTree.getFirstChildWithType(112);
						}
						buttonTree = ValidateTree.convertButtonTreeIntoObject(actIndTree);
						actIndTree = (CommonTree)actIndTree.getChild(0);
						
						ButtonComponentBean buttonCompBean = buttonTree.getButtomCompBean();
	                    buttonCompBean.setSequenceNumber(buttonSeq);
	                    frmSymbolTable.addFormComponentBean(buttonCompBean);
	                    buttonSeq++;
	                    
	                    customActionTree = (CommonTree) actIndTree.getFirstChildWithType(57);
	                    if (customActionTree != null) {
							CommonTree onClickTree = (CommonTree) customActionTree.getFirstChildWithType(68);
							if (onClickTree != null) {
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
								buttonCompBean.addActionDetails(51, wfSymTable);

								// The action subtree is attached to the converted button object
								// only when an on-click subtree exists.
								buttonTree.addChild(customActionTree);
							}
						}
	                } else if (actIndTree.getType() == 65) {
	                	CommonTree onLoadWFTree = (CommonTree) actIndTree.getFirstChildWithType(4);
						if (onLoadWFTree != null) {
							validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
						}
	                }
				}
			}
		}
		
		//Validating the Pre Submit
		CommonTree preCommitTree = (CommonTree) frmTree.getFirstChildWithType(492);
		if (preCommitTree != null) {
			validateWorkflow(preCommitTree, 22, (NView) frmSymbolTable);
		}
		

		// Every direct child of the form tree other than the one typed 57 is taken as a field, and
		// its text is used as the field's link name.
		for (int frmActInd = 0; frmActInd < frmTree.getChildCount(); frmActInd++) {

			CommonTree fieldActTree = (CommonTree) frmTree.getChild(frmActInd);

			if (fieldActTree.getType() != 57) {
				String fieldLinkName = fieldActTree.getText();
				CommonTree fieldActions = (CommonTree) fieldActTree.getFirstChildWithType(57);

				if (fieldActions != null) {
					DelugeFormComponentBean fieldObj = (DelugeFormComponentBean) ((NView) frmSymbolTable).getNViewCompDetail(fieldLinkName);

					CommonTree onUserInputTree = (CommonTree) fieldActions.getFirstChildWithType(69);
					// Subform fields keep one workflow per child component, keyed by the
					// component's text and stored with addToSubFormWorkflowDet. Other fields store
					// a single workflow with addActionDetails.
					if (onUserInputTree != null && fieldObj.isSubForm()) {
						for (int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++) {

							CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
							String subFormChilCompName = compTree.getText();
							CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(57);

							if (childWorkflowTree != null) {
								CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(69);
								WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow((CommonTree) subFormonUserInputTree.getFirstChildWithType(4),
										21, (NView) frmSymbolTable, fieldLinkName);
								fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);
							}
						}
					} else if (onUserInputTree != null) {
						CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
						if (workflowTree != null) {
							WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
							fieldObj.addActionDetails(11, wfSymTable);
						}
					}

					CommonTree onUpdateTree = (CommonTree) fieldActions.getFirstChildWithType(70);
					if (onUpdateTree != null) {
						CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
						if (workflowTree != null) {
							WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
							fieldObj.addActionDetails(10, wfSymTable);
						}
					}
					
					// The row workflows go through validateSubFormWorkflow with the field link
					// name, so they are validated in the context of that field.
					CommonTree onAddRow = (CommonTree) fieldActions.getFirstChildWithType(74);
					if (onAddRow != null) {
						CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
						if (workflowTree != null) {
							WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable,fieldLinkName);
							fieldObj.addActionDetails(23, wfSymTable);
						}
					}
					CommonTree onDeleteRow = (CommonTree) fieldActions.getFirstChildWithType(75);
					if (onDeleteRow != null) {
						CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
						if (workflowTree != null) {
							WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable,fieldLinkName);
							fieldObj.addActionDetails(24, wfSymTable);
						}
					}
				}
			}
		}

	}
	
	/**
	 * Validates the workflows attached to the actions of a field.
	 * 
	 * @param fieldActTree
	 *            - Actions Tree.
	 * @param frmSymbolTable
	 *            - Form Symbol Table.
	 * @param fieldObj
	 *            - Object of field.
	 * @param fieldLinkName
	 *            - Link name of the field.
	 * @throws Exception
	 *             Throws exception on error.
	 */
	public void validateFormComponentsAction(CommonTree fieldActTree, FormBean frmSymbolTable,DelugeFormComponentBean fieldObj,String fieldLinkName) throws Exception {
		if (fieldActTree != null) {
			CommonTree onUserInputTree = (CommonTree) fieldActTree.getFirstChildWithType(69);
			// In a subform, each child component's own on-user-input workflow is recorded under
			// that component's text.
			if (onUserInputTree != null && fieldObj.isSubForm()) {
				for (int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++) {

					CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
					String subFormChilCompName = compTree.getText();
					CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(57);

					if (childWorkflowTree != null) {
						CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(69);
						WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow((CommonTree) subFormonUserInputTree.getFirstChildWithType(4),
								21, (NView) frmSymbolTable, fieldLinkName);
						fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);
					}
				}
			} else if (onUserInputTree != null) {
				CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
				if (workflowTree != null) {
					WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
					fieldObj.addActionDetails(11, wfSymTable);
				}
			}

			CommonTree onUpdateTree = (CommonTree) fieldActTree.getFirstChildWithType(70);
			if (onUpdateTree != null) {
				CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
				if (workflowTree != null) {
					WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
					fieldObj.addActionDetails(10, wfSymTable);
				}
			}
			
			CommonTree onAddRow = (CommonTree) fieldActTree.getFirstChildWithType(74);
			if (onAddRow != null) {
				CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
				if (workflowTree != null) {
					WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable,fieldLinkName);
					fieldObj.addActionDetails(23, wfSymTable);
				}
			}
			CommonTree onDeleteRow = (CommonTree) fieldActTree.getFirstChildWithType(75);
			if (onDeleteRow != null) {
				CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
				if (workflowTree != null) {
					WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable,fieldLinkName);
					fieldObj.addActionDetails(24, wfSymTable);
				}
			}
		}
		
	}
	  
   
}
