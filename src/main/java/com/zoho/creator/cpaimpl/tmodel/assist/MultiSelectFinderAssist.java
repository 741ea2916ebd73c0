/*
 * Works out the tables, key columns, criteria columns and joins needed to filter records of a root
 * form or module by a multi-select field that may sit at the end of a chain of relations. All work
 * happens in the private constructor, reached through getInstance. It takes one of two paths
 * depending on CPAImplUtil.isMultiUserField. The system-lookup path reads everything straight from
 * the field's own tables. The normal path builds a node tree from the root along the relationship
 * path and finds the multi-valued entity and any single-select relations before and after it. It
 * then derives the joins from that entity outward. Callers read the results through the getters,
 * which return the fields set during construction.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.joinassist.FieldKey;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ArrayEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FArrayFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.JoinEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MChildRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MConnectionFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MListFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RefRecordStoreOption;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class MultiSelectFinderAssist {
	private static final Logger LOGGER = Logger.getLogger(MultiSelectFinderAssist.class.getName());
	private final ZCRecordStore rootZCRecordStore;
	private final QueryJoinAssist queryJoinAssist;
	/**
	 * Table of the record store that owns the multi-valued entity, i.e. the side whose rows are
	 * being filtered.
	 */
	private Table baseTable;
	private Column basePKCol;
	/**
	 * Table holding one row per selected value: a connection's relation table, an array field's
	 * nested child table, or the system lookup table.
	 */
	private Table msJoinTable;
	/**
	 * Column in msJoinTable that refers back to basePKCol, used to tie each value row to its
	 * owning record.
	 */
	private Column joinTableBasePKCol;
	/**
	 * Columns the criteria values are compared against; several when the target store exposes more
	 * than one value field.
	 */
	private Column[] critColumns;
	/**
	 * Extra joins leading from msJoinTable out to the tables that hold critColumns; left empty
	 * when the criteria columns live in msJoinTable itself.
	 */
	private List<Join> joins;
	/**
	 * Single-select relation that comes before the multi-valued one on the path; stays null when
	 * there is none.
	 */
	private Relation prevSSRelation;
	
	private MultiSelectFinderAssist(ZCRecordStore rootZCRecordStore, QueryJoinAssist queryJoinAssist, ComponentField compField) throws Exception
	{
		this.rootZCRecordStore = rootZCRecordStore;
		this.queryJoinAssist = queryJoinAssist;
		// The root store and the field decide the path: the system-lookup branch requires
		// compField to be a FormField, since it is cast without a check.
		boolean isMSSystemLookup = CPAImplUtil.isMultiUserField(this.rootZCRecordStore, compField);
		if(isMSSystemLookup == Boolean.TRUE)
		{
			processSystemLookupMultiSelect((FormField)compField);
		}
		else
		{
			processNormalMultiSelect(compField);
		}
	}
	
	/**
	 * Each call builds a fresh node tree and recomputes every table, column and join.
	 */
	public static MultiSelectFinderAssist getInstance(ZCRecordStore rootZCRecordStore, QueryJoinAssist queryJoinAssist, ComponentField compField) throws Exception
	{
		return new MultiSelectFinderAssist(rootZCRecordStore, queryJoinAssist, compField);
	}

	/**
	 * Walks the field's relationship path, classifying each hop as single-select (one-to-one) or
	 * multi-valued, and fills every result field from that classification.
	 */
	private void processNormalMultiSelect(ComponentField compField) throws Exception 
	{
		JoinEntity msJoinEntity = null;
		ConnectionEntity nextSSConnectionEntity = null;
		RelationshipPath relPath = compField.getRelationshipPath();
		// Root node has no parent; every later node is added beneath it, so table aliases come
		// from this one tree.
		RecordStoreNode recordStoreNode = rootZCRecordStore instanceof ZCForm ? new FormNode(null, ((ZCForm)rootZCRecordStore).getFormId(), Boolean.FALSE.booleanValue()) : new ModuleNode(null, ((ZCModule)rootZCRecordStore).getModuleId(), Boolean.FALSE.booleanValue());
		if(relPath != null)
		{
			Relation[] relations = relPath.getRelations();
			boolean foundMSRelation = Boolean.FALSE.booleanValue();
			// Example: for a path [A one-to-one, B many, C one-to-one], A becomes prevSSRelation,
			// B the multi-valued entity and C the following single-select. If several hops fall in
			// one category, the later one overwrites the earlier.
			for(Relation relation : relations)
			{
				ConnectionEntity connectionEntity = (ConnectionEntity) recordStoreNode.addChild(relation, new RefRecordStoreOption(Boolean.FALSE.booleanValue(), Boolean.FALSE.booleanValue()));
				if(connectionEntity.isOneToOneRelationShip())
				{
					if(foundMSRelation)
					{
						nextSSConnectionEntity = connectionEntity;
					}
					else
					{
						prevSSRelation = relation;
					}
				}
				else
				{
					msJoinEntity = connectionEntity;
					foundMSRelation = Boolean.TRUE.booleanValue();
				}
				// Advance to the related store so the next relation, or the end field, is resolved
				// against it.
				recordStoreNode = connectionEntity.getRecordStoreNode();
			}
		}
		FieldNode fieldNode;
		// The end field is added by form component id when present, by parent and sub-field name
		// for a compound sub-field, and otherwise by plain name.
		if(compField instanceof FormField && ((FormField) compField).getFormCompId() != null)
		{
			fieldNode = recordStoreNode.addChild(((FormField) compField).getFormCompId(), new RefRecordStoreOption(Boolean.FALSE.booleanValue(), Boolean.FALSE.booleanValue()));
		}
		else
		{
			if(compField instanceof CompoundSubField)
			{
				fieldNode = recordStoreNode.addChild(((CompoundSubField) compField).getParentFieldName(), compField.getFieldName(), new RefRecordStoreOption(Boolean.FALSE.booleanValue(), Boolean.FALSE.booleanValue()));
			}
			else
			{
				fieldNode = recordStoreNode.addChild(compField.getFieldName(), new RefRecordStoreOption(Boolean.FALSE.booleanValue(), Boolean.FALSE.booleanValue()));
			}
		}
		ZCField zcField = fieldNode.getZCField();
		// The end field itself can be a relation and is classified like the path hops. If no
		// multi-valued entity was found yet, a one-to-one end field becomes prevSSRelation, built
		// from the label name for form fields or the field name for module fields.
		if(fieldNode instanceof ConnectionEntity)
		{
			ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
			if(connectionEntity.isOneToOneRelationShip())
			{
				if(msJoinEntity != null)
				{
					nextSSConnectionEntity = connectionEntity;
				}
				else
				{
					String endFieldName = (zcField instanceof ZCFormField) ? ((ZCFormField)zcField).getLabelName() : ((ZCModuleField)zcField).getFieldName();
					prevSSRelation = connectionEntity.isFormRelation() ? new FormRelation(endFieldName) : new ModuleRelation(endFieldName);
				}
			}
			else
			{
				msJoinEntity = connectionEntity;
			}
			recordStoreNode = connectionEntity.getRecordStoreNode();
		}
		else if(fieldNode instanceof ArrayEntity)
		{
			ArrayEntity arrayEntity = (ArrayEntity) fieldNode;
			msJoinEntity = arrayEntity;
			recordStoreNode = arrayEntity.getNestedRecordStoreNode();
		}
		
		// A multi-valued entity must have been found by now, either on the path or as the end
		// field. Its parent node is the store whose table becomes the base table.
		RecordStoreNode msRelValEntityParentNode = (RecordStoreNode) ((FieldNode) msJoinEntity).getParentNode();
		
		baseTable = Table.getTable(msRelValEntityParentNode.getTableName(), msRelValEntityParentNode.getTableAlias());
		basePKCol = Column.getColumn(msRelValEntityParentNode.getTableAlias(), msRelValEntityParentNode.getPKColumnName());
		
		// For a connection the value rows are its relation table. For an array they are the nested
		// child table, whose back-reference column carries the parent's PK column name under the
		// child's alias.
		if(msJoinEntity instanceof ConnectionEntity)
		{
			ConnectionEntity msConnectionEntity = (ConnectionEntity) msJoinEntity;
			msJoinTable = Table.getTable(msConnectionEntity.getRelTableName(), msConnectionEntity.getRelTableAlias());
			joinTableBasePKCol = Column.getColumn(msConnectionEntity.getRelTableAlias(), msConnectionEntity.getRelTableBasePKColumnName());
		}
		else if(msJoinEntity instanceof ArrayEntity)
		{
			FArrayFieldNode fArrayFieldNode = (FArrayFieldNode) msJoinEntity;
			RecordStoreNode childRecordStoreNode = fArrayFieldNode.getNestedRecordStoreNode();
			msJoinTable = Table.getTable(childRecordStoreNode.getTableName(), childRecordStoreNode.getTableAlias());
			joinTableBasePKCol = Column.getColumn(childRecordStoreNode.getTableAlias(), ((RecordStoreNode) fArrayFieldNode.getParentNode()).getPKColumnName());
		}
		Table refTable = null;
		joins = new ArrayList<Join>();
		Join join;
		Table msRelTable = msJoinTable;
		// With no single-select after the multi-valued entity, only an ordinary connection needs a
		// join from its relation table to the referenced store's table. List fields and arrays
		// keep their values in msJoinTable.
		if(nextSSConnectionEntity == null)
		{
			if(msJoinEntity instanceof ConnectionEntity && !(msJoinEntity instanceof MListFieldNode))
			{
				ConnectionEntity connectionEntity = (ConnectionEntity) msJoinEntity;
				RecordStoreNode msRefRecordStoreNode = connectionEntity.getRecordStoreNode();
				refTable = Table.getTable(msRefRecordStoreNode.getTableName(), msRefRecordStoreNode.getTableAlias());
				String[] relRefPK = new String[]{ connectionEntity.getRelTableRefPKColumnName() };
				String[] refPK = new String[]{ msRefRecordStoreNode.getPKColumnName() };
				join = new Join(msRelTable, refTable, relRefPK, refPK, 2);
				joins.add(join);
			}
		}
		else
		{
			ConnectionEntity connectionEntity = (ConnectionEntity) msJoinEntity;
			RecordStoreNode msRefRecordStoreNode = connectionEntity.getRecordStoreNode();
			String[] msRelRefPK = new String[]{ connectionEntity.getRelTableRefPKColumnName() };
			RecordStoreNode nextSSRefRecordStoreNode = nextSSConnectionEntity.getRecordStoreNode();
			// When the following single-select has no relation table of its own (a link field, or
			// a module relation or child relation without one), it is reached through a
			// foreign-key column instead.
			boolean hasNoRelTable = (nextSSConnectionEntity instanceof FLinkFieldNode) || ((nextSSConnectionEntity instanceof MRelationFieldNode || nextSSConnectionEntity instanceof MChildRelationFieldNode) && 
					!CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)((MConnectionFieldNode) nextSSConnectionEntity).getZCField()));
			String[] ssBaseTablePK;
			String[] nextSSRelBasePK;
			String[] relRefPK;
			String[] nextSSRefPK;
			FieldNode nextSSFieldNode;
			if(hasNoRelTable)
			{
				// Child relation: the key column sits on the target store, so the intermediate
				// store's PK is matched against that column.
				if(nextSSConnectionEntity.isChildRelation())
				{
					nextSSFieldNode = (FieldNode) nextSSConnectionEntity;
					Table ssBaseTable = Table.getTable(msRefRecordStoreNode.getTableName(), msRefRecordStoreNode.getTableAlias());
					ssBaseTablePK = new String[]{ msRefRecordStoreNode.getPKColumnName() };
					refTable = Table.getTable(nextSSRefRecordStoreNode.getTableName(), nextSSRefRecordStoreNode.getTableAlias());
					joins.add(new Join(msRelTable, ssBaseTable, msRelRefPK, ssBaseTablePK, 2));
					joins.add(new Join(ssBaseTable, refTable, ssBaseTablePK, new String[] { nextSSFieldNode.getColumnName() }, 2));
				}
				else
				{
					// Otherwise the key column sits on the intermediate store and points at the
					// target store's PK.
					nextSSFieldNode = (FieldNode) nextSSConnectionEntity;
					Table ssBaseTable = Table.getTable(msRefRecordStoreNode.getTableName(), msRefRecordStoreNode.getTableAlias());
					ssBaseTablePK = new String[]{ msRefRecordStoreNode.getPKColumnName() };
					refTable = Table.getTable(nextSSRefRecordStoreNode.getTableName(), nextSSRefRecordStoreNode.getTableAlias());
					joins.add(new Join(msRelTable, ssBaseTable, msRelRefPK, ssBaseTablePK, 2));
					joins.add(new Join(ssBaseTable, refTable, new String[] { nextSSFieldNode.getColumnName() }, new String[] { nextSSRefRecordStoreNode.getPKColumnName() }, 2));
				}
			}
			else
			{
				// With a relation table, the chain runs from the multi-select relation table to
				// the next relation table via the base PK, then to the target store via the ref
				// PK.
				Table nextSSRelTable = Table.getTable(nextSSConnectionEntity.getRelTableName(), nextSSConnectionEntity.getRelTableAlias());
				nextSSRelBasePK = new String[]{ nextSSConnectionEntity.getRelTableBasePKColumnName() };
				relRefPK = new String[]{ nextSSConnectionEntity.getRelTableRefPKColumnName() };
				refTable = Table.getTable(nextSSRefRecordStoreNode.getTableName(), nextSSRefRecordStoreNode.getTableAlias());
				nextSSRefPK = new String[]{ nextSSRefRecordStoreNode.getPKColumnName() };
				joins.add(new Join(msRelTable, nextSSRelTable, msRelRefPK, nextSSRelBasePK, 2));
				joins.add(new Join(nextSSRelTable, refTable, relRefPK, nextSSRefPK, 2));
			}
		}
		// Composite component values are kept in an account-level table chosen by the parent group
		// field's component type. That table is joined from refTable on the parent's column, and
		// the criterion reads the sub-field's column there.
		if(zcField instanceof ZCFormField && ((ZCFormField) zcField).isCompositeComponent())
		{
			ZCFormField zcFormField = (ZCFormField)zcField;
			ZCFormField parentField = zcFormField.getParentGroupField();
			int componentType = parentField.getComponentType().getIntValue();
			String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(componentType);
			Table altTable = new Table(altTableName);
			String[] compositeParentColumn = new String[] { parentField.getColumnName() };
			TableDefinition  compTblDef = MetaDataUtil.getTableDefinitionByName(altTableName);
			// Only the first primary-key column is used, so the join matches that table's key on a
			// single column.
			String altTablePK = (String) compTblDef.getPrimaryKey().getColumnList().get(0);
			String[] altTablePKCol = new String[]{ altTablePK };
			join = new Join(refTable, altTable, compositeParentColumn, altTablePKCol, 2);
			this.joins.add(join);
			String criteriaColumnName = zcFormField.getColumnName();
			this.critColumns = new Column[]{ Column.getColumn(altTableName, criteriaColumnName) };
		}
		else
		{
			if(fieldNode instanceof ConnectionEntity)
			{
				if(fieldNode instanceof MListFieldNode)
				{
					// A list field's values sit in its relation table, so the criterion reads the
					// list's value column from msJoinTable without extra joins.
					critColumns = new Column[]{ new Column(msJoinTable.getTableAlias(), ((ZCModuleField)zcField).getListFieldMeta().getValueColumnName()) }; 
				}
				else
				{
					// Other connections are compared on the target store's value fields for this
					// join field. Each value field yields one criteria column. The first relation
					// of any value field's path is collected in a set, so its joins are appended
					// once even when two value fields share it.
					FieldKey fieldKey = TreeProcessor.getInstance().getFieldKeyForJoinField((JoinEntity)fieldNode);
					ZCRecordStore endZCRecordStore = fieldNode.getZCRecordStore();
					RecordStore endRecordStore = endZCRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)endZCRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)endZCRecordStore).getModuleId());
					List<ComponentField> valueFields = queryJoinAssist.getValueFields(endRecordStore, fieldKey);
					Set<Relation> chainRelations = new HashSet<Relation>();
					critColumns = new Column[valueFields.size()];
					int i = 0;
					for(ComponentField valueField : valueFields)
					{
						// fieldNode is reused for each value field node, while zcField still
						// refers to the original end field.
						fieldNode = recordStoreNode.addChild(valueField);
						if(valueField.getRelationshipPath() != null)
						{
							chainRelations.add(valueField.getRelationshipPath().getRelations()[0]);
						}
						critColumns[i++] = ((FieldNode) fieldNode).getColumn();
					}
					for(Relation chainRelation : chainRelations)
					{
						Collections.addAll(joins, ((ConnectionEntity) recordStoreNode.addChild(chainRelation, new RefRecordStoreOption())).getJoins());
					}
				}
			}
			else if(fieldNode instanceof ArrayEntity)
			{
				// For an array only the first value field of the nested store is used, so
				// critColumns always has length 1 here. The list must not be empty.
				ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
				RecordStore recordStore = zcRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(recordStore, TreeProcessor.getInstance().getFieldKeyForJoinField((JoinEntity)fieldNode));
				critColumns = new Column[1];
				fieldNode = recordStoreNode.addChild(valueFields.get(0));
				critColumns[0] = ((FieldNode) fieldNode).getColumn();
			}
			else
			{
				// A plain field is compared on its own column.
				critColumns = new Column[]{ ((FieldNode) fieldNode).getColumn() };
			}
		}
	}

	/**
	 * Handles system-lookup multi-select fields. It allows at most one relation on the path, and
	 * that relation must be one-to-one; any other shape throws DataValidationException.
	 */
	private void processSystemLookupMultiSelect(FormField formField) throws Exception 
	{
		RelationshipPath relPath = formField.getRelationshipPath();
		ZCRecordStore zcRecordStore = rootZCRecordStore;
		RecordStoreNode recordStoreNode = zcRecordStore instanceof ZCForm ? new FormNode(null, ((ZCForm)zcRecordStore).getFormId(), Boolean.FALSE.booleanValue()) : new ModuleNode(null, ((ZCModule)zcRecordStore).getModuleId(), Boolean.FALSE.booleanValue());
		ZCFormField zcFormField;
		if(relPath != null)
		{
			Relation[] relations = relPath.getRelations();
			if(relations.length > 1)
			{
				throw new DataValidationException("More than two relationships were specified for System Lookup Multi Select Criteria");
			}
			Relation relation = relations[0];
			ConnectionEntity connectionEntity = (ConnectionEntity) recordStoreNode.addChild(relation, new RefRecordStoreOption(Boolean.FALSE.booleanValue(), Boolean.FALSE.booleanValue()));
			if(connectionEntity.isOneToOneRelationShip())
			{
				prevSSRelation = relation;
				// Switch to the related store so the field name is looked up there. The lookup by
				// name below casts it to ZCForm, so it must be a form.
				zcRecordStore = connectionEntity.getRecordStoreNode().getZCRecordStore();
			}
			else
			{
				throw new DataValidationException("More than two Multi Select relationships were specified for System Lookup Multi Select Criteria");
			}
		}
		// A form component id resolves the field directly; otherwise it is found by name in the
		// current store.
		zcFormField = formField.getFormCompId() != null ?  (ZCFormField) CPAImplUtil.MMB.getFormField(formField.getFormCompId()) : ((ZCForm)zcRecordStore).getFormField(formField.getFieldName());
		boolean isMultiSelectField = CPAImplUtil.isMultiUserField(zcFormField);
		if(isMultiSelectField)
		{
			ZCFormField msRelField = zcFormField;
			// Tables are taken by name without aliases. The form's PK column name is used in both
			// the field's table and the lookup table, and the criterion always reads USER_ID from
			// the lookup table. No joins are needed.
			this.baseTable = Table.getTable(msRelField.getTableName());
			this.basePKCol = Column.getColumn(msRelField.getTableName(), msRelField.getForm().getPKColumnName());
			this.msJoinTable = Table.getTable(msRelField.getSystemLookupTableName());
			this.joinTableBasePKCol = Column.getColumn(msRelField.getSystemLookupTableName(), msRelField.getForm().getPKColumnName());
			this.critColumns = new Column[]{ Column.getColumn(msRelField.getSystemLookupTableName(), "USER_ID") };
			this.joins = new ArrayList<Join>();
		}
		else
		{
			throw new DataValidationException("Invalid form component was specified for User Field's Multi Select Criteria");
		}
	}

	public Table getBaseTable()
	{
		return baseTable;
	}

	public Column getBaseTablePKColumn() 
	{
		return basePKCol;
	}

	public Table getMsJoinTable() 
	{
		return msJoinTable;
	}

	public Column getRelTableBasePKColumn() 
	{
		return joinTableBasePKCol;
	}

	public Column[] getCriteriaColumns() 
	{
		return critColumns;
	}

	/**
	 * Returns the list held by this instance, so changes made by a caller show up in later calls.
	 */
	public List<Join> getJoins() 
	{
		return joins;
	}

	/**
	 * Null when no one-to-one relation precedes the multi-valued one.
	 */
	public Relation getPrevSingleSelectRelation() 
	{
		return prevSSRelation;
	}

	/**
	 * Returns the root store given at construction, not the store that holds the end field.
	 */
	public ZCRecordStore getZCRecordStore() 
	{
		return this.rootZCRecordStore;
	}
}
