package com.zoho.creator.cpaunittest.read.fieldnamebased.validation.nonvaluefield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * AQCriteriaExceptionTest contains validation of criteria related exceptions
 */
public class AQCriteriaExceptionTest
{
  
  /**
   * FIELD_TYPE and FORM_COMP_ID are the keys read from getErrorInfo(). They must match the keys
   * the validator writes, or every errorInfo assertion reads null and fails.
   */
  private static final String FIELD_TYPE = "fieldType";
  /**
   * FORM_COMP_ID holds the component id of the rejected field, and FIELD_TYPE holds its
   * ZCDBFormField.ComponentType.
   */
  private static final String FORM_COMP_ID = "formCompId";
  /**
   * These are failure messages only; changing them does not affect what the tests check.
   */
  private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
  private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
  private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
  private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
  private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
  
  /**
   * Shared by every test and assigned only in initialize(). Tests read these but must not reassign
   * them, since test method order is not guaranteed by default.
   */
  private static QueryManager queryManager = null;
  
  private static FormRecordStore empFormRecordStore = null;
  
  //Common fields
  private static FormField empNoField = null;
  
  //Name Fields
  private static FormField empNameField = null;
  private static FormField empFirstNameField = null;
  
  //Address Fields
  private static FormField empGenderField = null;
  private static FormField empAddressField = null;
  private static FormField empAddressLine1Field = null;
  /**
   * Latitude and longitude subfields are the valid partners of the rejected field in every
   * distance test.
   */
  private static FormField empAddressLatitudeField = null;
  private static FormField empAddressLongitudeField = null;  
  private static FormField deptNameField = null;
  /**
   * Salary and bonus are the value fields used as aggregate targets, so the selected aggregate
   * itself never raises the error.
   */
  private static FormField empSalaryField = null;
  private static FormField empBonusField = null;
  
  //Section Fields
  private static FormField empSectionField = null;
  
  //PlainText(Notes) field
  private static FormField empNotesField = null;

  /**
   * These are primitive longs, so comparing them with errorInfo values through
   * assertEquals(Object, Object) boxes them to Long. The exception must report formCompId as a
   * Long, because an Integer holding the same number is not equal.
   */
  private static long empNameFieldId;
  private static long empAddressFieldId;
  private static long empSectionFieldId;
  /**
   * The notes component id; the tests expect errors on it to carry the PLAIN_TEXT type.
   */
  private static long empNotesFieldId;
  
  /**
   * Initialize fields required for validations
   * 
   * @throws Exception
   */
  @BeforeAll
  public static void initialize() throws Exception
  {
    // @BeforeAll runs this once before all tests and requires it to be static under the default
    // per-method lifecycle. The form metadata comes from ReadApp singletons.
    ReadApp.EmployeeForm empForm = ReadApp.EmployeeForm.getInstance();
    ReadApp.DepartmentForm deptForm = ReadApp.DepartmentForm.getInstance();

    // All queries go through this one manager in the CPA_UNITTEST data context.
    queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

    // Init form stores for query and update operations
    empFormRecordStore = new FormRecordStore(empForm.form.getId());
    

    //Common fields
    empNoField = new FormField(empForm.empNo.getLinkName());
    
    //Name Fields
    empNameField = new FormField(empForm.empName.getLinkName());
    // First name is a subfield of the name field and is used as a valid left-hand side. That way
    // the expected rejection can only come from the parent name field.
    empFirstNameField = new FormField(empForm.empName.getFirstNameFieldName());
    
    //Address Fields
    empGenderField = new FormField(empForm.empGender.getLinkName());
    empAddressField = new FormField(empForm.empAddress.getLinkName());
    empAddressLine1Field = new FormField(empForm.empAddress.getAddressLine1FieldName());    
    empAddressLatitudeField = new FormField(empForm.empAddress.getLatitudeFieldName());
    empAddressLongitudeField = new FormField(empForm.empAddress.getLongitudeFieldName());

    // Dept name is reached through the single-select lookup relation to the department form. It
    // acts as a valid grouping field and a valid left-hand side, so the rejected field is always
    // an employee-form component.
    deptNameField = new FormField(new RelationshipPath(new Relation[]{new FormRelation(empForm.empDeptSSLookup.getLinkName())}),
        deptForm.deptName.getLinkName());
    
    empSalaryField = new FormField(empForm.empSalary.getLinkName());
    empBonusField = new FormField(empForm.empBonus.getLinkName());
    
    //Section Fields
    empSectionField = new FormField(empForm.empSection.getLinkName());
    
    //PlainText(Notes) field
    empNotesField = new FormField(empForm.empNotes.getLinkName());
    
    empNameFieldId = empForm.empName.getId();
    empAddressFieldId = empForm.empAddress.getId();
    empSectionFieldId = empForm.empSection.getId();
    empNotesFieldId = empForm.empNotes.getId();
  }
  
  /**
   * 
   * Validates DataValidationException specific to where criteria - where criteria given on name field
   * 
   */
  @Test
  public void whereCriteriaOnNameFieldTest()
  {
    // Each test builds its own AggregateQuery, so criteria set in one test never leak into
    // another. Only the store and the field objects are shared.
    try 
    {
      // #1 Given criteria on name field : AQ criteria: MIN(EmpNO), WHERE(EmpName=xxx)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.MIN));
      // The name field is the left side of a plain where criteria. The test expects the same error
      // whatever string it is compared with.
      aggQuery.setCriteria(new FieldCriteria(empNameField, "Alex Sample", BasicFieldOperator.EQUAL));
      queryManager.getAggregateSet(aggQuery);
      // Assertions.fail throws AssertionFailedError, which is an Error and not an Exception, so
      // neither catch block below catches it. A query that returns normally therefore fails the
      // test instead of passing silently.
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = NAME
      Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      // Only an exception that is not a DataValidationException gets here, because those are
      // caught by the block above. The class comparison then fails, and its message shows which
      // class was actually thrown.
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to compare criteria - value is of name field
   * 
   */  
  @Test
  public void whereCriteriaValueAsNameFieldTest()
  {
    try 
    {
      // #1 Given value as name field : AQ criteria: MAX(EmpNO), WHERE((EmpFirstName) equal EmpName)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.MAX));
      // The casts fix the static types used for overload resolution, so the name field is passed
      // as the compared value. The first-name subfield on the left is a value field, which leaves
      // the right side as the only source of NON_VALUE_FIELD_GIVEN.
      aggQuery.setCriteria(new FieldCriteria((Field) empFirstNameField, (Object) empNameField, (FieldOperator) BasicFieldOperator.EQUAL));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = NAME
      Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to having criteria - having criteria given on name field
   * 
   */
  @Test
  public void havingCriteriaOnNameFieldTest()
  {
    try 
    {
      // #1 Given criteria on name field : AQ criteria: AVG(salary), groupby(dept_name), having(count(name) >= 5)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.AVG));
      aggQuery.addGroupByField(new GroupByField(deptNameField));
      Field aggregateField = new AggregateField(empNameField, AggregateField.Operation.COUNT);
      // The non-value field appears only inside the having aggregate, while AVG(salary) and the
      // dept-name grouping are valid. This shows that having criteria are validated as well as
      // where criteria.
      aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.GREATER_EQUAL));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = NAME
      Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to great circle distance - LHS arg value is of name field
   * 
   */
  @Test
  public void greatCircleDistanceLhsArgNameFieldTest()
  {
    try 
    {
      // #1 Given name field derived expression: AQ criteria: COUNT(EmpNo), WHERE(GREAT_CIRCLE_DISTANCE(
      // EmpAddress.Latitude, EmpName) equal 87)
      GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
          CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empNameField);
      // The two coordinates and the MILES unit are the same in every distance test; only the two
      // field arguments change. Here the name field is the second field argument, next to a valid
      // latitude subfield. The compared value 87 does not affect the expected error.
      greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = NAME
      Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to great circle distance - RHS arg value is of name field
   * 
   */
  @Test
  public void greatCircleDistanceRhsArgNameFieldTest()
  {
    try 
    {
      // #1 Given name field derived expression: AQ criteria: COUNT(EmpNo), WHERE(GREAT_CIRCLE_DISTANCE(
      // EmpName, EmpAddress.Longitude) equal 87)
      GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
          CPAEnums.RadiusOfEarthUnit.MILES, empNameField, empAddressLongitudeField);
      // This mirrors the left-argument test: the name field is now the first field argument and
      // longitude the second. Together the two tests check both argument positions.
      greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = NAME
      Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empNameFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  
  /**
   * 
   * Validates DataValidationException specific to where criteria - where criteria given on address field
   * 
   */
  @Test
  public void whereCriteriaOnAddressFieldTest()
  {
    try 
    {
      // #1 Given criteria on address field : AQ criteria: COUNT(EmpNo), WHERE((EmpAddress) equal
      // 'Address line 1, Address line 2, City, State, Zipcode')
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
      // This free-text value is compared with the whole address field. Its content does not change
      // the expected outcome, because the field itself is what should be rejected.
      String addressDescription = "Addressline11 Addressline21 City1 State1 111111";
      
      aggQuery.setCriteria(new FieldCriteria(empAddressField, addressDescription, BasicFieldOperator.EQUAL));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = ADDRESS
      Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
          ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to compare criteria - value is of address field
   * 
   */  
  @Test
  public void whereCriteriaValueAsAddressFieldTest()
  {
    try 
    {
      // #1 Given value as address field : AQ criteria: SUM(EmpBonus), WHERE((EmpAddressLine1) not equal
      // EmpAddress)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      // SUM on bonus combined with NOT_EQUAL differs from the name tests. This shows the check
      // does not depend on the aggregate operation or the comparison operator.
      aggQuery.addAggregateField(new AggregateField(empBonusField, AggregateField.Operation.SUM));
      aggQuery.setCriteria(new FieldCriteria((Field) empAddressLine1Field, (Object) empAddressField, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = ADDRESS
      Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
          ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to having criteria - having criteria given on address field
   * 
   */
  @Test
  public void havingCriteriaOnAddressFieldTest()
  {
    try 
    {
      // #1 Given criteria on address field : AQ criteria: COUNT(Gender), groupby(dept_name), having(count(Address) <
      // 5)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      // COUNT on gender, a value field, is the selected aggregate. Only COUNT(Address) inside
      // having is non-value.
      aggQuery.addAggregateField(new AggregateField(empGenderField, AggregateField.Operation.COUNT));
      aggQuery.addGroupByField(new GroupByField(deptNameField));
      Field aggregateField = new AggregateField(empAddressField, AggregateField.Operation.COUNT);
      aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.LESS_THAN));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = ADDRESS
      Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
          ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to great circle distance - LHS arg value is of address field
   * 
   */
  @Test
  public void greatCircleDistanceLhsArgAddressFieldTest()
  {
    try 
    {
      // #1 Given address field derived expression: AQ criteria: COUNT(EmpNo), WHERE(GREAT_CIRCLE_DISTANCE(
      // EmpAddress.Latitude, EmpAddress) equal 87)
      GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
          CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empAddressField);
      // The address parent is the second field argument, with its own latitude subfield as the
      // first. The error must still name the parent component id.
      greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = ADDRESS
      Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
          ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to great circle distance - RHS arg value is of address field
   * 
   */
  @Test
  public void greatCircleDistanceRhsArgAddressFieldTest()
  {
    try 
    {
      // #1 Given address field derived expression: AQ criteria: COUNT(EmpNo), WHERE(GREAT_CIRCLE_DISTANCE(
      // EmpAddress, EmpAddress.Longitude) equal 87)
      GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721,
          CPAEnums.RadiusOfEarthUnit.MILES, empAddressField, empAddressLongitudeField);
      // The address parent is the first field argument, with its own longitude subfield as the
      // second.
      greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);

      // 3. Assert errorInfo
      // FieldType = ADDRESS
      Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
          ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);

      // Error field FormComponentId should match
      Assertions.assertEquals(empAddressFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);

    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }  
  
  /**
   * 
   * Validates DataValidationException specific to where criteria - where criteria given on section field
   * 
   */
  @Test
  public void whereCriteriaOnSectionFieldTest()
  { 
    try 
    {
      // #1 Given criteria on section field : AQ criteria: MIN(EmpNO), WHERE(EmpSection equal Employee) 
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.MIN));
      // The section field is compared with a literal string. The expected type is SECTION, and the
      // id is the section component id.
      aggQuery.setCriteria(new FieldCriteria(empSectionField, "Employee", BasicFieldOperator.EQUAL));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo
      // FieldType = SECTION
      Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
      
      // Error field FormComponentId should match
      Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID),
          ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to compare criteria - value is of section field
   * 
   */  
  @Test
  public void whereCriteriaValueAsSectionFieldTest()
  {
    try 
    {
      // #1 Given value as section field : AQ criteria: MAX(EmpNO), WHERE(DeptName not equal EmpSection)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);   
      aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.MAX));
      // The left side is a lookup-related department field, and the section field on the right
      // should trigger the error. formCompId must still be the employee-form section id.
      aggQuery.setCriteria(new FieldCriteria((Field) deptNameField, (Object) empSectionField, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo 
      // FieldType = SECTION
      Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
      //Error field FormComponentId should match
      Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to having criteria - having criteria given on section field
   * 
   */
  @Test
  public void havingCriteriaOnSectionFieldTest()
  {
    try 
    {
      // #1 Given criteria on section field : AQ criteria: SUM(salary), groupby(dept_name), having(count(EmpSection) <= 5)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      // SUM(salary) with LESS_EQUAL varies the operator again. Only COUNT(EmpSection) inside
      // having is non-value.
      aggQuery.addAggregateField(new AggregateField(empSalaryField, AggregateField.Operation.SUM));  
      aggQuery.addGroupByField(new GroupByField(deptNameField));     
      Field aggregateField = new AggregateField(empSectionField, AggregateField.Operation.COUNT);
      aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.LESS_EQUAL));       
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo 
      // FieldType = SECTION
      Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
      //Error field FormComponentId should match
      Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to great circle distance - LHS arg value is of section field
   * 
   */
  @Test
  public void greatCircleDistanceLhsArgSectionFieldTest()
  {
    try 
    {
      // #1 Given section field derived expression: AQ criteria: COUNT(EmpNo), WHERE(GREAT_CIRCLE_DISTANCE(EmpAddress.Latitude, EmpSection) equal 87)
      GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empSectionField); 
      // The section field is the second field argument of the distance expression.
      greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo 
      // FieldType = SECTION
      Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
      //Error field FormComponentId should match
      Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to great circle distance - RHS arg value is of section field
   * 
   */
  @Test
  public void greatCircleDistanceRhsArgSectionFieldTest()
  {
    try 
    {
      // #1 Given section field derived expression: AQ criteria: COUNT(EmpNo), WHERE(GREAT_CIRCLE_DISTANCE(EmpSection, EmpAddress.Longitude) equal 87)
      GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empSectionField, empAddressLongitudeField); 
      // The section field is the first field argument of the distance expression.
      greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo 
      // FieldType = SECTION
      Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
      //Error field FormComponentId should match
      Assertions.assertEquals(empSectionFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  
  /**
   * 
   * Validates DataValidationException specific to where criteria - where criteria given on notes field
   * 
   */
  @Test
  public void whereCriteriaOnNotesFieldTest()
  {
    {
      // The extra braces around this try only open a nested block and change nothing.
      try 
      {
        // #1 Given criteria on notes field : AQ criteria: SUM(Distinct EmpSalary), WHERE(EmpNotes Equal 'EmployeeNotes')
        AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
        AggregateField empSalaryAggField = new AggregateField(empSalaryField, AggregateField.Operation.SUM);
        // The field added is the one returned by distinct(). The notes field is still the only
        // non-value field, so DISTINCT on the aggregate does not change the expected error.
        aggQuery.addAggregateField(empSalaryAggField.distinct());
        
        // The notes field is reported as PLAIN_TEXT in errorInfo, not under a separate notes type.
        aggQuery.setCriteria(new FieldCriteria(empNotesField, "EmployeeNotes", BasicFieldOperator.EQUAL));
        queryManager.getAggregateSet(aggQuery);
        Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
      } 
      catch (DataValidationException e)
      {
        // 2. Assert error code 
        Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
        
        // 3. Assert errorInfo 
        // FieldType = PLAIN_TEXT
        Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
        //Error field FormComponentId should match
        Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
      } 
      catch (Exception e) 
      {
        Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
      }
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to compare criteria - value is of notes field
   * 
   */ 
  @Test
  public void whereCriteriaValueAsNotesFieldTest()
  {
    try 
    {
      // #1 Given value as notes field : AQ criteria: SUM(EmpSalary), WHERE( DeptName not equal EmpNotes)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      AggregateField empSalaryAggField = new AggregateField(empSalaryField, AggregateField.Operation.SUM);
      aggQuery.addAggregateField(empSalaryAggField);
      // A lookup-related field on the left and the notes field as the compared value. The error
      // must name the notes component.
      aggQuery.setCriteria(new FieldCriteria((Field) deptNameField, (Object) empNotesField, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo 
      // FieldType = PLAIN_TEXT
      Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
      //Error field FormComponentId should match
      Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to having criteria - having criteria given on notes field
   * 
   */
  @Test
  public void havingCriteriaOnNotesFieldTest()
  {
    try 
    {
      // #1 Given criteria on notes field : AQ criteria: MIN(EmpSalary), groupby(EmpGender), having(COUNT(EmpNotes) >= 5)
      AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
      AggregateField empSalaryAggField = new AggregateField(empSalaryField, AggregateField.Operation.MIN);
      aggQuery.addAggregateField(empSalaryAggField);
      // This groups by gender instead of dept name, so the having check is also covered with a
      // grouping field on the same form.
      aggQuery.addGroupByField(new GroupByField(empGenderField));
      Field aggregateField = new AggregateField(empNotesField, AggregateField.Operation.COUNT);
      aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.GREATER_EQUAL));
      queryManager.getAggregateSet(aggQuery);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo 
      // FieldType = PLAIN_TEXT
      Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
      //Error field FormComponentId should match
      Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to great circle distance - LHS arg value is of notes field
   * 
   */
  @Test
  public void greatCircleDistanceLhsArgNotesFieldTest()
  {
    try 
    {
      // #1 Given notes field derived expression: AQ criteria: COUNT(EmpNo), WHERE(GREAT_CIRCLE_DISTANCE(EmpAddress.Latitude, EmpNotes) equal 87)
      GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empAddressLatitudeField, empNotesField); 
      // The notes field is the second field argument of the distance expression.
      greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo 
      // FieldType = PLAIN_TEXT
      Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
      //Error field FormComponentId should match
      Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
  
  /**
   * 
   * Validates DataValidationException specific to great circle distance - RHS arg value is of notes field
   * 
   */
  @Test
  public void greatCircleDistanceRhsArgNotesFieldTest()
  {
    try 
    {
      // #1 Given notes field derived expression: AQ criteria: COUNT(EmpNo), WHERE(GREAT_CIRCLE_DISTANCE(EmpNotes, EmpAddress.Longitude) equal 87)
      GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, CPAEnums.RadiusOfEarthUnit.MILES, empNotesField, empAddressLongitudeField); 
      // The notes field is the first field argument of the distance expression.
      greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87, BasicFieldOperator.EQUAL);
      Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
    } 
    catch (DataValidationException e)
    {
      // 2. Assert error code 
      Assertions.assertEquals(DataValidationException.InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
      
      // 3. Assert errorInfo 
      // FieldType = PLAIN_TEXT
      Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);      
      //Error field FormComponentId should match
      Assertions.assertEquals(empNotesFieldId, e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);      
    } 
    catch (Exception e) 
    {
      Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
    }
  }
   
  /**
   * Runs an aggregate query whose criteria compares a great circle distance expression with the given value
   * 
   * @param greatCircleDistanceParams
   * @param comparableValue
   * @param basicFieldOperator
   * @throws Exception
   */
  private void greatCircleDistanceOnColumnTester(GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue, BasicFieldOperator basicFieldOperator) throws Exception
  {
    // AQ criteria: COUNT(EmpNo) from EmployeeForm WHERE(GREAT_CIRCLE_DISTANCE(params) <operator> comparableValue)
    AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
    // COUNT(EmpNo) is a valid aggregate, so any DataValidationException must come from the
    // distance expression in the criteria.
    aggQuery.addAggregateField(new AggregateField(empNoField, AggregateField.Operation.COUNT));
    ExpressionField expressionField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.GREAT_CIRCLE_DISTANCE, greatCircleDistanceParams);
    // The alias only names the expression field. The expected error depends on the distance
    // arguments, not on this name.
    expressionField.setAlias("Distance");
    // The casts select the FieldCriteria constructor that takes a Field, an Object value and a
    // FieldOperator, with the expression field on the left.
    aggQuery.setCriteria(new FieldCriteria((Field) expressionField, comparableValue, (FieldOperator) basicFieldOperator));
    // Any exception from this call propagates to the caller's catch blocks. It returns normally
    // when nothing is rejected, so every caller must follow it with Assertions.fail.
    queryManager.getAggregateSet(aggQuery);
  }
}
