/*
 * Unit tests that pin down how CriteriaOptimizer rewrites pairs and chains of multi-select
 * criteria on one field into a single equivalent criterion, or leaves them alone. Each case builds
 * FieldCriteria on the device-name field reached from the employee form through the multi-select
 * device lookup, and joins them with or/and. It then passes the result, with a FormRecordStore for
 * the employee form, to a new CriteriaOptimizer and compares getOptimalCriteria against a
 * hand-built expectation. The cases cover merging values into HAS_ANY or HAS_ALL and their
 * negations, absorption when one side implies the other, and reduction to TRUE_CRITERIA or
 * FALSE_CRITERIA. They also cover combinations that must stay untouched and merges held back by
 * their value count.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.query.criteria.CriteriaOptimizer;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class MSCriteriaOptimizerRawTest {

    /**
     * Form descriptors from the shared read app; every id field below reads from them, so they
     * must initialize first, which Java's textual order of field initializers guarantees.
     */
    private final ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
    private final ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();
    private final ReadApp.DevicesForm devicesForm = ReadApp.DevicesForm.getInstance();

    /**
     * Employee form id; each FormRecordStore here is built on it because every field path tested
     * starts at the employee form.
     */
    private final Long empFormId = empForm.form.getId();

    /**
     * Id of a second lookup, used in doNotOptimizeTest so that criteria on it target a different
     * field than the device criteria.
     */
    private final Long empDeptMSLookupId = empForm.empDeptMSLookupDiffValue.getId();
    /**
     * Multi-select lookup from employee to devices; placed alone in a RelationshipPath it forms
     * the single hop from an employee record to its device records.
     */
    private final Long empDeviceMSLookupId = empForm.empDeviceMSLookup.getId();
    /**
     * Device name field on the devices form; with the path above, it is the field whose values
     * every device criterion tests.
     */
    private final Long deviceNameId = devicesForm.deviceName.getId();

    /**
     * Declaring Exception lets the field initializers above call methods that throw checked
     * exceptions, since Java makes constructors declare what instance initializers can throw.
     */
    public MSCriteriaOptimizerRawTest() throws Exception {
    }

    /***
     * form -> MS Lookup(Employee Device) => multiple device records
     ***/

    //Checks Has and Has Optimization
    //(field - Nokia) has OR (field- Samsung) => (field - {Nokia,Samsung}) has any
    //(field - Nokia) has AND (field- Samsung) => (field - {Nokia,Samsung}) has All
    //(field - Nokia) not has OR (field - Samsung) => (field - {Nokia,Samsung}) not has all
    //(field - Nokia) not has AND (field - Samsung) => (field - {Nokia,Samsung}) not has any
    //(field - Nokia) has OR (field - Nokia) is same values  => (field - Nokia)
    //(field - Nokia) not has OR (field - Nokia) is same values  => (field - Nokia)
    //(field - Nokia) has AND (field - Nokia) is same values  => (field - Nokia)
    //(field - Nokia) not has AND (field - Nokia) is same values  => (field - Nokia)
    @Test
    public void hasAndHasOptimisationTest() throws Exception {

        // Shared target of every criterion in this method, so all operators test the device names
        // linked to one employee and can be merged.
        FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeviceMSLookupId}), deviceNameId);
        FieldCriteria lCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
        FieldCriteria rCriteria = new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS);
        FieldCriteria lNotCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.NOT_HAS);
        FieldCriteria rNotCriteria = new FieldCriteria(formField, "Samsung", MultiSelectOperator.NOT_HAS);

        // Two HAS on different values joined by OR: a record matches if it holds Nokia or Samsung,
        // which is HAS_ANY over {Nokia, Samsung}.
        FieldCriteria fieldCriteria = lCriteria.or(rCriteria);

        // The optimizer receives the employee-form store and the combined criteria; a fresh
        // optimizer is built for every case that follows.
        CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
        // Written as a HashSet, so the expectation states only which values are present; the
        // listed order carries no meaning.
        FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Samsung", "Nokia")), MultiSelectOperator.HAS_ANY);

        assertEquals(expectedCriteria, actualCriteria);

        // AND of the same two HAS criteria: both names must be present, so the merge is HAS_ALL
        // over {Nokia, Samsung}.
        fieldCriteria = lCriteria.and(rCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Samsung", "Nokia")), MultiSelectOperator.HAS_ALL);

        assertEquals(expectedCriteria, actualCriteria);

        // By De Morgan, NOT_HAS Nokia OR NOT_HAS Samsung is the negation of having both, hence
        // NOT_HAS_ALL.
        fieldCriteria = lNotCriteria.or(rNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria =  new FieldCriteria(formField, new HashSet<>(Arrays.asList("Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ALL);

        assertEquals(expectedCriteria, actualCriteria);

        // NOT_HAS AND NOT_HAS excludes both names, which is the negation of having either, hence
        // NOT_HAS_ANY.
        fieldCriteria = lNotCriteria.and(rNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria =  new FieldCriteria(formField, new HashSet<>(Arrays.asList("Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ANY);

        assertEquals(expectedCriteria, actualCriteria);

        // field - Nokia
        fieldCriteria = lCriteria.or(lCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        // Compared with the original operand itself, so the optimizer must return a criterion
        // equal to the plain single-value form, not a one-value HAS_ANY or HAS_ALL set.
        expectedCriteria = lCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        fieldCriteria = lNotCriteria.or(lNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = lNotCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        fieldCriteria = lCriteria.and(lCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = lCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        fieldCriteria = lNotCriteria.and(lNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = lNotCriteria;

        assertEquals(expectedCriteria, actualCriteria);


    }

    /**
     * HAS on one value combined with HAS_ANY or NOT_HAS_ANY on a list: disjoint values merge,
     * overlapping values are absorbed, and mixed polarity collapses to a constant.
     */
    @Test
    public void hasAndHasAnyOptimisationTest() throws Exception {

        FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeviceMSLookupId}), deviceNameId);
        FieldCriteria lCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
        // The single HAS on Nokia acts like HAS_ANY of one value, which is why an OR with this
        // list can merge.
        FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ANY);
        FieldCriteria lNotCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.NOT_HAS);
        FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.NOT_HAS_ANY);

        // HAS Nokia OR HAS_ANY {OnePlus, Samsung} unions the values into HAS_ANY {OnePlus,
        // Samsung, Nokia}.
        FieldCriteria fieldCriteria = lCriteria.or(rCriteria);

        CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
        FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ANY);

        assertEquals(expectedCriteria, actualCriteria);

        // The negated counterpart merges under AND: NOT_HAS Nokia AND NOT_HAS_ANY {OnePlus,
        // Samsung} excludes all three, giving NOT_HAS_ANY over the union.
        fieldCriteria = lNotCriteria.and(rNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ANY);

        assertEquals(expectedCriteria, actualCriteria);

        //same values check...start

        rCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Samsung"), MultiSelectOperator.HAS_ANY);
        // The right side now shares Nokia with lCriteria, so one side implies the other and no
        // values are merged.
        rNotCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Samsung"), MultiSelectOperator.NOT_HAS_ANY);

        // HAS Nokia already guarantees HAS_ANY {Nokia, Samsung}, so the AND reduces to the
        // stronger side, lCriteria.
        fieldCriteria = lCriteria.and(rCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = lCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        // NOT_HAS_ANY {Nokia, Samsung} implies NOT_HAS Nokia, so the OR reduces to the weaker
        // side, lNotCriteria.
        fieldCriteria = lNotCriteria.or(rNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = lNotCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        // A record either lacks Nokia, satisfying the left, or has Nokia, satisfying HAS_ANY on
        // the right, so the OR holds for every record and must become TRUE_CRITERIA.
        fieldCriteria = lNotCriteria.or(rCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = FieldCriteria.TRUE_CRITERIA;

        assertEquals(expectedCriteria, actualCriteria);

        //mandatory check

        fieldCriteria = lCriteria.and(rNotCriteria);
        // HAS Nokia contradicts NOT_HAS_ANY {Nokia, Samsung}, so no record can match and the
        // result must be FALSE_CRITERIA.
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = FieldCriteria.FALSE_CRITERIA;

        assertEquals(expectedCriteria, actualCriteria);


    }

    /**
     * Same shape as the HAS_ANY test with AND and OR swapped, since HAS_ALL merges with HAS under
     * AND and NOT_HAS_ALL with NOT_HAS under OR.
     */
    @Test
    public void hasAndHasAllOptimisationTest() throws Exception {

        FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeviceMSLookupId}), deviceNameId);
        FieldCriteria lCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
        FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ALL);
        FieldCriteria lNotCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.NOT_HAS);
        FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.NOT_HAS_ALL);

        // HAS Nokia AND HAS_ALL {OnePlus, Samsung} requires all three names, giving HAS_ALL
        // {OnePlus, Samsung, Nokia}.
        FieldCriteria fieldCriteria = lCriteria.and(rCriteria);

        CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
        FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ALL);

        assertEquals(expectedCriteria, actualCriteria);

        // NOT_HAS Nokia OR NOT_HAS_ALL {OnePlus, Samsung} is true unless all three are present, so
        // it becomes NOT_HAS_ALL over the three.
        fieldCriteria = lNotCriteria.or(rNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ALL);

        assertEquals(expectedCriteria, actualCriteria);

        //same values check...start

        rCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Samsung"), MultiSelectOperator.HAS_ALL);
        rNotCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Samsung"), MultiSelectOperator.NOT_HAS_ALL);

        // HAS_ALL {Nokia, Samsung} implies HAS Nokia, so the OR reduces to the weaker lCriteria.
        fieldCriteria = lCriteria.or(rCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = lCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        // NOT_HAS Nokia implies NOT_HAS_ALL {Nokia, Samsung}, so the AND keeps the stronger
        // lNotCriteria.
        fieldCriteria = lNotCriteria.and(rNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = lNotCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        //mandatory check

        fieldCriteria = lNotCriteria.and(rCriteria);
        // Lacking Nokia while having both Nokia and Samsung cannot hold together, hence
        // FALSE_CRITERIA.
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = FieldCriteria.FALSE_CRITERIA;

        assertEquals(expectedCriteria, actualCriteria);

        //true test
        fieldCriteria = lCriteria.or(rNotCriteria);
        // A record either has Nokia or, lacking it, fails to have all of {Nokia, Samsung}, so the
        // OR covers every record and becomes TRUE_CRITERIA.
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = FieldCriteria.TRUE_CRITERIA;

        assertEquals(expectedCriteria, actualCriteria);

    }

    /**
     * Two HAS_ANY lists are merged here only under OR, and two NOT_HAS_ANY lists only under AND;
     * the result carries the union of all four values.
     */
    @Test
    public void hasAnyAndHasAnyOptimisationTest() throws Exception {

        FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeviceMSLookupId}), deviceNameId);
        FieldCriteria lCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Apple"), MultiSelectOperator.HAS_ANY);
        FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ANY);
        FieldCriteria lNotCriteria = new FieldCriteria(formField, Arrays.asList("Nokia", "Apple"), MultiSelectOperator.NOT_HAS_ANY);
        FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.NOT_HAS_ANY);

        // Any of {Nokia, Apple} or any of {OnePlus, Samsung} is the same as any of the four.
        FieldCriteria fieldCriteria = lCriteria.or(rCriteria);

        CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
        FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Apple", "OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ANY);

        assertEquals(expectedCriteria, actualCriteria);

        // Excluding both lists is the same as excluding their union.
        fieldCriteria = lNotCriteria.and(rNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Apple", "OnePlus", "Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ANY);

        assertEquals(expectedCriteria, actualCriteria);


    }

    /**
     * HAS_ALL on a one-element list behaves like HAS: it merges with another HAS_ALL under AND,
     * and the NOT_HAS_ALL forms merge under OR.
     */
    @Test
    public void hasAllAndHasAllOptimisationTest() throws Exception {

        FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeviceMSLookupId}), deviceNameId);
        FieldCriteria lCriteria = new FieldCriteria(formField, Arrays.asList("Nokia"), MultiSelectOperator.HAS_ALL);
        FieldCriteria rCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ALL);
        FieldCriteria lNotCriteria = new FieldCriteria(formField, Arrays.asList("Nokia"), MultiSelectOperator.NOT_HAS_ALL);
        FieldCriteria rNotCriteria = new FieldCriteria(formField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.NOT_HAS_ALL);

        // All of {Nokia} and all of {OnePlus, Samsung} is all of the three values.
        FieldCriteria fieldCriteria = lCriteria.and(rCriteria);

        CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
        FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ALL);

        assertEquals(expectedCriteria, actualCriteria);

        // Missing something from {Nokia} or from {OnePlus, Samsung} is missing at least one of the
        // three.
        fieldCriteria = lNotCriteria.or(rNotCriteria);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.NOT_HAS_ALL);

        assertEquals(expectedCriteria, actualCriteria);
    }

    /**
     * Combinations with no single-operator equivalent must come back equal to the input criteria
     * object.
     */
    @Test
    public void doNotOptimizeTest() throws Exception {

        FormField empDeviceField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeviceMSLookupId}), deviceNameId);
        // A field on the employee form itself with no relationship path, so criteria on it and on
        // empDeviceField target different fields.
        FormField empDeptField = FormField.getInstance(empDeptMSLookupId);

        FieldCriteria lCriteria = new FieldCriteria(empDeviceField, "Nokia", MultiSelectOperator.HAS);
        FieldCriteria rCriteria = new FieldCriteria(empDeptField, "Dept1", MultiSelectOperator.HAS);

        // Criteria on different fields are not merged, so the expected value is the combined
        // criteria itself.
        FieldCriteria fieldCriteria = lCriteria.and(rCriteria);

        CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();
        FieldCriteria expectedCriteria = fieldCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        lCriteria = new FieldCriteria(empDeviceField, "Nokia", MultiSelectOperator.HAS);
        rCriteria = new FieldCriteria(empDeviceField, "Samsung", MultiSelectOperator.HAS);

        lCriteria = new FieldCriteria(empDeviceField, "Nokia", MultiSelectOperator.HAS);
        // HAS Nokia AND HAS_ANY {OnePlus, Samsung} needs Nokia plus one of the others, which
        // neither HAS_ANY nor HAS_ALL over a single set can express.
        rCriteria = new FieldCriteria(empDeviceField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ANY);

        fieldCriteria = lCriteria.and(rCriteria);

        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        actualCriteria = criteriaOptimizer.getOptimalCriteria();
        expectedCriteria = fieldCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        lCriteria = new FieldCriteria(empDeviceField, "Nokia", MultiSelectOperator.HAS);
        rCriteria = new FieldCriteria(empDeviceField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ALL);

        // HAS Nokia OR HAS_ALL {OnePlus, Samsung} likewise mixes an any-style and an all-style
        // condition, so it must stay as written.
        fieldCriteria = lCriteria.or(rCriteria);

        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        actualCriteria = criteriaOptimizer.getOptimalCriteria();
        expectedCriteria = fieldCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        lCriteria = new FieldCriteria(empDeviceField, Arrays.asList("Nokia", "Apple"), MultiSelectOperator.HAS_ANY);
        rCriteria = new FieldCriteria(empDeviceField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ANY);

        // Disjoint HAS_ANY lists under AND need one value from each list, not one from the union,
        // so no merge applies.
        fieldCriteria = lCriteria.and(rCriteria);

        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        actualCriteria = criteriaOptimizer.getOptimalCriteria();
        expectedCriteria = fieldCriteria;

        assertEquals(expectedCriteria, actualCriteria);

        lCriteria = new FieldCriteria(empDeviceField, Arrays.asList("Nokia", "Apple"), MultiSelectOperator.HAS_ALL);
        rCriteria = new FieldCriteria(empDeviceField, Arrays.asList("OnePlus", "Samsung"), MultiSelectOperator.HAS_ALL);

        // HAS_ALL lists under OR need one complete list or the other, not all four values, so no
        // merge applies.
        fieldCriteria = lCriteria.or(rCriteria);

        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);

        actualCriteria = criteriaOptimizer.getOptimalCriteria();
        expectedCriteria = fieldCriteria;

        assertEquals(expectedCriteria, actualCriteria);

    }

    /**
     * Chains built by repeated or/and calls must be flattened into one criterion, not only
     * combinations of two operands.
     */
    @Test
    public void msComplexCriteriaTest() throws Exception {

        FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeviceMSLookupId}), deviceNameId);

        FieldCriteria fieldCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
        // Each or wraps the previous result, building a nested tree of four HAS criteria on one
        // field that must collapse into a single HAS_ANY over all four.
        fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS));
        fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "OnePlus", MultiSelectOperator.HAS));
        fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Apple", MultiSelectOperator.HAS));

        FieldCriteria expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("Apple", "OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ANY);

        CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();

        assertEquals(expectedCriteria, actualCriteria);

        //Complex has criteria test
        fieldCriteria = new FieldCriteria(formField, "Nokia", MultiSelectOperator.HAS);
        // The AND chain of three HAS criteria collapses to HAS_ALL over the three names.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS));
        fieldCriteria = fieldCriteria.and(new FieldCriteria(formField, "OnePlus", MultiSelectOperator.HAS));

        expectedCriteria = new FieldCriteria(formField, new HashSet<>(Arrays.asList("OnePlus", "Samsung", "Nokia")), MultiSelectOperator.HAS_ALL);
        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        assertEquals(expectedCriteria, actualCriteria);
    }

    // Criteria whose merged value count would be too large are expected to stay unchanged
    @Test
    public void noOptimisationLimitExceedTest() throws Exception {

        // Counting values shows where merging stops in these tests: HAS_ANY over four values is
        // produced elsewhere, but six values plus one, seven in all, must stay unmerged.
        FormField formField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeviceMSLookupId}), deviceNameId);
        List<Object> values = new ArrayList<>();
        // Builds six distinct values, Device0 to Device5, none equal to Samsung, so a merge would
        // hold seven.
        for(int i=0; i < 6; i++) {
            values.add("Device" + i);
        }

        FieldCriteria fieldCriteria = new FieldCriteria(formField, values, MultiSelectOperator.HAS_ANY);
        fieldCriteria = fieldCriteria.or(new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS));

        FieldCriteria expectedCriteria = fieldCriteria;

        CriteriaOptimizer criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        FieldCriteria actualCriteria = criteriaOptimizer.getOptimalCriteria();

        // Compared with the same unoptimized object, so any rewrite fails the test.
        assertEquals(expectedCriteria, actualCriteria);

        values = new ArrayList<>();
        // Three values this time; adding Samsung would give a HAS_ALL of four, one more than the
        // three-value HAS_ALL results that other tests expect.
        for(int i=0; i < 3; i++) {
            values.add("Device" + i);
        }

        fieldCriteria = new FieldCriteria(formField, values, MultiSelectOperator.HAS_ALL);
        // AND is the direction in which HAS_ALL and HAS merged in hasAndHasAllOptimisationTest, so
        // this case differs from that one only in its value count.
        fieldCriteria = fieldCriteria.and(new FieldCriteria(formField, "Samsung", MultiSelectOperator.HAS));

        expectedCriteria = fieldCriteria;


        criteriaOptimizer = new CriteriaOptimizer(new FormRecordStore(empFormId), fieldCriteria);
        actualCriteria = criteriaOptimizer.getOptimalCriteria();

        assertEquals(expectedCriteria, actualCriteria);

    }




}
