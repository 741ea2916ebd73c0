/*
 * Builds a CreateVersionContext from the generator's package fields (name, description, type, app
 * versions, logger), then runs PackageProcessor's meta construction on it. It then hands that
 * context and the generation engine to SandboxBean.generate. generate runs preProcess and then
 * execute. AppDeployer instead calls preProcess on its own and passes the context to
 * SandboxBean.deploy. Every failure is logged under the GEN prefix and rethrown as an
 * ADLMToolException.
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

public class AppGenerator extends Generator {

	private Logger logger = Logger.getLogger(AppGenerator.class.getName());
	private static final String FEATURE_TAG="_APPGENERATOR_";

	/**
	 * The engine is given this generator, so it can reach the generator's package fields.
	 */
	private AppGenerator() {
		generationEngine = AppGenerationEngine.getInstance(this);
		validator = AppValidator.getInstance();
	}

	public static AppGenerator getInstance() {
		return new AppGenerator();
	}

	@Override
	public DeploymentPackageBean generate() throws ADLMToolException {
		CreateVersionContext ipContext = preProcess();
		DeploymentPackageBean deploymentPackageBean = execute(ipContext);
		return deploymentPackageBean;

	}

	/**
	 * appVersions must be set before this call; if it is null or malformed, the resulting runtime
	 * exception is caught below and rethrown as an ADLMToolException.
	 */
	public CreateVersionContext preProcess() throws ADLMToolException {
		try {
			String uniqueKey = generateDeployLogKey();
			// In-progress logging is skipped for dev creation; the key is still computed and
			// stored on the context.
			if (!isDevCreation) {
				adlmLogger.logInProgress(uniqueKey);
			}
			CreateVersionContext ipContext = new CreateVersionContext();
			ipContext.setPackageLogKey(uniqueKey);
			ipContext.setVersionTitle(packageName);
			ipContext.setVersionDescription(packageDescription);
			ipContext.setVersionType(packageType);
			ipContext.setAppVersions(appVersions);
			ipContext.setAdlmLogger(adlmLogger);
			PackageProcessor packageProcessor = new PackageProcessor(ipContext);
			// AppDeployer reads getPackageMeta from the returned context, so this construction
			// must finish before the context is returned.
			packageProcessor.packageMetaConstruction();
			return ipContext;
		} catch (ADLMEngineException e) {
			logger.log(Level.SEVERE,
					ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"App Deployer Starts  - Appinstaller : ADLMEngineException ",
					e.getMessage());
			throw ADLMToolException.getInstance(e);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"App Deployer Starts  - Appinstaller : Exception ", e.getMessage());
			throw ADLMToolException.getInstance(e);
		}

	}

	/**
	 * Maps each targetAppId to its versionNo and derives the log key from that map. With a
	 * duplicate target app, the later entry wins: [{5,"1.2"},{5,"1.3"}] gives {5:"1.3"}. An empty
	 * array gives an empty map. An entry missing either key throws from getLong or getString.
	 */
	private String generateDeployLogKey() {
		Map<Long, String> targetappId_Vs_Version = new HashMap<Long, String>();
		for (int i = 0; i < appVersions.length(); i++) {
			JSONObject eachVersion = (JSONObject) appVersions.get(i);
			Long targetAppID = eachVersion.getLong("targetAppId");
			String versionNo = eachVersion.getString("versionNo");
			targetappId_Vs_Version.put(targetAppID, versionNo);
		}
		String pkgLogKey = ADLMLogPackagedata.generateKey(targetappId_Vs_Version);
		return pkgLogKey;
	}

	/**
	 * Generation itself runs inside SandboxBean with the engine created in the constructor.
	 */
	public DeploymentPackageBean execute(CreateVersionContext ipContext) throws ADLMToolException {
		try {
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			return sandboxBean.generate(generationEngine, ipContext);

		} catch (ADLMEngineException e) {
			logger.log(Level.SEVERE,
					ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"App Deployer Starts  - Appinstaller : ADLMEngineException ",
					e.getMessage());
			throw ADLMToolException.getInstance(e);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"App Deployer Starts  - Appinstaller : Exception ", e.getMessage());
			throw ADLMToolException.getInstance(e);
		}
	}

}
