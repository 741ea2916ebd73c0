/*
 * Tests DataManager.getFetchSet when it is given a form id and an explicit list of record primary
 * keys. The tests check the form id and pk list the fetch set reports, and the reads and writes
 * made through entity sets built from such fetch sets. They also check that entities come back in
 * pk-list order, that unknown pks give empty Optionals, and which validation errors bad input
 * raises. Handles for the employee form and its fields are resolved once in initialize and shared
 * by every test. Tests that need rows call initializeData first, which wipes the form, seeds ten
 * employees and records their pks in empPksList.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import static com.zoho.creator.cpaunittest.util.TestTransactionUtil.IS_COMMITTABLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.CRMContactIntegForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.EmployeeForm;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.StatelessForm;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FetchSetUsingPKValuesTest {

	private static EmployeeForm employeeForm;

	private static FormField empIdField;
	private static FormField empNickNameField;
	private static FormField empAddressCityField;

	private static Long empFormId;

	/**
	 * Primary keys of the seeded employees, in ascending empId order, so index k holds the pk of
	 * empId k+1. It is only filled by initializeData; with JUnit's default per-method lifecycle,
	 * each test starts with an empty list.
	 */
	List<Long> empPksList = new ArrayList<>();
	
	/**
	 * Brackets the tests that write data; endTransaction is always called from a finally block so
	 * a failed assertion still ends the transaction.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	@BeforeAll
	public static void initialize() throws Exception {		
		employeeForm = EmployeeForm.getInstance();
		empFormId = employeeForm.form.getId();

		empIdField = FormField.getInstance(employeeForm.empId.getId());
		empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
		// The city is a sub-field of the compound address field, so its id comes from the address
		// component's city getter rather than from a plain field.
		empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
	}
	
	@AfterAll
	public static void clearDataAfterTest() throws Exception {
		// Static because JUnit requires @AfterAll methods to be static, which is also why
		// clearFormData and the form id it uses are static.
		clearFormData();
	}

	@Test
	public void formIdTest() throws Exception {		
		try(DataManager dataManager = new DataManager()) {
			// No rows are seeded here; the pks are only handed to getFetchSet, and the test checks
			// just the form id the fetch set reports.
			FetchSet fetchSet = dataManager.getFetchSet(empFormId, Arrays.asList(1L, 2L));
			assertEquals(empFormId, fetchSet.getFormId(), "FetchSet formId mismatch");
			// Set as the last step inside the try block, so it happens before the DataManager is
			// closed.
			IS_COMMITTABLE.set(true);			
		}
	}
	
	@Test
	public void recordPksTest() throws Exception {		
		try(DataManager dataManager = new DataManager()) {
			List<Long> empRecordPks = Arrays.asList(1L, 2L);
			FetchSet fetchSet = dataManager.getFetchSet(empFormId, empRecordPks);
			// List equality needs the same elements in the same order, so the fetch set must
			// return the pk list exactly as it was given.
			assertEquals(empRecordPks, fetchSet.getRecordPks(), "FetchSet recordPks mismatch");
			IS_COMMITTABLE.set(true);			
		}
	}
	
	@Test
	public void persistAfterCloseEntitySetTest() throws Exception {
		initializeData();
		// Seeding happens before the transaction begins, so only the update below runs inside it.
		delugeTransactionUtil.beginTransaction();
		
		String newNickName = "Employee1";
		String newAddressCityName = "New City";
		
		try (DataManager dataManager = new DataManager()){			
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			
			formFieldSets.add(FormFieldSet.getInstance(empNickNameField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empAddressCityField.getFormCompId()));
			
			// subList(0, 1) holds only the first pk, which is the employee with empId 1, because
			// initializeData collects pks sorted by empId ascending.
			FetchSet fsToUpdate = dataManager.getFetchSet(empFormId, empPksList.subList(0, 1));
			
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iterator = esToUpdate.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empNickNameField.getFormCompId(), newNickName);
							employeeEntity.setValue(empAddressCityField.getFormCompId(), newAddressCityName);
						}
					}
				}
			}
			
			// The seeded nicknames are "Person1" to "Person10", so before the update no row has
			// nickname "Employee1". Only an updated row can match this BETWEEN 1 and 10 AND
			// nickname EQUAL criteria.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNickNameField, newNickName, BasicFieldOperator.EQUAL));
			
			SortField[] sortFields = { SortField.getInstance(empIdField, true) };
			
			// The read runs only after the entity and its entity set have both been closed, so the
			// assertions pass only if the changes are visible by that point.
			RecordSet recordSetAfterUpdate = DelugeLayerTestUtil.getRecordSet(empFormId, formFieldSets, fieldCriteria, sortFields,
					Range.getInstance(1, 10));
			
			Iterator<Optional<Record>> optionalIterator = recordSetAfterUpdate.getRecords();
			if (optionalIterator.hasNext()) {
				Optional<Record> optionalRecord = optionalIterator.next();

				if (optionalRecord.isPresent()) {
					Record record = optionalRecord.get();
					assertEquals(newNickName, record.get(employeeForm.empNickName.getLinkName()), "Employee Nick Name not updated properly");

					// The city is read back through a CompoundSubField built from the address link
					// name and its city sub-field name, the same way initializeData wrote it.
					assertEquals(newAddressCityName, record.get(new CompoundSubField(employeeForm.empAddress.getLinkName(), employeeForm.empAddress.getCityFieldName())), "Employee Address City not updated properly");
				} else {
					fail("Updated Value not found in DB");
				}
			} else {
				fail("Updated Value not found in DB");
			}
		} finally {
			delugeTransactionUtil.endTransaction();
		}
	}

	@Test
	public void persistDuringReloadEntitiesTest() throws Exception {
		initializeData();
		delugeTransactionUtil.beginTransaction();

		String newNickName = "Employee1";
		String newAddressCityName = "New City";
		
		// Expected values keyed first by employee id and then by field, for example (1L, nick name
		// field) mapped to "Employee1".
		CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
		
		try (DataManager dataManager = new DataManager()) {
			List<FormFieldSet> formFieldSets = new ArrayList<>();

			formFieldSets.add(FormFieldSet.getInstance(empNickNameField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empAddressCityField.getFormCompId()));
			
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
			fieldCriteria = fieldCriteria.and(new FieldCriteria(empNickNameField, newNickName, BasicFieldOperator.EQUAL));

			SortField[] sortFields = { SortField.getInstance(empIdField, true) };

			// The last argument caps the fetch at 10 rows. Before the update nothing matches the
			// nickname, so this fetch set and the record set below should agree on an empty
			// result.
			FetchSet fsBeforeUpdate = dataManager.getFetchSet(empFormId, fieldCriteria, sortFields, 10);

			RecordSet recordSetBeforeUpdate = DelugeLayerTestUtil.getRecordSet(empFormId, formFieldSets, fieldCriteria, sortFields,
					Range.getInstance(1, 10));

			DelugeLayerTestUtil.compareFetchSet(fsBeforeUpdate, recordSetBeforeUpdate, false);
			
			FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
			
			FetchSet fsToUpdate = dataManager.getFetchSet(empFormId, empPksList.subList(0, 1));
			// Sorted by empId ascending and capped at 1, this selects empId 1, the same record
			// that fsToUpdate edits. Both entity sets stay open together so the one being compared
			// can be checked against the edit.
			FetchSet fsToCompare = dataManager.getFetchSet(empFormId, fieldCriteriaForES, sortFields, 1);
			
			try (DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> iterator = esToUpdate.getEntities();
				if (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();

					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							employeeEntity.setValue(empNickNameField.getFormCompId(), newNickName);
							employeeEntity.setValue(empAddressCityField.getFormCompId(), newAddressCityName);
							
							// The id is read from the entity itself and cast to Long, so the key
							// matches however the compare helper reads empId from esToCompare.
							expectedValues.put((Long)employeeEntity.getValue(empIdField.getFormCompId()), FormField.getInstance(empNickNameField.getFormCompId()), newNickName);
							expectedValues.put((Long)employeeEntity.getValue(empIdField.getFormCompId()), FormField.getInstance(empAddressCityField.getFormCompId()), newAddressCityName);
						}
					}
				}
				// Runs after the edited entity is closed but while both entity sets are still
				// open, so it checks what esToCompare shows before either set is closed.
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
			}
			
			// The same criteria are fetched again now that the entity sets are closed. This time
			// the updated row matches the nickname, so the fetch set and the record set must agree
			// on that row.
			FetchSet fsAfterUpdate = dataManager.getFetchSet(empFormId, fieldCriteria, sortFields, 10);

			RecordSet recordSetAfterUpdate = DelugeLayerTestUtil.getRecordSet(empFormId, formFieldSets, fieldCriteria, sortFields,
					Range.getInstance(1, 10));

			DelugeLayerTestUtil.compareFetchSet(fsAfterUpdate, recordSetAfterUpdate, false);
			IS_COMMITTABLE.set(true);
		} finally {
			delugeTransactionUtil.endTransaction();
		}
	}

	@Test
	public void sortOrderTest() throws Exception {		
		initializeData();	
		try(DataManager dataManager = new DataManager()) {			
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));			
			
			// The full pk list is passed in empId order, so the entities are expected to come back
			// as empIds 1 through 10 in that order.
			FetchSet fsToRead = dataManager.getFetchSet(empFormId, empPksList);
			try (DelugeEntitySet esToRead = dataManager.getEntitySet(fsToRead, formFieldSets)) {
				List<Long> actualEmpIds = new ArrayList<>();
				List<Long> expectedEmpIds = Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L);
				
				Iterator<Optional<DelugeEntity>> iterator = esToRead.getEntities();
				while (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					// An absent entity is skipped rather than added, so a missing record shortens
					// actualEmpIds and makes the list comparison fail.
					if (optionalEntity.isPresent()) {
						try (DelugeEntity employeeEntity = optionalEntity.get()) {
							actualEmpIds.add((Long)employeeEntity.getValue(empIdField.getFormCompId()));
						}
					}
				}			
				assertEquals(expectedEmpIds, actualEmpIds, "Employee Ids mismatch");
			}
		}
	}
	
	@Test
	public void nonExistingPksTest() throws Exception {		
		try(DataManager dataManager = new DataManager()) {
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(empNickNameField.getFormCompId()));
			
			// No data is seeded in this test; pks 1 and 2 are expected to match no record in the
			// form.
			FetchSet fsToRead = dataManager.getFetchSet(empFormId, Arrays.asList(1L, 2L));
			
			try (DelugeEntitySet esToRead = dataManager.getEntitySet(fsToRead, formFieldSets)) {				
				Iterator<Optional<DelugeEntity>> iterator = esToRead.getEntities();
				while (iterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity = iterator.next();
					// Unknown pks show up as empty Optionals rather than as an exception, which is
					// why the other tests check isPresent before using an entity.
					assertTrue(optionalEntity.isEmpty(), "Entity should be absent for non existing record pks");
				}
			}
		}
	}
	
	@Test
	public void statelessFormExceptionTest() {		
		try(DataManager dataManager = new DataManager()) {			
			// The call is made inside assertThrows, so the exception is captured there and the
			// DataManager is still closed by try-with-resources.
			DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> dataManager.getFetchSet(StatelessForm.getInstance().form.getId(), Arrays.asList(1L, 2L)));
			assertEquals(InternalErrorCode.DATA_VALIDATION_EXCEPTION, dataValidationException.getErrorCode(), "Error code mismatch for stateless form");
			assertTrue(dataValidationException.getMessage().contains("Trying to query stateless form"), "Exception message mismatch for stateless form");
		} 
	}
	
	@Test
	public void thirdPartyFormExceptionTest() {		
		try(DataManager dataManager = new DataManager()) {			
			DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> dataManager.getFetchSet(CRMContactIntegForm.getInstance().form.getId(), Arrays.asList(1L, 2L)));
			assertEquals(InternalErrorCode.DATA_VALIDATION_EXCEPTION, dataValidationException.getErrorCode(), "Error code mismatch for third party form");
			assertTrue(dataValidationException.getMessage().contains("Trying to query third party form"), "Exception message mismatch for third party form");
		} 
	}
	
	@Test
	public void nullRecordPksListExceptionTest() {		
		try(DataManager dataManager = new DataManager()) {			
			// Both null and an empty list (next test) are rejected with the same
			// NULL_OR_EMPTY_IS_GIVEN code and a message that names the Record Pks List.
			DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> dataManager.getFetchSet(empFormId, null));
			assertEquals(InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, dataValidationException.getErrorCode(), "Error code mismatch for null record pks");
			assertTrue(dataValidationException.getMessage().contains("Record Pks List"), "Exception message mismatch for null record pks");
		} 
	}
	
	@Test
	public void emptyRecordPksListExceptionTest() {		
		try(DataManager dataManager = new DataManager()) {			
			DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> dataManager.getFetchSet(empFormId, new ArrayList<>()));
			assertEquals(InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, dataValidationException.getErrorCode(), "Error code mismatch for null record pks list");
			assertTrue(dataValidationException.getMessage().contains("Record Pks List"), "Exception message mismatch for null record pks list");
		} 
	}
	
	@Test
	public void nullRecordPkValueExceptionTest() {		
		try(DataManager dataManager = new DataManager()) {			
			// Arrays.asList accepts null elements, unlike List.of, so the null pk reaches
			// getFetchSet and triggers the per-element check.
			DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> dataManager.getFetchSet(empFormId, Arrays.asList(1L, null, 2L)));
			assertEquals(InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, dataValidationException.getErrorCode(), "Error code mismatch for null record pk");
			assertTrue(dataValidationException.getMessage().contains("PK value in Record Pks List"), "Exception message mismatch for null record pk");
		} 
	}

	private static void clearFormData() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
		// Matches every row whose record link id is not null. The (Object) cast on null picks the
		// FieldCriteria constructor that takes a single value rather than an array.
		queryManager.delete(empFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
	}

	private void initializeData() throws Exception {
		// Wiping first means repeated calls across tests always leave exactly the ten rows seeded
		// below.
		clearFormData();

		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

		for (int i = 0; i < 10; i++) {
			Record baseEmpRecord = Record.getInstance(empFormRecordStore);
			// Row i gets empId i+1, nickname "Person"+(i+1) and city "Address City "+(i+1); for
			// example, i = 0 gives 1, "Person1" and "Address City 1".
			baseEmpRecord.set(employeeForm.empId.getLinkName(), (long) (i + 1));
			baseEmpRecord.set(employeeForm.empNickName.getLinkName(), "Person" + (i + 1));
			baseEmpRecord.set(new CompoundSubField(employeeForm.empAddress.getLinkName(), employeeForm.empAddress.getCityFieldName()),
					"Address City " + (i + 1));
			
			recordSet.addRecord(baseEmpRecord);
		}

		// All ten records are persisted in a single call, and their pks are only known after they
		// are stored, so they are read back below.
		QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1L, 10L }, BasicFieldOperator.BETWEEN);
		SortField[] empSortFields = { new SortField(empIdField, true) };

		// An empty field set list is enough here, since only each record's pk is needed. Sorting
		// by empId ascending fixes the order of empPksList.
		RecordSet empRecordSet = DelugeLayerTestUtil.getRecordSet(empFormId, new ArrayList<>(), fieldCriteria, empSortFields,
				Range.getInstance(1, 10));
		
		Iterator<Optional<Record>> iterator = empRecordSet.getRecords();

		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();

			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The pk is read through RecordImpl's getPKValueAsLong, so this cast relies on the
				// record set returning RecordImpl instances.
				empPksList.add(((RecordImpl)record).getPKValueAsLong());
			}
		}
	}
}
