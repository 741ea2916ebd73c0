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

public class Time_Agg_Vars implements Entity, Externalizable{

  /**
   * Kept for stream compatibility checks on Externalizable instances. Changing it makes previously
   * written streams unreadable by this class.
   */
  static final long serialVersionUID = -234487632L;
  private EntityDataSet parentDataSet ;
  /**
   * -1 means the hash has not been computed yet; see hashCode.
   */
  private int hashCode=-1;

  public Time_Agg_Vars() {
      hashCode = -1; 
  }
 
/**
 * Constructor receiving parent EntityDataSet Object as single argument.
 */  
  public Time_Agg_Vars(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      hashCode = -1; 
  }

/**
 * Constructor receiving parent EntityDataSet Object and Entity Object to be copied as two arguments.
 */  
  public Time_Agg_Vars(EntityDataSet parentDataSet, Time_Agg_Vars sourceEntity) {
      // Copies only the four column values. The related beans are not copied and the hash starts
      // uncomputed. sourceEntity must not be null.
      Time_Agg_Vars _source_Entity = sourceEntity;
      this.parentDataSet = parentDataSet;
      hashCode = -1; 
      this.timeExpressionId = _source_Entity.getTimeExpressionId(); 
      this.relvarId = _source_Entity.getRelvarId(); 
      this.attributeName = _source_Entity.getAttributeName(); 
      this.aggregateOperator = _source_Entity.getAggregateOperator(); 
  }

 
  /**
   * The copy belongs to the given data set. Call updateRelations on it to relink its beans there.
   */
  public Entity getCopy(EntityDataSet parentDataSet){
      return new Time_Agg_Vars(parentDataSet,this);
  }

  public String getTableNameInDataBase(){
      return "Time_Agg_Vars";
  }

  public EntityDataSet getParentDataSet(){
      return parentDataSet;
  }


  public void setParentDataSet(EntityDataSet parentDataSet){
      this.parentDataSet = parentDataSet;
  }

  /**
   * timeExpressionId must be set before this is called: the key takes a primitive long, so a null
   * id throws NullPointerException on unboxing.
   */
  public EntityKey getPrimaryKey(){
     return new TimeAggVarsEntityKey(timeExpressionId);
  }

  public Row getRowWithPK(){
      Row row = new Row("Time_Agg_Vars");
      row.set("TIME_EXPRESSION_ID",this.timeExpressionId);
      return row;
  }

  public Criteria getPrimaryKeyCriteria(){
      Criteria pkCriteria = null;
      Column TIME_EXPRESSION_IDColumn = new Column("Time_Agg_Vars","TIME_EXPRESSION_ID");
      pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,this.timeExpressionId,0);
      return pkCriteria;
  }

/**
 * Column List with Primary Key/s.
 */
  private static String[] pkColumns = {"TIME_EXPRESSION_ID"};
  /**
   * Returns the shared static array, not a copy. Writing into it changes what isPrimaryKey accepts
   * for every caller.
   */
  public static String[] getPKColumnDetails(){
      return Time_Agg_Vars.pkColumns;
  }

  /**
   * True only when every given name is a primary key column. A call with no names returns true.
   * The match is exact and case-sensitive.
   */
  public static boolean isPrimaryKey(String... columnNames){
      for(int i=0;i<columnNames.length;i++){
          if(! ArrayUtils.contains(Time_Agg_Vars.pkColumns,columnNames[i])){
              return false;
          }
      }
      return true;
  }

  private Long timeExpressionId; 
  private Long relvarId; 
  private String attributeName; 
  private Integer aggregateOperator; 
  private Time_Expressions timeExpressionIdBean; 
  private Relvars relvarIdBean; 

  /**
   * Returns null both for a column whose value is null and for a name that is not one of the four
   * columns, so a null result cannot tell the two apart.
   */
  public Object get(String columnName){
      if("TIME_EXPRESSION_ID".equals(columnName))
      	return getTimeExpressionId();
      if("RELVAR_ID".equals(columnName))
      	return getRelvarId();
      if("ATTRIBUTE_NAME".equals(columnName))
      	return getAttributeName();
      if("AGGREGATE_OPERATOR".equals(columnName))
      	return getAggregateOperator();
      return null;
  }



  public void setTimeExpressionId(Long timeExpressionId){
      this.timeExpressionId = timeExpressionId;
  }
  public Long getTimeExpressionId(){
  	return timeExpressionId;
  }


  public void setRelvarId(Long relvarId){
      this.relvarId = relvarId;
  }
  public Long getRelvarId(){
  	return relvarId;
  }


  public void setAttributeName(String attributeName){
      this.attributeName = attributeName;
  }
  public String getAttributeName(){
  	return attributeName;
  }


  public void setAggregateOperator(Integer aggregateOperator){
      this.aggregateOperator = aggregateOperator;
  }
  public Integer getAggregateOperator(){
  	return aggregateOperator;
  }


  public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean){
      this.timeExpressionIdBean = timeExpressionIdBean;
  }
  public Time_Expressions getTimeExpressionIdBean(){
  	return timeExpressionIdBean;
  }

  public void setRelvarIdBean(Relvars relvarIdBean){
      this.relvarIdBean = relvarIdBean;
  }
  public Relvars getRelvarIdBean(){
  	return relvarIdBean;
  }


/**
 * This method returns composite Predicate object by combining predicates on 
 * primary key columns with allPredicate.
 */


  public static Predicate getPKPredicate(Long timeExpressionId){
  // A single-element all-predicate. It matches the same entities as timeExpressionIdEqual, but
  // stays in the composite form used for keys.
  return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
  }

  /**
   * A null row is ignored. A row whose original table name differs throws
   * IllegalArgumentException. All four columns are assigned from the row, and each value must
   * already have the column's Java type or the cast throws ClassCastException.
   */
  public void update(Row toUpdate)throws DataAccessException,java.lang.IllegalArgumentException{
  if(toUpdate==null)
  return;
  if(!toUpdate.getOriginalTableName().equals(getTableNameInDataBase())){
  	throw new IllegalArgumentException("Tablenames do not match");
  }
  setTimeExpressionId((Long)toUpdate.get("TIME_EXPRESSION_ID"));
  setRelvarId((Long)toUpdate.get("RELVAR_ID"));
  setAttributeName((String)toUpdate.get("ATTRIBUTE_NAME"));
  setAggregateOperator((Integer)toUpdate.get("AGGREGATE_OPERATOR"));
  }

  /**
   * Values are taken by position: 0 TIME_EXPRESSION_ID, 1 RELVAR_ID, 2 ATTRIBUTE_NAME, 3
   * AGGREGATE_OPERATOR. Changing the column order here or in the table breaks this mapping. A null
   * row is ignored, and a row from another table throws IllegalArgumentException.
   */
  public void update(EntityRow toUpdate)throws SQLException{
  if(toUpdate==null)
  return;
  if(!toUpdate.getTableName().equals(getTableNameInDataBase())){
  	throw new IllegalArgumentException("Table names do not match");
  }
  if(toUpdate.allColumnValuesPresent()){
  	setTimeExpressionId((Long)toUpdate.get(0));
  	setRelvarId((Long)toUpdate.get(1));
  	setAttributeName((String)toUpdate.get(2));
  	setAggregateOperator((Integer)toUpdate.get(3));
  }
  else{
  	if(toUpdate.isColumnValuePresent(0)) {
  		setTimeExpressionId((Long)toUpdate.get(0));
  	}
  	if(toUpdate.isColumnValuePresent(1)) {
  		setRelvarId((Long)toUpdate.get(1));
  	}
  	if(toUpdate.isColumnValuePresent(2)) {
  		setAttributeName((String)toUpdate.get(2));
  	}
  	if(toUpdate.isColumnValuePresent(3)) {
  		setAggregateOperator((Integer)toUpdate.get(3));
  	}
  }
  }

  /**
   * Resolves both foreign keys against the parent data set and links the related beans.
   * parentDataSet must be set whenever either id is non-null. A null id, or no matching entity,
   * leaves that bean and its relation index untouched rather than clearing them.
   */
  public void updateRelations(){
  	// Update relation - timeAggVars_FK
  	Time_Expressions _timeAggVars_FK = null;
  	if(timeExpressionId!=null){
  		// When the referenced column is the target's primary key, the entity is found directly by
  		// key. Otherwise a predicate lookup is used.
  		if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")){
  			Time_Expressions.TimeExpressionsEntityKey _timeAggVars_FKKey = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
  			_timeAggVars_FK = (Time_Expressions) parentDataSet.getEntity("Time_Expressions",_timeAggVars_FKKey);
  		}
  		else{
  			BeanPredicate _timeAggVars_FKPredicate = Time_Expressions.timeExpressionIdEqual(timeExpressionId);
  			_timeAggVars_FK = (Time_Expressions)parentDataSet.getEntity(_timeAggVars_FKPredicate);
  		}
  	}
  	// The bean is set and the relation index updated together, so both are skipped when no related
  	// entity exists.
  	if(_timeAggVars_FK!=null){
  		setTimeExpressionIdBean(_timeAggVars_FK);
  		parentDataSet.updateRelationIndex(_timeAggVars_FK, this,"TIME_EXPRESSION_ID");
  	}
  	// Update relation - timeAggVars_FK_1
  	Relvars _timeAggVars_FK_1 = null;
  	if(relvarId!=null){
  		if(Relvars.isPrimaryKey("RELVAR_ID")){
  			Relvars.RelvarsEntityKey _timeAggVars_FK_1Key = new Relvars.RelvarsEntityKey(relvarId);
  			_timeAggVars_FK_1 = (Relvars) parentDataSet.getEntity("Relvars",_timeAggVars_FK_1Key);
  		}
  		else{
  			BeanPredicate _timeAggVars_FK_1Predicate = Relvars.relvarIdEqual(relvarId);
  			_timeAggVars_FK_1 = (Relvars)parentDataSet.getEntity(_timeAggVars_FK_1Predicate);
  		}
  	}
  	if(_timeAggVars_FK_1!=null){
  		setRelvarIdBean(_timeAggVars_FK_1);
  		parentDataSet.updateRelationIndex(_timeAggVars_FK_1, this,"RELVAR_ID");
  	}
  }

  /**
   * In-memory form of the BeanPredicate operation codes: 0 equal, 1 not equal, 4 greater or equal,
   * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 10 to 13 (starts with, ends with,
   * contains, not contains) are handled only for ATTRIBUTE_NAME. An unknown column or an unhandled
   * code gives false, not an exception.
   */
  public boolean evaluate(String columnName,Object value,int operation){
  if("TIME_EXPRESSION_ID".equals(columnName)){
  	switch(operation){

  		case 0:
  			return (BeanPredicateUtil.equal(getTimeExpressionId(),value));

  		case 1:
  			return (BeanPredicateUtil.notEqual(getTimeExpressionId(),value));

  		case 5:
  			// For the ordering codes the value must be of the column's own type, and for 8 and 9
  			// it must be a Collection; any other type throws ClassCastException. Codes 0 and 1
  			// take any Object.
  			return (BeanPredicateUtil.greaterThan(getTimeExpressionId(),(Long)value));

  		case 4:
  			return (BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),(Long)value));

  		case 7:
  			return (BeanPredicateUtil.lessThan(getTimeExpressionId(),(Long)value));

  		case 6:
  			return (BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),(Long)value));

  		case 8:
  			return (BeanPredicateUtil.in(getTimeExpressionId(),(Collection)value));

  		case 9:
  			return (BeanPredicateUtil.notIn(getTimeExpressionId(),(Collection)value));

  		default:
  			return false;
  	}	
  }
  else if("RELVAR_ID".equals(columnName)){
  	switch(operation){

  		case 0:
  			return (BeanPredicateUtil.equal(getRelvarId(),value));

  		case 1:
  			return (BeanPredicateUtil.notEqual(getRelvarId(),value));

  		case 5:
  			return (BeanPredicateUtil.greaterThan(getRelvarId(),(Long)value));

  		case 4:
  			return (BeanPredicateUtil.greaterThanOrEqual(getRelvarId(),(Long)value));

  		case 7:
  			return (BeanPredicateUtil.lessThan(getRelvarId(),(Long)value));

  		case 6:
  			return (BeanPredicateUtil.lessThanOrEqual(getRelvarId(),(Long)value));

  		case 8:
  			return (BeanPredicateUtil.in(getRelvarId(),(Collection)value));

  		case 9:
  			return (BeanPredicateUtil.notIn(getRelvarId(),(Collection)value));

  		default:
  			return false;
  	}	
  }
  else if("ATTRIBUTE_NAME".equals(columnName)){
  	switch(operation){

  		case 0:
  			return (BeanPredicateUtil.equal(getAttributeName(),value));

  		case 1:
  			return (BeanPredicateUtil.notEqual(getAttributeName(),value));

  		case 5:
  			return (BeanPredicateUtil.greaterThan(getAttributeName(),(String)value));

  		case 4:
  			return (BeanPredicateUtil.greaterThanOrEqual(getAttributeName(),(String)value));

  		case 7:
  			return (BeanPredicateUtil.lessThan(getAttributeName(),(String)value));

  		case 6:
  			return (BeanPredicateUtil.lessThanOrEqual(getAttributeName(),(String)value));

  		case 8:
  			return (BeanPredicateUtil.in(getAttributeName(),(Collection)value));

  		case 9:
  			return (BeanPredicateUtil.notIn(getAttributeName(),(Collection)value));

  		case 10:
  			return (BeanPredicateUtil.startsWith(getAttributeName(),(String)value));

  		case 11:
  			return (BeanPredicateUtil.endsWith(getAttributeName(),(String)value));

  		case 12:
  			return (BeanPredicateUtil.contains(getAttributeName(),(String)value));

  		case 13:
  			return (BeanPredicateUtil.notContains(getAttributeName(),(String)value));

  		default:
  			return false;
  	}	
  }
  else if("AGGREGATE_OPERATOR".equals(columnName)){
  	switch(operation){

  		case 0:
  			return (BeanPredicateUtil.equal(getAggregateOperator(),value));

  		case 1:
  			return (BeanPredicateUtil.notEqual(getAggregateOperator(),value));

  		case 5:
  			return (BeanPredicateUtil.greaterThan(getAggregateOperator(),(Integer)value));

  		case 4:
  			return (BeanPredicateUtil.greaterThanOrEqual(getAggregateOperator(),(Integer)value));

  		case 7:
  			return (BeanPredicateUtil.lessThan(getAggregateOperator(),(Integer)value));

  		case 6:
  			return (BeanPredicateUtil.lessThanOrEqual(getAggregateOperator(),(Integer)value));

  		case 8:
  			return (BeanPredicateUtil.in(getAggregateOperator(),(Collection)value));

  		case 9:
  			return (BeanPredicateUtil.notIn(getAggregateOperator(),(Collection)value));

  		default:
  			return false;
  	}	
  }
  else{
  	return false;
  }
  }


  /**
   * Equality is decided by timeExpressionId alone; RELVAR_ID, ATTRIBUTE_NAME and
   * AGGREGATE_OPERATOR are ignored. Two entities whose ids are both null are equal. The rule must
   * stay in step with hashCode.
   */
  public boolean equals(Object objectToBeChecked){
      if(objectToBeChecked==null){
          return false;
      }

      if(this==objectToBeChecked){
  	return true;
      }
      if(!(objectToBeChecked instanceof Time_Agg_Vars)){
  	return false;
      }
      Time_Agg_Vars other = (Time_Agg_Vars)objectToBeChecked;
      boolean timeExpressionId_null_check = other.getTimeExpressionId()== null;
      boolean this_timeExpressionId_null_check = timeExpressionId==null;
      if((!timeExpressionId_null_check) && (this_timeExpressionId_null_check ))
  	{
  		return false;
  	}
      else if(!timeExpressionId_null_check){
  	if(!other.getTimeExpressionId().equals(timeExpressionId))
  	{
  		return false;
  	}
      }
      else if(timeExpressionId_null_check!=this_timeExpressionId_null_check){
  	return false;
      }
      return true;
  }

  /**
   * The hash depends only on timeExpressionId, matching equals. It is computed once, as the id's
   * hash minus one, and then kept. For example, id 5 gives Long.hashCode(5) = 5, stored as 4. A
   * null id always gives -1.
   */
  public int hashCode(){
  // -1 marks "not yet computed". Id 0 hashes to 0 and leaves the value at -1, so it is recomputed
  // on every call but always comes out as -1. Once a value is stored it does not follow later
  // changes to timeExpressionId, so set the id before the entity goes into a hash-based
  // collection.
  if(hashCode==-1 && timeExpressionId != null){
  hashCode += timeExpressionId.hashCode();
  }
      return hashCode;
  }
  /**
   * Sample toString output "Time_Agg_Vars={TIME_EXPRESSION_ID=1,RELVAR_ID=2,ATTRIBUTE_NAME=Attribute Name1,AGGREGATE_OPERATOR=3}"
   */
  public String toString(){
      String equal = "=";
      String comma = ",";

      StringBuilder sb = new StringBuilder();
          sb.append(this.getTableNameInDataBase());
          sb.append(equal);
          sb.append("{");
          sb.append("TIME_EXPRESSION_ID");
          sb.append(equal);
          sb.append(this.getTimeExpressionId());
          sb.append(comma);
          sb.append("RELVAR_ID");
          sb.append(equal);
          sb.append(this.getRelvarId());
          sb.append(comma);
          sb.append("ATTRIBUTE_NAME");
          sb.append(equal);
          sb.append(this.getAttributeName());
          sb.append(comma);
          sb.append("AGGREGATE_OPERATOR");
          sb.append(equal);
          sb.append(this.getAggregateOperator());
          sb.append("}");
      return sb.toString();
  }
  /**
   * Writes the four columns in a fixed order, each behind a one-byte marker: 'p' means the value
   * is null and nothing follows, 's' means the value follows. readExternal reads them back in the
   * same order, so reordering, adding or removing a column here must be mirrored there, or every
   * later field is read from the wrong bytes.
   */
  public void writeExternal(ObjectOutput objectOutput) throws IOException{
  	if(timeExpressionId == null)
  {
  	objectOutput.writeByte('p'); // null marker
  }
  else
  {
  	objectOutput.writeByte('s'); // value follows
  	objectOutput.writeLong(timeExpressionId);
  }

  	if(relvarId == null)
  {
  	objectOutput.writeByte('p'); // null marker
  }
  else
  {
  	objectOutput.writeByte('s'); // value follows
  	objectOutput.writeLong(relvarId);
  }

  	if(attributeName == null)
  {
  	objectOutput.writeByte('p'); // null marker
  }
  else
  {
  	objectOutput.writeByte('s'); // value follows
  	// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the name is longer
  	// than 65535 bytes.
  	objectOutput.writeUTF(attributeName);
  }

  	if(aggregateOperator == null)
  {
  	objectOutput.writeByte('p'); // null marker
  }
  else
  {
  	objectOutput.writeByte('s'); // value follows
  	objectOutput.writeInt(aggregateOperator);
  }

  }
  /**
   * Reads the columns in the order writeExternal wrote them. Any marker other than 'p' is taken to
   * mean a value follows. When the marker is 'p' the field is not assigned, so on an instance made
   * by the no-arg constructor it stays null.
   */
  public void readExternal(ObjectInput objectInput)throws IOException, ClassNotFoundException{
  	byte partition = objectInput.readByte();
  	if(partition != 'p')
  {
  	timeExpressionId = objectInput.readLong();
  }

  	partition = objectInput.readByte();
  	if(partition != 'p')
  {
  	relvarId = objectInput.readLong();
  }

  	partition = objectInput.readByte();
  	if(partition != 'p')
  {
  	attributeName = objectInput.readUTF();
  }

  	partition = objectInput.readByte();
  	if(partition != 'p')
  {
  	aggregateOperator = objectInput.readInt();
  }

  }

  /**
   * Identity key for the data set, holding the primitive primary key value. Both fields are final,
   * so the hash is computed once in the constructor.
   */
  public static class TimeAggVarsEntityKey implements Entity.EntityKey{

      private final int hashCode;

      private final long timeExpressionId; 

      public TimeAggVarsEntityKey(long timeExpressionId){
  	  this.timeExpressionId = timeExpressionId;
  	  this.hashCode = Long.hashCode(timeExpressionId);
      }

      public boolean equals(Object object){
  	if(this == object){
  	    return true;
  	}
  	// Comparing exact classes means an instance of a subclass is never equal to this key.
  	if(object == null || getClass() != object.getClass()){
  	    return false;
  	}

  	  TimeAggVarsEntityKey passedEntityKey=(TimeAggVarsEntityKey)object;

  	if(this.timeExpressionId != passedEntityKey.timeExpressionId){
  	  return false;
  	}

  	return true;
      }

      public int hashCode(){
  	return this.hashCode;
      }

  	/**
  	 * A key for id 42 prints as "[42]".
  	 */
  	public String toString(){
  		return "["+timeExpressionId+"]";
  	}
  }



/**
 * Predicate to check the equality of Time_Agg_Vars.TIME_EXPRESSION_ID with the value passed as arguments.
 *
 * @param timeExpressionId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.TIME_EXPRESSION_ID EQUAL "timeExpressionId"

 */

  public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId){
  return new BeanPredicate("Time_Agg_Vars","TIME_EXPRESSION_ID",timeExpressionId,0);
  }

/**
 * Predicate to check whether Time_Agg_Vars.TIME_EXPRESSION_ID is greater than or equal to the value passed as arguments.
 *
 * @param timeExpressionId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.TIME_EXPRESSION_ID GREATER_EQUAL "timeExpressionId"

 */

  public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId){
  return new BeanPredicate("Time_Agg_Vars","TIME_EXPRESSION_ID",timeExpressionId,4);
  }

/**
 * Predicate to check whether Time_Agg_Vars.TIME_EXPRESSION_ID is greater than the value passed as arguments.
 *
 * @param timeExpressionId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.TIME_EXPRESSION_ID GREATER_THAN "timeExpressionId"

 */

  public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId){
  return new BeanPredicate("Time_Agg_Vars","TIME_EXPRESSION_ID",timeExpressionId,5);
  }

/**
 * Predicate to check the equality of Time_Agg_Vars.TIME_EXPRESSION_ID with the list of values passed as argument (Any one matching value).
 *
 * @param timeExpressionId
 *            accepts List of values to be passed as array list
 * @return BeanPredicate for Time_Agg_Vars.TIME_EXPRESSION_ID Contains all one of the values in list

 */

  public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId){
  return new BeanPredicate("Time_Agg_Vars","TIME_EXPRESSION_ID",timeExpressionId,8);
  }

/**
 * Predicate to check whether Time_Agg_Vars.TIME_EXPRESSION_ID is less than or equal to the value passed as arguments.
 *
 * @param timeExpressionId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.TIME_EXPRESSION_ID LESS_EQUAL "timeExpressionId"

 */

  public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId){
  return new BeanPredicate("Time_Agg_Vars","TIME_EXPRESSION_ID",timeExpressionId,6);
  }

/**
 * Predicate to check whether Time_Agg_Vars.TIME_EXPRESSION_ID is less than the value passed as arguments.
 *
 * @param timeExpressionId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.TIME_EXPRESSION_ID LESS_THAN "timeExpressionId"

 */

  public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId){
  return new BeanPredicate("Time_Agg_Vars","TIME_EXPRESSION_ID",timeExpressionId,7);
  }

/**
 * Predicate to check whether Time_Agg_Vars.TIME_EXPRESSION_ID is not equal to the value passed as arguments.
 *
 * @param timeExpressionId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.TIME_EXPRESSION_ID NOT_EQUAL "timeExpressionId"

 */

  public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId){
  return new BeanPredicate("Time_Agg_Vars","TIME_EXPRESSION_ID",timeExpressionId,1);
  }

/**
 * Predicate to check whether Time_Agg_Vars.TIME_EXPRESSION_ID is not in list of values passed as argument (No matching value).
 *
 * @param timeExpressionId
 *            accepts List of values to be passed as array list
 * @return BeanPredicate for Time_Agg_Vars.TIME_EXPRESSION_ID Not Contains any of the values in list

 */

  public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId){
  return new BeanPredicate("Time_Agg_Vars","TIME_EXPRESSION_ID",timeExpressionId,9);
  }
/**
 * Predicate to check the equality of Time_Agg_Vars.RELVAR_ID with the value passed as arguments.
 *
 * @param relvarId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.RELVAR_ID EQUAL "relvarId"

 */

  public static BeanPredicate relvarIdEqual(Long relvarId){
  return new BeanPredicate("Time_Agg_Vars","RELVAR_ID",relvarId,0);
  }

/**
 * Predicate to check whether Time_Agg_Vars.RELVAR_ID is greater than or equal to the value passed as arguments.
 *
 * @param relvarId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.RELVAR_ID GREATER_EQUAL "relvarId"

 */

  public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId){
  return new BeanPredicate("Time_Agg_Vars","RELVAR_ID",relvarId,4);
  }

/**
 * Predicate to check whether Time_Agg_Vars.RELVAR_ID is greater than the value passed as arguments.
 *
 * @param relvarId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.RELVAR_ID GREATER_THAN "relvarId"

 */

  public static BeanPredicate relvarIdGreaterThan(Long relvarId){
  return new BeanPredicate("Time_Agg_Vars","RELVAR_ID",relvarId,5);
  }

/**
 * Predicate to check the equality of Time_Agg_Vars.RELVAR_ID with the list of values passed as argument (Any one matching value).
 *
 * @param relvarId
 *            accepts List of values to be passed as array list
 * @return BeanPredicate for Time_Agg_Vars.RELVAR_ID Contains all one of the values in list

 */

  public static BeanPredicate relvarIdIn(List<Long> relvarId){
  return new BeanPredicate("Time_Agg_Vars","RELVAR_ID",relvarId,8);
  }

/**
 * Predicate to check whether Time_Agg_Vars.RELVAR_ID is less than or equal to the value passed as arguments.
 *
 * @param relvarId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.RELVAR_ID LESS_EQUAL "relvarId"

 */

  public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId){
  return new BeanPredicate("Time_Agg_Vars","RELVAR_ID",relvarId,6);
  }

/**
 * Predicate to check whether Time_Agg_Vars.RELVAR_ID is less than the value passed as arguments.
 *
 * @param relvarId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.RELVAR_ID LESS_THAN "relvarId"

 */

  public static BeanPredicate relvarIdLessThan(Long relvarId){
  return new BeanPredicate("Time_Agg_Vars","RELVAR_ID",relvarId,7);
  }

/**
 * Predicate to check whether Time_Agg_Vars.RELVAR_ID is not equal to the value passed as arguments.
 *
 * @param relvarId
 *            accepts Long Value
 * @return BeanPredicate for Time_Agg_Vars.RELVAR_ID NOT_EQUAL "relvarId"

 */

  public static BeanPredicate relvarIdNotEqual(Long relvarId){
  return new BeanPredicate("Time_Agg_Vars","RELVAR_ID",relvarId,1);
  }

/**
 * Predicate to check whether Time_Agg_Vars.RELVAR_ID is not in list of values passed as argument (No matching value).
 *
 * @param relvarId
 *            accepts List of values to be passed as array list
 * @return BeanPredicate for Time_Agg_Vars.RELVAR_ID Not Contains any of the values in list

 */

  public static BeanPredicate relvarIdNotIn(List<Long> relvarId){
  return new BeanPredicate("Time_Agg_Vars","RELVAR_ID",relvarId,9);
  }
/**
 * Predicate to check whether Time_Agg_Vars.ATTRIBUTE_NAME contains with the value passed as arguments.
 *
 * @param attributeName
 *            accepts String Value
 * @return BeanPredicate for Time_Agg_Vars.ATTRIBUTE_NAME CONTAINS "attributeName"

 */

  public static BeanPredicate attributeNameContains(String attributeName){
  return new BeanPredicate("Time_Agg_Vars","ATTRIBUTE_NAME",attributeName,12);
  }

/**
 * Predicate to check the Time_Agg_Vars.ATTRIBUTE_NAME ends with the value passed as arguments.
 *
 * @param attributeName
 *            accepts String Value
 * @return BeanPredicate for Time_Agg_Vars.ATTRIBUTE_NAME ENDS_WITH "attributeName"

 */

  public static BeanPredicate attributeNameEndsWith(String attributeName){
  return new BeanPredicate("Time_Agg_Vars","ATTRIBUTE_NAME",attributeName,11);
  }

/**
 * Predicate to check whether Time_Agg_Vars.ATTRIBUTE_NAME not contains with the value passed as arguments.
 *
 * @param attributeName
 *            accepts String Value
 * @return BeanPredicate for Time_Agg_Vars.ATTRIBUTE_NAME NOT_CONTAINS "attributeName"

 */

  public static BeanPredicate attributeNameNotContains(String attributeName){
  return new BeanPredicate("Time_Agg_Vars","ATTRIBUTE_NAME",attributeName,13);
  }

/**
 * Predicate to check the Time_Agg_Vars.ATTRIBUTE_NAME starts with the value passed as arguments.
 *
 * @param attributeName
 *            accepts String Value
 * @return BeanPredicate for Time_Agg_Vars.ATTRIBUTE_NAME STARTS_WITH "attributeName"

 */

  public static BeanPredicate attributeNameStartsWith(String attributeName){
  return new BeanPredicate("Time_Agg_Vars","ATTRIBUTE_NAME",attributeName,10);
  }

/**
 * Predicate to check the equality of Time_Agg_Vars.ATTRIBUTE_NAME with the value passed as arguments.
 *
 * @param attributeName
 *            accepts String Value
 * @return BeanPredicate for Time_Agg_Vars.ATTRIBUTE_NAME EQUAL "attributeName"

 */

  public static BeanPredicate attributeNameEqual(String attributeName){
  return new BeanPredicate("Time_Agg_Vars","ATTRIBUTE_NAME",attributeName,0);
  }

/**
 * Predicate to check the equality of Time_Agg_Vars.ATTRIBUTE_NAME with the list of values passed as argument (Any one matching value).
 *
 * @param attributeName
 *            accepts List of values to be passed as array list
 * @return BeanPredicate for Time_Agg_Vars.ATTRIBUTE_NAME Contains all one of the values in list

 */

  public static BeanPredicate attributeNameIn(List<String> attributeName){
  return new BeanPredicate("Time_Agg_Vars","ATTRIBUTE_NAME",attributeName,8);
  }

/**
 * Predicate to check whether Time_Agg_Vars.ATTRIBUTE_NAME is not equal to the value passed as arguments.
 *
 * @param attributeName
 *            accepts String Value
 * @return BeanPredicate for Time_Agg_Vars.ATTRIBUTE_NAME NOT_EQUAL "attributeName"

 */

  public static BeanPredicate attributeNameNotEqual(String attributeName){
  return new BeanPredicate("Time_Agg_Vars","ATTRIBUTE_NAME",attributeName,1);
  }

/**
 * Predicate to check whether Time_Agg_Vars.ATTRIBUTE_NAME is not in list of values passed as argument (No matching value).
 *
 * @param attributeName
 *            accepts List of values to be passed as array list
 * @return BeanPredicate for Time_Agg_Vars.ATTRIBUTE_NAME Not Contains any of the values in list

 */

  public static BeanPredicate attributeNameNotIn(List<String> attributeName){
  return new BeanPredicate("Time_Agg_Vars","ATTRIBUTE_NAME",attributeName,9);
  }
/**
 * Predicate to check the equality of Time_Agg_Vars.AGGREGATE_OPERATOR with the value passed as arguments.
 *
 * @param aggregateOperator
 *            accepts Integer Value
 * @return BeanPredicate for Time_Agg_Vars.AGGREGATE_OPERATOR EQUAL "aggregateOperator"

 */

  public static BeanPredicate aggregateOperatorEqual(Integer aggregateOperator){
  return new BeanPredicate("Time_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,0);
  }

/**
 * Predicate to check whether Time_Agg_Vars.AGGREGATE_OPERATOR is greater than or equal to the value passed as arguments.
 *
 * @param aggregateOperator
 *            accepts Integer Value
 * @return BeanPredicate for Time_Agg_Vars.AGGREGATE_OPERATOR GREATER_EQUAL "aggregateOperator"

 */

  public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator){
  return new BeanPredicate("Time_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,4);
  }

/**
 * Predicate to check whether Time_Agg_Vars.AGGREGATE_OPERATOR is greater than the value passed as arguments.
 *
 * @param aggregateOperator
 *            accepts Integer Value
 * @return BeanPredicate for Time_Agg_Vars.AGGREGATE_OPERATOR GREATER_THAN "aggregateOperator"

 */

  public static BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator){
  return new BeanPredicate("Time_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,5);
  }

/**
 * Predicate to check the equality of Time_Agg_Vars.AGGREGATE_OPERATOR with the list of values passed as argument (Any one matching value).
 *
 * @param aggregateOperator
 *            accepts List of values to be passed as array list
 * @return BeanPredicate for Time_Agg_Vars.AGGREGATE_OPERATOR Contains all one of the values in list

 */

  public static BeanPredicate aggregateOperatorIn(List<Integer> aggregateOperator){
  return new BeanPredicate("Time_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,8);
  }

/**
 * Predicate to check whether Time_Agg_Vars.AGGREGATE_OPERATOR is less than or equal to the value passed as arguments.
 *
 * @param aggregateOperator
 *            accepts Integer Value
 * @return BeanPredicate for Time_Agg_Vars.AGGREGATE_OPERATOR LESS_EQUAL "aggregateOperator"

 */

  public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator){
  return new BeanPredicate("Time_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,6);
  }

/**
 * Predicate to check whether Time_Agg_Vars.AGGREGATE_OPERATOR is less than the value passed as arguments.
 *
 * @param aggregateOperator
 *            accepts Integer Value
 * @return BeanPredicate for Time_Agg_Vars.AGGREGATE_OPERATOR LESS_THAN "aggregateOperator"

 */

  public static BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator){
  return new BeanPredicate("Time_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,7);
  }

/**
 * Predicate to check whether Time_Agg_Vars.AGGREGATE_OPERATOR is not equal to the value passed as arguments.
 *
 * @param aggregateOperator
 *            accepts Integer Value
 * @return BeanPredicate for Time_Agg_Vars.AGGREGATE_OPERATOR NOT_EQUAL "aggregateOperator"

 */

  public static BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator){
  return new BeanPredicate("Time_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,1);
  }

/**
 * Predicate to check whether Time_Agg_Vars.AGGREGATE_OPERATOR is not in list of values passed as argument (No matching value).
 *
 * @param aggregateOperator
 *            accepts List of values to be passed as array list
 * @return BeanPredicate for Time_Agg_Vars.AGGREGATE_OPERATOR Not Contains any of the values in list

 */

  public static BeanPredicate aggregateOperatorNotIn(List<Integer> aggregateOperator){
  return new BeanPredicate("Time_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,9);
  }

/**
 * joins Time_Agg_Vars.TIME_EXPRESSION_ID to Time_Expressions.TIME_EXPRESSION_ID.
 *
 * @param joinType
 *            accepts Integer value corresponding to the SelectQuery joins
 * @return Join object for Time_Agg_Vars.TIME_EXPRESSION_ID equiJoin Time_Expressions.TIME_EXPRESSION_ID

 */

  public static Join getTimeExpressionIdJoin(int joinType){
  String[] columns = new String[]{"TIME_EXPRESSION_ID"};
  String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
  // Time_Expressions is the base table and Time_Agg_Vars the referencing one, joined on
  // TIME_EXPRESSION_ID in both.
  Join newJoin = new Join("Time_Expressions","Time_Agg_Vars",columns,refColumns,joinType);
  return newJoin;
  }
/**
 * Creates Join between Time_Agg_Vars and Time_Expressions on TIME_EXPRESSION_ID.
 *
 */

  public static Join getReversedTimeExpressionIdJoin(int joinType){
  String[] columns = new String[]{"TIME_EXPRESSION_ID"};
  String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
  // Swaps which table is the base. The column arrays are swapped too, but both hold the same name,
  // so the join condition is unchanged.
  Join newJoin = new Join("Time_Agg_Vars","Time_Expressions",refColumns,columns,joinType);
  return newJoin;
  }

/**
 * joins Time_Agg_Vars.TIME_EXPRESSION_ID to Time_Expressions.TIME_EXPRESSION_ID.
 *
 * @param joinType
 *            accepts Integer value corresponding to the SelectQuery joins
 * @return Join object for Time_Agg_Vars.TIME_EXPRESSION_ID equiJoin Time_Expressions.TIME_EXPRESSION_ID

 */

  public static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias){
  String[] columns = new String[]{"TIME_EXPRESSION_ID"};
  String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
  Table table= null;
  // A null or empty alias falls back to the unaliased table name.
  if(baseTableAlias==null || baseTableAlias.isEmpty()){
  	table =new Table("Time_Expressions");
  }
  else{
  	table =new Table("Time_Expressions",baseTableAlias);
  }
  Table table1 = null;
  if(refTableAlias==null || refTableAlias.isEmpty()){
  	table1 =new Table("Time_Agg_Vars");
  }
  else{
  	table1 =new Table("Time_Agg_Vars",refTableAlias);
  }
  Join newJoin = new Join(table,table1,columns,refColumns,joinType);
  return newJoin;
  }
/**
 * Creates Join between Time_Agg_Vars and Time_Expressions on TIME_EXPRESSION_ID.
 *
 */

  public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
  String[] columns = new String[]{"TIME_EXPRESSION_ID"};
  String[] refColumns = new String[]{"TIME_EXPRESSION_ID"};
  Table table= null;
  if(baseTableAlias==null || baseTableAlias.isEmpty()){
  	table =new Table("Time_Agg_Vars");
  }
  else{
  	table =new Table("Time_Agg_Vars",baseTableAlias);
  }
  Table table1 = null;
  if(refTableAlias==null || refTableAlias.isEmpty()){
  	table1 =new Table("Time_Expressions");
  }
  else{
  	table1 =new Table("Time_Expressions",refTableAlias);
  }
  Join newJoin = new Join(table,table1,refColumns,columns,joinType);
  return newJoin;
  }

/**
 * joins Time_Agg_Vars.RELVAR_ID to Relvars.RELVAR_ID.
 *
 * @param joinType
 *            accepts Integer value corresponding to the SelectQuery joins
 * @return Join object for Time_Agg_Vars.RELVAR_ID equiJoin Relvars.RELVAR_ID

 */

  public static Join getRelvarIdJoin(int joinType){
  String[] columns = new String[]{"RELVAR_ID"};
  String[] refColumns = new String[]{"RELVAR_ID"};
  // Relvars is the base table and Time_Agg_Vars the referencing one, joined on RELVAR_ID in both.
  Join newJoin = new Join("Relvars","Time_Agg_Vars",columns,refColumns,joinType);
  return newJoin;
  }
/**
 * Creates Join between Time_Agg_Vars and Relvars on RELVAR_ID.
 *
 */

  public static Join getReversedRelvarIdJoin(int joinType){
  String[] columns = new String[]{"RELVAR_ID"};
  String[] refColumns = new String[]{"RELVAR_ID"};
  Join newJoin = new Join("Time_Agg_Vars","Relvars",refColumns,columns,joinType);
  return newJoin;
  }

/**
 * joins Time_Agg_Vars.RELVAR_ID to Relvars.RELVAR_ID.
 *
 * @param joinType
 *            accepts Integer value corresponding to the SelectQuery joins
 * @return Join object for Time_Agg_Vars.RELVAR_ID equiJoin Relvars.RELVAR_ID

 */

  public static Join getRelvarIdJoin(int joinType,String baseTableAlias, String refTableAlias){
  String[] columns = new String[]{"RELVAR_ID"};
  String[] refColumns = new String[]{"RELVAR_ID"};
  Table table= null;
  // A null or empty alias falls back to the unaliased table name.
  if(baseTableAlias==null || baseTableAlias.isEmpty()){
  	table =new Table("Relvars");
  }
  else{
  	table =new Table("Relvars",baseTableAlias);
  }
  Table table1 = null;
  if(refTableAlias==null || refTableAlias.isEmpty()){
  	table1 =new Table("Time_Agg_Vars");
  }
  else{
  	table1 =new Table("Time_Agg_Vars",refTableAlias);
  }
  Join newJoin = new Join(table,table1,columns,refColumns,joinType);
  return newJoin;
  }
/**
 * Creates Join between Time_Agg_Vars and Relvars on RELVAR_ID.
 *
 */

  public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias){
  String[] columns = new String[]{"RELVAR_ID"};
  String[] refColumns = new String[]{"RELVAR_ID"};
  Table table= null;
  if(baseTableAlias==null || baseTableAlias.isEmpty()){
  	table =new Table("Time_Agg_Vars");
  }
  else{
  	table =new Table("Time_Agg_Vars",baseTableAlias);
  }
  Table table1 = null;
  if(refTableAlias==null || refTableAlias.isEmpty()){
  	table1 =new Table("Relvars");
  }
  else{
  	table1 =new Table("Relvars",refTableAlias);
  }
  Join newJoin = new Join(table,table1,refColumns,columns,joinType);
  return newJoin;
  }


}
