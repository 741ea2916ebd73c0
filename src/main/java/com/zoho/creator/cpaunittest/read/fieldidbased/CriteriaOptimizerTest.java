/*
 * Unit tests for CriteriaOptimizer, which folds FieldCriteria trees built on the ReadApp employee
 * and department forms. Some record link id conditions are resolved by the optimizer to a constant
 * true or false. These are mixed with plain equality leaves, and each getOptimalCriteria result is
 * compared with the tree that should remain after that folding. Other tests check how IN and NOT
 * IN leaves with empty or single-value arrays are rewritten. The last test runs the same folding
 * through RecordQueryAssist.processPhaseOne and compares the result with criteria produced by a
 * CriteriaTransformer that has optimization turned off.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.query.criteria.CriteriaOptimizer;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class CriteriaOptimizerTest {
	/**
	 * Shared form definitions from ReadApp; every id field below is read from them when each test
	 * instance is created.
	 */
	private final ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
	private final ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();
	private final Long empFormId = empForm.form.getId();
	private final Long empRecordLinkId = empForm.recordLinkId.getId();
	private final Long empNoId = empForm.empNo.getId();
	/**
	 * Id of the city part of the employee address field; the IN and NOT IN tests use it with
	 * string values.
	 */
	private final Long empCityId = empForm.empAddress.getAddressCity();
	/**
	 * Single-select lookup from employee to department. It is the field of the plain leaves a, b,
	 * c and so on, and also the relationship path used to reach department fields.
	 */
	private final Long empDeptLookupFieldId = empForm.empDeptSSLookup.getId();
	private final Long deptNameId = deptForm.deptName.getId();
	private final Long deptRecordLinkId = deptForm.deptRecordLinkId.getId();
	private final Long empDeviceMSLookupId = empForm.empDeviceMSLookup.getId();
	private final Long empDeptMSLookupId = empForm.empDeptMSLookupDiffValue.getId();
	
	/**
	 * Java lets instance field initializers throw checked exceptions only when every constructor
	 * declares them, and this constructor declares Exception for the initializers above.
	 */
	public CriteriaOptimizerTest() throws Exception {
		super();
	}

	/**
	 * Turns a three-way flag into a criteria. Null returns the given criteria unchanged, true
	 * returns the employee record link id >= 0, and false returns the department record link id,
	 * reached through the lookup, == 0. The expected lists in the tests show the optimizer folding
	 * the true case to TRUE_CRITERIA and the false case to FALSE_CRITERIA, so each flag acts as a
	 * constant leaf in the tree.
	 */
	private FieldCriteria getFieldCriteria(FieldCriteria fieldCriteria, Boolean defaultValue) throws DataValidationException, LimitationException {
		if(defaultValue == null) {
			return fieldCriteria;
		}
		// Both candidate criteria are built on every non-null call, and the flag then picks one of
		// them.
		FieldCriteria greaterThanZeroRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), 0l, BasicFieldOperator.GREATER_EQUAL);
		FieldCriteria zeroRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptRecordLinkId), 0l, BasicFieldOperator.EQUAL);
		return defaultValue ? greaterThanZeroRecordLinkId : zeroRecordLinkId;
	}
	
	/**
	 * Each flag is fed on its own: true must fold to TRUE_CRITERIA, false to FALSE_CRITERIA, and
	 * null must return the leaf a unchanged.
	 */
	@Test
	public void singleCriteriaTest() throws Exception {
		FormField formField = FormField.getInstance(empDeptLookupFieldId);
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
		
		// The input flags and the expected results are matched by position; each loop pass
		// consumes one flag and appends one result.
		List<Object> nextCombination = new ArrayList<>(Arrays.asList(true, false, null));
		List<Object> expected = new ArrayList<>(Arrays.asList(true, false, a));
		List<Object> actual = new ArrayList<>();
		
		Iterator<Object> iter = nextCombination.iterator();
		
		while(iter.hasNext()) {
			FieldCriteria fc = getFieldCriteria(a, (Boolean) iter.next());
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			// The constants are matched by identity, so the optimizer must return the shared
			// TRUE_CRITERIA and FALSE_CRITERIA objects themselves. Mapping them to Boolean lets
			// the expected list be written as plain true and false.
			if(finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			}
			else if(finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			}
			else {
				// A result that is not constant is kept as the criteria object, and assertEquals
				// on the lists then relies on FieldCriteria.equals.
				actual.add(finalCriteria);
			}
		}
		
		Assertions.assertEquals(expected, actual);
	}
	
	@Test
	public void andCriteriaOptimizationTest() throws Exception {
		FormField formField = FormField.getInstance(empDeptLookupFieldId);
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
		FieldCriteria b = new FieldCriteria(formField, "cond b", BasicFieldOperator.EQUAL);
		
		// The two lists together list all nine (left, right) flag pairs in row order, so both
		// iterators advance together and run out at the same time.
		List<Object> nextACombination = new ArrayList<>(Arrays.asList(true, true, true, false, false, false, null, null, null));
		List<Object> nextBCombination = new ArrayList<>(Arrays.asList(true, false, null, true, false, null, true, false, null));
		// The expected values follow AND truth rules. For example, (true, null) is TRUE AND b,
		// which folds to b; any pair with a false side folds to false; and (null, null) stays a
		// AND b.
		List<Object> expected = new ArrayList<>(Arrays.asList(true, false, b, false, false, false, a, false, a.and(b)));
		List<Object> actual = new ArrayList<>();
		Iterator<Object> iter = nextACombination.iterator();
		Iterator<Object> iter2 = nextBCombination.iterator();
		FieldCriteria leftCriteria;
		FieldCriteria rightCriteria;
		
		while(iter.hasNext()) {
			leftCriteria = getFieldCriteria(a, (Boolean) iter.next());
			// iter2 is advanced without its own hasNext check, which relies on both lists having
			// the same length.
			rightCriteria = getFieldCriteria(b, (Boolean) iter2.next());
			FieldCriteria fc = leftCriteria.and(rightCriteria);
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			if(finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			}
			else if(finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			}
			else {
				actual.add(finalCriteria);
			}
		}
		
		Assertions.assertEquals(expected, actual);
	}
	
	@Test
	public void orCriteriaOptimizationTest() throws Exception {
		FormField formField = FormField.getInstance(empDeptLookupFieldId);
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
		FieldCriteria b = new FieldCriteria(formField, "cond b", BasicFieldOperator.EQUAL);
		
		List<Object> nextACombination = new ArrayList<>(Arrays.asList(true, true, true, false, false, false, null, null, null));
		List<Object> nextBCombination = new ArrayList<>(Arrays.asList(true, false, null, true, false, null, true, false, null));
		// The expected values follow OR truth rules. Any pair with a true side folds to true;
		// (false, null) is FALSE OR b, which leaves b; (null, false) leaves a; and (false, false)
		// gives false.
		List<Object> expected = new ArrayList<>(Arrays.asList(true, true, true, true, false, b, true, a, a.or(b)));
		List<Object> actual = new ArrayList<>();
		
		Iterator<Object> iter = nextACombination.iterator();
		Iterator<Object> iter2 = nextBCombination.iterator();
		
		FieldCriteria leftCriteria;
		FieldCriteria rightCriteria;
		
		while(iter.hasNext()) {
			Boolean x = (Boolean) iter.next();
			Boolean y = (Boolean) iter2.next();
			leftCriteria = getFieldCriteria(a, x);
			rightCriteria = getFieldCriteria(b, y);
			FieldCriteria fc = leftCriteria.or(rightCriteria);
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			if(finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			}
			else if(finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			}
			else {
				actual.add(finalCriteria);
			}
		}
		
		Assertions.assertEquals(expected, actual);
	}
	
	@Test
	public void complexCriteriaTest1() throws Exception {
		FormField formField = FormField.getInstance(empDeptLookupFieldId);
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
		FieldCriteria b = new FieldCriteria(formField, "cond b", BasicFieldOperator.EQUAL);
		FieldCriteria c = new FieldCriteria(formField, "cond c", BasicFieldOperator.EQUAL);
		FieldCriteria d = new FieldCriteria(formField, "cond d", BasicFieldOperator.EQUAL);
		FieldCriteria e = new FieldCriteria(formField, "cond e", BasicFieldOperator.EQUAL);
							
		// Flags for leaf b and leaf d. Together the two lists give all nine pairs; c, a and e stay
		// plain leaves in every pass.
		List<Object> nextBCombination = new ArrayList<>(Arrays.asList(true, true, true, false, false, false, null, null, null));
		List<Object> nextDCombination = new ArrayList<>(Arrays.asList(true, false, null, true, false, null, true, false, null));
		
		// Traced through fc. B true and D true give a AND TRUE OR TRUE AND e, which is a OR e. B
		// false and D null give a AND c OR d AND e. All nine results keep at least one plain leaf,
		// so none is a boolean.
		List<Object> expected = new ArrayList<>(Arrays.asList(a.or(e), a, a.or(d.and(e)), a.and(c).or(e), a.and(c), a.and(c).or(d.and(e)), a.and(b.or(c)).or(e), a.and(b.or(c)), a.and(b.or(c)).or(d.and(e))));
		List<Object> actual = new ArrayList<>();
		
		Iterator<Object> iter = nextBCombination.iterator();
		Iterator<Object> iter2 = nextDCombination.iterator();
		
		FieldCriteria criteriaB;
		FieldCriteria criteriaD;
		
		// i advances only when a non-constant result is checked, so the check inside the loop
		// lines up with expected only while no boolean result comes before the current step; none
		// does here.
		int i = 0;
		while(iter.hasNext()) {
			Boolean x = (Boolean) iter.next();
			Boolean y = (Boolean) iter2.next();
			criteriaB = getFieldCriteria(b, x);
			criteriaD = getFieldCriteria(d, y);
			// and/or are chained method calls, so the grouping is (a AND (B OR c)) OR (D AND e),
			// not an operator precedence order.
			FieldCriteria fc = a.and(criteriaB.or(c)).or(criteriaD.and(e));
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			if(finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			}
			else if(finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			}
			else {
				actual.add(finalCriteria);
				// Checking each step as it is produced reports the first wrong combination on its
				// own, before the whole-list assertion runs.
				Assertions.assertEquals(expected.get(i), finalCriteria);
				i++;
			}
		}
		
		Assertions.assertEquals(expected, actual);
	}
	
	@Test
	public void complexCriteriaTest2() throws Exception {
		FormField formField = FormField.getInstance(empDeptLookupFieldId);
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
		FieldCriteria b = new FieldCriteria(formField, "cond b", BasicFieldOperator.EQUAL);
		FieldCriteria c = new FieldCriteria(formField, "cond c", BasicFieldOperator.EQUAL);
		FieldCriteria d = new FieldCriteria(formField, "cond d", BasicFieldOperator.EQUAL);
		FieldCriteria e = new FieldCriteria(formField, "cond e", BasicFieldOperator.EQUAL);
		FieldCriteria f = new FieldCriteria(formField, "cond f", BasicFieldOperator.EQUAL);
		FieldCriteria g = new FieldCriteria(formField, "cond g", BasicFieldOperator.EQUAL);
							
		// The five passes are: all null; B true and D false; B false and D true; all true; and all
		// false. F is set only in the last two passes.
		List<Object> nextBCombination = new ArrayList<>(Arrays.asList(null, true, false, true, false));
		List<Object> nextDCombination = new ArrayList<>(Arrays.asList(null, false, true, true, false));
		List<Object> nextFCombination = new ArrayList<>(Arrays.asList(null, null, null, true, false));
				
		// Traced cases. Pass two gives a AND TRUE OR FALSE, which is a, ANDed with f AND g. Pass
		// four gives a OR e ANDed with TRUE AND g, which is (a OR e) AND g. Pass five has F false,
		// so the outer AND folds the whole tree to false.
		List<Object> expected = new ArrayList<>(Arrays.asList(a.and(b.or(c)).or(d.and(e)).and(f.and(g)), a.and(f.and(g)), a.and(c).or(e).and(f.and(g)), a.or(e).and(g),  false));
		List<Object> actual = new ArrayList<>();
		
		Iterator<Object> iter = nextBCombination.iterator();
		Iterator<Object> iter2 = nextDCombination.iterator();
		Iterator<Object> iter3 = nextFCombination.iterator();
		
		FieldCriteria criteriaB;
		FieldCriteria criteriaD;
		FieldCriteria criteriaF;
		
		// The single boolean result, false, is last and is handled by the FALSE branch, so i only
		// counts through the first four entries.
		int i = 0;
		while(iter.hasNext()) {
			Boolean x = (Boolean) iter.next();
			Boolean y = (Boolean) iter2.next();
			Boolean z = (Boolean) iter3.next();
			criteriaB = getFieldCriteria(b, x);
			criteriaD = getFieldCriteria(d, y);
			criteriaF = getFieldCriteria(f, z);
			// The chain groups as ((a AND (B OR c)) OR (D AND e)) AND (F AND g).
			FieldCriteria fc = a.and(criteriaB.or(c)).or(criteriaD.and(e)).and(criteriaF.and(g));
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			if(finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			}
			else if(finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			}
			else {
				actual.add(finalCriteria);
				Assertions.assertEquals(expected.get(i), finalCriteria);
				i++;
			}
		}
		
		Assertions.assertEquals(expected, actual);
	}
	/**
	 * An IN with no values on the form's own record link id must fold all the way to
	 * FALSE_CRITERIA.
	 */
	@Test
	public void optimisingInOperatorWithEmptyValuesRecordLinkIDTest() throws Exception {
						
		FieldCriteria fc = new FieldCriteria( FormField.getInstance(empRecordLinkId), new long[0], BasicFieldOperator.IN);
		FieldCriteria expectedFieldCriteria = FieldCriteria.FALSE_CRITERIA;
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
		
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "IN Operator must be converted to IS Null then to False Criteria ");
	} 
	
	/**
	 * The matching NOT_IN with no values on the own record link id must fold to TRUE_CRITERIA.
	 */
	@Test
	public void optimisingNotInOperatorWithEmptyValuesRecordLinkIDTest() throws Exception {
					
		FieldCriteria fc = new FieldCriteria( FormField.getInstance(empRecordLinkId), new long[0], BasicFieldOperator.NOT_IN);
		
		FieldCriteria expectedFieldCriteria = FieldCriteria.TRUE_CRITERIA;
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
		
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "NOT IN Operator must be converted to IS Null then to False Criteria ");				
	}
	
	/**
	 * The same empty NOT_IN on the lookup field must come back equal to the input, so this
	 * constant folding does not apply to that field.
	 */
	@Test
	public void doNotOptimisingNotInOperatorWithEmptyValuesRecordLinkIDTest() throws Exception {
					
		FieldCriteria fc = new FieldCriteria( FormField.getInstance(empDeptLookupFieldId), new long[0], BasicFieldOperator.NOT_IN);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
		
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(fc, actualFieldCriteria, "NOT IN Operator must be converted to IS Null then to False Criteria ");				
	}
	
	/**
	 * On an ordinary field, an empty IN is rewritten as EQUAL with a null value rather than being
	 * folded to a constant.
	 */
	@Test
	public void optimisingInOperatorWithEmptyValuesTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empNoId);					
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new long[0], BasicFieldOperator.IN);
		
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, null, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "IN Operator must be converted to Equal When only single value is given");
	}

	/**
	 * A one-element IN array is unwrapped into an EQUAL on that single value, so {1} becomes EQUAL
	 * 1.
	 */
	@Test
	public void optimisingInOperatorWithSingleValueTest() throws Exception {					
		FormField empNoFormField = FormField.getInstance(empNoId);					
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new long[] {1}, BasicFieldOperator.IN);
		
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, 1l, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "IN Operator must be converted to Equal When only single value is given");
	}
	
	/**
	 * An empty NOT_IN on an ordinary field becomes NOT_EQUAL null.
	 */
	@Test
	public void optimisingNotInOperatorWithSEmptyValuesTest() throws Exception {					
		FormField empNoFormField = FormField.getInstance(empNoId);					
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new long[0], BasicFieldOperator.NOT_IN);
		
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, null, BasicFieldOperator.NOT_EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "NOT IN Operator must be converted to Equal When only single value is given");
	}

	/**
	 * A one-element NOT_IN becomes NOT_EQUAL on that value.
	 */
	@Test
	public void optimisingNotInOperatorWithSingleValueTest() throws Exception {					
		FormField empNoFormField = FormField.getInstance(empNoId);					
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new long[] {1}, BasicFieldOperator.NOT_IN);
		
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, 1l, BasicFieldOperator.NOT_EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "NOT IN Operator must be converted to Equal When only single value is given");
	}
	
	/**
	 * An empty CASE_SENSITIVE_IN becomes a plain EQUAL null, not CASE_SENSITIVE_EQUAL.
	 */
	@Test
	public void optimisingBinaryInOperatorWithEmptyValuesTest() throws Exception {					
		FormField empNoFormField = FormField.getInstance(empCityId);					
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new String[0], BasicFieldOperator.CASE_SENSITIVE_IN);
		
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, null, BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "BINARY IN Operator must be converted to Equal When only single value is given");
	}

	/**
	 * With one value, the case-sensitive operator is kept and becomes CASE_SENSITIVE_EQUAL.
	 */
	@Test
	public void optimisingBinaryInOperatorWithSingleValueTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);					
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.CASE_SENSITIVE_IN);
		
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.CASE_SENSITIVE_EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "BINARY IN Operator must be converted to Equal When only single value is given");
	}
	
	/**
	 * An empty CASE_SENSITIVE_NOT_IN becomes a plain NOT_EQUAL null.
	 */
	@Test
	public void optimisingBinaryNotInOperatorWithEmptyValuesTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);					
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new String[0], BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, null, BasicFieldOperator.NOT_EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "BINARY NOT IN Operator must be converted to Equal When only single value is given");
	}

	/**
	 * A one-value CASE_SENSITIVE_NOT_IN keeps case sensitivity and becomes
	 * CASE_SENSITIVE_NOT_EQUAL.
	 */
	@Test
	public void optimisingBinaryNotInOperatorWithSingleValueTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);					
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "BINARY NOT IN Operator must be converted to Equal When only single value is given");
	}
	
	/**
	 * Each single-value leaf inside a nested OR chain must be rewritten where it stands, with the
	 * tree shape and leaf order unchanged; the expected tree is built with the same grouping.
	 */
	@Test
	public void optimisingInAndNotInOperatorOrCriteriaTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);					
		FieldCriteria criteriaA = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.IN);
		FieldCriteria criteriaB = new FieldCriteria(empNoFormField, new String[] {"Madurai"}, BasicFieldOperator.CASE_SENSITIVE_IN);
		FieldCriteria criteriaC = new FieldCriteria(empNoFormField, new String[] {"Tenkasi"}, BasicFieldOperator.NOT_IN);
		FieldCriteria criteriaD = new FieldCriteria(empNoFormField, new String[] {"Bangalore"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
			
		FieldCriteria fieldCriteria = (criteriaA.or(criteriaB)).or(criteriaC).or(criteriaD);
		
		FieldCriteria expectedCriteriaA = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.EQUAL);
		FieldCriteria expectedCriteriaB = new FieldCriteria(empNoFormField, "Madurai", BasicFieldOperator.CASE_SENSITIVE_EQUAL);
		FieldCriteria expectedCriteriaC = new FieldCriteria(empNoFormField, "Tenkasi", BasicFieldOperator.NOT_EQUAL);
		FieldCriteria expectedCriteriaD = new FieldCriteria(empNoFormField, "Bangalore", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		
		FieldCriteria expectedFieldCriteria = (expectedCriteriaA.or(expectedCriteriaB)).or(expectedCriteriaC).or(expectedCriteriaD);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "IN/ NOT IN [BINARY] Operator must be converted to EQUAL/ NOT EQUAL [BINARY] When only single value is given");
	}
	
	/**
	 * The same leaf rewriting must happen under an AND node.
	 */
	@Test
	public void optimisingInAndNotInOperatorAndCriteriaTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);					
		FieldCriteria criteriaA = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.IN);
		FieldCriteria criteriaB = new FieldCriteria(empNoFormField, new String[] {"Bangalore"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
			
		FieldCriteria fieldCriteria = criteriaA.and(criteriaB);
		
		FieldCriteria expectedCriteriaA = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.EQUAL);
		FieldCriteria expectedCriteriaB = new FieldCriteria(empNoFormField, "Bangalore", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		
		FieldCriteria expectedFieldCriteria = expectedCriteriaA.and(expectedCriteriaB);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "IN/ NOT IN [BINARY] Operator must be converted to EQUAL/ NOT EQUAL [BINARY] When only single value is given");
	}
	
	/**
	 * Mixed AND and OR nodes: the tree shape (A AND B) OR (C AND D) must be kept while every leaf
	 * is rewritten.
	 */
	@Test
	public void optimisingInAndNotInOperatorComplexCriteriaTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);					
		FieldCriteria criteriaA = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.IN);
		FieldCriteria criteriaB = new FieldCriteria(empNoFormField, new String[] {"Tenkasi"}, BasicFieldOperator.NOT_IN);
		FieldCriteria criteriaC = new FieldCriteria(empNoFormField, new String[] {"Madurai"}, BasicFieldOperator.CASE_SENSITIVE_IN);
		FieldCriteria criteriaD = new FieldCriteria(empNoFormField, new String[] {"Bangalore"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
			
		FieldCriteria fieldCriteria = criteriaA.and(criteriaB).or(criteriaC.and(criteriaD));
		
		FieldCriteria expectedCriteriaA = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.EQUAL);
		FieldCriteria expectedCriteriaB = new FieldCriteria(empNoFormField, "Tenkasi", BasicFieldOperator.NOT_EQUAL);
		FieldCriteria expectedCriteriaC = new FieldCriteria(empNoFormField, "Madurai", BasicFieldOperator.CASE_SENSITIVE_EQUAL);
		FieldCriteria expectedCriteriaD = new FieldCriteria(empNoFormField, "Bangalore", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		
		FieldCriteria expectedFieldCriteria = (expectedCriteriaA.and(expectedCriteriaB)).or(expectedCriteriaC.and(expectedCriteriaD));
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		Assertions.assertEquals(expectedFieldCriteria, actualFieldCriteria, "IN/ NOT IN [BINARY] Operator must be converted to EQUAL/ NOT EQUAL [BINARY] When only single value is given");
	}
	
	/**
	 * Runs record link id folding through the full RecordQueryAssist path. Each case sets the
	 * query criteria, creates a new RecordQueryAssist, validates, and runs processPhaseOne, then
	 * checks getCriteria. The expected value is either validCriteria transformed alone with
	 * optimization off, or null when the folded condition is false under an AND.
	 */
	@Test
	public void test() throws Exception {
		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.setDBSortOrder(true);
		// Department name compared through the lookup; this is the condition that should survive
		// every fold.
		FieldCriteria validCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptNameId), "Department1", BasicFieldOperator.EQUAL);
		FieldCriteria zeroRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptRecordLinkId), 0l, BasicFieldOperator.EQUAL);
		RecordStore recordStore = new FormRecordStore(empFormId);
		QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
		QueryMetaData queryMetaData = new QueryMetaData();
		// The validator runs before the transformer because its hasMSOperator result is passed
		// into the transformer.
		Validator validator = new Validator(recordStore, com.zoho.creator.cpaunittest.util.UTUtil.UT_QUERY_PARAMS.getDataContext(), queryJoinAssist, queryMetaData);
		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.WHERE);
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, validCriteria, queryJoinAssist, queryMetaData);
		criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
		// Optimization is turned off so the transformer output is the plain transformed form of
		// validCriteria, which the optimized query result must match.
		criteriaTransformer.setOptimizeCriteria(false);
		criteriaTransformer.doTransform();
		
		// The == 0 condition on the lookup record link id folds to false, so the OR should leave
		// exactly the transformed validCriteria.
		rq.setCriteria(zeroRecordLinkId.or(validCriteria));
		RecordQueryAssist rqAssist = new RecordQueryAssist(rq);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		// The cast fixes the parameter type with which the null argument is passed.
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		// Phase one runs only after both validation calls, and getCriteria is read after it.
		rqAssist.processPhaseOne();
		Assertions.assertEquals(criteriaTransformer.getMickeyCriteria(), rqAssist.getCriteria());
		
		
		// A LESS_THAN 1 on the lookup record link id also folds to false; under an AND, the whole
		// criteria is false and getCriteria returns null.
		FieldCriteria lessThanZeroRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptRecordLinkId), 1l, BasicFieldOperator.LESS_THAN);
		rq.setCriteria(lessThanZeroRecordLinkId.and(validCriteria));
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		Assertions.assertNull(rqAssist.getCriteria());
		
		// A LESS_EQUAL -1 on its own gives the same null result.
		FieldCriteria lessEqualZeroRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptLookupFieldId), deptRecordLinkId), -1l, BasicFieldOperator.LESS_EQUAL);
		rq.setCriteria(lessEqualZeroRecordLinkId);
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		Assertions.assertNull(rqAssist.getCriteria());
		
		// A GREATER_EQUAL 0 on the employee's own record link id folds to true, so the AND should
		// leave only the transformed validCriteria.
		FieldCriteria greaterThanZeroRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), 0l, BasicFieldOperator.GREATER_EQUAL);
		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.WHERE);
		// A new transformer is built from a fresh validation before each comparison, and the
		// expected value is taken from it.
		criteriaTransformer = new CriteriaTransformer(recordStore, validCriteria, queryJoinAssist, queryMetaData);
		criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
		criteriaTransformer.setOptimizeCriteria(false);
		criteriaTransformer.doTransform();
		rq.setCriteria(greaterThanZeroRecordLinkId.and(validCriteria));
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		Assertions.assertEquals(criteriaTransformer.getMickeyCriteria(), rqAssist.getCriteria());
		
		
		// A LESS_EQUAL 0 on the own record link id folds to false. The OR case below leaves
		// validCriteria, and the AND case after it gives null.
		FieldCriteria lessEqualBaseRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), 0l, BasicFieldOperator.LESS_EQUAL);
		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.WHERE);
		criteriaTransformer = new CriteriaTransformer(recordStore, validCriteria, queryJoinAssist, queryMetaData);
		criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
		criteriaTransformer.setOptimizeCriteria(false);
		criteriaTransformer.doTransform();
		rq.setCriteria(lessEqualBaseRecordLinkId.or(validCriteria));
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		Assertions.assertEquals(criteriaTransformer.getMickeyCriteria(), rqAssist.getCriteria());
		
		// Same false leaf under an AND, so getCriteria returns null and no new expected value is
		// needed.
		rq.setCriteria(lessEqualBaseRecordLinkId.and(validCriteria));
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		Assertions.assertNull(rqAssist.getCriteria());
		
		FieldCriteria nullValueInRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), null, BasicFieldOperator.NOT_EQUAL);
		rq.setCriteria(nullValueInRecordLinkId.and(validCriteria));
		
		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.WHERE);
		criteriaTransformer = new CriteriaTransformer(recordStore, validCriteria, queryJoinAssist, queryMetaData);
		criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
		criteriaTransformer.setOptimizeCriteria(false);
		criteriaTransformer.doTransform();
		rq.setCriteria(lessEqualBaseRecordLinkId.or(validCriteria));
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		rqAssist.processPhaseOne();
		Assertions.assertEquals(criteriaTransformer.getMickeyCriteria(), rqAssist.getCriteria());
	}
}
