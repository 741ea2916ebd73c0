package com.zoho.creator.cpaimpl.tmodel.criteriatransformer;

import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ArrayEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.JoinEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MListFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.metaobject.MissingMetaObjectException;

/**
 * Describes the subquery tables and joins for a multi-valued field, backed by either an
 * ArrayEntity or a ConnectionEntity.
 */
public class SubQueryAssist {

	// if isArrayEntity is FALSE this entity is ConnectionEntity.class
	private final JoinEntity multiValuedJoinEntity;
	
	private final boolean isArrayEntity;
	
	
	public SubQueryAssist(JoinEntity multiValuedJoinEntity){
		this.multiValuedJoinEntity = multiValuedJoinEntity;
		// Fixed at construction. Any entity that is not an ArrayEntity is later cast to
		// ConnectionEntity, so any other JoinEntity type throws ClassCastException.
		this.isArrayEntity = multiValuedJoinEntity instanceof ArrayEntity;
	}
	
	/*
	 * Returns the table name that has to be used in the from clause of SELECT
	 * query corresponding to the MS field represented by this Entity object.
	 */
	public String getSubQuerySelectTableName() throws MissingMetaObjectException, DataAccessException {
		if (isArrayEntity) {
			return ((ArrayEntity) multiValuedJoinEntity).getNestedTableName();
		}
		return ((ConnectionEntity) multiValuedJoinEntity).getRelTableName();
	}
	

	/*
	 * Returns the column name that has to be used in the select statement of
	 * SELECT query corresponding to the MS field represented by this Entity
	 * object.
	 */
	public String getSubQuerySelectColName() throws Exception{
		if (isArrayEntity) {
			return ((ArrayEntity) multiValuedJoinEntity).getNestedTableParentPKColumnName();
		}
		return ((ConnectionEntity) multiValuedJoinEntity).getRelTableBasePKColumnName();
	}
	
	/**
	 * Returns an inner join of the subquery select table with itself on the
	 * subquery select column; the joined table is aliased with the given index.
	 */
	public Join getSubQuerySelfJoin(String mainTableAlias, int index) throws Exception{
		String tableName = getSubQuerySelectTableName();
		String pkColName = getSubQuerySelectColName();
		// The index keeps self-join aliases distinct. Table T with index 2 gives T_2.
		String tableAlias = tableName + "_" + index;
		return new Join(tableName, tableName, new String[] { pkColName }, new String[] { pkColName },
						mainTableAlias, tableAlias, 2);
	}
	
	/*
	 * This flag indicates whether join between connection and joined entity is required. 
	 */
	public boolean isSubQueryJoinNeed() {
		// Call getSubQueryJoin only when this is true; it casts to ConnectionEntity and fails for
		// array entities.
		return !isArrayEntity && !(multiValuedJoinEntity instanceof MListFieldNode);
	}

	/*
	 * Returns the join object that has to be used while generating sub query.
	 */
	public Join getSubQueryJoin(int index) throws Exception {
		ConnectionEntity ConnArrayEntity = (ConnectionEntity) multiValuedJoinEntity;
		RecordStoreNode refRecStoreNode = ConnArrayEntity.getRecordStoreNode();
		
		String selectTable = getSubQuerySelectTableName();
		
		String joinTable = refRecStoreNode.getTableName();
		// An index of -1 builds the join without aliases. Any other index aliases both tables as
		// name_index, so the select table's alias matches the one getSubQuerySelfJoin gives for
		// the same index.
		if (index == -1) {
			return new Join(selectTable, joinTable, new String[] { ConnArrayEntity.getRelTableRefPKColumnName() },
					new String[] { refRecStoreNode.getPKColumnName() }, 2);
		}
		String selectTableAlias = selectTable + "_" + index;
		String joinTableAlias = joinTable + "_" + index;
		return new Join(selectTable, joinTable, new String[] { ConnArrayEntity.getRelTableRefPKColumnName() },
				new String[] { refRecStoreNode.getPKColumnName() }, selectTableAlias, joinTableAlias, 2);
	}
	

}
