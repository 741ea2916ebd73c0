/*
 * Builds the expected data for the portal-user read tests: it queries the database for qualifying
 * user ids of the test application, then arranges them into two fixed eight-entry lists, one per
 * user field. init fills these static lists once per JVM, and initForm reuses them to write
 * matching records into the test form, so the stored records and the expected lists come from one
 * source.
 */
package com.zoho.creator.cpaunittest.read.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAPortalUserTestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PortalUserTestAppReadUtil {

    /**
     * Stays null until init runs, so it also serves as the flag that stops the lists from being
     * filled twice.
     */
    private static CPAPortalUserTestApp.PortalUserTestForm portalUserTestForm;

    /**
     * User ids in the order the database query returns them; the expected lists refer to them only
     * by position.
     */
    private static final List<Long> USER_IDS = new ArrayList<>();
    private static final List<Long> EXPECTED_USER_IDS_BY_MAIL_IDS = new ArrayList<>();
    private static final List<Long> EXPECTED_USER_IDS_BY_MOBILE_NUMBERS = new ArrayList<>();

    public static List<Long> getExpectedUserIdsByMailIds() {
        return EXPECTED_USER_IDS_BY_MAIL_IDS;
    }

    public static List<Long> getExpectedUserIdsByMobileNumbers() {
        return EXPECTED_USER_IDS_BY_MOBILE_NUMBERS;
    }

    public static void init() throws Exception {
        // Without this guard, a second call would append another copy of every list.
        if (portalUserTestForm == null) {
            portalUserTestForm = CPAPortalUserTestApp.PortalUserTestForm.getInstance();
            fillUserIdsLists();
            fillExpectedUserIdsList();
        }
    }

    private static void fillExpectedUserIdsList() {
        // At least seven user ids are needed, since positions up to 6 are read; fewer raise
        // IndexOutOfBoundsException. Position 4 occurs only in the mobile list, and positions 5
        // and 6 only in the mail list.
        EXPECTED_USER_IDS_BY_MAIL_IDS.addAll(Arrays.asList(USER_IDS.get(0), USER_IDS.get(1), USER_IDS.get(2), USER_IDS.get(3),
                USER_IDS.get(2), USER_IDS.get(5), USER_IDS.get(6), USER_IDS.get(0)));

        EXPECTED_USER_IDS_BY_MOBILE_NUMBERS.addAll(Arrays.asList(USER_IDS.get(4), USER_IDS.get(4), USER_IDS.get(4), USER_IDS.get(2),
                USER_IDS.get(3), USER_IDS.get(0), USER_IDS.get(0), USER_IDS.get(1)));
    }

    public static void initForm() throws Exception {
        init();
        RecordStore recordStore = new FormRecordStore(portalUserTestForm.portalUserTestUTForm.getId());
        RecordSet recordSet = RecordSet.getInstance(recordStore);
        // Record i pairs entry i of the mail list with entry i of the mobile list; the bound of 8
        // matches the length of both lists.
        for (int i = 0; i < 8; i++) {
            Record formRecord = Record.getInstance(recordStore);
            formRecord.set(portalUserTestForm.portalUserByMailId.getLinkName(), EXPECTED_USER_IDS_BY_MAIL_IDS.get(i));
            formRecord.set(portalUserTestForm.portalUserByMobileNumber.getLinkName(), EXPECTED_USER_IDS_BY_MOBILE_NUMBERS.get(i));
            formRecord.set("Record_Status", CPAEnums.RecordStatus.UNLOCKED);

            recordSet.addRecord(formRecord);
        }

        // All eight records are written by one persist call on the collected set.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    }

    private static void fillUserIdsLists() throws Exception {
        SelectQuery selQuery = getSelectQuery();
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
            while (dataSet.next()) {
                Long userId = (Long) dataSet.getValue("USER_ID");
                USER_IDS.add(userId);
            }
        }
    }

    private static SelectQuery getSelectQuery() throws Exception {
        Table table = Table.getTable("MyAppUsers");
        SelectQuery selQuery = new SelectQueryImpl(table);
        Column userIdCol = Column.getColumn("MyUsers", "USER_ID");
        selQuery.addSelectColumn(userIdCol);
        Column column = Column.getColumn("MyUsers", "USER_ID");
        selQuery.addSelectColumn(column);
        // A row must belong to the test application and also meet either the role condition or the
        // profile-type condition; the or is nested inside the and.
        Criteria crit = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), CPAPortalUserTestApp.getApplicationId(), 0);
        crit = crit.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0)
                .or(ZCCriteria.get(new Column("Profiles", "TYPE"), 2, 0)));
        selQuery.setCriteria(crit);
        // These joins bring in the MyUsers and Profiles tables that the criteria and select
        // columns refer to.
        selQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        selQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));
        return selQuery;
    }
}
