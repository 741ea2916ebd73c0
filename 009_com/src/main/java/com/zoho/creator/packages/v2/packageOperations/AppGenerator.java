/*
 * Builds a deployment package for an application in two steps. preProcess derives a log key from
 * the requested app versions, fills a version context and constructs the package meta. execute
 * then passes that meta to the generation engine through the sandbox bean. generate runs both
 * steps in order, and callers that need the meta between the steps can call them separately.
 * Failures in either step are logged and rethrown as ADLMToolException.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogPackagedata;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppGenerator extends Generator{

  private Logger logger = Logger.getLogger(AppGenerator.class.getName());

  private static final String FEATURE_TAG = "_APPGENERATOR_";

  /**
   * The engine receives this generator so that it can reach the generator's ADLM logger while it
   * runs.
   */
  private AppGenerator() {
    this.generationEngine = AppGenerationEngine.getInstance(this);
    this.validator = AppValidator.getInstance();
  }

  public static AppGenerator getInstance() {
    return new AppGenerator();
  }

  @Override
  public DeploymentPackageBean generate() throws ADLMToolException {

    PackageMeta packageMeta = preProcess();

    DeploymentPackageBean deploymentPackageBean = execute(packageMeta);

    return deploymentPackageBean;
  }

  /**
   * Reads appVersions, packageName, packageDescription, packageType and isDevCreation from
   * inherited state, so these must be set before the call. If an entry lacks targetAppId or
   * versionNo, generateDeployLogKey throws, and the failure surfaces here wrapped as
   * ADLMToolException.
   */
  public PackageMeta preProcess( ) throws ADLMToolException {
    try {
      String uniqueKey = generateDeployLogKey();
      if(!this.isDevCreation) {//Dev creation is not logged
        this.adlmLogger.logInProgress(uniqueKey);
      }
      CreateVersionContext context = new CreateVersionContext();
      
      context.setPackageLogKey(uniqueKey);
      context.setVersionTitle(packageName);
      context.setVersionDescription(packageDescription);
      context.setVersionType(packageType);
      context.setAppVersions(appVersions);
      context.setAdlmLogger(this.adlmLogger);

      PackageProcessor packageProcessor = new PackageProcessor(context);
      // Construction writes the package meta into the context, which is why the meta is read back
      // from the context afterwards.
      packageProcessor.packageMetaConstruction();
      return context.getPackageMeta();
    } catch (ADLMEngineException e) {

      logger.log(Level.SEVERE,
          new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG)
          .append("App Deployer Starts  - Appinstaller : ADLMEngineException ").toString(),
          e);

      throw ADLMToolException.getInstance(e);

    } catch (Exception e) {

      logger.log(Level.SEVERE,
          new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG)
          .append("App Deployer Starts  - Appinstaller : Exception ").toString(),
          e);

      throw ADLMToolException.getInstance(e);
    }
  }
  
  /**
   * Maps each target app ID to its version number and turns that map into a key through
   * ADLMLogPackagedata. A repeated targetAppId keeps the later entry: for [{targetAppId:101,
   * versionNo:"2"}, {targetAppId:101, versionNo:"3"}] the map is {101="3"}.
   */
  private String generateDeployLogKey () {
    Map<Long, String> targetappId_Vs_Version = new HashMap<Long, String> ();
    for(int i=0; i<appVersions.length(); i++) {
        
        JSONObject eachVersion = (JSONObject)appVersions.get(i);
        Long targetAppID = eachVersion.getLong("targetAppId");
        String versionNo = eachVersion.getString("versionNo");
        
        targetappId_Vs_Version.put(targetAppID, versionNo);
    }
    String pkgLogKey = ADLMLogPackagedata.generateKey(targetappId_Vs_Version);
    
    return pkgLogKey;
}

  public DeploymentPackageBean execute(PackageMeta packageMeta) throws ADLMToolException {

    try {

      SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");

      // The meta must be on the engine before the sandbox bean runs it, because the engine's
      // execute reads the meta to build the chain and the log key.
      this.generationEngine.setPackageMeta(packageMeta);

      return sandboxBean.generate(generationEngine);

    } catch (ADLMEngineException e) {

      logger.log(Level.SEVERE,
          new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG)
          .append("App Deployer Starts  - Appinstaller : ADLMEngineException ").toString(),
          e);

      throw ADLMToolException.getInstance(e);

    } catch (Exception e) {

      logger.log(Level.SEVERE,
          new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG)
          .append("App Deployer Starts  - Appinstaller : Exception ").toString(),
          e);

      throw ADLMToolException.getInstance(e);
    }
  }

}
