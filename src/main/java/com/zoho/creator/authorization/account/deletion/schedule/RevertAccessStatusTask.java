/*
 * Scheduled system task that reactivates spaces whose Spaceids row has ACCESS_STATUS 6 and the
 * workspace-created status. It pages through Creator_Zids joined to Spaceids in ZID order, 100
 * rows per query, and hands each row's creator user id and ZID to ADHandlerUtil.updateAccessStatus
 * with one shared write persistence. A failure on one row is logged and the loop moves on. Any
 * other failure is logged and rethrown as a RuntimeException, and the schedule's task input is
 * deleted whether the run succeeds or fails.
 */
package com.zoho.creator.authorization.account.deletion.schedule;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RevertAccessStatusTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(RevertAccessStatusTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        // Loop flag, cleared only when a page query returns no rows.
        Boolean isNotEmpty = true;
        // The range start is treated as 1-based, so the first page covers matching rows 1 to 100.
        Integer startIndex = 1;
        Integer noOfRecords = 100;
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
            selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
            selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
            selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));

            // Pairs each Creator_Zids row with its Spaceids row on CREATOR_USER_ID so the Spaceids
            // status columns can be filtered.
            selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

            // Both conditions must hold: the space STATUS equals SpaceUtil.WORKSPACE_CREATED and
            // ACCESS_STATUS equals 6, the value that ADHandlerUtil.markAccountForDeletion writes.
            Criteria criteria = ZCCriteria.get(new Column("Spaceids", "STATUS"), SpaceUtil.WORKSPACE_CREATED, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), 6, 0));
            selectQuery.setCriteria(criteria);
            // Sorting by ZID keeps row order stable between passes, so the range offset counts the
            // same rows each time.
            selectQuery.addSortColumn(new SortColumn(new Column("Creator_Zids", "ZID"), true));

            // The range start advances only past rows that failed and so still match. Each pass relies
            // on the rows it handled successfully no longer matching once their status changes, so the
            // next query returns the next 100. The loop ends only when a query comes back empty.
            Range range = new Range(startIndex, noOfRecords);
            selectQuery.setRange(range);

            // One write persistence is reused for every update, while each page is read through
            // the read persistence.
            Persistence writePersistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
            while (isNotEmpty) {
                selectQuery.setRange(new Range(startIndex, noOfRecords));
                DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
                if (dataObject != null && !dataObject.isEmpty()) {
                    Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
                    while (iterator.hasNext()) {
                        Long zid = null;
                        try {
                            // The row is taken inside the try, so a failure here is logged per row
                            // and does not abort the task.
                            Row row = iterator.next();
                            if (row != null) {
                                zid = (Long) row.get("ZID");
                                Long creatorUserId = (Long) row.get("CREATOR_USER_ID");
                                ADHandlerUtil.updateAccessStatus(creatorUserId, zid, writePersistence);
                            }
                        } catch (Exception exception) {
                            startIndex++;
                            // zid is still null in this log line if the failure happened before
                            // ZID was read.
                            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - ZID :: {0}, EXCEPTION :: {1}", new Object[]{zid, exception});
                        }
                    }
                } else {
                    isNotEmpty = false;
                }
            }
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - RevertAccessStatusTask SUCCESS - SCHEDULE_ID :: {0}", zcSystemSchedule.getScheduleId());
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EXECUTING RevertAccessStatusTask :: {0}", exception);
            // The original exception appears only in the log above, because the thrown
            // RuntimeException has no message or cause.
            throw new RuntimeException();
        } finally {
            try {
                // Runs after success and after failure, so the task input is removed either way; a
                // failure here is only logged and does not replace the outcome.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING RevertAccessStatusTask :: {0}", exception);
            }
        }
    }
}
