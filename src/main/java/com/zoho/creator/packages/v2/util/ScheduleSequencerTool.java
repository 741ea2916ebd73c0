/*
 * Schedules a list of ScheduleData as a chain. Each item's inputs carry the next item's ID, task,
 * class and timeout, and only the first item gets a job of its own.
 */
package com.zoho.creator.packages.v2.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleSequencerTool
{
	private static final Logger LOGGER = Logger.getLogger(ScheduleSequencerTool.class.getName());
	/**
	 * Default delay of 5000 ms before the first job runs.
	 */
	private static final long DELAY_MILLIS_MEDIUM = 5000;
	
	public static void createJobs(LinkedList<ScheduleData> scheduleDataList, boolean isAdlmScheduleTask) throws Exception
	{
		createJobs(scheduleDataList, System.currentTimeMillis() + DELAY_MILLIS_MEDIUM, isAdlmScheduleTask);
	}
	
	public static void createJobs(LinkedList<ScheduleData> scheduleDataList, long executionTime, boolean isAdlmScheduleTask) throws Exception
	{
		if(scheduleDataList == null || scheduleDataList.isEmpty())
		{
			throw new IllegalArgumentException("Invalid schedule data list - "+scheduleDataList);
		}
		
		ScheduleData prevScheduleData = null;
		List<Long> seqScheduleIds = new ArrayList<>();
		
		// Walks from last to first because each item needs the following one already persisted to
		// get its scheduleId. For [A,B,C], C is persisted first, then B with C's details, then A
		// with B's.
		Iterator<ScheduleData> itr = scheduleDataList.descendingIterator();
		while(itr.hasNext())
		{
			ScheduleData scheduleData = itr.next();
			if(prevScheduleData != null)
			{
				scheduleData.setNextScheduleData(prevScheduleData);
			}
			
			scheduleData.persistScheduleInputs();
			seqScheduleIds.add(scheduleData.getScheduleId());
			prevScheduleData = scheduleData;
		}
		
		// Reversed so the log shows IDs in list order.
		Collections.reverse(seqScheduleIds);
		LOGGER.log(Level.SEVERE, "Sequence Schedule IDs::: {0}", new Object[] { seqScheduleIds.toString() });
		
		// Only the head gets a job.
		scheduleDataList.get(0).createJob(executionTime, isAdlmScheduleTask);
	}
}
