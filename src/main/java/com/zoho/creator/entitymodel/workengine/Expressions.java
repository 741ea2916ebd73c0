/*
 * Holds one row of the Expressions table, an id and a name, and maps it to and from persistence
 * rows, query criteria, predicates and a compact serialized form. Values come in through the
 * setters, update(Row), update(EntityRow) or readExternal, and go out through get, getRowWithPK,
 * getPrimaryKeyCriteria, toString and writeExternal. Identity rests on the id alone: equals,
 * hashCode and ExpressionsEntityKey all ignore the name. The static factories build BeanPredicate
 * objects with the same operator codes that evaluate switches on, so both ways of filtering share
 * one numbering.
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

public class Expressions implements Entity,Externalizable{

	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it, so a copy
	 * computes its hash from its own id.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization creates the instance through this public no-arg constructor
	 * before readExternal fills it, and parentDataSet stays null.
	 */
	public Expressions(){
		super();
		hashCode = -1;
	}	
	
	public Expressions(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the id and name from the source; the parent data set is the one passed in, not
	 * the source's.
	 */
	public Expressions(EntityDataSet parentDataSet,Expressions expressions){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.expressionId = expressions.getExpressionId();
		this.name = expressions.getName();
	}
	
	/**
	 * Key that identifies an entity by its id alone; the hash is fixed at construction, so id 42
	 * gives 42, the same value Long.hashCode returns.
	 */
	public static class ExpressionsEntityKey implements EntityKey{
		
		private final long expressionId;
		private final int hashCode;

		public ExpressionsEntityKey(long expressionId){

			this.expressionId = expressionId;

			hashCode = ((Long)expressionId).hashCode();
		}

		@Override
		public boolean equals(Object object) {
			if(this == object)
				return true;
			// Exact class check, so an instance of a subclass never equals this key.
			if(object == null || getClass() != object.getClass())
				return false;

			ExpressionsEntityKey passedEntityKey = (ExpressionsEntityKey)object;

			if(this.expressionId != passedEntityKey.expressionId)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {

			return "[" + this.expressionId + "]";
		}

	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Expressions(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Expressions"; //No I18N
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Unboxes expressionId into the key's primitive long, so the id must be set first or a
	 * NullPointerException follows.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new ExpressionsEntityKey(this.expressionId);
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Expressions"); //No I18N
		row.set("EXPRESSION_ID",this.expressionId); //No I18N
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column EXPRESSION_IDColumn = new Column("Expressions","EXPRESSION_ID"); //No I18N
		// Operator 0 is the same equality code that evaluate and expressionIdEqual use.
		pkCriteria = new Criteria(EXPRESSION_IDColumn,this.expressionId,0);
	return pkCriteria;
	}
	
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; getPKColumnDetails returns this array itself,
	 * so a caller writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"EXPRESSION_ID"}; //No I18N
	//PK variables
	private Long expressionId;
	
	//OtherColumns
	private String name;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns; with no arguments the loop never runs and
	 * the result is true, while any other name, such as NAME, makes it false.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i = 0;i < keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns null both for an unknown column name and for a column whose value is null, so
	 * callers can't tell the two apart.
	 */
	@Override
	public Object get(String columnName) {
		if("EXPRESSION_ID".equals(columnName)) //No I18N
		return this.getExpressionId();
		if("NAME".equals(columnName)) //No I18N
		return this.getName();
		return null;
	}
	
	public void setExpressionId(Long expressionId) {
		this.expressionId = expressionId;
	}

	public Long getExpressionId() {
		return this.expressionId;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so a match needs only that one
	 * condition to hold.
	 */
	public static Predicate getPKPredicate(Long expressionId) {
	return PredicateUtils.allPredicate(new Predicate[] {expressionIdEqual(expressionId)});
	}
	
	 @Override
	 public void update(Row row) throws DataAccessException,IllegalArgumentException {
	 if(row == null) return ;
	 // A null row has already returned early, leaving the entity unchanged; otherwise the row's
	 // original table name must be exactly Expressions.
	 if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
	 throw new IllegalArgumentException("Tablenames do not match");
	 }
	 // Both fields are overwritten from the row, and the casts throw ClassCastException if the row
	 // holds other types.
	 setExpressionId((Long)row.get("EXPRESSION_ID")); //No I18N
	 setName((String)row.get("NAME")); //No I18N
	 }
	 
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}	
			// Positions 0 and 1 stand for EXPRESSION_ID and NAME in that order; a full row sets
			// both, while a partial row sets only the values present and leaves the other field as
			// it was.
			if(row.allColumnValuesPresent()){
				setExpressionId((Long)row.get(0));
				setName((String)row.get(1));
			}
			else{
				if(row.isColumnValuePresent(0))
					setExpressionId((Long)row.get(0));
				if(row.isColumnValuePresent(1))
					setName((String)row.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations() {
		/** No Relations to update */
	}
	
	/**
	 * Compares one column against value: codes 0, 1 and 4 to 9 apply to the id, and the name adds
	 * 10 to 13. An unknown column, or a code with no case, such as 10 on the id, falls through to
	 * false. Codes 4 to 7 and 10 to 13 need a Long or String, and codes 8 and 9 need a Collection.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator) {
		if("EXPRESSION_ID".equals(columnName)) { //No I18N
		
		switch(operator){
		case 0: 
		return BeanPredicateUtil.equal(this.getExpressionId(), value );
		case 1: 
		return BeanPredicateUtil.notEqual(this.getExpressionId(), value );
		case 4: 
		return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(), (Long)value);
		case 5: 
		return BeanPredicateUtil.greaterThan(this.getExpressionId(), (Long)value);
		case 6: 
		return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(), (Long)value);
		case 7: 
		return BeanPredicateUtil.lessThan(this.getExpressionId(), (Long)value);
		case 8: 
		return BeanPredicateUtil.in(this.getExpressionId(), (Collection<Long>)value);
		case 9: 
		return BeanPredicateUtil.notIn(this.getExpressionId(), (Collection<Long>)value);
		}}
		if("NAME".equals(columnName)) { //No I18N
		
		switch(operator){
		case 0: 
		return BeanPredicateUtil.equal(this.getName(), value );
		case 1: 
		return BeanPredicateUtil.notEqual(this.getName(), value );
		case 4: 
		return BeanPredicateUtil.greaterThanOrEqual(this.getName(), (String)value);
		case 5: 
		return BeanPredicateUtil.greaterThan(this.getName(), (String)value);
		case 6: 
		return BeanPredicateUtil.lessThanOrEqual(this.getName(), (String)value);
		case 7: 
		return BeanPredicateUtil.lessThan(this.getName(), (String)value);
		case 8: 
		return BeanPredicateUtil.in(this.getName(), (Collection<String>)value);
		case 9: 
		return BeanPredicateUtil.notIn(this.getName(), (Collection<String>)value);
		case 10: 
		return BeanPredicateUtil.startsWith(this.getName(), (String)value);
		case 11: 
		return BeanPredicateUtil.endsWith(this.getName(), (String)value);
		case 12: 
		return BeanPredicateUtil.contains(this.getName(), (String)value);
		case 13: 
		return BeanPredicateUtil.notContains(this.getName(), (String)value);
		}}
		return false;
    }
	
	@Override
	public boolean equals(Object object) {
		if(object == null)
			return false;
		if(this == object)
			return true;
		if(!(object instanceof Expressions))
			return false;
		Expressions passedExpressions = (Expressions)object;
		// Only the id is compared: two null ids count as equal, one null and one set do not, and
		// the name never takes part.
		boolean isPassedExpressionIdNull = passedExpressions.getExpressionId() == null;
		boolean isThisExpressionIdNull = this.expressionId == null;
		if(!isPassedExpressionIdNull && !isThisExpressionIdNull){
			if(!passedExpressions.getExpressionId().equals(this.expressionId)){
				return false;
			}			
		}
		else if(isPassedExpressionIdNull != isThisExpressionIdNull){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed lazily as -1 plus the id's hash and then kept, so a later setExpressionId
		// leaves the cached value. For id 5 the result is 4. With a null id it stays -1 and is
		// checked again on each call.
		if(hashCode == -1){
			if(this.expressionId != null)
				hashCode+=this.expressionId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString() {
		final String equal = "="; //No I18N
		final String comma = ","; //No I18N
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{"); //No I18N
		sb.append("EXPRESSION_ID").append(equal).append(this.getExpressionId()); //No I18N
		sb.append(comma);
		sb.append("NAME").append(equal).append(this.getName()); //No I18N
		sb.append("}"); //No I18N
		return sb.toString();		
	}
	
	// Each field is preceded by a marker byte: 112 for null, 115 for a value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Fields are written in the fixed order id then name, and readExternal reads them in that
		// same order, so adding a field means changing both methods together.
		if(this.expressionId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.expressionId);
		}
		if(this.name == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// writeUTF limits the name to 65535 bytes of modified UTF-8 and throws
			// UTFDataFormatException beyond that.
			out.writeUTF(this.name);
		}
	}
   
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		byte isNull = in.readByte();
		// Any marker other than 112 counts as a value present; for a null field the current value
		// is left as it is, which is null on an instance made by the no-arg constructor.
		if(isNull == 112){
			//value is null.
		}
		else{
			this.expressionId = in.readLong();
		}
		isNull = in.readByte();
		if(isNull == 112){
			//value is null.
		}
		else{
			this.name = in.readUTF();
		}
	}
	static final long serialVersionUID = 66286191L;
	/**
	 * Each factory pairs a column with an operator code that evaluate handles: 0 equal, 1 not
	 * equal, 4 to 7 ordering, 8 and 9 membership, 10 to 13 text matching on NAME only.
	 */
	public static BeanPredicate expressionIdEqual(Long expressionId) {
		return new BeanPredicate("Expressions","EXPRESSION_ID",expressionId,0);
	}
	public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId) {
		return new BeanPredicate("Expressions","EXPRESSION_ID",expressionId,4);
	}
	public static BeanPredicate expressionIdGreaterThan(Long expressionId) {
		return new BeanPredicate("Expressions","EXPRESSION_ID",expressionId,5);
	}
	/**
	 * The list is passed as the value, matching the Collection cast that evaluate applies for code
	 * 8.
	 */
	public static BeanPredicate expressionIdIn(List<Long> expressionId) {
		return new BeanPredicate("Expressions","EXPRESSION_ID",expressionId,8);
	}
	public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId) {
		return new BeanPredicate("Expressions","EXPRESSION_ID",expressionId,6);
	}
	public static BeanPredicate expressionIdLessThan(Long expressionId) {
		return new BeanPredicate("Expressions","EXPRESSION_ID",expressionId,7);
	}
	public static BeanPredicate expressionIdNotEqual(Long expressionId) {
		return new BeanPredicate("Expressions","EXPRESSION_ID",expressionId,1);
	}
	public static BeanPredicate expressionIdNotIn(List<Long> expressionId) {
		return new BeanPredicate("Expressions","EXPRESSION_ID",expressionId,9);
	}
	/**
	 * Text operators exist only for NAME; evaluate has no cases 10 to 13 for the id.
	 */
	public static BeanPredicate nameContains(String name) {
		return new BeanPredicate("Expressions","NAME",name,12);
	}
	public static BeanPredicate nameEndsWith(String name) {
		return new BeanPredicate("Expressions","NAME",name,11);
	}
	public static BeanPredicate nameNotContains(String name) {
		return new BeanPredicate("Expressions","NAME",name,13);
	}
	public static BeanPredicate nameStartsWith(String name) {
		return new BeanPredicate("Expressions","NAME",name,10);
	}
	public static BeanPredicate nameEqual(String name) {
		return new BeanPredicate("Expressions","NAME",name,0);
	}
	public static BeanPredicate nameIn(List<String> name) {
		return new BeanPredicate("Expressions","NAME",name,8);
	}
	public static BeanPredicate nameNotEqual(String name) {
		return new BeanPredicate("Expressions","NAME",name,1);
	}
	public static BeanPredicate nameNotIn(List<String> name) {
		return new BeanPredicate("Expressions","NAME",name,9);
	}
}
