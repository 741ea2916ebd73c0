/*
 * Maps one row of the List_External_Function table, keyed by LIST_EXPRESSION_ID, to a bean that
 * holds three nullable Long columns. It supplies what an entity data set works with: a primary-key
 * object and criteria, column lookup by name, in-memory predicate evaluation, and loading from a
 * Row or an EntityRow. Once the columns are loaded, updateRelations uses the parent data set to
 * resolve the LIST_EXPRESSION_ID and PARAMETER_ID foreign keys to their List_Expressions and
 * Parameter_List beans, and records each link in the set's relation index. Static factories build
 * BeanPredicate filters and Join objects over the same columns. writeExternal and readExternal
 * serialize only the three column values.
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

public class List_External_Function implements Entity, Externalizable
{
	static final long  serialVersionUID = -1959382441L;
	/**
	 * Cached result of hashCode(), where -1 means not yet computed; no setter resets it.
	 */
	private  int hashCode = -1;
	/**
	 * Data set that owns this entity and that updateRelations dereferences; it is not part of the
	 * externalized form, so a deserialized instance has none until setParentDataSet is called.
	 */
	private  EntityDataSet parentDataSet;
	
	public List_External_Function(){
		hashCode = -1;
	}
	
	public List_External_Function(EntityDataSet clientDataSet) {
		this.parentDataSet = clientDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values: the resolved beans stay null and the cached hash starts
	 * over, so the copy needs its own updateRelations call against clientDataSet.
	 */
	public List_External_Function(EntityDataSet clientDataSet, List_External_Function List_External_FunctionObject) {
		this.parentDataSet = clientDataSet;
		hashCode = -1;
		listExpressionId = List_External_FunctionObject.getListExpressionId();
		operator = List_External_FunctionObject.getOperator();
		parameterId = List_External_FunctionObject.getParameterId();
	}
	
	/**
	 * Value key on LIST_EXPRESSION_ID alone, with the hash computed once from the primitive long;
	 * for example, an id of 42 gives Long.hashCode 42.
	 */
	public static class ListExternalFunctionEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long listExpressionId;
		public ListExternalFunctionEntityKey(long listExpressionId) {
			this.listExpressionId = listExpressionId;
			hashCode = Long.hashCode(listExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Compares exact classes rather than using instanceof, so a subclass key with the same
			// id is not equal.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			ListExternalFunctionEntityKey passedEntityKey = (ListExternalFunctionEntityKey) object;
			if(this.listExpressionId != passedEntityKey.listExpressionId) {
			return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			return hashCode;
		}
		
		@Override
		public String toString() {
			return "[" + listExpressionId + "]";
		}
	}

	public Entity getCopy(EntityDataSet clientDataSet){
		return new List_External_Function(clientDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "List_External_Function";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet entityDataSet){
		this.parentDataSet = entityDataSet;
	}
	
	/**
	 * The key constructor takes a primitive long, so a null listExpressionId fails with a
	 * NullPointerException while unboxing; the id must be set before this is called.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new ListExternalFunctionEntityKey(listExpressionId);
	}
	
	/**
	 * Builds a Row that carries only the key column, which is enough to identify the record
	 * without its other values.
	 */
	public Row getRowWithPK() {
		Row LIST_EXTERNAL_FUNCTIONRow = new Row("List_External_Function");
		LIST_EXTERNAL_FUNCTIONRow.set("LIST_EXPRESSION_ID",this.listExpressionId);
		return LIST_EXTERNAL_FUNCTIONRow;
	}
	
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column LIST_EXPRESSION_IDColumn = new Column("List_External_Function", "LIST_EXPRESSION_ID");
		// Comparison code 0 is the same code listExpressionIdEqual uses for equality.
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn, this.listExpressionId, 0);
		return pkCriteria;
	}
	
	/**
	 * Single key column; both isPrimaryKey and getPKColumnDetails read this array.
	 */
	private static String[]  pkColumns={
		"LIST_EXPRESSION_ID"
	};
	
	private  Long listExpressionId;
	private  Long operator;
	private  Long parameterId;
	
	/**
	 * Referenced rows, filled in by updateRelations; neither the copy constructor nor the
	 * externalized form carries them.
	 */
	private  List_Expressions listExpressionIdBean;
	private  Parameter_List parameterIdBean;
	
	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts
	 * for every instance.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column: isPrimaryKey("LIST_EXPRESSION_ID") is true,
	 * adding "OPERATOR" makes it false, and a call with no names is true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String...Columns){
		for(int i=0;i<Columns.length;i++){
			if(!ArrayUtils.contains(pkColumns,Columns[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Names match exactly and case-sensitively; an unknown name returns null, the same as a known
	 * column whose value is null.
	 */
	public  Object get(String columnName){
		if("LIST_EXPRESSION_ID".equals(columnName)){
			return this.getListExpressionId();
		}
		else if("OPERATOR".equals(columnName)){
			return this.getOperator();
		}
		else if("PARAMETER_ID".equals(columnName)){
			return this.getParameterId();
		}
		return null;
	}
	
	public void setListExpressionId(Long listExpressionId){
		this.listExpressionId = listExpressionId;
	}

	public  Long getListExpressionId(){
		return this.listExpressionId;
	}

	public void setOperator(Long operator){
		this.operator = operator;
	}

	public  Long getOperator(){
		return this.operator;
	}

	public void setParameterId(Long parameterId){
		this.parameterId = parameterId;
	}

	public  Long getParameterId(){
		return this.parameterId;
	}

	public void setListExpressionIdBean(List_Expressions listExpressionIdBean){
		this.listExpressionIdBean = listExpressionIdBean;
	}

	public  List_Expressions getListExpressionIdBean(){
		return this.listExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean){
		this.parameterIdBean = parameterIdBean;
	}

	public  Parameter_List getParameterIdBean(){
		return this.parameterIdBean;
	}

	public static Predicate getPKPredicate(Long listExpressionId){
		// Wraps the single equality predicate in an all-of predicate, which with one member gives
		// that member's result.
		return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(listExpressionId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes. All
	 * three columns are overwritten, so a null value in the row clears the matching field, and a
	 * non-Long value throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		setOperator((Long)row.get("OPERATOR"));
		setParameterId((Long)row.get("PARAMETER_ID"));
	}
	
	/**
	 * Positions 0, 1 and 2 stand for LIST_EXPRESSION_ID, OPERATOR and PARAMETER_ID, in that order.
	 * When every value is present, all three are assigned. Otherwise only the present ones are
	 * assigned and the rest keep their current values, so a partial row patches this entity
	 * instead of clearing it.
	 */
	public void update(EntityRow row) throws SQLException 
	{
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent()) {
				setListExpressionId((Long)row.get(0));
				setOperator((Long)row.get(1));
				setParameterId((Long)row.get(2));
			} 
			else 
			{
				if(row.isColumnValuePresent(0)) {
					setListExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setOperator((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setParameterId((Long)row.get(2));
				}
			}
		}
	}
	
	/**
	 * Needs parentDataSet set and the columns loaded first. For each foreign key, the lookup uses
	 * the referenced type's key object when that column is its primary key, and a predicate search
	 * otherwise. A found bean is stored and registered in the relation index under the column
	 * name. A null id or a failed lookup leaves any earlier bean in place rather than clearing it.
	 */
	public void updateRelations() {
		List_Expressions listExternalFunctionFkEntity=null;
		if(listExpressionId!=null){
		if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
			List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
			listExternalFunctionFkEntity = (List_Expressions)parentDataSet.getEntity("List_Expressions", key);
		}
		else {
			BeanPredicate listExternalFunctionFkPredicate = List_Expressions.listExpressionIdEqual(this.listExpressionId);
			listExternalFunctionFkEntity = (List_Expressions)parentDataSet.getEntity(listExternalFunctionFkPredicate);
		}
		}
		if(listExternalFunctionFkEntity!=null){
		this.setListExpressionIdBean((List_Expressions)listExternalFunctionFkEntity);
		parentDataSet.updateRelationIndex((List_Expressions)listExternalFunctionFkEntity,this,"LIST_EXPRESSION_ID");
		}
		// Same two-way lookup as above, this time resolving PARAMETER_ID against Parameter_List.
		Parameter_List listExternalFunctionFk1Entity=null;
		if(parameterId!=null){
		if(Parameter_List.isPrimaryKey("PARAMETER_ID")) {
			Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
			listExternalFunctionFk1Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List", key);
		}
		else {
			BeanPredicate listExternalFunctionFk1Predicate = Parameter_List.parameterIdEqual(this.parameterId);
			listExternalFunctionFk1Entity = (Parameter_List)parentDataSet.getEntity(listExternalFunctionFk1Predicate);
		}
		}
		if(listExternalFunctionFk1Entity!=null){
		this.setParameterIdBean((Parameter_List)listExternalFunctionFk1Entity);
		parentDataSet.updateRelationIndex((Parameter_List)listExternalFunctionFk1Entity,this,"PARAMETER_ID");
		}
	}
	
	/**
	 * The int argument shadows the operator field, so inside this method operator is the
	 * comparison code. The codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
	 * or equal, 7 less, 8 in and 9 not in. Any other code, or an unknown column name, gives false.
	 * Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of
	 * another type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("LIST_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(this.getListExpressionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getListExpressionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getListExpressionId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getListExpressionId(),(Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getListExpressionId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getListExpressionId(), (Collection) value);
				default:
					return false;
			}
		}
		else if("OPERATOR".equals(columnName)){
			// In this branch getOperator() reads the OPERATOR column, while operator is the code
			// argument.
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(this.getOperator(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getOperator(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getOperator(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getOperator(),(Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getOperator(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getOperator(), (Collection) value);
				default:
					return false;
			}
		}
		else if("PARAMETER_ID".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(this.getParameterId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getParameterId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getParameterId(),(Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getParameterId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getParameterId(), (Collection) value);
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Equality uses only LIST_EXPRESSION_ID. Two instances with ids 5 and 5 are equal whatever
	 * their other columns hold, two with null ids are equal, and a null id against a non-null one
	 * is not.
	 */
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		}
		if(this == obj){
			return true;
		}
		if(!(obj instanceof List_External_Function)){
			return false;
		}

		List_External_Function passedList_External_Function = (List_External_Function)obj;
		if (!((passedList_External_Function.getListExpressionId()==null)||(this.listExpressionId == null))){
			if ( !passedList_External_Function.getListExpressionId().equals(this.listExpressionId)){
				return false;
			}
		}
		else if ( (passedList_External_Function.getListExpressionId()==null)!=(this.listExpressionId == null)){
			return false;
		}
		return true;
	}
	
	/**
	 * Caches on first call by adding the id's hash to the starting -1, so an id of 10 gives 9. A
	 * null id leaves -1, and an id of 0 also sums to -1, so that sum is redone on each call with
	 * the same result. Setters do not reset the cache, so the value reflects the id at the first
	 * call.
	 */
	public int hashCode(){
		if(this.hashCode==-1 && this.listExpressionId!=null){
			hashCode+=this.listExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * List_External_Function={LIST_EXPRESSION_ID=5,OPERATOR=null,PARAMETER_ID=7}; null columns
	 * print as null.
	 */
	public String toString() {
		String COLUMN_NAME_VALUE_SEPERATOR = "=";
		String COLUMN_SEPERATOR = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(COLUMN_NAME_VALUE_SEPERATOR);
		sb.append("{");
		sb.append("LIST_EXPRESSION_ID");
		sb.append(COLUMN_NAME_VALUE_SEPERATOR);
		sb.append(getListExpressionId());
		sb.append(COLUMN_SEPERATOR);
		sb.append("OPERATOR");
		sb.append(COLUMN_NAME_VALUE_SEPERATOR);
		sb.append(getOperator());
		sb.append(COLUMN_SEPERATOR);
		sb.append("PARAMETER_ID");
		sb.append(COLUMN_NAME_VALUE_SEPERATOR);
		sb.append(getParameterId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in a fixed order: one marker byte, then the eight-byte long only for a
	 * non-null value. Byte 112 marks null and 115 marks a value, and readExternal must read in the
	 * same order. parentDataSet, the beans and the cached hash are not written.
	 */
	public  void writeExternal(ObjectOutput out) throws IOException{
		if(this.listExpressionId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.listExpressionId);
		}
		if(this.operator == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.operator);
		}
		if(this.parameterId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.parameterId);
		}
	}

	/**
	 * Treats any marker other than 112 as a value and reads a long after it. A field whose marker
	 * is 112 is left untouched, so it is null only when this instance started out with null there.
	 */
	public  void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 112){
			this.listExpressionId=in.readLong();
		}
		if(in.readByte() != 112){
			this.operator=in.readLong();
		}
		if(in.readByte() != 112){
			this.parameterId=in.readLong();
		}
	}

		// Predicate creation methods

	public static BeanPredicate listExpressionIdEqual(Long listExpressionId){
		// Comparison codes in these factories are 0 equal, 1 not equal, 4 greater or equal, 5
		// greater, 6 less or equal, 7 less, 8 in and 9 not in, the same codes evaluate switches
		// on.
		return new BeanPredicate("List_External_Function", "LIST_EXPRESSION_ID", listExpressionId, 0);
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId){
		return new BeanPredicate("List_External_Function", "LIST_EXPRESSION_ID", listExpressionId, 4);
	}

	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId){
		return new BeanPredicate("List_External_Function", "LIST_EXPRESSION_ID", listExpressionId, 5);
	}
	
	/**
	 * The in and not-in variants take a List, which evaluate later reads through a Collection
	 * cast.
	 */
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId){
		return new BeanPredicate("List_External_Function", "LIST_EXPRESSION_ID", listExpressionId, 8);
	}

	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId){
		return new BeanPredicate("List_External_Function", "LIST_EXPRESSION_ID", listExpressionId, 6);
	}

	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId){
		return new BeanPredicate("List_External_Function", "LIST_EXPRESSION_ID", listExpressionId, 7);
	}

	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId){
		return new BeanPredicate("List_External_Function", "LIST_EXPRESSION_ID", listExpressionId, 1);
	}

	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId){
		return new BeanPredicate("List_External_Function", "LIST_EXPRESSION_ID", listExpressionId, 9);
	}

	/**
	 * The OPERATOR factories filter on the stored column value, not on the comparison code that
	 * each constructor call passes last.
	 */
	public static BeanPredicate operatorEqual(Long operator){
		return new BeanPredicate("List_External_Function", "OPERATOR", operator, 0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Long operator){
		return new BeanPredicate("List_External_Function", "OPERATOR", operator, 4);
	}

	public static BeanPredicate operatorGreaterThan(Long operator){
		return new BeanPredicate("List_External_Function", "OPERATOR", operator, 5);
	}
	
	public static BeanPredicate operatorIn(List<Long> operator){
		return new BeanPredicate("List_External_Function", "OPERATOR", operator, 8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Long operator){
		return new BeanPredicate("List_External_Function", "OPERATOR", operator, 6);
	}

	public static BeanPredicate operatorLessThan(Long operator){
		return new BeanPredicate("List_External_Function", "OPERATOR", operator, 7);
	}

	public static BeanPredicate operatorNotEqual(Long operator){
		return new BeanPredicate("List_External_Function", "OPERATOR", operator, 1);
	}

	public static BeanPredicate operatorNotIn(List<Long> operator){
		return new BeanPredicate("List_External_Function", "OPERATOR", operator, 9);
	}


	/**
	 * The PARAMETER_ID factories follow the same code scheme, so a predicate built here can be
	 * checked in memory by evaluate.
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId){
		return new BeanPredicate("List_External_Function", "PARAMETER_ID", parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
		return new BeanPredicate("List_External_Function", "PARAMETER_ID", parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId){
		return new BeanPredicate("List_External_Function", "PARAMETER_ID", parameterId, 5);
	}
	
	public static BeanPredicate parameterIdIn(List<Long> parameterId){
		return new BeanPredicate("List_External_Function", "PARAMETER_ID", parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
		return new BeanPredicate("List_External_Function", "PARAMETER_ID", parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId){
		return new BeanPredicate("List_External_Function", "PARAMETER_ID", parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId){
		return new BeanPredicate("List_External_Function", "PARAMETER_ID", parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId){
		return new BeanPredicate("List_External_Function", "PARAMETER_ID", parameterId, 9);
	}


		// Join methods, returns non-filtered join

	public static Join getListExpressionIdJoin(int type){
		// List_Expressions is the base table and List_External_Function the referring table,
		// joined on LIST_EXPRESSION_ID; type is passed straight to the Join.
		String[] baseTableColumns = new String[]{"LIST_EXPRESSION_ID"};
		String[] refTableColumns = new String[]{"LIST_EXPRESSION_ID"};
		return new Join("List_Expressions","List_External_Function",baseTableColumns,refTableColumns,type);
	}

	/**
	 * Swaps the two tables so that List_External_Function becomes the base side.
	 */
	public static Join getReversedListExpressionIdJoin(int type){
		String[] refTableColumns = new String[]{"LIST_EXPRESSION_ID"};
		String[] baseTableColumns = new String[]{"LIST_EXPRESSION_ID"};
		return new Join("List_External_Function","List_Expressions",baseTableColumns,refTableColumns,type);
	}

	public static Join getListExpressionIdJoin(int type,String baseTableAlias,String baseTableNameRefTableAlias){
		String[] baseTableColumns = new String[]{"LIST_EXPRESSION_ID"};
		String[] refTableColumns = new String[]{"LIST_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so callers can pass either
		// when they need no alias.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_Expressions",baseTableAlias): new Table("List_Expressions");
		Table refTable = (baseTableNameRefTableAlias!=null && !baseTableNameRefTableAlias.isEmpty())?new Table("List_External_Function",baseTableNameRefTableAlias): new Table("List_External_Function");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,type);
	}

	public static Join getReversedListExpressionIdJoin(int type,String baseTableAlias,String baseTableNameRefTableAlias){
		String[] refTableColumns = new String[]{"LIST_EXPRESSION_ID"};
		String[] baseTableColumns = new String[]{"LIST_EXPRESSION_ID"};
		// In the reversed form the first alias applies to List_External_Function and the second
		// alias to List_Expressions.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_External_Function",baseTableAlias): new Table("List_External_Function");
		Table refTable = (baseTableNameRefTableAlias!=null && !baseTableNameRefTableAlias.isEmpty())?new Table("List_Expressions",baseTableNameRefTableAlias): new Table("List_Expressions");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,type);
	}

	/**
	 * Same shape as the LIST_EXPRESSION_ID joins, with Parameter_List as the base table and
	 * PARAMETER_ID as the column on both sides.
	 */
	public static Join getParameterIdJoin(int type){
		String[] baseTableColumns = new String[]{"PARAMETER_ID"};
		String[] refTableColumns = new String[]{"PARAMETER_ID"};
		return new Join("Parameter_List","List_External_Function",baseTableColumns,refTableColumns,type);
	}

	/**
	 * Puts List_External_Function on the base side, joining out to Parameter_List.
	 */
	public static Join getReversedParameterIdJoin(int type){
		String[] refTableColumns = new String[]{"PARAMETER_ID"};
		String[] baseTableColumns = new String[]{"PARAMETER_ID"};
		return new Join("List_External_Function","Parameter_List",baseTableColumns,refTableColumns,type);
	}

	public static Join getParameterIdJoin(int type,String baseTableAlias,String baseTableNameRefTableAlias){
		String[] baseTableColumns = new String[]{"PARAMETER_ID"};
		String[] refTableColumns = new String[]{"PARAMETER_ID"};
		// Aliases apply per side: baseTableAlias to Parameter_List and the second alias to
		// List_External_Function.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Parameter_List",baseTableAlias): new Table("Parameter_List");
		Table refTable = (baseTableNameRefTableAlias!=null && !baseTableNameRefTableAlias.isEmpty())?new Table("List_External_Function",baseTableNameRefTableAlias): new Table("List_External_Function");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,type);
	}

	public static Join getReversedParameterIdJoin(int type,String baseTableAlias,String baseTableNameRefTableAlias){
		String[] refTableColumns = new String[]{"PARAMETER_ID"};
		String[] baseTableColumns = new String[]{"PARAMETER_ID"};
		// In the reversed form the first alias applies to List_External_Function and the second
		// alias to Parameter_List.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_External_Function",baseTableAlias): new Table("List_External_Function");
		Table refTable = (baseTableNameRefTableAlias!=null && !baseTableNameRefTableAlias.isEmpty())?new Table("Parameter_List",baseTableNameRefTableAlias): new Table("Parameter_List");
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,type);
	}

}
