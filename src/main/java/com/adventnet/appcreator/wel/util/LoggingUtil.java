package com.adventnet.appcreator.wel.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.pricing.Limit;

/**
 * The kinds of tasks whose runs the work engine counts against a limit, and the names they are shown under.
 */
public class LoggingUtil
{
	/** The task types of the limited tasks, in the work engine's order. */
	public static List<Integer> getLimitationTaskList()
	{
		List<Integer> taskList = new ArrayList<Integer>();
		for(WorkEngineUtil.ResettingLimit limit : WorkEngineUtil.ResettingLimit.values())
		{
			taskList.add(limit.getTaskType());
		}
		return taskList;
	}

	/** The name of a task type: its limit's name in words, e.g. "Bulk Write Records" for BULK_WRITE_RECORDS. */
	public static String getTaskTypeString(Integer taskType)
	{
		StringBuilder name = new StringBuilder();
		for(String word : WorkEngineUtil.ResettingLimit.fromTaskType(taskType).name().split("_"))
		{
			name.append(name.length() > 0 ? " " : "").append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
		}
		return name.toString();
	}

	/** The name of a pricing limit's task. */
	public static String getTaskTypeString(Limit limit)
	{
		return limit.getDisplayName();
	}
}
