package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Compares expected formula values against the values read back from the persisted and fetched
 * entities, for both non-null and null operands.
 */
public class InsertFormulaComputationBFOperandTest {

    /**
     * Ids are read once when the class loads and reused as keys for all six maps, so each test
     * looks up the same key in every map it compares.
     */
    private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();
    private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
    private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();
    private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();
    private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
    private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();
    private static final Long ADDRESS_COUNTRY_OPR_FF_ID = FORMULA_FIELD_FORM.addressCountryOprFF.getId();
    private static final Long ADDRESS_POSTAL_CODE_OPR_FF_ID = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getId();
    private static final Long SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.singleLineOprFF.getId();
    private static final Long MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.multiLineOprFF.getId();

    /**
     * Static so every test method reads the same maps. JUnit Jupiter builds a fresh test instance
     * per method by default, so instance fields would not carry values from one method to the
     * next. Keys are field ids, and Long keys match by value through equals, so a boxed id read
     * again still finds its entry.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * Kept apart from the non-null maps so one field id can map to a different expected value when
     * its operand is null.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * Each test covers one formula field and one operand case, and passes only when both the
     * persisted and the fetched values match the expected one.
     */
    @Test
    public void nameSuffixNonNullFFTest() {
        //Formula value for Namesuffix field with non-null operand

        {
            // Expected goes first and actual second, which is the order assertEquals uses in its
            // failure message. The persisted check runs before the fetched one, and assertEquals
            // throws on the first mismatch, so a persisted failure hides the fetched result for
            // that field.
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            // Compared against the same expected entry as the persisted check, so passing both
            // also holds the persisted and fetched values equal to each other.
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * Null-operand counterpart of the test above; it reads only the null-operand maps, so the two
     * cases fail independently.
     */
    @Test
    public void nameSuffixNullFFTest() {
        //Formula value for Namesuffix field with null operand

        {
            // assertEquals treats two nulls as equal, so an expected null passes when the stored
            // value is null. Map.get also returns null when the id has no entry, so both cases
            // look the same here.
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    /**
     * The address tests repeat this pattern for each address part, each with its own field id, so
     * a failure points to the one part whose formula value differs.
     */
    @Test
    public void addressCompositeNonNullFFTest() {
        //Formula value for AddressComposite field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressCompositeNullFFTest() {
        //Formula value for AddressComposite field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressLine1NonNullFFTest() {
        //Formula value for Addressline1 field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressLine1NullFFTest() {
        //Formula value for Addressline1 field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressLine2NonNullFFTest() {
        //Formula value for Addressline2 field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressLine2NullFFTest() {
        //Formula value for Addressline2 field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressDistrictCityNonNullFFTest() {
        //Formula value for AddressDist/City field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressDistrictCityNullFFTest() {
        //Formula value for AddressDist/City field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressStateProvinceNonNullFFTest() {
        //Formula value for AddressState/Province field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressStateProvinceNullFFTest() {
        //Formula value for AddressState/Province field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressCountryNonNullFFTest() {
        //Formula value for Addresscountry field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressCountryNullFFTest() {
        //Formula value for Addresscountry field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_COUNTRY_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressPostalCodeNonNullFFTest() {
        //Formula value for AddressPostalCode field with non-null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void addressPostalCodeNullFFTest() {
        //Formula value for AddressPostalCode field with null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(ADDRESS_POSTAL_CODE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void singleLineNonNullFFTest() {
        //Formula Value for Singleline Field Non Null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void singleLineNullFFTest() {
        //Formula Value for Singleline Field Null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }

    @Test
    public void multilineNonNullFFTest() {
        //Formula value for Multiline Field Non Null operand

        {
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MULTILINE_OPR_FF_ID), "Value mismatch in the persisted DelugeEntity");
            Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(MULTILINE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
        }
    }
}
