/*
 * Runs a deletion analysis for each application in the package and records the resulting deletion
 * input and the full list of deleted components as one JSON object on the app. Rename entries
 * produced by the analysis are merged with the app's existing rename entries, and the package is
 * marked as having renames when any app yields one. A failure stops at the current app and
 * surfaces as a generation exception that carries the app's version number.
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
import org.json.JSONObject;

public class DeletePatchConstructor implements ADLMChainCommand {
    private static Logger logger = Logger.getLogger(DeletePatchConstructor.class.getName());
    private static final String FEATURE_TAG = "_DELETE_CONSTRUCTION_";

    @Override
    public boolean executeCmd(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;
        for (Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator(); appMetaIterator.hasNext();) {
            AppMeta appMeta = appMetaIterator.next();
            try {
                // A fresh analyzer is bound to this app and executed before any of its results are
                // read.
                DeletionAnalyzer deletionAnalyzer = DeletionAnalyzer.getInstance();
                deletionAnalyzer.setAppMeta(appMeta);
                deletionAnalyzer.execute();
                JSONObject delJSON = new JSONObject();
                delJSON.put("delInput", deletionAnalyzer.getFinalDeletionJSON());
                delJSON.put("allDelPatches", deletionAnalyzer.getAllDeletedComps().toJSON());
                appMeta.setDeletionJSON(delJSON);
                // Only a non-empty rename result changes the app's renames or the package flag;
                // with no renames from the analysis, the app's existing rename entries stay as
                // they were.
                if (deletionAnalyzer.getFinalRenameJSON().length() > 0){

                    JSONArray renameJson = deletionAnalyzer.getFinalRenameJSON();

                    // Existing entries are appended after the analyzer's, so the stored array
                    // lists analyzer renames first: two new and one old give new, new, old.
                    appMeta.getRenameJSON().forEach(json -> renameJson.put(json));

                    appMeta.setRenameJSON(renameJson);

                    // The package flag is only ever set here, never cleared, so one app with
                    // renames marks the whole package.
                    if(!mainContext.getPackageMeta().hasRenamePatches()){
                        mainContext.getPackageMeta().setHasRenamePatches(true);
                    }

                }

            } catch (GenerationException generationException) {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Generation Exception in Deleted Patch Construction", generationException.getMessage());
                // A generation exception from the analysis keeps its own error details and only
                // gains this app's version number before it is rethrown.
                generationException.getErrorDetails().setVersionNo(appMeta.getVersionNo());
                throw generationException;
            } catch (Exception e) {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error occured in Deleted Patch Construction", e.getMessage());
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG,
                        e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),
                        ADLMError.DELETION_CONSTRUCTION,
                        errorDetails);
            }
        }

        return false;
    }
}
