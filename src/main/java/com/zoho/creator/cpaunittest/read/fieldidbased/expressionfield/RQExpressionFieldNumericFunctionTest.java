/*
 * Builds and runs record queries that apply a numeric function expression to the angle form's
 * value field, either directly on the angle form or from the shape form through its
 * shapeAngleSSLookup relationship. Two helpers select the expression under the alias "result" and
 * return its values parsed as doubles. The other two use the expression only inside a field
 * criteria and return an identifying column of the rows that match. Every helper reads the static
 * form handles, so initialize must have run first, and each query runs in the unit-test data
 * context.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.NumericFunctionParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;

@org.junit.jupiter.api.Disabled("Ignored because there are no functions in ExpressionField.NumericFunction")
public class RQExpressionFieldNumericFunctionTest {
	/**
	 * Shared by all four helpers; both stay null until initialize assigns them.
	 */
	private static CPAExpressionTestApp.Angle angleForm;
	private static CPAExpressionTestApp.Shape shapeForm;
	
	/**
	 * JUnit 5 requires a BeforeAll method to be static under the default per-method lifecycle; it
	 * runs once before any test in the class.
	 */
	@org.junit.jupiter.api.BeforeAll
	public static void initialize() throws Exception {
		angleForm = CPAExpressionTestApp.Angle.getInstance();
		shapeForm = CPAExpressionTestApp.Shape.getInstance();
	}
	
	/**
	 * Returns one double per present record, in iteration order; empty Optional entries are
	 * skipped, so the list can be shorter than the row count.
	 */
	private java.util.List<java.lang.Double> functionOnColumnTester(ExpressionField.NumericFunction numericFunctionType) throws Exception {
		java.util.List<java.lang.Double> result = new java.util.ArrayList<>();
		FormField angleValueField = FormField.getInstance(angleForm.value.getId()); 
		RecordQuery recordQuery = RecordQuery.getInstance(angleForm.form.getId()); 
		
		ExpressionField expressionField = ExpressionField.getInstance(numericFunctionType, new NumericFunctionParams(angleValueField)); 
		// The alias is the key used later in getExpressionValue("result"); changing one without
		// the other breaks the lookup.
		expressionField.setAlias("result");
		
		recordQuery.addExpressionField(expressionField);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		java.util.Iterator<java.util.Optional<Record>> iterator = recordSet.getRecords();
		
		while(iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// The value goes through toString and then parseDouble, so a null value throws
				// NullPointerException and non-numeric text throws NumberFormatException, failing
				// the helper.
				result.add(java.lang.Double.parseDouble(record.getExpressionValue("result").toString())); 
			}
		}
		return result;
	}
	
	private java.util.List<java.lang.Double> functionOnColumnWithJoinTester (ExpressionField.NumericFunction numericFunctionType) throws Exception {
		java.util.List<java.lang.Double> result = new java.util.ArrayList<>();
		// A one-element path, so each shape record reads the value field of the angle record
		// linked by that single lookup; the query below is therefore rooted on the shape form.
		FormField angleValueRelatedFIeld = FormField.getInstance(RelationshipPath.getInstance(new Long[] {shapeForm.shapeAngleSSLookup.getId()}), angleForm.value.getId());
		
		RecordQuery recordQuery = RecordQuery.getInstance(shapeForm.form.getId()); 
		
		ExpressionField expressionField = ExpressionField.getInstance(numericFunctionType, new NumericFunctionParams(angleValueRelatedFIeld)); 
		expressionField.setAlias("result");
		
		recordQuery.addExpressionField(expressionField);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		java.util.Iterator<java.util.Optional<Record>> iterator = recordSet.getRecords();
		
		while(iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(java.lang.Double.parseDouble(record.getExpressionValue("result").toString())); 
			}
		}
		return result;
	}
		
	/**
	 * Applies the function only in the filter: comparableValue and operator are passed unchanged
	 * to FieldCriteria, and the result holds angleId values of the matching rows, not function
	 * output.
	 */
	private java.util.List<java.lang.Object> functionOnColumnInCriteriaTester (ExpressionField.NumericFunction numericFunctionType, Object comparableValue, BasicFieldOperator operator) throws Exception {
		java.util.List<Object> result = new java.util.ArrayList<>();
		FormField angleValueField = FormField.getInstance(angleForm.value.getId()); 
		RecordQuery recordQuery = RecordQuery.getInstance(angleForm.form.getId()); 
		
		ExpressionField expressionField = ExpressionField.getInstance(numericFunctionType, new NumericFunctionParams(angleValueField)); 
		FieldCriteria criteria = new FieldCriteria(expressionField, comparableValue, operator); 
		// Only angleId is selected, which is the single value read back per record below.
		FormFieldSet selectField = FormFieldSet.getInstance(new Long[] {angleForm.angleId.getId()}); 
		
		expressionField.setAlias("result");
		recordQuery.setCriteria(criteria);
		recordQuery.addSelectField(selectField);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		java.util.Iterator<java.util.Optional<Record>> iterator = recordSet.getRecords();
		
		while(iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				// Values are returned as raw Objects with no conversion, unlike the double parsing
				// in the column helpers.
				result.add(record.getValue(angleForm.angleId.getId())); 
			}
		}
		return result;
	}
	
	/**
	 * Same filter pattern as the single-form helper, but it is evaluated against the linked angle
	 * record and returns the shapeName of each matching shape record.
	 */
	private java.util.List<java.lang.Object> functionOnColumnWithJoinInCriteriaTester (ExpressionField.NumericFunction numericFunctionType, Object comparableValue, BasicFieldOperator operator) throws Exception {
		java.util.List<Object> result = new java.util.ArrayList<>();
		FormField angleValueRelatedField = FormField.getInstance(RelationshipPath.getInstance(new Long[] {shapeForm.shapeAngleSSLookup.getId()}), angleForm.value.getId());
		
		RecordQuery recordQuery = RecordQuery.getInstance(shapeForm.form.getId()); 
		
		ExpressionField expressionField = ExpressionField.getInstance(numericFunctionType, new NumericFunctionParams(angleValueRelatedField)); 
		FieldCriteria criteria = new FieldCriteria(expressionField, comparableValue, operator); 
		// shapeName is the only selected field and is the value collected for each row.
		FormFieldSet selectField = FormFieldSet.getInstance(new Long[] {shapeForm.shapeName.getId()}); 
		
		expressionField.setAlias("result");
		recordQuery.setCriteria(criteria);
		recordQuery.addSelectField(selectField);
		recordQuery.setDBSortOrder(true);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		java.util.Iterator<java.util.Optional<Record>> iterator = recordSet.getRecords();
		
		while(iterator.hasNext()) {
			java.util.Optional<Record> optionalRecord = iterator.next();
			if(optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				result.add(record.getValue(shapeForm.shapeName.getId())); 
			}
		}
		return result;
	}	
}
