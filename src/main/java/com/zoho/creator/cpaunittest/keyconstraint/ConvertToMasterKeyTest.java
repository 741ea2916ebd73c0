/*
 * Runs JUnit tests against convertToMasterKeyConstraint, which promotes a named UK constraint on a
 * form to the form's master key. Argument checks come first: null or empty inputs must raise
 * DataValidationException. Error cases follow, with their codes: a master key already present, a
 * target that is a plain index, and a composite key. Success cases check the returned actions to
 * see whether a NOT NULL constraint was added before the conversion. Most tests demote the form's
 * current master key with convertToUKConstraint, create and convert their own constraint, then in
 * finally drop what they made and promote the original key back. Later tests rely on the form
 * having its master key again.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ConvertToMasterKeyTest {

    /**
     * Shared form handle, assigned once in initialize; every test assumes it holds a master key on
     * entry.
     */
    static KeyConstraintApp.AllFieldsForm allFieldsForm;

    @BeforeAll
    public static void initialize()throws Exception{
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    @Test
    public void nullCheckFormIdTest(){
        // Unlike dropIndexConstraints, which throws NullPointerException for a null form id, this
        // method is expected to report null input as DataValidationException.
        Assertions.assertThrows(DataValidationException.class,()->UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(null,"dummy"));
    }

    @Test
    public void nullCheckConstraintNameTest(){
        Assertions.assertThrows(DataValidationException.class,()->UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),null));
    }

    @Test
    public void emptyCheckConstraintNameTest(){
        Assertions.assertThrows(DataValidationException.class,()->UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),""));
    }

    private ZCForm getForm()throws Exception {
        return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    @Test
    public void mkConstraintExistsTest()throws Exception{
        boolean isIndexExceptionThrown=false;
        Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
        Long formId =allFieldsForm.form.getId();
        Long formCompIds[]={emailFormCompId};
        String emailUK = "emailConstraint";
        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailUK,formCompIds);
        // The UK is created while the original master key still exists, so conversion is expected
        // to fail with MK_CONSTRAINT_EXISTS.
        UtilityManagerImpl.getInstance().createConstraint(formId,formUKConstraint);
        try {
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId,emailUK);
        }catch (KeyConstraintException keyConstraintException){
            isIndexExceptionThrown=true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS,keyConstraintException.getErrorCode(),"expected exception is not thrown");
           return;
        }finally {
            // Drops the test's UK in every case; the original master key was never touched, so it
            // needs no restore.
            UtilityManagerImpl.getInstance().dropConstraint(formId,emailUK);
            Assertions.assertTrue(isIndexExceptionThrown,"Index exception should have been thrown");
        }
    }

   @Test
    public void ukConstraintUnAvailableTest()throws Exception{
       boolean isIndexExceptionThrown=false;
       Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
       // Builds a plain FormIndex by hand rather than a UK constraint, so the conversion target
       // exists but is of the wrong kind.
       FormIndexField formIndexField = new FormIndexField();
       formIndexField.setFormCompId(emailFormCompId);
       FormIndexField formIndexFields[]={formIndexField};
       String emailIndex = "emailIdx";
       String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
       FormIndex formIndex = new FormIndex();
       formIndex.setIndexName(emailIndex);
       formIndex.setFields(formIndexFields);
       UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
       // Demoting the master key first removes MK_CONSTRAINT_EXISTS as a possible cause, leaving
       // UK_CONSTRAINT_DOES_NOT_EXIST as the expected error for the index.
       UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(),mkConstraintName);
       try {
           UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),emailIndex);
       }catch (KeyConstraintException keyConstraintException){
           isIndexExceptionThrown=true;
           Assertions.assertEquals(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST,keyConstraintException.getErrorCode(),"expected exception is not thrown");
          return;
       }finally {
           // Cleanup drops the index first and then promotes the original key back, returning the
           // form to its starting state.
           UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(),formIndex.getIndexName());
           UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),mkConstraintName);
           Assertions.assertTrue(isIndexExceptionThrown,"UK_CONSTRAINT_DOES_NOT_EXIST exception should have been thrown");
       }

   }

   @Test
    public void compositeMasterKeyTest()throws Exception{
       boolean isExceptionThrown=false;
       String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
       Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
       Long numberFormCompId = this.getForm().getFormField("Number_Field").getFormComponentId();
       // Two field ids make the UK composite, which master key conversion is expected to refuse
       // with MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED.
       Long formCompIds[]= {emailFormCompId,numberFormCompId};
       String emailNumberMKName = "emailNumberMasterKey";
       FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailNumberMKName,formCompIds);
       UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(),formUKConstraint);
       UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(),mkConstraintName);
       // Confirms that the demotion worked, so the failure below can only come from the composite
       // rule.
       Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(),"master key should not be available");
       try {
           UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName());
       }catch(KeyConstraintException keyConstraintException){
               isExceptionThrown = true;
               Assertions.assertEquals(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED,keyConstraintException.getErrorCode(),"expected exception is not thrown");
               return;
       }finally {
           UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(),emailNumberMKName);
           // The composite UK is dropped before the original key is promoted again, so the form
           // holds a single master key afterwards.
           UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),mkConstraintName);
           Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
       }

   }

   @Test
    public void convertToMasterKeyWithoutNotNullTest()throws Exception{
        String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
        Long formCompIds[]= {emailFormCompId};
        String emailMKName = "emailMasterKey";

        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName,formCompIds);
        UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(),formUKConstraint);
        UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(),mkConstraintName);
        Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(),"master key should not be available");
        List<IndexConstraintAction> actions = null;

        try {
            actions =new ArrayList<>(UtilityManager.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName()));
            int size =actions.size();
            Assertions.assertEquals(2,size,"size should be 2 as not null and convert_mk is performed");
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),actions.get(0).getIndexConstraintType().name(),"action should be not_null");
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(),actions.get(1).getIndexConstraintType().name(),"action should be convert_to_mk");
        }finally {
            // Cleanup goes through the helper with the new key's name and field ids, since both
            // the key and the added NOT NULL constraint now exist. The original master key is then
            // restored.
            KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(), emailMKName,formCompIds);
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),mkConstraintName);
        }
    }

    @Test
    public void convertToMasterKeyWithoutNotNullFormulaVarcharTest()throws Exception{
        String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(),mkConstraintName);
        Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(),"master key should not be available");
        Long formulaVarcharFormCompId =this.getForm().getFormField("Formula_New_Varchar_Field").getFormComponentId();
        Long formCompIds[]= {formulaVarcharFormCompId};
        String newMKConstraintName = "masterKey1";
        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(newMKConstraintName,formCompIds);
        UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(),formUKConstraint);

        try {
            List<IndexConstraintAction> actions = new ArrayList<>(UtilityManager.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName()));
            Assertions.assertEquals(2, actions.size(), "size should be 2 as not null and convert_mk is performed");
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be not_null");
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(1).getIndexConstraintType().name(), "action should be convert_to_mk");
        }finally {
            // The new key must be removed before the original is promoted; otherwise the restore
            // would meet an existing master key.
            KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(),newMKConstraintName,formCompIds);
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),mkConstraintName);
        }

    }

   @Test
    public void convertToMasterKeyWithNotNullTest()throws Exception{
        String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        Long emailFormCompId = this.getForm().getFormField("Email_Field").getFormComponentId();
        Long formCompIds[]= {emailFormCompId};
        String emailMKName = "emailMasterKey";
        Long formId = allFieldsForm.form.getId();
        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName,formCompIds);
        UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(),formUKConstraint);
        FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,emailFormCompId);
        IndexConstraintAction notNullAction = UtilityManager.getInstance().createConstraint(formId,formNotNullConstraint).iterator().next();
        UtilityManagerImpl.getInstance().convertToUKConstraint(allFieldsForm.form.getId(),mkConstraintName);
        Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(),"master key should not be available");
        List<IndexConstraintAction> actions =null;
        try {
            actions = new ArrayList<>(UtilityManager.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), formUKConstraint.getConstraintName()));
            int size = actions.size();
            Assertions.assertEquals(1, size, "size should be 1 as not null and convert_mk is performed");
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be convert_to_mk");
        }finally {
            // The same helper removes the new master key and the NOT NULL made by hand above, then
            // the original key is restored.
            KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(),emailMKName,formCompIds);
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),mkConstraintName);
        }
    }

    @Test
    public void emailMasterKeyConversionTest()throws Exception{
        singleFieldTest("Email_Field");
    }

    @Test
    public void formulaNewVarcharMasterKeyConversionTest()throws Exception{
        singleFieldTest("Formula_New_Varchar_Field");
    }

    @Test
    public void actionResponseTest()throws Exception{
        Assertions.assertTrue(this.getForm().getKeyConstraintDetails().hasMasterKey(),"master key should be available");
        String mkConstraintName =this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        UtilityManager.getInstance().convertToUKConstraint(allFieldsForm.form.getId(),mkConstraintName);
        List<IndexConstraintAction> actions = new ArrayList<>(UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),mkConstraintName));
        Assertions.assertEquals(1,actions.size(),"size should be 1");
        Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(),actions.get(0).getIndexConstraintType().name(),"action should be CONVERT_TO_MK_CONSTRAINT");
    }

    /**
     * Shared body for single-field conversions. It demotes the original key, creates UK masterKey1
     * on the given field and sets NOT NULL on that field through the helper. It then converts the
     * UK and checks that the form reports masterKey1 as its master key, with one action returned.
     * Cleanup order matters: masterKey1 is dropped before the original is promoted, which would
     * otherwise meet an existing master key.
     */
    private void singleFieldTest(String fieldName)throws Exception{
        Long formId = allFieldsForm.form.getId();
        String mkConstraintName =this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        UtilityManagerImpl.getInstance().convertToUKConstraint(formId,mkConstraintName);
        Assertions.assertFalse(this.getForm().getKeyConstraintDetails().hasMasterKey(),"master key should not be available");
        Long formComponentId =this.getForm().getFormField(fieldName).getFormComponentId();
        Long formCompIds[]= {formComponentId};
        String newMKConstraintName = "masterKey1";
        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(newMKConstraintName,formCompIds);
        UtilityManagerImpl.getInstance().createConstraint(formId,formUKConstraint);

        try {
            // With NOT NULL already in place, conversion needs no CREATE_NOT_NULL_CONSTRAINT step,
            // hence the single expected action.
            KeyConstraintTestUtil.setNotNull(formId,formCompIds);
            List<IndexConstraintAction> actions = new ArrayList<>(UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, newMKConstraintName));
            Assertions.assertTrue(this.getForm().getKeyConstraintDetails().isMasterKey(newMKConstraintName), "expected master key is not set");
            Assertions.assertEquals(1, actions.size(), "size should be 1");
            Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name(), "action should be CONVERT_TO_MK_CONSTRAINT");
        }finally {
            UtilityManagerImpl.getInstance().dropConstraint(formId,newMKConstraintName);
            // Removes the NOT NULL set above, so the field goes back to allowing nulls for later
            // tests.
            KeyConstraintTestUtil.dropNotNull(formId,formCompIds);
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId,mkConstraintName);
        }
    }
}
