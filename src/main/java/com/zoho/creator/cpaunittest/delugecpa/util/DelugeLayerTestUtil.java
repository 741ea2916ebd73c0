/*
 * Test helpers that check what the Deluge data layer (DataManager, DelugeEntity, FetchSet) returns
 * against the same query run directly through QueryManager in the CPA_UNITTEST data context, using
 * JUnit assertions. The comparison methods walk both result sequences in step and hand each pair
 * to compareIndividualRecords. They then assert that neither side has items left over, so a count
 * mismatch fails. The builder methods assemble RecordQuery and AggregateQuery objects, so one
 * query object can be sent to both layers. Each DelugeEntity taken from an iterator is opened in
 * try-with-resources and closed after it is compared.
 */
package com.zoho.creator.cpaunittest.delugecpa.util;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;

public class DelugeLayerTestUtil {

	/**
	 * Shared metadata bean, used to resolve forms and fields by id when reading system fields and
	 * checking field types.
	 */
	private static final MetaManagerBean MMB=MetaManagerBeanImpl.getInstance();
	/**
	 * Resolves the component id of the form's Record_Status field and sets it to UNLOCKED on the
	 * entity; getNewEntity calls this after applying the caller's values.
	 */
	public static void fillRecordStatus(DelugeEntity entity,ZCForm form) throws Exception {
		Long formCompId=form.getFormField("Record_Status").getFormComponentId();
		entity.setValue(formCompId, CPAEnums.RecordStatus.UNLOCKED);
		
	}
	/**
	 * Record counterpart of the entity overload: it writes UNLOCKED into the Record_Status
	 * component of a CPA record.
	 */
	public static void fillRecordStatus(Record record,ZCForm form) throws Exception {
		Long formCompId=form.getFormField("Record_Status").getFormComponentId();
		record.set(formCompId, CPAEnums.RecordStatus.UNLOCKED);
		
	}

	/**
	 * Recursively asserts that the entity and the record hold equal values for every component id
	 * in formFieldSet. With a relationship path it follows only the first hop, pairs related
	 * entities and related records by position, and recurses with that hop removed. For example,
	 * path [A,B] recurses with path [B], which then recurses with no path and compares values
	 * directly.
	 */
	public static void compareIndividualRecords(Record expectedRecord, DelugeEntity actualEntity, FormFieldSet formFieldSet) throws Exception {
		if(formFieldSet.getRelationshipPath()!=null) {
			Iterator<DelugeEntity> relatedEntitiesIterator= actualEntity.getRelatedEntities(formFieldSet.getRelationshipPath().getPathCompIds()[0]);
			Iterator<Record> relatedRecordsIterator= expectedRecord.getRelatedRecords(formFieldSet.getRelationshipPath().getPathCompIds()[0]);
			FormFieldSet newFormFieldSet;
			Long[] pathCompIds = formFieldSet.getRelationshipPath().getPathCompIds();
			// A one-hop path is dropped entirely, so the next call reaches the value-comparison
			// branch instead of following the relationship again.
			if(pathCompIds.length==1) {
				newFormFieldSet = FormFieldSet.getInstance(formFieldSet.getFormCompIds());
			}  else {
				newFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(pathCompIds, 1, pathCompIds.length)),formFieldSet.getFormCompIds());
			}
			// Continues while either side reports more items and calls next() on both each pass,
			// so the two sides advance together.
			while(relatedEntitiesIterator.hasNext() || relatedRecordsIterator.hasNext()) {
				// Each related entity is closed as soon as its subtree has been compared.
				try(DelugeEntity relatedEntity = relatedEntitiesIterator.next()) {
					Record relatedRecord = relatedRecordsIterator.next();
					compareIndividualRecords(relatedRecord,relatedEntity, newFormFieldSet);
				}
			}


		}else {

			for (Long formCompId : formFieldSet.getFormCompIds()) {
				Object ob1 = actualEntity.getValue(formCompId);
				Object ob2 = expectedRecord.getValue(formCompId);
				// Time values are compared by their string form after checking that the entity
				// value is not null; every other type uses plain equality.
				if(ob2 instanceof Time) {
					Assertions.assertNotNull(ob1, "Expected null time, but was "+ob2);
					Assertions.assertEquals(ob1.toString(), ob2.toString(),"Record and Entity time value should be equal");
				}else {
					Assertions.assertEquals(ob1, ob2,"Record and Entity value should be same");
				}
			}
		}
	}

	/**
	 * Checks every entity in the set against expectations keyed by the entity's own value in
	 * refFormCompId, which is cast to Long and used as the outer key of the CompositeMap. The
	 * inner map goes from field to expected value. The size check first requires exactly one
	 * expectation group per entity.
	 */
	public static void compareEntitySetWithExpectedValue(DelugeEntitySet entitySet,Long refFormCompId,CompositeMap<Long, FormField, Object> entityExpectedValues) throws Exception {
		Assertions.assertEquals(entitySet.size(), entityExpectedValues.size(), "Size of entity set and expected values must be same");
		Iterator<Optional<DelugeEntity>> itr = entitySet.getEntities();
		while(itr.hasNext()) {
			Optional<DelugeEntity> optionalEntity =itr.next();
			// An empty Optional means the entity could not be loaded, and it fails at once.
			Assertions.assertTrue(optionalEntity.isPresent(), "Entity not present in DB");
			try(DelugeEntity entity=optionalEntity.get()){
				Map<FormField, Object> expectedValues= entityExpectedValues.getInnerMap((Long)entity.getValue(refFormCompId));
				for (Map.Entry<FormField, Object> entry : expectedValues.entrySet()) {
					
					Object expectedValue=entry.getValue();
					FormField formField = entry.getKey();
					RelationshipPath relPath = formField.getRelationshipPath();
					Long formCompId = formField.getFormCompId();
					Object actualValue;
					// A field with a relationship path is read from the single related entity
					// reached through the first hop only; that related entity is closed right
					// after the read.
					if(relPath!=null) {
						try(DelugeEntity relEntity=entity.getRelatedEntity(relPath.getPathCompIds()[0])){
							actualValue=relEntity.getValue(formCompId);
						}
					} else {
						actualValue=entity.getValue(formCompId);
					}
					// The field's metadata decides the comparison mode. Multi-user fields whose
					// expected and actual values are both lists are compared ignoring order. For
					// example, [u1,u2] matches [u2,u1]. Any other value needs exact equality.
					ZCFormField zcFormField = (ZCFormField) MMB.getFormField(formCompId);
					if(CPAImplUtil.isMultiUserField(zcFormField) && expectedValue instanceof List && actualValue instanceof List) {
						UTUtil.assertEqualsIgnoreOrder((List)expectedValue, (List)actualValue, "Value not updated properly in Entity ");
					}else {
						Assertions.assertEquals(expectedValue, actualValue, "Value not updated properly in Entity");
					}	
				}
			}
		}
	}

	/**
	 * Runs recordQuery through QueryManager and compares each record with the entity at the same
	 * position, over every select field of the query. Every select field must be a FormFieldSet
	 * because of the cast. The final assertions require both sequences to have the same length.
	 */
	public static void compareEntitySetForConsistency(DelugeEntitySet entitySet, RecordQuery recordQuery) throws Exception {
		Iterator<Optional<DelugeEntity>> entityIterator = entitySet.getEntities();
		RecordSet recordSet =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();

		while(entityIterator.hasNext() && recordIterator.hasNext()) {
			Optional<DelugeEntity> optionalEntity = entityIterator.next();
			Optional<Record> optionalRecord = recordIterator.next();
			Assertions.assertTrue(optionalEntity.isPresent(), "Entity is missing");
			Assertions.assertTrue(optionalRecord.isPresent(), "Record is missing");
			try(DelugeEntity entity = optionalEntity.get()) {
				Record record = optionalRecord.get();
				for (ComponentFieldSet componentFieldSet : recordQuery.getSelectFields()) {
					compareIndividualRecords(record, entity, (FormFieldSet)componentFieldSet);
				}
			}
		}

		Assertions.assertFalse(entityIterator.hasNext(),"There are remaining entities");
		Assertions.assertFalse(recordIterator.hasNext(),"There are remaining records");
	}

	/**
	 * Variant for sets after a delete: an empty Optional counts as a deleted entity and consumes
	 * no record, and each present entity is paired with the next record. For example, 5 entities
	 * of which 2 are empty, plus 3 records, pass with expectedDeletedRecordsCount 2.
	 */
	public static void compareEntitySetForDeleteConsistency(DelugeEntitySet entitySet, RecordQuery recordQuery,int expectedDeletedRecordsCount) throws Exception {
		RecordSet recordSet =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();

		Iterator<Optional<DelugeEntity>> entityIterator = entitySet.getEntities();
		int optionalNotPresentEntities = 0;
		while(entityIterator.hasNext()) {
			Optional<DelugeEntity> optionalEntity = entityIterator.next();
			if(optionalEntity.isPresent()) {
				try(DelugeEntity entity = optionalEntity.get()) {
					Assertions.assertTrue(recordIterator.hasNext(), "Record should be present");
					Optional<Record> optionalRecord = recordIterator.next();
					Assertions.assertTrue(optionalRecord.isPresent(),"Record should be present");
					Record record = optionalRecord.get();
					for (ComponentFieldSet componentFieldSet : recordQuery.getSelectFields()) {
						compareIndividualRecords(record, entity, (FormFieldSet)componentFieldSet);
					}
				}
			} else {
				optionalNotPresentEntities++;
			}
		}
		Assertions.assertFalse(recordIterator.hasNext(),"There are remaining records");
		Assertions.assertEquals(expectedDeletedRecordsCount,optionalNotPresentEntities,"Deleted records count should match");
	}

	/**
	 * Runs the query, then delegates to the RecordSet overload, casting each select field to
	 * FormFieldSet.
	 */
	public static void compareEntitySet(DelugeEntitySet entitySet, RecordQuery recordQuery) throws Exception {
		RecordSet recordSet =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		compareEntitySet(entitySet, recordSet, (List<FormFieldSet>)recordQuery.getSelectFields().stream().map(v->(FormFieldSet)v).collect(Collectors.toList()));
	}
	
	/**
	 * Compares one column of the query result with an ordered list. It uses only the first select
	 * field set that getSelectFields yields and that set's first component id. With a relationship
	 * path, the value is read from the first-hop related record, and a null related record gives a
	 * null actual value.
	 */
	public static void compareValues(List<Object> expectedValues, RecordQuery recordQuery) throws Exception {
		Iterator<Object> expectedValuesIterator = expectedValues.iterator();
		RecordSet recordSet =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		FormFieldSet formFieldSet = (FormFieldSet) recordQuery.getSelectFields().iterator().next();
		RelationshipPath relPath = formFieldSet.getRelationshipPath();
		while(recordIterator.hasNext() && expectedValuesIterator.hasNext()) {
			Optional<Record> optionalRecord = recordIterator.next();
			Assertions.assertTrue(optionalRecord.isPresent(),"Record is missing");
			Record record = optionalRecord.get();
			if(relPath != null) {
				record = record.getRelatedRecord(relPath.getPathCompIds()[0]);
			}
			Object expectedValue = expectedValuesIterator.next();
			Object actualValue = record ==null?null : record.getValue(formFieldSet.getFormCompIds()[0]);
			Assertions.assertEquals(expectedValue,actualValue,"Values should match");
		}
		
		Assertions.assertFalse(expectedValuesIterator.hasNext(),"There are remaining values");
		Assertions.assertFalse(recordIterator.hasNext(),"There are remaining records");
		
	}

	/**
	 * Asserts first that the entity count equals the record set's pkSize. It then pairs entities
	 * and records by position and compares every given field set on each pair. Leftover items on
	 * either side fail.
	 */
	public static void compareEntitySet(DelugeEntitySet entitySet, RecordSet recordSet, List<FormFieldSet> formFieldSetList) throws Exception {
		Assertions.assertEquals(entitySet.size(),recordSet.pkSize(),"EntitySet size must match RecordSet pkSize");
		Iterator<Optional<DelugeEntity>> entityIterator = entitySet.getEntities();
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		
		while(entityIterator.hasNext() && recordIterator.hasNext()) {
			Optional<DelugeEntity> expectedOptionalEntity = entityIterator.next();
			Optional<Record> actualOptionalRecord = recordIterator.next();
			
			Assertions.assertTrue(expectedOptionalEntity.isPresent(), "Entity is missing");
			Assertions.assertTrue(actualOptionalRecord.isPresent(), "Record is missing");
			
			try(DelugeEntity entity = expectedOptionalEntity.get()) {
				
				Record record = actualOptionalRecord.get();
				
				for (FormFieldSet formFieldSet : formFieldSetList) {
					compareIndividualRecords(record, entity, formFieldSet);
				}
			
			}
		}
		
		Assertions.assertFalse(entityIterator.hasNext(),"There are remaining entities");
		Assertions.assertFalse(recordIterator.hasNext(),"There are remaining records");
	}

	/**
	 * Same positional comparison for a plain list of entities; each entity the loop reaches is
	 * closed once compared.
	 */
	public static void compare(List<DelugeEntity> entities,RecordQuery recordQuery) throws Exception {
		RecordSet recordSet =QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Assertions.assertEquals(entities.size(),recordSet.pkSize(), "Entities size must match RecordSet pkSize");
		Set<ComponentFieldSet> componentFieldSets = recordQuery.getSelectFields();
		
		Iterator<DelugeEntity> entityIterator = entities.iterator();
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		
		while(recordIterator.hasNext() && entityIterator.hasNext()) {
			Optional<Record> expectedOptionalRecord = recordIterator.next();
			Assertions.assertTrue(expectedOptionalRecord.isPresent(),"Record is missing");
			try(DelugeEntity actualEntity = entityIterator.next()) {
				Record expectedRecord = expectedOptionalRecord.get();
				
				for (ComponentFieldSet componentFieldSet : componentFieldSets) {
					compareIndividualRecords(expectedRecord, actualEntity, (FormFieldSet) componentFieldSet);
				}
			}
		}
		Assertions.assertFalse(entityIterator.hasNext(),"There are remaining entities");
		Assertions.assertFalse(recordIterator.hasNext(),"There are remaining records");
	}

	/**
	 * Compares a FetchSet's ids with the records in order. When isToCompWithRecordId is true, each
	 * fetch-set record id is matched against the record's value in the form's RECORD_LINK_ID
	 * system field. Otherwise the fetch-set pks are matched against getPKValueAsLong. Every record
	 * must be a RecordImpl because of the cast.
	 */
	public static void compareFetchSet(FetchSet fetchSet, RecordSet recordSet, boolean isToCompWithRecordId) throws Exception {
		Assertions.assertEquals(fetchSet.size(),recordSet.pkSize(),"FetchSet size must match RecordSet pkSize");
		Iterator<Optional<Record>> expectedIterator = recordSet.getRecords();
		Iterator<Long> actualIterator = isToCompWithRecordId ? fetchSet.getRecordIds().iterator() : fetchSet.getRecordPks().iterator();
		while(expectedIterator.hasNext() && actualIterator.hasNext()) {
			Optional<Record> expectedOptionalRecord = expectedIterator.next();
			Assertions.assertTrue(expectedOptionalRecord.isPresent(),"Record should be present");
			RecordImpl record = (RecordImpl) expectedOptionalRecord.get();

			Long expectedValue = actualIterator.next();
			// The record's form is looked up through MMB, and the system field is found by its
			// label name to get its component id.
			Long actualValue = isToCompWithRecordId ? (Long) record.getValue(MMB.getForm(record.getFormId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId()) : record.getPKValueAsLong();
			Assertions.assertEquals(expectedValue, actualValue, "Record and Entity id/pk should be same");
		}
		Assertions.assertFalse(expectedIterator.hasNext(),"There are remaining entities");
		Assertions.assertFalse(actualIterator.hasNext(),"There are remaining records");
	}

	/**
	 * Shorthand that wraps formField and operation in one AggregateField with no nested operation.
	 */
	public static AggregateQuery getAggregateQuery(Long formId, FormField formField, FieldCriteria fieldCriteria,
			AggregateField.Operation operation) throws Exception {
		return getAggregateQuery(formId, new AggregateField(formField, operation), null, fieldCriteria);
	}
	
	/**
	 * Builds an aggregate query over the form's records holding one aggregate field. When
	 * nestedOperation is given, the matching AggregateField method is applied on top. For example,
	 * a SUM field with nestedOperation MAX becomes aggregateField.maximum(). An operation not
	 * listed in the switch leaves the field unchanged.
	 */
	public static AggregateQuery getAggregateQuery(Long formId, AggregateField aggregateField, AggregateField.Operation nestedOperation,
			FieldCriteria fieldCriteria) throws Exception {
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(formId));
			if(nestedOperation != null) {
				switch (nestedOperation) {
				case COUNT:
					aggregateField = aggregateField.count();
					break;
				case DISTINCT:
					aggregateField = aggregateField.distinct();
					break;
				case MIN:
					aggregateField = aggregateField.minimum();
					break;
				case MAX:
					aggregateField = aggregateField.maximum();
					break;
				case MEDIAN:
					aggregateField = aggregateField.median();
					break;
				case SUM:
					aggregateField = aggregateField.summation();
					break;
				case AVG:
					aggregateField = aggregateField.average();
					break;
				default:
					break;
				}
			}

			aggregateQuery.addAggregateField(aggregateField);

		// Criteria are set even when null, unlike getRecordQuery, which skips a null criteria.
		aggregateQuery.setCriteria(fieldCriteria);
		return aggregateQuery;
	}

	/**
	 * Compares value index 1 of each row pairwise and in order, ignoring other indexes; extra rows
	 * on either side fail the trailing assertions.
	 */
	public static void compareAggregateSets(AggregateSet expectedSet, AggregateSet actualSet) throws Exception {
		Iterator<AggregateRow> actualSetIterator = actualSet.iterator();
		Iterator<AggregateRow> expectedSetIterator = expectedSet.iterator();
		while(actualSetIterator.hasNext() && expectedSetIterator.hasNext()) {
			Object expectedValue = expectedSetIterator.next().getValue(1);
			Object actualValue = actualSetIterator.next().getValue(1);
			Assertions.assertEquals(expectedValue,actualValue,"Record and Entity value should be same");
		}
		Assertions.assertFalse(expectedSetIterator.hasNext(),"There are remaining rows in CPA AggregateSet");
		Assertions.assertFalse(actualSetIterator.hasNext(),"There are remaining rows in Deluge AggregateSet");
	}

	/**
	 * The same query object runs through the Deluge DataManager as the actual result and through
	 * QueryManager as the expected result.
	 */
	public static void testAggregateQuery(DataManager manager, AggregateQuery aggregateQuery) throws Exception {
		AggregateSet actualSet = manager.getAggregateSet(aggregateQuery);
		AggregateSet expectedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		compareAggregateSets(expectedSet, actualSet);
	}

	/**
	 * Compares the median that DataManager computes over the fetch set with a MEDIAN aggregate
	 * query using fieldCriteria. The two agree only when fieldCriteria selects the same records as
	 * fs. Both results are cast to Double, and the expected value is read from index 1 of the
	 * first row.
	 */
	public static void testMedianUsingFS(String message,DataManager manager, FetchSet fs, FormField formField, FieldCriteria fieldCriteria) throws Exception {
		Double actualMedianValue = (Double) manager.aggregate(AggregateField.Operation.MEDIAN, fs, formField.getFormCompId());
		AggregateQuery aggregateQuery = getAggregateQuery(fs.getFormId(), formField, fieldCriteria,AggregateField.Operation.MEDIAN);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Double expectedMedianValue = (Double) ((AggregateRow) aggregateSet.iterator().next()).getValue(1);
		Assertions.assertEquals(expectedMedianValue, actualMedianValue,message);	
	}
	
	/**
	 * Builds the query with getRecordQuery and runs it in the CPA_UNITTEST context.
	 */
	public static RecordSet getRecordSet(Long formId, List<FormFieldSet> selectFields,
			FieldCriteria fieldCriteria,SortField[] sortFields, Range range) throws Exception {
		RecordQuery recordQuery = getRecordQuery(formId, selectFields, fieldCriteria, sortFields, range);
		return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}

	/**
	 * A null formId or null selectFields throws DataValidationException. Criteria, sort fields and
	 * range are each optional and skipped when null. An empty selectFields list yields a query
	 * with no select fields. The range is copied as its start index and object count.
	 */
	public static RecordQuery getRecordQuery(Long formId, List<FormFieldSet> selectFields,
			FieldCriteria fieldCriteria,SortField[] sortFields, Range range) throws Exception {
		if (formId==null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Form ID" }); // NO I18N
		}
		if (selectFields==null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "SelectFields" }); // NO I18N
		}
		RecordQuery recordQuery = RecordQuery.getInstance(formId);

		for (FormFieldSet formFieldSet : selectFields) {
			recordQuery.addSelectField(formFieldSet);
		}
		if (fieldCriteria != null) {
			recordQuery.setCriteria(fieldCriteria);
		}
		if (sortFields != null) {
			for (SortField sortField : sortFields) {
				recordQuery.addSortField(sortField);
			}
		}
		if(range!=null) {
			recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		}
		return recordQuery;
	}

	public static DelugeEntitySet getEntitySet(DataManager dataManager, FetchSet fetchSet,
			List<FormFieldSet> formFieldSets) throws Exception {	
		return dataManager.getEntitySet(fetchSet,formFieldSets);
	}

	public static FetchSet getFetchSet(DataManager dataManager, Long formId, FieldCriteria fieldCriteria,
			SortField[] sortFields, int limit) throws Exception {
		return dataManager.getFetchSet(formId, fieldCriteria, sortFields, limit);
	}

	/**
	 * Creates a new entity for the form and sets each map entry by component id. It sets
	 * Record_Status to UNLOCKED last, so that value overrides any Record_Status entry in the map.
	 * The returned entity is still open, and closing it is up to the caller.
	 */
	public static DelugeEntity getNewEntity(DataManager dataManager, ZCForm form,Map<Long,Object> fieldIdVsValueMap) throws Exception {
		DelugeEntity entity = dataManager.getNewEntity(form.getFormId());
		for (Map.Entry<Long, Object> entrySet : fieldIdVsValueMap.entrySet()) {
			entity.setValue(entrySet.getKey(), entrySet.getValue());
		}
		fillRecordStatus(entity, form);
		return entity;
	}

	/**
	 * Deletes the form's records through a DataManager that is closed on exit; the criterion
	 * compares the form's ID field NOT_EQUAL to null.
	 */
	public static void clearFormData(String appName,Long formId) throws Exception {
		try(DataManager dataManager=new DataManager()){
			ZCApplication app = CPAImplUtil.MMB.getApplication(appName);
			Long componentIdLong = app.getForm(formId).getFormField("ID").getFormComponentId(); //no i18n
			dataManager.delete(formId, new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
		}
	}
	/**
	 * Finds the form referenced by field fieldId and deletes its rows whose option column value is
	 * IN nonExistingValues.
	 */
	public static void clearRefFormData(Long formId,Long fieldId, List<String> nonExistingValues) throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		ZCForm empFoodRefForm = CPAImplUtil.MMB.getForm(formId).getFormField(fieldId).getRefForm();
		Long optionValueId = 0l;
		Iterator<ZCFormField> empFoodRefItr = empFoodRefForm.getFormFields();

		while(empFoodRefItr.hasNext()) {
			ZCFormField formField = empFoodRefItr.next();
			// Each qualifying field overwrites optionValueId, so the last field in iteration order
			// whose label is neither SEQUENCE_NUMBER nor ID is used; the initial value is 0.
			if(!formField.getLabelName().equals("SEQUENCE_NUMBER") && !formField.getLabelName().equals("ID")){ //no i18n
				optionValueId = formField.getFormComponentId();
			}
		}
		queryManager.delete(empFoodRefForm.getFormId(),new FieldCriteria(FormField.getInstance(optionValueId), nonExistingValues.toArray(), BasicFieldOperator.IN));
	}
}
