/*
 * Handles the UDS section of an app definition, which is gated on connections, connectors and
 * datasources. EXPORT writes it only for developer zone accounts and only when the app has at
 * least one of those items. PARSE parses the text, converts it into the app bean through a fresh
 * ValidateTree, and keeps the raw tree on the context. VALIDATE checks one subtree of that tree,
 * and POPULATE writes connections. executeDSOpertaion skips every action for apps that are
 * managed, environment-enabled and production.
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
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.impl.ZCApplicationImpl;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class IntegrationDSProcessor implements Filter,DSExecutorFactory {
	
	private static Logger logger = Logger.getLogger(IntegrationDSProcessor.class.getName());
	/**
	 * Supplies both the meta map key (dsName) and the enum under which failures are recorded.
	 */
	private static final AppDSOperations.DSNames DS_ENUM=AppDSOperations.DSNames.UDS;
	public IntegrationDSProcessor(){}
	
	public static IntegrationDSProcessor getInstance() {
		
		return new IntegrationDSProcessor();
	}

	@Override
	public boolean execute(Context context) throws Exception
	{
		AppDSContext appDSContext = (AppDSContext)context;
		// Only EXPORT, PARSE, VALIDATE and POPULATE have cases; IMPORTDS or any other action does
		// nothing here.
		switch(appDSContext.action)
		{
			case EXPORT:
				
				try {
					// When the check fails no key is written, so a later PARSE on the same context
					// finds nothing to parse.
					if(PlatformUtil.isC6DeveloperZoneAccount()){
						String content = generateUDSContent(appDSContext);
						if (content != null && !content.isEmpty()) {
							appDSContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
						}
					}
				}
				 catch (Exception e) {
					appDSContext.dsActionStatus = AsyncTask.Status.FAILURE;
					appDSContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
					throw e;
				}
				
				break;
			case PARSE:
				
				if (appDSContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)){
					
					// Passes false as the user-defined flag; parseUDSSettings also always turns
					// the custom adaptor off.
					CommonTree udsTree = parseUDSSettings((String) appDSContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName) , false, appDSContext);
					// Conversion fills the app bean, but the raw tree is stored so that VALIDATE
					// can look up its child of type 792.
					ValidateTree validateTree = new ValidateTree(appDSContext.appBean, appDSContext.appBean.isUpdate(), Boolean.FALSE);
					validateTree.convertUDSTreetoObject(udsTree);
					appDSContext.putIntoTreeObj(DS_ENUM, udsTree);
				}
				break;
				
			case VALIDATE:
					if(appDSContext.getTreeObj(DS_ENUM)!=null)
					{
						// Passes the stored tree's first child of type 792 to the connection
						// validation.
						appDSContext.getAppValidateInstance().validateConnections((CommonTree)appDSContext.getTreeObj(DS_ENUM).getFirstChildWithType(792));
					}
					break;
			case POPULATE:
					if(appDSContext.getTreeObj(DS_ENUM)!=null)
					{
						// Takes no argument; the stored tree only decides whether the call
						// happens.
						appDSContext.getPopulatDataInstance().populateConnections();
					}
					break;
		}
		return false;
	}

	/**
	 * Sets the action, runs execute, and on an exception marks the context failed and records it
	 * under DS_ENUM before rethrowing.
	 */
	public static void executeIntegrationDSOperation(IntegrationDSProcessor integrationDSProcessor, AppDSContext appDSContext, AppDSOperations.DSAction action) throws Exception {

		try {
			appDSContext.action = action;
			integrationDSProcessor.execute(appDSContext);
		} catch (Exception e) {

			appDSContext.dsActionStatus = AsyncTask.Status.FAILURE;
			appDSContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}

	@Override
	public void executeDSOpertaion(AppDSContext dsCon, AppDSOperations.DSAction action) throws Exception {
		Long appId = dsCon.getAppBean().getAppID();
		// When the skip check is true, no action runs at all, export included, and no failure is
		// recorded.
		if(!skipConnectionInstallation(appId)) {
			executeIntegrationDSOperation(this, dsCon, action);
		}
		
	}
	/**
	 * True only when all three checks hold; e.g. managed and environment-enabled but not
	 * production gives false, so the section is processed.
	 */
	private static boolean skipConnectionInstallation(Long appId) throws Exception {
		
		boolean isManagedApp = ServiceADLMUtil.isC6ManagedApp(appId);
		boolean isEnvEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
		boolean isProdApp = EnvironmentUtil.isProductionApp(appId);
		return isManagedApp && isEnvEnabledForApp && isProdApp;
	}
	@Override
	public AppDSOperations.DSNames getDSName() throws Exception {
		
		return DS_ENUM;
	}
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		// Returning false tells the chain that the exception is not handled here, so the chain
		// rethrows it.
		return false ;
	}
	public String generateUDSContent(AppDSContext appDSContext) throws Exception {

		// Copies the initial template values and adds the zip-model flag for the template.
		HashMap<String, Object> values = new HashMap<String, Object>(appDSContext.ftlIntitalValues);
		values.put("isZipModel", true);
		String content="";
		// Each lookup builds the application instance again. The || short-circuits, so later
		// lookups run only if earlier ones return empty. If all three are empty, content stays "",
		// which EXPORT then does not store.
		if(!(DSGenerationUtil.getConnectionIDS(ZCApplicationImpl.getInstance(appDSContext.getAppBean().getAppID()), appDSContext.dsExportContext, appDSContext.appMetaDetails).isEmpty()) || !(DSGenerationUtil.getConnectorIDS(ZCApplicationImpl.getInstance(appDSContext.getAppBean().getAppID()), appDSContext.dsExportContext, appDSContext.appMetaDetails).isEmpty()) || !(DSGenerationUtil.getDatasourceIDs(ZCApplicationImpl.getInstance(appDSContext.getAppBean().getAppID()), appDSContext.dsExportContext, appDSContext.appMetaDetails).isEmpty()))
		{	
			content = GenerateScript.generateAndWriteUDSDefinition(values);
		}
		return content;
	}
	private CommonTree parseUDSSettings(String input, boolean isUserDefined,AppDSContext appDSContext) throws Exception {

		// Always passes false for the custom adaptor, unlike the other section parsers that pass
		// true.
		ApplicationParser parser = DSUtil.getParser(input, false, isUserDefined, appDSContext);
		ApplicationParser.uds_return udsTreeOrg = parser.uds();
		CommonTree udsTree = (CommonTree) udsTreeOrg.getTree();

		return udsTree;
	}

	
}
