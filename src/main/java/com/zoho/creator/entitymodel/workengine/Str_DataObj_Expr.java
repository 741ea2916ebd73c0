/*
 * Holds one row of the Str_DataObj_Expr table as an in-memory entity with five columns, identified
 * by STRING_EXPRESSION_ID. Values arrive through update(Row) or update(EntityRow). updateRelations
 * then looks up the matching String_Expressions entity in the parent data set and records the
 * link. evaluate, together with the static BeanPredicate factories, lets filters test a column
 * against a value using integer operator codes, and the join builders connect this table to
 * String_Expressions. Equality, hashing and the entity key use only the id, and externalization
 * writes each column behind a one-byte null marker.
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

public class Str_DataObj_Expr implements Entity,Externalizable {

	static final long serialVersionUID = 462899329L;
	/**
	 * Lazily cached hash; -1 means not yet computed. Each constructor resets it, so a copy or a
	 * deserialized instance recomputes it from its own id.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations resolves foreign keys through it. It is not written by
	 * writeExternal, so after readExternal it stays null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Str_DataObj_Expr(){
		hashCode = -1;
	}
	
	public Str_DataObj_Expr(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the five column values. The related String_Expressions bean and the cached hash
	 * are not carried over, so updateRelations must run again against the new data set to restore
	 * the link.
	 */
	public Str_DataObj_Expr(EntityDataSet parentDataSet,Str_DataObj_Expr sourceEntity){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		Str_DataObj_Expr source = sourceEntity;
		stringExpressionId = source.getStringExpressionId();
		objectName = source.getObjectName();
		tableName = source.getTableName();
		columnName = source.getColumnName();
		isOriginal = source.getIsOriginal();
	}
	
	/**
	 * Lookup key built from the id alone. Its hash is computed once in the constructor from the
	 * primitive long, so it cannot change after creation.
	 */
	public static class StrDataObjExprEntityKey implements Entity.EntityKey{
		
		private final int hashCode;
		private final long stringExpressionId;
		
		public StrDataObjExprEntityKey(long stringExpressionId){
			this.stringExpressionId = stringExpressionId;
			hashCode = Long.hashCode(stringExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			// Requires the exact same class, so keys of other entity types never match even when
			// they hold the same numeric id.
			if(object == null || (getClass() != object.getClass())){
				return false;
			}
			StrDataObjExprEntityKey passedEntityKey = (StrDataObjExprEntityKey)object;
			if(stringExpressionId != passedEntityKey.stringExpressionId){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}
		
	    @Override
	    public String toString() {
	        // Renders the id in brackets, e.g. id 5 gives "[5]".
	        return "["+stringExpressionId+"]";
	    }
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Str_DataObj_Expr(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Str_DataObj_Expr";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long id is unboxed into the key's long constructor argument, so stringExpressionId must
	 * be set before this is called, or unboxing throws a NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new StrDataObjExprEntityKey(stringExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Str_DataObj_Expr");
		row.set("STRING_EXPRESSION_ID", stringExpressionId);
		return row;
	}
	
	@Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("Str_DataObj_Expr", "STRING_EXPRESSION_ID");
        // Uses operator code 0, the same code that evaluate and stringExpressionIdEqual treat as
        // equality.
        pkCriteria = new Criteria( STRING_EXPRESSION_IDColumn , stringExpressionId  , 0);
        return pkCriteria;
    }
	
	/**
	 * Single key column. isPrimaryKey checks names against this array, and getPKColumnDetails
	 * returns this same array, so callers must not modify it.
	 */
	private static String[] pkColumns = { "STRING_EXPRESSION_ID", };
	private Long stringExpressionId;
	private String objectName;
	private String tableName;
	private String columnName;
	private Boolean isOriginal;
	/**
	 * Resolved String_Expressions entity for this row's id; filled only by updateRelations or the
	 * setter and never serialized.
	 */
	private String_Expressions stringExpressionIdBean;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only when every name passed is a key column. For example,
	 * ("STRING_EXPRESSION_ID") gives true and ("STRING_EXPRESSION_ID","OBJECT_NAME") gives false.
	 * With no arguments the loop does not run and the result is true.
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
	 * Maps a database column name to its getter. An unknown name returns null, which looks the
	 * same as a column whose value is null.
	 */
	public Object get(String columnName){
		if("STRING_EXPRESSION_ID".equals(columnName)){
			return getStringExpressionId();
		}else if("OBJECT_NAME".equals(columnName)){
			return getObjectName();
		}else if("TABLE_NAME".equals(columnName)){
			return getTableName();
		}else if("COLUMN_NAME".equals(columnName)){
			return getColumnName();
		}else if("IS_ORIGINAL".equals(columnName)){
			return getIsOriginal();
		}else{
			return null;
		}
	}

	public  void setStringExpressionId(Long stringExpressionId){
		this.stringExpressionId = stringExpressionId;
	}

	public  Long getStringExpressionId(){
		return this.stringExpressionId;
	}
	public  void setObjectName(String objectName){
		this.objectName = objectName;
	}

	public  String getObjectName(){
		return this.objectName;
	}
	public  void setTableName(String tableName){
		this.tableName = tableName;
	}

	public  String getTableName(){
		return this.tableName;
	}
	public  void setColumnName(String columnName){
		this.columnName = columnName;
	}

	public  String getColumnName(){
		return this.columnName;
	}
	public  void setIsOriginal(Boolean isOriginal){
		this.isOriginal = isOriginal;
	}

	public  Boolean getIsOriginal(){
		return this.isOriginal;
	}
	public  void setStringExpressionIdBean(String_Expressions stringExpressionIdBean){
		this.stringExpressionIdBean = stringExpressionIdBean;
	}

	public  String_Expressions getStringExpressionIdBean(){
		return this.stringExpressionIdBean;
	}
	/**
	 * Wraps a single equality predicate in allPredicate, so it matches exactly the entities whose
	 * id equals the argument.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, including with null when the row holds no value. The casts
		// throw ClassCastException if the row stores a different type.
		setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
		setObjectName((String) row.get("OBJECT_NAME"));
		setTableName((String) row.get("TABLE_NAME"));
		setColumnName((String) row.get("COLUMN_NAME"));
		setIsOriginal((Boolean) row.get("IS_ORIGINAL"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// EntityRow values are positional: indices 0 to 4 follow the order STRING_EXPRESSION_ID,
		// OBJECT_NAME, TABLE_NAME, COLUMN_NAME, IS_ORIGINAL. Changing the column order breaks both
		// branches.
		if(row.allColumnValuesPresent()){
			setStringExpressionId((Long) row.get(0) );
			setObjectName((String) row.get(1) );
			setTableName((String) row.get(2) );
			setColumnName((String) row.get(3) );
			setIsOriginal((Boolean) row.get(4) );
		}else{
			if(row.isColumnValuePresent(0)){
				setStringExpressionId((Long) row.get(0) );
			}
			if(row.isColumnValuePresent(1)){
				setObjectName((String) row.get(1) );
			}
			if(row.isColumnValuePresent(2)){
				setTableName((String) row.get(2) );
			}
			if(row.isColumnValuePresent(3)){
				setColumnName((String) row.get(3) );
			}
			if(row.isColumnValuePresent(4)){
				setIsOriginal((Boolean) row.get(4) );
			}
		}
	}

	public void updateRelations(){
		String_Expressions strDataobjExprFkEntity = null;
		// With a null id no lookup happens. The bean is then left as it was, not cleared, and
		// parentDataSet is not touched. With a non-null id, parentDataSet must already be set.
		if(stringExpressionId != null){
			// If STRING_EXPRESSION_ID is the key of String_Expressions, the entity is fetched
			// directly by key. Otherwise it is found by matching an equality predicate against the
			// data set.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey  key = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
				strDataobjExprFkEntity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			}else{
				BeanPredicate strDataobjExprFkPredicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
				strDataobjExprFkEntity = (String_Expressions)parentDataSet.getEntity(strDataobjExprFkPredicate);	
			}
		}
		// When no matching entity exists, neither the bean nor the relation index changes. The
		// index is updated only after the bean is set, under the column name STRING_EXPRESSION_ID.
		if(strDataobjExprFkEntity != null){
			setStringExpressionIdBean(strDataobjExprFkEntity);
			parentDataSet.updateRelationIndex(strDataobjExprFkEntity, this,"STRING_EXPRESSION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("STRING_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getStringExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getStringExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value);
			}
		}else if("OBJECT_NAME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getObjectName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getObjectName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getObjectName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getObjectName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getObjectName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getObjectName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getObjectName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getObjectName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getObjectName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getObjectName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getObjectName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getObjectName(), (String)value);
			}
		}else if("TABLE_NAME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getTableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getTableName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTableName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getTableName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getTableName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getTableName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getTableName(), (String)value);
			}
		}else if("COLUMN_NAME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getColumnName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getColumnName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getColumnName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getColumnName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getColumnName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getColumnName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getColumnName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getColumnName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getColumnName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getColumnName(), (String)value);
			}
		}else if("IS_ORIGINAL".equals(columnName)){
			// IS_ORIGINAL accepts only equality and membership codes. Range or text codes such as
			// 4 or 10 return false.
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getIsOriginal(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsOriginal(), value);
				case 8:
					return BeanPredicateUtil.in(getIsOriginal(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIsOriginal(), (Collection) value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Str_DataObj_Expr)){
			return false;
		}
		Str_DataObj_Expr passedStr_DataObj_Expr = (Str_DataObj_Expr)object;
		// Only the id is compared. Two entities with equal ids, or with both ids null, are equal
		// whatever their other columns hold. The instanceof test also admits subclasses.
		boolean isPassedStringExpressionIdNull = passedStr_DataObj_Expr.getStringExpressionId() == null;
		boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
		if(!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull ){
			if(!(passedStr_DataObj_Expr.getStringExpressionId().equals(this.stringExpressionId))){
				return false;
			}
		}else if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode(){
		// Computed as -1 plus the id's hash and then cached; for example, id 5 gives -1 + 5 = 4.
		// With a null id the value stays -1. A later setStringExpressionId does not reset the
		// cache, so the id should be set before the entity goes into a hash-based collection.
		if(hashCode == -1 ){
			if(this.stringExpressionId != null){
				hashCode += this.stringExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
    	StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getStringExpressionId());
		sb.append(comma);
		sb.append("OBJECT_NAME");
		sb.append(equal);
		sb.append(getObjectName());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(getColumnName());
		sb.append(comma);
		sb.append("IS_ORIGINAL");
		sb.append(equal);
		sb.append(getIsOriginal());
		sb.append("}");
		return sb.toString();
	}

    /**
     * Each of the five columns is written in fixed order as a marker byte: 'p' for null, or 's'
     * followed by the value. readExternal reads in the same order, so both methods must change
     * together. writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form
     * exceeds 65535 bytes.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
    
		if(stringExpressionId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(stringExpressionId);
		}
		if(objectName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(objectName);
		}
		if(tableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(tableName);
		}
		if(columnName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(columnName);
		}
		if(isOriginal == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeBoolean(isOriginal);
		}
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
    
		// Any marker other than 'p' is treated as present and its value is read. On 'p' the field
		// keeps its current value, which is null for an instance made with the no-argument
		// constructor.
		byte ch = in.readByte();
		if(ch != 'p'){
			stringExpressionId= in.readLong();
		}
		ch = in.readByte();
		if(ch != 'p'){
			objectName= in.readUTF();
		}
		ch = in.readByte();
		if(ch != 'p'){
			tableName= in.readUTF();
		}
		ch = in.readByte();
		if(ch != 'p'){
			columnName= in.readUTF();
		}
		ch = in.readByte();
		if(ch != 'p'){
			isOriginal= in.readBoolean();
		}
    }

	/**
	 * Each factory pairs this table and one column with a value and the operator code that
	 * evaluate switches on. For example, this one uses 0 for equality and stringExpressionIdIn
	 * uses 8 for membership in a list.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId){
		return new BeanPredicate("Str_DataObj_Expr", "STRING_EXPRESSION_ID" ,stringExpressionId ,0);
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId){
		return new BeanPredicate("Str_DataObj_Expr", "STRING_EXPRESSION_ID" ,stringExpressionId ,4);
	}

	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId){
		return new BeanPredicate("Str_DataObj_Expr", "STRING_EXPRESSION_ID" ,stringExpressionId ,5);
	}

	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId){
		return new BeanPredicate("Str_DataObj_Expr", "STRING_EXPRESSION_ID" ,stringExpressionId ,8);
	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId){
		return new BeanPredicate("Str_DataObj_Expr", "STRING_EXPRESSION_ID" ,stringExpressionId ,6);
	}

	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId){
		return new BeanPredicate("Str_DataObj_Expr", "STRING_EXPRESSION_ID" ,stringExpressionId ,7);
	}

	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId){
		return new BeanPredicate("Str_DataObj_Expr", "STRING_EXPRESSION_ID" ,stringExpressionId ,1);
	}

	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId){
		return new BeanPredicate("Str_DataObj_Expr", "STRING_EXPRESSION_ID" ,stringExpressionId ,9);
	}
	/**
	 * The text-match factories below use codes 10 to 13, which evaluate applies only to
	 * OBJECT_NAME, TABLE_NAME and COLUMN_NAME.
	 */
	public static BeanPredicate objectNameContains(String objectName){
		return new BeanPredicate("Str_DataObj_Expr", "OBJECT_NAME" ,objectName ,12);
	}

	public static BeanPredicate objectNameEndsWith(String objectName){
		return new BeanPredicate("Str_DataObj_Expr", "OBJECT_NAME" ,objectName ,11);
	}

	public static BeanPredicate objectNameNotContains(String objectName){
		return new BeanPredicate("Str_DataObj_Expr", "OBJECT_NAME" ,objectName ,13);
	}

	public static BeanPredicate objectNameStartsWith(String objectName){
		return new BeanPredicate("Str_DataObj_Expr", "OBJECT_NAME" ,objectName ,10);
	}

	public static BeanPredicate objectNameEqual(String objectName){
		return new BeanPredicate("Str_DataObj_Expr", "OBJECT_NAME" ,objectName ,0);
	}

	public static BeanPredicate objectNameIn(List<String> objectName){
		return new BeanPredicate("Str_DataObj_Expr", "OBJECT_NAME" ,objectName ,8);
	}

	public static BeanPredicate objectNameNotEqual(String objectName){
		return new BeanPredicate("Str_DataObj_Expr", "OBJECT_NAME" ,objectName ,1);
	}

	public static BeanPredicate objectNameNotIn(List<String> objectName){
		return new BeanPredicate("Str_DataObj_Expr", "OBJECT_NAME" ,objectName ,9);
	}
	public static BeanPredicate tableNameContains(String tableName){
		return new BeanPredicate("Str_DataObj_Expr", "TABLE_NAME" ,tableName ,12);
	}

	public static BeanPredicate tableNameEndsWith(String tableName){
		return new BeanPredicate("Str_DataObj_Expr", "TABLE_NAME" ,tableName ,11);
	}

	public static BeanPredicate tableNameNotContains(String tableName){
		return new BeanPredicate("Str_DataObj_Expr", "TABLE_NAME" ,tableName ,13);
	}

	public static BeanPredicate tableNameStartsWith(String tableName){
		return new BeanPredicate("Str_DataObj_Expr", "TABLE_NAME" ,tableName ,10);
	}

	public static BeanPredicate tableNameEqual(String tableName){
		return new BeanPredicate("Str_DataObj_Expr", "TABLE_NAME" ,tableName ,0);
	}

	public static BeanPredicate tableNameIn(List<String> tableName){
		return new BeanPredicate("Str_DataObj_Expr", "TABLE_NAME" ,tableName ,8);
	}

	public static BeanPredicate tableNameNotEqual(String tableName){
		return new BeanPredicate("Str_DataObj_Expr", "TABLE_NAME" ,tableName ,1);
	}

	public static BeanPredicate tableNameNotIn(List<String> tableName){
		return new BeanPredicate("Str_DataObj_Expr", "TABLE_NAME" ,tableName ,9);
	}
	public static BeanPredicate columnNameContains(String columnName){
		return new BeanPredicate("Str_DataObj_Expr", "COLUMN_NAME" ,columnName ,12);
	}

	public static BeanPredicate columnNameEndsWith(String columnName){
		return new BeanPredicate("Str_DataObj_Expr", "COLUMN_NAME" ,columnName ,11);
	}

	public static BeanPredicate columnNameNotContains(String columnName){
		return new BeanPredicate("Str_DataObj_Expr", "COLUMN_NAME" ,columnName ,13);
	}

	public static BeanPredicate columnNameStartsWith(String columnName){
		return new BeanPredicate("Str_DataObj_Expr", "COLUMN_NAME" ,columnName ,10);
	}

	public static BeanPredicate columnNameEqual(String columnName){
		return new BeanPredicate("Str_DataObj_Expr", "COLUMN_NAME" ,columnName ,0);
	}

	public static BeanPredicate columnNameIn(List<String> columnName){
		return new BeanPredicate("Str_DataObj_Expr", "COLUMN_NAME" ,columnName ,8);
	}

	public static BeanPredicate columnNameNotEqual(String columnName){
		return new BeanPredicate("Str_DataObj_Expr", "COLUMN_NAME" ,columnName ,1);
	}

	public static BeanPredicate columnNameNotIn(List<String> columnName){
		return new BeanPredicate("Str_DataObj_Expr", "COLUMN_NAME" ,columnName ,9);
	}
	/**
	 * IS_ORIGINAL factories cover only codes 0, 1, 8 and 9, matching the cases evaluate supports
	 * for that column.
	 */
	public static BeanPredicate isOriginalEqual(Boolean isOriginal){
		return new BeanPredicate("Str_DataObj_Expr", "IS_ORIGINAL" ,isOriginal ,0);
	}

	public static BeanPredicate isOriginalIn(List<Boolean> isOriginal){
		return new BeanPredicate("Str_DataObj_Expr", "IS_ORIGINAL" ,isOriginal ,8);
	}

	public static BeanPredicate isOriginalNotEqual(Boolean isOriginal){
		return new BeanPredicate("Str_DataObj_Expr", "IS_ORIGINAL" ,isOriginal ,1);
	}

	public static BeanPredicate isOriginalNotIn(List<Boolean> isOriginal){
		return new BeanPredicate("Str_DataObj_Expr", "IS_ORIGINAL" ,isOriginal ,9);
	}
	/**
	 * String_Expressions is the base table and Str_DataObj_Expr the referencing table, joined on
	 * STRING_EXPRESSION_ID on both sides. The join type is passed through unchanged.
	 */
	public static Join getStringExpressionIdJoin(int joinType){
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		return new Join("String_Expressions", "Str_DataObj_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the roles swapped: Str_DataObj_Expr becomes the base table.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType){
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		return new Join("Str_DataObj_Expr", "String_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		// A null or empty alias builds the table without an alias, so passing "" gives the same
		// result as the overload without aliases.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table("Str_DataObj_Expr", refTableAlias) : new Table("Str_DataObj_Expr");
		return new Join(baseTable, refTable , baseColumns, refColumns, joinType);
	}

	public static Join getReversedStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		// Here baseTableAlias applies to Str_DataObj_Expr and refTableAlias to String_Expressions,
		// the reverse of the non-reversed overload.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("Str_DataObj_Expr", baseTableAlias) : new Table("Str_DataObj_Expr");
		return new Join(baseTable, refTable , baseColumns, refColumns, joinType);
	}

}
