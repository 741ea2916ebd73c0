/*
 * Moves the application config section and a small properties block between an application and its
 * data-section zip, using the AppDSContext passed down a commons-chain pipeline. The action on the
 * context picks the work. EXPORT renders the config script and a properties text into the zip meta
 * entity. PARSE turns the stored config string into an ANTLR tree cached on the context. POPULATE
 * reads that cached tree, while IMPORTDS parses the string again, and both then apply
 * customization and report config to the application tree. postprocess sets result bits, and
 * executeAppConfigDSOperation sets the action before running execute and records any failure.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Properties;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Serves as both a chain Filter and a DSExecutorFactory. getInstance returns a new object each
 * time, and the class keeps no instance state because everything lives on the AppDSContext.
 */
public class AppConfigDSProcessor implements Filter, DSExecutorFactory {

	private static final DSNames CONFIG_DS_ENUM = DSNames.CONFIG_DS;
	private static final DSNames PROPS_DS_ENUM = DSNames.APPDS_PROPERTIES;
	
	public static AppConfigDSProcessor getInstance (){
		return new AppConfigDSProcessor();
	}
	
	@Override
	public boolean execute (Context context) throws Exception {
		// Precondition: the chain context must be an AppDSContext, or this cast throws
		// ClassCastException.
		AppDSContext mainContext = (AppDSContext)context;
		switch (mainContext.action) {
			case EXPORT : {
				String confidDS = generateAppConfigStr (mainContext);
				// A config text that trims to empty is not stored, so the later PARSE, IMPORTDS
				// and postprocess steps find no key and skip the section.
				if ( ! confidDS.isEmpty() ){
					mainContext.dSZipMetaEntity.getDsMetaString ().put (CONFIG_DS_ENUM.dsName, generateAppConfigStr (mainContext));
				}
				String propsDS = generateAppProperties (mainContext);
				if ( ! propsDS.isEmpty() ){
					mainContext.dSZipMetaEntity.getAppProps ().put (PROPS_DS_ENUM.dsName, propsDS);
				}
			}
			break;
			case PARSE:
				// When the key is absent the tree slot stays unset, and a later POPULATE breaks
				// out early at the null check.
				if ( mainContext.dSZipMetaEntity.getDsMetaString ().containsKey (CONFIG_DS_ENUM.dsName) ) {
					mainContext.putIntoTreeObj(CONFIG_DS_ENUM, parseAppConfigTree ( (String) mainContext.dSZipMetaEntity.getDsMetaString().get (CONFIG_DS_ENUM.dsName) ) );
				}
				break;
		case POPULATE : 
		case IMPORTDS :
			CommonTree appConfigTree = null;
			// POPULATE depends on a tree cached by an earlier PARSE, while IMPORTDS parses the
			// stored string itself.
			if (mainContext.action.equals(DSAction.POPULATE)) {
				if (mainContext.getTreeObj(CONFIG_DS_ENUM) == null) {
					break;
				} else {
					appConfigTree = (CommonTree) mainContext.getTreeObj(DSNames.CONFIG_DS);
				}
			} else {
				String appConfigStr = (String) mainContext.dSZipMetaEntity.getDsMetaString().get(CONFIG_DS_ENUM.dsName);
				if (appConfigStr == null) {
					break;
				}
				appConfigTree = parseAppConfigTree(appConfigStr);
			}

			// A nil root holds both the customization block (720) and the report config (141) as children
			if (appConfigTree.isNil()) {
				CommonTree customizeTree = (CommonTree) appConfigTree.getFirstChildWithType(720);
				if(customizeTree != null){
					((ApplicationTree) mainContext.getTreeObj(DSNames.APP_DS)).customize(customizeTree);
				}
			
				CommonTree reportConfig = (CommonTree) appConfigTree.getFirstChildWithType(141);
				((ApplicationTree) mainContext.getTreeObj(DSNames.APP_DS)).setReportConfig(reportConfig);
				break;
			}
			
			// A non-nil root is a single block, and its own type picks the branch. Any other type
			// matches no case and changes nothing.
			switch (appConfigTree.getType()) {
				case 720 :
					CommonTree customizeTree = appConfigTree;
					if(customizeTree != null) {
						if (mainContext.getTreeObj(DSNames.APP_DS) != null) {
							((ApplicationTree) mainContext.getTreeObj(DSNames.APP_DS)).customize(customizeTree);
						} else {
							// When the context holds no application tree, one is built from the
							// customization tree through getInstance and then customized.
							ApplicationTree.getInstance(customizeTree, mainContext.appBean).customize(customizeTree);
						}
					}
					break;
				case 141 :
					CommonTree reportConfig = appConfigTree;
					((ApplicationTree) mainContext.getTreeObj(DSNames.APP_DS)).setReportConfig(reportConfig);
					break;
			}
		} 
		// Returning false lets the chain go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess (Context context, Exception exception) {
		AppDSContext mainContext = (AppDSContext)context ; 
		// Result bits are set only when no failure is recorded. With both keys present, the code
		// ORs in both section codes.
		if (! AsyncTask.Status.FAILURE.equals ( mainContext.dsActionStatus ) ){
			if ( mainContext.dSZipMetaEntity.getDsMetaString().containsKey (CONFIG_DS_ENUM.dsName) ) {
				mainContext.dsTaskResultantCode |= CONFIG_DS_ENUM.code;
			}
			if ( mainContext.dSZipMetaEntity.getDsMetaString ().containsKey (PROPS_DS_ENUM.dsName) ) {
				mainContext.dsTaskResultantCode |= PROPS_DS_ENUM.code;
			}
		}
		return false;
	}
	
	public String generateAppConfigStr(AppDSContext mainContext) throws Exception { 
		// Works on a copy so that the appconfigdefinition flag does not enter the shared
		// initial-values map.
		HashMap<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
		values.put("appconfigdefinition", true);
		String content = GenerateScript.getAppConfigDefinition (values);
		return content.trim();
	}
	
	public String generateAppProperties ( AppDSContext mainContext ) throws Exception {
		Properties prop = new Properties();
		StringWriter writer = new StringWriter();  
		// The owner ZUID is turned into a string for the lookup. A null time zone falls back to
		// the default zone.
		String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM( ""+ mainContext.getOwnerZUID() );
		if( userTimeZone == null ){
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		// The current instant is shifted from the default zone into the user's zone before
		// formatting, so generatedon shows the owner's local wall-clock time.
		Timestamp currentTime = DateTimeUtil.convertTimeZone( new Timestamp( System.currentTimeMillis() ), DataModelConstants.DEFAULTTIMEZONE, userTimeZone );
		SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		prop.setProperty( "generatedon",  ss.format(currentTime) );
		prop.setProperty( "user_name", mainContext.sharedByDispName );
		prop.setProperty( "version", "5.1");
		// With null comments, store writes a single date comment line before the key=value lines.
		prop.store(writer, null);
		String content = writer.getBuffer().toString();
		// Skip the timestamp comment line written by Properties.store
		return content.substring( content.indexOf('\n') + 1 );
	}
	
	private CommonTree parseAppConfigTree ( String input ) throws Exception {
		// Parses with the appConfigOptions rule. Any exception from parsing propagates to execute
		// and then to its caller.
		ApplicationParser parser = DSUtil.getParser(input, false, false, null);
		ApplicationParser.appConfigOptions_return appConfigTreeOrg=  parser.appConfigOptions();
		CommonTree appConfigTree =  (CommonTree) appConfigTreeOrg.getTree();
		return appConfigTree;
	}
	
	public static void executeAppConfigDSOperation (AppConfigDSProcessor appConfigObj, AppDSContext mainContext, DSAction action) throws Exception {
		try {
			// The action must be set before execute, because execute switches on it.
			mainContext.action = action;
			appConfigObj.execute(mainContext);
		} catch (Exception e) {
			// Marking FAILURE before rethrowing makes postprocess skip setting result bits for
			// this run.
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE ;
			mainContext.err_and_excepContainer.addToExceptions(CONFIG_DS_ENUM, e);
			throw e;
		}
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, DSAction action) throws Exception {
		executeAppConfigDSOperation(this, mainContext, action);
	}

	@Override
	public DSNames getDSName() throws Exception {
		return CONFIG_DS_ENUM;
	}

	@Override
	public void postProcess(AppDSContext dsCon) throws Exception {
		try {
			// The theme config is loaded before result bits are computed. A failure in either step
			// is recorded under the config section and rethrown.
			DSUtil.loadAppThemeConfig (dsCon.appBean);
			postprocess(dsCon, null);
		} catch (Exception e) {
			dsCon.dsActionStatus = AsyncTask.Status.FAILURE;
			dsCon.err_and_excepContainer.addToExceptions(CONFIG_DS_ENUM, e);
			throw e;
		}
	}
}
