/*
 * Maps one row of the View_Function_Config table, whose key is the pair FUNCTION_ID and
 * VARIABLE_NAME plus a SEQUENCE_ID value, to an in-memory entity owned by an EntityDataSet. Values
 * come in through update from a persistence Row or an EntityRow, and go back out as key objects,
 * key Rows, Criteria and Joins for queries. evaluate and the static BeanPredicate factories share
 * one set of operator codes, so predicates built here can be tested against entities in memory.
 * updateRelations must run after the key columns are loaded and the parent data set holds the
 * View_Function rows, because it uses functionId to find the referenced View_Function and link it.
 * Equality, hashing and the key class all use only the two key columns, so SEQUENCE_ID never
 * affects identity.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class View_Function_Config implements Entity,Externalizable
{

	static final long serialVersionUID =-715689597L;

	  /**
	   * Cached result of hashCode(); -1 means not yet computed, so every constructor sets it back
	   * to -1.
	   */
	  private int hashCode = -1; 
	  /**
	   * Data set this entity belongs to; updateRelations looks up the referenced View_Function
	   * through it.
	   */
	  private EntityDataSet parentDataSet;

	  public View_Function_Config()
	  {
		    hashCode = -1; 
	  }

	  public View_Function_Config(EntityDataSet parentDataSet)
	  {
	    this.parentDataSet = parentDataSet; 
	    hashCode = -1; 
	  }

	  /**
	   * Copies the three column values only: functionIdBean is left null and the hash cache is
	   * reset, so the copy has to be relinked with updateRelations inside the new data set.
	   */
	  public View_Function_Config(EntityDataSet parentDataSet, View_Function_Config source)
	  {
	    this.parentDataSet = parentDataSet; 
	    hashCode = -1; 
	    functionId =source.getFunctionId();
	    variableName =source.getVariableName();
	    sequenceId =source.getSequenceId();
	  }

	  /**
	   * Value-type key for the composite primary key, used to look up entities by FUNCTION_ID and
	   * VARIABLE_NAME; its hash is computed once in the constructor because both fields are final.
	   */
	  public static class ViewFunctionConfigEntityKey implements EntityKey
	  {

	    private final int hashcode;
	    private final long functionId;
	    private final String variableName;

	    /**
	     * Expects exactly two values in key-column order, a Long then a String; a null first value
	     * fails on unboxing and a null second value fails when the hash is computed.
	     */
	    protected ViewFunctionConfigEntityKey(Object... pkColArray)
	    {
	      if(pkColArray.length != 2){ throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table"); }
		  	functionId = (Long)pkColArray[0]; 
		   	variableName = (String)pkColArray[1]; 
	    // Hash is -1 plus both field hashes; for functionId 5 and variableName "a" it is -1 + 5 +
	    // 97 = 101.
	    int hashValue = -1; 
	    hashValue += Long.hashCode(functionId);
	    hashValue += variableName.hashCode();
	    hashcode = hashValue;
	    }

	    public ViewFunctionConfigEntityKey(long functionId, String variableName)
	    {
		  	this.functionId = functionId; 
		   	this.variableName = variableName; 
	      // Same sum as the varargs constructor, so keys built either way with equal values have
	      // equal hashes.
	      int hashValue = -1; 
	      hashValue += Long.hashCode(functionId);
	      hashValue += variableName.hashCode();
	      hashcode = hashValue;
	    }

	    public boolean equals(Object object)
	    {
	      if(object == null)
	      {
	        return false;
	      }
	      if(this ==object)
	      {
	        return true;
	      }
	      if(!(object instanceof ViewFunctionConfigEntityKey))
	      {
	        return false;
	      }
	      ViewFunctionConfigEntityKey passedEntityKey = (ViewFunctionConfigEntityKey)object;
	     if(functionId != passedEntityKey.functionId)
	     {
	    	 return false; 
	     }
	  	// Objects.equals compares the names by value.
	  	if(!Objects.equals(variableName,passedEntityKey.variableName))
	    {
	      return false; 
	    }
	      return true; 
	    }

	    public int hashCode()
	    {
	      return hashcode; 
	    }

	    /**
	     * Renders the key as "[functionId,variableName]", for example "[5,a]".
	     */
	    public String toString()
	    {
	      StringBuilder sb = new StringBuilder();
	      String leftBrace ="["; 
	      String rightBrace ="]"; 
	      String comma =","; 
	      sb.append(leftBrace);
			sb.append(functionId);
			sb.append(comma);
			sb.append(variableName);
			sb.append(rightBrace);
	      return sb.toString();
	    }


      }

	  /**
	   * Creates an independent entity for another data set through the copying constructor,
	   * without the linked View_Function bean.
	   */
	  public Entity getCopy(EntityDataSet parentDataSet)
	  {
	    return new View_Function_Config(parentDataSet, this); 
	  }

	  public String getTableNameInDataBase()
	  {
	    return "View_Function_Config"; 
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
	   * Builds a key from the current values; both key fields must be set, or the key constructor
	   * fails on null.
	   */
	  public EntityKey getPrimaryKey()
	  {
	    Object[] pkValues = new Object[]{functionId, variableName}; 
	    return new ViewFunctionConfigEntityKey(pkValues);
	  }

	  /**
	   * Row holding only the two key columns, enough to identify this record for persistence
	   * calls.
	   */
	  public Row getRowWithPK()
	  {
	    Row row = new Row("View_Function_Config");
	    row.set("FUNCTION_ID", functionId);
	    row.set("VARIABLE_NAME", variableName);
	    return row;
	  }

      /**
       * Combines two criteria with AND, one per key column, each using code 0, the code this class
       * also uses for equality in its predicates.
       */
      public Criteria getPrimaryKeyCriteria()
     {
    	   Criteria pkCriteria = null; 
    	   Predicate[] pkPredicates = new Predicate[2]; 
	    	   Column FUNCTION_IDColumn = new Column("View_Function_Config", "FUNCTION_ID");
	       pkCriteria=new Criteria(FUNCTION_IDColumn,functionId,0);
	    	   Column VARIABLE_NAMEColumn = new Column("View_Function_Config", "VARIABLE_NAME");
	       pkCriteria=pkCriteria.and(new Criteria(VARIABLE_NAMEColumn,variableName,0));
	    return pkCriteria; 
      }

    /**
     * Key column names in the order the key constructor expects; the getter returns this same
     * array, so callers must not change it.
     */
    private static String[] pkColumns = new String[]{"FUNCTION_ID", "VARIABLE_NAME"};

	    
	    private Long functionId;
	    private String variableName;
	    private Integer sequenceId;


    public static String[] getPKColumnDetails()
    {
      return pkColumns; 
    }

    /**
     * Returns true when every given name is a key column, so a subset such as just "FUNCTION_ID"
     * passes, and a call with no names returns true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
      for (int i = 0; i < keys.length; i++) {
    	        if(!ArrayUtils.contains(pkColumns, keys[i]))
        {
          return false; 
        }
      }
      return true; 
    }
    /**
     * Generic read by column name, matched exactly and case-sensitively; unknown names yield null,
     * the same as a column whose value is null.
     */
    public Object get(String columnName)
    {
    if("FUNCTION_ID".equals(columnName)){ return getFunctionId(); }
    if("VARIABLE_NAME".equals(columnName)){ return getVariableName(); }
    if("SEQUENCE_ID".equals(columnName)){ return getSequenceId(); }
      return null; 
    }

    public void setFunctionId(Long functionId)
    {
      this.functionId = functionId; 
    }

    public Long getFunctionId()
    {
      return functionId; 
    }
    public void setVariableName(String variableName)
    {
      this.variableName = variableName; 
    }

    public String getVariableName()
    {
      return variableName; 
    }
    public void setSequenceId(Integer sequenceId)
    {
      this.sequenceId = sequenceId; 
    }

    public Integer getSequenceId()
    {
      return sequenceId; 
    }
    /**
     * View_Function referenced by functionId, set by updateRelations once it is resolved in the
     * parent data set.
     */
    private View_Function functionIdBean;
    public void setFunctionIdBean(View_Function functionIdBean)
    {
      this.functionIdBean = functionIdBean; 
    }

    public View_Function getFunctionIdBean()
    {
      return functionIdBean; 
    }
    /**
     * Matches only when both the FUNCTION_ID and VARIABLE_NAME predicates match.
     */
    public static Predicate getPKPredicate(Long functionId, String variableName)
    {
    return PredicateUtils.allPredicate(new Predicate[]{functionIdEqual(functionId),variableNameEqual(variableName)});
    }

    public void update(Row row) throws DataAccessException,IllegalArgumentException 
    {
        // A null row is ignored and leaves all fields unchanged.
        if(row == null){ return; }
        // Only rows whose original table is View_Function_Config are accepted; any other table
        // throws before any field changes.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
          throw new IllegalArgumentException("Tablenames do not match"); 
        }
        // Casts assume the row holds a Long, a String and an Integer; a value of another type
        // throws ClassCastException after earlier setters may already have run.
        setFunctionId((Long)row.get("FUNCTION_ID"));
        setVariableName((String)row.get("VARIABLE_NAME"));
        setSequenceId((Integer)row.get("SEQUENCE_ID"));
    }

    /**
     * Reads columns by position: 0 is FUNCTION_ID, 1 is VARIABLE_NAME and 2 is SEQUENCE_ID.
     */
    public void update(EntityRow row) throws SQLException
    {
       if(row == null){ return; }
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
          throw new IllegalArgumentException("Table names do not match"); 
        }
        if(row.allColumnValuesPresent())
        {
        setFunctionId((Long)row.get(0));
        setVariableName((String)row.get(1));
        setSequenceId((Integer)row.get(2));
}
        else
        {
          if(row.isColumnValuePresent(0))
          {
        setFunctionId((Long)row.get(0));
      }
          if(row.isColumnValuePresent(1))
          {
        setVariableName((String)row.get(1));
      }
          if(row.isColumnValuePresent(2))
          {
        setSequenceId((Integer)row.get(2));
      }
        }
    }
    /**
     * Resolves the View_Function referenced by functionId and, if one is found, stores it as
     * functionIdBean and records the link in the data set's relation index under "FUNCTION_ID".
     */
    public void updateRelations()
    {
    	  View_Function viewFunctionConfigFkEntity = null; 
    	  // With no functionId there is nothing to look up, and the current bean is left as it is.
    	  if(functionId != null)
    	  {
    		    // Uses a direct key lookup when FUNCTION_ID is View_Function's primary key,
    		    // otherwise searches the data set with an equality predicate.
    		    if(View_Function.isPrimaryKey("FUNCTION_ID"))
    	      {
    		        View_Function.ViewFunctionEntityKey key = new View_Function.ViewFunctionEntityKey(functionId); 
    	            viewFunctionConfigFkEntity = (View_Function)parentDataSet.getEntity("View_Function", key);
    	      }
    	     else
    	     {
    			  BeanPredicate viewFunctionConfigFkPredicate = View_Function.functionIdEqual(functionId); 
    	        viewFunctionConfigFkEntity = (View_Function)parentDataSet.getEntity(viewFunctionConfigFkPredicate);
    	     }
    	  }
    	  // If no matching View_Function is in the data set, no link is made and the bean is not
    	  // cleared.
    	  if(viewFunctionConfigFkEntity != null)
    	  {
    	     setFunctionIdBean(viewFunctionConfigFkEntity);
    	    parentDataSet.updateRelationIndex(viewFunctionConfigFkEntity,this, "FUNCTION_ID");
    	  }
    }

    /**
     * Tests one column against a value with an operator code: 0 equal, 1 not equal, 4 to 7 the
     * ordering checks, 8 and 9 membership in a Collection, and 10 to 13 text matches on
     * VARIABLE_NAME only.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
    if("FUNCTION_ID".equals(columnName))
    {
    switch(operator)
    {
    case 0:
    {
    return BeanPredicateUtil.equal(getFunctionId(), value);
    }

    case 1:
    {
    return BeanPredicateUtil.notEqual(getFunctionId(), value);
    }

    case 4:
    {
    // Ordering operators cast the value to the column's type, so a value of the wrong type throws
    // instead of returning false.
    return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (Long)value);
    }

    case 5:
    {
    return BeanPredicateUtil.greaterThan(getFunctionId(), (Long)value);
    }

    case 6:
    {
    return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (Long)value);
    }

    case 7:
    {
    return BeanPredicateUtil.lessThan(getFunctionId(), (Long)value);
    }

    case 8:
    {
    return BeanPredicateUtil.in(getFunctionId(), (Collection)value);
    }

    case 9:
    {
    return BeanPredicateUtil.notIn(getFunctionId(), (Collection)value);
    }
    }
    }
     else if("VARIABLE_NAME".equals(columnName))
    {
    switch(operator)
    {
    case 0:
    {
    return BeanPredicateUtil.equal(getVariableName(), value);
    }

    case 1:
    {
    return BeanPredicateUtil.notEqual(getVariableName(), value);
    }

    case 4:
    {
    return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
    }

    case 5:
    {
    return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
    }

    case 6:
    {
    return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
    }

    case 7:
    {
    return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
    }

    case 8:
    {
    return BeanPredicateUtil.in(getVariableName(), (Collection)value);
    }

    case 9:
    {
    return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
    }

    case 10:
    {
    return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
    }

    case 11:
    {
    return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
    }

    case 12:
    {
    return BeanPredicateUtil.contains(getVariableName(), (String)value);
    }

    case 13:
    {
    return BeanPredicateUtil.notContains(getVariableName(), (String)value);
    }
    }
    }
     else if("SEQUENCE_ID".equals(columnName))
    {
    switch(operator)
    {
    case 0:
    {
    return BeanPredicateUtil.equal(getSequenceId(), value);
    }

    case 1:
    {
    return BeanPredicateUtil.notEqual(getSequenceId(), value);
    }

    case 4:
    {
    return BeanPredicateUtil.greaterThanOrEqual(getSequenceId(), (Integer)value);
    }

    case 5:
    {
    return BeanPredicateUtil.greaterThan(getSequenceId(), (Integer)value);
    }

    case 6:
    {
    return BeanPredicateUtil.lessThanOrEqual(getSequenceId(), (Integer)value);
    }

    case 7:
    {
    return BeanPredicateUtil.lessThan(getSequenceId(), (Integer)value);
    }

    case 8:
    {
    return BeanPredicateUtil.in(getSequenceId(), (Collection)value);
    }

    case 9:
    {
    return BeanPredicateUtil.notIn(getSequenceId(), (Collection)value);
    }
    }
    }

      // Reached for unknown columns and for codes a column does not support, such as 2, 3, or 10
      // to 13 on numeric columns; these all return false.
      return false; 
    }

    public boolean equals(Object object)
    {
      if(object == null)
      {
        return false; 
      }
      if(this == object)
      {
        return true; 
      }
      if(!(object instanceof View_Function_Config))
      {
        return false; 
      }
      View_Function_Config passedView_Function_Config = (View_Function_Config)object;
      // Two null key values count as equal; one null and one set do not.
      boolean isPassedFunctionIdNull = passedView_Function_Config.getFunctionId() == null; 
      boolean isThisFunctionIdNull = functionId == null; 
      if(isPassedFunctionIdNull || isThisFunctionIdNull)
           {
          if(isPassedFunctionIdNull != isThisFunctionIdNull)
          {
            return false; 
          }
      }
           else
           {
        if(!passedView_Function_Config.getFunctionId().equals(functionId))
        {
          return false; 
        }
    }
      boolean isPassedVariableNameNull = passedView_Function_Config.getVariableName() == null; 
      boolean isThisVariableNameNull = variableName == null; 
      if(isPassedVariableNameNull || isThisVariableNameNull)
           {
          if(isPassedVariableNameNull != isThisVariableNameNull)
          {
            return false; 
          }
      }
           else
           {
        if(!passedView_Function_Config.getVariableName().equals(variableName))
        {
          return false; 
        }
    }
      return true; 
    }

    /**
     * Computed once while the cache is -1 and then reused, so changing key fields later does not
     * change the cached value; it uses the same key columns as equals.
     */
    public int hashCode()
    {
        if(hashCode == -1)
        {
      // Starts from -1, so functionId 5 and variableName "a" give -1 + 5 + 97 = 101; a sum that
      // happens to be -1 is recomputed on each call.
      if(functionId != null){ hashCode = hashCode + functionId.hashCode(); }
      if(variableName != null){ hashCode = hashCode + variableName.hashCode(); }
        }
        return hashCode; 
    }

    /**
     * Produces text such as
     * "View_Function_Config={FUNCTION_ID=5,VARIABLE_NAME=a,SEQUENCE_ID=null}".
     */
    public String toString()
    {
      String equal ="="; 
      String comma =","; 
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("FUNCTION_ID").append(equal).append(getFunctionId()).append(comma);
      sb.append("VARIABLE_NAME").append(equal).append(getVariableName()).append(comma);
      sb.append("SEQUENCE_ID").append(equal).append(getSequenceId());
      sb.append("}");
      return sb.toString();
    }
  	/**
  	 * Writes each column in a fixed order, preceded by a marker byte: 'p' for null with no value
  	 * after it, or 's' followed by the value; parentDataSet, the bean and the hash cache are not
  	 * written.
  	 */
  	public void writeExternal(ObjectOutput out) throws IOException
  	{
    if(functionId == null)
    {
      out.writeByte('p'); 
    }
    else
    {
      out.writeByte('s'); 
      out.writeLong(functionId);
    }
    if(variableName == null)
    {
      out.writeByte('p'); 
    }
    else
    {
      out.writeByte('s'); 
      out.writeUTF(variableName);
    }
    if(sequenceId == null)
    {
      out.writeByte('p'); 
    }
    else
    {
      out.writeByte('s'); 
      out.writeInt(sequenceId);
    }
  	}
  	/**
  	 * Must read in the same order as writeExternal; a marker other than 'p' means a value follows,
  	 * and a null column leaves the field at its default null from the no-argument constructor.
  	 */
  	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
  	{
    if(in.readByte() != 'p')
    {
      functionId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      variableName = in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      sequenceId = in.readInt();
    }
  }
  /**
   * The static factories build predicates on this table and column using the same operator codes
   * that evaluate switches on.
   */
  public static BeanPredicate functionIdEqual(Long functionId)
        {
return new BeanPredicate("View_Function_Config", "FUNCTION_ID",functionId,0);
        }

public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
        {
return new BeanPredicate("View_Function_Config", "FUNCTION_ID",functionId,4);
        }

public static BeanPredicate functionIdGreaterThan(Long functionId)
        {
return new BeanPredicate("View_Function_Config", "FUNCTION_ID",functionId,5);
        }

/**
 * Membership factories take a List, which evaluate receives as the Collection for codes 8 and 9.
 */
public static BeanPredicate functionIdIn(List<Long> functionId)
        {
return new BeanPredicate("View_Function_Config", "FUNCTION_ID",functionId,8);
        }

public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
        {
return new BeanPredicate("View_Function_Config", "FUNCTION_ID",functionId,6);
        }

public static BeanPredicate functionIdLessThan(Long functionId)
        {
return new BeanPredicate("View_Function_Config", "FUNCTION_ID",functionId,7);
        }

public static BeanPredicate functionIdNotEqual(Long functionId)
        {
return new BeanPredicate("View_Function_Config", "FUNCTION_ID",functionId,1);
        }

public static BeanPredicate functionIdNotIn(List<Long> functionId)
        {
return new BeanPredicate("View_Function_Config", "FUNCTION_ID",functionId,9);
        }

public static BeanPredicate variableNameContains(String variableName)
        {
return new BeanPredicate("View_Function_Config", "VARIABLE_NAME",variableName,12);
        }

public static BeanPredicate variableNameEndsWith(String variableName)
        {
return new BeanPredicate("View_Function_Config", "VARIABLE_NAME",variableName,11);
        }

public static BeanPredicate variableNameNotContains(String variableName)
        {
return new BeanPredicate("View_Function_Config", "VARIABLE_NAME",variableName,13);
        }

public static BeanPredicate variableNameStartsWith(String variableName)
        {
return new BeanPredicate("View_Function_Config", "VARIABLE_NAME",variableName,10);
        }

public static BeanPredicate variableNameEqual(String variableName)
        {
return new BeanPredicate("View_Function_Config", "VARIABLE_NAME",variableName,0);
        }

public static BeanPredicate variableNameIn(List<String> variableName)
        {
return new BeanPredicate("View_Function_Config", "VARIABLE_NAME",variableName,8);
        }

public static BeanPredicate variableNameNotEqual(String variableName)
        {
return new BeanPredicate("View_Function_Config", "VARIABLE_NAME",variableName,1);
        }

public static BeanPredicate variableNameNotIn(List<String> variableName)
        {
return new BeanPredicate("View_Function_Config", "VARIABLE_NAME",variableName,9);
        }

public static BeanPredicate sequenceIdEqual(Integer sequenceId)
        {
return new BeanPredicate("View_Function_Config", "SEQUENCE_ID",sequenceId,0);
        }

public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceId)
        {
return new BeanPredicate("View_Function_Config", "SEQUENCE_ID",sequenceId,4);
        }

public static BeanPredicate sequenceIdGreaterThan(Integer sequenceId)
        {
return new BeanPredicate("View_Function_Config", "SEQUENCE_ID",sequenceId,5);
        }

public static BeanPredicate sequenceIdIn(List<Integer> sequenceId)
        {
return new BeanPredicate("View_Function_Config", "SEQUENCE_ID",sequenceId,8);
        }

public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceId)
        {
return new BeanPredicate("View_Function_Config", "SEQUENCE_ID",sequenceId,6);
        }

public static BeanPredicate sequenceIdLessThan(Integer sequenceId)
        {
return new BeanPredicate("View_Function_Config", "SEQUENCE_ID",sequenceId,7);
        }

public static BeanPredicate sequenceIdNotEqual(Integer sequenceId)
        {
return new BeanPredicate("View_Function_Config", "SEQUENCE_ID",sequenceId,1);
        }

public static BeanPredicate sequenceIdNotIn(List<Integer> sequenceId)
        {
return new BeanPredicate("View_Function_Config", "SEQUENCE_ID",sequenceId,9);
        }

/**
 * Join with View_Function as the base table and View_Function_Config as the referenced table,
 * matched on FUNCTION_ID in both.
 */
public static Join getFunctionIdJoin(int joinType) {
				
			String[] baseColumns = new String[]{"FUNCTION_ID"};

			String[] refColumns = new String[]{"FUNCTION_ID"};            

        return new Join("View_Function", "View_Function_Config", baseColumns, refColumns, joinType);  
			 
}

/**
 * Same column pairing as getFunctionIdJoin, but with View_Function_Config as the base table and
 * View_Function as the referenced one.
 */
public static Join getReversedFunctionIdJoin(int joinType) {
			 String[] refColumns  = new String[]{"FUNCTION_ID"};

			 String[] baseColumns = new String[]{"FUNCTION_ID"};            

       return new Join("View_Function_Config", "View_Function", baseColumns, refColumns, joinType);  
			 
}

public static Join getFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
		String[] baseColumns = new String[]{"FUNCTION_ID"};

        String[] refColumns = new String[]{"FUNCTION_ID"};            
        // A null or empty alias falls back to the plain table name, so callers can alias either
        // side alone.
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Function") : new Table("View_Function",baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Function_Config") : new Table("View_Function_Config", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

public static Join getReversedFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
 String[] refColumns  = new String[]{"FUNCTION_ID"};

 String[] baseColumns = new String[]{"FUNCTION_ID"};        
         // Aliases follow the reversed roles: refTableAlias names View_Function and baseTableAlias
         // names View_Function_Config.
         Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("View_Function"):new Table("View_Function",refTableAlias);      
         Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("View_Function_Config"):new Table("View_Function_Config",baseTableAlias);
         return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


  }
