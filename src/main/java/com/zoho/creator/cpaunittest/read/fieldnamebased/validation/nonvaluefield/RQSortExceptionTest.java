/*
 * Checks that a query sorting on the name, address, section or notes field of the employee form is
 * rejected with a DataValidationException. A one-time setup puts the form's record store, field
 * link names and field ids into static state that every test reads. Each test builds its own
 * RecordQuery, selects some other fields, and adds either a plain SortField or a CUSTOM_SORT
 * expression over the target field. It then runs the query through the shared QueryManager and
 * compares the exception's error code and its error info entries for component type and form
 * component id with the expected field.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQSortExceptionTest {
  
  /**
   * Passed to fail() when getRecordSet returns normally; fail throws an AssertionFailedError,
   * which is an Error rather than an Exception, so neither catch block in a test swallows it.
   */
  private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
  
  /**
   * Messages shown when one of the three checks on a caught DataValidationException, or the class
   * check in the general catch, does not match.
   */
  private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
  private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
  private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
  private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
  /**
   * Keys into the map returned by getErrorInfo(); the fieldType entry is compared with a
   * ComponentType and the formCompId entry with a field id captured in setup.
   */
  private static final String FIELD_TYPE = "fieldType";
  private static final String FORM_COMP_ID = "formCompId";
  
  /**
   * Shared by all tests and assigned only in initialize, which JUnit runs once before any test in
   * this class.
   */
  private static QueryManager queryManager;
  private static FormRecordStore empFormRecordStore;
  /**
   * Link names used to build FormFieldSet and FormField instances; the first and last name and the
   * two address line entries come from the name and address fields' own getters, so queries can
   * select those parts while the parent field appears only in the sort.
   */
  private static String empNoFieldStr, empNameFieldStr, empFirstNameStr, empLastNameStr, empAddressFieldStr, empAddressLine1Str, empAddressLine2Str, empNickNameFieldStr, empSalaryFieldStr, empSectionFieldStr, empNotesFieldStr;
  /**
   * Expected formCompId values; assertEquals boxes each long to a Long, so the error info must
   * hold a Long of the same value for the check to pass.
   */
  private static long empNameFieldId, empAddressFieldId, empSectionFieldId, empNotesFieldId;
      
  @BeforeAll
  public static void initialize() throws Exception 
  {
    // The method is static because @BeforeAll requires it under JUnit's default per-method test
    // lifecycle.
    queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
    EmployeeForm empForm = EmployeeForm.getInstance();
    // One record store for the form, reused by every test; each test still creates a fresh
    // RecordQuery, so select and sort fields never carry over from one test to the next.
    empFormRecordStore = new FormRecordStore(empForm.form.getId());
    empNoFieldStr = empForm.empNo.getLinkName();
    empNameFieldStr = empForm.empName.getLinkName();
    empFirstNameStr = empForm.empName.getFirstNameFieldName();
    empLastNameStr = empForm.empName.getLastNameFieldName();
    empAddressFieldStr = empForm.empAddress.getLinkName();
    empAddressLine1Str = empForm.empAddress.getAddressLine1FieldName();
    empAddressLine2Str = empForm.empAddress.getAddressLine2FieldName();
    empNickNameFieldStr = empForm.empNickName.getLinkName();
    empSalaryFieldStr = empForm.empSalary.getLinkName();
    empSectionFieldStr = empForm.empSection.getLinkName();
    empNotesFieldStr = empForm.empNotes.getLinkName();
    // Ids are read only for the four fields used as sort targets, since only they appear in the
    // expected error info.
    empNameFieldId = empForm.empName.getId();
    empAddressFieldId = empForm.empAddress.getId();
    empSectionFieldId = empForm.empSection.getId();
    empNotesFieldId = empForm.empNotes.getId();
  }
  /**
   * Sorts directly on the name field with the flag set to true, while the select list holds the
   * employee number and the name's first and last name parts.
   */
  @Test
  public void sortOnNameFieldTest()
  {
    try 
    {
      RecordQuery recQuery = new RecordQuery(empFormRecordStore);
      recQuery.addSelectField(new FormFieldSet(new String[] {empNoFieldStr, empFirstNameStr, empLastNameStr}));
      recQuery.addSortField(new SortField(new FormField(empNameFieldStr), true));
      // The test passes only if this call throws a DataValidationException; a normal return
      // reaches fail on the next line.
      queryManager.getRecordSet(recQuery);
      fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    }
    catch (DataValidationException e) 
    {
      // The checks run in order and stop at the first mismatch, so a wrong error code is reported
      // before either error info entry is examined.
      assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
    }
    catch(Exception e)
    {
      // Only exceptions that are not DataValidationException reach this block, so getClass() never
      // equals the expected class here and the assertion fails, naming the class that was actually
      // thrown.
      assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * Expects the same rejection when the name field is wrapped in a CUSTOM_SORT expression instead
   * of being sorted directly.
   */
  @Test
  public void customSortOnNameFieldTest() 
  {
    try 
    {
      RecordQuery recQuery = new RecordQuery(empFormRecordStore);
      recQuery.addSelectField(new FormFieldSet(new String[] {empNoFieldStr, empFirstNameStr, empLastNameStr}));
      // Pairs the field to reorder with the listed values; the expected error info still names the
      // name field held inside these params.
      CustomSortParams customSortParams = new CustomSortParams(new FormField(empNameFieldStr), new Object[] {"Name1","Name3","Name5"});
      ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
      // Every custom sort test sets the same alias, so no test's outcome differs by alias.
      expressionField.setAlias("Custom Sort");
      // The expression, not a FormField, is the sort target, so the formCompId check passes only
      // if the error identifies the field inside the CUSTOM_SORT params.
      recQuery.addSortField(new SortField(expressionField, true));
      queryManager.getRecordSet(recQuery);
      fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    }
    catch (DataValidationException e) 
    {
      assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      assertEquals(ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
    }
    catch(Exception e)
    {
      assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }    
  }
  
  /**
   * Address variant; this is the only test that passes false as the sort flag, so rejection is
   * also expected with that setting.
   */
  @Test
  public void sortOnAddressFieldTest()
  {
    try 
    {
      RecordQuery recQuery = new RecordQuery(empFormRecordStore);
      // Selects only the two address line parts, neither of which is the address field used in the
      // sort.
      recQuery.addSelectField(new FormFieldSet(new String[] {empAddressLine1Str, empAddressLine2Str}));
      recQuery.addSortField(new SortField(new FormField(empAddressFieldStr), false));
      queryManager.getRecordSet(recQuery);
      fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    }
    catch (DataValidationException e) 
    {
      assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
    }
    catch(Exception e)
    {
      assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * Custom sort over the address field with three listed values, AddressLine4 first; the
   * assertions check only the error and never the order.
   */
  @Test
  public void customSortOnAddressFieldTest() 
  {
    try 
    {
      RecordQuery recQuery = new RecordQuery(empFormRecordStore);
      recQuery.addSelectField(new FormFieldSet(new String[] {empAddressLine1Str, empAddressLine2Str}));
      // The expected error info points at the address field held in these params, not at the
      // expression.
      CustomSortParams customSortParams = new CustomSortParams(new FormField(empAddressFieldStr), new Object[] {"AddressLine4","AddressLine1","AddressLine2"});
      ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
      expressionField.setAlias("Custom Sort");
      recQuery.addSortField(new SortField(expressionField, true));
      queryManager.getRecordSet(recQuery);
      fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    }
    catch (DataValidationException e) 
    {
      assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      assertEquals(ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
    }
    catch(Exception e)
    {
      assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }    
  }
  
  /**
   * Section field; the select list matches the plain name test, so only the sort target and the
   * expected SECTION type differ.
   */
  @Test
  public void sortOnSectionFieldTest()
  {
    try 
    {
      RecordQuery recQuery = new RecordQuery(empFormRecordStore);
      recQuery.addSelectField(new FormFieldSet(new String[] {empNoFieldStr, empFirstNameStr, empLastNameStr}));
      recQuery.addSortField(new SortField(new FormField(empSectionFieldStr), true));
      queryManager.getRecordSet(recQuery);
      fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    }
    catch (DataValidationException e) 
    {
      assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
    }
    catch(Exception e)
    {
      assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * Custom sort over the section field with two listed values, expecting the SECTION type and the
   * section field id.
   */
  @Test
  public void customSortOnSectionFieldTest() 
  {
    try 
    {
      RecordQuery recQuery = new RecordQuery(empFormRecordStore);
      // Selects the first name part and the salary field rather than the employee number used in
      // most other tests.
      recQuery.addSelectField(new FormFieldSet(new String[] {empFirstNameStr, empSalaryFieldStr}));
      CustomSortParams customSortParams = new CustomSortParams(new FormField(empSectionFieldStr), new Object[] {"section1","section2"});
      ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
      expressionField.setAlias("Custom Sort");
      recQuery.addSortField(new SortField(expressionField, true));
      queryManager.getRecordSet(recQuery);
      fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    }
    catch (DataValidationException e) 
    {
      assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      assertEquals(ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
    }
    catch(Exception e)
    {
      assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }   
  }
  
  /**
   * Notes field; the expected component type is PLAIN_TEXT, so the fieldType entry must hold that
   * constant.
   */
  @Test
  public void sortOnNotesFieldTest()
  {
    try 
    {
      RecordQuery recQuery = new RecordQuery(empFormRecordStore);
      recQuery.addSelectField(new FormFieldSet(new String[] {empNoFieldStr, empFirstNameStr, empLastNameStr}));
      recQuery.addSortField(new SortField(new FormField(empNotesFieldStr), true));
      queryManager.getRecordSet(recQuery);
      fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    }
    catch (DataValidationException e) 
    {
      assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      // PLAIN_TEXT here is the type expected in the error for the notes field.
      assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
    }
    catch(Exception e)
    {
      assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * Custom sort over the notes field, the last of the four targets checked in both plain and
   * CUSTOM_SORT form.
   */
  @Test
  public void customSortOnNotesFieldTest() 
  {
    try 
    {
      RecordQuery recQuery = new RecordQuery(empFormRecordStore);
      // Selects the employee number and the nickname field, neither of which is a part of the name
      // or address field.
      recQuery.addSelectField(new FormFieldSet(new String[] {empNoFieldStr, empNickNameFieldStr}));
      CustomSortParams customSortParams = new CustomSortParams(new FormField(empNotesFieldStr), new Object[] {"notes1","notes2"});
      ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.CUSTOM_SORT, customSortParams);
      expressionField.setAlias("Custom Sort");
      recQuery.addSortField(new SortField(expressionField, true));
      queryManager.getRecordSet(recQuery);
      fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    }
    catch (DataValidationException e) 
    {
      assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      // Same PLAIN_TEXT expectation as the plain notes sort, so wrapping the field in CUSTOM_SORT
      // must not change the reported type.
      assertEquals(ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
    }
    catch(Exception e)
    {
      assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }    
  }
}
