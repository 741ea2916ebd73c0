/*
 * Checks that CriteriaOptimizer folds constant-valued record link id criteria out of AND/OR trees
 * and rewrites single-value IN-style operators into their equality forms, and that
 * RecordQueryAssist does the same folding while processing a RecordQuery. The constructor resolves
 * form and field ids from the ReadApp employee and department forms. The truth-table tests pass
 * each chosen leaf through getFieldCriteria, optimize the combined tree against a FormRecordStore
 * for the employee form, and map the TRUE_CRITERIA and FALSE_CRITERIA constants back to booleans
 * so one expected list can mix booleans and criteria trees. The last test compares the phase-one
 * criteria of RecordQueryAssist with what CriteriaTransformer produces for the meaningful criteria
 * alone.
 */
package com.zoho.creator.cpaunittest.read;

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

import org.junit.Assert;
import org.junit.Test;

public class CriteriaOptimizerTest {
	/**
	 * Form handles from ReadApp, read only in the constructor to fill the id fields below.
	 */
	private ReadApp.EmployeeForm empForm;
	private ReadApp.DepartmentForm deptForm;
  	
	/**
	 * Ids used to build FormField instances; the department ids are reached from the employee form
	 * through the department lookup path.
	 */
	private Long empFormId;
	private Long empRecordLinkId;
	private Long empNoId;
	private Long empCityId;
	private Long empDeptLookupFieldId;
	private Long deptNameId;
	private Long deptRecordLinkId;
	private Long empDeviceMSLookupId;
	private Long empDeptMSLookupId;
	
	/**
	 * empCityId is the city sub-field of the address field, and empDeptLookupFieldId serves both
	 * as the field the truth-table leaves compare against and as the one-step relationship path
	 * into the department form.
	 */
	public CriteriaOptimizerTest () throws Exception {
		empForm = ReadApp.EmployeeForm.getInstance();
		deptForm = ReadApp.DepartmentForm.getInstance();
		empFormId = empForm.form.getId();
		empRecordLinkId = empForm.recordLinkId.getId();
		empNoId = empForm.empNo.getId();
		empCityId = empForm.empAddress.getAddressCity();
		empDeptLookupFieldId = empForm.empDeptSSLookup.getId();
		empDeviceMSLookupId = empForm.empDeviceMSLookup.getId();
		empDeptMSLookupId = empForm.empDeptMSLookupDiffValue.getId();
		deptNameId = deptForm.deptName.getId();
		deptRecordLinkId = deptForm.deptRecordLinkId.getId();
	}
	
	// null keeps the given criteria; true/false swap in a record link id criteria that is always true/false
	private FieldCriteria getFieldCriteria(FieldCriteria fieldCriteria, Boolean defaultValue) throws DataValidationException, LimitationException {
		if (defaultValue == null) {
			return fieldCriteria;
		}
		
		// Record link id of the employee form itself compared with >= 0; the truth-table
		// expectations show the optimizer reducing this to TRUE_CRITERIA.
		FieldCriteria greaterThanZeroRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), Long.valueOf(0), BasicFieldOperator.GREATER_EQUAL);
		// Department record link id reached over the department lookup, compared with == 0; the
		// expectations show this reduced to FALSE_CRITERIA.
		FieldCriteria zeroRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDeptLookupFieldId}), deptRecordLinkId), Long.valueOf(0), BasicFieldOperator.EQUAL);
		
		// The null check above must come first, because defaultValue == true unboxes the Boolean
		// and would throw NullPointerException on null.
		return defaultValue == true ? greaterThanZeroRecordLinkId : zeroRecordLinkId;
	}

	@Test
	public void singleCriteriaTest() throws Exception {
		
		// Every leaf compares the same lookup field with a different string, so leaves differ
		// under equals and expected trees can be matched against optimizer output.
		FormField formField = FormField.getInstance(empDeptLookupFieldId);		
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
	
		// One run per entry: true and false swap a for an always-true or always-false criteria,
		// null keeps a, so the expected results are true, false and a itself.
		List<Object> nextCombination = new ArrayList<>(Arrays.asList(true, false, null));
		List<Object> expected = new ArrayList<>(Arrays.asList(true, false, a));
		List<Object> actual = new ArrayList<>();
		
		for (Iterator<Object> iter = nextCombination.iterator(); iter.hasNext();) {
			FieldCriteria fc = getFieldCriteria(a, (Boolean) iter.next());
			// A new optimizer per run, since it is built around one criteria and one record store.
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			
			// Compared by identity, so the optimizer has to return these exact constant instances
			// for a run to count as true or false; any other result is kept as a criteria and
			// compared with equals.
			if (finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			} else if (finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			} else {
				actual.add(finalCriteria);
			}
		}
		
		// List equality checks both the order of runs and each element.
		Assert.assertEquals(expected, actual);
	}
	
	@Test
	public void andCriteriaOptimizationTest() throws Exception {
		FormField formField = FormField.getInstance(empDeptLookupFieldId);		
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
		FieldCriteria b = new FieldCriteria(formField, "cond b", BasicFieldOperator.EQUAL);
	
		// Read together with the B list, the two lists enumerate all nine combinations: A stays
		// fixed for blocks of three while B cycles through true, false and null.
		List<Object> nextACombination = new ArrayList<>(Arrays.asList(true, true, true, false, false, false, null, null, null));
		List<Object> nextBCombination = new ArrayList<>(Arrays.asList(true, false, null, true, false, null, true, false, null));
		// Traced: (true, null) gives b because true AND b is b, any false side gives false, (null,
		// true) gives a, and (null, null) must equal a.and(b) built the same way, so nesting order
		// matters for equals.
		List<Object> expected = new ArrayList<>(Arrays.asList(true, false, b, false, false, false, a, false, a.and(b)));
		
		List<Object> actual = new ArrayList<>();
		Iterator<Object> iter = nextACombination.iterator();
		Iterator<Object> iter2 = nextBCombination.iterator();
		
		// Only the first iterator is tested; the two lists have the same length, so iter2 runs out
		// at the same time.
		while (iter.hasNext()) {
			FieldCriteria leftCriteria = getFieldCriteria(a, (Boolean) iter.next());
			FieldCriteria rightCriteria = getFieldCriteria(b, (Boolean) iter2.next());
			FieldCriteria fc = leftCriteria.and(rightCriteria);
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			
			if (finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			} else if (finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			} else {
				actual.add(finalCriteria);
			}
		}
		
		Assert.assertEquals(expected, actual);
	}
	
	@Test
	public void orCriteriaOptimizationTest() throws Exception {
		FormField formField = FormField.getInstance(empDeptLookupFieldId);		
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
		FieldCriteria b = new FieldCriteria(formField, "cond b", BasicFieldOperator.EQUAL);
	
		List<Object> nextACombination = new ArrayList<>(Arrays.asList(true, true, true, false, false, false, null, null, null));
		List<Object> nextBCombination = new ArrayList<>(Arrays.asList(true, false, null, true, false, null, true, false, null));
		// Traced: any true side gives true, (false, false) gives false, (false, null) gives b,
		// (null, false) gives a, and (null, null) must equal a.or(b).
		List<Object> expected = new ArrayList<>(Arrays.asList(true, true, true, true, false, b, true, a, a.or(b)));
		
		List<Object> actual = new ArrayList<>();
		Iterator<Object> iter = nextACombination.iterator();
		Iterator<Object> iter2 = nextBCombination.iterator();
		
		while (iter.hasNext()) {
			Boolean x = (Boolean) iter.next();
			Boolean y = (Boolean) iter2.next();
			FieldCriteria leftCriteria = getFieldCriteria(a, x);
			FieldCriteria rightCriteria = getFieldCriteria(b, y);
			FieldCriteria fc = leftCriteria.or(rightCriteria);
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			
			if (finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			} else if (finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			} else {
				actual.add(finalCriteria);
			}
		}
		
		Assert.assertEquals(expected, actual);
	}
	
	@Test
	public void complexCriteriaTest1() throws Exception {
		FormField formField = FormField.getInstance(empDeptLookupFieldId);		
		FieldCriteria a = new FieldCriteria(formField, "cond a", BasicFieldOperator.EQUAL);
		FieldCriteria b = new FieldCriteria(formField, "cond b", BasicFieldOperator.EQUAL);
		FieldCriteria c = new FieldCriteria(formField, "cond c", BasicFieldOperator.EQUAL);
		FieldCriteria d = new FieldCriteria(formField, "cond d", BasicFieldOperator.EQUAL);
		FieldCriteria e = new FieldCriteria(formField, "cond e", BasicFieldOperator.EQUAL);
		
		List<Object> nextBCombination = new ArrayList<>(Arrays.asList(true, true, true, false, false, false, null, null, null));
		List<Object> nextDCombination = new ArrayList<>(Arrays.asList(true, false, null, true, false, null, true, false, null));
		// Traced for (true, true): a.and(TRUE.or(c)) reduces to a and TRUE.and(e) to e, giving
		// a.or(e); for (false, false): a.and(FALSE.or(c)) becomes a.and(c) and the FALSE branch of
		// the OR is dropped, giving a.and(c).
		List<Object> expected = new ArrayList<>(Arrays.asList(a.or(e), a, a.or(d.and(e)), a.and(c).or(e),
				a.and(c), a.and(c).or(d.and(e)), a.and(b.or(c)).or(e), a.and(b.or(c)), a.and(b.or(c)).or(d.and(e))));
		
		List<Object> actual = new ArrayList<>();
		Iterator<Object> iter = nextBCombination.iterator();
		Iterator<Object> iter2 = nextDCombination.iterator();
		
		int i = 0;
		while (iter.hasNext()) {
			Boolean x = (Boolean) iter.next();
			Boolean y = (Boolean) iter2.next();
			FieldCriteria criteriaB = getFieldCriteria(b, x);
			FieldCriteria criteriaD = getFieldCriteria(d, y);
			// Only b and d vary; a, c and e stay as real criteria, so no combination reduces to a
			// constant.
			FieldCriteria fc = a.and(criteriaB.or(c)).or(criteriaD.and(e));
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			
			if (finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			} else if (finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			} else {
				actual.add(finalCriteria);
				// The in-loop assert reports the first failing combination before the whole-list
				// check. i advances only on non-constant results, and that lines up with expected
				// here because none of the nine expected results is a boolean.
				Assert.assertEquals(expected.get(i), finalCriteria);
				i++;
			}
		}
		
		Assert.assertEquals(expected, actual);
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
		
		// Five chosen combinations, read by index across the B, D and F lists: all kept, then
		// mixed constants, then all true, then all false.
		List<Object> nextBCombination = new ArrayList<>(Arrays.asList(null, true, false, true, false));
		List<Object> nextDCombination = new ArrayList<>(Arrays.asList(null, false, true, true, false));
		List<Object> nextFCombination = new ArrayList<>(Arrays.asList(null, null, null, true, false));
		// Traced for all true: a.and(TRUE.or(c)) is a, TRUE.and(e) is e and TRUE.and(g) is g,
		// giving a.or(e).and(g). For all false, FALSE.and(g) is false, and that makes the outer
		// AND false, so the last entry is the boolean false.
		List<Object> expected = new ArrayList<>(Arrays.asList(a.and(b.or(c)).or(d.and(e)).and(f.and(g)), a.and(f.and(g)),
				a.and(c).or(e).and(f.and(g)), a.or(e).and(g), false));
		
		List<Object> actual = new ArrayList<>();
		Iterator<Object> iter = nextBCombination.iterator();
		Iterator<Object> iter2 = nextDCombination.iterator();
		Iterator<Object> iter3 = nextFCombination.iterator();
		
		
		int i = 0;
		while (iter.hasNext()) {
			Boolean x = (Boolean) iter.next();
			Boolean y = (Boolean) iter2.next();
			Boolean z = (Boolean) iter3.next();
			FieldCriteria criteriaB = getFieldCriteria(b, x);
			FieldCriteria criteriaD = getFieldCriteria(d, y);
			FieldCriteria criteriaF = getFieldCriteria(f, z);
			FieldCriteria fc = a.and(criteriaB.or(c)).or(criteriaD.and(e)).and(criteriaF.and(g));
			CriteriaOptimizer crtOpt = new CriteriaOptimizer(new FormRecordStore(empFormId), fc);
			FieldCriteria finalCriteria = crtOpt.getOptimalCriteria();
			
			if (finalCriteria == FieldCriteria.TRUE_CRITERIA) {
				actual.add(true);
			} else if (finalCriteria == FieldCriteria.FALSE_CRITERIA) {
				actual.add(false);
			} else {
				actual.add(finalCriteria);
				// The i counter stays aligned with expected only because the single boolean
				// expectation is the last combination.
				Assert.assertEquals(expected.get(i), finalCriteria);
				i++;
			}
		}
		
		Assert.assertEquals(expected, actual);
	}
	
	@Test
	public void optimisingInOperatorWithSingleValueTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empNoId);
		
		// A one-element IN list on the employee number; the expectation holds that single value as
		// a Long with EQUAL, not as an array.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new long[] {1}, BasicFieldOperator.IN);
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, Long.valueOf(1), BasicFieldOperator.EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		
		Assert.assertEquals("IN Operator must be converted to Equal When only single value is given", expectedFieldCriteria, actualFieldCriteria);
	}
	
	@Test
	public void optimisingNotInOperatorWithSingleValueTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empNoId);
		
		// A one-element NOT_IN is expected to become NOT_EQUAL with the same single Long value.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new long[] {1}, BasicFieldOperator.NOT_IN);
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, Long.valueOf(1), BasicFieldOperator.NOT_EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		
		Assert.assertEquals("NOT IN Operator must be converted to Equal When only single value is given", expectedFieldCriteria, actualFieldCriteria);
	}
	
	@Test
	public void optimisingBinaryInOperatorWithSingleValueTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);
		
		// The case-sensitive IN on the city field with one string is expected to keep its case
		// sensitivity, becoming CASE_SENSITIVE_EQUAL.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.CASE_SENSITIVE_IN);
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.CASE_SENSITIVE_EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		
		Assert.assertEquals("BINARY IN Operator must be converted to Equal When only single value is given", expectedFieldCriteria, actualFieldCriteria);
	}
	
	@Test
	public void optimisingBinaryNotInOperatorWithSingleValueTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);
		
		// A one-element CASE_SENSITIVE_NOT_IN is expected to become CASE_SENSITIVE_NOT_EQUAL.
		FieldCriteria fieldCriteria = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		FieldCriteria expectedFieldCriteria = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		
		Assert.assertEquals("BINARY NOT IN Operator must be converted to Equal When only single value is given", expectedFieldCriteria, actualFieldCriteria);
	}
	
	@Test
	public void optimisingInAndNotInOperatorOrCriteriaTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);
		
		FieldCriteria criteriaA = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.IN);
		FieldCriteria criteriaB = new FieldCriteria(empNoFormField, new String[] {"Madurai"}, BasicFieldOperator.CASE_SENSITIVE_IN);
		FieldCriteria criteriaC = new FieldCriteria(empNoFormField, new String[] {"Tenkasi"}, BasicFieldOperator.NOT_IN);
		FieldCriteria criteriaD = new FieldCriteria(empNoFormField, new String[] {"Bangalore"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		// The rewrite must reach every leaf of an OR chain that mixes case-insensitive and
		// case-sensitive operators, and IN with NOT_IN.
		FieldCriteria fieldCriteria = criteriaA.or(criteriaB).or(criteriaC).or(criteriaD);
		
		FieldCriteria expectedCriteriaA = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.EQUAL);
		FieldCriteria expectedCriteriaB = new FieldCriteria(empNoFormField, "Madurai", BasicFieldOperator.CASE_SENSITIVE_EQUAL);
		FieldCriteria expectedCriteriaC = new FieldCriteria(empNoFormField, "Tenkasi", BasicFieldOperator.NOT_EQUAL);
		FieldCriteria expectedCriteriaD = new FieldCriteria(empNoFormField, "Bangalore", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		// Built with the same left-to-right or() chaining as the input, so only the leaf operators
		// and values differ and the tree shape has to match.
		FieldCriteria expectedFieldCriteria = expectedCriteriaA.or(expectedCriteriaB).or(expectedCriteriaC).or(expectedCriteriaD);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		
		Assert.assertEquals("IN/ NOT IN [BINARY] Operator must be converted to EQUAL/ NOT EQUAL [BINARY] When only single value is given", 
				expectedFieldCriteria, actualFieldCriteria);
	}
	
	@Test
	public void optimisingInAndNotInOperatorAndCriteriaTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);
		
		FieldCriteria criteriaA = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.IN);
		FieldCriteria criteriaB = new FieldCriteria(empNoFormField, new String[] {"Bangalore"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		// Same per-leaf rewrite checked under AND, pairing a plain IN with a case-sensitive
		// NOT_IN.
		FieldCriteria fieldCriteria = criteriaA.and(criteriaB);
		
		FieldCriteria expectedCriteriaA = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.EQUAL);
		FieldCriteria expectedCriteriaB = new FieldCriteria(empNoFormField, "Bangalore", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		FieldCriteria expectedFieldCriteria = expectedCriteriaA.and(expectedCriteriaB);
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		
		Assert.assertEquals("IN/ NOT IN [BINARY] Operator must be converted to EQUAL/ NOT EQUAL [BINARY] When only single value is given", 
				expectedFieldCriteria, actualFieldCriteria);
	}
	
	@Test
	public void optimisingInAndNotInOperatorComplexCriteriaTest() throws Exception {
		FormField empNoFormField = FormField.getInstance(empCityId);
		
		FieldCriteria criteriaA = new FieldCriteria(empNoFormField, new String[] {"Chennai"}, BasicFieldOperator.IN);
		FieldCriteria criteriaB = new FieldCriteria(empNoFormField, new String[] {"Tenkasi"}, BasicFieldOperator.NOT_IN);
		FieldCriteria criteriaC = new FieldCriteria(empNoFormField, new String[] {"Madurai"}, BasicFieldOperator.CASE_SENSITIVE_IN);
		FieldCriteria criteriaD = new FieldCriteria(empNoFormField, new String[] {"Bangalore"}, BasicFieldOperator.CASE_SENSITIVE_NOT_IN);
		// Nested shape (A AND B) OR (C AND D), so the rewrite has to go through two levels and
		// leave the structure as it is.
		FieldCriteria fieldCriteria = criteriaA.and(criteriaB).or(criteriaC.and(criteriaD));
		
		FieldCriteria expectedCriteriaA = new FieldCriteria(empNoFormField, "Chennai", BasicFieldOperator.EQUAL);
		FieldCriteria expectedCriteriaB = new FieldCriteria(empNoFormField, "Tenkasi", BasicFieldOperator.NOT_EQUAL);
		FieldCriteria expectedCriteriaC = new FieldCriteria(empNoFormField, "Madurai", BasicFieldOperator.CASE_SENSITIVE_EQUAL);
		FieldCriteria expectedCriteriaD = new FieldCriteria(empNoFormField, "Bangalore", BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL);
		FieldCriteria expectedFieldCriteria = expectedCriteriaA.and(expectedCriteriaB).or(expectedCriteriaC.and(expectedCriteriaD));
		
		CriteriaOptimizer optimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualFieldCriteria = optimizer.getOptimalCriteria();
		
		Assert.assertEquals("IN/ NOT IN [BINARY] Operator must be converted to EQUAL/ NOT EQUAL [BINARY] When only single value is given", 
				expectedFieldCriteria, actualFieldCriteria);
	}
	
	@Test
	public void test() throws Exception {
		// One query on the employee form is reused: each case below sets new criteria on it and
		// builds a new RecordQueryAssist to process it.
		RecordQuery rq = RecordQuery.getInstance(empFormId);
		rq.setDBSortOrder(true);
		
		// A real condition: the department reached over the lookup must have this name; its
		// transformed form is the expected output wherever a constant term is dropped.
		FieldCriteria validCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.
				getInstance(new Long[] {empDeptLookupFieldId}), deptNameId), "Department1", BasicFieldOperator.EQUAL);
		
		// Same shape as the always-false criteria in getFieldCriteria: department record link id
		// equal to 0.
		FieldCriteria zeroRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.
				getInstance(new Long[] {empDeptLookupFieldId}), deptRecordLinkId), Long.valueOf(0), BasicFieldOperator.EQUAL);
		
		RecordStore recordStore = new FormRecordStore(empFormId);
		QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
		QueryMetaData queryMetaData = new QueryMetaData();
		// The validator and the transformers below share queryJoinAssist and queryMetaData, and
		// the validator gets its data context from the unit-test query parameters.
		Validator validator = new Validator(recordStore, com.zoho.creator.cpaunittest.util.UTUtil.UT_QUERY_PARAMS.getDataContext(), queryJoinAssist, queryMetaData);
		
		// Validation has to run before building the transformer, because hasMSOperator is read
		// from the validator afterwards.
		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.OTHER);
		
		CriteriaTransformer criteriaTransformer = new CriteriaTransformer(recordStore, validCriteria, queryJoinAssist, queryMetaData);
		criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
		// With optimization off, the transformer output is validCriteria transformed without
		// folding, which serves as the reference result.
		criteriaTransformer.setOptimizeCriteria(false);
		criteriaTransformer.doTransform();
		
		// OR with the always-false term: phase one should drop it and leave only the transformed
		// validCriteria.
		rq.setCriteria(zeroRecordLinkId.or(validCriteria));
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(rq);
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		// Each case follows the same order: validateRange with a null Integer, then validate, then
		// processPhaseOne, whose result is read with getCriteria.
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
		
		Assert.assertEquals(criteriaTransformer.getMickeyCriteria(), rqAssist.getCriteria());
		
		// Department record link id below 1 on the lookup path, ANDed with validCriteria.
		FieldCriteria lessThanZeroRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.
				getInstance(new Long[] {empDeptLookupFieldId}), deptRecordLinkId), Long.valueOf(1), BasicFieldOperator.LESS_THAN);
		
		rq.setCriteria(lessThanZeroRecordLinkId.and(validCriteria));
		
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
	
		// For this AND the assertion expects processPhaseOne to leave no criteria at all.
		Assert.assertEquals(null, rqAssist.getCriteria());
		
		// Record link id <= -1 on its own is also expected to leave a null criteria after phase
		// one.
		FieldCriteria lessEqualZeroRecordLinkId = new FieldCriteria(FormField.getInstance(RelationshipPath.
				getInstance(new Long[] {empDeptLookupFieldId}), deptRecordLinkId), Long.valueOf(-1), BasicFieldOperator.LESS_EQUAL);

		rq.setCriteria(lessEqualZeroRecordLinkId);
		
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
		
		Assert.assertEquals(null, rqAssist.getCriteria());
		
		// Employee record link id >= 0, the same always-true form used by getFieldCriteria.
		FieldCriteria greaterThanZeroRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), Long.valueOf(0), BasicFieldOperator.GREATER_EQUAL);

		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.OTHER);
		
		// A fresh transformer is built for each reference result rather than reusing the one above
		// after doTransform.
		criteriaTransformer = new CriteriaTransformer(recordStore, validCriteria, queryJoinAssist, queryMetaData);
		criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
		criteriaTransformer.setOptimizeCriteria(false);
		criteriaTransformer.doTransform();
		
		// AND with the always-true term: phase one should drop it and keep the transformed
		// validCriteria.
		rq.setCriteria(greaterThanZeroRecordLinkId.and(validCriteria));
		
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
		
		Assert.assertEquals(criteriaTransformer.getMickeyCriteria(), rqAssist.getCriteria());
		
		// Employee record link id <= 0, used below in both an OR and an AND with validCriteria.
		FieldCriteria lessEqualBaseRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), Long.valueOf(0), BasicFieldOperator.LESS_EQUAL);

		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.OTHER);
		
		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.OTHER);
		
		criteriaTransformer = new CriteriaTransformer(recordStore, validCriteria, queryJoinAssist, queryMetaData);
		criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
		criteriaTransformer.setOptimizeCriteria(false);
		criteriaTransformer.doTransform();
		
		// In the OR, phase one is expected to reduce the result to the transformed validCriteria
		// alone.
		rq.setCriteria(lessEqualBaseRecordLinkId.or(validCriteria));
		
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
		
		Assert.assertEquals(criteriaTransformer.getMickeyCriteria(), rqAssist.getCriteria());
		
		// In the AND with the same term, the assertion expects a null criteria, the same outcome
		// as the lookup-path comparisons above.
		rq.setCriteria(lessEqualBaseRecordLinkId.and(validCriteria));
		
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
		
		Assert.assertEquals(null, rqAssist.getCriteria());
		
		// Record link id not equal to null on the employee form.
		FieldCriteria nullValueInRecordLinkId = new FieldCriteria(FormField.getInstance(empRecordLinkId), null, BasicFieldOperator.NOT_EQUAL);
		
		rq.setCriteria(nullValueInRecordLinkId.and(validCriteria));
		validator.validateCriteria(validCriteria, CPAEnums.CriteriaType.OTHER);
		
		// A new reference result from validCriteria, built the same way as before.
		criteriaTransformer = new CriteriaTransformer(recordStore, validCriteria, queryJoinAssist, queryMetaData);
		criteriaTransformer.setIsMSFieldInvolved(validator.hasMSOperator());
		criteriaTransformer.setOptimizeCriteria(false);
		criteriaTransformer.doTransform();
		
		// The query is processed with this criteria, which replaces the one set just above, so the
		// case repeats the <= 0 OR check.
		rq.setCriteria(lessEqualBaseRecordLinkId.or(validCriteria));
		
		rqAssist = new RecordQueryAssist(rq);
		recQueryValidator = rqAssist.getValidator();
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		
		rqAssist.processPhaseOne();
		
		
		// As in the earlier OR case, the optimized query criteria must equal the reference result
		// without the record link term.
		Assert.assertEquals(criteriaTransformer.getMickeyCriteria(), rqAssist.getCriteria());
	}
}
