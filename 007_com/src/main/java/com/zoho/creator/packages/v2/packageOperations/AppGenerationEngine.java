/*
 * Builds an Apache Commons Chain of generation commands for a CreateVersionContext, runs it and
 * returns the deployment package bean left on the context. Instances come only from getInstance,
 * and the Generator passed in supplies the logger. Calling setAsMockPublish or setisDevCreation
 * before execute sets the engine type, which picks the commands that follow the shared patch,
 * diff, listing and usage steps. Any failure inside the run is logged and rethrown as an
 * ADLMEngineException keyed by the package log key.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.command.DeletePatchConstructor;
import com.zoho.creator.packages.v2.command.DeploymentPackageGenerator;
import com.zoho.creator.packages.v2.command.DiffMapConstructor;
import com.zoho.creator.packages.v2.command.ListingFormat;
import com.zoho.creator.packages.v2.command.PatchDSGeneration;
import com.zoho.creator.packages.v2.command.PrevalidationGeneration;
import com.zoho.creator.packages.v2.command.RenamePatchConstructor;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary;
import com.zoho.creator.packages.v2.command.UpdateVersionInDB;
import com.zoho.creator.packages.v2.command.VersionUsageData;
import com.zoho.creator.packages.v2.command.ZIPCreation;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.newGenerator.JsonPatchConstructor;
import com.zoho.creator.packages.v2.newGenerator.OrderPatchConstructor;
import com.zoho.creator.packages.v2.newGenerator.PreDsEntryConstructor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.chain.impl.ContextBase;

public class AppGenerationEngine extends GenerationEngine
{
	
	private static Logger logger = Logger.getLogger(AppGenerationEngine.class.getName());

	  /**
	   * Set once by the constructor; Logger() reads it on every execute, so a null generator fails
	   * inside the try and is wrapped as an unhandled exception.
	   */
	  Generator generator =null;
	  
	  public static enum AppGenerationEngineType {
		  PTSGENERATION, DEVCREATIONGENERATION,MOCKGENERATION//No I18N
	  }
	 
	  /**
	   * Defaults to PTS generation. setAsMockPublish and setisDevCreation(true) overwrite this, so the
	   * last one called decides the chain; setisDevCreation(false) only clears dev creation.
	   */
	  AppGenerationEngineType engineType = AppGenerationEngineType.PTSGENERATION;

	  private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.GEN + "_";
	

	 private AppGenerationEngine(Generator generator)
	 {
	 	this.generator = generator;
	 }
	 
	 /**
	  * Returns the generator's logger, which execute attaches to the context so initiateProcess
	  * and the commands log through the same instance.
	  */
	 private ADLMLogger Logger(){
		 	return generator.getLogger();
	 	}
	 

	 public static AppGenerationEngine getInstance(Generator generator)
	 {
	  return new AppGenerationEngine(generator);
	 }

	 @Override
	 public DeploymentPackageBean execute(ContextBase ipContext) throws ADLMEngineException {
		  // The cast sits outside the try, so a context of another type throws ClassCastException
		  // unwrapped instead of ADLMEngineException.
		  CreateVersionContext cvContext = (CreateVersionContext)ipContext;
		  try {
		   // These two values are not declared here and come from the inherited engine state.
		   cvContext.setDeveloperSpaceId(developerScope);
		   cvContext.setLoginUserZuId(loginUserId);
		   cvContext.setAdlmLogger(Logger());
		   // ChainBase runs commands in the order they are added and stops at the first one that
		   // throws or returns true, so the order of addCommand calls is the processing order.
		   ChainBase mainChain = new ChainBase();
		   
			  mainChain.addCommand(new PatchDSGeneration());
			  mainChain.addCommand(new OrderPatchConstructor());
			  mainChain.addCommand(new JsonPatchConstructor());
			  mainChain.addCommand(new PreDsEntryConstructor());
			  
       	  // Rename and delete constructors are added only when the package meta reports such
       	  // patches, always between PreDsEntryConstructor and DiffMapConstructor.
       	  if(cvContext.getPackageMeta().hasRenamePatches())
       		  mainChain.addCommand(new RenamePatchConstructor());
       	  if(cvContext.getPackageMeta().hasDeletionPatches())
       		  mainChain.addCommand(new DeletePatchConstructor());
       	  
       	  mainChain.addCommand(new DiffMapConstructor());
		   mainChain.addCommand(new ListingFormat());
		   mainChain.addCommand(new VersionUsageData());

      // PTS adds prevalidation, ZIP, DB update and stacked summary; dev creation skips
      // prevalidation and the summary; mock adds prevalidation and DeploymentPackageGenerator with
      // no ZIP or DB write.
      switch(engineType) {
       case PTSGENERATION:
      	 mainChain.addCommand(new PrevalidationGeneration());
      	 mainChain.addCommand(new ZIPCreation());
    		  mainChain.addCommand(new UpdateVersionInDB());
    		  mainChain.addCommand(new StackedVersionsSummary());
    		  break;
      	 case DEVCREATIONGENERATION:
      	
      	// Set on the context before the chain runs, so every command can read the dev creation
      	// flag.
      	cvContext.setisDevCreation(true);
      	mainChain.addCommand(new ZIPCreation());
   		  mainChain.addCommand(new UpdateVersionInDB());
   		  break;
      	 case MOCKGENERATION:
      		mainChain.addCommand(new PrevalidationGeneration());
    	      mainChain.addCommand(new DeploymentPackageGenerator());
    	      break;
       }
      
		   initiateProcess(cvContext, mainChain);
		   return cvContext.getDeploymentPackageBean();
		  }
		  catch (GenerationException generationException) {
			   // Logs the wrapped cause's message, then rethrows the GenerationException itself
			   // under the package log key.
			   logger.log(Level.SEVERE, LOG_TAG + "AppGeneration Process Failed :: InstallationException :: {0}", generationException.getActualException().getMessage());
			   throw ADLMEngineException.getInstance(cvContext.getPackageMeta().getPackageLogKey(),generationException);
		  }
		  catch (Exception exception) {
			   // Any other exception, checked or runtime, is wrapped in UnHandledADLMException
			   // before being rethrown.
			   logger.log(Level.SEVERE, LOG_TAG + "AppGeneration Process Failed :: Exception {0}", exception.getMessage());
			   throw ADLMEngineException.getInstance(cvContext.getPackageMeta().getPackageLogKey(),UnHandledADLMException.getInstance(exception));
		  }
		 }

	@Override
	public void setAsMockPublish() {
		this.engineType = AppGenerationEngineType.MOCKGENERATION;
	}
	
	
	/**
	 * false only resets a dev creation type: DEVCREATIONGENERATION becomes PTSGENERATION, while
	 * MOCKGENERATION stays mock. Returns this so calls can be chained.
	 */
	@Override
	public GenerationEngine setisDevCreation(boolean isDevCreation)
	{
		if(isDevCreation)
			this.engineType = AppGenerationEngineType.DEVCREATIONGENERATION;
		else if(this.engineType == AppGenerationEngineType.DEVCREATIONGENERATION)
			this.engineType = AppGenerationEngineType.PTSGENERATION;
		return this;
		
	}

	 /**
	  * Records a timing event for this engine class, then runs the chain; exceptions pass up to
	  * execute's handlers.
	  */
	 private void initiateProcess(CreateVersionContext context, ChainBase chainObj)  throws Exception
	 {  
	  context.getAdlmLogger().performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG, this.getClass());
	  chainObj.execute(context);
	 }
	 

}
