/*
 * JUnit tests that pin down how CriteriaOptimizer.getOptimalCriteria rewrites multi-select
 * criteria on the employee form. Each case builds leaf FieldCriteria with a MultiSelectOperator,
 * joins them with and/or, and hands the tree to a new CriteriaOptimizer over a FormRecordStore for
 * the employee form id. It then compares the result with Assert.assertEquals against the expected
 * merged criterion, against TRUE_CRITERIA or FALSE_CRITERIA, or against the unchanged input. The
 * ids come from ReadApp form singletons, which the constructor resolves. A new optimizer is made
 * for every case, so no optimizer state carries from one case to the next.
 */
package com.zoho.creator.cpaunittest.read;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.query.criteria.CriteriaOptimizer;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Each test method covers one pairing of operators, plus the cases that must stay unmerged and a
 * size cut-off; the expected merged values are written as HashSets holding the union of both
 * sides.
 */
public class MSCriteriaOptimizerRawTest {
	
	/**
	 * Form singletons from ReadApp; fields of the ids below are read from them once, in the
	 * constructor.
	 */
	private ReadApp.EmployeeForm empForm;
	private ReadApp.DepartmentForm deptForm;
	private ReadApp.DevicesForm devicesForm;
	
	/**
	 * Ids used to build FormField, RelationshipPath and FormRecordStore instances in every test.
	 */
	private Long empFormId;
	private Long empDeptMSLookupId;
	private Long empDeviceMSLookupId;
	private Long deviceNameId;
	
	/**
	 * JUnit creates a new instance for each test method, so these singleton lookups run before
	 * each test rather than once per class.
	 */
	public MSCriteriaOptimizerRawTest() throws Exception {
		empForm = ReadApp.EmployeeForm.getInstance();
		deptForm = ReadApp.DepartmentForm.getInstance();
		devicesForm = ReadApp.DevicesForm.getInstance();
		
		empFormId = empForm.form.getId();
		// This department lookup is used only in doNotOptimizeTest, as a direct field with no
		// relationship path, to give a criterion on a second field.
		empDeptMSLookupId = empForm.empDeptMSLookupDiffValue.getId();
		empDeviceMSLookupId = empForm.empDeviceMSLookup.getId();
		
		deviceNameId = devicesForm.deviceName.getId();
	}
	
	@Test
	public void hasAndHasOptimisationTest() throws Exception {
		
		// Device name reached through the employee's multi-select device lookup; every criterion
		// in this test uses this same field, which is what lets the optimizer merge them.
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeviceMSLookupId), deviceNameId);
		
		FieldCriteria lCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
		FieldCriteria rCriteria = new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS);
		
		FieldCriteria lNotCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.NOT_HAS);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, "Samsung", MultiSelectOperator.NOT_HAS);
		
		// HAS Nokia OR HAS Samsung matches a record holding either value, so the expected result
		// is one HAS_ANY over {Nokia, Samsung}.
		FieldCriteria fieldCriteria = lCriteria.or(rCriteria);
		CriteriaOptimizer  criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		
		FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Samsung", "Nokia")), MultiSelectOperator.HAS_ANY);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// Under AND both values must be present, so the pair folds into HAS_ALL {Nokia, Samsung}.
		fieldCriteria = lCriteria.and(rCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Samsung", "Nokia")), MultiSelectOperator.HAS_ALL);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// NOT_HAS Nokia OR NOT_HAS Samsung fails only when both are present, which is exactly
		// NOT_HAS_ALL {Nokia, Samsung}.
		fieldCriteria = lNotCriteria.or(rNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ALL);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// Both values absent is NOT_HAS_ANY {Nokia, Samsung}.
		fieldCriteria = lNotCriteria.and(rNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ANY);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// ORing a criterion with itself must collapse to that leaf itself, not to a one-value
		// HAS_ANY.
		fieldCriteria = lCriteria.or(lCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		expectedCriteria = lCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		fieldCriteria = lNotCriteria.or(lNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		expectedCriteria = lNotCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// The same collapse is expected for AND; the next case checks it for the negated leaf.
		fieldCriteria = lCriteria.and(lCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		expectedCriteria = lCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		fieldCriteria = lNotCriteria.and(lNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		expectedCriteria = lNotCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
	}
	
	@Test
	public void hasAndHasAnyOptimisationTest() throws Exception {

		FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeviceMSLookupId), deviceNameId);
		
		FieldCriteria lCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
		// Right side is a HAS_ANY given as a List, while the expected results below use a Set, so
		// the comparison relies on how FieldCriteria equality treats the value collection.
		FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ANY);

		FieldCriteria lNotCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.NOT_HAS);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.NOT_HAS_ANY);

		// HAS Nokia OR HAS_ANY {OnePlus, Samsung} widens the any-set to all three values.
		FieldCriteria fieldCriteria = lCriteria.or(rCriteria);
		CriteriaOptimizer  criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		
		FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ANY);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// NOT_HAS Nokia AND NOT_HAS_ANY {OnePlus, Samsung} means none of the three, so it becomes
		// NOT_HAS_ANY over the union.
		fieldCriteria = lNotCriteria.and(rNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		
		expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ANY);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// From here the right side includes Nokia, so one side implies the other instead of being
		// disjoint.
		rCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Samsung"), MultiSelectOperator.HAS_ANY);
		rNotCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Samsung"), MultiSelectOperator.NOT_HAS_ANY);
		
		// HAS Nokia already satisfies HAS_ANY {Nokia, Samsung}, so AND keeps only the stronger HAS
		// Nokia.
		fieldCriteria = lCriteria.and(rCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = lCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// NOT_HAS_ANY {Nokia, Samsung} implies NOT_HAS Nokia, so OR keeps only the weaker NOT_HAS
		// Nokia.
		fieldCriteria = lNotCriteria.or(rNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = lNotCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		//TrueCriteria
		fieldCriteria = lNotCriteria.or(rCriteria);
		// NOT_HAS Nokia OR HAS_ANY {Nokia, Samsung}: a record without Nokia matches the left side
		// and one with Nokia matches the right, so every record matches.
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = FieldCriteria.TRUE_CRITERIA;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		//FalseCriteria
		fieldCriteria = lCriteria.and(rNotCriteria);
		// HAS Nokia AND NOT_HAS_ANY {Nokia, Samsung} asks for Nokia to be both present and absent,
		// so no record can match.
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = FieldCriteria.FALSE_CRITERIA;
		Assert.assertEquals(expectedCriteria, actualCriteria);
	}
	
	@Test
	public void hasAndHasAllOptimisationTest() throws Exception {
		
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeviceMSLookupId), deviceNameId);
		
		FieldCriteria lCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
		FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ALL);

		FieldCriteria lNotCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.NOT_HAS);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.NOT_HAS_ALL);

		// HAS Nokia AND HAS_ALL {OnePlus, Samsung} requires all three, giving HAS_ALL over the
		// union.
		FieldCriteria fieldCriteria = lCriteria.and(rCriteria);
		CriteriaOptimizer  criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		
		FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ALL);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// NOT_HAS Nokia OR NOT_HAS_ALL {OnePlus, Samsung} fails only when all three are present,
		// giving NOT_HAS_ALL over the union.
		fieldCriteria = lNotCriteria.or(rNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		
		expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ALL);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// With Nokia now inside the HAS_ALL set, the remaining cases are subsumption and
		// contradiction.
		rCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Samsung"), MultiSelectOperator.HAS_ALL);
		rNotCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Samsung"), MultiSelectOperator.NOT_HAS_ALL);
		
		// HAS_ALL {Nokia, Samsung} implies HAS Nokia, so OR reduces to HAS Nokia.
		fieldCriteria = lCriteria.or(rCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = lCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// NOT_HAS Nokia implies NOT_HAS_ALL {Nokia, Samsung}, so AND reduces to NOT_HAS Nokia.
		fieldCriteria = lNotCriteria.and(rNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = lNotCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		//FalseCriteria
		fieldCriteria = lNotCriteria.and(rCriteria);
		// HAS_ALL {Nokia, Samsung} needs Nokia while NOT_HAS Nokia forbids it, so the AND can
		// never hold.
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = FieldCriteria.FALSE_CRITERIA;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		//TrueCriteria
		fieldCriteria = lCriteria.or(rNotCriteria);
		// A record lacking Nokia satisfies NOT_HAS_ALL {Nokia, Samsung} and one holding Nokia
		// satisfies HAS Nokia, so the OR always holds.
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = FieldCriteria.TRUE_CRITERIA;
		Assert.assertEquals(expectedCriteria, actualCriteria);
	}
	
	@Test
	public void hasAnyAndHasAnyOptimisationTest() throws Exception {
		
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeviceMSLookupId), deviceNameId);
		
		FieldCriteria lCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Apple"), MultiSelectOperator.HAS_ANY);
		FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ANY);

		FieldCriteria lNotCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Apple"), MultiSelectOperator.NOT_HAS_ANY);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.NOT_HAS_ANY);

		// Two HAS_ANY sets joined by OR merge into one HAS_ANY over all four values.
		FieldCriteria fieldCriteria = lCriteria.or(rCriteria);
		CriteriaOptimizer  criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		
		FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Apple", "OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ANY);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// Two NOT_HAS_ANY sets joined by AND merge into one NOT_HAS_ANY over all four values.
		fieldCriteria = lNotCriteria.and(rNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Apple", "OnePlus", "Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ANY);
		Assert.assertEquals(expectedCriteria, actualCriteria);
	}
	
	@Test
	public void hasAllAndHasAllOptimisationTest() throws Exception {
		
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeviceMSLookupId), deviceNameId);
		
		// A one-value HAS_ALL list, so the merge must treat it like a set and not only like a
		// single HAS value.
		FieldCriteria lCriteria = new FieldCriteria(formField, Arrays.asList("Nokia"), MultiSelectOperator.HAS_ALL);
		FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ALL);

		FieldCriteria lNotCriteria = new FieldCriteria(formField, Arrays.asList("Nokia"), MultiSelectOperator.NOT_HAS_ALL);
		FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.NOT_HAS_ALL);

		// HAS_ALL AND HAS_ALL requires every value of both sets, giving HAS_ALL over the
		// three-value union.
		FieldCriteria fieldCriteria = lCriteria.and(rCriteria);
		CriteriaOptimizer  criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		
		FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ALL);
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// NOT_HAS_ALL OR NOT_HAS_ALL fails only when all three values are present, giving
		// NOT_HAS_ALL over the union.
		fieldCriteria = lNotCriteria.or(rNotCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria(); 
		
		expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ALL);
		Assert.assertEquals(expectedCriteria, actualCriteria);
	}
	
	@Test
	public void doNotOptimizeTest() throws Exception {
		// Two distinct fields: one reached through the device lookup path and one direct lookup on
		// the employee form.
		FormField empDeviceField = FormField.getInstance(RelationshipPath.getInstance(empDeviceMSLookupId), deviceNameId);
		FormField empDeptField = FormField.getInstance(empDeptMSLookupId);
		
		FieldCriteria lCriteria = new FieldCriteria(empDeviceField, "Nokia", MultiSelectOperator.HAS);
		FieldCriteria rCriteria = new FieldCriteria(empDeptField, "Dept1", MultiSelectOperator.HAS);
		// Criteria on different fields must not be merged, so the expected result is the input
		// tree itself.
		FieldCriteria fieldCriteria = lCriteria.and(rCriteria);
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
		FieldCriteria expectedCriteria = fieldCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		//Same Field
		lCriteria = new FieldCriteria(empDeviceField, "Nokia", MultiSelectOperator.HAS);
		rCriteria = new FieldCriteria(empDeviceField, "Samsung", MultiSelectOperator.HAS);
		lCriteria = new FieldCriteria(empDeviceField, "Nokia", MultiSelectOperator.HAS);
		rCriteria = new FieldCriteria(empDeviceField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ANY);
		
		// HAS Nokia AND HAS_ANY {OnePlus, Samsung} needs Nokia plus one of two others, which no
		// single multi-select operator expresses, so the tree must come back unchanged.
		fieldCriteria = lCriteria.and(rCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		expectedCriteria = fieldCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		lCriteria = new FieldCriteria(empDeviceField, "Nokia", MultiSelectOperator.HAS);
		rCriteria = new FieldCriteria(empDeviceField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ALL);
		
		// HAS Nokia OR HAS_ALL {OnePlus, Samsung} likewise has no single-operator form and is
		// expected to stay as built.
		fieldCriteria = lCriteria.or(rCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		expectedCriteria = fieldCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		lCriteria = new FieldCriteria(empDeviceField, Arrays.asList("Nokia", "Apple"), MultiSelectOperator.HAS_ANY);
		rCriteria = new FieldCriteria(empDeviceField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ANY);
		
		// Two disjoint HAS_ANY sets under AND require one value from each set, so no merge is
		// expected.
		fieldCriteria = lCriteria.and(rCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		expectedCriteria = fieldCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		lCriteria = new FieldCriteria(empDeviceField, Arrays.asList("Nokia", "Apple"), MultiSelectOperator.HAS_ALL);
		rCriteria = new FieldCriteria(empDeviceField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ALL);
		
		// Two disjoint HAS_ALL sets under OR require either whole set, so no merge is expected.
		fieldCriteria = lCriteria.or(rCriteria);
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		expectedCriteria = fieldCriteria;
		Assert.assertEquals(expectedCriteria, actualCriteria);
	}
	
	@Test
	public void msComplexCriteriaTest() throws Exception {
		
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeviceMSLookupId), deviceNameId);
		
		// The ORs nest to the left, as ((Nokia or Samsung) or OnePlus) or Apple, so the optimizer
		// must fold across levels to reach one four-value HAS_ANY.
		FieldCriteria fieldCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
		fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS));
		fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "OnePlus", MultiSelectOperator.HAS));
		fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Apple", MultiSelectOperator.HAS));
		
		FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Apple", "OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ANY);
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
		
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// Three HAS leaves chained by AND are expected to fold into a single HAS_ALL of all three
		// values.
		fieldCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
		fieldCriteria = fieldCriteria.and(new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS));
		fieldCriteria = fieldCriteria.and(new FieldCriteria(formField, "OnePlus", MultiSelectOperator.HAS));
		
		expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ALL);
		
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		
		Assert.assertEquals(expectedCriteria, actualCriteria);
	}
	
	@Test
	public void noOptimisationLimitExceedTest() throws Exception {
		
		FormField formField = FormField.getInstance(RelationshipPath.getInstance(empDeviceMSLookupId), deviceNameId);
		
		// Six values Device0 to Device5 for a HAS_ANY; adding Samsung would make a merged set of
		// seven.
		List<Object> values = new ArrayList<>();
		for(int i = 0 ; i < 6 ; i++) {
			values.add("Device" + i);
		}
		
		FieldCriteria fieldCriteria = new FieldCriteria(formField, values, MultiSelectOperator.HAS_ANY);
		// The expected result is the unmerged OR, so merging is skipped once the combined set
		// grows this large, while the four-value HAS_ANY above is merged.
		fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS));
		
		FieldCriteria expectedCriteria = fieldCriteria;
		
		CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
		
		Assert.assertEquals(expectedCriteria, actualCriteria);
		
		// Three values for a HAS_ALL; adding Samsung would give a merged set of four.
		values = new ArrayList<>();
		for(int i = 0 ; i < 3 ; i++) {
			values.add("Device" + i);
		}
		
		fieldCriteria = new FieldCriteria(formField, values, MultiSelectOperator.HAS_ALL);
		// The expected result is again the unmerged tree, although HAS_ALL sets of three were
		// merged in earlier tests, so the cut-off for HAS_ALL is reached at four values.
		fieldCriteria = fieldCriteria.and(new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS));
		
		expectedCriteria = fieldCriteria;
		
		criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
		actualCriteria = criteriaOptimizer.getOptimalCriteria();
		
		Assert.assertEquals(expectedCriteria, actualCriteria);
	}
}
