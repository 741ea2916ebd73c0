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
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Each test runs one query two ways: through DataManager.getFetchSet and through
 * DelugeLayerTestUtil.getRecordSet. Both use the same form, criteria, sort and row count, and
 * compareFetchSet checks the two results against each other.
 */
public class FetchSetBasicTest {

	/**
	 * These fields are null as declared, and every test dereferences them. They must be assigned
	 * before any test runs, or each test ends in a NullPointerException.
	 */
	static FormField empIdField = null;
	static FormField empNickNameField = null;
	static FormField empContactInfoOldMultilineFF = null;
	static FormField empContactInfoNewVarcharFF = null;
	static FormField empSalaryField = null;
	static FormField empEmergencyContactSubFormField = null;
	static FormField emerContactNameField = null;

	static ZCForm empForm = null;
	static ZCForm emerForm = null;
	
	// Subform fields with operator not has all / has / not has, then
	// related subform field with has any / not has any / has all / not has all / has / not has
	
	
	@Test
	public void subformFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField,"Contact*",BasicFieldOperator.LIKE);
			SortField[] subformSortFields =  {SortField.getInstance(emerContactNameField,true)};
			// The ascending sort by name fixes which ids are picked. Index 0 and 1 are the first
			// two matching contacts by name, out of at most 10 fetched.
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			// The copy is only read by index. get(1) below needs at least two contacts matching
			// "Contact*" within the first 10, or the test throws IndexOutOfBoundsException before
			// any comparison.
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
		
			// Criteria on the subform field itself takes subform record ids; here it is a list of
			// the first two contacts' ids.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField,new ArrayList<Long>(Arrays.asList(subFormIdsList.get(0), subFormIdsList.get(1))),MultiSelectOperator.NOT_HAS_ALL);
			// The same null sort goes to both sides. Tests with no sort pass true to
			// compareFetchSet; the sort tests, which set an order, pass false.
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Only the record-set side takes a field list. Here it holds the subform field that
			// the criteria filters on.
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			// Range 1 to 10 is kept in step with the fetch limit of 10, so both sides are asked
			// for the same number of rows.
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			// This line is reached only when compareFetchSet returns without throwing, so a failed
			// comparison leaves the flag unset. It is set before the try block closes the
			// DataManager.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField,"Contact*",BasicFieldOperator.LIKE);
			SortField[] subformSortFields =  {SortField.getInstance(emerContactNameField,true)};
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
		
			// HAS takes a single id rather than a list: the first contact by name.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField,subFormIdsList.get(0),MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria subformFieldCriteria = new FieldCriteria(emerContactNameField,"Contact*",BasicFieldOperator.LIKE);
			SortField[] subformSortFields =  {SortField.getInstance(emerContactNameField,true)};
			FetchSet subFormfs = manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds = subFormfs.getRecordIds();
			List<Long> subFormIdsList = new ArrayList<>(fetchIds);
		
			// NOT_HAS uses the same single id as the HAS test above, so the two tests filter on
			// one shared value.
			FieldCriteria fieldCriteria = new FieldCriteria(empEmergencyContactSubFormField,subFormIdsList.get(0),MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// The RelationshipPath through the subform field applies the criteria to the name
			// field of the related subform rows. The values are therefore names, not record ids.
			// Both names are passed exactly as written.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1", "Contact 12")),MultiSelectOperator.HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAnyOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// Same related-name path and two names as the HAS_ANY test; only the operator differs.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1", "Contact 12")),MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// Same related-name path and two names as the HAS_ANY test; only the operator differs.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1", "Contact 12")),MultiSelectOperator.HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasAllOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// Same related-name path and two names as the HAS_ANY test; only the operator differs.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),new ArrayList<String>(Arrays.asList("Contact1", "Contact 12")),MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// HAS on the related name takes one string instead of a list.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),"Contact1",MultiSelectOperator.HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformRelFieldCriteriaNotHasOperatorTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// NOT_HAS uses the same single name as the related HAS test.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()),"Contact1",MultiSelectOperator.NOT_HAS);
			SortField[] sortFields = null;
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empEmergencyContactSubFormField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortCurrencyFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()){
			// Every sort test filters ids with BETWEEN 1 and 10, so only the sort field and its
			// direction change from test to test.
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			// The Asc test passes true and the matching Dsc test passes false; all other arguments
			// are identical.
			SortField[] sortFields =  {SortField.getInstance(empSalaryField,true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			// The sorted field is listed for the record-set side next to the id field.
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortCurrencyFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empSalaryField,false)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empSalaryField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortNumberFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			// Here the sort field is the same field the criteria filters on.
			SortField[] sortFields =  {SortField.getInstance(empIdField,true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortNumberFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empIdField,false)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
	
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortSingleLineFieldAscTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			// The sorted field is the nickname, and the field list below adds it next to the id.
			SortField[] sortFields =  {SortField.getInstance(empNickNameField,true)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNickNameField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortSingleLineFieldDscTest() throws Exception{
		try(DataManager manager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empNickNameField,false)};
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empNickNameField.getFormCompId()));
			
			FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
		
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortOldMultilineFFAscTest() throws Exception{
		try(DataManager dataManager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			// The fetch is built before the field list here; the field list is only used by the
			// record-set call.
			SortField[] sortFields =  {SortField.getInstance(empContactInfoOldMultilineFF,true)};
			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empContactInfoOldMultilineFF.getFormCompId()));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
			
			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void sortNewVarcharFFDescTest() throws Exception{
		// One value feeds both the fetch limit and the Range end. With 6, this gives
		// getFetchSet(..., 6) against Range.getInstance(1, 6). Changing only one of them asks the
		// two sides for different row counts.
		int limit=6;
		try(DataManager dataManager = new DataManager()){
			FieldCriteria fieldCriteria = new FieldCriteria(empIdField,new Long[] {1L,10L},BasicFieldOperator.BETWEEN);
			SortField[] sortFields =  {SortField.getInstance(empContactInfoNewVarcharFF,false)};

			FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, limit);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			formFieldSets.add(FormFieldSet.getInstance(empIdField.getFormCompId()));
			formFieldSets.add(FormFieldSet.getInstance(empContactInfoNewVarcharFF.getFormCompId()));
			RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, limit));

			DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
			
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

}
