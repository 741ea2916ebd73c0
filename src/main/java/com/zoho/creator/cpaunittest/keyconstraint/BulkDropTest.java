/*
 * Exercises bulk dropping of index constraints through UtilityManagerImpl.dropIndexConstraints on
 * one shared test form. Rejection cases are covered: null arguments, null or empty names, unknown
 * names and a name given twice. The remaining case creates a mixed batch of constraints and drops
 * all of them at once. Tests that create constraints remove them again, or restore the master key,
 * in finally blocks so the shared form keeps its original state for the other tests.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormMasterKeyConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class BulkDropTest {

       /**
        * Set once in initialize and read by every helper, so all tests act on the same form
        * instance.
        */
       static KeyConstraintApp.AllFieldsForm allFieldsForm;

    /**
     * Restoring the app constraints before the instance is fetched makes every run start from the
     * same constraint set, whatever earlier runs left behind.
     */
    @BeforeAll
    public static void initialize()throws Exception{
        KeyConstraintAppRestoreUtil.restoreAppConstraints();
        allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

    /**
     * Fetches the form anew through CPAImplUtil.MMB on each call, so constraint details reflect
     * changes made earlier in the same test.
     */
    private ZCForm getForm()throws Exception {
        return (ZCForm)CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }

    private Long getFormId(){
        return allFieldsForm.form.getId();
    }

   /**
    * Resolves a field label to its form component id, which is the id the constraint builders
    * below expect.
    */
   private Long getFormCompId(String labelName)throws Exception{
      return getForm().getFormField(labelName).getFormComponentId();
   }

    @Test
    public void nullCheckFormIdTest(){
        // A null form id must fail with NullPointerException rather than a KeyConstraintException.
        Assertions.assertThrows(NullPointerException.class,()-> UtilityManagerImpl.getInstance().dropIndexConstraints(null,new String[]{"test"}));
    }

    @Test
    public void nullCheckNameTest(){
        Assertions.assertThrows(NullPointerException.class,()-> UtilityManagerImpl.getInstance().dropIndexConstraints(this.getFormId(),null));
    }

    @Test
    public void nullAsSecondNameTest(){
        // Pairs an unknown name with a null, and only requires some KeyConstraintException, not a
        // specific error code.
        Assertions.assertThrows(KeyConstraintException.class,()->
                UtilityManagerImpl.getInstance().dropIndexConstraints(this.getFormId(),new String[]{"unavailable_index",null}));
    }

    @Test
    public void emptyNameTest(){
        Assertions.assertThrows(KeyConstraintException.class,()-> UtilityManagerImpl.getInstance().dropIndexConstraints(this.getFormId(),new String[]{""}));
    }

    @Test
    public void unAvailableIndexConstraintTest()throws Exception{
        // Stays false unless the expected exception type is caught, so the assertion in finally
        // fails when the drop returns normally; the return inside catch still runs finally.
        boolean isExceptionThrown=false;
         try{
             UtilityManagerImpl.getInstance().dropIndexConstraints(this.getFormId(),new String[]{"dummyTest"});
         }catch (KeyConstraintException keyConstraintException){
            isExceptionThrown=true;
            Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST,keyConstraintException.getErrorCode(), "Expected exception was not thrown");
           return;
         }finally {
            Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
         }
    }

    @Test
    public void redundantDeletionTest()throws Exception{
        String indexName = "idx1";
        FormIndexField formIndexField[] = new FormIndexField[]{KeyConstraintTestUtil.getFormIndexField(this.getFormCompId("Number_Field"))};
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName,formIndexField);
        boolean isExceptionThrown=false;
        // The index must exist first, so the duplicate-name check is reached rather than a
        // missing-index error.
        UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),new FormIndexConstraint[]{formIndex});
        try {
            UtilityManagerImpl.getInstance().dropIndexConstraints(this.getFormId(),new String[]{indexName,indexName});
        }catch (KeyConstraintException keyConstraintException){
         isExceptionThrown=true;
         Assertions.assertEquals(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME,keyConstraintException.getErrorCode(), "Expected exception was not thrown");
         return;
        }finally {
            // Drops idx1 once, whatever the outcome above, so the shared form does not keep the
            // index.
            UtilityManagerImpl.getInstance().dropIndexConstraints(this.getFormId(),new String[]{indexName});
            Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
        }

    }

    @Test
    public void bulkDropTest()throws Exception{
        String mkConstraintName = this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
        // Demoting the existing master key to a unique key lets the batch below include its own
        // master key constraint on Number_Field.
        UtilityManagerImpl.getInstance().convertToUKConstraint(this.getFormId(),mkConstraintName);
        // This baseline is taken after the demotion but before creation, so dropping every created
        // constraint should return the count to it.
        int indexConstraintCount =KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId());
        // Null names leave naming to createIndexConstraints; the generated names are read back
        // from the returned actions.
        FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null,new Long[]{this.getFormCompId("Percent_Field"),this.getFormCompId("Email_Field")});
        FormIndex formulaNewVarcharIndex = KeyConstraintTestUtil.getFormIndex(null,new Long[]{this.getFormCompId("Formula_New_Varchar_Field")});
        FormIndex multilineTextIndex = KeyConstraintTestUtil.getFormTextIndex(null,this.getFormCompId("Multi_Line_Field"));
        FormIndex formulaOldMultilineTextIndex = KeyConstraintTestUtil.getFormTextIndex(null,this.getFormCompId("Formula_Text_Field"));
        FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null,new Long[]{this.getFormCompId("Email_Field"),this.getFormCompId("Phone_Number_Field")});
        FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,new Long[]{this.getFormCompId("Number_Field")});
        FormNotNullConstraint phNoNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,this.getFormCompId("Phone_Number_Field"));
        FormNotNullConstraint emailNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,this.getFormCompId("Email_Field"));
        FormNotNullConstraint formulaNewMultilineNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,this.getFormCompId("Formula_New_Multiline_Field"));
        // Nine constraints of four kinds are created in one call, and each returned action is
        // expected to carry one created key name.
        Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance().createIndexConstraints(this.getFormId(),new FormIndexConstraint[]{formIndex,formulaNewVarcharIndex,multilineTextIndex,formulaOldMultilineTextIndex,formUKConstraint,formMasterKeyConstraint,phNoNotNullConstraint,emailNotNullConstraint,formulaNewMultilineNotNullConstraint});
        boolean isDropped = false;
        try {
            List<String> indexConstraintNames = new ArrayList<>();
            // Collects every created name so the single bulk call below must drop the whole mixed
            // batch together.
            for (IndexConstraintAction action : actions)
                 indexConstraintNames.add(action.getKeyName());
            UtilityManagerImpl.getInstance().dropIndexConstraints(this.getFormId(),indexConstraintNames.toArray(new String[0]));
            isDropped = true;
        }catch (Exception e ){
            // Wraps and rethrows any failure; the finally block still restores the master key
            // first.
            throw new Exception(e);
        }finally {
            // Restore the original master key before counting. This runs even when the drop
            // failed, so the form keeps its master key; a master key left by the batch is demoted first.
            if (!isDropped && this.getForm().getKeyConstraintDetails().getMasterKey() != null)
                UtilityManagerImpl.getInstance().convertToUKConstraint(this.getFormId(),this.getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName());
            // Promotes the original constraint back to master key in both outcomes.
            UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(this.getFormId(),mkConstraintName);
            // Checked only after a successful drop, and after the promotion, so the comparison
            // treats that promotion as leaving the count unchanged.
            if (isDropped)
                Assertions.assertEquals(indexConstraintCount, KeyConstraintTestUtil.getKeyConstraintCount(this.getFormId()), "keyConstraintCount should be as expected");
        }
    }


}
