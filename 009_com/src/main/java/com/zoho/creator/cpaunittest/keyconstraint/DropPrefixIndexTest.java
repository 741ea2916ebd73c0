/*
 * A single test that creates an index named index1 over the text index field of
 * Formula_Text_Field, drops it, and checks that the form no longer has a key with that name.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropPrefixIndexTest {
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeClass
    public static void initialize() throws Exception {
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    @Test
    public void dropIndexTest() throws Exception {
        Long formCompId = getForm().getFormField("Formula_Text_Field").getFormComponentId();
        // Holds one text index field built from the formula field's component id; getFormIndex
        // wraps it in an index named index1.
        FormTextIndexField[] formTextIndexFields={KeyConstraintTestUtil.getFormTextIndexField(formCompId)};
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
        UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
        try{
            UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(),"index1");
        }finally {
            // This assertion sits in finally, so it runs even when dropIndex throws; if it then
            // fails, its error replaces the one from dropIndex.
            Assert.assertFalse("Index was not deleted",getForm().getKeyConstraintDetails().hasKey("index1"));
        }
    }
    /**
     * Reads the form again by id so hasKey sees the state after the drop.
     */
    private ZCForm getForm() throws Exception {
        return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

}
