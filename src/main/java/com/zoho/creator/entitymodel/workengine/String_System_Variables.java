/*
 * Maps one row of the String_System_Variables table to a bean holding four column values: a string
 * expression id that is the sole primary key column, a relvar id, an attribute name and a type.
 * Values arrive through update, from either a persistence Row or a positional EntityRow, and leave
 * through get, toString and a hand-written Externalizable byte layout. Once the bean belongs to a
 * parent EntityDataSet, updateRelations resolves the two ids to String_Expressions and Relvars
 * beans in that set and records the links in its relation index. Static factories build
 * BeanPredicates whose operator codes evaluate interprets in memory, and Join builders connect
 * this table to the two referenced tables.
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

public class String_System_Variables implements Entity, Externalizable {

	static final long serialVersionUID = 323656041;
	/**
	 * Cached result of hashCode(), with -1 meaning not yet computed; each constructor resets it so
	 * a copy never inherits a stale value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations looks up referenced beans here, so it must be
	 * set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs to create an instance before
	 * readExternal fills in the fields; all column values start as null.
	 */
	public String_System_Variables() {
		this.hashCode = -1;
	}

	public String_System_Variables(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor used by getCopy: it copies the four column values into a bean owned by the
	 * given data set, but not the resolved String_Expressions and Relvars beans, so the copy needs
	 * its own updateRelations call to link them again.
	 */
	public String_System_Variables(EntityDataSet parentDataSet, String_System_Variables e) {
		super();
		String_System_Variables string_System_Variables = e;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.stringExpressionId=string_System_Variables.getStringExpressionId();
		this.relvarId=string_System_Variables.getRelvarId();
		this.attributeName=string_System_Variables.getAttributeName();
		this.type=string_System_Variables.getType();
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new String_System_Variables(parentDataSet , this);
	}


	public String getTableNameInDataBase() {
		return "String_System_Variables";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	
	/**
	 * Primary key for entity
	 */
	public static class StringSystemVariablesEntityKey implements EntityKey{

		/**
		 * Computed once in the constructor from the final id, so hashCode() is a plain field read
		 * that stays consistent with equals.
		 */
		private final int hashCode;
		private final long stringExpressionId;

		public StringSystemVariablesEntityKey(long stringExpressionId){
			this.stringExpressionId=stringExpressionId;
			this.hashCode = Long.hashCode(stringExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if(this==object){
				return true;
			}
			// getClass comparison rather than instanceof, so a key equals only another key of
			// exactly this class with the same id.
			if((object==null)||(this.getClass()!=object.getClass())){
				return false;
			}
			StringSystemVariablesEntityKey passedEntityKey=(StringSystemVariablesEntityKey)object;
			if((this.stringExpressionId!=passedEntityKey.stringExpressionId)){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString(){
			// Renders the id in brackets, e.g. a key for 42 prints as [42].
			return "["+this.stringExpressionId+"]";
		}
	}


	/**
	 * The key constructor takes a primitive long, so the Long field is unboxed here and a bean
	 * whose id is still null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new StringSystemVariablesEntityKey(this.stringExpressionId);
	}

	/**
	 * Builds a Row for this table carrying only the primary key column, enough to identify the
	 * stored row.
	 */
	public Row getRowWithPK(){
		Row row=new Row("String_System_Variables");
		row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
		return row;
	}

	/**
	 * Operator code 0 is the one evaluate handles as equality, so this criteria selects the row
	 * whose STRING_EXPRESSION_ID equals this bean's id.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
	Column STRING_EXPRESSION_IDColumn=new Column("String_System_Variables", "STRING_EXPRESSION_ID");
		pkCriteria=new Criteria(STRING_EXPRESSION_IDColumn, this.stringExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * The single primary key column; getPKColumnDetails returns this same array object, and
	 * isPrimaryKey checks names against it.
	 */
	private static String[] pkColumns = {"STRING_EXPRESSION_ID"};

	private Long stringExpressionId;
	private Long relvarId;
	private String attributeName;
	private Long type;

	/**
	 * Resolved referenced beans, filled only by updateRelations; they are neither copied by the
	 * copy constructor nor written by writeExternal.
	 */
	private String_Expressions stringExpressionIdBean;
	private Relvars relvarIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True when every given name is a primary key column, e.g. ("STRING_EXPRESSION_ID") gives true
	 * and ("STRING_EXPRESSION_ID", "TYPE") gives false; a call with no names returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...keys){

		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its database column name; an unknown name yields null, which
	 * cannot be told apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if ("STRING_EXPRESSION_ID".equals(columnName)) {
			return this.getStringExpressionId();
		}
		if ("RELVAR_ID".equals(columnName)) {
			return this.getRelvarId();
		}
		if ("ATTRIBUTE_NAME".equals(columnName)) {
			return this.getAttributeName();
		}
		if ("TYPE".equals(columnName)) {
			return this.getType();
		}

		return null;
	}



	public void setStringExpressionId(Long stringExpressionId){
		this.stringExpressionId=stringExpressionId;
	}
	public Long getStringExpressionId(){
		return this.stringExpressionId;
	}

	public void setRelvarId(Long relvarId){
		this.relvarId=relvarId;
	}
	public Long getRelvarId(){
		return this.relvarId;
	}

	public void setAttributeName(String attributeName){
		this.attributeName=attributeName;
	}
	public String getAttributeName(){
		return this.attributeName;
	}

	public void setType(Long type){
		this.type=type;
	}
	public Long getType(){
		return this.type;
	}

	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean){
		this.stringExpressionIdBean=stringExpressionIdBean;
	}
	public String_Expressions getStringExpressionIdBean(){
		return this.stringExpressionIdBean;
	}

	public void setRelvarIdBean(Relvars relvarIdBean){
		this.relvarIdBean=relvarIdBean;
	}
	public Relvars getRelvarIdBean(){
		return this.relvarIdBean;
	}

	/**
	 * Wraps a single equality predicate in an all-of predicate, so the result matches exactly the
	 * beans whose STRING_EXPRESSION_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
	}

	/**
	 * Replaces all four column values from the row, including with null when a column is absent or
	 * empty; a null row is ignored, and a row from another table is rejected before any field
	 * changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// The casts require the row to hold Long and String objects; any other type throws
		// ClassCastException after earlier fields may already have been set.
		this.setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));
		this.setRelvarId((Long)row.get("RELVAR_ID"));
		this.setAttributeName((String)row.get("ATTRIBUTE_NAME"));
		this.setType((Long)row.get("TYPE"));

	}

	/**
	 * An EntityRow is read by position, with 0 to 3 standing for STRING_EXPRESSION_ID, RELVAR_ID,
	 * ATTRIBUTE_NAME and TYPE in that order, so the order here must match the column order of that
	 * row.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			this.setStringExpressionId((Long)row.get(0));
			this.setRelvarId((Long)row.get(1));
			this.setAttributeName((String)row.get(2));
			this.setType((Long)row.get(3));
		}
		else{
			if(row.isColumnValuePresent(0)){
				this.setStringExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setRelvarId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setAttributeName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setType((Long)row.get(3));
			}
		}
	}

	/**
	 * Updates extended relationship entities of this bean
	 */
	public void updateRelations(){
		// When the id is null or the lookup finds nothing, the previously set bean and relation
		// index stay untouched rather than being cleared.
		String_Expressions stringSystemVariablessFkEntity=null;
		if(this.stringExpressionId!=null){
			// If STRING_EXPRESSION_ID is the referenced table's primary key, a direct key lookup
			// in the data set is used; otherwise the data set is searched with an equality
			// predicate from that class.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key=new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
				stringSystemVariablessFkEntity=(String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			}
			else{
				BeanPredicate stringSystemVariablessFkPredicate=String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
				stringSystemVariablessFkEntity=(String_Expressions)parentDataSet.getEntity(stringSystemVariablessFkPredicate);
			}
		}
		if(stringSystemVariablessFkEntity!=null){
			this.setStringExpressionIdBean(stringSystemVariablessFkEntity);
			// Registers this bean under the referenced entity for the STRING_EXPRESSION_ID column
			// so the data set can find dependants from the referenced side.
			parentDataSet.updateRelationIndex(stringSystemVariablessFkEntity, this, "STRING_EXPRESSION_ID");
			}
		// Same lookup for RELVAR_ID against Relvars, done independently, so one link can resolve
		// while the other does not.
		Relvars stringSystemVariablessFk1Entity=null;
		if(this.relvarId!=null){
			if(Relvars.isPrimaryKey("RELVAR_ID")){
				Relvars.RelvarsEntityKey key=new Relvars.RelvarsEntityKey(this.relvarId);
				stringSystemVariablessFk1Entity=(Relvars)parentDataSet.getEntity("Relvars", key);
			}
			else{
				BeanPredicate stringSystemVariablessFk1Predicate=Relvars.relvarIdEqual(this.relvarId);
				stringSystemVariablessFk1Entity=(Relvars)parentDataSet.getEntity(stringSystemVariablessFk1Predicate);
			}
		}
		if(stringSystemVariablessFk1Entity!=null){
			this.setRelvarIdBean(stringSystemVariablessFk1Entity);
			parentDataSet.updateRelationIndex(stringSystemVariablessFk1Entity, this, "RELVAR_ID");
			}
	}

	/**
	 * Tests one column against a value in memory, using the same operator codes that the static
	 * factories store in BeanPredicates. An unknown column, or a code a column does not handle,
	 * returns false; codes 2 and 3 are handled for no column, and 10 to 13 only for
	 * ATTRIBUTE_NAME. For example, with type 5, evaluate("TYPE", 3L, 5) returns true because 5 is
	 * greater than 3. The ordering codes cast the value to the column's type, and codes 8 and 9
	 * cast it to a Collection, so a mismatched value throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator){

		if ("STRING_EXPRESSION_ID".equals(columnName)) {
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getStringExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStringExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStringExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStringExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getStringExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStringExpressionId(), (Collection)value);
			}
		}
		if ("RELVAR_ID".equals(columnName)) {
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getRelvarId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRelvarId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRelvarId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRelvarId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRelvarId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getRelvarId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getRelvarId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRelvarId(), (Collection)value);
			}
		}
		if ("ATTRIBUTE_NAME".equals(columnName)) {
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getAttributeName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAttributeName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAttributeName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAttributeName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getAttributeName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getAttributeName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getAttributeName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAttributeName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getAttributeName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getAttributeName(), (String)value);
			}
		}
		if ("TYPE".equals(columnName)) {
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getType(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getType(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getType(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality depends only on STRING_EXPRESSION_ID, matching the primary key, so two beans with
	 * different other columns but the same id are equal, and two beans with null ids are also
	 * equal; instanceof lets subclasses compare equal too.
	 */
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof String_System_Variables)) {
			return false;
		}
		String_System_Variables passedString_System_Variables=(String_System_Variables)object;
		boolean isPassedStringExpressionIdNull=passedString_System_Variables.getStringExpressionId()==null;
		boolean isThisStringExpressionIdNull=this.stringExpressionId==null;
		if(isPassedStringExpressionIdNull || isThisStringExpressionIdNull){
			if(isPassedStringExpressionIdNull!=isThisStringExpressionIdNull){
				return false;
			}
		}
		else if(!passedString_System_Variables.getStringExpressionId().equals(this.stringExpressionId)){
				return false;
				}
		return true;

	}

	/**
	 * Computed lazily from -1 plus the id's hash, e.g. id 5 gives -1 + 5 = 4. A null id leaves -1,
	 * and so does id 0, since its hash is 0; either way the value is recomputed on each call with
	 * the same result. After a non-null result is cached, later changes to the id do not alter it,
	 * so the id should be set before the bean goes into hash-based collections.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.stringExpressionId !=null){
				this.hashCode += this.stringExpressionId.hashCode();
				}
		}
		return this.hashCode;
	}

	/**
	 * Produces a form such as
	 * String_System_Variables={STRING_EXPRESSION_ID=7,RELVAR_ID=null,ATTRIBUTE_NAME=x,TYPE=2},
	 * printing null columns as null.
	 */
	public String toString(){

		String equal = "=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase())
		.append(equal)
		.append("{")
		.append	("STRING_EXPRESSION_ID")
		.append(equal)
		.append(this.getStringExpressionId())
		.append(comma)
		.append	("RELVAR_ID")
		.append(equal)
		.append(this.getRelvarId())
		.append(comma)
		.append	("ATTRIBUTE_NAME")
		.append(equal)
		.append(this.getAttributeName())
		.append(comma)
		.append	("TYPE")
		.append(equal)
		.append(this.getType())
		.append("}");

		return sb.toString();

	}

	/**
	 * Writes the four columns in a fixed order, each as a marker byte followed by the value only
	 * when the column is present: 'p' for null and 's' for present. For example, id 7 with the
	 * other columns null becomes 's', the eight bytes of 7, then 'p', 'p', 'p'. The parent data
	 * set, the resolved beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out)	throws IOException {

		if (this.stringExpressionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.stringExpressionId);
		}
		if (this.relvarId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.relvarId);
		}
		if (this.attributeName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.attributeName);
		}
		if (this.type == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.type);
		}
	}

	/**
	 * Reads fields in exactly the order writeExternal wrote them, so the two methods must change
	 * together. Only a 'p' byte counts as null, and any other byte is followed by a value read. On
	 * 'p' the field is left as it is rather than set to null, which gives null only because a new
	 * instance from the no-argument constructor starts with null fields.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if (in.readByte() == 'p') {
		}
		else {
			this.stringExpressionId = in.readLong();
		}
		if (in.readByte() == 'p') {
		}
		else {
			this.relvarId = in.readLong();
		}
		if (in.readByte() == 'p') {
		}
		else {
			this.attributeName = in.readUTF();
		}
		if (in.readByte() == 'p') {
		}
		else {
			this.type = in.readLong();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate for this table from a column name, a comparison
	 * value and an operator code, using the same codes that evaluate dispatches on: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId){
		return new BeanPredicate("String_System_Variables", "STRING_EXPRESSION_ID", stringExpressionId, 0);
	}
	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId){
		return new BeanPredicate("String_System_Variables", "STRING_EXPRESSION_ID", stringExpressionId, 4);
	}
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId){
		return new BeanPredicate("String_System_Variables", "STRING_EXPRESSION_ID", stringExpressionId, 5);
	}
	/**
	 * The in and not-in factories take a List, which satisfies the Collection cast that evaluate
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId){
		return new BeanPredicate("String_System_Variables", "STRING_EXPRESSION_ID", stringExpressionId, 8);
	}
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId){
		return new BeanPredicate("String_System_Variables", "STRING_EXPRESSION_ID", stringExpressionId, 6);
	}
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId){
		return new BeanPredicate("String_System_Variables", "STRING_EXPRESSION_ID", stringExpressionId, 7);
	}
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId){
		return new BeanPredicate("String_System_Variables", "STRING_EXPRESSION_ID", stringExpressionId, 1);
	}
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId){
		return new BeanPredicate("String_System_Variables", "STRING_EXPRESSION_ID", stringExpressionId, 9);
	}
	public static BeanPredicate relvarIdEqual(Long relvarId){
		return new BeanPredicate("String_System_Variables", "RELVAR_ID", relvarId, 0);
	}
	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId){
		return new BeanPredicate("String_System_Variables", "RELVAR_ID", relvarId, 4);
	}
	public static BeanPredicate relvarIdGreaterThan(Long relvarId){
		return new BeanPredicate("String_System_Variables", "RELVAR_ID", relvarId, 5);
	}
	public static BeanPredicate relvarIdIn(List<Long> relvarId){
		return new BeanPredicate("String_System_Variables", "RELVAR_ID", relvarId, 8);
	}
	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId){
		return new BeanPredicate("String_System_Variables", "RELVAR_ID", relvarId, 6);
	}
	public static BeanPredicate relvarIdLessThan(Long relvarId){
		return new BeanPredicate("String_System_Variables", "RELVAR_ID", relvarId, 7);
	}
	public static BeanPredicate relvarIdNotEqual(Long relvarId){
		return new BeanPredicate("String_System_Variables", "RELVAR_ID", relvarId, 1);
	}
	public static BeanPredicate relvarIdNotIn(List<Long> relvarId){
		return new BeanPredicate("String_System_Variables", "RELVAR_ID", relvarId, 9);
	}
	/**
	 * Codes 10 to 13 are the string matches (starts with, ends with, contains, not contains), and
	 * evaluate handles them only for ATTRIBUTE_NAME, so these factories exist only for that
	 * column.
	 */
	public static BeanPredicate attributeNameContains(String attributeName){
		return new BeanPredicate("String_System_Variables", "ATTRIBUTE_NAME", attributeName, 12);
	}
	public static BeanPredicate attributeNameEndsWith(String attributeName){
		return new BeanPredicate("String_System_Variables", "ATTRIBUTE_NAME", attributeName, 11);
	}
	public static BeanPredicate attributeNameNotContains(String attributeName){
		return new BeanPredicate("String_System_Variables", "ATTRIBUTE_NAME", attributeName, 13);
	}
	public static BeanPredicate attributeNameStartsWith(String attributeName){
		return new BeanPredicate("String_System_Variables", "ATTRIBUTE_NAME", attributeName, 10);
	}
	public static BeanPredicate attributeNameEqual(String attributeName){
		return new BeanPredicate("String_System_Variables", "ATTRIBUTE_NAME", attributeName, 0);
	}
	public static BeanPredicate attributeNameIn(List<String> attributeName){
		return new BeanPredicate("String_System_Variables", "ATTRIBUTE_NAME", attributeName, 8);
	}
	public static BeanPredicate attributeNameNotEqual(String attributeName){
		return new BeanPredicate("String_System_Variables", "ATTRIBUTE_NAME", attributeName, 1);
	}
	public static BeanPredicate attributeNameNotIn(List<String> attributeName){
		return new BeanPredicate("String_System_Variables", "ATTRIBUTE_NAME", attributeName, 9);
	}
	public static BeanPredicate typeEqual(Long type){
		return new BeanPredicate("String_System_Variables", "TYPE", type, 0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Long type){
		return new BeanPredicate("String_System_Variables", "TYPE", type, 4);
	}
	public static BeanPredicate typeGreaterThan(Long type){
		return new BeanPredicate("String_System_Variables", "TYPE", type, 5);
	}
	public static BeanPredicate typeIn(List<Long> type){
		return new BeanPredicate("String_System_Variables", "TYPE", type, 8);
	}
	public static BeanPredicate typeLessThanOrEqual(Long type){
		return new BeanPredicate("String_System_Variables", "TYPE", type, 6);
	}
	public static BeanPredicate typeLessThan(Long type){
		return new BeanPredicate("String_System_Variables", "TYPE", type, 7);
	}
	public static BeanPredicate typeNotEqual(Long type){
		return new BeanPredicate("String_System_Variables", "TYPE", type, 1);
	}
	public static BeanPredicate typeNotIn(List<Long> type){
		return new BeanPredicate("String_System_Variables", "TYPE", type, 9);
	}

	/**
	 * Returns a join on the STRING_EXPRESSION_ID column from String_Expressions to String_System_Variables.
	 */
	public static Join getStringExpressionIdJoin(int joinType) {
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		return new Join("String_Expressions", "String_System_Variables", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a join on the STRING_EXPRESSION_ID column from String_System_Variables to String_Expressions.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType) {
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		return new Join("String_System_Variables", "String_Expressions", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the bare table name, so callers may pass an alias for
	 * either side alone.
	 */
	public static Join getStringExpressionIdJoin(int joinType,  String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias==null ||baseTableAlias.isEmpty()) ? new Table("String_Expressions") : new Table("String_Expressions", baseTableAlias);
		Table refTable = (refTableAlias==null ||refTableAlias.isEmpty()) ? new Table("String_System_Variables") : new Table("String_System_Variables", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In the reversed form the base side is String_System_Variables, so baseTableAlias applies to
	 * this table and refTableAlias to String_Expressions.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType,  String baseTableAlias, String refTableAlias){
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Table refTable = (refTableAlias==null ||refTableAlias.isEmpty()) ? new Table("String_Expressions") : new Table("String_Expressions", refTableAlias);
		Table baseTable = (baseTableAlias==null ||baseTableAlias.isEmpty()) ? new Table("String_System_Variables") : new Table("String_System_Variables", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a join on the RELVAR_ID column from Relvars to String_System_Variables.
	 */
	public static Join getRelvarIdJoin(int joinType) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		return new Join("Relvars", "String_System_Variables", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a join on the RELVAR_ID column from String_System_Variables to Relvars.
	 */
	public static Join getReversedRelvarIdJoin(int joinType) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		return new Join("String_System_Variables", "Relvars", baseColumns, refColumns, joinType);
	}
	/**
	 * Same alias fallback as the string expression join: a null or empty alias gives the table
	 * under its own name.
	 */
	public static Join getRelvarIdJoin(int joinType,  String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		Table baseTable = (baseTableAlias==null ||baseTableAlias.isEmpty()) ? new Table("Relvars") : new Table("Relvars", baseTableAlias);
		Table refTable = (refTableAlias==null ||refTableAlias.isEmpty()) ? new Table("String_System_Variables") : new Table("String_System_Variables", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed as well: baseTableAlias names String_System_Variables and refTableAlias names
	 * Relvars.
	 */
	public static Join getReversedRelvarIdJoin(int joinType,  String baseTableAlias, String refTableAlias){
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		Table refTable = (refTableAlias==null ||refTableAlias.isEmpty()) ? new Table("Relvars") : new Table("Relvars", refTableAlias);
		Table baseTable = (baseTableAlias==null ||baseTableAlias.isEmpty()) ? new Table("String_System_Variables") : new Table("String_System_Variables", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
