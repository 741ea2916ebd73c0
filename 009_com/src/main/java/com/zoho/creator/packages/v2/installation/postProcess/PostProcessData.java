/*
 * Base type for each module's post-install data, exposing its module key and the apps that have
 * schedules.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.Set;

public abstract class PostProcessData {
	public abstract NewPackageModelConstants.PostProcessModules getModuleName();
	public abstract boolean hasSchedules();
	public abstract Set<Long> getAppIdsWithSchedule() throws Exception;
}
