package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.form.edit.bean.util.FieldBeanUtil;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {

	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	ValidateWorkFlow validateWF = null;
	SymbolTable symTable;
	boolean isAppMenuDS = false;
	PostDSPopulationHolder postPopulationHolder = null;

	/**
	 * Validates one view against the app symbol table, binding each view component to its form
	 * component and recording lazy components. The order matters: the form checks come first,
	 * components are bound before custom actions, and filters and layout are checked last. Any
	 * failure throws with the source line.
	 */
	public void validateView(ViewTree viewObj) throws Exception {
		String formLinkName = viewObj.getFormLinkName();
		HashMap<String, FormBean> refFormsList = new HashMap<String, FormBean>();
		if (!symTable.hasForm(formLinkName)) {
			throw (new PopulateException("formNotExistInApp", formLinkName, viewObj.getOriginalTree().getLine()));
		}
		DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(formLinkName);
		ViewBean viewBean = (ViewBean) viewObj.getClientObject();
		LOGGER.log(Level.SEVERE, "VALIDATE APPLICATION :: VALIDATION BEGINS FOR VIEW: {0}", viewBean.getViewLinkName());
		if (viewBean.isThirdPartyReport()) {
			String dataSourceLinkName = frmBean.getDataSourceLinkName();
			String apiLinkName;
			ZCConnector connector;
			boolean isDynamic;
			// The app's own datasource map is consulted first. Anything not registered there is
			// looked up globally by link name.
			if (((DelugeAppBean) symTable).hasDatasource(dataSourceLinkName)) {
				ServiceModuleInfo moduleInfo = (ServiceModuleInfo) ((DelugeAppBean) symTable).getDataSources().get(dataSourceLinkName);
				apiLinkName = moduleInfo.getApiLinkName();
				// A system service resolves the public connector by its link name. Otherwise the
				// connector comes from the module's own connection.
				connector = moduleInfo.getSystemService() != null ? ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, moduleInfo.getSystemService().getConnectorLinkName()) : moduleInfo.getConnectionInfo().getConnector();
				isDynamic = ModuleUtil.isDynamicModule(connector, apiLinkName);
			}
			else {
				ZCDataSource datasource = ZCDataSource.getInstance(dataSourceLinkName);
				apiLinkName = datasource.getApiLinkName();
				isDynamic = datasource.isDynamicModule();
				connector = datasource.getConnector();
			}
			// Both conditions must hold: the connector offers the report integration context, and
			// the resource behind this API link name allows report creation.
			boolean isReportContextAllowed = connector.getContexts().contains(IntegrationContext.AppService.INTEGRATION_REPORT) && connector.getResourceForApiLinkName(apiLinkName, isDynamic).isSupported(ZCConnector.ResourceVisibility.REPORT_CREATION);
			if (!isReportContextAllowed) {
				throw new ApplicationException("integrationReportNotSupported", new String[]{frmBean.getFormDisplayName(), connector.getDisplayName()}, viewObj.getOriginalTree().getLine());
			}
			// Only one third-party report is allowed per form. The flag lives on the shared form
			// bean, so a second such view on the same form in this run fails here. The flag is set
			// before the view-type check below, so it stays set even when that check throws.
			if (frmBean.isThirdPartyReportPresent()) {
				throw new ApplicationException("thirdPartyReportCountExceed", frmBean.getFormDisplayName(), viewObj.getOriginalTree().getLine());
			}
			frmBean.setThirdPartyReportPresent(true);
			// Third-party reports allow only view types 1, 9 and 3.
			if (viewBean.getViewType() != 1 && viewBean.getViewType() != 9 && viewBean.getViewType() != 3) {
				throw new ApplicationException("thirdPartyReportViewType", new String[]{ViewConstants.getViewDelugeType(viewBean.getViewType()), viewBean.getViewDisplayName()}, viewObj.getOriginalTree().getLine());
			}
		}
		// Recomputed on every call. When true, lazy state goes to the post-population holder
		// instead of the symbol table.
		isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean) symTable);
		if (isAppMenuDS) {
			postPopulationHolder = ((DelugeAppBean) symTable).getPostInstallationHolder();
			postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
		}
		// Types 2 and 15 need a date field and type 5 needs a number field. These are checked
		// before any component is bound.
		if (viewBean.getViewType() == 2 && !BeanCreationUtil.hasDateField(frmBean)) {
			throw new PopulateException("calendarNoDate", viewObj.getLine());
		}
		else if (viewBean.getViewType() == 15 && !BeanCreationUtil.hasDateField(frmBean)) {
			throw new PopulateException("calendarNoDate", viewObj.getLine());
		}
		else if (viewBean.getViewType() == 5 && !BeanCreationUtil.hasNumberField(frmBean)) {
			throw new PopulateException("chartNoNumber", viewObj.getLine());
		}
		if (viewBean.getTemplateLinkName() != null) {
			String templateName = viewBean.getTemplateLinkName();
			// Both templates must belong to the base form.
			if (!frmBean.hasTemplate(templateName)) {
				throw new PopulateException("templateNotFound", new String[]{templateName}, viewObj.getLine());
			}
		}
		if (viewBean.getActivePrintTemplateName() != null) {
			String printTemplate = viewBean.getActivePrintTemplateName();
			if (!frmBean.hasTemplate(printTemplate)) {
				throw new PopulateException("templateNotFound", new String[]{printTemplate}, viewObj.getLine());
			}
		}
		viewBean.setFormBean(frmBean);
		List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
		List<ViewComponentBean> customActionViewCompList = new ArrayList<ViewComponentBean>();
		for (int compInd = 0; compInd < viewCompsList.size(); compInd++) {
			ViewComponentBean viewComp = viewCompsList.get(compInd);
			FormComponentBean formCompBean = null;
			String formCompLinkName = viewComp.getComponentLinkName();
			String refFormCompLinkName = viewComp.getReferenceCompLinkName();
			// A custom component skips the existence check. A plain component must exist in the
			// base form. A referenced component only needs its lookup to exist here, because its
			// target field is checked against the referenced form below. The error names the
			// lookup when one is given.
			if ((!viewComp.isCustomComponent() && refFormCompLinkName == null && !frmBean.hasFormComponent(formCompLinkName)) || (refFormCompLinkName != null && !frmBean.hasFormComponent(refFormCompLinkName))) {
				String missingFormCompLinkName = (refFormCompLinkName == null) ? formCompLinkName : refFormCompLinkName;
				throw new PopulateException("fieldNotExistInForm", new String[]{missingFormCompLinkName, formLinkName}, viewComp.getComponentTree().getLine());
			}
			if (!viewComp.isCustomComponent() && refFormCompLinkName != null) {
				DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(refFormCompLinkName);
				if (refFormCompBean.isGroupField()) {
					formCompBean = refFormCompBean.getGroupComponentBean(formCompLinkName);
					if (!isAppMenuDS && ((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
						viewObj.addLazyComponent(viewComp);
					}
					viewComp.setFormComponentBean(refFormCompBean);
				}
				else {
					if (!(refFormCompBean.isLookup() || refFormCompBean.isSubForm() || refFormCompBean.isExternalComponent())) {
						throw new PopulateException("fieldIsNotLookup", refFormCompLinkName, viewComp.getComponentTree().getLine());
					}
					FormBean refFormBean = null;
					// During ADLM publish, underscores in the reference application are replaced
					// with hyphens before comparing it with the current app link name. A different
					// app has its symbol table loaded by the owner ZUID.
					if (AppScriptUtil.isADLMPublish.get()) {
						String currApplication = frmBean.getAppBean().getAppLinkName() ;
						String viewReferenceApplication = ((RelatedFormComponentBean) refFormCompBean).getReferenceApplication();
						viewReferenceApplication = viewReferenceApplication == null ? viewReferenceApplication : viewReferenceApplication.replaceAll("_", "-");
						LOGGER.log(Level.SEVERE, "currApplication - {0} , viewReferenceApplication - {1} , ", new Object[] { currApplication, viewReferenceApplication });
						if (viewReferenceApplication != null && !currApplication.equals(viewReferenceApplication)) {
							SymbolTable refSymTable = BeanCreationUtil.getAppBean(String.valueOf(symTable.getOwnerZUID()), viewReferenceApplication);
							refFormBean = (DelugeFormBean) refSymTable.getNView(refFormCompBean.getRefNViewName());
						} else {
							refFormBean = (DelugeFormBean) symTable.getNView(refFormCompBean.getRefNViewName());
							LOGGER.log(Level.SEVERE, "refForm LinkName - {0} , refNViewName - {1} , ", new Object[] { refFormBean.getFormLinkName(), refFormCompBean.getRefNViewName() });
						}
					} else {
						refFormBean = refFormCompBean.getRefNView();
					}
					// The size is taken before loadNViewCompDetails so that the log below shows
					// the component count as it was before the load.
					int refFormCompsSize = refFormBean.getFormComponents().size();
					((DelugeFormBean) refFormBean).loadNViewCompDetails();
					if (!refFormBean.hasFormComponent(formCompLinkName)) {
						// The log call is wrapped so that a failure while building the message
						// cannot replace the PopulateException thrown next.
						try {
							LOGGER.log(Level.SEVERE, "MainFormLinkName-{0}, formCompLinkName-{1}, refCompBeanLabel-{2}, refNViewName-{3}, refFormComps-{4}, curFormComps-{5}, refFormCompsSize-{6}.",
									new Object[] { formLinkName, formCompLinkName, refFormCompBean.getLabelName(), refFormCompBean.getRefNViewName(), refFormBean.getFormComponents(), frmBean.getFormComponents(), refFormCompsSize });
						}
						catch (Exception ex) {
							LOGGER.log(Level.SEVERE, "Exception while printing formDetails", ex);
						}
						throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, refFormCompBean.getLabelName()}, viewComp.getComponentTree().getLine());
					}
					refFormsList.put(refFormBean.getFormLinkName(), refFormBean);
					formCompBean = refFormBean.getFormComponentBean(formCompLinkName);
					// A sequence number of -12 is reported the same way as a field that does not
					// exist.
					if (formCompBean.getSequenceNumber() == -12) {
						throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, refFormBean.getFormLinkName()}, viewComp.getComponentTree().getLine());
					}
					// A subform display field may not be of component type 42, 43 or 44.
					if (refFormCompBean.isSubForm() && (formCompBean.getComponentType() == 42 || formCompBean.getComponentType() == 44 || formCompBean.getComponentType() == 43)) {
						throw new ApplicationException("fieldNotSupportedInSubFormDisplayField", new String[]{viewComp.getComponentDisplayName()}, viewComp.getComponentTree().getLine());
					}
					// For app-menu datasources, lazy lookups are recorded in the post-population
					// holder instead of the symbol table. An inline target form only sets the
					// same-app flag.
					if (isAppMenuDS && refFormCompBean.isLazyComponent()) {
						if (FormEnums.FormCategory.isInlineForm(refFormBean.getFormCategory())) {
							postPopulationHolder.setHasSameAppLazyComponent(true);
						}
						else {
							postPopulationHolder.addToLazyMappingComponent(refFormCompLinkName, null);
						}
					}
					else if (!isAppMenuDS) {
						if (refFormCompBean.isLazyComponent() || ((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
							((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
							viewObj.addLazyComponent(viewComp);
						}
						if (viewComp.getRefViewLinkName() != null) {
							String refViewLinkName = viewComp.getRefViewLinkName();
							String viewReferenceApplication = ((RelatedFormComponentBean) refFormCompBean).getReferenceApplication();
							String currApplication = frmBean.getAppBean().getAppLinkName() ;
							// A view from another application is taken off the lazy stack rather
							// than marked lazy.
							if (viewReferenceApplication != null && currApplication != null && !viewReferenceApplication.equals(currApplication)) {
								viewObj.removeLazyStack(viewComp);
							}
							else if (symTable.isLazyComp(refViewLinkName)) {
								((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
								viewObj.addLazyComponent(viewComp);
							}
						}
					}
					if (!refFormCompBean.isSubForm()) {
						if (formCompBean.isGroupField()) {
							viewComp.setFormComponentBean(formCompBean);
							validateCompositeFieldColumn(viewComp);
						}
					}
				}
				// For group fields this replaces the bean set at the group branch with the chosen
				// sub-component.
				viewComp.setFormComponentBean(formCompBean);
				if (!viewComp.getViewCompPropertyMap().isEmpty()) {
					validateViewCompProperty(viewComp);
				}
			}
			else if (!viewComp.isCustomComponent()) {
				formCompBean = frmBean.getFormComponentBean(formCompLinkName);
				// Backend-processing fields are reported as missing, so they cannot be placed in a
				// report.
				if(FieldBeanUtil.getFieldGrouping(formCompBean) == FieldEnums.FieldGrouping.BACKEND_PROCESSING) {
					throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, formLinkName}, viewComp.getComponentTree().getLine());
				}
				viewComp.setFormComponentBean(formCompBean);
				if (!isAppMenuDS) {
					if (((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
						viewObj.addLazyComponent(viewComp);
					}
					if (viewComp.getRefViewLinkName() != null) {
						// External components carry no reference application. Only other
						// components are cast to RelatedFormComponentBean.
						String viewReferenceApplication = (((DelugeFormComponentBean) formCompBean).isExternalComponent()) ? null : ((RelatedFormComponentBean) formCompBean).getReferenceApplication();
						String currApplication = frmBean.getAppBean().getAppLinkName() ;
						// A null application on either side counts as the same app. External
						// components, external lookups and other-app references are removed from
						// the lazy stack.
						if (!(((DelugeFormComponentBean) formCompBean).isExternalComponent() || ((RelatedFormComponentBean) formCompBean).isExternalLookup()) && (viewReferenceApplication == null || currApplication == null || viewReferenceApplication.equals(currApplication))) {
							if (symTable.isLazyComp(viewComp.getRefViewLinkName())) {
								((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
								viewObj.addLazyComponent(viewComp);
							}
						}
						else {
							viewObj.removeLazyStack(viewComp);
						}
					}
				}
				if (!viewComp.getViewCompPropertyMap().isEmpty()) {
					validateViewCompProperty(viewComp);
				}
				if (formCompBean.isGroupField()) {
					validateCompositeFieldColumn(viewComp);
				}
			}
			else if (viewComp.isCustomComponent()) {
				// Custom actions are rejected for third-party reports. The others are collected
				// and validated only after every component has been bound.
				if (((ViewBean) viewObj.getClientObject()).isThirdPartyReport()) {
					throw new ApplicationException("thirdPartyReportCustomAction", ((ViewBean) viewObj.getClientObject()).getViewDisplayName(), viewComp.getComponentTree().getLine());
				}
				customActionViewCompList.add(viewComp);
				String actionName = viewComp.getCustomActName();
				if (isAppMenuDS && postPopulationHolder.isCustomActionPresent(actionName)) {
					ValidateTree.addToLazyCustomActionBean(postPopulationHolder, actionName, viewComp);
				}
			}
			// Runs only for IDE apps with environments enabled and feature 37 on. If a field's
			// display name no longer matches the stored view field and pivot reports still refer
			// to the old name, the rename is rejected.
			if (((DelugeAppBean) symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(((DelugeAppBean) symTable).getAppLinkName()) && EnvironmentUtil.isEnvironmentEnabledForApp(((DelugeAppBean) symTable).getAppLinkName()) && FeatureUtil.isFeatureEnabled(37)) {
				ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
				if (zcView != null && zcView.getReportTable() != null && !viewComp.isCustomComponent() && !viewBean.isThirdPartyReport() ) {
					ZCViewField zcViewField = null;
					Long checkFormCompId = formCompBean.getFormComponentId();
					// For a group field, the search stops at the first grouped field that is the
					// primary view field. If none is primary, the last field checked is kept.
					if (formCompBean.isGroupField()) {
						Iterator<FormComponentBean> fieldsItr = formCompBean.getGroupFieldsByPrimaryField().values().iterator();
    					while (fieldsItr.hasNext()) {
    						FormComponentBean compositeComponent = fieldsItr.next();
    						checkFormCompId = compositeComponent.getFormComponentId();
    						zcViewField = zcView.getViewField(checkFormCompId);
    						if (zcViewField != null && zcViewField.isPrimaryViewField()) {
            					break;
            				}
    					}						
					}
					else {
						checkFormCompId = formCompBean.getFormComponentId();
						zcViewField = zcView.getViewField(checkFormCompId);
					}
					
					if (!zcViewField.getDisplayName().equals(viewComp.getComponentDisplayName())) {
						ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((DelugeAppBean) symTable).getAppLinkName());
    					String oldViewCompDispName = zcViewField.getDisplayName();
    					HashMap reportRefMap = ReportBuilderUtil.getRenameRefsOfPivotReport(app, zcView.getBaseForm().getFormId(), zcView.getZRTableId(), oldViewCompDispName);
    					if (!reportRefMap.isEmpty()) {
    						throw new ApplicationException("ReportPackageRefPresent", oldViewCompDispName, viewComp.getComponentTree().getLine());
    					}
					}
				}
			}
			// formCompBean is null for custom components, so the custom-component guard must come
			// first.
			if (!isAppMenuDS && !viewComp.isCustomComponent() && ((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
				isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
			}
			// The referenced view must exist in the lookup's target app and be built on the
			// lookup's target form. Component type 25 is an external component and is resolved
			// through its relation bean.
			if (viewComp.getRefViewLinkName() != null) {
				String refViewLinkName = viewComp.getRefViewLinkName();
				FormComponentBean refFormComp = viewComp.getFormComponentBean();
				if (viewComp.getReferenceCompLinkName() != null) {
					refFormComp = frmBean.getFormComponentBean(viewComp.getReferenceCompLinkName());
				}
				SymbolTable refSymTable = null;
				if (refFormComp.getComponentType() == 25) {
					ExternalComponentBean exComp = (ExternalComponentBean) refFormComp;
					refSymTable = (SymbolTable) exComp.getRelCompBean().getReferenceFormBean().getAppBean();
				}
				else {
					refSymTable = (SymbolTable) ((RelatedFormComponentBean) refFormComp).getReferenceFormBean().getAppBean();
				}
				if (!refSymTable.hasView(refViewLinkName)) {
					throw new PopulateException("ViewNotExistInApp", refViewLinkName, viewComp.getComponentTree().getLine());
				}
				ViewBean refViewBean = ((DelugeAppBean) refSymTable).getViewBean(refViewLinkName);
				FormBean refFormBean = null;
				RelatedFormComponentBean refFormCompBean = null;
				if (refFormCompLinkName != null) {
					refFormCompBean = (RelatedFormComponentBean) frmBean.getFormComponentBean(refFormCompLinkName);
				}
				else if (formCompBean.getComponentType() == 25) {
					ExternalComponentBean extCompBean = (ExternalComponentBean) formCompBean;
					refFormCompBean = extCompBean.getRelCompBean();
				}
				else {
					refFormCompBean = (RelatedFormComponentBean) formCompBean;
				}
				refFormBean = refFormCompBean.getReferenceFormBean();
				// When the lookup holds no form bean, the form is resolved by name in the target
				// app's symbol table.
				refFormBean = (refFormBean == null) ? (DelugeFormBean) refSymTable.getNView(refFormCompBean.getReferenceForm()) : refFormBean;
				if (!refFormBean.getFormLinkName().equals(refViewBean.getFormLinkName())) {
					throw new PopulateException("fieldNotBelongsView", new String[]{viewComp.getComponentDisplayName(), refViewLinkName}, viewComp.getComponentTree().getLine());
				}
				if (isAppMenuDS) {
					// The lazy entry is keyed by the lookup link name when there is one, otherwise
					// by the component's own link name.
					String lazyComponentLinkName = (viewComp.getReferenceCompLinkName() == null) ? viewComp.getComponentLinkName() : viewComp.getReferenceCompLinkName();
					if (postPopulationHolder.isLazyViewComponent(lazyComponentLinkName)) {
						@SuppressWarnings("unchecked") Map<String, ViewComponentBean> lazyViewComponentsMap = (HashMap) postPopulationHolder.getLazyViewComponents();
						lazyViewComponentsMap.put(lazyComponentLinkName, viewComp);
						postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.VIEW_COMPONENTS, lazyViewComponentsMap);
					}
				}
			}
		}
		// Runs after the loop so that every custom action is validated against fully bound
		// components.
		Iterator<ViewComponentBean> customActionItr = customActionViewCompList.iterator();
		while (customActionItr.hasNext()) {
			ViewComponentBean viewComp = customActionItr.next();
			validateCustomAction(viewComp, frmBean, viewBean);
			if (viewComp.isLazyComp()) {
				viewObj.addLazyComponent(viewComp);
				((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
			}
			if (!isAppMenuDS) {
				isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
			}
		}
		CommonTree criteriaTree = viewBean.getCriteriaTree();
		if (criteriaTree != null) {
			if (viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), criteriaTree.getLine());
			}
			WorkFlowSymbolTable wfSymTable = validateCriteria(criteriaTree, frmBean);
			String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
			// The lazy check runs only when validateWF is set. Its errors are logged, not thrown,
			// so it never fails the view.
			if (validateWF != null) {
				try {
					checkLazyCompInCriteria(criteriaTree, viewBean);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
				}
			}
			// A lazy function in the criteria marks the view lazy. The view is added to the lazy
			// list only once.
			if (!isAppMenuDS && wfSymTable.isLazyFuncDetail()) {
				viewBean.setHasLazyComp(true);
				if (!symTable.isLazyComp(viewBean.getViewLinkName())) {
					((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		LinkedList<String> filterComps = viewBean.getFilterComps();
		if (filterComps != null) {
			// Third-party reports allow no criteria, filters, custom filters or conditional
			// formatting.
			if (viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
			}
			for (int filterInd = 0; filterInd < filterComps.size(); filterInd++) {
				String fieldLinkName = filterComps.get(filterInd);
				if (!frmBean.hasFormComponent(fieldLinkName)) {
					throw new PopulateException("", viewObj.getChild(0).getLine());
				}
				DelugeFormComponentBean filterComp = (DelugeFormComponentBean) frmBean.getNViewCompDetail(fieldLinkName);
				if (!isAppMenuDS && filterComp.isLazyComponent()) {
					viewObj.setLazyComp(Boolean.TRUE);
					((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}

		LinkedHashMap<String, CommonTree> customFilterComps = viewBean.getCustomFilters();
		if (customFilterComps != null) {
			if (viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
			}
			Iterator<String> customFilterNames = customFilterComps.keySet().iterator();
			while (customFilterNames.hasNext()) {
				String filterName = customFilterNames.next();
				CommonTree filterTree = customFilterComps.get(filterName);
				WorkFlowSymbolTable wfSymTable = validateCriteria(filterTree, frmBean);
				viewBean.addToWorkflowDetails(filterName, wfSymTable);

				if (validateWF != null) {
					try {
						checkLazyCompInCriteria(filterTree, viewBean);
					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE, "VIEW CRITERIA LAZY COMP CHECK ERROR:::" + filterName, e);
					}
				}
				if (!isAppMenuDS && wfSymTable.isLazyFuncDetail()) {
					viewBean.setHasLazyComp(true);
					if (!symTable.isLazyComp(viewBean.getViewLinkName())) {
						((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}
			}
		}
		validateGroupingOrSorting(viewObj, viewBean, true);
		validateGroupingOrSorting(viewObj, viewBean, false);
		HashMap<String, CommonTree> conditionalFormatting = viewBean.getConditionalFormatting();
		if (conditionalFormatting != null) {
			if (viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportConditionalFormatting", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
			}
			validateConditionalFormatting(frmBean, viewBean, conditionalFormatting);
		}
		HashMap<String, CommonTree> relatedGroupsTree = viewBean.getRelatedGroups();
		if (relatedGroupsTree != null) {
			// Related groups always make the view lazy, including for app-menu datasources.
			viewObj.setLazyComp(Boolean.TRUE);
			validateRelatedGroups(viewObj, viewBean, relatedGroupsTree);
		}
		if (viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
			validateCalendarView(viewObj);
		}
		else if (viewBean.getViewType() == 5) {
			validateChartView(viewObj);
		}
		else if (viewBean.getViewType() == 20) {
			validateMapView(viewObj);
		}
		else if (viewBean.getViewType() == 16) {
			validateKanbanView(viewObj);
		}
		// A lazy base form makes the whole view lazy.
		if (!isAppMenuDS && symTable.isLazyComp(formLinkName)) {
			viewBean.setHasLazyComp(true);
			((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
		}
		// Every layout block is validated under its device-type key. getLayoutInfo must not return
		// null.
		HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = viewBean.getLayoutInfo();
		Iterator<Integer> deviceTypeItr = layoutInfo.keySet().iterator();
		while (deviceTypeItr.hasNext()) {
			Integer deviceType = deviceTypeItr.next();
			HashMap<String, ViewBlock> deviceLayoutInfo = layoutInfo.get(deviceType);
			for (ViewBlock viewblock : deviceLayoutInfo.values()) {
				validateViewBlock(viewblock, (ViewBean) viewObj.getClientObject(), deviceType);
			}
		}
	}

}
