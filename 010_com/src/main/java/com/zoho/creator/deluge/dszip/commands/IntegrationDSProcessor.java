/*
 * Handles the UDS section of an application's DS zip as a commons-chain filter, acting on
 * whichever action is stored in the shared AppDSContext. PARSE reads the UDS text from the zip
 * meta map, parses it with ApplicationParser, converts it through ValidateTree and stores the tree
 * in the context. VALIDATE and POPULATE act only when that tree is present, so PARSE must run
 * first. EXPORT builds UDS text from a template and writes it back under the same key, and
 * executeIntegrationDSOperation sets the action before running and records any failure on the
 * context.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSGenerationUtil;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class IntegrationDSProcessor implements Filter,DSExecutorFactory{
	
	private static Logger logger = Logger.getLogger(IntegrationDSProcessor.class.getName());
	/**
	 * Its dsName is the key under which UDS text sits in the zip meta map, and the enum itself
	 * keys the stored tree and any recorded exception in the context.
	 */
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.UDS;
	
	/**
	 * Returns a fresh instance on each call; the class holds no instance state.
	 */
	public static IntegrationDSProcessor getInstance(){
		return new IntegrationDSProcessor();
	}
	

	/**
	 * Always returns false, which in commons-chain lets the chain go on to the next command;
	 * actions with no case here fall through the switch and do nothing.
	 */
	public boolean execute(Context context) throws Exception {
		AppDSContext appDSContext = (AppDSContext)context;
		switch (appDSContext.action) 
		{
			case PARSE:
				// A zip without a UDS entry leaves no tree in the context, which makes the later
				// VALIDATE and POPULATE steps skip.
				if(appDSContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName))
				{
					CommonTree udsTree = parseUDSSettings((String) appDSContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName),false,appDSContext);
					// convertUDSTreetoObject runs before the tree is stored, so if it throws, the
					// context gets no UDS tree.
					ValidateTree validateTree =  new ValidateTree(appDSContext.appBean,appDSContext.appBean.isUpdate(),true,false);
					validateTree.convertUDSTreetoObject(udsTree);
					appDSContext.putIntoTreeObj(DS_ENUM,udsTree);
				}
				break;
			case VALIDATE:
				if(appDSContext.getTreeObj(DS_ENUM) != null)
				{
					// Only the first child of type 789 is passed on; if the tree has no such
					// child, getFirstChildWithType yields null and that is what
					// validateConnections receives.
					appDSContext.getAppValidateInstance().validateConnections((CommonTree)appDSContext.getTreeObj(DS_ENUM).getFirstChildWithType(789) );
				}
				break;
			case POPULATE:
				if (appDSContext.getTreeObj(DS_ENUM) != null) {
				appDSContext.getPopulatDataInstance().populateConnections();
				}
				break;
			case EXPORT:
				// Outside accounts that PlatformUtil flags this way, export leaves the meta map
				// without a UDS entry.
				if(PlatformUtil.isC6DeveloperZoneAccount()){
					String content = generateUDSContent(appDSContext);
					// An empty result, which happens when the app has no connections, connectors
					// or datasources, adds no key, so a later import finds no UDS entry.
					if (content != null && !content.isEmpty()) {
						appDSContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
					}
				}
				break;
		}
		return false;
	}

	public static void executeIntegrationDSOperation(IntegrationDSProcessor integrationDSProcessor,
			AppDSContext mainContext, AppDSOperations.DSAction dsaction) throws Exception {
		try {
			// The action is written into the shared context before execute reads it, which lets
			// one processor serve every phase.
			mainContext.action = dsaction;
			integrationDSProcessor.execute(mainContext);
		} catch (Exception e) {
			// On failure the whole context is marked FAILURE and the exception is filed under UDS,
			// then rethrown so the caller still sees it.
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM,e);
			throw e;
		}
	}
	public void executeDSOpertaion(AppDSContext dsCon, AppDSOperations.DSAction dsACtion) throws Exception {
		executeIntegrationDSOperation(this, dsCon, dsACtion);
	}

	public AppDSOperations.DSNames getDSName() throws Exception {
		return DS_ENUM;
	}

	/**
	 * Returning true tells commons-chain that the exception passed in counts as handled.
	 */
	public boolean postprocess(Context arg0, Exception arg1) {
		return true;
	} 
	public String generateUDSContent(AppDSContext appDSContext) throws Exception
	{
		// Copies the template values so that adding isZipModel does not change the map held by the
		// context.
		HashMap<String,Object> values = new HashMap<String,Object>(appDSContext.ftlIntitalValues);
		values.put("isZipModel", true);
		String content = "";
		// The definition is generated when at least one of the three ID lookups is non-empty, and
		// the || chain stops at the first non-empty one; otherwise the empty string is returned.
		if(  !DSGenerationUtil.getConnectionIDS(ZCApplicationImpl.getInstance( appDSContext.getAppBean().getAppID()),appDSContext.dsExportContext,appDSContext.appMetaDetails).isEmpty()  ||

			!DSGenerationUtil.getConnectorIDS(ZCApplicationImpl.getInstance( appDSContext.getAppBean().getAppID()),appDSContext.dsExportContext,appDSContext.appMetaDetails).isEmpty()  ||

			!DSGenerationUtil.getDatasourceIDs(ZCApplicationImpl.getInstance( appDSContext.getAppBean().getAppID()),appDSContext.dsExportContext,appDSContext.appMetaDetails).isEmpty())
		{
			content = GenerateScript.generateAndWriteUDSDefinition(values);
		}
		return content;
	}
	private CommonTree parseUDSSettings(String udsSettting,boolean isUserDefined,AppDSContext appDSContext) throws Exception
	{
		// isUserDefined is passed unchanged to DSUtil.getParser, and the only caller in this class
		// passes false.
		ApplicationParser crParser	= DSUtil.getParser(udsSettting,false,isUserDefined,appDSContext);
		ApplicationParser.uds_return udsTreeOrg = (ApplicationParser.uds_return) crParser.uds();
		CommonTree udsTree = (CommonTree) udsTreeOrg.getTree();
		return udsTree;
	}

}
