/*
 * Moves an application's translations between the app and the translation entry of a zip meta
 * bundle, as a commons-chain command. Export writes translation text for the app. In a patch-meta
 * export it limits that text to the languages named by the patch's language patches. Populate and
 * import both take the text between the outermost braces and load it for the app's owner. Parse
 * and validate have no work here, and checkIfApplicable decides which actions run at all.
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

public class TranslationDSprocessor implements Filter,DSExecutorFactory{
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.TRANSLATION_DS;

	public static TranslationDSprocessor getInstance() {
		return new TranslationDSprocessor();
	}

	@Override
	public boolean execute(Context context) throws Exception {
		AppDSContext mainContext = (AppDSContext) context;
		switch (mainContext.action) {
		case EXPORT:
			String content = null;
			// Only a patch meta export restricts output to a language list; any other export
			// context generates all translations.
			if (AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(mainContext.dsExportContext) ) {
				List<String> languageList = getLangList(mainContext);
				content = TranslationUtil.generateTranslation(mainContext.appBean.getAppLinkName(), languageList,false);

			} else {
				content = TranslationUtil.generateTranslation(mainContext.appBean.getAppLinkName(),false);
			}
			if(content!=null && !content.isEmpty()) {
				mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName,content);
			}
			break;
		case POPULATE:
		case IMPORTDS:
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				String translationDSStr =  (String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName);
				// Keeps the text after the first "{" and before the last "}". For example, "a { b
				// { c } }" becomes "b { c }".
				translationDSStr = translationDSStr.substring(translationDSStr.indexOf("{")+1, translationDSStr.lastIndexOf("}")).trim();
				TranslationUtil.populateTranslation(mainContext.appBean.getAppLinkName(), translationDSStr, ""+mainContext.getOwnerZUID());
			}
			break;
		default:
			break;
		}
        return false;
	}

	private List<String> getLangList(AppDSContext dsContext) throws Exception {
		// The export context is read again from the template values, defaulting to app export. The
		// list is therefore empty unless that map also says patch meta export, even though execute
		// has already checked the context field.
		AppDSOperations.DSExportContext context = (AppDSOperations.DSExportContext) dsContext.ftlIntitalValues.getOrDefault("dsExportContext",AppDSOperations.DSExportContext.APP_EXPORT);
		List<String> toRet = new ArrayList<>();
		if (AppDSOperations.DSExportContext.PATCH_META_EXPORT.equals(context)) {
			for (Patch each : dsContext.appMetaDetails.getLanguagePatches()) {
				toRet.add(each.getLinkName());
			}
		}
		return toRet;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		AppDSContext mainContext = (AppDSContext) context;
		// The translation bit is set in the result code only when no failure was recorded and the
		// bundle holds a translation entry.
		if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus)) {
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				mainContext.dsTaskResultantCode |= DS_ENUM.code;
			}
		}
		return false;
	}

	/**
	 * Sets the action before executing. Any exception marks the context failed, is recorded under
	 * the translation key and is rethrown.
	 */
	public static void executeTranslationDSOperation(TranslationDSprocessor transDSObj, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		try {
			mainContext.action=action;
			transDSObj.execute(mainContext);
		} catch (Exception e) {
			mainContext.dsActionStatus=AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		executeTranslationDSOperation(this, mainContext, action);
	}

	@Override
	public boolean checkIfApplicable(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		Objects.requireNonNull(action);
		// The switch reads the action already on the context; the action argument is only checked
		// for null.
		switch (mainContext.action) {
		case EXPORT:
			// For export, the processor applies only when its bit is set in the requested code.
			// For example, with a requested code of 9 and a code of 8, 9 & 8 is 8, which is
			// non-zero.
			return ((mainContext.dsTaskActualCode & getDSName().code) != 0);
			
		case PARSE : case VALIDATE: case POPULATE: case IMPORTDS:
			// For the reading actions, the processor applies only when the bundle holds a
			// translation entry, so an absent entry skips them without error.
			return mainContext.dSZipMetaEntity.getDsMetaString().containsKey(getDSName().dsName);
		default:break;
		}
		return false;
	
	}
	
	@Override
	public AppDSOperations.DSNames getDSName() throws Exception {
		return DS_ENUM;
	}

}
