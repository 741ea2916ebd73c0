/*
 * Drives app package generation in two steps. preProcess builds a CreateVersionContext from the
 * inherited package fields and constructs its package meta. execute then hands that context,
 * together with the AppGenerationEngine created in the constructor, to a SandboxBean looked up by
 * name. generate runs both steps in order, and execute relies on the meta that preProcess built.
 * Exceptions caught in either step are logged and rethrown as ADLMToolException.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppGenerator extends Generator
{

	private Logger logger = Logger.getLogger(AppGenerator.class.getName());

	private static final String FEATURE_TAG = "_APPGENERATOR_"; //No I18N

	
	private AppGenerator()
	{
		// The engine receives this generator so it can fetch the logger through getLogger while it
		// runs.
		generationEngine = AppGenerationEngine.getInstance(this);
		validator = AppValidator.getInstance();
	}

	public static AppGenerator getInstance()
	{
		return new AppGenerator();
	}

	@Override
	public DeploymentPackageBean generate() throws ADLMToolException
	{
		CreateVersionContext ipContext = preProcess();
		DeploymentPackageBean deploymentPackageBean = execute(ipContext);
		return deploymentPackageBean;
	}
	
	public CreateVersionContext preProcess() throws ADLMToolException {
		try {
			String uniqueKey = generateDeployLogKey();
			// Dev creation runs skip the STARTED status log but still compute a log key.
			if(!isDevCreation)
			{
			    adlmLogger.log(ADLMLogUtil.InstallationStatus.STARTED,uniqueKey ,true);
			}
			CreateVersionContext context = new CreateVersionContext();
			context.setPackageLogKey(uniqueKey);
			context.setVersionTitle(packageName);
			context.setVersionDescription(packageDescription);
			context.setVersionType(packageType);
			context.setAppVersions(appVersions);
			context.setAdlmLogger(adlmLogger);
			context.setisDevCreation(isDevCreation);
			 
		   // The cyclic dependency flag is only set here, never cleared, on the freshly created
		   // context.
		   if(isCyclicDependencyPresentForEnvCreation) { 
			   context.setCyclicDependencyPresentForEnvCreation() ; }
			 
		   PackageProcessor packageProcessor = new PackageProcessor(context);
		   // Builds package meta on the context. AppGenerationEngine later reads it to decide
		   // whether to add the rename and delete patch commands.
		   packageProcessor.packageMetaConstruction();
		   return context;
		  }
		  catch(ADLMEngineException adlmEngineException) {
		   logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "App Deployer Starts  - Appinstaller : ADLMEngineException ", adlmEngineException );
		   throw ADLMToolException.getInstance(adlmEngineException);
		  }
		  catch(Exception e) {
		   logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "App Deployer Starts  - Appinstaller : Exception ", e );
		   throw ADLMToolException.getInstance(e);
		  }
		 }
	
	/**
	 * Maps each targetAppId to its versionNo and derives the key from that map. When two entries
	 * share a target app, the later one wins: 101 with "1.2" followed by 101 with "1.3" leaves 101
	 * mapped to "1.3". A missing field or an entry that is not an object throws, and preProcess
	 * wraps that exception.
	 */
	private String generateDeployLogKey()
	{
		Map<Long, String> targetappId_Vs_Version	= new HashMap<Long, String>();
		JSONObject eachVersion = null;
		Long targetAppID;
		String versionNo;
		for(int i=0; i < appVersions.length(); i++) {
			eachVersion = (JSONObject)appVersions.get(i);
			targetAppID = eachVersion.getLong("targetAppId");
			versionNo = eachVersion.getString("versionNo");
			targetappId_Vs_Version.put(targetAppID, versionNo);
		}
		String pkgLogKey = ADLMPackageData.generateKey(targetappId_Vs_Version);
		return pkgLogKey;
	 }

	public DeploymentPackageBean execute(CreateVersionContext ipContext) throws ADLMToolException {
		 
		try {
			// The engine runs inside SandboxBean.generate. An ADLMEngineException from it is
			// logged by message only and rethrown as ADLMToolException.
			SandboxBean sandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBean");
			return sandboxBean.generate(generationEngine,ipContext);
		  }
		  catch(ADLMEngineException adlmEngineException) {
		   logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN +  FEATURE_TAG + "App Deployer Starts  - Appinstaller : ADLMEngineException {0}", adlmEngineException.getMessage() );
		   throw ADLMToolException.getInstance(adlmEngineException);
		  }
		  catch(Exception e) {
		   logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG +  "App Deployer Starts  - Appinstaller : Exception {0}", e.getMessage() );
		   throw ADLMToolException.getInstance(e);
		  }
		 }

}
