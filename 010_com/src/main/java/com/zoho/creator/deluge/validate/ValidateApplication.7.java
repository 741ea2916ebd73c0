package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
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
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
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
	
	SymbolTable symTable;
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	ValidateWorkFlow validateWF = null;

	boolean isAppMenuDS = false;
	PostDSPopulationHolder postPopulationHolder = null;
	
	@SuppressWarnings("unchecked")
	private void validateBarCodeField(BarCodeComponentBean barCodeComponentBean) throws Exception{
		HashMap res = ExpressionFieldHandler.getInstance().convertMessageFromUserToDBFormat(barCodeComponentBean);
		// Only a "success" status is accepted. Any other result is logged and rejected at the
		// component's line.
		if(res.get("status").equals("success")) {
			barCodeComponentBean.setDBExpression(res.get("db_formatted_message").toString());
			Object placeHolderMapping = res.get("placeholder_mapping");
			barCodeComponentBean.setIdentifierVsFormCompBean(placeHolderMapping == null ? null : (LinkedHashMap<String, FormComponentBean>)placeHolderMapping);
			// A barcode expression that refers to other fields through placeholders becomes lazy.
			// An empty or missing mapping leaves it unchanged.
			if(barCodeComponentBean.getIdentifierVsFormCompBean()!=null && !barCodeComponentBean.getIdentifierVsFormCompBean().isEmpty()) {
				barCodeComponentBean.setLazyComponent(true);
			}
		}
		else {
			LOGGER.log(Level.SEVERE, "BarcodeExpression parsed result is - {0,e}", new Object[] {res});
			throw new ApplicationException("Unsupported or invalid field entered", barCodeComponentBean.getFormCompTree().getLine());
		}
	}

	private void validateUploadFields(FormComponentBean formComponentBean) {
		try{
			FieldValidator.validateUploadFields(formComponentBean);
			return;
		}
		catch (CreatorCustomException ex) {
			// Each CreatorCustomException message maps to an ApplicationException with its own
			// arguments. An unknown message passes through with the error content.
			if(ex.getMessage().equals("unsupported_upload_field_property")) {
				throw new  ApplicationException("propNotSupportedFieldTypes", new String[] {"file count",ex.getErrorContent(),formComponentBean.getLabelName()}, ((DelugeFormComponentBean)formComponentBean).getFormCompTree().getLine());
			}
			else if(ex.getMessage().equals("invalid_file_count")) {
				throw new ApplicationException(ex.getMessage(), new String [] {"10",formComponentBean.getLabelName()}, ((DelugeFormComponentBean)formComponentBean).getFormCompTree().getLine());
			}
			else if(ex.getMessage().equals("file_count_required")) {
				throw new ApplicationException(ex.getMessage(), new String [] {formComponentBean.getLabelName()}, ((DelugeFormComponentBean)formComponentBean).getFormCompTree().getLine());
			}
			else {
				throw new ApplicationException(ex.getMessage(), new String [] {ex.getErrorContent()}, ((DelugeFormComponentBean)formComponentBean).getFormCompTree().getLine());
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void validateView(ViewTree viewObj) throws Exception {
		String formLinkName = viewObj.getFormLinkName();
		HashMap<String,FormBean> refFormsList =  new HashMap();
		
		if(!symTable.hasForm(formLinkName)){
			throw new PopulateException("formNotExistInApp", formLinkName, viewObj.getOriginalTree().getLine());
		}
		DelugeFormBean frmBean = (DelugeFormBean)symTable.getNView(formLinkName);
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		LOGGER.log(Level.SEVERE, "VALIDATE APPLICATION :: VALIDATION BEGINS FOR VIEW: {0}", viewBean.getViewLinkName());
		// Third-party reports also reject custom actions, base criteria, filters, custom filters
		// and conditional formatting further down. Only view types 1, 9 and 3 are accepted.
		if(viewBean.isThirdPartyReport()) {
			String dataSourceLinkName = frmBean.getDataSourceLinkName();
			boolean isDynamic = false;
			String apiLinkName = null;
			ZCConnector connector = null;
			// The data source comes from the app's own registered data sources when present,
			// otherwise from the global lookup by link name. Either way, apiLinkName, isDynamic
			// and connector must all be set before the context check.
			if(((DelugeAppBean)symTable).hasDatasource(dataSourceLinkName)) {
				ServiceModuleInfo moduleInfo = (ServiceModuleInfo)((DelugeAppBean)symTable).getDataSources().get(dataSourceLinkName);
				apiLinkName = moduleInfo.getApiLinkName();
				// A system service resolves its connector through public provisioning by the
				// service's connector link name. Otherwise the connector of the module's
				// connection is used.
				connector = moduleInfo.getSystemService()!=null?ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, moduleInfo.getSystemService().getConnectorLinkName()):moduleInfo.getConnectionInfo().getConnector();
				isDynamic = ModuleUtil.isDynamicModule(connector, apiLinkName);
			}
			else {
				ZCDataSource datasource = ZCDataSource.getInstance(dataSourceLinkName);
				apiLinkName = datasource.getApiLinkName();
				isDynamic = datasource.isDynamicModule();
				connector = datasource.getConnector();
			}
			// A third-party report is allowed only when the connector offers the
			// integration-report context and the resource behind this API link name supports
			// report creation. Both conditions must hold.
			boolean isReportContextAllowed = connector.getContexts().contains(IntegrationContext.AppService.INTEGRATION_REPORT) && connector.getResourceForApiLinkName(apiLinkName, isDynamic).isSupported(ZCConnector.ResourceVisibility.REPORT_CREATION);
			if(!isReportContextAllowed) {
				throw new ApplicationException("integrationReportNotSupported", new String[]{frmBean.getFormDisplayName(),connector.getDisplayName()}, viewObj.getOriginalTree().getLine());
			}
			else if(frmBean.isThirdPartyReportPresent()) {
				throw new ApplicationException("thirdPartyReportCountExceed", frmBean.getFormDisplayName(), viewObj.getOriginalTree().getLine());
			}
			else {
				frmBean.setThirdPartyReportPresent(true);
			}
			if(viewBean.getViewType() != 1 && viewBean.getViewType() != 9 && viewBean.getViewType() != 3) {
				throw new ApplicationException("thirdPartyReportViewType", new String[]{ViewConstants.getViewDelugeType(viewBean.getViewType()), viewBean.getViewDisplayName()}, viewObj.getOriginalTree().getLine());
			}
		}
		// This flag and the holder are stored in fields and recomputed on each call. Every helper
		// called later in this method reads them, so this must run before the component loop.
		isAppMenuDS = AppMenuCommonUtil.isAppMenuDS((DelugeAppBean)symTable);
		if(isAppMenuDS) {
			postPopulationHolder = ((DelugeAppBean)symTable).getPostInstallationHolder();
			postPopulationHolder.loadViewLazyHolder(viewBean.getViewLinkName());
		}
		if(viewBean.getViewType() == 2 && !BeanCreationUtil.hasDateField(frmBean)) {
			throw new PopulateException("calendarNoDate", viewObj.getLine());
		}
		else if(viewBean.getViewType() == 15 && !BeanCreationUtil.hasDateField(frmBean)) {
			throw new PopulateException("calendarNoDate",viewObj.getLine());
		}
		else if(viewBean.getViewType() == 5 && !BeanCreationUtil.hasNumberField(frmBean)) {
			throw new PopulateException("chartNoNumber", viewObj.getLine());
		}
		else if(viewBean.getTemplateLinkName()!=null) {
			String templateName = viewBean.getTemplateLinkName();
			if(!frmBean.hasTemplate(templateName)) {
				throw new PopulateException("templateNotFound", new String[] {templateName}, viewObj.getLine());
			}
		}
		if(viewBean.getActivePrintTemplateName()!=null) {
			String printTemplate = viewBean.getActivePrintTemplateName();
			if(!frmBean.hasTemplate(printTemplate)) {
				throw new PopulateException("templateNotFound", new String[] {printTemplate}, viewObj.getLine());
			}
		}
		viewBean.setFormBean(frmBean);
		List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
		List<ViewComponentBean> customActionViewCompList = new ArrayList<ViewComponentBean>();
		for(int compInd = 0;compInd<viewCompsList.size();compInd++) {
			ViewComponentBean viewComp = viewCompsList.get(compInd);
			FormComponentBean formCompBean = null;
			String formCompLinkName = viewComp.getComponentLinkName();
			String refFormCompLinkName = viewComp.getReferenceCompLinkName();
			// A component is missing if it is a plain field absent from the form, or if its
			// reference component is absent. Custom components skip only the first test.
			if((!viewComp.isCustomComponent() && refFormCompLinkName == null && !frmBean.hasFormComponent(formCompLinkName)) || (refFormCompLinkName != null && !frmBean.hasFormComponent(refFormCompLinkName))) {
				String missingFormCompLinkName = refFormCompLinkName==null?formCompLinkName:refFormCompLinkName;
				throw new PopulateException("fieldNotExistInForm", new String[] {missingFormCompLinkName,formLinkName}, viewComp.getComponentTree().getLine());
			}
			else if(!viewComp.isCustomComponent() && refFormCompLinkName != null) {
				DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean)frmBean.getFormComponentBean(refFormCompLinkName);
				if(refFormCompBean.isGroupField()) {
					formCompBean  = refFormCompBean.getGroupComponentBean(formCompLinkName);
					if(!isAppMenuDS && ((DelugeFormComponentBean)formCompBean).isLazyComponent()){
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						viewObj.addLazyComponent(viewComp);
					}
					viewComp.setFormComponentBean(refFormCompBean);
				}
				else {
					if(refFormCompBean.isLookup() || refFormCompBean.isSubForm() || refFormCompBean.isExternalComponent()) {
						FormBean refFormBean = null;
						if(AppScriptUtil.isADLMPublish.get()) {
							String currApplication = frmBean.getAppBean().getAppLinkName();
							String viewReferenceApplication = ((RelatedFormComponentBean)refFormCompBean).getReferenceApplication();
							// Underscores in the referenced app name become hyphens before the
							// comparison with the current app link name.
							viewReferenceApplication = viewReferenceApplication==null ? viewReferenceApplication : viewReferenceApplication.replaceAll("_", "-");
							LOGGER.log(Level.SEVERE,"currApplication - {0} , viewReferenceApplication - {1} , ",new Object[]{currApplication,viewReferenceApplication});
							// A lookup into another app resolves the referenced form from that
							// app's symbol table, fetched by the owner's ZUID. A lookup into the
							// same app uses the current table.
							if(viewReferenceApplication != null && !currApplication.equals(viewReferenceApplication)) {
								SymbolTable refSymTable = BeanCreationUtil.getAppBean(String.valueOf(symTable.getOwnerZUID()),viewReferenceApplication);
								refFormBean = (DelugeFormBean) refSymTable.getNView(refFormCompBean.getRefNViewName());
							}
							else {
								refFormBean = (DelugeFormBean)symTable.getNView(refFormCompBean.getRefNViewName());
								LOGGER.log(Level.SEVERE,"refForm LinkName - {0} , refNViewName - {1} , ",new Object[]{refFormBean.getFormLinkName(),refFormCompBean.getRefNViewName()});
							}
						}
						else{
								refFormBean = refFormCompBean.getRefNView();
						}

						// The size is taken before loadNViewCompDetails so the log below shows the
						// count as it was before loading.
						int refFormCompsSize = refFormBean.getFormComponents().size();
						((DelugeFormBean)refFormBean).loadNViewCompDetails();
						if(!refFormBean.hasFormComponent(formCompLinkName)) {
							// Building the log arguments may itself throw. That is caught so the
							// PopulateException below is still raised.
							try {
								LOGGER.log(Level.SEVERE,"MainFormLinkName-{0}, formCompLinkName-{1}, refCompBeanLabel-{2}, refNViewName-{3}, refFormComps-{4}, curFormComps-{5}, refFormCompsSize-{6}.",new Object[]{formLinkName,formCompLinkName,refFormCompBean.getLabelName(),refFormCompBean.getRefNViewName(), refFormBean.getFormComponents(), frmBean.getFormComponents(), refFormCompsSize});
							}
							catch(Exception ex) {
								LOGGER.log(Level.SEVERE, "Exception while printing formDetails", ex);
							}
							throw new PopulateException("fieldNotExistInForm", new String[] {formCompLinkName,refFormCompBean.getLabelName()}, viewComp.getComponentTree().getLine());
						}
						else {
							refFormsList.put(refFormBean.getFormLinkName(), refFormBean);
						}
						formCompBean = refFormBean.getFormComponentBean(formCompLinkName);
						// A component whose sequence number is -12 is rejected as if it did not
						// exist in the referenced form.
						if(formCompBean.getSequenceNumber() == -12) {
							throw new PopulateException("fieldNotExistInForm", new String[] {formCompLinkName,refFormBean.getFormLinkName()}, viewComp.getComponentTree().getLine());
						}
						// Components of type 42, 43 or 44 cannot be shown through a subform
						// reference.
						if(refFormCompBean.isSubForm() && (formCompBean.getComponentType() == 42 || formCompBean.getComponentType() == 44 || formCompBean.getComponentType() == 43)){
							throw new ApplicationException("fieldNotSupportedInSubFormDisplayField", new String[] {viewComp.getComponentDisplayName()}, viewComp.getComponentTree().getLine());
						}
						// In app-menu mode, lazy references are recorded in the post-population
						// holder rather than on the symbol table. An inline referenced form only
						// sets the same-app flag. Any other form registers the reference link
						// name.
						if(isAppMenuDS && refFormCompBean.isLazyComponent()) {
							if(FormEnums.FormCategory.isInlineForm(refFormBean.getFormCategory())) {
								postPopulationHolder.setHasSameAppLazyComponent(true);
							}
							else {
								postPopulationHolder.addToLazyMappingComponent(refFormCompLinkName, null);
							}
						}
						else if(!isAppMenuDS){
							// The view becomes lazy when either the lookup field or the field
							// reached through it is lazy.
							if(refFormCompBean.isLazyComponent() || ((DelugeFormComponentBean)formCompBean).isLazyComponent()) {
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
								viewObj.addLazyComponent(viewComp);
							}
							if(viewComp.getRefViewLinkName()!= null) {
								String refViewLinkName = viewComp.getRefViewLinkName();
								String viewReferenceApplication = ((RelatedFormComponentBean)refFormCompBean).getReferenceApplication();
								String currApplication = frmBean.getAppBean().getAppLinkName();
								// A referenced view in a different app is taken off the lazy
								// stack. In the same app it is lazy only when that view is.
								if(viewReferenceApplication != null && currApplication != null && !viewReferenceApplication.equals(currApplication)) {
									viewObj.removeLazyStack(viewComp);
								}
								else if(symTable.isLazyComp(refViewLinkName)) {
										((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
										viewObj.addLazyComponent(viewComp);
									}							
							}
						}
						// The target bean must be set on viewComp before
						// validateCompositeFieldColumn, which reads it from there. Composite
						// columns reached through a subform are not checked this way.
						if(!refFormCompBean.isSubForm() && formCompBean.isGroupField()) {
							viewComp.setFormComponentBean(formCompBean);
							validateCompositeFieldColumn(viewComp);
						}
					}
					else {
						// A reference through any field that is not a group, lookup, subform or
						// external component is an error.
						throw new PopulateException("fieldIsNotLookup", refFormCompLinkName, viewComp.getComponentTree().getLine());
					}
				}
				// This overrides the bean set for group fields above, so a group reference ends up
				// holding the sub-component.
				viewComp.setFormComponentBean(formCompBean);
				if(!viewComp.getViewCompPropertyMap().isEmpty()){
					validateViewCompProperty(viewComp);
				}
			}
			else if(!viewComp.isCustomComponent()) {
				formCompBean = frmBean.getFormComponentBean(formCompLinkName);
				// A component whose sequence number is -12, or whose type is 40, counts as absent
				// from the form.
				if(formCompBean.getSequenceNumber() == -12 || formCompBean.getComponentType() == 40) {
					throw new PopulateException("fieldNotExistInForm",  new String[] {formCompLinkName,formLinkName}, viewComp.getComponentTree().getLine());
				}
				viewComp.setFormComponentBean(formCompBean);
				if(!isAppMenuDS) {		
					if(((DelugeFormComponentBean)formCompBean).isLazyComponent()) {
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());	
						viewObj.addLazyComponent(viewComp);
					}
					
					if(viewComp.getRefViewLinkName()!= null) {
					// External components carry no reference app, and they are not cast to
					// RelatedFormComponentBean.
					String viewReferenceApplication = ((DelugeFormComponentBean)formCompBean).isExternalComponent() ? null : ((RelatedFormComponentBean)formCompBean).getReferenceApplication();
					String currApplication = frmBean.getAppBean().getAppLinkName();
					// Lazy status follows the referenced view only for a lookup into the same app,
					// or one whose app is unknown. External and cross-app references are removed
					// from the lazy stack.
					if(!((DelugeFormComponentBean)formCompBean).isExternalComponent() && !((RelatedFormComponentBean)formCompBean).isExternalLookup() && (viewReferenceApplication == null || currApplication == null ||  viewReferenceApplication.equals(currApplication))) {
						if(symTable.isLazyComp(viewComp.getRefViewLinkName())) {				
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
								viewObj.addLazyComponent(viewComp);							
						}
					}
					else {
						viewObj.removeLazyStack(viewComp);
					}
				}
				}
				
				if(!viewComp.getViewCompPropertyMap().isEmpty()){
					validateViewCompProperty(viewComp);
				}
				if(formCompBean.isGroupField()) {
					validateCompositeFieldColumn(viewComp);
				}
			}
			else if(viewComp.isCustomComponent()) {
				if(viewBean.isThirdPartyReport()) {
					throw new ApplicationException("thirdPartyReportCustomAction", viewBean.getViewDisplayName(), viewComp.getComponentTree().getLine());
				}
				else {
					// Custom actions are collected here and validated after the loop, once every
					// field component has its form bean set.
					customActionViewCompList.add(viewComp);
					String actionName = viewComp.getCustomActName();
					if(isAppMenuDS && postPopulationHolder.isCustomActionPresent(actionName)) {
						ValidateTree.addToLazyCustomActionBean(postPopulationHolder, actionName, viewComp);
					}
				}
			}
			// The rename check runs only for IDE apps with environments enabled and feature 37 on.
			if(((DelugeAppBean)symTable).isFromAppIDE() && EnvironmentUtil.isIdeApp(((DelugeAppBean)symTable).getAppLinkName()) && EnvironmentUtil.isEnvironmentEnabledForApp(((DelugeAppBean)symTable).getAppLinkName()) && FeatureUtil.isFeatureEnabled(37)) {
				ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
				if(zcView != null && zcView.getReportTable() != null  && !viewComp.isCustomComponent() && !viewBean.isThirdPartyReport()) {
					ZCViewField zcViewField = null;
					Long checkFormCompId = formCompBean.getFormComponentId();
					if(formCompBean.isGroupField()) {
						// For a composite field, the stored view field is the first sub-component
						// marked primary. If none is marked primary, the last one looked up is
						// kept.
						for(FormComponentBean compositeComponent : formCompBean.getGroupFieldsByPrimaryField().values()) {
							checkFormCompId = compositeComponent.getFormComponentId();
							zcViewField = zcView.getViewField(checkFormCompId);							
							if(zcViewField != null && zcViewField.isPrimaryViewField()) {
								break;
							}
						}
					}
					else {
						checkFormCompId = formCompBean.getFormComponentId();
						zcViewField = zcView.getViewField(checkFormCompId);
					}
					// A column whose display name differs from the stored one counts as a rename.
					// The rename is refused while any pivot report still refers to the old name.
					if(!zcViewField.getDisplayName().equals(viewComp.getComponentDisplayName())) {
						ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((DelugeAppBean)symTable).getAppLinkName());
						String oldViewCompDispName = zcViewField.getDisplayName();
						HashMap reportRefMap = ReportBuilderUtil.getRenameRefsOfPivotReport(app, zcView.getBaseForm().getFormId(), zcView.getZRTableId(), oldViewCompDispName);
						if(!reportRefMap.isEmpty()) {
							throw new ApplicationException("ReportPackageRefPresent", oldViewCompDispName, viewComp.getComponentTree().getLine());
						}
					}
				}
			}
			if(!isAppMenuDS && !viewComp.isCustomComponent() && ((DelugeFormComponentBean)formCompBean).isLazyComponent()) {
				isCustomActionWorkflowPresent(viewComp,viewBean,viewObj);
			}
			if(viewComp.getRefViewLinkName()!= null) {
				String refViewLinkName = viewComp.getRefViewLinkName();
				FormComponentBean refFormComp = viewComp.getFormComponentBean();
				if(viewComp.getReferenceCompLinkName() != null){
					refFormComp = frmBean.getFormComponentBean(viewComp.getReferenceCompLinkName());
				}
				SymbolTable refSymTable = null;
				// For type 25 the component is an ExternalComponentBean. The target app is taken
				// from its related component bean instead.
				if(refFormComp.getComponentType() == 25) {
					ExternalComponentBean exComp = (ExternalComponentBean) refFormComp;
					refSymTable = (SymbolTable)exComp.getRelCompBean().getReferenceFormBean().getAppBean();
				}
				else
				{
					refSymTable = (SymbolTable)((RelatedFormComponentBean)refFormComp).getReferenceFormBean().getAppBean();

				}
				// The referenced view must exist in the app that owns the referenced form, not
				// necessarily this app.
				if(!refSymTable.hasView(refViewLinkName)) {
					throw new PopulateException("ViewNotExistInApp", refViewLinkName, viewComp.getComponentTree().getLine());
				}
				ViewBean refViewBean = ((DelugeAppBean)refSymTable).getViewBean(refViewLinkName);
				FormBean refFormBean = null;
				RelatedFormComponentBean refFormCompBean = null;
				if(refFormCompLinkName != null) {
					refFormCompBean = (RelatedFormComponentBean)frmBean.getFormComponentBean(refFormCompLinkName);
				}
				else if(formCompBean.getComponentType() == 25 ) {
					ExternalComponentBean extCompBean = (ExternalComponentBean)formCompBean;
					refFormCompBean = extCompBean.getRelCompBean();
				}
				else {
					refFormCompBean = (RelatedFormComponentBean)formCompBean;
				}
				refFormBean = refFormCompBean.getReferenceFormBean();
				// When the related bean has no loaded reference form, the form is fetched by name
				// from the referenced app.
				refFormBean = refFormBean==null?(DelugeFormBean)refSymTable.getNView(refFormCompBean.getReferenceForm()):refFormBean;
				// A referenced view must be built on the same form the lookup points to.
				if(!refFormBean.getFormLinkName().equals(refViewBean.getFormLinkName())) {
					throw new PopulateException("fieldNotBelongsView", new String[]{viewComp.getComponentDisplayName(),refViewLinkName}, viewComp.getComponentTree().getLine());
				}
				if(isAppMenuDS) {
					// Lazy entries are keyed by the reference component link name when there is
					// one, otherwise by the component's own link name.
					String lazyComponentLinkName = viewComp.getReferenceCompLinkName()==null ? viewComp.getComponentLinkName() : viewComp.getReferenceCompLinkName();
					if(postPopulationHolder.isLazyViewComponent(lazyComponentLinkName)) {
						Map<String,ViewComponentBean> lazyViewComponentsMap = (HashMap<String,ViewComponentBean>)postPopulationHolder.getLazyViewComponents();
						lazyViewComponentsMap.put(lazyComponentLinkName, viewComp);
						postPopulationHolder.addPostInstallationViewComponents(PostDSPopulationHolder.ViewPostProcess.VIEW_COMPONENTS, lazyViewComponentsMap);
					}
				}
			}
		}
		Iterator<ViewComponentBean> customActionItr = customActionViewCompList.iterator();
		while(customActionItr.hasNext()) {
			ViewComponentBean viewComp = customActionItr.next();
			validateCustomAction(viewComp,frmBean, viewBean);
			if(viewComp.isLazyComp()) {
				viewObj.addLazyComponent(viewComp);
				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
			}
			if(!isAppMenuDS) {
				isCustomActionWorkflowPresent(viewComp,viewBean,viewObj);
			}
		}

		CommonTree criteriaTree = viewBean.getCriteriaTree();
		if(criteriaTree != null){
			if(viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName() 
					, criteriaTree.getLine());
			}
			else {
				WorkFlowSymbolTable wfSymTable = validateCriteria(criteriaTree, frmBean);
				// The base criteria is stored under this fixed key, while custom filters below are
				// stored under their own names.
				String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
				viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
				if(validateWF != null) {
					// Errors from the lazy-component check are only logged, so they never fail
					// validation. The check runs only when validateWF is set.
					try {
						checkLazyCompInCriteria(criteriaTree,viewBean);
					}
					catch(Exception e) {
						LOGGER.log(Level.SEVERE,"VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
					}
				}

				if(!isAppMenuDS && wfSymTable.isLazyFuncDetail()){
					viewBean.setHasLazyComp(true);
					if(!this.symTable.isLazyComp(viewBean.getViewLinkName())) {
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}
			}
		}
		LinkedList<String> filterComps = viewBean.getFilterComps();
		if(filterComps != null){
			if(viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName() 
					, viewObj.getOriginalTree().getLine());
			}
			for(int filterInd = 0;filterInd < filterComps.size();filterInd++) {
				String fieldLinkName = filterComps.get(filterInd);
				if(!frmBean.hasFormComponent(fieldLinkName)){
					// A filter on a field missing from the form fails with an empty message key,
					// at the line of the view tree's first child.
					throw new PopulateException("", viewObj.getChild(0).getLine());
				}
				DelugeFormComponentBean filterComp = frmBean.getNViewCompDetail(fieldLinkName);
				if(!isAppMenuDS && filterComp.isLazyComponent()) {
					viewObj.setLazyComp(Boolean.TRUE);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		
		LinkedHashMap<String, CommonTree> customFilterComps = viewBean.getCustomFilters();
		
		if(customFilterComps != null) {
			if(viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName() 
					, viewObj.getOriginalTree().getLine());
			}
			else {
				Iterator<String> customFilterNames = customFilterComps.keySet().iterator();
				while(customFilterNames.hasNext()) {
					String filterName = customFilterNames.next();
					
					criteriaTree = customFilterComps.get(filterName);
					WorkFlowSymbolTable wfSymTable = validateCriteria(criteriaTree, frmBean);
					viewBean.addToWorkflowDetails(filterName, wfSymTable);
					if(validateWF != null) {
						try {
							checkLazyCompInCriteria(criteriaTree,viewBean);
						}
						catch(Exception e) {
							LOGGER.log(Level.SEVERE,"VIEW CRITERIA LAZY COMP CHECK ERROR:::"+filterName,e);
						}
					}
					if(!isAppMenuDS && wfSymTable.isLazyFuncDetail()){
						viewBean.setHasLazyComp(true);
						if(!this.symTable.isLazyComp(viewBean.getViewLinkName())) {
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						}
					}
				}
			}
		}
		
		// Grouping is validated before sorting.
		validateGroupingOrSorting(viewObj,viewBean,true);
		validateGroupingOrSorting(viewObj,viewBean,false);
		HashMap<String,CommonTree> conditionalFormatting = viewBean.getConditionalFormatting();
		if(conditionalFormatting != null) {
			if(viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportConditionalFormatting", viewBean.getViewDisplayName() 
					, viewObj.getOriginalTree().getLine());
			}
			else {
				validateConditionalFormatting(frmBean,viewBean,conditionalFormatting);
			}
		}
		
		HashMap<String,CommonTree> relatedGroupsTree = viewBean.getRelatedGroups();
		if(relatedGroupsTree != null) {
			// Related groups always mark the view lazy, even in app-menu mode.
			viewObj.setLazyComp(Boolean.TRUE);
			validateRelatedGroups(viewObj,viewBean,relatedGroupsTree);
		}
		
		// Types 2 and 15 share calendar validation. Both already require a date field, checked
		// above.
		if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
			validateCalendarView(viewObj);
		}
		else if(viewBean.getViewType() == 5){
			validateChartView(viewObj);
		}
		else if(viewBean.getViewType() == 20){
			validateMapView(viewObj);
		}
		else if(viewBean.getViewType() == 16){
			validateKanbanView(viewObj);
		}
		// A view over a lazy form is itself lazy.
		if(!isAppMenuDS && symTable.isLazyComp(formLinkName)) {
			viewBean.setHasLazyComp(true);
			((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
		}
		// getLayoutInfo must not return null here. Every block is validated once per device type.
		HashMap<Integer,HashMap<String,ViewBlock>> layoutInfo = viewBean.getLayoutInfo();
		Iterator<Integer> deviceTypeItr = layoutInfo.keySet().iterator();
		while(deviceTypeItr.hasNext()) {
			Integer deviceType = deviceTypeItr.next();
			HashMap<String, ViewBlock> deviceLayoutInfo = layoutInfo.get(deviceType);
			for(ViewBlock viewblock : deviceLayoutInfo.values()) {
				validateViewBlock(viewblock,(ViewBean)viewObj.getClientObject(),deviceType);
			}				
		}

	}
}
