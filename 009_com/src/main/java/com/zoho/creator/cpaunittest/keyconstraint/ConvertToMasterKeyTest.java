/*
 * Tests turning a unique key constraint into the form's master key. It covers null and empty
 * arguments and the error codes for an existing master key, an index name and a composite key. It
 * also checks the actions returned when the conversion succeeds. Most tests first read the current
 * master key name and demote that key with convertToUKConstraint so the form has no master key. In
 * finally they drop what they created and convert the saved name back, leaving the shared form as
 * they found it. The returned actions show that a missing not-null constraint on the key field is
 * added as its own step, before the conversion.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.FormUKConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConvertToMasterKeyTest {
  /**
   * Fixture loaded once per class; every test runs against this single form, so each must undo its
   * own changes.
   */
  static KeyConstraintApp.AllFieldsForm allFieldsForm;

  @BeforeClass
  public static void initialize() throws Exception {
    allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
  }

  /**
   * A null form id is expected to fail as a NullPointerException, while a null or empty constraint
   * name is an argument error.
   */
  @Test(expected = NullPointerException.class)
  public void nullCheckFormIdTest() throws Exception {
    UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(null, "dummy");
  }

  /**
   * The expected type is the library's own IllegalArgumentException, not the java.lang one, so the
   * two must not be confused when changing these tests.
   */
  @Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
  public void nullCheckConstraintNameTest() throws Exception {
    UtilityManagerImpl.getInstance()
                      .convertToMasterKeyConstraint(allFieldsForm.form.getId(), null);
  }

  @Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
  public void emptyCheckConstraintNameTest() throws Exception {
    UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(), "");
  }

  /**
   * Fetches the metadata by id each time, so key constraint details read after a conversion show
   * the new state.
   */
  private ZCForm getForm() throws Exception {
    return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
  }

  @Test
  public void mkConstraintExistsTest() throws Exception {
    boolean isIndexExceptionThrown = false;
    Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
    Long formId = allFieldsForm.form.getId();
    Long formCompIds[] = new Long[] {emailFormCompId};
    String emailUK = "emailConstraint";
    FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailUK,
                                                                                  formCompIds);
    // The original master key is left in place here, so converting the new email unique key must
    // fail with MK_CONSTRAINT_EXISTS.
    UtilityManagerImpl.getInstance().createConstraint(formId, formUKConstraint);
    try {
      UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, emailUK);
    } catch (KeyConstraintException keyConstraintException) {
      isIndexExceptionThrown = true;
      Assert.assertEquals("expected exception is not thrown",
                          KeyConstraintException.ErrorCode.MK_CONSTRAINT_EXISTS.name(),
                          keyConstraintException.getErrorCode().name());
      return;
    } finally {
      // Drops the email unique key whether or not the conversion threw; because the conversion is
      // expected to fail, nothing else needs restoring.
      UtilityManagerImpl.getInstance().dropConstraint(formId, emailUK);
      Assert.assertTrue("Index exception should have been thrown", isIndexExceptionThrown);
    }
  }

  @Test
  public void ukConstraintUnAvailableTest() throws Exception {
    boolean isIndexExceptionThrown = false;
    Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
    FormIndexField formIndexField = new FormIndexField();
    formIndexField.setFormCompId(emailFormCompId);
    FormIndexField[] formIndexFields = new FormIndexField[] {formIndexField};
    String emailIndex = "emailIdx";
    String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta().getName();
    FormIndex formIndex = new FormIndex();
    formIndex.setIndexName(emailIndex);
    formIndex.setFields(formIndexFields);
    // emailIdx is created as a plain index, and the master key is demoted right after, so the
    // existing-master-key check is not what stops the conversion; the expected code is
    // UK_CONSTRAINT_DOES_NOT_EXIST because the name is an index.
    UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
    UtilityManagerImpl.getInstance()
                      .convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
    try {
      UtilityManagerImpl.getInstance()
                        .convertToMasterKeyConstraint(allFieldsForm.form.getId(), emailIndex);
    } catch (KeyConstraintException keyConstraintException) {
      isIndexExceptionThrown = true;
      Assert.assertEquals("expected exception is not thrown",
                          KeyConstraintException.ErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST.name(),
                          keyConstraintException.getErrorCode().name());
      return;
    } finally {
      // Cleanup drops the index first, then restores the original master key from the saved name.
      UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), formIndex.getIndexName());
      UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),
                                                                    mkConstraintName);
      Assert.assertTrue("UK_CONSTRAINT_DOES_NOT_EXIST exception should have been thrown",
                        isIndexExceptionThrown);
    }
  }

  @Test
  public void compositeMasterKeyTest() throws Exception {
    boolean isExceptionThrown = false;
    String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta()
                                                                                .getName();
    Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
    Long numberFormCompId = getForm().getFormField("Number_Field").getFormComponentId();
    Long formCompIds[] = new Long[] {emailFormCompId, numberFormCompId};
    String emailNumberMKName = "emailNumberMasterKey";
    FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailNumberMKName,
                                                                                  formCompIds);
    // The unique key covers two fields, Email_Field and Number_Field, so converting it must fail
    // with MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED.
    UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
    UtilityManagerImpl.getInstance()
                      .convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
    // Confirms the demotion took effect before the conversion is tried, so a failure cannot come
    // from MK_CONSTRAINT_EXISTS.
    Assert.assertFalse("master key should not be available",
                       getForm().getKeyConstraintDetails().hasMasterKey());
    try {
      UtilityManagerImpl.getInstance()
                        .convertToMasterKeyConstraint(allFieldsForm.form.getId(),
                                                      formUKConstraint.getConstraintName());
    } catch (KeyConstraintException keyConstraintException) {
      isExceptionThrown = true;
      Assert.assertEquals("expected exception is not thrown",
                          KeyConstraintException.ErrorCode.MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED.name(),
                          keyConstraintException.getErrorCode().name());
      return;
    } finally {
      // Drops the two-field unique key before the original master key is converted back.
      UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), emailNumberMKName);
      UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),
                                                                    mkConstraintName);
      Assert.assertTrue("exception should have been thrown", isExceptionThrown);
    }
  }

  @Test
  public void convertToMasterKeyWithoutNotNullTest() throws Exception {
    String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta()
                                                                                .getName();
    Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
    Long formCompIds[] = new Long[] {emailFormCompId};
    String emailMKName = "emailMasterKey";
    FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName,
                                                                                  formCompIds);
    // No not-null constraint is created on Email_Field in this test, so the conversion has to add
    // one itself.
    UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
    UtilityManagerImpl.getInstance()
                      .convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
    Assert.assertFalse("master key should not be available",
                       getForm().getKeyConstraintDetails().hasMasterKey());
    List<IndexConstraintAction> actions = null;
    try {
      // Copied into a list so the actions can be read by position; the checks below expect exactly
      // two, with CREATE_NOT_NULL_CONSTRAINT at index 0 before CONVERT_TO_MK_CONSTRAINT at index
      // 1.
      actions = new ArrayList<>(UtilityManager.getInstance()
                                              .convertToMasterKeyConstraint(allFieldsForm.form.getId(),
                                                                            formUKConstraint.getConstraintName()));
      int size = actions.size();
      Assert.assertEquals("size should be 2 as not null and convert_mk is performed",
                          2,
                          size);
      Assert.assertEquals("action should be not_null",
                          CPAEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),
                          actions.get(0).getIndexConstraintType().name());
      Assert.assertEquals("action should be convert_to_mk",
                          CPAEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(),
                          actions.get(1).getIndexConstraintType().name());
    } finally {
      // Cleanup goes through the helper that takes the key name and the field ids, because this
      // path leaves a not-null constraint on Email_Field as well as the new master key.
      KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(),
                                                     emailMKName,
                                                     formCompIds);
      UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),
                                                                    mkConstraintName);
    }
  }

  @Test
  public void convertToMasterKeyWithNotNullTest() throws Exception {
    String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta()
                                                                                .getName();
    Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
    Long formCompIds[] = new Long[] {emailFormCompId};
    String emailMKName = "emailMasterKey";
    Long formId = allFieldsForm.form.getId();
    FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName,
                                                                                  formCompIds);
    UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formUKConstraint);
    FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,
                                                                                                 emailFormCompId);
    // The not-null constraint on Email_Field exists before the conversion, so the conversion is
    // expected to return only the single CONVERT_TO_MK_CONSTRAINT action.
    IndexConstraintAction notNullAction = UtilityManager.getInstance()
                                                        .createConstraint(formId,
                                                                          formNotNullConstraint)
                                                        .iterator()
                                                        .next();
    UtilityManagerImpl.getInstance()
                      .convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
    Assert.assertFalse("master key should not be available",
                       getForm().getKeyConstraintDetails().hasMasterKey());
    List<IndexConstraintAction> actions = null;
    try {
      actions = new ArrayList<>(UtilityManager.getInstance()
                                              .convertToMasterKeyConstraint(allFieldsForm.form.getId(),
                                                                            formUKConstraint.getConstraintName()));
      int size = actions.size();
      Assert.assertEquals("size should be 1 as not null and convert_mk is performed",
                          1,
                          size);
      Assert.assertEquals("action should be convert_to_mk",
                          CPAEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(),
                          actions.get(0).getIndexConstraintType().name());
    } finally {
      // Same cleanup as the test above: the helper removes the key and the not-null constraint,
      // then the original master key is converted back.
      KeyConstraintTestUtil.dropMasterKeyWithNotNull(allFieldsForm.form.getId(),
                                                     emailMKName,
                                                     formCompIds);
      UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(allFieldsForm.form.getId(),
                                                                    mkConstraintName);
    }
  }

  @Test
  public void simpleMasterKeyConversionTest() throws Exception {
    String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta()
                                                                                .getName();
    Long emailFormCompId = getForm().getFormField("Email_Field").getFormComponentId();
    Long formCompIds[] = new Long[] {emailFormCompId};
    String emailMKName = "emailMasterKey";
    Long formId = allFieldsForm.form.getId();
    // Here not-null is set through the test helper inside the try block, so finally always runs
    // dropNotNull after dropping the new key.
    FormUKConstraint formUKConstraint = KeyConstraintTestUtil.getFormUKConstraint(emailMKName,
                                                                                  formCompIds);
    UtilityManagerImpl.getInstance().createConstraint(formId, formUKConstraint);
    UtilityManagerImpl.getInstance().convertToUKConstraint(formId, mkConstraintName);
    Assert.assertFalse("master key should not be available",
                       getForm().getKeyConstraintDetails().hasMasterKey());
    try {
      KeyConstraintTestUtil.setNotNull(formId, formCompIds);
      // On success the form's key details must name emailMasterKey as the master key.
      UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, emailMKName);
      Assert.assertTrue("expected master key is not set",
                        getForm().getKeyConstraintDetails().isMasterKey(emailMKName));
    } finally {
      // Order matters: the new key is dropped and its not-null removed before the original name is
      // converted back.
      UtilityManagerImpl.getInstance().dropConstraint(formId, emailMKName);
      KeyConstraintTestUtil.dropNotNull(formId, formCompIds);
      UtilityManagerImpl.getInstance().convertToMasterKeyConstraint(formId, mkConstraintName);
    }
  }

  @Test
  public void actionResponseTest() throws Exception {
    // Guards the starting state: this test needs the form to still have its master key, which
    // depends on every earlier test having restored it.
    Assert.assertTrue("master key should be available",
                      getForm().getKeyConstraintDetails().hasMasterKey());
    String mkConstraintName = getForm().getKeyConstraintDetails().getMasterKey().getKeyMeta()
                                                                                .getName();
    // Demotes the master key and converts it straight back; the conversion itself restores the
    // form, so this test needs no finally.
    UtilityManager.getInstance()
                  .convertToUKConstraint(allFieldsForm.form.getId(), mkConstraintName);
    List<IndexConstraintAction> actions = new ArrayList<>(UtilityManagerImpl.getInstance()
                                                                            .convertToMasterKeyConstraint(allFieldsForm.form.getId(),
                                                                                                          mkConstraintName));
    // Only the conversion action comes back, so no not-null step was needed for the original
    // master key's field.
    Assert.assertEquals("size should be 1", 1, actions.size());
    Assert.assertEquals("action should be CONVERT_TO_MK_CONSTRAINT",
                        CPAEnums.IndexConstraintType.CONVERT_TO_MK_CONSTRAINT.name(),
                        actions.get(0).getIndexConstraintType().name());
  }
}
