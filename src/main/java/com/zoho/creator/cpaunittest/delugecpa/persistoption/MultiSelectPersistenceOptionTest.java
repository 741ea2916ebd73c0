/*
 * Checks how the selection-field persistence option given to a Deluge data moderator decides which
 * multi-select and single-select values get stored. Each test builds department and employee
 * entities from field-id-to-value maps and inserts only the employees. It still expects both
 * departments to be read back through the employee lookup. It then reads both forms with one
 * record query and compares the result with expected lists. The update tests first write a fixed
 * baseline through initializeBeforeUpdate, then change the food list of the first fetched
 * employee. Each test runs between a transaction begun in clearFormData and ended in
 * endTransaction, and the forms and app link name are set once for the whole class.
 */
package com.zoho.creator.cpaunittest.delugecpa.persistoption;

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
import java.util.Collections;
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

/**
 * Tests share instance state in three steps: each test fills the expected lists,
 * readMSFormsAndSetActualValues fills the actual lists, and compare checks them pair by pair.
 * These steps must run in that order, after all writes are done.
 */
public class MultiSelectPersistenceOptionTest {

    /**
     * Form descriptors are resolved once in initialize, after PersistOptionApp.init(). They supply
     * the Long field ids used as map keys when building entities and the String field names used
     * in the read query.
     */
    private static PersistOptionApp.RelatedSelectEmployeeForm empMSForm;
    private static PersistOptionApp.RelatedSelectDepartmentForm deptMSForm;
    /**
     * Begins the transaction in clearFormData and ends it in endTransaction, so every write and
     * read a test makes lies between those two calls.
     */
    private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

    /**
     * Value constants. In these tests, values with the Existing suffix are expected to be stored
     * under both options. Values with the NonExisting suffix are expected to be stored as given
     * under ALLOW_OTHER_OPTION and to raise DataValidationException under
     * DO_NOT_ALLOW_OTHER_OPTION.
     */
    private final String empName1 = "emp1";
    private final String empName2 = "emp2";
    private final String foodMorningExisting = "Morning";
    private final String foodLunchExisting = "Lunch";
    private final String foodSeqValueExisting = "SeqValue";
    private final String foodEveningNonExisting = "Evening";
    private final String foodBrunchNonExisting = "Brunch";
    private final String gadgetHeadphoneExisting = "Headphone";
    private final String gadgetPhoneExisting = "Phone";
    private final String roleSalesExisting = "Sales";
    private final String roleDevExisting = "Dev";
    private final String roleBusinessNonExisting = "Business";

    private final String deptName1 = "dept1";
    private final String deptName2 = "dept2";
    /**
     * Same text as roleBusinessNonExisting but on the department type field, where it is expected
     * to be accepted in strict mode, so acceptance depends on the field and not on the string.
     */
    private final String deptTypeBusinessExisting = "Business";
    private final String deptTypeTechExisting = "Tech";
    private final String deptAssetsBeanbagExisting = "Beanbag";
    private final String deptAssetsDrawerExisting = "Drawer";
    private final String deptAssetsSofaExisting = "Sofa";
    private final String deptTechAssetsTestMachineExisting = "TestMachine";
    private final String deptTechAssetsProjectorExisting = "Projector";
    private final String deptTechAssetsAvayaNonExisting = "Avaya";


    /**
     * Filled by readMSFormsAndSetActualValues in the order records are read: one entry per
     * employee record, and one entry in each dept list per related department record.
     */
    private List<String> actualEmpName = new ArrayList<>();
    private List<List<String>> actualEmpFoods = new ArrayList<>();
    private List<List<String>> actualEmpGadgets = new ArrayList<>();
    private List<String> actualEmpRoles = new ArrayList<>();

    private List<String> actualDeptNames = new ArrayList<>();
    private List<List<String>> actualDeptAssets = new ArrayList<>();
    private List<List<String>> actualDeptTechAssets = new ArrayList<>();
    private List<String> actualDeptTypes = new ArrayList<>();

    /**
     * Each test assigns these before compare. List equality is order-sensitive, so these lists
     * encode the order the read is expected to return, which is not always the order values were
     * passed in.
     */
    private List<String> expectedEmpNames = new ArrayList<>();
    private List<List<String>> expectedEmpFoods = new ArrayList<>();
    private List<List<String>> expectedEmpGadgets = new ArrayList<>();
    private List<String> expectedEmpRoles = new ArrayList<>();

    private List<String> expectedDeptNames = new ArrayList<>();
    private List<List<String>> expectedDeptAssets = new ArrayList<>();
    private List<List<String>> expectedDeptTechAssets = new ArrayList<>();
    private List<String> expectedDeptTypes = new ArrayList<>();

    @BeforeAll
    public static void initialize() throws Exception {
        // init() must run before the INSTANCE fields are read, so that the descriptors hold the
        // ids and names the tests use.
        PersistOptionApp.init();
        empMSForm = PersistOptionApp.RelatedSelectEmployeeForm.INSTANCE;
        deptMSForm = PersistOptionApp.RelatedSelectDepartmentForm.INSTANCE;
        // Sets the same app link name that clearFormData passes when wiping the forms.
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("cpapersistoptiontestapp");
    }

    /**
     * Undoes the set made in initialize once every test in the class has run.
     */
    @AfterAll
    public static void removeAppLinkName() {
        FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
    }

    /**
     * Begins the transaction and then empties both forms, so the read in each test sees only the
     * four records that test writes.
     */
    @BeforeEach
    public void clearFormData() throws Exception {
        delugeTransactionUtil.beginTransaction();
        DelugeLayerTestUtil.clearFormData("cpapersistoptiontestapp", empMSForm.empFormId);
        DelugeLayerTestUtil.clearFormData("cpapersistoptiontestapp", deptMSForm.deptFormId);
        // Passes the two food values that the allow-other-option tests store and the strict tests
        // expect to be rejected. This keeps a value stored by one test from changing the outcome
        // of a later one.
        DelugeLayerTestUtil.clearRefFormData(empMSForm.empFormId, empMSForm.empFoodId, Arrays.asList(foodEveningNonExisting, foodBrunchNonExisting));
    }

    /**
     * JUnit Jupiter creates a new test instance for each method by default, so the field
     * initializers supply fresh lists for the next test after these are nulled.
     */
    @AfterEach
    public void endTransaction() throws Exception {
        actualEmpName = null;
        actualEmpFoods = null;
        actualEmpGadgets = null;
        actualEmpRoles = null;
        actualDeptNames = null;
        actualDeptTypes = null;
        actualDeptAssets = null;
        actualDeptTechAssets = null;

        // Runs even when an assertion in the test failed, so the transaction begun in
        // clearFormData is always ended.
        delugeTransactionUtil.endTransaction();
    }

    /**
     * Under ALLOW_OTHER_OPTION, every value is expected back exactly as supplied and in the order
     * supplied. For example, emp1 foods read back as [Morning, Evening], dept2 tech assets as
     * [Projector, Avaya], and emp2 role as Business.
     */
    @Test
    public void allowOtherOptionMultiselectFieldTest() throws Exception {

        List<String> dept1Assets = Arrays.asList(deptAssetsBeanbagExisting, deptAssetsDrawerExisting);
        List<String> dept1TechAssets = Arrays.asList(deptTechAssetsTestMachineExisting, deptTechAssetsAvayaNonExisting);
        List<String> dept2Assets = Arrays.asList(deptAssetsDrawerExisting, deptAssetsSofaExisting);
        List<String> dept2TechAssets = Arrays.asList(deptTechAssetsProjectorExisting, deptTechAssetsAvayaNonExisting);
        List<String> emp1Foods = Arrays.asList(foodMorningExisting, foodEveningNonExisting);
        List<String> emp1Gadgets = Collections.singletonList(gadgetHeadphoneExisting);
        // emp2 pairs Brunch with Lunch. Further down it also takes Business as its role, the one
        // role value marked NonExisting.
        List<String> emp2Foods = Arrays.asList(foodLunchExisting, foodBrunchNonExisting);
        List<String> emp2Gadgets = Collections.singletonList(gadgetPhoneExisting);

        // The option array passed to the moderator is the only thing that differs between the
        // lenient and strict setups in this class. The try-with-resources block closes the manager
        // when the test ends.
        try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}))) {
            Map<Long, Object> fieldIdVsValueMapForDept1 = new HashMap<>();
            fieldIdVsValueMapForDept1.put(deptMSForm.deptNameId, deptName1);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptAssetsId, dept1Assets);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptTechAssetsId, dept1TechAssets);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptTypeId, deptTypeBusinessExisting);

            // No insert is called for departments. The test expects each department to be stored
            // through the employee whose lookup field holds it.
            DelugeEntity dept1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptMSForm.deptForm, fieldIdVsValueMapForDept1);

            Map<Long, Object> fieldIdVsValueMapForDept2 = new HashMap<>();
            fieldIdVsValueMapForDept2.put(deptMSForm.deptNameId, deptName2);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptAssetsId, dept2Assets);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptTechAssetsId, dept2TechAssets);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptTypeId, deptTypeTechExisting);

            DelugeEntity dept2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptMSForm.deptForm, fieldIdVsValueMapForDept2);

            Map<Long, Object> fieldIdVsValueMapForEmp1 = new HashMap<>();
            fieldIdVsValueMapForEmp1.put(empMSForm.empNameId, empName1);
            fieldIdVsValueMapForEmp1.put(empMSForm.empFoodId, emp1Foods);
            fieldIdVsValueMapForEmp1.put(empMSForm.empGadgetId, emp1Gadgets);
            // The entity itself, not a record id, is the lookup value. The cast has no effect
            // because the variable is already a DelugeEntity.
            fieldIdVsValueMapForEmp1.put(empMSForm.empDeptLookupId, (DelugeEntity) dept1Entity);
            fieldIdVsValueMapForEmp1.put(empMSForm.empRoleId, roleSalesExisting);

            DelugeEntity emp1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empMSForm.empForm, fieldIdVsValueMapForEmp1);

            Map<Long, Object> fieldIdVsValueMapForEmp2 = new HashMap<>();
            fieldIdVsValueMapForEmp2.put(empMSForm.empNameId, empName2);
            fieldIdVsValueMapForEmp2.put(empMSForm.empFoodId, emp2Foods);
            fieldIdVsValueMapForEmp2.put(empMSForm.empGadgetId, emp2Gadgets);
            fieldIdVsValueMapForEmp2.put(empMSForm.empDeptLookupId, (DelugeEntity) dept2Entity);
            fieldIdVsValueMapForEmp2.put(empMSForm.empRoleId, roleBusinessNonExisting);

            DelugeEntity emp2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empMSForm.empForm, fieldIdVsValueMapForEmp2);

            // Only the two employees are inserted, yet the expectations list two department rows,
            // one reached through each employee lookup.
            dataManager.insert(emp1Entity);
            dataManager.insert(emp2Entity);

            expectedDeptNames = Arrays.asList(deptName1, deptName2);
            expectedDeptAssets = Arrays.asList(dept1Assets, dept2Assets);
            expectedDeptTechAssets = Arrays.asList(dept1TechAssets,dept2TechAssets);
            expectedDeptTypes = Arrays.asList(deptTypeBusinessExisting, deptTypeTechExisting);
            expectedEmpNames = Arrays.asList(empName1, empName2);
            expectedEmpFoods = Arrays.asList(emp1Foods, emp2Foods);
            expectedEmpGadgets = Arrays.asList(emp1Gadgets, emp2Gadgets);
            expectedEmpRoles = Arrays.asList(roleSalesExisting, roleBusinessNonExisting);

            // Reads only after both inserts so that the query can return both employee records.
            readMSFormsAndSetActualValues();
            compare();
        }
    }

    /**
     * Under DO_NOT_ALLOW_OTHER_OPTION, lists made only of Existing values must insert and read
     * back unchanged. emp2 takes the role Dev in place of the Business role used in the lenient
     * test.
     */
    @Test
    public void doNotAllowOtherOptionMultiselectFieldTest() throws Exception {

        List<String> dept1Assets = Arrays.asList(deptAssetsBeanbagExisting, deptAssetsDrawerExisting);
        List<String> dept1TechAssets = Collections.singletonList(deptTechAssetsTestMachineExisting);
        List<String> dept2Assets = Collections.singletonList(deptAssetsBeanbagExisting);
        List<String> dept2TechAssets = Arrays.asList(deptTechAssetsTestMachineExisting, deptTechAssetsProjectorExisting);
        List<String> emp1Foods = Collections.singletonList(foodMorningExisting);
        List<String> emp1Gadgets = Arrays.asList(gadgetHeadphoneExisting, gadgetPhoneExisting);
        // Supplied as [Lunch, SeqValue] and expected in that same order. The update tests also
        // expect this order back for emp2 even though the baseline writes [SeqValue, Lunch].
        List<String> emp2Foods = Arrays.asList(foodLunchExisting, foodSeqValueExisting);
        List<String> emp2Gadgets = Collections.singletonList(gadgetPhoneExisting);

        // Strict option. The exception tests expect DataValidationException under it when
        // NonExisting values are written.
        try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION}))) {
            Map<Long, Object> fieldIdVsValueMapForDept1 = new HashMap<>();
            fieldIdVsValueMapForDept1.put(deptMSForm.deptNameId, deptName1);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptAssetsId, dept1Assets);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptTechAssetsId, dept1TechAssets);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptTypeId, deptTypeBusinessExisting);

            DelugeEntity dept1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptMSForm.deptForm, fieldIdVsValueMapForDept1);

            Map<Long, Object> fieldIdVsValueMapForDept2 = new HashMap<>();
            fieldIdVsValueMapForDept2.put(deptMSForm.deptNameId, deptName2);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptAssetsId, dept2Assets);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptTechAssetsId, dept2TechAssets);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptTypeId, deptTypeTechExisting);

            DelugeEntity dept2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptMSForm.deptForm, fieldIdVsValueMapForDept2);

            Map<Long, Object> fieldIdVsValueMapForEmp1 = new HashMap<>();
            fieldIdVsValueMapForEmp1.put(empMSForm.empNameId, empName1);
            fieldIdVsValueMapForEmp1.put(empMSForm.empFoodId, emp1Foods);
            fieldIdVsValueMapForEmp1.put(empMSForm.empGadgetId, emp1Gadgets);
            fieldIdVsValueMapForEmp1.put(empMSForm.empDeptLookupId, (DelugeEntity) dept1Entity);
            fieldIdVsValueMapForEmp1.put(empMSForm.empRoleId, roleSalesExisting);

            DelugeEntity emp1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empMSForm.empForm, fieldIdVsValueMapForEmp1);

            Map<Long, Object> fieldIdVsValueMapForEmp2 = new HashMap<>();
            fieldIdVsValueMapForEmp2.put(empMSForm.empNameId, empName2);
            fieldIdVsValueMapForEmp2.put(empMSForm.empFoodId, emp2Foods);
            fieldIdVsValueMapForEmp2.put(empMSForm.empGadgetId, emp2Gadgets);
            fieldIdVsValueMapForEmp2.put(empMSForm.empDeptLookupId, (DelugeEntity) dept2Entity);
            fieldIdVsValueMapForEmp2.put(empMSForm.empRoleId, roleDevExisting);

            DelugeEntity emp2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empMSForm.empForm, fieldIdVsValueMapForEmp2);

            dataManager.insert(emp1Entity);
            dataManager.insert(emp2Entity);

            expectedDeptNames = Arrays.asList(deptName1, deptName2);
            expectedDeptAssets = Arrays.asList(dept1Assets, dept2Assets);
            expectedDeptTechAssets = Arrays.asList(dept1TechAssets,dept2TechAssets);
            expectedDeptTypes = Arrays.asList(deptTypeBusinessExisting, deptTypeTechExisting);
            expectedEmpNames = Arrays.asList(empName1, empName2);
            expectedEmpFoods = Arrays.asList(emp1Foods, emp2Foods);
            expectedEmpGadgets = Arrays.asList(emp1Gadgets, emp2Gadgets);
            expectedEmpRoles = Arrays.asList(roleSalesExisting, roleDevExisting);
            readMSFormsAndSetActualValues();
            compare();
        }
    }

    /**
     * Builds only dept1 and emp1. Inserting emp1 must throw DataValidationException, since its
     * foods include Evening and its lookup department's tech assets include Avaya, both
     * NonExisting values.
     */
    @Test
    public void doNotAllowOtherOptionMultiselectFieldExceptionTest() throws Exception {

        List<String> dept1Assets = Arrays.asList(deptAssetsBeanbagExisting, deptAssetsDrawerExisting);
        List<String> dept1TechAssets = Arrays.asList(deptTechAssetsTestMachineExisting, deptTechAssetsAvayaNonExisting);
        List<String> dept2Assets = Arrays.asList(deptAssetsSofaExisting, deptAssetsDrawerExisting);
        List<String> dept2TechAssets = Arrays.asList(deptTechAssetsProjectorExisting, deptTechAssetsAvayaNonExisting);
        List<String> emp1Foods = Arrays.asList(foodMorningExisting, foodEveningNonExisting);
        List<String> emp1Gadgets = Collections.singletonList(gadgetHeadphoneExisting);
        List<String> emp2Foods = Arrays.asList(foodBrunchNonExisting, foodLunchExisting);
        List<String> emp2Gadgets = Collections.singletonList(gadgetPhoneExisting);

        try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION}))) {
            Map<Long, Object> fieldIdVsValueMapForDept1 = new HashMap<>();
            fieldIdVsValueMapForDept1.put(deptMSForm.deptNameId, deptName1);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptAssetsId, dept1Assets);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptTechAssetsId, dept1TechAssets);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptTypeId, deptTypeBusinessExisting);

            DelugeEntity dept1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptMSForm.deptForm, fieldIdVsValueMapForDept1);

            Map<Long, Object> fieldIdVsValueMapForEmp1 = new HashMap<>();
            fieldIdVsValueMapForEmp1.put(empMSForm.empNameId, empName1);
            fieldIdVsValueMapForEmp1.put(empMSForm.empFoodId, emp1Foods);
            fieldIdVsValueMapForEmp1.put(empMSForm.empGadgetId, emp1Gadgets);
            fieldIdVsValueMapForEmp1.put(empMSForm.empDeptLookupId, (DelugeEntity) dept1Entity);
            fieldIdVsValueMapForEmp1.put(empMSForm.empRoleId, roleSalesExisting);

            DelugeEntity emp1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empMSForm.empForm, fieldIdVsValueMapForEmp1);
            // The insert runs inside a lambda so that assertThrows can catch the exception. The
            // lambda can capture dataManager and emp1Entity because neither is reassigned.
            Assertions.assertThrows(DataValidationException.class, () -> dataManager.insert(emp1Entity));
        }
    }

    /**
     * Writes the strict baseline, then sets emp1 foods to [Lunch, Brunch, Morning] under
     * ALLOW_OTHER_OPTION. The read is expected to return [Morning, Lunch, Brunch], so this check
     * depends on the stored order and not on the order of newValues.
     */
    @Test
    public void updateAllowOtherOptionMultiselectFieldTest() throws Exception {
        try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}))) {
            // initializeBeforeUpdate opens its own DataManager with DO_NOT_ALLOW_OTHER_OPTION and
            // closes it before returning. Only the update below runs under this test's manager.
            initializeBeforeUpdate();

            List<String> newValues = Arrays.asList(foodLunchExisting, foodBrunchNonExisting, foodMorningExisting);

            // The fetch is sorted on the employee name field, and only the first entity is
            // changed. The expectations assume that entity is emp1, whose foods change while emp2
            // keeps [Lunch, SeqValue].
            try (DelugeEntitySet entitySet = dataManager.getEntitySet(getEmpFetchSet(dataManager), getEmpFormFieldSet())) {
                Iterator<Optional<DelugeEntity>> iter = entitySet.getEntities();
                if (iter.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iter.next();
                    if (optionalEntity.isPresent()) {
                        // The entity is closed here and the entity set when its block ends, and
                        // the read follows both closes. The update exception test expects
                        // DataValidationException from the set's close, not from setValue.
                        try (DelugeEntity empEntity = optionalEntity.get()) {
                            empEntity.setValue(empMSForm.empFoodId, newValues);
                        }
                    }
                }
            }

            expectedDeptNames = Arrays.asList(deptName1, deptName2);
            // Department values and emp2 values are the baseline, untouched by the update. For
            // example, dept2 assets stay [Drawer].
            expectedDeptAssets = Arrays.asList(Arrays.asList(deptAssetsBeanbagExisting, deptAssetsDrawerExisting), Collections.singletonList(deptAssetsDrawerExisting));
            expectedDeptTechAssets = Arrays.asList(Collections.singletonList(deptTechAssetsTestMachineExisting), Arrays.asList(deptTechAssetsTestMachineExisting, deptTechAssetsProjectorExisting));
            expectedDeptTypes = Arrays.asList(deptTypeBusinessExisting, deptTypeTechExisting);
            expectedEmpNames = Arrays.asList(empName1, empName2);
            // emp1 foods are expected as [Morning, Lunch, Brunch]: Brunch is kept because this
            // manager uses ALLOW_OTHER_OPTION, and emp2 foods are unchanged.
            expectedEmpFoods = Arrays.asList(Arrays.asList(foodMorningExisting, foodLunchExisting, foodBrunchNonExisting), Arrays.asList(foodLunchExisting, foodSeqValueExisting));
            expectedEmpGadgets = Arrays.asList(Arrays.asList(gadgetHeadphoneExisting, gadgetPhoneExisting), Collections.singletonList(gadgetPhoneExisting));
            expectedEmpRoles = Arrays.asList(roleSalesExisting, roleDevExisting);
            readMSFormsAndSetActualValues();
            compare();
        }
    }

    /**
     * Same flow as the lenient update test but with Existing values only. Strict mode is expected
     * to accept [Lunch, SeqValue, Morning] and return it as [Morning, Lunch, SeqValue].
     */
    @Test
    public void updateDoNotAllowOtherOptionMultiselectFieldTest() throws Exception {
        try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION}))) {
            initializeBeforeUpdate();
            List<String> newValues = Arrays.asList(foodLunchExisting, foodSeqValueExisting, foodMorningExisting);
            try (DelugeEntitySet entitySet = dataManager.getEntitySet(getEmpFetchSet(dataManager), getEmpFormFieldSet())) {
                Iterator<Optional<DelugeEntity>> iter = entitySet.getEntities();
                if (iter.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iter.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity empEntity = optionalEntity.get()) {
                            empEntity.setValue(empMSForm.empFoodId, newValues);
                        }
                    }
                }
            }

            expectedDeptNames = Arrays.asList(deptName1, deptName2);
            expectedDeptAssets = Arrays.asList(Arrays.asList(deptAssetsBeanbagExisting, deptAssetsDrawerExisting), Collections.singletonList(deptAssetsDrawerExisting));
            expectedDeptTechAssets = Arrays.asList(Collections.singletonList(deptTechAssetsTestMachineExisting), Arrays.asList(deptTechAssetsTestMachineExisting, deptTechAssetsProjectorExisting));
            expectedDeptTypes = Arrays.asList(deptTypeBusinessExisting, deptTypeTechExisting);
            expectedEmpNames = Arrays.asList(empName1, empName2);
            expectedEmpFoods = Arrays.asList(Arrays.asList(foodMorningExisting, foodLunchExisting, foodSeqValueExisting), Arrays.asList(foodLunchExisting, foodSeqValueExisting));
            expectedEmpGadgets = Arrays.asList(Arrays.asList(gadgetHeadphoneExisting, gadgetPhoneExisting), Collections.singletonList(gadgetPhoneExisting));
            expectedEmpRoles = Arrays.asList(roleSalesExisting, roleDevExisting);
            readMSFormsAndSetActualValues();
            compare();
        }
    }

    /**
     * Setting a food list containing Brunch under DO_NOT_ALLOW_OTHER_OPTION is expected to fail
     * when the entity set is closed. The set is therefore closed by hand in finally, where
     * assertThrows can wrap the close.
     */
    @Test
    public void updateDoNotAllowOtherOptionMultiselectFieldExceptionTest() throws Exception {
        try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION}))) {
            initializeBeforeUpdate();
            List<String> newValues = Arrays.asList(foodLunchExisting, foodBrunchNonExisting, foodMorningExisting);
            // Declared outside the try so that finally can reach it. It stays null if getEntitySet
            // itself throws, and then nothing is asserted.
            DelugeEntitySet entitySet = null;
            try {
                entitySet = dataManager.getEntitySet(getEmpFetchSet(dataManager), getEmpFormFieldSet());
                Iterator<Optional<DelugeEntity>> iter = entitySet.getEntities();
                if (iter.hasNext()) {
                    Optional<DelugeEntity> optionalEntity = iter.next();
                    if (optionalEntity.isPresent()) {
                        try (DelugeEntity empEntity = optionalEntity.get()) {
                            empEntity.setValue(empMSForm.empFoodId, newValues);
                        }
                    }
                }
            } finally {
                if (entitySet != null) {
                    // If setValue or the entity close throws first, this still runs. Should close
                    // then throw nothing, the assertion failure replaces the earlier exception.
                    Assertions.assertThrows(DataValidationException.class, entitySet::close);
                }
            }
        }
    }

    /**
     * Writes the baseline both update tests expect: two departments and two employees, using only
     * Existing values so that the strict moderator accepts them. Its nested DataManager is closed
     * before returning, while the caller's manager stays open.
     */
    private void initializeBeforeUpdate() throws Exception{
        List<String> dept1Assets = Arrays.asList(deptAssetsBeanbagExisting, deptAssetsDrawerExisting);
        List<String> dept1TechAssets = Collections.singletonList(deptTechAssetsTestMachineExisting);
        List<String> dept2Assets = Collections.singletonList(deptAssetsDrawerExisting);
        List<String> dept2TechAssets = Arrays.asList(deptTechAssetsTestMachineExisting, deptTechAssetsProjectorExisting);
        List<String> emp1Foods = Collections.singletonList(foodMorningExisting);
        List<String> emp1Gadgets = Arrays.asList(gadgetHeadphoneExisting, gadgetPhoneExisting);
        // Written as [SeqValue, Lunch], but the update tests expect emp2 foods to read back as
        // [Lunch, SeqValue].
        List<String> emp2Foods = Arrays.asList(foodSeqValueExisting, foodLunchExisting);
        List<String> emp2Gadgets = Collections.singletonList(gadgetPhoneExisting);

        try (DataManager dataManager = new DataManager(new DelugeDataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION}))) {
            Map<Long, Object> fieldIdVsValueMapForDept1 = new HashMap<>();
            fieldIdVsValueMapForDept1.put(deptMSForm.deptNameId, deptName1);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptAssetsId, dept1Assets);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptTechAssetsId, dept1TechAssets);
            fieldIdVsValueMapForDept1.put(deptMSForm.deptTypeId, deptTypeBusinessExisting);

            DelugeEntity dept1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptMSForm.deptForm, fieldIdVsValueMapForDept1);

            Map<Long, Object> fieldIdVsValueMapForDept2 = new HashMap<>();
            fieldIdVsValueMapForDept2.put(deptMSForm.deptNameId, deptName2);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptAssetsId, dept2Assets);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptTechAssetsId, dept2TechAssets);
            fieldIdVsValueMapForDept2.put(deptMSForm.deptTypeId, deptTypeTechExisting);

            DelugeEntity dept2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, deptMSForm.deptForm, fieldIdVsValueMapForDept2);

            Map<Long, Object> fieldIdVsValueMapForEmp1 = new HashMap<>();
            fieldIdVsValueMapForEmp1.put(empMSForm.empNameId, empName1);
            fieldIdVsValueMapForEmp1.put(empMSForm.empFoodId, emp1Foods);
            fieldIdVsValueMapForEmp1.put(empMSForm.empGadgetId, emp1Gadgets);
            fieldIdVsValueMapForEmp1.put(empMSForm.empDeptLookupId, (DelugeEntity) dept1Entity);
            fieldIdVsValueMapForEmp1.put(empMSForm.empRoleId, roleSalesExisting);

            DelugeEntity emp1Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empMSForm.empForm, fieldIdVsValueMapForEmp1);

            Map<Long, Object> fieldIdVsValueMapForEmp2 = new HashMap<>();
            fieldIdVsValueMapForEmp2.put(empMSForm.empNameId, empName2);
            fieldIdVsValueMapForEmp2.put(empMSForm.empFoodId, emp2Foods);
            fieldIdVsValueMapForEmp2.put(empMSForm.empGadgetId, emp2Gadgets);
            fieldIdVsValueMapForEmp2.put(empMSForm.empDeptLookupId, (DelugeEntity) dept2Entity);
            fieldIdVsValueMapForEmp2.put(empMSForm.empRoleId, roleDevExisting);

            DelugeEntity emp2Entity = DelugeLayerTestUtil.getNewEntity(dataManager, empMSForm.empForm, fieldIdVsValueMapForEmp2);

            dataManager.insert(emp1Entity);
            dataManager.insert(emp2Entity);
        }

    }

    /**
     * Queries the employee form with no criteria and no sort, so the expected lists assume emp1
     * comes back before emp2. Each present record appends its employee values, followed by the
     * values of its related departments. With one department per employee, index i of the emp
     * lists and of the dept lists refers to the same employee. An employee with no related
     * department would leave the dept lists shorter and misaligned.
     */
    private void readMSFormsAndSetActualValues() throws Exception {
        RecordQuery rq = new RecordQuery(new FormRecordStore(empMSForm.empFormId));
        rq.addSelectField(new FormFieldSet(new String[]{empMSForm.empNameStr,empMSForm.empFoodStr, empMSForm.empGadgetStr, empMSForm.empRoleStr}));
        // The RelationshipPath through the lookup relation makes the four department fields
        // available via getRelatedRecords on each employee record.
        rq.addSelectField(new FormFieldSet(new RelationshipPath(new Relation[]{new FormRelation(empMSForm.empDeptLookupStr)}),
                new String[]{deptMSForm.deptNameStr, deptMSForm.deptAssetsStr, deptMSForm.deptTechAssetsStr, deptMSForm.deptTypeStr}));

        // Reads through QueryManager in the CPA_UNITTEST context instead of the DataManager, so
        // stored values are checked without passing through the moderator used to write them.
        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            // An empty Optional is skipped and adds nothing to any actual list.
            if (optionalRecord.isPresent()) {
                Record readRecord = optionalRecord.get();
                actualEmpName.add((String) readRecord.get(empMSForm.empNameStr));
                // The cast to List<String> is unchecked. A list with other element types would not
                // throw here; it would only show up as a mismatch in compare.
                actualEmpFoods.add((List<String>) readRecord.get(empMSForm.empFoodStr));
                actualEmpGadgets.add((List<String>) readRecord.get(empMSForm.empGadgetStr));
                actualEmpRoles.add((String) readRecord.get(empMSForm.empRoleStr));

                // Each related record under the lookup name adds one entry to each of the four
                // dept lists.
                Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empMSForm.empDeptLookupStr);

                while (relatedRecordsIter.hasNext()) {
                    Record readDeptRecord = relatedRecordsIter.next();
                    actualDeptNames.add((String) readDeptRecord.get(deptMSForm.deptNameStr));
                    actualDeptAssets.add((List<String>) readDeptRecord.get(deptMSForm.deptAssetsStr));
                    actualDeptTechAssets.add((List<String>) readDeptRecord.get(deptMSForm.deptTechAssetsStr));
                    actualDeptTypes.add((String) readDeptRecord.get(deptMSForm.deptTypeStr));
                }
            }
        }
    }

    /**
     * Checks the employee lists first, then the department lists, and stops at the first mismatch.
     * assertEquals on lists compares size and then each element in order, so [Lunch, Morning]
     * against [Morning, Lunch] fails.
     */
    private void compare() {
        Assertions.assertEquals(expectedEmpNames, actualEmpName);
        Assertions.assertEquals(expectedEmpFoods, actualEmpFoods);
        Assertions.assertEquals(expectedEmpGadgets, actualEmpGadgets);
        Assertions.assertEquals(expectedEmpRoles, actualEmpRoles);

        Assertions.assertEquals(expectedDeptNames, actualDeptNames);
        Assertions.assertEquals(expectedDeptAssets, actualDeptAssets);
        Assertions.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
        Assertions.assertEquals(expectedDeptTypes, actualDeptTypes);
    }

    /**
     * Fetches from the employee form with a NOT_EQUAL criterion on the name field against null,
     * plus one sort on the name field. Both update tests change only the first entity this fetch
     * yields.
     */
    public FetchSet getEmpFetchSet(DataManager dataManager) throws Exception {
        return dataManager.getFetchSet(empMSForm.empFormId,new FieldCriteria(FormField.getInstance(empMSForm.empNameId),null, BasicFieldOperator.NOT_EQUAL), new SortField[]{new SortField(FormField.getInstance(empMSForm.empNameId), Boolean.valueOf(true))}, 10);
    }

    /**
     * Returns a one-element list holding one set of the five employee fields the update tests
     * load, including the department lookup field and the food field they set.
     */
    public List<FormFieldSet> getEmpFormFieldSet() throws DataValidationException {
        List<FormFieldSet> formFieldSetList = new ArrayList<>();
        formFieldSetList.add(FormFieldSet.getInstance(new Long[]{empMSForm.empNameId, empMSForm.empRoleId, empMSForm.empFoodId, empMSForm.empGadgetId, empMSForm.empDeptLookupId}));
        return formFieldSetList;
    }
}
