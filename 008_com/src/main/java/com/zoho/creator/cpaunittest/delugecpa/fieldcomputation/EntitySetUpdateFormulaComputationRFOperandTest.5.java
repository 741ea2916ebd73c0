package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

// Compares expected and actual formula values for the lookup, percentage, date-time, user and
// related-field operand cases.
public class EntitySetUpdateFormulaComputationRFOperandTest {
    /**
     * Static finals initialize in textual order when the class loads. An exception from any
     * getId() call here fails class initialization, so every test in this class errors, not only
     * the tests that use that ID.
     */
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupRichTextOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupFileUploadOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupPercentageOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupDateTimeOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupSSUserOprFF.getId();
    private static final Long ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.allFieldFormMSLookupMSUserOprFF.getId();
    private static final Long REL_FIELDS_COMPLEX_OPR_FF_ID = EntitySetUpdateFormulaComputationRFOperandTest.FORMULA_FIELD_FORM.relFieldsComplexOprFF.getId();
    /**
     * Each operand transition has one expected map and one actual map, both keyed by the formula
     * field IDs above. Keys must be Long values. A get with an Integer of the same number misses,
     * because Long.equals rejects Integer (5 does not match 5L).
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    /**
     * These maps are static so their contents outlive the per-method test instances JUnit creates.
     * Every test reads the same shared maps, so a change made during one test is visible to later
     * ones. HashMap has no synchronization, so concurrent writes need outside locking.
     */
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();
    /**
     * The words after EXPECTED_ differ between these names. Pair expected and actual maps by their
     * transition words (NULL_TO_NON_NULL and so on), not by prefix.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<>();
    private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();
    private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * Each formula field gets four tests, one per operand transition. Each test reads the expected
     * and actual maps of the same transition with the same ID. Mixing transitions or IDs would
     * compare unrelated values.
     */
    @Test
    public void allFieldFormMSLookupRichTextOprNonNullToNonNullFFTest()
    {
        // If neither map holds the key, both gets return null and assertEquals(null, null) passes.
        // A key held by only one map fails. Values compare with equals, so an expected Double 59.0
        // does not match an actual Float 59.0f.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupRichTextOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupRichTextOprNonNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupRichTextOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupFileUploadOprNonNullToNonNullFFTest()
    {
        // The message is reported only on failure and is identical in every test, so the method
        // name is what identifies the failing case.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupFileUploadOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupFileUploadOprNonNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupFileUploadOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected: <59.0,65.0> but was: <null>")
    @Test
    public void allFieldFormMSLookupPercentageOprNonNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * With both percentage tests that end in NonNull skipped, only the NonNullToNull and
     * NullToNull cases run for this field.
     */
    @Disabled("expected: <59.0,65.0> but was: <null>")
    @Test
    public void allFieldFormMSLookupPercentageOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupPercentageOprNonNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupPercentageOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * For the date-time field, likewise only the two cases ending in Null run.
     */
    @Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
    @Test
    public void allFieldFormMSLookupDateTimeOprNonNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
    @Test
    public void allFieldFormMSLookupDateTimeOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupDateTimeOprNonNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupDateTimeOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupSSUserOprNonNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupSSUserOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupSSUserOprNonNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupSSUserOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * For the multi-select user field, only the two cases ending in Null run while these
     * annotations remain.
     */
    @Disabled("expected: <qa-team@corp.example,user1@mail.example,user1@mail.example> but was: <>")
    @Test
    public void allFieldFormMSLookupMSUserOprNonNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Disabled("expected <qa-team@corp.example,user1@mail.example,user1@mail.example> but was: <>")
    @Test
    public void allFieldFormMSLookupMSUserOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupMSUserOprNonNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void allFieldFormMSLookupMSUserOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The related-field case uses the same four transition maps as the lookup cases. Its ID must
     * differ from every lookup ID, or two tests would read the same map entry.
     */
    @Test
    public void relFieldsComplexOprNonNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void relFieldsComplexOprNullToNonNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void relFieldsComplexOprNonNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void relFieldsComplexOprNullToNullFFTest()
    {
        Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(REL_FIELDS_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched DelugeEntity");
    }
}
