package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Each test checks one formula field whose operand is of a given field type, after that operand
 * changes: non-null to non-null, null to non-null, non-null to null, or null to null. Every map is
 * keyed by the formula field's id. An expected value is compared with the value in the persisted
 * record and, separately, with the value in the fetched record.
 */
public class FormulaComputationBFOperandTest {

    /**
     * These ids are read once, when the class is initialised. If any getId() call throws, class
     * initialisation fails and every test in the class errors rather than fails. The HashMaps
     * match Long keys by equals, so an equal id held in another Long instance finds the same
     * entry.
     */
    private static final Long IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.imageOprFF.getId();
    private static final Long SIGNATURE_OPR_FF_ID = FORMULA_FIELD_FORM.signatureOprFF.getId();
    private static final Long FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.fileUploadOprFF.getId();
    private static final Long AUDIO_OPR_FF_ID = FORMULA_FIELD_FORM.audioOprFF.getId();
    private static final Long VIDEO_OPR_FF_ID = FORMULA_FIELD_FORM.videoOprFF.getId();
    private static final Long OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.oldSSOprFF.getId();
    private static final Long INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSSOprFF.getId();

    /**
     * The maps are static because JUnit Jupiter by default builds a new instance of the test class
     * for each test method. Static state lets values put in once be read by every test. Each
     * scenario has one expected map and one actual map per stage, all keyed by the same ids.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();
    /**
     * The null-to-null scenario has only an expected map and a fetched-record map, so its tests
     * make a single assertion.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

    /**
     * The image operand goes from a value to null. The formula result must match the expectation
     * in both the persisted and the fetched record.
     */
    @Test
    public void imageNonNullToNullFFTest() {
        // Expected comes first and actual second, because assertEquals reports them in that order
        // on failure. HashMap.get gives null for an absent key, so an id missing from both maps
        // compares equal and passes. An id present in only one map fails unless its stored value
        // is null.
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(IMAGE_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        // The same expected value is checked against the fetched record, so the persisted and
        // fetched values must also agree with each other.
        Assertions.assertEquals(
            EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Both before and after the change the image operand is null. Only the fetched record is
     * checked.
     */
    @Test
    public void imageNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(IMAGE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void signatureNonNullToNonNullFFTest() {
        // The message names the stage, persisted or fetched, so a failure shows which of the two
        // reads differs.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * The signature operand goes from null to a value. The formula result is compared with the
     * same expected entry in both records.
     */
    @Test
    public void signatureNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void signatureNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * Only the fetched record is checked, since the null-to-null scenario keeps no
     * persisted-record map.
     */
    @Test
    public void signatureNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(SIGNATURE_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void fileUploadNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void fileUploadNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void fileUploadNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void fileUploadNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(FILE_UPLOAD_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void audioNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void audioNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void audioNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void audioNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(AUDIO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void videoNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void videoNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void videoNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void videoNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(VIDEO_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    /**
     * The old SS and inline SS tests read their own ids. An id shared with another field type
     * would make both tests compare the same map entries.
     */
    @Test
    public void oldSSNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void oldSSNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void oldSSNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void oldSSNullToNullFFTest() {
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(OLD_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(OLD_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void inlineSSNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }

    @Test
    public void inlineSSNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SS_OPR_FF_ID),
            "Value mismatch in the persisted Record");
        Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SS_OPR_FF_ID),
            ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SS_OPR_FF_ID),
            "Value mismatch in the fetched Record");
    }
}
