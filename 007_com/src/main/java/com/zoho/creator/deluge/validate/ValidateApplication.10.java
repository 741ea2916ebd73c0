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

	public void validateViewBlock(ViewBlock viewBlock, ViewBean viewBean, Integer deviceType) throws Exception {
		// These instance fields are reset on every call and read by the related-block steps below.
		// symTable must hold a DelugeAppBean.
		isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean) symTable);
		if(isAppMenuDS) {
			postPopulationHolder = ((DelugeAppBean) symTable).getPostInstallationHolder();
			postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
		}
		// The value is -1 when the view has no parse tree; every error thrown below carries it.
		int lineNo = viewBean.getViewTree() != null ? viewBean.getViewTree().getOriginalTree().getLine() : -1;
		if (viewBlock != null) {
			// In non-quick third-party reports, header menu actions may only be EDIT.
			if (viewBean.isThirdPartyReport() && !viewBlock.isQuickView()) {
				viewBlock.getActions().entrySet().forEach(
					actions -> actions.getValue().forEach(
						action -> {
							if (action.getContextType().equals(LayoutConstants.ActionContext.HEADERMENU.context)) {
								if (action.getType().intValue() != ViewConstants.Actions.EDIT.type) {
									throw new ApplicationException("thirdPartyReportAction", new String[] {action.getName(), viewBean.getViewDisplayName()}, lineNo);
								}
							}
						}
					)
				);
			}
			FormBean formBean = viewBean.getFormBean();
//			Validating quick view custom layout.
			Map<String, Map<String, Object>> qvCustomLayoutsMap = viewBean.getQVCustomLayouts();
			// Custom layouts are checked only for device type 1. Only the first key the map's
			// iterator yields is validated.
			if (deviceType.intValue() == 1 && qvCustomLayoutsMap != null) {
				Iterator<String> qvCustomLayoutsMapItr = qvCustomLayoutsMap.keySet().iterator();
				if (qvCustomLayoutsMapItr.hasNext()) {
					String customLayoutName = qvCustomLayoutsMapItr.next();
					Map<String, Object> customLayoutMap = qvCustomLayoutsMap.get(customLayoutName);
					// Quick view layout content must be a String; detail view content below must
					// be a JSONObject, otherwise the cast throws.
					String content = (String) customLayoutMap.get("content");
					JSONArray usedFields = PagesIntegUtil.getUsedFieldsAndCustomActionsFromDS(content).getJSONArray("usedFields");
					validateCustomLayoutFields(formBean, customLayoutMap, customLayoutName, usedFields);
				}
			}
//			Validating detail view custom layout.
			Map<String, Map<String, Object>> dvCustomLayoutsMap = viewBean.getDVCustomLayouts();
			// Detail layouts apply only to non-quick views whose layout type is 0.
			if (deviceType.intValue() == 1 && !viewBlock.isQuickView()
				&& viewBlock.getLayoutType().intValue() == 0 && dvCustomLayoutsMap != null) {
				Iterator<String> dvCustomLayoutsMapItr = dvCustomLayoutsMap.keySet().iterator();
				if (dvCustomLayoutsMapItr.hasNext()) {
					String customLayoutName = dvCustomLayoutsMapItr.next();
					Map<String, Object> customLayoutMap = dvCustomLayoutsMap.get(customLayoutName);
					JSONObject canvasJSON = (JSONObject) customLayoutMap.get("content");
					JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON, ".");
					JSONArray fieldsArray = componentsJSON.getJSONArray("fields");
					validateCustomLayoutFields(formBean, customLayoutMap, customLayoutName, fieldsArray);
					JSONArray actionsArray = componentsJSON.getJSONArray("action");
					for(int eachFieldIndex=0; eachFieldIndex<actionsArray.length(); eachFieldIndex++) {
						String actionName = actionsArray.getString(eachFieldIndex);
						// The action name "zc_none" is skipped; every other action must match a
						// custom action of the view by display name.
						if (!actionName.equals("zc_none")) {
							ViewComponentBean cusActViewCompBean = ValidateTree.getCustomActionComponentByDispName(actionName, viewBean);
							if (cusActViewCompBean == null) {
								throw new PopulateException("fieldNotExistInForm",new String[]{actionName, viewBean.getFormLinkName()}, lineNo);
							}
						}
					}
					JSONArray relBlockArray = componentsJSON.getJSONArray("relatedlist");
					for(int index = 0;index < relBlockArray.length(); index++) {
						JSONObject eachBlock = (JSONObject) relBlockArray.get(index);
						for(String key : eachBlock.keySet()) {
							JSONArray rlfieldsArray=eachBlock.getJSONArray(key);
							String relatedFieldName = key;
							String relatedFormName = null;
							String relatedAppLinkName = null;
							Boolean isSameFormRelation = true;
							int nameIndex = 0;
							// A relation key is either a bare field (same-form relation) or
							// "form.field" or "app.form.field". For example "app1.Orders.Customer"
							// gives app app1, form Orders and field Customer. Parts after the
							// third are ignored.
							if(relatedFieldName.indexOf(".") != -1) {
								String[] relField = relatedFieldName.split("\\.");
								if (relField.length > 2) {
									relatedAppLinkName = relField[nameIndex++];
								}
								relatedFormName = relField[nameIndex++];
								relatedFieldName = relField[nameIndex++];
								isSameFormRelation = false;
							}
							Map<String, Object> beanMap = validateRelatedBlock((DelugeFormBean) viewBean.getFormBean(), null, isSameFormRelation, relatedAppLinkName, relatedFormName, relatedFieldName, lineNo);
							FormBean relatedBlockformBean = (DelugeFormBean) beanMap.get("formBean");
							// A related block with no listed fields is resolved but its fields are
							// not validated.
							if (rlfieldsArray.length()>0) {
								validateCustomLayoutFields(relatedBlockformBean, customLayoutMap, customLayoutName, rlfieldsArray);
							}
						}
					}
				}
			}
			for (DataBlock dataBlock: viewBlock.getDataBlocks()) {
				if (dataBlock != null) {
					// In quick views of third-party reports, bottom menu actions may only be EDIT.
					// Click, tap and swipe actions may be EDIT or VIEWRECORD.
					if (viewBean.isThirdPartyReport() && viewBlock.isQuickView()) {
						dataBlock.getActions().entrySet().forEach(
							actions -> actions.getValue().forEach(
								action -> {
									Integer contextType = action.getContextType();
									if (action.getContextType().equals(LayoutConstants.ActionContext.BOTTOMMENU.context)) {
										if (action.getType().intValue() != ViewConstants.Actions.EDIT.type) {
											throw new ApplicationException("thirdPartyReportAction", new String[] {action.getName(), viewBean.getViewDisplayName()}, lineNo);
										}
									}
									if (contextType.equals(LayoutConstants.ActionContext.ONCLICK.context) ||
										contextType.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.context) ||
										contextType.equals(LayoutConstants.ActionContext.ONTAP.context) ||
										contextType.equals(LayoutConstants.ActionContext.ONLONGPRESS.context) ||
										contextType.equals(LayoutConstants.ActionContext.ONLEFTSWIPE.context) ||
										contextType.equals(LayoutConstants.ActionContext.ONRIGHTSWIPE.context)) {
										if (action.getType().intValue() != ViewConstants.Actions.EDIT.type && action.getType().intValue() != ViewConstants.Actions.VIEWRECORD.type) {
											throw new ApplicationException("thirdPartyReportAction", new String[] {action.getName(), viewBean.getViewDisplayName()}, lineNo);
										}
									}
								}
							)
						);
					}
					DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();
					if(dataBlock.getBlockType()==ViewConstants.RELATEDDATABLOCK) {
						DelugeFormComponentBean formCompBean = null;
						String relatedFormName = dataBlock.getRelatedForm();
						String relatedFieldName = dataBlock.getRelatedFormCompName();
						ValidateTree.getRelatedBlockName(relatedFieldName, relatedFormName, dataBlock.getRelatedAppName());
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK relatedFieldName {0}", relatedFieldName);
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK  relatedFormName {0}", relatedFormName);
						Map<String, Object>  beanMap = validateRelatedBlock(frmSymTable, formCompBean, dataBlock.isSameFormRelation(), dataBlock.getRelatedAppName(), relatedFormName, relatedFieldName, lineNo);
						// From here on frmSymTable is the related block's form, not the view's own
						// form.
						frmSymTable = (DelugeFormBean) beanMap.get("formBean");
						formCompBean = (DelugeFormComponentBean) beanMap.get("formCompBean");
						if( isAppMenuDS && (FormEnums.FormCategory.isInlineForm(frmSymTable.getFormCategory())) && formCompBean.isLazyComponent() ) {
							postPopulationHolder.setHasSameAppLazyComponent(true);
						}
						// A cross-form related block with a named form is never lazy.
						if(!dataBlock.isSameFormRelation() && relatedFormName!=null) {
							dataBlock.setIsLazy(false);
						}
						dataBlock.setRelatedFormComponentBean(formCompBean);
						// Component details must be loaded before getNViewCompDetail is used
						// below.
						frmSymTable.loadNViewCompDetails();
						if(!dataBlock.isSameFormRelation() && relatedFormName!=null) {
							dataBlock.setIsLazy(false);
						}
						dataBlock.setRelatedFormComponentBean(formCompBean);
						ViewBean relatedViewBean = dataBlock.getRelatedViewBean();
						relatedViewBean.setFormBean(frmSymTable);
						relatedViewBean.setAppBean(frmSymTable.getAppBean());
						// When the related view has no link name, one is built as "Autoview_" +
						// current millis + "_" + form link name and cut to 48 characters. With a
						// 13-digit millis value the prefix takes 23 characters, so only the first
						// 25 of the form link name survive. Spaces become underscores in the link
						// name only, not the display name.
						if(relatedViewBean.getViewLinkName()==null) {
							
							relatedViewBean.setUpdate(false);
							long curMillsec = System.currentTimeMillis();
							String autoviewname = "Autoview_" + curMillsec + "_" + frmSymTable.getFormLinkName();
							if(autoviewname.length() > 48) {
								autoviewname = autoviewname.substring(0,48);
							}
							relatedViewBean.setViewDisplayName(autoviewname);
							relatedViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
						}
						Set<String> lazyMappingComponentsList = new HashSet<>();
						Map<String, DelugeFormBean> relatedFormBeanMap = new HashMap<String, DelugeFormBean>();
						for(ViewComponentBean eachViewComp : relatedViewBean.getViewCompsList()) {
							// Components already bound to a form component are skipped, so a
							// repeated run keeps their binding.
							if(eachViewComp.getFormComponentBean()!=null) {
								continue;
							}
							String componentLinkName = eachViewComp.getComponentLinkName();
							String referenceCompLinkName = eachViewComp.getReferenceCompLinkName();
							// A plain field is looked up in the related form. A field with a
							// reference name is reached through that lookup. The lookup must exist
							// in the related form, and its target form is loaded once per lookup
							// and cached in relatedFormBeanMap.
							if(frmSymTable.hasFormComponent(componentLinkName) && referenceCompLinkName == null) {
								formCompBean = frmSymTable.getNViewCompDetail(componentLinkName);
							} else if (referenceCompLinkName != null) {
								if(!frmSymTable.hasFormComponent(referenceCompLinkName)) {
									throw new ApplicationException("fieldNotExistInForm",new String[]{referenceCompLinkName,frmSymTable.getFormLinkName()}, lineNo);
								}
								DelugeFormBean relatedFormBean = null;
								if (relatedFormBeanMap.get(referenceCompLinkName) == null) {
									relatedFormBean = frmSymTable.getNViewCompDetail(referenceCompLinkName).getRefNView();
									relatedFormBean.loadNViewCompDetails();
									relatedFormBeanMap.put(referenceCompLinkName, relatedFormBean);
									// Lazy lookups are collected only for app-menu data sources.
									// So the list is non-empty only when postPopulationHolder was
									// set at the top of this call.
									if(isAppMenuDS) {
										DelugeFormBean relatedDelugeFormBean = (DelugeFormBean) relatedViewBean.getFormBean();
										RelatedFormComponentBean relatedFormComponentBean = (RelatedFormComponentBean) relatedDelugeFormBean.getNViewCompDetail(referenceCompLinkName);
										if (relatedFormComponentBean != null && relatedFormComponentBean.isLazyComponent()) {
											lazyMappingComponentsList.add(referenceCompLinkName);
										}
									}
								} else {
									relatedFormBean = relatedFormBeanMap.get(referenceCompLinkName);
								}
								
								formCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(componentLinkName);
								if(formCompBean==null) {
									throw new ApplicationException("fieldNotExistInForm",new String[]{componentLinkName,relatedFormBean.getFormLinkName()}, lineNo);
								}
							} else {
								throw new ApplicationException("fieldNotExistInForm",new String[]{componentLinkName,frmSymTable.getFormLinkName()}, lineNo);
							}
							// A component whose sequence number is -12 is reported as missing, the
							// same as an unknown field.
							if(formCompBean.getSequenceNumber().intValue() == -12) {
								throw new PopulateException("fieldNotExistInForm",new String[]{componentLinkName,frmSymTable.getFormLinkName()}, lineNo);
							}
							eachViewComp.setFormComponentBean(formCompBean);
						}
						if(lazyMappingComponentsList.size() > 0) {
							postPopulationHolder.addToLazyRelatedBlocks(dataBlock.getBaseIdentifier());
						}
						// The holder is pointed at "viewLinkName.baseIdentifier" while this
						// block's auto view and lazy lookups are registered. It is then pointed
						// back at the parent view, so later blocks register under the parent
						// again.
						if(isAppMenuDS && postPopulationHolder.isLazyRelatedBlock(dataBlock.getBaseIdentifier())) {
							postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName()+"."+dataBlock.getBaseIdentifier());
							postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.AUTO_VIEW_BEAN, relatedViewBean);
							for(String referenceCompLinkName : lazyMappingComponentsList) {
								postPopulationHolder.addToLazyMappingComponent(referenceCompLinkName, null);
							}
							postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
						}
						// A criteria failure is only logged. The criteria table is stored under
						// the fixed key only on success.
						if(relatedViewBean.getCriteriaTree() != null) {
							try {
								WorkFlowSymbolTable wfSymTable = validateCriteria(relatedViewBean.getCriteriaTree(), frmSymTable);
								String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
								relatedViewBean.addToWorkflowDetails(criteriaName,wfSymTable);
							} catch (Exception e) {
								LOGGER.log(Level.SEVERE,"ERROR WHILE VALIDATING RELATED BLOCK CRITERIA ::: View link name = {0}, Datablock identifier = {1}",new Object[]{viewBean.getViewLinkName(), dataBlock.getIdentifier()});
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Marks the view as lazy when its criteria refers to a lazy field, or to a lazy field of a lookup's form.
	 * @param boolExprTree
	 * @param viewBean
	 */
	private void checkLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) {
		// The numbers below are token types of the criteria tree.
		if(	boolExprTree.getType()==8 ||
			boolExprTree.getType()==367) {
			// Wrapper nodes are checked through their first child only.
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(0), viewBean);
		} else if(boolExprTree.getType()==140) {
			// Only the first argument of the node's type-33 child is examined.
			CommonTree args = (CommonTree) boolExprTree.getFirstChildWithType(33);
			CommonTree leftCommon = (CommonTree)args.getChild(0);
			checkLazyCompInCriteria(leftCommon, viewBean);
		} else if(boolExprTree.getChildCount()==2 || boolExprTree.getType() == 753 || boolExprTree.getType() == 752) {
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(0), viewBean);
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(1), viewBean);
		} else if(boolExprTree.getType()==29) {
			boolExprTree.toStringTree();
			CommonTree funcTree = (CommonTree)boolExprTree.getChild(0);
			checkLazyCompInCriteria((CommonTree)funcTree.getChild(0), viewBean);
		} else if(boolExprTree.getType()!=191 && boolExprTree.getType()!=28) {
			// A leaf node's text is taken as a field link name of the view's own form.
			if (boolExprTree.getChildCount() <= 0) {
				String fieldLinkName = boolExprTree.getText();
				DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
				DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
				if(fcBean!=null && fcBean.isLazyComponent()) {
					viewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		 } else {
			// A type-424 node is unwrapped to its first child before the field and referenced
			// field are read.
			if (boolExprTree.getType() == 424) {
				boolExprTree = (CommonTree) boolExprTree.getChild(0);
			}
			String fieldLinkName = boolExprTree.getChild(0).getText();
			// For type 28 the referenced field is the second child; otherwise it is the first
			// child's first child.
			String refFieldLinkName = boolExprTree.getType()==28 ? boolExprTree.getChild(1).getText() : ((CommonTree)boolExprTree.getChild(0)).getChild(0).getText();
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if(fcBean!=null) {
				if (fcBean.isLazyComponent()) {
					viewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				} else {
					// A field that is not lazy itself still makes the view lazy when the field it
					// names in the lookup's target form is lazy.
					DelugeFormBean refNView = fcBean.getRefNView();
					DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
					if(refFCBean!=null && refFCBean.isLazyComponent()) {
						viewBean.setHasLazyComp(true);
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}
			}
		}
		
	}

}
