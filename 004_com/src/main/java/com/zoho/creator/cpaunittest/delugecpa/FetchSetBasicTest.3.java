package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.List;
import org.junit.Assert;
import org.junit.Test;

/**
 * Test methods that build field criteria with basic, composite and lookup fields, fetch the
 * matching records through the data manager, and compare the results with the expected record set.
 */
public class FetchSetBasicTest {
	/**
	 * These static fields must be assigned before any test runs, since every test dereferences
	 * empForm and at least one of the field handles. Nothing in this class assigns them.
	 */
	static FormField empIdField;
	static FormField empAddressLine1Field;
	static FormField empDeptSSLookupField;
	static ZCForm empForm;
	/**
	 * A new instance, and so a new empty list, is created for each test method. The lookup tests
	 * read indexes 0, 1 and 8, so the list must hold at least nine department ids by then;
	 * otherwise get throws IndexOutOfBoundsException.
	 */
	List<Long> deptIdsList=new ArrayList();
	/**
	 * Every test follows the same pattern. It fetches through the data manager, builds a reference
	 * record set from the same criteria and sort, and asserts that the two agree. The only
	 * differences between tests are the field, the operand and the operator.
	 */
	@Test
	public void basicFieldCriteriaEqualOperatorTest() throws Exception {
		// try-with-resources closes the manager when the test ends, whether the assertion passes
		// or throws.
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,1l,BasicFieldOperator.EQUAL);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		// This single-field set is passed only to the reference query. getFetchSet receives no
		// field set, so the comparison depends on the reference reading the same field the
		// criteria uses.
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		// Keep this limit of 10 in step with Range.getInstance(1, 10) below. If only one of them
		// changes, the two sides are bounded differently and the comparison can fail even when
		// filtering is correct.
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		// The criteria and sortFields objects are shared with the fetch call, so both sides filter
		// and order on identical inputs.
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		// The basic-field tests pass false here, while the composite and lookup tests pass true.
		// Keep each test's flag as it is when copying a test to another field type.
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		// assertTrue throws on a mismatch, so this flag is set only after the comparison
		// succeeded. It is also set before the manager is closed at the end of the block.
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void basicFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// NOT_EQUAL with 10 is the complement of an EQUAL query on 10, so the pair covers both
		// sides of the same value.
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,10l,BasicFieldOperator.NOT_EQUAL);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void basicFieldCriteriaGreaterThanOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// The four range tests below all use 9 as the bound. GREATER_THAN against GREATER_EQUAL,
		// and LESS_THAN against LESS_EQUAL, then differ only by whether records whose id equals 9
		// are included.
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,9l,BasicFieldOperator.GREATER_THAN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void basicFieldCriteriaGreaterEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,9l,BasicFieldOperator.GREATER_EQUAL);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void basicFieldCriteriaLessThanOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,9l,BasicFieldOperator.LESS_THAN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void basicFieldCriteriaLessEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empIdField,9l,BasicFieldOperator.LESS_EQUAL);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empIdField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, false));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// IN and NOT_IN take an array operand rather than a single value. Both tests use the same
		// two strings so their results are complements.
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String[]{"AddressLine1 1","AddressLine1 2"},BasicFieldOperator.IN);
		// The composite tests pass no sort, and null goes to both the fetch and the reference
		// query. The flag passed to compareFetchSet in these tests is true.
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String[]{"AddressLine1 1","AddressLine1 2"},BasicFieldOperator.NOT_IN);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"AddressLine1 2",BasicFieldOperator.EQUAL);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaNotEqualOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"AddressLine1 2",BasicFieldOperator.NOT_EQUAL);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaLikeOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// The operand carries a trailing *. LIKE and NOT_LIKE receive the pattern exactly as
		// written, so the wildcard is interpreted by the operator, not by this test.
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String("AddressLine*"),BasicFieldOperator.LIKE);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaNotLikeOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String("AddressLine*"),BasicFieldOperator.NOT_LIKE);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaContainsOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"AddressLine1 2",BasicFieldOperator.CONTAINS);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaNotContainsOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"AddressLine1 2",BasicFieldOperator.NOT_CONTAINS);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaStartsWithOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// STARTS_WITH takes a bare prefix without a wildcard, unlike the LIKE tests above.
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,new String("Address"),BasicFieldOperator.STARTS_WITH);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void compositeFieldCriteriaEndsWithOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// ENDS_WITH is given only the final character, "2", so it can match more values than the
		// EQUAL test on "AddressLine1 2".
		FieldCriteria fieldCriteria=new FieldCriteria(empAddressLine1Field,"2",BasicFieldOperator.ENDS_WITH);
		SortField[] sortFields=null;
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empAddressLine1Field.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void ssLookupFieldCriteriaInOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// Lookup criteria take Long record ids, read from deptIdsList, rather than display values.
		// This line needs at least two entries.
		FieldCriteria fieldCriteria=new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(1)},BasicFieldOperator.IN);
		// Unlike the composite tests, the lookup tests sort ascending on the lookup field itself,
		// so both sides are ordered by the stored id.
		SortField[] sortFields=new SortField[]{SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void ssLookupFieldCriteriaNotInOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		FieldCriteria fieldCriteria=new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(1)},BasicFieldOperator.NOT_IN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void ssLookupFieldCriteriaBetweenOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// BETWEEN takes a two-element array used as the lower and upper bound. With index 0 as the
		// lower and index 8 as the upper bound, the list must hold nine ids, and the result
		// depends on the order the ids were stored in.
		FieldCriteria fieldCriteria=new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(8)},BasicFieldOperator.BETWEEN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	@Test
	public void ssLookupFieldCriteriaNotBetweenOperatorTest() throws Exception {
		try (DataManager manager=	new DataManager()) {
		// NOT_BETWEEN uses the same two bounds as the BETWEEN test, so the two queries split the
		// records on the same range.
		FieldCriteria fieldCriteria=new FieldCriteria(empDeptSSLookupField,new Long[]{deptIdsList.get(0),deptIdsList.get(8)},BasicFieldOperator.NOT_BETWEEN);
		SortField[] sortFields=new SortField[]{SortField.getInstance(empDeptSSLookupField, true)};
		List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
		formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDeptSSLookupField.getFormCompId()}));
		FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
		RecordSet wrs=	DelugeLayerTestUtil.getRecordSet(empForm.getFormId(),formFieldSets, fieldCriteria, sortFields,Range.getInstance(1, 10));
		Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs,wrs, true));
		TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
