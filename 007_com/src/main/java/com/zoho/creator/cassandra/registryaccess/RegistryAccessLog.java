/*
 * Groups user ids by how many days before a reference day they last accessed, keeping one
 * DayAccessLog per day. The day offsets are stored in a list of fixed 100-slot arrays that grows
 * as older days arrive. The reference day is fixed from the DateCriteria at construction. addZuid
 * maps each access date to a slot, and the iterator walks the slots from the reference day towards
 * older days, skipping empty ones.
 */
package com.zoho.creator.cassandra.registryaccess;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class RegistryAccessLog
{
	private static final int ARRAY_SIZE=100;
	private final List<DayAccessLog[]> list;
	private final long startDateFromEpoch; //records after this date will not be added
	private int userCount;
	
	public RegistryAccessLog(DateCriteria dateCriteria)
	{
		list=new ArrayList<>();
		this.startDateFromEpoch = getStartDateFromEpoch(dateCriteria);
	}
	
	/**
	 * EQUALS and BEFORE_DATE use the first access date, BETWEEN_DATES uses the second, and
	 * AFTER_DATE uses today's UTC epoch day.
	 */
	private long getStartDateFromEpoch(DateCriteria dateCriteria)
	{
		switch (dateCriteria.getOperator())
		{
			case EQUALS:
			case BEFORE_DATE:
				return dateCriteria.getAccessDates()[0].getDaysSinceEpoch();
			case BETWEEN_DATES:
				return dateCriteria.getAccessDates()[1].getDaysSinceEpoch();
			case AFTER_DATE:
				return LocalDate.now(ZoneOffset.UTC).toEpochDay();
			default: throw new RuntimeException("Invalid operator "+dateCriteria.getOperator());
		}
	}
	
	public void addZuid(Long zuid, AccessDate lastAccessDate)
	{
		// Slot 0 is the reference day itself, so the access date must not be later than it. For
		// example, reference 19000 and access 18750 give dayIndex 250, which is array 2, slot 50.
		long dayIndex=startDateFromEpoch-lastAccessDate.getDaysSinceEpoch();
		int listIndex=(int) (dayIndex/ARRAY_SIZE);
		
		// Creates every missing array up to listIndex, so index 2 on an empty list adds three
		// arrays.
		while(list.size()<=listIndex)
		{
			list.add(new DayAccessLog[ARRAY_SIZE]);
		}
		
		DayAccessLog[] dayAccessLogArray=list.get(listIndex);
		DayAccessLog dayAccessLog=dayAccessLogArray[(int) (dayIndex%ARRAY_SIZE)];
		if (dayAccessLog == null)
		{
			dayAccessLog = new DayAccessLog(lastAccessDate);
			dayAccessLogArray[(int) (dayIndex % ARRAY_SIZE)] = dayAccessLog;
		}
		// Counted per call, so a zuid added twice is counted twice.
		userCount++;
		dayAccessLog.addZuid(zuid);
	}
	
	public Iterator<DayAccessLog> iterator()
	{
		return new Iterator<DayAccessLog>()
		{
			int pointer=0;
			@Override
			public boolean hasNext()
			{
				// Also moves pointer past null slots, so next() can read the slot at pointer
				// directly.
				if (pointer == list.size()*ARRAY_SIZE) return false;
				while(list.get(pointer/ARRAY_SIZE)[pointer%ARRAY_SIZE]==null)
				{
					pointer++;
					if (pointer == list.size()*ARRAY_SIZE) return false;
				}
				return true;
			}
			@Override
			public DayAccessLog next()
			{
				if(hasNext()) return list.get(pointer/ARRAY_SIZE)[pointer++%ARRAY_SIZE];
				throw new NoSuchElementException("There are no more elements in the list");
			}
		};
	}
	
	public int getUserCount() {
		return userCount;
	}
}
