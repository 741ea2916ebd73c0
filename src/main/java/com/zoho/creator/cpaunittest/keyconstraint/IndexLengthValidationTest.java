/*
 * Checks that creating indexes and unique-key constraints on the all-fields form either succeeds
 * or fails with a given KeyConstraintException code, depending on which field types are combined.
 * Setup restores the app's constraints, loads the form, raises both column limits in CPAConstants
 * to 4 through reflection, and drops leftovers whose names the tests use; teardown writes fixed
 * limits back. Passing cases go through createIndex or createUKConstraint, which assert the key
 * exists on a freshly fetched form and then drop it. Failing cases expect
 * MAX_INDEX_LENGTH_EXCEEDED or COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class IndexLengthValidationTest {

    /**
     * Set once in initialize and read by getForm, so every form lookup in the class depends on
     * initialize having run first.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeAll
    public static void initialize() throws Exception {
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        // Must come before cleanUp, because cleanUp reaches the form through getForm, which reads
        // this field.
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();

        // Raise the column limits in CPAConstants through reflection for these tests
        setIndexColumnsLimit("MAX_COLUMNS_IN_INDEX", 4);
        setIndexColumnsLimit("MAX_COLUMNS_IN_UK_CONSTRAINT", 4);

        // Runs after the limits are raised, so any index or constraint left by an interrupted
        // earlier run is removed before the tests try to create it under the same name.
        cleanUp();
    }

    private static void cleanUp() throws Exception {
        // Covers the index names used by the tests; a new index test should add its name here so a
        // leftover copy gets dropped at setup.
        String[] indexNames = new String[]{"CHAR_FIELDS_EXCEEDS_MAX_INDEX_LENGTH1", "TEXT_FIELDS_EXCEEDS_MAX_INDEX_LENGTH1",
                "INDEX_ON_CHAR_FIELDS", "INDEX_ON_TEXT_FIELDS", "INDEX_ON_TEMPORAL_TYPES", "INDEX_ON_NUMERAL_TYPES",
                "INDEX_ON_CHAR_AND_TEXT_TYPES", "INDEX_ON_CHAR_AND_NUMERAL_TYPES"};

        for (String indexName : indexNames) {
            // Checked first so dropIndex is called only for indexes the form actually has.
            if (getForm().getKeyConstraintDetails().hasKey(indexName)) {
                UtilityManagerImpl.getInstance().dropIndex(getFormId(), indexName);
            }
        }

        String[] constraintNames = new String[]{"CHAR_FIELDS_EXCEEDS_MAX_INDEX_LENGTH_UK", "UK_ON_TEXT_FIELDS",
                "UK_ON_CHAR_FIELDS", "UK_ON_TEMPORAL_TYPES", "UK_ON_NUMERAL_TYPES", "UK_ON_CHAR_AND_TEMPORAL_TYPES",
                "UK_ON_CHAR_AND_NUMERAL_TYPES"};
        for(String constraintName : constraintNames) {
            // Same guard for unique constraints, using hasUniqueConstraint instead of hasKey.
            if (getForm().getKeyConstraintDetails().hasUniqueConstraint(constraintName)) {
                UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
            }
        }
    }
    /**
     * Overwrites a static field of CPAConstants by name; both setup and teardown use it, so the
     * changed limit is visible to all code reading that field while this class runs.
     */
    private static void setIndexColumnsLimit(String variableName, int limit) throws NoSuchFieldException, IllegalAccessException  {
        Field maxIndexColumnsField = CPAConstants.class.getDeclaredField(variableName);
        maxIndexColumnsField.setAccessible(true);

        // Clears the FINAL bit in the Field object's own modifiers, which Field.set otherwise
        // refuses for a static final field.
        Field modifiers = Field.class.getDeclaredField("modifiers");
        modifiers.setAccessible(true);
        modifiers.setInt(maxIndexColumnsField, maxIndexColumnsField.getModifiers() & ~Modifier.FINAL);

        // The null receiver works because the field is static; the int is boxed to Integer and
        // unboxed by Field.set into the int field.
        maxIndexColumnsField.set(null, limit);
    }

    private static ZCForm getForm() throws Exception {
        // Fetches the form again by id on every call instead of caching a ZCForm, so each check
        // sees what MMB returns at that moment.
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    private static Long getFormId() throws Exception {
        return getForm().getFormId();
    }

    @Test
    public void indexOnCharTypeWhichExceedsMaxLengthTest() throws Exception {
        String indexName = "CHAR_FIELDS_EXCEEDS_MAX_INDEX_LENGTH1";
        try {
            // Four columns fit within the raised limit of 4, so the test expects these char fields
            // to be rejected for their combined length rather than their count.
            FormIndexField[] formIndexFields = formIndexFieldByLabelNames("Email_Field",
                    "Single_Line_Field", "Drop_Down_Field", "Radio_Field");
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, formIndexFields);
            UtilityManagerImpl.getInstance().createIndex(getFormId(), formIndex);
            // Assertions.fail throws an AssertionFailedError, which the KeyConstraintException
            // catch does not swallow; if creation unexpectedly succeeds, the index stays until the
            // next setup's cleanUp.
            Assertions.fail("Expected MAX_INDEX_LENGTH_EXCEEDED for index : " + indexName);
        }
        catch (KeyConstraintException e) {
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MAX_INDEX_LENGTH_EXCEEDED, e.getErrorCode());
        }
    }

    @Test
    public void indexOnTextTypeWhichExceedsMaxLengthTest() throws Exception {
        String indexName = "TEXT_FIELDS_EXCEEDS_MAX_INDEX_LENGTH1";
        try {
            // Same length case, but the fields go through the text-index builder, so they are sent
            // as text index fields.
            FormIndexField[] formIndexFields = formTextIndexFieldByLabelNames("Multi_Line_Field",
                    "Rich_Text_Field", "Url_Field", "Formula_Text_Field");
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, formIndexFields);
            UtilityManagerImpl.getInstance().createIndex(getFormId(), formIndex);
            Assertions.fail("Expected MAX_INDEX_LENGTH_EXCEEDED for index : " + indexName);
        }
        catch (KeyConstraintException e) {
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MAX_INDEX_LENGTH_EXCEEDED, e.getErrorCode());
        }
    }

    @Test
    public void indexOnCharTypeTest() throws Exception {
        String indexName = "INDEX_ON_CHAR_FIELDS";
        // Three char fields, one fewer than the failing case, are expected to fit within the
        // length limit.
        FormIndexField[] formIndexFields = formIndexFieldByLabelNames("Radio_Field",
                "Drop_Down_Field", "Single_Line_Field");

        createIndex(indexName, formIndexFields);
    }

    @Test
    public void indexOnTextTypeTest() throws Exception {
        String indexName = "INDEX_ON_TEXT_FIELDS";
        FormIndexField[] formIndexFields = formTextIndexFieldByLabelNames("Rich_Text_Field",
                "Url_Field", "Multi_Line_Field");

        createIndex(indexName, formIndexFields);
    }

    @Test
    public void indexOnTemporalTypeTest() throws Exception {
        String indexName = "INDEX_ON_TEMPORAL_TYPES";
        FormIndexField[] formIndexFields = formIndexFieldByLabelNames("Time_Field",
                "Date_Time_Field", "Date_Field");

        createIndex(indexName, formIndexFields);
    }

    @Test
    public void indexOnNumeralTypeTest() throws Exception {
        String indexName = "INDEX_ON_NUMERAL_TYPES";
        FormIndexField[] formIndexFields = formIndexFieldByLabelNames("Number_Field",
                "Currency_Field", "Percent_Field");

        createIndex(indexName, formIndexFields);
    }

    @Test
    public void indexOnCharAndTextTypeTest() throws Exception {
        String indexName = "INDEX_ON_CHAR_AND_TEXT_TYPES";

        // Built by hand because it mixes plain and text index fields, which neither label helper
        // can produce in one call.
        Long phoneNumberField = getForm().getFormField("Phone_Number_Field").getFormComponentId();
        Long radioField = getForm().getFormField("Radio_Field").getFormComponentId();
        Long multiLineField = getForm().getFormField("Multi_Line_Field").getFormComponentId();

        FormIndexField[] formIndexFields = new FormIndexField[]{KeyConstraintTestUtil.getFormIndexField(phoneNumberField),
                KeyConstraintTestUtil.getFormIndexField(radioField), KeyConstraintTestUtil.getFormTextIndexField(multiLineField)};

        createIndex(indexName, formIndexFields);
    }

    @Test
    public void indexOnCharAndNumeralTypeTest() throws Exception {
        String indexName = "INDEX_ON_CHAR_AND_NUMERAL_TYPES";

        FormIndexField[] formIndexFields = formIndexFieldByLabelNames("Decision_Box_Field",
                "Single_Line_Field", "Percent_Field");
        createIndex(indexName, formIndexFields);
    }

    /**
     * Maps each label to its component id on the form, in argument order, and wraps it with the
     * plain index-field builder.
     */
    public FormIndexField[] formIndexFieldByLabelNames(String... labelNames) throws Exception {
        FormIndexField[] formIndexFields = new FormIndexField[labelNames.length];
        for (int i = 0; i < labelNames.length; i++) {
            Long formCompId = getForm().getFormField(labelNames[i]).getFormComponentId();
            formIndexFields[i] = KeyConstraintTestUtil.getFormIndexField(formCompId);
        }
        return formIndexFields;
    }

    /**
     * Same as formIndexFieldByLabelNames, but every field uses the text index-field builder.
     */
    public FormIndexField[] formTextIndexFieldByLabelNames(String... labelNames) throws Exception {
        FormIndexField[] formIndexFields = new FormIndexField[labelNames.length];
        for (int i = 0; i < labelNames.length; i++) {
            Long formCompId = getForm().getFormField(labelNames[i]).getFormComponentId();
            formIndexFields[i] = KeyConstraintTestUtil.getFormTextIndexField(formCompId);
        }
        return formIndexFields;
    }

    public void createIndex(String indexName, FormIndexField... indexFields) throws Exception {
        // Set only after the assertion passes, so the finally block drops only an index confirmed
        // on the form; if creation succeeds but the check fails, nothing is dropped.
        boolean isIndexCreated = false;
        try {
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, indexFields);
            UtilityManagerImpl.getInstance().createIndex(getFormId(), formIndex);
            // Re-fetches the form through getForm so the check sees the key details after
            // createIndex.
            Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(indexName), "The index was not created : " + indexName);
            isIndexCreated = true;
        } catch (Exception e) {
            throw e;
        } finally {
            if (isIndexCreated) {
                // Dropping here keeps each passing test from leaving an index that could clash
                // with a rerun under the same name.
                UtilityManagerImpl.getInstance().dropIndex(getFormId(), indexName);
            }
        }
    }

    @Test
    public void ukOnCharTypeWhichExceedsMaxLengthTest() throws Exception {
        String constraintName = "CHAR_FIELDS_EXCEEDS_MAX_INDEX_LENGTH_UK";
        try {
            // The same four fields as the index length case, sent as a UK constraint, are expected
            // to hit the same length error.
            FormUKConstraint formConstraint = getFormUkConstraint(constraintName, "Email_Field",
                    "Single_Line_Field", "Drop_Down_Field","Radio_Field");
            UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint);
            Assertions.fail("Expected MAX_INDEX_LENGTH_EXCEEDED for UK constraint : " + constraintName);
        }
        catch (KeyConstraintException e) {
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MAX_INDEX_LENGTH_EXCEEDED, e.getErrorCode());
        }
    }

    @Test
    public void ukOnTextTypeTest() throws Exception {
        String constraintName = "UK_ON_TEXT_FIELDS";
        try {
            // These text fields do build an index, but as a UK they are expected to be refused for
            // their component type, not their length.
            FormUKConstraint formConstraint = getFormUkConstraint(constraintName, "Rich_Text_Field",
                    "Url_Field", "Multi_Line_Field");
            UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint);
            Assertions.fail("Expected COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX for UK constraint : " + constraintName);
        }
        catch (KeyConstraintException e) {
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, e.getErrorCode());
        }
    }

    @Test
    public void ukOnnCharTypeTest() throws Exception {
        String constraintName = "UK_ON_CHAR_FIELDS";
        // Three columns pass only because setup raised MAX_COLUMNS_IN_UK_CONSTRAINT to 4; the
        // teardown value of 2 would allow fewer.
        createUKConstraint(constraintName,
                "Single_Line_Field", "Drop_Down_Field",  "Radio_Field");
    }

    @Test
    public void ukOnTemporalTypeTest() throws Exception {
        String constraintName = "UK_ON_TEMPORAL_TYPES";
        createUKConstraint(constraintName,
                "Date_Field", "Date_Time_Field", "Time_Field");
    }

    @Test
    public void ukOnNumeralTypeTest() throws Exception {
        String constraintName = "UK_ON_NUMERAL_TYPES";
        createUKConstraint(constraintName,
                "Number_Field", "Currency_Field", "Percent_Field");
    }

    @Test
    public void ukOnCharAndTemporalTypeTest() throws Exception {
        String constraintName = "UK_ON_CHAR_AND_TEMPORAL_TYPES";
        // Char and temporal
        createUKConstraint(constraintName,
                "Radio_Field", "Date_Time_Field", "Date_Field");
    }

    @Test
    public void ukOnCharAndNumeralTypeTest() throws Exception {
        String constraintName = "UK_ON_CHAR_AND_NUMERAL_TYPES";
        // Char and numeral
        createUKConstraint(constraintName,
                "Number_Field", "Single_Line_Field", "Percent_Field");
    }

    /**
     * Builds the constraint from raw component ids in label order; unlike indexes, no plain or
     * text field kind is chosen here.
     */
    private FormUKConstraint getFormUkConstraint(String constraintName, String... labelNames)
            throws Exception {
        FormUKConstraint formConstraint = new FormUKConstraint();
        formConstraint.setConstraintName(constraintName);

        Long[] formCompIds = new Long[labelNames.length];

        for (int i = 0; i < labelNames.length; i++) {
            formCompIds[i] = getForm().getFormField(labelNames[i]).getFormComponentId();
        }
        formConstraint.setFormCompIds(formCompIds);
        return formConstraint;
    }

    private void createUKConstraint(String constraintName, String... labelNames) throws Exception {
        // Same create, assert, drop pattern as createIndex, using hasUniqueConstraint and
        // dropConstraint.
        boolean isConstraintCreated = false;
        try {
            FormUKConstraint formConstraint = getFormUkConstraint(constraintName, labelNames);
            UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint);
            Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(constraintName),"The UK constraint was not created : " + constraintName);
            isConstraintCreated = true;
        } catch (Exception e) {
            throw e;
        } finally {
            if (isConstraintCreated) {
                UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
            }
        }
    }

    @AfterAll
    public static void resetConstants() throws NoSuchFieldException, IllegalAccessException {
        setIndexColumnsLimit("MAX_COLUMNS_IN_INDEX", 3);
        setIndexColumnsLimit("MAX_COLUMNS_IN_UK_CONSTRAINT", 2);
    }
}
