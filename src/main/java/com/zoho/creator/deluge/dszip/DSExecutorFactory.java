/*
 * Contract for a handler of one DS file: getDSName names the file, executeDSOpertaion performs an
 * action on an AppDSContext, and the pre- and post-processing hooks do nothing unless overridden.
 */
package com.zoho.creator.deluge.dszip;

import com.zoho.creator.deluge.dszip.bean.AppDSContext;

import java.util.Objects;

public interface DSExecutorFactory {

	public void executeDSOpertaion(AppDSContext eachApp, AppDSOperations.DSAction role) throws Exception;

	public default void preProcess(AppDSContext eachApp) throws Exception {
	}

	public default void postProcess(AppDSContext dsCon) throws Exception {
	}

	public AppDSOperations.DSNames getDSName() throws Exception;

	/**
	 * The switch reads mainContext.action, and the parameter is only null-checked. For EXPORT,
	 * task code 5 and WORKFLOW_DS code 4 give 5 & 4 = 4, so the handler applies, while CONFIG_DS
	 * code 8 gives 0. For PARSE and IMPORTDS the zip must hold the file, and for VALIDATE and
	 * POPULATE a parsed tree must exist.
	 */
	public default boolean checkIfApplicable(AppDSContext mainContext, AppDSOperations.DSAction action)
			throws Exception {
		Objects.requireNonNull(action);
		switch (mainContext.action) {
		case EXPORT:
			return (mainContext.dsTaskActualCode & getDSName().code) != 0;
		case PARSE:
		case IMPORTDS:
			return mainContext.dSZipMetaEntity.getDsMetaString().containsKey(getDSName().dsName);
		case VALIDATE:
		case POPULATE:
			return mainContext.getTreeObj(getDSName()) != null;
		}
		return false;
	}
}
