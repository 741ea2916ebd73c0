/*
 * Mock side of the stream split. getStream builds this class when doLogInEngine is false. Almost
 * every call does nothing, so no grid, file, notification or lock work takes place. The only state
 * kept is the last failure pushed, which getADLMToolException returns so the caller can still see
 * whether the mock run failed.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Mock Impl of ADLMLogStream
 * 
 * Purpose - Helps to avoid some specific 
 * server side logging during mock creation
 */
public class ADLMLogStreamMockImpl extends ADLMLogStream {
	private static final Logger LOGGER = Logger.getLogger(ADLMLogStreamMockImpl.class.getName());
	/**
	 * Holds the most recent pushFailure argument; it stays null until a failure is pushed, and a
	 * second failure replaces the first.
	 */
	private ADLMToolException adlmToolException;
	
	ADLMLogStreamMockImpl() {
		// NOP
	}
	
    @Override
	void pushInProgress(String pkgkey) {
    	// NOP
	}
    
    @Override
	void pushSuccess(String pkgkey) {
    	// NOP
	}
    
    @Override
	void pushSuccessWithoutMessage(String pkgkey) {
    	// NOP
	}
    
    @Override
	void pushFailure(ADLMToolException exception) {
    	// The exception is stored before logging, so it can be read back even if the log call
    	// throws; a null exception is stored and then throws NullPointerException when
    	// dereferenced on the next line.
    	adlmToolException = exception;
    	// Logged at SEVERE with the target app id in the message and the wrapped actual exception
    	// as the throwable, because the mock writes no grid or file record.
    	LOGGER.log(Level.SEVERE, "Mock Publish Failed :: Application ID "+exception.getTargetAppId(), exception.getActualException());
	}
    
    @Override
	void mapPackageInGrid(String pkgKey, Long pkgID) {
		// NOP
	}
    
    @Override
	void close() throws ADLMDBNotifierException {
    	// NOP
	}
    
    /**
     * Declares no DataAccessException, unlike the parent, so calling through this type never
     * forces a catch.
     */
    @Override
	void sendInitialNotification(boolean clearOldZFSEntries) {
		// NOP
	}
    
    @Override
	void sendFinalNotification() {
    	// NOP
	}

    @Override
	void sendScheduleNotification() {
    	// NOP
	}
    
    @Override
	void sendScheduleCancelNotification() {
    	// NOP
	}
    
    @Override
    ADLMToolException getADLMToolException() {
    	return adlmToolException;
    }
    
    @Override
    void lock(Set<Long> devAppIds, Set<Long> stageAppIds) {
		// NOP
	}
    
    @Override
    void lock(Set<Long> targetAppIds) {
		// NOP
	}
    
    @Override
    ADLMLoggingEngine.ADLMLoggingEngineStatus getLoggingEngineStatus() {
    	// Always OFF, whatever was passed to setStatus, because that setter does nothing here.
    	return ADLMLoggingEngine.ADLMLoggingEngineStatus.OFF;
    }
    
    @Override
    void setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus status) {
    	// NOP
    }
    
    @Override
    void setIsDevCreation(boolean devCreation) {
    	// NOP
    }
    
    @Override
    void setIsStageCreation(boolean stageCreation) {
    	// NOP
    }
    
    @Override
    void logFailureStatusInGrid(String pkgkey) {
    	// NOP
    }
    
    @Override
    void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
    	// NOP
    }
    @Override
    void failureFinalNotify(Map<Long, java.util.Map<String,Object>>  adlmTargetAppsMetaInfo,String filePath,Long zAdminID, boolean isSpecificBlock,HashMap<String, Object> hashMap) {
    }
    
    @Override
    void setDevelopmentAppIds(Set<Long> developmentAppIds) {
    	// NOP
    }
    
    @Override
    void clearFilesFromFS() {
    	// NOP
    }
    
    @Override
    void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
    	// NOP
    }
}
