/*
 * Builds query-layer Criteria for the MS component-field operators: is empty, is not empty, has,
 * has any, has all and their negations. Each builder compares a primary-key column of the outer
 * query against a SelectQuery wrapped in a DerivedColumn, using IN or NOT IN. To get
 * relation-table and column names, it builds a FormNode or ModuleNode with no parent, adds the
 * relation as a child, and reads names from the resulting nodes, so the main criteria tree gains
 * no nodes. The has-style builders share one order of steps. First getNormalizedRelationsForHas
 * returns the relations, then getZCRecStoreAndPKColumnForInCriteria picks the outer column, then
 * getCriteriaColumnsAndJoinsForHas supplies the compared columns and their joins. Multi-user
 * fields are routed instead to a system lookup table keyed by USER_ID.
 */
package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FRelatedFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MChildRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MConnectionFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MListFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ModuleNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RefRecordStoreOption;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Overrides the MS operator hooks of CriteriaTransformerAssist. Every builder reads the inherited
 * criteriaFieldsTree, queryJoinAssist and queryMetaData, and none of them writes shared state of
 * its own.
 */
public class CriteriaTransformerAssistNew extends CriteriaTransformerAssist {

	/**
	 * The three arguments go straight to the superclass; the builders read them there as
	 * criteriaFieldsTree, queryJoinAssist and queryMetaData.
	 */
	public CriteriaTransformerAssistNew(
			RecordStoreNode criteriaFieldsTree, QueryJoinAssist queryJoinAssist,
			QueryMetaData queryMetaData) {
		super(criteriaFieldsTree, queryJoinAssist, queryMetaData);
	}

	/**
	 * Result is "outer PK NOT IN (base PKs that have a row in the field's relation table)" OR-ed
	 * with isNullCriteria. With a relationship path, the outer column is taken from the last
	 * record store on the path and isNullCriteria collects null checks along that path. Without a
	 * path, isNullCriteria stays null.
	 */
	@Override
	Criteria getCriteriaForMSIsEmpty(ComponentField compField) throws Exception {
		ZCRecordStore zcRecordStore = criteriaFieldsTree.getZCRecordStore();
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		Column pkColumnForNotInCriteria;
		Criteria isNullCriteria;
		// FieldProcessor walks the relations through the main criteria tree. The store it reaches
		// replaces the root store, so the subquery below is built for that store's field.
		if(compField.getRelationshipPath() != null) {
			Relation[] relations = compField.getRelationshipPath().getRelations();
			ConnectionEntity ssConnEntity = fieldProcessor.getRelatedFieldNode(criteriaFieldsTree, relations);
			zcRecordStore = ssConnEntity.getRecordStoreNode().getZCRecordStore();
			
			String notInCritTableName = null;
			String notInCritCol = null;
			// True for link nodes, and for module relation or child relation nodes whose field
			// CPAImplUtil does not report as a single-value relation with a relation table. In
			// those cases the outer column is the reached store's own PK; otherwise it is the
			// relation table's referenced-PK column.
			boolean hasNoRelTable = ssConnEntity instanceof FLinkFieldNode ||
										(ssConnEntity instanceof MRelationFieldNode || ssConnEntity instanceof MChildRelationFieldNode) &&
											!CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField) ((MConnectionFieldNode)ssConnEntity).getZCField());
			
			if(hasNoRelTable) {
				RecordStoreNode rsNode = ssConnEntity.getRecordStoreNode();
				notInCritTableName = rsNode.getTableAlias();
				notInCritCol = rsNode.getPKColumnName();
			}
			else {
				notInCritTableName = ssConnEntity.getRelTableAlias();
				notInCritCol = ssConnEntity.getRelTableRefPKColumnName();
			}
			
			pkColumnForNotInCriteria = new Column(notInCritTableName, notInCritCol);
			RecordStoreNode parentNode = (RecordStoreNode)((FieldNode)ssConnEntity).getParentNode();
			// The first null check is on the NOT IN column itself. The later checks extend it to
			// each link on the path, so a record whose path does not reach a target row also
			// matches "is empty".
			isNullCriteria = ZCCriteria.get(pkColumnForNotInCriteria, null, 0);
			//also match when any relation value along the path is null
			while(parentNode.getParentRelValuedFieldNode() != null) {
				ssConnEntity = (ConnectionEntity) parentNode.getParentRelValuedFieldNode();
				parentNode = (RecordStoreNode)((FieldNode)ssConnEntity).getParentNode();
				// The column that holds the link depends on the node type. Related-field nodes use
				// their relation table's referenced-PK column. Link and module relation nodes use
				// their own column in their own alias. Child relation nodes use their column in
				// the referenced store's alias.
				if(ssConnEntity instanceof FRelatedFieldNode) {
					notInCritTableName = ssConnEntity.getRelTableAlias();
					notInCritCol = ssConnEntity.getRelTableRefPKColumnName();
				}
				else if(ssConnEntity instanceof FLinkFieldNode || ssConnEntity instanceof MRelationFieldNode) {
					FieldNode fieldNode = (FieldNode)ssConnEntity;
					notInCritTableName = fieldNode.getTableAlias();
					notInCritCol = fieldNode.getColumnName();
				}
				else if(ssConnEntity instanceof MChildRelationFieldNode) {
					MChildRelationFieldNode mChildRelFieldNode = (MChildRelationFieldNode)ssConnEntity;
					notInCritTableName = mChildRelFieldNode.getRecordStoreNode().getTableAlias();
					notInCritCol = mChildRelFieldNode.getColumnName();
				}
				Criteria criteria = ZCCriteria.get(new Column(notInCritTableName, notInCritCol), null, 0);
				isNullCriteria = isNullCriteria.or(criteria);
			}
		}
		else {
			// No path, so the NOT IN compares the tree's own alias and PK column and there are no
			// null checks to add.
			String tableName = criteriaFieldsTree.getTableAlias();
			String pkColumnName = criteriaFieldsTree.getPKColumnName();
			pkColumnForNotInCriteria = new Column(tableName, pkColumnName);
			isNullCriteria = null;
		}
		
		// Parent is null and the third argument is false, so this node is not attached to
		// criteriaFieldsTree. It is used here to resolve the MS field's relation table and columns
		// for the subquery.
		RecordStoreNode msParentNode = (zcRecordStore instanceof ZCForm) ? new FormNode(null, ((ZCForm)zcRecordStore).getFormId(), false) : new ModuleNode(null, ((ZCModule)zcRecordStore).getModuleId(), false);
		ConnectionEntity msConnEntity;
		// Form fields that carry a component id are looked up by that id; any other field is
		// looked up by name. The same rule recurs in the other builders.
		if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null) {
			msConnEntity = (ConnectionEntity)msParentNode.addChild(((FormField)compField).getFormCompId(), new RefRecordStoreOption());
		}
		else {
			msConnEntity = (ConnectionEntity)msParentNode.addChild(compField.getFieldName(), new RefRecordStoreOption());
		}

		// The subquery returns the base PK of every row in the relation table, which is the set of
		// records holding at least one value.
		String subQueryTableName = msConnEntity.getRelTableName();
		String subQueryColumn = msConnEntity.getRelTableBasePKColumnName();
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(subQueryTableName));
		subQuery.addSelectColumn(new Column(subQueryTableName, subQueryColumn));
		
		// For link nodes, the inner join to the referenced table drops relation rows whose
		// referenced record has no matching row. Such rows therefore do not count as a value.
		if(msConnEntity instanceof FLinkFieldNode) {
			RecordStoreNode refRecordStoreNode = msConnEntity.getRecordStoreNode();
			Join join = new Join(subQueryTableName, refRecordStoreNode.getTableName(), new String[] {msConnEntity.getRelTableRefPKColumnName()}, new String[] {refRecordStoreNode.getPKColumnName()}, Join.INNER_JOIN);
			subQuery.addJoin(join);
		}
		
		// Example: records 1, 2 and 3, with only 2 having relation rows. The subquery yields {2},
		// so records 1 and 3 satisfy NOT IN, along with any record whose path link is null.
		return ZCCriteria.get(pkColumnForNotInCriteria, new DerivedColumn("subQueryAlias", subQuery), BasicFieldOperator.NOT_IN.getIntValue()).or(isNullCriteria);
	}

	/**
	 * Negates the whole OR, so by De Morgan a record is "not empty" when it is in the subquery and
	 * none of the path null checks hold.
	 */
	@Override
	Criteria getCriteriaForMSIsNotEmpty(ComponentField compField) throws Exception {
		Criteria isEmptyCriteria = getCriteriaForMSIsEmpty(compField);
		return isEmptyCriteria.negate();
	}

	/**
	 * Has is has-any with a one-element list, so both share one subquery shape.
	 */
	@Override
	Criteria getCriteriaForMSHas(ComponentField compField, Object value) throws Exception {
		return getCriteriaForMSHasAny(compField, Collections.singletonList(value));
	}

	/**
	 * Negating the IN makes "not has" true for records whose base PK is absent from the subquery.
	 */
	@Override
	Criteria getCriteriaForMSNotHas(ComponentField compField, Object value) throws Exception {
		return getCriteriaForMSHasAny(compField, Collections.singletonList(value)).negate();
	}

	/**
	 * Result is "outer PK IN (select relation-table base PK joined to the referenced table where
	 * the value column IN values)". Multi-user fields return early through the system-lookup
	 * variant.
	 */
	@Override
	Criteria getCriteriaForMSHasAny(ComponentField compField, Collection<Object> values) throws Exception {
		if(CPAImplUtil.isMultiUserField(criteriaFieldsTree.getZCRecordStore(), compField)) {
			return getCriteriaForMSHasAnyForMSSystemLookup(compField, values);
		}
		
		// The last normalized relation is the MS field itself, and the relations before it locate
		// the outer column. An empty array makes the index on the last element throw, so the field
		// or its path must supply at least one relation.
		Relation[] normalizedRelations = getNormalizedRelationsForHas(compField);
		Pair<ZCRecordStore, Column> pair = getZCRecStoreAndPKColumnForInCriteria(normalizedRelations);
		ZCRecordStore zcRecordStore = pair.getLeft();
		Column pkColumnForInCriteria = pair.getRight();
		
		// RefRecordStoreOption(false, false) is used when adding the relation to the detached
		// node; the other builders pass the same option for this step.
		Relation msRelation = normalizedRelations[normalizedRelations.length - 1];
		RecordStoreNode msBaseRecStoreNode = (zcRecordStore instanceof ZCForm) ? new FormNode(null, ((ZCForm)zcRecordStore).getFormId(), false) : new ModuleNode(null, ((ZCModule)zcRecordStore).getModuleId(), false);
		ConnectionEntity msConnEntity = (ConnectionEntity)msBaseRecStoreNode.addChild(msRelation, new RefRecordStoreOption(false, false));
		RecordStoreNode msRefRecStoreNode = msConnEntity.getRecordStoreNode();

		String subQueryRelTableName = msConnEntity.getRelTableName();
		String subQueryRelBasePkColName = msConnEntity.getRelTableBasePKColumnName();
		String subQueryRelRefPkColName = msConnEntity.getRelTableRefPKColumnName();

		String subQueryRefTableName = msRefRecStoreNode.getTableName();
		String subQueryRefPkColumnName = msRefRecStoreNode.getPKColumnName();
		
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(subQueryRelTableName));
		subQuery.addSelectColumn(new Column(subQueryRelTableName, subQueryRelBasePkColName));
		DerivedColumn column = new DerivedColumn("subQueryAlias", subQuery);

		// MListFieldNode values are read from the relation table itself (see
		// getCriteriaColumnsAndJoinsForHas), so no join to a referenced table is added for lists.
		if(!(msConnEntity instanceof MListFieldNode)) {
			Join join = new Join(subQueryRelTableName, subQueryRefTableName, new String[] {subQueryRelRefPkColName}, new String[] {subQueryRefPkColumnName}, Join.INNER_JOIN);
			subQuery.addJoin(join);
		}
		
		// Index -1 means no alias suffix, so the returned columns name the plain tables that this
		// unaliased subquery uses.
		Pair<Column[], Join[]> criteriaColsAndJoins = getCriteriaColumnsAndJoinsForHas(msConnEntity, compField, normalizedRelations, -1);
		Column[] criteriaColumns = criteriaColsAndJoins.getLeft();
		Join[] criteriaJoins = criteriaColsAndJoins.getRight();
		for(Join criteriaJoin : criteriaJoins) {
			subQuery.addJoin(criteriaJoin);
		}
		
		Criteria subQueryCriteria;
		// More than one value column means the referenced store's value is composite, so
		// getCriteriaForCompositeValue matches all of its columns together. A single column uses a
		// plain IN.
		if(criteriaColumns.length > 1) {
			subQueryCriteria = getCriteriaForCompositeValue(criteriaColumns, values.toArray(), BasicFieldOperator.IN);
		}
		else {
			subQueryCriteria = getZCCriteria(criteriaColumns[0], values.toArray(), BasicFieldOperator.IN);
		}
		
		subQuery.setCriteria(subQueryCriteria);
		
		// Example: record 10 has relation rows to referenced records 3 and 5, and values is {value
		// of 5}. The subquery returns 10, so 10 IN (…) matches.
		return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue());
	}

	/**
	 * Nests two subqueries. inner1 selects base PKs from the MS relation table whose referenced
	 * column is IN inner2. inner2 selects the referenced records, or records one relation further
	 * on, that satisfy the SubQueryCriteria's field, operator and value. The outer PK is then
	 * tested IN inner1.
	 */
	@Override
	Criteria getCriteriaForMSHasAny(ComponentField fieldCritCompField, SubQueryCriteria subQueryCriteria) throws Exception {
		Relation[] normalizedRelations = getNormalizedRelationsForHas(fieldCritCompField);
		Pair<ZCRecordStore, Column> pair = getZCRecStoreAndPKColumnForInCriteria(normalizedRelations);
		ZCRecordStore zcRecordStore = pair.getLeft();
		Column pkColumnForInCriteria = pair.getRight();
		
		// Collection values are turned into arrays, matching the other paths, which pass
		// values.toArray() to getZCCriteria.
		Object value = subQueryCriteria.getValue();
		if(value instanceof Collection) {
			value = ((Collection) value).toArray();
		}
		
		Relation msFieldCritRelation = normalizedRelations[normalizedRelations.length - 1];
		RecordStoreNode prevRecordStoreNode = (zcRecordStore instanceof ZCForm) ? new FormNode(null, ((ZCForm)zcRecordStore).getFormId(), false) : new ModuleNode(null, ((ZCModule)zcRecordStore).getModuleId(), false);
		ConnectionEntity inner1SQMSConnEntity = (ConnectionEntity)prevRecordStoreNode.addChild(msFieldCritRelation, new RefRecordStoreOption(false, false));
		ConnectionEntity criteriaConnEntity = inner1SQMSConnEntity;
		
		String inner1SQCritTableName = inner1SQMSConnEntity.getRelTableName();
		SelectQuery inner1SubQuery = new SelectQueryImpl(Table.getTable(inner1SQCritTableName));
		inner1SubQuery.addSelectColumn(new Column(inner1SQMSConnEntity.getRelTableName(), inner1SQMSConnEntity.getRelTableBasePKColumnName()));
		DerivedColumn column = new DerivedColumn("inner1SubQueryAlias", inner1SubQuery);
		
		// Defaults are used when the subquery's field sits directly in the referenced store.
		// inner1 filters the relation table's referenced-PK column, and inner2 selects the
		// referenced store's PK.
		ComponentField inner2SQCompField = subQueryCriteria.getCompField();
		String inner1SQCritColumnName = inner1SQMSConnEntity.getRelTableRefPKColumnName();
		prevRecordStoreNode = inner1SQMSConnEntity.getRecordStoreNode();
		String inner2SQTable = prevRecordStoreNode.getTableName();
		String inner2SQSelectColumn = prevRecordStoreNode.getPKColumnName();
		// Used when the subquery's field is exactly one relation away from the referenced store.
		// The branch adds that relation and repoints inner1's filter column, inner2's table and
		// inner2's selected column to reach through it. Paths of other lengths keep the defaults
		// above.
		if(inner2SQCompField.getRelationshipPath() != null && inner2SQCompField.getRelationshipPath().getRelations().length == 1) {
			Relation[] subQueryCriteriaRelations = inner2SQCompField.getRelationshipPath().getRelations();
			Relation lastInner2SubQueryRelation = subQueryCriteriaRelations[subQueryCriteriaRelations.length - 1];
			ConnectionEntity inner2SQLastConnEntity = (ConnectionEntity)prevRecordStoreNode.addChild(lastInner2SubQueryRelation, new RefRecordStoreOption(false, false));
			criteriaConnEntity = inner2SQLastConnEntity;
			prevRecordStoreNode = inner2SQLastConnEntity.getRecordStoreNode();
			
			Join MSToSSJoin = null;
			
			// Same relation-table test as in getCriteriaForMSIsEmpty, applied to the extra
			// relation.
			boolean hasNoRelTable = inner2SQLastConnEntity instanceof FLinkFieldNode ||
										(inner2SQLastConnEntity instanceof MRelationFieldNode || inner2SQLastConnEntity instanceof MChildRelationFieldNode) &&
											!CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField) ((MConnectionFieldNode)inner2SQLastConnEntity).getZCField());
			
			if(hasNoRelTable) {
				// For a child relation, inner1 filters that node's relation table and
				// referenced-PK column. inner2 returns the field node's column from the referenced
				// table instead of a PK, and no join is built.
				if(inner2SQLastConnEntity.isChildRelation()) {
					RecordStoreNode refRecordStoreNode = inner2SQLastConnEntity.getRecordStoreNode();
					FieldNode inner2SQFieldNode = (FieldNode)inner2SQLastConnEntity;
					inner1SQCritTableName = inner2SQLastConnEntity.getRelTableName();
					inner1SQCritColumnName = inner2SQLastConnEntity.getRelTableRefPKColumnName();
					inner2SQTable = refRecordStoreNode.getTableName();
					inner2SQSelectColumn = inner2SQFieldNode.getColumnName();
				}
				else {
					// The link is stored in the second store's own table. inner1 joins the MS
					// relation table to that table on the referenced PK and filters the link
					// column against inner2's PKs.
					FieldNode inner2SQFieldNode = (FieldNode)inner2SQLastConnEntity;
					MSToSSJoin = new Join(inner1SQMSConnEntity.getRelTableName(), inner2SQFieldNode.getTableName(), new String[] {inner1SQMSConnEntity.getRelTableRefPKColumnName()}, new String[] {((RecordStoreNode)inner2SQFieldNode.getParentNode()).getPKColumnName()}, Join.INNER_JOIN);
					inner1SQCritTableName = inner2SQFieldNode.getTableName();
					inner1SQCritColumnName = inner2SQFieldNode.getColumnName();
					
					inner2SQTable = prevRecordStoreNode.getTableName();
					inner2SQSelectColumn = prevRecordStoreNode.getPKColumnName();
				}
			}
			else {
				// With a relation table, inner1 joins the MS relation table's referenced PK to the
				// second relation table's base PK and filters that table's referenced-PK column.
				MSToSSJoin = new Join(inner1SQMSConnEntity.getRelTableName(), inner2SQLastConnEntity.getRelTableName(), new String[] {inner1SQMSConnEntity.getRelTableRefPKColumnName()}, new String[] {inner2SQLastConnEntity.getRelTableBasePKColumnName()}, Join.INNER_JOIN);
				inner1SQCritTableName = inner2SQLastConnEntity.getRelTableName();
				inner1SQCritColumnName = inner2SQLastConnEntity.getRelTableRefPKColumnName();
				inner2SQTable = prevRecordStoreNode.getTableName();
				inner2SQSelectColumn = prevRecordStoreNode.getPKColumnName();
			}
			
			// MSToSSJoin stays null in the child relation branch, so a join is added only by the
			// other two branches.
			if(Objects.nonNull(MSToSSJoin)) {
				inner1SubQuery.addJoin(MSToSSJoin);
			}
		}
		
		Column inner1SubQueryCriteriaColumn = new Column(inner1SQCritTableName, inner1SQCritColumnName);
		
		// prevRecordStoreNode now points at the store that holds the subquery's field, so the
		// field is resolved there by name when it has no component id.
		zcRecordStore = prevRecordStoreNode.getZCRecordStore();
		ZCField inner2SubQueryCriteriaZCField;
		if(inner2SQCompField instanceof FormField && ((FormField)inner2SQCompField).getFormCompId() != null) {
			inner2SubQueryCriteriaZCField = CPAImplUtil.MMB.getFormField(((FormField)inner2SQCompField).getFormCompId());
		}
		else {
			inner2SubQueryCriteriaZCField = (zcRecordStore instanceof ZCForm) ? ((ZCForm)zcRecordStore).getFormField(inner2SQCompField.getFieldName()) : ((ZCModule)zcRecordStore).getModuleField(inner2SQCompField.getFieldName());
		}
		
		// Old inline single-select fields keep their values in a mapping table. inner2 is
		// therefore read from that table and selects its relation base-PK column instead of a
		// record-store PK.
		if(inner2SubQueryCriteriaZCField instanceof ZCFormField && ((ZCFormField)inner2SubQueryCriteriaZCField).isOldInlineSingleSelect()) {
			ZCFormField inner2SubQueryCriteriaFormField = (ZCFormField)inner2SubQueryCriteriaZCField;
			inner2SQTable = inner2SubQueryCriteriaFormField.getMappingTableName();
			inner2SQSelectColumn = inner2SubQueryCriteriaFormField.getRelBasePkColumnName();
		}
		
		SelectQuery inner2SubQuery = new SelectQueryImpl(Table.getTable(inner2SQTable));
		
		inner2SubQuery.addSelectColumn(new Column(inner2SQTable, inner2SQSelectColumn));
		// Only the first column returned is compared against the subquery value. The joins are
		// those needed to reach it from the store in criteriaConnEntity.
		Pair<Column[], Join[]> valueColsAndJoins = getCriteriaColumnsAndJoinsForHas(criteriaConnEntity, inner2SQCompField, getNormalizedRelationsForHas(inner2SQCompField), -1);
		Column valueColumn = valueColsAndJoins.getLeft()[0];
		Join[] joins = valueColsAndJoins.getRight();
		for(Join join : joins) {
			inner2SubQuery.addJoin(join);
		}
		
		// The SubQueryCriteria's own operator is applied unchanged, for example IN or EQUAL, to
		// the value column.
		Criteria inner2SubQueryCriteria = getZCCriteria(valueColumn, value, subQueryCriteria.getOperator());
		inner2SubQuery.setCriteria(inner2SubQueryCriteria);
		
		// Links the levels: inner1's filter column must be IN the rows returned by inner2.
		Criteria inner1SubQueryCriteria = getZCCriteria(inner1SubQueryCriteriaColumn, new DerivedColumn("inner2SubQueryAlias", inner2SubQuery), BasicFieldOperator.IN);
		inner1SubQuery.setCriteria(inner1SubQueryCriteria);
		
		// Outer match is true when the record's PK appears among inner1's base PKs.
		return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue());
	}

	/**
	 * Negates the has-any IN, so records with none of the values, or with no values at all, match.
	 */
	@Override
	Criteria getCriteriaForMSNotHasAny(ComponentField compField, Collection<Object> values) throws Exception {
		return getCriteriaForMSHasAny(compField, values).negate();
	}

	/**
	 * Same negation for the subquery form of has-any.
	 */
	@Override
	Criteria getCriteriaForMSNotHasAny(ComponentField compField, SubQueryCriteria value) throws Exception {
		return getCriteriaForMSHasAny(compField, value).negate();
	}

	/**
	 * Builds one subquery that self-joins the relation table once per value. Each alias copy must
	 * equal one value, so a base PK survives only if every value is present. With three values,
	 * aliases _1, _2 and _3 are joined on the base PK, and the filter is _1 = v1 AND _2 = v2 AND
	 * _3 = v3.
	 */
	@Override
	Criteria getCriteriaForMSHasAll(ComponentField compField, Collection<Object> values) throws Exception {
		List<Object> valuesList;
		// Lists are used as they are for indexed access; any other collection is copied so get(i)
		// works. Values are matched in iteration order.
		if(values instanceof List) {
			valuesList = (List) values;
		}
		else {
			valuesList = new ArrayList<Object>(values);
		}
		
		// Multi-user fields use the system lookup table with the same self-join approach.
		if(CPAImplUtil.isMultiUserField(criteriaFieldsTree.getZCRecordStore(), compField)) {
			return getCriteriaForMSHasAllForMSSystemLookup(compField, valuesList);
		}
		
		Relation[] normalizedRelations = getNormalizedRelationsForHas(compField);
		Pair<ZCRecordStore, Column> pair = getZCRecStoreAndPKColumnForInCriteria(normalizedRelations);
		ZCRecordStore zcRecordStore = pair.getLeft();
		Column pkColumnForInCriteria = pair.getRight();
		
		Relation lastRelation = normalizedRelations[normalizedRelations.length - 1];
		RecordStoreNode msParentNode = (zcRecordStore instanceof ZCForm) ? new FormNode(null, ((ZCForm)zcRecordStore).getFormId(), false) : new ModuleNode(null, ((ZCModule)zcRecordStore).getModuleId(), false);
		ConnectionEntity msConnEntity = (ConnectionEntity)msParentNode.addChild(lastRelation, new RefRecordStoreOption(false, false));
		RecordStoreNode refRecStoreNode = msConnEntity.getRecordStoreNode();

		String subQueryRelTableName = msConnEntity.getRelTableName();
		String subQueryRelBasePkColName = msConnEntity.getRelTableBasePKColumnName();
		String subQueryRelRefPkColName = msConnEntity.getRelTableRefPKColumnName();

		String subQueryRefTableName = refRecStoreNode.getTableName();
		String subQueryRefPkColumnName = refRecStoreNode.getPKColumnName();
		
		// The "_1" suffix matches index 1 passed to getCriteriaColumnsAndJoinsForHas below, which
		// appends "_1" to the table names it returns.
		String subQueryRelTableAlias = subQueryRelTableName + "_1";
		String subQueryRefTableAlias = subQueryRefTableName + "_1";
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(subQueryRelTableName, subQueryRelTableAlias));
		subQuery.addSelectColumn(new Column(subQueryRelTableAlias, subQueryRelBasePkColName));
		DerivedColumn column = new DerivedColumn("subQueryAlias", subQuery);
		
		if(!(msConnEntity instanceof MListFieldNode)) {
			Join relRefJoin = new Join(subQueryRelTableName, subQueryRefTableName, new String[] {subQueryRelRefPkColName}, new String[] {subQueryRefPkColumnName}, subQueryRelTableAlias, subQueryRefTableAlias, Join.INNER_JOIN);
			subQuery.addJoin(relRefJoin);
		}
		
		Pair<Column[], Join[]> criteriaColsAndJoins = getCriteriaColumnsAndJoinsForHas(msConnEntity, compField, normalizedRelations, 1);
		Column[] criteriaColumns = criteriaColsAndJoins.getLeft();
		Join[] criteriaJoins = criteriaColsAndJoins.getRight();
		for(Join criteriaJoin : criteriaJoins) {
			subQuery.addJoin(criteriaJoin);
		}
		
		Criteria subQueryCriteria;
		if(criteriaColumns.length > 1) {
			// The first value is compared against the _1 aliases. An empty collection makes get(0)
			// throw IndexOutOfBoundsException, so at least one value is required.
			subQueryCriteria = getCriteriaForCompositeValue(criteriaColumns, valuesList.get(0), BasicFieldOperator.EQUAL);
		}
		else {
			subQueryCriteria = getZCCriteria(criteriaColumns[0], valuesList.get(0), BasicFieldOperator.EQUAL);
		}
		
		// Value i is tied to alias suffix i + 1; for example, the second value (i = 1) uses the
		// "_2" aliases.
		for(int i=1; i<valuesList.size(); i++) {
			String newRelTableAlias = subQueryRelTableName + "_" + (i+1);
			String newRefTableAlias = subQueryRefTableName + "_" + (i+1);
			
			// Joining the relation table to itself on the base PK pairs every value row of one
			// record with every other, so each alias can hold a different value of the same
			// record.
			Join relSelfJoin = new Join(subQueryRelTableName, subQueryRelTableName, new String[] {subQueryRelBasePkColName}, new String[] {subQueryRelBasePkColName}, subQueryRelTableAlias, newRelTableAlias, Join.INNER_JOIN);
			subQuery.addJoin(relSelfJoin);
			
			if(!(msConnEntity instanceof MListFieldNode)) {
				Join relRefJoin = new Join(subQueryRelTableName, subQueryRefTableName, new String[] {subQueryRelRefPkColName}, new String[] {subQueryRefPkColumnName}, newRelTableAlias, newRefTableAlias, Join.INNER_JOIN);
				subQuery.addJoin(relRefJoin);
			}
			
			// Passing i + 1 makes the returned columns and joins use the newly added alias suffix
			// rather than "_1".
			criteriaColsAndJoins = getCriteriaColumnsAndJoinsForHas(msConnEntity, compField, normalizedRelations, i + 1);
			criteriaColumns = criteriaColsAndJoins.getLeft();
			criteriaJoins = criteriaColsAndJoins.getRight();
			for(Join criteriaJoin : criteriaJoins) {
				subQuery.addJoin(criteriaJoin);
			}
			
			Criteria criteria;
			if(criteriaColumns.length > 1) {
				criteria = getCriteriaForCompositeValue(criteriaColumns, valuesList.get(i), BasicFieldOperator.EQUAL);
			}
			else {
				criteria = getZCCriteria(criteriaColumns[0], valuesList.get(i), BasicFieldOperator.EQUAL);
			}
			
			// ANDing the equalities requires all values on the same joined row, which corresponds
			// to one base record.
			subQueryCriteria = subQueryCriteria.and(criteria);
		}
		
		subQuery.setCriteria(subQueryCriteria);
		
		return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue());
	}

	/**
	 * Negates the has-all IN, so records missing at least one value match.
	 */
	@Override
	Criteria getCriteriaForMSNotHasAll(ComponentField compField, Collection<Object> values) throws Exception {
		return getCriteriaForMSHasAll(compField, values).negate();
	}

	@Override
	Criteria getCriteriaForMSContains(ComponentField compField, Object values) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSNotContains(ComponentField compField, Object value) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSHasGreaterThan(ComponentField compField, Object value) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSHasGreaterEqual(ComponentField compField, Object value) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSHasLessThan(ComponentField compField, Object value) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSHasLessEqual(ComponentField compField, Object value) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSLike(ComponentField compField, Object value) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSIs(ComponentField compField, Collection<Object> values) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSIsNot(ComponentField compField, Collection<Object> values) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSContainsAny(ComponentField compField, Collection<Object> values) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSNotContainsAny(ComponentField compField, Collection<Object> values) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSStartsWith(ComponentField compField, Object value) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSEndsWith(ComponentField compField, Object value) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSIsNull(ComponentField compField) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSIsNotNull(ComponentField compField) {
		return null;
	}

	@Override
	Criteria getCriteriaForMSNotIn(ComponentField compField, Collection<Object> values) {
		return null;
	}
	
	/**
	 * Multi-user field values live in the field's system lookup table, with one row per user keyed
	 * by the form's PK column. The subquery selects form PKs whose USER_ID is IN values, and the
	 * outer PK is tested IN that set.
	 */
	private Criteria getCriteriaForMSHasAnyForMSSystemLookup(ComponentField compField, Collection<Object> values) throws Exception {
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		ZCRecordStore zcRecordStore;
		Column pkColumnForInCriteria;
		// With a path, getMickeyPKColumn walks all the relations and supplies both the store and
		// the outer column. Without one, the tree's table name and PK are used.
		if(compField.getRelationshipPath() != null) {
			Pair<ZCRecordStore, Column> pair = fieldProcessor.getMickeyPKColumn(criteriaFieldsTree, compField.getRelationshipPath().getRelations());
			zcRecordStore = pair.getLeft();
			pkColumnForInCriteria = pair.getRight();
		}
		else {
			zcRecordStore = criteriaFieldsTree.getZCRecordStore();
			pkColumnForInCriteria = new Column(criteriaFieldsTree.getTableName(), criteriaFieldsTree.getPKColumnName());
		}
		
		ZCFormField criteriaFormField;
		if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null) {
			criteriaFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(((FormField)compField).getFormCompId());
		}
		else {
			// The store is cast to ZCForm, so a non-form store here raises ClassCastException.
			criteriaFormField = ((ZCForm)zcRecordStore).getFormField(compField.getFieldName());
		}
		
		String subQueryTableName = criteriaFormField.getSystemLookupTableName();
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(subQueryTableName));
		subQuery.addSelectColumn(new Column(subQueryTableName, criteriaFormField.getForm().getPKColumnName()));
		DerivedColumn column = new DerivedColumn("subQueryAlias", subQuery);
		
		criteriaFormField.getSystemLookupTableName();
		// USER_ID is the column compared against the given values.
		Column criteriaColumn = new Column(subQueryTableName, "USER_ID");
		Criteria subQueryCriteria = getZCCriteria(criteriaColumn, values.toArray(), BasicFieldOperator.IN);
		subQuery.setCriteria(subQueryCriteria);
		
		return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue());
	}

	/**
	 * Same self-join shape as getCriteriaForMSHasAll, applied to the system lookup table. Alias _1
	 * holds the first value, and each further alias _i is joined on the form PK column and
	 * compared with value i - 1.
	 */
	private Criteria getCriteriaForMSHasAllForMSSystemLookup(ComponentField compField, List<Object> valuesList) throws Exception {
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		ZCRecordStore zcRecordStore;
		Column pkColumnForInCriteria;
		if(compField.getRelationshipPath() != null) {
			Pair<ZCRecordStore, Column> pair = fieldProcessor.getMickeyPKColumn(criteriaFieldsTree, compField.getRelationshipPath().getRelations());
			zcRecordStore = pair.getLeft();
			pkColumnForInCriteria = pair.getRight();
		}
		else {
			zcRecordStore = criteriaFieldsTree.getZCRecordStore();
			pkColumnForInCriteria = new Column(criteriaFieldsTree.getTableName(), criteriaFieldsTree.getPKColumnName());
		}
		
		ZCFormField criteriaFormField;
		if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null) {
			criteriaFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(((FormField)compField).getFormCompId());
		}
		else {
			criteriaFormField = ((ZCForm)zcRecordStore).getFormField(compField.getFieldName());
		}
		
		String systemLookupTableName = criteriaFormField.getSystemLookupTableName();
		String systemLookupTableAlias = systemLookupTableName + "_1";
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(systemLookupTableName, systemLookupTableAlias));
		subQuery.addSelectColumn(new Column(systemLookupTableAlias, criteriaFormField.getForm().getPKColumnName()));
		DerivedColumn column = new DerivedColumn("subQueryAlias", subQuery);
		
		Column criteriaColumn = new Column(systemLookupTableAlias, "USER_ID");
		// An empty list makes get(0) throw, so at least one value is required.
		Criteria subQueryCriteria = getZCCriteria(criteriaColumn, valuesList.get(0), BasicFieldOperator.EQUAL);
		// The loop runs i from 2 to size inclusive. With two values it runs once: alias _2 is
		// joined and compared with valuesList.get(1).
		for(int i=2; i<=valuesList.size(); i++) {
			String newSystemLookupTableAlias = systemLookupTableName + "_" + i;
			Join relSelfJoin = new Join(systemLookupTableName, systemLookupTableName, new String[] {criteriaFormField.getForm().getPKColumnName()}, new String[] {criteriaFormField.getForm().getPKColumnName()}, systemLookupTableAlias, newSystemLookupTableAlias, Join.INNER_JOIN);
			subQuery.addJoin(relSelfJoin);
			
			criteriaColumn = new Column(systemLookupTableName + "_" + i, "USER_ID");
			subQueryCriteria = subQueryCriteria.and(getZCCriteria(criteriaColumn, valuesList.get(i -1), BasicFieldOperator.EQUAL));
		}

		subQuery.setCriteria(subQueryCriteria);
		
		return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue());
	}
	
	/**
	 * Returns the field's relationship path, with the field's own relation appended when the field
	 * itself is a relation. Related form fields become a FormRelation and link fields a
	 * ModuleRelation, both named by label. Module relation fields become a ModuleRelation named by
	 * field name. Example: path [R1] and a link field L give [R1, L].
	 */
	private Relation[] getNormalizedRelationsForHas(ComponentField compField) throws Exception {
		ZCRecordStore zcRecordStore = criteriaFieldsTree.getZCRecordStore();
		// queryMetaData is keyed by RecordStore, so the tree's ZCRecordStore is wrapped as a
		// FormRecordStore or ModuleRecordStore by id.
		RecordStore recordStore = (zcRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
		ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(recordStore, compField);
		ZCField zcField = compFieldAssist.getZCField();
		Relation endFieldRelation = null;
		if(zcField instanceof ZCFormField) {
			ZCFormField zcFormField = (ZCFormField)zcField;
			if(zcFormField.isRelatedField()) {
				endFieldRelation = new FormRelation(zcFormField.getLabelName());
			}
			else if(zcFormField.isLinkField()) {
				endFieldRelation = new ModuleRelation(zcFormField.getLabelName());
			}
		}
		else {
			// Any field that is not a ZCFormField is cast to ZCModuleField.
			ZCModuleField zcModuleField = (ZCModuleField)zcField;
			if(zcModuleField.getFieldType().isRelationField()) {
				endFieldRelation = new ModuleRelation(zcModuleField.getFieldName());
			}
		}
		
		Relation[] relations;
		RelationshipPath relPath = compField.getRelationshipPath();
		if(Objects.nonNull(endFieldRelation)) {
			if(Objects.isNull(relPath)) {
				relations = new Relation[] {endFieldRelation};
			}
			else {
				relations = relPath.getRelations();
				// Copying to a longer array leaves the path's own array unchanged; the new last
				// slot is filled on the next line.
				relations = Arrays.copyOf(relations, relations.length + 1);
				relations[relations.length - 1] = endFieldRelation;
			}
		}
		else {
			// A field that is not a relation and has no path yields an empty array.
			if(Objects.isNull(relPath)) {
				relations = new Relation[0];
			}
			else {
				relations = relPath.getRelations();
			}
		}
	
		return relations;
	}
	
	/**
	 * With two or more relations, getMickeyPKColumn walks all but the last one, because the last
	 * is the MS field compared in the subquery. With zero or one relation, the outer column is the
	 * tree's table name and PK. Example: [R1, msRel] walks [R1] only.
	 */
	private Pair<ZCRecordStore, Column> getZCRecStoreAndPKColumnForInCriteria(Relation[] normalisedRelations) throws Exception {
		FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
		if(normalisedRelations != null && normalisedRelations.length > 1) {
			Relation[] relationsExceptLastOne = Arrays.copyOf(normalisedRelations, normalisedRelations.length - 1);
			return fieldProcessor.getMickeyPKColumn(criteriaFieldsTree, relationsExceptLastOne);
		}
		else {
			Column pkColumn = new Column(criteriaFieldsTree.getTableName(), criteriaFieldsTree.getPKColumnName());
			return new Pair(criteriaFieldsTree.getZCRecordStore(), pkColumn);
		}
	}
	
	/**
	 * Returns the columns holding the compared value in the referenced store, plus any joins
	 * needed to reach them. When index is not -1, "_" + index is appended to every table alias, so
	 * each self-join copy in has-all gets its own columns.
	 */
	private Pair<Column[], Join[]> getCriteriaColumnsAndJoinsForHas(ConnectionEntity connEntity, ComponentField compField, Relation[] normalisedRelations, int index) throws Exception {
		RecordStoreNode refRecordStoreNode = connEntity.getRecordStoreNode();
		RelationshipPath relationshipPath = compField.getRelationshipPath();
		String aliasToAdd = "";
		boolean hasMasterKeyChaining = false;
		if(index != -1) {
			aliasToAdd = "_" + index;
		}
		
		ZCField[] zcFields;
		// When normalizing added no relation, the field is an ordinary field inside the referenced
		// store and is resolved there. Otherwise the field is itself the relation, and its
		// referenced store's value fields are compared.
		if((relationshipPath == null && normalisedRelations.length == 0) || (relationshipPath != null && relationshipPath.getRelations().length == normalisedRelations.length)) {
			if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null) {
				zcFields = new ZCField[] {connEntity.getRecordStoreNode().addChild(((FormField)compField).getFormCompId(), new RefRecordStoreOption()).getZCField()};
			}
			else {
				zcFields = new ZCField[] {connEntity.getRecordStoreNode().addChild(compField.getFieldName(), new RefRecordStoreOption()).getZCField()};
			}
		}
		else {
			// List fields keep their values in a value column of the relation table, so that
			// column is returned with no joins.
			if(connEntity instanceof MListFieldNode) {
				String listColName = ((ZCModuleField) ((MListFieldNode)connEntity).getZCField()).getListFieldMeta().getValueColumnName();
				Column listColumn = new Column(connEntity.getRelTableName() + aliasToAdd, listColName);
				
				return new Pair(new Column[] {listColumn}, new Join[0]);
			}

			// The value fields come from queryJoinAssist for the relation that joins this node,
			// looked up by the record store that owns the node.
			Relation joinRelation = TreeProcessor.getInstance().getRelationForJoinField(connEntity);
			ZCRecordStore zcRecordStore = ((FieldNode)connEntity).getZCRecordStore();
			RecordStore recordStore = (zcRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(recordStore, joinRelation);
			zcFields = new ZCField[valueFields.size()];
			int i = 0;
			for(ComponentField valueField : valueFields) {
				// If any value field has its own relationship path, the referenced subtree's joins
				// are needed to reach it.
				hasMasterKeyChaining = hasMasterKeyChaining || Objects.nonNull(valueField.getRelationshipPath());
				zcFields[i++] = refRecordStoreNode.addChild(valueField).getZCField();
			}
		}
		
		Column[] columns = new Column[zcFields.length];
		Set<Join> innerJoins = new HashSet<>();
		if(hasMasterKeyChaining) {
			// Each join of the referenced subtree is copied as an inner join with the suffix added
			// to both table aliases, so it matches the aliased tables of that self-join copy.
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(connEntity.getRecordStoreNode());
			for(Join join : joins) {
				innerJoins.add(new Join(join.getBaseTableName(), join.getReferencedTableName(), join.getBaseTableColumns(), join.getReferencedTableColumns(), join.getBaseTableName() + aliasToAdd, join.getReferencedTableName() + aliasToAdd, Join.INNER_JOIN));
			}
		}
		
		// A single form field needs extra handling. A composite component is read from the
		// account-level table joined through its parent group field's column. An old inline single
		// select is read from its referenced form table through the mapping table. Any other field
		// is read from the referenced table itself.
		if(zcFields.length == 1 && zcFields[0] instanceof ZCFormField) {
			ZCFormField criteriaFormField = (ZCFormField)zcFields[0];
			if(criteriaFormField.isCompositeComponent()) {
				ZCFormField parentField = criteriaFormField.getParentGroupField();
				String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().toValue());
				// The join target is the first column of the account-level table's primary key as
				// reported by MetaDataUtil.
				String accountLevelTablePK = (String) MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0);
				String accountLevelTableAlias = accountLevelTable + aliasToAdd;
				Join altJoin = new Join(refRecordStoreNode.getTableName(), accountLevelTable, new String[] {parentField.getColumnName()}, new String[] {accountLevelTablePK}, refRecordStoreNode.getTableName() + aliasToAdd, accountLevelTableAlias, Join.INNER_JOIN);
				innerJoins.add(altJoin);
				columns[0] = new Column(accountLevelTableAlias, criteriaFormField.getColumnName());
			}
			else if(criteriaFormField.isOldInlineSingleSelect()) {
				String oldSSRelTable = criteriaFormField.getMappingTableName();
				String oldSSRelTableRefPKColumn = criteriaFormField.getRelRefPkColumnName();
				String oldSSRefTable = criteriaFormField.getRefFormTableName();
				String oldSSRefTablePK = criteriaFormField.getRefFormPKColumnName();
				String oldSSRefTableAlias = oldSSRefTable + aliasToAdd;
				Join refTableJoin = new Join(oldSSRelTable, oldSSRefTable, new String[] {oldSSRelTableRefPKColumn}, new String[] {oldSSRefTablePK}, oldSSRelTable + aliasToAdd, oldSSRefTableAlias, Join.INNER_JOIN);
				innerJoins.add(refTableJoin);
				columns[0] = new Column(oldSSRefTableAlias, criteriaFormField.getRefFieldColumnName());
			}
			else {
				columns[0] = new Column(refRecordStoreNode.getTableName() + aliasToAdd, criteriaFormField.getColumnName());
			}
		}
		else {
			// Every other case treats each field as a ZCModuleField and reads its column from its
			// module's table, with the same alias suffix.
			int i = 0;
			for(ZCField zcField : zcFields) {
				ZCModuleField zcModuleField = (ZCModuleField) zcField;
				columns[i++] = new Column(zcModuleField.getModule().getTableName() + aliasToAdd, zcModuleField.getColumnName());
			}
		}
		
		// The collected set is returned as an array; it is empty when no joins were needed.
		Join[] joinsArray = new Join[innerJoins.size()];
		return new Pair(columns, innerJoins.toArray(joinsArray));
	}

}
