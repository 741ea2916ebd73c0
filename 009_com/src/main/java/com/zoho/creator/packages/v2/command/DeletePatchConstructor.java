/*
 * For each app in the version-creation context's package meta, runs the deletion analyzer and
 * stores its deletion JSON on that app. When the analyzer also produces renames, they are merged
 * into the app's rename list and the package is flagged as having rename patches. The first
 * failure stops the loop. A GenerationException gets the app's version number attached and is
 * rethrown. Any other exception is logged and wrapped in a new GenerationException marked as a
 * deletion-construction error.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.packageOperations.DeletionAnalyzer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;

public class DeletePatchConstructor implements ADLMChainCommand
{
	private static Logger logger = Logger.getLogger(DeletePatchConstructor.class.getName());
	private static final String FEATURE_TAG = "_DELETE_CONSTRUCTION_";	
	
	@Override
	public boolean executeCmd(Context context) throws Exception
	{
		CreateVersionContext mainContext = (CreateVersionContext) context;
		Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		while(appMetaIterator.hasNext())
		{
			AppMeta appMeta = appMetaIterator.next();
			try {
				// The analyzer is obtained through getInstance and given the app before execute
				// runs, and its results are read only after execute returns.
				DeletionAnalyzer deletionAnalyzer = DeletionAnalyzer.getInstance();
				deletionAnalyzer.setAppMeta(appMeta);
				deletionAnalyzer.execute();
				appMeta.setDeletionJSON(deletionAnalyzer.getFinalDeletionJSON());
				if(deletionAnalyzer.getFinalRenameJSON().length() > 0)
				{
					// The app's existing rename entries are appended after the analyzer's entries,
					// and the combined array becomes the app's rename list.
					JSONArray renameJson = deletionAnalyzer.getFinalRenameJSON();
					appMeta.getRenameJSON().forEach(json -> renameJson.put(json));
					appMeta.setRenameJSON(renameJson);
					if(!mainContext.getPackageMeta().hasRenamePatches())
					{
						mainContext.getPackageMeta().setHasRenamePatches(true);
					}
				}
			} catch(GenerationException generationException) {
				logger.log(Level.SEVERE, new StringBuilder(String.valueOf(ADLMLogUtil.ADLMLoggerErrPrefix.GEN)).append(FEATURE_TAG)
						.append("Generation Exception in Deleted Patch Construction").toString(), generationException);
				// Tags the error with the app's version number before rethrowing, so the failing
				// app can be identified upstream.
				generationException.getErrorDetails().setVersionNo(appMeta.getVersionNo());
				throw generationException;
			} catch (Exception e) {
				logger.log(Level.SEVERE, new StringBuilder(String.valueOf(ADLMLogUtil.ADLMLoggerErrPrefix.GEN)).append(FEATURE_TAG)
						.append("Error occured in Deleted Patch Construction").toString(), e);
				// The new exception carries the next-environment app id of the failing app and the
				// DELETION_CONSTRUCTION error code.
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
						ADLMError.DELETION_CONSTRUCTION, errorDetails);
			} 
		}
		return false;
	}
}
