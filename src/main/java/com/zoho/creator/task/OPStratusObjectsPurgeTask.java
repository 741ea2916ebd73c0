/*
 * Purges expired objects by calling doPurgeObjects on a new PurgeExpiredObjectsImpl; the task
 * context is unused and exceptions propagate to the caller.
 */
package com.zoho.creator.task;

import com.zoho.zos.commons.jobs.PurgeExpiredObjectsImpl;

public class OPStratusObjectsPurgeTask extends ZCTaskExecutor
{

	@Override
	public void execute(Object taskContext) throws Exception
	{
		PurgeExpiredObjectsImpl purgeExpiredObjects = new PurgeExpiredObjectsImpl();
		purgeExpiredObjects.doPurgeObjects();
	}
}
