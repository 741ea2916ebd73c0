/*
 * Checks that FieldCriteria filters on the employee form's shift-time field return the expected
 * record ids for each TimeFieldOperator. Before every test, initialize looks the field up again
 * and stores it in empShiftTime. Each test then fills a fresh CriteriaTestCase with a display
 * message, a FieldCriteria (field, value, operator, sometimes negated) and an expected id list. It
 * asserts that the list equals getActualResultFromEmp, using the message as the failure text. The
 * expected lists assume fixed data in which ids 1 to 17 hold a shift time and 18 to 20 hold none,
 * and tests declaring an expected DataValidationException check that bad values are rejected.
 */
package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

public class RQCriteriaTimeFieldTest
{
    /**
     * Shift-time field that is the left side of every criteria in this class; initialize reassigns
     * it before each test, so no test sees a value left by another.
     */
    private FormField empShiftTime;

    @Before
    public void initialize() throws Exception
    {
        // This runs before each test method. An exception thrown here fails the test before its
        // body starts, even for tests that declare an expected DataValidationException, because
        // JUnit applies that only to the test method itself.
        ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
        // The field is resolved through its id, and every FieldCriteria below is built on the
        // FormField returned here.
        empShiftTime = FormField.getInstance(employeeForm.empShiftTime.getId());
    }

    @Test
    public void afterNoonCriteriaTest() throws Exception
    {
        // A new CriteriaTestCase per test keeps the message, criteria and expected list of one
        // test out of the others.
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        // The operator's string form is prefixed to the description, so a failed assertion names
        // the operator under test.
        containsCriteria.setDisplayMsge(TimeFieldOperator.AFTER_NOON+"[ selecting employee having ShiftTime after noon ....]");
        // AFTER_NOON takes no comparison value, so null is passed;
        // nullArgumentAfterNoonCriteriaExceptionTest expects a value such as 4 to be rejected.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.AFTER_NOON));
        // These eight ids and the nine in beforeNoonCriteriaTest cover 1 to 17 with no overlap (8
        // + 9 = 17), matching the non-empty records in isNotEmptyCriteriaTest; the empty records
        // 18 to 20 fall in neither list.
        containsCriteria.setExpectedResultList(Arrays.asList(3L, 4L, 5L, 8L, 10L, 11L, 15L, 16L));
        // assertEquals compares with equals, which is why the ids are Long literals: Long.equals
        // returns false for an Integer even when the number is the same.
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test
    public void beforeNoonCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.BEFORE_NOON+"[ selecting employee having ShiftTime before noon ....]");
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.BEFORE_NOON));
        // The complement of the after-noon ids within 1 to 17; it contains 1, 6 and 7, which hold
        // 00:00:00, so midnight counts as before noon in this data.
        containsCriteria.setExpectedResultList(Arrays.asList(1L,2L, 6L, 7L, 9L, 12L, 13L, 14L, 17L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Ignore("Need to mock the time for unit testing")
    public void lastNHoursCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_HOURS+"[ selecting employee having ShiftTime before noon ....]");
        // LAST_N_HOURS takes a count, here 4, as its value; which records fall in the window
        // depends on the clock when the query runs, so a fixed expected list needs a controlled
        // time.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 4, TimeFieldOperator.LAST_N_HOURS));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Ignore("Need to mock the time for unit testing")
    public void lastNMinutesCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_MINUTES + "[ selecting employee having ShiftTime before noon ....]");
        // Same pattern with a count of 59 minutes; the expected ids repeat the midnight set {1, 6,
        // 7} from equalCriteriaTest.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 59, TimeFieldOperator.LAST_N_MINUTES));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Ignore("Need to mock the time for unit testing")
    public void lastNSecondsCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_SECONDS + "[ selecting employee having ShiftTime before noon ....]");
        // The count is in seconds here, 2000, which is a little over 33 minutes.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 2000, TimeFieldOperator.LAST_N_SECONDS));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Ignore("Need to mock the time for unit testing")
    public void nextNHoursCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_HOURS + "[ selecting employee having ShiftTime before noon ....]");
        // The NEXT_N operators look forward from the current time and take a count of 20 in each
        // of these three tests.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 20, TimeFieldOperator.NEXT_N_HOURS));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Ignore("Need to mock the time for unit testing")
    public void nextNMinutesCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_MINUTES + "[ selecting employee having ShiftTime before noon ....]");
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 20, TimeFieldOperator.NEXT_N_MINUTES));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Ignore("Need to mock the time for unit testing")
    public void nextNSecondsCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_SECONDS + "[ selecting employee having ShiftTime before noon ....]");
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 20, TimeFieldOperator.NEXT_N_SECONDS));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());

    }

    @Test
    public void containsCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.CONTAINS+"[ selecting employee having '00:00:00' shift time....]");
        // A Time value is matched here, not text; with 00:00:00 the matches are 1, 6 and 7, the
        // same ids as equalCriteriaTest and endsWithCriteriaTest.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.CONTAINS));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test
    public void negateContainsCriteriaTest() throws Exception
    {
        CriteriaTestCase negateContainsCriteria = new CriteriaTestCase();
        negateContainsCriteria.setDisplayMsge(TimeFieldOperator.CONTAINS+" (negated) [selecting employee having ShitTime that does not contain (00:00:00) (case insensitive)....]");
        // negate() is applied to the built criteria before it is stored, so the inverted condition
        // is the one that runs.
        negateContainsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.CONTAINS).negate());
        // Fourteen ids, 2 to 17 without 6 and 7, identical to notEqualCriteriaTest; the records
        // with no shift time (18 to 20) are absent, so negation does not pull in empty values.
        negateContainsCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L));
        Assert.assertEquals(negateContainsCriteria.getDisplayMsge(), negateContainsCriteria.getExpectedResultList(), negateContainsCriteria.getActualResultFromEmp());
    }

    @Test
    public void hasGreaterThanCriteriaTest() throws Exception
    {
        CriteriaTestCase hasGreaterThanCriteria = new CriteriaTestCase();
        hasGreaterThanCriteria.setDisplayMsge(TimeFieldOperator.GREATER_THAN+" [select employee having ShiftTime GREATER than (06:00:00)....]");
        hasGreaterThanCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(6, 0, 0), TimeFieldOperator.GREATER_THAN));
        // Thirteen ids; the four of 1 to 17 left out are 1, 6, 7 and 9, so record 9 holds a time
        // above 00:00:00 but not above 06:00:00, which is why it also appears in the 06:30:00
        // less-than list.
        hasGreaterThanCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 5L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L));
        Assert.assertEquals(hasGreaterThanCriteria.getDisplayMsge(), hasGreaterThanCriteria.getExpectedResultList(), hasGreaterThanCriteria.getActualResultFromEmp());
    }

    @Test
    public void hasGreaterEqualCriteriaTest() throws Exception
    {
        CriteriaTestCase hasGreaterEqualCriteria = new CriteriaTestCase();
        hasGreaterEqualCriteria.setDisplayMsge(TimeFieldOperator.GREATER_EQUAL+" [ select employee having ShiftTime EQUAL or GREATOR than (22:30:00)....]");
        hasGreaterEqualCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(22, 30, 0), TimeFieldOperator.GREATER_EQUAL));
        // Only 5, 8 and 15 are at or after 22:30:00; 15 also matches 23:22:17 in
        // startsWithCriteriaTest, which agrees with this bound.
        hasGreaterEqualCriteria.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
        Assert.assertEquals(hasGreaterEqualCriteria.getDisplayMsge(), hasGreaterEqualCriteria.getExpectedResultList(), hasGreaterEqualCriteria.getActualResultFromEmp());
    }

    @Test
    public void hasLessThanCriteriaTest() throws Exception
    {
        CriteriaTestCase hasLessThanCriteria = new CriteriaTestCase();
        hasLessThanCriteria.setDisplayMsge(TimeFieldOperator.LESS_THAN + " [select employee having ShiftTime LESS than (6:30:00)....]");
        hasLessThanCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(6, 30, 0), TimeFieldOperator.LESS_THAN));
        // The same four ids the greater-than test excludes: 1, 6 and 7 at 00:00:00 and 9 at or
        // below 06:00:00.
        hasLessThanCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L, 9L));
        Assert.assertEquals(hasLessThanCriteria.getDisplayMsge(), hasLessThanCriteria.getExpectedResultList(), hasLessThanCriteria.getActualResultFromEmp());
    }

    @Test
    public void hasLessEqualCriteriaTest() throws Exception
    {
        CriteriaTestCase hasLessEqualCriteria = new CriteriaTestCase();
        hasLessEqualCriteria.setDisplayMsge(TimeFieldOperator.LESS_EQUAL + "[select employee having ShitTime EQUAL OR LESS (09:10:14)....]");
        hasLessEqualCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(9, 10, 14), TimeFieldOperator.LESS_EQUAL));
        // Includes 12, which inSingleValueCriteriaTest shows holds exactly 09:10:14, so this
        // operator keeps the equal bound; 13 and 17 are before noon but later than 09:10:14, so
        // they drop out here.
        hasLessEqualCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 6L, 7L, 9L, 12L, 14L));
        Assert.assertEquals(hasLessEqualCriteria.getDisplayMsge(), hasLessEqualCriteria.getExpectedResultList(), hasLessEqualCriteria.getActualResultFromEmp());
    }

    @Test
    public void equalCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.EQUAL + "[ selecting employee having ShiftTime EQUALS '00:00:00'....]");
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.EQUAL));
        // 00:00:00 is a stored value for 1, 6 and 7, distinct from the empty records that a null
        // value matches in isEmptyCriteriaTest.
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test
    public void notEqualCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.NOT_EQUAL + "[ selecting employee having ShiftTime NOT EQUALS '00:00:00'....]");
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.NOT_EQUAL));
        // Not-equal returns 2 to 17 without 6 and 7 and leaves out 18 to 20, whose shift time is
        // empty, so an empty value is not treated as different from midnight.
        containsCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L,16L,17L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test
    public void inListValueCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.IN + "[ selecting employee having ShiftTime IN  ((00:00:00),(9:10:14),(10:20:00))....]");
        // The IN value is a Time array, one element for each accepted time.
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14),Time.from(10, 20, 0)};
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.IN));
        // 1, 6 and 7 match 00:00:00 and 12 matches 09:10:14; no record holds 10:20:00, so that
        // entry adds no id.
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L,12L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test
    public void inSingleValueCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.IN + "[ selecting employee having ShiftTime IN List((9:10:14))....]");
        Time[] timeList={Time.from(9, 10, 14)};
        // A single time is still passed as a one-element array for IN.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.IN));
        containsCriteria.setExpectedResultList(Arrays.asList(12L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test
    public void negateInListValueCriteriaTest() throws Exception
    {
        CriteriaTestCase negateInCriteria = new CriteriaTestCase();
        negateInCriteria.setDisplayMsge(TimeFieldOperator.IN + "(negated) [selecting employees having ShiftTime NOT IN ((00:00:00),(9:10:14),(10:20:00))....]");
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14),Time.from(10, 20, 0)};
        // Negating IN yields the same 13 ids as NOT_IN with this list: the 17 non-empty records
        // minus 1, 6, 7 and 12.
        negateInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.IN).negate());
        negateInCriteria.setExpectedResultList(Arrays.asList(2L,3L,4L,5L,8L,9L,10L,11L,13L,14L,15L,16L,17L));
        Assert.assertEquals(negateInCriteria.getDisplayMsge(), negateInCriteria.getExpectedResultList(), negateInCriteria.getActualResultFromEmp());
    }

    @Test
    public void notInSingleValueCriteriaTest() throws Exception
    {
        CriteriaTestCase notInCriteria = new CriteriaTestCase();
        notInCriteria.setDisplayMsge(TimeFieldOperator.NOT_IN+" [selecting employees that have ShiftTime NOT IN ((00,00,00))....]");
        // The array holds the same three times as notInListValueCriteriaTest, so the expected ids
        // are the same.
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14),Time.from(10, 20, 0)};
        notInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN));
        // Thirteen ids, 17 non-empty records minus the four that IN returns; the empty records 18
        // to 20 are not returned.
        notInCriteria.setExpectedResultList(Arrays.asList(2L,3L,4L,5L,8L,9L,10L,11L,13L,14L,15L,16L,17L));
        Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
    }

    @Test
    public void notInListValueCriteriaTest() throws Exception
    {
        CriteriaTestCase notInCriteria = new CriteriaTestCase();
        notInCriteria.setDisplayMsge(TimeFieldOperator.NOT_IN+" [selecting employees having ShiftTime NOT IN ((00:00:00),(9:10:14),(10:20:00))....]");
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14),Time.from(10, 20, 0)};
        notInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN));
        notInCriteria.setExpectedResultList(Arrays.asList(2L,3L,4L,5L,8L,9L,10L,11L,13L,14L,15L,16L,17L));
        Assert.assertEquals(notInCriteria.getDisplayMsge(), notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp());
    }

    @Test
    public void negateNotInListValueCriteriaTest() throws Exception
    {
        CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
        negateNotInCriteria.setDisplayMsge(TimeFieldOperator.NOT_IN+"(negated) [select employee who has ShiftTime NOT IN any one of the following times ((00:00:00),(9:10:14),(10:20:00))....]");
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14),Time.from(10, 20, 0)};
        // A double inversion: negating NOT_IN is expected to give exactly the IN result {1, 6, 7,
        // 12}.
        negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN).negate());
        negateNotInCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L,12L));
        Assert.assertEquals(negateNotInCriteria.getDisplayMsge(), negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp());
    }

    @Test
    public void betweenCriteriaTest() throws Exception
    {
        CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
        negateNotInCriteria.setDisplayMsge(TimeFieldOperator.BETWEEN+"[select employee who has ShiftTime is between((00:00:00),(9:10:14))....]");
        // BETWEEN takes a two-element Time array, here 00:00:00 followed by 09:10:14.
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14)};
        negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.BETWEEN));
        // The same seven ids as the 09:10:14 less-or-equal test, so both ends are inclusive: 1, 6
        // and 7 sit at 00:00:00 and 12 at 09:10:14.
        negateNotInCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 6L, 7L, 9L, 12L, 14L));
        Assert.assertEquals(negateNotInCriteria.getDisplayMsge(), negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp());
    }

    @Test
    public void notBetweenCriteriaTest() throws Exception
    {
        CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
        negateNotInCriteria.setDisplayMsge(TimeFieldOperator.NOT_BETWEEN+"[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14)};
        negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_BETWEEN));
        // Ten ids, the 17 non-empty records minus the seven BETWEEN matches; 18 to 20 are not
        // returned, so a missing time counts as neither between nor not between.
        negateNotInCriteria.setExpectedResultList(Arrays.asList(3L,4L,5L,8L,10L,11L,13L,15L,16L,17L));
        Assert.assertEquals(negateNotInCriteria.getDisplayMsge(), negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp());
    }

    @Test
    public void isEmptyCriteriaTest() throws Exception
    {
        CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
        negateNotInCriteria.setDisplayMsge(TimeFieldOperator.EQUAL+"[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14)};
        // EQUAL with a null value tests for an empty shift time and matches only 18, 19 and 20.
        negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime,null , TimeFieldOperator.EQUAL));
        negateNotInCriteria.setExpectedResultList(Arrays.asList(18L,19L,20L));
        Assert.assertEquals(negateNotInCriteria.getDisplayMsge(), negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp());
    }

    @Test
    public void isNotEmptyCriteriaTest() throws Exception
    {
        CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
        negateNotInCriteria.setDisplayMsge(TimeFieldOperator.NOT_EQUAL+"[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
        Time[] timeList={Time.from(0, 0, 0),Time.from(9, 10, 14)};
        // NOT_EQUAL with null returns the 17 records that hold any time, the exact complement of
        // isEmptyCriteriaTest within ids 1 to 20.
        negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime,null , TimeFieldOperator.NOT_EQUAL));
        negateNotInCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L));
        Assert.assertEquals(negateNotInCriteria.getDisplayMsge(), negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp());
    }

    @Test(expected = DataValidationException.class)
    public void nullArgumentAfterNoonCriteriaExceptionTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.AFTER_NOON+"[ selecting employee having ShiftTime after noon with non null argument passed [must throw exception]....]");
        // The test passes only if DataValidationException is thrown in the method body, whether
        // while building the criteria or while running it; AFTER_NOON gets 4 here though it
        // succeeds with null, and nothing after the throw is reached.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 4, TimeFieldOperator.AFTER_NOON));
        containsCriteria.setExpectedResultList(Arrays.asList(3L, 4L, 5L, 8L, 10L, 11L, 15L, 16L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test(expected = DataValidationException.class)
    public void lastNegativeNHoursCriteriaExceptionTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_HOURS+"[ selecting employee having ShiftTime on last -4 hours [must throw exception]....]");
        // A negative count of -4 for LAST_N_HOURS is expected to be rejected, so this case needs
        // no controlled clock, unlike the time-window tests above.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, -4, TimeFieldOperator.LAST_N_HOURS));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test(expected = DataValidationException.class)
    public void nextNegativeNMinutesCriteriaExceptionTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_MINUTES + "[ selecting employee having ShiftTime on next -20 minutes [must throw exception] ....]");
        // A count of -20 minutes for NEXT_N_MINUTES is expected to fail validation in the same
        // way.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, -20, TimeFieldOperator.NEXT_N_MINUTES));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test(expected = DataValidationException.class)
    public void lastNullHoursCriteriaExceptionTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_HOURS+"[ selecting employee having ShiftTime on last null hours  [must throw exception]....]");
        // A null count is invalid for the relative operators, the opposite of AFTER_NOON, which
        // succeeds only with null.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.LAST_N_HOURS));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test(expected = DataValidationException.class)
    public void nextNullSecondsCriteriaExceptionTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_SECONDS + "[ selecting employee having ShiftTime on next null seconds [must throw exception]....]");
        // The same null-count rule, checked for NEXT_N_SECONDS.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.NEXT_N_SECONDS));
        containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test
    public void startsWithCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.STARTS_WITH + "[ selecting employee having ShiftTime starting with 23:22:17]");
        // STARTS_WITH given the full time 23:22:17 matches only record 15.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(23,22,17), TimeFieldOperator.STARTS_WITH));
        containsCriteria.setExpectedResultList(Arrays.asList(15L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

    @Test
    public void endsWithCriteriaTest() throws Exception
    {
        CriteriaTestCase containsCriteria = new CriteriaTestCase();
        containsCriteria.setDisplayMsge(TimeFieldOperator.ENDS_WITH + "[ selecting employee having ShiftTime on ending with 00:00:00]");
        // ENDS_WITH with 00:00:00 returns 1, 6 and 7, the same set as EQUAL and CONTAINS with that
        // value.
        containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0,0,0), TimeFieldOperator.ENDS_WITH));
        containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
        Assert.assertEquals(containsCriteria.getDisplayMsge(), containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp());
    }

}
