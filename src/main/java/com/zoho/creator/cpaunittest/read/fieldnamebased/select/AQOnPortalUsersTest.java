/*
 * Checks COUNT aggregate queries over the portal-user test form, grouped by each of two user
 * fields and also with no grouping. All four queries run once in the @BeforeAll hook and store
 * their results in static fields, so the test methods only compare stored numbers with fixed
 * expectations. getAggregateSet builds every query; the initializers differ only in the field,
 * whether grouping is on, and which row position they read.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.select;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAPortalUserTestApp;
import com.zoho.creator.cpaunittest.app.UTFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQOnPortalUsersTest {

    /**
     * Total with no grouping; it equals the sum of each grouped list below (2+1+2+1+1+1 and
     * 2+1+1+1+3 both give 8).
     */
    private static final int EXPECTED_COUNT_WITHOUT_GROUP_BY = 8;
    /**
     * Per-group counts in row order; they match how often each user position occurs in
     * PortalUserTestAppReadUtil's mail list (0 and 2 twice, 1, 3, 5 and 6 once), taken in position
     * order.
     */
    private static final List<Integer> EXPECTED_COUNT_WITH_GROUP_BY_ON_MAIL = Arrays.asList(2, 1, 2, 1, 1, 1);
    /**
     * Likewise for the mobile list: position 0 twice, 1, 2 and 3 once, 4 three times.
     */
    private static final List<Integer> EXPECTED_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER = Arrays.asList(2, 1, 1, 1, 3);

    /**
     * They stay 0 if a query returns no row, which then fails the equality checks against 8.
     */
    private static int actualCountWithoutGroupByOnMail = 0;
    private static int actualCountWithoutGroupByOnMN = 0;

    /**
     * Appended in row order, so the list assertions check the order of the groups as well as their
     * counts.
     */
    private static final List<Integer> ACTUAL_COUNT_WITH_GROUP_BY_ON_MAIL = new ArrayList<>();
    private static final List<Integer> ACTUAL_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER = new ArrayList<>();

    private static CPAPortalUserTestApp.PortalUserTestForm portalUserTestForm;

    private static Long portalUserTestFormId;

    private static final String COUNT_MISMATCH_MSG = "Expected and Actual Count Must be same";

    @BeforeAll
    public static void initialize() throws Exception {
        // The form id must be set before the initializers run, since getAggregateSet reads it for
        // every query.
        portalUserTestForm = CPAPortalUserTestApp.PortalUserTestForm.getInstance();
        portalUserTestFormId = portalUserTestForm.portalUserTestUTForm.getId();

        initializeActualCountWithGroupOnMailId();
        initializeActualCountWithGroupOnMobileNum();
        initializeActualCountWithoutGroupOnMailId();
        initializeActualCountWithoutGroupOnMobileNum();
    }

    @AfterAll
    public static void clear() {
        // Reset so a later run in the same JVM does not append onto lists still holding earlier
        // counts.
        actualCountWithoutGroupByOnMail = 0;
        actualCountWithoutGroupByOnMN = 0;

        ACTUAL_COUNT_WITH_GROUP_BY_ON_MAIL.clear();
        ACTUAL_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER.clear();
    }

    @Test
    public void puByMailWithoutGroupByAQTest() {
        Assertions.assertEquals(EXPECTED_COUNT_WITHOUT_GROUP_BY, actualCountWithoutGroupByOnMail, COUNT_MISMATCH_MSG);
    }

    @Test
    public void puByMobileNumWithoutGroupByAQTest() {
        Assertions.assertEquals(EXPECTED_COUNT_WITHOUT_GROUP_BY, actualCountWithoutGroupByOnMN, COUNT_MISMATCH_MSG);
    }

    @Test
    public void puByMailWithGroupByAQTest() {
        Assertions.assertEquals(EXPECTED_COUNT_WITH_GROUP_BY_ON_MAIL, ACTUAL_COUNT_WITH_GROUP_BY_ON_MAIL, COUNT_MISMATCH_MSG);
    }

    @Test
    public void puByMobileNumWithGroupByAQTest() {
        Assertions.assertEquals(EXPECTED_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER, ACTUAL_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER, COUNT_MISMATCH_MSG);
    }

    private static void initializeActualCountWithGroupOnMailId() throws Exception {
        AggregateSet aggregateSet = getAggregateSet(portalUserTestForm.portalUserByMailId, true);
        for (AggregateRow row : aggregateSet) {
            // With grouping on, the count is read from position 2 of each row; the cast throws
            // ClassCastException if the value is not an Integer.
            ACTUAL_COUNT_WITH_GROUP_BY_ON_MAIL.add((Integer) row.getValue(2));
        }
    }

    private static void initializeActualCountWithGroupOnMobileNum() throws Exception {
        AggregateSet aggregateSet = getAggregateSet(portalUserTestForm.portalUserByMobileNumber, true);
        for (AggregateRow row : aggregateSet) {
            ACTUAL_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER.add((Integer) row.getValue(2));
        }
    }

    private static void initializeActualCountWithoutGroupOnMailId() throws Exception {
        AggregateSet aggregateSet = getAggregateSet(portalUserTestForm.portalUserByMailId, false);
        for (AggregateRow row : aggregateSet) {
            // With no grouping, the count is read from position 1, and the loop keeps whichever
            // row comes last.
            actualCountWithoutGroupByOnMail = (Integer) row.getValue(1);
        }
    }

    private static void initializeActualCountWithoutGroupOnMobileNum() throws Exception {
        AggregateSet aggregateSet = getAggregateSet(portalUserTestForm.portalUserByMobileNumber, false);
        for (AggregateRow row : aggregateSet) {
            actualCountWithoutGroupByOnMN = (Integer) row.getValue(1);
        }
    }

    /**
     * Counts values of the given field over the form's records, optionally grouped by that same
     * field, and runs the query in the unit-test data context.
     */
    private static AggregateSet getAggregateSet(UTFormField utFormField, boolean isGroupByNeeded) throws Exception {
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(portalUserTestFormId));
        FormField formField = new FormField(utFormField.getLinkName());

        if (isGroupByNeeded) {
            GroupByField groupByField = GroupByField.getInstance(formField);
            aggregateQuery.addGroupByField(groupByField);
        }

        AggregateField countField = AggregateField.getInstance(formField, AggregateField.Operation.COUNT);
        aggregateQuery.addAggregateField(countField);
        return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
    }
}
