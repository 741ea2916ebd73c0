/*
 * Maps one row of the Time_Variables table onto a Java object with three columns,
 * TIME_EXPRESSION_ID (the key), RELVAR_ID and ATTRIBUTE_NAME, and lets an EntityDataSet hold, look
 * up, filter and link such rows in memory. Column values arrive through update from a persistence
 * Row or a positional EntityRow. updateRelations then resolves the two id columns to their
 * Time_Expressions and Relvars objects through the parent data set. Identity rests on
 * TIME_EXPRESSION_ID alone: equals, hashCode, the key class and the key criteria all use only it.
 * Static factories build BeanPredicates and query Joins, and evaluate answers those predicates
 * against this object with the same integer operator codes, while writeExternal and readExternal
 * carry only the three column values in a fixed order.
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

public class Time_Variables implements Entity, Externalizable {
	
	static final long serialVersionUID=1621132369;
	
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it to that
	 * value.
	 */
	private int hashCode=-1;
	
	/**
	 * Data set this object belongs to; updateRelations looks up related objects in it and
	 * registers links with it, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Externalizable needs a public no-argument constructor; readExternal then fills the fields,
	 * and any field marked absent stays null.
	 */
	public Time_Variables(){
		hashCode=-1;
	}
	
	public Time_Variables(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the three column values; the resolved related objects are not carried over, so
	 * updateRelations must run again to link the copy within its new data set.
	 */
	public Time_Variables(EntityDataSet parentDataSet,Time_Variables beanObject){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.timeExpressionId=beanObject.getTimeExpressionId();
		this.relvarId=beanObject.getRelvarId();
		this.attributeName=beanObject.getAttributeName();
	}
	
	/**
	 * Lookup key for the data set, holding just the TIME_EXPRESSION_ID value; its hash is fixed at
	 * construction from Long.hashCode.
	 */
	public static class TimeVariablesEntityKey implements Entity.EntityKey {
	
		private final int hashCode;
		private final long timeExpressionId;
			
		public TimeVariablesEntityKey(long timeExpressionId) {
			this.timeExpressionId = timeExpressionId;
			hashCode=Long.hashCode(timeExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
		    if (this == object) return true;  
		    if (object == null || getClass() != object.getClass()) return false;
		    
		    TimeVariablesEntityKey passedEntityKey=(TimeVariablesEntityKey)object;
		    if(this.timeExpressionId!=passedEntityKey.timeExpressionId){
		    	return false;
		    }
			    
			return true;
		}
		
		@Override
		public int hashCode(){
			return hashCode;
		}
		
		@Override
		public String toString(){
			return "["+timeExpressionId+"]";
		}
	}//End of Primary Key Class 	
	
	/**
	 * Gives the copy the passed data set rather than this object's own; the copy constructor
	 * decides what is carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
    		return new Time_Variables(parentDataSet,this);
	}
		
	public String getTableNameInDataBase(){
		return "Time_Variables";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The id is unboxed into the key's long, so this throws NullPointerException while
	 * timeExpressionId is null.
	 */
	public Entity.EntityKey getPrimaryKey(){
		return new TimeVariablesEntityKey(timeExpressionId);
	}
	
	/**
	 * Builds a row holding only the key column, which is enough to identify this record.
	 */
	public Row getRowWithPK(){
		Row row=new Row("Time_Variables");
		row.set("TIME_EXPRESSION_ID",timeExpressionId);
		
		return row;
	}

	/**
	 * Matches the row whose TIME_EXPRESSION_ID equals this object's value, using operator code 0,
	 * the same code this class's equality predicates use.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		
    	Column TIME_EXPRESSION_IDColumn = new Column("Time_Variables","TIME_EXPRESSION_ID");
    	pkCriteria= new Criteria(TIME_EXPRESSION_IDColumn,timeExpressionId, 0);
			
		return pkCriteria;
	}
	/**
	 * Key column names; isPrimaryKey checks against this array, and getPKColumnDetails returns
	 * this same array.
	 */
	private static String[] pkColumns= {"TIME_EXPRESSION_ID"};
	  private Long timeExpressionId;
	  private Long relvarId;
	  private String attributeName;
	  /**
	   * Resolved related objects, set by updateRelations; they are neither serialized nor copied.
	   */
	  private Time_Expressions timeExpressionIdBean;
	  private Relvars relvarIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every given name is a key column; with no names the loop never runs and the
	 * answer is true. For example, ("TIME_EXPRESSION_ID") gives true, while ("TIME_EXPRESSION_ID",
	 * "RELVAR_ID") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
	   for(int i=0; i < keys.length; i++)
	   	{
	      		if(!ArrayUtils.contains(pkColumns, keys[i]))
	      		{
				return false;
	      		}
   		}
		return true;
	}
	/**
	 * Looks up a value by database column name; an unknown name also gives null, so callers cannot
	 * tell it apart from a null value.
	 */
	public Object get(String columnName) 
	{
		if("TIME_EXPRESSION_ID".equals(columnName))
		{
	    	return getTimeExpressionId();
		}
		if("RELVAR_ID".equals(columnName))
		{
	    	return getRelvarId();
		}
		if("ATTRIBUTE_NAME".equals(columnName))
		{
	    	return getAttributeName();
		}
		return null;
	}
	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId=timeExpressionId;
	}
	//Primary field
	public Long getTimeExpressionId()
	{
		return timeExpressionId;
	}
	public void setRelvarId(Long relvarId)
	{
		this.relvarId=relvarId;
	}
	//Foreign field
	public Long getRelvarId()
	{
		return relvarId;
	}
	public void setAttributeName(String attributeName)
	{
		this.attributeName=attributeName;
	}
	//Normal field
	public String getAttributeName()
	{
		return attributeName;
	}
	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean){
		this.timeExpressionIdBean = timeExpressionIdBean;
	}
	public  Time_Expressions getTimeExpressionIdBean()
	{
		return timeExpressionIdBean;
	}
	public void setRelvarIdBean(Relvars relvarIdBean){
		this.relvarIdBean = relvarIdBean;
	}
	public  Relvars getRelvarIdBean()
	{
		return relvarIdBean;
	}
	/**
	 * Wraps the single key-equality predicate in an all-of predicate, so the result is true
	 * exactly when that one predicate is.
	 */
	public static Predicate getPKPredicate(Long timeExpressionId){
	
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}

	 /**
	  * Overwrites all three columns from the row; a null row changes nothing, and a row from
	  * another table throws before any field is touched.
	  */
	 public void update(Row row) throws DataAccessException,IllegalArgumentException {
	
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts need TIME_EXPRESSION_ID and RELVAR_ID to hold Long values and ATTRIBUTE_NAME a
		// String, or ClassCastException is thrown.
		setTimeExpressionId((Long) row.get("TIME_EXPRESSION_ID"));
		setRelvarId((Long) row.get("RELVAR_ID"));
		setAttributeName((String) row.get("ATTRIBUTE_NAME"));
		
	}
	
	/**
	 * Reads values by position, 0 = TIME_EXPRESSION_ID, 1 = RELVAR_ID, 2 = ATTRIBUTE_NAME, so the
	 * row's column order must match this layout.
	 */
	public void update(EntityRow row) throws SQLException {
		
		if (row != null) {
			
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			
			if(row.allColumnValuesPresent()) {
				setTimeExpressionId((Long) row.get(0));
				setRelvarId((Long) row.get(1));
				setAttributeName((String) row.get(2));
				
			}
			else {
				// For a partial row, only the columns the row carries are set and the rest keep
				// their current values; a row with just column 1 changes relvarId alone.
				if(row.isColumnValuePresent(0)) {
					setTimeExpressionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setRelvarId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setAttributeName((String) row.get(2));
				}
			}
		}
	}
	/**
	 * Links this object to its related objects in parentDataSet and should be called after the id
	 * columns are set. When the referenced class reports the column as its primary key, the lookup
	 * goes by key; otherwise it goes by a predicate search.
	 */
	public void updateRelations() {
		
		Time_Expressions timeVariablesFkEntity = null;
		
		// A null id skips the lookup, leaving timeExpressionIdBean as it was.
		if(timeExpressionId!=null) {
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")){
				Time_Expressions.TimeExpressionsEntityKey key=new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
				timeVariablesFkEntity=(Time_Expressions)parentDataSet.getEntity("Time_Expressions", key);
			}
			else{
				BeanPredicate timeVariablesFkPredicate=Time_Expressions.timeExpressionIdEqual(timeExpressionId);
				timeVariablesFkEntity=(Time_Expressions)parentDataSet.getEntity(timeVariablesFkPredicate);
			}
		}
		
		// The bean is set and the relation index updated only when a match was found; when none is
		// found, any earlier bean stays in place.
		if(timeVariablesFkEntity!=null) {
			setTimeExpressionIdBean(timeVariablesFkEntity);
			parentDataSet.updateRelationIndex(timeVariablesFkEntity,this,"TIME_EXPRESSION_ID");
		}
		// Same resolution for RELVAR_ID against Relvars.
		Relvars timeVariablesFk1Entity = null;
		
		if(relvarId!=null) {
			if(Relvars.isPrimaryKey("RELVAR_ID")){
				Relvars.RelvarsEntityKey key=new Relvars.RelvarsEntityKey(relvarId);
				timeVariablesFk1Entity=(Relvars)parentDataSet.getEntity("Relvars", key);
			}
			else{
				BeanPredicate timeVariablesFk1Predicate=Relvars.relvarIdEqual(relvarId);
				timeVariablesFk1Entity=(Relvars)parentDataSet.getEntity(timeVariablesFk1Predicate);
			}
		}
		
		if(timeVariablesFk1Entity!=null) {
			setRelvarIdBean(timeVariablesFk1Entity);
			parentDataSet.updateRelationIndex(timeVariablesFk1Entity,this,"RELVAR_ID");
		}
	}

	 /**
	  * Tests one column against a value using the operator codes the factory methods below use: 0
	  * equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, and for ATTRIBUTE_NAME also 10
	  * starts with, 11 ends with, 12 contains, 13 not contains. Any other column or code, such as
	  * 2 or 3, gives false. The value must match the column's type, a Long or a String, or a
	  * Collection for 8 and 9, or the cast throws ClassCastException.
	  */
	 public boolean evaluate(String columnName, Object value, int operator){
		if("TIME_EXPRESSION_ID".equals(columnName)) {
			
			switch (operator){
				case 0:
					return BeanPredicateUtil.equal(getTimeExpressionId(),value);					
				case 1:
					return BeanPredicateUtil.notEqual(getTimeExpressionId(),value);					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),(Long)value);					
				case 5:
					return BeanPredicateUtil.greaterThan(getTimeExpressionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),(Long)value);										
				case 7:
					return BeanPredicateUtil.lessThan(getTimeExpressionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTimeExpressionId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getTimeExpressionId(),(Collection<Long>)value);
			}
		}
		else if("RELVAR_ID".equals(columnName)) {
			
			switch (operator){
				case 0:
					return BeanPredicateUtil.equal(getRelvarId(),value);					
				case 1:
					return BeanPredicateUtil.notEqual(getRelvarId(),value);					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(),(Long)value);					
				case 5:
					return BeanPredicateUtil.greaterThan(getRelvarId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRelvarId(),(Long)value);										
				case 7:
					return BeanPredicateUtil.lessThan(getRelvarId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getRelvarId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getRelvarId(),(Collection<Long>)value);
			}
		}
		else if("ATTRIBUTE_NAME".equals(columnName)) {
			
			switch (operator){
				case 0:
					return BeanPredicateUtil.equal(getAttributeName(),value);					
				case 1:
					return BeanPredicateUtil.notEqual(getAttributeName(),value);					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(),(String)value);					
				case 5:
					return BeanPredicateUtil.greaterThan(getAttributeName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAttributeName(),(String)value);										
				case 7:
					return BeanPredicateUtil.lessThan(getAttributeName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getAttributeName(),(Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getAttributeName(),(Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getAttributeName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getAttributeName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getAttributeName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getAttributeName(),(String)value);
			}
		}
		return false;
	}
	/**
	 * Equality rests on TIME_EXPRESSION_ID only: two objects with the same id, or both with a null
	 * id, are equal whatever their other columns hold.
	 */
	public boolean equals(Object object){
		
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if( !(object instanceof Time_Variables) ){
			return false;
		}
		Time_Variables passedTime_Variables=(Time_Variables)object;
		boolean isPassedTimeExpressionIdNull=passedTime_Variables.getTimeExpressionId()==null;
		boolean isThisTimeExpressionIdNull=this.timeExpressionId==null;
		if(!isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull)
		{
			if(!passedTime_Variables.getTimeExpressionId().equals(this.timeExpressionId)){
				return false;
			}
		}
		else if(isPassedTimeExpressionIdNull!=isThisTimeExpressionIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Computed once on first call and then reused without recomputing: the id's hash is added to
	 * the starting -1, so an id of 5 gives 4. A null id leaves -1, which agrees with equals
	 * treating two null ids as equal.
	 */
	public int hashCode(){
		if(this.hashCode==-1){
			if(this.timeExpressionId != null) 
			{ 
				this.hashCode += this.timeExpressionId.hashCode();
				
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text such as Time_Variables={TIME_EXPRESSION_ID=5,RELVAR_ID=null,ATTRIBUTE_NAME=x},
	 * with null values printed as null.
	 */
	public String toString(){
		
		final String equal="=";
		final String comma=",";
		
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getTimeExpressionId());
		sb.append(comma);
		
		
		
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(getRelvarId());
		sb.append(comma);
		
		
		
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(getAttributeName());
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Writes each column in a fixed order behind a marker byte, 'p' for null or 's' followed by
	 * the value, and readExternal must read them in the same order. For example, id 5, a null
	 * relvarId and name x give 's', eight bytes of 5, 'p', 's', then the UTF form of x.
	 * parentDataSet, the related objects and the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
	
		if(this.timeExpressionId == null) 
		{ 
			out.writeByte('p');
		} 
		else
		{
			out.writeByte('s');
			out.writeLong(this.timeExpressionId);
		}
		if(this.relvarId == null) 
		{ 
			out.writeByte('p');
		} 
		else
		{
			out.writeByte('s');
			out.writeLong(this.relvarId);
		}
		if(this.attributeName == null) 
		{ 
			out.writeByte('p');
		} 
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes.
			out.writeUTF(this.attributeName);
		}
	}
	
	/**
	 * Any marker other than 'p' counts as a present value; an absent field is not assigned, so it
	 * keeps whatever value it already had.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
			
			if(in.readByte()!='p')
			{
				this.timeExpressionId=in.readLong();
			}
			if(in.readByte()!='p')
			{
				this.relvarId=in.readLong();
			}
			if(in.readByte()!='p')
			{
				this.attributeName=in.readUTF();
			}
	}
	
	
		/**
		 * Predicate factories for each column; the last argument is the operator code that
		 * evaluate switches on, and the in and not-in variants take a list.
		 */
		public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId){
			return new BeanPredicate("Time_Variables","TIME_EXPRESSION_ID",timeExpressionId,0);
		}
		
		public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId){
			return new BeanPredicate("Time_Variables","TIME_EXPRESSION_ID",timeExpressionId,4);
		}
		
		public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId){
			return new BeanPredicate("Time_Variables","TIME_EXPRESSION_ID",timeExpressionId,5);
		}
		
		public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId){
			return new BeanPredicate("Time_Variables","TIME_EXPRESSION_ID",timeExpressionId,8);
		}
		
		public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId){
			return new BeanPredicate("Time_Variables","TIME_EXPRESSION_ID",timeExpressionId,6);
		}
		
		public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId){
			return new BeanPredicate("Time_Variables","TIME_EXPRESSION_ID",timeExpressionId,7);
		}
		
		public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId){
			return new BeanPredicate("Time_Variables","TIME_EXPRESSION_ID",timeExpressionId,1);
		}
		
		public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId){
			return new BeanPredicate("Time_Variables","TIME_EXPRESSION_ID",timeExpressionId,9);
		}
		
	
		public static BeanPredicate relvarIdEqual(Long relvarId){
			return new BeanPredicate("Time_Variables","RELVAR_ID",relvarId,0);
		}
		
		public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId){
			return new BeanPredicate("Time_Variables","RELVAR_ID",relvarId,4);
		}
		
		public static BeanPredicate relvarIdGreaterThan(Long relvarId){
			return new BeanPredicate("Time_Variables","RELVAR_ID",relvarId,5);
		}
		
		public static BeanPredicate relvarIdIn(List<Long> relvarId){
			return new BeanPredicate("Time_Variables","RELVAR_ID",relvarId,8);
		}
		
		public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId){
			return new BeanPredicate("Time_Variables","RELVAR_ID",relvarId,6);
		}
		
		public static BeanPredicate relvarIdLessThan(Long relvarId){
			return new BeanPredicate("Time_Variables","RELVAR_ID",relvarId,7);
		}
		
		public static BeanPredicate relvarIdNotEqual(Long relvarId){
			return new BeanPredicate("Time_Variables","RELVAR_ID",relvarId,1);
		}
		
		public static BeanPredicate relvarIdNotIn(List<Long> relvarId){
			return new BeanPredicate("Time_Variables","RELVAR_ID",relvarId,9);
		}
		
	
		/**
		 * Only ATTRIBUTE_NAME also gets the string-matching codes 10 to 13.
		 */
		public static BeanPredicate attributeNameContains(String attributeName){
				return new BeanPredicate("Time_Variables","ATTRIBUTE_NAME",attributeName,12);
		}
		
		public static BeanPredicate attributeNameEndsWith(String attributeName){
				return new BeanPredicate("Time_Variables","ATTRIBUTE_NAME",attributeName,11);
		}
		
		public static BeanPredicate attributeNameNotContains(String attributeName){
				return new BeanPredicate("Time_Variables","ATTRIBUTE_NAME",attributeName,13);
		}
		
		public static BeanPredicate attributeNameStartsWith(String attributeName){
				return new BeanPredicate("Time_Variables","ATTRIBUTE_NAME",attributeName,10);
		}
		
		public static BeanPredicate attributeNameEqual(String attributeName){
				return new BeanPredicate("Time_Variables","ATTRIBUTE_NAME",attributeName,0);
		}
		
		public static BeanPredicate attributeNameIn(List<String> attributeName){
				return new BeanPredicate("Time_Variables","ATTRIBUTE_NAME",attributeName,8);
		}
		
		public static BeanPredicate attributeNameNotEqual(String attributeName){
				return new BeanPredicate("Time_Variables","ATTRIBUTE_NAME",attributeName,1);
		}
		
		public static BeanPredicate attributeNameNotIn(List<String> attributeName){
				return new BeanPredicate("Time_Variables","ATTRIBUTE_NAME",attributeName,9);
		}
		
	
	/**
	 * Join from Time_Expressions as the base to Time_Variables on TIME_EXPRESSION_ID; jointype is
	 * passed to Join unchanged.
	 */
	public static com.adventnet.ds.query.Join getTimeExpressionIdJoin(int jointype)
	{
		String[] base_cols = {"TIME_EXPRESSION_ID"};
		String[] ref_cols = {"TIME_EXPRESSION_ID"};
		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Time_Expressions","Time_Variables",base_cols, ref_cols, jointype);
		return join;
	}
	
	/**
	 * Same columns with the tables swapped, so Time_Variables is the base.
	 */
	public static com.adventnet.ds.query.Join getReversedTimeExpressionIdJoin(int jointype)
	{
		String[] ref_cols = {"TIME_EXPRESSION_ID"};
		String[] base_cols = {"TIME_EXPRESSION_ID"};
		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Time_Variables","Time_Expressions",base_cols, ref_cols, jointype);
		return join;
	}
	
	/**
	 * A null or empty alias leaves that table without an alias.
	 */
	public static com.adventnet.ds.query.Join getTimeExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		
		String[] base_cols = {"TIME_EXPRESSION_ID"};
		String[] ref_cols = {"TIME_EXPRESSION_ID"};
		
		
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Time_Expressions",baseTableAlias) : new com.adventnet.ds.query.Table("Time_Expressions");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Time_Variables",refTableAlias) : new com.adventnet.ds.query.Table("Time_Variables");
		
		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join(baseTable, refTable, base_cols, ref_cols, jointype);
		
		return join;
	}
	
	/**
	 * Aliases follow the swapped roles: baseTableAlias names Time_Variables and refTableAlias
	 * names Time_Expressions.
	 */
	public static com.adventnet.ds.query.Join getReversedTimeExpressionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] ref_cols = {"TIME_EXPRESSION_ID"};
		String[] base_cols = {"TIME_EXPRESSION_ID"};
		
		
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Time_Expressions",refTableAlias) : new com.adventnet.ds.query.Table("Time_Expressions");
		com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Time_Variables",baseTableAlias) : new com.adventnet.ds.query.Table("Time_Variables");
		
		com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join(baseTable, refTable, base_cols, ref_cols, jointype);
		
		return join;
	}
	
		/**
		 * The RELVAR_ID joins mirror the TIME_EXPRESSION_ID ones, with Relvars as the base of the
		 * forward join.
		 */
		public static com.adventnet.ds.query.Join getRelvarIdJoin(int jointype)
		{
			String[] base_cols = {"RELVAR_ID"};
			String[] ref_cols = {"RELVAR_ID"};
			com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Relvars","Time_Variables",base_cols, ref_cols, jointype);
			return join;
		}
		
		public static com.adventnet.ds.query.Join getReversedRelvarIdJoin(int jointype)
		{
			String[] ref_cols = {"RELVAR_ID"};
			String[] base_cols = {"RELVAR_ID"};
			com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join("Time_Variables","Relvars",base_cols, ref_cols, jointype);
			return join;
		}
		
		public static com.adventnet.ds.query.Join getRelvarIdJoin(int jointype, String baseTableAlias, String refTableAlias)
		{
			
			String[] base_cols = {"RELVAR_ID"};
			String[] ref_cols = {"RELVAR_ID"};
			
			
			com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Relvars",baseTableAlias) : new com.adventnet.ds.query.Table("Relvars");
			com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Time_Variables",refTableAlias) : new com.adventnet.ds.query.Table("Time_Variables");
			
			com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join(baseTable, refTable, base_cols, ref_cols, jointype);
			
			return join;
		}
		
		/**
		 * Here too baseTableAlias applies to Time_Variables and refTableAlias to Relvars.
		 */
		public static com.adventnet.ds.query.Join getReversedRelvarIdJoin(int jointype, String baseTableAlias, String refTableAlias)
		{
			String[] ref_cols = {"RELVAR_ID"};
			String[] base_cols = {"RELVAR_ID"};
			
			
			com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Relvars",refTableAlias) : new com.adventnet.ds.query.Table("Relvars");
			com.adventnet.ds.query.Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Time_Variables",baseTableAlias) : new com.adventnet.ds.query.Table("Time_Variables");
			
			com.adventnet.ds.query.Join join= new com.adventnet.ds.query.Join(baseTable, refTable, base_cols, ref_cols, jointype);
			
			return join;
		}
		
	


}
