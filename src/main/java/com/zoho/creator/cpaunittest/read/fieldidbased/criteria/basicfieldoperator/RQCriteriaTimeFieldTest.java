/*
 * Checks that single-field criteria on the employee form's shift-time field select the expected
 * employee record ids, one test per time operator. Each test builds a CriteriaTestCase, gives it a
 * display message, a FieldCriteria made of field, value and operator, and a list of expected ids.
 * It then asserts that getActualResultFromEmp returns those ids, or, for bad arguments, that it
 * throws DataValidationException. Across the tests the expected lists agree with one another:
 * records 1 to 17 carry a shift time, 18 to 20 carry none, and records 1, 6 and 7 hold 00:00:00.
 * Tests for clock-relative operators are disabled because their results depend on the current
 * time.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.criteria.basicfieldoperator;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.TimeFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.read.fieldidbased.CriteriaTestCase;

import java.util.Arrays;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class RQCriteriaTimeFieldTest {

	/**
	 * Handle to the shift-time field used by every criteria below; initialize reassigns it before
	 * each test, so no test depends on state left by an earlier one.
	 */
	private FormField empShiftTime;

	@BeforeEach
	public void initialize() throws Exception {
		// Gets the employee form through its getInstance accessor, then builds a FormField from
		// the id of that form's shift-time field, so each criteria refers to the field by id.
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		empShiftTime = FormField.getInstance(employeeForm.empShiftTime.getId());
	}

	/**
	 * AFTER_NOON is an unary operator, that accepts no field value to be
	 * passed...
	 */
	@Test
	public void afterNoonCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.AFTER_NOON + "[ selecting employee having ShiftTime after noon ....]");
		// The value is null because AFTER_NOON takes none;
		// nullArgumentAfterNoonCriteriaExceptionTest shows that a non-null value makes evaluation
		// fail.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.AFTER_NOON));
		// Ids are Long literals because assertEquals compares with equals, and an Integer 1 never
		// equals a Long 1; without the L suffix the test would fail even when the records match.
		containsCriteria.setExpectedResultList(Arrays.asList(3L, 4L, 5L, 8L, 10L, 11L, 15L, 16L));
		// getActualResultFromEmp runs the query at this point; the display message is used only as
		// the failure text when the two values differ.
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	/**
	 * BEFORE_NOON is an unary operator, that accepts no field value to be
	 * passed...
	 */
	@Test
	public void beforeNoonCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.BEFORE_NOON + "[ selecting employee having ShiftTime before noon ....]");
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.BEFORE_NOON));
		// Together with the after-noon list this covers ids 1 to 17 exactly once; records 18 to
		// 20, which have no shift time, fall under neither operator.
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 6L, 7L, 9L, 12L, 13L, 14L, 17L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	/**
	 * LAST_N and NEXT_N results shift with the wall clock, so no fixed id list holds from one run
	 * to the next until the current time can be mocked; the annotation keeps this method out of
	 * runs.
	 */
	@Disabled(value = "Need to mock the time for unit testing")
	public void lastNHoursCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.LAST_N_HOURS + "[ selecting employee having ShiftTime before noon ....]");
		// The Integer 4 is the number of hours to look back;
		// lastNegativeNHoursCriteriaExceptionTest shows a negative count is rejected, and
		// lastNullHoursCriteriaExceptionTest shows a null count is rejected.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 4, TimeFieldOperator.LAST_N_HOURS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Disabled(value = "Need to mock the time for unit testing")
	public void lastNMinutesCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.LAST_N_MINUTES + "[ selecting employee having ShiftTime before noon ....]");
		// The Integer 59 is the number of minutes to look back from the current time.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 59, TimeFieldOperator.LAST_N_MINUTES));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Disabled(value = "Need to mock the time for unit testing")
	public void lastNSecondsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.LAST_N_SECONDS + "[ selecting employee having ShiftTime before noon ....]");
		// The Integer 2000 is the number of seconds to look back from the current time.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 2000, TimeFieldOperator.LAST_N_SECONDS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Disabled(value = "Need to mock the time for unit testing")
	public void nextNHoursCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.NEXT_N_HOURS + "[ selecting employee having ShiftTime before noon ....]");
		// The Integer 20 is the number of hours ahead; nextNegativeNMinutesCriteriaExceptionTest
		// shows that a negative count is rejected for the NEXT operators.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 20, TimeFieldOperator.NEXT_N_HOURS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Disabled(value = "Need to mock the time for unit testing")
	public void nextNMinutesCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.NEXT_N_MINUTES + "[ selecting employee having ShiftTime before noon ....]");
		// The count 20 is read as minutes ahead of the current time.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 20, TimeFieldOperator.NEXT_N_MINUTES));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Disabled(value = "Need to mock the time for unit testing")
	public void nextNSecondsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.NEXT_N_SECONDS + "[ selecting employee having ShiftTime before noon ....]");
		// The count 20 is read as seconds ahead, and nextNullSecondsCriteriaExceptionTest shows
		// that null is rejected here.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 20, TimeFieldOperator.NEXT_N_SECONDS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Test
	public void containsCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria
				.setDisplayMsge(TimeFieldOperator.CONTAINS + "[ selecting employee having '00:00:00' shift time....]");
		// Time.from takes hours, minutes and seconds, so (0, 0, 0) is midnight; CONTAINS with this
		// value expects the same ids as equalCriteriaTest (1, 6, 7), so on this data it behaves as
		// an exact match.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Test
	public void negateContainsCriteriaTest() throws Exception {
		CriteriaTestCase negateContainsCriteria = new CriteriaTestCase();
		negateContainsCriteria.setDisplayMsge(TimeFieldOperator.CONTAINS
				+ " (negated) [selecting employee having ShitTime that does not contain (00:00:00) (case insensitive)....]");
		// negate() returns the criteria that setFieldCriteria receives, so the negated form goes
		// through the same evaluation path as any other criteria.
		negateContainsCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.CONTAINS).negate());
		// Expected ids are 1 to 17 minus 1, 6 and 7, the same list as notEqualCriteriaTest; the
		// negation does not pull in records 18 to 20, whose shift time is empty.
		negateContainsCriteria.setExpectedResultList(
				Arrays.asList(2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L));
		Assertions.assertEquals(negateContainsCriteria.getExpectedResultList(), negateContainsCriteria.getActualResultFromEmp(),
				negateContainsCriteria.getDisplayMsge());
	}

	@Test
	public void hasGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterThanCriteria = new CriteriaTestCase();
		hasGreaterThanCriteria.setDisplayMsge(
				TimeFieldOperator.GREATER_THAN + " [select employee having ShiftTime GREATER than (06:00:00)....]");
		// The bound is strict. Compare hasLessThanCriteriaTest (< 06:30:00 gives 1, 6, 7, 9):
		// record 9 is there but not here, so its time is at most 06:00:00, while record 2 is here
		// but not there, so its time is at least 06:30:00.
		hasGreaterThanCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(6, 0, 0), TimeFieldOperator.GREATER_THAN));
		hasGreaterThanCriteria.setExpectedResultList(
				Arrays.asList(2L, 3L, 4L, 5L, 8L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L));
		Assertions.assertEquals(hasGreaterThanCriteria.getExpectedResultList(), hasGreaterThanCriteria.getActualResultFromEmp(),
				hasGreaterThanCriteria.getDisplayMsge());
	}

	@Test
	public void hasGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterEqualCriteria = new CriteriaTestCase();
		hasGreaterEqualCriteria.setDisplayMsge(TimeFieldOperator.GREATER_EQUAL
				+ " [ select employee having ShiftTime EQUAL or GREATOR than (22:30:00)....]");
		// The bound 22:30:00 is inclusive; record 15, which startsWithCriteriaTest picks out with
		// 23:22:17, is rightly among the three ids.
		hasGreaterEqualCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(22, 30, 0), TimeFieldOperator.GREATER_EQUAL));
		hasGreaterEqualCriteria.setExpectedResultList(Arrays.asList(5L, 8L, 15L));
		Assertions.assertEquals(hasGreaterEqualCriteria.getExpectedResultList(), hasGreaterEqualCriteria.getActualResultFromEmp(),
				hasGreaterEqualCriteria.getDisplayMsge());
	}

	@Test
	public void hasLessThanCriteriaTest() throws Exception {
		CriteriaTestCase hasLessThanCriteria = new CriteriaTestCase();
		hasLessThanCriteria.setDisplayMsge(
				TimeFieldOperator.LESS_THAN + " [select employee having ShiftTime LESS than (6:30:00)....]");
		// Strict bound 06:30:00; only the three midnight records and record 9 fall below it.
		hasLessThanCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(6, 30, 0), TimeFieldOperator.LESS_THAN));
		hasLessThanCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L, 9L));
		Assertions.assertEquals(hasLessThanCriteria.getExpectedResultList(), hasLessThanCriteria.getActualResultFromEmp(),
				hasLessThanCriteria.getDisplayMsge());
	}

	@Test
	public void hasLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasLessEqualCriteria = new CriteriaTestCase();
		hasLessEqualCriteria.setDisplayMsge(TimeFieldOperator.LESS_EQUAL
				+ "[select employee having ShitTime EQUAL OR LESS (09:10:14)....]");
		// The bound is inclusive: record 12, whose time is exactly 09:10:14 according to
		// inSingleValueCriteriaTest, is in the list, and LESS_THAN would drop it. The list also
		// equals betweenCriteriaTest's result for 00:00:00 to 09:10:14.
		hasLessEqualCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(9, 10, 14), TimeFieldOperator.LESS_EQUAL));
		hasLessEqualCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 6L, 7L, 9L, 12L, 14L));
		Assertions.assertEquals(hasLessEqualCriteria.getExpectedResultList(), hasLessEqualCriteria.getActualResultFromEmp(),
				hasLessEqualCriteria.getDisplayMsge());
	}

	@Test
	public void equalCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria
				.setDisplayMsge(TimeFieldOperator.EQUAL + "[ selecting employee having ShiftTime EQUALS '00:00:00'....]");
		// Exact match on midnight; this list is the reference that the CONTAINS and ENDS_WITH
		// tests repeat.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.EQUAL));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Test
	public void notEqualCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.NOT_EQUAL + "[ selecting employee having ShiftTime NOT EQUALS '00:00:00'....]");
		// NOT_EQUAL with a value expects ids 1 to 17 minus 1, 6 and 7; records 18 to 20 are left
		// out, so a missing time is not counted as different from 00:00:00.
		containsCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.NOT_EQUAL));
		containsCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L,
				17L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Test
	public void inListValueCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.IN + "[ selecting employee having ShiftTime IN  ((00:00:00),(9:10:14),(10:20:00))....]");
		// IN takes a Time[] array as its value. Traced: 00:00:00 gives 1, 6 and 7, 09:10:14 gives
		// 12, and 10:20:00 adds no id, so the result is 1, 6, 7, 12.
		Time[] timeList = new Time[3];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		timeList[2] = Time.from(10, 20, 0);
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.IN));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L, 12L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Test
	public void inSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria
				.setDisplayMsge(TimeFieldOperator.IN + "[ selecting employee having ShiftTime IN List((9:10:14))....]");
		// A one-element array still goes through the IN path; only record 12 holds 09:10:14.
		Time[] timeList = new Time[1];
		timeList[0] = Time.from(9, 10, 14);
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.IN));
		containsCriteria.setExpectedResultList(Arrays.asList(12L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(),
				containsCriteria.getDisplayMsge());
	}

	@Test
	public void negateInListValueCriteriaTest() throws Exception {
		CriteriaTestCase negateInCriteria = new CriteriaTestCase();
		negateInCriteria.setDisplayMsge(TimeFieldOperator.IN
				+ "(negated) [selecting employees having ShiftTime NOT IN ((00:00:00),(9:10:14),(10:20:00))....]");
		Time[] timeList = new Time[3];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		timeList[2] = Time.from(10, 20, 0);
		// The negated IN expects exactly the list of notInListValueCriteriaTest: ids 1 to 17 minus
		// 1, 6, 7 and 12, again without the empty records 18 to 20.
		negateInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.IN).negate());
		negateInCriteria
				.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 13L, 14L, 15L, 16L, 17L));
		Assertions.assertEquals(negateInCriteria.getExpectedResultList(), negateInCriteria.getActualResultFromEmp(),
				negateInCriteria.getDisplayMsge());
	}

	@Test
	public void notInSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(
				TimeFieldOperator.NOT_IN + " [selecting employees that have ShiftTime NOT IN ((00,00,00))....]");
		// Builds the same three values as notInListValueCriteriaTest, so both expect an identical
		// id list.
		Time[] timeList = new Time[3];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		timeList[2] = Time.from(10, 20, 0);
		notInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 13L, 14L, 15L, 16L, 17L));
		Assertions.assertEquals(notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp(),
				notInCriteria.getDisplayMsge());
	}

	@Test
	public void notInListValueCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(
				TimeFieldOperator.NOT_IN + " [selecting employees having ShiftTime NOT IN ((00:00:00),(9:10:14),(10:20:00))....]");
		Time[] timeList = new Time[3];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		timeList[2] = Time.from(10, 20, 0);
		notInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(2L, 3L, 4L, 5L, 8L, 9L, 10L, 11L, 13L, 14L, 15L, 16L, 17L));
		Assertions.assertEquals(notInCriteria.getExpectedResultList(), notInCriteria.getActualResultFromEmp(),
				notInCriteria.getDisplayMsge());
	}

	@Test
	public void negateNotInListValueCriteriaTest() throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(TimeFieldOperator.NOT_IN
				+ "(negated) [select employee who has ShiftTime NOT IN any one of the following times ((00:00:00),(9:10:14),(10:20:00))....]");
		Time[] timeList = new Time[3];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		timeList[2] = Time.from(10, 20, 0);
		// Negating NOT_IN gives back IN's list 1, 6, 7, 12 rather than adding the empty records 18
		// to 20.
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN).negate());
		negateNotInCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L, 12L));
		Assertions.assertEquals(negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp(),
				negateNotInCriteria.getDisplayMsge());
	}

	@Test
	public void betweenCriteriaTest() throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(
				TimeFieldOperator.BETWEEN + "[select employee who has ShiftTime is between((00:00:00),(9:10:14))....]");
		// BETWEEN takes a two-element array, lower bound first and upper bound second. Both bounds
		// count: 1, 6 and 7 sit at 00:00:00 and 12 at 09:10:14, and all four are expected.
		Time[] timeList = new Time[2];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.BETWEEN));
		negateNotInCriteria.setExpectedResultList(Arrays.asList(1L, 2L, 6L, 7L, 9L, 12L, 14L));
		Assertions.assertEquals(negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp(),
				negateNotInCriteria.getDisplayMsge());
	}

	@Test
	public void notBetweenCriteriaTest() throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(TimeFieldOperator.NOT_BETWEEN
				+ "[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
		Time[] timeList = new Time[2];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		// NOT_BETWEEN with the same bounds expects the rest of ids 1 to 17 after removing
		// betweenCriteriaTest's 1, 2, 6, 7, 9, 12 and 14; the empty records 18 to 20 are not
		// returned.
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_BETWEEN));
		negateNotInCriteria.setExpectedResultList(Arrays.asList(3L, 4L, 5L, 8L, 10L, 11L, 13L, 15L, 16L, 17L));
		Assertions.assertEquals(negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp(),
				negateNotInCriteria.getDisplayMsge());
	}

	@Test
	public void isEmptyCriteriaTest() throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(
				TimeFieldOperator.EQUAL + "[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
		Time[] timeList = new Time[2];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		// EQUAL with a null value is how an emptiness check is written: it selects the records
		// that have no shift time, ids 18, 19 and 20.
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.EQUAL));
		negateNotInCriteria.setExpectedResultList(Arrays.asList(18L, 19L, 20L));
		Assertions.assertEquals(negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp(),
				negateNotInCriteria.getDisplayMsge());
	}

	@Test
	public void isNotEmptyCriteriaTest() throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(
				TimeFieldOperator.NOT_EQUAL + "[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
		Time[] timeList = new Time[2];
		timeList[0] = Time.from(0, 0, 0);
		timeList[1] = Time.from(9, 10, 14);
		// NOT_EQUAL with a null value selects every record that has a shift time, ids 1 to 17, the
		// complement of isEmptyCriteriaTest within 1 to 20.
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.NOT_EQUAL));
		negateNotInCriteria.setExpectedResultList(
				Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L));
		Assertions.assertEquals(negateNotInCriteria.getExpectedResultList(), negateNotInCriteria.getActualResultFromEmp(),
				negateNotInCriteria.getDisplayMsge());
	}
	
	/**
	 * AFTER_NOON is an unary operator, that accepts no field value to be
	 * passed...
	 */
	@Test
	public void nullArgumentAfterNoonCriteriaExceptionTest() {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.AFTER_NOON + "[ selecting employee having ShiftTime after noon with non null argument passed [must throw exception]....]");
		// A value of 4 with the unary AFTER_NOON must be rejected. The FieldCriteria is built
		// outside assertThrows, so the test passes only if construction accepts the value and
		// DataValidationException comes later from getActualResultFromEmp; a constructor that
		// threw would make the test error instead.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, 4, TimeFieldOperator.AFTER_NOON));
		containsCriteria.setExpectedResultList(Arrays.asList(3L, 4L, 5L, 8L, 10L, 11L, 15L, 16L));
		// assertThrows runs the method reference and fails unless a DataValidationException, or a
		// subclass of it, is thrown.
		Assertions.assertThrows(DataValidationException.class, containsCriteria::getActualResultFromEmp);
	}
	
	@Test
	public void lastNegativeNHoursCriteriaExceptionTest() {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.LAST_N_HOURS + "[ selecting employee having ShiftTime on last -4 hours [must throw exception]....]");
		// A negative hour count, -4, must fail validation when the query runs, not when the
		// criteria is built.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, -4, TimeFieldOperator.LAST_N_HOURS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertThrows(DataValidationException.class, containsCriteria::getActualResultFromEmp);
	}
	
	
	@Test
	public void nextNegativeNMinutesCriteriaExceptionTest() {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.NEXT_N_MINUTES + "[ selecting employee having ShiftTime on next -20 minutes [must throw exception] ....]");
		// A negative minute count, -20, with NEXT_N_MINUTES must likewise raise
		// DataValidationException during evaluation.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, -20, TimeFieldOperator.NEXT_N_MINUTES));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertThrows(DataValidationException.class, containsCriteria::getActualResultFromEmp);
	}
	
	@Test
	public void lastNullHoursCriteriaExceptionTest() {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.LAST_N_HOURS + "[ selecting employee having ShiftTime on last null hours  [must throw exception]....]");
		// LAST_N_HOURS needs a count, so a null value must be rejected during evaluation.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.LAST_N_HOURS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertThrows(DataValidationException.class, containsCriteria::getActualResultFromEmp);
	}
	
	@Test
	public void nextNullSecondsCriteriaExceptionTest() {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(
				TimeFieldOperator.NEXT_N_SECONDS + "[ selecting employee having ShiftTime on next null seconds [must throw exception]....]");
		// NEXT_N_SECONDS with a null count must be rejected in the same way as the LAST operators.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, null, TimeFieldOperator.NEXT_N_SECONDS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertThrows(DataValidationException.class, containsCriteria::getActualResultFromEmp);
	}

	@Test
	public void startsWithCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.STARTS_WITH + "[ selecting employee having ShiftTime starting with 23:22:17]");
		// Only record 15 matches 23:22:17, which fits its place among the records at or after
		// 22:30:00.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(23, 22, 17), TimeFieldOperator.STARTS_WITH));
		containsCriteria.setExpectedResultList(Arrays.asList(15L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(), containsCriteria.getDisplayMsge());
	}

	@Test
	public void endsWithCriteriaTest() throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.ENDS_WITH + "[ selecting employee having ShiftTime on ending with 00:00:00]");
		// ENDS_WITH midnight expects the same ids as equalCriteriaTest, so on this data it too
		// matches the whole time value.
		containsCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.ENDS_WITH));
		containsCriteria.setExpectedResultList(Arrays.asList(1L, 6L, 7L));
		Assertions.assertEquals(containsCriteria.getExpectedResultList(), containsCriteria.getActualResultFromEmp(), containsCriteria.getDisplayMsge());
	}
}
