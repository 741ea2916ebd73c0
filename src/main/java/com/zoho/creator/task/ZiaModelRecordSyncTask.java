/*
 * For one system schedule, loads rows joining Zia_Record_Sync with Zia_Record_Sync_Schedule on
 * FORM_ID, filtered by that schedule's ID, and hands the form ID and rows to ZiaRecordSync.
 * Failures are logged, not thrown. The finally block always passes scheduleID and formID to the
 * ZohoCreatorBean's checkAndCreateZiaRecordSyncSchedule, whether the sync ran or not.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.mlengine.ziafield.core.ZiaRecordSync;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ZiaModelRecordSyncTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(ZiaModelRecordSyncTask.class.getName());
	/**
	 * Caps the rows read per run at 1000, the row count given to the query's Range.
	 */
	public static final int RANGE = 1000;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		Long scheduleID = null;
		Long formID = null;
		try {

			scheduleID = zcSystemSchedule.getScheduleId();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Zia_Record_Sync"));
			selectQuery.addSelectColumn(new Column("Zia_Record_Sync", "*"));
			selectQuery.addSelectColumn(new Column("Zia_Record_Sync_Schedule", "*"));
			// An inner join, so only sync rows whose FORM_ID matches the schedule's form come
			// back.
			selectQuery.addJoin(new Join("Zia_Record_Sync", "Zia_Record_Sync_Schedule", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, Join.INNER_JOIN));
			Criteria criteria = new Criteria(new Column("Zia_Record_Sync_Schedule", "SCHEDULE_ID"), scheduleID, QueryConstants.EQUAL);
			selectQuery.setCriteria(criteria);
			selectQuery.setRange(new Range(0, RANGE));
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			// Both tables must be present; with no matching rows ZiaRecordSync isn't called and
			// formID stays null.
			if(dobj.containsTable("Zia_Record_Sync_Schedule") && dobj.containsTable("Zia_Record_Sync")){
				Row ziaScheduleRow = dobj.getFirstRow("Zia_Record_Sync_Schedule");
				// The form comes from the first schedule row, since the criteria restrict it to
				// this schedule ID.
				formID = (Long) ziaScheduleRow.get("FORM_ID");
				new ZiaRecordSync(formID, dobj);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally{
			try {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
				// Runs after success and failure alike; formID is null when no rows matched or the
				// query failed first, and scheduleID is null only if getScheduleId threw.
				zohoCreatorBean.checkAndCreateZiaRecordSyncSchedule(scheduleID, formID);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
}
