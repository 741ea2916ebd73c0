/*
 * Compares an old and a new parsed form definition and records, through
 * AppUpdateManager.updateModifiedTime, which form, field, button and workflow action components
 * were added, modified or deleted. updateFormPatchesFromDefinition drives the work: it checks the
 * form's success message, then each modified component, then the form-level and field-level action
 * lists. Action lists hold strings shaped as "id-workflowType", and fillWorkflowInfo fills the old
 * bean's lists from the old tree so they can be set against the new bean's lists. getActionType
 * turns a workflow type into a tree node type, and getFormActionTree, getFormCompActionTree and
 * removeActions serialise subtrees with toStringTree, so changes are found by comparing strings.
 * Whether a change counts as added or modified is decided by asking the app's unique components
 * whether the ID and type are already known.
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; every call works on the trees, beans and symbol table
 * passed in.
 */
public class PackageDefinitionParser
{
	/**
	 * Expects oldFormTree's client object to be the old bean and the symbol table to hold the new
	 * bean under wfBean's form link name. formTree supplies the new form's ID, names and action
	 * subtrees. The old bean is changed as the method runs: its form ID is replaced and its action
	 * lists are filled and then trimmed.
	 */
	public static void updateFormPatchesFromDefinition(SymbolTable symTable, WorkflowBean wfBean, FormTree oldFormTree,FormTree formTree) throws Exception
	{
		DelugeFormBean oldDelugeFormBean = (DelugeFormBean)oldFormTree.getClientObject();	
		// The new bean comes from the symbol table by the workflow's form link name, not from
		// formTree's client object.
		DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
		HashMap<String,FormComponentBean> formComponentHash = delugeFormBean.getFormComponents();
		HashMap<String,FormComponentBean> oldformComponentHash = oldDelugeFormBean.getFormComponents();
		HashMap<String,FormComponentBean> modifiedFormComps = delugeFormBean.getModifiedFormComps();
		PackageConstants.PackageComponentType packageComponentType ;
		Long componentId;
		PackageConstants.PackageComponentStatus packagecompStatus;
		// A changed success message is recorded as a modification of the whole form, keyed by the
		// new bean's form ID.
		if(oldDelugeFormBean!=null && delugeFormBean!=null && !oldDelugeFormBean.getSuccessMsg().equals(delugeFormBean.getSuccessMsg()))
		{
			packageComponentType=PackageConstants.PackageComponentType.FORM;
			componentId =delugeFormBean.getFormID();
			packagecompStatus =PackageConstants.PackageComponentStatus.MODIFIED;
			AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType,componentId,packagecompStatus.getStringValue());
		}
		// Only keys of the new bean's modified-component map are visited. Each key is looked up in
		// both full component maps, and a null old bean means the component is new to this form.
		for(String linkname : modifiedFormComps.keySet())
		{
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formComponentHash.get(linkname);
			DelugeFormComponentBean oldformCompBean = (DelugeFormComponentBean)oldformComponentHash.get(linkname);
			// Default fields and components with sequence number -11 or -12 are never recorded.
			if(PopulationUtil.isDefaultField(linkname) || (formCompBean.getSequenceNumber().intValue()==-11)||(formCompBean.getSequenceNumber().intValue()==-12))
			{
				continue;
			}
			CommonTree formCompBeanTree = formCompBean.getFormCompTree();
			if(oldformCompBean!=null)
			{
				CommonTree oldformCompBeanTree = oldformCompBean.getFormCompTree();
				// Identical serialised trees mean nothing changed, so the component is skipped.
				if(oldformCompBean!=null && formCompBeanTree!=null && oldformCompBeanTree!=null && formCompBeanTree.toStringTree().equals(oldformCompBeanTree.toStringTree()))
				{
					continue;
				}
			}
			// Comparing the trees with their action subtree cut out skips components whose only
			// change is in their actions; those changes are picked up by the field-action loops
			// further down.
			String formCompTreewithoutActions = removeActions(formCompBean.getFormCompTree());
			if(oldformCompBean!=null)
			{
				String oldformCompTreewithoutActions = removeActions(oldformCompBean.getFormCompTree());
				if(formCompTreewithoutActions!=null && oldformCompTreewithoutActions!=null && formCompTreewithoutActions.equals(oldformCompTreewithoutActions))
				{
					continue;
				}
			}
			// The status stays null unless a branch below fixes it, and a fixed status bypasses
			// the unique-components check further down.
			FormComponentBean formcompBean = modifiedFormComps.get(linkname);
			packageComponentType = null;
			componentId = null;
			packagecompStatus = null;
			// A non-null getZiaType takes priority over the bean's class.
			if(formcompBean.getZiaType()!=null)
			{
				componentId=formcompBean.getFormComponentId();
				packageComponentType=PackageConstants.PackageComponentType.FORMZIAFIELD;		
			}
			else if(formcompBean instanceof ButtonComponentBean)
			{
				// In a stateless form a button is a component of its own; in any other form a
				// button change is recorded as a modification of the form itself, with its status
				// fixed to MODIFIED.
				if(formcompBean.getFormBean().isStatelessForm())
				{
					Criteria criteria = new Criteria(new Column("Form_Button", "FORM_ID"), wfBean.getFormID(), 0);
        				criteria = criteria.and(new Criteria(new Column("Form_Button", "LABEL_NAME"), linkname, 0));
					// The Form_Button row is looked up by this form's ID and the button's link
					// name, and its BUTTON_ID becomes the component ID.
					Row buttonRow = AppCreatorUtil.getPersistence().get("Form_Button", criteria).getRow("Form_Button");
					packageComponentType = PackageConstants.PackageComponentType.FORMBUTTON;
					componentId = (Long) buttonRow.get("BUTTON_ID");
				}
				else
				{
					packageComponentType = PackageConstants.PackageComponentType.FORM;
					componentId =formcompBean.getFormBean().getFormID();
					packagecompStatus =PackageConstants.PackageComponentStatus.MODIFIED;
				}
			}
			else
			{
				// All of these bean classes count as plain form fields. A field is marked ADDED
				// outright only when its link name did not change and the old form had no
				// component under that link name; a renamed field falls through to the
				// unique-components check.
				if(formcompBean instanceof AutoNumberComponentBean || formcompBean instanceof DateComponentBean || formcompBean instanceof DateTimeComponentBean || formcompBean instanceof DecisionBoxComponentBean || formcompBean instanceof FileUploadComponentBean || formcompBean instanceof ImageComponentBean || formcompBean instanceof MultiLineComponentBean || formcompBean instanceof NumberComponentBean || formcompBean instanceof PhoneNumberComponentBean || formcompBean instanceof PlainTextComponentBean || formcompBean instanceof RichTextComponentBean || formcompBean instanceof SingleLineComponentBean || formcompBean instanceof EmailComponentBean || formcompBean instanceof UrlComponentBean || formcompBean instanceof ExternalComponentBean || formcompBean instanceof SystemLookupComponentBean || formcompBean instanceof GroupComponentBean|| formcompBean instanceof TimeComponentBean || formcompBean instanceof IntegrationComponentBean || formcompBean instanceof AudioComponentBean || formcompBean instanceof VideoComponentBean || formCompBean instanceof LinkComponentBean)
				{	 
		 			packageComponentType=PackageConstants.PackageComponentType.FORMFIELD;
		 			componentId=formcompBean.getFormComponentId();
					if(formcompBean.isLinkNameChanged()==false && oldformComponentHash.get(linkname)==null)
						packagecompStatus=PackageConstants.PackageComponentStatus.ADDED;

				}
				else if(formcompBean instanceof ScriptComponentBean)
				{
		 			// Formula fields get a type of their own and always go through the
		 			// unique-components check.
		 			packageComponentType=PackageConstants.PackageComponentType.FORMFORMULAFIELD;
		 			componentId=formcompBean.getFormComponentId();
				}
				else if(formcompBean instanceof RelatedFormComponentBean)
				{
					RelatedFormComponentBean relatedformCompBean=(RelatedFormComponentBean) formcompBean;
					// Related-form beans are split by flags: a non-subform lookup becomes a
					// bidirectional or plain lookup field, a subform gets its own type, and a
					// multi-select or inline bean is a plain field. A bean matching none of these
					// keeps a null type.
					if(relatedformCompBean.isLookup() && !relatedformCompBean.isSubForm())
					{
						if(((RelatedFormComponentBean) formcompBean).isBidirectional())
						{
							packageComponentType=PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD;
						}
						else
						{
							packageComponentType=PackageConstants.PackageComponentType.FORMLOOKUPFIELD;
						}
					}
					else if(relatedformCompBean.isSubForm())
					{
						packageComponentType=PackageConstants.PackageComponentType.FORMSUBFORMFIELD;
					}
					else if(relatedformCompBean.isMultiSelectComponent() || relatedformCompBean.isInlineComponent())
					{
						packageComponentType=PackageConstants.PackageComponentType.FORMFIELD;
					}
		 			componentId=formcompBean.getFormComponentId();
				}
			}
			// Example: a field with ID 501 that hasUniqueComponent already lists under the field's
			// type is MODIFIED; one it does not list is ADDED.
			if(packagecompStatus==null)
			{
				ZCUniqueComponents zcuniqueComponents =MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
				packagecompStatus=zcuniqueComponents.hasUniqueComponent(componentId,packageComponentType.getIntValue())? PackageConstants.PackageComponentStatus.MODIFIED:PackageConstants.PackageComponentStatus.ADDED;
			}
			// Nothing is recorded when no branch assigned both a type and an ID.
			if(packageComponentType!=null && componentId!=null)
			{
				AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType,componentId,packagecompStatus.getStringValue());
			}
			// With the new sandbox on and an IDE app, the form's component order is also
			// refreshed: button order for stateless-form buttons, field order for everything else,
			// keyed by getFormID1.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(wfBean.getAppID()))
            		{
				if(packageComponentType == PackageConstants.PackageComponentType.FORMBUTTON)
                                	AppUpdateManager.getInstance(wfBean.getAppID()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORMBUTTONORDER,formcompBean.getFormID1());
				else
                                	AppUpdateManager.getInstance(wfBean.getAppID()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.FORMFIELDORDER,formcompBean.getFormID1());
            		}
		}
		// The old bean takes the new form's ID before fillWorkflowInfo runs, because every form
		// action string it builds starts with formBean.getFormID(). With a different prefix, old
		// and new entries for the same action would not match and would look deleted.
		oldDelugeFormBean.setFormID(formTree.getClientObject().getFormID());
		fillWorkflowInfo(oldFormTree,oldDelugeFormBean,symTable);
		List<String> oldFormActions = oldDelugeFormBean.getAddedFormActions();
		List<String> addedFormActions = delugeFormBean.getAddedFormActions();
		// The deletion pass runs only when some old entry is missing from the new list; removeAll
		// then leaves just those missing entries in oldFormActions.
		if(!addedFormActions.containsAll(oldFormActions))
		{
			oldFormActions.removeAll(addedFormActions);
			for(String deletedFormAction:oldFormActions)
			{
			        // Each entry is "formID-workflowType"; for example, "123-2" gives index 3 and
			        // workflowType 2, which the workflow map turns into a component type when it
			        // has that key.
			        int index = deletedFormAction.indexOf("-");
				Integer compType = null;
				int workflowType = Integer.parseInt(deletedFormAction.substring(index+1));
				if(DeveloperUtil.getWorkflowMap().containsKey(workflowType))
				{
					compType = (Integer) DeveloperUtil.getWorkflowMap().get(workflowType);
				}
				packageComponentType=PackageConstants.PackageComponentType.fromValue(compType);
				JSONObject moreInfo = new JSONObject();
				// The extra info names the deleted action by the form's display name and the
				// workflow's display name, along with the form link name.
				moreInfo.put("displayName",formTree.getClientObject().getFormDisplayName()+" - "+packageComponentType.getWorkflowDisplayName());
				moreInfo.put("linkName",formTree.getClientObject().getFormLinkName());
				componentId=delugeFormBean.getFormID();
				ZCUniqueComponents zcuniqueComponents =MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
				// A deletion is recorded only when the form ID is already listed under that
				// component type; otherwise the status stays null and the entry is skipped.
				packagecompStatus=zcuniqueComponents.hasUniqueComponent(componentId,compType)? PackageConstants.PackageComponentStatus.DELETED:null;
				if(componentId!=null && compType!=null && packagecompStatus!=null)
				{
					AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType,componentId,packagecompStatus.getStringValue(),null,moreInfo.toString());
				}
			}
		}
		// Every current form action is checked, not only new ones. An action is recorded only when
		// its subtree in the new tree differs from the one in the old tree, and the old subtree is
		// the empty string when the old form had no such action.
		for(String formaction:addedFormActions)
		{
        		int index = formaction.indexOf("-");
			Integer compType = null;
			int workflowType = Integer.parseInt(formaction.substring(index+1));
			if(DeveloperUtil.getWorkflowMap().containsKey(workflowType))
			{
				compType = (Integer) DeveloperUtil.getWorkflowMap().get(workflowType);
			}
			componentId=delugeFormBean.getFormID();
			// For example, workflowType 2 maps to action type 66, which getFormActionTree looks
			// for along the submit-button path.
			int actionType = getActionType(workflowType);
			if(!(getFormActionTree(formTree,actionType,workflowType)).equals(getFormActionTree(oldFormTree,actionType,workflowType)))
			{
				ZCUniqueComponents zcuniqueComponents =MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
				// A changed action whose form ID is already listed under its component type is
				// MODIFIED; otherwise it is ADDED.
				packagecompStatus=zcuniqueComponents.hasUniqueComponent(componentId,compType)? PackageConstants.PackageComponentStatus.MODIFIED:PackageConstants.PackageComponentStatus.ADDED;
				if(componentId!=null && compType!=null)
				{
					AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType),componentId,packagecompStatus.getStringValue());
				}
			}
		}
		// Field-level actions follow the same delete-then-compare pattern, but each entry is
		// "componentID-workflowType", and the number before the dash identifies the field.
		List<String> oldFormCompActions = oldDelugeFormBean.getAddedFormCompActions();
                List<String> addedFormCompActions = delugeFormBean.getAddedFormCompActions();
                if(!addedFormCompActions.containsAll(oldFormCompActions))
                {
                        oldFormCompActions.removeAll(addedFormCompActions);
                        for(String deletedFormCompAction:oldFormCompActions)
                        {
                                int index = deletedFormCompAction.indexOf("-");
                                Integer compType = null;
                                int workflowType = Integer.parseInt(deletedFormCompAction.substring(index+1));
                                if(DeveloperUtil.getWorkflowMap().containsKey(workflowType))
                                {
        	                        compType = (Integer) DeveloperUtil.getWorkflowMap().get(workflowType);
                                }
                                packageComponentType=PackageConstants.PackageComponentType.fromValue(compType);
                                JSONObject moreInfo = new JSONObject();
				// For example, "456-11" gives index 3, component ID 456 and workflowType 11.
				componentId=Long.parseLong(deletedFormCompAction.substring(0,index));
				ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(componentId);
                                moreInfo.put("displayName",formField.getDisplayName()+" - "+packageComponentType.getWorkflowDisplayName());
                                moreInfo.put("linkName",formField.getLabelName());
                                // parentFormId ties the deleted field action back to the form it
                                // belonged to.
                                moreInfo.put("parentFormId",delugeFormBean.getFormID());
                                ZCUniqueComponents zcuniqueComponents =MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
                                packagecompStatus=zcuniqueComponents.hasUniqueComponent(componentId,compType)? PackageConstants.PackageComponentStatus.DELETED:null;
                                if(componentId!=null && compType!=null && packagecompStatus!=null)
                                {
                                        AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType,componentId,packagecompStatus.getStringValue(),null,moreInfo.toString());
                                }
                        }
                }
                for(String formCompAction:addedFormCompActions)
                {
                        int index = formCompAction.indexOf("-");
                        Integer compType = null;
                        int workflowType = Integer.parseInt(formCompAction.substring(index+1));
                        if(DeveloperUtil.getWorkflowMap().containsKey(workflowType))
                        {
        	                compType = (Integer) DeveloperUtil.getWorkflowMap().get(workflowType);
                        }
			componentId = Long.parseLong(formCompAction.substring(0,index));
			ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(componentId);
                        // The field's label name from metadata is the key into both component
                        // maps. When the old map has no bean under that name, the old side is
                        // compared as the empty string, so any non-empty new action subtree counts
                        // as a change.
                        DelugeFormComponentBean formCompBean=(DelugeFormComponentBean) formComponentHash.get(zcformfield.getLabelName());
			DelugeFormComponentBean oldformCompBean=(DelugeFormComponentBean) oldformComponentHash.get(zcformfield.getLabelName());
                        int actionType = getActionType(workflowType);
                        if(!(getFormCompActionTree(formCompBean,actionType)).equals(oldformCompBean==null ? "" : getFormCompActionTree(oldformCompBean,actionType)))
                        {
				ZCUniqueComponents zcuniqueComponents =MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
                                packagecompStatus=zcuniqueComponents.hasUniqueComponent(componentId,compType)? PackageConstants.PackageComponentStatus.MODIFIED:PackageConstants.PackageComponentStatus.ADDED;
                                if(componentId!=null)
                                {
                                        AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType),componentId,packagecompStatus.getStringValue());
                                }
                        }
                }
	}
	
	/**
	 * Returns the serialised subtree under the component's first type-56 child that has node type
	 * actionType, or the empty string when either node is absent, so a missing action compares
	 * equal to another missing action. For example, workflowType 11 gives actionType 68, the same
	 * node type fillWorkflowInfo reads for field actions.
	 */
	public static String getFormCompActionTree(DelugeFormComponentBean formCompBean,int actionType)
        {
                CommonTree formCompTreeObj = formCompBean.getFormCompTree();
                CommonTree formcompActionTree=(CommonTree)formCompTreeObj.getFirstChildWithType(56);
		if(formcompActionTree!=null)
                {
                        CommonTree formCompChildAction=(CommonTree)formcompActionTree.getFirstChildWithType(actionType);
                        if(formCompChildAction!=null)
                        {
                                return formCompChildAction.toStringTree();
                        }
                }
                return "";
        }

	/**
	 * Searches the form's first type-56 child for the subtree a workflow type points at and
	 * returns it serialised, or the empty string if there is none. Workflow types 1 to 3 look
	 * under a type-70 child, 12 to 14 under type 71, and 15 and 16 under type 72; the first match
	 * found is returned.
	 */
	public static String getFormActionTree(CommonTree formTree,int actionType,int workflowType)
	{
		CommonTree formChildTree=(CommonTree)formTree.getFirstChildWithType(56);
		if(formChildTree!=null)
    		{
			Iterator formChildActionsIter=formChildTree.getChildren().iterator();
			while (formChildActionsIter.hasNext())
    			{
				CommonTree formChildActionTree=(CommonTree)formChildActionsIter.next();
				// Type 3 matches actionType directly among the type-70 node's children. Types 1
				// and 2 go through a type-111 child, its type-445 child and that child's type-56
				// node. For example, workflowType 1 gives actionType 65 and the path 56, 70, 111,
				// 445, 56, 65.
				if((workflowType == 1 || workflowType == 2 || workflowType == 3) && formChildActionTree.getType() == 70)
				{
					Iterator formOnAddActionTree=formChildActionTree.getChildren().iterator();
					while (formOnAddActionTree.hasNext())
    					{
						CommonTree formOnAddAction=(CommonTree)formOnAddActionTree.next();
						if(workflowType == 3 && formOnAddAction.getType() == actionType)
						{
        						return formOnAddAction.toStringTree();
						}
						else if((workflowType == 1 || workflowType == 2) && formOnAddAction.getType() == 111)
						{
							CommonTree formOnAddSubmitButton = (CommonTree)formOnAddAction.getFirstChildWithType(445);
							if(formOnAddSubmitButton != null)
							{
								CommonTree formOnAddSubmitButtonActions = (CommonTree)formOnAddSubmitButton.getFirstChildWithType(56);
								if(formOnAddSubmitButtonActions != null)
								{
									CommonTree formOnAddSubmitButtonAction = (CommonTree)formOnAddSubmitButtonActions.getFirstChildWithType(actionType);
									if(formOnAddSubmitButtonAction != null)
									{
										return formOnAddSubmitButtonAction.toStringTree();
									}
								}
							}
						}
					}
				}
				else if((workflowType == 12 || workflowType == 13 || workflowType == 14) && formChildActionTree.getType() == 71)
                                {
                                        // The edit branch mirrors the add branch: 14 is matched
                                        // directly, while 12 and 13 are reached through a type-383
                                        // node in place of 445.
                                        Iterator formOnEditActionTree=formChildActionTree.getChildren().iterator();
                                        while (formOnEditActionTree.hasNext())
                                        {
                                                CommonTree formOnEditAction=(CommonTree)formOnEditActionTree.next();
                                                if(workflowType == 14 && formOnEditAction.getType() == actionType)
                                                {
                                                        return formOnEditAction.toStringTree();
                                                }
						else if((workflowType == 12 || workflowType == 13) && formOnEditAction.getType() ==111)
						{
							CommonTree formOnEditUpdateButton = (CommonTree)formOnEditAction.getFirstChildWithType(383);
							if(formOnEditUpdateButton != null)
							{
								CommonTree formOnEditUpdateButtonActions = (CommonTree)formOnEditUpdateButton.getFirstChildWithType(56);
								if(formOnEditUpdateButtonActions != null)
								{
									CommonTree formOnEditUpdateButtonAction = (CommonTree)formOnEditUpdateButtonActions.getFirstChildWithType(actionType);
									if(formOnEditUpdateButtonAction != null)
									{
										return formOnEditUpdateButtonAction.toStringTree();
									}
								}
							}
						}
                                        }
                                }
				else if((workflowType == 15 || workflowType == 16) && formChildActionTree.getType() == 72)
                                {
					// Workflow types 15 and 16 find their action directly under the type-72 node,
					// with no button level.
					CommonTree formOnDeleteAction = (CommonTree)formChildActionTree.getFirstChildWithType(actionType);
					if(formOnDeleteAction != null)
					{
						return formOnDeleteAction.toStringTree();
					}
				}
			}
		}
		return "";
	}
	/**
	 * Maps a workflow type to the node type of its action subtree, and several workflow types
	 * share one node type; for example, 1, 12 and 15 all give 65, and 11 and 21 both give 68. Any
	 * workflow type not listed gives 0.
	 */
	public static int getActionType(int workflowType)
	{
		int actionType=0;
		switch(workflowType)
		{
			case 1 : 
		 	case 12 : 
			case 15 :
				actionType=65;
				break;
			case 2 : 
			case 13 : 
			case 16 : 
				actionType=66;
				break;
			case 3 : 
			case 14 :
				actionType=64;
				break;
			case 11 : 
			case 21 : 
				actionType=68;
				break;
			case 10 : 
				actionType=69;
				break;
			case 23:
				actionType=73;
				break;
			case 24: 
				actionType=74;
				break;
		}
		return actionType;
	}
	/**
	 * Serialises a component tree with the text of its first type-56 child cut out, so two
	 * components can be compared while ignoring their actions. If the whole tree prints as "(f (x
	 * a) b)" and that child prints as "(x a)", the result is "(f  b)". String.replace removes
	 * every occurrence of the child's text; a tree without such a child is returned whole, and a
	 * null tree gives null.
	 */
	public static String removeActions(CommonTree formCompTree)
	{
		if (formCompTree != null )
		{
			CommonTree formCompTreeWithoutActions = formCompTree;
			Iterator formCompChildernIter=formCompTreeWithoutActions.getChildren().iterator();
			
			while ( formCompChildernIter.hasNext() )
            		{
				CommonTree formcompChildTree = (CommonTree)formCompChildernIter.next();
				if(formcompChildTree.getType()==56)
				{
              				CharSequence actions =(CharSequence)formcompChildTree.toStringTree();
             				String formStringTree = formCompTreeWithoutActions.toStringTree();
             				String withoutActions = formStringTree.replace(actions,"");
             				return withoutActions;
				}
			}
         		return formCompTreeWithoutActions.toStringTree();
		}
         	return null;
  	}

	/**
	 * Rebuilds the old bean's form and field action lists from the old tree, in the same
	 * "id-workflowType" shape the new bean's lists use, so the two can be compared. Children of
	 * type 70, 71 and 72 under the type-56 node are read as "add", "edit" and "delete" events; in
	 * a stateless form the type-56 node itself is also read as an "add" event.
	 */
	private static void fillWorkflowInfo(CommonTree oldFormTree,FormBean formBean,SymbolTable symTable) throws Exception
	{
		CommonTree actionTree = (CommonTree)oldFormTree.getFirstChildWithType(56);
		if(actionTree != null)
		{
			CommonTree onAddTree = (CommonTree) actionTree.getFirstChildWithType(70);
			if(onAddTree != null)
			{
				iterateFormAction(onAddTree,formBean,"add");
			}
			CommonTree onEditTree = (CommonTree) actionTree.getFirstChildWithType(71);
			if(onEditTree != null)
			{
				iterateFormAction(onEditTree,formBean,"edit");
			}
			CommonTree onDeleteTree = (CommonTree)actionTree.getFirstChildWithType(72);
			if(onDeleteTree != null)
			{
				iterateFormAction(onDeleteTree,formBean,"delete");
			}
			if(formBean.isStatelessForm())
			{
				iterateFormAction(actionTree,formBean,"add");
			}
		}

		// Only children of type 16 are treated as fields. Each is matched by label name to its
		// stored component in the form named by the old tree's root text, and that component ID
		// prefixes every entry added for the field.
		if(oldFormTree.getChildren() != null)
		{
			Iterator formFields = oldFormTree.getChildren().iterator();
			while (formFields.hasNext())
			{
				CommonTree formField = (CommonTree)formFields.next();
				if(formField.getType()==16)
				{
					ZCForm zcForm = MetaManagerBeanImpl.getInstance().getApplication(symTable.getAppID()).getForm(oldFormTree.getText());
					Form_Component formcomponent = zcForm.getFormComponentByLabelName(formField.getText());
					CommonTree formFieldActions = (CommonTree)formField.getFirstChildWithType(56);
					if(formFieldActions != null)
					{
						DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
						// Child types 68 and 69 pass false to getFormCompWorkflowType while 73 and
						// 74 pass true; each child that is present adds one entry.
						CommonTree onUserInputAction = (CommonTree) formFieldActions.getFirstChildWithType(68);
						if(onUserInputAction != null)
						{
							int actionType = DelugeUtil.getFormCompWorkflowType(onUserInputAction.getText(),false);
							delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);
						}

						CommonTree onUpdateAction = (CommonTree) formFieldActions.getFirstChildWithType(69);
						if(onUpdateAction != null)
						{
							int actionType = DelugeUtil.getFormCompWorkflowType(onUpdateAction.getText(),false);
							delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);
						}
						CommonTree onAddRowAction = (CommonTree) formFieldActions.getFirstChildWithType(73);
						if(onAddRowAction != null)
						{
							int actionType = DelugeUtil.getFormCompWorkflowType(onAddRowAction.getText(),true);
							delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);
						}
						CommonTree onDeleteRowAction = (CommonTree) formFieldActions.getFirstChildWithType(74);
						if(onDeleteRowAction != null)
						{
							int actionType = DelugeUtil.getFormCompWorkflowType(onDeleteRowAction.getText(),true);
							delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);
						}

					}
				}
			}
		}
	}

	/**
	 * Adds one "formID-workflowType" entry to the bean's form actions for each action found in an
	 * event subtree. add_edit_delete picks which button node to look in, and it is passed to
	 * getFormWorkflowType to turn a node's text into a workflow type.
	 */
	private static void iterateFormAction(CommonTree eventTree,FormBean formBean,String add_edit_delete) throws Exception
	{

		CommonTree onLoadTree = (CommonTree) eventTree.getFirstChildWithType(64);
		if(onLoadTree != null)
		{
			// A type-64 node adds an entry only when it has a type-4 child.
			CommonTree workflowTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
			if(workflowTree != null)
			{
				int actionType = DelugeUtil.getFormWorkflowType(onLoadTree.getText(),add_edit_delete);
				DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
				delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
			}
		}
		Iterator eventButtons = eventTree.getChildren().iterator();
		while(eventButtons.hasNext())
		{
			CommonTree eventButton = (CommonTree) eventButtons.next();
			CommonTree submit_update_delete=null;
			// Only "add" and "edit" have a button node (445 and 383); for "delete",
			// submit_update_delete stays null and this loop adds nothing.
			if(add_edit_delete.equals("add"))
			{
				submit_update_delete = (CommonTree) eventButton.getFirstChildWithType(445);
			}
			else if(add_edit_delete.equals("edit"))
			{
				submit_update_delete = (CommonTree) eventButton.getFirstChildWithType(383);
			}
			if(submit_update_delete != null)
			{
				CommonTree actions = (CommonTree) submit_update_delete.getFirstChildWithType(56);
				if(actions != null)
				{
					// Under a button's type-56 node, a type-65 child and a type-66 child each add
					// one entry.
					CommonTree onValidateTree = (CommonTree) actions.getFirstChildWithType(65);
					if(onValidateTree != null)
					{
						int actionType = DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
						DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
						delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
					}
					CommonTree onSuccessTree = (CommonTree) actions.getFirstChildWithType(66);
					if(onSuccessTree != null)
					{
						int actionType = DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
						DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
						delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
					}
				}
			}
		}
		// Delete events keep their 65 and 66 nodes directly under the event node, which matches
		// the direct lookup getFormActionTree does for workflow types 15 and 16.
		if(eventTree.getType()==72)
		{
			CommonTree onValidateTree = (CommonTree) eventTree.getFirstChildWithType(65);
			if(onValidateTree != null)
			{
				int actionType = DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
				DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
				delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
			}
			CommonTree onSuccessTree = (CommonTree) eventTree.getFirstChildWithType(66);
			if(onSuccessTree != null)
			{
				int actionType = DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
				DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
				delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);
			}
		}
	}
}
