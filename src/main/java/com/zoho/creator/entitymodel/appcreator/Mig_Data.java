/*
 * Holds one Mig_Data record, made of a MIG_ID key and the PAR_TABLE_NAME and REF_TABLE_NAME text
 * values, as an entity that belongs to an EntityDataSet. Values come in through the setters or the
 * two update methods, and go out through getters, get(columnName), toString and writeExternal.
 * Identity rests on MIG_ID alone: equals, hashCode, MigDataEntityKey, getRowWithPK and
 * getPrimaryKeyCriteria all use only that column. The static factories build BeanPredicate objects
 * whose numeric operation codes are the same codes that evaluate switches on.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Mig_Data implements Entity  ,Externalizable{
	
	static final long serialVersionUID=-227145518L;
	/**
	 * Cached hash; -1 means not yet computed, so every constructor resets it to force a fresh
	 * computation.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-arg constructor; readExternal then fills the fields.
	 */
	public Mig_Data(){
		hashCode = -1;
	}
	
	public Mig_Data(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the three column values from the given entity but not its cached hash, so the copy
	 * computes its own.
	 */
	public Mig_Data(EntityDataSet parentDataSet,Mig_Data entity){
		Mig_Data mig_Data = entity;
		 this.parentDataSet = parentDataSet;
		 hashCode = -1;
		migId = mig_Data.getMigId();
		parTableName = mig_Data.getParTableName();
		refTableName = mig_Data.getRefTableName();
	}
	
	/**
	 * Immutable lookup key holding only MIG_ID, so two keys match exactly when their ids are
	 * equal.
	 */
	public static class MigDataEntityKey implements EntityKey{
		private final int hashCode;
		private final long migId;
		
		public MigDataEntityKey(long migId){
			this.migId = migId;
			// The hash is computed once here because the id can never change afterwards; for migId
			// 42 it is 42.
			hashCode = Long.hashCode(migId);
			
		}
		
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			MigDataEntityKey passedEntityKey = (MigDataEntityKey) object;
			
				if(this.migId!=passedEntityKey.migId){ 
					return false;
				}
				
			return true;
		}
		
		public int hashCode() {
			
			return hashCode;
		}
		
		public String toString() {
			
			// Prints the key in brackets, for example "[42]".
			return "["+migId+"]";
		}
		
	}
	
	
	/**
	 * The copy is bound to the given data set rather than to this entity's own.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Mig_Data(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Mig_Data";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;	
	}
	/**
	 * Unboxes migId into the key's primitive long, so it expects a non-null id.
	 */
	public EntityKey getPrimaryKey(){
		return new MigDataEntityKey( migId );
	}
	
	/**
	 * Builds a row that carries only the key column, which is enough to identify the record.
	 */
	public Row getRowWithPK(){
		Row row = new Row(getTableNameInDataBase());
		row.set("MIG_ID",migId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column MIG_IDColumn = new Column(getTableNameInDataBase(),"MIG_ID");
		pkCriteria = new Criteria(MIG_IDColumn,migId,0);
		return pkCriteria;
	}
	
	 
	
	/**
	 * The only key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = new String[]{
		"MIG_ID",
	};
	
	/**
	 * Returns the static array itself rather than a copy.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column, so ("MIG_ID","PAR_TABLE_NAME") stops at the
	 * second name and returns false. With no arguments the loop does not run and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String... attribute) {
		 for (int i = 0; i < attribute.length; i++) {
			 boolean isPKColumn = ArrayUtils.contains(pkColumns, attribute[i]);
			 if(!isPKColumn){
				return false; 
			}

		}
		 return true;
	}

	
	/**
	 * Column names must match exactly; any other name gives null.
	 */
	public Object get(String columnName){
		if("MIG_ID".equals(columnName)){
			return getMigId();
		}
		if("PAR_TABLE_NAME".equals(columnName)){
			return getParTableName();
		}
		if("REF_TABLE_NAME".equals(columnName)){
			return getRefTableName();
		}
		return null;
	}
	
	private Long migId;
	private String parTableName;
	private String refTableName;
	
	public void setMigId(Long migId){
		this.migId=migId;
	}
	
	public Long getMigId(){
		return migId;
	}
	public void setParTableName(String parTableName){
		this.parTableName=parTableName;
	}
	
	public String getParTableName(){
		return parTableName;
	}
	public void setRefTableName(String refTableName){
		this.refTableName=refTableName;
	}
	
	public String getRefTableName(){
		return refTableName;
	}
	
	
	public static Predicate getPKPredicate(Long p_migId) {
		
		List<Predicate> predList = new ArrayList<Predicate>();
		predList.add(migIdEqual(p_migId));
		return PredicateUtils.allPredicate(predList);
	}
	
	/**
	 * A null row is ignored. A row from another table throws before any field changes, and all
	 * three fields are then overwritten from the row's named columns.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row ==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// The casts throw ClassCastException if the row holds another type for a column.
		setMigId((Long)row.get("MIG_ID"));
		setParTableName((String)row.get("PAR_TABLE_NAME"));
		setRefTableName((String)row.get("REF_TABLE_NAME"));
		
	}
	
/**
 * Reads columns by position: 0 is MIG_ID, 1 is PAR_TABLE_NAME and 2 is REF_TABLE_NAME, the same
 * order the setters below use.
 */
public void update(EntityRow row) throws SQLException{
	
		if(row ==null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setMigId((Long)row.get(0));
			setParTableName((String)row.get(1));
			setRefTableName((String)row.get(2));
		}else{
			if(row.isColumnValuePresent(0)){
				setMigId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setParTableName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setRefTableName((String)row.get(2));
			}
		}
		
	}
	
	
	public void updateRelations(){
	}
	
	/**
	 * Tests one column against a value using the same operation codes the predicate factories
	 * below store. Operations 0 and 1 take any object, 4 to 7 cast the value to the column's type,
	 * and 8 and 9 cast it to a Collection. Only the two text columns accept 10 to 13.
	 */
	public boolean evaluate(String columnName,Object value,int operation){
		if("MIG_ID".equals(columnName)){
			switch(operation){
				case 0:  return BeanPredicateUtil.equal(getMigId(),value);
				case 1: return BeanPredicateUtil.notEqual(getMigId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getMigId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getMigId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getMigId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getMigId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getMigId(),(Collection<Long>)value);
				case 9: return BeanPredicateUtil.notIn(getMigId(),(Collection<Long>)value);
			}
		}
		
		if("PAR_TABLE_NAME".equals(columnName)){
			switch(operation){
				case 0:  return BeanPredicateUtil.equal(getParTableName(),value);
				case 1: return BeanPredicateUtil.notEqual(getParTableName(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getParTableName(),(String)value);
				case 5: return BeanPredicateUtil.greaterThan(getParTableName(),(String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getParTableName(),(String)value);
				case 7: return BeanPredicateUtil.lessThan(getParTableName(),(String)value);
				case 8: return BeanPredicateUtil.in(getParTableName(),(Collection<String>)value);
				case 9: return BeanPredicateUtil.notIn(getParTableName(),(Collection<String>)value);
				case 10: return BeanPredicateUtil.startsWith(getParTableName(), (String)value);
				case 11: return BeanPredicateUtil.endsWith(getParTableName(), (String)value);
				case 12: return BeanPredicateUtil.contains(getParTableName(), (String)value);
				case 13: return BeanPredicateUtil.notContains(getParTableName(), (String)value);
			}
		}
		
		if("REF_TABLE_NAME".equals(columnName)){
			switch(operation){
				case 0:  return BeanPredicateUtil.equal(getRefTableName(),value);
				case 1: return BeanPredicateUtil.notEqual(getRefTableName(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getRefTableName(),(String)value);
				case 5: return BeanPredicateUtil.greaterThan(getRefTableName(),(String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getRefTableName(),(String)value);
				case 7: return BeanPredicateUtil.lessThan(getRefTableName(),(String)value);
				case 8: return BeanPredicateUtil.in(getRefTableName(),(Collection<String>)value);
				case 9: return BeanPredicateUtil.notIn(getRefTableName(),(Collection<String>)value);
				case 10: return BeanPredicateUtil.startsWith(getRefTableName(), (String)value);
				case 11: return BeanPredicateUtil.endsWith(getRefTableName(), (String)value);
				case 12: return BeanPredicateUtil.contains(getRefTableName(), (String)value);
				case 13: return BeanPredicateUtil.notContains(getRefTableName(), (String)value);
			}
		}
		// Reached for an unknown column name, or for a code a column's switch lacks, such as 2, 3,
		// or 10 on MIG_ID.
		return false;
	}
	
	/**
	 * Only MIG_ID is compared, which keeps equals in step with hashCode.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Mig_Data)) {
			return false;
		}
		
		Mig_Data passedMig_Data = (Mig_Data) object;
		boolean isPassedMigIdNull = passedMig_Data.getMigId() == null;
		boolean isThisMigIdNull = this.migId == null;
		// Two entities whose ids are both null count as equal, and one null id against a set id
		// counts as unequal.
		if(isPassedMigIdNull || isThisMigIdNull){
			if(isPassedMigIdNull != isThisMigIdNull){
				return false;
			}
		}else{
			if(!passedMig_Data.getMigId().equals(this.migId)){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Computed lazily: for migId 42 the value becomes -1 + 42 = 41. With a null id it stays -1,
	 * and the check runs again on the next call.
	 */
	public int hashCode(){
		if (hashCode == -1) {
			if (this.migId != null) {
				hashCode += this.migId.hashCode();
			}
		}
		return hashCode;
	}
	
	
	/**
	 * Gives for example "Mig_Data={MIG_ID=42,PAR_TABLE_NAME=A,REF_TABLE_NAME=null}".
	 */
	public String toString() {
		String equal = "="; //No I18N
		String comma = ","; //No I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MIG_ID");
		sb.append(equal);
		sb.append(getMigId());
		sb.append(comma);
		sb.append("PAR_TABLE_NAME");
		sb.append(equal);
		sb.append(getParTableName());
		sb.append(comma);
		sb.append("REF_TABLE_NAME");
		sb.append(equal);
		sb.append(getRefTableName());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, and when the field is non-null, its value follows.
	 * For migId 7, a null parTableName and refTableName "X", the stream is 's', the long 7, 'p',
	 * 's', then UTF "X".
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		
		if(migId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(migId);
		}
		if(parTableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(parTableName) ;
		}
		if(refTableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(refTableName) ;
		}
	}
	
	/**
	 * Must read the fields in the same order writeExternal wrote them. A 'p' marker leaves the
	 * field untouched, so it stays null only on a fresh instance.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		
		if(in.readByte() == 'p'){
		}else{
			migId = in.readLong();
		}
		if(in.readByte() == 'p'){
		}else{
			parTableName =  in.readUTF();
		}
		if(in.readByte() == 'p'){
		}else{
			refTableName =  in.readUTF();
		}
	}
	
	/**
	 * Each factory pairs this table, one column and the given value with the code that evaluate
	 * maps to that test, for example 0 for equal and 8 for in.
	 */
	public static BeanPredicate migIdEqual(Long migId){
		return new BeanPredicate("Mig_Data","MIG_ID",migId,0);
	}
	public static BeanPredicate migIdGreaterThanOrEqual(Long migId){
		return new BeanPredicate("Mig_Data","MIG_ID",migId,4);
	}
	public static BeanPredicate migIdGreaterThan(Long migId){
		return new BeanPredicate("Mig_Data","MIG_ID",migId,5);
	}
	public static BeanPredicate migIdIn(List<Long> migId){
		return new BeanPredicate("Mig_Data","MIG_ID",migId,8);
	}
	public static BeanPredicate migIdLessThanOrEqual(Long migId){
		return new BeanPredicate("Mig_Data","MIG_ID",migId,6);
	}
	public static BeanPredicate migIdLessThan(Long migId){
		return new BeanPredicate("Mig_Data","MIG_ID",migId,7);
	}
	public static BeanPredicate migIdNotEqual(Long migId){
		return new BeanPredicate("Mig_Data","MIG_ID",migId,1);
	}
	public static BeanPredicate migIdNotIn(List<Long> migId){
		return new BeanPredicate("Mig_Data","MIG_ID",migId,9);
	}
	
	/**
	 * Codes 10 to 13 give startsWith, endsWith, contains and notContains, and evaluate accepts
	 * them only on the text columns.
	 */
	public static BeanPredicate parTableNameContains(String parTableName){
		return new BeanPredicate("Mig_Data","PAR_TABLE_NAME",parTableName,12);
	}
	public static BeanPredicate parTableNameEndsWith(String parTableName){
		return new BeanPredicate("Mig_Data","PAR_TABLE_NAME",parTableName,11);
	}
	public static BeanPredicate parTableNameNotContains(String parTableName){
		return new BeanPredicate("Mig_Data","PAR_TABLE_NAME",parTableName,13);
	}
	public static BeanPredicate parTableNameStartsWith(String parTableName){
		return new BeanPredicate("Mig_Data","PAR_TABLE_NAME",parTableName,10);
	}
	public static BeanPredicate parTableNameEqual(String parTableName){
		return new BeanPredicate("Mig_Data","PAR_TABLE_NAME",parTableName,0);
	}
	public static BeanPredicate parTableNameIn(List<String> parTableName){
		return new BeanPredicate("Mig_Data","PAR_TABLE_NAME",parTableName,8);
	}
	public static BeanPredicate parTableNameNotEqual(String parTableName){
		return new BeanPredicate("Mig_Data","PAR_TABLE_NAME",parTableName,1);
	}
	public static BeanPredicate parTableNameNotIn(List<String> parTableName){
		return new BeanPredicate("Mig_Data","PAR_TABLE_NAME",parTableName,9);
	}
	
	/**
	 * Same code scheme as the PAR_TABLE_NAME factories, applied to REF_TABLE_NAME.
	 */
	public static BeanPredicate refTableNameContains(String refTableName){
		return new BeanPredicate("Mig_Data","REF_TABLE_NAME",refTableName,12);
	}
	public static BeanPredicate refTableNameEndsWith(String refTableName){
		return new BeanPredicate("Mig_Data","REF_TABLE_NAME",refTableName,11);
	}
	public static BeanPredicate refTableNameNotContains(String refTableName){
		return new BeanPredicate("Mig_Data","REF_TABLE_NAME",refTableName,13);
	}
	public static BeanPredicate refTableNameStartsWith(String refTableName){
		return new BeanPredicate("Mig_Data","REF_TABLE_NAME",refTableName,10);
	}
	public static BeanPredicate refTableNameEqual(String refTableName){
		return new BeanPredicate("Mig_Data","REF_TABLE_NAME",refTableName,0);
	}
	public static BeanPredicate refTableNameIn(List<String> refTableName){
		return new BeanPredicate("Mig_Data","REF_TABLE_NAME",refTableName,8);
	}
	public static BeanPredicate refTableNameNotEqual(String refTableName){
		return new BeanPredicate("Mig_Data","REF_TABLE_NAME",refTableName,1);
	}
	public static BeanPredicate refTableNameNotIn(List<String> refTableName){
		return new BeanPredicate("Mig_Data","REF_TABLE_NAME",refTableName,9);
	}
	
}
