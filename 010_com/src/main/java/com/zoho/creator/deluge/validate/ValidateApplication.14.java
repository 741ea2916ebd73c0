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
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.common.enums.ButtonEnums;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication{
	
	/**
	 * Read only for the owner id when pre-submit text is parsed again; it must be set before
	 * validateFormAction meets such text.
	 */
	SymbolTable symTable;
	
	private FormBean reuseExistingHiddenIntegrationForm(DelugeAppBean symbolTable, FormBean integFormBean,FormBean formBean,FormTree integFormTree, ZCDataSource dsObj) throws Exception {
		ValidateTree validateTree = new ValidateTree(symbolTable, symbolTable.isUpdate(), !symbolTable.isOldpopulation(), symbolTable.isAdvanceFormTemplate());
		validateTree.validateForm(integFormTree.getFormTree(), integFormBean.getFormLinkName(), false, false,true);
		// Re-read after validation so that the bean renamed and re-added below is the one
		// validateForm left in the symbol table, not the one passed in.
		integFormBean = symbolTable.getFormBean(integFormBean.getFormLinkName());
		// Drop the entry under the integration form's own link name now. Once the bean is renamed
		// below, it is re-added under the visible form's name, and the old entry could no longer
		// be reached by the new name.
		symbolTable.getFormsList().remove(integFormBean.getFormLinkName());
		setTriggerToUpdateIntegFormField(formBean, integFormBean, dsObj);
		integFormBean.setPageName(formBean.getPageName());
		integFormBean.setDataSourceLinkName(formBean.getDataSourceLinkName());
		integFormBean.setFormDisplayName(formBean.getFormDisplayName());
		integFormBean.setFormLinkName(formBean.getFormLinkName());
		symbolTable.addForm(integFormBean);
		integFormTree.setClientObject(integFormBean);
		((DelugeFormBean) integFormBean).setLineNo(integFormTree.getLine());
		// Replace the stale form bean in every device section that refers to it
		for(int deviceType : DataModelConstants.DEVICELIST) {			
			// Reset for each device type. At most one entry per device is replaced, since the
			// breaks stop at the first match and skip the remaining sections and spaces. Sections
			// of type 3 are never searched.
			boolean formBeanMapped = false;
			if(symbolTable.getAppDeviceBean(deviceType) != null) {
				Map<String,AppDeviceSpaceBean> appDeviceSpaceMap = symbolTable.getAppDeviceBean(deviceType).appDeviceSpaceMap;
				for(AppDeviceSpaceBean appDeviceSpaceBean : appDeviceSpaceMap.values()) {
					Map <String,AppDeviceSectionBean> appDeviceSectionMap = appDeviceSpaceBean.appDeviceSectionMap;
					for(AppDeviceSectionBean appDeviceSectionBean : appDeviceSectionMap.values()) {
						if(appDeviceSectionBean.getAppDeviceSectionType() != 3) {
							List<Object> compList = appDeviceSectionBean.compList;
							for(int i=0;i<compList.size();i++) {
								Object devComp = compList.get(i);
								if(devComp instanceof FormBean) {
									FormBean form = (FormBean)devComp;
									// After the rename above, this matches entries that carry the
									// visible form's link name, so those device entries are
									// switched to point at the integration bean.
									if(form.getFormLinkName().equals(integFormBean.getFormLinkName())) {
										form = integFormBean;
										// Remove then add at the same index, so the replacement
										// keeps the component's position in the list.
										compList.remove(i);
										compList.add(i, form);
										formBeanMapped = true;
										break;
									}
								}
							}
						}
						if(formBeanMapped) {
							break;
						}
					}
					if(formBeanMapped) {
						break;
					}
				}
			}
		}
		return integFormBean;
	}

	/**
	 * Links the visible form's defined fields to integration fields that share the same
	 * data-source field, then moves their trees onto the integration components. Each such visible
	 * field must have a matching integration field, because the looked-up component is used
	 * without a null check.
	 */
	private void setTriggerToUpdateIntegFormField(FormBean formBean, FormBean integFormBean, ZCDataSource dsObj)
			throws Exception {
		Map<String,String> dataSourceFieldNameVsFieldLinkName = new HashMap<>();
		integFormBean.getFormComponents().entrySet().stream().filter(entrySet -> ((FormComponentBean) entrySet.getValue()).getModuleFieldId()!= null)
			.forEach(entry -> {
				DelugeFormComponentBean fcBean = (DelugeFormComponentBean) entry.getValue();
				fcBean.setDataSourceFieldLinkName(dsObj.getField(fcBean.getModuleFieldId()).getLinkName());
				// Keyed by data-source field link name, with the label name as the value used for
				// the lookup below. If two integration fields share one data-source field, the
				// later one overwrites the earlier.
				dataSourceFieldNameVsFieldLinkName.put(fcBean.getDataSourceFieldLinkName(), fcBean.getLabelName());
		});
		formBean.getFormComponents().entrySet().stream().filter(entrySet -> ((DelugeFormComponentBean) entrySet.getValue()).isFieldAvailableInDefinition() && ((FormComponentBean) entrySet.getValue()).getDataSourceFieldLinkName() != null)
			.forEach(entry -> {
				DelugeFormComponentBean fcBean = (DelugeFormComponentBean) entry.getValue();
				String fieldLinkName = dataSourceFieldNameVsFieldLinkName.get(fcBean.getDataSourceFieldLinkName());
				DelugeFormComponentBean  formComponentBean = (DelugeFormComponentBean)integFormBean.getFormComponentBean(fieldLinkName);
				formComponentBean.setFieldAvailableInDefinition(true);
				formComponentBean.setFormCompTree(fcBean.getFormCompTree());
				formComponentBean.setLineNo(fcBean.getFormCompTree().getLine());
				formComponentBean.setComponentType(-1);
				formComponentBean.setShowto(1);
				formComponentBean.setIsUpdate(true);
		});
	}

	// Tree node types and workflow types below are the parser's numeric ids
	public void validateFormAction(FormTree frmTree) throws Exception {
		FormBean frmSymbolTable = (FormBean)frmTree.getClientObject();
		
		CommonTree actionTree = (CommonTree)frmTree.getFirstChildWithType(58);
	
		if (actionTree != null) {
			CommonTree onAddTree = (CommonTree)actionTree.getFirstChildWithType(72);
			if(onAddTree != null)
			{
				CommonTree onLoadTree = (CommonTree) onAddTree.getFirstChildWithType(66);
				if(onLoadTree != null)
				{
					CommonTree onLoadWFTree = (CommonTree)onLoadTree.getFirstChildWithType(4);
					if(onLoadWFTree != null)
					{
						validateWorkflow(onLoadWFTree, 3, (NView)frmSymbolTable);
					}
				}
				// Stateless forms number their type-113 buttons in child order, so three buttons
				// get 1, 2, 3. Other forms give 1 to button type 62 and 2 to every other type, so
				// several buttons can share 2.
				int seqNum = 1;
				for(int buttonInd=0; buttonInd < onAddTree.getChildCount();buttonInd++)
				{
					CommonTree buttonTree = (CommonTree) onAddTree.getChild(buttonInd);
					
					if(buttonTree.getType() == 113)
					{
						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						if(frmSymbolTable.isStatelessForm()) {
							buttonCompBean.setSequenceNumber(seqNum);
							seqNum++;
						}
						else{
						if(buttonCompBean.getButtonType().intValue() == 62){
							buttonCompBean.setSequenceNumber(1);
						}
						else{
							buttonCompBean.setSequenceNumber(2);
						}
						}
						buttonCompBean.setActionType(ButtonEnums.ActionType.ADD.getId());
						frmSymbolTable.addFormComponentBean(buttonCompBean);
						// From here on buttonTree is the button's first child. The 58 and 543
						// lookups and the ButtonTree cast below all apply to that child, so it
						// must be a ButtonTree whenever an on-click workflow exists.
						buttonTree = (CommonTree)buttonTree.getChild(0) ;
						
						CommonTree buttonActTree = (CommonTree)buttonTree.getFirstChildWithType(58);
						if(buttonActTree != null)
						{
							CommonTree onValidateTree = (CommonTree)buttonActTree.getFirstChildWithType(67);
							if(onValidateTree != null)
							{
								CommonTree workflowTree  = (CommonTree)onValidateTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 1, (NView)frmSymbolTable);
								}
							}
							
							CommonTree onSuccessTree = (CommonTree)buttonActTree.getFirstChildWithType(68);
							if(onSuccessTree != null)
							{
								CommonTree workflowTree = (CommonTree)onSuccessTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 2, (NView)frmSymbolTable);
								}
							}
							
							
							CommonTree onClickTree = (CommonTree)buttonActTree.getFirstChildWithType(69);
							if(onClickTree != null)
							{
								CommonTree workflowTree = (CommonTree)onClickTree.getFirstChildWithType(4);
								
								if(workflowTree != null)
								{
									ButtonTree butTreeObj = (ButtonTree)buttonTree;
									DelugeFormComponentBean formCompBean = ((DelugeFormBean)frmSymbolTable).getNViewCompDetail(butTreeObj.getLinkName());
									
									WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView)frmSymbolTable);
									formCompBean.addActionDetails(51,wfSymTable);
								}
							}
						}
						
						CommonTree preCommitTree = (CommonTree)buttonTree.getFirstChildWithType(543);
						if(preCommitTree != null)
						{
							String attrValue = preCommitTree.getChild(0).getText().trim();
							attrValue = ValidateTree.removeQuotesAndEscapeChars(attrValue);
							// Keeps text only up to the last '>', dropping anything after the
							// final closing tag. For example, "<a>x</a>;" becomes "<a>x</a>". With
							// no '>' at all, lastIndexOf gives -1 and the result is empty.
							attrValue = attrValue.substring(0, attrValue.lastIndexOf(">")+1);
							
							frmSymbolTable.setPreSubmit(attrValue);
							HashMap hm = new HashMap();
							hm = AppScriptUtil.convertXmlToMap(frmSymbolTable.getPreSubmit(), hm);
							String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
							// The text is parsed and validated only when the map yields some text.
							// The result is wrapped in a new 543 node and appended to the form
							// tree, where the form-level 543 lookup below can find it.
							if(!inputStr.isEmpty()) {
								TreeWalker treeWalk = TreeWalker.getInstance(symTable.getOwnerZUID());
								CommonTree preCommitWorkflow = (CommonTree)treeWalk.parseWorkflowString(inputStr);
								validateWorkflow(preCommitWorkflow, 22, (NView)frmSymbolTable);
								preCommitTree = new CommonTree(new CommonToken(543, "PRESUBMIT"));
								preCommitTree.addChild(preCommitWorkflow);
								frmTree.addChild(preCommitTree);
							}
						}
					}
				}
			}
			
			CommonTree onEditTree = (CommonTree)actionTree.getFirstChildWithType(73);
			
			if(onEditTree != null)
			{
				CommonTree onLoadTree = (CommonTree) onEditTree.getFirstChildWithType(66);
				if(onLoadTree != null)
				{
					CommonTree onLoadWFTree = (CommonTree)onLoadTree.getFirstChildWithType(4);
					if(onLoadWFTree != null)
					{
						validateWorkflow(onLoadWFTree, 14, (NView)frmSymbolTable);
					}
				}
				// Same numbering rule as the add block, with its own counter starting again at 1.
				int seqNum = 1;
				for(int buttonInd=0; buttonInd < onEditTree.getChildCount();buttonInd++)
				{
					CommonTree buttonTree = (CommonTree) onEditTree.getChild(buttonInd);
					if(buttonTree.getType() == 113)
					{
						ButtonTree buttonObj = ValidateTree.convertButtonTreeIntoObject(buttonTree);
						ButtonComponentBean buttonCompBean = buttonObj.getButtomCompBean();
						if(frmSymbolTable.isStatelessForm()) {
							buttonCompBean.setSequenceNumber(seqNum);
							seqNum++;
						}
						else{
						if(buttonCompBean.getButtonType().intValue() == 62){
							buttonCompBean.setSequenceNumber(1);
						}
						else{
							buttonCompBean.setSequenceNumber(2);
						}
						}
						buttonCompBean.setActionType(ButtonEnums.ActionType.EDIT.getId());
						frmSymbolTable.addFormComponentBean(buttonCompBean);
						buttonTree = (CommonTree)buttonTree.getChild(0) ;
						
						CommonTree buttonActTree = (CommonTree)buttonTree.getFirstChildWithType(58);
						if(buttonActTree != null)
						{
							CommonTree onValidateTree = (CommonTree)buttonActTree.getFirstChildWithType(67);
							if(onValidateTree != null)
							{
								CommonTree workflowTree  = (CommonTree)onValidateTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 12, (NView)frmSymbolTable);
								}
							}
							
							CommonTree onSuccessTree = (CommonTree)buttonActTree.getFirstChildWithType(68);
							if(onSuccessTree != null)
							{
								CommonTree workflowTree = (CommonTree)onSuccessTree.getFirstChildWithType(4);
								if(workflowTree != null)
								{
									validateWorkflow(workflowTree, 13, (NView)frmSymbolTable);
								}
							}
						}
					}
				}
			}
			
			//Validate Delete Tree
			CommonTree onDeleteTree = (CommonTree)actionTree.getFirstChildWithType(74);
			
			if(onDeleteTree != null)
			{
				CommonTree workflowTree = null;
				CommonTree onValidateTree = (CommonTree)onDeleteTree.getFirstChildWithType(67);
				if(onValidateTree != null)
				{
					workflowTree = (CommonTree)onValidateTree.getFirstChildWithType(4);
					
					validateWorkflow(workflowTree, 15, (NView)frmSymbolTable);
				}
				
				CommonTree onSuccessTree = (CommonTree)onDeleteTree.getFirstChildWithType(68);
				if(onSuccessTree != null)
				{
					workflowTree = (CommonTree)onSuccessTree.getFirstChildWithType(4);
					validateWorkflow(workflowTree, 16, (NView)frmSymbolTable);
				}
			}
			
			//Validate Custom tree
			if(frmSymbolTable.isStatelessForm()) {
				int buttonSeq = 1;
				for(int actInd = 0; actInd < actionTree.getChildCount();actInd++)
				{
					CommonTree actIndTree = (CommonTree) actionTree.getChild(actInd);
					ButtonTree buttonTree = null;
					CommonTree customActionTree = null;
					if(actIndTree.getType() != 66)
					{
						if(actIndTree.getType() == 73) {
							actIndTree = (CommonTree) actIndTree.getFirstChildWithType(113);
						}
						buttonTree = ValidateTree.convertButtonTreeIntoObject(actIndTree);
						// Move to the button's first child before the 58 lookup, as the add and
						// edit blocks do.
						actIndTree = (CommonTree)actIndTree.getChild(0) ;
						ButtonComponentBean buttonCompBean = buttonTree.getButtomCompBean();
						buttonCompBean.setSequenceNumber(buttonSeq);
						frmSymbolTable.addFormComponentBean(buttonCompBean);
						buttonSeq++;
						
						customActionTree = (CommonTree)actIndTree.getFirstChildWithType(58);
						if(customActionTree != null)
						{
							CommonTree onClickTree = (CommonTree)customActionTree.getFirstChildWithType(69);
							if(onClickTree != null)
							{
								CommonTree workflowTree = (CommonTree)onClickTree.getFirstChildWithType(4);
								WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 51, (NView)frmSymbolTable);
								buttonCompBean.addActionDetails(51,wfSymTable);
								// The action subtree is attached to the button object only after
								// its on-click workflow has been validated.
								buttonTree.addChild(customActionTree);
							}
						}
					}
					else if(actIndTree.getType() == 66) {
						CommonTree onLoadWFTree = (CommonTree)actIndTree.getFirstChildWithType(4);
						if(onLoadWFTree != null)
						{
							validateWorkflow(onLoadWFTree, 3, (NView)frmSymbolTable);
						}
					}
				}
			}
		}
		
		// Checked whether or not an action tree exists, so a form-level pre-submit is validated on
		// its own as well.
		CommonTree preCommitTree = (CommonTree)frmTree.getFirstChildWithType(543);
		if(preCommitTree != null)
		{
			validateWorkflow(preCommitTree, 22, (NView)frmSymbolTable);
		}
		
		// Every child except the 58 node is taken as a field node whose text is the field's link
		// name.
		for(int frmActInd=0;frmActInd < frmTree.getChildCount();frmActInd++)
		{
			CommonTree fieldActTree = (CommonTree) frmTree.getChild(frmActInd);
			if(fieldActTree.getType() == 58)
			{
				continue;
			}
			
			String fieldLinkName = fieldActTree.getText();
			
			CommonTree fieldActions = (CommonTree)fieldActTree.getFirstChildWithType(58);
			
			//Get the actions fired on particular field
			if(fieldActions != null)
			{
				DelugeFormComponentBean fieldObj = (DelugeFormComponentBean)((NView)frmSymbolTable).getNViewCompDetail(fieldLinkName);
				CommonTree onUserInputTree = (CommonTree)fieldActions.getFirstChildWithType(70);
				// For a subform, each child component carries its own workflow. It is validated in
				// the subform context and stored under that child component's name. Other fields
				// keep a single workflow on the field itself.
				if(onUserInputTree != null && fieldObj.isSubForm())
				{
					for(int compInd=0;compInd < onUserInputTree.getChildCount();compInd++)
					{
						CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
						String subFormChilCompName = compTree.getText();
						
						CommonTree childWorkflowTree = (CommonTree)compTree.getFirstChildWithType(58);
						if(childWorkflowTree != null)
						{
							CommonTree subFormonUserInputTree = (CommonTree)childWorkflowTree.getFirstChildWithType(70);
							// A child with a 58 node must also hold a 70 node, since its result is
							// used directly.
							WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow((CommonTree)subFormonUserInputTree.getFirstChildWithType(4), 21, (NView)frmSymbolTable,fieldLinkName);
							fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);
						}
					}
				}
				else if(onUserInputTree != null)
				{
					CommonTree workflowTree = (CommonTree)onUserInputTree.getFirstChildWithType(4);

					if(workflowTree != null )
					{
						WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 11, (NView)frmSymbolTable);
						fieldObj.addActionDetails(11,wfSymTable);
					}
				}
				
				CommonTree onUpdateTree = (CommonTree)fieldActions.getFirstChildWithType(71);
				if(onUpdateTree != null)
				{
					CommonTree workflowTree = (CommonTree)onUpdateTree.getFirstChildWithType(4);
					
					if(workflowTree != null)
					{
						WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 10, (NView)frmSymbolTable);
						fieldObj.addActionDetails(10,wfSymTable);
					}
				}
				
				// Row add and delete workflows are validated in the subform context of this field.
				CommonTree onAddRow = (CommonTree)fieldActions.getFirstChildWithType(75);
				if(onAddRow != null)
				{
					CommonTree workflowTree = (CommonTree)onAddRow.getFirstChildWithType(4);
					
					if(workflowTree != null)
					{
						WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView)frmSymbolTable,fieldLinkName);
						fieldObj.addActionDetails(23,wfSymTable);
					}
				}
				
				CommonTree onDeleteRow = (CommonTree)fieldActions.getFirstChildWithType(76);
				if(onDeleteRow != null)
				{
					CommonTree workflowTree = (CommonTree)onDeleteRow.getFirstChildWithType(4);
					
					if(workflowTree != null)
					{
						WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView)frmSymbolTable,fieldLinkName);
						fieldObj.addActionDetails(24,wfSymTable);
					}
				}
			}
		}
	}

	/**
	 * Applies the same per-field handling as the field loop in validateFormAction to one field's
	 * action node passed in directly. A null node does nothing. fieldObj must be non-null whenever
	 * a 70 child exists.
	 */
	public void validateFormComponentsAction(CommonTree fieldActTree, FormBean frmSymbolTable, DelugeFormComponentBean fieldObj, String fieldLinkName) throws Exception {

			if(fieldActTree != null)
			{
				CommonTree onUserInputTree = (CommonTree)fieldActTree.getFirstChildWithType(70);
				if(onUserInputTree != null && fieldObj.isSubForm())
				{
					for(int compInd=0;compInd < onUserInputTree.getChildCount();compInd++)
					{
						CommonTree compTree = (CommonTree) onUserInputTree.getChild(compInd);
						String subFormChilCompName = compTree.getText();
						
						CommonTree childWorkflowTree = (CommonTree)compTree.getFirstChildWithType(58);
						if(childWorkflowTree != null)
						{
							CommonTree subFormonUserInputTree = (CommonTree)childWorkflowTree.getFirstChildWithType(70);
							WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow((CommonTree)subFormonUserInputTree.getFirstChildWithType(4), 21, (NView)frmSymbolTable,fieldLinkName);
							fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21, wfSymTable);
						}
					}
				}
				else if(onUserInputTree != null)
				{
					CommonTree workflowTree = (CommonTree)onUserInputTree.getFirstChildWithType(4);
	
					if(workflowTree != null )
					{
						WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 11, (NView)frmSymbolTable);
						fieldObj.addActionDetails(11,wfSymTable);
					}
				}
				
				CommonTree onUpdateTree = (CommonTree)fieldActTree.getFirstChildWithType(71);
				if(onUpdateTree != null)
				{
					CommonTree workflowTree = (CommonTree)onUpdateTree.getFirstChildWithType(4);
					
					if(workflowTree != null)
					{
						WorkFlowSymbolTable wfSymTable = validateWorkflow(workflowTree, 10, (NView)frmSymbolTable);
						fieldObj.addActionDetails(10,wfSymTable);
					}
				}
				
				CommonTree onAddRow = (CommonTree)fieldActTree.getFirstChildWithType(75);
				if(onAddRow != null)
				{
					CommonTree workflowTree = (CommonTree)onAddRow.getFirstChildWithType(4);
					
					if(workflowTree != null)
					{
						WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 23, (NView)frmSymbolTable,fieldLinkName);
						fieldObj.addActionDetails(23,wfSymTable);
					}
				}
				
				CommonTree onDeleteRow = (CommonTree)fieldActTree.getFirstChildWithType(76);
				if(onDeleteRow != null)
				{
					CommonTree workflowTree = (CommonTree)onDeleteRow.getFirstChildWithType(4);
					
					if(workflowTree != null)
					{
						WorkFlowSymbolTable wfSymTable = validateSubFormWorkflow(workflowTree, 24, (NView)frmSymbolTable,fieldLinkName);
						fieldObj.addActionDetails(24,wfSymTable);
					}
				}
			}
	}
}
