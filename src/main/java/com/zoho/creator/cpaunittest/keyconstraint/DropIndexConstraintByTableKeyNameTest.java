/*
 * Tests dropIndexConstraintsByTableKeyName against a shared form. It covers a null form id and a
 * null key name, a master key, and indexes and unique keys that exist in the form's key metadata
 * and in the table, in only one of them, or in neither. The table side is set up and inspected
 * through MickeyTestUtil, and the metadata side through getKeyConstraintDetails on a freshly read
 * form. Each enabled test drops the name it creates before it finishes. This lets "index1" and
 * "uk1" be reused in any test order, provided the earlier assertions pass.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class DropIndexConstraintByTableKeyNameTest {

    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeAll
    public static void initialize() throws Exception {
        // Resets the app's constraints once for the whole class, so the master key state checked
        // in dropMasterKeyTest starts out known.
        KeyConstraintAppRestoreUtil.restoreAppConstraints();

        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    private ZCForm getForm() throws Exception {
        // Reads the form again on every call, so each assertion sees the metadata as it stands
        // after the preceding create or drop.
        return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    @Test
    public void nullCheckFormIdTest() {
        // A null form id must be rejected with NullPointerException.
        Assertions.assertThrows(NullPointerException.class,
                () -> UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(null, "Number_Field"));
    }

    @Test
    public void nullCheckIndexNameTest() {
        // The String cast fixes which overload the null resolves to. A null key name is expected
        // to fail validation, whereas a null form id above gives NullPointerException.
        Assertions.assertThrows(DataValidationException.class,
                () -> UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(allFieldsForm.form.getId(), (String) null));
    }

    @Test
    public void indexExistInBothTest() throws Exception {
        String fieldName = "Phone_Number_Field";
        // The index is built on a single field and given "index1" in both name arguments; the drop
        // call below passes that same string.
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", "index1", new FormIndexField[] {KeyConstraintTestUtil.getFormIndexField(getForm().getFormField(fieldName).getFormComponentId())});
        UtilityManagerImpl.getInstance().createIndex(getForm().getFormId(), formIndex);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not created");
        // Checks that the table itself carries the index before the drop, so the later false
        // result really shows a removal.
        Assertions.assertTrue(MickeyTestUtil.hasIndex(formIndex.getTableKeyName(), getForm().getTableName()), "Index was not created in Mickey");
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), "index1");
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted in CPA");
        Assertions.assertFalse(MickeyTestUtil.hasIndex(formIndex.getTableKeyName(), getForm().getTableName()), "Index was not dropped in Mickey");
    }

    @Test
    public void uniqueKeyExistInBothTest() throws Exception {
        Long formCompId = getForm().getFormField("Email_Field").getFormComponentId();
        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", "uk1", new Long[] {formCompId});
        UtilityManagerImpl.getInstance().createConstraint(getForm().getFormId(), formUKConstraint);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "UK was not created");
        // Checks that the table itself carries the unique key before the drop, so the later false
        // result really shows a removal.
        Assertions.assertTrue(MickeyTestUtil.hasUniqueKey(formUKConstraint.getTableKeyName(), getForm().getTableName()), "UK was not created in Mickey");
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), "uk1");
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "UK was not deleted in CPA");
        Assertions.assertFalse(MickeyTestUtil.hasUniqueKey("uk1", getForm().getTableName()), "UK was not removed in Mickey");
    }

    @Test
    public void dropMasterKeyTest() throws Exception {
        // Only one master key can be checked for here, so an existing one is converted to a unique
        // constraint first. Its name is kept so the finally block can convert it back.
        boolean hasMaterKey = getForm().getKeyConstraintDetails().hasMasterKey();
        Long formId = getForm().getFormId();
        // Remains unchanged when the form had no master key, and the finally block then skips the
        // conversion back.
        String mkConstraintName = "";

        if(hasMaterKey) {
            mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
            UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
        }

        Long formCompIds[] = new Long[]{getForm().getFormField("Email_Field").getFormComponentId()};
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(), "master key should not be available");
        try {
            FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint("mk1", formCompIds);
            // The table key name is set explicitly so the drop by table key name in the finally
            // block can target "mk1".
            formMasterKeyConstraint.setTableKeyName("mk1");
            UtilityManager.getInstance().createConstraint(formId, formMasterKeyConstraint);
            Assertions.assertTrue(getForm().getKeyConstraintDetails().isMasterKey("mk1"), "master key name should be mk1");
        } finally {
            // Read before the drop because the drop removes mk1. Afterwards, this flag decides
            // whether dropNotNull must run on the Email_Field id.
            boolean isMkCreated = getForm().getKeyConstraintDetails().isMasterKey("mk1");
            UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), "mk1");
            if (isMkCreated) {
                KeyConstraintTestUtil.dropNotNull(formId, formCompIds);
            }
            // Checked before the original key is converted back, since after that the form has a
            // master key again.
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasMasterKey(),"Master key was not deleted");

            if(!mkConstraintName.equals("")) {
                UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
            }
        }
    }

    /**
     * If enabled, this expects a drop by table key name to leave a not-null constraint in place,
     * and only dropConstraint to remove it.
     */
    @Disabled("Ignored as not null constraint doesn't have the table key name to need test this case")
    @Test
    public void dropNotNullConstraint() throws Exception {
        String nncName = "nn1";
        KeyConstraintTestUtil.createNotNullConstraint(getForm().getFormId(), nncName, getForm().getFormField("Email_Field").getFormComponentId());
        FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(nncName, getForm().getFormField("Email_Field").getFormComponentId());
        UtilityManagerImpl.getInstance().createConstraint(getForm().getFormId(), formNotNullConstraint);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(nncName), "Not null constraint was not created");
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), nncName);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(nncName), "Not Null constraint should NOT be dropped");
        UtilityManagerImpl.getInstance().dropConstraint(getForm().getFormId(), nncName);
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(nncName), "Not Null constraint should be dropped");
    }

    @Test
    public void indexExistInCPATest() throws Exception {
        String fieldName = "Currency_Field";
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", "index1", new FormIndexField[] {KeyConstraintTestUtil.getFormIndexField(getForm().getFormField(fieldName).getFormComponentId())});
        UtilityManagerImpl.getInstance().createIndex(getForm().getFormId(), formIndex);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not created");
        // Removes the index from the table only, leaving it in the metadata, so the drop must
        // clear the metadata even though the table index is already gone.
        MickeyTestUtil.dropIndex(formIndex.getTableKeyName(), getForm().getTableName());
        Assertions.assertFalse(MickeyTestUtil.hasIndex(formIndex.getTableKeyName(), getForm().getTableName()), "Index was not dropped in Mickey");
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), formIndex.getTableKeyName());
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted in CPA");
    }

    @Test
    public void uniqueKeyExistInCPATest() throws Exception {
        Long formCompId = getForm().getFormField("Phone_Number_Field").getFormComponentId();
        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", "uk1", new Long[] {formCompId});
        UtilityManagerImpl.getInstance().createConstraint(getForm().getFormId(), formUKConstraint);
        Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "UK was not created");
        // Removes the unique key from the table only, so the drop must still remove "uk1" from the
        // metadata.
        MickeyTestUtil.dropUniqueKey(formUKConstraint.getTableKeyName(), getForm().getTableName());
        Assertions.assertFalse(MickeyTestUtil.hasUniqueKey(formUKConstraint.getTableKeyName(), getForm().getTableName()), "UK was not removed in Mickey");
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), "uk1");
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "UK was not deleted in CPA");
    }

    @Test
    public void indexExistInMickeyTest() throws Exception {
        String fieldName = "Percent_Field";
        String tableKeyName = "index1";
        // The index is created directly on the field's column, so it exists in the table with no
        // matching metadata, and the drop must still remove it.
        MickeyTestUtil.createIndex(getForm().getFormField(fieldName).getColumnName(), tableKeyName, getForm().getTableName());
        Assertions.assertTrue(MickeyTestUtil.hasIndex(tableKeyName, getForm().getTableName()), "Index was not created in Mickey");
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), tableKeyName);
        Assertions.assertFalse(MickeyTestUtil.hasIndex(tableKeyName, getForm().getTableName()), "Index was not dropped in Mickey");
    }

    @Test
    public void uniqueKeyExistInMickeyTest() throws Exception {
        String fieldName = "Phone_Number_Field";
        String tableKeyName = "uk1";
        // As with the index case, this unique key exists only in the table, and dropping it by
        // table key name must remove it there.
        MickeyTestUtil.createUniqueKey(getForm().getFormField(fieldName).getColumnName(), tableKeyName, getForm().getTableName());
        Assertions.assertTrue(MickeyTestUtil.hasUniqueKey(tableKeyName, getForm().getTableName()), "UK was not created in Mickey");
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), tableKeyName);
        Assertions.assertFalse(MickeyTestUtil.hasUniqueKey(tableKeyName, getForm().getTableName()), "UK was not removed in Mickey");
    }

    @Test
    public void indexDoesNotExistInBoth() throws Exception {
        String indexName = "ABC";
        // "ABC" matches nothing on either side, so the call is expected to return without an
        // exception and leave both sides without the key.
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), indexName);
        Assertions.assertFalse(MickeyTestUtil.hasIndex(indexName, getForm().getTableName()), "Index was not removed in Mickey");
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(indexName), "Index was not deleted in CPA");
    }

    @Test
    public void uniqueKeyDoesNotExistInBoth() throws Exception {
        String constraintName = "ABC";
        // The unique-key version of the missing-name case: the call must not throw, and neither
        // the table nor the metadata may report a unique constraint named "ABC".
        UtilityManagerImpl.getInstance().dropIndexConstraintsByTableKeyName(getForm().getFormId(), constraintName);
        Assertions.assertFalse(MickeyTestUtil.hasUniqueKey(constraintName, getForm().getTableName()), "UK was not removed in Mickey");
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasUniqueConstraint(constraintName), "UK was not deleted in CPA");
    }
}
