package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tests for creating not-null constraints on the shared all-fields form. Tests that create
 * something drop it in finally, so the fixed names nn1, index1 and uk1 are free again for the next
 * test.
 */
public class CreateNotNullTest 
{

  /**
   * Set once before all tests. The tests never hold a form object; they re-read it through getForm
   * after each create or drop.
   */
  static KeyConstraintApp.AllFieldsForm allFieldsForm;
  /**
   * The method is used to initialise application constraints
   * @throws Exception the exception
   */
  @BeforeAll
  public static void initialize() throws Exception
     {
     // Runs once before any test, so the shared form starts from the restored constraint set.
     KeyConstraintAppRestoreUtil.restoreAppConstraints();
     allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
     }
  
  /**
   *  The method to initialise and read form
   * @return the form object
   * @throws Exception any exception occurs
   */
  private ZCForm getForm() throws Exception
    {
    // Called again for every check, so each assertion reads the form's constraint details after
    // the latest create or drop.
    return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
    }
  
  /**
   * The method to get the id of the form
   * @return the form id
   */
  private Long getFormId()
     {
     return allFieldsForm.form.getId();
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
   * The method to get formcomponent id of the subfield name
   * @param mainFieId  the mainfield name
   * @param subFieId  the subfield label name
   * @return the formcomponent id
   * @throws Exception the exception
   */
  private Long getFormCompId(String mainFieId, String subFieId) throws Exception
    {
    // Looks up a sub-field of a composite field by its label, for example "country" under
    // "Address_Composite_Field". The map value is cast to ZCFormField to read its component id.
    return ((ZCFormField) getForm().getFormField(mainFieId).getGroupFieldsByLabelName().get(subFieId)).getFormComponentId();
    }
  
  /**
   * testcase for index name length more than allowed length
   * @throws Exception 
   */
  @Test
  public void nameMoreThanMaxLengthTest() throws Exception
     {
     // The name is six letters followed by a long run of repeated digits, so it is far past the
     // allowed index name length. The error code must be INDEX_NAME_EXCEEDS_MAX_LENGTH rather than
     // any other key constraint error.
     FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", getFormId());
     boolean isExceptionThrown = false;
     try
       {
       UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint);
       }
     catch (KeyConstraintException keyConstraintException)
       {
       // The flag lets finally fail the test when createConstraint returns without throwing.
       isExceptionThrown = true;
       Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH, keyConstraintException.getErrorCode(),"Expected exception not thrown");
       }
     finally
        {
        Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
        }
     }
  
  /**
   * The method for not null check constraint test
   * @param formCompId the formcomponent id
   * @throws Exception
   */
  private void notNullTest(Long formCompId) throws Exception
     {
     // Shared by every supported-type test: creates nn1 on the component, checks it is present,
     // then drops it and checks it is gone.
     String constraintName="nn1";
     try
       {
       KeyConstraintTestUtil.createNotNullConstraint(getFormId(), constraintName, formCompId);
       Assertions.assertTrue(getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName), "NN Constraint should have been created");
       }
     finally
       {
       // Runs even when creation or the presence check fails, so nn1 does not leak into later
       // tests.
       UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
       Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName), "NN Constraint should have been removed");
       }
     }
  
  /**
   * the method to test for the exception thrown when constraint getting applied on unsupported component type
   * @param formCompId the formcomponent id
   * @throws Exception
   */
  private void notNullUnSupportedComponentTest(Long formCompId) throws Exception
     {
     // Creation is expected to fail here, so nothing is dropped afterwards.
     String constraintName="nn1";
     boolean isExceptionThrown = false;
     try
       {
       KeyConstraintTestUtil.createNotNullConstraint(getFormId(), constraintName, formCompId);
       }
     catch (KeyConstraintException keyConstraintException)
       {
       isExceptionThrown = true;
       Assertions.assertEquals(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
       }
     finally
       {
       Assertions.assertTrue(isExceptionThrown, "Exception should have been thrown");
       }
     }

 /**
  * The test method for form id null
  * @throws Exception the exception
  */
  @Test
  public void formIdNullTest() throws Exception
     {
     Long formCompId = getFormCompId("Email_Field");    
     // A real component id is used so the null form id is the only bad input. The call is expected
     // to end in NullPointerException.
     FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("nn1", formCompId);
     Assertions.assertThrows(NullPointerException.class, () -> 
       {
       UtilityManagerImpl.getInstance().createConstraint(null, formNotNullConstraint);
       });
     }
  
  /**
   * the test method for formcomponent id null
   */
  @Test
  public void formCompIdNullTest()
    {
    // Here the form id is valid and only the component id is null.
    FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("nn1", null);
    Assertions.assertThrows(NullPointerException.class, () -> 
      {
      UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint);
      });
    }
  
  /**
   * The method to test invalid form component
   */
  @Test
  public void invalidFormComponentTest()
    {
    // Here the name is null. The expected failure is DataValidationException, unlike the
    // NullPointerException for null ids.
    FormConstraint formConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null,getFormId());
    Assertions.assertThrows(DataValidationException.class, () -> 
      {
      UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint);
      });
    }

  /**
   * The method to test not null constraint exists on the field
   * @throws Exception the exception
   */
  @Test
  public void notNullExistsOnFieldTest() throws Exception
     {
     Long formCompId = getFormCompId("Email_Field");
     Long[] formCompIds = {formCompId};
     Long formId = getFormId();
     // The first setNotNull must succeed. Only the second call on the same component is expected
     // to fail with NOT_NULL_CONSTRAINT_EXISTS.
     KeyConstraintTestUtil.setNotNull(formId,formCompIds);
     boolean isExceptionThrown = false;
     try
       {
       KeyConstraintTestUtil.setNotNull(formId,new Long[] {formCompId});
       }
     catch (KeyConstraintException keyConstraintException)
       {
       isExceptionThrown = true;
       Assertions.assertEquals(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_EXISTS, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
       }
     finally
       {
       // The not-null constraint is dropped before the flag is asserted, so the field is left
       // clean either way.
       KeyConstraintTestUtil.dropNotNull(formId,formCompIds);
       Assertions.assertTrue(isExceptionThrown, "exception should have been thrown");
       }
     }
 
  /**
   * the method to test constraint with existing index name
   * @throws Exception the exception
   */
  @Test
  public void existingIndexNameTest() throws Exception
     {
     Long formCompId = getFormCompId("Email_Field");
     Long[] formCompIds = {formCompId};
     Long formId = getFormId(); 
     String redundantName = "index1";
     KeyConstraintTestUtil.createIndex(formId, redundantName,formCompIds);
     Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(redundantName),"index was not created");
     boolean isExceptionThrown = false;
     try
       {
       // The index created above already owns this name. A not-null constraint may not reuse it,
       // because names are checked across indexes and constraints.
       KeyConstraintTestUtil.createNotNullConstraint(formId, redundantName,formCompId);
       }
     catch (KeyConstraintException keyConstraintException)
       {
       isExceptionThrown = true;
       Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
       }
     finally
       {
       // dropIndex, not dropConstraint, because the name belongs to the index created above.
       UtilityManagerImpl.getInstance().dropIndex(formId, redundantName);
       Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
       Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(redundantName),"index was not removed");
       }
     }

  /**
   * the method to test unique key constraint with existing key name
   * @throws Exception the exception
   */
  @Test
  public void existingUKNameTest() throws Exception
     {
     Long formCompId = getFormCompId("Email_Field");
     Long[] formCompIds = {formCompId};
     Long formId = getFormId(); 
     String redundantName = "uk1";
     KeyConstraintTestUtil.createUKConstraint(formId, redundantName,formCompIds);
     Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint(redundantName),"uk was not created");   
     boolean isExceptionThrown = false;
     try
       {
       // Same name clash as existingIndexNameTest, this time with a unique key constraint.
       KeyConstraintTestUtil.createNotNullConstraint(formId, redundantName,formCompId);
       }
     catch (KeyConstraintException keyConstraintException)
       {
       isExceptionThrown = true;
       Assertions.assertEquals(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
       }
     finally
       {
       // The unique key is dropped before the flag is asserted, so uk1 is removed even when no
       // exception was thrown.
       UtilityManagerImpl.getInstance().dropConstraint(formId, redundantName);
       Assertions.assertTrue(isExceptionThrown,"exception should have been thrown");
       Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(redundantName),"uk was not removed");
       }
     }
  
  /**
   * the method to test for exception when applying on section field
   * @throws Exception
   */
  @Test
  public void sectionFieldTest() throws Exception
     {
     // Each of these component types must reject a not-null constraint with
     // NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT.
     notNullUnSupportedComponentTest(getFormCompId("Section_Field"));
     }
  
  /**
   * the method to test for exception when applying on subform field
   * @throws Exception
   */
  @Test
  public void subFormFieldTest() throws Exception
     {
     notNullUnSupportedComponentTest(getFormCompId("Sub_Form"));
     }
  
  /**
   * the method to test for exception when applying on lookup field
   * @throws Exception
   */
  @Test
  public void lookupFieldTest() throws Exception
     {
     notNullUnSupportedComponentTest(getFormCompId("AllFields_SS_Self_Lookup_Field"));
     }
  
  /**
   * the method to test for exception when applying on plain field
   * @throws Exception
   */
  @Test
  public void plainFieldTest() throws Exception
     {
     notNullUnSupportedComponentTest(getFormCompId("Plain_Field"));
     }
  
  /**
   * the method to test for exception when applying on country field
   * @throws Exception
   */
  @Test
  public void countryFieldTest() throws Exception
     {
     // Sub-fields of the address composite are looked up by their own label under the main field.
     // The whole composite accepts a not-null constraint (addressFieldTest), but these parts must
     // not.
     notNullUnSupportedComponentTest(getFormCompId("Address_Composite_Field","country"));
     }
  
  /**
   * the method to test for exception when applying on latitude field
   * @throws Exception
   */
  @Test
  public void latitudeFieldTest() throws Exception
     {
     notNullUnSupportedComponentTest(getFormCompId("Address_Composite_Field","latitude"));
     }
  
  /**
   * the method to test for exception when applying on integration field
   * @throws Exception
   */
  @Test
  public void integrationFieldTest() throws Exception
     {
     notNullUnSupportedComponentTest(getFormCompId("Integration_Field"));
     }
  
  /**
   * the method to test for exception when applying on multiselect field
   * @throws Exception
   */
  @Test
  public void multiselectFieldTest() throws Exception
     {
     notNullUnSupportedComponentTest(getFormCompId("Multi_Select_Field"));
     }
  
  /**
   * the method to test for exception when applying on checkbox field
   * @throws Exception
   */
  @Test
  public void checkboxFieldTest() throws Exception
     {
     notNullUnSupportedComponentTest(getFormCompId("Checkbox_Field"));
     }

  /**
   * the method to test not null creation on currency field
   * @throws Exception
   */
  @Test
  public void currencyFieldTest() throws Exception
     {
     // Each of these component types must accept a not-null constraint and allow it to be dropped
     // again.
     notNullTest(getFormCompId("Currency_Field"));
     }
  
  /**
   * the method to test not null creation on date field
   * @throws Exception
   */
  @Test
  public void dateFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Date_Field"));
     }
  
  /**
   * the method to test not null creation on date time field
   * @throws Exception
   */
  @Test
  public void dateTimeFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Date_Time_Field"));
     }
  
  /**
   * the method to test not null creation on decimal field
   * @throws Exception
   */
  @Test
  public void decimalFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Decimal_Field"));
     }
  
  /**
   * the method to test not null creation on email field
   * @throws Exception
   */
  @Test
  public void emailFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Email_Field"));
     }
  
  /**
   * the method to test not null creation on number field
   * @throws Exception
   */
  @Test
  public void numberFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Number_Field"));
     }
  
  /**
   * the method to test not null creation on percentage field
   * @throws Exception
   */
  @Test
  public void percentageFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Percent_Field"));
     }
  
  /**
   * the method to test not null creation on phonenumber field
   * @throws Exception
   */
  @Test
  public void phoneNumberFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Phone_Number_Field"));
     }
  
  /**
   * the method to test not null creation on single line field
   * @throws Exception
   */
  @Test
  public void singleLineFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Single_Line_Field"));
     }
  
  /**
   * the method to test not null creation on dropdown field
   * @throws Exception
   */
  @Test
  public void dropdownFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Drop_Down_Field"));
     }
  
  /**
   * the method to test not null creation on time field
   * @throws Exception
   */
  @Test
  public void timeFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Time_Field"));
     }
  
  /**
   * the method to test not null creation on bigint formula field
   * @throws Exception
   */
  @Test
  public void formulaBigIntTest() throws Exception
     {
     notNullTest(getFormCompId("Formula_Number_Field"));
     }
  
  /**
   * the method to test not null creation on datetime formula field
   * @throws Exception
   */
  @Test
  public void formulaDateTimeTest() throws Exception
     {
     notNullTest(getFormCompId("Formula_DateTime_Field"));
     }
  
  /**
   * the method to test not null creation on double formula field
   * @throws Exception
   */
  @Test
  public void formulaDoubleTest() throws Exception
     {
     notNullTest(getFormCompId("Formula_Double_Field"));
     }
  
  /**
   * the method to test not null creation on time formula field
   * @throws Exception
   */
  @Test
  public void formulaTimeTest() throws Exception
     {
     notNullTest(getFormCompId("Formula_Time_Field"));
     }
  
  /**
   * the method to test not null creation on name composite field
   * @throws Exception
   */
  @Test
  public void nameFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Name_Composite_Field"));
     }
  
  /**
   * the method to test not null creation on address composite field
   * @throws Exception
   */
  @Test
  public void addressFieldTest() throws Exception
     {
     notNullTest(getFormCompId("Address_Composite_Field"));
     }
  
  /**
   * the method to check for auto generated name
   * @throws Exception the exception
   */
  @Test
  public void autoGeneratedNameTest() throws Exception
     {
     String generatedName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId(),getFormCompId("Email_Field"));
     String columnName = getForm().getFormField("Email_Field").getColumnName();
     // For an ordinary field the generated name is the column name plus "_NN". For example, column
     // "col1" gives "col1_NN".
     String expectedName = CPAUtil.concatenate(columnName,"_","NN");
     Assertions.assertEquals(expectedName, generatedName, "expected name was not generated");
     }
  
  /**
   * the method to test auto generated name when formcomponent id contains in name
   * @throws Exception the exception
   */
  @Test
  public void autoGeneratedNameSystemFieldTest() throws Exception
     {
     String labelName = CPAEnums.SystemField.ADDED_TIME.getLabelName();
     // The system field is found through getFormComponentByLabelName, and its column through the
     // component id rather than the label.
     Long formComponentId = getForm().getFormComponentByLabelName(labelName).getFormComponentId();
     String generatedName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId(),formComponentId);
     String columnName = getForm().getFormField(formComponentId).getColumnName();
     // For the ADDED_TIME system field the component id is placed between the column name and the
     // suffix. For example, column "col1" with component id 42 gives "col1_42_NN".
     String expectedName = CPAUtil.concatenate(columnName,"_",formComponentId.toString(),"_","NN");
     Assertions.assertEquals(expectedName, generatedName, "expected name was not generated");
     }
  
  /**
   * the testcase for checking action response and returning action list 
   * @throws Exception 
   */
  @Test
  public void actionResponseTest() throws Exception
     {
     String constraintName="nn1";
     Long formCompId = getFormCompId("Number_Field");
     try
       {
       FormNotNullConstraint formNotNullConstraint=KeyConstraintTestUtil.getFormNotNullConstraint(constraintName, formCompId);
       // The returned actions are copied into a list so they can be read by index. One not-null
       // creation must yield exactly one action, named after the constraint, of type
       // CREATE_NOT_NULL_CONSTRAINT.
       List<IndexConstraintAction> actions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint));
       Assertions.assertEquals("nn1",actions.get(0).getKeyName(), "constraint name was not as expected ");
       Assertions.assertEquals(1,actions.size(),"action length should be 1");
       Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(),actions.get(0).getIndexConstraintType().name(),"action type is not set as expected");
       }
     finally
        {
        // Dropped in finally so a failed assertion above does not leave nn1 on the shared form.
        UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
        Assertions.assertFalse(getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName), "NN Constraint should have been removed");
        }

     }
}
