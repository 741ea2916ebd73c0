/*
 * Deploys an application by running the generator's preprocessing and then handing this deployer
 * and the resulting version context to the sandbox bean. If anything fails after the package meta
 * is known, its version copies are deleted before the failure is rethrown as ADLMToolException.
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

	private static final String FEATURE_TAG = "_APPDEPLOYER_";

	/**
	 * Each deployer gets its own app generator and app installer instances.
	 */
	private AppDeployer() {
		this.setGenerator(AppGenerator.getInstance());
		this.setInstaller(AppInstaller.getInstance());
	}

	public static AppDeployer getInstance() {
		return new AppDeployer();
	}

	@Override
	public void deploy() throws ADLMToolException {
		// This variable is declared outside the try so the catch blocks can tell whether
		// preprocessing got far enough to need cleanup. It stays null when preprocessing itself
		// fails.
		PackageMeta packageMeta = null;

		try {

			CreateVersionContext versionContext = ((AppGenerator) this.getGenerator()).preProcess();
			packageMeta = versionContext.getPackageMeta();
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
			sandboxBean.deploy(this, versionContext);

		} catch (Exception e) {

			if (packageMeta != null) {
				// Delete version copies if publishing fails
				PackageUtil.deleteVersionCopiesOnPublishFailure(packageMeta);
			}
			// An ADLMToolException is rethrown as it is, with no further logging or wrapping.
			if (e instanceof ADLMToolException) {
				throw (ADLMToolException) e;
			}

			else if (e instanceof ADLMEngineException) {
				logger.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL).append(FEATURE_TAG)
						.append("App Deployer Starts  - Appinstaller : ADLMEngineException ").toString(), e);

				throw ADLMToolException.getInstance(e);
			}

			else {
				logger.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL).append(FEATURE_TAG)
						.append("App Deployer Starts  - Appinstaller : Exception ").toString(), e);
				throw ADLMToolException.getInstance(e);
			}

		} catch (Error e) {

			// Errors also trigger the cleanup. They are wrapped in an Exception so that they too
			// leave as ADLMToolException.
			if (packageMeta != null) {
				// Delete version copies if publishing fails
				PackageUtil.deleteVersionCopiesOnPublishFailure(packageMeta);
			}

			logger.log(Level.SEVERE, new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL).append(FEATURE_TAG)
					.append("Error Occured While Installing  :  ").toString(), e);

			throw ADLMToolException.getInstance(new Exception(e));
		}
	}

}
