/*
 * JUnit tests that run record queries against the employee form, and in one case the salary
 * account form, in the unit-test data context. Each test sorts by one or more fields and asserts
 * the exact order of the returned key values. initialise resolves field link names once into
 * static fields that every test reads. Each test then builds a RecordQuery over a FormRecordStore,
 * adds select fields, adds sort fields in priority order and sometimes a criteria. It fetches a
 * RecordSet through QueryManager, collects one value per present record and compares the list with
 * a hard-coded sequence that depends on the fixture data.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.sort;

import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.ReadApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;
import com.zoho.creator.cpaunittest.app.ReadApp.SalaryAccountForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tests share no mutable state beyond the names set in initialise, so they can run in any
 * order. Each expected list is the full ordered result, so adding, removing or editing a fixture
 * record changes every affected list.
 */
public class RQSortTest {

    /**
     * Failure message used by every assertion except the one in relatedCompositeFieldSortTest,
     * which describes its own query.
     */
    private static final String DISPLAY_MSG = "comparing Emp NO results : ";
    /**
     * Kept as a field, not a local, because relatedCompositeFieldSortTest reads the first-name
     * subfield name from it after initialise has run.
     */
    private static EmployeeForm employeeForm;
    private static Long empFormId;
    private static String
        empNoFieldName,
        empNameCompFieldName, empLastNameFieldName,
        empGenderFieldName,
        empSalaryFieldName,
        empAddressCompFieldName, empCityFieldName,
        empStatusOldSSFieldName,
        empDeptLookupFieldName, deptNameFieldName;

    @BeforeAll
    public static void initialise() throws Exception {
        // DepartmentForm stays local because only its name field's link name is needed later.
        employeeForm = EmployeeForm.getInstance();
        DepartmentForm departmentForm = DepartmentForm.getInstance();

        empFormId               = employeeForm.form.getId();
        empNoFieldName          = employeeForm.empNo.getLinkName();

        empNameCompFieldName    = employeeForm.empName.getLinkName();
        // Subfield names come from the compound field's own getters, not getLinkName, and are
        // always paired with the parent's link name when a CompoundSubField is built.
        empLastNameFieldName    = employeeForm.empName.getLastNameFieldName();

        empGenderFieldName      = employeeForm.empGender.getLinkName();
        empSalaryFieldName      = employeeForm.empSalary.getLinkName();

        empAddressCompFieldName = employeeForm.empAddress.getLinkName();
        empCityFieldName        = employeeForm.empAddress.getCityFieldName();

        empStatusOldSSFieldName = employeeForm.empStatusOldSS.getLinkName();

        // The lookup's link name on the employee form and the name field on the department form
        // are combined later into a RelationshipPath to sort by a value on the related record.
        empDeptLookupFieldName  = employeeForm.empDeptSSLookup.getLinkName();
        deptNameFieldName       = departmentForm.deptName.getLinkName();
    }

    /**
     * Sorts by salary, then by employee number to break ties between equal salaries.
     */
    @Test
    public void basicSortTest() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        // Because ties are broken by ascending employee number, a smaller number appearing after a
        // larger one implies a strictly higher salary. For example, 13 follows 17, so employee 13
        // earns more than employee 17.
        List<Object> empNoExpectedValues = Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 14l, 17l, 13l, 11l,
            6l, 7l, 16l, 20l, 8l, 12l, 19l, 9l, 15l, 18l
        );

        // The second argument true gives ascending order, as basicSortWithCriteria's 7, 8, 9, 10,
        // 13, 14, 18 result shows.
        SortField salarySortField = new SortField(new FormField(empSalaryFieldName), true);
        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        // The salary sort is added before the employee-number sort, and the expected list relies
        // on that order of precedence; swapping the two calls would make the result plain
        // ascending employee numbers.
        recordQuery.addSortField(salarySortField);
        recordQuery.addSortField(empNoSortField);

        // Only employee number is selected, so each record is read back by that same link name.
        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            // Empty Optionals are skipped, so a missing record shortens the list and fails the
            // equality check instead of throwing.
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        // List equality compares elements pairwise in order. The expected values are long literals
        // because an Integer never equals a Long with the same value.
        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    /**
     * Runs the same query and expects the same order as basicSortTest.
     */
    @Test
    public void basicCombinationSortTest() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        List<Object> empNoExpectedValues = Arrays.asList(1l, 2l, 3l, 4l, 5l, 10l, 14l, 17l, 13l, 11l,
            6l, 7l, 16l, 20l, 8l, 12l, 19l, 9l, 15l, 18l
        );

        SortField salarySortField = new SortField(new FormField(empSalaryFieldName), true);
        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(salarySortField);
        recordQuery.addSortField(empNoSortField);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    @Test
    public void compositeSortTest() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        // Employees 6 and 8 lead the list ahead of 1, so their city sorts before employee 1's
        // city. Within each city, the numbers then rise.
        List<Object> empNoExpectedValues = Arrays.asList(6l, 8l, 1l, 2l, 3l, 4l, 5l, 7l, 9l, 15l,
            13l, 12l, 14l, 11l, 18l, 19l, 20l, 16l, 10l, 17l
        );

        // A CompoundSubField is addressed by the compound field's link name plus the subfield
        // name.
        SortField citySortField = new SortField(new CompoundSubField(empAddressCompFieldName, empCityFieldName), true);
        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(citySortField);
        recordQuery.addSortField(empNoSortField);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    @Test
    public void compositeCombinationSortTest() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        // Identical to compositeSortTest's list. The test therefore passes only if descending last
        // names within each city give the same sequence that ascending employee numbers give
        // there.
        List<Object> empNoExpectedValues = Arrays.asList(6l, 8l, 1l, 2l, 3l, 4l, 5l, 7l, 9l, 15l,
            13l, 12l, 14l, 11l, 18l, 19l, 20l, 16l, 10l, 17l
        );

        SortField citySortField = new SortField(new CompoundSubField(empAddressCompFieldName, empCityFieldName), true);
        // false gives descending order for this key.
        SortField lastNameSortField = new SortField(new CompoundSubField(empNameCompFieldName, empLastNameFieldName), false);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(citySortField);
        recordQuery.addSortField(lastNameSortField);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    @Test
    public void oldSSSortTest() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        // Employees 10 and 20 come first, so their status sorts lowest. Each later group is again
        // in ascending employee-number order.
        List<Object> empNoExpectedValues = Arrays.asList(10l, 20l, 1l, 3l, 5l, 7l, 9l, 17l, 18l, 19l,
            12l, 14l, 16l, 2l, 4l, 6l, 8l, 11l, 13l, 15l
        );

        SortField empStatusSortField = new SortField(new FormField(empStatusOldSSFieldName), true);
        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(empStatusSortField);
        recordQuery.addSortField(empNoSortField);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    @Test
    public void relatedFieldSortTest() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        List<Object> empNoExpectedValues = Arrays.asList(5l, 1l, 6l, 7l, 8l, 2l, 9l, 14l, 16l, 3l,
            11l, 4l, 10l, 13l, 15l, 17l, 18l, 19l, 12l, 20l
        );

        // A FormField built with a RelationshipPath refers to a field on the looked-up record
        // rather than on the employee form.
        FormField deptNameField = new FormField(new RelationshipPath(new FormRelation(empDeptLookupFieldName)), deptNameFieldName);
        SortField deptNameSortField = new SortField(deptNameField, true);
        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        // The department name is only a sort key here; it is not selected, and only employee
        // numbers are read back.
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(deptNameSortField);
        recordQuery.addSortField(empNoSortField);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    @Test
    public void relatedCompositeFieldSortTest() throws Exception {
        SalaryAccountForm salaryAccountForm = SalaryAccountForm.getInstance();
        String salaryAccNoFieldName = salaryAccountForm.salaryAccNo.getLinkName();
        String salaryAccOwnerFieldName = salaryAccountForm.salaryAccOwnerEmpSSLookup.getLinkName();
        String empFirstNameFieldName = employeeForm.empName.getFirstNameFieldName();

        List<Object> salaryAccNoActualList = new ArrayList<>();
        List<Object> salaryAccNoExpectedList = Arrays.asList(7l, 8l, 6l, 15l, 1l, 2l, 3l, 4l, 5l, 20l,
            9l, 18l, 12l, 19l, 11l, 10l, 13l, 14l, 17l, 16l
        );

        // Both sort keys use the same relation path and name compound field and differ only in the
        // subfield.
        CompoundSubField empFirstNameField = new CompoundSubField(new RelationshipPath(new FormRelation(salaryAccOwnerFieldName)), empNameCompFieldName, empFirstNameFieldName);
        CompoundSubField empLastNameField = new CompoundSubField(new RelationshipPath(new FormRelation(salaryAccOwnerFieldName)), empNameCompFieldName, empLastNameFieldName);
        SortField salaryAccNoSortField = new SortField(new FormField(salaryAccNoFieldName), true);
        SortField empFirstNameSortField = new SortField(empFirstNameField, true);
        SortField empLastNameSortField = new SortField(empLastNameField, true);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(salaryAccountForm.form.getId()));
        // The owner's first and last names are selected through one CompoundSubFieldSet on that
        // relation, alongside the account number.
        recordQuery.addSelectField(new CompoundSubFieldSet(new RelationshipPath(new FormRelation(salaryAccOwnerFieldName)), empNameCompFieldName, empFirstNameFieldName, empLastNameFieldName));
        recordQuery.addSelectField(new FormFieldSet(salaryAccNoFieldName));
        // Sort keys are added first name, last name, account number, so the account number only
        // orders accounts whose owners share a full name.
        recordQuery.addSortField(empFirstNameSortField);
        recordQuery.addSortField(empLastNameSortField);
        recordQuery.addSortField(salaryAccNoSortField);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        // Despite the name, this iterator yields salary account records, read by the
        // account-number field.
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record salaryAccRecord = optionalRecord.get();
                salaryAccNoActualList.add(salaryAccRecord.get(salaryAccNoFieldName));
            }
        }

        Assertions.assertEquals(salaryAccNoExpectedList, salaryAccNoActualList, "select salaryAccNo, empFirstName(related Comp Field), empLastName(related Comp Field) sort by empFirstName, empLastName, salaryAccNo");
    }

    @Test
    public void basicRelatedCombinationSortTest() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        List<Object> empNoExpectedValues = Arrays.asList(5l, 1l, 6l, 7l, 8l, 2l, 9l, 14l, 16l, 3l,
            11l, 4l, 10l, 13l, 15l, 17l, 18l, 19l, 12l, 20l
        );

        FormField deptNameField = new FormField(new RelationshipPath(new FormRelation(empDeptLookupFieldName)), deptNameFieldName);
        SortField deptSortField = new SortField(deptNameField, true);
        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(deptSortField);
        recordQuery.addSortField(empNoSortField);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    @Test
    public void basicSortWithCriteria() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        // Seven employees match, returned in plain ascending order.
        List<Object> empNoExpectedValues = Arrays.asList(7l, 8l, 9l, 10l, 13l, 14l, 18l);

        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
        FieldCriteria genderFieldCriteria = new FieldCriteria(new FormField(empGenderFieldName), "male", BasicFieldOperator.LIKE);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(empNoSortField);
        // The criteria is set after the sort fields are added, and the query combines both in one
        // call.
        recordQuery.setCriteria(genderFieldCriteria);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    @Test
    public void combinationSortWithCriteria() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        // The same seven employees, regrouped by department. Taking relatedFieldSortTest's
        // ascending order and keeping only these seven gives 7, 8, 9, 14, 10, 13, 18. Reversing
        // the department groups while keeping numbers ascending inside each group gives 10, 13,
        // 18, then 9, 14, then 7, 8.
        List<Object> empNoExpectedValues = Arrays.asList(10l, 13l, 18l, 9l, 14l, 7l, 8l);

        FormField deptNameField = new FormField(new RelationshipPath(new FormRelation(empDeptLookupFieldName)), deptNameFieldName);
        SortField deptNameSortField = new SortField(deptNameField, false);
        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);
        FieldCriteria genderFieldCriteria = new FieldCriteria(new FormField(empGenderFieldName), "male", BasicFieldOperator.LIKE);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(deptNameSortField);
        recordQuery.addSortField(empNoSortField);
        recordQuery.setCriteria(genderFieldCriteria);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

    @Test
    public void sortDisplayFields() throws Exception {
        List<Object> empNoActualValues   = new ArrayList<>();
        // This order differs from sorting by department name. Employee 4 comes second here but
        // twelfth in relatedFieldSortTest, so the lookup's own sort key does not follow
        // department-name order.
        List<Object> empNoExpectedValues = Arrays.asList(5l, 4l, 10l, 13l, 15l, 17l, 18l, 19l, 1l, 6l,
            7l, 8l, 2l, 9l, 14l, 16l, 3l, 11l, 12l, 20l
        );

        // Despite its name, this sorts on the employee form's lookup field, not on the
        // department's name field.
        SortField deptNameSortField = new SortField(new FormField(empDeptLookupFieldName), true);
        SortField empNoSortField = new SortField(new FormField(empNoFieldName), true);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(empNoFieldName));
        recordQuery.addSortField(deptNameSortField);
        recordQuery.addSortField(empNoSortField);

        RecordSet recordSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> empIter = recordSet.getRecords();
        while(empIter.hasNext()) {
            Optional<Record> optionalRecord = empIter.next();
            if (optionalRecord.isPresent()) {
                Record empRecord = optionalRecord.get();
                empNoActualValues.add(empRecord.get(empNoFieldName));
            }
        }

        Assertions.assertEquals(empNoExpectedValues, empNoActualValues, DISPLAY_MSG);
    }

}
