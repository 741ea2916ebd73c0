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

/**
 * A command in the DataGenerator Chain.
 * @see org.apache.commons.chain.Context
 * 
 */
public class PreDsEntryConstructor implements ADLMChainCommand{

	/*
	 * This is the logger instance for logging
	 */
	private static Logger logger=Logger.getLogger(JsonPatchConstructor.class.getName());
	
	/*
	 * The Tag to identify the tracing of logs
	 * */
	private static final String FEATURE_TAG="_PREDS_CONSTRUCTION_";
	
	/**
	 * This method is used to execute the PreDsEntryConstructor Command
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
		 * <b>mainContext</b> is the The abstract Class Context Which will hold all the necessary data to carry out the chain for this particular Transaction.
		 * We are going to cast inputContext into {@link CreateVersionContext} and stored in the mainContext
		 * </p>
		 * <pre>
		 * Example:- 
		 * 		<i>packageMeta</i> is stored in CreateVersionContext
		 * </pre>
		 * </li>
		 * <li>
		 * <p>
		 * <b>compPublisher</b> is the object that calls generate() to construct the Entry and executes it.
		 * </p>
		 * </li>
		 * </ul>
		 * 
		 */
		CreateVersionContext mainContext=(CreateVersionContext)inputContext;
		try {
			// The WIDGET publisher runs first, then the UIHUB one. A missing publisher throws
			// NullPointerException inside the try.
			PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(PackageConstants.CreatorComponentType.WIDGET);
			compPublisher.generate(new JSONObject().put("packageMeta", mainContext.getPackageMeta()));/*Json Based Publishing*/
			NewPackageModelConstants.adlmComponentPublisher.get(PackageConstants.CreatorComponentType.UIHUB).generate(new JSONObject().put("packageMeta", mainContext.getPackageMeta()));
		} 
		catch (Exception e) {
			// Logged under the JsonPatchConstructor logger name. The exception is rethrown as is,
			// not wrapped as in JsonPatchConstructor.
			logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Exception in PreDsEntryConstructor ",e);
			throw e;
		}
		
		// Returning false lets the rest of the chain run.
		return false;
	}
}
