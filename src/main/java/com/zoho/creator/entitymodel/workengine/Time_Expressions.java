/*
 * Maps rows of the Time_Expressions table onto an entity held in an EntityDataSet. The table's one
 * column, TIME_EXPRESSION_ID, is both the primary key and a reference to EXPRESSION_ID of
 * Expressions. Values arrive through update from a Row or EntityRow. After that, updateRelations
 * resolves the referenced Expressions entity from the same parent data set and records the link.
 * The static predicate builders make BeanPredicates whose comparator codes are the ones evaluate
 * switches on, and the Join builders give the same column pairing for queries. Equality, hashing,
 * the entity key and the external form all depend on the id alone.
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
 * This class represents a TIME_EXPRESSIONS table of the entity. 
 * 
 * Serial Version UID = 962296117
 * 
 */
public class Time_Expressions implements Entity,Externalizable
{
    static final long serialVersionUID = 962296117L;
    /**
     * Cached hash; -1 means not yet computed, see hashCode().
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks up the referenced Expressions here,
     * so it must be set before that call.
     */
    private EntityDataSet parentDataSet;	

    public Time_Expressions()
    {
		hashCode = -1;
    }

    public Time_Expressions(EntityDataSet par)
    {
    	parentDataSet = par;
    	hashCode = -1;
    }

    /**
     * Copies only the id; the resolved Expressions bean is not carried over, so the copy's bean
     * stays null until updateRelations runs against its new parent.
     */
    public Time_Expressions(EntityDataSet par, Time_Expressions timeExpressions)
    {
    	parentDataSet = par;
    	Time_Expressions source = timeExpressions;
    	hashCode = -1;
    	this.timeExpressionId = source.getTimeExpressionId();
    }
    
    /**
     * Value key for finding an entity by id in a data set; the id is final, so its hash is
     * computed once at construction.
     */
    public static class TimeExpressionsEntityKey implements EntityKey
    {
    	private final long timeExpressionId;
    	private final int hashCode;
    	
    	public TimeExpressionsEntityKey(long timeExpressionId)
    	{
    		this.timeExpressionId = timeExpressionId;
    		hashCode = Long.hashCode(timeExpressionId);
    	}

		public boolean equals(Object object) {
			if(this==object) return true;
			// Requires an exact class match, so a subclass instance never compares equal.
			if(object == null || getClass() != object.getClass()) return false;
			TimeExpressionsEntityKey passedEntityKey = (TimeExpressionsEntityKey)object;
			if(timeExpressionId != passedEntityKey.timeExpressionId) return false;
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return "["+timeExpressionId+"]";
		}
    }
    
    public Entity getCopy(EntityDataSet par)
	{
		Time_Expressions obj = new Time_Expressions(par,this);
		return obj;
	}

	public String getTableNameInDataBase() {
		return "Time_Expressions";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet par) {
		this.parentDataSet = par;
	}
	
	/**
	 * Unboxes the id into the key's long field, so the id must be set first; a null id throws
	 * NullPointerException here.
	 */
	public EntityKey getPrimaryKey()
	{
		return new TimeExpressionsEntityKey(timeExpressionId);
	}
	
	public Row getRowWithPK()
	{
		Row row  =new Row("Time_Expressions");
		row.set("TIME_EXPRESSION_ID",timeExpressionId);
		return row;
	}
	
	/**
	 * Builds an equality condition on the id column with comparator 0, the same code
	 * timeExpressionIdEqual uses.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Time_Expressions","TIME_EXPRESSION_ID");
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,timeExpressionId,0);
		return pkCriteria;
	}
  
	private static String[] pkColumns =  {"TIME_EXPRESSION_ID"};
	private Long timeExpressionId;	
	private Expressions timeExpressionIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every passed name is a primary key column; with no arguments the loop never
	 * runs and the result is true. Example: isPrimaryKey("TIME_EXPRESSION_ID") is true,
	 * isPrimaryKey("TIME_EXPRESSION_ID","X") is false.
	 */
	public static boolean isPrimaryKey(String...strings)
	{
		for(int i=0;i<strings.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,strings[i])) return false;
		}
		return true;
	}

	/**
	 * Only TIME_EXPRESSION_ID is known; any other name yields null.
	 */
	public Object get(String attributeName) {
		if("TIME_EXPRESSION_ID".equals(attributeName)) return getTimeExpressionId();
		return null;
	}

	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId = timeExpressionId;
	}

	public Long getTimeExpressionId()
	{
		return timeExpressionId;
	}

	public void setTimeExpressionIdBean(Expressions timeExpressionIdBean)
	{
		this.timeExpressionIdBean = timeExpressionIdBean;
	}

	public Expressions getTimeExpressionIdBean()
	{
		return timeExpressionIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-predicate, so it matches exactly what
	 * timeExpressionIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {timeExpressionIdEqual(timeExpressionId)});
	}
	
	public  void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored; a row from another table is rejected before any value is read.
		if(row == null) return;
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Tablenames do not match");
		setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
	}

	public void update(EntityRow row)throws SQLException{
		if(row == null) return;
		if(!row.getTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Table names do not match");
		// Both branches read the single column at index 0; when that column is absent the id keeps
		// its current value.
		if(row.allColumnValuesPresent() )
		{
			setTimeExpressionId((Long)row.get(0));
		}
		else if(row.isColumnValuePresent(0)) {
			setTimeExpressionId((Long)row.get(0));
		}
	}

	/**
	 * Resolves the referenced Expressions entity from the parent data set. If EXPRESSION_ID is the
	 * key of Expressions, lookup is by entity key, otherwise by predicate match. When the id is
	 * null or nothing is found, neither the bean nor the relation index is touched.
	 */
	public void updateRelations()
	{
		Expressions timeExpressionsFkEntity = null;
		if( timeExpressionId != null ) {
			if(Expressions.isPrimaryKey("EXPRESSION_ID")) {
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(timeExpressionId);
				timeExpressionsFkEntity = (Expressions)  parentDataSet.getEntity("Expressions",key);
			} else {
				BeanPredicate timeExpressionsFkPredicate = Expressions.expressionIdEqual(timeExpressionId);
				timeExpressionsFkEntity = (Expressions) parentDataSet.getEntity(timeExpressionsFkPredicate);
			}
		}
		if(timeExpressionsFkEntity != null){
			setTimeExpressionIdBean(timeExpressionsFkEntity);
			parentDataSet.updateRelationIndex(timeExpressionsFkEntity,this,"TIME_EXPRESSION_ID");
		}
	}
	
	/**
	 * Compares the id with object2 using the codes of the predicate builders below: 0 equal, 1 not
	 * equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Unknown codes and other attribute names give
	 * false. Codes 4 to 7 cast object2 to Long and codes 8 and 9 to Collection, so another type
	 * throws ClassCastException.
	 */
	public boolean evaluate(String attributeName, Object object2,int comparator) {
		
		boolean bRes = false;
	
    	if("TIME_EXPRESSION_ID".equals(attributeName))
    	{
			switch (comparator) {
				case 0:
					bRes = BeanPredicateUtil.equal(getTimeExpressionId(),object2);
					break;
				case 1:
					bRes = BeanPredicateUtil.notEqual(getTimeExpressionId(),object2);
					break;
				case 4:
					bRes = BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),(Long)object2);
					break;
				case 5:
					bRes = BeanPredicateUtil.greaterThan(getTimeExpressionId(),(Long)object2);
					break;
				case 6:
					bRes = BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),(Long)object2);
					break;
				case 7:
					bRes = BeanPredicateUtil.lessThan(getTimeExpressionId(),(Long)object2);
					break;
				case 8:
					bRes = BeanPredicateUtil.in(getTimeExpressionId(),(Collection)object2);
					break;
				case 9:
					bRes = BeanPredicateUtil.notIn(getTimeExpressionId(),(Collection)object2);
					break;
			}
    	}
		return bRes;
	}

	public boolean equals(Object object)
	{
		if(object == null) return false;
		if(this==object) return true;
		if(object instanceof Time_Expressions)
		{
			Time_Expressions passedTime_Expressions = (Time_Expressions)object;
			boolean isPassedTimeExpressionIdNull = passedTime_Expressions.getTimeExpressionId() == null;
			boolean isThisTimeExpressionIdNull = timeExpressionId == null;
			// Two null ids count as equal; one null and one set never do.
			if(isPassedTimeExpressionIdNull || isThisTimeExpressionIdNull) {
				if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
					return false;
			} else if(!passedTime_Expressions.getTimeExpressionId().equals(timeExpressionId)) return false;
		}
		else return false;
		return true;
	}

	public int hashCode()
	{
		// Computed once and then reused. Adding to -1 gives id.hashCode() - 1, so id 5 gives 4. A
		// null id leaves -1, as does id 0 (hash 0), so those two cases are recomputed on each
		// call.
		if(hashCode==-1 && timeExpressionId != null) {
			hashCode+= timeExpressionId.hashCode();
		}
		
		return hashCode;
	}

	public String toString()
	{
		// Example output: Time_Expressions={TIME_EXPRESSION_ID=5}.
		String equal= "=", comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());		
		sb.append(equal).append("{");
		sb.append("TIME_EXPRESSION_ID").append(equal).append(getTimeExpressionId());
		sb.append("}");

		return sb.toString();
	}
	
	/**
	 * Writes a marker byte first so a null id survives the round trip: 'p' alone for null, 's' and
	 * then the eight-byte long otherwise. Only the id is written; the parent data set and bean are
	 * not, and readExternal must read in this same order.
	 */
	public void writeExternal(ObjectOutput oos) throws IOException
	{
		if(timeExpressionId == null) {
			oos.writeByte('p');
		}
		else {
			oos.writeByte('s');
			oos.writeLong(timeExpressionId);

		}
    }

	public void readExternal(ObjectInput ois) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to be followed by the long; on 'p' the id of a
		// freshly constructed instance stays null.
		if((ois.readByte()!='p')) {
			timeExpressionId = ois.readLong();

		}
    }

	/**
	 * The builders below pair this column with the comparator codes that evaluate handles.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId){
		return new BeanPredicate("Time_Expressions", "TIME_EXPRESSION_ID", timeExpressionId , 0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId){
		return new BeanPredicate("Time_Expressions", "TIME_EXPRESSION_ID", timeExpressionId , 4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId){
		return new BeanPredicate("Time_Expressions", "TIME_EXPRESSION_ID", timeExpressionId , 5);
	}

	/**
	 * The list is stored as the value; evaluate treats it as a Collection for codes 8 and 9.
	 */
	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId){
		return new BeanPredicate("Time_Expressions", "TIME_EXPRESSION_ID", timeExpressionId , 8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId){
		return new BeanPredicate("Time_Expressions", "TIME_EXPRESSION_ID", timeExpressionId , 6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId){
		return new BeanPredicate("Time_Expressions", "TIME_EXPRESSION_ID", timeExpressionId , 7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId){
		return new BeanPredicate("Time_Expressions", "TIME_EXPRESSION_ID", timeExpressionId , 1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId){
		return new BeanPredicate("Time_Expressions", "TIME_EXPRESSION_ID", timeExpressionId , 9);
	}

	/**
	 * Joins Expressions as base to Time_Expressions as reference on EXPRESSION_ID =
	 * TIME_EXPRESSION_ID; joinType is passed through unchanged.
	 */
	public static Join getTimeExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		Join j = new Join("Expressions","Time_Expressions",baseColumns,refColumns,joinType);
		return j;
	}

	/**
	 * Same column pairing with the sides swapped, so Time_Expressions is the base table.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		Join j = new Join("Time_Expressions","Expressions",baseColumns,refColumns,joinType);
		return j;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so a caller can alias one side
	 * only.
	 */
	public static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Expressions") : new Table("Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Time_Expressions") : new Table("Time_Expressions", refTableAlias);
		Join j = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return j;
	}

	/**
	 * Swapped form of the aliased join: baseTableAlias applies to Time_Expressions here and
	 * refTableAlias to Expressions.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Expressions") : new Table("Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Time_Expressions") : new Table("Time_Expressions", baseTableAlias);
		Join j = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return j;
	}
}
