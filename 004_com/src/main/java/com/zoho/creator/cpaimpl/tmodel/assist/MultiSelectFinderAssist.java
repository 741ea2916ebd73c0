/*
 * Works out, once per multi-select field, the tables, key columns, joins and criteria columns that
 * a query needs to filter records by the values of that field. The constructor sends multi-user
 * system lookup fields to processSystemLookupMultiSelect and every other field to
 * processNormalMultiSelect. Each path fills the same private fields and may record the
 * single-select relation that leads to the multi-select one. The normal path walks the field's
 * relationship path through a tree of record store nodes, then chains joins from the multi-select
 * relation table to the table that holds the criteria values. Instances come only from
 * getInstance, and the getters hand back the stored references as they are.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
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
	 * These fields are written only while the constructor runs, by whichever process method it
	 * picks, and are read afterwards through the getters.
	 */
	private Table baseTable;
	private Column basePKCol;
	private Table msRelTable;
	private Column relBasePKCol;
	private Column[] critColumns;
	private List<Join> joins;

	/**
	 * Holds the one-to-one relation met before the multi-select relation, or a relation built for
	 * a single-select end field; it stays null when there is neither.
	 */
	private Relation prevSSRelation;

	private MultiSelectFinderAssist(ZCRecordStore rootZCRecordStore, QueryJoinAssist queryJoinAssist, ComponentField compField) throws Exception {

		this.rootZCRecordStore = rootZCRecordStore;
		this.queryJoinAssist = queryJoinAssist;
		// The multi-user check decides the route: system lookup fields get a single fixed join
		// table, while all other fields go through tree navigation.
		boolean isMSSystemLookup = CPAImplUtil.isMultiUserField(this.rootZCRecordStore, compField);
		if (isMSSystemLookup) {
			processSystemLookupMultiSelect((FormField) compField);
		}
		else {
			processNormalMultiSelect(compField);
		}
	}

	public static MultiSelectFinderAssist getInstance(ZCRecordStore rootZCRecordStore, QueryJoinAssist queryJoinAssist, ComponentField compField) throws Exception {

		return new MultiSelectFinderAssist(rootZCRecordStore, queryJoinAssist, compField);
	}

	private void processNormalMultiSelect(ComponentField compField) throws Exception {

		ConnectionEntity msConnectionEntity = null;
		ConnectionEntity nextSSConnectionEntity = null;

		// A null path means the field sits directly on the root record store, so only the field
		// node itself is classified below.
		RelationshipPath relPath = compField.getRelationshipPath();

		// The root node has no parent, and every relation in the path hangs off it in order.
		RecordStoreNode recordStoreNode = rootZCRecordStore instanceof ZCForm ?
				new FormNode(null, ((ZCForm) rootZCRecordStore).getFormId(), Boolean.FALSE) :
				new ModuleNode(null, ((ZCModule) rootZCRecordStore).getModuleId(), Boolean.FALSE);

		if (relPath != null) {

			Relation[] relations = relPath.getRelations();

			boolean foundMSRelation = false;

			// Each relation is classified in path order; for the path [A one-to-one, B multi, C
			// one-to-one] the result is prevSSRelation = A, msConnectionEntity = B and
			// nextSSConnectionEntity = C, with later matches overwriting earlier ones.
			for (Relation relation : relations) {

				ConnectionEntity connectionEntity = (ConnectionEntity) recordStoreNode.addChild(relation, new RefRecordStoreOption(false, false));

				if (connectionEntity.isOneToOneRelationShip()) {

					if (foundMSRelation) {
						nextSSConnectionEntity = connectionEntity;
					}
					else {
						prevSSRelation = relation;
					}
				}
				else {
					msConnectionEntity = connectionEntity;
					foundMSRelation = true;
				}

				// Moves the cursor down to the node reached through this relation, so the next
				// relation and then the field are resolved from there.
				recordStoreNode = connectionEntity.getRecordStoreNode();
			}
		}

		FieldNode fieldNode;

		// A form component id takes precedence over the field name when the node for the field is
		// looked up.
		if (compField instanceof FormField && ((FormField) compField).getFormCompId() != null) {
			fieldNode = recordStoreNode.addChild(((FormField) compField).getFormCompId(), new RefRecordStoreOption(false, false));
		}
		else {
			fieldNode = recordStoreNode.addChild(compField.getFieldName(), new RefRecordStoreOption(false, false));
		}

		ZCField zcField = fieldNode.getZCField();

		// The field can itself be a connection, and it is sorted into the multi-select or the
		// following single-select slot just like the path relations.
		if (fieldNode instanceof ConnectionEntity) {

			ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;

			if (connectionEntity.isOneToOneRelationShip()) {
				if (msConnectionEntity != null) {
					nextSSConnectionEntity = connectionEntity;
				}
				else {

					// With no multi-select seen yet, the end field's label or field name becomes a
					// fresh relation that stands in prevSSRelation.
					String endFieldName = (zcField instanceof ZCFormField) ? ((ZCFormField) zcField).getLabelName() : ((ZCModuleField) zcField).getFieldName();

					prevSSRelation = connectionEntity.isFormRelation() ? (new FormRelation(endFieldName)) : (new ModuleRelation(endFieldName));
				}
			}
			else {
				msConnectionEntity = connectionEntity;
			}

			recordStoreNode = connectionEntity.getRecordStoreNode();
		}

		// The record store that owns the multi-select connection provides the base table and
		// primary key that the relation table is matched against.
		RecordStoreNode msRelValEntityParentNode = (RecordStoreNode) ((FieldNode) msConnectionEntity).getParentNode();

		baseTable = Table.getTable(msRelValEntityParentNode.getTableName(), msRelValEntityParentNode.getTableAlias());
		basePKCol = Column.getColumn(msRelValEntityParentNode.getTableAlias(), msRelValEntityParentNode.getPKColumnName());

		msRelTable = Table.getTable(msConnectionEntity.getRelTableName(), msConnectionEntity.getRelTableAlias());

		relBasePKCol = Column.getColumn(msConnectionEntity.getRelTableAlias(), msConnectionEntity.getRelTableBasePKColumnName());

		Table refTable = null;

		joins = new ArrayList<>();

		// This local copy has the same value as the field; it is read by the join construction
		// below.
		Table msRelTable = this.msRelTable;

		RecordStoreNode msRefRecordStoreNode = msConnectionEntity.getRecordStoreNode();

		// With no single-select after the multi-select, the relation table is joined straight to
		// the referenced store; a list field adds no join here and refTable stays null.
		if (nextSSConnectionEntity == null) {

			if (!(msConnectionEntity instanceof MListFieldNode)) {

				refTable = Table.getTable(msRefRecordStoreNode.getTableName(), msRefRecordStoreNode.getTableAlias());

				String[] relRefPK = new String[] { msConnectionEntity.getRelTableRefPKColumnName() };
				String[] refPK = new String[] { msRefRecordStoreNode.getPKColumnName() };

				Join join = new Join(msRelTable, refTable, relRefPK, refPK, 2);
				joins.add(join);
			}
		}
		else {
			String[] msRelRefPK = new String[] { msConnectionEntity.getRelTableRefPKColumnName() };

			RecordStoreNode nextSSRefRecordStoreNode = nextSSConnectionEntity.getRecordStoreNode();

			// Link fields and module relations stored without a relation table are joined directly on their column
			boolean hasNoRelTable = (nextSSConnectionEntity instanceof FLinkFieldNode) ||
				(((nextSSConnectionEntity instanceof MRelationFieldNode) || (nextSSConnectionEntity instanceof MChildRelationFieldNode)) &&
					(!CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField) ((MConnectionFieldNode) nextSSConnectionEntity).getZCField())));

			// Without a relation table, the next single-select is reached through the multi-select
			// target table itself; the two branches differ only in which side of the second join
			// carries the link column.
			if (hasNoRelTable) {

				// For a child relation, the target's primary key is matched to the link column on
				// the child table.
				if (nextSSConnectionEntity.isChildRelation()) {

					FieldNode nextSSFieldNode = (FieldNode) nextSSConnectionEntity;

					Table ssBaseTable = Table.getTable(msRefRecordStoreNode.getTableName(), msRefRecordStoreNode.getTableAlias());
					String[] ssBaseTablePK = new String[] { msRefRecordStoreNode.getPKColumnName() };

					refTable = Table.getTable(nextSSRefRecordStoreNode.getTableName(), nextSSRefRecordStoreNode.getTableAlias());

					joins.add(new Join(msRelTable, ssBaseTable, msRelRefPK, ssBaseTablePK, 2));

					joins.add(new Join(ssBaseTable, refTable, ssBaseTablePK, new String[] { nextSSFieldNode.getColumnName() }, 2));
				}
				else {

					// For a forward link, the link column on the target table is matched to the
					// primary key of the referenced store.
					FieldNode nextSSFieldNode = (FieldNode) nextSSConnectionEntity;

					Table ssBaseTable = Table.getTable(msRefRecordStoreNode.getTableName(), msRefRecordStoreNode.getTableAlias());
					String[] ssBaseTablePK = new String[] { msRefRecordStoreNode.getPKColumnName() };

					refTable = Table.getTable(nextSSRefRecordStoreNode.getTableName(), nextSSRefRecordStoreNode.getTableAlias());

					joins.add(new Join(msRelTable, ssBaseTable, msRelRefPK, ssBaseTablePK, 2));

					joins.add(new Join(ssBaseTable, refTable, new String[] { nextSSFieldNode.getColumnName() },
						new String[] { nextSSRefRecordStoreNode.getPKColumnName() }, 2));
				}
			}
			else {

				// When the single-select keeps its own relation table, the chain runs from the
				// multi-select relation table through that table to the referenced store.
				Table nextSSRelTable = Table.getTable(nextSSConnectionEntity.getRelTableName(), nextSSConnectionEntity.getRelTableAlias());

				String[] nextSSRelBasePK = new String[] { nextSSConnectionEntity.getRelTableBasePKColumnName() };
				String[] nextSSRelRefPK = new String[] { nextSSConnectionEntity.getRelTableRefPKColumnName() };

				refTable = Table.getTable(nextSSRefRecordStoreNode.getTableName(), nextSSRefRecordStoreNode.getTableAlias());

				String[] nextSSRefPK = new String[] { nextSSRefRecordStoreNode.getPKColumnName() };

				joins.add(new Join(msRelTable, nextSSRelTable, msRelRefPK, nextSSRelBasePK, 2));

				joins.add(new Join(nextSSRelTable, refTable, nextSSRelRefPK, nextSSRefPK, 2));
			}
		}

		// Composite components keep their values in an account-level table chosen by the parent
		// group's component type, so that table is joined to refTable through the parent column
		// and becomes the criteria table.
		if (zcField instanceof ZCFormField && ((ZCFormField) zcField).isCompositeComponent()) {

			ZCFormField zcFormField = (ZCFormField) zcField;

			ZCFormField parentField = zcFormField.getParentGroupField();

			int componentType = parentField.getComponentType().getIntValue();

			String altTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(componentType);

			Table altTable = new Table(altTableName);

			String[] compositeParentColumn = new String[] { parentField.getColumnName() };

			TableDefinition compTblDef = MetaDataUtil.getTableDefinitionByName(altTableName);

			// Only the first primary key column of the account-level table is used as the join
			// target.
			String altTablePK = (String) compTblDef.getPrimaryKey().getColumnList().get(0);

			String[] altTablePKCol = new String[] { altTablePK };

			Join join = new Join(refTable, altTable, compositeParentColumn, altTablePKCol, 2);

			joins.add(join);

			String criteriaColumnName = zcFormField.getColumnName();
			critColumns = new Column[] { Column.getColumn(altTableName, criteriaColumnName) };
		}

		else if (fieldNode instanceof ConnectionEntity) {

			// List field values are read from the value column on the multi-select relation table,
			// with no extra join.
			if (fieldNode instanceof MListFieldNode) {

				critColumns = new Column[] {
					new Column(msRelTable.getTableAlias(), ((ZCModuleField) zcField).getListFieldMeta().getValueColumnName()) };
			}
			else {

				// For any other connection, the criteria are the value fields that queryJoinAssist
				// reports for the end record store and its relation, and each becomes one criteria
				// column in the same order.
				ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;

				Relation relation = TreeProcessor.getInstance().getRelationForJoinField(connectionEntity);

				ZCRecordStore endZCRecordStore = fieldNode.getZCRecordStore();

				RecordStore endRecordStore = endZCRecordStore instanceof ZCForm ? (new FormRecordStore(((ZCForm) endZCRecordStore).getFormId())) :
					(new ModuleRecordStore(((ZCModule) endZCRecordStore).getModuleId()));

				List<ComponentField> valueFields = queryJoinAssist.getValueFields(endRecordStore, relation);

				FieldNode valueFieldNode;
				// A set keeps each chained first relation only once, so its joins are added a
				// single time even when several value fields share it.
				Set<Relation> chainRelations = new HashSet<>();

				critColumns = new Column[valueFields.size()];

				int i = 0;
				for (ComponentField valueField : valueFields) {

					valueFieldNode = recordStoreNode.addChild(valueField);

					if (valueField.getRelationshipPath() != null) {

						// Only the first relation of a value field's path is kept, since its
						// connection's joins are added to the join list after the loop.
						chainRelations.add(valueField.getRelationshipPath().getRelations()[0]);
					}

					critColumns[i++] = valueFieldNode.getColumn();
				}

				for (Relation chainRelation : chainRelations) {

					ConnectionEntity connEntity = (ConnectionEntity) recordStoreNode.addChild(chainRelation, new RefRecordStoreOption());

					Collections.addAll(joins, connEntity.getJoins());
				}
			}
		}
		else {
			// A plain field yields exactly one criteria column, taken from its own node.
			critColumns = new Column[] { fieldNode.getColumn() };
		}
	}

	private void processSystemLookupMultiSelect(FormField formField) throws Exception {

		// At most one relation is allowed here, and it has to be one-to-one; anything else is
		// rejected with DataValidationException.
		RelationshipPath relPath = formField.getRelationshipPath();
		ZCRecordStore zcRecordStore = rootZCRecordStore;

		RecordStoreNode recordStoreNode = zcRecordStore instanceof ZCForm ?
				new FormNode(null, ((ZCForm) zcRecordStore).getFormId(), Boolean.FALSE) :
				new ModuleNode(null, ((ZCModule) zcRecordStore).getModuleId(), Boolean.FALSE);

		if (relPath != null) {

			Relation[] relations = relPath.getRelations();

			if (relations.length > 1) {
				throw new DataValidationException("More than two relationships were specified for System Lookup Multi Select Criteria");
			}

			Relation relation = relations[0];

			ConnectionEntity connectionEntity = (ConnectionEntity) recordStoreNode.addChild(relation, new RefRecordStoreOption(false, false));

			if (!connectionEntity.isOneToOneRelationShip()) {
				throw new DataValidationException("More than two Multi Select relationships were specified for System Lookup Multi Select Criteria");
			}

			prevSSRelation = relation;

			// After a relation, the field is looked up on the related record store rather than on
			// the root.
			zcRecordStore = connectionEntity.getRecordStoreNode().getZCRecordStore();
		}

		// By name, the lookup casts the store to ZCForm, so this path expects a form whenever no
		// component id is given.
		ZCFormField zcFormField = formField.getFormCompId() != null ?
			(ZCFormField) CPAImplUtil.MMB.getFormField(formField.getFormCompId()) :
			((ZCForm) zcRecordStore).getFormField(formField.getFieldName());

		if (CPAImplUtil.isMultiUserField(zcFormField)) {

			ZCFormField msRelField = zcFormField;

			// These tables and columns are referenced by plain table name, with no alias.
			baseTable = Table.getTable(msRelField.getTableName());
			basePKCol = Column.getColumn(msRelField.getTableName(), msRelField.getForm().getPKColumnName());

			msRelTable = Table.getTable(msRelField.getSystemLookupTableName());
			relBasePKCol = Column.getColumn(msRelField.getSystemLookupTableName(), msRelField.getForm().getPKColumnName());

			// The criteria column is fixed to USER_ID on the system lookup table, and the join
			// list is left empty because the base and lookup tables are matched only through the
			// key columns.
			critColumns = new Column[] { Column.getColumn(msRelField.getSystemLookupTableName(), "USER_ID") };
			joins = new ArrayList<>();
		}
		else {
			throw new DataValidationException("Invalid form component was specified for User Field's Multi Select Criteria");
		}
	}

	public Table getBaseTable() {
		return baseTable;
	}

	public Column getBaseTablePKColumn() {
		return basePKCol;
	}

	public Table getMsRelTable() {
		return msRelTable;
	}

	/**
	 * The multi-select join table; same as getMsRelTable.
	 */
	public Table getMsJoinTable() {
		return getMsRelTable();
	}

	public Column getRelTableBasePKColumn() {
		return relBasePKCol;
	}

	public Column[] getCriteriaColumns() {
		return critColumns;
	}

	public List<Join> getJoins() {
		return joins;
	}

	/**
	 * Returns null when no single-select relation came before the multi-select one.
	 */
	public Relation getPrevSingleSelectRelation() {
		return prevSSRelation;
	}

	public ZCRecordStore getZCRecordStore() {
		return rootZCRecordStore;
	}
}
