/*
 * Maps one row of the Time_Expr_To_Time table to a Java entity with four Long columns: the primary
 * key TIME_EXPRESSION_ID and three foreign keys into Time_Expressions, Expressions and
 * String_Expressions. Values come in from a Row or EntityRow through the update methods, and go
 * out through get, evaluate, toString and the Externalizable byte stream. The owning EntityDataSet
 * is shared state: updateRelations uses it to resolve each foreign key id into the referenced
 * entity and to record the link in the set's relation index. Static helpers build BeanPredicate
 * filters on each column and Join objects to the three referenced tables.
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

public class Time_Expr_To_Time    implements Entity,Externalizable{
	/**
	 * Holds -1 while no hash has been computed; hashCode() replaces it once a non-null
	 * timeExpressionId is present, and both constructors reset it.
	 */
	private int hashCode = -1;
	static final long serialVersionUID = 327077037L;
	/**
	 * The data set this entity belongs to; updateRelations looks up referenced entities here, so
	 * it must be set before that call whenever any id is non-null.
	 */
	private EntityDataSet parentDataSet;
	public Time_Expr_To_Time(){
		hashCode = -1;
	}
	
	public Time_Expr_To_Time(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column ids from source; the resolved bean references are left null, so
	 * updateRelations has to run again against the new data set to fill them.
	 */
	public Time_Expr_To_Time(EntityDataSet parentDataSet, Time_Expr_To_Time source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.timeExpressionId = source.getTimeExpressionId();
    this.expressionId = source.getExpressionId();
    this.dateFormatExpression = source.getDateFormatExpression();
    this.timeZoneExpression = source.getTimeZoneExpression();
		
	}
	
	/**
	 * Identity of a row by primary key alone, used as the lookup key in an EntityDataSet; the id
	 * is a primitive long, so the key itself can never hold null.
	 */
	public static class TimeExprToTimeEntityKey implements EntityKey {

    private final long timeExpressionId;
    private final int hashCode;

    public TimeExprToTimeEntityKey(long timeExpressionId) {
      this.timeExpressionId = timeExpressionId;
      // The hash is computed once here because the id is final, so hashCode() just returns the
      // stored value.
      hashCode = Long.hashCode(timeExpressionId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (object == null || getClass() != object.getClass()) {
        return false;
      }
      TimeExprToTimeEntityKey passedEntityKey = (TimeExprToTimeEntityKey) object;
      // Two keys match exactly when their ids match; the class check above keeps keys of other
      // tables with the same id from comparing equal.
      if (timeExpressionId != passedEntityKey.timeExpressionId) {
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
      // For id 5 this yields "[5]".
      return "["
              + timeExpressionId
              + "]";
    }
  }

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Produces a new instance bound to the given data set with the same column values, through
		// the copy constructor.
		return new Time_Expr_To_Time(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Time_Expr_To_Time";
	}
	
	
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		
	}
	
	@Override
	public EntityKey getPrimaryKey(){
		// The Long field is unboxed into the key's long parameter, so calling this while
		// timeExpressionId is null throws NullPointerException.
		return new TimeExprToTimeEntityKey(timeExpressionId);
	}
	
	
	@Override
	public Row getRowWithPK(){
		// Only the primary key column is set, which is enough to identify the row; the other three
		// columns are left out of the returned Row.
		Row row = new Row("Time_Expr_To_Time");
		row.set("TIME_EXPRESSION_ID", timeExpressionId );
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Time_Expr_To_Time","TIME_EXPRESSION_ID");
		// Comparator code 0 is the same code the predicate factories below use for equality, so
		// this matches the single row whose TIME_EXPRESSION_ID equals this entity's id.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,timeExpressionId  ,0);
		return pkCriteria;
	}
	
	/**
	 * The table has a single-column primary key; isPrimaryKey and getPKColumnDetails both read
	 * this array.
	 */
	private static 	String[] pkColumns = {"TIME_EXPRESSION_ID" } ;
	private Long timeExpressionId ;
	private Long expressionId ;
	private Long dateFormatExpression ;
	private Long timeZoneExpression ;
	 
	/**
	 * These four references stay null until updateRelations finds the matching entity in the
	 * parent data set; the update methods change only the ids, not these.
	 */
	private Time_Expressions timeExpressionIdBean ;
	private Expressions expressionIdBean ;
	private String_Expressions dateFormatExpressionBean ;
	private String_Expressions timeZoneExpressionBean ;
	
	public static String[] getPKColumnDetails(){
		// Returns the static array itself rather than a copy, and isPrimaryKey reads the same
		// array.
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String... keys){
		// Every name passed must be a primary key column; for example ("TIME_EXPRESSION_ID")
		// returns true and ("TIME_EXPRESSION_ID", "EXPRESSION_ID") returns false, while an empty
		// argument list returns true because the loop never runs.
		for(int i = 0; i < keys.length ;i++){
			if (!(ArrayUtils.contains(pkColumns , keys[i]))){
				return false;
			}	
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		// Column names are matched exactly and case-sensitively; any other name, including null,
		// falls through to return null.
		if("TIME_EXPRESSION_ID".equals(columnName) ){
			return getTimeExpressionId();
		}
		if("EXPRESSION_ID".equals(columnName) ){
			return getExpressionId();
		}
		if("DATE_FORMAT_EXPRESSION".equals(columnName) ){
			return getDateFormatExpression();
		}
		if("TIME_ZONE_EXPRESSION".equals(columnName) ){
			return getTimeZoneExpression();
		}
		return null;
	}
	
	public void setTimeExpressionId(Long timeExpressionId){
		this.timeExpressionId = timeExpressionId;
	}
	public Long getTimeExpressionId(){
		return timeExpressionId;
	}
	public void setExpressionId(Long expressionId){
		this.expressionId = expressionId;
	}
	public Long getExpressionId(){
		return expressionId;
	}
	public void setDateFormatExpression(Long dateFormatExpression){
		this.dateFormatExpression = dateFormatExpression;
	}
	public Long getDateFormatExpression(){
		return dateFormatExpression;
	}
	public void setTimeZoneExpression(Long timeZoneExpression){
		this.timeZoneExpression = timeZoneExpression;
	}
	public Long getTimeZoneExpression(){
		return timeZoneExpression;
	}
	

	/**
	 * Stores the reference only; unlike updateRelations it does not touch the data set's relation
	 * index, nor does it change timeExpressionId.
	 */
	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean){
		this.timeExpressionIdBean = timeExpressionIdBean;
	}
	public Time_Expressions getTimeExpressionIdBean(){
		return this.timeExpressionIdBean;
	}
	public void setExpressionIdBean(Expressions expressionIdBean){
		this.expressionIdBean = expressionIdBean;
	}
	public Expressions getExpressionIdBean(){
		return this.expressionIdBean;
	}
	public void setDateFormatExpressionBean(String_Expressions dateFormatExpressionBean){
		this.dateFormatExpressionBean = dateFormatExpressionBean;
	}
	public String_Expressions getDateFormatExpressionBean(){
		return this.dateFormatExpressionBean;
	}
	public void setTimeZoneExpressionBean(String_Expressions timeZoneExpressionBean){
		this.timeZoneExpressionBean = timeZoneExpressionBean;
	}
	public String_Expressions getTimeZoneExpressionBean(){
		return this.timeZoneExpressionBean;
	}
	
	

	public static Predicate getPKPredicate(Long timeExpressionId ){
		// Wraps the single id predicate in a commons-collections all-predicate, which is true only
		// when every listed predicate is true, here just the one.
		return PredicateUtils.allPredicate(new Predicate[]{ timeExpressionIdEqual(timeExpressionId)});
	}
	
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves all fields unchanged.
		if(row == null){
			return ;
		}
		// Rows of any other table are rejected before any field is written, so a mismatch never
		// leaves the entity half updated.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a row holding another type in these columns throws
		// ClassCastException; a null value is stored as null.
		setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
		setExpressionId((Long)row.get("EXPRESSION_ID"));
		setDateFormatExpression((Long)row.get("DATE_FORMAT_EXPRESSION"));
		setTimeZoneExpression((Long)row.get("TIME_ZONE_EXPRESSION"));
	}
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return ;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order TIME_EXPRESSION_ID, EXPRESSION_ID,
		// DATE_FORMAT_EXPRESSION, TIME_ZONE_EXPRESSION; with all present, the four setters run
		// unconditionally.
		if(row.allColumnValuesPresent()){
		setTimeExpressionId((Long) row.get(0));
		setExpressionId((Long) row.get(1));
		setDateFormatExpression((Long) row.get(2));
		setTimeZoneExpression((Long) row.get(3));
		}
		else{
		// For a partial row only the columns it carries are overwritten; for example a row with
		// just position 2 present changes dateFormatExpression and keeps the other three ids as
		// they were.
		if(row.isColumnValuePresent(0)){
		setTimeExpressionId((Long) row.get(0));
		}
		if(row.isColumnValuePresent(1)){
		setExpressionId((Long) row.get(1));
		}
		if(row.isColumnValuePresent(2)){
		setDateFormatExpression((Long) row.get(2));
		}
		if(row.isColumnValuePresent(3)){
		setTimeZoneExpression((Long) row.get(3));
		}
		}
	}
	
	@Override
	public void updateRelations(){
		Time_Expressions timeExprToTimeFkEntity = null;
		// A null id means no reference, so no lookup is made and the bean stays as it was.
		if(timeExpressionId != null){
			// When the referenced column is the target table's primary key the entity is fetched
			// directly by key; otherwise the slower predicate search over the data set is used.
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")){
				EntityKey key = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
				timeExprToTimeFkEntity = (Time_Expressions)parentDataSet.getEntity("Time_Expressions",key);
			}
			else{
				BeanPredicate timeExprToTimeFkPredicate = Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				timeExprToTimeFkEntity = (Time_Expressions)parentDataSet.getEntity(timeExprToTimeFkPredicate);
			}
		}
		// The bean is set and the index updated only when a match exists in the data set; a
		// missing target leaves the previous bean in place.
		if(timeExprToTimeFkEntity != null){
			setTimeExpressionIdBean(timeExprToTimeFkEntity);
			parentDataSet.updateRelationIndex(timeExprToTimeFkEntity,this, "TIME_EXPRESSION_ID");
		}
		Expressions timeExprToTimeFk1Entity = null;
		if(expressionId != null){
			if(Expressions.isPrimaryKey("EXPRESSION_ID")){
				EntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
				timeExprToTimeFk1Entity = (Expressions)parentDataSet.getEntity("Expressions",key);
			}
			else{
				BeanPredicate timeExprToTimeFk1Predicate = Expressions.expressionIdEqual(expressionId);
				timeExprToTimeFk1Entity = (Expressions)parentDataSet.getEntity(timeExprToTimeFk1Predicate);
			}
		}
		if(timeExprToTimeFk1Entity != null){
			setExpressionIdBean(timeExprToTimeFk1Entity);
			parentDataSet.updateRelationIndex(timeExprToTimeFk1Entity,this, "EXPRESSION_ID");
		}
		String_Expressions timeExprToTimeFk2Entity = null;
		// Both DATE_FORMAT_EXPRESSION and TIME_ZONE_EXPRESSION point into String_Expressions, so
		// these two blocks run the same lookup on different ids and register under different
		// column names in the index.
		if(dateFormatExpression != null){
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				EntityKey key = new String_Expressions.StringExpressionsEntityKey(dateFormatExpression);
				timeExprToTimeFk2Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions",key);
			}
			else{
				BeanPredicate timeExprToTimeFk2Predicate = String_Expressions.stringExpressionIdEqual(dateFormatExpression);
				timeExprToTimeFk2Entity = (String_Expressions)parentDataSet.getEntity(timeExprToTimeFk2Predicate);
			}
		}
		if(timeExprToTimeFk2Entity != null){
			setDateFormatExpressionBean(timeExprToTimeFk2Entity);
			parentDataSet.updateRelationIndex(timeExprToTimeFk2Entity,this, "DATE_FORMAT_EXPRESSION");
		}
		String_Expressions timeExprToTimeFk3Entity = null;
		if(timeZoneExpression != null){
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				EntityKey key = new String_Expressions.StringExpressionsEntityKey(timeZoneExpression);
				timeExprToTimeFk3Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions",key);
			}
			else{
				BeanPredicate timeExprToTimeFk3Predicate = String_Expressions.stringExpressionIdEqual(timeZoneExpression);
				timeExprToTimeFk3Entity = (String_Expressions)parentDataSet.getEntity(timeExprToTimeFk3Predicate);
			}
		}
		if(timeExprToTimeFk3Entity != null){
			setTimeZoneExpressionBean(timeExprToTimeFk3Entity);
			parentDataSet.updateRelationIndex(timeExprToTimeFk3Entity,this, "TIME_ZONE_EXPRESSION");
		}
	}
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Operator codes handled are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
		// or equal, 7 less, 8 in, 9 not in; any other code leaves the switch without returning and
		// ends at the final return false.
		if("TIME_EXPRESSION_ID".equals(columnName) ){
		switch(operator){
		case 0:
		return BeanPredicateUtil.equal(getTimeExpressionId(), value);
		case 1:
		return BeanPredicateUtil.notEqual(getTimeExpressionId(), value);
		case 4:
		// The range comparisons cast value to Long, so passing another type throws
		// ClassCastException instead of returning false.
		return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),  (Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getTimeExpressionId(),  (Long)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),  (Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(getTimeExpressionId(),  (Long)value);
		case 8:
		// For in and not in the value must be a Collection; for example with TIME_EXPRESSION_ID 5,
		// operator 8 and the list [3, 5] the result is true.
		return BeanPredicateUtil.in(getTimeExpressionId(), (Collection<?>)value);
		case 9:
		return BeanPredicateUtil.notIn(getTimeExpressionId(), (Collection<?>)value);
		}
		}
	if("EXPRESSION_ID".equals(columnName) ){
		switch(operator){
		case 0:
		return BeanPredicateUtil.equal(getExpressionId(), value);
		case 1:
		return BeanPredicateUtil.notEqual(getExpressionId(), value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),  (Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getExpressionId(),  (Long)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),  (Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(getExpressionId(),  (Long)value);
		case 8:
		return BeanPredicateUtil.in(getExpressionId(), (Collection<?>)value);
		case 9:
		return BeanPredicateUtil.notIn(getExpressionId(), (Collection<?>)value);
		}
		}
	if("DATE_FORMAT_EXPRESSION".equals(columnName) ){
		switch(operator){
		case 0:
		return BeanPredicateUtil.equal(getDateFormatExpression(), value);
		case 1:
		return BeanPredicateUtil.notEqual(getDateFormatExpression(), value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getDateFormatExpression(),  (Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getDateFormatExpression(),  (Long)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getDateFormatExpression(),  (Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(getDateFormatExpression(),  (Long)value);
		case 8:
		return BeanPredicateUtil.in(getDateFormatExpression(), (Collection<?>)value);
		case 9:
		return BeanPredicateUtil.notIn(getDateFormatExpression(), (Collection<?>)value);
		}
		}
	if("TIME_ZONE_EXPRESSION".equals(columnName) ){
		switch(operator){
		case 0:
		return BeanPredicateUtil.equal(getTimeZoneExpression(), value);
		case 1:
		return BeanPredicateUtil.notEqual(getTimeZoneExpression(), value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getTimeZoneExpression(),  (Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getTimeZoneExpression(),  (Long)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getTimeZoneExpression(),  (Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(getTimeZoneExpression(),  (Long)value);
		case 8:
		return BeanPredicateUtil.in(getTimeZoneExpression(), (Collection<?>)value);
		case 9:
		return BeanPredicateUtil.notIn(getTimeZoneExpression(), (Collection<?>)value);
		}
		}
		// Reached for an unknown column name or an unsupported operator code.
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		// Equality depends only on timeExpressionId, matching hashCode; the other three columns
		// are ignored.
		if(object == null ){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Time_Expr_To_Time)){
			return false;
		}
		Time_Expr_To_Time passedTime_Expr_To_Time = (Time_Expr_To_Time)object ;
		boolean isPassedTimeExpressionIdNull = passedTime_Expr_To_Time.getTimeExpressionId()== null;
		boolean isThisTimeExpressionIdNull = timeExpressionId == null;
		 // When both ids are non-null they must be equal; for example ids 5 and 5 give true even
		 // if expressionId differs.
		 if(!(isPassedTimeExpressionIdNull) &&  !(isThisTimeExpressionIdNull))
		 {
		 if(!(passedTime_Expr_To_Time.getTimeExpressionId().equals(timeExpressionId))) 
		 {
		 return false;
		 }
		 }
		 else if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull) 
		 {
		 // Exactly one null id means not equal, while two null ids fall through to true.
		 return false;
		 }
		return true;
	}
	
	@Override
	public int hashCode() {
		// For id 5 the stored -1 becomes -1 + 5 = 4, which is returned and kept; with a null id
		// the result is -1 and nothing is stored.
		if(hashCode == -1 && timeExpressionId != null){
			hashCode += timeExpressionId.hashCode();
		}return hashCode;
	}
	
	@Override
	public String toString(){
		// For ids 5, 7, null and 9 this produces
		// "Time_Expr_To_Time={TIME_EXPRESSION_ID=5,EXPRESSION_ID=7,DATE_FORMAT_EXPRESSION=null,TIME_ZONE_EXPRESSION=9}".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getTimeExpressionId());
		sb.append(comma);
		sb.append("EXPRESSION_ID");
		sb.append(equal);
		sb.append(getExpressionId());
		sb.append(comma);
		sb.append("DATE_FORMAT_EXPRESSION");
		sb.append(equal);
		sb.append(getDateFormatExpression());
		sb.append(comma);
		sb.append("TIME_ZONE_EXPRESSION");
		sb.append(equal);
		sb.append(getTimeZoneExpression());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		// 'p' marks a null value, 's' a value that follows
		if(timeExpressionId == null){
			// Fields are written in a fixed order that readExternal must mirror; for example a
			// non-null id 5 becomes the byte 's' followed by an 8-byte long, and a null field
			// takes one byte.
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(timeExpressionId);
		} 
		if(expressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(expressionId);
		} 
		if(dateFormatExpression == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(dateFormatExpression);
		} 
		if(timeZoneExpression == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(timeZoneExpression);
		} 
		
	}
	
	@Override
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// Any marker byte other than 'p' is taken to mean a long follows; on a 'p' the field is
		// left untouched, which is null on an instance made by the public no-arg constructor that
		// Externalizable requires.
		if(in.readByte()  != 'p'){ 
				timeExpressionId  = in.readLong(); 
		}
		if(in.readByte()  != 'p'){ 
				expressionId  = in.readLong(); 
		}
		if(in.readByte()  != 'p'){ 
				dateFormatExpression  = in.readLong(); 
		}
		if(in.readByte()  != 'p'){ 
				timeZoneExpression  = in.readLong(); 
		}
	}
	
	/**
	 * Each factory names this table and column and pairs the value with the same operator code
	 * evaluate switches on; for example timeExpressionIdEqual(5L) carries code 0 and matches
	 * entities whose id is 5.
	 */
	public  static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_EXPRESSION_ID",timeExpressionId, 0);
	}
	public  static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_EXPRESSION_ID",timeExpressionId, 4);
	}
	public  static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_EXPRESSION_ID",timeExpressionId, 5);
	}
	public  static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
		// The in and not-in variants take a List instead of a single value, matching the
		// Collection cast in evaluate for codes 8 and 9.
		return  new BeanPredicate("Time_Expr_To_Time","TIME_EXPRESSION_ID",timeExpressionId, 8);
	}
	public  static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_EXPRESSION_ID",timeExpressionId, 6);
	}
	public  static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_EXPRESSION_ID",timeExpressionId, 7);
	}
	public  static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_EXPRESSION_ID",timeExpressionId, 1);
	}
	public  static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_EXPRESSION_ID",timeExpressionId, 9);
	}
	/**
	 * The EXPRESSION_ID factories follow the same code scheme: 0, 4, 5, 8, 6, 7, 1 and 9 in the
	 * order written here.
	 */
	public  static BeanPredicate expressionIdEqual(Long expressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","EXPRESSION_ID",expressionId, 0);
	}
	public  static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","EXPRESSION_ID",expressionId, 4);
	}
	public  static BeanPredicate expressionIdGreaterThan(Long expressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","EXPRESSION_ID",expressionId, 5);
	}
	public  static BeanPredicate expressionIdIn(List<Long> expressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","EXPRESSION_ID",expressionId, 8);
	}
	public  static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","EXPRESSION_ID",expressionId, 6);
	}
	public  static BeanPredicate expressionIdLessThan(Long expressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","EXPRESSION_ID",expressionId, 7);
	}
	public  static BeanPredicate expressionIdNotEqual(Long expressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","EXPRESSION_ID",expressionId, 1);
	}
	public  static BeanPredicate expressionIdNotIn(List<Long> expressionId)
	{
		return  new BeanPredicate("Time_Expr_To_Time","EXPRESSION_ID",expressionId, 9);
	}
	/**
	 * DATE_FORMAT_EXPRESSION predicates compare the stored String_Expressions id, not the text
	 * that row refers to.
	 */
	public  static BeanPredicate dateFormatExpressionEqual(Long dateFormatExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","DATE_FORMAT_EXPRESSION",dateFormatExpression, 0);
	}
	public  static BeanPredicate dateFormatExpressionGreaterThanOrEqual(Long dateFormatExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","DATE_FORMAT_EXPRESSION",dateFormatExpression, 4);
	}
	public  static BeanPredicate dateFormatExpressionGreaterThan(Long dateFormatExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","DATE_FORMAT_EXPRESSION",dateFormatExpression, 5);
	}
	public  static BeanPredicate dateFormatExpressionIn(List<Long> dateFormatExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","DATE_FORMAT_EXPRESSION",dateFormatExpression, 8);
	}
	public  static BeanPredicate dateFormatExpressionLessThanOrEqual(Long dateFormatExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","DATE_FORMAT_EXPRESSION",dateFormatExpression, 6);
	}
	public  static BeanPredicate dateFormatExpressionLessThan(Long dateFormatExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","DATE_FORMAT_EXPRESSION",dateFormatExpression, 7);
	}
	public  static BeanPredicate dateFormatExpressionNotEqual(Long dateFormatExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","DATE_FORMAT_EXPRESSION",dateFormatExpression, 1);
	}
	public  static BeanPredicate dateFormatExpressionNotIn(List<Long> dateFormatExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","DATE_FORMAT_EXPRESSION",dateFormatExpression, 9);
	}
	/**
	 * TIME_ZONE_EXPRESSION predicates likewise compare the referenced String_Expressions id.
	 */
	public  static BeanPredicate timeZoneExpressionEqual(Long timeZoneExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_ZONE_EXPRESSION",timeZoneExpression, 0);
	}
	public  static BeanPredicate timeZoneExpressionGreaterThanOrEqual(Long timeZoneExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_ZONE_EXPRESSION",timeZoneExpression, 4);
	}
	public  static BeanPredicate timeZoneExpressionGreaterThan(Long timeZoneExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_ZONE_EXPRESSION",timeZoneExpression, 5);
	}
	public  static BeanPredicate timeZoneExpressionIn(List<Long> timeZoneExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_ZONE_EXPRESSION",timeZoneExpression, 8);
	}
	public  static BeanPredicate timeZoneExpressionLessThanOrEqual(Long timeZoneExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_ZONE_EXPRESSION",timeZoneExpression, 6);
	}
	public  static BeanPredicate timeZoneExpressionLessThan(Long timeZoneExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_ZONE_EXPRESSION",timeZoneExpression, 7);
	}
	public  static BeanPredicate timeZoneExpressionNotEqual(Long timeZoneExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_ZONE_EXPRESSION",timeZoneExpression, 1);
	}
	public  static BeanPredicate timeZoneExpressionNotIn(List<Long> timeZoneExpression)
	{
		return  new BeanPredicate("Time_Expr_To_Time","TIME_ZONE_EXPRESSION",timeZoneExpression, 9);
	}
	/**
	 * Builds a join with Time_Expressions as the base table and this table as the referencing one,
	 * matching TIME_EXPRESSION_ID on both sides; joinType is passed through unchanged.
	 */
	public  static Join getTimeExpressionIdJoin(int joinType) 
	{
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		String[] refColumns={"TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions","Time_Expr_To_Time",baseColumns,refColumns,joinType);
	}
	/**
	 * The reversed form swaps the roles, so this table is the base and Time_Expressions is joined
	 * onto it, with the same column pair.
	 */
	public  static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns={"TIME_EXPRESSION_ID"};
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		return new Join("Time_Expr_To_Time","Time_Expressions",baseColumns,refColumns,joinType);
	}
	public  static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		String[] refColumns={"TIME_EXPRESSION_ID"};
		Table baseTable;
    // A null or empty alias falls back to the plain table name, so callers may pass null when only
    // one side needs an alias.
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
    	baseTable = new Table("Time_Expressions",baseTableAlias);
    }
    else
    {
    	baseTable = new Table("Time_Expressions");
    }
      
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
    	refTable = new Table("Time_Expr_To_Time",refTableAlias);
    }
    else
    {
    	refTable = new Table("Time_Expr_To_Time");
    }
			// The aliased Table objects replace the bare table names used by the two-argument-free
			// overload, letting the same table appear twice in one query.
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * The alias arguments follow the swapped roles: baseTableAlias applies to this table and
	 * refTableAlias to Time_Expressions.
	 */
	public  static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"TIME_EXPRESSION_ID"};
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Time_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("Time_Expressions");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_Expr_To_Time",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_Expr_To_Time");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same shape as the TIME_EXPRESSION_ID joins, here matching EXPRESSION_ID in Expressions to
	 * EXPRESSION_ID in this table.
	 */
	public  static Join getExpressionIdJoin(int joinType) 
	{
		String[] baseColumns={"EXPRESSION_ID"};
		String[] refColumns={"EXPRESSION_ID"};
		return new Join("Expressions","Time_Expr_To_Time",baseColumns,refColumns,joinType);
	}
	public  static Join getReversedExpressionIdJoin(int joinType)
	{
		String[] refColumns={"EXPRESSION_ID"};
		String[] baseColumns={"EXPRESSION_ID"};
		return new Join("Time_Expr_To_Time","Expressions",baseColumns,refColumns,joinType);
	}
	public  static Join getExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns={"EXPRESSION_ID"};
		String[] refColumns={"EXPRESSION_ID"};
		Table baseTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
    	baseTable = new Table("Expressions",baseTableAlias);
    }
    else
    {
    	baseTable = new Table("Expressions");
    }
      
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
    	refTable = new Table("Time_Expr_To_Time",refTableAlias);
    }
    else
    {
    	refTable = new Table("Time_Expr_To_Time");
    }
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public  static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"EXPRESSION_ID"};
		String[] baseColumns={"EXPRESSION_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("Expressions");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_Expr_To_Time",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_Expr_To_Time");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public  static Join getDateFormatExpressionJoin(int joinType) 
	{
		// Column names differ on the two sides: String_Expressions.STRING_EXPRESSION_ID is matched
		// against this table's DATE_FORMAT_EXPRESSION.
		String[] baseColumns={"STRING_EXPRESSION_ID"};
		String[] refColumns={"DATE_FORMAT_EXPRESSION"};
		return new Join("String_Expressions","Time_Expr_To_Time",baseColumns,refColumns,joinType);
	}
	public  static Join getReversedDateFormatExpressionJoin(int joinType)
	{
		String[] refColumns={"STRING_EXPRESSION_ID"};
		String[] baseColumns={"DATE_FORMAT_EXPRESSION"};
		// In the reversed join the column arrays are swapped along with the tables, so
		// DATE_FORMAT_EXPRESSION stays paired with this table.
		return new Join("Time_Expr_To_Time","String_Expressions",baseColumns,refColumns,joinType);
	}
	public  static Join getDateFormatExpressionJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns={"STRING_EXPRESSION_ID"};
		String[] refColumns={"DATE_FORMAT_EXPRESSION"};
		Table baseTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
    	baseTable = new Table("String_Expressions",baseTableAlias);
    }
    else
    {
    	baseTable = new Table("String_Expressions");
    }
      
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
    	refTable = new Table("Time_Expr_To_Time",refTableAlias);
    }
    else
    {
    	refTable = new Table("Time_Expr_To_Time");
    }
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public  static Join getReversedDateFormatExpressionJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"STRING_EXPRESSION_ID"};
		String[] baseColumns={"DATE_FORMAT_EXPRESSION"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("String_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("String_Expressions");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_Expr_To_Time",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_Expr_To_Time");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public  static Join getTimeZoneExpressionJoin(int joinType) 
	{
		// Same pairing as the date-format join but through TIME_ZONE_EXPRESSION; a query joining
		// String_Expressions for both columns needs the aliased overloads to tell the two copies
		// apart.
		String[] baseColumns={"STRING_EXPRESSION_ID"};
		String[] refColumns={"TIME_ZONE_EXPRESSION"};
		return new Join("String_Expressions","Time_Expr_To_Time",baseColumns,refColumns,joinType);
	}
	public  static Join getReversedTimeZoneExpressionJoin(int joinType)
	{
		String[] refColumns={"STRING_EXPRESSION_ID"};
		String[] baseColumns={"TIME_ZONE_EXPRESSION"};
		return new Join("Time_Expr_To_Time","String_Expressions",baseColumns,refColumns,joinType);
	}
	public  static Join getTimeZoneExpressionJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns={"STRING_EXPRESSION_ID"};
		String[] refColumns={"TIME_ZONE_EXPRESSION"};
		Table baseTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
    	baseTable = new Table("String_Expressions",baseTableAlias);
    }
    else
    {
    	baseTable = new Table("String_Expressions");
    }
      
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
    	refTable = new Table("Time_Expr_To_Time",refTableAlias);
    }
    else
    {
    	refTable = new Table("Time_Expr_To_Time");
    }
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias names this table and refTableAlias names String_Expressions; an empty or null
	 * alias leaves that side unaliased.
	 */
	public  static Join getReversedTimeZoneExpressionJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"STRING_EXPRESSION_ID"};
		String[] baseColumns={"TIME_ZONE_EXPRESSION"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("String_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("String_Expressions");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Time_Expr_To_Time",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Time_Expr_To_Time");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
	
}
