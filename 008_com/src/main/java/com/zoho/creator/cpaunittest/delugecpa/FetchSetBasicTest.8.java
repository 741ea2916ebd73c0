package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Test methods that build field criteria for bidirectional lookup fields and SS user fields,
 * run each criteria through a fetch set, and compare the results with a record set.
 */
public class FetchSetBasicTest {

	static FormField empDesgBidirectionalLookupField;
	static FormField empCurrApproverSSUserField;
	static FormField desgIdField;
	static ZCForm empForm;
	/**
	 * The lookup tests read this by index: index 0 in most of them and index 3 in the LESS_THAN
	 * test. It must hold at least four ids before those tests run, or get throws
	 * IndexOutOfBoundsException.
	 */
	List<Long> desgIdsList = new ArrayList<>();
	/**
	 * This must map the addresses in usersList to user ids before the SS user tests run. Those
	 * tests call get on it directly, so a null map throws NullPointerException, and a missing key
	 * passes null on as the criteria value.
	 */
	Map<String,Long> ssUsers = null;
	/**
	 * These addresses are the keys looked up in ssUsers.
	 */
	List<String> usersList = new ArrayList<>(Arrays.asList("approver1@mail.example","approver2@mail.example"));
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		// The manager is closed when the block exits, whether or not the comparison throws.
		try(DataManager manager=new DataManager()) {
			
			// Direct criteria compare the lookup field's own value with an id taken from
			// desgIdsList.
			FieldCriteria fieldCriteria=new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0),BasicFieldOperator.GREATER_EQUAL);
			// No sort order is given, and the same null goes to both the fetch set and the record
			// set so the two queries match.
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			// Only the record set call takes this field list, and it names just the field under
			// test.
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			// The fetch limit of 10 matches Range.getInstance(1, 10) on the next line, so both
			// sides ask for the same ten-row window. Change one without the other and the two
			// results no longer cover the same rows.
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			// This is set only after compareFetchSet returns without throwing. It sits inside the
			// try block, so it is in place before the DataManager is closed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0),BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaLessEqualOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(0),BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			// This compares against the fourth id, while the other direct lookup tests use the
			// first.
			FieldCriteria fieldCriteria=new FieldCriteria(empDesgBidirectionalLookupField, desgIdsList.get(3),BasicFieldOperator.LESS_THAN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaInOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			// The criteria follows a relationship path through the lookup field and filters on
			// desgIdField of the related form, not on the lookup value itself. The record set
			// still fetches only the lookup field.
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[] {100L,101L} ,BasicFieldOperator.IN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[] {100L,101L},BasicFieldOperator.NOT_IN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaBetweenOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			// BETWEEN takes its two bounds as a two-element array, here 100 and 109.
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[] {100L,109L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			// This uses the same 100 and 109 bounds as the BETWEEN test, with the operator
			// negated.
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), new Long[] {100L,109L},BasicFieldOperator.NOT_BETWEEN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessEqualOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void bidirectionalLookupRelFieldCriteriaLessThanOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}), desgIdField.getFormCompId()), 109L,BasicFieldOperator.LESS_THAN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDesgBidirectionalLookupField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaInOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			// IN takes its values as an array, here holding the single id of the first user. The
			// EQUAL and NOT_EQUAL tests pass that same id as a plain Long.
			FieldCriteria fieldCriteria=new FieldCriteria(empCurrApproverSSUserField, new Long[] {ssUsers.get(usersList.get(0))},BasicFieldOperator.IN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaNotInOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			// This uses the same one-element array as the IN test, with the operator negated.
			FieldCriteria fieldCriteria=new FieldCriteria(empCurrApproverSSUserField, new Long[] {ssUsers.get(usersList.get(0))},BasicFieldOperator.NOT_IN);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaEqualOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(0)),BasicFieldOperator.EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void ssUsersFieldCriteriaNotEqualOperatorTest() throws Exception {
		try(DataManager manager=new DataManager()) {
			
			FieldCriteria fieldCriteria=new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(0)),BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrApproverSSUserField.getFormCompId()}));
			
			FetchSet fs=manager.getFetchSet(empForm.getFormId(),fieldCriteria,sortFields,10);
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets,fieldCriteria,sortFields,Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
