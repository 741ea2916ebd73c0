/*
 * Adapter from the public ADLMLogger interface to the package-private ADLMLogStream. Each method
 * forwards to the same stream method, so whether it writes to the engine or does nothing depends
 * only on whether getStream built the real or the mock stream. The logger keeps no state of its
 * own.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;

public class ADLMLoggerImpl implements ADLMLogger {
  /**
   * Assigned once in the constructor and never checked for null, so a null stream makes every
   * logging call throw.
   */
  private ADLMLogStream stream = null;
  
  ADLMLoggerImpl(ADLMLogStream stream) {
    this.stream = stream;
  }
  
  @Override
  public void logInProgress(String pkgkey) {
    stream.pushInProgress(pkgkey);
  }
  
  @Override
  public void logSuccess(String pkgkey) {
    stream.pushSuccess(pkgkey);
  }
  
  @Override
  public void logSuccessWithoutMessage(String pkgkey) {
    stream.pushSuccessWithoutMessage(pkgkey);
  }
  
  @Override
  public void logFailure(ADLMToolException exception) {
    stream.pushFailure(exception);
  }
  
  @Override
  public void close() throws ADLMDBNotifierException {
    stream.close();
  }
  
  @Override
  public void mapPackage(String pkgkey, Long packagaeID) {
    // The public name mapPackage maps to the stream's mapPackageInGrid.
    stream.mapPackageInGrid(pkgkey, packagaeID);
  }
  
  @Override
  public void setEngineStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus status) {
	// Maps setEngineStatus to the stream's setStatus; on the mock stream this is ignored.
	stream.setStatus(status);
  }
  
  
  public void logAppProgessStatusOnSuccess(Set<Long> appIdsWithSchedule) {
	  stream.logAppProgressStatusOnSuccess(appIdsWithSchedule);
  }

@Override
public void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
	stream.performEventLogging(opr, args);
}
}
