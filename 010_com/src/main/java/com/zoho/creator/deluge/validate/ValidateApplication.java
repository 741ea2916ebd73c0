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
}
