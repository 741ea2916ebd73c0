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
import org.junit.Assert;
import org.junit.Test;

/*
 * Tests that fetch records using field criteria on inline subform fields and on subform fields
 * (including relationship-path criteria), then compare the fetched results against a record set.
 */
public class FetchSetBasicTest {

	static FormField empPersonalDetailsInlineSubformField;
	static FormField empPersonalDetailsInlineSubFormBloodGroupField;
	static FormField empEmergencyContactSubFormField;
	
	static FormField emerContactNameField;	
	static ZCForm empForm;
	static ZCForm empPersonalDetailsInlineSubform;
	static ZCForm emerForm;
	
	/**
	 * This is an instance field, so JUnit builds a fresh list for each test method. "O+" and "B+"
	 * each appear twice. Under IN a repeated value matches the same rows, so the ten entries name
	 * eight distinct groups.
	 */
	List<String> bloodGroupList=new ArrayList<String>(Arrays.asList("O+","O-","AB+","AB-","B+","B-","O+","A+","A-","B+"));

	@Test
	public void inlineSubformFieldCriteriaNotHasAnyOperatorTest() throws Exception
	{
		// Try-with-resources closes the DataManager when the test leaves the block, whether it
		// returns normally or by exception.
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			// No sort fields are given, so the ids that come back first and feed get(0) and get(1)
			// below depend on the fetch's default order. The limit of 10 caps how many candidates
			// are read.
			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// This reads the first two fetched ids, so the fetch above must return at least two
			// inline subform records. Otherwise get(1) throws IndexOutOfBoundsException before any
			// criteria is built.
			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			// Both sides of the comparison get the same criteria and the same null sort fields.
			// Each side is bounded by 10, through the limit here and the Range below, so both are
			// asked for the same window of records.
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			// Only the record set side is given formFieldSets, and it holds just the inline
			// subform field's component id.
			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			// The flag is set only after the assertion passes and before the try block closes the
			// DataManager. A failed comparison or any exception leaves it unset.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaHasAllOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// This has the same two-id precondition as the NOT_HAS_ANY test, but HAS_ALL is
			// applied to both ids.
			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaNotHasAllOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// This has the same two-id precondition as the NOT_HAS_ANY test, with the operator set
			// to NOT_HAS_ALL.
			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void inlineSubformFieldCriteriaHasOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// HAS takes a single Long rather than a list, so only one fetched id is needed here.
			// An empty fetch still makes get(0) throw.
			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,subFormIdsList.get(0), MultiSelectOperator.HAS);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void inlineSubformFieldCriteriaNotHasOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria inlineSubformFieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(), BasicFieldOperator.IN);
			SortField[] inlineSubformSortFields=null;

			FetchSet subFormfs=manager.getFetchSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldCriteria, inlineSubformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// Like the HAS test, this uses a single id, so one fetched inline subform record is
			// enough.
			FieldCriteria fieldCriteria=new FieldCriteria(empPersonalDetailsInlineSubformField,subFormIdsList.get(0), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empPersonalDetailsInlineSubformField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void subformFieldCriteriaHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			// The wildcard pattern selects the emergency contact records whose ids become the
			// criteria values below.
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			// Sorting by contact name sets which matching records come first, so the ids picked
			// below follow that order rather than the default one.
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// At least two contact records must match the pattern, or get(1) throws before the
			// main fetch runs.
			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			// The record set side is asked only for the emergency contact subform field's
			// component id.
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void subformFieldCriteriaNotHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// Like the HAS_ANY test, this needs two records matching the pattern, here with the
			// operator negated.
			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformFieldCriteriaHasAllOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// This has the same two-record precondition as the HAS_ANY test, with HAS_ALL applied
			// to both ids.
			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.HAS_ALL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void subformFieldCriteriaNotHasAllOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// This has the same two-record precondition as the HAS_ANY test, with the operator set
			// to NOT_HAS_ALL.
			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,new ArrayList(Arrays.asList(subFormIdsList.get(0),subFormIdsList.get(1))), MultiSelectOperator.NOT_HAS_ALL);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
	
	@Test
	public void subformFieldCriteriaHasOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// This takes a single id, so one record matching the pattern is enough.
			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,subFormIdsList.get(0), MultiSelectOperator.HAS);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void subformFieldCriteriaNotHasOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			FieldCriteria subformFieldCriteria=new FieldCriteria(emerContactNameField, "Contact*", BasicFieldOperator.LIKE);
			SortField[] subformSortFields={SortField.getInstance(emerContactNameField, true)};

			FetchSet subFormfs=manager.getFetchSet(emerForm.getFormId(), subformFieldCriteria, subformSortFields, 10);
			List<Long> fetchIds=subFormfs.getRecordIds();
			List<Long> subFormIdsList= new ArrayList<>(fetchIds);

			// This takes a single id, as in the HAS test, with the operator negated.
			FieldCriteria fieldCriteria=new FieldCriteria(empEmergencyContactSubFormField,subFormIdsList.get(0), MultiSelectOperator.NOT_HAS);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void subformRelFieldCriteriaHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			// The criteria field reaches the contact name through a relationship path over the
			// subform field. Matching therefore uses name strings and needs no preliminary fetch
			// of record ids.
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}),emerContactNameField.getFormCompId())
					,new ArrayList(Arrays.asList("Contact1","Contact 12")), MultiSelectOperator.HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			// The fetch set and the record set both use the relationship-path criteria and are
			// each bounded by 10.
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void subformRelFieldCriteriaNotHasAnyOperatorTest() throws Exception
	{
		try (DataManager manager = new DataManager()) {
			// This uses the same path and names as the HAS_ANY test and differs only in the
			// operator.
			FieldCriteria fieldCriteria=new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}),emerContactNameField.getFormCompId())
					,new ArrayList(Arrays.asList("Contact1","Contact 12")), MultiSelectOperator.NOT_HAS_ANY);
			SortField[] sortFields=null;
			List<FormFieldSet> formFieldSets=new ArrayList<FormFieldSet>();
			formFieldSets.add(FormFieldSet.getInstance(new Long[] {empEmergencyContactSubFormField.getFormCompId()}));
			FetchSet fs=manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);

			RecordSet wrs=DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

			Assert.assertTrue(DelugeLayerTestUtil.compareFetchSet(fs, wrs, true));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}
}
