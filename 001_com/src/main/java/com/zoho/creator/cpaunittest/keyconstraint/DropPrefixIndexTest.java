/*
 * Checks that an index built from a text index field on Formula_Text_Field can be dropped: the
 * test creates index1 with one FormTextIndexField, drops it, and confirms through a freshly read
 * form that the name is gone.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DropPrefixIndexTest {
    
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeAll
    public static void initialize() throws Exception {
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    @Test
    public void dropIndexTest() throws Exception {
        Long formCompId = getForm().getFormField("Formula_Text_Field").getFormComponentId();
        FormTextIndexField[] formTextIndexFields = {
            KeyConstraintTestUtil.getFormTextIndexField(formCompId)
        };
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
        // Creation sits outside the try, so a failure here ends the test before any drop is
        // attempted.
        UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
        try {
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
        }
        finally {
            // Runs even if dropIndex throws; if this check then fails, its error replaces the
            // drop's exception as the one reported.
            Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted");
        }
    }

    private ZCForm getForm() throws Exception {
        return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }
}
