package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariable;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.VarStoreTransformer;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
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
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import java.util.TreeSet;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.objects.ProfileTree;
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
import org.json.JSONArray;
import org.json.JSONObject;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.util.LinkedHashMap;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import java.util.LinkedList;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.util.Hashtable;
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
import org.antlr.runtime.tree.Tree;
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
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.recordsummary.elements.TemplateElement;
import com.zoho.creator.recordsummary.exception.TemplateValidateException;

/**
 * Validates a parsed application tree against the app symbol table. It binds forms, views, reports
 * and pages to their beans, and collects the components that have no device section. It then runs
 * workflow, schedule and share-settings validation in a fixed order.
 */
public class ValidateApplication
{
  private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
  /**
   * Stays null when isNewPopulation is true. Every use of it must be guarded by that flag, as the
   * HTML view loop does.
   */
  ValidateWorkFlow validateWF = null;
  SymbolTable symTable;
  boolean isNewPopulation;
  boolean isAppMenuDS = false;
  PostDSPopulationHolder postPopulationHolder = null;
  
  /**
   * The symbol table is cast to DelugeAppBean throughout this class, so it must be one.
   */
  public ValidateApplication(SymbolTable symTable, boolean isNewPopulation)
  {
    this.symTable = symTable;
    this.isNewPopulation = isNewPopulation;
    // The legacy validator is only built for the old population path. In evaluation mode
    // construction fails before the validator is created.
    if (!isNewPopulation) {
      WorkFlowInfoImpl clientInterface = WorkFlowInfoImpl.getInstance(((DelugeAppBean)symTable).isDCMigration());
      boolean isNewpopEvalMode = BusinessUtil.isNewPopulationEvalMode();
      if (isNewpopEvalMode) {
        LOGGER.log(Level.SEVERE, "::Error While creating ValidateWorkflow, enabled Evaluation Mode::");
        throw new PopulateException("This application is being migrated to new Deluge framework. Workflows cannot be created, edited, or deleted until the migration is complete.");
      }
      validateWF = new ValidateWorkFlow(symTable, clientInterface);
    }
  }
  
  public void validateApplication(CommonTree appTree)
    throws Exception
  {
    // The passed tree is only used to reach the original tree. All walking below happens on the
    // original tree.
    ApplicationTree applicationTree = (ApplicationTree)appTree;
    
    List<ViewTree> lazyViewComp = new ArrayList<>();
    List<CommonTree> htmlViewComp = new ArrayList<>();
    
    appTree = applicationTree.getOrginialTree();
    
    // Variables, connectors, connections and datasources are validated before any section is
    // walked.
    CommonTree variablesTree = (CommonTree)appTree.getFirstChildWithType(495);
    if (variablesTree != null) {
      validateVariables((CommonTree)variablesTree.getFirstChildWithType(4));
    }
    boolean isConnectorBlockAvailable = appTree.getFirstChildWithType(790) != null;
    if (isConnectorBlockAvailable) {
      validateConnectors((CommonTree)appTree.getFirstChildWithType(790));
    }
    boolean isConnectionBlockAvailable = appTree.getFirstChildWithType(789) != null;
    if (isConnectionBlockAvailable) {
      validateConnections((CommonTree)appTree.getFirstChildWithType(789));
    }
    boolean isDatasourceBlockAvailable = appTree.getFirstChildWithType(792) != null;
    if (isDatasourceBlockAvailable) {
      validateDatasources((CommonTree)appTree.getFirstChildWithType(792));
    }
    // When the feature checked here is off, an app that already carries a device bean for type 1
    // is rejected.
    if ((!FeatureUtil.isFeatureEnabled(569)) && (((DelugeAppBean)symTable).getAppDeviceBean(1) != null)) {
      throw new ApplicationException("appMenuFeatureNotEnabled");
    }
    // First pass. Children are handled strictly in tree order. The unmapped-component checks
    // further down only see components from sections that come before them. A component listed
    // after its check section is never reported.
    for (int secInd = 0; secInd < appTree.getChildCount(); secInd++)
    {
      CommonTree secTree = (CommonTree)appTree.getChild(secInd);
      if (secTree.getType() == 83)
      {
        String pageName = ValidateTree.removeQuotes(secTree.getFirstChildWithType(127).getChild(0).getText());
        
        CommonTree componentsTree = (CommonTree)secTree.getFirstChildWithType(64);
        
        if (componentsTree != null) {
          for (int i = 0; i < componentsTree.getChildCount(); i++)
          {
            CommonTree componentTree = (CommonTree)componentsTree.getChild(i);
            if (componentTree.getType() == 44)
            {
              FormTree formTree = (FormTree)componentTree;
              DelugeFormBean frmSymTable = (DelugeFormBean)symTable.getNView(formTree.getFormLinkName());
              frmSymTable.setPageName(pageName);
              
              validateForm(formTree);
            }
            else if (componentTree.getType() == 55)
            {
              ViewTree viewTree = (ViewTree)componentTree;
              // Lazy views are not validated here. They are validated after the app workflows,
              // near the end of this method.
              if (!viewTree.isLazyComp()) {
                validateView(viewTree);
              } else {
                // Lazy views are validated after the app workflows; only the form bean is linked now
                lazyViewComp.add(viewTree);
                try
                {
                  ViewBean viewBean = viewTree.getClientObject();
                  viewBean.setFormBean(((DelugeAppBean)symTable).getFormBean(viewTree.getFormLinkName()));
                }
                catch (Exception ex)
                {
                  ex.printStackTrace();
                }
              }
            }
            else if (componentTree.getType() == 170)
            {
              // Only the wrapped view is validated in this branch.
              componentTree = (CommonTree)componentTree.getFirstChildWithType(55);
              ViewTree viewTree = (ViewTree)componentTree;
              validateView(viewTree);
            }
            else if (componentTree.getType() == 128)
            {
              ReportTree reportTree = (ReportTree)componentTree;
              ReportBean reportBean = reportTree.getClientObject();
              String viewLinkName = reportTree.getBasedOnView();
              // A report based on an ignored component keeps no view bean.
              if (!((DelugeAppBean)symTable).isIgnoredComp(viewLinkName))
              {
                reportBean.setViewBean(((DelugeAppBean)symTable).getViewBean(viewLinkName));
              }
            }
            else if (componentTree.getType() == 87)
            {
              // The page name is attached to the HTML view so it can be validated later, outside
              // this loop, after every section is done.
              CommonTree sectionNameTree = new CommonTree(new CommonToken(83, "SECTION"));
              
              sectionNameTree.addChild(new CommonTree(new CommonToken(807, pageName)));
              componentTree.addChild(sectionNameTree);
              htmlViewComp.add(componentTree);
            }
            else if (componentTree.getType() == 88)
            {
              PagesTree pagesTree = (PagesTree)componentTree;
              PageDSBean pageBean = pagesTree.getClientObject();
              pageBean.setAppBean(symTable);
            }
          }
        }
      }
      else if (secTree.getType() == 511)
      {
        // Each form is validated, then queued once per device type whose section mapping is
        // missing. Type 1 is web, 2 is mobile and 3 is tablet, matching the getters checked.
        for (int i = 0; i < secTree.getChildCount(); i++)
        {
          validateForm((FormTree)secTree.getChild(i));
          FormBean formBean = ((FormTree)secTree.getChild(i)).getClientObject();
          if (formBean.getAppDeviceWebSectionBean() == null) {
            ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(1, formBean);
          }
          if (formBean.getAppDeviceMobileSectionBean() == null) {
            ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(2, formBean);
          }
          if (formBean.getAppDeviceTabletSectionBean() == null) {
            ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(3, formBean);
          }
        }
      }
      else if (secTree.getType() == 698)
      {
        // Views, wrapped views and reports here go through the same per-device unmapped
        // bookkeeping as forms. For a wrapped view, only the report's mappings are recorded.
        for (int i = 0; i < secTree.getChildCount(); i++)
        {
          CommonTree componentTree = (CommonTree)secTree.getChild(i);
          if (componentTree.getType() == 55)
          {
            validateView((ViewTree)componentTree);
            
            ViewBean viewBean = ((ViewTree)componentTree).getClientObject();
            if (viewBean.getAppDeviceWebSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(1, viewBean);
            }
            if (viewBean.getAppDeviceMobileSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(2, viewBean);
            }
            if (viewBean.getAppDeviceTabletSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(3, viewBean);
            }
          }
          else if (componentTree.getType() == 170)
          {
            CommonTree viewcompTree = (CommonTree)componentTree.getFirstChildWithType(55);
            ViewTree viewTree = (ViewTree)viewcompTree;
            validateView(viewTree);
            
            CommonTree repcompTree = (CommonTree)componentTree.getFirstChildWithType(128);
            ReportTree reportObjTree = (ReportTree)repcompTree;
            ReportBean reportBean = reportObjTree.getClientObject();
            
            if (reportBean.getAppDeviceWebSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(1, reportBean);
            }
            if (reportBean.getAppDeviceMobileSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(2, reportBean);
            }
            if (reportBean.getAppDeviceTabletSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(3, reportBean);
            }
          }
          else if (componentTree.getType() == 128)
          {
            ReportTree reportTree = (ReportTree)componentTree;
            ReportBean reportBean = reportTree.getClientObject();
            String viewLinkName = reportTree.getBasedOnView();
            if (!((DelugeAppBean)symTable).isIgnoredComp(viewLinkName))
            {
              reportBean.setViewBean(((DelugeAppBean)symTable).getViewBean(viewLinkName));
            }
            if (reportBean.getAppDeviceWebSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(1, reportBean);
            }
            if (reportBean.getAppDeviceMobileSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(2, reportBean);
            }
            if (reportBean.getAppDeviceTabletSectionBean() == null) {
              ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(3, reportBean);
            }
          }
        }
      }
      else if (secTree.getType() == 802)
      {
        // Pages are bound to the app bean, then queued per unmapped device type.
        for (int i = 0; i < secTree.getChildCount(); i++)
        {
          PagesTree pagesTree = (PagesTree)secTree.getChild(i);
          PageDSBean pageBean = pagesTree.getClientObject();
          pageBean.setAppBean(symTable);
          if (pageBean.getAppDeviceWebSectionBean() == null) {
            ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(1, pageBean);
          }
          if (pageBean.getAppDeviceMobileSectionBean() == null) {
            ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(2, pageBean);
          }
          if (pageBean.getAppDeviceTabletSectionBean() == null) {
            ((DelugeAppBean)symTable).addUnmappedCompToInventorySpaceSection(3, pageBean);
          }
        }
      }
      else if (secTree.getType() == 506)
      {
        // On a new app every component must be mapped to a web section
        List<Object> unmappedCompsList = ((DelugeAppBean)symTable).getUnmappedCompsInInventorySpaceSection(1);
        
        // Only enforced on create, not update. The error names just the first unmapped component,
        // with this section's line. For a bean of any other type the link name stays null.
        if ((!((DelugeAppBean)symTable).isUpdate()) && (unmappedCompsList != null) && (unmappedCompsList.size() > 0))
        {
          Object bean = unmappedCompsList.get(0);
          String componentLinkName = null;
          if ((bean instanceof FormBean)) {
            componentLinkName = ((FormBean)bean).getFormLinkName();
          } else if ((bean instanceof ViewBean)) {
            componentLinkName = ((ViewBean)bean).getViewLinkName();
          } else if ((bean instanceof ReportBean)) {
            componentLinkName = ((ReportBean)bean).getReportLinkName();
          } else if ((bean instanceof PageDSBean)) {
            componentLinkName = ((PageDSBean)bean).getPageLinkName();
          }
          throw new ApplicationException("missingSectionMappingWeb", componentLinkName, secTree.getLine());
        }
      }
      else
      {
        if (secTree.getType() == 490)
        {
          // The mobile mapping check only applies when this section has a child of type 430.
          // Otherwise the loop moves to the next section.
          boolean containsMenuChildForPhone = false;
          for (int i = 0; i < secTree.getChildCount(); i++) {
            if (secTree.getChild(i).getType() == 430)
            {
              containsMenuChildForPhone = true;
              break;
            }
          }
          if (!containsMenuChildForPhone) {
            continue;
          }
          List<Object> unmappedCompsList = ((DelugeAppBean)symTable).getUnmappedCompsInInventorySpaceSection(2);
          // On update, or when nothing is unmapped, there is no error.
          if ((((DelugeAppBean)symTable).isUpdate()) || (unmappedCompsList == null) || (unmappedCompsList.size() <= 0)) {
            continue;
          }
          Object bean = unmappedCompsList.get(0);
          String componentLinkName = null;
          if ((bean instanceof FormBean)) {
            componentLinkName = ((FormBean)bean).getFormLinkName();
          } else if ((bean instanceof ViewBean)) {
            componentLinkName = ((ViewBean)bean).getViewLinkName();
          } else if ((bean instanceof ReportBean)) {
            componentLinkName = ((ReportBean)bean).getReportLinkName();
          } else if ((bean instanceof PageDSBean)) {
            componentLinkName = ((PageDSBean)bean).getPageLinkName();
          }
          throw new ApplicationException("missingSectionMappingMobile", componentLinkName, secTree.getLine());
        }
        
        if (secTree.getType() == 491)
        {
          // Same rule as the mobile check, using the tablet inventory list (type 3).
          boolean containsMenuChildForTablet = false;
          for (int i = 0; i < secTree.getChildCount(); i++) {
            if (secTree.getChild(i).getType() == 430)
            {
              containsMenuChildForTablet = true;
              break;
            }
          }
          if (!containsMenuChildForTablet) {
            continue;
          }
          List<Object> unmappedCompsList = ((DelugeAppBean)symTable).getUnmappedCompsInInventorySpaceSection(3);
          if ((((DelugeAppBean)symTable).isUpdate()) || (unmappedCompsList == null) || (unmappedCompsList.size() <= 0)) {
            continue;
          }
          Object bean = unmappedCompsList.get(0);
          String componentLinkName = null;
          if ((bean instanceof FormBean)) {
            componentLinkName = ((FormBean)bean).getFormLinkName();
          } else if ((bean instanceof ViewBean)) {
            componentLinkName = ((ViewBean)bean).getViewLinkName();
          } else if ((bean instanceof ReportBean)) {
            componentLinkName = ((ReportBean)bean).getReportLinkName();
          } else if ((bean instanceof PageDSBean)) {
            componentLinkName = ((PageDSBean)bean).getPageLinkName();
          }
          throw new ApplicationException("missingSectionMappingTablet", componentLinkName, secTree.getLine());
        }
      }
    }
    // Second pass. It runs after the whole first pass, so every form has been validated and given
    // its page name before any form action is checked.
    for (int secInd = 0; secInd < appTree.getChildCount(); secInd++)
    {
      CommonTree secTree = (CommonTree)appTree.getChild(secInd);
      if (secTree.getType() == 83)
      {
        CommonTree componentsTree = (CommonTree)secTree.getFirstChildWithType(64);
        if (componentsTree != null) {
          for (int i = 0; i < componentsTree.getChildCount(); i++)
          {
            CommonTree componentTree = (CommonTree)componentsTree.getChild(i);
            if (componentTree.getType() == 44)
            {
              FormTree formTree = (FormTree)componentTree;
              validateFormAction(formTree);
            }
          }
        }
      }
      else if (secTree.getType() == 511)
      {
        for (int i = 0; i < secTree.getChildCount(); i++) {
          validateFormAction((FormTree)secTree.getChild(i));
        }
      }
    }
    if (htmlViewComp.size() > 0) {
      for (int viewInd = 0; viewInd < htmlViewComp.size(); viewInd++)
      {
        CommonTree componentTree = htmlViewComp.get(viewInd);
        // The link name is read before the LINKNAME child is appended. The appended child goes
        // last, so child 0 is unaffected.
        String componentLinkName = componentTree.getChild(0).getChild(0).getText();
        WorkFlowSymbolTable wfSymTable = null;
        // The new population path uses DelugeValidate. The old path uses the validator built in
        // the constructor.
        if (isNewPopulation) {
          wfSymTable = DelugeValidate.getInstance(symTable).validateHTMLView(componentTree, Boolean.TRUE);
        } else {
          wfSymTable = validateWF.validate(componentTree, true, false);
        }
        CommonTree linkNameTree = new CommonTree(new CommonToken(127, "LINKNAME"));
        
        linkNameTree.addChild(new CommonTree(new CommonToken(807, componentLinkName)));
        componentTree.addChild(linkNameTree);
        // The symbol table key is prefixed. For example, a link name of home is stored as
        // ZCHTML_PAGE_home, and that same prefixed name is registered as a lazy component.
        componentLinkName = "ZCHTML_PAGE_" + componentLinkName;
        symTable.addWorkflowSymbolTable(componentLinkName, wfSymTable);
        ((DelugeAppBean)symTable).addLazyComponent(componentLinkName);
      }
    }
    // A zip DS import skips app workflows, schedules and share settings. Lazy views are still
    // validated.
    if (!symTable.isZipDSImport()) {
      validateAppWorkflows(appTree);
    }
    for (int lazyViewInd = 0; lazyViewInd < lazyViewComp.size(); lazyViewInd++) {
      validateView(lazyViewComp.get(lazyViewInd));
    }
    // The default web layout is built only for an app import DS with the feature on, no child of
    // type 83 and no device bean for type 1.
    if ((symTable.isFromAppImportDs()) && (FeatureUtil.isFeatureEnabled(569)) && (appTree.getFirstChildWithType(83) == null) && (((DelugeAppBean)symTable).getAppDeviceBean(1) == null)) {
      assignDefaultWebBean();
    }
    if (!symTable.isZipDSImport())
    {
      CommonTree schedulesTree = (CommonTree)appTree.getFirstChildWithType(101);
      if (schedulesTree != null) {
        for (int schInd = 0; schInd < schedulesTree.getChildCount(); schInd++)
        {
          CommonTree scheduleTree = (CommonTree)schedulesTree.getChild(schInd);
          validateSchedule(scheduleTree);
        }
      }
      CommonTree shareSettingsTree = (CommonTree)appTree.getFirstChildWithType(781);
      
      // Called even when the app has no share settings child, in which case the argument is null.
      validateShareSettings(shareSettingsTree);
    }
  }
  
  /**
   * Builds a device bean of type 1 with two spaces. One is a visible default space at sequence 1.
   * The other is the inventory space at sequence -1, holding one hidden section at sequence 1. The
   * device bean is added to the app only after both spaces are attached.
   */
  private void assignDefaultWebBean()
    throws Exception
  {
    LOGGER.log(Level.SEVERE, "AppdeviceBean is null for devicetype :: 1, populating default space values");
    AppDeviceBean appDeviceBean = AppDeviceBean.getInstance(1, (DelugeAppBean)symTable);
    
    AppDeviceSpaceBean appDeviceDefaultSpaceBean = AppDeviceSpaceBean.getInstance(appDeviceBean);
    appDeviceDefaultSpaceBean.setAppDeviceSpaceLinkName("Space");
    appDeviceDefaultSpaceBean.setAppDeviceSpaceDisplayName("Space");
    
    appDeviceDefaultSpaceBean.setAppDeviceSpaceIcon("tech-desktop");
    appDeviceDefaultSpaceBean.setSequenceNumber(1);
    
    ValidateTree validateTreeObj = new ValidateTree((DelugeAppBean)symTable, ((DelugeAppBean)symTable).isUpdate(), isNewPopulation, ((DelugeAppBean)symTable).isAdvanceFormTemplate());
    
    validateTreeObj.fillDefaultSystemComps(appDeviceDefaultSpaceBean);
    
    // The analytics section goes after the system sections. For example, if fillDefaultSystemComps
    // added 3 sections, it gets sequence 4.
    int sectionSeq = appDeviceDefaultSpaceBean.getAppDeviceSectionList().size();
    
    sectionSeq++;
    validateTreeObj.fillSharedAnalyticsSectionBean(appDeviceDefaultSpaceBean, sectionSeq);
    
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
   * Each child's text is a connection link name. That name must already be a key in the app's
   * connections map.
   */
  public void validateConnections(CommonTree connectionsTree)
    throws Exception
  {
    Iterator<CommonTree> connections = connectionsTree.getChildren().iterator();
    
    DelugeAppBean appBean = (DelugeAppBean)symTable;
    while (connections.hasNext())
    {
      CommonTree connection = connections.next();
      String connectionLinkName = connection.getText();
      
      ConnectionInfo connectionInfo = (ConnectionInfo)appBean.getConnections().get(connectionLinkName);
      
      // An empty or null display name falls back to the link name.
      if (StringUtils.isEmpty(connectionInfo.getDisplayName())) {
        connectionInfo.setDisplayName(connectionLinkName);
      }
      
      // Public connections and user connector connections are validated by different checks.
      if (connectionInfo.isPublic()) {
        validateConnection(connectionInfo, connection);
      } else {
        validateUserConnectorConnection(connectionInfo, connection);
      }
      // The possibly updated info is stored back under the same link name.
      appBean.setConnection(connectionLinkName, connectionInfo);
    }
  }

	private static final List<String> CONNECTORS_PERMISSION_MIGRATION_LIST = Arrays.asList("zohocrm", "zohocrm1", "zohorecruit", "quickbooks", "zohoprojects", "zohosheet");

	/**
	 * Validates a connection to a custom connector of this application. Listed scopes are resolved
	 * to the connector's scope objects in the order given, and the raw string array is cleared.
	 */
	private void validateUserConnectorConnection(ConnectionInfo connectionInfo, CommonTree connection) throws Exception {

		DelugeAppBean appBean = (DelugeAppBean) symTable;

		String connectionLinkName = connectionInfo.getLinkName();
		String connectorLinkName = connectionInfo.getConnectorLinkName();

		if (appBean.hasConnector(connectorLinkName) == false) {
			throw new ApplicationException("connection.customconnector.invalidconnector", connectorLinkName, connection.getLine());
		}
		ConnectorInfo connectorInfo = (ConnectorInfo) appBean.getConnectors().get(connectorLinkName);

		String[] permissionsString = connectionInfo.getConnectedScopesArr();

		List<ServiceScopeInfo> connectorScopes = connectorInfo.getScopes();
		// A connector without scopes must not be given a permission list, and a connector with
		// scopes must be given one.
		if (connectorScopes == null && permissionsString != null) {
			throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
		}

		if (connectorScopes != null && permissionsString == null) {
			throw new ApplicationException("connection.permissionsetrequired", connectionLinkName, connection.getLine());
		}

		// A connector with an empty scope list accepts any permission list, including none,
		// without checking entries and without setting connected scopes.
		if (connectorScopes == null || connectorScopes.size() == 0) {
			return;
		}
		// Scopes are keyed by value. If two scopes share a value, the later one replaces the
		// earlier.
		Map<String, ServiceScopeInfo> connectorScopesMap = new HashMap<>();
		connectorScopes.stream().forEach(scopeInfo -> {
			connectorScopesMap.put(scopeInfo.getValue(), scopeInfo);
		});
		List<ServiceScopeInfo> scopes = new ArrayList<>();

		Set<String> duplicateIdentifierSet = new HashSet<>();
		for (String scope : permissionsString) {
			// Repeats are rejected before validity is checked, so each scope may appear only once.
			if (duplicateIdentifierSet.add(scope) == false) {
				throw new ApplicationException("connection.duplicatescope", new String[] { scope, connectionLinkName }, connection.getLine());
			}
			if (!connectorScopesMap.containsKey(scope)) {
				throw new ApplicationException("connection.invalidscope", new String[] { scope, connectionLinkName }, connection.getLine());
			}
			scopes.add(connectorScopesMap.get(scope));
		}

		connectionInfo.setConnectedScopes(scopes);
		// The raw array is cleared once it has been resolved, so later steps read only the
		// resolved scope objects.
		connectionInfo.setConnectedScopesArr(null);
	}

	/**
	 * Validates a connection to a platform connector and resolves its listed permissions into
	 * scope or action objects according to the connector's permission type.
	 */
	private void validateConnection(ConnectionInfo connectionInfo, CommonTree connection) throws Exception {
		String[] permissionsString = connectionInfo.getConnectedScopesArr();
		String connectionLinkName = connectionInfo.getLinkName();

		ZCConnector connector = connectionInfo.getConnector();

		if (connector.getPermissionType() == ZCConnector.PermissionType.NONE && permissionsString != null) {
			throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
		}

		// User-based connections are accepted only when the connector is not proxied and the
		// account is a C6 account; connections that are not user-based pass this check regardless.
		if (!(((connector.isProxied() == false) && (SpaceUtil.isC6Account())) || (connectionInfo.isUserBased() == false))) {
			throw new ApplicationException("connection.useraccess.notsupported", connection.getLine());
		}

		// A hard-deprecated connector with a replacement is swapped for the public connector. It
		// is granted every scope or action that connector declares, and any listed permissions are
		// dropped without being validated.
		if (connector.isHardDeprecated() && connector.hasReplacementConnector()) {
			ZCConnector alternativeConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connector.getDefaultVersionId());

			switch (alternativeConnector.getPermissionType()) {
				case SCOPES:
					List<ServiceScopeInfo> scopes = new ArrayList<>();
					ScopeBasedPermission scopePermission = alternativeConnector.getScopePermissions();
					scopePermission.getServiceScopes().forEach(scopeInfo -> {
						scopes.add(scopeInfo);
					});
					connectionInfo.setConnectedScopes(scopes);
					break;
				case ACTIONS:
					List<ServiceActionInfo> actions = new ArrayList<>();
					alternativeConnector.getActionPermissions().getActions().stream().forEach(actionInfo -> {
						actions.add(alternativeConnector.getActionInstance(actionInfo.getLinkName()).getServiceActionInfo());
					});
					connectionInfo.setConnectedActions(actions);
					break;
				default:
					break;
			}

			connectionInfo.setConnector(alternativeConnector);
			connectionInfo.setConnectedScopesArr(null);
			return;
		}

		if (connector.getPermissionType() == ZCConnector.PermissionType.NONE) {
			return;
		}

		ZCConnector.PermissionType permissionType = connector.getPermissionType();

		if ((permissionsString != null) && (permissionsString.length > 0)) {
			if (permissionType == ZCConnector.PermissionType.SCOPES) {
				List<String> serviceScopes = new ArrayList<>();
				ScopeBasedPermission scopePermission = connector.getScopePermissions();
				scopePermission.getServiceScopes().stream().forEach(scopeInfo -> {
					serviceScopes.add(scopeInfo.getValue());
				});

				List<ServiceScopeInfo> scopes = new ArrayList<>();
				Set<String> duplicateIdentifierSet = new HashSet<>();
				for (String scope : permissionsString) {
					if (duplicateIdentifierSet.add(scope) == false) {
						throw new ApplicationException("connection.duplicatescope", new String[] { scope, connectionLinkName }, connection.getLine());
					}
					if (serviceScopes.contains(scope) == false) {
						throw new ApplicationException("connection.invalidscope", new String[] { scope, connectionLinkName }, connection.getLine());
					}
					scopes.add(scopePermission.getServiceScopeInfo(scope));
				}

				connectionInfo.setConnectedScopes(scopes);
				connectionInfo.setConnectedScopesArr(null);
			}

			else if (permissionType == ZCConnector.PermissionType.ACTIONS) {
				List<String> serviceActions = new ArrayList<>();
				connector.getActionPermissions().getAllActions().stream().forEach(actionInfo -> {
					serviceActions.add(actionInfo.getLinkName());
				});

				List<ServiceActionInfo> actions = new ArrayList<>();
				Set<String> duplicateIdentifierSet = new HashSet<>();

				boolean skipValidation = false;

				// Migrated connectors may still list scopes; if so, grant all actions instead of validating
				if (CONNECTORS_PERMISSION_MIGRATION_LIST.contains(connector.getLinkName())) {
					String firstPermissionString = permissionsString[0];

					List<String> connectorScopes = new ArrayList<>();
					ScopeBasedPermission scopePermission = connector.getScopePermissions();
					scopePermission.getServiceScopes().forEach(scopeInfo -> {
						connectorScopes.add(scopeInfo.getValue());
					});

					// Only the first listed permission is checked. If it matches one of the
					// connector's scopes, the whole list is treated as legacy scopes and every
					// action is granted, even if later entries are not scopes.
					if (connectorScopes.contains(firstPermissionString)) {
						serviceActions.forEach(actionLinkName -> {
							actions.add(connector.getActionInstance(actionLinkName).getServiceActionInfo());
						});
						skipValidation = true;
					}

				}

				if (!skipValidation) {
					for (String action : permissionsString) {
						if (duplicateIdentifierSet.add(action) == false) {
							throw new ApplicationException("connection.duplicateaction", action, connection.getLine());
						}
						if (serviceActions.contains(action) == false) {
							throw new ApplicationException("connection.invalidaction", action, connection.getLine());
						}
						actions.add(connector.getActionInstance(action).getServiceActionInfo());
					}
				}

				connectionInfo.setConnectedActions(actions);
				connectionInfo.setConnectedScopesArr(null);
			}
		}

		else {
			// Reached when the permission list is null or empty. A scope-based connector then
			// rejects it, while an action-based one is granted all of its actions.
			switch (permissionType) {
				case SCOPES:
					throw new ApplicationException("connection.permissionsetrequired", connectionLinkName, connection.getLine());

				case ACTIONS:
					List<ServiceActionInfo> actions = new ArrayList<>();

					connector.getActionPermissions().getActions().stream().forEach(actionInfo -> {
						actions.add(connector.getActionInstance(actionInfo.getLinkName()).getServiceActionInfo());
					});
					connectionInfo.setConnectedActions(actions);

					connectionInfo.setConnectedScopesArr(null);
					break;
				case NONE:
					throw new ApplicationException("connection.permissionset.notsupported", connection.getLine());
			}
		}
	}

	/**
	 * Builds the variable store to validate against. On update it starts from the application's
	 * existing store, minus variables the package post-process marks as deleted. Otherwise it uses
	 * a fresh store. The validated store is then attached to the symbol table.
	 */
	private void validateVariables(CommonTree variablesTree) {
		ApplicationVariableStore varStore = null;
		if (((DelugeAppBean) symTable).isUpdate()) {
			Long appId = symTable.getAppID();
			varStore = AppVariableUtil.getVariableStoreForUpdate(appId);

			AppVariablesHolder app_var_holder = (AppVariablesHolder) ((DelugeAppBean) symTable).getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData().get(NewPackageModelConstants.ADLMPostProcessModules.APPVARIABLES);
			// Without post-process data for app variables, no existing variables are removed.
			if (app_var_holder != null) {

				List<Long> deletedVarIds = app_var_holder.get_Deleted_Variables_Data(appId);

				// The matches are collected into a separate list first, so the store is not
				// modified while its variables are being streamed.
				List<SpecialVariable> deletedVars = (List) varStore.getVariables().stream().filter(var -> {
					return deletedVarIds.contains(var.getSpecialVariableID());
				}).collect(Collectors.toList());

				for (SpecialVariable deletedVar : deletedVars) {
					varStore.removeVariableForUpdate((ApplicationVariable) deletedVar);
				}
			}

		} else {
			varStore = ApplicationVariableStore.getInstance();
		}
		String dateFormat = symTable.getDateFormat();
		AppVariableUtil.validateAppVariablesAndTransform(varStore, variablesTree, VarStoreTransformer.getInstance(varStore, dateFormat), dateFormat);
		((DelugeAppBean) symTable).setVariableStore(varStore);
	}

	/**
	 * Checks every connector listed under the given node and rewrites parts of each ConnectorInfo
	 * in place: display name, decrypted secrets, default OAuth settings and auth params. It stops
	 * at the first failure by throwing an ApplicationException that carries the node's line.
	 */
	private void validateConnectors(CommonTree eachMember) throws Exception
	{
		Iterator itr = eachMember.getChildren().iterator();
		// The symbol table must be a DelugeAppBean; any other type fails here with a
		// ClassCastException.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		CommonTree apiNode;
		// Duplicate names within this document are compared as the raw names before any renaming,
		// and the comparison is case-sensitive.
		Set<String> displayNames = new HashSet();
		String destApiName;
		ConnectorInfo connectorInfo;
		// Loaded once before the loop. In the restore and duplication path, names chosen for
		// earlier connectors are added to this set so later connectors cannot reuse them.
		Set<String> accountDisplayNames = ConnectorUtil.getAccountConnectorDisplayNames();
		while (itr.hasNext())
		{
			apiNode = (CommonTree) itr.next();
			destApiName = apiNode.getText();
			// Each child node's text is the key of the connector in the app bean's connector map.
			connectorInfo = (ConnectorInfo) appBean.getConnectors().get(destApiName);
			String displayName = connectorInfo.getDisplayName();
			if (displayName == null) {
				throw new ApplicationException("customconnector.displaynamemissing", apiNode.getLine()); // No I18N
			}
			if (!displayNames.add(displayName)) {
				throw new ApplicationException("customconnector.duplicatedisplayname", displayName, apiNode.getLine()); //No I18N
			}
			if(displayName.length() >50)
			{
				throw new ApplicationException("customconnector.displaynamemaxchar", apiNode.getLine()); //No I18N
			}

			// The name needs at least two characters, and the first must be a letter, mark, digit
			// or underscore. A one-character name such as "A" is rejected.
			if(!displayName.matches("^[\\p{L}\\p{M}\\p{N}\\_][\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$")) //No I18N
        	{
				throw new ApplicationException("customconnector.displayname.regexvalidation", apiNode.getLine());
        	}

			// When restoring or duplicating, a name already used in the account is renamed rather
			// than rejected. Otherwise the clash is an error.
			if (appBean.getIsRestoreApp() || (appBean.getRequestType() != null && (appBean.getRequestType() == PopulateData.ActionContext.APP_DUPLICATION || appBean.getRequestType() == PopulateData.ActionContext.APP_RESTORE))) {
				// Make the display name unique within the account
				if (accountDisplayNames.contains(displayName)) {
					// A name over 47 characters is first cut to 47, and the cut name is used as is
					// if it is free. If not, candidates are the full original name plus 1, 2, 3
					// and so on. For example, with "Sales" and "Sales1" taken, the result is
					// "Sales2".
					int counter = 1;
					int displayNameLimit = 47;
					String tempDisplayName = displayName;
					if (tempDisplayName.length() > displayNameLimit) {
						tempDisplayName = tempDisplayName.substring(0, displayNameLimit);
					}
					while (accountDisplayNames.contains(tempDisplayName)) {
						tempDisplayName = displayName + counter ++;
					}
					connectorInfo.setDisplayName(tempDisplayName);
					displayName = tempDisplayName;
				}
				// Recorded even when no rename happened, so two connectors in the same restore
				// cannot end up with the same account name.
				accountDisplayNames.add(displayName);
			}
			else {
				if(ConnectorUtil.isConnectorAvailableForDisplayName(displayName))
				{
					throw new ApplicationException("customconnector.displayname.alreadyexistinaccount", displayName, apiNode.getLine());
				}
			}
			
			if(connectorInfo.getDescription() != null)
			{
				String description = connectorInfo.getDescription();
				if(description.length() > 255)
				{
					throw new ApplicationException("customconnector.descriptionmaxchar", apiNode.getLine()); //No I18N
				}
				// Only checked when present. An empty description passes because the pattern
				// allows zero characters.
				if(!description.matches("^[\\p{L}\\p{M}\\p{N}\\s\\,\\.\\(\\)\\-\\_\\ \\*\\@\\/\\\\\\!\\:\\|\\~|&amp;]*$")) //No I18N
				{
					throw new ApplicationException("customconnector.description.regexvalidation", apiNode.getLine()); //No I18N
				}
			}

			AuthType.External externalAuthType;
			// A null auth type is turned into IllegalArgumentException so that it shares the catch
			// below with any such exception from the getter. A cast failure is not caught here.
			try {
				externalAuthType = (AuthType.External) connectorInfo.getAuthType();
				if (externalAuthType == null)
				{
					throw new IllegalArgumentException();
				}
			}
			catch(IllegalArgumentException iAE) {
				throw new ApplicationException("customconnector.authtypemissing", destApiName, apiNode.getLine());
			}

			List<ServiceAuthParam> paramList;
			List<ServiceScopeInfo> scopes;
			switch(externalAuthType) {
				case OAUTH_1 :
				ConnectorOAuthConfigInfo connOAuthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
				if (connOAuthConfigInfo == null) {
					throw new ApplicationException("customconnector.oauth2.configmissing", destApiName, apiNode.getLine());
				}
				if (StringUtils.isBlank(connOAuthConfigInfo.getClientId())) {
					throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing",new String[]{destApiName, "consumer key"}, apiNode.getLine()); //No I18N
				}
				if (connOAuthConfigInfo.getClientId().length() > 1000) {
					throw new ApplicationException("customconnector.oauth1.consumerkeymaxchar", apiNode.getLine());
				}
				if (StringUtils.isBlank(connOAuthConfigInfo.getClientSecret())) {
					throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing",new String[]{destApiName, "consumer secret"}, apiNode.getLine());
				}
				// The secret arrives encrypted. It is decrypted and written back before the length
				// check, so the 1000-character limit applies to the plain text, and the connector
				// holds the plain secret afterwards. The blank check above sees the encrypted
				// value.
				String consumerSecret = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, connOAuthConfigInfo.getClientSecret());
				connOAuthConfigInfo.setClientSecret(consumerSecret);
				if (connOAuthConfigInfo.getClientSecret().length() > 1000) {
					throw new ApplicationException("customconnector.oauth1.consumersecretmaxchar", apiNode.getLine()); //No I18N
				}
				if (StringUtils.isBlank(connOAuthConfigInfo.getAuthorizeUrl())) {
					throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{destApiName, "authorize url"}, apiNode.getLine()); //No I18N
				}
				if(connOAuthConfigInfo.getAuthorizeUrl().length() > 255)
        		{
					throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", apiNode.getLine());
				}
				if(!connOAuthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
				{
					throw new ApplicationException("customconnector.oauth2.url.invalidformat","authorize url", apiNode.getLine());
				}
				if (StringUtils.isBlank(connOAuthConfigInfo.getAccessTokenUrl())) {
					throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{destApiName,"token url"}, apiNode.getLine()); // No I18N
				}
				if(connOAuthConfigInfo.getAccessTokenUrl().length() > 255)
        		{
					throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", apiNode.getLine());
				}
				if(!connOAuthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
				{
					throw new ApplicationException("customconnector.oauth2.url.invalidformat","token url", apiNode.getLine());
				}
				// Optional: a null URL is skipped, but a URL that is present and blank is
				// rejected. For OAuth 1 it is reported as the request token URL.
				if (connOAuthConfigInfo.getRefreshTokenUrl() != null) {
					if (StringUtils.isBlank(connOAuthConfigInfo.getRefreshTokenUrl())) {
						throw new ApplicationException("customconnector.oauth1.mandatoryconfigurationmissing", new String[]{destApiName,"request token url"}, apiNode.getLine()); //No I18N
					}
					if (connOAuthConfigInfo.getRefreshTokenUrl().length() > 255) {
						throw new ApplicationException("customconnector.oauth1.requesturlmaxchar", apiNode.getLine());
					}
					if (!connOAuthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) // No I18N
					{
						throw new ApplicationException("customconnector.oauth2.url.invalidformat","request token url", apiNode.getLine());
					}
				}
				if(connOAuthConfigInfo.getRevokeTokenUrl() != null)
				{
					if(StringUtils.isBlank(connOAuthConfigInfo.getRevokeTokenUrl())) {
						throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", destApiName, apiNode.getLine());
					}
					if(connOAuthConfigInfo.getRevokeTokenUrl().length() > 255)
					{
						throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", apiNode.getLine());
					}
					if(!connOAuthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
					{
						throw new ApplicationException("customconnector.oauth2.url.invalidformat","revoke token url", apiNode.getLine());
					}
				}
				
				paramList = connectorInfo.getAuthParams();
				if (paramList != null) {
					for (ServiceAuthParam servAuthParam : paramList) {
						if (servAuthParam.getParamType() == null) {
							throw new ApplicationException("customconnector.parameter.locationmissing", destApiName, apiNode.getLine());
						}
					}
				}
				List<ConnectorDynamicOAuthConfigInfo> configInfoList = connOAuthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
				if (configInfoList == null) {
					configInfoList = new ArrayList<ConnectorDynamicOAuthConfigInfo>();
				}
				// The callback URL entry is always appended. The list from the config is changed
				// in place, or a new list is created and set when it is null.
				ConnectorDynamicOAuthConfigInfo connectorDynamicOAuthConfigInfo = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
				configInfoList.add(connectorDynamicOAuthConfigInfo);
				connOAuthConfigInfo.setConnectorDynamicOAuthConfigInfoList(configInfoList);
				break;
				case OAUTH_2 :
					ConnectorOAuthConfigInfo connectorOAuthConfigInfo = connectorInfo.getConnectorOAuthConfigInfo();
					if (connectorOAuthConfigInfo == null) {
						throw new ApplicationException("customconnector.oauth2.configmissing", destApiName, apiNode.getLine());
					}
					if(StringUtils.isBlank(connectorOAuthConfigInfo.getClientId()))
					{
						throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{destApiName,"client id"}, apiNode.getLine()); //No I18N
					}
					if(connectorOAuthConfigInfo.getClientId().length() > 1000)
					{
						throw new ApplicationException("customconnector.oauth2.clientidmaxchar", apiNode.getLine());
					}
					// Only printable ASCII is allowed (0x20 to 0x7E), at least one character.
					if(!connectorOAuthConfigInfo.getClientId().matches("^[\\x20-\\x7E]+$")) //No I18N
					{
						throw new ApplicationException("customconnector.oauth2.clientid.regexvalidation", apiNode.getLine());
					}
					
					// The callback entry is added before the scan below, so the scan also sees it.
					// It matches no case there and sets no flag.
					configInfoList = connectorOAuthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
					if (configInfoList == null) {
						configInfoList = new ArrayList<ConnectorDynamicOAuthConfigInfo>();
					}
					connectorDynamicOAuthConfigInfo = ConnectorUtil.addAdvancedOauthConfig(OAuthConfigConstants.Advanced.CALLBACK_URL, "/integration/oauth/callback");
					configInfoList.add(connectorDynamicOAuthConfigInfo);
					
					// These flags record which advanced settings the user supplied. Settings still
					// unmarked after the scan get defaults further down.
					boolean isBearerMarked= false, isExpiryMarked = false, isDelimiterMarked = false, isClientAuthenticationMarked = false;
					boolean isGrantTypeMarked = false, isClientCredential = false, isAuthCodeWithPKCE = false;
					for(ConnectorDynamicOAuthConfigInfo dynamicConfiguration:configInfoList) {
						OAuthConfigConstants.Advanced advancedOauthConfig = (OAuthConfigConstants.Advanced) OAuthConfigConstants.fromValue(dynamicConfiguration.getApiLinkName());
						switch (advancedOauthConfig) {
							case BEARER_NAME: isBearerMarked = true;
								break;
							case SCOPE_DELIMITER: isDelimiterMarked = true;
								break;
							case EXPIRY_TIME: isExpiryMarked = true;
								break;
							case CLIENT_AUTHENTICATION: isClientAuthenticationMarked = true;
								break;
							case GRANT_TYPE: isGrantTypeMarked = true;
								String grantType = dynamicConfiguration.getValue();
								// "client_credentials" removes the authorize, refresh and revoke
								// URLs from the flow. "auth_code_with_pkce" forbids a client
								// secret. Any other grant value leaves both flags false, so the
								// full checks apply.
								if ("client_credentials".equals(grantType)) {
									isClientCredential = true;
								}
								else if ("auth_code_with_pkce".equals(grantType)) {
									isAuthCodeWithPKCE = true;
								}
								break;
						}
					}
					// Without PKCE a secret is mandatory and is decrypted in place before the
					// limits are checked. With PKCE any non-blank secret is an error.
					if (!isAuthCodeWithPKCE) {
						if(StringUtils.isBlank(connectorOAuthConfigInfo.getClientSecret())) {
							throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{destApiName,"client secret"}, apiNode.getLine()); //No I18N
						}
						String secret = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, connectorOAuthConfigInfo.getClientSecret());
						connectorOAuthConfigInfo.setClientSecret(secret);
						if(connectorOAuthConfigInfo.getClientSecret().length() > 1000)
						{
							throw new ApplicationException("customconnector.oauth2.clientsecretmaxchar", apiNode.getLine());
						}
						if(!connectorOAuthConfigInfo.getClientSecret().matches("^[\\x20-\\x7E]+$")) //No I18N
						{
							throw new ApplicationException("customconnector.oauth2.clientsecret.regexvalidation", apiNode.getLine());
						}
					}
					else if (StringUtils.isNotBlank(connectorOAuthConfigInfo.getClientSecret())) {
						throw new ApplicationException("customconnector.oauth2.pkce.configuration.invalidproperty", "client secret", apiNode.getLine());
					}
					if (!isClientCredential) {
						if (StringUtils.isBlank(connectorOAuthConfigInfo.getAuthorizeUrl())) {
							throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing",new String[] {destApiName,"authorize url"}, apiNode.getLine()); //No I18N
						}
						if(connectorOAuthConfigInfo.getAuthorizeUrl().length() > 255)
						{
							throw new ApplicationException("customconnector.oauth2.authorizeurlmaxchar", apiNode.getLine());
						}
						if(!connectorOAuthConfigInfo.getAuthorizeUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
						{
							throw new ApplicationException("customconnector.oauth2.url.invalidformat", "authorize url", apiNode.getLine());
						}
						if (connectorOAuthConfigInfo.getRefreshTokenUrl() != null) {
							if (StringUtils.isBlank(connectorOAuthConfigInfo.getRefreshTokenUrl())) {
								throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{destApiName,"refresh token url"}, apiNode.getLine()); //No I18N
							}
							if(connectorOAuthConfigInfo.getRefreshTokenUrl().length() > 255)
							{
								throw new ApplicationException("customconnector.oauth2.refreshurlmaxchar", apiNode.getLine());
							}
							if(!connectorOAuthConfigInfo.getRefreshTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
							{
								throw new ApplicationException("customconnector.oauth2.url.invalidformat","refresh token url", apiNode.getLine());
							}
						}
						if (connectorOAuthConfigInfo.getRevokeTokenUrl() != null) {
							if (StringUtils.isBlank(connectorOAuthConfigInfo.getRevokeTokenUrl())) {
								throw new ApplicationException("customconnector.oauth2.revoketokenurl.notbeblank", destApiName, apiNode.getLine());
							}
							if (connectorOAuthConfigInfo.getRevokeTokenUrl().length() > 255) {
								throw new ApplicationException("customconnector.oauth2.revokeurlmaxchar", apiNode.getLine());
							}
							if (!connectorOAuthConfigInfo.getRevokeTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
							{
								throw new ApplicationException("customconnector.oauth2.url.invalidformat","revoke token url", apiNode.getLine());
							}
						}
					}
					else {
						// With client credentials these URLs must be absent. An empty string
						// counts as present and is rejected.
						if(connectorOAuthConfigInfo.getAuthorizeUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "authorize url", apiNode.getLine());
						}
						if (connectorOAuthConfigInfo.getRefreshTokenUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "refresh token url", apiNode.getLine());
						}
						if (connectorOAuthConfigInfo.getRevokeTokenUrl() != null) {
							throw new ApplicationException("customconnector.oauth2.configuration.invalidproperty", "revoke token url", apiNode.getLine());
						}
					}
					// The token URL is required for every grant type.
					if(StringUtils.isBlank(connectorOAuthConfigInfo.getAccessTokenUrl())) {
						throw new ApplicationException("customconnector.oauth2.mandatoryconfigurationmissing", new String[]{destApiName,"token url"}, apiNode.getLine()); //No I18N
					}
					if(connectorOAuthConfigInfo.getAccessTokenUrl().length() > 255)
					{
						throw new ApplicationException("customconnector.oauth2.tokenurlmaxchar", apiNode.getLine());
					}
					if(!connectorOAuthConfigInfo.getAccessTokenUrl().matches("^http(s?):\\/\\/[a-zA-Z0-9]+([a-zA-Z0-9\\-\\.\\?\\&\\,\\:\\/\\\\\\+=\\$_@~#\\[\\]\\(\\)\\*;!]*)?$")) //No I18N
					{
						throw new ApplicationException("customconnector.oauth2.url.invalidformat","token url", apiNode.getLine());
					}
				
				// A null scope list is allowed. A list that is present must hold between 1 and 50
				// entries.
				scopes = connectorInfo.getScopes();
				if(scopes != null)
				{
					if(scopes.size() == 0)
					{
						throw new ApplicationException("customconnector.oauth2.permissionmissing", destApiName, apiNode.getLine());
					}
					if(scopes != null && scopes.size() >50)
					{
						throw new ApplicationException("customconnector.oauth2.scopes.exceedslimit", apiNode.getLine()); //No I18N
					}
					// Values and display names are each unique ignoring case, so "Read" and "read"
					// count as duplicates.
					Set<String> scopeSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
					Set<String> scopeNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
					for(ServiceScopeInfo scp:scopes)
					{
						if (!scopeSet.add(scp.getValue()))
						{
							throw new ApplicationException("customconnector.oauth2.duplicatescope",new String[]{scp.getValue(), destApiName}, apiNode.getLine());
						}			
						if(!scopeNameSet.add(scp.getDisplayName())) {
							throw new ApplicationException("customconnector.oauth2.duplicatescope",new String[]{scp.getDisplayName(), destApiName}, apiNode.getLine());
						}		
					}
				}
				paramList = connectorInfo.getAuthParams();
				if (paramList != null) {
					for (ServiceAuthParam servAuthParam : paramList) {
						if (servAuthParam.getParamType() == null) {
							throw new ApplicationException("customconnector.parameter.locationmissing", destApiName, apiNode.getLine());
						}
					}
				}
				// Defaults are appended only for settings the user did not supply, after the
				// callback entry, so user values are never overwritten.
				if (!isBearerMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.BEARER_NAME);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				if(!isExpiryMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.EXPIRY_TIME);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				if (!isDelimiterMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.SCOPE_DELIMITER);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				if (!isGrantTypeMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.GRANT_TYPE);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				if (!isClientAuthenticationMarked) {
					connectorDynamicOAuthConfigInfo = ConnectorUtil.getDefaultOAuthConfigInfo(OAuthConfigConstants.Advanced.CLIENT_AUTHENTICATION);
					configInfoList.add(connectorDynamicOAuthConfigInfo);
				}
				connectorOAuthConfigInfo.setConnectorDynamicOAuthConfigInfoList(configInfoList);
				break;
				// Basic auth needs exactly two params keyed "username" and "password", one of
				// each. Each is replaced by a default param, and only the user's display name is
				// kept.
				case BASIC_AUTH :
					List<ServiceAuthParam> basicAuthparams = connectorInfo.getAuthParams();
					List<ServiceAuthParam> basicAuthparamsList = new ArrayList<ServiceAuthParam>();
					ServiceAuthParam customParamInfo;
					if (basicAuthparams == null || basicAuthparams.isEmpty()) 
					{
						throw new ApplicationException("customconnector.parameter.missing", new String[]{destApiName,externalAuthType.getTypeString()}, apiNode.getLine());
					}
					// The size check runs before the loop. Together with the repeat checks inside
					// the loop, this guarantees exactly one username and one password.
					if (basicAuthparams.size() != 2) {
						throw new ApplicationException("customconnector.parameters.basic.allowedparameters", apiNode.getLine());
					}
					boolean isUsernameMarked = false, isPasswordMarked = false;
					for (ServiceAuthParam basicParam : basicAuthparams)
					{
						String basicAuthapiLinkName = basicParam.getApiLinkName();
						customParamInfo = basicParam;
						if(basicParam.getDisplayName() == null)
						{
							throw new ApplicationException("customconnector.basic.parameter.displaynamerequired", apiNode.getLine());
						}
						if(basicParam.getApiLinkName() == null)
						{
							throw new ApplicationException("customconnector.basic.parameter.keyrequired", apiNode.getLine());
						}
						switch (basicAuthapiLinkName) {
						case "username" :
								if (isUsernameMarked) {
									throw new ApplicationException("customconnector.basic.username.alreadyexist", apiNode.getLine()); // No I18N
								}
								customParamInfo = ConnectorUtil.defaultBasicAuthParam(true);
								isUsernameMarked = true;
							break;
						case "password" :
								if (isPasswordMarked) {
									throw new ApplicationException("customconnector.basic.password.alreadyexist", apiNode.getLine()); //No I18N
								}
								customParamInfo = ConnectorUtil.defaultBasicAuthParam(false);
								isPasswordMarked = true;
							break;
						default : 
								throw new ApplicationException("customconnector.parameters.basic.allowedparameters", apiNode.getLine());
						}
						customParamInfo.setDisplayName(basicParam.getDisplayName());
						basicAuthparamsList.add(customParamInfo);
					}
					connectorInfo.setAuthParams(basicAuthparamsList);
					break;
				// AWS signature needs exactly two params keyed "aws_region" and
				// "aws_service_name", one of each. Both are rebuilt as hidden, optional string
				// params that keep only the key, display name and initial value.
				case AWS_SIGNATURE :
					List<ServiceAuthParam> awsAuthparams = connectorInfo.getAuthParams();
					List<ServiceAuthParam> awsAuthparamsList = new ArrayList<ServiceAuthParam>();
					ServiceAuthParam serviceAuthParamInfo;
					if (awsAuthparams == null || awsAuthparams.isEmpty()) {
						throw new ApplicationException("customconnector.configuration.missing", new String[]{destApiName,externalAuthType.getTypeString()}, apiNode.getLine());
					}
					if (awsAuthparams.size() != 2) {
						throw new ApplicationException("customconnector.parameters.aws.allowedparameters", apiNode.getLine());
					}
					boolean isAWSRegionMarked = false, isAWSServiceNameMarked = false;
					for (ServiceAuthParam basicParam : awsAuthparams) {
						String basicAuthapiLinkName = basicParam.getApiLinkName();
						serviceAuthParamInfo = basicParam;
						switch (basicAuthapiLinkName) {
							case "aws_region" :
								if (isAWSRegionMarked) {
									throw new ApplicationException("customconnector.awssignature.region.alreadyexist", apiNode.getLine()); //No I18N
								}
								serviceAuthParamInfo = ConnectorUtil.defaultBasicAuthParam(false);
								isAWSRegionMarked = true;
								break;
							case "aws_service_name" :
								if (isAWSServiceNameMarked) {
									throw new ApplicationException("customconnector.awssignature.servicename.alreadyexist", apiNode.getLine()); //No I18N
								}
								serviceAuthParamInfo = ConnectorUtil.defaultBasicAuthParam(false);
								isAWSServiceNameMarked = true;
								break;
							default :
								throw new ApplicationException("customconnector.parameters.aws.allowedparameters", apiNode.getLine());
						}
						serviceAuthParamInfo.setVisible(false);
						serviceAuthParamInfo.setMandatory(false);
						serviceAuthParamInfo.setDataType(ServiceAuthParam.ParamDataType.STRING);
						serviceAuthParamInfo.setApiLinkName(basicAuthapiLinkName);
						serviceAuthParamInfo.setDisplayName(basicParam.getDisplayName());
						serviceAuthParamInfo.setInitialValue(basicParam.getInitialValue());
						awsAuthparamsList.add(serviceAuthParamInfo);
					}
					// The rebuilt list is passed to ConnectorUtil.populateAWSDefaultParams before
					// it replaces the connector's params.
					ConnectorUtil.populateAWSDefaultParams(awsAuthparamsList);
					connectorInfo.setAuthParams(awsAuthparamsList);
					break;
				// Bearer token and API key share these rules: exactly one param, with a display
				// name, a key and a location. The param is kept as given, not replaced.
				case BEARER_TOKEN :
				case API_KEY :
					List<ServiceAuthParam> apiKeyAuthparamList = connectorInfo.getAuthParams();
					if (apiKeyAuthparamList == null || apiKeyAuthparamList.isEmpty()) {
						throw new ApplicationException("customconnector.parameter.missing",new String[]{destApiName,externalAuthType.getTypeString()}, apiNode.getLine());
					}
					if (apiKeyAuthparamList.size() > 1) {
						throw new ApplicationException("customconnector.parameters.apikey.maxlimit", apiNode.getLine()); // No I18N
					}
					for (ServiceAuthParam serviceAuthParamInfo1 : apiKeyAuthparamList) {
						if (serviceAuthParamInfo1.getDisplayName() == null) {
							throw new ApplicationException("customconnector.apikey.parameter.displaynamerequired", apiNode.getLine());
						}
						if (serviceAuthParamInfo1.getApiLinkName() == null) {
							throw new ApplicationException("customconnector.apikey.parameter.keyrequired", apiNode.getLine());
						}
						if (serviceAuthParamInfo1.getParamType() == null) {
							throw new ApplicationException("customconnector.parameter.locationmissing", destApiName, apiNode.getLine());
						}
					}
					break;
				// Any other external auth type is rejected.
				default :
					throw new ApplicationException("customconnector.invalidauthtype", externalAuthType.getTypeString(), apiNode.getLine()); //No I18N
			}
		}
	}

	private void validateDatasources(final CommonTree datasourcesTree) throws Exception {
		
		Iterator<CommonTree> datasources = datasourcesTree.getChildren().iterator();
		// The symbol table must be a DelugeAppBean here. Every datasource name in the tree must
		// already be registered in its data sources, or the lookups below fail.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		
		while(datasources.hasNext()) {
			
			CommonTree datasource = datasources.next();
			
			String datasourceLinkName = datasource.getText();	// No I18N
			ServiceModuleInfo moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
			String connectionLinkName = moduleInfo.getConnectionLinkName();
			Connections.SystemService systemService = moduleInfo.getSystemService();
			ConnectionInfo connectionInfo = null;
			ZCConnector connector = null;
			
			// A system service wins over a connection link name when both are set. If neither is
			// set, the datasource cannot be resolved and is rejected.
			if (StringUtils.isEmpty(connectionLinkName) && systemService == null) {
				throw new ApplicationException("datasource.connectionmissing", datasourceLinkName, datasource.getLine());	// No I18N
			}
			else if (systemService != null) {
				connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
				// A public connector that exists is still refused unless it declares the
				// DATASOURCE context.
				if (!connector.getContexts().contains(IntegrationContext.AppService.DATASOURCE)) {
					throw new ApplicationException("datasource.unsupportedserviceconnection", new String[] {connector.getLinkName(), connector.getDisplayName()}, datasource.getLine());	// No I18N
				}
			}
			else {
				try {
					validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.DATASOURCE);
				}
				catch (IntegrationDelugeException ex) {
					// Only these two integration errors become user-facing errors. Any other value
					// falls out of the switch, and processing continues at the lookup below.
					switch(ex.getIntegrationError()) {
						case CONNECTION_NOT_FOUND:
							throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, datasource.getLine());	// No I18N

						case CONNECTION_MISMATCH_FOR_CONTEXT:
							connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
							throw new ApplicationException("datasource.unsupportedserviceconnection", new String[] {connectionLinkName, connectionInfo.getConnector().getDisplayName()}, datasource.getLine());	// No I18N
					}
				}
				connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
				// The resolved connection is attached to the module so later steps and the stored
				// datasource carry it.
				moduleInfo.setConnectionInfo(connectionInfo);
				connector = connectionInfo.getConnector();
			}

			String moduleApiLinkName = moduleInfo.getApiLinkName();
			if (StringUtils.isEmpty(moduleApiLinkName)) {
				throw new ApplicationException("datasource.modulemissing", moduleApiLinkName, datasource.getLine());	// No I18N
			}

			// The module must be valid for the connector before its dynamic flag is read.
			boolean isValidModule = ModuleUtil.isValidModule(connector, moduleApiLinkName);
			if (!isValidModule) {
				throw new ApplicationException("datasource.invalidmodule", new String[] {moduleApiLinkName, datasourceLinkName}, datasource.getLine());	// No I18N
			}
			moduleInfo.setIsDynamic(ModuleUtil.isDynamicModule(connector, moduleApiLinkName));

			// Per-field checks run first and fill in default date and time formats. Only then are
			// field-count and option-count limits checked across the whole module.
			validateDatasourceField(datasource, moduleInfo, connector);
			try {
				ModuleUtil.validateDatasourceFields(moduleInfo.getFields(), moduleInfo.getDisplayName(), moduleApiLinkName);
			}
			catch (ResourceException rEx) {
				switch(rEx.getErrorKey()) {
					case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELDS:
						throw new ApplicationException("datasource.toomanyfields", new String[] {datasourceLinkName,moduleApiLinkName}, datasource.getLine());
					case DATASOURCE_WITH_HUGE_NUMBER_OF_FIELD_OPTIONS:
						throw new ApplicationException(rEx.getMessage(), datasource.getLine());
					case DUPLICATE_DATASOURCE_FIELD_API_LINK_NAME:
					// These two keys are logged with the datasource name before being rethrown
					// unchanged. Other unmapped keys are rethrown without a log entry.
					case DATASOURCE_WITHOUT_FIELDS:
						LOGGER.log(Level.SEVERE, "Datasource creation failed with Resource Exception with key as {0} ; Datasource link name : {1}", new String[] {rEx.getErrorKey().name(), datasourceLinkName});	// No I18N
						throw rEx;
					
					default:
						throw rEx;
				}
			}
			// The datasource is stored back only after every check above has passed, so a failing
			// datasource leaves nothing partly registered.
			appBean.setDatasource(datasourceLinkName, moduleInfo);
		}
	}
	
	/**
	 * Checks each field of one datasource module. It fills missing format properties in place and
	 * does not change formats that are already set.
	 */
	private void validateDatasourceField(CommonTree datasourceTree, ServiceModuleInfo moduleInfo, ZCConnector connector) throws Exception {
		
		List<ModuleFieldInfo> fields = moduleInfo.getFields();
		for (ModuleFieldInfo field : fields) {
			
			String apiLinkName = field.getApiLinkName();
			if (StringUtils.isEmpty(apiLinkName)) {
				throw new ApplicationException("datasourcefield.missingsourcelinkname", field.getLinkName(), datasourceTree.getLine());	// No I18N
			}
			
			if (field.isStaticPickListTypeField()) {
				// Static picklist fields are handled as ModuleSelectFieldInfo. Each option must
				// carry a "key" string, since getString throws when it is absent.
				JSONArray options = ((ModuleSelectFieldInfo) (Object) field).getPickListValues();
				Set<String> optionsSet = new HashSet<>();
				for (Object optionObj : options) {
					JSONObject option = (JSONObject) optionObj;
					String optionString = option.getString("key");	// No I18N
					// Keys are compared exactly, so "A" and "a" are distinct. The first repeated
					// key stops validation with that key in the error.
					if (optionsSet.contains(optionString)) {
						throw new ApplicationException("datasourcefield.duplicatepicklistvalue", optionString, datasourceTree.getLine());	// No I18N
					}
					optionsSet.add(optionString);
				}
			}
			
			// Field types other than these three pass through untouched. Only the DATE default
			// depends on the connector's link name.
			switch (field.getFieldType()) {
				
				case DATE_TIME:
					if (field.getCustomProperties() == null || !field.getCustomProperties().has("date_time_format")) {
						field.setCustomProperty("date_time_format", ConnectorUtil.getDefaultDateTimeFormat(this.symTable.getDateFormat()));	// No I18N
					}
					break;

				case DATE:
					if (field.getCustomProperties() == null || !field.getCustomProperties().has("date_format")) {
						field.setCustomProperty("date_format", ConnectorUtil.getDefaultDateFormat(connector.getLinkName(), this.symTable.getDateFormat()));	// No I18N
					}
					break;

				case TIME:
					if (field.getCustomProperties() == null || !field.getCustomProperties().has("time_format")) {
						field.setCustomProperty("time_format", ConnectorUtil.getDefaultTimeFormat());	// No I18N
					}
					break;
			}
		}
	}
	
	/**
	 * A null tree, or a tree without a profile node, is a no-op. The check also runs only while
	 * the compatibility flag is on and the user has not accepted its restrictions.
	 */
	public void validateShareSettings(final CommonTree shareSettingsTree) {
		boolean dsCompatiblityFlag	= this.symTable.getDsCompatiblityFlag();
		boolean dsCompatiblityUserOption	= this.symTable.isUserAcceptedDSCompatiblityRestrictions();
		boolean isNewPermissionEnabled = this.symTable.isNewShareApp();
		
		// 290: profile tree node
		if(shareSettingsTree!=null && shareSettingsTree.getFirstChildWithType(290)!=null 
				&& !dsCompatiblityUserOption
				&& dsCompatiblityFlag) 
		{
			ProfileTree profileTree = (ProfileTree) shareSettingsTree.getFirstChildWithType(290);
			boolean isNewShareModuleDS	= false;
			LOGGER.info("DScompatibility check:::userproperty:::"+isNewPermissionEnabled);
			
			List<ProfilesUpdateContext> profilesBeanList = profileTree.getUpdateContextListObject();
			
			// The break below leaves only the inner loop, but the flag stays set, so one matching
			// profile in any update context is enough.
			for(ProfilesUpdateContext profilesBean : profilesBeanList) {
				Iterator<ProfileContext> profileItr = profilesBean.getProfileContextsIterator();
				
				while(profileItr.hasNext()) {
					ProfileContext eachProfile	= profileItr.next();
					String profileName	= eachProfile.getName();
					// A predefined profile named exactly Read or Write, or any profile with report
					// permission, counts as the new share model.
					if(eachProfile.getIsPredefined() && ("Read".equals(profileName) || "Write".equals(profileName))){	//No I18N
						isNewShareModuleDS = true;
						break;
					}
					if(eachProfile.hasReportPermission()){
						isNewShareModuleDS = true;
						break;
					}
				}
			}
			
			// The new share model is rejected only when the app has not enabled new permissions.
			if(isNewShareModuleDS && !isNewPermissionEnabled){
				throw new DSCompatibilityMismatchException(DSCompatibilityMismatchException.MismatchEntity.OLD_PERMISSION_MODEL.code, shareSettingsTree.getLine() );
			}
			
		}
	}
	
	/**
	 * Returns true when the symbol table already has a function with this name and namespace. A
	 * missing namespace node is looked up with a null namespace.
	 */
	public boolean isFunctionUpdate(CommonTree functionTree) throws Exception
	{
		Boolean isFunctionUpdate=false;
		String functionName = functionTree.getChild(0).getText();
		// 37: namespace node
		CommonTree nameSpaceTree = (CommonTree) ((CommonTree) functionTree.getChild(0)).getFirstChildWithType(37);
		String nameSpace=null;
		if(nameSpaceTree!=null)
		{
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		isFunctionUpdate=symTable.hasFunction(functionName, nameSpace);
		return isFunctionUpdate;
	}
	
	/**
	 * Validation order is: functions, handlers, app workflows, approval workflows, blueprints,
	 * then batch workflows. The first failure stops all later groups.
	 */
	public void validateAppWorkflows(CommonTree appTree) throws Exception {
		
		Boolean isUpdate=false;
		// 115: functions node
		CommonTree functionsTree = (CommonTree) appTree.getFirstChildWithType(115);
		DelugeValidate delugeValidate = DelugeValidate.getInstance(symTable);
		if (functionsTree != null) {
			for(int funcInd = 0; funcInd <functionsTree.getChildCount(); funcInd++)
			{
				// 29: plain function node, the functions are not grouped by language
				if(functionsTree.getChild(funcInd).getType()==29)
				{
						// When the first child is a plain function node, all children are
						// ungrouped functions. They are validated in one pass, and the outer loop
						// stops.
						for(int functionIndex = 0; functionIndex < functionsTree.getChildCount(); functionIndex++)
						{
							CommonTree functionTree = (CommonTree) functionsTree.getChild(functionIndex);
							isUpdate=isFunctionUpdate(functionTree);
							// Ungrouped functions are recorded as Deluge.
							validateWorkflow(functionTree, delugeValidate, isUpdate).setLanguage(0);
						}
						break;
				}
				else
				{
					CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
					String functionType = functionTypeTree.getText();
					// language codes: 0 Deluge, 1 NodeJS, 2 Java, 3 Python, 4 Go
					int functionLanguageValue=0;
					if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())) {
						functionLanguageValue=1;
					}else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())) {
						functionLanguageValue=2;
					} else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())) {
						functionLanguageValue = 3;
					} else if(functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())) {
						functionLanguageValue = 4;
					}
					for(int functionIndex = 0; functionIndex < functionTypeTree.getChildCount(); functionIndex++)
					{
						CommonTree functionTree = (CommonTree) functionTypeTree.getChild(functionIndex);
						isUpdate=isFunctionUpdate(functionTree);
						validateWorkflow(functionTree, delugeValidate, isUpdate).setLanguage(functionLanguageValue);
					}
				}
			}
		}

		// 292: handlers node
		CommonTree handlersTree = (CommonTree) appTree.getFirstChildWithType(292);
		if (handlersTree != null) {
			for(int handlerInd = 0; handlerInd < handlersTree.getChildCount(); handlerInd++)
			{
				CommonTree handlerTree = (CommonTree) handlersTree.getChild(handlerInd);
				for(int actionId = 0; actionId<handlerTree.getChildCount(); actionId++)
				{
					// Each handler action keeps its function at child index 1. Actions without
					// that child are skipped.
					CommonTree handlerFunctionTree = (CommonTree) ((CommonTree)handlerTree.getChild(actionId)).getChild(1);
					if(handlerFunctionTree != null)
					{
						validateWorkflow(handlerFunctionTree, delugeValidate, isUpdate);
					}
				}
			}
		}

		HashMap<String, AppWorkflowBean> wfs = ((DelugeAppBean) symTable).getAppWorkflows();
		if(wfs != null && !wfs.isEmpty()) {
			for(AppWorkflowBean appWorkFlow : wfs.values())  {
				validateAppWorkflow(appWorkFlow);
			}
		}
		
		Map<String, Map<String, ApprovalBean>> approvalWfs = (((DelugeAppBean) symTable).getApprovalWorkflows());
		if(approvalWfs != null && !approvalWfs.isEmpty()) {
			for(Map<String, ApprovalBean> approvalWfsbasedOnForm : approvalWfs.values())  {
				for(ApprovalBean approvalBean :approvalWfsbasedOnForm.values()) {
					validateApprovalWorkflow(approvalBean);
				}
			}
		}
		
		Map<String, Map<String, BlueprintBean>> blueprints = (((DelugeAppBean) symTable).getBlueprints());
		if(blueprints != null && !blueprints.isEmpty()) {
			for(Map<String, BlueprintBean> blueprintsInForm : blueprints.values())  {
				for(BlueprintBean blueprintBean : blueprintsInForm.values()) {
					// Blueprints that were neither added nor modified are not revalidated.
					if(!blueprintBean.isAddedorModified()) {
						continue;
					}
					validateBlueprint(blueprintBean);
				}
			}
		}
		
		Map<String, Map<String, BatchProcessBean>> batchWorkflows = (((DelugeAppBean) symTable).getBatchWorkflows());
		if(batchWorkflows != null && !batchWorkflows.isEmpty()) {
			for(Map<String, BatchProcessBean> batchWorkflowsBasedOnForm : batchWorkflows.values())  {
				for(BatchProcessBean batchWorkflowBean : batchWorkflowsBasedOnForm.values()) 
				{
					validateBatchWorkflow(batchWorkflowBean);
				}
			}
		}
	}
	
	/**
	 * Limit checks run before the form check, so limit errors are reported even for a blueprint
	 * with no form.
	 */
	public void validateBlueprint(BlueprintBean blueprintBean) throws Exception {
		LOGGER.log(Level.SEVERE, "VALIDATION STARTED FOR BLUEPRINT :: BLUEPRINT NAME : {0}, FORM NAME {1}",new Object[] {blueprintBean.getBlueprintLinkName(), blueprintBean.getFormBean() != null ? blueprintBean.getFormBean().getFormLinkName() : null});
		blueprintLimitValidations(blueprintBean);
		if(blueprintBean.getFormBean() == null) {
			// Line -1 is passed because a blueprint bean has no source tree position.
			throw new ApplicationException("formNameExpected", blueprintBean.getBlueprintLinkName(), -1);
		}
		blueprintBean.setAppLinkName(this.symTable.getAppLinkName());
		if (blueprintBean.getCriteriaTree() != null)
		{
			WorkFlowSymbolTable wfSymTable = validateCriteria(blueprintBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
			// Criteria symbol tables are kept on the beans so later steps can reuse the validated
			// criteria.
			blueprintBean.setBpBaseCriteriaSymTable(wfSymTable);
		}
		
		Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
		if(transitions != null && !transitions.isEmpty()) {
			for(TransitionBean transitionBean : transitions.values())  {  // no need for sort 
				int type = transitionBean.getType();
				// types 1 and 3 are single transitions, 2 is a group transition
				if(type == 1 || type == 3) {
					SingleTransitionBean singleTransitionBean = (SingleTransitionBean)transitionBean;
					if (singleTransitionBean.getCriteriaTree() != null)
					{
						WorkFlowSymbolTable wfSymTable = validateCriteria(singleTransitionBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
						singleTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
					}
					if(singleTransitionBean.getTransitionWfBean() != null)
					{
						validateAppWorkflow(singleTransitionBean.getTransitionWfBean());
					}
					if(singleTransitionBean.getPromptActionBean() != null) {
						validateTransitionDuringAction(singleTransitionBean.getPromptActionBean() , singleTransitionBean, blueprintBean);
					}
				}else if(type == 2) {
					GroupTransitionBean groupTransitionBean = (GroupTransitionBean)transitionBean;
					Map<String, SingleTransitionBean> participateTransitions = groupTransitionBean.getParticipateTransitionMap();
					// Each participant of a group transition gets the same criteria, workflow and
					// prompt-action checks as a single transition.
					for (SingleTransitionBean participantTransitionBean : participateTransitions.values()) {
						if (participantTransitionBean.getCriteriaTree() != null) {
							WorkFlowSymbolTable wfSymTable = validateCriteria(participantTransitionBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
							participantTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
						}
						if (participantTransitionBean.getTransitionWfBean() != null) {
							validateAppWorkflow(participantTransitionBean.getTransitionWfBean());
						}
						if(participantTransitionBean.getPromptActionBean() != null) {
							validateTransitionDuringAction(participantTransitionBean.getPromptActionBean() , participantTransitionBean, blueprintBean);
						}
					}
				}
			}
		}
	}
	
	/**
	 * validatePromptAction reports problems through "errorCode" in the passed object instead of
	 * throwing. Any code turns into an ApplicationException naming the transition, blueprint and
	 * form. A code not listed here still throws, but with an empty description.
	 */
	private void validateTransitionDuringAction(PromptActionBean promptActionBean, SingleTransitionBean transitionBean, BlueprintBean blueprintBean) throws Exception {	
		JSONObject validationErrorObj = new JSONObject();
		validatePromptAction(promptActionBean,blueprintBean.getFormBean().getAppBean(), validationErrorObj);
		if(validationErrorObj.has("errorCode")) {
			String errorMsg = "";
			switch(validationErrorObj.getInt("errorCode")) {
				case 1:
				errorMsg = "Form cannot be null for Open Form in During Action";
				break;
				case 2:
				errorMsg = validationErrorObj.get("formLinkName")+" form does not exist";
				break;
				case 3:
				errorMsg = validationErrorObj.get("fieldLinkName")+" does not exist in form "+validationErrorObj.get("formLinkName");
				break;
				case 4:
				errorMsg = "Field "+validationErrorObj.get("fieldLinkName")+" in form "+validationErrorObj.get("formLinkName")+" not supported for field mapping";
				break;
				case 5:
				errorMsg = "Value "+validationErrorObj.get("value")+" for field "+validationErrorObj.get("fieldLinkName")+" not supported in field mapping";
				break;
				case 6:
				errorMsg = "Display field "+validationErrorObj.get("fieldLinkName")+" does not exist";
				break;
			}
			throw new ApplicationException(errorMsg+" ::: Transition - "+transitionBean.getLinkName()+" ::: Blueprint - "+blueprintBean.getBlueprintLinkName()+" ::: Form - "+blueprintBean.getFormLinkName());
		} else {
			return;
		}
	}

    /**
     * Stops at the first problem and reports it through validationErrorObj rather than throwing.
     * Codes: 1 no target form, 2 unknown form, 3 field not on form, 4 field not allowed in a
     * mapping, 5 unknown system variable, 6 visible field not on the base form.
     */
    private void validatePromptAction(PromptActionBean promptActionBean, ApplicationBean appBean, JSONObject validationErrorObj) throws Exception {
        FormPromptActionBean formPromptActionBean = (FormPromptActionBean) promptActionBean;

        switch(formPromptActionBean.getRecordActionType()) {
            case 1: {
                FormPromptActionBean.OpenFormActionBean openFormActionBean = (FormPromptActionBean.OpenFormActionBean) formPromptActionBean;
                String formLinkName = openFormActionBean.getFormLinkName();
                if(formLinkName == null) {
                    validationErrorObj.put("errorCode", 1); //No I18N
                    return;
                }
                if(!symTable.hasForm(formLinkName)) {
                    validationErrorObj.put("errorCode", 2); //No I18N
                    validationErrorObj.put("formLinkName", formLinkName); //No I18N
                    return;
                }
                List<FormPromptActionBean.PromptActionFormComponent> fieldMapping = openFormActionBean.getFieldMapping();
                // An empty mapping skips all field checks, and the action passes once the target
                // form exists.
                if(fieldMapping.size() > 0) {
                    FormBean baseFormBean = openFormActionBean.getBaseFormBean();
                    FormBean actionFormBean = appBean.getFormBean(formLinkName);
                    for(FormPromptActionBean.PromptActionFormComponent promptActionFormComponent : fieldMapping) {
                        String field;
                        String value;
                        field = promptActionFormComponent.getLinkName();
                        isValidPromptActionFieldMapping(actionFormBean, field, validationErrorObj);
                        // Every error path writes "errorCode", so its presence means the helper
                        // found a problem. This check assumes the object has no "errorCode" on
                        // entry; otherwise validation stops at the first field.
                        if(validationErrorObj.has("errorCode")) { //No I18N
                            return;
                        }
                        value = promptActionFormComponent.getValue();
                        // The mapped value is checked only for type 2, as a base-form field, and
                        // type 3, as a system variable. Any other type is accepted as it stands.
                        switch(promptActionFormComponent.getType()) {
                            case 2:
                                isValidPromptActionFieldMapping(baseFormBean, value, validationErrorObj);
                                if(validationErrorObj.has("errorCode")) { //No I18N
                                    return;
                                }
                                break;
                            case 3:
                                if(!BlueprintConstants.PROMPT_ACTION_SYSTEM_VARIABLES.isSystemVariable(value)) {
                                    validationErrorObj.put("errorCode", 5); //No I18N
                                    validationErrorObj.put("value", value); //No I18N
                                    validationErrorObj.put("fieldLinkName", promptActionFormComponent.getLinkName()); //No I18N
                                    return;
                                }
                                break;
                            default:
                        }
                    }
                }
                break;
            }
            case 2: {
                FormPromptActionBean.UpdateFieldActionBean updateFieldActionBean = (FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean;
                FormBean baseFormBean = updateFieldActionBean.getBaseFormBean();
                List<FormPromptActionBean.PromptActionFormComponent> visibleFields = updateFieldActionBean.getVisibleFields();
                // Visible fields only need to exist on the base form. The exclusion rules in
                // isValidPromptActionFieldMapping are not applied here.
                for(FormPromptActionBean.PromptActionFormComponent promptActionFormComponent : visibleFields) {
                    String formComp = promptActionFormComponent.getLinkName();
                    if(baseFormBean.getFormComponentBeanByFormattedLabelName(formComp) == null) {
                        validationErrorObj.put("errorCode", 6); //No I18N
                        validationErrorObj.put("fieldLinkName", promptActionFormComponent.getLinkName()); //No I18N
                        return;
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    private void isValidPromptActionFieldMapping(FormBean formBean, String formComp, JSONObject validationErrorObj) {
        FormComponentBean formCompBean = formBean.getFormComponentBeanByFormattedLabelName(formComp);
        if(formCompBean == null) {
            validationErrorObj.put("errorCode", 3); //No I18N
            validationErrorObj.put("fieldLinkName", formComp); //No I18N
            validationErrorObj.put("formLinkName", formBean.getFormLinkName()); //No I18N
            return;
        }
        // && binds tighter than ||, so positive sequence numbers are checked by component type and
        // negative ones against the excluded system-field list. Subform and Zia fields are
        // rejected for any sequence number, including zero. The casts run only when the earlier
        // tests are false, so every component passed here must be a DelugeFormComponentBean.
        if(formCompBean.getSequenceNumber() > 0 && Fields.lookupPassParamExcludedFields.contains(formCompBean.getComponentType()) ||
           formCompBean.getSequenceNumber() < 0 && BlueprintConstants.fieldMappingExcludedSystemFields.contains(formCompBean.getSequenceNumber()) ||
           ((DelugeFormComponentBean) formCompBean).isSubForm()  || ((DelugeFormComponentBean) formCompBean).isZiaField()) {
            validationErrorObj.put("errorCode", 4); //No I18N
            validationErrorObj.put("fieldLinkName", formComp); //No I18N
            validationErrorObj.put("formLinkName", formBean.getFormLinkName()); //No I18N
            return;
        }
    }

    private void blueprintLimitValidations(BlueprintBean blueprintBean) throws Exception {
        // A null transition-name list skips the overall limit. Exactly 100 transitions is still
        // allowed.
        if(blueprintBean.getTransitionLinkNames() != null && blueprintBean.getTransitionLinkNames().size() > 100){
            throw new ApplicationException("Number of transitions per blueprint is exceeding the limit of 100 in the blueprint : " + blueprintBean.getBlueprintLinkName()); //No I18N
        }
        int groupTransitionCount = 0;
        int commonTransitioncount = 0;
        Map<String, Integer> outgoingTransDetails = new HashMap<>();
        Map<String, List<String>> incomingTransDetails = new HashMap<String, List<String>>();

        Map<String,TransitionBean> transitions = blueprintBean.getTransitionsMap();
        // With no transitions there is nothing to count, so neither the type limits nor the stage
        // limits apply.
        if(transitions == null || transitions.isEmpty()) {
            return;
        }

        for(TransitionBean transitionBean : transitions.values()){

            // simple transitions are not limited
            if(transitionBean.getType() == 1){
                continue;
            }

            // common transitions
            else if(transitionBean.getType() == 3){
                commonTransitioncount ++;
                if ( commonTransitioncount > 5){
                    throw new ApplicationException("Number of common transitions per blueprint is exceeding the limit of  5 in the blueprint : " + blueprintBean.getBlueprintLinkName()); //No I18N
                }
                continue;
            }

            // Any type other than 1 or 3 counts as a group transition and must be a
            // GroupTransitionBean for the cast below. At most five are allowed, each with at most
            // five participants.
            groupTransitionCount ++;
            if ( groupTransitionCount > 5){
                throw new ApplicationException("Number of parallel transitions per blueprint is exceeding the limit of  5 in blueprint : " + blueprintBean.getBlueprintLinkName()); //No I18N
            }

            if(((GroupTransitionBean) transitionBean).getParticipateTransitionMap().size() > 5){
                throw new ApplicationException("Number of participant transitions per parallel transition is exceeding the limit of  5. Blueprint : " + blueprintBean.getBlueprintLinkName() + ", Group Transition : " + transitionBean.getLinkName()); //No I18N
            }

            String fromStage = transitionBean.getFromStage();
            String toStage = transitionBean.getToStage();
            String transitionLinkName = transitionBean.getLinkName();
            if(outgoingTransDetails.containsKey(fromStage)) {
                Integer count = outgoingTransDetails.get(fromStage);
                // The first group transition from a stage stores 1, the second makes 2, and the
                // third makes 3 and throws. So each stage allows at most two outgoing group
                // transitions.
                if(++count > 2){
                    throw new ApplicationException("Number of outgoing group transition per stage is exceeding the limit of  2. Blueprint : " + blueprintBean.getBlueprintLinkName() + ", From Stage : " + fromStage); //No I18N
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
                List<String> transitionList = new ArrayList<>();
                transitionList.add(transitionLinkName);
                incomingTransDetails.put(toStage, transitionList);
            }
        }
        // Second pass over the collected group transitions: for each target stage, at most one
        // group transition may come from any single source stage. The first sighting stores 1, and
        // a second one from the same source raises the count to 2 and throws.
        for(Map.Entry<String, List<String>> incomingTransDetail : incomingTransDetails.entrySet()) {
            String toStageName = incomingTransDetail.getKey();
            List<String> incomingTransitions = incomingTransDetail.getValue();
            Map<String, Integer> transWithSameFromStage = new HashMap<String, Integer>();
            for(String transitionLinkName : incomingTransitions) {
                String fromStage = blueprintBean.getTransition(transitionLinkName).getFromStage();
                if(transWithSameFromStage.containsKey(fromStage)) {
                    Integer count = transWithSameFromStage.get(fromStage);
                    if(++count > 1) {
                        throw new ApplicationException("Number of group transition between two stages " + fromStage + " and " + toStageName + " is exceeding the limit per direction of  1"); //No I18N
                    }
                } else {
                    Integer count = 1;
                    transWithSameFromStage.put(fromStage, count);
                }
            }
        }
    }

    public void validateBatchWorkflow(BatchProcessBean batchProcessBean) throws Exception {
        LOGGER.log(Level.SEVERE,"VALIDATION STARTED FOR BATCHPROCESS :: BATCHPROCESS NAME : {0}, FORM NAME {1}",new Object[]{batchProcessBean.getLinkName(), batchProcessBean.getFormBean() != null ? batchProcessBean.getFormBean().getFormLinkName() : null}); //No I18N
        // Checked before the criteria validation, which casts this form to DelugeFormBean.
        if(batchProcessBean.getFormBean() == null) {
            throw new ApplicationException("formNameExpected", batchProcessBean.getDisplayName(), -1);
        }
        batchProcessBean.setAppLinkName(symTable.getAppLinkName());

        if(batchProcessBean.getCriteriaTree() != null) {
            WorkFlowSymbolTable wfSymTable = validateCriteria(batchProcessBean.getCriteriaTree(), (DelugeFormBean) batchProcessBean.getFormBean());
            batchProcessBean.setCriteriaSymbolTable(wfSymTable);
        }

        // A null variable list skips the limit check. The limit is inclusive, so exactly
        // BATCH_VARIABLE_LIMIT variables pass.
        if(batchProcessBean.getVariables() != null && batchProcessBean.getVariables().size() > BatchProcessUtil.BATCH_VARIABLE_LIMIT){
            throw new ApplicationException("batchVariableLimitExceeds", new String[]{BatchProcessUtil.BATCH_VARIABLE_LIMIT + ""},-1);
        }

        // The four workflows are validated in a fixed order: initialization, execution, success,
        // failure.
        validateAppWorkflow(batchProcessBean.getInitializationWFBean());
        validateAppWorkflow(batchProcessBean.getExecutionWFBean());
        validateAppWorkflow(batchProcessBean.getSuccessWFBean());
        validateAppWorkflow(batchProcessBean.getFailureWFBean());

        if(batchProcessBean.getTriggerType().equals(BatchProcessUtil.TriggerType.SCHEDULE)) {
            String scheduleDateTime = batchProcessBean.getScheduleDateTime();
            // The stored value must match the app date format followed by " HH:mm:ss", or parse
            // throws. It is then split into a date part in the app format and a separate time
            // part.
            SimpleDateFormat appDateFormat = new SimpleDateFormat(symTable.getDateFormat()+" HH:mm:ss"); //No I18N
            Date dateObj = appDateFormat.parse(scheduleDateTime);

            SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
            batchProcessBean.setScheduleDate(dateFormat.format(dateObj));

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss"); //No I18N
            batchProcessBean.setScheduleTime(timeFormat.format(dateObj));
        }

    }

    private void validateLookupPermission(RelatedFormComponentBean formCompBean, int line) throws Exception {
        String refAppLinkName = formCompBean.getReferenceApplication();
        // The reference app name is resolved and compared in its hyphenated form.
        if (refAppLinkName.contains("_")) {
            refAppLinkName = refAppLinkName.replaceAll("_", "-");
        }
        if (((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getAppDSContext() != null) {
            // With an app context, any failure to resolve the referenced app is reported as a
            // cross-environment lookup.
            try {
                ((DelugeAppBean) formCompBean.getFormBean().getAppBean()).getAppDSContext().getEnviromentContext().getResolvedAppLinkName(refAppLinkName);
            } catch (Exception e) {
                throw new ApplicationException("Cross Environment lookup relation is not supported.", line);
            }
        } else {
            String curAppLinkName = formCompBean.getFormBean().getAppBean().getAppLinkName();
            boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
            EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) :null;
            boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
            EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName) : null;
            // Rejects the lookup whenever the two environment types differ. Two apps without
            // environments (both null) pass, and one with and one without fails.
            if ((curEnvType != null && !curEnvType.equals(refEnvType)) || (refEnvType != null && !refEnvType.equals(curEnvType))) {
                throw new ApplicationException("Cross Environment lookup relation is not supported.", line);
            }

        }
        // Both apps must agree on being hybrid or not.
        if (!formCompBean.getFormBean().getAppBean().isHybridApp().equals(formCompBean.getReferenceFormBean().getAppBean().isHybridApp())) {
            throw new ApplicationException("hybridUnsupportedComponents", line);
        }
    }

    private void validateLookupFields(RelatedFormComponentBean formCompBean, NView frmSymbolTable) throws Exception{
        int line = formCompBean.getFormCompTree().getLine();
        String appLinkName = formCompBean.getReferenceApplication();
        // Application link names are looked up with hyphens, so "my_app" is checked as "my-app".
        // Null means the referenced form is in the current application.
        appLinkName=appLinkName != null ? appLinkName.replaceAll("_", "-") : appLinkName;
        if((appLinkName != null) && !symTable.hasSymbolTable(appLinkName)){
            throw new PopulateException("applicationNotExist",appLinkName,line);
        }
        String refFormLinkName = formCompBean.getReferenceForm();
        NView refFormBean = null;
        // A non-lookup subform already carries its reference form bean. It skips the application,
        // form and reference-field existence checks below.
        if(formCompBean.isSubForm() && !formCompBean.isLookup()){
            refFormBean = (DelugeFormBean) formCompBean.getReferenceFormBean();
        }
        else{
            if(appLinkName == null){
                if(!symTable.hasForm(refFormLinkName)){
                    throw new PopulateException("formNotExistInApp", refFormLinkName, line);
                }
                refFormBean = (NView)symTable.getNView(refFormLinkName); 
            }
            else if(appLinkName != null){
                SymbolTable refSymTable = symTable.getParticipatingSymbolTable(appLinkName);
                if(!refSymTable.hasForm(refFormLinkName)){
                    throw new ApplicationException("formNotExistInOtherApp", new String[]{refFormLinkName, appLinkName}, line);
                }
                refFormBean = (NView)refSymTable.getNView(refFormLinkName); 
            }
            // The reference field must exist before the bean is stored. A failing field check
            // leaves the component's reference bean unchanged.
            if(!refFormBean.hasNViewComp(formCompBean.getReferenceField())){
                LOGGER.log(Level.SEVERE,"Field-{0} Not Exist in form-{1} of app{2}.", new Object[]{formCompBean.getReferenceField(), refFormLinkName,appLinkName});
                throw new PopulateException("fieldNotExistInForm", new String[]{formCompBean.getReferenceField(),refFormLinkName}, line);
            }
            formCompBean.setReferenceFormBean((FormBean)refFormBean);
        }
        if(formCompBean.getReferenceField() != null){
            NViewComponent refFormCompBean = (NViewComponent)refFormBean.getNViewCompDetail(formCompBean.getReferenceField());
            if(refFormCompBean != null){
                String dataType = refFormCompBean.getDataType();
                // A subform's data type is the referenced form's link name, not a field type.
                // Component type 13 wraps the field's type in its list type.
                if(formCompBean.isSubForm()){
                    dataType = refFormBean.getFormLinkName();
                }
                else if(formCompBean.getComponentType().intValue() == 13){
                    dataType = BuiltInFunctions.getListType(dataType);
                }
                formCompBean.setDataType(dataType);
                // The lazy flag only moves from unset to TRUE and is never cleared in this method.
                // Each later rule can add laziness but cannot undo it. It is inherited from the
                // referenced field only for components that are not updates.
                if(((DelugeFormComponentBean) refFormCompBean).isLazyComponent() && !formCompBean.getIsUpdate()){
                    formCompBean.setLazyComponent(Boolean.TRUE);
                }
                if(formCompBean.isBidirectional()){
                    String bidirectionalField = formCompBean.getBidirectionalField();
                    NViewComponent bidirectionNViewComp = (NViewComponent)refFormBean.getNViewCompDetail(bidirectionalField);
                    if(((DelugeFormComponentBean) bidirectionNViewComp).isLazyComponent() && !formCompBean.getIsUpdate() && !formCompBean.isLazyComponent()){
                        formCompBean.setLazyComponent(Boolean.TRUE);
                    }
                    RelatedFormComponentBean referrredBidirect = (RelatedFormComponentBean) ((DelugeFormBean)refFormBean).getFormComponentBean(bidirectionalField);
                    if(referrredBidirect != null && (referrredBidirect.isBidirectional() && referrredBidirect.getBidirectionalField() != null || referrredBidirect.isSubForm() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd())){
                        // The far side keeps its bidirectional link only when it is a non-subform
                        // being added while this field is an update. Every other case clears it so
                        // the relation is not owned from both ends.
                        if(referrredBidirect.isSubForm() || !formCompBean.getIsUpdate() || !referrredBidirect.isAdd()){
                           referrredBidirect.setIsBidirectional(false);
                           referrredBidirect.setBidirectionalField(null);
                           referrredBidirect.setIsExistingRelation(false); 
                        }
                        if(!formCompBean.isLazyComponent() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()){
                            formCompBean.setLazyComponent(Boolean.TRUE);
                        }
                    }

                    // This assumes the symbol table is a DelugeAppBean; any other type fails with
                    // ClassCastException.
                    DelugeAppBean appBean = (DelugeAppBean)symTable;
                    if(appBean.isFromAppIDE() && formCompBean.isAdd() && referrredBidirect != null){
                        if(FieldValidator.isBidirLookupDeleteNotPublished(referrredBidirect.getFormComponentId(),appBean.getAppID())){
                            throw new ApplicationException("bidirLookupDeleteNotPublished", line);
                        }
                        if(((formCompBean.getDisplayType() == 100) || (formCompBean.getDisplayType() == 101)) && PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID()) && PackageUtil.isComponentPublished(referrredBidirect.getFormBean().getAppBean().getAppID(),PackageConstants.CreatorComponentType.FORMFIELD,referrredBidirect.getFormComponentId())){
                            throw new ApplicationException("devZoneunsupportedBidirectionalRelation",line);
                        }
                    }
                }
            }
        }
        // Having a criteria tree alone makes the lookup lazy.
        if(formCompBean.getCriteriaTree() != null && !formCompBean.isLazyComponent()){
            formCompBean.setLazyComponent(Boolean.TRUE);
        }
        if(formCompBean.getDisplayFormatTree() != null){
            boolean isHybridApp = formCompBean.getFormBean().getAppBean().isHybridApp();
            int numofDispFields = 0;
            for(Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator(); iter.hasNext();){
                CommonTree nextNode = (CommonTree)iter.next();
                // Children of type 805 are not display fields and are neither checked nor counted.
                if(nextNode.getType() != 805){
                    String displayFieldLinkName = nextNode.getText();
                    FormComponentBean displayFormCompBean = (FormComponentBean)refFormBean.getNViewCompDetail(displayFieldLinkName);
                    if(displayFormCompBean != null){
                        int dispFieldComponentType = displayFormCompBean.getComponentType();
                        if(isHybridApp && (dispFieldComponentType == 30 || dispFieldComponentType == 22)){
                            throw new ApplicationException("hybridUnsupportedComponents",nextNode.getLine());
                        }
                        if(!formCompBean.isLazyComponent() && displayFormCompBean.isAdd()){
                           formCompBean.setLazyComponent(Boolean.TRUE);
                        }
                        if(!formCompBean.isAdvancedFieldSearch() && FormConstants.ADVANCESEARCH_LOOKUP_DISPLAYFIELDS.contains(displayFormCompBean.getComponentType()) && (formCompBean.getSearchOption() != 0 || (formCompBean.getDisplayType() != 101 && formCompBean.getDisplayType() != 103))){
                            formCompBean.setIsAdvancedFieldSearch(true);
                        }
                        if((dispFieldComponentType == 15 && ((ScriptComponentBean)displayFormCompBean).getFormulaFieldType() == Integer.valueOf(3)) || dispFieldComponentType == 42 && ((BarCodeComponentBean)displayFormCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()){
                            throw new ApplicationException("Not supported field type in lookup display", nextNode.getLine());
                        }
                        // Excluded display types are only logged here, not rejected.
                        if(Fields.lookupExcludedFieldsList.contains(dispFieldComponentType)){
                            String refAppLinkName = refFormBean.getSymbolTable() != null ? refFormBean.getSymbolTable().getAppLinkName() : null;
                            LOGGER.log(Level.SEVERE,"Unsupported Lookup display fieldType-{0} for linkName-{1} in form-{2} in appLinkName-{3}...", new Object[]{dispFieldComponentType, displayFieldLinkName, refFormBean.getFormLinkName(), refAppLinkName});
                        }
                    }
                    else{
                        String refAppLinkName = refFormBean.getSymbolTable() != null ? refFormBean.getSymbolTable().getAppLinkName() : null;
                        LOGGER.log(Level.SEVERE,"Lookup display field is null for linkName-{0} in form-{1} in appLinkName-{2}...", new Object[]{displayFieldLinkName, refFormBean.getFormLinkName(), refAppLinkName});
                    }
                    numofDispFields++;
                }
            }
            // Hybrid apps allow at most 3 display fields. Four counted fields fail at the lookup's
            // own line. Fields missing from the referenced form are still counted.
            if(isHybridApp && numofDispFields > 3){
                throw new ApplicationException("hybridUnsupportedComponents",line);
            }
        }
        if(formCompBean.isLookup()){
            Long curAppId = formCompBean.getFormBean().getAppBean().getAppID();
            Long refAppId = formCompBean.getReferenceFormBean().getAppBean().getAppID();
            // The permission checks apply only to cross-application lookups that are being added
            // or updated. Same-app lookups and unchanged fields skip them.
            if((refAppId != null) && !refAppId.equals(curAppId) && (formCompBean.isAdd() || formCompBean.getIsUpdate())){
                // The edit-mode permission check is skipped while the isADLMPublish flag is set.
                if(!AppScriptUtil.isADLMPublish.get()){
                    Long zuid;
                    zuid = formCompBean.getFormBean().getAppBean().getCurrentUserZUID();
                    if(zuid == null){
                        // This is the fallback when the app bean carries no current user.
                        // Long.parseLong throws NumberFormatException if the login value is null
                        // or not numeric.
                        zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
                    }
                    // -100 is not treated as a real user. The edit-mode check is skipped and only
                    // logged, but validateLookupPermission below still runs.
                    if(zuid !=null && zuid != -100L){
                        if(!ZohoCreatorUtil.isEditModeAccessible(refAppId, zuid)){
                            LOGGER.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}...currentUserZuid-{2,e}, loginZuid-{3,e}", new Object[]{zuid, refAppId, formCompBean.getFormBean().getAppBean().getCurrentUserZUID(), AppCreatorUtil.getLoginUserZuid()});
                            throw new ApplicationException("lookupRefAppViewNotPermitted", line);
                        }
                    }
                    else{
                        LOGGER.log(Level.SEVERE, "In DS flow the Zuid is wrong with value-{0}.", new Object[]{zuid});
                    }
                }
                validateLookupPermission(formCompBean, line);
            }
        }
        // The library's error codes are mapped to this validator's exceptions, all carrying the
        // lookup's line. Any other message is not rethrown, so the method returns normally.
        try
        {
            FieldValidator.validateLookupPassParams(formCompBean, true);
        }
        catch(CreatorCustomException ex)
        {
            String errorContent = ex.getErrorContent();
            switch (ex.getMessage()) {
                case "max_pass_param_limit":
                    throw new ApplicationException("maxPassParamLimit", line);
                case "min_pass_param_limit":
                    throw new ApplicationException("minPassParamLimit", line);
                case "unsupported_pass_param":
                    throw new ApplicationException("unsupportedPassParam", errorContent, line);
                case "field_not_exist":
                    throw new PopulateException("fieldNotExist", errorContent, line);
                case "field_already_in_use":
                    throw new ApplicationException("fieldAlreadyInUse", errorContent, line);
            }
        }
    }
    

    
    /**
     * Checks the sort clauses of a subform and stores them in order. Without a sort tree, it
     * checks whether custom sorting is allowed.
     */
    private void validateSubFormSorting(RelatedFormComponentBean subFormComponentBean) throws Exception{
        CommonTree sortTree = subFormComponentBean.getSortingTree();
        if(sortTree != null){
            LinkedHashMap<String,Boolean> sortingFieldsMap = new LinkedHashMap<>();
            boolean isAscending=false;
            DelugeFormBean refFormBean = (DelugeFormBean) subFormComponentBean.getReferenceFormBean();
            for(int sortInd=0;sortInd<sortTree.getChildCount();sortInd++){
                CommonTree sortCompTree = (CommonTree) sortTree.getChild(sortInd);
                String sortingFieldName = null;
                String relatedFieldName = null;
                // Only children of type 116 are sort clauses; other children are ignored.
                if(sortCompTree.getType() == 116){
                    CommonTree columnTree = (CommonTree)sortCompTree.getChild(0);
                    // Type 28 is a dotted reference. Its first child is the field, and that
                    // child's own child is the subfield.
                    if(columnTree.getType() == 28){
                        columnTree = (CommonTree)columnTree.getChild(0);
                        sortingFieldName = columnTree.getText();
                        relatedFieldName = columnTree.getChild(0).getText();
                    }
                    else{
                        sortingFieldName = columnTree.getText();
                    }
                    String sortOrder = sortCompTree.getChild(1).getText().toLowerCase();
                    // The order text is matched case-insensitively. Anything other than
                    // "ascending" or "asc" sorts descending.
                    isAscending = sortOrder.equals("ascending") || sortOrder.equals("asc");
                    DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(sortingFieldName);
                    if(formCompBean == null){
                        throw new PopulateException("fieldNotExist", sortingFieldName, columnTree.getLine());
                    }
                    // Rejected: excluded types, integration fields, formula type 3, fields with
                    // sequence number 0 or below, and type 42 stored as TEXT.
                    if(Fields.subFormSortingExcludedFieldsSet.contains(formCompBean.getComponentType()) || formCompBean.isIntegrationComponent() || (formCompBean.getComponentType().intValue() == 15 && ((ScriptComponentBean)(Object)formCompBean).getFormulaFieldType() == Integer.valueOf(3)) || formCompBean.getSequenceNumber().intValue() <= 0 || formCompBean.getComponentType().intValue() == 42 && ((BarCodeComponentBean)(Object)formCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()){
                        throw new ApplicationException("sortingNotSupported", sortingFieldName, columnTree.getLine());
                    }
                    if(formCompBean.getIsEncrypted()){
                        throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
                    }
                    if(relatedFieldName != null){
                        // For types 33 and 34 the subfield is a group sub-component. For other
                        // types it is a field of the related form.
                        if(formCompBean.getComponentType().intValue() != 33 && formCompBean.getComponentType().intValue() != 34){
                            FormBean relatedFormBean = ((RelatedFormComponentBean)formCompBean).getReferenceFormBean();
                            DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(relatedFieldName);
                            if(refFormCompBean == null){
                                throw new PopulateException("fieldNotExistInForm", new String[]{relatedFieldName,relatedFormBean.getFormDisplayName()}, columnTree.getLine());
                            }
                            if(Fields.subFormSortingExcludedFieldsSet.contains(refFormCompBean.getComponentType()) || refFormCompBean.isIntegrationComponent() || (refFormCompBean.getComponentType().intValue() == 15 && ((ScriptComponentBean)(Object)refFormCompBean).getFormulaFieldType() == Integer.valueOf(3)) || refFormCompBean.getSequenceNumber().intValue() <= 0 || refFormCompBean.isLookup() || refFormCompBean.isGroupField() || FieldEnums.FieldUISpecificComponentType.isLinkField(refFormCompBean.getComponentType()) || (refFormCompBean.getComponentType().intValue() == 42 && ((BarCodeComponentBean)(Object)refFormCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType())){
                                throw new ApplicationException("sortingNotSupported", sortingFieldName+"."+relatedFieldName, columnTree.getLine());
                            }
                            if(refFormCompBean.getIsEncrypted()){
                                throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
                            }
                            if(!subFormComponentBean.isLazyComponent() && refFormCompBean.isAdd()){
                                subFormComponentBean.setLazyComponent(Boolean.TRUE);
                            }
                        }
                        else{
                            FormComponentBean groupSubComp = formCompBean.getGroupComponentBean(relatedFieldName);
                            if(groupSubComp == null){
                                throw new ApplicationException("subfieldNotExist", new String[]{sortingFieldName,relatedFieldName}, columnTree.getLine());
                            }
                            String groupColName = groupSubComp.getColumnName();
                            // Coordinate sub-columns of a group field cannot be sorted.
                            if(groupColName.equals("latitude") || groupColName.equals("longitude")){
                                throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
                            }
                        }
                    }
                    // A lookup subform becomes lazy when a sorted field is lazy or newly added.
                    if(!subFormComponentBean.isLazyComponent() && subFormComponentBean.isLookup() && (formCompBean.isLazyComponent() || formCompBean.isAdd())){
                        subFormComponentBean.setLazyComponent(Boolean.TRUE);
                    }
                    // Keys are "field" or "field.subfield", for example "Customer.Name". The
                    // LinkedHashMap keeps the order of the sort clauses as their priority. A
                    // repeated key takes the later direction but keeps its first position.
                    sortingFieldsMap.put(relatedFieldName != null ? sortingFieldName + "." + relatedFieldName : sortingFieldName, isAscending);
                }
            }
            subFormComponentBean.setSortingFieldsMap(sortingFieldsMap);
        }
        else if(subFormComponentBean.getSortType().intValue() == FormConstants.CUSTOM_SORTING){
            if(DevZoneWorkspaceUtil.isC5DevZoneAccount()){
                throw new ApplicationException("customSortingNotSupported", subFormComponentBean.getFormCompTree().getLine());
            }
            // Existing custom-sorted subforms in an app that is not itself being updated need a
            // position column in the relation table or an explicit allowance.
            if(subFormComponentBean.getIsUpdate() && !subFormComponentBean.getFormBean().getAppBean().isUpdate() && (!FieldPopulationUtil.isPositionColumnExistInRelTable(subFormComponentBean.getRelTableName(), null) && !FieldPopulationUtil.isCustomSortingAllowed(subFormComponentBean.getFormComponentId(), subFormComponentBean.getFormID1(), subFormComponentBean.getFormBean().getAppBean().getAppID()))){
                throw new ApplicationException("customSortingNotAllowed", subFormComponentBean.getLabelName(), subFormComponentBean.getFormCompTree().getLine());
            }
        }
    }
    
    private void validateExternalComponent(ExternalComponentBean externalCompBean) throws Exception {
        int moduleID = externalCompBean.getExternalService();
        // Only modules other than 1 and 3, or module 18 regardless of service, are registered
        // against the owner for later relation handling. Others need no work here.
        if(moduleID != 1 && moduleID != 3 || externalCompBean.getExternalModule() == 18){
            ValidateTree.addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
            return;
        }
    }
    
    private void validateLinkComponent(LinkComponentBean linkCompBean) throws Exception {
        int linkFieldType = linkCompBean.getLinkFieldType();
        // For link type 4, every AR set option must exist. The first missing one fails.
        if(linkFieldType == 4){
            ARDetails arDetails = ARDetails.getInstance();
            for(String arSetName : linkCompBean.getARSetOptions()){
                if(!arDetails.isARModelSetExist(arSetName)){
                    throw new ApplicationException("ARSetNotExist", arSetName, linkCompBean.getFormCompTree().getLine());
                }
            }
        }
    }
    
    public void validateForumalExpr(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
        validateFormulaExpression(frmCompBean, frmSymbolTable);
    }

    private void validateFormulaExpression(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
        CommonTree valueTree = frmCompBean.getFormulaExpressionTree();
        WorkFlowSymbolTable wfSymTable = null;
        // Both paths validate the expression as action type 25 against the field's own form. The
        // resulting symbol table gives the formula's type under its label name.
        if(isNewPopulation) {
            wfSymTable = DelugeValidate.getInstance(symTable, 25).validateFormWorkflow(valueTree, (NView)frmCompBean.getFormBean());
        }
        else {
            wfSymTable = validateWF.validate(valueTree, (NView)frmCompBean.getFormBean(), 25);
        }
        // The data type and expression type are set before the checks below, so they stay on the
        // bean even when validation throws.
        frmCompBean.setDataType(wfSymTable.getVariableDataType(frmCompBean.getLabelName()));
        frmCompBean.setExpDataType(FieldEnums.FormulaExpressionType.getExpressionDataType(frmCompBean.getDataType(), frmCompBean.getFormulaFieldType()));
        // Once a formula field type is set, the expression must evaluate to VARCHAR or TEXT.
        if(frmCompBean.getFormulaFieldType() != null && !FieldEnums.FormulaExpressionType.VARCHAR.getExpressionDataType().equals(frmCompBean.getExpDataType()) && !FieldEnums.FormulaExpressionType.TEXT.getExpressionDataType().equals(frmCompBean.getExpDataType())){
            throw new ApplicationException("invalidFormulaExpression", frmCompBean.getFormCompTree().getLine());
        }
        if(frmCompBean.isAdd() && ((DelugeAppBean)symTable).isFromAppIDE() && FieldEnums.FormulaExpressionType.isOldMultiLineFormula(frmCompBean.getExpDataType())){
            throw new ApplicationException("unsupportedOldMultiLineFormula", frmCompBean.getFormCompTree().getLine());
        }
        // Action details are recorded only after every check has passed.
        frmCompBean.addActionDetails(25, wfSymTable);
    }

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

	private void isCustomActionWorkflowPresent(ViewComponentBean viewComp, ViewBean viewBean, ViewTree viewObj) throws Exception
	{
		boolean isWorkflowIDPresent=false;
		// A custom action may name another application. Its symbol table is used only when this
		// table knows that application; otherwise the current table is searched.
		SymbolTable refferedSymTable = viewComp.getCustomActAppName() != null && symTable.hasSymbolTable(viewComp.getCustomActAppName()) ? symTable.getParticipatingSymbolTable(viewComp.getCustomActAppName()) : symTable;
		if(viewComp.isCustomComponent() && viewComp.getCustomActFuncName() == null && viewComp.getAppWorkflowBean() != null) {
			if(viewComp.getAppWorkflowBean().getWorkflowID() == null) {
				viewBean.setHasLazyComp(true);
			}
			else {
				// During an ADLM publish, a newly created view (not an update) is marked lazy even
				// when its workflow already has an ID, which makes the check below register it.
				if(AppScriptUtil.isADLMPublish.get()) {
					if(!viewBean.isUpdate()) {
						viewBean.setHasLazyComp(true);
					}
				}
				isWorkflowIDPresent = true;
			}
		}
		else if(viewComp.isCustomComponent() && refferedSymTable.hasFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace())) {
			Hashtable<String, Object> customActionFunDetails = refferedSymTable.getFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace());
			// The function counts as resolved when its details carry either a workflow ID or a
			// file ID.
			isWorkflowIDPresent = customActionFunDetails.containsKey("workflowID") ? true : customActionFunDetails.containsKey("fileID"); 
		}
		// A component is registered as lazy unless this is an app-menu data source, or unless a
		// workflow or file ID was found and the view is not already marked lazy.
		if(!isAppMenuDS && !(isWorkflowIDPresent && !(viewBean.hasLazyComp()))) {
			viewObj.addLazyComponent(viewComp);
			((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
		}
	}

	public void validateCustomLayoutFields(FormBean formBean, Map<String, Object> customLayoutMap, String customLayoutName, JSONArray fieldsArray) throws Exception 
	{
		for(int eachFieldIndex = 0; eachFieldIndex < fieldsArray.length(); eachFieldIndex++)
		{
			String fieldCompleteLinkName = fieldsArray.getString(eachFieldIndex);
			// A dotted entry "mapping.related" names a field of the form reached through the
			// mapping field. Only the first two segments are read.
			if(fieldCompleteLinkName.indexOf(".") != -1)
			{
				String[] linkNames = fieldCompleteLinkName.split("\\.");
				String mappingCompLinkName = linkNames[0];
				String relatedLinkName = linkNames[1];
				// "zc_none" on either side marks an empty slot and is skipped without validation.
				if(mappingCompLinkName.equals("zc_none") || relatedLinkName.equals("zc_none"))
				{
					continue;
				}
				if(!formBean.hasFormComponent(mappingCompLinkName))
				{
					throw new ApplicationException("customLayoutUnknownField", new String[] { mappingCompLinkName, formBean.getFormLinkName(), customLayoutName }, (Integer) customLayoutMap.get("contentLineNum"));
				}
				DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(mappingCompLinkName);
				if(!formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isExternalComponent())
				{
					throw new ApplicationException("customLayoutNonLookupField", new String[] { mappingCompLinkName, customLayoutName }, (Integer) customLayoutMap.get("contentLineNum"));
				}
				FormBean refFormBean = formCompBean.getRefNView();
				((DelugeFormBean) refFormBean).loadNViewCompDetails();
				if(!refFormBean.hasFormComponent(relatedLinkName))
				{
					throw new ApplicationException("customLayoutUnknownField", new String[] { relatedLinkName, refFormBean.getFormLinkName(), customLayoutName }, (Integer) customLayoutMap.get("contentLineNum"));
				}
			}
			else
			{
				if(fieldCompleteLinkName.equals("zc_none"))
				{
					continue;
				}
				if(!formBean.hasFormComponent(fieldCompleteLinkName))
				{
					throw new ApplicationException("customLayoutUnknownField", new String[] { fieldCompleteLinkName, formBean.getFormLinkName(), customLayoutName }, (Integer) customLayoutMap.get("contentLineNum"));
				}
			}
		}
	}

	public Map<String,Object> validateRelatedBlock(DelugeFormBean frmSymTable,DelugeFormComponentBean formCompBean, Boolean isSameFormRelation, String relatedAppLinkName, String relatedFormName, String relatedFieldName, int lineNo) throws Exception{
		Map<String,Object> beanMap = new HashMap<String, Object>();
		DelugeFormBean relSymTable = frmSymTable;
		if(!isSameFormRelation && relatedFormName != null){
			if(relatedAppLinkName != null)
			{
				// Application link names are looked up with hyphens, so "my_app" is searched as
				// "my-app".
				relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
				if(symTable.isZipDSImport()){
					SymbolTable refSymTable = BeanCreationUtil.getAppBean(String.valueOf(symTable.getOwnerZUID()), relatedAppLinkName);
					if(refSymTable == null){
						throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
					}
					if(!refSymTable.hasForm(relatedFormName)){
						throw new ApplicationException("formNotExistInOtherApp", new String[] { relatedFormName, relatedAppLinkName }, lineNo);
					}
					relSymTable = (DelugeFormBean)refSymTable.getNView(relatedFormName);
				}else{
					try
				    {
						relSymTable = (DelugeFormBean)BeanCreationUtil.getFormBean(String.valueOf(symTable.getOwnerZUID()), relatedAppLinkName, relatedFormName, null,true);
					}
					catch (MissingMetaObjectException exp)
					{
						// The resource name tells a missing application apart from a missing form
						// in an existing application.
						if(exp.getResourceName().equals("Application")){
							throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
						}else{
							throw new ApplicationException("formNotExistInOtherApp", new String[] { relatedFormName, relatedAppLinkName }, lineNo);
						}
					}

				}
			}
			else
			{
				if(!symTable.hasForm(relatedFormName))
				{
					throw new PopulateException("formNotExistInApp", relatedFormName, lineNo);
				}
				relSymTable = (DelugeFormBean) symTable.getNView(relatedFormName);
				relSymTable.loadNViewCompDetails();
			}
			if(!relSymTable.hasFormComponent(relatedFieldName))
			{
				throw new ApplicationException("fieldNotExistInForm", new String[] { relatedFieldName, relSymTable.getFormLinkName() }, lineNo);
			}
			formCompBean = (DelugeFormComponentBean)relSymTable.getFormComponentBean(relatedFieldName);
		}else{
			if(!relSymTable.hasFormComponent(relatedFieldName))
			{
				throw new ApplicationException("fieldNotExistInForm", new String[] { relatedFieldName, relSymTable.getFormLinkName() }, lineNo);
			}
			formCompBean = (DelugeFormComponentBean)relSymTable.getFormComponentBean(relatedFieldName);
			relSymTable = formCompBean.getRefNView();
			if ((relSymTable == null))
			{
				throw new ApplicationException("otherappformmissing", new String[] { relatedFieldName }, lineNo);
			}
			// When the referenced form belongs to the current application, the instance held by
			// this symbol table replaces the bean reached through the field.
			if(symTable.getAppLinkName().equals(relSymTable.getAppBean().getAppLinkName())){
				relSymTable = (DelugeFormBean) symTable.getNView(relSymTable.getFormLinkName());
			}else{
				relSymTable.loadNViewCompDetails();
			}
		}
		beanMap.put("formBean",relSymTable);
		beanMap.put("formCompBean",formCompBean);
		return beanMap;
	}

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

	private void validateViewCompProperty(ViewComponentBean p_viewCompBean) {
		CommonTree l_fieldTree = p_viewCompBean.getComponentTree();
		CommonTree l_componentsAttri = (CommonTree) l_fieldTree.getFirstChildWithType(54);
		if((p_viewCompBean.getFormComponentBean().getComponentType()).intValue() == 10 || (p_viewCompBean.getFormComponentBean().getComponentType()).intValue() == 22) {
			
			// Types 10 and 22 allow at most one view property, so DISPLAYFORMAT is the only one
			// expected.
			if(p_viewCompBean.getViewCompPropertyMap().size() > 1) {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
			String l_propValue = p_viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			int l_propertyValue = ViewConstants.DateDisplayFormat.getValueForProperty(l_propValue);
			CommonTree l_compAttr = (CommonTree) l_componentsAttri.getFirstChildWithType(50);
			// Type 10 rejects date-only and time-only formats, while type 22 accepts them.
			if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 10 && (l_propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_DATEONLY.getPropValue() || l_propertyValue == ViewConstants.DateDisplayFormat.DATEFORMAT_TIMEONLY.getPropValue())) {
				throw new ApplicationException("invalidDateFormat", l_compAttr.getLine());
			}
			if(l_propertyValue == -1) {
				throw new ApplicationException("invalidDateFormat", l_compAttr.getLine());
			}
			
			p_viewCompBean.setProperty(18);
			p_viewCompBean.setPropValue(l_propertyValue);
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 13) {
			if(p_viewCompBean.getViewCompPropertyMap().size() > 1) {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
			String l_propValue = p_viewCompBean.getViewCompPropertyValue("DELIMITER");
			int l_propertyValue = ViewConstants.ChoiceDelimiter.getValueForProperty(l_propValue);
			if(l_propertyValue == -1) {
				CommonTree l_compAttr = (CommonTree) l_componentsAttri.getFirstChildWithType(50);
				throw new ApplicationException("invalidChoiceDelimiter", l_compAttr.getLine());
			}
			p_viewCompBean.setProperty(19);
			p_viewCompBean.setPropValue(l_propertyValue);
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 24 ||  p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 3) {
			// && binds tighter than ||, so type 24 may carry two properties (DISPLAYFORMAT and
			// FOLDCONTENT) and type 3 only one.
			if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 24 && p_viewCompBean.getViewCompPropertyMap().size() > 2 || p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 3 && p_viewCompBean.getViewCompPropertyMap().size() > 1) {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
			if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 24) {
				String propValue = p_viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
				if(propValue !=null) {
					int l_propertyValue = ViewConstants.RichTextDisplayFormat.getValueForProperty(propValue);
					if(l_propertyValue != -1) {
						p_viewCompBean.setProperty(14);
						p_viewCompBean.setPropValue(l_propertyValue);
					}
					else{
						// An unrecognised value is reported at the line of the attribute whose
						// label text equals "displayformat"; the comparison is case-sensitive
						// against the lowercase label.
						List<CommonTree> childComps = l_componentsAttri.getChildren();						
						childComps.forEach( curComp -> {
							if(curComp.getType() == 50 && curComp.getFirstChildWithType(222).getChild(0).getText().equals("DISPLAYFORMAT".toLowerCase())) {
						 		throw new ApplicationException("invalidDisplayFormat", curComp.getLine());
						 	}
						});
				 }
				}
			}
			// FOLDCONTENT is read for both type 24 and type 3.
			String trucationPropKey = p_viewCompBean.getViewCompPropertyValue("FOLDCONTENT");
			if(trucationPropKey != null) {
				int propertyValue = ViewConstants.TruncationProperty.getPropertyValue(trucationPropKey);
				if(propertyValue != -1) {
					p_viewCompBean.setFoldContent(propertyValue);
				}
				else
				{
					List<CommonTree> childComps = l_componentsAttri.getChildren();                      
					childComps.forEach( curComp -> {
					if(curComp.getType() == 50 && curComp.getFirstChildWithType(222).getChild(0).getText().equals("FOLDCONTENT".toLowerCase())){
						throw new ApplicationException("invalidFieldProperty", curComp.getLine());
						}
				 	});
				}
			}
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 8 ) {
			// Type 8 needs exactly two properties. Fewer and more are both reported as
			// missingFieldProperty.
			if(p_viewCompBean.getViewCompPropertyMap().size() != 2) {
				throw new ApplicationException("missingFieldProperty", l_fieldTree.getLine());
			}
			for(int compAttrInd=0; compAttrInd < l_componentsAttri.getChildCount(); compAttrInd++) {
				CommonTree l_compAttr = (CommonTree) l_componentsAttri.getChild(compAttrInd);
				if(l_compAttr.getType() == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(l_compAttr);
					String label = attributeEntity.get("LABEL").toString();
					String value = attributeEntity.get("LABELCONTENT").toString();
					// SHOW_VALUE_ON_CLICK is matched ignoring case, and its value is not checked
					// here. The other two labels must match exactly.
					if("DISPLAYFORMAT".equals(label) || "LINKTODIAL".equals(label) || AppSyntax.VIEW.SHOW_VALUE_ON_CLICK.getLabel().equalsIgnoreCase(label)) {
						if("DISPLAYFORMAT".equals(label) && !"plainnumber".equalsIgnoreCase(value) && !"formattednumber".equalsIgnoreCase(value)) {
							throw new ApplicationException("invalidDisplayFormat", l_compAttr.getLine());
						}
						if("LINKTODIAL".equals(label) && !"enable".equalsIgnoreCase(value) && !"disable".equalsIgnoreCase(value)) {
							throw new ApplicationException("invalidFieldProperty", l_compAttr.getLine());
						}
					}
					else {
						throw new ApplicationException("invalidFieldProperty", l_compAttr.getLine());
					}
				}
			}
			String displayFormatType = p_viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT");
			String linkToDialProp = p_viewCompBean.getViewCompPropertyValue("LINKTODIAL");
			// The stored value depends on both properties together. If the pair is not recognised,
			// nothing is set and no error is raised.
			int propertyValue =  ViewConstants.PhoneNumberFieldProperty.getValueForProperty(displayFormatType, linkToDialProp);
			if(propertyValue != -1) {
				p_viewCompBean.setProperty(14);
				p_viewCompBean.setPropValue(propertyValue);
			}
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 9) {
			if(p_viewCompBean.getViewCompPropertyMap().size() > 2) {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
			for(int compAttrInd=0; compAttrInd < l_componentsAttri.getChildCount(); compAttrInd++) {
				CommonTree l_compAttr = (CommonTree) l_componentsAttri.getChild(compAttrInd);
				if(l_compAttr.getType() == 50) {
					HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(l_compAttr);
					String label = attributeEntity.get("LABEL").toString();
					// Only DISPLAYTRUE and DISPLAYFALSE may appear. Either may be absent, and then
					// the matching decision is left unset.
					if(!"DISPLAYTRUE".equals(label) && !"DISPLAYFALSE".equals(label)) {
						throw new ApplicationException("invalidFieldProperty", l_compAttr.getLine());
					}
				}
			}
			String dispTrue = p_viewCompBean.getViewCompPropertyValue("DISPLAYTRUE");
			if(dispTrue !=null) {
				p_viewCompBean.setSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispTrue));
			}
			String dispFalse = p_viewCompBean.getViewCompPropertyValue("DISPLAYFALSE");
			if(dispFalse !=null) {
				p_viewCompBean.setUnSelectedDecision(ValidateTree.removeQuotesAndEscapeChars(dispFalse));
			}
		}
		else if(p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 20 || p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 42 || p_viewCompBean.getFormComponentBean().getComponentType().intValue() == 44) {
			// Explicit IMAGEWIDTH plus IMAGEHEIGHT take precedence over DIMENSION. The dimension
			// is then forced to "actualsize" and the two sizes are stored separately.
			if(p_viewCompBean.getViewCompPropertyMap().containsKey("IMAGEWIDTH") && p_viewCompBean.getViewCompPropertyMap().containsKey("IMAGEHEIGHT")) {
				p_viewCompBean.setProperty(10);
				p_viewCompBean.setPropValue(ViewConstants.ImagePreviewDimension.getValueForProperty("actualsize"));
				try {
					String imgWidth = ValidateTree.removeQuotes(p_viewCompBean.getViewCompPropertyValue("IMAGEWIDTH"));
					// Only the first space-separated token is parsed. For example, "250 px" gives
					// 250.
					int width = Integer.parseInt(imgWidth.split(" ")[0]);
					String imgHeight = ValidateTree.removeQuotes(p_viewCompBean.getViewCompPropertyValue("IMAGEHEIGHT"));
					int height = Integer.parseInt(imgHeight.split(" ")[0]);
					// Accepted sizes are 0 to 999 inclusive.
					if(width >= 1000 || height >= 1000 || width < 0 || height < 0 ) {
						throw new ApplicationException("invalidImageDimensionValue", l_fieldTree.getLine());
					}
					p_viewCompBean.setImageWidthProperty(8);
					p_viewCompBean.setImageWidth(width);
					p_viewCompBean.setImageHeightProperty(9);
					p_viewCompBean.setImageHeight(height);
				}
				catch (Exception e) {
					throw new ApplicationException("invalidImageDimensionValue", l_fieldTree.getLine());
				}
			}
			else if(p_viewCompBean.getViewCompPropertyMap().containsKey("DIMENSION")) {
				String dimensionType = p_viewCompBean.getViewCompPropertyValue("DIMENSION");
				int l_propertyValue = ViewConstants.ImagePreviewDimension.getValueForProperty(dimensionType);
				if(l_propertyValue == -1) {
					CommonTree l_compAttr = (CommonTree) l_componentsAttri.getFirstChildWithType(50);
					throw new ApplicationException("invalidDimensionType", l_compAttr.getLine());
				}
				p_viewCompBean.setProperty(10);
				p_viewCompBean.setPropValue(l_propertyValue);
			}
			else {
				throw new ApplicationException("invalidFieldProperty", l_fieldTree.getLine());
			}
		}
	}
	
	private void validateCompositeFieldColumn(ViewComponentBean p_viewCompBean) throws DataAccessException, MissingMetaObjectException {
		FormComponentBean formCompBean = p_viewCompBean.getFormComponentBean();
		// Components with a negative sequence number are skipped entirely.
		if(formCompBean.getSequenceNumber().intValue() < 0 ) {
			return;
		}
		CommonTree l_fieldTree = p_viewCompBean.getComponentTree();
		CommonTree l_compAttr = (CommonTree) l_fieldTree.getFirstChildWithType(54);
		if(l_compAttr != null && l_compAttr.getChildren() != null) {
			Map<String, String> groupFieldsDisplayNameMap =  new HashMap<String, String>();
			for(CommonTree eachAttributeChild: l_compAttr.getChildren()) {
				if(eachAttributeChild.getType() == 542) {
					CommonTree propertyNode = (CommonTree) eachAttributeChild.getFirstChildWithType(121);
					if(propertyNode != null) {
						List<String> labelNames = new ArrayList<String>();
						for(CommonTree eachFormat: propertyNode.getChildren()) {
							// Children of type 805 add no column to the display code.
							if(eachFormat.getType() == 805) {
								eachFormat.getText();
								continue;
							}
							String groupFormCompLinkName = eachFormat.getText();
							FormComponentBean groupFormCompbean = null;
							// When updating, subfields are looked up through the label-name map;
							// otherwise they are looked up by link name on the group bean.
							if(p_viewCompBean.getViewBean().isUpdate()) {
								groupFormCompbean = (FormComponentBean) formCompBean.getGroupFieldsByLabelName().get(groupFormCompLinkName);
							}
							else {
								groupFormCompbean = formCompBean.getGroupComponentBean(groupFormCompLinkName);
							}
							if (groupFormCompbean != null) {
								String compositeColName = groupFormCompbean.getColumnName();
								labelNames.add(compositeColName);
							} else {
								// A single unknown subfield aborts validation of the whole
								// composite column.
								throw new ApplicationException("subfieldNotExist", new String[]{groupFormCompLinkName, p_viewCompBean.getComponentDisplayName()}, l_fieldTree.getLine());
							}
						}
						// Column names are passed in the order they appear in the tree, so that
						// order drives the display code.
						String code = ZohoCreatorUtil.CompositeDetails.getDisplayFmtCode(labelNames);
						// A null code leaves any earlier display value unchanged.
						if(code != null) {
							p_viewCompBean.setDisplayValue(code);
						}
					}
				} else if(eachAttributeChild.getType() == 669) {
					// For type 34, any display format other than LINK_TO_MAP is reset to 1.
					if(formCompBean.getComponentType().intValue() == 34 && p_viewCompBean.getDisplayFormatValue() != ViewConstants.FieldDisplayFormat.LINK_TO_MAP.getAssignedVal()) {
						p_viewCompBean.setDisplayFormatValue(1);
					}
				} else if(eachAttributeChild.getType() == 116) {
					CommonTree componentNameTree = (CommonTree) eachAttributeChild.getChild(0);
					String subFieldLinkName = ValidateTree.removeQuotes(componentNameTree.getText());									
					CommonTree componentsAttri = (CommonTree) eachAttributeChild.getFirstChildWithType(54);
					if(componentsAttri != null && componentsAttri.getChildCount() > 0) {
						CommonTree l_compAttrForDisplayName = (CommonTree) componentsAttri.getFirstChildWithType(111);
						if(l_compAttrForDisplayName != null) {
							// Display names are keyed by the unquoted subfield link name. A
							// repeated subfield keeps the last one seen.
							groupFieldsDisplayNameMap.put(subFieldLinkName, ValidateTree.removeQuotesAndEscapeChars(l_compAttrForDisplayName.getChild(0).getText()));
						}
					}
				}
			}
			// The map is replaced even when empty. It is set only when the attribute node has
			// children.
			p_viewCompBean.setGroupFieldsDisplayNameMap(groupFieldsDisplayNameMap);
		}
	}

	/**
	 * Validates a custom action's criteria, confirm message fields and target function or
	 * workflow, and stores the resolved details on the view component.
	 */
	private void validateCustomAction(ViewComponentBean viewComp,DelugeFormBean frmBean,ViewBean viewBean) throws Exception{
		CommonTree viewCompTree = viewComp.getComponentTree();
		CommonTree attrTree = (CommonTree) viewCompTree.getChild(0);
		CommonTree conditionCriteria = (CommonTree) attrTree.getFirstChildWithType(365);
		if(conditionCriteria != null){
			WorkFlowSymbolTable wfSymTable = validateCriteria(conditionCriteria, frmBean);
			// For a custom action named "approve", this gives
			// "ZCVIEW-|-CUSTOM_ACTIONapprove-|-CRITERIA", with no separator before the name.
			String criteriaName = "ZCVIEW-|-CUSTOM_ACTION"+viewComp.getCustomActName()+"-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
			viewComp.setComponentCriteriaTree((CommonTree) conditionCriteria.getChild(0));
			// Lazy components are not tracked for app menu data sources, and each view link name
			// is registered once.
			if(!isAppMenuDS && wfSymTable.isLazyFuncDetail()){
				viewBean.setHasLazyComp(true);
				if(!symTable.isLazyComp(viewBean.getViewLinkName())){
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		CommonTree confirmMsgTree = (CommonTree) attrTree.getFirstChildWithType(291);
		if(confirmMsgTree != null ){
			Actions action = viewComp.getAction();
			if(action.isSingleRecConfirmMsgPresent()){
				ActionMessage singleRecordMsg = action.getSingleRecConfirmMsg();
				if(singleRecordMsg.isConfirmMsgFieldMappingPresent()){
					Map<Integer, Object> fieldMapping = singleRecordMsg.getFieldMappingJson();
					// Each put below targets a key already in the map, so values are swapped from
					// link names to view components without adding keys to the set being iterated.
					Iterator<Integer> fieldMappingItr = fieldMapping.keySet().iterator();
					while(fieldMappingItr.hasNext()) {
						Integer identifier = fieldMappingItr.next();
						String fieldLinkName = (String) fieldMapping.get(identifier);
						ViewComponentBean viewCompBean = ValidateTree.getViewCompBeanByDispName(fieldLinkName, viewComp.getViewBean());
						if(viewCompBean == null) {
							throw new PopulateException("missingFieldDefinition",confirmMsgTree.getLine());
						}else {
							FormComponentBean formCompBean = viewCompBean.getFormComponentBean();
							int fieldType =	formCompBean.getComponentType();
							// Of the restricted field types, only 30 and integration components of
							// type 12 may appear in a confirm message.
							if(ViewConstants.getRestrictedConfirmMessageFields().contains(fieldType)){
								if(fieldType == 30) {
									fieldMapping.put(identifier, viewCompBean);
									continue;
								}else if(fieldType == 12) {
									if(((DelugeFormComponentBean) formCompBean).isIntegrationComponent()) {
										fieldMapping.put(identifier, viewCompBean);
										continue;
									}
									throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
								}
								throw new PopulateException("invalidFieldTypeInMessage",fieldLinkName,confirmMsgTree.getLine());
							}else if(fieldType == 15 && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(((ScriptComponentBean)formCompBean).getExpDataType())){
								throw new ApplicationException("invalidFormulaTypeInCustomAction", fieldLinkName,confirmMsgTree.getLine());
							}else {
								fieldMapping.put(identifier, viewCompBean);
							}
						}
					}
				}
			}
		}
		CommonTree functionNode = (CommonTree) attrTree.getFirstChildWithType(134);
		CommonTree workFlowTree = (CommonTree) attrTree.getFirstChildWithType(496);
		if(functionNode != null){
			String functionName = functionNode.getChild(0).getText();
			String nameSpace = null;
			String appLinkName = null;
			// The function node either holds an application variable whose first child is the
			// namespace, or one holding both a namespace child and the application link name.
			CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(31);
			CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(37) : null;
			if(appNameVar != null && appNameVar.getChildCount()>0 && nameSpaceTree == null){
				nameSpace = appNameVar.getChild(0).getText();
			}else if(nameSpaceTree!= null && appNameVar == null){
					nameSpace = nameSpaceTree.getChild(0).getText();
			}else if(appNameVar != null && nameSpaceTree != null){
				nameSpace = nameSpaceTree.getChild(0).getText();
				appLinkName = appNameVar.getChild(0).getText();
			}
			Hashtable<String,Object> functionDetail = null;
			SymbolTable customActBean = symTable;
			// Look the function up in the named application first, then in the current one.
			if(appLinkName !=  null){
				if(((ApplicationBean)symTable).hasApplication(appLinkName)){
					customActBean = symTable.getParticipatingSymbolTable(appLinkName);
				}
				// When the named application is not participating, the lookup stays in the current
				// application with a qualified namespace; for example, app "crm" and namespace
				// "util" give "crm.util".
				if(customActBean == null){
					nameSpace = appLinkName+"."+nameSpace;
					customActBean = symTable;
				}
			}
			functionDetail = customActBean.getFunction(functionName, nameSpace);
			// The second attempt treats the namespace as an application link name and looks the
			// function up there without a namespace.
			if(functionDetail == null){
				if(((ApplicationBean)symTable).hasApplication(nameSpace)){
					customActBean = symTable.getParticipatingSymbolTable(nameSpace);
					nameSpace = null;
				}
				functionDetail =customActBean.getFunction(functionName, null);
			}
			// The last attempt qualifies the namespace with the application link name, as in
			// "crm.util".
			if(functionDetail == null){
				nameSpace = appLinkName+"."+nameSpace;
				functionDetail =customActBean.getFunction(functionName, nameSpace);
			}
			if(functionDetail == null){
				throw new PopulateException("functionNotExistInCurrentApp",viewCompTree.getLine());
			}
			viewComp.setCustomActFuncName(functionName);
			viewComp.setCustomActNamespace(nameSpace);
			viewComp.setCustomActAppName(customActBean.getAppLinkName());
			// Parameter types are keyed by argument position, starting at 0.
			Hashtable<Integer,String> paramDetails = (Hashtable) functionDetail.get("params");
			CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
			// A call with no arguments is rejected when the function declares parameters.
			if(argumentsTree == null && paramDetails != null && paramDetails.size()>0){
				throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())},viewCompTree.getLine());
			}
			if(argumentsTree != null){
				List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
				DelugeFormBean frmSymTable = (DelugeFormBean) viewComp.getViewBean().getFormBean();
				if( paramDetails != null && argumentsTree.getChildCount() != paramDetails.size()){
					throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())},viewCompTree.getLine());
				}
				if(argumentsTree.getChildCount()>0 && paramDetails == null){
					throw new PopulateException("numArgMismatch", new String[]{functionName,"0"},viewCompTree.getLine());
				}
				for(int argInd = 0;argInd<argumentsTree.getChildCount();argInd++){
					CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
					String compName = argTree.getText();
					String argType = paramDetails.get(argInd);
					// An argument must name a form field or the form itself; passing the form's
					// link name binds the record's "ID" component.
					if(!frmSymTable.hasFormComponent(compName) && !compName.equals(frmSymTable.getFormLinkName())){
						throw new PopulateException("fieldNotExistInForm", new String[]{compName,frmSymTable.getFormLinkName()},argTree.getLine());
					}else{
						if(compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName)){
							throw new PopulateException("expectingDatatype",new String[]{compName,argType},argTree.getLine());
						}
					}
					DelugeFormComponentBean formCompBean;
					if(!compName.equals(frmSymTable.getFormLinkName())){
					    formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
						String foundDataType = formCompBean.getDataType();
						// Fields whose data type is not a Deluge type, other than subforms, take
						// the data type of the view component they refer to.
						if(!OperatorConstants.isDelugeType(foundDataType) && ! formCompBean.isSubForm()){
							foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
						}	
						// List-typed fields are accepted for any declared parameter type; other
						// fields must match it exactly.
						if(!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)){
							throw new PopulateException("expectingDatatype",new String[]{argType,foundDataType},argTree.getLine());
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
			if (!((DelugeAppBean)symTable).hasAppWorkflow(appWFLinkName)) {
				throw new ApplicationException("appWorkFlowNotExists", new String[] { appWFLinkName }, workFlowTree.getLine());
			} else {
				FormWorkflowBean appWFBean = (FormWorkflowBean) ((DelugeAppBean)symTable).getAppWorkflow(appWFLinkName);
				// The workflow's execute-on list is replaced when it is null or lacks both 8 and
				// 9, using 9 for collection-record execution and 8 otherwise; an empty list is
				// left unchanged.
				if(appWFBean.getExecuteon() == null || (!appWFBean.getExecuteon().isEmpty() && (!appWFBean.getExecuteon().contains(9) && !appWFBean.getExecuteon().contains(8)))){
					if(viewComp.isCollectionRecExecute()) {
						appWFBean.setExecuteon(Arrays.asList(new Integer[]{9}));	
					} else {
						appWFBean.setExecuteon(Arrays.asList(new Integer[]{8}));
					}					
				}
				// Only application workflows of type 5 can back a custom action.
				if (appWFBean.getType().intValue() == 5) {
					viewComp.setCustomActAppName(symTable.getAppLinkName());
					viewComp.setAppWorkflowBean(appWFBean);
				} else {
					throw new ApplicationException("only custom action type wf supported", workFlowTree.getLine());
				}
			}
		}
	}

	/**
	 * Validates the sort or group columns of a view and stores the matching view components in
	 * column order.
	 */
	private void validateGroupingOrSorting(ViewTree viewObj, ViewBean viewBean, boolean isSorting) throws Exception {
		CommonTree viewSortTree = null;
		if (isSorting)
			viewSortTree = viewBean.getSortingTree();
		else
			viewSortTree = viewBean.getGroupingTree();
		if (viewSortTree != null) {
			if (viewBean.isThirdPartyReport()) {
				throw new ApplicationException("thirdPartyReportGroupSort", viewBean.getViewDisplayName(), viewSortTree.getLine());
			}
			CommonTree sortCompTree = null;
			CommonTree columnTree = null;
			DelugeFormBean frmBean = (DelugeFormBean) viewBean.getFormBean();
			List<ViewComponentBean> sortComps = new ArrayList<ViewComponentBean>();
			String sortingColMsg = isSorting ? "sortColumnNotVisible" : "groupColumnNotVisible";
			HashMap<String, ViewComponentBean> viewCompBeansMap = viewBean.getViewCompByLabelMap();
			for (int sortInd = 0; sortInd < viewSortTree.getChildCount(); sortInd++) {
				String refCompLinkName = null;
				String componentLinkName = null;
				String formCompLinkName = null;
				String field = null;
				sortCompTree = (CommonTree) viewSortTree.getChild(sortInd);
				// Only children of this type are processed; any others are skipped.
				if (sortCompTree.getType() == 116) {
					columnTree = (CommonTree) sortCompTree.getChild(0);
					// A child of this type wraps a "ref.sub" column, whose field label is built
					// from both parts.
					if (columnTree.getType() == 28) {
						columnTree = (CommonTree) columnTree.getChild(0);
						refCompLinkName = columnTree.getText();
						componentLinkName = columnTree.getChild(0).getText();
						field = refCompLinkName + "." + componentLinkName;
					} else {
						componentLinkName = columnTree.getText();
						field = componentLinkName;
					}

					formCompLinkName = (refCompLinkName == null) ? componentLinkName : refCompLinkName;

					if (frmBean.hasFormComponent(formCompLinkName)) {
						if (refCompLinkName != null) {

							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) viewBean.getFormBean().getFormComponentBean(refCompLinkName);
							// For component types 33 and 34 the view lists the field under the
							// parent name alone.
							if (formCompBean.getComponentType().intValue() == 33 || formCompBean.getComponentType().intValue() == 34) {
								field = refCompLinkName;
							}
						}
					} else {
						throw new PopulateException("fieldNotExist", formCompLinkName, columnTree.getLine());
					}

					// A sort or group column must be shown in the view.
					if (viewCompBeansMap.containsKey(field)) {
						ViewComponentBean viewCompBean = viewCompBeansMap.get(field);

						// The order keyword is lowercased, so "ASC" and "Descending" match; any
						// other word selects a custom order.
						String orderType = sortCompTree.getChild(1).getText().toLowerCase();
						int orderBy = ViewConstants.SortType.ASCENDING.getValue();
						orderBy = (orderType.equals("asc") || orderType.equals("ascending")) ? ViewConstants.SortType.ASCENDING.getValue() : (orderType.equals("desc") ||	orderType.equals("descending")) ? ViewConstants.SortType.DESCENDING.getValue() : ViewConstants.SortType.CUSTOM.getValue();

						if (orderBy == ViewConstants.SortType.CUSTOM.getValue() && !viewBean.getCustomSortAndGroupList().contains(formCompLinkName)) {
							viewBean.getCustomSortAndGroupList().add(formCompLinkName);
						}

						// The custom sort and group list is shared by the sorting and grouping
						// passes on the same view, so a third distinct custom-ordered field across
						// both raises the error.
						if (viewBean.getCustomSortAndGroupList().size() > 2) {
							throw new ApplicationException("customFieldLimitExceed", formCompLinkName, sortCompTree.getLine());
						}

						viewCompBean.setOrderBy(orderBy);
						viewCompBean.setAscending((orderBy == ViewConstants.SortType.ASCENDING.getValue()) ? true : false);
						DelugeFormComponentBean groupCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(formCompLinkName);
						
						if(groupCompBean.getComponentType().intValue() == 15  &&  FieldEnums.FormulaExpressionType.isNewMultiLineFormula(((ScriptComponentBean)(Object)groupCompBean).getExpDataType())){
							if(isSorting)
								throw new ApplicationException("invalidFormulaTypeInSorting", formCompLinkName,columnTree.getLine());
							else
								throw new ApplicationException("invalidFormulaTypeInGrouping", formCompLinkName,columnTree.getLine());
						}
						if ((viewCompBean.getReferenceCompLinkName()!=null) && (!groupCompBean.isLookup() && !groupCompBean.isSubForm() && !groupCompBean.isGroupField())) {
							throw new PopulateException("fieldIsNotLookup",formCompLinkName,viewObj.getFirstChildWithType(40).getLine());
						}
						if (refCompLinkName != null) {
							if (groupCompBean.getComponentType().intValue() == 33 || groupCompBean.getComponentType().intValue() == 34) {
								FormComponentBean groupSubComp = groupCompBean.getGroupComponentBean(componentLinkName);
								if (groupSubComp != null) {
									String groupColName = groupSubComp.getColumnName();
									// Sorting or grouping on latitude or longitude subfields is
									// rejected.
									if (groupColName.equals("latitude") || groupColName.equals("longitude")) {
										throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
									} else if (isSorting) {
										// The subfield column is recorded only for sorting.
										viewCompBean.setSubFldSortCompColName(groupSubComp.getColumnName());
									}
								} else if(!FormConstants.GEO_FIELDS_LIST.contains(groupCompBean.getLabelName())){
										throw new ApplicationException("subfieldNotExist", new String[] { componentLinkName, refCompLinkName }, columnTree.getLine());

								}
							} else {
								FormBean refFormBean = ((RelatedFormComponentBean) groupCompBean).getReferenceFormBean();
								// The subfield name is checked against the referenced form rather
								// than the view's form.
								formCompLinkName = componentLinkName;

								if (!refFormBean.hasFormComponent(formCompLinkName)) {
									throw new PopulateException("fieldNotExistInForm", new String[] { formCompLinkName, viewObj.getFormLinkName() },columnTree.getLine());
								}
							}
						}
						if(!isAppMenuDS){
							if (groupCompBean.isLazyComponent()) {
								viewObj.setLazyComp(Boolean.TRUE);
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
							}							
						}
						sortComps.add(viewCompBean);
					} else {
						throw new PopulateException(sortingColMsg, field, sortCompTree.getLine());
					}
				}
			}
			if (isSorting)
				viewBean.setSortComps(sortComps);
			else
				viewBean.setGroupComps(sortComps);
		}
	}

	// The numeric arguments to getFirstChildWithType/getType below are parser token types.
	private void validateConditionalFormatting(DelugeFormBean formBean, ViewBean viewBean, HashMap conditionalFormatting) throws Exception {
		
		// Each map entry is one rule, keyed by its position string. Its node text is the rule
		// name, and its optional children hold the condition, the fields and the format.
		Iterator<String> conditionalFormattingRules = conditionalFormatting.keySet().iterator();
		LinkedHashMap<String,ViewComponentBean> conditionalFormattingComp = new LinkedHashMap<String, ViewComponentBean>();
		String ruleName;
		while(conditionalFormattingRules.hasNext()) {
			ViewComponentBean viewComponent = new ViewComponentBean();
			String count = conditionalFormattingRules.next();
			CommonTree conditionFormatAttrTree = (CommonTree) conditionalFormatting.get(count);
			if(conditionFormatAttrTree!=null){
				 ruleName = ValidateTree.removeQuotesAndEscapeChars(conditionFormatAttrTree.getText());
				viewComponent.setRuleName(ruleName);
				CommonTree conditionAttr = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(365);
				CommonTree fieldsAttr =  (CommonTree) conditionFormatAttrTree.getFirstChildWithType(558);
				CommonTree formatAttr = (CommonTree) conditionFormatAttrTree.getFirstChildWithType(257);
				if(conditionAttr!=null) {
					WorkFlowSymbolTable wfSymTable = validateCriteria(conditionAttr,formBean);
	        		// The key includes the count, so two rules with the same name still get
	        		// separate criteria. Rule "High" at count "2" gives
	        		// "ZCVIEW-|-CONDITIONAL-High-2-|-CRITERIA".
	        		String criteriaName = "ZCVIEW-|-CONDITIONAL-"+viewComponent.getRuleName()+"-"+count+"-|-CRITERIA";
	        		viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
	        		
	        		viewComponent.setComponentCriteriaTree((CommonTree) conditionAttr.getChild(0));
	        		// A criteria that uses lazy functions makes the whole view lazy. The view is
	        		// added to the app's lazy list only once.
	        		if(!isAppMenuDS && wfSymTable.isLazyFuncDetail()){
	        			viewBean.setHasLazyComp(true);
	        			if(!symTable.isLazyComp(viewBean.getViewLinkName())){
	        				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
	        			}
	        		}
				}
				if(fieldsAttr != null){
					String formattingFields = "";
					for(int j=0;j<fieldsAttr.getChildCount();j++){
						String fieldLinkName = fieldsAttr.getChild(j).getText();
						// A field node with one child is a lookup path "lookup.field".
						if(fieldsAttr.getChild(j).getChildCount()>0){
							String relatedField = fieldsAttr.getChild(j).getChild(0).getText();
							fieldLinkName = fieldLinkName+"."+relatedField;
						}
						// A second child would be a deeper path such as "a.b.c". It is appended
						// only so the error message shows the full path.
						if(fieldsAttr.getChild(j).getChildCount()>1){
							fieldLinkName = fieldLinkName+"."+fieldsAttr.getChild(j).getChild(1).getText();
							throw new ApplicationException("invalidFieldFormat", new String[]{fieldLinkName, formBean.getFormLinkName()}, fieldsAttr.getLine());
						}
						// The dot is escaped because split takes a regex, where "." would match
						// any character.
						String[] fieldLinkArr = fieldLinkName.split("\\.");
						if(fieldLinkArr.length>1){
							String fieldLink = fieldLinkArr[0];
							String relfieldLink = fieldLinkArr[1];
							if(!formBean.hasFormComponent(fieldLink)){
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());
							}
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLink);
							// For a group field, the related part is not checked against another
							// form.
							if(!formCompBean.isGroupField()){
								DelugeFormBean relformBean = formCompBean.getRefNView();
								if(!relformBean.hasFormComponent(relfieldLink) && !relformBean.hasCompositeSubComponents(relfieldLink)){
									throw new PopulateException("fieldNotExistInForm", new String[]{relfieldLink,relformBean.getFormLinkName()}, fieldsAttr.getLine());
								}
								// The related field is a sub-field of a composite field. It is
								// rewritten with that field's label, so "Customer.City" becomes
								// "Customer.Address.City". Only the first matching group field is
								// used.
								if(relformBean.hasCompositeSubComponents(relfieldLink)){
									Iterator iterator = relformBean.getFormComponents().values().iterator();
									while(iterator.hasNext()){
										FormComponentBean each = (FormComponentBean) iterator.next();
										if(each.isGroupField() && each.getGroupComponentBean(relfieldLink) != null){
											fieldLinkName = fieldLink+"."+each.getLabelName()+"."+relfieldLink;
											break;
										}
									}
								}
							}
						}else {
							if(!formBean.hasFormComponent(fieldLinkName)){
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName,formBean.getFormLinkName()}, fieldsAttr.getLine());
							}
						}
						
						// Gives a comma-joined list, for example "Name,Customer.Email".
						formattingFields =  j==0?fieldLinkName:formattingFields+","+fieldLinkName;
					}
					viewComponent.setFormattingFields(formattingFields);
				}
				if(formatAttr != null ){
					String formatAttrName = formatAttr.getChild(0).getText();
					formatAttrName = ValidateTree.removeQuotes(formatAttr.getChild(0).getText());
					// An empty format skips validation but is still stored below.
					if(!formatAttrName.equalsIgnoreCase("")) {
						if(!validateFormatValue(formatAttrName)) {
							throw new PopulateException("invalidconditionalFormatting", new String[]{AppCreatorUtil.encodeTags(ruleName)}, formatAttr.getLine());
						}
					}					
					viewComponent.setFormat(ValidateTree.removeQuotes(formatAttr.getChild(0).getText()));
				}
				// The LinkedHashMap keeps the rules in the order the keys were iterated.
				conditionalFormattingComp.put(count, viewComponent);
			}
			viewBean.setConditionalFormattingComp(conditionalFormattingComp);
		}
	}
	
	
	
	private void validateRelatedGroups(ViewTree viewObj, ViewBean viewBean, HashMap relatedGroupTree) throws Exception {
		// Builds one ViewBean per related group. Standard and custom lists share listCount, so
		// both kinds are keyed "0", "1", ... in source order.
		Iterator<String>  relatedGroupItr= relatedGroupTree.keySet().iterator();
		HashMap<String,ViewBean> relatedGroupsMap = new HashMap<String,ViewBean>();
		while(relatedGroupItr.hasNext()) {
			String count = relatedGroupItr.next();
			CommonTree relatedGroup = (CommonTree) relatedGroupTree.get(count);
			ViewBean relatedViewBean = new ViewBean();
			HashMap<String,ViewBean> relatedListsMap = new HashMap<String,ViewBean>();
			int listCount = 0;
			for(int ind=0;ind<relatedGroup.getChildCount();ind++) {
				CommonTree relatedGroupAttrTree = (CommonTree) relatedGroup.getChild(ind);
				int relatedGroupAttrType =  relatedGroupAttrTree.getType();
				if(relatedGroupAttrType == 127) {
					String relatedGroupLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedGroupAttrTree.getChild(0).getText()));
					relatedViewBean.setRelatedGroupLink(relatedGroupLinkName);
				}
				else if(relatedGroupAttrType == 54) {
					for(int attrInd=0;attrInd<relatedGroupAttrTree.getChildCount();attrInd++) {
						CommonTree attribute = (CommonTree) relatedGroupAttrTree.getChild(attrInd);
						if(attribute.getType() == 111) {
							relatedViewBean.setRelatedGroupName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
						}
					}
				}
				else if(relatedGroupAttrType == 259) {
					CommonTree relatedListTree = relatedGroupAttrTree;
					ViewBean relatedListViewBean = new ViewBean();
					ViewBean autoViewBean = new ViewBean();
					String fieldFormLinkName = "";
					String fieldLinkName = "";
					relatedListViewBean.setCustomRelatedList(false);
					for(int ind1=0;ind1<relatedListTree.getChildCount();ind1++) {
						CommonTree relatedListAttrTree = (CommonTree) relatedListTree.getChild(ind1);
						int relatedListAttrType =  relatedListAttrTree.getType();
						String viewLinkName = "";
						if(relatedListAttrType == 127) {
							String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
							relatedListViewBean.setRelatedListLink(relatedListLinkName);
						}
						else if(relatedListAttrType == 54) {
							for(int attrInd=0;attrInd<relatedListAttrTree.getChildCount();attrInd++) {
								CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
								if(attribute.getType() == 111) {
									relatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
								}
							}
						}
						else if(relatedListAttrType == 454) {
							// Child 2 carries the form link name as its text and the field link
							// name as its first child.
							CommonTree fieldTree = (CommonTree) relatedListAttrTree.getChild(2);
							fieldFormLinkName = fieldTree.getText();
							fieldLinkName = fieldTree.getChild(0).getText();
							if(!symTable.hasForm(fieldFormLinkName)){
								throw new PopulateException("formNotExistInApp", fieldFormLinkName, viewObj.getOriginalTree().getLine());
							}
							DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
							// The bean is read before the existence check. A missing field still
							// ends in the exception below.
							FormComponentBean formCompBean = frmBean.getFormComponentBean(fieldLinkName);
							if(fieldLinkName != null){	
								if(!frmBean.hasFormComponent(fieldLinkName)) {
									throw new PopulateException("fieldNotExistInForm", new String[]{fieldFormLinkName,fieldLinkName}, viewObj.getOriginalTree().getLine());
								} 
							}
							relatedListViewBean.setRelatedListFormLinkName(fieldFormLinkName);
							relatedListViewBean.setRelatedListFieldLinkName(fieldLinkName);
							relatedListViewBean.setRelatedFormCompBean(formCompBean);
						}
						else if(relatedListAttrType == 55) {
							// Uses fieldFormLinkName, which is only set by an earlier type-454
							// child of this list. The form reference must therefore come before
							// the view body.
							CommonTree viewcompTree = (CommonTree) relatedListTree.getFirstChildWithType(55);
							ValidateTree validateObj = viewObj.getValidateTreeObj();
							ViewTree viewObjTree = validateObj.convertViewTreeIntoObject(viewcompTree, false);
							autoViewBean =  viewObjTree.getClientObject();
							DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
							autoViewBean.setFormBean(frmBean);
							List<ViewComponentBean> viewCompsList = autoViewBean.getViewCompsList();
							for(int compInd=0;compInd<viewCompsList.size();compInd++) {
								ViewComponentBean viewComp = viewCompsList.get(compInd);
								FormComponentBean formCompBean = null;
								String formCompLinkName = viewComp.getComponentLinkName();
								String refFormCompLinkName = viewComp.getReferenceCompLinkName();
								// A plain column must exist in the form. A column that references
								// another component is checked by that referenced name instead.
								if((!viewComp.isCustomComponent() && refFormCompLinkName == null && !frmBean.hasFormComponent(formCompLinkName)) || 
										(refFormCompLinkName != null && !frmBean.hasFormComponent(refFormCompLinkName))) {
									throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName,fieldFormLinkName}, viewComp.getComponentTree().getLine());	
								} 
								if(!viewComp.isCustomComponent()){
									formCompBean = frmBean.getFormComponentBean(formCompLinkName);
									// A lazy form component, or a reference to a lazy view, makes
									// the auto view lazy. Columns on external components or
									// external lookups are taken off the lazy stack.
									if(!isAppMenuDS && (((DelugeFormComponentBean)formCompBean).isLazyComponent())){
										((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
										viewObj.addLazyComponent(viewComp);
									}
									viewComp.setFormComponentBean(formCompBean);
									if(viewComp.getRefViewLinkName() != null){
										if(((DelugeFormComponentBean)formCompBean).isExternalComponent() || ((RelatedFormComponentBean)formCompBean).isExternalLookup()){
											viewObj.removeLazyStack(viewComp);
										}
										else if(symTable.isLazyComp(viewComp.getRefViewLinkName())){
											((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
											viewObj.addLazyComponent(viewComp);
										}
									}				
								}else if(viewComp.isCustomComponent()) {
									validateCustomAction(viewComp, frmBean, autoViewBean);
							}
							}				
							relatedListViewBean.setAutoViewBean(autoViewBean);
						} 
					}
					relatedListsMap.put(String.valueOf(listCount),relatedListViewBean);
					listCount = listCount+1;
				}
				else if(relatedGroupAttrType == 261) {
					// A custom related list is filled by a function call and not by a form
					// relation.
					CommonTree customRelatedListTree = relatedGroupAttrTree;
					ViewBean customRelatedListViewBean = new ViewBean();
					customRelatedListViewBean.setCustomRelatedList(true);
					
					for(int ind1=0;ind1<customRelatedListTree.getChildCount();ind1++) {
						CommonTree relatedListAttrTree = (CommonTree) customRelatedListTree.getChild(ind1);
						int relatedListAttrType =  relatedListAttrTree.getType();
						if(relatedListAttrType == 127) {
							String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
							customRelatedListViewBean.setRelatedListLink(relatedListLinkName);
						}
						else if(relatedListAttrType == 54) {
							for(int attrInd=0;attrInd<relatedListAttrTree.getChildCount();attrInd++) {
								CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
								if(attribute.getType() == 111) {
									customRelatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
								}
							}
						}
						else if(relatedListAttrType == 518) {
							CommonTree functionNode = (CommonTree) relatedListAttrTree.getFirstChildWithType(134);
							String functionName = functionNode.getChild(0).getText();
							String nameSpace = null;
							String appLinkName = null;
							CommonTree appNameVar = (CommonTree)functionNode.getFirstChildWithType(31);
							CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(37);
							// The namespace comes from the app-name node or the namespace node.
							// When both are present, the app link name is kept separately.
							if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
								nameSpace = appNameVar.getChild(0).getText();
							}
							else if(nameSpaceTree != null && appNameVar == null) {
								nameSpace = nameSpaceTree.getChild(0).getText();
							}
							else if(appNameVar !=null && nameSpaceTree != null) {
								nameSpace = nameSpaceTree.getChild(0).getText();
								appLinkName = appNameVar.getChild(0).getText();
							}
							Hashtable<String, Object> functionDetail = null;
							// Lookup order: the target app with the namespace. Then, if the
							// namespace names a participating app, that app with no namespace.
							// Last, "app.namespace" in the current bean.
							SymbolTable customActBean = symTable;
							if(appLinkName !=null){
								if(((ApplicationBean)symTable).hasApplication(appLinkName)){
									customActBean = symTable.getParticipatingSymbolTable(appLinkName);
								}
								// With no participating symbol table, the app name is folded into
								// the namespace, for example "otherApp.ns", and the current app is
								// searched.
								if(customActBean == null){
									nameSpace = appLinkName+"."+nameSpace;
									customActBean = symTable;
								}
							}
							functionDetail = customActBean.getFunction(functionName, nameSpace);
							if(functionDetail == null){
								if(((ApplicationBean)symTable).hasApplication(nameSpace)){
									customActBean = symTable.getParticipatingSymbolTable(nameSpace);
									nameSpace = null;
								}
								functionDetail = customActBean.getFunction(functionName, null);
							}
							if(functionDetail == null){
								nameSpace = appLinkName+"."+nameSpace;
								functionDetail = customActBean.getFunction(functionName, nameSpace);
							}
							if(functionDetail == null){
								throw new PopulateException("functionNotExistInCurrentApp", relatedListAttrTree.getLine());
							}
							customRelatedListViewBean.setCustomRlFuncName(functionName);
							customRelatedListViewBean.setCustomRlFuncNamespace(nameSpace);
							customRelatedListViewBean.setCustomRlFuncAppName(customActBean.getAppLinkName());
							Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
							CommonTree argumentsTree = (CommonTree) functionNode.getFirstChildWithType(33);
							// A call without arguments is allowed only when the function declares
							// no parameters.
							if(argumentsTree == null && paramDetails != null && paramDetails.size() > 0) {
								throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
							}
							if(argumentsTree != null) {
								List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
								DelugeFormBean frmSymTable=(DelugeFormBean) viewBean.getFormBean();
								DelugeFormComponentBean formCompBean = null;				
								// The argument count must equal the declared parameter count
								// exactly.
								if(argumentsTree.getChildCount() != paramDetails.size()) {
									throw new PopulateException("numArgMismatch", new String[]{functionName,String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
								}
								for(int argInd = 0;argInd<argumentsTree.getChildCount();argInd++) {
									CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
									String compName = argTree.getText();
									// paramDetails is keyed by the Integer position, so argInd is
									// autoboxed for the lookup.
									String argType = paramDetails.get(argInd);
									// Argument kinds: the form's own name passes the record ID
									// (type 3). A field of the form passes its value (type 1), and
									// its type must match the declared parameter type. Any other
									// name is passed as a literal (type 2) held on the
									// Modified_User_IP_Address component.
									if(compName.equals(frmSymTable.getFormLinkName())) {
										formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
										formCompBean.setArgumentType(3);
									}else if(frmSymTable.getFormLinkName() != null && !compName.equals(frmSymTable.getFormLinkName())) {
										formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
										if(formCompBean != null) {
											String foundDataType = formCompBean.getDataType();
											formCompBean.setArgumentType(1) ;
											// For a lookup field that is not a subform, the
											// referenced field's data type is compared instead.
											if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()){
												foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
											}
											if(!argType.equals(foundDataType)) {
												throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, argTree.getLine());
											}
										}else {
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
					relatedListsMap.put(String.valueOf(listCount),customRelatedListViewBean);
					listCount = listCount + 1;
				}
				relatedViewBean.setRelatedLists(relatedListsMap);
			}
			relatedGroupsMap.put(count,relatedViewBean);
		}
		viewBean.setRelatedGroupsMap(relatedGroupsMap);
	}
	
	
	/**
	 * Returns true for null. Otherwise the value must contain ";" and every ";"-separated part
	 * must be "key:value". "font-weight:bold;color:red" passes, and "color:red" alone fails.
	 * Trailing empty parts are dropped by split, so "color:red;" passes.
	 */
	private Boolean validateFormatValue(String value) throws Exception
	{
		Boolean isvalueCorrrected = Boolean.TRUE;
		if(value != null)
		{
			if (value.indexOf(";") != -1) 
			{
				String[] formatOptions = value.split(";");
				for (int i= 0; i < formatOptions.length; i++) {
					String formatOption = formatOptions[i];
					if(formatOption.indexOf(":")==-1){
						isvalueCorrrected = Boolean.FALSE;
						break;
					}
					String[] formatOptionkeyvalue = formatOption.split(":");
					String key = formatOptionkeyvalue[0].trim();
					String val = formatOptionkeyvalue[1].trim();
					
					// Only these keys have restricted values: font-weight only bold, font-style
					// only italic, text-decoration only underline, line-through or both. Colour
					// and map-icon values are not checked.
					if(key.equalsIgnoreCase("font-weight")) {
						if(!val.equalsIgnoreCase("bold")) {
							isvalueCorrrected = Boolean.FALSE;
							break;
						}
					} else if (key.equalsIgnoreCase("font-style")) {
						if(!val.equalsIgnoreCase("italic")) {
							isvalueCorrrected = Boolean.FALSE;
							break;
						}
					} else if (key.equalsIgnoreCase("text-decoration")) {
						if (val.equalsIgnoreCase("underline")) {
							isvalueCorrrected = Boolean.TRUE;
						} else if (val.equalsIgnoreCase("line-through")) {
							isvalueCorrrected = Boolean.TRUE;
						} else if (val.equalsIgnoreCase("underline line-through")) {
							isvalueCorrrected = Boolean.TRUE;
						} else {
							isvalueCorrrected = Boolean.FALSE;
							break;
						}
					} else if (key.equalsIgnoreCase("color")) {
						isvalueCorrrected =Boolean.TRUE;
					} else if (key.equalsIgnoreCase("background-color")) {
						isvalueCorrrected =Boolean.TRUE;
					} else if (key.equalsIgnoreCase("map-icon")) {
						isvalueCorrrected =Boolean.TRUE;
					} else if(key.equalsIgnoreCase("map-icon-color")) {
						isvalueCorrrected =Boolean.TRUE;
					} else  {
						isvalueCorrrected =Boolean.FALSE;
					}
				}
			} else {
				isvalueCorrrected = Boolean.FALSE;
			}
			
		}
		return isvalueCorrrected;
	}
	
	private void validateChartView(ViewTree viewObj) throws DataAccessException {
		viewObj.getClientObject();
	}

	private void validateMapView(ViewTree viewObj) throws Exception {
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean)symTable.getNView(formLinkName);
		if(!formBean.hasFormComponent(viewBean.getMappingFieldLinkName()) && (formBean.getFormComponentBean(viewBean.getMappingFieldLinkName()).getComponentType().intValue() != 34)){
			throw new PopulateException("startFieldNotExist", new String[] {viewBean.getStartDateField(), formLinkName},viewObj.getOriginalTree().getLine());
		}
	}
		
	/**
	 * The kanban group field must be a component of the view's form. getNView must return a
	 * DelugeFormBean for that form link name.
	 */
	private void validateKanbanView(ViewTree viewObj) throws Exception {
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean = (DelugeFormBean)symTable.getNView(formLinkName);
		if(!formBean.hasFormComponent(viewBean.getKanbanGroupFieldLinkName())){
			throw new PopulateException("startFieldNotExist", new String[] {viewBean.getStartDateField(), formLinkName},viewObj.getOriginalTree().getLine());
		}
	}
	
	private void validateCalendarView(ViewTree viewObj) throws Exception{
		ViewBean viewBean = (ViewBean)viewObj.getClientObject();
		String formLinkName = viewBean.getFormLinkName();
		DelugeFormBean formBean 		= (DelugeFormBean)symTable.getNView(formLinkName);
		// Keyed by component link name and used only for membership. With duplicate link names,
		// the last one wins.
		HashMap<String,ViewComponentBean> viewcompbeanmap = new HashMap<String,ViewComponentBean>();
		List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
		for(ViewComponentBean each : viewCompsList) {
			viewcompbeanmap.put(each.getComponentLinkName(), each);
		}
		// This runs before the null and membership checks, so a field used as both start date and
		// display field, yet missing from the view's components, reports the combined message.
		if(viewBean.getStartDateField() != null && viewBean.getCalendayDispField() != null) {
			if(viewBean.getStartDateField().equals(viewBean.getCalendayDispField()) && (!viewcompbeanmap.containsKey(viewBean.getStartDateField())) ){
				throw new PopulateException("fieldConfiguredAsStartDateAndDisplayField", new String[] {viewBean.getStartDateField()},viewObj.getOriginalTree().getLine());
			}
		}
		if(viewBean.getStartDateField() == null){
			throw new PopulateException("startDateFieldMandatory",viewObj.getOriginalTree().getLine());
		}
		if(!viewcompbeanmap.containsKey(viewBean.getStartDateField())){
			throw new PopulateException("fieldConfiguredAsStartDate", new String[] {viewBean.getStartDateField()},viewObj.getOriginalTree().getLine());
		}
		if(!formBean.hasFormComponent(viewBean.getStartDateField())){
			throw new PopulateException("startFieldNotExist", new String[] {viewBean.getStartDateField(), formLinkName},viewObj.getOriginalTree().getLine());
		}else if(formBean.getNViewCompDataType(viewBean.getStartDateField()) !="TIMESTAMP"){
			throw new PopulateException("invalidStartField",viewObj.getLine());
		}
		if(viewBean.getEndDateField() != null  && !formBean.hasFormComponent(viewBean.getEndDateField())){
			throw new PopulateException("endFieldNotExist", new String[] {viewBean.getEndDateField(), formLinkName},viewObj.getOriginalTree().getLine());
		}else if((viewBean.getEndDateField() != null) && (formBean.getNViewCompDataType(viewBean.getEndDateField()) !="TIMESTAMP")){
			throw new PopulateException("invalidEndField",viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getCalendayDispField() != null && !formBean.hasFormComponent(viewBean.getCalendayDispField())){
			throw new PopulateException("displayFieldNotExist", new String[] {viewBean.getCalendayDispField(), formLinkName},viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getCalendayDispField() == null){
			throw new PopulateException("displayFieldMandatory",viewObj.getOriginalTree().getLine());
		}
		if(!viewcompbeanmap.containsKey(viewBean.getCalendayDispField())){
			throw new PopulateException("fieldConfiguredAsDisplayField", new String[] {viewBean.getCalendayDispField()},viewObj.getOriginalTree().getLine());
		}
		if(viewBean.getAllowedViews() != null){
			String[] allowedViewsArr = viewBean.getAllowedViewsList();
			for(int i=0;i<allowedViewsArr.length;i++){
				String calViewType = allowedViewsArr[i];
				// One unknown calendar view name rejects the whole view.
				if(LiveViewConstants.CalendarViewType.getCalendarViewType(calViewType)==null){
					throw new PopulateException("invalidcalendartype", new String[] {calViewType},viewObj.getOriginalTree().getLine());
				}
			}
		}  		
		// Default year, month and day values are checked only when their type is "1". Any other
		// type skips the check.
		if(viewBean.getDefaultYearType()!=null && viewBean.getDefaultYearType().equals("1")){
			if(LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultYearValue()) == null){
				throw new PopulateException("invaliddefcalendartype", new String[] {viewBean.getDefaultYearType()},viewObj.getOriginalTree().getLine());
			}
		}
		if(viewBean.getDefaultMonthType()!=null && viewBean.getDefaultMonthType().equals("1")){
			if(LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultMonthValue()) == null){
				throw new PopulateException("invaliddefcalendartype", new String[] {viewBean.getDefaultMonthType()},viewObj.getOriginalTree().getLine());
			}
		}
		if(viewBean.getDefaultDayType()!=null && viewBean.getDefaultDayType().equals("1")){
			if(LiveViewConstants.CalendarStaticOptions.getCalendarStaticOptions(viewBean.getDefaultDayValue()) == null){
				throw new PopulateException("invaliddefcalendartype", new String[] {viewBean.getDefaultDayType()},viewObj.getOriginalTree().getLine());
			}
		}
		// This runs after the static-option checks, so the day, month and year set here are never
		// checked against CalendarStaticOptions.
		String defaultDatavalue = viewBean.getDefalutDateValue();
		if(defaultDatavalue != null) {
			// A new formatter is built per call using the app's date format. SimpleDateFormat is
			// lenient by default, so an out-of-range day such as the 32nd rolls into the next
			// month instead of failing. A string that cannot be parsed throws ParseException out
			// of this method.
			SimpleDateFormat dateFormat = new SimpleDateFormat(symTable.getDateFormat());
			Date dateObj 	= dateFormat.parse(defaultDatavalue);

			Calendar cal = Calendar.getInstance();
			cal.setTime(dateObj);
			viewBean.setDefaultDayValue(cal.get(Calendar.DATE)); 
			// Calendar.MONTH is zero-based. A March date gives 2 and is stored as 3.
			viewBean.setDefaultMonthValue(cal.get(Calendar.MONTH)+1);
			viewBean.setDefaultYearValue(cal.get(Calendar.YEAR));
		}
	}
	
	public void validateFormActions(CommonTree actionTree, FormBean formObj, NView frmSymTable) throws Exception
	{
		int workflowTypeInt = -1;
		for(int actInd=0;actInd<actionTree.getChildCount();actInd++) {
			CommonTree eachActionTree = (CommonTree)actionTree.getChild(actInd);
			if(eachActionTree != null) {
				workflowTypeInt = 3;
				// parser token types of the after-add and after-edit actions
				if(eachActionTree.getType() == 72 || eachActionTree.getType() == 73) {
					CommonTree onLoadTree = (CommonTree)eachActionTree.getFirstChildWithType(66);
					if(onLoadTree != null) {
						workflowTypeInt = 3;
						CommonTree firstChildWithType = (CommonTree)onLoadTree.getFirstChildWithType(4);
					}
				}
			}
		}
	}
	
	private String getValidationError(ValidationException exception) {
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		int errorContext = 0;
		// Context 5 for App IDE requests, 0 otherwise. This relies on symTable being a
		// DelugeAppBean.
		if (appBean.isFromAppIDE()) {
			errorContext = 5;
		}
		return exception.getI18nKey(errorContext, true);
	}

	/**
	 * Order: form-level validation, third-party binding, default section, per-field validation,
	 * form actions, automation, lazy registration, record summaries.
	 */
	public void validateForm(FormTree frmTree) throws Exception
	{
		FormBean frmSymbolTable = (FormBean)frmTree.getClientObject();
		FormValidationManager.getInstance(frmSymbolTable).validate();
		if(frmSymbolTable.getIsThirdPartyForm()) {
			String datasourceLinkName = frmSymbolTable.getDataSourceLinkName();
			DelugeAppBean appBean = (DelugeAppBean)symTable;
			HashMap<String, FormBean> forms = appBean.getFormsList();
			ServiceModuleInfo moduleInfo;
			// Without registered datasources, the module info is built directly from the
			// datasource found by link name and its connection.
			if (appBean.getDataSources() == null) {
				moduleInfo = new ServiceModuleInfo();
				ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
				ZCConnection connection = datasource.getConnection();
				if (appBean.isFromAppIDE()) {
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection,
								new ArrayList<>(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
					} catch (ValidationException exception) {
						// Connection problems are checked only when the request comes from the App
						// IDE. They are re-thrown with the form's line.
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null), frmTree.getLine());
					}
				}
				FormBean formBean = ZohoCreatorUtil.getIntegrationFormBean(datasource, appBean);
				// When a hidden integration form that the user did not add already exists for this
				// datasource, frmSymbolTable is replaced by it. Every later step, including the
				// duplicate-form check and the field loop, then works on the reused bean.
				if (formBean != null && !(formBean.getIsUserAdded())) {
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
			} else {
				// With datasources registered on the app bean, the datasource link name must have
				// an entry here. Its connection is then checked for the integration-form context.
				moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
				if (moduleInfo.getConnectionLinkName() != null) {
					try {
						validateConnectionAvailabiltyAndContext(appBean, moduleInfo.getConnectionLinkName(), IntegrationContext.AppService.INTEGRATION_FORM);
					} catch (IntegrationDelugeException ex) {
						// Only a connection mismatch for this context is turned into an error.
						// Other error kinds from the check are ignored and validation continues.
						if (ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) {
							ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(moduleInfo.getConnectionLinkName());
							throw new ApplicationException("integform.unsupportedserviceconnection", new String[] { moduleInfo.getLinkName(), connectionInfo.getConnector().getDisplayName() }, frmTree.getLine());
						}
					}
				}
			}
			// A datasource may back at most one third-party form. The form being validated, or the
			// reused form that replaced it, is excluded by link name.
			for (FormBean formBean : forms.values()) {
				if (formBean.getIsThirdPartyForm() && formBean.getDataSourceLinkName().equals(datasourceLinkName) && !formBean.getFormLinkName().equals(frmSymbolTable.getFormLinkName())) {
					throw new ApplicationException("integform.multipleform", datasourceLinkName, frmTree.getLine());
				}
			}
			frmSymbolTable.setIsUserAdded(true);
			frmSymbolTable.setSystemComponent(Boolean.FALSE);
			// The connector comes from the connection info when present. Otherwise it comes from
			// the public provision of the module's system service.
			ZCConnector connector = moduleInfo.getConnectionInfo() != null ? moduleInfo.getConnectionInfo().getConnector()
					: ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, moduleInfo.getSystemService().getServiceLinkName());
			frmSymbolTable.setConnectorLinkName(connector.getLinkName());
			frmSymbolTable.setModuleLinkName(moduleInfo.getApiLinkName());
			validateIntegrationFormField(frmSymbolTable);
			((DelugeAppBean) symTable).addToDatasourceIntegrationFormMap(datasourceLinkName, frmSymbolTable.getFormLinkName());
		}
		int barcodeFieldsCount = 0;
		boolean isDefaultSectionAdded = false;
		// forms without field positions get a default section ahead of their first visible field
		if(!frmSymbolTable.getAppBean().isUpdate() && !AppScriptUtil.isPackagePublish.get() && !(frmSymbolTable.isUpdate()) && (!frmSymbolTable.isFieldPositionExists())) {
			for(FormComponentBean formCompBean : frmSymbolTable.getFormComponents().values()) {
				if(formCompBean.getSequenceNumber() > 0) {
					if(formCompBean instanceof ButtonComponentBean || (frmSymbolTable.getIsThirdPartyForm() && formCompBean.getvisibilityType() == 3))	{
						continue;
					}
					SectionComponentBean deafultSectionCompBean = new SectionComponentBean(FieldEnums.FieldDefaultLabelName.SECTION.getDisplayName(),FieldEnums.FieldDefaultLabelName.SECTION.getLabelName());
					deafultSectionCompBean.setIsEnabled(false);
					deafultSectionCompBean.setComponentType(35);
					deafultSectionCompBean.setAdd(true);
					deafultSectionCompBean.setSequenceNumber(1);
					deafultSectionCompBean.setFieldRow((short)1);
					deafultSectionCompBean.setLabelName(PopulationUtil.getCorrectedLabelName(deafultSectionCompBean ,frmSymbolTable));
					// The break right after adding is required. Continuing to iterate values()
					// after changing the map can throw ConcurrentModificationException in standard
					// Java maps, and only one default section is wanted.
					frmSymbolTable.addFormComponentBean(deafultSectionCompBean);
					frmSymbolTable.setFieldPositionExists(true);
					isDefaultSectionAdded = true;
					LOGGER.log(Level.SEVERE, "Default Section addition in DS flow for AppLinkName-{0},FormLinkName-{1},SectionLinkName-{2}", new Object[]{frmSymbolTable.getAppBean().getAppLinkName(), frmSymbolTable.getFormLinkName(), deafultSectionCompBean.getLabelName()});
					break;
				}
			}
		}
		Iterator<FormComponentBean> formCompObjList = frmSymbolTable.getFormComponents().values().iterator();
		while(formCompObjList.hasNext())
		{
			DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean)formCompObjList.next();
			// Type 42 components are counted only for new apps outside package publish. The third
			// one throws.
			if(!frmSymbolTable.getAppBean().isUpdate() && !AppScriptUtil.isPackagePublish.get() && frmCompBean.getComponentType() == 42){
				barcodeFieldsCount++;
				if(barcodeFieldsCount > 2) {
					throw new ApplicationException("Only two QR/Barcode fields are allowed per form.", frmCompBean.getFormCompTree().getLine());
				}
			}
			// Makes room for the default section by shifting every component the trigger loop
			// would have counted. For example, a field at sequence 1 moves to 2. Type 35 is the
			// type given to the new section, so the section stays at 1.
			if(isDefaultSectionAdded && frmCompBean.getSequenceNumber() > 0 && (!(frmCompBean instanceof ButtonComponentBean)) && (!frmSymbolTable.getIsThirdPartyForm() || frmCompBean.getvisibilityType() != 3) && frmCompBean.getComponentType() != 35) {
				frmCompBean.setSequenceNumber(frmCompBean.getSequenceNumber() + 1);
				frmCompBean.setFieldRow((short)1);
			}
			validateField(frmTree, frmSymbolTable, frmCompBean);
		}
		// Form actions are validated only once the app has an ID.
		if (symTable.getAppID() != null) {	
			validateFormAction(frmTree);
		}
		
		CommonTree automationTree = (CommonTree) frmTree.getFirstChildWithType(208);
		if(automationTree != null) {
			CommonTree tasksTree = (CommonTree) automationTree.getFirstChildWithType(202);
			if(tasksTree != null) {
				for(int i=0;i<tasksTree.getChildCount();i++) {
					CommonTree taskTree = (CommonTree) tasksTree.getChild(i);
					TaskBuilderForm taskBuilder = ValidateTree.getTaskBuilderForm(taskTree, frmSymbolTable, null);
					frmSymbolTable.addFormTask(taskBuilder);
					int taskType = taskBuilder.getTaskType();
					// Only new forms queue tasks of types 15, 13 and 8 as lazy. Tasks are handled
					// before the lazy check below, so these entries are seen there.
					if(!frmSymbolTable.isUpdate() && (taskType == 15 || taskType == 13 || taskType == 8)) {
						frmSymbolTable.getLazyComponentsHolder(true).addTaskLazyStack(taskBuilder.getLinkName());
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
			
			CommonTree rulesTree = (CommonTree) automationTree.getFirstChildWithType(201);
			if(rulesTree != null) {
				for(int i=0;i<rulesTree.getChildCount();i++) {
					CommonTree ruleTree = (CommonTree) rulesTree.getChild(i);
					frmSymbolTable.addFormRule(ValidateTree.getRuleBuilderForm(ruleTree, frmSymbolTable));
				}
			}
			
			CommonTree approvalsTree = (CommonTree) automationTree.getFirstChildWithType(203);
			if(approvalsTree != null) {
				for(int i=0;i<approvalsTree.getChildCount();i++) {
					CommonTree approvalTree = (CommonTree) approvalsTree.getChild(i);
					frmSymbolTable.addApproval(ValidateTree.getApprovalBuilderForm(approvalTree, frmSymbolTable));
				}
			}
		}
		
		// Passing false and checking for null means a form without lazy entries may have no holder
		// at all.
		LazyComponentsHolder lazyComponentsHolder = frmSymbolTable.getLazyComponentsHolder(false);
		if(lazyComponentsHolder != null && lazyComponentsHolder.hasLazyComp()) {
			symTable.isLazyComp(frmSymbolTable.getFormLinkName());
		}
		
		// Each summary gets the form link name, the display name and its own map key as template
		// link name before validation, so validateRecordSummary can rely on them.
		Map<String, RecordSummaryEditBean> recSummaryMap = ((DelugeFormBean)frmSymbolTable).getTemplates();
		Iterator<String> recSummaryList = recSummaryMap.keySet().iterator();
		while(recSummaryList.hasNext()) {
			String recSummaryLinkName = recSummaryList.next();
			RecordSummaryEditBean recSummaryBean = recSummaryMap.get(recSummaryLinkName);
			recSummaryBean.setFormLinkName(frmSymbolTable.getFormLinkName());
			recSummaryBean.setFormDisplayName(frmSymbolTable.getFormDisplayName());
			recSummaryBean.setTemplateLinkName(recSummaryLinkName);
			validateRecordSummary(recSummaryBean);
		}
	}
		
	
	/**
	 * Recursively adds the display names of non-button components with a positive sequence number.
	 * The Set drops repeated names. A subform adds its own name, and its children are visited only
	 * when the subform itself qualifies.
	 */
	public static void updateModifiedFieldList(DelugeFormComponentBean frmCompBean,Set<String> sensitiveLabelName) throws Exception
	{
		if(!frmCompBean.isButtonComponent() && frmCompBean.getSequenceNumber() > 0)
		{
			sensitiveLabelName.add(frmCompBean.getDisplayName());
			if(frmCompBean.isSubForm()){
				DelugeFormBean subFormBean = (DelugeFormBean)((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();
				Iterator<FormComponentBean> modifiedSubformFormCompList = subFormBean.getFormComponents().values().iterator();
				while(modifiedSubformFormCompList.hasNext())
				{
					DelugeFormComponentBean formCompObj = (DelugeFormComponentBean)modifiedSubformFormCompList.next();
					updateModifiedFieldList(formCompObj, sensitiveLabelName); 
				}
			}
		}
	}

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

	/**
	 * Validates an integration component's data source, connector, integration form and display format fields.
	 */
	private void validateIntegrationComponent(IntegrationComponentBean integCompBean) throws Exception 
	{
		String datasourceLinkName = integCompBean.getDataSourceLinkName();
		FormBean integForm = null;
		List<String> separator = new ArrayList<String>();
		List<String> displayField = new ArrayList<String>();

		// Both this cast and the ApplicationBean cast further down require symTable to be a
		// DelugeAppBean, or a ClassCastException is thrown.
		DelugeAppBean appBean = (DelugeAppBean) symTable;
		Map<String, ServiceModuleInfo> datasources = appBean.getDataSources();
		
		String linkName, dispName;
		ZCConnection connection;
		ZCConnector connector;
		ZCDataSource datasource;
		// There are three paths. A null link name means the old definition, built from the
		// connector display name and module. An app-level datasource map resolves by API link
		// name. Otherwise the datasource is looked up globally.
		if(datasourceLinkName != null) 
		{
			if(datasources != null)  
			{
				// The key is checked before get so that an unknown datasource fails with the
				// component's line.
				if(!appBean.getDataSources().containsKey(datasourceLinkName))
				{
					throw new ApplicationException("integfield.invalidvalue", new String[] {datasourceLinkName, integCompBean.getLabelName()}, integCompBean.getFormCompTree().getLine());
				}
				ServiceModuleInfo datasource1 = datasources.get(datasourceLinkName);
				linkName = datasource1.getApiLinkName();
				String connectionLinkName = datasource1.getConnectionLinkName();
				if(connectionLinkName != null)
				{
					ConnectionInfo connection1 = null;
					// Only CONNECTION_MISMATCH_FOR_CONTEXT is reported from this check. Any other
					// IntegrationDelugeException is swallowed, and the connection is still read
					// from the app below.
					try {
						validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.AppService.INTEGRATION_FIELD);
					} catch (IntegrationDelugeException ex) {
						connection1 = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						 if(ex.getIntegrationError() == IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT) 
                         {
							 throw new ApplicationException("integfield.unsupportedserviceconnection", new String[] {connectionLinkName, connection1.getConnector().getDisplayName()}, integCompBean.getFormCompTree().getLine());
                         }
					}
					connection1 = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					connector = connection1.getConnector();
				}
				else
				{
					connector = com.zoho.creator.iengine.dao.connector.ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, datasource1.getSystemService().getConnectorLinkName());
				}
				dispName = connector.getDisplayName();
		    	String connLinkName = connector.getLinkName();
				// For example, connector display name "Books" and module "Invoices" give the form
				// display name "Books Invoices".
				String formDispName = dispName + " " + linkName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
				// An integration form already bound to this datasource is reused rather than
				// generating a new one.
				if(appBean.hasDatasourceIntegrationForm(datasourceLinkName))
				{
					integForm = appBean.getFormBean(appBean.getDatasourceIntegrationFormLinkName(datasourceLinkName));
				}
				else 
				{
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, datasource1.getFields());
				}
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setModuleLinkName(linkName);
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integCompBean.setApiLinkNameBasedHandling(true);
				integForm.setConnectorLinkName(connLinkName);
				integForm.setModuleLinkName(linkName);
			}
			else
			{
				datasource = ZCDataSource.getInstance(datasourceLinkName); 
				if(datasource == null)
				{
					throw new ApplicationException("integfield.invalidvalue", new String[] {datasourceLinkName, integCompBean.getLabelName()}, integCompBean.getFormCompTree().getLine());
				}
				linkName = datasource.getApiLinkName();
				connection = datasource.getConnection();
				if(appBean.isFromAppIDE()) {
					try {
						IntegrationUtil.validateConnectionAndDatasource(appBean.getAppID(), datasource, connection, new ArrayList<ValidationException.ValidationErrorKey>(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
					} 
					catch(ValidationException exception) {
						// The validation failure is rethrown as an ApplicationException at the
						// component's line.
						throw new ApplicationException(getValidationError(exception), exception.getArguments(null), integCompBean.getFormCompTree().getLine());
					}
				}
				connector = connection.getConnector();
				dispName = connector.getDisplayName();
				String connLinkName = connector.getLinkName();
				String formDispName = dispName + " " + linkName;
				String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
				// A form already tied to this datasource is preferred, and a new one is built from
				// the datasource fields only when none exists.
				integForm = ZohoCreatorUtil.getIntegrationFormBean(datasource, (ApplicationBean) symTable);
				if(integForm == null) {
					integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), appBean, formDispName, formLinkName, datasource.getFieldsDto(null), false);
				}
				formDispName = integForm.getFormDisplayName();
				formLinkName = integForm.getFormLinkName();
				integCompBean.setConnectorId(connector.getVersionId());
				integCompBean.setDataSource(datasource); 
				integCompBean.setDataSourceLinkName(datasourceLinkName);
				integForm.setConnectorLinkName(connLinkName);
				integForm.setModuleLinkName(linkName);
			}
		}
		else 
		{
			linkName = integCompBean.getModuleLinkName();
			dispName= integCompBean.getConnectorDisplayName();
			String formDispName = dispName + " " + integCompBean.getModuleLinkName();
			String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDispName, "form");
			connector = com.zoho.creator.iengine.dao.connector.ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil.generateLinkName(dispName));
			integCompBean.setConnectorId(connector.getVersionId());
			// The generated link name is deterministic, so an existing form with that name is
			// reused. Otherwise the module fields are fetched from the connector.
			if(symTable.hasForm(formLinkName)) 
			{
				integForm = ((DelugeAppBean)symTable).getFormBean(formLinkName); 
			}
			else
			{
				JSONArray formComponents = ActionUtil.getFields(connector, linkName);
				integForm = ZohoCreatorUtil.getIntegrationFormBean(symTable.getOwnerZUID(), symTable, formDispName, formLinkName, formComponents);
			}
			integForm.setModuleLinkName(linkName);
			integCompBean.setOldDefinitionProcessing(true);
		}
		CommonTree displayFormat = integCompBean.getDisplayFormatTree();
		if(displayFormat != null)
		{
			// The children interleave separator literals with field identifiers. They keep their
			// order, so the separator and field arrays line up.
			Iterator<CommonTree> iter = displayFormat.getChildren().iterator();
			while(iter.hasNext())
			{
				CommonTree nextNode = iter.next();
				// token type 805: separator literal between display fields
				if(nextNode.getType() == 805)
				{
					separator.add(ValidateTree.removeQuotesAndEscapedSpecialCharacter(nextNode.getText()));
					continue;
				}
				String displayFieldIdentifier = nextNode.getText();
				// Without a datasource, the field must exist on the integration form and must not
				// be component type 35.
				if(datasourceLinkName == null)
				{
					if(integForm.hasFormComponent(displayFieldIdentifier))
					{
						// component type 35 cannot be used as a display field
						if(integForm.getFormComponentBean(displayFieldIdentifier).getComponentType().intValue() == 35)
						{
							throw new ApplicationException("No such field exists in "+dispName+" service , "+linkName+" module", nextNode.getLine());
						}
					}
					else
					{
						throw new ApplicationException("No such field exists in "+dispName+" service , "+linkName+" module", nextNode.getLine());
					}
				}
				else
				{
					datasource = integCompBean.getDataSource();
					// The lambda below needs an effectively final copy, because
					// displayFieldIdentifier is reassigned after the lookup.
					String displayFieldIdentifierCopy = displayFieldIdentifier;
					if(integCompBean.isApiLinkNameBasedHandling()) {
						ServiceModuleInfo moduleInfo = datasources.get(integCompBean.getDataSourceLinkName());
						// The display field is looked up by its link name and replaced by its API
						// link name. The token text is also rewritten, so later passes over the
						// tree see the API name. A name with no match throws
						// integfield.invaliddisplayfield at that node's line.
						ModuleFieldInfo fieldInfo = (ModuleFieldInfo) moduleInfo.getFields().stream().filter(field1 -> field1.getLinkName().equals(displayFieldIdentifierCopy)).findFirst().orElseThrow(()-> new ApplicationException("integfield.invaliddisplayfield", new String[] {displayFieldIdentifierCopy, datasourceLinkName}, nextNode.getLine()));
						displayFieldIdentifier = fieldInfo.getApiLinkName();
						nextNode.token.setText(fieldInfo.getApiLinkName());
					}
					else if(datasource.getField(Integration_Service_Module_Field.linkNameEqual(displayFieldIdentifier)) == null) 
					{
						throw new ApplicationException("integfield.invaliddisplayfield", new String[] {displayFieldIdentifier, datasourceLinkName}, nextNode.getLine());
					}
				}
				displayField.add(displayFieldIdentifier);			
			}
			// Both arrays are set only when a display format is given, even if it has no children.
			integCompBean.setSeperatorArray(new JSONArray(separator));
			integCompBean.setDisplayFieldArray(new JSONArray(displayField));
		}
		else
		{
			// When there is no display format, the component's own field name becomes the display
			// field.
			integCompBean.setDisplayField(integCompBean.getFieldName());
		}
	}

	/**
	 * Validates one field of a form. It throws PopulateException or ApplicationException at the
	 * field's source line on the first rule broken, and it may adjust the bean (decimal length,
	 * type, column, lazy stacks) along the way.
	 */
	public void validateField(FormTree frmTree,
			FormBean frmSymbolTable, DelugeFormComponentBean frmCompBean)
			throws Exception {
		// In update mode, fields that are neither added nor updated are skipped entirely, so none
		// of the checks or lazy registration below run for them.
		if(((DelugeAppBean)symTable).isUpdate() && !frmCompBean.isAdd() && !frmCompBean.getIsUpdate()) {
			return;
		}
		if(frmCompBean instanceof ButtonComponentBean){
			ButtonValidationManager.getInstance(frmCompBean).validate();
		}else{
			FieldValidationManager.getInstance(frmCompBean).validate();
		}
		// A link name must start with a letter, followed only by letters, digits or underscores.
		// For example, "2total" and "my-field" are rejected.
		if(!frmCompBean.getLinkName().matches("^[a-zA-Z][a-zA-Z0-9_]*$")){ 
			throw new PopulateException("fieldLinkNameErrMsg",frmCompBean.getFormCompTree().getLine());
		}
		// subform should not be allowed in stateless forms
		if(frmSymbolTable.isStatelessForm() && frmCompBean.isSubForm()) {
			throw new PopulateException("subformNotAllowed", frmCompBean.getFormCompTree().getLine());
		}
		//field position validation - start
		if(frmSymbolTable.isFieldPositionExists()) {
			FieldValidator.validateFieldPositionColumn(frmCompBean);
		}
		if(frmCompBean.getFieldRow() != -1) {
			// Sequence number and column are converted through strings. A sequence number outside
			// the short range or a column outside -128..127 throws NumberFormatException.
			FieldPosition fieldPos = new FieldPosition(frmCompBean.getFieldSize(),Short.parseShort(String.valueOf(frmCompBean.getSequenceNumber())), frmCompBean.getFieldRow(), Byte.valueOf(String.valueOf(frmCompBean.getFieldColumn())).byteValue());
			frmCompBean.setNewFieldPosition(fieldPos.getHex());
		}		
		//field position validation - end
		if(frmCompBean.getZiaType() != null) {
			this.validateZiaProperties(frmCompBean,frmSymbolTable);
		}
		int componentTypeAsInt = frmCompBean.getComponentType();
		if(componentTypeAsInt == 1 || componentTypeAsInt == 4) {
			String initialValue;
			Integer maxLength;
			if(componentTypeAsInt == 1) {
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean) frmCompBean;
				initialValue = singleLineCompBean.getInitialValue();
				maxLength = singleLineCompBean.getMaxLength();
			}
			else {
				EmailComponentBean emailCompBean = (EmailComponentBean) frmCompBean;
				initialValue = emailCompBean.getInitialValue();
				maxLength = emailCompBean.getMaxLength();
			}			
			if(initialValue != null) {
				// System-field initial values skip the length limit; any other initial value
				// longer than maxLength is rejected.
				if(!(PopulationUtil.isInitialValSystemField(initialValue,componentTypeAsInt))) {
					if(initialValue.length() > maxLength) { 
						throw new PopulateException("initialValueCharLimit",new String[] {frmCompBean.getLabelName()},frmCompBean.getFormCompTree().getLine());
					}
				}
			}
		}
		if(componentTypeAsInt == 5 || componentTypeAsInt == 7 || componentTypeAsInt == 6) {
			NumberComponentBean numberCompBean = (NumberComponentBean) frmCompBean;
			Integer maxLength = numberCompBean.getMaxLength();
			Integer decimalLength = numberCompBean.getDecimalLength();
			if(DataModelConstants.NumberFieldDisplayType.hasDecimalLength(numberCompBean.getDisplayType())) {
				// This keeps decimalLength at most maxLength - 1. For example, maxLength 5 with
				// decimalLength 5 gives 4 < 5: the app IDE rejects it, and other sources clamp
				// decimalLength to 4.
				if((maxLength-1) < decimalLength){
					if (((DelugeAppBean) frmSymbolTable.getAppBean()).isFromAppIDE()) {
						throw new PopulateException("invalidDecimalLength",frmCompBean.getFormCompTree().getLine());
					} else {
						numberCompBean.setDecimalLength(maxLength-1);
					}
				}	
			}
			String value = numberCompBean.getInitialValue();
			if(value != null) {
				if(!(PopulationUtil.isInitialValSystemField(value,5))) {
					boolean isMaxLengthExceeded = false;
					// The decimal point is not counted toward maxLength: "12.34" counts as 4
					// characters, while "1234" counts as 4 as well.
					if(value.indexOf('.') != -1) {
						if((value.length()-1) > maxLength) {
							isMaxLengthExceeded = true;
						}
					}
					else {
						if(value.length() > maxLength) {
							isMaxLengthExceeded = true;
						}
					}
					if(isMaxLengthExceeded) {
						throw new PopulateException("initialValueLimit",new String[] {frmCompBean.getLabelName()},frmCompBean.getFormCompTree().getLine());
					}
					if(decimalLength > 0 && value.indexOf('.') != -1) {
						// The substring keeps the leading '.', hence the -1: "1.234" gives ".234",
						// which is 3 decimal digits compared with decimalLength. With
						// decimalLength 0 the decimal digits are not checked here.
						String decimalValue = value.substring(value.indexOf('.'));
						if((decimalValue.length()-1) > decimalLength) {
							throw new PopulateException("initialValueDecimalLimit",new String[] {frmCompBean.getLabelName()},frmCompBean.getFormCompTree().getLine());
						}
					}
				}
			}
		}
		//in old populated apps, a multi select lookup without the others option
		//is converted into a single select lookup
		if(componentTypeAsInt == 29 && ((RelatedFormComponentBean)frmCompBean).getOthersOption() == 0 && frmCompBean.getFormBean().getAppBean().isOldpopulation()) {
			// The local componentTypeAsInt still holds 29 after this conversion, so later checks
			// that read it see the old type, not 12.
			frmCompBean.setComponentType(12);
			((RelatedFormComponentBean)frmCompBean).setSelectType(1);
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1100) {
				((RelatedFormComponentBean)frmCompBean).setDisplayType(100);
			}
			if(((RelatedFormComponentBean)frmCompBean).getDisplayType() == 1101) {
				((RelatedFormComponentBean)frmCompBean).setDisplayType(101);
			}
		}
		if(componentTypeAsInt == 15) {
			this.validateFormulaExpression((ScriptComponentBean) frmCompBean, (NView) frmSymbolTable);
		} else if(componentTypeAsInt == 42) {
			this.validateBarCodeField((BarCodeComponentBean) frmCompBean);
		} else if(componentTypeAsInt == 18 || componentTypeAsInt == 20 ||
				componentTypeAsInt == 43 || componentTypeAsInt == 44) {
			this.validateUploadFields(frmCompBean);
		}
		if(frmCompBean.isIntegrationComponent()) {
			this.validateIntegrationComponent((IntegrationComponentBean) frmCompBean);
		}
		else if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
			// Lookup and subform checks run only for fields with a positive sequence number.
			if(frmCompBean.getSequenceNumber() > 0) {
				this.validateLookupFields((RelatedFormComponentBean) frmCompBean, (NView) frmSymbolTable);
			}
			if (frmCompBean.isLazyComponent()) {
				// The form's lazy holder is updated only when a form tree is given, but the
				// app-level lazy form list is updated either way.
				if(frmTree != null) {
					frmSymbolTable.getLazyComponentsHolder(true).addLazyStack(frmCompBean.getLabelName());
				}
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
			if(frmCompBean.isLookup() || frmCompBean.isSubForm()) {
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)frmCompBean;
				if(relCompBean.isBidirectional()) {
					if(frmTree != null ){
						frmTree.setHasBidirectionalFields(true);
					}
				}
			}
			// Display type 99 on a subform is treated as inline. The referenced form's fields are
			// validated here one by one, much like top-level fields.
			if(((RelatedFormComponentBean) frmCompBean).getDisplayType() == 99 &&
					!frmCompBean.isLookup()) {
				FormBean refFormBean = ((RelatedFormComponentBean)frmCompBean).getReferenceFormBean();
				Iterator<FormComponentBean> formCompObjList = refFormBean.getFormComponents().values().iterator();
				// Any existing map on the bean is reused, so earlier entries are kept. Entries are
				// keyed by label name, so a repeated label overwrites the earlier field.
				HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = frmCompBean.getInlineSubFormLazyStack() != null ? frmCompBean.getInlineSubFormLazyStack() : new HashMap<String, HashMap<String,FormComponentBean>>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsLazyStack = inlineSubFormFieldsMap.containsKey("inlineSubFormLazyFields") ? inlineSubFormFieldsMap.get("inlineSubFormLazyFields") : new HashMap<String, FormComponentBean>();
				HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaStack = inlineSubFormFieldsMap.containsKey("inlineSubFormFieldsCriteria") ? inlineSubFormFieldsMap.get("inlineSubFormFieldsCriteria") : new HashMap<String, FormComponentBean>();
				int barcodeFieldsCount = 0;
				while(formCompObjList.hasNext()){
					DelugeFormComponentBean subFrmCompBean = (DelugeFormComponentBean)formCompObjList.next();
					// The same skip applies to subform fields, and also during a package publish
					// when the app has no sandbox.
					if((((DelugeAppBean)symTable).isUpdate() || (AppScriptUtil.isPackagePublish.get() && !SandboxUtil.isSandboxExist(symTable.getAppID()))) && !subFrmCompBean.isAdd() && !subFrmCompBean.getIsUpdate()
							) {
						continue;
					}
					if(subFrmCompBean instanceof ButtonComponentBean){
						ButtonValidationManager.getInstance(subFrmCompBean).validate();
					}else{
						FieldValidationManager.getInstance(subFrmCompBean).validate();
					}
					if(subFrmCompBean.getZiaType() != null) {
						this.validateZiaProperties(subFrmCompBean,refFormBean);
					}
					int componentType = subFrmCompBean.getComponentType();
					if(componentType == 15) {
						this.validateFormulaExpression((ScriptComponentBean) subFrmCompBean, (NView) frmSymbolTable);
					} else if(componentType == 42) {
						// Max 2 Barcode fields per form
						if(barcodeFieldsCount++ == 2) {
							// The post-increment compares the old count, so the first two barcode
							// fields pass (0 and 1) and the third one throws. The count covers
							// only this referenced form's fields.
							throw new ApplicationException("Only two QR/Barcode fields are allowed per form.",subFrmCompBean.getFormCompTree().getLine());
						}
						this.validateBarCodeField((BarCodeComponentBean) subFrmCompBean);
					} else if(componentType == 18 || componentType == 20 ||
							componentType == 43 || componentType == 44) {
						this.validateUploadFields(subFrmCompBean);
					}
					else if(componentType == 25) {
						ExternalComponentBean externalCompBean = (ExternalComponentBean) subFrmCompBean;
						this.validateExternalComponent(externalCompBean);
					}
					else if(componentType == 10 || componentType == 22) {
						String allowedDays = componentType == 10 ? ((DateComponentBean) subFrmCompBean).getWorkWeek() : ((DateTimeComponentBean) subFrmCompBean).getWorkWeek();
						// The work week is a comma-separated list of day numbers. Each must be at
						// most 6 and appear once: "1,2,2" fails as a duplicate and "7" fails the
						// range. A non-numeric entry makes Integer.valueOf throw
						// NumberFormatException.
						String[] allowedDaysArry = allowedDays.split(",");
						ArrayList<String> days = new ArrayList<String>(); 
						for (int i = 0; i < allowedDaysArry.length; i++) {
							if(Integer.valueOf(allowedDaysArry[i]) > 6) {
								throw new PopulateException("allowedDaysErrMsg",subFrmCompBean.getFormCompTree().getLine());
							}
							if(days.contains(allowedDaysArry[i])) {
								throw new PopulateException("allowedDaysUniqueErrMsg",subFrmCompBean.getFormCompTree().getLine());
							}
							days.add(allowedDaysArry[i]);
						}
					} 
					else if(subFrmCompBean.isIntegrationComponent()) {
						this.validateIntegrationComponent((IntegrationComponentBean)subFrmCompBean);
					}
					else if(subFrmCompBean.isLookup()) {
						if(subFrmCompBean.getSequenceNumber() > 0) {
							this.validateLookupFields((RelatedFormComponentBean) subFrmCompBean, (NView) subFrmCompBean.getFormBean());
						}
					}
					if (subFrmCompBean.isLazyComponent()) {
						inlineSubFormFieldsLazyStack.put(subFrmCompBean.getLabelName(), subFrmCompBean);
						if(subFrmCompBean instanceof RelatedFormComponentBean) {
							if(((RelatedFormComponentBean) subFrmCompBean).getCriteriaTree() != null) {
								inlineSubFormFieldsCriteriaStack.put(subFrmCompBean.getLabelName(), subFrmCompBean);
							}
						}
					}
					//To validate all the fields description of all inline subforms
					this.validateFieldsDescriptionText(subFrmCompBean);
				}
				if(!inlineSubFormFieldsLazyStack.isEmpty()) {
					inlineSubFormFieldsMap.put("inlineSubFormLazyFields", inlineSubFormFieldsLazyStack);
				}
				if(!inlineSubFormFieldsCriteriaStack.isEmpty()) {
					inlineSubFormFieldsMap.put("inlineSubFormFieldsCriteria", inlineSubFormFieldsCriteriaStack);
				}
				// The map is stored back, and the referenced form marked as having lazy
				// components, only when at least one stack got entries.
				if(!inlineSubFormFieldsMap.isEmpty()) {
					((DelugeFormBean)refFormBean).setHasLazyComp(true);
					frmCompBean.setInlineSubFormLazyStack(inlineSubFormFieldsMap);
				}
				if (frmCompBean.getInlineSubFormLazyStack() != null) {
					if (frmTree != null) {
						frmSymbolTable.getLazyComponentsHolder(true).addInlineSubFormLazyStack(frmCompBean.getRefNView(), frmCompBean.getInlineSubFormLazyStack());
					}
				}
			}
			if(frmCompBean.isSubForm()) {
				// The lazy flag is captured before sorting validation because that call can turn
				// the field lazy. Only a field that becomes lazy through it is registered below.
				boolean isLazyComp = frmCompBean.isLazyComponent();
				validateSubFormSorting((RelatedFormComponentBean)frmCompBean);
				if(!isLazyComp && frmCompBean.isLazyComponent()) {
					if(frmTree != null){
						frmSymbolTable.getLazyComponentsHolder(true).addLazyStack(frmCompBean.getLabelName());
					}
					if(!symTable.isLazyComp(frmSymbolTable.getFormLinkName())) {
						((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
					}
				}
			}
		}
		else if(componentTypeAsInt == 35) {
			SectionComponentBean sectionCompBean = (SectionComponentBean) frmCompBean;
			// Sections are always forced into column 0.
			sectionCompBean.setFieldColumn((byte)0);
		}  else if(componentTypeAsInt == 25) {
			ExternalComponentBean externalCompBean = (ExternalComponentBean) frmCompBean;
			this.validateExternalComponent(externalCompBean);
		} else if(componentTypeAsInt == 10 || componentTypeAsInt == 22) {
			String allowedDays = componentTypeAsInt == 10 ? ((DateComponentBean) frmCompBean).getWorkWeek() : ((DateTimeComponentBean) frmCompBean).getWorkWeek();
			String[] allowedDaysArry = allowedDays.split(",");
			ArrayList<String> days = new ArrayList<String>(); 
			for (int i = 0; i < allowedDaysArry.length; i++) {
				if(Integer.valueOf(allowedDaysArry[i]) > 6) {
					throw new PopulateException("allowedDaysErrMsg",frmCompBean.getFormCompTree().getLine());
				}
				if(days.contains(allowedDaysArry[i])) {
					throw new PopulateException("allowedDaysUniqueErrMsg",frmCompBean.getFormCompTree().getLine());
				}
				days.add(allowedDaysArry[i]);
			}
		}
		else if(FieldEnums.FieldUISpecificComponentType.isLinkField(componentTypeAsInt)) {
			LinkComponentBean linkCompBean = (LinkComponentBean) frmCompBean;
			this.validateLinkComponent(linkCompBean);
		}
		// The contains check keeps a label that an earlier branch already added from being stacked
		// twice, and the app list likewise gets each form link name once.
		if(frmCompBean.isLazyComponent()) {
			if(frmTree != null){
				LazyComponentsHolder lazyComponentsHolder = frmSymbolTable.getLazyComponentsHolder(true);
				if(!lazyComponentsHolder.getLazyStack().contains(frmCompBean.getLabelName())) {
					lazyComponentsHolder.addLazyStack(frmCompBean.getLabelName());
				}
			}
			if(!symTable.isLazyComp(frmSymbolTable.getFormLinkName())) {
				((DelugeAppBean)symTable).addLazyComponent(frmSymbolTable.getFormLinkName());
			}
		}
		// Description text is checked last, after all type-specific checks have passed.
		this.validateFieldsDescriptionText(frmCompBean);
	}

    /**
     * Matches each form component of an integration form to its module field by datasource link
     * name and aligns the component's type, options and mandatory flag with the field. For a new
     * form, it also creates components for module fields no component matched.
     */
    private void validateIntegrationFormField(FormBean formBean) throws Exception {
        // First validate whether form component's set datasource field linkName exist in module or not.
        DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
        DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
        String datasourceLinkName = formBean.getDataSourceLinkName();

        ZCDataSource datasource = null;
        ServiceModuleInfo moduleInfo = null;
        Map<String, ModuleFieldInfo> fields = new LinkedHashMap<String, ModuleFieldInfo>();
        // For updates and zip imports, fields come from the stored datasource; otherwise they come
        // from the app bean's datasources. The LinkedHashMap keeps module order, which sets the
        // order of created components.
        boolean referFromDataSource = formBean.isUpdate() || appBean.isUpdate() || appBean.isZipDSImport();
        if (referFromDataSource) {
            datasource = ZCDataSource.getInstance(datasourceLinkName);
            datasource.getFieldsDto(null).forEach(fieldInfo -> fields.put(fieldInfo.getLinkName(), fieldInfo));
        } else {
            moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
            moduleInfo.getFields().forEach(fieldInfo -> fields.put(fieldInfo.getLinkName(), fieldInfo));
        }
        Collection<FormComponentBean> formComps = formBean.getFormComponents().values(); 
        Iterator<FormComponentBean>  formCompObjList = formComps.iterator();
        int sequenceNumber = 1;
        List<DelugeFormComponentBean> toBeReplaceFormComps = new ArrayList<>();
        while (formCompObjList.hasNext()) {
            DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formCompObjList.next();
        	String dataSourceFieldLinkName = formCompBean.getDataSourceFieldLinkName();
        	int componentType = formCompBean.getComponentType();            
            if(componentType == 35) {
                // Components of type 35 are skipped.
                continue;
            }
            // Components that fail this filter are never matched, so their module fields stay in
            // the map and, for a new form, get a second component created below.
            if((formCompBean.isFieldAvailableInDefinition() || formCompBean.getvisibilityType() != 3) && !formCompBean.isButtonComponent() && formCompBean.getSequenceNumber() > 0 && (formCompBean.isAdd() || formCompBean.getIsUpdate())) { // If added compBean does not exist in module then should throw error
                if (!(fields.containsKey(dataSourceFieldLinkName))) {
                    throw new ApplicationException("integform.invalidfield", new String[] { dataSourceFieldLinkName, datasourceLinkName }, formCompBean.getFormCompTree().getLine());
                } else {
                	ModuleFieldInfo field = fields.get(dataSourceFieldLinkName);
                	int datasourceFieldType = field.getFieldType().getCreatorFieldType();
                	if (field.isReportOnlyField()) {
                        throw new ApplicationException("datasourcefield.immutablefield", new String[] {field.getLinkName(), formBean.getFormDisplayName()}, formCompBean.getFormCompTree().getLine());
                	}
                    // A type of -1 takes the module field's type. The tree is then validated again
                    // as that type, and position, id and add/update flags are copied onto the
                    // rebuilt bean.
                    if (componentType == -1) {
                        formCompBean.setComponentType(datasourceFieldType);
                        componentType = datasourceFieldType;
                        ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), !appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
                        // The component is removed through the iterator so the loop can go on. Its
                        // rebuilt replacement is added only after the loop, from
                        // toBeReplaceFormComps.
                        formCompObjList.remove();
                        DelugeFormComponentBean actualFormCompBean = validateTreeObj.validateField(formCompBean.getFormCompTree(), (DelugeFormBean)formBean, !appBean.hasForm(formBean.getFormLinkName()), false, formCompBean.getDisplayColumn(), true, componentType);
                        actualFormCompBean.setFieldAvailableInDefinition(true);
                        actualFormCompBean.setSequenceNumber(formCompBean.getSequenceNumber());
                        actualFormCompBean.setDisplayColumn(formCompBean.getDisplayColumn());
                        actualFormCompBean.setFormComponentId(formCompBean.getComponentID());
                        actualFormCompBean.setIsUpdate(formCompBean.getIsUpdate());
                        actualFormCompBean.setAdd(formCompBean.isAdd());
                        toBeReplaceFormComps.add(actualFormCompBean);
                        formCompBean = actualFormCompBean;
                    }
                    // Always true for a component rebuilt above. Otherwise the declared type must
                    // equal the module field's type, or integform.invalidtype is thrown.
                    if(componentType == datasourceFieldType) {
                        if (formBean.isUpdate()) {
                    	    ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
                        } else {
                    	    ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
                        }
	                    switch (field.getFieldType()) {
	                        case FLOAT: formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
	                                    break;
	                        case DROP_DOWN:
	                        case MULTI_SELECT:
	                        		// Drop-down module fields get display type 1100, and
	                        		// multi-select ones get 102.
	                        		int selectDisplayType = (datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType()) ? 1100 : 102;
	                        		((RelatedFormComponentBean)formCompBean).setDisplayType(selectDisplayType);
	                        		if(field.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN) {
	                        			((RelatedFormComponentBean)formCompBean).setSelectType(6);
	                        		}
	                        		// Options are the picklist "key" values in module order. An
	                        		// entry without "key" makes getString throw.
	                        		List<String> actualOptions = new ArrayList<>();
	                        		((ModuleSelectFieldInfo)field).getPickListValues().forEach(object -> {
	                        			actualOptions.add(((JSONObject)object).getString("key"));
	                        		});
	                        		String[] options = new String[actualOptions.size()];
	                        		int index = 0;
	                        		for (String option : actualOptions) {
	                        			options[index++] = option;
	                        		}
	                        		((RelatedFormComponentBean)formCompBean).setOptions(options);
	                        		break;
	                        case LABEL_VALUE_DROPDOWN:
                        			LinkComponentBean linkComponentBean = (LinkComponentBean) formCompBean;
                        			linkComponentBean.setLinkFieldType(5);
                        			linkComponentBean.setDisplayType(1100);
	                                break;
	                        case EXTERNAL_SELECT_FIELD:
                        			((SelectComponentBean) formCompBean).setDisplayType(1100);
	                                break;
	                        default: //no action
	                    }
	                    // For integform, form component bean field mandatory type should be same as module field mandatory type
                        if (field.isMandatory()) {
                        	if (formCompBean.isMandatory()) {
                        		Tree rhsTree = formCompBean.getFormCompTree().getFirstChildWithType(622);
                                if (rhsTree == null) { // mandatory component without a child of type 622
                                    throw new ApplicationException("integform.mandatory", new String[]{formCompBean.getLabelName(), formBean.getDataSourceLinkName()}, formCompBean.getFormCompTree().getLine());
                                }
                            }
                            else {
	                            throw new ApplicationException("integform.mandatory", new String[]{formCompBean.getLabelName(), formBean.getDataSourceLinkName()}, formCompBean.getFormCompTree().getLine());
                            }
	                    }
                        formCompBean.setDatasourceFieldInfo(field);
                        // Removing the matched field means the map ends up holding only module
                        // fields no component claimed. It also means a second component naming the
                        // same field fails the containsKey check above and throws
                        // integform.invalidfield.
                        fields.remove(dataSourceFieldLinkName);
                        // The counter starts at 1 and counts matched components, not their own
                        // sequence numbers. Example: 3 matches leave it at 4, so the first created
                        // non-identifier field gets 5.
                        sequenceNumber++;
                    } else {
                        throw new ApplicationException("integform.invalidtype", new String[] {ZCDBFormField.ComponentType.fromValue(componentType).getStringValue(), formBean.getFormLinkName()}, formCompBean.getFormCompTree().getLine());
                    }
                }
            }
        }
        //replacing the formComps rebuilt above.
        for (DelugeFormComponentBean formCompBean : toBeReplaceFormComps) {
            formBean.addFormComponentBean(formCompBean);
            // A rebuilt component that carries the update flag is also recorded as modified on the
            // form.
            if (formCompBean.getIsUpdate()) {
                delugeFormBean.addModifiedFormComps(formCompBean);
            }
        }
        // Module fields left without a form component get one created here.
        if (!formBean.isUpdate()) {
	        formBean.setDataSourceLinkName(datasourceLinkName);
	        Set<String> fieldLinkNames = fields.keySet();
	        for (String fieldLinkName : fieldLinkNames) {
		        ModuleFieldInfo field = fields.get(fieldLinkName);
		        FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(field.getFieldType().getCreatorFieldType(), field.getLinkName(), field.getDisplayName(), formBean, false);
		        formCompBean.setFormBean(formBean);
		        formCompBean.setFieldSize((byte)2);
		        formCompBean.setDataSourceFieldLinkName(fieldLinkName);
		        formCompBean.setShowto(3);
		        if (field.isIdentifier()) {
		            // Identifier fields get no position. Their negative sequence number also keeps
		            // them out of the match check above on later runs.
		            formCompBean.setSequenceNumber(-10);
		        } else {
	        	    sequenceNumber++;
	                formCompBean.setSequenceNumber(sequenceNumber);
	                formCompBean.setFieldRow((short)1);
	                // The sequence number must fit a short and the field column a byte, or parsing
	                // throws.
	                FieldPosition fieldPos = new FieldPosition((byte)formCompBean.getFieldSize(), Short.parseShort(""+formCompBean.getSequenceNumber()), formCompBean.getFieldRow(), Byte.valueOf(""+formCompBean.getFieldColumn()));
	                formCompBean.setNewFieldPosition((fieldPos.getHex()));
	            }
		        // Created components always retain immutable module properties. Matched ones do so
		        // only when the form is an update.
		        ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
	            switch (field.getFieldType()) {
                    case FLOAT: formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
                                NumberComponentBean numberCompBean = ((NumberComponentBean)formCompBean);
                                // Only created float fields get the FLOAT display type and 2
                                // decimals. Matched ones only change component type.
                                numberCompBean.setDisplayType(ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldTypeString().toUpperCase());
                                numberCompBean.setDecimalLength(2);
                                break;
                    case DROP_DOWN: ((RelatedFormComponentBean)formCompBean).setDisplayType(1100);
                                    ((RelatedFormComponentBean)formCompBean).setSelectType(6);
                                    break;
                    case MULTI_SELECT: ((RelatedFormComponentBean)formCompBean).setDisplayType(102);
                                    break;
                    case LABEL_VALUE_DROPDOWN: 
                                    LinkComponentBean linkComponentBean = (LinkComponentBean) formCompBean;
                                    linkComponentBean.setLinkFieldType(5);
                                    linkComponentBean.setDisplayType(1100);
                                    break;
                    case EXTERNAL_SELECT_FIELD:
                                    ((SelectComponentBean) formCompBean).setDisplayType(1100);
                                    break;
                    default: //no action
                }
	            formCompBean.setDatasourceFieldInfo(field);
	            formBean.addFormComponentBean(formCompBean);
	        }
        }
    }
    
    /**
     * Checks an AI field's base field, OCR model links and plan limits. Fails with the script line
     * of the component.
     */
    private void validateZiaProperties(FormComponentBean formComponentBean, FormBean formBean) throws  Exception {
        String baseFieldLabelName = formComponentBean.getBaseField();
        Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
        AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType());
        // A type 1 field with a model id skips the base-field checks.
        if (!(formComponentBean.getZiaType() == 1 && formComponentBean.getModelId() != null)) {
            if (!formBean.hasFormComponent(baseFieldLabelName)) {
                throw new PopulateException("fieldNotExist", new String[]{baseFieldLabelName}, lineNum);
            }
            Integer baseFieldCompType = formBean.getFormComponentBean(baseFieldLabelName).getComponentType();
            // A new field's base type must be in the allowed set. An existing field may also keep
            // base type 12 or 30. Type 4 on a base of type 18 needs a C6 account either way.
            if (!(ziaType.getAllowedBaseCompTypes().contains(baseFieldCompType)) && (formComponentBean.isAdd() || (baseFieldCompType != 12 && baseFieldCompType != 30)) || (formComponentBean.getZiaType() == 4 && baseFieldCompType == 18 && !SpaceUtil.isC6Account())) {
                throw new ApplicationException("invalidAIFieldType", new String[] {baseFieldLabelName , ziaType.getTypeName()}, lineNum);
            }
        }
        boolean isPrediction = formComponentBean.getZiaType().equals(1);
        if (isPrediction) {
            validatePredictionFields(formComponentBean, formBean);
        } else if (formComponentBean.getZiaType().equals(4)) {
            FormComponentBean baseCompBean = formBean.getFormComponentBean(baseFieldLabelName);
            if (formComponentBean.isAdd()) {
                // base field for this field should not be linked to any other OCR field.
                if (!FieldValidator.isValidOCRBaseFieldAndModel(baseCompBean, formComponentBean)) {
                    if (formComponentBean.getModelId() != null) {
                        String modelName = OCRModelManager.getOCRModel((DelugeAppBean) formComponentBean.getFormBean().getAppBean(), formComponentBean.getModelId()).getModelLinkName();
                        throw new ApplicationException("baseFieldLinkedToAnotherModel", new String[]{baseCompBean.getLabelName(), modelName}, lineNum);
                    } else {
                        throw new ApplicationException("baseFieldLinkedToReadyToUse", baseCompBean.getLabelName(), lineNum);
                    }
                }
                // Only added OCR fields record their base field to model link on the form.
                formBean.getOCRLinkedModel().put(formComponentBean.getBaseField(), formComponentBean.getModelId());
            }
            if (formComponentBean.getModelId() != null) { //base field / model validation is not needed for readytouse
                if (!FieldValidator.isOCRBaseFieldCompatible(baseCompBean, formComponentBean)) {
                    throw new ApplicationException("unCompatibleBaseField", new String[]{baseCompBean.getLabelName()}, lineNum);
                }
                // Within one base component a tag field id may be used once. The id is recorded
                // straight after the check.
                if (baseCompBean.getExistingTagFields().contains(formComponentBean.getTagFieldId())) {
                    throw new ApplicationException("tagFieldAlreadyCreated", new String[]{baseCompBean.getLabelName()}, lineNum);
                }
                baseCompBean.getExistingTagFields().add(formComponentBean.getTagFieldId());
            }
        }
        // Only new AI fields count toward plan limits, and never during sandbox creation or for an
        // app that has a sandbox app.
        if (!formComponentBean.getIsUpdate()) {
        DelugeAppBean delugeAppBean = (DelugeAppBean) formBean.getAppBean();
        if (delugeAppBean.getRequestType() != PopulateData.ActionContext.SANDBOX_CREATION) {
            ZCApplication app = null;
            try {
                app = MetaManagerBeanImpl.getInstance().getApplication(delugeAppBean.getAppLinkName());
            } catch (Exception ex) {
                // The lookup failure is logged at FINEST and not rethrown.
                LOGGER.log(Level.FINEST, "Exception while getting app meta", ex);
            }
            // A failed app lookup leaves app null, so the limit is still enforced.
            if (app == null || !app.hasSandboxApp() ) {
                    JSONObject aiFieldsCountObj = delugeAppBean.getAIFieldsCountObj();
                    if (aiFieldsCountObj == null) {
                        aiFieldsCountObj = new JSONObject();
                        delugeAppBean.setAIFieldsCountObj(aiFieldsCountObj);
                    }
                    if (SpaceUtil.isC6Account() && FormAIUtil.isAIPropertyEnabled()) {
                        boolean hasCustomModel = formComponentBean.getModelId() != null;
                        // A prediction field always counts against the custom-model limit, whether
                        // or not it has a model id.
                        String curCount = (!isPrediction && !hasCustomModel) ? "curReadyToUseCount" : "curCustomModelCount";
                        String maxCount = (!isPrediction && !hasCustomModel) ? "maxReadyToUseCount" : "maxCustomModelCount";
                        // Plan limits are read once per app bean for each key and kept in
                        // aiFieldsCountObj. Each later AI field in the same run only bumps the
                        // cached count. Example: max 5 and usage 4, so the first new field makes 5
                        // and passes, and the second makes 6 and throws.
                        if (!aiFieldsCountObj.has(maxCount)) {
                            ADLMLimit planObj = ADLMLimit.getLimitObj((!isPrediction && !hasCustomModel) ? Limit.READYTOUSE_AI_MODELER : Limit.CUSTOM_AI_MODELER);
                            aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                            aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                        }
                        aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
                        // A max of -1 means no limit.
                        if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                            throw new ApplicationException("Maximum number of " + ((!isPrediction && !hasCustomModel) ? "Ready to Use AI" : "Custom AI ") + " fields limit is reached.");
                        }
                    } else {
                    String curCount = isPrediction ? "curPredictionCount" : "curZiaCount";
                    String maxCount = isPrediction ? "maxPredictionCount" : "maxZiaCount";
                    if (!aiFieldsCountObj.has(maxCount)) {
                        ADLMLimit planObj = ADLMLimit.getLimitObj(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
                        aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                        aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                    }
                    aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
                    if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                            throw new ApplicationException("Maximum number of " + (isPrediction ? "Prediction" : "Zia") + " fields limit is reached.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks a prediction field's own type and that each dependent field exists with a supported
     * type.
     */
    private void validatePredictionFields(FormComponentBean formComponentBean, FormBean formBean) {
        Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
        // An existing prediction field may keep types 29, 12 or 30 even when they are outside the
        // allowed set. A new one must be in the set.
        if (!(AppSyntax.ZIA_TYPES.getZiaType(1).getAllowedCompTypes().contains(formComponentBean.getComponentType())) && (formComponentBean.isAdd() || (formComponentBean.getComponentType() != 29 && formComponentBean.getComponentType() != 12 && formComponentBean.getComponentType() != 30))) {
            throw new ApplicationException("invalidAIFieldType", new String[] {formComponentBean.getLabelName() , AppSyntax.ZIA_TYPES.getZiaType(1).getTypeName()}, lineNum);
        }
        // Dependent fields are read as JSON array text. Each element must be a string label of a
        // component on this form.
        JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
        int dependentFieldCount = dependentFields.length();
        for (int i = 0; i < dependentFieldCount; i++) {
            String labelName = (String) dependentFields.get(i);
            if (!formBean.hasFormComponent(labelName)) {
                throw new PopulateException("fieldNotExist", new String[]{labelName}, lineNum);
            }
            // As with the field itself, existing fields tolerate dependents of type 12 or 30.
            if (!Fields.supportedPredictionDependentFieldTypes.contains(formBean.getFormComponentBean(labelName).getComponentType()) && (formComponentBean.isAdd() || (formBean.getFormComponentBean(labelName).getComponentType() != 12 && formBean.getFormComponentBean(labelName).getComponentType() != 30))) {
                throw new ApplicationException("invalidAIFieldType", new String[] {labelName , "Prediction"}, lineNum);
            }
        }
    }

    public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView frmSymTable) throws Exception {
        WorkFlowSymbolTable wfSymTable = null;
        // isNewPopulation chooses DelugeValidate. Otherwise the legacy path uses validateWF, which
        // starts null and must be assigned before these calls.
        if (isNewPopulation) {
            wfSymTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, frmSymTable);
        } else {
            wfSymTable = validateWF.validateCriteria(criteriaTree, frmSymTable, frmSymTable, 26);
        }
        return wfSymTable;
    }
    
    public WorkFlowSymbolTable validateCriteriaWithRefNView(CommonTree criteriaTree, NView frmSymTable, NView refFrmSymTable) throws Exception {
        WorkFlowSymbolTable wfSymTable = null;
        if (isNewPopulation) {
            // Both paths take the reference view before the form's own view.
            wfSymTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, refFrmSymTable, frmSymTable);
        } else {
        	wfSymTable = validateWF.validateCriteria(criteriaTree, refFrmSymTable, frmSymTable, 26);
        }
        return wfSymTable;
    }
    
    public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree, int workflowType, NView frmSymTable) throws Exception {
        WorkFlowSymbolTable wfSymTable = null;
        if (isNewPopulation) {
            wfSymTable = DelugeValidate.getInstance(symTable, workflowType).validateFormWorkflow(workflowTree, frmSymTable);
        } else {
            wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType);
        }
        // Workflows of type 11, 10 or 51 are validated but not registered on the form's symbol
        // table.
        if(workflowType != 11 && (workflowType != 10) && (workflowType != 51)) {
            frmSymTable.addWorkFlowSymbolTable(workflowType, wfSymTable);
        }
        return wfSymTable;
    }
    
    /**
     * Subform workflows are never registered on the form's symbol table.
     */
    private WorkFlowSymbolTable validateSubFormWorkflow(CommonTree workflowTree, int workflowType, NView frmSymTable, String subFormCompLinkName) throws Exception {
        WorkFlowSymbolTable wfSymTable = null;
        if (isNewPopulation) {
            wfSymTable = DelugeValidate.getInstance(symTable, workflowType).validateFormWorkflow(workflowTree, frmSymTable, subFormCompLinkName);
        } else {
            wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
        }
        return wfSymTable;
    }
    
    public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree, DelugeValidate delugeValidate, Boolean isUpdate) throws Exception {
        if (isNewPopulation) {
            return delugeValidate.validateFunction(workflowTree, false, isUpdate);
        }
       // isUpdate is unboxed here, so null throws on the legacy path.
       return validateWF.validate(workflowTree, false, isUpdate.booleanValue());
    } 

  /**
   * Throws on the first rule broken. It also changes the component beans: it sets their add,
   * update and lazy flags and fills the form's modified-components map. Callers must not expect
   * the beans unchanged after a failure partway through.
   */
  public static void checkUpdationNeeded(FormTree formTree ,FormTree oldFormTree) throws Exception
  {
    DelugeFormBean delugeFormBean = (DelugeFormBean)formTree.getClientObject();
    DelugeFormBean oldDelugeFormBean = (DelugeFormBean)oldFormTree.getClientObject();
    
    // Rejects a change in only one direction. Stateless to stateless and stateful to stateful both
    // pass; stateless on one side and stateful on the other throws.
    if(!(delugeFormBean.isStatelessForm() && oldDelugeFormBean.isStatelessForm()) && !(!delugeFormBean.isStatelessForm() && !oldDelugeFormBean.isStatelessForm()))
    {
      throw new PopulateException("formtypechange");
    }
    if(delugeFormBean.getIsThirdPartyForm())
    {
      // A third-party form stays bound to its data source. The new data source link name must be
      // non-null for this comparison.
      if(!delugeFormBean.getDataSourceLinkName().equals(oldDelugeFormBean.getDataSourceLinkName()))
      {
        throw new ApplicationException("integform.datasourceupdate", delugeFormBean.getDataSourceLinkName(), formTree.getLine());
      }
      if(((DelugeAppBean)delugeFormBean.getAppBean()).isFromAppIDE())
      {
        if(delugeFormBean.getFeatureProperty() != oldDelugeFormBean.getFeatureProperty())
        {
          throw new ApplicationException("integform.immutableproperty", new String[]{"feature property", delugeFormBean.getFormLinkName()}, formTree.getLine());
        }
        // In the App IDE these limits cannot change on third-party forms. The total-entries count,
        // the per-IP and per-user flags, and each related message must all match the saved values.
        // StringUtils.equals treats two null messages as equal.
        String oldMessage = delugeFormBean.getAllowedEntriesMsg();
        String newMessage = oldDelugeFormBean.getAllowedEntriesMsg();
        boolean isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
        Long oldEntries = oldDelugeFormBean.getNoOfAllowedEntries();
        Long newEntries = delugeFormBean.getNoOfAllowedEntries();
        if(!Objects.equals(oldEntries, newEntries) || isMessageChanged )
        {
          throw new ApplicationException("integform.immutableproperty", new String[]{"total entries", delugeFormBean.getFormLinkName()}, formTree.getLine());
        }
        
        oldMessage = delugeFormBean.getOneEntryPerIPMsg();
        newMessage = oldDelugeFormBean.getOneEntryPerIPMsg();
        isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
        if(delugeFormBean.isOneEntryPerIP() != oldDelugeFormBean.isOneEntryPerIP() || isMessageChanged)
        {
          throw new ApplicationException("integform.immutableproperty", new String[]{"entries per ip", delugeFormBean.getFormLinkName()}, formTree.getLine());
        }
        
        oldMessage = delugeFormBean.getOneEntryPerUserMsg();
        newMessage = oldDelugeFormBean.getOneEntryPerUserMsg();
        isMessageChanged = !StringUtils.equals(oldMessage, newMessage);
        if(delugeFormBean.isOneEntryPerUser() != oldDelugeFormBean.isOneEntryPerUser() || isMessageChanged)
        {
          throw new ApplicationException("integform.immutableproperty", new String[]{"entries per user", delugeFormBean.getFormLinkName()}, formTree.getLine());
        }
      }
    }
    // Throws when exactly one side has stages, or when both have stages that differ as multisets.
    // Order is ignored but repeats count: [A,B] against [B,A] passes, [A,A] against [A] throws.
    if((delugeFormBean.getBluePrintStages() == null && oldDelugeFormBean.getBluePrintStages() != null) || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() == null) || (delugeFormBean.getBluePrintStages() != null && oldDelugeFormBean.getBluePrintStages() != null) && (!CollectionUtils.isEqualCollection(delugeFormBean.getBluePrintStages(), oldDelugeFormBean.getBluePrintStages())))
    {
      throw new PopulateException("Modifying blueprint stages is not supported");
    }

  
    HashMap<String,FormComponentBean> formComponentHash = delugeFormBean.getFormComponents();
    

   
    Iterator<String> formCompLinkNames = formComponentHash.keySet().iterator();
    List<String> internalFields = new ArrayList();
    Set<FormComponentBean> modifiedFormComps = new HashSet();
    String formCompLinkName;
    List<String> newlyAddedFieldLinkName = new ArrayList();

    // Dev zone restrictions apply only to edits made from the App IDE.
    boolean isFromAppIDE = ((DelugeAppBean)delugeFormBean.getAppBean()).isFromAppIDE();
    boolean isDevZone = isFromAppIDE && PlatformUtil.isDevZoneOrExtensionAccount(((DelugeAppBean)delugeFormBean.getAppBean()).getOwnerZUID());
   
    while(formCompLinkNames.hasNext())
    {
      formCompLinkName = formCompLinkNames.next();
      DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formComponentHash.get(formCompLinkName);
      // Renamed components are looked up in the old form under their former name. All old-form
      // lookups below use this name.
      String exLabelName = formCompBean.isLinkNameChanged()?formCompBean. getExLabelName():formCompLinkName  ;
      if(delugeFormBean.isStatelessForm() && formCompBean.isSubForm())
      {
        CommonTree formCompTreeObj = formCompBean.getFormCompTree();
        throw new PopulateException("subformNotAllowed",formCompTreeObj.getLine());
        
      }

      // Blueprint fields skip every check below, including the lookup display-field limit, and are
      // never marked modified.
      if("Blueprint_Stage".equalsIgnoreCase(formCompLinkName) || "Blueprint".equalsIgnoreCase(formCompLinkName))
      {
        continue;
      }
      // Every component whose class name contains ButtonComponentBean ends here and skips the rest
      // of the loop. Only actual ButtonComponentBean instances are compared with the old form.
      if(formCompBean.getClass().getName().contains("ButtonComponentBean")&& (!delugeFormBean.isStatelessForm() || !formCompBean.getClass().getName().contains("ButtonComponentBean")) )
      {
        if(formCompBean instanceof ButtonComponentBean) {          //ONLY for web button
          // A saved button keeps its action and button type. A rename, or a display name or
          // description change, makes it an update. A button not found in the old form is added.
          if(!formCompBean.isAdd() && oldDelugeFormBean.hasFormComponent(exLabelName))
          {
            DelugeFormComponentBean oldButtonCompBean = (DelugeFormComponentBean)oldDelugeFormBean.getFormComponentBean(exLabelName);
          
          	//Only for button - They have actionType based condition - For others based on updating property would be enough
          	if(((ButtonComponentBean)formCompBean).getActionType() != ((ButtonComponentBean)oldButtonCompBean).getActionType() || ((ButtonComponentBean)formCompBean).getButtonType() != ((ButtonComponentBean)oldButtonCompBean).getButtonType())
          	{
            	throw new PopulateException("buttonTypeChange" ,formCompBean.getLinkName(),formCompBean.getFormCompTree().getLine());
          	}
          	else if(formCompBean.isLinkNameChanged() || !oldButtonCompBean.getDisplayName().equals(formCompBean.getDisplayName()) || !oldButtonCompBean.getDescription().equals(formCompBean.getDescription()))
            { 
              formCompBean.setIsUpdate(true);
              formCompBean.setLazyComponent(false);
              delugeFormBean.addModifiedFormComps(formCompBean);
              modifiedFormComps.add(formCompBean);
            }
          }
          else
          {
            formCompBean.setAdd(true);
            formCompBean.setIsUpdate(false);
            delugeFormBean.addModifiedFormComps(formCompBean);
            modifiedFormComps.add(formCompBean);
          }
        }
        continue;
      }
      CommonTree formCompTreeObj = formCompBean.getFormCompTree();
      int formCompType = formCompBean.getComponentType().intValue();
      if(!formCompBean.isAdd() )
      {
        // Only user fields present in the old form are compared. Default fields, the payment field
        // and type 26 are left out.
        if(!PopulationUtil.isDefaultField(formCompLinkName) && !formCompLinkName.equals(DataModelConstants.LABEL_ZC_PAYMENT) && oldDelugeFormBean.hasFormComponent(exLabelName) && formCompType != 26 && !formCompBean.getClass().getName().contains("ButtonComponentBean")){
          DelugeFormComponentBean oldFormCompBean = (DelugeFormComponentBean)oldDelugeFormBean.getFormComponentBean(exLabelName);
          validateFieldDeletion(formCompBean, oldFormCompBean);
          if(formCompBean.isSubForm()){
            DelugeFormBean subFormBean = formCompBean.getRefNView();
            if(FormEnums.FormCategory.isInlineForm(subFormBean.getFormCategory())){
              validateInlineSubFormUpdation(subFormBean, oldFormCompBean.getRefNView(), modifiedFormComps, isDevZone);
            }
          }
          // Any change to the field's parse tree makes it modified. Those fields then go through
          // the name and content checks near the end of the method.
          String formCompTree = formCompTreeObj.toStringTree();
          String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
          if(!oldFormCompTree.equals(formCompTree)){
	    modifiedFormComps.add(formCompBean);
          }
          // A change in sequence or display column alone still makes the field an update, but does
          // not add it to the set checked for names.
          if(!oldFormCompTree.equals(formCompTree) || oldFormCompBean.getSequenceNumber() != formCompBean.getSequenceNumber() || oldFormCompBean.getDisplayColumn() != formCompBean.getDisplayColumn())
            {
              validateTypeChangeUpdation(formCompBean, oldFormCompBean);
              validateDevZoneRestriction(isDevZone, formCompBean, oldFormCompBean);
              // The 200-character limit is enforced only when the display name changed, so older
              // longer names survive unrelated edits.
              if(!oldFormCompBean.getDisplayName().equals(formCompBean.getDisplayName()) && formCompBean.getDisplayName().length() > 200){
                  throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
              }
              if(delugeFormBean.getIsThirdPartyForm())
              {
                // Both link names must be non-null here; equals is called on the old one.
                if(!oldFormCompBean.getDataSourceFieldLinkName().equals(formCompBean.getDataSourceFieldLinkName()))
                {
                  throw new ApplicationException("integform.datasourcefieldvalueupdate", formCompBean.getLabelName(), formCompTreeObj.getLine());  
                }

                if(oldFormCompBean.getComponentType() != formCompBean.getComponentType())
                {
                  throw new ApplicationException("integform.invalidtype", new String[]{ZCDBFormField.ComponentType.fromValue(formCompBean.getComponentType().intValue()).getStringValue(),delugeFormBean.getFormLinkName()}, formCompTreeObj.getLine());
                }
                
                ZCDataSource datasource = ZCDataSource.getInstance(delugeFormBean.getDataSourceLinkName());
                ZCDataSourceField datasourceField = datasource.getField(Integration_Service_Module_Field.linkNameEqual(formCompBean.getDataSourceFieldLinkName()));
                boolean isMaxLengthValidationRequired = datasourceField.getFieldType() == 1 ||  datasourceField.getFieldType() == 4 || datasourceField.getFieldType() == 29
                  || datasourceField.getFieldType() == 5 || datasourceField.getFieldType() == 19 || datasourceField.getFieldType() == 7;
                if(isMaxLengthValidationRequired)
                {
                  // A value of -1 means the property does not apply. Defaults per data source
                  // field type: 1, 4 and 29 give 255; 5 gives 10; 7 and 19 give 10 with 2
                  // decimals. For example, an old type 1 field without MAXCHAR counts as 255, so
                  // the new max length must also be 255.
                  int oldMaxLength = -1;
                  int newMaxLength = -1;
                  int oldDecimalLength = -1;
                  int newDecimalLength = -1;
                  switch(datasourceField.getFieldType())
                  {
                    case 1:
                    case 4:
                    case 29:
                      oldMaxLength = newMaxLength = 255;
                      break;
                    case 5:
                      oldMaxLength = newMaxLength = 10;
                      break;
                    case 7:
                    case 19:
                      oldMaxLength = newMaxLength = 10;
                      oldDecimalLength = newDecimalLength = 2;
                      break;
                    default:
                      break;
                  }
                  Object maxCharValue = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.MAXCHAR);
                  // A non-numeric MAXCHAR or DECIMALPLACE value makes Integer.valueOf throw
                  // NumberFormatException.
                  oldMaxLength = maxCharValue == null ? oldMaxLength :Integer.valueOf(maxCharValue.toString()).intValue(); 
                  if(datasourceField.getFieldType() == 19 || datasourceField.getFieldType() == 7)
                  {
                    Object maxDecimalValue = getValueForFieldProperty(oldFormCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                    oldDecimalLength = maxDecimalValue == null ? oldDecimalLength : Integer.valueOf(maxDecimalValue.toString()).intValue();
                  }

                    switch(datasourceField.getFieldType())
                  {
                    case 1:
                    case 4:
                    case 5:
                    case 29:
                      newMaxLength = formCompBean.getMaxLength();
                      break;
                    case 7:
                    case 19:
                      newMaxLength = formCompBean.getMaxLength();
                      Object  newDecimalValue = getValueForFieldProperty(formCompBean, AppSyntax.FIELD_PROPERTY.DECIMALPLACE);
                      newDecimalLength = newDecimalValue == null ? newDecimalLength : Integer.valueOf(newDecimalValue.toString()).intValue();
                      break;
                  }

                  if(oldMaxLength != newMaxLength)
                  {
                    throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[]
                    {AppSyntax.FIELD_PROPERTY.MAXCHAR.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());
                  } 
                  // For types other than 7 and 19, both decimal lengths stay -1, so this check
                  // passes.
                  if(oldDecimalLength != newDecimalLength)
                  {
                    throw new ApplicationException("integform.fieldpropertyshouldnotbechanged", new String[]
                    {AppSyntax.FIELD_PROPERTY.DECIMALPLACE.getLabel().toLowerCase(), formCompBean.getLabelName()}, formCompTreeObj.getLine());
                  }
                }
              }

              if(formCompType == 31)
              {
                // Components of type 31 are handled as AutoNumberComponentBean, and their start
                // index cannot change.
                if(((AutoNumberComponentBean)formCompBean).getStartIndex() != ((AutoNumberComponentBean)oldFormCompBean).getStartIndex())
                {
                  throw new PopulateException("autoNumberFieldsNoUpd",new String[]{formCompBean.getLinkName(),delugeFormBean.getFormLinkName()},formCompTreeObj.getLine());
                }
              }
              if(formCompType == 25)
              {
                if(((ExternalComponentBean)formCompBean).getExternalModule() != ((ExternalComponentBean)oldFormCompBean).getExternalModule())
                {
                  throw new PopulateException("moduleChangeErrMsg",formCompTreeObj.getLine());
                }
              }
              if (formCompType == 37 || formCompBean.isIntegrationComponent())
              {
                if (!((IntegrationComponentBean) formCompBean).getDataSourceLinkName().equals(((IntegrationComponentBean) oldFormCompBean).getDataSourceLinkName()))
                {
                  throw new ApplicationException("integfield.modifyvalue", formCompTreeObj.getLine());
                }
              }
           
              if(formCompBean.getZiaType() != null)
              {
                if(formCompBean.getZiaType() != oldFormCompBean.getZiaType())
	        {
                  throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",formCompLinkName},formCompTreeObj.getLine());
		}
  
                // The base field is fixed, except for zia type 1 when a model id is set. For type
                // 1, the dependent fields and training criteria must also stay the same. Null
                // against null passes; null against non-null throws.
                if((formCompBean.getZiaType() != 1|| formCompBean.getModelId() == null) && !formCompBean.getBaseField().equals(oldFormCompBean.getBaseField()))
	        {
                  throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"basefield",formCompLinkName},formCompTreeObj.getLine());
		}

                if(formCompBean.getZiaType() == 1)
		{
		  if(!formCompBean.getDependentFields().equals(oldFormCompBean.getDependentFields()))
		  {
                    throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"supportingfield",formCompLinkName},formCompTreeObj.getLine());
                  }
		  if((oldFormCompBean.getTrainingCriteria() != null || formCompBean.getTrainingCriteria() != null ) && (oldFormCompBean.getTrainingCriteria() == null || formCompBean.getTrainingCriteria() == null || !formCompBean.getTrainingCriteria().equals(oldFormCompBean.getTrainingCriteria())) )
		  {
                    throw new PopulateException("ziaFieldPropertyNoUpd",new String[]{"fieldtype",formCompLinkName},formCompTreeObj.getLine());
                  }
		}
              }
              if(formCompType == 15)
              {
                if(((ScriptComponentBean)formCompBean).getFormulaFieldType() != ((ScriptComponentBean)oldFormCompBean).getFormulaFieldType())
                {
                  throw new ApplicationException("typeChangeRestriction", "Formula", formCompTreeObj.getLine());
                }
              }
              else if(formCompType == 42){
                if(!(((BarCodeComponentBean) formCompBean).getFieldDataType().equals(((BarCodeComponentBean) oldFormCompBean).getFieldDataType()))){
                  throw new ApplicationException("typeChangeRestriction", "QR/Barcode", formCompTreeObj.getLine());
                }
              }
              formCompBean.setAdd(false);
              formCompBean.setIsUpdate(true);

              // With new population, script components keep their lazy flag. Without it, every
              // updated component is made non-lazy.
              if(!(formCompBean instanceof ScriptComponentBean) && BusinessUtil.isNewPopulation()) {
		formCompBean.setLazyComponent(false);
              }
              if(!BusinessUtil.isNewPopulation()) {
                formCompBean.setLazyComponent(false);
              }
              // Group components stay in the local set but are not registered in the form's
              // modified components.
              if(!formCompBean.isGroupFormComponent()){
	        delugeFormBean.addModifiedFormComps(formCompBean);
              }
            }

        }//formcompbean is not default field
        else
        {
          //Only for button - They have actionType based condition - For others based on updating property would be enough          
          if(formCompBean instanceof ButtonComponentBean) {       //Only for web button
            // Reached for components flagged not-add that were skipped by the comparison above.
            // Only buttons among them are marked as updates.
            formCompBean.setAdd(false);
            formCompBean.setIsUpdate(true);
            formCompBean.setLazyComponent(false);
            delugeFormBean.addModifiedFormComps(formCompBean);
          }
        }
      }
      // A component missing from the old form is handled as new even when it was not flagged as an
      // add.
      if(formCompBean.isAdd() || !oldDelugeFormBean.hasFormComponent(exLabelName))
      {
	
        if(!PopulationUtil.isDefaultField(formCompLinkName) && formCompType != 26)
        {
          if(formCompBean.getDisplayName().length() > 200)
          {
            throw new PopulateException("fieldDispLength", formCompTreeObj.getLine());
          }
          if(formCompBean.isSubForm())
          {
              // Changed sub form components join the set so that the name checks below also cover
              // them.
              ArrayList<DelugeFormComponentBean> subFormCompBeanList = new ArrayList<>(formCompBean.getRefNView().getModifiedFormComps().values());
              for(DelugeFormComponentBean subFormCompBean:subFormCompBeanList)
              {
                  if(!PopulationUtil.isDefaultField(subFormCompBean.getLabelName()))
                  {
                      modifiedFormComps.add(subFormCompBean);
                  }
              }
          }
          modifiedFormComps.add(formCompBean);
          // Third-party forms never add fields. A new field becomes an update only when it exists
          // in the definition with visibility type 3, and then it must name a data source field.
          if (delugeFormBean.getIsThirdPartyForm())
          {
            formCompBean.setAdd(false);
            if(formCompBean.isFieldAvailableInDefinition() && formCompBean.getvisibilityType() == 3)
            {
              if(StringUtils.isEmpty(formCompBean.getDataSourceFieldLinkName()))
              {
                throw new ApplicationException("integform.newfield", formCompTreeObj.getLine());
              }
              formCompBean.setIsUpdate(true);
              delugeFormBean.addModifiedFormComps(formCompBean);
            }
          }
          else
          {
            // Only link names absent from the old form go to the database duplicate check.
            if(!oldDelugeFormBean.hasFormComponent(formCompLinkName))
            {
              newlyAddedFieldLinkName.add(formCompLinkName);
            }
            formCompBean.setAdd(true);

            formCompBean.setIsUpdate(false);
            if(!formCompBean.isGroupFormComponent()){
            	delugeFormBean.addModifiedFormComps(formCompBean);
            }  
            
          }
        }
      }
        
        // A lookup may show at most 4 display fields, not counting children of type 805. The limit
        // applies only when the saved lookup had 4 or fewer, or the field is new. For example, old
        // 6 and new 7 passes, while old 3 and new 5 throws.
        if (isFromAppIDE && formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isIntegrationComponent() && !formCompBean.getFormBean().getAppBean().isHybridApp())
        {
            int numofDispFields = 0;
            if(oldDelugeFormBean.hasFormComponent(exLabelName)){
              Iterator<CommonTree> iter = ((RelatedFormComponentBean) ((DelugeFormBean) oldDelugeFormBean).getFormComponentBean(exLabelName)).getDisplayFormatTree().getChildren().iterator();
                 while(iter.hasNext()){
                   if(iter.next().getType() != 805)
                   {
                    numofDispFields++;
                   }
                 }
            }
            if(numofDispFields <= 4){
                 numofDispFields = 0;
                 Iterator<CommonTree> iter = ((RelatedFormComponentBean) formCompBean).getDisplayFormatTree().getChildren().iterator();
                 while(iter.hasNext()){
                   if(iter.next().getType() != 805)
                   {
                    numofDispFields++;
                   }
                 }
                 if(numofDispFields > 4)
                 {
                    throw new ApplicationException("maxLookupDisplayFieldsExceeded", new String[]{formCompBean.getLabelName(),formCompBean.getFormBean().getFormLinkName()}, formCompTreeObj.getLine());
                 }
            }
        }
    }

    if(!newlyAddedFieldLinkName.isEmpty() && isFromAppIDE)
    {
      // The duplicate name returned must be a key of formComponentHash; its line is used for the
      // error.
      String duplicateFieldLinkName = FormDBQueryUtil.checkIfFieldLinkNameIsDuplicated(newlyAddedFieldLinkName, delugeFormBean.getFormID());
      if(!StringUtils.isBlank(duplicateFieldLinkName))
      {
        int lineNo = ((DelugeFormComponentBean) formComponentHash.get(duplicateFieldLinkName)).getFormCompTree().getLine();
        throw new PopulateException("formCompAlreadyExist", new String[]{duplicateFieldLinkName, delugeFormBean.getFormLinkName()},lineNo);
      }
    }
    // Name restrictions run only over changed and new components, so unchanged fields are not
    // checked again.
    FormComponentBean restrictedField =  FormDSUtil.isDefaultFieldNameAsCaseInSensitive(modifiedFormComps);
    if(restrictedField!=null){
        throw new ApplicationException("restrictedFieldLinkName",new String[]{restrictedField.getLabelName(),delugeFormBean.getFormLinkName()},((DelugeFormComponentBean)restrictedField).getFormCompTree().getLine());
    }
    boolean isPublic = FormValidator.isPublicForm(delugeFormBean);
    // On public forms, any restricted display name among the changed fields rejects the whole
    // save.
    if( isPublic && !modifiedFormComps.isEmpty()){
        Set<String> modifiedDisplayNames = FormDSUtil.getFieldDisplayNames(modifiedFormComps);
        modifiedDisplayNames = PopulationUtil.hasRestrictedName(modifiedDisplayNames);
        LOGGER.log(Level.SEVERE ,"ANTISPAM API called for checking if the form contains some sensitive label names from builder");
        if(!modifiedDisplayNames.isEmpty()){
            LOGGER.log(Level.SEVERE ,"Sensitive label name present in the form: {0} in the app: {1} the fields are::  {2} ",new Object[]{delugeFormBean.getFormLinkName(),delugeFormBean.getAppBean().getAppLinkName(),modifiedDisplayNames});
            throw new PopulateException("Unable to save changes as this form contains potential content that violates our security policies. To resolve this issue, please contact support@app-vendor.example.");
        }
    }
    // This runs after the main loop because it reads the completed modified map. A zia type 1
    // field whose base field was modified is saved again as an update, even if the field itself
    // did not change.
    for(FormComponentBean frmCompBean : formComponentHash.values()) {
      if(frmCompBean.getZiaType() != null && frmCompBean.getZiaType() == 1 && !delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getLabelName()) && delugeFormBean.getModifiedFormComps().containsKey(frmCompBean.getBaseField()))
      {
	 frmCompBean.setAdd(false);
         frmCompBean.setIsUpdate(true);
         delugeFormBean.addModifiedFormComps(frmCompBean);
      }
    }
    if(internalFields.size() > 0) { 
      for(int rmInd=0;rmInd<internalFields.size();rmInd++)
      {
        formComponentHash.remove(internalFields.get(rmInd));
      }
    }
        
    // Print templates are checked last, after all field rules have passed.
    TemplatesUtil.checkPrintTemplatesDS(formTree,oldFormTree);
}

	/**
	 * Compares the fields of an inline subform with their previous definition and collects the
	 * new or changed ones into modifiedFormComps.
	 */
	private static void validateInlineSubFormUpdation(DelugeFormBean subFormBean, DelugeFormBean oldSubFormBean, Set<FormComponentBean> modifiedFormComps, boolean isDevZone) throws Exception {
		// The loop iterates a copy of the component values, not the live collection.
		ArrayList<DelugeFormComponentBean> formCompBeanList = new ArrayList<>(subFormBean.getFormComponents().values());
		for (DelugeFormComponentBean formCompBean : formCompBeanList) {
			// a renamed field is looked up in the old subform by its previous link name
			DelugeFormComponentBean oldFormCompBean;
			if (formCompBean.isLinkNameChanged()) {
				oldFormCompBean = (DelugeFormComponentBean) oldSubFormBean.getFormComponentBean(formCompBean.getExLabelName());
			} else {
				oldFormCompBean = (DelugeFormComponentBean) oldSubFormBean.getFormComponentBean(formCompBean.getLabelName());
			}
			// This runs for added fields too. The old bean is read only when the new field has no
			// tree, so a null old bean is tolerated while the new field carries a tree.
			validateFieldDeletion(formCompBean, oldFormCompBean);
			// Added fields always count as modified unless they are default fields, which are
			// never collected.
			if (formCompBean.isAdd()) {
				if (!PopulationUtil.isDefaultField(formCompBean.getLabelName())) {
					modifiedFormComps.add(formCompBean);
				}
			} else if (!PopulationUtil.isDefaultField(formCompBean.getLabelName())) {
				validateTypeChangeUpdation(formCompBean, oldFormCompBean);
				validateDevZoneRestriction(isDevZone, formCompBean, oldFormCompBean);
				// Type 26 fields skip the tree comparison, so an edit to them never marks the
				// field modified here. They still pass the type and dev zone checks.
				if (formCompBean.getComponentType().intValue() != 26) {
					// Trees are compared as strings, so any textual difference in the attributes
					// counts as a change.
					String formCompTree = formCompBean.getFormCompTree().toStringTree();
					String oldFormCompTree = oldFormCompBean.getFormCompTree().toStringTree();
					if (!oldFormCompTree.equals(formCompTree)) {
						modifiedFormComps.add(formCompBean);
					}
				}
			}
		}
	}

	private static void validateFieldDeletion(DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) {
		// A field that lost its tree is treated as deleted, which is always refused. The error
		// line comes from the old tree because the new one has none.
		if (formCompBean.getFormCompTree() == null && oldFormCompBean.getFormCompTree() != null) {
			LOGGER.log(Level.SEVERE, "Error while deleting the field : " + oldFormCompBean.getLabelName());
			throw new ApplicationException("deletiondeny", oldFormCompBean.getFormCompTree().getLine());
		}
	}

	/**
	 * Allows a field to keep its type (number fields also their display type), or to switch
	 * between types 12 and 29 (towards 12 only with select type 1).
	 */
	private static void validateTypeChangeUpdation(DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) {
		// && binds tighter than ||, so a change passes in three cases. The first is the same type,
		// where type 5 must also keep its display type. The second is 12 becoming 29, and the
		// third is 29 becoming 12 with select type 1. The NumberComponentBean casts run only when
		// both sides are type 5. For example, 29 to 12 with select type 2 is rejected.
		if (oldFormCompBean.getComponentType().equals(formCompBean.getComponentType())
				&& (formCompBean.getComponentType().intValue() != 5 || ((NumberComponentBean) formCompBean).getDisplayType().equals(((NumberComponentBean) oldFormCompBean).getDisplayType()))
				|| oldFormCompBean.getComponentType().intValue() == 12 && formCompBean.getComponentType().intValue() == 29
				|| oldFormCompBean.getComponentType().intValue() == 29 && formCompBean.getComponentType().intValue() == 12 && formCompBean.getSelectType() == 1) {
			return;
		}
		LOGGER.log(Level.SEVERE, "Error While changing field type : Old Field " + oldFormCompBean.getLabelName() + ", Field type - " + oldFormCompBean.getComponentType() + ". New Field " + formCompBean.getLabelName() + ", Field type - " + formCompBean.getComponentType());
		throw new PopulateException("fieldTypeNoChangeInDef", formCompBean.getFormCompTree().getLine());
	}

	/**
	 * For a published field in a dev zone, forbids making it unique and reducing its maximum length.
	 */
	private static void validateDevZoneRestriction(boolean isDevZone, DelugeFormComponentBean formCompBean, DelugeFormComponentBean oldFormCompBean) throws Exception {
		// The publication lookup runs only in a dev zone, because && short-circuits.
		if (isDevZone && PackageUtil.isComponentPublished(formCompBean.getFormBean().getAppBean().getAppID(), PackageConstants.CreatorComponentType.FORMFIELD, formCompBean.getFormComponentId())) {
			// Only turning unique on is rejected; turning it off is allowed.
			if (!oldFormCompBean.getIsUnique() && formCompBean.getIsUnique()) {
				throw new ApplicationException("devZoneNoDupError", new String[] { formCompBean.getLabelName() }, formCompBean.getFormCompTree().getLine());
			}
			// The length may grow or stay the same. For example, 100 to 255 is allowed and 255 to
			// 100 is rejected. This applies only to types listed in columnLengthValidatableFields.
			if (Fields.columnLengthValidatableFields.contains(formCompBean.getComponentType()) && oldFormCompBean.getMaxLength() > formCompBean.getMaxLength()) {
				throw new ApplicationException("devZoneMaxLengthError", new String[] { formCompBean.getLabelName() }, formCompBean.getFormCompTree().getLine());
			}
		}
	}

	/**
	 * Returns the content of the field attribute whose label matches the given property, or null
	 * if the field has no such attribute.
	 */
	private static Object getValueForFieldProperty(DelugeFormComponentBean formCompBean, AppSyntax.FIELD_PROPERTY property) {
		CommonTree fieldTree = formCompBean.getFormCompTree();
		for (int i = 0; i < fieldTree.getChildCount(); i++) {
			CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
			// Only children of type 50 are read as attributes, and the first one whose label
			// matches wins.
			if (fieldAttr.getType() == 50) {
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
				String label = attributeEntity.get("LABEL").toString();
				if (label.equals(property.getLabel())) {
					return attributeEntity.get("LABELCONTENT");
				}
			}
		}
		return null;
	}

	public WorkFlowSymbolTable validateSchedule(CommonTree scheduleTree) throws Exception
	{
		if(scheduleTree instanceof FormScheduleTree) {
			FormScheduleBean formScheduleBean = ((FormScheduleTree) scheduleTree).getClientObject();
			String formLinkName = formScheduleBean.getFormLinkName();

			// Existence is checked first, so getNView and the FormBean cast only see a form that
			// is present.
			if (!symTable.hasForm(formLinkName)) {
				throw new PopulateException("formNotExistInApp", formLinkName, -1);
			}
			
			FormBean formBean = (FormBean) symTable.getNView(formLinkName);
			formScheduleBean.setFormBean(formBean);
			WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(formScheduleBean.getWorkflowTree(),(NView) formBean, 101);

			// Criteria are optional; without them no criteria symbol table is set.
			if (formScheduleBean.getCriteriaTree() != null) {
				WorkFlowSymbolTable CriteriaSymTable = validateCriteria(formScheduleBean.getCriteriaTree(),
						(NView) formBean);
				formScheduleBean.setCriteriaSymTable(CriteriaSymTable);
			}
			((FormScheduleTree) scheduleTree).setWfSymTable(wfSymTable);
			return wfSymTable;
		} else if(scheduleTree instanceof CustomScheduleTree) {
			
			CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
			CustomScheduleBean customScheduleBean = customSchTree.getClientObject();
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// parse throws ParseException when the text does not start with the yyyy-MM-dd
			// pattern.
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
			((CustomScheduleTree) scheduleTree).setWfSymbolTable(wfSymTable);;
			return wfSymTable;
		}
		// Any other tree type yields null.
		return null;
	}

	/**
	 * The migration entry points reuse the same action types, 101 for form schedules and 102 for
	 * custom ones.
	 */
	public WorkFlowSymbolTable validateFormScheduleCriteriaMigration(CommonTree criteriaTree,DelugeFormBean formBean) throws Exception {
		WorkFlowSymbolTable CriteriaSymTable = validateCriteria(criteriaTree, formBean);
		return CriteriaSymTable;
	}
	
	public WorkFlowSymbolTable validateFormScheduleMigration(CommonTree workflowTree,DelugeFormBean formBean) throws Exception {
	 	WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(workflowTree, formBean, 101);
		return wfSymTable;
	}
	
	public WorkFlowSymbolTable validateCustomScheduleMigration(CommonTree worklowTree) throws Exception {
		WorkFlowSymbolTable wfSymTable = validateScheduleWorkflow(worklowTree, null, 102);
		return wfSymTable;
	}
	
	/**
	 * isNewPopulation selects the validator. The new path picks custom or form validation by
	 * whether formBean is null. The old path needs validateWF to be set, since it starts as null.
	 */
	public WorkFlowSymbolTable validateScheduleWorkflow(CommonTree workflowTree,NView formBean,int actionType) throws Exception {
		WorkFlowSymbolTable wfSymTable = null;
		if (isNewPopulation) {
			wfSymTable = formBean==null?DelugeValidate.getInstance(symTable,actionType).validateCustomWorkflow(workflowTree):DelugeValidate.getInstance(symTable,actionType).validateFormWorkflow(workflowTree, formBean);
		} else {
			wfSymTable = validateWF.validate(workflowTree,formBean,actionType);
		}
		return wfSymTable;
	}

	/**
	 * Used to validate Advanced schedule
	 * 
	 * @param fsBean
	 * @throws Exception
	 *             if schedule bean is invalid
	 */
	public void validateFormSchedule(FormScheduleBean fsBean) throws Exception {
		NView frmSymbol = (NView) fsBean.getFormBean();
		NViewComponent startField = frmSymbol.getNViewCompDetail(fsBean.getStartDate());
		if (startField.getComponentType().intValue() != 10 && fsBean.isIgnoreDueTime()) { // if ignore due time is enabled if start field is datetime type, otherwise show exception
			throw new PopulateException("scheduleInvalidtime");
		}
		if (fsBean.isIgnoreDueTime()) {
			// "hh" and "mm" mark an unset value. Otherwise both must parse as integers, and
			// non-numeric text throws NumberFormatException. The hour must fall in 0 to 23 and the
			// minute in 0 to 59, so 24:00 is rejected.
			if (fsBean.getDelayHour().equals("hh") || fsBean.getDelayMin().equals("mm")) {
				throw new PopulateException("scheduleInvalidHour");
			} else {
				int hour = Integer.parseInt(fsBean.getDelayHour());
				int minute = Integer.parseInt(fsBean.getDelayMin());
				if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
					throw new PopulateException("scheduleInvalidHour");
				}
			}
		}
		String startDelay = fsBean.getDelayWhen();
		// Only these five keywords are accepted. The constant is the receiver, so a null delay
		// reaches the error instead of throwing NullPointerException.
		if ("after".equals(startDelay) || "before".equals(startDelay) || "none".equals(startDelay) || "after_field".equals(startDelay) || "before_field".equals(startDelay)) {
		} else {
			throw new PopulateException("scheduleInvaliddelayConstant",fsBean.getDelayWhen(),-1);
		}
		// The finish keyword is checked only for recurring schedules that have an end date.
		if (fsBean.isRecurring() && fsBean.getEndDate() != null) {
			String finishDelay = fsBean.getFinishWhen();
			if ("after".equals(finishDelay) || "before".equals(finishDelay) || "none".equals(finishDelay) || "after_field".equals(finishDelay) || "before_field".equals(finishDelay)) {
			} else {
				throw new PopulateException("scheduleInvaliddelayConstant",fsBean.getFinishWhen(),-1);
			}
		}
		// A script of only whitespace is rejected like a missing one.
		if (fsBean.getWorkflowString() == null || fsBean.getWorkflowString().trim().isEmpty()) {
			throw new PopulateException("scheduleInvalidScript");
		}
	}

	/**
	 * Used to validate simple schedule
	 * 
	 * @param csBean
	 * @throws Exception
	 *             if schedule bean is invalid
	 */
	public void validateCustomSchedule(CustomScheduleBean csBean) throws Exception {
		if (csBean.getHours().equals("hh") || csBean.getMinutes().equals("mm")) {
			throw new PopulateException("scheduleInvalidHour");
		}

		// The pattern is the app date format plus " HH:mm:ss", read in the app time zone. Seconds
		// are appended as they are, with no placeholder check.
		Date startDate = ScheduleUtil.getDateAndTimeObject(csBean.getStartDate() + " " + csBean.getHours() + ":" + csBean.getMinutes() + ":" + csBean.getSeconds(), symTable.getDateFormat() + " HH:mm:ss", symTable.getTimeZone());
		if (startDate == null) {
			throw new PopulateException("scheduleInvalidDate"); // date decoding failed
		}
		if (csBean.getWorkflowString() == null || csBean.getWorkflowString().trim().isEmpty()) { // if the workflow is null or empty
			throw new PopulateException("scheduleInvalidScript");
		}
	}
	
	public static void validateAndGetTemplate(FormBean frmBean,CommonTree templateTree,StringBuffer templateBuffer)throws Exception
	{
		// Type 805 text is appended without its quotes. Types 28 and 190 become ${first child.its
		// first child}. Anything else is taken as a field link name that must exist in the form,
		// so field Email yields "${Email}".
		if(templateTree.getType()==805){
			templateBuffer.append(ValidateTree.removeQuotes(templateTree.getText()));
		}else if(templateTree.getType()==28||templateTree.getType()==190){
			templateBuffer.append("${"+templateTree.getChild(0).getText()).append(".").append(templateTree.getChild(0).getChild(0).getText()+"}");
		}
		else{
		String fieldLinkName=templateTree.getText();
		 if(!frmBean.hasFormComponent(fieldLinkName)){
			 throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},templateTree.getLine());
		 }
		 templateBuffer.append("${"+fieldLinkName+"}");
		}
	}
	
	public static void validateEmailAddresses(FormBean frmBean,CommonTree templateTree,StringBuffer templateBuffer)throws Exception
	{
		// A comma goes before every item but the first, so three children give "a,b,c". An empty
		// tree appends nothing.
		for(int index=0;index<templateTree.getChildCount();index++){
			if(index!=0){
				templateBuffer.append(",");
			}
			validateAndGetTemplate(frmBean, (CommonTree)templateTree.getChild(index), templateBuffer);
		}
	}

	public void validateApprovalWorkflow(ApprovalBean approvalBean) throws Exception {
		LOGGER.log(Level.SEVERE, "VALIDATION STARTED FOR APPROVAL :: APPROVAL NAME : {0}, FORM NAME {1}", new Object[] { approvalBean.getApprovalLinkName(), approvalBean.getFormBean() == null ? null : approvalBean.getFormBean().getFormLinkName() });
		// The form is required before any step is validated.
		if (approvalBean.getFormBean() == null) {
			throw new ApplicationException("formNameExpected", approvalBean.getApprovalLinkName(), -1);
		}
		// The app link name is set before the zeroth step is validated.
		approvalBean.setAppLinkName(this.symTable.getAppLinkName());
		validateAppWorkflow(approvalBean.getZerothStepActionBean());
		if (approvalBean.getWfBaseCriteria() != null) {
			WorkFlowSymbolTable wfSymTable = validateCriteria(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean());
			approvalBean.setWfBaseCriteriaSymTable(wfSymTable);
		}
		if (!approvalBean.getApprovalSteps().isEmpty()) {
			for (ApprovalBean.ApprovalStepBean eachLevel : approvalBean.getApprovalSteps()) {
				ApprovalBean.ApprovalStepActionBean approvedActionWf = eachLevel.getApproveStepActionBean();
				ApprovalBean.ApprovalStepActionBean rejectedActionWf = eachLevel.getRejectStepActionBean();
				// A step's field is optional. When it is named, it must exist before it is cast,
				// and it must be a system lookup.
				if (eachLevel.getFormComponentLinkName() != null) {
					if (!approvalBean.getFormBean().hasFormComponent(eachLevel.getFormComponentLinkName())) {
						throw new ApplicationException("fieldNotExistInForm", new String[] { eachLevel.getFormComponentLinkName(), approvalBean.getFormBean().getFormLinkName() }, -1);
					}
					if (!((DelugeFormComponentBean) approvalBean.getFormBean().getFormComponentBean(eachLevel.getFormComponentLinkName())).isSystemLookup()) {
						throw new ApplicationException("User field expected ", -1);
					}
				}
				// The approve and reject workflows are validated for every step, in step order.
				validateAppWorkflow(approvedActionWf);
				validateAppWorkflow(rejectedActionWf);
			}
		}
	}

	public void validateAppWorkflow(AppWorkflowBean appWFBean) throws Exception {
		LOGGER.log(Level.SEVERE, "VALIDATION FRO APP WORKFLOW STARTED FOR ::::: {0}", new Object[] { appWFBean.getWorkflowLinkName() });
		// Type 4 is the only type allowed to have no form.
		if (appWFBean.getType().intValue() != 4) {
			if (appWFBean.getFormBean() == null) {
				throw new ApplicationException("formNameExpected", appWFBean.getWorkflowLinkName(), -1);
			}
		}
		// For type 6 the button must exist on the form, and its bean is bound into the workflow.
		if (appWFBean.getType().intValue() == 6) {
			if (!appWFBean.getFormBean().hasButton(((FormWorkflowBean) appWFBean).getBtnLinkName())) {
				throw new ApplicationException("fieldNotExistInForm", new String[] { ((FormWorkflowBean) appWFBean).getBtnLinkName(), appWFBean.getFormBean().getFormLinkName() }, -1);
			}
			ButtonComponentBean btnComp = appWFBean.getFormBean().getButton(((FormWorkflowBean) appWFBean).getBtnLinkName());
			((FormWorkflowBean) appWFBean).setBtnBean(btnComp);
		}
		// Types 3 and 4 get the app link name, and their criteria are validated if present.
		if ((appWFBean.getType().intValue() == 4) || (appWFBean.getType().intValue() == 3)) {
			appWFBean.setAppLinkName(this.symTable.getAppLinkName());
			if (appWFBean.getWfBaseCriteria() != null) {
				WorkFlowSymbolTable wfSymTable = validateCriteria(appWFBean.getWfBaseCriteria(), appWFBean.getFormBean());
				appWFBean.setWfBaseCriteriaSymTable(wfSymTable);
			}
		}
		// Type 7 validates its criteria, then every success group, then every failure group. Other
		// types validate their generic groups, and a null or empty list is skipped.
		if (appWFBean.getType().intValue() == 7) {
			((PaymentWorkflowBean) appWFBean).getPaymentField();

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

		} else {
			if ((appWFBean.getWorkflowGroups() != null) && (!appWFBean.getWorkflowGroups().isEmpty())) {
				for (AppWorkflowBean.AppWorkflowGroupBean eachGroup : appWFBean.getWorkflowGroups()) {
					validateAppWorkflowGroup(eachGroup, appWFBean);
				}
			}
		}
	}

	/**
	 * Validates every action of a workflow group in list order and stops at the first invalid one
	 * with an exception. The task beans are also updated along the way: attachment lists and
	 * record summaries are normalized, criteria and script symbol tables are stored, and connector
	 * details are filled in.
	 */
	public void validateAppWorkflowGroup(AppWorkflowBean.AppWorkflowGroupBean group, AppWorkflowBean appWFBean) throws Exception {
		// The group criteria are checked against the workflow's own form, and the result is kept
		// on the group.
		if(group.getGroupCriteriaTree() != null) {
			WorkFlowSymbolTable wfSymTable = validateCriteria(group.getGroupCriteriaTree(), appWFBean.getFormBean());
			group.setGroupCriteriaWfsymtable(wfSymTable);
		}
		List<TaskBuilderForm> actions = group.getWorkflowActions();
		for (TaskBuilderForm taskBuilderForm : actions) {
			if(taskBuilderForm.getTaskType() == 7) {
				DelugeFormBean formBean = appWFBean.getFormBean();
				String recordSummary = taskBuilderForm.getRecordSummary();
				if(appWFBean.getType() == 4) {
					String reportLinkName = taskBuilderForm.getReportAttachment();
					if(reportLinkName != null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)){
						throw new ApplicationException("ViewNotExistInApp",reportLinkName, taskBuilderForm.getDsLineNum());
					}
				} else if(appWFBean.getType() == 3) {
					String reportLinkName = taskBuilderForm.getReportAttachment();
					if(reportLinkName != null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)){
						throw new ApplicationException("ViewNotExistInApp",reportLinkName, taskBuilderForm.getDsLineNum());
					}
					List<String> fieldAttachmentList = new ArrayList<String>();
					if(taskBuilderForm.getFileAttachments() != null && !taskBuilderForm.getFileAttachments().isEmpty()){
						// Each comma-separated name must be a form field of component type 18.
						// Duplicates are dropped and the survivors are wrapped, so "a,b,a" is
						// stored as "${a},${b}".
						for (String eachField : taskBuilderForm.getFileAttachments().split(",")) {
							if(!formBean.hasFormComponent(eachField)) {
								throw new ApplicationException("fieldNotExistInForm", new String[]{eachField,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
							}
							// only file upload fields (component type 18) can be attached
							else if(formBean.getFormComponentBean(eachField).getComponentType() != 18) {
								throw new ApplicationException("only file upload fields are supported", taskBuilderForm.getDsLineNum());
							}
							if(!fieldAttachmentList.contains("${"+eachField+"}")) {
								fieldAttachmentList.add("${"+eachField+"}");	
							}
						}
						// The validated list replaces the raw field names on the task.
						taskBuilderForm.setFileAttachments(String.join(",", fieldAttachmentList));
					}
				} else {
					if(recordSummary != null && !recordSummary.isEmpty()){
						// A form template named "_default" or "_default1" takes precedence. The
						// built-in mapping ("_default" to "-default-", "_default1" to "default2",
						// both inline) applies only when no such template exists.
						if(formBean.hasTemplate(recordSummary) || "_default".equals(recordSummary) || "_default1".equals(recordSummary)){
							if (! formBean.hasTemplate(recordSummary) && "_default".equals(recordSummary)){
								taskBuilderForm.setRecordSummary("-default-");
								taskBuilderForm.setEmailTemplateStr("-default-");
								taskBuilderForm.setEmailTemplateType("as_Inline");
							}
							else if (! formBean.hasTemplate(recordSummary) && "_default1".equals(recordSummary)){
								taskBuilderForm.setRecordSummary("default2");
								taskBuilderForm.setEmailTemplateStr("default2");
								taskBuilderForm.setEmailTemplateType("as_Inline");
							}
						}
						else{
							throw new ApplicationException("templateNotExistInForm", new String[]{recordSummary,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
						}
					}
				}
			} else if(taskBuilderForm.getTaskType() == 21 || 
					taskBuilderForm.getTaskType() == 20){
				String formLinkName = taskBuilderForm.getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				List<String> fieldsList = Arrays.asList(taskBuilderForm.getSetField());
				if(taskBuilderForm.getTaskType() == 21) {
					WorkFlowSymbolTable wfSymTable = null;
					// When the target form differs from the workflow's form, the criteria may
					// reference both, so they are checked with the workflow form and the target
					// form together.
					if(appWFBean.getFormBean() != null && !formLinkName.equals(appWFBean.getFormBean().getFormLinkName())){
						wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(),frmBean);
					}
					else{		
						wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
					}
					taskBuilderForm.setWfSymtable(wfSymTable);
				}
				// every field to be set must exist in the target form, either directly or as a group sub-field
				Iterator<String> fieldItr = fieldsList.iterator();
				while(fieldItr.hasNext()) {
					String fieldLinkName = fieldItr.next();
					// Only the first dot splits the name. For "address.city", "address" must be a
					// group field and "city" must be one of its sub-fields by label name.
					if(fieldLinkName.contains(".")) {
						String parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
						if(frmBean.hasFormComponent(parentField) && frmBean.getFormComponentBean(parentField).isGroupField()) {
							if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1))) {
								throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
							}
						} else {
							throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
						}
					} else if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
						throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
					}
				}
			} else if(taskBuilderForm.getTaskType() == 22){
				String formLinkName = taskBuilderForm.getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				WorkFlowSymbolTable wfSymTable = null;
				if(appWFBean.getFormBean() != null && !formLinkName.equals(appWFBean.getFormBean().getFormLinkName())){
					wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(),frmBean);
				}
				else{		
					wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
				}
				taskBuilderForm.setWfSymtable(wfSymTable);				
			} else if(taskBuilderForm.getTaskType() == 17) {
				if(taskBuilderForm.getScriptType() == DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType.intValue()) {
					String functionName = taskBuilderForm.getFnName();
					String nameSpace = taskBuilderForm.getNamespace();					
					String appLinkName = taskBuilderForm.getFnAppLinkName();
					
					Hashtable<String, Object> functionDetail = null;
					SymbolTable customActBean = symTable;
					// resolve the function in the referenced application first, then fall back to namespaced lookups
					if(appLinkName != null){
						if(((ApplicationBean)symTable).hasApplication(appLinkName)){
							customActBean = symTable.getParticipatingSymbolTable(appLinkName);
						}
						if(customActBean == null) {
							nameSpace = appLinkName+"."+nameSpace;
							customActBean = symTable;
						}
					}
					functionDetail = customActBean.getFunction(functionName, nameSpace);
					if(functionDetail == null) {
						if(((ApplicationBean)symTable).hasApplication(nameSpace)){
							customActBean = symTable.getParticipatingSymbolTable(nameSpace);
							nameSpace = null;
						}
						functionDetail = customActBean.getFunction(functionName, null);
					}
					if(functionDetail == null){
						nameSpace = appLinkName+"."+nameSpace;
						functionDetail = customActBean.getFunction(functionName, nameSpace);
					}
					if(functionDetail == null){
						throw new PopulateException("functionNotExistInCurrentApp", -1);
					}
					// The application and namespace where the function was actually found are
					// written back, replacing what the task was given.
					taskBuilderForm.setFnAppLinkName(customActBean.getAppLinkName());
					taskBuilderForm.setNamespace(nameSpace);
					// This runs after resolution, so a developer-zone or extension account is
					// rejected even when a fallback lookup found the function in another
					// application.
					if(PlatformUtil.isDevZoneOrExtensionAccount() && customActBean.getAppLinkName() != null && ! customActBean.getAppLinkName().equals(appWFBean.getAppBean().getAppLinkName())){
						LOGGER.log(Level.SEVERE, "Error while validating report workflows for form. Formlinkname : {0}, ReportLinkName {1}", new Object[]{appWFBean.getFormLinkName(),appWFBean.getWorkflowLinkName()});
						LOGGER.log(Level.SEVERE, "ERROR ROOT CAUSE : Function from other application used in this workflow");
						throw new ApplicationException("zc.workflow.developerzone.otherAppReferenceException");
					}
					// Parameter types are keyed by zero-based argument position, matching argInd
					// below.
					Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
					String[] argArray = taskBuilderForm.getArgumentList();
					
					// Counts must match exactly. Zero arguments against declared parameters fails,
					// and so does any argument against a function with no parameter table; the
					// latter is reported as expecting 0.
					if((argArray == null || argArray.length == 0) && paramDetails != null && paramDetails.size() > 0){
						LOGGER.log(Level.SEVERE, "::::::::Parameter Mismatch for the Function::::::::::{0}",functionName);
						throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, -1);
					}
					if(argArray != null && argArray.length > 0){
						List<FormComponentBean> argFormCompBeanList = new ArrayList<FormComponentBean>();
						DelugeFormBean frmSymTable = appWFBean.getFormBean();
						
						if(paramDetails != null && argArray.length != paramDetails.size()){
							throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, -1);
						}
						if(argArray.length > 0 && paramDetails == null){
							throw new PopulateException("numArgMismatch", new String[]{functionName, "0"}, -1);
						}
						
						for (int argInd = 0; argInd < argArray.length; argInd++) {
							String compName = argArray[argInd];
							String argType = paramDetails.get(argInd);
							// Only the first two dot-separated parts are used. The parent must
							// exist and contain the child as a group component.
							if(compName.contains(".")) {
								String []compNameArr = compName.split("\\.");
								String parentField = compNameArr[0];
								String childField = compNameArr[1];
								if(!frmSymTable.hasFormComponent(parentField) || !frmSymTable.getFormComponentBean(parentField).hasGroupComponent(childField)) {
									throw new PopulateException("fieldNotExistInForm", new String[]{compName,frmSymTable.getFormLinkName()}, taskBuilderForm.getDsLineNum());  
								}
							}
							else {
								if(!frmSymTable.hasFormComponent(compName) && !frmSymTable.hasCompositeSubComponents(compName) && ! compName.equals(frmSymTable.getFormLinkName()) && !frmSymTable.hasUniqueCompositeSubFieldComponent(compName)){
									throw new PopulateException("fieldNotExistInForm", new String[]{compName,frmSymTable.getFormLinkName()}, taskBuilderForm.getDsLineNum());
								}
							}
							// Passing the form itself is allowed only when the parameter type is
							// the form's name or the form has a field with that same name.
							if(compName.equals(frmSymTable.getFormLinkName()) && ! argType.equals(compName) && ! frmSymTable.hasFormComponent(compName)){
								throw new PopulateException("expectingDatatype", new String[]{compName, argType}, -1);
							}else{
								DelugeFormComponentBean formCompBean;
								if(! compName.equals(frmSymTable.getFormLinkName())){
									if(compName.contains(".")) {
										String []compNameArr = compName.split("\\.");
										FormComponentBean parentComponentBean = frmSymTable.getFormComponentBean(compNameArr[0]);
										formCompBean = (DelugeFormComponentBean)parentComponentBean.getGroupComponentBean(compNameArr[1]);
									}
									else if(frmSymTable.hasUniqueCompositeSubFieldComponent(compName)){
										formCompBean = (DelugeFormComponentBean)frmSymTable.getUniqueCompositeSubFieldComponentsMap().get(compName);
									}
									else {
										formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(compName);
									}
									String foundDataType = formCompBean.getDataType();
									// Fields whose type is not a Deluge type, subforms excepted,
									// take the data type of the field they reference.
									if(! OperatorConstants.isDelugeType(foundDataType) && ! formCompBean.isSubForm()){
										foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
									}
									// List-typed fields are accepted whatever the declared
									// parameter type is.
									if(! argType.equals(foundDataType) && ! FunctionsUtil.isList(foundDataType)){
										throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, taskBuilderForm.getDsLineNum());
									}	
								} else {
									// the form itself is passed as its record ID
									formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean("ID");
									// The argument entry itself is rewritten to "ID".
									argArray[argInd] = "ID";
								}	
								argFormCompBeanList.add(formCompBean);
							}
						}
					}
				}
				// This applies to every type 17 task that has a script tree, not only custom
				// action functions.
				if(taskBuilderForm.getWfTree() != null) {
					WorkFlowSymbolTable wfSymtable = null;
					// Batch workflows use their own execution type and variable stores. Type 12 is
					// checked against the form; other batch types are checked as custom workflows.
					if(WorkflowUtil.isBatchWorkflow(appWFBean.getType())) {
						int actionType = BatchProcessUtil.getDelugeExecutionType(appWFBean.getType());
						VariableStore batchVariableStore = BatchProcessUtil.getVariableStoreFromWFBean(appWFBean);
						ApplicationVariableStore appVarStore = ((DelugeAppBean)symTable).getVariableStore(DelugeUtil.isUpdateRestrictedActions(actionType));
						if(appWFBean.getType() == 12) {						
							wfSymtable  = DelugeValidate.getInstance(symTable, actionType, appVarStore, batchVariableStore).validateFormWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean());
						} else {
							wfSymtable  = DelugeValidate.getInstance(symTable, actionType, appVarStore, batchVariableStore).validateCustomWorkflow(taskBuilderForm.getWfTree());
						}
					} else {
						int customProcessWfType = taskBuilderForm.getScriptType();
						// workflows running the default script are validated as script type 6
						if(WorkflowUtil.isDefaultScriptActionWorkflow(appWFBean.getType())) {
							customProcessWfType = 6; 
						}
						// Schedule scripts use scope 101 when the workflow has a form and 102 when
						// it has none.
						if(19 == customProcessWfType) {
							wfSymtable = validateScheduleWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), appWFBean.getFormBean() == null ? 102 : 101);
						} else if(RestrictionUtil.isSubFormAction(customProcessWfType)) {
							wfSymtable  = DelugeValidate.getInstance(symTable, customProcessWfType)
									.validateFormWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), taskBuilderForm.getFormCompLinkName());
						} else {
							wfSymtable = DelugeValidate.getFormScopedInstance(symTable, customProcessWfType, appWFBean.getFormBean())
									.validateFormBasedWorkflow(taskBuilderForm.getWfTree());
						}
					}
					taskBuilderForm.setWfSymtable(wfSymtable);
				}
			} else if(taskBuilderForm.getTaskType() == 16) {
				String serviceName = taskBuilderForm.getServiceName();
				String moduleName = taskBuilderForm.getModuleLinkName();
				// A null service name means the connection still has to be resolved. The connector
				// link name set here is what the field lookup further down relies on.
				if(serviceName == null) {
					ZCConnector connector = null;
					DelugeAppBean appBean = (DelugeAppBean)symTable;
					String connectionLinkName = taskBuilderForm.getConnectionName();
					// For developer-zone accounts and managed apps, connections in the app bean
					// are preferred over the database. The database lookup gets true only for
					// managed apps outside the developer zone.
					if(PlatformUtil.isC6DeveloperZoneAccount() || (appBean.getAppID() != null && ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
						if(appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
							connector = validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName, connector);
						} else {
							connector = validateConnectionFromDB(appBean, taskBuilderForm, connector, !PlatformUtil.isC6DeveloperZoneAccount());
						}
					}else if(appBean.getConnections() == null) {
						connector = validateConnectionFromDB(appBean, taskBuilderForm, connector, false);
					}else {
						connector = validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName, connector);
					}
					assertConnectionForIntegrationAction(taskBuilderForm, connector);
					
					serviceName = connector.getDisplayName();
					taskBuilderForm.setServiceName(connector.getDisplayName());
					taskBuilderForm.setConnectorId(connector.getVersionId());
					taskBuilderForm.setConnectorLinkName(connector.getLinkName());
					// Unknown modules and dynamic modules are both rejected with the same error.
					if(! ModuleUtil.isValidModule(connector, moduleName)){
						throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
					}
					if(ModuleUtil.isDynamicModule(connector, moduleName)) {
						throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
					}
				}
				JSONObject taskFieldDetails =  taskBuilderForm.getFieldJson();
				JSONObject fieldDetails = com.zoho.creator.integration.IntegrationUtil.getMandAndOtherFields(taskBuilderForm.getConnectorLinkName(), moduleName);
				List<Object> mandatoryFieldsArray = fieldDetails.getJSONArray("mandatoryFields").toList();
				List<Object> nonMandatoryFieldsArray = fieldDetails.getJSONArray("otherFields").toList();
				// Integration actions need a form on the workflow, because mapped form fields are
				// checked against it.
				String formLinkName = appWFBean.getFormBean().getFormLinkName();
				DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean)symTable).getFormBean(formLinkName);
				ArrayList<String> mandApiFields = new ArrayList<String>();
				ArrayList<String> mandFormFields = new ArrayList<String>(); 
				ArrayList<String> otherApiFields = new ArrayList<String>();
				ArrayList<String> otherFormFields = new ArrayList<String>();
				// Every mapped API field must be one of the module's mandatory or other fields. A
				// field in both lists counts as mandatory.
				for (String apiFieldLinkName : taskFieldDetails.keySet()) {
					if(!mandatoryFieldsArray.contains(apiFieldLinkName) && !nonMandatoryFieldsArray.contains(apiFieldLinkName)) {
						throw new ApplicationException("integworkflow.invalidmodulefield", new String[] { apiFieldLinkName, moduleName, serviceName }, taskBuilderForm.getDsLineNum());
					} else {
						String formFieldLinkName = taskFieldDetails.getString(apiFieldLinkName);
						if(mandatoryFieldsArray.contains(apiFieldLinkName)) {
							mandApiFields.add(apiFieldLinkName);
							mandFormFields.add(formFieldLinkName);
							validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
							// Matched mandatory fields are struck off, so anything left afterwards
							// is an unmapped mandatory field. Only the first one is reported.
							mandatoryFieldsArray.remove(apiFieldLinkName);
						}
						else {
							otherApiFields.add(apiFieldLinkName);
							otherFormFields.add(formFieldLinkName);
							validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
						}
					}
				}
				if(! mandatoryFieldsArray.isEmpty()) {
					throw new PopulateException("mandatoryFieldNotExist", mandatoryFieldsArray.get(0).toString(), taskBuilderForm.getDsLineNum());
				}
				// These arrays are parallel: entry i of an API field array is mapped to entry i of
				// its form field array.
				taskBuilderForm.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
				taskBuilderForm.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
				taskBuilderForm.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
				taskBuilderForm.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
			} else if(taskBuilderForm.getTaskType() == 8) {
				String connectionLinkName = taskBuilderForm.getConnectionName();
				DelugeAppBean appBean = (DelugeAppBean)symTable;
				// A type 8 action is checked only when it names a connection. The source is chosen
				// by the same rules as for integration actions.
				if(connectionLinkName != null) {
					if(PlatformUtil.isC6DeveloperZoneAccount() || (appBean.getAppID() != null && ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
						if(appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
							validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName);
						} else {
							validateConnectionFromDB(appBean, taskBuilderForm, connectionLinkName, !PlatformUtil.isC6DeveloperZoneAccount());
						}
					}else if(appBean.getConnections() != null) {
						validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName);
					}else {
						validateConnectionFromDB(appBean, taskBuilderForm, connectionLinkName, false);
					}
				}
			}
		}
	}

	private ZCConnector validateConnectionFromDB(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, ZCConnector connector, boolean isManagedConnection) throws Exception{
		String connectionLinkName = taskBuilderForm.getConnectionName();
		ZCConnection connection = null;
		try
		{
			if(connectionLinkName == null)
			{
				Connections.SystemService systemService = taskBuilderForm.getSystemService();
				connection = ZCConnection.getInstance(systemService);   //Trying to get connection from the system service instance.
				// The default connection is created only from the IDE. Outside the IDE, and also
				// whenever a connection was found, the public connector of the system service is
				// taken. A found connection later replaces that connector.
				if(appBean.isFromAppIDE() && connection == null)
				{
					// If the connection is not available but during creation of integration action
					// If default connection required for the action is not available create default connection for system service from IDE.
					connection = ConnectionUtil.createIfNotExist(systemService);
				}
				else {
					connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
				}
			}
			else
			{
				connection = isManagedConnection ? ZCConnection.getManagedInstance(appBean.getAppID(), connectionLinkName) : ZCConnection.getInstance(connectionLinkName);
			}	
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Integration action",ex);
			// Any lookup or creation failure is reported as a missing connection. The link name
			// here may be null when the system service path was taken.
			throw new ApplicationException("datasource.connectionnotfound",connectionLinkName,taskBuilderForm.getDsLineNum());
		}
		if(appBean.isFromAppIDE())
		{
			try
			{
				// Only the UNAUTHORIZED_CONNECTION key is passed for checking, and only for IDE
				// requests.
				IntegrationUtil.validateConnection(appBean.getAppID(),connection,new ArrayList(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
			}
			catch(ValidationException exception)
			{
				throw new ApplicationException(getValidationError(exception),exception.getArguments(null),taskBuilderForm.getDsLineNum());
			}
		}
		
		if(connection != null)
		{
			connector = connection.getConnector();
			taskBuilderForm.setConnectionId(connection.getConnectionId());
		}
		return connector;
	}

	private ZCConnector validateConnectionFromAppBean(DelugeAppBean appBean,TaskBuilderForm taskBuilderForm, String connectionLinkName, ZCConnector connector) throws Exception{
		ConnectionInfo connectionInfo = null;
		Connections.SystemService systemService = taskBuilderForm.getSystemService();
		// An internal system service without a link name skips the app's connection list and uses
		// the public connector.
		if(connectionLinkName == null && systemService != null && taskBuilderForm.isInternalService())
		{
			connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
		}
		else
		{
			try
			{
				validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.WORKFLOW_ACTION);
				connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
				connector = connectionInfo.getConnector();
			}
			catch (IntegrationDelugeException ex)
			{
				// The switch has no default. Any other integration error leaves the switch, and
				// the connector passed in is returned.
				switch (ex.getIntegrationError())
				{
					case CONNECTION_NOT_FOUND:

						throw new ApplicationException("datasource.connectionnotfound", connectionLinkName,taskBuilderForm.getDsLineNum());
					case CONNECTION_MISMATCH_FOR_CONTEXT:
						connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
						throw new ApplicationException("integworkflow.unsupportedserviceconnection", new String[]{connectionLinkName,connectionInfo.getConnector().getDisplayName()},taskBuilderForm.getDsLineNum());
				}
			}
		}
		return connector;
	}

	private void validateConnectionFromAppBean(DelugeAppBean appBean,TaskBuilderForm taskBuilderForm, String connectionLinkName) throws Exception{
		try
		{
			validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
		}
		catch (IntegrationDelugeException ex)
		{
			// Any other integration error also ends up here. The form then gets whatever the
			// connections map holds for this name.
			switch (ex.getIntegrationError())
			{
				case CONNECTION_NOT_FOUND:
					throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
				case CONNECTION_MISMATCH_FOR_CONTEXT:
					ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
					throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName,connectionInfo.getConnector().getDisplayName()},taskBuilderForm.getDsLineNum());
			}
		}
		ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
		taskBuilderForm.setConnectionInfo(connectionInfo);
	}

	private void validateConnectionFromDB(DelugeAppBean appBean, TaskBuilderForm taskBuilderForm, String connectionLinkName, boolean isManagedConnection) throws Exception{
		ZCConnection connection = null;
		try
		{
			connection = isManagedConnection?ZCConnection.getManagedInstance(appBean.getAppID(), connectionLinkName):ZCConnection.getInstance(connectionLinkName);
			// The context check runs before the IDE authorization check. A mismatch therefore
			// reports the SMS error even when the connection is also unauthorized.
			assertConnectedServiceForContext(connection, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
			if(appBean.isFromAppIDE())
			{
				IntegrationUtil.validateConnection(appBean.getAppID(),connection,new ArrayList(Arrays.asList(ValidationException.ValidationErrorKey.UNAUTHORIZED_CONNECTION)));
			}
			// The connection id is set only after every check has passed.
			taskBuilderForm.setConnectionId(connection.getConnectionId());
		}
		catch(ValidationException exception)
		{
			throw new ApplicationException(getValidationError(exception),exception.getArguments(null),taskBuilderForm.getDsLineNum());
		}
		catch(IntegrationDelugeException ex)
		{
			throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName,connection.getConnector().getDisplayName()},taskBuilderForm.getDsLineNum());
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Send SMS action",ex);
			throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
		}
	}

	private static void validateConnectionAvailabiltyAndContext(DelugeAppBean appBean, String connectionLinkName, IntegrationContext.ContextVariant context) throws Exception, IntegrationDelugeException
	{
		HashMap<String, ConnectionInfo> connections = appBean.getConnections();
		if (connections != null)
		{
			if (connections.containsKey(connectionLinkName))
			{
				// A null context checks only that the connection exists, not which contexts its
				// connector supports.
				if (context == null)
				{
					return;
				}
				ConnectionInfo connectionInfo = (ConnectionInfo) connections.get(connectionLinkName);
				ZCConnector connector = connectionInfo.getConnector();
				if (!connector.getContexts().contains(context))
				{
					LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context." +
							"Connection Link Name : {0} , Service Version : {1} , Context : {2}",
							new Object[]{connectionLinkName, connector.getLinkName(), context});
					throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
				}
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0}", connectionLinkName);
				throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
			}
		}
		else
		{
			// A missing map and an absent link name both give CONNECTION_NOT_FOUND, so callers
			// cannot tell them apart.
			LOGGER.log(Level.SEVERE, "No connections provided in definition. Connection Link Name : {0}", connectionLinkName);
			throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_NOT_FOUND);
		}
	}

	private static void assertConnectedServiceForContext(ZCConnection connection, IntegrationContext.ContextVariant context)  throws Exception, IntegrationDelugeException
	{
		ZCConnector connector = connection.getConnector();
		if(!connector.getContexts().contains(context))
		{
			LOGGER.log(Level.SEVERE, "Provided connection's connected version not supported for this context." +
					"Connection Link Name : {0} , Service Version : {1} , Context : {2}", new Object[]{connection.getConnectionLinkName(), connector.getLinkName(), context});
			throw new IntegrationDelugeException(IntegrationDelugeException.IntegrationDelugeError.CONNECTION_MISMATCH_FOR_CONTEXT);
		}
	}
	
	private static void assertConnectionForIntegrationAction(TaskBuilderForm taskBuilderForm,ZCConnector connector) throws ApplicationException
	{
		boolean invalidConnectionForServiceAction=false;
		String serviceVersionLinkName=null;
		// A switch on a String throws NullPointerException when the service URL is null. Service
		// URLs not listed here are accepted with any connector.
		switch(taskBuilderForm.getServiceUrl())
		{
			case "salesforce.sales.create":
	            if(!connector.getServiceLinkName().equals("salesforce"))
	            {
	                invalidConnectionForServiceAction=true;
	                serviceVersionLinkName="salesforce";
	            }
	            break;
	        case "intuit.quickbooks.create":
	            if(!connector.getServiceLinkName().equals("quickbooks"))
	            {
	                invalidConnectionForServiceAction=true;
	                serviceVersionLinkName="quickbooks";
	            }
	            break;
	        case "zoho.crm.createRecord":
	            // For example, "zoho.crm.createRecord" with a connector whose service link name is
	            // "salesforce" fails and names the "zohocrm" service.
	            if(!connector.getServiceLinkName().equals("zohocrm"))
	            {
	                invalidConnectionForServiceAction=true;
	                serviceVersionLinkName="zohocrm";
	            }
	            break;
	        case "zoho.recruit.addRecord":
	            if(!connector.getServiceLinkName().equals("zohorecruit"))
	            {
	                invalidConnectionForServiceAction=true;
	                serviceVersionLinkName="zohorecruit";
	            }
	            break;
		}
		if(invalidConnectionForServiceAction)
		{
			String serviceDisplayName=null;
			try
			{
				serviceDisplayName=ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionLinkName).getDisplayName();
			}
			catch (Exception ex)
			{
				LOGGER.log(Level.SEVERE, "Exception occurred while fetching service instance for version : {0}",serviceVersionLinkName );
				// Falls back to the raw link name so the error can still be raised when the lookup
				// fails.
				serviceDisplayName=serviceVersionLinkName;
			}
			throw new ApplicationException("integworkflow.invalidconnectionforservice",new String[]{serviceDisplayName},taskBuilderForm.getDsLineNum());
		}
		
	}
	private void validateWFIntegTaskFormField(String formFieldLinkName, DelugeFormBean formBean, TaskBuilderForm taskBuilderForm) throws MissingMetaObjectException,DataAccessException
	{
		if(formFieldLinkName.contains("."))
		{
			// The name is split at the first dot only. "address.city" needs a group field
			// "address" whose fields, keyed by label name, include "city". "a.b.c" looks for "b.c"
			// under "a".
			String parentField=formFieldLinkName.substring(0,formFieldLinkName.indexOf("."));
			if(!(formBean.hasFormComponent(parentField) && formBean.getFormComponentBean(parentField).isGroupField() && (formBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(formFieldLinkName.substring(formFieldLinkName.indexOf(".")+1)))))
			{
				throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
			}
		}
		else if(!(formBean.hasFormComponent(formFieldLinkName) || formBean.hasCompositeSubComponents(formFieldLinkName) || formBean.getUniqueCompositeSubFieldComponentsMap().containsKey(formFieldLinkName)))
		{
			throw new PopulateException("fieldNotExistInForm", new String[]{formFieldLinkName,formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
		}
	}

	public void validateRecordSummary(RecordSummaryEditBean templateBean) throws Exception {
		try {
            TemplateElement templateElem = new TemplateElement();
			if(templateBean.getPageContent() == null){
				LOGGER.log(Level.SEVERE, "Old Record Template JSON Content Found in the DS");
				// A null page content is replaced with the empty template and stored back on the
				// bean, not just validated.
				templateBean.setPageContent(TemplatesUtil.getJSONTemplateForEmptyTemplate());
			}
			JSONObject templateObj = new JSONObject(templateBean.getPageContent());
			templateElem.validateJSONFromImportDS(templateObj, templateBean.getAppBean().getFormBean(templateBean.getFormLinkName()));
			
		} catch (Exception ex) {
			// Error arguments always start with the form display name, then the template display
			// name. Any arguments from a template error follow.
			ArrayList<String> errorArgs = new ArrayList<String>() {{
				add(templateBean.getFormDisplayName());
				add(templateBean.getTemplateDisplayName());
			}};
			Exception ex1;
			String errorMessage;
			if(ex instanceof TemplateValidateException) {
				TemplateValidateException templateValException = (TemplateValidateException) ex;
				errorMessage = templateValException.getErrorMessageDetails();
				errorArgs.addAll(templateValException.getErrorArgs());
			}
			else {
				// Only exceptions that are not template errors are logged. Every failure is
				// rethrown as ApplicationException at the record summary line.
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
				errorMessage = TemplateValidateException.getGeneralErrorMessageDetails();
			}
			ex1 = new ApplicationException(errorMessage, errorArgs.toArray(new String[errorArgs.size()]), templateBean.getRecSummaryTreeLineNo());
			throw ex1;
		}
	}

	public void validateFieldsDescriptionText(DelugeFormComponentBean frmCompBean) throws Exception {
    	if(frmCompBean != null && (frmCompBean.getDescription() != null && (!frmCompBean.getDescription().isEmpty()))) {
    		String desc = frmCompBean.getDescription();
    		// Only the two-character text backslash-n is replaced, with the platform line
    		// separator, before the length check. So "a\nb" (four characters) counts as 3 on a
    		// "\n" platform and 4 on a "\r\n" platform against the limit.
    		desc = desc.replace("\\n", System.getProperty("line.separator"));
    		// Up to 255 characters after conversion passes. The converted text is written back
    		// only when it passes, and a null or empty description is left untouched.
    		if (desc.length() > 255) {
    			throw new ApplicationException("toolTipCharactersExceedsLimit", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
    		}
    		frmCompBean.setDescription(desc);
    	}
	}
}
