/*
 * Reads and writes an app's permissions (sharing settings) section of the DS zip, acting on the
 * action set on the shared AppDSContext. EXPORT builds the permissions script from the template
 * values plus share data and stores it in dsMetaString under the DS name. PARSE turns that stored
 * script into a tree kept in the context, which VALIDATE and POPULATE then use, so PARSE must run
 * first on the same context. IMPORTDS parses, validates and populates in one step without keeping
 * the tree. postprocess flags success in the task's result code.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PermissionDsMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PermissionDSProcessor implements Filter , DSExecutorFactory {
	
	/**
	 * dsName is the key used in dsMetaString, and code is the bit that postprocess ORs into
	 * dsTaskResultantCode.
	 */
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.PERMISSIONS_DS;
	
	/**
	 * A new object each call is fine because the class holds only a static constant.
	 */
	public static PermissionDSProcessor getInstance() {
		return new PermissionDSProcessor();
	}

	@Override
	public boolean execute(Context paramContext) throws Exception {
		
		AppDSContext mainContext =(AppDSContext)paramContext;
		
		// executePermissionDSOperation sets mainContext.action just before calling execute.
		switch (mainContext.action) {			
			case EXPORT:{
				String content = generateAppPermissionsDSContent(mainContext);
				// A null or empty script stores no entry, so PARSE, IMPORTDS and postprocess later
				// find nothing for this DS.
				if(content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
				break;
			}
			
			case PARSE:{
				if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
					// PARSE parses with isUserDefined true and keeps the tree under DS_ENUM for
					// the later VALIDATE and POPULATE actions.
					CommonTree applicationTree = parseShareSettings((String)mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName) , true ,mainContext);
					mainContext.putIntoTreeObj(DS_ENUM, applicationTree);
				}
				break;
			}
			
			case VALIDATE:{
				// A null tree means PARSE found no entry or was not run, so the step is skipped
				// without error.
				if(mainContext.getTreeObj(DS_ENUM) != null) {
					mainContext.getAppValidateInstance().validateShareSettings(mainContext.getTreeObj(DS_ENUM));					
				}
				break;
			}
			
			case POPULATE:{
				if(mainContext.getTreeObj(DS_ENUM) != null) {
					mainContext.getPopulatDataInstance().populateProfilesAndRoles(mainContext.getTreeObj(DS_ENUM));					
				}
				break;
			}
			
			case IMPORTDS:{
				
				if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
					// Unlike PARSE, this parses with isUserDefined false and uses the tree only
					// within this call.
					CommonTree shareSettingsTree = parseShareSettings((String)mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), false ,mainContext);
					mainContext.getAppValidateInstance().validateShareSettings(shareSettingsTree);
					mainContext.getPopulatDataInstance().populateProfilesAndRoles(shareSettingsTree);
				}
				
				break;
			}
				
			default:
				break;

		}
		
		// Returning false lets the chain go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception exception) {
		
		AppDSContext mainContext =(AppDSContext) paramContext;
		
		// The bit is set only when the status is not FAILURE and an entry exists; a null status
		// also counts as not failed.
		if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName))
			mainContext.dsTaskResultantCode |= DS_ENUM.code;
		
		return false;
	}
	
	
	/**
	 * To get all the permission details of the given Application as script string
	 * @return String (Permission script)
	 * @throws Exception
	 */
	public String generateAppPermissionsDSContent(AppDSContext mainContext) throws Exception {
		
		ZCApplication zcapp = (ZCApplication) mainContext.ftlIntitalValues.get("app");
		// The copy lets the keys added below stay out of the shared ftlIntitalValues map.
		HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		values.put("ispermissiondefinition", true);

		// Without a dsExportContext value, the export is treated as a full APP_EXPORT.
		AppDSOperations.DSExportContext dsContext = (AppDSOperations.DSExportContext) values.getOrDefault("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
		
		Map<String, List<String>> selectiveCompsMap = new HashMap<>();
		if(AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(dsContext)) {
			// Only patch-meta exports narrow the components. This can be null when appMeta or its
			// permission meta is absent; otherwise the empty map is passed.
			selectiveCompsMap = getChangedCompsMap(mainContext.appMetaDetails);
		}

		HashMap<String, Object> shareDetails = (HashMap) ShareUtil.getShareData(zcapp , dsContext , selectiveCompsMap);
		// Share data keys overwrite any template keys of the same name.
		values.putAll(shareDetails);
		
		String content = GenerateScript.getPermissionsDefinition(values);
		
		return content.trim();
	}
	


	/**
	 * To parse the Permissions script string to {@link CommonTree} object
	 * @param input - Permission script string
	 * @return CommonTree object
	 * @throws Exception
	 */
	private CommonTree parseShareSettings(String input, boolean isUserDefined, AppDSContext mainContext) throws Exception {
		ApplicationParser parser = DSUtil.getParser(input, true, isUserDefined, mainContext);
		ApplicationParser.share_return shareTreeOrg = parser.share();
		CommonTree shareTree = (CommonTree) shareTreeOrg.getTree();
		return shareTree;
	}
    
	
	/**
	 * Builds a category name to display names map for the permission components listed in the
	 * patch meta.
	 */
	private Map<String , List<String>> getChangedCompsMap(AppMeta appMeta) throws Exception {
	
		Map<String , List<String>> selectiveCompsMap = null;
		
		if(appMeta != null && appMeta.getPermissionDsMeta() != null) {
			
			PermissionDsMeta permMeta = appMeta.getPermissionDsMeta();
			
			selectiveCompsMap = new HashMap<>();
			
			//Lambda function to get the name list from the list of patches
			Function<List<Patch> , List<String>> getCompNames = arr -> {
				
						// getDisplayName declares a checked exception, so it is wrapped as a
						// RuntimeException to be usable in the stream; it leaves apply unchecked.
						return arr.stream().map(each -> {
							try {
								return each.getDisplayName();
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}).collect(Collectors.toList());
			};
			
			List<String> usrProfiles = getCompNames.apply(permMeta.getUserProfiles());
			List<String> portalProfiles = getCompNames.apply(permMeta.getPortalProfiles());
			List<String> roles = getCompNames.apply(permMeta.getRoles());
			List<String> sharingRules = getCompNames.apply(permMeta.getDataSharingRules());
	
			// Only categories with changes are added. For example, two changed roles and nothing
			// else give {"Role":[r1, r2], "Role_Hierarchy":null}.
			if(!usrProfiles.isEmpty()) selectiveCompsMap.put("UserProfiles" , usrProfiles);
			if(!portalProfiles.isEmpty()) selectiveCompsMap.put("PortalProfiles" , portalProfiles);
			if(!roles.isEmpty()) selectiveCompsMap.put("Role" , roles);
			if(!sharingRules.isEmpty()) selectiveCompsMap.put("Data_Sharing_Rules" , sharingRules);
			
			// Role_Hierarchy is always added with a null value whenever permission meta exists.
			selectiveCompsMap.put("Role_Hierarchy" , null);
			
		}
		return selectiveCompsMap;
			
	}


	/**
	 * On any exception, marks the status FAILURE and records the exception under DS_ENUM before
	 * rethrowing, so postprocess then sets no result bit.
	 */
	public static void executePermissionDSOperation(PermissionDSProcessor permDSIns, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		
		try {
			mainContext.action = action;
			permDSIns.execute(mainContext);
		}catch(Exception e){
			mainContext.dsActionStatus=AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		executePermissionDSOperation(this, mainContext, action);
	}

	@Override
	public AppDSOperations.DSNames getDSName() throws Exception {
		return DS_ENUM;
	}

}
