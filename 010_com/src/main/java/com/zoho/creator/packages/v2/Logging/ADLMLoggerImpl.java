/*
 * Public-facing ADLMLogger that hands each call to a single ADLMLogStream and renames it on the
 * way, for example logX to pushX, mapPackage to mapPackageInGrid and setEngineStatus to setStatus.
 * Whether anything is recorded depends entirely on which stream variant it was built with.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;

import java.util.Set;

public class ADLMLoggerImpl implements ADLMLogger {
	/**
	 * Set only by the package-private constructor. Every method dereferences it, so a null stream
	 * fails on the first call.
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
		stream.mapPackageInGrid(pkgkey, packagaeID);
	}

	@Override
	public void setEngineStatus(LoggingEngine.ADLMLoggingEngineStatus status) {
		stream.setStatus(status);
	}

	@Override
	public void logAppProgessStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		stream.logAppProgressStatusOnSuccess(appIdsWithSchedule);
	}

	@Override
	public void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule) {
		stream.logAppProgressStatusOnFailure(appIdsWithSchedule);
	}

	@Override
	public void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
		stream.performEventLogging(opr, args);
	}

	@Override
	public long getInitiatedTime() {
		// Comes from the final base method, so both stream variants return the engine's initiated
		// time.
		return stream.getInitiatedTime();
	}
}
