/*
 * Produces the rename JSON for every app in the package by running a RenameAnalyzer in generation
 * mode over that app's rename patches map, then stores the result on the app. A failure on any app
 * is rethrown as a RENAME_CONSTRUCTION generation error and stops the remaining apps.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class RenamePatchConstructor implements ADLMChainCommand{
	
	private static Logger logger = Logger.getLogger(RenamePatchConstructor.class.getName());
	private static final String FEATURE_TAG = "_RENAME_CONSTRUCTION_";

    @Override
    public boolean executeCmd(Context context) throws Exception    {
        CreateVersionContext mainContext = (CreateVersionContext) context;
        Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
        while (appMetaIterator.hasNext()) {
            AppMeta appMeta = appMetaIterator.next();
            try {
				RenameAnalyzer renameAnalyzer = RenameAnalyzer.getInstance();
				// The analyzer receives its input map and its mode through these fields, so both
				// are assigned before execute is called.
				renameAnalyzer.renamePatchesMap = appMeta.getRenamePatchesMap();
				renameAnalyzer.operation = RenameAnalyzer.Operation.GENERATION;
				appMeta.setRenameJSON(renameAnalyzer.execute());
			} catch (Exception e) {
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error occured in Rename Patch Construction",e.getMessage());
                ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				// The wrapped error carries the app's version number and the app ID that
				// getNextEnvironmentApp gives for this app.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG,e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.RENAME_CONSTRUCTION,errorDetails);
			}
        }   
        return false;
    }
}
