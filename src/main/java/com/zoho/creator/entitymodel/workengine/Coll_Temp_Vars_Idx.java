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

public class Coll_Temp_Vars_Idx implements Entity, Externalizable{
	
	static final long serialVersionUID = -1818748434L;
	
	/**
	 * The hash code of this entity
	 * */
	private int hashCode = -1;
	
	/**
	 * This is the EntityDataSet object to which this entity belongs. This is null by default. This instance level variable is set only if it is needed.
	 * */
	private EntityDataSet parentDataSet;
	
	/**
	 * This is the default constructor of this class
	 * */
	public Coll_Temp_Vars_Idx(){

		hashCode = -1;

	}
	
	/**
	 * This is the constructor of this entity. It takes the EntityDataSet object to which this entity belongs.
	 * */
	public Coll_Temp_Vars_Idx( EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		
		hashCode = -1;
	}
	/**
	 * Copies only the two ids. The related beans are not copied, and the parent data set comes
	 * from the argument, not from e. The hash cache starts over at -1.
	 */
	public Coll_Temp_Vars_Idx( EntityDataSet parentDataSet,  Coll_Temp_Vars_Idx e){
		Coll_Temp_Vars_Idx coll_Temp_Vars_Idx = e;
		this.parentDataSet = parentDataSet;
		
		hashCode = -1;
		collExpressionId=coll_Temp_Vars_Idx.getCollExpressionId();
		indexExpressionId=coll_Temp_Vars_Idx.getIndexExpressionId();
	}
	
	/**
	 * Key built from the single primary-key column. Its hash is computed once from the long, and
	 * equals requires the exact same key class.
	 */
	public static class CollTempVarsIdxEntityKey implements Entity.EntityKey{
		
		private final int hashCode;
		
		private final long collExpressionId ;
		public CollTempVarsIdxEntityKey( long collExpressionId ) {
			
			this.collExpressionId=collExpressionId;
			
			hashCode = Long.hashCode(collExpressionId);
		}
		@Override
		public boolean equals( Object object ) {
			
			if (this == object) {
				return true;
			}
			
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			CollTempVarsIdxEntityKey passedEntityKey = (CollTempVarsIdxEntityKey) object;
			
			if(collExpressionId != passedEntityKey.collExpressionId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString(){
			return "["+collExpressionId+"]";
		}
	}
	
	/**
	 * It is used to get the copy of this object.
	 * @param parentDataSet This is set as the instance variable of the new copied object.
	 * */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Coll_Temp_Vars_Idx(parentDataSet, this);
	}
	
	
	/**
	 * It is used to get the exact table name in the data base.
	 * @return String table name
	 * */
	@Override
	public String getTableNameInDataBase(){
		return "Coll_Temp_Vars_Idx";
	}
	
	/**
	 * It is used to get the EntityDataSet object to which this entity belongs.
	 * @return EntityDataSet
	 * */
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	/** It is used to set the EntityDataSet object to which this entity belongs.
	 * @param parentDataSet - The EntityDataSet to which this entity belongs. 
	 * */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// collExpressionId is unboxed into the key's long, so it must be set before this is
		// called.
		return new CollTempVarsIdxEntityKey(collExpressionId);
	}
	
	/**
	 * It is used to get the Row object with the primary key fields that are filled with the corresponding field values of this entity.
	 * */
	@Override
	public Row getRowWithPK(){
		// Only the primary-key column is filled. A null id is passed to the row as is.
		Row row = new Row("Coll_Temp_Vars_Idx");
		row.set("COLL_EXPRESSION_ID",collExpressionId);
		return row;
	}
	
	/**
	 * It is used to get the Criteria object with the primary key fields.
	 * The Criteria object is formed with the corresponding field values of this entity.
	 * */
	@Override
	public Criteria getPrimaryKeyCriteria(){
	Criteria pkCriteria = null;
	 Column collExpressionIdColumn = new Column("Coll_Temp_Vars_Idx", "COLL_EXPRESSION_ID");
		pkCriteria = new Criteria(collExpressionIdColumn, collExpressionId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {
			"COLL_EXPRESSION_ID"	
	};

	private Long collExpressionId;
	private Long indexExpressionId;

	private Coll_Template_Vars collExpressionIdBean;
	private Integral_Expressions indexExpressionIdBean;

	/**
	 * Returns the shared array itself, the same one isPrimaryKey reads.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every name given is a primary-key column. With no arguments the loop
	 * does not run, so the result is true.
	 */
	public static boolean isPrimaryKey(String...strings){
		for(int i = 0; i<strings.length; i++){
			if(!ArrayUtils.contains(pkColumns,strings[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * It is used to get the field value for the given column name in the parameter.
	 * @return Object field value as object for the field corresponding to the column name
	 * @param columnName name of the column
	 * */
	@Override
	public Object get(String columnName){
		if ("COLL_EXPRESSION_ID".equals(columnName)){
			return getCollExpressionId();
		}
		else if ("INDEX_EXPRESSION_ID".equals(columnName)){
			return getIndexExpressionId();
		}
		else{
			return null;
		}
	}

	/**
	 * It is used to set the value to coll_expression_id field.
	 * It is coll_expression_id.
	 * @param collExpressionId Long object will be assigned to this method.
	 */
	public void setCollExpressionId(Long collExpressionId){
		this.collExpressionId=collExpressionId;
	}

	/**
	 * It is used to get a Long object from variable collExpressionId.
	 * It is coll_expression_id.
	 * @return Long , coll_expression_id
	 */
	public Long getCollExpressionId(){
		return this.collExpressionId;
	}

	/**
	 * It is used to set the value to index_expression_id field.
	 * It is index_expression_id.
	 * @param indexExpressionId Long object will be assigned to this method.
	 */
	public void setIndexExpressionId(Long indexExpressionId){
		this.indexExpressionId=indexExpressionId;
	}

	/**
	 * It is used to get a Long object from variable indexExpressionId.
	 * It is index_expression_id.
	 * @return Long , index_expression_id
	 */
	public Long getIndexExpressionId(){
		return this.indexExpressionId;
	}

	public void setCollExpressionIdBean(Coll_Template_Vars collExpressionIdBean){
		this.collExpressionIdBean=collExpressionIdBean;
	}

	public Coll_Template_Vars getCollExpressionIdBean(){
		return this.collExpressionIdBean;
	}
	public void setIndexExpressionIdBean(Integral_Expressions indexExpressionIdBean){
		this.indexExpressionIdBean=indexExpressionIdBean;
	}

	public Integral_Expressions getIndexExpressionIdBean(){
		return this.indexExpressionIdBean;
	}


	/**
	 * Wraps the single key predicate in allPredicate, so the result matches only on
	 * collExpressionId.
	 */
	public static Predicate getPKPredicate(Long collExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{collExpressionIdEqual(collExpressionId)});
	}


	/**
	 * It is used to update the field values of this entity using the Row object passed as parameter.
	 * @param row The Row which contains the data
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 * */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored. A row from another table is rejected before any field changes.
		// Values are cast to Long, so other types throw ClassCastException.
		if(row==null){
			return ;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
			this.setCollExpressionId((Long)row.get("COLL_EXPRESSION_ID"));
			this.setIndexExpressionId((Long)row.get("INDEX_EXPRESSION_ID"));

	}
	
	/**
	 * It is used to update the field values of this entity using the EntityRow object passed as parameter.
	 * @param row The EntityRow which contains the data
	 * @throws SQLException
	 * */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return ;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
 		// Index 0 is COLL_EXPRESSION_ID and index 1 is INDEX_EXPRESSION_ID, matching the column
 		// order. A partial row updates only the columns it carries and leaves the other field
 		// unchanged.
 		if(row.allColumnValuesPresent()){
			this.setCollExpressionId((Long)row.get(0));
			this.setIndexExpressionId((Long)row.get(1));

		}
		else{
				if(row.isColumnValuePresent(0)){
			this.setCollExpressionId((Long)row.get(0));
		}
			if(row.isColumnValuePresent(1)){
			this.setIndexExpressionId((Long)row.get(1));
		}
		}
	}

	/**
	 * Links each set foreign-key id to its entity in parentDataSet, so parentDataSet must be
	 * non-null whenever an id is set. A direct key lookup is used when the target table's primary
	 * key is that column; otherwise a predicate search is used. When no entity is found, the bean
	 * field and the relation index are left as they were.
	 */
	@Override
	public void updateRelations() {
		Coll_Template_Vars collTempVarsIdxFkEntity = null;
		if (collExpressionId != null) {
			if (Coll_Template_Vars.isPrimaryKey("COLL_EXPRESSION_ID")) {
				Coll_Template_Vars.CollTemplateVarsEntityKey key = new Coll_Template_Vars.CollTemplateVarsEntityKey(collExpressionId);
				collTempVarsIdxFkEntity = (Coll_Template_Vars) parentDataSet.getEntity("Coll_Template_Vars", key);
			}
			else {
				BeanPredicate collTempVarsIdxFkPredicate = Coll_Template_Vars.collExpressionIdEqual(collExpressionId);
				collTempVarsIdxFkEntity = (Coll_Template_Vars) parentDataSet.getEntity(collTempVarsIdxFkPredicate);
			}
		}
		if (collTempVarsIdxFkEntity != null) {
			setCollExpressionIdBean(collTempVarsIdxFkEntity);
			parentDataSet.updateRelationIndex(collTempVarsIdxFkEntity, this, "COLL_EXPRESSION_ID");
		}
		Integral_Expressions collTempVarsIdxFk1Entity = null;
		if (indexExpressionId != null) {
			// Integral_Expressions is keyed on INTEGRAL_EXPRESSION_ID, which is the column
			// INDEX_EXPRESSION_ID refers to.
			if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(indexExpressionId);
				collTempVarsIdxFk1Entity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
			}
			else {
				BeanPredicate collTempVarsIdxFk1Predicate = Integral_Expressions.integralExpressionIdEqual(indexExpressionId);
				collTempVarsIdxFk1Entity = (Integral_Expressions) parentDataSet.getEntity(collTempVarsIdxFk1Predicate);
			}
		}
		if (collTempVarsIdxFk1Entity != null) {
			setIndexExpressionIdBean(collTempVarsIdxFk1Entity);
			parentDataSet.updateRelationIndex(collTempVarsIdxFk1Entity, this, "INDEX_EXPRESSION_ID");
		}
	}
	
	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
	 * <, 8 in, 9 not in. Any other code, or an unknown column, returns false. The range operators
	 * cast value to Long and the in operators cast it to Collection, so other types throw
	 * ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	 {
		if ("COLL_EXPRESSION_ID".equals(columnName)) 
		 {
			switch (operator) 
			 {
				case 0 :
				 return BeanPredicateUtil.equal(getCollExpressionId(), value);
				case 1 :
				 return BeanPredicateUtil.notEqual(getCollExpressionId(), value);
				case 4 :
				 return BeanPredicateUtil.greaterThanOrEqual(getCollExpressionId(),(Long) value);
				case 5 :
				 return BeanPredicateUtil.greaterThan(getCollExpressionId(),(Long) value);
				case 6 :
				 return BeanPredicateUtil.lessThanOrEqual(getCollExpressionId(),(Long) value);
				case 7 :
				 return BeanPredicateUtil.lessThan(getCollExpressionId(),(Long) value);
				case 8 :
				 return BeanPredicateUtil.in(getCollExpressionId(), (Collection)value);
				case 9 :
				 return BeanPredicateUtil.notIn(getCollExpressionId(),(Collection)value);
			}
		}
		else if ("INDEX_EXPRESSION_ID".equals(columnName)) 
		 {
			switch (operator) 
			 {
				case 0 :
				 return BeanPredicateUtil.equal(getIndexExpressionId(), value);
				case 1 :
				 return BeanPredicateUtil.notEqual(getIndexExpressionId(), value);
				case 4 :
				 return BeanPredicateUtil.greaterThanOrEqual(getIndexExpressionId(),(Long) value);
				case 5 :
				 return BeanPredicateUtil.greaterThan(getIndexExpressionId(),(Long) value);
				case 6 :
				 return BeanPredicateUtil.lessThanOrEqual(getIndexExpressionId(),(Long) value);
				case 7 :
				 return BeanPredicateUtil.lessThan(getIndexExpressionId(),(Long) value);
				case 8 :
				 return BeanPredicateUtil.in(getIndexExpressionId(), (Collection)value);
				case 9 :
				 return BeanPredicateUtil.notIn(getIndexExpressionId(),(Collection)value);
			}
		}
		return false;
	 }
	
	
	
	
	/**
	 * To check the equality of this entity object with the other object
	 * @param object (required) The object on which the equality is checked
	 * @return boolean value specifies whether the two objects are of the same type and have the same primary key
	 * */
	@Override
	public boolean equals(Object object){
		// Two entities are equal when their collExpressionId values match, and also when both are
		// null. indexExpressionId is never compared. This keeps equals consistent with hashCode
		// and getPrimaryKey, which also use only collExpressionId.
		if(object == null) {
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Coll_Temp_Vars_Idx)){
			return false;
		}
		Coll_Temp_Vars_Idx passedColl_Temp_Vars_Idx = (Coll_Temp_Vars_Idx)object;
	
		boolean isPassedCollExpressionIdNull = passedColl_Temp_Vars_Idx.getCollExpressionId() == null;
		boolean isThisCollExpressionIdNull = this.collExpressionId == null;
		if(!isPassedCollExpressionIdNull && !isThisCollExpressionIdNull){
			if(!passedColl_Temp_Vars_Idx.getCollExpressionId().equals(this.collExpressionId)){
				return false;
			}
		}
		else if(isPassedCollExpressionIdNull != isThisCollExpressionIdNull){
			return false;
		}

		return true;
	}
	
	/**
	 * To get the hash code of the object
	 * @return int hash value of the object
	 * */
	@Override
	public int hashCode(){
		// The hash is cached, with -1 meaning "not yet computed". It is -1 plus the key's hash:
		// collExpressionId 5 gives -1 + 5 = 4. A null key leaves it at -1, and so does key 0 (-1 +
		// 0). Only the constructors reset the cache, so it holds whatever key was present at the
		// first call.
		if(this.hashCode == -1){
			if(this.collExpressionId != null){
		hashCode = hashCode + collExpressionId.hashCode();
	}		}
		return this.hashCode;
	}
	
	/**
	 * To get the String representation of the object
	 * @return String String equivalent of the object
	 * */
	@Override
	public String toString(){
		String COLON = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(COLON);
		sb.append("{");
			sb.append("COLL_EXPRESSION_ID");
			sb.append(COLON);
			sb.append(this.getCollExpressionId());
			sb.append(COMMA);
			sb.append("INDEX_EXPRESSION_ID");
			sb.append(COLON);
			sb.append(this.getIndexExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * To serialize this entity object
	 * @param out The ObjectOutput using which the object is written
	 * @throws IOException
	 * */
	// This method writes only the values, not the datatypes
	@Override
	public void writeExternal(ObjectOutput out)throws IOException{
		// Each field is written as a marker byte, 'p' for null or 's' otherwise, followed by 8
		// bytes of the long only when it is not null. A null field therefore takes 1 byte and a
		// set field takes 9. readExternal must read the fields in this same order.
		byte NULL = (byte)'p';
		byte NON_NULL = (byte)'s';
		
		if(collExpressionId == null){
			out.writeByte(NULL);
		}
		else{
			out.writeByte(NON_NULL);
			out.writeLong(collExpressionId);
		}

		if(indexExpressionId == null){
			out.writeByte(NULL);
		}
		else{
			out.writeByte(NON_NULL);
			out.writeLong(indexExpressionId);
		}
	}
	
	/**
	 * To de-serialize this entity object
	 * @param in The ObjectInput using which the object is read
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * */
	// This method reads the values in the order they were written.
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		byte NULL = (byte)'p';
		
		// Any marker other than 'p' is treated as a present value. A null field is skipped and
		// keeps its current value, which is null on an instance made by the no-arg constructor.
		if(in.readByte() != NULL){
			collExpressionId = in.readLong();
		}
		if(in.readByte() != NULL){
			indexExpressionId = in.readLong();
		}
	}
	
	public static BeanPredicate collExpressionIdEqual(Long collExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","COLL_EXPRESSION_ID", collExpressionId, 0);
	}
	

	public static BeanPredicate collExpressionIdGreaterThanOrEqual(Long collExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","COLL_EXPRESSION_ID", collExpressionId, 4);
	}
	

	public static BeanPredicate collExpressionIdGreaterThan(Long collExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","COLL_EXPRESSION_ID", collExpressionId, 5);
	}
	

	public static BeanPredicate collExpressionIdIn(List<Long> collExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","COLL_EXPRESSION_ID", collExpressionId, 8);
	}
	

	public static BeanPredicate collExpressionIdLessThanOrEqual(Long collExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","COLL_EXPRESSION_ID", collExpressionId, 6);
	}
	

	public static BeanPredicate collExpressionIdLessThan(Long collExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","COLL_EXPRESSION_ID", collExpressionId, 7);
	}
	

	public static BeanPredicate collExpressionIdNotEqual(Long collExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","COLL_EXPRESSION_ID", collExpressionId, 1);
	}
	

	public static BeanPredicate collExpressionIdNotIn(List<Long> collExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","COLL_EXPRESSION_ID", collExpressionId, 9);
	}
	

	public static BeanPredicate indexExpressionIdEqual(Long indexExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 0);
	}
	

	public static BeanPredicate indexExpressionIdGreaterThanOrEqual(Long indexExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 4);
	}
	

	public static BeanPredicate indexExpressionIdGreaterThan(Long indexExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 5);
	}
	

	public static BeanPredicate indexExpressionIdIn(List<Long> indexExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 8);
	}
	

	public static BeanPredicate indexExpressionIdLessThanOrEqual(Long indexExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 6);
	}
	

	public static BeanPredicate indexExpressionIdLessThan(Long indexExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 7);
	}
	

	public static BeanPredicate indexExpressionIdNotEqual(Long indexExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 1);
	}
	

	public static BeanPredicate indexExpressionIdNotIn(List<Long> indexExpressionId) {
		 return new BeanPredicate("Coll_Temp_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 9);
	}
	

	/**
	 * Coll_Template_Vars is the base table and this table is the referencing one, joined on
	 * COLL_EXPRESSION_ID on both sides. The reversed form swaps the two tables.
	 */
	public static Join getCollExpressionIdJoin(int joinType) {
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		return new Join("Coll_Template_Vars", "Coll_Temp_Vars_Idx", baseColumns, refColumns, joinType);
	}	

	public static Join getReversedCollExpressionIdJoin(int joinType) {
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		return new Join("Coll_Temp_Vars_Idx", "Coll_Template_Vars", baseColumns, refColumns, joinType);
	}	

	public static Join getCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		// A null or empty alias falls back to the bare table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Coll_Template_Vars", baseTableAlias) : new Table("Coll_Template_Vars");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Coll_Temp_Vars_Idx", refTableAlias) : new Table("Coll_Temp_Vars_Idx");
		return new Join(baseTable, refTable,  baseColumns, refColumns, joinType);
	}	

	public static Join getReversedCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Coll_Template_Vars", refTableAlias) : new Table("Coll_Template_Vars");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Coll_Temp_Vars_Idx", baseTableAlias) : new Table("Coll_Temp_Vars_Idx");
		return new Join(baseTable, refTable,  baseColumns, refColumns, joinType);
	}	

	/**
	 * The column names differ across the join: INTEGRAL_EXPRESSION_ID on Integral_Expressions
	 * matches INDEX_EXPRESSION_ID here.
	 */
	public static Join getIndexExpressionIdJoin(int joinType) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INDEX_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Coll_Temp_Vars_Idx", baseColumns, refColumns, joinType);
	}	

	public static Join getReversedIndexExpressionIdJoin(int joinType) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INDEX_EXPRESSION_ID"};
		return new Join("Coll_Temp_Vars_Idx", "Integral_Expressions", baseColumns, refColumns, joinType);
	}	

	public static Join getIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INDEX_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integral_Expressions", baseTableAlias) : new Table("Integral_Expressions");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Coll_Temp_Vars_Idx", refTableAlias) : new Table("Coll_Temp_Vars_Idx");
		return new Join(baseTable, refTable,  baseColumns, refColumns, joinType);
	}	

	public static Join getReversedIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INDEX_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Integral_Expressions", refTableAlias) : new Table("Integral_Expressions");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Coll_Temp_Vars_Idx", baseTableAlias) : new Table("Coll_Temp_Vars_Idx");
		return new Join(baseTable, refTable,  baseColumns, refColumns, joinType);
	}	

}
