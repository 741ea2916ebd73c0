/*
 * JUnit tests that check which selection-field values a WriteModerator lets through when employee
 * records, each holding a department record in a lookup field, are persisted. Each test persists
 * records with QueryManager in the unit-test data context. It then reads them back with a
 * RecordQuery that also selects department fields through the lookup's relationship path, and
 * compares ordered lists of the read values with expected lists. The update tests first persist
 * names only, read the records back, set the remaining values, register the changed records with
 * updateRecord and persist the read set; the bulk variants do this in batches of five. Static form
 * and helper singletons are set once per class, both forms' data is cleared before every test, and
 * two tests expect a DataValidationException when one record is both added or updated and deleted
 * in one set.
 */
package com.zoho.creator.cpaunittest.write.persistoption;

import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.PersistOptionApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every test shares the three static fields below, so tests must not reassign them; the per-test
 * state (record sets, moderators, queries, result lists) is local to each method, which is what
 * lets the tests run in any order.
 */
public class InlineSelectPersistenceOptionsTest {
	/**
	 * Helper used to clear form data before each test and to fill the fields a test does not set
	 * explicitly on a new record; it is the shared INSTANCE, assigned once in init.
	 */
	private static WriteTestFormHelper writeHelper; 
	/**
	 * Employee form singleton; its id fields (form, name, role, shift, department lookup) are the
	 * keys every record set, Record.set call and query in this class uses.
	 */
	private static PersistOptionApp.InlineSelectEmployeeForm empForm; 
	/**
	 * Department form singleton; its name, type and location ids are read both on the records
	 * stored through the employee lookup and on the related records returned by queries.
	 */
	private static PersistOptionApp.InlineSelectDepartmentForm deptForm;

	/**
	 * Runs once before any test, so the singletons are looked up a single time rather than per
	 * test.
	 */
	@BeforeClass 
	public static void init() throws Exception {
		// The app is initialised before its form singletons are read, so the INSTANCE fields below
		// are taken only after that setup call has run.
		PersistOptionApp.init();
		empForm = PersistOptionApp.InlineSelectEmployeeForm.INSTANCE;
		deptForm = PersistOptionApp.InlineSelectDepartmentForm.INSTANCE;
		writeHelper = WriteTestFormHelper.INSTANCE;
	}

	/**
	 * Runs before each test so that the reads in every test see only the records that test wrote;
	 * without it, records from earlier tests would be appended to the actual lists and break the
	 * ordered list comparisons.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		// Both forms are cleared, not just the employee form, because department records are
		// stored along with the employees through the lookup and would otherwise remain in the
		// department form between tests.
		writeHelper.clearAllFormData("cpapersistoptiontestapp",empForm.empFormId);
		writeHelper.clearAllFormData("cpapersistoptiontestapp",deptForm.deptFormId);
	}
	
	
	/**
	Persistence options test for inline new option selection fields
	
	The following are the tested scenarios.
		> Insertion into child form field and lookup field.
		> Updation into child form field and lookup field.
	*/
	
	/**
	fieldOption=allow_other_option
	
	In this test, two dept and two emp records are inserted.
	since fieldOption is allow_other_option all the values are expected to be stored.
	 
	 * @throws Exception
	 */
	
	@Test
	public void allowNewOptionSelectionFieldOptionTest() throws Exception {

		// The actual lists are filled in read order, one entry per employee for the employee
		// fields and one entry per related department for the department fields.
		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		List<String> actualEmpShift = new ArrayList<>();
		List<String> actualDeptName = new ArrayList<>();
		List<String> actualDeptLocation = new ArrayList<>();
		List<String> actualDeptType = new ArrayList<>();
		
		// Expected values are in insertion order (Emp1 then Emp2). assertEquals on lists compares
		// position by position, so the test relies on the query returning records in that order.
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1","Emp2")); 
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev","DevOps"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift","Flexible"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1","Dept2")); 
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business","Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View","Plaza"));
		
		// The set is bound to the employee form; only employee records are added to it, and
		// department records travel inside them as lookup values.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// ALLOW_OTHER_OPTION is the only persistence option in this array; the expected lists here
		// hold every value that was set, so under this option nothing is expected to be dropped.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		// The sanitizer and the options are combined into one moderator, and attaching it to the
		// set before persisting is what makes the option take effect on this write.
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);
		
		// A new department record carrying values for all three department fields; it is never
		// added to a record set on its own.
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		deptRecord.set(deptForm.deptTypeId,"Business");
		deptRecord.set(deptForm.deptLocationId,"Lake_View");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Dev");
		empRecord.set(empForm.empShiftId, "Day_Shift");
		// The department record is stored as the lookup value. The later read through the
		// relationship path expecting Dept1's values shows that persisting the employee also
		// writes this nested record.
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);
		
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId,"Dept2");
		deptRecord1.set(deptForm.deptTypeId,"Marketing");
		deptRecord1.set(deptForm.deptLocationId,"Plaza");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "DevOps");
		empRecord1.set(empForm.empShiftId, "Flexible");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		// Records are added in this order, Emp1 first, which is the order the expected lists
		// assume.
		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// One persist call writes both employees and, through their lookups, both departments
		// under the moderator attached above.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		

		// A fresh query on the employee form; each addSelectField names the fields whose values
		// getValue can return on the read records.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		// Department fields are selected through a relationship path of the lookup id, so each
		// read employee carries its department as a related record with name, location and type.
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId, deptForm.deptTypeId }));

		
		// This read goes through QueryManager without a write moderator, since the set is only
		// inspected here, not persisted again.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		// getRecords yields Optional entries; only present ones are read, so an absent entry adds
		// nothing to any list and would show up as a length mismatch in the assertions.
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String)readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String)readRecord.getValue(empForm.empShiftId));
				// getRelatedRecords iterates the department records reached through the lookup;
				// with one department per employee, each employee adds exactly one entry to each
				// department list.
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String)readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String)readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}
		
		
		// Six list comparisons, one per field; for example, expectedEmpShift
		// ["Day_Shift","Flexible"] must match the two shift values read in order.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedEmpShift, actualEmpShift);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assert.assertEquals(expectedDeptType, actualDeptType);
			
	
	}
	/**
	fieldOption=do_not_allow_other_option
	
	In this test, two dept and two emp records are inserted.
	The first record's values are all kept, whereas the second record's shift type and dept location are expected to be null.
	 *
	 * @throws Exception
	 */
	
	@Test
	public void doNotAllowNewOptionSelectionFieldOptionTest() throws Exception {

		// Same read-back structure as the allow test; only the option and the expected lists
		// differ.
		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		List<String> actualEmpShift = new ArrayList<>();
		List<String> actualDeptName = new ArrayList<>();
		List<String> actualDeptLocation = new ArrayList<>();
		List<String> actualDeptType = new ArrayList<>();
		
		// Name, role and type are expected unchanged for both records; only the second record's
		// shift and location are expected as null.
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1","Emp2")); 
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev","DevOps"));
		// Expected shift: Emp1 keeps "Day_Shift" while Emp2's "Flexible" is expected to come back
		// null under DO_NOT_ALLOW_OTHER_OPTION, although the allow test stores the same value.
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift",null));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1","Dept2")); 
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business","Marketing"));
		// Likewise Dept1 keeps "Lake_View" and Dept2's "Plaza" is expected as null; the department
		// record sits under the employee's lookup, so the option set on the employee set is
		// expected to reach it too.
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View",null));
		
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// DO_NOT_ALLOW_OTHER_OPTION is the only option; with the same input as the allow test, the
		// differences between the two tests' expected lists are what this option is checked for.
		PersistenceOption[] options = 
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION
										 };
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		deptRecord.set(deptForm.deptTypeId,"Business");
		deptRecord.set(deptForm.deptLocationId,"Lake_View");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Dev");
		empRecord.set(empForm.empShiftId, "Day_Shift");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);
		
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId,"Dept2");
		deptRecord1.set(deptForm.deptTypeId,"Marketing");
		// "Plaza" is written here exactly as in the allow test; the expected null for it is the
		// only thing that distinguishes the two tests for this field.
		deptRecord1.set(deptForm.deptLocationId,"Plaza");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "DevOps");
		// "Flexible" is the shift value expected to be dropped; "DevOps" on the role field of the
		// same record is expected to be kept.
		empRecord1.set(empForm.empShiftId, "Flexible");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// Persisting does not throw for the dropped values: the test expects the record to be
		// stored with those fields null rather than rejected.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId, deptForm.deptTypeId }));

		
		// The read is made without a write moderator, so the nulls it returns can come only from
		// what was stored.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String)readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String)readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}
		
		// If the option stopped dropping values, the shift and location assertions would fail with
		// "Flexible" and "Plaza" in place of null.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedEmpShift, actualEmpShift);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assert.assertEquals(expectedDeptType, actualDeptType);
	
	}
	/**
	fieldOption=allow_other_option
	
	In this test, two emp records with their dept records are inserted with names only,
	then read back and updated with role, shift, dept type and dept location.
	
	All updated values are expected to be stored.
	 *
	 * @throws Exception
	 */
	
		
	@Test
	public void updateAllowNewOptionSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		List<String> actualEmpShift = new ArrayList<>();
		List<String> actualDeptName = new ArrayList<>();
		List<String> actualDeptLocation = new ArrayList<>();
		List<String> actualDeptType = new ArrayList<>();
		
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1","Emp2")); 
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev","DevOps"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift","Flexible"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1","Dept2")); 
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business","Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View","Plaza"));
		
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);
		
		// Only the name is set on insert, so role, shift, type and location get their values only
		// in the update pass below.
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		// The empty-but-named department is still attached through the lookup, so the update pass
		// can reach it as a related record.
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);
		
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId,"Dept2");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// First persist: inserts the name-only records with the ALLOW_OTHER_OPTION moderator.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Read query for the update pass: it selects name, shift and, through the lookup,
		// department name and type; the loop below still sets role and location on the read
		// records.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet.getInstance(new Long[] { empForm.empShiftId }));
		// The department name is selected because the loop picks each department's new values by
		// comparing this name with "Dept1" or "Dept2".
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet.getInstance(com.zoho.creator.cpa.field.RelationshipPath.getInstance(new Long[] { empForm.empDeptLookupId }),new Long[] { deptForm.deptNameId, deptForm.deptTypeId }));
		
		// The read set becomes the set that is persisted again, so the records read from it are
		// the ones changed and registered below.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		// The same moderator object is attached to the read set, so the update persist uses the
		// same ALLOW_OTHER_OPTION as the insert.
		updateRecordSet.setWriteModerator(writeModerator);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Values are chosen by employee name rather than by read position, so the update
				// assigns the right values whatever order the records come back in; a name
				// matching neither branch is only re-registered unchanged.
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.set(empForm.empRoleId, "DevOps");
					readRecord.set(empForm.empShiftId, "Flexible");
				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empRoleId, "Dev");
					readRecord.set(empForm.empShiftId, "Day_Shift");
				}
				Iterator<Record> relatedRecordsIter = readRecord
						.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					// Each department is matched by its name in the same way, Dept2 getting
					// Marketing and Plaza and Dept1 getting Business and Lake_View.
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId)
							.equals("Dept2")) {
						readDeptRecord.set(deptForm.deptTypeId, "Marketing");
						readDeptRecord.set(deptForm.deptLocationId, "Plaza");
					} else if (readDeptRecord.getValue(deptForm.deptNameId)
							.equals("Dept1")) {
						readDeptRecord.set(deptForm.deptTypeId, "Business");
						readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
					}
					// The department record is registered as updated in the employee set itself;
					// its type and location changes are expected to be stored by the same persist
					// call.
					updateRecordSet.updateRecord(readDeptRecord);
				}
				// The employee is registered after its department, and only records registered
				// here are expected to carry their changes into the next persist.
				updateRecordSet.updateRecord(readRecord);
			}
		}
		
		// Second persist: writes the registered updates under the moderator attached to the read
		// set.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		
		// A new query replaces the update query because the final check needs every field,
		// including role and location, which the update query did not select.
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId, deptForm.deptTypeId }));

		// The variable is reused for a fresh read of the stored values; this set gets no moderator
		// and is only inspected.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String)readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String)readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String)readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String)readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}
		
		
		// Passing requires both the employee updates and the department updates to be stored, e.g.
		// Dept2's location read as "Plaza".
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedEmpShift, actualEmpShift);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assert.assertEquals(expectedDeptType, actualDeptType);
	
	}

	
	/**
	Default persistence options
	
	In this test, two emp records with their dept records are inserted with names only,
	then read back and updated with role, shift, dept type and dept location.
	
	For the second record, the shift type and dept location are expected to be null.
	 *
	 * @throws Exception
	 */
	
	@Test
	public void updateDoNotAllowNewOptionSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		List<String> actualEmpShift = new ArrayList<>();
		List<String> actualDeptName = new ArrayList<>();
		List<String> actualDeptLocation = new ArrayList<>();
		List<String> actualDeptType = new ArrayList<>();
		
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1","Emp2")); 
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev","DevOps"));
		// With default options, Emp2's shift "Flexible" is expected as null, the same outcome as
		// the DO_NOT_ALLOW insert test.
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift",null));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1","Dept2")); 
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business","Marketing"));
		// Dept2's location "Plaza" is likewise expected as null after the update.
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View",null));
		
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// The moderator gets the default options from CPAUtil; the expected lists match the
		// DO_NOT_ALLOW results, so the test relies on the defaults dropping these values the same
		// way.
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);
		
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);
		
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId,"Dept2");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// Insert of name-only records under the default options; no selection values are set yet,
		// so nothing here is expected to be dropped.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId, deptForm.deptTypeId }));

		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		// The read set gets the same default-option moderator, so the option is checked on the
		// update path as well as on insert.
		updateRecordSet.setWriteModerator(writeModerator);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.set(empForm.empRoleId, "DevOps");
					readRecord.set(empForm.empShiftId, "Flexible");
				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empRoleId, "Dev");
					readRecord.set(empForm.empShiftId, "Day_Shift");
				}
				Iterator<Record> relatedRecordsIter = readRecord
						.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId)
							.equals("Dept2")) {
						readDeptRecord.set(deptForm.deptTypeId, "Marketing");
						readDeptRecord.set(deptForm.deptLocationId, "Plaza");
					} else if (readDeptRecord.getValue(deptForm.deptNameId)
							.equals("Dept1")) {
						readDeptRecord.set(deptForm.deptTypeId, "Business");
						readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
					}
					// As in the allow update test, each department is registered with the employee
					// set so its new type and location are sent to storage.
					updateRecordSet.updateRecord(readDeptRecord);
				}
				updateRecordSet.updateRecord(readRecord);
			}
		}
		
		// This persist is where the test expects "Flexible" and "Plaza" to be dropped while
		// "DevOps" and "Marketing" are kept.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId, deptForm.deptTypeId }));

		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String)readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String)readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String)readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String)readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}
		
		
		// Role and type must read back for both records; only Emp2's shift and Dept2's location
		// are expected as null.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedEmpShift, actualEmpShift);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assert.assertEquals(expectedDeptType, actualDeptType);
	
	}
	
	
	
	
	
	
	/**
	fieldOption=allow_other_option
	This Test reads and updates the records in batches of five.
	
	In this test, two emp records with their dept records are inserted with names only and then updated.
	since fieldOption is allow_other_option all the updated values are expected to be stored.
	 
	 *
	 * @throws Exception
	 */
	
	@Test
	public void updateAllowNewOptionBulkLoaderSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		List<String> actualEmpShift = new ArrayList<>();
		List<String> actualDeptName = new ArrayList<>();
		List<String> actualDeptLocation = new ArrayList<>();
		List<String> actualDeptType = new ArrayList<>();
		
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1","Emp2")); 
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev","DevOps"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift","Flexible"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1","Dept2")); 
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business","Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View","Plaza"));
		
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// Same ALLOW_OTHER_OPTION moderator as the non-batched allow update test; only the reading
		// is batched here.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);
		
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);
		
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId,"Dept2");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// The insert is not batched; batching applies only to the reads that follow.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet.getInstance(com.zoho.creator.cpa.field.RelationshipPath.getInstance(new Long[] { empForm.empDeptLookupId }),new Long[] { deptForm.deptNameId, deptForm.deptTypeId }));
		
		// The read is requested in batches of five; with two records, the whole result fits in the
		// first batch.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,CPAEnums.BatchSize.FIVE);
		// The moderator is attached once, before the loop, and stays on the set for every batch it
		// holds.
		updateRecordSet.setWriteModerator(writeModerator);
		
		// A do-while is needed because getRecordSet already loaded the first batch: the body must
		// run before fillNextBatch is asked for more.
		do {
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.set(empForm.empRoleId, "DevOps");
					readRecord.set(empForm.empShiftId, "Flexible");
				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empRoleId, "Dev");
					readRecord.set(empForm.empShiftId, "Day_Shift");
				}
				Iterator<Record> relatedRecordsIter = readRecord
						.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId)
							.equals("Dept2")) {
						readDeptRecord.set(deptForm.deptTypeId, "Marketing");
						readDeptRecord.set(deptForm.deptLocationId, "Plaza");
					} else if (readDeptRecord.getValue(deptForm.deptNameId)
							.equals("Dept1")) {
						readDeptRecord.set(deptForm.deptTypeId, "Business");
						readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
					}
					updateRecordSet.updateRecord(readDeptRecord);
				}
				updateRecordSet.updateRecord(readRecord);
			}
		}
		
		// Persisting inside the loop writes each batch's updates before fillNextBatch replaces the
		// batch's records with the next ones.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		
		} while(updateRecordSet.fillNextBatch());
		
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId, deptForm.deptTypeId }));

		// A fresh batched read of all fields for the check; like the update read, it is walked
		// with a do-while.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,CPAEnums.BatchSize.FIVE);
		
		// Records from every batch are appended to the same actual lists, so the comparison covers
		// the whole form whatever the batch count.
		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
					actualEmpRole.add((String)readRecord.getValue(empForm.empRoleId));
					actualEmpShift.add((String)readRecord.getValue(empForm.empShiftId));
					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						actualDeptName.add((String)readDeptRecord.getValue(deptForm.deptNameId));
						actualDeptLocation.add((String)readDeptRecord.getValue(deptForm.deptLocationId));
						actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
					}
				}
			}
		} while(updateRecordSet.fillNextBatch());
		
		// With two records and batch size five, one pass covers both employees, so these lists
		// have two entries each as in the non-batched test.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedEmpShift, actualEmpShift);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assert.assertEquals(expectedDeptType, actualDeptType);

	}
	
	/**
	Default persistence options
	This Test reads and updates the records in batches of five.
	
	In this test, two emp records with their dept records are inserted with names only and then updated.
	
	For the second record, the shift type and dept location are expected to be null.
	 *
	 * @throws Exception
	 */
	
	@Test
	public void updateDoNotAllowNewOptionBulkLoaderSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		List<String> actualEmpShift = new ArrayList<>();
		List<String> actualDeptName = new ArrayList<>();
		List<String> actualDeptLocation = new ArrayList<>();
		List<String> actualDeptType = new ArrayList<>();
		
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1","Emp2")); 
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev","DevOps"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift",null));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1","Dept2")); 
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business","Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View",null));
		
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// Default options, batched: this checks that the defaults drop the same values when
		// updates are persisted batch by batch.
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);
		

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);
		
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId,"Dept2");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId, deptForm.deptTypeId }));

		// Batched read with batch size five; the default-option moderator is attached to it on the
		// next line.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,CPAEnums.BatchSize.FIVE);
		updateRecordSet.setWriteModerator(writeModerator);
		
		// The first batch is processed before fillNextBatch is called, and the loop ends once that
		// call returns false.
		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
						readRecord.set(empForm.empRoleId, "DevOps");
						readRecord.set(empForm.empShiftId, "Flexible");
					} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
						readRecord.set(empForm.empRoleId, "Dev");
						readRecord.set(empForm.empShiftId, "Day_Shift");
					}
					Iterator<Record> relatedRecordsIter = readRecord
							.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						if (readDeptRecord.getValue(deptForm.deptNameId)
								.equals("Dept2")) {
							readDeptRecord.set(deptForm.deptTypeId, "Marketing");
							readDeptRecord.set(deptForm.deptLocationId, "Plaza");
						} else if (readDeptRecord.getValue(deptForm.deptNameId)
								.equals("Dept1")) {
							readDeptRecord.set(deptForm.deptTypeId, "Business");
							readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
						}
						updateRecordSet.updateRecord(readDeptRecord);
					}
					updateRecordSet.updateRecord(readRecord);
				}
			}
			
			// One persist per batch; here the single batch holds both employees and both
			// departments.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		
		} while(updateRecordSet.fillNextBatch());
		
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId, deptForm.deptTypeId }));

		// Final batched read of all selected fields to collect the stored values.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq,CPAEnums.BatchSize.FIVE);
		
		// Values from every batch are appended, so the assertions see all records in read order.
		do {
		
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
					actualEmpRole.add((String)readRecord.getValue(empForm.empRoleId));
					actualEmpShift.add((String)readRecord.getValue(empForm.empShiftId));
					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						actualDeptName.add((String)readDeptRecord.getValue(deptForm.deptNameId));
						actualDeptLocation.add((String)readDeptRecord.getValue(deptForm.deptLocationId));
						actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
					}
				}
			}
		} while(updateRecordSet.fillNextBatch());
		
		// Expected here as in the non-batched default test: Emp2's shift and Dept2's location read
		// as null and the rest as set.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedEmpShift, actualEmpShift);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assert.assertEquals(expectedDeptType, actualDeptType);
	
	}
	/**
	 * Set null in AddToPickList value test 
	 *
	 * @throws Exception
	 */
	@Test
	public void setNullInAddToPickListValueTest() throws Exception {

		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		// One employee is inserted, so each list holds one entry.
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1")); 
		List<String> expectedEmpRole = new ArrayList<String>();
		// The expected role list is a one-element list holding null, so the read must yield
		// exactly one null role, not an empty list.
		expectedEmpRole.add(null);
		
		
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// DO_NOT_ALLOW_OTHER_OPTION is used so that an explicit null on a selection field is
		// tested under this option.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		// The role is set explicitly to null rather than left unset; persisting is expected not to
		// throw and to store no role value.
		empRecord.set(empForm.empRoleId, null);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		recordSet.addRecord(empRecord);

		// No department lookup is set, so this test exercises only the employee form's own fields.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));

		
		// Only name and role are selected, so getValue is called only for those two ids.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String)readRecord.getValue(empForm.empRoleId));
			}
		}
		
		
		// Passing requires the name to be stored and the role read back as null.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		
			
	
	}
	
	
	/**
	 * Adding and Deleting same Record
	 *
	 * @throws Exception
	 */

	@Test(expected=DataValidationException.class)
	public void addAndDeleteRecordTest() throws Exception {

		// The expected exception is declared on the test, so any line in this method that throws
		// DataValidationException lets it pass; the persist call is the last step that can raise
		// it.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		// Default options are attached, the same as in the default update tests.
		recordSet.setWriteModerator(writeModerator);
		
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		deptRecord.set(deptForm.deptTypeId,"Business");
		deptRecord.set(deptForm.deptLocationId,"Lake_View");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "DevOps");
		empRecord.set(empForm.empShiftId, "Day_Shift");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);
		
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId,"Dept2");
		deptRecord1.set(deptForm.deptTypeId,"Marketing");
		deptRecord1.set(deptForm.deptLocationId,"Plaza");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "Dev");
		empRecord1.set(empForm.empShiftId, "Flexible");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		// Both employees are added to the set as new records.
		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);
		
		// The same record is then deleted from the set it was just added to, so the set holds both
		// an add and a delete for it.
		recordSet.deleteRecord(empRecord);

		// The test expects a DataValidationException at or before this persist, and nothing after
		// it runs.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	
	}
	/**
	 * Editing And Deleting single Record
	 *
	 * @throws Exception
	 */

	@Test(expected=DataValidationException.class)
	public void updateAndDeleteTest() throws Exception {

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		// This moderator is attached only to the set read back for the update; the insert set is
		// persisted without a setWriteModerator call.
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);
		
		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId,"Dept2");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);
		
		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);
		
		// The insert of both name-only employees must succeed, because the expected exception is
		// meant to come from the later update-and-delete.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId,deptForm.deptTypeId }));

		
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		// The read set gets the default-option moderator before any record in it is changed.
		updateRecordSet.setWriteModerator(writeModerator);
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.set(empForm.empRoleId, "DevOps");
					readRecord.set(empForm.empShiftId, "Flexible");
				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empRoleId, "Dev");
					readRecord.set(empForm.empShiftId, "Day_Shift");
				}
				Iterator<Record> relatedRecordsIter = readRecord
						.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId)
							.equals("Dept2")) {
						readDeptRecord.set(deptForm.deptTypeId, "Marketing");
						readDeptRecord.set(deptForm.deptLocationId, "Plaza");
					} else if (readDeptRecord.getValue(deptForm.deptNameId)
							.equals("Dept1")) {
						readDeptRecord.set(deptForm.deptTypeId, "Business");
						readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
					}
					// Each department is registered as updated, as in the update tests.
					updateRecordSet.updateRecord(readDeptRecord);
				}
				// Every read employee, Emp2 included, is registered as updated here.
				updateRecordSet.updateRecord(readRecord);
				
				// Emp2 is then deleted from the same set after being registered as updated, so one
				// record carries both an update and a delete.
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					updateRecordSet.deleteRecord(readRecord);
				}
			}
		}

		// The test expects this persist, or an earlier call, to throw DataValidationException for
		// that record.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
	
	}
	
	
	/**
	fieldOption=allow_other_option
	
	In this test, a single emp record with a single dept record is inserted.
	since fieldOption is allow_other_option all the values are expected to be stored.
	 *
	 * @throws Exception
	 */
	
	@Test
	public void allowNewOptionHiddenValueSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		List<String> actualEmpShift = new ArrayList<>();
		List<String> actualDeptName = new ArrayList<>();
		List<String> actualDeptLocation = new ArrayList<>();
		List<String> actualDeptType = new ArrayList<>();
		
		// Single-record test, so each expected list holds one value.
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1")); 
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Designer"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Remote"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1")); 
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Design"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("MLCP"));
		
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// ALLOW_OTHER_OPTION alone; the expected lists hold all four values as set.
		PersistenceOption[] options = 
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION
										 };
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		deptRecord.set(deptForm.deptTypeId,"Design");
		// "MLCP" is written to the department location field and is expected to be stored
		// unchanged under this option.
		deptRecord.set(deptForm.deptLocationId,"MLCP");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Designer");
		// "Remote" is written to the shift field and is expected to be stored unchanged under this
		// option.
		empRecord.set(empForm.empShiftId, "Remote");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		recordSet.addRecord(empRecord);

		// One persist writes the employee and its department through the lookup.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId, deptForm.deptTypeId }));

		
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String)readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String)readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}
		
		// All four selection values, Designer, Remote, Design and MLCP, must read back as set.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedEmpShift, actualEmpShift);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assert.assertEquals(expectedDeptType, actualDeptType);
	
	}

	
	/**
	fieldOption=do_not_allow_other_option
	
	In this test, a single emp record with a single dept record is inserted.
	The emp shift and the dept location are expected to be null.
	 *
	 * @throws Exception
	 */
	
	@Test
	public void doNotAllowNewOptionHiddenValueSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<>();
		List<String> actualEmpRole = new ArrayList<>();
		List<String> actualEmpShift = new ArrayList<>();
		List<String> actualDeptName = new ArrayList<>();
		List<String> actualDeptLocation = new ArrayList<>();
		List<String> actualDeptType = new ArrayList<>();
		
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1")); 
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Designer"));
		// The expected shift list is a one-element list holding null, built with add(null).
		List<String> expectedEmpShift = new ArrayList<String>();
		expectedEmpShift.add(null);
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1")); 
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Design"));
		// The expected location list is built the same way: one null entry for the single
		// department.
		List<String> expectedDeptLocation = new ArrayList<String>();
		expectedDeptLocation.add(null);
		
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// DO_NOT_ALLOW_OTHER_OPTION alone, with the same input as the allow test just above.
		PersistenceOption[] options = 
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION
										 };
		WriteModerator writeModerator = new WriteModerator(sanitizer,options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId,"Dept1");
		deptRecord.set(deptForm.deptTypeId,"Design");
		deptRecord.set(deptForm.deptLocationId,"MLCP");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);
		
		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Designer");
		// "Remote" is expected to be dropped, while "Designer" on the role field of the same
		// record is expected to be kept.
		empRecord.set(empForm.empShiftId, "Remote");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		recordSet.addRecord(empRecord);

		// Persisting is expected to succeed and store the record with the dropped fields null.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empNameId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empRoleId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(new Long[] { empForm.empShiftId }));
		rq.addSelectField(com.zoho.creator.cpa.field.FormFieldSet
				.getInstance(
						com.zoho.creator.cpa.field.RelationshipPath
								.getInstance(new Long[] { empForm.empDeptLookupId }),
						new Long[] { deptForm.deptNameId,deptForm.deptLocationId, deptForm.deptTypeId }));

		
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String)readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String)readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String)readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}
		
		// Passing requires Designer and Design to be kept and the shift and location both read
		// back as null.
		Assert.assertEquals(expectedEmpName, actualEmpName);
		Assert.assertEquals(expectedEmpRole, actualEmpRole);
		Assert.assertEquals(expectedEmpShift, actualEmpShift);
		Assert.assertEquals(expectedDeptName, actualDeptName);
		Assert.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assert.assertEquals(expectedDeptType, actualDeptType);
	
	}
	


}
