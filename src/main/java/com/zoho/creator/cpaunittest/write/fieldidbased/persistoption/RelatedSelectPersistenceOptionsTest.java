/*
 * JUnit 5 tests that check how the persistence options handed to a WriteModerator decide which
 * selection values an employee form and its looked-up department form accept. Each test builds
 * employee records linked to department records and persists them through QueryManager in the
 * CPA_UNITTEST context. It then either expects a DataValidationException, or reads the records
 * back through the lookup's RelationshipPath and compares order-sensitive lists. Form singletons
 * and the helper sit in static fields filled once by init, and clearDataBeforeTest empties both
 * forms before each test. Tests that admit new options finish with checkAndDropInsertedData, which
 * deletes the option rows they added.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.persistoption;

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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * All tests share the same two forms and their option tables. Form records are cleared before
 * every test, and option values created under ALLOW_OTHER_OPTION are also deleted explicitly by
 * checkAndDropInsertedData inside the tests that create them.
 */
public class RelatedSelectPersistenceOptionsTest {
    /**
     * Registered under RecordSetImpl's class name, so java.util.logging applies that logger's
     * level and handlers to its output; init is the only place it is used.
     */
    private static final Logger LOGGER = Logger.getLogger(RecordSetImpl.class.getName());
    /**
     * Helper that clears form data and fills default values. It stays null until init runs, so any
     * use before the BeforeAll hook would throw NullPointerException.
     */
    private static WriteTestFormHelper writeHelper = null;
    /**
     * Employee form singleton that supplies the form id, the form object and the field ids for
     * name, food, gadget, role and the department lookup.
     */
    private static PersistOptionApp.RelatedSelectEmployeeForm empForm = null;
    /**
     * Department form singleton that supplies the form id, the form object and the field ids for
     * name, assets, tech assets and type.
     */
    private static PersistOptionApp.RelatedSelectDepartmentForm deptForm = null;
    
    /**
     * Runs once before any test. PersistOptionApp.init is called before the INSTANCE singletons
     * are read and cached, and the employee form id is logged at SEVERE, the highest
     * java.util.logging level, so it shows unless that logger is switched off.
     */
    @BeforeAll
    public static void init() throws Exception {
        PersistOptionApp.init();
        empForm = PersistOptionApp.RelatedSelectEmployeeForm.INSTANCE;
        deptForm = PersistOptionApp.RelatedSelectDepartmentForm.INSTANCE;
        writeHelper = WriteTestFormHelper.INSTANCE;
        LOGGER.severe("Emp Id : " + empForm.empFormId);
    }
    
    /**
     * Runs before each test and empties the employee form and then the department form of the test
     * application. Each read-back then sees only the records the test itself inserted, and the
     * order-sensitive list assertions depend on that.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        // Both calls name the same application, and the form ids come from the singletons cached
        // in init.
        writeHelper.clearAllFormData("cpapersistoptiontestapp", empForm.empFormId);
        writeHelper.clearAllFormData("cpapersistoptiontestapp", deptForm.deptFormId);
    }

    /**
     * Under CPAUtil's default options, inserts two employees whose food and gadget values, and
     * whose departments' asset and tech-asset values, are the ones the test expects to be
     * accepted, then reads everything back. Each multi-select value is expected back as a list.
     * This includes the gadget that Emp1 sets with a single string, which reads back as the
     * one-element list [Headphone].
     */
    @Test
    public void doNotAllowNewOptionMSPersistOptionTest() throws Exception {
        // Actual values are collected here in read order, one entry per employee or per linked
        // department, and compared with the expected lists at the end.
        List<String> actualEmpName = new ArrayList<>();
        List<String> actualDeptName = new ArrayList<>();
        List<List<String>> actualEmpGadget = new ArrayList<>();
        List<List<String>> actualEmpFood = new ArrayList<>();
        List<List<String>> actualDeptAssets = new ArrayList<>();
        List<List<String>> actualDeptTechAssets = new ArrayList<>();

        // assertEquals on lists checks both length and element order. Emp1 must therefore be read
        // before Emp2, and each department entry sits at the same index as its employee.
        List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
        List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
        List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone"), Arrays.asList("Headphone", "Phone"));
        List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning", "Lunch"), Arrays.asList("Lunch"));
        // Dept2 adds Drawer before Beanbag and Projector before TestMachine, yet the expected
        // lists are [Beanbag, Drawer] and [TestMachine, Projector]. For these existing options,
        // the read order is set by the framework and not by the order of the addValue calls.
        List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag", "Drawer"), Arrays.asList("Beanbag", "Drawer"));
        List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine"), Arrays.asList("TestMachine", "Projector"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        // The moderator pairs the sanitizer with the default options and is attached to the record
        // set before records are added. The options are enforced when persistRecordSet runs, as
        // doNotAllowNewOptionMSPersistOptionExceptionTest shows.
        PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
        WriteModerator writeModerator = new WriteModerator(sanitizer, options);
        recordSet.setWriteModerator(writeModerator);

        // Department records are never added to the record set themselves. They reach the database
        // only through the employees' lookup field, and the read-back finds them there.
        Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
        deptRecord1.set(deptForm.deptNameId, "Dept1");
        // Dept1 fills assets with set and a whole list, while Dept2 below uses repeated addValue
        // calls. The expected lists show that both ways yield the same list shape on read.
        deptRecord1.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Drawer"));
        deptRecord1.addValue(deptForm.deptTechAssetsId, "TestMachine");
        writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

        Record deptRecord2 = Record.getInstance(deptForm.deptFormId);
        deptRecord2.set(deptForm.deptNameId, "Dept2");
        deptRecord2.addValue(deptForm.deptAssetsId, "Drawer");
        deptRecord2.addValue(deptForm.deptAssetsId, "Beanbag");
        deptRecord2.addValue(deptForm.deptTechAssetsId, "Projector");
        deptRecord2.addValue(deptForm.deptTechAssetsId, "TestMachine");
        writeHelper.fillDefaultValues(deptRecord2, deptForm.deptForm);

        Record empRecord1 = Record.getInstance(empForm.empFormId);
        empRecord1.set(empForm.empNameId, "Emp1");
        empRecord1.set(empForm.empFoodId, Arrays.asList("Morning", "Lunch"));
        // A single string goes into the gadget multi-select field, and the read-back expects it as
        // the list [Headphone].
        empRecord1.set(empForm.empGadgetId, "Headphone");
        // Linking the employee to deptRecord1 through the lookup field makes the department part
        // of the persist. Later, the department can be reached through getRelatedRecords.
        empRecord1.set(empForm.empDeptLookupId, deptRecord1);
        writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

        Record empRecord2 = Record.getInstance(empForm.empFormId);
        empRecord2.set(empForm.empNameId, "Emp2");
        empRecord2.addValue(empForm.empFoodId, "Lunch");
        empRecord2.addValue(empForm.empGadgetId, "Headphone");
        empRecord2.addValue(empForm.empGadgetId, "Phone");
        empRecord2.set(empForm.empDeptLookupId, deptRecord2);
        writeHelper.fillDefaultValues(empRecord2, empForm.empForm);

        recordSet.addRecord(empRecord1);
        recordSet.addRecord(empRecord2);
        
        // Persists both employees and their linked departments in the CPA_UNITTEST data context.
        // The moderator's option checks run here, and a rejected value would surface as
        // DataValidationException before the read-back starts.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // Reads the employee form back with name, food and gadget selected. The next select field
        // adds the department columns through the lookup.
        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));

        // The RelationshipPath built from the lookup field lets this one query reach the name,
        // assets and tech assets of each employee's linked department.
        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        // getRecords yields Optional entries. Empty ones are skipped, so only present records add
        // to the actual lists.
        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while(iter.hasNext()) {
        	Optional<Record> optionalRecord = iter.next();
        	if(optionalRecord.isPresent()) {
        		Record readRecord = optionalRecord.get();
	            actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
	            // Multi-select values are cast to List<String> without a check. A non-List value
	            // would throw ClassCastException here, and a null value would be added as null and
	            // fail the comparison.
	            actualEmpFood.add((List<String>)readRecord.getValue(empForm.empFoodId));
	            actualEmpGadget.add((List<String>)readRecord.getValue(empForm.empGadgetId));
	
	            // Each employee links to exactly one department, so this inner loop adds one entry
	            // per employee to each department list and keeps those lists aligned with the
	            // employee lists.
	            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
	            while(relatedRecordsIter.hasNext()) {
		            Record readDeptRecord = relatedRecordsIter.next();
		            actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
		            actualDeptAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptAssetsId));
		            actualDeptTechAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptTechAssetsId));
	            }
        	}
        }

        // The six list comparisons run in this order, and the first mismatch stops the test.
        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpFood, actualEmpFood);
        Assertions.assertEquals(expectedEmpGadget, actualEmpGadget);
        Assertions.assertEquals(expectedDeptName, actualDeptName);
        Assertions.assertEquals(expectedDeptAssets, actualDeptAssets);
        Assertions.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
    }

    /**
     * Same default options as the first test, but every record mixes existing options with values
     * such as Sofa, Monitor, Evening, Connector, Brunch, Tablet, White_Board and Avaya. These are
     * values the allow-new tests must add as options and later drop. The test expects
     * persistRecordSet to reject the whole set with DataValidationException.
     */
    @Test
    public void doNotAllowNewOptionMSPersistOptionExceptionTest() throws Exception {
        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
        WriteModerator writeModerator = new WriteModerator(sanitizer, options);
        recordSet.setWriteModerator(writeModerator);

        Record deptRecord1 = Record.getInstance(deptForm.deptFormId);
        deptRecord1.set(deptForm.deptNameId, "Dept1");
        // Beanbag is an option the first test accepts, while Sofa is one of the values that
        // checkAndDropInsertedData later removes in the allow-new tests.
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
        // Only the persist call is inside assertThrows. Building the records with unknown values
        // must therefore succeed, and the rejection must come from the moderator at persist time.
        Assertions.assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        });
    }

    /**
     * With only ALLOW_OTHER_OPTION in the moderator, the same mix of existing and unknown values
     * as in the exception test is expected to persist and read back. The new values must appear in
     * the order they were given, and the added option rows are then deleted.
     */
    @Test
    public void allowNewOptionMSPersistOptionTest() throws Exception {
    	List<String> actualEmpName = new ArrayList<>();
        List<String> actualDeptName = new ArrayList<>();
        List<List<String>> actualEmpGadget = new ArrayList<>();
        List<List<String>> actualEmpFood = new ArrayList<>();
        List<List<String>> actualDeptAssets = new ArrayList<>();
        List<List<String>> actualDeptTechAssets = new ArrayList<>();

        List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
        List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
        List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone", "Connector"), Arrays.asList("Phone", "Tablet"));
        List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning", "Evening"), Arrays.asList("Lunch", "Brunch"));
        // Here the read order matches the order given. For example, Dept2's addValue of Drawer
        // then White_Board reads back as [Drawer, White_Board], while in the first test Dept2's
        // existing options came back reordered.
        List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag", "Sofa"), Arrays.asList("Drawer", "White_Board"));
        List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine", "Monitor"), Arrays.asList("Projector", "Avaya"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        // This array holds a single option and takes the place of the defaults instead of
        // extending them.
        PersistenceOption[] options = new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(sanitizer, options);
        recordSet.setWriteModerator(writeModerator);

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
        
        // No exception is expected. The unknown values are expected to be stored as new options,
        // which the cleanup below deletes.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while(iter.hasNext()) {
	        Optional<Record> optionalRecord = iter.next();
        	if(optionalRecord.isPresent()) {
        		Record readRecord = optionalRecord.get();
	            actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
	            actualEmpFood.add((List<String>)readRecord.getValue(empForm.empFoodId));
	            actualEmpGadget.add((List<String>)readRecord.getValue(empForm.empGadgetId));
	
	            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
	            while(relatedRecordsIter.hasNext()) {
	            	Record readDeptRecord = relatedRecordsIter.next();
		            actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
		            actualDeptAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptAssetsId));
		            actualDeptTechAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptTechAssetsId));
	            }
        	}
        }
        // Cleanup runs before the assertions, so the new option rows are deleted even when a later
        // assertEquals fails. -1L skips the sequence-number check, and true makes a field without
        // option metadata fail the test.
        checkAndDropInsertedData(deptForm.deptAssetsId, new ArrayList<>(Arrays.asList("Sofa", "White_Board")), true, -1L);
        checkAndDropInsertedData(deptForm.deptTechAssetsId, new ArrayList<>(Arrays.asList("Avaya", "Monitor")), true, -1L);
        checkAndDropInsertedData(empForm.empFoodId, new ArrayList<>(Arrays.asList("Evening", "Brunch")), true, -1L);
        checkAndDropInsertedData(empForm.empGadgetId, new ArrayList<>(Arrays.asList("Connector", "Tablet")), true, -1L);

        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpFood, actualEmpFood);
        Assertions.assertEquals(expectedEmpGadget, actualEmpGadget);
        Assertions.assertEquals(expectedDeptName, actualDeptName);
        Assertions.assertEquals(expectedDeptAssets, actualDeptAssets);
        Assertions.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
    }

    /**
     * First inserts employees and departments with only names and the lookup set, then reads them
     * back under the default options. The test edits the selection fields of the read records,
     * persists the update and reads everything again. Every value written is expected to be
     * accepted, including SeqValue on Emp1's food field.
     */
    @Test
    public void updateDoNotAllowNewOptionMSPersistOptionTest() throws Exception {
    	List<String> actualEmpName = new ArrayList<>();
        List<String> actualDeptName = new ArrayList<>();
        List<List<String>> actualEmpGadget = new ArrayList<>();
        List<List<String>> actualEmpFood = new ArrayList<>();
        List<List<String>> actualDeptAssets = new ArrayList<>();
        List<List<String>> actualDeptTechAssets = new ArrayList<>();

        List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
        List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
        // Emp2 adds Phone then Headphone and reads back [Headphone, Phone], the same list that
        // Emp1 gets from set.
        List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone", "Phone"), Arrays.asList("Headphone", "Phone"));
        // Emp1's set replaces its food with [Morning, SeqValue]. Emp2 receives only Lunch through
        // addValue, so its food list is [Lunch].
        List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning", "SeqValue"), Arrays.asList("Lunch"));
        List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag"), Arrays.asList("Beanbag", "Drawer"));
        // Dept1's set of [TestMachine, Projector] and Dept2's addValue of Projector then
        // TestMachine both read back as [TestMachine, Projector].
        List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine", "Projector"), Arrays.asList("TestMachine", "Projector"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
        // The moderator built here goes only onto the update record set below, so the first insert
        // runs without one.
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
        
        // This first persist creates the employee and department rows that the update phase reads
        // back and edits.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // This read selects food, department name and tech assets, but not gadget or department
        // assets, yet the loop below writes those too. The final read expects all of them stored,
        // so the test requires writes to fields outside the select list to be persisted.
        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptTechAssetsId));

        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        // Attaching the moderator to the fetched set applies the default options to the later
        // persistRecordSet of this update.
        updateRecordSet.setWriteModerator(writeModerator);
        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while(iter.hasNext()) {
        	Optional<Record> optionalRecord = iter.next();
        	if(optionalRecord.isPresent()) {
        		Record readRecord = optionalRecord.get();
	            // Branches on the name read back, so the edits do not depend on the order the rows
	            // come in. A record with a null name would throw NullPointerException at equals.
	            if(readRecord.getValue(empForm.empNameId).equals("Emp2")) {
	                readRecord.addValue(empForm.empFoodId, "Lunch");
	                readRecord.addValue(empForm.empGadgetId, "Phone");
	                readRecord.addValue(empForm.empGadgetId, "Headphone");
	            }
	            else if(readRecord.getValue(empForm.empNameId).equals("Emp1")) {
	                readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "SeqValue"));
	                readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Phone"));
	            }
	
	            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
	            while(relatedRecordsIter.hasNext()) {
	            	Record readDeptRecord = relatedRecordsIter.next();
		            // Dept2 is edited with addValue and Dept1 with set, the same split as for the
		            // employees.
		            if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
		                readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
		                readDeptRecord.addValue(deptForm.deptAssetsId, "Beanbag");
		                readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
		                readDeptRecord.addValue(deptForm.deptTechAssetsId, "TestMachine");
		            }
		            else if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
		                readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag"));
		                readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Projector"));
		            }
		            // The department is registered with updateRecord on the employee record set
		            // before its employee is. Each department is reached once, through its single
		            // employee, so each is registered once.
		            updateRecordSet.updateRecord(readDeptRecord);
	            }
        		updateRecordSet.updateRecord(readRecord);
        	}
        }
        // A single persist writes the edits to both employees and both departments under the
        // attached moderator.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);

        // A fresh query selects every field, including gadget and department assets, so the final
        // comparison can see the fields that the update query left out.
        rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

        // Reassigning updateRecordSet drops the edited set; only the freshly read rows are
        // collected below.
        updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

        Iterator<Optional<Record>> iter1 = updateRecordSet.getRecords();
        while(iter1.hasNext()) {
        	Optional<Record> optionalRecord = iter1.next();
        	if(optionalRecord.isPresent()) {
        		Record readRecord = optionalRecord.get();
	            actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
	            actualEmpFood.add((List<String>)readRecord.getValue(empForm.empFoodId));
	            actualEmpGadget.add((List<String>)readRecord.getValue(empForm.empGadgetId));
	
	            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
	            while(relatedRecordsIter.hasNext()) {
	            	Record readDeptRecord = relatedRecordsIter.next();
		            actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
		            actualDeptAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptAssetsId));
		            actualDeptTechAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptTechAssetsId));
	            }
        	}
        }

        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpFood, actualEmpFood);
        Assertions.assertEquals(expectedEmpGadget, actualEmpGadget);
        Assertions.assertEquals(expectedDeptName, actualDeptName);
        Assertions.assertEquals(expectedDeptAssets, actualDeptAssets);
        Assertions.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
    }

    /**
     * Same update flow as the previous test, but the edits bring in values such as Brunch, Tablet,
     * Evening, Connector, White_Board, Avaya, Sofa and Monitor. Under the default options, the
     * test expects the persist of the edited set to throw DataValidationException.
     */
    @Test
    public void updateDoNotAllowNewOptionMSPersistOptionExceptionTest() throws Exception {
        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
        WriteModerator writeModerator = new WriteModerator(sanitizer, options);
        // The first insert again carries no moderator, and it holds only names and the lookup, so
        // it is expected to succeed.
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

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptTechAssetsId));

        // The fetched set gets the default-option moderator before editing, and the rejection is
        // expected from it.
        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        updateRecordSet.setWriteModerator(writeModerator);
        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while(iter.hasNext()) {
        	Optional<Record> optionalRecord = iter.next();
        	if(optionalRecord.isPresent()) {
        		Record readRecord = optionalRecord.get();
	            // Emp2 receives Brunch and Tablet, and Emp1 receives Evening and Connector, next
	            // to values the other tests accept.
	            if(readRecord.getValue(empForm.empNameId).equals("Emp2")) {
	                readRecord.addValue(empForm.empFoodId, "Lunch");
	                readRecord.addValue(empForm.empFoodId, "Brunch");
	                readRecord.addValue(empForm.empGadgetId, "Phone");
	                readRecord.addValue(empForm.empGadgetId, "Tablet");
	            }
	            else if(readRecord.getValue(empForm.empNameId).equals("Emp1")) {
	                readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
	                readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
	            }
	
	            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
	            while(relatedRecordsIter.hasNext()) {
	            	Record readDeptRecord = relatedRecordsIter.next();
		            if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
		                readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
		                readDeptRecord.addValue(deptForm.deptAssetsId, "White_Board");
		                readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
		                readDeptRecord.addValue(deptForm.deptTechAssetsId, "Avaya");
		            }
		            else if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
		                // Dept1 is given Sofa and Monitor, and Dept2 below is given White_Board
		                // and Avaya; all four are values the allow-new tests must drop afterwards.
		                readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
		                readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
		            }
		            updateRecordSet.updateRecord(readDeptRecord);
	            }
        		updateRecordSet.updateRecord(readRecord);
        	}
        }
        // Only the persist is inside assertThrows. The edits themselves must go through, and the
        // rejection must come from the moderator attached to updateRecordSet.
        Assertions.assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
        });
    }

    /**
     * Update flow under ALLOW_OTHER_OPTION alone. The new values written during the update are
     * expected in the final read and are then dropped from their option tables.
     */
    @Test
    public void updateAllowNewOptionMSPersistOptionTest() throws Exception {
    	List<String> actualEmpName = new ArrayList<>();
        List<String> actualDeptName = new ArrayList<>();
        List<List<String>> actualEmpGadget = new ArrayList<>();
        List<List<String>> actualEmpFood = new ArrayList<>();
        List<List<String>> actualDeptAssets = new ArrayList<>();
        List<List<String>> actualDeptTechAssets = new ArrayList<>();

        List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
        List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
        // The expected lists keep the order given in the edits, e.g. Emp2's addValue of Phone then
        // Tablet reads back as [Phone, Tablet].
        List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone", "Connector"), Arrays.asList("Phone", "Tablet"));
        List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning", "Evening"), Arrays.asList("Lunch", "Brunch"));
        List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag", "Sofa"), Arrays.asList("Drawer", "White_Board"));
        List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine", "Monitor"), Arrays.asList("Projector", "Avaya"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        PersistenceOption[] options = new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(sanitizer, options);
        // Unlike the default-option update tests, the initial insert also carries the moderator,
        // so both persists in this test run under ALLOW_OTHER_OPTION.
        recordSet.setWriteModerator(writeModerator);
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

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptTechAssetsId));

        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        // The same moderator object is shared with the insert set above and now also governs the
        // update persist.
        updateRecordSet.setWriteModerator(writeModerator);
        
        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while(iter.hasNext()) {
        	Optional<Record> optionalRecord = iter.next();
        	if(optionalRecord.isPresent()) {
        		Record readRecord = optionalRecord.get();
	            if(readRecord.getValue(empForm.empNameId).equals("Emp2")) {
	                readRecord.addValue(empForm.empFoodId, "Lunch");
	                readRecord.addValue(empForm.empFoodId, "Brunch");
	                readRecord.addValue(empForm.empGadgetId, "Phone");
	                readRecord.addValue(empForm.empGadgetId, "Tablet");
	            }
	            else if(readRecord.getValue(empForm.empNameId).equals("Emp1")) {
	                readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
	                readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
	            }
	
	            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
	            while(relatedRecordsIter.hasNext()) {
	            	Record readDeptRecord = relatedRecordsIter.next();
		            if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
		                readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
		                readDeptRecord.addValue(deptForm.deptAssetsId, "White_Board");
		                readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
		                readDeptRecord.addValue(deptForm.deptTechAssetsId, "Avaya");
		            }
		            else if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
		                readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
		                readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
		            }
		            updateRecordSet.updateRecord(readDeptRecord);
	            }
        		updateRecordSet.updateRecord(readRecord);
        	}
        }
        // No exception is expected; the unknown values become new options during this update.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);

        rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

        updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

        Iterator<Optional<Record>> iter1 = updateRecordSet.getRecords();
        while(iter1.hasNext()) {
        	Optional<Record> optionalRecord = iter1.next();
        	if(optionalRecord.isPresent()) {
        		Record readRecord = optionalRecord.get();
	            actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
	            actualEmpFood.add((List<String>)readRecord.getValue(empForm.empFoodId));
	            actualEmpGadget.add((List<String>)readRecord.getValue(empForm.empGadgetId));
	
	            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
	            while(relatedRecordsIter.hasNext()) {
		            Record readDeptRecord = relatedRecordsIter.next();
		            actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
		            actualDeptAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptAssetsId));
		            actualDeptTechAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptTechAssetsId));
	            }
        	}
        }
        // Same cleanup as the insert test. The option rows created during the update are deleted
        // before the assertions run, so a failed comparison still leaves no added options behind.
        checkAndDropInsertedData(deptForm.deptAssetsId, new ArrayList<>(Arrays.asList("Sofa", "White_Board")), true, -1L);
        checkAndDropInsertedData(deptForm.deptTechAssetsId, new ArrayList<>(Arrays.asList("Avaya", "Monitor")), true, -1L);
        checkAndDropInsertedData(empForm.empFoodId, new ArrayList<>(Arrays.asList("Evening", "Brunch")), true, -1L);
        checkAndDropInsertedData(empForm.empGadgetId, new ArrayList<>(Arrays.asList("Connector", "Tablet")), true, -1L);

        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpFood, actualEmpFood);
        Assertions.assertEquals(expectedEmpGadget, actualEmpGadget);
        Assertions.assertEquals(expectedDeptName, actualDeptName);
        Assertions.assertEquals(expectedDeptAssets, actualDeptAssets);
        Assertions.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
    }

    /**
     * Same update flow under the default options, but both reads use getRecordSet with
     * BatchSize.FIVE and walk the data batch by batch with fillNextBatch. Only values the test
     * expects to be accepted are written, and the expected lists check that the edits made in each
     * batch are all stored.
     */
    @Test
    public void updateDoNotAllowNewOptionMSBulkLoaderPersistOptionTest() throws Exception {
    	List<String> actualEmpName = new ArrayList<>();
        List<String> actualDeptName = new ArrayList<>();
        List<List<String>> actualEmpGadget = new ArrayList<>();
        List<List<String>> actualEmpFood = new ArrayList<>();
        List<List<String>> actualDeptAssets = new ArrayList<>();
        List<List<String>> actualDeptTechAssets = new ArrayList<>();

        List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
        List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
        List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone",  "Phone"), Arrays.asList("Headphone",  "Phone"));
        // Emp2 adds Lunch then Morning and reads back [Morning, Lunch], another case where the
        // read order differs from the order of addValue calls.
        List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning"), Arrays.asList("Morning", "Lunch"));
        List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag"), Arrays.asList("Beanbag", "Drawer"));
        List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine"), Arrays.asList("TestMachine", "Projector"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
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

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptTechAssetsId));

        // Passing a batch size makes this a batched read. getRecords covers the current batch, and
        // the loop below calls fillNextBatch to load the next one.
        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        updateRecordSet.setWriteModerator(writeModerator);
        // Each pass edits the records of the current batch, persists them, and only then asks for
        // the next batch, so edits are written before the set is refilled.
        while(true) {
	        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
	        while(iter.hasNext()) {
	        	Optional<Record> optionalRecord = iter.next();
	        	if(optionalRecord.isPresent()) {
	        		Record readRecord = optionalRecord.get();
		            if(readRecord.getValue(empForm.empNameId).equals("Emp2")) {
		                readRecord.addValue(empForm.empFoodId, "Lunch");
		                readRecord.addValue(empForm.empFoodId, "Morning");
		                readRecord.addValue(empForm.empGadgetId, "Phone");
		                readRecord.addValue(empForm.empGadgetId, "Headphone");
		            }
		            else if(readRecord.getValue(empForm.empNameId).equals("Emp1")) {
		                readRecord.set(empForm.empFoodId, Arrays.asList("Morning"));
		                readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Phone"));
		            }
		
		            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
		            while(relatedRecordsIter.hasNext()) {
		            	Record readDeptRecord = relatedRecordsIter.next();
			            if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
			                readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
			                readDeptRecord.addValue(deptForm.deptAssetsId, "Beanbag");
			                readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
			                readDeptRecord.addValue(deptForm.deptTechAssetsId, "TestMachine");
			            }
			            else if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
			                readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag"));
			                readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine"));
			            }
			            updateRecordSet.updateRecord(readDeptRecord);
		            }
	        		updateRecordSet.updateRecord(readRecord);
	        	}
	        }
	        // The persist sits inside the loop, so every batch's edits are written under the
	        // moderator attached to updateRecordSet.
	        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
	        
	        // fillNextBatch reports whether another batch was loaded. false ends the loop, and
	        // true starts another pass over the same set object.
	        if(updateRecordSet.fillNextBatch() == false) {
	        	break;
	        }
        }
        
        rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

        // The verifying read is batched the same way, and its results are gathered across all
        // batches before the assertions run.
        updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);

        while(true) {
        	Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
	        while(iter.hasNext()) {
	        	Optional<Record> optionalRecord = iter.next();
	        	if(optionalRecord.isPresent()) {
	        		Record readRecord = optionalRecord.get();
		            actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
		            actualEmpFood.add((List<String>)readRecord.getValue(empForm.empFoodId));
		            actualEmpGadget.add((List<String>)readRecord.getValue(empForm.empGadgetId));
		
		            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
		            while(relatedRecordsIter.hasNext()) {
		            	Record readDeptRecord = relatedRecordsIter.next();
			            actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
			            actualDeptAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptAssetsId));
			            actualDeptTechAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptTechAssetsId));
		            }
	        	}
	        }
	        // Same exit rule as the update loop: the loop stops once no further batch is loaded.
	        if(updateRecordSet.fillNextBatch() == false) {
	        	break;
	        }
        }
        
        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpFood, actualEmpFood);
        Assertions.assertEquals(expectedEmpGadget, actualEmpGadget);
        Assertions.assertEquals(expectedDeptName, actualDeptName);
        Assertions.assertEquals(expectedDeptAssets, actualDeptAssets);
        Assertions.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
    }

    /**
     * Batched update under the default options with the same unknown values as the other exception
     * tests. The whole batch loop runs inside assertThrows, and the test then reads the forms once
     * more.
     */
    @Test
    public void updateDoNotAllowNewOptionMSBulkLoaderPersistOptionExceptionTest() throws Exception {
        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        PersistenceOption[] options = CPAUtil.getDefaultPersistenceOptions();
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

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptTechAssetsId));

        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        updateRecordSet.setWriteModerator(writeModerator);

        // The loop is inside assertThrows. The DataValidationException from persisting the first
        // batch that holds an unknown value ends the loop and satisfies the assertion, and an
        // exception of any other type fails the test.
        Assertions.assertThrows(DataValidationException.class, () -> {
            while(true) {
            	Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
            	while(iter.hasNext()) {
            		Optional<Record> optionalRecord = iter.next();
		        	if(optionalRecord.isPresent()) {
		        		Record readRecord = optionalRecord.get();
		                if(readRecord.getValue(empForm.empNameId).equals("Emp2")) {
			                readRecord.addValue(empForm.empFoodId, "Lunch");
			                readRecord.addValue(empForm.empFoodId, "Brunch");
			                readRecord.addValue(empForm.empGadgetId, "Phone");
			                readRecord.addValue(empForm.empGadgetId, "Tablet");
		                }
		                else if(readRecord.getValue(empForm.empNameId).equals("Emp1")) {
		                	readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
		                    readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
		                }
		
		                Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
		                while(relatedRecordsIter.hasNext()) {
		                	Record readDeptRecord = relatedRecordsIter.next();
		                    if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
		                        readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
		                        readDeptRecord.addValue(deptForm.deptAssetsId, "White_Board");
		                        readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
		                        readDeptRecord.addValue(deptForm.deptTechAssetsId, "Avaya");
		                    }
		                    else if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
		                        readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
		                        readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
		                    } 
		                    updateRecordSet.updateRecord(readDeptRecord);
		                }
		                updateRecordSet.updateRecord(readRecord);
		        	}
		        }
            	// This persist is where the rejection is expected, before fillNextBatch is reached
            	// for that batch.
            	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
            	
                if(updateRecordSet.fillNextBatch() == false) {
                	break;
                }
            }
        });

        // After the rejected persist, the full batched query is built again with every field
        // selected.
        RecordQuery rq2 = RecordQuery.getInstance(empForm.empFormId);
        rq2.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq2.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
        rq2.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));

        rq2.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

        // Any exception from this read fails the test. Its records are not compared, so this step
        // only requires that the forms stay readable after the rejection.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2, CPAEnums.BatchSize.FIVE);
    }

    /**
     * Batched update under ALLOW_OTHER_OPTION. New values written in each batch are expected in
     * the final batched read, and their option rows are then deleted.
     */
    @Test
    public void updateAllowNewOptionMSBulkLoaderPersistOptionTest() throws Exception {
    	List<String> actualEmpName = new ArrayList<>();
        List<String> actualDeptName = new ArrayList<>();
        List<List<String>> actualEmpGadget = new ArrayList<>();
        List<List<String>> actualEmpFood = new ArrayList<>();
        List<List<String>> actualDeptAssets = new ArrayList<>();
        List<List<String>> actualDeptTechAssets = new ArrayList<>();

        List<String> expectedEmpName = Arrays.asList("Emp1", "Emp2");
        List<String> expectedDeptName = Arrays.asList("Dept1", "Dept2");
        List<List<String>> expectedEmpGadget = Arrays.asList(Arrays.asList("Headphone","Connector"), Arrays.asList("Phone","Tablet"));
        List<List<String>> expectedEmpFood = Arrays.asList(Arrays.asList("Morning", "Evening"), Arrays.asList("Lunch", "Brunch"));
        List<List<String>> expectedDeptAssets = Arrays.asList(Arrays.asList("Beanbag", "Sofa"), Arrays.asList("Drawer", "White_Board"));
        List<List<String>> expectedDeptTechAssets = Arrays.asList(Arrays.asList("TestMachine", "Monitor"), Arrays.asList("Projector", "Avaya"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        // Here the moderator goes only onto the update set, so the initial insert persists without
        // one.
        PersistenceOption[] options = new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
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

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptTechAssetsId));

        // Batched read of the inserted rows; the moderator set on it next governs every persist
        // inside the loop.
        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);
        updateRecordSet.setWriteModerator(writeModerator);
        
        while(true) {
        	Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        	while(iter.hasNext()) {
        		Optional<Record> optionalRecord = iter.next();
        		if(optionalRecord.isPresent()) {
        			Record readRecord = optionalRecord.get();
	                if(readRecord.getValue(empForm.empNameId).equals("Emp2")) {
	                    readRecord.addValue(empForm.empFoodId, "Lunch");
	                    readRecord.addValue(empForm.empFoodId, "Brunch");
	                    readRecord.addValue(empForm.empGadgetId, "Phone");
	                    readRecord.addValue(empForm.empGadgetId, "Tablet");
	                }
	                else if(readRecord.getValue(empForm.empNameId).equals("Emp1")) {
	                    readRecord.set(empForm.empFoodId, Arrays.asList("Morning", "Evening"));
	                    readRecord.set(empForm.empGadgetId, Arrays.asList("Headphone", "Connector"));
	                }
	
	                Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
	                while(relatedRecordsIter.hasNext()) {
	                	Record readDeptRecord = relatedRecordsIter.next();
	                    if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept2")) {
	                        readDeptRecord.addValue(deptForm.deptAssetsId, "Drawer");
	                        readDeptRecord.addValue(deptForm.deptAssetsId, "White_Board");
	                        readDeptRecord.addValue(deptForm.deptTechAssetsId, "Projector");
	                        readDeptRecord.addValue(deptForm.deptTechAssetsId, "Avaya");
	                    }
	                    else if(readDeptRecord.getValue(deptForm.deptNameId).equals("Dept1")) {
	                        readDeptRecord.set(deptForm.deptAssetsId, Arrays.asList("Beanbag", "Sofa"));
	                        readDeptRecord.set(deptForm.deptTechAssetsId, Arrays.asList("TestMachine", "Monitor"));
	                    }
	                    updateRecordSet.updateRecord(readDeptRecord);
	                }
	                updateRecordSet.updateRecord(readRecord);
        		}
	        }
        	// Each batch's edits, new options included, are persisted before fillNextBatch loads
        	// the next batch.
        	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(updateRecordSet);
        	
            if(updateRecordSet.fillNextBatch() == false) {
            	break;
            }
        }

        rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empGadgetId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptAssetsId, deptForm.deptTechAssetsId));

        // The verifying batched read selects every field, so gadget and department assets are
        // checked as well.
        updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq, CPAEnums.BatchSize.FIVE);

        while(true) {
        	Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        	while(iter.hasNext()) {
        		Optional<Record> optionalRecord = iter.next();
        		if(optionalRecord.isPresent()) {
        			Record readRecord = optionalRecord.get();
		            actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
		            actualEmpFood.add((List<String>)readRecord.getValue(empForm.empFoodId));
		            actualEmpGadget.add((List<String>)readRecord.getValue(empForm.empGadgetId));
		
		            Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
		            while(relatedRecordsIter.hasNext()) {
		            	Record readDeptRecord = relatedRecordsIter.next();
			            actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
			            actualDeptAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptAssetsId));
			            actualDeptTechAssets.add((List<String>)readDeptRecord.getValue(deptForm.deptTechAssetsId));
		            }
        		}
	        }
        	if(updateRecordSet.fillNextBatch() == false) {
            	break;
            }
        }

        // Option rows added during the batched update are deleted before the assertions, with the
        // sequence-number check skipped through -1L.
        checkAndDropInsertedData(deptForm.deptAssetsId, new ArrayList<>(Arrays.asList("Sofa", "White_Board")), true, -1L);
        checkAndDropInsertedData(deptForm.deptTechAssetsId, new ArrayList<>(Arrays.asList("Avaya", "Monitor")), true, -1L);
        checkAndDropInsertedData(empForm.empFoodId, new ArrayList<>(Arrays.asList("Evening", "Brunch")), true, -1L);
        checkAndDropInsertedData(empForm.empGadgetId, new ArrayList<>(Arrays.asList("Connector", "Tablet")), true, -1L);

        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpFood, actualEmpFood);
        Assertions.assertEquals(expectedEmpGadget, actualEmpGadget);
        Assertions.assertEquals(expectedDeptName, actualDeptName);
        Assertions.assertEquals(expectedDeptAssets, actualDeptAssets);
        Assertions.assertEquals(expectedDeptTechAssets, actualDeptTechAssets);
    }

    /**
     * With DO_NOT_ALLOW_OTHER_OPTION, one employee gets Hidden_Value on both the food multi-select
     * and the role field, next to Morning. The test expects persistRecordSet to throw
     * DataValidationException. No department is linked, so the set holds only employee data.
     */
    @Test
    public void insertHiddenValuePersistOptionTest() throws Exception {
        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        // DO_NOT_ALLOW_OTHER_OPTION is named explicitly here instead of taken from CPAUtil's
        // defaults.
        PersistenceOption[] options = new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(sanitizer, options);
        recordSet.setWriteModerator(writeModerator);
        
        Record empRecord1 = Record.getInstance(empForm.empFormId);
        empRecord1.set(empForm.empNameId, "Emp1");
        empRecord1.set(empForm.empFoodId, Arrays.asList("Morning", "Hidden_Value"));
        empRecord1.set(empForm.empRoleId, "Hidden_Value");
        writeHelper.fillDefaultValues(empRecord1, empForm.empForm);
        
        recordSet.addRecord(empRecord1);
        // Only the persist is wrapped, so setting Hidden_Value on the record must not throw by
        // itself.
        Assertions.assertThrows(DataValidationException.class, () -> {
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        });
    }

    /**
     * Disabled, so it does not run. It would persist Emp1 with food [Morning, SeqValue] under
     * ALLOW_OTHER_OPTION, compare the food values as a set, and require the SeqValue option row to
     * carry sequence number 3 when it is dropped.
     */
    @Disabled("need to check soon by Jordan Doe")
    @Test
    public void checkSequenceNumberPersistOptionTest() throws Exception {
    	List<String> actualEmpName = new ArrayList<>();
        // A HashSet means only membership of the food values is compared, not their read order.
        Set<String> actualEmpFood = new HashSet<>();
        
        List<String> expectedEmpName = Arrays.asList("Emp1");
        Set<String> expectedEmpFood = new HashSet<>(Arrays.asList("Morning", "SeqValue"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        PersistenceOption[] options = new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
        WriteModerator writeModerator = new WriteModerator(sanitizer, options);
        recordSet.setWriteModerator(writeModerator);
        
        Record empRecord1 = Record.getInstance(empForm.empFormId);
        empRecord1.set(empForm.empNameId, "Emp1");
        empRecord1.set(empForm.empFoodId, Arrays.asList("Morning", "SeqValue"));
        writeHelper.fillDefaultValues(empRecord1, empForm.empForm);
        
        recordSet.addRecord(empRecord1);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empFoodId));

        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while(iter.hasNext()) {
        	Optional<Record> optionalRecord = iter.next();
        	if(optionalRecord.isPresent()) {
        		Record readRecord = optionalRecord.get();
	            actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
	            for(String food : (List<String>)readRecord.getValue(empForm.empFoodId)) {
	                actualEmpFood.add(food);
	            }
        	}
        }
        // 3L makes checkAndDropInsertedData fail the test when any matching SeqValue row has
        // another sequence number.
        checkAndDropInsertedData(empForm.empFoodId, new ArrayList<>(Arrays.asList("SeqValue")), true, 3L);
        
        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpFood, actualEmpFood);
    }
    
    /**
     * Builds a record in the form that the food field references, using the referenced form id and
     * component id from the field's metadata. The test expects set to reject that record right
     * away with DataValidationException, before any record set or persist is involved.
     */
    @Test
    public void newRecordInSetRecordTest() throws Exception {
    	Record empRecord = Record.getInstance(empForm.empFormId);
        
        // The cast to ZCFormField gives access to getRefFormID and getRefFormComponentId. It
        // throws ClassCastException if the metadata returns another field type.
        ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(empForm.empFoodId);
		Record foodRecord = Record.getInstance(formField.getRefFormID());
		// The option record holds the value Test in the referenced component and is never
		// persisted in this test.
		foodRecord.set(formField.getRefFormComponentId(), "Test");
        
		empRecord.set(empForm.empNameId, "Emp1");
        
        // Only the set call is wrapped, so creating the option record and setting the name must
        // both succeed first.
        Assertions.assertThrows(DataValidationException.class, () -> {
        	empRecord.set(empForm.empFoodId, foodRecord);
        });
	}
    
    /**
     * Same as newRecordInSetRecordTest, but the unsaved option record is passed through addValue,
     * which is also expected to throw DataValidationException.
     */
    @Test
    public void newRecordInAddTest() throws Exception {
    	Record empRecord = Record.getInstance(empForm.empFormId);
        
        ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(empForm.empFoodId);
		Record foodRecord = Record.getInstance(formField.getRefFormID());
		foodRecord.set(formField.getRefFormComponentId(), "Test");
		
        empRecord.set(empForm.empNameId, "Emp1");
        
        Assertions.assertThrows(DataValidationException.class, () -> {
        	empRecord.addValue(empForm.empFoodId, foodRecord);
        });
	}

	/**
	 * Under ALLOW_OTHER_OPTION, inserts Emp1 with role Dev in a Business department and Emp2 with
	 * role DevOps in a Marketing department. All four values are expected to read back as plain
	 * strings. DevOps and Marketing are then dropped from their option tables, with their sequence
	 * number checked against 3.
	 */
	@Test
    public void allowNewOptionOldSingleSelectOptionTest() throws Exception {
    	List<String> actualEmpName = new ArrayList<>();
        List<String> actualEmpRole = new ArrayList<>();
        List<String> actualDeptName = new ArrayList<>();
        List<String> actualDeptType = new ArrayList<>();

        List<String> expectedEmpName = new ArrayList<>(Arrays.asList("Emp1", "Emp2"));
        List<String> expectedEmpRole = new ArrayList<>(Arrays.asList("Dev", "DevOps"));
        List<String> expectedDeptName = new ArrayList<>(Arrays.asList("Dept1", "Dept2"));
        List<String> expectedDeptType = new ArrayList<>(Arrays.asList("Business", "Marketing"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        PersistenceOption[] options = new PersistenceOption[]{PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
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
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptTypeId));

        // No moderator is set on this read; it only collects values for the comparison.
        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while(iter.hasNext()) {
	        Optional<Record> optionalRecord = iter.next();
	        if(optionalRecord.isPresent()) {
	        	Record readRecord = optionalRecord.get();
		        actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
		        // Single-select values are cast to String, unlike the multi-select fields, which
		        // come back as lists.
		        actualEmpRole.add((String)readRecord.getValue(empForm.empRoleId));
		
		        Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
		        while(relatedRecordsIter.hasNext()) {
			        Record readDeptRecord = relatedRecordsIter.next();
			        actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
			        actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
		        }
	        }
        }
        // Each matching row for DevOps and Marketing must have sequence number 3, or
        // Assertions.fail ends the test before the list assertions run. Dev and Business are left
        // in place, since doNotAllowNewOptionOldSingleSelectOptionTest persists them under
        // DO_NOT_ALLOW_OTHER_OPTION without error.
        checkAndDropInsertedData(empForm.empRoleId, new ArrayList<>(Arrays.asList("DevOps")), true, 3L);
        checkAndDropInsertedData(deptForm.deptTypeId, new ArrayList<>(Arrays.asList("Marketing")), true, 3L);
        
        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpRole, actualEmpRole);
        Assertions.assertEquals(expectedDeptName, actualDeptName);
        Assertions.assertEquals(expectedDeptType, actualDeptType);
    }

    /**
     * Under DO_NOT_ALLOW_OTHER_OPTION, writes only role and department type values that the test
     * expects to be accepted: Dev, Sales, Business and Tech. It checks that they read back as
     * single strings in employee order. Nothing is dropped afterwards.
     */
    @Test
    public void doNotAllowNewOptionOldSingleSelectOptionTest() throws Exception {
        List<String> actualEmpName = new ArrayList<>();
        List<String> actualEmpRole = new ArrayList<>();
        List<String> actualDeptName = new ArrayList<>();
        List<String> actualDeptType = new ArrayList<>();

        List<String> expectedEmpName = new ArrayList<>(Arrays.asList("Emp1", "Emp2"));
        List<String> expectedEmpRole = new ArrayList<>(Arrays.asList("Dev", "Sales"));
        List<String> expectedDeptName = new ArrayList<>(Arrays.asList("Dept1", "Dept2"));
        List<String> expectedDeptType = new ArrayList<>(Arrays.asList("Business", "Tech"));

        RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
        DataSanitizer sanitizer = new SimpleDataSanitizer();
        // Same explicit option as the hidden-value test; here every value written is expected to
        // pass it.
        PersistenceOption[] options = new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION};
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
        deptRecord1.set(deptForm.deptTypeId, "Tech");
        writeHelper.fillDefaultValues(deptRecord1, deptForm.deptForm);

        Record empRecord1 = Record.getInstance(empForm.empFormId);
        empRecord1.set(empForm.empNameId, "Emp2");
        empRecord1.set(empForm.empRoleId, "Sales");
        empRecord1.set(empForm.empDeptLookupId, deptRecord1);
        writeHelper.fillDefaultValues(empRecord1, empForm.empForm);

        recordSet.addRecord(empRecord);
        recordSet.addRecord(empRecord1);
        
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
        rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
        rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));

        rq.addSelectField(FormFieldSet.getInstance(
                RelationshipPath.getInstance(empForm.empDeptLookupId),
                deptForm.deptNameId, deptForm.deptTypeId));

        // Reading the rows back proves the persist accepted all four values; a rejection would
        // have thrown before this line.
        RecordSet updateRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

        Iterator<Optional<Record>> iter = updateRecordSet.getRecords();
        while(iter.hasNext()) {
	        Optional<Record> optionalRecord = iter.next();
	        if(optionalRecord.isPresent()) {
	        	Record readRecord = optionalRecord.get();
		        actualEmpName.add((String) readRecord.getValue(empForm.empNameId));
		        actualEmpRole.add((String)readRecord.getValue(empForm.empRoleId));
		
		        Iterator<Record> relatedRecordsIter = readRecord.getRelatedRecords(empForm.empDeptLookupId);
		        while(relatedRecordsIter.hasNext()) {
			        Record readDeptRecord = relatedRecordsIter.next();
			        actualDeptName.add((String) readDeptRecord.getValue(deptForm.deptNameId));
			        actualDeptType.add((String)readDeptRecord.getValue(deptForm.deptTypeId));
		        }
	        }
        }

        Assertions.assertEquals(expectedEmpName, actualEmpName);
        Assertions.assertEquals(expectedEmpRole, actualEmpRole);
        Assertions.assertEquals(expectedDeptName, actualDeptName);
        Assertions.assertEquals(expectedDeptType, actualDeptType);
    }

    /**
     * Same records as allowNewOptionOldSingleSelectOptionTest, but under
     * DO_NOT_ALLOW_OTHER_OPTION, with DevOps and Marketing as the values expected to be rejected.
     */
    @Test
    public void doNotAllowNewOptionOldSingleSelectOptionExceptionTest() {
        // The whole body, building, persisting and reading, sits inside assertThrows, so a
        // DataValidationException from any of these steps passes the test. The read at the end
        // runs only if the persist does not throw.
        Assertions.assertThrows(DataValidationException.class, () -> {
            RecordSet recordSet = RecordSet.getInstance(empForm.empFormId);
            DataSanitizer sanitizer = new SimpleDataSanitizer();
            PersistenceOption[] options = new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION};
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
            
            // This persist carries DevOps and Marketing, the two values that the allow-new
            // single-select test has to add as options.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

            RecordQuery rq = RecordQuery.getInstance(empForm.empFormId);
            rq.addSelectField(FormFieldSet.getInstance(empForm.empNameId));
            rq.addSelectField(FormFieldSet.getInstance(empForm.empRoleId));

            rq.addSelectField(FormFieldSet.getInstance(
                    RelationshipPath.getInstance(empForm.empDeptLookupId),
                    deptForm.deptNameId, deptForm.deptTypeId));

            // Reached only when the persist does not throw; the records read here are not
            // compared.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
        });
    }
    
    // Deletes the given option values added to the field's option form; checks their sequence number unless it is -1
    private void checkAndDropInsertedData(Long form_comp_id, List<String> values, boolean fail, Long seq_number) throws DataAccessException {
        // The first query reads metadata. Form_Component aliased BASE_FC is the field passed in,
        // Form_Select_Option aliased FSO holds its option links, and a second Form_Component
        // aliased REF_FC is the component those options reference.
        SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Component","BASE_FC"));
        // Both joins use join type 2. The first matches FSO to the field by FORM_COMPONENT_ID, and
        // the second matches FSO.REF_FORM_COMPONENT_ID to REF_FC.FORM_COMPONENT_ID.
        Join[] joins = {
                new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, "BASE_FC", "FSO", 2),
                new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},"FSO","REF_FC",2)
        };

        // Of these columns, only REF_FC's FORM_ID and COLUMN_NAME are used below, where they
        // become the table and column of the second query.
        List<Column> columns = Arrays.asList(new Column("BASE_FC", "FORM_COMPONENT_ID","BASE_FC_ID"),
            new Column("REF_FC","COLUMN_NAME","BASE_COL_NAME"),
            new Column("FSO","OPTION_ID","FSO_ID"),
            new Column("REF_FC","FORM_ID","REF_F_ID"),
            new Column("REF_FC","FORM_COMPONENT_ID","REF_FC_ID")
        );

        selQuery.addSelectColumns(columns);
        for(Join join : joins) {
            selQuery.addJoin(join);
        }

        // Restricts the metadata rows by form_comp_id on BASE_FC.FORM_COMPONENT_ID, passing code 0
        // to ZCCriteria.get.
        selQuery.setCriteria(ZCCriteria.get(new Column("BASE_FC", "FORM_COMPONENT_ID","BASE_FC_ID"), form_comp_id, 0));
        
        // If the field has no option links, the joins yield no BASE_FC or REF_FC rows and the else
        // branch below handles it.
        DataObject dobj = DataAccess.get(selQuery);

        // Both aliases must be present for the field to have a referenced option component.
        // Otherwise nothing is deleted, and fail decides whether the test fails; every caller
        // passes true.
        if(dobj.containsTable("BASE_FC") && dobj.containsTable("REF_FC")) {
        	// getFirstRow takes a single REF_FC row, so if the options reference several
        	// components, only the first decides the table and column.
        	Row refFcRow = dobj.getFirstRow("REF_FC");
        	// The table name is t_ followed by the referenced form id. For a FORM_ID of 42 the
        	// query targets t_42, and its key column is read as t_42_PK.
        	String tableName = "t_"+refFcRow.get("FORM_ID");
        	String columnName = (String) refFcRow.get("COLUMN_NAME");
        	
            // The second query reads the key, the option value column and the sequence-number
            // system column of that table.
            selQuery = new SelectQueryImpl(new Table(tableName));
            selQuery.addSelectColumn(new Column(tableName, tableName+"_PK"));
            selQuery.addSelectColumn(new Column(tableName, columnName));
            selQuery.addSelectColumn(new Column(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName()));

            // valueCrit matches the value column against the values array with code 8 of
            // ZCCriteria.get.
            Criteria valueCrit = ZCCriteria.get(new Column(tableName, columnName), values.toArray(), 8);
            // seqCrit compares the sequence-number column with 0 using code 5. Combined with and,
            // a row must meet both criteria to be read and deleted.
            Criteria seqCrit = ZCCriteria.get(new Column(tableName, CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName()), 0, 5); 

            selQuery.setCriteria(valueCrit.and(seqCrit));
            
            DataObject colDobj = DataAccess.get(selQuery);
            // Rows are deleted from a clone while colDobj itself is iterated, so the iterator
            // never walks the DataObject being changed.
            DataObject delDobj = (DataObject) colDobj.clone();
            // When no row matches, the table is absent from colDobj. Nothing is deleted and
            // nothing fails, whatever fail is set to.
            if(colDobj.containsTable(tableName)) {
                Iterator<Row> iter = colDobj.getRows(tableName);
                while(iter.hasNext()) {
                    Row row = iter.next();
                    // seq_number is unboxed for this comparison, so -1L equals -1 and skips the
                    // check. A null seq_number would throw NullPointerException.
                    if(seq_number != -1) {
                        Long seq = (Long)row.get(CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName());
                        // A matching row with any other sequence number ends the test at once
                        // through Assertions.fail, leaving later rows and the update undone. A
                        // null sequence value would throw NullPointerException at equals.
                        if(!seq.equals(seq_number)) {
                            Assertions.fail();
                        }
                    }
                    // deleteRow acts on the cloned DataObject; the deletions are written by the
                    // single DataAccess.update after the loop.
                    delDobj.deleteRow(row);
                }
                DataAccess.update(delDobj);
            }
        } 
        else {
            // Reached when the field has no option metadata. With fail true, as in every call
            // here, the test fails.
            if(fail) {
                Assertions.fail();
            }
        }
    }
}
