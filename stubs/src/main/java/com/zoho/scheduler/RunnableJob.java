// Stand-in for the maker's scheduler job: work run by the scheduler with the job's id.
package com.zoho.scheduler;

public interface RunnableJob {

	void run(long jobId) throws Exception;
}
