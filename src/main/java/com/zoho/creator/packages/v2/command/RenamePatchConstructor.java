/*
 * For each application in the package, gets a RenameAnalyzer, sets its rename patch map to the
 * application's rename patches, sets its operation to GENERATION, and stores the result of
 * execute() as the application's rename JSON. A failure for any application is logged and rethrown
 * as a GenerationException with RENAME_CONSTRUCTION, tagged with the application's version number.
 * This stops the loop, so later applications get no rename JSON.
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

/**************************************************************************************
 * Description :
 * This command implementation invokes a rename patches analyser which in turn
 * returns the rename json at application level
 * 
 **************************************************************************************/
public class RenamePatchConstructor implements ADLMChainCommand{

	private static Logger logger = Logger.getLogger(RenamePatchConstructor.class.getName());
	
	private static final String FEATURE_TAG= "_RENAME_CONSTRUCTION_";
	@Override
	public boolean executeCmd(Context context) throws Exception {

		CreateVersionContext mainContext = ((CreateVersionContext) context);
		Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
		/* 01 */while(appMetaIterator.hasNext())
		{
			AppMeta appMeta = appMetaIterator.next();
			try
			{
				RenameAnalyzer renameAnalyzer = RenameAnalyzer.getInstance();
				// Both public fields must be set before execute() is called, because the analyzer
				// reads them there rather than taking arguments.
				renameAnalyzer.renamePatchesMap = appMeta.getRenamePatchesMap();
				renameAnalyzer.operation = RenameAnalyzer.Operation.GENERATION;
				appMeta.setRenameJSON(renameAnalyzer.execute());
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error occured in Rename Patch Construction",e.getMessage());
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.RENAME_CONSTRUCTION,errorDetails);
			}
		}
		// Returning false lets the rest of the chain run.
		return false;
	
	}

}
