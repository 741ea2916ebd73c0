/*
 * Holds one row of the Parent_Class_Expr table: a Long key PARENT_EXPR_ID and a Boolean IS_GROUP.
 * It moves that row between database rows, predicate checks and Java serialization. Values come in
 * through the setters or the two update methods, which read a Row by column name or an EntityRow
 * by position. The key alone builds the EntityKey, the key-only Row and the lookup Criteria, and
 * it alone decides equality and hashing. evaluate and the static BeanPredicate factories share one
 * set of numeric operator codes.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Parent_Class_Expr implements Entity,Externalizable{

	static final long serialVersionUID = 846435813L;

	/**
	 * Cached hash, where -1 means not yet computed; every constructor sets it back to -1, and
	 * readExternal never writes it.
	 */
	private int hashCode=-1;
	
	/**
	 * Kept out of equality and out of the serialized form, so an instance built by readExternal
	 * has no data set until one is set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this public no-argument constructor, which creates the empty object
	 * that readExternal then fills.
	 */
	public Parent_Class_Expr(){
		hashCode = -1;
	}
	
	public Parent_Class_Expr(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies both column values into a new entity bound to the given data set; the cached hash
	 * starts over at -1.
	 */
	public Parent_Class_Expr(EntityDataSet parentDataSet,Parent_Class_Expr parent_Class_Expr){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.parentExprId = parent_Class_Expr.getParentExprId();
		this.isGroup = parent_Class_Expr.getIsGroup();
	}
	
	/**
	 * Stores the id as a primitive long and computes its hash once; two keys are equal only if
	 * they are exactly this class and hold the same id.
	 */
	public static class ParentClassExprEntityKey implements EntityKey{
		
		private final int hashCode;
		
		private final long parentExprId;
		
		public ParentClassExprEntityKey(long parentExprId){
			this.parentExprId = parentExprId;
			hashCode = Long.hashCode(parentExprId);
		}
		
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			
			ParentClassExprEntityKey passedEntityKey = (ParentClassExprEntityKey) object;

			if(this.parentExprId != passedEntityKey.parentExprId){
				return false;
			}
			
			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}
		
		
		public String toString(){
			return "["+this.parentExprId+"]";
		}
		
	}
	
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Parent_Class_Expr(parentDataSet,this);
	}
	
	
	public String getTableNameInDataBase(){
		return "Parent_Class_Expr";
	}
	
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	
	/**
	 * The Long id is unboxed into the key's long, so a null id throws NullPointerException here.
	 */
	public EntityKey getPrimaryKey(){
	
		return new ParentClassExprEntityKey(this.parentExprId);
	}
	
	
	/**
	 * Sets only the key column, which is enough to address the stored row.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Parent_Class_Expr");
		
		row.set("PARENT_EXPR_ID", this.parentExprId );
		
		return row;
	}
	
	
	/**
	 * Single-column criterion on PARENT_EXPR_ID with code 0, the code the factories below use for
	 * equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		
		Column PARENT_EXPR_IDColumn = new Column("Parent_Class_Expr", "PARENT_EXPR_ID");//No I18N
		pkCriteria = new Criteria(PARENT_EXPR_IDColumn, this.parentExprId, 0);
		
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails returns this same array, so a caller that changes it also changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"PARENT_EXPR_ID"};
	
	private Long parentExprId;
	private Boolean isGroup;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column: "PARENT_EXPR_ID" gives true, adding
	 * "IS_GROUP" gives false, and no names at all gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName){
		
		if("PARENT_EXPR_ID".equals(columnName)){//No I18N
			return getParentExprId();
		}
		if("IS_GROUP".equals(columnName)){//No I18N
			return getIsGroup();
		}
		
		return null;
	}
	
	public void setParentExprId(Long parentExprId){
		this.parentExprId = parentExprId;
	}
	
	public Long getParentExprId(){
		return parentExprId;
	}
	
	public void setIsGroup(Boolean isGroup){
		this.isGroup = isGroup;
	}
	
	public Boolean getIsGroup(){
		return isGroup;
	}
	
	public static Predicate getPKPredicate(Long parentExprId){
		return PredicateUtils.allPredicate(new Predicate[]{parentExprIdEqual(parentExprId)});
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Both fields are then overwritten by casts, which throw ClassCastException on values of the
	 * wrong type.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		
		if(row == null){
			return;
		}
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setParentExprId((Long)row.get("PARENT_EXPR_ID")); //No I18N
		setIsGroup((Boolean)row.get("IS_GROUP")); //No I18N
	}

	/**
	 * Position 0 is PARENT_EXPR_ID and position 1 is IS_GROUP. When only some columns are present,
	 * only those are copied and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException{
		
		if (row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if(row.allColumnValuesPresent()){
			setParentExprId((Long)row.get(0));
			setIsGroup((Boolean)row.get(1));
		}else{
			
			if(row.isColumnValuePresent(0)){
				setParentExprId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setIsGroup((Boolean)row.get(1));
			}
		}
	}
	
	
	public void updateRelations(){
	}
	
	
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
	 * not in. IS_GROUP accepts only 0, 1, 8 and 9. Any other code, or an unknown column, ends in
	 * false.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
	
		if("PARENT_EXPR_ID".equals(columnName)){//No I18N

			switch(operator){
				
				case 0:
				return BeanPredicateUtil.equal(this.getParentExprId(),value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getParentExprId(),value);
				
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getParentExprId(),(Long)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(this.getParentExprId(),(Long)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getParentExprId(),(Long)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(this.getParentExprId(),(Long)value);
				
				case 8:
				return BeanPredicateUtil.in(this.getParentExprId(),(Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getParentExprId(),(Collection)value);
				
			}
		}
		if("IS_GROUP".equals(columnName)){//No I18N

			switch(operator){
				
				case 0:
				return BeanPredicateUtil.equal(this.getIsGroup(),value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getIsGroup(),value);
				
				case 8:
				return BeanPredicateUtil.in(this.getIsGroup(),(Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getIsGroup(),(Collection)value);
				
			}
		}
		
		return false;
	}
	
	/**
	 * Two entities are equal when both ids are null or both ids are equal Longs; IS_GROUP is never
	 * compared.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Parent_Class_Expr)){
			return false;
		}							
		
		Parent_Class_Expr passedParent_Class_Expr = (Parent_Class_Expr) object;
		
		boolean isPassedParentExprIdNull = passedParent_Class_Expr.getParentExprId() == null ;
		boolean isThisParentExprIdNull = this.parentExprId == null;
		if( (!isPassedParentExprIdNull) && (!isThisParentExprIdNull) ){
		
			if(! ( passedParent_Class_Expr.getParentExprId().equals( this.parentExprId ) ) ){
				return false;
			}
		}
		else{
			if(isPassedParentExprIdNull != isThisParentExprIdNull){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Adds the id's hash to the starting -1 and keeps the result, so id 5 gives 4 and later id
	 * changes do not alter it. A null id, or id 0 whose hash is 0, leaves -1, and the value is
	 * worked out again on each call.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.parentExprId != null){
				this.hashCode += this.parentExprId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text like Parent_Class_Expr={PARENT_EXPR_ID=5,IS_GROUP=true}, with null for unset
	 * fields.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PARENT_EXPR_ID").append(equal).append(getParentExprId());
		sb.append(comma);
		sb.append("IS_GROUP").append(equal).append(getIsGroup());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
		// Writes the id first and IS_GROUP second; readExternal must read them in the same order.
		if(parentExprId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(parentExprId);
		}
		if(isGroup == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(isGroup);
		}
	}
	
	/**
	 * Any marker other than 112 counts as a present value, and a field whose marker is 112 keeps
	 * its current value instead of being reset to null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		//Read parentExprId
		if(in.readByte()!=112)
		{
			this.parentExprId = in.readLong();
		}
		//Read isGroup
		if(in.readByte()!=112)
		{
			this.isGroup = in.readBoolean();
		}
	}
	
	public static BeanPredicate parentExprIdEqual(Long parentExprId){
		return new BeanPredicate("Parent_Class_Expr","PARENT_EXPR_ID",parentExprId,0);
	}
	public static BeanPredicate parentExprIdGreaterThanOrEqual(Long parentExprId){
		return new BeanPredicate("Parent_Class_Expr","PARENT_EXPR_ID",parentExprId,4);
	}
	public static BeanPredicate parentExprIdGreaterThan(Long parentExprId){
		return new BeanPredicate("Parent_Class_Expr","PARENT_EXPR_ID",parentExprId,5);
	}
	public static BeanPredicate parentExprIdIn(List<Long> parentExprId){
		return new BeanPredicate("Parent_Class_Expr","PARENT_EXPR_ID",parentExprId,8);
	}
	public static BeanPredicate parentExprIdLessThanOrEqual(Long parentExprId){
		return new BeanPredicate("Parent_Class_Expr","PARENT_EXPR_ID",parentExprId,6);
	}
	public static BeanPredicate parentExprIdLessThan(Long parentExprId){
		return new BeanPredicate("Parent_Class_Expr","PARENT_EXPR_ID",parentExprId,7);
	}
	public static BeanPredicate parentExprIdNotEqual(Long parentExprId){
		return new BeanPredicate("Parent_Class_Expr","PARENT_EXPR_ID",parentExprId,1);
	}
	public static BeanPredicate parentExprIdNotIn(List<Long> parentExprId){
		return new BeanPredicate("Parent_Class_Expr","PARENT_EXPR_ID",parentExprId,9);
	}
	public static BeanPredicate isGroupEqual(Boolean isGroup){
		return new BeanPredicate("Parent_Class_Expr","IS_GROUP",isGroup,0);
	}
	public static BeanPredicate isGroupIn(List<Boolean> isGroup){
		return new BeanPredicate("Parent_Class_Expr","IS_GROUP",isGroup,8);
	}
	public static BeanPredicate isGroupNotEqual(Boolean isGroup){
		return new BeanPredicate("Parent_Class_Expr","IS_GROUP",isGroup,1);
	}
	public static BeanPredicate isGroupNotIn(List<Boolean> isGroup){
		return new BeanPredicate("Parent_Class_Expr","IS_GROUP",isGroup,9);
	}
}
