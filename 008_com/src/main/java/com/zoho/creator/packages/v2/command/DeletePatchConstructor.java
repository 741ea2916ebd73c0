/*
 * Runs deletion analysis for every app in the package being built and records the result on each
 * AppMeta. A DeletionAnalyzer is given the AppMeta and executed. Its final deletion JSON and the
 * JSON of all deleted components are stored together as the app's deletion JSON. Any rename
 * entries it finds are merged into the app's rename JSON and mark the PackageMeta as having rename
 * patches. The first app that fails stops the loop with a GenerationException carrying that app's
 * version number.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.packageOperations.DeletionAnalyzer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeletePatchConstructor implements ADLMChainCommand {
	
	private static Logger logger = Logger.getLogger(DeletePatchConstructor.class.getName());
	/**
	 * Tag placed after the GEN error prefix, both in log lines and in the source string given to
	 * GenerationException.
	 */
	private static final String FEATURE_TAG ="_DELETE_CONSTRUCTION_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		CreateVersionContext 	  mainContext      	    = (CreateVersionContext) context;
		Iterator<AppMeta>         appMetaIterator    	= mainContext.getPackageMeta().getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try {
				DeletionAnalyzer deletionAnalyzer = DeletionAnalyzer.getInstance();
				deletionAnalyzer.setAppMeta(appMeta);
				deletionAnalyzer.execute();
				JSONObject delJSON = new JSONObject();
				delJSON.put("delInput", deletionAnalyzer.getFinalDeletionJSON());
				delJSON.put("allDelPatches", deletionAnalyzer.getAllDeletedComps().toJSON());
				appMeta.setDeletionJSON(delJSON);
				// The merge runs only when the analyzer's rename array is non-empty. The app's
				// existing rename entries are appended after the analyzer's, so analyzer entries
				// [a] and existing entries [b] are stored as [a, b].
				if(deletionAnalyzer.getFinalRenameJSON().length()>0) {
					JSONArray renameJson =  deletionAnalyzer.getFinalRenameJSON();
					appMeta.getRenameJSON().forEach(json -> renameJson.put(json));
					appMeta.setRenameJSON(renameJson);
					// The package-level flag is only ever switched on here, never cleared.
					if(!mainContext.getPackageMeta().hasRenamePatches()) {
						mainContext.getPackageMeta().setHasRenamePatches(true);
					}
				}
			}catch(GenerationException generationException) {
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Generation Exception in Deleted Patch Construction", generationException.getMessage());
				// An existing GenerationException keeps its own details and is rethrown; only the
				// failing app's version number is added to them.
				generationException.getErrorDetails().setVersionNo(appMeta.getVersionNo());
				throw generationException;
			}
			catch (Exception e) {
            	logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error occured in Deleted Patch Construction",e.getMessage());
            	ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
            	// Any other failure is wrapped in a GenerationException with the
            	// DELETION_CONSTRUCTION error, so callers see one exception type.
            	throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION,errorDetails);
            }
		}
		return false;
	}

}
