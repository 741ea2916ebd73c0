/*
 * Checks which employee records criteria on the shift-time field select. Each test builds one
 * FieldCriteria from the shared field, a value argument and a TimeFieldOperator. It then compares
 * the record IDs from CriteriaTestCase.getActualResult with a hard-coded expected list. The
 * expected lists fit one fixture of twenty records: IDs 1 to 17 hold a shift time and 18 to 20 are
 * empty. Every test needs initialize to run first so the field is set. The exception tests pass
 * only when a misused operand raises the library's IllegalArgumentException.
 */
package com.zoho.creator.cpaunittest.read.criteria;

import com.zoho.creator.cda.dbtype.Time;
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

/**
 * Test for some of the conditions on time field of Employee Form
 */
public class RQCriteriaTimeFieldTest {

	/**
	 * Field handle shared by every test. It is reassigned before each test by initialize rather
	 * than built once for the class.
	 */
	private FormField empShiftTime ;
	
	@Before
	public void initialize()throws Exception {
		// The form singleton only supplies the field's ID. The FormField used in the criteria is
		// then fetched by that ID through FormField.getInstance.
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		empShiftTime = FormField.getInstance(employeeForm.empShiftTime.getId());
	} 
	
	

	
	
	/*------------------------Time Field specific tests starts here------------------------- */
	
	
	@Test
	/**
	 * To check time field values after noon
	 * @throws Exception
	 */
	public void afterNoonCriteriaTest()
			throws Exception {
		// Every test uses the same order on a fresh CriteriaTestCase: set a label, set the
		// criteria, set the expected IDs. Only then is getActualResult asked for the matching
		// records.
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		// In this class the label is read back only as the assertion's failure message. It plays
		// no part in which records match.
		containsCriteria.setDisplayMsge(TimeFieldOperator.AFTER_NOON
				+ "[ selecting employee having ShiftTime after noon ....]");
		// AFTER_NOON takes no operand, so the value slot is null. The exception test further down
		// expects passing the int 4 here to be rejected.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,null, TimeFieldOperator.AFTER_NOON));
		// Eight IDs. Together with the nine of the before-noon test they cover 1 to 17 exactly
		// once. So every non-empty shift time falls on one side of noon, and records 18 to 20 fall
		// on neither.
		containsCriteria.setExpectedResultList(Arrays.asList(3L,4L,5L,8L,10L,11L,15L,16L));
		// Arrays.asList yields a List of Long, and List.equals compares element by element in
		// order. So the actual result must hold Long IDs in this same ascending order. An Integer
		// 3 in place of 3L, or a reordered list, would fail.
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	@Test
	/**
	 * To check time field values before noon
	 * @throws Exception
	 */
	public void beforeNoonCriteriaTest()
			throws Exception {
		// Same three-step build as the after-noon test, with the opposite operator and again a
		// null operand.
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.BEFORE_NOON
				+ "[ selecting employee having ShiftTime before noon ....]");
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,null, TimeFieldOperator.BEFORE_NOON));
		// The complement within 1 to 17 of the after-noon set. Records 1, 6 and 7 hold 00:00:00
		// according to the equality test, so midnight counts as before noon here.
		containsCriteria.setExpectedResultList(Arrays.asList(1L,2L,6L,7L,9L,12L,13L,14L,17L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	/**
	 * The operators in the next six methods measure shift times against the current clock. Their
	 * matches therefore depend on the moment the code runs. Every one repeats the expected IDs 1,
	 * 6, 7 of the midnight tests.
	 */
	@Ignore("Need to mock the time for unit testing")
	/**
	 * To check time field values in the last 4 hours
	 * @throws Exception
	 */
	public void lastNHoursCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_HOURS
				+ "[ selecting employee having ShiftTime before noon ....]");
		// For LAST_N_HOURS the value slot carries the count of units as a plain int, here 4 hours,
		// rather than a Time. The values -4 and null for this operator are expected to throw
		// further down.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,4, TimeFieldOperator.LAST_N_HOURS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	@Ignore("Need to mock the time for unit testing")
	/**
	 * To check time field values in the last 59 minutes
	 * @throws Exception
	 */
	public void lastNMinutesCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_MINUTES
				+ "[ selecting employee having ShiftTime before noon ....]");
		// 59 minutes back from the current time, in the same int-count form as the hours variant.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,59, TimeFieldOperator.LAST_N_MINUTES));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	@Ignore("Need to mock the time for unit testing")
	/**
	 * To check time field values in the last 2000 seconds
	 * @throws Exception
	 */
	public void lastNSecondsCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_SECONDS
				+ "[ selecting employee having ShiftTime before noon ....]");
		// 2000 seconds is 33 minutes 20 seconds back from the current time.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,2000, TimeFieldOperator.LAST_N_SECONDS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	@Ignore("Need to mock the time for unit testing")
	/**
	 * To check time field values in the next 20 hours
	 * @throws Exception
	 */
	public void nextNHoursCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_HOURS
				+ "[ selecting employee having ShiftTime before noon ....]");
		// NEXT_N_HOURS counts forward from the current time, here 20 hours. It is the forward
		// counterpart of LAST_N_HOURS.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,20, TimeFieldOperator.NEXT_N_HOURS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	@Ignore("Need to mock the time for unit testing")
	/**
	 * To check time field values in the next 20 minutes
	 * @throws Exception
	 */
	public void nextNMinutesCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_MINUTES
				+ "[ selecting employee having ShiftTime before noon ....]");
		// 20 minutes ahead. The negative-count exception test below uses -20 with this same
		// operator.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,20, TimeFieldOperator.NEXT_N_MINUTES));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	@Ignore("Need to mock the time for unit testing")
	/**
	 * To check time field values in the next 20 seconds
	 * @throws Exception
	 */
	public void nextNSecondsCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_SECONDS
				+ "[ selecting employee having ShiftTime before noon ....]");
		// 20 seconds ahead. The null-count exception test below uses this same operator.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,20, TimeFieldOperator.NEXT_N_SECONDS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	
	
	@Test
	/**
	 * To check if time field contains (00:00:00)
	 * @throws Exception
	 */
	public void containsCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.CONTAINS
				+ "[ selecting employee having '00:00:00' shift time....]");
		// CONTAINS is given a complete Time value. Its expected set 1, 6, 7 is identical to those
		// of EQUAL and ENDS_WITH with 00:00:00. So for a full hh:mm:ss operand these operators
		// pick the same records in this data.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.CONTAINS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}

	/*
	 * This is for contains NOT condition
	 */

	@Test
	public void negateContainsCriteriaTest() throws Exception {
		CriteriaTestCase negateContainsCriteria = new CriteriaTestCase();
		negateContainsCriteria.setDisplayMsge( TimeFieldOperator.CONTAINS
				+ " (negated) [selecting employee having ShitTime that does not contain (00:00:00) (case insensitive)....]");
		// The criteria returned by negate is what gets stored. The test therefore exercises the
		// negated form, not the CONTAINS criteria built inline.
		negateContainsCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.CONTAINS).negate());
		// Fourteen IDs: 1 to 17 minus 1, 6 and 7. The empty records 18 to 20 are absent. So
		// negating CONTAINS does not pick up records with no shift time, unlike a complement over
		// all twenty records.
		negateContainsCriteria.setExpectedResultList( Arrays.asList(2L,3L,4L,5L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L));
		Assert.assertEquals(negateContainsCriteria.getDisplayMsge(),
				negateContainsCriteria.getExpectedResultList(),
				negateContainsCriteria.getActualResult());
	}

	/*
	 * This is for greater than condition
	 */

	@Test
	public void hasGreaterThanCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterThanCriteria = new CriteriaTestCase();
		hasGreaterThanCriteria.setDisplayMsge( TimeFieldOperator.GREATER_THAN
				+ " [select employee having ShiftTime GREATER than (06:00:00)....]");
		hasGreaterThanCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(6, 0, 0), TimeFieldOperator.GREATER_THAN));
		// Thirteen IDs. The four left out of 1 to 17 are 1, 6, 7 and 9, exactly the
		// less-than-06:30:00 set. So record 9 is at most 06:00:00 yet not midnight, and no record
		// falls strictly between 06:00:00 and 06:30:00.
		hasGreaterThanCriteria.setExpectedResultList( Arrays.asList(2L,3L,4L,5L,8L,10L,11L,12L,13L,14L,15L,16L,17L));
		Assert.assertEquals(hasGreaterThanCriteria.getDisplayMsge(), hasGreaterThanCriteria.getExpectedResultList(), hasGreaterThanCriteria.getActualResult());
	}

	/*
	 * This is for greater than EQUAL condition
	 */

	@Test
	public void hasGreaterEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasGreaterEqualCriteria = new CriteriaTestCase();
		hasGreaterEqualCriteria.setDisplayMsge(TimeFieldOperator.GREATER_EQUAL
				+ " [ select employee having ShiftTime EQUAL or GREATOR than (22:30:00)....]");
		hasGreaterEqualCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(22, 30, 0), TimeFieldOperator.GREATER_EQUAL));
		// GREATER_EQUAL includes its operand. Records 5, 8 and 15 are at or after 22:30:00, and 15
		// is the record the starts-with test finds with 23:22:17.
		hasGreaterEqualCriteria.setExpectedResultList( Arrays.asList(5L,8L,15L));
		Assert.assertEquals(hasGreaterEqualCriteria.getDisplayMsge(), hasGreaterEqualCriteria.getExpectedResultList(), hasGreaterEqualCriteria.getActualResult());
	}

	/*
	 * This is for Less than condition
	 */
	@Test
	public void hasLessThanCriteriaTest() throws Exception {
		CriteriaTestCase hasLessThanCriteria = new CriteriaTestCase();
		hasLessThanCriteria.setDisplayMsge(TimeFieldOperator.LESS_THAN + " [select employee having ShiftTime LESS than (6:30:00)....]");
		hasLessThanCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(6, 30, 0), TimeFieldOperator.LESS_THAN));
		// The midnight records plus 9. With the greater-than-06:00:00 set these four IDs split 1
		// to 17 into two disjoint parts: 4 + 13 = 17.
		hasLessThanCriteria.setExpectedResultList( Arrays.asList(1L,6L,7L,9L));
		Assert.assertEquals(hasLessThanCriteria.getDisplayMsge(), hasLessThanCriteria.getExpectedResultList(), hasLessThanCriteria.getActualResult());
	}

	/*
	 * This is for Less Than condition Equal
	 */

	@Test
	public void hasLessEqualCriteriaTest() throws Exception {
		CriteriaTestCase hasLessEqualCriteria = new CriteriaTestCase();
		hasLessEqualCriteria.setDisplayMsge(
				TimeFieldOperator.LESS_EQUAL + "[select employee having ShitTime EQUAL OR LESS (09:10:14)....]");
		hasLessEqualCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, Time.from(9, 10, 14), TimeFieldOperator.LESS_EQUAL));
		// Boundary case. Record 12 holds exactly 09:10:14, being the only match of the
		// single-value IN test, and it is included, so LESS_EQUAL keeps equal values. Records 13
		// and 17 are before noon yet absent, so they lie after 09:10:14.
		hasLessEqualCriteria.setExpectedResultList(Arrays.asList(1L,2L,6L,7L,9L,12L,14L));
		Assert.assertEquals(hasLessEqualCriteria.getDisplayMsge(), hasLessEqualCriteria.getExpectedResultList(), hasLessEqualCriteria.getActualResult());
	}

	/*
	 * This is for EQ condition 
	 */
	@Test
	/**
	 * To check if time field equals (00:00:00)
	 * @throws Exception
	 */
	public void equalCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.EQUAL
				+ "[ selecting employee having ShiftTime EQUALS '00:00:00'....]");
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.EQUAL));
		// EQUAL with a Time operand matches only the midnight records. The empty records are not
		// matched here. Contrast the null-operand EQUAL test further down, which matches only 18
		// to 20.
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	/*
	 * This is for NOT_EQUAL condition 
	 */
	@Test
	/**
	 * To check if time field is not equal to (00:00:00)
	 * @throws Exception
	 */
	public void notEqualCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.NOT_EQUAL
				+ "[ selecting employee having ShiftTime NOT EQUALS '00:00:00'....]");
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, Time.from(0, 0, 0), TimeFieldOperator.NOT_EQUAL));
		// 1 to 17 minus 1, 6, 7, which is the same 14 IDs as negated CONTAINS and as NOT_IN with
		// the single midnight value. Empty records 18 to 20 are not reported as unequal.
		containsCriteria.setExpectedResultList(Arrays.asList(2L,3L,4L,5L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}


	/*
	 * This is for In operator
	 *  if ShiftTime is IN any one of the following times (00:00:00),(9:10:14),(10:20:00)
	 */
	@Test
	/**
	 * To check if time field is in a list of times
	 * @throws Exception
	 */
	public void inListValueCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.IN
				+ "[ selecting employee having ShiftTime IN  ((00:00:00),(9:10:14),(10:20:00))....]");
		// For IN the value slot takes a Time array instead of a single Time. The expected 1, 6, 7,
		// 12 is the midnight records plus record 12 at 09:10:14. So no record holds 10:20:00.
		Time[] timeList = {Time.from(0, 0, 0),Time.from(9, 10, 14),Time.from(10, 20, 0)};
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, timeList, TimeFieldOperator.IN));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L,12L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	/*
	 * This is for In operator
	 *  if ShiftTime is IN a list holding only (9:10:14)
	 */
	@Test
	/**
	 * To check if time field is in a single value list
	 * @throws Exception
	 */
	public void inSingleValueCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.IN
				+ "[ selecting employee having ShiftTime IN List((9:10:14))....]");
		// A one-element array still goes through IN rather than EQUAL. The single match 12 marks
		// the record at 09:10:14, the upper bound used by the less-equal and between tests.
		Time[] timeList = {Time.from(9, 10, 14)};
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, timeList, TimeFieldOperator.IN));
		containsCriteria.setExpectedResultList(Arrays.asList(12L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	/*
	 * This is for In (negated) operator
	 */
	@Test
	public void negateInListValueCriteriaTest() throws Exception {
		CriteriaTestCase negateInCriteria = new CriteriaTestCase();
		negateInCriteria.setDisplayMsge(TimeFieldOperator.IN
				+ "(negated) [selecting employees having ShiftTime NOT IN ((00:00:00),(9:10:14),(10:20:00))....]");
		Time[] timeList = { Time.from(0, 0, 0), Time.from(9, 10, 14), Time.from(10, 20, 0) };
		negateInCriteria
				.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.IN).negate());
		// Negated IN is expected to give the same 13 IDs as NOT_IN with this array below: 1 to 17
		// minus 1, 6, 7, 12. Again the empty records are left out.
		negateInCriteria.setExpectedResultList( Arrays.asList(2L,3L,4L,5L,8L,9L,10L,11L,13L,14L,15L,16L,17L));
		Assert.assertEquals(negateInCriteria.getDisplayMsge(), negateInCriteria.getExpectedResultList(), negateInCriteria.getActualResult());
	}

	/*
	 * This is for not_in operator
	 */
	@Test
	public void notInSingleValueCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(TimeFieldOperator.NOT_IN + " [selecting employees that have ShiftTime NOT IN ((00,00,00))....]");
		Time[] timeList = {Time.from(0, 0, 0)};
		// NOT_IN with one midnight value is expected to behave like NOT_EQUAL 00:00:00. The two
		// expected lists are identical.
		notInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN));
		notInCriteria.setExpectedResultList(Arrays.asList(2L,3L,4L,5L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L));
		Assert.assertEquals(notInCriteria.getDisplayMsge(),
				notInCriteria.getExpectedResultList(),
				notInCriteria.getActualResult());
	}

	/*
	 * This is for not_in operator
	 */
	@Test
	public void notInListValueCriteriaTest() throws Exception {
		CriteriaTestCase notInCriteria = new CriteriaTestCase();
		notInCriteria.setDisplayMsge(TimeFieldOperator.NOT_IN + " [selecting employees having ShiftTime NOT IN ((00:00:00),(9:10:14),(10:20:00))....]");
		Time[] timeList = {Time.from(0, 0, 0),Time.from(9, 10, 14),Time.from(10, 20, 0)};
		notInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN));
		// Thirteen IDs, the complement within 1 to 17 of the IN result 1, 6, 7, 12.
		notInCriteria.setExpectedResultList(Arrays.asList(2L,3L,4L,5L,8L,9L,10L,11L,13L,14L,15L,16L,17L));
		Assert.assertEquals(notInCriteria.getDisplayMsge(),
				notInCriteria.getExpectedResultList(),
				notInCriteria.getActualResult());
	}

	/*
	 * This is for not_in (negated)
	 */
	@Test
	public void negateNotInListValueCriteriaTest() throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(TimeFieldOperator.NOT_IN + "(negated) [select employee who has ShiftTime NOT IN any one of the following times ((00:00:00),(9:10:14),(10:20:00))....]");
		Time[] timeList = {Time.from(0, 0, 0),Time.from(9, 10, 14),Time.from(10, 20, 0)};
		// Negating NOT_IN is expected to give back exactly the IN result 1, 6, 7, 12. So this
		// double negation does not bring in the empty records 18 to 20.
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(empShiftTime, timeList, TimeFieldOperator.NOT_IN).negate());
		negateNotInCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L,12L));
		Assert.assertEquals(negateNotInCriteria.getDisplayMsge(),
				negateNotInCriteria.getExpectedResultList(),
				negateNotInCriteria.getActualResult());
	}


	@Test
	/**
	 * To check if time field is between (00:00:00) and (9:10:14)
	 * @throws Exception
	 */
	public void betweenCriteriaTest()
			throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(TimeFieldOperator.BETWEEN
				+ "[select employee who has ShiftTime is between((00:00:00),(9:10:14))....]");
		// BETWEEN takes a two-element array, given here as lower then upper bound. The expected
		// list equals the LESS_EQUAL 09:10:14 result, so both ends are inclusive. The midnight
		// records 1, 6, 7 match at the lower end and 12 at the upper end.
		Time[] timeList = {Time.from(0, 0, 0),Time.from(9, 10, 14)};
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, timeList, TimeFieldOperator.BETWEEN));
		negateNotInCriteria.setExpectedResultList(Arrays.asList(1L,2L,6L,7L,9L,12L,14L));
		Assert.assertEquals(negateNotInCriteria.getDisplayMsge(),
				negateNotInCriteria.getExpectedResultList(),
				negateNotInCriteria.getActualResult());

	}
	
	/**
	 * To check if time field is not between (00:00:00) and (9:10:14)
	 * @throws Exception
	 */
	@Test
	public void notBetweenCriteriaTest()
			throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(TimeFieldOperator.NOT_BETWEEN
				+ "[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
		Time[] timeList = {Time.from(0, 0, 0),Time.from(9, 10, 14)};
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, timeList, TimeFieldOperator.NOT_BETWEEN));
		// NOT_BETWEEN is the complement within 1 to 17 of the between set, so 17 - 7 = 10 IDs.
		// Record 12 is excluded because the upper bound is inclusive, and the empty records stay
		// out.
		negateNotInCriteria.setExpectedResultList(Arrays.asList(3L,4L,5L,8L,10L,11L,13L,15L,16L,17L));
		Assert.assertEquals(negateNotInCriteria.getDisplayMsge(),
				negateNotInCriteria.getExpectedResultList(),
				negateNotInCriteria.getActualResult());

	}
	
	/**
	 * To check if time field is empty
	 * @throws Exception
	 */
	@Test
	public void isEmptyCriteriaTest()
			throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(TimeFieldOperator.EQUAL
				+ "[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
		Time[] timeList = {Time.from(0, 0, 0),Time.from(9, 10, 14)};
		// A null operand with EQUAL works as the empty-value check. Only 18, 19 and 20 match, the
		// three records missing from both the before-noon and after-noon results.
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, null, TimeFieldOperator.EQUAL));
		negateNotInCriteria.setExpectedResultList(Arrays.asList(18L,19L,20L));
		Assert.assertEquals(negateNotInCriteria.getDisplayMsge(),
				negateNotInCriteria.getExpectedResultList(),
				negateNotInCriteria.getActualResult());

	}
	
	
	/**
	 * To check if time field is not empty
	 * @throws Exception
	 */
	@Test
	public void isNotEmptyCriteriaTest()
			throws Exception {
		CriteriaTestCase negateNotInCriteria = new CriteriaTestCase();
		negateNotInCriteria.setDisplayMsge(TimeFieldOperator.NOT_EQUAL
				+ "[select employee who has ShiftTime is not between((00:00:00),(9:10:14))....]");
		Time[] timeList = {Time.from(0, 0, 0),Time.from(9, 10, 14)};
		// NOT_EQUAL with a null operand is expected to return every record that has a shift time.
		// That is 1 to 17, the union of the before-noon and after-noon sets.
		negateNotInCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime, null, TimeFieldOperator.NOT_EQUAL));
		negateNotInCriteria.setExpectedResultList(Arrays.asList(1L,2L,3L,4L,5L,6L,7L,8L,9L,10L,11L,12L,13L,14L,15L,16L,17L));
		Assert.assertEquals(negateNotInCriteria.getDisplayMsge(),
				negateNotInCriteria.getExpectedResultList(),
				negateNotInCriteria.getActualResult());

	}
	
	
	
	
	
	

	

	
	
	
	
	
	
	
	
	
	

	
	/*------------------------Time Field Unit tests--------------------*/
	/**
	 * Testing AfterNoonFilter with an argument passed
	 */
	
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	/**
	 * To check getting exception while passing an argument to the after noon filter
	 * @throws Exception
	 */
	public void nullArgumentAfterNoonCriteriaExceptionTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.AFTER_NOON
				+ "[ selecting employee having ShiftTime after noon with non null argument passed [must throw exception]....]");
		// AFTER_NOON is given the int 4 instead of null. With JUnit's expected attribute, the test
		// passes only if that exception type escapes from some statement in the body. The
		// assertion cannot make it pass: if nothing is thrown, JUnit fails the test.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,4, TimeFieldOperator.AFTER_NOON));
		containsCriteria.setExpectedResultList(Arrays.asList(3L,4L,5L,8L,10L,11L,15L,16L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	
	/**
	 * Testing LastN / NextN filters with negative and null arguments passed
	 */
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	/**
	 * To check getting exception while passing negative int value
	 * @throws Exception
	 */
	public void lastNegativeNHoursCriteriaExceptionTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_HOURS
				+ "[ selecting employee having ShiftTime on last -4 hours [must throw exception]....]");
		// A negative count, -4, for LAST_N_HOURS is expected to be rejected with the same
		// exception. The test passes whether the constructor or getActualResult throws it.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,-4, TimeFieldOperator.LAST_N_HOURS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	/**
	 * To check getting exception while passing negative int value
	 * @throws Exception
	 */
	public void nextNegativeNMinutesCriteriaExceptionTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_MINUTES
				+ "[ selecting employee having ShiftTime on next -20 minutes [must throw exception] ....]");
		// Negative count -20 for NEXT_N_MINUTES, expected to be rejected in the same way.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,-20, TimeFieldOperator.NEXT_N_MINUTES));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	/**
	 * To check getting exception while passing null value
	 * @throws Exception
	 */
	public void lastNullHoursCriteriaExceptionTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.LAST_N_HOURS
				+ "[ selecting employee having ShiftTime on last null hours  [must throw exception]....]");
		// A null count for LAST_N_HOURS is expected to be rejected, because this operator needs an
		// int. Contrast AFTER_NOON, where null is the required operand.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,null, TimeFieldOperator.LAST_N_HOURS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	/**
	 * To check getting exception while passing null value
	 * @throws Exception
	 */
	public void nextNullSecondsCriteriaExceptionTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.NEXT_N_SECONDS
				+ "[ selecting employee having ShiftTime on next null seconds [must throw exception]....]");
		// The same null rejection, checked for NEXT_N_SECONDS.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,null, TimeFieldOperator.NEXT_N_SECONDS));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	/*-----------------------Time field Match type unit test starts here-----*/	
	/**
	 * StartsWith Filter testing according to its matchType 
	 */
	
	
	@Test
	/**
	 * To check if time field Starts With 23:22:17
	 * @throws Exception
	 */
	public void startsWithCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.STARTS_WITH
				+ "[ selecting employee having ShiftTime starting with 23:22:17]");
		// STARTS_WITH with a complete hh:mm:ss operand is expected to match only 15. Of the three
		// records at or after 22:30:00, only this one matches.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,Time.from(23, 22, 17), TimeFieldOperator.STARTS_WITH));
		containsCriteria.setExpectedResultList(Arrays.asList(15L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
	
	
	@Test
	/**
	 * To check if time field ends with 00:00:00
	 * @throws Exception
	 */
	public void endsWithCriteriaTest()
			throws Exception {
		CriteriaTestCase containsCriteria = new CriteriaTestCase();
		containsCriteria.setDisplayMsge(TimeFieldOperator.ENDS_WITH
				+ "[ selecting employee having ShiftTime on ending with 00:00:00]");
		// ENDS_WITH with midnight is expected to give the same 1, 6, 7 as EQUAL and CONTAINS with
		// this operand.
		containsCriteria.setFieldCriteria(new FieldCriteria(
				empShiftTime,Time.from(0, 0, 0), TimeFieldOperator.ENDS_WITH));
		containsCriteria.setExpectedResultList(Arrays.asList(1L,6L,7L));
		Assert.assertEquals(containsCriteria.getDisplayMsge(),
				containsCriteria.getExpectedResultList(),
				containsCriteria.getActualResult());

	}
	
}
