/*
 * Builds an extension package by running a fixed commons-chain pipeline over a
 * CreateVersionContext and returning the deployment bean that pipeline leaves in the context. It
 * is created by a Generator through getInstance. execute(ContextBase) is the only path it
 * supports: the no-argument execute, setisDevCreation and setAsMockPublish all throw
 * UnsupportedOperationException. Every failure inside the pipeline reaches the caller as an
 * ADLMEngineException carrying the package's log key.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.command.ListingFormat;
import com.zoho.creator.packages.v2.command.UpdateVersionInDB;
import com.zoho.creator.packages.v2.command.VersionUsageData;
import com.zoho.creator.packages.v2.command.ZIPCreation;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.newGenerator.JsonPatchConstructor;
import com.zoho.creator.packages.v2.newGenerator.PreDsEntryConstructor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.chain.impl.ContextBase;

public class ExtensionGenerationEngine extends GenerationEngine
{
	private static Logger logger = Logger.getLogger(ExtensionGenerationEngine.class.getName());
	/**
	 * The Generator passed to getInstance.
	 */
	Generator generator;
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.GEN+"_";

	private ExtensionGenerationEngine(Generator generator)
	{
		this.generator = generator;
	}
	
	public static ExtensionGenerationEngine getInstance(Generator generator)
	{
		return new ExtensionGenerationEngine(generator);
	}

	@Override
	public DeploymentPackageBean execute(ContextBase ipContext) throws ADLMEngineException
	{
		// The cast runs outside the try, so a context of another type fails with
		// ClassCastException instead of an ADLMEngineException.
		CreateVersionContext cvContext = (CreateVersionContext) ipContext;
		try
		{
			// The inherited developer scope and login user are copied into the context before any
			// command reads it.
			cvContext.setDeveloperSpaceId(developerScope);
			cvContext.setLoginUserZuId(loginUserId);
			
			// ChainBase runs the commands in the order added, and the chain stops early if one
			// returns true. Patch construction therefore comes before listing, usage data, ZIP
			// creation and the database update.
			ChainBase mainChain = new ChainBase();
			mainChain.addCommand(new JsonPatchConstructor());
			mainChain.addCommand(new PreDsEntryConstructor());
			mainChain.addCommand(new ListingFormat());
			mainChain.addCommand(new VersionUsageData());
			mainChain.addCommand(new ZIPCreation());
			mainChain.addCommand(new UpdateVersionInDB());
			initiateProcess(cvContext,mainChain);
			// The bean is read from the context, so it is whatever the chain stored there.
			return cvContext.getDeploymentPackageBean();
		}
		catch(GenerationException generationException) 
		{
			// Only the wrapped actual exception's message is logged here, and the
			// GenerationException itself is passed on inside the engine exception.
			logger.log(Level.SEVERE, LOG_TAG+"ExtensionGeneration Process Failed :: GenerationException :: {0}", generationException.getActualException().getMessage());
			throw ADLMEngineException.getInstance(cvContext.getPackageMeta().getPackageLogKey(), generationException);
		}
		catch (Exception exception) 
		{
			logger.log(Level.SEVERE, LOG_TAG+"ExtensionGeneration Process Failed :: Exception ", exception);
			// Any other failure is wrapped in UnHandledADLMException first, so callers always
			// receive an ADLMEngineException with the package log key.
			throw ADLMEngineException.getInstance(cvContext.getPackageMeta().getPackageLogKey(), UnHandledADLMException.getInstance(exception));
		}
	}
	
	/**
	 * An extension package is built only from the CreateVersionContext its generator prepares.
	 */
	@Override
	public DeploymentPackageBean execute() throws ADLMToolException
	{
		throw new UnsupportedOperationException("Extension generation needs a CreateVersionContext");
	}

	@Override
	public GenerationEngine setisDevCreation(boolean isDevCreation)
	{
		throw new UnsupportedOperationException("This method is unsupported");
	}
	
	@Override
	public void setAsMockPublish()
	{
		throw new UnsupportedOperationException("This method is unsupported");
	}
	
	private void initiateProcess(CreateVersionContext context,ChainBase chainObj) throws Exception
	{
		// Checked exceptions from the chain propagate to execute's handlers.
		chainObj.execute(context);	
	}
}
