/*
 * Holds one row of the Str_Expr_Opr_Const table as a mutable bean: six nullable column values
 * keyed by STRING_EXPRESSION_ID, plus two resolved String_Expressions beans for the
 * STRING_EXPRESSION_ID and LEFT_EXPRESSION_ID references. Values come in through the setters,
 * update(Row) or update(EntityRow). updateRelations then looks up the referenced
 * String_Expressions in the owning EntityDataSet and records the links there, so the data set has
 * to be attached first. The static BeanPredicate factories build (table, column, value, code)
 * predicates whose codes are the same switch cases evaluate uses to test this bean's own values in
 * memory. Identity in equals, hashCode and the nested key rests on STRING_EXPRESSION_ID alone, and
 * writeExternal and readExternal carry the six column values in one fixed order.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can hold, copy and filter it, and Externalizable so only
 * the six column values travel through object streams. The public no-argument constructor is what
 * Externalizable uses to rebuild an instance before readExternal fills it.
 */
public class Str_Expr_Opr_Const implements Entity,java.io.Externalizable {

	
	/**
	 * Fixed stream version id; changing it makes previously serialized instances fail to load with
	 * an InvalidClassException.
	 */
	static final long serialVersionUID = 1883687461l;
	/**
	 * Cached hash, where -1 means not yet computed. writeExternal does not write it, so a rebuilt
	 * instance starts at -1 again.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for lookups and relation indexing; it is neither
	 * serialized nor compared in equals.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Leaves every column value null and no parent data set; deserialization creates instances
	 * this way before readExternal fills them.
	 */
	public Str_Expr_Opr_Const(){
		this.hashCode=-1;
	}

	public Str_Expr_Opr_Const(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;

	}

	/**
	 * Copies the six column values from entity into a bean attached to parentDataSet. The resolved
	 * String_Expressions beans are not copied, so updateRelations has to run again on the copy to
	 * relink them, and the hash cache restarts at -1.
	 */
	public Str_Expr_Opr_Const(EntityDataSet parentDataSet, Str_Expr_Opr_Const entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.stringExpressionId = entity.getStringExpressionId();
		this.leftExpressionId = entity.getLeftExpressionId();
		this.operator = entity.getOperator();
		this.stringConstant = entity.getStringConstant();
		this.leadingSpace = entity.getLeadingSpace();
		this.trailingSpace = entity.getTrailingSpace();
	}

	/**
	 * Value key for the primary key: two keys are equal exactly when their ids match. The hash is
	 * Long.hashCode of the id, computed once because the id is final; for example, id 42 gives
	 * hash 42.
	 */
	public static class StrExprOprConstEntityKey implements Entity.EntityKey  {

		private final long stringExpressionId;
		private final int hashCode;
		public StrExprOprConstEntityKey(long stringExpressionId){
			this.stringExpressionId=stringExpressionId;

			this.hashCode =  Long.hashCode(stringExpressionId);
		}

		public boolean equals(Object object){
			if(this == object)
			{
				return true;
			}
			// Requires the exact same class, so a subclass key with the same id is not equal.
			if (object == null || getClass() != object.getClass())
			{ 
				return false; 
			}

			StrExprOprConstEntityKey passedEntityKey = (StrExprOprConstEntityKey)object;

			if(stringExpressionId != passedEntityKey.stringExpressionId)
			{
				return false;
			}

			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			// Renders as the bracketed id, for example [42].
			return "[" + stringExpressionId + "]";
		}

	}



	/**
	 * Copy for another data set; the copy constructor decides what is carried over and what is
	 * left out.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Str_Expr_Opr_Const(parentDataSet, this);
	}

	/**
	 * This name is the table check in both update methods and the prefix of toString, so it must
	 * match the table name the rows carry.
	 */
	public String getTableNameInDataBase(){
		return "Str_Expr_Opr_Const";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}


	/**
	 * Builds a fresh key on each call. The key constructor takes a primitive long, so a null
	 * stringExpressionId throws NullPointerException while unboxing.
	 */
	public Entity.EntityKey getPrimaryKey(){
		return new StrExprOprConstEntityKey(this.stringExpressionId);
	}

	/**
	 * Row carrying only the primary key column, enough to identify this record without its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Str_Expr_Opr_Const");

		row.set("STRING_EXPRESSION_ID", stringExpressionId);
		return row;
	}

	/**
	 * Single-column criterion matching STRING_EXPRESSION_ID against this bean's id, using code 0,
	 * the same code the equality predicate factories below pass.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column STRING_EXPRESSION_IDColumn = new Column("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID");
		pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Primary key column names; the array is shared through getPKColumnDetails and read by
	 * isPrimaryKey.
	 */
	private static String[] pkColumns = { "STRING_EXPRESSION_ID" };
	/**
	 * Column values, each nullable. This order is the order of the update(EntityRow) positions,
	 * toString and the serialized stream.
	 */
	private Long stringExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private String stringConstant;
	private Integer leadingSpace;
	private Integer trailingSpace;

	/**
	 * Resolved beans for the two references into String_Expressions; only updateRelations or the
	 * bean setters fill them, never update or readExternal.
	 */
	private String_Expressions stringExpressionIdBean;
	private String_Expressions leftExpressionIdBean;

	/**
	 * Returns the shared array itself, so a caller that writes into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True when every given name is a key column. For example, STRING_EXPRESSION_ID alone gives
	 * true, adding OPERATOR gives false, and no arguments at all gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}

	/**
	 * Generic read by database column name, matched case-sensitively. An unknown name gives null,
	 * the same result as a known column whose value is null.
	 */
	public Object get(String colName)
	{
		if("STRING_EXPRESSION_ID".equals(colName))
		{
			return getStringExpressionId();
		}
		else if("LEFT_EXPRESSION_ID".equals(colName))
		{
			return getLeftExpressionId();
		}
		else if("OPERATOR".equals(colName))
		{
			return getOperator();
		}
		else if("STRING_CONSTANT".equals(colName))
		{
			return getStringConstant();
		}
		else if("LEADING_SPACE".equals(colName))
		{
			return getLeadingSpace();
		}
		else if("TRAILING_SPACE".equals(colName))
		{
			return getTrailingSpace();
		}
		return null;
	}


	public void setStringExpressionId(Long stringExpressionId){
		this.stringExpressionId = stringExpressionId;
	}

	public Long getStringExpressionId(){
		return stringExpressionId;
	}

	public void setLeftExpressionId(Long leftExpressionId){
		this.leftExpressionId = leftExpressionId;
	}

	public Long getLeftExpressionId(){
		return leftExpressionId;
	}

	public void setOperator(Integer operator){
		this.operator = operator;
	}

	public Integer getOperator(){
		return operator;
	}

	public void setStringConstant(String stringConstant){
		this.stringConstant = stringConstant;
	}

	public String getStringConstant(){
		return stringConstant;
	}

	public void setLeadingSpace(Integer leadingSpace){
		this.leadingSpace = leadingSpace;
	}

	public Integer getLeadingSpace(){
		return leadingSpace;
	}

	public void setTrailingSpace(Integer trailingSpace){
		this.trailingSpace = trailingSpace;
	}

	public Integer getTrailingSpace(){
		return trailingSpace;
	}

	/**
	 * Sets only the resolved bean; the stringExpressionId column value and the data set's relation
	 * index stay as they were.
	 */
	public void setStringExpressionIdBean(String_Expressions stringExpressionId) {
		this.stringExpressionIdBean = stringExpressionId;
	}

	public String_Expressions getStringExpressionIdBean() {
		return this.stringExpressionIdBean;
	}
	public void setLeftExpressionIdBean(String_Expressions leftExpressionId) {
		this.leftExpressionIdBean = leftExpressionId;
	}

	public String_Expressions getLeftExpressionIdBean() {
		return this.leftExpressionIdBean;
	}

	/**
	 * Wraps the single equality predicate in PredicateUtils.allPredicate, so the result matches
	 * exactly when the STRING_EXPRESSION_ID test does.
	 */
	public static Predicate getPKPredicate(Long stringExpressionId)
	{
		return  PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
	}

	/**
	 * Loads all six columns by name from a Row. A null row is ignored, and a Row from another
	 * table is refused before any field changes. Each value is cast, so a column holding another
	 * type throws ClassCastException partway, with the earlier fields already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
			return;

		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));
		setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setStringConstant((String)row.get("STRING_CONSTANT"));
		setLeadingSpace((Integer)row.get("LEADING_SPACE"));
		setTrailingSpace((Integer)row.get("TRAILING_SPACE"));
	}

	/**
	 * Loads from an EntityRow by position: 0 to 5 stand for STRING_EXPRESSION_ID,
	 * LEFT_EXPRESSION_ID, OPERATOR, STRING_CONSTANT, LEADING_SPACE and TRAILING_SPACE in that
	 * order. A row laid out differently either fails the casts or puts values into the wrong
	 * fields.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return;

		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}

		// With every value present, all six are copied. Otherwise only the present positions are
		// copied and the rest keep their current values, so a row with only position 3 present
		// changes just stringConstant.
		if(row.allColumnValuesPresent()){

			setStringExpressionId((Long)row.get(0));
			setLeftExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setStringConstant((String)row.get(3));
			setLeadingSpace((Integer)row.get(4));
			setTrailingSpace((Integer)row.get(5));

		}else{

			if(row.isColumnValuePresent(0)){
				setStringExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setLeftExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setStringConstant((String)row.get(3));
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
	 * Resolves both references through parentDataSet and records each link in its relation index.
	 * A null id skips its lookup, and a lookup that finds nothing leaves the earlier bean in place
	 * rather than clearing it. parentDataSet has to be set whenever an id is non-null, since it is
	 * dereferenced for the lookup.
	 */
	public void updateRelations() {


		String_Expressions strExprOprConstFkEntity = null;
		if(this.stringExpressionId != null){
			// When STRING_EXPRESSION_ID is the key of String_Expressions, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
				strExprOprConstFkEntity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			}else{
				BeanPredicate strExprOprConstFkPredicate = String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
				strExprOprConstFkEntity = (String_Expressions)parentDataSet.getEntity(strExprOprConstFkPredicate);
			}
		}
		if(strExprOprConstFkEntity != null){
			this.setStringExpressionIdBean(strExprOprConstFkEntity);
			// Registers this bean under the found String_Expressions together with the referencing
			// column name, so the two kinds of link stay distinguishable.
			parentDataSet.updateRelationIndex(strExprOprConstFkEntity, this, "STRING_EXPRESSION_ID");

		}
		String_Expressions strExprOprConstFk1Entity = null;
		// The left reference also points at the STRING_EXPRESSION_ID column of String_Expressions;
		// only the value differs, here leftExpressionId.
		if(this.leftExpressionId != null){
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.leftExpressionId);
				strExprOprConstFk1Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			}else{
				BeanPredicate strExprOprConstFk1Predicate = String_Expressions.stringExpressionIdEqual(this.leftExpressionId);
				strExprOprConstFk1Entity = (String_Expressions)parentDataSet.getEntity(strExprOprConstFk1Predicate);
			}
		}
		if(strExprOprConstFk1Entity != null){
			this.setLeftExpressionIdBean(strExprOprConstFk1Entity);
			// Indexed under LEFT_EXPRESSION_ID so it stays apart from the link made above, even
			// when both ids name the same String_Expressions.
			parentDataSet.updateRelationIndex(strExprOprConstFk1Entity, this, "LEFT_EXPRESSION_ID");

		}
	}

	/**
	 * Tests one column against value by operator code, each routed to the BeanPredicateUtil method
	 * of the matching name: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6
	 * lessThanOrEqual, 7 lessThan, 8 in, 9 notIn. STRING_CONSTANT also takes 10 startsWith, 11
	 * endsWith, 12 contains and 13 notContains.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getStringExpressionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getStringExpressionId(), value);
			case 4:
				// The ordering codes cast value to the column's type, here Long, and codes 8 and 9
				// cast it to a Collection, so a mismatched value throws ClassCastException. Codes
				// 0 and 1 accept any Object.
				return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getStringExpressionId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getStringExpressionId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getStringExpressionId(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getStringExpressionId(), (java.util.Collection)value);
			}
		}
		else if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getLeftExpressionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getLeftExpressionId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLeftExpressionId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLeftExpressionId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLeftExpressionId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLeftExpressionId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getLeftExpressionId(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getLeftExpressionId(), (java.util.Collection)value);
			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getOperator(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getOperator(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getOperator(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getOperator(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getOperator(), (java.util.Collection)value);
			}
		}
		else if("STRING_CONSTANT".equals(columnName))
		{
			// Only this string column accepts the text-matching codes 10 to 13; the same codes on
			// any other column fall through to false.
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getStringConstant(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getStringConstant(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getStringConstant(), (String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getStringConstant(), (String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getStringConstant(), (String)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getStringConstant(), (String)value);
			case 8:
				return BeanPredicateUtil.in(this.getStringConstant(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getStringConstant(), (java.util.Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(this.getStringConstant(), (String)value);
			case 11:
				return BeanPredicateUtil.endsWith(this.getStringConstant(), (String)value);
			case 12:
				return BeanPredicateUtil.contains(this.getStringConstant(), (String)value);
			case 13:
				return BeanPredicateUtil.notContains(this.getStringConstant(), (String)value);
			}
		}
		else if("LEADING_SPACE".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getLeadingSpace(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getLeadingSpace(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLeadingSpace(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLeadingSpace(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLeadingSpace(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLeadingSpace(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getLeadingSpace(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getLeadingSpace(), (java.util.Collection)value);
			}
		}
		else if("TRAILING_SPACE".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getTrailingSpace(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getTrailingSpace(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getTrailingSpace(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getTrailingSpace(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getTrailingSpace(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getTrailingSpace(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getTrailingSpace(), (java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getTrailingSpace(), (java.util.Collection)value);
			}
		}
		// Reached for an unknown column name, or for a code that column's switch does not list,
		// such as 2 or 3.
		return false;
	}


	/**
	 * Equality by primary key only: two beans with the same STRING_EXPRESSION_ID are equal
	 * whatever their other values, and two beans whose ids are both null are equal too. Because
	 * the type check uses instanceof, a subclass instance can also match.
	 */
	public boolean equals(Object object)
	{

		if(object == null)
			return false;

		if(this == object)
			return true;

		if(!(object instanceof Str_Expr_Opr_Const))
			return false;

		Str_Expr_Opr_Const passedStr_Expr_Opr_Const = (Str_Expr_Opr_Const)object;

		boolean isPassedStringExpressionIdNull = passedStr_Expr_Opr_Const.getStringExpressionId() == null;
		boolean isThisStringExpressionIdNull = stringExpressionId == null;
		if(isPassedStringExpressionIdNull || isThisStringExpressionIdNull)
		{
			if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
			{
				return false;
			}
		}
		else if(!(passedStr_Expr_Opr_Const.getStringExpressionId().equals(stringExpressionId)))
		{
			return false;
		}

		return true;
	}

	/**
	 * Computed on the first call made after the id is non-null, then kept: id 42 gives -1 + 42 =
	 * 41. A null id returns -1, and changing the id afterwards does not change a hash already
	 * computed, so the id should be set before the bean goes into a hash-based collection.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && stringExpressionId != null )
			this.hashCode += stringExpressionId.hashCode();

		return this.hashCode;
	}

	/**
	 * Prints the table name and all six columns in field order, for example
	 * Str_Expr_Opr_Const={STRING_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=null,OPERATOR=2,STRING_CONSTANT=ab,LEADING_SPACE=0,TRAILING_SPACE=1};
	 * null values print as null.
	 */
	public String toString()
	{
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

		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftExpressionId());
		sb.append(comma);

		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);

		sb.append("STRING_CONSTANT");
		sb.append(equal);
		sb.append(getStringConstant());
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

	// Each field is preceded by a marker byte: 'p' (112) for null, 's' (115) for a present value.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in declaration order, and readExternal must read them back in that
		// order with the same widths: eight bytes for each id and four for each integer.
		if(stringExpressionId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong((long)stringExpressionId);
		}

		if(leftExpressionId == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong((long)leftExpressionId);
		}

		if(operator == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeInt((int)operator);
		}

		if(stringConstant == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			// writeUTF uses modified UTF-8 with a two-byte length, so a constant whose encoding
			// exceeds 65535 bytes throws UTFDataFormatException.
			out.writeUTF((String)stringConstant);
		}

		if(leadingSpace == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeInt((int)leadingSpace);
		}

		if(trailingSpace == null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeInt((int)trailingSpace);
		}

	}

	/**
	 * Reads the fields back in the order writeExternal wrote them. Any marker other than 112 is
	 * taken as a present value; on 112 the field is left as it was, which is null on an instance
	 * from the no-argument constructor. The parent data set and the resolved beans are not
	 * restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 112){
			this.stringExpressionId = in.readLong();
		}

		if(in.readByte() != 112){
			this.leftExpressionId = in.readLong();
		}

		if(in.readByte() != 112){
			this.operator = in.readInt();
		}

		if(in.readByte() != 112){
			this.stringConstant = in.readUTF();
		}

		if(in.readByte() != 112){
			this.leadingSpace = in.readInt();
		}

		if(in.readByte() != 112){
			this.trailingSpace = in.readInt();
		}

	}



	/**
	 * Equality predicate on STRING_EXPRESSION_ID with code 0, the code evaluate routes to
	 * BeanPredicateUtil.equal; the factories below differ only in column and code.
	 */
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", stringExpressionId, 0);
	}

	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", stringExpressionId, 4);

	}

	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", stringExpressionId, 5);
	}

	/**
	 * The in and not-in factories take a List, which passes the Collection cast evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(java.util.List<Long> stringExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", stringExpressionId, 8);

	}

	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", stringExpressionId, 6);

	}

	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", stringExpressionId, 7);

	}

	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", stringExpressionId, 1);

	}

	public static BeanPredicate stringExpressionIdNotIn(java.util.List<Long> stringExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", stringExpressionId, 9);

	}

	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 0);
	}

	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 4);

	}

	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 5);
	}

	public static BeanPredicate leftExpressionIdIn(java.util.List<Long> leftExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 8);

	}

	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 6);

	}

	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 7);

	}

	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 1);

	}

	public static BeanPredicate leftExpressionIdNotIn(java.util.List<Long> leftExpressionId){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID", leftExpressionId, 9);

	}

	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Str_Expr_Opr_Const", "OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Str_Expr_Opr_Const", "OPERATOR", operator, 4);

	}

	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("Str_Expr_Opr_Const", "OPERATOR", operator, 5);
	}

	public static BeanPredicate operatorIn(java.util.List<Integer> operator){
		return new BeanPredicate("Str_Expr_Opr_Const", "OPERATOR", operator, 8);

	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Str_Expr_Opr_Const", "OPERATOR", operator, 6);

	}

	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("Str_Expr_Opr_Const", "OPERATOR", operator, 7);

	}

	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("Str_Expr_Opr_Const", "OPERATOR", operator, 1);

	}

	public static BeanPredicate operatorNotIn(java.util.List<Integer> operator){
		return new BeanPredicate("Str_Expr_Opr_Const", "OPERATOR", operator, 9);

	}

	/**
	 * The string-only codes 10 to 13 are offered just for STRING_CONSTANT, matching the only
	 * evaluate branch that handles them.
	 */
	public static BeanPredicate stringConstantContains(String stringConstant){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_CONSTANT", stringConstant, 12);

	}

	public static BeanPredicate stringConstantEndsWith(String stringConstant){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_CONSTANT", stringConstant, 11);

	}

	public static BeanPredicate stringConstantNotContains(String stringConstant){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_CONSTANT", stringConstant, 13);

	}

	public static BeanPredicate stringConstantStartsWith(String stringConstant){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_CONSTANT", stringConstant, 10);

	}

	public static BeanPredicate stringConstantEqual(String stringConstant){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_CONSTANT", stringConstant, 0);
	}

	public static BeanPredicate stringConstantIn(java.util.List<String> stringConstant){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_CONSTANT", stringConstant, 8);

	}

	public static BeanPredicate stringConstantNotEqual(String stringConstant){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_CONSTANT", stringConstant, 1);

	}

	public static BeanPredicate stringConstantNotIn(java.util.List<String> stringConstant){
		return new BeanPredicate("Str_Expr_Opr_Const", "STRING_CONSTANT", stringConstant, 9);

	}

	public static BeanPredicate leadingSpaceEqual(Integer leadingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEADING_SPACE", leadingSpace, 0);
	}

	public static BeanPredicate leadingSpaceGreaterThanOrEqual(Integer leadingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEADING_SPACE", leadingSpace, 4);

	}

	public static BeanPredicate leadingSpaceGreaterThan(Integer leadingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEADING_SPACE", leadingSpace, 5);
	}

	public static BeanPredicate leadingSpaceIn(java.util.List<Integer> leadingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEADING_SPACE", leadingSpace, 8);

	}

	public static BeanPredicate leadingSpaceLessThanOrEqual(Integer leadingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEADING_SPACE", leadingSpace, 6);

	}

	public static BeanPredicate leadingSpaceLessThan(Integer leadingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEADING_SPACE", leadingSpace, 7);

	}

	public static BeanPredicate leadingSpaceNotEqual(Integer leadingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEADING_SPACE", leadingSpace, 1);

	}

	public static BeanPredicate leadingSpaceNotIn(java.util.List<Integer> leadingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "LEADING_SPACE", leadingSpace, 9);

	}

	public static BeanPredicate trailingSpaceEqual(Integer trailingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "TRAILING_SPACE", trailingSpace, 0);
	}

	public static BeanPredicate trailingSpaceGreaterThanOrEqual(Integer trailingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "TRAILING_SPACE", trailingSpace, 4);

	}

	public static BeanPredicate trailingSpaceGreaterThan(Integer trailingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "TRAILING_SPACE", trailingSpace, 5);
	}

	public static BeanPredicate trailingSpaceIn(java.util.List<Integer> trailingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "TRAILING_SPACE", trailingSpace, 8);

	}

	public static BeanPredicate trailingSpaceLessThanOrEqual(Integer trailingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "TRAILING_SPACE", trailingSpace, 6);

	}

	public static BeanPredicate trailingSpaceLessThan(Integer trailingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "TRAILING_SPACE", trailingSpace, 7);

	}

	public static BeanPredicate trailingSpaceNotEqual(Integer trailingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "TRAILING_SPACE", trailingSpace, 1);

	}

	public static BeanPredicate trailingSpaceNotIn(java.util.List<Integer> trailingSpace){
		return new BeanPredicate("Str_Expr_Opr_Const", "TRAILING_SPACE", trailingSpace, 9);

	}



	/**
	 * Join with String_Expressions as the base and this table as the referenced side, pairing
	 * STRING_EXPRESSION_ID on both; joinType is passed through unchanged.
	 */
	public static Join getStringExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Join entityJoin = new Join("String_Expressions",  "Str_Expr_Opr_Const", baseColumns, refColumns, joinType);
		return entityJoin;
	}

	/**
	 * Same column pair with the tables swapped, so this table becomes the base.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Join entityJoin = new Join("Str_Expr_Opr_Const", "String_Expressions", baseColumns, refColumns, joinType);
		return entityJoin;
	}

	/**
	 * Aliased form: a null or empty alias falls back to the plain table, so passing only one alias
	 * aliases just that side.
	 */
	public static Join getStringExpressionIdJoin(int joinType,String baseAlias,String refAlias )
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Table baseTable = baseAlias == null || baseAlias.isEmpty() ? new Table("String_Expressions") : new Table("String_Expressions",baseAlias);
		Table refTable = refAlias == null || refAlias.isEmpty() ? new Table("Str_Expr_Opr_Const"): new Table("Str_Expr_Opr_Const",refAlias);
		Join entityJoin = new Join(baseTable,  refTable, baseColumns, refColumns, joinType);
		return entityJoin;
	}

	/**
	 * In the aliased reversed forms, baseAlias applies to this table and refAlias to
	 * String_Expressions, the opposite of the forward forms.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType,String baseAlias,String refAlias )
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Table refTable = refAlias == null || refAlias.isEmpty() ? new Table("String_Expressions") : new Table("String_Expressions",refAlias);
		Table baseTable = baseAlias == null || baseAlias.isEmpty() ? new Table("Str_Expr_Opr_Const"): new Table("Str_Expr_Opr_Const",baseAlias);
		Join entityJoin = new Join(baseTable,  refTable, baseColumns, refColumns, joinType);
		return entityJoin;
	}

	/**
	 * Pairs String_Expressions.STRING_EXPRESSION_ID with this table's LEFT_EXPRESSION_ID, the
	 * second reference that updateRelations resolves into leftExpressionIdBean.
	 */
	public static Join getLeftExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		Join entityJoin = new Join("String_Expressions",  "Str_Expr_Opr_Const", baseColumns, refColumns, joinType);
		return entityJoin;
	}

	/**
	 * Reversed form: this table is the base on LEFT_EXPRESSION_ID, and String_Expressions is
	 * referenced on STRING_EXPRESSION_ID.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		Join entityJoin = new Join("Str_Expr_Opr_Const", "String_Expressions", baseColumns, refColumns, joinType);
		return entityJoin;
	}

	public static Join getLeftExpressionIdJoin(int joinType,String baseAlias,String refAlias )
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		Table baseTable = baseAlias == null || baseAlias.isEmpty() ? new Table("String_Expressions") : new Table("String_Expressions",baseAlias);
		Table refTable = refAlias == null || refAlias.isEmpty() ? new Table("Str_Expr_Opr_Const"): new Table("Str_Expr_Opr_Const",refAlias);
		Join entityJoin = new Join(baseTable,  refTable, baseColumns, refColumns, joinType);
		return entityJoin;
	}

	/**
	 * As in the other reversed aliased join, baseAlias names this table and refAlias names
	 * String_Expressions.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseAlias,String refAlias )
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		Table refTable = refAlias == null || refAlias.isEmpty() ? new Table("String_Expressions") : new Table("String_Expressions",refAlias);
		Table baseTable = baseAlias == null || baseAlias.isEmpty() ? new Table("Str_Expr_Opr_Const"): new Table("Str_Expr_Opr_Const",baseAlias);
		Join entityJoin = new Join(baseTable,  refTable, baseColumns, refColumns, joinType);
		return entityJoin;
	}

}
