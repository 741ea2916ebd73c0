/*
 * Builds the rename JSON for every application in the package being versioned. For each AppMeta it
 * hands the app's rename patch map to a RenameAnalyzer set to GENERATION and stores the analyzer's
 * result back on the AppMeta. The first failure is logged and rethrown as a GenerationException
 * that carries the app's version number and next-environment application. Applications after the
 * failing one are not processed.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class RenamePatchConstructor implements ADLMChainCommand {

    private static Logger logger = Logger.getLogger(RenamePatchConstructor.class.getName());
    private static final String FEATURE_TAG = ("_RENAME_CONSTRUCTION_");

    @Override
    public boolean executeCmd(Context context) throws Exception {   
        CreateVersionContext mainContext = (CreateVersionContext) context;
        Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
        while(appMetaIterator.hasNext()){    
            AppMeta appMeta = appMetaIterator.next();
            try{
                // Both inputs are assigned as fields on the instance obtained here, and only then
                // is execute called.
                RenameAnalyzer renameAnalyzer = RenameAnalyzer.getInstance();
                renameAnalyzer.renamePatchesMap = appMeta.getRenamePatchesMap();
                renameAnalyzer.operation = RenameAnalyzer.Operation.GENERATION;
                appMeta.setRenameJSON(renameAnalyzer.execute());
            }
            catch(Exception e){
                // The log message starts with the GEN prefix and the feature tag, which are the
                // same values passed to the exception below.
                logger.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG).append("Error occured in Rename Patch Construction").toString(), e);
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.RENAME_CONSTRUCTION, errorDetails);
                
            }
        }
        // Every app that completes leads here, so false is the only value returned.
        return false;
    }  

}
