/*
 * An async test operation that reports its outcome through the given listener.
 */
package com.zoho.creator.dmo.unittestutil.async.task;

import com.zoho.creator.dmo.unittestutil.async.listener.TaskListener;

public interface Task {

	public void execute(TaskListener listener) throws Exception;
	
}
