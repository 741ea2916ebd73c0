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

/**
 * A command in the DataGenerator Chain.
 * @see org.apache.commons.chain.Context
 */
public class OrderPatchConstructor implements ADLMChainCommand{
   
	/*
	 * This is the logger instance for logging
	 */
	private static Logger logger = Logger.getLogger(AppGenerationEngine.class.getName());
	
	/*
	 * The Tag to identify the tracing of logs
	 * */
	private static final String FEATURE_TAG="_ORDER_CONSTRUCTION_";
	
	
	/**
	 * This method is used to execute the OrderPatchConstructor Command
	 * @param inputContext
	 * @return boolean
	 * @throws Exception
	 */
	@Override
	public boolean executeCmd(Context inputContext) throws Exception {
		/**
		 * <p>
		 * </p>
		 * <b>Details</b>
		 * <ul>
		 * <li>
		 * <p>
		 * The Abstract Class Context Which will hold all the necessary data to carry out the chain for this particular Transaction.
		 * We are going to cast inputContext into {@link CreateVersionContext} and stored in the mainContext
		 * </p>
		 * <pre>
		 * Example:- 
		 * 		Packagemeta would hold all updated Patches for a particular version upgradation.
		 * 	
		 * 		<i>packageMeta stored in CreateVersionContext</i>
		 * </pre>
		 * </li>
		 * <li>
		 * <p>
		 * <b>defaultOrderConstructionPatches</b> is a collection of {@link PackageConstants.CreatorComponentType} specifying 
		 * in which order publishing should be done.
		 * </p>
		 * </li>
		 * </ul>
		 * 
		 */

		CreateVersionContext mainContext=(CreateVersionContext)inputContext;
        // The iteration order of defaultOrderConstructionPatches is the publishing order. If one
        // type fails, the types after it are not generated.
        Iterator<PackageConstants.CreatorComponentType> orderItr = NewPackageModelConstants.defaultOrderConstructionPatches.iterator();
		try {
			/*
			 * Here We are generating Order Patch means that the order in which Component has to be published in the File.
			 */
			while(orderItr.hasNext())
			{
				PackageConstants.CreatorComponentType pcType=orderItr.next();
				// A type with no publisher makes generate throw NullPointerException. That is
				// caught below and rethrown like any other failure.
				PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
				// Only packageMeta is passed here. JsonPatchConstructor also sends zuid.
				compPublisher.generate(new JSONObject()
										.put("packageMeta", mainContext.getPackageMeta())
										); /*Order Based Publishing*/		
			}
		}
		catch(Exception e)
		{
			// Log lines from this class appear under the AppGenerationEngine logger name.
			logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Exception in OrderPatchConstructor ",e);
			/*
			 * The Error is passed on to the chain caller.
			 */
			throw e;
		}
		
		/*
		 * Here false is returned because we should continue with Rest of Command in this chain
		 */
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
