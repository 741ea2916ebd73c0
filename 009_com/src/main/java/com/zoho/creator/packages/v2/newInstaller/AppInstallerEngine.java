/*
 * Runs one install batch through a chain of install layers. execute fills an InstallerContext with
 * the installer's target host and ADLM logger plus the batch. It then builds a new chain: six
 * layers in fixed order for a normal install, or only the meta layer after setAsMockInstall. The
 * layers run one after another on that shared context, and any failure leaves execute as an
 * ADLMEngineException.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.InstallerEngine;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;

public class AppInstallerEngine implements InstallerEngine {

	private  Logger logger = Logger.getLogger(AppInstallerEngine.class.getName());
	
	/**
	 * Supplies the target host and ADLM logger for every run. It is set once in the constructor.
	 */
	private Installer installer = null;
	public enum AppInstallerEngineType {
		INSTALL,
		MOCKINSTALL
	}
	/**
	 * A run is a full install unless setAsMockInstall was called. The chain is built inside
	 * execute, so the switch affects only runs started after the call.
	 */
	private AppInstallerEngineType engineType = AppInstallerEngineType.INSTALL;
	private  final static String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_";
	
	public AppInstallerEngine (Installer installer) {
		this.installer = installer;
	}

	private ADLMLogger Logger() {
		return installer.getLogger();
	}

	
	@Override
	public void execute(InstallBatch installbatch) throws ADLMEngineException {
		try {
			InstallerContext installerContext = new InstallerContext();
			installerContext.setTargetHost(installer.getTargetHost());
			installerContext.setInstallBatch(installbatch);
			installerContext.setAdlmLogger(Logger());

			// A new chain with new layer instances is built on every call, so no layer is shared
			// between runs.
			ChainBase installerMainChain = new ChainBase();
			switch(engineType) {
				// Order matters: the integration, data, closing and final layers each walk the
				// post-process queue held by the context's revert handler, in that order.
				case INSTALL:
					installerMainChain.addCommand(new MetaLayer());
					installerMainChain.addCommand(new IntegrationLayer());
					installerMainChain.addCommand(new DataLayer());
					installerMainChain.addCommand(new ScheduleLayer());
					installerMainChain.addCommand(new ClosingLayer());
					installerMainChain.addCommand(new FinalLayer());
					break;
				case MOCKINSTALL:
					// a mock install only runs the meta layer
					installerMainChain.addCommand(new MetaLayer());
					break;
			}
		
			initiateProcess(installerContext, installerMainChain);
			logger.log(Level.SEVERE, "AppInstallation Process Completed");
			return;
		} catch(InstallationException installException) {
			logger.log(Level.SEVERE, LOG_TAG+"AppInstallation Process Failed :: InstallationException :: {0}",installException.getActualException().getMessage());
			throw ADLMEngineException.getInstance(installException.getLogKey(),installException);
		}
		catch(Exception exception) {
			logger.log(Level.SEVERE, LOG_TAG+"AppInstallation Process Failed :: Exception",exception);
			throw ADLMEngineException.getInstance("logKey",UnHandledADLMException.getInstance(exception));
		}
	}
	
	private void initiateProcess(InstallerContext context, ChainBase chainObj) throws Exception {
		// Event timing for this engine is logged before the first layer runs.
		context.getAdlmLogger().performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG,this.getClass());
		chainObj.execute(context);
	}

	@Override
	public void setAsMockInstall() {
		this.engineType = AppInstallerEngineType.MOCKINSTALL;
	}
}
