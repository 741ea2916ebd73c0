/*
 * Base for each module's post-process data: reports its module and which apps have schedules.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.AtomicAPI.PostProcessModule;

import java.util.Set;

public abstract class PostProcessData
{
	public abstract PostProcessModule getModuleName();
	
	public abstract Set<Long> getAppIdsWithSchedule() throws Exception;
	
	public abstract boolean hasSchedules();
}
