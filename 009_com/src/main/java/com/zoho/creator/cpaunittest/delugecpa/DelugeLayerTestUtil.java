/*
 * Test helpers that check values held in deluge-layer entities against records read back through
 * the query layer in the CPA_UNITTEST data context, and that build the queries, fetch sets, entity
 * sets and seed values those checks use. Most compare methods walk an entity iterator and a record
 * iterator in step, pairing items by position, so both sides must come back in the same order.
 * Field-by-field checks go through compareIndividualRecords, which follows a relationship path one
 * hop at a time by recursion. A differing field value is reported by throwing an Exception that
 * carries both values, while differences in count or presence mostly return false. Entities are
 * closed once they have been compared, and a shared MetaManagerBean resolves forms and fields by
 * id or label.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import org.junit.jupiter.api.Assertions;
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
import com.zoho.creator.delugecpa.FreshEntity;
import com.zoho.creator.delugecpa.FreshEntitySet;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class DelugeLayerTestUtil
{
	/**
	 * Single metadata lookup shared by compareFetchSet, compareEntitySetWithExpectedValue and the
	 * clear helpers to resolve forms, fields and applications.
	 */
	private static final MetaManagerBean MMB=MetaManagerBeanImpl.getInstance();

	/**
	 * Writes three system fields onto the entity: Record_Status becomes UNLOCKED, and
	 * Modified_User and Added_User become 0. Each field's component id is looked up by its label
	 * in the form, so all three labels must resolve there.
	 */
	public static void fillDefaultValues(Entity entity, ZCForm form)throws Exception
	{
		// Each label appears once as a key, so HashMap iteration order does not affect the
		// outcome.
		HashMap<Object,Object> defaultValueMap = new HashMap<Object,Object>();
		defaultValueMap.put("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
		defaultValueMap.put("Modified_User", 0l);
		defaultValueMap.put("Added_User", 0l);
		for(Map.Entry<Object,Object> entry : defaultValueMap.entrySet())
		{
			String lableName=(String)entry.getKey();
			Long formCompId=form.getFormField(lableName).getFormComponentId();
			entity.updateValue(formCompId, entry.getValue());
			
		}
	}
	
	/**
	 * Same three defaults as the Entity overload, but written through Record.set, for records
	 * built directly at the query layer.
	 */
	public static void fillDefaultValues(Record record, ZCForm form)throws Exception
	{
		HashMap<Object,Object> defaultValueMap = new HashMap<Object,Object>();
		defaultValueMap.put("Record_Status", CPAEnums.RecordStatus.UNLOCKED);
		defaultValueMap.put("Modified_User", 0l);
		defaultValueMap.put("Added_User", 0l);
		for(Map.Entry<Object,Object> entry : defaultValueMap.entrySet())
		{
			String lableName=(String)entry.getKey();
			Long formCompId=form.getFormField(lableName).getFormComponentId();
			record.set(formCompId, entry.getValue());
		}
	}
	
	/**
	 * With a relationship path, takes the items related through the first path component on both
	 * sides and recurses pairwise with a field set whose path is the rest. For example, path [A,B]
	 * compares the A-related items using a set with path [B], and that call then compares their
	 * B-related items on the set's fields. Different counts of related items return false. Without
	 * a path, each field is compared directly, and a mismatch closes expected and throws.
	 */
	public static boolean compareIndividualRecords(Entity expected, Record actual, FormFieldSet formFieldSet)throws Exception
	{
		if(formFieldSet.getRelationshipPath()!=null)
		{
			Iterator<Entity> relatedEntitiesIterator=expected.getRelatedEntities(formFieldSet.getRelationshipPath().getPathCompIds()[0]);
			Iterator<Record> relatedRecordsIterator=actual.getRelatedRecords(formFieldSet.getRelationshipPath().getPathCompIds()[0]);
			Entity relatedEntity;
			Record relatedRecord;
			FormFieldSet newFormFieldSet;
			Long pathCompIds[]=formFieldSet.getRelationshipPath().getPathCompIds();
			// A one-component path means the next level reads the fields straight from the related
			// items, so the new set carries no path.
			if(pathCompIds.length==1)
			{
				newFormFieldSet=FormFieldSet.getInstance(formFieldSet.getFormCompIds());
			}
			else
			{
				newFormFieldSet=FormFieldSet.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(pathCompIds, 1, pathCompIds.length)), formFieldSet.getFormCompIds());
			}
			// The loop runs while either side still has items, so a count difference is caught by
			// the check below rather than left unseen.
			while(relatedEntitiesIterator.hasNext() || relatedRecordsIterator.hasNext())
			{
				if(!relatedEntitiesIterator.hasNext() || !relatedRecordsIterator.hasNext())
				{
					return false;
				}
				relatedEntity=relatedEntitiesIterator.next();
				relatedRecord=relatedRecordsIterator.next();
				if(!compareIndividualRecords(relatedEntity, relatedRecord, newFormFieldSet))
				{
					return false;
				}
				// A related entity is closed only after its whole subtree has matched.
				relatedEntity.close();
			}
		}
		else
		{
			// Two nulls count as equal. Two non-null values are compared with the expected value's
			// equals.
			for(Long formCompId: formFieldSet.getFormCompIds())
			{
				Object ob1=expected.getValue(formCompId);
				Object ob2=actual.getValue(formCompId);
				if((ob1!=null && ob2!=null) && (!ob1.equals(ob2)))
				{
					if(!(ob1.equals(ob2) || ob1.equals(ob2)))
					{
						// expected is closed before throwing, so the caller must not use it after
						// a mismatch.
						expected.close();
						throw new Exception("mismatch of value : "+"<br><br>Expected Entity : "+ob1+"<br><br>Record at DB : "+ob2);
					}
				}
				else if((ob1==null) != (ob2==null))
				{
					// Reached when exactly one of the two values is null, which counts as a
					// mismatch.
					expected.close();
					throw new Exception("mismatch of value : "+"<br><br>Expected Entity : "+ob1+"<br><br>Record at DB : "+ob2);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Compares only direct fields, with no relationship path. Unlike the FormFieldSet overload,
	 * this one closes expected itself, both when it returns true and before throwing on a
	 * mismatch.
	 */
	public static boolean compareIndividualRecords(Entity expected, Record actual, Long[] formCompIds)throws Exception
	{
		for(Long formCompId: formCompIds)
		{
			Object ob1=expected.getValue(formCompId);
			Object ob2=actual.getValue(formCompId);
			
			if((ob1!=null && ob2!=null) && (!ob1.equals(ob2)))
			{
				if(!(ob1.equals(ob2) || ob1.equals(ob2)))
				{
					expected.close();
					throw new Exception("mismatch of value : "+"<br><br>Expected Entity : "+ob1+"<br><br>Record at DB : "+ob2);
				}
			}
			else if((ob1==null) != (ob2==null))
			{
				expected.close();
				throw new Exception("mismatch of value : "+"<br><br>Expected Entity : "+ob1+"<br><br>Record at DB : "+ob2);
			}
		}
		expected.close();
		return true;
	}
	
	/**
	 * If the set is empty, the result is true only when the query returns no records. Otherwise,
	 * the first entity and record are paired and checked on every select field, and the remaining
	 * pairs are then checked in step. An absent Optional on either side, or a side that runs out
	 * first, returns false.
	 */
	public static boolean compareEntitySetForConsistency(EntitySet entitySet, RecordQuery recordQuery)throws Exception
	{
		Iterator<Optional<Entity>> entityIterator=entitySet.getEntities();
		if(entityIterator.hasNext())
		{
			Optional<Entity> optionalEntity=entityIterator.next();
			RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			Iterator<Optional<Record>> recordIterator=recordSet.getRecords();
			if(recordIterator.hasNext())
			{
				Optional<Record> optionalRecord=(Optional<Record>)recordIterator.next();
				// An absent entity or record fails the check here.
				// compareEntitySetForDeleteConsistency instead skips absent entities.
				if(optionalEntity.isPresent() && optionalRecord.isPresent())
				{
					Entity entity=optionalEntity.get();
					Record record=optionalRecord.get();
					for(ComponentFieldSet componentFieldSet: recordQuery.getSelectFields())
					{
						if(!compareIndividualRecords(entity, record, (FormFieldSet) componentFieldSet))
						{
							return false;
						}
					}
					entity.close();
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
			// The first pair was consumed above, so this loop starts from the second item of both
			// iterators.
			while(entityIterator.hasNext() || recordIterator.hasNext())
			{
				if(!entityIterator.hasNext() || !recordIterator.hasNext())
				{
					return false;
				}
				optionalEntity=entityIterator.next();
				Optional<Record> optionalRecord=(Optional<Record>)recordIterator.next();
				if(optionalEntity.isPresent() && optionalRecord.isPresent())
				{
					Entity entity=optionalEntity.get();
					Record record=optionalRecord.get();
					for(ComponentFieldSet componentFieldSet: recordQuery.getSelectFields())
					{
						if(!compareIndividualRecords(entity, record, (FormFieldSet) componentFieldSet))
						{
							return false;
						}
					}
					entity.close();
				}
				else
				{
					return false;
				}
			}
		}
		else
		{
			RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
			Iterator<Optional<Record>> recordIterator=recordSet.getRecords();
			if(recordIterator.hasNext())
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Absent entities are skipped and counted, and each present entity takes the next record. The
	 * Pair holds the match result and that count. Example: entities [e1, absent, e2] and records
	 * [r1, r2] give e1 vs r1, one skip, then e2 vs r2; with no records left, the result is (true,
	 * 1). In a false result, the count covers only the entities seen before the failure.
	 */
	public static Pair<Boolean,Integer> compareEntitySetForDeleteConsistency(EntitySet entitySet, RecordQuery recordQuery)throws Exception
	{
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> recordIterator=recordSet.getRecords();
		Iterator<Optional<Entity>> entityIterator=entitySet.getEntities();
		Optional<Entity> optionalEntity;
		Entity entity;
		Optional<Record> optionalRecord;
		Record record;
		int optionalNotPresentEntities=0;
		while(entityIterator.hasNext())
		{
			optionalEntity=entityIterator.next();
			if(!optionalEntity.isPresent())
			{
				optionalNotPresentEntities++;
				continue;
			}
			entity=optionalEntity.get();
			// Records are taken only for present entities, so the record side is expected to hold
			// exactly the entities that still exist.
			optionalRecord=recordIterator.next();
			if(optionalRecord.isPresent())
			{
				record=optionalRecord.get();
			}
			else
			{
				return new Pair<Boolean, Integer>(false, optionalNotPresentEntities);
			}
			
			for(ComponentFieldSet componentFieldSet: recordQuery.getSelectFields())
			{
				if(!compareIndividualRecords(entity, record, (FormFieldSet) componentFieldSet))
				{
					return new Pair<Boolean, Integer>(false, optionalNotPresentEntities);
				}
			}
			entity.close();
		}
		
		// A record left over after the last entity means the store holds a row that no present
		// entity matched.
		if(recordIterator.hasNext())
		{
			return new Pair<Boolean, Integer>(false, optionalNotPresentEntities);
		}
		
		return new Pair<Boolean, Integer>(true, optionalNotPresentEntities);
	}
	
	/**
	 * Runs the query, then returns false at once if entitySet.size() differs from the record set's
	 * pkSize(). Otherwise, entities and records are paired by position and compared on every
	 * select field of the query. An absent Optional on either side returns false, and a differing
	 * field value surfaces as the exception from compareIndividualRecords.
	 */
	public static boolean compareEntitySet(EntitySet entitySet, RecordQuery recordQuery)throws Exception
	{
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Set<ComponentFieldSet> componentFieldSetList=recordQuery.getSelectFields();
		
		if(entitySet.size()!=recordSet.pkSize())
		{
			return false;
		}
		else
		{
			Iterator<Optional<Entity>> entityIterator=entitySet.getEntities();
			Iterator<Optional<Record>> recordIterator=recordSet.getRecords();
			Optional<Entity> expectedOptionalEntity;
			Optional<Record> actualOptionalRecord;
			Entity entity;
			Record record;
			while(entityIterator.hasNext() || recordIterator.hasNext())
			{
				expectedOptionalEntity=entityIterator.next();
				actualOptionalRecord=recordIterator.next();
				
				if(expectedOptionalEntity.isPresent() && actualOptionalRecord.isPresent())
				{
					entity=expectedOptionalEntity.get();
					record=actualOptionalRecord.get();
				}
				else
				{
					return false;
				}
				
				for(ComponentFieldSet componentFieldSet: componentFieldSetList)
				{
					compareIndividualRecords(entity, record, (FormFieldSet) componentFieldSet);
				}
				entity.close();
			}
		}
		return true;
	}
	
	/**
	 * Uses only the query's first select field set and only the first component id in it. If that
	 * set has a relationship path, the value is read from the record related through the first
	 * path component, and a missing related record reads as null. One expected value is consumed
	 * per present record, and absent records consume none. Example: expected [5, null] against r1
	 * holding 5 and r2 with no related record passes.
	 */
	public static boolean compareValues(List<Object> expectedValues, RecordQuery recordQuery)throws Exception
	{
		FormFieldSet formFieldSet=(FormFieldSet)recordQuery.getSelectFields().iterator().next();
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> recordIterator=recordSet.getRecords();
		Iterator<Object> expectedValuesIterator=expectedValues.iterator();
		Optional<Record> optionalRecord;
		Record actualRecord;
		RelationshipPath relPath;
		Object expectedValue, actualValue;
		while(recordIterator.hasNext() || expectedValuesIterator.hasNext())
		{
			optionalRecord=recordIterator.next();
			if(optionalRecord.isPresent())
			{
				actualRecord=optionalRecord.get();
				relPath=formFieldSet.getRelationshipPath();
				if(relPath!=null)
				{
					actualRecord=actualRecord.getRelatedRecord(relPath.getPathCompIds()[0]);
				}
				expectedValue=expectedValuesIterator.next();
				actualValue=actualRecord==null?null:actualRecord.getValue(formFieldSet.getFormCompIds()[0]);
				
				// Two nulls, or two values the expected one's equals accepts, pass. Anything else
				// throws with both values, so this method returns true or throws.
				if((expectedValue==null && actualValue==null) || (expectedValue!=null && actualValue!=null && expectedValue.equals(actualValue)))
				{
					
				}
				else
				{
					throw new Exception("mismatch of value : "+"<br><br>Expected Entity : "+expectedValue+"<br><br>Record at DB : "+actualValue);
				}
			}
		}
		return true;
	}
	
	/**
	 * Pairs the expected FreshEntity list with the set by position, using the expected item's
	 * equals. An absent entry in the set still consumes one expected item but is not checked.
	 * Different lengths return false. Entities are not closed here.
	 */
	public static Boolean compFreshEntitySet(List<FreshEntity> freshEntities, FreshEntitySet freshEntitySet)throws Exception
	{
		Iterator<Optional<Entity>> optionalEntityIterator=freshEntitySet.getEntities();
		Iterator<FreshEntity> expectedEntityIterator=freshEntities.iterator();
		Optional<Entity> optionalEntity;
		Entity expectedEntity,actualEntity;
		while(optionalEntityIterator.hasNext() || expectedEntityIterator.hasNext())
		{
			if(!optionalEntityIterator.hasNext() || !expectedEntityIterator.hasNext())
			{
				return false;
			}
			optionalEntity=optionalEntityIterator.next();
			expectedEntity=expectedEntityIterator.next();
			if(optionalEntity.isPresent())
			{
				actualEntity=optionalEntity.get();
				if(!expectedEntity.equals(actualEntity))
				{
					return false;
				}
			}
		}
		return true;
	}

	
	/**
	 * Same pairing and checks as compareEntitySet(EntitySet, RecordQuery), but against a record
	 * set the caller already fetched and an explicit list of field sets, so no query runs here.
	 */
	public static boolean compareEntitySet(EntitySet entitySet, RecordSet recordSet, List<FormFieldSet> formFieldSetList )throws Exception
	{
		if(entitySet.size()!=recordSet.pkSize())
		{
			return false;
		}
		else
		{
			Iterator<Optional<Entity>> entityIterator=entitySet.getEntities();
			Iterator<Optional<Record>> recordIterator=recordSet.getRecords();
			Optional<Entity> expectedOptionalEntity;
			Optional<Record> actualOptionalRecord;
			Entity entity;
			Record record;
			while(recordIterator.hasNext() || entityIterator.hasNext())
			{
				expectedOptionalEntity=entityIterator.next();
				actualOptionalRecord=recordIterator.next();
				
				if(expectedOptionalEntity.isPresent() && actualOptionalRecord.isPresent())
				{
					entity=expectedOptionalEntity.get();
					record=actualOptionalRecord.get();
				}
				else
				{
					return false;
				}
				
				for(FormFieldSet formFieldSet: formFieldSetList)
				{
					compareIndividualRecords(entity, record, formFieldSet);
				}
				entity.close();
			}
		}
		return true;
	}
	
	/**
	 * Runs the query and requires the list size to equal pkSize(). Each record, which must be
	 * present, is paired with the next entity in list order. Unlike compareEntitySet, a false from
	 * compareIndividualRecords, such as a related-count difference, makes this method return
	 * false. Each entity is closed after all its field sets match.
	 */
	public static boolean compare(List<Entity> entities, RecordQuery recordQuery)throws Exception
	{
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Set<ComponentFieldSet> formFieldSets=recordQuery.getSelectFields();
		if(entities.size()!=recordSet.pkSize())
		{
			return false;
		}
		else
		{
			Iterator<Entity> entityIterator=entities.iterator();
			Iterator<Optional<Record>> recordIterator=recordSet.getRecords();
			Entity expectedEntity;
			Optional<Record> actualOptionalRecord;
			Record actualRecord;
			while(recordIterator.hasNext() || entityIterator.hasNext())
			{
				actualOptionalRecord=recordIterator.next();
				
				if(actualOptionalRecord.isPresent())
				{
					actualRecord=actualOptionalRecord.get();
				}
				else
				{
					return false;
				}
				expectedEntity=entityIterator.next();
				
				for(ComponentFieldSet formFieldSet: formFieldSets)
				{
					if(!compareIndividualRecords(expectedEntity, actualRecord,(FormFieldSet) formFieldSet))
					{
						return false;
					}
				}
				expectedEntity.close();
			}
		}
		return true;
	}
	
	/**
	 * Checks the count against recordSet.size() rather than pkSize(). It then compares direct
	 * fields through the Long[] overload, which closes each entity itself, so this loop does not
	 * close them.
	 */
	public static boolean compare(List<Entity> entities, RecordQuery recordQuery, Long[] formCompIds)throws Exception
	{
		RecordSet recordSet=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		
		if(entities.size()!=recordSet.size())
		{
			return false;
		}
		else
		{
			Iterator<Entity> entityIterator=entities.iterator();
			Iterator<Optional<Record>> recordIterator=recordSet.getRecords();
			Entity expectedEntity;
			Optional<Record> actualOptionalRecord;
			Record actualRecord;
			while(recordIterator.hasNext() || entityIterator.hasNext())
			{
				actualOptionalRecord=recordIterator.next();
				
				if(actualOptionalRecord.isPresent())
				{
					actualRecord=actualOptionalRecord.get();
				}
				else
				{
					return false;
				}
				expectedEntity=entityIterator.next();
				if(!compareIndividualRecords(expectedEntity, actualRecord, formCompIds))
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * When isToCompWithRecordId is true, compares the fetch set's record ids with each record's
	 * RECORD_LINK_ID system field. When it is false, compares the record primary keys with each
	 * record's getPKValueAsLong(). Values are compared in order after a pkSize() count check, and
	 * an absent record or an unequal value returns false. Records are cast to RecordImpl, so the
	 * record set must hold that implementation.
	 */
	public static boolean compareFetchSet(FetchSet fetchSet, RecordSet recordSet, boolean isToCompWithRecordId)throws Exception
	{
		if(fetchSet.size()!=recordSet.pkSize())
		{
			return false;
		}
		else
		{
			Iterator<Long> expectedIterator;
			if(isToCompWithRecordId)
			{
				expectedIterator=fetchSet.getRecordIds().iterator();
			}
			else
			{
				expectedIterator=fetchSet.getRecordPks().iterator();
			}
			Iterator<Optional<Record>> actualIterator=recordSet.getRecords();
			Optional<Record> actualOptionalRecord;
			Long expectedValue, actualValue;
			RecordImpl record;
			while(actualIterator.hasNext() || expectedIterator.hasNext())
			{
				expectedValue=(Long)expectedIterator.next();
				actualOptionalRecord=actualIterator.next();
				
				if(actualOptionalRecord.isPresent())
				{
					record=(RecordImpl)actualOptionalRecord.get();
					if(isToCompWithRecordId)
					{
						// The form is resolved from each record's own form id, so the
						// RECORD_LINK_ID component id is looked up per record.
						actualValue=(Long)record.getValue(MMB.getForm(record.getFormId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId());
					}
					else
					{
						actualValue=record.getPKValueAsLong();
					}
					
					if(!actualValue.equals(expectedValue))
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds an aggregate query on the form with exactly one aggregate field using the given
	 * operation, and sets the given criteria without a null check.
	 */
	public static AggregateQuery getAggregateQuery(Long formId, FormField formField, FieldCriteria fieldCriteria, AggregateField.Operation operation) throws Exception
	{
		AggregateQuery aggregateQuery=AggregateQuery.getInstance(formId);
		aggregateQuery.addAggregateField(AggregateField.getInstance(formField, operation));
		aggregateQuery.setCriteria(fieldCriteria);
		return aggregateQuery;
	}
	
	/**
	 * Compares only the value at index 1 of each row, in order, and stops at the end of the
	 * shorter set, so extra rows on either side are not checked. A null on either side returns
	 * false, even when both are null.
	 */
	public static boolean compareAggregateSets(AggregateSet aggregateSetActual, AggregateSet aggregateSetExpected)throws Exception
	{
		Iterator<AggregateRow> actualSetIterator=aggregateSetActual.iterator();
		Iterator<AggregateRow> expectedSetIterator=aggregateSetExpected.iterator();
		Object ob1;
		Object ob2;
		while(actualSetIterator.hasNext() && expectedSetIterator.hasNext())
		{
			ob1=actualSetIterator.next().getValue(1);
			ob2=expectedSetIterator.next().getValue(1);
			if(ob1==null || ob2==null || (!ob1.equals(ob2)))
			{
				return false;
			}
		}
		return true;
	}
	public static FreshEntity getFreshEntity(Long formId)
	{
		return new FreshEntity(formId);
	}
	
	/**
	 * Builds the query through getRecordQuery, so the same argument checks apply, and runs it in
	 * the CPA_UNITTEST context.
	 */
	public static RecordSet getRecordSet(Long formId, List<FormFieldSet> selectFields, FieldCriteria fieldCriteria, SortField sortFields[], Range range)throws Exception
	{
		RecordQuery recordQuery=getRecordQuery(formId, selectFields, fieldCriteria, sortFields, range);
		return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	}
	
	/**
	 * formId and selectFields are required, and a null for either throws the cpa
	 * IllegalArgumentException. Criteria, sort fields and range are optional and applied only when
	 * non-null. Select fields are added in list order and sort fields in array order. The range is
	 * copied as its start index and number of objects.
	 */
	public static RecordQuery getRecordQuery(Long formId, List<FormFieldSet> selectFields, FieldCriteria fieldCriteria, SortField sortFields[], Range range)throws Exception
	{
		if(formId==null)
		{
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("FormId cannot be null");
		}
		if(selectFields==null)
		{
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("SelectFields cannot be null");
		}
		RecordQuery recordQuery=RecordQuery.getInstance(formId);
		for(FormFieldSet formFieldSet: selectFields)
		{
			recordQuery.addSelectField(formFieldSet);
		}
		if(fieldCriteria!=null)
		{
			recordQuery.setCriteria(fieldCriteria);
		}
		if(sortFields!=null)
		{
			for(SortField sortField: sortFields)
			{
				recordQuery.addSortField(sortField);
			}
		}
		if(range!=null)
		{
			recordQuery.setRange(range.getStartIndex(), range.getNumberOfObjects());
		}
		return recordQuery;
	}
	
	/**
	 * Passes straight to DataManager.getEntitySet, loading the listed field sets for the records
	 * named by the fetch set.
	 */
	public static EntitySet getEntitySet(DataManager dataManager, FetchSet fetchSet, List<FormFieldSet> formFieldSets)throws Exception
	{
		return dataManager.getEntitySet(fetchSet, formFieldSets);
	}
	
	/**
	 * Passes straight to DataManager.getFetchSet, with criteria, sort fields and limit as given.
	 */
	public static FetchSet getFetchSet(DataManager dataManager, Long formId, FieldCriteria fieldCriteria, SortField sortFields[], int limit)throws Exception
	{
		return dataManager.getFetchSet(formId, fieldCriteria, sortFields, limit);
	}

	/**
	 * Marks the entity UNLOCKED in the form's Record_Status field.
	 */
	public static void fillRecordStatus(Entity entity, ZCForm form)throws Exception
	{
		Long formCompId=form.getFormField("Record_Status").getFormComponentId();
		entity.updateValue(formCompId, CPAEnums.RecordStatus.UNLOCKED);
	}

	/**
	 * Same as the Entity overload, but written through DelugeEntity.setValue.
	 */
	public static void fillRecordStatus(DelugeEntity entity, ZCForm form)throws Exception
	{
		Long formCompId=form.getFormField("Record_Status").getFormComponentId();
		entity.setValue(formCompId, CPAEnums.RecordStatus.UNLOCKED);
	}

	/**
	 * Record counterpart, written through Record.set.
	 */
	public static void fillRecordStatus(Record record, ZCForm form)throws Exception
	{
		Long formCompId=form.getFormField("Record_Status").getFormComponentId();
		record.set(formCompId, CPAEnums.RecordStatus.UNLOCKED);
	}

	/**
	 * Each entity of the set is matched by its value in refFormCompId (a Long) to an inner map of
	 * entityExpectedValues, whose field values must equal the entity's.
	 */
	public static void compareEntitySetWithExpectedValue(DelugeEntitySet entitySet, Long refFormCompId, CompositeMap<Long, FormField, Object> entityExpectedValues)throws Exception
	{
		Assertions.assertEquals(entitySet.size(), entityExpectedValues.size(), "Size of entity set and expected values must be same");
		Iterator<Optional<DelugeEntity>> itr=entitySet.getEntities();
		while(itr.hasNext())
		{
			Optional<DelugeEntity> optionalEntity=itr.next();
			Assertions.assertTrue(optionalEntity.isPresent(), "Entity not present in DB");
			// try-with-resources closes each entity after its checks, including when an assertion
			// fails partway.
			try(DelugeEntity entity=optionalEntity.get())
			{
				// The entity's value in refFormCompId is cast to Long and used as the outer key,
				// so that field must hold a Long.
				Map<FormField,Object> expectedValues=entityExpectedValues.getInnerMap((Long)entity.getValue(refFormCompId));
				for(Map.Entry<FormField,Object> entry : expectedValues.entrySet())
				{
					Object expectedValue=entry.getValue();
					FormField formField=entry.getKey();
					RelationshipPath relPath=formField.getRelationshipPath();
					Long formCompId=formField.getFormCompId();
					Object actualValue;
					if(relPath!=null)
					{
						// Only the first component of the path is followed. The related entity is
						// closed as soon as the value has been read.
						try(DelugeEntity relEntity=entity.getRelatedEntity(relPath.getPathCompIds()[0]))
						{
							actualValue=relEntity.getValue(formCompId);
						}
					}
					else
					{
						actualValue=entity.getValue(formCompId);
					}
					ZCFormField zcFormField=(ZCFormField)MMB.getFormField(formCompId);
					// Multi-user fields holding lists on both sides are compared ignoring order.
					// Every other value must be equal under assertEquals.
					if(CPAImplUtil.isMultiUserField(zcFormField) && (expectedValue instanceof List) && (actualValue instanceof List))
					{
						UTUtil.assertEqualsIgnoreOrder((List<?>)expectedValue, (List<?>)actualValue, "Value not updated properly in Entity");
					}
					else
					{
						Assertions.assertEquals(expectedValue, actualValue, "Value not updated properly in Entity");
					}
				}
			}
		}
	}

	/**
	 * A new entity of the form holding the given values, marked UNLOCKED.
	 */
	public static DelugeEntity getNewEntity(DataManager dataManager, ZCForm form, Map<Long,Object> fieldIdVsValueMap)throws Exception
	{
		DelugeEntity entity=dataManager.getNewEntity(form.getFormId());
		// Values are set in the map's iteration order. Record_Status is filled afterwards, so it
		// ends up UNLOCKED even if the map also sets that field.
		for(Map.Entry<Long,Object> entry : fieldIdVsValueMap.entrySet())
		{
			entity.setValue(entry.getKey(), entry.getValue());
		}
		fillRecordStatus(entity, form);
		return entity;
	}

	/**
	 * Deletes every row of the form (ID not null) in the named application.
	 */
	public static void clearFormData(String appName, Long formId)throws Exception
	{
		// The DataManager is opened only for this delete and closed when the block exits.
		try(DataManager dataManager=new DataManager())
		{
			ZCApplication app=MMB.getApplication(appName);
			// The ID field is resolved through the named application's copy of the form, so formId
			// must belong to that application.
			Long idCompId=app.getForm(formId).getFormField("ID").getFormComponentId();
			dataManager.delete(formId, new FieldCriteria(FormField.getInstance(idCompId), null, BasicFieldOperator.NOT_EQUAL));
		}
	}

	/**
	 * Deletes the rows of the field's reference form whose option value (its last field other than
	 * SEQUENCE_NUMBER and ID) is one of nonExistingValues.
	 */
	public static void clearRefFormData(Long formId, Long fieldId, List<String> nonExistingValues)throws Exception
	{
		QueryManager queryManager=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		ZCForm refForm=MMB.getForm(formId).getFormField(fieldId).getRefForm();
		Long optionValueId=0L;
		// Each field other than SEQUENCE_NUMBER and ID overwrites optionValueId, so the field
		// reached last in getFormFields order is the one matched.
		Iterator<ZCFormField> itr=refForm.getFormFields();
		while(itr.hasNext())
		{
			ZCFormField formField=itr.next();
			if(formField.getLabelName().equals("SEQUENCE_NUMBER") || formField.getLabelName().equals("ID"))
			{
				continue;
			}
			optionValueId=formField.getFormComponentId();
		}
		// Deletes through the QueryManager in the CPA_UNITTEST context, with the values passed as
		// an array to an IN criterion on that option field.
		queryManager.delete(refForm.getFormId(), new FieldCriteria(FormField.getInstance(optionValueId), nonExistingValues.toArray(), BasicFieldOperator.IN));
	}
}
