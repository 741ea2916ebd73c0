package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

public class ValidateApplication {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

	SymbolTable symTable = null;

	private void isCustomActionWorkflowPresent(ViewComponentBean viewComp, ViewBean viewBean, ViewTree viewObj) throws Exception {
		boolean isWorkflowIDPresent = false;

		// The custom action's named app is used only when it is registered as a participating
		// symbol table; otherwise this app's table is used.
		SymbolTable refferedSymTable = viewComp.getCustomActAppName()!=null && symTable.hasSymbolTable(viewComp.getCustomActAppName())? symTable.getParticipatingSymbolTable(viewComp.getCustomActAppName()):symTable;
		// A custom component with a workflow bean but no function name counts as resolved only
		// when its workflow ID is set.
		if (viewComp.isCustomComponent() && viewComp.getCustomActFuncName()==null && viewComp.getAppWorkflowBean()!=null) {
			if (viewComp.getAppWorkflowBean().getWorkflowID() == null) {
				viewBean.setHasLazyComp(true);
				isWorkflowIDPresent = false;
			} else{
				isWorkflowIDPresent = true;
			}
		} else if (viewComp.isCustomComponent() && refferedSymTable.hasFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace())) {
			Hashtable<String, Object> customActionFunDetails = refferedSymTable.getFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace());
			// A function counts as resolved when its details hold a workflowID or a fileID.
			isWorkflowIDPresent = customActionFunDetails.containsKey("workflowID") || customActionFunDetails.containsKey("fileID");
		}

		// Components left unresolved, including non-custom ones whose flag stays false, are
		// deferred on the view tree and the view is recorded on the app bean; symTable must be a
		// DelugeAppBean here.
		if (!isWorkflowIDPresent) {
			viewObj.addLazyComponent(viewComp);
			((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
		}
	}

	public void validateViewBlock(ViewBlock viewBlock, ViewBean viewBean, Integer deviceType) throws Exception {

		// Errors raised for the whole view use this line, or -1 when the view has no parsed tree.
		int lineNo = viewBean.getViewTree()!=null?viewBean.getViewTree().getOriginalTree().getLine():-1;
		if (viewBlock != null) {	
			// Outside quick view, a third-party report may only place edit actions in the header
			// menu.
			if (viewBean.isThirdPartyReport() && !viewBlock.isQuickView()) {
				viewBlock.getActions().entrySet().forEach(actions -> {
					actions.getValue().forEach(action -> {
						if (action.getContextType().equals(LayoutConstants.ActionContext.HEADERMENU.context) && action.getType() != ViewConstants.Actions.EDIT.type) {
							// ApplicationException must be unchecked to be thrown from inside
							// these lambdas.
							throw new ApplicationException("thirdPartyReportAction", new String[] { action.getName(), viewBean.getViewDisplayName() }, lineNo);
						}
					});
				});
			}

			FormBean formBean = viewBean.getFormBean();

			Map<String, Map<String, Object>> qvCustomLayoutsMap = viewBean.getQVCustomLayouts();
			// Only the first custom layout in the map's key order is checked, and only when
			// deviceType is 1.
			if (deviceType == 1 && qvCustomLayoutsMap != null) {
				Iterator<String> qvCustomLayoutsMapItr = qvCustomLayoutsMap.keySet().iterator();
				if (qvCustomLayoutsMapItr.hasNext()) {
					String customLayoutName = qvCustomLayoutsMapItr.next();
					Map<String, Object> customLayoutMap = qvCustomLayoutsMap.get(customLayoutName);
					String content = (String) customLayoutMap.get("content");

					// collect all field names used in the layout content.
					JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromDS(content);
					for (int k = 0; k < usedFields.length(); k++) {
						String fieldLinkName = usedFields.getString(k);

						// A dotted name such as "customer.email" names a field of the form behind
						// a lookup, subform or external field; any parts after the second are
						// ignored.
						if (fieldLinkName.indexOf(".") != -1) {
							String[] linkNames = fieldLinkName.split("\\.");
							String mappingCompLinkName = linkNames[0];
							String relatedLinkName = linkNames[1];

							if (!formBean.hasFormComponent(mappingCompLinkName)) {
								// Throw unknown field error.
								throw new ApplicationException("customLayoutUnknownField", new String[] { mappingCompLinkName, formBean.getFormLinkName(), customLayoutName }, (int) customLayoutMap.get("contentLineNum"));
							}

							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(mappingCompLinkName);
							if (!formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isExternalComponent()) {
								// Throw only lookup field is allowed error.
								throw new ApplicationException("customLayoutNonLookupField", new String[] { mappingCompLinkName, customLayoutName }, (int) customLayoutMap.get("contentLineNum"));
							}

							// The referenced form's component details are loaded before its fields
							// are looked up.
							FormBean refFormBean = (FormBean) formCompBean.getRefNView();
							((DelugeFormBean) refFormBean).loadNViewCompDetails();

							// Checking for the existence of field in form.
							if (!refFormBean.hasFormComponent(relatedLinkName)) {
								// Throw unknown field error.
								throw new ApplicationException("customLayoutUnknownField", new String[] { relatedLinkName, refFormBean.getFormLinkName(), customLayoutName }, (int) customLayoutMap.get("contentLineNum"));
							}
						} else if (!formBean.hasFormComponent(fieldLinkName)) {
							// Throw unknown field error.
							throw new ApplicationException("customLayoutUnknownField", new String[] { fieldLinkName, formBean.getFormLinkName(), customLayoutName }, (int) customLayoutMap.get("contentLineNum"));
						}
					}
				}
			}

			for (DataBlock dataBlock : viewBlock.getDataBlocks()) {
				if (dataBlock != null) {

					// In quick view, bottom-menu actions must be edit, and click, tap, press and
					// swipe actions must be edit or view record.
					if (viewBean.isThirdPartyReport() && viewBlock.isQuickView()) {
						dataBlock.getActions().entrySet().forEach(actions -> {
							actions.getValue().forEach(action -> {
								Integer contextType = action.getContextType();
								if (action.getContextType().equals(LayoutConstants.ActionContext.BOTTOMMENU.context) && action.getType() != ViewConstants.Actions.EDIT.type) {
									throw new ApplicationException("thirdPartyReportAction", new String[] { action.getName(), viewBean.getViewDisplayName() }, lineNo);
								}
								if ((contextType.equals(LayoutConstants.ActionContext.ONCLICK.context) || contextType.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.context) || contextType.equals(LayoutConstants.ActionContext.ONTAP.context)
										|| contextType.equals(LayoutConstants.ActionContext.ONLONGPRESS.context) || contextType.equals(LayoutConstants.ActionContext.ONLEFTSWIPE.context) ||
										contextType.equals(LayoutConstants.ActionContext.ONRIGHTSWIPE.context))
										&& action.getType() != ViewConstants.Actions.EDIT.type && action.getType() != ViewConstants.Actions.VIEWRECORD.type) {
									throw new ApplicationException("thirdPartyReportAction", new String[] { action.getName(), viewBean.getViewDisplayName() }, lineNo);
								}
							});
						});
					}

					// This starts as the view's own form and is replaced by the form the related
					// block reads from.
					DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();

					if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
						DelugeFormComponentBean formCompBean = null;
						String relatedFormName = dataBlock.getRelatedForm();
						String relatedFieldName = dataBlock.getRelatedFormCompName();
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK relatedFieldName {0}", relatedFieldName);
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK  relatedFormName {0}", relatedFormName);

						// A cross-form relation names its form directly; otherwise the relation
						// goes through a field of the view's own form.
						if (!dataBlock.isSameFormRelation() && relatedFormName != null) {
							String relatedAppLinkName = dataBlock.getRelatedAppName();
							if (relatedAppLinkName != null) {
								// Underscores become hyphens before the app is looked up, so
								// "sales_app" is looked up as "sales-app".
								relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
								
								// Zip imports resolve the other app's bean directly; otherwise the
								// form is fetched by owner, app and form name.
								if(symTable.isZipDSImport()) {
									SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"", relatedAppLinkName);
									if (refSymTable == null) {
										throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
									} else if (!refSymTable.hasForm(relatedFormName)) {
										throw new ApplicationException("formNotExistInOtherApp", new String[] { relatedFormName, relatedAppLinkName }, lineNo);
									}
									frmSymTable = (DelugeFormBean) refSymTable.getNView(relatedFormName);
								}else{
									try {
										frmSymTable = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID()+"", relatedAppLinkName, relatedFormName, null, true); 
									} catch (MissingMetaObjectException exp) {
										// A missing "Application" resource is reported as a
										// missing app; any other missing resource is reported as a
										// missing form.
										if (exp.getResourceName().equals("Application")) {
											throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
										} else {
											throw new ApplicationException("formNotExistInOtherApp", new String[] { relatedFormName, relatedAppLinkName }, lineNo);
										}
									}
								}
							
							} else {

								// With no related app, the form must exist in this app.
								if (!symTable.hasForm(dataBlock.getRelatedForm())) {
									throw new PopulateException("formNotExistInApp", dataBlock.getRelatedForm(), lineNo);
								}

								frmSymTable = (DelugeFormBean) symTable.getNView(dataBlock.getRelatedForm());
								frmSymTable.loadNViewCompDetails();

							}

							if (!frmSymTable.hasFormComponent(relatedFieldName)) {
								throw new ApplicationException("fieldNotExistInForm", new String[] { relatedFieldName, frmSymTable.getFormLinkName() }, lineNo);
							}

							formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(dataBlock.getRelatedFormCompName());
							dataBlock.setRelatedFormComponentBean(formCompBean);
							// Once the related field is bound, the block is no longer lazy.
							dataBlock.setIsLazy(false);
						} else {

							if (!frmSymTable.hasFormComponent(relatedFieldName)) {
								throw new ApplicationException("fieldNotExistInForm", new String[] { relatedFieldName, frmSymTable.getFormLinkName() }, lineNo);
							}
							formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(relatedFieldName);
							dataBlock.setRelatedFormComponentBean(formCompBean);

							// The block follows the lookup field to the form it references; a form
							// in this app is swapped for the symbol table's own instance, a form
							// in another app has its details loaded here.
							frmSymTable = (DelugeFormBean) formCompBean.getRefNView();
							if (frmSymTable == null) {
								throw new ApplicationException("otherappformmissing", new String[] { relatedFieldName }, lineNo);
							} else {
								if (symTable.getAppLinkName().equals(frmSymTable.getAppBean().getAppLinkName())) {
									frmSymTable = (DelugeFormBean) symTable.getNView(frmSymTable.getFormLinkName());
								} else {
									frmSymTable.loadNViewCompDetails();
								}
							}
						}

						ViewBean relatedViewBean = dataBlock.getRelatedViewBean();
						relatedViewBean.setFormBean(frmSymTable);
						relatedViewBean.setAppBean(frmSymTable.getAppBean());
						// An unnamed related view gets a generated name and is marked as not an
						// update.
						if(relatedViewBean.getViewLinkName()==null){
							relatedViewBean.setUpdate(false);
							long  curMillsec = (System.currentTimeMillis());
							
							 String   autoviewname = "Autoview_" + curMillsec + "_" + frmSymTable.getFormLinkName();
							   // "Autoview_", a 13-digit millisecond value and "_" take 23
							   // characters, so a form link name longer than 25 characters is cut;
							   // a 30-character name gives 53 characters, trimmed to 48.
							   if( autoviewname.length() > 48 ){
								     autoviewname = (String) autoviewname.substring(0, 48 );
				 
							  }
							relatedViewBean.setViewDisplayName(autoviewname);
							relatedViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
						}
						
						// Referenced forms are cached per reference field, so each one is loaded
						// once per related block.
						Map<String, DelugeFormBean> relatedFormBeanMap = new HashMap<>();
						for (ViewComponentBean eachViewComp : relatedViewBean.getViewCompsList()) {
							// Components already bound to a field are left as they are.
							if (eachViewComp.getFormComponentBean() != null) {
								continue;
							}

							String componentLinkName = eachViewComp.getComponentLinkName();
							String referenceCompLinkName = eachViewComp.getReferenceCompLinkName();
							// With no reference name the field must be in the block's form; with
							// one, it is looked up in the form that the reference field points to.
							if (frmSymTable.hasFormComponent(componentLinkName) && referenceCompLinkName == null) {

								formCompBean = (DelugeFormComponentBean) frmSymTable.getNViewCompDetail(componentLinkName);

							} else {
								if (referenceCompLinkName == null) {
									throw new ApplicationException("fieldNotExistInForm", new String[] { componentLinkName, frmSymTable.getFormLinkName() }, lineNo);
								} else if (!frmSymTable.hasFormComponent(referenceCompLinkName)) {
									throw new ApplicationException("fieldNotExistInForm", new String[] { referenceCompLinkName, frmSymTable.getFormLinkName() }, lineNo);
								} else {
									DelugeFormBean relatedFormBean = null;
									if (relatedFormBeanMap.get(referenceCompLinkName) == null) {
										relatedFormBean = (DelugeFormBean) (frmSymTable.getNViewCompDetail(referenceCompLinkName)).getRefNView();
										relatedFormBean.loadNViewCompDetails();

										relatedFormBeanMap.put(referenceCompLinkName, relatedFormBean);
									} else {
										relatedFormBean = relatedFormBeanMap.get(referenceCompLinkName);
									}

									formCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(componentLinkName);
									if (formCompBean == null) {
										throw new ApplicationException("fieldNotExistInForm", new String[] { componentLinkName, relatedFormBean.getFormLinkName() }, lineNo);
									}
								}
							}

							// A component with sequence number -12 is reported as a field missing
							// from the form.
							if (formCompBean.getSequenceNumber() == -12) {
								throw new PopulateException("fieldNotExistInForm", new String[] { componentLinkName, frmSymTable.getFormLinkName() }, lineNo);
							}
							eachViewComp.setFormComponentBean(formCompBean);
						}

						if (relatedViewBean.getCriteriaTree() != null) {
							try {
								WorkFlowSymbolTable wfSymTable = validateCriteria(relatedViewBean.getCriteriaTree(), frmSymTable);
								// The criteria symbol table is stored under this fixed key.
								String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";

								relatedViewBean.addToWorkflowDetails(criteriaName, wfSymTable);
							} catch (Exception e) {
								LOGGER.log(Level.SEVERE, "ERROR WHILE VALIDATING RELATED BLOCK CRITERIA ::: View link name = {0}, Datablock identifier = {1}", new Object[] { viewBean.getViewLinkName(), dataBlock.getIdentifier() });
							}
						}
					}

				}
			}
		}
	}

	// Numbers compared against getType() are token types of the criteria grammar.
	private void checkLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) {

		if (boolExprTree.getType() == 8 || boolExprTree.getType() == 306) {
			checkLazyCompInCriteria((CommonTree) boolExprTree.getChild(0), viewBean);
		} else if (boolExprTree.getType() == 137) {
			CommonTree args = (CommonTree) boolExprTree.getFirstChildWithType(31);
			CommonTree leftCommon = (CommonTree) args.getChild(0);
			checkLazyCompInCriteria(leftCommon, viewBean);
		} else if (boolExprTree.getChildCount() == 2 || boolExprTree.getType() == 645 || boolExprTree.getType() == 644) {
			checkLazyCompInCriteria((CommonTree) boolExprTree.getChild(0), viewBean);
			checkLazyCompInCriteria((CommonTree) boolExprTree.getChild(1), viewBean);
		} else if (boolExprTree.getType() == 28) {
			boolExprTree.toStringTree();
			CommonTree funcTree = (CommonTree) boolExprTree.getChild(0);
			checkLazyCompInCriteria((CommonTree) funcTree.getChild(0), viewBean);
		} else if (boolExprTree.getType() == 176 || boolExprTree.getType() == 27) {
			if (boolExprTree.getType() == 356)
				boolExprTree = (CommonTree) boolExprTree.getChild(0);

			String fieldLinkName = boolExprTree.getChild(0).getText();
			// For type 27 the referenced field is the second child; otherwise it is the first
			// child's first child.
			String refFieldLinkName = boolExprTree.getType() == 27 ? boolExprTree.getChild(1).getText() : ((CommonTree) boolExprTree.getChild(0)).getChild(0).getText();
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if (fcBean != null) {
				if (fcBean.isLazyComponent()) {
					viewBean.setHasLazyComp(true);
					((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
					return;
				}
				DelugeFormBean refNView = (DelugeFormBean) fcBean.getRefNView();
				DelugeFormComponentBean refFCBean = (DelugeFormComponentBean) refNView.getFormComponentBean(refFieldLinkName);
				if (refFCBean != null) {
					if (refFCBean.isLazyComponent()) {
						viewBean.setHasLazyComp(true);
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
						return;
					}
				}
			}
		} else {
			// Nodes with children that match no branch above are not searched.
			if (boolExprTree.getChildCount() > 0) {
				return;
			}

			String fieldLinkName = boolExprTree.getText();
			
			DelugeFormBean formBean = (DelugeFormBean) viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
			if (fcBean != null && fcBean.isLazyComponent()) {
				viewBean.setHasLazyComp(true);
				((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				return;
			}
		}
	}
}
