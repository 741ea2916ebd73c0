/*
 * Deploys an app package in two steps: the generator's preProcess builds a CreateVersionContext,
 * then the SandboxBean looked up by name gets this deployer and that context. Failures are handled
 * in one place. If the context already has package meta, its version copies are deleted. The
 * failure is then rethrown as an ADLMToolException. Exceptions and Errors both go through this
 * path.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.installation.AppInstaller;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppDeployer extends Deployer {

	private static Logger logger = Logger.getLogger(AppDeployer.class.getName());
	private static final String FEATURE_TAG="_APPDEPLOYER_";
	
	/**
	 * Wires a new AppGenerator as the generator; deploy casts it back to AppGenerator, so this
	 * pairing must be kept.
	 */
	private AppDeployer() {
		setGenerator(AppGenerator.getInstance());
		setInstaller(AppInstaller.getInstance());
	}

	/**
	 * Each call builds a separate deployer; no instance is shared.
	 */
	public static AppDeployer getInstance() {
		return new AppDeployer();
	}

	public void deploy() throws ADLMToolException {
		// Declared outside the try so the catch blocks can tell whether preProcess got far enough
		// to have package meta; null means there are no version copies to delete.
		PackageMeta packageMeta = null;
		try {
			AppGenerator appGenerator = (AppGenerator) getGenerator();
			CreateVersionContext ipContext = appGenerator.preProcess();
			packageMeta = ipContext.getPackageMeta();
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			sandboxBean.deploy(this, ipContext);
		} catch (Exception e) {
			if (packageMeta != null) {
				PackageUtil.deleteVersionCopiesOnPublishFailure(packageMeta);
			}
			// An ADLMToolException is passed on unchanged; every other exception is logged and
			// wrapped.
			if (e instanceof ADLMToolException) {
				throw (ADLMToolException) e;
			}
			else if (e instanceof ADLMEngineException) {
				logger.log(Level.SEVERE,
						ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"App Deployer Starts  - Appinstaller : ADLMEngineException ",
						e.getMessage());
				throw ADLMToolException.getInstance(e);
			}
			else {
				logger.log(Level.SEVERE,
						ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"App Deployer Starts  - Appinstaller : Exception ", e.getMessage());

				throw ADLMToolException.getInstance(e);
			}
		} catch (Error error) {
			if (packageMeta != null) {
				PackageUtil.deleteVersionCopiesOnPublishFailure(packageMeta);
			}
			logger.log(Level.SEVERE,
					ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Error Occured While Installing  :  ", error.getMessage());

			// the error is rethrown wrapped in an exception
			throw ADLMToolException.getInstance(new Exception(error));
		}

	}
	
}
