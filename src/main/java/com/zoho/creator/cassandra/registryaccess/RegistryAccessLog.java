/*
 * Buckets user ids by last access date into DayAccessLog entries, in growable 100-slot pages. Each
 * entry sits at an offset counted back in days from a start date taken from the DateCriteria. The
 * iterator walks the offsets upward, so days come out latest first and empty days are skipped.
 * getUserCount reports every addZuid call.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.datastax.driver.core.LocalDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class RegistryAccessLog {

    private static final int ARRAY_SIZE = 100;

    private final List<DayAccessLog[]> list;
    private final int startDateFromEpoch;
    private int userCount;

    public RegistryAccessLog(DateCriteria dateCriteria) {
        list = new ArrayList<>();
        startDateFromEpoch = getStartDateFromEpoch(dateCriteria);
    }

    /**
     * The start is the latest day the criteria can match: the date itself for EQUALS and
     * BEFORE_DATE, the later bound for BETWEEN_DATES (index 1 after the constructor's ordering),
     * and the current day for AFTER_DATE.
     */
    private int getStartDateFromEpoch(DateCriteria dateCriteria) {
        DateCriteria.Operator operator = dateCriteria.getOperator();
        int startDateFromEpoch;
        switch (operator) {
            case EQUALS:
            case BEFORE_DATE:
                startDateFromEpoch = ((LocalDate)dateCriteria.getValue()).getDaysSinceEpoch();
                break;
            case BETWEEN_DATES:
                startDateFromEpoch = ((LocalDate[])dateCriteria.getValue())[1].getDaysSinceEpoch();
                break;
            case AFTER_DATE:
                startDateFromEpoch = LocalDate.fromMillisSinceEpoch(System.currentTimeMillis()).getDaysSinceEpoch();
                break;
            default:
                throw new RuntimeException("Invalid operator " + dateCriteria.getOperator());
        }
        return startDateFromEpoch;
    }

    public void addZuid(Long zuid, LocalDate lastAccessDate) {
        // days counted backwards from the start date
        int dayIndex = startDateFromEpoch - lastAccessDate.getDaysSinceEpoch();
        // Example: start day 19000 and access day 18850 give dayIndex 150, which is page 1, slot
        // 50, and two pages exist afterwards. An access day after the start gives a negative
        // index, which no page slot accepts.
        int listIndex = dayIndex / ARRAY_SIZE;
        while (list.size() <= listIndex) {
            list.add(new DayAccessLog[ARRAY_SIZE]);
        }
        DayAccessLog[] dayAccessLogArray = list.get(listIndex);
        DayAccessLog dayAccessLog = dayAccessLogArray[dayIndex % ARRAY_SIZE];
        if (dayAccessLog == null) {
            dayAccessLog = new DayAccessLog(lastAccessDate);
            dayAccessLogArray[dayIndex % ARRAY_SIZE] = dayAccessLog;
        }
        // Counts every call, so a repeated id is counted again.
        ++userCount;
        dayAccessLog.addZuid(zuid);
    }

    public Iterator<DayAccessLog> iterator() {
        return new Iterator<>() {
            int pointer = 0;

            @Override
            public boolean hasNext() {
                if (pointer == list.size() * ARRAY_SIZE) {
                    return false;
                }
                while (list.get(pointer / ARRAY_SIZE)[pointer % ARRAY_SIZE] == null) {
                    ++pointer;
                    if (pointer == list.size() * ARRAY_SIZE) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public DayAccessLog next() {
                if (hasNext()) {
                    return list.get(pointer / ARRAY_SIZE)[pointer++ % ARRAY_SIZE];
                }
                throw new NoSuchElementException("There are no more elements in the list");
            }
        };
    }

    public int getUserCount() {
        return userCount;
    }
}
