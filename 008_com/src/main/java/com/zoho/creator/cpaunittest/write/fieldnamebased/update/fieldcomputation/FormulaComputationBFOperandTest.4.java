package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Tests that compare expected and actual formula values for address and single-line formula operands,
 * across null and non-null transitions, in persisted and fetched records.
 */
public class FormulaComputationBFOperandTest {

    /**
     * Each name is read once, while the class initializes, from the form held in
     * FORMULA_FIELD_FORM. That field must already hold its form when these initializers run,
     * because static fields are initialized in the order they appear in the class.
     */
    private static final String ADDRESS_LINE_2_OPR_FF_NAME = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressLine2OprFF.getLinkName();

    private static final String ADDRESS_DISTRICT_CITY_OPR_FF_NAME = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressDistrictCityOprFF.getLinkName();

    private static final String ADDRESS_STATE_PROVINCE_OPR_FF_NAME = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressStateProvinceOprFF.getLinkName();

    private static final String ADDRESS_COUNTRY_OPR_FF_NAME = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressCountryOprFF.getLinkName();

    private static final String ADDRESS_POSTAL_CODE_OPR_FF_NAME = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.addressPostalCodeOprFF.getLinkName();

    /**
     * These six names are the keys into every map below. If two of these fields returned the same
     * link name, they would share one map entry, and a later put would replace the earlier value.
     */
    private static final String SINGLE_LINE_OPR_FF_NAME = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.singleLineOprFF.getLinkName();

    /**
     * The maps come in groups, one group per operand transition. Each group has the expected
     * values plus the actual values from the persisted record and from the fetched record. Every
     * map is keyed by the link names above. A name absent from both maps yields null on each side,
     * and assertEquals counts two nulls as equal.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();

    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();

    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();

    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();

    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();

    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * The null-to-null transition has an actual map only for the fetched record. Its tests
     * therefore make a single comparison, with no persisted-record check.
     */
    private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();

    private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * Each two-step test checks the persisted record before the fetched one. assertEquals throws
     * on the first mismatch, so a persisted failure hides whether the fetched record differs too.
     * The message text shows which of the two checks failed.
     */
    @Test
    public void addressLine2NonNullToNullFFTest() {
        // The expected value goes first. assertEquals labels its first argument as expected and
        // its second as actual in the failure output, so swapping them makes failures misleading.
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        // This reuses the expected entry from the persisted check. The persisted and fetched
        // values must therefore match each other as well as the expectation.
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Only the fetched record is compared for this transition.
     */
    @Test
    public void addressLine2NullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressDistrictCityNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressDistrictCityNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressDistrictCityNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressDistrictCityNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressStateProvinceNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressStateProvinceNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressStateProvinceNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressStateProvinceNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressCountryNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressCountryNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressCountryNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressCountryNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressPostalCodeNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressPostalCodeNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressPostalCodeNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void addressPostalCodeNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * The single-line operand uses the same maps and transitions as the address parts. Only its
     * key, SINGLE_LINE_OPR_FF_NAME, differs.
     */
    @Test
    public void singleLineNonNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void singleLineNullToNonNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void singleLineNonNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    @Test
    public void singleLineNullToNullFFTest() {
        assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

}
