/*
 * Builds a deployment package in two steps that generate runs in order. preProcess derives a log
 * key from the inherited appVersions, copies the inherited package settings and logger into a new
 * CreateVersionContext, and runs PackageProcessor's meta construction on it. execute then passes
 * that context and the generation engine set in the constructor to the SandboxBean looked up
 * through BeanUtil. Both steps catch ADLMEngineException first and any other Exception second.
 * Each is logged under the generator tag and rethrown wrapped in ADLMToolException.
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

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppGenerator extends Generator{
	
	private Logger logger = Logger.getLogger(AppGenerator.class.getName());
    private static final String FEATURE_TAG = "_APPGENERATOR_";

	/**
	 * Each call to getInstance builds a new generator, so every instance gets its own engine and
	 * validator. The engine is created with a reference back to this generator.
	 */
	private AppGenerator(){
		this.generationEngine = AppGenerationEngine.getInstance(this);
		this.validator = AppValidator.getInstance();
	}

	public static AppGenerator getInstance(){
		return new AppGenerator();
	}

	@Override
	public DeploymentPackageBean generate() throws ADLMToolException {

		CreateVersionContext ipContext=preProcess();
		DeploymentPackageBean deploymentPackageBean= execute(ipContext);
		return deploymentPackageBean;
		
	}

	public CreateVersionContext preProcess() throws ADLMToolException{
		try{ 
			// The key is built before anything else, so a malformed appVersions entry fails here.
			// The in-progress log entry is written only for non-dev creations.
			String uniqueKey = generateDeployLogKey();
			if (!isDevCreation){
    		adlmLogger.logInProgress(uniqueKey);
			}

			CreateVersionContext context = new CreateVersionContext();
			context.setPackageLogKey(uniqueKey);
			context.setVersionTitle(packageName);
			context.setVersionDescription(packageDescription);
			context.setVersionType(packageType);
			context.setAppVersions(appVersions);
			context.setAdlmLogger(adlmLogger);
	    	context.setisDevCreation(isDevCreation);

			PackageProcessor packageProcessor = new PackageProcessor(context);
			packageProcessor.packageMetaConstruction();
			return context;
		}
		catch(ADLMEngineException e){
			// This step logs the whole throwable with its stack trace. execute logs only the
			// exception message.
			logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"App Deployer Starts  - Appinstaller : ADLMEngineException ",e);
			throw ADLMToolException.getInstance(e);
		}
		
		catch(Exception e){
			logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"App Deployer Starts  - Appinstaller : Exception ",e);
			throw ADLMToolException.getInstance(e);
		}

	}

	/**
	 * Each appVersions element must be a JSON object with a long targetAppId and a string
	 * versionNo. Otherwise the cast, getLong or getString throws, and preProcess wraps that in
	 * ADLMToolException. A repeated targetAppId keeps only the last version: [{targetAppId:5,
	 * versionNo:"1.0"}, {targetAppId:5, versionNo:"1.1"}] becomes {5="1.1"}. An empty array passes
	 * an empty map to generateKey.
	 */
	private String generateDeployLogKey (){
		
		Map<Long, String> targetappId_Vs_Version = new HashMap<Long, String>();
		for(int i=0; i < appVersions.length() ; i++){
			JSONObject eachVersion = (JSONObject)appVersions.get(i);
			Long targetAppID = eachVersion.getLong("targetAppId");
			String versionNo = eachVersion.getString("versionNo");
			
			targetappId_Vs_Version.put(targetAppID, versionNo);
		}
		
		String pkgLogKey = ADLMLogPackagedata.generateKey(targetappId_Vs_Version);
		
		return pkgLogKey;
		
	}

	public DeploymentPackageBean execute(CreateVersionContext ipContext) throws ADLMToolException{


		try {
			
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");

			return sandboxBean.generate(generationEngine,ipContext);
			
		} catch(ADLMEngineException e) { 
			logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"App Deployer Starts  - Appinstaller : ADLMEngineException ",e.getMessage());
			throw ADLMToolException.getInstance(e);
		}

		catch(Exception e){
			logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"App Deployer Starts  - Appinstaller : Exception ",e.getMessage());
			throw ADLMToolException.getInstance(e);
		}

	}
}
