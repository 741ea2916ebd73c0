/*
 * Holds one row of the Zia_Record_Sync table as an in-memory entity with four columns, where
 * FORM_ID, RECORD_ID and TIME together form the primary key and CHANGE_TYPE is a plain value.
 * Values arrive through the two update overloads or readExternal, and leave through get,
 * getRowWithPK, getPrimaryKeyCriteria and writeExternal. Identity (equals, hashCode and the nested
 * key class) uses only the three key columns, so two instances that differ only in CHANGE_TYPE
 * compare equal. updateRelations links the row to its Form through the owning EntityDataSet, so
 * that data set must be set before it runs. Static factories build BeanPredicates and Joins for
 * queries against this table.
 */
package com.zoho.creator.entitymodel.appcreator;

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

public class Zia_Record_Sync implements Entity,Externalizable{
	
	static final long serialVersionUID = -1074532856l;
	/**
	 * Cached hash of the key columns; -1 means not yet computed, and hashCode fills it on first
	 * call.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up related entities through it and registers the
	 * relation index there.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Public no-arg constructor, which Externalizable needs to create the instance before
	 * readExternal fills the fields.
	 */
	public Zia_Record_Sync(){
		hashCode = -1;
	}
	public Zia_Record_Sync(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the four column values from source but not its formIdBean or cached hash, so the copy
	 * must be re-linked with updateRelations in its new data set.
	 */
	public Zia_Record_Sync(EntityDataSet parentDataSet,Zia_Record_Sync source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formId = source.getFormId();
		this.recordId = source.getRecordId();
		this.time = source.getTime();
		this.changeType = source.getChangeType();
	}
	/**
	 * Value-type key over the three primary key columns, used to find and index entities in a data
	 * set; equality and hash match those of the outer class for the same key values.
	 */
	public static class ZiaRecordSyncEntityKey implements Entity.EntityKey{
	
		private final int hashcode;
		private final long formId;
		private final long recordId;
		private final long time;
	
		/**
		 * Arguments must be exactly three Longs in the order FORM_ID, RECORD_ID, TIME; each is
		 * unboxed into a long field, so a null element throws NullPointerException.
		 */
		protected ZiaRecordSyncEntityKey(Object...pkColArray){
			if(pkColArray.length != 3){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.formId = (Long)pkColArray[0];
			
			this.recordId = (Long)pkColArray[1];
			
			this.time = (Long)pkColArray[2];
			// Hash starts at -1 and adds each Long hash, matching the outer hashCode; for formId
			// 5, recordId 7, time 9 the small positive Longs hash to themselves, giving -1+5+7+9 =
			// 20.
			int hashValue = -1;
			hashValue = hashValue + Long.valueOf(formId).hashCode();
			
			hashValue = hashValue + Long.valueOf(recordId).hashCode();
			
			hashValue = hashValue + Long.valueOf(time).hashCode();
			
			
			this.hashcode = hashValue;
		}
	
		public ZiaRecordSyncEntityKey(long formId,long recordId,long time){
			this.formId = formId;
			this.recordId = recordId;
			this.time = time;
			int hashValue = -1;
			hashValue = hashValue + Long.valueOf(formId).hashCode();
			
			hashValue = hashValue + Long.valueOf(recordId).hashCode();
			
			hashValue = hashValue + Long.valueOf(time).hashCode();
			
			
			this.hashcode = hashValue;
		}
		
		/**
		 * Compares the three primitive key fields by value; a key of any other class is never
		 * equal.
		 */
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof ZiaRecordSyncEntityKey)){
				return false;
			}
			ZiaRecordSyncEntityKey passedEntityKey = (ZiaRecordSyncEntityKey)object;
			if(this.formId != (passedEntityKey.formId)){
				return false;
			}
			if(this.recordId != (passedEntityKey.recordId)){
				return false;
			}
			if(this.time != (passedEntityKey.time)){
				return false;
			}
			return true;
		}
		
		public int hashCode(){
			return hashcode;
		}
		
		/**
		 * Renders the key in column order, e.g. [5,7,9].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			
			sb.append(formId);
			
			sb.append(comma);
			sb.append(recordId);
			
			sb.append(comma);
			sb.append(time);
			
			sb.append(rightBrace);
			return sb.toString();
		}
		
	}
	/**
	 * Returns a fresh entity bound to the given data set, carrying over only the column values.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Zia_Record_Sync(parentDataSet,this);
	}
	public String getTableNameInDataBase(){
		return "Zia_Record_Sync";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the current key values; all three must be non-null, because the key constructor
	 * unboxes them.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = new Object[]{formId, recordId, time};
		return new ZiaRecordSyncEntityKey(pkValues);
	}
	/**
	 * Builds a row holding only the primary key columns, leaving CHANGE_TYPE unset.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Zia_Record_Sync");
		
		row.set("FORM_ID",this.formId);
		
		row.set("RECORD_ID",this.recordId);
		
		row.set("TIME",this.time);
		
		return row;
	}
	/**
	 * ANDs three equality criteria (comparator 0), one per key column, to select exactly this row.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Criteria temp = null;
	
		Column FORM_IDColumn = new Column("Zia_Record_Sync", "FORM_ID");
		temp = new Criteria(FORM_IDColumn, formId, 0);
		pkCriteria = temp;
		
		Column RECORD_IDColumn = new Column("Zia_Record_Sync", "RECORD_ID");
		temp = new Criteria(RECORD_IDColumn, recordId, 0);
		pkCriteria = pkCriteria.and(temp);
		
		Column TIMEColumn = new Column("Zia_Record_Sync", "TIME");
		temp = new Criteria(TIMEColumn, time, 0);
		pkCriteria = pkCriteria.and(temp);
		
		return pkCriteria;
	}
	/**
	 * Key column names in the same order as the key constructor arguments and EntityRow indexes 0
	 * to 2.
	 */
	private static String[] pkColumns = new String[]{"FORM_ID", "RECORD_ID", "TIME"};
	private Long formId;
	private Long recordId;
	private Long time;
	private Integer changeType;
	/**
	 * Form entity referenced by FORM_ID, filled only by updateRelations or the setter.
	 */
	private Form formIdBean;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name is a key column, so a subset such as ("FORM_ID") is true,
	 * and a call with no arguments is also true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps a column name to its current value; an unknown name returns null, the same as a column
	 * whose value is null.
	 */
	public Object get(String columnName){		
		
		if("FORM_ID".equals(columnName)){
			return this.getFormId();
		}
		if("RECORD_ID".equals(columnName)){
			return this.getRecordId();
		}
		if("TIME".equals(columnName)){
			return this.getTime();
		}
		if("CHANGE_TYPE".equals(columnName)){
			return this.getChangeType();
		}
		return null;
	}
	
	
	public void setFormId(Long formId){
		this.formId = formId;
	}
	
	public Long getFormId(){
		return this.formId;
	}
	
	public void setRecordId(Long recordId){
		this.recordId = recordId;
	}
	
	public Long getRecordId(){
		return this.recordId;
	}
	
	public void setTime(Long time){
		this.time = time;
	}
	
	public Long getTime(){
		return this.time;
	}
	
	public void setChangeType(Integer changeType){
		this.changeType = changeType;
	}
	
	public Integer getChangeType(){
		return this.changeType;
	}
	
	public void setFormIdBean(Form formIdBean){
		this.formIdBean = formIdBean;
	}
	
	public Form getFormIdBean(){
		return this.formIdBean;
	}
	
	
	/**
	 * Matches only when all three key predicates hold, because allPredicate needs every member to
	 * pass.
	 */
	public static Predicate getPKPredicate(Long formId,Long recordId,Long time){
		return PredicateUtils.allPredicate(new Predicate[]{formIdEqual(formId), recordIdEqual(recordId), timeEqual(time)});
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes;
	 * all four columns are then overwritten, so a column missing from the row sets the field to
	 * whatever row.get returns for it.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setFormId((Long)row.get("FORM_ID"));
		
		this.setRecordId((Long)row.get("RECORD_ID"));
		
		this.setTime((Long)row.get("TIME"));
		
		this.setChangeType((Integer)row.get("CHANGE_TYPE"));
		
		
	}
	/**
	 * Reads by position: index 0 is FORM_ID, 1 RECORD_ID, 2 TIME, 3 CHANGE_TYPE, so this order
	 * must match the table's column order.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			this.setFormId((Long)row.get(0));
			this.setRecordId((Long)row.get(1));
			this.setTime((Long)row.get(2));
			this.setChangeType((Integer)row.get(3));
		}
		else{
			if(row.isColumnValuePresent(0)){
				this.setFormId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setRecordId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setTime((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setChangeType((Integer)row.get(3));
			}
		}
	}
	/**
	 * Finds the Form with this row's FORM_ID in the parent data set, by key when FORM_ID is Form's
	 * primary key and by predicate scan otherwise. When none is found, or formId is null,
	 * formIdBean is left as it was and no relation index is written.
	 */
	public void updateRelations(){
		Form ziaRecordSyncFkEntity = null;
		if(this.formId != null){
			if(Form.isPrimaryKey("FORM_ID")){
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				ziaRecordSyncFkEntity = (Form)parentDataSet.getEntity("Form", key);
			}
			else{
				BeanPredicate ziaRecordSyncFkPredicate = Form.formIdEqual(formId);
				ziaRecordSyncFkEntity = (Form)parentDataSet.getEntity(ziaRecordSyncFkPredicate);
			}
		}
		if(ziaRecordSyncFkEntity != null){
			this.setFormIdBean(ziaRecordSyncFkEntity);
			// Records the link under FORM_ID so the data set can later find this row from the Form
			// side.
			parentDataSet.updateRelationIndex(ziaRecordSyncFkEntity,this,"FORM_ID");
		}
	}
	/**
	 * Evaluates one condition against a column in memory, using the same operator codes as the
	 * static predicate factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less,
	 * 8 in, 9 not in. Range operators cast value to the column's type and set operators cast it to
	 * Collection, so a wrongly typed value throws ClassCastException. An unknown column, or an
	 * operator with no case such as 2 or 3, falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		
		if("FORM_ID".equals(columnName)){
			switch(operator){
						
				case 0:  
					return BeanPredicateUtil.equal(getFormId(),value);
				
				case 1:  
					return BeanPredicateUtil.notEqual(getFormId(),value);
				
				case 4:  
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value);
				
				case 5:  
					return BeanPredicateUtil.greaterThan(getFormId(),(Long)value);
				
				case 6:  
					return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value);
				
				case 7:  
					return BeanPredicateUtil.lessThan(getFormId(),(Long)value);
				
				case 8:  
					return BeanPredicateUtil.in(getFormId(),(Collection)value);
				
				case 9:  
					return BeanPredicateUtil.notIn(getFormId(),(Collection)value);
				
			}
		}
		else if("RECORD_ID".equals(columnName)){
			switch(operator){
						
				case 0:  
					return BeanPredicateUtil.equal(getRecordId(),value);
				
				case 1:  
					return BeanPredicateUtil.notEqual(getRecordId(),value);
				
				case 4:  
					return BeanPredicateUtil.greaterThanOrEqual(getRecordId(),(Long)value);
				
				case 5:  
					return BeanPredicateUtil.greaterThan(getRecordId(),(Long)value);
				
				case 6:  
					return BeanPredicateUtil.lessThanOrEqual(getRecordId(),(Long)value);
				
				case 7:  
					return BeanPredicateUtil.lessThan(getRecordId(),(Long)value);
				
				case 8:  
					return BeanPredicateUtil.in(getRecordId(),(Collection)value);
				
				case 9:  
					return BeanPredicateUtil.notIn(getRecordId(),(Collection)value);
				
			}
		}
		else if("TIME".equals(columnName)){
			switch(operator){
						
				case 0:  
					return BeanPredicateUtil.equal(getTime(),value);
				
				case 1:  
					return BeanPredicateUtil.notEqual(getTime(),value);
				
				case 4:  
					return BeanPredicateUtil.greaterThanOrEqual(getTime(),(Long)value);
				
				case 5:  
					return BeanPredicateUtil.greaterThan(getTime(),(Long)value);
				
				case 6:  
					return BeanPredicateUtil.lessThanOrEqual(getTime(),(Long)value);
				
				case 7:  
					return BeanPredicateUtil.lessThan(getTime(),(Long)value);
				
				case 8:  
					return BeanPredicateUtil.in(getTime(),(Collection)value);
				
				case 9:  
					return BeanPredicateUtil.notIn(getTime(),(Collection)value);
				
			}
		}
		else if("CHANGE_TYPE".equals(columnName)){
			switch(operator){
						
				case 0:  
					return BeanPredicateUtil.equal(getChangeType(),value);
				
				case 1:  
					return BeanPredicateUtil.notEqual(getChangeType(),value);
				
				case 4:  
					return BeanPredicateUtil.greaterThanOrEqual(getChangeType(),(Integer)value);
				
				case 5:  
					return BeanPredicateUtil.greaterThan(getChangeType(),(Integer)value);
				
				case 6:  
					return BeanPredicateUtil.lessThanOrEqual(getChangeType(),(Integer)value);
				
				case 7:  
					return BeanPredicateUtil.lessThan(getChangeType(),(Integer)value);
				
				case 8:  
					return BeanPredicateUtil.in(getChangeType(),(Collection)value);
				
				case 9:  
					return BeanPredicateUtil.notIn(getChangeType(),(Collection)value);
				
			}
		}
		return false;
	}
	/**
	 * Compares only the three key columns, each null-safe: both null counts as a match and exactly
	 * one null as a mismatch; CHANGE_TYPE is not compared.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Zia_Record_Sync)){
			return false;
		}
		Zia_Record_Sync passedZia_Record_Sync = (Zia_Record_Sync)object;
		
		boolean isPassedFormIdNull = passedZia_Record_Sync.getFormId() == null;
		boolean isThisFormIdNull = this.formId == null;
		if(!isPassedFormIdNull && !isThisFormIdNull){
			if(!(passedZia_Record_Sync.getFormId().equals(this.formId))){
				return false;
			}
		}
		else{
			if(isPassedFormIdNull != isThisFormIdNull){
				return false;
			}
		}
		boolean isPassedRecordIdNull = passedZia_Record_Sync.getRecordId() == null;
		boolean isThisRecordIdNull = this.recordId == null;
		if(!isPassedRecordIdNull && !isThisRecordIdNull){
			if(!(passedZia_Record_Sync.getRecordId().equals(this.recordId))){
				return false;
			}
		}
		else{
			if(isPassedRecordIdNull != isThisRecordIdNull){
				return false;
			}
		}
		boolean isPassedTimeNull = passedZia_Record_Sync.getTime() == null;
		boolean isThisTimeNull = this.time == null;
		if(!isPassedTimeNull && !isThisTimeNull){
			if(!(passedZia_Record_Sync.getTime().equals(this.time))){
				return false;
			}
		}
		else{
			if(isPassedTimeNull != isThisTimeNull){
				return false;
			}
		}
		return true;
	}
	/**
	 * Computed once from the key columns, starting at -1 and skipping nulls, so the result matches
	 * ZiaRecordSyncEntityKey for the same non-null values; setters do not clear the cache, so key
	 * fields should be set before the first call.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(formId != null){
				this.hashCode = this.hashCode + formId.hashCode();
			}
			if(recordId != null){
				this.hashCode = this.hashCode + recordId.hashCode();
			}
			if(time != null){
				this.hashCode = this.hashCode + time.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Produces text such as Zia_Record_Sync={FORM_ID=5,RECORD_ID=7,TIME=9,CHANGE_TYPE=null}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("RECORD_ID");
		sb.append(equal);
		sb.append(getRecordId());
		sb.append(comma);
		sb.append("TIME");
		sb.append(equal);
		sb.append(getTime());
		sb.append(comma);
		sb.append("CHANGE_TYPE");
		sb.append(equal);
		sb.append(getChangeType());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the four columns in fixed order, each as a marker byte, 'p' for null or 's' followed
	 * by the value; the data set and the Form bean are not written.
	 */
	public void writeExternal(ObjectOutput out) throws java.io.IOException{
		if(formId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(formId);
		}
		if(recordId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(recordId);
		}
		if(time == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(time);
		}
		if(changeType == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(changeType);
		}
	}
	/**
	 * Must read in the same order writeExternal wrote; any marker other than 'p' means a value
	 * follows, and a null field is simply left unset.
	 */
	public void readExternal(ObjectInput in)throws java.io.IOException , ClassNotFoundException{
		if(in.readByte() != 'p'){
			this.formId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.recordId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.time = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.changeType = in.readInt();
		}
	}
	
	
				/**
				 * Factory predicates below pair a column with an operator code that evaluate
				 * understands, e.g. 0 for equality here.
				 */
				public static BeanPredicate formIdEqual(Long formId){
					return new BeanPredicate("Zia_Record_Sync","FORM_ID",formId,0);
				}
			
				public static BeanPredicate formIdGreaterThanOrEqual(Long formId){
					return new BeanPredicate("Zia_Record_Sync","FORM_ID",formId,4);
				}
			
				public static BeanPredicate formIdGreaterThan(Long formId){
					return new BeanPredicate("Zia_Record_Sync","FORM_ID",formId,5);
				}
			
				/**
				 * In and not-in predicates take a list whose members are tested for membership,
				 * operator 8 here and 9 for the not-in form.
				 */
				public static BeanPredicate formIdIn(List<Long> formId){
					return new BeanPredicate("Zia_Record_Sync","FORM_ID",formId,8);
				}
			
				public static BeanPredicate formIdLessThanOrEqual(Long formId){
					return new BeanPredicate("Zia_Record_Sync","FORM_ID",formId,6);
				}
			
				public static BeanPredicate formIdLessThan(Long formId){
					return new BeanPredicate("Zia_Record_Sync","FORM_ID",formId,7);
				}
			
				public static BeanPredicate formIdNotEqual(Long formId){
					return new BeanPredicate("Zia_Record_Sync","FORM_ID",formId,1);
				}
			
				public static BeanPredicate formIdNotIn(List<Long> formId){
					return new BeanPredicate("Zia_Record_Sync","FORM_ID",formId,9);
				}
			
				public static BeanPredicate recordIdEqual(Long recordId){
					return new BeanPredicate("Zia_Record_Sync","RECORD_ID",recordId,0);
				}
			
				public static BeanPredicate recordIdGreaterThanOrEqual(Long recordId){
					return new BeanPredicate("Zia_Record_Sync","RECORD_ID",recordId,4);
				}
			
				public static BeanPredicate recordIdGreaterThan(Long recordId){
					return new BeanPredicate("Zia_Record_Sync","RECORD_ID",recordId,5);
				}
			
				public static BeanPredicate recordIdIn(List<Long> recordId){
					return new BeanPredicate("Zia_Record_Sync","RECORD_ID",recordId,8);
				}
			
				public static BeanPredicate recordIdLessThanOrEqual(Long recordId){
					return new BeanPredicate("Zia_Record_Sync","RECORD_ID",recordId,6);
				}
			
				public static BeanPredicate recordIdLessThan(Long recordId){
					return new BeanPredicate("Zia_Record_Sync","RECORD_ID",recordId,7);
				}
			
				public static BeanPredicate recordIdNotEqual(Long recordId){
					return new BeanPredicate("Zia_Record_Sync","RECORD_ID",recordId,1);
				}
			
				public static BeanPredicate recordIdNotIn(List<Long> recordId){
					return new BeanPredicate("Zia_Record_Sync","RECORD_ID",recordId,9);
				}
			
				public static BeanPredicate timeEqual(Long time){
					return new BeanPredicate("Zia_Record_Sync","TIME",time,0);
				}
			
				public static BeanPredicate timeGreaterThanOrEqual(Long time){
					return new BeanPredicate("Zia_Record_Sync","TIME",time,4);
				}
			
				public static BeanPredicate timeGreaterThan(Long time){
					return new BeanPredicate("Zia_Record_Sync","TIME",time,5);
				}
			
				public static BeanPredicate timeIn(List<Long> time){
					return new BeanPredicate("Zia_Record_Sync","TIME",time,8);
				}
			
				public static BeanPredicate timeLessThanOrEqual(Long time){
					return new BeanPredicate("Zia_Record_Sync","TIME",time,6);
				}
			
				public static BeanPredicate timeLessThan(Long time){
					return new BeanPredicate("Zia_Record_Sync","TIME",time,7);
				}
			
				public static BeanPredicate timeNotEqual(Long time){
					return new BeanPredicate("Zia_Record_Sync","TIME",time,1);
				}
			
				public static BeanPredicate timeNotIn(List<Long> time){
					return new BeanPredicate("Zia_Record_Sync","TIME",time,9);
				}
			
				/**
				 * CHANGE_TYPE predicates carry Integer values, so evaluate casts their range
				 * operands to Integer rather than Long.
				 */
				public static BeanPredicate changeTypeEqual(Integer changeType){
					return new BeanPredicate("Zia_Record_Sync","CHANGE_TYPE",changeType,0);
				}
			
				public static BeanPredicate changeTypeGreaterThanOrEqual(Integer changeType){
					return new BeanPredicate("Zia_Record_Sync","CHANGE_TYPE",changeType,4);
				}
			
				public static BeanPredicate changeTypeGreaterThan(Integer changeType){
					return new BeanPredicate("Zia_Record_Sync","CHANGE_TYPE",changeType,5);
				}
			
				public static BeanPredicate changeTypeIn(List<Integer> changeType){
					return new BeanPredicate("Zia_Record_Sync","CHANGE_TYPE",changeType,8);
				}
			
				public static BeanPredicate changeTypeLessThanOrEqual(Integer changeType){
					return new BeanPredicate("Zia_Record_Sync","CHANGE_TYPE",changeType,6);
				}
			
				public static BeanPredicate changeTypeLessThan(Integer changeType){
					return new BeanPredicate("Zia_Record_Sync","CHANGE_TYPE",changeType,7);
				}
			
				public static BeanPredicate changeTypeNotEqual(Integer changeType){
					return new BeanPredicate("Zia_Record_Sync","CHANGE_TYPE",changeType,1);
				}
			
				public static BeanPredicate changeTypeNotIn(List<Integer> changeType){
					return new BeanPredicate("Zia_Record_Sync","CHANGE_TYPE",changeType,9);
				}
			
	
	
				/**
				 * Joins Form as the base table to this table as the referenced table on FORM_ID,
				 * with the caller's join type passed through.
				 */
				public static Join getFormIdJoin(int joinType){
					String[] baseColumns = new String[]{"FORM_ID"};
					String[] refColumns = new String[]{"FORM_ID"};
					return new Join("Form","Zia_Record_Sync",baseColumns,refColumns,joinType);
				}
		
				/**
				 * Same FORM_ID join with the roles swapped, making this table the base and Form
				 * the referenced table.
				 */
				public static Join getReversedFormIdJoin(int joinType){
					String[] refColumns = new String[]{"FORM_ID"};
					String[] baseColumns = new String[]{"FORM_ID"};
					return new Join("Zia_Record_Sync","Form",baseColumns,refColumns,joinType);
				}
			
	
	
				/**
				 * Aliased form of getFormIdJoin; a null or empty alias falls back to the plain
				 * table name, so one side can be aliased alone.
				 */
				public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias){
					String[] baseColumns = new String[]{"FORM_ID"};
					String[] refColumns = new String[]{"FORM_ID"};
					Table baseTable = null;
					Table refTable = null;
					if(baseTableAlias != null && !baseTableAlias.isEmpty()){
						baseTable = new Table("Form",baseTableAlias);
					}
					else{
						baseTable = new Table("Form");
					}
					if(refTableAlias != null && !refTableAlias.isEmpty()){
						refTable = new Table("Zia_Record_Sync",refTableAlias);
					}
					else{
						refTable = new Table("Zia_Record_Sync");
					}
					return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
				}
		
				/**
				 * Aliased reversed join: baseTableAlias applies to this table and refTableAlias to
				 * Form, again with null or empty meaning no alias.
				 */
				public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias){
					String[] refColumns = new String[]{"FORM_ID"};
					String[] baseColumns = new String[]{"FORM_ID"};
					Table refTable = null;
					Table baseTable = null;
					if(refTableAlias != null && !refTableAlias.isEmpty()){
						refTable = new Table("Form",refTableAlias);
					}
					else{
						refTable = new Table("Form");
					}
					if(baseTableAlias != null && !baseTableAlias.isEmpty()){
						baseTable = new Table("Zia_Record_Sync",baseTableAlias);
					}
					else{
						baseTable = new Table("Zia_Record_Sync");
					}
					return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
				}
			
	
}
