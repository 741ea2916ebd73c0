/*
 * Installs one app batch by passing it to an AAPIEngine, which is the real engine or a mock one
 * depending on the engine type. Call setAsMockInstall before execute if a mock run is wanted.
 * execute builds a publish context from the batch and from the installer's logger and target host.
 * It adds a status updater, a version cleanup chain, a data loader and a finisher schedule due one
 * second later, then runs the engine on that context. Any failure reaches the caller as an
 * ADLMEngineException.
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

public class AppInstallerEngine implements InstallerEngine{

	private Logger logger=Logger.getLogger(AppInstallerEngine.class.getName());
	
	private Installer installer=null;
	
	/**
	 * Starts as INSTALL, and only setAsMockInstall changes it. Because execute reads it when
	 * choosing the engine, switching to mock after execute has started has no effect on that run.
	 */
	private AppInstallerEngineType engineType=AppInstallerEngineType.INSTALL;
	
	private static final String LOG_TAG=ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_";
	
	public enum AppInstallerEngineType{
		
		INSTALL,
		MOCKINSTALL;
	}
	
	public AppInstallerEngine(Installer installer){		
		this.installer=installer;
	}
	
	/**
	 * This method fetches the {@link ADLMLogger} from the {@link Installer}
	 * @return adlmlogger
	 */
	private ADLMLogger Logger() {
		return this.installer.getLogger();
	}

	@Override
	public void execute(InstallBatch installbatch) throws ADLMEngineException {
		/*
		 * As this is a Engine API the Exception will be Packaged Inside the ADLMEngineException and thrown back to the installer.
		 */
		try {
			
			/*
			 * Based on the EngineType the AppPublish Engine would be chosen
			 * By Default publish will have only actual way of publish
			 * if it is a MockInstall the mock engine is used
			 */
			AAPIEngine popEngine = null;
			switch (this.engineType) {
			
				case INSTALL:{
					popEngine = AAPIEngine.getInstance(new MetaLayer());
					break;
				}
				
				case MOCKINSTALL:{
					popEngine = AAPIEngine.getMockInstance(new MetaLayer());
					break;
				}
			
			}
			
			ADLMLogger adlmlogger = this.Logger();
			long execTime = System.currentTimeMillis() + 1000; //The finisher schedule runs one second from now

			// The schedule carries the developer scope id, the login user ZUID and the logger's
			// initiated time as inputs for the named status update task.
			FinisherScheduleConfig finisherScheduleConfig = FinisherScheduleConfig
			        .getInstance(this.getFinisherSchedule(installbatch.getDeveloperScopeId(),installbatch.getLoginUserZUID(), adlmlogger.getInitiatedTime()),"ADLMPublishStatusUpdateTask", execTime);
							
			// The same batch supplies the scope id both for the context and for the DataLoader, so
			// files are loaded in the scope being installed into.
			AAPIBaseContext popContext = ADLMPublishContext.getInstance(installbatch.getDeveloperScopeId(), installbatch.getLoginUserZUID())
										   .setTargetHost(this.installer.getTargetHost())
										   .setInstallBatch(installbatch)
										   .setAdlmLogger(adlmlogger)
										   .setStatusUpdator(ADLMPublishStatusUpdator.getInstance(adlmlogger)) /*Used To Update AppProgressStatus To the ADLMLOG*/
										   .setNonReversibleChain(VersionCleanup.getInstance())
										   .configureFinisherSchedule(finisherScheduleConfig)
										   .setScheduleTriggerLevel(AAPIBaseContext.ScheduleTriggerLevel.MODULELEVEL)
										   .setDataLoader(DataLoader.getInstance(installbatch.getDeveloperScopeId()));/*Used To Load Files During The Install*/

			// The event is logged before the engine runs, so the timing log records the start of
			// installation rather than its end.
			adlmlogger.performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING.LOG,this.getClass());
			popEngine.execute(popContext);   
			logger.log(Level.SEVERE,"AppInstallation Process Completed");
			
			
		} catch (InstallationException installException) {

    		// The message logged is that of the wrapped actual exception. The
    		// InstallationException's own log key is then kept in the rethrown engine exception.
    		logger.log(Level.SEVERE,LOG_TAG+"AppInstallation Process Failed :: InstallationException :: {0}",installException.getActualException().getMessage());
			throw ADLMEngineException.getInstance(installException.getLogKey(), installException);
		}
		catch(Exception exception) {
			
			logger.log(Level.SEVERE,LOG_TAG+"AppInstallation Process Failed :: Exception",exception);
			// Any failure other than InstallationException is first wrapped as an
			// UnHandledADLMException, so callers see one exception type.
			throw ADLMEngineException.getInstance("logKey", UnHandledADLMException.getInstance(exception));	
		}

	}
	
	@Override
	public void setAsMockInstall() {
		this.engineType=AppInstallerEngineType.MOCKINSTALL;
	}
	
	/**
	 * Builds the finisher schedule inputs, skipping each input whose value is null. For example,
	 * if loginZuid is null, only SHAREDBY and INITIATED_MILLIS are added. Values are passed as
	 * strings, so a scope id of 42 becomes "42".
	 */
	public SystemScheduler getFinisherSchedule(Long scopeId,Long loginZuid,Long initaitedTime) {
          SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
          
          String[] varName = {"SHAREDBY","LOGINUSERZUID","INITIATED_MILLIS"};
          
          String[] varType = {"STRING","LONG","LONG"};
          
          Object[] varValue = {scopeId,loginZuid,initaitedTime};
          
          // The name, type and value arrays are parallel, so index i describes one input across
          // all three.
          for(int i=0;i<varName.length;i++) {
        	  if(varValue[i] != null) {
        		  zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
              }
          }
          
          return zcSystemSchedule;
    }

}
