/*
 * JUnit tests create indexes on one shared form and check two things: which requests are accepted,
 * and which KeyConstraintException error code comes back when one is refused. An accepted case
 * creates an index, usually named index1, then drops it in a finally block and checks the name is
 * gone. Every test works on the same static form, so a leftover index would turn later creates
 * into REDUNDANT_NAME or REDUNDANT_INDEX failures. Refused cases cover a null form id, invalid or
 * non-indexable fields, too many fields, a reused name, and an index already covered by an index
 * or unique key on the same leading fields. The returned IndexConstraintAction collection is also
 * checked, including the extra DROP_INDEX action when a wider index replaces a narrower one.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class CreateIndexTest {

    /**
     * Static, so it is shared by every test method; JUnit builds a new instance per test by
     * default, and only static state carries across them.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    /**
     * Runs once before any test in the class, and calls the constraint restore before fetching the
     * form instance that all tests use.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Same value as allFieldsForm.form.getId(), which many tests call directly; the two are used
     * interchangeably.
     */
    private Long getFormId() {
        return allFieldsForm.form.getId();
    }

    /**
     * Resolves a field label to its form component id, the kind of id that index fields and
     * KeyMeta.getFieldIds hold.
     */
    private Long getFormCompId(String labelName) throws Exception {
        return getForm().getFormField(labelName).getFormComponentId();
    }

    @Test
    public void nullCheckFormIdTest() throws Exception {
        // The index field is built from the form id, but that does not matter here: the null form
        // id alone is expected to raise NullPointerException.
        FormIndexField[] formIndexFields = new FormIndexField[1];
        formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(allFieldsForm.form.getId());
        Assertions.assertThrows(NullPointerException.class, () -> UtilityManagerImpl.getInstance().createIndex(null, KeyConstraintTestUtil.getFormIndex("Number_Field", formIndexFields)));
    }

    @Test
    public void compositeIndexMoreThanAllowedTest() {
        // Four fields are expected to be refused with DataValidationException, while
        // compositeIndexTest shows three of the same kind being accepted.
        Assertions.assertThrows(DataValidationException.class, () -> KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.INDEX, "Email_Field", "Number_Field", "Phone_Number_Field", "Date_Field"));
    }

    @Test
    public void indexNameNullTest() throws Exception {
        // Starts as null so the finally block has a value to pass even when createIndex throws
        // before any action is read.
        String keyName = null;
        try {
            Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
            FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(formCompId)};
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null, formIndexFields);

            Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
            Assertions.assertNotNull(indexConstraintActions, "index constraint action should not be null");
            // Only the first action is read; the index covers a single Email field, and the test
            // needs only the generated name from it.
            keyName = indexConstraintActions.iterator().next().getKeyName();
            Assertions.assertNotNull(keyName, "keyName should have been generated");
        } finally {
            // Drops the generated index so the form is left as it was for the other tests.
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), keyName);
        }
    }

    @Test
    public void nameMoreThanMaxLengthTest() throws Exception {
        FormIndexField[] formIndexFields = new FormIndexField[1];
        formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(allFieldsForm.form.getId());
        // The index field is built from the form id, as in invalidFormComponentForIndexTest; the
        // expected error here is the name-length code, not a field error.
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", formIndexFields);
        // The flag is checked in finally, so a createIndex that returns normally fails the test. A
        // different exception type is not caught here; the finally assertion then fails the test
        // with its own message.
        boolean isExceptionThrown = false;
        try {
            UtilityManagerImpl.getInstance().createIndex(getFormId(), formIndex);
        } catch (KeyConstraintException keyConstraintException) {
            isExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH, keyConstraintException.getErrorCode(), "Expected exception not thrown");
        } finally {
            Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");
        }
    }

    @Test
    public void invalidFormComponentForIndexTest() throws Exception {
        FormIndexField[] formIndexFields = new FormIndexField[1];
        formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(allFieldsForm.form.getId());
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("Number_Field", formIndexFields);
        // The only field is built from the form id instead of a component id, and
        // DataValidationException is expected for it.
        Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex));
    }

    /**
     * Shared body of the one-field tests: success means createIndexConstraint returns without
     * throwing.
     */
    private void singleFieldTest(String fieldName) throws Exception {
        try {
            // Uses the fixed name index1, so cleanup can drop it by name without reading the
            // returned actions.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, fieldName);
        } finally {
            // Runs even if creation failed, so index1 never stays on the shared form for the next
            // test.
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted");
        }
    }

    /**
     * For fields that already lead an index: the existing index is dropped first, because creating
     * an index on the same leading field would be refused as REDUNDANT_INDEX (see
     * equalTreeIndexTest). Then a temporary one-field index1 is created and checked, and finally
     * the original index is put back.
     */
    private void existingIndexedFieldsHelper(Long formCompId) throws Exception {
        // Keys are read from a fresh form lookup, so indexes dropped by earlier tests are not
        // counted.
        Iterator<KeyMeta> keyMetaIterator = getForm().getKeyConstraintDetails().getKeys();
        String keyName = null;
        String tempIndexName = "index1";
        Long[] keyFieldIds = null;
        while (keyMetaIterator.hasNext()) {
            KeyMeta keyMeta = keyMetaIterator.next();
            // Matches on the first field id only, so a composite index led by this component
            // counts. The loop does not break, so if several keys match, the last one wins.
            if (keyMeta.getFieldIds()[0].equals(formCompId)) {
                keyName = keyMeta.getName();
                keyFieldIds = keyMeta.getFieldIds();
            }
        }
        // Fails before anything is dropped if no index starts with this component, which leaves
        // the form untouched.
        Assertions.assertNotNull(keyName, "Index is not found for the specified component");
        try {
            UtilityManager.getInstance().dropIndex(getFormId(), keyName);
            // This overload takes raw component ids instead of FormIndexField objects.
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(tempIndexName, new Long[]{formCompId});
            UtilityManager.getInstance().createIndex(getFormId(), formIndex);
            // Reads key details after the create, so the check sees the index that was just added.
            Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(tempIndexName), "index was not created: ");
        } finally {
            // Runs before the restore, so the recreated original does not collide with the
            // temporary index on the same leading field.
            UtilityManager.getInstance().dropIndex(getFormId(), tempIndexName);
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(tempIndexName), "Index was not dropped");
            // Rebuilds the original index with the name and full field list saved during the
            // search, so a composite original comes back with all its fields.
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(keyName, keyFieldIds);
            UtilityManager.getInstance().createIndex(getFormId(), formIndex);
        }
    }

    /**
     * Looks the form up by id through CPAImplUtil.MMB and casts it to ZCForm. Tests call this
     * after every create or drop to read the current key details.
     */
    private ZCForm getForm() throws Exception {
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    @Test
    public void currencyFieldTest() throws Exception {
        // Each one-field test below passes just by creating and dropping index1 on that field; the
        // field types are listed individually so a failure names the type.
        singleFieldTest("Currency_Field");
    }

    @Test
    public void dateFieldTest() throws Exception {
        singleFieldTest("Date_Field");
    }

    @Test
    public void dateTimeFieldTest() throws Exception {
        singleFieldTest("Date_Time_Field");
    }

    @Test
    public void decimalFieldTest() throws Exception {
        singleFieldTest("Decimal_Field");
    }

    @Test
    public void emailFieldTest() throws Exception {
        singleFieldTest("Email_Field");
    }

    @Test
    public void numberFieldTest() throws Exception {
        singleFieldTest("Number_Field");
    }

    @Test
    public void percentageFieldTest() throws Exception {
        singleFieldTest("Percent_Field");
    }

    @Test
    public void phoneNumberFieldTest() throws Exception {
        singleFieldTest("Phone_Number_Field");
    }

    @Test
    public void singleLineFieldTest() throws Exception {
        singleFieldTest("Single_Line_Field");
    }

    @Test
    public void dropdownFieldTest() throws Exception {
        singleFieldTest("Drop_Down_Field");
    }

    @Test
    public void timeFieldTest() throws Exception {
        singleFieldTest("Time_Field");
    }

    @Test
    public void decisionBoxFieldTest() throws Exception {
        singleFieldTest("Decision_Box_Field");
    }

    /**
     * Number, date-time, double, time and boolean formula fields are expected to be indexable;
     * formulaTextTest expects the text formula to be refused.
     */
    @Test
    public void formulaBigIntTest() throws Exception {
        singleFieldTest("Formula_Number_Field");
    }

    @Test
    public void formulaDateTimeTest() throws Exception {
        singleFieldTest("Formula_DateTime_Field");
    }

    @Test
    public void formulaDoubleTest() throws Exception {
        singleFieldTest("Formula_Double_Field");
    }

    @Test
    public void formulaTimeTest() throws Exception {
        singleFieldTest("Formula_Time_Field");
    }

    @Test
    public void formulaBooleanTest() throws Exception {
        singleFieldTest("Formula_Boolean_Field");
    }

    @Test
    public void autoNumberTest() throws Exception {
        singleFieldTest("Auto_Number_Field");
    }

    @Test
    @Disabled("Ignored as blue print stage field has been moved to job form")
    public void blueprintLinkFieldTest() throws Exception {
        // Uses the existing-index helper because this field is looked up the same way as the
        // composite fields below.
        existingIndexedFieldsHelper(getFormCompId("Blueprint_Stage"));
    }

    @Test
    public void nameFieldTest() throws Exception {
        // The composite name and address fields go through the helper, which asserts that an index
        // led by them already exists on the form.
        existingIndexedFieldsHelper(getFormCompId("Name_Composite_Field"));
    }

    @Test
    public void addressFieldTest() throws Exception {
        existingIndexedFieldsHelper(getFormCompId("Address_Composite_Field"));
    }

    @Test
    public void ziaPredictionFieldTest() throws Exception {
        singleFieldTest("Zia_Prediction_Field");
    }

    @Test
    public void ziaSentimentFieldTest() throws Exception {
        singleFieldTest("Zia_Sentiment_Analysis_Field");
    }

    @Test
    public void addedUserTest() throws Exception {
        // System fields are found by the label name from CPAEnums.SystemField, not through
        // getFormField as user fields are.
        Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.ADDED_USER.getLabelName()).getFormComponentId();
        existingIndexedFieldsHelper(formCompId);
    }

    @Test
    public void modifiedUserTest() throws Exception {
        Long formCompId = getForm().getFormComponentByLabelName(CPAEnums.SystemField.MODIFIED_USER.getLabelName()).getFormComponentId();
        existingIndexedFieldsHelper(formCompId);
    }

    @Test
    public void formulaTextTest() throws Exception {
        // The flag in finally makes a successful create fail the test; nothing is dropped, because
        // no index is expected to exist.
        boolean isExceptionThrown = false;
        try {
            Long formCompId = getForm().getFormField("Formula_Text_Field").getFormComponentId();
            FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(formCompId)};
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
            UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
        } catch (KeyConstraintException keyConstraintException) {
            isExceptionThrown = true;
            // The text formula gets the same error code as Image_Field in
            // nonIndexableComponentTest.
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode(), "Expected exception not thrown");
        } finally {
            Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");
        }
    }

    @Test
    public void compositeIndexTest() throws Exception {
        try {
            // Three fields is the largest composite accepted here; a fourth field fails in
            // compositeIndexMoreThanAllowedTest.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field", "Number_Field", "Phone_Number_Field");
        } finally {
            // Drops the composite by name whether or not creation succeeded, then checks it is
            // gone.
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"));
        }
    }

    @Test
    public void nonIndexableComponentTest() throws Exception {
        boolean isIndexExceptionThrown = false;
        try {
            // Image_Field alone is expected to be rejected by component type, so nothing is
            // created and nothing needs dropping.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Image_Field");
        } catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode(), "expected exception is not thrown");
        } finally {
            Assertions.assertTrue(isIndexExceptionThrown, "Index exception should have been thrown");
        }
    }

    @Test
    public void nonIndexableComponentCompositeIndexTest() throws Exception {
        boolean isIndexExceptionThrown = false;
        try {
            // Uses the overload without a name. One indexable field next to one non-indexable
            // field still rejects the whole request with the component-type error.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), KeyType.INDEX, "Phone_Number_Field", "Image_Field");
        } catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX, keyConstraintException.getErrorCode(), "expected exception is not thrown");
        } finally {
            Assertions.assertTrue(isIndexExceptionThrown, "Index exception should have been thrown");
        }
    }

    @Test
    public void existingIndexNameTest() throws Exception {
        boolean isIndexExceptionThrown = false;
        // Created outside the try block: if this first create fails, the test stops before the
        // finally block would drop anything.
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
        try {
            // Same name on a different field, so only the name clash can cause the expected
            // REDUNDANT_NAME error.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Number_Field");
        } catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, keyConstraintException.getErrorCode(), "Expected index exception is not thrown");
        } finally {
            // Drops the Email index1 from the first create; the rejected second create added
            // nothing.
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
            Assertions.assertTrue(isIndexExceptionThrown, "Index exception should have been thrown");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "index1 should not be there");
        }

    }

    @Test
    public void equalTreeIndexTest() throws Exception {
        boolean isIndexExceptionThrown = false;
        // The existing one-field index that makes the second request redundant.
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
        try {
            // A new name on exactly the same field is expected to be refused as REDUNDANT_INDEX.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index2", KeyType.INDEX, "Email_Field");
        } catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyConstraintException.getErrorCode(), "Expected index exception is not thrown");
        } finally {
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
            Assertions.assertTrue(isIndexExceptionThrown, "Index exception should have been thrown");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "index1 should not be there");
            // Confirms the rejected create left no index2 behind.
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index2"), "index2 should not be there");
        }

    }

    @Test
    public void superTreeIndexTest() throws Exception {
        boolean isIndexExceptionThrown = false;
        // The wider (Email, Number) index is created first.
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field", "Number_Field");
        try {
            // A new index on Email alone is covered by the leading field of index1, so
            // REDUNDANT_INDEX is expected. subTreeIndexDeletionTest covers the reverse order.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index2", KeyType.INDEX, "Email_Field");
        } catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyConstraintException.getErrorCode(), "Expected index exception is not thrown");
        } finally {
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
            Assertions.assertTrue(isIndexExceptionThrown, "Index exception should have been thrown");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "index1 should not be there");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index2"), "index2 should not be there");
        }
    }

    @Test
    public void equalTreeUKConstraintTest() throws Exception {
        boolean isIndexExceptionThrown = false;
        // A unique key, not an index, is set up on Email first.
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field");
        try {
            // An index on the same field as a unique key is also refused as REDUNDANT_INDEX.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
        } catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyConstraintException.getErrorCode(), "Expected index exception is not thrown");
        } finally {
            // Unique keys are removed with dropConstraint and checked with hasUniqueConstraint,
            // not with the index calls.
            UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
            Assertions.assertTrue(isIndexExceptionThrown, "Index exception should have been thrown");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "uk1 should not be there");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "index1 should not be there");
        }
    }

    @Test
    public void superTreeUKConstraintTest() throws Exception {
        boolean isIndexExceptionThrown = false;
        // Unique key on (Email, Number); an index on its leading Email field alone is expected to
        // be refused.
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
        try {
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
        } catch (KeyConstraintException keyConstraintException) {
            isIndexExceptionThrown = true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, keyConstraintException.getErrorCode(), "Expected index exception is not thrown");
        } finally {
            UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
            Assertions.assertTrue(isIndexExceptionThrown, "Index exception should have been thrown");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "uk1 should not be there");
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "index1 should not be there");
        }
    }

    @Test
    public void subTreeIndexDeletionTest() throws Exception {
        // This is aimed at testing subtree duplicate indexes will be deleted when a super tree index is added
        KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, "Email_Field");
        try {
            // This is the reverse of superTreeIndexTest. The new wider index causes the existing
            // single-field index1 to be removed, so finally drops whichever of index1 and index2 remains.
            KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(),  "index2", KeyType.INDEX, "Email_Field", "Number_Field");
            // Checked right after the wider create, while index2 still exists.
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "subtree index was not deleted, when a super index is created");
        } finally {
            // Each drop is guarded by hasKey, because which index is left depends on how far the
            // try block got.
            if (getForm().getKeyConstraintDetails().hasKey("index1")) {
                UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
            }
            if (getForm().getKeyConstraintDetails().hasKey("index2")) {
                UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index2");
            }
            // index1 is not asserted here, because the try block already checked it.
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index2"), "index2 should not be there");
        }
    }

    @Test
    public void indexConstraintActionResponseTest() throws Exception {
        // Stays null if createIndex throws, in which case the finally block passes null to
        // dropIndex.
        String keyName = null;
        try {
            Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
            FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(formCompId)};
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
            // A single Email index with nothing to replace is expected to return its CREATE_INDEX
            // action first.
            Collection<IndexConstraintAction> indexConstraintActions = UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
            IndexConstraintAction indexConstraintAction = indexConstraintActions.iterator().next();
            keyName = indexConstraintAction.getKeyName();
            // The returned name must be the requested index1, not a generated one.
            Assertions.assertEquals(keyName, "index1", "keyName should have been generated");
            // Types are compared by enum name string, so the check does not depend on the action's
            // enum instance.
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX.name() , indexConstraintAction.getIndexConstraintType().name(), "action should be CREATE_INDEX");
        } finally {
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), keyName);
        }
    }

    @Test
    public void subTreeDropActionResponseTest() throws Exception {
        // This is aimed at testing DROP_INDEX action will be added when a super tree index is created which results in the subtree index being dropped
        try {
            // All three component ids are read up front; the second create reuses the first two
            // and adds phone.
            Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
            Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
            Long phoneNoFormCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
            FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormIndexField(numberFormCompId)};
            FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
            // Copied into a List so the actions can be read by position; the order checked below
            // is the iteration order of the returned collection.
            List<IndexConstraintAction> indexConstraintActions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex));
            Assertions.assertEquals(indexConstraintActions.iterator().next().getKeyName(), "index1", "key name should have been generated");
            // A fresh (Email, Number) index replaces nothing, so exactly one action comes back.
            Assertions.assertEquals(1, indexConstraintActions.size(), "action length should be 1");

            FormIndexField[] newFormIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormIndexField(numberFormCompId), KeyConstraintTestUtil.getFormIndexField(phoneNoFormCompId)};
            formIndex = KeyConstraintTestUtil.getFormIndex("index2", newFormIndexFields);
            // (Email, Number, Phone) starts with both fields of index1, which sets up the expected
            // drop of index1.
            indexConstraintActions = new ArrayList<>(UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex));
            // Creating (Email, Number, Phone) also drops index1, whose fields are its leading
            // part. That gives two actions, CREATE_INDEX and DROP_INDEX. Finally drops whichever
            // of index1 and index2 is still there.
            Assertions.assertEquals(2, indexConstraintActions.size(),"action length should be 2");
            // The create action is expected first, and the drop of the narrower index second.
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX.name(), indexConstraintActions.get(0).getIndexConstraintType().name(), "action should be CREATE_INDEX");
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.DROP_INDEX.name(), indexConstraintActions.get(1).getIndexConstraintType().name(),"action should be DROP_INDEX");
        } finally {
            // The guarded drops match subTreeIndexDeletionTest, since a failed assertion may leave
            // index1, index2 or both.
            if (getForm().getKeyConstraintDetails().hasKey("index1")) {
                UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
            }
            if (getForm().getKeyConstraintDetails().hasKey("index2")) {
                UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(),"index2");
            }
        }
    }

}
