/*
 * Turns the pending single-select and multi-select reference changes on a record into relation
 * inserts, deletes and inline updates on the owning record set. A requested value is either a
 * RecordImpl or a key that is looked up in the record set's unselected-reference map. Targets that
 * cannot be resolved or are marked deleted are dropped, with a severe log when the lookup fails.
 * Current keys are read from the record, and the current and requested key sets are compared so
 * that only the differences reach the record set.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteAssist
{
	private static final Logger LOGGER = Logger.getLogger(WriteAssist.class.getName());
	/**
	 * Target of every relation write, and the source of the unselected-reference map used to
	 * resolve requested values.
	 */
	protected RecordSetImpl recordSet;
	
	public WriteAssist(RecordSetImpl recordSet)
	{
		this.recordSet = recordSet;
	}
	
	/**
	 * Returns null for CPAConstants.NULL_VALUE, for a key with no entry in this field's lookup
	 * map, and for a deleted target; the caller treats null as clearing the relation. A value that
	 * is not a RecordImpl needs an entry for joinField in the map.
	 */
	protected RecordImpl getNewRecordForSS(Object newValue, JoinField joinField, Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception
	{
		RecordImpl refRecImpl = null;
		if(newValue == CPAConstants.NULL_VALUE)
		{
			return null;
		}
		
		if(newValue instanceof RecordImpl)
		{
			refRecImpl = (RecordImpl) newValue;
		}
		else
		{
			refRecImpl = (RecordImpl) unSelRefValuesMap.get(joinField).get(newValue);
			if(refRecImpl == null)
			{
				LOGGER.log(Level.SEVERE, "Invalid value-{0} was given for the fieldId-{1}", new Object[] {newValue, joinField.getFieldId()});
			}
		}
		if(refRecImpl == null || refRecImpl.isDeletedRecord())
		{
			return null;
		}
		return refRecImpl;
	}

	/**
	 * Resolves each value the same way as the single-select case, keeping input order and
	 * duplicates and skipping unresolved or deleted targets.
	 */
	protected List<RecordImpl> getNewRecordsForMS(Iterator<Object> newValues, JoinField joinField, Map<JoinField, Map<Object, Record>> unSelRefValuesMap) throws Exception
	{
		List<RecordImpl> records = new ArrayList<RecordImpl>();
		while(newValues.hasNext())
		{
			Object value = newValues.next();
			RecordImpl refRecImpl = null;
			if(value instanceof RecordImpl)
			{
				refRecImpl = (RecordImpl) value;
			}
			else
			{
				refRecImpl = (RecordImpl) unSelRefValuesMap.get(joinField).get(value);
				if(refRecImpl == null)
				{
					LOGGER.log(Level.SEVERE, "Invalid value-{0} was given for the formCompId-{1} in the form-{2}", new Object[] {value, joinField});
				}
			}
			if(refRecImpl == null || refRecImpl.isDeletedRecord())
			{
				continue;
			}
			records.add(refRecImpl);
		}
		return records;
	}
	
	/**
	 * Keys the resolved records by primary key, so a duplicate key keeps only the last record.
	 * Callers edit the returned map through its keySet view.
	 */
	private Map<Long, RecordImpl> getNewRecordsMapForMS(Iterator<Object> newValues, JoinField joinField, Map<JoinField, Map<Object, Record>> unSelRefValuesMap)
	{
		Map<Long, RecordImpl> pkVsRecord = new HashMap<Long, RecordImpl>();
		while(newValues.hasNext())
		{
			Object value = newValues.next();
			RecordImpl refRecImpl = null;
			if(value instanceof RecordImpl)
			{
				refRecImpl = (RecordImpl) value;
			}
			else
			{
				refRecImpl = (RecordImpl) unSelRefValuesMap.get(joinField).get(value);
				if(refRecImpl == null)
				{
					LOGGER.log(Level.SEVERE, "Invalid value-{0} was given for the formCompId-{1} in the form-{2}", new Object[] {value, joinField.getFieldId()});
				}
			}
			if(refRecImpl == null || refRecImpl.isDeletedRecord())
			{
				continue;
			}
			pkVsRecord.put(refRecImpl.getPKValueAsLong(), refRecImpl);
		}
		return pkVsRecord;
	}
	
	/**
	 * For each mutated field, compares the current key with the requested record. No current and
	 * no requested value: nothing happens. Only a requested value: a relation is inserted. Only a
	 * current key: the relation is cleared. Both present with different keys: the relation is
	 * replaced. Equal keys: nothing happens.
	 */
	protected void processSSFieldUpdates(RecordImpl recImpl) throws Exception
	{
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		for(JoinField joinField : recImpl.mutatedSSFields())
		{
			Long oldPK = getOldPKForSS(recImpl, joinField.getFieldId());
			RecordImpl newRecord = getNewRecordForSS(recImpl.mutatedSSFieldValue(joinField.getFieldId()), joinField, unSelRefValuesMap);
			if(oldPK == null && newRecord == null)
			{
				continue;
			}
			if(oldPK == null)
			{
				recordSet.insertSSRelation(joinField, recImpl, newRecord);
				continue;
			}
			if(newRecord == null)
			{
				// When the field's relation has no relation table, the reference is held on the
				// record itself, so it is cleared with an inline update to null rather than by
				// deleting a relation row.
				if(joinField instanceof FormJoinLinkField)
				{
					if(CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(((FormJoinLinkField) joinField).getFieldId())))
					{
						recordSet.updateInlineSSRelation(joinField, recImpl, null);
						continue;
					}
				}
				if(joinField instanceof ModuleJoinRelationField)
				{
					if(CPAImplUtil.isSSModuleRelationWithNoRelTable(ZCModulesParser.getModuleFieldMeta(((ModuleJoinRelationField) joinField).getFieldId())))
					{
						recordSet.updateInlineSSRelation(joinField, recImpl, null);
						continue;
					}
				}
				recordSet.deleteSSRelation(joinField, recImpl, oldPK);
				continue;
			}
			Long newPK = newRecord.getPKValueAsLong();
			// A field with no relation table gets an inline update to the new record; any other
			// field gets a new relation row inserted and the old one deleted.
			if(!oldPK.equals(newPK))
			{
				if(joinField instanceof FormJoinLinkField)
				{
					if(CPAImplUtil.isSSModuleRelationWithNoRelTable(CPAImplUtil.MMB.getFormField(((FormJoinLinkField) joinField).getFieldId())))
					{
						recordSet.updateInlineSSRelation(joinField, recImpl, newRecord);
						continue;
					}
				}
				if(joinField instanceof ModuleJoinRelationField)
				{
					if(CPAImplUtil.isSSModuleRelationWithNoRelTable(ZCModulesParser.getModuleFieldMeta(((ModuleJoinRelationField) joinField).getFieldId())))
					{
						recordSet.updateInlineSSRelation(joinField, recImpl, newRecord);
						continue;
					}
				}
				recordSet.insertSSRelation(joinField, recImpl, newRecord);
				recordSet.deleteSSRelation(joinField, recImpl, oldPK);
			}
		}
	}
	
	/**
	 * For each record, set, add and remove mutations are applied in this order.
	 */
	protected void processMSFieldUpdates(RecordImpl recImpl) throws Exception
	{
		processMSUpdatesForSetOper(recImpl);
		processMSUpdatesForAddOper(recImpl);
		processMSUpdatesForRemoveOper(recImpl);
	}
	
	private void processMSUpdatesForSetOper(RecordImpl recImpl) throws Exception
	{
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		for(JoinField joinField : recImpl.mutatedSetOperMSFields())
		{
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			Map<Long, RecordImpl> newRecordsMap = getNewRecordsMapForMS(recImpl.mutatedMSFieldValues(RecordMutation.OperationType.SET, joinField.getFieldId()), joinField, unSelRefValuesMap);
			// This is a live view of newRecordsMap, so removing keys from it also drops the
			// matching records that are inserted below.
			Set<Long> newPKs = newRecordsMap.keySet();
			if(oldPKs.isEmpty() && newRecordsMap.isEmpty())
			{
				continue;
			}
			if(oldPKs.isEmpty())
			{
				recordSet.insertMSRelations(joinField, recImpl, newRecordsMap.values());
				continue;
			}
			if(newRecordsMap.isEmpty())
			{
				recordSet.deleteMSRelations(joinField, recImpl, oldPKs);
				continue;
			}
			// The copy keeps the requested keys before they are trimmed. Example: current {1,2},
			// requested {2,3}. The view shrinks to {3}, so record 3 is inserted; oldPKs shrinks to
			// {1}, so 1 is deleted; 2 is left alone.
			Set<Long> newPKsCopy = new HashSet<Long>(newPKs);
			newPKs.removeAll(oldPKs);
			oldPKs.removeAll(newPKsCopy);
			if(!newRecordsMap.isEmpty())
			{
				recordSet.insertMSRelations(joinField, recImpl, newRecordsMap.values());
			}
			if(!oldPKs.isEmpty())
			{
				recordSet.deleteMSRelations(joinField, recImpl, oldPKs);
			}
		}
	}

	private void processMSUpdatesForAddOper(RecordImpl recImpl) throws Exception
	{
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		for(JoinField joinField : recImpl.mutatedAddOperMSFields())
		{
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			Map<Long, RecordImpl> newRecordsMap = getNewRecordsMapForMS(recImpl.mutatedMSFieldValues(RecordMutation.OperationType.ADD, joinField.getFieldId()), joinField, unSelRefValuesMap);
			Set<Long> newPKs = newRecordsMap.keySet();
			// With no current relations, every resolved record is inserted, even when the map is
			// empty.
			if(oldPKs.isEmpty())
			{
				recordSet.insertMSRelations(joinField, recImpl, newRecordsMap.values());
				continue;
			}
			// Drops records that are already linked, so only new links are inserted. Example:
			// current {1}, add {1,4}: only 4 is inserted.
			newPKs.removeAll(oldPKs);
			if(!newRecordsMap.isEmpty())
			{
				recordSet.insertMSRelations(joinField, recImpl, newRecordsMap.values());
			}
		}
	}

	private void processMSUpdatesForRemoveOper(RecordImpl recImpl) throws Exception
	{
		Map<JoinField, Map<Object, Record>> unSelRefValuesMap = recordSet.getRecordSetWriteData().getUnselRefValuesMap();
		for(JoinField joinField : recImpl.mutatedRmvOperMSFields())
		{
			Set<Long> oldPKs = getOldPKsForMS(recImpl, joinField.getFieldId());
			if(oldPKs.isEmpty())
			{
				continue;
			}
			//Only relations that currently exist are deleted.

			Map<Long, RecordImpl> newRecordsMap = getNewRecordsMapForMS(recImpl.mutatedMSFieldValues(RecordMutation.OperationType.REMOVE, joinField.getFieldId()), joinField, unSelRefValuesMap);
			Set<Long> newPKs = newRecordsMap.keySet();
			// Keeps only the requested keys that are currently linked. Example: current {1,2},
			// remove {2,5}: only 2 is deleted.
			newPKs.retainAll(oldPKs);
			if(!newPKs.isEmpty())
			{
				recordSet.deleteMSRelations(joinField, recImpl, newPKs);
			}
		}
	}
	
	/**
	 * A null result means the field currently has no related record.
	 */
	private Long getOldPKForSS(RecordImpl recImpl, Long fieldId) throws Exception
	{
		return recImpl.getAlteredSSFieldValue(fieldId);
	}
	
	/**
	 * Copies the record's current keys into a new set, so the callers' removeAll calls leave the
	 * record untouched. Each value is cast to Long.
	 */
	protected Set<Long> getOldPKsForMS(RecordImpl recImpl, Long fieldId) throws Exception
	{
		Set<Long> oldPks = new HashSet<Long>();
		Iterator<Object> pks = recImpl.getMSFieldValues(fieldId);
		while(pks.hasNext())
		{
			oldPks.add((Long)pks.next());
		}
		return oldPks;
	}
}
