/*
 * Builds a per-user key string and reports a plan's record usage as a map holding the maximum
 * allowed count from the plan metadata and the current count. The map uses the class's key
 * constants, and a failed lookup is logged rather than thrown. The class is a static holder with a
 * private constructor.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CassandraUtil
{
	private CassandraUtil()
	{
	}

	private static final Logger LOGGER = Logger.getLogger(CassandraUtil.class.getName());
	public static final int	RECORD_COUNT_KEY = 101;
	public static final int	FILE_SIZE_KEY = 102;
	public static final String CURRENT_RECORD_COUNT_KEY = "currentCount";
	public static final String MAXIMUM_RECORD_COUNT_KEY = "maximumCount";
	public static final String CURRENT_FILE_SIZE_KEY = "currentFileSize";
	public static final String MAXIMUM_FILE_SIZE_KEY = "maximumFileSize";
	public static final long CURRENT_VALUE_INITIAL = 0;

    public static String getRecordCountKey(String zuid)
    {
        // The int constant is appended as decimal text, so zuid "42" gives "ZC42101".
        return "ZC"+zuid+RECORD_COUNT_KEY;
    }



	public static Hashtable<String,Long> getRecordCount()
	{
		Hashtable<String,Long> recCountMap=new Hashtable<>();
		try
		{
			recCountMap.put(MAXIMUM_RECORD_COUNT_KEY,ZCPlanMeta.getInstance().getMaxLimit(Limit.RECORDS));
			recCountMap.put(CURRENT_RECORD_COUNT_KEY,RecordCountUtil.getRecordCount());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "New record Count fetch failed ", e);
		}
		return  recCountMap;
	}

}
