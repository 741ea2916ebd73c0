/*
 * Tests how the selection-field persistence option of a write moderator decides which values reach
 * the employee and department forms of the test app, including department records written through
 * the employee's lookup field. Each test builds a WriteModerator from a SimpleDataSanitizer and
 * either an explicit ALLOW_OTHER_OPTION or DO_NOT_ALLOW_OTHER_OPTION or CPAUtil's defaults. It
 * attaches the moderator to a RecordSet and persists through the QueryManager in the unit-test
 * data context. Success cases query the rows back, follow the lookup into the department records
 * and compare ordered value lists. Failure cases expect DataValidationException from a persist or
 * delete. Update and bulk variants first insert bare records, then edit the queried set in place,
 * either in one pass or batch by batch with fillNextBatch, while the static helper and form
 * handles set in init are shared by every test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.persistoption;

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
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.PersistOptionApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every test depends on clearDataBeforeTest having emptied both forms, because the assertions
 * compare full ordered lists and would pick up rows left by an earlier test.
 */
public class InlineSelectPersistenceOptionsTest {

	/**
	 * Shared helper that clears form data and fills default values into new records; set once in
	 * init and read by every test.
	 */
	private static WriteTestFormHelper writeHelper;

	/**
	 * Employee form singleton holding the form id and the field ids used for name, role, shift and
	 * the department lookup.
	 */
	private static PersistOptionApp.InlineSelectEmployeeForm empForm;

	/**
	 * Department form singleton holding the form id and the name, type and location field ids
	 * reached through the employee lookup.
	 */
	private static PersistOptionApp.InlineSelectDepartmentForm deptForm;

	@BeforeAll
	public static void init() throws Exception {

		// PersistOptionApp.init is called before the form singletons are read, and the tests then
		// take every form and field id from those singletons.
		PersistOptionApp.init();

		// The three statics are assigned once for the whole class, so tests must not reassign
		// them.
		empForm = PersistOptionApp.InlineSelectEmployeeForm.INSTANCE;
		deptForm = PersistOptionApp.InlineSelectDepartmentForm.INSTANCE;
		writeHelper = WriteTestFormHelper.INSTANCE;

	}

	/**
	 * Runs before every test, so each test reads back only what it wrote itself and the expected
	 * lists can have an exact size such as two or one.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {

		// Employee rows are cleared before department rows; both calls use the same app identifier
		// string and the form id held on the shared form object.
		writeHelper.clearAllFormData("cpapersistoptiontestapp", empForm.empFormId);
		writeHelper.clearAllFormData("cpapersistoptiontestapp", deptForm.deptFormId);

	}

	/*	New picklist value -  Allow Persistence option*/

	@Test
	public void allowNewOptionSelectionFieldOptionTest() throws Exception {

		// Actual lists are filled during the read-back; List equality compares element by element
		// in order, so Emp1 must be read before Emp2 and Dept1 before Dept2.
		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualEmpShift = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptLocation = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		// Expected values are exactly the values set on the records below, so a pass means the
		// write under ALLOW_OTHER_OPTION stored Flexible and Plaza unchanged.
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1", "Emp2"));
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev", "DevOps"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift", "Flexible"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1", "Dept2"));
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business", "Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View", "Plaza"));

		// The moderator is attached to the employee set before any record is added and before the
		// set is persisted.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// A one-element option array carrying only the selection-field choice; this test expects
		// it to accept Flexible and Plaza, which the DO_NOT_ALLOW tests expect to be rejected.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		// The department record is built first because the employee's lookup field takes this
		// Record object itself as its value.
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		deptRecord.set(deptForm.deptTypeId, "Business");
		deptRecord.set(deptForm.deptLocationId, "Lake_View");
		// fillDefaultValues runs after the explicit sets; the assertions expect the explicit name,
		// type and location to survive it.
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Dev");
		empRecord.set(empForm.empShiftId, "Day_Shift");
		// The lookup holds an unsaved department Record; only employees are added to the set, so
		// department rows seen in the read-back arrive through this nested value.
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");
		deptRecord1.set(deptForm.deptTypeId, "Marketing");
		deptRecord1.set(deptForm.deptLocationId, "Plaza");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "DevOps");
		empRecord1.set(empForm.empShiftId, "Flexible");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		// Records are added Emp1 then Emp2, the order the expected lists rely on when the query
		// returns them.
		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// A single persist writes both employees with their nested departments under the
		// moderator; a DataValidationException here fails the test instead of satisfying it.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The read-back query selects the three employee fields and, through the lookup path, the
		// department name, location and type; only selected fields are read below.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptLocationId, deptForm.deptTypeId));

		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		// Each row comes back as an Optional; empty entries are skipped and add nothing, which
		// would make the lists shorter than expected.
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// The casts assume string values; any other type would throw ClassCastException
				// and fail the test.
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
				// Each employee here has one department, so every pass of this inner loop adds one
				// entry to each department list, two in total.
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String) readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}

		// Six ordered comparisons, each over two values, one per employee or department.
		Assertions.assertEquals(expectedEmpName, actualEmpName);
		Assertions.assertEquals(expectedEmpRole, actualEmpRole);
		Assertions.assertEquals(expectedEmpShift, actualEmpShift);
		Assertions.assertEquals(expectedDeptName, actualDeptName);
		Assertions.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assertions.assertEquals(expectedDeptType, actualDeptType);

	}

	/*	New picklist value -  DoNotAllow Persistence option*/

	@Test
	public void doNotAllowNewOptionSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualEmpShift = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptLocation = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1", "Emp2"));
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev", "DevOps"));
		// Night_Shift here and Tower in the locations replace the Flexible and Plaza of the allow
		// test; this test expects DO_NOT_ALLOW_OTHER_OPTION to accept them.
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift", "Night_Shift"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1", "Dept2"));
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business", "Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View", "Tower"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// The option that the exception tests expect to reject Flexible, Plaza, Designer, Remote,
		// Design and MLCP, while this test expects it to accept the values set below.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		deptRecord.set(deptForm.deptTypeId, "Business");
		deptRecord.set(deptForm.deptLocationId, "Lake_View");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Dev");
		empRecord.set(empForm.empShiftId, "Day_Shift");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");
		deptRecord1.set(deptForm.deptTypeId, "Marketing");
		// Tower is the only department value that differs from the allow test; Dept1 keeps
		// Business and Lake_View.
		deptRecord1.set(deptForm.deptLocationId, "Tower");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "DevOps");
		// Night_Shift is the only employee value that differs from the allow test.
		empRecord1.set(empForm.empShiftId, "Night_Shift");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// Expected to succeed; if the moderator rejected any value here the exception would fail
		// the test rather than match an assertion.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptLocationId, deptForm.deptTypeId));

		// The read-back is the same as in the allow test, so any difference in outcome comes from
		// the option and the values written.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String) readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}

		// Passing means Night_Shift and Tower were stored as given under
		// DO_NOT_ALLOW_OTHER_OPTION.
		Assertions.assertEquals(expectedEmpName, actualEmpName);
		Assertions.assertEquals(expectedEmpRole, actualEmpRole);
		Assertions.assertEquals(expectedEmpShift, actualEmpShift);
		Assertions.assertEquals(expectedDeptName, actualDeptName);
		Assertions.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assertions.assertEquals(expectedDeptType, actualDeptType);

	}

	/*	New picklist value -  DoNotAllow Persistence option*/

	@Test
	public void doNotAllowNewOptionSelectionFieldOptionExceptionTest() throws Exception {

		// Same records as the allow test, but under DO_NOT_ALLOW_OTHER_OPTION, so the only change
		// is the option.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);

		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		deptRecord.set(deptForm.deptTypeId, "Business");
		deptRecord.set(deptForm.deptLocationId, "Lake_View");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Dev");
		empRecord.set(empForm.empShiftId, "Day_Shift");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");
		deptRecord1.set(deptForm.deptTypeId, "Marketing");
		// Plaza, together with Flexible on Emp2, are the values the allow test stored; under this
		// option the persist below is expected to fail.
		deptRecord1.set(deptForm.deptLocationId, "Plaza");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "DevOps");
		empRecord1.set(empForm.empShiftId, "Flexible");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// assertThrows passes only if persistRecordSet throws DataValidationException or a
		// subclass; no read-back follows, so what, if anything, was stored before the failure is
		// not checked.
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		});

	}

	/*	Update  New picklist value -  Allow Persistence option*/

	@Test
	public void updateAllowNewOptionSelectionFieldOptionTest() throws Exception {

		// Same expected values as the allow test, but here they are written by an update rather
		// than the initial insert.
		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualEmpShift = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptLocation = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1", "Emp2"));
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev", "DevOps"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift", "Flexible"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1", "Dept2"));
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business", "Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View", "Plaza"));

		// The set for the initial insert gets the ALLOW_OTHER_OPTION moderator, the same instance
		// later attached to the edit set.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		// Only names and the lookup are set on insert; role, shift, type and location come from
		// fillDefaultValues or stay unset until the update pass sets them.
		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");

		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");

		// The lookup still points each employee at its own department, so the update pass can
		// reach Dept1 through Emp1 and Dept2 through Emp2.
		empRecord.set(empForm.empDeptLookupId, deptRecord);

		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");

		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// The first persist inserts the bare records; the values under test are written only by
		// the second persist.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The edit query selects employee name and shift and department name and type; role and
		// location are set on the read records below without being selected here.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTypeId));

		// The queried set is what gets edited and persisted, so it needs its own moderator.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		// The same moderator instance as the insert, so the update runs under ALLOW_OTHER_OPTION
		// as well.
		updateRecordSet.setWriteModerator(writeModerator);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Records are matched by name; getValue returns a value here because every
				// inserted employee has a name. Any other name gets no changes but still goes
				// through updateRecord.
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.set(empForm.empRoleId, "DevOps");
					readRecord.set(empForm.empShiftId, "Flexible");

				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empRoleId, "Dev");
					readRecord.set(empForm.empShiftId, "Day_Shift");
				}
				// Each related department is edited by its name and passed to updateRecord before
				// its employee is.
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
						readDeptRecord.set(deptForm.deptTypeId, "Marketing");
						readDeptRecord.set(deptForm.deptLocationId, "Plaza");

					} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
						readDeptRecord.set(deptForm.deptTypeId, "Business");
						readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
					}
					// Registers the department edit with the employee set, so the one persist
					// below carries both department and employee changes.
					updateRecordSet.updateRecord(readDeptRecord);
				}
				// Called for every present row, so both employees are queued whichever branch
				// matched.
				updateRecordSet.updateRecord(readRecord);
			}
		}

		// One persist writes every edit queued by updateRecord; under ALLOW_OTHER_OPTION it is
		// expected not to throw.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);

		// A fresh query that also selects role and location, so the assertions see every field
		// written by the update.
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptLocationId, deptForm.deptTypeId));

		// The variable is reassigned for the verification read; the edited set is not used again.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1 = updateRecordSet.getRecords();
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String) readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}

		// Passing means the update stored Flexible, Plaza and the other edited values exactly as
		// set.
		Assertions.assertEquals(expectedEmpName, actualEmpName);
		Assertions.assertEquals(expectedEmpRole, actualEmpRole);
		Assertions.assertEquals(expectedEmpShift, actualEmpShift);
		Assertions.assertEquals(expectedDeptName, actualDeptName);
		Assertions.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assertions.assertEquals(expectedDeptType, actualDeptType);

	}

	/*	Update  New picklist value -  DoNotAllow Persistence option*/

	@Test
	public void updateDoNotAllowNewOptionSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualEmpShift = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptLocation = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1", "Emp2"));
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev", "DevOps"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift", "Night_Shift"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1", "Dept2"));
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business", "Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View", "Tower"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// Uses CPAUtil's default options instead of an explicit selection-field option; this test
		// expects those defaults to accept Night_Shift and Tower, and the matching exception test
		// expects them to reject Flexible and Plaza.
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();

		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// The insert carries only names, lookups and default values, so it is expected to pass
		// under the defaults.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTypeId));

		// Edit query with the same selection as the allow update test: employee name and shift,
		// department name and type.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		// The default-option moderator is attached to the edit set before any record is changed.
		updateRecordSet.setWriteModerator(writeModerator);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				// Emp2 gets Night_Shift, the value this test expects the defaults to accept,
				// unlike the Flexible used in the allow update test.
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.set(empForm.empRoleId, "DevOps");
					readRecord.set(empForm.empShiftId, "Night_Shift");

				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empRoleId, "Dev");
					readRecord.set(empForm.empShiftId, "Day_Shift");
				}
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
						readDeptRecord.set(deptForm.deptTypeId, "Marketing");
						// Tower is written for Dept2, the location value this test expects to pass
						// the defaults.
						readDeptRecord.set(deptForm.deptLocationId, "Tower");

					} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
						readDeptRecord.set(deptForm.deptTypeId, "Business");
						readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
					}
					updateRecordSet.updateRecord(readDeptRecord);
				}
				updateRecordSet.updateRecord(readRecord);
			}
		}

		// The update persist must not throw; a DataValidationException here fails the test.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptLocationId, deptForm.deptTypeId));

		// The verification read uses the full selection, including role and location.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter1 = updateRecordSet.getRecords();
		while (iter1.hasNext()) {
			Optional<Record> optionalRecord = iter1.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String) readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}

		// Passing means Night_Shift and Tower were stored through an update under the default
		// options.
		Assertions.assertEquals(expectedEmpName, actualEmpName);
		Assertions.assertEquals(expectedEmpRole, actualEmpRole);
		Assertions.assertEquals(expectedEmpShift, actualEmpShift);
		Assertions.assertEquals(expectedDeptName, actualDeptName);
		Assertions.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assertions.assertEquals(expectedDeptType, actualDeptType);

	}

	/*	Update  New picklist value -  DoNotAllow Persistence option*/

	@Test
	public void updateDoNotAllowNewOptionSelectionFieldOptionExceptionTest() throws Exception {

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);

		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// Default options again; the assertion below expects them to reject Flexible and Plaza
		// when written by update.
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");

		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");

		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");

		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// The insert carries no chosen selection values and is expected to succeed; only the later
		// update carries Flexible and Plaza.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTypeId));

		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		// The moderator is set on the edit set, so the rejected values are checked when that set
		// is persisted.
		updateRecordSet.setWriteModerator(writeModerator);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
					readRecord.set(empForm.empRoleId, "DevOps");
					// Flexible is the shift value the test expects to cause the failure, with
					// Plaza set on Dept2 below.
					readRecord.set(empForm.empShiftId, "Flexible");

				} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
					readRecord.set(empForm.empRoleId, "Dev");
					readRecord.set(empForm.empShiftId, "Day_Shift");
				}

				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
						readDeptRecord.set(deptForm.deptTypeId, "Marketing");
						// Plaza replaces the Tower of the passing update test.
						readDeptRecord.set(deptForm.deptLocationId, "Plaza");

					} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
						readDeptRecord.set(deptForm.deptTypeId, "Business");
						readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
					}
					// Queues the department edit on the same set, so the failing persist covers
					// both forms.
					updateRecordSet.updateRecord(readDeptRecord);
				}

				updateRecordSet.updateRecord(readRecord);
			}
		}
		// Only this final persist is inside assertThrows; the insert, the query and every edit
		// outside it must not throw, or the test fails with that exception instead. The lambda can
		// capture updateRecordSet because it is never reassigned.
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		});

	}

	/*	Bulk Update  New picklist value -  Allow Persistence option*/
	@Test
	public void updateAllowNewOptionBulkLoaderSelectionFieldOptionTest() throws Exception {

		// Same expected values as the single-pass allow update test, but written and read back
		// through a batched RecordSet.
		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualEmpShift = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptLocation = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1", "Emp2"));
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev", "DevOps"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift", "Flexible"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1", "Dept2"));
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business", "Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View", "Plaza"));

		// The insert set and the batched edit set both get the ALLOW_OTHER_OPTION moderator.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");

		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");

		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");

		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");

		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// A plain insert of names, lookups and defaults; the batched update below writes the
		// values under test.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTypeId));

		// Batched read with BatchSize.FIVE; the do-while below edits and persists what getRecords
		// yields, then calls fillNextBatch and repeats while it returns true.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);

		// Set once, before the first batch, and not again inside the loop.
		updateRecordSet.setWriteModerator(writeModerator);

		// A do-while so the first batch is edited and persisted before fillNextBatch is ever
		// called.
		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					// The same name-based edits as the single-pass test, applied to whichever
					// employees the current batch holds.
					if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
						readRecord.set(empForm.empRoleId, "DevOps");
						readRecord.set(empForm.empShiftId, "Flexible");

					} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
						readRecord.set(empForm.empRoleId, "Dev");
						readRecord.set(empForm.empShiftId, "Day_Shift");
					}
					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
							readDeptRecord.set(deptForm.deptTypeId, "Marketing");
							readDeptRecord.set(deptForm.deptLocationId, "Plaza");

						} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
							readDeptRecord.set(deptForm.deptTypeId, "Business");
							readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
						}
						// Department edits are queued on the batched set, just as in the
						// single-pass update.
						updateRecordSet.updateRecord(readDeptRecord);
					}

					// Each present employee is queued for update, whether or not its name matched
					// a branch.
					updateRecordSet.updateRecord(readRecord);
				}
			}
			// Persist runs once per batch inside the loop, so each batch's edits are written
			// before the next batch is requested.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		} while (updateRecordSet.fillNextBatch());

		// A new query with the full selection, read in batches too.
		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptLocationId, deptForm.deptTypeId));

		// Reading in batches appends values from every batch into the same lists, so the order of
		// rows across batches also has to match the expected order.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
					actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
					actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
						actualDeptLocation.add((String) readDeptRecord.getValue(deptForm.deptLocationId));
						actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
					}
				}
			}
		} while (updateRecordSet.fillNextBatch());

		// Passing means Flexible, Plaza and the other edits were stored through batched persists
		// under ALLOW_OTHER_OPTION.
		Assertions.assertEquals(expectedEmpName, actualEmpName);
		Assertions.assertEquals(expectedEmpRole, actualEmpRole);
		Assertions.assertEquals(expectedEmpShift, actualEmpShift);
		Assertions.assertEquals(expectedDeptName, actualDeptName);
		Assertions.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assertions.assertEquals(expectedDeptType, actualDeptType);

	}

	/*	Bulk Update  New picklist value -  Do not Allow Persistence option*/
	@Test
	public void updateDoNotAllowNewOptionBulkLoaderSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualEmpShift = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptLocation = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1", "Emp2"));
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Dev", "DevOps"));
		// Both employees end with Day_Shift and both departments with Lake_View; these are the
		// only chosen values this test writes, the same ones Emp1 and Dept1 get in every update
		// test.
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Day_Shift", "Day_Shift"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1", "Dept2"));
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Business", "Marketing"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("Lake_View", "Lake_View"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();

		// Default options for the insert; this test expects the update with Day_Shift and
		// Lake_View to pass as well.
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");

		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");

		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");

		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");

		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// Plain insert of names, lookups and defaults, expected to succeed.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTypeId));

		// Unlike the allow bulk test, no write moderator is set on this batched set before its
		// batches are persisted.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);

		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
						readRecord.set(empForm.empRoleId, "DevOps");
						// Emp2 is set to Day_Shift, the same value as Emp1, instead of Flexible.
						readRecord.set(empForm.empShiftId, "Day_Shift");

					} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
						readRecord.set(empForm.empRoleId, "Dev");
						readRecord.set(empForm.empShiftId, "Day_Shift");
					}
					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
							readDeptRecord.set(deptForm.deptTypeId, "Marketing");
							// Dept2 is set to Lake_View, the same location as Dept1, instead of
							// Plaza.
							readDeptRecord.set(deptForm.deptLocationId, "Lake_View");

						} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
							readDeptRecord.set(deptForm.deptTypeId, "Business");
							readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
						}
						// Department edits are queued on the batched set before their employee.
						updateRecordSet.updateRecord(readDeptRecord);
					}

					updateRecordSet.updateRecord(readRecord);

				}
			}
			// Persist per batch; any exception here fails the test, which expects every batch to
			// be written.
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
		} while (updateRecordSet.fillNextBatch());

		rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptLocationId, deptForm.deptTypeId));

		// Batched verification read with role and location selected.
		updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);

		do {
			Iterator<Optional<Record>> iter = updateRecordSet.getRecords();

			while (iter.hasNext()) {
				Optional<Record> optionalRecord = iter.next();
				if (optionalRecord.isPresent()) {
					Record readRecord = optionalRecord.get();
					actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
					actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
					actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
					Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
					while (relatedRecordsIter.hasNext()) {
						Record readDeptRecord = relatedRecordsIter.next();
						actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
						actualDeptLocation.add((String) readDeptRecord.getValue(deptForm.deptLocationId));
						actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
					}
				}
			}
		} while (updateRecordSet.fillNextBatch());

		// Passing means the repeated Day_Shift and Lake_View values were stored for both records.
		Assertions.assertEquals(expectedEmpName, actualEmpName);
		Assertions.assertEquals(expectedEmpRole, actualEmpRole);
		Assertions.assertEquals(expectedEmpShift, actualEmpShift);
		Assertions.assertEquals(expectedDeptName, actualDeptName);
		Assertions.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assertions.assertEquals(expectedDeptType, actualDeptType);

	}

	/*	Bulk Update  New picklist value -  Do not Allow Persistence option*/
	@Test
	public void updateDoNotAllowNewOptionBulkLoaderSelectionFieldOptionExceptionTest() throws Exception {

		// Default options for the insert, which is expected to succeed before the batched update
		// fails.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);

		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");

		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");

		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");

		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// Plain insert of names, lookups and defaults.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptTypeId));

		// No write moderator is set on this queried set; the test still expects the batched
		// persist to throw DataValidationException.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);

		// The whole batch loop is inside assertThrows, so the first persist that throws ends the
		// loop and satisfies the assertion; an exception of another type, or none, fails the test.
		// The lambda captures updateRecordSet, which is never reassigned.
		Assertions.assertThrows(DataValidationException.class, () -> {
			do {
				Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
				while (iter.hasNext()) {
					Optional<Record> optionalRecord = iter.next();
					if (optionalRecord.isPresent()) {
						Record readRecord = optionalRecord.get();
						if (readRecord.getValue(empForm.empNameId).equals("Emp2")) {
							readRecord.set(empForm.empRoleId, "DevOps");
							// Flexible on Emp2 and Plaza on Dept2 are the values this test expects
							// to be rejected.
							readRecord.set(empForm.empShiftId, "Flexible");

						} else if (readRecord.getValue(empForm.empNameId).equals("Emp1")) {
							readRecord.set(empForm.empRoleId, "Dev");
							readRecord.set(empForm.empShiftId, "Day_Shift");
						}

						Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
						while (relatedRecordsIter.hasNext()) {
							Record readDeptRecord = relatedRecordsIter.next();
							if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
								readDeptRecord.set(deptForm.deptTypeId, "Marketing");
								readDeptRecord.set(deptForm.deptLocationId, "Plaza");

							} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
								readDeptRecord.set(deptForm.deptTypeId, "Business");
								readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
							}
							// The department edit is queued on the batched set alongside its
							// employee.
							updateRecordSet.updateRecord(readDeptRecord);
						}

						updateRecordSet.updateRecord(readRecord);
					}
				}
				// Expected to throw on a batch that contains the Flexible or Plaza edits.
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
			} while (updateRecordSet.fillNextBatch());
		});

	}

	/*	Set Null for Non Applicable picklist value*/

	@Test
	public void setNullInAddToPickListValueTest() throws Exception {

		// Only name and role are checked here, since the record has no lookup and no other chosen
		// values.
		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();

		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1"));
		// Built with add(null) to get a one-element list holding null; ArrayList equality handles
		// null elements, so it matches a role read back as null.
		List<String> expectedEmpRole = new ArrayList<String>();
		expectedEmpRole.add(null);

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// DO_NOT_ALLOW_OTHER_OPTION is set so the test shows that a null selection value is not
		// rejected like an unknown one.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		// Role explicitly null; the test expects the persist to succeed and the role to read back
		// as null.
		empRecord.set(empForm.empRoleId, null);
		// fillDefaultValues runs after the null is set; the assertion expects the role to remain
		// null afterwards.
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		recordSet.addRecord(empRecord);

		// A single-employee persist with no department lookup.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// The query selects only name and role, the two fields the assertions compare.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));

		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();

				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
			}
		}

		// Passing means Emp1 was stored with a null role under DO_NOT_ALLOW_OTHER_OPTION.
		Assertions.assertEquals(expectedEmpName, actualEmpName);
		Assertions.assertEquals(expectedEmpRole, actualEmpRole);

	}

	/*	Validate Add and Delete Record */

	@Test
	public void addAndDeleteRecordTest() throws Exception {

		// Default options are attached, but nothing in this test is ever persisted.
		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);

		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);

		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		deptRecord.set(deptForm.deptTypeId, "Business");
		deptRecord.set(deptForm.deptLocationId, "Lake_View");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		// Roles are swapped relative to the other tests (Emp1 DevOps, Emp2 Dev); nothing reads
		// them back.
		empRecord.set(empForm.empRoleId, "DevOps");
		empRecord.set(empForm.empShiftId, "Day_Shift");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");
		deptRecord1.set(deptForm.deptTypeId, "Marketing");
		deptRecord1.set(deptForm.deptLocationId, "Plaza");
		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");
		empRecord1.set(empForm.empRoleId, "Dev");
		empRecord1.set(empForm.empShiftId, "Flexible");
		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		// Both records are only added to the set, never persisted, before the delete attempt.
		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// The test expects deleteRecord on a record that was added to the set but not persisted to
		// throw DataValidationException; nothing after it is checked.
		Assertions.assertThrows(DataValidationException.class, () -> {
			recordSet.deleteRecord(empRecord);
		});

	}

	/**
	 * Queues an update for each employee and expects deleteRecord on the updated Emp2 to throw
	 * DataValidationException.
	 */
	@Test
	public void updateAndDeleteTest() throws Exception {

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
		// recordSet gets no write moderator in this test; the moderator built here is attached
		// only to the queried set before the edits.
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");

		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");

		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
		deptRecord1.set(deptForm.deptNameId, "Dept2");

		writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

		Record empRecord1 = Record.getInstance(empForm.empFormId);
		empRecord1.set(empForm.empNameId, "Emp2");

		empRecord1.set(empForm.empDeptLookupId, deptRecord1);
		writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

		recordSet.addRecord(empRecord);
		recordSet.addRecord(empRecord1);

		// The insert of names, lookups and defaults must succeed so the query has rows to edit.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Unlike the other update tests, this edit query also selects role and department
		// location.
		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptLocationId, deptForm.deptTypeId));

		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

		// The default-option moderator is attached to the set whose records are then edited and
		// deleted.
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
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
						readDeptRecord.set(deptForm.deptTypeId, "Marketing");
						readDeptRecord.set(deptForm.deptLocationId, "Plaza");

					} else if (readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
						readDeptRecord.set(deptForm.deptTypeId, "Business");
						readDeptRecord.set(deptForm.deptLocationId, "Lake_View");
					}
					updateRecordSet.updateRecord(readDeptRecord);
				}
				// The update is queued before the delete attempt, so the delete targets a record
				// already marked for update.
				updateRecordSet.updateRecord(readRecord);
				// Only Emp2 is deleted, and the check runs when Emp2 is reached in the loop; if no
				// Emp2 row were read, the test would assert nothing. The edited set is never
				// persisted, so only the delete rule is checked.
				if(readRecord.getValue(empForm.empNameId).equals("Emp2")){
					Assertions.assertThrows(DataValidationException.class, () -> {
						// The lambda captures readRecord, which is effectively final inside each
						// loop pass.
						updateRecordSet.deleteRecord(readRecord);
					});

				}
			}
		}

	}

	/*	Add to Picklist with Hidden value change - Allow persistence option*/

	@Test
	public void allowNewOptionHiddenValueSelectionFieldOptionTest() throws Exception {

		List<String> actualEmpName = new ArrayList<String>();
		List<String> actualEmpRole = new ArrayList<String>();
		List<String> actualEmpShift = new ArrayList<String>();
		List<String> actualDeptName = new ArrayList<String>();
		List<String> actualDeptLocation = new ArrayList<String>();
		List<String> actualDeptType = new ArrayList<String>();

		// A single employee and department, so each expected list has one value, exactly what is
		// set below.
		List<String> expectedEmpName = new ArrayList<String>(Arrays.asList("Emp1"));
		List<String> expectedEmpRole = new ArrayList<String>(Arrays.asList("Designer"));
		List<String> expectedEmpShift = new ArrayList<String>(Arrays.asList("Remote"));
		List<String> expectedDeptName = new ArrayList<String>(Arrays.asList("Dept1"));
		List<String> expectedDeptType = new ArrayList<String>(Arrays.asList("Design"));
		List<String> expectedDeptLocation = new ArrayList<String>(Arrays.asList("MLCP"));

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// ALLOW_OTHER_OPTION is expected to accept Designer, Remote, Design and MLCP, which the
		// matching DO_NOT_ALLOW test expects to be rejected.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		// Design and MLCP are the department values under test, together with Designer and Remote
		// on the employee.
		deptRecord.set(deptForm.deptTypeId, "Design");
		deptRecord.set(deptForm.deptLocationId, "MLCP");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Designer");
		empRecord.set(empForm.empShiftId, "Remote");
		empRecord.set(empForm.empDeptLookupId, deptRecord);
		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		recordSet.addRecord(empRecord);

		// Expected to succeed; the read-back then checks that all four values were stored as
		// given.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
		rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));
		rq.addSelectField(FormFieldSet.getInstance(empForm.empShiftId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(empForm.empDeptLookupId),
				deptForm.deptNameId, deptForm.deptLocationId, deptForm.deptTypeId));

		// Same full selection and read pattern as the other read-back tests.
		RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
		while (iter.hasNext()) {
			Optional<Record> optionalRecord = iter.next();
			if (optionalRecord.isPresent()) {
				Record readRecord = optionalRecord.get();
				actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
				actualEmpRole.add((String) readRecord.getValue(empForm.empRoleId));
				actualEmpShift.add((String) readRecord.getValue(empForm.empShiftId));
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
				while (relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
					actualDeptLocation.add((String) readDeptRecord.getValue(deptForm.deptLocationId));
					actualDeptType.add((String) readDeptRecord.getValue(deptForm.deptTypeId));
				}
			}
		}

		// Passing means every chosen value was written unchanged under ALLOW_OTHER_OPTION.
		Assertions.assertEquals(expectedEmpName, actualEmpName);
		Assertions.assertEquals(expectedEmpRole, actualEmpRole);
		Assertions.assertEquals(expectedEmpShift, actualEmpShift);
		Assertions.assertEquals(expectedDeptName, actualDeptName);
		Assertions.assertEquals(expectedDeptLocation, actualDeptLocation);
		Assertions.assertEquals(expectedDeptType, actualDeptType);

	}

	/*	Add to Picklist with Hidden value change - Do not Allow persistence option*/

	@Test
	public void doNotAllowNewOptionHiddenValueSelectionFieldOptionTest() throws Exception {

		RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
		DataSanitizer sanitizer = new SimpleDataSanitizer();
		// Same record as the allow test above, so the only change is the option, which this test
		// expects to cause a failure.
		PersistenceOption[] options = new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
		WriteModerator writeModerator = new WriteModerator(sanitizer, options);
		recordSet.setWriteModerator(writeModerator);

		Record deptRecord = Record.getInstance(deptForm.deptFormId);
		deptRecord.set(deptForm.deptNameId, "Dept1");
		deptRecord.set(deptForm.deptTypeId, "Design");
		deptRecord.set(deptForm.deptLocationId, "MLCP");
		writeHelper.fillDefaultValues(deptRecord, deptForm.deptForm);

		Record empRecord = Record.getInstance(empForm.empFormId);
		empRecord.set(empForm.empNameId, "Emp1");
		empRecord.set(empForm.empRoleId, "Designer");
		empRecord.set(empForm.empShiftId, "Remote");
		// The lookup carries the Design and MLCP department, so the failing persist covers
		// department and employee values together.
		empRecord.set(empForm.empDeptLookupId, deptRecord);

		writeHelper.fillDefaultValues(empRecord, empForm.empForm);

		recordSet.addRecord(empRecord);

		// Passes only if persisting the one employee with its nested department throws
		// DataValidationException; what was stored is not checked.
		Assertions.assertThrows(DataValidationException.class, () -> {
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		});

	}

}
