/*
 * Drops the named table at once, in the calling thread, through AppCreatorUtil's persistence layer
 * instead of queuing a task.
 */
package com.zoho.creator.droptable;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.async.zqueue.producer.DropTableProducer;

public class DropTableProducerImpl implements DropTableProducer {

	

	public void pushDropTableTaskIntoQueue(String droptableName) throws Exception {
		AppCreatorUtil.getPersistenceLite().dropTable(droptableName);
	}

}
