/*
 * Chain command that generates only the WIDGET component through its publisher from
 * adlmComponentPublisher, passing the package meta taken from the CreateVersionContext.
 */
package com.zoho.creator.packages.v2.newGenerator;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class PreDsEntryConstructor implements ADLMChainCommand
{
	private static Logger logger = Logger.getLogger(JsonPatchConstructor.class.getName());
	
	private static final String FEATURE_TAG = "_PREDS_CONSTRUCTION_";
	
	@Override
	public boolean executeCmd(Context inputContext) throws Exception 
	{
		CreateVersionContext mainContext = (CreateVersionContext)inputContext;
		try
		{
			// The publisher is looked up by the WIDGET type on each run. Any exception from the
			// lookup or from generate is logged with the construction tag and rethrown unchanged
			// to the chain.
			PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(PackageConstants.PackageComponentTypes.WIDGET);
			compPublisher.generate(new JSONObject().put("packageMeta", mainContext.getPackageMeta()));
			return false;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG + "Exception in PreDsEntryConstructor ", e);
			throw e;
		}
	}

}
