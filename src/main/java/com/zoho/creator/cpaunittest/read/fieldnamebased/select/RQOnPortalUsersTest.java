/*
 * Reads every record of the portal-user test form, keeping the two user-id fields, and checks them
 * against the expected id lists from PortalUserTestAppReadUtil. The read happens once in
 * @BeforeAll, after PortalUserTestAppReadUtil.init has filled the expected lists that the tests
 * compare with.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAPortalUserTestApp;
import com.zoho.creator.cpaunittest.read.util.PortalUserTestAppReadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQOnPortalUsersTest {

    /**
     * Both lists get one entry per present record in the same pass, so position i in each comes
     * from the same record.
     */
    private static final List<Long> ACTUAL_USER_IDS_BY_MAIL_IDS = new ArrayList<>();
    private static final List<Long> ACTUAL_USER_IDS_BY_MOBILE_NUMBERS = new ArrayList<>();
    private static final String USER_IDS_MISMATCH_MSG = "Expected and Actual Must be same";

    @BeforeAll
    public static void initialize() throws Exception {
        PortalUserTestAppReadUtil.init();
        CPAPortalUserTestApp.PortalUserTestForm portalUserTestForm = CPAPortalUserTestApp.PortalUserTestForm.getInstance();
        Long portalUserTestFormId = portalUserTestForm.portalUserTestUTForm.getId();

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(portalUserTestFormId));
        recordQuery.addSelectField(new FormFieldSet(new String[]{portalUserTestForm.portalUserByMailId.getLinkName(),
                portalUserTestForm.portalUserByMobileNumber.getLinkName()}));
        // The lists are compared element by element, so the order in which records come back
        // decides the result along with their values.
        recordQuery.setDBSortOrder(true);

        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> itr = recordSet.getRecords();
        while (itr.hasNext()) {
            Optional<Record> optRecord = itr.next();
            // Empty Optionals are skipped and add nothing, which leaves both lists shorter than
            // the expected ones.
            if (optRecord.isPresent()) {
                Record record = optRecord.get();
                // A field with no value adds a null entry; a value that is not a Long throws
                // ClassCastException.
                ACTUAL_USER_IDS_BY_MAIL_IDS.add((Long) record.get(portalUserTestForm.portalUserByMailId.getLinkName()));
                ACTUAL_USER_IDS_BY_MOBILE_NUMBERS.add((Long) record.get(portalUserTestForm.portalUserByMobileNumber.getLinkName()));
            }
        }
    }

    @AfterAll
    public static void clear() {
        // Clearing lets another run in the same JVM start from empty lists instead of appending.
        ACTUAL_USER_IDS_BY_MAIL_IDS.clear();
        ACTUAL_USER_IDS_BY_MOBILE_NUMBERS.clear();
    }

    @Test
    public void puByMailRQTest() {
        Assertions.assertEquals(PortalUserTestAppReadUtil.getExpectedUserIdsByMailIds(), ACTUAL_USER_IDS_BY_MAIL_IDS, USER_IDS_MISMATCH_MSG);
    }

    @Test
    public void puByMobileNumRQTest() {
        Assertions.assertEquals(PortalUserTestAppReadUtil.getExpectedUserIdsByMobileNumbers(), ACTUAL_USER_IDS_BY_MOBILE_NUMBERS, USER_IDS_MISMATCH_MSG);
    }
}
