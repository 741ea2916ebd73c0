/*
 * Handles the app configuration and app properties parts of a DS export or import as a Commons
 * Chain filter. The action field of the shared AppDSContext decides what it does. EXPORT renders
 * both texts into the context's meta entity. PARSE turns the stored config text into a tree kept
 * in the context. POPULATE and IMPORTDS apply that tree's customize and report config nodes to the
 * application tree stored under APP_DS. executeAppConfigDSOperation sets the action before running
 * execute, and postprocess later ORs this DS's code bits into the context's result code.
 */
package com.zoho.creator.deluge.dszip.commands;

import static com.zoho.creator.deluge.dszip.AppDSOperations.DSNames.APP_DS;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.asynctask.AsyncTask.Status;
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

public class AppConfigDSProcessor implements Filter, DSExecutorFactory {

	private static final DSNames CONFIG_DS_ENUM = DSNames.CONFIG_DS;
	private static final DSNames PROPS_DS_ENUM = DSNames.APPDS_PROPERTIES;
	
	 /**
	  * Returns a new processor on each call rather than a shared instance.
	  */
	 public static AppConfigDSProcessor getInstance() {
		    return new AppConfigDSProcessor();
	 }
	 
	 /**
	  * Returning false lets the chain go on to later commands, so errors surface only as
	  * exceptions; an action with no case here does nothing.
	  */
	 @Override
	public boolean execute(Context context) throws Exception {
		AppDSContext  mainContext = (AppDSContext)context;
		switch (mainContext.action) {
		case EXPORT:
			try {
				String confidDS = generateAppConfigStr(mainContext);
				// Empty text after trimming means there is no config to export, so no key is added
				// and postprocess will not set the config bit.
				if (!confidDS.isEmpty()) {
					mainContext.dSZipMetaEntity.getDsMetaString().put(CONFIG_DS_ENUM.dsName, generateAppConfigStr(mainContext));
				}
				// Properties go to the separate app props map, not to the DS meta string map used
				// for the config.
				String propsDS = generateAppProperties(mainContext);
				if (!propsDS.isEmpty()) {
					mainContext.dSZipMetaEntity.getAppProps().put(PROPS_DS_ENUM.dsName, propsDS);
				}
			}catch (Exception e) {
				// Export failures are recorded under APP_DS here before rethrowing.
				mainContext.dsActionStatus=Status.FAILURE;
				mainContext.err_and_excepContainer.addToExceptions(DSNames.APP_DS, e);
				throw e;
			}
			break;
		case PARSE:
			// PARSE only stores the tree; applying it waits for POPULATE, which reads it back by
			// CONFIG_DS.
			if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(CONFIG_DS_ENUM.dsName)) {
				mainContext.putIntoTreeObj(CONFIG_DS_ENUM, parseAppConfigTree((String) mainContext.dSZipMetaEntity.getDsMetaString().get(CONFIG_DS_ENUM.dsName)));
			}
			break;
		case POPULATE:
		case IMPORTDS:
			CommonTree appConfigTree = null;
			// POPULATE depends on an earlier PARSE and skips quietly when no tree was stored,
			// while IMPORTDS parses the stored text itself.
			if(mainContext.action.equals(DSAction.POPULATE)){
				if(mainContext.getTreeObj(CONFIG_DS_ENUM) == null)	{
					break;
				}
				appConfigTree = mainContext.getTreeObj(CONFIG_DS_ENUM);
			}else{
				appConfigTree = parseAppConfigTree((String) mainContext.dSZipMetaEntity.getDsMetaString().get(CONFIG_DS_ENUM.dsName));	
			}
			// token types: 723 is the customize node, 142 the report config node
			if (appConfigTree.isNil()) {
				// An ANTLR nil root holds several top-level nodes as children, so each kind is
				// looked up among them; this path needs the APP_DS tree already in the context.
				CommonTree customizeTree = (CommonTree) appConfigTree.getFirstChildWithType(723);
				if (customizeTree != null) {
					 ((ApplicationTree)mainContext.getTreeObj(APP_DS)).customize(customizeTree);
				}
				// Unlike customize, setReportConfig is called even when no report node exists, so
				// a null is passed through.
				final CommonTree reportConfig = (CommonTree)appConfigTree.getFirstChildWithType(142);
				((ApplicationTree)mainContext.getTreeObj(APP_DS)).setReportConfig(reportConfig);
				break;
			}
			// A non-nil root is a single node, so its own type decides which part it is; any other
			// type changes nothing.
			switch(appConfigTree.getType()) {
			case 142:
					final CommonTree reportConfig = appConfigTree;
					((ApplicationTree) mainContext.getTreeObj(APP_DS)).setReportConfig(reportConfig);
					break;
			
			case 723:
					final CommonTree customizeTree = appConfigTree;
					if (customizeTree != null) {
						if (mainContext.getTreeObj(APP_DS) != null) {
							((ApplicationTree) mainContext.getTreeObj(APP_DS)).customize(customizeTree);
						} else {
							// With no APP_DS tree yet, a new ApplicationTree is built from the
							// customize node and the app bean, and that tree is customized.
							ApplicationTree.getInstance(customizeTree, mainContext.appBean).customize(customizeTree);
						}
					}
					break;
			}
			break;
		}
		return false;
	}

	/**
	 * Runs only if no earlier step set FAILURE, and OR keeps the bits other processors already
	 * set; the exception argument is ignored and returning false leaves it unhandled.
	 */
	@Override
	public boolean postprocess(Context context, Exception arg1) {
		AppDSContext mainContext = (AppDSContext) context;
		if (!Status.FAILURE.equals(mainContext.dsActionStatus)) {
			if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(CONFIG_DS_ENUM.dsName)) {
				mainContext.dsTaskResultantCode |= CONFIG_DS_ENUM.code;
			}
			if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(PROPS_DS_ENUM.dsName)) {
				mainContext.dsTaskResultantCode |= PROPS_DS_ENUM.code;
			}
		}
		return false;
	}
	
	
	   public String generateAppConfigStr(AppDSContext mainContext) throws Exception {
			// Copies the template start values so that adding the appconfigdefinition flag leaves
			// the context's shared map unchanged.
			HashMap<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
			values.put("appconfigdefinition", true);
			String content = GenerateScript.getAppConfigDefinition(values);
			return content.trim();
		}

		public String generateAppProperties(AppDSContext mainContext) throws Exception {
			Properties prop = new Properties();
			StringWriter writer = new StringWriter();
			String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(""+mainContext.getOwnerZUID());
			// When the lookup finds no time zone, the default zone is used.
			if (userTimeZone == null) {
				userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
			}
			// Shifts the current instant from the default zone to the user's zone and prints it as
			// day, short month name, four-digit year and 24-hour time.
			Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
			SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			prop.setProperty("generatedon", ss.format(currentTime));
			// Properties rejects null values, so a null sharedByDispName throws here.
			prop.setProperty("user_name", mainContext.sharedByDispName);
			prop.setProperty("version", "5.1");
			prop.store(writer, null);
			String content = writer.getBuffer().toString();
			// store always writes a timestamp comment line first; cutting at the first "version"
			// drops that line along with anything written before the key.
			return content.substring(content.indexOf("version"));
		}

		private CommonTree parseAppConfigTree(String input) throws Exception {
			// Parsing starts at the appConfigOptions rule, and the result is either one node or a
			// nil root over several, which execute handles separately.
			ApplicationParser parser = DSUtil.getParser(input, false, false, null);
			ApplicationParser.appConfigOptions_return appConfigTreeOrg = parser.appConfigOptions();
			CommonTree appConfigTree = (CommonTree) appConfigTreeOrg.getTree();
			return appConfigTree;
		}
		
		public static void executeAppConfigDSOperation(AppConfigDSProcessor appConfigObj, AppDSContext mainContext,DSAction action) throws Exception{
			try {
				// Setting the action first is what makes execute pick the right branch; failures
				// are recorded under CONFIG_DS and rethrown so the caller sees them.
				mainContext.action = action;
				appConfigObj.execute(mainContext);
			}catch (Exception e) {
				mainContext.dsActionStatus=Status.FAILURE;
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
			// Loads the app's theme config before setting the result bits; a failure in either
			// step marks the context FAILURE.
			DSUtil.loadAppThemeConfig(dsCon.appBean);
			postprocess(dsCon, null);
		}catch (Exception e) {
			dsCon.dsActionStatus=Status.FAILURE;
			dsCon.err_and_excepContainer.addToExceptions(CONFIG_DS_ENUM, e);
			throw e;
		}
	}
}
