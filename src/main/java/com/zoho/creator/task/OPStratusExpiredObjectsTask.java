/*
 * Runs one soft-delete pass over expired objects through a new SoftDeleteExpiredObjectsImpl; the
 * task context is unused and any exception propagates.
 */
package com.zoho.creator.task;

import com.zoho.zos.commons.jobs.SoftDeleteExpiredObjectsImpl;

public class OPStratusExpiredObjectsTask extends ZCTaskExecutor
{

	@Override
	public void execute(Object taskContext) throws Exception
	{
		SoftDeleteExpiredObjectsImpl softDeleteExpiredObjects = new SoftDeleteExpiredObjectsImpl();
		softDeleteExpiredObjects.doTrashObjects();
	}
}
