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

}
