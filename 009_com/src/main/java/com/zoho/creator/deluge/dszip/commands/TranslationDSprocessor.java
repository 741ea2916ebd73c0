/*
 * Handles the translation section of the data-source zip, branching on the action stored in the
 * shared AppDSContext. Export asks TranslationUtil for the app's translation script, limited to
 * the changed language patches in a patch-meta export, and stores it under this section's name.
 * Populate and import both strip the outer braces from the stored script and pass the inner text
 * to TranslationUtil with the owner id, while parse and validate do nothing. checkIfApplicable
 * decides whether an action runs, and postprocess sets this section's result bit only when nothing
 * failed and a script is present.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class TranslationDSprocessor implements Filter , DSExecutorFactory {
	
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.TRANSLATION_DS;
	
	public static TranslationDSprocessor getInstance() {
		return new TranslationDSprocessor();
	}

	@Override
	public boolean execute(Context paramContext) throws Exception {
			
		AppDSContext mainContext = (AppDSContext)paramContext;
		
		switch (mainContext.action) {
			
			
			case EXPORT:{
				
				String content = null;
				// This reads the context's export-context field, but getLangList re-checks the key
				// in the template values, so the language list is non-empty only when both say
				// patch-meta.
				if(AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(mainContext.dsExportContext)) {
					List<String> languageList = getLangList(mainContext);
					
					content = TranslationUtil.generateTranslation(mainContext.appBean.getAppLinkName(), languageList, false);		
				}else {
					content = TranslationUtil.generateTranslation(mainContext.appBean.getAppLinkName(), false);					
				}
				
				if(content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
				
				break;
			}
				
				
			// Both actions share one path: populate writes the stored translations directly, with
			// no parsed tree in between.
			case POPULATE:
			case IMPORTDS:
				
				if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
					String translationDSStr = (String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName);
					// Keeps the text between the first "{" and the last "}", trimmed; for example,
					// "t { a }" becomes "a". Without braces, lastIndexOf returns -1 and substring
					// throws.
					translationDSStr = translationDSStr.substring(translationDSStr.indexOf("{")+1, translationDSStr.lastIndexOf("}")).trim();
					TranslationUtil.populateTranslation(mainContext.appBean.getAppLinkName(), translationDSStr, mainContext.getOwnerZUID()+"");
				}
			
				break;
				
				
			default:
				break;
		}
		return false;
	}
	
	
	/**
	 * Collects the link names of the language patches from the app meta; the result is empty
	 * unless the template values mark a patch-meta export.
	 */
	private List<String> getLangList(AppDSContext dsContext) throws Exception {
		
		AppDSOperations.DSExportContext context = (AppDSOperations.DSExportContext) dsContext.ftlIntitalValues.getOrDefault("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
		List<String> toRet = new ArrayList<>();
		if(AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(context)) {
			
			for(Patch each : dsContext.appMetaDetails.getLanguagePatches()) {
				toRet.add(each.getLinkName());
			}
		}
		
		return toRet;
	}


	@Override
	public boolean postprocess(Context paramContext, Exception exception) {
		
			AppDSContext mainContext =(AppDSContext) paramContext;
		
			// The bit is OR-ed into the mask, so bits set by other sections are kept.
			if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName))
				mainContext.dsTaskResultantCode |= DS_ENUM.code;
			
			return false;
	}
	
	
	public static void executeTranslationDSOperation(TranslationDSprocessor transDSObj, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		
		try {
			
			mainContext.action = action;
			transDSObj.execute(mainContext);
			
		}catch(Exception e){
	
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
		
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		executeTranslationDSOperation(this, mainContext, action);
	}

	@Override
	public AppDSOperations.DSNames getDSName() throws Exception {
		return DS_ENUM;
	}
	
	/**
	 * The switch reads the action already stored on the context, and the parameter is only
	 * null-checked. For export, a task code of 12 and a section code of 8 give 12 & 8 = 8, so the
	 * action applies.
	 */
	@Override
	public boolean checkIfApplicable(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		
		Objects.requireNonNull(action);
		switch (mainContext.action) {
		
			case EXPORT:
				return (mainContext.dsTaskActualCode & getDSName().code) != 0;
				
			case PARSE:
			case VALIDATE:
			case POPULATE:
			case IMPORTDS:
				return mainContext.dSZipMetaEntity.getDsMetaString().containsKey(getDSName().dsName);
				
			default:
				return false;
		}
	}

}
