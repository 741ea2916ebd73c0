/*
 * Represents one row of the Map_Task_To_Map table, which pairs a map expression id with a task
 * template id, and supplies the query pieces that address that table. Values arrive through the
 * two update overloads or the setters. updateRelations then resolves each id to its
 * Map_Expressions or Task_Templates entity through the shared parent data set, stores it in the
 * matching bean field, and records the link in that set's relation index. Identity, equality,
 * hashing and the primary-key row, criteria and predicate all use MAP_EXPRESSION_ID alone. Static
 * builders produce BeanPredicate filters over either column and Join objects toward either
 * referenced table, and the two ids are serialized through Externalizable.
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

public class Map_Task_To_Map implements Entity, java.io.Externalizable {

	  static final long serialVersionUID = 1432380067L;
	  /**
	   * Cached hash value; -1 means not yet computed, and hashCode adds the id's hash to this
	   * starting value on first use.
	   */
	  private int hashCode = -1;
	  /**
	   * Data set this entity belongs to; updateRelations looks up referenced entities in it and
	   * registers links there, so it must be set before that call.
	   */
	  private EntityDataSet parentDataSet;

	  /**
	   * Externalizable deserialization needs this public no-argument constructor; the parent data
	   * set stays null until setParentDataSet is called.
	   */
	  public Map_Task_To_Map()
	  {
	    hashCode = -1;
	  }

	  public Map_Task_To_Map(EntityDataSet parentDataSet)
	  {
	    this.parentDataSet = parentDataSet;
	    hashCode = -1;
	  }

	  /**
	   * Copies only the two id values from bean; the resolved bean references are left null, so
	   * updateRelations has to run again in the new data set to restore them.
	   */
	  public Map_Task_To_Map(EntityDataSet parentDataSet, Map_Task_To_Map bean)
	  {
	    this.parentDataSet = parentDataSet;
	    hashCode = -1;
	    this.mapExpressionId = bean.getMapExpressionId();
	  this.taskTemplateId = bean.getTaskTemplateId();
	  }

	  /**
	   * Primary-key wrapper: two keys are equal exactly when their mapExpressionId values match,
	   * and the hash is computed once in the constructor because the field is final.
	   */
	  static public class MapTaskToMapEntityKey implements EntityKey
	  {
		private final long   mapExpressionId;

		  public MapTaskToMapEntityKey(long mapExpressionId)
		  {
		    this.mapExpressionId = mapExpressionId;
		    // Example: id 42 gives hash 42, since Long.hashCode XORs the upper and lower 32 bits
		    // and the upper half is zero here.
		    hashCode   = Long.hashCode(mapExpressionId);
		  }

		  public boolean equals(Object object)
		  {
		    if (this == object)
		    {
		      return true;
		    }
		    // Exact class check rather than instanceof, so an instance of a subclass with the same
		    // id is not equal.
		    if (object == null || getClass() != object.getClass())
		    {
		      return false;
		    }
		    MapTaskToMapEntityKey passedEntityKey = (MapTaskToMapEntityKey) object;

			if(mapExpressionId != passedEntityKey.mapExpressionId) {
				return false;
			}
		    return true;
		  }
		  
		  private final int hashCode;


		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Prints the id in brackets, for example [42].
			return "["+mapExpressionId+"]";
		}
	  }

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	  {
	    return new Map_Task_To_Map(parentDataSet, this);
	  }

	@Override
	public String getTableNameInDataBase()
	  {
	    return "Map_Task_To_Map";
	  }

	@Override
	public EntityDataSet getParentDataSet()
	  {
	    return parentDataSet;
	  }

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	  {
	    this.parentDataSet = parentDataSet;
	  }

	@Override
	public Entity.EntityKey getPrimaryKey()
	  {
	    // Built from mapExpressionId, which is unboxed to long here, so the id must be non-null
	    // when this is called.
	    return new MapTaskToMapEntityKey(mapExpressionId);
	  }

	@Override
	public Row getRowWithPK()
	  {
	    // The row carries only the key column, which is enough to identify the record.
	    Row row = new Row("Map_Task_To_Map");
	    row.set("MAP_EXPRESSION_ID", mapExpressionId);
	    return row;
	  }

	public Criteria getPrimaryKeyCriteria()
	  {
	    Criteria pkCriteria     = null;
	    Column MAP_EXPRESSION_IDColumn = new Column("Map_Task_To_Map", "MAP_EXPRESSION_ID");
	    // Uses the same operator code 0 that mapExpressionIdEqual and the equal branch of evaluate
	    // use.
	    pkCriteria       			 = new Criteria(MAP_EXPRESSION_IDColumn, mapExpressionId, 0);
	    return pkCriteria;
	  }

	  /**
	   * The single key column; isPrimaryKey reads it and getPKColumnDetails returns this array
	   * itself.
	   */
	  private static String[] pkColumns = {"MAP_EXPRESSION_ID"};

	  private Long   mapExpressionId;
	    private Long   taskTemplateId;
	    /**
	     * Resolved referenced entities, filled only by updateRelations or the setters; they are
	     * neither serialized nor copied by the copy constructor.
	     */
	    private Map_Expressions mapExpressionIdBean;
		private Task_Templates taskTemplateIdBean;

		public static String[] getPKColumnDetails()
	  {
	    return pkColumns;
	  }

	  /**
	   * True only when every given name is a key column, so with one key column every argument
	   * must be MAP_EXPRESSION_ID; with no arguments the loop does not run and the result is true.
	   */
	  public static boolean isPrimaryKey(String... keys)
	  {
	    for (int i = 0; i < keys.length; i++)
	    {
	      if (!ArrayUtils.contains(pkColumns, keys[i]))
	      {
	        return false;
	      }
	    }
	    return true;
	  }

	@Override
	public Object get(String columnName)
	  {
	    // Any other column name, including null, falls through and returns null.
	    if ("MAP_EXPRESSION_ID".equals(columnName))
	    {
	      return getMapExpressionId();
	    }
		if ("TASK_TEMPLATE_ID".equals(columnName))
		  {
		    return getTaskTemplateId();
		  }
	    return null;
	  }

	  /**
	   * Changing the id does not refresh mapExpressionIdBean; call updateRelations to resolve the
	   * bean again.
	   */
	  public void setMapExpressionId(Long mapExpressionId)
	{
	  this.mapExpressionId = mapExpressionId;
	}

	  public Long getMapExpressionId()
	{
	  return this.mapExpressionId;
	}
	public void setTaskTemplateId(Long taskTemplateId)
		{
	      this.taskTemplateId = taskTemplateId;
	    }

	  public Long getTaskTemplateId() {
	      return this.taskTemplateId;
	    }
	public void setMapExpressionIdBean(Map_Expressions bean){
		this.mapExpressionIdBean = bean;
	}

	public Map_Expressions getMapExpressionIdBean(){
		return this.mapExpressionIdBean;
	}
	public void setTaskTemplateIdBean(Task_Templates bean){
		this.taskTemplateIdBean = bean;
	}

	public Task_Templates getTaskTemplateIdBean(){
		return this.taskTemplateIdBean;
	}

		/**
		 * Combines one predicate per key column with a logical AND; with the single key column
		 * this is just the MAP_EXPRESSION_ID equality.
		 */
		public static Predicate getPKPredicate(Long mapExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{mapExpressionIdEqual(mapExpressionId)});
	}


	  public void update(Row row) throws DataAccessException, IllegalArgumentException
	  {
	    // A null row is ignored, and a row from another table is rejected before any field
	    // changes; both casts need Long values in the row.
	    if (row == null)
	    {
	      return;
	    }
	    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
	    {
	      throw new IllegalArgumentException("Tablenames do not match");
	    }
	    setMapExpressionId((Long) row.get("MAP_EXPRESSION_ID"));
	    setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
	  }

	  public void update(EntityRow row) throws SQLException
	  {
	    if (row == null)
	    {
	      return;
	    }
	    if (!row.getTableName().equals(getTableNameInDataBase()))
	    {
	      throw new IllegalArgumentException("Table names do not match");
	    }
	    // A complete row is read by position, 0 for the key and 1 for the task template id;
	    // otherwise only the present positions are copied, so a field whose column is absent keeps
	    // its current value.
	    if (row.allColumnValuesPresent())
	    {
	      setMapExpressionId((Long) row.get(0));
	    setTaskTemplateId((Long) row.get(1));
	    }
	    else
	    {
	      if (row.isColumnValuePresent(0))
	      {
	        setMapExpressionId((Long) row.get(0));
	      }
	      if (row.isColumnValuePresent(1))
		      {
	        setTaskTemplateId((Long) row.get(1));
	      }
	    }
	  }

	/**
	 * Must run after the ids are set and the parent data set is assigned.
	 */
	public void updateRelations()
	{
	    Map_Expressions mapTaskToMapFkEntity = null;
	    // A null id skips the lookup, which leaves any previously set bean in place.
	    if(mapExpressionId != null) {
		    // Key lookup is used when the referenced table's key is this same column; otherwise
		    // the data set is searched with an equality predicate on it.
		    if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")) {

			Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(mapExpressionId);

			  mapTaskToMapFkEntity = (Map_Expressions) parentDataSet.getEntity("Map_Expressions", key);
		    }
		    else {
		      BeanPredicate mapTaskToMapFkPredicate = Map_Expressions.mapExpressionIdEqual(mapExpressionId);
		      mapTaskToMapFkEntity = (Map_Expressions) parentDataSet.getEntity(mapTaskToMapFkPredicate);
			}
		}

		// Only a found entity is linked; a missing referenced row leaves the bean field and the
		// relation index unchanged.
		if(mapTaskToMapFkEntity != null) {
		    setMapExpressionIdBean(mapTaskToMapFkEntity);
		    parentDataSet.updateRelationIndex(mapTaskToMapFkEntity, this, "MAP_EXPRESSION_ID");
		}
		// Same resolution for the task template reference, indexed under TASK_TEMPLATE_ID.
		Task_Templates mapTaskToMapFk2Entity = null;
		if(taskTemplateId != null) {
		if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {

		Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);

		  mapTaskToMapFk2Entity = (Task_Templates) parentDataSet.getEntity("Task_Templates", key);
		}
		else {
		BeanPredicate mapTaskToMapFk2Predicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
		  mapTaskToMapFk2Entity = (Task_Templates) parentDataSet.getEntity(mapTaskToMapFk2Predicate);
		}
		}
		if(mapTaskToMapFk2Entity != null) {
		    setTaskTemplateIdBean(mapTaskToMapFk2Entity);
		    parentDataSet.updateRelationIndex(mapTaskToMapFk2Entity, this, "TASK_TEMPLATE_ID");
		}
	}

	/**
	 * Tests one column against value; operator codes pair with BeanPredicateUtil as 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Codes 4 to
	 * 7 need a Long value and 8 and 9 a Collection, or the cast throws; any other code or column
	 * name returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	  {
	    if ("MAP_EXPRESSION_ID".equals(columnName))
	    {
	      switch (operator)
	      {
	        case 0:
	        {
	          return BeanPredicateUtil.equal(getMapExpressionId(), value);
	        }
	        case 1:
	        {
	          return BeanPredicateUtil.notEqual(getMapExpressionId(), value);
	        }
	        case 4:
	        {
	          return BeanPredicateUtil.greaterThanOrEqual(getMapExpressionId(), (Long) value);
	        }
	        case 5:
	        {
	          return BeanPredicateUtil.greaterThan(getMapExpressionId(), (Long) value);
	        }
	        case 6:
	        {
	          return BeanPredicateUtil.lessThanOrEqual(getMapExpressionId(), (Long) value);
	        }
	        case 7:
	        {
	          return BeanPredicateUtil.lessThan(getMapExpressionId(), (Long) value);
	        }
	        case 8:
	        {
	          return BeanPredicateUtil.in(getMapExpressionId(), (Collection) value);
	        }
	        case 9:
	        {
	          return BeanPredicateUtil.notIn(getMapExpressionId(), (Collection) value);
	        }
	        default:
	          break;
	      }
	    }    
		else if ("TASK_TEMPLATE_ID".equals(columnName))
		    {
		      switch (operator)
		      {
		        case 0:
		        {
		          return BeanPredicateUtil.equal(getTaskTemplateId(), value);
		        }
		        case 1:
		        {
		          return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
		        }
		        case 4:
		        {
		          return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
		        }
		        case 5:
		        {
		          return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
		        }
		        case 6:
		        {
		          return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
		        }
		        case 7:
		        {
		          return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
		        }
		        case 8:
		        {
		          return BeanPredicateUtil.in(getTaskTemplateId(), (Collection) value);
		        }
		        case 9:
		        {
		          return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection) value);
		        }
		        default:
		          break;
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
    if (this == object)
    {
      return true;
    }
    if ( !(object instanceof Map_Task_To_Map))
    {
      return false;
    }
    Map_Task_To_Map passedMap_Task_To_Map = (Map_Task_To_Map) object;
    boolean isPassedMapExpressionIdNull = passedMap_Task_To_Map.getMapExpressionId() == null;
    boolean isThisMapExpressionIdNull = this.mapExpressionId == null;
if(!isPassedMapExpressionIdNull && !isThisMapExpressionIdNull) {
    if(!passedMap_Task_To_Map.getMapExpressionId().equals(this.mapExpressionId)){
        return false;
    }
}
else if(isPassedMapExpressionIdNull != isThisMapExpressionIdNull) {
        return false;
}
    return true;
  }

	@Override
	public int hashCode()
{
    // Computed lazily: the first call with a non-null id stores -1 plus the id's hash, so id 42
    // gives 41; while the id is null the result is -1, and an id whose hash is 0 also yields -1 on
    // every call.
    if(this.hashCode == -1 && this.mapExpressionId != null) {
        this.hashCode += this.mapExpressionId.hashCode();
    }
    return this.hashCode;
}

	@Override
	public String toString()
  {
    // Output looks like Map_Task_To_Map={MAP_EXPRESSION_ID=5,TASK_TEMPLATE_ID=9}; a null id prints
    // as null.
    String equal   = "=";
    String comma   = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("MAP_EXPRESSION_ID").append(equal).append(getMapExpressionId()).append(comma);
	  sb.append("TASK_TEMPLATE_ID").append(equal).append(getTaskTemplateId());
	  sb.append("}");
    return sb.toString();
  }

	  // Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	  public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order, key id and then task template id, must match the order readExternal reads
		// them in.
		if(mapExpressionId == null)
	{
	  	out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(mapExpressionId);
	}
		if(taskTemplateId == null)
	{
	  	out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(taskTemplateId);
	}

	}

	  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a long follows; on 'p' nothing is read and the field
		// keeps its current value, which is null on a freshly constructed instance.
		if(in.readByte() != 'p')
	{
		mapExpressionId = in.readLong();
	}
		if(in.readByte() != 'p')
	{
		taskTemplateId = in.readLong();
	}

	}
		/**
		 * Each factory builds a BeanPredicate on this table and column with the operator code that
		 * evaluate handles, for example 4 for greater than or equal; the In and NotIn variants
		 * pass a list for codes 8 and 9.
		 */
		public static BeanPredicate mapExpressionIdEqual(Long mapExpressionId) {
		return new BeanPredicate("Map_Task_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 0);
	}
	
	public static BeanPredicate mapExpressionIdGreaterThanOrEqual(Long mapExpressionId) {
		return new BeanPredicate("Map_Task_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 4);
	}
	
	public static BeanPredicate mapExpressionIdGreaterThan(Long mapExpressionId) {
		return new BeanPredicate("Map_Task_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 5);
	}

	public static BeanPredicate mapExpressionIdIn(List<Long> mapExpressionId) {
		return new BeanPredicate("Map_Task_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 8);
	}
	
	public static BeanPredicate mapExpressionIdLessThanOrEqual(Long mapExpressionId) {
		return new BeanPredicate("Map_Task_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 6);
	}
	
	public static BeanPredicate mapExpressionIdLessThan(Long mapExpressionId) {
		return new BeanPredicate("Map_Task_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 7);
	}

	public static BeanPredicate mapExpressionIdNotEqual(Long mapExpressionId) {
		return new BeanPredicate("Map_Task_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 1);
	}

	
	public static BeanPredicate mapExpressionIdNotIn(List<Long> mapExpressionId) {
		return new BeanPredicate("Map_Task_To_Map", "MAP_EXPRESSION_ID", mapExpressionId, 9);
	}	

	/**
	 * The same operator codes, applied to TASK_TEMPLATE_ID.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
		return new BeanPredicate("Map_Task_To_Map", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Map_Task_To_Map", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}
	
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
		return new BeanPredicate("Map_Task_To_Map", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}

	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Map_Task_To_Map", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}
	
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
		return new BeanPredicate("Map_Task_To_Map", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}
	
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
		return new BeanPredicate("Map_Task_To_Map", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
		return new BeanPredicate("Map_Task_To_Map", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}

	
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Map_Task_To_Map", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}	

	/**
	 * Joins Map_Expressions as the first table to this table as the second on MAP_EXPRESSION_ID;
	 * the reversed form swaps the table order and keeps the same column on both sides.
	 */
	public static Join getMapExpressionIdJoin(int joinType)
	{
	    String[] baseColumns = { "MAP_EXPRESSION_ID" };
	    String[] refColumns = { "MAP_EXPRESSION_ID" };
	    return new Join("Map_Expressions", "Map_Task_To_Map", baseColumns, refColumns, joinType);
	}
  
	public static Join getReversedMapExpressionIdJoin(int joinType)
	{
	    String[] refColumns = { "MAP_EXPRESSION_ID" };
	    String[] baseColumns = { "MAP_EXPRESSION_ID" };
	    return new Join("Map_Task_To_Map", "Map_Expressions", baseColumns, refColumns, joinType);
	}  
	
	/**
	 * A null or empty alias falls back to the bare table name; baseTableAlias applies to
	 * Map_Expressions and refTableAlias to this table.
	 */
	public static Join getMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	    String[] baseColumns = { "MAP_EXPRESSION_ID" };
	    String[] refColumns = { "MAP_EXPRESSION_ID" };
	    
	    Table baseTable = null;
	    Table refTable = null;
	    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
	    	baseTable = new Table("Map_Expressions", baseTableAlias);
	    }
	    else {
	    	baseTable = new Table("Map_Expressions");
	    }
	    if(refTableAlias != null && !refTableAlias.isEmpty()) {
	    	refTable = new Table("Map_Task_To_Map", refTableAlias);
	    }
	    else {
	    	refTable = new Table("Map_Task_To_Map");
	    }
	    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
  
	/**
	 * Here the aliases follow the swapped order: baseTableAlias names this table and refTableAlias
	 * names Map_Expressions.
	 */
	public static Join getReversedMapExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	    String[] refColumns = { "MAP_EXPRESSION_ID" };
	    String[] baseColumns = { "MAP_EXPRESSION_ID" };
	    
	    Table baseTable = null;
	    Table refTable = null;
	    if(refTableAlias != null && !refTableAlias.isEmpty()) {
	    	refTable = new Table("Map_Expressions", refTableAlias);
	    }
	    else {
	    	refTable = new Table("Map_Expressions");
	    }
	    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
	    	baseTable = new Table("Map_Task_To_Map", baseTableAlias);
	    }
	    else {
	    	baseTable = new Table("Map_Task_To_Map");
	    }
	    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	} 

		/**
		 * Same join construction as the map expression joins, on TASK_TEMPLATE_ID, with
		 * Task_Templates as the first table.
		 */
		public static Join getTaskTemplateIdJoin(int joinType)
	{
		    String[] baseColumns = { "TASK_TEMPLATE_ID" };
		    String[] refColumns = { "TASK_TEMPLATE_ID" };
		    return new Join("Task_Templates", "Map_Task_To_Map", baseColumns, refColumns, joinType);
	}
	  
		public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		    String[] refColumns = { "TASK_TEMPLATE_ID" };
		    String[] baseColumns = { "TASK_TEMPLATE_ID" };
		    return new Join("Map_Task_To_Map", "Task_Templates", baseColumns, refColumns, joinType);
	}  
		
		/**
		 * baseTableAlias applies to Task_Templates and refTableAlias to this table; a null or
		 * empty alias means no alias.
		 */
		public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		    String[] baseColumns = { "TASK_TEMPLATE_ID" };
		    String[] refColumns = { "TASK_TEMPLATE_ID" };
		    
		    Table baseTable = null;
		    Table refTable = null;
		    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		    	baseTable = new Table("Task_Templates", baseTableAlias);
		    }
		    else {
		    	baseTable = new Table("Task_Templates");
		    }
		    if(refTableAlias != null && !refTableAlias.isEmpty()) {
		    	refTable = new Table("Map_Task_To_Map", refTableAlias);
		    }
		    else {
		    	refTable = new Table("Map_Task_To_Map");
		    }
		    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	  
		/**
		 * Reversed order: baseTableAlias names this table and refTableAlias names Task_Templates.
		 */
		public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		    String[] refColumns = { "TASK_TEMPLATE_ID" };
		    String[] baseColumns = { "TASK_TEMPLATE_ID" };
		    
		    Table baseTable = null;
		    Table refTable = null;
		    if(refTableAlias != null && !refTableAlias.isEmpty()) {
		    	refTable = new Table("Task_Templates", refTableAlias);
		    }
		    else {
		    	refTable = new Table("Task_Templates");
		    }
		    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		    	baseTable = new Table("Map_Task_To_Map", baseTableAlias);
		    }
		    else {
		    	baseTable = new Table("Map_Task_To_Map");
		    }
		    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	} 
		
}
