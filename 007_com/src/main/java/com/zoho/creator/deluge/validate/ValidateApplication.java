package com.zoho.creator.deluge.validate;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.StringUtils;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariable;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.VarStoreTransformer;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnector.PermissionType;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.packages.v2.installation.postProcess.AppVariablesHolder;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.deluge.livedata.SpecialVariable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import java.util.TreeSet;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.PromptActionBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.packages.v2.Exception.ErrorComponent;
import com.zoho.creator.packages.v2.workflowdserrors.WorkflowDSErrorUtil;
import com.zoho.creator.platform.metaobject.ZCServiceHandlers;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import org.json.JSONArray;
import org.json.JSONObject;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.chatagent.bean.ChatAgentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ThemeColors;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.Hashtable;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import java.util.LinkedHashMap;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.form.edit.bean.util.FieldBeanUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import java.util.LinkedList;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.workengine.parser.util.OperatorConstants;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.holder.LazyComponentsHolder;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.edit.validation.FormValidationManager;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import java.util.Calendar;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.form.common.enums.ButtonEnums;
import org.antlr.runtime.CommonToken;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.form.edit.validation.ButtonValidationManager;
import com.zoho.creator.form.edit.validation.FieldValidationManager;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import java.util.Collection;
import com.zoho.creator.edit.form.FormValidator;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.form.util.FormDSUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.util.Objects;
import org.apache.commons.collections.CollectionUtils;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import java.text.DateFormat;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.exception.TemplateValidateException;

/**
 * Checks a parsed application tree against the symbol table. Every path casts the symbol table to
 * DelugeAppBean, so the constructor argument must be one.
 */
@SuppressWarnings("unchecked")
public class ValidateApplication 
{
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	ValidateWorkFlow validateWF = null;
	SymbolTable symTable;
	boolean isAppMenuDS=false;
	PostDSPopulationHolder postPopulationHolder = null;
	
	public ValidateApplication(SymbolTable symTable) {
		this.symTable = symTable;
	}

	/**
	 * Child order matters in the first pass. The device checks for types 508, 492 and 493 only see
	 * unmapped components collected from siblings that come before them. Form actions are
	 * validated in a second pass, and lazy views after workflows.
	 */
	public void validateApplication(CommonTree appTree) throws Exception {
		ApplicationTree applicationTree = (ApplicationTree) appTree;
		List<ViewTree> lazyViewComp = new ArrayList<>();
		// The tree passed in is only used to reach the original tree, and every child lookup below
		// runs on that original.
		appTree = applicationTree.getOrginialTree();
		CommonTree variablesTree = (CommonTree) appTree.getFirstChildWithType(497);
		if(variablesTree!=null) {
			// Only the first child of type 4 inside the variables block is validated.
			validateVariables((CommonTree)variablesTree.getFirstChildWithType(4));
		}
		boolean isConnectorBlockAvailable = appTree.getFirstChildWithType(793) != null;
		if (isConnectorBlockAvailable) {
			validateConnectors((CommonTree) appTree.getFirstChildWithType(793));
		}
		boolean isConnectionBlockAvailable = appTree.getFirstChildWithType(792)!=null;
		if(isConnectionBlockAvailable) {
			validateConnections((CommonTree) appTree.getFirstChildWithType(792));
		}
		boolean isDatasourceBlockAvailable = appTree.getFirstChildWithType(795)!=null;
		if(isDatasourceBlockAvailable) {
			validateDatasources((CommonTree) appTree.getFirstChildWithType(795));
		}
		// This runs before any component is touched, so a type 1 device bean without feature 569
		// fails the whole application at once.
		if(!FeatureUtil.isFeatureEnabled(569)&&((DelugeAppBean)symTable).getAppDeviceBean(1)!=null) {
			throw new ApplicationException("appMenuFeatureNotEnabled");
		}
		// Themes and colours are checked on create only; updates skip this.
		if(appTree.getFirstChildWithType(723)!=null&&!((DelugeAppBean)symTable).isUpdate()) {
			validateThemesAndColorsForWeb(((DelugeAppBean)symTable).getCustomizationInfo());
		}
		// First pass: validate components and collect those not mapped to a device section
		for(int secInd=0;secInd<appTree.getChildCount();secInd++){
			CommonTree  secTree = (CommonTree) appTree.getChild(secInd);
			if(secTree.getType() == 84) {
				
				String pageName = ValidateTree.removeQuotes(secTree.getFirstChildWithType(128).getChild(0).getText());
				CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(64);
				if(componentsTree!=null) {
					for(int i=0;i<componentsTree.getChildCount();i++) {
						CommonTree componentTree = (CommonTree) componentsTree.getChild(i);
						
						if(componentTree.getType() == 44) {
							FormTree formTree = (FormTree) componentTree;
							DelugeFormBean frmSymTable = (DelugeFormBean)symTable.getNView(formTree.getFormLinkName());
							// The page name is set before validateForm so that form validation can
							// see which page holds the form.
							frmSymTable.setPageName(pageName);
							validateForm(formTree);
						}
						else if(componentTree.getType() == 55) {
							ViewTree viewTree = (ViewTree) componentTree;
							if(!viewTree.isLazyComp()) {
								validateView(viewTree);
							}
							else {
								// Lazy views are only queued here and validated after the
								// workflows. Their form bean is attached now; a failure while
								// attaching is printed and does not stop validation.
								lazyViewComp.add(viewTree);	
								try {
									viewTree.getClientObject().setFormBean(((DelugeAppBean)symTable).getFormBean(viewTree.getFormLinkName()));
								}
								catch(Exception ex) {
									ex.printStackTrace();
								}
							}
						}
						else if(componentTree.getType() == 171) {
							// A type 171 component wraps a view, and only that inner type 55 view
							// is validated here.
							componentTree = (CommonTree) componentTree.getFirstChildWithType(55);
							ViewTree viewTree = (ViewTree) componentTree;
							validateView(viewTree);
						}
						else if(componentTree.getType() == 129) {
							ReportTree reportTree = (ReportTree)componentTree;
							ReportBean reportBean = reportTree.getClientObject();
							String viewLinkName= reportTree.getBasedOnView();
							// A report built on an ignored view gets no view bean.
							if(!((DelugeAppBean)symTable).isIgnoredComp(viewLinkName)) {
								reportBean.setViewBean(((DelugeAppBean)symTable).getViewBean(viewLinkName));
							}
						}
						else if(componentTree.getType() == 89 || componentTree.getType() == 88) {
							PagesTree pagesTree = (PagesTree)componentTree;
							PageDSBean pageBean = pagesTree.getClientObject();
							pageBean.setAppBean(symTable);
						}
					}
				}
			}
			else if(secTree.getType() == 513) {
				for(int i=0;i<secTree.getChildCount();i++){
					validateForm((FormTree)secTree.getChild(i));
					FormBean formBean = ((FormTree)secTree.getChild(i)).getClientObject();
					// Web (1), mobile (2) and tablet (3) are checked separately, so one form can
					// be unmapped on one device and mapped on another.
					if(formBean.getAppDeviceWebSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,formBean);
					}
					if(formBean.getAppDeviceMobileSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,formBean);
					}
					if(formBean.getAppDeviceTabletSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,formBean);
					}
				}
			}
			else if(secTree.getType() == 701) {
				// This only fills in an undecided value, so an explicit FALSE stays.
				if(((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
					((DelugeAppBean) symTable).setAppMenuEnabled(Boolean.TRUE);
				}
				for(int i=0;i<secTree.getChildCount();i++) {
					CommonTree componentTree = (CommonTree) secTree.getChild(i);
					if(componentTree.getType() == 55) {
						validateView((ViewTree) componentTree);
						ViewBean viewBean = ((ViewTree)componentTree).getClientObject();
						if(viewBean.getAppDeviceWebSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,viewBean);
						}
						if(viewBean.getAppDeviceMobileSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,viewBean);
						}
						if(viewBean.getAppDeviceTabletSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,viewBean);
						}
					}
					else if(componentTree.getType() == 171) {
						// The view inside a type 171 component is validated, but its report is
						// what gets checked for section mapping.
						CommonTree viewcompTree = (CommonTree) componentTree.getFirstChildWithType(55);
						ViewTree viewTree = (ViewTree) viewcompTree;
						validateView(viewTree);
						CommonTree repcompTree = (CommonTree) componentTree.getFirstChildWithType(129);
						ReportTree reportObjTree = (ReportTree) repcompTree;
						ReportBean reportBean = reportObjTree.getClientObject();
						if(reportBean.getAppDeviceWebSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,reportBean);
						}
						if(reportBean.getAppDeviceMobileSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,reportBean);
						}
						if(reportBean.getAppDeviceTabletSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,reportBean);
						}
					}
					else if(componentTree.getType() == 129) {
						ReportTree reportTree = (ReportTree)componentTree;
						ReportBean reportBean = reportTree.getClientObject();
						String viewLinkName= reportTree.getBasedOnView();
						if(!((DelugeAppBean)symTable).isIgnoredComp(viewLinkName)) {
							reportBean.setViewBean(((DelugeAppBean)symTable).getViewBean(viewLinkName));
						}
						if(reportBean.getAppDeviceWebSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,reportBean);
						}
						if(reportBean.getAppDeviceMobileSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,reportBean);
						}
						if(reportBean.getAppDeviceTabletSectionBean()==null) {
							((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,reportBean);
						}
					}
				}
			}
			else if(secTree.getType() == 805) {
				if(((DelugeAppBean) symTable).isAppMenuEnabled() == null) {
					((DelugeAppBean) symTable).setAppMenuEnabled(Boolean.TRUE);
				}
				for(int i=0;i<secTree.getChildCount();i++) {
					PagesTree pagesTree = (PagesTree) secTree.getChild(i);
					PageDSBean pageBean = pagesTree.getClientObject();
					pageBean.setAppBean(symTable);
					if(pageBean.getAppDeviceWebSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(1,pageBean);
					}
					if(pageBean.getAppDeviceMobileSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(2,pageBean);
					}
					if(pageBean.getAppDeviceTabletSectionBean()==null) {
						((DelugeAppBean) symTable).addUnmappedCompToInventorySpaceSection(3,pageBean);
					}
				}
				
			}
			else if(secTree.getType() == 508) {
				List<Object> unmappedCompsList = ((DelugeAppBean) symTable).getUnmappedCompsInInventorySpaceSection(1);
				// On create, the first unmapped web component fails validation. The link name
				// stays null if the bean is none of the four known types.
				if(!((DelugeAppBean)symTable).isUpdate()&&unmappedCompsList!=null&&unmappedCompsList.size()>0) {
					Object bean = unmappedCompsList.get(0);
					String componentLinkName = null;
					if(bean instanceof FormBean) {
						componentLinkName= ((FormBean)bean).getFormLinkName();
					}
					else if(bean instanceof ViewBean) {
						componentLinkName= ((ViewBean)bean).getViewLinkName();
					}
					else if(bean instanceof ReportBean) {
						componentLinkName= ((ReportBean)bean).getReportLinkName();
					}
					else if(bean instanceof PageDSBean) {
						componentLinkName = ((PageDSBean)bean).getPageLinkName();
					}
					throw new ApplicationException("missingSectionMappingWeb",componentLinkName,secTree.getLine());
				}
				if(!((DelugeAppBean)symTable).isUpdate()) {
					// Web themes and colours are checked from the type 1 device bean's
					// customization values, on create only.
					validateThemesAndColorsForWeb(((DelugeAppBean)symTable).getAppDeviceBean(1).customizeKeyValue);
				}
			}
			else if(secTree.getType() == 492){
				// Unmapped mobile components are an error only when this section has a type 432
				// child.
				boolean containsMenuChildForPhone = false;
				for(int i=0;i<secTree.getChildCount();i++) {
					if(secTree.getChild(i).getType() == 432){
						containsMenuChildForPhone = true;
						break;
					}
				}
				if(containsMenuChildForPhone) {
					List<Object> unmappedCompsList = ((DelugeAppBean) symTable).getUnmappedCompsInInventorySpaceSection(2);
					if(!((DelugeAppBean)symTable).isUpdate()&&unmappedCompsList!=null&&unmappedCompsList.size()>0) {
						Object bean = unmappedCompsList.get(0);
						String componentLinkName = null;
						if(bean instanceof FormBean) {
							componentLinkName= ((FormBean)bean).getFormLinkName();
						}
						else if(bean instanceof ViewBean) {
							componentLinkName= ((ViewBean)bean).getViewLinkName();
						}
						else if(bean instanceof ReportBean) {
							componentLinkName= ((ReportBean)bean).getReportLinkName();
						}
						else if(bean instanceof PageDSBean) {
							componentLinkName = ((PageDSBean)bean).getPageLinkName();
						}
						throw new ApplicationException("missingSectionMappingMobile",componentLinkName,secTree.getLine());
					}
				}
			}
			else if(secTree.getType() == 493){
				// Unmapped tablet components are an error only when this section has a type 432
				// child.
				boolean containsMenuChildForTablet = false;
				for(int i=0;i<secTree.getChildCount();i++) {
					if(secTree.getChild(i).getType() == 432){
						containsMenuChildForTablet = true;
						break;
					}
				}
				if(containsMenuChildForTablet) {
					List<Object> unmappedCompsList = ((DelugeAppBean) symTable).getUnmappedCompsInInventorySpaceSection(3);
					if(!((DelugeAppBean)symTable).isUpdate()&&unmappedCompsList!=null&&unmappedCompsList.size()>0) {
						Object bean = unmappedCompsList.get(0);
						String componentLinkName = null;
						if(bean instanceof FormBean) {
							componentLinkName= ((FormBean)bean).getFormLinkName();
						}
						else if(bean instanceof ViewBean) {
							componentLinkName= ((ViewBean)bean).getViewLinkName();
						}
						else if(bean instanceof ReportBean) {
							componentLinkName= ((ReportBean)bean).getReportLinkName();
						}
						else if(bean instanceof PageDSBean) {
							componentLinkName = ((PageDSBean)bean).getPageLinkName();
						}
						throw new ApplicationException("missingSectionMappingTablet",componentLinkName,secTree.getLine());
					}
				}
			}		
		}	
		// Second pass: validate form actions once all forms have been validated
		for(int secInd=0;secInd<appTree.getChildCount();secInd++){
			CommonTree  secTree = (CommonTree) appTree.getChild(secInd);
			if(secTree.getType() == 84) {
				CommonTree componentsTree = (CommonTree) secTree.getFirstChildWithType(64);
				if(componentsTree!=null) {
					for(int i=0;i<componentsTree.getChildCount();i++) {
						CommonTree componentTree = (CommonTree) componentsTree.getChild(i);
						if(componentTree.getType() == 44) {
							FormTree formTree = (FormTree) componentTree;
							validateFormAction(formTree);
						}
					}
				}
			}
			else if(secTree.getType() == 513) {
				for(int i=0;i<secTree.getChildCount();i++){
					validateFormAction((FormTree)secTree.getChild(i));
				}
			}
		}
		// Zip imports skip workflows, schedules and share settings.
		if(!symTable.isZipDSImport()) {
			validateAppWorkflows(appTree);
		}
		for(int lazyViewInd=0;lazyViewInd<lazyViewComp.size();lazyViewInd++) {
			validateView(lazyViewComp.get(lazyViewInd));
		}
		// This applies to an imported app with feature 569 on, no type 84 section and no web
		// device bean. If any form or page exists, it fails unless the context flags an AI import;
		// a null context also fails. Otherwise a default web layout is built.
		if(symTable.isFromAppImportDs() && FeatureUtil.isFeatureEnabled(569) && appTree.getFirstChildWithType(84) == null && ((DelugeAppBean)symTable).getAppDeviceBean(1)==null) {
			if(((((DelugeAppBean) symTable).getFormsList().size() > 0 || ((DelugeAppBean) symTable).getPagesList().size() > 0) && (((DelugeAppBean)symTable).getAppDSContext()==null ||!((DelugeAppBean)symTable).getAppDSContext().getAiAppPopulationSupportBean().getAIImport()))) {
				throw new ApplicationException("missingSectionMapping");
			}
			else {
				assignDefaultWebBean();
			}
		}
		if(!symTable.isZipDSImport()) {
			CommonTree schedulesTree = (CommonTree) appTree.getFirstChildWithType(102);
			if(schedulesTree!=null) {
				for(int schInd=0;schInd<schedulesTree.getChildCount();schInd++) {
					CommonTree scheduleTree = (CommonTree) schedulesTree.getChild(schInd);
					validateSchedule(scheduleTree);
				}
			}
			CommonTree shareSettingsTree = (CommonTree) appTree.getFirstChildWithType(784);
			// A null tree is passed on when there is no type 784 block.
			validateShareSettings(shareSettingsTree);
		}
	}

	/**
	 * Builds a web device bean with a visible "Space" at sequence 1 and an inventory space at
	 * sequence -1 that holds one hidden section. Both are registered on the symbol table.
	 */
	private void assignDefaultWebBean() throws Exception {
		LOGGER.log(Level.SEVERE, "AppdeviceBean is null for devicetype :: 1, populating default space values");
		AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(1,(DelugeAppBean)symTable);
		AppDeviceSpaceBean appDeviceDefaultSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
		appDeviceDefaultSpaceBean.setAppDeviceSpaceLinkName("Space");
		appDeviceDefaultSpaceBean.setAppDeviceSpaceDisplayName("Space");
		appDeviceDefaultSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
		appDeviceDefaultSpaceBean.setSequenceNumber(1);
		ValidateTree validateTreeObj = new ValidateTree(((DelugeAppBean)symTable), ((DelugeAppBean) symTable).isUpdate(), ((DelugeAppBean) symTable).isAdvanceFormTemplate());
		validateTreeObj.fillDefaultSystemComps(appDeviceDefaultSpaceBean);
		// The shared analytics section goes right after the system sections. If
		// fillDefaultSystemComps added 3 sections, it gets sequence 4.
		int sectionSeq = appDeviceDefaultSpaceBean.getAppDeviceSectionList().size();
		validateTreeObj.fillSharedAnalyticsSectionBean(appDeviceDefaultSpaceBean,++sectionSeq);
		AppDeviceSpaceBean appDeviceInventorySpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
		appDeviceInventorySpaceBean.setAppDeviceSpaceLinkName("ZC_Inventory_Space");
		appDeviceInventorySpaceBean.setAppDeviceSpaceDisplayName("ZC_Inventory_Space");
		appDeviceInventorySpaceBean.setAppDeviceSpaceIcon("tech-desktop");
		appDeviceInventorySpaceBean.setSequenceNumber(-1);
		AppDeviceSectionBean appDeviceHiddenSectionBean = AppDeviceSectionBean.getInstance(appDeviceInventorySpaceBean);
		appDeviceHiddenSectionBean.setAppDeviceSectionLinkName("Unused_Page_Components_Hidden_Section");
		appDeviceHiddenSectionBean.setAppDeviceSectionDisplayName("Unused_Page_Components_Hidden_Section");
		appDeviceHiddenSectionBean.setAppDeviceSectionIcon("tech-desktop");
		appDeviceHiddenSectionBean.setAppDeviceSectionType(1);
		appDeviceHiddenSectionBean.setSequenceNumber(1);
		appDeviceInventorySpaceBean.addAppDeviceSection(appDeviceHiddenSectionBean);
		// The default space is added before the inventory space.
		appDeviceBean.addAppDeviceSpace(appDeviceDefaultSpaceBean);
		appDeviceBean.addAppDeviceSpace(appDeviceInventorySpaceBean);
		((DelugeAppBean)symTable).addAppDeviceBean(appDeviceBean);
	}
	
	/**
	 * Each connection is checked against production during staging, given a display name if it
	 * lacks one, then validated as public or user connector. Finally it is written back under its
	 * link name.
	 */
	public void validateConnections(CommonTree connectionsTree) throws Exception {
		Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Long appId = appBean.getAppID();
		while(connections.hasNext()) {
			CommonTree connection = connections.next();
			String connectionLinkName = connection.getText();
		
			// During staging of a managed app, reject connections that exist only in production.
			if(appId!=null && ServiceADLMUtil.isC6ManagedApp(appId) && DevZoneConnectionUtil.isStagingProcess(appId)) {
				Long prodAppId = EnvironmentUtil.getNextEnvironmentApp(appId);
				
				if(DevZoneConnectionUtil.isConnectionOnlyInProduction(connectionLinkName, appId, prodAppId)) {
					throw new ApplicationException("zc.c6.environments.publishing.samelinkerror", connectionLinkName, connection.getLine());
				}
			}

			// Every connection in the tree must already be registered in the app bean under its
			// link name.
			ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
			// A null or empty display name falls back to the link name.
			if(StringUtils.isEmpty(connectionInfo.getDisplayName())) {
				connectionInfo.setDisplayName(connectionLinkName);
			}
			if(connectionInfo.isPublic()) {
				validateConnection(connectionInfo,connection);
			}
			else {
				validateUserConnectorConnection(connectionInfo,connection);
			}
			appBean.setConnection(connectionLinkName, connectionInfo);
		}
	}

	private void validateUserConnectorConnection(ConnectionInfo connectionInfo, CommonTree connection) throws Exception {
		
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		
		String connectionLinkName = connectionInfo.getLinkName();
		String connectorLinkName = connectionInfo.getConnectorLinkName();
		
		if(!appBean.hasConnector(connectorLinkName)) {
			throw new ApplicationException("connection.customconnector.invalidconnector", connectorLinkName, connection.getLine());
		}
		
		ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectorLinkName);
		
		String[] permissionsString = connectionInfo.getConnectedScopesArr();
		
		List<ServiceScopeInfo> connectorScopes = connectorInfo.getScopes();
		
		// A connector without scopes must not be given a permission set, and one with scopes must
		// have one. A non-null but empty array passes the second check and then fails no scope
		// lookups, leaving zero connected scopes.
		if(connectorScopes == null && permissionsString != null) {
			throw new ApplicationException("connection.permissionset.notsupported",connection.getLine());
		}
		
		if(connectorScopes != null && permissionsString == null) {
			throw new ApplicationException("connection.permissionsetrequired", connectionLinkName,connection.getLine());
		}
		
		if(connectorScopes == null || connectorScopes.size() == 0) {
			return;
		}
		
		Map<String, ServiceScopeInfo> connectorScopesMap = new HashMap<String, ServiceScopeInfo>();
		// Keyed by scope value, so if two connector scopes share a value, the later one wins.
		connectorScopes.stream().forEach(scopeInfo -> connectorScopesMap.put(scopeInfo.getValue(), scopeInfo));
		
		List<ServiceScopeInfo> scopes = new ArrayList<>();
		Set<String> duplicateIdentifierSet = new HashSet<String>();
		
		for(String scope : permissionsString) {
			
			// The duplicate test runs first, so a repeated name is reported as a duplicate only on
			// its second occurrence. A first occurrence that is unknown is reported as invalid.
			if(!duplicateIdentifierSet.add(scope)) {
				throw new ApplicationException("connection.duplicatescope", new String[] {scope, connectionLinkName}, connection.getLine());	
			}
			
			if(!connectorScopesMap.containsKey(scope)) {
				throw new ApplicationException("connection.invalidscope",new String[] {scope, connectionLinkName}, connection.getLine());
			}
			
			scopes.add(connectorScopesMap.get(scope));
		}
		
		// Clearing the string array after storing the resolved scopes leaves only the resolved
		// form on the connection.
		connectionInfo.setConnectedScopes(scopes);
		connectionInfo.setConnectedScopesArr(null);
	}
	
	private static final List<String> CONNECTORS_PERMISSION_MIGRATION_LIST = Arrays.asList("zohocrm", "zohocrm1", "zohorecruit", "quickbooks",
			"zohoprojects", "zohosheet");
	
	private void validateConnection(ConnectionInfo connectionInfo, CommonTree connection) throws Exception {
	
		String[] permissionsString = connectionInfo.getConnectedScopesArr();
		String connectionLinkName = connectionInfo.getLinkName();
		
		ZCConnector connector = connectionInfo.getConnector();
		
		if(connector.getPermissionType() == PermissionType.NONE && permissionsString != null) {
			throw new ApplicationException("connection.permissionset.notsupported",connection.getLine());
		}
		
		// User-based access is rejected for proxied connectors and for every non-C6 account.
		if((connector.isProxied() || !SpaceUtil.isC6Account()) && connectionInfo.isUserBased()) {
			throw new ApplicationException("connection.useraccess.notsupported", connection.getLine());
		}
		
		// A hard-deprecated connector with a replacement is swapped for the replacement's default
		// version. The declared permission set is neither validated nor used; the connection gets
		// every permission of the replacement instead. This runs before the NONE check, so it also
		// applies to connectors without permissions.
		if(connector.isHardDeprecated() && connector.hasReplacementConnector()) {
			
			ZCConnector alternativeConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connector.getDefaultVersionId());
			
			// A replacement of type NONE matches neither case, and its connected permissions are
			// left unset.
			switch (alternativeConnector.getPermissionType()) {
			case ACTIONS:
				List<ServiceActionInfo> actions = new ArrayList<>();
				alternativeConnector.getActionPermissions().getActions().stream()
						.forEach(actionInfo -> actions.add((alternativeConnector.getActionInstance(actionInfo.getLinkName()).getServiceActionInfo())));
				connectionInfo.setConnectedActions(actions);
				break;
			case SCOPES:
				List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();
				alternativeConnector.getScopePermissions().getServiceScopes().forEach(scopeInfo -> scopes.add(scopeInfo));
				connectionInfo.setConnectedScopes(scopes);
				break;
			}
			connectionInfo.setConnector(alternativeConnector);
			connectionInfo.setConnectedScopesArr(null);
			return;
		} 
		
		if(connector.getPermissionType() == PermissionType.NONE) {
			return;
		}
		
		PermissionType permissionType = connector.getPermissionType();
		
		// An empty permission array is handled the same as a missing one.
		if(permissionsString != null && permissionsString.length > 0) {
			
			if(permissionType == PermissionType.SCOPES) {
				
				List<String> serviceScopes = new ArrayList<String>();
				ScopeBasedPermission scopePermission = connector.getScopePermissions();
				scopePermission.getServiceScopes().stream()
						.forEach(scopeInfo -> serviceScopes.add(scopeInfo.getValue()));

				List<ServiceScopeInfo> scopes = new ArrayList<ServiceScopeInfo>();
				Set<String> duplicateIdentifierSet = new HashSet<String>();
				
				for(String scope : permissionsString) {
					
					if(!duplicateIdentifierSet.add(scope)) {
						throw new ApplicationException("connection.duplicatescope", new String[] {scope, connectionLinkName}, connection.getLine());	
					}
					
					if(!serviceScopes.contains(scope)) {
						throw new ApplicationException("connection.invalidscope", new String[] {scope, connectionLinkName}, connection.getLine());
					}
					
					scopes.add(scopePermission.getServiceScopeInfo(scope));
				}

				connectionInfo.setConnectedScopes(scopes);
				connectionInfo.setConnectedScopesArr(null);
				
			} else if(permissionType == PermissionType.ACTIONS) {
				
				List<String> serviceActions = new ArrayList<String>();
				connector.getActionPermissions().getAllActions().stream().forEach(actionInfo -> serviceActions.add(actionInfo.getLinkName()));
				
				List<ServiceActionInfo> actions = new ArrayList<ServiceActionInfo>();
				Set<String> duplicateIdentifierSet = new HashSet<String>();
					
				boolean skipValidation = false;
				
				// For these connectors a permission set given as scopes grants all actions
				if (CONNECTORS_PERMISSION_MIGRATION_LIST.contains(connector.getLinkName())) {
					// Only the first entry is examined. If it is one of the connector's scope
					// values, every action is granted and the remaining entries are not checked.
					// For example, ["scopeA", "bogus"] passes when scopeA is a scope.
					String firstPermissionString = permissionsString[0];
					List<String> connectorScopes = new ArrayList<>();
					connector.getScopePermissions().getServiceScopes().forEach(scopeInfo -> connectorScopes.add(scopeInfo.getValue()));
					if(connectorScopes.contains(firstPermissionString)) {
						serviceActions.forEach(actionLinkName -> actions.add(connector.getActionInstance(actionLinkName).getServiceActionInfo()));
						skipValidation = true;
					}	
				}
				
				if(!skipValidation) {
					for(String action : permissionsString) {
						
						if(!duplicateIdentifierSet.add(action)) {
							throw new ApplicationException("connection.duplicateaction", action, connection.getLine());
						}
						
						if(!serviceActions.contains(action)) {
							throw new ApplicationException("connection.invalidaction", action, connection.getLine());
						}
						
						actions.add(connector.getActionInstance(action).getServiceActionInfo());
					}	
				}
				
				connectionInfo.setConnectedActions(actions);
				connectionInfo.setConnectedScopesArr(null);
			}
		} else {
			
			// With no permission set, an action-based connector gets every action from
			// getActions(). Validation above checks names against getAllActions() instead.
			if(permissionType == PermissionType.ACTIONS) {
				List<ServiceActionInfo> actions = new ArrayList<>();
				connector.getActionPermissions().getActions().stream().forEach(actionInfo -> actions.add(connector.getActionInstance(actionInfo.getLinkName()).getServiceActionInfo()));
				connectionInfo.setConnectedActions(actions);
				connectionInfo.setConnectedScopesArr(null);
			} else {
			
				// ACTIONS is handled by the branch above, and NONE has already returned. In
				// practice this reports a missing permission set for SCOPES connectors.
				switch (permissionType) {
				
				case ACTIONS:
					throw new RuntimeException("All actions should be populated in permission set. This case should not be executed for ACTION permission.");
				case SCOPES:
					throw new ApplicationException("connection.permissionsetrequired", connectionLinkName,connection.getLine());
				case NONE:
					throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
				}
			}
		}
	}
	
	/**
	 * On update, this starts from the stored variable store and drops the variables whose ids are
	 * listed as deleted in the ADLM post-process data. Otherwise it starts from a new store. The
	 * store is attached to the bean only after validation and transformation return.
	 */
	private void validateVariables(CommonTree variablesTree) {
		
		ApplicationVariableStore varStore;
		boolean isUpdate = ((DelugeAppBean) symTable).isUpdate();
		
		if (isUpdate) {
			
			Long appId = symTable.getAppID();
			varStore = AppVariableUtil.getVariableStoreForUpdate(appId);
			
			AppVariablesHolder app_var_holder = (AppVariablesHolder) ((DelugeAppBean) symTable).getAdlmPublishMetaBean()
					.getPostProcessQueueObj().getPostProcessData()
					.get(NewPackageModelConstants.ADLMPostProcessModules.APPVARIABLES);
			
			if (app_var_holder != null) {
				List<Long> deletedVarIds = app_var_holder.get_Deleted_Variables_Data(appId); 
				
				List<SpecialVariable> deletedVars = (List) varStore.getVariables().stream().filter(var -> deletedVarIds.contains(var.getSpecialVariableID())).collect(Collectors.toList());
				
				for (SpecialVariable deletedVar : deletedVars) {
					varStore.removeVariableForUpdate((ApplicationVariable) deletedVar);
				}
			}
			
			
		} else {
			varStore = ApplicationVariableStore.getInstance();
		}
		String dateFormat = symTable.getDateFormat();
		AppVariableUtil.validateAppVariablesAndTransform(
				varStore, 
				variablesTree, 
				VarStoreTransformer.getInstance(varStore, dateFormat),
				dateFormat
				);
		
		((DelugeAppBean) symTable).setVariableStore(varStore);
		
	}

	/**
	 * Validates each connector node against the ConnectorInfo stored under its link name and
	 * throws ApplicationException with the node's line on the first violation. It also changes the
	 * connectors: it may rename them, decrypts client secrets, appends advanced OAuth settings and
	 * replaces auth parameter lists.
	 */
	private void validateConnectors(CommonTree connectorsTree) throws Exception {
		Iterator<CommonTree> connectors = connectorsTree.getChildren().iterator();
		// The symbol table must be a DelugeAppBean, or this cast throws ClassCastException.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		// perform display name uniqueness validation
		Set<String> connectorDisplayNames = new HashSet<>();
		// These are the display names already used in the account. The set is only read and
		// extended on the restore/duplication path.
		Set<String> accountConnectorDisplayNames = ConnectorUtil.getAccountConnectorDisplayNames();
		while(connectors.hasNext()) {
			CommonTree connector = connectors.next();
			String connectorLinkName = connector.getText();
			// The tree's children are link names that must exist in the app bean. A missing entry
			// leaves connectorInfo null.
			ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectorLinkName);
			String connectorDisplayName = connectorInfo.getDisplayName();
			if (connectorDisplayName == null) {
				throw new ApplicationException("customconnector.displaynamemissing", connector.getLine());
			}
			// Duplicates within this app are caught here, before the length and pattern checks.
			if (!connectorDisplayNames.add(connectorDisplayName)) {
				throw new ApplicationException("customconnector.duplicatedisplayname", connectorDisplayName, connector.getLine());
			}
			if (connectorDisplayName.length() > 50) {
				throw new ApplicationException("customconnector.displaynamemaxchar", connector.getLine());
			}
			// The first character must be a letter, mark, digit or underscore, and the "+" demands
			// at least one more character. A one-character name is therefore rejected.
			String regexForDisplayName = "^[\\p{L}\\p{M}\\p{N}\\_][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$";
			if (!connectorDisplayName.matches(regexForDisplayName)) {
				throw new ApplicationException("customconnector.displayname.regexvalidation", connector.getLine());
			}
			// On a normal save, a display name already used in the account is an error. When the
			// app is being restored or duplicated, the name is made unique instead, so the import
			// is not rejected.
			if ((!appBean.getIsRestoreApp()) && (appBean.getRequestType() == null ||
					(appBean.getRequestType() != PopulateData.ActionContext.APP_DUPLICATION && appBean.getRequestType() != PopulateData.ActionContext.APP_RESTORE))) {
				if (ConnectorUtil.isConnectorAvailableForDisplayName(connectorDisplayName)) {
					throw new ApplicationException("customconnector.displayname.alreadyexistinaccount", connectorDisplayName, connector.getLine());
				}
			}
			else {
				if (accountConnectorDisplayNames.contains(connectorDisplayName)) {
					int counter = 1;
					String correctedDisplayName = connectorDisplayName;
					// Example: if "Sales" and "Sales1" are both taken, the loop yields "Sales2".
					// Each attempt rebuilds from the full original name plus the counter.
					correctedDisplayName = correctedDisplayName.length() > 47 ? correctedDisplayName.substring(0, 47) : correctedDisplayName;
					// append a counter until the name is unique within the account
					while (accountConnectorDisplayNames.contains(correctedDisplayName)) {
						correctedDisplayName = connectorDisplayName;
						correctedDisplayName += counter++;
					}
					connectorInfo.setDisplayName(correctedDisplayName);
					connectorDisplayName = correctedDisplayName;
				}
				// Recording the final name means later connectors in this same run treat it as
				// taken.
				accountConnectorDisplayNames.add(connectorDisplayName);
			}
			// The description is optional, and the 255-character and pattern checks run only when
			// one is present.
			if (connectorInfo.getDescription() != null) {
				String description = connectorInfo.getDescription();
				if (description.length() > 255) {
					throw new ApplicationException("customconnector.descriptionmaxchar", connector.getLine());
				}
				// The "*" accepts an empty description.
				String regexForDescription = "^[\\p{L}\\p{M}\\p{N}\\s\\,\\.\\(\\)\\-\\_\\ \\*\\@\\/\\\\\\!\\:\\|\\~|&amp;]*$";
				if (!description.matches(regexForDescription)) {
					throw new ApplicationException("customconnector.description.regexvalidation", connector.getLine());
				}
			}
			AuthType.External authVariant;
			// A null auth type and an IllegalArgumentException from the getter are both reported
			// as a missing auth type.
			try {
				authVariant = connectorInfo.getAuthType();
				if (authVariant == null) {
					throw new IllegalArgumentException();
				}
			}
			catch (IllegalArgumentException iAE) {
				throw new ApplicationException("customconnector.authtypemissing", connectorLinkName, connector.getLine());
			}
			// Only the cases below are accepted. Any other auth type falls to the default branch
			// and is rejected.
			switch(authVariant) {
				case OAUTH_1 : {
					ConnectorOAuthConfigInfo oauthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
					if (oauthConfigInfo == null) {
						throw new ApplicationException("customconnector.oauth2.configmissing", connectorLinkName, connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getClientId())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "consumer key"}, connector.getLine());
					}
					if (oauthConfigInfo.getClientId().length() > 1000) {
						throw new ApplicationException("customconnector.oauth1.consumerkeymaxchar", connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getClientSecret())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "consumer secret"}, connector.getLine());
					}
					// The secret is replaced with its decrypted form here. The 1000-character
					// limit therefore applies to the plaintext, and the connector keeps the
					// plaintext secret afterwards. Decryption runs only after the blank check has
					// passed.
					oauthConfigInfo.setClientSecret(CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, oauthConfigInfo.getClientSecret()));
					if (oauthConfigInfo.getClientSecret().length() > 1000) {
						throw new ApplicationException("customconnector.oauth1.consumersecretmaxchar", connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getAuthorizeUrl())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "authorize url"}, connector.getLine());
					}
					if (oauthConfigInfo.getAuthorizeUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", connector.getLine());
					}
					if (!oauthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
						throw new ApplicationException("customconnector.oauth2.url.invalidformat", "authorize url", connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getAccessTokenUrl())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "token url"}, connector.getLine());
					}
					if (oauthConfigInfo.getAccessTokenUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", connector.getLine());
					}
					if (!oauthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
						throw new ApplicationException("customconnector.oauth2.url.invalidformat", "token url", connector.getLine());
					}
					// The request token and revoke URLs are optional. A null value skips them, but
					// a present blank value is rejected.
					if (oauthConfigInfo.getRefreshTokenUrl() != null) {
						if (StringUtils.isBlank(oauthConfigInfo.getRefreshTokenUrl())) {
							throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{connectorLinkName, "request token url"}, connector.getLine());
						}
						if (oauthConfigInfo.getRefreshTokenUrl().length() > 255) {
							throw new ApplicationException("customconnector.oauth1.requesturlmaxchar", connector.getLine());
						}
						if (!oauthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
							throw new ApplicationException("customconnector.oauth2.url.invalidformat", "request token url", connector.getLine());
						}
					}
					if (oauthConfigInfo.getRevokeTokenUrl() != null) {
						if (StringUtils.isBlank(oauthConfigInfo.getRevokeTokenUrl())) {
							throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", connectorLinkName, connector.getLine());
						}
						if (oauthConfigInfo.getRevokeTokenUrl().length() > 255) {
							throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", connector.getLine());
						}
						if (!oauthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
							throw new ApplicationException("customconnector.oauth2.url.invalidformat", "revoke token url", connector.getLine());
						}
					}
					// OAuth 1 parameters need only a location. Display name and key are not
					// checked here.
					List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
					if (authParams != null) {
						for (ConnectorParameter param : authParams) {
							if (param.getParamType() == null) {
								throw new ApplicationException("customconnector.parameter.locationmissing", connectorLinkName, connector.getLine());
							}
						}
					}
					// The callback URL entry is always appended. A null list is replaced by a new
					// one, which is then stored back on the config.
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = dynamicConfigs == null ? new ArrayList<>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicConfig = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
					dynamicConfigs.add(dynamicConfig);
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
					break;
				}
				case OAUTH_2 : {
					ConnectorOAuthConfigInfo oauthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
					if (oauthConfigInfo == null) {
						throw new ApplicationException("customconnector.oauth2.configmissing", connectorLinkName, connector.getLine());
					}
					if (StringUtils.isBlank(oauthConfigInfo.getClientId())) {
						throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "client id"}, connector.getLine());
					}
					if (oauthConfigInfo.getClientId().length() > 1000) {
						throw new ApplicationException("customconnector.oauth2.clientidmaxchar", connector.getLine());
					}
					// Only printable ASCII (space through tilde) is allowed, so tabs, newlines and
					// non-ASCII characters fail. At least one character is required.
					String regexForClientId = "^[\\x20-\\x7E]+$";
					if (!oauthConfigInfo.getClientId().matches(regexForClientId)) {
						throw new ApplicationException("customconnector.oauth2.clientid.regexvalidation", connector.getLine());
					}
					// The callback entry is added before the scan below, so the scan also visits
					// it. It matches none of the cases and sets no flag.
					List<ConnectorDynamicOAuthConfigInfo> dynamicConfigs = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					dynamicConfigs = dynamicConfigs == null ? new ArrayList<>() : dynamicConfigs;
					ConnectorDynamicOAuthConfigInfo dynamicConfig = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
					dynamicConfigs.add(dynamicConfig);
					boolean isBearerMarked = false;
					boolean isExpiryMarked = false;
					boolean isDelimiterMarked = false;
					boolean isGrantTypeMarked = false;
					boolean isClientCredential = false;
					boolean isAuthCodeWithPKCE = false;
					boolean isClientAuthenticationMarked = false;
					// The flags record which advanced settings were supplied. The grant type value
					// also decides which fields are required further down.
					for (ConnectorDynamicOAuthConfigInfo dynamicConfiguration : dynamicConfigs) {
						OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) OAuthConfigConstants.fromValue(dynamicConfiguration.getApiLinkName());
						switch (advancedOauthConfig) {
							case BEARER_NAME : {
								isBearerMarked = true;
								break;
							}
							case SCOPE_DELIMITER : {
								isDelimiterMarked = true;
								break;
							}
							case EXPIRY_TIME : {
								isExpiryMarked = true;
								break;
							}
							case CLIENT_AUTHENTICATION : {
								isClientAuthenticationMarked = true;
								break;
							}
							case GRANT_TYPE : {
								isGrantTypeMarked = true;
								if ("client_credentials".equals(dynamicConfiguration.getValue())) {
									isClientCredential = true;
								}
								else if ("auth_code_with_pkce".equals(dynamicConfiguration.getValue())) {
									isAuthCodeWithPKCE = true;
								}
								break;
							}
						}
					}
					// The PKCE grant must not carry a client secret. Every other grant type
					// requires one.
					if(!isAuthCodeWithPKCE) {
						if (StringUtils.isBlank(oauthConfigInfo.getClientSecret())) {
							throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "client secret"}, connector.getLine());
						}
						// Same as OAuth 1: decrypt first, so the length and character checks below
						// see the plaintext secret.
						oauthConfigInfo.setClientSecret(CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, oauthConfigInfo.getClientSecret()));
						if (oauthConfigInfo.getClientSecret().length() > 1000) {
							throw new ApplicationException("customconnector.oauth2.clientsecretmaxchar", connector.getLine());
						}
						if (!oauthConfigInfo.getClientSecret().matches(regexForClientId)) {
							throw new ApplicationException("customconnector.oauth2.clientsecret.regexvalidation", connector.getLine());
						}
					}
					else if(StringUtils.isNotBlank(oauthConfigInfo.getClientSecret())) {
						throw new ApplicationException("customconnector.oauth2.pkce.configuration.invalidproperty", "client secret", connector.getLine());
					}
					// The client_credentials grant has no user authorization step. Authorize,
					// refresh and revoke URLs must therefore be absent, and any non-null value is
					// rejected, even an empty string.
					if(!isClientCredential) {
						if (StringUtils.isBlank(oauthConfigInfo.getAuthorizeUrl())) {
							throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "authorize url"}, connector.getLine());
						}
						if (oauthConfigInfo.getAuthorizeUrl().length() > 255) {
							throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", connector.getLine());
						}
						if (!oauthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
							throw new ApplicationException("customconnector.oauth2.url.invalidformat", "authorize url", connector.getLine());
						}
						if (oauthConfigInfo.getRefreshTokenUrl() != null) {
							if (StringUtils.isBlank(oauthConfigInfo.getRefreshTokenUrl())) {
								throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "refresh token url"}, connector.getLine());
							}
							if (oauthConfigInfo.getRefreshTokenUrl().length() > 255) {
								throw new ApplicationException("customconnector.oauth2.refreshurlmaxchar", connector.getLine());
							}
							if (!oauthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
								throw new ApplicationException("customconnector.oauth2.url.invalidformat", "refresh token url", connector.getLine());
							}
						}
						if (oauthConfigInfo.getRevokeTokenUrl() != null) {
							if (StringUtils.isBlank(oauthConfigInfo.getRevokeTokenUrl())) {
								throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", connectorLinkName, connector.getLine());
							}
							if (oauthConfigInfo.getRevokeTokenUrl().length() > 255) {
								throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", connector.getLine());
							}
							if (!oauthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
								throw new ApplicationException("customconnector.oauth2.url.invalidformat", "revoke token url", connector.getLine());
							}
						}
					}
					else {
						if(oauthConfigInfo.getAuthorizeUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "authorize url", connector.getLine());
						}
						if(oauthConfigInfo.getRefreshTokenUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "refresh token url", connector.getLine());
						}
						if (oauthConfigInfo.getRevokeTokenUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "revoke token url", connector.getLine());
						}
					}
					// A token URL is required for every grant type.
					if (StringUtils.isBlank(oauthConfigInfo.getAccessTokenUrl())) {
						throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{connectorLinkName, "token url"}, connector.getLine());
					}
					if (oauthConfigInfo.getAccessTokenUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", connector.getLine());
					}
					if (!oauthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) {
						throw new ApplicationException("customconnector.oauth2.url.invalidformat", "token url", connector.getLine());
					}
					List<ServiceScopeInfo> scopes = connectorInfo.getScopes();
					// A null scope list is accepted, but an explicitly empty one is rejected. At
					// most 50 scopes are allowed.
					if (scopes != null) {
						if (scopes.size() == 0) {
							throw new ApplicationException("customconnector.oauth2.permissionmissing", connectorLinkName, connector.getLine());
						}
						if (scopes != null && scopes.size() > 50) {
							throw new ApplicationException("customconnector.oauth2.scopes.exceedslimit", connector.getLine());
						}
						// The comparison ignores case, so "Read" and "read" count as duplicates.
						// Values and display names are checked independently of each other.
						Set<String> scopeSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
						Set<String> scopeNameSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
						for (ServiceScopeInfo scope : scopes) {
							if (!scopeSet.add(scope.getValue())) {
								throw new ApplicationException("customconnector.oauth2.duplicatescope", new String[]{scope.getValue(), connectorLinkName}, connector.getLine());
							}
							if (!scopeNameSet.add(scope.getDisplayName())) {
								throw new ApplicationException("customconnector.oauth2.duplicatescope", new String[]{scope.getDisplayName(), connectorLinkName}, connector.getLine());
							}
						}
					}
					List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
					if (authParams != null) {
						for (ConnectorParameter param : authParams) {
							if (param.getParamType() == null) {
								throw new ApplicationException("customconnector.parameter.locationmissing", connectorLinkName, connector.getLine());
							}
						}
					}
					// Defaults are appended only for settings that were not supplied, so explicit
					// values are never overridden by a default.
					if(!isBearerMarked) {
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.BEARER_NAME));
					}
					if(!isExpiryMarked){
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.EXPIRY_TIME));
					}
					if(!isDelimiterMarked) {
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.SCOPE_DELIMITER));
					}
					if(!isGrantTypeMarked) {
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.GRANT_TYPE));
					}
					if(!isClientAuthenticationMarked) {
						dynamicConfigs.add(ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.CLIENT_AUTHENTICATION));
					}
					oauthConfigInfo.setConnectorDynamicOAuthConfigInfoList(dynamicConfigs);
					break;
				}
				// Both types share one rule: exactly one parameter, with a display name, a key and
				// a location. A null or empty list is rejected.
				case BEARER_TOKEN:
				case API_KEY : {
					List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
					if (authParams != null && !authParams.isEmpty()) {
						if (authParams.size() > 1) {
							throw new ApplicationException("customconnector.parameters.apikey.maxlimit", connector.getLine());
						}
						for (ConnectorParameter param : authParams) {
							if (param.getDisplayName() == null) {
								throw new ApplicationException("customconnector.apikey.parameter.displaynamerequired", connector.getLine());
							}
							if (param.getApiLinkName() == null) {
								throw new ApplicationException("customconnector.apikey.parameter.keyrequired", connector.getLine());
							}
							if (param.getParamType() == null) {
								throw new ApplicationException("customconnector.parameter.locationmissing", connectorLinkName, connector.getLine());
							}
						}
					}
					else {
						throw new ApplicationException("customconnector.parameter.missing", new String[]{connectorLinkName, authVariant.getTypeString()}, connector.getLine());
					}
					break;
				}
				case BASIC_AUTH : {
					List<ConnectorParameter> authParams = connectorInfo.getAuthParams();
					List<ConnectorParameter> updatedParamsList = new ArrayList<>();
					if (authParams != null && !authParams.isEmpty()) {
						// Exactly two parameters are allowed, one keyed "username" and one keyed
						// "password". A repeat or any other key is rejected.
						if(authParams.size() != 2) {
							throw new ApplicationException("customconnector.parameters.basic.allowedparameters", connector.getLine());
						}
						boolean isUsernameMarked = false;
						boolean isPasswordMarked = false;
						for (ConnectorParameter param : authParams) {
							ConnectorParameter updatedParam;
							String paramApiLinkName = param.getApiLinkName();
							updatedParam = param;
							if (param.getDisplayName() == null) {
								throw new ApplicationException("customconnector.basic.parameter.displaynamerequired", connector.getLine());
							}
							if (param.getApiLinkName() == null) {
								throw new ApplicationException("customconnector.basic.parameter.keyrequired", connector.getLine());
							}
							// The key null check above must stay before this switch, because
							// switching on a null String throws NullPointerException.
							switch (paramApiLinkName){
								case "username": {
									if(isUsernameMarked) {
										throw new ApplicationException("customconnector.basic.username.alreadyexist", connector.getLine());
									}
									// The supplied parameter is replaced by a default one. Only
									// its display name is carried over below.
									updatedParam = ConnectorUtil.defaultBasicAuthParam(true);
									isUsernameMarked = true;
									break;
								}
								case "password": {
									if(isPasswordMarked) {
										throw new ApplicationException("customconnector.basic.password.alreadyexist", connector.getLine());
									}
									updatedParam = ConnectorUtil.defaultBasicAuthParam(false);
									isPasswordMarked = true;
									break;
								}
								default :{
									throw new ApplicationException("customconnector.parameters.basic.allowedparameters", connector.getLine());
								}
							}
							updatedParam.setDisplayName(param.getDisplayName());
							updatedParamsList.add(updatedParam);
						}
						connectorInfo.setAuthParams(updatedParamsList);
					}
					else {
						throw new ApplicationException("customconnector.parameter.missing", new String[]{connectorLinkName, authVariant.getTypeString()}, connector.getLine());
					}
					break;
				}
				case AWS_SIGNATURE : {
					List<ConnectorParameter> awsAuthParams = connectorInfo.getAuthParams();
					List<ConnectorParameter> updatedParamsList = new ArrayList<>();
					if (awsAuthParams != null && !awsAuthParams.isEmpty()) {
						// Exactly two parameters are allowed, keyed "aws_region" and
						// "aws_service_name", and each key may appear only once.
						if(awsAuthParams.size() != 2) {
							throw new ApplicationException("customconnector.parameters.aws.allowedparameters", connector.getLine());
						}
						boolean isAWSRegionMarked = false;
						boolean isAWSServiceNameMarked = false;
						for (ConnectorParameter param : awsAuthParams) {
							ConnectorParameter updatedParam;
							String paramApiLinkName = param.getApiLinkName();
							updatedParam = param;
							switch (paramApiLinkName) {
								case "aws_region": {
									if (isAWSRegionMarked) {
										throw new ApplicationException("customconnector.awssignature.region.alreadyexist", connector.getLine());
									}
									updatedParam = ConnectorUtil.defaultBasicAuthParam(false);
									isAWSRegionMarked = true;
									break;
								}
								case "aws_service_name": {
									if (isAWSServiceNameMarked) {
										throw new ApplicationException("customconnector.awssignature.servicename.alreadyexist", connector.getLine());
									}
									updatedParam = ConnectorUtil.defaultBasicAuthParam(false);
									isAWSServiceNameMarked = true;
									break;
								}
								default: {
									throw new ApplicationException("customconnector.parameters.aws.allowedparameters", connector.getLine());
								}
							}
							// Each rebuilt parameter is hidden, optional and string-typed. Only
							// the key, display name and initial value are kept from the input.
							updatedParam.setVisible(false);
							updatedParam.setMandatory(false);
							updatedParam.setDataType(ConnectorParameter.ParamDataType.STRING);
							updatedParam.setApiLinkName(paramApiLinkName);
							updatedParam.setDisplayName(param.getDisplayName());
							updatedParam.setInitialValue(param.getInitialValue());
							updatedParamsList.add(updatedParam);
						}
						// The rebuilt list goes through ConnectorUtil.populateAWSDefaultParams
						// before it replaces the connector's auth parameters.
						ConnectorUtil.populateAWSDefaultParams(updatedParamsList);
						connectorInfo.setAuthParams(updatedParamsList);
					}
					else {
						throw new ApplicationException("customconnector.configuration.missing", new String[]{connectorLinkName, authVariant.getTypeString()}, connector.getLine());
					}
					break;
				}
				default : {
					throw new ApplicationException("customconnector.invalidauthtype", authVariant.getTypeString(), connector.getLine());
				}
			}
		}
	}

	private void validateDatasources(CommonTree datasourcesTree) throws Exception {
        Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
        DelugeAppBean appBean = (DelugeAppBean) symTable;
        while(datasources.hasNext()){
        	CommonTree datasource = datasources.next();
        	String datasourceLinkName = datasource.getText();
        	ServiceModuleInfo moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
        	String connectionLinkName = moduleInfo.getConnectionLinkName();
        	Connections.SystemService systemService = moduleInfo.getSystemService();
        	ConnectionInfo connectionInfo = null; ZCConnector connector = null;
        	// Each datasource needs either a connection link name or a system service. A system
        	// service takes precedence when both are set.
        	if( StringUtils.isEmpty(connectionLinkName) && systemService==null ){
        		throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());
        	}
        	if( systemService!=null ){
        		connector = ZCConnector.getInstance( ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName() );
        		// The public connector for the system service must support the DATASOURCE context.
        		if( !connector.getContexts().contains(IntegrationContext.AppService.DATASOURCE) ){
        			throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{connector.getLinkName(), connector.getDisplayName()}, datasource.getLine());
        		}
        	}
        	else{
	        	try{
	        		validateConnectionAvailabiltyAndContext(appBean,connectionLinkName,IntegrationContext.AppService.DATASOURCE);	        		
	        	}
	        	catch(IntegrationDelugeException ex){
	        		switch(ex.getIntegrationError()){
		        		case CONNECTION_NOT_FOUND:
		        			throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, datasource.getLine());
		        		case CONNECTION_MISMATCH_FOR_CONTEXT:
		        			// The connection is read here only to put its connector display name
		        			// into the error.
		        			connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
		        			throw new ApplicationException("datasource.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()},datasource.getLine());
	        		}
	        	}
	        	connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
	        	// Only the connection path attaches a ConnectionInfo. With a system service, the
	        	// module keeps none and the public connector is used instead.
	        	moduleInfo.setConnectionInfo(connectionInfo);
	        	connector = connectionInfo.getConnector();
        	}
        	String moduleApiLinkName = moduleInfo.getApiLinkName();
        	if( StringUtils.isEmpty(moduleApiLinkName) ){
        		throw new ApplicationException("datasource.modulemissing", moduleApiLinkName, datasource.getLine());
        	}
        	boolean isValidModule = ModuleUtil.isValidModule(connector,moduleApiLinkName);
        	if( !isValidModule ){
        		throw new ApplicationException("datasource.invalidmodule", new String[]{moduleApiLinkName, datasourceLinkName}, datasource.getLine());
        	}
        	// The dynamic flag is recorded on the module before its fields are checked.
        	moduleInfo.setIsDynamic( ModuleUtil.isDynamicModule(connector, moduleApiLinkName) );
        	// Per-field checks and format defaults run before ModuleUtil checks the whole field
        	// list, so defaults are already set when it runs.
        	validateDatasourceField(datasource,moduleInfo,connector);
        	try{
        		ModuleUtil.validateDatasourceFields(moduleInfo.getFields() ,moduleInfo.getDisplayName(), moduleApiLinkName, connector);
        	}
        	catch(ResourceException rEx){
        		switch(rEx.getErrorKey()){
        			// Only the field-count error is turned into an ApplicationException with its
        			// own key. The option-count error reuses the ResourceException message, and
        			// every other key is rethrown as is.
        			case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS:
        				throw new ApplicationException("datasource.toomanyfields", new String[]{datasourceLinkName,moduleApiLinkName}, datasource.getLine());
        			case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELD_OPTIONS:
        				throw new ApplicationException(rEx.getMessage(), datasource.getLine());
        			case DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME:
        			// Duplicate API link names and missing fields are logged at SEVERE before
        			// being rethrown unchanged.
        			case DATASOURCE_WITHOUT_FIELDS:
                        LOGGER.log(Level.SEVERE, "Datasource creation failed with Resource Exception with key as {0} ; Datasource link name : {1}", new String[]{rEx.getErrorKey().name(),datasourceLinkName});
                        throw rEx;
        			default:
        				throw rEx;
        		}
        	}        	
        	// A datasource is stored only after all its checks pass. A failure stops the loop, and
        	// datasources validated earlier in this call stay registered.
        	appBean.setDatasource(datasourceLinkName,moduleInfo);
        }
	}
	
	private void validateDatasourceField(CommonTree datasourceTree, ServiceModuleInfo moduleInfo, ZCConnector connector) throws Exception{
		List<ModuleFieldInfo> fields = moduleInfo.getFields();
		for( ModuleFieldInfo field : fields ){
			String apiLinkName = field.getApiLinkName();
			if(StringUtils.isEmpty(apiLinkName)){
				throw new ApplicationException("datasourcefield.missingsourcelinkname", field.getLinkName(), datasourceTree.getLine());
			}
			if (field.isStaticPickListTypeField()) {
				JSONArray options = ((ModuleSelectFieldInfo) field).getPickListValues();
				Set<String> optionsSet = new HashSet<>();
				for (Object optionObj : options) {
					JSONObject option = (JSONObject) optionObj;
					// getString throws a JSONException when an option has no "key" entry.
					String optionString = option.getString("key");
					// Picklist keys must be unique by exact, case-sensitive string match. For
					// example, "Open" and "open" are both accepted.
					if (optionsSet.contains(optionString)) {
						throw new ApplicationException("datasourcefield.duplicatepicklistvalue", optionString, datasourceTree.getLine());
					}
					optionsSet.add(optionString);
				}
			}
			switch ( field.getFieldType() ){
				case DATE_TIME :
					// A format set on the field is kept. A default is filled in only when no
					// format of that kind is present.
					if( field.getCustomProperties()==null || !field.getCustomProperties().has("date_time_format") ){
						field.setCustomProperty("date_time_format",ConnectorUtil.getDefaultDateTimeFormat(symTable.getDateFormat()));
					}
					break;
				case DATE: 
					if( field.getCustomProperties()==null || !field.getCustomProperties().has("date_format") ){
						// The DATE default depends on the connector link name and the app date
						// format, DATE_TIME only on the app date format, and TIME on neither.
						field.setCustomProperty("date_format",ConnectorUtil.getDefaultDateFormat(connector.getLinkName(),symTable.getDateFormat()));
					}
					break;
				case TIME: 
					if( field.getCustomProperties()==null || !field.getCustomProperties().has("time_format") ){
						field.setCustomProperty("time_format",ConnectorUtil.getDefaultTimeFormat());
					}
					break;
			}
		}
	}
	
	public void validateShareSettings(CommonTree shareSettingsTree) {
		boolean dsCompatiblityFlag = symTable.getDsCompatiblityFlag();
		boolean dsCompatiblityUserOption = symTable.isUserAcceptedDSCompatiblityRestrictions();
		boolean isNewPermissionEnabled = symTable.isNewShareApp();
		
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(291) != null) {
			// The check runs only when the compatibility flag is set and the user has not accepted
			// the compatibility restrictions.
			if ((dsCompatiblityUserOption == false) && dsCompatiblityFlag) {
				ProfileTree profileTree = (ProfileTree) shareSettingsTree.getFirstChildWithType(291);
				boolean isNewShareModuleDS = false;
				
				LOGGER.info("DScompatibility check:::userproperty:::" + isNewPermissionEnabled);
				List<ProfilesUpdateContext> profilesBeanList = profileTree.getUpdateContextListObject();
				for (ProfilesUpdateContext profilesBean : profilesBeanList) {
					
					Iterator<ProfileContext> profileItr = profilesBean.getProfileContextsIterator();
					while (profileItr.hasNext()) {
						
						ProfileContext eachProfile = profileItr.next();
						String profileName = eachProfile.getName();
						//new permission model profile check
						if ((eachProfile.getIsPredefined()) && (("Read".equals(profileName)) || ("Write".equals(profileName)))) {
							isNewShareModuleDS = true;
							// This break leaves only the profile iterator. The outer loop still
							// visits the remaining update contexts, but the flag never goes back
							// to false.
							break;
						}
						
						//new permission model report permission check
						if (eachProfile.hasReportPermission()) {
							isNewShareModuleDS = true;
							break;
						}
					}
				}
				
				// Predefined Read or Write profiles, or any profile with report permission, need
				// the new permission model. The app must have it enabled, or the mismatch is
				// raised at the share settings line.
				if (isNewShareModuleDS && !isNewPermissionEnabled) {
					throw new DSCompatibilityMismatchException(DSCompatibilityMismatchException.MismatchEntity.OLD_PERMISSION_MODEL.code,
							shareSettingsTree.getLine());
				}
			}
		}
	}
	public  boolean isFunctionUpdate(CommonTree functionTree) throws Exception
	{
		Boolean isFunctionUpdate = Boolean.FALSE;
		String functionName = functionTree.getChild(0).getText();
		// The namespace stays null when the function node has no child of type 37. hasFunction
		// then looks the name up without a namespace.
		CommonTree nameSpaceTree = (CommonTree) ((CommonTree) functionTree.getChild(0)).getFirstChildWithType(37);
		String nameSpace = null;
		if (nameSpaceTree != null) 
		{
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		// True when the symbol table already has a function with this name in the same namespace,
		// so it is validated as an update.
		isFunctionUpdate = symTable.hasFunction(functionName, nameSpace);
		return isFunctionUpdate;
	}
	public void validateServiceHandlers(CommonTree serviceHandlersTree) throws Exception {
		DelugeValidate delugeValidate = DelugeValidate.getInstance(symTable);

		ZCServiceHandlers zcServiceHandlers = ZCServiceHandlers.getInstance(symTable.getAppID());
		for (int handlerInd = 0; handlerInd < serviceHandlersTree.getChildCount(); handlerInd++) {
			CommonTree handlerTree = (CommonTree) serviceHandlersTree.getChild(handlerInd);
			for (int actionId = 0; actionId < handlerTree.getChildCount(); actionId++) {
				// Child 1 of each action node holds the function body, and the action node's text
				// names the handler type.
				CommonTree handlerFunctionTree = (CommonTree) ((CommonTree) handlerTree.getChild(actionId)).getChild(1);
				if (handlerFunctionTree == null) {
					continue; // To handle empty function definition case
				}
				String handlerName = ((CommonTree) handlerTree.getChild(actionId)).getText();
				ZCPScriptConstants.ServiceHandlerType type = ZCPScriptConstants.ServiceHandlerType
						.fromStringValue(handlerName);
				// A handler counts as an update when the app already has a function for this
				// handler type.
				boolean isUpdate = zcServiceHandlers.getServiceHandlerFunction(type.getIntValue()) != null;
				validateWorkflow(handlerFunctionTree, delugeValidate, isUpdate);
			}
		}
	}

	public void validateAppWorkflows(CommonTree appTree) throws Exception {
		Boolean isUpdate = Boolean.FALSE;
		CommonTree functionsTree = (CommonTree) appTree.getFirstChildWithType(116);
		DelugeValidate delugeValidate = DelugeValidate.getInstance(symTable);
		int startingLineNumberOfFunction = -1;

		if (functionsTree != null) {
			for (int funcInd = 0; funcInd < functionsTree.getChildCount(); funcInd++) {

				// Deluge functions sit directly under the functions node and are all validated here
				if (functionsTree.getChild(funcInd).getType() == 29) {
					// When a child of type 29 is found, this loop walks every child of the
					// functions node from index 0, not from funcInd. The break below then ends the
					// outer loop, so no child goes through the per-language branch for this tree.
					int i = 0;
					while (i < functionsTree.getChildCount()) {
						CommonTree functionTree = (CommonTree) functionsTree.getChild(i);
						isUpdate = isFunctionUpdate(functionTree);
						// The error component for these functions gets the line of the whole
						// functions node as the start line. Per-language functions use each
						// function's own line.
						startingLineNumberOfFunction = functionsTree.getLine();
						try {

							validateWorkflow(functionTree, delugeValidate, isUpdate)
									.setLanguage(0);
							// The index advances only after a successful validation. Any failure
							// leaves the loop through the rethrow, so a function is never retried.
							i++;
						} catch (Exception exception) {
							// During an ADLM publish, a PopulateException gets an error component
							// for this function attached before it is rethrown. Every other
							// exception propagates unchanged.
							if (AppScriptUtil.isADLMPublish.get()
									&& exception instanceof PopulateException) {
								PopulateException populateException = (PopulateException) exception;
								ErrorComponent errorComponent = WorkflowDSErrorUtil
										.getFunctionErrorComponentInstance(functionTree, symTable,
												startingLineNumberOfFunction, populateException);
								populateException.dsErroCompDetails = errorComponent;
							}
							throw exception;
						}

					}
					break;
				}

				CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
				String functionType = functionTypeTree.getText();
				// A type name matching none of the languages below keeps 0, the same value set for
				// functions sitting directly under the functions node.
				int functionLanguageValue = 0;

				if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())) {
					functionLanguageValue = 1;
				} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())) {
					functionLanguageValue = 2;
				}  else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())) {
					functionLanguageValue = 3;
				} 
				
				else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())) {
					functionLanguageValue = 4;
				} 

				int i = 0;
				while (i < functionTypeTree.getChildCount()) {
					CommonTree functionTree = (CommonTree) functionTypeTree.getChild(i);
					isUpdate = isFunctionUpdate(functionTree);
					startingLineNumberOfFunction = functionTree.getLine();
					try {
						validateWorkflow(functionTree, delugeValidate, isUpdate).setLanguage(functionLanguageValue);
						i++;
					} catch (Exception exception) {
						if (AppScriptUtil.isADLMPublish.get()
								&& exception instanceof PopulateException) {
							PopulateException populateException = (PopulateException) exception;
							ErrorComponent errorComponent = WorkflowDSErrorUtil
									.getFunctionErrorComponentInstance(functionTree, symTable,
											startingLineNumberOfFunction, populateException);
							populateException.dsErroCompDetails = errorComponent;
						}
						throw exception;
					}

				}
			}
		}

		// Service handlers are validated after all functions. Then come app workflows, approvals,
		// blueprints and batch workflows, each skipped when null or empty.
		CommonTree handlersTree = (CommonTree) appTree.getFirstChildWithType(293);
		if (handlersTree != null) {
			validateServiceHandlers(handlersTree);
		}

		HashMap<String,AppWorkflowBean> wfs = ((DelugeAppBean) symTable).getAppWorkflows();
		if (wfs!=null && !wfs.isEmpty()) {
			for (AppWorkflowBean appWorkFlow : wfs.values()) {
			    	validateAppWorkflow(appWorkFlow);
			}
		}
		Map<String,Map<String,ApprovalBean>> approvalWfs = ((DelugeAppBean)symTable).getApprovalWorkflows();
		if(approvalWfs!=null && !approvalWfs.isEmpty()) {
			for(Map<String,ApprovalBean> approvalWfsbasedOnForm :  approvalWfs.values()) {
				for(ApprovalBean approvalBean : approvalWfsbasedOnForm.values()) {
					validateApprovalWorkflow(approvalBean);
				}
			}
		}
		Map<String,Map<String,BlueprintBean>> blueprints = ((DelugeAppBean)symTable).getBlueprints();
		if(blueprints!=null && !blueprints.isEmpty()) {
			for(Map<String,BlueprintBean> blueprintsInForm : blueprints.values()) {
				for(BlueprintBean blueprintBean : blueprintsInForm.values()) {
					// Blueprints that were neither added nor modified are not validated again.
					if (!blueprintBean.isAddedorModified()) {
						continue;
					}
					validateBlueprint(blueprintBean);
				}
			}
		}
		Map<String,Map<String,BatchProcessBean>> batchWorkflows = ((DelugeAppBean)symTable).getBatchWorkflows();
		if(batchWorkflows!=null && !batchWorkflows.isEmpty()) {
			for(Map<String,BatchProcessBean> batchWorkflowsBasedOnForm : batchWorkflows.values()) {
				for(BatchProcessBean batchWorkflowBean : batchWorkflowsBasedOnForm.values()) {
					validateBatchWorkflow(batchWorkflowBean);
				}
			}
		}
	}

	public void validateBlueprint(BlueprintBean blueprintBean) throws Exception {

		LOGGER.log(Level.SEVERE, "VALIDATION STARTED FOR BLUEPRINT :: BLUEPRINT NAME : {0}, FORM NAME {1}",
				new Object[] { blueprintBean.getBlueprintLinkName(),
						blueprintBean.getFormBean() != null ? blueprintBean.getFormBean().getFormLinkName() : null });

		
		 // Limit validations run before the form null check, so a limit error is reported even for
		 // a blueprint without a form.
		 blueprintLimitValidations(blueprintBean);
		if(blueprintBean.getFormBean() == null) {
			// No source line is known for a missing form, so -1 is passed.
			throw new ApplicationException("formNameExpected", blueprintBean.getBlueprintLinkName(), -1);
		}
		blueprintBean.setAppLinkName(symTable.getAppLinkName());
		if(blueprintBean.getCriteriaTree()!=null) {
			WorkFlowSymbolTable wfSymTable = validateCriteria(blueprintBean.getCriteriaTree(),(DelugeFormBean)blueprintBean.getFormBean());
			blueprintBean.setBpBaseCriteriaSymTable(wfSymTable);
		}
		Map<String,TransitionBean> transitions = blueprintBean.getTransitionsMap();
		if(transitions!=null && !transitions.isEmpty()) {
			for(TransitionBean transitionBean : transitions.values()) {
				// Types 1 and 3 are single transitions and type 2 is a group whose participants
				// are each checked the same way. Any other type is skipped.
				switch (transitionBean.getType()) {

					case 1:
					case 3: {
						SingleTransitionBean singleTransitionBean = (SingleTransitionBean) transitionBean;
						if (singleTransitionBean.getCriteriaTree() != null) {
							WorkFlowSymbolTable wfSymTable = validateCriteria(singleTransitionBean.getCriteriaTree(),
									(DelugeFormBean) blueprintBean.getFormBean());
							singleTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
						}
						if (singleTransitionBean.getTransitionActionBean() != null) {
							validateAppWorkflow(singleTransitionBean.getTransitionActionBean());
						}
						if (singleTransitionBean.getPromptActionBean() != null) {
							validateTransitionDuringAction(singleTransitionBean.getPromptActionBean(),
									singleTransitionBean, blueprintBean);
						}
						break;
					}
					case 2: {
						GroupTransitionBean groupTransitionBean = (GroupTransitionBean) transitionBean;
						Map<String, SingleTransitionBean> participateTransitions = groupTransitionBean
								.getParticipateTransitionMap();
						for (SingleTransitionBean participantTransitionBean : participateTransitions.values()) {
							if (participantTransitionBean.getCriteriaTree() != null) {
								WorkFlowSymbolTable wfSymTable = validateCriteria(
										participantTransitionBean.getCriteriaTree(),
										(DelugeFormBean) blueprintBean.getFormBean());
								participantTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
							}
							if (participantTransitionBean.getTransitionActionBean() != null) {
								validateAppWorkflow(participantTransitionBean.getTransitionActionBean());
							}
							if (participantTransitionBean.getPromptActionBean() != null) {
								validateTransitionDuringAction(participantTransitionBean.getPromptActionBean(),
										participantTransitionBean, blueprintBean);
							}
						}
					}
				}
			}
		}
	}
	private void validateTransitionDuringAction(PromptActionBean promptActionBean, SingleTransitionBean transitionBean, BlueprintBean blueprintBean) throws Exception{
		JSONObject validationErrorObj = new JSONObject();
		// validatePromptAction reports problems by putting an "errorCode" into this object. The
		// form bean is non-null here because validateBlueprint checks it first.
		validatePromptAction(promptActionBean, blueprintBean.getFormBean().getAppBean(), validationErrorObj);
		if(validationErrorObj.has("errorCode")) {
			String errorMsg = "";
			switch(validationErrorObj.getInt("errorCode")) {
				case 1:
					errorMsg = "Form cannot be null for Open Form in During Action";
					break;
				case 2:
					errorMsg = validationErrorObj.get("formLinkName") + " form does not exist";
					break;
				case 3:
					errorMsg = validationErrorObj.get("fieldLinkName") + " does not exist in form " + validationErrorObj.get("formLinkName");
					break;
				case 4:
					errorMsg = "Field " + validationErrorObj.get("fieldLinkName") + " in form " + validationErrorObj.get("formLinkName") + " not supported for field mapping";
					break;
				case 5:
					errorMsg = "Value " + validationErrorObj.get("value") + " for field " + validationErrorObj.get("fieldLinkName") + " not supported in field mapping";
					break;
				case 6:
					errorMsg = "Display field " + validationErrorObj.get("fieldLinkName") + " does not exist";
					break;
			}

			// An errorCode outside 1 to 6 still throws, with an empty message followed by the
			// transition, blueprint and form names.
			throw new ApplicationException(errorMsg + " ::: Transition - " + transitionBean.getLinkName() + " ::: Blueprint - " + blueprintBean.getBlueprintLinkName() + " ::: Form - " + blueprintBean.getFormLinkName());
		}
	}

	/**
	 * Reports the first problem by putting "errorCode" and context keys into validationErrorObj
	 * instead of throwing, and callers test for "errorCode". Record action types other than 1 and
	 * 2 are not checked. Reads symTable, which must be set before the call.
	 */
	private void validatePromptAction(PromptActionBean promptActionBean, ApplicationBean appBean, JSONObject validationErrorObj) throws Exception {
		FormPromptActionBean formPromptActionBean = (FormPromptActionBean)promptActionBean;
		switch (formPromptActionBean.getRecordActionType()) {
			case 1:
				FormPromptActionBean.OpenFormActionBean openFormActionBean = (FormPromptActionBean.OpenFormActionBean)formPromptActionBean;
				String formLinkName = openFormActionBean.getFormLinkName();
				// Code 1 means no target form, and code 2 means the target form is not in the
				// symbol table.
				if(formLinkName == null) {
					validationErrorObj.put("errorCode",1);
					break;
				}
				if(!symTable.hasForm(formLinkName)) {
					validationErrorObj.put("errorCode", 2);
					validationErrorObj.put("formLinkName", formLinkName);
					break;
				}
				List<FormPromptActionBean.PromptActionFormComponent> fieldMapping = openFormActionBean.getFieldMapping();
				if(fieldMapping.size()>0) {
					FormBean baseFormBean = openFormActionBean.getBaseFormBean();
					FormBean actionFormBean = appBean.getFormBean(formLinkName);
					for(FormPromptActionBean.PromptActionFormComponent promptActionFormComponent : fieldMapping) {
						String field = promptActionFormComponent.getLinkName();
						// The helper signals failure only through validationErrorObj, so the key
						// is checked after each call to stop at the first bad mapping.
						isValidPromptActionFieldMapping(actionFormBean, field, validationErrorObj);
						if(validationErrorObj.has("errorCode")) {
							return;
						}
						String value = promptActionFormComponent.getValue();
						// Type 2 values name a field on the base form, and type 3 values a system
						// variable. Other types are not checked.
						switch (promptActionFormComponent.getType()) {
							case 2:	isValidPromptActionFieldMapping(baseFormBean, value, validationErrorObj);
									if(validationErrorObj.has("errorCode")) {
										return;
									}
									break;
							case 3:	if(!BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(value)) {
										validationErrorObj.put("errorCode", 5);
										validationErrorObj.put("value", value);
										validationErrorObj.put("fieldLinkName", promptActionFormComponent.getLinkName());
										return;
									}
									break;
						}
					}
				}
				break;
			case 2:
				FormPromptActionBean.UpdateFieldActionBean updateFieldActionBean = (FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean;
				FormBean baseFormBean = updateFieldActionBean.getBaseFormBean();
				List<FormPromptActionBean.PromptActionFormComponent> visibleFields = updateFieldActionBean.getVisibleFields();
				for(FormPromptActionBean.PromptActionFormComponent promptActionFormComponent : visibleFields) {
					String formComp = promptActionFormComponent.getLinkName();
					// Visible fields of an update action must exist on the base form. Code 6 names
					// the first one missing.
					if(baseFormBean.getFormComponentBeanByFormattedLabelName(formComp) == null) {
						validationErrorObj.put("errorCode", 6);
						validationErrorObj.put("fieldLinkName",promptActionFormComponent.getLinkName());
						return;
					}
				}
				break;

		}
	}
	
	/**
	 * Code 3 means no field has this formatted label name, and code 4 means the field cannot take
	 * part in a mapping. An accepted field leaves validationErrorObj untouched.
	 */
	private void isValidPromptActionFieldMapping(FormBean formBean, String formComp, JSONObject validationErrorObj) {
		FormComponentBean formCompBean = formBean.getFormComponentBeanByFormattedLabelName(formComp);
		if(formCompBean == null) {
			validationErrorObj.put("errorCode", 3);
			validationErrorObj.put("fieldLinkName",formComp);
			validationErrorObj.put("formLinkName", formBean.getFormLinkName());
			return;
		}
		// A mapped field is rejected with code 4 if it is a user field (positive sequence number)
		// whose type is excluded from lookup parameter passing, a system field (negative sequence
		// number) in the excluded system fields, a subform or a Zia field. The casts require every
		// component here to be a DelugeFormComponentBean.
		if((formCompBean.getSequenceNumber().intValue() > 0 && Fields.lookupPassParamExcludedFields.contains(formCompBean.getComponentType()))
				|| (formCompBean.getSequenceNumber().intValue() < 0 && BlueprintConstants.fieldMappingExcludedSystemFields.contains(formCompBean.getSequenceNumber())) || ((DelugeFormComponentBean)formCompBean).isSubForm() || ((DelugeFormComponentBean)formCompBean).isZiaField()) {
			validationErrorObj.put("errorCode", 4);
			validationErrorObj.put("fieldLinkName",formComp);
			validationErrorObj.put("formLinkName", formBean.getFormLinkName());
			return;
		}
	}

	/**
	 * Normalises web theme settings in place. An unknown layout becomes a default theme, and a
	 * preset colour the chosen theme does not offer is reset to "1".
	 */
	public static void validateThemesAndColorsForWeb(Hashtable<String, Object> customizeKeyValue) {
		boolean isPresetColorAvailable = customizeKeyValue.containsKey("presetColor");
		// Both keys are read through String.valueOf, so a String or a number works, but a
		// non-numeric value makes parseInt throw NumberFormatException. -1 marks an absent key and
		// is only read behind the matching availability flag.
		int colorCode = isPresetColorAvailable ? Integer.parseInt(String.valueOf(customizeKeyValue.get("presetColor"))) : -1;
		boolean isLayoutAvailable = customizeKeyValue.containsKey("LAYOUT");
		int layoutType = isLayoutAvailable ? Integer.parseInt(String.valueOf(customizeKeyValue.get("LAYOUT"))) : -1;
		List<Integer> oldThemes = Arrays.stream(ApplicationThemeUtil.DefaultThemes.values()).map(ApplicationThemeUtil.DefaultThemes::getThemeId).collect(Collectors.toList());
		List<Integer> newThemes = Arrays.stream(CustomThemeUtil.NewThemes.values()).map(CustomThemeUtil.NewThemes::getThemeId).collect(Collectors.toList());
		Map<Integer, Set<Integer>> newThemeVsColor = Arrays.stream(ThemeColors.ThemeBrandColors.values())
													.collect(Collectors.groupingBy(ThemeColors.ThemeBrandColors::getLayoutType, Collectors.mapping(ThemeColors.ThemeBrandColors:: getPresetColorCode, Collectors.toSet())));
		if(isLayoutAvailable && (oldThemes.contains(layoutType) || newThemes.contains(layoutType))){
			if (oldThemes.contains(layoutType)) {
				// An old theme's value is a comma-separated list with one entry per preset colour,
				// so its length is the highest accepted colour code. Example: a value with 3
				// entries keeps presetColor 3 and resets 4 to "1".
				if(isPresetColorAvailable && colorCode > ApplicationThemeUtil.DefaultThemes.getTheme(layoutType).getValue().split(",").length){
					customizeKeyValue.put("presetColor", "1");
				}
			} else if (newThemes.contains(layoutType) && isPresetColorAvailable && !newThemeVsColor.get(layoutType).contains(colorCode)) {
				customizeKeyValue.put("presetColor", "1");
			}
		}else{
			// A missing or unknown layout falls back to the first theme. With theme customisation
			// enabled this is the first new theme with its first variant, otherwise the legacy
			// THEME_1. This branch stores LAYOUT as returned, the legacy branch as a String.
			if (FeatureStatusUtil.isThemeCustomisationEnabled()) {
				layoutType = CustomThemeUtil.NewThemes.getThemeByDelugeName("theme_1");
				customizeKeyValue.put("LAYOUT", layoutType);
				customizeKeyValue.put("variant", CustomThemeUtil.ThemeVariants.getThemeVariantByName("variant_1"));
				if (isPresetColorAvailable && !newThemeVsColor.get(layoutType).contains(colorCode)) {
					customizeKeyValue.put("presetColor", "1");
				}
			} else {
				layoutType = LiveUtil.DefaultThemes.THEME_1.key;
				customizeKeyValue.put("LAYOUT", String.valueOf(layoutType));
				if(isPresetColorAvailable && colorCode > ApplicationThemeUtil.DefaultThemes.getTheme(layoutType).getValue().split(",").length){
					customizeKeyValue.put("presetColor", "1");
				}
			}
		}
	}

	/**
	 * Cross-validates components mapped in app menu with pages metadata and system components.
	 * If any component present in pages metadata is not mapped to any space/section, then it will be added to inventory space.
	 * If any system component of the application is not mapped to any space/section, then it will be added to the hidden section of the inventory space.
	 *
	 */
	public void validateAppMenuComponentMapping(DelugeAppBean appBean, int deviceType) throws Exception {
		// Only app-menu apps with a menu for this device type are checked. Otherwise nothing
		// changes.
		if (!AppMenuCommonUtil.isAppMenuDS(appBean)) {
			return;
		}
		AppDeviceBean appDeviceBean = appBean.getAppDeviceBean(deviceType);
		if (appDeviceBean == null) {
			return;
		}

		Set<String> mappedForms = new HashSet<String>();
		Set<String> mappedViews = new HashSet<String>();
		Set<String> mappedReports = new HashSet<String>();
		Set<String> mappedPages = new HashSet<String>();
		Set<Integer> mappedSystemCompTypes = new HashSet<Integer>();
		Set<String> spaceLinkNameSet = new HashSet<String>();
		Set<String> sectionLinkNameSet = new HashSet<String>();

		for (AppDeviceSpaceBean spaceBean : appDeviceBean.getAppDeviceSpaceList()) {
			String spaceLinkName = spaceBean.getAppDeviceSpaceLinkName();
			// Space link names must be unique across the menu, and section link names across all
			// spaces, not just within one space. A duplicate aborts the whole check.
			if(!spaceLinkNameSet.add(spaceLinkName)) {
				throw new ApplicationException("Duplicate space link name found in app menu : " + spaceLinkName);
			}
			for (AppDeviceSectionBean sectionBean : spaceBean.getAppDeviceSectionList()) {
				String sectionLinkName = sectionBean.getAppDeviceSectionLinkName();
				if (!sectionLinkNameSet.add(sectionLinkName)) {
					throw new ApplicationException("Duplicate section link name found in app menu : " + sectionLinkName);
				}
				for (Object comp : sectionBean.getCompList()) {
					if (comp instanceof FormBean) {
						mappedForms.add(((FormBean) comp).getFormLinkName());
					} else if (comp instanceof ViewBean) {
						mappedViews.add(((ViewBean) comp).getViewLinkName());
					} else if (comp instanceof ReportBean) {
						mappedReports.add(((ReportBean) comp).getReportLinkName());
					} else if (comp instanceof PageDSBean) {
						mappedPages.add(((PageDSBean) comp).getPageLinkName());
					} else if (comp instanceof ChatAgentBean) {
						continue;
					} else if (comp instanceof LocalizationBean) {
						// These codes match the switch below: 1 is localization and 2 is
						// connection. Approvals use their own approval type, 3 for pending and 4
						// for completed.
						mappedSystemCompTypes.add(1);
					} else if (comp instanceof ConnectionBean) {
						mappedSystemCompTypes.add(2);
					} else if (comp instanceof com.zoho.creator.edit.systemcomponent.bean.ApprovalBean) {
						mappedSystemCompTypes.add(((com.zoho.creator.edit.systemcomponent.bean.ApprovalBean) comp).getApprovalType());
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> formComps = appBean.getPageCompLinkVsStatusByType("form");
		if (formComps != null) {
			for (String formLinkName : formComps.keySet()) {
				// A component listed in pages metadata but in no section goes to the inventory
				// space, unless it is a system component or already there. Reports skip the system
				// component test.
				if (!mappedForms.contains(formLinkName)) {
					FormBean formBean = appBean.getNView(formLinkName);
					if (formBean != null && !formBean.isSystemComponent() && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, formBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, formBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> viewComps = appBean.getPageCompLinkVsStatusByType("view");
		if (viewComps != null) {
			for(String viewLinkName : viewComps.keySet()) {
				if (!mappedViews.contains(viewLinkName)) {
					ViewBean viewBean = (ViewBean) appBean.getViewOrReportBean(viewLinkName, false);
					if (viewBean != null && !viewBean.isSystemComponent() && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, viewBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, viewBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> reportComps = appBean.getPageCompLinkVsStatusByType("report");
		if (reportComps != null) {
			for(String reportLinkName : reportComps.keySet()) {
				if (!mappedReports.contains(reportLinkName)) {
					ReportBean reportBean = (ReportBean) appBean.getViewOrReportBean(reportLinkName, true);
					if(reportBean != null && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, reportBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, reportBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> pageComps = appBean.getPageCompLinkVsStatusByType("page");
		if (pageComps != null) {
			for(String pageLinkName : pageComps.keySet()) {
				if (!mappedPages.contains(pageLinkName)) {
					PageDSBean pageBean = appBean.getNewPagesBean(pageLinkName);
					// A page missing from the app bean is looked up again by app and page link
					// name. If that also yields null, the page is skipped.
					if (pageBean == null) {
						pageBean = BeanCreationUtil.getPageDSBean(appBean.getAppLinkName(), pageLinkName);
					}
					if (pageBean != null && !appBean.isCompAlreadyMappedInInventorySpaceSection(deviceType, pageBean)) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, pageBean);
					}
				}
			}
		}

		Map<String, ComponentMetadataConstants.ComponentStatus> chatAgents = appBean.getPageCompLinkVsStatusByType("chat_agent");
		if (chatAgents != null) {
			for(String chatLinkName : chatAgents.keySet()) {
				if (!mappedPages.contains(chatLinkName)) {
					ChatAgentBean chatAgentBean = BeanCreationUtil.getChatAgentBean(appBean.getAppLinkName(), chatLinkName);
					if (chatAgentBean != null) {
						appBean.addUnmappedCompToInventorySpaceSection(deviceType, chatAgentBean);
					}
				}
			}
		}

		appBean.fillSystemComponentBeansFromDB();
		HashMap<Integer, SystemComponentBean> systemComps = appBean.getSystemComponentBeans();
		if (systemComps != null && !systemComps.isEmpty()) {
			AppDeviceSpaceBean inventorySpaceBean = appDeviceBean.getAppDeviceSpace("ZC_Inventory_Space");
			AppDeviceSectionBean inventoryHiddenSection = null;
			if (inventorySpaceBean != null) {
				for (AppDeviceSectionBean section : inventorySpaceBean.getAppDeviceSectionList()) {
					// The hidden section is matched by substring, and the first match wins. If the
					// inventory space or this section is absent, unmapped system components are
					// left as they are.
					if (section.getAppDeviceSectionLinkName().contains("Unused_Page_Components_Hidden_Section")) {
						inventoryHiddenSection = section;
						break;
					}
				}
			}
			if (inventoryHiddenSection != null) {
				for (Map.Entry<Integer, SystemComponentBean> entry : systemComps.entrySet()) {
					int type = entry.getKey();
					if (!mappedSystemCompTypes.contains(type)) {
						// Add the unmapped system component to the inventory hidden section
						switch (type) {
							case 1:
								LocalizationBean locBean = LocalizationBean.getInstance(inventoryHiddenSection);
								locBean.setIcon("education-language");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, locBean);
								break;
							case 2:
								ConnectionBean connBean = ConnectionBean.getInstance(inventoryHiddenSection);
								connBean.setIcon("tech-2-connection");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, connBean);
								break;
							case 3:
								com.zoho.creator.edit.systemcomponent.bean.ApprovalBean pendingBean = com.zoho.creator.edit.systemcomponent.bean.ApprovalBean.getInstance(inventoryHiddenSection);
								pendingBean.setApprovalType(3);
								pendingBean.setIcon("ui-2-hourglass");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, pendingBean);
								break;
							case 4:
								com.zoho.creator.edit.systemcomponent.bean.ApprovalBean completedBean = com.zoho.creator.edit.systemcomponent.bean.ApprovalBean.getInstance(inventoryHiddenSection);
								completedBean.setApprovalType(4);
								completedBean.setIcon("design-todo");
								appBean.addUnmappedCompToInventorySpaceSection(deviceType, completedBean);
								break;
						}
						// Types other than 1 to 4 add nothing but are still logged. SEVERE makes
						// the addition visible in tracking.
						LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: Unmapped system comp type {0} added to inventory section", type);
					}
				}
			}
		}
	}

	/**
	 * Enforces blueprint size limits and throws ApplicationException at the first limit exceeded,
	 * so later limits go unchecked.
	 */
	private void blueprintLimitValidations( BlueprintBean blueprintBean) throws Exception {
		// 100 transitions pass and 101 throw. This counts the link-name list, not the transition
		// map iterated below.
		if(blueprintBean.getTransitionLinkNames() != null && blueprintBean.getTransitionLinkNames().size() > 100) {
			throw new ApplicationException("Number of transitions per blueprint is exceeding the limit of 100 in the blueprint : "+ blueprintBean.getBlueprintLinkName());
		}
		int groupTransitionCount = 0;
		int commonTransitioncount = 0;
		Map<String, Integer> outgoingTransDetails = new HashMap<String, Integer>();
		Map<String, List<String>> incomingTransDetails = new HashMap<String, List<String>>();

		Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
		if( transitions != null && !transitions.isEmpty()) {
			for( TransitionBean transitionBean : transitions.values() ) {
				// Type 1 transitions are exempt from every limit below. Type 3 counts only toward
				// the common-transition limit of 5. Every other type is treated as a group
				// transition, which the cast below requires.
				if( transitionBean.getType() == 1 ) {
					continue;
				}
				else if( transitionBean.getType() == 3 ) {
					commonTransitioncount++;
					if( commonTransitioncount > 5) {
						throw new ApplicationException("Number of common transitions per blueprint is exceeding the limit of  5 in the blueprint : "+ blueprintBean.getBlueprintLinkName());
					}
					continue;
				} 
				//Group transition validations
				groupTransitionCount++;
				if( groupTransitionCount > 5) {
					throw new ApplicationException("Number of parallel transitions per blueprint is exceeding the limit of  5 in blueprint : "+ blueprintBean.getBlueprintLinkName());
				}

				if( ( (GroupTransitionBean)transitionBean ).getParticipateTransitionMap().size() > 5) {
					throw new ApplicationException("Number of participant transitions per parallel transition is exceeding the limit of  5. Blueprint : "+ blueprintBean.getBlueprintLinkName() + ", Group Transition : " + transitionBean.getLinkName() );
				}
				String fromStage = transitionBean.getFromStage();
				String toStage = transitionBean.getToStage();
				String transitionLinkName = transitionBean.getLinkName();
				// Each source stage may start at most two group transitions. The third one from
				// the same stage throws.
				if(outgoingTransDetails.containsKey(fromStage)) {
					Integer count = outgoingTransDetails.get(fromStage);
					count = (int) count + 1;
					if( count > 2 ) {
						throw new ApplicationException("Number of outgoing group transition per stage is exceeding the limit of  2. Blueprint : "+ blueprintBean.getBlueprintLinkName() + ", From Stage : " + fromStage);
					}
					outgoingTransDetails.put(fromStage, count);
				} else {
					Integer count = 1;
					outgoingTransDetails.put(fromStage, count);
				}
				if(incomingTransDetails.containsKey(toStage)) {
					List<String> transitionList = incomingTransDetails.get(toStage);
					transitionList.add(transitionLinkName);
				} else {
					List<String> transitionList = new ArrayList<String>();
					transitionList.add(transitionLinkName);
					incomingTransDetails.put(toStage, transitionList);
				}
			}
		}
		// Allows at most one group transition per ordered pair of stages. For each target stage
		// the incoming group transitions are grouped by source stage, and a second one from the
		// same source throws. Example: two group transitions from A to B fail, while A to B plus B
		// to A pass because they land on different target stages. Type 1 and common transitions
		// never enter this map, so they do not count here.
		for(Map.Entry<String, List<String>> incomingTransDetail :  incomingTransDetails.entrySet()) {
			String toStageName =  incomingTransDetail.getKey();
			List<String> incomingTransitions = incomingTransDetail.getValue();
			Map<String,Integer> transWithSameFromStage = new HashMap<String, Integer>();
			for( String transitionLinkName : incomingTransitions) {
				String fromStage = blueprintBean.getTransition(transitionLinkName).getFromStage();
				if(transWithSameFromStage.containsKey(fromStage)) {
					Integer count = transWithSameFromStage.get(fromStage);
					count = (int) count + 1;
					if( count > 1 ) {
						throw new ApplicationException("Number of group transition between two stages " + fromStage + " and " + toStageName + " is exceeding the limit per direction of  1");
					}
				} else {
					Integer count = 1;
					transWithSameFromStage.put(fromStage, count);
				}
			}
		}
	}

	/**
	 * Checks the form, criteria, variable limit and the four workflows, and splits the schedule
	 * into a date and a time. The form is required and checked first.
	 */
	public void validateBatchWorkflow(BatchProcessBean batchProcessBean) throws Exception{
		
		LOGGER.log(Level.SEVERE,"VALIDATION STARTED FOR BATCHPROCESS :: BATCHPROCESS NAME : {0}, FORM NAME {1}",new Object[] {batchProcessBean.getLinkName(),batchProcessBean.getFormBean() != null ? batchProcessBean.getFormBean().getFormLinkName() : null});
		if(batchProcessBean.getFormBean() == null){
			throw new ApplicationException("formNameExpected", batchProcessBean.getDisplayName(), -1);					
		}
		
		batchProcessBean.setAppLinkName(symTable.getAppLinkName());		
		if(batchProcessBean.getCriteriaTree() != null){
			WorkFlowSymbolTable wfSymTable = validateCriteria(batchProcessBean.getCriteriaTree(), (DelugeFormBean) batchProcessBean.getFormBean());
			batchProcessBean.setCriteriaSymbolTable(wfSymTable);				
		}
		
		// A variable count equal to the limit is allowed; one more fails.
		if(batchProcessBean.getVariables() != null && batchProcessBean.getVariables().size() > BatchProcessUtil.BATCH_VARIABLE_LIMIT.intValue()){
			throw new ApplicationException("batchVariableLimitExceeds", new String[] {BatchProcessUtil.BATCH_VARIABLE_LIMIT.intValue()+""}, -1);
		}
		
		validateAppWorkflow(batchProcessBean.getInitializationWFBean());
		validateAppWorkflow(batchProcessBean.getExecutionWFBean());
		validateAppWorkflow(batchProcessBean.getSuccessWFBean());
		validateAppWorkflow(batchProcessBean.getFailureWFBean());
		
		// For scheduled triggers the stored string must hold the app date format followed by "
		// HH:mm:ss"; it is parsed once and split into separate date and time strings. If the time
		// part is missing, parse throws ParseException and validation stops.
		if(batchProcessBean.getTriggerType().equals(BatchProcessUtil.TriggerType.SCHEDULE)){
			String scheduleDateTime = batchProcessBean.getScheduleDateTime();
			SimpleDateFormat appDateFormat = new SimpleDateFormat(symTable.getDateFormat()+" HH:mm:ss");
			Date dateObj = appDateFormat.parse(scheduleDateTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
			batchProcessBean.setScheduleDate(dateFormat.format(dateObj));
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			batchProcessBean.setScheduleTime(timeFormat.format(dateObj));
		}		
	}
	
	
	
	/**
	 * Rejects lookups that cross environment types or mix hybrid and non-hybrid apps.
	 */
	private void validateLookupPermission(RelatedFormComponentBean formCompBean,int line) throws Exception {
		// Underscores become hyphens before the lookup, so "my_app" is resolved as "my-app".
		String refAppLinkName = formCompBean.getReferenceApplication().contains("_") ? formCompBean.getReferenceApplication().replaceAll("_", "-") : formCompBean.getReferenceApplication();
		// With a DS context, any failure to resolve the referenced app in the environment context
		// is reported as a cross-environment lookup.
		if(((DelugeAppBean)formCompBean.getFormBean().getAppBean()).getAppDSContext() != null) {
			try {
				((DelugeAppBean)formCompBean.getFormBean().getAppBean()).getAppDSContext().getEnviromentContext().getResolvedAppLinkName(refAppLinkName);
			} catch(Exception e) {
				throw new ApplicationException("Cross Environment lookup relation is not supported.",line);
			}
		} else {
			String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
			boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
			EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
			boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
			EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
			// Both apps must have the same environment type. Two non-environment apps (both null)
			// pass, but a mix of environment and non-environment fails.
			if((curEnvType != null && !curEnvType.equals(refEnvType)) ||
					(refEnvType != null && !refEnvType.equals(curEnvType))) {
				throw new ApplicationException("Cross Environment lookup relation is not supported.",line);
			}
		}
		// Both apps must have the same hybrid flag.
		if(! formCompBean.getFormBean().getAppBean().isHybridApp().equals(formCompBean.getReferenceFormBean().getAppBean().isHybridApp()))
		{
			throw new ApplicationException("hybridUnsupportedComponents", line);
		}
	}

	/**
	 * Resolves the referenced app, form and field for a lookup or subform. It sets the data type
	 * and lazy flag, checks the display fields and permissions, and maps pass-parameter errors to
	 * validation errors.
	 */
	private void validateLookupFields(RelatedFormComponentBean formCompBean, NView frmSymbolTable) throws Exception {
		int line = formCompBean.getFormCompTree().getLine();
		String appLinkName = formCompBean.getReferenceApplication();
		appLinkName = appLinkName != null ? appLinkName.replaceAll("_","-") : appLinkName;
		if(appLinkName != null && !symTable.hasSymbolTable(appLinkName)){
			throw new PopulateException("applicationNotExist", appLinkName, line);
		}
		
		String refFormLinkName = formCompBean.getReferenceForm();
		NView refFormBean = null;
		// A non-lookup subform keeps its existing reference form bean and skips the existence
		// checks below. Every other case resolves the form through the current or the
		// participating symbol table.
		if(formCompBean.isSubForm() && ! formCompBean.isLookup()){
			refFormBean = (DelugeFormBean) formCompBean.getReferenceFormBean();
		}
		else{
			if(appLinkName == null){
				if(!symTable.hasForm(refFormLinkName)){			
					throw new PopulateException("formNotExistInApp", refFormLinkName, line);
				}
				refFormBean = symTable.getNView(refFormLinkName);
			}				
			else if(appLinkName != null){
				SymbolTable refSymTable = symTable.getParticipatingSymbolTable(appLinkName);
				if(!refSymTable.hasForm(refFormLinkName)){			
					throw new ApplicationException("formNotExistInOtherApp", new String[]{refFormLinkName, appLinkName}, line);
				}
				refFormBean = refSymTable.getNView(refFormLinkName);				
			}
			
			if(!refFormBean.hasNViewComp(formCompBean.getReferenceField())){
				LOGGER.log(Level.SEVERE,"Field-{0} Not Exist in form-{1} of app{2}.",new Object[] {formCompBean.getReferenceField(), refFormLinkName, appLinkName});
				throw new PopulateException("fieldNotExistInForm", new String[]{formCompBean.getReferenceField(),refFormLinkName}, line);
			}
			
			// The bean resolved from the symbol table replaces the one set on the component, so
			// later steps read the resolved form.
			formCompBean.setReferenceFormBean((FormBean) refFormBean);
		}
		if(formCompBean.getReferenceField() != null){
			NViewComponent refFormCompBean = refFormBean.getNViewCompDetail(formCompBean.getReferenceField());
			if(refFormCompBean != null){
				String dataType = refFormCompBean.getDataType();
				// A subform takes the referenced form's link name as its type. Component type 13
				// wraps the field type in a list type.
				if(formCompBean.isSubForm()){
					dataType = refFormBean.getFormLinkName();
				}
				else if(formCompBean.getComponentType().intValue() == 13){				
					dataType = BuiltInFunctions.getListType(dataType);
				}
				
				formCompBean.setDataType(dataType);
				
				if(((DelugeFormComponentBean) refFormCompBean).isLazyComponent() && !formCompBean.getIsUpdate()){
					formCompBean.setLazyComponent(Boolean.TRUE);
				}
				if(formCompBean.isBidirectional()){				
					String bidirectionalField = formCompBean.getBidirectionalField();
					NViewComponent bidirectionNViewComp = refFormBean.getNViewCompDetail(bidirectionalField);
	
					if(((DelugeFormComponentBean) bidirectionNViewComp).isLazyComponent() && !formCompBean.getIsUpdate() && !formCompBean.isLazyComponent()){
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
					
					RelatedFormComponentBean referrredBidirect = (RelatedFormComponentBean) ((DelugeFormBean)refFormBean).getFormComponentBean(bidirectionalField);
					// If the referenced field is itself bidirectional with a named field, or is an
					// add-only subform, its reverse link is cleared. The only exception is an
					// update of this field that points at an add-enabled, non-subform field.
					if(referrredBidirect != null && (referrredBidirect.isBidirectional() && referrredBidirect.getBidirectionalField() != null || (referrredBidirect.isSubForm() && ! referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()))){	
						if(referrredBidirect.isSubForm() || !formCompBean.getIsUpdate() || !referrredBidirect.isAdd()){
							referrredBidirect.setIsBidirectional(false);
							referrredBidirect.setBidirectionalField(null);
							referrredBidirect.setIsExistingRelation(false);					
						}
						if(!formCompBean.isLazyComponent() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()){
							formCompBean.setLazyComponent(Boolean.TRUE);
						}
					}
					// symTable must be a DelugeAppBean here, or the cast throws
					// ClassCastException.
					DelugeAppBean appBean = (DelugeAppBean)this.symTable;
					if(appBean.isFromAppIDE()&& formCompBean.isAdd() && referrredBidirect != null) {
						if(FieldValidator.isBidirLookupDeleteNotPublished(referrredBidirect.getFormComponentId(),appBean.getAppID())) {
							throw new ApplicationException("bidirLookupDeleteNotPublished", line);
						}
						else if((((formCompBean.getDisplayType() == 100 || formCompBean.getDisplayType() == 101)) && PlatformUtil.isDevZoneOrExtensionAccount(this.symTable.getOwnerZUID()))) {
							if(PackageUtil.isComponentPublished(referrredBidirect.getFormBean().getAppBean().getAppID(),PackageConstants.CreatorComponentType.FORMFIELD,referrredBidirect.getFormComponentId())) {
								throw new ApplicationException("devZoneunsupportedBidirectionalRelation", line);
							}
						}
					}
				}
			}
		}
		// A lookup with criteria becomes lazy whenever it is being added or updated.
		if(formCompBean.getCriteriaTree() != null && !formCompBean.isLazyComponent() && (formCompBean.getIsUpdate() || formCompBean.isAdd())){
			formCompBean.setLazyComponent(Boolean.TRUE);			
		}
				
		if(formCompBean.getDisplayFormatTree() != null){
			boolean isHybridApp  = formCompBean.getFormBean().getAppBean().isHybridApp();
			int numofDispFields = 0;
			Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
			while(iter.hasNext()){
				CommonTree nextNode = iter.next();
				// nodes of this token type are not display fields
				if(nextNode.getType() == 808) {
					continue;
				}
				String displayFieldLinkName = nextNode.getText();
				FormComponentBean displayFormCompBean = (FormComponentBean) refFormBean.getNViewCompDetail(displayFieldLinkName);
				if(displayFormCompBean != null){
					int dispFieldComponentType = displayFormCompBean.getComponentType();
					if(isHybridApp)
					{	
						if(dispFieldComponentType == 30 || dispFieldComponentType == 22)
						{
							throw new ApplicationException("hybridUnsupportedComponents",nextNode.getLine());
						}
					}
					if(!formCompBean.isLazyComponent() && displayFormCompBean.isAdd()){
						formCompBean.setLazyComponent(Boolean.TRUE);							
					}
					// Advanced search is enabled when the search option is non-zero or the display
					// type is neither 101 nor 103.
					if(!formCompBean.isAdvancedFieldSearch() && FormConstants.ADVANCESEARCH_LOOKUP_DISPLAYFIELDS.contains(displayFormCompBean.getComponentType())){
						if((formCompBean.getSearchOption() != 0) ||(formCompBean.getDisplayType() != 101 && formCompBean.getDisplayType() !=103)) {
							formCompBean.setIsAdvancedFieldSearch(true);
						}
					}
					// Because && binds tighter than ||, these are two separate rejections: formula
					// fields of type 3, and barcode fields stored as TEXT.
					if(dispFieldComponentType == 15 && ((ScriptComponentBean) displayFormCompBean).getFormulaFieldType() == Integer.valueOf(3) 
							|| dispFieldComponentType==42 && ((BarCodeComponentBean) displayFormCompBean).getFieldDataType().intValue() == FieldEnums.DB_Data_Types.TEXT.getDBType() ) {
						throw new ApplicationException("Not supported field type in lookup display",nextNode.getLine());
					}
					// Excluded field types are only logged here, not rejected.
					if(Fields.lookupExcludedFieldsList.contains(dispFieldComponentType)){
						String refAppLinkName = refFormBean.getSymbolTable() != null ? refFormBean.getSymbolTable().getAppLinkName()  :null;
						LOGGER.log(Level.SEVERE,"Unsupported Lookup display fieldType-{0} for linkName-{1} in form-{2} in appLinkName-{3}...",new Object[] {dispFieldComponentType, displayFieldLinkName, refFormBean.getFormLinkName(),refAppLinkName});
					}
				}
				else{
					String refAppLinkName = refFormBean.getSymbolTable() != null ? refFormBean.getSymbolTable().getAppLinkName() : null;
					LOGGER.log(Level.SEVERE,"Lookup display field is null for linkName-{0} in form-{1} in appLinkName-{2}...",new Object[] {displayFieldLinkName, refFormBean.getFormLinkName(),refAppLinkName});
				}
				// This counts every display node except type 808, including names not found in the
				// referenced form. For a hybrid app, four or more counted nodes are rejected.
				numofDispFields++;
			}
			
			if(isHybridApp && numofDispFields > 3)
			{
				throw new ApplicationException("hybridUnsupportedComponents", line);
			}
		}
		if(formCompBean.isLookup()) {
			Long curAppId = formCompBean.getFormBean().getAppBean().getAppID();
			Long refAppId = formCompBean.getReferenceFormBean().getAppBean().getAppID(); //geting form bean to get refered appid
			// The edit-mode permission check applies only to a cross-app lookup being added or
			// updated. It is skipped during ADLM publish and DC migration.
			if(refAppId != null && !refAppId.equals(curAppId) && (formCompBean.isAdd() || formCompBean.getIsUpdate())){
				if(!AppScriptUtil.isADLMPublish.get() && !((DelugeAppBean) formCompBean.getFormBean().getAppBean()).isDCMigration())	//Check permission only when create/Update
				{
					Long zuid = formCompBean.getFormBean().getAppBean().getCurrentUserZUID();
					
					if(zuid == null) {
						zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
					}
					// A ZUID of -100 skips the permission check and is only logged.
					if(zuid != null && zuid.longValue() != -100) {
						if(!ZohoCreatorUtil.isEditModeAccessible(refAppId,zuid)){
							LOGGER.log(Level.SEVERE,"The userZuid - {0,e} doesn't have editMode permission for appId-{1}...currentUserZuid-{2,e}, loginZuid-{3,e}",new Object[] {zuid,refAppId,formCompBean.getFormBean().getAppBean().getCurrentUserZUID(),AppCreatorUtil.getLoginUserZuid()});	//No I18N
							throw new ApplicationException("lookupRefAppViewNotPermitted", line);
						}
					} else {
						LOGGER.log(Level.SEVERE,"In DS flow the Zuid is wrong with value-{0}.",new Object[] {zuid});
					}
				}
				// The environment and hybrid checks still run when the permission check above is
				// skipped.
				validateLookupPermission(formCompBean,line);
			}
		}
		try{
			
			FieldValidator.validateLookupPassParams(formCompBean, true);
		}catch(CreatorCustomException ex){
			String errorContent = ex.getErrorContent();
			// Only these five codes become validation errors. Any other CreatorCustomException is
			// swallowed, and validation passes.
			switch(ex.getMessage()){
				case "max_pass_param_limit" : throw new ApplicationException("maxPassParamLimit",line);
				case "min_pass_param_limit" : throw new ApplicationException("minPassParamLimit",line);
				case "unsupported_pass_param" : throw new ApplicationException("unsupportedPassParam",errorContent,line);
				case "field_not_exist" : throw new PopulateException("fieldNotExist",errorContent,line);
				case "field_already_in_use" : throw new ApplicationException("fieldAlreadyInUse",errorContent,line);
				default : break;
			}
		}
		
	}

  private void validateSubFormSorting(RelatedFormComponentBean subFormCompBean) throws Exception {
    CommonTree sortCompTree = null;
    String columnName = null, orderBy = null, refColumnAlias = null;

    CommonTree sortTree = subFormCompBean.getSortingTree();

    if (sortTree != null) {
      LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();

      DelugeFormBean refFormBean = (DelugeFormBean) subFormCompBean.getReferenceFormBean();
      for (int sortInd = 0; sortInd < sortTree.getChildCount(); sortInd++) {
        sortCompTree = (CommonTree) sortTree.getChild(sortInd);
        // Both are reset for every child, so a plain column that follows a dotted one does not
        // inherit the previous alias and get keyed as "column.alias".
        columnName = null;
        refColumnAlias = null;

        // 117: sort part node
        if (sortCompTree.getType() == 117) {
          CommonTree columnTree = (CommonTree) sortCompTree.getChild(0);

          // 28: dotted column reference (field.subfield)
          if (columnTree.getType() == 28) {
            columnTree = (CommonTree) columnTree.getChild(0);
            columnName = columnTree.getText();
            refColumnAlias = columnTree.getChild(0).getText();
          }
          else {
            columnName = columnTree.getText();
          }
          orderBy = sortCompTree.getChild(1).getText();
          orderBy = orderBy.toLowerCase();
          // Only "asc" or "ascending", in any case, sorts ascending. "desc", and any other text,
          // sorts descending.
          boolean isAscending = (orderBy.equals("ascending") || orderBy.equals("asc")) ? true : false;

          // Sort columns are resolved in the subform's referenced form, not in the form that holds
          // the subform.
          DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(columnName);
          if (formCompBean == null) {
            throw new PopulateException("fieldNotExist", columnName, columnTree.getLine());
          }
          // && binds tighter than ||, so the ScriptComponentBean and BarCodeComponentBean casts
          // run only for types 15 and 42.
          if (Fields.subFormSortingExcludedFieldsSet.contains(formCompBean.getComponentType()) || formCompBean.isIntegrationComponent() || formCompBean.getComponentType() == 15 &&  ((ScriptComponentBean) formCompBean).getFormulaFieldType() == Integer.valueOf(3) || formCompBean.getSequenceNumber() <= 0 || formCompBean.getComponentType() == 42 && ((BarCodeComponentBean) formCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()) {
            throw new ApplicationException("sortingNotSupported", columnName, columnTree.getLine());
          }
          if (formCompBean.getIsEncrypted()) {
            throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());

          }
          if (refColumnAlias != null) {
            // Only types 33 and 34 resolve the alias as a subfield of a group component. Any other
            // field with an alias is cast to a related field, and the alias is looked up in the
            // form it references.
            if (formCompBean.getComponentType() == 33 || formCompBean.getComponentType() == 34) {

              FormComponentBean groupCompBean = formCompBean.getGroupComponentBean(refColumnAlias);

              if (groupCompBean == null) {
                throw new ApplicationException("subfieldNotExist", new String[] { columnName, refColumnAlias }, columnTree.getLine());

              }

              final String colName = groupCompBean.getColumnName();
              if (colName.equals("latitude") || colName.equals("longitude")) {
                throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
              }
            }
            else {
              FormBean refFormBean2 = ((RelatedFormComponentBean) formCompBean).getReferenceFormBean();
              DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) refFormBean2.getFormComponentBean(refColumnAlias);

              if (refFormCompBean == null) {
                throw new PopulateException("fieldNotExistInForm", new String[] { refColumnAlias, refFormBean2.getFormDisplayName() }, columnTree.getLine());
              }
              // This is stricter than the direct-field check: lookup, group and link fields in the
              // referenced form are also rejected, so sorting reaches only one level deep.
              if (Fields.subFormSortingExcludedFieldsSet.contains(refFormCompBean.getComponentType()) || refFormCompBean.isIntegrationComponent() || refFormCompBean.getComponentType() == 15 && ((ScriptComponentBean) refFormCompBean).getFormulaFieldType() == Integer.valueOf(3) || refFormCompBean.getSequenceNumber() <= 0 || refFormCompBean.isLookup() || refFormCompBean.isGroupField() || FieldEnums.FieldUISpecificComponentType.isLinkField(refFormCompBean.getComponentType()) || refFormCompBean.getComponentType() == 42 && ((BarCodeComponentBean) refFormCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()) {
                throw new ApplicationException("sortingNotSupported", columnName + "." + refColumnAlias, columnTree.getLine());
              }
              if (refFormCompBean.getIsEncrypted()) {
                throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
              }
              // The lazy flag is only ever set here, never cleared. One added field in the
              // referenced form makes the whole subform lazy.
              if (!subFormCompBean.isLazyComponent() && refFormCompBean.isAdd()) {
                subFormCompBean.setLazyComponent(true);
              }
            }
          }
          // A lookup subform becomes lazy when the sorted field is itself lazy or newly added.
          if (!subFormCompBean.isLazyComponent() && subFormCompBean.isLookup() && (formCompBean.isLazyComponent() || formCompBean.isAdd())) {
            subFormCompBean.setLazyComponent(true);
          }
          // Insertion order keeps the tree's sort priority. A repeated key keeps its first
          // position but takes the later direction. For example, "Address.line1" given asc and
          // then desc sorts descending in first place.
          sortingFieldsMap.put(refColumnAlias != null ? columnName + "." + refColumnAlias : columnName, isAscending);
        }
      }
      // The map is replaced even when no child was a sort part, which leaves an empty map.
      subFormCompBean.setSortingFieldsMap(sortingFieldsMap);
    }
    else if (subFormCompBean.getSortType() == FormConstants.CUSTOM_SORTING) {
      if(DevZoneWorkspaceUtil.isC5DevZoneAccount()) {
        throw new ApplicationException("customSortingNotSupported", subFormCompBean.getFormCompTree().getLine());
      }
      else if (subFormCompBean.getIsUpdate() && !subFormCompBean.getFormBean().getAppBean().isUpdate() && !FieldPopulationUtil.isPositionColumnExistInRelTable(subFormCompBean.getRelTableName(), null) && !FieldPopulationUtil.isCustomSortingAllowed(subFormCompBean.getFormComponentId(), subFormCompBean.getFormID1(), subFormCompBean.getFormBean().getAppBean().getAppID())) {
        throw new ApplicationException("customSortingNotAllowed", subFormCompBean.getLabelName(), subFormCompBean.getFormCompTree().getLine());
      }
    }
  }

  private void validateExternalComponent(ExternalComponentBean externalCompBean) throws Exception {
    int moduleID = externalCompBean.getExternalService();
    // Services 1 and 3 are registered only for external module 18
    if (moduleID != 1 && moduleID != 3 || externalCompBean.getExternalModule() == 18) {
      ValidateTree.addExternalRelCompBean(this.symTable.getOwnerZUID(), externalCompBean);
    }
  }

  private void validateLinkComponent(LinkComponentBean linkCompBean) throws Exception {
    int linkFieldType = linkCompBean.getLinkFieldType();
    // 4: AR link field
    if (linkFieldType == 4) {
      ARDetails arDetails = ARDetails.getInstance();
      // Every listed set must exist, and the first missing one aborts. An empty list passes.
      for (String arModelSet : linkCompBean.getARSetOptions()) {
        if (!arDetails.isARModelSetExist(arModelSet)) {
          throw new ApplicationException("ARSetNotExist", arModelSet, linkCompBean.getFormCompTree().getLine());
        }
      }
    }
  }

  public void validateForumalExpr(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
    validateFormulaExpression(frmCompBean, frmSymbolTable);
  }

  private void validateFormulaExpression(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
    CommonTree valueTree = frmCompBean.getFormulaExpressionTree();
    WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 25).validateFormWorkflow(valueTree, (NView) frmCompBean.getFormBean());

    // Derive the formula field's return type
    frmCompBean.setDataType(wfSymTable.getVariableDataType(frmCompBean.getLabelName()));
    frmCompBean.setExpDataType(FieldEnums.FormulaExpressionType.getExpressionDataType(frmCompBean.getDataType(), frmCompBean.getFormulaFieldType()));
    // A null formula field type skips this check. Otherwise the derived expression type must be
    // VARCHAR or TEXT.
    if (frmCompBean.getFormulaFieldType() != null && !FieldEnums.FormulaExpressionType.VARCHAR.getExpressionDataType().equals(frmCompBean.getExpDataType()) && !FieldEnums.FormulaExpressionType.TEXT.getExpressionDataType().equals(frmCompBean.getExpDataType())) {
      throw new ApplicationException("invalidFormulaExpression", frmCompBean.getFormCompTree().getLine());
    }
    // Only newly added formulas from the app IDE are rejected. Existing old multi-line formulas
    // are left as they are.
    if(frmCompBean.isAdd() && ((DelugeAppBean) symTable).isFromAppIDE() && FieldEnums.FormulaExpressionType.isOldMultiLineFormula(frmCompBean.getExpDataType())) {
      throw new ApplicationException("unsupportedOldMultiLineFormula", frmCompBean.getFormCompTree().getLine());
    }
    // The symbol table from validation is stored under the same action code, 25, that it was
    // validated with.
    frmCompBean.addActionDetails(25, wfSymTable);
  }

  private void validateBarCodeField(BarCodeComponentBean barCodeComponentBean) throws Exception {
    HashMap res = ExpressionFieldHandler.getInstance().convertMessageFromUserToDBFormat(barCodeComponentBean);
    if (res.get("status").equals("success")) {
      barCodeComponentBean.setDBExpression(res.get("db_formatted_message").toString());
      Object placeHolderMapping = res.get("placeholder_mapping");
      barCodeComponentBean.setIdentifierVsFormCompBean(placeHolderMapping == null ? null : (LinkedHashMap) placeHolderMapping);
    } else {
      LOGGER.log(Level.SEVERE, "BarcodeExpression parsed result is - {0,e}", new Object[]{res});
      // The full parse result is logged, while the user sees only a generic message.
      throw new ApplicationException("Unsupported or invalid field entered", barCodeComponentBean.getFormCompTree().getLine());
    }
    // A null or empty placeholder mapping leaves the lazy flag unchanged.
    if (barCodeComponentBean.getIdentifierVsFormCompBean() !=null && !barCodeComponentBean.getIdentifierVsFormCompBean().isEmpty()) {
      barCodeComponentBean.setLazyComponent(true);
    }
  }

  /**
   * CreatorCustomException is translated into ApplicationException carrying the field's tree line.
   * This assumes the bean is a DelugeFormComponentBean. Unrecognised codes pass on their error
   * content as the only argument.
   */
  private void validateUploadFields(FormComponentBean formComponentBean) {
    try {
      FieldValidator.validateUploadFields(formComponentBean);
    } catch (CreatorCustomException ex) {
      if (ex.getMessage().equals("unsupported_upload_field_property")) {
        throw new ApplicationException("propNotSupportedFieldTypes", new String[]{"file count", ex.getErrorContent(), formComponentBean.getLabelName()}, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
      } else if (ex.getMessage().equals("invalid_file_count")) {
        throw new ApplicationException(ex.getMessage(), new String[]{"10", formComponentBean.getLabelName()}, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
      } else if (ex.getMessage().equals("file_count_required")) {
        throw new ApplicationException(ex.getMessage(), new String[]{formComponentBean.getLabelName()}, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
      }
      throw new ApplicationException(ex.getMessage(), new String[]{ex.getErrorContent()}, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
    }
  }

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

		/**
		 * Marks a custom view component as lazy on the view tree and the app when its workflow
		 * cannot be resolved yet, or when the view is already flagged lazy.
		 */
		private void isCustomActionWorkflowPresent(ViewComponentBean viewComp, ViewBean viewBean,ViewTree viewObj) throws Exception
		{
			boolean isWorkflowIDPresent = false;
			// Functions are looked up in the custom action's own app only when that app name is
			// set and known to the symbol table; otherwise the current app is used.
			SymbolTable refferedSymTable = (viewComp.getCustomActAppName() != null && symTable.hasSymbolTable(viewComp.getCustomActAppName())) ? symTable.getParticipatingSymbolTable(viewComp.getCustomActAppName()) : symTable;
			// A component bound to a workflow bean with no function name is lazy when the workflow
			// has no ID yet.
			if(viewComp.isCustomComponent() && viewComp.getCustomActFuncName() == null && viewComp.getAppWorkflowBean() != null)
			{
				if(viewComp.getAppWorkflowBean().getWorkflowID() == null)
				{
					viewBean.setHasLazyComp(true);
					 isWorkflowIDPresent = false;
				}
				else
				{
					// During an ADLM publish, a view that is not an update stays lazy even though
					// its workflow ID exists.
					if(AppScriptUtil.isADLMPublish.get() && !viewBean.isUpdate())
					{
						viewBean.setHasLazyComp(true);
					}
					 isWorkflowIDPresent = true;
				}
			}
			else if(viewComp.isCustomComponent() && refferedSymTable.hasFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace()))
			{
				Hashtable<String, Object> customActionFunDetails = refferedSymTable.getFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace());
				// A function counts as resolved if its details hold either a workflowID or a
				// fileID.
				isWorkflowIDPresent = customActionFunDetails.containsKey("workflowID") || customActionFunDetails.containsKey("fileID");
			}

			// Nothing is registered as lazy when isAppMenuDS is set, whatever the checks above
			// found.
			if(!isAppMenuDS && (!isWorkflowIDPresent || viewBean.hasLazyComp()))
			{
				viewObj.addLazyComponent(viewComp);
				((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
			}
		}
		/**
		 * Each entry is "field" or "lookupField.relatedField"; "zc_none" in either part skips that
		 * entry. The first unknown or invalid field throws, reported at the layout's
		 * contentLineNum.
		 */
		public void validateCustomLayoutFields(FormBean formBean,Map<String, Object> customLayoutMap,String customLayoutName,JSONArray fieldsArray) throws Exception {
			for(int eachFieldIndex=0;eachFieldIndex<fieldsArray.length();eachFieldIndex++)
			{
				String fieldCompleteLinkName = fieldsArray.getString(eachFieldIndex);
				if(fieldCompleteLinkName.indexOf(".")!=-1)
				{
					String mappingCompLinkName=null,relatedLinkName=null;
					String[] linkNames = fieldCompleteLinkName.split("\\.");
					mappingCompLinkName = linkNames[0];
					relatedLinkName = linkNames[1];
					if(!mappingCompLinkName.equals("zc_none") && !relatedLinkName.equals("zc_none"))
					{
						if(!formBean.hasFormComponent(mappingCompLinkName))
						{
							throw new ApplicationException("customLayoutUnknownField",new String[]{mappingCompLinkName,formBean.getFormLinkName(),customLayoutName}, (Integer)customLayoutMap.get("contentLineNum"));
						}
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(mappingCompLinkName);
						// Only lookup, subform or external fields may carry a related part after
						// the dot.
						if(!formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isExternalComponent())
						{
							throw new ApplicationException("customLayoutNonLookupField",new String[]{mappingCompLinkName,customLayoutName}, (Integer)customLayoutMap.get("contentLineNum"));
						}
						FormBean refFormBean = formCompBean.getRefNView();
						((DelugeFormBean)refFormBean).loadNViewCompDetails();
						if(!refFormBean.hasFormComponent(relatedLinkName))
						{
							throw new ApplicationException("customLayoutUnknownField",new String[]{relatedLinkName,refFormBean.getFormLinkName(),customLayoutName}, (Integer)customLayoutMap.get("contentLineNum"));
						}
					}
				}
				else
				{
					if(!fieldCompleteLinkName.equals("zc_none"))
					{
						if(!formBean.hasFormComponent(fieldCompleteLinkName)) {
							throw new ApplicationException("customLayoutUnknownField",new String[]{fieldCompleteLinkName,formBean.getFormLinkName(),customLayoutName}, (Integer)customLayoutMap.get("contentLineNum"));
						}
					}
				}
			}
		}
		/**
		 * Returns "formBean" and "formCompBean". For a same-form relation or a missing form name,
		 * the field must exist in frmSymTable, and the returned form is the one that field
		 * references.
		 */
		public Map<String, Object> validateRelatedBlock(DelugeFormBean frmSymTable, DelugeFormComponentBean formCompBean, Boolean isSameFormRelation, String relatedAppLinkName, String relatedFormName, String relatedFieldName, int lineNo) throws Exception {
			Map<String, Object> beanMap = new HashMap<>();
			if (isSameFormRelation || relatedFormName == null) {
				if (!frmSymTable.hasFormComponent(relatedFieldName)) {
					throw new ApplicationException("fieldNotExistInForm", new String[]{relatedFieldName, frmSymTable.getFormLinkName()}, lineNo); //No I18N
				}
				formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(relatedFieldName);
				frmSymTable = formCompBean.getRefNView();

				if (frmSymTable == null) {
					throw new ApplicationException("otherappformmissing", new String[]{relatedFieldName}, lineNo);
				}
				// A form in the current app is taken from this symbol table rather than loaded
				// again.
				if (symTable.getAppLinkName().equals(frmSymTable.getAppBean().getAppLinkName())) {
					frmSymTable = (DelugeFormBean) symTable.getNView(frmSymTable.getFormLinkName());
				} else {
					frmSymTable.loadNViewCompDetails();
				}
			}
			else {
				if(relatedAppLinkName != null) {
					// Underscores in the app link name become hyphens before lookup, so "my_app"
					// is looked up as "my-app".
					relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-"); //No I18N
					if(symTable.isZipDSImport()) {
						SymbolTable refSymTable = BeanCreationUtil.getAppBean(String.valueOf(symTable.getOwnerZUID()), relatedAppLinkName);
						if(refSymTable == null) {
							throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo); //No I18N
						}
						if(!refSymTable.hasForm(relatedFormName)) {
							throw new ApplicationException("formNotExistInOtherApp", new String[]{relatedFormName, relatedAppLinkName}, lineNo); //No I18N
						}
						frmSymTable = (DelugeFormBean) refSymTable.getNView(relatedFormName);
					} else {
						try{
							frmSymTable = (DelugeFormBean) BeanCreationUtil.getFormBean(String.valueOf(symTable.getOwnerZUID()), relatedAppLinkName, relatedFormName, null, true);
						} catch(MissingMetaObjectException exp) {
							// A missing "Application" resource means the app is unknown; any other
							// missing resource is reported as a missing form.
							if(exp.getResourceName().equals("Application")){ //No I18N
								throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo); //No I18N
							}
							throw new ApplicationException("formNotExistInOtherApp", new String[]{relatedFormName, relatedAppLinkName}, lineNo); //No I18N
						}
					}
				} else {
					// With no app link name, the form must exist in the current app.
					if(!symTable.hasForm(relatedFormName)) {
						throw new PopulateException("formNotExistInApp", relatedFormName, lineNo); //No I18N
					}
					frmSymTable = (DelugeFormBean) symTable.getNView(relatedFormName);
					frmSymTable.loadNViewCompDetails();
				}
				if(!frmSymTable.hasFormComponent(relatedFieldName)) {
					throw new ApplicationException("fieldNotExistInForm", new String[]{relatedFieldName, frmSymTable.getFormLinkName()}, lineNo); //No I18N
				}
				formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(relatedFieldName);
			}
			beanMap.put("formBean", frmSymTable);
			beanMap.put("formCompBean", formCompBean);
			return beanMap;
		}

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

    /**
     * Checks the view-level properties written for a column against its form component type and
     * stores the resolved code and value on the bean. Any invalid property or value throws
     * ApplicationException carrying a source line. Types not listed here pass through unchanged.
     */
    private void validateViewCompProperty(ViewComponentBean viewCompBean) {

        CommonTree fieldTree = viewCompBean.getComponentTree();

        CommonTree componentsAttri = (CommonTree) fieldTree.getFirstChildWithType(54);

        if (viewCompBean.getFormComponentBean().getComponentType() == 10 || viewCompBean.getFormComponentBean().getComponentType() == 22) {
            // Types 10 and 22 accept at most one property.
            if (viewCompBean.getViewCompPropertyMap().size() > 1) {
                throw new ApplicationException("invalidFieldProperty",fieldTree.getLine());
            }
            String propValue = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
            int propertyValue = ViewConstants.DateDisplayFormat.getValueForProperty(propValue);

            CommonTree compAttr = (CommonTree)componentsAttri.getFirstChildWithType(50);

            // Type 10 also rejects date-only and time-only, even though the lookup resolves them.
            // This check runs before the -1 check, so both cases raise the same invalidDateFormat
            // key.
            if(viewCompBean.getFormComponentBean().getComponentType() == 10 && (propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_DATEONLY.getPropValue() || propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_TIMEONLY.getPropValue())) {
                throw new ApplicationException("invalidDateFormat",compAttr.getLine());
            }

            // -1 marks a value the lookup did not resolve.
            if (propertyValue == -1) {
                throw new ApplicationException("invalidDateFormat", compAttr.getLine());
            } else {
                viewCompBean.setProperty(18);
                viewCompBean.setPropValue(propertyValue);
            }
        } else if (viewCompBean.getFormComponentBean().getComponentType() == 13) {
            if (viewCompBean.getViewCompPropertyMap().size() > 1) {
                throw new ApplicationException("invalidFieldProperty",fieldTree.getLine());
            }
            String propValue = viewCompBean.getViewCompPropertyValue("DELIMITER");
            int propertyValue = ViewConstants.ChoiceDelimiter.getValueForProperty(propValue);
            if (propertyValue == -1) {
                CommonTree compAttr = (CommonTree)componentsAttri.getFirstChildWithType(50);
                throw new ApplicationException("invalidChoiceDelimiter", compAttr.getLine());
            } else {
                viewCompBean.setProperty(19);
                viewCompBean.setPropValue(propertyValue);
            }
        } else if (viewCompBean.getFormComponentBean().getComponentType() == 24 || viewCompBean.getFormComponentBean().getComponentType() == 3) {

            // && binds tighter than ||, so type 24 may carry two properties (display format and
            // fold content) and type 3 only one.
            if(viewCompBean.getFormComponentBean().getComponentType() == 24 && viewCompBean.getViewCompPropertyMap().size() > 2 || viewCompBean.getFormComponentBean().getComponentType() == 3 && viewCompBean.getViewCompPropertyMap().size() > 1){
                throw new ApplicationException("invalidFieldProperty",fieldTree.getLine());
            }

            if(viewCompBean.getFormComponentBean().getComponentType() == 24) {

                String propValue = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
                // The display format is optional; without it no property code is set.
                if (propValue != null) {
                    int propertyValue = ViewConstants.RichTextDisplayFormat.getValueForProperty(propValue);

                    if (propertyValue != -1) {
                        viewCompBean.setProperty(14);
                        viewCompBean.setPropValue(propertyValue);
                    } else {
                        // The error is reported on the line of the attribute whose name matches
                        // the lower-cased key, not on the field line. If no attribute node
                        // matches, the value is left unset and no error is raised.
                        List<CommonTree> childComps = componentsAttri.getChildren();
                        childComps.forEach(curComp -> {
                            if (curComp.getType() == 50) {
                                if (curComp.getFirstChildWithType(223).getChild(0).getText().equals("DISPLAYFORMAT".toLowerCase())) {
                                    throw new ApplicationException("invalidDisplayFormat", curComp.getLine());
                                }
                            }
                        });
                    }
                }
            }


            // This runs for both type 24 and type 3, after the display format step.
            String trucationPropKey = viewCompBean.getViewCompPropertyValue("FOLDCONTENT");
            if (trucationPropKey != null) {
                int propertyValue = ViewConstants.TruncationProperty.getPropertyValue(trucationPropKey);
                if (propertyValue != -1) {
                    viewCompBean.setFoldContent(propertyValue);
                }
                else {
                    List<CommonTree> childComps = componentsAttri.getChildren();
                    childComps.forEach(curComp -> {
                        if (curComp.getType() == 50) {
                            if (curComp.getFirstChildWithType(223).getChild(0).getText().equals("FOLDCONTENT".toLowerCase())) {
                                throw new ApplicationException("invalidFieldProperty", curComp.getLine());
                            }
                        }
                    });
                }
            }
        }  else if (viewCompBean.getFormComponentBean().getComponentType() == 8) {
            // Type 8 needs at least one property. The loop then checks every attribute:
            // DISPLAYFORMAT and LINKTODIAL labels must match exactly, while the
            // show-value-on-click label is matched ignoring case.
            if(viewCompBean.getViewCompPropertyMap().size() < 1) {
                throw new ApplicationException("missingFieldProperty", fieldTree.getLine());
            }

            for (int compAttrInd = 0; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
                CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
                if (compAttr.getType() == 50) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    String value = attributeEntity.get("LABELCONTENT").toString();

                    if (!("DISPLAYFORMAT".equals(label))
                            && !("LINKTODIAL".equals(label))
                            && !(AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label))

                    ) {
                        throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
                    }


                    // Only plainnumber and formattednumber are allowed, compared ignoring case.
                    if(("DISPLAYFORMAT".equals(label)) && !("plainnumber".equalsIgnoreCase(value)) && !("formattednumber".equalsIgnoreCase(value))){
                        throw new ApplicationException("invalidDisplayFormat", compAttr.getLine());
                    }

                    if(("LINKTODIAL".equals(label)) && !("enable".equalsIgnoreCase(value)) && !("disable".equalsIgnoreCase(value))){
                        throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
                    }
                }
            }

            String displayFormatType = viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
            // LINKTODIAL defaults to "enable", so a display format given alone still resolves to a
            // combined value.
            String linkToDialProp =  viewCompBean.hasViewCompPropertyValue("LINKTODIAL")? viewCompBean.getViewCompPropertyValue("LINKTODIAL") : "enable";
            int propertyValue = ViewConstants.PhoneNumberFieldProperty.getValueForProperty(displayFormatType, linkToDialProp);
            // If the pair does not resolve, the bean is left as it was. The loop above has already
            // rejected bad labels and values.
            if (propertyValue != -1) {
                viewCompBean.setProperty(14);
                viewCompBean.setPropValue(propertyValue);
            }

        } else if (viewCompBean.getFormComponentBean().getComponentType() == 9) {
            // Type 9 allows only DISPLAYTRUE and DISPLAYFALSE. Each value is stored with quotes
            // and escape characters removed.
            if (viewCompBean.getViewCompPropertyMap().size() > 2) {
                throw new ApplicationException("invalidFieldProperty",fieldTree.getLine());
            }
            for (int compAttrInd = 0; compAttrInd < componentsAttri.getChildCount(); compAttrInd++) {
                CommonTree compAttr = (CommonTree) componentsAttri.getChild(compAttrInd);
                if (compAttr.getType() == 50) {
                    HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(compAttr);
                    String label = attributeEntity.get("LABEL").toString();
                    if (!("DISPLAYTRUE".equals(label))
                            && !("DISPLAYFALSE".equals(label))) {
                        throw new ApplicationException("invalidFieldProperty", compAttr.getLine());
                    }
                }
            }

            String dispTrue = viewCompBean.getViewCompPropertyValue("DISPLAYTRUE");
            if (dispTrue != null) {
                viewCompBean.setSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispTrue));
            }
            String dispFalse = viewCompBean.getViewCompPropertyValue("DISPLAYFALSE");
            if (dispFalse != null) {
                viewCompBean.setUnSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispFalse));
            }
        } else if (viewCompBean.getFormComponentBean().getComponentType() == 20 || viewCompBean.getFormComponentBean().getComponentType() == 42 || viewCompBean.getFormComponentBean().getComponentType() == 44) {
            // An explicit width and height take precedence over DIMENSION, and both must be
            // present. A column with only one of them falls through to the DIMENSION branch.
            if (viewCompBean.getViewCompPropertyMap().containsKey("IMAGEWIDTH") && viewCompBean.getViewCompPropertyMap().containsKey("IMAGEHEIGHT")) {
                viewCompBean.setProperty(10);
                // The property is set to the actualsize code alongside the explicit sizes.
                viewCompBean.setPropValue(ViewConstants.ImagePreviewDimension.getValueForProperty("actualsize"));
                try {
                    String imgWidth = ValidateTree.removeQuotes(viewCompBean.getViewCompPropertyValue("IMAGEWIDTH"));
                    // Only the first space-separated token is parsed, so "200 px" gives 200.
                    String[] widthStringArr = imgWidth.split(" ");
                    int width = Integer.parseInt(widthStringArr[0]);
                    String imgHeight = ValidateTree.removeQuotes(viewCompBean.getViewCompPropertyValue("IMAGEHEIGHT"));
                    String[] heightStringArr = imgHeight.split(" ");
                    int height = Integer.parseInt(heightStringArr[0]);
                    // Each side must be between 0 and 999. A non-numeric value, a missing value or
                    // an out-of-range value all end up as invalidImageDimensionValue, because the
                    // catch rewraps every exception under that key.
                    if (width < 1000 && height < 1000 && width >= 0 && height >= 0) {
                        viewCompBean.setImageWidthProperty(8);
                        viewCompBean.setImageWidth(width);
                        viewCompBean.setImageHeightProperty(9);
                        viewCompBean.setImageHeight(height);
                    } else {
                        throw new ApplicationException("invalidImageDimensionValue",fieldTree.getLine());
                    }
                } catch (Exception e) {
                    throw new ApplicationException("invalidImageDimensionValue", fieldTree.getLine());
                }
            } else {
                if (viewCompBean.getViewCompPropertyMap().containsKey("DIMENSION")) {
                    String dimensionType = viewCompBean.getViewCompPropertyValue("DIMENSION");
                    int propertyValue = ViewConstants.ImagePreviewDimension.getValueForProperty(dimensionType);
                    if (propertyValue == -1) {
                        CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(50);
                        throw new ApplicationException("invalidDimensionType", compAttr.getLine());
                    } else {
                        viewCompBean.setProperty(10);
                        viewCompBean.setPropValue(propertyValue);
                    }
                } else {
                    // With neither a width and height pair nor DIMENSION, the column is rejected.
                    throw new ApplicationException("invalidFieldProperty", fieldTree.getLine());
                }
            }
        }
    }
    /**
     * Reads the display format, address display and sub-field display names of a composite field column
     * and stores them on the view component bean.
     */
    private void validateCompositeFieldColumn(ViewComponentBean viewCompBean) throws DataAccessException, MissingMetaObjectException {

        // Fills in the composite column's display code, location display format and sub-field
        // display-name map from its attribute tree. It then falls back to a display code built
        // from every sub-field label.
        FormComponentBean formCompBean = viewCompBean.getFormComponentBean();

        // A negative sequence number skips the column entirely.
        if (formCompBean.getSequenceNumber() < 0) {
            return;
        }

        CommonTree fieldTree = viewCompBean.getComponentTree();

        CommonTree attrTree = (CommonTree)fieldTree.getFirstChildWithType(54);

        // The attribute list is optional; without it only the fallback at the end applies.
        if (attrTree != null && attrTree.getChildren()!=null)
        {

            Map<String,String> groupFieldsDisplayNameMap = new HashMap<>();

            for(CommonTree eachAttributeChild : attrTree.getChildren())
            {
                if (eachAttributeChild.getType() == 544)
                {
                    CommonTree propertyNode = ((CommonTree)eachAttributeChild.getFirstChildWithType(122));
                    if (propertyNode != null) {

                        List<String> labelNames = new ArrayList<>();

                        // Children of type 808 contribute nothing. The others are collected in the
                        // order written, so the display code follows that order.
                        for (CommonTree eachFormat : (List<CommonTree>) propertyNode.getChildren()) {

                            if (eachFormat.getType() == 808) {

                                eachFormat.getText();
                            }
                            else
                            {
                                String groupFormCompLinkName = eachFormat.getText();

                                FormComponentBean groupFormCompbean;

                                // In update mode the sub-field is looked up in the label-name map;
                                // otherwise it is looked up by link name. A name that matches
                                // nothing raises subfieldNotExist with that name and the column's
                                // display name.
                                if (viewCompBean.getViewBean().isUpdate()) {
                                    groupFormCompbean = (FormComponentBean) formCompBean.getGroupFieldsByLabelName().get(groupFormCompLinkName);
                                } else {
                                    groupFormCompbean = formCompBean.getGroupComponentBean(groupFormCompLinkName);
                                }

                                if (groupFormCompbean != null)
                                {
                                    labelNames.add(groupFormCompbean.getColumnName());
                                } else
                                {
                                    throw new ApplicationException("subfieldNotExist", new String[] {groupFormCompLinkName,viewCompBean.getComponentDisplayName()}, fieldTree.getLine());
                                }
                            }
                        }

                        String code = ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(labelNames);

                        // A null code leaves any display value already on the bean untouched.
                        if (code != null)
                        {
                            viewCompBean.setDisplayValue(code);
                        }
                    }
                }
                else if (eachAttributeChild.getType() == 672)
                {

                    // For type 34 the display format becomes 1 unless it is already link-to-map.
                    if (formCompBean.getComponentType() == 34 && viewCompBean.getDisplayFormatValue() !=  ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()) {
                        viewCompBean.setDisplayFormatValue(1);
                    }
                }
                else if(eachAttributeChild.getType() == 117)
                {
                    CommonTree componentNameTree = (CommonTree) eachAttributeChild.getChild(0);
                    // sub-field link name without quotes, mapped to its display name below
                    String subFieldLinkName = ValidateTree.removeQuotes(componentNameTree.getText());

                    CommonTree componentsAttri = (CommonTree) eachAttributeChild.getFirstChildWithType(54);

                    if (componentsAttri != null && componentsAttri.getChildCount() > 0) {
                        CommonTree compAttr = (CommonTree) componentsAttri.getFirstChildWithType(112);

                        if (compAttr != null) {

                            // A repeated sub-field overwrites the earlier display name.
                            groupFieldsDisplayNameMap.put(subFieldLinkName, ValidateTree.removeQuotesAndEscapeChars(compAttr.getChild(0).getText()));
                        }
                    }
                }
            }
            // The map is replaced whenever an attribute list exists, even if the map is empty.
            viewCompBean.setGroupFieldsDisplayNameMap(groupFieldsDisplayNameMap);
        }

        // The fallback covers every sub-field label except latitude and longitude. For type 34 it
        // is applied only when the location is shown as address text.
        if (viewCompBean.getDisplayValue() == null) {

            if (formCompBean.getComponentType() == 34 && viewCompBean.getLocationDisplayFormat() != ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
                return;
            }

            List<String> groupFieldsLabelNameList = (List<String>) formCompBean.getGroupFieldsByLabelName().keySet().stream().filter(curLabl -> !curLabl.equals("latitude") && !curLabl.equals("longitude")).collect(Collectors.toList());
            viewCompBean.setDisplayValue(ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(groupFieldsLabelNameList));
        }
    }

	/**
	 * Validates a custom action of a view: its criteria, the fields used in its
	 * confirmation message, and the function or application workflow it runs.
	 * @param viewComp ViewComponentBean for the custom action.
	 * @param frmBean form the view is based on.
	 * @param viewBean ViewBean for the parent view.
	 * @throws Exception
	 */
	private void validateCustomAction(ViewComponentBean viewComp, DelugeFormBean frmBean, ViewBean viewBean) throws Exception {
		CommonTree viewCompTree = viewComp.getComponentTree();
		CommonTree attrTree = (CommonTree) viewCompTree.getChild(0);
		CommonTree conditionCriteria = (CommonTree) attrTree.getFirstChildWithType(367);
		if (conditionCriteria != null) {
			WorkFlowSymbolTable wfSymTable=validateCriteria(conditionCriteria,frmBean);
			// The key has the form "ZCVIEW-|-CUSTOM_ACTION<name>-|-CRITERIA". For example, action
			// "Approve" gives "ZCVIEW-|-CUSTOM_ACTIONApprove-|-CRITERIA".
			String criteriaName = "ZCVIEW-|-CUSTOM_ACTION" + viewComp.getCustomActName() + "-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
			// The stored criteria tree is the first child of the criteria node, not the node
			// itself.
			viewComp.setComponentCriteriaTree((CommonTree) conditionCriteria.getChild(0));
			// Lazy registration is skipped in app-menu mode. A view link name is added to the lazy
			// set only once.
			if(!isAppMenuDS && wfSymTable.isLazyFuncDetail())
			{
				viewBean.setHasLazyComp(true);
				if(!symTable.isLazyComp(viewBean.getViewLinkName())){						
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		CommonTree confirmMsgTree = (CommonTree) attrTree.getFirstChildWithType(292); 
		
		if (confirmMsgTree != null) {
			Actions action = viewComp.getAction();
			if(action.isSingleRecConfirmMsgPresent())
			{
				ActionMessage singleRecordMsg = action.getSingleRecConfirmMsg();
				if(singleRecordMsg.isConfirmMsgFieldMappingPresent())
				{
					Map<Integer, Object> fieldMapping = singleRecordMsg.getFieldMappingJson();
					Iterator<Integer> fieldMappingItr = fieldMapping.keySet().iterator();
					while(fieldMappingItr.hasNext())
					{
						Integer identifier = fieldMappingItr.next();
						String fieldLinkName = (String) fieldMapping.get(identifier);
						// The mapped name is resolved among the view's components, and an unknown
						// name fails with missingFieldDefinition.
						ViewComponentBean viewCompBean = ValidateTree.getViewCompBeanByDispName(fieldLinkName,viewComp.getViewBean());
						if(viewCompBean==null)
						{
							throw new PopulateException("missingFieldDefinition", confirmMsgTree.getLine());
						}
						FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
						int fieldType = formCompBean.getComponentType();
						// Of the restricted field types, only type 30 and integration components
						// of type 12 may appear in a confirmation message. Every other restricted
						// type is rejected.
						if(ViewConstants.getRestrictedConfirmMessageFields().contains(fieldType))
						{
							if(fieldType == 30)
							{
								fieldMapping.put(identifier, viewCompBean);
								continue;
							}
							if(fieldType == 12)
							{
								if(((DelugeFormComponentBean)formCompBean).isIntegrationComponent())
								{
									fieldMapping.put(identifier, viewCompBean);
									continue;
								}
								throw new PopulateException("invalidFieldTypeInMessage", fieldLinkName, confirmMsgTree.getLine());
							}
							throw new PopulateException("invalidFieldTypeInMessage", fieldLinkName, confirmMsgTree.getLine());
						}
						// Type-15 fields whose expression type is a new multi-line formula cannot
						// be shown in the message.
						if(fieldType == 15 && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(((ScriptComponentBean) formCompBean).getExpDataType()))
						{
							throw new ApplicationException("invalidFormulaTypeInCustomAction", fieldLinkName, confirmMsgTree.getLine());
						}
						fieldMapping.put(identifier, viewCompBean);
					}
				}
			}
		}
		CommonTree functionNode = (CommonTree) attrTree.getFirstChildWithType(135);
		CommonTree workFlowTree = (CommonTree) attrTree.getFirstChildWithType(498);
		if (functionNode != null) {
			String functionName = functionNode.getChild(0).getText();
			String nameSpace = null;
			String appLinkName = null;
			CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
			CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
			// Only an app-name node present: its text is the namespace. Both nodes present: the
			// type-37 child gives the namespace and the app-name node gives the application.
			if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree==null) {
				nameSpace = appNameVar.getChild(0).getText();
			}else if(nameSpaceTree!=null && appNameVar==null){
				nameSpace = nameSpaceTree.getChild(0).getText();
			}else if(appNameVar!=null && nameSpaceTree!=null){
				nameSpace = nameSpaceTree.getChild(0).getText();
				appLinkName = appNameVar.getChild(0).getText();
			}
			Hashtable<String, Object> functionDetail = null;
			SymbolTable customActBean = symTable;
			if(appLinkName != null) {
				if(((ApplicationBean)symTable).hasApplication(appLinkName)) {
					customActBean = symTable.getParticipatingSymbolTable(appLinkName);
				}
				// If the application has no participating table, search the current table with
				// "app.namespace" instead. For example, app "crm" and namespace "util" become
				// "crm.util".
				if(customActBean==null){
					nameSpace = appLinkName+"."+ nameSpace;
					customActBean = symTable;
				}
			}
			functionDetail = customActBean.getFunction(functionName, nameSpace);
			if(functionDetail == null) {
				if(((ApplicationBean)symTable).hasApplication(nameSpace)) {
					customActBean = symTable.getParticipatingSymbolTable(nameSpace);
					nameSpace = null;
				}
				functionDetail = customActBean.getFunction(functionName, null);
			}
			if(functionDetail == null){
				nameSpace = appLinkName+"."+ nameSpace;
				functionDetail = customActBean.getFunction(functionName,nameSpace);
			}
			if(functionDetail == null){
				throw new PopulateException("functionNotExistInCurrentApp", viewCompTree.getLine());
			}
			viewComp.setCustomActFuncName(functionName);
			viewComp.setCustomActNamespace(nameSpace);
			viewComp.setCustomActAppName(customActBean.getAppLinkName());
			Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
			CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
			// The argument count must equal the parameter count exactly. A missing argument list
			// is rejected when parameters exist, and arguments are rejected when the function
			// takes none.
			if (argumentsTree == null && paramDetails != null && paramDetails.size() > 0) {
				throw new PopulateException("numArgMismatch", new String[] { functionName, String.valueOf(paramDetails.size()) }, viewCompTree.getLine());
			}
			if (argumentsTree != null) {
				List<FormComponentBean> argFormCompBeanList = new ArrayList<>();
				DelugeFormBean frmSymTable = (DelugeFormBean) viewComp.getViewBean().getFormBean();
				if (paramDetails != null && argumentsTree.getChildCount() != paramDetails.size()) {
					throw new PopulateException("numArgMismatch", new String[] { functionName, String.valueOf(paramDetails.size()) }, viewCompTree.getLine());
				}
				if (argumentsTree.getChildCount() > 0 && paramDetails == null) {
					throw new PopulateException("numArgMismatch", new String[] { functionName, "0" }, viewCompTree.getLine());
				}
				DelugeFormComponentBean formCompBean;
				// By this point paramDetails is non-null whenever the loop runs, because arguments
				// with no parameters were rejected above.
				for (int argInd = 0; argInd < argumentsTree.getChildCount(); argInd++) {
					CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
					String compName = argTree.getText();
					String argType = paramDetails.get(argInd);
					if (!frmSymTable.hasFormComponent(compName) && !compName.equals(frmSymTable.getFormLinkName())) {
						throw new PopulateException("fieldNotExistInForm", new String[] { compName, frmSymTable.getFormLinkName() }, argTree.getLine());
					} else if (compName.equals(frmSymTable.getFormLinkName()))
					{
						if(!argType.equals(compName)) {
							if(!frmSymTable.hasFormComponent(compName)) {
								throw new PopulateException("expectingDatatype", new String[] { compName, argType}, argTree.getLine());
							}
						}
					}
					if(!compName.equals(frmSymTable.getFormLinkName())) {
						formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
						String foundDataType = formCompBean.getDataType();
						// For a field whose type is not a Deluge type and that is not a subform,
						// use the data type of the component it refers to.
						if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
							foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
						}
						// List-typed fields pass whatever parameter type is declared.
						if (!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)) {
							throw new PopulateException("expectingDatatype", new String[] { argType, foundDataType }, argTree.getLine());
						}
					}else{
						formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
					}
					argFormCompBeanList.add(formCompBean);
				}
				viewComp.setCustomActArgList(argFormCompBeanList);
			}
		} else if (workFlowTree != null) {
			String appWFLinkName = workFlowTree.getChild(0).getText();
			if (!((DelugeAppBean) symTable).hasAppWorkflow(appWFLinkName)) {
				throw new ApplicationException("appWorkFlowNotExists", new String[] { appWFLinkName }, workFlowTree.getLine());
			}
			FormWorkflowBean appWFBean = (FormWorkflowBean) ((DelugeAppBean) symTable).getAppWorkflow(appWFLinkName);
			// Default the execution mode from the custom action when the workflow has none of its own
			if (appWFBean.getExecuteon() == null || (!appWFBean.getExecuteon().isEmpty() && !appWFBean.getExecuteon().contains(9) && !appWFBean.getExecuteon().contains(8)))
			{
				if(viewComp.isCollectionRecExecute()){
					appWFBean.setExecuteon(Arrays.asList(new Integer[] { 9 }));
				}else{
					appWFBean.setExecuteon(Arrays.asList(new Integer[] { 8 }));
				}
			}
			// Only workflows of type 5 can back a custom action.
			if (appWFBean.getType().intValue() != 5) {
				throw new ApplicationException("only custom action type wf supported", workFlowTree.getLine());
			}
			viewComp.setCustomActAppName(symTable.getAppLinkName());
			viewComp.setAppWorkflowBean(appWFBean);
		}
	}

	/**
	 * Validates the sort entries when isSorting is true and the group entries otherwise. A view
	 * without the matching tree is left unchanged.
	 */
	private void validateGroupingOrSorting(ViewTree viewObj, ViewBean viewBean,boolean isSorting) throws Exception{
		CommonTree viewSortTree = null;
		if(isSorting){
			viewSortTree = viewBean.getSortingTree();
		}else{
			viewSortTree = viewBean.getGroupingTree();
		}
		if (viewSortTree != null) {
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportGroupSort", viewBean.getViewDisplayName(), viewSortTree.getLine());
			}
			CommonTree sortCompTree = null;
			CommonTree columnTree = null;
			DelugeFormBean frmBean = (DelugeFormBean) viewBean.getFormBean();
			List<ViewComponentBean> sortComps = new ArrayList<>();
			String sortingColMsg = isSorting?"sortColumnNotVisible":"groupColumnNotVisible";
			HashMap<String, ViewComponentBean> viewCompBeansMap = viewBean.getViewCompByLabelMap();
			for(int sortInd=0; sortInd < viewSortTree.getChildCount(); sortInd++)
			{
				String refCompLinkName = null,componentLinkName=null,formCompLinkName=null,field=null;
				sortCompTree = (CommonTree) viewSortTree.getChild(sortInd);
				if (sortCompTree.getType() == 117) {
					columnTree = (CommonTree) sortCompTree.getChild(0);
					if (columnTree.getType() == 28) {
						columnTree = (CommonTree) columnTree.getChild(0);
						refCompLinkName = columnTree.getText();
						componentLinkName = columnTree.getChild(0).getText();
						field = refCompLinkName+"."+componentLinkName;
					} else {
						componentLinkName = columnTree.getText();
						field = componentLinkName;
					}
					// For a "ref.comp" column, only the reference field is checked against the
					// base form here. The subfield is checked later against the referenced form or
					// the group's subfields.
					formCompLinkName = (refCompLinkName==null)?componentLinkName:refCompLinkName;
					if(!frmBean.hasFormComponent(formCompLinkName)) {
						throw new PopulateException("fieldNotExist", formCompLinkName, columnTree.getLine());
					}
					if(refCompLinkName != null) {
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
						// For component types 33 and 34, the view column is keyed by the parent
						// field alone, not by "parent.subfield".
						if(formCompBean.getComponentType().intValue() == 33 || formCompBean.getComponentType().intValue() == 34)
						{
							field = refCompLinkName;
						}
					}
					if(!viewCompBeansMap.containsKey(field)){
						throw new PopulateException(sortingColMsg, field, sortCompTree.getLine());
					}
					ViewComponentBean viewCompBean = viewCompBeansMap.get(field);
					String orderType = sortCompTree.getChild(1).getText().toLowerCase();
					int orderBy = ViewConstants.SortType.ASCENDING.getValue();
					// The order word is compared in lower case. Any word other than asc,
					// ascending, desc or descending means custom ordering.
					orderBy = (orderType.equals("asc") || orderType.equals("ascending"))?ViewConstants.SortType.ASCENDING.getValue():
						(orderType.equals("desc") || orderType.equals("descending"))?ViewConstants.SortType.DESCENDING.getValue():ViewConstants.SortType.CUSTOM.getValue();
					if(orderBy ==  ViewConstants.SortType.CUSTOM.getValue() && !viewBean.getCustomSortAndGroupList().contains(formCompLinkName)) {
						viewBean.getCustomSortAndGroupList().add(formCompLinkName);
					}
					// The custom list belongs to the view and is shared by the sorting and
					// grouping calls. A field is added only once, and a third distinct
					// custom-ordered field is rejected.
					if(viewBean.getCustomSortAndGroupList().size() > 2 ) {
						throw new ApplicationException("customFieldLimitExceed", formCompLinkName, sortCompTree.getLine());
					}
					viewCompBean.setOrderBy(orderBy);
					// Both descending and custom orders leave ascending false.
					viewCompBean.setAscending(orderBy == ViewConstants.SortType.ASCENDING.getValue() ? true : false);
					DelugeFormComponentBean groupCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(formCompLinkName);
					if(groupCompBean.getComponentType().intValue() == 15 && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(((ScriptComponentBean) (Object) groupCompBean).getExpDataType()))
					{
						if(isSorting)
						{
							throw new ApplicationException("invalidFormulaTypeInSorting", formCompLinkName, columnTree.getLine());
						}
						throw new ApplicationException("invalidFormulaTypeInGrouping", formCompLinkName, columnTree.getLine());
					}
					// A column that reaches through a reference must sit on a lookup, subform or
					// group field.
					if(viewCompBean.getReferenceCompLinkName() != null && ((!groupCompBean.isLookup() && !groupCompBean.isSubForm() && !groupCompBean.isGroupField())))
					{
						throw new PopulateException("fieldIsNotLookup", formCompLinkName, viewObj.getFirstChildWithType(40).getLine());
					}
					if(refCompLinkName != null) {
						if(groupCompBean.getComponentType().intValue() != 33 && groupCompBean.getComponentType().intValue() != 34)
						{
							FormBean refFormBean = ((RelatedFormComponentBean)groupCompBean).getReferenceFormBean();
							formCompLinkName = componentLinkName;
							if(!refFormBean.hasFormComponent(formCompLinkName)) {
								throw new PopulateException("fieldNotExistInForm", new String[] { formCompLinkName, viewObj.getFormLinkName() }, columnTree.getLine());
							}
						}else{
							FormComponentBean groupSubComp = groupCompBean.getGroupComponentBean(componentLinkName);
							if(groupSubComp != null) {
								String groupColName = groupSubComp.getColumnName();
								// Latitude and longitude subfields cannot be sorted or grouped.
								if(groupColName.equals("latitude") || groupColName.equals("longitude")) {
									throw new ApplicationException("unsupportedcoordinatesort",  columnTree.getLine());
								}
								if(isSorting) {
									viewCompBean.setSubFldSortCompColName(groupSubComp.getColumnName());
								}
							}else if(!FormConstants.GEO_FIELDS_LIST.contains(groupCompBean.getLabelName())){
								throw new ApplicationException("subfieldNotExist", new String[] { componentLinkName, refCompLinkName}, columnTree.getLine());
							}
						}
					}
					// A lazy sort or group field marks the whole view as lazy, except in app-menu
					// mode.
					if(!isAppMenuDS && groupCompBean.isLazyComponent())
					{
						viewObj.setLazyComp(Boolean.TRUE);
						((DelugeAppBean)symTable).addLazyComponent((viewBean.getViewLinkName()));
					}
					sortComps.add(viewCompBean);
				}
			}
			// Components are stored in the order the sort or group entries appear in the tree.
			if(isSorting)
			{
				viewBean.setSortComps(sortComps);
			}else{
				viewBean.setGroupComps(sortComps);
			}
		}
	}

    /**
     * Builds one ViewComponentBean per non-null rule tree, keyed by the same key as in
     * conditionalFormatting. Throws on an unknown field or an invalid format string.
     */
    private void validateConditionalFormatting(DelugeFormBean formBean, ViewBean viewBean, HashMap conditionalFormatting) throws Exception{
    	Iterator<String> conditionalFormattingRules  = conditionalFormatting.keySet().iterator();
    	LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp = new LinkedHashMap<String,ViewComponentBean>();
       while(conditionalFormattingRules.hasNext()){
    	   ViewComponentBean viewComponent = new ViewComponentBean();
    	   String count = conditionalFormattingRules.next();
    	   CommonTree conditionFormatAttrTree  = (CommonTree)conditionalFormatting.get(count);
    	   if(conditionFormatAttrTree != null){
    		   String ruleName = ValidateTree.removeQuotesAndEscapeChars(conditionFormatAttrTree.getText());
    		   viewComponent.setRuleName(ruleName);
    		   CommonTree conditionAttr = (CommonTree)conditionFormatAttrTree.getFirstChildWithType(367);
    		   CommonTree fieldsAttr = (CommonTree)conditionFormatAttrTree.getFirstChildWithType(560);
    		   CommonTree formatAttr = (CommonTree)conditionFormatAttrTree.getFirstChildWithType(258);
    		   if(conditionAttr != null){
    			   WorkFlowSymbolTable wfSymTable = validateCriteria(conditionAttr, formBean);
    			   // The key is part of the name, so two rules with the same name stay distinct.
    			   // For example, rule "High" under key "2" gives
    			   // "ZCVIEW-|-CONDITIONAL-High-2-|-CRITERIA".
    			   String criteriaName = "ZCVIEW-|-CONDITIONAL-"+viewComponent.getRuleName()+"-"+count+"-|-CRITERIA";
    			   viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
    			   viewComponent.setComponentCriteriaTree((CommonTree)conditionAttr.getChild(0));
    			   if(!isAppMenuDS && wfSymTable.isLazyFuncDetail()){
    				   viewBean.setHasLazyComp(true);
    				   // Guard keeps the view from being added to the lazy list twice.
    				   if(!symTable.isLazyComp(viewBean.getViewLinkName())){
    					   ((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
    				   }
    				}
    		   }
    		   if(fieldsAttr != null){
    			   String formattingFields = "";
    			   // Each child is a field. One child beneath it names a field of the related
    			   // form, e.g. "Customer.Name".
    			   for(int j=0;j<fieldsAttr.getChildCount();j++){
    				   String fieldLinkName = fieldsAttr.getChild(j).getText();
    				   if(fieldsAttr.getChild(j).getChildCount()>0){
    					   String relatedField = fieldsAttr.getChild(j).getChild(0).getText();
    					   fieldLinkName = fieldLinkName+"."+relatedField;
    				   }
    				   // Nesting deeper than one level is rejected; the message shows the full
    				   // path, e.g. "A.B.C".
    				   if(fieldsAttr.getChild(j).getChildCount()>1){
    					   fieldLinkName = fieldLinkName+"."+fieldsAttr.getChild(j).getChild(1).getText();
        				   throw new ApplicationException("invalidFieldFormat", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());    
    				   }
    				   // The dot is escaped because split takes a regex.
    				   String[] fieldLinkArr = fieldLinkName.split("\\.");
    				   if(fieldLinkArr.length>1){
    					   String fieldLink = fieldLinkArr[0];
    					   String relfieldLink = fieldLinkArr[1];
    					   if(!formBean.hasFormComponent(fieldLink)){
    						   throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());
    					   }
    					   DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLink);
    					   // For a group field no related-form check is made, and the name is kept
    					   // as written.
    					   if(!formCompBean.isGroupField()){
    					   DelugeFormBean relformBean = ((DelugeFormComponentBean)formCompBean).getRefNView();
    					   if(!relformBean.hasFormComponent(relfieldLink) && !relformBean.hasCompositeSubComponents(relfieldLink)){
    						   throw new PopulateException("fieldNotExistInForm", new String[]{relfieldLink,relformBean.getFormLinkName()}, fieldsAttr.getLine());
    					   }
    					   // A field inside a group of the related form is rewritten as
    					   // lookup.groupLabel.field, e.g. "Customer.Address.City". Only the first
    					   // group holding it is used. If none matches, the name is left
    					   // unchanged.
    					   if(relformBean.hasCompositeSubComponents(relfieldLink)){
    			    			// qualify the field with the group that holds it
    			    			Iterator it = relformBean.getFormComponents().values().iterator();
    		    				while(it.hasNext()){
    							FormComponentBean each = (FormComponentBean)it.next();
    		    				  if(each.isGroupField()){
    		    					 FormComponentBean eachGrp =each.getGroupComponentBean(relfieldLink);
    		    					 if(eachGrp != null){
    		    						fieldLinkName = fieldLink+"."+each.getLabelName()+"."+relfieldLink;
    		    						break;
    		    					 }
    		    					}
    		    				}
    			    		}
    					   }
    				   }else{
    					   if(!formBean.hasFormComponent(fieldLinkName)){
        					   throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());
        				   }
    				   }
    				   // The result is comma-joined in tree order, e.g. "Name,Customer.City".
    				   if(j==0){
    					   formattingFields = fieldLinkName;
    				   }else{
    					   formattingFields = formattingFields+","+fieldLinkName;  
    				   } 				   
    			   }
    			   viewComponent.setFormattingFields(formattingFields);
    		   }
    		   if(formatAttr != null){
    			   String formatAttrName = formatAttr.getChild(0).getText();
    			   formatAttrName = ValidateTree.removeQuotes(formatAttr.getChild(0).getText());
    				// An empty format is not checked but is still stored.
    				if(!formatAttrName.equalsIgnoreCase("")){
    					if(!validateFormatValue(formatAttrName)){
    						// The rule name passes through encodeTags before it goes into the
    						// message.
    						throw new PopulateException("invalidconditionalFormatting", new String[]{AppCreatorUtil.encodeTags(ruleName)}, formatAttr.getLine());
    					}
    				}
    			   viewComponent.setFormat(ValidateTree.removeQuotes(formatAttr.getChild(0).getText()));
    		   }
    		   conditionalFormattingComp.put(count, viewComponent);		   
    	   }
    	   viewBean.setConditionalFormattingComp(conditionalFormattingComp);
       }
    }
    /**
     * Each group's children are dispatched by type: link name (128), attributes (54), related list
     * (260) and custom related list (262). Within a group, both kinds of list share one counter,
     * so they are keyed "0", "1", ... in order of appearance.
     */
    private void validateRelatedGroups(ViewTree viewObj, ViewBean viewBean, HashMap relatedGroupTree) throws Exception{
    	Iterator<String> relatedGroupItr = relatedGroupTree.keySet().iterator();
    	HashMap<String, ViewBean> relatedGroupsMap = new HashMap<>();
    	while(relatedGroupItr.hasNext()){
    		String count = relatedGroupItr.next();
    		CommonTree relatedGroup = (CommonTree)relatedGroupTree.get(count);
    		ViewBean relatedViewBean = new ViewBean();
    		HashMap<String, ViewBean> relatedListsMap = new HashMap<>();
    		int listCount = 0;
    		for(int ind = 0;ind<relatedGroup.getChildCount();ind++){
    			CommonTree relatedGroupAttrTree = (CommonTree)relatedGroup.getChild(ind);
    			int relatedGroupAttrType = relatedGroupAttrTree.getType();
    			if(relatedGroupAttrType == 128){
    				String relatedGroupLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedGroupAttrTree.getChild(0).getText()));
        			relatedViewBean.setRelatedGroupLink(relatedGroupLinkName);
    			}else if(relatedGroupAttrType == 54){
    				for (int attrInd = 0; attrInd < relatedGroupAttrTree.getChildCount(); attrInd++) {
						CommonTree attribute = (CommonTree) relatedGroupAttrTree.getChild(attrInd);
						if (attribute.getType() == 112) {
							relatedViewBean.setRelatedGroupName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
						}
					}
    			}else if(relatedGroupAttrType == 260){
    				CommonTree relatedListTree = relatedGroupAttrTree;
	    			ViewBean relatedListViewBean = new ViewBean();
	    			ViewBean autoViewBean = new ViewBean();
	    			String fieldFormLinkName = "";
	    			String fieldLinkName = "";
	    			relatedListViewBean.setCustomRelatedList(false);
    				// Order matters here: the child of type 456 must come before the child of type
    				// 55. The form looked up for the auto view is the one named in
    				// fieldFormLinkName, which is still "" until the 456 child has been read.
    				for(int ind1 = 0;ind1<relatedListTree.getChildCount();ind1++){
    					CommonTree relatedListAttrTree = (CommonTree)relatedListTree.getChild(ind1);
    					int relatedListAttrType = relatedListAttrTree.getType();
    					String viewLinkName ="";
    					if(relatedListAttrType == 128){
    						String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
    						relatedListViewBean.setRelatedListLink(relatedListLinkName);
    					}else if(relatedListAttrType == 54){
    						for (int attrInd = 0; attrInd < relatedListAttrTree.getChildCount(); attrInd++) {
    							CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
    							if (attribute.getType() == 112) {
    								relatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
    							}
    						}
    					}else if(relatedListAttrType == 456){
    						// The third child holds the form link name, and its first child holds
    						// the field link name.
    						CommonTree fieldTree = (CommonTree)relatedListAttrTree.getChild(2);
    						fieldFormLinkName = fieldTree.getText();
    						fieldLinkName = fieldTree.getChild(0).getText();
    						if (!symTable.hasForm(fieldFormLinkName)) {
    							throw new PopulateException("formNotExistInApp", fieldFormLinkName, viewObj.getOriginalTree().getLine());
    						}
    						DelugeFormBean frmBean = (DelugeFormBean)symTable.getNView(fieldFormLinkName);
    						FormComponentBean formCompBean = frmBean.getFormComponentBean(fieldLinkName);
    						if(fieldLinkName != null) {
    							if (!frmBean.hasFormComponent(fieldLinkName)) {
    								throw new PopulateException("fieldNotExistInForm", new String[]{fieldFormLinkName, fieldLinkName}, viewObj.getOriginalTree().getLine());
    							}
    						}
    						relatedListViewBean.setRelatedListFormLinkName(fieldFormLinkName);
        					relatedListViewBean.setRelatedListFieldLinkName(fieldLinkName);
        					relatedListViewBean.setRelatedFormCompBean(formCompBean);
    					}else if(relatedListAttrType == 55){
    						CommonTree viewcompTree= (CommonTree)relatedListTree.getFirstChildWithType(55);
	    	    	    	ValidateTree validateObj = viewObj.getValidateTreeObj();
	    	    	    	ViewTree viewObjTree = validateObj.convertViewTreeIntoObject(viewcompTree, false);
	    	    	    	autoViewBean = viewObjTree.getClientObject();
	    	    	    	DelugeFormBean frmBean = (DelugeFormBean)symTable.getNView(fieldFormLinkName);
	    	    	  		autoViewBean.setFormBean(frmBean);
	    	    	  		List<ViewComponentBean> viewCompsList = autoViewBean.getViewCompsList();
	    	    	  		for(int compInd = 0;compInd<viewCompsList.size();compInd++){
	    	    	  			ViewComponentBean viewComp = viewCompsList.get(compInd);
	    	    	    	    FormComponentBean formCompBean = null;
	    	    	    	    String formCompLinkName = viewComp.getComponentLinkName();
	    	    	    	    String refFormCompLinkName = viewComp.getReferenceCompLinkName();
	    	    	    	    // A component fails if it is a non-custom field with no reference
	    	    	    	    // name that the form lacks, or if it has a reference name that the
	    	    	    	    // form lacks.
	    	    	    	    if((!viewComp.isCustomComponent() && refFormCompLinkName==null && !frmBean.hasFormComponent(formCompLinkName)) || (refFormCompLinkName!=null && !frmBean.hasFormComponent(refFormCompLinkName))){
	    	    	          		throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, fieldFormLinkName},viewComp.getComponentTree().getLine());
	    	    	          	}else if(!viewComp.isCustomComponent()){
	    	    	          		formCompBean = (FormComponentBean)frmBean.getFormComponentBean(formCompLinkName);
	    	    	          		if(!isAppMenuDS && ((DelugeFormComponentBean)formCompBean).isLazyComponent()){
	    	    	          			((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
		    	    	    	    	viewObj.addLazyComponent(viewComp);
	    	    	          		}
		    	        			viewComp.setFormComponentBean(formCompBean);
		    	        			// A component pointing to another view is taken off the lazy
		    	        			// stack when it is external. Otherwise it is lazy when the
		    	        			// referenced view is lazy.
		    	        			if(viewComp.getRefViewLinkName() != null){
		    	        				if(((DelugeFormComponentBean)formCompBean).isExternalComponent() || ((RelatedFormComponentBean)formCompBean).isExternalLookup()){
		    	        					viewObj.removeLazyStack(viewComp);
		    	        				}else if(symTable.isLazyComp(viewComp.getRefViewLinkName())){
		    	        					((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
		    	        	    	    	viewObj.addLazyComponent(viewComp);
		    	        				}
		    	        			}
	    	    	          	}
	    	    	    	    // Custom components are checked separately, against the related
	    	    	    	    // form and the auto view.
	    	    	    	    if(viewComp.isCustomComponent()){
	    	    	    	    	validateCustomAction(viewComp, frmBean, autoViewBean);
	    	    	    	    }
	    	    	          }
	    	    	  		relatedListViewBean.setAutoViewBean(autoViewBean);
    					}
    				}
    				relatedListsMap.put(String.valueOf(listCount), relatedListViewBean);
    				listCount = listCount+1;
    			}else if(relatedGroupAttrType == 262){
    				CommonTree customRelatedListTree = relatedGroupAttrTree;
	    			ViewBean customRelatedListViewBean = new ViewBean();
	    			customRelatedListViewBean.setCustomRelatedList(true);
    				for(int ind1 = 0;ind1<customRelatedListTree.getChildCount();ind1++){
    					CommonTree relatedListAttrTree = (CommonTree)customRelatedListTree.getChild(ind1);
    					int relatedListAttrType = relatedListAttrTree.getType();
    					if(relatedListAttrType == 128){
    						String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
    						customRelatedListViewBean.setRelatedListLink(relatedListLinkName);
    					}else if(relatedListAttrType == 54){
    						for (int attrInd = 0; attrInd < relatedListAttrTree.getChildCount(); attrInd++) {
    							CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
    							if (attribute.getType() == 112) {
    								customRelatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
    							}
    						}
    					}else if(relatedListAttrType == 520){
    						CommonTree functionNode = (CommonTree)relatedListAttrTree.getFirstChildWithType(135);
							String functionName = functionNode.getChild(0).getText();
							String nameSpace = null;
							String appLinkName = null;
							CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
							CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
							// With an app node but no namespace child, the app node's text is the
							// namespace. When both are present, the namespace comes from its own
							// node and the app name from the app node.
							if (appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
								nameSpace = appNameVar.getChild(0).getText();
							} 
							else if (nameSpaceTree != null && appNameVar == null) {
								nameSpace = nameSpaceTree.getChild(0).getText();
							} 
							else if (appNameVar != null && nameSpaceTree != null) {
								nameSpace = nameSpaceTree.getChild(0).getText();
								appLinkName = appNameVar.getChild(0).getText();
							}
							
							
							Hashtable<String, Object> functionDetail = null;
							
							SymbolTable customActBean =  symTable;
							// The function is looked up in the named app's symbol table when that
							// app participates. Otherwise the app name is folded into the
							// namespace and the current table is searched, e.g. app "crm" with
							// namespace "util" becomes "crm.util".
							if (appLinkName != null) {
								if((((ApplicationBean)symTable).hasApplication(appLinkName))){
									customActBean = symTable.getParticipatingSymbolTable(appLinkName);
								}
								if(customActBean == null){
									nameSpace = appLinkName + "." + nameSpace;
									customActBean = symTable;
								} 
							}
							functionDetail = customActBean.getFunction(functionName, nameSpace);
							// Fallback: treat the namespace itself as an app link name. If it is a
							// participating app, search that app with no namespace; otherwise
							// search the current table with no namespace.
							if(functionDetail == null){
								if(((ApplicationBean)symTable).hasApplication(nameSpace)){
								    customActBean = symTable.getParticipatingSymbolTable(nameSpace);
									nameSpace = null;
								}
									functionDetail = customActBean.getFunction(functionName, null);
							}	
							// Last attempt, with the app name prefixed to whatever namespace is
							// left.
							if (functionDetail == null) {
								nameSpace  = appLinkName+"."+nameSpace;
								functionDetail = customActBean.getFunction(functionName, nameSpace);
							}
							
							if(functionDetail == null) {
								throw new PopulateException("functionNotExistInCurrentApp", relatedListAttrTree.getLine());
								}
							customRelatedListViewBean.setCustomRlFuncName(functionName);
							customRelatedListViewBean.setCustomRlFuncNamespace(nameSpace);
							// The app recorded is the one whose table finally held the function.
							customRelatedListViewBean.setCustomRlFuncAppName(customActBean.getAppLinkName());
							// Parameter types are keyed by position, from 0.
							Hashtable<Integer, String> paramDetails = (Hashtable)functionDetail.get("params");
							CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(33);
							// Omitting arguments is allowed only when the function takes none.
							if((argumentsTree == null) && (paramDetails != null && paramDetails.size() > 0)){
								throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
							}
							if(argumentsTree != null) {
								List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
								DelugeFormBean frmSymTable = (DelugeFormBean)viewBean.getFormBean();
								DelugeFormComponentBean formCompBean = null;
								// The argument count must match the parameter count exactly.
								if(argumentsTree.getChildCount() != paramDetails.size()) {
									throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
								} else {
									for(int argInd=0; argInd<argumentsTree.getChildCount(); argInd++) {
										CommonTree argTree = (CommonTree)argumentsTree.getChild(argInd);
										String compName = argTree.getText();
										String argType = paramDetails.get(argInd);
										// An argument equal to the form's link name passes the
										// record. It is carried as the form's ID component with
										// argument type 3.
										if(compName.equals(((DelugeFormBean)frmSymTable).getFormLinkName())) {
											formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean("ID");
											formCompBean.setArgumentType(3);
										} else if(((DelugeFormBean)frmSymTable).getFormLinkName() != null && !compName.equals(((DelugeFormBean)frmSymTable).getFormLinkName())) {
											// An argument naming a field of the form gets argument
											// type 1, and its data type must equal the parameter
											// type. Non-Deluge types, except subforms, are
											// compared by the data type of the component they
											// reference.
											formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);
											if(formCompBean != null) {
												String foundDataType = formCompBean.getDataType();
												formCompBean.setArgumentType(1);
												if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
													foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
												}
												if(!argType.equals(foundDataType)) {
													throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, argTree.getLine());
												}
											} else {
												// Any other argument is a literal. It is carried on
												// the Modified_User_IP_Address component with
												// argument type 2 and the argument text as its
												// value.
												formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("Modified_User_IP_Address");
												formCompBean.setArgumentType(2);
												formCompBean.setArgumentValue(compName);
											}
										}
										argFormCompBeanList.add(formCompBean);
									}
									customRelatedListViewBean.setCustomRlFuncArgList(argFormCompBeanList);
								}
							}
    					}
    				}
    				relatedListsMap.put(String.valueOf(listCount), customRelatedListViewBean);
    				listCount = listCount+1;
    			}
    			relatedViewBean.setRelatedLists(relatedListsMap);
    		}
    		relatedGroupsMap.put(count, relatedViewBean);
    	}
    	viewBean.setRelatedGroupsMap(relatedGroupsMap);
    }
    /**
     * Expects ';'-separated "key:value" declarations. A value with no ';' fails, so "color:red;"
     * passes but "color:red" does not. Split drops the trailing empty piece, so "color:red;"
     * yields one option. A null value returns TRUE.
     */
    private Boolean validateFormatValue(String value) throws Exception{
    	Boolean isvalueCorrrected = Boolean.TRUE;
    	if(value!= null){
    		if(value.indexOf(";")!=-1){
    			String[] formatOptions = value.split(";");
    			for(int i=0;i<formatOptions.length;i++){
    				String formatOption = formatOptions[i];
    				// An option with no ':' fails the whole value and stops the scan.
    				if(formatOption.indexOf(":") != -1){
    					String[] formatOptionkeyvalue = formatOption.split(":");
    					String key = formatOptionkeyvalue[0].trim();
    					String val = formatOptionkeyvalue[1].trim();
    					// font-weight accepts only bold and font-style only italic.
    					// text-decoration accepts underline, line-through or both,
    					// case-insensitively. color, background-color, map-icon and map-icon-color
    					// accept any value.
    					if(key.equalsIgnoreCase("font-weight")){
    						if(!(val.equalsIgnoreCase("bold"))){
    							isvalueCorrrected = Boolean.FALSE;
    							break;
    						}
    					}else if(key.equalsIgnoreCase("font-style")){
    						if(!(val.equalsIgnoreCase("italic"))){
    							isvalueCorrrected = Boolean.FALSE;
    							break;
    						}
    					}else if(key.equalsIgnoreCase("text-decoration")){
    						if((val.equalsIgnoreCase("underline"))){
    							isvalueCorrrected = Boolean.TRUE;
    						}else if((val.equalsIgnoreCase("line-through"))){
    							isvalueCorrrected = Boolean.TRUE;
    						}else if((val.equalsIgnoreCase("underline line-through"))){
    							isvalueCorrrected = Boolean.TRUE;
    						}else{
    							isvalueCorrrected = Boolean.FALSE;
    							break;
    							}
    					}else if(key.equalsIgnoreCase("color")){
    						isvalueCorrrected = Boolean.TRUE;
    					}else if(key.equalsIgnoreCase("background-color")){
    						isvalueCorrrected = Boolean.TRUE;
    					}else if(key.equalsIgnoreCase("map-icon")){
    						isvalueCorrrected = Boolean.TRUE;
    					}else if(key.equalsIgnoreCase("map-icon-color")){
    						isvalueCorrrected = Boolean.TRUE;
    					}else{
    						isvalueCorrrected = Boolean.FALSE;
    					}
    				}else{
    					isvalueCorrrected = Boolean.FALSE;
    					break;
    				}
    			}
    		}else{
    			isvalueCorrrected = Boolean.FALSE;
    		}
    	}
    	return isvalueCorrrected;
    }

    private void validateChartView(ViewTree viewObj) throws DataAccessException {
        viewObj.getClientObject();

    }

    private void validateMapView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();

        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
        if (!formBean.hasFormComponent(viewBean.getMappingFieldLinkName()) && formBean.getFormComponentBean(viewBean.getMappingFieldLinkName()).getComponentType().intValue() != 34) {
            throw new PopulateException("startFieldNotExist", new String[] { viewBean.getStartDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        }
    }

    private void validateKanbanView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);

        // The kanban group field must exist in the view's form before any criteria is examined.
        if (!formBean.hasFormComponent(viewBean.getKanbanGroupFieldLinkName())) {
            throw new PopulateException("startFieldNotExist", new String[] { viewBean.getStartDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } else {
            CommonTree kanbanCustomCriteriaTree = viewBean.getKanbanCustomCriteriaTree();
            if (kanbanCustomCriteriaTree != null) {
                DelugeFormBean refFormBean = null;
                DelugeFormComponentBean relDelFormCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(viewBean.getKanbanGroupFieldLinkName());

                String relFormLinkName = relDelFormCompBean.getRefNView().getFormLinkName();
                // Custom criteria requires the group field to be a RelatedFormComponentBean, and
                // this cast fails otherwise.
                String appLinkName = ((RelatedFormComponentBean) relDelFormCompBean).getReferenceApplication();
                // The related form may live in another application
                if (appLinkName != null && !symTable.getAppLinkName().equals(appLinkName)) {
                    SymbolTable refAppSymTable = BeanCreationUtil.getAppBean(String.valueOf(symTable.getOwnerZUID()), appLinkName);
                    refFormBean = (DelugeFormBean) refAppSymTable.getNView(relFormLinkName);
                } else {
                    // A group field that points back to its own form reuses formBean instead of
                    // looking it up again.
                    refFormBean = !relFormLinkName.equals(formLinkName) ? (DelugeFormBean) symTable.getNView(relFormLinkName) : formBean;
                }

                // The criteria is checked against the related form, not the kanban's own form, and
                // the resulting workflow table is stored under a fixed key.
                WorkFlowSymbolTable wfSymTable = validateCriteria(kanbanCustomCriteriaTree, refFormBean);
                viewBean.addToWorkflowDetails("KANBAN-|-CUSTOM-|-CRITERIA", wfSymTable);
                viewBean.setKanbanRelFormBean(refFormBean);
            }
        }
    }

    private void validateCalendarView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
        // Keyed by component link name. If a link name repeats, the last component wins.
        HashMap<String, ViewComponentBean> viewcompbeanmap = new HashMap<>();
        List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
        for (ViewComponentBean each : viewCompsList) {
            viewcompbeanmap.put(each.getComponentLinkName(), each);
        }
        if (viewBean.getStartDateField() != null && viewBean.getCalendayDispField() != null) {
            // Gives a more specific error when one field serves as both start date and display
            // field but is not a view column. The check at the following start-date branch would
            // otherwise catch it with a generic message.
            if (viewBean.getStartDateField().equals(viewBean.getCalendayDispField()) && !viewcompbeanmap.containsKey(viewBean.getStartDateField())) {
                throw new PopulateException("fieldConfiguredAsStartDateAndDisplayField", new String[] { viewBean.getStartDateField() }, viewObj.getOriginalTree().getLine());
            }
        }
        // Start-date checks run in order: present, shown in the view, present in the form, then of
        // TIMESTAMP type.
        if (viewBean.getStartDateField() == null) {
            throw new PopulateException("startDateFieldMandatory", viewObj.getOriginalTree().getLine());
        } else if (!viewcompbeanmap.containsKey(viewBean.getStartDateField())) {
            throw new PopulateException("fieldConfiguredAsStartDate", new String[] { viewBean.getStartDateField() }, viewObj.getOriginalTree().getLine());
        } else if (!formBean.hasFormComponent(viewBean.getStartDateField())) {
            throw new PopulateException("startFieldNotExist", new String[] { viewBean.getStartDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } else if (formBean.getNViewCompDataType(viewBean.getStartDateField()) != "TIMESTAMP") {
            throw new PopulateException("invalidStartField", viewObj.getLine());
        }
        if (viewBean.getEndDateField() != null && !formBean.hasFormComponent(viewBean.getEndDateField())) {
            throw new PopulateException("endFieldNotExist", new String[] { viewBean.getEndDateField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } else if (viewBean.getEndDateField() != null && formBean.getNViewCompDataType(viewBean.getEndDateField()) != "TIMESTAMP") {
            throw new PopulateException("invalidEndField", viewObj.getOriginalTree().getLine());
        }
        if (viewBean.getCalendayDispField() != null && !formBean.hasFormComponent(viewBean.getCalendayDispField())) {
            throw new PopulateException("displayFieldNotExist", new String[] { viewBean.getCalendayDispField(), formLinkName }, viewObj.getOriginalTree().getLine());
        } else if (viewBean.getCalendayDispField() == null) {
            throw new PopulateException("displayFieldMandatory", viewObj.getOriginalTree().getLine());
        } else if (!viewcompbeanmap.containsKey(viewBean.getCalendayDispField())) {
            throw new PopulateException("fieldConfiguredAsDisplayField", new String[] { viewBean.getCalendayDispField() }, viewObj.getOriginalTree().getLine());
        }
        // Every allowed view name must resolve to a known calendar view type. An empty list
        // passes.
        if (viewBean.getAllowedViews() != null) {
            String[] allowedViewsArr = viewBean.getAllowedViewsList();
            String calViewType;
            for (int i = 0; i < allowedViewsArr.length; i++) {
                calViewType = allowedViewsArr[i];
                if (LiveViewConstants.CalendarViewType.getCalendarViewType(calViewType) == null) {
                    throw new PopulateException("invalidcalendartype", new String[] { calViewType }, viewObj.getOriginalTree().getLine());
                }
            }
        }
        // Only a type of "1" ties the default to a static option, so other types skip this lookup.
        if (viewBean.getDefaultYearType() != null && viewBean.getDefaultYearType().equals("1")) {
            if (LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultYearValue()) == null) {
                throw new PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultYearType() }, viewObj.getOriginalTree().getLine());
            }
        }
        if (viewBean.getDefaultMonthType() != null && viewBean.getDefaultMonthType().equals("1")) {
            if (LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultMonthValue()) == null) {
                throw new PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultMonthType() }, viewObj.getOriginalTree().getLine());
            }
        }
        if (viewBean.getDefaultDayType() != null && viewBean.getDefaultDayType().equals("1")) {
            if (LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultDayValue()) == null) {
                throw new PopulateException("invaliddefcalendartype", new String[] { viewBean.getDefaultDayType() }, viewObj.getOriginalTree().getLine());
            }
        }
        // The parsed date overwrites the day, month and year values, after those values have
        // already been checked against the static options above.
        String defaultDatavalue = viewBean.getDefalutDateValue();
        if (defaultDatavalue != null) {
            // The value must match the app's date format, and a mismatch raises ParseException to
            // the caller.
            SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
            Date dateObj = dateFormat.parse(defaultDatavalue);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateObj);
            viewBean.setDefaultDayValue(cal.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
            viewBean.setDefaultMonthValue(cal.get(Calendar.MONTH) + 1);
            viewBean.setDefaultYearValue(cal.get(Calendar.YEAR));
        }
    }

    public void validateFormActions(CommonTree actionTree, FormBean formObj, NView frmSymTable) throws Exception {
        int workflowTypeInt = -1;
        for (int actInd = 0; actInd < actionTree.getChildCount(); actInd++) {
            CommonTree eachActionTree = (CommonTree) actionTree.getChild(actInd);
            if (eachActionTree != null) {
                workflowTypeInt = 3;
                if ((eachActionTree.getType() == 72) || (eachActionTree.getType() == 73)) {
                    CommonTree onLoadTree = (CommonTree) eachActionTree.getFirstChildWithType(66);
                    if (onLoadTree != null) {
                        workflowTypeInt = 3;
                        CommonTree firstChildWithType = (CommonTree) onLoadTree.getFirstChildWithType(4);
                    }
                }
            }
        }
    }

    /**
     * Chooses the message key variant by whether validation came from the app IDE.
     */
    private String getValidationError(ValidationException exception) {
        int errorContext = 0;
        DelugeAppBean appBean = (DelugeAppBean) symTable;
        if (appBean.isFromAppIDE()) {
            errorContext = 5;
        }
        return exception.getI18nKey(errorContext, true);

    }

	// Validate the form, its fields, automation and record summaries
	public void validateForm(FormTree frmTree) throws Exception {
		FormBean frmSymbolTable = frmTree.getClientObject();
		// Validate the field configuration
		FormValidationManager.getInstance(frmSymbolTable).validate();
		if(frmSymbolTable.getIsThirdPartyForm()) {
			String datasourceLinkName = frmSymbolTable.getDataSourceLinkName();
			DelugeAppBean appBean = (DelugeAppBean)symTable;
			HashMap<String, FormBean> forms = appBean.getFormsList();
			ServiceModuleInfo moduleInfo;
			// With no declared datasources, module info is built from the datasource's own
			// connection. Otherwise the declared entry is used, and a missing entry would fail at
			// the next line.
			if(appBean.getDataSources() == null) {
				moduleInfo = new ServiceModuleInfo();
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				ZCConnection connection = datasource.getConnection(); 
				// Connection authorization is checked only for IDE builds, and the integration
				// error is rethrown as an ApplicationException at the form's line.
				if(appBean.isFromAppIDE()){
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, new ArrayList<ValidationException.ValidationErrorKey>(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
					} catch (ValidationException exception) {
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null), frmTree.getLine());
					}
				}

				FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource, appBean);
				if(formBean != null && !formBean.getIsUserAdded()) {
					// The hidden integration form replaces frmSymbolTable, so every later step,
					// including the duplicate check and the section logic, works on the reused
					// form.
					frmSymbolTable = reuseExistingHiddenIntegrationForm(appBean, formBean, frmSymbolTable, frmTree, datasource);
				}
				
				String connectionLinkName = connection.getConnectionLinkName();
				ConnectionInfo connectionInfo = new ConnectionInfo();
				connectionInfo.setLinkName(connectionLinkName);
				connectionInfo.setConnectionId(connection.getConnectionId());
				connectionInfo.setConnector(connection.getConnector());
				moduleInfo.setLinkName(datasource.getLinkName());
				moduleInfo.setConnectionLinkName(connectionLinkName);
				moduleInfo.setConnection(connection);
				moduleInfo.setConnectionInfo(connectionInfo);
			}else {
				moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
				if(moduleInfo.getConnectionLinkName() != null) {
					try {
						validateConnectionAvailabiltyAndContext(appBean, moduleInfo.getConnectionLinkName(), IntegrationContext.AppService.INTEGRATION_FORM);
					}catch(IntegrationDelugeException ex) {
						if(ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
							throw new ApplicationException("integform.unsupportedserviceconnection", new String[]{moduleInfo.getLinkName(), connectionInfo.getConnector().getDisplayName()}, frmTree.getLine());
						}
					}
				}
			}
			// Only one integration form may use a given datasource. The current form is excluded
			// by link name, which is why this runs after the possible reuse above.
			for(FormBean formBean : forms.values()) {
				if(formBean.getIsThirdPartyForm() && formBean.getDataSourceLinkName().equals(datasourceLinkName) && !formBean.getFormLinkName().equals(frmSymbolTable.getFormLinkName())) {
					throw new ApplicationException("integform.multipleform", datasourceLinkName, frmTree.getLine());			
				}
			}
			// An integration form that passes validation is stored as user-added and not as a
			// system component.
			frmSymbolTable.setIsUserAdded(true);
			frmSymbolTable.setSystemComponent(Boolean.FALSE);
			// Uses the connection's connector when there is connection info, and otherwise the
			// public connector of the module's system service.
			ZCConnector connector = moduleInfo.getConnectionInfo() != null ? moduleInfo.getConnectionInfo().getConnector() : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, moduleInfo.getSystemService().getServiceLinkName());
			frmSymbolTable.setConnectorLinkName(connector.getLinkName());
			frmSymbolTable.setModuleLinkName(moduleInfo.getApiLinkName());
			validateIntegrationFormField(frmSymbolTable);
			((DelugeAppBean) symTable).addToDatasourceIntegrationFormMap(datasourceLinkName,frmSymbolTable.getFormLinkName());
		}
		boolean isDefaultSectionAdded = false;
		// A default section is added only when creating a new app and form outside package
		// publish, and only if no field positions exist yet. The break means at most one section
		// is added, and only if at least one button-free field with a positive sequence qualifies.
		if(!frmSymbolTable.getAppBean().isUpdate() && !AppScriptUtil.isPackagePublish.get() && !frmSymbolTable.isUpdate() && !frmSymbolTable.isFieldPositionExists()) {
			for(FormComponentBean formCompBean : frmSymbolTable.getFormComponents().values()) {
				if(formCompBean.getSequenceNumber() > 0 && !(formCompBean instanceof ButtonComponentBean)) {
					// Skip fields of a third-party form with visibility type 3
					if (frmSymbolTable.getIsThirdPartyForm() && formCompBean.getvisibilityType() == 3) {
						continue;
					}
					SectionComponentBean deafultSectionCompBean = new SectionComponentBean(FieldEnums.FieldDefaultLabelName.SECTION.getDisplayName(), FieldEnums.FieldDefaultLabelName.SECTION.getLabelName());
					deafultSectionCompBean.setIsEnabled(false);
					deafultSectionCompBean.setComponentType(35);
					deafultSectionCompBean.setAdd(true);
					deafultSectionCompBean.setSequenceNumber(1);
					deafultSectionCompBean.setFieldRow((short) 1);
					deafultSectionCompBean.setLabelName(PopulationUtil.getCorrectedLabelName(deafultSectionCompBean, frmSymbolTable));
					frmSymbolTable.addFormComponentBean(deafultSectionCompBean);
					frmSymbolTable.setFieldPositionExists(true);
					isDefaultSectionAdded = true;
					LOGGER.log(Level.SEVERE, "Default Section addition in DS flow for AppLinkName-{0},FormLinkName-{1},SectionLinkName-{2}", new Object[]{frmSymbolTable.getAppBean().getAppLinkName(), frmSymbolTable.getFormLinkName(),deafultSectionCompBean.getLabelName()}); 	
					break;
				}
			}
		}
		// iterate and validate each field object
		Iterator<FormComponentBean> formCompObjList = frmSymbolTable.getFormComponents().values().iterator();
		int barcodeFieldsCount =0;
		while (formCompObjList.hasNext()) {
			DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean) formCompObjList.next();
			// Post-increment compares before counting, so the first two type-42 fields see 0 and 1
			// and pass, and the third sees 2 and fails. The limit is skipped on app updates and
			// package publish.
			if(!frmSymbolTable.getAppBean().isUpdate() && !AppScriptUtil.isPackagePublish.get() && frmCompBean.getComponentType() == 42 && barcodeFieldsCount++ == 2) {
				throw new ApplicationException("Only two QR/Barcode fields are allowed per form.",frmCompBean.getFormCompTree().getLine());
			} 
			// Shift fields below the added default section
			if (isDefaultSectionAdded && frmCompBean.getSequenceNumber() > 0 && !(frmCompBean instanceof ButtonComponentBean)
					&& (!frmSymbolTable.getIsThirdPartyForm() || frmCompBean.getvisibilityType() != 3)) {
				if(frmCompBean.getComponentType() != 35) {
					frmCompBean.setSequenceNumber(frmCompBean.getSequenceNumber() + 1);
					frmCompBean.setFieldRow((short) 1);
				}
			}
			validateField(frmTree, frmSymbolTable, frmCompBean);
		}

		// Form actions are validated only when the application already has an ID.
		if (symTable.getAppID() != null) {
			validateFormAction(frmTree);
		}
		CommonTree automationTree = (CommonTree) frmTree.getFirstChildWithType(209);
		if (automationTree != null) {
			CommonTree tasksTree = (CommonTree) automationTree.getFirstChildWithType(203);
			if (tasksTree != null) {
				for (int i = 0; i < tasksTree.getChildCount(); i++) {
					CommonTree taskTree = (CommonTree) tasksTree.getChild(i);
					TaskBuilderForm taskBuilder = ValidateTree.getTaskBuilderForm(taskTree, frmSymbolTable, null);
					frmSymbolTable.addFormTask(taskBuilder);
                    int taskType = taskBuilder.getTaskType();
                    // Tasks of types 15, 13 and 8 are registered as lazy only on new forms, both
                    // in the form's holder and in the app.
                    if (!frmSymbolTable.isUpdate()) {
                        if ((taskType == 15) || (taskType == 13) || (taskType == 8)) {
                            // Register the task as a lazy component
                            frmSymbolTable.getLazyComponentsHolder(true).addTaskLazyStack(taskBuilder.getLinkName());
                            ((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
                        }
                    }
				}
			}
			CommonTree rulesTree = (CommonTree) automationTree.getFirstChildWithType(202);
			if (rulesTree != null) {
				for (int i = 0; i < rulesTree.getChildCount(); i++) {
					CommonTree ruleTree = (CommonTree) rulesTree.getChild(i);
					frmSymbolTable.addFormRule(ValidateTree.getRuleBuilderForm(ruleTree, frmSymbolTable));
				}
			}
			CommonTree approvalsTree = (CommonTree) automationTree.getFirstChildWithType(204);
			if (approvalsTree != null) {
				for (int i = 0; i < approvalsTree.getChildCount(); i++) {
					CommonTree approvalTree = (CommonTree) approvalsTree.getChild(i);
					frmSymbolTable.addApproval(ValidateTree.getApprovalBuilderForm(approvalTree, frmSymbolTable));
				}
			}
		}
        // The app marks the form as lazy only if its holder actually contains lazy components.
        LazyComponentsHolder lazyComponentsHolder = frmSymbolTable.getLazyComponentsHolder(false);
        if (lazyComponentsHolder != null && lazyComponentsHolder.hasLazyComp()) {
            symTable.isLazyComp(frmSymbolTable.getFormLinkName());
        }

		// Each record summary takes its form names and its own map key as template link name
		// before validation.
		Map<String, RecordSummaryEditBean> recSummaryMap =((DelugeFormBean) frmSymbolTable).getTemplates();
		Iterator<String>  recSummaryList = recSummaryMap.keySet().iterator();
		while (recSummaryList.hasNext()) {
			String recSummaryLinkName = recSummaryList.next();
			RecordSummaryEditBean recSummaryBean = recSummaryMap.get(recSummaryLinkName);
			recSummaryBean.setFormLinkName(frmSymbolTable.getFormLinkName());
			recSummaryBean.setFormDisplayName(frmSymbolTable.getFormDisplayName());
			recSummaryBean.setTemplateLinkName(recSummaryLinkName);
            validateRecordSummary(recSummaryBean);
		}

	}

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

	/**
	 * Validates each event workflow found under a field's action tree and records the resulting
	 * symbol table on fieldObj under the same action code used to validate it. A null tree leaves
	 * fieldObj untouched.
	 */
	public void validateFormComponentsAction(CommonTree fieldActTree, FormBean frmSymbolTable,
			DelugeFormComponentBean fieldObj, String fieldLinkName) throws Exception {
		if (fieldActTree != null) {
			CommonTree onUserInputTree = (CommonTree) fieldActTree
					.getFirstChildWithType(70);
			WorkFlowSymbolTable wfSymTable;
			// For a subform, each child component under the user-input node carries its own
			// workflow. Each one is recorded by that component's name rather than as a single
			// action on the field.
			if (onUserInputTree != null && fieldObj.isSubForm()) {
				for (int compInd = 0; compInd < onUserInputTree.getChildCount(); compInd++) {
					CommonTree compTree = ((CommonTree) onUserInputTree.getChild(compInd));
					String subFormChilCompName = compTree.getText();
					CommonTree childWorkflowTree = ((CommonTree) compTree
							.getFirstChildWithType(58));
					if (childWorkflowTree != null) {
						CommonTree subFormonUserInputTree = (CommonTree) childWorkflowTree
								.getFirstChildWithType(70);
						wfSymTable = validateSubFormWorkflow(
								(CommonTree) subFormonUserInputTree.getFirstChildWithType(4),
								21, (NView) frmSymbolTable, fieldLinkName);
						fieldObj.addToSubFormWorkflowDet(subFormChilCompName, 21,
								wfSymTable);
					}
				}
			} else if (onUserInputTree != null) {
				CommonTree workflowTree = ((CommonTree) onUserInputTree
						.getFirstChildWithType(4));
				if (workflowTree != null) {
					wfSymTable = validateWorkflow(workflowTree, 11,
							(NView) frmSymbolTable);
					fieldObj.addActionDetails(11, wfSymTable);
				}
			}
			// The update, add-row and delete-row events are checked for subform and plain fields
			// alike, independent of the branch above.
			CommonTree onUpdateTree = (CommonTree) fieldActTree.getFirstChildWithType(71);
			if (onUpdateTree != null) {
				CommonTree workflowTree = ((CommonTree) onUpdateTree
						.getFirstChildWithType(4));
				if (workflowTree != null) {
					wfSymTable = validateWorkflow(workflowTree, 10,
							(NView) frmSymbolTable);
					fieldObj.addActionDetails(10, wfSymTable);
				}
			}
			CommonTree onAddRow = (CommonTree) fieldActTree.getFirstChildWithType(75);
			if (onAddRow != null) {
				CommonTree workflowTree = ((CommonTree) onAddRow.getFirstChildWithType(4));
				if (workflowTree != null) {
					// Row add and delete workflows go through subform validation, which also
					// receives the field link name.
					wfSymTable = validateSubFormWorkflow(workflowTree, 23,
							(NView) frmSymbolTable, fieldLinkName);
					fieldObj.addActionDetails(23, wfSymTable);
				}

			}
			CommonTree onDeleteRow = (CommonTree) fieldActTree.getFirstChildWithType(76);
			if (onDeleteRow != null) {
				CommonTree workflowTree = ((CommonTree) onDeleteRow
						.getFirstChildWithType(4));
				if (workflowTree != null) {
					wfSymTable = validateSubFormWorkflow(workflowTree, 24,
							(NView) frmSymbolTable, fieldLinkName);
					fieldObj.addActionDetails(24, wfSymTable);
				}
			}
		}
	}

	/**
	 * Resolves the service, module and backing form for an integration field, then checks and
	 * records its display fields. There are three paths: a datasource declared in the app, a
	 * datasource looked up globally when the app declares none, and the connector-name path when
	 * no datasource is given.
	 */
	private void validateIntegrationComponent(IntegrationComponentBean integCompBean) throws Exception {
		String datasourceLinkName = integCompBean.getDataSourceLinkName();
		FormBean integForm = null;// populated by the specified or newly created form, or derived from the
									// module link name for old Deluge processing
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Map<String, ServiceModuleInfo> datasources = appBean.getDataSources();
		String moduleName;
		String serviceName;
		// If Deluge has datasource
		if (datasourceLinkName != null) {
			if (datasources != null) {
				// An unknown datasource link name is reported against the component's line.
				if (!appBean.getDataSources().containsKey(datasourceLinkName)) {
					throw new ApplicationException("integfield.invalidvalue",
							new String[] { datasourceLinkName, integCompBean.getLabelName() },
							integCompBean.getFormCompTree().getLine());
				}
				ServiceModuleInfo datasource = datasources.get(datasourceLinkName);
				moduleName = datasource.getApiLinkName();
				String connectionLinkName = datasource.getConnectionLinkName();
				ZCConnector connector;
				ConnectionInfo connection;
				if (connectionLinkName != null) {
					connection = null;
					try {
						// Only a context mismatch is rethrown here. Any other
						// IntegrationDelugeException is dropped, and the connection is still read
						// from the app's map below.
						validateConnectionAvailabiltyAndContext(appBean, connectionLinkName,
								IntegrationContext.AppService.INTEGRATION_FIELD);
					} catch (IntegrationDelugeException ex) {
						connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							throw new ApplicationException("integfield.unsupportedserviceconnection",
									new String[] { connectionLinkName, connection.getConnector().getDisplayName() },
									integCompBean.getFormCompTree().getLine());
						}
					}
					connection = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					connector = connection.getConnector();
				} else {
					// Without a connection, the public connector named by the datasource's system
					// service is used.
					connector = ZCConnector.getInstance(
							ZCIntegService.ProvisionType.PUBLIC, datasource.getSystemService().getConnectorLinkName());
				}
				serviceName = connector.getDisplayName();
				String connectorLinkName = connector.getLinkName();

				// Integration form should be based on datasource
				String formDispName = serviceName + " " + moduleName;
				// The form name joins service and module. For example, service "Svc" and module
				// "Leads" give the display name "Svc Leads".
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName,
						"form");
				// A form already tied to this datasource is reused. Otherwise one is built from
				// the datasource's fields.
				integForm = //Based on datasource
						appBean.hasDatasourceIntegrationForm(datasourceLinkName)
								? appBean.getFormBean(
										appBean.getDatasourceIntegrationFormLinkName(datasourceLinkName))
								: ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable,
										formDispName, formLinkName, datasource.getFields());
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setModuleLinkName(moduleName);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				// This makes display-field validation below map link names to API link names.
				integCompBean.setApiLinkNameBasedHandling(true);
				integForm.setConnectorLinkName(connectorLinkName);
				integForm.setModuleLinkName(moduleName);
			} else {
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				if (datasource == null) {
					throw new ApplicationException("integfield.invalidvalue",
							new String[] { datasourceLinkName, integCompBean.getLabelName() },
							integCompBean.getFormCompTree().getLine());
				}
				moduleName = datasource.getApiLinkName();
				ZCConnection connection = datasource.getConnection();

				if (appBean.isFromAppIDE()) {
					try {
						// This check only runs for requests from the app IDE. Its validation
						// errors surface as ApplicationException at the component's line.
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection,
								new ArrayList<ValidationException.ValidationErrorKey>(
										Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
					} catch (ValidationException exception) {
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null),
								integCompBean.getFormCompTree().getLine());
					}
				}

				ZCConnector connector = connection.getConnector();
				serviceName = connector.getDisplayName();
				String connectorLinkName = connector.getLinkName();

				// Integration form should be based on datasource
				String formDispName = serviceName + " " + moduleName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName,
						"form");
				integForm = ZohoCreatorUtil.getIntegrationFormBean(datasource, (ApplicationBean) symTable);
				// If no stored form matches the datasource, one is built from its field
				// definitions.
				if (integForm == null) {// form not populated, build it dynamically
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), appBean, formDispName,
							formLinkName, datasource.getFieldsDto(null), false);

				}
				formDispName = integForm.getFormDisplayName();
				formLinkName = integForm.getFormLinkName();
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setDataSource(datasource);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integForm.setConnectorLinkName(connectorLinkName);
				integForm.setModuleLinkName(moduleName);
			}
		} else {
			// Connector Handling
			moduleName = integCompBean.getModuleLinkName();
			serviceName = integCompBean.getConnectorDisplayName();
			String formDispName = serviceName + " " + integCompBean.getModuleLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName,
					"form");
			// The connector link name is generated from the display name, so both forms of the
			// name must stay consistent.
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
					com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(serviceName));
			integCompBean.setConnectorId(connector.getVersionId());
			// An existing form with the generated link name is reused. Otherwise fields are
			// fetched from the connector.
			if (symTable.hasForm(formLinkName)) {
				integForm = ((DelugeAppBean) symTable).getFormBean(formLinkName);
			} else {
				JSONArray formComponents = ActionUtil.getFields(connector, moduleName);
				integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName,
						formLinkName, formComponents);
			}
			integForm.setModuleLinkName(moduleName);
			integCompBean.setOldDefinitionProcessing(true);
		}
		// Validation for display fields
		List<String> separator = new ArrayList<String>();
		List<String> dispFields = new ArrayList<>();
		CommonTree displayFormatTree = integCompBean.getDisplayFormatTree();
		if (displayFormatTree != null) {
			Iterator<CommonTree> iter = displayFormatTree.getChildren().iterator();
			while (iter.hasNext()) {
				CommonTree nextNode = iter.next();
				// Literal separator nodes are unquoted and kept apart from field names. Separators
				// and fields each keep their order of appearance.
				if (nextNode.getType() == 808) {
					separator.add(ValidateTree.removeQuotesAndEscapedSpecialCharacter(nextNode.getText()));
				} else {
					String displayFieldIdentifier = nextNode.getText();
					if (datasourceLinkName == null) {
						// On the connector path a display field must exist in the form and must
						// not be of component type 35.
						if (!integForm.hasFormComponent(displayFieldIdentifier)
								|| integForm.getFormComponentBean(displayFieldIdentifier)
										.getComponentType() == 35) {
							throw new ApplicationException("No such field exists in " + serviceName + " service , "
									+ moduleName + " module", nextNode.getLine());
						}
					} else {
						ZCDataSource datasource = integCompBean.getDataSource();
						// This is an effectively final copy so the lambda below can read it.
						String displayFieldIdentifierCopy = displayFieldIdentifier;
						if (integCompBean.isApiLinkNameBasedHandling()) {
							ServiceModuleInfo moduleInfo = datasources.get(integCompBean.getDataSourceLinkName());
							ModuleFieldInfo fieldInfo = moduleInfo.getFields().stream()
									.filter(field -> field.getLinkName().equals(displayFieldIdentifierCopy)).findFirst()
									.orElseThrow(() -> new ApplicationException("integfield.invaliddisplayfield",
											new String[] { displayFieldIdentifierCopy, datasourceLinkName },
											nextNode.getLine()));
							displayFieldIdentifier = fieldInfo.getApiLinkName();
							// The tree token is rewritten to the API link name, so later readers
							// of this tree see the API name and not the declared one.
							nextNode.token.setText(fieldInfo.getApiLinkName());
						} else if (datasource.getField(
								Integration_Service_Module_Field.linkNameEqual(displayFieldIdentifier)) == null) {
							throw new ApplicationException("integfield.invaliddisplayfield",
									new String[] { displayFieldIdentifier, datasourceLinkName }, nextNode.getLine());
						}
					}
					dispFields.add(displayFieldIdentifier);
				}
			}
			integCompBean.setSeperatorArray(new JSONArray(separator));
			integCompBean.setDisplayFieldArray(new JSONArray(dispFields));
		} else {
			// With no display format, the field's own name is used as its display field.
			integCompBean.setDisplayField(integCompBean.getFieldName());
		}
	}

	// Validates a single form field and, for inline subforms, the fields of the referenced form.
	public void validateField(FormTree frmTree, FormBean frmSymbolTable,DelugeFormComponentBean frmCompBean) throws Exception
	{
		// In update mode, fields that are neither newly added nor updated are skipped entirely.
		// symTable must be a DelugeAppBean here and in the later casts, or a ClassCastException is
		// thrown.
		if(((DelugeAppBean) symTable).isUpdate() && !frmCompBean.isAdd() && !frmCompBean.getIsUpdate()){
			return;
		}
		if(frmCompBean instanceof ButtonComponentBean){
			ButtonValidationManager.getInstance(frmCompBean).validate();
		}
		else{
			FieldValidationManager.getInstance(frmCompBean).validate();
		}
		// A link name must start with a letter, followed by letters, digits or underscores. For
		// example, "2name" and "my-field" are rejected.
		if(!frmCompBean.getLinkName().matches("^[a-zA-Z][a-zA-Z0-9_]*$")){
			throw new PopulateException("fieldLinkNameErrMsg", frmCompBean.getFormCompTree().getLine());
		}
		if(frmSymbolTable.isStatelessForm() && frmCompBean.isSubForm()){
			throw new PopulateException("subformNotAllowed", frmCompBean.getFormCompTree().getLine());
		}
		if(frmSymbolTable.isFieldPositionExists()){
			FieldValidator.validateFieldPositionColumn(frmCompBean);
			}
			// This runs whether or not the form has field positions, for any row other than -1.
			// The sequence number must fit a short and the column a byte, or parsing throws
			// NumberFormatException.
			if(frmCompBean.getFieldRow() != -1){
				FieldPosition fieldPos = new FieldPosition(frmCompBean.getFieldSize(), Short.parseShort(String.valueOf(frmCompBean.getSequenceNumber())), frmCompBean.getFieldRow(), Byte.valueOf(String.valueOf(frmCompBean.getFieldColumn())));
				frmCompBean.setNewFieldPosition(fieldPos.getHex());
			}
		if(frmCompBean.getZiaType() != null){
			validateZiaProperties(frmCompBean,frmSymbolTable);
		}
		int componentTypeAsInt = frmCompBean.getComponentType();
		if(componentTypeAsInt==1 || componentTypeAsInt==4)
		{
			String initialValue = null;
			Integer maxLength = null;
			if(componentTypeAsInt==1)
			{
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)frmCompBean;
				initialValue = singleLineCompBean.getInitialValue();
				maxLength = singleLineCompBean.getMaxLength();
			}
			else
			{
				EmailComponentBean emailCompBean = (EmailComponentBean)frmCompBean;
				initialValue = emailCompBean.getInitialValue();
				maxLength = emailCompBean.getMaxLength();
			}
			// Initial values that PopulationUtil treats as system fields skip the length limit.
			if(initialValue != null && !PopulationUtil.isInitialValSystemField(initialValue,componentTypeAsInt) && initialValue.length() > maxLength)
			{
				throw new PopulateException("initialValueCharLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
			}
		}
		if(componentTypeAsInt==5 || componentTypeAsInt==7 || componentTypeAsInt==6)
		{
			NumberComponentBean numberCompBean = (NumberComponentBean)frmCompBean;
			Integer maxLength = numberCompBean.getMaxLength();
			Integer decimalLength = numberCompBean.getDecimalLength();
			// With maxLength 5 and decimalLength 5, the IDE rejects the field. Other callers have
			// decimalLength clamped to 4.
			if(DataModelConstants.NumberFieldDisplayType.hasDecimalLength(numberCompBean.getDisplayType()) && (maxLength-1) < decimalLength)
			{
                if (((DelugeAppBean) frmSymbolTable.getAppBean()).isFromAppIDE()) {
				throw new PopulateException("invalidDecimalLength", frmCompBean.getFormCompTree().getLine());
                } else {
                    numberCompBean.setDecimalLength(maxLength - 1);
                }
			}
			String value = numberCompBean.getInitialValue();
			// The system-field check always uses type 5, whichever of 5, 6 or 7 the field is.
			if(value != null && !PopulationUtil.isInitialValSystemField(value,5))
			{
				boolean isMaxLengthExceeded = false;
				// The decimal point is not counted toward the length. For example, "123.45" counts
				// as 5 characters and passes with maxLength 5.
				if(value.indexOf('.') != -1)
				{
					isMaxLengthExceeded = (value.length()-1) > maxLength;
				}
				else
				{
					isMaxLengthExceeded = value.length() > maxLength;
				}
				if(isMaxLengthExceeded)
				{
					throw new PopulateException("initialValueLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
				}
				else if(decimalLength > 0 && value.indexOf('.') != -1 && (value.substring(value.indexOf('.')).length()-1) > decimalLength)
				{
					throw new PopulateException("initialValueDecimalLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
				}
			}
		}
		// Under old population, a type 29 field with othersOption 0 is rewritten to type 12 with
		// select type 1. Display 1100 becomes 100 and 1101 becomes 101. componentTypeAsInt still
		// holds 29, so the branches below still see the old type.
		if(componentTypeAsInt == 29 && ((RelatedFormComponentBean)frmCompBean).getOthersOption() == 0 && frmCompBean.getFormBean().getAppBean().isOldpopulation())
		{
			frmCompBean.setComponentType(12);
			((RelatedFormComponentBean)frmCompBean).setSelectType(1);
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1100)
			{
				((RelatedFormComponentBean)frmCompBean).setDisplayType(100);
			}
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1101)
			{
				((RelatedFormComponentBean)frmCompBean).setDisplayType(101);
			}
		}
		if(componentTypeAsInt == 15)
		{
			validateFormulaExpression((ScriptComponentBean)frmCompBean, (NView)frmSymbolTable);
		}
		else if(componentTypeAsInt == 42)
		{
			validateBarCodeField((BarCodeComponentBean)frmCompBean);
		}
		else if(componentTypeAsInt == 18 || componentTypeAsInt == 20 || componentTypeAsInt == 43 || componentTypeAsInt == 44)
		{
			validateUploadFields(frmCompBean);
		}
		if(frmCompBean.isIntegrationComponent())
		{
			validateIntegrationComponent((IntegrationComponentBean)frmCompBean);
		}
		else if(frmCompBean.isLookup() || frmCompBean.isSubForm())
		{
			// Lookup validation runs only for positive sequence numbers.
			if(frmCompBean.getSequenceNumber() > 0){
				validateLookupFields((RelatedFormComponentBean)frmCompBean, (NView) frmSymbolTable);
			}
			if(frmCompBean.isLazyComponent())
			{
				if(frmTree!=null)
				{
					(frmSymbolTable).getLazyComponentsHolder(true).addLazyStack(frmCompBean.getLabelName());
				}
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
			if(frmCompBean.isLookup() || frmCompBean.isSubForm()){
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
				// The bidirectional flag is recorded only when a form tree is given.
				if(relCompBean.isBidirectional() && frmTree!=null){
					frmTree.setHasBidirectionalFields(true);
				}
			}
			// A non-lookup related field with display type 99 has every field of its referenced
			// form validated in this pass.
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 99 && !frmCompBean.isLookup())
			{
				FormBean refFormBean = ((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();

				Iterator<FormComponentBean> formCompObjList = refFormBean.getFormComponents().values().iterator();
				DelugeFormComponentBean subFrmCompBean = null;
				// Maps already stored on the field are reused, so earlier lazy and criteria
				// entries are kept and extended.
				HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = frmCompBean.getInlineSubFormLazyStack() != null ? frmCompBean.getInlineSubFormLazyStack() : new HashMap<String, HashMap<String, FormComponentBean>>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = inlineSubFormFieldsMap.containsKey("inlineSubFormLazyFields") ? inlineSubFormFieldsMap.get("inlineSubFormLazyFields") : new HashMap<String, FormComponentBean>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = inlineSubFormFieldsMap.containsKey("inlineSubFormFieldsCriteria") ? inlineSubFormFieldsMap.get("inlineSubFormFieldsCriteria") : new HashMap<String, FormComponentBean>();
				int barcodeFieldsCount = 0;
				while(formCompObjList.hasNext())
				{
					subFrmCompBean = (DelugeFormComponentBean)formCompObjList.next();
					// A referenced-form field is validated in three cases: outside update mode
					// when no package publish is running, outside update mode when a sandbox
					// exists for the app, or when the field is itself added or updated.
					if((!((DelugeAppBean)symTable).isUpdate() && 
					(!AppScriptUtil.isPackagePublish.get() || SandboxUtil.isSandboxExist(symTable.getAppID()))) || subFrmCompBean.isAdd() || subFrmCompBean.getIsUpdate()){
					if(subFrmCompBean instanceof ButtonComponentBean){
						ButtonValidationManager.getInstance(subFrmCompBean).validate();
					}
					else{
						FieldValidationManager.getInstance(subFrmCompBean).validate();
					}
					if(subFrmCompBean.getZiaType() != null){
						validateZiaProperties(subFrmCompBean,refFormBean);
					}
					int subCompTypeAsInt = subFrmCompBean.getComponentType();
					if(subCompTypeAsInt == 15)
					{
						validateFormulaExpression((ScriptComponentBean)subFrmCompBean, (NView)frmSymbolTable);
					}
					else if(subCompTypeAsInt == 42)
					{
						// The count covers the whole referenced form. The third barcode throws
						// before it is validated itself.
						barcodeFieldsCount = barcodeFieldsCount+1;
						if(barcodeFieldsCount==3){
							throw new ApplicationException("Only two QR/Barcode fields are allowed per form.", subFrmCompBean.getFormCompTree().getLine());
						}
						validateBarCodeField((BarCodeComponentBean)subFrmCompBean);
					}
					else if(subCompTypeAsInt == 18 || subCompTypeAsInt == 20 || subCompTypeAsInt == 43 || subCompTypeAsInt == 44)
					{
						validateUploadFields(subFrmCompBean);
					}
					else if(subCompTypeAsInt == 25)
					{
						ExternalComponentBean externalCompBean = (ExternalComponentBean)subFrmCompBean;
						validateExternalComponent(externalCompBean);
					}
					else if(subCompTypeAsInt==10 || subCompTypeAsInt==22)
					{
						String workWeek = null;
						if(subCompTypeAsInt==10)
						{
							workWeek = ((DateComponentBean)subFrmCompBean).getWorkWeek();
						}
						else
						{
							workWeek = ((DateTimeComponentBean)subFrmCompBean).getWorkWeek();
						}
						// The work week is a comma-separated list of day numbers, each at most 6
						// and unique. A non-numeric entry throws NumberFormatException. Uniqueness
						// compares the raw strings, so "1" and "01" are both accepted.
						String weekDays[] = workWeek.split(",");
						ArrayList weekDay = new ArrayList();
						for(int i=0; i < weekDays.length; i++)
						{
							if(Integer.valueOf(weekDays[i]) > 6)
							{
								throw new PopulateException("allowedDaysErrMsg", subFrmCompBean.getFormCompTree().getLine());
							}
							else if(weekDay.contains(weekDays[i]))
							{
								throw new PopulateException("allowedDaysUniqueErrMsg", subFrmCompBean.getFormCompTree().getLine());
							}
							else
							{
								weekDay.add(weekDays[i]);
							}
						}
					}
					else if(subFrmCompBean.isIntegrationComponent())
					{
						validateIntegrationComponent((IntegrationComponentBean)subFrmCompBean);
					}
					else if(subFrmCompBean.isLookup()){
						if(subFrmCompBean.getSequenceNumber() > 0){
							validateLookupFields((RelatedFormComponentBean)subFrmCompBean, (NView)subFrmCompBean.getFormBean());
						}
					}
					if(subFrmCompBean.isLazyComponent())
					{
						inlineSubFormFieldsLazyStack.put(subFrmCompBean.getLabelName(), subFrmCompBean);
						if(subFrmCompBean instanceof RelatedFormComponentBean) {
							if(((RelatedFormComponentBean)subFrmCompBean).getCriteriaTree() != null) {
								// Only lazy related-form fields with a criteria tree enter the
								// criteria stack.
								inlineSubFormFieldsCriteriaStack.put(subFrmCompBean.getLabelName(), subFrmCompBean);
							}
						}
					}
					validateFieldsDescriptionText(subFrmCompBean);
				}
				}
				if(!inlineSubFormFieldsLazyStack.isEmpty())
				{
					inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
				}
				if(!inlineSubFormFieldsCriteriaStack.isEmpty())
				{
					inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
				}
				// The map is non-empty only if a stack gained entries or it already held some.
				// Only then is the referenced form marked as having lazy components.
				if(!inlineSubFormFieldsMap.isEmpty())
				{
					((DelugeFormBean)refFormBean).setHasLazyComp(true);
					frmCompBean.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
				}
				// The holder is updated only when a form tree exists.
				if(frmCompBean.getInlineSubFormLazyStack() != null && frmTree != null){
					(frmSymbolTable).getLazyComponentsHolder(true).addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
				}
			}
			if(frmCompBean.isSubForm()){
				boolean isLazyComp = frmCompBean.isLazyComponent();
				validateSubFormSorting((RelatedFormComponentBean)frmCompBean);
				// validateSubFormSorting can turn the field lazy. The earlier flag is compared
				// with the current one so that only a newly lazy subform gets registered here.
				if(!isLazyComp && frmCompBean.isLazyComponent()){
					if(frmTree != null){
						frmSymbolTable.getLazyComponentsHolder(true).addLazyStack(frmCompBean.getLabelName());
					}
					if(!symTable.isLazyComp(frmSymbolTable.getFormLinkName())) {
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
		}
		else if(componentTypeAsInt == 25)
		{
			ExternalComponentBean externalCompBean = (ExternalComponentBean)frmCompBean;
			validateExternalComponent(externalCompBean);
		}
		else if(componentTypeAsInt == 35)
		{
			SectionComponentBean sectionCompBean = (SectionComponentBean)frmCompBean;
			// Section fields always get column 0.
			sectionCompBean.setFieldColumn((byte)0);
		}
		else if(componentTypeAsInt==10 || componentTypeAsInt==22)
		{
			String workWeek = null;
			if(componentTypeAsInt==10)
			{
				workWeek = ((DateComponentBean)frmCompBean).getWorkWeek();
			}
			else
			{
				workWeek = ((DateTimeComponentBean)frmCompBean).getWorkWeek();
			}
			// Same work-week rule as for inline subform fields: a day above 6 or a repeated string
			// fails. For example, "1,2,2" throws allowedDaysUniqueErrMsg.
			String weekDays[] = workWeek.split(",");
			ArrayList weekDay = new ArrayList();
			for(int i=0; i < weekDays.length; i++)
			{
				if(Integer.valueOf(weekDays[i]) > 6)
				{
					throw new PopulateException("allowedDaysErrMsg", frmCompBean.getFormCompTree().getLine());
				}
				else if(weekDay.contains(weekDays[i]))
				{
					throw new PopulateException("allowedDaysUniqueErrMsg", frmCompBean.getFormCompTree().getLine());
				}
				else
				{
					weekDay.add(weekDays[i]);
				}
			}
		}
		else if(FieldEnums.FieldUISpecificComponentType.isLinkField(componentTypeAsInt))
		{
			LinkComponentBean linkCompBean = (LinkComponentBean)frmCompBean;
			validateLinkComponent(linkCompBean);
		}
		if(frmCompBean.isLazyComponent())
		{
			if(frmTree!=null)
			{
				LazyComponentsHolder lazyComponentsHolder = (frmSymbolTable).getLazyComponentsHolder(true);
				// The label is added to the form's lazy stack only once, and only when a form tree
				// exists. Registration on the app happens even without a tree.
				if(!lazyComponentsHolder.getLazyStack().contains(frmCompBean.getLabelName()))
				{
					lazyComponentsHolder.addLazyStack(frmCompBean.getLabelName());
				}
			}
			if(!symTable.isLazyComp(frmSymbolTable.getFormLinkName())) 
			{
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
		}
		// The description text is checked last, after any type or display changes above.
		validateFieldsDescriptionText(frmCompBean);
	}

    private void validateIntegrationFormField(FormBean formBean) throws Exception {
		DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
		DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
		String datasourceLinkName = formBean.getDataSourceLinkName();
		ZCDataSource datasource = null;
		ServiceModuleInfo moduleInfo = null;
		Map<String, ModuleFieldInfo> fields = new LinkedHashMap<>();

		// In update and zip-import flows the fields come from the stored datasource; otherwise
		// from the module held on the app bean. The LinkedHashMap keeps field order, which sets
		// the order of generated fields.
		boolean referFromDataSource = formBean.isUpdate() || appBean.isUpdate() || appBean.isZipDSImport();
		if (referFromDataSource) {
			datasource = ZCDataSource.getInstance(datasourceLinkName);
			datasource.getFieldsDto(null).forEach(fieldInfo -> fields.put(fieldInfo.getLinkName(), fieldInfo));
		} else {
			moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
			moduleInfo.getFields().forEach(fieldInfo -> fields.put(fieldInfo.getLinkName(), fieldInfo));
		}

		Collection<FormComponentBean> formComps = formBean.getFormComponents().values();
		Iterator<FormComponentBean> formCompObjList = formComps.iterator();
		int sequenceNumber = 1;

		List<DelugeFormComponentBean> toBeReplaceFormComps = new ArrayList<>();
		while (formCompObjList.hasNext()) {

			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formCompObjList.next();

			String dataSourceFieldLinkName = formCompBean.getDataSourceFieldLinkName();
			int componentType = formCompBean.getComponentType().intValue();

			// Type-35 components are never matched against datasource fields.
			if (componentType == 35) {
				continue;
			}

			// Only components in the definition (or not of visibility type 3) qualify. They must
			// not be buttons, must have a positive sequence number and must be flagged add or
			// update; all others are left unchecked.
			if (!(formCompBean.isFieldAvailableInDefinition() || formCompBean.getvisibilityType() != 3)
					|| formCompBean.isButtonComponent() || formCompBean.getSequenceNumber() <= 0
					|| !(formCompBean.isAdd() || formCompBean.getIsUpdate())) {
				continue;
			}

			// Matched fields are removed from the map further down, so this also rejects a second
			// component that names a datasource field already used, not only unknown names.
			if (!fields.containsKey(dataSourceFieldLinkName)) {
				throw new ApplicationException("integform.invalidfield",
						new String[] { dataSourceFieldLinkName, datasourceLinkName },
						formCompBean.getFormCompTree().getLine());
			}

			ModuleFieldInfo field = fields.get(dataSourceFieldLinkName);
			int datasourceFieldType = field.getFieldType().getCreatorFieldType();

			if (field.isReportOnlyField()) {
				throw new ApplicationException("datasourcefield.immutablefield",
						new String[] { field.getLinkName(), formBean.getFormDisplayName() }, formCompBean.getFormCompTree().getLine());
			}

			// A component declared without a type (-1) takes the datasource field's type and is
			// validated again from its tree with that type. The old bean is removed through the
			// iterator, since removing it from the map directly during the loop would break the
			// iteration. The rebuilt bean keeps the old sequence number, display column, id and
			// add/update flags, and is queued so it is added only after the loop ends.
			if (componentType == -1) {
				formCompBean.setComponentType(datasourceFieldType);
				componentType = datasourceFieldType;
				ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), appBean.isAdvanceFormTemplate());
				formCompObjList.remove();

				DelugeFormComponentBean actualFormCompBean = validateTreeObj.validateField(formCompBean.getFormCompTree(),
						(DelugeFormBean) formBean, !appBean.hasForm(formBean.getFormLinkName()), false, formCompBean.getDisplayColumn(), true,
						componentType);
				actualFormCompBean.setFieldAvailableInDefinition(true);
				actualFormCompBean.setSequenceNumber(formCompBean.getSequenceNumber());
				actualFormCompBean.setDisplayColumn(formCompBean.getDisplayColumn());
				actualFormCompBean.setFormComponentId(formCompBean.getComponentID());
				actualFormCompBean.setIsUpdate(formCompBean.getIsUpdate());
				actualFormCompBean.setAdd(formCompBean.isAdd());
				toBeReplaceFormComps.add(actualFormCompBean);
				formCompBean = actualFormCompBean;
			}

			// This runs before the FLOAT-to-NUMBER switch below, so a declared type must equal the
			// datasource's own creator type.
			if (componentType != datasourceFieldType) {
				throw new ApplicationException("integform.invalidtype",
						new String[] { ZCDBFormField.ComponentType.fromValue(componentType).getStringValue(), formBean.getFormLinkName() },
						formCompBean.getFormCompTree().getLine());
			}

			if (formBean.isUpdate()) {
				ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
			} else {
				ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
			}

			switch (field.getFieldType()) {
			case FLOAT:
				formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
				break;
			case DROP_DOWN:
			case MULTI_SELECT:
				int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100 : 102;
				((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
				if (field.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN) {
					((RelatedFormComponentBean) formCompBean).setSelectType(6);
				}
				List<String> actualOptions = new ArrayList<>();
				((ModuleSelectFieldInfo) field).getPickListValues().forEach(object -> actualOptions.add(((JSONObject) object).getString("key")));
				String[] options = new String[actualOptions.size()];
				int index = 0;
				for (String option : actualOptions) {
					options[index++] = option;
				}
				((RelatedFormComponentBean) formCompBean).setOptions(options);
				break;
			case LABEL_VALUE_DROPDOWN:
				LinkComponentBean linkComponentBean = (LinkComponentBean) formCompBean;
				linkComponentBean.setLinkFieldType(5);
				linkComponentBean.setDisplayType(1100);
				break;
			case EXTERNAL_SELECT_FIELD:
				((SelectComponentBean) formCompBean).setDisplayType(1100);
				break;
			}

			// A mandatory datasource field needs the component marked mandatory and a child of
			// type 625 in its tree; either one missing fails.
			if (field.isMandatory()
					&& (!formCompBean.isMandatory() || formCompBean.getFormCompTree().getFirstChildWithType(625) == null)) {
				throw new ApplicationException("integform.mandatory",
						new String[] { formCompBean.getLabelName(), formBean.getDataSourceLinkName() }, formCompBean.getFormCompTree().getLine());
			}
			formCompBean.setDatasourceFieldInfo(field);
			// Whatever stays in the map after the loop is a datasource field with no declared
			// component; the create path below generates components for those.
			fields.remove(dataSourceFieldLinkName);
			// The count starts at 1 and rises once per matched component, and generated fields
			// continue from it. With three matched components it reaches 4, so the first generated
			// non-identifier field gets sequence 5.
			sequenceNumber++;
		}

		// Rebuilt beans go into the form here; those marked as updates are also recorded as
		// modified.
		for (DelugeFormComponentBean formCompBean : toBeReplaceFormComps) {
			formBean.addFormComponentBean(formCompBean);
			if(formCompBean.getIsUpdate()){
				delugeFormBean.addModifiedFormComps(formCompBean);
			}
		}

		// Datasource fields with no declared component are generated only when the form is being
		// created.
		if (!formBean.isUpdate()) {
			formBean.setDataSourceLinkName(datasourceLinkName);
			Set<String> fieldLinkNames = fields.keySet();
			for (String fieldLinkName : fieldLinkNames) {
				ModuleFieldInfo field = fields.get(fieldLinkName);
				FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(field.getFieldType().getCreatorFieldType(),
						field.getLinkName(), field.getDisplayName(), formBean, false);
				formCompBean.setFormBean(formBean);
				formCompBean.setFieldSize((byte) 2);
				formCompBean.setDataSourceFieldLinkName(fieldLinkName);
				formCompBean.setShowto(3);
				if (field.isIdentifier()) {
					// Identifier fields get a non-positive sequence, the kind the loop above
					// skips, and get no layout position.
					formCompBean.setSequenceNumber(-10);
				} else {
					sequenceNumber++;
					formCompBean.setSequenceNumber(sequenceNumber);
					formCompBean.setFieldRow((short) 1);
					// Sequence and column go through string parsing into short and byte, which
					// throws NumberFormatException once a value exceeds that range.
					FieldPosition fieldPos = new FieldPosition(formCompBean.getFieldSize(),
							Short.parseShort("" + formCompBean.getSequenceNumber()), formCompBean.getFieldRow(),
							Byte.valueOf("" + formCompBean.getFieldColumn()));
					formCompBean.setNewFieldPosition(fieldPos.getHex());
				}
				ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);

				switch (field.getFieldType()) {
				// Generated FLOAT fields also get a float display type and 2 decimals, unlike
				// declared ones, which only change type.
				case FLOAT:
					formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
					NumberComponentBean numberCompBean = (NumberComponentBean) formCompBean;
					numberCompBean.setDisplayType(ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldTypeString().toUpperCase());
					numberCompBean.setDecimalLength(2);
					break;
				case DROP_DOWN:
					((RelatedFormComponentBean) formCompBean).setDisplayType(1100);
					((RelatedFormComponentBean) formCompBean).setSelectType(6);
					break;
				case MULTI_SELECT:
					((RelatedFormComponentBean) formCompBean).setDisplayType(102);
					break;
				case LABEL_VALUE_DROPDOWN:
					LinkComponentBean linkComponentBean = (LinkComponentBean) formCompBean;
					linkComponentBean.setLinkFieldType(5);
					linkComponentBean.setDisplayType(1100);
					break;
				case EXTERNAL_SELECT_FIELD:
					((SelectComponentBean) formCompBean).setDisplayType(1100);
					break;
				}
				formCompBean.setDatasourceFieldInfo(field);
				formBean.addFormComponentBean(formCompBean);
			}
		}
	}

    private void validateZiaProperties(FormComponentBean formComponentBean, FormBean formBean) throws Exception {
        String baseFieldLabelName = formComponentBean.getBaseField();
        Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
        AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType());
        // The base-field check is skipped only for a type-1 field that names a model.
        if (!(formComponentBean.getZiaType() == 1 && formComponentBean.getModelId() != null)) {
            if (!formBean.hasFormComponent(baseFieldLabelName)) {
                throw new PopulateException("fieldNotExist", new String[]{baseFieldLabelName}, lineNum);
            }

            Integer baseFieldCompType = formBean.getFormComponentBean(baseFieldLabelName).getComponentType();
            // && binds tighter than ||. The error fires when the base type is not allowed and the
            // component is not an existing one with base type 12 or 30, or when a type-4 field on
            // a non-C6 account has base type 18.
            if (!ziaType.getAllowedBaseCompTypes().contains(baseFieldCompType) && !(!formComponentBean.isAdd() && (baseFieldCompType == 12 || baseFieldCompType == 30)) || formComponentBean.getZiaType() == 4 && baseFieldCompType == 18 && !SpaceUtil.isC6Account()) {
                throw new ApplicationException("invalidAIFieldType", new String[]{baseFieldLabelName, ziaType.getTypeName()}, lineNum);
            }
        }

        boolean isPrediction = formComponentBean.getZiaType().equals(1);
        if (isPrediction) {
            validatePredictionFields(formComponentBean, formBean);
        } else if (formComponentBean.getZiaType().equals(4)) {
            FormComponentBean baseCompBean = formBean.getFormComponentBean(baseFieldLabelName);
            // Only newly added OCR fields check the base field against the model and record base
            // field to model id on the form.
            if (formComponentBean.isAdd()) {
                if (!FieldValidator.isValidOCRBaseFieldAndModel(baseCompBean, formComponentBean)) {
                    if (formComponentBean.getModelId() != null) {
                        String modelName = OCRModelManager.getOCRModel((DelugeAppBean) (formComponentBean.getFormBean().getAppBean()), formComponentBean.getModelId()).getModelLinkName();
                        throw new ApplicationException("baseFieldLinkedToAnotherModel", new String[]{baseCompBean.getLabelName(), modelName}, lineNum);
                    } else {
                        throw new ApplicationException("baseFieldLinkedToReadyToUse", baseCompBean.getLabelName(), lineNum);
                    }
                }
                formBean.getOCRLinkedModel().put(formComponentBean.getBaseField(), formComponentBean.getModelId());
            }
            // Each tag field id may be used once per base field. The set lives on the base bean,
            // so a repeated tag within the form fails.
            if (formComponentBean.getModelId() != null) {
                if (!FieldValidator.isOCRBaseFieldCompatible(baseCompBean, formComponentBean)) {
                    throw new ApplicationException("unCompatibleBaseField", new String[]{baseCompBean.getLabelName()}, lineNum);
                } else if (baseCompBean.getExistingTagFields().contains(formComponentBean.getTagFieldId())) {
                    throw new ApplicationException("tagFieldAlreadyCreated", new String[]{baseCompBean.getLabelName()}, lineNum);
                }
                baseCompBean.getExistingTagFields().add(formComponentBean.getTagFieldId());
            }
        }

        // Quota counting applies only to new components. It is skipped for sandbox-creation
        // requests and for apps that have a sandbox app. If loading the app fails, this is logged
        // and treated as no app, so counting still applies.
        if (!formComponentBean.getIsUpdate()) {
            DelugeAppBean delugeAppBean = (DelugeAppBean) formBean.getAppBean();
            if (delugeAppBean.getRequestType() != PopulateData.ActionContext.SANDBOX_CREATION) {
                ZCApplication app = null;
                try {
                    app = MetaManagerBeanImpl.getInstance().getApplication(delugeAppBean.getAppLinkName());
                } catch (Exception ex) {
                    LOGGER.log(Level.FINEST, "Exception while getting app meta", ex);
                }
                if (app == null || !app.hasSandboxApp()) {
                    JSONObject aiFieldsCountObj = delugeAppBean.getAIFieldsCountObj();
                    if (aiFieldsCountObj == null) {
                        aiFieldsCountObj = new JSONObject();
                        delugeAppBean.setAIFieldsCountObj(aiFieldsCountObj);
                    }
                    // Which counter is used depends on the account type. Prediction or
                    // custom-model fields share one counter and the rest share another.
                    if (SpaceUtil.isC6Account() && FormAIUtil.isAIPropertyEnabled()) {
                        boolean hasCustomModel = formComponentBean.getModelId() != null;
                        String curCount = (isPrediction || hasCustomModel) ? "curCustomModelCount" : "curReadyToUseCount";
                        String maxCount = (isPrediction || hasCustomModel) ? "maxCustomModelCount" : "maxReadyToUseCount";

                        // Per counter, max and current usage are loaded from the plan limit once
                        // and cached on the app bean. Each later new field adds 1, and a max of -1
                        // means no limit. With max 5 and usage 4, the first field makes 5 and
                        // passes, and the next makes 6 and throws.
                        if (!aiFieldsCountObj.has(maxCount)) {
                            ADLMLimit planObj = ADLMLimit.getLimitObj((isPrediction || hasCustomModel) ? Limit.CUSTOM_AI_MODELER : Limit.READYTOUSE_AI_MODELER);
                            aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                            aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                        }
                        aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1L);
                        if (aiFieldsCountObj.getLong(maxCount) != -1L && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                            throw new ApplicationException("Maximum number of " + ((isPrediction || hasCustomModel) ? "Custom AI " : "Ready to Use AI") + " fields limit is reached.");
                        }
                    } else {
                        String curCount = isPrediction ? "curPredictionCount" : "curZiaCount";
                        String maxCount = isPrediction ? "maxPredictionCount" : "maxZiaCount";
                        if (!aiFieldsCountObj.has(maxCount)) {
                            ADLMLimit planObj = ADLMLimit.getLimitObj(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
                            aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                            aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                        }
                        aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1L);
                        if (aiFieldsCountObj.getLong(maxCount) != -1L && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                            throw new ApplicationException("Maximum number of " + (isPrediction ? "Prediction" : "Zia") + " fields limit is reached.");
                        }
                    }
                }
            }
        }
    }

    private void validatePredictionFields(FormComponentBean formComponentBean, FormBean formBean) {
        Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
        // Existing components may also be of type 29, 12 or 30 even when not in the allowed list.
        if (!AppSyntax.ZIA_TYPES.getZiaType(1).getAllowedCompTypes().contains(formComponentBean.getComponentType()) && !(!formComponentBean.isAdd() && (formComponentBean.getComponentType() == 29 || formComponentBean.getComponentType() == 12 || formComponentBean.getComponentType() == 30))) {
            throw new ApplicationException("invalidAIFieldType", new String[]{formComponentBean.getLabelName(), AppSyntax.ZIA_TYPES.getZiaType(1).getTypeName()}, lineNum);
        }

        // Dependent fields are a JSON array of label names. Each must exist on the form and be of
        // a supported type, with types 12 and 30 also accepted for existing components.
        JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
        int l = dependentFields.length();
        for (int i = 0; i < l; i++) {
            String labelName = (String) dependentFields.get(i);
            if (!formBean.hasFormComponent(labelName)) {
                throw new PopulateException("fieldNotExist", new String[]{labelName}, lineNum);
            }
            if (!Fields.supportedPredictionDependentFieldTypes.contains(formBean.getFormComponentBean(labelName).getComponentType()) && !(!formComponentBean.isAdd() && (formBean.getFormComponentBean(labelName).getComponentType() == 12 || formBean.getFormComponentBean(labelName).getComponentType() == 30))) {
                throw new ApplicationException("invalidAIFieldType", new String[]{labelName, "Prediction"}, lineNum);
            }
        }
    }

    public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView frmSymTable) throws Exception {
		// Criteria are validated with workflow type -2.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree,
				frmSymTable);
		return wfSymTable;
	}

    public WorkFlowSymbolTable validateCriteriaWithRefNView(CommonTree criteriaTree, NView frmSymTable, NView refFrmSymTable) throws Exception {
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree,
				refFrmSymTable, frmSymTable);
		return wfSymTable;
    }

    public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree, int workflowType, NView frmSymTable) throws Exception {
        WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, workflowType).validateFormWorkflow(workflowTree, frmSymTable);
        // Workflow types 11, 10 and 51 are validated but not registered on the form symbol table;
        // others are stored under their type.
        if (workflowType != 11 && workflowType != 10 && workflowType != 51) {
            frmSymTable.addWorkFlowSymbolTable(workflowType, wfSymTable);
        }
        return wfSymTable;
    }

	/**
	 * Subform workflows are validated against the named subform component and never registered on
	 * the form symbol table.
	 */
	private WorkFlowSymbolTable validateSubFormWorkflow(CommonTree workflowTree, int workflowType,
			NView frmSymTable, String subFormCompLinkName) throws Exception {
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, workflowType).
				validateFormWorkflow(workflowTree, frmSymTable, subFormCompLinkName);
		return wfSymTable;
	}

    public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree, DelugeValidate delugeValidate, Boolean isUpdate) throws Exception {
        return delugeValidate.validateFunction(workflowTree, false, isUpdate);
    }

    /**
     * Compares the re-parsed form tree with the saved one and rejects changes not allowed on an
     * existing form. It marks each component on the new DelugeFormBean as added or updated and
     * records it in the form's modified components. The first violation throws, so later checks
     * and marks never run.
     */
    public static void checkUpdationNeeded(FormTree formTree,FormTree oldFormTree)throws Exception
    {
        DelugeFormBean delugeFormBean=(DelugeFormBean)formTree.getClientObject();
        DelugeFormBean oldDelugeFormBean=(DelugeFormBean)oldFormTree.getClientObject();
        // Both forms must be stateless or both stateful. Any switch between the two ends in the
        // "formtypechange" error below.
        if(delugeFormBean.isStatelessForm() && oldDelugeFormBean.isStatelessForm() || (!delugeFormBean.isStatelessForm() && !oldDelugeFormBean.isStatelessForm()))
        {
            if(delugeFormBean.getIsThirdPartyForm())
            {
                // For third-party forms the data source cannot be switched. A null link name on
                // the new bean throws NullPointerException here.
                if(!delugeFormBean.getDataSourceLinkName().equals(oldDelugeFormBean.getDataSourceLinkName()))//No I18N
                {
                    throw new ApplicationException("integform.datasourceupdate",delugeFormBean.getDataSourceLinkName(),formTree.getLine());
                }

                boolean isFromAppIDE = ((DelugeAppBean) delugeFormBean.getAppBean()).isFromAppIDE();
                if (isFromAppIDE)
                {
                    if(delugeFormBean.getFeatureProperty() != oldDelugeFormBean.getFeatureProperty())
                    {
                        throw new ApplicationException("integform.immutableproperty", new String[]{"feature property",delugeFormBean.getFormLinkName()}, formTree.getLine());//No I18N
                    }

                    String oldMessage = delugeFormBean.getAllowedEntriesMsg();
                    String newMessage = oldDelugeFormBean.getAllowedEntriesMsg();
                    // StringUtils.equals is null-safe: null against null counts as unchanged, and
                    // null against an empty string counts as changed.
                    boolean isMessageChanged = !StringUtils.equals(oldMessage,newMessage);
                    Long oldEntries = oldDelugeFormBean.getNoOfAllowedEntries();
                    Long newEntries = delugeFormBean.getNoOfAllowedEntries();

                    // Objects.equals counts two null limits as equal, so a form with no entry
                    // limit before and after passes. A change in either the count or its message
                    // is rejected.
                    if (!Objects.equals(oldEntries, newEntries) || isMessageChanged)
                    {
                        throw  new ApplicationException("integform.immutableproperty", new String[]{"total entries",delugeFormBean.getFormLinkName()}, formTree.getLine());//No I18N
                    }

                    oldMessage = delugeFormBean.getOneEntryPerIPMsg();
                    newMessage = oldDelugeFormBean.getOneEntryPerIPMsg();
                    isMessageChanged = !StringUtils.equals(oldMessage,newMessage);

                    if (delugeFormBean.isOneEntryPerIP() != oldDelugeFormBean.isOneEntryPerIP() || isMessageChanged)
                    {
                        throw  new ApplicationException("integform.immutableproperty", new String[]{"entries per ip",delugeFormBean.getFormLinkName()}, formTree.getLine());//No I18N
                    }

                    oldMessage = delugeFormBean.getOneEntryPerUserMsg();
                    newMessage = oldDelugeFormBean.getOneEntryPerUserMsg();
                    isMessageChanged = !StringUtils.equals(oldMessage,newMessage);

                    if (delugeFormBean.isOneEntryPerUser() != oldDelugeFormBean.isOneEntryPerUser() || isMessageChanged)
                    {
                        throw  new ApplicationException("integform.immutableproperty", new String[]{"entries per user",delugeFormBean.getFormLinkName()}, formTree.getLine());//No I18N
                    }
                }
            }
            // Blueprint stages must stay identical. A null on one side only is rejected.
            // isEqualCollection compares element counts and ignores order, so [A,B] against [B,A]
            // passes, while [A,A,B] against [A,B] fails.
            if ((delugeFormBean.getBluePrintStages() == null && oldDelugeFormBean.getBluePrintStages() != null) || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() == null) || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() != null && !CollectionUtils.isEqualCollection(delugeFormBean.getBluePrintStages(), oldDelugeFormBean.getBluePrintStages())))
            {
                throw new PopulateException("Modifying blueprint stages is not supported");//No I18N
            }
            HashMap<String,FormComponentBean> formComponentHash=delugeFormBean.getFormComponents();
            Iterator<String> formCompLinkNames=formComponentHash.keySet().iterator();
            List<String> internalFields=new ArrayList<>();
            Set<FormComponentBean> modifiedFormComps=new HashSet();
            List<String> newlyAddedFieldLinkName = new ArrayList();
            boolean isFromAppIDE = ((DelugeAppBean) delugeFormBean.getAppBean()).isFromAppIDE();
            // True only for IDE edits whose owner account is a dev-zone or extension account.
            boolean isDevZone = isFromAppIDE && PlatformUtil.isDevZoneOrExtensionAccount(((DelugeAppBean) delugeFormBean.getAppBean()).getOwnerZUID());
            while(formCompLinkNames.hasNext())
            {
                
                String formCompLinkName=formCompLinkNames.next();
                DelugeFormComponentBean formCompBean=(DelugeFormComponentBean)formComponentHash.get(formCompLinkName);
                // A renamed component is stored in the old form under its previous label, so every
                // lookup into the old form uses exLabelName instead of the current key.
                String exLabelName = formCompBean.isLinkNameChanged() ? formCompBean.getExLabelName() :formCompLinkName;

                // Checked before the blueprint skip and the add flag, so a subform in a stateless
                // form is rejected whether it is new or existing.
                if(delugeFormBean.isStatelessForm() && formCompBean.isSubForm())
                {
                    CommonTree formCompTreeObj=(CommonTree)formCompBean.getFormCompTree();
                    throw new PopulateException("subformNotAllowed",formCompTreeObj.getLine());//No I18N
                }
                // Blueprint fields are skipped entirely. They are never compared, never marked and
                // never counted by the lookup check.
                if("Blueprint_Stage".equalsIgnoreCase(formCompLinkName) || "Blueprint".equalsIgnoreCase(formCompLinkName))//No I18N
                {
                    continue;
                }
                // The first operand already requires a button class name, so the whole test
                // reduces to a non-stateless form. Only buttons on non-stateless forms enter this
                // branch. Buttons on stateless forms fall through to the generic path below and
                // end in the ButtonComponentBean branch further down.
                if(formCompBean.getClass().getName().contains("ButtonComponentBean") && (!delugeFormBean.isStatelessForm() || !formCompBean.getClass().getName().contains("ButtonComponentBean"))) // NO I18N
                {
                    // A class whose name merely contains the text but is not a ButtonComponentBean
                    // leaves through the continue below without being marked.
                    if(formCompBean instanceof ButtonComponentBean)
                    {
                        if(!formCompBean.isAdd() 
                            && oldDelugeFormBean.hasFormComponent(exLabelName)) 
                        {
                            DelugeFormComponentBean oldButtonCompBean  = (DelugeFormComponentBean) oldDelugeFormBean.getFormComponentBean(exLabelName);
                            if(((ButtonComponentBean)formCompBean).getActionType() != ((ButtonComponentBean)oldButtonCompBean).getActionType() || ((ButtonComponentBean)formCompBean).getButtonType() != ((ButtonComponentBean)oldButtonCompBean).getButtonType())
                            {
								throw new PopulateException("buttonTypeChange",formCompBean.getLinkName(),formCompBean.getFormCompTree().getLine());//No I18N
                            }
                            // An existing button whose link name, display name and description are
                            // all unchanged stays unmarked.
                            if(!formCompBean.isLinkNameChanged() && (oldButtonCompBean.getDisplayName().equals(formCompBean.getDisplayName()) && oldButtonCompBean.getDescription().equals(formCompBean.getDescription()))) 
                            {
                                continue;
                            }
                            formCompBean.setIsUpdate(true);
                            formCompBean.setLazyComponent(false);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                            modifiedFormComps.add(formCompBean);
                            continue;
                        }
                        // Buttons flagged as added, or not found in the old form, are saved as
                        // new.
                        formCompBean.setAdd(true);
                        formCompBean.setIsUpdate(false);
                        delugeFormBean.addModifiedFormComps(formCompBean);
                        modifiedFormComps.add(formCompBean);
                    }
                    continue;
                }
                CommonTree formCompTreeObj=(CommonTree)formCompBean.getFormCompTree();
                int formCompType = formCompBean.getComponentType();

                // Components already flagged as added skip the comparison and are handled by the
                // new-field block below.
                if(!formCompBean.isAdd()) 
                {
                    // Default fields, the payment field, type 26 and button classes are never
                    // compared against the old form.
                    if(!(PopulationUtil.isDefaultField(formCompLinkName) || formCompLinkName.equals(DataModelConstants.LABEL_ZC_PAYMENT)) 
                            && oldDelugeFormBean.hasFormComponent(exLabelName) && formCompType != 26 && !(formCompBean.getClass().getName().contains("ButtonComponentBean")))
                    {
                        DelugeFormComponentBean oldFormCompBean=(DelugeFormComponentBean)oldDelugeFormBean.getFormComponentBean(exLabelName);
                        // Runs before any tree comparison, so it applies to every matched
                        // component, even an unchanged one.
                        validateFieldDeletion(formCompBean, oldFormCompBean);
                        if(formCompBean.isSubForm())
                        {
                            DelugeFormBean subFormBean=formCompBean.getRefNView();

                            if(FormEnums.FormCategory.isInlineForm(subFormBean.getFormCategory()))
                            {
                                // Inline subforms are compared field by field against their old
                                // definition and can add their own changed fields to
                                // modifiedFormComps.
                                validateInlineSubFormUpdation(subFormBean, oldFormCompBean.getRefNView(), modifiedFormComps, isDevZone);
                            }
                        }


						// The string form of the parse tree is the change signal. Any textual
						// difference in the definition counts as a modification.
						String formCompTree = formCompTreeObj.toStringTree();
						String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();

						if(!oldFormCompTree.equals(formCompTree)) {
							modifiedFormComps.add(formCompBean);
						}
                        // A field whose sequence number or display column changed is marked
                        // updated even with an identical tree. Only a tree difference puts it in
                        // modifiedFormComps, and that set alone drives the restricted-name and
                        // public-form checks below.
                        if(!oldFormCompTree.equals(formCompTree) || oldFormCompBean.getSequenceNumber() != formCompBean.getSequenceNumber() || oldFormCompBean.getDisplayColumn() != formCompBean.getDisplayColumn())
                        {
                            validateTypeChangeUpdation(formCompBean, oldFormCompBean);
                            validateDevZoneRestriction(isDevZone, formCompBean, oldFormCompBean);
                            if(!oldFormCompBean.getDisplayName().equals( formCompBean.getDisplayName()))
                            {
                                // The 200-character limit applies only when the display name
                                // changed, so an existing longer name can stay.
                                if( formCompBean.getDisplayName().length()>200)
                                {
                                    throw new PopulateException("fieldDispLength",formCompTreeObj.getLine());//No I18N
                                }
                            }
                            
                            if(delugeFormBean.getIsThirdPartyForm())
                            {
                                if(!oldFormCompBean.getDataSourceFieldLinkName().equals(formCompBean.getDataSourceFieldLinkName()))
                                {
                                    throw new ApplicationException("integform.datasourcefieldvalueupdate", formCompBean.getLabelName(), formCompTreeObj.getLine());//No I18N
                                }
                                if(oldFormCompBean.getComponentType() != formCompBean.getComponentType())
                                {
                                    throw new ApplicationException("integform.invalidtype", new String[]{ZCDBFormField.ComponentType.fromValue(formCompBean.getComponentType().intValue()).getStringValue(), delugeFormBean.getFormLinkName()}, formCompTreeObj.getLine());//No I18N
                                }
                                ZCDataSource datasource = ZCDataSource.getInstance(delugeFormBean.getDataSourceLinkName());
                                ZCDataSourceField datasourceField = datasource.getField(Integration_Service_Module_Field.linkNameEqual(formCompBean.getDataSourceFieldLinkName()));
                                Integer fieldType = datasourceField.getFieldType() != null ? datasourceField.getFieldType().getCreatorFieldType() : null;
                                // Only these creator field types carry a length to compare. For
                                // any other type the length check is skipped.
                                boolean isMaxLengthValidationRequired = fieldType != null && (fieldType == 1 || fieldType == 4 || fieldType == 29 || fieldType == 5 || fieldType == 19 || fieldType == 7);
                                if (isMaxLengthValidationRequired)
                                {
                                    int oldMaxLength = -1;
                                    int newMaxLength = -1;
                                    int oldDecimalLength = -1;
                                    int newDecimalLength = -1;
                                    // Default lengths per creator field type, overridden below by the fields' own properties
                                    switch (fieldType)
                                    {
                                        case 1:
                                        case 4:
                                        case 29:
                                            newMaxLength = 255;
                                            oldMaxLength = 255;
                                            break;
                                        case 5:
                                            newMaxLength = 10;
                                            oldMaxLength = 10;
                                            break;
                                        case 7:
                                        case 19:
                                            newMaxLength = 10;
                                            oldMaxLength = 10;
                                            newDecimalLength = 2;
                                            oldDecimalLength = 2;
                                            break;
                                    }
                                    // Old side: start from the type default and override it with
                                    // the MAXCHAR property when present. For example, type 7 with
                                    // no properties gives old 10/2. A new bean with max length 10
                                    // and no decimal property also gives 10/2 and passes. An old
                                    // MAXCHAR of 20 against a new 10 is rejected.
                                    Object maxcharVal = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.MAXCHAR);
                                    oldMaxLength = (maxcharVal == null) ? oldMaxLength : Integer.valueOf(maxcharVal.toString());
                                    if (fieldType == 19 || fieldType == 7)
                                    {
                                        Object decimalVal = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                                        oldDecimalLength = (decimalVal == null) ? oldDecimalLength : Integer.valueOf(decimalVal.toString());
                                    }

                                    switch (fieldType)
                                    {
                                        case 1:
                                        case 4:
                                        case 5:
                                        case 29:
                                            // On the new side the max length always comes from the
                                            // bean, so the 255 or 10 default above never survives
                                            // for these types. Only the decimal default of 2
                                            // survives, and only when the DECIMALPLACE property is
                                            // absent.
                                            newMaxLength = formCompBean.getMaxLength();
                                            break;
                                        case 7:
                                        case 19:
                                            newMaxLength = formCompBean.getMaxLength();
                                            Object decimalVal = getValueForFieldProperty(formCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                                            newDecimalLength = (decimalVal == null) ? newDecimalLength : Integer.valueOf(decimalVal.toString());
                                            break;
                                    }

                                    if (oldMaxLength != newMaxLength)
                                    {
                                        throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[] {AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());//No I18N
                                    }
                                    if (oldDecimalLength != newDecimalLength)
                                    {
                                        throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[] {AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());//No I18N
                                    }
                                }
                            }
                            

                            if(formCompType == 31)
                            {
                                if(((AutoNumberComponentBean)formCompBean).getStartIndex()!=((AutoNumberComponentBean)oldFormCompBean).getStartIndex())
                                {
                                    throw new PopulateException("autoNumberFieldsNoUpd",new String[]{formCompBean.getLinkName(),delugeFormBean.getFormLinkName()},formCompTreeObj.getLine());//No I18N
                                }
                            }
                            if(formCompType == 25)
                            {
                                if(((ExternalComponentBean)formCompBean).getExternalModule()!=((ExternalComponentBean)oldFormCompBean).getExternalModule())
                                {
                                    throw new PopulateException("moduleChangeErrMsg",formCompTreeObj.getLine());//No I18N
                                }
                            }
                            if((formCompType==37 || formCompBean.isIntegrationComponent()))
                            {
                                if(!((IntegrationComponentBean)formCompBean).getDataSourceLinkName().equals(((IntegrationComponentBean)oldFormCompBean).getDataSourceLinkName()))
                                {
                                    throw new ApplicationException("integfield.modifyvalue", formCompTreeObj.getLine());//No I18N
                                }
                            }
                            if(formCompBean.getZiaType() != null)
                            {
                                //Do not allow modification of fieldtype ,basefield and supporting fields
                                if(formCompBean.getZiaType() != oldFormCompBean.getZiaType())
                                {
                                    throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",formCompLinkName},formCompTreeObj.getLine());//No I18N
                                }
                                // A type-1 Zia field that has a model id may change its base
                                // field. Every other Zia field must keep it.
                                if((formCompBean.getZiaType() != 1 || formCompBean.getModelId() == null) && !formCompBean.getBaseField().equals(oldFormCompBean.getBaseField()))
                                {
                                    throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"basefield",formCompLinkName},formCompTreeObj.getLine());//No I18N
                                }
                                if(formCompBean.getZiaType() == 1)
                                {
                                    if(!formCompBean.getDependentFields().equals(oldFormCompBean.getDependentFields()))
                                    {
                                        throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"supportingfield",formCompLinkName},formCompTreeObj.getLine());//No I18N
                                    }
                                    // Both criteria null passes. One null, or unequal values, is
                                    // rejected.
                                    if((oldFormCompBean.getTrainingCriteria() != null || formCompBean.getTrainingCriteria() != null) && (oldFormCompBean.getTrainingCriteria() == null || formCompBean.getTrainingCriteria() == null || !formCompBean.getTrainingCriteria().equals(oldFormCompBean.getTrainingCriteria())))
                                    {
                                        throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",formCompLinkName},formCompTreeObj.getLine());//No I18N
                                    }
                                }
                            }

                            if(formCompType == 15)
                            {
                                if(((ScriptComponentBean)formCompBean).getFormulaFieldType()!=((ScriptComponentBean)oldFormCompBean).getFormulaFieldType())
                                {
                                    throw new ApplicationException("typeChangeRestriction","Formula",formCompTreeObj.getLine());//No I18N
                                }
                            }
                            else if(formCompType == 42)
                            {
                                if(!((BarCodeComponentBean)formCompBean).getFieldDataType().equals(((BarCodeComponentBean)oldFormCompBean).getFieldDataType()))
                                {
                                    throw new ApplicationException("typeChangeRestriction","QR/Barcode",formCompTreeObj.getLine());//No I18N
                                }
                            }

                            formCompBean.setAdd(false);
                            formCompBean.setIsUpdate(true);
                            // Script components keep their current lazy flag.
                            if(!(formCompBean instanceof ScriptComponentBean)) {
								formCompBean.setLazyComponent(false);
							}
                            
                            // Group form components are flagged as updated but are not added to
                            // the form's modified components.
                            if(!formCompBean.isGroupFormComponent())
                            {
                                delugeFormBean.addModifiedFormComps(formCompBean);
                            }
                        }
                    }
                    else if(formCompBean instanceof ButtonComponentBean)
                    {
                        formCompBean.setAdd(false);
                        formCompBean.setIsUpdate(true);
                        formCompBean.setLazyComponent(false);
                        delugeFormBean.addModifiedFormComps(formCompBean);
                    }
                }

                // New-field handling applies to components flagged as added or not found in the
                // old form under their previous label. Default fields and type 26 are excluded.
                if((formCompBean.isAdd() || !oldDelugeFormBean.hasFormComponent(exLabelName)) && !(PopulationUtil.isDefaultField(formCompLinkName) || formCompType == 26)) 
                {
                    if(formCompBean.getDisplayName().length()>200)
                    {
                        throw new PopulateException("fieldDispLength",formCompTreeObj.getLine());//No I18N
                    }
                    //Include the subform's modified non-default fields in modifiedFormComps
                    if(formCompBean.isSubForm())
                    {
                        // Non-default fields of a new subform's referenced form are collected as
                        // well, so the restricted-name and public-form checks also see them.
                        ArrayList<DelugeFormComponentBean> subFormCompBeanList=new ArrayList<>(formCompBean.getRefNView().getModifiedFormComps().values());
                        for(DelugeFormComponentBean subFormCompBean:subFormCompBeanList)
                        {                 
                            if(!PopulationUtil.isDefaultField(subFormCompBean.getLabelName()))
                            {
                                modifiedFormComps.add(subFormCompBean);                            
                            }
                        }
                    }
                    modifiedFormComps.add(formCompBean);
                    if(delugeFormBean.getIsThirdPartyForm())
                    {
                        // On third-party forms a new component is never stored as added. It is
                        // marked updated only when it is present in the definition with visibility
                        // type 3, and in that case it must carry a data source field link name.
                        formCompBean.setAdd(false);
                        if(formCompBean.isFieldAvailableInDefinition() && (formCompBean.getvisibilityType().intValue() == 3))
                        {
                            if(StringUtils.isEmpty(formCompBean.getDataSourceFieldLinkName()))
                            {
                                throw new ApplicationException("integform.newfield", formCompTreeObj.getLine());//No I18N
                            }
                            formCompBean.setIsUpdate(true);
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    }
                    else
                    {
                        // Only link names absent from the old form are checked for database
                        // duplicates below. The check uses the current link name, not exLabelName.
                        if(!oldDelugeFormBean.hasFormComponent(formCompLinkName))
                        {
                            newlyAddedFieldLinkName.add(formCompLinkName);
                        }
                        formCompBean.setAdd(true);
                        formCompBean.setIsUpdate(false);
                        if(!formCompBean.isGroupFormComponent())
                        {
                            delugeFormBean.addModifiedFormComps(formCompBean);
                        }
                    }
                }
                //Lookup validation: at most four display fields
                if(isFromAppIDE && formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isIntegrationComponent() && !formCompBean.getFormBean().getAppBean().isHybridApp())
                {
                    // Counts the display-format children whose type is not 808.
                    int numofDispFields = 0;
                    
                    if(oldDelugeFormBean.hasFormComponent(exLabelName))
                    {
                        RelatedFormComponentBean oldFormCompBean=(RelatedFormComponentBean)oldDelugeFormBean.getFormComponentBean(exLabelName);
                        Iterator<CommonTree> iter = oldFormCompBean.getDisplayFormatTree().getChildren().iterator();
                        while(iter.hasNext())
                        {
                            if(iter.next().getType() != 808)
                            {
                                numofDispFields++;                                
                            }
                        }
                    }
                    // The four-field limit is enforced only when the old lookup had at most four
                    // display fields, so a lookup already over the limit may keep or change its
                    // display fields. A lookup absent from the old form counts as 0 and is always
                    // checked. For example, old 5 and new 6 passes, while old 3 and new 5 is
                    // rejected.
                    if(numofDispFields <= 4)
                    {
                        numofDispFields = 0;
                        RelatedFormComponentBean formBean = (RelatedFormComponentBean)formCompBean;
                        Iterator<CommonTree> iter = formBean.getDisplayFormatTree().getChildren().iterator();
						while(iter.hasNext())
                        {
							if(iter.next().getType() != 808)
                            {
                                numofDispFields++;                                
                            }
						}

                        if(numofDispFields>4)
                        {
                            throw new ApplicationException("maxLookupDisplayFieldsExceeded",new String[]{formCompBean.getLabelName(), formCompBean.getFormBean().getFormLinkName()}, formCompTreeObj.getLine());//No I18N
                        }
                    }
                }
            }
            if((!newlyAddedFieldLinkName.isEmpty()) && isFromAppIDE)
            {
                // Only the first duplicated link name reported is used, and the error line comes
                // from that component. The check runs only for IDE edits.
                String duplicateFieldLinkName  = FormDBQueryUtil.checkIfFieldLinkNameIsDuplicated(newlyAddedFieldLinkName, delugeFormBean.getFormID());
                if(!StringUtils.isBlank(duplicateFieldLinkName))
                {
                    int lineNo = ((DelugeFormComponentBean) formComponentHash.get(duplicateFieldLinkName)).getFormCompTree().getLine();

                    throw new PopulateException("formCompAlreadyExist",new String[]{duplicateFieldLinkName,delugeFormBean.getFormLinkName()},lineNo);//No I18N
                }
            }

            // Only components in modifiedFormComps are checked, so unchanged fields are not
            // rechecked against restricted names.
            FormComponentBean restrictedField = FormDSUtil.isDefaultFieldNameAsCaseInSensitive(modifiedFormComps);

            if(restrictedField != null)
            {
                throw new ApplicationException("restrictedFieldLinkName",new String[]{restrictedField.getLabelName(), delugeFormBean.getFormLinkName()},((DelugeFormComponentBean) restrictedField).getFormCompTree().getLine());//No I18N
            }

            boolean isPublic = FormValidator.isPublicForm(delugeFormBean);

            // On public forms the display names of modified components are screened, and any
            // restricted name blocks the save.
            if(isPublic && !modifiedFormComps.isEmpty())
            {
                Set<String> modifiedDisplayNames = FormDSUtil.getFieldDisplayNames(modifiedFormComps);

                modifiedDisplayNames=PopulationUtil.hasRestrictedName(modifiedDisplayNames);
                LOGGER.log(Level.SEVERE, "ANTISPAM API called for checking if the form contains some sensitive label names from builder");//No I18N

                if(!modifiedDisplayNames.isEmpty())
                {
                    LOGGER.log(Level.SEVERE, "Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ",new Object[]{delugeFormBean.getFormLinkName(), delugeFormBean.getAppBean().getAppLinkName(), modifiedDisplayNames});//No I18N
                    throw new PopulateException("Unable to save changes as this form contains potential content that violates our security policies. To resolve this issue, please contact support@formsuite.example.");//No I18N
                }
            }

            //Zia fields of type 1 whose base field was modified are updated as well
            for(FormComponentBean frmCompBean:formComponentHash.values())
            {
                // Runs after the main loop, so every component marked above is visible when
                // deciding whether a base field changed.
                if(frmCompBean.getZiaType()!=null && frmCompBean.getZiaType() == 1 && !delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getLabelName()) && delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getBaseField()))
                {
                    frmCompBean.setAdd(false);
                    frmCompBean.setIsUpdate(true);
                    delugeFormBean.addModifiedFormComps(frmCompBean);
                }
            }
            if(internalFields.size()>0)
            {
                for(int rmInd=0;rmInd<internalFields.size();rmInd++)
                {
                    formComponentHash.remove(internalFields.get(rmInd));
                }
            }
            // Print templates are checked last, only after all field checks have passed.
            TemplatesUtil.checkPrintTemplatesDS(formTree,oldFormTree);
        }
        else
        {
            throw new PopulateException("formtypechange");
        }
    }

    /**
     * Form schedules are validated with action type 101 and custom schedules with 102. Any other
     * tree returns null.
     */
    public WorkFlowSymbolTable validateSchedule(CommonTree scheduleTree) throws Exception {
        if (scheduleTree instanceof FormScheduleTree) {
            FormScheduleBean formScheduleBean = ((FormScheduleTree) scheduleTree).getClientObject();
            String formLinkName = formScheduleBean.getFormLinkName();
            // The schedule's form must exist in the application before it is resolved and bound to
            // the bean.
            if (!symTable.hasForm(formLinkName)) {
                throw new PopulateException("formNotExistInApp", formLinkName, -1);
            }
            FormBean formBean = (FormBean) symTable.getNView(formLinkName);
            formScheduleBean.setFormBean(formBean);
            WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(formScheduleBean.getWorkflowTree(), (com.zoho.workengine.parser.symbolTable.NView) formBean, 101);
            // Criteria are optional. Their symbol table is only stored when a criteria tree is
            // present.
            if (formScheduleBean.getCriteriaTree() != null) {
                WorkFlowSymbolTable CriteriaSymTable = validateCriteria(formScheduleBean.getCriteriaTree(), (com.zoho.workengine.parser.symbolTable.NView) formBean);
                formScheduleBean.setCriteriaSymTable(CriteriaSymTable);

            }

            ((FormScheduleTree) scheduleTree).setWfSymTable(wfSymTable);
            return wfSymTable;
        } else if (scheduleTree instanceof CustomScheduleTree) {
            CustomScheduleTree customSchTree = ((CustomScheduleTree) scheduleTree);
            CustomScheduleBean customScheduleBean = customSchTree.getClientObject();
            // The time detail must be in yyyy-MM-dd form. A ParseException propagates to the
            // caller.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(customSchTree.getTimeDetail());
            int day = Integer.valueOf(date.getDay());
            if (day > 31) {
                throw new PopulateException("scheduleNotValidDay", customSchTree.getLine());
            }
            int month = Integer.valueOf(date.getMonth());
            if (month > 12) {
                throw new PopulateException("scheduleNotValidMonth", customSchTree.getLine());
            }
            int year = Integer.valueOf(date.getYear());
            // The start date is stored as the raw text, not the parsed Date.
            customScheduleBean.setStartDate(customSchTree.getTimeDetail());
            WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(customScheduleBean.getWorkflowTree(), null, 102);
            ((CustomScheduleTree) scheduleTree).setWfSymbolTable(wfSymTable);
            return wfSymTable;
        }

        return null;
    }

    public WorkFlowSymbolTable validateFormScheduleCriteriaMigration (CommonTree criteriaTree, DelugeFormBean formBean) throws Exception {
        WorkFlowSymbolTable CriteriaSymTable = validateCriteria(criteriaTree, (com.zoho.workengine.parser.symbolTable.NView) formBean);
        return CriteriaSymTable;
    }

    public WorkFlowSymbolTable validateFormScheduleMigration (CommonTree workflowTree, DelugeFormBean formBean) throws Exception {
        WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(workflowTree, formBean, 101);
        return wfSymTable;
    }

    public WorkFlowSymbolTable validateCustomScheduleMigration (CommonTree worklowTree) throws Exception {
        WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(worklowTree, null, 102);
        return wfSymTable;
    }

    /**
     * A null form selects custom-workflow validation, and a non-null form selects form-workflow
     * validation. The action type is passed through unchanged either way.
     */
    public WorkFlowSymbolTable validateScheduleWorkflow(CommonTree workflowTree, NView formBean, int actionType) throws Exception {
        if (formBean == null) {
            DelugeValidate customValidate = DelugeValidate.getInstance(symTable, actionType);
            WorkFlowSymbolTable wfSymTable = customValidate.validateCustomWorkflow(workflowTree);
            return wfSymTable;
        }
        DelugeValidate formValidate = DelugeValidate.getInstance(symTable, actionType);
        WorkFlowSymbolTable wfSymTable = formValidate.validateFormWorkflow(workflowTree, formBean);
        return wfSymTable;
    }

    public void validateFormSchedule(FormScheduleBean fsBean) throws Exception {
        NView frmSymbol = (NView) fsBean.getFormBean();
        NViewComponent startField = frmSymbol.getNViewCompDetail(fsBean.getStartDate());
        // Ignoring due time is only allowed when the start field's component type is 10.
        if (startField.getComponentType() != 10 && fsBean.isIgnoreDueTime()) {
            throw new PopulateException("scheduleInvalidtime");
        }
        if (fsBean.isIgnoreDueTime()) {
            // The literal placeholders "hh" and "mm" mean no time was chosen. Any other value must
            // parse as an integer, or parseInt throws.
            if (fsBean.getDelayHour().equals("hh") || fsBean.getDelayMin().equals("mm")) {
                throw new PopulateException("scheduleInvalidHour");
            }
            int hour = Integer.parseInt(fsBean.getDelayHour());
            int minute = Integer.parseInt(fsBean.getDelayMin());
            if ((hour < 0) || (hour > 23) || (minute < 0) || (minute > 59)) {
                throw new PopulateException("scheduleInvalidHour");
            }
        }
        String startDelay = fsBean.getDelayWhen();
        if (!"after".equals(startDelay) && !"before".equals(startDelay) && !"none".equals(startDelay) && !"after_field".equals(startDelay) && !"before_field".equals(startDelay)) {
            throw new PopulateException("scheduleInvaliddelayConstant", fsBean.getDelayWhen(), -1);
        }
        // The finish constant is only checked for recurring schedules that have an end date.
        if (fsBean.isRecurring() && fsBean.getEndDate() != null) {
            String finishDelay = fsBean.getFinishWhen();
            if (!"after".equals(finishDelay) && !"before".equals(finishDelay) && !"none".equals(finishDelay) && !"after_field".equals(finishDelay) && !"before_field".equals(finishDelay)) {
                throw new PopulateException("scheduleInvaliddelayConstant", fsBean.getFinishWhen(), -1);
            }
        }
        // A null, empty or whitespace-only script is rejected.
        if (fsBean.getWorkflowString() == null || fsBean.getWorkflowString().trim().isEmpty()) {
            throw new PopulateException("scheduleInvalidScript");
        }
    }

    public void validateCustomSchedule(CustomScheduleBean csBean) throws Exception {
        // Both the hour and the minute must be chosen. The literal placeholders "hh" and "mm"
        // count as unset and give scheduleInvalidHour.
        if (!(csBean.getHours().equals("hh") || csBean.getMinutes().equals("mm"))) {
            // The start date is combined with the time and parsed in the application's date format
            // and time zone. For example, hours "09", minutes "05" and seconds "00" append "
            // 09:05:00". A null result means the combined text did not parse.
            Date startDate = ScheduleUtil.getDateAndTimeObject(csBean.getStartDate() + " " + csBean.getHours() + ":" + csBean.getMinutes() + ":" + csBean.getSeconds(), symTable.getDateFormat() + " HH:mm:ss", symTable.getTimeZone());
            if (startDate == null) {
                throw new PopulateException("scheduleInvalidDate");
            }
            if (csBean.getWorkflowString() == null || csBean.getWorkflowString().trim().isEmpty()) {
                throw new PopulateException("scheduleInvalidScript");
            }
        } else {
            throw new PopulateException("scheduleInvalidHour");
        }
    }

    public static void validateAndGetTemplate(FormBean frmBean, CommonTree templateTree, StringBuffer templateBuffer) throws Exception {
        // Token type 808 is literal text with its quotes removed. Types 28 and 191 become a
        // two-part placeholder from the first child and its first child, e.g. children "a" and "b"
        // give "${a.b}". Anything else must name a field of the form and becomes "${name}".
        if (templateTree.getType() == 808) {
            templateBuffer.append(ValidateTree.removeQuotes(templateTree.getText()));
        } else if (templateTree.getType() == 28 || templateTree.getType() == 191) {
            templateBuffer.append("${" + templateTree.getChild(0).getText()).append(".").append(templateTree.getChild(0).getChild(0).getText() + "}");
        } else {
            String fieldLinkName = templateTree.getText();
            if (!frmBean.hasFormComponent(fieldLinkName)) {
                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, templateTree.getLine());
            }
            templateBuffer.append("${" + fieldLinkName + "}");
        }
    }

    public static void validateEmailAddresses(FormBean frmBean, CommonTree templateTree, StringBuffer templateBuffer) throws Exception {
        // Commas go only between entries, so "x, y" yields "x,y" and an empty tree appends
        // nothing.
        for (int index = 0; index < templateTree.getChildCount(); index++) {
            if (index != 0) {
                templateBuffer.append(",");
            }
            validateAndGetTemplate(frmBean, (CommonTree) templateTree.getChild(index), templateBuffer);
        }
    }

    public void validateApprovalWorkflow(ApprovalBean approvalBean) throws Exception {

        if (approvalBean.getFormBean() == null) {
            throw new ApplicationException("formNameExpected", approvalBean.getApprovalLinkName(), -1);
        }

        LOGGER.log(Level.SEVERE, "VALIDATION STARTED FOR APPROVAL :: APPROVAL NAME : {0}, FORM NAME {1}", new Object[]{approvalBean.getApprovalLinkName(), approvalBean.getFormBean().getFormLinkName()});

        approvalBean.setAppLinkName(symTable.getAppLinkName());

        // The first approval step must exist. Its zeroth-step action is validated here, and the
        // loop below skips any step carrying one.
        validateAppWorkflow(approvalBean.getApprovalSteps().get(0).getZerothStepActionBean());

        if (approvalBean.getWfBaseCriteria() != null) {
            WorkFlowSymbolTable wfSymTable = validateCriteria(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean());
            approvalBean.setWfBaseCriteriaSymTable(wfSymTable);
        }

        if (!approvalBean.getApprovalSteps().isEmpty()) {
            for (ApprovalBean.ApprovalStepBean eachLevel : approvalBean.getApprovalSteps()) {
                if (eachLevel.getZerothStepActionBean() != null) {
                    continue;
                }
                ApprovalBean.ApprovalStepActionBean approvedActionWf = eachLevel.getApproveStepActionBean();
                ApprovalBean.ApprovalStepActionBean rejectedActionWf = eachLevel.getRejectStepActionBean();

                if (eachLevel.getFormComponentLinkName() != null) {
                    if (!approvalBean.getFormBean().hasFormComponent(eachLevel.getFormComponentLinkName())) {
                        throw new ApplicationException("fieldNotExistInForm", new String[]{eachLevel.getFormComponentLinkName(), approvalBean.getFormBean().getFormLinkName()}, -1);
                    }
                    // The approver field must be a system lookup. The component is cast to
                    // DelugeFormComponentBean.
                    if (!((DelugeFormComponentBean) approvalBean.getFormBean().getFormComponentBean(eachLevel.getFormComponentLinkName())).isSystemLookup()) {
                        throw new ApplicationException("User field expected ", -1);
                    }
                }
                validateAppWorkflow(approvedActionWf);
                validateAppWorkflow(rejectedActionWf);
            }
        }
    }


    public void validateAppWorkflow(AppWorkflowBean appWFBean) throws Exception {

        LOGGER.log(Level.SEVERE, "VALIDATION FRO APP WORKFLOW STARTED FOR ::::: {0}", new Object[]{appWFBean.getWorkflowLinkName()});


        // Only type 4 may have no form. Every other type needs one before the type-specific checks
        // below use it.
        if (appWFBean.getType() != 4 && appWFBean.getFormBean() == null) {
            throw new ApplicationException("formNameExpected", appWFBean.getWorkflowLinkName(), -1);
        }


        // Type 6 must name a button that exists on the form, and the resolved button bean is
        // stored on the workflow.
        if (appWFBean.getType() == 6) {
            if (!appWFBean.getFormBean().hasButton(((FormWorkflowBean) appWFBean).getBtnLinkName())) {
                throw new ApplicationException("fieldNotExistInForm", new String[]{((FormWorkflowBean) appWFBean).getBtnLinkName(), appWFBean.getFormBean().getFormLinkName()}, -1);
            }
            ButtonComponentBean btnComp = appWFBean.getFormBean().getButton(((FormWorkflowBean) appWFBean).getBtnLinkName());
            ((FormWorkflowBean) appWFBean).setBtnBean(btnComp);
        }


        if (appWFBean.getType() == 4 || appWFBean.getType() == 3) {
            appWFBean.setAppLinkName(symTable.getAppLinkName());
            if (appWFBean.getWfBaseCriteria() != null) {
                WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
                appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
            }
        }


        // Payment workflows validate their success and failure groups instead of the general
        // workflow groups, and those groups get no sequence numbers.
        if (appWFBean.getType() == 7) {
            FormComponentBean paymentField = ((PaymentWorkflowBean) appWFBean).getPaymentField();


            if (appWFBean.getWfBaseCriteria() != null) {
                WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
                appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
            }

            List<PaymentWorkflowBean.PaymentSuccess> listOfPaymentSuccessGroups = ((PaymentWorkflowBean) appWFBean).getPaymentSuccessGroups();
            List<PaymentWorkflowBean.PaymentFailure> listOfPaymentfailureGroups = ((PaymentWorkflowBean) appWFBean).getPaymentFailureGroups();
            if (!listOfPaymentSuccessGroups.isEmpty()) {
                for (PaymentWorkflowBean.PaymentSuccess eachGroup : listOfPaymentSuccessGroups) {
                    validateAppWorkflowGroup(eachGroup, appWFBean);
                }
            }
            if (!listOfPaymentfailureGroups.isEmpty()) {
                for (PaymentWorkflowBean.PaymentFailure eachGroup : listOfPaymentfailureGroups) {
                    validateAppWorkflowGroup(eachGroup, appWFBean);
                }
            }

        } else if (appWFBean.getWorkflowGroups() == null || appWFBean.getWorkflowGroups().isEmpty()) {

        } else {
            // Sequence numbers follow list order and start at 1. Each one is set before its group
            // is validated, so the group sees its final number.
            int groupSequenceNumber = 1;
            for (AppWorkflowBean.AppWorkflowGroupBean eachGroup : appWFBean.getWorkflowGroups()) {

                eachGroup.setSequenceNumber(groupSequenceNumber++);
                validateAppWorkflowGroup(eachGroup, appWFBean);

            }
        }
    }
    private static void validateInlineSubFormUpdation(DelugeFormBean subFormBean, DelugeFormBean oldSubFormBean, Set<FormComponentBean> modifiedFormComps, boolean isDevZone) throws Exception {
        // The components are iterated from a separate list rather than the subform's map values
        // directly.
        ArrayList<DelugeFormComponentBean> formCompBeanList = new ArrayList(subFormBean.getFormComponents().values());
        for (DelugeFormComponentBean formCompBean : formCompBeanList) {
            // A renamed field is looked up in the old subform by its previous name, so it is
            // compared with its own earlier definition and not treated as a new field.
            DelugeFormComponentBean oldFormCompBean = formCompBean.isLinkNameChanged() ? (DelugeFormComponentBean) oldSubFormBean.getFormComponentBean(formCompBean.getExLabelName()) : (DelugeFormComponentBean) oldSubFormBean.getFormComponentBean(formCompBean.getLabelName());
            validateFieldDeletion(formCompBean, oldFormCompBean);
            // Existing fields that are not default fields get the type and dev-zone checks. They
            // count as modified only when their string tree differs, and type 26 is never
            // compared. New non-default fields always count as modified.
            if (!formCompBean.isAdd()) {
                if (!PopulationUtil.isDefaultField(formCompBean.getLabelName())) {
                    validateTypeChangeUpdation(formCompBean, oldFormCompBean);
                    validateDevZoneRestriction(isDevZone, formCompBean, oldFormCompBean);
                    if (formCompBean.getComponentType() != 26) {
                        String formCompTree = formCompBean.getFormCompTree().toStringTree();
                        String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
                        if (!oldFormCompTree.equals(formCompTree)) {
                            modifiedFormComps.add(formCompBean);
                        }
                    }
                }
            } else if (!PopulationUtil.isDefaultField(formCompBean.getLabelName())) {
                modifiedFormComps.add(formCompBean);
            }
        }
    }

    private static void validateFieldDeletion(DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) {
        // A null tree where the old field had one is taken as a deletion, which is refused. The
        // error reports the line of the old definition.
        if ((formCompBean.getFormCompTree() == null) && oldFormCompBean.getFormCompTree() != null) {
            LOGGER.log(Level.SEVERE, "Error while deleting the field : " + oldFormCompBean.getLabelName());
            throw new ApplicationException("deletiondeny", oldFormCompBean.getFormCompTree().getLine());
        }
    }

    private static void validateTypeChangeUpdation(DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) {
        // A type change is rejected unless one of these holds: the type is unchanged (and for type
        // 5 the number display type is unchanged too), the change is from 12 to 29, or the change
        // is from 29 to 12 with select type 1. So 12 to 29 always passes, but 29 to 12 passes only
        // with select type 1.
        if (!(oldFormCompBean.getComponentType().equals(formCompBean.getComponentType()) && (formCompBean.getComponentType() != 5 || ((NumberComponentBean) formCompBean).getDisplayType().equals(((NumberComponentBean) oldFormCompBean).getDisplayType()))) && !((oldFormCompBean.getComponentType() == 12 && formCompBean.getComponentType() == 29) || (oldFormCompBean.getComponentType() == 29 && formCompBean.getComponentType() == 12 && formCompBean.getSelectType() == 1))) {
            LOGGER.log(Level.SEVERE, "Error While changing field type : Old Field " + oldFormCompBean.getLabelName() + ", Field type - " + oldFormCompBean.getComponentType() + ". New Field " + formCompBean.getLabelName() + ", Field type - " + formCompBean.getComponentType());
            throw new PopulateException("fieldTypeNoChangeInDef", formCompBean.getFormCompTree().getLine());
        }
    }

    private static void validateDevZoneRestriction(boolean isDevZone, DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) throws Exception {
        // This only applies in a dev zone to fields whose package component is published. Turning
        // on uniqueness is refused. So is shrinking max length on length-checked fields: 255 to
        // 100 is refused, while 100 to 255 passes. Only the first violation is reported.
        if (isDevZone && PackageUtil.isComponentPublished(formCompBean.getFormBean().getAppBean().getAppID(), PackageConstants.CreatorComponentType.FORMFIELD, formCompBean.getFormComponentId())) {
            if (!oldFormCompBean.getIsUnique() && formCompBean.getIsUnique()) {
                throw new ApplicationException("devZoneNoDupError", new String[]{formCompBean.getLabelName()}, formCompBean.getFormCompTree().getLine());
            } else if (Fields.columnLengthValidatableFields.contains(formCompBean.getComponentType()) && (oldFormCompBean.getMaxLength() > formCompBean.getMaxLength())) {
                throw new ApplicationException("devZoneMaxLengthError", new String[]{formCompBean.getLabelName()}, formCompBean.getFormCompTree().getLine());
            }
        }
    }

    /**
     * This returns the LABELCONTENT of the first type-50 attribute child whose LABEL matches the
     * property, or null if none matches. Each type-50 child is expected to carry a LABEL entry.
     */
    private static Object getValueForFieldProperty(DelugeFormComponentBean formCompBean, AppSyntax.FIELD_PROPERTY property) {
        CommonTree fieldTree = (formCompBean.getFormCompTree());
        for (int i = 0; i < fieldTree.getChildCount(); i++) {
            CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
            int attrType = fieldAttr.getType();
            if (attrType == 50) {
                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
                String label = attributeEntity.get("LABEL").toString();
                if (label.equals(property.getLabel())) {
                    return attributeEntity.get("LABELCONTENT");
                }
            }
        }
        return null;
    }

    /**
     * Validates the group criteria, then each action according to its task type. Resolved symbol
     * tables and normalized values are stored back on the group and its actions. The first failing
     * action throws, so later actions are not validated.
     */
    public void validateAppWorkflowGroup(AppWorkflowBean.AppWorkflowGroupBean group, AppWorkflowBean appWFBean) throws Exception{
        if(group.getGroupCriteriaTree() != null){
            WorkFlowSymbolTable wfSymTable = validateCriteria(group.getGroupCriteriaTree(), appWFBean.getFormBean());
            group.setGroupCriteriaWfsymtable(wfSymTable);
        }
        List<TaskBuilderForm> actions = group.getWorkflowActions();
        int actionSeqNo=1;
        int startingLineNumberOfScript=-1;
        // The starting script line is refreshed for every action before it is validated, so the
        // error component built in the catch below points at the current action.
        for(TaskBuilderForm taskBuilderForm : actions){
            startingLineNumberOfScript=taskBuilderForm.getDsLineNum();
            if(taskBuilderForm.getTaskType()==7){
                DelugeFormBean formBean = appWFBean.getFormBean();
                String recordSummary = taskBuilderForm.getRecordSummary();
                if(appWFBean.getType()==4){
                    String reportLinkName = taskBuilderForm.getReportAttachment();
                    // A null report attachment is allowed. Otherwise it must name a view or a
                    // report of this application.
                    if(reportLinkName!=null&&!symTable.hasView(reportLinkName)&&!symTable.hasReports(reportLinkName)){
                        throw new ApplicationException("ViewNotExistInApp",reportLinkName,taskBuilderForm.getDsLineNum());
                    }
                }
                else if(appWFBean.getType()==3){
                    String reportLinkName = taskBuilderForm.getReportAttachment();
                    if(reportLinkName!=null&&!symTable.hasView(reportLinkName)&&!symTable.hasReports(reportLinkName)){
                        throw new ApplicationException("ViewNotExistInApp",reportLinkName,taskBuilderForm.getDsLineNum());
                    }
                    List<String> fieldAttachmentList = new ArrayList<>();
                    // A null or empty attachment list leaves the task's attachments untouched.
                    if(taskBuilderForm.getFileAttachments()!=null&&!taskBuilderForm.getFileAttachments().isEmpty()){
                        // Duplicate names are kept once and wrapped as "${name}". For example,
                        // "a,b,a" with two file upload fields becomes "${a},${b}". A non-file
                        // field or an unknown name throws.
                        for(String eachField : taskBuilderForm.getFileAttachments().split(",")){
                            if(formBean.hasFormComponent(eachField)){
                                if(formBean.getFormComponentBean(eachField).getComponentType()==18){
                                    if(!fieldAttachmentList.contains("${"+eachField+"}")){
                                        fieldAttachmentList.add("${"+eachField+"}");
                                    }
                                }
                                else{
                                    throw new ApplicationException("only file upload fields are supported", taskBuilderForm.getDsLineNum());
                                }
                            }
                            else{
                                throw new ApplicationException("fieldNotExistInForm", new String[] {eachField, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }
                        }
                        taskBuilderForm.setFileAttachments(String.join(",", fieldAttachmentList));
                    }
                }
                else{
                    if(recordSummary!=null && !recordSummary.isEmpty()){
                        if(formBean.hasTemplate(recordSummary)|| "_default".equals(recordSummary) || "_default1".equals(recordSummary)){
                            // A real template named "_default" or "_default1" takes precedence;
                            // the names are rewritten only when the form has no template of that
                            // name. "_default" becomes "-default-" and "_default1" becomes
                            // "default2", both sent inline. A named template is left unchanged.
                            if(!formBean.hasTemplate(recordSummary) && "_default".equals(recordSummary) && !"_default1".equals(recordSummary)){
                                taskBuilderForm.setRecordSummary("-default-");
                                taskBuilderForm.setEmailTemplateStr("-default-");
                                taskBuilderForm.setEmailTemplateType("as_Inline");
                            }
                            else if(!formBean.hasTemplate(recordSummary) && !"_default".equals(recordSummary) && "_default1".equals(recordSummary)){
                                taskBuilderForm.setRecordSummary("default2");
                                taskBuilderForm.setEmailTemplateStr("default2");
                                taskBuilderForm.setEmailTemplateType("as_Inline");
                            }
                        }
                        else{
                            throw new ApplicationException("templateNotExistInForm", new String[] {recordSummary, formBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
                        }
                    }
                }
            }
            else if(taskBuilderForm.getTaskType() == 22){
                String formLinkName = taskBuilderForm.getFormLinkName();
                DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean) symTable).getFormBean(formLinkName);
                WorkFlowSymbolTable wfSymTable = null;
                // When the target form differs from the workflow's own form, criteria are
                // validated against both forms. Without a workflow form, only the target form is
                // used.
                if(appWFBean.getFormBean()!=null&& !formLinkName.equals(appWFBean.getFormBean().getFormLinkName())){
                    wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(), frmBean);
                }else{
                    wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
                }
                taskBuilderForm.setWfSymtable(wfSymTable);
            }
            else if(taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType()==20){
                String formLinkName = taskBuilderForm.getFormLinkName();
                DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean) symTable).getFormBean(formLinkName);
                List<String> fieldsList = Arrays.asList(taskBuilderForm.getSetField());
                if (taskBuilderForm.getTaskType() == 21) {
                    WorkFlowSymbolTable wfSymTable = null;
                    if (appWFBean.getFormBean() != null && !formLinkName.equals(
                            appWFBean.getFormBean().getFormLinkName())) {
                        wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(), frmBean);
                    } else {
                        wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
                    }
                    taskBuilderForm.setWfSymtable(wfSymTable);
                }

                Iterator fieldItr = fieldsList.iterator();

                while(fieldItr.hasNext()) {
                    String fieldLinkName = (String) fieldItr.next();
                    // "parent.child" needs parent to be a group field whose group fields contain
                    // child by label name. The split is at the first dot, so "a.b.c" looks up
                    // child "b.c".
                    if(fieldLinkName.contains(".")){
                        String parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
                        if(!frmBean.hasFormComponent(parentField) || !frmBean.getFormComponentBean(parentField).isGroupField()){
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
                        }else if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1))){
                            throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
                        }
                    }
                    else if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName)&& !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
                    }
                }
            }
            else if(taskBuilderForm.getTaskType() == 17){
                try{
                    if(taskBuilderForm.getScriptType() == DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType.intValue()){
                        String functionName = taskBuilderForm.getFnName();
                        String nameSpace = taskBuilderForm.getNamespace();
                        String appLinkName = taskBuilderForm.getFnAppLinkName();
                        Hashtable<String, Object> functionDetail = null;
                        SymbolTable customActBean = symTable;
                        // With an app link name, the function is looked up in that participating
                        // app's symbol table. If no table comes back, lookup stays in the current
                        // app and the namespace is qualified instead. For example, app "crm" with
                        // namespace "util" searches "crm.util".
                        if(appLinkName != null){
                            if(((ApplicationBean) symTable).hasApplication(appLinkName)){
                                customActBean = symTable.getParticipatingSymbolTable(appLinkName);
                            }
                            if(customActBean == null){
                                nameSpace = appLinkName + "." + nameSpace;
                                customActBean = symTable;
                            }
                        }
                        functionDetail = customActBean.getFunction(functionName, nameSpace);
                        // Second attempt: the namespace is tried as an application link name,
                        // searched with no namespace. Otherwise the same table is searched without
                        // a namespace.
                        if (functionDetail == null) {
                            if(((ApplicationBean) symTable).hasApplication(nameSpace)){
                                customActBean = symTable.getParticipatingSymbolTable(nameSpace);
                                nameSpace = null;
                            }
                            functionDetail = customActBean.getFunction(functionName, null);
                        }
                        // Last attempt: the namespace is qualified with the app link name.
                        if (functionDetail == null) {
                            nameSpace = appLinkName + "." + nameSpace;
                            functionDetail = customActBean.getFunction(functionName, nameSpace);
                        }
                        if (functionDetail == null) {
                            throw new PopulateException("functionNotExistInCurrentApp",-1);
                        }
                        // The resolved app and namespace are written back to the task, so later
                        // stages use the resolved location.
                        taskBuilderForm.setFnAppLinkName(customActBean.getAppLinkName());
                        taskBuilderForm.setNamespace(nameSpace);
                        // In developer zone or extension accounts, the function must belong to the
                        // workflow's own application.
                        if(com.zoho.creator.service.util.PlatformUtil.isDevZoneOrExtensionAccount()){
                            if(customActBean.getAppLinkName() != null && !customActBean.getAppLinkName().equals(appWFBean.getAppBean().getAppLinkName())){
                                LOGGER.log(Level.SEVERE, "Error while validating report workflows for form. Formlinkname : {0}, ReportLinkName {1}", new Object[]{appWFBean.getFormLinkName(), appWFBean.getWorkflowLinkName()});
                                LOGGER.log(Level.SEVERE, "ERROR ROOT CAUSE : Function from other application used in this workflow");
                                throw new ApplicationException("zc.workflow.developerzone.otherAppReferenceException");
                            }
                        }
                        Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
                        String[] argArray = taskBuilderForm.getArgumentList();
                        // Arity rules: no arguments only when the function has no parameters, the
                        // counts must match, and arguments are rejected if the function has no
                        // parameter list.
                        if ((argArray == null || argArray.length == 0) && paramDetails != null && paramDetails.size() > 0) {
                            LOGGER.log(Level.SEVERE, "::::::::Parameter Mismatch for the Function::::::::::{0}", functionName);
                            throw new PopulateException("numArgMismatch",new String[] { functionName, String.valueOf(paramDetails.size()) }, -1);
                        }
                        if(argArray != null && argArray.length > 0){
                            List<FormComponentBean> argFormCompBeanList = new ArrayList<>();
                            DelugeFormBean frmSymTable = (DelugeFormBean)appWFBean.getFormBean();
                            String compName = null;
                            String argType = null;
                            if(paramDetails != null&& argArray.length != paramDetails.size()){
                                throw new PopulateException("numArgMismatch",new String[] { functionName, String.valueOf(paramDetails.size()) }, -1);
                            }
                            if(argArray.length > 0 && paramDetails == null){
                                throw new PopulateException("numArgMismatch",new String[] { functionName, "0" }, -1);
                            }
                            // Each argument names a field of the workflow form, a "parent.child"
                            // group field, or the form link name itself. Parameter types are
                            // matched by position.
                            for(int argInd = 0; argInd < argArray.length; argInd++){
                                compName = argArray[argInd];
                                argType = paramDetails.get(argInd);
                                if(compName.contains(".")){
                                    // Only the first two dot-separated parts are checked.
                                    String[] compNameArr = compName.split("\\.");
                                    String parentField = compNameArr[0];
                                    String childField = compNameArr[1];
                                    if(!frmSymTable.hasFormComponent(parentField) || !frmSymTable.getFormComponentBean(parentField).hasGroupComponent(childField)){
                                        throw new PopulateException("fieldNotExistInForm",new String[]{compName,frmSymTable.getFormLinkName()},taskBuilderForm.getDsLineNum());
                                    }
                                }
                                else if(!frmSymTable.hasFormComponent(compName) && !frmSymTable.hasCompositeSubComponents(compName) && !compName.equals(frmSymTable.getFormLinkName()) && !frmSymTable.hasUniqueCompositeSubFieldComponent(compName)){
                                    throw new PopulateException("fieldNotExistInForm",new String[]{compName,frmSymTable.getFormLinkName()},taskBuilderForm.getDsLineNum());
                                }
                                // Passing the form link name requires the parameter type to equal
                                // that name, unless a field of the same name exists.
                                if(compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName)){
                                    throw new PopulateException("expectingDatatype", new String[]{compName, argType}, -1);
                                }
                                DelugeFormComponentBean formCompBean = null;
                                if(!compName.equals(frmSymTable.getFormLinkName())) {
                                    if (compName.contains(".")) {
                                        String[] compNameArr = compName.split("\\.");
                                        FormComponentBean parentComponentBean = frmSymTable.getFormComponentBean(compNameArr[0]);
                                        formCompBean = (DelugeFormComponentBean) parentComponentBean.getGroupComponentBean(compNameArr[1]);
                                    } else if(frmSymTable.hasUniqueCompositeSubFieldComponent(compName)){
                                        formCompBean = (DelugeFormComponentBean) frmSymTable.getUniqueCompositeSubFieldComponentsMap().get(compName);
                                    } else {
                                        formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
                                    }
                                    String foundDataType = formCompBean.getDataType();
                                    // Non-Deluge, non-subform fields take their data type from the
                                    // lookup display component.
                                    if(!OperatorConstants.isDelugeType(foundDataType)&& !formCompBean.isSubForm()){
                                        foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
                                    }
                                    // List-typed fields are accepted for any parameter type.
                                    if(!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)){
                                        throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, taskBuilderForm.getDsLineNum());
                                    }
                                }else{
                                    // The form link name as an argument means the record itself.
                                    // It is replaced in argArray by "ID", so the record's ID field
                                    // is passed, and its type is not checked.
                                    formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
                                    argArray[argInd] = "ID";
                                }
                                argFormCompBeanList.add(formCompBean);
                            }
                        }
                    }

                    // Validate the workflow script attached to the action, if any
                    if(taskBuilderForm.getWfTree() != null) {
                        WorkFlowSymbolTable wfSymtable = null;
                         // For batch workflows, the execution type comes from the workflow type.
                         // Type 12 is validated against the form, and the others as custom
                         // workflows.
                         if(WorkflowUtil.isBatchWorkflow(appWFBean.getType())){
                            int actionType = BatchProcessUtil.getDelugeExecutionType(appWFBean.getType());
                            VariableStore batchVariableStore = BatchProcessUtil.getVariableStoreFromWFBean(appWFBean);
                            ApplicationVariableStore appVarStore = ((DelugeAppBean)this.symTable).getVariableStore(DelugeUtil.isUpdateRestrictedActions(actionType));
                            if(appWFBean.getType() == 12) {
                                wfSymtable = DelugeValidate.getInstance(this.symTable, actionType, appVarStore, batchVariableStore).validateFormWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean());
                            } else {
                                wfSymtable = DelugeValidate.getInstance(this.symTable, actionType, appVarStore, batchVariableStore).validateCustomWorkflow(taskBuilderForm.getWfTree());
                            }
                        } else {
                            int customProcessWfType = taskBuilderForm.getScriptType();
                            // Default-script-action workflows always use script type 6, whatever
                            // the task says.
                            if(WorkflowUtil.isDefaultScriptActionWorkflow(appWFBean.getType())){
                                customProcessWfType=6;
                            }
                            if(19==customProcessWfType){
                                // Uses 101 when the workflow has a form and 102 when it has none.
                                wfSymtable = validateScheduleWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(),appWFBean.getFormBean()==null?102:101);
                            }
                            else if(RestrictionUtil.isSubFormAction(customProcessWfType)) {
                                // Subform actions are validated in the scope of the subform field
                                // named by the task.
                                wfSymtable = DelugeValidate.getInstance(this.symTable, customProcessWfType).validateFormWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), taskBuilderForm.getFormCompLinkName());
                            } else {
                                wfSymtable = DelugeValidate.getFormScopedInstance(this.symTable, customProcessWfType, appWFBean.getFormBean()).validateFormBasedWorkflow(taskBuilderForm.getWfTree());
                            }
                        }
                        taskBuilderForm.setWfSymtable(wfSymtable);
                    }
                }catch(Exception exception){
                    LOGGER.log(Level.SEVERE, "Exception occured during workflow action validation. Exception is "+exception.getStackTrace().toString());
                    // Only during ADLM publish, a PopulateException is annotated before being
                    // rethrown. It gets an error component with the action's starting script line
                    // and the group sequence number. Other exceptions are rethrown unchanged.
                    if(AppScriptUtil.isADLMPublish.get() && exception instanceof PopulateException){
                        PopulateException populateException = (PopulateException)exception;
                        ErrorComponent errorComponent =WorkflowDSErrorUtil.getWorkflowErrorComponentInstance(appWFBean,startingLineNumberOfScript,populateException);
                        WorkflowDSErrorUtil.addGroupAndActionSequenceNumber(errorComponent, group.getSequenceNumber(),actionSeqNo);
                        populateException.dsErroCompDetails=errorComponent;
                    }
                    throw exception;
                }
            }
            else if(taskBuilderForm.getTaskType() == 16) {
                String serviceName = taskBuilderForm.getServiceName();
                String moduleName = taskBuilderForm.getModuleLinkName();
                ZCConnector connector = null;
                boolean isDynamic = false;
                // With no service name, the integration is connection based and the connector is
                // resolved here. Otherwise isDynamic stays false and the connector link name comes
                // from the task.
                if(serviceName == null) {
                    DelugeAppBean appBean = (DelugeAppBean) symTable;
                    String connectionLinkName = taskBuilderForm.getConnectionName();
                    // Outside the C6 developer zone, for apps without an ID or not C6 managed, the
                    // app bean's connections are used when loaded, and the database otherwise. In
                    // the other case, the app bean is used only if it holds this link name.
                    if (!PlatformUtil.isC6DeveloperZoneAccount() && (appBean.getAppID() == null  || !ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
                        if (appBean.getConnections() == null) {
                            connector = validateConnectionFromDB(appBean, taskBuilderForm, connector, false);
                        } else {
                            connector = validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName, connector);
                        }
                    } else {
                        if (appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
                            connector = validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName, connector);
                        } else {
                            connector = validateConnectionFromDB(appBean, taskBuilderForm, connector, !PlatformUtil.isC6DeveloperZoneAccount());
                        }
                    }
                    // The connector is dereferenced right after, so it must be resolved by this
                    // point.
                    assertConnectionForIntegrationAction(taskBuilderForm, connector);
                    validateConnectedPermission(appBean, taskBuilderForm, connector, connectionLinkName);
                    serviceName = connector.getDisplayName();
                    taskBuilderForm.setServiceName(connector.getDisplayName());
                    taskBuilderForm.setConnectorId(connector.getVersionId());
                    taskBuilderForm.setConnectorLinkName(connector.getLinkName());
                    // Without an action link name, the module's CREATE action is used, and the
                    // module must be valid and not dynamic.
                    if (taskBuilderForm.getActionLinkName() == null) {
                        ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(taskBuilderForm.getModuleLinkName(), false);
                        ZCIntegServiceAction actionInstance = connectorResource.getAction(ApiExecutor.ExecutionType.CREATE);
                        taskBuilderForm.setActionLinkName(actionInstance.getLinkName());
                        if (!ModuleUtil.isValidModule(connector, moduleName)) {
                            throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
                        }else if (ModuleUtil.isDynamicModule(connector, moduleName)) {
                            throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
                        }
                    } else {
                        // With an explicit action, the task is dynamic when its resource defines a
                        // dynamic field API.
                        isDynamic = connector.getActionInstance(taskBuilderForm.getActionLinkName()).getResourceInstance().getDynamicFieldApi() != null;
                    }
                }
                JSONObject taskFieldDetails = taskBuilderForm.getFieldJson();
                // Requires the workflow to have a form.
                String formLinkName = appWFBean.getFormBean().getFormLinkName();
                DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean) symTable).getFormBean(formLinkName);
                ArrayList<String> mandApiFields = new ArrayList<>();
                ArrayList<String> mandFormFields = new ArrayList<>();
                ArrayList<String> otherApiFields = new ArrayList<>();
                ArrayList<String> otherFormFields = new ArrayList<>();
                List<Object> mandatoryFieldsArray = new ArrayList<>();
                // Dynamic modules have no known field list, so every mapped field is treated as
                // mandatory.
                if (isDynamic) {
                    for (String apiFieldLinkName : taskFieldDetails.keySet()) {
                        String formFieldLinkName = taskFieldDetails.getString(apiFieldLinkName);
                        mandApiFields.add(apiFieldLinkName);
                        mandFormFields.add(formFieldLinkName);
                        validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
                        mandatoryFieldsArray.remove(apiFieldLinkName);
                    }
                } else {
                    // Every mapped API field must be a mandatory or optional field of the
                    // connector action. An unknown field throws.
                    JSONObject fieldDetails = com.zoho.creator.integration.IntegrationUtil.getMandAndOtherFields(taskBuilderForm.getConnectorLinkName(), taskBuilderForm.getActionLinkName());
                    mandatoryFieldsArray = fieldDetails.getJSONArray("mandatoryFields").toList();
                    List<Object> nonMandatoryFieldsArray = fieldDetails.getJSONArray("otherFields").toList();
                    for (String apiFieldLinkName : taskFieldDetails.keySet()) {
                        if(!mandatoryFieldsArray.contains(apiFieldLinkName) && !nonMandatoryFieldsArray.contains(apiFieldLinkName)){
                            throw new ApplicationException("integworkflow.invalidmodulefield", new String[]{apiFieldLinkName, moduleName, serviceName}, taskBuilderForm.getDsLineNum());
                        }
                        String formFieldLinkName = taskFieldDetails.getString(apiFieldLinkName);
                        if(mandatoryFieldsArray.contains(apiFieldLinkName)){
                            mandApiFields.add(apiFieldLinkName);
                            mandFormFields.add(formFieldLinkName);
                            validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
                            // Each mandatory field that gets mapped is removed from the list, so
                            // whatever remains afterwards is unmapped. For example, with mandatory
                            // [Last_Name, Email] and only Last_Name mapped, the check below
                            // reports Email.
                            mandatoryFieldsArray.remove(apiFieldLinkName);
                        }
                        else {
                            otherApiFields.add(apiFieldLinkName);
                            otherFormFields.add(formFieldLinkName);
                            validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
                        }
                    }
                }
                if (!mandatoryFieldsArray.isEmpty()) {
                    throw new PopulateException("mandatoryFieldNotExist", mandatoryFieldsArray.get(0).toString(), taskBuilderForm.getDsLineNum());
                }
                // The API and form arrays are parallel: the same index pairs an API field with its
                // form field.
                taskBuilderForm.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
                taskBuilderForm.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
                taskBuilderForm.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
                taskBuilderForm.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
            }
            else if(taskBuilderForm.getTaskType() == 8) {
                String connectionLinkName = taskBuilderForm.getConnectionName();
                DelugeAppBean appBean = (DelugeAppBean) symTable;
                // A connection is checked only when one is named, using the same source rules as
                // connection-based integrations.
                if(connectionLinkName != null) {
                    if (!PlatformUtil.isC6DeveloperZoneAccount() && (appBean.getAppID() == null  || !ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
                        if (appBean.getConnections() != null) {
                            validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName);
                        } else{
                            validateConnectionFromDB(appBean, taskBuilderForm, connectionLinkName, false);
                        }
                    } else{
                        if (appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
                            validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName);
                        } else {
                            validateConnectionFromDB(appBean, taskBuilderForm, connectionLinkName, !PlatformUtil.isC6DeveloperZoneAccount());
                        }
                    }
                }
            }
        }
    }

	/**
	 * Resolves the connector for an integration action and, when a connection is found, stores its
	 * id on the form. A null link name means the form relies on a system service. In the app IDE a
	 * missing system connection is created. Outside the IDE the public service's default version
	 * connector is used instead, and the connection id stays unset.
	 */
	private ZCConnector validateConnectionFromDB(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, ZCConnector connector, boolean isManagedConnection) throws Exception {
		String connectionLinkName = taskBuilderForm.getConnectionName();
		ZCConnection connection = null;
		try {
			if (connectionLinkName == null) {
				Connections.SystemService systemService = taskBuilderForm.getSystemService();
				connection = ZCConnection.getInstance(systemService);
				if (appBean.isFromAppIDE() && connection == null) {
					//Create connection if not available.
					connection = ConnectionUtil.createIfNotExist(systemService);
				} else if (connection != null) {
					connector = connection.getConnector();
				} else {
					ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName());
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcIntegService.getDefaultVersionId());
				}
			} else {
				// Managed connections are looked up per app; other connections are looked up by
				// link name alone.
				connection = isManagedConnection ? DevZoneConnectionUtil.getManagedInstance(appBean.getAppID(), connectionLinkName) : ZCConnection.getInstance(connectionLinkName);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Integration action", ex);
			if (connectionLinkName != null) {
				throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
			} else {
				throw new ApplicationException("datasource.connectionparamnotfound", taskBuilderForm.getDsLineNum());
			}
		}
		if (appBean.isFromAppIDE()) {
			try {
				IntegrationUtil.validateConnection(appBean.getAppID(), connection, new ArrayList(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
			} catch (ValidationException exception) {
				throw new ApplicationException(getValidationError(exception), exception.getArguments(null), taskBuilderForm.getDsLineNum());
			}
		}
		// A resolved connection always overrides any connector picked earlier. The stored id is
		// what validateConnectedPermission later reads first.
		if (connection != null) {
			connector = connection.getConnector();
			taskBuilderForm.setConnectionId(connection.getConnectionId());
		}
		return connector;
	}

	/**
	 * Returns the connector to use for a workflow action. An internal system service with no link
	 * name takes the public default version connector. Any other case needs an app bean connection
	 * whose connector supports WORKFLOW_ACTION.
	 */
	private ZCConnector validateConnectionFromAppBean(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, String connectionLinkName, ZCConnector connector) throws Exception {
		ConnectionInfo connectionInfo = null;
		Connections.SystemService systemService = taskBuilderForm.getSystemService();
		if (connectionLinkName == null && systemService != null && taskBuilderForm.isInternalService()) {
			//For system integration service
			ZCIntegService zcIntegService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName());
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcIntegService.getDefaultVersionId());
		} else {
			try {
				validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.WORKFLOW_ACTION);
				connectionInfo = appBean.getConnections().get(connectionLinkName);
				connector = connectionInfo.getConnector();
			} catch (IntegrationDelugeException ex) {
				switch (ex.getIntegrationError()) {
					case CONNECTION_NOT_FOUND:
						if (connectionLinkName != null) {
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
						} else {
							throw new ApplicationException("datasource.connectionparamnotfound", taskBuilderForm.getDsLineNum());
						}
					case CONNECTION_MISMATCH_FOR_CONTEXT:
						connectionInfo = appBean.getConnections().get(connectionLinkName);
						throw new ApplicationException("integworkflow.unsupportedserviceconnection", new String[]{connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());

				}
			}
		}
		return connector;
	}

	/**
	 * Notification variant. On success, the connection info from the app bean is stored on the
	 * form.
	 */
	private void validateConnectionFromAppBean(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, String connectionLinkName) throws Exception {
		ConnectionInfo connectionInfo;
		try {
			validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
		} catch (IntegrationDelugeException ex) {
			switch (ex.getIntegrationError()) {
				case CONNECTION_NOT_FOUND:
					if (connectionLinkName != null) {
						throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
					} else {
						throw new ApplicationException("datasource.connectionparamnotfound", taskBuilderForm.getDsLineNum());
					}
				case CONNECTION_MISMATCH_FOR_CONTEXT:
					connectionInfo = appBean.getConnections().get(connectionLinkName);
					throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
			}
		}
		connectionInfo = appBean.getConnections().get(connectionLinkName);
		taskBuilderForm.setConnectionInfo(connectionInfo);
	}

	/**
	 * Resolves a named connection for the notification (send SMS) context. The steps run in a
	 * fixed order: fetch the connection, check its context, run IDE validation, then store its id
	 * on the form. Failures map as follows. A ValidationException becomes its mapped error. A
	 * context mismatch becomes the SMS-specific error. Any other failure becomes a not-found
	 * error.
	 */
	private void validateConnectionFromDB(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, String connectionLinkName, boolean isManagedConnection) throws Exception {
		ZCConnection connection = null;
		try {
			connection = isManagedConnection ? DevZoneConnectionUtil.getManagedInstance(appBean.getAppID(), connectionLinkName) : ZCConnection.getInstance(connectionLinkName);
			assertConnectedServiceForContext(connection, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
			if (appBean.isFromAppIDE()) {
				IntegrationUtil.validateConnection(appBean.getAppID(), connection, new ArrayList(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
			}
			taskBuilderForm.setConnectionId(connection.getConnectionId());
			return;
		} catch (ValidationException exception) {
			throw new ApplicationException(getValidationError(exception), exception.getArguments(null), taskBuilderForm.getDsLineNum());
		} catch (IntegrationDelugeException ex) {
			throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connection.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Send SMS action", ex);
			if (connectionLinkName != null) {
				throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
			} else {
				throw new ApplicationException("datasource.connectionparamnotfound", taskBuilderForm.getDsLineNum());
			}
		}
	}

	/**
	 * Signals problems through IntegrationDelugeException. A null connections map and a missing
	 * link name both give CONNECTION_NOT_FOUND. A null context checks presence only. Otherwise the
	 * connector's contexts must contain the given context, or CONNECTION_MISMATCH_FOR_CONTEXT is
	 * thrown.
	 */
	private static void validateConnectionAvailabiltyAndContext(DelugeAppBean appBean, String connectionLinkName, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException {
		HashMap<String, ConnectionInfo> connections = appBean.getConnections();
		if (connections != null) {
			if (connections.containsKey(connectionLinkName)) {
				if (context == null) {
					return;
				}
				ConnectionInfo connectionInfo = connections.get(connectionLinkName);
				ZCConnector connector = connectionInfo.getConnector();
				if (!connector.getContexts().contains(context)) {
					LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context."
						+ "Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[]{connectionLinkName, connector.getLinkName(), context});
					throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
				}
				return;
			}
			LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0}", connectionLinkName);
			throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
		}
		LOGGER.log(Level.SEVERE, "No connections provided in definition. Connection Link Name : {0}", connectionLinkName);
		throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
	}

	private static void assertConnectedServiceForContext(ZCConnection connection, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException {
		ZCConnector connector = connection.getConnector();
		if (!connector.getContexts().contains(context)) {
			LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context."
				+ "Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[]{connection.getConnectionLinkName(), connector.getLinkName(), context});
			throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
		}
	}

	/**
	 * Checks only when an action link name is set. The connection is taken from the first source
	 * that applies: a stored connection id, the system service connection for an internal service,
	 * or the app bean's connection map. If none applies, no check is made.
	 */
	private static void validateConnectedPermission(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, ZCConnector connector
		, String connectionLinkName) throws Exception {
		if (taskBuilderForm.getActionLinkName() != null) {
			if (taskBuilderForm.getConnectionId() != null) {
				ZCConnection connection = ZCConnection.getQueryInstance(taskBuilderForm.getConnectionId());
				if (!connection.hasConnectedPermission(taskBuilderForm.getActionLinkName())) {
					throw new ApplicationException("integworkflow.unsupportedconnection", new String[]{connection.getConnectionLinkName(), connector.getServiceDelugeName(), connector.getActionInstance(taskBuilderForm.getActionLinkName()).getDelugeName()}, taskBuilderForm.getDsLineNum());
				}
			} else if (connectionLinkName == null && taskBuilderForm.getSystemService() != null && taskBuilderForm.isInternalService()) {
				try {
					ZCConnection connection = ZCConnection.getInstance(taskBuilderForm.getSystemService());
					if (!connection.hasConnectedPermission(taskBuilderForm.getActionLinkName())) {
						throw new ApplicationException("integworkflow.unsupportedconnection", new String[]{connection.getConnectionLinkName(), connector.getServiceDelugeName(), connector.getActionInstance(taskBuilderForm.getActionLinkName()).getDelugeName()}, taskBuilderForm.getDsLineNum());
					}
				} catch (ApplicationException ex) {
					throw ex;
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "System connection not created for the account", ex);
				}
			} else if (appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
				boolean hasPermissionLinked = false;
				ConnectionInfo connectionInfo = appBean.getConnections().get(connectionLinkName);
				List<ServiceActionInfo> connectedActions = connectionInfo.getConnectedActions();
				// The action counts as permitted only if its link name appears among the
				// connection's connected actions.
				for (ServiceActionInfo actionInfo : connectedActions) {
					if (actionInfo.getLinkName().equals(taskBuilderForm.getActionLinkName())) {
						hasPermissionLinked = true;
						break;
					}
				}
				if (!hasPermissionLinked) {
					throw new ApplicationException("integworkflow.unsupportedconnection", new String[]{connectionLinkName, connector.getServiceDelugeName(), connector.getActionInstance(taskBuilderForm.getActionLinkName()).getDelugeName()}, taskBuilderForm.getDsLineNum());
				}
			}
		}
	}

	/**
	 * When a service URL is set, only the four URLs listed are tied to an expected service link
	 * name, and any other URL passes. When it is not set, the connector must match the form's
	 * connector link name. The action checks (exists, not deprecated, approved) run only on that
	 * match.
	 */
	private static void assertConnectionForIntegrationAction(TaskBuilderForm taskBuilderForm, ZCConnector connector) throws Exception {
		boolean invalidConnectionForServiceAction = false;
		String serviceVersionLinkName = null;
		if (taskBuilderForm.getServiceUrl() != null) {
			switch (taskBuilderForm.getServiceUrl()) {
				case "salesforce.sales.create":
					if (!connector.getServiceLinkName().equals("salesforce")) {
						invalidConnectionForServiceAction = true;
						serviceVersionLinkName = "salesforce";
					}
					break;
				case "intuit.quickbooks.create":
					if (!connector.getServiceLinkName().equals("quickbooks")) {
						invalidConnectionForServiceAction = true;
						serviceVersionLinkName = "quickbooks";
					}
					break;
				case "zoho.crm.createRecord":
					if (!connector.getServiceLinkName().equals("zohocrm")) {
						invalidConnectionForServiceAction = true;
						serviceVersionLinkName = "zohocrm";
					}
					break;
				case "zoho.recruit.addRecord":
					if (!connector.getServiceLinkName().equals("zohorecruit")) {
						invalidConnectionForServiceAction = true;
						serviceVersionLinkName = "zohorecruit";
					}
					break;
			}
		} else {
			if (!connector.getLinkName().equals(taskBuilderForm.getConnectorLinkName())) {
				invalidConnectionForServiceAction = true;
				serviceVersionLinkName = taskBuilderForm.getConnectorLinkName();
			} else {
				ZCIntegServiceAction connectorAction = connector.getActionInstance(taskBuilderForm.getActionLinkName());
				if (connectorAction == null || StringUtils.isEmpty(connectorAction.getLinkName())) {
					throw new ApplicationException("integworkflow.invalidaction", new String[]{taskBuilderForm.getActionLinkName()}, taskBuilderForm.getDsLineNum());
				} else if (connectorAction.isDeprecated()) {
					throw new ApplicationException("integworkflow.deprecatedaction", new String[]{connectorAction.getDisplayName()}, taskBuilderForm.getDsLineNum());
				} else if (connectorAction.getActionStatus() == ZCIntegServiceAction.ActionStatus.NOT_YET_APPROVED) {
					throw new ApplicationException("integworkflow.unapprovedaction", new String[]{connectorAction.getDisplayName()}, taskBuilderForm.getDsLineNum());
				}
			}
		}

		// The error names the expected service and a connection. If the service lookup fails, the
		// raw link name stands in as the display name, and the connection name may remain null.
		if (invalidConnectionForServiceAction) {
			//Get the connection name for connectionVersion
			String serviceDisplayName = null, connectionLinkName = null;
			try {
				ZCConnector actualConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName);
				serviceDisplayName = actualConnector.getDisplayName();
				connectionLinkName = taskBuilderForm.getConnectionName();
				if (connectionLinkName == null) {
					//No connection name given: fall back to the system service connection
					Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(actualConnector.getServiceLinkName());
					if (systemService != null) {
						try {
							connectionLinkName = ZCConnection.getInstance(systemService).getConnectionLinkName();
						} catch (Exception e) {
							connectionLinkName = systemService.getConnectionLinkName();
						}
					}
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception occurred while fetching service instance for version : {0}", serviceVersionLinkName);
				serviceDisplayName = serviceVersionLinkName;
			}
			throw new ApplicationException("integworkflow.invalidconnectionforservice", new String[]{serviceDisplayName, connectionLinkName}, taskBuilderForm.getDsLineNum());
		}
	}

	/**
	 * Throws PopulateException when the field is absent from the form. For a dotted name, only the
	 * text before the first dot is the parent, and it must be a group field. For example,
	 * "address.city" checks the label "city" in group "address", and "a.b.c" checks the label
	 * "b.c" in group "a".
	 */
	private void validateWFIntegTaskFormField(String formFieldLinkName, DelugeFormBean formBean, TaskBuilderForm taskBuilderForm) throws MissingMetaObjectException, DataAccessException {
		boolean isFieldExist = false;
		if (formFieldLinkName.contains(".")) {
			String parentField = formFieldLinkName.substring(0, formFieldLinkName.indexOf("."));
			if (formBean.hasFormComponent(parentField) && formBean.getFormComponentBean(parentField).isGroupField()) {
				isFieldExist = formBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(formFieldLinkName.substring(formFieldLinkName.indexOf(".") + 1));
				if (!isFieldExist) {
					throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
				}
			} else {
				throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
			}
		} else {
			// An undotted name is accepted as a direct component, a composite's sub-components, or
			// a unique composite sub-field.
			isFieldExist = formBean.hasFormComponent(formFieldLinkName) || formBean.hasCompositeSubComponents(formFieldLinkName) || formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(formFieldLinkName);
			if (!isFieldExist) {
				throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
			}
		}
	}

	public void validateRecordSummary(RecordSummaryEditBean templateBean) throws Exception {
		try {
			TemplateElement templateElem = new TemplateElement();
			// An absent page content is replaced with the empty-template JSON and written back to
			// the bean before parsing. Callers see the replaced content afterwards.
			if (templateBean.getPageContent() == null) {
				LOGGER.log(Level.SEVERE, "Old Record Template JSON Content Found in the DS");
				templateBean.setPageContent(TemplatesUtil.getJSONTemplateForEmptyTemplate());
			}
			JSONObject templateObj = new JSONObject(templateBean.getPageContent());
			templateElem.validateJSONFromImportDS(templateObj, templateBean.getAppBean().getFormBean(templateBean.getFormLinkName()));
		} catch (Exception ex) {
			String errorMessage;
			// Error arguments always start with the form display name and then the template
			// display name. A TemplateValidateException appends its own arguments after these.
			ArrayList<String> errorArgs = new ArrayList<String>() {
				{
					add(templateBean.getFormDisplayName());
					add(templateBean.getTemplateDisplayName());
				}
			};
			if (ex instanceof TemplateValidateException) {
				errorMessage = ((TemplateValidateException) ex).getErrorMessageDetails();
				errorArgs.addAll(((TemplateValidateException) ex).getErrorArgs());
			} else {
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				errorMessage = TemplateValidateException.getGeneralErrorMessageDetails();
			}
			// Only the message key and arguments carry over, reported at the record summary's tree
			// line.
			ex = new ApplicationException(errorMessage, errorArgs.toArray(new String[errorArgs.size()]), templateBean.getRecSummaryTreeLineNo());
			throw ex;
		}
	}

	public void validateFieldsDescriptionText(DelugeFormComponentBean frmCompBean) throws Exception {
		// A null bean, or a null or empty description, leaves everything unchanged.
		if (frmCompBean != null && frmCompBean.getDescription() != null && !frmCompBean.getDescription().isEmpty()) {
			String description = frmCompBean.getDescription();
			// Turns each literal backslash-n pair into the platform line separator before the
			// length check. So the limit counts converted text. For example, "ab\ncd" typed as 6
			// characters becomes 5 with "\n" as the separator, or 6 with "\r\n".
			description = description.replace("\\n",System.getProperty("line.separator"));
			if (description.length() > 255) {
				throw new ApplicationException("toolTipCharactersExceedsLimit", new String[]{(frmCompBean.getLabelName())}, frmCompBean.getFormCompTree().getLine());
			}
			// The converted description is stored only when it is within the 255-character limit.
			frmCompBean.setDescription(description);
		}
	}
}
