/*
 * Maps one row of the Bool_Str_Comp_Const table to a Java bean with six nullable column fields,
 * keyed by BOOLEAN_EXPRESSION_ID alone. Values come in through the update methods, from a
 * named-column Row or a positional EntityRow. updateRelations then uses the owning EntityDataSet
 * to find the Boolean_Expressions and String_Expressions beans that the two id columns point at.
 * evaluate checks a column against a value in memory, using the same operator codes that the
 * static BeanPredicate factories put into their predicates. The Join builders link the table to
 * its two parent tables for queries, and writeExternal and readExternal pack the column values
 * into a compact stream.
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
 * Identity for equals, hashCode, getPrimaryKey and the key criteria comes from booleanExpressionId
 * only; the other five columns are payload and never affect equality.
 */
public class Bool_Str_Comp_Const implements Entity,Externalizable{

	/**
	 * Written into the serialized class descriptor even for Externalizable classes, so changing it
	 * makes streams written earlier unreadable.
	 */
	static final long serialVersionUID = 1923373226L;


	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy takes the six column values but not the two related beans, which stay null
		// until updateRelations is run on the copy against its new data set.
		return new Bool_Str_Comp_Const(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		// The same literal is compared with incoming row table names in both update methods, so a
		// row from any other table is rejected.
		return "Bool_Str_Comp_Const";
	}

	/**
	 * Not written by writeExternal, so a deserialized instance has no data set until
	 * setParentDataSet is called. updateRelations dereferences it whenever an id is set.
	 */
	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Immutable lookup key holding a primitive copy of the id, so it stays valid even if the
	 * entity's booleanExpressionId is changed later.
	 */
	public static class BoolStrCompConstEntityKey implements Entity.EntityKey {
		private final long booleanExpressionId;
		/**
		 * Computed once in the constructor; safe to cache because the id field is final.
		 */
		private final int hashCode;

		public BoolStrCompConstEntityKey(final long booleanExpressionId) {
			this.booleanExpressionId = booleanExpressionId;
			hashCode = Long.hashCode(booleanExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			// self check
			if (this == object) {
				return true;
			}
			// null check
			if (object == null) {
				return false;
			}
			// type check and cast
			if (getClass() != object.getClass()) {
				return false;
			}

			final BoolStrCompConstEntityKey passedEntityKey = (BoolStrCompConstEntityKey) object;
			if (booleanExpressionId != passedEntityKey.booleanExpressionId) {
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
			// For id 42 this gives "[42]".
			return "[" + booleanExpressionId + "]";
		}
	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The Long field is unboxed into the key's long parameter, so calling this while
		// booleanExpressionId is null throws NullPointerException.
		return new BoolStrCompConstEntityKey(booleanExpressionId);
	}

	@Override
	public Row getRowWithPK(){
		// The row carries only the key column; the other five columns are left unset.
		Row row = new Row("Bool_Str_Comp_Const");
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID");
		// Matches the single key column against the current id using comparison code 0. A null id
		// goes into the criteria unchanged.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column key. The array is shared by every caller of getPKColumnDetails and is what
	 * isPrimaryKey searches.
	 */
	private static String[] pkColumns={"BOOLEAN_EXPRESSION_ID"};
	private Long booleanExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private String constant;
	private Integer leadingSpace;
	private Integer trailingSpace;
	/**
	 * Resolved parent beans, set only by updateRelations or the setters below; neither is copied
	 * by the copy constructor nor serialized.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private String_Expressions leftExpressionIdBean;

	/**
	 * Externalizable needs this public no-argument constructor to create the instance before
	 * readExternal fills it.
	 */
	public Bool_Str_Comp_Const(){
		hashCode=-1;
	}

	public Bool_Str_Comp_Const(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies column values through the getters of e; e must not be null.
	 */
	public Bool_Str_Comp_Const(EntityDataSet parentDataSet,Bool_Str_Comp_Const e){
		Bool_Str_Comp_Const bool_Str_Comp_Const=e;
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.booleanExpressionId=bool_Str_Comp_Const.getBooleanExpressionId();
		this.leftExpressionId=bool_Str_Comp_Const.getLeftExpressionId();
		this.operator=bool_Str_Comp_Const.getOperator();
		this.constant=bool_Str_Comp_Const.getConstant();
		this.leadingSpace=bool_Str_Comp_Const.getLeadingSpace();
		this.trailingSpace=bool_Str_Comp_Const.getTrailingSpace();
	}

	/**
	 * Returns the shared static array itself, so writing into it would change what isPrimaryKey
	 * accepts from then on.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every given name is a key column: ("BOOLEAN_EXPRESSION_ID") gives true,
	 * ("BOOLEAN_EXPRESSION_ID", "OPERATOR") gives false. With no arguments the loop never runs and
	 * the result is true.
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
	 * Looks a column up by its exact upper-case name. An unknown name and a column holding null
	 * both return null, so a caller cannot tell the two apart.
	 */
	public Object get(String columnName) {
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			return getBooleanExpressionId();
		}
		if ("LEFT_EXPRESSION_ID".equals(columnName)) {
			return getLeftExpressionId();
		}
		if ("OPERATOR".equals(columnName)) {
			return getOperator();
		}
		if ("CONSTANT".equals(columnName)) {
			return getConstant();
		}
		if("LEADING_SPACE".equals(columnName)){
			return getLeadingSpace();
		}
		if("TRAILING_SPACE".equals(columnName)){
			return getTrailingSpace();
		}
		return null;
	}

	public void setBooleanExpressionId(Long booleanExpressionId){
		this.booleanExpressionId=booleanExpressionId;
	}
	public Long getBooleanExpressionId(){
		return this.booleanExpressionId;
	}

	public void setLeftExpressionId(Long leftExpressionId){
		this.leftExpressionId=leftExpressionId;
	}
	public Long getLeftExpressionId(){
		return this.leftExpressionId;
	}

	public void setOperator(Integer operator){
		this.operator=operator;
	}
	public Integer getOperator(){
		return this.operator;
	}

	public void setConstant(String constant){
		this.constant=constant;
	}
	public String getConstant(){
		return this.constant;
	}

	public void setLeadingSpace(Integer leadingSpace){
		this.leadingSpace=leadingSpace;
	}
	public Integer getLeadingSpace(){
		return this.leadingSpace;
	}

	public void setTrailingSpace(Integer trailingSpace){
		this.trailingSpace=trailingSpace;
	}
	public Integer getTrailingSpace(){
		return this.trailingSpace;
	}



	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean){
		this.booleanExpressionIdBean=booleanExpressionIdBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean(){
		return this.booleanExpressionIdBean;
	}
	public void setLeftExpressionIdBean(String_Expressions leftExpressionIdBean){
		this.leftExpressionIdBean=leftExpressionIdBean;
	}
	public String_Expressions getLeftExpressionIdBean(){
		return this.leftExpressionIdBean;
	}

	
	
	/**
	 * Wraps the single equality predicate in an all-of predicate; with one member it matches
	 * exactly when that equality matches.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{
			booleanExpressionIdEqual(booleanExpressionId)
		});
	}

	/**
	 * A null row is ignored. Otherwise all six fields are overwritten from the row's named
	 * columns, and a stored value of another type fails with ClassCastException at the casts.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if( row == null ){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setConstant((String)row.get("CONSTANT"));
		setLeadingSpace((Integer)row.get("LEADING_SPACE"));
		setTrailingSpace((Integer)row.get("TRAILING_SPACE"));
	}
	/**
	 * Reads columns by position in the order BOOLEAN_EXPRESSION_ID, LEFT_EXPRESSION_ID, OPERATOR,
	 * CONSTANT, LEADING_SPACE, TRAILING_SPACE, the same order used by get and toString.
	 */
	public void update(EntityRow row) throws SQLException{
		if( row == null ){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// With every value present all six fields are replaced; otherwise only present positions
		// are set, so a partial row leaves the other fields at their earlier values.
		if(row.allColumnValuesPresent()){
			setBooleanExpressionId((Long)row.get(0));
			setLeftExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setConstant((String)row.get(3));
			setLeadingSpace((Integer)row.get(4));
			setTrailingSpace((Integer)row.get(5));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setBooleanExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setLeftExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setConstant((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setLeadingSpace((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				setTrailingSpace((Integer)row.get(5));
			}
		}
	}

	/**
	 * Call after the column ids are loaded. For each id that is set it finds the parent in
	 * parentDataSet, stores it as a bean and records the link in the data set's relation index
	 * under this table's column name.
	 */
	public void updateRelations(){
		Boolean_Expressions boolStrCompConstFkEntity = null;
		if(this.booleanExpressionId != null){
			// When BOOLEAN_EXPRESSION_ID is the parent's key, the parent is fetched directly by
			// key; otherwise a predicate search on that column is used.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")){
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				boolStrCompConstFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else{
				BeanPredicate boolStrCompConstFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				boolStrCompConstFkEntity = (Boolean_Expressions)parentDataSet.getEntity(boolStrCompConstFkPredicate);
			}
		}
		// If the id is null or no parent is found, the previously stored bean and the relation
		// index are left unchanged rather than cleared.
		if(boolStrCompConstFkEntity != null){
			this.setBooleanExpressionIdBean(boolStrCompConstFkEntity);
			parentDataSet.updateRelationIndex(boolStrCompConstFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		String_Expressions boolStrCompConstFk1Entity = null;
		if(this.leftExpressionId != null){
			// LEFT_EXPRESSION_ID is matched against String_Expressions' STRING_EXPRESSION_ID
			// column, so the key check uses that column name, not this table's.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.leftExpressionId);
				boolStrCompConstFk1Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions",key);
			}
			else{
				BeanPredicate boolStrCompConstFk1Predicate = String_Expressions.stringExpressionIdEqual(this.leftExpressionId);
				boolStrCompConstFk1Entity = (String_Expressions)parentDataSet.getEntity(boolStrCompConstFk1Predicate);
			}
		}
		// Same rule as the first link: only a found parent replaces the bean and updates the
		// index, here under LEFT_EXPRESSION_ID.
		if(boolStrCompConstFk1Entity != null){
			this.setLeftExpressionIdBean(boolStrCompConstFk1Entity);
			parentDataSet.updateRelationIndex(boolStrCompConstFk1Entity, this, "LEFT_EXPRESSION_ID");
		}
	}

	/**
	 * Picks the column by name, then the operator code, and compares the current field value with
	 * value. The codes match the factories below: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. Example: with operator field 7,
	 * evaluate("OPERATOR", 3, 5) calls greaterThan(7, 3).
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
		// Codes 0 and 1 pass value uncast; ordered comparisons cast it to the column type and in
		// or not-in cast it to Collection, so a value of the wrong type throws ClassCastException.
		switch(operator){
			case 0 :
				return BeanPredicateUtil.equal(getBooleanExpressionId(),value);
			case 1 :
				return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(),(Long)value);
			case 5 :
				return BeanPredicateUtil.greaterThan(getBooleanExpressionId(),(Long)value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(),(Long)value);
			case 7 :
				return BeanPredicateUtil.lessThan(getBooleanExpressionId(),(Long)value);
			case 8 :
				return BeanPredicateUtil.in(getBooleanExpressionId(),(Collection)value);
			case 9 :
				return BeanPredicateUtil.notIn(getBooleanExpressionId(),(Collection)value);
			}

		}
		else if("LEFT_EXPRESSION_ID".equals(columnName)){
		switch(operator){
			case 0 :
				return BeanPredicateUtil.equal(getLeftExpressionId(),value);
			case 1 :
				return BeanPredicateUtil.notEqual(getLeftExpressionId(),value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getLeftExpressionId(),(Long)value);
			case 5 :
				return BeanPredicateUtil.greaterThan(getLeftExpressionId(),(Long)value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getLeftExpressionId(),(Long)value);
			case 7 :
				return BeanPredicateUtil.lessThan(getLeftExpressionId(),(Long)value);
			case 8 :
				return BeanPredicateUtil.in(getLeftExpressionId(),(Collection)value);
			case 9 :
				return BeanPredicateUtil.notIn(getLeftExpressionId(),(Collection)value);
			}

		}
		else if("OPERATOR".equals(columnName)){
		switch(operator){
			case 0 :
				return BeanPredicateUtil.equal(getOperator(),value);
			case 1 :
				return BeanPredicateUtil.notEqual(getOperator(),value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
			case 5 :
				return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
			case 7 :
				return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
			case 8 :
				return BeanPredicateUtil.in(getOperator(),(Collection)value);
			case 9 :
				return BeanPredicateUtil.notIn(getOperator(),(Collection)value);
			}

		}
		else if("CONSTANT".equals(columnName)){
		// CONSTANT alone also accepts 10 starts with, 11 ends with, 12 contains and 13 not
		// contains, each casting value to String.
		switch(operator){
			case 0 :
				return BeanPredicateUtil.equal(getConstant(),value);
			case 1 :
				return BeanPredicateUtil.notEqual(getConstant(),value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getConstant(),(String)value);
			case 5 :
				return BeanPredicateUtil.greaterThan(getConstant(),(String)value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getConstant(),(String)value);
			case 7 :
				return BeanPredicateUtil.lessThan(getConstant(),(String)value);
			case 8 :
				return BeanPredicateUtil.in(getConstant(),(Collection)value);
			case 9 :
				return BeanPredicateUtil.notIn(getConstant(),(Collection)value);
			case 10 :
				return BeanPredicateUtil.startsWith(getConstant(),(String)value);
			case 11 :
				return BeanPredicateUtil.endsWith(getConstant(),(String)value);
			case 12 :
				return BeanPredicateUtil.contains(getConstant(),(String)value);
			case 13 :
				return BeanPredicateUtil.notContains(getConstant(),(String)value);
			}

		}
		else if("LEADING_SPACE".equals(columnName)){
		switch(operator){
			case 0 :
				return BeanPredicateUtil.equal(getLeadingSpace(),value);
			case 1 :
				return BeanPredicateUtil.notEqual(getLeadingSpace(),value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getLeadingSpace(),(Integer)value);
			case 5 :
				return BeanPredicateUtil.greaterThan(getLeadingSpace(),(Integer)value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getLeadingSpace(),(Integer)value);
			case 7 :
				return BeanPredicateUtil.lessThan(getLeadingSpace(),(Integer)value);
			case 8 :
				return BeanPredicateUtil.in(getLeadingSpace(),(Collection)value);
			case 9 :
				return BeanPredicateUtil.notIn(getLeadingSpace(),(Collection)value);
			}

		}
		else if("TRAILING_SPACE".equals(columnName)){
		switch(operator){
			case 0 :
				return BeanPredicateUtil.equal(getTrailingSpace(),value);
			case 1 :
				return BeanPredicateUtil.notEqual(getTrailingSpace(),value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getTrailingSpace(),(Integer)value);
			case 5 :
				return BeanPredicateUtil.greaterThan(getTrailingSpace(),(Integer)value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getTrailingSpace(),(Integer)value);
			case 7 :
				return BeanPredicateUtil.lessThan(getTrailingSpace(),(Integer)value);
			case 8 :
				return BeanPredicateUtil.in(getTrailingSpace(),(Collection)value);
			case 9 :
				return BeanPredicateUtil.notIn(getTrailingSpace(),(Collection)value);
			}

		}
		// Reached for an unknown column name, for codes 2 and 3 (in no switch), or for a code the
		// column's switch lacks, such as 10 on OPERATOR.
		return false;
	}

	/**
	 * Two instances are equal when both ids are null or both are equal Longs; instanceof lets a
	 * subclass instance compare equal too.
	 */
	public boolean equals(Object object) {
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Bool_Str_Comp_Const)){
			return false;
		}
		Bool_Str_Comp_Const passedBool_Str_Comp_Const=(Bool_Str_Comp_Const)object;
		boolean isPassedBooleanExpressionIdNull=(passedBool_Str_Comp_Const.getBooleanExpressionId()==null);
		boolean isThisBooleanExpressionIdNull=(this.booleanExpressionId==null);
		// With both ids present the Long values decide; with exactly one null they differ, and
		// with both null control falls through to true.
		if((!isPassedBooleanExpressionIdNull)&&(!isThisBooleanExpressionIdNull)){
			if(!passedBool_Str_Comp_Const.getBooleanExpressionId().equals(booleanExpressionId)){
				return false;
			}
		}
		else if(isPassedBooleanExpressionIdNull!=isThisBooleanExpressionIdNull){
			return false;
		}
		return true;

	}
	/**
	 * Cache for hashCode; -1 means not yet computed. Field initialization sets it again before
	 * every constructor body runs.
	 */
	private int hashCode = -1;
	public int hashCode(){
		// The first call with an id stores -1 plus the id's hash, e.g. id 5 gives -1 + 5 = 4, and
		// later calls return that cached 4 even after setBooleanExpressionId. A null id leaves -1,
		// which is also what two null-id instances need, since equals treats them as equal.
		if(hashCode ==-1){
			if(this.booleanExpressionId!=null){
				// If the id's hash is 0, the sum stays -1 and is recomputed on each call with the
				// same result.
				this.hashCode += this.booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output:
	 * Bool_Str_Comp_Const={BOOLEAN_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=9,OPERATOR=null,CONSTANT=abc,LEADING_SPACE=null,TRAILING_SPACE=null}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("CONSTANT");
		sb.append(equal);
		sb.append(getConstant());
		sb.append(comma);
		sb.append("LEADING_SPACE");
		sb.append(equal);
		sb.append(getLeadingSpace());
		sb.append(comma);
		sb.append("TRAILING_SPACE");
		sb.append(equal);
		sb.append(getTrailingSpace());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the six columns in fixed order, each as a marker byte: 'p' for null, or 's' followed
	 * by the value. Example: id 5 and all else null gives 1 + 8 + 5 = 14 bytes. The data set and
	 * related beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		if(booleanExpressionId==null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(booleanExpressionId);
		}
		if(leftExpressionId==null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(leftExpressionId);
		}
		if(operator==null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeInt(operator);
		}
		if(constant==null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			// writeUTF takes at most 65535 encoded bytes, so a longer constant fails here with
			// UTFDataFormatException.
			output.writeUTF(constant);
		}
		if(leadingSpace==null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeInt(leadingSpace);
		}
		if(trailingSpace==null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeInt(trailingSpace);
		}
	}

	/**
	 * Must read in exactly the order writeExternal wrote, or every later field is read from the
	 * wrong bytes.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' means a value follows. On a 'p' the field is left untouched,
		// which stays null on an instance made by the no-argument constructor.
		if(input.readByte()!='p'){
			booleanExpressionId=(Long)input.readLong();
		}
		if(input.readByte()!='p'){
			leftExpressionId=(Long)input.readLong();
		}
		if(input.readByte()!='p'){
			operator=(Integer)input.readInt();
		}
		if(input.readByte()!='p'){
			// readUTF reads back the length-prefixed form that writeUTF produced.
			constant=(String)input.readUTF();
		}
		if(input.readByte()!='p'){
			leadingSpace=(Integer)input.readInt();
		}
		if(input.readByte()!='p'){
			trailingSpace=(Integer)input.readInt();
		}
	}

	/**
	 * Each factory pairs this table, one column and the given value with an operator code. The
	 * codes are the ones evaluate switches on: Equal 0, NotEqual 1, GreaterThanOrEqual 4,
	 * GreaterThan 5, LessThanOrEqual 6, LessThan 7, In 8, NotIn 9.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}
	/**
	 * In and NotIn take a whole list as the value; evaluate casts that value to Collection for
	 * codes 8 and 9.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 0);
	}
	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 4);
	}
	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 5);
	}
	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 8);
	}
	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 6);
	}
	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 7);
	}
	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 1);
	}
	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 9);
	}
	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Bool_Str_Comp_Const", "OPERATOR", operator, 0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Bool_Str_Comp_Const", "OPERATOR", operator, 4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("Bool_Str_Comp_Const", "OPERATOR", operator, 5);
	}
	public static BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate("Bool_Str_Comp_Const", "OPERATOR", operator, 8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Bool_Str_Comp_Const", "OPERATOR", operator, 6);
	}
	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("Bool_Str_Comp_Const", "OPERATOR", operator, 7);
	}
	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("Bool_Str_Comp_Const", "OPERATOR", operator, 1);
	}
	public static BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate("Bool_Str_Comp_Const", "OPERATOR", operator, 9);
	}
	/**
	 * Only CONSTANT has text-match factories: StartsWith 10, EndsWith 11, Contains 12, NotContains
	 * 13, which evaluate supports for that column alone.
	 */
	public static BeanPredicate constantContains(String constant){
		return new BeanPredicate("Bool_Str_Comp_Const", "CONSTANT", constant, 12);
	}
	public static BeanPredicate constantEndsWith(String constant){
		return new BeanPredicate("Bool_Str_Comp_Const", "CONSTANT", constant, 11);
	}
	public static BeanPredicate constantNotContains(String constant){
		return new BeanPredicate("Bool_Str_Comp_Const", "CONSTANT", constant, 13);
	}
	public static BeanPredicate constantStartsWith(String constant){
		return new BeanPredicate("Bool_Str_Comp_Const", "CONSTANT", constant, 10);
	}
	public static BeanPredicate constantEqual(String constant){
		return new BeanPredicate("Bool_Str_Comp_Const", "CONSTANT", constant, 0);
	}
	public static BeanPredicate constantIn(List<String> constant){
		return new BeanPredicate("Bool_Str_Comp_Const", "CONSTANT", constant, 8);
	}
	public static BeanPredicate constantNotEqual(String constant){
		return new BeanPredicate("Bool_Str_Comp_Const", "CONSTANT", constant, 1);
	}
	public static BeanPredicate constantNotIn(List<String> constant){
		return new BeanPredicate("Bool_Str_Comp_Const", "CONSTANT", constant, 9);
	}
	public static BeanPredicate leadingSpaceEqual(Integer leadingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEADING_SPACE", leadingSpace, 0);
	}
	public static BeanPredicate leadingSpaceGreaterThanOrEqual(Integer leadingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEADING_SPACE", leadingSpace, 4);
	}
	public static BeanPredicate leadingSpaceGreaterThan(Integer leadingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEADING_SPACE", leadingSpace, 5);
	}
	public static BeanPredicate leadingSpaceIn(List<Integer> leadingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEADING_SPACE", leadingSpace, 8);
	}
	public static BeanPredicate leadingSpaceLessThanOrEqual(Integer leadingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEADING_SPACE", leadingSpace, 6);
	}
	public static BeanPredicate leadingSpaceLessThan(Integer leadingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEADING_SPACE", leadingSpace, 7);
	}
	public static BeanPredicate leadingSpaceNotEqual(Integer leadingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEADING_SPACE", leadingSpace, 1);
	}
	public static BeanPredicate leadingSpaceNotIn(List<Integer> leadingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "LEADING_SPACE", leadingSpace, 9);
	}
	public static BeanPredicate trailingSpaceEqual(Integer trailingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "TRAILING_SPACE", trailingSpace, 0);
	}
	public static BeanPredicate trailingSpaceGreaterThanOrEqual(Integer trailingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "TRAILING_SPACE", trailingSpace, 4);
	}
	public static BeanPredicate trailingSpaceGreaterThan(Integer trailingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "TRAILING_SPACE", trailingSpace, 5);
	}
	public static BeanPredicate trailingSpaceIn(List<Integer> trailingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "TRAILING_SPACE", trailingSpace, 8);
	}
	public static BeanPredicate trailingSpaceLessThanOrEqual(Integer trailingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "TRAILING_SPACE", trailingSpace, 6);
	}
	public static BeanPredicate trailingSpaceLessThan(Integer trailingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "TRAILING_SPACE", trailingSpace, 7);
	}
	public static BeanPredicate trailingSpaceNotEqual(Integer trailingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "TRAILING_SPACE", trailingSpace, 1);
	}
	public static BeanPredicate trailingSpaceNotIn(List<Integer> trailingSpace){
		return new BeanPredicate("Bool_Str_Comp_Const", "TRAILING_SPACE", trailingSpace, 9);
	}
	/**
	 * Joins parent Boolean_Expressions as base to this table as reference, matching
	 * BOOLEAN_EXPRESSION_ID on both sides; column arrays pair up by position.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Str_Comp_Const",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pairing with the roles swapped: this table is the base and Boolean_Expressions
	 * the reference.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_Str_Comp_Const", "Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	/**
	 * Same join with optional aliases; a null or empty alias falls back to the bare table name.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		// baseTableAlias names Boolean_Expressions here, while in the reversed overload it names
		// this table.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Boolean_Expressions",baseTableAlias):new Table("Boolean_Expressions");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Bool_Str_Comp_Const",refTableAlias):new Table("Bool_Str_Comp_Const");
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * The reversed form aliases this table with baseTableAlias and Boolean_Expressions with
	 * refTableAlias.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Boolean_Expressions",refTableAlias):new Table("Boolean_Expressions");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Bool_Str_Comp_Const",baseTableAlias):new Table("Bool_Str_Comp_Const");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Links String_Expressions.STRING_EXPRESSION_ID (base) to this table's LEFT_EXPRESSION_ID
	 * (reference); unlike the other link, the column names differ on each side.
	 */
	public static Join getLeftExpressionIdJoin(int joinType){
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		return new Join("String_Expressions", "Bool_Str_Comp_Const",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed: this table's LEFT_EXPRESSION_ID is the base column and
	 * String_Expressions.STRING_EXPRESSION_ID the reference; the arrays are declared in swapped
	 * order, but each is passed in its named slot.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType){
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		return new Join("Bool_Str_Comp_Const", "String_Expressions",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias overload of the LEFT_EXPRESSION_ID join; a null or empty alias gives a plain Table
	 * with no alias.
	 */
	public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("String_Expressions",baseTableAlias):new Table("String_Expressions");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Bool_Str_Comp_Const",refTableAlias):new Table("Bool_Str_Comp_Const");
		return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed alias overload: baseTableAlias applies to this table and refTableAlias to
	 * String_Expressions.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("String_Expressions",refTableAlias):new Table("String_Expressions");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Bool_Str_Comp_Const",baseTableAlias):new Table("Bool_Str_Comp_Const");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
