/*
 * Finds user/ZID pairs by joining Creator_Zids to Spaceids where STATUS is 1 and ACCESS_STATUS is
 * 6, reading pages of 100 rows through the public read persistence. Each pair is passed to
 * ADHandlerUtil.updateAccessStatus along with the write persistence. A set of pairs already
 * handled stops any pair from being updated twice. The loop ends when a read returns null or no
 * rows. The scheduler's task input is then deleted, whether or not the run failed.
 */
package com.zoho.creator.authorization.account.deletion.schedule;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reverts the access status flag of users whose spaces have access status 6.
 */
public class RevertAccessStatusTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(RevertAccessStatusTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Boolean isNotEmpty = true;
		Integer startIndex = 1;
		Integer noOfRecords = 100;
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
			selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
			selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
			selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("Spaceids", "STATUS"), 1, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), Integer.valueOf(6), 0));
			selectQuery.setCriteria(criteria);
			// The range moves on by one page only when a pass finds no row that has not been
			// handled already, so rows that still match the criteria are not re-read forever.
			Range range = new Range(startIndex, noOfRecords);
			selectQuery.setRange(range);
			ReadOnlyPersistence readPersistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
			Persistence writePersistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
			// Holds every pair handled during this run; List equality compares contents, so two
			// lists with the same ID and ZID count as one key.
			Set<List<Long>> seenRows = new HashSet<>();
			while (isNotEmpty) {
				DataObject dataObject = readPersistence.get(selectQuery);
				if(dataObject != null && !dataObject.isEmpty()){
					boolean hasNewRow = false;
					Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
					while (iterator.hasNext()) {
						// Declared outside the try so the catch below can log the ZID even when a
						// later step fails.
						Long zid = null;
						try {
							Row row = iterator.next();
							if(row != null){
								zid = (Long) row.get("ZID");
								Long creatorUserId = (Long) row.get("CREATOR_USER_ID");
								// Skips pairs already updated, so a page that is read again does
								// not repeat work.
								if (!seenRows.add(Arrays.asList(creatorUserId, zid))) {
									continue;
								}
								hasNewRow = true;
								ADHandlerUtil.updateAccessStatus(creatorUserId, zid, writePersistence);
							}
						}
						catch (Exception exception) {
							// Catching per row lets one failing update be logged while the
							// remaining rows still run.
							LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - ZID :: {0}, EXCEPTION :: {1}", new Object[]{zid, exception});
						}
					}
					// For example, if every row on the page starting at 1 was already in seenRows,
					// the next read starts at 101.
					if (!hasNewRow) {
						startIndex += noOfRecords;
						selectQuery.setRange(new Range(startIndex, noOfRecords));
					}
				}
				else {
					isNotEmpty = false;
				}
			}
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - RevertAccessStatusTask SUCCESS - SCHEDULE_ID :: {0}", zcSystemSchedule.getScheduleId());
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EXECUTING RevertAccessStatusTask :: {0}", exception);
			// Turns the logged failure into an unchecked exception; the finally block below still
			// runs first.
			throw new RuntimeException();
		}
		finally {
			try {
				// Runs on success and failure; its own error is only logged, so it cannot replace
				// an exception already being thrown.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING RevertAccessStatusTask :: {0}", exception);
			}
		}
	}

}
