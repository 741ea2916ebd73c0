/*
 * Holds one row of the Path_Definition table: a Long key PATH_ID and a String PATH_NAME. It moves
 * that row between database rows, predicate checks and Java serialization. Fields are filled
 * through the setters, or through update from a Row by column name or from an EntityRow by
 * position. PATH_ID alone builds the EntityKey, the key-only Row and the lookup Criteria, and it
 * alone decides equality and hashing. evaluate and the static BeanPredicate factories share
 * numeric operator codes, and only the name column has the text-matching codes.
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

public class Path_Definition implements Entity,Externalizable{

	static final long serialVersionUID = 900542817L;

	/**
	 * Cached hash, where -1 means not yet computed; the constructors set it to -1 and
	 * serialization does not carry it.
	 */
	private int hashCode=-1;
	
	/**
	 * Not part of equality or of the serialized form, so it is null after deserialization until it
	 * is set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable builds the instance empty through this public constructor before calling
	 * readExternal.
	 */
	public Path_Definition(){
		hashCode = -1;
	}
	
	public Path_Definition(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies PATH_ID and PATH_NAME into an entity bound to the given data set; the hash cache is
	 * not copied.
	 */
	public Path_Definition(EntityDataSet parentDataSet,Path_Definition path_Definition){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.pathId = path_Definition.getPathId();
		this.pathName = path_Definition.getPathName();
	}
	
	/**
	 * Key over the primitive long id, with its hash fixed at construction; it equals only another
	 * key of exactly this class with the same id.
	 */
	public static class PathDefinitionEntityKey implements EntityKey{
		
		private final int hashCode;
		
		private final long pathId;
		
		public PathDefinitionEntityKey(long pathId){
			this.pathId = pathId;
			hashCode = Long.hashCode(pathId);
		}
		
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			
			PathDefinitionEntityKey passedEntityKey = (PathDefinitionEntityKey) object;

			if(this.pathId != passedEntityKey.pathId){
				return false;
			}
			
			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}
		
		
		public String toString(){
			return "["+this.pathId+"]";
		}
		
	}
	
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Path_Definition(parentDataSet,this);
	}
	
	
	public String getTableNameInDataBase(){
		return "Path_Definition";
	}
	
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	
	/**
	 * Unboxing a null pathId into the long parameter throws NullPointerException, so the id must
	 * be set first.
	 */
	public EntityKey getPrimaryKey(){
	
		return new PathDefinitionEntityKey(this.pathId);
	}
	
	
	/**
	 * Carries only PATH_ID, enough to locate the stored row.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Path_Definition");
		
		row.set("PATH_ID", this.pathId );
		
		return row;
	}
	
	
	/**
	 * Matches PATH_ID with code 0, the code the factories in this class use for equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		
		Column PATH_IDColumn = new Column("Path_Definition", "PATH_ID");//No I18N
		pkCriteria = new Criteria(PATH_IDColumn, this.pathId, 0);
		
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails returns this array itself, so changing the returned array changes
	 * isPrimaryKey's answers.
	 */
	private static String[] pkColumns = {"PATH_ID"};
	
	private Long pathId;
	private String pathName;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Every name must be in pkColumns: "PATH_ID" passes, "PATH_ID","PATH_NAME" fails, and an empty
	 * call passes because nothing is checked.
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
	 * Returns null both for unknown names and for known columns that are unset.
	 */
	public Object get(String columnName){
		
		if("PATH_ID".equals(columnName)){//No I18N
			return getPathId();
		}
		if("PATH_NAME".equals(columnName)){//No I18N
			return getPathName();
		}
		
		return null;
	}
	
	public void setPathId(Long pathId){
		this.pathId = pathId;
	}
	
	public Long getPathId(){
		return pathId;
	}
	
	public void setPathName(String pathName){
		this.pathName = pathName;
	}
	
	public String getPathName(){
		return pathName;
	}
	
	public static Predicate getPKPredicate(Long pathId){
		return PredicateUtils.allPredicate(new Predicate[]{pathIdEqual(pathId)});
	}
	
	/**
	 * A null row leaves the entity unchanged, and a row from a different table throws before any
	 * field is set. Otherwise both fields are replaced, and a value of the wrong type throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		
		if(row == null){
			return;
		}
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPathId((Long)row.get("PATH_ID")); //No I18N
		setPathName((String)row.get("PATH_NAME")); //No I18N
	}

	/**
	 * Reads by position, 0 for PATH_ID and 1 for PATH_NAME. A partial row updates only the columns
	 * it holds.
	 */
	public void update(EntityRow row) throws SQLException{
		
		if (row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if(row.allColumnValuesPresent()){
			setPathId((Long)row.get(0));
			setPathName((String)row.get(1));
		}else{
			
			if(row.isColumnValuePresent(0)){
				setPathId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setPathName((String)row.get(1));
			}
		}
	}
	
	
	public void updateRelations(){
	}
	
	
	/**
	 * PATH_ID takes codes 0, 1, 4 to 9: equal, not equal, at least, greater, at most, less, in,
	 * not in. PATH_NAME takes those codes, with ordering as String comparison, plus 10 starts
	 * with, 11 ends with, 12 contains and 13 does not contain. Other codes and other columns
	 * return false, and the value must match the type its case casts to.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
	
		if("PATH_ID".equals(columnName)){//No I18N

			switch(operator){
				
				case 0:
				return BeanPredicateUtil.equal(this.getPathId(),value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getPathId(),value);
				
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(this.getPathId(),(Long)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(this.getPathId(),(Long)value);
				
				case 8:
				return BeanPredicateUtil.in(this.getPathId(),(Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getPathId(),(Collection)value);
				
			}
		}
		if("PATH_NAME".equals(columnName)){//No I18N

			switch(operator){
				
				case 0:
				return BeanPredicateUtil.equal(this.getPathName(),value);
				
				case 1:
				return BeanPredicateUtil.notEqual(this.getPathName(),value);
				
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getPathName(),(String)value);
				
				case 5:
				return BeanPredicateUtil.greaterThan(this.getPathName(),(String)value);
				
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getPathName(),(String)value);
				
				case 7:
				return BeanPredicateUtil.lessThan(this.getPathName(),(String)value);
				
				case 8:
				return BeanPredicateUtil.in(this.getPathName(),(Collection)value);
				
				case 9:
				return BeanPredicateUtil.notIn(this.getPathName(),(Collection)value);
				
				case 10:
				return BeanPredicateUtil.startsWith(this.getPathName(),(String)value);
				
				case 11:
				return BeanPredicateUtil.endsWith(this.getPathName(),(String)value);
				
				case 12:
				return BeanPredicateUtil.contains(this.getPathName(),(String)value);
				
				case 13:
				return BeanPredicateUtil.notContains(this.getPathName(),(String)value);
				
			}
		}
		
		return false;
	}
	
	/**
	 * Compares only PATH_ID, treating two null ids as equal, so entities with different names but
	 * the same id are equal.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Path_Definition)){
			return false;
		}							
		
		Path_Definition passedPath_Definition = (Path_Definition) object;
		
		boolean isPassedPathIdNull = passedPath_Definition.getPathId() == null ;
		boolean isThisPathIdNull = this.pathId == null;
		if( (!isPassedPathIdNull) && (!isThisPathIdNull) ){
		
			if(! ( passedPath_Definition.getPathId().equals( this.pathId ) ) ){
				return false;
			}
		}
		else{
			if(isPassedPathIdNull != isThisPathIdNull){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Starts from -1 and adds the id's hash once, so id 42 gives 41, which is kept even if the id
	 * later changes. A null id or id 0 leaves -1, so the value is worked out again on each call.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.pathId != null){
				this.hashCode += this.pathId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text like Path_Definition={PATH_ID=42,PATH_NAME=x}, showing null for missing
	 * values.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PATH_ID").append(equal).append(getPathId());
		sb.append(comma);
		sb.append("PATH_NAME").append(equal).append(getPathName());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
		// The write order, PATH_ID then PATH_NAME, is the order readExternal reads back.
		if(pathId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(pathId);
		}
		if(pathName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException if the name's encoded form is longer than
			// 65535 bytes.
			out.writeUTF(pathName);
		}
	}
	
	/**
	 * A marker other than 112 means a value follows; on 112 the field is left as it was, not set
	 * to null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		//Read pathId
		if(in.readByte()!=112)
		{
			this.pathId = in.readLong();
		}
		//Read pathName
		if(in.readByte()!=112)
		{
			this.pathName = in.readUTF();
		}
	}
	
	public static BeanPredicate pathIdEqual(Long pathId){
		return new BeanPredicate("Path_Definition","PATH_ID",pathId,0);
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
		return new BeanPredicate("Path_Definition","PATH_ID",pathId,4);
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId){
		return new BeanPredicate("Path_Definition","PATH_ID",pathId,5);
	}
	public static BeanPredicate pathIdIn(List<Long> pathId){
		return new BeanPredicate("Path_Definition","PATH_ID",pathId,8);
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
		return new BeanPredicate("Path_Definition","PATH_ID",pathId,6);
	}
	public static BeanPredicate pathIdLessThan(Long pathId){
		return new BeanPredicate("Path_Definition","PATH_ID",pathId,7);
	}
	public static BeanPredicate pathIdNotEqual(Long pathId){
		return new BeanPredicate("Path_Definition","PATH_ID",pathId,1);
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId){
		return new BeanPredicate("Path_Definition","PATH_ID",pathId,9);
	}
	public static BeanPredicate pathNameContains(String pathName)
	{
		return new BeanPredicate("Path_Definition","PATH_NAME",pathName,12);
	}
	public static BeanPredicate pathNameEndsWith(String pathName)
	{
		return new BeanPredicate("Path_Definition","PATH_NAME",pathName,11);
	}
	public static BeanPredicate pathNameNotContains(String pathName)
	{
		return new BeanPredicate("Path_Definition","PATH_NAME",pathName,13);
	}
	public static BeanPredicate pathNameStartsWith(String pathName)
	{
		return new BeanPredicate("Path_Definition","PATH_NAME",pathName,10);
	}
	public static BeanPredicate pathNameEqual(String pathName){
		return new BeanPredicate("Path_Definition","PATH_NAME",pathName,0);
	}
	public static BeanPredicate pathNameIn(List<String> pathName){
		return new BeanPredicate("Path_Definition","PATH_NAME",pathName,8);
	}
	public static BeanPredicate pathNameNotEqual(String pathName){
		return new BeanPredicate("Path_Definition","PATH_NAME",pathName,1);
	}
	public static BeanPredicate pathNameNotIn(List<String> pathName){
		return new BeanPredicate("Path_Definition","PATH_NAME",pathName,9);
	}
}
