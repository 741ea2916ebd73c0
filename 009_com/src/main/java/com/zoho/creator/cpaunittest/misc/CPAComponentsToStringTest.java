/*
 * Builds a record query and an aggregate query over the form empFormId and the form reached
 * through its lookup field empDeptLookupFieldId. It runs them through QueryManager in the
 * CPA_UNITTEST data context, then calls toString on the fields, criteria, queries and result sets
 * involved. The form and field ids are inherited from ReadMeta. The record test turns results into
 * strings only when at least one record comes back. The aggregate test always does so once the
 * query has run.
 */
package com.zoho.creator.cpaunittest.misc;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.read.ReadMeta;

import java.util.Optional;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

@Ignore("Need to be coded later for toString testing")
public class CPAComponentsToStringTest extends ReadMeta{

	@Test
	public void formNodeToStringTest(){
		Assert.fail("not yet coded...");
	}
	@Test
	public void criteriaTreeToStringTest(){
		Assert.fail("not yet coded...");
	}
	@Test
	public void sortTreeToStringTest(){
		Assert.fail("not yet coded...");
	}
	@Test
	public void selectOperationsToStringTest() throws InstantiationException, IllegalAccessException, Exception{
		// Only empNoId is selected. The gender and department-name fields are used solely for
		// filtering and sorting, so they need not be in the select set.
		FormFieldSet empFormFields = FormFieldSet.getInstance(new Long[]{empNoId});
		FormField empGenderField = FormField.getInstance(empGenderId);
		// The RelationshipPath through empDeptLookupFieldId makes deptNameId resolve on the
		// related form rather than on empFormId.
		FormField deptNameField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}),deptNameId);
		FormField empNoField = FormField.getInstance(empNoId);
		SortField deptNameSortField = SortField.getInstance(deptNameField, false);
		SortField empNoSortField = SortField.getInstance(empNoField, true);
		// Keeps only records whose empGenderId value matches "male" under the LIKE operator.
		FieldCriteria genderFieldCriteria = new FieldCriteria(empGenderField,"male",BasicFieldOperator.LIKE);
		
		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);
		recordQuery.addSelectField(empFormFields);
		// Both sort fields are added in this order, with deptNameSortField first and
		// empNoSortField second, each with its own boolean flag.
		recordQuery.addSortField(deptNameSortField);
		recordQuery.addSortField(empNoSortField);
		recordQuery.setCriteria(genderFieldCriteria);
		
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// Only the first record is read. An empty result gives an empty Optional, and the whole
		// toString block is skipped.
		Optional<Record> optinalRecord = recordSet.getRecords().next();
		if(optinalRecord.isPresent()){
			Record record = optinalRecord.get();
			String formField = empGenderField.toString();
			
			String recordquery = recordQuery.toString();
			String recordset= recordSet.toString();
			String recordString = record.toString();
			String genderFieldCriteriaString = genderFieldCriteria.toString();
			// The concatenation makes every toString call above run and combines their outputs
			// into one value.
			formField = recordquery+recordset+recordString+genderFieldCriteriaString+formField;
		}
	}
	@Test
	public void aggregateOperationsToStringTest() throws InstantiationException, IllegalAccessException, Exception{
		
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(empFormId);
		// deptNoId is reached through the same lookup path as deptNameId in the record test, so
		// grouping is by a field of the related form.
		FormField deptNoField = FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDeptLookupFieldId}),deptNoId);
		GroupByField deptNoGroupByField = GroupByField.getInstance(deptNoField);
		FormField empWorkingCityField = FormField.getInstance(empWorkingCityId);
		GroupByField empWorkingCityGroupByField = GroupByField.getInstance(empWorkingCityField);
		
		aggregateQuery.addGroupByField(deptNoGroupByField);
		aggregateQuery.addGroupByField(empWorkingCityGroupByField);
		// A null field with COUNT counts rows per group rather than values of a particular field.
		AggregateField countField = AggregateField.getInstance(null, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		// The same countField instance is reused as the subject of the having criteria and later
		// of a sort. Only groups whose count is greater than 3L are kept.
		FieldCriteria empPerDept = new FieldCriteria(countField,3l,BasicFieldOperator.GREATER_THAN);
		aggregateQuery.setHavingCriteria(empPerDept);
		
		SortField countSortField = SortField.getInstance(countField, false);
		aggregateQuery.addSortField(countSortField);
		SortField deptNoSortField = SortField.getInstance(deptNoField,false);
		aggregateQuery.addSortField(deptNoSortField);
		// The query runs only after all group-by, aggregate, having and sort parts are attached.
		AggregateSet aggregateSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		String aggregateFieldString = countField.toString();
		String aggregateQueryString = aggregateQuery.toString();
		String groupByFieldString = empWorkingCityGroupByField.toString();
		String aggregateSetString = aggregateSet.toString();
		aggregateFieldString =aggregateQueryString+groupByFieldString+aggregateSetString;
	}
}
