/*
 * Works out which parts of a form changed between a stored parse tree and a newly parsed
 * definition. It records each change through AppUpdateManager.updateModifiedTime as ADDED,
 * MODIFIED or DELETED. updateFormPatchesFromDefinition drives the work: it first compares form
 * components one by one, then rebuilds the old form's workflow lists with fillWorkflowInfo and
 * iterateFormAction and diffs them against the new bean's lists. Workflow entries are strings of
 * the form "ownerId-workflowType", where the owner is either the form or a field component. Old
 * and new subtrees are compared by their ANTLR toStringTree text, which getFormActionTree,
 * getFormCompActionTree and removeActions extract, with getActionType choosing which child node to
 * read.
 */
package com.zoho.creator.packages.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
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
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class PackageDefinitionParser {
	
	
	/**
	 * The new form bean comes from the symbol table under the workflow bean's form link name, and
	 * the old one from the old tree's client object. Field changes are reported first, then form
	 * workflows, then field workflows. The workflow part sets the old bean's form ID and adds
	 * entries to its action lists through fillWorkflowInfo.
	 */
	public static void updateFormPatchesFromDefinition(SymbolTable symTable,WorkflowBean wfBean,FormTree oldFormTree,FormTree formTree) throws Exception {
		DelugeFormBean oldDelugeFormBean = (DelugeFormBean)oldFormTree.getClientObject();
		DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
		HashMap<String,FormComponentBean> formComponentHash = delugeFormBean.getFormComponents();
		HashMap<String,FormComponentBean> oldformComponentHash = oldDelugeFormBean.getFormComponents();
		// Only link names in the new bean's modified-components map are examined, so components
		// outside that map never reach the field comparison below.
		HashMap<String,FormComponentBean> modifiedFormComps = delugeFormBean.getModifiedFormComps();

		// A changed success message counts as a change to the form itself, so the form is recorded
		// as MODIFIED under its form ID.
		if(oldDelugeFormBean != null && delugeFormBean != null && !oldDelugeFormBean.getSuccessMsg().equals(delugeFormBean.getSuccessMsg())) 
		{		
			PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.FORM;
			Long componentId = delugeFormBean.getFormID();
			PackageComponentStatus packagecompStatus =PackageComponentStatus.MODIFIED;
			AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType, componentId, packagecompStatus.getStringValue());
		}	
		
		for(String linkname : modifiedFormComps.keySet()) {
			DelugeFormComponentBean formCompBean =(DelugeFormComponentBean)formComponentHash.get(linkname);		
			DelugeFormComponentBean oldformCompBean =(DelugeFormComponentBean)oldformComponentHash.get(linkname);
								
			// Default fields, and components whose sequence number is -11, -12 or -13, produce no
			// field record.
			if(PopulationUtil.isDefaultField(linkname)) {
				continue;
			}
			else if(formCompBean.getSequenceNumber() == -11 || formCompBean.getSequenceNumber() == -12 || formCompBean.getSequenceNumber() == -13) {			
				continue;
			}
			CommonTree formCompBeanTree=formCompBean.getFormCompTree();
			// An existing component whose whole tree prints the same text as before is unchanged
			// and is skipped.
			if(oldformCompBean!= null )
			{	
				CommonTree oldformCompBeanTree = oldformCompBean.getFormCompTree();
				if(oldformCompBean != null &&  formCompBeanTree != null && oldformCompBeanTree != null) {				
					if (formCompBeanTree.toStringTree().equals(oldformCompBeanTree.toStringTree())) {		
						continue;
					}
				}
			}
								
			// This second comparison cuts the actions node (type 57) out of both trees' text, so a
			// component whose only difference lies in its workflows is skipped here. Those
			// workflow changes are reported by the action loops further down. A new component,
			// with no old bean, passes both checks.
			String formCompTreewithoutActions = removeActions(formCompBean.getFormCompTree());
			
			if(oldformCompBean!= null )
			{
				String oldformCompTreewithoutActions = removeActions(oldformCompBean.getFormCompTree());
				if (formCompTreewithoutActions != null && oldformCompTreewithoutActions != null && formCompTreewithoutActions.equals(oldformCompTreewithoutActions) ){
					continue;
				}
			}
								
			// The bean is taken from the modified-components map, not from formComponentHash as
			// above, and its type and status are chosen from it. A status still null after the
			// branches means the app's registered components decide it below.
			FormComponentBean formcompBean = modifiedFormComps.get(linkname);					
			PackageConstants.PackageComponentType packageComponentType = null;
			Long componentId = null;
			PackageComponentStatus packagecompStatus = null;
			
		   // A bean with a Zia type is reported as FORMZIAFIELD before its class is even looked
		   // at.
		   if(formcompBean.getZiaType() != null){
		    	componentId = formcompBean.getFormComponentId();
		    	packageComponentType = PackageConstants.PackageComponentType.FORMZIAFIELD;
		    }
		   else if(formcompBean instanceof ButtonComponentBean) {
			    //Button in stateless form
			   if(formcompBean.getFormBean().isStatelessForm()) {
				   Criteria criteria = new Criteria(new Column("Form_Button","FORM_ID"),wfBean.getFormID(),0);
					criteria = criteria.and(new Criteria(new Column("Form_Button","LABEL_NAME"),linkname,0));
					Row buttonRow = AppCreatorUtil.getPersistence().get("Form_Button", criteria).getRow("Form_Button");			
					packageComponentType = PackageConstants.PackageComponentType.FORMBUTTON;
					componentId = (Long)buttonRow.get("BUTTON_ID");				   
			   }
			   else {
					packageComponentType = PackageConstants.PackageComponentType.FORM;
					componentId = formcompBean.getFormBean().getFormID();
					packagecompStatus = PackageConstants.PackageComponentStatus.MODIFIED;			   
			   }
			}
			else if(formcompBean instanceof AutoNumberComponentBean || formcompBean instanceof DateComponentBean || formcompBean instanceof DateTimeComponentBean || formcompBean instanceof DecisionBoxComponentBean || formcompBean instanceof FileUploadComponentBean || formcompBean instanceof ImageComponentBean || formcompBean instanceof MultiLineComponentBean || formcompBean instanceof NumberComponentBean || formcompBean instanceof PhoneNumberComponentBean || formcompBean instanceof PlainTextComponentBean || formcompBean instanceof RichTextComponentBean  || formcompBean instanceof SingleLineComponentBean || formcompBean instanceof EmailComponentBean || formcompBean instanceof UrlComponentBean || formcompBean instanceof ExternalComponentBean || formcompBean instanceof SystemLookupComponentBean || formcompBean instanceof GroupComponentBean || formcompBean instanceof TimeComponentBean || formcompBean instanceof IntegrationComponentBean || formcompBean instanceof AudioComponentBean || formcompBean instanceof VideoComponentBean || formCompBean instanceof LinkComponentBean) {
				packageComponentType = PackageConstants.PackageComponentType.FORMFIELD;
				componentId = formcompBean.getFormComponentId();
				if(formcompBean.isLinkNameChanged() || oldformComponentHash.get(linkname) != null ) {
					packagecompStatus = null;
				}
				else {
					packagecompStatus = PackageConstants.PackageComponentStatus.ADDED;
				}
		    }
			else if(formcompBean instanceof ScriptComponentBean) {
				packageComponentType = PackageConstants.PackageComponentType.FORMFORMULAFIELD;
				componentId = formcompBean.getFormComponentId();
			}
			else if(formcompBean instanceof RelatedFormComponentBean) {
				// A lookup that is not a subform is bidirectional or a plain lookup, a subform is
				// FORMSUBFORMFIELD, and a multi-select or inline component is FORMFIELD. Any other
				// related-form bean keeps a null type and records nothing.
				RelatedFormComponentBean relatedformCompBean = (RelatedFormComponentBean)formcompBean;
				 if(relatedformCompBean.isLookup() && !relatedformCompBean.isSubForm()){
					if(((RelatedFormComponentBean)formcompBean).isBidirectional()) {
						packageComponentType = PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD;
					}
					else {
						packageComponentType = PackageConstants.PackageComponentType.FORMLOOKUPFIELD;
					}
				}
				else if(relatedformCompBean.isSubForm()){
					packageComponentType = PackageConstants.PackageComponentType.FORMSUBFORMFIELD;
				}
				else if(relatedformCompBean.isMultiSelectComponent() || relatedformCompBean.isInlineComponent()){
					packageComponentType = PackageConstants.PackageComponentType.FORMFIELD;
				}
				componentId = formcompBean.getFormComponentId();
			}
			 // When the status is still open, the app's unique-components registry decides it: a
			 // component already registered under this ID and type is MODIFIED, otherwise ADDED.
			 // For example, a script field whose ID is not yet registered as FORMFORMULAFIELD is
			 // recorded as ADDED.
			 if(packagecompStatus == null && packageComponentType != null) {
				 ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
				 packagecompStatus = zcuniqueComponents.hasUniqueComponent(componentId,packageComponentType.getIntValue())?PackageComponentStatus.MODIFIED : PackageComponentStatus.ADDED;
			 }				
			// Nothing is recorded without both a type and an ID, for example a bean whose class
			// matched none of the branches above.
			if(packageComponentType != null && componentId != null )
			{
				AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType, componentId, packagecompStatus.getStringValue());
			}
			// Only with the new sandbox feature on and for an IDE app are the order tables
			// refreshed. A stateless-form button refreshes the button order, and a subform whose
			// reference form has page ID 0 refreshes that referenced form's field order. Other
			// related-form beans refresh nothing, and everything else refreshes the field order of
			// its own form (getFormID1), including beans that got no package type.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(wfBean.getAppID()))
			{
				if(packageComponentType == PackageComponentType.FORMBUTTON) {
					AppUpdateManager.getInstance(wfBean.getAppID()).updateComponentOrderTable(CreatorComponentType.FORMBUTTONORDER,formcompBean.getFormID1());
				}
				else if(formcompBean instanceof RelatedFormComponentBean){
					RelatedFormComponentBean relatedformCompBean = (RelatedFormComponentBean)formcompBean;
					if(relatedformCompBean.isSubForm()  && relatedformCompBean.getReferenceFormBean().getPageID() == 0) {
						AppUpdateManager.getInstance(wfBean.getAppID()).updateComponentOrderTable(CreatorComponentType.FORMFIELDORDER, relatedformCompBean.getReferenceFormBean().getFormID());
					}
				}
				else {
					AppUpdateManager.getInstance(wfBean.getAppID()).updateComponentOrderTable(CreatorComponentType.FORMFIELDORDER, formcompBean.getFormID1());
				}
			 }		 
		}
	
		////////////////FORM Workflow Parsing /////////////////////////////////////////////////
		
		oldDelugeFormBean.setFormID(formTree.getClientObject().getFormID());
		// The old bean is given the new form's ID first because iterateFormAction builds form
		// entries from the bean's form ID. With matching IDs, an unchanged workflow yields the
		// same "formId-workflowType" string in both lists.
		fillWorkflowInfo(oldFormTree, oldDelugeFormBean, symTable);
		List<String> oldFormActions = oldDelugeFormBean.getAddedFormActions();
		List<String> addedFormActions = delugeFormBean.getAddedFormActions();
		// Entries in the old list but not in the new one are deleted form workflows, and removeAll
		// leaves only those in oldFormActions.
		if(!addedFormActions.containsAll(oldFormActions))
		{
			oldFormActions.removeAll(addedFormActions);
			for(String deletedFormAction : oldFormActions)
			{
				// The workflow type is the text after the first '-'; for example, "500-2" gives
				// index 3 and workflow type 2. Types with no mapping in DeveloperUtil's workflow
				// map are skipped.
				int index = deletedFormAction.indexOf("-");
				Integer compType = null;
				int workflowType = Integer.parseInt(deletedFormAction.substring(index+1));
				if(DeveloperUtil.getWorkflowMap().get(workflowType) == null) {
					continue;
				}
				if(DeveloperUtil.getWorkflowMap().containsKey(workflowType)) {
					compType =(Integer)DeveloperUtil.getWorkflowMap().get(workflowType);
				}				
				PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(compType);
				// The deleted workflow is gone from the new definition, so its display name and
				// the form link name are sent as extra JSON with the DELETED record. The display
				// name is the form display name plus the workflow display name.
				JSONObject moreInfo = new JSONObject();
				moreInfo.put("displayName", formTree.getClientObject().getFormDisplayName() + " - "+ packageComponentType.getWorkflowDisplayName());				
				moreInfo.put("linkName", formTree.getClientObject().getFormLinkName());
				Long componentId = delugeFormBean.getFormID();
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
				// A deleted workflow that was never registered as a unique component gets no
				// status, and nothing is recorded for it.
				PackageComponentStatus packagecompStatus  = zcuniqueComponents.hasUniqueComponent(componentId,compType)?PackageComponentStatus.DELETED:null;
				if(componentId != null && compType != null && packagecompStatus != null )
				{
					AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType,componentId,packagecompStatus.getStringValue(), null, moreInfo.toString());
				}
			}
		}
		

		// Every workflow in the new definition is checked, not only new ones. The matching action
		// subtree text is pulled from both the new and the old form tree, and only a difference is
		// recorded: MODIFIED if already registered, ADDED otherwise. A workflow absent from the
		// old tree yields "" there, so it differs from a present one.
		for(String formaction : addedFormActions)
		{
			int index = formaction.indexOf("-");
			Integer compType = null;
			int workflowType = Integer.parseInt(formaction.substring(index+1));
			if(DeveloperUtil.getWorkflowMap().containsKey(workflowType)) {
				compType =(Integer)DeveloperUtil.getWorkflowMap().get(workflowType);
			}
			Long componentId = delugeFormBean.getFormID();
			// getActionType turns the workflow type into the node type to look for. For example,
			// workflow type 13 gives 67, which getFormActionTree then looks for under the update
			// button of the on-edit node.
			int actionType = getActionType(workflowType);			
			//Compare old and new workflow and only add to patches if the workflow is actually different.
			if(!getFormActionTree(formTree, actionType, workflowType).equals(getFormActionTree(oldFormTree, actionType, workflowType))) 
			{
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
				PackageComponentStatus packagecompStatus  = zcuniqueComponents.hasUniqueComponent(componentId,compType)?PackageConstants.PackageComponentStatus.MODIFIED : PackageComponentStatus.ADDED;
				if(componentId != null &&  compType != null )
				{
					AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType),componentId,packagecompStatus.getStringValue());
				}
			}
			
		}			
		
		//////////////ALL FORMCOMPONENT WORKFLOW PARSING/////////////////////////////////
		
		List<String> oldFormCompActions = oldDelugeFormBean.getAddedFormCompActions();
		// Field workflow entries have the form "componentId-workflowType", using the field's
		// component ID instead of the form ID.
		List<String> addedFormCompActions = delugeFormBean.getAddedFormCompActions();
	
		if(!addedFormCompActions.containsAll(oldFormCompActions))
		{
			// As with form workflows, only old entries missing from the new list remain, and
			// entries with no mapped component type are skipped.
			oldFormCompActions.removeAll(addedFormCompActions);
			for(String deletedFormCompAction : oldFormCompActions)
			{
				int index = deletedFormCompAction.indexOf("-");
				Integer compType = null;
				int workflowType = Integer.parseInt(deletedFormCompAction.substring(index+1));
				if(DeveloperUtil.getWorkflowMap().containsKey(workflowType)) {
					compType =(Integer)DeveloperUtil.getWorkflowMap().get(workflowType);
				}			
				if(compType == null) {
					continue;
				}
				PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(compType);
				JSONObject moreInfo = new JSONObject();
				// The component ID is the text before the first '-'. The field's display name and
				// label name are fetched from metadata and sent, with the parent form ID,
				// alongside the DELETED record.
				Long componentId = Long.parseLong(deletedFormCompAction.substring(0,index));
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(componentId);
				moreInfo.put("displayName", formField.getDisplayName() + " - "+ packageComponentType.getWorkflowDisplayName());				
				moreInfo.put("linkName", formField.getLabelName());
				moreInfo.put("parentFormId", delugeFormBean.getFormID());
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
				PackageComponentStatus packagecompStatus  = zcuniqueComponents.hasUniqueComponent(componentId,compType)?PackageComponentStatus.DELETED:null;
				if(componentId != null && compType != null && packagecompStatus != null )
				{
					AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType, componentId, packagecompStatus.getStringValue(), null, moreInfo.toString());
				}
			}
		}
		
		// For each field workflow in the new definition, both field beans are found by the field's
		// label name taken from metadata.
		for(String formCompAction : addedFormCompActions)
		{
			int index = formCompAction.indexOf("-");
			Integer compType = null;
			int workflowType = Integer.parseInt(formCompAction.substring(index+1));
			if(DeveloperUtil.getWorkflowMap().containsKey(workflowType)) {
				compType =(Integer)DeveloperUtil.getWorkflowMap().get(workflowType);
			}
			if(compType == null) {
				continue;
			}
			Long componentId = Long.parseLong(formCompAction.substring(0,index));
			ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			DelugeFormComponentBean formCompBean =(DelugeFormComponentBean)formComponentHash.get(zcformfield.getLabelName());		
			DelugeFormComponentBean oldformCompBean =(DelugeFormComponentBean)oldformComponentHash.get(zcformfield.getLabelName());
			// A field missing from the old bean counts as changed. Otherwise the field's action
			// subtree for the mapped node type is compared by its text.
			int actionType = getActionType(workflowType);		
			
			//Compare old and new workflow and only add to patches if the workflow is actually different.
			if(oldformCompBean == null || !getFormCompActionTree(formCompBean, actionType).equals(getFormCompActionTree(oldformCompBean, actionType))) 
			{
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
				// The status is MODIFIED when this field workflow is already registered under this
				// ID and type, and ADDED otherwise.
				PackageComponentStatus packagecompStatus  = zcuniqueComponents.hasUniqueComponent(componentId,compType)?PackageConstants.PackageComponentStatus.MODIFIED : PackageComponentStatus.ADDED;	
				if(componentId != null )
				{
					AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType),componentId,packagecompStatus.getStringValue());
				}
			}
		
		}		
			
	}
	
	/**
	 * Finds the component's actions node (57) and, inside it, the first child of the given node
	 * type, then returns its printed tree. If either node is missing the result is "", so two
	 * components that both lack the workflow compare equal.
	 */
	public static String getFormCompActionTree(DelugeFormComponentBean formCompBean,int actionType) {
		CommonTree formCompTreeObj = formCompBean.getFormCompTree();
		CommonTree formcompActionTree = (CommonTree)formCompTreeObj.getFirstChildWithType(57);
		if(formcompActionTree != null ){
			CommonTree formCompChildAction = (CommonTree)formcompActionTree.getFirstChildWithType(actionType);
			if( formCompChildAction != null ) {
				return formCompChildAction.toStringTree();
			}
		}
		return "";		
	}		

	// Node types: 57 actions, 71 on add, 72 on edit, 73 on delete, 493 submit button, 421 update button
	public static String getFormActionTree(CommonTree formTree,int actionType,int  workflowType) {		
		// Children of the form's actions node are visited in order and the first match's printed
		// tree is returned. The result is "" when nothing matches or when the workflow type is not
		// 1–3, 12–14, 15 or 16.
		CommonTree formChildTree = (CommonTree)formTree.getFirstChildWithType(57);
		if(formChildTree != null) {
			Iterator<CommonTree> formChildActionsIter = formChildTree.getChildren().iterator();
			while(formChildActionsIter.hasNext()) {
				CommonTree formChildActionTree = formChildActionsIter.next();
				// Inside the on-add node, workflow type 3 matches a direct child of the action
				// type. Types 1 and 2 need a type-112 child holding a submit button (493) whose
				// actions node (57) has that child.
				if((workflowType == 1 || workflowType == 2 || workflowType == 3) && formChildActionTree.getType() == 71) {
					Iterator<CommonTree> formOnAddActionTree = formChildActionTree.getChildren().iterator();
					while(formOnAddActionTree.hasNext()) {
						CommonTree formOnAddAction = formOnAddActionTree.next();
						if(workflowType == 3 && formOnAddAction.getType() == actionType) {
							return formOnAddAction.toStringTree();
						}
						else if(workflowType == 1 || workflowType == 2) {
							if(formOnAddAction.getType() == 112) {
								CommonTree formOnAddSubmitButton = (CommonTree)formOnAddAction.getFirstChildWithType(493);
								if(formOnAddSubmitButton != null) {
									CommonTree formOnAddSubmitButtonActions = (CommonTree)formOnAddSubmitButton.getFirstChildWithType(57);
									if(formOnAddSubmitButtonActions != null) {
										CommonTree formOnAddSubmitButtonAction = (CommonTree)formOnAddSubmitButtonActions.getFirstChildWithType(actionType);
										if(formOnAddSubmitButtonAction != null) {
											return formOnAddSubmitButtonAction.toStringTree();
										}
									}
								}
							}
						} 
					}
				}
				else if((workflowType == 12 || workflowType == 13 || workflowType == 14) && formChildActionTree.getType() == 72) {
					// The on-edit node mirrors on-add: type 14 matches a direct child, while 12
					// and 13 go through a type-112 child to the update button (421) and its
					// actions node.
					Iterator<CommonTree> formOnEditActionTree = formChildActionTree.getChildren().iterator();
					while(formOnEditActionTree.hasNext()) {
						CommonTree formOnEditAction = formOnEditActionTree.next();
						if(workflowType == 14 && formOnEditAction.getType() == actionType) {
							return formOnEditAction.toStringTree();
						}
						else if((workflowType == 12 || workflowType == 13) && formOnEditAction.getType() == 112) {
							CommonTree formOnEditUpdateButton = (CommonTree)formOnEditAction.getFirstChildWithType(421);
							if(formOnEditUpdateButton != null) {
								CommonTree formOnEditUpdateButtonActions = (CommonTree)formOnEditUpdateButton.getFirstChildWithType(57);
								if(formOnEditUpdateButtonActions != null) {
									CommonTree formOnEditUpdateButtonAction = (CommonTree)formOnEditUpdateButtonActions.getFirstChildWithType(actionType);
									if(formOnEditUpdateButtonAction != null) {
										return formOnEditUpdateButtonAction.toStringTree();
									}
								}
							}
						}
					}
				}
				else if((workflowType == 15 || workflowType == 16) && formChildActionTree.getType() == 73) {
					// The on-delete node has no button layer, so types 15 and 16 match a direct
					// child of the action type.
					CommonTree formOnDeleteAction = (CommonTree)formChildActionTree.getFirstChildWithType(actionType);
					if(formOnDeleteAction != null) {
						return formOnDeleteAction.toStringTree();
					}
				} 
			}
		}
		return "";
	}

	/**
	 * Maps a workflow type to the tree node type that holds its code: 1, 12 and 15 give 66; 2, 13
	 * and 16 give 67; 3 and 14 give 65; 11 and 21 give 69; 10 gives 70; 23 gives 74; and 24 gives
	 * 75. Any other type gives 0. These are the node types fillWorkflowInfo and iterateFormAction
	 * read when building entries.
	 */
	public static int getActionType(int workflowType) {
		int actionType = 0;
		switch (workflowType) {
		case 1: {
			actionType = 66;	
			break;
		}
		case 12: {
			actionType = 66;
			break;
		}
		case 15: {
			actionType = 66;
			break;
		}
		case 2: {
			actionType = 67;	
			break;
		}
		case 13: {
			actionType = 67;	
			break;
		}
		case 16: {
			actionType = 67;	
			break;
		}
		case 3: {
			actionType = 65;		
			break;
		}
		case 14: {
			actionType = 65;	
			break;
		}
		case 10:
			actionType = 70;
			break;
		case 11:
			actionType = 69;
			break;
		case 21:
			actionType = 69;
			break;
		case 23:
			actionType = 74;
			break;
		case 24:
			actionType = 75;
			break;
		}
		return actionType;
	}
	
	/**
	 * Returns the component tree's text with the printed text of its first actions child (57) cut
	 * out. It returns the full printed tree when there is no such child, and null for a null tree.
	 * Only the string changes, not the tree. String.replace removes every occurrence of the
	 * actions text, not just the first.
	 */
	public static String removeActions(CommonTree formCompTree)
	{
		if(formCompTree != null) {
			CommonTree formCompTreeWithoutActions = formCompTree;
			Iterator<CommonTree> formCompChildernIter = formCompTreeWithoutActions.getChildren().iterator();
		
			while (formCompChildernIter.hasNext()) {
				CommonTree formcompChildTree = formCompChildernIter.next();
				if (formcompChildTree.getType() == 57) {
					CharSequence actions = formcompChildTree.toStringTree();
					String formStringTree = formCompTreeWithoutActions.toStringTree();
					String withoutActions = formStringTree.replace(actions, "");
					return withoutActions;
				}
			}
			return formCompTreeWithoutActions.toStringTree();
		}
		
		return null;
	}

	/**
	 * Rebuilds the old form's workflow entry lists from its stored tree, in the same
	 * "ownerId-workflowType" format as the new bean, so the two can be diffed with containsAll and
	 * removeAll. Form workflows come from the on-add, on-edit and on-delete nodes, and field
	 * workflows come from type-16 children.
	 */
	private static void fillWorkflowInfo(CommonTree oldFormTree, FormBean formBean, SymbolTable symTable) throws Exception {
		CommonTree actionTree =(CommonTree)oldFormTree.getFirstChildWithType(57);				
		if(actionTree!=null) 
		{
			CommonTree onAddTree =(CommonTree)actionTree.getFirstChildWithType(71);
			if(onAddTree!=null) {
				iterateFormAction(onAddTree, formBean, "add");
			}
			CommonTree onEditTree =(CommonTree)actionTree.getFirstChildWithType(72);
            if(onEditTree!=null) {
            	iterateFormAction(onEditTree, formBean, "edit");
			}
            CommonTree onDeleteTree =(CommonTree)actionTree.getFirstChildWithType(73);
            if(onDeleteTree!=null) {
            	iterateFormAction(onDeleteTree, formBean, "delete");
            }
            // For a stateless form the actions node itself is also scanned as an "add" event. This
            // picks up submit buttons and node 65 placed directly under it.
            if(formBean.isStatelessForm())
			{
				iterateFormAction(actionTree, formBean, "add");
			}
		}

		if(oldFormTree.getChildren() != null) 
		{
			Iterator<CommonTree> formFields = oldFormTree.getChildren().iterator();
			while(formFields.hasNext()) 
			{
				CommonTree formField = formFields.next();
				// Each field node's text is its label name. Its component ID is looked up in the
				// stored form found by the old tree's text, so entries use the saved ID.
				if(formField.getType() == 16) 
				{
					ZCForm zcForm = MetaManagerBeanImpl.getInstance().getApplication(symTable.getAppID()).getForm(oldFormTree.getText()); 
					Form_Component formcomponent =(Form_Component)zcForm.getFormComponentByLabelName(formField.getText());
					CommonTree formFieldActions = (CommonTree)formField.getFirstChildWithType(57);
					if(formFieldActions != null){
						DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
						// Nodes 69 and 70 are passed to DelugeUtil.getFormCompWorkflowType with
						// false, and nodes 74 and 75 with true. Each node found adds one entry
						// keyed by the field's component ID.
						CommonTree onUserInputAction =(CommonTree)formFieldActions.getFirstChildWithType(69);						
						if(onUserInputAction != null) {
							int actionType = DelugeUtil.getFormCompWorkflowType(onUserInputAction.getText(),false);
							delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);
						}
						
						CommonTree onUpdateAction =(CommonTree)formFieldActions.getFirstChildWithType(70);
						if(onUpdateAction != null) {
							int actionType = DelugeUtil.getFormCompWorkflowType(onUpdateAction.getText(),false);
							delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);
						}
						
						CommonTree onAddRowAction =(CommonTree)formFieldActions.getFirstChildWithType(74);						
						if(onAddRowAction != null) {
							int actionType = DelugeUtil.getFormCompWorkflowType(onAddRowAction.getText(),true);
							delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);
						}
						
						CommonTree onDeleteRowAction =(CommonTree)formFieldActions.getFirstChildWithType(75);						
						if(onDeleteRowAction != null) {
							int actionType = DelugeUtil.getFormCompWorkflowType(onDeleteRowAction.getText(),true);
							delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);
						}
					}
				}					
			}		
		}
						
	}	

	/**
	 * Adds form workflow entries for one event node. add_edit_delete is "add", "edit" or "delete";
	 * it picks the button node to search and is passed to DelugeUtil.getFormWorkflowType.
	 */
	private static void iterateFormAction(CommonTree eventTree, FormBean formBean, String add_edit_delete)  throws Exception
	{
		// A node-65 child adds an entry only when it has a child of type 4.
		CommonTree onLoadTree =(CommonTree)eventTree.getFirstChildWithType(65);
		if(onLoadTree!=null)
		{
			CommonTree workflowTree =(CommonTree)onLoadTree.getFirstChildWithType(4);
			if(workflowTree!=null)
			{
				int actionType = DelugeUtil.getFormWorkflowType(onLoadTree.getText(),add_edit_delete);
				DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
				delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
			}
		}			
		// Each child is searched for a submit button (493) in "add" mode or an update button (421)
		// in "edit" mode, and no button is searched in "delete" mode. Within a button's actions
		// node, children 66 and 67 each add one entry.
		Iterator<CommonTree> eventButtons = eventTree.getChildren().iterator();
		while(eventButtons.hasNext())
		{
			
			CommonTree eventButton = eventButtons.next();
			CommonTree submit_update_delete =null;
			if(add_edit_delete.equals("add")) 
			{
				submit_update_delete = (CommonTree)eventButton.getFirstChildWithType(493);
			}
			else if(add_edit_delete.equals("edit"))
			{
				submit_update_delete = (CommonTree)eventButton.getFirstChildWithType(421);
			}
			if(submit_update_delete!=null)
			{
				CommonTree actions =(CommonTree)submit_update_delete.getFirstChildWithType(57);
				if(actions != null) 
				{
					CommonTree onValidateTree =(CommonTree)actions.getFirstChildWithType(66);
					if(onValidateTree!=null)
					{
						int actionType = DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
						DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
						delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
					}
					CommonTree onSuccessTree =(CommonTree)actions.getFirstChildWithType(67);
					if(onSuccessTree!=null)
					{
						int actionType = DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
						DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
						delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
					}
				}
			}
		}
		// The on-delete node (73) holds its 66 and 67 nodes directly, with no button, so they are
		// read from the event node itself.
		if(eventTree.getType() == 73) 
		{
			CommonTree onValidateTree =(CommonTree)eventTree.getFirstChildWithType(66);
			if(onValidateTree!=null)
			{
				int actionType = DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
				DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
				delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
			}
			CommonTree onSuccessTree =(CommonTree)eventTree.getFirstChildWithType(67);
			if(onSuccessTree!=null)
			{
				int actionType = DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
				DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
				delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
			}
		}
	}
	
	
}
