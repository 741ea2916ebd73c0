/*
 * Base for tree nodes that hold the field nodes of one record store in a Long-keyed map and report
 * an empty path segment and alias of their own. Its addChild methods resolve a requested field
 * through a relationship path. Each relation is added as a connection on the current record store
 * node, and the walk continues on that connection's record store node, so the final field lands on
 * the last store of the path. For field sets, connections and array fields that get added also
 * receive the value and display fields that QueryJoinAssist reports for their record store.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class FieldCollectionNode extends Node
{
	/**
	 * Handed out directly by getFieldMap, and as a values view by getFieldNodes, so callers see
	 * and change the live children, not a copy.
	 */
	protected Map<Long, FieldNode> fieldMap = new HashMap<Long,FieldNode>();
	
	protected FieldCollectionNode(Node parentNode)
	{
		super(parentNode);
	}
	
	@Override
	protected String getCurrentNodePath()
	{
		return StringUtils.EMPTY;
	}
	
	@Override
	protected String getCurrentNodeAlias()
	{
		return StringUtils.EMPTY;
	}
	
	public abstract String getTableName() throws Exception;
	
	public abstract String getTableAlias() throws Exception;
	
	public abstract String getPKColumnName() throws Exception;
	
	public abstract FieldNode addChild(Long formCompId,RefRecordStoreOption reOptions) throws Exception;
	
	/**
	 * Adds every field of a field set below this node; this must be a RecordStoreNode or the cast
	 * throws ClassCastException. When the set has a relationship path, the last connection on it
	 * gets the target store's value and display fields as default fields. Fields are then added by
	 * form component id when the set carries them, otherwise by name.
	 */
	public void addChild(ComponentFieldSet compFieldSet,QueryJoinAssist queryJoinAssist) throws Exception
	{
		RelationshipPath relPath = compFieldSet.getRelationshipPath();
		RecordStoreNode recordStoreNode = (RecordStoreNode)this;
		TreeProcessor processor = TreeProcessor.getInstance();
		if(relPath != null)
		{
			ConnectionEntity connectionEntity = null;
			Relation[] relations = relPath.getRelations();
			for(Relation relation : relations)
			{
				FieldNode fieldNode = recordStoreNode.addChild(relation, new RefRecordStoreOption());
				connectionEntity = (ConnectionEntity)fieldNode;
				recordStoreNode = connectionEntity.getRecordStoreNode();//need to expose recordstorenode here since we will not call addChild on the connection again, but rather on the recordStoreNode of connectionEntity
			}
			RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
			ZCRecordStore zcrecordStore = ((FieldNode)connectionEntity).getZCRecordStore();
			// A ZCForm target becomes a FormRecordStore keyed by form id; any other store is cast
			// to ZCModule and becomes a ModuleRecordStore.
			RecordStore baseRecordStore = zcrecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcrecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcrecordStore).getModuleId());
			List<ComponentField> valueAndDisplayFields=queryJoinAssist.getValueAndDisplayFields(baseRecordStore,processor.getFieldKeyForJoinField(connectionEntity));
			refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
			connectionEntity.update(refRecordStoreOption);
		}
		if(compFieldSet instanceof FormFieldSet && ((FormFieldSet)compFieldSet).getFormCompIds() != null)
		{
			for(Long formCompId : ((FormFieldSet)compFieldSet).getFormCompIds())
			{
				FieldNode fieldNode = recordStoreNode.addChild(formCompId, new RefRecordStoreOption(false, true));
				// FMSUserFieldNode instances are connections but are excluded here, so they get no
				// default value and display fields.
				if(fieldNode instanceof ConnectionEntity && !(fieldNode instanceof FMSUserFieldNode))
				{
					ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
					RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
					ZCRecordStore zcrecordStore = ((FieldNode)connectionEntity).getZCRecordStore();
					RecordStore baseRecordStore = zcrecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcrecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcrecordStore).getModuleId());
					List<ComponentField> valueAndDisplayFields=queryJoinAssist.getValueAndDisplayFields(baseRecordStore,processor.getFieldKeyForJoinField(connectionEntity));
					refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
					connectionEntity.update(refRecordStoreOption);
				}
				else if(fieldNode instanceof FArrayFieldNode)
				{
					FArrayFieldNode arrayFieldNode = (FArrayFieldNode)fieldNode;
					ZCRecordStore zcrecordStore = arrayFieldNode.getZCRecordStore();
					RecordStore baseRecordStore = new FormRecordStore(((ZCForm)zcrecordStore).getFormId());
					List<ComponentField> valueAndDisplayFields=queryJoinAssist.getValueAndDisplayFields(baseRecordStore,processor.getFieldKeyForJoinField(arrayFieldNode));
					// Array fields get no connection update. Instead, each value and display field
					// is added through addChild(ComponentField) on the nested form node, which can
					// itself follow relationship paths.
					for (ComponentField componentField : valueAndDisplayFields) {
						arrayFieldNode.getNestedRecordStoreNode().addChild(componentField);
					}
				}
			}
		}
		else
		{
			// Without form component ids, the set's field names are used. For a
			// CompoundSubFieldSet, each name is resolved under the set's parent field name.
			boolean isCompoundSubFieldSet = compFieldSet instanceof CompoundSubFieldSet;
			String mainFieldName = isCompoundSubFieldSet ? ((CompoundSubFieldSet)compFieldSet).getParentFieldName() : null;
			for(String fieldName : compFieldSet.getFieldNames())
			{
				FieldNode fieldNode = null;
				if(isCompoundSubFieldSet)
				{
					fieldNode = recordStoreNode.addChild(mainFieldName,fieldName, new RefRecordStoreOption(false, true));
				}
				else
				{
					fieldNode = recordStoreNode.addChild(fieldName, new RefRecordStoreOption(false, true));
				}
				if (fieldNode instanceof ConnectionEntity && !(fieldNode instanceof FMSUserFieldNode))
				{
					ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
					RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
					ZCRecordStore zcrecordStore = ((FieldNode)connectionEntity).getZCRecordStore();
					RecordStore baseRecordStore = zcrecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcrecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcrecordStore).getModuleId());
					List<ComponentField> valueAndDisplayFields=queryJoinAssist.getValueAndDisplayFields(baseRecordStore,processor.getFieldKeyForJoinField(connectionEntity));
					refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
					connectionEntity.update(refRecordStoreOption);
				}
				else if(fieldNode instanceof FArrayFieldNode)
				{
					FArrayFieldNode arrayFieldNode = (FArrayFieldNode)fieldNode;
					ZCRecordStore zcrecordStore = arrayFieldNode.getZCRecordStore();
					RecordStore baseRecordStore = zcrecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcrecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcrecordStore).getModuleId());
					List<ComponentField> valueAndDisplayFields=queryJoinAssist.getValueAndDisplayFields(baseRecordStore,processor.getFieldKeyForJoinField((JoinEntity)fieldNode));
					for (ComponentField componentField : valueAndDisplayFields) {
						arrayFieldNode.getNestedRecordStoreNode().addChild(componentField);
					}
				}
			}
		}
	}
	
	/**
	 * Adds one field and returns its node, which may sit several connections away from this node.
	 * Each relation gets a fresh default RefRecordStoreOption; a connection that already existed
	 * is updated with it, while a newly created one is left as built. The final field is looked up
	 * by form component id if it has one, else as a compound subfield under its parent name, else
	 * by plain field name.
	 */
	public FieldNode addChild(ComponentField compField) throws Exception
	{
		RelationshipPath relPath = compField.getRelationshipPath();
		RecordStoreNode recordStoreNode = (RecordStoreNode)this;
		if(relPath != null)
		{
			ConnectionEntity connEntity = null;
			Relation[] relations = relPath.getRelations();
			for(Relation relation : relations)
			{
				RefRecordStoreOption refRecStoreOption = new RefRecordStoreOption();
				FieldNode fieldNode = recordStoreNode.addChild(relation, refRecStoreOption);
				connEntity = (ConnectionEntity)fieldNode;
				if(!connEntity.isNewlyCreated())
				{
					connEntity.update(refRecStoreOption);
				}
				recordStoreNode = connEntity.getRecordStoreNode();//need to expose recordstorenode here since we dont call addChild on the connection again, but rather on the recordStoreNode of connectionEntity
			}
		}
		if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null)
		{
			Long formCompId = (Long)((FormField)compField).getFormCompId();
			return recordStoreNode.addChild(formCompId, new RefRecordStoreOption());
		}
		else if (compField instanceof CompoundSubField) {
			return recordStoreNode.addChild(((CompoundSubField)compField).getParentFieldName(),compField.getFieldName(),new RefRecordStoreOption());
		}
		return recordStoreNode.addChild(compField.getFieldName(),new RefRecordStoreOption());
	}

	public Map<Long, FieldNode> getFieldMap()
	{
		return fieldMap;
	}
	
	public Collection<FieldNode> getFieldNodes()
	{
		return fieldMap.values();
	}
	
	public abstract RecordStoreNode getParentRecordStoreNode();
	
	/**
	 * Splits this node's path on underscores into form component id strings, for example "12_34"
	 * gives {"12","34"}. A null or blank path gives an empty array.
	 */
	public String[] getPathFormCompIds() throws DataAccessException, MissingMetaObjectException
	{
		String path = getPath();
		if(StringUtils.isNotBlank(path))
		{
			return path.split("_");
		}
		return new String[0];
	}
}
