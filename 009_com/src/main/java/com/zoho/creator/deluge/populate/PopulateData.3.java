package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.util.ApplicationProperties;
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
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Walks an application's syntax tree and populates the application, its pages, forms,
 * schedules, workflows, permissions and translations into the database.
 */
public class PopulateData
{
  private static Logger logger = Logger.getLogger(PopulateData.class.getName());
  
  private Long ownerZUID = null;
  
  private FilePopulation filePopulation = null;
  
  private SymbolTable symTable = null;
  
  /**
   * Forms whose lazy components and settings are completed after all pages are populated.
   */
  private List<FormTree> formLazyStack = new ArrayList<FormTree>();
  
  private List<FormTree> formUniqueCompositeFields = new ArrayList<FormTree>();
  
  /**
   * Passed to every populatePages call, so it collects entries across all pages.
   */
  private List<Long> autoViewList = new ArrayList<Long>();
  
  private boolean isNewPopulation = false;
  
  
  public enum ActionContext
  {
    IMPORT_DS, APP_DUPLICATION, APP_RESTORE, SANDBOX_CREATION, GALLERY_APP_CREATION, MARKETPLACE_CREATION, DEVELOPER_CLIENT_CREATION,PLATFORM_CREATION,PLATFORM_CLIENT_PUBLISH;
  }

  /**
   * Populates the application described by the given tree into the database.
   * @param appTree
   * @throws Exception
   */
  public void populateAppToDB(CommonTree appTree) throws Exception
  {
    Long startAppPopulation = System.currentTimeMillis();
    ApplicationTree appInfo = (ApplicationTree)appTree;
    ApplicationBean appBean = appInfo.getAppBean();
    symTable = (DelugeAppBean) appBean;
    Row webAppRow = null;
    Application populateApp = new Application(appBean);
    // A new link name gets a full process. An existing one only runs formTemplateProcess and
    // reuses the layout ID from the returned row.
    if(!appBean.hasApplication(appBean.getAppLinkName())){
    	webAppRow = populateApp.process();
    } 
    else {
    	webAppRow = populateApp.formTemplateProcess();
    	appBean.setLayoutID((Long) webAppRow.get("LAYOUT_ID"));
    }
    // This must run before connections, datasources and pages are populated, so that every later
    // step sees the import flag on the file population, this object and the bean.
    if(isNewPopulation)
    {
       filePopulation.setIsImportScript(Boolean.TRUE);
       setIsImportApp(Boolean.TRUE);
       appBean.setIsImportApp(Boolean.TRUE);
    }
    DataObject appDobj = PopulationUtil.getPersistence(appBean.getOwnerZUID()).constructDataObject();
    // From here on, every child lookup uses the original tree, not the tree that was passed in.
    appTree = appInfo.getOrginialTree();
    if(((DelugeAppBean)symTable).getConnections() != null)
    {
    	populateConnections();
    }
    if(((DelugeAppBean)symTable).getDatasources() != null)
    {
    	populateDatasources();
    }
    int childCnt = appTree.getChildCount();
    // For advance form templates, numbering starts after the pages already in the pages list,
    // counting only non-null entries. With three entries, one of them null, tabSeq starts at 2 and
    // the first page subtree gets 3. Otherwise the first page gets 1.
    int tabSeq = 0;
    if(appBean.isAdvanceFormTemplate()) {
        DelugeAppBean delugeAppBean = (DelugeAppBean)appBean;
    	HashMap<String, Long > pageList = delugeAppBean.getPagesList();
    	for(String key : pageList.keySet())
    	{
    		if(pageList.get(key) != null) {
    			tabSeq++;
    		}
    	}
    }
    // child nodes are told apart by their parser token type
    for (int attrInd = 0; attrInd < childCnt; attrInd++) 
    {
      CommonTree pagesTree = (CommonTree) appTree.getChild(attrInd);
      // Children of type 81 are passed to populatePages in tree order, so tabSeq follows their
      // position.
      if (pagesTree.getType() == 81) {
    	  tabSeq++;
    	  populatePages(pagesTree, appBean, tabSeq, autoViewList);
      }
    }
    Long afterPageCompPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Forms(Mainly), reports and Pages Population :: {0}", new Object[]{(afterPageCompPopulation - startAppPopulation)});
    
    mapHiddenCompsToHiddenPage(appBean.getAppID(),appBean.getOwnerZUID());
    
    Long afterSectionCompPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Section comps Population :: {0}", new Object[]{(afterSectionCompPopulation - afterPageCompPopulation)});
   
    // Lazy fields, bidirectional lookups and view parents are populated only for a non-update
    // population. Print templates run either way, with the flag set to match.
    if(!((DelugeAppBean)symTable).isUpdate())
    {
    	populateLazyFields();
    	populateBidirectionalLookupFields();
    	
        populatePrintTemplates(true);
    	Long afterFormDependentPopulation = System.currentTimeMillis();
    	logger.log(Level.SEVERE, "DSIMPORT Time Taken for Form Dependent Population :: {0}", new Object[]{(afterFormDependentPopulation - afterSectionCompPopulation)});
    	populateViewParentLazyStack();
        
    }
    else
    {
    	populatePrintTemplates(false);
    }
    Long afterViewParentPopulation = System.currentTimeMillis();
    if(formLazyStack.size() > 0)
    {
    	List<FormBean> lazyCompFrmBean = new ArrayList<FormBean>();
    	List<FormTree> taskLazyComps = new ArrayList<FormTree>();
    	// Every form on the lazy stack is marked as an update. Form settings are then repopulated
    	// once per distinct bean, even when several tree entries share the same bean.
    	for(int lazyCompInd = 0;lazyCompInd<formLazyStack.size();lazyCompInd++)
    	{
    		FormTree formComp = formLazyStack.get(lazyCompInd);
    		FormBean frmBean = formComp.getClientObject();
    		frmBean.setUpdate(true);
    		if(formComp.getTaskLazyComponents().size() > 0 || formComp.getLazyComponents().size() > 0)
    		{
    			taskLazyComps.add(formComp);
    		}
    	}
    	for(int taskComp = 0;taskComp< taskLazyComps.size();taskComp++)
		{
			FormTree formcomp = taskLazyComps.get(taskComp);
			FormBean frmBean = formcomp.getClientObject();
			// Duplicates are detected with contains, so the bean's equals decides which entries
			// count as the same form.
			if(!lazyCompFrmBean.contains(frmBean))
			{
				lazyCompFrmBean.add(frmBean);
			}
		}
    	for(int lazyFrmBean = 0;lazyFrmBean<lazyCompFrmBean.size();lazyFrmBean++)
    	{
    		Form populateObj = new Form(lazyCompFrmBean.get(lazyFrmBean));
    		populateObj.populateFormSetting();
    	}
    }
    Long afterFormAutomationPopulation = System.currentTimeMillis();
    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Form Automation Population :: {0}", new Object[]{(afterFormAutomationPopulation - afterViewParentPopulation)});
    // A zip DS import skips everything from custom functions through the Creator 5 migration. The
    // feature 70 block after this one runs in both cases.
    if(!symTable.isZipDSImport())
    {	
				CommonTree functionsTree = (CommonTree) appTree.getFirstChildWithType(113);
				if (functionsTree != null) 
				{
				  populateCustomWorkflows(functionsTree, appDobj);
				   // Each group writes into appDobj, which is persisted before the next group
				   // runs.
				   PopulationUtil.getPersistence().update(appDobj);
				}
				if(appBean.isPopulateOldHandler()) {
					// The handler tree may be absent. It is passed on as is whenever old handlers
					// are enabled.
					CommonTree handlersTree = (CommonTree) appTree.getFirstChildWithType(248);
					populateServiceHandlers(handlersTree, appDobj, appBean.isPopulateOldHandler());
					PopulationUtil.getPersistence().update(appDobj);
				}	
				Long afterCustomFunctionsPopulation = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DSIMPORT Time Taken for Custom Function Population :: {0}", new Object[]{(afterCustomFunctionsPopulation - afterFormAutomationPopulation)});
				populateFormLazyComps();
		        Long afterDependentFormCompPopulation = System.currentTimeMillis();
		        logger.log(Level.SEVERE, "DSIMPORT Time Taken for Form (lazy Component) Population :: {0}", new Object[]{(afterDependentFormCompPopulation - afterCustomFunctionsPopulation)});
		        
				populateAppWorkflow(appDobj);
		        
		        populateApprovalWorkflow(appDobj);
		        PopulationUtil.getPersistence().update(appDobj);
				// Workflow IDs are updated only after app and approval workflows have been added
				// and appDobj has been persisted.
				PopulationUtil.updateAppWorkflowIDs(appDobj, ((DelugeAppBean) symTable));
				
				Long afterAppWorkflowsPopulation = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DSIMPORT Time Taken for AppWorkflows Population :: {0}", new Object[]{(afterAppWorkflowsPopulation - afterDependentFormCompPopulation)});
			  	
				populateViewLazyComps(appDobj);
				
				Long afterViewLazyCompsPopulation = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DSIMPORT Time Taken for View(Lazy) Population :: {0}", new Object[]{(afterViewLazyCompsPopulation - afterAppWorkflowsPopulation)});
				
				if(!appBean.isAdvanceFormTemplate()) {
					// One map is shared by the phone and tablet passes. Section icons are read
					// from it only after appDobj has been updated.
					Hashtable<Integer, Hashtable<Row, String>> secVsIconMap = new Hashtable<Integer, Hashtable<Row, String>>();
			  	    CommonTree phoneDeviceTree = (CommonTree) appTree.getFirstChildWithType(418);
					populateDeviceSectionConfigurations(phoneDeviceTree, 2, appDobj, secVsIconMap);		
					CommonTree tabDeviceTree = (CommonTree) appTree.getFirstChildWithType(419);
					populateDeviceSectionConfigurations(tabDeviceTree, 3, appDobj, secVsIconMap);
					PopulationUtil.getPersistence().update(appDobj);
					
					secVsIconMap.forEach((eachDevice,secVsIconForDevice) -> {
						if(secVsIconForDevice != null && !secVsIconForDevice.isEmpty()) {
							secVsIconForDevice.forEach((appSectionRow,icon) -> {
								Long sectionID = (Long) appSectionRow.get("SECTION_ID");	//No i18n
								// A valid FA icon name wins. Otherwise the name is checked as a
								// Nucleo icon, using the device's icon style mapping or, if the
								// device has none, the outline theme icon type. An icon valid in
								// neither is dropped.
								if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
									appBean.addIconToThemeConfig(icon, sectionID+"", 0);
								}
								else if(CustomThemeUtil.isValidNucleoIconName(appBean.getDeviceIconStyleMapping().containsKey(eachDevice) ? appBean.getDeviceIconStyleMapping().get(eachDevice) : CustomThemeUtil.getAppThemeIconType("outline"), icon)) {//No i18n
									appBean.addNewIconToThemeConfig(icon, sectionID+"", 0);
								}
					   		});
						}
					  });
				}
				
				Long afterDeviceConfigPopulation = System.currentTimeMillis();
				logger.log(Level.SEVERE, "DSIMPORT Time Taken for Device Configuration Population :: {0}", new Object[]{(afterDeviceConfigPopulation - afterViewLazyCompsPopulation)});
				
				CommonTree shareSettingsTree = (CommonTree) appTree.getFirstChildWithType(676);
				if(!appBean.isAdvanceFormTemplate()) {
					populateProfilesAndRoles(shareSettingsTree);
				}

        populateBlueprint();
		Long afterPermissionsPopulation = System.currentTimeMillis();
	    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Permissions Population :: {0}", new Object[]{(afterPermissionsPopulation - afterDeviceConfigPopulation)});
			    // This second pass over the pages adds form actions, component actions and
			    // pre-commit actions. It runs only after workflows, device settings, permissions
			    // and the blueprint are in place. Only children of type 42 under each page's type
			    // 62 child are handled.
			    for (int attrInd = 0; attrInd < childCnt; attrInd++) {
			      CommonTree pagesTree = (CommonTree) appTree.getChild(attrInd);
			      if (pagesTree.getType() == 81) {
			    	  CommonTree componentsTree = (CommonTree) pagesTree.getFirstChildWithType(62);
			    	  if (componentsTree != null) {
				    	  for (int compInd = 0; compInd < componentsTree.getChildCount(); compInd++) 
				    	  {
				    		  CommonTree componentTree = (CommonTree) componentsTree.getChild(compInd);
				    		  if (componentTree.getType() == 42) {
				    			  FormTree frmObj = (FormTree) componentTree;
				    			  String formLinkName = frmObj.getFormLinkName();
				    			  NView frmSymTable = symTable.getNView(formLinkName);
				    			  
				    			  CommonTree actionTree = (CommonTree) componentTree.getFirstChildWithType(56);
		    					  populateFormAction(actionTree, (FormBean)frmSymTable, appDobj);
		    					  populateFormCompAction(componentTree, (FormBean)frmSymTable, appDobj);
		    					  CommonTree preCommitTree = (CommonTree)componentTree.getFirstChildWithType(444);
		    					  populateFormPreAction(preCommitTree, (FormBean)frmSymTable, appDobj);
				    		  }
				    	  }
			      }
			    }
			  }
		    PopulationUtil.getPersistence().update(appDobj);
		    
		    CommonTree schedulesTree = (CommonTree) appTree.getFirstChildWithType(99);
		    if (schedulesTree != null) 
		    {
		      for (int schInd = 0; schInd < schedulesTree.getChildCount(); schInd++) 
		      {
		        CommonTree scheduleTree = (CommonTree) schedulesTree.getChild(schInd);
		        int scheduleType = scheduleTree.getType();
		        // Type 90 is populated as a form schedule, and types 91 and 92 as custom
		        // schedules. Any other child type is ignored.
		        if (scheduleType == 90) 
		        {
		          FormScheduleTree formSchTree = (FormScheduleTree) scheduleTree;
		          populateFormSchedule(formSchTree.getClientObject(), formSchTree.getWfSymTable());
		          
		        }
		        else 
		        	if (scheduleType == 91 || scheduleType == 92) 
		          	{
		        		CustomScheduleTree customSchTree = (CustomScheduleTree) scheduleTree;
		        		populateCustomSchedule(customSchTree.getClientObject(), customSchTree.getWfSymbolTable());
		          	}
		      }
		    }
		    Long afterWorkflowsPopulation = System.currentTimeMillis();
		    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Workflows Population :: {0}", new Object[]{(afterWorkflowsPopulation - afterPermissionsPopulation)});
		
		    if(!appBean.isAdvanceFormTemplate()) {
		    	CommonTree translationDS = (CommonTree) appTree.getFirstChildWithType(428);
		    	// A platform-service app that carries a non-empty translation subtree is rejected
		    	// here. Everything populated earlier has already been persisted.
		    	if(((DelugeAppBean)appBean).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && translationDS != null && translationDS.getChildCount() > 0)
		        {
		        	throw new ApplicationException("#platformImportRestriction");
		        }
		        if(translationDS != null && translationDS.getChildCount() > 0)
		        {
		        	String translationds = "";        	
		        	CommonTree transTree = (CommonTree) translationDS.getChild(0);
		        	int contentType = transTree.getType();
		        	// The type of the first child decides the format. Type 12 is built into JSON,
		        	// and type 700 is taken as quoted text with its quotes and escape characters
		        	// removed.
		        	if(contentType == 12)
		        	{
		        		translationds = populateTranslationJson(transTree).toString();
		        	}
		        	else if(contentType == 700)
		        	{
		        		translationds = translationDS.getChild(0).getText();
		        		translationds = ValidateTree.removeQuotesAndEscapeChars(translationds);
		        	}
		        	TranslationUtil.populateTranslation(symTable.getAppLinkName(), translationds, ownerZUID+"");
		        }
		    }
		    CommonTree contextualMessagesTree = (CommonTree) appTree.getFirstChildWithType(429);
		    populateContextualMessagesToDB(contextualMessagesTree);
		    
		    webAppRow = appDobj.getRow("WebApplication");
		    populateApp.postProcess();
		    
		    Long afterTransPopulation = System.currentTimeMillis();
		    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Translation Population :: {0}", new Object[]{(afterTransPopulation - afterWorkflowsPopulation)});
		    
		    logger.log(Level.SEVERE, "Creator 5 migration begins...");
		    CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(appBean.getOwnerZUID().toString());
		    migrationBean.runMigrationForApp(appBean.getAppID());
		    if(!appBean.isAdvanceFormTemplate()) {
		    	migrationBean.workflowMigration(appBean.getOwnerZUID()+"", appBean.getAppID());
	    		ActionContext requestType = ((DelugeAppBean)symTable).getRequestType();
	    		 // A new workflow version only sets app property 567. Otherwise, V2 migration runs
	    		 // only for gallery, restore, DS import and marketplace contexts. A null request
	    		 // type is logged and skips it.
	    		 if(((DelugeAppBean)symTable).isNewWorkflowVersion()) {
	    			 ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(), 567, "true");
	    		 }
	    		 else if(requestType == null) {
	    			 logger.log(Level.SEVERE, "NEW WORKFLOW MIGRATION :::: REQUESTTYPE IS NULL");
	    		 }
	    		 else if(requestType.equals(ActionContext.GALLERY_APP_CREATION) || requestType.equals(ActionContext.APP_RESTORE) || requestType.equals(ActionContext.IMPORT_DS)  || requestType.equals(ActionContext.MARKETPLACE_CREATION)) {
	    			 migrationBean.workflowV2Migration(appBean.getOwnerZUID()+"", appBean.getAppID());
	    		 }
		    }
		    Long afterC5MigPopulation = System.currentTimeMillis();
		    logger.log(Level.SEVERE, "DSIMPORT Time Taken for Translation Population :: {0}", new Object[]{(afterC5MigPopulation - afterTransPopulation)});
		    
    }
    
    // For each form with unique composite fields, group components are processed first under the
    // form's own ID. Then each inline subform is processed under that subform's form ID.
    if(FeatureUtil.isFeatureEnabled(70))
    {
    	if(formUniqueCompositeFields.size() > 0)
    	{
    		for(int formCompInd = 0; formCompInd < formUniqueCompositeFields.size(); formCompInd++)
    		{
    			FormTree formComp = formUniqueCompositeFields.get(formCompInd);
    			processRandomLinkNameGroupComponents(formComp.getUniqueGroupComponentIDs(),formComp.getClientObject().getFormID());
    			if(formComp.getInlineSubFormUniqueCompositeFields() != null)
    			{
    				HashMap<DelugeFormBean,List<FormComponentBean>> inlineSubFormUniqueCompositeFields = formComp.getInlineSubFormUniqueCompositeFields();
    				Iterator<DelugeFormBean> inlineSubFormUniqueCompositeFieldsItr = inlineSubFormUniqueCompositeFields.keySet().iterator();
    				while(inlineSubFormUniqueCompositeFieldsItr.hasNext())
    				{
    					DelugeFormBean inlineSubFormBean = inlineSubFormUniqueCompositeFieldsItr.next();
    					List<FormComponentBean> inlineSubFormUniqueCompositeComps = inlineSubFormUniqueCompositeFields.get(inlineSubFormBean);
    					processRandomLinkNameGroupComponents(formComp.getInlineSuFormUniqueGroupComponentIDs(inlineSubFormUniqueCompositeComps),inlineSubFormBean.getFormID());
    				}
    			}
    		}
    	}
    }
  }

}
