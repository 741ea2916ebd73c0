/*
 * Runs the install of one batch through the atomic API engine and turns every failure into an
 * ADLMEngineException. execute picks a real or mock engine over a new MetaLayer, builds one
 * ADLMPublishContext from the batch, the installer's target host and the installer's ADLM logger,
 * and hands that context to the engine. The same logger feeds the status updator, the finisher
 * schedule's start-time input and the timing event. The finisher is a scheduled
 * "ADLMPublishStatusUpdateTask" due one second after the context is built.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.AtomicAPI.AAPIBaseContext;
import com.zoho.creator.AtomicAPI.AAPIEngine;
import com.zoho.creator.AtomicAPI.FinisherScheduleConfig;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.InstallerEngine;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppInstallerEngine implements InstallerEngine {

	/**
	 * INSTALL is the default; only setAsMockInstall switches an instance to MOCKINSTALL, and
	 * nothing switches it back.
	 */
	public  enum AppInstallerEngineType {INSTALL, MOCKINSTALL}
	private Logger logger = Logger.getLogger(AppInstallerEngine.class.getName());
	private Installer installer = null;

	private AppInstallerEngineType engineType = AppInstallerEngineType.INSTALL;
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +"_";

	public AppInstallerEngine(Installer installer) {
		this.installer = installer;
	}
	
	/**
	 * Reads the logger from the installer on every call, so the installer passed to the
	 * constructor must be non-null before execute runs.
	 */
	private ADLMLogger Logger() {
		return installer.getLogger();
	}

	@Override
	public void execute(InstallBatch installbatch) throws ADLMEngineException {

		try {

			AAPIEngine popEngine = null;
			// The engine type is read only here, so setAsMockInstall takes effect only if it is
			// called before execute.
			switch (engineType) {
				case INSTALL:
					popEngine = AAPIEngine.getInstance(new MetaLayer());
					break;
				case MOCKINSTALL:
					popEngine = AAPIEngine.getMockInstance(new MetaLayer());
					break;
				default:
					break;

			}

			ADLMLogger adlmlogger = Logger();

			// The context is keyed by the batch's developer scope id and login user ZUID, triggers
			// schedules at module level, and uses VersionCleanup as its non-reversible chain.
			AAPIBaseContext popContext = ADLMPublishContext
					.getInstance(installbatch.getDeveloperScopeId(), installbatch.getLoginUserZUID())
					.setTargetHost(installer.getTargetHost()).setInstallBatch(installbatch).setAdlmLogger(adlmlogger)
					.setStatusUpdator(ADLMPublishStatusUpdator.getInstance(adlmlogger))
					.configureFinisherSchedule(getFinisherSchedule(installbatch, adlmlogger))
					.setScheduleTriggerLevel(AAPIBaseContext.ScheduleTriggerLevel.MODULELEVEL)
					.setNonReversibleChain(VersionCleanup.getInstance()).setDataLoader(DataLoader.getInstance(installbatch.getDeveloperScopeId()));
			
			
			// The timing event is logged before the engine runs, so its time covers the whole
			// install.
			adlmlogger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG, this.getClass());
			popEngine.execute(popContext);
			logger.log(Level.SEVERE, "AppInstallation Process Completed");
		} catch (InstallationException installException) {
			// An InstallationException keeps its own log key, which
			// InstallJobProcessor.postprocess sets to the failing job's key; the logged message
			// comes from the wrapped actual exception.
			logger.log(Level.SEVERE, LOG_TAG+"AppInstallation Process Failed :: InstallationException :: {0}", installException.getActualException().getMessage());
			throw ADLMEngineException.getInstance(installException.getLogKey(), installException);
		} catch (Exception exception) {
			// Any other exception is wrapped as unhandled under the fixed key "logKey", because
			// there is no job key to use.
			logger.log(Level.SEVERE, LOG_TAG+"AppInstallation Process Failed :: Exception :: {0}", exception.getMessage());
			throw ADLMEngineException.getInstance("logKey",
					UnHandledADLMException.getInstance(exception));
		}
	}

	@Override
	public void setAsMockInstall() {
		engineType = AppInstallerEngineType.MOCKINSTALL;
	}
	
	/**
	 * Builds the scheduler inputs from three parallel arrays. A null value is skipped, so if the
	 * initiated time is null only SHAREDBY and LOGINUSERZUID are added. Each added value is passed
	 * as its String.valueOf text.
	 */
	private FinisherScheduleConfig getFinisherSchedule(InstallBatch installbatch , ADLMLogger adlmlogger) {

		// 1 second from now
		long execTime = System.currentTimeMillis() + 1000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		String[] varName = { "SHAREDBY" , "LOGINUSERZUID", "INITIATED_MILLIS" };
		String[] varType = { "STRING", "LONG", "LONG" };
		Object[] varValue = { installbatch.getDeveloperScopeId(), installbatch.getLoginUserZUID() , adlmlogger.getInitiatedTime() };

		for (int i = 0; i < varName.length; i++) {
			if (varValue[i] != null) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		}

		// The scheduler is flagged as an ADLM schedule task before it is wrapped into the finisher
		// config.
		zcSystemSchedule.setADLMScheduleTask(true);

		return FinisherScheduleConfig.getInstance(zcSystemSchedule, "ADLMPublishStatusUpdateTask",
				execTime);
	}

}
