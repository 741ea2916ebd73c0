package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/*
 * Compares expected and actual formula field values for operand-based formula computations,
 * covering null and non-null combinations in the persisted and fetched records.
 */
public class FormulaComputationBFOperandTest {

    /**
     * These IDs are read once, when the class is initialized, so FORMULA_FIELD_FORM must already
     * hold its fields at that point. A null there makes class loading fail, and with it every test
     * in this class.
     */
    private static final Long ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.ziaKeywordExtractionBasedOnMultilineOprFF.getId();
    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnSingleLineOprFF.getId();
    private static final Long ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.ziaSentimentAnalysisBasedOnMultilineOprFF.getId();
    private static final Long MODIFIED_USER_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.modifiedUserOprFF.getId();
    private static final Long MODIFIED_TIME_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.modifiedTimeOprFF.getId();
    private static final Long BASIC_FIELD_COMPLEX_OPR_FF_ID = FormulaComputationBFOperandTest.FORMULA_FIELD_FORM.basicFieldsComplexOprFF.getId();

    /**
     * Each map is keyed by formula field ID. Long keys are matched with equals, so a boxed ID
     * finds its entry by value, not by identity. The maps are static, so one set is shared by
     * every test method, and any write stays visible for the rest of the run.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<Long, Object>();
    /**
     * For this scenario the operand starts null and ends non-null. The expected and actual maps
     * must use the same field IDs, because a key missing from one side reads as null.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<Long, Object>();
    /**
     * For this scenario the operand starts non-null and ends null. The expected value may itself
     * be null; that only matches when the actual entry is null or absent.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<Long, Object>();
    /**
     * For this scenario the operand is null before and after. Only a fetched-record map exists
     * here, so these tests check just one record.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<Long, Object>();

    /**
     * Every test checks a single field ID against one scenario, so a failure names both the field
     * and the case.
     */
    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNonNullToNonNullFFTest() {
        // Map.get returns null for an absent key, so a field missing from both maps passes as null
        // equals null. A field missing from only one map fails unless the other holds null. Values
        // are compared with equals, so types must match: Long 5 against Integer 5 fails.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        // This runs only if the persisted check above passed, because the first failing assertion
        // ends the method. A persisted mismatch therefore hides the state of the fetched record.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");
    }

    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaKeywordExtractionBasedOnMultiLineNullToNullFFTest() {
        // This is the only assertion for the null-to-null case, and it reads the fetched record.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaSentimentAnalysisBasedOnSingleLineNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void ziaSentimentAnalysisBasedOnMultiLineNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The modified-user field is checked only for the non-null-to-non-null case.
     */
    @Test
    public void modifiedUserUserOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MODIFIED_USER_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_USER_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MODIFIED_USER_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The modified-time field is checked only for the non-null-to-non-null case. Its expected and
     * actual entries must compare equal with equals, so both sides need the same value type.
     */
    @Test
    public void modifiedTimeOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(MODIFIED_TIME_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(MODIFIED_TIME_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(MODIFIED_TIME_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    /**
     * The complex-operand field is the only non-Zia field covered by all four null and non-null
     * combinations.
     */
    @Test
    public void basicFieldComplexOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void basicFieldComplexOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void basicFieldComplexOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

    @Test
    public void basicFieldComplexOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(BASIC_FIELD_COMPLEX_OPR_FF_ID), "Value mismatch in the fetched Record");

    }

}
