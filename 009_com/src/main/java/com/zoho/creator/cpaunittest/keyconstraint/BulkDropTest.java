/*
 * Exercises the bulk drop of index constraints on one shared form. It covers argument validation,
 * the error codes for a missing name and a repeated name, and a round trip in which a freshly
 * created mixed batch is dropped. That round trip must leave the form's constraint count where it
 * started. Tests that create anything undo it, or restore the demoted master key, in a finally
 * block, because every test in the class works on the same form. Field ids are looked up again on
 * each call, not cached.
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
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class BulkDropTest {
  /**
   * Set once per class; every test reads the form id from here, so all tests share one form and
   * depend on each other's cleanup.
   */
  static KeyConstraintApp.AllFieldsForm allFieldsForm;

  @BeforeClass
  public static void initialize() throws Exception {
    allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
  }

  /**
   * Fetches the form metadata by id on each call, so field lookups and key constraint details
   * reflect changes made earlier in the same test.
   */
  private ZCForm getForm() throws Exception {
    return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
  }

  private Long getFormId() {
    return allFieldsForm.form.getId();
  }

  /**
   * Turns a field label such as Number_Field into its form component id, which is what the index
   * and constraint builders take.
   */
  private Long getFormCompId(String labelName) throws Exception {
    return getForm().getFormField(labelName).getFormComponentId();
  }

  /**
   * A null form id is expected to fail as a plain NullPointerException; a null, repeated or empty
   * name gets its own checks in the tests below.
   */
  @Test(expected = NullPointerException.class)
  public void nullCheckFormIdTest() throws Exception {
    UtilityManagerImpl.getInstance().dropIndexConstraints(null, new String[] {"test"});
  }

  @Test(expected = NullPointerException.class)
  public void nullCheckNameTest() throws Exception {
    UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), null);
  }

  /**
   * The first name does not exist, yet the test expects the argument error, not
   * INDEX_DOES_NOT_EXIST, so every name must be checked for null before any name is looked up.
   */
  @Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
  public void nullAsSecondNameTest() throws Exception {
    UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(),
                                                          new String[] {
                                                            "unavailable_index", null
                                                          });
  }

  @Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
  public void emptyNameTest() throws Exception {
    UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[] {""});
  }

  @Test
  public void unAvailableIndexConstraintTest() throws Exception {
    // The flag and the assertion in finally turn a call that throws nothing into a failure; when
    // the expected exception is caught, the return still runs finally, where the flag is true.
    boolean isExceptionThrown = false;
    try {
      UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[] {"dummyTest"});
    } catch (KeyConstraintException keyConstraintException) {
      isExceptionThrown = true;
      Assert.assertEquals("Expected exception was not thrown",
                          KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST.name(),
                          keyConstraintException.getErrorCode().name());
      return;
    } finally {
      Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
    }
  }

  @Test
  public void redundantDeletionTest() throws Exception {
    String indexName = "idx1";
    FormIndexField formIndexFields[] = new FormIndexField[] {
      KeyConstraintTestUtil.getFormIndexField(getFormCompId("Number_Field"))
    };
    // Creating idx1 first means the repeated name refers to an index that exists, so the expected
    // error can only be about the duplicate, not a missing index.
    FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(indexName, formIndexFields);
    boolean isExceptionThrown = false;
    UtilityManagerImpl.getInstance()
                      .createIndexConstraints(getFormId(), new FormIndexConstraint[] { formIndex });
    try {
      UtilityManagerImpl.getInstance()
                        .dropIndexConstraints(getFormId(), new String[] {indexName, indexName});
    } catch (KeyConstraintException keyConstraintException) {
      isExceptionThrown = true;
      Assert.assertEquals("Expected exception was not thrown",
                          KeyConstraintException.ErrorCode.BULK_API_REDUNDANT_NAME.name(),
                          keyConstraintException.getErrorCode().name());
      return;
    } finally {
      // Drops idx1 on its own to restore the form, whatever the bulk call did; this relies on the
      // rejected duplicate request having left idx1 in place.
      UtilityManagerImpl.getInstance().dropIndexConstraints(getFormId(), new String[] {indexName});
      Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
    }
  }

  @Test
  public void bulkDropTest() throws Exception {
    // The current master key's name is kept so the same constraint can be turned back into the
    // master key in finally.
    String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta()
                                                                                .getName();
    // Demotes the master key to a unique key so the form has none while the batch, which includes
    // a new master key constraint, is created.
    UtilityManagerImpl.getInstance().convertToUKConstraint(getFormId(), mkConstraintName);
    // Baseline taken after the demotion; finally compares against it once the batch is created,
    // dropped and the master key restored.
    int indexConstraintCount = KeyConstraintTestUtil.getKeyConstraintCount(getFormId());
    // Null names leave naming to the create call; the names it assigns are read back from the
    // returned actions.
    FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(null,
                                                             new Long[] {
                                                               getFormCompId("Percent_Field"),
                                                               getFormCompId("Email_Field")
                                                             });
    FormIndex formTextIndex = KeyConstraintTestUtil.getFormTextIndex(null,
                                                                     getFormCompId("Multi_Line_Field"));
    FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(null,
                                                                                  new Long[] {
                                                                                    getFormCompId("Email_Field"),
                                                                                    getFormCompId("Phone_Number_Field")
                                                                                  });
    FormMasterKeyConstraint formMasterKeyConstraint = KeyConstraintTestUtil.getFormMasterKeyConstraint(null,
                                                                                                       new Long[] {
                                                                                                         getFormCompId("Number_Field")
                                                                                                       });
    FormNotNullConstraint phNoNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,
                                                                                                getFormCompId("Phone_Number_Field"));
    FormNotNullConstraint emailNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,
                                                                                                 getFormCompId("Email_Field"));
    // One call creates six items of mixed kinds: a two-field index, a text index, a unique key, a
    // master key on Number_Field, and not-null constraints on the two unique key fields.
    Collection<IndexConstraintAction> actions = UtilityManagerImpl.getInstance()
                                                                  .createIndexConstraints(getFormId(),
                                                                                          new FormIndexConstraint[] {
                                                                                            formIndex,
                                                                                                formTextIndex,
                                                                                                formUKConstraint,
                                                                                                formMasterKeyConstraint,
                                                                                                phNoNotNullConstraint,
                                                                                                emailNotNullConstraint
                                                                                          });
    try {
      List<String> indexConstraintNames = new ArrayList<>();
      // One key name per returned action; the collected names become a single drop request, so
      // everything the create call reported is dropped at once.
      for (IndexConstraintAction action : actions) {
        indexConstraintNames.add(action.getKeyName());
      }
      UtilityManagerImpl.getInstance()
                        .dropIndexConstraints(getFormId(),
                                              indexConstraintNames.toArray(new String[0]));
    } catch (Exception e) {
      throw(new Exception(e));
    } finally {
      // The master key is converted back before counting, so the count is compared only after the
      // form's key setup is as it was.
      UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(getFormId(), mkConstraintName);
      Assert.assertEquals("keyConstraintCount should be as expected",
                          indexConstraintCount,
                          KeyConstraintTestUtil.getKeyConstraintCount(getFormId()));
    }
  }
}
