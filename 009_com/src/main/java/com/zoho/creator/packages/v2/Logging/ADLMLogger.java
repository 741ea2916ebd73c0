package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;

/**
 * Logs the status of each application in a package operation.
 *
 * logFailure is meant to store information on failure.
 * logInProgress and logSuccess are meant to store In_Progress and Success.
 * 
 *
 */
public interface ADLMLogger {
  
  void logInProgress(String pkgkey);
  void logSuccess(String pkgkey);
  /**
   * This behaves like logSuccess, but the production stream records SUCCESS without a message.
   */
  void logSuccessWithoutMessage(String pkgkey);
  void logFailure(ADLMToolException exception);
  void mapPackage(String pkgKey, Long packagaeID);
  void close() throws ADLMDBNotifierException;
  /**
   * This has no effect when the logger wraps the mock stream.
   */
  void setEngineStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus status);
  void logAppProgessStatusOnSuccess(Set<Long> appIdsWithSchedule);
  /**
   * opr selects the action, and args must match it: an event Class for LOG and a Boolean for
   * CLEAR.
   */
  void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args);
}
