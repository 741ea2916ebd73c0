/*
 * Checks that the added-user, modified-user, IP address and time system fields are filled in on
 * insert and on update. It covers three records: a base employee record, a department record
 * reached through a single-select lookup field, and an emergency contact record held in a subform
 * field. The @BeforeClass method does all the data work once, inside one transaction: it clears
 * the three forms, inserts an employee with a new department and contact attached, then calls
 * getActualSFVs twice. The first call captures the values after insert and changes one field in
 * each record; the second captures the values after those changes. The results are kept in static
 * SystemFieldValues holders and static expected timestamps, which the @Test methods only compare
 * with the account user id, the request IP address and the recorded times.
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
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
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

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class SystemFieldsPopulationTest {

	/**
	 * Id of the user looked up from the unit-test account mail id; every added-user and
	 * modified-user assertion, on insert and on update, expects exactly this value.
	 */
	private static Long adminUserId;
	private final static Long MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE = 1000L; // 1 second
	/**
	 * Instance field, so it is evaluated again for each test instance rather than once with the
	 * static setup; when getRequestIPAddress returns null the tests expect an empty string in the
	 * IP address fields.
	 */
	private final String expectedIPAddress = UserContextUtil.getRequestIPAddress() != null ? UserContextUtil.getRequestIPAddress() : "";
	/**
	 * Taken immediately before the insert; every added-time check, and the modified-time checks
	 * for the insert pass, measure the stored time against it.
	 */
	private static Timestamp expectedAddedTime;
	/**
	 * Set only in the first getActualSFVs call (the one that performs the updates), before the
	 * record is fetched and changed; only the three update modified-time tests use it.
	 */
	private static Timestamp expectedModifiedTimeAfterUpdate;
	/**
	 * Kept as a FormField rather than an id because it is needed both for its form component id
	 * when reading and writing values and as the field in the FieldCriteria that selects the
	 * employee by id.
	 */
	private static FormField empIdField;
	private static Long empAddedUserFieldId;
	private static Long empModifiedUserFieldId;
	private static Long empAddedUserIPAddressFieldId;
	private static Long empModifiedUserIPAddressFieldId;
	private static Long empAddedTimeFieldId;
	private static Long empModifiedTimeFieldId;
	private static Long empDeptSSLookupFieldId;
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
	 * These six holders start out empty and are replaced in initialize by the objects
	 * getActualSFVs returns; if a fetch finds no record, the replacements are still empty, so user
	 * and IP tests compare against null and time tests throw on getTime.
	 */
	private static SystemFieldValues actualSfvAfterInsertInBaseForm = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterUpdateInBaseForm = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterInsertInSsLookup = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterUpdateInSsLookup = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterInsertInSubform = new SystemFieldValues();
	private static SystemFieldValues actualSfvAfterUpdateInSubform = new SystemFieldValues();

	/**
	 * Holds the six system field values read from one record: added and modified user id, IP
	 * address and timestamp. One instance is filled per record per pass, and the getters are the
	 * only way the tests reach the captured data.
	 */
	private static class SystemFieldValues {
		private Long addedUserId;
		private Long modifiedUserId;
		private String addedUserIPAddress;
		private String modifiedUserIPAddress;
		private Timestamp addedTime;
		private Timestamp modifiedTime;
		Long getAddedUserId() {
			return addedUserId;
		}
		void setAddedUserId(Long addedUserId) {
			this.addedUserId = addedUserId;
		}
		Long getModifiedUserId() {
			return modifiedUserId;
		}
		void setModifiedUserId(Long modifiedUserId) {
			this.modifiedUserId = modifiedUserId;
		}
		String getAddedUserIPAddress() {
			return addedUserIPAddress;
		}
		void setAddedUserIPAddress(String addedUserIPAddress) {
			this.addedUserIPAddress = addedUserIPAddress;
		}
		String getModifiedUserIPAddress() {
			return modifiedUserIPAddress;
		}
		void setModifiedUserIPAddress(String modifiedUserIPAddress) {
			this.modifiedUserIPAddress = modifiedUserIPAddress;
		}
		Timestamp getAddedTime() {
			return addedTime;
		}
		void setAddedTime(Timestamp addedTime) {
			this.addedTime = addedTime;
		}
		Timestamp getModifiedTime() {
			return modifiedTime;
		}
		void setModifiedTime(Timestamp modifiedTime) {
			this.modifiedTime = modifiedTime;
		}
	}
 	
	/**
	 * Shared by initialize for a single begin/end pair around all inserts, reads and updates.
	 */
	private static TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

	@BeforeClass
	public static void initialize() throws Exception {
		// Resolved before any data is written, so the expected user is fixed independently of what
		// the data layer later stores.
		adminUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// The record link id field of each form serves only to build the delete criteria below;
		// field ids are taken from the test app's form descriptors, and each ZCForm is passed to
		// fillRecordStatus and used for the new-entity form id.
		FormField empRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		Long empFormId = employeeForm.form.getId();
		ZCForm empZCForm = CPAImplUtil.MMB.getForm(empFormId);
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
		ZCForm deptZCForm = CPAImplUtil.MMB.getForm(deptFormId);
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
		ZCForm emerContactZCForm = CPAImplUtil.MMB.getForm(emerContactFormId);
		emerContactNameFieldId = emergencyContactForm.emerContactName.getId();
		emerContactAddedUserFieldId = emergencyContactForm.emerContactAddedUser.getId();
		emerContactModifiedUserFieldId = emergencyContactForm.emerContactModifiedUser.getId();
		emerContactAddedUserIPAddressFieldId = emergencyContactForm.emerContactAddedUserIPAddress.getId();
		emerContactModifiedUserIPAddressFieldId = emergencyContactForm.emerContactModifiedUserIPAddress.getId();
		emerContactAddedTimeFieldId = emergencyContactForm.emerContactAddedTime.getId();
		emerContactModifiedTimeFieldId = emergencyContactForm.emerContactModifiedTime.getId();
		
		// Each delete uses "record link id NOT_EQUAL null" on one form, which covers every record
		// that has a link id; this clears earlier data so the later fetches by employee id 1 and 2
		// see only the record inserted here.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		queryManager.delete(empFormId, new FieldCriteria(empRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(deptFormId, new FieldCriteria(deptRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerContactFormId, new FieldCriteria(emerContactRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		
		// The app link name is set on the thread before the transaction and DataManager are
		// opened; removeAppLinkName clears it after all tests have run.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
		delugeTransactionUtil.beginTransaction();
		try {
		// The DataManager is closed by try-with-resources before the outer finally runs
		// endTransaction, so every entity operation finishes inside the transaction.
		try (DataManager dataManager = new DataManager()) {
			final Long EMP_ID_TO_INSERT = 1L;
			// Builds the whole graph in memory before one insert call: the department entity is
			// assigned to the lookup field and a one-element list holding the contact entity is
			// assigned to the subform field. The related system field checks therefore cover
			// records created through updateValue on the parent, not through separate inserts.
			Entity newEmpEntity = dataManager.getNewEntity(empFormId);
			newEmpEntity.updateValue(empIdField.getFormCompId(), EMP_ID_TO_INSERT);
			
			Entity newDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			newDeptEntity.updateValue(deptIdFieldId, 1L);
			// fillRecordStatus is called for each of the three new entities with that entity's own
			// ZCForm, the two child entities before they are attached and the employee right
			// before insert.
			DelugeLayerTestUtil.fillRecordStatus(newDeptEntity, deptZCForm);
			newEmpEntity.updateValue(empDeptSSLookupFieldId, newDeptEntity);

			Entity newEmerContactEntity = dataManager.getNewEntity(emerContactZCForm.getFormId());
			newEmerContactEntity.updateValue(emerContactNameFieldId, "Contact 1");
			DelugeLayerTestUtil.fillRecordStatus(newEmerContactEntity, emerContactZCForm);
			newEmpEntity.updateValue(empEmerContactSubFormFieldId, Collections.singletonList(newEmerContactEntity));
			
			DelugeLayerTestUtil.fillRecordStatus(newEmpEntity, empZCForm);
			// Captured after the in-memory setup but before insert, so the gap to the stored added
			// time is only the insert itself. For example, a capture at 10000 ms and a stored time
			// of 10400 ms gives a difference of -400, which is within the one-second limit.
			expectedAddedTime = new Timestamp(System.currentTimeMillis());
			dataManager.insert(newEmpEntity);
			
			// Lists every field getActualSFVs reads. The first nine are on the employee form; the
			// next six reach department fields through a RelationshipPath that starts at the
			// lookup field, and the last six reach contact fields through a path that starts at
			// the subform field.
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empEmerContactSubFormFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empModifiedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empModifiedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddedTimeFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empModifiedTimeFieldId}));
			RelationshipPath relationshipPath = RelationshipPath.getInstance(new Long[] {empDeptSSLookupFieldId});
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptAddedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptModifiedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptAddedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptModifiedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptAddedTimeFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {deptModifiedTimeFieldId}));
			// The variable is reused, so the department field sets above keep the lookup path
			// object and only the six sets added below use the subform path.
			relationshipPath = RelationshipPath.getInstance(new Long[] {empEmerContactSubFormFieldId});
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactAddedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactModifiedUserFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactAddedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactModifiedUserIPAddressFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactAddedTimeFieldId}));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, new Long[] {emerContactModifiedTimeFieldId}));
			
			final Long EMP_ID_TO_BE_UPDATED = 2L;
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, EMP_ID_TO_INSERT, BasicFieldOperator.EQUAL);
			// First pass: selects the record with employee id 1 (the one just inserted). It
			// records the values as they stand after insert and, because shouldUpdate is true,
			// changes the department id, the contact name and the employee id to 2.
			FetchSet fsToRead = dataManager.getFetchSet(empFormId, fieldCriteria, null, 1);
			List<SystemFieldValues> systemFieldValues = getActualSFVs(dataManager, fsToRead, formFieldSets, true);
			actualSfvAfterInsertInBaseForm = systemFieldValues.get(0);
			actualSfvAfterInsertInSsLookup = systemFieldValues.get(1);
			actualSfvAfterInsertInSubform = systemFieldValues.get(2);
			
			// Second pass: selects by employee id 2, which only matches if the first pass's change
			// of employee id from 1 to 2 has been applied. It reads without changing anything,
			// giving the values after update.
			fieldCriteria = new FieldCriteria(empIdField, EMP_ID_TO_BE_UPDATED, BasicFieldOperator.EQUAL);
			fsToRead = dataManager.getFetchSet(empFormId, fieldCriteria, null, 1);
			systemFieldValues = getActualSFVs(dataManager, fsToRead, formFieldSets, false);
			actualSfvAfterUpdateInBaseForm = systemFieldValues.get(0);
			actualSfvAfterUpdateInSsLookup = systemFieldValues.get(1);
			actualSfvAfterUpdateInSubform = systemFieldValues.get(2);
			
			// Reached only if every step above succeeded; an exception skips this and goes
			// straight to endTransaction in the finally block.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		} finally {
			delugeTransactionUtil.endTransaction();
		}
	}

	/**
	 * Clears the thread-local app link name set in initialize so it does not leak to later test
	 * classes running on the same thread.
	 */
	@AfterClass
	public static void removeAppLinkName() {
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}
	
	/**
	 * Fetches at most the first record of the fetch set and returns three holders in a fixed
	 * order: base form, lookup record, subform record. Callers depend on indexes 0, 1 and 2. With
	 * shouldUpdate true, it changes one ordinary field in each record only after all six system
	 * values of that record have been read, so the returned values always describe the state
	 * before this call's updates.
	 */
	private static List<SystemFieldValues> getActualSFVs(DataManager dataManager, FetchSet fetchSet, List<FormFieldSet> formFieldSets, boolean shouldUpdate) throws Exception{
		SystemFieldValues sFVInBaseForm = new SystemFieldValues();
		SystemFieldValues sFVInSSLookup = new SystemFieldValues();
		SystemFieldValues sFVInSubform = new SystemFieldValues();
		// The expected modified time is stamped before the fetch and before any updateValue call,
		// so for the update-pass tests the stored modified time should be at or just after it.
		if(shouldUpdate) {
			expectedModifiedTimeAfterUpdate = new Timestamp(System.currentTimeMillis());
		}
		try (EntitySet esToRead = dataManager.getEntitySet(fetchSet, formFieldSets)) {
			Iterator<Optional<Entity>> iteratorToRead = esToRead.getEntities();
			// If the fetch returns no record, or an empty Optional, nothing is read or updated and
			// three holders with all-null fields are returned.
			if (iteratorToRead.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToRead.next();
				if (optionalEntity.isPresent()) {
					// The employee entity's try block wraps both related-entity blocks, so each
					// related entity is read, optionally changed and closed while its parent is
					// still open, and the parent's own id change is issued last.
					try (Entity entityToUpdate = optionalEntity.get()) {
						sFVInBaseForm.setAddedUserId((Long) entityToUpdate.getValue(empAddedUserFieldId));
						sFVInBaseForm.setAddedUserIPAddress((String) entityToUpdate.getValue(empAddedUserIPAddressFieldId));
						sFVInBaseForm.setAddedTime((Timestamp) entityToUpdate.getValue(empAddedTimeFieldId));
						sFVInBaseForm.setModifiedUserId((Long) entityToUpdate.getValue(empModifiedUserFieldId));
						sFVInBaseForm.setModifiedUserIPAddress((String) entityToUpdate.getValue(empModifiedUserIPAddressFieldId));
						sFVInBaseForm.setModifiedTime((Timestamp) entityToUpdate.getValue(empModifiedTimeFieldId));
						// The department is reached through the lookup field id; the field sets
						// built in initialize, with the lookup RelationshipPath, list the
						// department system fields read here.
						try (Entity deptSSRelEntity = entityToUpdate.getRelatedEntity(empDeptSSLookupFieldId)) {
							sFVInSSLookup.setAddedUserId((Long) deptSSRelEntity.getValue(deptAddedUserFieldId));
							sFVInSSLookup.setAddedUserIPAddress((String) deptSSRelEntity.getValue(deptAddedUserIPAddressFieldId));
							sFVInSSLookup.setAddedTime((Timestamp) deptSSRelEntity.getValue(deptAddedTimeFieldId));
							sFVInSSLookup.setModifiedUserId((Long) deptSSRelEntity.getValue(deptModifiedUserFieldId));
							sFVInSSLookup.setModifiedUserIPAddress((String) deptSSRelEntity.getValue(deptModifiedUserIPAddressFieldId));
							sFVInSSLookup.setModifiedTime((Timestamp) deptSSRelEntity.getValue(deptModifiedTimeFieldId));
							if(shouldUpdate) {
								// Changes an ordinary department field, not a system field, so
								// that the department record counts as modified and its modified
								// user, IP address and time can be checked in the second pass.
								deptSSRelEntity.updateValue(deptIdFieldId, 2L);
							}
						}
						// getRelatedEntity on the subform field is read as a single entity here,
						// which fits the one contact row inserted in initialize.
						try (Entity emerContactSFEntity = entityToUpdate.getRelatedEntity(empEmerContactSubFormFieldId)) {
							sFVInSubform.setAddedUserId((Long) emerContactSFEntity.getValue(emerContactAddedUserFieldId));
							sFVInSubform.setAddedUserIPAddress((String) emerContactSFEntity.getValue(emerContactAddedUserIPAddressFieldId));
							sFVInSubform.setAddedTime((Timestamp) emerContactSFEntity.getValue(emerContactAddedTimeFieldId));
							sFVInSubform.setModifiedUserId((Long) emerContactSFEntity.getValue(emerContactModifiedUserFieldId));
							sFVInSubform.setModifiedUserIPAddress((String) emerContactSFEntity.getValue(emerContactModifiedUserIPAddressFieldId));
							sFVInSubform.setModifiedTime((Timestamp) emerContactSFEntity.getValue(emerContactModifiedTimeFieldId));
							if(shouldUpdate) {
								// Renames the contact so the subform row is modified, in the same
								// way the department id change does for the lookup record.
								emerContactSFEntity.updateValue(emerContactNameFieldId, "Contact 2");
							}
						}
						if(shouldUpdate) {
							// Moving the employee from id 1 to 2 modifies the base record and is
							// also what the second pass's id-2 criteria relies on to find it.
							entityToUpdate.updateValue(empIdField.getFormCompId(), 2L);
						}
					}
				}
			}
		}
		// The order here is the contract with initialize, which assigns index 0 to the base form,
		// 1 to the lookup and 2 to the subform.
		return Arrays.asList(sFVInBaseForm, sFVInSSLookup, sFVInSubform);
	}

	/**
	 * Insert pass, base employee record: both user fields must equal the account user, both IP
	 * fields the request IP, and both times must be close to the time captured just before insert.
	 */
	@Test
	public void insertBaseEntityAddedUserTest() {
		Assert.assertEquals("Added User is not populated correctly while insert", adminUserId, actualSfvAfterInsertInBaseForm.getAddedUserId());
	}

	@Test
	public void insertBaseEntityAddedUserIPAddTest() {
		Assert.assertEquals("Added User IP Address is not populated correctly while insert", expectedIPAddress, actualSfvAfterInsertInBaseForm.getAddedUserIPAddress());
	}

	@Test
	public void insertBaseEntityAddedTimeTest() {
		// Passes when the stored time is less than one second earlier than expectedAddedTime. A
		// capture at 10000 ms and a stored 9400 ms gives 600 and passes; a stored 8900 ms gives
		// 1100 and fails. A stored time later than the capture gives a negative difference and
		// also passes.
		Assert.assertTrue("Added Time is not populated correctly while insert", (expectedAddedTime.getTime() - actualSfvAfterInsertInBaseForm.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}

	@Test
	public void insertBaseEntityModifiedUserTest() {
		Assert.assertEquals("Modified User is not populated correctly while insert", adminUserId, actualSfvAfterInsertInBaseForm.getModifiedUserId());
	}

	@Test
	public void insertBaseEntityModifiedUserIPAddTest() {
		Assert.assertEquals("Modified User IP Address is not populated correctly while insert", expectedIPAddress, actualSfvAfterInsertInBaseForm.getModifiedUserIPAddress());
	}

	@Test
	public void insertBaseEntityModifiedTimeTest() {
		// Right after insert the modified time is compared with the insert capture, not with
		// expectedModifiedTimeAfterUpdate, because no update had happened when these values were
		// read.
		Assert.assertTrue("Modified Time is not populated correctly while insert", (expectedAddedTime.getTime() - actualSfvAfterInsertInBaseForm.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);

	}

	/**
	 * Update pass, base record: the added fields are still checked against the insert-time
	 * expectations to show that updating does not overwrite them.
	 */
	@Test
	public void updateBaseEntityAddedUserTest() {
		Assert.assertEquals("Added User should not be changed while update", adminUserId, actualSfvAfterUpdateInBaseForm.getAddedUserId());
	}

	@Test
	public void updateBaseEntityAddedUserIPAddTest() {
		Assert.assertEquals("Added User IP Address should not be changed while update", expectedIPAddress, actualSfvAfterUpdateInBaseForm.getAddedUserIPAddress());
	}

	@Test
	public void updateBaseEntityAddedTimeTest() {
		Assert.assertTrue("Added Time should not be changed while update", (expectedAddedTime.getTime() - actualSfvAfterUpdateInBaseForm.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}

	@Test
	public void updateBaseEntityModifiedUserTest() {
		Assert.assertEquals("Modified User is not populated correctly while update", adminUserId, actualSfvAfterUpdateInBaseForm.getModifiedUserId());
	}

	@Test
	public void updateBaseEntityModifiedUserIPAddTest() {
		Assert.assertEquals("Modified User IP Address is not populated correctly while update", expectedIPAddress, actualSfvAfterUpdateInBaseForm.getModifiedUserIPAddress());
	}

	@Test
	public void updateBaseEntityModifiedTimeTest() {
		// Only the modified time moves to the later capture taken in the updating call of
		// getActualSFVs; the same one-sided, one-second window applies.
		Assert.assertTrue("Modified Time is not populated correctly while update", (expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInBaseForm.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}

	/**
	 * Insert pass for the department record created through updateValue on the lookup field: it
	 * must get the same user, IP address and time values as the base record.
	 */
	@Test
	public void insertNewSSRelEntityAddedUserTest() {
		Assert.assertEquals("Added User is not populated correctly while inserting SS Lookup using updateValue", adminUserId, actualSfvAfterInsertInSsLookup.getAddedUserId());
	}

	@Test
	public void insertNewSSRelEntityAddedUserIPAddTest() {
		Assert.assertEquals("Added User IP Address is not populated correctly while inserting SS Lookup using updateValue", expectedIPAddress, actualSfvAfterInsertInSsLookup.getAddedUserIPAddress());
	}

	@Test
	public void insertNewSSRelEntityAddedTimeTest() {
		Assert.assertTrue("Added Time is not populated correctly while inserting SS Lookup using updateValue", (expectedAddedTime.getTime() - actualSfvAfterInsertInSsLookup.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);

	}

	@Test
	public void insertNewSSRelEntityModifiedUserTest() {
		Assert.assertEquals("Modified User is not populated correctly while inserting SS Lookup using updateValue", adminUserId, actualSfvAfterInsertInSsLookup.getModifiedUserId());
	}

	@Test
	public void insertNewSSRelEntityModifiedUserIPAddTest() {
		Assert.assertEquals("Modified User IP Address is not populated correctly while inserting SS Lookup using updateValue", expectedIPAddress, actualSfvAfterInsertInSsLookup.getModifiedUserIPAddress());
	}

	@Test
	public void insertNewSSRelEntityModifiedTimeTest() {
		Assert.assertTrue("Modified Time is not populated correctly while inserting SS Lookup using updateValue", (expectedAddedTime.getTime() - actualSfvAfterInsertInSsLookup.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);

	}

	/**
	 * Update pass for the department record after its id was changed: the added values stay at
	 * their insert expectations, and the modified values follow the update.
	 */
	@Test
	public void updateSSRelEntityAddedUserTest() {
		Assert.assertEquals("Added User should not be changed while updating SS Lookup", adminUserId, actualSfvAfterUpdateInSsLookup.getAddedUserId());
	}

	@Test
	public void updateSSRelEntityAddedUserIPAddTest() {
		Assert.assertEquals("Added User IP Address should not be changed while updating SS Lookup", expectedIPAddress, actualSfvAfterUpdateInSsLookup.getAddedUserIPAddress());
	}

	@Test
	public void updateSSRelEntityAddedTimeTest() {
		Assert.assertTrue("Added Time should not be changed while updating SS Lookup", (expectedAddedTime.getTime() - actualSfvAfterUpdateInSsLookup.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}

	@Test
	public void updateSSRelEntityModifiedUserTest() {
		Assert.assertEquals("Modified User is not populated correctly while updating SS Lookup", adminUserId, actualSfvAfterUpdateInSsLookup.getModifiedUserId());
	}

	@Test
	public void updateSSRelEntityModifiedUserIPAddTest() {
		Assert.assertEquals("Modified User IP Address is not populated correctly while updating SS Lookup", expectedIPAddress, actualSfvAfterUpdateInSsLookup.getModifiedUserIPAddress());
	}

	@Test
	public void updateSSRelEntityModifiedTimeTest() {
		// Uses the update capture, because the department's modified time should follow the id
		// change made in the first getActualSFVs call.
		Assert.assertTrue("Modified Time is not populated correctly while updating SS Lookup", (expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInSsLookup.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}

	/**
	 * Insert pass for the contact record created through the subform list: it is checked against
	 * the same expectations as the base and lookup records.
	 */
	@Test
	public void insertNewSFAddedUserTest() {
		Assert.assertEquals("Added User is not populated correctly while inserting in subform using updateValue", adminUserId, actualSfvAfterInsertInSubform.getAddedUserId());
	}

	@Test
	public void insertNewSFAddedUserIPAddTest() {
		Assert.assertEquals("Added User IP Address is not populated correctly while inserting in subform using updateValue", expectedIPAddress, actualSfvAfterInsertInSubform.getAddedUserIPAddress());
	}

	@Test
	public void insertNewSFAddedTimeTest() {
		Assert.assertTrue("Added Time is not populated correctly while inserting in subform using updateValue", (expectedAddedTime.getTime() - actualSfvAfterInsertInSubform.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);

	}

	@Test
	public void insertNewSFModifiedUserTest() {
		Assert.assertEquals("Modified User is not populated correctly while inserting in subform using updateValue", adminUserId, actualSfvAfterInsertInSubform.getModifiedUserId());
	}

	@Test
	public void insertNewSFModifiedUserIPAddTest() {
		Assert.assertEquals("Modified User IP Address is not populated correctly while inserting in subform using updateValue", expectedIPAddress, actualSfvAfterInsertInSubform.getModifiedUserIPAddress());
	}

	@Test
	public void insertNewSFModifiedTimeTest() {
		Assert.assertTrue("Modified Time is not populated correctly while inserting in subform using updateValue", (expectedAddedTime.getTime() - actualSfvAfterInsertInSubform.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);

	}

	/**
	 * Update pass for the contact record after it was renamed: the added values must be unchanged
	 * and the modified values must reflect the update.
	 */
	@Test
	public void updateSFAddedUserTest() {
		Assert.assertEquals("Added User should not be changed while updating subform", adminUserId, actualSfvAfterUpdateInSubform.getAddedUserId());
	}

	@Test
	public void updateSFAddedUserIPAddTest() {
		Assert.assertEquals("Added User IP Address should not be changed while updating subform", expectedIPAddress, actualSfvAfterUpdateInSubform.getAddedUserIPAddress());
	}

	@Test
	public void updateSFAddedTimeTest() {
		Assert.assertTrue("Added Time should not be changed while updating subform", (expectedAddedTime.getTime() - actualSfvAfterUpdateInSubform.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}

	@Test
	public void updateSFModifiedUserTest() {
		Assert.assertEquals("Modified User is not populated correctly while updating subform", adminUserId, actualSfvAfterUpdateInSubform.getModifiedUserId());
	}

	@Test
	public void updateSFModifiedUserIPAddTest() {
		Assert.assertEquals("Modified User IP Address is not populated correctly while updating subform", expectedIPAddress, actualSfvAfterUpdateInSubform.getModifiedUserIPAddress());
	}

	@Test
	public void updateSFModifiedTimeTest() {
		// Last of the six modified-time checks for updates; it compares the subform row's stored
		// time with the capture taken before the rename, within the same one-second window.
		Assert.assertTrue("Modified Time is not populated correctly while updating subform", (expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInSubform.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}

}
