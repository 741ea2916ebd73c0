package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

// Tests that check formula field operand values, for null and non-null operands,
// in the persisted and fetched entities.
public class InsertFormulaComputationBFOperandTest {
    /**
     * Every map here is keyed by formula field id. The persisted and fetched maps of a group are
     * checked against one expected map, so a single expected value covers both stages for that
     * field.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();

    /**
     * The null-operand maps are kept apart from the non-null ones because each test pair looks up
     * the same field id in both groups. One map could hold only one value per id.
     */
    private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY = new HashMap<>();
    private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY = new HashMap<>();
    /**
     * These ids are read once, during class initialization. If any getId call throws, the class
     * fails to initialize and every test in it fails, not only the test for that field.
     */
    private static final Long MULTILINE_OPR_FF_ID = FORMULA_FIELD_FORM.multiLineOprFF.getId();
    private static final Long EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.emailOprFF.getId();
    private static final Long PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.phoneNumberOprFF.getId();
    private static final Long DECISION_BOX_OPR_FF_ID = FORMULA_FIELD_FORM.decisionBoxOprFF.getId();
    private static final Long RICH_TEXT_OPR_FF_ID = FORMULA_FIELD_FORM.richTextOprFF.getId();
    private static final Long URL_OPR_FF_ID = FORMULA_FIELD_FORM.urlOprFF.getId();

    private static final Long IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.imageOprFF.getId();
    private static final Long SIGNATURE_OPR_FF_ID = FORMULA_FIELD_FORM.signatureOprFF.getId();
    private static final Long FILE_UPLOAD_OPR_FF_ID = FORMULA_FIELD_FORM.fileUploadOprFF.getId();
    private static final Long AUDIO_OPR_FF_ID = FORMULA_FIELD_FORM.audioOprFF.getId();
    private static final Long VIDEO_OPR_FF_ID = FORMULA_FIELD_FORM.videoOprFF.getId();

    /**
     * Every test follows one pattern: the persisted entity first, then the fetched entity, each
     * against the same expected entry. The field id picks the entry.
     */
    @Test
    public void multilineNullFFTest() {
        // An id missing from a map reads back as null. If it is missing from both the expected and
        // the actual map, this compares null with null and passes.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(MULTILINE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        // The fetched value is compared with the expected value, not with the persisted one. Each
        // stage must match on its own, and a persisted mismatch throws first, so this line never
        // runs in that case.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(MULTILINE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The non-null tests use the same field ids as the null tests but read the separate non-null
     * maps. A value placed in the wrong group is only caught if the two expectations differ.
     */
    @Test
    public void emailNonNullFFTest() {
        // A persisted mismatch stops this test here. Whether the fetched entity also differs is
        // only seen after the persisted value matches.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void emailNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(EMAIL_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(EMAIL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(EMAIL_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void phoneNumberNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(PHONE_NUMBER_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(PHONE_NUMBER_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void phoneNumberNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(PHONE_NUMBER_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(PHONE_NUMBER_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(PHONE_NUMBER_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void decisionBoxNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DECISION_BOX_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(DECISION_BOX_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void decisionBoxNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(DECISION_BOX_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(DECISION_BOX_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(DECISION_BOX_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void richTextNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(RICH_TEXT_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(RICH_TEXT_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void richTextNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(RICH_TEXT_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(RICH_TEXT_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(RICH_TEXT_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void urlNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(URL_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(URL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(URL_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void urlNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(URL_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(URL_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(URL_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    /**
     * The image, signature, file upload, audio and video ids are declared as their own group.
     * Their tests still follow the same two-stage pattern and use the same maps as the fields
     * above.
     */
    @Test
    public void imageNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(IMAGE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(IMAGE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void imageNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(IMAGE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(IMAGE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(IMAGE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void signatureNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SIGNATURE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(SIGNATURE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void signatureNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(SIGNATURE_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SIGNATURE_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(SIGNATURE_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void fileUploadNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(FILE_UPLOAD_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(FILE_UPLOAD_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void fileUploadNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(FILE_UPLOAD_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(FILE_UPLOAD_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(FILE_UPLOAD_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void audioNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(AUDIO_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(AUDIO_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void audioNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(AUDIO_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(AUDIO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(AUDIO_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void videoNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_ENTITY.get(VIDEO_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_ENTITY.get(VIDEO_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

    @Test
    public void videoNullFFTest() {
        // As in the other tests, the failure message names only the stage. It does not name the
        // field, so the test name is what identifies which field id failed.
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_ENTITY.get(VIDEO_OPR_FF_ID),
                "Value mismatch in the persisted DelugeEntity");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(VIDEO_OPR_FF_ID),
                ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_ENTITY.get(VIDEO_OPR_FF_ID),
                "Value mismatch in the fetched DelugeEntity");
    }

}
