package com.zoho.creator.cpaunittest.delugecpa;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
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
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Test methods that fetch records using single-field and composite-field criteria
 * with various operators, then compare the fetched results against an expected record set.
 */
public class FetchSetBasicTest
{
	/**
	 * Every test reads these static fields and none assigns them, so they must refer to the form
	 * and fields under test before any test runs. A null here fails the test with a
	 * NullPointerException, not with a mismatch.
	 */
	static FormField empIdField;

	static FormField empAddressLine1Field;

	static FormField empContactInfoOldMultilineFF;

	static FormField empContactInfoNewVarcharFF;

	static ZCForm empForm;

	/**
	 * Checks NOT_BETWEEN on the id field with bounds 2 and 10. The comparison checks the fetch set
	 * against a record set built from the same criteria, sort and row bound.
	 */
	@Test
	public void basicFieldCriteriaNotBetweenOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// The two bounds go in as a Long array. The same criteria object is passed to both the
			// fetch and the expected record set, so both sides filter identically.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 2L, 10L }, BasicFieldOperator.NOT_BETWEEN);
			// Both queries get this sort, so the cut at 10 rows keeps the same records on each
			// side. Without a shared order the limit could keep different rows on each side.
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			// Only the criteria field is requested for the expected record set. The fetch set is
			// not given this list.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			// The limit of 10 here and the 10 in the range on the next line must stay equal, or
			// the two sides may bound their rows differently.
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			// Set last inside the try, so it is reached only when every step above returned
			// without throwing, and always before the manager is closed.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * EQUAL on id 1, sorted and bounded like the other id tests.
	 */
	@Test
	public void basicFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * NOT_EQUAL on id 10, sorted and bounded like the other id tests.
	 */
	@Test
	public void basicFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 10L, BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The four comparison tests all use 9 as the operand. GREATER_THAN and GREATER_EQUAL can
	 * differ only by records whose id is 9, and the same holds for LESS_THAN and LESS_EQUAL.
	 */
	@Test
	public void basicFieldCriteriaGreaterThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.GREATER_THAN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * GREATER_EQUAL on id 9; unlike GREATER_THAN it also admits records whose id is exactly 9.
	 */
	@Test
	public void basicFieldCriteriaGreaterEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.GREATER_EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * LESS_THAN on id 9, bounded to 10 rows like the rest.
	 */
	@Test
	public void basicFieldCriteriaLessThanOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.LESS_THAN);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * LESS_EQUAL on id 9; unlike LESS_THAN it also admits records whose id is exactly 9.
	 */
	@Test
	public void basicFieldCriteriaLessEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 9L, BasicFieldOperator.LESS_EQUAL);
			SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * Exact match on the multiline field. No sort is passed to either side, so both queries
	 * receive null for the order.
	 */
	@Test
	public void oldMultilineFFEqualOperatorTest() throws Exception
	{
		// One local limit feeds both the fetch and the range, so the two bounds cannot drift apart
		// when it is edited.
		int limit = 10;
		try(DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoOldMultilineFF, "Person3-12345678900-Email3@abc.com", BasicFieldOperator.EQUAL);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoOldMultilineFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void newVarcharFFEqualOperatorTest() throws Exception
	{
		int limit = 10;
		try(DataManager dataManager = new DataManager())
		{
			// The criterion uses NOT_EQUAL on the varchar field. Both sides receive this same
			// criteria object.
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewVarcharFF, "Person7-12345678900-Email7@abc.com", BasicFieldOperator.NOT_EQUAL);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoNewVarcharFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void oldMultilineFFStartsWithOperatorTest() throws Exception
	{
		// The limit of 7 caps both the fetch and the expected record set at the same bound.
		int limit = 7;
		try(DataManager dataManager = new DataManager())
		{
			// STARTS_WITH with the prefix "Person" on the multiline field.
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoOldMultilineFF, "Person", BasicFieldOperator.STARTS_WITH);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoOldMultilineFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void newVarcharFFEndsWithOperatorTest() throws Exception
	{
		int limit = 10;
		try(DataManager dataManager = new DataManager())
		{
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewVarcharFF, "Email6@abc.com", BasicFieldOperator.ENDS_WITH);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoNewVarcharFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void oldMultilineFFLikeOperatorTest() throws Exception
	{
		// The limit of 6 caps both the fetch and the expected record set at the same bound.
		int limit = 6;
		try(DataManager dataManager = new DataManager())
		{
			// LIKE with asterisks on both sides of the digit run. The pattern is passed unchanged
			// to both queries.
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoOldMultilineFF, "*12345678900*", BasicFieldOperator.LIKE);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoOldMultilineFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void newVarcharFFNotContainsOperatorTest() throws Exception
	{
		int limit = 10;
		try(DataManager dataManager = new DataManager())
		{
			// NOT_CONTAINS with "-" on the varchar field.
			FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewVarcharFF, "-", BasicFieldOperator.NOT_CONTAINS);

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, null, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empContactInfoNewVarcharFF.getFormCompId() }));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, null, Range.getInstance(1, limit));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	/**
	 * The composite-field tests pass null sort fields and true as the last compareFetchSet
	 * argument. The single-field tests above always pass false.
	 */
	@Test
	public void compositeFieldCriteriaInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// IN and NOT_IN below take the same two values, so the two tests check opposite
			// selections over one list.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String[] { "AddressLine1 1", "AddressLine1 2" }, BasicFieldOperator.IN);
			// With no sort, both sides receive null for the order. Which rows fall inside the
			// 10-row bound is then left to each query.
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaNotInOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same two values as the IN test, so the selection is its opposite.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, new String[] { "AddressLine1 1", "AddressLine1 2" }, BasicFieldOperator.NOT_IN);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// EQUAL and NOT_EQUAL on this field share the operand "AddressLine1 2", so the two
			// tests check opposite selections.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaNotEqualOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same operand as the EQUAL test on this field, so the selection is its opposite.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.NOT_EQUAL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaLikeOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// LIKE and NOT_LIKE share the pattern "AddressLine*", so the two tests check opposite
			// selections.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine*", BasicFieldOperator.LIKE);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaNotLikeOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same pattern as the LIKE test, so the selection is its opposite.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine*", BasicFieldOperator.NOT_LIKE);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaContainsOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// CONTAINS and NOT_CONTAINS share the operand "AddressLine1 2", so the two tests check
			// opposite selections.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.CONTAINS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void compositeFieldCriteriaNotContainsOperatorTest() throws Exception
	{
		try(DataManager manager = new DataManager())
		{
			// Same operand as the CONTAINS test, so the selection is its opposite.
			FieldCriteria fieldCriteria = new FieldCriteria(empAddressLine1Field, "AddressLine1 2", BasicFieldOperator.NOT_CONTAINS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

}
