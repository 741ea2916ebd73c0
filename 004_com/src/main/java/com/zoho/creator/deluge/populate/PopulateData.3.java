package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.objects.CustomScheduleTree;
import com.zoho.creator.deluge.objects.FormScheduleTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Writes a parsed application tree to the database: the app row, pages and forms, then dependent
 * pieces such as workflows, permissions, schedules and translations, each batch flushed through
 * appDobj.
 */
public class PopulateData
{
  private static Logger logger=Logger.getLogger(PopulateData.class.getName());
  private Long ownerZUID=null;
  private FilePopulation filePopulation=null;
  private SymbolTable symTable = null;
  private List<FormTree> formLazyStack=new ArrayList<FormTree>();
  private List<FormTree> formUniqueCompositeFields=new ArrayList<FormTree>();
  private List<Long> autoViewList= new ArrayList<Long>();
  private static final int RANDOM_NAME_GROUP_FEATURE=70; 
  /**
   * When set, the file population, this instance and the app bean are all marked as an import
   * before anything else is populated.
   */
  private boolean isNewPopulation=false;

  public enum ActionContext
  {
    IMPORT_DS,
    APP_DUPLICATION,
    APP_RESTORE,
    SANDBOX_CREATION,
    GALLERY_APP_CREATION,
    MARKETPLACE_CREATION,
    DEVELOPER_CLIENT_CREATION,
    PLATFORM_CREATION,
    PLATFORM_CLIENT_PUBLISH
  }
  
  public void populateAppToDB(CommonTree ds) throws Exception 
  {
    Long startAppPopulation = System.currentTimeMillis();
    ApplicationTree appInfo = (ApplicationTree)ds;
    ApplicationBean appBean = appInfo.getAppBean();
    symTable = (DelugeAppBean)appBean;
    Row webAppRow=null;
    Application populateApp = new Application(appBean);
    // A new link name gets the full app process. An existing one only gets the template process,
    // and its layout ID is copied onto the bean from the returned row.
    if(!appBean.hasApplication(appBean.getAppLinkName()))
    {
      webAppRow=populateApp.process();
    }
    else
    {
      webAppRow=populateApp.formTemplateProcess();
      appBean.setLayoutID((Long) webAppRow.get("LAYOUT_ID"));
    }
    if(isNewPopulation)
    {
      filePopulation.setIsImportScript(Boolean.TRUE);
      setIsImportApp(Boolean.TRUE);
      appBean.setIsImportApp(Boolean.TRUE);
    }
    
    DataObject appDobj=DataAccess.constructDataObject();
    // From here on, ds is the original tree, so every child lookup by type below reads that tree
    // rather than the ApplicationTree wrapper.
    ds = appInfo.getOrginialTree();
    // Connectors, connections and datasources are populated in this order, and all of them before
    // any page or form.
    if(((DelugeAppBean)symTable).getConnectors()!= null)
    {
      populateConnectors();
    }
    if(((DelugeAppBean) symTable).getConnections() != null)
    {
      populateConnections();
    }
    if(((DelugeAppBean) symTable).getDatasources() != null)
    {
      populateDatasources();
    }
    int childCnt=ds.getChildCount();
    int tabSeq=0;
    // For an advanced form template, numbering continues after the pages already present. For
    // example, three listed pages of which two have a section ID start tabSeq at 2, so the first
    // imported page gets 3.
    if(appBean.isAdvanceFormTemplate())
    {
      DelugeAppBean delugeAppBean = (DelugeAppBean)appBean;
      HashMap<String, Long> pageList = delugeAppBean.getPagesList();
      for (String key : pageList.keySet()) {
        Long sectionId = pageList.get(key);
        if(sectionId != null) {
          tabSeq ++;
        }
      }
    }
    for(int attrInd=0;attrInd<childCnt;attrInd++)
    {
      CommonTree pagesTree = (CommonTree)ds.getChild(attrInd);
      if(pagesTree.getType()==82)
      {
        // Incremented before the call, so pages in a fresh app are numbered from 1.
        tabSeq++;
        populatePages(pagesTree, appBean, tabSeq, autoViewList);
      }
    }
    Long afterPageCompPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE,"DSIMPORT Time Taken for Forms(Mainly), reports and Pages Population :: {0}", afterPageCompPopulation - startAppPopulation);
    
    mapHiddenCompsToHiddenPage(appBean.getAppID(),appBean.getOwnerZUID());
    Long afterSectionCompPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE,"DSIMPORT Time Taken for Section comps Population :: {0}", afterSectionCompPopulation - afterPageCompPopulation);
    /***
     * Import the page panel presets
     */
    handlePagePanelPresetImport(ds.getFirstChildWithType(668));
    
    // Lazy fields, bidirectional lookups and the view parent stack are populated only on a first
    // population. An update only redoes print templates, with false.
    if(!((DelugeAppBean)symTable).isUpdate())
    {   
      populateLazyFields();
      populateBidirectionalLookupFields();
      populatePrintTemplates(true);
      Long afterFormDependentPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Form Dependent Population :: {0}", afterFormDependentPopulation - afterSectionCompPopulation);
      
      populateViewParentLazyStack();
    }
    else
    {
      populatePrintTemplates(false);
    }
    Long afterViewParentPopulation = System.currentTimeMillis();
    // Every form on the lazy stack is switched to update mode. Form settings are rebuilt only for
    // forms with lazy or task-lazy components, and only once per bean even if the same bean
    // appears in several FormTrees.
    if(formLazyStack.size()>0)
    {
      List<FormBean> lazyCompFrmBean=new ArrayList<FormBean>();
      List<FormTree> taskLazyComps=new ArrayList<FormTree>();
      for(int lazyCompInd=0;lazyCompInd<formLazyStack.size();lazyCompInd++)
      {
        FormTree formComp=formLazyStack.get(lazyCompInd);
        FormBean frmBean=(FormBean)formComp.getClientObject();

        frmBean.setUpdate(true);
      
        if((formComp.getTaskLazyComponents().size()>0||formComp.getLazyComponents().size()>0))
        {
          taskLazyComps.add(formComp);
        }     
      }
      for(int taskComp=0;taskComp<taskLazyComps.size();taskComp++)
      {
        FormTree formcomp=taskLazyComps.get(taskComp);
        FormBean frmBean=(FormBean)formcomp.getClientObject();
        if(!lazyCompFrmBean.contains(frmBean))
        {
          lazyCompFrmBean.add(frmBean);
        }
      }
      for(int lazyFrmBean=0;lazyFrmBean<lazyCompFrmBean.size();lazyFrmBean++)
      {
        Form populateObj=new Form(lazyCompFrmBean.get(lazyFrmBean));
        populateObj.populateFormSetting();
      }
    }
    Long afterFormAutomationPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE,"DSIMPORT Time Taken for Form Automation Population :: {0}", afterFormAutomationPopulation - afterViewParentPopulation);
    // A zip import skips everything up to the random-name step: functions, workflows, device
    // settings, permissions, actions, schedules, translations and migration.
    if(!symTable.isZipDSImport())
    {
      // Blueprints are first added lazily here. They are populated fully only after profiles and
      // roles further down.
      populateBlueprintsAsLazy(true);
      CommonTree functionsTree = (CommonTree)ds.getFirstChildWithType(114);
      if(functionsTree != null)
      {
        populateCustomWorkflows(functionsTree,appDobj);
        PopulationUtil.getPersistence().update(appDobj);
      }
      if(appBean.isPopulateOldHandler())
      {
        CommonTree handlersTree = (CommonTree) ds.getFirstChildWithType(280);
        populateServiceHandlers(handlersTree, appDobj,appBean.isPopulateOldHandler());
        PopulationUtil.getPersistence().update(appDobj);
      }
      Long afterCustomFunctionsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Custom Function Population :: {0}", afterCustomFunctionsPopulation - afterFormAutomationPopulation);
      populateFormLazyComps();
      Long afterDependentFormCompPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Form (lazy Component) Population :: {0}", afterDependentFormCompPopulation - afterCustomFunctionsPopulation);
      populateAppWorkflow(appDobj);
      populateApprovalWorkflow(appDobj);
      PopulationUtil.getPersistence().update(appDobj);
      // Kept after the update so that the workflow rows in appDobj have been written before the
      // IDs are updated.
      PopulationUtil.updateAppWorkflowIDs(appDobj,((DelugeAppBean)symTable));
      
      Long afterAppWorkflowsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for AppWorkflows Population :: {0}", afterAppWorkflowsPopulation - afterDependentFormCompPopulation);
      /***
       * Method to add the page panel presets
       */
      populatePagePanelPresets();

      populateAppWidgets();
      populateViewLazyComps(appDobj);
      
      Long afterViewLazyCompsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for View(Lazy) Population :: {0}", afterViewLazyCompsPopulation - afterAppWorkflowsPopulation);
      
      // Device codes 2 and 3 are used for the phone and tablet trees. Both calls fill the same
      // secVsIconMap, keyed by device.
      if(!appBean.isAdvanceFormTemplate()) {
        Hashtable<Integer,Hashtable<Row,String>> secVsIconMap = new Hashtable<Integer,Hashtable<Row,String>>();
        CommonTree phoneDeviceTree = (CommonTree)ds.getFirstChildWithType(458);
        populateDeviceSectionConfigurations(phoneDeviceTree,2,appDobj,secVsIconMap);
        CommonTree tabDeviceTree = (CommonTree)ds.getFirstChildWithType(459);
        populateDeviceSectionConfigurations(tabDeviceTree,3,appDobj,secVsIconMap);
        PopulationUtil.getPersistence().update(appDobj);
      
        // Register each section's icon in the app theme config, per device
        secVsIconMap.forEach((eachDevice,secVsIconForDevice) -> {
          if (secVsIconForDevice != null && !secVsIconForDevice.isEmpty()) {
            secVsIconForDevice.forEach((appSectionRow ,icon) -> {
               Long sectionID = (Long) appSectionRow.get("SECTION_ID");
               // Font Awesome names are checked with the prefix added but stored as given.
               // Otherwise the Nucleo check uses the device's icon style, or the outline type when
               // the device has none. An icon matching neither is not registered.
               if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
                 appBean.addIconToThemeConfig(icon, (""+sectionID), 0);
               } else if(CustomThemeUtil.isValidNucleoIconName(appBean.getDeviceIconStyleMapping().containsKey(eachDevice) ? (String) appBean.getDeviceIconStyleMapping().get(eachDevice) : CustomThemeUtil.getAppThemeIconType("outline"), icon)) {
                 appBean.addNewIconToThemeConfig(icon, (""+sectionID), 0);
               }
            });
          }
        }); 
      }  
      Long afterDeviceConfigPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Device Configuration Population :: {0}", afterDeviceConfigPopulation - afterViewLazyCompsPopulation);
      
      CommonTree shareSettingsTree = (CommonTree)ds.getFirstChildWithType(730);
      if(!appBean.isAdvanceFormTemplate()) {
        populateProfilesAndRoles(shareSettingsTree);
      }
      populateBlueprints();
      Long afterPermissionsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Permissions Population :: {0}", afterPermissionsPopulation - afterDeviceConfigPopulation);
      
      // A second pass over the pages, after permissions. Each form component (type 43) under a
      // components node (63) gets its form, component and pre-commit actions.
      for(int attrInd=0; attrInd<childCnt; attrInd++)
      {
        CommonTree pagesTree = (CommonTree)ds.getChild(attrInd);
        if(pagesTree.getType()==82)
        {
          CommonTree componentsTree = (CommonTree) pagesTree.getFirstChildWithType(63);
          if(componentsTree != null)
          {           
            for(int compInd=0; compInd<componentsTree.getChildCount(); compInd++)
            {
              CommonTree componentTree = (CommonTree)componentsTree.getChild(compInd);
              if(componentTree.getType() == 43)
              {
                FormTree frmObj = (FormTree) componentTree;
                String formLinkName = frmObj.getFormLinkName();
                NView frmSymTable = symTable.getNView(formLinkName);
                
                CommonTree actionTree = (CommonTree)componentTree.getFirstChildWithType(57);
                populateFormAction(actionTree, (FormBean)frmSymTable,appDobj);
                populateFormCompAction(componentTree,(FormBean)frmSymTable,appDobj);
                CommonTree preCommitTree = (CommonTree)componentTree.getFirstChildWithType(492);
                populateFormPreAction(preCommitTree, (FormBean)frmSymTable,appDobj);
              }
            }
          }
        }
      }
      PopulationUtil.getPersistence().update(appDobj);
      
      CommonTree schedulesTree = (CommonTree)ds.getFirstChildWithType(100);
      if(schedulesTree != null)
      { 
        // Only form schedules (91) and custom schedules (92, 93) are populated. Other child types
        // are ignored.
        for(int schInd=0; schInd<schedulesTree.getChildCount(); schInd++)
        {
          CommonTree scheduleTree = (CommonTree)schedulesTree.getChild(schInd);
          int scheduleType = scheduleTree.getType();
          if(scheduleType == 91)
          {
            FormScheduleTree formSchTree = (FormScheduleTree)scheduleTree;
            populateFormSchedule(formSchTree.getClientObject(), formSchTree.getWfSymTable());
          }
          else if(scheduleType == 92 || scheduleType == 93)
          {
            CustomScheduleTree customSchTree = (CustomScheduleTree)scheduleTree;
            populateCustomSchedule(customSchTree.getClientObject(),customSchTree.getWfSymbolTable());
          }
        }
      }
      
      Long afterWorkflowsPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Workflows Population :: {0}", afterWorkflowsPopulation - afterPermissionsPopulation);
      
      if(!appBean.isAdvanceFormTemplate()) {
        CommonTree translationDS = (CommonTree)ds.getFirstChildWithType(468);
        // A platform source that carries translations stops the import here. Earlier steps have
        // already updated appDobj by this point.
        if((((DelugeAppBean)appBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM) && (translationDS != null && translationDS.getChildCount() > 0)) {
          throw new ApplicationException("#platformImportRestriction");
        }
        if((translationDS != null) && translationDS.getChildCount()>0)
        {
          String translationds = "";
          CommonTree transTree = (CommonTree)translationDS.getChild(0);
          int contentType = transTree.getType();
          // Type 12 is turned into JSON from the tree. Type 753 is a literal string whose quotes
          // and escapes are stripped. Any other type passes the empty string on.
          if(contentType == 12)
          {
            translationds = populateTranslationJson(transTree).toString();
          }
          else if(contentType == 753)
          {
            translationds = translationDS.getChild(0).getText();
            translationds = ValidateTree.removeQuotesAndEscapeChars(translationds);
          }
          TranslationUtil.populateTranslation(symTable.getAppLinkName(),translationds, ""+ownerZUID);
        }
      }
      
      CommonTree contextualMessagesTree = (CommonTree) ds.getFirstChildWithType(469);
      populateContextualMessagesToDB(contextualMessagesTree);
      
      webAppRow=appDobj.getRow("WebApplication");
      populateApp.postProcess();
      Long afterTransPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Translation Population :: {0}", afterTransPopulation - afterWorkflowsPopulation);
      logger.log(Level.SEVERE,"Creator 5 migration begins...");
      // Migration runs only after everything above is populated. The workflow migration is skipped
      // for advanced form templates.
      CreatorFiveMigrationBean migrationBean=CreatorFiveMigration.getInstance(appBean.getOwnerZUID().toString());
      migrationBean.runMigrationForApp(appBean.getAppID());
      if(!appBean.isAdvanceFormTemplate()) {
        migrationBean.workflowMigration(""+appBean.getOwnerZUID(),appBean.getAppID());
        ActionContext requestType=(ActionContext) ((DelugeAppBean)symTable).getRequestType();
        // A new workflow version sets app property 567 to "true". Otherwise V2 migration runs only
        // for gallery, restore, DS import and marketplace requests, and a missing request type is
        // just logged.
        if(((DelugeAppBean)symTable).isNewWorkflowVersion())
        {
          ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(), 567, "true");
        }
        else if(requestType == null)
        {
          logger.log(Level.SEVERE,"NEW WORKFLOW MIGRATION :::: REQUESTTYPE IS NULL");
        }
        else if(requestType.equals(PopulateData.ActionContext.GALLERY_APP_CREATION) || requestType.equals(PopulateData.ActionContext.APP_RESTORE) || requestType.equals(PopulateData.ActionContext.IMPORT_DS) || requestType.equals(PopulateData.ActionContext.MARKETPLACE_CREATION))
        {
          migrationBean.workflowV2Migration(""+appBean.getOwnerZUID(),appBean.getAppID());
        }
      }
      Long afterC5MigPopulation = System.currentTimeMillis();
      logger.log(Level.SEVERE,"DSIMPORT Time Taken for Translation Population :: {0}", afterC5MigPopulation - afterTransPopulation);
    }
    // Runs whether or not the import was a zip import or an update. IDs from main forms and their
    // inline subforms go into one shared map. The map is set on the bean only when at least one
    // form has unique composite fields.
    if(FeatureUtil.isFeatureEnabled(RANDOM_NAME_GROUP_FEATURE))
    {
    	HashMap<String,Long> randomCompositeFieldFormComponents=new HashMap<String, Long>();
    	if(formUniqueCompositeFields.size()>0)
    	{
    		for(int formCompInd=0;formCompInd<formUniqueCompositeFields.size();formCompInd++)
    		{
    			FormTree formComp=formUniqueCompositeFields.get(formCompInd);
    			processRandomLinkNameGroupComponents(formComp.getUniqueGroupComponentIDs(),formComp.getClientObject().getFormID(),appBean.getIsRestoreApp(),randomCompositeFieldFormComponents);
    			if(formComp.getInlineSubFormUniqueCompositeFields() != null)
    			{
    				HashMap<DelugeFormBean, List<FormComponentBean>> inlineSubFormUniqueCompositeFields = formComp.getInlineSubFormUniqueCompositeFields();
    				Iterator<DelugeFormBean> inlineSubFormUniqueCompositeFieldsItr = inlineSubFormUniqueCompositeFields.keySet().iterator();
    				while (inlineSubFormUniqueCompositeFieldsItr.hasNext()) {
    					DelugeFormBean inlineSubFormBean = inlineSubFormUniqueCompositeFieldsItr.next();
    					List<FormComponentBean> inlineSubFormUniqueCompositeComps = inlineSubFormUniqueCompositeFields.get(inlineSubFormBean);
    					processRandomLinkNameGroupComponents(formComp.getInlineSuFormUniqueGroupComponentIDs(inlineSubFormUniqueCompositeComps),inlineSubFormBean.getFormID(),appBean.getIsRestoreApp(),randomCompositeFieldFormComponents);
    				}
    			}
        	}
    		appBean.setRandomCompositeFieldFormComponents(randomCompositeFieldFormComponents);
    	}
    }
  }

  /**
   * Creates one connector per entry. The first IntegrationException stops the loop, with only its
   * message carried into the ApplicationException, and connectors created before it remain.
   */
  private void populateConnectors() throws Exception {
    DelugeAppBean appBean = (DelugeAppBean) symTable;
    Set<Map.Entry<String, ConnectorInfo>> connectors = appBean.getConnectors().entrySet();
    logger.log(Level.SEVERE,"CONNECTOR POPULATION :: NO. OF CONNECTORS TO BE POPULATED ARE : {0}",connectors.size());
    for (Map.Entry<String, ConnectorInfo> connector : connectors) {
      ConnectorInfo connectorInfo = connector.getValue();
      // The link name each connector came with is cleared before creation. The name logged
      // afterwards is whatever connectorInfo holds after createConnector returns.
      connectorInfo.setLinkName(null);
      try {
        UserConnectorProcessor.createConnector(connectorInfo);
      } catch (IntegrationException integException) {
        throw new ApplicationException(integException.getMessage());
      }
      logger.log(Level.SEVERE, "CONNECTOR POPULATED :: LINK NAME : {0}", connectorInfo.getLinkName());
    }
  }
}
