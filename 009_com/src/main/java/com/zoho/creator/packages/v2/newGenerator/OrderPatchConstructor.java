/*
 * Chain command that calls generate, with only the package meta as input, on the publisher of each
 * type in defaultOrderConstructionPatches, in iteration order.
 */
package com.zoho.creator.packages.v2.newGenerator;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.packages.v2.packageOperations.AppGenerationEngine;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class OrderPatchConstructor implements ADLMChainCommand
{
	private static Logger logger = Logger.getLogger(AppGenerationEngine.class.getName());
	
	private static final String FEATURE_TAG = "_ORDER_CONSTRUCTION_";
	
	@Override
	public boolean executeCmd(Context inputContext) throws Exception 
	{
		CreateVersionContext mainContext = (CreateVersionContext) inputContext;
		
		Iterator<PackageConstants.PackageComponentTypes> orderItr = NewPackageModelConstants.defaultOrderConstructionPatches.iterator();
		try
		{
			// A failure in any publisher is logged and rethrown, so the types after it are not
			// generated.
			while(orderItr.hasNext()) 
			{
				PackageConstants.PackageComponentTypes pcType = orderItr.next();
				PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
				// Unlike JsonPatchConstructor, no "zuid" is passed, so these publishers get only
				// the package meta.
				compPublisher.generate(new JSONObject().put("packageMeta", mainContext.getPackageMeta()));
			}
			return false;
		}
		catch(Exception e) 
		{
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Exception in OrderPatchConstructor ", e);
			throw e;
		}
	}

	@Override
	public boolean postprocess(Context context, Exception exception) 
	{
		return false;
	}

}
