/*
 * A unit of asynchronous work that reports its completion through the listener it is given.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.async.task;

import com.zoho.creator.dmo.unittest.backuprestore.common.async.listener.TaskListener;

public interface Task {
	
	void execute(TaskListener taskListener) throws Exception;

}
