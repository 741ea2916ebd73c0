/*
 * Tests how the single-select persistence option of a DataManager, ALLOW_OTHER_OPTION or
 * DO_NOT_ALLOW_OTHER_OPTION, decides whether employee inserts and updates go through when the role
 * and shift single-select fields get the given values. Each employee's department lookup holds a
 * department entity. Each test builds its own DataManager whose DelugeDataModerator carries one
 * SelectionFieldOption. It creates department and employee entities from field-id maps and inserts
 * or updates them. It then either expects a DataValidationException or reads the employee form
 * back through a RecordQuery into the actual lists and checks them against the expected lists. A
 * transaction opened in clearFormData, after which both forms are emptied, wraps every test and is
 * ended in endTransaction.
 */
package com.zoho.creator.cpaunittest.delugecpa.persistoption;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaunittest.app.PersistOptionApp;
import com.zoho.creator.cpaunittest.delugecpa.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.delugecpa.moderator.DelugeDataModerator;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SingleSelectPersistenceOptionTest {
	
	private static PersistOptionApp.InlineSelectEmployeeForm empSSForm;
	private static PersistOptionApp.InlineSelectDepartmentForm deptSSForm;
	
	/**
	 * Opens and ends the per-test transaction; clearFormData and endTransaction must both use this
	 * same instance.
	 */
	private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	private final String empName1 = "emp1";
	private final String empName2 = "emp2";
	private final String empName3 = "emp3";

	private final String roleSalesExisting = "Sales";
	private final String roleDevExisting = "Dev";
	private final String roleTesterNonExisting = "Tester";
	private final String roleFinanceNonExisting = "Finance";

	/**
	 * Flexible is the value the two exception tests put in the shift field under
	 * DO_NOT_ALLOW_OTHER_OPTION. Day_Shift and Night_Shift go through in the success tests.
	 */
	private final String shiftDayShiftExisting = "Day_Shift";
	private final String shiftNightShiftExisting = "Night_Shift";
	private final String shiftFlexibleNonExisting = "Flexible";
	
	private final String deptName1 = "dept1";
	private final String deptName2 = "dept2";
	private final String deptName3 = "dept3";
	
	private final String deptTypeMarketingExisting = "Marketing";
	private final String deptTypeBusinessExisting = "Business";

	private final String deptLocationLakeViewExisting = "Lake_View";
	private final String deptLocationTowerExisting = "Tower";
	private final String deptLocationMLCPNonExisting = "MLCP";
	
	/**
	 * Filled only by readFormDataAndSetActualValues, in the order the record set yields records.
	 * Department entries are added once per related record, so they line up with employees only
	 * while each employee has exactly one department.
	 */
	private List<String> actualEmpNames = new ArrayList<String>();
	private List<String> actualEmpRoles = new ArrayList<String>();
	private List<String> actualEmpShifts = new ArrayList<String>();

	private List<String> actualDeptNames = new ArrayList<String>();
	private List<String> actualDeptTypes = new ArrayList<String>();
	private List<String> actualDeptLocations = new ArrayList<String>();

	
	/**
	 * Each test replaces these with fixed-size Arrays.asList lists. List.equals compares element
	 * by element in order, so the list types need not match.
	 */
	private List<String> expectedEmpNames = new ArrayList<String>();
	private List<String> expectedEmpRoles = new ArrayList<String>();
	private List<String> expectedEmpShifts = new ArrayList<String>();

	private List<String> expectedDeptNames = new ArrayList<String>();
	private List<String> expectedDeptTypes = new ArrayList<String>();
	private List<String> expectedDeptLocations = new ArrayList<String>();
	

	
	@BeforeAll
	public static void initialize() throws Exception{
		
		// init must run before INSTANCE is read so that the form ids and field ids used by every
		// test are set up.
		PersistOptionApp.init();
		empSSForm = PersistOptionApp.InlineSelectEmployeeForm.INSTANCE;
		deptSSForm = PersistOptionApp.InlineSelectDepartmentForm.INSTANCE;
		// Sets the app link name once for the class; removeAppLinkName clears it after all tests
		// so it does not carry over to other test classes.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("cpapersistoptiontestapp");
	}
	
	@AfterAll
	public static void removeAppLinkName() {
		
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}
	
	@BeforeEach
	public void clearFormData() throws Exception {
		
		// The transaction starts before the forms are cleared, so the deletes and everything the
		// test writes fall inside it. Both forms are emptied so that each test reads back only its
		// own records.
		delugeTransactionUtil.beginTransaction();
		DelugeLayerTestUtil.clearFormData("cpapersistoptiontestapp",empSSForm.empFormId);
		DelugeLayerTestUtil.clearFormData("cpapersistoptiontestapp",deptSSForm.deptFormId);
	}
	
	@AfterEach
	public void endTransaction() throws Exception {
		
		// Under JUnit's default per-method lifecycle each test gets a new instance whose field
		// initializers create fresh lists, so nulling these affects only the finished test.
		actualEmpNames = null;
		actualEmpShifts = null;
		actualEmpRoles = null;
		actualDeptNames = null;
		actualDeptTypes = null;
		actualDeptLocations = null;
		delugeTransactionUtil.endTransaction();
	}
	
	/**
	 * A new option provided for a single select field with keyword "Allow new option"
	 *
	 */

	@Test
	public void allowNewOptionSelectionFiledOptionTest() throws Exception{
		
		// The moderator gets a single-element option array. Closing the DataManager at the end of
		// the try block releases it before the test method returns.
		try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION })) ) {
			
			Map<Long, Object> fieldIdVsValueMapForDept1 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept1.put(deptSSForm.deptNameId, deptName1);
			fieldIdVsValueMapForDept1.put(deptSSForm.deptTypeId, deptTypeMarketingExisting);
			fieldIdVsValueMapForDept1.put(deptSSForm.deptLocationId, deptLocationLakeViewExisting);
			// Department entities are never inserted on their own. The test expects them to be
			// stored and linked when the employee that holds them in its lookup is inserted.
			DelugeEntity dept1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept1);

			Map<Long, Object> fieldIdVsValueMapForDept2 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept2.put(deptSSForm.deptNameId, deptName2);
			fieldIdVsValueMapForDept2.put(deptSSForm.deptTypeId, deptTypeBusinessExisting);
			fieldIdVsValueMapForDept2.put(deptSSForm.deptLocationId, deptLocationMLCPNonExisting);
			DelugeEntity dept2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept2);

			Map<Long, Object> fieldIdVsValueMapForEmp1 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp1.put(empSSForm.empNameId, empName1);
			// Under ALLOW_OTHER_OPTION emp1 gets role Tester and emp2 gets shift Flexible, and
			// dept2 gets location MLCP. All of them are expected to read back unchanged.
			fieldIdVsValueMapForEmp1.put(empSSForm.empRoleId, roleTesterNonExisting);
			fieldIdVsValueMapForEmp1.put(empSSForm.empShiftId, shiftDayShiftExisting);
			// The lookup value is the department entity object itself, not an id.
			fieldIdVsValueMapForEmp1.put(empSSForm.empDeptLookupId,dept1Entity);
			DelugeEntity emp1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp1);

			Map<Long, Object> fieldIdVsValueMapForEmp2 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp2.put(empSSForm.empNameId, empName2);
			fieldIdVsValueMapForEmp2.put(empSSForm.empRoleId, roleDevExisting);
			fieldIdVsValueMapForEmp2.put(empSSForm.empShiftId, shiftFlexibleNonExisting);
			fieldIdVsValueMapForEmp2.put(empSSForm.empDeptLookupId,dept2Entity);
			DelugeEntity emp2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp2);

			// Only the two employees are inserted; the expected department lists show both
			// departments stored through the lookups.
			dataManager.insert(emp1Entity);
			dataManager.insert(emp2Entity);
			
			// The expected lists are index-aligned: position 0 describes emp1 and dept1, position
			// 1 emp2 and dept2, matching the order the read-back is expected to yield.
			expectedEmpNames = Arrays.asList(empName1,empName2);
			expectedEmpRoles = Arrays.asList(roleTesterNonExisting,roleDevExisting);
			expectedEmpShifts = Arrays.asList(shiftDayShiftExisting,shiftFlexibleNonExisting);

			expectedDeptNames = Arrays.asList(deptName1,deptName2);
			expectedDeptTypes = Arrays.asList(deptTypeMarketingExisting,deptTypeBusinessExisting);
			expectedDeptLocations = Arrays.asList(deptLocationLakeViewExisting,deptLocationMLCPNonExisting);
			
			// Reading must finish before compare, which checks every actual list against its
			// expected list.
			readFormDataAndSetActualValues();
			compare();
		}
	}
	
	/**
	 *  A new option provided for a single select field with keyword "Do not allow new option"
	 *  
	 *
	 */
	
	@Test
	public void doNotAllowNewOptionSelectionFiledTest() throws Exception{
		
		// Same flow as the allow test, but with DO_NOT_ALLOW_OTHER_OPTION and values that this
		// option is expected to accept, including role Tester on emp2.
		try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(),
				new DelugeDataSanitizer(),  new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION }))) {
			
			Map<Long, Object> fieldIdVsValueMapForDept1 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept1.put(deptSSForm.deptNameId, deptName1);
			fieldIdVsValueMapForDept1.put(deptSSForm.deptTypeId, deptTypeMarketingExisting);
			fieldIdVsValueMapForDept1.put(deptSSForm.deptLocationId, deptLocationLakeViewExisting);
			DelugeEntity dept1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept1);

			Map<Long, Object> fieldIdVsValueMapForDept2 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept2.put(deptSSForm.deptNameId, deptName2);
			fieldIdVsValueMapForDept2.put(deptSSForm.deptTypeId, deptTypeBusinessExisting);
			fieldIdVsValueMapForDept2.put(deptSSForm.deptLocationId, deptLocationTowerExisting);
			DelugeEntity dept2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept2);

			Map<Long, Object> fieldIdVsValueMapForEmp1 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp1.put(empSSForm.empNameId, empName1);
			fieldIdVsValueMapForEmp1.put(empSSForm.empRoleId, roleDevExisting);
			fieldIdVsValueMapForEmp1.put(empSSForm.empShiftId, shiftDayShiftExisting);
			fieldIdVsValueMapForEmp1.put(empSSForm.empDeptLookupId,dept1Entity);
			DelugeEntity emp1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp1);

			Map<Long, Object> fieldIdVsValueMapForEmp2 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp2.put(empSSForm.empNameId, empName2);
			fieldIdVsValueMapForEmp2.put(empSSForm.empRoleId, roleTesterNonExisting);
			// Night_Shift here is the only value that differs from
			// doNotAllowNewOptionsSelectionFieldExceptionTest, where emp2's shift is Flexible and
			// the insert fails.
			fieldIdVsValueMapForEmp2.put(empSSForm.empShiftId, shiftNightShiftExisting);
			fieldIdVsValueMapForEmp2.put(empSSForm.empDeptLookupId,dept2Entity);
			DelugeEntity emp2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp2);

			dataManager.insert(emp1Entity);
			dataManager.insert(emp2Entity);

			expectedEmpNames = Arrays.asList(empName1,empName2);
			expectedEmpRoles = Arrays.asList(roleDevExisting,roleTesterNonExisting);
			expectedEmpShifts = Arrays.asList(shiftDayShiftExisting,shiftNightShiftExisting);
			
			expectedDeptNames = Arrays.asList(deptName1,deptName2);
			expectedDeptTypes = Arrays.asList(deptTypeMarketingExisting,deptTypeBusinessExisting);
			expectedDeptLocations = Arrays.asList(deptLocationLakeViewExisting,deptLocationTowerExisting);
			
			readFormDataAndSetActualValues();
			compare();

		}
	}
	
	/**
	 * An exception is thrown when adding a new option to a single selection field with the keyword "Do not allow new option".
	 *
	 */

	@Test
	public void doNotAllowNewOptionsSelectionFieldExceptionTest() throws Exception{
		
		// Builds the same data as doNotAllowNewOptionSelectionFiledTest except that emp2's shift
		// is Flexible. Under DO_NOT_ALLOW_OTHER_OPTION that insert is expected to fail.
		try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(),
				new DelugeDataSanitizer(),  new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION }))) {
			
			Map<Long, Object> fieldIdVsValueMapForDept1 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept1.put(deptSSForm.deptNameId, deptName1);
			fieldIdVsValueMapForDept1.put(deptSSForm.deptTypeId, deptTypeMarketingExisting);
			fieldIdVsValueMapForDept1.put(deptSSForm.deptLocationId, deptLocationLakeViewExisting);
			DelugeEntity dept1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept1);

			Map<Long, Object> fieldIdVsValueMapForDept2 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept2.put(deptSSForm.deptNameId, deptName2);
			fieldIdVsValueMapForDept2.put(deptSSForm.deptTypeId, deptTypeBusinessExisting);
			fieldIdVsValueMapForDept2.put(deptSSForm.deptLocationId, deptLocationTowerExisting);
			DelugeEntity dept2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept2);

			Map<Long, Object> fieldIdVsValueMapForEmp1 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp1.put(empSSForm.empNameId, empName1);
			fieldIdVsValueMapForEmp1.put(empSSForm.empRoleId, roleDevExisting);
			fieldIdVsValueMapForEmp1.put(empSSForm.empShiftId, shiftDayShiftExisting);
			fieldIdVsValueMapForEmp1.put(empSSForm.empDeptLookupId,dept1Entity);
			DelugeEntity emp1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp1);

			Map<Long, Object> fieldIdVsValueMapForEmp2 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp2.put(empSSForm.empNameId, empName2);
			fieldIdVsValueMapForEmp2.put(empSSForm.empRoleId, roleTesterNonExisting);
			fieldIdVsValueMapForEmp2.put(empSSForm.empShiftId, shiftFlexibleNonExisting);
			fieldIdVsValueMapForEmp2.put(empSSForm.empDeptLookupId,dept2Entity);
			DelugeEntity emp2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp2);
	
			// emp1 must insert without error first; only the second insert is wrapped in
			// assertThrows, so a failure on emp1 fails the test instead of satisfying the
			// assertion.
			dataManager.insert(emp1Entity);
			// No read-back follows, so the test checks only that the exception is thrown, not what
			// is left stored.
			Assertions.assertThrows(DataValidationException.class, () ->dataManager.insert(emp2Entity));
		
		}
	}
	
	/**
	 *  A New option provided for a single select field with keyword "Allow new option"
	 */
	@Test
	public void updateAllowNewOptionSelectionFieldTest() throws Exception{
		
		// Seeds three employees through initializeDataBeforeUpdate, which uses its own
		// DataManager. It then fetches employees through this ALLOW_OTHER_OPTION manager and
		// changes the role of the first one returned.
		try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION }))) {
			
			initializeDataBeforeUpdate();
			// Closing the entity set at the end of this block comes before the read-back below.
			// The update is expected to be visible by then.
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(createFetchSet(dataManager),createFormFieldSet())){
				
				Iterator<Optional<DelugeEntity>> iter =  entitySet.getEntities();
				// Only the first entity is touched. With the fetch sorted on the name field, the
				// expected lists show that this is emp1, whose role goes from Tester to Finance.
				if(iter.hasNext()) {
					
					Optional<DelugeEntity> optionalEntity = iter.next();	
					if(optionalEntity.isPresent()) {
						
						try(DelugeEntity empEntity = optionalEntity.get()){
							
							String newRole = roleFinanceNonExisting;
							// setValue only stages the change on the entity. The update exception
							// test shows that validation surfaces when the entity set is closed,
							// not here.
							empEntity.setValue(empSSForm.empRoleId, newRole);
						}
					}
				}
			}
			
			// Only emp1's role differs from the seeded data: Finance, Sales, Dev. Shifts and
			// departments are expected to stay exactly as initializeDataBeforeUpdate wrote them.
			expectedEmpNames = Arrays.asList(empName1,empName2,empName3);
			expectedEmpRoles =  Arrays.asList(roleFinanceNonExisting,roleSalesExisting,roleDevExisting);
			expectedEmpShifts = Arrays.asList(shiftDayShiftExisting,shiftNightShiftExisting,shiftDayShiftExisting);

			expectedDeptNames = Arrays.asList(deptName1,deptName2,deptName3);
			expectedDeptTypes = Arrays.asList(deptTypeMarketingExisting,deptTypeBusinessExisting,deptTypeBusinessExisting);
			expectedDeptLocations = Arrays.asList(deptLocationLakeViewExisting,deptLocationTowerExisting,deptLocationLakeViewExisting);
			
			readFormDataAndSetActualValues();
			compare();
		}
	}
	
	/**
	 *  A New option provided for a single select field with keyword "Do not allow new option" 
	 */

	@Test
	public void updateDoNotAllowNewOptionSelectionFieldTest() throws Exception{
		
		// Mirrors updateAllowNewOptionSelectionFieldTest with DO_NOT_ALLOW_OTHER_OPTION. The same
		// role change to Finance is expected to persist under this option as well.
		try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION }))) {
			
			initializeDataBeforeUpdate();
			try(DelugeEntitySet entitySet = dataManager.getEntitySet(createFetchSet(dataManager),createFormFieldSet())){
				
				Iterator<Optional<DelugeEntity>> iter =  entitySet.getEntities();
				if(iter.hasNext()) {
					
					Optional<DelugeEntity> optionalEntity = iter.next();	
					if(optionalEntity.isPresent()) {
						
						try(DelugeEntity empEntity = optionalEntity.get()){							
							String newRole = roleFinanceNonExisting;
							// Unlike the update exception test, this changes the role field, not
							// the shift field. This is the only difference between the two update
							// flows under the same option.
							empEntity.setValue(empSSForm.empRoleId, newRole);
						}
					}
				}
			}
		
			expectedEmpNames = Arrays.asList(empName1,empName2,empName3);
			expectedEmpRoles = Arrays.asList(roleFinanceNonExisting,roleSalesExisting,roleDevExisting);
			expectedEmpShifts = Arrays.asList(shiftDayShiftExisting,shiftNightShiftExisting,shiftDayShiftExisting);

			expectedDeptNames = Arrays.asList(deptName1,deptName2,deptName3);
			expectedDeptTypes = Arrays.asList(deptTypeMarketingExisting,deptTypeBusinessExisting,deptTypeBusinessExisting);
			expectedDeptLocations = Arrays.asList(deptLocationLakeViewExisting,deptLocationTowerExisting,deptLocationLakeViewExisting);
		
			readFormDataAndSetActualValues();
			compare();

		}
	}

	/**
	 * An exception is thrown when updating a single select field with the keyword "Do not allow new option".
	 */
	
	@Test
	public void updateDoNotAllowNewOptionsSelectionFieldExceptionTest() throws Exception{
		
		// Here the entity set is not in try-with-resources, so the test can close it itself and
		// assert that the close throws. Under DO_NOT_ALLOW_OTHER_OPTION, setting emp1's shift to
		// Flexible is expected to be rejected.
		try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION }))) {
			
			initializeDataBeforeUpdate();
			DelugeEntitySet entitySet = null;
			try{
				
				entitySet = dataManager.getEntitySet(createFetchSet(dataManager),createFormFieldSet());
				Iterator<Optional<DelugeEntity>> iter =  entitySet.getEntities();
				if(iter.hasNext()) {
					
					Optional<DelugeEntity> optionalEntity = iter.next();	
					if(optionalEntity.isPresent()) {
						
						// Closing the entity here must not throw. The test passes only if setValue
						// and this close complete normally and the entity set close then throws
						// DataValidationException.
						try(DelugeEntity empEntity = optionalEntity.get()){	
							
							String newShift = shiftFlexibleNonExisting;
							empEntity.setValue(empSSForm.empShiftId, newShift);
						}
					}
				}
			}finally {
				
				// Running in finally ensures the close is always attempted. If an exception
				// escaped the try block, it would still propagate after this assertion and fail
				// the test.
				Assertions.assertThrows(DataValidationException.class, entitySet::close);
			}	
		}
	}
	
	public void initializeDataBeforeUpdate() throws Exception{
		
		try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(),
				new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION }))) {
			
			Map<Long, Object> fieldIdVsValueMapForDept1 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept1.put(deptSSForm.deptNameId, deptName1);
			fieldIdVsValueMapForDept1.put(deptSSForm.deptTypeId, deptTypeMarketingExisting);
			fieldIdVsValueMapForDept1.put(deptSSForm.deptLocationId, deptLocationLakeViewExisting);
			DelugeEntity dept1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept1);

			Map<Long, Object> fieldIdVsValueMapForDept2 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept2.put(deptSSForm.deptNameId, deptName2);
			fieldIdVsValueMapForDept2.put(deptSSForm.deptTypeId, deptTypeBusinessExisting);
			fieldIdVsValueMapForDept2.put(deptSSForm.deptLocationId, deptLocationTowerExisting);
			DelugeEntity dept2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept2);

			Map<Long, Object> fieldIdVsValueMapForDept3 = new HashMap<Long, Object>();
			fieldIdVsValueMapForDept3.put(deptSSForm.deptNameId, deptName3);
			fieldIdVsValueMapForDept3.put(deptSSForm.deptTypeId, deptTypeBusinessExisting);
			fieldIdVsValueMapForDept3.put(deptSSForm.deptLocationId, deptLocationLakeViewExisting);
			DelugeEntity dept3Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptSSForm.deptForm, fieldIdVsValueMapForDept3);


			Map<Long, Object> fieldIdVsValueMapForEmp1 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp1.put(empSSForm.empNameId, empName1);
			// emp1 starts with role Tester, and the update tests later change this role or its
			// shift. The inserts run under DO_NOT_ALLOW_OTHER_OPTION and are expected to succeed.
			fieldIdVsValueMapForEmp1.put(empSSForm.empRoleId, roleTesterNonExisting);
			fieldIdVsValueMapForEmp1.put(empSSForm.empShiftId, shiftDayShiftExisting);
			fieldIdVsValueMapForEmp1.put(empSSForm.empDeptLookupId,dept1Entity);
			DelugeEntity emp1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp1);

			Map<Long, Object> fieldIdVsValueMapForEmp2 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp2.put(empSSForm.empNameId, empName2);
			fieldIdVsValueMapForEmp2.put(empSSForm.empRoleId, roleSalesExisting);
			fieldIdVsValueMapForEmp2.put(empSSForm.empShiftId, shiftNightShiftExisting);
			fieldIdVsValueMapForEmp2.put(empSSForm.empDeptLookupId,dept2Entity);
			DelugeEntity emp2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp2);

			Map<Long, Object> fieldIdVsValueMapForEmp3 = new HashMap<Long, Object>();
			fieldIdVsValueMapForEmp3.put(empSSForm.empNameId, empName3);
			fieldIdVsValueMapForEmp3.put(empSSForm.empRoleId, roleDevExisting);
			fieldIdVsValueMapForEmp3.put(empSSForm.empShiftId, shiftDayShiftExisting);
			fieldIdVsValueMapForEmp3.put(empSSForm.empDeptLookupId,dept3Entity);
			DelugeEntity emp3Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empSSForm.empForm, fieldIdVsValueMapForEmp3);

			dataManager.insert(emp1Entity);
			dataManager.insert(emp2Entity);
			dataManager.insert(emp3Entity);
		}
	}
	
	private void readFormDataAndSetActualValues() throws Exception{
		
		// Queries the employee form, selecting the three employee fields plus the department name,
		// location and type reached through the lookup relation.
		RecordQuery rq = new RecordQuery(new FormRecordStore(empSSForm.empFormId));
		rq.addSelectField(new FormFieldSet(new String[] {empSSForm.empNameStr,empSSForm.empRoleStr,empSSForm.empShiftStr}));
		rq.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[] {new FormRelation(empSSForm.empDeptLookupStr)}),new String[] {deptSSForm.deptNameStr,deptSSForm.deptLocationStr,deptSSForm.deptTypeStr}));
		// No sort is set on this query, so the order of the actual lists, and so the outcome of
		// compare, depends on the order in which the record set returns records.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		
		while(iter.hasNext()) {
			
			Optional<Record> optionalRecord = iter.next();
			// Empty Optionals are skipped, so they add nothing to any list and show up in compare
			// as a shorter list.
			if(optionalRecord.isPresent()) {
				
				Record readRecord = optionalRecord.get();
				
				// Values are cast to String, so a field that reads back as another type throws
				// ClassCastException rather than failing an assertion.
				actualEmpNames.add(((String)readRecord.get(empSSForm.empNameStr)));
				actualEmpRoles.add(((String)readRecord.get(empSSForm.empRoleStr)));
				actualEmpShifts.add(((String)readRecord.get(empSSForm.empShiftStr)));
				
				// Every related department record is appended. An employee with no department adds
				// nothing, and one with several adds each in turn, which would shift the
				// department lists against the employee lists.
				Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empSSForm.empDeptLookupStr);
				while(relatedRecordsIter.hasNext()) {
					Record readDeptRecord = relatedRecordsIter.next();
					actualDeptNames.add(((String)readDeptRecord.get(deptSSForm.deptNameStr)));
					actualDeptTypes.add(((String)readDeptRecord.get(deptSSForm.deptTypeStr)));
					actualDeptLocations.add((String)readDeptRecord.get(deptSSForm.deptLocationStr));
				}
			}
		}
	}
	
	/**
	 * Stops at the first mismatch, checking names, then shifts, then roles, then the department
	 * lists. A list-length mismatch also fails here.
	 */
	private void compare() {
		
		Assertions.assertEquals(expectedEmpNames, actualEmpNames);
		Assertions.assertEquals(expectedEmpShifts, actualEmpShifts);
		Assertions.assertEquals(expectedEmpRoles, actualEmpRoles);
		
		Assertions.assertEquals(expectedDeptNames, actualDeptNames);
		Assertions.assertEquals(expectedDeptTypes, actualDeptTypes);
		Assertions.assertEquals(expectedDeptLocations, actualDeptLocations);
	}
	
	
	private FetchSet createFetchSet(DataManager dataManager) throws CPAException  {
		
		// Fetches employees whose name is not equal to null, sorted on the name field with the
		// flag true, up to 10 entities. The three seeded records fit within that limit.
		return dataManager.getFetchSet(empSSForm.empFormId, new FieldCriteria(FormField.getInstance(empSSForm.empNameId),null,BasicFieldOperator.NOT_EQUAL), 
				new SortField[] {new SortField(FormField.getInstance(empSSForm.empNameId),true)}, 10);
	}
	
	private List<FormFieldSet> createFormFieldSet() throws DataValidationException {
		
		List<FormFieldSet> formFieldSetList = new ArrayList<FormFieldSet>();
		// A single field set with name, role, shift and the department lookup. The role and shift
		// ids must be included for the setValue calls in the update tests to target loaded fields.
		formFieldSetList.add(FormFieldSet.getInstance(new Long[] {empSSForm.empNameId, empSSForm.empRoleId,empSSForm.empShiftId,empSSForm.empDeptLookupId}));
		return formFieldSetList;
	}
}
