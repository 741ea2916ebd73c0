/*
 * Runs package generation as a Commons Chain of commands that share one CreateVersionContext. The
 * engine type selects the command list. The package meta must be set before execute, because both
 * the chain setup and the error handling read it. Each command works on the shared context in
 * turn, and execute returns the deployment package bean taken from that context.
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

public class AppGenerationEngine extends  GenerationEngine{
  
  private static Logger logger = Logger.getLogger(AppGenerationEngine.class.getName());

  /**
   * The owning generator, kept so the engine can reach its ADLM logger.
   */
  Generator generator = null;
  
  public static enum AppGenerationEngineType {
    PTSGENERATION,
    DEVCREATIONGENERATION,
    MOCKGENERATION
  }
  
  /**
   * Defaults to full PTS generation. setAsMockPublish and setisDevCreation change it, and
   * whichever is called last decides the chain.
   */
  AppGenerationEngineType engineType = AppGenerationEngineType.PTSGENERATION;
  
  /**
   * Prefix for this class's log messages: the generation prefix followed by an underscore.
   */
  private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.GEN + "_" ;
  
  private AppGenerationEngine(Generator generator) {
    this.generator = generator;
  };
  
  private ADLMLogger Logger() {
    return this.generator.getLogger();
  }
  
  public static AppGenerationEngine getInstance (Generator generator) {
    return new AppGenerationEngine(generator);
  }

  public DeploymentPackageBean execute () throws ADLMEngineException {

    try {
      // A new context is made on each call, so no state carries over between executions. It
      // carries the meta, developer space, login user and logger to every command.
      CreateVersionContext context = new CreateVersionContext();
      context.setPackageMeta(this.packageMeta);
      context.setDeveloperSpaceId(this.developerScope);
      context.setLoginUserZuId(this.loginUserId);
      context.setAdlmLogger(this.Logger());

      ChainBase mainChain = new ChainBase();
      // Commands run in the order they are added, and ChainBase stops at the first command that
      // returns true or throws, so each later command can rely on the results of the earlier ones.
      switch (this.engineType) {

        case PTSGENERATION:
          
          mainChain.addCommand(new PatchDSGeneration());
          mainChain.addCommand(new OrderPatchConstructor());
          mainChain.addCommand(new JsonPatchConstructor());
          mainChain.addCommand(new PreDsEntryConstructor());
          // The rename and delete constructors are added only when the meta has such patches, so
          // otherwise the chain is shorter.
          if (this.packageMeta.hasRenamePatches()) 
            mainChain.addCommand(new RenamePatchConstructor());
          if (this.packageMeta.hasDeletionPatches()) 
            mainChain.addCommand(new DeletePatchConstructor());
          mainChain.addCommand(new DiffMapConstructor());
          mainChain.addCommand(new ListingFormat());
          mainChain.addCommand(new VersionUsageData());
          // Full generation prevalidates, zips and records the version in the database, then
          // summarises stacked versions.
          mainChain.addCommand(new PrevalidationGeneration());
          mainChain.addCommand(new ZIPCreation());
          mainChain.addCommand(new UpdateVersionInDB());
          mainChain.addCommand(new StackedVersionsSummary());

          break;

        case DEVCREATIONGENERATION:
          
          // The context is flagged as dev creation so the commands can see it. This path leaves
          // out prevalidation and the stacked versions summary.
          context.setisDevCreation(true);
          
          mainChain.addCommand(new PatchDSGeneration());
          mainChain.addCommand(new OrderPatchConstructor());
          mainChain.addCommand(new JsonPatchConstructor());
          mainChain.addCommand(new PreDsEntryConstructor());
          if (this.packageMeta.hasRenamePatches()) 
            mainChain.addCommand(new RenamePatchConstructor());
          if (this.packageMeta.hasDeletionPatches()) 
            mainChain.addCommand(new DeletePatchConstructor());
          mainChain.addCommand(new DiffMapConstructor());
          mainChain.addCommand(new ListingFormat());
          mainChain.addCommand(new VersionUsageData());
          mainChain.addCommand(new ZIPCreation());
          mainChain.addCommand(new UpdateVersionInDB());
          
          break;
          
        case MOCKGENERATION:
          
          mainChain.addCommand(new PatchDSGeneration());
          mainChain.addCommand(new OrderPatchConstructor());
          mainChain.addCommand(new JsonPatchConstructor());
          mainChain.addCommand(new PreDsEntryConstructor());
          if (this.packageMeta.hasRenamePatches()) 
            mainChain.addCommand(new RenamePatchConstructor());
          if (this.packageMeta.hasDeletionPatches()) 
            mainChain.addCommand(new DeletePatchConstructor());
          mainChain.addCommand(new DiffMapConstructor());
          mainChain.addCommand(new ListingFormat());
          mainChain.addCommand(new VersionUsageData());
          mainChain.addCommand(new PrevalidationGeneration());
          // Mock generation has neither ZIPCreation nor UpdateVersionInDB and ends with
          // DeploymentPackageGenerator instead.
          mainChain.addCommand(new DeploymentPackageGenerator());
          break;
      }
      initiateProcess(context, mainChain);

      return context.getDeploymentPackageBean();
    } catch (GenerationException generationException) {

      // Only the message of the wrapped cause is logged here. The full GenerationException is
      // passed on inside ADLMEngineException together with the package log key.
      logger.log(Level.SEVERE, LOG_TAG+"AppGeneration Process Failed :: InstallationException :: {0}",
          generationException.getActualException().getMessage());

      throw ADLMEngineException.getInstance(packageMeta.getPackageLogKey(), generationException);
    } catch (Exception exception) {

      // Any other failure is logged with its stack trace and wrapped in UnHandledADLMException,
      // then tagged with the package log key.
      logger.log(Level.SEVERE, LOG_TAG+"AppGeneration Process Failed :: Exception ", exception);

      throw ADLMEngineException.getInstance(packageMeta.getPackageLogKey(),
          UnHandledADLMException.getInstance(exception));
    }
  }
  
  /**
   * Switches to mock generation; it must be called before execute to take effect.
   */
  public void setAsMockPublish() {
    this.engineType = AppGenerationEngineType.MOCKGENERATION;
  }
  
  /**
   * Switches to dev-creation generation and returns this engine so that calls can be chained.
   */
  public GenerationEngine setisDevCreation(boolean isDevCreation) {
    this.engineType = AppGenerationEngineType.DEVCREATIONGENERATION;
    return this;
  }

  /**
   * Records a timing event for this engine class through the ADLM logger before the chain runs.
   */
  private void initiateProcess (CreateVersionContext context, ChainBase chainObj) throws Exception {
    context.getAdlmLogger().performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG, this.getClass());
    chainObj.execute(context);
  }
}
