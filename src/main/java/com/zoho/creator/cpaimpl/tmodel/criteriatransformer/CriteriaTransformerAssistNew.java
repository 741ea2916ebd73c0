/*
 * Turns criteria on multi-valued fields (relation tables, link and related fields, arrays, list
 * fields and multi-user lookups) into query criteria that test a record's key column with IN or
 * NOT IN against a subquery. Most builders resolve the outer key column through the relationship
 * path in criteriaFieldsTree. They then create a separate FormNode or ModuleNode with a null
 * parent, add the multi-valued field to it as a child to obtain a JoinEntity, and ask
 * SubQueryAssist which table and column the subquery selects. getCriteriaColumnsAndJoinsForHas
 * supplies the value columns and extra joins, with an optional "_n" alias suffix so repeated
 * copies of a table stay distinct. Negated operators call the positive builder and negate its
 * result.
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
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.joinassist.FieldKey;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.SubQueryCriteria;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ArrayEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FRelatedFieldNode;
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
 * Uses the criteria tree, join assist and query metadata held by the superclass; the constructor
 * only passes them on.
 */
public class CriteriaTransformerAssistNew extends CriteriaTransformerAssist {
	
 
	/**
	 * criteriaFieldsTree is the root node of the record store being filtered; when a field has no
	 * relationship path, its alias or table name and PK column become the outer column.
	 */
	public CriteriaTransformerAssistNew(RecordStoreNode criteriaFieldsTree, QueryJoinAssist queryJoinAssist, QueryMetaData queryMetaData) {
    	
    	super(criteriaFieldsTree, queryJoinAssist, queryMetaData);
    }
	
	/**
	 * Builds a NOT IN criteria against a subquery on the multi-select field's table, OR-ed with
	 * null checks on the connecting columns along the relationship path.
	 */
	@Override 
    Criteria getCriteriaForMSIsEmpty(ComponentField compField) throws Exception{
    	
    	// Starts as the base store and is replaced by the related store when the field sits behind
    	// a path, so the subquery tree is rooted where the field actually lives.
    	ZCRecordStore zcRecordStore = criteriaFieldsTree.getZCRecordStore();
    	// FieldProcessor resolves relations against criteriaFieldsTree using the shared
    	// queryJoinAssist.
    	FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
    	Column pkColumnForNotInCriteria;
	    Criteria isNullCriteria;
    	if(compField.getRelationshipPath() != null) {
	    	//Here we have to correct the alias we provide to the basePKColumnName
    		//In case of connectionFields, for e.g. SS we have to get the column and table name using the last SS
    		//In case Array we have to get the column and the table name of the Array
	    	Relation [] relations = compField.getRelationshipPath().getRelations();
	    	// Resolves the whole relation path to the node of the last hop in the criteria tree;
	    	// the cast requires that node to be a ConnectionEntity.
	    	ConnectionEntity ssConnEntity = (ConnectionEntity)fieldProcessor.getRelatedFieldNode(criteriaFieldsTree, relations);
	    	zcRecordStore = ssConnEntity.getRecordStoreNode().getZCRecordStore();
	    	String notInCritTableName = null;
    		String notInCritCol = null;
	    	// True for link fields, and for module relation or child-relation fields unless
	    	// isEitherSingleValueRelationWithRelTable holds; in that case the related store's own
	    	// PK identifies the related record, otherwise the relation table's reference column
	    	// does.
	    	boolean hasNoRelTable = (ssConnEntity instanceof FLinkFieldNode) || (((ssConnEntity instanceof MRelationFieldNode) || (ssConnEntity instanceof MChildRelationFieldNode)) && (!CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)((MConnectionFieldNode)ssConnEntity).getZCField())));
	    	if(hasNoRelTable) {
	    		RecordStoreNode rsNode = ssConnEntity.getRecordStoreNode();
	    		notInCritTableName = rsNode.getTableAlias();
	    		notInCritCol = rsNode.getPKColumnName();//not accounting for AccountLevel tables
	    	}else {
	    		notInCritTableName = ssConnEntity.getRelTableAlias();
	    		notInCritCol = ssConnEntity.getRelTableRefPKColumnName();
	    		
	    	}
	    	
	    	// The outer column that will be tested NOT IN against the subquery of keys that have
	    	// at least one value.
	    	pkColumnForNotInCriteria = new Column(notInCritTableName, notInCritCol);
	    	
	    	// A null key on the last hop also means "no values", so it seeds the OR-ed null
	    	// checks.
	    	RecordStoreNode parentNode = ((RecordStoreNode)((FieldNode)ssConnEntity).getParentNode());
	    	isNullCriteria = ZCCriteria.get(pkColumnForNotInCriteria, null, 0);
		    // Walks up one hop per iteration while the parent store is itself reached through a
		    // relation-valued field. For a path A to B to C, this adds a null check for the A-to-B
		    // link on top of the B-to-C check.
		    while(parentNode.getParentRelValuedFieldNode() != null) {
		    	
		    	ssConnEntity = (ConnectionEntity)parentNode.getParentRelValuedFieldNode();
	    		parentNode = ((RecordStoreNode)((FieldNode)ssConnEntity).getParentNode());
	    		// FRelatedFieldNode links through its relation table. Link and module relation
	    		// fields store the reference in a column of their own table. A child relation
	    		// keeps its column on the related store's table.
	    		if(ssConnEntity instanceof FRelatedFieldNode) {
	    			notInCritTableName = ssConnEntity.getRelTableAlias();
	    			notInCritCol = ssConnEntity.getRelTableRefPKColumnName();
	    		}else if(((ssConnEntity instanceof FLinkFieldNode) || (ssConnEntity instanceof MRelationFieldNode))) {
	    			FieldNode fieldNode = (FieldNode)ssConnEntity;
	    			notInCritTableName = fieldNode.getTableAlias();
	    			notInCritCol = fieldNode.getColumnName();	    			
	    		}else if(ssConnEntity instanceof MChildRelationFieldNode) {
	    			MChildRelationFieldNode mChildRelFieldNode = (MChildRelationFieldNode)ssConnEntity;
	    			notInCritTableName = mChildRelFieldNode.getRecordStoreNode().getTableAlias();
	    			notInCritCol = mChildRelFieldNode.getColumnName();
	    		}
	    		// An operator value of 0 with a null value is the same form used for the first
	    		// null check above.
	    		Criteria criteria =  ZCCriteria.get(new Column(notInCritTableName, notInCritCol), null, 0);
	    		isNullCriteria = isNullCriteria.or(criteria);
		    }
	    	
    	}else {
    		// Without a path, the base table alias and PK are compared directly, and there are no
    		// hops that could be null.
    		String tableName = criteriaFieldsTree.getTableAlias();
    		String pkColumnName = criteriaFieldsTree.getPKColumnName();
    		
    		pkColumnForNotInCriteria = new Column(tableName, pkColumnName);
    		isNullCriteria = null;
    	}
    	
    	// Builds a separate root node for the store that owns the field; it is used only to derive
    	// the subquery's table and column names.
    	RecordStoreNode msParentNode = zcRecordStore instanceof ZCForm ? new FormNode(null, ((ZCForm)zcRecordStore).getFormId(), false) : new ModuleNode(null, ((ZCModule)zcRecordStore).getModuleId(), false);
    	JoinEntity msJoinEntity;
    	// The child key is chosen in this order: the form component id when present, then the
    	// parent and sub-field names for a compound sub-field, then the plain field name.
    	// getCriteriaColumnsAndJoinsForHas repeats the same choice.
    	if(compField instanceof FormField  && ((FormField) compField).getFormCompId() != null) {
    		msJoinEntity = (JoinEntity)msParentNode.addChild(((FormField) compField).getFormCompId(), new RefRecordStoreOption());
    	}else if (compField instanceof CompoundSubField) {
    		msJoinEntity = (JoinEntity)msParentNode.addChild(((CompoundSubField)compField).getParentFieldName(), compField.getFieldName(), new RefRecordStoreOption());
    	}else {
    		msJoinEntity = (JoinEntity)msParentNode.addChild(compField.getFieldName(), new RefRecordStoreOption());
    	}
    	
		// SubQueryAssist derives from the join entity which table the subquery reads and which
		// base-key column it selects.
		SubQueryAssist subQueryAssist = new SubQueryAssist(msJoinEntity);

		String subQueryTableName = subQueryAssist.getSubQuerySelectTableName();
		String subQuerySelectColumnName = subQueryAssist.getSubQuerySelectColName();
		
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(subQueryTableName));
        subQuery.addSelectColumn(new Column(subQueryTableName, subQuerySelectColumnName));
        
        // For link fields, the subquery table is joined to the referenced store, with the relation
        // table's reference PK matched to the referenced PK.
        if(msJoinEntity instanceof FLinkFieldNode) {
        	ConnectionEntity msConnEntity = (ConnectionEntity)msJoinEntity;
        	RecordStoreNode refRecordStoreNode = msConnEntity.getRecordStoreNode();
        	Join join = new Join(subQueryTableName, refRecordStoreNode.getTableName(), new String[] {msConnEntity.getRelTableRefPKColumnName()}, new String[] {refRecordStoreNode.getPKColumnName()}, 2);
        	subQuery.addJoin(join);
        }

        // The subquery has no criteria, so it selects the key of every record that has at least
        // one value. Example: record 7 has two entries and is excluded, while record 8 has none
        // and matches, as does any record whose path link is null.
        return ZCCriteria.get(pkColumnForNotInCriteria, new DerivedColumn("subQueryAlias", subQuery), BasicFieldOperator.NOT_IN.getIntValue()).or(isNullCriteria);
        
    }

    @Override
    Criteria getCriteriaForMSIsNotEmpty(ComponentField compField) throws Exception{
    	
    	// Not empty is the exact negation of the empty criteria, including the null-hop checks.
    	return this.getCriteriaForMSIsEmpty(compField).negate();
    }
    
    @Override
    Criteria getCriteriaForMSHas(ComponentField compField, Object value) throws Exception{
    	// Has(x) is built as HasAny([x]), so both share the same subquery shape.
    	return getCriteriaForMSHasAny(compField, Collections.singletonList(value));
    }
    
    @Override
    Criteria getCriteriaForMSNotHas(ComponentField compField, Object value) throws Exception{
    	// NotHas(x) negates HasAny([x]).
    	return getCriteriaForMSHasAny(compField, Collections.singletonList(value)).negate(); 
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
    Criteria getCriteriaForMSHasAny(ComponentField compField, Collection<Object> values) throws Exception{
    	
        // Multi-user fields keep their values in a system lookup table keyed by USER_ID, so they
        // use a separate builder.
        if(CPAImplUtil.isMultiUserField(criteriaFieldsTree.getZCRecordStore(), compField)) {
        	return getCriteriaForMSHasAnyForMSSystemLookup(compField, values);
        }
        ZCRecordStore baseZCRecordStore = criteriaFieldsTree.getZCRecordStore();
        RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm) baseZCRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) baseZCRecordStore).getModuleId());
        ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(baseRecordStore, compField);
        // For a field that is itself a join field, the outer key comes from the full path;
        // otherwise the path minus its last relation is used.
        Pair<ZCRecordStore, Column> pair = getZCRecStoreAndPKColumnForInCriteria(compFieldAssist.getZCField(), compField.getRelationshipPath());
        ZCRecordStore zcRecordStoreForInCriteria = pair.getLeft();
        Column pkColumnForInCriteria = pair.getRight();
		
        RecordStoreNode msBaseRecStoreNode = zcRecordStoreForInCriteria instanceof ZCForm ? new FormNode(null, ((ZCForm)zcRecordStoreForInCriteria).getFormId(), false) : new ModuleNode(null, ((ZCModule)zcRecordStoreForInCriteria).getModuleId(), false);
        // getEndMSFieldNameForHas names either the field itself or the last relation on its path,
        // and that becomes the multi-valued child.
        JoinEntity msJoinEntity = (JoinEntity)msBaseRecStoreNode.addChild(getEndMSFieldNameForHas(compFieldAssist), new RefRecordStoreOption(false, false));
		
		SubQueryAssist subQueryAssist = new SubQueryAssist(msJoinEntity);
		String subQueryTableName = subQueryAssist.getSubQuerySelectTableName();
		String subQueryTableBasePkColName = subQueryAssist.getSubQuerySelectColName();
		
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(subQueryTableName));
        subQuery.addSelectColumn(new Column(subQueryTableName, subQueryTableBasePkColName));
        // The DerivedColumn holds the same subquery object that gets its joins and criteria below,
        // so those later changes still reach the returned criteria.
        DerivedColumn column = new DerivedColumn("subQueryAlias", subQuery);
        
        // Index -1 means no alias suffix, so the join refers to plain table names.
        if(subQueryAssist.isSubQueryJoinNeed()) {
			subQuery.addJoin(subQueryAssist.getSubQueryJoin(-1));
		}
        
		// Index -1 again keeps the value columns on unsuffixed table names, matching the
		// subquery's own table.
		Pair<Column [], Join[]> criteriaColsAndJoins = getCriteriaColumnsAndJoinsForHas(msJoinEntity, compFieldAssist, -1);
		Column criteriaColumns[] = criteriaColsAndJoins.getLeft();
		Join criteriaJoins[] = criteriaColsAndJoins.getRight();
		
		for(Join criteriaJoin : criteriaJoins) {
			
			subQuery.addJoin(criteriaJoin);
		}
        
		Criteria subQueryCriteria;
        // More than one column means a composite value, for example a join whose display is built
        // from several value fields; getCriteriaForCompositeValue matches each value across all
        // those columns.
        if(criteriaColumns.length > 1) {
        	
        	subQueryCriteria = getCriteriaForCompositeValue(criteriaColumns, values.toArray(), BasicFieldOperator.IN);
        }else {
        	
        	subQueryCriteria = getZCCriteria(criteriaColumns[0], values.toArray(), BasicFieldOperator.IN);
        }
        subQuery.setCriteria(subQueryCriteria);
        
        // Result: key IN (keys having any entry whose value is in values). Example: with values
        // [a, b], a record with entries {b, c} matches.
        return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue()); 
    }
    
    @Override
    Criteria getCriteriaForMSContainsAny(ComponentField compField, Collection<Object> values) {
    	
        return null;
    }
    
    @Override
    Criteria getCriteriaForMSHasAny(ComponentField fieldCritCompField, SubQueryCriteria subQueryCriteria) throws Exception{
    	
    	ZCRecordStore baseZCRecordStore = criteriaFieldsTree.getZCRecordStore();
        RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm) baseZCRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) baseZCRecordStore).getModuleId());
        ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(baseRecordStore, fieldCritCompField);
        Pair<ZCRecordStore, Column> pair = getZCRecStoreAndPKColumnForInCriteria(compFieldAssist.getZCField(), fieldCritCompField.getRelationshipPath());
        ZCRecordStore zcRecordStore = pair.getLeft();
        Column pkColumnForInCriteria = pair.getRight();
        
        // A collection value becomes an array, the form the other IN criteria here also pass to
        // getZCCriteria.
        Object value = subQueryCriteria.getValue();
        if(value instanceof Collection) {
        	value = ((Collection)value).toArray();
        }
        RecordStoreNode prevRecordStoreNode = zcRecordStore instanceof ZCForm ? new FormNode(null, ((ZCForm) zcRecordStore).getFormId(), false) : new ModuleNode(null, ((ZCModule) zcRecordStore).getModuleId(), false);
        JoinEntity inner1SQMSJoinEntity = (JoinEntity)prevRecordStoreNode.addChild(getEndMSFieldNameForHas(compFieldAssist), new RefRecordStoreOption(false, false));
        // criteriaJoinEntity marks where inner2's value column is resolved; it moves to the
        // sub-criteria's relation when that relation is followed below.
        JoinEntity criteriaJoinEntity = inner1SQMSJoinEntity;
        
        SubQueryAssist subQueryAssist = new SubQueryAssist(inner1SQMSJoinEntity);
        String inner1SQTableName = subQueryAssist.getSubQuerySelectTableName();
        String inner1SQTableBasePkColName = subQueryAssist.getSubQuerySelectColName();
        
        SelectQuery inner1SubQuery = new SelectQueryImpl(Table.getTable(inner1SQTableName));
        inner1SubQuery.addSelectColumn(new Column(inner1SQTableName, inner1SQTableBasePkColName));
        
        DerivedColumn column = new DerivedColumn("inner1SubQueryAlias", inner1SubQuery);
        
        ComponentField inner2SQCompField = subQueryCriteria.getCompField();
        RecordStore recordStore = zcRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
        ComponentFieldAssist inner2SQCompFieldAssist = queryMetaData.getCompFieldAssist(recordStore, inner2SQCompField);
        
        //building innerSubQueryCriteria
		String inner1SQCritColumnName = inner1SQMSJoinEntity instanceof ArrayEntity ? ((ArrayEntity)inner1SQMSJoinEntity).getNestedTablePKColumnName() : ((ConnectionEntity)inner1SQMSJoinEntity).getRelTableRefPKColumnName();
		prevRecordStoreNode = inner1SQMSJoinEntity instanceof ArrayEntity ? ((ArrayEntity)inner1SQMSJoinEntity).getNestedRecordStoreNode() : ((ConnectionEntity)inner1SQMSJoinEntity).getRecordStoreNode();
		
		String inner2SQTable = prevRecordStoreNode.getTableName();
		String inner2SQSelectColumn = prevRecordStoreNode.getPKColumnName();
        // Only a sub-criteria path of exactly one relation is followed here; no path or a longer
        // one keeps the defaults above.
        if(inner2SQCompField.getRelationshipPath() != null && inner2SQCompField.getRelationshipPath().getRelations().length == 1) {
        	
        	// Following a relation requires the multi-valued entity to be a connection rather than
        	// an array.
        	ConnectionEntity inner1SQMSConnEntity = (ConnectionEntity)inner1SQMSJoinEntity;
            //building innerSQ criteria for sub criteria 
            Relation subQueryCriteriaRelations[] = inner2SQCompField.getRelationshipPath().getRelations(); 
    		Relation lastInner2SubQueryRelation = (Relation)subQueryCriteriaRelations[subQueryCriteriaRelations.length-1];
            ConnectionEntity inner2SQLastConnEntity = (ConnectionEntity)prevRecordStoreNode.addChild(lastInner2SubQueryRelation, new RefRecordStoreOption(false, false));
            criteriaJoinEntity = inner2SQLastConnEntity;
            
        	prevRecordStoreNode = inner2SQLastConnEntity.getRecordStoreNode();
        	Join MSToSSJoin = null;
        	
    		// The same relation-table test as in getCriteriaForMSIsEmpty, applied to the
    		// sub-criteria's relation.
    		boolean hasNoRelTable = (inner2SQLastConnEntity instanceof FLinkFieldNode) || (((inner2SQLastConnEntity instanceof MRelationFieldNode) || (inner2SQLastConnEntity instanceof MChildRelationFieldNode)) && (!CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)((MConnectionFieldNode)inner2SQLastConnEntity).getZCField())));
    		
    		// Both branches below replace the default inner1 and inner2 names.
    		if(hasNoRelTable) {//connField(link) is not multi-select or it's multi-select but has no RelTable(unscoped)
        		
    			// For a child relation, inner1 tests the relation table's reference column against
    			// inner2, which selects the child field's column from the related table.
    			if(inner2SQLastConnEntity.isChildRelation()) {
    				RecordStoreNode refRecordStoreNode = inner2SQLastConnEntity.getRecordStoreNode();
    				FieldNode inner2SQFieldNode = (FieldNode)inner2SQLastConnEntity;
    				inner1SQTableName = inner2SQLastConnEntity.getRelTableName();
    				inner1SQCritColumnName = inner2SQLastConnEntity.getRelTableRefPKColumnName();
    				inner2SQTable = refRecordStoreNode.getTableName();
    				inner2SQSelectColumn = inner2SQFieldNode.getColumnName();

    			}else {
    				// Otherwise the multi-valued relation table is joined to the intermediate
    				// store, and inner1 tests that store's link column. Example: a multi-select to
    				// B with a sub-criterion on B's link to C gives B.link IN (select C.pk where
    				// the condition holds).
    				FieldNode inner2SQFieldNode = (FieldNode)inner2SQLastConnEntity;
    				MSToSSJoin = new Join(inner1SQMSConnEntity.getRelTableName(), inner2SQFieldNode.getTableName(), new String[] {inner1SQMSConnEntity.getRelTableRefPKColumnName()}, new String[] {((RecordStoreNode)inner2SQFieldNode.getParentNode()).getPKColumnName()}, 2);
    				inner1SQTableName = inner2SQFieldNode.getTableName();
    				inner1SQCritColumnName = inner2SQFieldNode.getColumnName();
    				inner2SQTable = prevRecordStoreNode.getTableName();
    				inner2SQSelectColumn = prevRecordStoreNode.getPKColumnName();
    			}
        	}else {//when connField is multi-select and has RelTble(Scoped)
        		
        		// Scoped case: the two relation tables are joined, with the multi-select's
        		// reference PK matched to the link's base PK. inner1 then tests the link relation
        		// table's reference column.
        		MSToSSJoin = new Join(inner1SQMSConnEntity.getRelTableName(), inner2SQLastConnEntity.getRelTableName(), new String[] {inner1SQMSConnEntity.getRelTableRefPKColumnName()}, new String[] {inner2SQLastConnEntity.getRelTableBasePKColumnName()}, 2);
        		inner1SQTableName = inner2SQLastConnEntity.getRelTableName();
        		inner1SQCritColumnName = inner2SQLastConnEntity.getRelTableRefPKColumnName();
        		inner2SQTable = prevRecordStoreNode.getTableName();
        		inner2SQSelectColumn = prevRecordStoreNode.getPKColumnName();
            }
        	// The child-relation branch creates no join, so it is skipped there.
        	if(Objects.nonNull(MSToSSJoin)) {
        		inner1SubQuery.addJoin(MSToSSJoin);	
        	}
        }
		
		Column inner1SubQueryCriteriaColumn = new Column(inner1SQTableName, inner1SQCritColumnName);
		
		// From here on, the store is the one the sub-criteria field is looked up in, either the
		// referenced store or the one reached through the followed relation.
		zcRecordStore = prevRecordStoreNode.getZCRecordStore();
		ZCField inner2SubQueryCriteriaZCField;
		// The field is resolved by component id, by compound parent and sub-field name, by form
		// field name, or by module field name, in that order.
		if(inner2SQCompField instanceof FormField && ((FormField) inner2SQCompField).getFormCompId() != null) {
			inner2SubQueryCriteriaZCField = CPAImplUtil.MMB.getFormField(((FormField) inner2SQCompField).getFormCompId());
		}else if(zcRecordStore instanceof ZCForm){
			
			if (inner2SQCompField instanceof CompoundSubField) {
				inner2SubQueryCriteriaZCField = CPAImplUtil.getFormField((ZCForm)zcRecordStore, ((CompoundSubField)inner2SQCompField).getParentFieldName(), inner2SQCompField.getFieldName());
			}else {
				inner2SubQueryCriteriaZCField = ((ZCForm)zcRecordStore).getFormField(inner2SQCompField.getFieldName());
			}
		}else {
			inner2SubQueryCriteriaZCField = ((ZCModule)zcRecordStore).getModuleField(inner2SQCompField.getFieldName());
		}
		
		// An old inline single-select keeps its values in a mapping table, so inner2 selects that
		// table's base PK column instead.
		if((inner2SubQueryCriteriaZCField instanceof ZCFormField) && ((ZCFormField)inner2SubQueryCriteriaZCField).isOldInlineSingleSelect()) {
			ZCFormField inner2SubQueryCriteriaFormField = (ZCFormField)inner2SubQueryCriteriaZCField;
			inner2SQTable = inner2SubQueryCriteriaFormField.getMappingTableName();
			inner2SQSelectColumn = inner2SubQueryCriteriaFormField.getRelBasePkColumnName();
		}
		
		SelectQuery inner2SubQuery = new SelectQueryImpl(Table.getTable(inner2SQTable));
	    inner2SubQuery.addSelectColumn(new Column(inner2SQTable, inner2SQSelectColumn));
		
		// Only the first returned column is tested, with the sub-criteria's own operator.
		Pair<Column [], Join[]> valueColsAndJoins = getCriteriaColumnsAndJoinsForHas(criteriaJoinEntity, inner2SQCompFieldAssist, -1);
		Column valueColumn = valueColsAndJoins.getLeft()[0];
		Join joins[] = valueColsAndJoins.getRight();
		
		for(Join join : joins) {
			
			inner2SubQuery.addJoin(join);
		}
		
		// Unlike the value overload, the operator comes from the sub-criteria rather than being
		// fixed to IN.
		Criteria inner2SubQueryCriteria = getZCCriteria(valueColumn, value, subQueryCriteria.getOperator());
		inner2SubQuery.setCriteria(inner2SubQueryCriteria);
		
		// inner1 keeps only the entries whose reference appears in inner2's result.
		Criteria inner1SubQueryCriteria = getZCCriteria(inner1SubQueryCriteriaColumn, new DerivedColumn("inner2SubQueryAlias", inner2SubQuery), BasicFieldOperator.IN);
		inner1SubQuery.setCriteria(inner1SubQueryCriteria);
		
		// Result: key IN inner1, three levels deep in total.
		return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue());
    }
    
    @Override
    Criteria getCriteriaForMSHasAll(ComponentField compField, Collection<Object> values) throws Exception{
    	
    	List<Object> valuesList;
    	// A List is used as given and anything else is copied, because the values are read by
    	// index below.
    	if(values instanceof List) {
    		valuesList = (List<Object>)values;
    	}else {
    		valuesList = new ArrayList<>(values);
    	}
    	
    	// Multi-user fields use self-joins on the system lookup table instead.
    	if(CPAImplUtil.isMultiUserField(criteriaFieldsTree.getZCRecordStore(), compField)) {
        	return getCriteriaForMSHasAllForMSSystemLookup(compField, valuesList);
        }
        ZCRecordStore baseZCRecordStore = criteriaFieldsTree.getZCRecordStore();
        RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm) baseZCRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) baseZCRecordStore).getModuleId());
        ComponentFieldAssist compFieldAssist = queryMetaData.getCompFieldAssist(baseRecordStore, compField);
        
        Pair<ZCRecordStore, Column> pair = getZCRecStoreAndPKColumnForInCriteria(compFieldAssist.getZCField(), compField.getRelationshipPath());
        ZCRecordStore zcRecordStore = pair.getLeft();
        Column pkColumnForInCriteria = pair.getRight();
        
        RecordStoreNode msParentNode = zcRecordStore instanceof ZCForm ? new FormNode(null, ((ZCForm)zcRecordStore).getFormId(), false) : new ModuleNode(null, ((ZCModule)zcRecordStore).getModuleId(), false);
        JoinEntity msJoinEntity = (JoinEntity)msParentNode.addChild(getEndMSFieldNameForHas(compFieldAssist), new RefRecordStoreOption(false, false));
		
		SubQueryAssist subQueryAssist = new SubQueryAssist(msJoinEntity);
		String subQuerySelectTableName = subQueryAssist.getSubQuerySelectTableName();
		String subQuerySelectPkColName = subQueryAssist.getSubQuerySelectColName();
		// The first copy of the select table gets alias "_1"; each extra value adds copies "_2",
		// "_3" and so on, matching the index passed to the join and column helpers.
		String subQuerySelectTableAlias = subQuerySelectTableName+"_"+1;
		
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(subQuerySelectTableName, subQuerySelectTableAlias));
        subQuery.addSelectColumn(new Column(subQuerySelectTableAlias, subQuerySelectPkColName));
        DerivedColumn column = new DerivedColumn("subQueryAlias", subQuery);
        
		if(subQueryAssist.isSubQueryJoinNeed()) {
			
			subQuery.addJoin(subQueryAssist.getSubQueryJoin(1));
		}

		// Index 1 puts the value columns on the "_1" aliases of the first copy.
		Pair<Column [], Join[]> criteriaColsAndJoins = getCriteriaColumnsAndJoinsForHas(msJoinEntity, compFieldAssist, 1);
		Column criteriaColumns[] = criteriaColsAndJoins.getLeft();
		Join criteriaJoins[] = criteriaColsAndJoins.getRight();
		
		for(Join criteriaJoin : criteriaJoins) {
			
			subQuery.addJoin(criteriaJoin);
		}
        
		Criteria subQueryCriteria;
        if(criteriaColumns.length > 1) {
        	
        	// The first value is compared with EQUAL on copy 1. At least one value is required,
        	// because get(0) throws IndexOutOfBoundsException on an empty list.
        	subQueryCriteria = getCriteriaForCompositeValue(criteriaColumns, valuesList.get(0), BasicFieldOperator.EQUAL);
        }else {
        	
        	subQueryCriteria = getZCCriteria(criteriaColumns[0], valuesList.get(0), BasicFieldOperator.EQUAL);
        }
        
        // Each extra value adds a self-joined copy, numbered i+1, with its own joins and an EQUAL
        // test, all combined with AND. Example: for [a, b, c], copies _1, _2 and _3 must equal a,
        // b and c, so only keys holding all three survive.
        for(int i=1;i<valuesList.size();i++) {
        	
        	subQuery.addJoin(subQueryAssist.getSubQuerySelfJoin(subQuerySelectTableAlias, i+1));
        	
        	if(subQueryAssist.isSubQueryJoinNeed()) {
    			subQuery.addJoin(subQueryAssist.getSubQueryJoin(i+1));
    		}
    		
    		criteriaColsAndJoins = getCriteriaColumnsAndJoinsForHas(msJoinEntity, compFieldAssist, i+1);
    		criteriaColumns = criteriaColsAndJoins.getLeft();
    		criteriaJoins = criteriaColsAndJoins.getRight();
    		
    		for(Join criteriaJoin : criteriaJoins) {
    			
    			subQuery.addJoin(criteriaJoin);
    		}
        	
            Criteria criteria;
            if(criteriaColumns.length > 1) {
            	
            	criteria = getCriteriaForCompositeValue(criteriaColumns, valuesList.get(i), BasicFieldOperator.EQUAL);
            }else {
            	
            	criteria = getZCCriteria(criteriaColumns[0], valuesList.get(i), BasicFieldOperator.EQUAL);
            }
        	
        	subQueryCriteria = subQueryCriteria.and(criteria);
        }
        
        subQuery.setCriteria(subQueryCriteria);
        
        // Result: key IN (keys having an entry for every value).
        return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue()); 
    }
    
    @Override
    Criteria getCriteriaForMSNotHasAny(ComponentField compField, SubQueryCriteria subQueryCriteria) throws Exception{
    	
    	// Negates the nested sub-criteria form of HasAny.
    	return this.getCriteriaForMSHasAny(compField, subQueryCriteria).negate();
    }
    
    @Override
    Criteria getCriteriaForMSNotHasAny(ComponentField compField, Collection<Object> values) throws Exception{
    	
    	// NotHasAny is the exact negation of HasAny over the same values.
    	return this.getCriteriaForMSHasAny(compField, values).negate();
    }
    
    @Override
    Criteria getCriteriaForMSNotHasAll(ComponentField compField, Collection<Object> values) throws Exception{
    	
    	// Fails to match only when the record holds every value.
    	return this.getCriteriaForMSHasAll(compField, values).negate();
    }
    
    @Override
    Criteria getCriteriaForMSNotContainsAny(ComponentField compField, Collection<Object> values) {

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
    Criteria getCriteriaForMSStartsWith(ComponentField compField, Object value) {
        return null;
    }
    @Override
    Criteria getCriteriaForMSEndsWith(ComponentField compField, Object value) {
        return null;
    }
    @Override
    Criteria getCriteriaForMSLike(ComponentField compField, Object value) {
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
     * Multi-user values sit in the field's system lookup table, one row per user per record, with
     * the user in USER_ID.
     */
    private Criteria getCriteriaForMSHasAnyForMSSystemLookup(ComponentField compField, Collection<Object> values) throws Exception{
    	
    	FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
	    ZCRecordStore zcRecordStore;
	    Column pkColumnForInCriteria;
	    if(compField.getRelationshipPath() != null) {
	    	// getMickeyPKColumn returns the store reached by the path together with the key column
	    	// to test.
	    	Pair<ZCRecordStore, Column> pair = fieldProcessor.getMickeyPKColumn(criteriaFieldsTree, compField.getRelationshipPath().getRelations());
	    	zcRecordStore = pair.getLeft();
	    	pkColumnForInCriteria = pair.getRight();
	    }else {
	    	zcRecordStore = criteriaFieldsTree.getZCRecordStore();
	    	pkColumnForInCriteria = new Column(criteriaFieldsTree.getTableName(), criteriaFieldsTree.getPKColumnName());
	    }
	    ZCFormField criteriaFormField;
		// The cast to ZCForm in the else branch means this path expects a form store.
		if(compField instanceof FormField  && ((FormField) compField).getFormCompId() != null) {
			criteriaFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(((FormField) compField).getFormCompId());
		}else {
			criteriaFormField = ((ZCForm)zcRecordStore).getFormField(compField.getFieldName());
		}
		String subQueryTableName = criteriaFormField.getSystemLookupTableName();
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(subQueryTableName));
		// Selects the column named like the owning form's PK, which is the record key in the
		// lookup table.
		subQuery.addSelectColumn(new Column(subQueryTableName, criteriaFormField.getForm().getPKColumnName()));
		DerivedColumn column = new DerivedColumn("subQueryAlias", subQuery);
		criteriaFormField.getSystemLookupTableName();
		// Result: key IN (lookup keys whose USER_ID is among values).
		Column criteriaColumn = new Column(subQueryTableName, "USER_ID");
		Criteria subQueryCriteria = getZCCriteria(criteriaColumn, values.toArray(), BasicFieldOperator.IN);
		subQuery.setCriteria(subQueryCriteria);
		return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue());
    }
    
    /**
     * Requires every user: copy _1 is tested for the first value, and each further copy is
     * self-joined on the form PK column and tested for the next value.
     */
    private Criteria getCriteriaForMSHasAllForMSSystemLookup(ComponentField compField, List<Object> valuesList) throws Exception{
    	
    	FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
	    ZCRecordStore zcRecordStore;
	    Column pkColumnForInCriteria;
	    if(compField.getRelationshipPath() != null) {
	    	Pair<ZCRecordStore, Column> pair = fieldProcessor.getMickeyPKColumn(criteriaFieldsTree, compField.getRelationshipPath().getRelations());
	    	zcRecordStore = pair.getLeft();
	    	pkColumnForInCriteria = pair.getRight();
	    }else {
	    	zcRecordStore = criteriaFieldsTree.getZCRecordStore();
	    	pkColumnForInCriteria = new Column(criteriaFieldsTree.getTableName(), criteriaFieldsTree.getPKColumnName());
	    }
	    ZCFormField criteriaFormField;
		if(compField instanceof FormField  && ((FormField) compField).getFormCompId() != null) {
			criteriaFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(((FormField) compField).getFormCompId());
		}else {
			criteriaFormField = ((ZCForm)zcRecordStore).getFormField(compField.getFieldName());
		}
		String systemLookupTableName = criteriaFormField.getSystemLookupTableName();
		String systemLookupTableAlias = systemLookupTableName+"_1";
		// The alias "_1" is the base copy that the self-joins below attach to.
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable(systemLookupTableName, systemLookupTableAlias));
		subQuery.addSelectColumn(new Column(systemLookupTableAlias, criteriaFormField.getForm().getPKColumnName()));
		DerivedColumn column = new DerivedColumn("subQueryAlias", subQuery);
		Column criteriaColumn = new Column(systemLookupTableAlias, "USER_ID");
		Criteria subQueryCriteria = getZCCriteria(criteriaColumn, valuesList.get(0), BasicFieldOperator.EQUAL);
		// i counts copies from 2 to size inclusive, and copy i tests value i-1. Example: with two
		// users, _1.USER_ID = u1 AND _2.USER_ID = u2, joined on the record key.
		for(int i=2; i<=valuesList.size(); i++) {
			
			String newSystemLookupTableAlias = systemLookupTableName+"_" + i;
			Join relSelfJoin = new Join(systemLookupTableName, systemLookupTableName, new String[] {criteriaFormField.getForm().getPKColumnName()}, new String[] {criteriaFormField.getForm().getPKColumnName()}, systemLookupTableAlias, newSystemLookupTableAlias, 2);
			subQuery.addJoin(relSelfJoin);
			criteriaColumn = new Column(systemLookupTableName+"_" + i, "USER_ID");
			subQueryCriteria = subQueryCriteria.and(getZCCriteria(criteriaColumn, valuesList.get(i-1), BasicFieldOperator.EQUAL));
		}
		subQuery.setCriteria(subQueryCriteria);
		return ZCCriteria.get(pkColumnForInCriteria, column, BasicFieldOperator.IN.getIntValue());
    }
    
    /**
     * Returns the field's own name when the field is itself a join (related, link or array form
     * field, or a module relation field); form fields use the label name. Otherwise it returns the
     * last relation's field name, or null when there is neither.
     */
    private String getEndMSFieldNameForHas(ComponentFieldAssist compFieldAssist) {
    	
    	ComponentField compField = compFieldAssist.getComponentField();
    	ZCField zcField = compFieldAssist.getZCField();
    	String endMSFieldName = null;
    	if(zcField instanceof ZCFormField) {
    		ZCFormField zcFormField = (ZCFormField) zcField;
    		if((zcFormField.isRelatedField() || zcFormField.isLinkField() || ZCFormFieldUtil.isArrayField(zcFormField))) {
        		endMSFieldName = zcFormField.getLabelName();
        	}
    	}else {
    		ZCModuleField zcModuleField = (ZCModuleField) zcField;
        	if(zcModuleField.getFieldType().isRelationField()) {
        		
        		endMSFieldName = zcModuleField.getFieldName();
        	}
    	}
    	
    	RelationshipPath relPath = compField.getRelationshipPath();
    	if(Objects.isNull(endMSFieldName) && Objects.nonNull(relPath)) {
    		
    		Relation relations[] = relPath.getRelations();
    		endMSFieldName = relations[relations.length-1].getFieldName();
    	}
    	
    	return endMSFieldName;
    }
    
    /**
     * The same join-field test as above; it decides whether a path is used in full or without its
     * last relation.
     */
    private boolean isEndJoinField(ZCField zcField) {
        if(zcField instanceof ZCFormField) {
      		ZCFormField zcFormField = (ZCFormField) zcField;
      		return (zcFormField.isRelatedField() || zcFormField.isLinkField() || ZCFormFieldUtil.isArrayField(zcFormField));
      	}else {
       		ZCModuleField zcModuleField = (ZCModuleField) zcField;
       		return zcModuleField.getFieldType().isRelationField();
      	}
    }
    
    /**
     * Returns the store and key column that the outer IN is applied to.
     */
    private Pair<ZCRecordStore, Column> getZCRecStoreAndPKColumnForInCriteria(ZCField zcField, RelationshipPath relationshipPath) throws Exception{

    	FieldProcessor fieldProcessor = new FieldProcessor(queryJoinAssist);
    	Relation relations[] = null;
    	if(relationshipPath != null) {
	    	relations = relationshipPath.getRelations();
    	}
	    if(relations != null) {
	    	
	    	// A join field owns its values, so the outer key belongs to the store at the end of
	    	// the whole path.
	    	if(isEndJoinField(zcField)){
	    		
		    	return fieldProcessor.getMickeyPKColumn(criteriaFieldsTree, relations);
		    }
	    	// For a plain field behind a path, the last relation is the multi-valued hop. Example:
	    	// for path [r1, r2], the key is resolved after r1, and getEndMSFieldNameForHas
	    	// supplies r2's field.
	    	Relation relationsExceptLastOne[] = Arrays.copyOf(relations, relations.length-1);
	    	return fieldProcessor.getMickeyPKColumn(criteriaFieldsTree, relationsExceptLastOne);
	    }else {

	    	// Without a path, the base table name and PK are used.
	    	Column pkColumn = new Column(criteriaFieldsTree.getTableName(), criteriaFieldsTree.getPKColumnName());
	    	return new Pair<>(criteriaFieldsTree.getZCRecordStore(), pkColumn);
	    }
    }
	
	/**
	 * Returns the subquery criteria columns and joins for the comp field. When the value is a composite value
	 * (more than one value field), getCriteriaForCompositeValue can be used with the returned columns.
	 * @param joinEntity
	 * @param compFieldAssist
	 * @param index
	 * @return
	 * @throws Exception
	 */
	private Pair<Column [], Join[]> getCriteriaColumnsAndJoinsForHas(JoinEntity joinEntity, ComponentFieldAssist compFieldAssist, int index) throws Exception{
		
		// The referenced node receives every added child, so all returned columns refer to its
		// tables.
		ComponentField compField = compFieldAssist.getComponentField();
		
		// A connection contributes its referenced store, while an array contributes its nested
		// store.
		RecordStoreNode refRecordStoreNode = joinEntity instanceof ConnectionEntity ? ((ConnectionEntity)joinEntity).getRecordStoreNode() : ((ArrayEntity)joinEntity).getNestedRecordStoreNode();
		ZCField zcFields [];
		String aliasToAdd = ""; 
		boolean hasMasterKeyChaining = false;
		// With index -1 no suffix is added; otherwise "_index" is appended to every table alias,
		// so self-joined copies such as "_2" get their own columns.
		if(index != -1) {
			
			aliasToAdd = "_"+index;
		}
		
		if(isEndJoinField(compFieldAssist.getZCField())) {
			
			// A list field's value column sits directly in its relation table, so no joins are
			// needed.
			if(joinEntity instanceof MListFieldNode) {
				
				MListFieldNode mListFieldNode = (MListFieldNode)joinEntity;
				String listColName = ((ZCModuleField)((MListFieldNode)joinEntity).getZCField()).getListFieldMeta().getValueColumnName();
				
				Column listColumn = new Column(mListFieldNode.getRelTableName()+aliasToAdd, listColName);
				return new Pair<Column[], Join[]>(new Column[] {listColumn}, new Join[0]);
			}
			
			// For a join field, the value fields configured under its FieldKey become the compared
			// columns; several value fields make a composite value.
			FieldKey fieldKey = TreeProcessor.getInstance().getFieldKeyForJoinField(joinEntity);
			ZCRecordStore zcRecordStore = ((FieldNode)joinEntity).getZCRecordStore();
			RecordStore recordStore = zcRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(recordStore, fieldKey);
			zcFields = new ZCField[valueFields.size()]; 
			int i = 0;
			for(ComponentField valueField : valueFields) {
				
				// A value field with its own relationship path needs the joins under the
				// referenced node copied into the subquery.
				hasMasterKeyChaining = hasMasterKeyChaining || Objects.nonNull(valueField.getRelationshipPath());
				zcFields[i++] = refRecordStoreNode.addChild(valueField).getZCField();
			}
			
		}else {

			// A non-join field is compared on its own column, added with the same three-way key
			// choice as getCriteriaForMSIsEmpty.
			if(compField instanceof FormField && ((FormField) compField).getFormCompId() != null) {
				
				zcFields = new ZCField[] {refRecordStoreNode.addChild(((FormField) compField).getFormCompId(), new RefRecordStoreOption()).getZCField()};
			}else if (compField instanceof CompoundSubField) {
				
				zcFields = new ZCField[] {refRecordStoreNode.addChild(((CompoundSubField)compField).getParentFieldName(), compField.getFieldName(), new RefRecordStoreOption()).getZCField()};
			}else {
				
				zcFields = new ZCField[] {refRecordStoreNode.addChild(compField.getFieldName(), new RefRecordStoreOption()).getZCField()};
			}
		}
		
		Column columns[] = new Column[zcFields.length];
		Set<Join> innerJoins = new HashSet<>();
		if(hasMasterKeyChaining) {

			// Every join under the referenced node is rebuilt with the suffix on both table
			// aliases, keeping its columns, with join type 2.
			Set<Join> joins = TreeProcessor.getInstance().getAllJoins(refRecordStoreNode);
			for(Join join : joins) {
				
				innerJoins.add(new Join(join.getBaseTableName(), join.getReferencedTableName(), join.getBaseTableColumns(), join.getReferencedTableColumns(), join.getBaseTableName()+aliasToAdd, join.getReferencedTableName()+aliasToAdd, 2));
			}
		}
		// A single form field may keep its value outside the referenced table, which the two
		// special cases below handle.
		if(zcFields.length == 1 && zcFields[0] instanceof ZCFormField) {
			
			ZCFormField criteriaFormField = (ZCFormField)zcFields[0];
			// A composite component stores its value in the account-level table for its parent's
			// component type. That table is joined from the parent field's column to its first PK
			// column, and the column is read there.
			if(criteriaFormField.isCompositeComponent()) {
				
			    ZCFormField parentField = (ZCFormField) criteriaFormField.getParentGroupField();
			    String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().toValue());
			    String accountLevelTablePK = (String)MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0); 
			    String accountLevelTableAlias = accountLevelTable+aliasToAdd;
			    
			    Join altJoin = new Join(refRecordStoreNode.getTableName(), accountLevelTable, new String[] {parentField.getColumnName()}, new String[] {accountLevelTablePK}, refRecordStoreNode.getTableName()+aliasToAdd, accountLevelTableAlias, 2);
				innerJoins.add(altJoin);
				
				columns[0] = new Column(accountLevelTableAlias, criteriaFormField.getColumnName());
			}else if(criteriaFormField.isOldInlineSingleSelect()) {
				String oldSSRelTable = criteriaFormField.getMappingTableName();
				String oldSSRelTableRefPKColumn = criteriaFormField.getRelRefPkColumnName();
				String oldSSRefTable = criteriaFormField.getRefFormTableName();
				String oldSSRefTablePK = criteriaFormField.getRefFormPKColumnName();
				String oldSSRefTableAlias = oldSSRefTable+aliasToAdd;
				
				Join refTableJoin = new Join(oldSSRelTable, oldSSRefTable, new String[] {oldSSRelTableRefPKColumn}, new String[] {oldSSRefTablePK}, oldSSRelTable+aliasToAdd, oldSSRefTableAlias, 2);
				innerJoins.add(refTableJoin);
				
				columns[0] = new Column(oldSSRefTableAlias, criteriaFormField.getRefFieldColumnName());
			}else {

				// Plain case: the field's column on the referenced table, with the alias suffix.
				columns[0] = new Column(refRecordStoreNode.getTableName()+aliasToAdd, criteriaFormField.getColumnName());
			}
		}else {
			// All other cases read each field as a module field, with its column on the module's
			// table plus the suffix.
			int i = 0;
			for(ZCField zcField : zcFields) {
				
				ZCModuleField zcModuleField = (ZCModuleField)zcField;
				columns[i++] = new Column(zcModuleField.getModule().getTableName()+aliasToAdd, zcModuleField.getColumnName());
			}
		}
		// The joins come from a HashSet, so their order in the array is unspecified.
		Join[] joinsArray = new Join[innerJoins.size()];
		return new Pair<Column [], Join[]>(columns, innerJoins.toArray(joinsArray));
	}
}
