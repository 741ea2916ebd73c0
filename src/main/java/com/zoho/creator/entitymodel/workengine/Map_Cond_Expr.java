/*
 * Holds one row of the Map_Cond_Expr table as four Long ids: the key MAP_EXPRESSION_ID plus the
 * conditional, true and false expression ids. It moves them between persistence rows, positional
 * entity rows and a compact external form. After the ids are loaded through update,
 * updateRelations resolves them to Map_Expressions and Boolean_Expressions entities in the parent
 * data set and records each link there. Identity in equals, hashCode and the primary key rests
 * only on MAP_EXPRESSION_ID. Static helpers build in-memory BeanPredicates over each column, using
 * the operator codes that evaluate switches on. Other static helpers build Joins that link this
 * table to Map_Expressions and Boolean_Expressions.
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
 * The Entity methods here supply the table name, key, row conversion and copying, while
 * Externalizable limits the serialized state to the four ids handled by writeExternal and
 * readExternal.
 */
public class Map_Cond_Expr implements Entity,Externalizable{
	
	/** Constant to support Serialization mechanism, provides backward compatibility */
		static final long serialVersionUID = 335066723L;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it to -1, so a fresh
	 * instance or a copy recomputes it from its own key.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this entity belongs to; updateRelations looks referenced entities up in it, so it
	 * has to be set before that call, and it is not part of the external form.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, which Externalizable needs to build the object before
	 * readExternal fills the ids; the parent data set stays null here.
	 */
	public Map_Cond_Expr(){
		hashCode = -1;
	}
	
	public Map_Cond_Expr(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the four ids into a new entity owned by the given data set; the resolved bean
	 * references are not carried over, so they stay null until updateRelations runs against the
	 * new data set.
	 */
	public Map_Cond_Expr(EntityDataSet parentDataSet,Map_Cond_Expr mapCondExpr)
	{
		Map_Cond_Expr map_Cond_Expr = mapCondExpr;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
				
		mapExpressionId = map_Cond_Expr.getMapExpressionId() ; 
		conditionalExpressionId = map_Cond_Expr.getConditionalExpressionId() ; 
		trueExpressionId = map_Cond_Expr.getTrueExpressionId() ; 
		falseExpressionId = map_Cond_Expr.getFalseExpressionId() ; 
	}

	/**
	 * Lookup key built from the primitive id alone, so two keys made from the same value are
	 * interchangeable; for example, two keys of 42 are equal and both hash to Long.hashCode(42),
	 * which is 42.
	 */
	public static class MapCondExprEntityKey implements EntityKey
	{
		private final int hashCode;
		
		private final long mapExpressionId;
				
		public MapCondExprEntityKey(long mapExpressionId){
		
			this.mapExpressionId = mapExpressionId;
			
			// Computed once because the id is final; for ids from 0 to Integer.MAX_VALUE the hash
			// equals the id itself.
			hashCode = Long.hashCode(mapExpressionId);
		}
		
		public boolean equals(Object object){
			if(this==object){ return true; }
			
			// Exact class check, so a key of another entity type never equals this one even when
			// it wraps the same number.
			if(object==null||getClass()!=object.getClass()){
				return false;
			}
			
			MapCondExprEntityKey passedEntityKey = (MapCondExprEntityKey)object;
			
			if(mapExpressionId!=passedEntityKey.mapExpressionId){
			  return false;
			}
			else
			{
				return true;
			}
		}
		
		public int hashCode(){
			return hashCode;
		}
		
		/**
		 * Prints the id in brackets, for example [42].
		 */
		public String toString(){
			
			return "["
				  + mapExpressionId
					+"]";
		}		
		
	}
	
	/**
	 * Returns a new instance bound to the given data set through the copy constructor, so only the
	 * ids carry over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Map_Cond_Expr(parentDataSet,this);
	}


	public String getTableNameInDataBase()
	{
		return "Map_Cond_Expr";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds a fresh key on each call; mapExpressionId is unboxed to a long here, so calling this
	 * while the id is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new MapCondExprEntityKey(mapExpressionId);
	}

	/**
	 * Returns a row that holds only the key column, which is enough to identify this record
	 * without its other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Map_Cond_Expr");
		row.set("MAP_EXPRESSION_ID",mapExpressionId); 
		
		return row;
	}

	/**
	 * Criterion that selects this record by its key column in the database; like getPrimaryKey, it
	 * reads mapExpressionId at call time, not when the entity was loaded.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
	Criteria pkCriteria = null;
		
	Column MAP_EXPRESSION_IDColumn = new Column("Map_Cond_Expr", "MAP_EXPRESSION_ID");
	pkCriteria=new Criteria(MAP_EXPRESSION_IDColumn,mapExpressionId,0);

	return pkCriteria;
	}


	/**
	 * Names of the key columns; MAP_EXPRESSION_ID is the only one.
	 */
	private static String[] pkColumns = {"MAP_EXPRESSION_ID"};
	
	/**
	 * Column values, null until set; the order mapExpressionId, conditionalExpressionId,
	 * trueExpressionId, falseExpressionId matches positions 0 to 3 in update(EntityRow), the
	 * toString output and the external form.
	 */
	private Long mapExpressionId;
	private Long conditionalExpressionId;
	private Long trueExpressionId;
	private Long falseExpressionId;


	/**
	 * Referenced entities resolved from the ids above by updateRelations; they are neither copied
	 * nor serialized, and they stay null until a lookup succeeds.
	 */
	private Map_Expressions mapExpressionIdBean ;
	private Boolean_Expressions conditionalExpressionIdBean ;
	private Map_Expressions trueExpressionIdBean ;
	private Map_Expressions falseExpressionIdBean ;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column: ("MAP_EXPRESSION_ID") gives true,
	 * ("MAP_EXPRESSION_ID", "TRUE_EXPRESSION_ID") gives false at the second name, and a call with
	 * no names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... args)
	{
		for(int i=0;i<args.length;i++){
			if(!ArrayUtils.contains(pkColumns, args[i])){
				return false;
			}
		}
		return true;
	}


	/**
	 * Looks up a column value by its database name; an unknown name and a known column with no
	 * value both return null, so the result alone cannot tell the two cases apart.
	 */
	public Object get(String columnName)
	{
		if(("MAP_EXPRESSION_ID").equals(columnName)){
			return getMapExpressionId();
		}
		else if(("CONDITIONAL_EXPRESSION_ID").equals(columnName)){
			return getConditionalExpressionId();
		}
		else if(("TRUE_EXPRESSION_ID").equals(columnName)){
			return getTrueExpressionId();
		}
		else if(("FALSE_EXPRESSION_ID").equals(columnName)){
			return getFalseExpressionId();
		}
		else
		{
			return null;
		}
		
	}

	/**
	 * Changing the key does not reset the cached hashCode, so an instance that was already hashed
	 * keeps its old hash.
	 */
	public void setMapExpressionId(Long mapExpressionId){
		this.mapExpressionId = mapExpressionId;
	}
	public Long getMapExpressionId(){
		return mapExpressionId ; 
	}
	public void setConditionalExpressionId(Long conditionalExpressionId){
		this.conditionalExpressionId = conditionalExpressionId;
	}
	public Long getConditionalExpressionId(){
		return conditionalExpressionId ; 
	}
	public void setTrueExpressionId(Long trueExpressionId){
		this.trueExpressionId = trueExpressionId;
	}
	public Long getTrueExpressionId(){
		return trueExpressionId ; 
	}
	public void setFalseExpressionId(Long falseExpressionId){
		this.falseExpressionId = falseExpressionId;
	}
	public Long getFalseExpressionId(){
		return falseExpressionId ; 
	}

	
	public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean){
		this.mapExpressionIdBean = mapExpressionIdBean;
	}
	public Map_Expressions getMapExpressionIdBean(){
		return mapExpressionIdBean ; 
	}
	public void setConditionalExpressionIdBean(Boolean_Expressions conditionalExpressionIdBean){
		this.conditionalExpressionIdBean = conditionalExpressionIdBean;
	}
	public Boolean_Expressions getConditionalExpressionIdBean(){
		return conditionalExpressionIdBean ; 
	}
	public void setTrueExpressionIdBean(Map_Expressions trueExpressionIdBean){
		this.trueExpressionIdBean = trueExpressionIdBean;
	}
	public Map_Expressions getTrueExpressionIdBean(){
		return trueExpressionIdBean ; 
	}
	public void setFalseExpressionIdBean(Map_Expressions falseExpressionIdBean){
		this.falseExpressionIdBean = falseExpressionIdBean;
	}
	public Map_Expressions getFalseExpressionIdBean(){
		return falseExpressionIdBean ; 
	}

	
	/**
	 * returns the predicate for the primary key
	 */
	public static Predicate getPKPredicate(Long mapExpressionId)
	{
		// Wraps the single equality predicate in an all-of predicate; with one member it matches
		// exactly what mapExpressionIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[]{mapExpressionIdEqual(mapExpressionId)});
	}

	
	/**
	 * Loads all four columns from a persistence row. A null row is ignored, and a row from another
	 * table is rejected before any field changes. Each value is cast to Long, so a column of
	 * another type throws ClassCastException, and the fields set before it keep their new values.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null){
			return;
		}
		if(!(row.getOriginalTableName()).equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setMapExpressionId( (Long)row.get("MAP_EXPRESSION_ID"));
		setConditionalExpressionId( (Long)row.get("CONDITIONAL_EXPRESSION_ID"));
		setTrueExpressionId( (Long)row.get("TRUE_EXPRESSION_ID"));
		setFalseExpressionId( (Long)row.get("FALSE_EXPRESSION_ID"));
	}

	/**
	 * Loads from a positional row, where index 0 is MAP_EXPRESSION_ID, 1 is
	 * CONDITIONAL_EXPRESSION_ID, 2 is TRUE_EXPRESSION_ID and 3 is FALSE_EXPRESSION_ID; changing
	 * these indices would move values into the wrong fields.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column was fetched, all four fields are set. Otherwise only the columns
		// present are copied and the rest keep their current values, so a partial row can update
		// an existing entity without wiping unselected fields. For example, a row with only
		// indices 0 and 2 present changes mapExpressionId and trueExpressionId and leaves the
		// other two as they were.
		if(row.allColumnValuesPresent()) 
		{ 
			setMapExpressionId((Long)row.get(0));
			setConditionalExpressionId((Long)row.get(1));
			setTrueExpressionId((Long)row.get(2));
			setFalseExpressionId((Long)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setMapExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setConditionalExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setTrueExpressionId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setFalseExpressionId((Long)row.get(3));
			}
		}
	}

	/**
	 * Resolves each of the four ids to its entity in the parent data set, stores it in the
	 * matching bean field and records the link in the data set under the column name. A null id
	 * skips its lookup, and a failed lookup leaves the bean field as it was instead of clearing
	 * it. Any non-null id dereferences parentDataSet, so the data set has to be set first.
	 */
	public void updateRelations()
	{

		Map_Expressions mapCondExprFkEntity = null;

		if(mapExpressionId != null)
		{
			// Uses a direct key lookup when the referenced column is the key of Map_Expressions,
			// and a predicate search over the data set otherwise.
			if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID"))
			{
				Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(mapExpressionId);

				mapCondExprFkEntity = (Map_Expressions)parentDataSet.getEntity("Map_Expressions",key);
			}
			else
			{
				BeanPredicate mapCondExprFkPredicate = Map_Expressions.mapExpressionIdEqual(mapExpressionId);

				mapCondExprFkEntity = (Map_Expressions)parentDataSet.getEntity(mapCondExprFkPredicate);
			}
		}

		if(mapCondExprFkEntity != null)
		{
			setMapExpressionIdBean(mapCondExprFkEntity);
			// Registers the link through MAP_EXPRESSION_ID; three of the four links target
			// Map_Expressions, and only the column name passed here tells them apart.
			parentDataSet.updateRelationIndex(mapCondExprFkEntity,this,"MAP_EXPRESSION_ID");
		}

		Boolean_Expressions mapCondExprFk2Entity = null;

		if(conditionalExpressionId != null)
		{
			// The conditional id refers to the BOOLEAN_EXPRESSION_ID column of
			// Boolean_Expressions, so its key class and predicate come from that type.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(conditionalExpressionId);

				mapCondExprFk2Entity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate mapCondExprFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(conditionalExpressionId);

				mapCondExprFk2Entity = (Boolean_Expressions)parentDataSet.getEntity(mapCondExprFk2Predicate);
			}
		}

		if(mapCondExprFk2Entity != null)
		{
			setConditionalExpressionIdBean(mapCondExprFk2Entity);
			parentDataSet.updateRelationIndex(mapCondExprFk2Entity,this,"CONDITIONAL_EXPRESSION_ID");
		}

		Map_Expressions mapCondExprFk3Entity = null;

		// trueExpressionId here and falseExpressionId below are both matched against
		// MAP_EXPRESSION_ID of Map_Expressions, the same column that the key id is matched
		// against.
		if(trueExpressionId != null)
		{
			if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID"))
			{
				Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(trueExpressionId);

				mapCondExprFk3Entity = (Map_Expressions)parentDataSet.getEntity("Map_Expressions",key);
			}
			else
			{
				BeanPredicate mapCondExprFk3Predicate = Map_Expressions.mapExpressionIdEqual(trueExpressionId);

				mapCondExprFk3Entity = (Map_Expressions)parentDataSet.getEntity(mapCondExprFk3Predicate);
			}
		}

		if(mapCondExprFk3Entity != null)
		{
			setTrueExpressionIdBean(mapCondExprFk3Entity);
			parentDataSet.updateRelationIndex(mapCondExprFk3Entity,this,"TRUE_EXPRESSION_ID");
		}

		Map_Expressions mapCondExprFk4Entity = null;

		if(falseExpressionId != null)
		{
			if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID"))
			{
				Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(falseExpressionId);

				mapCondExprFk4Entity = (Map_Expressions)parentDataSet.getEntity("Map_Expressions",key);
			}
			else
			{
				BeanPredicate mapCondExprFk4Predicate = Map_Expressions.mapExpressionIdEqual(falseExpressionId);

				mapCondExprFk4Entity = (Map_Expressions)parentDataSet.getEntity(mapCondExprFk4Predicate);
			}
		}

		if(mapCondExprFk4Entity != null)
		{
			setFalseExpressionIdBean(mapCondExprFk4Entity);
			parentDataSet.updateRelationIndex(mapCondExprFk4Entity,this,"FALSE_EXPRESSION_ID");
		}
	}

	/**
	 * Tests one column against a value using a numeric operator code. The codes are the ones the
	 * predicate factories below pass: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
	 * or equal, 7 less, 8 in, 9 not in. An unknown column or any other code, such as 2 or 3, falls
	 * through to false. The ordering codes cast the value to Long and the set codes cast it to
	 * Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if(("MAP_EXPRESSION_ID").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					// Equality and inequality pass the value uncast, so a value of any type
					// reaches the helper without a cast error.
					return BeanPredicateUtil.equal(getMapExpressionId()	, value);
				case 1:
					return BeanPredicateUtil.notEqual(getMapExpressionId()	, value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getMapExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getMapExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getMapExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getMapExpressionId(), (Collection)value);
			}
		}
		else if(("CONDITIONAL_EXPRESSION_ID").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getConditionalExpressionId()	, value);
				case 1:
					return BeanPredicateUtil.notEqual(getConditionalExpressionId()	, value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConditionalExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConditionalExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConditionalExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConditionalExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getConditionalExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getConditionalExpressionId(), (Collection)value);
			}
		}
		else if(("TRUE_EXPRESSION_ID").equals(columnName))
		{
			// For example, with trueExpressionId 12, evaluate("TRUE_EXPRESSION_ID", 10L, 5)
			// reaches greaterThan(12, 10), while operator 3 on the same column returns false
			// without calling any helper.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTrueExpressionId()	, value);
				case 1:
					return BeanPredicateUtil.notEqual(getTrueExpressionId()	, value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTrueExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTrueExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTrueExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTrueExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getTrueExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTrueExpressionId(), (Collection)value);
			}
		}
		else if(("FALSE_EXPRESSION_ID").equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFalseExpressionId()	, value);
				case 1:
					return BeanPredicateUtil.notEqual(getFalseExpressionId()	, value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFalseExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFalseExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFalseExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFalseExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getFalseExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFalseExpressionId(), (Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Equality rests on mapExpressionId alone, in step with hashCode, and the other three ids are
	 * ignored. For example, two instances with id 5 and different trueExpressionId values are
	 * equal. Two instances whose ids are both null are also equal, while one null id and one set
	 * id are unequal.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Map_Cond_Expr)){
			return false;
		}
		Map_Cond_Expr passedMap_Cond_Expr = ( Map_Cond_Expr ) object;
		
		boolean isPassedMapExpressionIdNull = passedMap_Cond_Expr.getMapExpressionId()	==null;
		boolean isThisMapExpressionIdNull = this.mapExpressionId==null;
		if(!isPassedMapExpressionIdNull && !isThisMapExpressionIdNull) {
			if(!passedMap_Cond_Expr.getMapExpressionId()	.equals(this.mapExpressionId)){
				return false;
			}
		}
		else
		{
			// Reached when at least one id is null: if both are null the empty branch falls
			// through to true, and if exactly one is null the method returns false.
			if(isPassedMapExpressionIdNull == isThisMapExpressionIdNull){
			}
			else
			{
				return false;
			}
		}

		
		return true;
	}


	/**
	 * Computed lazily from the key: starting at -1, it adds the id's hash once, so mapExpressionId
	 * 5 gives -1 + 5 = 4, which later calls reuse. A null id leaves -1, which agrees with equals
	 * treating two null ids as equal. An id whose hash is 0 also leaves -1, so this branch runs
	 * again on every call but adds nothing.
	 */
	public int hashCode(){
		if(this.hashCode==-1){
				
				if(this.mapExpressionId!=null)
				{
				this.hashCode += this.mapExpressionId.hashCode();
				}


		}
		return this.hashCode;
	}
	
	
	/**
	 * Sample output:
	 * Map_Cond_Expr={MAP_EXPRESSION_ID=5,CONDITIONAL_EXPRESSION_ID=7,TRUE_EXPRESSION_ID=null,FALSE_EXPRESSION_ID=9},
	 * where a null id appears as the text null.
	 */
	public String toString()
	{
		String equal ="=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		
		sb.append(equal);
		sb.append("{");
		
		sb.append("MAP_EXPRESSION_ID") ; 
		sb.append(equal) ; 
		sb.append(getMapExpressionId()) ; 
		sb.append(comma) ; 
		sb.append("CONDITIONAL_EXPRESSION_ID") ; 
		sb.append(equal) ; 
		sb.append(getConditionalExpressionId()) ; 
		sb.append(comma) ; 
		sb.append("TRUE_EXPRESSION_ID") ; 
		sb.append(equal) ; 
		sb.append(getTrueExpressionId()) ; 
		sb.append(comma) ; 
		sb.append("FALSE_EXPRESSION_ID") ; 
		sb.append(equal) ; 
		sb.append(getFalseExpressionId()) ; 
		sb.append("}");
		
		return sb.toString();
		
	}

	/**
	 * Writes the four ids in a fixed order, each as a marker byte: 'p' for null, or 's' followed
	 * by the eight-byte long. readExternal reads them back in the same order, so the two methods
	 * have to change together. The parent data set, cached hash and bean references are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(mapExpressionId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(mapExpressionId);
		}
		if(conditionalExpressionId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(conditionalExpressionId);
		}
		if(trueExpressionId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(trueExpressionId);
		}
		if(falseExpressionId == null){
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(falseExpressionId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Any marker other than 'p' is taken as a present value and the next eight bytes are read;
		// after a 'p' the field keeps the null it has after the no-arg constructor.
		if(in.readByte() != 'p') {
			mapExpressionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			conditionalExpressionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			trueExpressionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			falseExpressionId = in.readLong();
		}
	}

	
	/**
	 * Predicate factories for in-memory matching, one for each column and operator; each one
	 * carries the table name, column name, value and the operator code that evaluate switches on,
	 * and the In and NotIn variants take a list of ids instead of a single id.
	 */
	public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","MAP_EXPRESSION_ID",mapExpressionId,0);
	}
	public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","MAP_EXPRESSION_ID",mapExpressionId,4);
	}
	public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","MAP_EXPRESSION_ID",mapExpressionId,5);
	}
	public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","MAP_EXPRESSION_ID",mapExpressionId,8);
	}
	public static BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","MAP_EXPRESSION_ID",mapExpressionId,6);
	}
	public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","MAP_EXPRESSION_ID",mapExpressionId,7);
	}
	public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","MAP_EXPRESSION_ID",mapExpressionId,1);
	}
	public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","MAP_EXPRESSION_ID",mapExpressionId,9);
	}

	/**
	 * The same eight factories over CONDITIONAL_EXPRESSION_ID; for example,
	 * conditionalExpressionIdIn(list) builds a predicate with code 8 and the list as its value.
	 */
	public static BeanPredicate conditionalExpressionIdEqual(Long conditionalExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,0);
	}
	public static BeanPredicate conditionalExpressionIdGreaterThanOrEqual(Long conditionalExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,4);
	}
	public static BeanPredicate conditionalExpressionIdGreaterThan(Long conditionalExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,5);
	}
	public static BeanPredicate conditionalExpressionIdIn(List<Long> conditionalExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,8);
	}
	public static BeanPredicate conditionalExpressionIdLessThanOrEqual(Long conditionalExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,6);
	}
	public static BeanPredicate conditionalExpressionIdLessThan(Long conditionalExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,7);
	}
	public static BeanPredicate conditionalExpressionIdNotEqual(Long conditionalExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,1);
	}
	public static BeanPredicate conditionalExpressionIdNotIn(List<Long> conditionalExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,9);
	}

	public static BeanPredicate trueExpressionIdEqual(Long trueExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,0);
	}
	public static BeanPredicate trueExpressionIdGreaterThanOrEqual(Long trueExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,4);
	}
	public static BeanPredicate trueExpressionIdGreaterThan(Long trueExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,5);
	}
	public static BeanPredicate trueExpressionIdIn(List<Long> trueExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,8);
	}
	public static BeanPredicate trueExpressionIdLessThanOrEqual(Long trueExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,6);
	}
	public static BeanPredicate trueExpressionIdLessThan(Long trueExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,7);
	}
	public static BeanPredicate trueExpressionIdNotEqual(Long trueExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,1);
	}
	public static BeanPredicate trueExpressionIdNotIn(List<Long> trueExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,9);
	}

	/**
	 * The FALSE_EXPRESSION_ID group is the last of four, each with eight operators, one group for
	 * each column of the table.
	 */
	public static BeanPredicate falseExpressionIdEqual(Long falseExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,0);
	}
	public static BeanPredicate falseExpressionIdGreaterThanOrEqual(Long falseExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,4);
	}
	public static BeanPredicate falseExpressionIdGreaterThan(Long falseExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,5);
	}
	public static BeanPredicate falseExpressionIdIn(List<Long> falseExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,8);
	}
	public static BeanPredicate falseExpressionIdLessThanOrEqual(Long falseExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,6);
	}
	public static BeanPredicate falseExpressionIdLessThan(Long falseExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,7);
	}
	public static BeanPredicate falseExpressionIdNotEqual(Long falseExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,1);
	}
	public static BeanPredicate falseExpressionIdNotIn(List<Long> falseExpressionId)
	{
		return new BeanPredicate("Map_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,9);
	}

	/**
	 * Join with Map_Expressions as the base table and Map_Cond_Expr as the referencing table,
	 * pairing their MAP_EXPRESSION_ID columns; joinType is passed through unchanged.
	 */
	public static Join getMapExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		return new Join("Map_Expressions","Map_Cond_Expr",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed form, in which Map_Cond_Expr becomes the base table and Map_Expressions the
	 * referenced one, with the column arrays swapped to match.
	 */
	public static Join getReversedMapExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		return new Join("Map_Cond_Expr","Map_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased form, where a null or empty alias falls back to the plain table name; for example,
	 * (type, "me", null) aliases Map_Expressions as me and leaves Map_Cond_Expr unaliased.
	 */
	public static Join getMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Map_Expressions", baseTableAlias) : new Table("Map_Expressions");
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Map_Cond_Expr", refTableAlias) : new Table("Map_Cond_Expr");
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType);
	}

	/**
	 * In the reversed aliased forms baseTableAlias still applies to the Join's base table, which
	 * here is Map_Cond_Expr, and refTableAlias applies to Map_Expressions.
	 */
	public static Join getReversedMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Map_Expressions", refTableAlias) : new Table("Map_Expressions");
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Map_Cond_Expr", baseTableAlias) : new Table("Map_Cond_Expr");
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType);
	}

	/**
	 * Links CONDITIONAL_EXPRESSION_ID of this table to BOOLEAN_EXPRESSION_ID of
	 * Boolean_Expressions; these four methods are the only joins here that target that table.
	 */
	public static Join getConditionalExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"CONDITIONAL_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Map_Cond_Expr",baseColumns,refColumns,joinType);
	}

	public static Join getReversedConditionalExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"CONDITIONAL_EXPRESSION_ID"};
		return new Join("Map_Cond_Expr","Boolean_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getConditionalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"CONDITIONAL_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Map_Cond_Expr", refTableAlias) : new Table("Map_Cond_Expr");
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType);
	}

	/**
	 * Reversed aliased form: Map_Cond_Expr is the base here, so baseTableAlias applies to it and
	 * refTableAlias applies to Boolean_Expressions.
	 */
	public static Join getReversedConditionalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"CONDITIONAL_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Map_Cond_Expr", baseTableAlias) : new Table("Map_Cond_Expr");
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType);
	}

	/**
	 * Joins Map_Expressions to this table on TRUE_EXPRESSION_ID, so it reaches the expression
	 * named by that column rather than the record's own MAP_EXPRESSION_ID key.
	 */
	public static Join getTrueExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"TRUE_EXPRESSION_ID"};
		return new Join("Map_Expressions","Map_Cond_Expr",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTrueExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"TRUE_EXPRESSION_ID"};
		return new Join("Map_Cond_Expr","Map_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getTrueExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"TRUE_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Map_Expressions", baseTableAlias) : new Table("Map_Expressions");
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Map_Cond_Expr", refTableAlias) : new Table("Map_Cond_Expr");
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType);
	}

	public static Join getReversedTrueExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"TRUE_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Map_Expressions", refTableAlias) : new Table("Map_Expressions");
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Map_Cond_Expr", baseTableAlias) : new Table("Map_Cond_Expr");
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType);
	}

	/**
	 * Same shape for FALSE_EXPRESSION_ID; these four methods mirror the TRUE_EXPRESSION_ID joins
	 * above.
	 */
	public static Join getFalseExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"FALSE_EXPRESSION_ID"};
		return new Join("Map_Expressions","Map_Cond_Expr",baseColumns,refColumns,joinType);
	}

	public static Join getReversedFalseExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"FALSE_EXPRESSION_ID"};
		return new Join("Map_Cond_Expr","Map_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getFalseExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"FALSE_EXPRESSION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Map_Expressions", baseTableAlias) : new Table("Map_Expressions");
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Map_Cond_Expr", refTableAlias) : new Table("Map_Cond_Expr");
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType);
	}

	/**
	 * Last reversed aliased form: Map_Cond_Expr is the base on FALSE_EXPRESSION_ID, and
	 * Map_Expressions is referenced on MAP_EXPRESSION_ID.
	 */
	public static Join getReversedFalseExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"FALSE_EXPRESSION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Map_Expressions", refTableAlias) : new Table("Map_Expressions");
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Map_Cond_Expr", baseTableAlias) : new Table("Map_Cond_Expr");
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType);
	}

}
