package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Test;

// Test cases that check aggregate results stay consistent between the entity set and the
// query manager after inserts, updates and deletes on the employee form.
public class EntitySetAggregateConsistencyTest {

	/**
	 * Every test dereferences these static fields and empForm, so they have to be assigned before
	 * any test runs, or the test fails with a NullPointerException before touching data.
	 */
	private static FormField empIdField, empNickNameField, empAddressCityField, empContactInfoOldMultilineFF, empContactInfoNewVarcharFF, empSalaryField, empDeptSSLookupField;
	private static ZCForm empForm;

	/**
	 * The lookup tests read index 4, so this list must hold at least five department ids by then,
	 * or get(4) throws IndexOutOfBoundsException.
	 */
	List<Long> deptIdsList=new ArrayList<Long>();

	@Test
	public void checkNumberFieldCountAfterInsertInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			// Emp id 11 lies above the upper bound 10, so the inserted row falls outside this
			// range; the test only checks that both sides agree on the count.
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity employeeEntity11=dm.getNewEntity(empForm.getFormId());//Emp Id 11
			employeeEntity11.setValue(empIdField.getFormCompId(), 11l);
			employeeEntity11.setValue(empNickNameField.getFormCompId(), "Person11");
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity11, empForm);
			dm.insert(employeeEntity11);
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			// The same query runs against the DataManager and against the unit-test QueryManager
			// context, and the two aggregate sets are compared.
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			// Reached only when the insert and the comparison finished without throwing, so a
			// failed check never sets the flag; the same holds in every test below.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkNumberFieldCountAfterDeleteInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// All four even ids lie inside the 1 to 10 range counted below, so the count covers
			// the removed rows.
			Long[] valuesToDelete = {2l,4l,6l,8l};
			dm.delete(empForm.getFormId(), new FieldCriteria(empIdField, valuesToDelete, BasicFieldOperator.IN));
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkOldMultilineFFCountAfterUpdateInES() throws Exception {
		checkFormulaCharFieldAfterUpdateInES(empContactInfoOldMultilineFF, AggregateField.Operation.COUNT, null);
	}

	@Test
	public void checkOldMultilineFFCountAfterInsertInES() throws Exception {
		checkFormulaCharFieldAfterInsertInES(empContactInfoOldMultilineFF, AggregateField.Operation.COUNT, null);
	}
	@Test
	public void checkOldMultilineFFCountAfterDeleteInES() throws Exception {
		checkFormulaCharFieldAfterDeleteInES(empContactInfoOldMultilineFF, AggregateField.Operation.COUNT, null);
	}

	@Test
	public void checkNewVarcharFFCountAfterUpdateInES() throws Exception {
		checkFormulaCharFieldAfterUpdateInES(empContactInfoNewVarcharFF, AggregateField.Operation.COUNT, null);
	}
	@Test
	public void checkNewVarcharFFCountAfterInsertInES() throws Exception {
		checkFormulaCharFieldAfterInsertInES(empContactInfoNewVarcharFF, AggregateField.Operation.COUNT, null);
	}
	@Test
	public void checkNewVarcharFFCountAfterDeleteInES() throws Exception {
		checkFormulaCharFieldAfterDeleteInES(empContactInfoNewVarcharFF, AggregateField.Operation.COUNT, null);
	}

	@Test
	public void checkCompositeFieldCountAfterUpdateInES() throws Exception {
		String valueToUpdate = "City 1";
		CompositeMap<Long, FormField, Object> expectedValues= new CompositeMap<Long, FormField, Object>();
		// Key 1 is an emp id value, because compareEntitySetWithExpectedValue is given empIdField
		// as the key field; it assumes the first row in this sort order has emp id 1.
		expectedValues.put(1l, FormField.getInstance(empAddressCityField.getFormCompId()), valueToUpdate);

		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// "City 1", written below, does not start with "Address", so the updated row no longer
			// meets this filter.
			FieldCriteria addressCriteria= new FieldCriteria(empAddressCityField, "Address*" ,BasicFieldOperator.LIKE);
			criteria = criteria.and(addressCriteria);
			SortField[] sorting = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> fieldSet= new ArrayList<FormFieldSet>();
			fieldSet.add(FormFieldSet.getInstance(new Long[] {empAddressCityField.getFormCompId()}));
			fieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			// Both fetch sets use the same criteria and sorting, with limits 10 and 1, so the
			// single-row set reads the position whose entity gets updated.
			FetchSet fs= dm.getFetchSet(empForm.getFormId(), criteria, sorting, 10);
			FetchSet fstoCompare= dm.getFetchSet(empForm.getFormId(), criteria, sorting, 1);
			// Both entity sets are opened before the update and closed together after the
			// comparisons.
			try(DelugeEntitySet ds= dm.getEntitySet(fs, fieldSet); DelugeEntitySet dsToCompare= dm.getEntitySet(fstoCompare, fieldSet)) {
				Iterator<Optional<DelugeEntity>> entityIterator= ds.getEntities();
				// Only the first entity is changed; if the set is empty or its first slot is an
				// empty Optional, nothing is updated and the checks below still run.
				if(entityIterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity= entityIterator.next();
					if(optionalEntity.isPresent()) {
						// The entity is closed right after setValue, before dsToCompare is read.
						try(DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empAddressCityField.getFormCompId(), valueToUpdate);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(dsToCompare, empIdField.getFormCompId(), expectedValues);
				// COUNT is given no aggregate field, so it counts the rows matching the criteria.
				AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
				DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	@Test
	public void checkCompositeFieldCountAfterInsertInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 20l}, BasicFieldOperator.BETWEEN);
			FieldCriteria addressCriteria= new FieldCriteria(empAddressCityField, "Address*" ,BasicFieldOperator.LIKE);
			criteria = criteria.and(addressCriteria);
			DelugeEntity employeeEntity11=dm.getNewEntity(empForm.getFormId());//Emp Id 11
			employeeEntity11.setValue(empIdField.getFormCompId(), 11l);
			// "City 1" fails the "Address*" filter, so although id 11 is inside 1 to 20 the new
			// row is outside the counted set.
			employeeEntity11.setValue(empAddressCityField.getFormCompId(), "City 1");
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity11, empForm);
			dm.insert(employeeEntity11);
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkCompositeFieldCountAfterDeleteInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// Deletes by exact city text, without any id limit, while the count below covers only
			// ids 1 to 10.
			dm.delete(empForm.getFormId(), new FieldCriteria(empAddressCityField, "Address City 5", BasicFieldOperator.EQUAL));
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkLookupFieldCountAfterUpdateInES() throws Exception {
		// Index 4 is the fifth department id; the lookup insert and delete tests use the same
		// entry.
		Long valueToUpdate = deptIdsList.get(4);
		CompositeMap<Long, FormField, Object> expectedValues= new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1l, FormField.getInstance(empDeptSSLookupField.getFormCompId()), valueToUpdate);

		try (DataManager dm = new DataManager()) {

			FieldCriteria empCriteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] empSorting = new SortField[] { SortField.getInstance(empIdField, true) };

			List<FormFieldSet> fieldSetEmp= new ArrayList<FormFieldSet>();
			fieldSetEmp.add(FormFieldSet.getInstance(new Long[] {empDeptSSLookupField.getFormCompId()}));
			fieldSetEmp.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));

			// Limit 5 instead of 10; only the first entity is changed, so the limit just bounds
			// how many rows are fetched.
			FetchSet fsEmpToUpdate= dm.getFetchSet(empForm.getFormId(), empCriteria, empSorting, 5);
			FetchSet fstoCompare= dm.getFetchSet(empForm.getFormId(), empCriteria, empSorting, 1);

			try(DelugeEntitySet ds= dm.getEntitySet(fsEmpToUpdate, fieldSetEmp); DelugeEntitySet dsToCompare= dm.getEntitySet(fstoCompare, fieldSetEmp)) {

				Iterator<Optional<DelugeEntity>> entityIterator= ds.getEntities();

				if(entityIterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity= entityIterator.next();
					if(optionalEntity.isPresent()) {
						try(DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empDeptSSLookupField.getFormCompId(), valueToUpdate);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(dsToCompare, empIdField.getFormCompId(), expectedValues);
				AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, empCriteria, AggregateField.Operation.COUNT);
				DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	@Test
	public void checkLookupFieldCountAfterInsertInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			// The range goes up to 20 so that the inserted id 11 is counted.
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 20l}, BasicFieldOperator.BETWEEN);
			DelugeEntity employeeEntity11=dm.getNewEntity(empForm.getFormId());//Emp Id 11
			employeeEntity11.setValue(empIdField.getFormCompId(), 11l);
			employeeEntity11.setValue(empDeptSSLookupField.getFormCompId(), deptIdsList.get(4));
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity11, empForm);
			dm.insert(employeeEntity11);
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkLookupFieldCountAfterDeleteInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 20l}, BasicFieldOperator.BETWEEN);
			// Removes every employee pointing at that department anywhere in the form, while the
			// count is limited to ids 1 to 20.
			dm.delete(empForm.getFormId(), new FieldCriteria(empDeptSSLookupField, deptIdsList.get(4), BasicFieldOperator.EQUAL));
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), null, criteria, AggregateField.Operation.COUNT);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkCurrencyMinValueAfterUpdateInES() throws Exception {
		// Boxed as a Double here while the insert test writes a BigDecimal; the expected map holds
		// this same Double object.
		Double valueToUpdate = 20.0;
		CompositeMap<Long, FormField, Object> expectedValues= new CompositeMap<Long, FormField, Object>();
		expectedValues.put(1l, FormField.getInstance(empSalaryField.getFormCompId()), valueToUpdate);

		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			SortField[] sorting = new SortField[] { SortField.getInstance(empIdField, true) };
			List<FormFieldSet> formFieldSet= new ArrayList<FormFieldSet>();
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empSalaryField.getFormCompId()}));
			formFieldSet.add(FormFieldSet.getInstance(new Long[] {empIdField.getFormCompId()}));
			FetchSet fsToUpdate= dm.getFetchSet(empForm.getFormId(), criteria, sorting, 10);
			FetchSet fstoCompare= dm.getFetchSet(empForm.getFormId(), criteria, sorting, 1);
			try(DelugeEntitySet dsToUpdate= dm.getEntitySet(fsToUpdate, formFieldSet); DelugeEntitySet dsToCompare= dm.getEntitySet(fstoCompare, formFieldSet)) {
				Iterator<Optional<DelugeEntity>> entityIterator= dsToUpdate.getEntities();
				if(entityIterator.hasNext()) {
					Optional<DelugeEntity> optionalEntity= entityIterator.next();
					if(optionalEntity.isPresent()) {
						try(DelugeEntity employeeEntityToUpdate=optionalEntity.get()) {
							employeeEntityToUpdate.setValue(empSalaryField.getFormCompId(), valueToUpdate);
						}
					}
				}
				DelugeLayerTestUtil.compareEntitySetWithExpectedValue(dsToCompare, empIdField.getFormCompId(), expectedValues);
				// MIN needs a field, so the salary field is passed, unlike the COUNT queries.
				AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, criteria, AggregateField.Operation.MIN);
				DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
				TestTransactionUtil.IS_COMMITTABLE.set(true);
			}
		}
	}

	@Test
	public void checkCurrencyMinValueAfterInsertInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			DelugeEntity employeeEntity10=dm.getNewEntity(empForm.getFormId());//Emp Id 10
			// Id 10 equals the upper bound, so this row is inside the range and its salary of 2500
			// takes part in the minimum.
			employeeEntity10.setValue(empIdField.getFormCompId(), 10l);
			employeeEntity10.setValue(empSalaryField.getFormCompId(), new BigDecimal(2500l));
			DelugeLayerTestUtil.fillRecordStatus(employeeEntity10, empForm);
			dm.insert(employeeEntity10);
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, criteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}

	@Test
	public void checkCurrencyMinValueAfterDeleteInES() throws Exception {
		try (DataManager dm = new DataManager()) {
			FieldCriteria criteria= new FieldCriteria(empIdField, new Long[] {1l, 10l}, BasicFieldOperator.BETWEEN);
			// Deletes rows whose salary equals 16000, in any id range, before the minimum over ids
			// 1 to 10 is taken.
			dm.delete(empForm.getFormId(), new FieldCriteria(empSalaryField, new BigDecimal(16000l), BasicFieldOperator.EQUAL));
			AggregateQuery aq=DelugeLayerTestUtil.getAggregateQuery(empForm.getFormId(), empSalaryField, criteria, AggregateField.Operation.MIN);
			DelugeLayerTestUtil.compareAggregateSets(dm.getAggregateSet(aq), QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aq));
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
	}


}
