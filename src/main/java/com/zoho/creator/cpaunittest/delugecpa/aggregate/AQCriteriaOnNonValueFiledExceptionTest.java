/*
 * Checks that aggregate queries on the employee form reject name, address, section and notes
 * fields, expecting the NON_VALUE_FIELD_GIVEN error code for each. Each field is tried in four
 * roles: as the where-criteria field, as the value compared in a where criteria, inside a COUNT
 * used by a having criteria, and as a field argument to a great-circle-distance expression. Every
 * test builds an AggregateQuery against the shared employee FormRecordStore and runs it through a
 * DataManager. It then requires a DataValidationException whose error info carries that field's
 * component type and formCompId. The static fields are filled once by initialize before any test
 * runs, and the great-circle cases all go through greatCircleDistanceOnColumnTester.
 */
package com.zoho.creator.cpaunittest.delugecpa.aggregate;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.AggregateField.Operation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums.RadiusOfEarthUnit;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * Each test follows the same shape: the query must throw, so reaching Assertions.fail fails the
 * test. The DataValidationException branch then checks the code and error info, and the generic
 * branch reports any other exception type.
 */
public class AQCriteriaOnNonValueFiledExceptionTest
{
	/**
	 * Message used when the aggregate call returns normally instead of throwing, so the test fails
	 * at the Assertions.fail line.
	 */
	private static final String DATA_VALIDATION_EXCEPTION_FAILURE_MSG = "DataValidationException is expected";
	/**
	 * Message used when the thrown exception carries an error code other than
	 * NON_VALUE_FIELD_GIVEN.
	 */
	private static final String ERROR_CODE_MISMATCH = "Error code mismatch";
	/**
	 * Message used when the error info entry under FIELD_TYPE does not match the expected
	 * ZCDBFormField.ComponentType.
	 */
	private static final String ERROR_INFO_MISMATCH_FOR_FIELD_TYPE = "Error info mismatch for fieldType";
	/**
	 * Message used when the error info entry under FORM_COMP_ID does not equal the offending
	 * field's getFormCompId().
	 */
	private static final String ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID = "Error info mismatch for formComponentId";
	/**
	 * Message for the generic catch branch, which compares the actual exception class with
	 * DataValidationException so the report shows what was thrown instead.
	 */
	private static final String EXCEPTION_MISMATCH = "Exception Mismatch";
	/**
	 * Key looked up in e.getErrorInfo() to read the component type of the rejected field.
	 */
	private static final String FIELD_TYPE = "fieldType";
	/**
	 * Key looked up in e.getErrorInfo() to read the form component id of the rejected field; each
	 * test compares it with the field it expects to be rejected.
	 */
	private static final String FORM_COMP_ID = "formCompId";
	//@formatter:off
    private static FormRecordStore empFormRecordStore;
    /**
     * Shared across all tests and assigned only in initialize, so tests must not reassign them.
     * The name, address, section and notes fields are the ones expected to be rejected; the others
     * serve as valid aggregate, group-by or comparison fields.
     */
    private static FormField empIdField, empNameField, empNickNameField, empAddressField, empAddressLine1Field,
            empAddressLatitudeField, empAddressLongitudeField, empSalaryField, empCurrApproverSSUserField, deptNameField,
            empSectionField, empNotesField;
    //@formatter:on

	@BeforeAll
	public static void initialize() throws Exception
	{
		//@formatter:off
		DelugeCPATestApp.EmployeeForm empForm = DelugeCPATestApp.EmployeeForm.getInstance();
		// Needed only to resolve deptName, which is reached from the employee form through a
		// lookup.
		DelugeCPATestApp.DepartmentForm deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
		// Every query in this class, including the great-circle helper, reads from this
		// employee-form record store.
		empFormRecordStore = new FormRecordStore(empForm.form.getId());
		
		// Most fields are resolved by their component id through FormField.getInstance.
		empIdField = FormField.getInstance(empForm.empId.getId()); 
		empNameField = FormField.getInstance(empForm.empName.getId());
		empNickNameField = FormField.getInstance(empForm.empNickName.getId());
		empAddressField = FormField.getInstance(empForm.empAddress.getId());
		empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
		// Latitude and longitude are built by field name with the constructor rather than looked
		// up by id; they fill the valid slot of the great-circle argument pairs.
		empAddressLatitudeField = new FormField(empForm.empAddress.getLatitudeFieldName());
		empAddressLongitudeField = new FormField(empForm.empAddress.getLongitudeFieldName());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		// A one-step RelationshipPath through the employee's department lookup lets deptName from
		// the department form be used in employee queries, as a group-by and as a left-hand
		// criteria field.
		deptNameField = FormField.getInstance(new RelationshipPath(new Relation[]{new FormRelation(empForm.empDeptSSLookup.getId())}), deptForm.deptName.getId());
		// The approver user field is used as a valid COUNT target and as a group-by field in the
		// having tests.
		empCurrApproverSSUserField = FormField.getInstance(empForm.empCurrApproverSSUser.getId());
		empSectionField = FormField.getInstance(empForm.empSection.getId());
		empNotesField = FormField.getInstance(empForm.empNotes.getId());
        //@formatter:on
	}

	/**
	 * A name field used directly as the where-criteria field must be rejected even though the
	 * compared value is a plain string.
	 */
	@Test
	public void whereCriteriaOnNameFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			// MIN over the id field is a valid aggregate, so only the criteria can cause the
			// failure.
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.MIN));
			aggQuery.setCriteria(new FieldCriteria(empNameField, "Alex Sample", BasicFieldOperator.EQUAL));
			// Validation is expected to throw here, before any result is returned.
			dataManager.getAggregateSet(aggQuery);
			// Reached only when no exception is thrown; the resulting assertion error is not an
			// Exception, so neither catch branch below swallows it and the test fails.
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			// The error info must identify the name field, both by component type NAME and by its
			// own formCompId.
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	// Any DataValidationException, subclasses included, is already handled above, so this
           	// equality cannot hold here. Any other exception, including one from closing the
           	// DataManager, therefore fails with its real class shown.
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}

	/**
	 * Here the name field is not the criteria field but the value on the right-hand side of the
	 * comparison.
	 */
	@Test
	public void whereCriteriaValueAsNameFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.MAX));
			// The casts select the (Field, Object, FieldOperator) constructor, so empNameField is
			// passed as the compared value. The expected error names empNameField, not the
			// nickname field on the left.
			aggQuery.setCriteria(new FieldCriteria((Field) empNickNameField, (Object) empNameField, (FieldOperator) BasicFieldOperator.EQUAL));
			dataManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}
	
	/**
	 * The name field appears only inside an aggregate used by the having criteria, not in the
	 * selected aggregates or the group-by.
	 */
	@Test
	public void havingCriteriaOnNameFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			
			// AVG of salary grouped by department name is a valid query on its own, so the having
			// clause is the only source of the error.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.AVG));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			// This COUNT is built just for the having criteria and is never added as a selected
			// aggregate. The expected error still names empNameField, so validation must look
			// inside aggregates used in having criteria.
			Field aggregateField = new AggregateField(empNameField, Operation.COUNT);
			// The threshold 5 with GREATER_EQUAL only has to be a well-formed comparison; the test
			// never sees a result.
			aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.GREATER_EQUAL));
			
			dataManager.getAggregateSet(aggQuery);
			
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}
	
	/**
	 * The name field is the second of the two field arguments, paired with the latitude field in
	 * the first slot.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceLhsArgNameFieldTest()
	{
		// No DataManager is opened here because the helper opens and closes its own.
		try
		{
			// The two leading numbers and the MILES unit are fixed inputs shared by every
			// great-circle test; only the field arguments change between them.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268, 80.270721, RadiusOfEarthUnit.MILES,empAddressLatitudeField, empNameField);
			// The value 87 with EQUAL gives the expression a well-formed criteria so that the
			// field arguments are what validation checks.
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87,
			BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}
	
	/**
	 * The name field takes the first field argument, with the longitude field in the second.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceRhsArgNameFieldTest()
	{
		//@formatter:off
		try
		{
			// Mirror of the previous test: the offending field moves to the other field slot, so
			// both argument positions are covered.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268,
			80.270721, RadiusOfEarthUnit.MILES, empNameField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87,
			BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
			ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.NAME, e.getErrorInfo().get(FIELD_TYPE),
			ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNameField.getFormCompId(),
			e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
		//@formatter:on
	}
	
	/**
	 * An address field used as the where-criteria field must be rejected, with component type
	 * ADDRESS in the error info.
	 */
	@Test
	public void whereCriteriaOnAddressFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// COUNT of the id field keeps the selected aggregate valid.
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.COUNT));
			// The compared value is a plain string that spells out a full address, so only the
			// field's type can cause the rejection.
			aggQuery.setCriteria(new FieldCriteria(empAddressField, "Addressline11 Addressline21 City1 State1 111111", BasicFieldOperator.EQUAL));
			dataManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}

	/**
	 * The whole address field is passed as the right-hand value against one of its own subfields.
	 */
	@Test
	public void whereCriteriaValueAsAddressFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// SUM over the id field is accepted, so the failure must come from the criteria below.
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.SUM));
			aggQuery.setCriteria(new FieldCriteria((Field) empAddressLine1Field, (Object) empAddressField, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
			dataManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}
		
	/**
	 * Having-criteria case for the address field, using a different valid aggregate and operator
	 * from the name variant.
	 */
	@Test
	public void havingCriteriaOnAddressFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			
			// COUNT of the approver user field grouped by department name forms the valid part of
			// the query.
			aggQuery.addAggregateField(new AggregateField(empCurrApproverSSUserField, Operation.COUNT));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			// As with the name case, the rejected field is only inside the COUNT built for the
			// having criteria.
			Field aggregateField = new AggregateField(empAddressField, Operation.COUNT);
			aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.LESS_THAN));
			
			dataManager.getAggregateSet(aggQuery);
			
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}
	
	/**
	 * The address field takes the second field argument, after the latitude field.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceLhsArgAddressFieldTest()
	{
		//@formatter:off
		try
		{
			// Same fixed numeric arguments as the other great-circle cases; only the second field
			// argument differs.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268,
			80.270721, RadiusOfEarthUnit.MILES, empAddressLatitudeField, empAddressField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87,
			BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
			ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
			ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(),
			e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
		//@formatter:on
	}
	
	/**
	 * The address field takes the first field argument, before the longitude field.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceRhsArgAddressFieldTest()
	{
		//@formatter:off
		try
		{
			// The composite address field stands where a coordinate field would go, and the
			// longitude field stays valid.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268,
			80.270721, RadiusOfEarthUnit.MILES, empAddressField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87,
			BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
			ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.ADDRESS, e.getErrorInfo().get(FIELD_TYPE),
			ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empAddressField.getFormCompId(),
			e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
		//@formatter:on
	}
	
	/**
	 * A section component used as the where-criteria field must be rejected, with component type
	 * SECTION in the error info.
	 */
	@Test
	public void whereCriteriaOnSectionFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.MIN));
			// The string value is irrelevant to the outcome; the section field itself is what
			// validation rejects.
			aggQuery.setCriteria(new FieldCriteria(empSectionField, "Employee", BasicFieldOperator.EQUAL));
			dataManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}

	/**
	 * The section field is the right-hand value, compared against the department name reached
	 * through the lookup.
	 */
	@Test
	public void whereCriteriaValueAsSectionFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empIdField, Operation.MAX));
			// deptNameField on the left goes through a relationship path and is accepted. The
			// expected error names empSectionField on the right.
			aggQuery.setCriteria(new FieldCriteria((Field) deptNameField, (Object) empSectionField, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
			dataManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
		//@formatter:on
	}
	
	/**
	 * Having-criteria case for the section field, grouped by department name.
	 */
	@Test
	public void havingCriteriaOnSectionFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			
			// SUM of salary is the valid selected aggregate.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.SUM));
			aggQuery.addGroupByField(new GroupByField(deptNameField));
			// The section field appears only in this COUNT, which is compared with LESS_EQUAL 5 in
			// the having criteria.
			Field aggregateField = new AggregateField(empSectionField, Operation.COUNT);
			aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.LESS_EQUAL));
			
			dataManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}
	
	/**
	 * The section field takes the second field argument, after the latitude field.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceLhsArgSectionFieldTest()
	{
		//@formatter:off
		try
		{
			// Only the second field argument changes from the other left-hand-side cases.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268,
			80.270721, RadiusOfEarthUnit.MILES, empAddressLatitudeField, empSectionField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87,
			BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
			ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),
			ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(),
			e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
		//@formatter:on
	}
	
	/**
	 * The section field takes the first field argument, before the longitude field.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceRhsArgSectionFieldTest()
	{
		//@formatter:off
		try
		{
			// The section field replaces the first field argument, and the longitude field stays
			// valid.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268,
			80.270721, RadiusOfEarthUnit.MILES, empSectionField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87,
			BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
			ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.SECTION, e.getErrorInfo().get(FIELD_TYPE),
			ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empSectionField.getFormCompId(),
			e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch(Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(),
			EXCEPTION_MISMATCH);
		}
		//@formatter:on
	}
	
	/**
	 * The notes field is used as the where-criteria field; the expected component type is
	 * PLAIN_TEXT.
	 */
	@Test
	public void whereCriteriaOnNotesFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// distinct() on the SUM is a valid variant of the aggregate and does not affect which
			// field is rejected.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.SUM).distinct());
			// The compared string does not matter; the notes field type alone should make
			// validation fail.
			aggQuery.setCriteria(new FieldCriteria(empNotesField, "EmployeeNotes", BasicFieldOperator.EQUAL));
			dataManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			// The notes field reports PLAIN_TEXT as its component type, which is what the error
			// info must carry.
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}

	/**
	 * The notes field is the right-hand value against the lookup-based department name.
	 */
	@Test
	public void whereCriteriaValueAsNotesFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.SUM));
			// As in the section variant, the left-hand deptNameField is accepted and the error
			// must name empNotesField.
			aggQuery.setCriteria(new FieldCriteria((Field) deptNameField, (Object) empNotesField, (FieldOperator) BasicFieldOperator.NOT_EQUAL));
			dataManager.getAggregateSet(aggQuery);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}
	

	/**
	 * Having-criteria case for the notes field; unlike the others, it groups by the approver user
	 * field instead of department name.
	 */
	@Test
	public void havingCriteriaOnNotesFieldTest()
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			
			// MIN of salary grouped by the user field is the valid part of the query.
			aggQuery.addAggregateField(new AggregateField(empSalaryField, Operation.MIN));
			aggQuery.addGroupByField(new GroupByField(empCurrApproverSSUserField));
			// The notes field appears only inside the COUNT that feeds the having criteria.
			Field aggregateField = new AggregateField(empNotesField, Operation.COUNT);
			aggQuery.setHavingCriteria(new FieldCriteria(aggregateField, 5, BasicFieldOperator.GREATER_EQUAL));
			
			dataManager.getAggregateSet(aggQuery);
			
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e) 
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(), ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE), ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(), e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		} 
		catch(Exception e)
        {
           	Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
        }
		//@formatter:on
	}
	
	/**
	 * The notes field takes the second field argument, after the latitude field.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceLhsArgNotesFieldTest()
	{
		//@formatter:off
		try
		{
			// The same fixed numeric arguments are used, with the notes field in the second field
			// slot.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268,
			80.270721, RadiusOfEarthUnit.MILES, empAddressLatitudeField, empNotesField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87,
			BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
			ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),
			ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(),
			e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
		//@formatter:on
	}
	
	/**
	 * The notes field takes the first field argument, before the longitude field.
	 */
	@Disabled("As of now ExpressionFields are not allowed in DelugeLayer")
	@Test
	public void greatCircleDistanceRhsArgNotesFieldTest()
	{
		//@formatter:off
		try
		{
			// The notes field fills the first field slot, and the longitude field stays valid.
			GreatCircleDistanceParams greatCircleDistanceParams = new GreatCircleDistanceParams(3.08268,
			80.270721, RadiusOfEarthUnit.MILES, empNotesField, empAddressLongitudeField);
			greatCircleDistanceOnColumnTester(greatCircleDistanceParams, 87,
			BasicFieldOperator.EQUAL);
			Assertions.fail(DATA_VALIDATION_EXCEPTION_FAILURE_MSG);
		}
		catch (DataValidationException e)
		{
			Assertions.assertEquals(InternalErrorCode.NON_VALUE_FIELD_GIVEN, e.getErrorCode(),
			ERROR_CODE_MISMATCH);
			Assertions.assertEquals(ZCDBFormField.ComponentType.PLAIN_TEXT, e.getErrorInfo().get(FIELD_TYPE),
			ERROR_INFO_MISMATCH_FOR_FIELD_TYPE);
			Assertions.assertEquals(empNotesField.getFormCompId(),
			e.getErrorInfo().get(FORM_COMP_ID), ERROR_INFO_MISMATCH_FOR_FORM_COMPONENT_ID);
		}
		catch (Exception e)
		{
			Assertions.assertEquals(DataValidationException.class, e.getClass(), EXCEPTION_MISMATCH);
		}
		//@formatter:on
	}	
	
	/**
	 * Runs one aggregate query whose where criteria compares a GREAT_CIRCLE_DISTANCE expression
	 * built from the given params with comparableValue. It returns nothing and discards the
	 * result. It declares Exception so that a DataValidationException raised during validation
	 * reaches the caller's catch blocks unchanged, after the DataManager is closed.
	 */
	private void greatCircleDistanceOnColumnTester(
	GreatCircleDistanceParams greatCircleDistanceParams, Object comparableValue,
	BasicFieldOperator basicFieldOperator) throws Exception
	{
		//@formatter:off
		try(DataManager dataManager = new DataManager())
		{
			// Uses the shared employee record store, the same source as the direct criteria tests.
			AggregateQuery aggQuery = AggregateQuery.getInstance(empFormRecordStore);
			// COUNT of the id field is the valid selected aggregate, so only the expression
			// criteria can fail validation.
			aggQuery.addAggregateField(new AggregateField(empIdField, AggregateField.Operation.COUNT));
			// The params carry the two field arguments that each caller varies; the expression is
			// created before any query runs.
			ExpressionField expressionField = ExpressionField.getInstance(AdvancedFunction.GREAT_CIRCLE_DISTANCE,
			greatCircleDistanceParams);
			// The alias only names the expression column; no assertion depends on it.
			expressionField.setAlias("Distance");
			// The casts select the (Field, Object, FieldOperator) constructor, so the expression
			// is the left-hand field and comparableValue the right-hand value.
			aggQuery.setCriteria(new FieldCriteria((Field) expressionField, comparableValue, (FieldOperator) basicFieldOperator));
			// Validation of the expression's field arguments is expected to throw from this call.
			dataManager.getAggregateSet(aggQuery);
		}
        //@formatter:on
	}
}
