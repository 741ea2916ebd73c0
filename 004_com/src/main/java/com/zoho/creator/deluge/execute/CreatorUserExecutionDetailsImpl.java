/*
 * Enforces limits on one Deluge run. The constructor records the wall-clock start. throwLimitError
 * first checks elapsed time when the task type is 0. It then asks the run's system properties to
 * count the task against its limit, and throws an ExecutionException with code 101 when that check
 * reports the limit is exceeded. The time limit is read once from the DelugeImpl external and
 * cached. Plan limits, task details and file counts are passed through to the client service info
 * from IEClientFactory.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.limitation.Limitation;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CreatorUserExecutionDetailsImpl extends UserExecutionDetails
{
	private static final Logger LOGGER = Logger.getLogger(CreatorUserExecutionDetailsImpl.class.getName());
	private Long starttime;
	/**
	 * -1 means the limit has not been read yet; the first task-type-0 call to incrementTime fills
	 * it and later calls reuse it.
	 */
	private int maxtimeLimit = -1;
	public CreatorUserExecutionDetailsImpl()
	{
		this.starttime = System.currentTimeMillis();
	}
	@Override
	public void manipulateTaskLimit(int taskType) throws DataAccessException
	{
	}

	@Override
	public Integer getTaskLimitation(int taskType)
	{
		return null;
	}

	@Override
	public JSONObject getExecutedTasksJSON()
	{
		return null;
	}

	@Override
	public Long getExecutionStartTime()
	{
		return null;
	}

	@Override
	public Limitation getLimitation(int taskType)
	{
		return null;
	}

	@Override
	public Map<Integer, Integer> getExecutedTasks()
	{
		return null;
	}

	@Override
	public Map<String, Integer> getExecutedTasksNameVsCount()
	{
		return null;
	}

	@Override
	public void throwLimitError(ExecutionReferencer referencer, Integer taskType, Integer currentWFLimit, String warning, int line, boolean isIncrement, Long formID)
	{
		// Task type 0 gets the elapsed-time check before the count check, so a timed-out run
		// throws code 133 without its task being counted.
		if(taskType == 0 ) 
		{
			incrementTime(referencer);
		}
		try {
			// A null limit from the caller falls back to the resultant's limit map keyed by task
			// type; a type with no entry passes null on.
			if(currentWFLimit == null)
			{
				Map<Integer, Integer> workflowLimitProps = referencer.getResultant().getExecLimitProps();
				currentWFLimit = workflowLimitProps.get(taskType);
			}
			if(referencer.getSystemProperties().checkAndUpdateTaskLimit(taskType, currentWFLimit, isIncrement, formID))
			{
				LOGGER.log(Level.SEVERE, "limit exceeded ::::::"+referencer.getResultant().getExecLimitProps().toString());
				throw ExecutionException.getInstance(101, "limitExceedError", warning, line);
			}
			
		}
		catch (DataAccessException dae) 
		{
			LOGGER.log(Level.INFO, dae.getMessage(),dae);
		}
	}
	
	private void incrementTime(ExecutionReferencer referencer)
	{
		// Elapsed milliseconds since construction, cast to int; for example a start of 1000 and a
		// current time of 61000 give 60000.
		int current = (int) (System.currentTimeMillis() - starttime);
		if(maxtimeLimit == -1)
		{
			maxtimeLimit = ((DelugeImpl)referencer.getExternal()).getMaxDelugeExecutionTimeLimit();
		}
		// The test is strictly greater, so a run that reaches exactly the limit is still allowed.
		if(current > maxtimeLimit)
		{
			throwLimitationError(maxtimeLimit);
		}
	}
	
	@Override
	public void throwLimitationError(Integer currentWFLimit) 
	{
		// Integer division turns milliseconds into whole minutes and drops the remainder, so 90000
		// ms is reported as 1; -1 is passed as the line number.
		throw ExecutionException.getInstance(133, "limitExceedError", "timelimitExceed", new String[] {Integer.toString(currentWFLimit/(60*1000))}, -1);
	}
	@Override
	public long getPlanWorkflowLimit()
	{
		return IEClientFactory.getInstance().getClientServiceInfo().getPlanWorkflowLimit();
	}
	@Override
	public TaskDetails getTaskExecutionObj(int taskType, Long timeInMillis, Integer appType)
	{
		return (TaskDetails) IEClientFactory.getInstance().getClientServiceInfo().getTaskExecutionObj(taskType, timeInMillis, appType);
	}
	@Override
	public void updateFileCnt(String zuid, Long uploadFileSize) throws Exception
	{
		IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(zuid, uploadFileSize);
	}

}
