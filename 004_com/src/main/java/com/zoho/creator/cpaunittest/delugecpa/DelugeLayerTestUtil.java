/*
 * Static helpers for unit tests that check the entity-side data layer (DataManager, EntitySet,
 * FetchSet) against records read straight through QueryManager in the CPA_UNITTEST data context.
 * Most comparison methods run a RecordQuery, then walk expected entities and actual records in
 * step and pair them by position, so both sides must come back in the same order. Each pair is
 * checked with compareIndividualRecords for every selected FormFieldSet. That method follows a
 * relationship path by recursion, or compares field values with equals and throws on a mismatch.
 * Other helpers build record and aggregate queries, fetch and entity sets, and compare aggregate
 * and median results from both layers.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.clib.Pair;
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
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class DelugeLayerTestUtil {
	
	/**
	 * Used only by compareFetchSet, to find a record's form and the component id of its
	 * record-link system field.
	 */
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();

	/**
	 * The form must have a field named Record_Status. Its component id is the key under which the
	 * entity's status is set to UNLOCKED.
	 */
	public static void fillRecordStatus(Entity e, ZCForm form) throws Exception {
		Long formCompId = form.getFormField("Record_Status").getFormComponentId();
		e.updateValue(formCompId, CPAEnums.RecordStatus.UNLOCKED);
	}

	/**
	 * Record counterpart of the entity overload. It writes the same UNLOCKED status through
	 * Record.set.
	 */
	public static void fillRecordStatus(Record r, ZCForm form) throws Exception {
		Long formCompId = form.getFormField("Record_Status").getFormComponentId();
		r.set(formCompId, CPAEnums.RecordStatus.UNLOCKED);
	}

	/**
	 * When the field set has a relationship path, both sides fetch related rows through the first
	 * path step and pair them by position. The remaining steps, or none for a one-step path, form
	 * a new field set for the recursive call. For example, a path [A, B] compares rows related via
	 * A using a field set with path [B], which then compares fields directly. Unequal related
	 * counts return false. A value mismatch throws instead.
	 */
	public static boolean compareIndividualRecords(Entity e, Record r, FormFieldSet formFieldSet) throws Exception {
		if(formFieldSet.getRelationshipPath() != null) {
			Iterator<Entity> relatedEntitiesIterator = e.getRelatedEntities(formFieldSet.getRelationshipPath().getPathCompIds()[0]);
			Iterator<Record> relatedRecordsIterator = r.getRelatedRecords(formFieldSet.getRelationshipPath().getPathCompIds()[0]);
			FormFieldSet newFormFieldSet = null;
			Long[] pathCompIds = formFieldSet.getRelationshipPath().getPathCompIds();
			if(pathCompIds.length == 1) {
				newFormFieldSet = FormFieldSet.getInstance(formFieldSet.getFormCompIds());
			} else {
				newFormFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(pathCompIds, 1, pathCompIds.length)), formFieldSet.getFormCompIds());
			}
			// The loop runs while either side has rows left. The check inside turns a leftover row
			// on just one side into false.
			while(relatedEntitiesIterator.hasNext() || relatedRecordsIterator.hasNext()) {
				if(!relatedEntitiesIterator.hasNext() || !relatedRecordsIterator.hasNext()) {
					return false;
				}
				Entity relatedEntity = relatedEntitiesIterator.next();
				Record relatedRecord = relatedRecordsIterator.next();
				if(!compareIndividualRecords(relatedEntity, relatedRecord, newFormFieldSet)) {
					return false;
				}
				// Each related entity is closed once its recursive comparison has passed.
				relatedEntity.close();
			}
			return true;
		} else {
			// With no path, each component id is read from both sides. Two nulls count as equal;
			// otherwise equals decides. On a mismatch the entity is closed before the exception,
			// whose message uses <br> breaks. On success the top-level entity stays open so
			// callers can check further field sets before closing it.
			for(Long formCompId : formFieldSet.getFormCompIds()) {
				Object ob1 = e.getValue(formCompId);
				Object ob2 = r.getValue(formCompId);
				if ((ob1 == null && ob2 == null) || (ob1 != null && ob2 != null && ob1.equals(ob2)) || (ob1 != null && ob2 != null && ob1.equals(ob2))) {
				} else {
					e.close();
					throw new Exception("mismatch of value : <br><br>Expected Entity : " + ob1 + "<br><br>Record at DB : " + ob2);
				}
			}
			return true;
		}
	}

	/**
	 * Flat variant over raw component ids with the same null and equals rules. Unlike the
	 * FormFieldSet variant, it closes the entity itself on success, so callers must not use it
	 * afterwards.
	 */
	public static boolean compareIndividualRecords(Entity e, Record r, Long[] formCompIds) throws Exception {
		for (Long formCompId : formCompIds) {
			Object ob1 = e.getValue(formCompId);
			Object ob2 = r.getValue(formCompId);
			if ((ob1 == null && ob2 == null) || (ob1 != null && ob2 != null && ob1.equals(ob2)) || (ob1 != null && ob2 != null && ob1.equals(ob2))) {
			} else {
				e.close();
				throw new Exception("mismatch of value : <br><br>Expected Entity : " + ob1 + "<br><br>Record at DB : " + ob2);
			}
		}
		e.close();
		return true;
	}

	/**
	 * Checks that the entity set and the query result hold matching rows in the same order. The
	 * first pair is handled before the loop, so an empty entity set takes a separate path. Any
	 * absent Optional on either side, or a count difference, gives false.
	 */
	public static boolean compareEntitySetForConsistency(EntitySet expectedEntitySet, RecordQuery recordQuery) throws Exception {
		Iterator<Optional<Entity>> expectedEntityIterator = expectedEntitySet.getEntities();
		if (expectedEntityIterator.hasNext()) {
			Optional<Entity> entity1 = expectedEntityIterator.next();
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			Iterator<Optional<Record>> actualRecordIterator = recordSet.getRecords();
			if (actualRecordIterator.hasNext()) {
				Optional<Record> actualRecord1 = actualRecordIterator.next();
				if (entity1.isPresent() && actualRecord1.isPresent()) {
					Entity e1 = entity1.get();
					Record r1 = actualRecord1.get();
					Set<ComponentFieldSet> selectFields = recordQuery.getSelectFields();
					for(ComponentFieldSet formFieldSet : selectFields) {
						// The cast assumes every select field of the query is a FormFieldSet.
						if(!compareIndividualRecords(e1, r1, (FormFieldSet) formFieldSet)) {
							return false;
						}
					}
					e1.close();
					// Later pairs get the same checks. Here the loop condition plus the inner test
					// catch one side running out before the other.
					while (expectedEntityIterator.hasNext() || actualRecordIterator.hasNext()) {
						if (!expectedEntityIterator.hasNext() || !actualRecordIterator.hasNext()) {
							return false;
						}
						entity1 = expectedEntityIterator.next();
						actualRecord1 = actualRecordIterator.next();
						if (entity1.isPresent() && actualRecord1.isPresent()) {
							e1 = entity1.get();
							r1 = actualRecord1.get();
							for(ComponentFieldSet formFieldSet : selectFields) {
								if(!compareIndividualRecords(e1, r1, (FormFieldSet) formFieldSet)) {
									return false;
								}
							}
							e1.close();
						} else {
							return false;
						}
					}
					return true;
				}
			} else {
				return false;
			}
		} else {
			// An empty expected set passes only when the query returns no records at all.
			RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			Iterator<Optional<Record>> actualRecordIterator = recordSet.getRecords();
			return !actualRecordIterator.hasNext();
		}
		// Reached only when the first entity or first record Optional is absent.
		return false;
	}

	//Returns whether the present entities match the records, together with the number of entities that are not present
	public static Pair<Boolean,Integer> compareEntitySetForDeleteConsistency(EntitySet expectedEntitySet, RecordQuery recordQuery) throws Exception {
		// Absent entities are skipped and counted in i without consuming a record; each present
		// entity consumes the next record. Example: entities [E1, absent, E2] against records [R1,
		// R2] compares E1 with R1, raises i to 1, compares E2 with R2, and returns (true, 1). An
		// early failure returns false with the absent entities counted so far. The final flag is
		// true only if no records are left over.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> actualRecordIterator = recordSet.getRecords();
		Iterator<Optional<Entity>> expectedEntityIterator = expectedEntitySet.getEntities();
		int i=0;
		while(expectedEntityIterator.hasNext()) {
			Optional<Entity> entity1 = expectedEntityIterator.next();
			if (entity1.isPresent()) {
				Entity e1 = entity1.get();
				if (!actualRecordIterator.hasNext()) {
					return new Pair<Boolean,Integer>(false,i);
				}
				Optional<Record> actualRecord1 = actualRecordIterator.next();
				if (actualRecord1.isPresent()) {
					Record r1 = actualRecord1.get();
					Set<ComponentFieldSet> selectFields = recordQuery.getSelectFields();
					for(ComponentFieldSet formFieldSet : selectFields) {
						if(!compareIndividualRecords(e1, r1, (FormFieldSet) formFieldSet)) {
							return new Pair<Boolean,Integer>(false,i);
						}
					}
					e1.close();
				} else {
					return new Pair<Boolean,Integer>(false,i);
				}
			} else {
				i++;
			}
		}
		return new Pair<Boolean,Integer>(!actualRecordIterator.hasNext(),i);
	}

	/**
	 * The entity count must equal recordSet.pkSize() before the walk. That size check is what
	 * keeps both next() calls from running past either side. A value mismatch surfaces as the
	 * exception thrown by compareIndividualRecords.
	 */
	public static boolean compareEntitySet(EntitySet expectedEntitySet, RecordQuery recordQuery) throws Exception {
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Set<ComponentFieldSet> selectFields = recordQuery.getSelectFields();
		if (expectedEntitySet.size() == recordSet.pkSize()) {
			Iterator<Optional<Entity>> expectedEntityIterator = expectedEntitySet.getEntities();
			Iterator<Optional<Record>> actualRecordIterator = recordSet.getRecords();
			while (expectedEntityIterator.hasNext() || actualRecordIterator.hasNext()) {
				Optional<Entity> expectedEntity = expectedEntityIterator.next();
				Optional<Record> actualRecord = actualRecordIterator.next();
				if (expectedEntity.isPresent() && actualRecord.isPresent()) {
					Entity e = expectedEntity.get();
					Record r = actualRecord.get();
					for(ComponentFieldSet formFieldSet : selectFields) {
						compareIndividualRecords(e, r, (FormFieldSet) formFieldSet);
					}
					e.close();
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Checks one column against a list of plain values. It uses only the first select field the
	 * query's set yields, and only that field set's first component id. When the field set has a
	 * path, each record is swapped for its related record through the first step alone, and a
	 * missing related record reads as null. Absent record Optionals are skipped without consuming
	 * an expected value. Example: expected [5, null] against R1 holding 5 and R2 with no related
	 * record passes. Count differences and value mismatches throw, so the method returns true or
	 * throws.
	 */
	public static boolean compareValues(List<Object> expectedValues, RecordQuery recordQuery) throws Exception {
		FormFieldSet formFieldSet = (FormFieldSet) recordQuery.getSelectFields().iterator().next();
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> actualRecordIterator = recordSet.getRecords();
		Iterator<Object> expectedValueIterator = expectedValues.iterator();
		while (actualRecordIterator.hasNext() || expectedValueIterator.hasNext()) {
			if (!actualRecordIterator.hasNext()) {
				throw new Exception("mismatch of value : number of expected values differs from number of records at DB");
			}
			Optional<Record> actualRecord = actualRecordIterator.next();
			if (actualRecord.isPresent()) {
                Record r = actualRecord.get();
                RelationshipPath relPath = formFieldSet.getRelationshipPath();
                if(relPath != null) {
                    r = r.getRelatedRecord(relPath.getPathCompIds()[0]);
                }
				if (!expectedValueIterator.hasNext()) {
					throw new Exception("mismatch of value : number of expected values differs from number of records at DB");
				}
				Object expectedValue = expectedValueIterator.next();
				Object actualValue = r == null ? null : r.getValue(formFieldSet.getFormCompIds()[0]);
				if ((expectedValue == null && actualValue == null) || (expectedValue != null && actualValue != null && expectedValue.equals(actualValue))) {
				} else {
					throw new Exception("mismatch of value : <br><br>Expected Entity : " + expectedValue + "<br><br>Record at DB : " + actualValue);
				}
			}
		}
		return true;
	}

	/**
	 * Same pairing as the query overload, but against a RecordSet and select list the caller
	 * supplies, so no query is run here.
	 */
	public static boolean compareEntitySet(EntitySet expectedEntitySet, RecordSet actualRecordSet, List<FormFieldSet> selectFields) throws Exception {
		if (expectedEntitySet.size() == actualRecordSet.pkSize()) {
			Iterator<Optional<Entity>> expectedEntityIterator = expectedEntitySet.getEntities();
			Iterator<Optional<Record>> actualRecordIterator = actualRecordSet.getRecords();
			while (actualRecordIterator.hasNext() || expectedEntityIterator.hasNext()) {
				Optional<Entity> expectedEntity = expectedEntityIterator.next();
				Optional<Record> actualRecord = actualRecordIterator.next();
				if (expectedEntity.isPresent() && actualRecord.isPresent()) {
					Entity e = expectedEntity.get();
					Record r = actualRecord.get();
					for(FormFieldSet formFieldSet : selectFields) {
						compareIndividualRecords(e, r, formFieldSet);
					}
					e.close();
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Each present record consumes the next entity from the list. The earlier size check against
	 * pkSize keeps that next() call in bounds. An absent record gives false, as does a false
	 * result from compareIndividualRecords for unequal related counts.
	 */
	public static boolean compare(List<Entity> expectedEntityList, RecordQuery recordQuery) throws Exception {
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Set<ComponentFieldSet> formFieldSets = recordQuery.getSelectFields();

		if (expectedEntityList.size() == recordSet.pkSize()) {
			Iterator<Entity> expectedEntityIterator = expectedEntityList.iterator();
			Iterator<Optional<Record>> actualRecordIterator = recordSet.getRecords();
			while (actualRecordIterator.hasNext() || expectedEntityIterator.hasNext()) {
				Optional<Record> actualOptionalRecord = actualRecordIterator.next();
				if (actualOptionalRecord.isPresent()) {
					Record actualRecord = actualOptionalRecord.get();
					Entity expectedEntity = expectedEntityIterator.next();
					for(ComponentFieldSet formFieldSet : formFieldSets) {
						if(!compareIndividualRecords(expectedEntity, actualRecord, (FormFieldSet) formFieldSet)) {
							return false;
						}
					}
					expectedEntity.close();
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The size is checked with recordSet.size() rather than pkSize. Comparison goes through the
	 * Long[] overload, which closes each matched entity itself.
	 */
	public static boolean compare(List<Entity> expectedEntityList, RecordQuery recordQuery, Long[] formCompIds) throws Exception {
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		if (expectedEntityList.size() == recordSet.size()) {
			Iterator<Entity> expectedEntityIterator = expectedEntityList.iterator();
			Iterator<Optional<Record>> actualRecordIterator = recordSet.getRecords();
			while (actualRecordIterator.hasNext() || expectedEntityIterator.hasNext()) {
				Optional<Record> actualOptionalRecord = actualRecordIterator.next();
				if (actualOptionalRecord.isPresent()) {
					Entity expectedEntity = expectedEntityIterator.next();
					if (!compareIndividualRecords(expectedEntity, actualOptionalRecord.get(), formCompIds)) {
						return false;
					}
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * With compareWithRecordID, the fetch set's record ids are matched against each record's
	 * record-link system field. Otherwise its primary keys are matched against getPKValueAsLong.
	 * Values are paired by position after a count check against pkSize. Records are cast to
	 * RecordImpl for getFormId and getPKValueAsLong.
	 */
	public static boolean compareFetchSet(FetchSet fetchSet, RecordSet recordSet, boolean compareWithRecordID) throws Exception {
		if (fetchSet.size() == recordSet.pkSize()) {
			Iterator<Long> fetchSetItarator;
			if (compareWithRecordID) {
				fetchSetItarator = fetchSet.getRecordIds().iterator();
			} else {
				fetchSetItarator = fetchSet.getRecordPks().iterator();
			}
			Iterator<Optional<Record>> recordSetIterator = recordSet.getRecords();
			while (recordSetIterator.hasNext() || fetchSetItarator.hasNext()) {
				Long fetch2One = fetchSetItarator.next();
				Optional<Record> optionalRecord = recordSetIterator.next();
				if (optionalRecord.isPresent()) {
					RecordImpl record = (RecordImpl) optionalRecord.get();
					Long record2One = null;
					if (compareWithRecordID) {
						// The form is found by the record's form id, then the component whose
						// label equals the RECORD_LINK_ID label name; its value is read as a Long.
						record2One = (Long) record.getValue(MMB.getForm(record.getFormId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId());
					} else {
						record2One = record.getPKValueAsLong();
					}
					if (!record2One.equals(fetch2One)) {
						return false;
					}
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Builds a query on one form with a single aggregate field and operation. The criteria are
	 * passed to setCriteria as given.
	 */
	public static AggregateQuery getAggregateQuery(Long formId, FormField formField, FieldCriteria fieldCriteria, AggregateField.Operation operation) throws Exception {
		AggregateQuery aggQuery = AggregateQuery.getInstance(formId);
		aggQuery.addAggregateField(AggregateField.getInstance(formField, operation));
		aggQuery.setCriteria(fieldCriteria);
		return aggQuery;
	}

	/**
	 * Compares the value at index 1 of each row pair. A null on either side fails. The walk stops
	 * when either set runs out, so only as many rows as the shorter set holds are compared.
	 */
	public static boolean compareAggregateSets(AggregateSet aggregateSetActual, AggregateSet aggregateSetExpected) throws Exception {
		Iterator<AggregateRow> actualSetIterator = aggregateSetActual.iterator();
		Iterator<AggregateRow> expectedSetIterator = aggregateSetExpected.iterator();
		while (actualSetIterator.hasNext() && expectedSetIterator.hasNext()) {
			Object count1 = actualSetIterator.next().getValue(1);
			Object count2 = expectedSetIterator.next().getValue(1);
			if (count1 == null || count2 == null || !count1.equals(count2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs one aggregate query through DataManager and through QueryManager, then passes the
	 * DataManager result as the actual set.
	 */
	public static boolean testAggregateQuery(DataManager dm, AggregateQuery aggQuery) throws Exception {
		AggregateSet aggregateSet1 = dm.getAggregateSet(aggQuery);
		AggregateSet aggregateSet2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggQuery);
		return DelugeLayerTestUtil.compareAggregateSets(aggregateSet1, aggregateSet2);
	}

	/**
	 * The actual median comes from DataManager over the fetch set. The expected median comes from
	 * an aggregate query on the fetch set's form with the given criteria, so those criteria must
	 * select the same records the fetch set holds. Only the first aggregate row is read. Both
	 * values are boxed Doubles, so assertEquals compares them with equals, not a tolerance.
	 */
	@Test
	public static void testMedianUsingFS(String testName, DataManager dm, FetchSet fs, FormField formField, FieldCriteria fieldCriteria) throws Exception {
		Double actualMedianValue = (Double) dm.aggregate(AggregateField.Operation.MEDIAN, fs, formField.getFormCompId());
		AggregateQuery aggQuery = DelugeLayerTestUtil.getAggregateQuery(fs.getFormId(), formField, fieldCriteria, AggregateField.Operation.MEDIAN);
		AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggQuery);
		AggregateRow aggregateRow = aggregateSet.iterator().next();
		Double expectedMedianValue = (Double) aggregateRow.getValue(1);
		Assert.assertEquals(testName, expectedMedianValue, actualMedianValue);
	}

	/**
	 * Builds the query with getRecordQuery and runs it in the CPA_UNITTEST context.
	 */
	public static RecordSet getRecordSet(Long formId, List<FormFieldSet> selectFields, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {
		RecordQuery recordQuery = getRecordQuery(formId, selectFields, fieldCriteria, sortFields, range);
		return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}

	/**
	 * A null form id or select list raises DataValidationException naming the missing argument.
	 * Criteria, sort fields and range are optional and applied only when non-null. Sort fields are
	 * added in array order, and the range sets start index and object count.
	 */
	public static RecordQuery getRecordQuery(Long formId, List<FormFieldSet> selectFields, FieldCriteria fieldCriteria, SortField[] sortFields, Range range) throws Exception {
		if (formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form ID"});
		}
		if (selectFields == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"SelectFields"});
		}
		RecordQuery recordQuery = RecordQuery.getInstance(formId);
		for (FormFieldSet selectField : selectFields) {
			recordQuery.addSelectField(selectField);
		}
		if (fieldCriteria != null) {
			recordQuery.setCriteria(fieldCriteria);
		}
		if (sortFields != null) {
			for (SortField sortField : sortFields) {
				recordQuery.addSortField(sortField);
			}
		}
		if (range != null) {
			recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		}
		return recordQuery;
	}

	/**
	 * Thin pass-through, so tests obtain entity sets the same way the comparisons above expect.
	 */
	public static EntitySet getEntitySet(DataManager dataManager, FetchSet newFetchSet, List<FormFieldSet> selectFields) throws Exception {
		return dataManager.getEntitySet(newFetchSet, selectFields);
	}

	/**
	 * The limit is passed through unchanged along with the criteria and sort fields.
	 */
	public static FetchSet getFetchSet(DataManager dataManager, Long formId, FieldCriteria fieldCriteria, SortField[] sortFields, int limit) throws Exception {
		return dataManager.getFetchSet(formId, fieldCriteria, sortFields, limit);
	}
}
