package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.DatasourceReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.page.bean.PageDataBean;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import java.util.Map;
import org.json.JSONObject;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.impl.ZCFormImpl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.form.interfaces.GroupComponentPopulation;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import javax.servlet.http.HttpServletRequest;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.FieldTypeCaster;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.rulebuilder.RuleBuilderForm;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.Arrays;
import java.util.Collection;
import org.json.JSONArray;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.migration.command.ReportMigration;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import java.util.Calendar;
import java.util.TimeZone;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import java.util.Collections;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.populationlayer.Module;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.scheduler.workflow.ScheduleWF;
import java.util.LinkedHashMap;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.edit.blueprint.Blueprint;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.util.WorkflowSeqGenerator;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.packages.v2.installation.postProcess.PaymentWorkflowData;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;

public class PopulationBeanImpl implements PopulationBean
{
  private static Logger logger = Logger.getLogger("com.zoho.creator.edit.bean.PopulationBeanImpl");
  private static final String POPULATIONBEAN = PopulationBean.class.getSimpleName();
  private boolean isZiaSuggestedSectionName = false;

  public void initialize(DataObject aDO)
     throws Exception
  {
  }
  
  /**
   * Looks up the registered PopulationBean.
   *
   * @return the PopulationBean instance
   * @throws Exception
   */
  public static PopulationBean getInstance() throws Exception
  {
    // The bean is looked up by the interface's simple name, so it must be registered as
    // "PopulationBean".
    return (PopulationBean)BeanUtil.lookup(POPULATIONBEAN);
  }

  @Override
  public void addAndUpdateField(PopulationController aPop) throws Exception
  {
    aPop.triggerPopulation();
  }

  @Override
  public void updateReportColumnName(PopulationController aPop) throws Exception
  {
    aPop.triggerUpdateReportColumnName();
  }

  @Override
  public Row addPage(ZCApplication appMeta, String pageDisplayName, String pageLinkName) throws Exception
  {
    return addPage(appMeta, pageDisplayName, pageLinkName, false);
  }

  @Override
  public Row addPage(ZCApplication appMeta, String pageDisplayName, String pageLinkName, boolean isHidden) throws Exception
  {
    DataObject newPageDO = DataAccess.constructDataObject();
    Long lastID = PopulationUtil.getLastPageLinkID();
    // The link name may be altered to be unique in the app, so callers must read PAGE_LINK_NAME
    // from the returned row.
    pageLinkName = SectionUtil.getUniquePageLinkName(appMeta.getApplicationId(),pageLinkName);
    Row pageRow = new Row("Application_Page");
    pageRow.set("PAGE_NAME", pageDisplayName);
    pageRow.set("DESCRIPTION", pageDisplayName);
    // The new link id is one past the current last one, e.g. last 41 gives 42; a null last id
    // would throw on unboxing.
    pageRow.set("PAGE_LINK_ID", ++lastID);
    pageRow.set("PAGE_LINK_NAME", pageLinkName);
    pageRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
    pageRow.set("IS_HIDDEN", isHidden);        
    newPageDO.addRow(pageRow);
      
    Row layoutRow = new Row("Layout");
    newPageDO.addRow(layoutRow);        
      
    Row tabLayoutRow = new Row("Tab_Layout");
    tabLayoutRow.set("LAYOUT_ID", appMeta.getWebApplicationEntity().getLayoutId());
    tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));        
    // Places the new tab after all existing pages, e.g. last sequence 3 gives 4.
    Integer seqNum = ZohoCreatorUtil.getLastAppPageSequenceNumber(appMeta.getApplicationId()).intValue() + 1;
    tabLayoutRow.set("SEQUENCE_NUMBER", seqNum);
    tabLayoutRow.set("SUB_LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
    newPageDO.addRow(tabLayoutRow);        
    newPageDO = ZohoCreatorUtil.getPersistenceLite().add(newPageDO);        
    TranslationUtil.doTranslation(appMeta, new String[]{pageDisplayName}, new String[]{"Section."+newPageDO.getRow("Application_Page").get("PAGE_ID")}, null, null);
    Long sectionId = ZohoCreatorUtil.populateApplicationSection(appMeta.getApplicationId(), pageDisplayName, pageLinkName, false, isHidden);
    
    // The flag is set in addForm and is never reset in this class, so once set it stays set for
    // later pages added through this instance.
    if(isZiaSuggestedSectionName)
    {
      logger.log(Level.SEVERE, "***[Zia::: SectionCreate -|- sectionId::: " + sectionId + " -|- sectionName::: " + pageDisplayName + "]***");
    }
    
    if(ZohoCreatorUtil.isCreator5App(appMeta))
    {
      appMeta = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
      String sectionLinkName = appMeta.getApplicationSectionWebEntity(sectionId).getSectionLinkName();
      // Each device type has its own section entity, so modified time is recorded once per device
      // that has one.
      for (int i = 0; i < DataModelConstants.DEVICELIST.size(); i++)
      {
        int deviceType = (Integer)DataModelConstants.DEVICELIST.get(i);
        Application_Section appSection = appMeta.getApplicationSectionDeviceEntity(sectionLinkName, deviceType);
        // Hidden system sections are not tracked as modified
        if(appSection != null && (appSection.getIsHidden() != true || !"Integration_Components".equals(appSection.getSectionLinkName())) && (appSection.getIsHidden() != true || !"SharedAnalytics_Section".equals(appSection.getSectionLinkName()))  && (appSection.getIsHidden() != true || !"Blueprint_Components".equals(appSection.getSectionLinkName())))
        {
          AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(deviceType).getIntValue(), (Long)appSection.getSectionId(), false);
        }
      }
    }
    else
    {
      AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION.getIntValue(), (Long)pageRow.get("PAGE_ID"), false);
    }
    
    return newPageDO.getRow("Application_Page");
  }

  @Override
  public Row addSection(ZCApplication appMeta, String sectionDisplayName, String sectionLinkName, Integer userAgentId) throws Exception
  {
    return addSection(appMeta, sectionDisplayName, sectionLinkName, userAgentId, false);
  }
  
  @Override
  public Row addSection(ZCApplication appMeta, String sectionDisplayName, String sectionLinkName,Integer userAgentId, boolean isHidden) throws Exception
  {
    Object appDeviceConfigId=ZohoCreatorUtil.getDeviceConfigId(appMeta.getApplicationId(), userAgentId);
    DataObject newPageDO = DataAccess.constructDataObject();
    String sectionDesc = "";
    
    // While a package is being published the link name is kept exactly as given; otherwise it may
    // be changed to stay unique within the app and device.
    if(!((Boolean)AppScriptUtil.isPackagePublish.get()).booleanValue()){
      sectionLinkName = SectionUtil.getUniqueAppSectionLinkName(appMeta.getApplicationId(), sectionLinkName,userAgentId);
      }
    Integer lastid = ZohoCreatorUtil.getLastSequenceNumber(ZohoCreatorUtil.getDeviceConfigId(appMeta.getApplicationId(), userAgentId));
    Long createdUser = null;
    // For the "-100" login ZUID the user id is looked up with null; any other ZUID must parse as a
    // long or NumberFormatException is thrown.
    if(AppCreatorUtil.getLoginUserZuid().equals("-100")){//No I18N
      createdUser = AppCreatorUtil.getCurrentUserId(null);
    }
    else{
      createdUser = AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
    }

    Row sectionRow = new Row("Application_Section");
    sectionRow.set("SECTION_NAME", sectionDisplayName);
    sectionRow.set("DESCRIPTION", sectionDesc);
    sectionRow.set("SECTION_LINK_NAME", sectionLinkName);        
    sectionRow.set("SEQUENCE_NUMBER", ++lastid);
    sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());
    sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
    sectionRow.set("CREATED_BY", createdUser);
    sectionRow.set("MODIFIED_BY", createdUser);
    sectionRow.set("IS_HIDDEN", isHidden);
    sectionRow.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
          
    newPageDO.addRow(sectionRow);        
    newPageDO = ZohoCreatorUtil.getPersistenceLite().add(newPageDO);
    Criteria cr1=new Criteria(new Column("Application_Section","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,QueryConstants.EQUAL);
    Criteria cr2=cr1.and(new Criteria(new Column("Application_Section","SECTION_LINK_NAME"),sectionLinkName,QueryConstants.EQUAL));
    // The saved section is read back from the persisted DataObject by device config and link name,
    // and this row, not the page row, is what the method returns.
    Row updpageRow=newPageDO.getRow("Application_Section",cr2);
    // Only when userAgentId is 1 are a matching Application_Page, Layout and Tab_Layout created; a
    // null userAgentId throws NullPointerException here.
    if(userAgentId.equals(1)){
      newPageDO = DataAccess.constructDataObject();
      Long lastPageLinkID = PopulationUtil.getLastPageLinkID();
      Row pageRow = new Row("Application_Page");
      pageRow.set("PAGE_NAME", sectionDisplayName);
      pageRow.set("DESCRIPTION", sectionDesc);
      pageRow.set("PAGE_LINK_ID", ++lastPageLinkID);
      pageRow.set("PAGE_LINK_NAME",sectionLinkName);        
      pageRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
      pageRow.set("IS_HIDDEN", isHidden);        
      newPageDO.addRow(pageRow);
      
      Row layoutRow = new Row("Layout");
      newPageDO.addRow(layoutRow);        
      
      Row tabLayoutRow = new Row("Tab_Layout");
      tabLayoutRow.set("LAYOUT_ID", appMeta.getWebApplicationEntity().getLayoutId());
      tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));        
      Integer seqNum = ZohoCreatorUtil.getLastAppPageSequenceNumber(appMeta.getApplicationId()).intValue() + 1;
      tabLayoutRow.set("SEQUENCE_NUMBER", seqNum);
      tabLayoutRow.set("SUB_LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
      newPageDO.addRow(tabLayoutRow);        
      newPageDO = ZohoCreatorUtil.getPersistenceLite().add(newPageDO);
      if(!ZohoCreatorUtil.isCreator5App(appMeta))
      {
        AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION.getIntValue(), (Long)pageRow.get("PAGE_ID"), false);
      }
    }
    // Creator5 apps track the section for the given device type, whatever userAgentId is; other
    // apps tracked the page above instead.
    if(ZohoCreatorUtil.isCreator5App(appMeta))
    {
      AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(userAgentId).getIntValue(), (Long)sectionRow.get("SECTION_ID"), false);
    }
    
    return updpageRow;
  }

  @Override
  public void addForm(ZCApplication appMeta,  FormBean formBean) throws Exception
  {

    // System section components get no page, page id or sequence number.
    if( ! formBean.isSystemSectionComponent() )
    {
      Row pageRow = null;
      // With no page link name a new page is created, using the section display name as both its
      // display name and its link name.
      if(formBean.getPageLinkName().isEmpty() )
      {
        String sectionDisplayName = formBean.getPageName();
        if(ZohoCreatorUtil.isCreator5App(appMeta))
        {
          // A Zia suggested section name replaces the form's page name only for Creator5 apps and
          // only when it is not empty.
          if(formBean.getZiaSuggestedNames() != null)
          {
            String zSectionDisplayName = formBean.getZiaSuggestedNames().getSectionName();
            if(StringUtils.isNotEmpty(zSectionDisplayName))
            {
              isZiaSuggestedSectionName = true;
              sectionDisplayName = zSectionDisplayName;
            }
          }
        }
        pageRow = this.addPage(appMeta, sectionDisplayName, sectionDisplayName);
        // Read back from the row because addPage may have changed the link name to make it unique.
        formBean.setPageLinkName((String)pageRow.get("PAGE_LINK_NAME"));
        formBean.setPageName((String)pageRow.get("PAGE_NAME"));
        formBean.setPageID((Long)pageRow.get("PAGE_ID"));
      }
      else 
      {
        if(!ZohoCreatorUtil.isCreator5App(appMeta))
        {
          AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTION, appMeta.getApplicationPageEntity(formBean.getPageLinkName()).getPageId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
        }
        formBean.setPageID(appMeta.getApplicationPageEntity(formBean.getPageLinkName()).getPageId());
      }      
      // Appends the form after the page's last component, e.g. last 5 gives 6.
      formBean.setSequenceNumber(PopulationUtil.getLastCompSeqNumber(formBean.getPageID()).intValue() + 1);
    }
    
    formBean.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean)formBean.getAppBean()));

    // Stateless forms get no default fields.
    if( ! formBean.isStatelessForm() )
    {
      ValidateTree.addDefaultFields((DelugeFormBean)formBean, true);
    }

    String delugeFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appMeta.getApplicationId(), formBean.getFormDisplayName(), "form");

    formBean.setFormLinkName(delugeFormLinkName);

    // Package apps may have the generated link name corrected; this has to happen before
    // form.add() persists it.
    if(PackageUtil.hasPackages(appMeta.getApplicationId())) {
        FormPopulationUtil.correctFormLinkNameForPackageApps(appMeta.getApplicationLinkName(), formBean);
    }

    Form form = new Form(formBean);
    form.add();

  }
  
  @Override
  public void addIntegrationForm(ZCApplication appMeta, String sharedBy, FormBean formBean) throws Exception {
    
    ApplicationBean applicationBean = (ApplicationBean) formBean.getAppBean();
    ZCDataSource dataSource = formBean.getDataSource();
    ZCConnection connection = dataSource.getConnection();
    ZCConnector connector = connection.getConnector();
    
    boolean generateAutoView = !connector.isFlowProxied(); // no auto-generated report for flow-proxied connectors
    FormBean fb = ZohoCreatorUtil.getIntegrationFormBean(dataSource,applicationBean);
    // An existing integration form for this data source is reused: a user-added one throws
    // IntegrationException, otherwise it is unhidden, its connection and data source references
    // are added again and its deleted-component tracking entry is removed.
    if(fb != null)
    {
      formBean.setIsUserAdded(fb.getIsUserAdded());
      formBean.setFormID(fb.getFormID());
      formBean.setIsThirdPartyForm(true);
      if(formBean.getIsUserAdded()){
        throw new IntegrationException(connector.getDisplayName());
      }
      PopulationUtil.showHiddenThirdpartyForm(appMeta, applicationBean, formBean, true);
      
      ConnectionReferenceUtil.addEditApplicationConnection(appMeta.getApplicationId(), dataSource.getConnectionId(), null);
      DatasourceReferenceUtil.addDatasourceReference(dataSource.getModuleId(), appMeta.getApplicationId());
      com.zoho.creator.packages.v2.util.PackageUtil.deletedCompTrackingEntryDelete(formBean.getFormID(), com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORM.getIntValue());
    }
    else{
      // No form exists for this data source yet, so one is created and marked user-added.
      FormBean returnedFormBean = ZohoCreatorUtil.createIntegrationForm(applicationBean.getOwnerZUID(), applicationBean, formBean.getFormDisplayName(), formBean.getFormLinkName(), dataSource, true);
      formBean.setFormID(returnedFormBean.getFormID());
      formBean.setIsThirdPartyForm(true);
      formBean.setIsUserAdded(true);
      formBean.setPageLinkName(returnedFormBean.getPageLinkName());
      formBean.setPageName(returnedFormBean.getPageName());
      formBean.setPageID(returnedFormBean.getPageID());
    }
    
    
    if(generateAutoView)
    {
      // For example "Orders" gives a report named "Orders Report".
      String viewDisplayName = formBean.getFormDisplayName() + " Report";
      String viewLinkName = ZohoCreatorUtil.generateIntegrationReport(appMeta.getApplicationLinkName(), sharedBy, formBean.getFormLinkName(), viewDisplayName);
      formBean.setAutoViewLinkName(viewLinkName);
        
    }
  }

  @Override
  public void addHtmlPage(ZCApplication applicationMetaObj, HtmlPageBuilderForm htmlPageBuilderForm, CreatorRequest createRequest, Boolean isScriptTag) throws Exception
	{
	  // -1 stays when the form has no page link name; script tags always use 0.
	  Long pageID = -1l;
    Long appId=applicationMetaObj.getApplicationId();
	  if( isScriptTag)
	  {
	    pageID =0l;
	  }
	  else if(! htmlPageBuilderForm.getPageLinkName().isEmpty() )
		{
      pageID = applicationMetaObj.getApplicationPageEntity(htmlPageBuilderForm.getPageLinkName()).getPageId();
    }

    // The input string is passed only for new pages imports; otherwise an empty string is sent.
    String inputStr = "";
    if(htmlPageBuilderForm.isNewPagesImport()){
      inputStr = htmlPageBuilderForm.getInputString();
    }
    ZohoCreatorBean aZohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
	  DataObject returnDO = aZohoCreatorBean.addNewHtmlPage(appId, pageID, htmlPageBuilderForm.getSharedBy(), htmlPageBuilderForm.getViewName(), inputStr, createRequest, htmlPageBuilderForm.getPageName());
    Long scriptId = (Long)returnDO.getFirstValue("Html_Page", "WORKFLOW_ID");
    Long viewId = (Long)returnDO.getFirstValue("Html_Page", "HTML_PAGE_ID");
    Long htmlpage_id = (Long)returnDO.getFirstValue("Page_Component","PAGE_COMPONENT_ID");
	  // Outside an import, script elements are added through PageDataBean; during an import a
	  // Page_Script row is written directly with IS_NEWPOPULATION false.
	  if(isScriptTag && !htmlPageBuilderForm.isNewPagesImport()){
      PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
	    pageDataBean.addNewScriptElement(htmlPageBuilderForm.getParentPageID(), htmlpage_id, scriptId, false);
	  }
    else if(isScriptTag && htmlPageBuilderForm.isNewPagesImport()){
      Row newScript=new Row("Page_Script");
      newScript.set("ZCPAGES_ID", htmlPageBuilderForm.getParentPageID());
      newScript.set("SCRIPT_ID", htmlpage_id);
      newScript.set("IS_NEWPOPULATION",Boolean.FALSE);
      DataObject scriptDO=DataAccess.constructDataObject();
      scriptDO.addRow(newScript);
      AppCreatorUtil.getPersistenceLite().add(scriptDO);
    }
    
    htmlPageBuilderForm.setViewLinkName((String)returnDO.getRow("Page_Component").get("COMPONENT_NAME"));
    htmlPageBuilderForm.setHtmlPageId((Long)returnDO.getFirstValue("Page_Component","PAGE_COMPONENT_ID"));
    htmlPageBuilderForm.setWorkflowid(scriptId);
    htmlPageBuilderForm.setViewID(viewId);
    // Modified time is tracked for the page component only in apps that are not Creator5.
    if(!ZohoCreatorUtil.isCreator5App(applicationMetaObj))
    {
      AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PAGE.getIntValue(), (Long)returnDO.getRow("Page_Component").get("PAGE_COMPONENT_ID"), false);
    }
  }
  
  @Override
  public void addHtmlPage(ZCApplication applicationMetaObj , HtmlPageBuilderForm htmlPageBuilderForm, CreatorRequest createRequest) throws Exception
  {
    addHtmlPage(applicationMetaObj, htmlPageBuilderForm, createRequest, false);
  }
  
  @Override
  public void deleteHtmlPage(ZCPage pagemeta,Long appId,Long ownerZUID,String viewLink)throws Exception
  {
    deleteHtmlPage(pagemeta,appId,ownerZUID,viewLink,false);
    
  }

    /**
     * Deletes a page in one of two ways, depending on isC5Page. In both, a page deletion is
     * recorded only when AppUpdateManager reports that an update is needed.
     */
    public void deleteHtmlPage(ZCPage pageMeta, Long appID, Long ownerZUID, String ADLLink, boolean isADLMPublish) throws Exception {
        ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appID);
        Application_Page pagBean = appMeta.getApplicationPageEntity(pageMeta.getApplicationPageId());
        JSONObject moreInfo = new JSONObject();
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        if (pageMeta.isC5Page()) {
            Long htmlPageID = pageMeta.getNewPageId();
            // The section ids are read before any page rows are deleted below, so they come from
            // the page as it stood. The trailing 1, 2 and 3 match the web, mobile and tab
            // variables.
            Long appSectionID = appMeta.getPageCompSectionId(htmlPageID,1);
            Long appSectionIDmobile = appMeta.getPageCompSectionId(htmlPageID,2);
            Long appSectionIDtab = appMeta.getPageCompSectionId(htmlPageID,3);
            PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
            pageDataBean.handlePagesDeletion(htmlPageID, ownerZUID,appID,ADLLink);
            Criteria deleteCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), htmlPageID, 0);
            ZohoCreatorUtil.getPersistenceLite().delete(deleteCrit);
            // The cache is keyed by the page component entity's id, not by htmlPageID.
            AppScriptUtil.dropRelatedWorkflowCache("SharePageCompImpl_Task", "PAGE_COMPONENT_ID", pageMeta.getPageComponentEnity().getPageComponentId());
            if (appUpdateManager.getIsUpdateNeeded()) {
                moreInfo.put("displayName", pageMeta.getDisplayName());
                moreInfo.put("linkName", pageMeta.getLinkName());
                // A C5 page is always recorded as PAGEC5, whatever the app type.
                appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5, pageMeta.getPagesID(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
            }
            // An ADLM publish keeps the page's sections. Otherwise the web section is always
            // handled, and the mobile and tab sections only when a lookup found one.
            if (!isADLMPublish) {
                SectionUtil.handleSectionDeletion(appSectionID, appMeta, 1);
                if (appSectionIDmobile != null){
                    SectionUtil.handleSectionDeletion(appSectionIDmobile, appMeta, 2);
                }
                if (appSectionIDtab != null){
                    SectionUtil.handleSectionDeletion(appSectionIDtab, appMeta, 3);
                }
            }
        } else {
            // getPagesID serves here both as the page id and, at the delete below, as the
            // PAGE_COMPONENT_ID.
            Long appSectionID = appMeta.getPageCompSectionId(pageMeta.getPagesID(),1);// only the web section is looked up
            if(appUpdateManager.getIsUpdateNeeded()){
                moreInfo.put("displayName", pageMeta.getDisplayName());
                moreInfo.put("linkName", pageMeta.getLinkName());
                // The recorded component type follows the app: PAGEC5 for Creator 5 apps, PAGE
                // otherwise.
                if(ZohoCreatorUtil.isCreator5App(appMeta)){
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5, pageMeta.getPagesID(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
                }
                else {
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PAGE, pageMeta.getPagesID(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
                }
            }
            // Read before either branch, since the else branch needs it to delete the workflow
            // thread.
            Long wfID = pageMeta.getWorkFlowId();
            // A page backed by a workflow file is moved to the trash through FilePopulation. Only
            // pages without one have their rows and workflow thread deleted directly.
            if(pageMeta.getWorkflowPageFileID() != null){
                JSONObject argsObj = FilePopulationUtil.constructJsonObj(pageMeta.getWorkflowPageFileID(), pageMeta.getPagesID(), pageMeta.getWFPageParamListID(), ADLLink, "WFPID");
                FilePopulation filePopObj = FilePopulation.getInstance(ownerZUID);
                filePopObj.moveToTrash(argsObj, appID, pageMeta.getPagesID(), 17);
            } else {
                Criteria deleteCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageMeta.getPagesID(), 0);
                ZohoCreatorUtil.getPersistence().delete(deleteCrit);
                AppScriptUtil.deleteWorkflowThread(wfID);
            }
            // If the section survives, its remaining components are renumbered. If the section
            // went with the page, a SECTION deletion is recorded, but only for non Creator 5 apps.
            if(!ZohoCreatorUtil.isApplicationSectionRemoved(appSectionID, appMeta)) {
                ZohoCreatorUtil.adjustSectionComponentSequenceNumber(appSectionID);
            }
            else if(appUpdateManager.getIsUpdateNeeded() && !ZohoCreatorUtil.isCreator5App(appMeta)){
                // moreInfo may still hold the page's names, so both keys are overwritten with the
                // section's names.
                moreInfo.put("displayName", pagBean.getPageName());
                moreInfo.put("linkName", pagBean.getPageLinkName());
                appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pagBean.getPageId(), PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
            }
        }
    }

    public void addDefaultButtons(FormBean formBean) throws Exception {
        PopulationController obj = new PopulationController(null);
        obj.addDefaultButtons(formBean);
    }

    /**
     * Layout and theme are set first, then the screen width is stored on the WebApplication row
     * with this link name. The theme change is always recorded, with no getIsUpdateNeeded check.
     */
    public void saveLayout(String appLinkName, Integer layoutType, String selectedTheme, Integer themeColor, boolean isDefaultTheme, Integer swidth) throws Exception {
        LayoutUtil.setLayout(appLinkName, layoutType);
        LayoutUtil.setTheme(appLinkName, isDefaultTheme, selectedTheme, themeColor);

        UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
        updateQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        updateQuery.setUpdateColumn("SCREEN_WIDTH", swidth);
        PopulationUtil.getPersistence().update(updateQuery);
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.THEME, MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
    }

    public void updatePageOrder(ApplicationBean appBean, Map<Long, Integer> pagesIdVsSeqNo) throws Exception {
        Application obj = new Application(appBean);
        obj.updatePagesOrder(pagesIdVsSeqNo);
    }

    public void updateSectionOrder(ApplicationBean appBean, Map<Long, Integer> sectionsIdVsSeqNo, Integer deviceType) throws Exception {
        SectionUtil.updateSectionOrder(appBean.getOwnerZUID(), appBean.getAppLinkName(), sectionsIdVsSeqNo, deviceType);
    }

    public void updatePageComponentsOrder(ApplicationBean appBean, Long pageId, Map<Long, Integer> pageComponentsIdVsSeqNo) throws Exception {
        Application obj = new Application(appBean);
        obj.updatePageComponentsOrder(pageId, pageComponentsIdVsSeqNo);
    }

    public void updateSectionPageComponentsOrder(ApplicationBean appBean, Long sectionId, Map<Long, Integer> pageComponentsIdVsSeqNo, Integer deviceType) throws Exception {
        SectionUtil.updateSectionPageComponentsOrder(appBean.getOwnerZUID(), appBean.getAppLinkName(), sectionId, pageComponentsIdVsSeqNo, deviceType);
    }

    public void updatePageDetails(ApplicationBean appBean, Long pageId, String newDisplayName, String newLinkname,String oldLinkName) throws Exception {
        Application obj = new Application(appBean);
        obj.updatePageDetails(appBean, pageId, newDisplayName, newLinkname,oldLinkName);
    }

    public boolean updateSectionDetails(ApplicationBean appBean, Long sectionId, String newDisplayName, String newLinkname,String oldLinkName,Integer deviceType) throws Exception {
        return SectionUtil.updateSectionDetails(appBean.getOwnerZUID(), appBean.getAppLinkName(), sectionId, newDisplayName, newLinkname, oldLinkName,deviceType);
    }

    public void updatePageVisibility(ApplicationBean appBean, Long pageId, boolean showOnPageList) throws Exception {
        Application obj = new Application(appBean);
        obj.updatePageVisibility(pageId, showOnPageList);
    }

    public void updateSectionCompVisibility(ZCApplication appMeta,ApplicationBean appBean,Long pageCompId, Long compId, boolean showOnPageList,Integer deviceType) throws Exception {
        Application obj = new Application(appBean);
        obj.updateSectionPageCompVisibility(appMeta,pageCompId, compId, showOnPageList, deviceType);
    }

    public void deletePage(ApplicationBean appBean, Long pageId, Long appId) throws Exception {
        Application obj = new Application(appBean);
        obj.deletePage(pageId, appId);
    }

    public String deleteSection(ApplicationBean appBean, Long sectionId, Long appId) throws Exception {
       return SectionUtil.deleteSection(appBean.getOwnerZUID(), appBean.getAppLinkName(), sectionId, appId);
    }

    /**
     * Updates the layout of one form for formBean's device type, or inserts it if missing. The
     * form must exist in this app under getExFormLinkName, because formRow is dereferenced without
     * a null check.
     */
    public void updateLayout(ZCApplication appMeta,FormBean formBean) throws Exception {

    	SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Join webAppVsTabLayout = new Join("WebApplication","Tab_Layout", new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"}, 2);
        Join tabLayoutVsPageComp = new Join("Tab_Layout","Page_Component", new String[]{"PAGE_ID"},new String[]{"PAGE_ID"}, 2);
        Join tabLayoutVsAppPage = new Join("Tab_Layout","Application_Page", new String[]{"PAGE_ID"},new String[]{"PAGE_ID"}, 2);
        Join pageCompVsForm = new Join("Page_Component","Form", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"}, 2);

        
        // A form may have no device config yet, as the null check below allows. These two joins
        // must therefore still return the Form row when the config rows are absent.
        Join FormVsFormDeviceConfig = new Join("Form","Form_Device_Config", new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1);
        Join FormDeviceConfigVsFormLayout = new Join("Form_Device_Config","Form_Layout_Mapping", new String[]{"FORM_DEVICE_CONFIG_ID"},new String[]{"FORM_DEVICE_CONFIG_ID"}, 1);

        
        		
        Criteria appCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appMeta.getApplicationLinkName(), 0);
        Criteria formCriteria = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formBean.getExFormLinkName(), 0);
        
        appCriteria = appCriteria.and(formCriteria);
        
        selectQuery.addJoin(webAppVsTabLayout);
        selectQuery.addJoin(tabLayoutVsPageComp);
        selectQuery.addJoin(tabLayoutVsAppPage);
        selectQuery.addJoin(pageCompVsForm);
        selectQuery.addJoin(FormVsFormDeviceConfig);
        selectQuery.addJoin(FormDeviceConfigVsFormLayout);
        
        selectQuery.setCriteria(appCriteria);

        DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
        // Takes the first Form row. The criteria are meant to match a single form.
        Row formRow = dataObject.getRow("Form");
        Criteria criDeviceType = new Criteria(new Column("Form_Device_Config","DEVICE_TYPE"), formBean.getDeviceType(), 0);

        Row formDeviceConfigRow = dataObject.getRow("Form_Device_Config", criDeviceType);
        Row formLayoutMappingRow = dataObject.getRow("Form_Layout_Mapping", criDeviceType);
        
        Long formId = (Long) formRow.get("FORM_ID");
        
		// An existing config row is expected to have its layout mapping row, since
		// formLayoutMappingRow is used without a null check.
		if (formDeviceConfigRow!=null) {
			formDeviceConfigRow.set("FORM_ID", formId);
			formDeviceConfigRow.set("DEVICE_TYPE", formBean.getDeviceType());
			formDeviceConfigRow.set("MODIFIED_DATETIME", formBean.getModifiedTime());
			formDeviceConfigRow.set("MODIFIED_BY", formBean.getModifiedBy());
			dataObject.updateRow(formDeviceConfigRow);
			
			formLayoutMappingRow.set("FORM_DEVICE_CONFIG_ID", formDeviceConfigRow.get("FORM_DEVICE_CONFIG_ID"));
			formLayoutMappingRow.set("LAYOUT_TYPE", formBean.getLayout());
			dataObject.updateRow(formLayoutMappingRow);
			
			// One update writes both changed rows of the DataObject together.
			ZohoCreatorUtil.getPersistence().update(dataObject);
		}

		else
		{
			//Inserting form device config row.
			formDeviceConfigRow = new Row("Form_Device_Config");
			formDeviceConfigRow.set("FORM_ID", formId);
			formDeviceConfigRow.set("DEVICE_TYPE", formBean.getDeviceType());
			formDeviceConfigRow.set("CREATED_DATETIME", formBean.getModifiedTime());
			formDeviceConfigRow.set("MODIFIED_DATETIME", formBean.getModifiedTime());
			formDeviceConfigRow.set("CREATED_BY", formBean.getModifiedBy());
			formDeviceConfigRow.set("MODIFIED_BY", formBean.getModifiedBy());
			dataObject.addRow(formDeviceConfigRow);
			
			formLayoutMappingRow = new Row("Form_Layout_Mapping");
			// The new mapping is linked to the new config row through its id. Both rows are added
			// to the same DataObject and written by the single update below.
			formLayoutMappingRow.set("FORM_DEVICE_CONFIG_ID", formDeviceConfigRow.get("FORM_DEVICE_CONFIG_ID"));
			formLayoutMappingRow.set("LAYOUT_TYPE", formBean.getLayout());
			dataObject.addRow(formLayoutMappingRow);
			
			ZohoCreatorUtil.getPersistence().update(dataObject);
			
		}

    }

    /**
     * Loads the form by the application link name and the form's previous link name, so
     * formBean.getExFormLinkName() must still hold the link name stored before this edit.
     */
    @Override
    public void updateForm(ZCApplication app, FormBean formBean, String ipAddress, String adminZuid, String defaultForm, String defaultReport, Locale locale, String protocal, String iamTicket) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
        sq.addSelectColumn(new Column(null, "*"));
        Join webAppVsTabLayout = new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2);
        Join tabLayoutVsPageComp = new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2);
        Join tabLayoutVsAppPage = new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2);
        Join pageCompVsForm = new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2);
        Join formVsFormRestriction = new Join("Form", "Form_Restriction", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Join formVsFormLabelWidthConfig = new Join("Form", "Form_Label_Width_Config", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Join formVsMcForm = new Join("Form", "Mc_Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Join formVsComponentSettingsJoin = new Join("Form", "Component_Settings", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1);
        Join webAppVsAppDeviceConfig = new Join("WebApplication", "App_Device_Config", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        Join formVsFormTitle = new Join("Form", "Form_Title", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
        Join appDeviceConfigVsApplicationSection = new Join("App_Device_Config", "Application_Section", new String[]{"APP_DEVICE_CONFIG_ID"}, new String[]{"APP_DEVICE_CONFIG_ID"}, 2);
        Criteria formCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), app.getApplicationLinkName(), 0).and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formBean.getExFormLinkName(), 0));
        sq.addJoin(webAppVsTabLayout);
        sq.addJoin(tabLayoutVsPageComp);
        sq.addJoin(tabLayoutVsAppPage);
        sq.addJoin(pageCompVsForm);
        sq.addJoin(formVsFormRestriction);
        sq.addJoin(formVsFormLabelWidthConfig);
        sq.addJoin(formVsMcForm);
        sq.addJoin(formVsComponentSettingsJoin);
        sq.addJoin(webAppVsAppDeviceConfig);
        sq.addJoin(appDeviceConfigVsApplicationSection);
        sq.addJoin(formVsFormTitle);
        sq.setCriteria(formCriteria);

        DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
        Row webAppRow = dataObject.getRow("WebApplication");
        Row pageComponentRow = dataObject.getRow("Page_Component");
        Row appPageRow = dataObject.getRow("Application_Page");
        Row formRow = dataObject.getRow("Form");
        Row formLabelWidthConfigRow = dataObject.getRow("Form_Label_Width_Config");
        Row formTitleRow = dataObject.getRow("Form_Title");
        Long formId = (Long) formRow.get("FORM_ID");
        String dnameInDB = (String) pageComponentRow.get("DISPLAY_NAME"); 
        String lnameInDB = (String) pageComponentRow.get("COMPONENT_NAME");
        // True only when the stored display name is still the default form name passed by the
        // caller; this gates the report and section rename below and the package updates for them.
        boolean isDefaultName = defaultForm.equals(dnameInDB);
        ApplicationBean appBean = BeanCreationUtil.getAppBean(adminZuid, app);
        formBean.setAppBean(appBean);
        // A new link name is rebuilt with the application id instead of being stored as typed, and
        // package apps get a further correction.
        if(!lnameInDB.equals(formBean.getFormLinkName())) {
            formBean.setFormLinkName(AppScriptUtil.generateDelugeFmNameWithAppid((Long) webAppRow.get("APPLICATION_ID"), formBean.getFormLinkName(), "form"));
            if(PackageUtil.hasPackages(app.getApplicationId())) {
                FormPopulationUtil.correctFormLinkNameForPackageApps(app.getApplicationLinkName(), formBean);
            }
        }
                
        // These stay null unless the default-name rename below runs; later package updates for
        // reports and sections are skipped while they are null.
        Long viewId = null, pageId = null;
        String oldViewLinkName = null, oldSectionLinkName = null;
        ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm(formId);
        if(zcform.isThirdpartyForm()) {
            IntegrationUtil.resetIntegrationFormProperties(formBean, true);
        }
        // Replacing the default display name also regenerates the link name from the new display
        // name, overriding any link name set just above.
        if(isDefaultName && !defaultForm.equals(formBean.getFormDisplayName())) {
            formBean.setFormLinkName(AppScriptUtil.generateDelugeFmNameWithAppid((Long) webAppRow.get("APPLICATION_ID"), formBean.getFormDisplayName(), "form"));
            if(PackageUtil.hasPackages(app.getApplicationId())) {
                FormPopulationUtil.correctFormLinkNameForPackageApps(app.getApplicationLinkName(), formBean);
            }
            SelectQuery vsq = new SelectQueryImpl(new Table("Form_To_View"));
            vsq.addSelectColumn(new Column(null, "*"));
            vsq.addJoin(new Join("Form_To_View", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
            vsq.setCriteria(new Criteria(new Column("Form_To_View", "FORM_ID"), formRow.get("FORM_ID"), 0));
            DataObject vdob = ZohoCreatorUtil.getPersistenceLite().get(vsq);
            Row viewRow;
            
            // Every report built on this form is renamed after the form. For a form link name of
            // "Orders", each report's link name becomes "Orders_Report". When several reports
            // exist, viewId keeps only the last one.
            for (Iterator<Row> itr = vdob.getRows("Page_Component"); itr.hasNext();) {
                viewRow = itr.next();
                viewId = (Long) viewRow.get("PAGE_COMPONENT_ID");
                oldViewLinkName = (String) viewRow.get("COMPONENT_NAME");
                viewRow.set("DISPLAY_NAME", formBean.getFormDisplayName() + " " + defaultReport);
                viewRow.set("COMPONENT_NAME", formBean.getFormLinkName() + "_Report");
                vdob.updateRow(viewRow);
            }
            // The section is renamed only while its page name still matches the form's old display
            // name, so a section the user renamed is left alone.
            if(dnameInDB.equals((String)appPageRow.get("PAGE_NAME"))) {
                pageId = (Long) appPageRow.get("PAGE_ID");
                oldSectionLinkName = (String) appPageRow.get("PAGE_LINK_NAME");
                appPageRow.set("PAGE_NAME", formBean.getFormDisplayName());
                appPageRow.set("PAGE_LINK_NAME", formBean.getFormLinkName());
                dataObject.updateRow(appPageRow);
                Row applicationSectionRow;
                // Only sections whose link name equals the old page link name are renamed. They
                // sit in dataObject and are saved with the form update further down, not with
                // vdob.
                for (Iterator applicationSectionItr = dataObject.getRows("Application_Section", ZCCriteria.get(new Column("Application_Section", "SECTION_LINK_NAME"), oldSectionLinkName, 0)); applicationSectionItr.hasNext();) {
                    applicationSectionRow = (Row) applicationSectionItr.next();
                    applicationSectionRow.set("SECTION_NAME", formBean.getFormDisplayName());
                    applicationSectionRow.set("SECTION_LINK_NAME", formBean.getFormLinkName());
                    Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.valueOf(Long.parseLong(AppCreatorUtil.getLoginUserZuid())));
                    applicationSectionRow.set("MODIFIED_BY", currentUserMyUsersId);
                    applicationSectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dataObject.updateRow(applicationSectionRow);
                }
            }
            // Report renames are saved here, in a separate write from the form's own rows.
            ZohoCreatorUtil.getPersistenceLite().update(vdob);
        }
        // update or delete label width config
        if(formLabelWidthConfigRow != null) {
            // A null label width means the setting was cleared, so an existing row is removed
            // instead of being stored with empty values.
            if(formBean.getLabelWidth() == null) {
                dataObject.deleteRow(formLabelWidthConfigRow);
            }
            else {
                formLabelWidthConfigRow.set("LABEL_WIDTH", formBean.getLabelWidth());
                formLabelWidthConfigRow.set("UNIT_OF_WIDTH", formBean.getLabelWidthUnit());
                dataObject.updateRow(formLabelWidthConfigRow);
            }
        }
        else {
            if(formBean.getLabelWidth() != null) {
                formLabelWidthConfigRow = new Row("Form_Label_Width_Config");
                formLabelWidthConfigRow.set("FORM_ID", formId);
                formLabelWidthConfigRow.set("LABEL_WIDTH", formBean.getLabelWidth());
                formLabelWidthConfigRow.set("UNIT_OF_WIDTH", formBean.getLabelWidthUnit());
                dataObject.addRow(formLabelWidthConfigRow);
            }
        }
        // These lists are filled in pairs. Index i of the content list is translated under index i
        // of the key list, so every add must touch both.
        List<String> translationContent = new ArrayList<String>();
        List<String> translationKey = new ArrayList<String>();
        // update or delete the add/edit record titles
        if(formBean.getFormAddTitle() != null) {
            // With a stored title row, only the titles that changed are written and queued for
            // translation.
            if(formTitleRow != null) {
                String addTitleInDB = (String) formTitleRow.get("ADD_RECORD_TITLE");
                String editTitleInDB = (String) formTitleRow.get("EDIT_RECORD_TITLE");
                if(!addTitleInDB.equals(formBean.getFormAddTitle())) {
                    formTitleRow.set("ADD_RECORD_TITLE", formBean.getFormAddTitle());
                    translationContent.add(formBean.getFormAddTitle());
                    translationKey.add("FormAddRecordTitle."+formId);
                }
                if(!editTitleInDB.equals(formBean.getFormEditTitle())) {
                    formTitleRow.set("EDIT_RECORD_TITLE", formBean.getFormEditTitle());
                    translationContent.add(formBean.getFormEditTitle());
                    translationKey.add("FormEditRecordTitle."+formId);
                }
                dataObject.updateRow(formTitleRow);
            }
            else if(dnameInDB.equals(formBean.getFormDisplayName()) && (!dnameInDB.equals(formBean.getFormAddTitle()) || !dnameInDB.equals(formBean.getFormEditTitle()))) {
                formTitleRow = new Row("Form_Title");
                formTitleRow.set("FORM_ID", formId);
                formTitleRow.set("ADD_RECORD_TITLE", formBean.getFormAddTitle());
                formTitleRow.set("EDIT_RECORD_TITLE", formBean.getFormEditTitle());
                dataObject.addRow(formTitleRow);
                translationContent.add(formBean.getFormAddTitle());
                translationKey.add("FormAddRecordTitle."+formId);
                translationContent.add(formBean.getFormEditTitle());
                translationKey.add("FormEditRecordTitle."+formId);
            }
        }
        else if(formTitleRow != null){
           dataObject.deleteRow(formTitleRow);
        }
        pageComponentRow.set("COMPONENT_NAME", formBean.getFormLinkName());
        pageComponentRow.set("DISPLAY_NAME", formBean.getFormDisplayName());
        pageComponentRow.set("MODIFIED_DATETIME", formBean.getModifiedTime());
        pageComponentRow.set("MODIFIED_BY", formBean.getModifiedBy());
        String newSucMsg = formBean.getSuccessMsg();
        if (newSucMsg != null) {
            formRow.set("SUCCESS_MSG", formBean.getSuccessMsg());
        }
        // Only the card scanner flag is switched inside the stored bitmask. The other feature
        // flags in FEATURE_PROPERTY keep their values.
        long value = ((Long) formRow.get("FEATURE_PROPERTY")).longValue();
        FormProperty cardScanProp = new FormProperty(FormProperty.PROPERTY.CARD_SCANNER.getStringValue(), value);
        value  = formBean.isCardScanEnabled() ? cardScanProp.enableFeature() : cardScanProp.disableFeature();
        formRow.set("FEATURE_PROPERTY", value);
        formRow.set("CAPTCHA_OPTION", formBean.isCaptchaEnabled());
        formRow.set("ALLOW_BULK_SUBMIT", formBean.getIsBulkSubmit());
        formRow.set("FORM_ALIGNMENT", formBean.getLabelAlignment());
        
        ZCFormImpl.updateFormValidation(dataObject, formId, formBean, locale);
        
        String appTimeZone = (String) webAppRow.get("TIME_ZONE");
        String appDateFormat = (String) webAppRow.get("DATE_FORMAT");
        dataObject = ZCFormImpl.updateFormActivities(dataObject, formId, formBean.getFormStartTime(), formBean.getFormEndTime(), formBean.getFormStartMsg(), formBean.getFormEndMsg(), appTimeZone, appDateFormat, locale);
        
        dataObject.updateRow(pageComponentRow);

        dataObject.updateRow(formRow);
        // A null owner or "Added_User" passes no component id. Any other value is looked up as a
        // field of this form.
        if (formBean.getRecordOwner() != null && !formBean.getRecordOwner().equals("Added_User")) {
            PopulationUtil.processRecordOwnerDetais(dataObject, formId, zcform.getFormField(formBean.getRecordOwner()).getFormComponentId(), app.isPermissionModelApp());
        } else {
        	PopulationUtil.processRecordOwnerDetais(dataObject, formId, null, app.isPermissionModelApp());
        }
        boolean isFormModified = false;
        // Read before the write below, so it reflects whether this method queued any change at
        // all.
        if (dataObject.getOperations() != null && dataObject.getOperations().size()>0) {
            isFormModified = true;
        }
        dataObject = ZohoCreatorUtil.getPersistenceLite().update(dataObject);
        if(isFormModified) {
            // Failures in the abuse check are logged and swallowed. The form has already been
            // saved at this point, so they must not fail the edit.
            try {
                String formDispName = formBean.getFormDisplayName();
                if (AppCreatorUtil.isAbuseContent(formDispName)) {
                    String privateLink = "";
                    long formid = formBean.getFormID();
                    // Notification is sent only for forms that are public or have a private link.
                    // The link is fetched only when the form is not public, because of the
                    // short-circuit.
                    if (AppCreatorUtil.isPageComponentPublic(formid) || (!"".equals(privateLink = AppCreatorUtil.getPageComponentLink(formid)))) {
                        String userName = AppCreatorUtil.getScreenNameFromZuid(new Long(adminZuid));
                        String appLinkName = formBean.getAppBean().getAppLinkName();
                        String formLinkName = formBean.getFormLinkName();
                    	String permalink = DataModelConstants.CREATORURL+"/"+userName+"/"+appLinkName+"/form-perma/"+formLinkName+"/"+privateLink+"\n";
                        List abusedWords = new ArrayList<Object>(1);
                        abusedWords.add(formDispName);
                        AppCreatorUtil.notifyAbuseContent(abusedWords, permalink,userName );
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Problem while checking abuse content in the form component display name (label) :: " + e.getMessage(), e);
            }
        }

        // Third-party forms skip the success-info update and count as not updated.
        boolean isFormSuccessUpdated = zcform.isThirdpartyForm() ? false : updateFormSuccessInfo(formBean, formRow, ipAddress, adminZuid);
        
        TableUpdateManager.getInstance().updateModifiedTime(((Long)formRow.get("FORM_ID")).longValue());
        
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        if(appUpdateManager.getIsUpdateNeeded()) {
            appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.FORM,
                    (Long) formRow.get("FORM_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,
                    new JSONObject().put("linkName", formBean.getFormLinkName()).toString());
            // Renamed reports and sections are reported to package tracking only when the
            // success-info update did not run, using the same link names written above.
            if (!isFormSuccessUpdated && isDefaultName && appUpdateManager.getIsUpdateNeeded()) {
                if (viewId != null) {
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewId,
                            PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,
                            new JSONObject().put("linkName", formBean.getFormLinkName() + "_Report").toString());
                }
                if (pageId != null) {
                    appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.SECTION, pageId,
                            PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,
                            new JSONObject().put("linkName", formBean.getFormLinkName()).toString());
                }
            }
        }

        // update deluge form names if they're implicitly changed
        if(!formBean.getExFormLinkName().equals(formBean.getFormLinkName())) {
            PopulationUtil.changeDelugeFormNameInScript(formId, formBean.getExFormLinkName(), formBean.getFormLinkName());
        }
        // Keys take the form id as a suffix. For form id 42 they are "Form.42",
        // "FormAddRecordTitle.42" and "FormEditRecordTitle.42".
        if(!dnameInDB.equals(formBean.getFormDisplayName())) {
            translationContent.add(formBean.getFormDisplayName());
            translationKey.add("Form."+formId);
        }
        if(translationContent.size() > 0) {
            TranslationUtil.doTranslation(app, translationContent.toArray(new String[translationContent.size()]), translationKey.toArray(new String[translationKey.size()]), adminZuid, null);
        }
    }

	/**
	 * Builds the form's pre-actions (open URL, success message, send mail) from the bean and
	 * stores them. Returns true only when an app update is needed and the form's pre-submit script
	 * changed. Any exception is logged and false is returned.
	 */
	private boolean updateFormSuccessInfo(FormBean formBean, Row formRow, String ipAddress, String adminZuid) {
		boolean isUpdated = false;
		try {
			HashMap preActionsMap = new HashMap();
			String openurl = ""; 
			String openurlType = "";
			String compType = null;
			String openin = null;
			boolean isNexturl = Boolean.parseBoolean(formBean.getIsnexturl());
			if(isNexturl){
				compType = formBean.getCompType();
				openin = formBean.getOpenin();
				openurl = formBean.getOpenurlvalue();
				if(compType != null && !compType.equals("none")){
					openurlType = "view";
					if(compType.equals("frmComponent")){
						openurlType = "form";
					}else if(compType.equals("htmlComponent")) {
						openurlType = "html";
					} else if(compType.equals("otherSite")){
						if(!openurl.startsWith("http://")  && !openurl.startsWith("https://")){
							openurl = "http://" + openurl;
						}
						if(AppCreatorUtil.isURLContainsXSSVector(openurl)){
							openurl = "";
							formBean.setOpenurlvalue(openurl);
						}
						openurlType = "url";
					}
				}
			}
			// Unless the type is "url", an openurl entry is added even with an empty value. When
			// isnexturl is false, both type and value are empty strings and the entry is still
			// put.
			if(openurl != null && !"none".equals(openurl) && (!"url".equals(openurlType) || openurl!="")){
				Hashtable<String,String> ht= new Hashtable<String,String>();
				ht.put("type",openurlType);
				ht.put("value", openurl);
				// Maps the stored window choice to its display text. "NewWindow" becomes "New
				// window", "ParentWindow" becomes "Parent window", and any other value becomes
				// "Same window".
				if(openin != null && !compType.equals("none")){
					if("NewWindow".equals(openin)){
						openin = "New window";
					} else if("ParentWindow".equals(openin)){
						openin = "Parent window";
					} else {
						openin = "Same window";
					}
					ht.put("openin", openin);
				}
				preActionsMap.put("openurl", ht);
			}
			String newSucMsg = formBean.getSuccessMsg();
			if(newSucMsg != null && !"".equals(newSucMsg)) {
				Hashtable<String,String> sucPrmMap = new Hashtable<String,String>();
				// The default message still puts a "successmsg" entry, but with an empty map.
				// Type, timeout and value are set only for a custom message.
				if(!"Data Added Successfully!".equals(newSucMsg)) {
					String sucMsgDisplayType = formBean.getSucmsgdisplay();
					if(sucMsgDisplayType == null) {
						sucMsgDisplayType = "sucmsgtimeout";
					}
					// The timeout defaults to 2. The bean's fadeout seconds replace it only for
					// the "sucmsgtimeout" display type.
					Long sucMsgTimeout = new Long(2);
					if("sucmsgtimeout".equalsIgnoreCase(sucMsgDisplayType) && formBean.getFadeoutsecs() != null) {
						sucMsgTimeout = formBean.getFadeoutsecs();
					}
					sucPrmMap.put("type", sucMsgDisplayType);
					sucPrmMap.put("timeout", sucMsgTimeout.toString());
					sucPrmMap.put("value", formBean.getSuccessMsg());
				}
				preActionsMap.put("successmsg", sucPrmMap);
			}

			// Mail settings are built when notification is enabled, or when from, to, subject and
			// message are all given and "to" is not empty.
			if (formBean.getNotificationenabled() || (formBean.getFrom() != null && formBean.getTo() != null && !formBean.getTo().isEmpty() && formBean.getSubject() != null && formBean.getMessage() != null)) {
				String inputStr = "";
				Boolean enabled = formBean.getNotificationenabled();
				// An enabled notification with no sender falls back to an admin notification. It
				// sets default sender, recipient, subject, HTML message and field values, and
				// overwrites any subject or message already in the bean.
				if (enabled && (formBean.getFrom() == null || formBean.getFrom().isEmpty())) {
					String appName = formBean.getAppBean().getAppName();
					formBean.setFrom("zoho.adminuserid");
					formBean.setTo("zoho.adminuserid");
					formBean.setSubject(appName + " : " + "New entry added");
					formBean.setMessage("Hello,<br/><br/>A new entry added in '"+ formBean.getFormDisplayName() + "' form of '"+ appName+ "' application.<br/>");
					formBean.setInclude_field_values(true);
					formBean.setLanguage("English");
					formBean.setConttype("HTML"); 
				}
				if (formBean.getLanguage() == null) {
					formBean.setLanguage("English");
				}
				String subject = formBean.getSubject();
				String message = formBean.getMessage();
				Boolean include_field_values = formBean.getInclude_field_values();
				String template = formBean.getTemplate();
				subject = AppScriptUtil.getDelugeString(subject, "richtoDeluge",null);
				message = AppScriptUtil.getDelugeString(message, "richtoDeluge",null);
				inputStr = inputStr.replace("zc-Deluge-Str", message);
				
				Hashtable<String, String> mailDetails = new Hashtable<String, String>();
				mailDetails.put("from", formBean.getFrom());
				mailDetails.put("to", formBean.getTo());
				if (formBean.getCc() != null) {
					mailDetails.put("cc", formBean.getCc());
				}
				if (formBean.getBcc() != null) {
					mailDetails.put("bcc", formBean.getBcc());
				}
				if (formBean.getReplyto() != null) {
					mailDetails.put("replyto", formBean.getReplyto());
				}

				// A template is sent only when field values are included.
				if (formBean.getInclude_field_values()) {
					mailDetails.put("include_field_values",include_field_values.toString());
					if (template != null) {
						mailDetails.put("template", template);
						if(formBean.getTemplateType() != null) {
							mailDetails.put("template_type", formBean.getTemplateType());
						}
					}
				}
				mailDetails.put("subject", subject);
				mailDetails.put("message", message);
				mailDetails.put("enabled", enabled.toString());
				mailDetails.put("language", formBean.getLanguage());
				mailDetails.put("conttype", formBean.getConttype());
				preActionsMap.put("sendmail", mailDetails);
			}
		
			if(!preActionsMap.isEmpty()) {
				Long formid = (Long)formRow.get("FORM_ID"); 
				String oldPreSubmit = "";
				// The old pre-submit script is captured only when an app update is needed. It is
				// compared after the pre-actions are written to decide the return value.
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
					ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm(formid);
					oldPreSubmit = zcform.getFormPreSubmit();
				}
				CreatorRequest populateRequest = new CreatorRequest(ipAddress, adminZuid);
				AppScriptUtil.addFormPreActions(formid, preActionsMap, populateRequest, false);
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
					ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm(formid);
					// A script that goes from null to non-null also counts as updated.
					if(oldPreSubmit != null) {
						isUpdated = !oldPreSubmit.equals(zcform.getFormPreSubmit()) ;
					} else if(zcform.getFormPreSubmit() != null) {
						isUpdated = true;
					}
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		return isUpdated; 
	}
	
	@Override
	public String deleteField(String sharedBy, ZCForm form, String labelName, String subFormFieldName, ZCForm parentForm, ResourceBundle resourceBundle) throws Exception {
		return deleteField(sharedBy, form, labelName, subFormFieldName, parentForm, resourceBundle, null);
	}
	
	@Override
	public String deleteField(String sharedBy, ZCForm form, String labelName, String subFormFieldName, ZCForm parentForm, ResourceBundle resourceBundle, String checkOnlyReferences)throws Exception {		
		return deleteField(sharedBy, form, labelName, subFormFieldName, parentForm, resourceBundle, checkOnlyReferences, true, null, null);
	}
	
	/**
	 * Always runs the references check first. If references exist, an HTML warning listing them is
	 * returned and nothing is deleted. A failing check returns a string starting with "ERROR:". A
	 * non-null checkOnlyReferences stops after the check and returns null when there are no
	 * references.
	 */
	@Override
	public String deleteField(String sharedBy, ZCForm form, String labelName, String subFormFieldName, ZCForm parentForm, ResourceBundle resourceBundle, String checkOnlyReferences, boolean updateSequence, FormDSHolder formHolder, PivotAnalyticsData pivotData) throws Exception {
		String deleteFieldColumnName = null;
		String refErrorMsg = "";
		try {
			ZCFormField field = form.getFormField(labelName);
			ZCForm reqForm = subFormFieldName != null ? parentForm : form;
			HashMap<String, Object> dataMap = new HashMap<>();
		        dataMap.put("formField", field);
		        dataMap.put("form",reqForm);
		        dataMap.put("resrcBundle",resourceBundle);
		        dataMap.put("references", ReferencesCheckUtil.References.FIELDDELETION);
		        refErrorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
			if(!refErrorMsg.isEmpty()) {
				if (ZohoCreatorUtil.isCreator5App(reqForm.getApplication())) {
			        	if(resourceBundle!= null) {
			               refErrorMsg= "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'>"
			                		+ "<i class='zc-li-outline ui-3-alert'></i>"
			                		+ "<p>"+PopulationUtil.getMessage(resourceBundle,"zc.edit.deleteerrmsg",new String[] {resourceBundle.getString("zc.general.field")})+"</p></div>"+ refErrorMsg;
			        	}else {
			        		refErrorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'>"
			                		+ "<i class='zc-li-outline ui-3-alert'></i>"
			                		+ "<p>This field is used in the following places. Remove each occurrence and then proceed to delete.</p></div>" + refErrorMsg;
			        	}
			        } else {
			        	if(resourceBundle!= null) {
			        		refErrorMsg = "<p>"+ PopulationUtil.getMessage(resourceBundle,"zc.formedit.field.referrederror",null)+" "+ PopulationUtil.getMessage(resourceBundle,"zc.formedit.field.deletefielderror",null)+ "</p></h3>" + refErrorMsg;
			        	}else {
			                refErrorMsg = "<p>This field is referred in the following places. Please remove them and then delete this field.</p></h3>" + refErrorMsg;
			        	}	
			        }
				return refErrorMsg;
			}
		}catch(Exception excep) {
			logger.log(Level.SEVERE, "JSONError Occurred while deleting a field labelName :" + labelName + "&ColumnName :" + deleteFieldColumnName + " in new edit mode :::" + refErrorMsg, excep);
			return "ERROR:"+PopulationUtil.getMessage(resourceBundle,"zc.formedit.field.reltablevalidationdelete",null);
		}
		if (checkOnlyReferences == null){
			try {
				ZCFormField field = form.getFormField(labelName);
				// A blueprint stage field cannot be deleted while the form has blueprints, except
				// during an ADLM publish. Otherwise its companion field is deleted first. Its
				// label swaps "Blueprint_Stage" for "Blueprint", e.g. "Blueprint_Stage" becomes
				// "Blueprint". The companion call's result is not checked.
				if(field.isBlueprintStageField() && !(Boolean) AppScriptUtil.isADLMPublish.get()) {
					if(field.getForm().getFormBlueprintDetails().hasBlueprint()) {
						logger.log(Level.SEVERE, "Cannot delete this stage field as it contains blueprints. LabelName-{0}, formName-{1}", new Object[]{field.getLabelName(), field.getForm().getFormLinkName()});
						return "ERROR:This Form contains Blueprints, so cannot delete this field without deleting Blueprints first";
					}
					String delFieldLabel = labelName.equals("Blueprint_Stage") ? "Blueprint" : labelName.replace("Blueprint_Stage", "Blueprint"); 
					deleteField(sharedBy, form, delFieldLabel, subFormFieldName, parentForm, resourceBundle, checkOnlyReferences, updateSequence, formHolder, pivotData);
				}
				if(field.isBlueprintJobLookupfield() && FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationId())){
					AppUpdateManager.getInstance(form.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, field.getFormComponentId(), field.getFormId());
				}
				
				deleteFieldColumnName = field != null ? field.getColumnName() : null;
				ZCFormField subFormField = parentForm.getFormField(subFormFieldName);
				
				// Workflow cleanup applies only to Creator 5 apps under new population. Workflow
				// V2 apps clear component workflows, and others clear user-input actions.
				if (ZohoCreatorUtil.isCreator5App(parentForm.getApplication()) && BusinessUtil.isNewPopulation()) {
					if(WorkflowUtil.isWorkflowV2Enabled(parentForm.getApplicationMeta())) {
						deleteFormComponentWorkflows(field);
					} else {
						//delete field actions & onuserinputactions as well 
						deleteOnUserInputActions(field);
					}
				}
				// Field actions go to trash before the field itself is deleted.
				moveFieldActionToTrash(sharedBy,field,subFormField);
				PopulationUtil.deleteField(sharedBy, field, updateSequence, formHolder, pivotData);
				return null;
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error Occurred while deleting a field labelName :" + labelName + "&ColumnName :" + deleteFieldColumnName + " in new edit mode", e);
				throw e;
			}
		}
		return null;
	}	

	@Override
	public void addSystemFieldsandUpdateProperty(List<Population> populationObjects, boolean isCompositeField, FormProperty.PROPERTY property, Long formID) throws Exception {
		for (Population populationObj : populationObjects)
		{
			DataObject dobj = DataAccess.constructDataObject();
			populationObj.preProcess(dobj);
			populationObj.process(dobj);
			List operationList = dobj.getOperations();
			
			ZohoCreatorUtil.getPersistence().update(dobj);
			
			populationObj.postProcess(dobj);
			
			// Composite fields must implement GroupComponentPopulation or this cast fails.
			if(isCompositeField) {
				((GroupComponentPopulation)populationObj).processGroupComponents(dobj);
				((GroupComponentPopulation)populationObj).postSubmitProcess(dobj);
			}
			// A second save runs only if post-processing queued more operations.
			if(dobj.getOperations().size() > 0) {
				ZohoCreatorUtil.getPersistence().update(dobj);
			}
			TableGenerationUtil.handleDOPostProcess(dobj,operationList);
		}
		// The feature property is enabled once, after all objects are saved.
		updateFormFeatureProperty(property, formID, true);
	}
	
	@Override
	public void deleteSystemFieldsandUpdateProperty(ZCFormField field, FormProperty.PROPERTY property, ZCForm form) throws DataAccessException, MissingMetaObjectException, Exception {
		String sharedBy = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
		// The column is dropped only if the table still has it. The feature property is disabled
		// either way.
		if(MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName(field.getColumnName()) != null) {
			PopulationUtil.deleteField(sharedBy, field);
		}
		updateFormFeatureProperty(property, form.getFormId(), false);
	}
	
	/**
	 * Form rows share their id with the page component, so the join matches PAGE_COMPONENT_ID to
	 * FORM_ID. The component's modified details are refreshed with the feature bit and saved in
	 * the same update.
	 */
	public void updateFormFeatureProperty(FormProperty.PROPERTY property, Long formID, boolean enable) throws DataAccessException {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
		selQuery.addJoin(new Join(new Table("Page_Component"), new Table("Form"), new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, 2));
		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), formID, 0));
		selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_DATETIME"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_BY"));
		selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selQuery.addSelectColumn(new Column("Form", "FEATURE_PROPERTY"));
		
		DataObject dObj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Row formRow = dObj.getRow("Form");
		Long featureVal = (Long)formRow.get("FEATURE_PROPERTY");
		FormProperty formProperty = new FormProperty(property.getStringValue(), featureVal);
		featureVal = enable ? formProperty.enableFeature() : formProperty.disableFeature();
		formRow.set("FEATURE_PROPERTY", featureVal);
		
		Row pageComponentRow = dObj.getRow("Page_Component");
		PopulationUtil.setComponentModifiedDetails(pageComponentRow);
		dObj.updateRow(formRow);
		dObj.updateRow(pageComponentRow);
		ZohoCreatorUtil.getPersistence().update(dObj);
	}


	/**
	 * Removes user-input and subform row workflow actions bound to this field, with their workflow
	 * files. It then removes groups left with no actions and no criteria, and the app's links to
	 * connections those files used.
	 */
	private void deleteOnUserInputActions(ZCFormField field) throws Exception { 
		List<Integer> scriptTypes = new ArrayList<>();
		scriptTypes.add(Integer.valueOf(10));
		scriptTypes.addAll(ZohoCreatorUtil.onUserInputScriptTypes);
		scriptTypes.addAll(ZohoCreatorUtil.onSubformUserInputScriptTypes);
		scriptTypes.addAll(ZohoCreatorUtil.onSubformAddRowScriptTypes);
		scriptTypes.addAll(ZohoCreatorUtil.onSubformDeleteRowScriptTypes);
		
		SelectQuery fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Action_Fields"));
		fieldsQuery.addSelectColumn(new Column(null, "*"));
		fieldsQuery.addJoin(new Join("App_Workflow_Action_Fields", "App_Workflow_Actions", new String[] {"ACTION_ID"}, new String[] {"ACTION_ID"}, 1));
		fieldsQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Groups", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		fieldsQuery.addJoin(new Join("App_Workflow_Actions", "Workflow_Files", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		
	    	Criteria criteria = new Criteria(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"), field.getFormComponentId(), 0);	
		criteria = criteria.and(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"),scriptTypes.toArray(),8);
		fieldsQuery.setCriteria(criteria);
		
		DataObject dob = ZohoCreatorUtil.getPersistence().get(fieldsQuery);
		Iterator<Row> actionFieldRows = dob.getRows("App_Workflow_Action_Fields");
		List<Long> groupIds = new ArrayList<Long>();
		List<Long> actionIds = new ArrayList<Long>();
		List<Long> fileIds = new ArrayList<Long>();
		Set<Long> connectionIdSet = new HashSet<Long>();
		while(actionFieldRows.hasNext()) {
			Row actionFieldRow = actionFieldRows.next();
			Row actionRow = dob.getRow("App_Workflow_Actions", actionFieldRow);
			Row fileRow = dob.getRow("Workflow_Files", actionRow);
			Long actionId = (Long)actionRow.get("ACTION_ID");
			Long wfFileId = (Long)fileRow.get("WORKFLOW_ID");
			
			Row groupRow = dob.getRow("App_Workflow_Groups", actionRow);
			Long groupid = (Long)groupRow.get("GROUP_ID");
			// Group ids are kept distinct, while action and file ids are added per row.
			if(!groupIds.contains(groupid)) {
				groupIds.add(groupid);
			}
			actionIds.add(actionId);
			fileIds.add(wfFileId);
			// Connection ids are read here, before the workflow file rows are deleted, so they can
			// still be looked up for each file.
			connectionIdSet.addAll(FilePopulation.getConnectionIds(wfFileId));
		}
			
		dob.deleteRows("App_Workflow_Actions", new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"),actionIds.toArray(),8));
		dob.deleteRows("Workflow_Files", new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"),fileIds.toArray(),8));
		ZohoCreatorUtil.getPersistence().update(dob);
	
		// Delete all groups which doesn't have any actions & criteria 
		fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
		fieldsQuery.addSelectColumn(new Column(null, "*"));
		fieldsQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		// Only groups with no criteria are candidates. Actions were already deleted and saved
		// above, so the join sees only actions that remain; groups left in groupIds after the loop
		// are removed.
		criteria = new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),groupIds.toArray(),8);	
		criteria = criteria.and(new Column("App_Workflow_Groups", "CRITERIA_ID"), null, 0);
		fieldsQuery.setCriteria(criteria);
		dob = ZohoCreatorUtil.getPersistence().get(fieldsQuery);
		Iterator<Row> groupRows = dob.getRows("App_Workflow_Groups");
		while(groupRows.hasNext()) {
			Row groupRow = groupRows.next();
			Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions", groupRow);
			if(actionRows.hasNext()) {
				Long groupid = (Long)groupRow.get("GROUP_ID");
				// groupIds holds Long values, so this calls remove(Object) and drops the group id
				// itself, not an index. Ids were added only once each, so one removal clears a
				// group that still has actions.
				groupIds.remove(groupid);
			}	
		}
		dob.deleteRows("App_Workflow_Groups", new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),groupIds.toArray(),8));
		Long applicationId = field.getForm().getApplicationId();
		// Connections are unlinked only when the form has an application id.
		if(connectionIdSet.size()>0 && applicationId != null) {
			for (Long connectionId : connectionIdSet) {
				ConnectionReferenceUtil.deleteApplicationConnection(connectionId, applicationId);
			}
			
		}
		ZohoCreatorUtil.getPersistence().update(dob);
	}

	@Override
	public String deleteForm( String sharedBy, ZCForm form, ResourceBundle resrcBundle, String dryRunChype, FormDSHolder formDSHolder ) throws Exception
	{
		try
		{
			ZCApplication app = form.getApplication();

			boolean isNewPopulation = BusinessUtil.isNewPopulation();

			HashMap<String, Object> optionsMap = new HashMap<>();
			optionsMap.put( "form", form );
			optionsMap.put( "resrcBundle", resrcBundle );
			optionsMap.put( "references", ReferencesCheckUtil.References.FORMDELETION );
			String errorResponse = (String) ReferencesCheckUtil.getReferences( optionsMap );

			// An empty result from the reference check means nothing refers to the form. A
			// non-empty one is HTML that gets a header prepended and is returned to the caller.
			if( !errorResponse.isEmpty() )
			{
				String headerMsg = "";
				if( ZohoCreatorUtil.isCreator5App( app ) )
				{
					if( resrcBundle != null )
					{
						headerMsg = PopulationUtil.getMessage( resrcBundle, "zc.edit.deleteerrmsg", new String[]{ resrcBundle.getString( "zc.general.form" ) } );
					}
					else
					{
						headerMsg = "This form is used in the following places. Remove each occurrence and then proceed to delete.";
					}
					errorResponse = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + headerMsg + "</p></div>" + errorResponse;
				}
				else
				{
					if( resrcBundle != null )
					{
						headerMsg = "<p>" + PopulationUtil.getMessage( resrcBundle, "zc.formedit.field.formreferrederror", null ) + " " + PopulationUtil.getMessage( resrcBundle, "zc.formedit.field.deleteformerror", null ) + "</p>";
					}
					else
					{
						headerMsg = "<p> This form is referred in the following places. Please remove them and then delete this form. </p>";
					}
					errorResponse = headerMsg + errorResponse;
				}
			}

			// Deletion runs only when no references were found and no dry run was requested; a
			// non-null dryRunChype only reports the references and changes nothing.
			if( errorResponse.isEmpty() && ( dryRunChype == null ) )
			{
				Set<Long> connectionIdSet = new HashSet<>();
				Set<Long> serviceModuleIdSet = new HashSet<>();
				Long applicationId = form.getApplicationId();
				// Script details are captured while the fields are still being walked. The package
				// modified-time entries built from them are written only after the form itself has
				// been deleted.
				List<JSONObject> formFieldScriptDeletions = new ArrayList<>();
				if( isNewPopulation )
				{
					FilePopulation filePop = FilePopulation.getInstance( Long.valueOf( sharedBy ) );
					Iterator<ZCFormField> itr = form.getFormFields();
					while( itr.hasNext() )
					{
						ZCFormField formfield = itr.next();

						// Keys are deluge action types, so each field gets one deletion entry per
						// script action it holds.
						Map<Integer, Long> workflowTypeFileIdMap = formfield.getAllScriptActionsInFile();
						if( workflowTypeFileIdMap != null )
						{
							for (Iterator<Integer> iter = workflowTypeFileIdMap.keySet().iterator(); iter.hasNext();)
							{
								int delugeType = iter.next();
								PackageConstants.PackageComponentType componentType = PackageConstants.PackageComponentType.fromDeluegActionType( delugeType );
								JSONObject deletionDetail = new JSONObject();
								deletionDetail.put( "displayName", formfield.getDisplayName() + " - " + componentType.getWorkflowDisplayName() );
								deletionDetail.put( "linkName", formfield.getLabelName() );
								deletionDetail.put( "componentType", componentType );
								deletionDetail.put( "componentId", formfield.getFormComponentId() );
								deletionDetail.put( "parentFormId", formfield.getFormId() );
								formFieldScriptDeletions.add( deletionDetail );
							}
						}
						moveFieldActionToTrash( sharedBy, formfield );
						if( formfield.isIntegrationField() )
						{
							Long serviceModuleId = formfield.getServiceModuleId();
							if( serviceModuleId != null )
							{
								serviceModuleIdSet.add( serviceModuleId );
								// The sets collapse duplicates, so a service module or connection
								// shared by several integration fields has its reference removed
								// once.
								connectionIdSet.add( ZCDataSource.getInstance( serviceModuleId ).getConnectionId() );
							}
							PopulationUtil.checkMappingAndDeleteThirdPartyForm( formfield.getRefForm(), sharedBy, false, formDSHolder );
						}
					}

					List<Form_Button> buttons = IteratorUtils.toList( form.getButtons() );
					for( Form_Button button : buttons )
					{
						// The same action type 51 is used for both the lookup and the trash call,
						// so both point at the same button script entry.
						Long fileId = FilePopulationUtil.getFileIdForButton( button.getButtonId(), 51 );

						if( fileId != null )
						{
							JSONObject jsonObj = FilePopulationUtil.constructJsonObj( fileId, button.getButtonId(), button.getLabelName(), "BID" );
							filePop.moveToTrash( jsonObj, form.getApplicationId(), button.getButtonId(), 51 );
						}
					}
					// Every form-level file action is moved to trash under its own event type,
					// keyed by form id.
					Iterator<FormFileAction> formFileActionIter = form.getFormEventsDetails().getFormFileActionEntities();
					while( formFileActionIter.hasNext() )
					{
						FormFileAction formFileAction = formFileActionIter.next();
						int actionType = formFileAction.getEvent();
						Long fileID = formFileAction.getFileId();
						JSONObject jsonObj = FilePopulationUtil.constructJsonObj( fileID, form.getFormId(), form.getLinkName(), "FID" );
						filePop.moveToTrash( jsonObj, form.getApplicationId(), form.getFormId(), actionType );
					}
				}

				// Schedules, then workflows, approvals and blueprints tied to the form are removed
				// before the form itself is deleted.
				Iterator<Long> scheduleIds = ScheduleWorkflowUtil.getSchedulesList( form.getFormId() ).iterator();
				while( scheduleIds.hasNext() )
				{
					ZCWorkflows schedule = app.getWorkflow( scheduleIds.next() );
					deleteWorkflow( schedule );
				}

				Iterator<App_Workflows> workflows = app.getWorkflows( form.getFormId() );
				while( workflows.hasNext() )
				{
					App_Workflows workflowEnt = workflows.next();
					ZCWorkflows workflow = app.getWorkflow( workflowEnt.getWorkflowId() );
					deleteWorkflow( workflow );
				}

				Iterator<Approval> approvalWorkflows = form.getApproval();
				while( approvalWorkflows.hasNext() )
				{
					Approval approvalEnt = approvalWorkflows.next();
					ApprovalUtil.deleteApproval( app.getApplicationId(), form.getFormLinkName(), approvalEnt.getApprovalLinkName() );
				}

				BlueprintBuilderImpl.getInstance().deleteBlueprintsInForm( form.getFormId() );

				PopulationUtil.deleteForm( sharedBy, form, null, formDSHolder );
				// The connection and service module ids are only collected on the new-population
				// path, so on the other path these sets are empty and both loops are skipped.
				if( connectionIdSet.size() > 0 )
				{
					for( Long connectionId : connectionIdSet )
					{
						ConnectionReferenceUtil.deleteApplicationConnection( connectionId, applicationId );
					}
				}
				if( serviceModuleIdSet.size() > 0 )
				{
					for( Long serviceModuleId : serviceModuleIdSet )
					{
						DatasourceReferenceUtil.removeDatasourceReference( serviceModuleId, applicationId );
					}
				}
				for( JSONObject json : formFieldScriptDeletions )
				{
					JSONObject moreInfo = new JSONObject();
					moreInfo.put( "displayName", String.valueOf( json.get( "displayName" ) ) );
					moreInfo.put( "linkName", String.valueOf( json.get( "linkName" ) ) );
					moreInfo.put( "parentFormId", String.valueOf( json.get( "parentFormId" ) ) );

					Long componentId = json.getLong( "componentId" );
					AppUpdateManager.getInstance().updateModifiedTime( (PackageConstants.PackageComponentType) json.get( "componentType" ), componentId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString() );
				}
			}

			// This logs how many referenced places were listed, at SEVERE level, even when the
			// count is zero and the delete succeeded.
			logger.log(Level.SEVERE,"PopulationBeanImpl.deleteForm --- number of <li> ---> "+StringUtils.countMatches(errorResponse, "<li>"));
			return errorResponse;
		}
		catch( Exception exception )
		{
			logger.log( Level.SEVERE, ( "Exception while deleting form ::: " + exception.getMessage() ), exception );
			// The exception is logged and then rethrown unchanged, so callers still see the
			// failure.
			throw exception;
		}
	}


	@Override
	public void addFormTemplate( HttpServletRequest request, ZCApplication app, FormBean formBean, String temFormId, String ownerZID ) throws Exception
	{
		String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid( app.getApplicationId(), formBean.getFormDisplayName(), "form" );
		formBean.setFormLinkName( formLinkName );
		boolean autoview = false;
		// An empty page link name means a new page is created, with the page name passed as both
		// its name and display name. Otherwise the id of the existing page is looked up.
		// getPageLinkName must not return null.
		if( formBean.getPageLinkName().isEmpty() )
		{
			Row pageRow = addPage( app, formBean.getPageName(), formBean.getPageName() );
			formBean.setPageLinkName( (String) pageRow.get( "PAGE_LINK_NAME" ) );
			formBean.setPageName( (String) pageRow.get( "PAGE_NAME" ) );
			formBean.setPageID((Long) pageRow.get( "PAGE_ID" ) );
		}
		else
		{
			formBean.setPageID( app.getApplicationPageEntity( formBean.getPageLinkName() ).getPageId() );
		}

		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();

		// Stateless forms are added with storage value 2 and no auto view. All other forms use 1
		// and get an auto view.
		int dataStorage = 2;

		if( !(formBean.isStatelessForm()) )
		{
			autoview = true;
			dataStorage = 1;
		}
		zcBean.addNewForm( request, "template", app.getApplicationId(), formBean.getPageID(), autoview, formBean.getFormDisplayName(), app.getIsAppPublic(), temFormId, ownerZID, dataStorage, formBean.getPageName() );
	}


	@Override
	public void duplicateForm( HttpServletRequest request, ZCApplication app, FormBean formBean, Long ownerZID, Long loginUserZID ) throws Exception
	{
		String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid( app.getApplicationId(), formBean.getFormDisplayName(), "form" );
		formBean.setFormLinkName( formLinkName );
		if( formBean.getPageLinkName().isEmpty() )
		{
			Row pageRow = addPage( app, formBean.getPageName(), formBean.getPageName() );
			formBean.setPageLinkName( (String) pageRow.get( "PAGE_LINK_NAME" ) );
			formBean.setPageName( (String) pageRow.get( "PAGE_NAME" ) );
			formBean.setPageID((Long) pageRow.get( "PAGE_ID" ) );
		}
		else
		{
			formBean.setPageID( app.getApplicationPageEntity( formBean.getPageLinkName() ).getPageId() );
		}

		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid( spaceId );
		// When the space is an org, the space id is used in place of the logged-in user.
		Long zuid = zcuser.getIsOrg() ? spaceId : loginUserZID;
		String sharedByDisp = SpaceUtil.getScreenNameFromZid( spaceId );
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		String genFormScript = null;
		if( isNewPopulation )
		{
			genFormScript = PopulationUtil.getFormDef( app, formBean.getFormID(), formBean.getFormLinkName(), zuid );
		}
		else
		{
			GenerateForm generateForm = new GenerateForm( formBean.getFormID() );
			generateForm.setAppDateFormat( app.getDateFormat() );
			generateForm.setAppTimeZone( app.getTimeZone() );
			generateForm.setLocale( request.getLocale() );
			generateForm.setAppLinkName( app.getApplicationLinkName() );
			generateForm.setGenerateRecordSummary( true );
			genFormScript = generateForm.getFormString();
		}
		// Everything before the first "{" is dropped so the old form header can be replaced. For
		// example, "form old\n{...}" becomes "form new_link\n{...}". If the script has no "{",
		// indexOf gives -1 and substring throws.
		int brindex = genFormScript.indexOf( "{" );
		genFormScript = genFormScript.substring( brindex );
		String newFormDef = "form " + formBean.getFormLinkName() + "\n";
		// Replaces the display-name placeholder in the generated script with the new form's
		// display name.
		genFormScript = ZohoCreatorUtil.findReplace( genFormScript, "$$dispName$$", formBean.getFormDisplayName() );

		genFormScript = newFormDef + genFormScript;
		String ipAddress = request.getRemoteAddr();
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setOwnerZUID( zcuser.getIsOrg() ? spaceId : ownerZID );
		wfBean.setLoginZUID( loginUserZID );
		wfBean.setAppLinkName( app.getApplicationLinkName() );
		wfBean.setAppID( app.getApplicationId() );
		wfBean.setIpAddress( ipAddress );
		wfBean.setScript( genFormScript );
		formBean.setAutoView( true );
		wfBean.setWithAction( Boolean.valueOf( request.getParameter( "withAction" ) ) );
		wfBean.setIsFromTemplate( true );
		wfBean.setIsNewPopulation( BusinessUtil.isNewPopulation() );
		wfBean.setIsFormDuplication( true );
		DelugePopulationUtil.duplicateForm( wfBean, formBean.getPageID(), formBean.getPageName(), formBean.getPageLinkName(), formBean.getFormDisplayName(), formBean.getSectionID() );

		// The follow-up call goes through the looked-up bean rather than this instance.
		PopulationBean populationBean = (PopulationBean) BeanUtil.lookup( "PopulationBean" );
		populationBean.updatePreActionWorkflow( formBean.getFormID() );
		// Only Creator 5 apps copy the form's workflows, and only those of types 1, 8 and 7.
		if( ZohoCreatorUtil.isCreator5App( app ) )
		{
			List wfsToBeDuplicated = new ArrayList();
			wfsToBeDuplicated.add( Integer.valueOf( 1 ) );
			wfsToBeDuplicated.add( Integer.valueOf( 8 ) );
			wfsToBeDuplicated.add( Integer.valueOf( 7 ) );
			Iterator<App_Workflows> zcWflowItr = app.getWorkflowsForWFType( formBean.getFormID(), wfsToBeDuplicated );
			while( zcWflowItr.hasNext() )
			{
				App_Workflows appWf = zcWflowItr.next();
				// The application is reloaded on every pass so the name list is read fresh before
				// a link name is generated for the next copy.
				app = MetaManagerBeanImpl.getInstance().getApplication( app.getApplicationId() );
				List<String> workflowNameList = PopulationUtil.getWorkflowNameList( app );
				String workFlowLinkname = PopulationUtil.generateLinkeName( workflowNameList, appWf.getLinkName(), 1 );
				HashMap hashMap = GenerateScript.loadInitialValues( sharedByDisp, zuid, app );
				hashMap.put( "zcworkflowname", appWf.getLinkName() );
				hashMap.put( "isDuplicateWf", Boolean.valueOf( true ) );
				hashMap.put( "wfType", appWf.getType() );
				hashMap.put( "duplicateWfLinkName", workFlowLinkname );
				hashMap.put( "newFormLinkName", formBean.getFormLinkName() );
				String content = GenerateScript.getAppWFDefinition( hashMap );
				// A new bean is made per workflow, so no settings from the form duplication carry
				// over. setUpdate(false) adds the workflow rather than changing an existing one.
				wfBean = new WorkflowBean();
				wfBean.setFormLinkName( formBean.getFormLinkName() );
				wfBean.setOwnerZUID( zcuser.getIsOrg() ? spaceId : ownerZID );
				wfBean.setLoginZUID( loginUserZID );
				wfBean.setAppLinkName( app.getApplicationLinkName() );
				wfBean.setAppID( app.getApplicationId() );
				wfBean.setIpAddress( ipAddress );
				wfBean.setIsNewPopulation( BusinessUtil.isNewPopulation() );
				wfBean.setScript( content );
				wfBean.setUpdate( false );
				wfBean.setAppWorkFlowname( workFlowLinkname );
				DelugePopulationUtil.updateAppWorkFlow( wfBean );
			}
		}
	}

	@Override
	public void populateAppToDB( CommonTree appTree, ApplicationBean appBean, boolean isRestoreApp ) throws Exception
	{
		appBean.setIsRestoreApp( isRestoreApp );

		// appBean must really be a DelugeAppBean; any other implementation fails here with a
		// ClassCastException.
		SymbolTable symTable = (DelugeAppBean) appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow( symTable, new WorkFlowInfoImpl() );
		PopulateData populateData = new PopulateData( symTable, populateWorkflow );

		populateData.populateAppToDB( appTree );
		// The import flag is only known after population, so it is copied back to the bean
		// afterwards.
		appBean.setIsImportApp( populateData.isImportApp() );
	}

	@Override
	public void populateAppToDB( CommonTree appTree, AppDSContext dsContextObj ) throws Exception
	{
		// The restore flag is taken from the workflow bean and set before population reads it.
		dsContextObj.appBean.setIsRestoreApp( dsContextObj.wfBean.getIsRestoreApp() );

		PopulateData populateData = new PopulateData( dsContextObj );

		populateData.populateAppToDB( appTree );
		dsContextObj.appBean.setIsImportApp( populateData.isImportApp() );
	}

	@Override
	public void populateViewLazyComponents( AppDSContext dsImportObj ) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dObj = DataAccess.constructDataObject();

		// All lazy view components are gathered into one data object and written with a single
		// update.
		dsImportObj.getPopulatDataInstance().populateViewLazyComps( dObj );
		pers.update( dObj );
	}

	@Override
	public void populatePreCommit( CommonTree preCommitTree, FormBean formBean ) throws Exception
	{
		SymbolTable symTable = (DelugeAppBean) formBean.getAppBean();
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		PopulateWorkflow populateWorkflow = new PopulateWorkflow( symTable, new WorkFlowInfoImpl() );
		PopulateData populateData = new PopulateData( symTable, populateWorkflow );

		// Pre-action rows are collected into dataObject. Nothing is stored until the update at the
		// end of this method.
		populateData.populateFormPreAction( preCommitTree, formBean, dataObject );

		// New population removes file-based form actions; the other path removes the older form
		// action rows.
		if( populateData.isNewPopulation() )
		{
			populateData.deleteFormFileAction( ( (DelugeFormBean) formBean ).getAddedFormActions() );
		}
		else
		{
			populateData.deleteFormAction( ( (DelugeFormBean) formBean ).getAddedFormActions(), formBean );
		}

		populateData.deleteFormPreAction( formBean );
		pers.update( dataObject );
	}

	@Override
	public void addForm( FormTree formTree, ApplicationBean appBean ) throws Exception
	{
		SymbolTable symTable = (DelugeAppBean) appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow( symTable, new WorkFlowInfoImpl() );
		PopulateData populateData = new PopulateData( symTable, populateWorkflow );

		populateData.addForm( formTree );
	}

	@Override
	public void updateForm( FormTree formTree, ApplicationBean appBean, boolean withAction ) throws Exception
	{
		// The form bean is resolved before the update so its id is available for the modified-time
		// call. A link name with no matching form would leave formBean null and fail after the
		// form has already been updated.
		FormBean formBean = appBean.getFormBean( formTree.getFormLinkName() );
		SymbolTable symTable = (DelugeAppBean) appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow( symTable, new WorkFlowInfoImpl() );
		PopulateData populateData = new PopulateData( symTable, populateWorkflow );

		populateData.updateForm( formTree, withAction );
		TableUpdateManager.getInstance().updateModifiedTime( formBean.getFormID().longValue() );
	}

    @Override
    public void duplicateView(ViewTree viewTree,ApplicationBean appBean,Long pageID,HashMap<String,Object> secIdMap) throws Exception {
        SymbolTable symTable = (DelugeAppBean) appBean;
        PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        ViewBean viewBean = viewTree.getClientObject();
        viewBean.setDuplicateView(true);
        viewBean.setPageID(pageID);
        viewBean.setSectionIdMap(secIdMap);
        populateData.addView(viewBean);
        if(viewBean.hasLazyComp())
        {
            populateData.addView(viewBean);
            // The update flag is set before View is built from the bean, so the lazy components
            // are written against the view that was just added.
            viewBean.setUpdate(true);
            List<ViewComponentBean> viewCompLazyStack = viewTree.getLazyComponents();
            View viewObj = new View(viewBean);
            viewObj.populateLazyComponents(viewCompLazyStack);
        }
        
        if(viewBean.isHasCustomLazyComponent())
        {
            viewBean.setUpdate(true);
            View viewObj = new View(viewBean);
            viewObj.populateLayoutInfo();
            viewObj.commitToDB();
            viewObj.updateCustomLayoutTemplateId();
        }
    }
    
    @Override
    public void addView(ViewTree viewTree,ApplicationBean appBean) throws Exception {
        SymbolTable symTable = (DelugeAppBean) appBean;
        PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        ViewBean viewBean = viewTree.getClientObject();
        // The third-party and form-section flags are copied from the tree onto the bean before
        // population, because population reads only the bean.
        viewBean.setThirdPartyReport(viewTree.isThirdPartyReport());
        viewBean.setPopulateViewInFormSection(viewTree.populateViewInFormSection());
        populateData.addView(viewBean);
    }
    
    @Override
    public void updateView(ViewTree viewTree,ApplicationBean appBean) throws Exception {
        SymbolTable symTable = (DelugeAppBean) appBean;
        PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        populateData.updateView(viewTree);
    }
    @Override
    public void populateFormSchedule(FormScheduleBean formScheduleTee, ApplicationBean appBean,WorkFlowSymbolTable wfSymTable) throws Exception {
    	SymbolTable symTable = (DelugeAppBean)appBean;
    	PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
    	PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        populateData.populateFormSchedule(formScheduleTee, wfSymTable);    	
	}
	
	@Override
	public void populateCustomSchedule(CustomScheduleBean customScheduleTree, ApplicationBean appBean,WorkFlowSymbolTable wfSymbolTable) throws Exception {
		SymbolTable symTable = (DelugeAppBean)appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
		PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        populateData.populateCustomSchedule(customScheduleTree, wfSymbolTable);    	
	}
	
	@Override
	public Object populateCustomScheduleWorkflow(CommonTree customScheduleTree, ApplicationBean appBean,WorkFlowSymbolTable wfSymbolTable,Long oldWorkflowId) throws Exception {
		SymbolTable symTable = (DelugeAppBean)appBean;
		PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
		PopulateData populateData = new PopulateData(symTable,populateWorkflow);
        return populateData.populateCustomScheduleWorkflow(customScheduleTree, wfSymbolTable,oldWorkflowId);    	
	}
	
   @Override
    public void populateUserDefinedFunction(CommonTree functionTree, ApplicationBean appBean, WorkFlowSymbolTable wfSymbolTable, WorkflowBean wfBean) throws Exception 
    {
        // The old ID must be read from the bean and the new one from the symbol table, which holds
        // it after population. A null old ID means a first save, so there is nothing to retire.
        Long oldWorkflowID = wfBean.getWorkflowID();
        SymbolTable symTable = (DelugeAppBean) appBean;
        PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData(symTable, populateWorkflow);
        populateData.addUserDefinedFunction(functionTree, wfSymbolTable);
        Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
        // The draft is always recorded against both IDs. On a first save the old ID is null.
        ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, workflowID);
        // To replace an existing function, the old workflow is renamed and marked invalid, its
        // access moves to the new ID, and the owner info is updated. Its thread is deleted last,
        // after everything else points at the new ID.
        if (oldWorkflowID != null) {
            WELUtil.renameWorkflow(oldWorkflowID);
            AppScriptUtil.markWorkflowAsInvalid(oldWorkflowID);
            String accessInfo = WELUtil.modifyWorkflowAccess(appBean.getAppID(), oldWorkflowID, workflowID);
            // The text returned by the access move is stored on the bean, so the caller can report
            // it with the save result.
            wfBean.setFuncionErrorInfo(accessInfo);
            PopulationUtil.updateWorkflowInfo(wfBean.getOwnerZUID(), workflowID, oldWorkflowID);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
    }

    
    @Override
    public void populateUserDefinedFunctions(CommonTree functionsTree, ApplicationBean appBean, WorkflowBean wfBean) throws Exception 
    {
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        // All functions are collected into one DataObject and written in a single update.
        PopulationUtil.populateFunctions(functionsTree, (DelugeAppBean) appBean, dataObject, wfBean.isNewPopulation());
        pers.update(dataObject);
        dataObject = DataAccess.constructDataObject();
    }
   
   @Override
   public void populateHtmlViewViaScripBuilder(CommonTree functionTree, ApplicationBean appBean, WorkFlowSymbolTable wfSymbolTable, WorkflowBean wfBean) throws Exception
   {
       Long oldWorkflowID = wfBean.getWorkflowID();
       SymbolTable symTable = (DelugeAppBean) appBean;
       PopulateWorkflow populateWorkflow = new PopulateWorkflow(symTable, new WorkFlowInfoImpl());
       PopulateData populateData = new PopulateData(symTable, populateWorkflow);
       populateData.addHtmlViewForSBuilder(functionTree, wfSymbolTable);
       Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
       ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, workflowID);
       if(oldWorkflowID != null)
       {
           // Both print and PDF flags are passed as -1 here. populateHtmlView passes 0 or 1.
           PopulationUtil.updateHtmlPage(wfBean.getOwnerZUID(), wfBean.getViewID(),workflowID,-1,-1);
           AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
       }
   }
    
    @Override
    public void populateFormActionWorkFlow(CommonTree workflowTree, ApplicationBean appBean, FormBean formBean, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception 
    {
        Long oldWorkflowID = wfBean.getWorkflowID();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        Map<String, Object> workflowDetails = populateData.populateFormActionWorkflow(workflowTree, formBean, wfSymTable, wfBean);
        if (oldWorkflowID != null) 
        {
            // The old ID and the details of the new workflow are handed over, so custom-process
            // data follows the replacement before the old thread is deleted.
            updateWorkflowCustomProcess(appBean.getAppID(), oldWorkflowID, workflowDetails,false,false);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        // The form's modified time is bumped whether the workflow is new or replaces an old one. A
        // null form ID fails when it is unboxed.
        TableUpdateManager.getInstance().updateModifiedTime((long) formBean.getFormID());
    }


    @Override
    public void populateWorkflowPage(CommonTree workflowTree, ApplicationBean appBean, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception {
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        populateData.setIsImportApp(wfBean.isFromDS());
        populateData.populateWorkflowPage(workflowTree, wfSymTable, wfBean);
        // A new script element is registered on its parent page only on first creation, not on
        // update.
        if(!wfBean.isUpdate() && wfBean.isScriptElement()){
            PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
            pageDataBean.addNewScriptElement(wfBean.getParentPageId(), wfBean.getComponentId(), wfBean.getWorkflowID(), Boolean.TRUE);
        }
    }

    @Override
    public void populateFormButtonCompWorkflow(CommonTree workflowTree, Long buttonID, ApplicationBean appBean, FormBean formBean, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception 
    {
        Long oldWorkflowID = wfBean.getWorkflowID();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        Map<String, Object> workflowDetails = populateData.populateFormButtonCompWorkflow(workflowTree, formBean, wfSymTable, buttonID);
        Long workflowID = (Long) wfSymTable.getWorkFlowID();
        ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, workflowID);
        if (oldWorkflowID != null) 
        {
            updateWorkflowCustomProcess(appBean.getAppID(), oldWorkflowID, workflowDetails,false,false);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        TableUpdateManager.getInstance().updateModifiedTime((long) formBean.getFormID());
    }
    
    @Override
    public void populateFormCompActionWorkflow(CommonTree workflowTree, ApplicationBean appBean, FormComponentBean formCompBean, WorkFlowSymbolTable wfSymbolTable, WorkflowBean wfBean) throws Exception 
    {
        Long oldWorkflowID = wfBean.getWorkflowID();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        Map<String, Object> workflowDetails = populateData.populateFormCompActionWorkflow(workflowTree, formCompBean, wfSymbolTable.getWorkFlowType());
        Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
        ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, workflowID);
        if (oldWorkflowID != null) 
        {
            updateWorkflowCustomProcess(appBean.getAppID(), oldWorkflowID, workflowDetails,false,false);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        TableUpdateManager.getInstance().updateModifiedTime((long) formCompBean.getFormComponentId());
    }

    @Override
    public void populateSubFormCompActionWorkflow(CommonTree workflowTree, ApplicationBean appBean, FormComponentBean formCompBean, String subFormChildCompLinkName , WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception 
    {
        FormBean formBean = formCompBean.getFormBean();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((DelugeAppBean) appBean, new WorkFlowInfoImpl());
        PopulateData populateData = new PopulateData((DelugeAppBean) appBean, populateWorkflow);
        Map<String, Object> workflowDetails = populateData.populateSubFormCompAction(workflowTree, formCompBean, wfSymTable.getWorkFlowType(), subFormChildCompLinkName);
        // Reading the old ID after population is equivalent to reading it before, because wfBean
        // is not passed to the populate call.
        Long oldWorkflowID = wfBean.getWorkflowID();
        ScriptDraftUtil.addScriptToDraft(wfBean.getScript(), oldWorkflowID, (Long) wfSymTable.getWorkFlowID());
        if (oldWorkflowID != null) 
        {
            updateWorkflowCustomProcess(appBean.getAppID(), oldWorkflowID, workflowDetails,false,false);
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        TableUpdateManager.getInstance().updateModifiedTime((long) formBean.getFormID());
    }
    
    @Override
    public void populateHtmlView(CommonTree htmlViewTree, ApplicationBean appBean, WorkFlowSymbolTable wfSymTable, WorkflowBean wfBean) throws Exception {
        Long oldWorkflowID = wfBean.getWorkflowID();
        Persistence pers = PopulationUtil.getPersistence();
        DataObject dataObject = DataAccess.constructDataObject();
        PopulateWorkflow populateWorkflow = new PopulateWorkflow((SymbolTable) appBean, new WorkFlowInfoImpl());
        // writeToDB only fills dataObject. The template ID is read from the returned row after the
        // update has been persisted, and that ID becomes the workflow ID used for the draft and
        // the page.
        Row workflowTemplateRow = populateWorkflow.writeToDB(htmlViewTree, wfSymTable, true, dataObject);
        pers.update(dataObject);
        wfSymTable.setWorkFlowID((Long) workflowTemplateRow.get("WORKFLOW_TEMPLATE_ID"));
        Long workflowID = (Long) wfSymTable.getWorkFlowID();
        String workflowContent = wfBean.getScript();
        // strip the insertHtml header lines before the script is saved as a draft
        String regex  ="\ninsertHtml[\n](EditorType = [12]{1}[\n])?TaskType = [1234]{1}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(workflowContent);
        workflowContent = matcher.replaceAll("");
        
        ScriptDraftUtil.addScriptToDraft(workflowContent, oldWorkflowID, workflowID);
        if(oldWorkflowID != null)
        {
           // The flags stay 0 unless the attribute tree has a child that parses as true.
           int isPrint=0;
           int isPDF=0;
           // Print and PDF settings are read from the attribute subtree only when an existing page
           // is being replaced.
           CommonTree attributeTree = (CommonTree) htmlViewTree.getFirstChildWithType(53);
           if(attributeTree != null)
           {
              CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(505);
              CommonTree printTree = (CommonTree) attributeTree.getFirstChildWithType(691);
              if(printTree != null)
              {
                 // The attribute is assumed to have at least one child. Quotes are removed, and
                 // only text that Boolean.parseBoolean reads as true sets the flag: "\"TRUE\""
                 // gives 1, while "yes" or an empty value leaves 0.
                 String printText = printTree.getChild(0).getText();
                 printText=(StringUtils.isNotEmpty(printText))? ValidateTree.removeQuotes(printText):printText;
                 if (StringUtils.isNotEmpty(printText) && Boolean.parseBoolean(printText))
                 {
                    isPrint=1;
                 }
              }
              CommonTree pdfTree = (CommonTree) attributeTree.getFirstChildWithType(692);
              if (pdfTree != null)
              {
                 String pdfText = pdfTree.getChild(0).getText();
                 pdfText=(StringUtils.isNotEmpty(pdfText))? ValidateTree.removeQuotes(pdfText):pdfText;
                 if (StringUtils.isNotEmpty(pdfText) && Boolean.parseBoolean(pdfText)) 
                 {
                    isPDF=1;
                 }
              }
           }
           PopulationUtil.updateHtmlPage(wfBean.getOwnerZUID(), wfBean.getViewID(),workflowID,isPrint,isPDF);
           AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }

    }
    
    @Override
    public void changeFieldType(FieldTypeCaster caster) throws Exception{
      // The cast is done entirely by the caster passed in.
      caster.castField();
    }
   
    @Override
    public JSONObject addTask(ZCForm form, TaskBuilderForm taskBuilderForm) throws Exception{
		// The link name comes from the trimmed task name with the "T" marker and must be set
		// before the task DataObject is built from the bean.
		taskBuilderForm.setLinkName(PopulationUtil.getTaskLinkName(form,PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(taskBuilderForm.getName()),"T"),1));
    	DataObject dob  = PopulationUtil.getTaskDOFromBean(taskBuilderForm,form);
    	ZohoCreatorUtil.getPersistenceLite().update(dob);
    	JSONObject tasksJson = new JSONObject();
    	// If the task row is absent, the returned JSON is empty. The notification callers then
    	// fail in getLong("taskId") with a JSONException before any rule is created.
    	Row taskRow = dob.getRow("App_Workflow_Actions");
    	if(taskRow != null){
    		tasksJson.put("taskName",(String)taskRow.get("LINK_NAME"));
    		tasksJson.put("taskId", (Long) taskRow.get("ACTION_ID"));
    	}
    	// Both the package component time and the form's table time are bumped, so either cache
    	// sees the new task.
    	AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue(), form.getFormId(), false);
        TableUpdateManager.getInstance().updateModifiedTime((long) form.getFormId());
    	return tasksJson;
    }
    @Override
    public void addConnectNotificationWorkflow(ZCForm form,FormBean formBean,TaskBuilderForm taskBuilderForm,Boolean isEnabled) throws Exception{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setName("Connect Notify Wf");
		ruleBuilderForm.setDescription("Connect Notification Workflow");
		ruleBuilderForm.setStatus(isEnabled);
		ruleBuilderForm.setExecuteon("1");
		JSONObject tasksJson = addTask(form,taskBuilderForm);
		// The task must be stored before the rule, because the rule refers to it by this ID.
		Long taskId = tasksJson.getLong("taskId");
		// The rule builder takes task IDs as strings, so this is a one-element array.
		String[] tasksArray = {""+taskId};
		ruleBuilderForm.setTasksArray(tasksArray);
		// This variant passes an extra argument of 4 that the SMS and push variants do not.
		this.createRuleAndAddTasks(form, formBean, ruleBuilderForm,Integer.valueOf(4));
    }
    @Override
    public void addSMSNotificationWorkflow(ZCForm form,FormBean formBean,TaskBuilderForm taskBuilderForm,boolean isEnable) throws Exception{
		RuleBuilderForm ruleBuilderForm = new RuleBuilderForm();
		ruleBuilderForm.setName("Send SMS Notify Wf");
		ruleBuilderForm.setDescription("Send SMS Notification Workflow");
		ruleBuilderForm.setStatus(isEnable);
		ruleBuilderForm.setExecuteon("1");
		JSONObject tasksJson = addTask(form,taskBuilderForm);
		Long taskId = tasksJson.getLong("taskId");
		String[] tasksArray = {""+taskId};
		ruleBuilderForm.setTasksArray(tasksArray);
		this.createRuleAndAddTasks(form, formBean, ruleBuilderForm);
    }
    
    @Override
    public void addPushNotifyWorkflow(ZCForm form,FormBean formBean,RuleBuilderForm ruleBuilderForm,TaskBuilderForm taskBuilderForm) throws Exception{
		JSONObject tasksJson = addTask(form,taskBuilderForm);
		Long taskId = tasksJson.getLong("taskId");
		String[] tasksArray = {""+taskId};
		ruleBuilderForm.setTasksArray(tasksArray);
		this.createRuleAndAddTasks(form, formBean, ruleBuilderForm);
    }
    @Override
    public void deleteAutomationWorkflows(Long formId) throws Exception{
    	DataObject dobj = ZohoCreatorUtil.getPersistence().get(PopulationUtil.getWorkflowQuery(formId));
		Iterator<Row> appWorkflowRows = dobj.getRows("App_Workflows");
		List<Long> appWorkflowIds = new ArrayList<Long>();
		while(appWorkflowRows.hasNext()){
			Row appWorkflowRow = appWorkflowRows.next();
			appWorkflowIds.add((Long)appWorkflowRow.get("WORKFLOW_ID"));
		}
		// Rows are removed only from the in-memory DataObject. Nothing is deleted in storage until
		// the update at the end of this method.
		dobj.deleteRows("App_Workflows",new Criteria(new Column("App_Workflows","WORKFLOW_ID"),appWorkflowIds.toArray(),8));
		// The package modified time is recorded only when the update manager asks for it. The
		// table modified time is always bumped, and both happen before the deletion is written.
		if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION, formId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, null);
		}
        TableUpdateManager.getInstance().updateModifiedTime((long) formId);
		ZohoCreatorUtil.getPersistenceLite().update(dobj);
    }

	/**
	 * Existing automation workflows are removed before the empty check, so a null or empty script
	 * leaves the form with no automation.
	 */
	@Override
	public void saveAutomationWorkflow(String zuid,ZCForm form,String zdlScript) throws Exception{
		FormBean formBean = BeanCreationUtil.getFormBean(zuid,form,true);
		deleteAutomationWorkflows(form.getFormId());
		if(StringUtils.isEmpty(zdlScript)){
			return;
		}
		Long groupId=getUnAssocaitedWorkflowGroup(form);
		HashMap<String, Long> TasksMap = new HashMap<String, Long>();
		TreeWalker tw = new TreeWalker();
		ApplicationParser expParser = tw.getParser(zdlScript, true);
		CommonTree automationTree=null;
		ApplicationParser.automation_return automation = expParser.automation();
		automationTree = (CommonTree)automation.getTree();
		// Tasks are saved before rules because each rule looks up its task link names in TasksMap
		// to get action ids.
		if(automationTree!=null){
			// parser token type of the tasks node
			CommonTree tasksTree = (CommonTree)automationTree.getFirstChildWithType(200);
			if(tasksTree!=null){
				for(int i=0; i<tasksTree.getChildCount();i++){
					CommonTree taskTree = (CommonTree)tasksTree.getChild(i);
					TaskBuilderForm taskBuilderForm = ValidateTree.getTaskBuilderForm(taskTree, formBean, null);
					DataObject taskdob = PopulationUtil.getTaskDOFromBean(taskBuilderForm,form);
					ZohoCreatorUtil.getPersistenceLite().update(taskdob);
					Row taskRow = taskdob.getRow("App_Workflow_Actions");
					if(taskRow!=null){
						Long actionId= (Long)taskRow.get("ACTION_ID");
						TasksMap.put((String)taskRow.get("LINK_NAME"), actionId);
						// This only groups an action whose GROUP_ID is still null. A later rule
						// that names the task moves it into that rule's group.
						addTaskToGroup(groupId,actionId);
					}
				}
			}
			// parser token type of the rules node
			CommonTree rulesTree = (CommonTree)automationTree.getFirstChildWithType(199);
			if(rulesTree!=null){
				for(int i=0; i<rulesTree.getChildCount();i++){
					CommonTree ruleTree = (CommonTree)rulesTree.getChild(i);
					RuleBuilderForm ruleBuilderForm = ValidateTree.getRuleBuilderForm(ruleTree, formBean);
					String tasks="";
					// replace task link names by their action ids
					for( String task: ruleBuilderForm.getTasksArray()){
						tasks+=TasksMap.get(task)+",";
					}
					// split drops the trailing empty piece, so "101,102," gives ["101","102"]. A
					// rule with no tasks builds "", which splits to [""].
					ruleBuilderForm.setTasksArray(tasks.split(","));
					if("3".equals(ruleBuilderForm.getExecuteon())){
						ruleBuilderForm.setExecuteon("4");
					}
					// Runs after the execute-on rewrite, and the value is parsed as an integer
					// there.
					createRuleAndAddTasks(form,formBean,ruleBuilderForm);
				}
			}
		}
	}
	
	@Override
	public Long getUnAssocaitedWorkflowGroup(ZCForm form) throws Exception{
		Long workflowId =null;
		Long groupId =null;
		SelectQuery   query = new SelectQueryImpl(new Table("App_Workflows"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria  cirteria  = new Criteria(new Column("App_Workflows", "LINK_NAME"),"ZC_UNASSOCIATEDWF_"+form.getFormId(),0);
		query.setCriteria(cirteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row wfRow=dob.getRow("App_Workflows");
		if(wfRow==null){
			// create the hidden workflow and group that hold tasks without a rule
			String wflinkName="ZC_UNASSOCIATEDWF_"+form.getFormId();
			List<String> appworkflowList = form.getApplication().getWorkflowNames();
			appworkflowList.add(wflinkName);
			Row appWorkflowRow=new Row("App_Workflows");
			appWorkflowRow.set("NAME","Unassociated Task");
			appWorkflowRow.set("LINK_NAME",wflinkName);
			appWorkflowRow.set("DESCRIPTION","UnAssociated Workflow");
			appWorkflowRow.set("APPLICATION_ID",form.getApplicationId());
			appWorkflowRow.set("STATUS",false);
			appWorkflowRow.set("TYPE",1);
			// The new link name is added before counting, so with 4 existing names the workflow
			// gets sequence 5.
			appWorkflowRow.set("SEQUENCE_NUMBER",appworkflowList.size());
			PopulationUtil.updateUserAndTimeInfo(appWorkflowRow,false);
			dob.addRow(appWorkflowRow);
			
			Row workflowEventRow =new Row("App_Workflow_Events");
			// The event and group rows point at the workflow row's WORKFLOW_ID inside the same
			// data object, so one update writes all three rows.
			workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			workflowEventRow.set("EVENT_TYPE", 1);
			workflowEventRow.set("FORM_ID", form.getFormId());
			dob.addRow(workflowEventRow);
			Row groupRow=new Row("App_Workflow_Groups");
			groupRow.set("NAME","ZC_UNASSOCIATEDWF_GROUP");
			groupRow.set("LINK_NAME","ZC_UNASSOCIATEDWF_GROUP");
			groupRow.set("WORKFLOW_ID",appWorkflowRow.get("WORKFLOW_ID"));
			groupRow.set("SEQUENCE_NUMBER",0);
			dob.addRow(groupRow);
			ZohoCreatorUtil.getPersistence().update(dob);
			// The id is read back from the data object after the update.
			workflowId=(Long)dob.getFirstValue("App_Workflows","WORKFLOW_ID");
		}else{
			workflowId=(Long)wfRow.get("WORKFLOW_ID");
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		Iterator<App_Workflow_Groups> groups  = mmb.getApplication(form.getApplication().getApplicationLinkName()).getWorkflow(workflowId).getAllGroups();
		if(groups.hasNext()){
			App_Workflow_Groups group= groups.next();
			groupId=group.getGroupId();
		}
		return groupId;
	}
	
	@Override
	public void addTaskToGroup(Long groupId,Long actionId) throws Exception{
		SelectQuery  query= new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria crit=new Criteria(new Column("App_Workflow_Actions","ACTION_ID"),actionId,0);
		crit=crit.and(new Column("App_Workflow_Actions","GROUP_ID"),null,0);
		 query.setCriteria(crit);
		 DataObject  dob = ZohoCreatorUtil.getPersistence().get(query);
		 Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions");
		 while(actionRows.hasNext()){
			 Row actionRow = actionRows.next();
			 actionRow.set("GROUP_ID",groupId);
			 dob.updateRow(actionRow);
		 }
		 ZohoCreatorUtil.getPersistence().update(dob);
	}
 @Override
 public String createRuleAndAddTasks(ZCForm form,FormBean formBean,RuleBuilderForm ruleBuilderForm) throws Exception {
	 
	 return  createRuleAndAddTasks(form, formBean, ruleBuilderForm, null);
 }
   /**
    * subEvent is passed to createBlankWorkflow, and the three-argument overload passes null.
    * Returns the name of the new workflow.
    */
   public String createRuleAndAddTasks(ZCForm form,FormBean formBean,RuleBuilderForm ruleBuilderForm,Integer subEvent) throws Exception {
		// Integer.parseInt throws NumberFormatException when execute-on is not numeric.
		String workflowName = PopulationUtil.createBlankWorkflow(ruleBuilderForm.getName(), form, Integer.parseInt(ruleBuilderForm.getExecuteon()),1,subEvent,null,null,null);	   
			ZCWorkflows workflow = form.getApplication().getWorkflow(workflowName) ;
			List<String> groupLinkNameList = workflow.getGroupNames();
			String grpLinkName = workflow.getLinkName()+"_Group";
			grpLinkName = PopulationUtil.generateLinkeName(groupLinkNameList, grpLinkName, 1);
			Row groupRow = new Row("App_Workflow_Groups");
			groupRow.set("NAME",workflow.getDisplayName()+" Group");
			groupRow.set("LINK_NAME",grpLinkName);
			groupRow.set("WORKFLOW_ID",workflow.getWorkflowId());
			// The new group goes after the existing ones: with 2 groups it gets sequence 3.
			groupRow.set("SEQUENCE_NUMBER",groupLinkNameList.size()+1);
			Long criteriaId=null;
			boolean hasLiveVariable=false;
			if(ruleBuilderForm.getCriteriaTree()!=null){
				CriteriaObject cobj=new CriteriaObject();
				// When a criteria tree is present, it replaces any criteria string the form
				// already had.
				ruleBuilderForm.setCriteria(cobj.criteriaTreeToString(ruleBuilderForm.getCriteriaTree()));
			}
			String criteriaStr=ruleBuilderForm.getCriteria();
			// The literal string "null" and the empty string both mean no criteria, which leaves
			// CRITERIA_ID null.
			if(criteriaStr!=null && !criteriaStr.equals("null") && !"".equals(criteriaStr)){
					TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
					Map<String, Object> reponse=treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
					criteriaId=Long.parseLong(reponse.get("fileID")+"");
					if(reponse.containsKey("hasLiveVariable")){
						// This is true whenever the key is present, whatever value the response
						// holds for it.
						hasLiveVariable=reponse.containsKey("hasLiveVariable");
					}
			}
			groupRow.set("CRITERIA_ID",criteriaId);
			groupRow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
			SelectQuery  query= new SelectQueryImpl(new Table("App_Workflow_Actions"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria crit=new Criteria(new Column("App_Workflow_Actions","ACTION_ID"),ruleBuilderForm.getTasksArray(),8);
			 query.setCriteria(crit);
			 // The action rows are reassigned whatever group they had before, including the
			 // unassociated group.
			 DataObject  dob = ZohoCreatorUtil.getPersistence().get(query);
			 // The group row shares a data object with the action rows, so the actions' GROUP_ID
			 // refers to the new group and one update writes both.
			 dob.addRow(groupRow);
			 Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions");
			 while(actionRows.hasNext()){
				 Row actionRow = actionRows.next();
				 actionRow.set("GROUP_ID",groupRow.get("GROUP_ID"));
				 dob.updateRow(actionRow);
			 }
			 ZohoCreatorUtil.getPersistence().update(dob);
			 if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
		   		  AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION,form.getFormId(),PackageConstants.PackageComponentStatus.ADDED.getStringValue(),null,null);
		     	}
			  TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
			  return workflowName;
   }
	 @Override
	public void deleteSchedules(ZCWorkflows workflow) throws Exception {
		 try {
			if(workflow.isRecordEvent()){
				 Long recordEventId = workflow.getFormEventEntity().getFormEventId();
				 ZohoCreatorUtil.deleteRecordSchedules(recordEventId, true);
			}else{
				int repeat = workflow.isCustomEvent()?workflow.getCustomEventEntity().getRepeat():workflow.getFormEventEntity().getRepeat();
					Long jobId = workflow.isCustomEvent()?workflow.getCustomEventEntity().getCustomEventId():workflow.getFormEventEntity().getFormEventId();
					if(jobId!=null){
						ZCScheduler userScheduleObj = ZCScheduler.getInstance();
						// && binds tighter than ||, so repeat is set to 1 for a non-custom form
						// event of type 1, or for any event whose repeat is above 0.
						if(!workflow.isCustomEvent() && workflow.getFormEventEntity().getType()==1 || repeat>0){
							userScheduleObj.getJobConfig().setRepeat(1);
						}
						userScheduleObj.getJobConfig().setParentDetail(String.valueOf(workflow.getWorkflowId()));
						userScheduleObj.delete(jobId);
					}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		logger.log(Level.SEVERE, " SCHEDULES DELETED FOR WORKLFOW ID ::: "+workflow.getWorkflowId());
		
	}
	 
	 @Override
	public void deleteWorkflow(ZCWorkflows workflow) throws Exception {
		 try {
			 JSONObject workflowMoreInfo = new JSONObject();
			 workflowMoreInfo.put("displayName",workflow.getDisplayName());
			 workflowMoreInfo.put("linkName", workflow.getLinkName());
			 if(workflow.isDateWorkflow()){
				 // Schedules are removed before their event entity is deleted.
				 deleteSchedules(workflow);
				 Long eventID = null;
				 // Event deletion has its own catch, so a failed event removal still lets the
				 // groups and the workflow row be deleted.
				 try {
					if(workflow.getZCEventEntity()!=null){
						 eventID = workflow.getZCEventEntity().getEventId();
						 if(workflow.isCustomEvent()){
							 CommonScheduleUtil.deleteCustomEvent(eventID);
						 }else if(workflow.getZCEventEntity().getIsScheduleMigrated()){
							 CommonScheduleUtil.deleteFormEventMeta(eventID);
						 }
						 else{
							 CommonScheduleUtil.deleteFormEvent(eventID);
						 }
					 }
				} catch (Exception e) {
					logger.log(Level.SEVERE,"EXCEPTION IN DELETING OLD SCHEDULE WITH EVENT ID ::: "+eventID,e);
				}
			 }else if(workflow.isPaymentWorkflow() && !(Boolean)AppScriptUtil.isADLMPublish.get()){
				 PaymentWorkflowUtil.inactivePaymentPageOnWFDelete(workflow.getAppId(),workflow.getPaymentConfigEntity().getCheckoutPaymentPageId(),workflow.getDisplayName());
			 }
			 // Groups are deleted before the workflow row they belong to.
			 deleteGroups(workflow);
			 Criteria  crit = new Criteria(new Column("App_Workflows","WORKFLOW_ID"),workflow.getWorkflowId(),0);
			 ZohoCreatorUtil.getPersistenceLite().delete(crit);
			 if(workflow.isPaymentWorkflow()){
				 ConnectionReferenceUtil.deleteApplicationConnection(workflow.getPaymentConfigEntity().getPaymentConnectionId(),workflow.getAppId());
			 }
			 // Apps that are not Creator5 record the form automation as modified. Creator5 apps
			 // record the workflow itself as deleted under its component type, and other workflow
			 // kinds are not recorded.
			 if(!ZohoCreatorUtil.isCreator5App(workflow.getApplication()) && AppUpdateManager.getInstance().getIsUpdateNeeded() && workflow.isFormWorkflow()){
		   		  AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION,workflow.getFormId(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
		     	}else if(ZohoCreatorUtil.isCreator5App(workflow.getApplication()) && AppUpdateManager.getInstance().getIsUpdateNeeded()){
		     		if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()){
			     		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5,workflow.getWorkflowId(),PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,workflowMoreInfo.toString());
		     		}else if(workflow.isCustomEvent() || workflow.isFormEvent()){
		     			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5,workflow.getWorkflowId(),PackageConstants.PackageComponentStatus.DELETED.getStringValue(),null,workflowMoreInfo.toString());
		     		}
		     	}
			 if(workflow.getFormId()!=null){
				 TableUpdateManager.getInstance().updateModifiedTime(workflow.getFormId());
				}
			 // Deleted components are recorded for the new sandbox only in IDE apps, and the entry
			 // is keyed by workflow type.
			 if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(workflow.getAppId())) {
					if(workflow.isFormWorkflow() || workflow.isStatelessButtonWorkflow() || workflow.isPreOnCommitWorkflow()) {
						AppUpdateManager.getInstance(workflow.getAppId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMWORKFLOW,workflow.getWorkflowId(),workflow.getFormId());
					}else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
						AppUpdateManager.getInstance(workflow.getAppId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW,workflow.getWorkflowId(),workflow.getFormId());
					}else if(workflow.isPaymentWorkflow()) {
						AppUpdateManager.getInstance(workflow.getAppId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW,workflow.getWorkflowId(),workflow.getFormId());
					}else if(workflow.isCustomActionWorkflow()) {
						AppUpdateManager.getInstance(workflow.getAppId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT_WORKFLOW,workflow.getWorkflowId(),workflow.getFormId());
					}
				}
			logger.log(Level.SEVERE, "WORKFLOW ID ::: "+workflow.getWorkflowId()+" DELETED SUCCESSFULLY");
		} catch (Exception e) {
			logger.log(Level.SEVERE,"WORKFLOW ID ::: "+workflow.getWorkflowId()+" FAILURE IN DELETION ::: "+e,e);
		}
	 }

	@Override
	public void deleteWFAction(App_Workflow_Actions action) throws Exception
	{
		List<Long> workflowIds = new ArrayList();
		Boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(action.getType() == 17)
		{
			ZCWorkflows appWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(action.getGroupIdBean().getWorkflowIdBean().getWorkflowId());
			if(appWorkflow.getZCEventEntity() != null){
				Long eventId = appWorkflow.getZCEventEntity().getEventId();
				
				// The schedule delete call depends on the workflow type and on whether the event's
				// schedule was migrated.
				if(appWorkflow.getType() == 4) {
					CommonScheduleUtil.deleteCustomEvent(eventId);
				} else if(appWorkflow.getZCEventEntity().getIsScheduleMigrated()){
					CommonScheduleUtil.deleteFormEventMeta(eventId);
				} else {
					CommonScheduleUtil.deleteFormEvent(eventId);
				}	
				logger.log(Level.SEVERE, "C4 SCHEDULE DELETED ON ACTION DELETION ::: WORKFLOW ID ::: {0}, EVENT ID ::: {1}", new Object[] { String.valueOf(appWorkflow.getWorkflowId()),  String.valueOf(eventId) });
			}						
			if(action.getCustomProcessType() != 100)
			{
				// The id kind follows isNewPopulation. The same flag is passed to
				// deleteWorkflowFiles, so the collected ids and the deletion use the same kind.
				Long workflowID = isNewPopulation ? action.getCustomProcessId() : action.getWorkflowTemplateId();
				workflowIds.add(workflowID);
			}
		}
		if((action.getType() == 21 || action.getType() == 22) && (action.getCriteriaId() != null)){
			workflowIds.add(action.getCriteriaId());
		}
		// Types 16 and 8 exclude each other, so at most one of them sets connectionId.
		Boolean isdeleteAppConnection =false;
		Long connectionId = null;
		Long applicationId = action.getGroupIdBean().getWorkflowIdBean().getApplicationId();
		if(action.getType() == 16){
			Integration_Service_Meta integServiceMeta = action.getServiceMetaIdBean();
			connectionId = integServiceMeta.getConnectionId();
			Criteria criteria = new Criteria(Column.getColumn("Integration_Service_Meta", "SERVICE_META_ID"), action.getServiceMetaId(), 0); 
			ZohoCreatorUtil.getPersistence().delete(criteria);	
			isdeleteAppConnection =true;
		}
		if(action.getType() == 8 && action.getConfig() != null){
			JSONObject actionConfig = new JSONObject(action.getConfig());
			if(actionConfig.opt("connectionId") != null){
				// Parsing via toString accepts the id stored as either a number or a string. A
				// non-numeric value throws NumberFormatException.
				connectionId = Long.parseLong(actionConfig.get("connectionId").toString());
				isdeleteAppConnection = true;
			}
		}
		App_Workflow_Groups group = action.getGroupIdBean();
		App_Workflows workflow = group.getWorkflowIdBean();
		// Action names are read from the cached workflow meta, not from the database.
		ZCWorkflows zcwf = MetaManagerBeanImpl.getInstance().getWorkflow(workflow.getWorkflowId());
		List<String> actionList = zcwf.getActionNames(group.getGroupId());
		// If this is the only action in its group and the group has no criteria, the whole group
		// row is deleted instead of just the action row. Otherwise only the action row is removed.
		if(actionList.size() == 1 && group.getCriteriaId() == null)
		{
			Criteria delGroupcriteria = new Criteria(Column.getColumn("App_Workflow_Groups", "GROUP_ID"), group.getGroupId(), 0);
			ZohoCreatorUtil.getPersistence().delete(delGroupcriteria);
		}
		else
		{
			Criteria criteria = new Criteria(Column.getColumn("App_Workflow_Actions", "ACTION_ID"), action.getActionId(), 0); 
			ZohoCreatorUtil.getPersistence().delete(criteria);
		}
		// Keep this loop ahead of deleteWorkflowFiles. It reads connection ids for each workflow
		// id, and the files for those ids are removed on the next line.
		Set<Long> delugeConnectionIds = new HashSet<Long>(); 
		if(workflowIds.size() > 0){
			for (Long workflowId : workflowIds){
				delugeConnectionIds.addAll(FilePopulation.getConnectionIds(workflowId));
			}
		}
		PopulationUtil.deleteWorkflowFiles(workflowIds, isNewPopulation);
		if(delugeConnectionIds.size() > 0){
			for (Long conId : delugeConnectionIds){
				ConnectionReferenceUtil.deleteApplicationConnection(conId, applicationId);
			}
		}
		if(isdeleteAppConnection)
		{
			ConnectionReferenceUtil.deleteApplicationConnection(connectionId, applicationId);
		}
	}
	
	@Override
	public void updateRule(String zuid, ZCForm form, FormBean formBean, RuleBuilderForm ruleBuilderForm) throws Exception
	{
		ZCWorkflows workflow = form.getApplication().getWorkflow(ruleBuilderForm.getRuleId());
		DataObject dobj = PopulationUtil.getWorkFlowObject(ruleBuilderForm.getLinkName(),form);
		Row workflowRow = dobj.getRow("App_Workflows");
		workflowRow.set("NAME", ruleBuilderForm.getName());
		workflowRow.set("DESCRIPTION", ruleBuilderForm.getDescription());
		dobj.updateRow(workflowRow);

		// All event rows of the workflow are dropped, then one row is added per entry of
		// executeOnArr. The stored events therefore match the form's current setting exactly.
		Criteria eventCrit = new Criteria(new Column("App_Workflow_Events","WORKFLOW_ID"),workflow.getWorkflowId(),0);
		dobj.deleteRows("App_Workflow_Events", eventCrit);
		JSONArray executeOnArr = PopulationUtil.getExecuteOn(Integer.parseInt(ruleBuilderForm.getExecuteon()),true);
		for(int i=0;i<executeOnArr.length();i++){
			Row wfEventRow = new Row("App_Workflow_Events");
			wfEventRow.set("WORKFLOW_ID", workflow.getWorkflowId());
			wfEventRow.set("EVENT_TYPE", executeOnArr.get(i));
			wfEventRow.set("FORM_ID", form.getFormId());
			dobj.addRow(wfEventRow);
		}
		Row groupRow = dobj.getRow("App_Workflow_Groups");
		Long groupId = null;
		if (groupRow != null) 
		{
			groupId = (Long) groupRow.get("GROUP_ID");
			
			Object oldCrit = groupRow.get("CRITERIA_ID");
			if (oldCrit != null) {
				Long oldCritId = Long.parseLong(oldCrit.toString());
				// The old criteria file is removed before any new one is written. A rule whose
				// criteria is cleared is left with no file behind.
				FilePopulation.deleteFromZFS(zuid, Long.valueOf(Long.parseLong(oldCritId.toString())));
			}
			
			Long criteriaId  = null;
			String criteriaStr = ruleBuilderForm.getCriteria();
			// A null criteria, the literal text "null", or an empty string all leave CRITERIA_ID
			// null, so the group has no criteria.
			if ((criteriaStr != null) && !criteriaStr.equals("null") && !"".equals(criteriaStr)) {
				TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
				Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
				// The value is concatenated to a string so that either a number or a string
				// parses. A missing key becomes "null", and parseLong throws.
				criteriaId  = Long.parseLong(reponse.get("fileID") + "");
				if(reponse.containsKey("hasLiveVariable")){
					groupRow.set("HAS_LIVE_VARIABLE", reponse.get("hasLiveVariable"));
				}
			}
			groupRow.set("CRITERIA_ID", criteriaId);
			dobj.updateRow(groupRow);
		} 
		
		Collection<String> existingActions = workflow.getActionIds();
		Collection<String> currentActions = Arrays.asList(ruleBuilderForm.getTasksArray());
		// These are set differences on action id strings. For example, existing {a,b,c} and
		// current {b,c,d} give removed {a} and added {d}. Actions present in both lists are left
		// untouched.
		List<String> removedActions = new ArrayList(existingActions);
		removedActions.removeAll(currentActions);		
		List<String> addedActions = new ArrayList(currentActions);
		addedActions.removeAll(existingActions);
		
		String removedActionsArr[] = new String[removedActions.size()];
		Criteria delAction = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), removedActions.toArray(removedActionsArr),8);
		dobj.deleteRows("App_Workflow_Actions", delAction);

		AppCreatorUtil.getPersistence().update(dobj);
		
		// Added actions are loaded only after the first update is saved, and are then moved onto
		// this rule's group in a second update.
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		String addedActionsArr[] = new String[addedActions.size()];
		Criteria crit = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), addedActions.toArray(addedActionsArr),8);
		query.setCriteria(crit);
		DataObject actionObj = AppCreatorUtil.getPersistence().get(query);
		Iterator<Row> actionRows = actionObj.getRows("App_Workflow_Actions");
		while(actionRows.hasNext()){
			Row actionRow = actionRows.next();
			actionRow.set("GROUP_ID", groupId);
			actionObj.updateRow(actionRow);
		}
		
		AppCreatorUtil.getPersistence().update(actionObj);
		
		AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue()), form.getFormId(), true);
		TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> adjustSubformWidth(Long formID, JSONObject fieldWidth, String appLinkName)
			throws Exception {
		boolean isInlineSubForm = MetaManagerBeanImpl.getInstance().getForm(formID)
			.isInlineSubForm();
		List<String> fieldLabelName = new ArrayList();
		// Each key of fieldWidth is a field label name, and its value is that field's new width.
		Iterator labelNamesItr = fieldWidth.keys();
		while (labelNamesItr.hasNext()) {
			fieldLabelName.add((String) (labelNamesItr.next()));
		}
		SelectQueryImpl selectQuery = new SelectQueryImpl( new Table("Form_Component") );
		selectQuery.addSelectColumn( new Column( null, "*" ) );
		Criteria c =  new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldLabelName.toArray(), 8 ).and(new Criteria( new Column( "Form_Component", "FORM_ID"), formID ,0));
		selectQuery.setCriteria(c);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
		Iterator<Row> formCompRowsItr = dataObject.getRows("Form_Component");
		while(formCompRowsItr.hasNext()){
			Row formCompRow = formCompRowsItr.next();
			String labelName = (String) formCompRow.get("LABEL_NAME");
			// Modified details are set only when the width was unset, the width changed, or the
			// position was rebuilt differently. Rows that are already up to date keep their
			// modified details.
			boolean updateModifiedStatus = (formCompRow.get("WIDTH") == null) || ((((Integer) formCompRow.get("WIDTH")).intValue()) != fieldWidth.getInt(labelName));
			formCompRow.set("WIDTH", fieldWidth.get(labelName));
			if(formCompRow.get("POSITION") != null){
				FieldPosition fldPosition = new FieldPosition((String)formCompRow.get("POSITION"));
				// The position is rebuilt with its first part forced to 0, keeping its sequence,
				// row and column.
				FieldPosition newFldPosition = new FieldPosition(Byte.parseByte("0"), fldPosition.getSequence(), fldPosition.getRow(), fldPosition.getColumn());
				updateModifiedStatus = updateModifiedStatus || !(newFldPosition.getHex().equals((String)formCompRow.get("POSITION")));
				formCompRow.set("POSITION", newFldPosition.getHex());
			}
			if(updateModifiedStatus){
				PopulationUtil.setComponentModifiedDetails(formCompRow);
			}
			dataObject.updateRow(formCompRow);
		}
		// With no labels nothing is saved and the empty list is returned.
		if(!fieldLabelName.isEmpty()){
			ZohoCreatorUtil.getPersistenceLite().update(dataObject);
			TableUpdateManager.getInstance().updateModifiedTime(formID);
			// Per-field package modification times are recorded only when an update is needed and
			// the form is not an inline subform.
			if(AppUpdateManager.getInstance().getIsUpdateNeeded() && !isInlineSubForm){
				for(String labelName : fieldLabelName){
					ZCFormField subFormField = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(formID).getFormField(labelName);
					PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(subFormField);
					AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, subFormField.getFormComponentId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
				}
			}	
		}
		// The returned names are the JSON keys, including labels that matched no row.
		return fieldLabelName;
	}

	@Override
	public Long addTheme(CustomThemeBean bean, boolean isSelected)
			throws DataAccessException {
		Row r = getThemeRow(bean);
		// Only APP_THEME fills the row. Creator and modifier are both the logged-in user, and both
		// timestamps come from the current clock.
		switch(bean.getThemeType()) {
		case APP_THEME:
			r.set("APPLICATION_ID", bean.getApplicationId());
			r.set("IS_SELECTED", isSelected);
			r.set("THEME_NAME", bean.getThemeName());
			r.set("THEME_LINK_NAME", bean.getThemeLinkName());
			r.set("FILE_ID", bean.getFileId());
			r.set("CONFIG", bean.getConfig());
			Long currentUserMyUsersId = AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			r.set("CREATED_BY", currentUserMyUsersId);
        	r.set("MODIFIED_BY", currentUserMyUsersId);
			r.set("CREATED_DATETIME", System.currentTimeMillis());
			r.set("MODIFIED_DATETIME", System.currentTimeMillis());			
			break;
		default:
			break;
		}
		Persistence p = ZohoCreatorUtil.getPersistence();
		DataObject dao = DataAccess.constructDataObject();
		dao.addRow(r);
		p.add(dao);
		// The generated theme id is read back from the same data object after it is added.
		return (Long) dao.getFirstValue("App_Themes", "APP_THEME_ID");
	}

	private Row getThemeRow(CustomThemeBean bean) {
		switch(bean.getThemeType()) {
		case APP_THEME:
			return new Row("App_Themes");
		default:
			return null;
		}
	}

	@Override
	public void deleteTheme(long themeId, CustomThemeUtil.ThemeType type)
			throws DataAccessException {
		Criteria c = null;
		switch(type) {
		case APP_THEME:
			// Only APP_THEME builds a criteria, so other types delete nothing.
			c = new Criteria(new Column("App_Themes", "APP_THEME_ID"), Long.valueOf(themeId), 0);
			break;
		default:
			break;
		}
		if(c != null) {
			ZohoCreatorUtil.getPersistence().delete(c);
		}
	}

	@Override
	public void associateTheme(String sharedBy, Long prevThemeId, Long newThemeId,
			Long appId, CustomThemeUtil.ThemeType type)
			throws DataAccessException {
		Criteria crit = null;
		UpdateQuery updateQuery = null;
		Persistence pers = ZohoCreatorUtil.getPersistence(sharedBy);
		// The previous theme is deselected before the new one is selected. Both updates are
		// limited to appId, so themes of other apps are untouched. A null prevThemeId skips the
		// deselect step.
		if(prevThemeId != null) {
			switch(type) {
			case APP_THEME:
				updateQuery = new UpdateQueryImpl("App_Themes");
				crit = new Criteria(new Column("App_Themes", "APPLICATION_ID"), appId, 0);
				crit = crit.and(new Criteria(new Column("App_Themes", "APP_THEME_ID"), prevThemeId, 0));
				updateQuery.setCriteria(crit);
				updateQuery.setUpdateColumn("IS_SELECTED", false);
				break;
			default:
				break;
			}
			pers.update(updateQuery);
		}
		switch(type) {
		case APP_THEME:
			updateQuery = new UpdateQueryImpl("App_Themes");
			crit = new Criteria(new Column("App_Themes", "APPLICATION_ID"), appId, 0);
			crit = crit.and(new Criteria(new Column("App_Themes", "APP_THEME_ID"), newThemeId, 0));
			updateQuery.setCriteria(crit);
			updateQuery.setUpdateColumn("IS_SELECTED", true);
			break;
		default:
			break;
		}
		pers.update(updateQuery);
	}

	@Override
	public void dissociateTheme(String sharedBy, Long appId, Long themeId,
			CustomThemeUtil.ThemeType type) throws DataAccessException {
		Criteria crit = null;
		UpdateQuery updateQuery = null;
		switch(type) {
		case APP_THEME:
			// Deselection is limited to both appId and themeId. The theme row itself is kept.
			updateQuery = new UpdateQueryImpl("App_Themes");
			crit = new Criteria(new Column("App_Themes", "APPLICATION_ID"), appId, 0);
			crit = crit.and(new Criteria(new Column("App_Themes", "APP_THEME_ID"), themeId, 0));
			updateQuery.setCriteria(crit);
			updateQuery.setUpdateColumn("IS_SELECTED", false);
			break;
		default:
			break;
		}
		ZohoCreatorUtil.getPersistence(sharedBy).update(updateQuery);
	}

	@Override
	public void renameTheme(CustomThemeBean bean)
			throws DataAccessException {
		Criteria crit = null;
		UpdateQuery updateQuery = null;
		switch(bean.getThemeType()) {
		case APP_THEME:
			updateQuery = new UpdateQueryImpl("App_Themes");
			// Name and link name are updated together and matched by theme id alone.
			crit = new Criteria(new Column("App_Themes", "APP_THEME_ID"), bean.getThemeId(), 0);
			updateQuery.setCriteria(crit);
			updateQuery.setUpdateColumn("THEME_LINK_NAME", bean.getThemeLinkName());
			updateQuery.setUpdateColumn("THEME_NAME", bean.getThemeName());
			break;
		default:
			break;
		}
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
	public void saveCustomAction(HttpServletRequest request, ViewBean viewBean, ZCApplication zcApp, Long fnid,
			String scopeId) throws Exception {

		// Maps a custom action's function id to its app workflow id. The view's custom actions are
		// read first, then custom-action fields, so a field entry overwrites an earlier one for
		// the same function id.
		Map<Long, Long> textCustomActionFnIdVsAppWorkflowIdMap = new HashMap<>();
		String operation = request.getParameter("operation");
		ZCView zcView = zcApp.getView(viewBean.getViewID());
		Iterator<View_Actions> customActionIterator = zcView.getViewActionsDetails().getViewActionCustomTypeIterator();
		while (customActionIterator.hasNext()) {
			View_Actions viewActions = customActionIterator.next();
			Long workflowId = viewActions.getActionId();
			if (workflowId != null) {
				ZCWorkflows zcWorkflow = zcApp.getWorkflow(workflowId);
				if (zcWorkflow != null) {
					// Only the workflow actions returned for type 17 are read here.
					Iterator<App_Workflow_Actions> workflowActionsIterator = zcWorkflow
							.getActions(17);
					while (workflowActionsIterator.hasNext()) {
						App_Workflow_Actions workflowAction = workflowActionsIterator.next();
						JSONObject config = new JSONObject();
						if (workflowAction.getConfig() != null) {
							config = new JSONObject(workflowAction.getConfig());
						}
						// A null config is read as an empty object, and an action without
						// "functionid" adds nothing to the map.
						Long functionId = config.has("functionid") ? config.getLong("functionid") : null;
						if (functionId != null) {
							textCustomActionFnIdVsAppWorkflowIdMap.put(functionId, zcWorkflow.getWorkflowId());
						}
					}
				}
			}
		}
		for (Iterator<ZCViewField> zcViewFieldIterator = zcView.getViewFields().iterator(); zcViewFieldIterator
				.hasNext();) {
			ZCViewField zcViewField = zcViewFieldIterator.next();
			if (zcViewField.isCustomAction()) {
				Long workflowId = zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId());
				// A workflow id of -1 counts as no workflow, the same as null.
				if (workflowId != null && workflowId != -1) {
					textCustomActionFnIdVsAppWorkflowIdMap.put(zcViewField.getFunctionId(), workflowId);
				}
			}
		}
		if (operation != null && operation.equalsIgnoreCase("deleteCustomAction")) {
			if (request.getParameterValues("deletegroup") != null) {
				String[] deletegroup = request.getParameterValues("deletegroup");
				for (int i = 0; i < deletegroup.length; i++) {
					// Each entry is a function id. Text that is not a number throws and stops the
					// loop, but entries already processed stay deleted.
					Long linkGroupId = Long.parseLong(deletegroup[i].trim());
					Long appWorkflowId = textCustomActionFnIdVsAppWorkflowIdMap.get(linkGroupId);
					if (appWorkflowId != null) {
						ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflowId);
						Criteria cri3 = new Criteria(new Column("View_Actions", "ACTION_ID"), appWorkflowId, 0);
						DataObject dobj = ZohoCreatorUtil.getPersistence().get("View_Actions", cri3);
						// The count is taken before this view's row is deleted, so a result of
						// exactly one means no other view uses the workflow and it can go too.
						// Moving the delete above this check would leave the count at zero and the
						// workflow would never be deleted.
						if (IteratorUtils.toArray(dobj.getRows("View_Actions")).length == 1) {
							this.deleteWorkflow(zcWorkflow);
						}
						// Narrowing to this view's id keeps the View_Actions rows of other views
						// that point at the same workflow.
						cri3 = cri3
								.and(new Criteria(new Column("View_Actions", "VIEW_ID"), zcView.getViewId(), 0));
						ZohoCreatorUtil.getPersistence().delete(cri3);
						View view = new View(viewBean);

						List<Integer> deviceList = ViewConstants.DEVICELIST;
						for (int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
							Integer deviceType = deviceList.get(deviceIndex);
							int quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
							ZCViewTemplate quickViewZCReportTemplate = zcView.getReportTemplate(deviceType,
									quickViewTemplateType);
							ViewBlock quickViewBlockBlock = quickViewZCReportTemplate.getViewBlock();
							Object viewTemplateConfigId = quickViewZCReportTemplate.getViewTemplateConfigEntity()
									.getViewTemplateConfigId();
							// Only the first data block of each template carries the record menus.
							DataBlock dataBlock = (DataBlock) quickViewBlockBlock.getDataBlocks().get(0);

							view.reorderTemplateActionIdentifiers(viewTemplateConfigId,
									LayoutConstants.ActionContext.HEADERMENU.getName());
							String dataBlockIdentifier = dataBlock.getIdentifier();
							String contextName = dataBlockIdentifier + "."
									+ LayoutConstants.ActionContext.BOTTOMMENU.getName();
							view.reorderTemplateActionIdentifiers(viewTemplateConfigId, contextName);

							contextName = dataBlockIdentifier + "."
									+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName();
							view.reorderTemplateActionIdentifiers(viewTemplateConfigId, contextName);
							ViewBlockUtil.adjustLayoutFields(view, zcView);
						}
					}
				}
			}
		} else {
			View view = new View(viewBean);
			// If fnid has no mapped workflow this is null, and even an "editCustomAction" request
			// takes the migrate branch below.
			Long appWFID = textCustomActionFnIdVsAppWorkflowIdMap.get(fnid);
			WorkflowMigration wfmgr = new WorkflowMigration(scopeId, zcApp.getApplicationLinkName());
			if (operation != null && operation.equalsIgnoreCase("editCustomAction") && appWFID != null) {
				Map<Long, JSONObject> updatedActionObject = wfmgr.updateCustomAction(viewBean.getViewID(), fnid,
						appWFID);
				Map<String, JSONArray> formatedViewActions = ReportMigration.getFormatedCustomAction(updatedActionObject);
				JSONArray headerMenuActionObject = formatedViewActions.get("headeraction");
				JSONArray detailUnderMenuActionObject = formatedViewActions.get("recordaction");
				JSONArray viewComponentActionObject = formatedViewActions.get("customaction");
				View_Function customAction = zcView.getCustomActionForFunctionId(fnid);
				String displayName = customAction.getDisplayName();

				List<Integer> deviceList = ViewConstants.DEVICELIST;
				for (int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
					Integer deviceType = deviceList.get(deviceIndex);
					int quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);

					JSONObject headerMenuUpdatedObject = updateCustomAction(displayName, deviceType, quickViewTemplateType, appWFID,
							LayoutConstants.ActionContext.HEADERMENU.getContext(), headerMenuActionObject, zcView,
							view);
					JSONObject underMenuUpdatedObject = updateCustomAction(displayName, deviceType, quickViewTemplateType, appWFID,
							LayoutConstants.ActionContext.BOTTOMMENU.getContext(), detailUnderMenuActionObject, zcView,
							view);
					// Right-click uses the same "recordaction" array as the bottom menu.
					JSONObject rightClickUpdatedObject = updateCustomAction(displayName, deviceType, quickViewTemplateType, appWFID,
							LayoutConstants.ActionContext.ONRIGHTCLICK.getContext(), detailUnderMenuActionObject, zcView,
							view);
					JSONObject quickViewFieldUpdatedObject = updateCustomActionAsField(deviceType, quickViewTemplateType, fnid, appWFID,
							viewComponentActionObject, zcView, view);
					int detailviewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
					JSONObject detailviewFieldUpdatedObject = updateCustomActionAsField(deviceType, detailviewTemplateType, fnid,
							appWFID, viewComponentActionObject, zcView, view);
					// The updates are committed first, and a new View is built so that the
					// reordering below starts on a fresh instance.
					view.commitToDB();
					view = new View(viewBean);

					if (headerMenuUpdatedObject.getBoolean("isdeleted")) {
						Object viewTemplateConfigId = headerMenuUpdatedObject.get("id");
						view.reorderTemplateActionIdentifiers(viewTemplateConfigId,
								LayoutConstants.ActionContext.HEADERMENU.getName());
					}
					if (underMenuUpdatedObject.getBoolean("isdeleted")) {
						Object viewTemplateConfigId = underMenuUpdatedObject.get("id");
						String dataBlockIdentifier = String.valueOf(underMenuUpdatedObject.get("identifier"));
						String contextName = dataBlockIdentifier + "."
								+ LayoutConstants.ActionContext.BOTTOMMENU.getName();
						view.reorderTemplateActionIdentifiers(viewTemplateConfigId, contextName);
					}
					if (rightClickUpdatedObject.getBoolean("isdeleted")) {
						// Both menu results come from the same device and template type, so the id
						// and identifier here are the same as the right-click ones.
						Object viewTemplateConfigId = underMenuUpdatedObject.get("id");
						String dataBlockIdentifier = String.valueOf(underMenuUpdatedObject.get("identifier"));
						String contextName = dataBlockIdentifier + "."
								+ LayoutConstants.ActionContext.ONRIGHTCLICK.getName();
						view.reorderTemplateActionIdentifiers(viewTemplateConfigId, contextName);
					}
					if (quickViewFieldUpdatedObject.getBoolean("isdeleted")
							|| detailviewFieldUpdatedObject.getBoolean("isdeleted")) {
						ViewBlockUtil.adjustLayoutFields(view, zcView);
					}
					view.commitToDB();
				}
			} else {
				Map<Long, JSONObject> migratedCustomActionObject = wfmgr.migratedCustomAction(viewBean.getViewID(), fnid);
				Map<String, JSONArray> formatedViewActions = ReportMigration.getFormatedCustomAction(migratedCustomActionObject);

				JSONArray headerMenuActionObject = formatedViewActions.get("headeraction");
				JSONArray detailUnderMenuActionObject = formatedViewActions.get("recordaction");
				JSONArray viewComponentActionObject = formatedViewActions.get("customaction");
				// This expects "customaction" to hold at least one object; an empty array throws a
				// JSONException.
				JSONObject viewComponentAction = viewComponentActionObject.getJSONObject(0);

				List<Integer> deviceList = ViewConstants.DEVICELIST;
				for (int deviceIndex = 0; deviceIndex < deviceList.size(); deviceIndex++) {
					Integer deviceType = deviceList.get(deviceIndex);
					int quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);

					migrateCustomActions(deviceType, quickViewTemplateType, LayoutConstants.ActionContext.HEADERMENU.getContext(),
							headerMenuActionObject, zcView, view);
					migrateCustomActions(deviceType, quickViewTemplateType, LayoutConstants.ActionContext.BOTTOMMENU.getContext(),
							detailUnderMenuActionObject, zcView, view);
					// Keys in the custom action object are function ids written as strings.
					if (viewComponentAction.has(fnid + "")) {
						Long appWorkFlowId = viewComponentAction.getLong(fnid + "");
						migrateCustomActionAsField(deviceType, quickViewTemplateType, fnid, appWorkFlowId, zcView, view);
						int detailviewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
						migrateCustomActionAsField(deviceType, detailviewTemplateType, fnid, appWorkFlowId, zcView, view);
					}
				}
				// In this branch the changes for all devices are committed once, after the loop.
				view.commitToDB();
			}
		}
	}
	/**
	 * Syncs one menu context of one template with the migrated action data. It returns the
	 * template config id, whether the action was treated as removed, and the first data block's
	 * identifier. Header menu actions live on the view block; the other contexts live on the first
	 * data block.
	 */
	private JSONObject updateCustomAction(String displayName, int deviceType, int templateType, Long appWorkFlowId,
			int contextType, JSONArray actionObject, ZCView zcView, View view) throws Exception {
		ZCViewTemplate quickViewZCReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		ViewBlock viewBlockBlock = quickViewZCReportTemplate.getViewBlock();
		Object viewTemplateConfigId = quickViewZCReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		DataBlock dataBlock = (DataBlock) viewBlockBlock.getDataBlocks().get(0);
		Boolean isdeleted = false;
		List<Actions> actionList = null;
		if(contextType == LayoutConstants.ActionContext.HEADERMENU.getContext()) {
			actionList = viewBlockBlock.getActions(contextType);
		}
		else {
			actionList = dataBlock.getActions(contextType);
		}
		Actions existingViewRecordAction = getSpecificAction(actionList, appWorkFlowId);
		
		// An empty array means the action no longer belongs in this context. isdeleted is set even
		// if nothing was there to remove, so the caller still reorders.
		if (actionObject.length() == 0) { //delete it
			if (existingViewRecordAction != null) {
				view.deleteTemplateAction(Arrays.asList(existingViewRecordAction), viewTemplateConfigId,
						zcView.getApplication(), false);
			}
			isdeleted = true;
		} else {
			// migrateCustomActions adds entries only for the header and bottom-menu contexts; its
			// bottom-menu path adds the right-click entries as well.
			if (existingViewRecordAction == null) { // migrate again
				migrateCustomActions(deviceType, templateType, contextType, actionObject, zcView, view);
			} else {
				// Only the name is refreshed; the action's position is kept.
				existingViewRecordAction.setName(displayName);
				view.updateTemplateAction(Arrays.asList(existingViewRecordAction), viewTemplateConfigId,
						zcView);
			}
		}
		JSONObject object = new JSONObject();
		object.put("id", viewTemplateConfigId);
		object.put("isdeleted", isdeleted);
		object.put("identifier", dataBlock.getIdentifier());
		return object;
	}

	/**
	 * Reports isdeleted when fnid is no longer a key of the custom action object. The field itself
	 * is not removed here; the caller runs adjustLayoutFields for that.
	 */
	private JSONObject updateCustomActionAsField(int deviceType, int templateType, Long fnid, Long appWorkFlowId,
			JSONArray actionObject, ZCView zcView, View view) throws Exception {
		// actionObject must have at least one entry.
		JSONObject viewComponentAction = actionObject.getJSONObject(0);
		ZCViewTemplate quickViewZCReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		ViewBlock viewBlockBlock = quickViewZCReportTemplate.getViewBlock();
		Object viewTemplateConfigId = quickViewZCReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		DataBlock dataBlock = (DataBlock) viewBlockBlock.getDataBlocks().get(0);
		JSONObject object = new JSONObject();
		Boolean isdeleted = false;
		// template types 2, 4 and 6 are handled only for layout type 1
		if ((templateType == 2 || templateType == 4 || templateType == 6)
				&& !viewBlockBlock.getLayoutType().equals(1)) {
			// This result has no "id" or "identifier"; callers read only "isdeleted" from it.
			object.put("isdeleted", isdeleted);
			return object;
		}

		List<DataBlockField> dataBlockFields = dataBlock.getFields();
		DataBlockField existingDataBlockField = getSpecificDataBlockField(dataBlockFields, appWorkFlowId);
		if (viewComponentAction.has(fnid + "")) {
			if (existingDataBlockField == null) { // migrate again
				migrateCustomActionAsField(deviceType, templateType, fnid, appWorkFlowId, zcView, view);
			}
		} else
			// delete it
		{
			isdeleted = true;
		}
		object.put("id", viewTemplateConfigId);
		object.put("isdeleted", isdeleted);
		object.put("identifier", dataBlock.getIdentifier());
		return object;
	}

	/**
	 * Finds the first custom-action field whose view component is bound to the given workflow.
	 * Each such field is expected to have a workflow id, because a null id would throw at equals.
	 */
	private DataBlockField getSpecificDataBlockField(List<DataBlockField> dataBlockFields, Long appWorkFlowId)
			throws MissingMetaObjectException, DataAccessException, Exception {
		for (int index = 0; index < dataBlockFields.size(); index++) {
			DataBlockField dataBlockField = dataBlockFields.get(index);
			ZCViewField viewField = dataBlockField.getZCViewField();
			if (viewField != null && viewField.isCustomAction()) {
				Long actionWorkflowId = MetaManagerBeanImpl.getInstance()
						.getView(viewField.getViewId()).getViewComponentActionWorkflowId(viewField.getViewComponentId());
				if (actionWorkflowId.equals(appWorkFlowId)) {
					return dataBlockField;
				}
			}
		}
		return null;
	}

	/**
	 * Only actions of type 0 are compared, and the first one with a matching action id wins.
	 */
	private Actions getSpecificAction(List<Actions> actionList, Long appWorkFlowId) {
		for (int actionIndex = 0; actionIndex < actionList.size(); actionIndex++) {
			Actions action = actionList.get(actionIndex);
			if (action.getType() == 0) {
				if (action.getActionId().equals(appWorkFlowId)) {
					return action;
				}
			}
		}
		return null;
	}

	private void migrateCustomActions(int deviceType, int templateType, int contextType, JSONArray actionObject,
			ZCView zcView, View view) throws Exception {
		if (actionObject.length() > 0) {
			ZCViewTemplate quickViewZCReportTemplate = zcView.getReportTemplate(deviceType, templateType);
			Object viewTemplateConfigId = quickViewZCReportTemplate.getViewTemplateConfigEntity()
					.getViewTemplateConfigId();
			ViewBlock quickViewBlockBlock = quickViewZCReportTemplate.getViewBlock();
			if (contextType == LayoutConstants.ActionContext.HEADERMENU.getContext()) {
				// New actions are numbered after the existing ones; for example, 3 header actions
				// give a start index of 4.
				int menuActionIndex = quickViewBlockBlock.getActions(contextType).size();
				menuActionIndex = menuActionIndex + 1;
				List<Actions> headerActionList = new ArrayList<>();
				ReportMigration.addCustomActionsToList(zcView, actionObject, headerActionList,
						menuActionIndex, LayoutConstants.ActionContext.HEADERMENU.getName(),
						LayoutConstants.ActionContext.HEADERMENU.getContext());
				view.addTemplateAction(headerActionList, viewTemplateConfigId);
			} else if (contextType == LayoutConstants.ActionContext.BOTTOMMENU.getContext()) {
				DataBlock dataBlock = (DataBlock) quickViewBlockBlock.getDataBlocks().get(0);
				// These template types are handled only for layout type 1, the same rule used in
				// updateCustomActionAsField.
				if (templateType == 2 || templateType == 4 || templateType == 6) {
					if (!quickViewBlockBlock.getLayoutType().equals(1)) {
						return;// this template is not migrated
					}
				}
				
				String identifier = dataBlock.getIdentifier();
				// migrate right click action
				int menuActionIndex = dataBlock.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.getContext()).size();
				menuActionIndex = menuActionIndex + 1;
				List<Actions> rightClickActionList = new ArrayList<>();
				ReportMigration.addCustomActionsToList(zcView, actionObject, rightClickActionList,
						menuActionIndex, identifier + "." + LayoutConstants.ActionContext.ONRIGHTCLICK.getName(),
						LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
				view.addTemplateAction(rightClickActionList, viewTemplateConfigId);
				
				// The bottom menu gets its own start index, taken from its own list after the
				// right-click actions were added.
				menuActionIndex = dataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.getContext()).size();
				menuActionIndex = menuActionIndex + 1;
				List<Actions> underMenuActionList = new ArrayList<>();
				ReportMigration.addCustomActionsToList(zcView, actionObject, underMenuActionList,
						menuActionIndex, identifier + "." + LayoutConstants.ActionContext.BOTTOMMENU.getName(),
						LayoutConstants.ActionContext.BOTTOMMENU.getContext());
				view.addTemplateAction(underMenuActionList, viewTemplateConfigId);
			}
		}
	}

	private void migrateCustomActionAsField(int deviceType, int templateType, Long fnid, Long appWorkFlowId,
			ZCView zcView, View view) throws Exception {
		View_Function viewFunction = zcView.getCustomActionForFunctionId(fnid);
		ZCViewField zcViewField = zcView.getField(viewFunction.getViewComponentId());

		ZCViewTemplate zcViewTemplate = zcView.getReportTemplate(deviceType, templateType);
		Object viewTemplateId = zcViewTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		ViewBlock zcViewBlock = zcViewTemplate.getViewBlock();

		DataBlock dataBlock = (DataBlock) zcViewBlock.getDataBlocks().get(0);
		// The new field takes the next position; for example, a block with 5 fields gets the
		// identifier "<block identifier>.6". This stays unique only while the existing fields are
		// numbered 1 to n.
		int dataBlockFieldsIndex = dataBlock.getFields().size();
		dataBlockFieldsIndex = dataBlockFieldsIndex + 1;
		String identifier = dataBlock.getIdentifier();
		DataBlockField dataBlockField = new DataBlockField();
		dataBlockField.setIdentifier(identifier + "." + dataBlockFieldsIndex);
		dataBlockField.setViewComponentId(zcViewField.getViewComponentId());
		view.addTemplateField(dataBlockField, viewTemplateId);
		// This binds the field's view component to the workflow, which is the link that
		// getSpecificDataBlockField and the map in saveCustomAction read back.
		view.addViewComponentAction(zcViewField.getDisplayName(), zcViewField.getViewComponentId(), zcView.getViewId(),
				appWorkFlowId);
	}

	@Override
	public JSONObject addWorkflowAction(ZCWorkflows workflow, boolean isNewGrp,ZCForm form,FormBean formBean,TaskBuilderForm taskBuilderForm) throws Exception {
		// Persists the action first. The returned JSON only echoes fields read back from
		// taskBuilderForm.
		PopulationUtil.addWorkflowAction(workflow, isNewGrp, taskBuilderForm,form,formBean);
		JSONObject actionMeta=new JSONObject();
		actionMeta.put("LINK_NAME", taskBuilderForm.getLinkName());
		actionMeta.put("TASK_TYPE", taskBuilderForm.getTaskType());
		actionMeta.put("GROUP_NAME", taskBuilderForm.getGroupName());
		String criter=taskBuilderForm.getCriteriaStr();
		if(criter!=null)
		{
			// Every parenthesis is removed, so grouping in the criteria is lost in the returned
			// meta. A null criteria string stays null.
			criter=criter.replaceAll("\\(", "").replaceAll("\\)", ""); 
		}
		actionMeta.put("criteria", criter);
		return actionMeta;
	}
	
	@Override
	public void updateWFModifiedByAndTime(ZCWorkflows workflow) throws Exception {
		Long workflowId = workflow.getWorkflowId();
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
		updateQuery.setCriteria(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0));
		// getTimeInMillis is the current instant whatever the zone, so MODIFIED_DATE and
		// MODIFIED_DATETIME both hold epoch millis taken moments apart.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(workflow.getApplication().getTimeZone()));
		updateQuery.setUpdateColumn("MODIFIED_DATE", calendar.getTimeInMillis());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		
		if (workflow.isApprovalWorkflow()) {
			UpdateQuery updateApprovalQuery = new UpdateQueryImpl("Approval");
			updateApprovalQuery.addJoin(new Join("Approval", "Approval_Step", new String[] { "APPROVAL_ID" },
					new String[] { "APPROVAL_ID" }, 1));
			updateApprovalQuery.addJoin(new Join("Approval_Step", "Approval_Step_Action",
					new String[] { "APPROVAL_STEP_ID" }, new String[] { "STEP_ID" }, 1));
			updateApprovalQuery.addJoin(new Join("Approval_Step_Action", "Approval_Step_Action_Task",
					new String[] { "STEP_ACTION_ID" }, new String[] { "STEP_ACTION_ID" }, 1));

			// The approval is stamped only through the step action task whose TASK_ID equals this
			// workflow id.
			updateApprovalQuery.setCriteria(new Criteria(new Column("Approval_Step_Action_Task", "TASK_ID"), workflowId, 0));
			updateApprovalQuery.setUpdateColumn("MODIFIED_DATE", calendar.getTimeInMillis());
			updateApprovalQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateApprovalQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			ZohoCreatorUtil.getPersistenceLite().update(updateApprovalQuery);
		} else if (workflow.getType() == 10) {
			UpdateQuery updateBlueprintQuery = new UpdateQueryImpl("Blueprint");
			updateBlueprintQuery.addJoin(new Join("Blueprint", "Transition", new String[] { "BLUEPRINT_ID" },
					new String[] { "BLUEPRINT_ID" }, 1));
			updateBlueprintQuery.addJoin(new Join("Transition", "Executable_Transition",
					new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));
			updateBlueprintQuery.addJoin(new Join("Executable_Transition", "Manual_Transition",
					new String[] { "TRANSITION_ID" }, new String[] { "TRANSITION_ID" }, 1));

			// The blueprint is stamped through the manual transition that runs this workflow after
			// it. Blueprint gets no MODIFIED_DATE here.
			updateBlueprintQuery.setCriteria(
					ZCCriteria.get(new Column("Manual_Transition", "POST_TRANSITION_WORKFLOW_ID"), workflowId, 0));
			updateBlueprintQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateBlueprintQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			ZohoCreatorUtil.getPersistenceLite().update(updateBlueprintQuery);
		}
		// Only form-bound workflows refresh the form's cached modified time.
		if (workflow.getFormId() != null) {
			TableUpdateManager.getInstance().updateModifiedTime(workflow.getFormId());
		}
	}

	@Override
	public void changeWorkflowStatus(ZCApplication app,String workflowName,int status, boolean isSubscription) throws Exception{
		// Only ScheduleConfigureException reaches the caller. Any other failure, including in the
		// database write or scheduler calls, is logged and swallowed, so the call appears to
		// succeed.
		try {
			// Status 1 means enabled; any other value is treated as disabled for scheduling.
			boolean isEnabled = status == 1;
			
			ZCWorkflows workflow=app.getWorkflow(workflowName);
			// The plan check runs before any write, so a rejected enable leaves STATUS unchanged.
			// Disabling and subscription calls skip the check.
			if(workflow.isDateWorkflow() && !isSubscription && !ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULER_FEATURE) && isEnabled){
				throw new ScheduleConfigureException("Cannot enable the schedule. Kindly upgrade your plan");
			}
			SelectQuery sq = new SelectQueryImpl(new Table("App_Workflows"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), workflow.getWorkflowId(), 0));
			DataObject dob = ZohoCreatorUtil.getPersistence().get(sq);
			Row wfRow=dob.getRow("App_Workflows");
			wfRow.set("STATUS",status);
			dob.updateRow(wfRow);
			ZohoCreatorUtil.getPersistence().update(dob);
			// Scheduler jobs are touched only for date workflows already migrated to the
			// scheduler. Other workflows just get the STATUS change.
			if (workflow.isDateWorkflow() && workflow.isScheduleMigrated()) {
				ZCScheduler userSchedObj = ZCScheduler.getInstance();
				App_Workflow_Form_Events formEvent = workflow.getFormEventEntity();
				if(!workflow.isRecordEvent()) {
					int occurence = (workflow.isCustomEvent()) ? workflow.getCustomEventEntity().getRepeat() : formEvent.getRepeat();
					Long jobId = (workflow.isCustomEvent()) ? workflow.getCustomEventEntity().getCustomEventId() : formEvent.getFormEventId();
					if(isEnabled) {
						if( workflow.isCustomEvent()) {
							// The workflow is fetched again by id, so the executor sees the
							// freshly saved state.
							PopulationUtil.populateCustomEventExecutor(app.getWorkflow(workflow.getWorkflowId()), true);
						}else {
							Calendar eventDateTimeCal = Calendar.getInstance();
							eventDateTimeCal.setTimeInMillis(formEvent.getEventTime());
							PopulationUtil.populateFormEventExecutor(app.getWorkflow(workflow.getWorkflowId()),
									Calendar.getInstance(), eventDateTimeCal, false, null, 1);
						}
					} else {
						// The job config is set to this workflow and repeat 1 before the delete. A
						// failed delete is assumed to mean the job is already gone.
						try {
							userSchedObj.getJobConfig().setParentDetail(String.valueOf(workflow.getWorkflowId()));
							userSchedObj.getJobConfig().setRepeat(1);
							userSchedObj.delete(jobId);
						}catch(Exception ex) {
							logger.log(Level.INFO,"JOB ALREADY DELETED");
						}
					}
				} else {
					// Record-based date events are rescheduled by the processor rather than by job
					// id.
					ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow.getWorkflowId());
					schedJobProcessor.changeScheduleWFStatus(status);
				}
			}
			if (workflow.getFormId() != null) {
				TableUpdateManager.getInstance().updateModifiedTime(workflow.getFormId());
			}
		}catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(),ex);
			if(ex instanceof ScheduleConfigureException) {
				throw ex;
			}
		}
	}

	@Override
	public JSONObject updateWorkflowAction(ZCWorkflows workflow,ZCForm form,TaskBuilderForm taskBuilderForm,Long actionId) throws Exception {
		
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column("App_Workflow_Actions", "*"));
		Criteria crit = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), actionId, 0);
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
		Row wfActionRow = dob.getFirstRow("App_Workflow_Actions");
		// TYPE, LINK_NAME and CONFIG are read before the row is overwritten. The cleanup after
		// saving relies on these old values.
		int actionType = (int)wfActionRow.get("TYPE");
		String actionName=(String) wfActionRow.get("LINK_NAME");
		String actionConfig=(String) wfActionRow.get("CONFIG");
		String actionDesc=ZohoCreatorUtil.getActionDescription(form, taskBuilderForm, null);
		taskBuilderForm.setDescription(actionDesc);
		JSONObject taskJson      = ZohoCreatorUtil.modifyTaskConfig(form, workflow.getFormId(), taskBuilderForm.getTaskJson(), taskBuilderForm.getTaskType(),taskBuilderForm.getUpdateRecCritOption(),taskBuilderForm.getDataAccessCriteriaId(),workflow.getApplication());
		taskBuilderForm.setTaskJson(taskJson);
		taskJson = taskBuilderForm.getTaskJson();
		int type=taskBuilderForm.getTaskType();
		
		wfActionRow.set("NAME",taskBuilderForm.getName());
		// LINK_NAME is written back unchanged, so this path never renames an action.
		wfActionRow.set("LINK_NAME",actionName);
		wfActionRow.set("DESCRIPTION",taskBuilderForm.getDescription());
		wfActionRow.set("TYPE",type);
		wfActionRow.set("MODIFIED_DATE",System.currentTimeMillis());
		wfActionRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		
		if(type==14) {
			
			DataObject groupDob=ZohoCreatorUtil.getPersistence().get("App_Workflow_Groups", new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"), wfActionRow.get("GROUP_ID"), 0));
			Row groupRow=groupDob.getRow("App_Workflow_Groups");
			// HAS_LIVE_VARIABLE only moves from false to the task's value. Once true, it is never
			// cleared here.
			if(!((Boolean) groupRow.get("HAS_LIVE_VARIABLE"))) {
				groupRow.set("HAS_LIVE_VARIABLE",taskJson.optBoolean("hasLiveVariable"));
				groupDob.updateRow(groupRow);
				ZohoCreatorUtil.getPersistenceLite().update(groupDob);
			}
			
			// hasLiveVariable goes to the group row, not into the stored CONFIG.
			taskJson.remove("hasLiveVariable");
		}
		
		// Action fields are replaced wholesale: all old rows for this action are deleted, then
		// rebuilt from FIELDS and SUBFORMCOMPONENT. This read happens before FIELDS may be
		// stripped below.
		Criteria delActionFieldsCrit = new Criteria(new Column("App_Workflow_Action_Fields", "ACTION_ID"), actionId, 0);
		ZohoCreatorUtil.getPersistence().delete(delActionFieldsCrit);
		PopulationUtil.addActionFields(taskBuilderForm.getTaskJson().optJSONArray("FIELDS"), wfActionRow, dob);
		PopulationUtil.addActionFields(taskBuilderForm.getTaskJson().optJSONArray("SUBFORMCOMPONENT"), wfActionRow, dob);
		// FIELDS stays in the stored CONFIG only for these task types.
		List<Integer> fieldTypes = Arrays.asList(new Integer[] { 4, 1, 2, 3, 9, 11, 10, 12, 14, 17, 20, 21, 22 });
		if (!fieldTypes.contains(type)) {
			taskJson.remove("FIELDS");
		}
		if (taskBuilderForm.getTaskType() == 17) {
			// A missing workflowid becomes the string "null" and makes parseLong throw.
			String workflowId = String.valueOf(taskJson.get("workflowid"));
			String scriptType = taskJson.optString("scripttype");
			// New population links the action by CUSTOM_PROCESS_ID, otherwise by
			// WORKFLOW_TEMPLATE_ID. Both keys are kept out of the stored CONFIG.
			if (BusinessUtil.isNewPopulation()) {
				wfActionRow.set("CUSTOM_PROCESS_ID", Long.parseLong(workflowId));
			} else {
				wfActionRow.set("WORKFLOW_TEMPLATE_ID", Long.parseLong(workflowId));
			}
			if (!StringUtils.isEmpty(scriptType)) {
				wfActionRow.set("CUSTOM_PROCESS_TYPE", scriptType);
			}
			taskJson.remove("scripttype");
			taskJson.remove("workflowid");
		}
		if(workflow.isDateWorkflow()) {
			ZC_Event zcEventEntity = workflow.getZCEventEntity();
			if(zcEventEntity != null) {
				taskJson.put("eventid",zcEventEntity.getEventId());
				Long customProcessId = (Long) wfActionRow.get("CUSTOM_PROCESS_ID");
				Long workflowTemplateId = (Long) wfActionRow.get("WORKFLOW_TEMPLATE_ID");
				// The event link is updated only when the action carries a process or template id.
				// Otherwise only eventid is added to CONFIG.
				if (customProcessId != null || workflowTemplateId != null) {
					if (workflow.isCustomEvent()) {
						if (BusinessUtil.isNewPopulation()) {
							SelectQuery eventQuery = new SelectQueryImpl(new Table("Custom_Event_Workflow"));
							eventQuery.addSelectColumn(new Column(null, "*"));
							eventQuery.setCriteria(ZCCriteria.get(new Column("Custom_Event_Workflow", "EVENT_ID"),
									zcEventEntity.getEventId(), 0));
							DataObject eventDob = ZohoCreatorUtil.getPersistence().get(eventQuery);
							Row eventRow = eventDob.getRow("Custom_Event_Workflow");
							// Upsert: either refresh the existing FILE_ID for this event or add a
							// new mapping row.
							if (eventRow != null) {
								eventRow.set("FILE_ID", customProcessId);
								eventDob.updateRow(eventRow);
							} else {
								eventRow = new Row("Custom_Event_Workflow");
								eventRow.set("EVENT_ID", zcEventEntity.getEventId());
								eventRow.set("FILE_ID", customProcessId);
								eventDob.addRow(eventRow);
							}
							ZohoCreatorUtil.getPersistenceLite().update(eventDob);
						} else {
							UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Custom_Event");
							updateQuery.setCriteria(ZCCriteria.get(new Column("ZC_Custom_Event", "EVENT_ID"),
									zcEventEntity.getEventId(), 0));
							updateQuery.setUpdateColumn("WORKFLOW_ID", workflowTemplateId);
							ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
						}
					} else {
						if(BusinessUtil.isNewPopulation()) {
							SelectQuery eventQuery = new SelectQueryImpl(new Table("Form_Event_Workflow"));
							eventQuery.addSelectColumn(new Column(null, "*"));
							eventQuery.setCriteria(ZCCriteria.get(new Column("Form_Event_Workflow", "EVENT_ID"),zcEventEntity.getEventId(),0));
							DataObject eventDob=ZohoCreatorUtil.getPersistence().get(eventQuery);
							Row eventRow=eventDob.getRow("Form_Event_Workflow");
							if(eventRow != null) {
								eventRow.set("FILE_ID",customProcessId);
								eventDob.updateRow(eventRow);
							}else {
								eventRow= new Row("Form_Event_Workflow");
								eventRow.set("EVENT_ID", zcEventEntity.getEventId());
								eventRow.set("FILE_ID", customProcessId);
								eventDob.addRow(eventRow);
							}
							ZohoCreatorUtil.getPersistenceLite().update(eventDob);
						} else {
							UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Form_Event");
							updateQuery.setCriteria(ZCCriteria.get(new Column("ZC_Form_Event", "EVENT_ID"),zcEventEntity.getEventId(),0));
							updateQuery.setUpdateColumn("WORKFLOW_ID", workflowTemplateId);
							ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
						}
					}
				}
			}
			
		}
		wfActionRow.set("CONFIG", taskJson.toString());
		// CRITERIA_ID is set only for task types 21 and 22.
		if(taskBuilderForm.getTaskType()==21 || taskBuilderForm.getTaskType()==22) {
			wfActionRow.set("CRITERIA_ID", taskBuilderForm.getDataAccessCriteriaId());
		}
		
		dob.updateRow(wfActionRow);
		ZohoCreatorUtil.getPersistenceLite().update(dob);
		// actionType is the type before this edit. Cleanup depends on what the action used to be,
		// not on the new type.
		if(actionType == 7) {
			JSONObject taskConfig=new JSONObject(actionConfig);
			// An old email config without both FROM and TO keeps its body in a stored file, so
			// that file is deleted after the save. A missing EMAIL key throws here.
			if(!taskConfig.has("FROM") || !taskConfig.has("TO")) {
				Long emailFileId = taskConfig.getLong("EMAIL");
				ZohoCreatorUtil.deleteFileFromZFS(emailFileId);
			}
			
		}
		if(actionType == 8) {
			JSONObject taskConfig=new JSONObject(actionConfig);
			// optLong yields 0 when the old config has no connectionId.
			Long oldConnectionId = taskConfig.optLong("connectionId");
			Long newConnectionId = taskBuilderForm.getConnectionId();
			ConnectionReferenceUtil.addEditApplicationConnection(workflow.getAppId(),newConnectionId,oldConnectionId);		
		}
		
		if(actionType == 16) {
			Long serviceMetaId = (Long)wfActionRow.get("SERVICE_META_ID");
			SelectQuery sel = new SelectQueryImpl(new Table("Integration_Service_Meta"));
			sel.addSelectColumn(new Column("Integration_Service_Meta","*"));
			sel.setCriteria(new Criteria(new Column("Integration_Service_Meta","SERVICE_META_ID"),serviceMetaId,0));
			DataObject obj = ZohoCreatorUtil.getPersistenceLite().get(sel);
			Row integServiceMetaRow=obj.getFirstRow("Integration_Service_Meta");
			// The old connection is read before the integration row is rewritten, so the reference
			// change can compare old and new.
			Long oldConnectionId = (Long)integServiceMetaRow.get("CONNECTION_ID");
			Row updatedintegServiceMetaRow = PopulationUtil.getIntegServiceMetaRow(taskBuilderForm,form,integServiceMetaRow);
			obj.updateRow(updatedintegServiceMetaRow);
			ZohoCreatorUtil.getPersistenceLite().update(obj);
			Long newConnectionId = taskBuilderForm.getConnectionId();
			ConnectionReferenceUtil.addEditApplicationConnection(workflow.getAppId(),newConnectionId,oldConnectionId);		
		}
		
		// Creator 5 apps skip the package component modified-time update.
		if(!ZohoCreatorUtil.isCreator5App(workflow.getApplication())) {
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMAUTOMATION, form.getFormId(),
					PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		}
        
		
		JSONObject retJson = new JSONObject();
		// The returned name is the unchanged LINK_NAME.
		retJson.put("taskName", (String)wfActionRow.get("LINK_NAME"));
		retJson.put("taskId", (Long)wfActionRow.get("ACTION_ID"));
		return retJson;
		
	
		
	}

	@Override
	@Deprecated
	public JSONObject addUpdateWorkflow(ZCForm form,FormBean formBean,RuleBuilderForm ruleBuilderForm,String wfName) throws Exception{
		
		String newlyAddedGroup = "";
		if(wfName == null){
			
			List<String> workflowNameList = PopulationUtil.getWorkflowNameList(form.getApplication());
			
			SelectQuery eventQuery = new SelectQueryImpl(new Table("ZC_Event"));
			eventQuery.addSelectColumn(new Column(null, "*"));
			Criteria cri = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), form.getApplication().getApplicationId(), 0);
			eventQuery.setCriteria(cri);
			DataObject eventObj = ZohoCreatorUtil.getCachedPer().get(eventQuery);
			Iterator<Row> eventItr = eventObj.getRows("ZC_Event");
			while(eventItr.hasNext()){
				
				Row eventRow = eventItr.next();
				String linkName = (String) eventRow.get("LINK_NAME");
				workflowNameList.add(linkName);
			}
			
			wfName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(ruleBuilderForm.getName()), "W");
			// The new workflow link name must be unique across both existing workflow names and
			// event link names of the application.
			wfName = PopulationUtil.generateLinkeName(workflowNameList, wfName, 1);
			workflowNameList.add(wfName);
			ruleBuilderForm.setLinkName(wfName);
		}
		
		List<String> existingGroups = new ArrayList<String>();
		
		ZCWorkflows workflow = form.getApplication().getWorkflow(wfName);
		if(workflow != null){
			existingGroups = workflow.getGroupNames();
		}
		
		String wfLinkName = ruleBuilderForm.getLinkName().toLowerCase();
		// Only the first five characters of the lowercased link name are used as the group prefix.
		// For example, "Approve_Order" gives "appro", and "Task" stays "task".
		wfLinkName = wfLinkName.length()>5 ? wfLinkName.substring(0,5) : wfLinkName;
		
		JSONArray groupArr = new JSONArray(ruleBuilderForm.getGroups());
		for(int i=0;i<groupArr.length();i++){
			
			JSONObject groupObj = groupArr.getJSONObject(i);
			String status = String.valueOf(groupObj.get("status"));
			
			if("add".equalsIgnoreCase(status)){
			
				// Each added group gets a name built from the prefix plus "_Group" and made unique
				// against the workflow's groups. Adding it to existingGroups keeps later groups in
				// the same request from reusing it.
				String groupLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(wfLinkName + "_Group"), "T");
				groupLinkName = PopulationUtil.generateLinkeName(existingGroups, groupLinkName, 1);
				groupObj.put("linkname", groupLinkName);
				// Only the last group added in this call is reported. The value stays empty when
				// no group has status "add".
				newlyAddedGroup = groupLinkName;
				existingGroups.add(groupLinkName);
			}
		}

		ruleBuilderForm.setGroupsArr(groupArr);
		
		DataObject dob = PopulationUtil.getWorkflowDOFromBean(new ArrayList<String>(), ruleBuilderForm, form, formBean,false);
		ZohoCreatorUtil.getPersistenceLite().update(dob);
		
		// Mark the form and its automation component as modified only after the workflow data is
		// persisted.
		TableUpdateManager.getInstance().updateModifiedTime(form.getFormId().longValue());
		
		AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue()), form.getFormId(),false);
		
		JSONObject resObj = new JSONObject();
		resObj.put("ruleLinkName", wfLinkName);
		resObj.put("ruleDispName", ruleBuilderForm.getName());
		resObj.put("lastUpdatedGroup", newlyAddedGroup);
		resObj.put("formName", form.getDisplayName());
		resObj.put("formLinkName", form.getLinkName());

		return resObj;
	}

	@Override
	public void updatePreActionWorkflow(Long formid) throws Exception{
		
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formid);
		List<String> workflowNameList = form.getApplication().getWorkflowNames();
		
		List<String> taskList = new ArrayList<>();
		taskList.add("sendmail");
		taskList.add("openurl");
		
		Map returnHash = ZohoCreatorUtil.preoncommitMapValidate(formid);

		DataObject workflowObj = ZohoCreatorUtil.getPreOnCommitDataObject(formid,null);

		Row appWorkflowSendMailRow = null;
		Row appWorkflowOpenUrlRow = null;
		if(workflowObj.size("App_Workflows") > 0){
			appWorkflowSendMailRow = new Row();
			appWorkflowOpenUrlRow = new Row();
			Row appWorkflowActionEmailRow = workflowObj.getRow("App_Workflow_Actions",new Criteria(new Column("App_Workflow_Actions","TYPE"),Integer.valueOf(7),0));
			Row appWorkflowActionOpenUrlRow = workflowObj.getRow("App_Workflow_Actions",new Criteria(new Column("App_Workflow_Actions","TYPE"),Integer.valueOf(6),0));
			Row appWorkflowEmailGroupRow = appWorkflowActionEmailRow != null ? workflowObj.getRow("App_Workflow_Groups",appWorkflowActionEmailRow) : null;
			Row appWorkflowOpenUrlGroupRow = appWorkflowActionOpenUrlRow != null ? workflowObj.getRow("App_Workflow_Groups",appWorkflowActionOpenUrlRow) : null;
			appWorkflowSendMailRow = appWorkflowEmailGroupRow != null ? workflowObj.getRow("App_Workflows",appWorkflowEmailGroupRow) : null;
			appWorkflowOpenUrlRow = appWorkflowOpenUrlGroupRow != null ? workflowObj.getRow("App_Workflows",appWorkflowOpenUrlGroupRow) : null;
		}
		
		Map sendMailTaskMap = (HashMap)returnHash.get("sendmail");
		Map openUrlTaskMap = (HashMap)returnHash.get("openurl");	
			
		// The send-mail workflow is created or touched only when its settings map holds more than
		// two entries. The open-url workflow below needs just one.
		if(sendMailTaskMap!= null && sendMailTaskMap.size()>2){
			
			if(appWorkflowSendMailRow == null)
			{
				String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString("Send Email - Form Properties"), "");
				linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
				
				appWorkflowSendMailRow = new Row("App_Workflows");
				appWorkflowSendMailRow.set("NAME","Send Email - Form Properties");
				appWorkflowSendMailRow.set("LINK_NAME", linkName);
				appWorkflowSendMailRow.set("DESCRIPTION","Workflow");
				appWorkflowSendMailRow.set("APPLICATION_ID", form.getApplicationId());
				appWorkflowSendMailRow.set("STATUS", 1);
				appWorkflowSendMailRow.set("TYPE", 8);
				
				PopulationUtil.updateUserAndTimeInfo(appWorkflowSendMailRow, false);
                    
                // The workflow row is added before its WORKFLOW_ID is copied into the event and
                // group rows that reference it.
                workflowObj.addRow(appWorkflowSendMailRow);
                
                Row workflowEventRow = new Row("App_Workflow_Events");
                workflowEventRow.set("WORKFLOW_ID", appWorkflowSendMailRow.get("WORKFLOW_ID"));
                workflowEventRow.set("EVENT_TYPE", 1);
                workflowEventRow.set("FORM_ID", formid);
                workflowObj.addRow(workflowEventRow);
                
                Row wfGroupRow = new Row("App_Workflow_Groups");
                String generatedGroupName = "DefaultGroup_Notification";
                wfGroupRow.set("NAME", generatedGroupName);
                wfGroupRow.set("LINK_NAME", PopulationUtil.generateLinkeName(Collections.emptyList(), generatedGroupName, 1));
                wfGroupRow.set("WORKFLOW_ID", appWorkflowSendMailRow.get("WORKFLOW_ID"));
                workflowObj.addRow(wfGroupRow);
			}
			else
			{
				PopulationUtil.updateUserAndTimeInfo(appWorkflowSendMailRow, Boolean.TRUE);
				workflowObj.updateRow(appWorkflowSendMailRow);
			}
		}
		if(openUrlTaskMap != null && openUrlTaskMap.size()>0){
			
			if(appWorkflowOpenUrlRow == null)
			{
				String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString("Direct to - Form Properties"), "");
				linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
				
				appWorkflowOpenUrlRow = new Row("App_Workflows");
				appWorkflowOpenUrlRow.set("NAME","Direct to - Form Properties");
				appWorkflowOpenUrlRow.set("LINK_NAME",linkName);
				appWorkflowOpenUrlRow.set("DESCRIPTION","Workflow");
				appWorkflowOpenUrlRow.set("APPLICATION_ID", form.getApplicationId());
				appWorkflowOpenUrlRow.set("STATUS", 1);
				appWorkflowOpenUrlRow.set("TYPE", 8);
				
				PopulationUtil.updateUserAndTimeInfo(appWorkflowOpenUrlRow, false);
                    
				workflowObj.addRow(appWorkflowOpenUrlRow);
                
                Row workflowEventRow = new Row("App_Workflow_Events");
                workflowEventRow.set("WORKFLOW_ID", appWorkflowOpenUrlRow.get("WORKFLOW_ID"));
                workflowEventRow.set("EVENT_TYPE", 1);
                workflowEventRow.set("FORM_ID", formid);
                workflowObj.addRow(workflowEventRow);
                
                Row wfGroupRow = new Row("App_Workflow_Groups");
                String generatedGroupName = "DefaultGroup_Notification";
                wfGroupRow.set("NAME", generatedGroupName);
                wfGroupRow.set("LINK_NAME", PopulationUtil.generateLinkeName(Collections.emptyList(), generatedGroupName, 1));
                wfGroupRow.set("WORKFLOW_ID", appWorkflowOpenUrlRow.get("WORKFLOW_ID"));
                workflowObj.addRow(wfGroupRow);
			}
			else
			{
				PopulationUtil.updateUserAndTimeInfo(appWorkflowOpenUrlRow, Boolean.TRUE);
				workflowObj.updateRow(appWorkflowOpenUrlRow);
			}
		}
		
		List<String> wfNameList = new ArrayList<String>();
		Iterator<Row> actionRowItr = workflowObj.getRows("App_Workflow_Actions");
		while(actionRowItr.hasNext()){
			
			Row actionRow = actionRowItr.next();
			String wfActionName = (String) actionRow.get("LINK_NAME");
			wfNameList.add(wfActionName);
		}
		
		boolean isOpenUrlDeleted = false;
		boolean flag = false;
		for(int i=0;i<taskList.size();i++){
			
			String name = taskList.get(i);
			TaskBuilderForm tbf = null;
			
			Map taskMap = (HashMap)returnHash.get(name);
			
			// Same threshold as the send-mail check above: a map with two or fewer entries leaves
			// the email task untouched.
			if("sendmail".equals(name) && taskMap != null && taskMap.size()>2){
				
				// Present keys are turned into strings, so a stored null becomes "null". Absent
				// keys stay null.
				String from = taskMap.containsKey("from") ? ""+taskMap.get("from") : null;
				String to = taskMap.containsKey("to") ? ""+taskMap.get("to") : null;
				String cc = taskMap.containsKey("cc") ? ""+taskMap.get("cc") : null;
				String bcc = taskMap.containsKey("bcc") ? ""+taskMap.get("bcc") : null;
				String replyto = taskMap.containsKey("replyto") ? ""+taskMap.get("replyto") : null;
				String subject = taskMap.containsKey("subject") ? ""+taskMap.get("subject") : null;
				String message = taskMap.containsKey("message") ? ""+taskMap.get("message") : null;
				String language = taskMap.containsKey("language") ? ""+taskMap.get("language") : null;
				String include_field_values = taskMap.containsKey("include_field_values") ? ""+taskMap.get("include_field_values") : null;
				// Only "true", in any case, turns field values on; anything else, including a
				// missing key, gives "off".
				include_field_values = include_field_values != null && "true".equalsIgnoreCase(include_field_values) ? "on" : "off";
				String enabledStr = taskMap.containsKey("enabled") ? ""+taskMap.get("enabled") : null;
				// Missing, empty or any value other than "true" counts as disabled.
				boolean enabled = enabledStr !=null && !"".equals(enabledStr) ? Boolean.valueOf(enabledStr) : false;
				String template = taskMap.containsKey("template") ? ""+taskMap.get("template") : null;
				String template_type = taskMap.containsKey("template_type") ? ""+taskMap.get("template_type") : null;
				String conttype = taskMap.containsKey("conttype") ? ""+taskMap.get("conttype") : null;
				
				ZCRecordTemplate zcTemp = form.getTemplate(template);
				Long templateId = 0L;
				if(zcTemp != null){
					templateId = zcTemp.getTemplateId();
				}
				// "default2" always maps to template id 1, overriding any template lookup.
				if(template != null && template.equals("default2")){
					templateId = new Long(1);
				}
				if(message != null && !"".equals(message)){
					// replaceAll treats its arguments as regular expressions. The dollar sign is
					// escaped so the replacement is not read as a group reference. For example,
					// "Hi <%=Name%>" becomes "Hi ${Name}".
					message = message.replaceAll("<%=", "\\${");
					message = message.replaceAll("%>", "}");
				}
				
				tbf = new TaskBuilderForm();
				tbf.setTaskType(7);
				tbf.setName("Email Notification");
				tbf.setEmailFrom(from);
				tbf.setEmailTo(to);
				tbf.setEmailCc(cc);
				tbf.setEmailBcc(bcc);
				tbf.setEmailReplyTo(replyto);
				tbf.setEmailSubject(subject);
				tbf.setEmailMessage(message);
				tbf.setEmailIncludeFieldValues(include_field_values);
				tbf.setContentType(conttype);
				tbf.setEmailTemplateType(template_type);
				tbf.setEmailEnabled(enabled);
				tbf.setEmailTemplate(templateId);
				tbf.setLanguage(language);
				
				int sendMailStatusVal = (int)appWorkflowSendMailRow.get("STATUS");
				boolean sendMailStatus =  sendMailStatusVal == 0 ? false : true;
				
				// STATUS is rewritten only when the stored 0/1 value differs from the requested
				// enabled flag.
				boolean isStatusChanged = sendMailStatus != enabled;
				if(isStatusChanged){
					int statusVal = enabled ? 1 : 0;
					appWorkflowSendMailRow.set("STATUS", statusVal);
					workflowObj.updateRow(appWorkflowSendMailRow);
				}
			}
			else if("openurl".equals(name)){
				
				if(taskMap != null && taskMap.size()>0){
					
					// A missing type defaults to "url" and a missing target to "1". Known window
					// labels map to "1", "2" and "3"; other values pass through unchanged.
					String type = taskMap.containsKey("type") ? ""+taskMap.get("type") : "url";
					String value = taskMap.containsKey("value") ? ""+taskMap.get("value") : null;
					String openin = taskMap.containsKey("openin") ? ""+taskMap.get("openin") : "1";
					if("Same window".equals(openin)){
						openin = "1";
					}
					else if("New window".equals(openin)){
						openin = "2";
					}
					else if("Parent window".equals(openin)){
						openin = "3";
					}
					
					tbf = new TaskBuilderForm();
					tbf.setTaskType(6);
					tbf.setName("URL Redirection");
					tbf.setOpenIn(openin);
					tbf.setRedirectType(type);
					// A "url" type stores the value as a website; any other type stores it as a
					// component.
					if("url".equalsIgnoreCase(type)){
						tbf.setRedirectWebsite(value);
					}
					else{
						tbf.setRedirectComponent(value);
					}
				}
				else{
					
					Criteria criteria = new Criteria(new Column("App_Workflow_Actions","TYPE"), Integer.valueOf(6), 0);
					// An empty or absent open-url map removes the type 6 actions. isOpenUrlDeleted
					// then lets the workflow row itself be deleted before saving.
					workflowObj.deleteRows("App_Workflow_Actions", criteria);
					isOpenUrlDeleted = true;
				}
			}
			
			// taskList always holds two entries, so flag is true whenever this loop runs and the
			// save below always happens.
			flag = true;
			
			if(tbf != null){
				tbf.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form, tbf.getTaskJson(), tbf.getTaskType().intValue()));
				
				Criteria criteria = new Criteria(new Column("App_Workflow_Actions","TYPE"), tbf.getTaskType(), 0);
				Row actionRow = workflowObj.getRow("App_Workflow_Actions", criteria);
				
				if(actionRow == null){
				
					Row workflowGroupRow = new Row();
					
					// With more than one group row present, the group is found through the
					// workflow carrying the fixed name for this task type. Otherwise the single
					// group row is used.
					if(workflowObj.size("App_Workflow_Groups")>1){
						
						String workflowName = tbf.getTaskType().intValue() == 7 ? "Send Email - Form Properties" : "Direct to - Form Properties";
						
						Row appWfRow = workflowObj.getRow("App_Workflows",new Criteria(new Column("App_Workflows","NAME"), workflowName,0));
						workflowGroupRow = workflowObj.getRow("App_Workflow_Groups",appWfRow);
					}
					else{
						workflowGroupRow = workflowObj.getRow("App_Workflow_Groups");
					}
					
					int sqNo = workflowObj.size("App_Workflow_Actions");
					// Sequence numbers continue after the existing actions. With 2 actions the new
					// one gets 3; with none it gets 1.
					sqNo = sqNo > 0 ? sqNo+1 : 1;
		
					String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(tbf.getName()), "W");
					actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
					wfNameList.add(actionLinkName);
					
					actionRow = new Row("App_Workflow_Actions");
					actionRow.set("NAME", tbf.getName());
					actionRow.set("LINK_NAME", actionLinkName);
					actionRow.set("DESCRIPTION", tbf.getDescription());
					actionRow.set("TYPE",tbf.getTaskType());
					actionRow.set("SEQUENCE_NUMBER",sqNo);
					actionRow.set("CONFIG",tbf.getTaskJson().toString());
					actionRow.set("GROUP_ID",workflowGroupRow.get("GROUP_ID"));

					workflowObj.addRow(actionRow);
				}
				else{
					
					actionRow.set("CONFIG",tbf.getTaskJson().toString());
					workflowObj.updateRow(actionRow);
				}
				
				// All field links of this action are removed first, so the rows written below
				// match the current FIELDS list exactly.
				Criteria deleteCriteria = new Criteria(new Column("App_Workflow_Action_Fields","ACTION_ID"), actionRow.get("ACTION_ID"), 0);
				workflowObj.deleteRows("App_Workflow_Action_Fields", deleteCriteria);

				JSONArray fieldsJson = tbf.getTaskJson().optJSONArray("FIELDS");
				if(fieldsJson != null)
				{
					List<Long> fieldsList = new ArrayList<Long>();
					for(int k=0;k<fieldsJson.length();k++)
					{
						String field = (String)fieldsJson.get(k);
						// Empty entries are skipped. A non-numeric entry makes Long.parseLong
						// throw. fieldsList drops repeated ids within one list.
						Long formCompId = (field == null ||  "".equals(field))? null : Long.parseLong(field);
						if(formCompId != null && !fieldsList.contains(formCompId))
						{
							Criteria fieldCri = new Criteria(new Column("App_Workflow_Action_Fields","ACTION_ID"),actionRow.get("ACTION_ID"),0); 
							fieldCri = fieldCri.and(new Criteria(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"), formCompId, 0));
							Row fieldRow = workflowObj.getRow("App_Workflow_Action_Fields",fieldCri);
							if(fieldRow == null)
							{
								fieldRow = new Row("App_Workflow_Action_Fields");
								fieldRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
								fieldRow.set("FORM_COMPONENT_ID", formCompId);
								workflowObj.addRow(fieldRow);
							}
							else
							{
								workflowObj.updateRow(fieldRow);
							}
							fieldsList.add(formCompId);
						}
					}
				}
			}
		}
		if(flag){
			
			int preActionCnt = workflowObj.size("App_Workflow_Actions");
			
			if(preActionCnt < 0 || appWorkflowOpenUrlRow != null && isOpenUrlDeleted){
				
				if(appWorkflowOpenUrlRow != null){
					
					Long appId = (Long)appWorkflowOpenUrlRow.get("APPLICATION_ID");
					Long wfId = (Long)appWorkflowOpenUrlRow.get("WORKFLOW_ID");
					
					// In sandbox-enabled IDE apps the deletion is recorded for packaging before
					// the row is removed.
					if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
						
						AppUpdateManager.getInstance(appId).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMWORKFLOW,wfId, formid);
					}
					workflowObj.deleteRow(appWorkflowOpenUrlRow);
				}
			}
			ZohoCreatorUtil.getPersistence().update(workflowObj);
		}
	}
	
	@Override
	public void updateWorkflowCustomProcess(Long appId, Long oldWfId, Map<String, Object> workflowDetails, boolean isNewPopulation,boolean isMigration) throws Exception 
	{
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String scriptMigratedStr = zcApp.getApplicationPropertyValue(562);
		
		// Returns without changes while the application property is unset or during migration.
		if(scriptMigratedStr == null || isMigration)
		{
			return;
		}
		
		// Applications with workflow v2 use the v2 population; others use the older custom-process
		// path.
		if(WorkflowUtil.isWorkflowV2Enabled(zcApp))
		{
			updateWorkflowV2Population(zcApp, workflowDetails);
		}
		else
		{
			updateWorkflowCustomProcessOld(zcApp, oldWfId, workflowDetails, isNewPopulation);
		}
	}

    /*
     * Builds the workflow V2 records (workflow, events, groups and actions) for a
     * form or button script and saves them in one update. An existing matching
     * workflow gets a new group; otherwise a new workflow is created.
     */
    public void updateWorkflowV2Population(ZCApplication zcApp, Map<String,Object> workflowDetails) throws Exception {
        // Each cast needs a boxed value of exactly this type. A missing "scripttype" makes the int
        // unboxing throw, and an Integer stored under a Long key throws ClassCastException.
        Long workflowid= (Long) workflowDetails.get("workflowid");
        Long formid = (Long) workflowDetails.get("formid");
        int workflowScriptType = (int) workflowDetails.get("scripttype");
        Long formcompid = (Long) workflowDetails.get("formcompid");
        Long subformcompid = (Long) workflowDetails.get("subformcompid");
        Long buttonid = (Long) workflowDetails.get("buttonid");

        int subEvent = WorkflowUtil.getSubEventForCustomProcessType(workflowScriptType);
        int event = 1;
        String ruleName = "Create record scripts";
        // Script types not listed here keep event 1 and "Create record scripts", so they are
        // grouped with the create scripts.
        switch(workflowScriptType)
        {
            case 1:
            case 2:
            case 3:
                event = 1;
                ruleName = "Create record scripts";
                break;
            case 10:
            case 12:
            case 13:
            case 14:
                event = 2;
                ruleName = "Edit record scripts";
                break;
            case 11:
            case 21:
            case 23:
            case 24:
                ruleName = "Field scripts";
                event = 4;
                break;
            case 15:
            case 16:
                event = 3;
                ruleName = "Delete record scripts";
                break;
            case 51:
                ruleName = "Button Action";
                event = 7;
                break;
            default:
                break;
        }

        SelectQuery appWfFetchQry = new SelectQueryImpl(new Table("App_Workflows"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflow_Events", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflow_Events", "EVENT_TYPE"));
        appWfFetchQry.addSelectColumn(new Column("Form_Workflows", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("FormField_Workflows", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("SubFormField_Workflows", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button_Workflow", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button_Workflow", "BUTTON_ID"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button_Workflow", "EVENT"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button", "DISPLAY_NAME"));

        appWfFetchQry.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "Form_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "Form_Button_Workflow", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("Form_Button_Workflow", "Form_Button", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));

        // Only an active workflow of TYPE 1 or 6 on this form and event, holding at least one TYPE
        // 17 action, counts as a match. Anything else leads to a new workflow below.
        Criteria appWfFetchCri = ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), formid, 0);
        appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"), new Integer[]{1,6}, 8));
        appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), 1, 0));
        appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 17, 0));
        appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("App_Workflow_Events", "EVENT_TYPE"), event, 0));
        // Button scripts are matched by button id alone. The sub-event filters apply only to
        // non-button types.
        if(buttonid != null && event == 7)
        {
            appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("Form_Button_Workflow", "BUTTON_ID"), buttonid, 0));
        }
        else if(subEvent == 2 || subEvent == 3 || subEvent == 4)
        {
            appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("Form_Workflows", "EVENT_TYPE"), subEvent, 0));
        }
        else if(subEvent == 5 || subEvent == 6 || subEvent == 7 || subEvent == 8)
        {
            if(formcompid != null && subformcompid != null)
            {
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("SubFormField_Workflows", "FORM_COMPONENT_ID"), formcompid, 0));
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("SubFormField_Workflows", "SUB_FORM_COMPONENT_ID"), subformcompid, 0));
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("SubFormField_Workflows", "EVENT_TYPE"), subEvent, 0));
            }
            else if(formcompid != null)
            {
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("FormField_Workflows", "FORM_COMPONENT_ID"), formcompid, 0));
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("FormField_Workflows", "EVENT_TYPE"), subEvent, 0));
            }
        }
        appWfFetchQry.setCriteria(appWfFetchCri);
        DataObject appWfDObj = ZohoCreatorUtil.getPersistence().get(appWfFetchQry);
        // Only one App_Workflows row is taken from the result, even if several workflows match.
        Row appWfRow = appWfDObj.getRow("App_Workflows");

        Row appGroupRow = null;
        if(appWfRow != null)
        {
            if(buttonid != null && event == 7)
            {
                Row formButtonRow = appWfDObj.getRow("Form_Button_Workflow", appWfRow);
                Row buttonRow = appWfDObj.getRow("Form_Button", formButtonRow);
                ruleName = (String)buttonRow.get("DISPLAY_NAME") + " Action";
            }
            Iterator<Row> appGroupRows = appWfDObj.getRows("App_Workflow_Groups", appWfRow);
            // Starts at 1 so the new group is numbered one past the existing ones. For example,
            // two existing groups give "Group 3", "Group_3" and sequence 3.
            int groupCount = 1;
            while(appGroupRows.hasNext())
            {
                groupCount ++;
                appGroupRows.next();
            }
            appGroupRow = new Row("App_Workflow_Groups");
            appGroupRow.set("NAME", "Group " + groupCount);
            appGroupRow.set("LINK_NAME", "Group_" + groupCount);
            appGroupRow.set("WORKFLOW_ID", appWfRow.get("WORKFLOW_ID"));
            appGroupRow.set("CRITERIA_ID", null);
            appGroupRow.set("HAS_LIVE_VARIABLE", false);
            appGroupRow.set("SEQUENCE_NUMBER", groupCount);
            appWfDObj.addRow(appGroupRow);
        }
        else {
            if(buttonid != null && event == 7)
            {
                DataObject buttonObj = ZohoCreatorUtil.getPersistence().get("Form_Button", ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), buttonid, 0));
                Row buttonRow = buttonObj.getRow("Form_Button");
                ruleName = (buttonRow != null) ? (String)buttonRow.get("DISPLAY_NAME") + " Action" : ruleName;
            }

            // The link name must be unique among the application's workflow names. The chosen name
            // is added to the list so that the sequence number becomes the list size. For example,
            // four existing names give sequence 5.
            List<String> workflowNameList = zcApp.getWorkflowNames();
            Row appWorkflowRow = new Row("App_Workflows");
            appWorkflowRow.set("NAME", ruleName);
            String linkname = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(ruleName), "T");
            linkname = PopulationUtil.generateLinkeName(workflowNameList, linkname, 1);
            workflowNameList.add(linkname);
            appWorkflowRow.set("LINK_NAME", linkname);
            appWorkflowRow.set("DESCRIPTION", "Deluge Script");
            appWorkflowRow.set("SEQUENCE_NUMBER", workflowNameList.size());
            appWorkflowRow.set("STATUS", 1);
            appWorkflowRow.set("APPLICATION_ID", zcApp.getApplicationId());
            // Button workflows get TYPE 6 and all others TYPE 1. These are the two types the fetch
            // above accepts, so a later call finds this workflow again.
            int workflowType = (event == 7) ? 6 : 1;
            appWorkflowRow.set("TYPE", workflowType);
            PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
            appWfDObj.addRow(appWorkflowRow);

            Row workflowEventRow = new Row("App_Workflow_Events");
            // Child rows take WORKFLOW_ID from the new workflow row, so all of them are linked
            // when the DataObject is saved in one update.
            workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
            workflowEventRow.set("EVENT_TYPE", event);
            workflowEventRow.set("FORM_ID", formid);
            appWfDObj.addRow(workflowEventRow);

            if(buttonid != null && event == 7)
            {
                Row formButtonWorkflow = new Row("Form_Button_Workflow");
                formButtonWorkflow.set("BUTTON_ID", buttonid);
                formButtonWorkflow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
                // 51 is the same value as the button script type handled in the switch.
                formButtonWorkflow.set("EVENT", 51);
                appWfDObj.addRow(formButtonWorkflow);
            }
            else
            {
                // The sub-event table chosen here must agree with the tables the fetch criteria
                // check. Otherwise the next call for the same script creates a second workflow
                // instead of adding a group.
                Row subEventRow = new Row();
                if(formcompid == null && subformcompid == null) {
                    subEventRow = new Row("Form_Workflows");
                    subEventRow.set("FORM_ID", formid);
                } else if (formcompid != null && subformcompid != null)
                {
                    subEventRow = new Row("SubFormField_Workflows");
                    subEventRow.set("FORM_COMPONENT_ID", formcompid);
                    subEventRow.set("SUB_FORM_COMPONENT_ID", subformcompid);
                } else {
                    subEventRow = new Row("FormField_Workflows");
                    subEventRow.set("FORM_COMPONENT_ID", formcompid);
                }
                subEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
                subEventRow.set("EVENT_TYPE", subEvent);
                appWfDObj.addRow(subEventRow);
            }

            appGroupRow = new Row("App_Workflow_Groups");
            appGroupRow.set("NAME", "Group 1");
            appGroupRow.set("LINK_NAME", "Group_1");
            appGroupRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
            appGroupRow.set("CRITERIA_ID", null);
            appGroupRow.set("HAS_LIVE_VARIABLE", false);
            appGroupRow.set("SEQUENCE_NUMBER", 1);
            appWfDObj.addRow(appGroupRow);
        }

        // Both branches above assign appGroupRow, so this block always runs.
        if(appGroupRow != null)
        {
            List<String> wfNameList = new ArrayList<>();
            int actionCnt = 1;
            // Action link names already in the group are collected so the new name does not repeat
            // them. The sequence number is one past their count.
            Iterator<Row> appActionRowItr = appWfDObj.getRows("App_Workflow_Actions", appGroupRow);
            while(appActionRowItr.hasNext())
            {
                Row actionRow = appActionRowItr.next();
                wfNameList.add((String)actionRow.get("LINK_NAME"));
                actionCnt++;
            }

            String name = ZohoCreatorUtil.getActionName(workflowScriptType);
            JSONObject taskConfig = new JSONObject();
            if(formcompid != null)
            {
                // Component ids are stored as strings. For example, formcompid 123 and
                // subformcompid 456 give {"FIELDS":["123"],"SUBFORMCOMPONENT":["456"]}.
                taskConfig.put("FIELDS", new JSONArray().put(""+formcompid));
                // Requires the form to contain this field, because the field label is appended to
                // the action name.
                ZCForm form = zcApp.getForm(formid);
                ZCFormField formField = form.getFormField(formcompid);
                name = name + " in " + formField.getLabelName();
                if(subformcompid != null)
                {
                    taskConfig.put("SUBFORMCOMPONENT", new JSONArray().put(""+subformcompid));
                }
            }
            String taskDes = "Custom Process - " + name;
            // The action link name uses suffix "W", while the workflow link name uses "T".
            String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(name), "W");
            actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
            wfNameList.add(actionLinkName);

            Row actionRow = new Row("App_Workflow_Actions");
            actionRow.set("NAME", name);
            actionRow.set("LINK_NAME", actionLinkName);
            actionRow.set("DESCRIPTION", taskDes);
            actionRow.set("TYPE", 17);
            actionRow.set("SEQUENCE_NUMBER", actionCnt);
            actionRow.set("CONFIG", taskConfig.toString());
            // CUSTOM_PROCESS_TYPE and CUSTOM_PROCESS_ID tie the action back to the script that
            // triggered it.
            actionRow.set("CUSTOM_PROCESS_TYPE", workflowScriptType);
            actionRow.set("CUSTOM_PROCESS_ID", workflowid);
            actionRow.set("GROUP_ID", appGroupRow.get("GROUP_ID"));
            appWfDObj.addRow(actionRow);

            // Each component id gets its own action-field row. The subform component is added
            // before the form component.
            if(subformcompid != null)
            {
                Row fieldActionRow = new Row("App_Workflow_Action_Fields");
                fieldActionRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
                fieldActionRow.set("FORM_COMPONENT_ID", subformcompid);
                appWfDObj.addRow(fieldActionRow);
            }

            if(formcompid != null)
            {
                Row fieldActionRow = new Row("App_Workflow_Action_Fields");
                fieldActionRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
                fieldActionRow.set("FORM_COMPONENT_ID", formcompid);
                appWfDObj.addRow(fieldActionRow);
            }
        }
        // All rows added in this call are written by this single update. Until it runs, nothing
        // built above is stored.
        ZohoCreatorUtil.getPersistence().update(appWfDObj);
        logger.log(Level.SEVERE, "WORKFLOW V2 POPULATION COMPLETED FOR THE WORKFLOW. EVENT_TYPE :: {0}, SUB_EVENT_TYPE :: {1}, CUSTOM_PROCESS_TYPE :: {2}", new Object[]{event, subEvent, workflowScriptType});
    }

	/**
	 * Moves or creates one type-17 workflow action for a script. With a positive oldWfId it
	 * re-points existing actions. Otherwise it reuses or creates a workflow and group on the form
	 * and adds one action. "scripttype" must be present as an Integer, or the unboxing cast
	 * throws.
	 */
	public void updateWorkflowCustomProcessOld(ZCApplication zcApp,Long oldWfId, Map<String, Object> workflowDetails,boolean isNewPopulation) throws Exception {
    	Long workflowid = (Long)workflowDetails.get("workflowid");
    	Long formid = (Long)workflowDetails.get("formid");
    	int workflowScriptType = (int)workflowDetails.get("scripttype");
    	Long formcompid = (Long)workflowDetails.get("formcompid");
    	Long subformcompid = (Long)workflowDetails.get("subformcompid");
    	Long buttonid = (Long)workflowDetails.get("buttonid");
    	
		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION ::: 4043 : "+workflowScriptType+" : "+oldWfId+" :: "+workflowid);
    	// Re-point branch: every type-17 action whose WORKFLOW_TEMPLATE_ID is oldWfId now
    	// references workflowid. No workflow, group or action rows are created here.
    	if(oldWfId != null && oldWfId > 0L) {
    		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
    		query.addSelectColumn(new Column(null, "*"));
    		Criteria criteria = new Criteria(new Column("App_Workflow_Actions", "TYPE"), 17, 0);
    		criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID"),oldWfId, 0));
    		query.setCriteria(criteria);
    		DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
    		Iterator<Row> actionRowItr = appWorkflowObj.getRows("App_Workflow_Actions");
    		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION::: 4056 : "+workflowScriptType+" : "+oldWfId+" :: "+workflowid+" :: "+actionRowItr.hasNext());
    		while(actionRowItr.hasNext()) {
    			Row actionRow = actionRowItr.next();
    			actionRow.set("WORKFLOW_TEMPLATE_ID",workflowid);
    			appWorkflowObj.updateRow(actionRow);
    		}
    		ZohoCreatorUtil.getPersistence().update(appWorkflowObj);
    	}else {
    		int event = 1;
    		String ruleName = "Create record scripts"; 
    		// Maps the script type to an event and a default rule name. Any type not listed keeps
    		// event 1 and "Create record scripts". Case 51 reaches default, which only breaks, so
    		// event 7 holds.
    		switch (workflowScriptType) {
			case 1:
			case 2:
			case 3:
				event = 1;ruleName="Create record scripts";
				break;
			case 10:
			case 12:
			case 13:
			case 14:
				event = 2;ruleName="Edit record scripts";
				break;
			case 11:
			case 21:
			case 23:
			case 24:
				ruleName = "Field scripts";
				event = 4; 
				break;
			case 15:
			case 16:
				event = 3;
				ruleName = "Delete record scripts";
				break;
			case 51:
				ruleName = "Button Action";
				event = 7;
			default:
				break;
			}
    		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
    		query.addSelectColumn(new Column(null, "*"));
    		query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"},new String[] { "WORKFLOW_ID" }, 1));
    		query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[] {"WORKFLOW_ID"},new String[] { "WORKFLOW_ID" }, 1));
    		query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"},new String[] { "GROUP_ID" }, 1));
    		query.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[] {"ACTION_ID"},new String[] { "ACTION_ID" }, 1));
    		Criteria criteria = new Criteria(new Column("App_Workflow_Events", "FORM_ID"), formid, 0);
    		criteria = criteria.and(new Criteria(new Column("App_Workflows", "TYPE"), 1, 0));
    		criteria = criteria.and(new Criteria(new Column("App_Workflows", "STATUS"), 1, 0));
    		criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), 17, 0));
    		query.setCriteria(criteria);
    		DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
    		// Collects the event types of each candidate workflow, so a workflow can be matched on
    		// its exact event set.
    		Map<Long,List<Integer>> eventMap = new HashMap<Long,List<Integer>>();
    		Iterator<Row> appWorkflowEventItr = appWorkflowObj.getRows("App_Workflow_Events");
    		while(appWorkflowEventItr.hasNext()) {
    			Row appWorkflowEventRow = appWorkflowEventItr.next();
    			Long wfid = (Long)appWorkflowEventRow.get("WORKFLOW_ID");
    			int eventType = (int)appWorkflowEventRow.get("EVENT_TYPE");
    			if(!eventMap.containsKey(wfid)) {
    				eventMap.put(wfid,new ArrayList<Integer>());
    			}
    			eventMap.get(wfid).add(eventType);
    			
    		}
    		Long updateWorkflowId = null;
    		boolean flag = true;
    		Iterator<Row> appWorkflowRowItr = appWorkflowObj.getRows("App_Workflows");
    		// A workflow with exactly one event equal to the target wins and stops the scan. A
    		// workflow with two events counts only for field scripts (event 4) and does not stop
    		// the scan, so a later match replaces it.
    		while(appWorkflowRowItr.hasNext() && flag) {
    			Row appWorkflowRow = appWorkflowRowItr.next();
    			Long wfid = (Long)appWorkflowRow.get("WORKFLOW_ID");
    			List<Integer> eventList = eventMap.get(wfid);
    			if(eventList.size() == 1 && eventList.get(0) == event) {
    				updateWorkflowId = (Long)appWorkflowRow.get("WORKFLOW_ID");
    				flag = false;
    			}else {
    				if(eventList.size() == 2 && event == 4) {
    					updateWorkflowId = (Long)appWorkflowRow.get("WORKFLOW_ID");
    				}
    			}
    		}
    		// Button actions never reuse a workflow. They are named after the button, e.g. "Submit
    		// Action". If the button row is missing, the name stays "Button Action".
    		if(buttonid != null && event==7) {
    			DataObject buttonObj = ZohoCreatorUtil.getPersistence().get("Form_Button", new Criteria(new Column("Form_Button", "BUTTON_ID"), buttonid, 0));
    			Row buttonRow = buttonObj.getRow("Form_Button");
    			ruleName = buttonRow != null ? (String)buttonRow.get("DISPLAY_NAME")+" Action" : ruleName;
    			updateWorkflowId = null;
    		}
    		
    		Row appGroupRow = null;
    		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION::: 4162 : "+workflowScriptType+" : "+oldWfId+" :: "+workflowid+" : UPDATEWORKFLOWID : "+updateWorkflowId);
    		if(updateWorkflowId != null) {
    			Criteria appGroupCriteria = new Criteria(new Column("App_Workflow_Groups","WORKFLOW_ID"),updateWorkflowId,0);
    			Iterator<Row> appGroupRows = appWorkflowObj.getRows("App_Workflow_Groups",appGroupCriteria);
    			// Starts at 1 and adds one per existing group, so the new group follows them. With
    			// 2 groups it becomes "Group 3", sequence 3.
    			int groupCount = 1;
    			while(appGroupRows.hasNext()) {
    				groupCount++;
    				appGroupRows.next();
    			}
    			appGroupRow = new Row("App_Workflow_Groups");
    			appGroupRow.set("NAME", "Group "+groupCount);
    			appGroupRow.set("LINK_NAME", "Group_"+groupCount);
    			appGroupRow.set("WORKFLOW_ID", updateWorkflowId);
    			appGroupRow.set("CRITERIA_ID", null);
    			appGroupRow.set("HAS_LIVE_VARIABLE", false);
    			appGroupRow.set("SEQUENCE_NUMBER", groupCount);
    			appWorkflowObj.addRow(appGroupRow);
    		}else {
    			// No reusable workflow was found, so a new one is built. Its link name comes from
    			// the rule name and is made unique against the app's workflow names. The sequence
    			// is the list size after adding, e.g. 3 existing names give 4.
    			List<String> workflowNameList = zcApp.getWorkflowNames();
        		Row appWorkflowRow = new Row("App_Workflows");
        		appWorkflowRow.set("NAME", ruleName);
        		String linkname = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(ruleName), "T");
        		linkname = PopulationUtil.generateLinkeName(workflowNameList, linkname, 1);
        		workflowNameList.add(linkname);
        		appWorkflowRow.set("LINK_NAME", linkname);
        		appWorkflowRow.set("DESCRIPTION", "Deluge Script");
        		appWorkflowRow.set("SEQUENCE_NUMBER", workflowNameList.size());
        		appWorkflowRow.set("STATUS", 1);
        		appWorkflowRow.set("APPLICATION_ID", zcApp.getApplicationId());
        		// Button workflows get type 6. The lookup above only matches type 1, so they are
        		// never picked up for reuse.
        		int workflowType = event == 7 ? 6 : 1;
        		appWorkflowRow.set("TYPE", workflowType);
        		PopulationUtil.updateUserAndTimeInfo(appWorkflowRow,false);
        		appWorkflowObj.addRow(appWorkflowRow);
        		
        		Integer[] eventArr = new Integer[1];
        		// Field scripts attach to events 1 and 2 together. This is the two-event shape the
        		// reuse scan accepts for event 4.
        		if(event == 4) {
        			eventArr = new Integer[] {1,2};
        		}else {
        			eventArr[0] = event;
        		}
        		for(int i = 0; i < eventArr.length; i++) {
        			Integer eventType = eventArr[i];
        			Row workflowEventRow = new Row("App_Workflow_Events");
        			// The id is read from the unsaved workflow row. Events, group and button link
        			// then all point at it within the single update below.
        			workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
        			workflowEventRow.set("EVENT_TYPE", eventType);
        			workflowEventRow.set("FORM_ID", formid);
        			appWorkflowObj.addRow(workflowEventRow);
        		}
        		appGroupRow = new Row("App_Workflow_Groups");
    			appGroupRow.set("NAME", "Group 1");
    			appGroupRow.set("LINK_NAME", "Group_1");
    			appGroupRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
    			appGroupRow.set("CRITERIA_ID", null);
    			appGroupRow.set("HAS_LIVE_VARIABLE", false);
    			appGroupRow.set("SEQUENCE_NUMBER", 1);
    			appWorkflowObj.addRow(appGroupRow);
    			if(buttonid != null && event==7) {
    				Row formButtonWorkflow = new Row("Form_Button_Workflow");
    				formButtonWorkflow.set("BUTTON_ID", buttonid);
    				formButtonWorkflow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
    				formButtonWorkflow.set("EVENT", 51);
    				appWorkflowObj.addRow(formButtonWorkflow);
    			}
        		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION APP_WORKFLOW CREATED ::: 4217 : "+oldWfId+" :: "+workflowid);
    		}
    		
    		if(appGroupRow != null) {
    			// Link names of every action loaded for this form's workflows. The new action's
    			// link name is made unique against them.
    			List<String> wfNameList = new ArrayList<>();
    			Iterator<Row> actionRowItr = appWorkflowObj.getRows("App_Workflow_Actions");
    			while(actionRowItr.hasNext()) {
    				Row actionRow = actionRowItr.next();
    				String linkname = (String)actionRow.get("LINK_NAME");
    				wfNameList.add(linkname);
    			}
    			// Starts at 1 plus the actions already in the group, so a fresh group gives
    			// sequence 1.
    			int actionCnt = 1;
    			Iterator<Row> appActionRowItr = appWorkflowObj.getRows("App_Workflow_Actions", appGroupRow);
    			while(appActionRowItr.hasNext()) {
    				Row actionRow = appActionRowItr.next();
    				actionCnt++;
    			}
    			String name =  ZohoCreatorUtil.getActionName(workflowScriptType);
    			JSONObject taskConfig = new JSONObject();
    			// The component id goes into CONFIG as a string, and the field label is appended
    			// to the action name. The form and field must exist in zcApp.
    			if(formcompid != null) {
    				taskConfig.put("FIELDS", new JSONArray().put(""+formcompid));
    				ZCForm form = zcApp.getForm(formid);
    				ZCFormField formField = form.getFormField(formcompid);
    				name +=" in "+formField.getLabelName();
    				if(subformcompid != null) {
    					taskConfig.put("SUBFORMCOMPONENT", new JSONArray().put(""+subformcompid));
    				}
    			}
    			String taskDes = "Custom Process - "+name;
    			String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(name), "W");
    			actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
        		wfNameList.add(actionLinkName);
    			Row actionRow = new Row("App_Workflow_Actions");
    			actionRow.set("NAME", name);
    			actionRow.set("LINK_NAME", actionLinkName);
    			actionRow.set("DESCRIPTION", taskDes);
    			int actionTye = 17; 
    			actionRow.set("TYPE", actionTye);
    			actionRow.set("SEQUENCE_NUMBER", actionCnt);
    			actionRow.set("CONFIG", taskConfig.toString());
    			actionRow.set("CUSTOM_PROCESS_TYPE", workflowScriptType);
    			// The target id goes into CUSTOM_PROCESS_ID for new population and
    			// WORKFLOW_TEMPLATE_ID otherwise. The re-point branch above only finds rows of the
    			// second kind.
    			if(isNewPopulation) {
    				actionRow.set("CUSTOM_PROCESS_ID", workflowid);
    			} else {
    				actionRow.set("WORKFLOW_TEMPLATE_ID", workflowid);
    			}
    			actionRow.set("GROUP_ID", appGroupRow.get("GROUP_ID"));
    			appWorkflowObj.addRow(actionRow);
    			// Subform and field component each get their own field-link row, so both may be
    			// written.
    			if(subformcompid != null) {
	    			Row fieldActionRow = new Row("App_Workflow_Action_Fields");
	    			fieldActionRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
	    			fieldActionRow.set("FORM_COMPONENT_ID", subformcompid);
	    			appWorkflowObj.addRow(fieldActionRow);
    			}
    			if(formcompid != null) {
	    			Row fieldActionRow = new Row("App_Workflow_Action_Fields");
	    			fieldActionRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
	    			fieldActionRow.set("FORM_COMPONENT_ID", formcompid);
	    			appWorkflowObj.addRow(fieldActionRow);
    			}
    			logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION APP_WORKFLOW_ACTION CREATED ::: 4299 : "+oldWfId+" :: "+workflowid);
    		}
    		// All rows added in this branch are persisted together by this one update.
    		ZohoCreatorUtil.getPersistence().update(appWorkflowObj);
    		logger.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION::: 4303 : "+workflowScriptType+" : "+oldWfId+" :: "+workflowid);
    	}
	}
	
	@Override
	public Long addAndGetNamespaceId(String namespaceName) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("NameSpace"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(Column.getColumn("NameSpace", "NAMESPACE"), namespaceName, 0));
        DataObject dob = pers.get(sq);
        Row namespaceRow = dob.getFirstRow("NameSpace");
        if(namespaceRow == null) {
        	namespaceRow = new Row("NameSpace");
        	namespaceRow.set("NAMESPACE", namespaceName);
        	dob.addRow(namespaceRow);
        	pers.add(dob);
        }
        return (Long)namespaceRow.get("NAMESPACE_ID");
	}
	
	@Override
	public void hidePageAndSection(Long pageId,Long formId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(Table.getTable("Application_Page"));
	    query.addSelectColumn(new Column(null, "*"));
	    query.setCriteria(new Criteria(Column.getColumn("Application_Page", "PAGE_ID"), pageId, 0));
	    DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
	    Row pageRow = dob.getRow("Application_Page");
	    pageRow.set("IS_HIDDEN",true);
	    dob.updateRow(pageRow);
	    ZohoCreatorUtil.getPersistence().update(dob);
	    
//	  Updating Section_Components table
	    SelectQuery sectionQuery = new SelectQueryImpl(Table.getTable("Section_Components"));
	    sectionQuery.addSelectColumn(new Column(null, "*"));
	    sectionQuery.setCriteria(new Criteria(Column.getColumn("Section_Components", "PAGE_COMPONENT_ID"), formId, 0));
	    DataObject sectionDataObject = ZohoCreatorUtil.getPersistence().get(sectionQuery);
	    Row sectionRow = sectionDataObject.getRow("Section_Components");
	    sectionRow.set("IS_HIDDEN",true);
	    sectionDataObject.updateRow(sectionRow);
	    ZohoCreatorUtil.getPersistence().update(sectionDataObject);
	}
	
	@Override
	public void updateFormLinkName(FormBean formBean) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Page_Component"));
	    query.addSelectColumn(new Column(null, "*"));
	    query.setCriteria(new Criteria(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formBean.getFormID(), 0));
	    DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
	    Row pageCompRow = dob.getRow("Page_Component");
	    pageCompRow.set("COMPONENT_NAME", formBean.getFormLinkName());
	    pageCompRow.set("DISPLAY_NAME", formBean.getFormDisplayName());
	    dob.updateRow(pageCompRow);
	    ZohoCreatorUtil.getPersistence().update(dob);
	}

	@Override
	public void addThirdPartyField(FormComponentBean formCompBean,String labelName) {
		 try{
		        	SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		 			sq.addSelectColumn(new Column(null, "*"));
		 			
		        	DataObject dataObject = null;
		        	
		        	FieldPosition pos = new FieldPosition(formCompBean.getNewFieldPosition());
		        	// Must run before the row is read and set, so the field keeps the freed
		        	// sequence number.
		        	PopulationUtil.adjustSequenceNumber(formCompBean.getFormBean().getFormID(), pos.getSequence(), false);
		        	
		        	Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"), formCompBean.getFormBean().getFormID(), 0);
		        	Criteria criteria1 = criteria.and(new Criteria(new Column("Form_Component","LABEL_NAME"), labelName, 0));
		        	sq.setCriteria(criteria1);
		        	dataObject = ZohoCreatorUtil.getPersistenceLite().get(sq);
		        	Row row = dataObject.getRow("Form_Component");
        			pos.getSequence();
        			row.set("SEQUENCE_NUMBER", pos.getSequence());
        			row.set("POSITION", pos.getHex());
        			row.set("VISIBILITY_TYPE", 1);
        			
		        	dataObject.updateRow(row);
		        	ZohoCreatorUtil.getPersistenceLite().update(dataObject);				
						
					// Other fields' positions and the form's modified time are refreshed only
					// after the field itself is saved.
					PopulationUtil.adjustPosition(formCompBean.getFormBean(), formCompBean.getPositions());
					TableUpdateManager.getInstance().updateModifiedTime(formCompBean.getFormBean().getFormID().longValue());
		        	
			}
			catch(Exception ex){
				logger.log(Level.SEVERE, "Exception", ex);
			}		
	}

	/**
	 * Rebuilds the form component of a third-party field from its data source
	 * definition (type, position, visibility), runs the population steps and
	 * saves the result. Errors are logged, not thrown.
	 */
	@Override
	  public void deleteThirdPartyField(ZCForm form,ZCFormField field, String ownerZuid)
	  {
	    try
	    {
	      FormComponentBean formCompBean = null;
	      ZCDataSourceField datasourceField = ZCDataSourceField.getInstance(field.getIntegModuleFieldId());
	      String displayName = datasourceField.getDisplayName();
	      String labelName = datasourceField.getLinkName();
	      ZCFormField.ComponentType compType = ZCFormField.ComponentType.fromValue(datasourceField.getFieldType());
	      FormBean formBean = BeanCreationUtil.getFormBean(ownerZuid, form);
	      
	      switch(compType)
	      {
	        case TEXT:
	          formCompBean = new SingleLineComponentBean(displayName, labelName);
	          break;
	        case TEXT_AREA:
	          formCompBean = new MultiLineComponentBean(displayName, labelName);
	          formCompBean.setHeight(100);
	          break;
	        case EMAIL_ADDRESS:
	          formCompBean = new EmailComponentBean(displayName, labelName);
	          break;
	        case NUMBER:
	        // All three numeric types share one number component.
	        case PERCENTAGE:
	        case DECIMAL:
	          formCompBean = new NumberComponentBean(displayName, labelName);
	          break;
	        case CHECK_BOX:
	          formCompBean = new DecisionBoxComponentBean(displayName, labelName);
	          break;
	        case DATE:
	          formCompBean = new DateComponentBean(displayName, labelName);
	          break;
	        case INLINE_SINGLE_SELECT:
	        // Single and multi select both map to a related-form component.
	        case MULTI_SELECT:
	          formCompBean = new RelatedFormComponentBean(displayName, labelName);
	          break;
	        case URL :
	          formCompBean = new UrlComponentBean(displayName, labelName);
	          break;
	        case RICH_TEXT_AREA :
	          formCompBean = new RichTextComponentBean(displayName, labelName);
	          formCompBean.setHeight(200);
	          break;
	        default:
	          break;
	      }
	      
	      // The update flag, the existing component id and the field's current label tie this bean
	      // to the component already on the form.
	      formCompBean.setIsUpdate(true);
	      formCompBean.setFormComponentId(field.getFormComponentId());
	      formCompBean.setExLabelName(field.getLabelName());
	      formCompBean.setFormBean(formBean);
	      boolean isMandatory = datasourceField.isMandatoryField();
	      // Mandatory fields get visibility 1 and all others 3; the same value is also used for
	      // showto.
	      int visibilityType = (isMandatory) ? 1 : 3;
	      if(isMandatory)
	      {
	        FieldPosition oldPosition = field.getPosition();
	        // A mandatory field keeps its sequence, row and column but takes 2 as the first
	        // position value; only the hex form is passed to the bean.
	        FieldPosition newPosition = new FieldPosition(Byte.parseByte("2"), oldPosition.getSequence(), oldPosition.getRow(), oldPosition.getColumn());
	        formCompBean.setNewFieldPosition(newPosition.getHex());
	      }
	      
	      formCompBean.setDisplayName(datasourceField.getDisplayName());
	      formCompBean.setIsMandatory(isMandatory);
	      formCompBean.setvisibilityType(visibilityType);
	      formCompBean.setShowto(visibilityType);
	      formCompBean.setComponentType(compType.getIntValue());
	      formCompBean.setSequenceNumber(field.getSequenceNumber());
	      // This runs after every setter, so it sees the fully built bean.
	      ModuleUtil.validateAndRetainImmutableProperties(formCompBean, ModuleUtil.toFieldDTO(datasourceField));
	      PopulationUtil.setTrackingFields(formCompBean);
	      // Built after the tracking fields are set, so the DataObject includes them.
	      DataObject dObj = PopulationUtil.getFormCompMetaDataObject(formCompBean);
	      Population pp = PopulationController.getPopulationObject(formCompBean);
	      // The population steps run in this order on the same DataObject before it is persisted.
	      pp.initialize();
	      pp.preProcess(dObj);
	      pp.process(dObj);
	      pp.postProcess(dObj);
	      PopulationUtil.getPersistence().update(dObj);
	      // Reached only if the update succeeds; any earlier exception skips the modified-time
	      // bump.
	      TableUpdateManager.getInstance().updateModifiedTime(form.getFormId());
	      
	    }
	    catch(Exception ex)
	    {
	      // The caller gets no error back; failures show only in the log.
	      logger.log(Level.SEVERE, "Exception", ex);
	    } 
	  }

	/**
	 * workflowSeq becomes the workflow's SEQUENCE_NUMBER. A rename of an existing workflow is
	 * persisted at once, but most other rows only reach the database when the caller persists dob.
	 * Any exception is logged and rethrown unchanged.
	 */
	@Override
	public void populateAppWorkflow(AppWorkflowBean appWorkflowBean,int workflowSeq,DataObject dob) throws Exception {
		try {
			Object appWorkflowId = appWorkflowBean.getWorkflowID();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appWorkflowBean.getAppBean().getAppID());
			boolean isNewScriptVersion = false;
			String newDisplayName = appWorkflowBean.getWorkflowDisplayName();
			// Only type 1 beans are read as FormWorkflowBean here, so isNewScriptVersion stays
			// false for every other type.
			if(appWorkflowBean.getType()==1) {
				FormWorkflowBean formWfBean = (FormWorkflowBean)appWorkflowBean;
				isNewScriptVersion = formWfBean.isNewScriptVersion();
			}
			ZCWorkflows workflow = null;
			if (appWorkflowBean.getWorkflowID() != null) {
				workflow = zcApp.getWorkflow((Long)appWorkflowBean.getWorkflowID());
				// A new-version script in an app without workflow V2 is rejected before anything
				// is written.
				if(isNewScriptVersion && !WorkflowUtil.isWorkflowV2Enabled(zcApp)) {
					logger.log(Level.SEVERE,"::::CORRUPTED DS WITH BOTH WORKFLOW V2 AND V1 ::: ");
					throw new ApplicationException("workflowV2Compatibility",0);
				}
				// Form-event workflows with status 2 or 3 cannot be saved; the message uses the
				// current request's locale.
				if (workflow.isFormEvent() && (workflow.getStatus()==2 || workflow.getStatus() ==3)) {
					ResourceBundle rb = ResourceBundle.getBundle("MessageResources", AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
					throw new ScheduleConfigureException(rb.getString("zc.settings.applicationide.errormessage.cannotsavechanges"));
				}
				// The rename is written straight to persistence and the modified time is bumped,
				// apart from dob, so it stays even if a later step throws.
				if (!newDisplayName.equals(workflow.getDisplayName())) {
					SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
					wfQuery.addSelectColumn(new Column(null, "*"));
					wfQuery.setCriteria(new Criteria(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflow.getWorkflowId(), 0));
					DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(wfQuery);
					Row wfRow = workflowDo.getRow("App_Workflows");
					wfRow.set("NAME", newDisplayName);
					workflowDo.updateRow(wfRow);
					ZohoCreatorUtil.getPersistence().update(workflowDo);
					TableUpdateManager.getInstance().updateModifiedTime(workflow.getWorkflowId());
				}
			}
			// clear all the existing groups
			if (workflow != null) {
				// Existing groups are removed here and rebuilt from the bean below, so the bean
				// must carry the full group list.
				deleteGroups(workflow);
			}

			DelugeAppBean appBean = (DelugeAppBean)appWorkflowBean.getAppBean();
			DelugeFormBean formBean = appWorkflowBean.getFormBean();
			FilePopulation filePopulation = FilePopulation.getInstance(appBean, new WorkFlowInfoImpl());
			filePopulation.setIsImportScript(appBean.isImportApp());
			ZCForm form = null;
			if(formBean != null) {
				form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
			}
			TreeWalker treeWalker = TreeWalker.getInstance(appBean.getOwnerZUID(),appBean);

			if((appWorkflowBean.getType() == 4) || (appWorkflowBean.getType() == 3)) {
				ScheduleWorkflowBean schBean = (ScheduleWorkflowBean)appWorkflowBean;
				// Schedule beans are marked as import before scheduleOperation runs.
				schBean.setImport(Boolean.TRUE);
				if(AuthUtil.isPlatform()){
					Long spaceId=AppCreatorUtil.getZohoSpaceId();
					// Bookings clients on the platform take the application's time zone for the
					// schedule.
					if(PlatformUtil.isBookingsClient(spaceId)) {
						schBean.setTimeZone(zcApp.getTimeZone());
					}
				}

				// Only type 3 compiles a base criteria here. Criteria id and live-variable flag
				// are set only when the walker returns a non-empty map.
				if (appWorkflowBean.getType() == 3) {
					if (schBean.getWfBaseCriteria() != null) {
						Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(schBean.getWfBaseCriteria(), formBean, schBean.getWfBaseCriteriaSymTable());
						if(response != null && response.size()>0){
							schBean.setCriteriaId((Long) response.get("fileID"));
							schBean.setHasLiveVariable((Boolean) response.get("hasLiveVariable"));
						}
					}
				}
				if(workflow != null) {
					// An existing schedule whose status changed uses operation 4, otherwise 2. A
					// new one uses 1, and the returned workflow supplies the id.
					if(schBean.getStatus() != workflow.getStatus()) {
						scheduleOperation(schBean, 4);
					} else {
						scheduleOperation(schBean,2);
					}
				} else { //adding
					workflow = scheduleOperation(schBean,1);
					appWorkflowId = workflow.getWorkflowId();
				}
				// The group rows below use appWorkflowId, so it must hold the schedule's id by
				// this point.
				appWorkflowBean.setWorkflowID(appWorkflowId);
				logger.log(Level.SEVERE,"PopulationBeanImpl ScheduleWorkflowPopulation :: AppWorkflowId "+appWorkflowId + " AppWorkflowLinkName " + workflow.getLinkName());
			} else if (appWorkflowBean.getType() == 7) {
				PaymentWorkflowBean paymentWorkflowBean = (PaymentWorkflowBean)appWorkflowBean;
				// The update flag is true only when the bean already has an id.
				paymentWorkflowBean.setWorkflowUpdate(appWorkflowBean.getWorkflowID()!=null);
			}

			// Schedule types (3 and 4) skip this block; scheduleOperation has already handled
			// their workflow record.
			if ((appWorkflowBean.getType() != 4) && (appWorkflowBean.getType() != 3)) {
				logger.log(Level.SEVERE,"PopulationBeanImpl FormWorkflowPopulation :: AppWorkflowId "+appWorkflowBean.getWorkflowID() + " FormWorkflowLinkName " + appWorkflowBean.getWorkflowLinkName());
				if (appWorkflowBean.getWorkflowID() != null) {
					SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
					workflowQuery.addSelectColumn(new Column(null, "*"));
					workflowQuery.setCriteria(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), appWorkflowBean.getWorkflowID(), 0));
					DataObject workflowDob = ZohoCreatorUtil.getPersistence().get(workflowQuery);
					Row appWorkflowRow = workflowDob.getRow("App_Workflows");
					appWorkflowRow.set("NAME", appWorkflowBean.getWorkflowDisplayName());
					// Hidden workflows get a freshly generated link name on every save, replacing
					// the one in the bean.
					if(appWorkflowBean.isHiddenWorkflow()){
						appWorkflowBean.setWorkflowLinkName(WorkflowUtil.generateNewHiddenWFLinkName(appWorkflowBean.getAppBean().getAppID()));
					}
					appWorkflowRow.set("LINK_NAME", appWorkflowBean.getWorkflowLinkName());
					appWorkflowRow.set("APPLICATION_ID", appWorkflowBean.getAppBean().getAppID());
					appWorkflowRow.set("SEQUENCE_NUMBER", workflowSeq);
					appWorkflowRow.set("STATUS", appWorkflowBean.getStatus());
					appWorkflowRow.set("TYPE", appWorkflowBean.getType());
					PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, true);
					workflowDob.updateRow(appWorkflowRow);
					// Merged into dob, so this update is persisted only when the caller persists
					// dob.
					dob.merge(workflowDob);
					
					// Payment config is refreshed only when the app is being updated. The base
					// criteria is compiled again, and the account's space id is passed as
					// sharedBy.
					if(appBean.isUpdate() && appWorkflowBean.getType() == 7) {
						PaymentWorkflowBean paymentWorkflowBean = (PaymentWorkflowBean)appWorkflowBean;
						Long criteriaId = null;
						if (paymentWorkflowBean.getWfBaseCriteria() != null) {
							Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(paymentWorkflowBean.getWfBaseCriteria(), formBean, paymentWorkflowBean.getWfBaseCriteriaSymTable());
							criteriaId = (Long) response.get("fileID");
						}
						String sharedBy = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
						updatePaymentConfig(sharedBy, form, workflow.getPaymentConfigEntity(), paymentWorkflowBean.getPaymentBean(), criteriaId);
					}
				} else { //adding
					Row appWorkflowRow = new Row("App_Workflows");
					appWorkflowRow.set("NAME", appWorkflowBean.getWorkflowDisplayName());
					if(appWorkflowBean.isHiddenWorkflow()){
						appWorkflowBean.setWorkflowLinkName(WorkflowUtil.generateNewHiddenWFLinkName(appWorkflowBean.getAppBean().getAppID()));
					}
					appWorkflowRow.set("LINK_NAME", appWorkflowBean.getWorkflowLinkName());
					appWorkflowRow.set("APPLICATION_ID", appWorkflowBean.getAppBean().getAppID());
					appWorkflowRow.set("SEQUENCE_NUMBER", workflowSeq);
					// New payment workflows start with status 0 unless the app is an environment
					// app or the isADLMPublish flag is set. All other new workflows keep the
					// bean's status.
					if(7 == appWorkflowBean.getType() && !EnvironmentUtil.isEnvironmentApp(appWorkflowBean.getAppBean().getAppLinkName()) && !(Boolean)AppScriptUtil.isADLMPublish.get()) {
						appWorkflowRow.set("STATUS",0);
					} else {
						appWorkflowRow.set("STATUS", appWorkflowBean.getStatus());
					}
					appWorkflowRow.set("TYPE", appWorkflowBean.getType());
					PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
					dob.addRow(appWorkflowRow);
					// WORKFLOW_ID is read back after addRow; the event, trigger, group and action
					// rows below all refer to it.
					appWorkflowId = appWorkflowRow.get("WORKFLOW_ID");
					appWorkflowBean.setWorkflowID(appWorkflowId);
					//populate events
					if(appWorkflowBean.getType() != 2) {
						// New-version form workflows get exactly one event row. It uses the single
						// event type when exactly one is given, otherwise 4; for example,
						// execute-on [1, 2] gives one row with 4. Other workflows get one row per
						// event.
						if(appWorkflowBean.getType() == 1 && isNewScriptVersion) {// only form
							Row appWorkflowEventRow = new Row("App_Workflow_Events");
							appWorkflowEventRow.set("WORKFLOW_ID", appWorkflowId);
							appWorkflowEventRow.set("EVENT_TYPE", appWorkflowBean.getExecuteon().size() == 1 ? appWorkflowBean.getExecuteon().get(0) : Integer.valueOf(4));
							appWorkflowEventRow.set("FORM_ID", form.getFormId());
							dob.addRow(appWorkflowEventRow);
						} else {
							for (Integer eventType : appWorkflowBean.getExecuteon()) {
								Row appWorkflowEventRow = new Row("App_Workflow_Events");
								appWorkflowEventRow.set("WORKFLOW_ID", appWorkflowId);
								appWorkflowEventRow.set("EVENT_TYPE", eventType);
								appWorkflowEventRow.set("FORM_ID", form.getFormId());
								dob.addRow(appWorkflowEventRow);

							}
						}
					
						//for payment workflow					
						if(appWorkflowBean.getType() == 7) {
							
							PaymentWorkflowBean paymentWorkflowBean = (PaymentWorkflowBean)appWorkflowBean;
							PaymentPageInfo paymentPageInfo = paymentWorkflowBean.getPaymentBean();
							if (paymentWorkflowBean.getConnectionInfo() != null) {
								// The gateway comes from the chosen connection's link name, or
								// otherwise from the active payment gateway.
								paymentPageInfo.setPaymentGateway(paymentWorkflowBean.getConnectionInfo().getLinkName());
							} else {
								paymentPageInfo.setPaymentGateway(ConnectionUtil.getActivePaymentGateway());
							}
							Long criteriaId = null;
							if (paymentWorkflowBean.getWfBaseCriteria() != null) {
								Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(paymentWorkflowBean.getWfBaseCriteria(), formBean, paymentWorkflowBean.getWfBaseCriteriaSymTable());
								criteriaId = (Long) response.get("fileID");
							}
							ZCFormField amountField = form.getFormField(paymentWorkflowBean.getPaymentField());
							configurePayment(form, formBean, amountField.getFormComponentId(), appWorkflowId, paymentPageInfo, null, criteriaId, dob);
							// The payment history table is created only when the app is not being
							// updated.
							if(!appBean.isUpdate())
							{
								createPaymentHistoryTable(form);
							}
						} else if (appWorkflowBean.getType() == 6) { //formbutton
			
							Row formButtonWorkflowRow = new Row("Form_Button_Workflow");
							formButtonWorkflowRow.set("WORKFLOW_ID", appWorkflowId);				
							// The button is looked up on the form by the bean's label name.
							formButtonWorkflowRow.set("EVENT", 51);
							Form_Button btn = form.getButton(((FormWorkflowBean)appWorkflowBean).getBtnBean().getLabelName());
							formButtonWorkflowRow.set("BUTTON_ID", btn.getButtonId());				
							dob.addRow(formButtonWorkflowRow);
							
						} else {
			
							FormWorkflowBean formWfBean = appWorkflowBean instanceof FormWorkflowBean ? (FormWorkflowBean)appWorkflowBean : null; // a batch workflow's stages are no form's workflows
							// Field-level trigger rows are written only for new-version workflows
							// with a sub-event type. Subform component, form component and form
							// are checked in that order; the subform case needs both link names.
							if(isNewScriptVersion && formWfBean != null && formWfBean.getSubEventType() != null) {// for non save events
								if(formWfBean.getFormCompLinkName() != null && formWfBean.getSubFormCompLinkName() != null) {//subform component
									DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formWfBean.getFormBean().getFormComponentBean(formWfBean.getFormCompLinkName());
									DelugeFormBean refNView = formCompBean.getRefNView();
									// The referenced form's component details are loaded before
									// the inner component's id is read from it.
									refNView.loadNViewCompDetails();
									Row formFieldWorkflowRow = new Row("SubFormField_Workflows");
									formFieldWorkflowRow.set("WORKFLOW_ID", formWfBean.getWorkflowID());				
									formFieldWorkflowRow.set("EVENT_TYPE", formWfBean.getSubEventType());				
									formFieldWorkflowRow.set("FORM_COMPONENT_ID", formCompBean.getFormComponentId());				
									formFieldWorkflowRow.set("SUB_FORM_COMPONENT_ID", refNView.getFormComponentBean(formWfBean.getSubFormCompLinkName()).getFormComponentId());				
									dob.addRow(formFieldWorkflowRow);

								} else if(formWfBean.getFormCompLinkName() != null) {//form component
									Row formFieldWorkflowRow = new Row("FormField_Workflows");
									formFieldWorkflowRow.set("WORKFLOW_ID", formWfBean.getWorkflowID());				
									formFieldWorkflowRow.set("EVENT_TYPE", formWfBean.getSubEventType());				
									formFieldWorkflowRow.set("FORM_COMPONENT_ID", formWfBean.getFormBean().getFormComponentBean(formWfBean.getFormCompLinkName()).getFormComponentId());				
									dob.addRow(formFieldWorkflowRow);

								} else { //form
									Row formWorkflowRow = new Row("Form_Workflows");
									formWorkflowRow.set("WORKFLOW_ID", formWfBean.getWorkflowID());				
									formWorkflowRow.set("EVENT_TYPE", formWfBean.getSubEventType());				
									formWorkflowRow.set("FORM_ID",form.getFormId());				
									dob.addRow(formWorkflowRow);								
								}
							}								
			
						}
					}
				}
			}


			// Groups and the actions within each group are numbered from 0 in list order.
			int groupSeqId = 0;
			List<AppWorkflowBean.AppWorkflowGroupBean> groupList = appWorkflowBean.getWorkflowGroups();
			if (groupList.size() > 0) {
				for (AppWorkflowBean.AppWorkflowGroupBean groupBean : groupList) {
					// create group
					Row groupRow = new Row("App_Workflow_Groups");
					groupRow.set("NAME", groupBean.getGroupDisplayName());
					groupRow.set("LINK_NAME", groupBean.getGroupLinkName());
					groupRow.set("WORKFLOW_ID", appWorkflowId);
					if(groupBean.getGroupType() != null){
						groupRow.set("GROUP_TYPE", groupBean.getGroupType());
					}
					// The group criteria is compiled to a file. HAS_LIVE_VARIABLE is set only when
					// the response carries that key.
					if (groupBean.getGroupCriteriaTree() != null) {
						Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(groupBean.getGroupCriteriaTree(), formBean, groupBean.getGroupCriteriaWfsymtable());
						Long criteriaFileId = (Long) response.get("fileID");
						groupRow.set("CRITERIA_ID", criteriaFileId);
						if(response.containsKey("hasLiveVariable")){
							groupRow.set("HAS_LIVE_VARIABLE",response.get("hasLiveVariable"));
						}
					}
					groupRow.set("SEQUENCE_NUMBER", groupSeqId);
					groupSeqId++;
					dob.addRow(groupRow);

					int actionSeqId = 0;
					List<TaskBuilderForm> actionList = groupBean.getWorkflowActions();
					for (TaskBuilderForm actionBean : actionList) {
						Row actionRow = new Row("App_Workflow_Actions");
						actionRow.set("NAME", actionBean.getName());
						actionRow.set("LINK_NAME", actionBean.getLinkName());
						actionRow.set("DESCRIPTION", actionBean.getDescription());
						// GROUP_ID is read from the group row after it was added to dob.
						actionRow.set("GROUP_ID", groupRow.get("GROUP_ID"));
						actionRow.set("TYPE", actionBean.getTaskType());
						actionRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
						actionRow.set("CREATION_DATE", Calendar.getInstance().getTimeInMillis());

						// For email actions, "-default-" leaves the template unset, "default2"
						// maps to template id 1, and any other value is looked up by link name on
						// the form. Field values are always included.
						if (actionBean.getTaskType() == 7 && actionBean.getEmailTemplateStr()!= null) {
							if (!actionBean.getEmailTemplateStr().equals("-default-") && !actionBean.getEmailTemplateStr().equals("default2")) {
								String templateLinkName = actionBean.getEmailTemplateStr();
								ZCRecordTemplate template = form.getTemplate(templateLinkName);
								actionBean.setEmailTemplate(template.getTemplateId());
							} else if (actionBean.getEmailTemplateStr().equals("default2")) {
								actionBean.setEmailTemplate(1l);
							}
							actionBean.setEmailIncludeFieldValues("on");
						}

						// integration record creation
						if(actionBean.getTaskType() == 16) {
							List<String> mandApiFields = new ArrayList();
							List<String> mandFormFields = new ArrayList();
							List<String> otherApiFields = new ArrayList();
							List<String> otherFormFields = new ArrayList();
							JSONArray fieldsArray = new JSONArray();
							JSONObject fieldsJson = actionBean.getFieldJson();
							Iterator keys = fieldsJson.keys();
							while (keys.hasNext()) {
								String tpField = (String) keys.next();
								String fieldLinkName = String.valueOf(fieldsJson.get(tpField));
								JSONObject fieldMeta = IntegrationUtil.getFieldMetaForLabelName(actionBean.getServiceName(), actionBean.getModuleLinkName(), tpField);
								if(fieldMeta.optBoolean("isMandatory")){
									mandApiFields.add(tpField);
									mandFormFields.add(fieldLinkName);
								} else {
									otherApiFields.add(tpField);
									otherFormFields.add(fieldLinkName);
								}
								ZCFormField fieldObj = null;
								// Only the first dot splits: "Name.last_name" resolves "last_name"
								// inside group field "Name". Unique composite sub-field names
								// resolve through the form bean's map; anything else is a plain
								// form field.
								if(fieldLinkName.contains(".")) {
									String parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
									ZCFormField parentFieldObj = form.getFormField(parentField);
									fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1, fieldLinkName.length()));
								} else if (appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
									fieldObj = form.getFormField(((FormComponentBean) appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(fieldLinkName)).getFormComponentId());
								} else {
									fieldObj = form.getFormField(fieldLinkName);
								}
								String formCompId = fieldObj.getFormComponentId().toString();
								fieldsJson.put(tpField, formCompId);
								fieldsArray.put(formCompId);
							}
							actionBean.setTaskJson(fieldsJson);
							actionBean.getTaskJson().put("FIELDS", fieldsArray);
							actionBean.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
							actionBean.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
							actionBean.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
							actionBean.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
							// A connection is resolved only when none is set. An internal service
							// with no named connection gets a system connection, created if
							// absent; otherwise the app's connection of that name is used.
							if (actionBean.getConnectionId() == null){
								String connectionLinkName = actionBean.getConnectionName();
								Connections.SystemService systemService = actionBean.getSystemService();
								// internal service without a named connection
								if(connectionLinkName == null && systemService != null && actionBean.isInternalService()) {
									actionBean.setConnectionId(ConnectionUtil.createIfNotExist(systemService).getConnectionId());
								} else {
									actionBean.setConnectionId(((ConnectionInfo)appBean.getConnections().get(actionBean.getConnectionName())).getConnectionId());
								}
							}
							Row wfIntegActionRow = PopulationUtil.getIntegServiceMetaRow(actionBean, form, null);
							dob.addRow(wfIntegActionRow);
							actionRow.set("SERVICE_META_ID", wfIntegActionRow.get("SERVICE_META_ID"));								
							Long connectionId = (Long)wfIntegActionRow.get("CONNECTION_ID");
							// The connection stored in the service meta row is recorded as
							// referenced by this app.
							ConnectionReferenceUtil.addEditApplicationConnection(appBean.getAppID(), connectionId, null);
						} else if(actionBean.getTaskType() == 20 || actionBean.getTaskType() == 21 || actionBean.getTaskType() == 22) {
							ZCForm dataAccessForm = zcApp.getForm(actionBean.getFormLinkName()); 
							Long criteriaFileId = null;
							// Types 21 and 22 compile a criteria against the target form. When
							// that form differs from the workflow's form, the refNView variant is
							// used.
							if(actionBean.getTaskType() == 21 || actionBean.getTaskType() == 22) {
								FormBean frmBean = ((DelugeAppBean)appWorkflowBean.getAppBean()).getFormBean(actionBean.getFormLinkName());
								TreeWalker dataAccessTreeWalker = TreeWalker.getInstance(frmBean.getOwnerZUID(), frmBean.getAppBean());
								Map<String, Object> response = new HashMap<String, Object>(); 
								if(appWorkflowBean.getFormBean() != null && !frmBean.getFormLinkName().equals(appWorkflowBean.getFormBean().getFormLinkName())) {
									response = dataAccessTreeWalker.populateBooleanExpressionforRefNViewToFile(actionBean.getCriteriaTree(),(NView)frmBean,appWorkflowBean.getFormBean(),actionBean.getWfSymtable());									
								} else {
									response = dataAccessTreeWalker.populateBooleanExpressionToFile(actionBean.getCriteriaTree(), (NView)frmBean, actionBean.getWfSymtable());
								}
								criteriaFileId = (Long) response.get("fileID");
								actionRow.set("CRITERIA_ID", criteriaFileId);
								
								// A criteria tree of exactly this shape, with "ID" on the left and
								// "ID" under the right child, sets the option to "current". Any
								// other unset option defaults to "criteria".
								if(actionBean.getCriteriaTree().getType() == 752 && actionBean.getCriteriaTree().getChild(1).getType() == 188  && actionBean.getCriteriaTree().getChild(1).getChildCount() < 2
										&& actionBean.getCriteriaTree().getChild(0).getText().equals("ID") && actionBean.getCriteriaTree().getChild(1).getChild(0).getType() == 393 && actionBean.getCriteriaTree().getChild(1).getChild(0).getChild(0).getText().equals("ID") ) {
									actionBean.setUpdateRecCritOption("current");
								}
								if(actionBean.getUpdateRecCritOption() == null) {
									actionBean.setUpdateRecCritOption("criteria");
								}
							}
							actionBean.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(dataAccessForm, form!=null ? form.getFormId() : null, actionBean.getTaskJson(), actionBean.getTaskType(), actionBean.getUpdateRecCritOption(), criteriaFileId, zcApp));
						} else {
							// Script type 100 calls a function. It is looked up in the
							// fnAppLinkName app first (its file is written if the row is absent),
							// then in the app named by the namespace, then in the current app. No
							// match throws.
							if(actionBean.getScriptType() == 100) {
								Custom_Workflow custWf = null;
								if (actionBean.getFnAppLinkName()!= null) {
									ZCApplication zcFuncApp = MetaManagerBeanImpl.getInstance().getApplication(actionBean.getFnAppLinkName());
									custWf = zcFuncApp.getFunctionRow(actionBean.getFnName(),actionBean.getNamespace());
									if(custWf == null) {
										DelugeAppBean functionAppBean = (DelugeAppBean) BeanCreationUtil.getAppBean(appBean.getOwnerZUID().toString(), zcFuncApp);
										String functionName = actionBean.getNamespace() != null ? (actionBean.getNamespace()+"."+actionBean.getFnName()) : actionBean.getFnName();
										CommonTree functionTree = functionAppBean.getWorkflowSymbolTable(functionName).getWorkflowTree();
										DataObject dataObject = DataAccess.constructDataObject();
										functionAppBean.addUserDefinedFuncToFile(functionAppBean.getFunction(functionName), (CommonTree) functionTree.getChild(0), dataObject);
										ZohoCreatorUtil.getPersistence().update(dataObject);
									}	
									// The app is fetched again so the function row written just
									// above is found.
									zcFuncApp = MetaManagerBeanImpl.getInstance().getApplication(actionBean.getFnAppLinkName());
									custWf = zcFuncApp.getFunctionRow(actionBean.getFnName(),actionBean.getNamespace());
								} else if(actionBean.getNamespace() != null) {
									ZCApplication zcFuncApp = MetaManagerBeanImpl.getInstance().getApplication(actionBean.getNamespace());
									if(zcFuncApp != null) {
										custWf = zcFuncApp.getFunctionRow(actionBean.getNamespace(), null);
									}
								} else {
									custWf = zcApp.getFunctionRow(actionBean.getFnName(),actionBean.getNamespace());
								}
								if(custWf == null) {
									throw new Exception(" FUNCTION NOT FOUND");
								}
								actionRow.set("CUSTOM_PROCESS_ID", custWf.get("FILE_ID"));
								actionRow.set("CUSTOM_PROCESS_TYPE", actionBean.getScriptType());
								String functionId =  custWf.get("FUNCTION_ID").toString();
								actionBean.getTaskJson().put("appFunctionId", functionId);
								actionBean.getTaskJson().remove("scripttype");
								actionBean.getTaskJson().put("arguments",new JSONArray(Arrays.asList(actionBean.getArgumentList())));

								
							}
							actionBean.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form, Long.valueOf(0L), actionBean.getTaskJson(), actionBean.getTaskType(), null, null, zcApp));
						}
						// Field rows come from FIELDS, SUBFORMCOMPONENT and arguments, and are
						// added before FIELDS may be stripped below.
						PopulationUtil.addActionFields(actionBean.getTaskJson().optJSONArray("FIELDS"), actionRow, dob);
						PopulationUtil.addActionFields(actionBean.getTaskJson().optJSONArray("SUBFORMCOMPONENT"), actionRow, dob);
						PopulationUtil.addActionFields(actionBean.getTaskJson().optJSONArray("arguments"), actionRow, dob);
						// task types that keep FIELDS in their config
						List<Integer> fieldTypes = Arrays.asList(new Integer[]{4, 1, 2, 3, 9, 11, 10, 12, 14, 17, 20, 21});
						if(!fieldTypes.contains(actionBean.getTaskType())){
							actionBean.getTaskJson().remove("FIELDS");
						}
						// populate connections under edit settings
						if(actionBean.getTaskType() == 8) {
							Long connectionId = null;
							if(actionBean.getConnectionId() == null){
								String connectionLinkName = actionBean.getConnectionName();
								boolean updateTaskConfig = false;
								if(connectionLinkName != null){
									if(!appBean.isImportApp() && ConnectionUtil.isConnectionAvailable(connectionLinkName)) {
										connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();
										updateTaskConfig = true;
									} else {
										connectionId = actionBean.getConnectionInfo().getConnectionId();
										updateTaskConfig = true;
									}
									if(updateTaskConfig){
										actionBean.setConnectionId(connectionId);
										actionBean.setTaskJson(null);
									}
								}
							} else {
								connectionId = actionBean.getTaskJson().optLong("connectionId");
							}
							if(connectionId != null) {
								ConnectionReferenceUtil.addEditApplicationConnection(appBean.getAppID(), connectionId, null);
							}
						}
						// CONFIG is serialized after all edits above. Any mention of
						// zoho.adminuserid flags the app.
						actionRow.set("CONFIG", actionBean.getTaskJson().toString());
						if(actionBean.getTaskJson().toString().contains("zoho.adminuserid")){
							appBean.setHasZohoAdminUser(true);
						}
						// Deluge script actions (type 17, not script type 100) compile their
						// script into a custom process file. Form workflows may attach a form or
						// subform component; schedules go through populateCustomProcessScript.
						if (actionBean.getTaskType() == 17 && actionBean.getScriptType() != 100) {
							//deluge scriptType
							if(isNewScriptVersion && actionBean.getTaskType() != 6 && actionBean.getTaskType() != 5) {
								actionRow.set("CUSTOM_PROCESS_TYPE", WorkflowUtil.getScriptType(null, (FormWorkflowBean)appWorkflowBean));
							} else {
								actionRow.set("CUSTOM_PROCESS_TYPE", actionBean.getScriptType());
							}
							Object workflowId = null;
							WorkFlowSymbolTable wfSymTable = actionBean.getWfSymtable();
							if ((appWorkflowBean.getType() != 4) && (appWorkflowBean.getType() != 3)) {
								DelugeFormComponentBean formcompbean = null;
								if(DelugeUtil.isFormCompAction(actionBean.getScriptType())){ //form
									formBean.loadNViewCompDetails();
									formcompbean = (DelugeFormComponentBean) formBean.getFormComponentBean(actionBean.getFormCompLinkName());
								}else if(DelugeUtil.isSubFormAction(actionBean.getScriptType())){ //subform
									formBean.loadNViewCompDetails();
									FormComponentBean subFormCompBean = formBean.getFormComponentBean(actionBean.getFormCompLinkName());
									formcompbean = (DelugeFormComponentBean) ((RelatedFormComponentBean) subFormCompBean).getReferenceFormBean().getFormComponentBean(actionBean.getSubFormCompLinkName());
								}
								workflowId = filePopulation.writeFormCustomProcess(wfSymTable.getWorkflowTree(), formBean, formcompbean, wfSymTable, dob);
							} else { //schedule
								workflowId = filePopulation.populateCustomProcessScript(wfSymTable.getWorkflowTree(), formBean, wfSymTable, dob, appWorkflowBean.getType());
							}
							actionRow.set("CUSTOM_PROCESS_ID", workflowId);
						}
						actionRow.set("SEQUENCE_NUMBER", actionSeqId);
						actionSeqId++;
						dob.addRow(actionRow);
					}
				}
			}
		} catch(Exception e) {
			// Logged here, then rethrown unchanged to the caller.
			logger.log(Level.SEVERE, "Exception", e);
			throw e;
		}
	}

	@Override
	public void populateApproval(ApprovalBean approvalBean,int sequenceNo,DataObject dob) throws Exception
	{
		try 
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(approvalBean.getAppLinkName());
			ZCForm form = app.getForm(approvalBean.getFormLinkName());
			
			Row layoutRow = new Row("Form_Record_Layout");
			layoutRow.set("FORM_ID", form.getFormId());
			dob.addRow(layoutRow);
			
			Row approvalRow = new Row("Approval");
			// LAYOUT_ID is read from the layout row after it is added to dob. The approval row and
			// every display-field row share it.
			approvalRow.set("LAYOUT_ID",layoutRow.get("LAYOUT_ID"));
			approvalRow.set("APPROVAL_LINK_NAME", approvalBean.getApprovalLinkName());
			approvalRow.set("DISPLAY_NAME", approvalBean.getApprovalDisplayName());
			approvalRow.set("FORM_ID", form.getFormId());
			approvalRow.set("SEQUENCE_NUMBER", approvalBean.getSequenceNumber());
			approvalRow.set("IS_ACTIVE", approvalBean.isActive());
			
			// The time zone does not change getTimeInMillis. CREATION_DATE and MODIFIED_DATE hold
			// the same instant, and the DATETIME columns take a separate clock read.
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(app.getTimeZone()));
			approvalRow.set("CREATION_DATE", new Timestamp(calendar.getTimeInMillis()));
			approvalRow.set("CREATED_DATETIME", System.currentTimeMillis());
			approvalRow.set("MODIFIED_DATE", calendar.getTimeInMillis());
			approvalRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			approvalRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			approvalRow.set("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			
			if(approvalBean.getWfBaseCriteria() != null){
				TreeWalker treeWalker = TreeWalker.getInstance(approvalBean.getAppBean().getOwnerZUID(), (ApplicationBean)approvalBean.getAppBean());
				Map<String, Object> response =  treeWalker.populateBooleanExpressionToFile(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean(),approvalBean.getWfBaseCriteriaSymTable());
				Long criteriaFileId = (Long) response.get("fileID");
				approvalRow.set("SUBMISSION_CRITERIA_WF_ID", criteriaFileId);
			}
			dob.addRow(approvalRow);
			
			List<String> displayFields = approvalBean.getApprovalDisplayFieldNames();
			int seq = 1;
			for (String displayfield : displayFields) {
				// At most 7 display fields are stored, with sequence numbers 1 to 7. Any further
				// names are ignored.
				if(seq > 7)
				{
					break;
				}
				// Each display field name must match a label on the form. Otherwise
				// getFormComponentByLabelName gives nothing to read the ID from, and the exception
				// is logged and rethrown below.
				Long formCompId = form.getFormComponentByLabelName(displayfield).getFormComponentId();
				Row compRow = new Row("Form_Record_Layout_Component");
				compRow.set("LAYOUT_ID",layoutRow.get("LAYOUT_ID"));
				compRow.set("FORM_COMPONENT_ID",formCompId);
				compRow.set("SEQUENCE_NUMBER",seq++);
				dob.addRow(compRow);
			}
			// With the new sandbox during an ADLM publish, approval-table creation is queued for
			// post-processing, and only for forms that have no approval live tables yet. Otherwise
			// the tables are created at once.
			if(FeatureStatusUtil.isNewSandboxEnabled() && (boolean) AppScriptUtil.isADLMPublish.get())
			{
				if(!ApprovalUtil.hasApprovalLiveTables(form.getFormId()))
				{
					DelugeAppBean delugeAppBean = (DelugeAppBean) approvalBean.getAppBean();
					LinkedHashMap<PostProcessModule,PostProcessData> ppData = delugeAppBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData();
					// One ApprovalPostProcessData is shared by all approvals in a publish. It is
					// created on first use and then collects each app and form pair.
					if(!ppData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.APPROVAL))
					{
						ppData.put(NewPackageModelConstants.ADLMPostProcessModules.APPROVAL,new ApprovalPostProcessData());
					}
					((ApprovalPostProcessData)ppData.get(NewPackageModelConstants.ADLMPostProcessModules.APPROVAL)).addNewApprovalforms(app.getApplicationId(), form.getFormId());
				}
			}
			else
			{
				ApprovalUtil.createApprovalTables(form);
			}
			
			
			Object approvalId = approvalRow.get("APPROVAL_ID");
			
			
			//=============================================ZEROTH STEP CONFIG============================
			Row zerothStepRow = new Row("Approval_Step");
			zerothStepRow.set("APPROVAL_ID", approvalId);
			zerothStepRow.set("STEP_NUMBER",0);
			zerothStepRow.set("STEP_NAME","ZEROTH WORKFLOW");
			zerothStepRow.set("DESCRIPTION","Initial Tasks to be executed before approvalBean actions");
			dob.addRow(zerothStepRow);
			
			Row zerothStepActionRow = new Row("Approval_Step_Action");
			zerothStepActionRow.set("STEP_ID",zerothStepRow.get("APPROVAL_STEP_ID"));
			zerothStepActionRow.set("ACTION_TYPE",0);
			dob.addRow(zerothStepActionRow);
			
			// The zeroth step is step 0 with action type 0, and its workflow gets type 2 before it
			// is populated. Numbered approval steps start at 1.
			approvalBean.getZerothStepActionBean().setType(2);
			DataObject zerothWFDao = DataAccess.constructDataObject();
			populateAppWorkflow(approvalBean.getZerothStepActionBean(), 0, zerothWFDao);
			// Each workflow goes to the persistence layer in its own DataObject, apart from dob,
			// before getWorkflowID is read for TASK_ID. It is therefore written even if dob is
			// never saved.
			ZohoCreatorUtil.getPersistence().update(zerothWFDao);
			
			Row zerothStepActionTaskRow = new Row("Approval_Step_Action_Task");
			zerothStepActionTaskRow.set("STEP_ACTION_ID", zerothStepActionRow.get("STEP_ACTION_ID"));
			zerothStepActionTaskRow.set("TASK_ID", approvalBean.getZerothStepActionBean().getWorkflowID());
			dob.addRow(zerothStepActionTaskRow);
			
			//=============================================ZEROTH STEP CONFIG============================
			
			//=============================================APPROVAL STEP CONFIG============================
			
			int approvalStepNumber = 1;
			Row prevStepActionBean = null;
			for(ApprovalBean.ApprovalStepBean approvalStepBean : approvalBean.getApprovalSteps())
			{
				Row approvalStepRow = new Row("Approval_Step");
				approvalStepRow.set("APPROVAL_ID", approvalId);
				approvalStepRow.set("STEP_NUMBER",approvalStepNumber++);
				approvalStepRow.set("STEP_NAME",approvalStepBean.getStepName());
				approvalStepRow.set("DESCRIPTION",approvalStepBean.getApprovalDescription());
				// A null choose-approver value is stored as 0.
				approvalStepRow.set("CHOOSE_APPROVER", ((approvalStepBean.getChooseApprover()==null)?0:approvalStepBean.getChooseApprover().intValue()));
				dob.addRow(approvalStepRow);
				
				// Approvers come from only one source, checked in this order: role, then form
				// component, then the users list. A form component that is not on the form gives
				// the step no approver rows.
				if(approvalStepBean.getRoleName() != null)
				{
					Row uniqueResourcesRow = new Row("Unique_Resources");
					uniqueResourcesRow.set("ROLE_ID", approvalBean.getAppBean().getRoleID(approvalStepBean.getRoleName()));
					uniqueResourcesRow.set("TYPE", 2);
					dob.addRow(uniqueResourcesRow);
					
					Row approverRow = new Row("Approver");
					approverRow.set("APPROVAL_STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
					approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
					dob.addRow(approverRow);
				}
				else if(approvalStepBean.getFormComponentLinkName() != null)
				{
					Form_Component formComponent = form.getFormComponentByLabelName(approvalStepBean.getFormComponentLinkName());
					if(formComponent != null)
					{
						Row uniqueResourcesRow = new Row("Unique_Resources");
						uniqueResourcesRow.set("FORM_COMPONENT_ID", formComponent.getFormComponentId());
						uniqueResourcesRow.set("TYPE", 6);
						dob.addRow(uniqueResourcesRow);
						
						Row approverRow = new Row("Approver");
						approverRow.set("APPROVAL_STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
						approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
						dob.addRow(approverRow);
					}
				}
				else if(approvalStepBean.getUsersList() != null)
				{
					SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
					userQuery.addSelectColumn(new Column(null,"*"));
					Criteria userCriteria = new Criteria(new Column("MyUsers","EMAIL_ID"),approvalStepBean.getUsersList().toArray(),8);
					userQuery.setCriteria(userCriteria);
					DataObject userDOB = ZohoCreatorUtil.getPersistence().get(userQuery);
					// Each MyUsers row that matches gives one Unique_Resources row and one
					// Approver row. Emails with no user row add nothing.
					for(Iterator<Row> userRows = userDOB.getRows("MyUsers"); userRows.hasNext(); )
					{
						Row userRow = userRows.next();
						Row uniqueResourcesRow = new Row("Unique_Resources");
						uniqueResourcesRow.set("USER_ID", userRow.get("USER_ID"));
						uniqueResourcesRow.set("TYPE", 4);
						dob.addRow(uniqueResourcesRow);
						
						Row approverRow = new Row("Approver");
						approverRow.set("APPROVAL_STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
						approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
						dob.addRow(approverRow);
					}
				}
				
				ApprovalBean.ApprovalStepActionBean approveStepActionBean = approvalStepBean.getApproveStepActionBean();
				Row approvalStepActionRow = new Row("Approval_Step_Action");
				approvalStepActionRow.set("STEP_ID",approvalStepRow.get("APPROVAL_STEP_ID"));
				approvalStepActionRow.set("ACTION_TYPE",approveStepActionBean.getActionType());
				approvalStepActionRow.set("BUTTON_NAME",approveStepActionBean.getButtonName());
				
				// The approve-action row is not added here; it is held until the next step sets
				// its NEXT_STEP_ID to that step's APPROVAL_STEP_ID, and only then added to dob.
				// Each approve action thus points forward to the following step.
				if(prevStepActionBean != null)
				{
					prevStepActionBean.set("NEXT_STEP_ID", approvalStepActionRow.get("STEP_ID"));
					dob.addRow(prevStepActionBean);
				}
				prevStepActionBean = approvalStepActionRow;
				
				
				
				DataObject approveWFDao = DataAccess.constructDataObject();
				populateAppWorkflow(approveStepActionBean, 0, approveWFDao);
				ZohoCreatorUtil.getPersistence().update(approveWFDao);
				
				Row approvalStepActionTaskRow = new Row("Approval_Step_Action_Task");
				approvalStepActionTaskRow.set("STEP_ACTION_ID", approvalStepActionRow.get("STEP_ACTION_ID"));
				approvalStepActionTaskRow.set("TASK_ID", approveStepActionBean.getWorkflowID());
				dob.addRow(approvalStepActionTaskRow);
				
				ApprovalBean.ApprovalStepActionBean rejectStepActionBean = approvalStepBean.getRejectStepActionBean();
				Row rejectStepActionRow = new Row("Approval_Step_Action");
				rejectStepActionRow.set("STEP_ID",approvalStepRow.get("APPROVAL_STEP_ID"));
				rejectStepActionRow.set("ACTION_TYPE",rejectStepActionBean.getActionType());
				rejectStepActionRow.set("BUTTON_NAME",rejectStepActionBean.getButtonName());
				dob.addRow(rejectStepActionRow);
				
				DataObject rejectWFDao = DataAccess.constructDataObject();
				populateAppWorkflow(rejectStepActionBean, 0, rejectWFDao);
				ZohoCreatorUtil.getPersistence().update(rejectWFDao);
				
				Row rejectStepActionTaskRow = new Row("Approval_Step_Action_Task");
				rejectStepActionTaskRow.set("STEP_ACTION_ID", rejectStepActionRow.get("STEP_ACTION_ID"));
				rejectStepActionTaskRow.set("TASK_ID", rejectStepActionBean.getWorkflowID());
				dob.addRow(rejectStepActionTaskRow);
				
			}
			
			// The last step's approve action has no following step, so it is added without
			// NEXT_STEP_ID. It stays null when there are no steps.
			if(prevStepActionBean != null)
			{
				dob.addRow(prevStepActionBean);
			}
			
		} catch (Exception e) {
			// Rows already added to dob stay there, and workflows already saved by the update
			// calls above are not undone.
			logger.log(Level.SEVERE, "Exception", e);
			throw e;
		}
		
	}
	
	/**
	 * Deletes the connection rows, then each group's custom process and criteria file, then all
	 * group rows in one delete, and last the app connection references gathered at the start.
	 */
	private void deleteGroups(ZCWorkflows workflow) throws Exception
	{
		PopulationUtil.deleteIntegAppConnectionRow(workflow);
		List<Long> smsConnectionIdList = PopulationUtil.smsConnectionIdList(workflow);
		Set<Long> delugeConnectionIdSet = PopulationUtil.getDelugeConnectionIdSet(workflow);
		Long applicationId = workflow.getAppId();
		
		List groupList = new ArrayList();
		for(Iterator<App_Workflow_Groups> groups = workflow.getGroups();groups.hasNext();)
		{
			App_Workflow_Groups group = groups.next();
			groupList.add(group.getGroupId());
			PopulationUtil.deleteCustomProcess(group.getGroupId() , workflow.getType());
			Long criteriaId = group.getCriteriaId();
			
			if(criteriaId != null)
			{
				PopulationUtil.deleteWorkflowFiles(Arrays.asList(new Long[]{criteriaId}),true);
			}
		}
		
		ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"), groupList.toArray(),8));
		
		if(smsConnectionIdList.size() > 0)
		{
			for (Long smsConenctionId : smsConnectionIdList)
			{
				ConnectionReferenceUtil.deleteApplicationConnection(smsConenctionId, applicationId);
			}
		}
		
		if(delugeConnectionIdSet.size() > 0)
		{
			for (Long connectionId : delugeConnectionIdSet)
			{
				ConnectionReferenceUtil.deleteApplicationConnection(connectionId, applicationId);
			}
		}
	}
	
	@Override
	public ZCWorkflows scheduleOperation(ScheduleWorkflowBean scheduleBean, int operationType) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(scheduleBean.getAppLinkName());
		ZCWorkflows workflow = app
				.getWorkflow(scheduleBean.getWorkflowLinkName());
		
		int workFlowType = 0;
		if (workflow == null) {
			// A schedule with no existing workflow gets type 3 for a "form" event and 4 for
			// anything else. An existing workflow keeps its own type.
			workFlowType = scheduleBean.getEventType().equals("form") ? 3 : 4;
		}
		else
		{
			workFlowType = workflow.getType();
		}

		scheduleBean.setType(workFlowType);
		ZCWorkflows zcWorkflow = null;
		ScheduleWF sWF = ScheduleWF.getInstance(workFlowType);
		// 1 = create, 2 = update, 4 = change status, 3 = delete
		if (operationType == 1) {
			// Imported schedules start with status 0, unless the app is an environment app, this
			// is an ADLM publish, the call runs on the platform, or the import comes from
			// definitions.
			if(scheduleBean.isImport() && !EnvironmentUtil.isEnvironmentApp(app.getApplicationLinkName()) && !(boolean)AppScriptUtil.isADLMPublish.get() && !AuthUtil.isPlatform() && !scheduleBean.isImportFromDefinitions())
			{
				scheduleBean.setStatus(0);
			}
			zcWorkflow = sWF.create(scheduleBean);
		} else if (operationType == 2) {
			sWF.update(scheduleBean);
		} else if (operationType == 4) {
			sWF.changeStatus(scheduleBean);
		} else if (operationType == 3) {
			sWF.delete(scheduleBean);
		}
		// Only create returns the workflow. Update, status change, delete and any unknown
		// operationType return null, and an unknown operationType does nothing.
		return zcWorkflow;
	}

	@Override
	public void configurePayment(ZCForm form, FormBean formBean,
			Long formCompId, Object workflowId,
			PaymentPageInfo paymentPageInfo, Long checkoutPageId,
			Long criteriaId, DataObject dob) throws Exception {
		
		Long connectionId = null;
		
		if(paymentPageInfo.getPaymentGateway() != null)
		{
			connectionId = ZCConnection.getInstance(paymentPageInfo.getPaymentGateway()).getConnectionId();
		}

		
		Row pmtConfigRow = new Row("Payment_Config");
		pmtConfigRow.set("PAYMENT_CONNECTION_ID", connectionId);
		pmtConfigRow.set("FORM_ID", form.getFormId());
		pmtConfigRow.set("FORM_COMPONENT_ID", formCompId);
		pmtConfigRow.set("WORKFLOW_ID", workflowId);
		pmtConfigRow.set("CHECKOUT_PAYMENT_PAGE_ID", checkoutPageId);
		pmtConfigRow.set("PAYMENT_CONFIG", paymentPageInfo.getPaymentConfigJSON().toString());
		
		// A criteria ID passed in takes precedence. Otherwise a criteria string is compiled to a
		// file, and null, "null" and "" all count as no criteria.
		if(criteriaId != null)
		{
			pmtConfigRow.set("CRITERIA_ID", criteriaId);
		}
		else
		{
			String criteriaStr = paymentPageInfo.getCriteriaStr();
			if(criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr))
			{
				TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
				Map<String,Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr,(NView) formBean);
				// The ID is converted through its string form, so any numeric type in "fileID" is
				// accepted.
				criteriaId = Long.parseLong(reponse.get("fileID")+"");
				pmtConfigRow.set("CRITERIA_ID", criteriaId);
			}
		}
		
		dob.addRow(pmtConfigRow);
		
		// This runs even when there is no gateway and connectionId is null.
		ConnectionReferenceUtil.addEditApplicationConnection(form.getApplicationId(), connectionId,null);
	}

	@Override
	public void updatePaymentConfig(String sharedBy, ZCForm form,Payment_Config pmtConfig, PaymentPageInfo paymentPageInfo,Long newCriteriaId) throws Exception
	{
		if(paymentPageInfo.getPaymentPageTitle() != null)
		{
			// The info returned for the created or updated page replaces the one passed in for the
			// rest of this method.
			paymentPageInfo = PaymentPageIntegrator.getInstance().createUpdatePaymentPage(paymentPageInfo,pmtConfig.getCheckoutPaymentPageId()+"");
		}
		
		SelectQuery pmtQuery = new SelectQueryImpl(new Table("Payment_Config"));
		pmtQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		pmtQuery.addSelectColumn(new Column("Payment_Config", "CRITERIA_ID"));
		pmtQuery.addSelectColumn(new Column("Payment_Config", "FORM_COMPONENT_ID"));
		pmtQuery.setCriteria(new Criteria(new Column("Payment_Config", "PAYMENT_CONFIG_ID"),pmtConfig.getPaymentConfigId() , 0));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(pmtQuery);
		Row pmtConfigRow = dob.getRow("Payment_Config");
		
		// When no Payment_Config row has this ID, nothing is changed.
		if(pmtConfigRow != null)
		{
			Long oldFormComponentId = (Long) pmtConfigRow.get("FORM_COMPONENT_ID");
			Long newFormComponentId = paymentPageInfo.getAmountField() != null ? form.getFormField(paymentPageInfo.getAmountField()).getFormComponentId() : null;
			// FORM_COMPONENT_ID changes only when an amount field is given and its component
			// differs.
			if(newFormComponentId != null && !oldFormComponentId.equals(newFormComponentId))
			{
				pmtConfigRow.set("FORM_COMPONENT_ID",newFormComponentId);
			}
			
			
			Long oldCritId = (Long) pmtConfigRow.get("CRITERIA_ID");
			// "always" with an existing criteria deletes the criteria file and clears the column.
			// Otherwise a new criteria ID replaces the old one if given, and the old one is kept
			// if not.
			if(oldCritId != null && paymentPageInfo.getPaymentCriteria() != null && paymentPageInfo.getPaymentCriteria().equals("always"))
			{
				FilePopulation.deleteFromZFS(sharedBy, Long.valueOf(Long.parseLong(oldCritId.toString())));
				pmtConfigRow.set("CRITERIA_ID", null);
			}
			else if(newCriteriaId != null)
			{
				pmtConfigRow.set("CRITERIA_ID", newCriteriaId);
			}
			
			// Only the three selected columns were loaded, so only they are written back.
			dob.updateRow(pmtConfigRow);
			ZohoCreatorUtil.getPersistence().update(dob);
		}
		
	}

  /**
   * Rewrites the stored Payment_Config row for this config ID, replacing its criteria only when a
   * usable criteria string is given.
   */
  @Override
  public void updatePaymentCriteria(FormBean formBean, Payment_Config pmtConfig, String criteriaStr) throws Exception {
    SelectQuery pmtQuery = new SelectQueryImpl(new Table("Payment_Config"));
    pmtQuery.addSelectColumn(new Column(null, "*"));
    pmtQuery.setCriteria(new Criteria(new Column("Payment_Config", "PAYMENT_CONFIG_ID"), pmtConfig.getPaymentConfigId(), 0));
    DataObject dob = ZohoCreatorUtil.getPersistence().get(pmtQuery);
    Row pmtConfigRow = dob.getRow("Payment_Config");
    // Null, empty and the literal text "null" all mean no criteria, so CRITERIA_ID is left as
    // stored but the row is still written back.
    if(criteriaStr != null && !criteriaStr.equals("null") && !"".equals(criteriaStr)) {
      TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
      Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
      // The file ID goes through its string form, so a missing "fileID" entry becomes "null" and
      // fails to parse.
      Long criteriaId = 	Long.parseLong((reponse.get("fileID")+""));
      pmtConfigRow.set("CRITERIA_ID", criteriaId);
    }  
    dob.updateRow(pmtConfigRow);
    ZohoCreatorUtil.getPersistence().update(dob);
  }

  /**
   * Returns true only when the table was created here; an existing definition is left untouched
   * and gives false.
   */
  @Override
  public boolean createPaymentHistoryTable(ZCForm form) throws Exception {
	  String tableName = form.getPaymentHistoryTable();
	  TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
	  if (td==null) {
		  td = new TableDefinition();
		  td.setTableName(tableName);
		  td.setModuleName("appcreatorgen");
		  //1.Primary Key
		  ColumnDefinition pkCol = new ColumnDefinition();
		  String pkColumn = tableName + "_PK"; 
		  pkCol.setColumnName(pkColumn);
		  pkCol.setDataType("BIGINT");
		  td.addColumnDefinition(pkCol);
		  
		  //2. HOSTED PAGE ID
		  ColumnDefinition cd1 = new ColumnDefinition();
		  cd1.setColumnName("HOSTED_PAGE_ID");
		  cd1.setDataType("CHAR");
		  cd1.setMaxLength(50);
		  cd1.setNullable(true);
		  td.addColumnDefinition(cd1);
		  
		  //3. STATUS
		  ColumnDefinition cd2 = new ColumnDefinition();
		  cd2.setColumnName("STATUS");
		  cd2.setDataType("CHAR");
		  cd2.setMaxLength(50);
		  cd2.setNullable(true);
		  td.addColumnDefinition(cd2);
		 
		  
		  //Set PK on payment history table
		  PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		  pkd.setName(pkColumn);
		  pkd.addColumnName(pkColumn);
		  td.setPrimaryKey(pkd);
		  
		  //Set FK to form table
		  ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
		  // The form's own table definition must already exist, since its table name and PK column
		  // are referenced below.
		  TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(form.getTableName());
		  fkDef.setMasterTableName(formTableDef.getTableName());
		  // Adding the int 1 to a string appends "1", so a history table "T" gets the constraint
		  // name "T_FK1".
		  fkDef.setName(tableName+"_FK" +1);
		  fkDef.setConstraints(1);
		  //PK column references the PK column of the form table
		  ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
		  // The history table's PK is also the FK to the form's PK, so a history row shares its ID
		  // with one form record and there is at most one per record.
		  fKColumnDef.setLocalColumnDefinition(pkCol);
		  fKColumnDef.setReferencedColumnDefinition(formTableDef.getColumnDefinitionByName(form.getPKColumnName()));
		  fkDef.addForeignKeyColumns(fKColumnDef);
		  td.addForeignKey(fkDef);
		  AppScriptUtil.createTable(td);
		  return true;
	  }
	  return false;
  }

  /**
   * New workflows and new approvals are collected into one DataObject and saved together; existing
   * approvals are saved on their own as they are met.
   */
  @Override
   public void populateAppWorkflowsFromMetaZip(AppDSContext dsImportObj) throws Exception {
    DelugeAppBean appBean = dsImportObj.appBean;
    dsImportObj.getTreeObj(AppDSOperations.DSNames.WORKFLOW_DS);
    DataObject dob = DataAccess.constructDataObject();
    // Only workflows flagged for add or update take a sequence number, so skipped ones leave no
    // gaps.
    int workflowSeqId = 0;
    HashMap<String, AppWorkflowBean> appWorkflows = appBean.getAppWorkflows();
    if(appWorkflows != null){
    	for(Map.Entry<String,AppWorkflowBean> appWorkflowEntry : appWorkflows.entrySet()){
	    AppWorkflowBean appWorkflowBean = appWorkflowEntry.getValue();
	    logger.log(Level.INFO,"ASYNC EXECUTION ::::APP WORKFLOW POPULATION {0}",new Object[]{appWorkflowBean.getWorkflowLinkName()});
	    if(appWorkflowBean.isDSAddorUpdate()) {
		   populateAppWorkflow(appWorkflowBean, workflowSeqId++, dob);
	    }
	}
    }
    Map<String, Map<String, ApprovalBean>> approvalWorkflows = appBean.getApprovalWorkflows();
	if(approvalWorkflows != null){
		// Approval sequence numbers start again from 0 rather than continuing after the app
		// workflows.
		workflowSeqId = 0;
    	for(Map.Entry<String,Map<String,ApprovalBean>> formApprovalEntry : approvalWorkflows.entrySet()){
    		Map<String, ApprovalBean> approvalMap = formApprovalEntry.getValue();
    		for(Map.Entry<String, ApprovalBean> approvalBeanEntry : approvalMap.entrySet()){
    			ApprovalBean approvalBean = approvalBeanEntry.getValue();
    			// An approval with no ID is new and is added to the shared DataObject; one with an
    			// ID is updated and persisted straight away.
    			if(approvalBean.getApprovalID() == null){
    				populateApproval(approvalBean,workflowSeqId++,dob);
    			}else{
    				updateApprovalWorkflow(approvalBean);
    			}
    		}
	    }
    }
    PopulationUtil.getPersistence().update(dob);
    // Runs after the update so that the IDs assigned on save can be read back from the DataObject.
    PopulationUtil.updateAppWorkflowIDs(dob, appBean);
    WorkflowSeqGenerator seqNumGenerator = WorkflowSeqGenerator.getInstance(false);
    Map<String, Map<String, BlueprintBean>> blueprints = appBean.getBlueprints();
    for (Map.Entry<String, Map<String, BlueprintBean>> formBlueprintEntry : blueprints.entrySet()) {
    	Map<String, BlueprintBean> blueprintBeanMap = formBlueprintEntry.getValue();
    	for (Map.Entry<String, BlueprintBean> blueprintBeanEntry : blueprintBeanMap.entrySet()) {
    		BlueprintBean blueprintBean = blueprintBeanEntry.getValue();
    		// Blueprints being updated keep their sequence number; only new ones get a fresh one.
    		if(!blueprintBean.isUpdate()){
    			blueprintBean.setSequenceNumber(seqNumGenerator.generateSeqNo(blueprintBean));
    		}
    		Blueprint blueprint = new Blueprint(blueprintBean);
    		blueprint.populate();
    	}
    }
  }
  
  @Override
  public void populateAppFunctionFromMetaZip(AppDSContext dsImportObj) throws Exception {
    CommonTree appWorkflowTree = dsImportObj.getTreeObj(AppDSOperations.DSNames.WORKFLOW_DS);
    DataObject dob = DataAccess.constructDataObject();
    // Only the child of this node type is populated; without it nothing is written.
    CommonTree functionsTree = (CommonTree) appWorkflowTree.getFirstChildWithType(114);
    if (functionsTree != null) {
		dsImportObj.getPopulatDataInstance().populateCustomWorkflows(functionsTree, dob);
		PopulationUtil.getPersistence().update(dob);
	}
  }
  
  @Override
  public void updateCustomLayout(Long scopeId,ViewBean viewBean) throws Exception {
	  ViewBlockUtil.updateCustomLayout(scopeId,viewBean);
  }

  @Override
  public void updateCanvasLayout(Long scopeId,ViewBean viewBean) throws Exception {
	  ViewBlockUtil.updateCanvasLayout(scopeId,viewBean);
  }

  /** Stores a new chat agent component (page component, chat, agent and link rows). */
  @Override
  public void addChat(com.zoho.creator.edit.chatagent.bean.ChatAgentBean chatBean) throws Exception {
	  new com.zoho.creator.ai.chatagent.ChatAgent(chatBean).add();
  }

  @Override
  public void updateChat(com.zoho.creator.edit.chatagent.bean.ChatAgentBean chatBean) throws Exception {
	  new com.zoho.creator.ai.chatagent.ChatAgent(chatBean).update();
  }

  @Override
  public void deleteChat(com.zoho.creator.edit.chatagent.bean.ChatAgentBean chatBean) throws Exception {
	  new com.zoho.creator.ai.chatagent.ChatAgent(chatBean).delete();
  }

  /**
   * Deletes the given forms or fields of one app through the deletion job; the field deletion
   * input (may be null) reaches the form processor as its custom data object.
   */
  @Override
  public void deleteFormsAndFields(Long appId, List<com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent> deletedComponents, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType componentType, com.zoho.creator.edit.form.population.FieldDeletionInput fieldDeletionInput) throws Exception {
	  com.zoho.creator.CRUDOperations.DeletionModule.DeleteJob deleteJob = com.zoho.creator.CRUDOperations.DeletionModule.DeleteJob.getInstance(appId, deletedComponents, componentType);
	  deleteJob.setCustomDataObject(fieldDeletionInput);
	  deleteJob.execute();
  }

  /**
   * Rewrites an existing approval: header fields, display layout, the zeroth, approve and reject
   * workflows, and its steps, matching steps to stored ones by step number.
   */
  @Override
  public void updateApprovalWorkflow(ApprovalBean approvalBean) throws Exception{
	  SelectQuery workflowQuery = new SelectQueryImpl(new Table("Approval"));
	  workflowQuery.addSelectColumn(new Column(null, "*"));
	  workflowQuery.setCriteria(ZCCriteria.get(new Column("Approval","APPROVAL_ID"),approvalBean.getApprovalID(),0));
	  DataObject approvalWorkflowDob = ZohoCreatorUtil.getPersistence().get(workflowQuery);
	  Row approvalRow = approvalWorkflowDob.getRow("Approval");
	  approvalRow.set("DISPLAY_NAME", approvalBean.getApprovalDisplayName());
	  approvalRow.set("DESCRIPTION", approvalBean.getDescription());
	  approvalRow.set("IS_RECALLABLE", approvalBean.isRecallable());
	  approvalRow.set("MODIFIED_DATE", System.currentTimeMillis());
	  approvalRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
	  approvalRow.set("IS_ACTIVE", approvalBean.isActive());
	  approvalRow.set("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
	  // The submission criteria file is regenerated only when the stored approval already has
	  // submission criteria.
	  if(approvalRow.get("SUBMISSION_CRITERIA") != null){
		  TreeWalker treeWalker = TreeWalker.getInstance(approvalBean.getAppBean().getOwnerZUID(), (ApplicationBean)approvalBean.getAppBean());
		  Map<String, Object> response =  treeWalker.populateBooleanExpressionToFile(approvalBean.getWfBaseCriteria(), approvalBean.getFormBean(),approvalBean.getWfBaseCriteriaSymTable());
		  Long criteriaFileId =(Long)response.get("fileID");
		  approvalRow.set("SUBMISSION_CRITERIA_WF_ID",criteriaFileId);
	  }
	  approvalWorkflowDob.updateRow(approvalRow);
	  // Display-field components are rebuilt under a new layout row, numbered from 1 in
	  // display-field order, so three fields get 1, 2 and 3.
	  Criteria criteria = ZCCriteria.get(new Column("Form_Record_Layout_Component", "LAYOUT_ID"), approvalBean.getLayoutID(),0);
	  approvalWorkflowDob.deleteRows("Form_Record_Layout_Component", criteria);
	  Row layoutRow = new Row("Form_Record_Layout");
	  layoutRow.set("FORM_ID", approvalBean.getFormBean().getFormID());
	  approvalWorkflowDob.addRow(layoutRow);
	  List<String> displayFields = approvalBean.getApprovalDisplayFieldNames();
	  int seq = 1;
	  for(String displayfield : displayFields){
		  Long formCompId =	approvalBean.getFormBean().getFormComponentBean(displayfield).getFormComponentId();
		  Row compRow = new Row("Form_Record_Layout_Component");
		  compRow.set("LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
		  compRow.set("FORM_COMPONENT_ID", formCompId);
		  compRow.set("SEQUENCE_NUMBER",seq++);
		  approvalWorkflowDob.addRow(compRow);
	  }
	  // Each workflow is saved in its own DataObject, always with sequence number 0.
	  DataObject zerothWFDao = DataAccess.constructDataObject();
	  populateAppWorkflow(approvalBean.getZerothStepActionBean(), 0, zerothWFDao);
	  ZohoCreatorUtil.getPersistence().update(zerothWFDao);
	  // Stored step details are indexed by step number and read once, before any step is changed.
	  Map<String,Object> approvalStepWFDetails  = ApprovalUtil.getApprovalWorkflowDetails(MetaManagerBeanImpl.getInstance().getApproval(approvalBean.getApprovalID()));
	  List<Object> approvalStepDetailsList = (List<Object>)approvalStepWFDetails.get("approvalStepDetailsList");
	  // Counts every step in the bean, reused or new, and sets how many stored steps survive.
	  Integer newStepCount = 0;
	  Row prevStepActionRow = null;
	  ApprovalBean.ApprovalStepActionBean prevStepActionBean = null;
	  for(ApprovalBean.ApprovalStepBean approvalStepBean : approvalBean.getApprovalSteps()){
		  Integer stepNumber = approvalStepBean.getStepNumber();
		  newStepCount++;
		  // Step numbers below the stored count reuse the stored workflow and step IDs; higher
		  // ones are inserted. With 2 stored steps, steps 0 and 1 are updated and step 2 is added.
		  if(stepNumber < approvalStepDetailsList.size()){
			  Map<String,Object> stepDetailsMap = (Map<String,Object>)approvalStepDetailsList.get(stepNumber);
			  approvalStepBean.getApproveStepActionBean().setWorkflowID(stepDetailsMap.get("approveWorkflowID"));
			  approvalStepBean.getRejectStepActionBean().setWorkflowID(stepDetailsMap.get("rejectWorkflowID"));
			  approvalStepBean.setApprovalStepID((Long)stepDetailsMap.get("approvalStepID"));
			  DataObject approveWFDao = DataAccess.constructDataObject();
			  populateAppWorkflow(approvalStepBean.getApproveStepActionBean(), 0, approveWFDao);
			  ZohoCreatorUtil.getPersistence().update(approveWFDao);
			  DataObject rejectionWFDao = DataAccess.constructDataObject();
			  populateAppWorkflow(approvalStepBean.getRejectStepActionBean(), 0, rejectionWFDao);
			  ZohoCreatorUtil.getPersistence().update(rejectionWFDao);
			  // Approvers of a reused step are removed and then added again from the bean.
			  dropApproverDetails(approvalStepBean);
			  populateApproverDetails(approvalStepBean, null,approvalWorkflowDob);
			  // The last reused step's approve action is kept so that the first new step can be
			  // chained after it.
			  prevStepActionBean = approvalStepBean.getApproveStepActionBean();
			  prevStepActionBean.setStepID(approvalStepBean.getApprovalStepID());
		  }else{
			  Row approvalStepRow = new Row("Approval_Step");
			  approvalStepRow.set("APPROVAL_ID", approvalStepBean.getApprovalBean().getApprovalID());
			  approvalStepRow.set("STEP_NUMBER", stepNumber);
			  approvalStepRow.set("STEP_NAME", approvalStepBean.getStepName());
			  approvalStepRow.set("DESCRIPTION", approvalStepBean.getApprovalDescription());
			  // A missing approver choice is stored as 0.
			  approvalStepRow.set("CHOOSE_APPROVER", approvalStepBean.getChooseApprover() == null ? 0 : approvalStepBean.getChooseApprover().intValue());
			  approvalWorkflowDob.addRow(approvalStepRow);
			  populateApproverDetails(approvalStepBean, approvalStepRow,approvalWorkflowDob);
			  ApprovalBean.ApprovalStepActionBean approveStepActionBean = approvalStepBean.getApproveStepActionBean();
			  Row approveStepActionRow = new Row("Approval_Step_Action");
			  approveStepActionRow.set("STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
			  approveStepActionRow.set("ACTION_TYPE",approveStepActionBean.getActionType());
			  approveStepActionRow.set("BUTTON_NAME",approveStepActionBean.getButtonName());
			  approvalWorkflowDob.addRow(approveStepActionRow);
			  // For the first new step after reused ones, the stored approve action of the
			  // previous step is loaded and pointed at this step; clearing the bean makes later
			  // new steps link through the in-memory row instead.
			  if(prevStepActionBean != null){
				  SelectQuery query = new SelectQueryImpl(new Table("Approval_Step_Action"));
				  query.addSelectColumn(new Column(null, "*"));
				  Criteria  crit = ZCCriteria.get(new Column("Approval_Step_Action", "STEP_ID"), prevStepActionBean.getStepID(), 0);
				  crit = crit.and(ZCCriteria.get(new Column("Approval_Step_Action","ACTION_TYPE"),Integer.valueOf(ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue()),0));
				  query.setCriteria(crit);
				  DataObject prevStepActionDataObject = ZohoCreatorUtil.getPersistence().get(query);
				  approvalWorkflowDob.merge(prevStepActionDataObject);
				  prevStepActionRow = approvalWorkflowDob.getRow("Approval_Step_Action", crit);
				  // The new approve action's STEP_ID is the new step's APPROVAL_STEP_ID, so
				  // NEXT_STEP_ID points at the new step.
				  prevStepActionRow.set("NEXT_STEP_ID", approveStepActionRow.get("STEP_ID"));
				  approvalWorkflowDob.updateRow(prevStepActionRow);
				  prevStepActionBean = null;
			  }else if(prevStepActionRow != null){
				  prevStepActionRow.set("NEXT_STEP_ID", approveStepActionRow.get("STEP_ID"));
				  approvalWorkflowDob.updateRow(prevStepActionRow);
			  }
			  prevStepActionRow = approveStepActionRow ;
			  DataObject approveWFDao = DataAccess.constructDataObject();
			  // The task row is filled after this workflow is populated and saved, so it takes
			  // whatever workflow ID the bean holds at that point.
			  populateAppWorkflow(approveStepActionBean, 0, approveWFDao);
			  ZohoCreatorUtil.getPersistence().update(approveWFDao);
			  Row approvalStepActionTaskRow  = new Row("Approval_Step_Action_Task");
			  approvalStepActionTaskRow.set("STEP_ACTION_ID", approveStepActionRow.get("STEP_ACTION_ID"));
			  approvalStepActionTaskRow.set("TASK_ID", approveStepActionBean.getWorkflowID());
			  approvalWorkflowDob.addRow(approvalStepActionTaskRow);
			  ApprovalBean.ApprovalStepActionBean rejectStepActionBean = approvalStepBean.getRejectStepActionBean();
			  Row rejectStepActionRow = new Row("Approval_Step_Action");
			  rejectStepActionRow.set("STEP_ID", approvalStepRow.get("APPROVAL_STEP_ID"));
			  rejectStepActionRow.set("ACTION_TYPE",rejectStepActionBean.getActionType());
			  rejectStepActionRow.set("BUTTON_NAME",rejectStepActionBean.getButtonName());
			  approvalWorkflowDob.addRow(rejectStepActionRow);
			  DataObject rejectionWFDao = DataAccess.constructDataObject();
			  populateAppWorkflow(rejectStepActionBean, 0, rejectionWFDao);
			  ZohoCreatorUtil.getPersistence().update(rejectionWFDao);
			  Row rejectStepActionTaskRow = new Row("Approval_Step_Action_Task");
			  rejectStepActionTaskRow.set("STEP_ACTION_ID", rejectStepActionRow.get("STEP_ACTION_ID"));
			  rejectStepActionTaskRow.set("TASK_ID", rejectStepActionBean.getWorkflowID());
			  approvalWorkflowDob.addRow(rejectStepActionTaskRow);
		  }
	  }
	  deleteApprovalSteps(approvalBean, approvalStepDetailsList, newStepCount);
	  // Step, action, approver and layout rows are written in this one update, after all the
	  // workflows have been saved separately.
	  ZohoCreatorUtil.getPersistence().update(approvalWorkflowDob);
  }

  private void deleteApprovalSteps(ApprovalBean approvalBean,List<Object> approvalStepDetailsList,Integer newStepCount) throws Exception{
	int oldStepcount = 0;
	for(Iterator<Object> iterator = approvalStepDetailsList.iterator();iterator.hasNext();){
		Map<String, Object> approvalStepDetailsMap = (Map<String,Object>) iterator.next();
		// Only stored entries at an index strictly greater than newStepCount are deleted; with 5
		// stored and 2 new, indexes 3 and 4 go.
		if(oldStepcount > newStepCount){
			ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalBean.getApprovalID());
			ApprovalStep approvalStep = approval.getApprovalStep((Long)approvalStepDetailsMap.get("approvalStepID"));
			ApprovalUtil.deleteApprovalStep(approvalStep);
		}
		oldStepcount++;
	}
  }
  /**
   * Removes the Unique_Resources rows joined to this step's Approver rows, so the approvers can be
   * added again.
   */
  private void dropApproverDetails(ApprovalBean.ApprovalStepBean approvalStepBean) throws DataAccessException{
	DeleteQuery query = new DeleteQueryImpl("Unique_Resources");
	query.addJoin(new Join("Unique_Resources","Approver",new String[] {"RESOURCE_ID"},new String[] {"RESOURCE_ID"},2));
	query.setCriteria(ZCCriteria.get(Column.getColumn("Approver","APPROVAL_STEP_ID"), approvalStepBean.getApprovalStepID(), 0));
	ZohoCreatorUtil.getPersistence().delete(query);
  }

	/**
	 * Adds Unique_Resources and Approver rows to approvalWorkflowDob for one approval step. Only
	 * the first non-null of role name, form component link name or users list is used. When
	 * approvalStepRow is null, the step ID comes from the bean.
	 */
	private void populateApproverDetails(ApprovalBean.ApprovalStepBean approvalStepBean, Row approvalStepRow,DataObject approvalWorkflowDob) throws Exception
	{
		ApprovalBean approvalBean = approvalStepBean.getApprovalBean();
		ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(approvalBean.getAppLinkName()).getForm(approvalBean.getFormLinkName());
		if(approvalStepBean.getRoleName() != null)
		{
			Row uniqueResourcesRow = new Row("Unique_Resources");					
			uniqueResourcesRow.set("ROLE_ID", approvalBean.getAppBean().getRoleID(approvalStepBean.getRoleName()));
			uniqueResourcesRow.set("TYPE",2);
			approvalWorkflowDob.addRow(uniqueResourcesRow);
			
			Row approverRow = new Row("Approver");
			approverRow.set("APPROVAL_STEP_ID", approvalStepRow == null ? approvalStepBean.getApprovalStepID() : approvalStepRow.get("APPROVAL_STEP_ID"));
			// RESOURCE_ID is read from the resource row only after it has been added to the data
			// object, so the approver points at that same resource.
			approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
			approvalWorkflowDob.addRow(approverRow);
		}
		else if(approvalStepBean.getFormComponentLinkName() != null)
		{
			// The lookup is by label name. If no component matches, the step gets no approver and
			// no error is raised.
			Form_Component formComponent = form.getFormComponentByLabelName(approvalStepBean.getFormComponentLinkName());
			if(formComponent != null)
			{
				Row uniqueResourcesRow = new Row("Unique_Resources");					
				uniqueResourcesRow.set("FORM_COMPONENT_ID", formComponent.getFormComponentId());
				uniqueResourcesRow.set("TYPE",6);
				approvalWorkflowDob.addRow(uniqueResourcesRow);
				
				Row approverRow = new Row("Approver");
				approverRow.set("APPROVAL_STEP_ID", approvalStepRow == null ? approvalStepBean.getApprovalStepID() : approvalStepRow.get("APPROVAL_STEP_ID"));
				approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
				approvalWorkflowDob.addRow(approverRow);
			}			
		}
		else if(approvalStepBean.getUsersList() != null)
		{
			SelectQuery userQuery = new SelectQueryImpl(new Table("MyUsers"));
			userQuery.addSelectColumn(new Column(null, "*"));
			Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), approvalStepBean.getUsersList().toArray(),8);
			userQuery.setCriteria(userCriteria);
			DataObject userDOB = ZohoCreatorUtil.getPersistence().get(userQuery);
			Iterator<Row> userRows = userDOB.getRows("MyUsers");
			Row userRow;
			// Each user found by email gets its own resource and approver row. Emails with no
			// matching user add nothing, so an empty result leaves the step without approvers.
			while(userRows.hasNext())
			{
				userRow = userRows.next();
			
				Row uniqueResourcesRow = new Row("Unique_Resources");
				
				uniqueResourcesRow.set("USER_ID", userRow.get("USER_ID"));
				uniqueResourcesRow.set("TYPE",4);
				approvalWorkflowDob.addRow(uniqueResourcesRow);
				
				Row approverRow = new Row("Approver");
				approverRow.set("APPROVAL_STEP_ID", approvalStepRow == null ? approvalStepBean.getApprovalStepID() : approvalStepRow.get("APPROVAL_STEP_ID"));
				approverRow.set("RESOURCE_ID", uniqueResourcesRow.get("RESOURCE_ID"));
				approvalWorkflowDob.addRow(approverRow);
			}
		}
	}
	
	/** 
	* Rename an existing app workflow
	* @param appID represents the application ID
	* @param oldAppWorkflowLinkName represents existing link name of the workflow
	* @param newAppWorkflowLinkName represents new link name of the workflow
	* @param postProcessData post process data, may be null
	* @throws Exception
	*/
	@Override
	public void updateAppWorkflowLinkName(Long appID,String oldAppWorkflowLinkName,String newAppWorkflowLinkName,LinkedHashMap<PostProcessModule, PostProcessData> postProcessData) throws Exception
	{
		SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Workflows"));
		selectQuery.addSelectColumn(Column.getColumn("App_Workflows","LINK_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("App_Workflows","WORKFLOW_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appID,0);
		criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows","LINK_NAME"),newAppWorkflowLinkName,0));
		selectQuery.setCriteria(criteria);
		
		Iterator iter=PopulationUtil.getPersistence().get(selectQuery).getRows("App_Workflows");
		List linkNames=new ArrayList();
		while(iter.hasNext())
		{
			Row wf=(Row)iter.next();
			linkNames.add(wf.get("LINK_NAME"));
		}
		
		// The query already filters on the new name, so any returned row means the name is taken.
		if(!linkNames.contains(newAppWorkflowLinkName))
		{
			SelectQuery workflowQuery=new SelectQueryImpl(new Table("App_Workflows"));
			workflowQuery.addSelectColumn(Column.getColumn("App_Workflows","WORKFLOW_ID"));
			workflowQuery.addSelectColumn(Column.getColumn("App_Workflows","TYPE"));
			workflowQuery.addSelectColumn(Column.getColumn("App_Workflows","LINK_NAME"));
			Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appID,0);
			workflowCriteria = workflowCriteria.and(ZCCriteria.get(new Column("App_Workflows","LINK_NAME"),oldAppWorkflowLinkName,0));
			
			workflowQuery.setCriteria(workflowCriteria);
			DataObject workflowObj=PopulationUtil.getPersistence().get(workflowQuery);
			Iterator workflowIterator=workflowObj.getRows("App_Workflows");
			while(workflowIterator.hasNext())
			{
				Row workflowRow=(Row)workflowIterator.next();
				// Only rows whose link name equals the old name exactly are renamed. Each one is
				// persisted right after its change.
				if(oldAppWorkflowLinkName.equals(workflowRow.get("LINK_NAME")))
				{
					Long workflowId = (Long)workflowRow.get("WORKFLOW_ID");
					int workflowType = (Integer) workflowRow.get("TYPE");
					workflowRow.set("LINK_NAME",newAppWorkflowLinkName);
					workflowObj.updateRow(workflowRow);	
					
					PopulationUtil.getPersistence().update(workflowObj);
					
					if(workflowType == 7 && postProcessData != null){
						//post process should be added only for payment workflow
						if(!postProcessData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW)){
							postProcessData.put(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW, new PaymentWorkflowData());
						}
						((PaymentWorkflowData)postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW)).setPaymentPagesToRename(appID, workflowId);
					}
				}
			}
		}
		else
		{
			logger.log(Level.SEVERE, ":::ISSUE IN APP WORKFLOW LINK NAME UPDATE - DUPLICATE WORKFLOW:: {0}", newAppWorkflowLinkName);
			throw new com.zoho.creator.deluge.exception.ApplicationException("appWorkFlowAlreadyExists", newAppWorkflowLinkName, 0);
		}
	}

	/** 
	* Delete a workflow of an application
	* @param appID represents the application ID
	* @param appWorkflowLinkName represents link name of the workflow
	* @throws Exception
	*/
	@Override
	public void deleteAppWorkflow(Long appID,String appWorkflowLinkName) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
		ZCWorkflows appWorkFlow = app.getWorkflow(appWorkflowLinkName);
		deleteWorkflow(appWorkFlow);
	}

	@Override
	public void deletePaymentWorkflow(Long appId, String workflowLinkName, LinkedHashMap<PostProcessModule, PostProcessData> postProcessData) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCWorkflows workflow = app.getWorkflow(workflowLinkName);
		
		// The ID, payment page ID and display name are read before deleteWorkflow removes the
		// workflow. postProcessData must not be null.
		Long workflowId = workflow.getWorkflowId();
		Long paymentPageId = workflow.getPaymentConfigEntity().getCheckoutPaymentPageId();
		String workflowDispName = workflow.getDisplayName();
		//deleting workflow
		deleteWorkflow(workflow);
		if(!postProcessData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW)){
			//if payment workflow key does not exist, add it
			postProcessData.put(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW, new PaymentWorkflowData());
		}
		boolean addDeletePostData = true;
		PaymentWorkflowData paymentWorkflowData = (PaymentWorkflowData)postProcessData.get(NewPackageModelConstants.ADLMPostProcessModules.PAYMENT_WORKFLOW);
		
		LinkedHashMap<Long, List<Long>> appVsPaymentWorkflows = paymentWorkflowData.getPaymentWorkflowDetails();
		if(appVsPaymentWorkflows.containsKey(appId)){
			List<Long> addPaymentWorkflowIds = appVsPaymentWorkflows.get(appId);
			if(addPaymentWorkflowIds.contains(workflowId)){
				//workflow id is present in the list of workflow ids to add. 
				//hence no need to put it deleting list.
				addDeletePostData = false;
				// workflowId is a Long, so this removes the value, not an index. For example, a
				// pending list of [5, 9] becomes [9] when 5 is deleted. Removing the last ID drops
				// the application key.
				addPaymentWorkflowIds.remove(workflowId);
				if(addPaymentWorkflowIds.size() == 0){
					appVsPaymentWorkflows.remove(appId);
				}
			}
		}
		//if workflow id is present in the list of rename paymentpage ids, then remove it from that list. 
		//because no need to rename the paymentpage, as it is going to be deleted.
		LinkedHashMap<Long, List<Long>> appVsRenameWorkflowList = paymentWorkflowData.getPaymentPagesToRename();
		if(appVsRenameWorkflowList.containsKey(appId)){
			List<Long> updatePaymentWorkflowIds = appVsRenameWorkflowList.get(appId);
			if(updatePaymentWorkflowIds.contains(workflowId)){
				updatePaymentWorkflowIds.remove(workflowId);
				if(updatePaymentWorkflowIds.size() == 0){
					appVsRenameWorkflowList.remove(appId);
				}
			}
		}
		// A workflow that was only pending addition cancels out, leaving nothing to deactivate.
		if(addDeletePostData){//the workflow was not pending addition, so its payment page has to be handled
			//the payment page is made inactive instead of being deleted
			paymentWorkflowData.setPaymentPagesToInactive(appId, paymentPageId, workflowDispName);
		}	
	}

  /**
   * Deletes every workflow tied to this component, whether as a form field, as a subform, or as a
   * field inside a subform. Both link tables are joined so a match in either one selects the
   * workflow.
   */
  private void deleteFormComponentWorkflows(ZCFormField field) throws Exception
  {
    
    SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
    workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    
    workflowQuery.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
    workflowQuery.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
    
    Criteria criteria = ZCCriteria.get(new Column("FormField_Workflows", "FORM_COMPONENT_ID"),field.getFormComponentId(),0);
    criteria = criteria.or(ZCCriteria.get(new Column("SubFormField_Workflows", "FORM_COMPONENT_ID"),field.getFormComponentId(),0));
    criteria = criteria.or(ZCCriteria.get(new Column("SubFormField_Workflows", "SUB_FORM_COMPONENT_ID"),field.getFormComponentId(),0));
    workflowQuery.setCriteria(criteria);
    
    DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
    
    Iterator<Row> workflows = dob.getRows("App_Workflows");
    while(workflows.hasNext())
    {
      Row workflow = workflows.next();
      // Each workflow is loaded through the meta manager so deleteWorkflow gets the full object,
      // not just the id row.
      ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow((Long) workflow.get("WORKFLOW_ID"));
      deleteWorkflow(zcWorkflow);

    }
    
  }

  private void moveFieldActionToTrash(String sharedBy, ZCFormField field) throws Exception 
  {
    moveFieldActionToTrash(sharedBy, field, null);
  }

  /**
   * Trashes the file-backed actions of a field. With a parent subform field, the parent's entry
   * for this child is trashed first. A subform field trashes entries for each of its child fields,
   * then its own script actions. sharedBy must parse as a long, or Long.valueOf throws
   * NumberFormatException.
   */
  private void moveFieldActionToTrash(String sharedBy, ZCFormField field,ZCFormField subFormField) throws Exception 
  {
    ZCForm form = field.getForm();
    
    if(subFormField != null && subFormField.hasSubformActionInFile(field.getFormComponentId(), 21))
    {
      moveSubFormFieldToTrash(subFormField.getForm().getApplicationId(), subFormField, field, Long.valueOf(sharedBy));
    }
    
    if(field.hasScriptActionInFile() || field.isSubForm())
    {
      Iterator<ZCFormField> subformFields = null;
      ZCFormField subformField = null;
      
      if(field.isSubForm())
      {
        subformFields = field.getRefForm().getFormFields();

        while(subformFields.hasNext())
        {
          subformField = subformFields.next();
          if(field.hasSubformActionInFile(subformField.getFormComponentId(), 21))
          {
            moveSubFormFieldToTrash(form.getApplicationId(), field, subformField, Long.valueOf(sharedBy));
          }
        }
        
      }
      
      if(field.hasScriptActionInFile())
      {
        moveFieldToTrash(form.getApplicationId(), field, Long.valueOf(sharedBy));
      }

      
    }
  }

  /**
   * One trash entry per action type in the field's file map, tagged "FCID". An empty map trashes
   * nothing.
   */
  private void moveFieldToTrash(Long appID, ZCFormField field ,Long sharedBy) throws Exception {
    
    JSONObject jsonObj;
    Map<Integer,Long>fileDet;
    
    FilePopulation population = FilePopulation.getInstance(sharedBy);
    fileDet = field.getAllScriptActionsInFile();

    Iterator<Integer> actions = fileDet.keySet().iterator();
    while(actions.hasNext()){
      Integer actionType = actions.next();
      Long fileID = fileDet.get(actionType);
      jsonObj = FilePopulationUtil.constructJsonObj(fileID, field.getFormComponentId(), field.getLabelName(), "FCID");
      population.moveToTrash(jsonObj, appID, field.getFormComponentId(), actionType);
    }
  }

  /**
   * The action map is taken from the parent field, and every entry is recorded under the child's
   * component id. The JSON carries both ids and both labels, tagged "SFCID".
   */
  private void moveSubFormFieldToTrash(Long appID, ZCFormField field, ZCFormField subformfield,Long sharedBy) throws Exception {
    
    JSONObject jsonObj;
    Map<Integer,Long>fileDet;

    fileDet = field.getSubformActionsInFile();
    Iterator<Integer> actions = fileDet.keySet().iterator();

    FilePopulation population = FilePopulation.getInstance(sharedBy);
    while(actions.hasNext()){
      Integer actionType = actions.next();
      Long fileID = fileDet.get(actionType);
      jsonObj = FilePopulationUtil.constructJsonObj(fileID, field.getFormComponentId(), subformfield.getFormComponentId(), field.getLabelName(), subformfield.getLabelName(), "SFCID");
      population.moveToTrash(jsonObj, appID, subformfield.getFormComponentId(), actionType);
    }
  }
  
  /**
   * Builds an HTML list of the functions whose templates reach this form through the join chain.
   * Returns "" when none match. The heading is added only when at least one row exists.
   */
  public static String getReferredError(ZCForm form) throws Exception
  {
    Table tb = new Table("Page_Component");
     SelectQuery sq = new SelectQueryImpl(tb);
     
     Join j0 = new Join("Page_Component", "Form_To_SuperDO", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2);
     Join j1 = new Join("Form_To_SuperDO", "NviewConfiguration", new String[]{"NVIEW_ID"}, new String[]{"VIEWID"}, 2);
     Join j2 = new Join("NviewConfiguration", "NView_Variables", new String[]{"VIEWNAME"}, new String[]{"VIEW_NAME"}, 2);
     Join j3 = new Join("NView_Variables", "Template_Data", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2);
     Join j4 = new Join("Template_Data", "Workflow_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"WORKFLOW_TEMPLATE_ID"}, 2);
     Join j5 = new Join("Workflow_Templates", "Application_Workflows", new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"}, 2);
     
     sq.addSelectColumn(new Column("Workflow_Templates", "*"));
     sq.addJoin(j0);
     sq.addJoin(j1);
     sq.addJoin(j2);
     sq.addJoin(j3);
     sq.addJoin(j4);
     sq.addJoin(j5);
     
     Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), form.getFormId(), 0);
     sq.setCriteria(cr);
     
     DataObject workflowTempDO = AppCreatorUtil.getPersistence().get(sq);
     
     String returnString = "";
     Row workflowTemplateRow;
     if(workflowTempDO.getRow("Workflow_Templates") != null){
       returnString = "<h4>Functions</h4>"+"<ul>";
     }
     for(Iterator it= workflowTempDO.getRows("Workflow_Templates"); it.hasNext();)
     {
       workflowTemplateRow = (Row) it.next();
       String functionName = (String)workflowTemplateRow.get("WORKFLOW_NAME");
       // Function names are HTML-encoded because they are placed inside markup.
       returnString = returnString + "<li>"+IAMEncoder.encodeHTML(functionName) + "()" + "</li>";
     }
     return returnString;
  }
  
  @Override
  public void moveThirdPartyFormToSection(ZCApplication app,ApplicationBean appBean,Long formId,String sectionLinkName) throws Exception{
 // Moves the form to the given section on web, phone and tablet
    Map<Long,Integer> pageCompIdVsSeqNo = new HashMap<Long,Integer>();
    // The one-entry map gives this form sequence 0. The same map is reused for web, phone and
    // tablet.
    pageCompIdVsSeqNo.put(formId,0);
    Application_Section appSectionEntity = app.getApplicationSectionWebEntity(sectionLinkName);
    // The web section must exist for this link name. Phone and tablet sections are optional and
    // skipped when absent.
    Long toMoveWebSectionId = appSectionEntity.getSectionId();
    updateSectionPageComponentsOrder(appBean, toMoveWebSectionId, pageCompIdVsSeqNo, 1);
    appSectionEntity = app.getApplicationSectionDeviceEntity(sectionLinkName, 2);
    if(appSectionEntity != null)
    {
      Long toMovePhoneSectionId = appSectionEntity.getSectionId();
      updateSectionPageComponentsOrder(appBean, toMovePhoneSectionId, pageCompIdVsSeqNo, 2);
    }
    appSectionEntity = app.getApplicationSectionDeviceEntity(sectionLinkName, 3);
    if(appSectionEntity != null){
      Long tpMoveTabletSectionId = appSectionEntity.getSectionId();
      updateSectionPageComponentsOrder(appBean, tpMoveTabletSectionId, pageCompIdVsSeqNo, 3);
    }
  }
  
  /**
   * Deletes the web, phone and tablet sections under the old link name. A deletion is recorded
   * with the update manager only when deleteSection returns exactly "success" and the sandbox
   * feature is on for an IDE app.
   */
  public void deleteTpFormSections(ZCApplication app,ApplicationBean appBean,String oldSectionLinkName) throws Exception{
    Application_Section webSectionEntity = app.getApplicationSectionWebEntity(oldSectionLinkName);
    if(webSectionEntity != null){
      String result = deleteSection(appBean, webSectionEntity.getSectionId(), app.getApplicationId());
      if(result.equals("success")){
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.SECTION, webSectionEntity.getSectionId(), null);
        } 
      }
    }
    Application_Section phoneSectionEntity = app.getApplicationSectionDeviceEntity(oldSectionLinkName, 2);
    if(phoneSectionEntity != null){
      Application_Section tabSectionEntity = app.getApplicationSectionDeviceEntity(oldSectionLinkName,3);
      String result = deleteSection(appBean, tabSectionEntity.getSectionId(), app.getApplicationId());
      if(result.equals("success")){
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.TABLETSECTION, tabSectionEntity.getSectionId(), null);
        }
      }
    }
    Application_Section tabSectionEntity = app.getApplicationSectionDeviceEntity(oldSectionLinkName,3);
    if(tabSectionEntity != null){
      String result = deleteSection(appBean, tabSectionEntity.getSectionId(), app.getApplicationId());
      if(result.equals("success")){
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.TABLETSECTION, tabSectionEntity.getSectionId(), null);
        }
      }
    }
  }
  
  /**
   * Detaches an integration form: deletes its fields and views, moves it to Integration_Components
   * and renames it. Returns "" when done, and also when the mapping check reports a failure (then
   * nothing else runs). Returns null after any exception, which is logged.
   */
  @Override
  public String deleteThirdPartyForm(ZCForm form, ZCApplication app,String zuid, FormDSHolder formDSHolder)
  {
    String statusMsg = "";
    try
    {
      boolean failedDeletingReferringForm = PopulationUtil.checkMappingAndDeleteThirdPartyForm(form,zuid,true, formDSHolder);
      if(!failedDeletingReferringForm)
      {
        ApplicationBean appBean = BeanCreationUtil.getAppBean(zuid, app);
        // The old section is resolved from the web device config before the form is moved. Its
        // link name is needed later to delete the old sections once the form sits in
        // Integration_Components.
        Long oldSectionId = ZohoCreatorUtil.getSectionIdFromPageComponentId(form.getFormId(), ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1));
        String oldSectionLinkName = ZohoCreatorUtil.getSectionLinkName(oldSectionId);
        FormBean formBean = new FormBean();
        formBean.setFormID(form.getFormId());
        formBean.setFormDisplayName(form.getDisplayName());
        formBean.setExFormLinkName(form.getFormLinkName());
        formBean.setFormLinkName(form.getFormLinkName());
        formBean.setUpdate(true);
        // Only fields matching all three predicates are deleted here. The sandbox registration
        // below walks every field, unfiltered.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.sequenceNumberGreaterThan(0),Form_Component.componentTypeNotEqual(35),Form_Component.visibilityTypeNotEqual(3)});
        Iterator<ZCFormField> formFieldItr = form.getFormFields(predicate);
        while(formFieldItr.hasNext()) 
        {
          ZCFormField field = formFieldItr.next();
          deleteThirdPartyField(form,field,zuid);    
        }
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationId())) {
       
          
          // Every field is registered as deleted, including those the predicate skipped above.
          formFieldItr = form.getFormFields();
          while(formFieldItr.hasNext()){
            ZCFormField field = formFieldItr.next();
            AppUpdateManager.getInstance(form.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, field.getFormComponentId(), form.getFormId());
          
          }
        }
        
        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {      
          
          // For each view, the view and its device configs are registered, with the view id as
          // parent.
          Iterator<Long> viewIdsItr = form.getViewIds();
          AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());

          while(viewIdsItr.hasNext()) {
           
            Long id = viewIdsItr.next();
            ZCView zcview = MetaManagerBeanImpl.getInstance().getView(id);
            AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.VIEW, id, form.getFormId());
            View_Device_Config mob_Device=zcview.getViewDeviceConfig(2);
            View_Device_Config tab_Device= zcview.getViewDeviceConfig(3);
            
            if(mob_Device!=null)
            {
            
                Long mob_Device_ID=mob_Device.getViewDeviceConfigId();
                appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION, mob_Device_ID, id);
            }
            if(tab_Device!=null)

            {
                Long tab_Device_ID=tab_Device.getViewDeviceConfigId();
                appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION, tab_Device_ID, id);
            }
          }

          Iterator<Form_Device_Config> iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
          while(iter.hasNext()){
            Form_Device_Config device = iter.next();
            if(device != null){
              appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION, device.getFormDeviceConfigId(), form.getFormId());
            }
          }

          iter = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
          while(iter.hasNext()){
            Form_Device_Config device = iter.next();
            if(device != null){
              appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION, device.getFormDeviceConfigId(), form.getFormId());
            }
          }

          Iterator<Form_Button> formButtonIter = form.getButtons();
          while(formButtonIter.hasNext()){
            Form_Button formButton = formButtonIter.next();
            appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMBUTTON, formButton.getButtonId(), form.getFormId());
          }
          
          // The form itself has no parent. Its field and button orders are keyed by the form id,
          // with the form as their parent.
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORM, form.getFormId(),null);
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELDORDER, form.getFormId(),form.getFormId());
          AppUpdateManager.getInstance(app.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMBUTTONORDER, form.getFormId(),form.getFormId());
        }
        
        // Associated views are removed before the form is updated and moved.
        PopulationUtil.deleteAssociatedViews(form);
        // The form is parked in the Integration_Components section. If that section is missing, it
        // is created and the application is reloaded, so that the section lookups in
        // moveThirdPartyFormToSection see it. Without the reload, the web section lookup would
        // find no entity.
        Application_Section section = app.getApplicationSectionDeviceEntity("Integration_Components", 1);
        if(section ==null){
          addPage(app,"Integration_Components", "Integration_Components",Boolean.TRUE.booleanValue());
          app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
        }
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        // Outside a servlet request there is no IP address, and the JVM default locale is used.
        String ipAddress = request != null ? request.getRemoteAddr() : null;
        Locale locale = request != null ? request.getLocale() : Locale.getDefault();
        formBean.setSuccessMsg("Data Added SuccessFully!");
        formBean.setModifiedTime(System.currentTimeMillis());
        formBean.setModifiedBy(AppCreatorAuthUtil.getUserIdForZuid(zuid));
        updateForm(app, formBean, ipAddress,zuid,"","",locale,null,null);
        moveThirdPartyFormToSection(app, appBean, form.getFormId(), "Integration_Components");
        // Old sections are kept while isADLMPublish is set. Otherwise they are deleted after the
        // move, so the form is never left without a section.
        if(!AppScriptUtil.isADLMPublish.get()) {
          deleteTpFormSections(app, appBean, oldSectionLinkName);
        }
        // The bean is fetched again by the current link name after updateForm. It is then renamed,
        // e.g. connector display name "Books" and API link name "Invoices" give the display name
        // "ZC Books Invoices", and the link name is generated from that for this application.
        formBean = appBean.getFormBean(form.getFormLinkName());
        ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
        ZCConnection connection = datasource.getConnection();
        String formDisplayName = "ZC "+connection.getConnector().getDisplayName()+" "+datasource.getApiLinkName(); 
        String formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appBean.getAppID(), formDisplayName, "form");
        formBean.setFormLinkName(formLinkName);
        formBean.setFormDisplayName(formDisplayName);
        updateFormLinkName(formBean);
        PopulationUtil.updateIntegFormUserAddedStatus(form.getFormId(), false);
        DatasourceReferenceUtil.removeDatasourceReference(form.getServiceModuleId(), app.getApplicationId());
        // The datasource is looked up again after its reference is removed. The connection
        // reference is dropped only when the datasource has a connection id.
        Long connectionId = ZCDataSource.getInstance(form.getServiceModuleId()).getConnectionId();
        if(connectionId != null){
          ConnectionReferenceUtil.deleteApplicationConnection(connectionId, app.getApplicationId());
        }
      }
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE,"Exception while deleting integration form ::: "+e.getMessage(),e);
      statusMsg = null;
    }
    return statusMsg;
  }
  
  /**
   * Delegates with no extra arguments.
   */
  @Override
  public String deleteForm(String sharedBy,ZCForm form, ResourceBundle resourceBundle) throws Exception{
    return deleteForm(sharedBy, form, resourceBundle, null, null);
  }
}
