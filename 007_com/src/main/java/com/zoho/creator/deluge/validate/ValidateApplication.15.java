package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.common.enums.ButtonEnums;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {

	SymbolTable symTable;

	/**
	 * Walks a component and, for subforms, every component of the referenced form, adding display
	 * names to sensitiveLabelName. Names collapse in the set, so two fields with the same display
	 * name leave one entry.
	 */
	public static void updateModifiedFieldList(DelugeFormComponentBean frmCompBean, Set<String> sensitiveLabelName) throws Exception {
		// Buttons and components with a sequence number of 0 or less are skipped. A skipped
		// subform is not descended into either, so its children are never added.
		if(!frmCompBean.isButtonComponent() && frmCompBean.getSequenceNumber() > 0) {
			sensitiveLabelName.add(frmCompBean.getDisplayName());
			if(frmCompBean.isSubForm()) {
				DelugeFormBean subFormBean = (DelugeFormBean) ((RelatedFormComponentBean) frmCompBean).getReferenceFormBean();
				Iterator<FormComponentBean> modifiedSubformFormCompList = subFormBean.getFormComponents().values().iterator();
				while (modifiedSubformFormCompList.hasNext()) {
					updateModifiedFieldList((DelugeFormComponentBean) modifiedSubformFormCompList.next(), sensitiveLabelName);
				}
			}
		}
	}
	
	/**
	 * Makes the already existing hidden integration form take the place of the form generated from
	 * the data source. It takes over the generated form's page, data source, display name and link
	 * name, and replaces any device-layout entry with that link name.
	 */
	private FormBean reuseExistingHiddenIntegrationForm(DelugeAppBean appBean, FormBean existingHiddenFormBean, FormBean formBeanGeneratedFromDS, FormTree dsFormTree, ZCDataSource datasource) throws Exception {
		ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), appBean.isAdvanceFormTemplate());
		validateTreeObj.validateForm(dsFormTree.getFormTree(), existingHiddenFormBean.getFormLinkName(), false, false, true);
		// The bean is read back from appBean by its current link name, so the steps below edit the
		// bean appBean holds after validation rather than the instance passed in.
		existingHiddenFormBean = appBean.getFormBean(existingHiddenFormBean.getFormLinkName());
		//Need to change the order
		appBean.getFormsList().remove(existingHiddenFormBean.getFormLinkName());
		//update the new field id of the datasource
		setTriggerToUpdateIntegFormField(formBeanGeneratedFromDS, existingHiddenFormBean, datasource);
		// These setters run only after the form was removed from the forms list under its old link
		// name and the field trees were copied across. addForm below then registers it under the
		// generated form's link name. Renaming before the removal would leave the old entry in the
		// list.
		existingHiddenFormBean.setPageName(formBeanGeneratedFromDS.getPageName());
		existingHiddenFormBean.setDataSourceLinkName(formBeanGeneratedFromDS.getDataSourceLinkName());
		existingHiddenFormBean.setFormDisplayName(formBeanGeneratedFromDS.getFormDisplayName());
		existingHiddenFormBean.setFormLinkName(formBeanGeneratedFromDS.getFormLinkName());
		appBean.addForm(existingHiddenFormBean);
		dsFormTree.setClientObject(existingHiddenFormBean);
		((DelugeFormBean)existingHiddenFormBean).setLineNo(dsFormTree.getLine());
		
		// Replace the matching form bean in the device sections with the reused one
		for (Integer i : DataModelConstants.DEVICELIST) {
			int deviceType = i;
			boolean isFormMapped = false;
			// From here existingHiddenFormBean carries the generated form's link name, so it
			// replaces the layout component that referred to the generated form. Only the first
			// match per device is replaced, and the break flags then stop the section and space
			// loops.
			if(appBean.getAppDeviceBean(deviceType) != null){
				Map<String, AppDeviceSpaceBean> appDeviceSpaceMap = appBean.getAppDeviceBean(deviceType).appDeviceSpaceMap;
				for (AppDeviceSpaceBean appDeviceSpaceBean : appDeviceSpaceMap.values()) {
					Map<String, AppDeviceSectionBean> appDeviceSectionMap =	appDeviceSpaceBean.appDeviceSectionMap;
					for (AppDeviceSectionBean appDeviceSectionBean : appDeviceSectionMap.values()) {
						// Sections of type 3 are not searched for forms.
						if (appDeviceSectionBean.getAppDeviceSectionType() != 3) {
							List<Object> compList = appDeviceSectionBean.compList;
							for (int index = 0; index < compList.size(); index++) {
								Object bean = compList.get(index);
								if (bean instanceof FormBean) {
									FormBean formBean = (FormBean) bean;
									if (formBean.getFormLinkName().equals(existingHiddenFormBean.getFormLinkName())) {
										formBean = existingHiddenFormBean;
										// Removing and re-adding at the same index keeps the
										// form's position in the section.
										compList.remove(index);
										compList.add(index, formBean);
										isFormMapped = true;
										break;
									}
								}
							}
						}
						if(isFormMapped){
							break;
						}
					}
					if(isFormMapped){
						break;
					}
				}
			}
		}
		return existingHiddenFormBean;
	}
	
	
	/**
	 * Copies the definition trees of the defined fields of fromFormBean to the fields of toFormBean
	 * that map to the same data source field.
	 * @param fromFormBean
	 * @param toFormBean
	 * @param datasource
	 * @throws Exception
	 */
	private void setTriggerToUpdateIntegFormField(FormBean fromFormBean, FormBean toFormBean, ZCDataSource datasource) throws Exception {
		//this map will hold the dataSourceFieldLinkName vs label name
		Map<String, String> dataSourceFieldNameVsFieldLinkName = new HashMap<String, String>();
		// resolve the data source field link name of each field of toFormBean that has a module field id
		toFormBean.getFormComponents().entrySet().stream().filter(entrySet -> entrySet.getValue().getModuleFieldId()!=null).forEach(entry -> {
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)entry.getValue();
			fcBean.setDataSourceFieldLinkName(datasource.getField(fcBean.getModuleFieldId()).getLinkName());
			// Keyed by data source field link name, mapping to the label name. If two fields map
			// to one data source field, the later one wins. Fields without a module field id never
			// enter the map.
			dataSourceFieldNameVsFieldLinkName.put(fcBean.getDataSourceFieldLinkName(), fcBean.getLabelName());
		});

		// the defined fields of fromFormBean having a dataSourceFieldLinkName
		fromFormBean.getFormComponents().entrySet().stream().filter(entrySet ->((DelugeFormComponentBean) entrySet.getValue()).isFieldAvailableInDefinition()&& (entrySet.getValue().getDataSourceFieldLinkName() != null)).forEach(entry -> {
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) entry.getValue();
			//label name of the field of toFormBean mapped to the same data source field
			String fieldLinkName = dataSourceFieldNameVsFieldLinkName.get(fcBean.getDataSourceFieldLinkName());
			DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) toFormBean.getFormComponentBean(fieldLinkName);
			// The matching field takes the definition tree and line number of the source field and
			// is marked as defined and updated, with component type -1 and showto 1.
			formComponentBean.setFieldAvailableInDefinition(true);
			formComponentBean.setFormCompTree(fcBean.getFormCompTree());
			formComponentBean.setLineNo(fcBean.getFormCompTree().getLine());
			formComponentBean.setComponentType(-1);
			formComponentBean.setShowto(1);
			formComponentBean.setIsUpdate(true);
		});
	}
	
	/**
	 * Validates the form-level workflows (add, edit, delete, stateless actions, pre-submit) and
	 * then the per-field workflows. Buttons found along the way are registered on the form bean.
	 */
	public void validateFormAction(FormTree frmTree) throws Exception{
		FormBean frmSymbolTable = (frmTree.getClientObject());
		
		CommonTree actionTree = (CommonTree) frmTree.getFirstChildWithType(58);
		if(actionTree != null) {
			CommonTree onAddTree = (CommonTree) actionTree.getFirstChildWithType(72);
			if(onAddTree != null) {
				CommonTree onLoadTree = (CommonTree) onAddTree.getFirstChildWithType(66);
				if(onLoadTree !=null) 
				{
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);	// onload workflow tree
					if(onLoadWFTree != null) {
						validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
					}
				}
				// In a stateless form, buttons are numbered in tree order, so three buttons get 1,
				// 2, 3. Otherwise a button of type 62 gets 1 and any other gets 2. Add and edit
				// keep separate counters.
				int seqNum = 1;
				for (int buttonInd = 0; buttonInd < onAddTree.getChildCount(); buttonInd++) {
					CommonTree buttonTree = (CommonTree) onAddTree.getChild(buttonInd);
					if(buttonTree.getType() == 114) {
						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						if(frmSymbolTable.isStatelessForm()) {
							buttonCompBean.setSequenceNumber(seqNum);
							seqNum++;
						}else if(buttonCompBean.getButtonType() == 62){
							buttonCompBean.setSequenceNumber(1);							
						}else{
							buttonCompBean.setSequenceNumber(2);
						}
						buttonCompBean.setActionType(ButtonEnums.ActionType.ADD.getId());
						frmSymbolTable.addFormComponentBean(buttonCompBean);
						
						// From here buttonTree is the button's first child. The action subtree and
						// the pre-submit attribute are looked up under that child, not under the
						// button node.
						buttonTree = (CommonTree) buttonTree.getChild(0);
						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(58);
						if(buttonActTree != null) {
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(67);
							if(onValidateTree !=null){
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if(workflowTree != null) {
									validateWorkflow(workflowTree, 1, (NView) frmSymbolTable);
								}
							}
							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(68);
							if(onSuccessTree !=null) {
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if(workflowTree != null) {
									validateWorkflow(workflowTree, 2, (NView) frmSymbolTable);
								}
							}
							CommonTree onClickTree = (CommonTree) buttonActTree.getFirstChildWithType(69);
							if(onClickTree != null){
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								if(workflowTree != null) {
									// The child node is used as a ButtonTree here to read the link
									// name that the on-click workflow's details are stored under.
									ButtonTree butTreeObj = (ButtonTree) buttonTree;
									DelugeFormComponentBean formCompBean = ((DelugeFormBean)frmSymbolTable).getNViewCompDetail(butTreeObj.getLinkName());
									WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
									formCompBean.addActionDetails(51, wfSymTable);
								}
							}

						}
						CommonTree preCommitTree = (CommonTree) buttonTree.getFirstChildWithType(545);
						if(preCommitTree != null){
							String attrValue = preCommitTree.getChild(0).getText().trim();
							attrValue = ValidateTree.removeQuotesAndEscapeChars(attrValue);
							// Keeps text up to and including the last '>', dropping anything after
							// the final tag. For example '<a>x</a>;' becomes '<a>x</a>'. With no
							// '>' at all the index is -1 + 1 = 0 and the value becomes empty.
							attrValue = attrValue.substring(0, attrValue.lastIndexOf(">")+1);
							frmSymbolTable.setPreSubmit(attrValue);
					
							HashMap hm = new HashMap();
							hm = AppScriptUtil.convertXmlToMap(frmSymbolTable.getPreSubmit(),hm);
							String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);

							// An empty Deluge text means no workflow is parsed and no pre-submit
							// node is added to the form tree.
							if(!inputStr.isEmpty()) 
							{
								// symTable must be set before this point, since its owner ZUID
								// selects the tree walker.
								TreeWalker treeWalk = TreeWalker.getInstance(this.symTable.getOwnerZUID());
								
								CommonTree preCommitWorkflow = treeWalk.parseWorkflowString(inputStr);
								validateWorkflow(preCommitWorkflow , 22 , (NView) frmSymbolTable);

								// attach the parsed pre-submit workflow to the form tree
								preCommitTree = new CommonTree(new CommonToken(545, "PRESUBMIT"));
								preCommitTree.addChild(preCommitWorkflow);
								frmTree.addChild(preCommitTree);
							}
						}
					}
				}
			}
			CommonTree onEditTree = (CommonTree) actionTree.getFirstChildWithType(73);
			if(onEditTree != null) {
				
				CommonTree onLoadTree = (CommonTree) onEditTree.getFirstChildWithType(66);
				if(onLoadTree !=null) {
					CommonTree onLoadWFTree = (CommonTree) onLoadTree.getFirstChildWithType(4);	// onload workflow tree
					if(onLoadWFTree != null) {
						validateWorkflow(onLoadWFTree, 14, (NView) frmSymbolTable);
					}
				}
				int seqNum = 1;
				for (int buttonInd = 0; buttonInd < onEditTree.getChildCount(); buttonInd++) {
					CommonTree buttonTree = (CommonTree) onEditTree.getChild(buttonInd);
					if(buttonTree.getType() == 114) {
						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						if(frmSymbolTable.isStatelessForm()) {
							buttonCompBean.setSequenceNumber(seqNum);
							seqNum++;
						}else if(buttonCompBean.getButtonType() == 62){
							buttonCompBean.setSequenceNumber(1);							
						}else{
							buttonCompBean.setSequenceNumber(2);
						}
						buttonCompBean.setActionType(ButtonEnums.ActionType.EDIT.getId());
						frmSymbolTable.addFormComponentBean(buttonCompBean);
						
						buttonTree = (CommonTree) buttonTree.getChild(0);
						CommonTree buttonActTree = (CommonTree) buttonTree.getFirstChildWithType(58);
						if(buttonActTree != null) {
							CommonTree onValidateTree = (CommonTree) buttonActTree.getFirstChildWithType(67);
							if(onValidateTree !=null) {
								CommonTree workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
								if(workflowTree != null) {
									validateWorkflow(workflowTree, 12, (NView) frmSymbolTable);
								}
							}
							CommonTree onSuccessTree = (CommonTree) buttonActTree.getFirstChildWithType(68);
							if(onSuccessTree !=null) {
								CommonTree workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
								if(workflowTree != null) {
									validateWorkflow(workflowTree, 13, (NView) frmSymbolTable);
								}
							}
						}
					}
				}
			}
			CommonTree onDeleteTree = (CommonTree) actionTree.getFirstChildWithType(74);
			if(onDeleteTree != null) {
				CommonTree workflowTree = null;
				CommonTree onValidateTree = (CommonTree) onDeleteTree.getFirstChildWithType(67);
				if(onValidateTree !=null) {
					workflowTree = (CommonTree) onValidateTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 15, (NView) frmSymbolTable);
				}
				CommonTree onSuccessTree = (CommonTree) onDeleteTree.getFirstChildWithType(68);
				if(onSuccessTree !=null) {
					workflowTree = (CommonTree) onSuccessTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 16, (NView) frmSymbolTable);
				}
			}
			// In a stateless form, every action child except the type 66 one is treated as a
			// button. A type 73 child is first unwrapped to its first type 114 child. These
			// buttons are numbered again from 1 in action order.
			if(frmSymbolTable.isStatelessForm()) {
				int buttonSeq = 1;
				for(int actInd=0; actInd < actionTree.getChildCount(); actInd++) {
					CommonTree actIndTree = (CommonTree)actionTree.getChild(actInd);
					ButtonTree buttonTree = null;
					CommonTree customActionTree = null;
					if(actIndTree.getType() != 66) {
						if(actIndTree.getType() == 73) {
							actIndTree = (CommonTree)actIndTree.getFirstChildWithType(114);
						}
						buttonTree = ValidateTree.convertButtonTreeIntoObject(actIndTree);
						actIndTree = (CommonTree)actIndTree.getChild(0);
						ButtonComponentBean buttonCompBean = buttonTree.getButtomCompBean();
						buttonCompBean.setSequenceNumber(buttonSeq);
						frmSymbolTable.addFormComponentBean(buttonCompBean);
						buttonSeq++;
						customActionTree = (CommonTree)actIndTree.getFirstChildWithType(58);
						if(customActionTree != null) {
							CommonTree onClickTree = (CommonTree) customActionTree.getFirstChildWithType(69);
							if(onClickTree != null){
								CommonTree workflowTree = (CommonTree) onClickTree.getFirstChildWithType(4);
								WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView) frmSymbolTable);
								buttonCompBean.addActionDetails(51, wfSymTable);
								// The custom action subtree is attached to the button object only
								// when it has an on-click branch.
								buttonTree.addChild(customActionTree);
							}
						}
					}
					else if(actIndTree.getType() == 66) {
						CommonTree onLoadWFTree = (CommonTree) actIndTree.getFirstChildWithType(4);
						if(onLoadWFTree != null) {
							validateWorkflow(onLoadWFTree, 3, (NView) frmSymbolTable);
						}
					}
				}
			}
		}
		CommonTree preCommitTree = (CommonTree) frmTree.getFirstChildWithType(545);
		if(preCommitTree != null){
			validateWorkflow(preCommitTree , 22, (NView) frmSymbolTable);
		}
		
		
		
		// Every form child except the action node is a field node whose text is the field link
		// name.
		for (int frmActInd = 0; frmActInd < frmTree.getChildCount(); frmActInd++) {
			CommonTree fieldActTree = (CommonTree) frmTree.getChild(frmActInd);
			if(fieldActTree.getType() == 58){
				continue;
			}
			String fieldLinkName = fieldActTree.getText();
			CommonTree fieldActions = (CommonTree) fieldActTree.getFirstChildWithType(58);
			if(fieldActions != null) {
				DelugeFormComponentBean fieldObj = (DelugeFormComponentBean)((NView) frmSymbolTable).getNViewCompDetail(fieldLinkName);
				
				CommonTree onUserInputTree = (CommonTree) fieldActions.getFirstChildWithType(70);
				// A subform's on-user-input holds one entry per child field, each with its own
				// workflow. These are recorded under the child's name. Other fields have a single
				// workflow, recorded with action 11.
				if(onUserInputTree != null && fieldObj.isSubForm()) {
					for (int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++) {
						CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
						String subFormChilCompName = compTree.getText();
						CommonTree childWorkflowTree = (CommonTree) compTree.getFirstChildWithType(58);
						if(childWorkflowTree != null) {
							CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree.getFirstChildWithType(70);
							WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow((CommonTree)subFormonUserInputTree.getFirstChildWithType(4), 21, (NView) frmSymbolTable, fieldLinkName);
							fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);
						}
					}
				}				
				else if(onUserInputTree != null){
					CommonTree workflowTree = (CommonTree) onUserInputTree.getFirstChildWithType(4);
					if(workflowTree != null) {
						WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 11, (NView) frmSymbolTable);
						fieldObj.addActionDetails(11, wfSymTable);
					}
				}
				CommonTree onUpdateTree = (CommonTree) fieldActions.getFirstChildWithType(71);
				if(onUpdateTree != null) {
					CommonTree workflowTree = (CommonTree) onUpdateTree.getFirstChildWithType(4);
					if(workflowTree != null) {
						WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 10, (NView) frmSymbolTable);
						fieldObj.addActionDetails(10, wfSymTable);
					}
				}
				// Add-row and delete-row workflows are validated in the context of the subform
				// field named by fieldLinkName.
				CommonTree onAddRow = (CommonTree) fieldActions.getFirstChildWithType(75);
				if(onAddRow != null) {
					CommonTree workflowTree = (CommonTree) onAddRow.getFirstChildWithType(4);
					if(workflowTree != null) {
						WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView) frmSymbolTable, fieldLinkName);
						fieldObj.addActionDetails(23, wfSymTable);
					}
				}
				CommonTree onDeleteRow = (CommonTree) fieldActions.getFirstChildWithType(76);
				if(onDeleteRow != null) {
					CommonTree workflowTree = (CommonTree) onDeleteRow.getFirstChildWithType(4);
					if(workflowTree != null) {
						WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView) frmSymbolTable, fieldLinkName);
						fieldObj.addActionDetails(24, wfSymTable);
					}
				}
			}
		}
	}
}
