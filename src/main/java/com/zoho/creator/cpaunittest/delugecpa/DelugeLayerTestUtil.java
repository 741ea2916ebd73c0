/*
 * Static test helpers that check the Deluge data layer against the CPA query layer for the same
 * form data. Most comparison methods run a RecordQuery through QueryManager in the CPA_UNITTEST
 * data context, then walk the records in step with a DelugeEntitySet, an entity list, a FetchSet
 * or an aggregate set, matching field values by form component id. compareIndividualRecords is the
 * shared field-level check; on a value mismatch it throws an Exception carrying both values, so
 * callers report differences either as false or as that exception. DelugeEntity objects pulled
 * from iterators are opened in try-with-resources so they are closed once compared. The remaining
 * helpers build queries, create entities with an unlocked Record_Status, and delete form data
 * between tests.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.clib.CompositeMap;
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
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.FreshEntity;
import com.zoho.creator.delugecpa.FreshEntitySet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Assertions;

public class DelugeLayerTestUtil {
	
	/**
	 * Shared metadata lookup, used to resolve form fields for the multi-user check and form
	 * metadata when reading record link ids.
	 */
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	
	/**
	 * Sets the Record_Status system field to UNLOCKED; the form must have a field labelled
	 * Record_Status, since its component id is read from that lookup.
	 */
	public static void fillRecordStatus(DelugeEntity delugeEntity, ZCForm form) throws Exception {
		Long formCompId = form.getFormField("Record_Status").getFormComponentId();
		delugeEntity.setValue(formCompId, CPAEnums.RecordStatus.UNLOCKED);
	}
	
	/**
	 * Record counterpart of the entity overload above, writing UNLOCKED into the same system
	 * field.
	 */
	public static void fillRecordStatus(Record record, ZCForm form) throws Exception {
		Long formCompId = form.getFormField("Record_Status").getFormComponentId();
		record.set(formCompId, CPAEnums.RecordStatus.UNLOCKED);
	}
	
	/**
	 * For a field set with a relationship path, only one hop is taken per call: related entities
	 * and related records through the first path component are walked in parallel and each pair is
	 * checked recursively with the rest of the path. For path [A, B] and fields [f], each pair
	 * reached via A is checked with path [B], and that call compares f on the pairs reached via B.
	 * Fields at the current level are compared only when there is no path.
	 */
	public static boolean compareIndividualRecords(DelugeEntity expectedEntity, Record actualRecord, FormFieldSet formFieldSet) throws Exception {
		if (formFieldSet.getRelationshipPath() != null) {
			Iterator<DelugeEntity> relatedEntitiesIterator = expectedEntity.getRelatedEntities(formFieldSet.getRelationshipPath().getPathCompIds()[0]);
			Iterator<Record> relatedRecordsIterator = actualRecord.getRelatedRecords(formFieldSet.getRelationshipPath().getPathCompIds()[0]);
			FormFieldSet newFormFieldSet;
			Long[] pathCompIds = formFieldSet.getRelationshipPath().getPathCompIds();
			// A single-element path means the related rows are the target form, so the recursion
			// gets a plain field set with no path.
			if(pathCompIds.length == 1) {
				newFormFieldSet = FormFieldSet.getInstance(formFieldSet.getFormCompIds());
			}
			else {
				// Drops the first component, e.g. [A, B, C] becomes [B, C] for the next level.
				newFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(pathCompIds, 1, pathCompIds.length)), formFieldSet.getFormCompIds());
			}
			
			while(true) {
				// Both sides ran out together, so every related pair matched.
				if (!relatedEntitiesIterator.hasNext() && !relatedRecordsIterator.hasNext()) {
					return true;
				}
				else if (!relatedEntitiesIterator.hasNext() || !relatedRecordsIterator.hasNext()) {
					return false;
				}
				else {
					// The related entity is closed after its comparison, whether it matches or
					// not.
					try (DelugeEntity relatedEntity = relatedEntitiesIterator.next()) {
						Record relatedRecord = relatedRecordsIterator.next();
						if (compareIndividualRecords(relatedEntity, relatedRecord, newFormFieldSet)== false) {
							return false;
						}
					}
				}
			}
		}
		
		Object expectedValue, actualValue;
		for (Long formCompId : formFieldSet.getFormCompIds()) {
			expectedValue = expectedEntity.getValue(formCompId);
			actualValue = actualRecord.getValue(formCompId);
			
			// Besides plain equality, a Time actual value is accepted when a non-null expected
			// value has the same string form, so an expected value of another type that prints the
			// same way passes.
			if(!Objects.equals(expectedValue, actualValue) && !((actualValue instanceof Time) && (expectedValue != null) && (expectedValue.toString().equals(actualValue.toString())))) {
				throw new Exception("mismatch of value : <br><br>Expected Entity : "+expectedValue+"<br><br>Record at DB : "+actualValue);
			}			
		}
		return true; 
	}
	
	/**
	 * Compares the listed component ids directly on the two objects, with no relationship path
	 * handling. Two nulls count as equal. The result is true or an Exception on the first
	 * mismatch, and an empty id array gives true.
	 */
	public static boolean compareIndividualRecords(DelugeEntity expected, Record actual, Long[] formCompIds) throws Exception {
		Object expectedValue, actualValue;
		for(Long formCompId : formCompIds) {
			expectedValue = expected.getValue(formCompId);
			actualValue = actual.getValue(formCompId);
			if ((expectedValue == null && actualValue == null)
					|| (expectedValue != null && expectedValue.equals(actualValue))
					||(expectedValue != null && actualValue != null && expectedValue.equals(actualValue))) {
				continue;
			}
			throw new Exception("mismatch of value : <br><br>Expected Entity : "+expectedValue+"<br><br>Record at DB : "+actualValue);
		}
		
		return true;
	}
	
	public static void compareEntitySetWithExpectedValue(DelugeEntitySet entitySet,  Long refFormCompId, CompositeMap<Long, FormField, Object> entityExpectedValues) throws Exception {
		// Sizes must match first, because the loop below only visits actual entities and would not
		// notice missing ones.
		Assertions.assertEquals(entitySet.size(), entityExpectedValues.size(), "Size of entity set and expected values must be same");
		
		Iterator<Optional<DelugeEntity>> itr = entitySet.getEntities();
		
		Object expectedValue, actualValue;
		
		while(itr.hasNext()) {
			Optional<DelugeEntity> optionalEntity = itr.next();
			
			Assertions.assertTrue(optionalEntity.isPresent(), "Entity not present in DB");

			try (DelugeEntity entity = optionalEntity.get()) {
				// Expected values are grouped by the value of the reference field, so
				// refFormCompId must hold a Long that is unique per entity for the lookup to find
				// the right group.
				Map <FormField,Object> expectedValues = entityExpectedValues.getInnerMap((Long)entity.getValue(refFormCompId));
				for (Map.Entry<FormField,Object> entry : expectedValues.entrySet()) {
					expectedValue = entry.getValue();
					FormField formField = entry.getKey();
					RelationshipPath relPath = formField.getRelationshipPath();
					Long formCompId = formField.getFormCompId();
					// Dotted fields are read through the first path component only, on the single
					// related entity it returns.
					if (relPath != null) {// for dotted fields 
						// The related entity is closed as soon as its value has been read.
						try(DelugeEntity relEntity = entity.getRelatedEntity(relPath.getPathCompIds()[0])) {
							actualValue = relEntity.getValue(formCompId);
						}
					}
					else {
						actualValue = entity.getValue(formCompId);
					}
					
					ZCFormField zcFormField = (ZCFormField)MMB.getFormField(formCompId);
					// Multi-user field lists are compared ignoring order, so lists holding the
					// same users in a different order pass.
					if (CPAImplUtil.isMultiUserField(zcFormField) && (expectedValue instanceof List) && (actualValue instanceof List)) {
						UTUtil.assertEqualsIgnoreOrder((List)expectedValue, (List)actualValue, "Value not updated properly in Entity ");
					}
					else {
						Assertions.assertEquals(expectedValue, actualValue, "Value not updated properly in Entity");
					}
				}
			}
		}		
	}
	
	/**
	 * Checks that the entity set and a fresh query result hold the same rows in the same order.
	 * The first pair is handled before the loop; if the entity set is empty, the result is true
	 * only when the query also returns no records. An absent Optional on either side, or unequal
	 * lengths, gives false. Select fields are cast to FormFieldSet, so the query must only select
	 * field sets of that type.
	 */
	public static boolean compareEntitySetForConsistency(DelugeEntitySet entitySet , RecordQuery recordQuery) throws Exception {
		Iterator<Optional<DelugeEntity>> entityIterator = entitySet.getEntities();
		Iterator<Optional<Record>> recordIterator;
		if(entityIterator.hasNext()) {
			Optional<DelugeEntity> optionalEntity = entityIterator.next();
			
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			
			recordIterator = recordSet.getRecords();
			
			if(recordIterator.hasNext()) {
				Optional<Record> optionalRecord = recordIterator.next();
				if(optionalEntity.isPresent() && optionalRecord.isPresent()) {
					try(DelugeEntity entity = optionalEntity.get()) {
						Record record = optionalRecord.get();
						for(ComponentFieldSet componentFieldSet: recordQuery.getSelectFields()) {
							if (DelugeLayerTestUtil.compareIndividualRecords(entity, record, (FormFieldSet)componentFieldSet) == false) {
								return false;
							}
						}
					}
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
		else {
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			
			recordIterator = recordSet.getRecords();
			
			return recordIterator.hasNext() == false;
		}
		
		while(true) {
			if(entityIterator.hasNext() == false && recordIterator.hasNext() == false) {
				return true;
			}
			if(entityIterator.hasNext() == false || recordIterator.hasNext() == false) {
				return false;
			}
			
			Optional<DelugeEntity> optionalEntity = entityIterator.next();
			Optional<Record> optionalRecord = recordIterator.next();
			
			if(optionalEntity.isPresent() && optionalRecord.isPresent()) {
				try(DelugeEntity entity = optionalEntity.get()) {
					Record record = optionalRecord.get();
					
					for(ComponentFieldSet componentFieldSet: recordQuery.getSelectFields()) {
						if (compareIndividualRecords(entity, record, (FormFieldSet)componentFieldSet) == false) {
							return false;
						}
					}
				}
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * Entities whose Optional is empty are counted as not present instead of failing; present
	 * entities are matched in order against the query records. The pair holds whether everything
	 * matched with no leftover records, and the absent count. Example: five entities with two
	 * absent and three matching records gives (true, 2).
	 */
	public static Pair<Boolean, Integer> compareEntitySetForDeleteConsistency(DelugeEntitySet entitySet, RecordQuery recordQuery) throws Exception {
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		Iterator<Optional<DelugeEntity>> entityIterator = entitySet.getEntities();
		int optionalNotPresentEntities = 0;
		while(entityIterator.hasNext()) {
			Optional<DelugeEntity> optionalEntity = entityIterator.next();

			if(optionalEntity.isPresent()) {
				try(DelugeEntity entity = optionalEntity.get()) {
				
					// More present entities than records: fail, reporting the absent count seen so
					// far.
					if(recordIterator.hasNext() == false) {
						return new Pair<Boolean, Integer>(false, optionalNotPresentEntities);
					}
					Optional<Record> optionalRecord = recordIterator.next();
					
					if(optionalRecord.isPresent()) {
						Record record = optionalRecord.get();

						for(ComponentFieldSet componentFieldSet: recordQuery.getSelectFields()) {
							if (compareIndividualRecords(entity, record, (FormFieldSet)componentFieldSet) == false) {
								return new Pair<Boolean, Integer>(false, optionalNotPresentEntities);
							}
						}
					}
					else {
						return new Pair<Boolean, Integer>(false, optionalNotPresentEntities);
					}
				}
			}
			else {
				optionalNotPresentEntities++;
			}
		}
		
		// Leftover records mean the query returned rows with no matching present entity.
		return new Pair<Boolean, Integer>(recordIterator.hasNext() == false, optionalNotPresentEntities );
	}
	
	/**
	 * Compares an entity set with a fresh query result of the same query, first by size against
	 * the record set's primary-key count, then pair by pair. Value mismatches on plain fields
	 * propagate as the Exception thrown by compareIndividualRecords.
	 */
	public static boolean compareEntitySet(DelugeEntitySet entitySet, RecordQuery recordQuery) throws Exception {
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Set<ComponentFieldSet> componentFieldSetList = recordQuery.getSelectFields();
		
		if (entitySet.size() != recordSet.pkSize()) {
			return false;
		}
		
		Iterator<Optional<DelugeEntity>> entityIterator = entitySet.getEntities();
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		
		while(true) {
			
			if(entityIterator.hasNext() == false && recordIterator.hasNext() == false) {
				return true;
			}
			
			Optional<DelugeEntity> expectedOptionalEntity = entityIterator.next();
			Optional<Record> actualOptionalRecord = recordIterator.next();
			
			// An absent Optional on either side ends the comparison with false.
			if(expectedOptionalEntity.isPresent() && actualOptionalRecord.isPresent()) {
				try(DelugeEntity expectedEntity = expectedOptionalEntity.get();) {
					Record actualRecord = actualOptionalRecord.get();

					for (ComponentFieldSet componentFieldSet: componentFieldSetList) {
						compareIndividualRecords(expectedEntity, actualRecord, (FormFieldSet)componentFieldSet);
					}	
				}
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * Compares one column against a list of expected values in record order: the column is the
	 * first component id of the first selected field set. Records whose Optional is empty are
	 * skipped without using up an expected value. A count difference throws. Example: expected [5,
	 * null] with records holding 5 and a null related record passes.
	 */
	public static boolean compareValues(List<Object> expectedValues, RecordQuery recordQuery) throws Exception {
		FormFieldSet formFieldSet = (FormFieldSet) recordQuery.getSelectFields().iterator().next();
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		Record record;
		Iterator<Object> expectedValuesIterator = expectedValues.iterator();
		
		Optional<Record> optionalRecord;
		Object expectedValue, actualValue;
		
		RelationshipPath relPath;
		
		while(recordIterator.hasNext() || expectedValuesIterator.hasNext()) {
			if(recordIterator.hasNext() == false) {
				throw new Exception("mismatch of value : number of expected values differs from number of records at DB");
			}
			optionalRecord = recordIterator.next();
			
			if(optionalRecord.isPresent()) {
				record = optionalRecord.get();
				
				relPath = formFieldSet.getRelationshipPath();
				
				if(relPath != null) {
					// For a dotted select field the value comes from the record related through
					// the first path component.
					record = record.getRelatedRecord(relPath.getPathCompIds()[0]);
				}
				
				if(expectedValuesIterator.hasNext() == false) {
					throw new Exception("mismatch of value : number of expected values differs from number of records at DB");
				}
				expectedValue = expectedValuesIterator.next();
				// A missing related record reads as null, so it matches a null expected value.
				actualValue = (record == null ? null : record.getValue(formFieldSet.getFormCompIds()[0]));
				if (((expectedValue == null) && (actualValue == null)) || (expectedValue != null && expectedValue.equals(actualValue))) {
					continue;
				}
				throw new Exception("mismatch of value : <br><br>Expected Entity : "+expectedValue+"<br><br>Record at DB : "+actualValue);
			}
		}
		
		return true;
	}
	
	/**
	 * Same pairing as the query-based compareEntitySet, but against a record set and field set
	 * list supplied by the caller, with no query run here.
	 */
	public static boolean compareEntitySet(DelugeEntitySet entitySet, RecordSet recordSet, List<FormFieldSet> formFieldSetList) throws Exception {
		if (entitySet.size() != recordSet.pkSize()) {
			return false;
		}
		
		Iterator<Optional<DelugeEntity>> entityIterator = entitySet.getEntities();
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		
		while(true) {
			
			if(recordIterator.hasNext() == false && entityIterator.hasNext() == false) {
				return true;
			}
			
			Optional<DelugeEntity> expectedOptionalEntity = entityIterator.next();
			Optional<Record> actualOptionalRecord = recordIterator.next();
			
			if(expectedOptionalEntity.isPresent() && actualOptionalRecord.isPresent()) {
				try(DelugeEntity expectedEntity = expectedOptionalEntity.get();) {
					Record actualRecord = actualOptionalRecord.get();

					for (FormFieldSet formFieldSet : formFieldSetList) {
						compareIndividualRecords(expectedEntity, actualRecord, formFieldSet);
					}
				}
			}	
			else {
				return false;
			}	
		}		
	}
	
	/**
	 * Compares a plain entity list with a fresh query result; the list size must equal the record
	 * set's primary-key count. Each entity is closed after its fields are compared, and an absent
	 * record gives false.
	 */
	public static boolean compare(List<DelugeEntity> entities, RecordQuery recordQuery) throws Exception {
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		Set<ComponentFieldSet> formFieldSets = recordQuery.getSelectFields();
		
		if (entities.size() != recordSet.pkSize()) {
			return false;
		}
		
		Iterator<DelugeEntity> entityIterator = entities.iterator();
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		
		while(true) {
			if (!recordIterator.hasNext() && !entityIterator.hasNext()) {
				return true;
			}
			
			Optional<Record> actualOptionalRecord = recordIterator.next();
			
			if(!actualOptionalRecord.isPresent()) {
				return false;
			}
			
			Record actualRecord = actualOptionalRecord.get();
			
			try(DelugeEntity expectedEntity = entityIterator.next()) {
				for (ComponentFieldSet componentFieldSet: formFieldSets) {
					if (compareIndividualRecords(expectedEntity, actualRecord, (FormFieldSet)componentFieldSet) == false) {
						return false;
					}
				}
			}
		}
	}
	
	/**
	 * Variant that checks only the given component ids on the top-level record, and sizes against
	 * recordSet.size() rather than pkSize().
	 */
	public static boolean compare(List<DelugeEntity> entities, RecordQuery recordQuery, Long... formCompIds) throws Exception {
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		if (entities.size() != recordSet.size()) {
			return false;
		}
		
		Iterator<DelugeEntity> entityIterator = entities.iterator();
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		
		while(true) {			
			if (!recordIterator.hasNext() && !entityIterator.hasNext()) {
				return true;
			}
			
			Optional<Record> actualOptionalRecord = recordIterator.next();
			
			if(!actualOptionalRecord.isPresent()) {
				return false;
			}
						
			try(DelugeEntity entity = entityIterator.next()) {
				if(compareIndividualRecords(entity, actualOptionalRecord.get(), formCompIds) == false) {
					return false;
				}
			}
		}
	}
	
	/**
	 * Walks expected fresh entities and the set in parallel; unequal lengths give false. An absent
	 * Optional in the set is skipped rather than failed, while a present one must be equal to the
	 * expected entity at that position.
	 */
	public static Boolean compFreshEntitySet(List<FreshEntity> freshEntities, FreshEntitySet freshEntitySet) throws Exception {
		Iterator<Optional<Entity>> optionalEntityIterator = freshEntitySet.getEntities();
		Iterator<FreshEntity> expectedEntityIterator = freshEntities.iterator();
		while (optionalEntityIterator.hasNext() || expectedEntityIterator.hasNext()) {
			if (!optionalEntityIterator.hasNext() || !expectedEntityIterator.hasNext()) {
				return false;
			}
			Optional<Entity> optionalEntity = optionalEntityIterator.next();
			Entity expectedEntity = expectedEntityIterator.next();
			if (optionalEntity.isPresent() && !expectedEntity.equals(optionalEntity.get())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks a fetch set against a record set in order by id. With isToCompWithRecordId the fetch
	 * set's record ids are compared with each record's RECORD_LINK_ID system field, found by label
	 * on the record's form; otherwise its primary keys are compared with each record's primary key
	 * as a Long. The record must be a RecordImpl for the cast below.
	 */
	public static boolean compareFetchSet(FetchSet fetchSet, RecordSet recordSet, boolean isToCompWithRecordId) throws Exception {
		
		if (fetchSet.size() != recordSet.pkSize()) {
			return false;
		}
		
		Iterator<Long> expectedIterator = isToCompWithRecordId? fetchSet.getRecordIds().iterator() : fetchSet.getRecordPks().iterator();
		Iterator<Optional<Record>> actualIterator = recordSet.getRecords();
		
		Long expectedValue;
		
		while(actualIterator.hasNext() || expectedIterator.hasNext()) {
			expectedValue = expectedIterator.next();
			Optional<Record> actualOptionalRecord = actualIterator.next();
			if(!actualOptionalRecord.isPresent()) {
				return false;
			}
			RecordImpl record = (RecordImpl) actualOptionalRecord.get();					
			
			Long actualValue = isToCompWithRecordId ? ((Long) record.getValue(MMB.getForm(record.getFormId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId())) : record.getPKValueAsLong();
			if (actualValue.equals(expectedValue) == false) {					
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Builds a query with one aggregate field for the given operation and the given criteria.
	 */
	public static AggregateQuery getAggregateQuery(Long formId, FormField formField, FieldCriteria fieldCriteria, AggregateField.Operation operation) throws Exception {
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(formId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(formField, operation));
		aggregateQuery.setCriteria(fieldCriteria);
		return aggregateQuery;
	}
	
	/**
	 * Compares rows pairwise on the value at index 1 and stops when either set runs out, returning
	 * true at that point. A null actual value gives false even when the expected value is also
	 * null.
	 */
	public static boolean compareAggregateSets(AggregateSet aggregateSetActual, AggregateSet aggregateSetExpected) throws Exception {
		Iterator<AggregateRow> actualSetIterator = aggregateSetActual.iterator();
		Iterator<AggregateRow> expectedSetIterator = aggregateSetExpected.iterator();
		AggregateRow actualRow, expectedRow;
		Object actualValue, expectedValue;
		while(actualSetIterator.hasNext() && expectedSetIterator.hasNext()) {
			actualRow = actualSetIterator.next();
			expectedRow = expectedSetIterator.next();

			actualValue = actualRow.getValue(1);
			expectedValue = expectedRow.getValue(1);

			if (actualValue != null && actualValue.equals(expectedValue)) {
				continue;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Runs the same aggregate query through the DataManager under test and through QueryManager,
	 * treating the DataManager result as the actual set.
	 */
	public static boolean testAggregateQuery(DataManager manager, AggregateQuery aggregateQuery) throws Exception {
		AggregateSet aggregateSet1 = manager.getAggregateSet(aggregateQuery);
		AggregateSet aggregateSet2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		return DelugeLayerTestUtil.compareAggregateSets(aggregateSet1, aggregateSet2);
	}
	
	/**
	 * Compares the DataManager median over a fetch set with the median of an aggregate query on
	 * the same form. fieldCriteria must select the same records the fetch set holds for the two
	 * medians to agree. Both values are cast to Double, and the expected one is read from the
	 * first row.
	 */
	public static void testMedianUsingFS(String message, DataManager manager, FetchSet fs, FormField formField, FieldCriteria fieldCriteria) throws Exception {
		Double actualMedianValue = (Double) manager.aggregate(AggregateField.Operation.MEDIAN, fs, formField.getFormCompId());
		AggregateQuery aggregateQuery = DelugeLayerTestUtil.getAggregateQuery(fs.getFormId(), formField, fieldCriteria, AggregateField.Operation.MEDIAN);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
		Double expectedMedianValue = (Double)((AggregateRow) aggregateSet.iterator().next()).getValue(1);
		Assertions.assertEquals(expectedMedianValue, actualMedianValue, message);
	}
	
	/**
	 * Builds the query with getRecordQuery and runs it in the CPA_UNITTEST context.
	 */
	public static RecordSet getRecordSet(Long formId, List<FormFieldSet> selectFields, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {
		RecordQuery recordQuery = getRecordQuery(formId, selectFields, fieldCriteria, sortFields, range);
		return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	public static RecordQuery getRecordQuery(Long formId, List<FormFieldSet> selectFields, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {
		// Null form id or select list is rejected with NULL_OR_EMPTY_IS_GIVEN; an empty select
		// list is not checked here.
		if (formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Form ID" });
		}

		if (selectFields == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "SelectFields" });
		}
		
		RecordQuery recordQuery = RecordQuery.getInstance(formId);
		
		for (FormFieldSet formFieldSet : selectFields) {
			recordQuery.addSelectField(formFieldSet);
		}
		
		// Criteria, sort fields and range are optional and applied only when non-null.
		if (fieldCriteria != null) {
			recordQuery.setCriteria(fieldCriteria);
		}

		if (sortFields != null) {
			for (SortField sortField : sortFields) {
				recordQuery.addSortField(sortField);
			}
		}
		
		if (range != null) {
			// The range is passed on as a start index and a number of objects.
			recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		}
		return recordQuery;
	}
	
	public static DelugeEntitySet getEntitySet(DataManager dataManager, FetchSet fetchSet, List<FormFieldSet> formFieldSets) throws Exception {
		return dataManager.getEntitySet(fetchSet, formFieldSets);
	}
	
	public static FetchSet getFetchSet(DataManager dataManager, Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, int limit) throws Exception {
		return dataManager.getFetchSet(formId, fieldCriteria, sortFields, limit);
	}
	
	/**
	 * Sets every map entry on a new entity, then forces Record_Status to UNLOCKED, overriding any
	 * Record_Status entry in the map. The caller owns the returned entity.
	 */
	public static DelugeEntity getNewEntity(DataManager dataManager, ZCForm form, Map<Long, Object> fieldIdVsValueMap) throws Exception{
		DelugeEntity entity = dataManager.getNewEntity(form.getFormId());
		for (Map.Entry<Long, Object> entrySet : fieldIdVsValueMap.entrySet()) {
			entity.setValue(entrySet.getKey(), entrySet.getValue());
		}
		fillRecordStatus(entity, form);
		return entity;
	}
	
	/**
	 * Deletes the form's rows matched by a NOT_EQUAL criterion on the ID field with a null
	 * comparison value; the DataManager is closed by the try block.
	 */
	public static void clearFormData(String appName, Long formId) throws Exception {
		try(DataManager dataManager = new DataManager()) {
			ZCApplication app = CPAImplUtil.MMB.getApplication(appName);
			Long componentIdLong = app.getForm(formId).getFormField("ID").getFormComponentId();
			dataManager.delete(formId, new FieldCriteria(FormField.getInstance(componentIdLong), null, BasicFieldOperator.NOT_EQUAL));
		}
	}
	
	/**
	 * Finds the reference form behind fieldId and deletes its rows whose value in the chosen field
	 * is one of nonExistingValues.
	 */
	public static void clearRefFormData(Long formId, Long fieldId, List<String> nonExistingValues) throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST); 
		ZCForm empFoodRefForm = CPAImplUtil.MMB.getForm(formId).getFormField(fieldId).getRefForm();
		Long optionValueId = 0L;
		Iterator<ZCFormField> empFoodRefItr = empFoodRefForm.getFormFields();
		// Keeps the last field in iteration order whose label is neither SEQUENCE_NUMBER nor ID;
		// if every field is skipped, the id stays 0L.
		while(empFoodRefItr.hasNext()) {
			ZCFormField formField = empFoodRefItr.next();
			if (formField.getLabelName().equals("SEQUENCE_NUMBER") || formField.getLabelName().equals("ID")) {
				continue;
			}
			optionValueId = formField.getFormComponentId();
		}

		queryManager.delete(empFoodRefForm.getFormId(), new FieldCriteria(FormField.getInstance(optionValueId), nonExistingValues.toArray(), BasicFieldOperator.IN));
	}
}
