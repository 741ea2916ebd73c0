package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Assert;
import org.junit.Test;

/**
 * Checks that DataManager.getFetchSet and DelugeLayerTestUtil.getRecordSet return matching records
 * for the same form, criteria and sort. The static fields and forms are never assigned in this
 * class, so they must be set before any test runs; every test dereferences them and would
 * otherwise fail with NullPointerException.
 */
public class FetchSetBasicTest {
	
	static FormField empIdField;
	static FormField empNameField;
	static FormField empAddressLine1Field;
	static FormField empNationalityField;
	static FormField empSalaryField;
	static FormField empExpertiseMSField;
	static FormField empCertMSLookupField;
	static FormField empEmergencyContactSubFormField;
	static FormField emerContactNameField;
	static FormField ssField;
	
	static ZCForm empForm;
	static ZCForm statForm;
	
	List<Long> certIdsList = new ArrayList<Long>(); 
	
	@Test
	public void subformRelFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		// Builds the criterion on a field inside the subform, reached through the subform
    		// field's relationship path. HAS_ALL takes a list of values, here two contact names.
    		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), new ArrayList(Arrays.asList("Contact1", "Contact 12")), MultiSelectOperator.HAS_ALL);
    		// A null sort here and an empty array in complexFieldCriteriaTest cover both ways of
    		// asking for no ordering.
    		SortField[] sort = null;
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
    		// getFetchSet takes no field list, so fieldSetList only shapes the record set on the
    		// other side of the comparison.
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		// Range 1 to 10 pairs with the limit of 10 given to getFetchSet. Change both together,
    		// or the two sides cover different numbers of records.
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		// This is reached only after the assertion passes, and while manager is still open. A
    		// failed comparison throws first and leaves it unset.
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		// Uses the same two values as the HAS_ALL test, so the two results together exercise
    		// both sides of the operator.
    		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList(Arrays.asList("Contact1","Contact 12")) ,MultiSelectOperator.NOT_HAS_ALL);
    		SortField[] sort = null;
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void subformRelFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		// HAS and NOT_HAS take a single String rather than the list used by HAS_ALL.
    		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), "Contact1",MultiSelectOperator.HAS);
    		SortField[] sort = null;
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

	@Test
	public void subformRelFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), "Contact1",MultiSelectOperator.NOT_HAS);
    		SortField[] sort = null;
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

    @Test
	public void sortCurrencyFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		// BETWEEN takes its two bounds as a Long array, low then high. The sort tests all use
    		// the same 1 to 10 id window, so each one orders the same set of records.
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empSalaryField, true)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		// Every sort-only test passes false here, while the criteria tests pass true.
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void sortCurrencyFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empSalaryField, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void sortNumberFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empIdField, true)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void sortNumberFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empIdField, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

	@Test
	public void sortSingleLineFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empNameField, true)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empNameField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void sortSingleLineFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empNameField, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empNameField.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

	@Test
	public void sortcompositeFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empAddressLine1Field, true)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void sortcompositeFieldDescTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		SortField[] sort = new SortField[]{SortField.getInstance(empAddressLine1Field, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList,criteria , sort, Range.getInstance(1,10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void complexFieldCriteriaTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, new Long[]{1l,10l},BasicFieldOperator.BETWEEN);
    		criteria = criteria.and(new FieldCriteria(empExpertiseMSField, new ArrayList(Arrays.asList("JAVA", "C")), MultiSelectOperator.HAS_ANY));
    		// The currency field is compared with a BigDecimal value.
    		criteria = criteria.and(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.GREATER_THAN));
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empExpertiseMSField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		SortField[] sort = new SortField[0];
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList, criteria, sort, Range.getInstance(1, 10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test
	public void complexFieldCriteriaWithSimpleSortTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, 1l,BasicFieldOperator.GREATER_THAN);
    		// This reads six entries from certIdsList, so the list must hold at least six ids
    		// before this test runs. With fewer, get throws IndexOutOfBoundsException before any
    		// fetch happens.
    		criteria = criteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
    		// Each and/or call wraps everything built so far, so this groups as ((id > 1 AND cert
    		// has any) OR salary < 20000) AND nationality. Reordering these calls changes which
    		// records match.
    		criteria = criteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
    		// LIKE with "Indi*" here; complexSortFieldTest uses STARTS_WITH with "Indi" on the
    		// same field.
    		criteria = criteria.and(new FieldCriteria(empNationalityField, new String("Indi*"), BasicFieldOperator.LIKE));
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
    		SortField[] sort = new SortField[]{SortField.getInstance(empIdField, true)};
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList, criteria, sort, Range.getInstance(1, 10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}

	@Test
	public void complexSortFieldTest() throws Exception{
		try(DataManager manager = new DataManager()) {
    		FieldCriteria criteria = new FieldCriteria(empIdField, 1l,BasicFieldOperator.GREATER_THAN);
    		criteria = criteria.and(new FieldCriteria(empCertMSLookupField, new ArrayList(Arrays.asList(certIdsList.get(0), certIdsList.get(1),certIdsList.get(2),certIdsList.get(3),certIdsList.get(4),certIdsList.get(5))), MultiSelectOperator.HAS_ANY));
    		criteria = criteria.or(new FieldCriteria(empSalaryField, new BigDecimal(20000L), BasicFieldOperator.LESS_THAN));
    		criteria = criteria.and(new FieldCriteria(empNationalityField, new String("Indi"), BasicFieldOperator.STARTS_WITH));
    		// Three sort keys with mixed directions. Both sides receive the same array, so any
    		// difference in how key order or direction is applied shows up in the comparison.
    		SortField[] sort = new SortField[]{SortField.getInstance(empAddressLine1Field, false),SortField.getInstance(empIdField, true),SortField.getInstance(empSalaryField, false)};
    		List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
    		fieldSetList.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empCertMSLookupField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
    		fieldSetList.add(FormFieldSet.getInstance(empAddressLine1Field.getFormCompId()));
    		FetchSet fs = manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
    		RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),fieldSetList, criteria, sort, Range.getInstance(1, 10));
    		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, false));
    		TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	/**
	 * Passes only if getFetchSet throws DataValidationException for a null criteria. The
	 * IS_COMMITTABLE line then never runs; if it does run, no exception was thrown and the test
	 * fails.
	 */
	@Test(expected = DataValidationException.class)
	public void checkFieldCriteraNullTestCase() throws Exception {
		try(DataManager manager = new DataManager()) {
			FieldCriteria criteria = null;
			SortField[] sort = new SortField[]{SortField.getInstance(empSalaryField, true)};
	    	manager.getFetchSet(empForm.getFormId(),criteria,sort,10);
	    	TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	@Test(expected = DataValidationException.class)
	public void checkStatelessFormTest() throws Exception {
		try(DataManager manager = new DataManager()) {
			FieldCriteria criteria = null;
			// Criteria is null here too, which is the same input checkFieldCriteraNullTestCase
			// expects to raise DataValidationException. Either the null criteria or the statForm
			// fetch may be what raises it.
			SortField[] sort = new SortField[]{SortField.getInstance(ssField, true)};
	    	manager.getFetchSet(statForm.getFormId(),criteria,sort,10);
	    	TestTransactionUtil.IS_COMMITTABLE.set(true);
    	}
	}
	
	
	
}
