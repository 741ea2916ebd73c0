package com.zoho.creator.cpaunittest.delugecpa;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Assert;
import org.junit.Test;

/**
 * Each test runs one criteria through two paths, DataManager.getFetchSet and
 * DelugeLayerTestUtil.getRecordSet, and asserts that both give the same records. The two calls
 * must always get the same form, criteria, sort and row cap, or a difference in input rather than
 * in behaviour decides the result.
 */
public class FetchSetBasicTest {
	
	/**
	 * Both maps are keyed by the entries of usersList and are read without a null check. They and
	 * the static fields below must be assigned before any test runs, since as declared they are
	 * null and every test dereferences them. A key absent from a map yields a null criteria value,
	 * not an exception at the lookup.
	 */
	Map<String, Long> ssUsers = null, msUsers = null;
	static FormField empNationalityField;
	static FormField empDesgBidirectionalLookupField,empCurrApproverSSUserField;
	static FormField empPrevApproverMSUserField,desgIdField;
	
	/**
	 * Order matters here. Index 0 is the single user for the single-user and HAS cases, and
	 * indexes 0 and 1 together are the set for the multi-select set operators. No test reads any
	 * other entry.
	 */
	List<String> usersList = new ArrayList<String>(Arrays.asList("approver1@mail.example", "approver2@mail.example"));
	
	static ZCForm empForm;
	
	
	/**
	 * The criteria targets desgIdField on the form reached through the bidirectional lookup, not
	 * the lookup field itself. BETWEEN takes both bounds as a two-element array, here 100 and 109.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaBetweenOperatorTest() throws Exception{
		// DataManager is closed by try-with-resources when each test ends, including when the
		// assertion fails or a call throws.
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), new Long[]{100l,109l}, BasicFieldOperator.BETWEEN);
			// A null sort is passed to both paths through this one variable, so the two sides
			// cannot drift apart on ordering.
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			// Only the lookup field is requested on the record-set side, even though the criteria
			// filters on desgIdField.
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			// The 10 here and Range.getInstance(1, 10) below must change together. Both limit the
			// result to ten rows, so the two sides are cut at the same count.
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			// This line is reached only when the comparison held, because a failed assertion or
			// any exception skips it. The flag is set before the DataManager is closed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			// NOT_BETWEEN reuses the same two bounds as the BETWEEN test, so the two results are
			// meant to split the records at 100 and 109.
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), new Long[]{100l,109l}, BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	/**
	 * The single-value operators from here on all use 109, the same value as the upper BETWEEN
	 * bound, so every comparison operator is checked around one pivot.
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.GREATER_THAN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessThanOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgIdField.getFormCompId()), 109l, BasicFieldOperator.LESS_THAN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empDesgBidirectionalLookupField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	
	
	/**
	 * IN and NOT_IN take an array even for one user, while EQUAL and NOT_EQUAL below take the bare
	 * Long. The same user, usersList index 0, is used in all four so their results can be set
	 * against each other.
	 */
	@Test
	public void ssUsersFieldCriteriaInOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			// The value is the id mapped to the first user, not the user string itself.
			FieldCriteria criteria = new FieldCriteria(empCurrApproverSSUserField, new Long[]{ssUsers.get(usersList.get(0))}, BasicFieldOperator.IN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaNotInOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empCurrApproverSSUserField, new Long[]{ssUsers.get(usersList.get(0))}, BasicFieldOperator.NOT_IN);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	@Test
	public void ssUsersFieldCriteriaEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(0)), BasicFieldOperator.EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaNotEqualOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(0)), BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empCurrApproverSSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	/**
	 * The multi-select set operators take a List of both users rather than an array. HAS and
	 * NOT_HAS further down take a single Long.
	 */
	@Test
	public void msUsersFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			// If either user is absent from msUsers, its null is placed in this list unchanged.
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList<Long>(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList<Long>(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList<Long>(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, new ArrayList<Long>(Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	

	@Test
	public void msUserFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			// Only the first user is used, so HAS here and HAS_ANY above differ in both operator
			// and input size.
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.HAS);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void msUserFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(0)), MultiSelectOperator.NOT_HAS);
			SortField[] sortFileds = null;
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empPrevApproverMSUserField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
	/**
	 * Unlike the other tests, the sort is an empty array instead of null, so both paths are run
	 * with a non-null sort that holds no fields. The filter value is a String array, since this
	 * field is not a user or lookup field.
	 */
	@Test
	public void ssFieldCriteriaInOperatorTest() throws Exception{
		try(DataManager dm = new DataManager()) {
			FieldCriteria criteria = new FieldCriteria(empNationalityField, new String[]{"Indian"}, BasicFieldOperator.IN);
			SortField[] sortFileds = new SortField[]{};
			List<FormFieldSet> fieldSetList = new ArrayList<FormFieldSet>();
			fieldSetList.add(FormFieldSet.getInstance(empNationalityField.getFormCompId()));
			FetchSet fs = dm.getFetchSet(empForm.getFormId(), criteria, sortFileds, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), fieldSetList, criteria, sortFileds, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	
}
