/*
 * Compares a form's previous parsed definition with its newly parsed one and records, through
 * AppUpdateManager, which package components were added, modified or deleted.
 * updateFormPatchesFromDefinition drives the work in order: the form's success message, then each
 * modified field, then form-level and field-level workflow actions. Keys for the old actions are
 * rebuilt by fillWorkflowInfo and iterateFormAction walking the old tree. getFormActionTree,
 * getFormCompActionTree and removeActions print subtrees as strings so that old and new can be
 * compared by string equality, with getActionType choosing the node type to look for. Whether a
 * change counts as added or modified is decided by asking the app's unique-component registry
 * whether the component ID is already known under that category.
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
import com.zoho.creator.edit.form.FormEnums;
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
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Only static methods and no fields; every call works on the beans and trees passed in.
 */
public class PackageDefinitionParser {

		/**
		 * Needs oldFormTree's client object and the symbol table's view for wfBean's form link
		 * name to both be DelugeFormBean instances. The old bean is changed in place: its form ID
		 * is overwritten and its action lists are filled by fillWorkflowInfo before they are
		 * compared with the new bean's lists. Every change found is recorded with
		 * updateModifiedTime on the AppUpdateManager for wfBean's app ID.
		 */
		public static void updateFormPatchesFromDefinition(SymbolTable symTable,WorkflowBean wfBean,FormTree oldFormTree, FormTree formTree) throws Exception{
			
				DelugeFormBean oldDelugeFormBean = (DelugeFormBean)oldFormTree.getClientObject();
				DelugeFormBean delugeFormBean = (DelugeFormBean)symTable.getNView(wfBean.getFormLinkName());
				HashMap<String,FormComponentBean> formComponentHash = delugeFormBean.getFormComponents();
				HashMap<String,FormComponentBean> oldformComponentHash = oldDelugeFormBean.getFormComponents();
				// Only keys of the modified map are examined. The full new component map supplies
				// the DelugeFormComponentBean with its parse tree, while the modified map supplies
				// the bean whose class decides the category.
				HashMap<String,FormComponentBean>modifiedFormComps = delugeFormBean.getModifiedFormComps();
				
				// A changed success message is recorded as a modification of the form itself,
				// under the new bean's form ID.
				if (oldDelugeFormBean !=null && delugeFormBean != null && !oldDelugeFormBean.getSuccessMsg().equals(delugeFormBean.getSuccessMsg())) {
			    		PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.FORM;
						Long componentId = delugeFormBean.getFormID();
						PackageConstants.PackageComponentStatus packagecompStatus=PackageConstants.PackageComponentStatus.MODIFIED;
						AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType, componentId, packagecompStatus.getStringValue());
	    		}
				
			    for (String linkname : modifiedFormComps.keySet()) { 
					
				     DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formComponentHash.get(linkname);
					 DelugeFormComponentBean oldformCompBean = (DelugeFormComponentBean) oldformComponentHash.get(linkname);
					
					 // Default fields and components whose sequence number is -11, -12 or -13 are
					 // never reported.
					 if(!PopulationUtil.isDefaultField(linkname) && !(formCompBean.getSequenceNumber() == -11) && !(formCompBean.getSequenceNumber() == -12) && !(formCompBean.getSequenceNumber() == -13)) {  
						
						 CommonTree formCompBeanTree = formCompBean.getFormCompTree();
					     
						 if(oldformCompBean != null) {
						 CommonTree oldformCompBeanTree = oldformCompBean.getFormCompTree();		  
							
						 // If the component existed before and both parse trees print to the same
						 // string, nothing changed and the component is skipped.
						 if(oldformCompBean != null && formCompBeanTree != null && oldformCompBeanTree != null && formCompBeanTree.toStringTree().equals(oldformCompBeanTree.toStringTree())){
					
							continue;
							}
						 }
					
				    	// Second check: the type-58 child is cut from both printed trees by
				    	// removeActions. If what is left is equal, the trees differ only inside
				    	// that child, whose contents the field-action loop further down compares
				    	// on its own, so no field change is recorded here. A null result on either
				    	// side means no skip.
				    	String formCompTreewithoutActions = removeActions(formCompBean.getFormCompTree());
				    	if(oldformCompBean != null) {
				    	String oldformCompTreewithoutActions = removeActions(oldformCompBean.getFormCompTree());
				    		
				    	if(formCompTreewithoutActions != null && oldformCompTreewithoutActions != null && formCompTreewithoutActions.equals(oldformCompTreewithoutActions)) {
					
				    		continue;
					
				    	}
				    	}
				    	// componentId and status start null; a category still null after the
				    	// checks below means nothing is recorded for this component.
				    	FormComponentBean formcompBean = (FormComponentBean)modifiedFormComps.get(linkname);
				    	PackageConstants.PackageComponentType packageComponentType = null;
				    	Long componentId = null;
				    	PackageConstants.PackageComponentStatus packagecompStatus = null;
				    	
						// A non-null Zia type takes precedence over every class check below.
						if(formcompBean.getZiaType() != null) {
						componentId=formcompBean.getFormComponentId();
						packageComponentType=PackageConstants.PackageComponentType.FORMZIAFIELD;
						}
						
						else if(formcompBean instanceof  ButtonComponentBean) {
							// Buttons on stateless forms are tracked as their own component, keyed
							// by the BUTTON_ID of the Form_Button row matching the form ID and the
							// button's label name. On other forms a button change is recorded as a
							// modification of the whole form.
							if (formcompBean.getFormBean().isStatelessForm()) {
								Criteria criteria = new Criteria(new Column("Form_Button", "FORM_ID"), wfBean.getFormID(), 0);
										criteria = criteria.and(new Criteria(new Column("Form_Button","LABEL_NAME"), linkname, 0));
								Row buttonRow = AppCreatorUtil.getPersistence().get("Form_Button", criteria).getRow("Form_Button");
			
			
								packageComponentType=PackageConstants.PackageComponentType.FORMBUTTON;
								componentId = (Long)buttonRow.get("BUTTON_ID");
							}else{
								packageComponentType=PackageConstants.PackageComponentType.FORM;
								componentId=formcompBean.getFormBean().getFormID();
								packagecompStatus = PackageConstants.PackageComponentStatus.MODIFIED;
							}
						}
						else if( formcompBean instanceof AutoNumberComponentBean || formcompBean instanceof DateComponentBean || formcompBean instanceof DateTimeComponentBean ||
								formcompBean instanceof DecisionBoxComponentBean || formcompBean instanceof FileUploadComponentBean || formcompBean instanceof ImageComponentBean ||
								formcompBean instanceof MultiLineComponentBean || formcompBean instanceof NumberComponentBean || formcompBean instanceof PhoneNumberComponentBean ||
								formcompBean instanceof PlainTextComponentBean ||formcompBean instanceof RichTextComponentBean || formcompBean instanceof SingleLineComponentBean ||
								formcompBean instanceof EmailComponentBean || formcompBean instanceof UrlComponentBean || formcompBean instanceof ExternalComponentBean ||
								formcompBean instanceof SystemLookupComponentBean || formcompBean instanceof GroupComponentBean || formcompBean instanceof 	TimeComponentBean ||
								formcompBean instanceof IntegrationComponentBean || formcompBean instanceof AudioComponentBean || formcompBean instanceof VideoComponentBean || 
								((Object)formCompBean) instanceof LinkComponentBean) {
							
							// A plain field is marked ADDED here only when its link name did not
							// change and the old form had no component under that link name;
							// otherwise the status is left for the registry check below.
							packageComponentType=PackageConstants.PackageComponentType.FORMFIELD;
							componentId=formcompBean.getFormComponentId();
							if(!formcompBean.isLinkNameChanged() && oldformComponentHash.get(linkname) == null) {
							packagecompStatus = PackageConstants.PackageComponentStatus.ADDED;
							}
						}
						else if(formcompBean instanceof ScriptComponentBean) {
							packageComponentType=PackageConstants.PackageComponentType.FORMFORMULAFIELD;
							componentId=formcompBean.getFormComponentId();
						}
						else if(formcompBean instanceof RelatedFormComponentBean) {
							// A lookup that is not a subform becomes a bidirectional or plain
							// lookup category, a subform gets its own category, and multi-select
							// or inline components count as plain fields. Any other combination
							// leaves the category null, so nothing is recorded.
							RelatedFormComponentBean relatedformCompBean = (RelatedFormComponentBean) formcompBean;
							if(relatedformCompBean.isLookup()&& !relatedformCompBean.isSubForm()) {
								if(((RelatedFormComponentBean) formcompBean).isBidirectional()) {
									packageComponentType=PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD;
								}else {
									packageComponentType=PackageConstants.PackageComponentType.FORMLOOKUPFIELD;
								}
							}
							else if(relatedformCompBean.isSubForm()) {
								packageComponentType=PackageConstants.PackageComponentType.FORMSUBFORMFIELD;
							}
							else if(relatedformCompBean.isMultiSelectComponent() || relatedformCompBean.isInlineComponent() ) {
								packageComponentType=PackageConstants.PackageComponentType.FORMFIELD;
							}
							componentId=formcompBean.getFormComponentId();
						}
						// Status still unknown: a component ID already in the app's
						// unique-component registry under this category's int value is MODIFIED,
						// otherwise ADDED. For example, a ScriptComponentBean whose ID is
						// registered as FORMFORMULAFIELD is recorded as MODIFIED.
						if(packagecompStatus == null && packageComponentType != null) {
	 				      ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
	 				      packagecompStatus = zcuniqueComponents.hasUniqueComponent(componentId, packageComponentType.getIntValue())? PackageConstants.PackageComponentStatus.MODIFIED : PackageConstants.PackageComponentStatus.ADDED;
	 				   }
						if(packageComponentType != null && componentId!= null) {
		    			AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType, componentId, packagecompStatus.getStringValue());
		    			}
	
		    			// With the new sandbox enabled in an IDE app, an order table is refreshed
		    			// as well. That is button order for FORMBUTTON, field order of the
		    			// referenced form for subforms whose referenced form is inline, nothing
		    			// for other related-form components, and field order of the component's
		    			// own form for the rest. This runs even when no category was chosen above.
		    			if(FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(wfBean.getAppID())) { 
	
		    				if(packageComponentType == PackageConstants.PackageComponentType.FORMBUTTON) {
		    				    AppUpdateManager.getInstance(wfBean.getAppID()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMBUTTONORDER, formcompBean.getFormID1());
		    				} 
		    				else if(formcompBean instanceof RelatedFormComponentBean ) {
	
		    					RelatedFormComponentBean relatedformCompBean = (RelatedFormComponentBean) formcompBean;
		    					if(relatedformCompBean.isSubForm() && FormEnums.FormCategory.isInlineForm(relatedformCompBean.getReferenceFormBean().getFormCategory())) {
			    				    AppUpdateManager.getInstance(wfBean.getAppID()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELDORDER, relatedformCompBean.getReferenceFormBean().getFormID());
			    				}
		    				}
		    				else {
			    				AppUpdateManager.getInstance(wfBean.getAppID()).updateComponentOrderTable(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELDORDER, formcompBean.getFormID1());
			    			}
		    				
		    			}
				    }
				}	
				// The old bean takes the form ID of formTree's client object before its keys are
				// built, because iterateFormAction prefixes each form-action key with the bean's
				// form ID. Old and new keys can then be compared as plain strings.
				oldDelugeFormBean.setFormID(formTree.getClientObject().getFormID());
				// Walks oldFormTree and adds the old form-action and field-action keys to the old
				// bean through addToFormActions and addToFormCompActions.
				fillWorkflowInfo(oldFormTree, (FormBean) oldDelugeFormBean,symTable);
				
	            List<String> oldFormActions = oldDelugeFormBean.getAddedFormActions();
	            List<String> addedFormActions = delugeFormBean.getAddedFormActions();
	            
	            // Deletions are looked for only when some old key is missing from the new list.
	            // removeAll then leaves in oldFormActions just the keys absent from
	            // addedFormActions; for example, old ["500-1","500-15"] and new ["500-1"] leave
	            // ["500-15"].
	            if(!addedFormActions.containsAll(oldFormActions)) {
	            	
	                oldFormActions.removeAll(addedFormActions);
	                
	                for(String deletedFormAction: oldFormActions) {
	                    // The key is split at its first hyphen, and the part after it is the
	                    // workflow type. For "500-15", index is 3 and workflowType is 15.
	                    int index = deletedFormAction.indexOf("-");
	                    Integer compType = null;	
						int workflowType = Integer.parseInt(deletedFormAction.substring(index + 1));	                	
	                    if(DeveloperUtil.getWorkflowMap().containsKey(workflowType)){
	                        compType = (Integer) DeveloperUtil.getWorkflowMap().get(workflowType);
	                    }
	                    // Workflow types that DeveloperUtil's workflow map does not list have no
	                    // package category and are skipped.
	                    if(compType == null) {
	                        continue;
	                    }
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(compType);
	                    JSONObject moreInfo = new JSONObject();
	                    // The extra info names the deleted action as "<form display name> -
	                    // <workflow display name>" and adds the form link name, both read from
	                    // formTree's client object.
	                    moreInfo.put("displayName",formTree.getClientObject().getFormDisplayName() + " - " + packageComponentType.getWorkflowDisplayName());
	                    moreInfo.put("linkName", formTree.getClientObject().getFormLinkName());
	                	Long componentId = delugeFormBean.getFormID();
						ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
						// A deletion is recorded only when the registry knows this form ID under
						// the action's category; otherwise the status stays null and the action is
						// passed over.
						PackageConstants.PackageComponentStatus packagecompStatus = zcuniqueComponents.hasUniqueComponent(componentId, compType) ? PackageConstants.PackageComponentStatus.DELETED : null;
						if(componentId !=null && compType !=null && packagecompStatus !=null) {
		     			AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType, componentId, packagecompStatus.getStringValue() , null, moreInfo.toString());
	                    }
	                }
	                
	            }
	                
                // Every current form action is checked, not only new ones, and one whose subtree
                // prints the same in both trees is skipped. For workflow types that
                // getFormActionTree does not search, both sides give "" and nothing is recorded.
                for(String formaction : addedFormActions){
					
					int index = formaction.indexOf("-");
                    Integer compType = null;
                    int workflowType = Integer.parseInt(formaction.substring(index + 1));
                    if(DeveloperUtil.getWorkflowMap().containsKey(workflowType)){
                        compType = (Integer) DeveloperUtil.getWorkflowMap().get(workflowType);
                    }
                    Long componentId = delugeFormBean.getFormID();
                    int actionType = getActionType(workflowType);
                    // For example, workflow type 13 gives actionType 68. The compared strings are
                    // then the type-68 nodes reached through the 73, 113, 453 and 58 nodes of each
                    // tree.
                    if (!getFormActionTree(formTree,actionType,workflowType).equals(getFormActionTree(oldFormTree, actionType,workflowType))) {
                    	ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
						PackageConstants.PackageComponentStatus packagecompStatus = zcuniqueComponents.hasUniqueComponent(componentId, compType) ? PackageConstants.PackageComponentStatus.MODIFIED : PackageConstants.PackageComponentStatus.ADDED;
						if(componentId !=null && compType !=null) {
	     				AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType), componentId, packagecompStatus.getStringValue());
	                    }
	                }   
                }
                
                
                // Field actions follow the same pattern, but their keys start with the form
                // component ID instead of the form ID, as fillWorkflowInfo builds them.
                List<String> oldFormCompActions = oldDelugeFormBean.getAddedFormCompActions();
                List<String> addedFormCompActions = delugeFormBean.getAddedFormCompActions();

                
                if(!addedFormCompActions.containsAll(oldFormCompActions)){                
	                oldFormCompActions.removeAll(addedFormCompActions);
	                
                    for(String deletedFormCompAction: oldFormCompActions) {
	                    int index = deletedFormCompAction.indexOf("-");
	                    Integer compType = null;
                        int workflowType = Integer.parseInt(deletedFormCompAction.substring(index + 1));	                     
	                    if(DeveloperUtil.getWorkflowMap().containsKey(workflowType)){
	                        compType = (Integer) DeveloperUtil.getWorkflowMap().get(workflowType);
	                    }
	                    if(compType == null) {
	                        continue;
	                    }
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(compType);
	                    JSONObject moreInfo = new JSONObject();                      
	                	// The key's prefix is the component ID: "9001-21" gives component 9001 and
	                	// workflow type 21. The field metadata supplies the display and label
	                	// names for the extra info, and the new bean's form ID is added as
	                	// parentFormId.
	                	Long componentId = Long.parseLong(deletedFormCompAction.substring(0, index));
	                	ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
	
	                   moreInfo.put("displayName",formField.getDisplayName() + " - " + packageComponentType.getWorkflowDisplayName());
	                   moreInfo.put("linkName", formField.getLabelName());
	                   moreInfo.put("parentFormId", delugeFormBean.getFormID());
						ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
						// The deletion is recorded only when the registry has this component ID
						// under the category.
						PackageConstants.PackageComponentStatus packagecompStatus = zcuniqueComponents.hasUniqueComponent(componentId, compType) ? PackageConstants.PackageComponentStatus.DELETED : null;
						if(componentId !=null && compType !=null && packagecompStatus !=null) {
	     				AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(packageComponentType, componentId, packagecompStatus.getStringValue() , null, moreInfo.toString());
	     				}
                    }
	                
                }
	
                // For each current field action, the field is found by the key's component ID, and
                // its label name picks the old and new component beans.
                for(String formCompAction: addedFormCompActions) {
					int index = formCompAction.indexOf("-");
                    Integer compType = null;
                	
                    int workflowType = Integer.parseInt(formCompAction.substring(index + 1));
                	
                    if(DeveloperUtil.getWorkflowMap().containsKey(workflowType)){
                        compType = (Integer) DeveloperUtil.getWorkflowMap().get(workflowType);
                    }
                    if(compType == null) {
                        continue;
                    }
                	
                    Long componentId = Long.parseLong(formCompAction.substring(0, index));
                	ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
                	DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formComponentHash.get(zcformfield.getLabelName());
                    DelugeFormComponentBean oldformCompBean = (DelugeFormComponentBean) oldformComponentHash.get(zcformfield.getLabelName());
	     			int actionType = getActionType(workflowType);

                    // A field with no old bean counts as changed. Otherwise the action subtrees
                    // are compared, and registry presence picks MODIFIED over ADDED.
                    if (oldformCompBean == null || !getFormCompActionTree(formCompBean,actionType).equals(getFormCompActionTree(oldformCompBean,actionType))) {
                    	ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(wfBean.getAppID());
						PackageConstants.PackageComponentStatus packagecompStatus = zcuniqueComponents.hasUniqueComponent(componentId, compType) ? PackageConstants.PackageComponentStatus.MODIFIED : PackageConstants.PackageComponentStatus.ADDED;
						if(componentId !=null) {
	     				AppUpdateManager.getInstance(wfBean.getAppID()).updateModifiedTime(PackageConstants.PackageComponentType.fromValue(compType), componentId, packagecompStatus.getStringValue());
	                        }
                    }
                }
	            
			
	}

		/**
		 * Returns the printed actionType child under the component tree's type-58 child, or ""
		 * when either node is missing, so two missing actions compare equal. For example, workflow
		 * type 21 maps to actionType 70, so the type-70 child is printed.
		 */
		public static String getFormCompActionTree(DelugeFormComponentBean formCompBean,int actionType ) {
            CommonTree formCompTreeObj = formCompBean.getFormCompTree();
			CommonTree formcompActionTree = (CommonTree)formCompTreeObj.getFirstChildWithType(58);
            if(formcompActionTree != null) {
	                 CommonTree formCompChildAction = (CommonTree)formcompActionTree.getFirstChildWithType(actionType);
	                 if(formCompChildAction != null) {
	                	 return formCompChildAction.toStringTree();
	                 }
	             }
			return "";   
		}
		
		// Returns the string form of the action subtree matching the workflow type, or "" if none is found
		public static String getFormActionTree(CommonTree formTree,int actionType,int workflowType) {
            // Only the form tree's first type-58 child is searched. Which path applies depends on
            // workflowType, and the first match among that node's children is returned.
            CommonTree formChildTree = (CommonTree)formTree.getFirstChildWithType(58);
            if(formChildTree != null) {
            	Iterator<CommonTree> formChildActionsIter = formChildTree.getChildren().iterator();  
					while (formChildActionsIter.hasNext()) {
	                CommonTree formChildActionTree  = formChildActionsIter.next();
	                
                // Types 1, 2 and 3 look under type-72 children. Type 3 matches a direct child of
                // actionType; types 1 and 2 go through a type-113 child, its type-544 child and
                // that node's type-58 child down to the actionType node.
                if(workflowType == 1 || workflowType == 2 || workflowType == 3) {	                 
                     
                	 if(formChildActionTree.getType() == 72 ) {
                         Iterator<CommonTree> formOnAddActionTree  = formChildActionTree.getChildren().iterator();  
                         while (formOnAddActionTree.hasNext()) {
							CommonTree formOnAddAction  = formOnAddActionTree.next();
							if(workflowType == 3 && formOnAddAction.getType() == actionType ) {
                                 return formOnAddAction.toStringTree();
                             }
                             if((workflowType == 1 || workflowType == 2) && formOnAddAction.getType() == 113) {
							     CommonTree formOnAddSubmitButton = (CommonTree)formOnAddAction.getFirstChildWithType(544);
							     if(formOnAddSubmitButton != null) {
							    	 CommonTree formOnAddSubmitButtonActions = (CommonTree)formOnAddSubmitButton.getFirstChildWithType(58);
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
                
                // Types 12, 13 and 14 follow the same layout under type-73 children, with 453 in
                // place of 544 and type 14 taking the direct match.
                if(workflowType == 12 || workflowType == 13 || workflowType == 14) {	                 
               	 
               	 if(formChildActionTree.getType() == 73 ) {
                     Iterator<CommonTree> formOnEditActionTree  = formChildActionTree.getChildren().iterator();  
                     while (formOnEditActionTree.hasNext()) {
						CommonTree formOnEditAction  = formOnEditActionTree.next();
						if(workflowType == 14 && formOnEditAction.getType() == actionType ) {
                             return formOnEditAction.toStringTree();
                         }
                         if((workflowType == 12 || workflowType == 13) && formOnEditAction.getType() == 113) {
						     CommonTree formOnEditUpdateButton = (CommonTree)formOnEditAction.getFirstChildWithType(453);
						     if(formOnEditUpdateButton != null) {
						    	 CommonTree formOnEditUpdateButtonActions = (CommonTree)formOnEditUpdateButton.getFirstChildWithType(58);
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
                }
                // Types 15 and 16 take the actionType child right under a type-74 child.
                // getActionType gives 67 for 15 and 68 for 16, the node types iterateFormAction
                // reads directly on a type-74 event tree.
                if(workflowType == 15 || workflowType == 16) {	                 
               	 
              	 if(formChildActionTree.getType() == 74 ) {
                     CommonTree formOnDeleteAction = (CommonTree)formChildActionTree.getFirstChildWithType(actionType);
						     if(formOnDeleteAction != null) {
                                return formOnDeleteAction.toStringTree();
							}     					 
                	}			 
               }	
            }
            }
            // Reached when there is no type-58 child, when workflowType is not handled above, or
            // when no node matches.
            return "";
		 }
		
			// Maps a workflow type to the tree node type of its action
			public static int getActionType(int workflowType) {
                // Workflow types not listed in the switch, such as 5, return 0.
                int actionType = 0;
              	// Workflow types sharing a case map to the same node type: 1, 12 and 15 give 67;
              	// 2, 13 and 16 give 68; 3 and 14 give 66; 11 and 21 give 70.
              	switch(workflowType) {
                case 1:
                case 12:
                case 15: 
				     	actionType = 67;
                        break;
                case 2:
                case 13:
                case 16:
                        actionType = 68;
                        break;
                case 3:
                case 14:
                        actionType = 66;
                        break;
                case 10:
			            actionType = 71;
                        break;
                case 11:
                case 21:
                        actionType = 70;
                	    break;
              	case 23:
					     actionType = 75;
		                       break;
              	case 24:
					     actionType = 76;
				               break; 
              	}
              	return actionType;
        }
		
		
		    // Returns the string form of the tree with its actions subtree cut out
		    public static String removeActions(CommonTree formCompTree) {
		    	// A null tree returns null, and the caller then does not skip the component on
		    	// this check.
		    	if (formCompTree != null) {
		    		CommonTree formCompTreeWithoutActions = formCompTree;
				    Iterator<CommonTree> formCompChildernIter = formCompTreeWithoutActions.getChildren().iterator();  
					while (formCompChildernIter.hasNext()) {
						CommonTree formcompChildTree  = formCompChildernIter.next();
						// Only the first direct child of type 58 is cut. Its printed text is
						// removed from the printed whole tree with String.replace, which removes
						// each occurrence of that text.
						if (formcompChildTree.getType() == 58) {
							CharSequence actions = formcompChildTree.toStringTree();
							String formStringTree = formCompTreeWithoutActions.toStringTree();
							String withoutActions = formStringTree.replace(actions, "");
	
							return withoutActions;
						}
						
					}
					// Without a type-58 child the full printed tree is returned, the same string
					// the caller's first comparison used.
					return formCompTreeWithoutActions.toStringTree();
				}
				return null;
			}
		    
		    /**
		     * Rebuilds the old form's action keys into formBean, which must be a DelugeFormBean
		     * since it is cast to one wherever a key is added.
		     */
		    private static void fillWorkflowInfo(CommonTree oldFormTree, FormBean formBean,SymbolTable symTable) throws Exception{
		   	        // The type-72, 73 and 74 children of the tree's type-58 child go to
		   	        // iterateFormAction with "add", "edit" and "delete". That string is passed on
		   	        // to DelugeUtil.getFormWorkflowType and also picks which button node is
		   	        // searched.
		   	        CommonTree actionTree = (CommonTree) oldFormTree.getFirstChildWithType(58);
		 		    if (actionTree != null) {
                        CommonTree onAddTree = (CommonTree) actionTree.getFirstChildWithType(72);
                        
                        if (onAddTree != null) {
		    			    	iterateFormAction(onAddTree, formBean, "add");//NO I18N
		    		    	}
		    		
                        CommonTree onEditTree = (CommonTree) actionTree.getFirstChildWithType(73);
 		    		
                        if (onEditTree != null) {
                            iterateFormAction(onEditTree, formBean, "edit");//NO I18N
		    		    	}
		    		
                        CommonTree onDeleteTree = (CommonTree) actionTree.getFirstChildWithType(74);
		    		
                        if (onDeleteTree != null) {
		    			    	iterateFormAction(onDeleteTree, formBean,"delete");//NO I18N
		    		    	}
		    		    	// For stateless forms the type-58 node itself is also walked as an
		    		    	// "add" event, so its own type-66 child and button children are
		    		    	// recorded too.
		    		    	if(formBean.isStatelessForm()) {
		    		    		iterateFormAction(actionTree, formBean,"add");
		    		    	}
		 		    }
	 		    
		    	        // Each type-17 child of the old tree is looked up by its text in the app
		    	        // form named by the old tree's text, to get the form component ID used in
		    	        // the key.
		    	        if(oldFormTree.getChildren() != null){
		 		    	Iterator<CommonTree> formFields = oldFormTree.getChildren().iterator();  
		            	 while (formFields.hasNext()) {
		            		 CommonTree formField = formFields.next();
		            		 if (formField.getType() == 17) {
		            			 ZCForm zcForm = MetaManagerBeanImpl.getInstance().getApplication(symTable.getAppID()).getForm(oldFormTree.getText());
		                        Form_Component formcomponent = zcForm.getFormComponentByLabelName(formField.getText());
		            			 CommonTree formFieldActions = (CommonTree) formField.getFirstChildWithType(58);
		            			 if (formFieldActions != null) {
		            				 DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
                                    // Types 70 and 71 are converted with the flag false, and types
                                    // 75 and 76 with true. Each node found adds "<component
                                    // ID>-<workflow type>" to the bean's field actions.
                                    CommonTree onUserInputAction = (CommonTree) formFieldActions.getFirstChildWithType(70);
		                              
		                            if (onUserInputAction != null) {
		                                 int actionType = DelugeUtil.getFormCompWorkflowType(onUserInputAction.getText(),false);
		                                 delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);//NO I18N
		                            }
                                        CommonTree onUpdateAction = (CommonTree) formFieldActions.getFirstChildWithType(71);
		                            
		                                if (onUpdateAction != null) {
		                                	 int actionType = DelugeUtil.getFormCompWorkflowType(onUpdateAction.getText(),false);
		                                     delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);//NO I18N
		                                }
		                                
		                               CommonTree onAddRowAction = (CommonTree) formFieldActions.getFirstChildWithType(75);
		                                
		                                if (onAddRowAction != null) {
		                                		                               	 
		                               	 int actionType = DelugeUtil.getFormCompWorkflowType(onAddRowAction.getText(),true);
		                               	 delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);//NO I18N
		                                }
		                                
		                               CommonTree onDeleteRowAction = (CommonTree) formFieldActions.getFirstChildWithType(76);
	                                
		                                if (onDeleteRowAction != null) {		                                		                               	 
	                                        int actionType = DelugeUtil.getFormCompWorkflowType(onDeleteRowAction.getText(),true);
	                                    delugeFormBean.addToFormCompActions(formcomponent.getFormComponentId()+"-"+actionType);//NO I18N
		                                }
		                            }
		                    }
		                   
		                }
                    }
		            
	 		    }
		    
		    
		    /**
		     * Adds "<form ID>-<workflow type>" keys for one event subtree. The "delete" event
		     * searches no button node, so for it only the direct check at the end adds keys.
		     */
		    private static void iterateFormAction(CommonTree eventTree,FormBean formBean,String add_edit_delete) throws Exception {

				CommonTree onLoadTree = (CommonTree) eventTree.getFirstChildWithType(66);
				
				if (onLoadTree != null) {
					
					// The type-66 node counts only when it has a type-4 child; its workflow type
					// comes from the node's text and the event string.
					CommonTree workflowTree = (CommonTree) onLoadTree.getFirstChildWithType(4);
					
					
					if (workflowTree != null) {
					int actionType = DelugeUtil.getFormWorkflowType(onLoadTree.getText(),add_edit_delete);
					 DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
                     delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);//NO I18N
				    
					}
										
				}
				
				// Every child of the event tree is checked, not only buttons; a child without the
				// button node is passed over.
				Iterator<CommonTree> eventButtons = eventTree.getChildren().iterator();
				
				while (eventButtons.hasNext()) {
					
					CommonTree eventButton = eventButtons.next();
					CommonTree submit_update_delete = null;
					// "add" searches for a type-544 node and "edit" for a type-453 node, the same
					// nodes getFormActionTree follows for workflow types 1 and 2 and for 12 and
					// 13.
					if (add_edit_delete.equals("add")) {
						submit_update_delete = (CommonTree) eventButton.getFirstChildWithType(544);
						
					
					}
					else if (add_edit_delete.equals("edit")) {
						submit_update_delete = (CommonTree) eventButton.getFirstChildWithType(453);
						
				    }
					// Under a found button, the type-67 and type-68 children of its type-58 child
					// each add one key.
					if (submit_update_delete != null) {
						
						CommonTree actions = (CommonTree) submit_update_delete.getFirstChildWithType(58);
						
						if (actions != null) {
							
							CommonTree onValidateTree = (CommonTree) actions.getFirstChildWithType(67);
							
							if (onValidateTree != null) {
								int actionType = DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
								 DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
                                 delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);//NO I18N
							   
							}
							
							CommonTree onSuccessTree = (CommonTree) actions.getFirstChildWithType(68);
							
							if (onSuccessTree != null) {
								int actionType = DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
								 DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
                                 delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);//NO I18N
							   
							}
						   
						}
					}
				
				}
				
				// On a type-74 event tree, the type-67 and type-68 children are read directly on
				// the event node, where getFormActionTree looks for workflow types 15 and 16.
				if (eventTree.getType() == 74) {
					CommonTree onValidateTree = (CommonTree) eventTree.getFirstChildWithType(67);
					
					if (onValidateTree != null) {
						int actionType = DelugeUtil.getFormWorkflowType(onValidateTree.getText(),add_edit_delete);
						 DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
                         delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);//NO I18N
				   
				    }
					
					CommonTree onSuccessTree = (CommonTree) eventTree.getFirstChildWithType(68);
					
					if (onSuccessTree != null) {
						int actionType = DelugeUtil.getFormWorkflowType(onSuccessTree.getText(),add_edit_delete);
						 DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
                         delugeFormBean.addToFormActions(formBean.getFormID()+"-"+actionType);//NO I18N
				   
				    }
					    				
				}
			    
			}
		}
