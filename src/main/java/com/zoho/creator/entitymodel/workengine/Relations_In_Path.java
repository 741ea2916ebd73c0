/*
 * Holds one row of the Relations_In_Path table, which pairs a path id and a relation id and stores
 * a path index, inside an EntityDataSet. Column values come in from a persistence Row or an
 * EntityRow through update. updateRelations then uses those ids to resolve the Paths and Relations
 * beans from the parent data set and records each link in that data set's relation index.
 * Equality, hashing and the nested key class all depend only on the two key columns. Static
 * helpers build BeanPredicates, criteria and joins against Paths and Relations, and
 * writeExternal/readExternal carry the three columns, each behind a one-byte presence marker.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Because the class is Externalizable, only the three column values travel through serialization.
 * The parent data set and the resolved beans are not written and must be restored by the caller.
 */
public class Relations_In_Path  implements Entity, Externalizable {

	static final long serialVersionUID = -665337013L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode also uses -1 as its starting sum. Set
	 * both key columns before the entity is first hashed, because the cached value is kept
	 * afterward even if the keys change.
	 */
	private int hashCode = -1;
	/**
	 * The data set that updateRelations searches for the referenced Paths and Relations entities
	 * and whose relation index it updates.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-arg constructor; readExternal then fills
	 * the columns. The parent data set stays null until setParentDataSet is called, and
	 * updateRelations needs it whenever an id is set.
	 */
	public Relations_In_Path() {
		hashCode = -1;
	}

	public Relations_In_Path(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the three column values but not the resolved beans, so a copy needs updateRelations
	 * against its new data set to link them again. The hash cache starts over.
	 */
	public Relations_In_Path(EntityDataSet parentDataSet, Relations_In_Path e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.pathId = e.getPathId();
		this.relationId = e.getRelationId();
		this.pathIndex = e.getPathIndex();
	}

	/**
	 * Immutable lookup key for the pair (pathId, relationId), with its hash fixed at construction
	 * as -1 plus the hashes of both Longs. For pathId 3 and relationId 5, Long.hashCode gives 3
	 * and 5, so the hash is 7, the same value the entity's own hashCode produces for those ids.
	 */
	public static class RelationsInPathEntityKey implements EntityKey {

		private final long pathId;
		private final long relationId;
		private final int hashcode;

		/**
		 * Takes exactly two elements, in pkColumns order: pathId first, then relationId. Any other
		 * count throws. A null element fails when unboxed into the long field, and a non-Long
		 * element fails the cast.
		 */
		protected RelationsInPathEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.pathId = (Long) pkColArray[0];
			this.relationId = (Long) pkColArray[1];
			int hashValue = -1;
			hashValue += ((Long) this.pathId).hashCode();
			hashValue += ((Long) this.relationId).hashCode();
			hashcode = hashValue;
		}

		public RelationsInPathEntityKey(long pathId, long relationId){
			this.pathId = pathId;
			this.relationId = relationId;
			int hashValue = -1;
			hashValue += ((Long) pathId).hashCode();
			hashValue += ((Long) relationId).hashCode();
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if(object == null){
				return false;
			}
			if (this == object){
				return true;
			}

			// Only keys of this same nested class can be equal. A key of another table with the
			// same numbers never matches.
			if (!(object instanceof Relations_In_Path.RelationsInPathEntityKey)) {
				return false;
			}

			Relations_In_Path.RelationsInPathEntityKey passedEntityKey = (Relations_In_Path.RelationsInPathEntityKey)object;

			if (this.pathId != passedEntityKey.pathId){
				return false;
			}

			if (this.relationId != passedEntityKey.relationId){
				return false;
			}

			return true;
		}

		@Override
		public int hashCode(){
			return hashcode;
		}

		/**
		 * Renders the pair as, for example, "[3,5]".
		 */
		public String toString(){

			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(pathId);
			sb.append(comma);
			sb.append(relationId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Returns a copy bound to the given data set, through the copy constructor, so the copy
	 * carries no bean links.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Relations_In_Path(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "Relations_In_Path";
	}

	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds the key from the current fields. If pathId or relationId is null, the key constructor
	 * throws while unboxing.
	 */
	public Entity.EntityKey getPrimaryKey(){
		Object [] pkValues = new Object[]{pathId,relationId};
		return new Relations_In_Path.RelationsInPathEntityKey(pkValues);
	}

	/**
	 * The row carries only the two key columns, so PATH_INDEX is not included.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Relations_In_Path");
		row.set("PATH_ID",pathId);
		row.set("RELATION_ID",relationId);
		return row;
	}

	/**
	 * ANDs one criterion per key column, each built from the current field values. The same
	 * comparator code is passed for both columns.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column PATH_IDColumn = new Column("Relations_In_Path","PATH_ID");
		pkCriteria = new Criteria(PATH_IDColumn,this.pathId,0);
		Column RELATION_IDColumn = new Column("Relations_In_Path","RELATION_ID");
		pkCriteria = pkCriteria.and(new Criteria(RELATION_IDColumn,this.relationId,0));
		return pkCriteria;
	}

	/**
	 * The order here, PATH_ID then RELATION_ID, matches the argument order of the key constructor
	 * and of getPKPredicate.
	 */
	private static String[] pkColumns={"PATH_ID","RELATION_ID"};
	private Long pathId;
	private Long relationId;
	/**
	 * pathIndex is a plain data column and has no part in equals, hashCode or the primary key.
	 */
	private Integer pathIndex;

	/**
	 * Both bean fields stay null until updateRelations finds the referenced entity in the parent
	 * data set.
	 */
	private Paths pathIdBean;
	private Relations relationIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Tests membership, not completeness: "PATH_ID" alone returns true, and so does a call with no
	 * arguments. Names are matched case-sensitively.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown or differently cased column name returns null, which looks the same as a column
	 * whose value is null.
	 */
	public Object get(String columnName){
		if(("PATH_ID").equals(columnName)){
			return getPathId();
		}
		if(("RELATION_ID").equals(columnName)){
			return getRelationId();
		}
		if(("PATH_INDEX").equals(columnName)){
			return getPathIndex();
		}
		return null;
	}

	public void setPathId(Long pathId){
		this.pathId = pathId;
	}

	public Long getPathId(){
		return this.pathId;
	}

	public void setRelationId(Long relationId){
		this.relationId = relationId;
	}

	public Long getRelationId(){
		return this.relationId;
	}

	public void setPathIndex(Integer pathIndex){
		this.pathIndex = pathIndex;
	}

	public Integer getPathIndex(){
		return this.pathIndex;
	}

	public void setPathIdBean(Paths pathIdBean){
		this.pathIdBean = pathIdBean;
	}

	public Paths getPathIdBean(){
		return this.pathIdBean;
	}

	public void setRelationIdBean(Relations relationIdBean){
		this.relationIdBean = relationIdBean;
	}

	public Relations getRelationIdBean(){
		return this.relationIdBean;
	}

	/**
	 * allPredicate makes the combined predicate true only when both the PATH_ID and the
	 * RELATION_ID equality predicates are true.
	 */
	public static Predicate getPKPredicate(Long pathId,Long relationId)
	{
		return (PredicateUtils.allPredicate(new Predicate[] {Relations_In_Path.pathIdEqual(pathId),Relations_In_Path.relationIdEqual(relationId)}));
	}

	/**
	 * A null row is ignored. The table check uses the row's original table name, so an aliased row
	 * of this table is still accepted. Each column value is cast to Long or Integer, and a value
	 * of another type throws ClassCastException. The cached hash is not reset here.
	 */
	public void update (Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}

		if (!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		Long pathId = (Long) row.get("PATH_ID");
		this.setPathId(pathId);
		Long relationId = (Long) row.get("RELATION_ID");
		this.setRelationId(relationId);
		Integer pathIndex = (Integer) row.get("PATH_INDEX");
		this.setPathIndex(pathIndex);
	}

	/**
	 * Reads by position: index 0 is PATH_ID, 1 is RELATION_ID and 2 is PATH_INDEX. When only some
	 * values are present, only those fields are overwritten and the rest keep their earlier
	 * values, so a partial row works as a partial update.
	 */
	public void update (EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		if (row.allColumnValuesPresent()) {
			this.setPathId((Long) row.get(0));
			this.setRelationId((Long) row.get(1));
			this.setPathIndex((Integer) row.get(2));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				this.setPathId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setRelationId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setPathIndex((Integer) row.get(2));
			}
		}
	}

	/**
	 * Call this after the ids are loaded and a parent data set is set. For each non-null foreign
	 * key, it looks up the referenced entity by key when the column is that table's primary key,
	 * and by an equality predicate otherwise. If no entity is found, the bean field and the
	 * relation index are left unchanged.
	 */
	public void updateRelations(){
		Paths relationsInPathFkEntity = null;
		if(pathId != null){
			BeanPredicate relationsInPathFkPredicate = null;
			if(Paths.isPrimaryKey("PATH_ID")){
				Paths.PathsEntityKey key = new Paths.PathsEntityKey(pathId);
				relationsInPathFkEntity = (Paths) parentDataSet.getEntity("Paths",key);
			}
			else{
				relationsInPathFkPredicate = Paths.pathIdEqual(pathId);
				relationsInPathFkEntity = (Paths) parentDataSet.getEntity(relationsInPathFkPredicate);
			}
		}
		if(relationsInPathFkEntity != null){
			setPathIdBean(relationsInPathFkEntity);
			// Records this row under the PATH_ID link of the Paths entity, so the data set can
			// reach it from that entity.
			parentDataSet.updateRelationIndex(relationsInPathFkEntity, this, "PATH_ID");
		}

		Relations relationsInPathFk1Entity = null;
		if(relationId != null){
			BeanPredicate relationsInPathFk1Predicate = null;
			if(Relations.isPrimaryKey("RELATION_ID")){
				Relations.RelationsEntityKey key = new Relations.RelationsEntityKey(relationId);
				relationsInPathFk1Entity = (Relations) parentDataSet.getEntity("Relations",key);
			}
			else{
				relationsInPathFk1Predicate = Relations.relationIdEqual(relationId);
				relationsInPathFk1Entity = (Relations) parentDataSet.getEntity(relationsInPathFk1Predicate);
			}
		}
		if(relationsInPathFk1Entity != null){
			setRelationIdBean(relationsInPathFk1Entity);
			// Does the same for the Relations entity, under the RELATION_ID link.
			parentDataSet.updateRelationIndex(relationsInPathFk1Entity, this, "RELATION_ID");
		}

	}

	// condition codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName, Object value, int condition) {
		if(("PATH_ID").equals(columnName)){
			Long columnValue = null;
			switch (condition)
			{
			case 0:
				columnValue = (Long) getPathId();
				return BeanPredicateUtil.equal(columnValue, value);
			case 1:
				columnValue = (Long) getPathId();
				return BeanPredicateUtil.notEqual(columnValue, value);
			case 4:
				columnValue = (Long) getPathId();
				return BeanPredicateUtil.greaterThanOrEqual(columnValue, (Long) value);
			case 5:
				columnValue = (Long) getPathId();
				return BeanPredicateUtil.greaterThan(columnValue, (Long) value);
			case 6:
				columnValue = (Long) getPathId();
				return BeanPredicateUtil.lessThanOrEqual(columnValue, (Long) value);
			case 7:
				columnValue = (Long) getPathId();
				return BeanPredicateUtil.lessThan(columnValue, (Long) value);
			case 8:
				columnValue = (Long) getPathId();
				return BeanPredicateUtil.in(columnValue, (Collection) value);
			case 9:
				columnValue = (Long) getPathId();
				return BeanPredicateUtil.notIn(columnValue, (Collection) value);
			default:
				return false;
			}
		}
		else if(("RELATION_ID").equals(columnName)){
			Long columnValue = null;
			switch (condition)
			{
			case 0:
				columnValue = (Long) getRelationId();
				return BeanPredicateUtil.equal(columnValue, value);
			case 1:
				columnValue = (Long) getRelationId();
				return BeanPredicateUtil.notEqual(columnValue, value);
			case 4:
				columnValue = (Long) getRelationId();
				return BeanPredicateUtil.greaterThanOrEqual(columnValue, (Long) value);
			case 5:
				columnValue = (Long) getRelationId();
				return BeanPredicateUtil.greaterThan(columnValue, (Long) value);
			case 6:
				columnValue = (Long) getRelationId();
				return BeanPredicateUtil.lessThanOrEqual(columnValue, (Long) value);
			case 7:
				columnValue = (Long) getRelationId();
				return BeanPredicateUtil.lessThan(columnValue, (Long) value);
			case 8:
				columnValue = (Long) getRelationId();
				return BeanPredicateUtil.in(columnValue, (Collection) value);
			case 9:
				columnValue = (Long) getRelationId();
				return BeanPredicateUtil.notIn(columnValue, (Collection) value);
			default:
				return false;
			}
		}
		else if(("PATH_INDEX").equals(columnName)){
			Integer columnValue = null;
			switch (condition)
			{
			case 0:
				columnValue = (Integer) getPathIndex();
				return BeanPredicateUtil.equal(columnValue, value);
			case 1:
				columnValue = (Integer) getPathIndex();
				return BeanPredicateUtil.notEqual(columnValue, value);
			case 4:
				columnValue = (Integer) getPathIndex();
				return BeanPredicateUtil.greaterThanOrEqual(columnValue, (Integer) value);
			case 5:
				columnValue = (Integer) getPathIndex();
				return BeanPredicateUtil.greaterThan(columnValue, (Integer) value);
			case 6:
				columnValue = (Integer) getPathIndex();
				return BeanPredicateUtil.lessThanOrEqual(columnValue, (Integer) value);
			case 7:
				columnValue = (Integer) getPathIndex();
				return BeanPredicateUtil.lessThan(columnValue, (Integer) value);
			case 8:
				columnValue = (Integer) getPathIndex();
				return BeanPredicateUtil.in(columnValue, (Collection) value);
			case 9:
				columnValue = (Integer) getPathIndex();
				return BeanPredicateUtil.notIn(columnValue, (Collection) value);
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Compares only pathId and relationId, and two nulls count as equal. So (1, 2, index 0) equals
	 * (1, 2, index 5), because pathIndex is ignored.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if (this == object){
			return true;
		}

		if (!(object instanceof Relations_In_Path)) {
			return false;
		}

		Relations_In_Path passedRelations_In_Path = (Relations_In_Path)object;

		boolean isPassedPathIdNull = (passedRelations_In_Path.getPathId() == null);
		boolean isThisPathIdNull = (this.pathId == null);

		if(!isPassedPathIdNull && !isThisPathIdNull){
			if (!passedRelations_In_Path.getPathId().equals(this.pathId)){
				return false;
			}
		}
		else{
			if(isPassedPathIdNull != isThisPathIdNull){
				return false;
			}
		}

		boolean isPassedRelationIdNull = (passedRelations_In_Path.getRelationId() == null);
		boolean isThisRelationIdNull = (this.relationId == null);

		if(!isPassedRelationIdNull && !isThisRelationIdNull){
			if (!passedRelations_In_Path.getRelationId().equals(this.relationId)){
				return false;
			}
		}
		else{
			if(isPassedRelationIdNull != isThisRelationIdNull){
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts from -1 and adds the hash of each non-null key. When both keys are null the result
	 * stays -1, so the sum is recomputed on each call but never changes.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.pathId != null){
				this.hashCode += this.pathId.hashCode();
			}
			if(this.relationId != null){
				this.hashCode += this.relationId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * For ids 3 and 5 with no index, this gives
	 * "Relations_In_Path={PATH_ID=3,RELATION_ID=5,PATH_INDEX=null}".
	 */
	public String toString(){

		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append(comma);
		sb.append("RELATION_ID");
		sb.append(equal);
		sb.append(getRelationId());
		sb.append(comma);
		sb.append("PATH_INDEX");
		sb.append(equal);
		sb.append(getPathIndex());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes one marker byte per column, in the fixed order pathId, relationId, pathIndex. 'p'
	 * marks a null, and 's' is followed by the value as a long or int. readExternal must read in
	 * the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if(pathId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(pathId);
		}

		if(relationId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(relationId);
		}

		if(pathIndex == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(pathIndex);
		}

	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. For a 'p' marker the field is
	 * left as it is, which is null in a freshly constructed object.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if(in.readByte() != 'p'){
			//Read value from the stream only if its present
			pathId = in.readLong();
		}

		if(in.readByte() != 'p'){
			//Read value from the stream only if its present
			relationId = in.readLong();
		}

		if(in.readByte() != 'p'){
			//Read value from the stream only if its present
			pathIndex = in.readInt();
		}
	}

	/**
	 * Each factory builds a BeanPredicate from the table, the column, the value and a condition
	 * code from the list above evaluate. The In and NotIn variants take a List, which evaluate
	 * treats as a Collection.
	 */
	public static BeanPredicate pathIdEqual(Long pathId){
		return new BeanPredicate("Relations_In_Path","PATH_ID",pathId,0);
	}

	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
		return new BeanPredicate("Relations_In_Path","PATH_ID",pathId,4);
	}

	public static BeanPredicate pathIdGreaterThan(Long pathId){
		return new BeanPredicate("Relations_In_Path","PATH_ID",pathId,5);
	}

	public static BeanPredicate pathIdIn(List<Long> pathId){
		return new BeanPredicate("Relations_In_Path","PATH_ID",pathId,8);
	}

	public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
		return new BeanPredicate("Relations_In_Path","PATH_ID",pathId,6);
	}

	public static BeanPredicate pathIdLessThan(Long pathId){
		return new BeanPredicate("Relations_In_Path","PATH_ID",pathId,7);
	}

	public static BeanPredicate pathIdNotEqual(Long pathId){
		return new BeanPredicate("Relations_In_Path","PATH_ID",pathId,1);
	}

	public static BeanPredicate pathIdNotIn(List<Long> pathId){
		return new BeanPredicate("Relations_In_Path","PATH_ID",pathId,9);
	}

	public static BeanPredicate relationIdEqual(Long relationId){
		return new BeanPredicate("Relations_In_Path","RELATION_ID",relationId,0);
	}

	public static BeanPredicate relationIdGreaterThanOrEqual(Long relationId){
		return new BeanPredicate("Relations_In_Path","RELATION_ID",relationId,4);
	}

	public static BeanPredicate relationIdGreaterThan(Long relationId){
		return new BeanPredicate("Relations_In_Path","RELATION_ID",relationId,5);
	}

	public static BeanPredicate relationIdIn(List<Long> relationId){
		return new BeanPredicate("Relations_In_Path","RELATION_ID",relationId,8);
	}

	public static BeanPredicate relationIdLessThanOrEqual(Long relationId){
		return new BeanPredicate("Relations_In_Path","RELATION_ID",relationId,6);
	}

	public static BeanPredicate relationIdLessThan(Long relationId){
		return new BeanPredicate("Relations_In_Path","RELATION_ID",relationId,7);
	}

	public static BeanPredicate relationIdNotEqual(Long relationId){
		return new BeanPredicate("Relations_In_Path","RELATION_ID",relationId,1);
	}

	public static BeanPredicate relationIdNotIn(List<Long> relationId){
		return new BeanPredicate("Relations_In_Path","RELATION_ID",relationId,9);
	}

	public static BeanPredicate pathIndexEqual(Integer pathIndex){
		return new BeanPredicate("Relations_In_Path","PATH_INDEX",pathIndex,0);
	}

	public static BeanPredicate pathIndexGreaterThanOrEqual(Integer pathIndex){
		return new BeanPredicate("Relations_In_Path","PATH_INDEX",pathIndex,4);
	}

	public static BeanPredicate pathIndexGreaterThan(Integer pathIndex){
		return new BeanPredicate("Relations_In_Path","PATH_INDEX",pathIndex,5);
	}

	public static BeanPredicate pathIndexIn(List<Integer> pathIndex){
		return new BeanPredicate("Relations_In_Path","PATH_INDEX",pathIndex,8);
	}

	public static BeanPredicate pathIndexLessThanOrEqual(Integer pathIndex){
		return new BeanPredicate("Relations_In_Path","PATH_INDEX",pathIndex,6);
	}

	public static BeanPredicate pathIndexLessThan(Integer pathIndex){
		return new BeanPredicate("Relations_In_Path","PATH_INDEX",pathIndex,7);
	}

	public static BeanPredicate pathIndexNotEqual(Integer pathIndex){
		return new BeanPredicate("Relations_In_Path","PATH_INDEX",pathIndex,1);
	}

	public static BeanPredicate pathIndexNotIn(List<Integer> pathIndex){
		return new BeanPredicate("Relations_In_Path","PATH_INDEX",pathIndex,9);
	}

	/**
	 * Joins Paths as the base table to Relations_In_Path as the referenced table on PATH_ID. The
	 * join type is passed through unchanged.
	 */
	public static Join getPathIdJoin(int joinType){
		String[] baseColumns={"PATH_ID"};
		String[] refColumns={"PATH_ID"};
		return new Join("Paths","Relations_In_Path",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the tables so Relations_In_Path is the base and Paths the referenced side. The join
	 * column is the same on both sides.
	 */
	public static Join getReversedPathIdJoin(int joinType){
		String[] refColumns={"PATH_ID"};
		String[] baseColumns={"PATH_ID"};
		return new Join("Relations_In_Path","Paths",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name. baseTableAlias applies to Paths
	 * and refTableAlias to Relations_In_Path.
	 */
	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"PATH_ID"};
		String[] refColumns={"PATH_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Paths",baseTableAlias) : new Table("Paths");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Relations_In_Path",refTableAlias) : new Table("Relations_In_Path");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names Relations_In_Path and refTableAlias names Paths,
	 * the opposite of getPathIdJoin.
	 */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"PATH_ID"};
		String[] baseColumns={"PATH_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Paths",refTableAlias) : new Table("Paths");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Relations_In_Path",baseTableAlias) : new Table("Relations_In_Path");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins Relations as the base table to Relations_In_Path on RELATION_ID.
	 */
	public static Join getRelationIdJoin(int joinType){
		String[] baseColumns={"RELATION_ID"};
		String[] refColumns={"RELATION_ID"};
		return new Join("Relations","Relations_In_Path",baseColumns,refColumns,joinType);
	}

	public static Join getReversedRelationIdJoin(int joinType){
		String[] refColumns={"RELATION_ID"};
		String[] baseColumns={"RELATION_ID"};
		return new Join("Relations_In_Path","Relations",baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias applies to Relations and refTableAlias to Relations_In_Path. A null or empty
	 * alias uses the plain table.
	 */
	public static Join getRelationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"RELATION_ID"};
		String[] refColumns={"RELATION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Relations",baseTableAlias) : new Table("Relations");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Relations_In_Path",refTableAlias) : new Table("Relations_In_Path");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names Relations_In_Path and refTableAlias names
	 * Relations.
	 */
	public static Join getReversedRelationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"RELATION_ID"};
		String[] baseColumns={"RELATION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Relations",refTableAlias) : new Table("Relations");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Relations_In_Path",baseTableAlias) : new Table("Relations_In_Path");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
