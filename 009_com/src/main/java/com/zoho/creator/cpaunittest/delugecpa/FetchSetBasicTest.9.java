package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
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
 * Each test builds one criterion and runs it two ways: through DataManager.getFetchSet and through
 * DelugeLayerTestUtil.getRecordSet. It then asserts that compareFetchSet finds the two results
 * equal, so the criterion, sort fields and window must stay identical on both sides.
 */
public class FetchSetBasicTest {

	/**
	 * empForm and the FormField handles below are static, so every test reads the same instances.
	 */
	static ZCForm empForm;
	/**
	 * The first test reads index 3, so this list needs at least four ids before that test runs.
	 */
	List<Long> desgIdsList = new ArrayList<Long>();
	
	/**
	 * Bidirectional Lookup Field Criterion Less than Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupFieldCriteriaLessThanOperatorTest() throws Exception {
		// The resource block closes the DataManager even when the assertion fails or either fetch
		// throws.
		try(DataManager dbCon = new DataManager()) {
			// This criterion compares the lookup field itself with a stored id. The tests after it
			// instead reach desgIdField across the lookup through a RelationshipPath.
			FieldCriteria fieldCriteria =
					new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(3),BasicFieldOperator.LESS_THAN);
			
			// Null sort fields are handed unchanged to both sides, so neither side is given an
			// explicit ordering.
			SortField[] sortFields = null; 
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// The record-set side takes an explicit field selection, here the lookup field alone;
			// getFetchSet takes none.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			// The limit of 10 is paired with Range.getInstance(1, 10) on the next line. Change
			// both together, or the two sides are asked for different amounts.
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion In Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaInOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// The path has one hop, the bidirectional lookup, and the criterion then applies to
			// desgIdField on the far side.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					new Long[] {100l, 101l},
					BasicFieldOperator.IN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Not In Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					new Long[] {100l, 101l},
					BasicFieldOperator.NOT_IN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	
	/**
	 * Bidirectional Lookup Field Criterion Between Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaBetweenOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// BETWEEN and NOT_BETWEEN take a two-element array as the ends of the range. Both
			// tests use the same ends so that they cover complementary sets.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					new Long[] {100l, 109l},
					BasicFieldOperator.BETWEEN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Not Between Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					new Long[] {100l, 109l},
					BasicFieldOperator.NOT_BETWEEN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Equal Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// The value 109 is shared by the EQUAL, NOT_EQUAL, GREATER_EQUAL, GREATER_THAN,
			// LESS_EQUAL and LESS_THAN tests. The inclusive and strict variants therefore differ
			// only at that boundary value.
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Not Equal Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.NOT_EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Greater Equal Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.GREATER_EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Greater Than Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.GREATER_THAN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Less Equal Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.LESS_EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * Bidirectional Lookup Field Criterion Less Than Test
	 * @throws Exception
	 */
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(
					FormField.getInstance(RelationshipPath.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()),
					109l,
					BasicFieldOperator.LESS_THAN);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDesgBidirectionalLookupField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * These are the field handles used by every test; each test builds its FormFieldSet from
	 * getFormCompId on one of them.
	 */
	static FormField empDesgBidirectionalLookupField;
	static FormField empCurrApproverSSUserField;
	static FormField desgIdField;
	
	/**
	 * Keys are entries of usersList; the tests only look up the entry at index 0.
	 */
	Map<String, Long> ssUsers = null;
	/**
	 * The ArrayList copy makes the list resizable, which the fixed-size list from Arrays.asList is
	 * not.
	 */
	List<String> usersList = new ArrayList<String>(Arrays.asList("user1@mail.example","user2@mail.example"));
	
	/**
	 * ssUsers Field Criterion In Test
	 * @throws Exception
	 */
	@Test
	public void ssUsersFieldCriteriaInOperatorTest() throws Exception {
		// The user-field tests select empCurrApproverSSUserField, not the lookup field, on the
		// record-set side.
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria =
					new FieldCriteria(empCurrApproverSSUserField, new Long[]{ssUsers.get(usersList.get(0))}, BasicFieldOperator.IN);
			
			SortField[] sortFields = null; 
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * ssUsers Field Criterion Not In Test
	 * @throws Exception
	 */
	@Test
	public void ssUsersFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria =
					new FieldCriteria(empCurrApproverSSUserField, new Long[]{ssUsers.get(usersList.get(0))},BasicFieldOperator.NOT_IN);
			
			SortField[] sortFields = null; 
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * ssUsers Field Criterion Equal Test
	 * @throws Exception
	 */
	@Test
	public void ssUsersFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			// EQUAL here and NOT_EQUAL below use the same user id, so each test checks one side of
			// the same split.
			FieldCriteria fieldCriteria = new FieldCriteria(
					empCurrApproverSSUserField,
					ssUsers.get(usersList.get(0)),
					BasicFieldOperator.EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
	
	/**
	 * ssUsers Field Criterion Not Equal Test
	 * @throws Exception
	 */
	@Test
	public void ssUsersFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager dbCon = new DataManager()) {
			FieldCriteria fieldCriteria = new FieldCriteria(
					empCurrApproverSSUserField,
					ssUsers.get(usersList.get(0)),
					BasicFieldOperator.NOT_EQUAL);
			
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empCurrApproverSSUserField.getFormCompId()}));
			FetchSet fs = dbCon.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
		}
	}
}
