/*
 * Moves an application's configuration script and a small properties block between the app and a
 * DS zip entity, depending on the action set on the shared AppDSContext. Export renders the config
 * script from the context's template values and writes generation properties; parse turns the
 * stored script into a tree; populate and import apply that tree to the context's application tree
 * as customization or report config. executeDSOpertaion sets the action and runs execute,
 * recording failures on the context, and postProcess loads theme config and then adds this
 * processor's codes to the task result.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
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
	
	/*
	 * Config related DS Processor
	 * */
	private static final AppDSOperations.DSNames CONFIG_DS_ENUM = DSNames.CONFIG_DS;
	private static final AppDSOperations.DSNames PROPS_DS_ENUM = DSNames.APPDS_PROPERTIES;

	/**
	 * Returns a new instance on each call; the only static fields are constant DS names, so
	 * instances share no mutable state.
	 */
	public static AppConfigDSProcessor getInstance() {
		return new AppConfigDSProcessor();
	}

	@Override
	public boolean execute(Context context) throws Exception {
		AppDSContext mainContext = (AppDSContext) context;
		try {
			// The action must be set before execute runs; executeAppConfigDSOperation does this.
			switch (mainContext.action) {
			case EXPORT:
				String confidDS = generateAppConfigStr(mainContext);
				// An empty rendered script leaves the key absent, and postprocess relies on that
				// key to decide whether to report this DS.
				if (!confidDS.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(CONFIG_DS_ENUM.dsName,generateAppConfigStr(mainContext));
				String propsDS = generateAppProperties(mainContext);
				if (!propsDS.isEmpty())
				mainContext.dSZipMetaEntity.getAppProps().put(PROPS_DS_ENUM.dsName,propsDS);
				break;
			case PARSE:
				// The tree is cached on the context only when the exported script is present, so a
				// later POPULATE finds it.
				if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(CONFIG_DS_ENUM.dsName))
				mainContext.putIntoTreeObj(CONFIG_DS_ENUM,parseAppConfigTree((String) mainContext.dSZipMetaEntity.getDsMetaString().get(CONFIG_DS_ENUM.dsName)));
				break;
			case POPULATE:
			case IMPORTDS:
				CommonTree appConfigTree = null;
				// POPULATE reuses the tree cached by an earlier PARSE, while IMPORTDS parses the
				// raw string itself; either case quietly stops when nothing is there.
				if (mainContext.action.equals(DSAction.POPULATE)) {
					if (mainContext.getTreeObj(CONFIG_DS_ENUM) == null)
						break;
					appConfigTree = mainContext.getTreeObj(CONFIG_DS_ENUM);
				} else if (mainContext.dSZipMetaEntity.getDsMetaString().get(CONFIG_DS_ENUM.dsName) == null)
					break;
				else
					appConfigTree = parseAppConfigTree((String) mainContext.dSZipMetaEntity.getDsMetaString().get(CONFIG_DS_ENUM.dsName));
				// A nil root holds several top-level siblings: the first child of type 669
				// customizes the APP_DS tree, and the first of type 140, which may be null,
				// becomes its report config.
				if (appConfigTree.isNil()) {
					CommonTree customizeTree = (CommonTree) appConfigTree
							.getFirstChildWithType(669);
					if (customizeTree != null) {
						((ApplicationTree) mainContext
								.getTreeObj(DSNames.APP_DS))
								.customize(customizeTree);
					}
					CommonTree reportConfig = (CommonTree) appConfigTree
							.getFirstChildWithType(140);
					((ApplicationTree) mainContext.getTreeObj(DSNames.APP_DS))
							.setReportConfig(reportConfig);
					break;
				}
				// A single-node root is dispatched on its own type, and any other type is ignored.
				switch (appConfigTree.getType()) {
				case 140:// report config
					CommonTree reportConfig = appConfigTree;
					((ApplicationTree) mainContext.getTreeObj(DSNames.APP_DS))
							.setReportConfig(reportConfig);
					break;
				case 669:// customize
					CommonTree customizeTree = appConfigTree;
					if (customizeTree != null) {
						if(mainContext.getTreeObj(DSNames.APP_DS) != null){
						((ApplicationTree) mainContext
								.getTreeObj(DSNames.APP_DS))
								.customize(customizeTree);
						}
						else{
							// With no APP_DS tree on the context, a new ApplicationTree is built
							// from the customize tree and app bean and customized instead; this
							// method does not keep it.
							ApplicationTree.getInstance(customizeTree,mainContext.appBean).customize(customizeTree);
						}
					}
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}
		} catch (Exception e) {
			throw e;
		}
		// In commons-chain, false tells the chain to go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		AppDSContext mainContext = (AppDSContext) context;
		// Codes are added only when no failure was recorded, and each is ORed in as bits so
		// results from other processors accumulate in the same field.
		if (!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus)) {
			if (mainContext.dSZipMetaEntity.getDsMetaString()
					.containsKey(CONFIG_DS_ENUM.dsName)) {
				mainContext.dsTaskResultantCode |= CONFIG_DS_ENUM.code;
			}
			if (mainContext.dSZipMetaEntity.getAppProps()
					.containsKey(PROPS_DS_ENUM.dsName)) {
				mainContext.dsTaskResultantCode |= PROPS_DS_ENUM.code;
			}

		}
		return false;

	}

	public String generateAppConfigStr(AppDSContext mainContext)  throws Exception{
		   // The template values are copied so that adding the definition flag leaves the
		   // context's map unchanged.
		   HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		   values.put("appconfigdefinition", true);
		   
		   String content = GenerateScript.getAppConfigDefinition(values);
		   return content.trim();
	}
	
	public String generateAppProperties(AppDSContext mainContext) throws Exception{
	 Properties prop = new Properties();
		StringWriter writer = new StringWriter();
		String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(mainContext.getOwnerZUID() + "");
		if (userTimeZone == null) {
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		// The current time is treated as being in the default zone and shifted into the user's
		// zone, then formatted as day, short month name, year and 24-hour time.
		Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		prop.setProperty("generatedon", ss.format(currentTime));
		prop.setProperty("user_name", mainContext.sharedByDispName);
		prop.setProperty("version", "5.1");
		prop.store(writer, null);
		String content = writer.getBuffer().toString();
		// drop the timestamp comment line that Properties.store writes first
		return content.substring(content.indexOf('\n') + 1);
	}
	
	private CommonTree parseAppConfigTree(String input) throws Exception{
		ApplicationParser parser = DSUtil.getParser(input, false, false,
				null);
		// Parses with the appConfigOptions grammar rule; parser errors propagate to the caller.
		ApplicationParser.appConfigOptions_return appConfigTreeOrg = parser.appConfigOptions();
		
		CommonTree appConfigTree = (CommonTree) appConfigTreeOrg.getTree();
		return appConfigTree;
	}

	
	public static void executeAppConfigDSOperation (AppConfigDSProcessor  appConfigObj,AppDSContext mainContext,DSAction action) throws Exception
	{
		try {
			mainContext.action = action;
			appConfigObj.execute(mainContext);
		}
		catch(Exception e)
		{	
			// Marking failure makes postprocess skip adding codes; the exception is stored under
			// the config DS name and rethrown.
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(CONFIG_DS_ENUM,e);
			throw e;
		}
	}
	
	@Override
	public void executeDSOpertaion(AppDSContext dsCon,DSAction action) throws Exception
	{
		executeAppConfigDSOperation(this, dsCon,action);
	}
	
	@Override
	public DSNames getDSName() throws Exception
	{
		return CONFIG_DS_ENUM;
	}
	
	@Override
	public void postProcess(AppDSContext dsCon) throws Exception
	{
		try
		{
			// Theme config is loaded before the result codes are set, and a failure in either step
			// is recorded and rethrown.
			DSUtil.loadAppThemeConfig(dsCon.appBean);
			postprocess(dsCon, null);
		}	
		catch(Exception e)
		{
			dsCon.dsActionStatus = AsyncTask.Status.FAILURE;
			dsCon.err_and_excepContainer.addToExceptions(CONFIG_DS_ENUM,e);
			throw e;	
			
		}
	}
}
