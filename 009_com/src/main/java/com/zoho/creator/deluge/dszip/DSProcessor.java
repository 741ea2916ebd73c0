/*
 * Runs one data-structure action (export, validate, populate, parse or import) for an app by
 * building a commons-chain of per-section command objects and running them against one shared
 * AppDSContext. execute always goes preProcess, then process, then postProcess: preProcess
 * prepares context state and picks the commands, process runs the chain and turns collected errors
 * into an exception, and postProcess finishes the action. Every step reads and writes mainContext,
 * so the order matters. For example, a new import only runs migration and user setup when process
 * has already marked the action SUCCESS.
 */
package com.zoho.creator.deluge.dszip;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppConfigDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppWorkFlowDSProcessor;
import com.zoho.creator.deluge.dszip.commands.ContextualMsgDSProcessor;
import com.zoho.creator.deluge.dszip.commands.DeviceDSprocessor;
import com.zoho.creator.deluge.dszip.commands.PermissionDSProcessor;
import com.zoho.creator.deluge.dszip.commands.TranslationDSprocessor;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.themes.CustomThemeUtil;

import freemarker.ext.beans.BeansWrapper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.json.JSONObject;

/**
 * Commands are added with addCommand and run by ChainBase.execute(Context) in the order they were
 * added, stopping early if one returns true or throws.
 */
public class DSProcessor extends ChainBase{
	 
	 private static Logger logger = Logger.getLogger(DSProcessor.class.getName());
	 
	 /**
	  * Public and shared with every command in the chain; commands read their input from it and
	  * write results, errors and status back into it.
	  */
	 public AppDSContext mainContext;

	 /**
	  * Private so instances can only come from getInstance with a context.
	  */
	 private DSProcessor(){
	  logger.fine("Restricting from creating the default instance");
	 }
	 
	 /**
	  * Each call builds a new processor, and so a new empty chain, for the given context.
	  */
	 public static DSProcessor getInstance(AppDSContext mainContext){
	  return new DSProcessor(mainContext);
	 }
	 
	 private DSProcessor(AppDSContext mainContext){
	  this.mainContext = mainContext;
	  // App bean properties are loaded from the context as soon as the processor is built, before
	  // any action-specific step.
	  DSUtil.loadAppBeanProps(mainContext);
	 }
	 
	 /**
	  * The three phases share mainContext, so each relies on fields set by the previous one.
	  */
	 public void execute() throws Exception{
		 preProcess();
		 process();
		 postProcess();
	 }
	 
	 /**
	  * Picks commands by a different test for each action, but always in the same section order,
	  * so sections run in that order within the chain; an unknown action adds none.
	  */
	 private void initCommands() {
	  switch (mainContext.action) {
	  case EXPORT:
		// In threaded mode no command is added, so the export chain runs empty.
		if(!mainContext.isThreadedMode) {
			// A section is added when its code shares any bit with dsTaskActualCode; for example,
			// a value of APP_DS.code | WORKFLOW_DS.code adds only the app and workflow processors,
			// in that order.
			if((mainContext.dsTaskActualCode & DSNames.APP_DS.code) > 0) {
				addCommand(new AppDSProcessor());
			}
			if((mainContext.dsTaskActualCode & DSNames.PERMISSIONS_DS.code) > 0) {
				addCommand(new PermissionDSProcessor());
			}
			if((mainContext.dsTaskActualCode & DSNames.WORKFLOW_DS.code) > 0) {
				addCommand(new AppWorkFlowDSProcessor());
			}
			if((mainContext.dsTaskActualCode & DSNames.DEVICE_MOBILE_DS.code) > 0) {
				addCommand(DeviceDSprocessor.getInstance(2, DSNames.DEVICE_MOBILE_DS));
			}
			if((mainContext.dsTaskActualCode & DSNames.DEVICE_TABLET_DS.code) > 0) {
				addCommand(DeviceDSprocessor.getInstance(3, DSNames.DEVICE_TABLET_DS));
			}
			if((mainContext.dsTaskActualCode & DSNames.TRANSLATION_DS.code) > 0) {
				addCommand(new TranslationDSprocessor());
			}
			if((mainContext.dsTaskActualCode & DSNames.CONFIG_DS.code) > 0) {
				addCommand(new AppConfigDSProcessor());
			}
			if((mainContext.dsTaskActualCode & DSNames.CONTEXTUAL_MESSAGE.code) > 0) {
				addCommand(new ContextualMsgDSProcessor());
			}
		}
		break;
		
	  case VALIDATE:
	  case POPULATE:
		// Validate and populate only run sections whose tree object is present in the context.
		if(mainContext.getTreeObj(DSNames.APP_DS) != null) {
			addCommand(new AppDSProcessor());	
		}
		if(mainContext.getTreeObj(DSNames.PERMISSIONS_DS) != null) {
			addCommand(new PermissionDSProcessor());
		}
		if(mainContext.getTreeObj(DSNames.WORKFLOW_DS) != null) {
			addCommand(new AppWorkFlowDSProcessor());
		}
		if(mainContext.getTreeObj(DSNames.DEVICE_MOBILE_DS) != null) {
			addCommand(DeviceDSprocessor.getInstance(2, DSNames.DEVICE_MOBILE_DS));
		}
		if(mainContext.getTreeObj(DSNames.DEVICE_TABLET_DS) != null) {
			addCommand(DeviceDSprocessor.getInstance(3, DSNames.DEVICE_TABLET_DS));
		}
		if(mainContext.getTreeObj(DSNames.TRANSLATION_DS) != null) {
			addCommand(new TranslationDSprocessor());
		}
		if(mainContext.getTreeObj(DSNames.CONFIG_DS) != null) {
			addCommand(new AppConfigDSProcessor());
		}
		if(mainContext.getTreeObj(DSNames.CONTEXTUAL_MESSAGE) != null) {
			addCommand(new ContextualMsgDSProcessor());
		}
		break;

	  case PARSE:
	  case IMPORTDS:
		  // Parse and import pick sections by the keys of dSZipMetaEntity's DS map, so that entity
		  // must be set before this runs; preProcess sets it for parse, and for import only when
		  // dsZipConvNeeded is true.
		  if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DSNames.APP_DS.dsName)) {
				addCommand(new AppDSProcessor());	
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DSNames.PERMISSIONS_DS.dsName)) {
				addCommand(new PermissionDSProcessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DSNames.WORKFLOW_DS.dsName)) {
				addCommand(new AppWorkFlowDSProcessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DSNames.DEVICE_MOBILE_DS.dsName)) {
				addCommand(DeviceDSprocessor.getInstance(2, DSNames.DEVICE_MOBILE_DS));
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DSNames.DEVICE_TABLET_DS.dsName)) {
				addCommand(DeviceDSprocessor.getInstance(3, DSNames.DEVICE_TABLET_DS));
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DSNames.TRANSLATION_DS.dsName)) {
				addCommand(new TranslationDSprocessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DSNames.CONFIG_DS.dsName)) {
				addCommand(new AppConfigDSProcessor());
			}
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DSNames.CONTEXTUAL_MESSAGE.dsName)) {
				addCommand(new ContextualMsgDSProcessor());
			}
			break;
		   
	  default:
	  }
	 }

	 private void preProcess() throws Exception {
	  switch (mainContext.action) {
	  case EXPORT:
		initCommands();
		
		// These values are the model data for export templates; statics exposes static members to
		// FreeMarker through BeansWrapper.
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.appBean.getAppID());
		HashMap<String, Object> values = new HashMap<>();
		values.put("sharedBy", mainContext.getOwnerZUID());
		values.put("sharedByDisp", mainContext.sharedByDispName);
		values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
		values.put("app", zcApp);
		values.put("tab", "\t");
		values.put("version", "6.0");
		values.put("isZipModel", true);
		
		String userTimeZone=null;
		// Falls back to the default time zone when there is no owner or the lookup returns null.
		if(mainContext.getOwnerZUID() != null){ 
			userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(mainContext.getOwnerZUID().toString()) ;
		}
		if(userTimeZone == null) {
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		// Shifts the current time from the default zone into the owner's zone before formatting
		// it.
		Timestamp curTimeStamp = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		// The pattern gives a two-digit day, abbreviated month, four-digit year and 24-hour time,
		// with the month text taken from the JVM default locale.
		values.put("now",new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(curTimeStamp));
		
		// Patch meta exports skip custom theme data and put empty icon objects in its place.
		if(!AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(mainContext.dsExportContext)){
			values.putAll(CustomThemeUtil.getCustomThemeData(zcApp, mainContext.getOwnerZUID(), mainContext.getOwnerZUID()));
		} else {
			values.put("sectionIcons", new JSONObject());
			values.put("componentIcons", new JSONObject());
		}
		
		// Existing caller-supplied values are kept, but any key also set here is overwritten.
		if (mainContext.ftlIntitalValues != null) {
		 mainContext.ftlIntitalValues.putAll(values);
		} else {
		 mainContext.ftlIntitalValues = values;
		}
		break;
		
	  case VALIDATE:
	  case POPULATE:
	   initCommands();
	   break;
	  case PARSE:
		mainContext.dSZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(mainContext.appMetaAsZip);
		initCommands();
	   break;
	  case IMPORTDS:
		  if(mainContext.dsZipConvNeeded){
		    mainContext.dSZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(mainContext.appMetaAsZip);
		  }
		// Properties are loaded again after the optional conversion, so they reflect the current
		// context.
		DSUtil.loadAppBeanProps(mainContext);
	    initCommands();
	   break;
	  default:
	  }
	 }
	 
	 private void process() throws Exception {
		  switch (mainContext.action) {
		  	
		  case EXPORT:
			// Runs the chain built in preProcess, passing the shared context to each command.
			execute(mainContext);
		   break;
		  case VALIDATE:
		  case POPULATE:
		  case PARSE:
		   execute(mainContext);
		   break;
		  case IMPORTDS:
		   try{
			   execute(mainContext);
			   // Commands collect errors instead of throwing; when any exist, the messages are
			   // parsed and the container itself is thrown, which skips handleAppPostProcess.
			   if (mainContext.err_and_excepContainer.getExceps() != null)
				{
					mainContext.err_and_excepContainer.parseExceptionMsgs();
					throw mainContext.err_and_excepContainer;
				}
			    // Only reached without errors, and this is where the import status becomes
			    // SUCCESS.
			    handleAppPostProcess(mainContext);
		   }
		   catch (DSExceptions dse){
			// Both catches mark the import as failed before rethrowing, so postProcess never runs
			// on failure.
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			throw dse;
		   }
		   catch (Exception e){
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			throw e;
		   }
		   break;
		  default:
		  }
	 }
	 
	 private void postProcess() throws Exception{
		  switch (mainContext.action) {
		  case EXPORT:
			  // Unlike import, export throws the collected errors without parsing their messages
			  // first.
			  if (mainContext.err_and_excepContainer.getExceps() != null)
				{
					throw mainContext.err_and_excepContainer;
				}
			  if(mainContext.dsZipConvNeeded){
				  // The filled meta entity is packed back into zip form only when the caller asked
				  // for conversion.
				  mainContext.appMetaAsZip = AppDSOperations.convertMetaObjToZipEntry(mainContext.dSZipMetaEntity);
			  } 
			break;
		  case IMPORTDS:
			  String appLinkName = mainContext.appBean.getAppLinkName();
			  try {
				  logger.log(Level.SEVERE, "Creator 5 migration begins...");
				  // Updates to an existing app skip migration and user setup; new apps run
				  // migration by app ID for the owner.
				  if(!mainContext.appBean.isUpdate()) {
					  CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(mainContext.appBean.getOwnerZUID().toString());
					  migrationBean.runMigrationForApp(mainContext.appBean.getAppID());
					  if(isFailed(mainContext)) {
					  }
					  // SUCCESS was set by handleAppPostProcess during process.
					  if(isSuccess(mainContext)) {
						  //application setup and permission completion
						  populateAppUsersAndDefaultPermissions(mainContext);
					  }
				  }
			  }catch(Exception e) {
				  // Any failure in migration or user setup is logged with the app link name and
				  // rethrown.
				  logger.log(Level.SEVERE, "ERROR WHILE DELETING THIS APP begins ::: {0}", appLinkName);
				  throw e;
			  }
			  break;
		  default:
		  }
	 }
	 
	 public void handleAppPreProcess() throws Exception{
	  return;
	 }
	 
	 /**
	  * The order is fixed: lazy form and view parts first, then the Application object and theme
	  * config, then postProcess, and only after all of them the SUCCESS status.
	  */
	 public static void handleAppPostProcess(AppDSContext mainContext) throws Exception{
		populateLazyAppEntities(mainContext);
	  	Application appObj = new Application(mainContext.appBean);
	  	DSUtil.loadAppThemeConfig(mainContext.appBean);
	  	appObj.postProcess();
	  	mainContext.dsActionStatus = AsyncTask.Status.SUCCESS;
	 }
	 
	 /**
	  * isFailed and isSuccess are exact opposites of the same status check.
	  */
	 private boolean isFailed(AppDSContext mainContext) {
		 return mainContext.dsActionStatus != AsyncTask.Status.SUCCESS;
	 }
	 
	 private boolean isSuccess(AppDSContext mainContext) {
		 return mainContext.dsActionStatus == AsyncTask.Status.SUCCESS;
	 }

	/**
	 * Form lazy parts are filled from the context's population helper, and view lazy parts through
	 * the bean looked up by name.
	 */
	private static void populateLazyAppEntities(AppDSContext mainContext) throws Exception {
		//populate form lazy components
		mainContext.getPopulatDataInstance().populateFormLazyComps();
		//populate view lazy comps
		PopulationBean pBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
		pBean.populateViewLazyComponents(mainContext);
	}
	 
	public static void populateAppUsersAndDefaultPermissions(AppDSContext mainContext) throws Exception {
		Long appID = mainContext.appBean.getAppID();
		Long workSpaceOwnerZuid =  mainContext.appBean.getOwnerZUID();
		// Uses the login ZUID stored in the context, or the current login user when none was set.
		Long loginZuid = mainContext.loginIAMZuid != null ? mainContext.loginIAMZuid : Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZuid);
		// The login user becomes app owner first, then default teams and roles are made, then the
		// user is added as an active Administrator.
		OrgUtil.addOrUpdateOrgAppOwner(appID, loginUserId);
		OrgUtil.populateDefaultTeamsAndRoles(appID, loginUserId, null, workSpaceOwnerZuid+"");
		OrgUtil.addAppUser(loginUserId, appID, "","CEO", "Administrator", "Active", workSpaceOwnerZuid+"");
		OrgUtil.addUsersToReport(Long.valueOf(-102L), appID, workSpaceOwnerZuid+"");
		//generate creator 5 details 
		ZohoCreatorUtil.generateCreator5ForApplication(appID, workSpaceOwnerZuid);
	}
}
