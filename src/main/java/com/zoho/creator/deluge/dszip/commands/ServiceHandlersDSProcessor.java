/*
 * Exports and imports an application's service handler functions as a DS script section. Export
 * collects only the handlers named by the patch metadata and renders them through a template.
 * Import parses the stored text into a tree (PARSE), then checks it (VALIDATE), then writes it in
 * a single persistence update (POPULATE). Each step reads the action and the shared text or tree
 * from AppDSContext, which executeDSOpertaion prepares and marks as failed when an exception
 * escapes.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.stream.Collectors;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ServiceHandlersDSProcessor implements Filter,DSExecutorFactory{
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.SERVICE_HANDLERS;
	private boolean customAdaptorNeeded = true;
	
	/**
	 * The factory records the requested adaptor flag on the new instance; parsing below passes a
	 * literal true for the adaptor.
	 */
	public static ServiceHandlersDSProcessor getInstance(boolean customAdaptorNeeded) {
		ServiceHandlersDSProcessor Obj = new ServiceHandlersDSProcessor();
		Obj.customAdaptorNeeded = customAdaptorNeeded;
		return Obj;
	}

	@Override
	public boolean execute(Context paramContext) throws Exception {
		AppDSContext mainContext = (AppDSContext) paramContext;
		switch(mainContext.action) {
		case EXPORT:
			// Export has no local catch; failures reach executeDSOpertaion, which records them
			// under SERVICE_HANDLERS.
			String content = generateServiceHandlerDSContent(mainContext);
			if(content != null && !content.isEmpty()) {
				mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
			}
		break;
		case PARSE:
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				// The stored text is parsed with the custom adaptor on and isUserDefined off, and
				// the tree is stored for the later steps.
				mainContext.putIntoTreeObj(DS_ENUM,parseServiceHandler((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName),true,false,mainContext));
			}
		break;
		case VALIDATE:
			if(mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getAppValidateInstance().validateServiceHandlers(mainContext.getTreeObj(DS_ENUM));
			}
		break;
		case POPULATE:
			if(mainContext.getTreeObj(DS_ENUM) != null) {
				// The handler rows are collected in a data object and written in one update; every
				// handler the DS declares is populated.
				DataObject appDobj = DataAccess.constructDataObject();
				mainContext.getPopulatDataInstance().populateServiceHandlers(mainContext.getTreeObj(DS_ENUM), appDobj, true);
				PopulationUtil.getPersistence().update(appDobj);
			}
		break;
		// IMPORTDS has no case here, so it does nothing for this DS.
		default:
		break;
		}
		return false;
	}

	public String generateServiceHandlerDSContent(AppDSContext mainContext) throws Exception
	{
		// The service is fetched before the null check below, so that lookup runs even when there
		// is no patch metadata.
		ZCService zcService = MetaManagerBeanImpl.getInstance().getService(mainContext.getAppBean().getAppID());
		// Without patch metadata, null is returned and execute stores nothing for this DS.
		if(mainContext.appMetaDetails == null) {return null;}
		// Collecting into a set removes repeated component ids, so a handler patched twice is
		// still requested only once.
		Set<Long> selectedHandlerIds = mainContext.appMetaDetails.getHandlerPatches().stream().map(Patch::getComponentId).collect(Collectors.toSet());
		// Handlers are fetched only for the selected ids, scoped to the current space and app; the
		// "\t" argument is passed through unchanged.
		HashMap<Integer,ArrayList<HashMap<String, String>>> selectedHandlers = zcService.getZCServiceHandlers().getHandlerFunctionsByGivenIds(AppCreatorUtil.getZohoSpaceId(), mainContext.getAppBean().getAppID(), "\t",selectedHandlerIds);
		
		HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		values.put("isZipModel",true);
		// This flag reflects whether the service has any handler functions at all, not only the
		// selected ones.
		values.put("hasHandlerFunction",zcService.getZCServiceHandlers().hasHandlerFunctions());
		values.put("service_handlers",selectedHandlers);
		
		String content = GenerateScript.getServiceDefinition(values);

		content = content.trim();
		return content;
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		try {
			mainContext.action = action;
			// On any exception the context is marked as failed, which also stops postprocess from
			// setting this DS's result bit.
			execute(mainContext);
		}catch(Exception e) {
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM,e);
			throw e;
		}
	}
	
	@Override
	public boolean postprocess(Context paramContext, Exception e) {
		AppDSContext mainContext = (AppDSContext) paramContext;
		if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus) && 
				   mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
			mainContext.dsTaskResultantCode |= DS_ENUM.code; 
		}
		return false;
	}
	
	@Override
	public AppDSOperations.DSNames getDSName() throws Exception {
		return DS_ENUM;
	}
	
	private CommonTree parseServiceHandler(String input, boolean iscustomAdaptorNeeded, boolean isUserDefined, AppDSContext dsContext) throws Exception {
		ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded,isUserDefined,dsContext);
		ApplicationParser.serviceHandlerFunctions_return serviceHandlerTree = parser.serviceHandlerFunctions();	
		return (CommonTree)serviceHandlerTree.getTree();
	}
}
