package com.zoho.creator.deluge.validate;

import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateApplication {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	SymbolTable symTable;
	boolean isAppMenuDS = false;
	PostDSPopulationHolder postPopulationHolder = null;

	public void validateViewBlock(ViewBlock viewBlock,ViewBean viewBean, Integer deviceType) throws Exception {
		// symTable must be a DelugeAppBean. When it is an app-menu DS, the view's lazy holder is
		// loaded before any block is checked.
		isAppMenuDS= AppMenuCommonUtil.isAppMenuDS((DelugeAppBean) symTable);
		if(isAppMenuDS) { 
			postPopulationHolder = ((DelugeAppBean) symTable).getPostInstallationHolder();
			postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
		}
		// Every error thrown below reports this line, or -1 when the view has no tree.
		int lineNo = viewBean.getViewTree() != null ? viewBean.getViewTree().getOriginalTree().getLine() : -1;

		if(viewBlock != null) {
			// For third-party reports outside quick view, header-menu actions other than edit are
			// rejected.
			if(viewBean.isThirdPartyReport() && !viewBlock.isQuickView()) {
				viewBlock.getActions().entrySet().forEach(actions -> {
					actions.getValue().forEach(action ->{
						if(action.getContextType().equals(LayoutConstants.ActionContext.HEADERMENU.context) && action.getType().intValue() != ViewConstants.Actions.EDIT.type) {
							throw new ApplicationException("thirdPartyReportAction", new String[] {action.getName(), viewBean.getViewDisplayName()}, lineNo);
						}
					});
				});
			}
			FormBean formBean = viewBean.getFormBean();
			Map<String, Map<String, Object>> qvCustomLayoutsMap = viewBean.getQVCustomLayouts();
			// Quick-view layouts are checked only for device type 1. Only the first entry the
			// map's iterator yields is checked.
			if(deviceType == 1 && qvCustomLayoutsMap != null) {
				Iterator<String> qvCustomLayoutsMapItr = qvCustomLayoutsMap.keySet().iterator();
				if(qvCustomLayoutsMapItr.hasNext()) {
					String customLayoutName = qvCustomLayoutsMapItr.next();
					Map<String, Object> customLayoutMap = qvCustomLayoutsMap.get(customLayoutName);
					String content = (String) customLayoutMap.get("content");
					JSONArray usedFields = PagesIntegUtil.getUsedFieldsAndCustomActionsFromDS(content).getJSONArray("usedFields");
					validateCustomLayoutFields(formBean, customLayoutMap, customLayoutName,usedFields);
				}
			}
			Map<String, Map<String, Object>> dvCustomLayoutsMap = viewBean.getDVCustomLayouts();


			// Detail-view custom layouts apply only to device type 1, outside quick view and with
			// layout type 0. Their content is a canvas JSON object, not a string.
			if(deviceType == 1 && !viewBlock.isQuickView() && viewBlock.getLayoutType() == 0 && dvCustomLayoutsMap != null){
				Iterator<String> dvCustomLayoutsMapItr = dvCustomLayoutsMap.keySet().iterator();
				if(dvCustomLayoutsMapItr.hasNext()) {
					String customLayoutName = dvCustomLayoutsMapItr.next();
					Map<String, Object> customLayoutMap = dvCustomLayoutsMap.get(customLayoutName);
					JSONObject canvasJSON = (JSONObject)customLayoutMap.get("content");
					JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON, ".");
					JSONArray fieldsArray = componentsJSON.getJSONArray("fields");
					validateCustomLayoutFields(formBean, customLayoutMap, customLayoutName, fieldsArray);

					JSONArray actionsArray = componentsJSON.getJSONArray("action");

					for(int eachFieldIndex = 0; eachFieldIndex < actionsArray.length(); eachFieldIndex++){
						String actionName = actionsArray.getString(eachFieldIndex);
						// "zc_none" is skipped. Every other action must match a custom action of
						// the view by display name.
						if(!actionName.equals("zc_none")){
							ViewComponentBean cusActViewCompBean = ValidateTree.getCustomActionComponentByDispName(actionName, viewBean);
							if(cusActViewCompBean == null){
								throw new PopulateException("fieldNotExistInForm",new String[]{actionName,viewBean.getFormLinkName()},lineNo);
							}
						}
					}

					JSONArray relBlockArray = componentsJSON.getJSONArray("relatedlist");

					for(int index = 0; index < relBlockArray.length(); index++){
						JSONObject eachBlock = (JSONObject)relBlockArray.get(index);
						for(String key : eachBlock.keySet()){

							JSONArray rlfieldsArray = eachBlock.getJSONArray(key);

							String relatedFieldName = key;
							String relatedFormName = null;
							String relatedAppLinkName = null;
							Boolean isSameFormRelation = true;
							int nameIndex=0;
							if(relatedFieldName.indexOf(".") != -1){
								String[] relField = relatedFieldName.split("\\.");
								if(relField.length > 2){
									relatedAppLinkName = relField[nameIndex++];
								}
								relatedFormName = relField[nameIndex++];
								relatedFieldName = relField[nameIndex++];
								isSameFormRelation = false;
							}
							// Keys take the form "field", "form.field" or "app.form.field". For
							// example "app1.Orders.Customer" gives app "app1", form "Orders" and
							// field "Customer". A key with no dot is a relation on the view's own
							// form.
							Map<String, Object> beanMap = validateRelatedBlock((DelugeFormBean)viewBean.getFormBean(), null, isSameFormRelation, relatedAppLinkName, relatedFormName, relatedFieldName, lineNo);
							FormBean relatedBlockformBean = (DelugeFormBean)beanMap.get("formBean");
							// An empty field list skips field checks, but the relation itself has
							// already been validated above.
							if(rlfieldsArray.length() > 0){
								validateCustomLayoutFields(relatedBlockformBean, customLayoutMap, customLayoutName, rlfieldsArray);
							}
						}
					}

				}
			}


			//Validation related to actions and skipping lazy components
			for(DataBlock dataBlock : viewBlock.getDataBlocks()) {  
				if(dataBlock != null) {
					// In a quick view, bottom-menu actions must be edit. Click, tap, press and
					// swipe actions may only be edit or view record.
					if(viewBean.isThirdPartyReport() && viewBlock.isQuickView()) {
						dataBlock.getActions().entrySet().forEach(actions -> {
							actions.getValue().forEach(action ->{
								Integer contextType = action.getContextType();
								if(action.getContextType().equals(LayoutConstants.ActionContext.BOTTOMMENU.context) && action.getType().intValue() != ViewConstants.Actions.EDIT.type) {
									throw new ApplicationException("thirdPartyReportAction", new String[] {action.getName(), viewBean.getViewDisplayName()}, lineNo);
								}
								else if((contextType.equals(LayoutConstants.ActionContext.ONCLICK.context) || contextType.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.context)
										|| contextType.equals(LayoutConstants.ActionContext.ONTAP.context) || contextType.equals(LayoutConstants.ActionContext.ONLONGPRESS.context)
										|| contextType.equals(LayoutConstants.ActionContext.ONLEFTSWIPE.context)|| contextType.equals(LayoutConstants.ActionContext.ONRIGHTSWIPE.context))
										&& !(action.getType().intValue() == ViewConstants.Actions.EDIT.type ||action.getType().intValue() == ViewConstants.Actions.VIEWRECORD.type)) {
									throw new ApplicationException("thirdPartyReportAction", new String[] {action.getName(), viewBean.getViewDisplayName()}, lineNo);
								}
							});
						});
					}

					DelugeFormBean frmSymTable = (DelugeFormBean)viewBean.getFormBean();
					if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
						DelugeFormComponentBean formCompBean = null;
						String relatedFormName = dataBlock.getRelatedForm();
						String relatedFieldName = dataBlock.getRelatedFormCompName();
						ValidateTree.getRelatedBlockName(relatedFieldName, relatedFormName, dataBlock.getRelatedAppName());

						LOGGER.log(Level.INFO,"VALIDATE VIEWBLOCK relatedFieldName {0}", relatedFieldName);
						LOGGER.log(Level.INFO,"VALIDATE VIEWBLOCK  relatedFormName {0}", relatedFormName);

						// The returned map carries "formBean" and "formCompBean". From here on
						// frmSymTable is the related form, so the field lookups below run against
						// it.
						Map<String, Object> beanMap = validateRelatedBlock(frmSymTable, formCompBean, dataBlock.isSameFormRelation(), dataBlock.getRelatedAppName(), relatedFormName, relatedFieldName, lineNo);
						frmSymTable = (DelugeFormBean)beanMap.get("formBean");
						formCompBean = (DelugeFormComponentBean)beanMap.get("formCompBean");
						if(isAppMenuDS && FormEnums.FormCategory.isInlineForm(frmSymTable.getFormCategory()) && formCompBean.isLazyComponent()) {
							postPopulationHolder.setHasSameAppLazyComponent(true);
						}
						// Relations to another form mark the block as not lazy.
						if(dataBlock.isSameFormRelation() == false && relatedFormName != null) {
							dataBlock.setIsLazy(false);
						}
						dataBlock.setRelatedFormComponentBean(formCompBean);

						// Component details must be loaded before getNViewCompDetail is used in
						// the loop below.
						frmSymTable.loadNViewCompDetails();
						if(dataBlock.isSameFormRelation() == false && relatedFormName != null) {
							dataBlock.setIsLazy(false);
						}
						dataBlock.setRelatedFormComponentBean(formCompBean);

						ViewBean relatedViewBean = dataBlock.getRelatedViewBean();
						relatedViewBean.setFormBean(frmSymTable);					
						relatedViewBean.setAppBean(frmSymTable.getAppBean());
						// A related view with no link name is generated here and marked as not an
						// update.
						if(relatedViewBean.getViewLinkName() == null ) {
							relatedViewBean.setUpdate(false);
							long curMillsec = System.currentTimeMillis();
							String autoviewname = "Autoview_" + curMillsec + "_" + frmSymTable.getFormLinkName();
							// The fixed part is 23 characters: "Autoview_" (9), a 13-digit
							// millisecond value and "_". That leaves 25 characters for the form
							// link name before the name is cut to 48.
							if(autoviewname.length() > 48) {
								autoviewname = autoviewname.substring(0, 48);
							}
							relatedViewBean.setViewDisplayName(autoviewname);
							// Only the link name has spaces replaced. The display name keeps them.
							relatedViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
						}
						Set<String> lazyMappingComponentsList = new HashSet<>();
						Map<String, DelugeFormBean> relatedFormBeanMap = new HashMap<>();
						for(ViewComponentBean eachViewComp : relatedViewBean.getViewCompsList()) {
							// Components already bound to a form field are left as they are. Only
							// unbound ones are resolved here.
							if(eachViewComp.getFormComponentBean() != null) {
								continue;
							}
							String componentLinkName = eachViewComp.getComponentLinkName();
							String referenceCompLinkName = eachViewComp.getReferenceCompLinkName();
							// A plain component must exist on the block's form. A referenced
							// component needs its reference field on the block's form and its own
							// name on the referenced form. Any other case fails with
							// fieldNotExistInForm.
							if(frmSymTable.hasFormComponent(componentLinkName) && referenceCompLinkName == null) {
								formCompBean = frmSymTable.getNViewCompDetail(componentLinkName);
							}
							else {
								if(referenceCompLinkName != null) {
									if(frmSymTable.hasFormComponent(referenceCompLinkName)) {
										DelugeFormBean relatedFormBean = null;
										// Each referenced form is loaded once per data block and
										// cached by its reference field. The lazy-mapping check
										// runs only on that first load.
										if(relatedFormBeanMap.get(referenceCompLinkName)==null) {
											relatedFormBean = frmSymTable.getNViewCompDetail(referenceCompLinkName).getRefNView();
											relatedFormBean.loadNViewCompDetails();
											relatedFormBeanMap.put(referenceCompLinkName, relatedFormBean);
											if(isAppMenuDS) {
												DelugeFormBean relatedDelugeFormBean = (DelugeFormBean)relatedViewBean.getFormBean();
												RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean)relatedDelugeFormBean.getNViewCompDetail(referenceCompLinkName);
												if(relatedFormComponentBean != null && relatedFormComponentBean.isLazyComponent()) {
													lazyMappingComponentsList.add(referenceCompLinkName);
												}
											}
										} else {
											relatedFormBean = relatedFormBeanMap.get(referenceCompLinkName);
										}
										formCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(componentLinkName);
										if(formCompBean == null) {
											throw new ApplicationException("fieldNotExistInForm", new String[] {componentLinkName,relatedFormBean.getFormLinkName()}, lineNo);
										}
									}
									else {	
										throw new ApplicationException("fieldNotExistInForm", new String[] {referenceCompLinkName,frmSymTable.getFormLinkName()}, lineNo);
									}
								}
								else {
									throw new ApplicationException("fieldNotExistInForm", new String[] {componentLinkName,frmSymTable.getFormLinkName()}, lineNo);
								}
							}
							// A component whose sequence number is -12 is rejected the same way as
							// a missing field.
							if(formCompBean.getSequenceNumber().intValue() == -12) {
								throw new PopulateException("fieldNotExistInForm", new String[] {componentLinkName, frmSymTable.getFormLinkName()}, lineNo);
							}
							eachViewComp.setFormComponentBean(formCompBean);
						}

						// lazyMappingComponentsList is filled only when isAppMenuDS is set, which
						// is also when postPopulationHolder was assigned.
						if(lazyMappingComponentsList.size() > 0) {
							postPopulationHolder.addToLazyRelatedBlocks(dataBlock.getBaseIdentifier());
						}
						// The holder is switched to the block's own key (view link name + "." +
						// block identifier) while the auto view and lazy mappings are recorded. It
						// is then switched back, so later blocks record against the view itself.
						if(isAppMenuDS && postPopulationHolder.isLazyRelatedBlock(dataBlock.getBaseIdentifier())) {
							postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName()+ "." + dataBlock.getBaseIdentifier());
							postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.AUTO_VIEW_BEAN, relatedViewBean);
							for(String referenceCompLinkName : lazyMappingComponentsList) {
								postPopulationHolder.addToLazyMappingComponent(referenceCompLinkName, null);
							}
							postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
						}

						if(relatedViewBean.getCriteriaTree() != null) {						
							//validate criteria
							try {
								WorkFlowSymbolTable wfSymTable = validateCriteria(relatedViewBean.getCriteriaTree(), frmSymTable);
								String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
								relatedViewBean.addToWorkflowDetails(criteriaName, wfSymTable);
							}
							catch (Exception e) {
								LOGGER.log(Level.SEVERE,"ERROR WHILE VALIDATING RELATED BLOCK CRITERIA ::: View link name = {0}, Datablock identifier = {1}", new Object[]{viewBean.getViewLinkName(), dataBlock.getIdentifier()});
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Walks a criteria tree. If a field it uses is lazy, either directly or through its reference
	 * field, it flags the view and registers the view's link name with the app.
	 */
	private void checkLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) {
		if(boolExprTree.getType() == 8 || boolExprTree.getType() == 365) {
			this.checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(0), viewBean);
		}
		else if(boolExprTree.getType() == 139) {
			CommonTree args = (CommonTree) boolExprTree.getFirstChildWithType(33);
			CommonTree leftCommon = (CommonTree)args.getChild(0);
			this.checkLazyCompInCriteria(leftCommon, viewBean);
		}
		else if(boolExprTree.getChildCount() == 2 || boolExprTree.getType() == 750 || boolExprTree.getType() == 749) {
			this.checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(0), viewBean);
			this.checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(1), viewBean);
		}
		else if (boolExprTree.getType() == 29) { // CHECK FUNCTIONS
			boolExprTree.toStringTree();
			CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
			this.checkLazyCompInCriteria((CommonTree) funcTree.getChild(0), viewBean);
		} 
		else if (boolExprTree.getType() == 190 || boolExprTree.getType() == 28 ) { //FORMFIELD
			if(boolExprTree.getType() == 422) { 
				boolExprTree = (CommonTree) boolExprTree.getChild(0);
			}
			String fieldLinkName = boolExprTree.getChild(0).getText();
			// Type 28 nodes hold the reference field as their second child. The others hold it
			// under their first child.
			String refFieldLinkName = boolExprTree.getType() == 28 ? boolExprTree.getChild(1).getText() : ((CommonTree) boolExprTree.getChild(0)).getChild(0).getText();
			DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			if(fcBean != null) {
				if(fcBean.isLazyComponent()) {
					viewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					// A lazy direct field is enough, so its referenced form is not examined.
					return;
				}
				DelugeFormBean refNView = fcBean.getRefNView();
				DelugeFormComponentBean refFCBean = (DelugeFormComponentBean)refNView.getFormComponentBean(refFieldLinkName);
				if(refFCBean != null && refFCBean.isLazyComponent()) {
					viewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}			
		}
		else if(boolExprTree.getChildCount() <= 0) {
			// A leaf node's text is read as a field link name on the view's form.
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean = (DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			if(fcBean != null && fcBean.isLazyComponent()) {
				viewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
			}
		}
	}

}
