/*
 * Builds, parses, validates and loads the permissions (share settings) section of an app DS
 * archive, choosing the step from the action set on a shared AppDSContext. On EXPORT the script
 * text comes either from the app bean's permission beans or from the live ZCApplication's share
 * data, which a patch-meta export narrows to changed components; the text is then stored in the
 * context's DS string map under the permissions DS name. PARSE turns that string into an ANTLR
 * tree kept in the context, and VALIDATE and POPULATE read that tree. IMPORTDS does all three at
 * once on a local tree. postprocess sets the permissions bit in the result code after a run that
 * did not fail.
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

/**
 * Has no instance state, so every object from getInstance behaves the same; execute and
 * postprocess serve the commons-chain pipeline, and executeDSOpertaion serves direct calls.
 */
public class PermissionDSProcessor implements Filter,DSExecutorFactory {
	/**
	 * Supplies both the key used in the DS string map (dsName) and the bit OR'd into the result
	 * code (code).
	 */
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.PERMISSIONS_DS;
	
	public static PermissionDSProcessor getInstance() {
		return new PermissionDSProcessor();
	}

	@Override
	public boolean execute(Context paramContext) throws Exception {
		AppDSContext mainContext = (AppDSContext) paramContext;
		// The action must be set on the context before execute runs; executePermissionDSOperation
		// sets it.
		switch(mainContext.action) {
		case EXPORT:
			try {
				// Null or empty output is never stored, so later steps that check for the key
				// treat the permissions DS as absent.
				if(mainContext.isBeanExport()) {
					String content = generateAppPermissionsDSContentFromBean(mainContext);
					if(content != null && !content.isEmpty()) {
						mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
					}
				} else {
					String content = generateAppPermissionsDSContent(mainContext);
					if(content != null && !content.isEmpty()) {
						mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
					}
				}
			}
			catch(Exception e) {
				// The failure is recorded under PERMISSIONS_DS and rethrown.
				// executePermissionDSOperation then records it again under PERMISSIONS_DS.
				mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
				mainContext.err_and_excepContainer.addToExceptions(DS_ENUM,e);
				throw e;
			}
		break;
		case PARSE:
			// With no imported permissions string no tree is stored, and VALIDATE and POPULATE
			// then skip through their null checks.
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				CommonTree applicationTree = parseShareSettings((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName)
						,true, mainContext);
				mainContext.putIntoTreeObj(DS_ENUM,applicationTree);
			}
		break;
		case VALIDATE:
			if(mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getAppValidateInstance().validateShareSettings(mainContext.getTreeObj(DS_ENUM));
			}
		break; 
		case POPULATE:
			if(mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getPopulatDataInstance().populateProfilesAndRoles(mainContext.getTreeObj(DS_ENUM));
			}
		break;
		case IMPORTDS:
				// Unlike PARSE, this does not check that the key exists and passes false for
				// isUserDefined; the tree is kept local and never stored in the context.
				CommonTree shareSettingsTree = parseShareSettings((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName),false, mainContext);
				mainContext.getAppValidateInstance().validateShareSettings(shareSettingsTree);
				mainContext.getPopulatDataInstance().populateProfilesAndRoles(shareSettingsTree);
			break;
		default:
		break;
		}
		// Returning false tells the chain to go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception e) {
		AppDSContext mainContext = (AppDSContext) paramContext;
		// Example: a result code of 1 and a DS code of 4 give 5. Returning false leaves any
		// exception unhandled, so the chain rethrows it.
		if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus) && 
		   mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
			mainContext.dsTaskResultantCode |= DS_ENUM.code; 
		}
		return false;
	}
	
	public String generateAppPermissionsDSContent(AppDSContext mainContext) throws Exception
	{
		ZCApplication zcapp = (ZCApplication) mainContext.ftlIntitalValues.get("app");
		// Copies the initial values so the added flag and share data do not leak into the shared
		// context map.
		HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		values.put("ispermissiondefinition",true);
		
		AppDSOperations.DSExportContext dsContext = (AppDSOperations.DSExportContext) values.getOrDefault("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
		Map<String,List<String>> selectiveCompsMap = new HashMap<String,List<String>>();
		// Other export contexts keep the empty map; for patch exports getChangedCompsMap may
		// return null when there is no permission meta.
		if(AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(dsContext)) {
			 selectiveCompsMap = getChangedCompsMap(mainContext.appMetaDetails);
		}
		
		// Share data is merged last, so its keys overwrite any same-named initial values.
		HashMap<String, Object> shareDetails = (HashMap) ShareUtil.getShareData(zcapp,dsContext,selectiveCompsMap);			
		values.putAll(shareDetails);
		
		String content = GenerateScript.getPermissionsDefinition(values);

		// Trimming turns whitespace-only output into an empty string, which execute then skips.
		content = content.trim();
		return content;
	}
	
	public String generateAppPermissionsDSContentFromBean(AppDSContext mainContext) throws Exception
	{		
		HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		values.put("ispermissiondefinition",true);
		// The template reads the bean list under the "permissions" key.
		values.put("permissions", mainContext.appBean.getPermissionBeans());		
		
		String content = GenerateScript.getPermissionsDefinitionFromBean(values);

		content = content.trim();
		return content;
	}
	
	private CommonTree parseShareSettings(String input, boolean isUserDefined, AppDSContext mainContext) throws Exception {
		// The true and false flags are passed straight to DSUtil.getParser; the share rule returns
		// the tree root.
		ApplicationParser parser = DSUtil.getParser(input, true,isUserDefined, mainContext);
		ApplicationParser.share_return shareTreeOrg = parser.share();
		CommonTree shareTree = (CommonTree)shareTreeOrg.getTree();
		return shareTree;
	}
	
	/**
	 * Returns null when appMeta or its permission meta is missing. Otherwise it maps each category
	 * to the display names of its changed patches, leaving out empty categories. Example: two
	 * changed roles give {"Role": [r1, r2], "Role_Hierarchy": null}.
	 */
	private Map<String,List<String>> getChangedCompsMap(AppMeta appMeta) throws Exception {
		Map<String,List<String>> selectiveCompsMap = null;
		if(appMeta != null && appMeta.getPermissionDsMeta() != null) {
			PermissionDsMeta permMeta = appMeta.getPermissionDsMeta();
			selectiveCompsMap =  new HashMap<String,List<String>>();
			// getDisplayName throws a checked exception, which the lambda cannot throw, so it is
			// wrapped and leaves this method as a RuntimeException.
			Function<List<Patch>,List<String>> getCompNames = arr ->{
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
			
			if(!usrProfiles.isEmpty()) {selectiveCompsMap.put("UserProfiles",usrProfiles);}
			if(!portalProfiles.isEmpty()) {selectiveCompsMap.put("PortalProfiles",portalProfiles);}
			if(!roles.isEmpty()) {selectiveCompsMap.put("Role", roles);}
			if(!sharingRules.isEmpty()) {selectiveCompsMap.put("Data_Sharing_Rules", sharingRules);}
			
			// Always added, with a null value, whenever permission meta exists.
			selectiveCompsMap.put("Role_Hierarchy",null);
			
		}
		
		return selectiveCompsMap;
	}

	/**
	 * Overwrites the context's action before execute runs. Any failure marks the status FAILURE,
	 * is recorded, and is rethrown to the caller.
	 */
	public static void executePermissionDSOperation(PermissionDSProcessor permDSIns, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		try {
			mainContext.action = action;
			permDSIns.execute(mainContext);
		}catch(Exception e) {
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM,e);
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
