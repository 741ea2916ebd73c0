/*
 * Checks that the added-user, modified-user, IP-address and time system fields are filled in on
 * insert and on update, for an Employee record, a Department record linked through a single-select
 * lookup, and an Emergency Contact subform row. All the data work happens once, in initialize. It
 * empties the three forms and inserts one employee with its lookup and subform record inside a
 * test transaction. It then calls getActualSFVs twice: the first call reads the values after
 * insert and changes one field in each record, and the second reads the changed record. Six static
 * SystemFieldValues holders and two expected timestamps carry the results to the test methods,
 * which only compare. Every test therefore depends on initialize having finished and on each fetch
 * by employee id finding the inserted record.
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
	 * User id looked up from the unit-test account's email in initialize; every added-user and
	 * modified-user assertion expects this value, both after insert and after update.
	 */
	private static Long											adminUserId;

	/**
	 * Tolerance in milliseconds, since Timestamp.getTime returns milliseconds. Example: expected
	 * 10000 and stored 10400 give a gap of 400, which passes; stored 11000 gives exactly 1000,
	 * which is not below the limit, so the check fails.
	 */
	private static final Long									MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE = 1000L;
	
	/**
	 * Instance field, so JUnit evaluates it again for each test method rather than once in
	 * initialize. It calls getRequestIPAddress twice and falls back to the empty string when that
	 * returns null; the result is the value every IP-address field must hold.
	 */
	private final String										expectedIPAddress = UserContextUtil.getRequestIPAddress() != null ? UserContextUtil.getRequestIPAddress() : ""; 
	
	/**
	 * Wall-clock time taken just before the insert; the insert tests and the added-time checks
	 * after update compare against it.
	 */
	private static Timestamp									expectedAddedTime;
	/**
	 * Set only by the first getActualSFVs call, before it reads and changes the record; only the
	 * modified-time checks after update use it.
	 */
	private static Timestamp									expectedModifiedTimeAfterUpdate;
	
	/**
	 * Kept as a FormField because it is both written through getFormCompId and used in the
	 * FieldCriteria that finds the employee by id.
	 */
	private static FormField									empIdField;
	/**
	 * Employee form field ids, stored statically so that the static helper getActualSFVs can read
	 * them without parameters.
	 */
	private static Long											empAddedUserFieldId, empModifiedUserFieldId, empAddedUserIPAddressFieldId, empModifiedUserIPAddressFieldId, empAddedTimeFieldId, empModifiedTimeFieldId, empDeptSSLookupFieldId, empEmerContactSubFormFieldId;
	/**
	 * Department form field ids; deptIdFieldId is the value changed to update the lookup record,
	 * and the others are its system fields.
	 */
	private static Long											deptIdFieldId, deptAddedUserFieldId, deptModifiedUserFieldId, deptAddedUserIPAddressFieldId, deptModifiedUserIPAddressFieldId, deptAddedTimeFieldId, deptModifiedTimeFieldId;
	/**
	 * Emergency Contact form field ids; the name field is the value changed to update the subform
	 * row, and the others are its system fields.
	 */
	private static Long											emerContactNameFieldId, emerContactAddedUserFieldId, emerContactModifiedUserFieldId, emerContactAddedUserIPAddressFieldId, emerContactModifiedUserIPAddressFieldId, emerContactAddedTimeFieldId, emerContactModifiedTimeFieldId;
	
	/**
	 * The holders start empty, so getters return null rather than the holder itself being null;
	 * initialize replaces them with index 0, 1 and 2 of each returned list.
	 */
	private static SystemFieldValues							actualSfvAfterInsertInBaseForm = new SystemFieldValues();
	private static SystemFieldValues							actualSfvAfterUpdateInBaseForm = new SystemFieldValues();
	private static SystemFieldValues							actualSfvAfterInsertInSsLookup = new SystemFieldValues();
	private static SystemFieldValues							actualSfvAfterUpdateInSsLookup = new SystemFieldValues();
	private static SystemFieldValues							actualSfvAfterInsertInSubform = new SystemFieldValues();
	private static SystemFieldValues							actualSfvAfterUpdateInSubform = new SystemFieldValues();
	
	/**
	 * Shared transaction helper; initialize begins a transaction with it and ends it in a finally
	 * block.
	 */
	private static TestTransactionUtil							delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Plain holder for the six system-field values of one record; getActualSFVs fills one holder
	 * per record kind, and any value it never reads stays null.
	 */
	private static class SystemFieldValues {
		private Long											addedUserId, modifiedUserId;
		private String 											addedUserIPAddress, modifiedUserIPAddress;
		private Timestamp										addedTime, modifiedTime;
		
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
	 * Runs once before any test. Every assertion reads the statics set here, so changing the order
	 * of its steps changes what all the tests see.
	 */
	@BeforeClass
	public static void initialize() throws Exception{
		adminUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);

		DelugeCPATestApp.EmployeeForm employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// The record link id field is used only to build the delete criterion below.
		FormField empRecordLinkIdField = new FormField(employeeForm.empRecordLinkId.getLinkName());
		empIdField = FormField.getInstance(employeeForm.empId.getId());
		Long empFormId = employeeForm.form.getId();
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
		
		// The QueryManager works in the unit-test data context; the deletes run through it before
		// the test transaction begins.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		
		/* 1. Clear existing data in all tables */
		queryManager.delete(empFormId, new FieldCriteria(empRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		// The NOT_EQUAL null criterion matches every record that has a link id, so each form is
		// emptied and the later fetches by employee id 1 and 2 can only find the record this
		// method inserts.
		queryManager.delete(deptFormId, new FieldCriteria(deptRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(emerContactFormId, new FieldCriteria(emerContactRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));

		/* 2. Insert an Employee with a new Department lookup and an Emergency Contact subform row */
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
		// Begins the test transaction after the app link name has been set on its thread-local;
		// endTransaction in the finally block ends it even if a step throws.
		delugeTransactionUtil.beginTransaction();
		// The DataManager is closed by try-with-resources before the finally block runs
		// endTransaction.
		try(DataManager dataManager = new DataManager()) {
			
			// The first fetch looks for employee id 1; getActualSFVs then changes it to 2, which
			// is the id the second fetch looks for.
			Long EMP_ID_TO_INSERT = 1L;
			Entity newEmpEntity = dataManager.getNewEntity(empFormId);
			newEmpEntity.updateValue(empIdField.getFormCompId(), EMP_ID_TO_INSERT);
			
			// A new Department entity, rather than an existing record id, is set as the lookup
			// value, so the single insert below adds the department as well.
			Entity newDeptEntity = dataManager.getNewEntity(deptZCForm.getFormId());
			newDeptEntity.updateValue(deptIdFieldId, (Long)1L);
			// fillRecordStatus is called on each new entity with that entity's own ZCForm before
			// the insert.
			DelugeLayerTestUtil.fillRecordStatus(newDeptEntity, deptZCForm);
			newEmpEntity.updateValue(empDeptSSLookupFieldId, newDeptEntity);
			
			Entity newEmerContactEntity = dataManager.getNewEntity(emerContactZCForm.getFormId());
			newEmerContactEntity.updateValue(emerContactNameFieldId, "Contact 1");
			DelugeLayerTestUtil.fillRecordStatus(newEmerContactEntity, emerContactZCForm);
			// The subform value is a one-element list, so the subform has exactly one row, the one
			// getRelatedEntity returns later.
			newEmpEntity.updateValue(empEmerContactSubFormFieldId, Collections.singletonList(newEmerContactEntity));
			
			DelugeLayerTestUtil.fillRecordStatus(newEmpEntity, empZCForm);
			// Captured immediately before the insert, so the stored added and modified times of
			// all three records should fall within one second of it.
			expectedAddedTime = new Timestamp(System.currentTimeMillis());
			dataManager.insert(newEmpEntity);
			
			// Fields the reads must fetch: the employee id, the lookup and subform fields, and the
			// six system fields of each form. Every field id that getActualSFVs reads is listed
			// here.
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empDeptSSLookupFieldId));
			formFieldSets.add(FormFieldSet.getInstance(empEmerContactSubFormFieldId));
			
			formFieldSets.add(FormFieldSet.getInstance(empAddedUserFieldId));
			formFieldSets.add(FormFieldSet.getInstance(empModifiedUserFieldId));
			formFieldSets.add(FormFieldSet.getInstance(empAddedUserIPAddressFieldId));
			formFieldSets.add(FormFieldSet.getInstance(empModifiedUserIPAddressFieldId));
			formFieldSets.add(FormFieldSet.getInstance(empAddedTimeFieldId));
			formFieldSets.add(FormFieldSet.getInstance(empModifiedTimeFieldId));
			
			// System fields of the lookup record are requested through a RelationshipPath built
			// from the lookup field id, so that they come back with the related entity.
			RelationshipPath relationshipPath = RelationshipPath.getInstance(empDeptSSLookupFieldId);
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, deptAddedUserFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, deptModifiedUserFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, deptAddedUserIPAddressFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, deptModifiedUserIPAddressFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, deptAddedTimeFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, deptModifiedTimeFieldId));
			
			// The variable is reused for the subform path, so the subform row's system fields are
			// requested in the same way.
			relationshipPath = RelationshipPath.getInstance(empEmerContactSubFormFieldId);
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, emerContactAddedUserFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, emerContactModifiedUserFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, emerContactAddedUserIPAddressFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, emerContactModifiedUserIPAddressFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, emerContactAddedTimeFieldId));
			formFieldSets.add(FormFieldSet.getInstance(relationshipPath, emerContactModifiedTimeFieldId));

			/* 3. Get System field values(Added user, etc..) from Entity after insert, then update the Entity */
			Long EMP_ID_TO_BE_UPDATED = 2L;
			// Finds employee 1; because shouldUpdate is true, the call also changes a field on the
			// employee, the department and the contact.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, EMP_ID_TO_INSERT, BasicFieldOperator.EQUAL);
			FetchSet fsToRead = dataManager.getFetchSet(empFormId, fieldCriteria, null, 1);
			List<SystemFieldValues> systemFieldValues = getActualSFVs(dataManager, fsToRead, formFieldSets, true);
			
			// The indexes follow the order in which getActualSFVs returns its holders: base form,
			// lookup, subform.
			actualSfvAfterInsertInBaseForm = systemFieldValues.get(0);
			actualSfvAfterInsertInSsLookup = systemFieldValues.get(1);
			actualSfvAfterInsertInSubform = systemFieldValues.get(2);
			
			/* 4. Get System field values(Added user, etc..) from Record after update */
			fieldCriteria = new FieldCriteria(empIdField, EMP_ID_TO_BE_UPDATED, BasicFieldOperator.EQUAL);
			// The fetch by employee id 2 finds the record only if the changes made in the first
			// call have taken effect; with shouldUpdate false, this call only reads.
			fsToRead = dataManager.getFetchSet(empFormId, fieldCriteria, null, 1);
			systemFieldValues = getActualSFVs(dataManager, fsToRead, formFieldSets, false);
			
			actualSfvAfterUpdateInBaseForm = systemFieldValues.get(0);
			actualSfvAfterUpdateInSsLookup = systemFieldValues.get(1);
			actualSfvAfterUpdateInSubform = systemFieldValues.get(2);

			// Reached only when both reads return without throwing; an exception skips this line,
			// while endTransaction in the finally block still runs.
			TestTransactionUtil.IS_COMMITTABLE.set(true);

		} finally {
			delugeTransactionUtil.endTransaction();
		}
	}

	/**
	 * Removes the thread-local app link name that initialize sets, once all tests in the class
	 * have run.
	 */
	@AfterClass
	public static void removeAppLinkName(){
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}

	/**
	 * Reads the first entity of fetchSet with the given fields and copies six system-field values
	 * each from the employee, its lookup department and its subform row into three new holders,
	 * which it returns in that order. When shouldUpdate is true, it also records
	 * expectedModifiedTimeAfterUpdate and sets the department id, contact name and employee id to
	 * 2, "Contact 2" and 2. If there is no entity, or the first Optional is empty, all three
	 * holders come back with only null values.
	 */
	private static List<SystemFieldValues> getActualSFVs(DataManager dataManager, FetchSet fetchSet, List<FormFieldSet> formFieldSets, boolean shouldUpdate) throws Exception{
		
		SystemFieldValues sFVInBaseForm = new SystemFieldValues();
		SystemFieldValues sFVInSSLookup = new SystemFieldValues();
		SystemFieldValues sFVInSubform = new SystemFieldValues();
		
		// Taken before the read and the changes, so the stored modified times after update should
		// land shortly after it.
		if(shouldUpdate) expectedModifiedTimeAfterUpdate = new Timestamp(System.currentTimeMillis());
		
		// The EntitySet and each Entity are closed by try-with-resources; the related entities
		// close inside the employee's block, before entityToUpdate does.
		try(EntitySet esToRead = dataManager.getEntitySet(fetchSet, formFieldSets)) {
			Iterator<Optional<Entity>> iteratorToRead = esToRead.getEntities();
			// Only the first entity is read; each fetch set built in initialize looks up a single
			// employee id.
			if(iteratorToRead.hasNext()) {
				Optional<Entity> optionalEntity = iteratorToRead.next();
				if(optionalEntity.isPresent()) {
					
					try(Entity entityToUpdate = optionalEntity.get();) {
						
						// Each cast throws ClassCastException if a stored value has a different
						// type, which fails initialize and therefore every test.
						sFVInBaseForm.setAddedUserId((Long) entityToUpdate.getValue(empAddedUserFieldId));
						sFVInBaseForm.setAddedUserIPAddress((String) entityToUpdate.getValue(empAddedUserIPAddressFieldId));
						sFVInBaseForm.setAddedTime((Timestamp) entityToUpdate.getValue(empAddedTimeFieldId));
						sFVInBaseForm.setModifiedUserId((Long) entityToUpdate.getValue(empModifiedUserFieldId));
						sFVInBaseForm.setModifiedUserIPAddress((String) entityToUpdate.getValue(empModifiedUserIPAddressFieldId));
						sFVInBaseForm.setModifiedTime((Timestamp) entityToUpdate.getValue(empModifiedTimeFieldId));
						
						// The department is read, and optionally changed, inside its own block, so
						// it is closed before the subform row is opened.
						try(Entity deptSSRelEntity = entityToUpdate.getRelatedEntity(empDeptSSLookupFieldId);) {
							sFVInSSLookup.setAddedUserId((Long) deptSSRelEntity.getValue(deptAddedUserFieldId));
							sFVInSSLookup.setAddedUserIPAddress((String) deptSSRelEntity.getValue(deptAddedUserIPAddressFieldId));
							sFVInSSLookup.setAddedTime((Timestamp) deptSSRelEntity.getValue(deptAddedTimeFieldId));
							sFVInSSLookup.setModifiedUserId((Long) deptSSRelEntity.getValue(deptModifiedUserFieldId));
							sFVInSSLookup.setModifiedUserIPAddress((String) deptSSRelEntity.getValue(deptModifiedUserIPAddressFieldId));
							sFVInSSLookup.setModifiedTime((Timestamp) deptSSRelEntity.getValue(deptModifiedTimeFieldId));
							
							if(shouldUpdate) deptSSRelEntity.updateValue(deptIdFieldId, 2L);
						}
						
						// getRelatedEntity is used as a single Entity here; initialize inserts
						// exactly one subform row.
						try(Entity emerContactSFEntity = entityToUpdate.getRelatedEntity(empEmerContactSubFormFieldId);) {
							sFVInSubform.setAddedUserId((Long) emerContactSFEntity.getValue(emerContactAddedUserFieldId));
							sFVInSubform.setAddedUserIPAddress((String) emerContactSFEntity.getValue(emerContactAddedUserIPAddressFieldId));
							sFVInSubform.setAddedTime((Timestamp) emerContactSFEntity.getValue(emerContactAddedTimeFieldId));
							sFVInSubform.setModifiedUserId((Long) emerContactSFEntity.getValue(emerContactModifiedUserFieldId));
							sFVInSubform.setModifiedUserIPAddress((String) emerContactSFEntity.getValue(emerContactModifiedUserIPAddressFieldId));
							sFVInSubform.setModifiedTime((Timestamp) emerContactSFEntity.getValue(emerContactModifiedTimeFieldId));
							
							if(shouldUpdate) emerContactSFEntity.updateValue(emerContactNameFieldId, "Contact 2");
						}
						
						// The employee id changes last, after both related entities have been
						// closed; the second fetch in initialize looks for this new id 2.
						if(shouldUpdate) entityToUpdate.updateValue(empIdField.getFormCompId(), 2L);
						
					}
					
				}
			}
		}
		// initialize depends on this order through its get(0), get(1) and get(2) calls.
		return Arrays.asList(sFVInBaseForm, sFVInSSLookup, sFVInSubform);
	}
	
	/**
	 * The base-record insert tests expect adminUserId for both user fields and expectedIPAddress
	 * for both IP fields.
	 */
	@Test
	public void insertBaseEntityAddedUserTest(){
		Assert.assertEquals("Added User is not populated correctly while insert", adminUserId, actualSfvAfterInsertInBaseForm.getAddedUserId());
	}
	
	@Test
	public void insertBaseEntityAddedUserIPAddTest(){
		Assert.assertEquals("Added User IP Address is not populated correctly while insert", expectedIPAddress, actualSfvAfterInsertInBaseForm.getAddedUserIPAddress());
	}
	
	@Test
	public void insertBaseEntityAddedTimeTest(){
		// Null-safe only if the record was found; a null Added Time throws here instead of failing
		// the assertion. The check is the absolute gap between expected and stored, under
		// MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE.
		Assert.assertTrue("Added Time is not populated correctly while insert", Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInBaseForm.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	@Test
	public void insertBaseEntityModifiedUserTest(){
		Assert.assertEquals("Modified User is not populated correctly while insert", adminUserId, actualSfvAfterInsertInBaseForm.getModifiedUserId());
	}
	
	@Test
	public void insertBaseEntityModifiedUserIPAddTest(){
		Assert.assertEquals("Modified User IP Address is not populated correctly while insert", expectedIPAddress, actualSfvAfterInsertInBaseForm.getModifiedUserIPAddress());
	}
	
	/**
	 * On insert, the modified time is compared with the same expectedAddedTime, because that
	 * single insert sets both times.
	 */
	@Test
	public void insertBaseEntityModifiedTimeTest(){
		Assert.assertTrue("Modified Time is not populated correctly while insert", Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInBaseForm.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	/**
	 * The base-record update tests check that the added-user, added-IP and added-time values still
	 * match what was written at insert.
	 */
	@Test
	public void updateBaseEntityAddedUserTest(){
		Assert.assertEquals("Added User should not be changed while update", adminUserId, actualSfvAfterUpdateInBaseForm.getAddedUserId());
	}
	
	@Test
	public void updateBaseEntityAddedUserIPAddTest(){
		Assert.assertEquals("Added User IP Address should not be changed while update", expectedIPAddress, actualSfvAfterUpdateInBaseForm.getAddedUserIPAddress());
	}
	
	@Test
	public void updateBaseEntityAddedTimeTest(){
		Assert.assertTrue("Added Time should not be changed while update", Math.abs(expectedAddedTime.getTime() - actualSfvAfterUpdateInBaseForm.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	/**
	 * The expected value is adminUserId both after insert and after update, so this test checks
	 * that the field is populated after update.
	 */
	@Test
	public void updateBaseEntityModifiedUserTest(){
		Assert.assertEquals("Modified User is not populated correctly while update", adminUserId, actualSfvAfterUpdateInBaseForm.getModifiedUserId());
	}
	
	@Test
	public void updateBaseEntityModifiedUserIPAddTest(){
		Assert.assertEquals("Modified User IP Address is not populated correctly while update", expectedIPAddress, actualSfvAfterUpdateInBaseForm.getModifiedUserIPAddress());
	}
	
	/**
	 * Compared with expectedModifiedTimeAfterUpdate, taken at the start of the first getActualSFVs
	 * call, rather than with the insert time.
	 */
	@Test
	public void updateBaseEntityModifiedTimeTest(){
		Assert.assertTrue("Modified Time is not populated correctly while update", Math.abs(expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInBaseForm.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}

	/**
	 * The lookup insert tests read actualSfvAfterInsertInSsLookup, the department created together
	 * with the employee in one insert call.
	 */
	@Test
	public void insertNewSSRelEntityAddedUserTest(){
		Assert.assertEquals("Added User is not populated correctly while inserting SS Lookup using updateValue", adminUserId, actualSfvAfterInsertInSsLookup.getAddedUserId());
	}
	
	@Test
	public void insertNewSSRelEntityAddedUserIPAddTest(){
		Assert.assertEquals("Added User IP Address is not populated correctly while inserting SS Lookup using updateValue", expectedIPAddress, actualSfvAfterInsertInSsLookup.getAddedUserIPAddress());
	}
	
	/**
	 * The department was inserted in the same insert call as the employee, so its added time is
	 * checked against the same expectedAddedTime.
	 */
	@Test
	public void insertNewSSRelEntityAddedTimeTest(){
		Assert.assertTrue("Added Time is not populated correctly while inserting SS Lookup using updateValue", Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInSsLookup.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	@Test
	public void insertNewSSRelEntityModifiedUserTest(){
		Assert.assertEquals("Modified User is not populated correctly while inserting SS Lookup using updateValue", adminUserId, actualSfvAfterInsertInSsLookup.getModifiedUserId());
	}
	
	@Test
	public void insertNewSSRelEntityModifiedUserIPAddTest(){
		Assert.assertEquals("Modified User IP Address is not populated correctly while inserting SS Lookup using updateValue", expectedIPAddress, actualSfvAfterInsertInSsLookup.getModifiedUserIPAddress());
	}
	
	@Test
	public void insertNewSSRelEntityModifiedTimeTest(){
		Assert.assertTrue("Modified Time is not populated correctly while inserting SS Lookup using updateValue", Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInSsLookup.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	/**
	 * The lookup update tests read the department after its id was changed from 1 to 2 in the
	 * first getActualSFVs call.
	 */
	@Test
	public void updateSSRelEntityAddedUserTest(){
		Assert.assertEquals("Added User should not be changed while updating SS Lookup", adminUserId, actualSfvAfterUpdateInSsLookup.getAddedUserId());
	}
	
	@Test
	public void updateSSRelEntityAddedUserIPAddTest(){
		Assert.assertEquals("Added User IP Address should not be changed while updating SS Lookup", expectedIPAddress, actualSfvAfterUpdateInSsLookup.getAddedUserIPAddress());
	}
	
	@Test
	public void updateSSRelEntityAddedTimeTest(){
		Assert.assertTrue("Added Time should not be changed while updating SS Lookup", Math.abs(expectedAddedTime.getTime() - actualSfvAfterUpdateInSsLookup.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	@Test
	public void updateSSRelEntityModifiedUserTest(){
		Assert.assertEquals("Modified User is not populated correctly while updating SS Lookup", adminUserId, actualSfvAfterUpdateInSsLookup.getModifiedUserId());
	}
	
	@Test
	public void updateSSRelEntityModifiedUserIPAddTest(){
		Assert.assertEquals("Modified User IP Address is not populated correctly while updating SS Lookup", expectedIPAddress, actualSfvAfterUpdateInSsLookup.getModifiedUserIPAddress());
	}
	
	/**
	 * Like the base record, the lookup's modified time after update is measured against
	 * expectedModifiedTimeAfterUpdate.
	 */
	@Test
	public void updateSSRelEntityModifiedTimeTest(){
		Assert.assertTrue("Modified Time is not populated correctly while updating SS Lookup", Math.abs(expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInSsLookup.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	/**
	 * The subform insert tests read the contact row that was set as the one-element list value
	 * before the insert.
	 */
	@Test
	public void insertNewSFAddedUserTest(){
		Assert.assertEquals("Added User is not populated correctly while inserting in subform using updateValue", adminUserId, actualSfvAfterInsertInSubform.getAddedUserId());
	}
	
	@Test
	public void insertNewSFAddedUserIPAddTest(){
		Assert.assertEquals("Added User IP Address is not populated correctly while inserting in subform using updateValue", expectedIPAddress, actualSfvAfterInsertInSubform.getAddedUserIPAddress());
	}
	
	/**
	 * The subform row was also inserted by the single insert call, so its added time uses
	 * expectedAddedTime.
	 */
	@Test
	public void insertNewSFAddedTimeTest(){
		Assert.assertTrue("Added Time is not populated correctly while inserting in subform using updateValue", Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInSubform.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	@Test
	public void insertNewSFModifiedUserTest(){
		Assert.assertEquals("Modified User is not populated correctly while inserting in subform using updateValue", adminUserId, actualSfvAfterInsertInSubform.getModifiedUserId());
	}
	
	@Test
	public void insertNewSFModifiedUserIPAddTest(){
		Assert.assertEquals("Modified User IP Address is not populated correctly while inserting in subform using updateValue", expectedIPAddress, actualSfvAfterInsertInSubform.getModifiedUserIPAddress());
	}
	
	@Test
	public void insertNewSFModifiedTimeTest(){
		Assert.assertTrue("Modified Time is not populated correctly while inserting in subform using updateValue", Math.abs(expectedAddedTime.getTime() - actualSfvAfterInsertInSubform.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	/**
	 * The subform update tests read the row after its name was changed to "Contact 2" in the first
	 * getActualSFVs call.
	 */
	@Test
	public void updateSFAddedUserTest(){
		Assert.assertEquals("Added User should not be changed while updating subform", adminUserId, actualSfvAfterUpdateInSubform.getAddedUserId());
	}
	
	@Test
	public void updateSFAddedUserIPAddTest(){
		Assert.assertEquals("Added User IP Address should not be changed while updating subform", expectedIPAddress, actualSfvAfterUpdateInSubform.getAddedUserIPAddress());
	}
	
	@Test
	public void updateSFAddedTimeTest(){
		Assert.assertTrue("Added Time should not be changed while updating subform", Math.abs(expectedAddedTime.getTime() - actualSfvAfterUpdateInSubform.getAddedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
	@Test
	public void updateSFModifiedUserTest(){
		Assert.assertEquals("Modified User is not populated correctly while updating subform", adminUserId, actualSfvAfterUpdateInSubform.getModifiedUserId());
	}
	
	@Test
	public void updateSFModifiedUserIPAddTest(){
		Assert.assertEquals("Modified User IP Address is not populated correctly while updating subform", expectedIPAddress, actualSfvAfterUpdateInSubform.getModifiedUserIPAddress());
	}
	
	/**
	 * The subform row's modified time after update uses the same expected timestamp as the base
	 * record and the lookup record.
	 */
	@Test
	public void updateSFModifiedTimeTest(){
		Assert.assertTrue("Modified Time is not populated correctly while updating subform", Math.abs(expectedModifiedTimeAfterUpdate.getTime() - actualSfvAfterUpdateInSubform.getModifiedTime().getTime()) < MAX_DIFFERENCE_IN_TIME_FOR_TESTCASE);
	}
	
}
