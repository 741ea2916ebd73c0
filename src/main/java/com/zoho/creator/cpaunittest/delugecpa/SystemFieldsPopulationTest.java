/*
 * Checks that the Deluge data layer fills in the six system fields (added and modified user, IP
 * address and time) on an employee record, on a department record reached through its
 * single-select lookup, and on an emergency-contact subform row. The one-time setup inserts all
 * three records together, reads them back, changes one field on each, and then reads them again
 * under the new employee id. Each pass stores its readings in static SystemFieldValues holders.
 * Each test then asserts one field of one holder against the admin user id, the request IP address
 * or a captured timestamp.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class SystemFieldsPopulationTest
{
	/**
	 * Resolved once from the unit-test account's mail id in initialize; every added-user and
	 * modified-user assertion expects exactly this id.
	 */
	private static Long adminUserId;

	private static final Long MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE = 1000L;//Added expected time should not differ more than limit fixed for testcases.
	/**
	 * An instance field, so it is evaluated each time JUnit builds a test instance, not during
	 * initialize; when there is no request IP it falls back to an empty string, so the stored IP
	 * fields are then expected to be empty strings rather than null.
	 */
	private final String expectedIPAddress = UserContextUtil.getRequestIPAddress() != null? UserContextUtil.getRequestIPAddress():"";
	private static Timestamp expectedAddedTime; //Added time is stored before insert happens
	/**
	 * Set only by the first getActualSFVs call, just before it reads values and makes changes, so
	 * it precedes the update it is compared against.
	 */
	private static Timestamp expectedModifiedTimeAfterUpdate;

	/**
	 * Kept as a FormField rather than an id because initialize uses it both as a value key,
	 * through getFormCompId, and as the subject of the read criteria.
	 */
	private static FormField empIdField;

	/**
	 * Ids of the employee form's system, lookup and subform fields, filled in initialize;
	 * getActualSFVs is static and reads these directly, so it must not run before initialize has
	 * set them.
	 */
	private static Long empAddedUserFieldId;
	private static Long empModifiedUserFieldId;
	private static Long empAddedUserIPAddressFieldId;
	private static Long empModifiedUserIPAddressFieldId;
	private static Long empAddedTimeFieldId;
	private static Long empModifiedTimeFieldId;
	private static Long empDeptSSLookupFieldId;

	/**
	 * Ids for the department form (reached through the lookup) and the emergency-contact form
	 * (reached through the subform), used the same way as the employee ids above.
	 */
	private static Long empEmerContactSubFormFieldId;
	private static Long deptIdFieldId;
	private static Long deptAddedUserFieldId;
	private static Long deptModifiedUserFieldId;
	private static Long deptAddedUserIPAddressFieldId;
	private static Long deptModifiedUserIPAddressFieldId;
	private static Long deptAddedTimeFieldId;
	private static Long deptModifiedTimeFieldId;
	private static Long emerContactNameFieldId;
	private static Long emerContactAddedUserFieldId;
	private static Long emerContactModifiedUserFieldId;
	private static Long emerContactAddedUserIPAddressFieldId;
	private static Long emerContactModifiedUserIPAddressFieldId;
	private static Long emerContactAddedTimeFieldId;
	private static Long emerContactModifiedTimeFieldId;

	/**
	 * Start as empty holders and are replaced by the lists that getActualSFVs returns; if
	 * initialize fails before that, the tests see holders whose fields are all null.
	 */
	private static SystemFieldValues actualSfvAfterInsertInBaseForm = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterUpdateInBaseForm = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterInsertInSsLookup = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterUpdateInSsLookup = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterInsertInSubform = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterUpdateInSubform = new SystemFieldValues();

	/**
	 * Shared by initialize, which begins the transaction before any DataManager work and ends it
	 * in a finally block.
	 */
	private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

	/**
	 * Plain holder for the six system field values read from one record; any field not set stays
	 * null.
	 */
	private static class SystemFieldValues
	{
		private Long addedUserId;
		private Long modifiedUserId;
		private String addedUserIPAddress;
		private String modifiedUserIPAddress;
		private Timestamp addedTime;
		private Timestamp modifiedTime;

		Long getAddedUserId()
		{
			return addedUserId;
		}

		void setAddedUserId(Long addedUserId)
		{
			this.addedUserId = addedUserId;
		}

		Long getModifiedUserId()
		{
			return modifiedUserId;
		}

		void setModifiedUserId(Long modifiedUserId)
		{
			this.modifiedUserId = modifiedUserId;
		}

		String getAddedUserIPAddress()
		{
			return addedUserIPAddress;
		}

		void setAddedUserIPAddress(String addedUserIPAddress)
		{
			this.addedUserIPAddress = addedUserIPAddress;
		}

		String getModifiedUserIPAddress()
		{
			return modifiedUserIPAddress;
		}

		void setModifiedUserIPAddress(String modifiedUserIPAddress)
		{
			this.modifiedUserIPAddress = modifiedUserIPAddress;
		}

		Timestamp getAddedTime()
		{
			return addedTime;
		}

		void setAddedTime(Timestamp addedTime)
		{
			this.addedTime = addedTime;
		}

		Timestamp getModifiedTime()
		{
			return modifiedTime;
		}

		void setModifiedTime(Timestamp modifiedTime)
		{
			this.modifiedTime = modifiedTime;
		}
	}

	/**
	 * Builds all test data once, so every test only reads static results and the tests can run in
	 * any order.
	 */
	@BeforeAll
	public static void initialize() throws Exception
	{
		// Looked up before the transaction starts, since it comes from the account users and not
		// from the test forms.
		adminUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);

		DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// Record-link-id fields are needed only to build the clearing criteria below.
		FormField empRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		Long empFormId = employeeForm.form.getId();
		// The ZCForm objects supply the form ids for the related entities and are passed to
		// fillRecordStatus.
		ZCForm empZCForm = (ZCForm) CPAImplUtil.MMB.getForm(empFormId);

		empAddedUserFieldId = employeeForm.empAddedUser.getId();
		empModifiedUserFieldId = employeeForm.empModifiedUser.getId();
		empAddedUserIPAddressFieldId = employeeForm.empAddedUserIPAddress.getId();
		empModifiedUserIPAddressFieldId = employeeForm.empModifiedUserIPAddress.getId();
		empAddedTimeFieldId = employeeForm.empAddedTime.getId();
		empModifiedTimeFieldId = employeeForm.empModifiedTime.getId();
		empDeptSSLookupFieldId = employeeForm.empDeptSSLookup.getId();
		empEmerContactSubFormFieldId = employeeForm.empEmergencyContactSubForm.getId();

		DelugeCPATestApp.DepartmentForm departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
		FormField deptRecordLinkIdField = new FormField(departmentForm.deptRecordLinkId.getLinkName());
		Long deptFormId = departmentForm.form.getId();
		ZCForm deptZCForm = (ZCForm) CPAImplUtil.MMB.getForm(deptFormId);
		deptIdFieldId = departmentForm.deptId.getId();
		deptAddedUserFieldId = departmentForm.deptAddedUser.getId();
		deptModifiedUserFieldId = departmentForm.deptModifiedUser.getId();
		deptAddedUserIPAddressFieldId = departmentForm.deptAddedUserIPAddress.getId();
		deptModifiedUserIPAddressFieldId = departmentForm.deptModifiedUserIPAddress.getId();
		deptAddedTimeFieldId = departmentForm.deptAddedTime.getId();
		deptModifiedTimeFieldId = departmentForm.deptModifiedTime.getId();

		DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		FormField emerContactRecordLinkIdField = new FormField(emergencyContactForm.emerContactRecordLinkId.getLinkName());
		Long emerContactFormId = emergencyContactForm.form.getId();
		ZCForm emerContactZCForm = (ZCForm) CPAImplUtil.MMB.getForm(emerContactFormId);
		emerContactNameFieldId = emergencyContactForm.emerContactName.getId();
		emerContactAddedUserFieldId = emergencyContactForm.emerContactAddedUser.getId();
		emerContactModifiedUserFieldId = emergencyContactForm.emerContactModifiedUser.getId();
		emerContactAddedUserIPAddressFieldId = emergencyContactForm.emerContactAddedUserIPAddress.getId();
		emerContactModifiedUserIPAddressFieldId = emergencyContactForm.emerContactModifiedUserIPAddress.getId();
		emerContactAddedTimeFieldId = emergencyContactForm.emerContactAddedTime.getId();
		emerContactModifiedTimeFieldId = emergencyContactForm.emerContactModifiedTime.getId();

		// Deleting every record whose record link id is not null empties each form, so the reads
		// by employee id 1 and 2 below cannot match records that were already there.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(empFormId, new FieldCriteria(empRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptFormId, new FieldCriteria(deptRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerContactFormId, new FieldCriteria(emerContactRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));

		// A thread-local app link name, set before the transaction and DataManager work, and
		// cleared in removeAppLinkName after all tests.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
		DELUGE_TRANSACTION_UTIL.beginTransaction();

		try (DataManager dataManager = new DataManager())
		{
			// The id the first read looks for; the update pass changes it to 2, and the second
			// read looks for that.
			Long EMP_ID_TO_INSERT = 1L;

			DelugeEntity newEmpEntity = dataManager.getNewEntity(empFormId);
			// The employee id value is keyed by its form component id, while every other setValue
			// and getValue here uses a raw field id.
			newEmpEntity.setValue(empIdField.getFormCompId(), EMP_ID_TO_INSERT);

			//Populate the SS lookup
			DelugeEntity newDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			// The department is a new unsaved entity placed straight into the lookup field, so one
			// insert of the employee is expected to create it too.
			newDeptEntity.setValue(deptIdFieldId, 1L);
			DelugeLayerTestUtil.fillRecordStatus(newDeptEntity, deptZCForm);
			newEmpEntity.setValue(empDeptSSLookupFieldId, newDeptEntity);

			//Populate the subform
			DelugeEntity newEmerContactEntity = dataManager.getNewEntity(emerContactZCForm.getFormId());
			newEmerContactEntity.setValue(emerContactNameFieldId, "Contact 1");
			DelugeLayerTestUtil.fillRecordStatus(newEmerContactEntity, emerContactZCForm);
			// A subform value is given as a list of entities; a single row keeps getRelatedEntity
			// reading an unambiguous row later.
			newEmpEntity.setValue(empEmerContactSubFormFieldId, Collections.singletonList(newEmerContactEntity));

			// Record status is filled on the parent last, after its lookup and subform children
			// are attached.
			DelugeLayerTestUtil.fillRecordStatus(newEmpEntity, empZCForm);
			// Captured immediately before the insert, so the stored added and modified times
			// should fall shortly after it; the time tests allow a gap of up to 1000 ms on either
			// side.
			expectedAddedTime = new Timestamp(System.currentTimeMillis());
			dataManager.insert(newEmpEntity);

			// Each system field is requested in its own FormFieldSet; only fields listed here are
			// read, and fields of the related forms are listed with a relationship path so
			// getRelatedEntity can return them.
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmerContactSubFormFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empModifiedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empModifiedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empAddedTimeFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empModifiedTimeFieldId}));

			// A path of one lookup field that leads from the employee to its department.
			RelationshipPath relationshipPath = RelationshipPath.getInstance(new Long[] {empDeptSSLookupFieldId});
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptAddedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptModifiedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptAddedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptModifiedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptAddedTimeFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptModifiedTimeFieldId}));

			// Reused for the subform path, so the sets added below are read from the
			// emergency-contact row.
			relationshipPath = RelationshipPath.getInstance(new Long[] {empEmerContactSubFormFieldId});
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactAddedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactModifiedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactAddedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactModifiedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactAddedTimeFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactModifiedTimeFieldId}));

			Long EMP_ID_TO_BE_UPDATED = 2L;


			// The first read matches the freshly inserted employee by id 1.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, EMP_ID_TO_INSERT, BasicFieldOperator.EQUAL);
			FetchSet fsToRead = dataManager.getFetchSet(empFormId, fieldCriteria, null, 1);
			// Passing true both records the insert-time values and makes the changes: department
			// id 2, contact name "Contact 2", employee id 2.
			List<SystemFieldValues> systemFieldValues = getActualSFVs(dataManager, fsToRead, formFieldSets, true);
			// The indexes follow the fixed order of getActualSFVs' result: base form, then lookup,
			// then subform.
			actualSfvAfterInsertInBaseForm = systemFieldValues.get(0);
			actualSfvAfterInsertInSsLookup = systemFieldValues.get(1);
			actualSfvAfterInsertInSubform = systemFieldValues.get(2);


			// The second read looks for employee id 2, so it finds a record only if the changes
			// from the first pass were applied; otherwise all three holders come back with null
			// fields.
			fieldCriteria = new FieldCriteria(empIdField, EMP_ID_TO_BE_UPDATED, BasicFieldOperator.EQUAL);
			fsToRead = dataManager.getFetchSet(empFormId, fieldCriteria, null, 1);
			// Passing false only reads, giving the values that hold after the update.
			systemFieldValues = getActualSFVs(dataManager, fsToRead, formFieldSets, false);
			actualSfvAfterUpdateInBaseForm = systemFieldValues.get(0);
			actualSfvAfterUpdateInSsLookup = systemFieldValues.get(1);
			actualSfvAfterUpdateInSubform = systemFieldValues.get(2);

			// Reached only when every step above succeeded, so a failure leaves the flag as it was
			// when endTransaction runs.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		finally
		{
			// Runs even when setup throws, so the transaction begun above is always ended.
			DELUGE_TRANSACTION_UTIL.endTransaction();
		}
	}

	@AfterAll
	public static void removeAppLinkName()
	{
		// Clears the thread-local set in initialize so it does not carry over to other test
		// classes on the same thread.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}

	/**
	 * Reads the system fields of the first record in the fetch set, of its lookup department and
	 * of its subform row, and returns them as a list of base form, lookup, then subform. When
	 * shouldUpdate is true it also changes one plain field on each of the three entities, after
	 * reading them. When no record matches, all three holders stay empty.
	 */
	private static List<SystemFieldValues> getActualSFVs(DataManager dataManager, FetchSet fetchSet, List<FormFieldSet> formFieldSets, boolean shouldUpdate) throws Exception {
		SystemFieldValues sFVInBaseForm = new SystemFieldValues();
		SystemFieldValues sFVInSSLookup = new SystemFieldValues();
		SystemFieldValues sFVInSubform = new SystemFieldValues();

		// The modified-time expectation is taken before any change is made, so a stored modified
		// time later than it, but within 1000 ms, is accepted.
		if(shouldUpdate){
			expectedModifiedTimeAfterUpdate = new Timestamp(System.currentTimeMillis());
		}

		try (DelugeEntitySet esToRead = dataManager.getEntitySet(fetchSet, formFieldSets)) {
			Iterator<Optional<DelugeEntity>> iteratorToRead = esToRead.getEntities();
			// Only the first entity is used; any further matches are ignored.
			if (iteratorToRead.hasNext()) {
				Optional<DelugeEntity> optionalEntity = iteratorToRead.next();
				// An empty Optional leaves the holders with null fields, and the tests reading
				// them then fail or throw.
				if (optionalEntity.isPresent()) {
					try (DelugeEntity entityToUpdate = optionalEntity.get()) {
						// Each getValue is cast to the type the holder expects: user ids are Long,
						// IP addresses are String and times are Timestamp.
						sFVInBaseForm.setAddedUserId((Long) entityToUpdate.getValue(empAddedUserFieldId));
						sFVInBaseForm.setAddedUserIPAddress((String) entityToUpdate.getValue(empAddedUserIPAddressFieldId));
						sFVInBaseForm.setAddedTime((Timestamp) entityToUpdate.getValue(empAddedTimeFieldId));
						sFVInBaseForm.setModifiedUserId((Long) entityToUpdate.getValue(empModifiedUserFieldId));
						sFVInBaseForm.setModifiedUserIPAddress((String) entityToUpdate.getValue(empModifiedUserIPAddressFieldId));
						sFVInBaseForm.setModifiedTime((Timestamp) entityToUpdate.getValue(empModifiedTimeFieldId));

						// The related entity comes through the lookup field and is closed at the
						// end of this block, before the subform entity is opened.
						try (DelugeEntity deptSSRelEntity = entityToUpdate.getRelatedEntity(empDeptSSLookupFieldId)) {
							sFVInSSLookup.setAddedUserId((Long) deptSSRelEntity.getValue(deptAddedUserFieldId));
							sFVInSSLookup.setAddedUserIPAddress((String) deptSSRelEntity.getValue(deptAddedUserIPAddressFieldId));
							sFVInSSLookup.setAddedTime((Timestamp) deptSSRelEntity.getValue(deptAddedTimeFieldId));
							sFVInSSLookup.setModifiedUserId((Long) deptSSRelEntity.getValue(deptModifiedUserFieldId));
							sFVInSSLookup.setModifiedUserIPAddress((String) deptSSRelEntity.getValue(deptModifiedUserIPAddressFieldId));
							sFVInSSLookup.setModifiedTime((Timestamp) deptSSRelEntity.getValue(deptModifiedTimeFieldId));
							// The department is changed only after its system values are read, so
							// the holder keeps the values from before the update.
							if (shouldUpdate) {
								deptSSRelEntity.setValue(deptIdFieldId, 2L);
							}
						}

						// The subform row is opened from the same parent entity and is handled the
						// same way as the department.
						try (DelugeEntity emerContactSFEntity = entityToUpdate.getRelatedEntity(empEmerContactSubFormFieldId)) {
							sFVInSubform.setAddedUserId((Long) emerContactSFEntity.getValue(emerContactAddedUserFieldId));
							sFVInSubform.setAddedUserIPAddress((String) emerContactSFEntity.getValue(emerContactAddedUserIPAddressFieldId));
							sFVInSubform.setAddedTime((Timestamp) emerContactSFEntity.getValue(emerContactAddedTimeFieldId));
							sFVInSubform.setModifiedUserId((Long) emerContactSFEntity.getValue(emerContactModifiedUserFieldId));
							sFVInSubform.setModifiedUserIPAddress((String) emerContactSFEntity.getValue(emerContactModifiedUserIPAddressFieldId));
							sFVInSubform.setModifiedTime((Timestamp) emerContactSFEntity.getValue(emerContactModifiedTimeFieldId));
							if (shouldUpdate) {
								emerContactSFEntity.setValue(emerContactNameFieldId, "Contact 2");
							}
						}
						// The parent's id is changed last, after both related entities are closed;
						// the second read in initialize finds the record by this new id.
						if (shouldUpdate) {
							entityToUpdate.setValue(empIdField.getFormCompId(), 2L);
						}
					}
				}
			}
		}
		// initialize reads the results by position, so this order must match indexes 0, 1 and 2
		// there.
		return Arrays.asList(sFVInBaseForm, sFVInSSLookup, sFVInSubform);
	}

	@Test
	public void insertBaseEntityAddedUserTest()
	{
		// The expected value comes first in assertEquals, so a failure reports the admin id as
		// expected and the stored user as actual.
		assertEquals(adminUserId, actualSfvAfterInsertInBaseForm.getAddedUserId(),"Added User is not populated correctly while insert");
	}

	@Test
	public void insertBaseEntityAddedUserIPAddTest()
	{
		// Compared with the instance field, so an absent request IP expects an empty string, not
		// null.
		assertEquals(expectedIPAddress, actualSfvAfterInsertInBaseForm.getAddedUserIPAddress(),"Added User IP Address is not populated correctly while insert");
	}

	@Test
	public void insertBaseEntityAddedTimeTest()
	{

		// The check is the absolute difference of expected and stored, so a stored time on either
		// side of expected must lie within the limit. For example, expected 10000 ms and stored
		// 10400 ms gives 400 and passes, while stored 8900 ms gives 1100 and fails.
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInBaseForm.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Added Time is not populated correctly while insert");
	}

	@Test
	public void insertBaseEntityModifiedUserTest()
	{
		assertEquals(adminUserId, actualSfvAfterInsertInBaseForm.getModifiedUserId(),"Modified User is not populated correctly while insert");
	}

	@Test
	public void insertBaseEntityModifiedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterInsertInBaseForm.getModifiedUserIPAddress(),"Modified User IP Address is not populated correctly while insert");
	}

	@Test
	public void insertBaseEntityModifiedTimeTest()
	{
		// On insert the modified time is checked against the added-time expectation, because one
		// insert is expected to set both.
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInBaseForm.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Modified Time is not populated correctly while insert");
	}

	@Test
	public void updateBaseEntityAddedUserTest()
	{
		// The update-pass tests for the added fields reuse the insert-time expectations; the
		// update must leave these fields as they were.
		assertEquals(adminUserId, actualSfvAfterUpdateInBaseForm.getAddedUserId(),"Added User should not be changed while update");
	}

	@Test
	public void updateBaseEntityAddedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterUpdateInBaseForm.getAddedUserIPAddress(),"Added User IP Address should not be changed while update");
	}

	@Test
	public void updateBaseEntityAddedTimeTest()
	{

		// If the update had moved the added time, for example to 1500 ms after expectedAddedTime,
		// the gap of 1500 would not be under 1000 and the test would fail.
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterUpdateInBaseForm.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Added Time should not be changed while update");
	}

	@Test
	public void updateBaseEntityModifiedUserTest()
	{
		// The modified user stays the admin id after the update, since the same account performs
		// both the insert and the update.
		assertEquals(adminUserId, actualSfvAfterUpdateInBaseForm.getModifiedUserId(),"Modified User is not populated correctly while update");
	}

	@Test
	public void updateBaseEntityModifiedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterUpdateInBaseForm.getModifiedUserIPAddress(),"Modified User IP Address is not populated correctly while update");
	}

	@Test
	public void updateBaseEntityModifiedTimeTest()
	{
		// Compared with the time taken just before the update; for example, a stored time 300 ms
		// after that point gives 300 and passes, while 1200 ms gives 1200 and fails.
		assertTrue((Math.abs(expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInBaseForm.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Modified Time is not populated correctly while update");
	}

	@Test
	public void insertNewSSRelEntityAddedUserTest()
	{
		// The lookup department was created as a new entity inside the employee's insert, so its
		// added user should match that of the base record.
		assertEquals(adminUserId, actualSfvAfterInsertInSsLookup.getAddedUserId(),"Added User is not populated correctly while inserting SS Lookup using updateValue");
	}

	@Test
	public void insertNewSSRelEntityAddedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterInsertInSsLookup.getAddedUserIPAddress(),"Added User IP Address is not populated correctly while inserting SS Lookup using updateValue");
	}

	@Test
	public void insertNewSSRelEntityAddedTimeTest()
	{

		// The department was inserted together with the employee, so the same insert-time
		// expectation applies to it.
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInSsLookup.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Added Time is not populated correctly while inserting SS Lookup using updateValue");
	}

	@Test
	public void insertNewSSRelEntityModifiedUserTest()
	{
		assertEquals(adminUserId, actualSfvAfterInsertInSsLookup.getModifiedUserId(),"Modified User is not populated correctly while inserting SS Lookup using updateValue");
	}

	@Test
	public void insertNewSSRelEntityModifiedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterInsertInSsLookup.getModifiedUserIPAddress(),"Modified User IP Address is not populated correctly while inserting SS Lookup using updateValue");
	}

	@Test
	public void insertNewSSRelEntityModifiedTimeTest()
	{
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInSsLookup.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Modified Time is not populated correctly while inserting SS Lookup using updateValue");
	}

	@Test
	public void updateSSRelEntityAddedUserTest()
	{
		// The update-pass lookup tests read the department after its id was changed to 2; its
		// added fields must still match the insert expectations.
		assertEquals(adminUserId, actualSfvAfterUpdateInSsLookup.getAddedUserId(),"Added User should not be changed while updating SS Lookup");
	}

	@Test
	public void updateSSRelEntityAddedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterUpdateInSsLookup.getAddedUserIPAddress(),"Added User IP Address should not be changed while updating SS Lookup");
	}

	@Test
	public void updateSSRelEntityAddedTimeTest()
	{
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterUpdateInSsLookup.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Added Time should not be changed while updating SS Lookup");
	}

	@Test
	public void updateSSRelEntityModifiedUserTest()
	{
		assertEquals(adminUserId, actualSfvAfterUpdateInSsLookup.getModifiedUserId(),"Modified User is not populated correctly while updating SS Lookup");
	}

	@Test
	public void updateSSRelEntityModifiedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterUpdateInSsLookup.getModifiedUserIPAddress(),"Modified User IP Address is not populated correctly while updating SS Lookup");
	}

	@Test
	public void updateSSRelEntityModifiedTimeTest()
	{
		// The department's modified time must move to the update time, just as the base record's
		// does.
		assertTrue((Math.abs(expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInSsLookup.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Modified Time is not populated correctly while updating SS Lookup");
	}

	@Test
	public void insertNewSFAddedUserTest()
	{
		// The subform row was created inside the employee's insert, and its system fields are
		// checked like those of the lookup.
		assertEquals(adminUserId, actualSfvAfterInsertInSubform.getAddedUserId(),"Added User is not populated correctly while inserting in subform using updateValue");
	}

	@Test
	public void insertNewSFAddedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterInsertInSubform.getAddedUserIPAddress(),"Added User IP Address is not populated correctly while inserting in subform using updateValue");
	}

	@Test
	public void insertNewSFAddedTimeTest()
	{

		// Uses the same insert-time expectation and 1000 ms limit as the base record.
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInSubform.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Added Time is not populated correctly while inserting in subform using updateValue");
	}

	@Test
	public void insertNewSFModifiedUserTest()
	{
		assertEquals(adminUserId, actualSfvAfterInsertInSubform.getModifiedUserId(),"Modified User is not populated correctly while inserting in subform using updateValue");
	}

	@Test
	public void insertNewSFModifiedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterInsertInSubform.getModifiedUserIPAddress(),"Modified User IP Address is not populated correctly while inserting in subform using updateValue");
	}

	@Test
	public void insertNewSFModifiedTimeTest()
	{
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInSubform.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Modified Time is not populated correctly while inserting in subform using updateValue");
	}

	@Test
	public void updateSFAddedUserTest()
	{
		// Read from the subform row after its name was changed to "Contact 2"; the added user must
		// be unchanged.
		assertEquals(adminUserId, actualSfvAfterUpdateInSubform.getAddedUserId(),"Added User should not be changed while updating subform");
	}

	@Test
	public void updateSFAddedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterUpdateInSubform.getAddedUserIPAddress(),"Added User IP Address should not be changed while updating subform");
	}

	@Test
	public void updateSFAddedTimeTest()
	{
		assertTrue((Math.abs(expectedAddedTime.getTime() - actualSfvAfterUpdateInSubform.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Added Time should not be changed while updating subform");
	}

	@Test
	public void updateSFModifiedUserTest()
	{
		assertEquals(adminUserId, actualSfvAfterUpdateInSubform.getModifiedUserId(),"Modified User is not populated correctly while updating subform");
	}

	@Test
	public void updateSFModifiedUserIPAddTest()
	{
		assertEquals(expectedIPAddress, actualSfvAfterUpdateInSubform.getModifiedUserIPAddress(),"Modified User IP Address is not populated correctly while updating subform");
	}

	@Test
	public void updateSFModifiedTimeTest()
	{
		// The subform row's modified time must follow the update, within 1000 ms of
		// expectedModifiedTimeAfterUpdate.
		assertTrue((Math.abs(expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInSubform.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE),"Modified Time is not populated correctly while updating subform");
	}
}
