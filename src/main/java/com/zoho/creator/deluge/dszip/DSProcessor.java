/*
 * Runs a chain of per-section processors over one shared AppDSContext to export, validate,
 * populate, parse or import an application's DS metadata. execute calls preProcess, process and
 * postProcess in that order. preProcess picks which section commands join the chain, using a
 * different source for each action: bits of the task code on export, tree objects held in the
 * context on validate and populate, and keys of the zip meta on parse and import. On export it
 * also builds the template values. process runs the chain against the context, and postProcess
 * either raises collected errors and packs the export into a zip, or sets up migration and users
 * after a fresh import.
 */
package com.zoho.creator.deluge.dszip;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppConfigDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppWorkFlowDSProcessor;
import com.zoho.creator.deluge.dszip.commands.ContextualMsgDSProcessor;
import com.zoho.creator.deluge.dszip.commands.DeviceDSprocessor;
import com.zoho.creator.deluge.dszip.commands.IntegrationDSProcessor;
import com.zoho.creator.deluge.dszip.commands.PermissionDSProcessor;
import com.zoho.creator.deluge.dszip.commands.TranslationDSprocessor;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.util.DSGenerationUtil;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.themes.CustomThemeUtil;

import freemarker.ext.beans.BeansWrapper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONObject;

/**
 * Commons-chain ChainBase runs its added commands in insertion order, passing each the same
 * context.
 */
public class DSProcessor extends ChainBase
{
	private static Logger logger = Logger.getLogger(DSProcessor.class.getName ());
	/**
	 * Shared state for every stage and every command; its action field selects the branch taken in
	 * each of the three stages.
	 */
	public AppDSContext mainContext;

    /**
     * Private so that instances come only through getInstance with a context; if ever reached, it
     * just logs at fine level.
     */
    private DSProcessor ()
	{
	    logger.fine("Restricting from creating the default instance");
	}

	/**
	 * Builds a fresh processor for every call, so commands added to one instance never leak into
	 * another.
	 */
	public static DSProcessor getInstance (AppDSContext mainContext)
	{
	    return new DSProcessor(mainContext);
	}

	/**
	 * Loads application bean properties into the context at construction, so they are in place
	 * before preProcess runs.
	 */
	private DSProcessor (AppDSContext mainContext)
	{
	    this.mainContext = mainContext;
	    DSUtil.loadAppBeanProps(mainContext);
	}

	/**
	 * Commands are added only in preProcess, so running process without it would execute a chain
	 * with no commands.
	 */
	public void execute() throws Exception
	{
	    preProcess();
	    process();
	    postProcess();
	}

	/**
	 * Adds each section command at most once per call, in a fixed order that the chain then
	 * follows. preProcess calls this exactly once per branch; calling it again would add duplicate
	 * commands.
	 */
	private void initCommands()
	{
		switch(mainContext.action)
		{
		case EXPORT:
			{
				// In threaded mode no commands are added, so the chain runs empty while the
				// template values are still built.
				if(!mainContext.isThreadedMode)
				{
					// A section joins when its code shares any bit with the task code; a task code
					// whose bits cover only APP_DS and WORKFLOW_DS adds just those two commands.
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.APP_DS.code) > 0 )
					{
						addCommand(new AppDSProcessor());
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.PERMISSIONS_DS.code) > 0 )
					{
						addCommand(new PermissionDSProcessor());
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.UDS.code) > 0 )
					{
						// Only the export branch adds the integration processor; the other
						// branches never do.
						addCommand(new IntegrationDSProcessor());
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.WORKFLOW_DS.code) > 0 )
					{
						addCommand(new AppWorkFlowDSProcessor());
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.DEVICE_WEB_DS.code) > 0 )
					{
						// The same three device variants, each with the same index and section
						// pairing, appear in every branch.
						addCommand(DeviceDSprocessor.getInstance(1,AppDSOperations.DSNames.DEVICE_WEB_DS));
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.DEVICE_MOBILE_DS.code) > 0 )
					{
						addCommand(DeviceDSprocessor.getInstance(2,AppDSOperations.DSNames.DEVICE_MOBILE_DS));
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.DEVICE_TABLET_DS.code) > 0 )
					{
						addCommand(DeviceDSprocessor.getInstance(3,AppDSOperations.DSNames.DEVICE_TABLET_DS));
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.TRANSLATION_DS.code) > 0 )
					{
						addCommand(new TranslationDSprocessor());
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.CONFIG_DS.code) > 0 )
					{
						addCommand(new AppConfigDSProcessor());
					}
					if((mainContext.dsTaskActualCode & AppDSOperations.DSNames.CONTEXTUAL_MESSAGE.code) > 0 )
					{
						addCommand(new ContextualMsgDSProcessor());
					}
				}
				break;
			}
		case VALIDATE:
		case POPULATE:
		{
			// A null tree object means the section is absent, so no command is added for it.
			if(mainContext.getTreeObj(AppDSOperations.DSNames.APP_DS) != null )
			{
				addCommand(new AppDSProcessor());
			}
			if(mainContext.getTreeObj(AppDSOperations.DSNames.PERMISSIONS_DS) != null )
			{
				addCommand(new PermissionDSProcessor());
			}
			if(mainContext.getTreeObj(AppDSOperations.DSNames.WORKFLOW_DS) != null )
			{
				addCommand(new AppWorkFlowDSProcessor());
			}
			if(mainContext.getTreeObj(AppDSOperations.DSNames.DEVICE_WEB_DS) != null )
			{
				addCommand(DeviceDSprocessor.getInstance(1,AppDSOperations.DSNames.DEVICE_WEB_DS));
			}
			if(mainContext.getTreeObj(AppDSOperations.DSNames.DEVICE_MOBILE_DS) != null )
			{
				addCommand(DeviceDSprocessor.getInstance(2,AppDSOperations.DSNames.DEVICE_MOBILE_DS));
			}
			if(mainContext.getTreeObj(AppDSOperations.DSNames.DEVICE_TABLET_DS) != null )
			{
				addCommand(DeviceDSprocessor.getInstance(3,AppDSOperations.DSNames.DEVICE_TABLET_DS));
			}
			if(mainContext.getTreeObj(AppDSOperations.DSNames.TRANSLATION_DS) != null )
			{
				addCommand(new TranslationDSprocessor());
			}
			if(mainContext.getTreeObj(AppDSOperations.DSNames.CONFIG_DS) != null )
			{
				addCommand(new AppConfigDSProcessor());
			}
			if(mainContext.getTreeObj(AppDSOperations.DSNames.CONTEXTUAL_MESSAGE) != null )
			{
				addCommand(new ContextualMsgDSProcessor());
			}
			break;
		}
		case PARSE:
		case IMPORTDS:
		{
			// Presence is tested by section name among the meta string keys, so dSZipMetaEntity
			// must already be set. PARSE sets it in preProcess; IMPORTDS sets it only when
			// dsZipConvNeeded, otherwise the caller must supply it.
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.APP_DS.dsName) )
			{
				addCommand(new AppDSProcessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.PERMISSIONS_DS.dsName) )
			{
				addCommand(new PermissionDSProcessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.WORKFLOW_DS.dsName) )
			{
				addCommand(new AppWorkFlowDSProcessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.DEVICE_WEB_DS.dsName) )
			{
			    addCommand(DeviceDSprocessor.getInstance(1,AppDSOperations.DSNames.DEVICE_WEB_DS));
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.DEVICE_MOBILE_DS.dsName) )
			{
			    addCommand(DeviceDSprocessor.getInstance(2,AppDSOperations.DSNames.DEVICE_MOBILE_DS));
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.DEVICE_TABLET_DS.dsName) )
			{
			    addCommand(DeviceDSprocessor.getInstance(3,AppDSOperations.DSNames.DEVICE_TABLET_DS));
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.TRANSLATION_DS.dsName) )
			{
				addCommand(new TranslationDSprocessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.CONFIG_DS.dsName) )
			{
				addCommand(new AppConfigDSProcessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(AppDSOperations.DSNames.CONTEXTUAL_MESSAGE.dsName) )
			{
				addCommand(new ContextualMsgDSProcessor());
			}
			break;
		}

		}
	}

    /**
     * Prepares the context and the chain for the action; each branch ends by adding commands,
     * except EXPORT, which adds them first.
     */
    private void preProcess() throws Exception
	{
		switch(mainContext.action)
		{
			case EXPORT:
			{
				initCommands();

		        // One application lookup feeds the template values, theme data, report canvas map
		        // and extension export below.
		        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.appBean.getAppID());

				HashMap<String, Object> values = new HashMap<>();
		        values.put("sharedBy", mainContext.getOwnerZUID());//value === user's zuid
		        values.put("sharedByDisp",mainContext.sharedByDispName);
		        values.put("appVariablesMap",AppVariableUtil.getAppVariables(mainContext.appBean.getAppID(),AppVariableUtil.Data.DEFINED_VALUES));
		        // Exposes static class members to FreeMarker templates under the name statics.
		        values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
		        values.put("app",zcApp);
		        values.put("tab","\t");
		        values.put("version","6.0");
		        values.put("isZipModel",true);
		        String userTimeZone = null;
		        // The default time zone is used when there is no owner ZUID or when the IAM lookup
		        // returns null.
		        if (mainContext.getOwnerZUID() != null)
		        {
		            userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(mainContext.getOwnerZUID().toString());
		        }
		        
		        if (userTimeZone == null)
				{
		            userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
				}

		        // The current time is shifted from the default zone to the user's zone, then
		        // formatted as day, short month name, four-digit year and 24-hour time; the month
		        // name follows the JVM default locale.
		        Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		        values.put("now", new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentTime));
		        // Patch meta exports skip theme data and put empty icon JSON objects in its place.
		        if(!AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(mainContext.dsExportContext))
                {
                    values.putAll(CustomThemeUtil.getCustomThemeData(zcApp,mainContext.getOwnerZUID(), mainContext.getOwnerZUID()));
                }
		        else {
                    values.put("sectionIcons", new JSONObject()); //No i18n
                    values.put("componentIcons", new JSONObject()); //No i18n
                }

                mainContext.dSZipMetaEntity.setCanvasResources(DSGenerationUtil.getReportCanvasMap(zcApp));

                // With appMetaDetails, only the extensions named by extension configuration
                // patches are exported, taken from each patch's componentId. Otherwise every
                // extension installed for the app is exported. hasExtension is set only when at
                // least one id is found.
                if(mainContext.appMetaDetails != null){
                    if(!mainContext.appMetaDetails.getExtensionConfigurationPatches().isEmpty()) {
                        ArrayList<Long> widgetIDList = new ArrayList<Long>();
                        for(Patch compPatch : mainContext.appMetaDetails.getExtensionConfigurationPatches()){
                            widgetIDList.add(compPatch.componentId);
                        }

                        mainContext.dSZipMetaEntity.setExtensionWidgetJSON(ApplicationExtensionUtil.exportExtensionsInApp(widgetIDList.stream().toArray(Long[]::new),mainContext.appMetaDetails.getApplicationId()));
                        mainContext.dSZipMetaEntity.setHasExtension(Boolean.TRUE);
                    }
                }
                else{
                    Set<Long> extensionIDs = InstalledExtensionUtil.getAppExtensionsForApp(zcApp.getApplicationId());
                    if(!extensionIDs.isEmpty()){
                        mainContext.dSZipMetaEntity.setExtensionWidgetJSON(ApplicationExtensionUtil.exportExtensionsInApp(extensionIDs.stream().toArray(Long[]::new),zcApp.getApplicationId()));
                        mainContext.dSZipMetaEntity.setHasExtension(Boolean.TRUE);
                    }
                }


				// Merging into caller-supplied values lets the keys set here overwrite any
				// same-named keys the caller provided.
				if(mainContext.ftlIntitalValues != null)
				{
					mainContext.ftlIntitalValues.putAll(values);
				}
				else
				{
					mainContext.ftlIntitalValues = values;
				}
				break;
			}
			case VALIDATE:
			case POPULATE:
			{
				initCommands();
				break;
			}
			case PARSE:
			{
			    // PARSE always converts the zip first because initCommands reads the resulting
			    // meta keys.
			    mainContext.dSZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj (mainContext.appMetaAsZip);
				//convert each entries to dszipmeta and update the same in mainContext

				initCommands();
				break;
			}
			case IMPORTDS:
			{
				if(mainContext.dsZipConvNeeded)
				{
				    mainContext.dSZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj (mainContext.appMetaAsZip);
				}
				// Bean properties are reloaded after the meta may have been replaced by the
				// conversion above.
				DSUtil.loadAppBeanProps(mainContext);
				initCommands();
				break;
			}
		}
	}

	/**
	 * Runs the chain built in preProcess; only IMPORTDS adds error handling and finishing steps
	 * around it.
	 */
	private void process() throws Exception
	{
		switch(mainContext.action)
		{
			case EXPORT:
			{
				execute(mainContext);
				break;
			}
			case VALIDATE:
			case POPULATE:
			case PARSE:
			{
				execute(mainContext);
				break;
			}
			case IMPORTDS:
			{
				try
				{
					execute(mainContext);
					// A non-null exception collection after the chain means some command recorded
					// errors. Its messages are parsed and the container itself is thrown, so
					// handleAppPostProcess is skipped.
					if(mainContext.err_and_excepContainer.getExceps() != null)
					{
					    mainContext.err_and_excepContainer.parseExceptionMsgs ();
						throw mainContext.err_and_excepContainer;
					}
					handleAppPostProcess(mainContext);
				}
				catch(DSExceptions e)
				{
					// Both catch blocks mark the import as failed before rethrowing, so a failed
					// import never reaches postProcess with a SUCCESS status.
					mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
					throw e;
				}
				catch(Exception e)
				{
					mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
					throw e;
				}
			}

		}
	}

	/**
	 * Runs only after process has completed without throwing; VALIDATE, POPULATE and PARSE have no
	 * finishing step here.
	 */
	private void postProcess() throws Exception
	{
		switch(mainContext.action)
		{
			case EXPORT:
			{
				// Errors collected during export are thrown as a single container before any zip
				// is produced.
				if(mainContext.err_and_excepContainer.getExceps() != null)
				{
					throw mainContext.err_and_excepContainer;
				}
				if(mainContext.dsZipConvNeeded)
				{
				    // Packs the filled meta entity back into a zip only when the caller asked for
				    // conversion.
				    mainContext.appMetaAsZip = AppDSOperations.convertMetaObjToZipEntry (mainContext.dSZipMetaEntity);
				}

				break;
			}
			case IMPORTDS:
			{
			    String appLinkName = mainContext.appBean.getAppLinkName();
			    try
				{
			        logger.log(Level.SEVERE,"Creator 5 migration begins...");
			        
			        if(mainContext.appBean.isUpdate())
			        {
			        }
			        else
			        {
			        	// Only new apps, not updates, get the migration run and, on SUCCESS, the
			        	// user and permission setup.
			        	CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(mainContext.appBean.getOwnerZUID().toString());
			        	migrationBean.runMigrationForApp(mainContext.appBean.getAppID());
			        	if(isFailed(mainContext))
			        	{
			        		 
			        	}
			        	if(isSuccess(mainContext))
			        	{
			        	     populateAppUsersAndDefaultPermissions(mainContext);
			        	}
			        }
				}
			    catch (Exception e) 
			    {
			    	// Any failure is logged with the app link name and rethrown unchanged.
			    	logger.log(Level.SEVERE,"ERROR WHILE DELETING THIS APP begins ::: {0}",appLinkName);
			    	throw e;
				}
			    break;
			}
		}
	}
	
	public void handleAppPreProcess() throws Exception
	{
	}
	
	/**
	 * Order matters: lazy form and view components are filled before the Application is built.
	 * Theme config is loaded into the bean before appObj.postProcess. SUCCESS is set only when
	 * every step finishes without throwing.
	 */
	public static void handleAppPostProcess(AppDSContext mainContext) throws Exception
	{
		{
			populateLazyAppEntities(mainContext);
			Application appObj = new Application(mainContext.appBean);
			DSUtil.loadAppThemeConfig(mainContext.appBean);
			appObj.postProcess();
			mainContext.dsActionStatus = AsyncTask.Status.SUCCESS;
		}
	}
	
	/**
	 * Any status other than SUCCESS counts as failed, including null; this is always the exact
	 * opposite of isSuccess.
	 */
	private  boolean isFailed(AppDSContext mainContext)
	{
		return mainContext.dsActionStatus != AsyncTask.Status.SUCCESS;
	}
	
	private  boolean isSuccess(AppDSContext mainContext)
	{
		return mainContext.dsActionStatus == AsyncTask.Status.SUCCESS;
	}
	
	/**
	 * Form lazy components are filled through the context's populate-data instance, then view lazy
	 * components through the PopulationBean looked up by name.
	 */
	private static void populateLazyAppEntities(AppDSContext mainContext) throws Exception
	{
		mainContext.getPopulatDataInstance().populateFormLazyComps();
	    PopulationBean pBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
	    pBean.populateViewLazyComponents(mainContext);
	}
	
	/**
	 * Registers the login user as the owner and an administrator of the app, sets up default
	 * teams, roles and report users, then runs Creator 5 generation for the app.
	 */
	public static void populateAppUsersAndDefaultPermissions(AppDSContext mainContext) throws Exception
    {
    	Long appID = mainContext.appBean.getAppID ();
        Long workSpaceOwnerZuid=mainContext.appBean.getOwnerZUID();
        // The context's login ZUID takes priority; otherwise the current login user's ZUID is used
        // and converted to a user id.
        Long loginZuid = (mainContext.loginIAMZuid != null) ? mainContext.loginIAMZuid : Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        Long loginUserId=ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
        OrgUtil.addOrUpdateOrgAppOwner(appID,loginUserId);
        // Appending an empty string turns the owner ZUID into text; a null owner would become the
        // text null.
        OrgUtil.populateDefaultTeamsAndRoles(appID, loginUserId, null,workSpaceOwnerZuid + "");
        OrgUtil.addOrUpdateMyAppUsers(loginUserId, appID, "", "CEO", "Administrator", "Active", workSpaceOwnerZuid + "");
        OrgUtil.addUsersToReport(Long.valueOf(-102L),appID, workSpaceOwnerZuid + "");
        
        ZohoCreatorUtil.generateCreator5ForApplication (appID, workSpaceOwnerZuid);
    }
	
}
