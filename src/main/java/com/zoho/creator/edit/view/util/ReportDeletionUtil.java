/*
 * Static wrappers around ReportDeletionData that write, read and delete the log of deleted reports
 * kept for each form id. Reading is done in batches that are merged into one ordered map.
 */
package com.zoho.creator.edit.view.util;

import com.zoho.creator.edit.util.ReportDeletionData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ReportDeletionUtil 
{
	/**
	 * Batch size that ends the read loop: a batch smaller than this is taken as the last one.
	 */
	public static final int MAXIMUM_RANGE = 200;
	private static final Logger LOGGER = Logger.getLogger(ReportDeletionUtil.class.getName());

	public static void writeReportDeletionLog(Long formId, Long view_Id, String viewDisplayName) throws Exception 
	{
		ReportDeletionData.write(formId, view_Id, viewDisplayName);
	}

	/**
	 * Calls ReportDeletionData.read repeatedly and merges each batch; for example, batches of 200,
	 * 200 and 15 take three calls. A view id that appears again keeps its first position in the
	 * map but takes the later name.
	 */
	public static Map<Long, String> readReportDeletionLog(Long formId) throws Exception 
	{
		Map<Long, String> deletedReportsMap = new LinkedHashMap<Long, String>();
		boolean isSaturated = false;
		do
		{
			Map<Long, String> reportsMap = ReportDeletionData.read(formId);
			deletedReportsMap.putAll(reportsMap);
			//if report data size less than corresponding range then loop stops
			isSaturated = reportsMap.size() < MAXIMUM_RANGE ? true : false; 
		}
		while(!isSaturated);
		return deletedReportsMap;
	}

	public static void deleteReportDeletionLog(Long formId) throws Exception 
	{
		ReportDeletionData.delete(formId);
	}

}
