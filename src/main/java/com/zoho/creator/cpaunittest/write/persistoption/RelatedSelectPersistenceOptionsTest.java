/*
 * JUnit tests that write employee records, each linked through a lookup field to a department
 * record, then read them back to check what happens to multi-select and single-select values under
 * different selection persistence options. Each test builds records and attaches a WriteModerator
 * that carries the options to the record set that gets written. It persists through QueryManager
 * in the unit-test data context, re-queries with RecordQuery (including department fields reached
 * over the lookup), and compares exact ordered lists. The form handles are shared and set once at
 * class setup, and clearDataBeforeTest empties both forms before every test. Several tests end by
 * calling checkAndDropInsertedData, which verifies and deletes the option rows a write created.
 */
package com.zoho.creator.cpaunittest.write.persistoption;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.PersistOptionApp;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Holds no per-test state of its own; the static handles below are filled once in init and then
 * read by the test methods.
 */
public class RelatedSelectPersistenceOptionsTest {
	/**
	 * Shared helper used to wipe form data before each test and to run fillDefaultValues on every
	 * record before it is added to a record set.
	 */
	private static WriteTestFormHelper writeHelper;
	/**
	 * Employee form handle supplying the form id, the field ids used with set, addValue and
	 * getValue, and the form metadata passed to fillDefaultValues.
	 */
	private static PersistOptionApp.RelatedSelectEmployeeForm empForm;
	/**
	 * Department form handle, used the same way as the employee handle; department records are
	 * reached from employees through empDeptLookupId.
	 */
	private static PersistOptionApp.RelatedSelectDepartmentForm deptForm;

	/**
	 * The logger is looked up under the RecordSetImpl class name, so its output is filed under
	 * that name rather than under this test class.
	 */
	private final static Logger LOGGER = Logger.getLogger(RecordSetImpl.class.getName());
	/**
	 * Runs once before any test. PersistOptionApp.init is called before the INSTANCE singletons
	 * are read, and the three handles assigned here are reused by every test method.
	 */
	@BeforeClass
	public static void init() throws Exception {

		PersistOptionApp.init();
		empForm = PersistOptionApp.RelatedSelectEmployeeForm.INSTANCE;
		deptForm = PersistOptionApp.RelatedSelectDepartmentForm.INSTANCE;
		writeHelper = WriteTestFormHelper.INSTANCE;

		// SEVERE is the highest java.util.logging level, so the employee form id is printed under
		// any threshold other than OFF.
		LOGGER.severe("Emp Id : " + empForm.empFormId);
	}

	/**
	 * Runs before each test. The assertions compare whole ordered lists, so a record left behind
	 * by an earlier test would add extra entries and break the equality checks.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		// Both forms are cleared because every insert test writes department records through the
		// employee lookup as well as the employee records themselves.
		writeHelper.clearAllFormData("cpapersistoptiontestapp", empForm.empFormId);
		writeHelper.clearAllFormData("cpapersistoptiontestapp", deptForm.deptFormId);
	}
	
	/**
	 * Inserts two employees and two departments under the default persistence options, giving each
	 * multi-select field two values, then reads everything back and expects only the first value
	 * of each pair to survive.
	 */
	@Test
	public void doNotAllowNewOptionMultiSelectPersistOptionTest() throws Exception {

		// Actual values are collected in read order; each list-of-lists entry is one record's
		// multi-select value list, so the outer index follows the employee order.
		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<List<String>> actualEmpGadget = new ArrayList<List<String>>();
		List<List<String>> actualEmpFood = new ArrayList<List<String>>();
		List<List<String>> actualDeptAssets = new ArrayList<List<String>>();
		List<List<String>> actualDeptTechAssets = new ArrayList<List<String>>();

		// Each expected value is the first element of the pair written below. For example, Emp1's
		// gadgets are written as "Headphone","Connector" and expected back as just "Headphone", so
		// the test asserts that the second value of every pair is dropped.
		List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
		List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
		List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone"), Arrays.asList("Phone"));
		List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning"), Arrays.asList("Lunch"));
		List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag"), Arrays.asList("Drawer"));
		List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine"),
				Arrays.asList("Projector"));

		// The employee set is the only set that is persisted; departments reach the store through
		// the lookup values set on the employees.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// CPAUtil supplies the default option array here, unlike the allow tests, which pass an
		// explicit single-option array.
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		// The moderator pairs a SimpleDataSanitizer with the options, and the record set consults
		// it when it is persisted.
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		// Attaching the moderator before records are added and persisted means the default options
		// govern this insert.
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept1");
		deptRecord1.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
		deptRecord1.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		// Dept2 is filled by calling addValue one value at a time, while Dept1 above uses set with
		// a whole list. The expected outcome is the same for both, so both ways of entering
		// multi-select values are covered.
		Record deptRecord2 = Record.getInstance(deptForm.deptFormId);
		deptRecord2.set(deptForm.deptNameId, "Dept2");
		deptRecord2.addValue(deptForm.deptAssetsId, "Drawer");
		deptRecord2.addValue(deptForm.deptAssetsId, "White_Board");
		deptRecord2.addValue(deptForm.deptTechAssetsId, "Projector");
		deptRecord2.addValue(deptForm.deptTechAssetsId, "Avaya");
		writeHelper.fillDefaultValues(deptRecord2, deptForm.deptForm);

		// Emp1 follows the set-with-list path and Emp2 the addValue path, matching the department
		// records they link to.
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp1");
		empRecord1.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
		empRecord1.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
		// The lookup holds the unsaved Dept1 record itself; expectedDeptName shows the departments
		// are expected back through this link even though they are never added to a set.
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		Record empRecord2 = Record.getInstance(empForm.empFormId);
		empRecord2.set(empForm.empNameId, "Emp2");
		empRecord2.addValue(empForm.empFoodId, "Lunch");
		empRecord2.addValue(empForm.empFoodId, "Brunch");
		empRecord2.addValue(empForm.empGadgetId, "Phone");
		empRecord2.addValue(empForm.empGadgetId, "Tablet");
		empRecord2.set(empForm.empDeptLookupId, deptRecord2);
		writeHelper.fillDefaultValues(empRecord2, empForm.empForm);

		recordSet.addRecord(empRecord1);
		recordSet.addRecord(empRecord2);

		// A single persist call writes both employees and, through their lookups, both
		// departments, with the moderator attached at the set level.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The read-back query selects the three employee fields plus the department fields, so
		// every value compared below is loaded.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));
		// Department fields are requested through a RelationshipPath on the lookup field, which is
		// what lets getRelatedRecords below return populated department records.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		// getRecords yields Optional entries; empty ones are skipped by the isPresent check and
		// add nothing to the actual lists.
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			// Values are cast to String or List<String>, so the assertions compare plain Java
			// lists rather than framework value objects.
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpFood.add((List<String>) readRecord.getValue(empForm.empFoodId));
				actualEmpGadget.add((List<String>) readRecord.getValue(empForm.empGadgetId));

				// Department values are appended inside the employee loop, so the department lists
				// line up with the employee lists only because each employee links to exactly one
				// department.
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptAssetsId));
					actualDeptTechAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptTechAssetsId));
				}
			}
		}

		// List equality is order-sensitive, so these assertions also depend on the query returning
		// Emp1 before Emp2.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpFood, actualEmpFood);
		Assert.assertEquals(expectedEmpGadget, actualEmpGadget);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptAssets, actualDeptAssets);
		Assert.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);

	}
	
	/**
	 * Same insert as the default test, but with only ALLOW_OTHER_OPTION in effect; every written
	 * value is expected back, and the option rows created for the extra values are then checked
	 * and removed.
	 */
	@Test
	public void allowNewOptionMultiSelectPersistOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<List<String>> actualEmpGadget = new ArrayList<List<String>>();
		List<List<String>> actualEmpFood = new ArrayList<List<String>>();
		List<List<String>> actualDeptAssets = new ArrayList<List<String>>();
		List<List<String>> actualDeptTechAssets = new ArrayList<List<String>>();

		List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
		List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
		// Unlike the default test, both values of each pair are expected, e.g.
		// "Headphone","Connector" for Emp1 and "Phone","Tablet" for Emp2.
		List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone", "Connector"),
				Arrays.asList("Phone", "Tablet"));
		List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning", "Evening"),
				Arrays.asList("Lunch", "Brunch"));
		List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag", "Sofa"),
				Arrays.asList("Drawer", "White_Board"));
		List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine", "Monitor"),
				Arrays.asList("Projector", "Avaya"));
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// A one-element array replaces the defaults completely, so this moderator carries
		// ALLOW_OTHER_OPTION and nothing else.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		// The records are built exactly as in the default test, so any difference in the results
		// comes from the option array alone.
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept1");
		deptRecord1.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
		deptRecord1.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record deptRecord2 = Record.getInstance(deptForm.deptFormId);
		deptRecord2.set(deptForm.deptNameId, "Dept2");
		deptRecord2.addValue(deptForm.deptAssetsId, "Drawer");
		deptRecord2.addValue(deptForm.deptAssetsId, "White_Board");
		deptRecord2.addValue(deptForm.deptTechAssetsId, "Projector");
		deptRecord2.addValue(deptForm.deptTechAssetsId, "Avaya");
		writeHelper.fillDefaultValues(deptRecord2, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp1");
		empRecord1.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
		empRecord1.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		Record empRecord2 = Record.getInstance(empForm.empFormId);
		empRecord2.set(empForm.empNameId, "Emp2");
		empRecord2.addValue(empForm.empFoodId, "Lunch");
		empRecord2.addValue(empForm.empFoodId, "Brunch");
		empRecord2.addValue(empForm.empGadgetId, "Phone");
		empRecord2.addValue(empForm.empGadgetId, "Tablet");
		empRecord2.set(empForm.empDeptLookupId, deptRecord2);
		writeHelper.fillDefaultValues(empRecord2, empForm.empForm);
		recordSet.addRecord(empRecord1);
		recordSet.addRecord(empRecord2);
		// Persisting with the allow option is expected to keep values such as "Sofa" that the
		// default test loses, creating option rows that checkAndDropInsertedData later finds.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));
		// The query object is built fresh for the read; the set returned here is only read, so no
		// moderator is attached.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpFood.add((List<String>) readRecord.getValue(empForm.empFoodId));
				actualEmpGadget.add((List<String>) readRecord.getValue(empForm.empGadgetId));

				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptAssetsId));
					actualDeptTechAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptTechAssetsId));
				}
			}
		}
		// Each call names the field and its second values, e.g. "Sofa" and "White_Board" for
		// department assets, passes true so missing option metadata fails the test, and passes -1
		// to skip the sequence number check. It runs before the assertions, so the rows are
		// deleted even if an assertion below fails.
		checkAndDropInsertedData(deptForm.deptAssetsId, new ArrayList<String>(Arrays.asList("Sofa", "White_Board")),
				true, -1l);
		checkAndDropInsertedData(deptForm.deptTechAssetsId, new ArrayList<String>(Arrays.asList("Avaya", "Monitor")),
				true, -1l);
		// The employee multi-select fields get the same check and cleanup, using the second value
		// of each employee's pair.
		checkAndDropInsertedData(empForm.empFoodId, new ArrayList<String>(Arrays.asList("Evening", "Brunch")), true,
				-1l);
		checkAndDropInsertedData(empForm.empGadgetId, new ArrayList<String>(Arrays.asList("Connector", "Tablet")), true,
				-1l);

		// These assertions run after the cleanup, so a failing assertion here leaves no option
		// rows behind for later tests.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpFood, actualEmpFood);
		Assert.assertEquals(expectedEmpGadget, actualEmpGadget);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptAssets, actualDeptAssets);
		Assert.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);

	}
	
	/**
	 * Inserts bare employees and departments, then edits the multi-select values on records read
	 * back from a query and persists those updates under the default options, expecting only the
	 * first value of each pair to remain.
	 */
	@Test
	public void updateDoNotAllowNewOptionMultiSelectPersistOptionTest() throws Exception {


		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<List<String>> actualEmpGadget = new ArrayList<List<String>>();
		List<List<String>> actualEmpFood = new ArrayList<List<String>>();
		List<List<String>> actualDeptAssets = new ArrayList<List<String>>();
		List<List<String>> actualDeptTechAssets = new ArrayList<List<String>>();

		// The expected values are the same as for the default insert test, so updates and inserts
		// are asserted to treat the second values alike.
		List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
		List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
		List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone"), Arrays.asList("Phone"));
		List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning"), Arrays.asList("Lunch"));
		List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag"), Arrays.asList("Drawer"));
		List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine"),
				Arrays.asList("Projector"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// Default options again, but the moderator built from them is attached only to the re-read
		// set further down, so it governs the update write rather than the initial insert.
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);

		// Only names and lookups are set on the initial records; the multi-select fields get their
		// values later, during the update pass.
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept1");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record deptRecord2 = Record.getInstance(deptForm.deptFormId);
		deptRecord2.set(deptForm.deptNameId, "Dept2");
		writeHelper.fillDefaultValues(deptRecord2, deptForm.deptForm);

		// Each employee is linked to its department here, so the update pass can reach the
		// department through getRelatedRecords.
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp1");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		Record empRecord2 = Record.getInstance(empForm.empFormId);
		empRecord2.set(empForm.empNameId, "Emp2");
		empRecord2.set(empForm.empDeptLookupId, deptRecord2);
		writeHelper.fillDefaultValues(empRecord2, empForm.empForm);

		recordSet.addRecord(empRecord1);
		recordSet.addRecord(empRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The update query selects the employee name and food plus the department name and tech
		// assets; the gadget and department asset fields are edited below without being selected
		// here.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		// Selecting deptNameId over the lookup is needed because the update loop branches on the
		// department name.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTechAssetsId));

		// Records read through this set are the ones updated, so the set both supplies the records
		// and carries their changes to persistence.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		// The moderator is attached before any record is modified or passed to updateRecord, so
		// the default options apply to the persist below.
		updateRecordSet.setWriteModerator(writeModerator);

		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

		// Edits are applied while iterating the query result; empty Optional entries are skipped
		// and receive no changes.
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// The branch is chosen by the employee name read back: Emp2 gains its values
				// through two addValue calls per field, and Emp1 through set with a two-element
				// list.
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.addValue(empForm.empFoodId, "Lunch");
					readRecord.addValue(empForm.empFoodId, "Brunch");
					readRecord.addValue(empForm.empGadgetId, "Phone");
					readRecord.addValue(empForm.empGadgetId, "Tablet");
				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
					readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
				}
				// Departments are reached from each employee's lookup; the department records are
				// updated inside the employee loop.
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					// Dept2 takes the addValue path and Dept1 the set path, mirroring the employee
					// branches above.
					if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
						readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
						readDeptRecord.addValue(deptForm.deptAssetsId, "White_Board");
						readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
						readDeptRecord.addValue(deptForm.deptTechAssetsId, "Avaya");
					} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
						readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
						readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
					}
					// The edited department is registered with the employee set through
					// updateRecord, so one persist call writes both forms' changes.
					updateRecordSet.updateRecord(readDeptRecord);
				}
				// The employee is registered after its department; records not passed to
				// updateRecord are not written by the persist below.
				updateRecordSet.updateRecord(readRecord);
			}
		}

		// Writes the registered updates through the moderator attached at the start of the update
		// pass.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);

		// rq is rebuilt from scratch to select every field, including the gadget and asset fields
		// the update query left out.
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));
		// updateRecordSet is reassigned to the fresh read; the earlier set and its moderator play
		// no part in the comparison.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1 = updateRecordSet.getRecords();

		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpFood.add((List<String>) readRecord.getValue(empForm.empFoodId));
				actualEmpGadget.add((List<String>) readRecord.getValue(empForm.empGadgetId));

				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptAssetsId));
					actualDeptTechAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptTechAssetsId));
				}
			}
		}

		// The comparison checks the whole update path: values entered with set and with addValue
		// must both be cut down to their first element.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpFood, actualEmpFood);
		Assert.assertEquals(expectedEmpGadget, actualEmpGadget);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptAssets, actualDeptAssets);
		Assert.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);

	}
	
	/**
	 * The update scenario again, with ALLOW_OTHER_OPTION on the update write; all values are
	 * expected back, and the created option rows are verified and deleted afterwards.
	 */
	@Test
	public void updateAllowNewOptionMultiSelectPersistOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<List<String>> actualEmpGadget = new ArrayList<List<String>>();
		List<List<String>> actualEmpFood = new ArrayList<List<String>>();
		List<List<String>> actualDeptAssets = new ArrayList<List<String>>();
		List<List<String>> actualDeptTechAssets = new ArrayList<List<String>>();

		// Both values of every pair are expected, showing that the allow option keeps extra values
		// on update just as it does on insert.
		List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
		List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
		List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone", "Connector"),
				Arrays.asList("Phone", "Tablet"));
		List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning", "Evening"),
				Arrays.asList("Lunch", "Brunch"));
		List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag", "Sofa"),
				Arrays.asList("Drawer", "White_Board"));
		List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine", "Monitor"),
				Arrays.asList("Projector", "Avaya"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// Only ALLOW_OTHER_OPTION is set; nothing from the default array is included.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		// Built here but attached only at the re-read below, so the initial bare insert does not
		// depend on it.
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);

		// Departments start with only a name; their asset fields are filled during the update
		// pass.
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept1");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record deptRecord2 = Record.getInstance(deptForm.deptFormId);
		deptRecord2.set(deptForm.deptNameId, "Dept2");
		writeHelper.fillDefaultValues(deptRecord2, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp1");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		Record empRecord2 = Record.getInstance(empForm.empFormId);
		empRecord2.set(empForm.empNameId, "Emp2");
		empRecord2.set(empForm.empDeptLookupId, deptRecord2);
		writeHelper.fillDefaultValues(empRecord2, empForm.empForm);

		recordSet.addRecord(empRecord1);
		recordSet.addRecord(empRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		// The update query matches the default update test field for field, so only the option
		// array differs between the two tests.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTechAssetsId));
		// This read supplies the records that are edited and written back.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		// Attaching the moderator here, before any edit, makes ALLOW_OTHER_OPTION govern the
		// persist that follows the loop.
		updateRecordSet.setWriteModerator(writeModerator);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

		// Same edit pass as the default update test: addValue for Emp2 and Dept2, set with a list
		// for Emp1 and Dept1.
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.addValue(empForm.empFoodId, "Lunch");
					readRecord.addValue(empForm.empFoodId, "Brunch");
					readRecord.addValue(empForm.empGadgetId, "Phone");
					readRecord.addValue(empForm.empGadgetId, "Tablet");
				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
					readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
				}
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
						readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
						readDeptRecord.addValue(deptForm.deptAssetsId, "White_Board");
						readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
						readDeptRecord.addValue(deptForm.deptTechAssetsId, "Avaya");
					} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
						readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
						readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
					}
					// Each department goes through updateRecord before its employee does, and both
					// are held by the one set.
					updateRecordSet.updateRecord(readDeptRecord);
				}
				updateRecordSet.updateRecord(readRecord);
			}
		}
		// A single persist writes all the updates collected in the loop.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		// The verification query selects every compared field, including the gadget and asset
		// fields edited without being read.
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));
		// A plain, non-batched read is used for verification.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1 = updateRecordSet.getRecords();
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpFood.add((List<String>) readRecord.getValue(empForm.empFoodId));
				actualEmpGadget.add((List<String>) readRecord.getValue(empForm.empGadgetId));

				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptAssetsId));
					actualDeptTechAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptTechAssetsId));
				}
			}
		}
		// Deletes the option rows created for the second values, failing the test if the field's
		// option metadata is missing; -1 skips the sequence number check.
		checkAndDropInsertedData(deptForm.deptAssetsId, new ArrayList<String>(Arrays.asList("Sofa", "White_Board")),
				true, -1l);
		checkAndDropInsertedData(deptForm.deptTechAssetsId, new ArrayList<String>(Arrays.asList("Avaya", "Monitor")),
				true, -1l);
		checkAndDropInsertedData(empForm.empFoodId, new ArrayList<String>(Arrays.asList("Evening", "Brunch")), true,
				-1l);
		checkAndDropInsertedData(empForm.empGadgetId, new ArrayList<String>(Arrays.asList("Connector", "Tablet")), true,
				-1l);

		// As in the insert variant, the assertions follow the cleanup, so the created rows are
		// gone whatever the outcome.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpFood, actualEmpFood);
		Assert.assertEquals(expectedEmpGadget, actualEmpGadget);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptAssets, actualDeptAssets);
		Assert.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);

	}
	
	/**
	 * Repeats the default-option update test with batched loading for both the update pass and the
	 * verification read, expecting only the first value of each pair.
	 */
	@Test
	public void updateDoNotAllowNewOptionMultiSelectBulkLoaderPersistOptionTest() throws Exception {


		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<List<String>> actualEmpGadget = new ArrayList<List<String>>();
		List<List<String>> actualEmpFood = new ArrayList<List<String>>();
		List<List<String>> actualDeptAssets = new ArrayList<List<String>>();
		List<List<String>> actualDeptTechAssets = new ArrayList<List<String>>();

		// The expected values match the non-batched default update test, so batching is asserted
		// not to change the outcome.
		List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
		List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
		List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone"), Arrays.asList("Phone"));
		List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning"), Arrays.asList("Lunch"));
		List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag"), Arrays.asList("Drawer"));
		List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine"),
				Arrays.asList("Projector"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// Default options, which the test expects to drop the second value of each pair during the
		// batched update.
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);

		// Records start bare apart from names and lookups, as in the non-batched update test.
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept1");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record deptRecord2 = Record.getInstance(deptForm.deptFormId);
		deptRecord2.set(deptForm.deptNameId, "Dept2");
		writeHelper.fillDefaultValues(deptRecord2, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp1");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		Record empRecord2 = Record.getInstance(empForm.empFormId);
		empRecord2.set(empForm.empNameId, "Emp2");
		empRecord2.set(empForm.empDeptLookupId, deptRecord2);
		writeHelper.fillDefaultValues(empRecord2, empForm.empForm);

		recordSet.addRecord(empRecord1);
		recordSet.addRecord(empRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The field selection matches the non-batched update test; only the batched getRecordSet
		// call below differs.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		// The department name and tech assets are read over the lookup, which the loop needs to
		// branch on the department name.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTechAssetsId));

		// Bulk Loading
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,
				CPAEnums.BatchSize.FIVE);
		// The moderator is attached to the batched set once, before the first batch is edited, and
		// persistRecordSet consults it for every batch.
		updateRecordSet.setWriteModerator(writeModerator);

		// The body runs at least once, for the batch getRecordSet already loaded, and repeats
		// while fillNextBatch reports another batch. Persisting inside the loop writes each
		// batch's edits before fillNextBatch moves the set on to the next batch.
		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
						readRecord.addValue(empForm.empFoodId, "Lunch");
						readRecord.addValue(empForm.empFoodId, "Brunch");
						readRecord.addValue(empForm.empGadgetId, "Phone");
						readRecord.addValue(empForm.empGadgetId, "Tablet");
					} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
						readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
						readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
					}
					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
							readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
							readDeptRecord.addValue(deptForm.deptAssetsId, "White_Board");
							readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
							readDeptRecord.addValue(deptForm.deptTechAssetsId, "Avaya");
						} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
							readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
							readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
						}
						updateRecordSet.updateRecord(readDeptRecord);
					}
					updateRecordSet.updateRecord(readRecord);
				}
			}
			// Called once per batch, so the updates registered for the current batch are written
			// before the next one is loaded.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		} while (updateRecordSet.fillNextBatch());

		// rq is replaced with a query selecting every compared field; the batch size of the
		// verification read matches the update pass.
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

		// Reading in batches too means the actual lists keep growing across batches, and their
		// final contents must equal the expected lists.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,
				CPAEnums.BatchSize.FIVE);
		// Same do-while pattern: the batch loaded by getRecordSet is processed first, then any
		// further batches until fillNextBatch returns false.
		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
					actualEmpFood.add((List<String>) readRecord.getValue(empForm.empFoodId));
					actualEmpGadget.add((List<String>) readRecord.getValue(empForm.empGadgetId));

					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
						actualDeptAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptAssetsId));
						actualDeptTechAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptTechAssetsId));
					}
				}
			}
		} while (updateRecordSet.fillNextBatch());

		// The checks sit after the batch loop, so they compare everything gathered over all
		// batches.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpFood, actualEmpFood);
		Assert.assertEquals(expectedEmpGadget, actualEmpGadget);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptAssets, actualDeptAssets);
		Assert.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
	}
	/**
	 * Batched version of the allow-option update test: every written value must survive, and the
	 * created option rows are verified and deleted once the batched read is complete.
	 */
	@Test
	public void updateAllowNewOptionMultiSelectBulkLoaderPersistOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<List<String>> actualEmpGadget = new ArrayList<List<String>>();
		List<List<String>> actualEmpFood = new ArrayList<List<String>>();
		List<List<String>> actualDeptAssets = new ArrayList<List<String>>();
		List<List<String>> actualDeptTechAssets = new ArrayList<List<String>>();

		// Full pairs are expected, the same as in the non-batched allow update test.
		List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
		List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
		List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone", "Connector"),
				Arrays.asList("Phone", "Tablet"));
		List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning", "Evening"),
				Arrays.asList("Lunch", "Brunch"));
		List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag", "Sofa"),
				Arrays.asList("Drawer", "White_Board"));
		List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine", "Monitor"),
				Arrays.asList("Projector", "Avaya"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// A one-element array carrying ALLOW_OTHER_OPTION only.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		// Attached later to the batched read set, not to the insert set.
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept1");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		Record deptRecord2 = Record.getInstance(deptForm.deptFormId);
		deptRecord2.set(deptForm.deptNameId, "Dept2");
		writeHelper.fillDefaultValues(deptRecord2, deptForm.deptForm);
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp1");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);
		Record empRecord2 = Record.getInstance(empForm.empFormId);
		empRecord2.set(empForm.empNameId, "Emp2");
		empRecord2.set(empForm.empDeptLookupId, deptRecord2);
		writeHelper.fillDefaultValues(empRecord2, empForm.empForm);
		recordSet.addRecord(empRecord1);
		recordSet.addRecord(empRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The update query selects the same fields as the other update tests, leaving out gadget
		// and department assets.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTechAssetsId));
		// Batched loading for the update pass; the moderator is attached to this set next.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,
				CPAEnums.BatchSize.FIVE);
		updateRecordSet.setWriteModerator(writeModerator);

		// Each batch is edited, registered through updateRecord, and persisted before
		// fillNextBatch is asked for more.
		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
						readRecord.addValue(empForm.empFoodId, "Lunch");
						readRecord.addValue(empForm.empFoodId, "Brunch");
						readRecord.addValue(empForm.empGadgetId, "Phone");
						readRecord.addValue(empForm.empGadgetId, "Tablet");
					} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
						readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
						readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
					}

					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
							readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
							readDeptRecord.addValue(deptForm.deptAssetsId, "White_Board");
							readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
							readDeptRecord.addValue(deptForm.deptTechAssetsId, "Avaya");
						} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
							readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
							readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
						}
						updateRecordSet.updateRecord(readDeptRecord);
					}
					updateRecordSet.updateRecord(readRecord);
				}
			}
			// A per-batch persist under ALLOW_OTHER_OPTION keeps both values of each pair.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		} while (updateRecordSet.fillNextBatch());
		// Fresh verification query selecting every field the assertions compare.
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));
		// The verification read is batched as well, so values are gathered over all batches.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,
				CPAEnums.BatchSize.FIVE);
		// Collects names and value lists from each batch in turn; department values follow their
		// employee's position.
		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
					actualEmpFood.add((List<String>) readRecord.getValue(empForm.empFoodId));
					actualEmpGadget.add((List<String>) readRecord.getValue(empForm.empGadgetId));

					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
						actualDeptAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptAssetsId));
						actualDeptTechAssets.add((List<String>) readDeptRecord.getValue(deptForm.deptTechAssetsId));
					}
				}
			}
		} while (updateRecordSet.fillNextBatch());

		// Cleanup runs only after the full batched read; each call deletes the option rows created
		// for the second values, with -1 skipping the sequence check.
		checkAndDropInsertedData(deptForm.deptAssetsId, new ArrayList<String>(Arrays.asList("Sofa", "White_Board")),
				true, -1l);
		checkAndDropInsertedData(deptForm.deptTechAssetsId, new ArrayList<String>(Arrays.asList("Avaya", "Monitor")),
				true, -1l);
		checkAndDropInsertedData(empForm.empFoodId, new ArrayList<String>(Arrays.asList("Evening", "Brunch")), true,
				-1l);
		checkAndDropInsertedData(empForm.empGadgetId, new ArrayList<String>(Arrays.asList("Connector", "Tablet")), true,
				-1l);

		// The assertions use the lists accumulated over every batch.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpFood, actualEmpFood);
		Assert.assertEquals(expectedEmpGadget, actualEmpGadget);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptAssets, actualDeptAssets);
		Assert.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
	}
	/**
	 * Inserts one employee under DO_NOT_ALLOW_OTHER_OPTION, with a value "Hidden_Value" in the
	 * multi-select food field and as the single-select role, and expects that value to be gone
	 * from both when read back.
	 */
	@Test
	public void insertHiddenValuePersistOptionTest() throws Exception {

		// One employee is written, so each list should end up with exactly one entry.
		List<String> actualEmpName = new ArrayList<String>();
		// Food values go into a HashSet, so the comparison with expectedEmpFood ignores order and
		// duplicates.
		Set<String> actualEmpFood = new HashSet<String>();
		List<String> actualEmpRole = new ArrayList<String>();

		// The role is single-select, so one String per employee is collected rather than a list.
		List<String> expectedEmpRole = new ArrayList<String>();

		// The list holds one null because the role written as "Hidden_Value" is expected back as
		// null rather than as the value.
		expectedEmpRole.add(null);
		List<String> expectedEmpName = Arrays.asList("Emp1");
		// Only "Morning" is expected; "Hidden_Value" written alongside it is expected to be
		// dropped.
		Set<String> expectedEmpFood = new HashSet<>(Arrays.asList("Morning"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// The disallow option is passed explicitly here rather than taken from CPAUtil's defaults.
		PersistenceOption[] options = new PersistenceOption[] {
				PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp1");
		// The multi-select gets one kept value and one value expected to be dropped, so the
		// assertion checks that the field is filtered rather than emptied.
		empRecord1.set(empForm.empFoodId, Arrays.asList("Morning", "Hidden_Value"));
		// The same value goes into the single-select role, where dropping it leaves null.
		empRecord1.set(empForm.empRoleId, "Hidden_Value");
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord1);

		// A single persist with the moderator attached to this set.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Reads name, food and role back for comparison.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));

		// A plain read; the returned set is only inspected.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// The role is read with a String cast; a dropped value comes back as null and is
				// added to the list as is.
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				// The food value is cast to List<String> and each element is added to the set one
				// by one.
				for (String food : (List<String>) readRecord.getValue(empForm.empFoodId))
					actualEmpFood.add(food);
			}
		}

		// Passing true makes the test fail only when the food field's option metadata cannot be
		// found; if no "Hidden_Value" rows exist, the helper deletes nothing and returns normally.
		checkAndDropInsertedData(empForm.empFoodId, new ArrayList<String>(Arrays.asList("Hidden_Value")), true, -1l);

		// Name, food set and role are compared after cleanup; the role list must equal the
		// one-null list built above.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpFood, actualEmpFood);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
	}

	/**
	 * JUnit skips this test. Its body checks that, with ALLOW_OTHER_OPTION, the new food value
	 * "SeqValue" is kept and that its stored option row carries sequence number 3.
	 */
	@Ignore("need to check soon by Sam Rivera")
	@Test
	public void checkSequenceNumberPersistOptionTest() throws Exception {

		// The food values go into a set, so the comparison ignores their order.
		List<String> actualEmpName = new ArrayList<String>();
		Set<String> actualEmpFood = new HashSet<String>();

		List<String> expectedEmpName = Arrays.asList("Emp1");
		// Both values are expected, since the allow option is in effect.
		Set<String> expectedEmpFood = new HashSet<>(Arrays.asList("Morning", "SeqValue"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// ALLOW_OTHER_OPTION alone, as in the other allow tests.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp1");
		// "SeqValue" is the value whose created option row is inspected later.
		empRecord1.set(empForm.empFoodId, Arrays.asList("Morning", "SeqValue"));
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord1);

		// Persists the single employee through the attached moderator.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));

		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				// Flattens the food list into the set for comparison.
				for (String food : (List<String>) readRecord.getValue(empForm.empFoodId))
					actualEmpFood.add(food);
			}
		}

		// Passing 3 instead of -1 turns on the sequence check: every matching row whose sequence
		// number differs from 3 fails the test before it is deleted.
		checkAndDropInsertedData(empForm.empFoodId, new ArrayList<String>(Arrays.asList("SeqValue")), true, 3l);

		// Checks the read-back name and food values after the option row check.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpFood, actualEmpFood);
	}
	/*
	 * new Record in Set Not Allowed
	 */
	@Test(expected = DataValidationException.class)
	public void newRecordInSetRecordTest() throws Exception {

		// Passes only if DataValidationException is thrown somewhere in this body. Nothing is
		// persisted, so the exception must come from building or filling the records.
		Record empRecord = Record.getInstance(empForm.empFormId);
		// The field metadata is cast to ZCFormField to reach getRefFormID and
		// getRefFormComponentId, which name the form that backs the food field's values and the
		// component within it.
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(empForm.empFoodId);
		// A new record of that backing form is created and never persisted.
		Record foodRecord = Record.getInstance(formField.getRefFormID());
		// The new record is given one value in the backing component so that it is not an empty
		// record.
		foodRecord.set(formField.getRefFormComponentId(), "Test");
		empRecord.set(empForm.empNameId, "Emp1");
		// The unsaved backing-form record is handed to set as the food value; the test expects the
		// exception by this point.
		empRecord.set(empForm.empFoodId, foodRecord);
	}
	/*
	 * new Record in Add Not Allowed
	 */
	@Test(expected = DataValidationException.class)
	public void newRecordInAddTest() throws Exception {

		// Same setup as the set variant, but the unsaved backing record is passed to addValue, so
		// the exception check covers the incremental path as well.
		Record empRecord = Record.getInstance(empForm.empFormId);
		// The food field's metadata again provides the backing form id and component id.
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(empForm.empFoodId);
		Record foodRecord = Record.getInstance(formField.getRefFormID());
		foodRecord.set(formField.getRefFormComponentId(), "Test");
		empRecord.set(empForm.empNameId, "Emp1");
		// addValue receives the unsaved record; the test passes only if DataValidationException
		// has been thrown by the end of the method.
		empRecord.addValue(empForm.empFoodId, foodRecord);
	}
	/*
	 * Allow New Option Select field Options Stored & Returned as
	 * Values(old)
	 */
	@Test
	public void allowNewOptionOldSingleSelectOptionTest() throws Exception {

		// Writes two employees with single-select roles and two departments with single-select
		// types under ALLOW_OTHER_OPTION, expects every value back, then checks and deletes the
		// created option rows, requiring sequence number 3.
		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		// Employee names in insertion order, which the order-sensitive assertions depend on.
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1", "Emp2"));
		// "DevOps" and "Marketing" are expected back, and are also the values whose option rows
		// the cleanup later requires to exist.
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev", "DevOps"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1", "Dept2"));
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business", "Marketing"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// ALLOW_OTHER_OPTION alone, attached to the employee set before the persist.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		// Dept1 carries the type "Business", the value expected to be kept under either option.
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		deptRecord.set(deptForm.deptTypeId, "Business");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Dev");
		// Emp1 links to Dept1, so its department values come first in the read-back lists.
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		// Dept2 carries "Marketing", which the cleanup later checks.
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");
		deptRecord1.set(deptForm.deptTypeId, "Marketing");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "DevOps");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// A single persist writes both employees and, through the lookups, both departments.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The read selects the role directly and the department name and type over the lookup.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		// Department fields travel through the lookup's RelationshipPath, as in the multi-select
		// tests.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTypeId));

		// A plain read; the set is only inspected.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));

				// One department per employee keeps the department lists aligned with the employee
				// lists.
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}

		// Sequence number 3 is required: each "DevOps" row found must carry it, or Assert.fail
		// stops the test before the deletions are written.
		checkAndDropInsertedData(empForm.empRoleId, new ArrayList<String>(Arrays.asList("DevOps")), true, 3l);
		// The department type field gets the same check for "Marketing", also requiring sequence
		// number 3.
		checkAndDropInsertedData(deptForm.deptTypeId, new ArrayList<String>(Arrays.asList("Marketing")), true, 3l);

		// Compares names, roles, department names and types after the cleanup.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptType, actualDeptType);
	}
	/*
	 * Do Not Allow New Option Select field Options Stored & Returned as
	 * Values(old)
	 */
	@Test
	public void doNotAllowNewOptionOldSingleSelectOptionTest() throws Exception {

		// Writes the same records as the allow test but under DO_NOT_ALLOW_OTHER_OPTION, and
		// expects Emp2's role and Dept2's type to come back as null while Emp1's and Dept1's
		// survive. No cleanup call follows.
		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		// Names are expected for both employees, since only the select fields are filtered.
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1", "Emp2"));
		// "Dev" is kept and "DevOps" becomes null, so the list pairs a value with a null in
		// insertion order.
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev", null));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1", "Dept2"));
		// Likewise "Business" is kept and "Marketing" is expected as null.
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business", null));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// The disallow option is passed on its own.
		PersistenceOption[] options = new PersistenceOption[] {
				PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		deptRecord.set(deptForm.deptTypeId, "Business");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Dev");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");
		deptRecord1.set(deptForm.deptTypeId, "Marketing");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "DevOps");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// Persists through the moderator carrying the disallow option.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The read selects the same fields as the allow test.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTypeId));

		// A plain read of both employees with their departments.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));

				// The department type is collected per linked department, including the null
				// expected for Dept2.
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}

		// Nulls compare equal in list equality, so the expected lists with null entries can be
		// matched exactly.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptType, actualDeptType);
	}

	/*
	 * Looks up the select options stored for the field and deletes the rows holding
	 * the given values, checking their sequence number unless it is -1.
	 */
	private void checkAndDropInsertedData(Long form_comp_id, List<String> values, boolean fail, Long seq_number)
			throws DataAccessException {
		// The first query starts from the field's own component (alias BASE_FC), joins it to its
		// Form_Select_Option rows (FSO), and joins those to the referenced component (REF_FC),
		// whose row names the table and column that store the option values.
		SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Component", "BASE_FC"));
		// Links the base component to its option rows by FORM_COMPONENT_ID.
		Join join1 = new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, "BASE_FC", "FSO", 2);
		// Follows each option's REF_FORM_COMPONENT_ID to the component that holds the values.
		Join join2 = new Join("Form_Select_Option", "Form_Component", new String[] { "REF_FORM_COMPONENT_ID" },
				new String[] { "FORM_COMPONENT_ID" }, "FSO", "REF_FC", 2);
		Join[] joins = new Join[] { join1, join2 };

		// The REF_FC columns supply FORM_ID and COLUMN_NAME for the second query; the other
		// columns are fetched but not read below.
		List<Column> columns = Arrays.asList(new Column("BASE_FC", "FORM_COMPONENT_ID", "BASE_FC_ID"),
				new Column("REF_FC", "COLUMN_NAME", "BASE_COL_NAME"), new Column("FSO", "OPTION_ID", "FSO_ID"),
				new Column("REF_FC", "FORM_ID", "REF_F_ID"), new Column("REF_FC", "FORM_COMPONENT_ID", "REF_FC_ID"));
		selQuery.addSelectColumns(columns);
		// Both joins are added in order, because the second join starts from the FSO alias
		// introduced by the first.
		for (Join join : joins) {
			selQuery.addJoin(join);
		}

		// Restricts the metadata lookup to the component id passed in.
		selQuery.setCriteria(ZCCriteria.get(new Column("BASE_FC", "FORM_COMPONENT_ID", "BASE_FC_ID"), form_comp_id, 0));
		// Loads the joined rows, grouped by alias, into a DataObject.
		DataObject dobj = DataAccess.get(selQuery);

		// If either aliased table is absent, the field has no resolvable option metadata. With
		// fail true the test fails here; otherwise the method returns without deleting anything.
		if (!dobj.containsTable("BASE_FC") || !dobj.containsTable("REF_FC")) {
			if (fail)
				Assert.fail();
			return;
		}

		// Only the first REF_FC row is used; if several referenced components matched, the rest
		// are ignored.
		Row refFcRow = dobj.getFirstRow("REF_FC");
		// The value table name is "t_" followed by the form id, e.g. a FORM_ID of 42 gives "t_42".
		String tableName = "t_" + refFcRow.get("FORM_ID");
		// The referenced component's column is where the option strings are stored.
		String columnName = (String) refFcRow.get("COLUMN_NAME");

		// The second query targets the value table found above.
		selQuery = new SelectQueryImpl(new Table(tableName));
		// The primary key column is named after the table, e.g. "t_42_PK", and is selected so the
		// fetched rows can later be deleted.
		selQuery.addSelectColumn(new Column(tableName, tableName + "_PK"));
		selQuery.addSelectColumn(new Column(tableName, columnName));
		// The sequence number is selected so the optional check below can read it from each row.
		selQuery.addSelectColumn(new Column(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()));
		// Compares the option column against the whole list of values passed in.
		Criteria valueCrit = ZCCriteria.get(new Column(tableName, columnName), values.toArray(), 8);
		// Adds a comparison of the sequence number against 0, combined with the value criteria
		// using and.
		Criteria seqCrit = ZCCriteria
				.get(new Column(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()), 0, 5);
		selQuery.setCriteria(valueCrit.and(seqCrit));
		// Loads every row that matches both criteria.
		DataObject colDobj = DataAccess.get(selQuery);
		// Deletions are made on a clone, while the loop below walks the rows of colDobj itself.
		DataObject delDobj = (DataObject) colDobj.clone();

		// If no rows matched, the table is absent from the result, and the method ends without a
		// database update or any failure.
		if (colDobj.containsTable(tableName)) {
			Iterator<Row> iter = colDobj.getRows(tableName);
			while (iter.hasNext()) {
				Row row = iter.next();
				// -1 disables the check; any other value must equal each row's sequence number.
				if (seq_number != -1l) {
					// The sequence number is read from the row as a Long.
					Long seq = (Long) row.get(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
					// Long.equals compares values, so a row numbered 3 passes when 3 is expected
					// and any other number fails the test.
					if (!seq.equals(seq_number)) {
						Assert.fail();
					}
				}
				// Marks the row as deleted on the clone; nothing reaches the database until the
				// update below.
				delDobj.deleteRow(row);

			}
			// Writes all the marked deletions in one call once every row has passed the check.
			DataAccess.update(delDobj);
		}
	}

}
