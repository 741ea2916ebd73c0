package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tests for creating indexes that include text fields, wrapped as FormTextIndexField, on the
 * shared all-fields form. Every index is named index1 or idx1.
 */
public class CreatePrefixIndexTest 
{
  static KeyConstraintApp.AllFieldsForm allFieldsForm;

  @BeforeAll
  public static void initialize() throws Exception
    {
    // Runs once before any test, so the shared form starts from the restored constraint set.
    KeyConstraintAppRestoreUtil.restoreAppConstraints();
    allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
    }

  /**
   * The method to create and drop a prefix index on a single field
   * @param fieldName the label name of the field
   * @throws Exception any exception occurs
   */
  private void singleFieldTest(String fieldName) throws Exception
     {
     // The test fails if createIndex or dropIndex throws, if index1 is missing after creation, or
     // if index1 is still present after the drop.
     try
       {
       Long formCompId = getForm().getFormField(fieldName).getFormComponentId();
       FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] {KeyConstraintTestUtil.getFormTextIndexField(formCompId)};
       FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1",formTextIndexFields);
       UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
       Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "prefix index was not created");
       }
     finally
       {
       // Runs in finally so index1 is removed even when creation throws, keeping the name free for
       // the next test.
       UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
       Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted");
       }
     }
  
  /**
   *  The method to initialise and read form
   * @return the form object
   * @throws Exception any exception occurs
   */
  private ZCForm getForm() throws Exception
    {
    return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }
  
  /**
   * The method to get formcomponent id of the field
   * @param labelName the field to check
   * @return the formcomponent id
   * @throws Exception the exception
   */
  private Long getFormCompId(String labelName) throws Exception
    {
    return getForm().getFormField(labelName).getFormComponentId();
    }
  
  /**
   * the method to test prefix index with formula text field
   * @throws Exception the exception
   */
  @Test
  public void formulaTextFieldTest() throws Exception
     {
     singleFieldTest("Formula_Text_Field");
     }
 
  /**
   * the method to test prefix index with url field
   * @throws Exception the exception
   */
  @Test
  public void URLFieldTest() throws Exception
     {
     singleFieldTest("Url_Field");
     }
 
  /**
   * the method to test prefix index with rich text field
   * @throws Exception the exception
   */
  @Test
  public void richTextFieldTest() throws Exception
     {
     singleFieldTest("Rich_Text_Field");
     }
 
  /**
   * the method to test prefix index with multiline field
   * @throws Exception the exception
   */
  @Test
  public void multiLineFieldTest() throws Exception
     {
     singleFieldTest("Multi_Line_Field");
     }
 
  /**
   * the method to test prefix index with zia keyword extraction field
   * @throws Exception the exception
   */
  @Test
  public void ziaKeywordExtractionFieldTest() throws Exception
     {
     singleFieldTest("Zia_Keyword_Extraction_Field");
     }
 
  /**
   * the method to test prefix index with zia ocr field
   * @throws Exception the exception
   */
  @Test
  public void ziaOCRFieldTest() throws Exception
     {
     singleFieldTest("Zia_OCR_Field");
     }
 
  /**
   * the method to test prefix index with zia object detection field
   * @throws Exception the exception
   */
  @Test
  public void ziaObjectDetectionFieldTest() throws Exception
     {
     singleFieldTest("Zia_Object_Detection_Field");
     }
 
  /**
   * the method to test unsupported comp type with prefix index
   * @throws Exception the exception
   */
  @Test
  public void unSupportedComponentTypeTest() throws Exception
     {
     boolean isIndexExceptionThrown = false;
     // Email is accepted as a plain FormIndexField in the mixed-type tests. Wrapped as a text
     // index field it must fail with COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED.
     Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
     FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] {KeyConstraintTestUtil.getFormTextIndexField(emailFormCompId)};
     FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1",formTextIndexFields);
     // No drop follows, since creation is expected to fail.
     try
       {
       UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
       }
     catch (KeyConstraintException keyConstraintException)
       {
       isIndexExceptionThrown = true;
       Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
       }
     finally
        {
        Assertions.assertTrue(isIndexExceptionThrown, "IndexException should have been thrown");
        }
     }
 
  /**
   * The test method to check composite index field size apart from the text index
   * @throws Exception
   */
  @Test
  public void compositeIndexMoreThanAllowedTest() throws Exception
     {
     boolean isExceptionThrown = false;
     Long emailFormCompId = getFormCompId("Email_Field");
     Long numberFormCompId = getFormCompId("Number_Field");
     Long phNumberFormCompId = getFormCompId("Phone_Number_Field");
     
     Long multiLineFormCompId = getFormCompId("Multi_Line_Field");
     // Three plain fields plus one text field must be rejected with DataValidationException. One
     // plain field plus one text field is accepted in the mixed-type tests.
     FormIndexField[] formIndexFields=new FormIndexField[] {KeyConstraintTestUtil.getFormIndexField(emailFormCompId),KeyConstraintTestUtil.getFormIndexField(numberFormCompId),KeyConstraintTestUtil.getFormIndexField(phNumberFormCompId),KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
     try
       {
       UtilityManager.getInstance().createIndex(allFieldsForm.form.getId(), KeyConstraintTestUtil.getFormIndex("idx1", formIndexFields));
       }
     catch (DataValidationException dataValidationException)
       {
       isExceptionThrown = true;
       }
     finally
       {
       Assertions.assertTrue(isExceptionThrown, "IndexException should have been thrown");
       }
     }
 
  /**
   * the method to test for composite index with text field type only
   * @throws Exception the exception
   */
  @Test
  public void compositeTextIndexTest() throws Exception
     {
     Long richTextFormCompId = getForm().getFormComponentByLabelName("Rich_Text_Field").getFormComponentId();
     Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
     String idxName = "index1";
     // Two text fields together must form a valid composite index.
     FormTextIndexField[] formTextIndexFields=new FormTextIndexField[] {KeyConstraintTestUtil.getFormTextIndexField(richTextFormCompId),KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
     FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName,formTextIndexFields);
     try
       {
       UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
       Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not created");
       }
     finally
       {
       UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
       Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not dropped");
       }
     }

  /**
   * the method to test composite index with mixed types: text index field first, then a plain index field
   * @throws Exception the exception
   */
  @Test
  public void compositeIndexMixedTypesTest() throws Exception
     {
     Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
     Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
     String idxName = "index1";
     // Text field first, then plain field. compositeIndexMixedTypes2Test checks the reverse order,
     // and both must be accepted.
     FormIndexField[] formIndexFields=new FormIndexField[] {KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId),KeyConstraintTestUtil.getFormIndexField(emailFormCompId)};
     FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName,formIndexFields);
     try
       {
       UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
       Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not created");
       }
     finally
       {
       // Dropped in finally so index1 does not remain on the shared form if the presence check
       // fails.
       UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
       Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not dropped");
       }
     }
 
  /**
   * the method to test composite index with mixed types: plain index field first, then a text index field
   * @throws Exception the exception
   */
  @Test
  public void compositeIndexMixedTypes2Test() throws Exception
     {
     Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
     Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
     String idxName = "index1";
     FormIndexField[] formIndexFields=new FormIndexField[] {KeyConstraintTestUtil.getFormIndexField(emailFormCompId),KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
     FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName,formIndexFields);
     try
       {
       UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
       Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not created");
       }
     finally
       {
       UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
       Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not dropped");
       }
     }

}
