/*
 * Chains a list of ScheduleData so each task carries the id, task and class of the one after it,
 * then starts only the first. createJobs walks the list from last to first, so each successor is
 * persisted before its predecessor links to it. It logs the ids in list order and calls createJob
 * on the head.
 */
package com.zoho.creator.packages.v2.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleSequencerTool {

	private static final Logger LOGGER = Logger.getLogger(ScheduleSequencerTool.class.getName());

	public static void createJobs(LinkedList<ScheduleData> scheduleDataList) throws Exception {
		
		// A null or empty list is rejected with IllegalArgumentException.
		if(scheduleDataList == null || scheduleDataList.isEmpty()) {
			throw new IllegalArgumentException("Invalid schedule data list - "+scheduleDataList);	//No need to translate
		}
		ScheduleData prevScheduleData = null;
		List<Long> seqScheduleIds = new ArrayList<Long>();
		
		// For A, B, C: C is persisted first, then B gets C's next-task inputs and persists, then A
		// gets B's; ids gather as C, B, A and are reversed to A, B, C.
		Iterator<ScheduleData> itr = scheduleDataList.descendingIterator();
		
		while(itr.hasNext()) {
		       ScheduleData scheduleData = itr.next();
		        
		       if(prevScheduleData != null) {
		         scheduleData.setNextScheduleData(prevScheduleData);
		       }
		       
		       scheduleData.persistScheduleInputs();
		       seqScheduleIds.add(scheduleData.getScheduleId());
		       prevScheduleData = scheduleData;
		       
		}
		Collections.reverse(seqScheduleIds);
		LOGGER.log(Level.SEVERE, "Sequence Schedule IDs::: {0}",new Object[] {seqScheduleIds.toString()});
		// The head is already persisted by the loop, so createJob only schedules it.
		scheduleDataList.get(0).createJob();
	}
}
