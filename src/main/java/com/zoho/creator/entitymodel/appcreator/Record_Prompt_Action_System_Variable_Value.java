/*
 * Represents one row of the Record_Prompt_Action_System_Variable_Value table as a bean with a Long
 * KEY, which is the primary key, and an Integer VALUE. Values are loaded from a persistence Row or
 * an EntityRow through update. updateRelations then links the bean to the Record_Prompt_Action_Key
 * entity that shares its KEY, looked up in the same parent data set. evaluate and the static
 * BeanPredicate factories share one set of operator codes for in-memory filtering. The static Join
 * builders connect the two tables on KEY, and Externalizable writes both fields, each behind a
 * presence flag byte.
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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Equality and hashing depend on KEY alone, so two beans with the same KEY and different VALUEs
 * count as the same entity.
 */
public class Record_Prompt_Action_System_Variable_Value implements Entity,Externalizable{
	static final long serialVersionUID = 495854390L;
	/**
	 * Holds -1 until hashCode computes a value from KEY.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	public Record_Prompt_Action_System_Variable_Value() {
		hashCode = -1;
	}
	public Record_Prompt_Action_System_Variable_Value(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only key and value. keyBean stays null until updateRelations runs against the new
	 * parent data set.
	 */
	public Record_Prompt_Action_System_Variable_Value(EntityDataSet parentDataSet,Record_Prompt_Action_System_Variable_Value e) {
		Record_Prompt_Action_System_Variable_Value record_Prompt_Action_System_Variable_Value = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setKey(record_Prompt_Action_System_Variable_Value.getKey());
		setValue(record_Prompt_Action_System_Variable_Value.getValue());
	}
	public Entity getCopy(EntityDataSet parent){
		return new Record_Prompt_Action_System_Variable_Value(parent, this);
	}
	public String getTableNameInDataBase(){
		return "Record_Prompt_Action_System_Variable_Value";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	public EntityKey getPrimaryKey(){
		Object pkValue = getKey();
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	public Row getRowWithPK(){
		Row row = new Row("Record_Prompt_Action_System_Variable_Value");
		row.set("KEY",getKey());
		return row;
	}
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column KEYColumn = new Column("Record_Prompt_Action_System_Variable_Value", "KEY");
		// The comparator code 0 here is the same code that keyEqual and evaluate use for equality.
		pkCriteria = new Criteria(KEYColumn,getKey(), 0);
		return pkCriteria;
	}
	private static String[] pkColumns = new String[]{"KEY"};
	private Long key;
	private Integer value;
	private Record_Prompt_Action_Key keyBean;
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is in pkColumns, so "KEY" gives true and
	 * ("KEY","VALUE") gives false. With no arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... attributes) {
		for(int i=0;i< attributes.length;i++){
			boolean iscontains = ArrayUtils.contains(pkColumns, attributes[i]);
			if(iscontains == false){
				return false;
			}
		}
		return true;
	}
	/**
	 * An unknown attribute name returns null, which looks the same as a known column whose value
	 * is null.
	 */
	public Object get(String attribute)
	{
		if("KEY".equals(attribute))
		{
			return getKey();
		}
		else if("VALUE".equals(attribute))
		{
			return getValue();
		}
		else{
			return null;
		}
	}
	public void setKey(Long key)
	{
		this.key = key;
	}
	public Long getKey(){
		return this.key;
	}
	public void setValue(Integer value)
	{
		this.value = value;
	}
	public Integer getValue(){
		return this.value;
	}
	public void setKeyBean(Record_Prompt_Action_Key keyBean)
	{
		this.keyBean = keyBean;
	}
	public Record_Prompt_Action_Key getKeyBean(){
		return this.keyBean;
	}
	/**
	 * Wraps the single keyEqual predicate in an all-predicate, so the composite matches exactly
	 * what keyEqual matches.
	 */
	public static Predicate getPKPredicate(Long key){
		return PredicateUtils.allPredicate(new Predicate[]{keyEqual(key)});
	}
	/**
	 * A null row is ignored. A row from any other table is rejected before any field changes. The
	 * casts require the stored KEY to be a Long and VALUE an Integer.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row != null){
		 if(!row.getOriginalTableName().equals(getTableNameInDataBase())){ 
			throw new IllegalArgumentException("Tablenames do not match"); 
		}
		this.setKey((Long)row.get("KEY"));
		this.setValue((Integer)row.get("VALUE"));
		}
	}
	/**
	 * Reads columns by position, with 0 as KEY and 1 as VALUE, so that order must match the table
	 * layout.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			String tableName = row.getTableName();
			if(!tableName.equals(getTableNameInDataBase())){ 
				throw new IllegalArgumentException("Table names do not match"); 
			}
			if(row.allColumnValuesPresent()){
				this.setKey((Long)row.get(0));
				this.setValue((Integer)row.get(1));
			}
			else{
				// For a partial row, only the columns that are present overwrite fields, and
				// absent columns keep their current values.
				if(row.isColumnValuePresent(0)){
					this.setKey((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setValue((Integer)row.get(1));
				}
			}
		}
	}
	/**
	 * Needs a non-null parentDataSet whenever key is set. With a null key, or when no matching
	 * entity is found, keyBean is left as it was.
	 */
	public void updateRelations(){
		Record_Prompt_Action_Key recordPromptActionSystemVariableValueFkEntity = null;
		if(this.key !=null){
			// If KEY is the primary key of Record_Prompt_Action_Key, a direct lookup by EntityKey
			// is used. Otherwise the parent data set is searched with a KEY-equality predicate.
			if(Record_Prompt_Action_Key.isPrimaryKey(new String[]{"KEY"})){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.key);
				recordPromptActionSystemVariableValueFkEntity = (Record_Prompt_Action_Key) parentDataSet.getEntity("Record_Prompt_Action_Key", key);
			}
			else{
				BeanPredicate recordPromptActionSystemVariableValueFkPredicate =  Record_Prompt_Action_Key.keyEqual(this.key);
				recordPromptActionSystemVariableValueFkEntity = (Record_Prompt_Action_Key) parentDataSet.getEntity(recordPromptActionSystemVariableValueFkPredicate);
			}
		}
		if(recordPromptActionSystemVariableValueFkEntity !=null){
			setKeyBean(recordPromptActionSystemVariableValueFkEntity);
			// Records the reverse link under the "KEY" column name, so the data set can find this
			// bean from the key entity.
			parentDataSet.updateRelationIndex(recordPromptActionSystemVariableValueFkEntity,this,"KEY");
		}
	}
	/**
	 * The operator codes match the static factories: 0 equal, 1 not equal, 4 greater-or-equal, 5
	 * greater, 6 less-or-equal, 7 less, 8 in, 9 not in. Any other code, or an unknown column name,
	 * returns false.
	 */
	public boolean evaluate(String dataType,Object value,int operator){
		if("KEY".equals(dataType)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getKey(),value);
				case 1 :
					return BeanPredicateUtil.notEqual( this.getKey(),value);
				case 4 :
					// The ordering operators cast value to Long, so passing an Integer for KEY
					// throws ClassCastException. The in and not-in cases expect a Collection
					// instead.
					return BeanPredicateUtil.greaterThanOrEqual(this.getKey(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getKey(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getKey(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getKey(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getKey(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getKey(), (Collection)value);
			}
		}
		else if("VALUE".equals(dataType)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getValue(),value);
				case 1 :
					return BeanPredicateUtil.notEqual( this.getValue(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getValue(), (Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getValue(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getValue(), (Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getValue(), (Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getValue(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getValue(), (Collection)value);
			}
		}
		return false;
	}
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		else if (this == object) {
			return true;
		}
		else if(!(object instanceof Record_Prompt_Action_System_Variable_Value)){
			return false;
		}
		Record_Prompt_Action_System_Variable_Value passedRecord_Prompt_Action_System_Variable_Value = (Record_Prompt_Action_System_Variable_Value)object;
		// Two beans whose keys are both null compare equal. A null key never equals a non-null
		// key.
		boolean isPassedKeyNull = passedRecord_Prompt_Action_System_Variable_Value.getKey() == null;
		boolean isThisKeyNull = this.key == null;
		if((isPassedKeyNull == false && isThisKeyNull == false)){
			if(passedRecord_Prompt_Action_System_Variable_Value.getKey().equals(this.key) == false){
				return false;
			}
		}
		else if(isPassedKeyNull != isThisKeyNull){
			return false;
		}
		return true;
	}
	/**
	 * Starts from -1 and adds the key's hash, then keeps the sum in the field so later calls
	 * return it directly. For example, key 5L gives -1 + 5 = 4. A null key leaves the value at -1,
	 * so it is computed again on every call.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if (this.key != null){
				this.hashCode += this.key.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Produces text such as Record_Prompt_Action_System_Variable_Value={KEY=5,VALUE=3}, with null
	 * printed for missing values.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("KEY");
		sb.append(equal);
		sb.append(getKey());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append("}");
		return sb.toString();
	}
	 /**
	  * Each field is written as a flag byte, 'p' for null or 's' followed by the value, in the
	  * order KEY then VALUE. Only these two fields are written, so parentDataSet, keyBean and the
	  * cached hash are not carried over.
	  */
	 public void writeExternal(ObjectOutput out) throws IOException{
		if(key == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(key);
		}
		if(value == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(value);
		}
	}
	/**
	 * Must read the fields in the same order that writeExternal writes them. Any flag other than
	 * 'p' is treated as present, and a 'p' flag leaves the field unchanged.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 'p'){
			key = in.readLong();
		}
		if(in.readByte() != 'p'){
			value = in.readInt();
		}
	}
	public static BeanPredicate keyEqual(Long key){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","KEY",key,0);
	}
	public static BeanPredicate keyGreaterThanOrEqual(Long key){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","KEY",key,4);
	}
	public static BeanPredicate keyGreaterThan(Long key){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","KEY",key,5);
	}
	/**
	 * The list is passed as the comparison value under code 8, which evaluate checks through
	 * BeanPredicateUtil.in.
	 */
	public static BeanPredicate keyIn(List<Long> key){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","KEY",key,8);
	}
	public static BeanPredicate keyLessThanOrEqual(Long key){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","KEY",key,6);
	}
	public static BeanPredicate keyLessThan(Long key){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","KEY",key,7);
	}
	public static BeanPredicate keyNotEqual(Long key){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","KEY",key,1);
	}
	public static BeanPredicate keyNotIn(List<Long> key){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","KEY",key,9);
	}
	public static BeanPredicate valueEqual(Integer value){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","VALUE",value,0);
	}
	public static BeanPredicate valueGreaterThanOrEqual(Integer value){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","VALUE",value,4);
	}
	public static BeanPredicate valueGreaterThan(Integer value){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","VALUE",value,5);
	}
	public static BeanPredicate valueIn(List<Integer> value){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","VALUE",value,8);
	}
	public static BeanPredicate valueLessThanOrEqual(Integer value){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","VALUE",value,6);
	}
	public static BeanPredicate valueLessThan(Integer value){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","VALUE",value,7);
	}
	public static BeanPredicate valueNotEqual(Integer value){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","VALUE",value,1);
	}
	public static BeanPredicate valueNotIn(List<Integer> value){
		return new BeanPredicate("Record_Prompt_Action_System_Variable_Value","VALUE",value,9);
	}
	/**
	 * Joins Record_Prompt_Action_Key as the base table to this table as the referenced table,
	 * matching KEY to KEY. getReversedKeyJoin swaps the two roles.
	 */
	public static Join getKeyJoin(int joinType){
		String[] baseColumns = new String[]{"KEY"};
		String[] refColumns = new String[]{"KEY"};
		return new Join("Record_Prompt_Action_Key","Record_Prompt_Action_System_Variable_Value",baseColumns,refColumns,joinType);
	}
	public static Join getReversedKeyJoin(int joinType){
		String[] refColumns= new String[]{"KEY"};
		String[] baseColumns= new String[]{"KEY"};
		return new Join("Record_Prompt_Action_System_Variable_Value","Record_Prompt_Action_Key",baseColumns,refColumns,joinType);
	}
	public static Join getKeyJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"KEY"};
		String[] refColumns = new String[]{"KEY"};
		Table baseTable = null;
		Table refTable  = null;
		// A null or empty alias falls back to the plain table name, so callers may pass either.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Record_Prompt_Action_Key",baseTableAlias);
		}
		else{
			baseTable = new Table("Record_Prompt_Action_Key");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable  = new Table("Record_Prompt_Action_System_Variable_Value",refTableAlias);
		}
		else{
			refTable  = new Table("Record_Prompt_Action_System_Variable_Value");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedKeyJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns= new String[]{"KEY"};
		String[] baseColumns= new String[]{"KEY"};
		Table refTable  = null;
		Table baseTable = null;
		// The base and referenced tables are the reverse of getKeyJoin with aliases, and the same
		// rule of falling back to the plain table name for a null or empty alias applies.
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable  = new Table("Record_Prompt_Action_Key",refTableAlias);
		}
		else{
			refTable  = new Table("Record_Prompt_Action_Key");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Record_Prompt_Action_System_Variable_Value",baseTableAlias);
		}
		else{
			baseTable = new Table("Record_Prompt_Action_System_Variable_Value");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
