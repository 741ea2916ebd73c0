/*
 * Exports and imports the translation section of an app DS archive through TranslationUtil, keyed
 * by the app's link name. EXPORT generates translation text, limited to the language patches for
 * patch-meta exports, and stores any non-empty text in the context's DS string map. POPULATE and
 * IMPORTDS read that string back, strip its outer braces and pass the inner body to
 * TranslationUtil together with the owner id. PARSE and VALIDATE do nothing. checkIfApplicable
 * decides for each action whether to run, and postprocess sets the translation bit in the result
 * code after a run that did not fail.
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
		AppDSContext mainContext = (AppDSContext) paramContext;
		switch(mainContext.action) {
		case EXPORT:
			try {
				String content = null;
				// The branch follows the context's dsExportContext field, while getLangList checks
				// the "dsExportContext" initial value and returns an empty list unless that value
				// is also PATCH_META_EXPORT.
				if(AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(mainContext.dsExportContext)) {
					List<String> languageList = getLangList(mainContext);
					content = TranslationUtil.generateTranslation(mainContext.appBean.getAppLinkName(), languageList, false);
				} else {
					content = TranslationUtil.generateTranslation(mainContext.appBean.getAppLinkName(), false);
				}
				
				if(content != null && !content.isEmpty()) {
					mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
				}
			}catch(Exception e) {
				mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
				// Recorded under TRANSLATION_DS here, and again under TRANSLATION_DS by
				// executeTranslationDSOperation.
				mainContext.err_and_excepContainer.addToExceptions(DS_ENUM,e);
				throw e;
			}
		break;
		case POPULATE:
		// POPULATE falls through to IMPORTDS, so both load the translations.
		case IMPORTDS:
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				String translationDSStr = (String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName);
				// Keeps the text between the first '{' and the last '}'; "x { a=b }" becomes
				// "a=b". With no braces, lastIndexOf returns -1 and substring throws.
				translationDSStr = translationDSStr.substring(translationDSStr.indexOf("{")+1,translationDSStr.lastIndexOf("}")).trim();
				// The owner ZUID is turned into a string by concatenation.
				TranslationUtil.populateTranslation(mainContext.appBean.getAppLinkName(), translationDSStr, ""+mainContext.getOwnerZUID());
			}
		// The block above has no break of its own, so it ends at this break.
		case PARSE: //Translation ds wont have parser to parse 
		break;
		case VALIDATE: //Tranlation ds wont have validation
		break;
		default:
		break;
		}
		return false;
	}
	
	/**
	 * Collects the link names of the language patches in their stored order, or returns an empty
	 * list for other export contexts.
	 */
	private List<String> getLangList(AppDSContext dsContext) throws Exception {
		AppDSOperations.DSExportContext context = (AppDSOperations.DSExportContext) dsContext.ftlIntitalValues.getOrDefault("dsExportContext", AppDSOperations.DSExportContext.APP_EXPORT);
		List<String> toRet = new ArrayList<String>();
		if(AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(context)) {
			for(Patch each : dsContext.appMetaDetails.getLanguagePatches()) {
				toRet.add(each.getLinkName());
			}
		}
		return toRet;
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
	public boolean checkIfApplicable(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		Objects.requireNonNull(action);
		switch(mainContext.action) {
		case EXPORT:
			// A bitwise test against the requested task code; with an actual code of 6 and a DS
			// code of 2, 6 & 2 = 2, so translation export runs.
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
	
	/**
	 * Sets the action on the shared context, then runs execute; a failure marks FAILURE, is
	 * recorded, and is rethrown.
	 */
	public static void executeTranslationDSOperation(TranslationDSprocessor transDSObj, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		try {
			mainContext.action = action;
			transDSObj.execute(mainContext);
		}catch(Exception e) {
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM,e);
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
}
