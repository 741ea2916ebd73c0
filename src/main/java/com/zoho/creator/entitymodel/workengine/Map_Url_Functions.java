/*
 * Holds one row of the Map_Url_Functions table as three Long columns, with MAP_EXPRESSION_ID as
 * the only key column, and links that row to rows of Map_Expressions and Parameter_List. Values
 * come in through one of the update methods, from a persistence Row or an EntityRow. After that,
 * updateRelations looks up the two foreign ids in the owning EntityDataSet and records the links
 * there. Equality, hashing, the nested key class and the primary-key criteria all depend on
 * mapExpressionId alone. Static factories build BeanPredicate filters and query Joins, and
 * evaluate applies the same operation codes to the values held in memory.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Externalizable needs the public no-argument constructor below, and it writes only the three
 * column values, so the parent data set and the linked beans must be set again after reading.
 */
public class Map_Url_Functions implements Entity, java.io.Externalizable
{
   static final long serialVersionUID = 668823932L;
   /**
    * A value of -1 means no hash has been stored yet; hashCode() fills it in lazily from
    * mapExpressionId.
    */
   private int hashCode = -1;
   /**
    * The data set this row belongs to; updateRelations reads the related rows from it, so it must
    * be non-null whenever a foreign id is set.
    */
   private EntityDataSet parentDataSet;

   public Map_Url_Functions()
	{
		hashCode = -1;
	}

   public Map_Url_Functions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

   /**
    * Copies only the three column values from source; the linked beans stay null until
    * updateRelations runs against the new parent data set, and the cached hash is reset.
    */
   public Map_Url_Functions(EntityDataSet parentDataSet,Map_Url_Functions source)
	{
      Map_Url_Functions clone = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		mapExpressionId = clone.getMapExpressionId();
		urlOperator = clone.getUrlOperator();
		parameterId = clone.getParameterId();
	}

   /**
    * An immutable lookup key built from mapExpressionId only, with its hash computed once in the
    * constructor; two keys are equal when they have the same class and the same id, and an id of 5
    * prints as "[5]".
    */
   public static class MapUrlFunctionsEntityKey implements Entity.EntityKey {
      private final long mapExpressionId;
      private final int hashCode;

      public MapUrlFunctionsEntityKey(long mapExpressionId) {
         this.mapExpressionId = mapExpressionId;
         hashCode = Long.hashCode(mapExpressionId);
      }

      @Override
      public boolean equals(Object object) {
         if(this == object)
            return true;
         if(object == null || getClass() != object.getClass())
            return false;
         MapUrlFunctionsEntityKey passedEntityKey = (MapUrlFunctionsEntityKey) object;
         if(mapExpressionId != passedEntityKey.mapExpressionId)
            return false;
         return true;
      }

      @Override
      public int hashCode() {
         return hashCode;
      }
      @Override
      public String toString() {
         return "["
               +mapExpressionId
               +"]";
      }
   }

   @Override
   public Entity getCopy(EntityDataSet parentDataSet) {
      return new Map_Url_Functions(parentDataSet,this);
   }

   @Override
   public String getTableNameInDataBase() {
      return "Map_Url_Functions";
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
    * A new key is built on each call; the Long field is unboxed into the key's long, so a null
    * mapExpressionId throws NullPointerException here.
    */
   @Override
   public Entity.EntityKey getPrimaryKey() {
      return new MapUrlFunctionsEntityKey(mapExpressionId);
   }

   @Override
   public com.adventnet.persistence.Row getRowWithPK() {
      Row row = new com.adventnet.persistence.Row("Map_Url_Functions");
      row.set("MAP_EXPRESSION_ID", mapExpressionId);
      return row;
   }

   @Override
   public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
   {
      com.adventnet.ds.query.Criteria pkCriteria = null;
      // The criteria compares the single key column MAP_EXPRESSION_ID with this row's current id.
      com.adventnet.ds.query.Column MAP_EXPRESSION_IDColumn = new Column("Map_Url_Functions","MAP_EXPRESSION_ID");
      pkCriteria = new com.adventnet.ds.query.Criteria(MAP_EXPRESSION_IDColumn, mapExpressionId, 0);
      return pkCriteria;
   }

   /**
    * The single key column; isPrimaryKey and getPKColumnDetails both read this shared array.
    */
   private static String[] pkColumns = {
        "MAP_EXPRESSION_ID"
    };

   private Long mapExpressionId;
   private Long urlOperator;
   private Long parameterId;

   /**
    * Linked rows, filled only by updateRelations or the setters; neither the copy constructor nor
    * serialization carries them.
    */
   private Map_Expressions mapExpressionIdBean;
   private Parameter_List parameterIdBean;

   public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself rather than a copy, so writing into it changes
		// what isPrimaryKey accepts.
		return pkColumns;
	}

   /**
    * True only when every name given is a key column: ("MAP_EXPRESSION_ID") gives true,
    * ("MAP_EXPRESSION_ID","URL_OPERATOR") gives false, and an empty call gives true because the
    * loop never runs.
    */
   public static boolean isPrimaryKey(String... columns)
	{
		for(int i = 0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}

   /**
    * Column names must match exactly, case included; an unknown name returns null, the same as a
    * known column whose value is null.
    */
   public Object get(String columnName){
      if("MAP_EXPRESSION_ID".equals(columnName)){
         return getMapExpressionId();
      }
      if("URL_OPERATOR".equals(columnName)){
         return getUrlOperator();
      }
      if("PARAMETER_ID".equals(columnName)){
         return getParameterId();
      }
      return null;
   }

   public void setMapExpressionId(Long mapExpressionId)
	{
		this.mapExpressionId = mapExpressionId;
	}

   public Long getMapExpressionId()
	{
		return mapExpressionId;
	}

   public void setUrlOperator(Long urlOperator)
	{
		this.urlOperator = urlOperator;
	}

   public Long getUrlOperator()
	{
		return urlOperator;
	}

   public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}

   public Long getParameterId()
	{
		return parameterId;
	}

   public void setMapExpressionIdBean(Map_Expressions mapExpressionIdBean)
	{
		this.mapExpressionIdBean = mapExpressionIdBean;
	}

   public Map_Expressions getMapExpressionIdBean()
	{
		return mapExpressionIdBean;
	}

   public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean = parameterIdBean;
	}

   public Parameter_List getParameterIdBean()
	{
		return parameterIdBean;
	}

   /**
    * Wraps the single key predicate in an all-of predicate, so it matches a bean only when its
    * mapExpressionId equals the given id.
    */
   public static Predicate getPKPredicate(Long mapExpressionId){
      return PredicateUtils.allPredicate(new Predicate[]{
         mapExpressionIdEqual(mapExpressionId)
      });
   }

	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the fields unchanged.
		if(row == null){
			return;
		}
		// A row from any other table is rejected before any field is touched, so a failed call
		// never leaves a partly updated bean.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a column that holds another type throws
		// ClassCastException partway through, after any earlier setters have already run.
		setMapExpressionId((Long)row.get("MAP_EXPRESSION_ID"));
		setUrlOperator((Long)row.get("URL_OPERATOR"));
		setParameterId((Long)row.get("PARAMETER_ID"));
	}

	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 stand for MAP_EXPRESSION_ID, URL_OPERATOR and PARAMETER_ID in
			// that order; the order here must match the column order the EntityRow uses.
			if(row.allColumnValuesPresent()){
				setMapExpressionId((Long)row.get(0));
				setUrlOperator((Long)row.get(1));
				setParameterId((Long)row.get(2));
			}
			else {
				// With a partial row, only the positions present are overwritten, so a row
				// carrying just position 1 changes urlOperator and keeps the current key and
				// parameterId.
				if(row.isColumnValuePresent(0)){setMapExpressionId((Long)row.get(0));}
				if(row.isColumnValuePresent(1)){setUrlOperator((Long)row.get(1));}
				if(row.isColumnValuePresent(2)){setParameterId((Long)row.get(2));}
			}
		}
	}

	/**
	 * Call this after the ids are set and parentDataSet is assigned; a bean is replaced only when
	 * a related row is found, so an id with no match leaves any earlier bean in place.
	 */
	public void updateRelations(){
		Map_Expressions mapUrlFunctionsFkEntity = null;
		if(mapExpressionId != null){
			// When MAP_EXPRESSION_ID is the key of Map_Expressions, a direct key lookup is used;
			// otherwise the row is found by scanning with an equality predicate.
			if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")){
				Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(mapExpressionId);
				mapUrlFunctionsFkEntity = (Map_Expressions)parentDataSet.getEntity("Map_Expressions", key);
			}
			else{
				BeanPredicate mapUrlFunctionsFkPredicate = Map_Expressions.mapExpressionIdEqual(mapExpressionId);
				mapUrlFunctionsFkEntity = (Map_Expressions)parentDataSet.getEntity(mapUrlFunctionsFkPredicate);
			}
		}
		if(mapUrlFunctionsFkEntity != null){
			setMapExpressionIdBean(mapUrlFunctionsFkEntity);
			// Registers this row under the found Map_Expressions entity for the MAP_EXPRESSION_ID
			// relation, so the data set can reach this row from its parent.
			parentDataSet.updateRelationIndex(mapUrlFunctionsFkEntity,this,"MAP_EXPRESSION_ID");
		}
		Parameter_List mapUrlFunctionsFk1Entity = null;
		if(parameterId != null){
			// Same choice as above: a key lookup if PARAMETER_ID is the key of Parameter_List,
			// otherwise a predicate search.
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				mapUrlFunctionsFk1Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List", key);
			}
			else{
				BeanPredicate mapUrlFunctionsFk1Predicate = Parameter_List.parameterIdEqual(parameterId);
				mapUrlFunctionsFk1Entity = (Parameter_List)parentDataSet.getEntity(mapUrlFunctionsFk1Predicate);
			}
		}
		if(mapUrlFunctionsFk1Entity != null){
			setParameterIdBean(mapUrlFunctionsFk1Entity);
			parentDataSet.updateRelationIndex(mapUrlFunctionsFk1Entity,this,"PARAMETER_ID");
		}
	}

	/**
	 * Uses the same operation codes as the predicate factories below: 0 equal, 1 not equal, 4 to 7
	 * the ordered comparisons, and 8 and 9 in and not in. Codes 2 and 3, any other code, and any
	 * unknown column all fall through to false.
	 */
	public boolean evaluate(String columnName,Object value,int operationType){
		if("MAP_EXPRESSION_ID".equals(columnName)){
			switch(operationType){
				case 0 : return BeanPredicateUtil.equal(getMapExpressionId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getMapExpressionId(),value);
				// The ordered comparisons cast value to Long, and codes 8 and 9 cast it to
				// Collection, so a value of the wrong type throws ClassCastException instead of
				// returning false.
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getMapExpressionId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getMapExpressionId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getMapExpressionId(),(java.util.Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getMapExpressionId(),(java.util.Collection)value);
				default : break;
			}
		}
		else if("URL_OPERATOR".equals(columnName)){
			switch(operationType){
				case 0 : return BeanPredicateUtil.equal(getUrlOperator(),value);
				case 1 : return BeanPredicateUtil.notEqual(getUrlOperator(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getUrlOperator(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getUrlOperator(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getUrlOperator(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getUrlOperator(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getUrlOperator(),(java.util.Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getUrlOperator(),(java.util.Collection)value);
				default : break;
			}
		}
		else if("PARAMETER_ID".equals(columnName)){
			switch(operationType){
				case 0 : return BeanPredicateUtil.equal(getParameterId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getParameterId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getParameterId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getParameterId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getParameterId(),(java.util.Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getParameterId(),(java.util.Collection)value);
				default : break;
			}
		}
		return false;
	}

   @Override
   public boolean equals(Object object)
	{
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Map_Url_Functions)){
			return false;
		}
      Map_Url_Functions passedMap_Url_Functions = (Map_Url_Functions) object;
      // Only mapExpressionId is compared: two rows with the same id are equal whatever their other
      // columns hold, two rows with null ids are equal, and a null id never equals a non-null one.
      boolean isPassedMapExpressionIdNull = passedMap_Url_Functions.getMapExpressionId() == null;
      boolean isThisMapExpressionIdNull = mapExpressionId == null;
      if(!isPassedMapExpressionIdNull && !isThisMapExpressionIdNull){
         if(!passedMap_Url_Functions.getMapExpressionId().equals(mapExpressionId)){
            return false;
         }
      }
      else if(isPassedMapExpressionIdNull != isThisMapExpressionIdNull){
         return false;
      }
      return true;
   }

   @Override
	public int hashCode()
	{
      // The hash starts from -1 and adds the id's hash once, then it is kept. For id 5 it becomes
      // -1 + 5 = 4, and later calls return 4 without reading the id again, even if the id has
      // changed since. With a null id it stays -1 and is checked again on each call.
      if(hashCode == -1){
         if(mapExpressionId != null){
            hashCode += mapExpressionId.hashCode();
         }
      }
		return hashCode;
	}

   @Override
   public String toString()
	{
		// Gives, for example,
		// Map_Url_Functions={MAP_EXPRESSION_ID=5,URL_OPERATOR=2,PARAMETER_ID=null}; null columns
		// print as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MAP_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getMapExpressionId());
		sb.append(comma);
		sb.append("URL_OPERATOR");
		sb.append(equal);
		sb.append(getUrlOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
	{
		// Each column is written as a marker byte, 112 for null, or 115 followed by the long
		// value, in the fixed order MAP_EXPRESSION_ID, URL_OPERATOR, PARAMETER_ID that
		// readExternal reads back.
		if(mapExpressionId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(mapExpressionId);
		}
		if(urlOperator == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(urlOperator);
		}
		if(parameterId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(parameterId);
		}
	}

	public void readExternal(java.io.ObjectInput in)throws java.io.IOException, ClassNotFoundException
	{
		// Any marker other than 112 is taken to mean a long follows. On a 112 the field is left as
		// it is, which is null only on a freshly built instance.
		if(in.readByte() != 112){
			mapExpressionId = in.readLong();
		}
		if(in.readByte() != 112){
			urlOperator = in.readLong();
		}
		if(in.readByte() != 112){
			parameterId = in.readLong();
		}
	}

   /**
    * Each factory pairs one column with the operation code that evaluate switches on; this one
    * uses code 0, equality on the key column.
    */
   public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId){
      return new BeanPredicate("Map_Url_Functions", "MAP_EXPRESSION_ID",mapExpressionId,0);
   }

   public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId){
      return new BeanPredicate("Map_Url_Functions", "MAP_EXPRESSION_ID",mapExpressionId,4);
   }

   public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId){
      return new BeanPredicate("Map_Url_Functions", "MAP_EXPRESSION_ID",mapExpressionId,5);
   }

   /**
    * The in and not-in forms take a List, which evaluate reads as a Collection for codes 8 and 9.
    */
   public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId){
      return new BeanPredicate("Map_Url_Functions", "MAP_EXPRESSION_ID",mapExpressionId,8);
   }

   public static BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId){
      return new BeanPredicate("Map_Url_Functions", "MAP_EXPRESSION_ID",mapExpressionId,6);
   }

   public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId){
      return new BeanPredicate("Map_Url_Functions", "MAP_EXPRESSION_ID",mapExpressionId,7);
   }

   public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId){
      return new BeanPredicate("Map_Url_Functions", "MAP_EXPRESSION_ID",mapExpressionId,1);
   }

   public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId){
      return new BeanPredicate("Map_Url_Functions", "MAP_EXPRESSION_ID",mapExpressionId,9);
   }

   /**
    * The URL_OPERATOR factories follow the same code scheme as the key column: 0, 4, 5, 8, 6, 7, 1
    * and 9 in the order they appear here.
    */
   public static BeanPredicate urlOperatorEqual(Long urlOperator){
      return new BeanPredicate("Map_Url_Functions", "URL_OPERATOR",urlOperator,0);
   }

   public static BeanPredicate urlOperatorGreaterThanOrEqual(Long urlOperator){
      return new BeanPredicate("Map_Url_Functions", "URL_OPERATOR",urlOperator,4);
   }

   public static BeanPredicate urlOperatorGreaterThan(Long urlOperator){
      return new BeanPredicate("Map_Url_Functions", "URL_OPERATOR",urlOperator,5);
   }

   public static BeanPredicate urlOperatorIn(List<Long> urlOperator){
      return new BeanPredicate("Map_Url_Functions", "URL_OPERATOR",urlOperator,8);
   }

   public static BeanPredicate urlOperatorLessThanOrEqual(Long urlOperator){
      return new BeanPredicate("Map_Url_Functions", "URL_OPERATOR",urlOperator,6);
   }

   public static BeanPredicate urlOperatorLessThan(Long urlOperator){
      return new BeanPredicate("Map_Url_Functions", "URL_OPERATOR",urlOperator,7);
   }

   public static BeanPredicate urlOperatorNotEqual(Long urlOperator){
      return new BeanPredicate("Map_Url_Functions", "URL_OPERATOR",urlOperator,1);
   }

   public static BeanPredicate urlOperatorNotIn(List<Long> urlOperator){
      return new BeanPredicate("Map_Url_Functions", "URL_OPERATOR",urlOperator,9);
   }

   /**
    * The PARAMETER_ID factories use the same codes; parameterIdEqual is what updateRelations-style
    * lookups on this table would use for equality.
    */
   public static BeanPredicate parameterIdEqual(Long parameterId){
      return new BeanPredicate("Map_Url_Functions", "PARAMETER_ID",parameterId,0);
   }

   public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
      return new BeanPredicate("Map_Url_Functions", "PARAMETER_ID",parameterId,4);
   }

   public static BeanPredicate parameterIdGreaterThan(Long parameterId){
      return new BeanPredicate("Map_Url_Functions", "PARAMETER_ID",parameterId,5);
   }

   public static BeanPredicate parameterIdIn(List<Long> parameterId){
      return new BeanPredicate("Map_Url_Functions", "PARAMETER_ID",parameterId,8);
   }

   public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
      return new BeanPredicate("Map_Url_Functions", "PARAMETER_ID",parameterId,6);
   }

   public static BeanPredicate parameterIdLessThan(Long parameterId){
      return new BeanPredicate("Map_Url_Functions", "PARAMETER_ID",parameterId,7);
   }

   public static BeanPredicate parameterIdNotEqual(Long parameterId){
      return new BeanPredicate("Map_Url_Functions", "PARAMETER_ID",parameterId,1);
   }

   public static BeanPredicate parameterIdNotIn(List<Long> parameterId){
      return new BeanPredicate("Map_Url_Functions", "PARAMETER_ID",parameterId,9);
   }

   /**
    * Map_Expressions is the base table and Map_Url_Functions the referencing table, joined on
    * MAP_EXPRESSION_ID in both; joinType is passed straight to Join.
    */
   public static com.adventnet.ds.query.Join getMapExpressionIdJoin(int joinType){
      String baseColumns[] = {"MAP_EXPRESSION_ID"};
      String refColumns[] = {"MAP_EXPRESSION_ID"};
      return new com.adventnet.ds.query.Join("Map_Expressions", "Map_Url_Functions",baseColumns,refColumns,joinType);
   }

   /**
    * Swaps the two tables so that Map_Url_Functions is the base, for queries that start from this
    * table.
    */
   public static com.adventnet.ds.query.Join getReversedMapExpressionIdJoin(int joinType){
      String refColumns[] = {"MAP_EXPRESSION_ID"};
      String baseColumns[] = {"MAP_EXPRESSION_ID"};
      return new com.adventnet.ds.query.Join("Map_Url_Functions", "Map_Expressions",baseColumns,refColumns,joinType);
   }

   /**
    * An alias that is null or empty falls back to the bare table name, so an empty string never
    * becomes an alias.
    */
   public static com.adventnet.ds.query.Join getMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
      String baseColumns[] = {"MAP_EXPRESSION_ID"};
      String refColumns[] = {"MAP_EXPRESSION_ID"};
      com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Map_Expressions",baseTableAlias) : new com.adventnet.ds.query.Table("Map_Expressions");
      com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Map_Url_Functions",refTableAlias) : new com.adventnet.ds.query.Table("Map_Url_Functions");
      return new com.adventnet.ds.query.Join(baseTable, refTable,baseColumns,refColumns,joinType);
   }

   /**
    * Reversed form with aliases: baseTableAlias applies to Map_Url_Functions and refTableAlias to
    * Map_Expressions.
    */
   public static com.adventnet.ds.query.Join getReversedMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
      String refColumns[] = {"MAP_EXPRESSION_ID"};
      String baseColumns[] = {"MAP_EXPRESSION_ID"};
      com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Map_Expressions",refTableAlias) : new com.adventnet.ds.query.Table("Map_Expressions");
      com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Map_Url_Functions",baseTableAlias) : new com.adventnet.ds.query.Table("Map_Url_Functions");
      return new com.adventnet.ds.query.Join(baseTable, refTable,baseColumns,refColumns,joinType);
   }

   /**
    * Parameter_List is the base and Map_Url_Functions the referencing table, joined on
    * PARAMETER_ID.
    */
   public static com.adventnet.ds.query.Join getParameterIdJoin(int joinType){
      String baseColumns[] = {"PARAMETER_ID"};
      String refColumns[] = {"PARAMETER_ID"};
      return new com.adventnet.ds.query.Join("Parameter_List", "Map_Url_Functions",baseColumns,refColumns,joinType);
   }

   /**
    * Reversed so that Map_Url_Functions is the base table and Parameter_List is the referenced
    * one.
    */
   public static com.adventnet.ds.query.Join getReversedParameterIdJoin(int joinType){
      String refColumns[] = {"PARAMETER_ID"};
      String baseColumns[] = {"PARAMETER_ID"};
      return new com.adventnet.ds.query.Join("Map_Url_Functions", "Parameter_List",baseColumns,refColumns,joinType);
   }

   /**
    * A null or empty alias gives the plain table; otherwise Parameter_List takes baseTableAlias
    * and this table takes refTableAlias.
    */
   public static com.adventnet.ds.query.Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
      String baseColumns[] = {"PARAMETER_ID"};
      String refColumns[] = {"PARAMETER_ID"};
      com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Parameter_List",baseTableAlias) : new com.adventnet.ds.query.Table("Parameter_List");
      com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Map_Url_Functions",refTableAlias) : new com.adventnet.ds.query.Table("Map_Url_Functions");
      return new com.adventnet.ds.query.Join(baseTable, refTable,baseColumns,refColumns,joinType);
   }

   /**
    * Reversed with aliases: baseTableAlias names Map_Url_Functions and refTableAlias names
    * Parameter_List, each used only when it is non-empty.
    */
   public static com.adventnet.ds.query.Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
      String refColumns[] = {"PARAMETER_ID"};
      String baseColumns[] = {"PARAMETER_ID"};
      com.adventnet.ds.query.Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Parameter_List",refTableAlias) : new com.adventnet.ds.query.Table("Parameter_List");
      com.adventnet.ds.query.Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Map_Url_Functions",baseTableAlias) : new com.adventnet.ds.query.Table("Map_Url_Functions");
      return new com.adventnet.ds.query.Join(baseTable, refTable,baseColumns,refColumns,joinType);
   }
}
