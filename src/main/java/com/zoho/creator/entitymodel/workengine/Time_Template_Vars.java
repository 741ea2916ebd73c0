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

public class Time_Template_Vars implements Entity, Externalizable
{
  /**
   * Changing this value makes streams written earlier unreadable by this class.
   */
  static final long serialVersionUID = -36748085L;
  private int hashCode = -1;
  private EntityDataSet parentDataSet;

  public Time_Template_Vars()
  {
    this.hashCode = -1;
  }
  
  public Time_Template_Vars(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the three column values. The related beans are not copied and the hash is reset,
   * so the copy must get updateRelations in its new data set.
   */
  public Time_Template_Vars(EntityDataSet parentDataSet, Time_Template_Vars time_Template_Vars)
  {	
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.timeExpressionId = time_Template_Vars.getTimeExpressionId();
    this.templateId = time_Template_Vars.getTemplateId();
    this.variableName = time_Template_Vars.getVariableName();
  }
  
  /**
   * Identity of a Time_Template_Vars row in its data set, holding only the primary key value.
   * Unlike the entity's equals, this equals requires the exact same class.
   */
  public static class TimeTemplateVarsEntityKey implements EntityKey
  {
    private final int hashCode;
    private final long timeExpressionId;

    public TimeTemplateVarsEntityKey(long timeExpressionId)
    {
      this.timeExpressionId = timeExpressionId;
      // Cached because the id is final. Long's hash folds the high and low 32 bits, so 5 hashes to
      // 5.
      this.hashCode = Long.valueOf(timeExpressionId).hashCode();
    }

    public boolean equals(Object passedObject)
    {
      if (this == passedObject) {
        return true;
      }
      if ((passedObject == null) || (getClass() != passedObject.getClass())) {
        return false;
      }
      TimeTemplateVarsEntityKey passedEntityKey = (TimeTemplateVarsEntityKey)passedObject;
      if (this.timeExpressionId != passedEntityKey.timeExpressionId) {
        return false;
      }
      return true;
    }

    public int hashCode()
    {
      return this.hashCode;
    }

    public String toString()
    {
      return "[" + this.timeExpressionId + "]";
    }
  }
  
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Time_Template_Vars(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
	return "Time_Template_Vars";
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
   * timeExpressionId must be non-null here, since unboxing it into the key's long throws
   * NullPointerException.
   */
  public EntityKey getPrimaryKey()
  {
    return new TimeTemplateVarsEntityKey(this.timeExpressionId);
  }
  
  public Row getRowWithPK()
  {
    Row row = new Row("Time_Template_Vars");
	row.set("TIME_EXPRESSION_ID", this.timeExpressionId);
	
	return row;
  }
  
  public Criteria getPrimaryKeyCriteria()
  {
	Criteria pkCriteria = null;
	
	Column TIME_EXPRESSION_IDColumn = new Column("Time_Template_Vars", "TIME_EXPRESSION_ID");
	// The key criterion compares the one key column with the boxed id held by this entity.
	pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,this.timeExpressionId,0);
	
	return pkCriteria;
  }
  
  static private final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID";
  static private final String TEMPLATE_ID = "TEMPLATE_ID";
  static private final String VARIABLE_NAME = "VARIABLE_NAME";
  
  private static String[] pkColumns = new String[]{TIME_EXPRESSION_ID};
  
  private Long timeExpressionId;
  private Long templateId;
  private String variableName;
  /**
   * Filled only by updateRelations or the setter, never by update, copying or deserialization.
   */
  private Time_Expressions timeExpressionIdBean;
  private Template_Data templateIdVariableNameBean;

  /**
   * Returns the shared array itself, so callers must not change its contents.
   */
  public static String[] getPKColumnDetails()
  {
	return pkColumns;
  }

  /**
   * True only when every given name is a key column. It does not check that all key columns are
   * given. An empty call returns true, and repeated names are accepted.
   */
  public static boolean isPrimaryKey(String... columnNames)
  {
	for (int index = 0; index < columnNames.length; index++)
	{
	  if (!ArrayUtils.contains(pkColumns, columnNames[index]))
	    {
	      return false;
	    }
	}
	return true;
  }
  
  /**
   * Unknown column names return null, the same as a null column value.
   */
  public Object get(String columnName)
  {
    if (TIME_EXPRESSION_ID.equals(columnName))
	{
      return getTimeExpressionId();
	}
	if (TEMPLATE_ID.equals(columnName))
	{
      return getTemplateId();
	}
	if (VARIABLE_NAME.equals(columnName))
	{
      return getVariableName();
	}
    return null;
  }
  
  /**
   *Time_Expression Ref Key Column representation
   */
  public void setTimeExpressionId(Long timeExpressionId)
  {
    this.timeExpressionId = timeExpressionId;
  }

  /**
   *Time_Expression Ref Key Column representation
   */
  public Long getTimeExpressionId()
  {
    return this.timeExpressionId;
  }
	
  /**
   *Referer Template Key Column representation
   */
  public void setTemplateId(Long templateId)
  {
    this.templateId = templateId;
  }

  /**
   *Referer Template Key Column representation
   */
  public Long getTemplateId()
  {
    return this.templateId;
  }
	
  /**
   *Variable Name Column representation
   */
  public void setVariableName(String variableName)
  {
    this.variableName = variableName;
  }

  /**
   *Variable Name Column representation
   */
  public String getVariableName()
  {
    return this.variableName;
  }
	
  /**
   *Time_Expression Ref object representation
   */
  public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean)
  {
    this.timeExpressionIdBean = timeExpressionIdBean;
  }

  /**
   *Time_Expression Ref object representation
   */
  public Time_Expressions getTimeExpressionIdBean()
  {
    return this.timeExpressionIdBean;
  }

  /**
   *Referer Template object representation
   */
  public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean)
  {
    this.templateIdVariableNameBean = templateIdVariableNameBean;
  }

  /**
   *Referer Template object representation
   */
  public Template_Data getTemplateIdVariableNameBean()
  {
    return this.templateIdVariableNameBean;
  }
	
  /**
   *Gets the Predicate object for the Time_Expression_Id
   */ 
  public static Predicate getPKPredicate(Long timeExpressionId)
  {
	// The all-of list has a single member, since TIME_EXPRESSION_ID is the only key column.
	return PredicateUtils.allPredicate(new Predicate[]{Time_Template_Vars.timeExpressionIdEqual(timeExpressionId)});
  }
  
  /**
   * A null row is ignored. The table name must match exactly, including case. All three columns
   * are then overwritten with what the row holds, so absent values can clear fields.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Tablenames do not match");    
    }
    setTimeExpressionId((Long)row.get(TIME_EXPRESSION_ID));
    setTemplateId((Long)row.get(TEMPLATE_ID));
    setVariableName((String)row.get(VARIABLE_NAME));
  }
  
  /**
   * Positions 0, 1 and 2 are taken to be TIME_EXPRESSION_ID, TEMPLATE_ID and VARIABLE_NAME, in
   * that order. A null row is ignored.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }
    if(!(row.getTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Table names do not match");    
    }
	
	if (row.allColumnValuesPresent())
	{
	  setTimeExpressionId((Long)row.get(0));
	  setTemplateId((Long)row.get(1));
	  setVariableName((String)row.get(2));
	}
	else
	{
      if (row.isColumnValuePresent(0))
	  {
	    setTimeExpressionId((Long)row.get(0));
	  }
      if (row.isColumnValuePresent(1))
	  {
	    setTemplateId((Long)row.get(1));
	  }
      if (row.isColumnValuePresent(2))
	  {
	    setVariableName((String)row.get(2));
	  }
	}
  }
  
  /**
   * Links this row to its parents in parentDataSet. parentDataSet must be set whenever either
   * reference is non-null. A bean is only set when the parent is found; if it is not found, an
   * earlier bean is left in place.
   */
  public void updateRelations()
  {
    Time_Expressions timeTemplateVarsFkEntity = null;
	
	if (timeExpressionId != null)
	{
	  // The column name of this table is looked up in Time_Expressions. The joins below show both
	  // tables use the same name. A key lookup is used when it is the key there; otherwise the
	  // data set is searched with a predicate.
	  if (Time_Expressions.isPrimaryKey(TIME_EXPRESSION_ID))
	  {
	    Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
	    timeTemplateVarsFkEntity = (Time_Expressions)parentDataSet.getEntity("Time_Expressions", key);
      }
	  else
	  {
        BeanPredicate timeTemplateVarsFkPredicate = Time_Expressions.timeExpressionIdEqual(timeExpressionId);
	    timeTemplateVarsFkEntity = (Time_Expressions)parentDataSet.getEntity(timeTemplateVarsFkPredicate);
	  }
	}
    
	if (timeTemplateVarsFkEntity != null)
	{
	  setTimeExpressionIdBean(timeTemplateVarsFkEntity);
	  parentDataSet.updateRelationIndex(timeTemplateVarsFkEntity, this, TIME_EXPRESSION_ID);
	}
    Template_Data timeTemplateVarsFk1Entity = null;
	
	// The Template_Data reference is composite, so both parts must be non-null before any lookup
	// is tried.
	if (templateId != null && variableName != null)
	{
	  // A direct key lookup is only possible when both columns are the key of Template_Data.
	  // Otherwise both equal-predicates must hold together.
	  if (Template_Data.isPrimaryKey(TEMPLATE_ID, VARIABLE_NAME))
	  {
	    Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(templateId, variableName);
	    timeTemplateVarsFk1Entity = (Template_Data)parentDataSet.getEntity("Template_Data", key);
      }
	  else
	  {
        BeanPredicate timeTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId), Template_Data.variableNameEqual(variableName)});
	    timeTemplateVarsFk1Entity = (Template_Data)parentDataSet.getEntity(timeTemplateVarsFk1Predicate);
	  }
	}
    
	if (timeTemplateVarsFk1Entity != null)
	{
	  setTemplateIdVariableNameBean(timeTemplateVarsFk1Entity);
	  parentDataSet.updateRelationIndex(timeTemplateVarsFk1Entity, this, TEMPLATE_ID, VARIABLE_NAME);
	}
  }
  
  /**
   *Operator codes are the ones used by the BeanPredicate factory methods below:
   *0 equal, 1 not equal, 4 greater than or equal, 5 greater than,
   *6 less than or equal, 7 less than, 8 in, 9 not in,
   *10 starts with, 11 ends with, 12 contains, 13 not contains.
   */
  public boolean evaluate(String columnName, Object value, int comparator)
  {
    if (TIME_EXPRESSION_ID.equals(columnName))
    {
      switch (comparator)
      {
        // Equality codes take the value without a cast, so any type can be passed.
        case 0 :
        {
          return BeanPredicateUtil.equal(getTimeExpressionId(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getTimeExpressionId(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(), (Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getTimeExpressionId(), (Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(), (Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getTimeExpressionId(), (Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getTimeExpressionId(), (Collection<?>)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getTimeExpressionId(), (Collection<?>)value);
        }
      }
    }
    else if (TEMPLATE_ID.equals(columnName))
    {
      switch (comparator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getTemplateId(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getTemplateId(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getTemplateId(), (Collection<?>)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getTemplateId(), (Collection<?>)value);
        }
      }
    }
    else if (VARIABLE_NAME.equals(columnName))
    {
      switch (comparator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getVariableName(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getVariableName(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getVariableName(), (Collection<?>)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getVariableName(), (Collection<?>)value);
        }
        case 10 :
        {
          return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
        }
        case 11 :
        {
          return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
        }
        case 12 :
        {
          return BeanPredicateUtil.contains(getVariableName(), (String)value);
        }
        case 13 :
        {
          return BeanPredicateUtil.notContains(getVariableName(), (String)value);
        }
      }
    }
	return false;
  }	
	
  /**
   *The equals method will be used to check whether the 
   *passed object is the java representation of the corresponding
   *TIME_TEMPLATE_VARS table row in the database.
   *@param passedObject
   *The java object used for checking.
   *@return boolean value
   */
  public boolean equals(Object passedObject)
  {
    if (passedObject == null)
    {
      return false;
    }
    if (this == passedObject) 
    {
      return true; 
    }
    if (!(passedObject instanceof Time_Template_Vars))
    {
      return false;
    }
	Time_Template_Vars passedTime_Template_Vars = (Time_Template_Vars)passedObject;
	
    boolean isPassedTimeExpressionIdNull = passedTime_Template_Vars.getTimeExpressionId() == null;
    boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;
    if ((! isPassedTimeExpressionIdNull) && (! isThisTimeExpressionIdNull))
    {
      if (! passedTime_Template_Vars.getTimeExpressionId().equals(this.timeExpressionId))
      {
        return false;
      }
    }
    else if (isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
    {
      return false;
    }

    return true;
  }

  public int hashCode()
  {
	
    // The hash is computed once, from the first call on, as -1 plus the id's hash, and is not
    // recomputed when timeExpressionId changes afterwards. Example: id 5 gives 4. A null id, or id
    // 0, leaves it at -1, so it is rebuilt each call and stays -1, which keeps it consistent with
    // equals.
    if (this.hashCode == -1)
	{
	  if (this.timeExpressionId != null)
	  {
	    this.hashCode += this.timeExpressionId.hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
   * The toString() value of Time_Template_Vars Table is stored in the format,
   *Time_Template_Vars={TIME_EXPRESSION_ID=value,TEMPLATE_ID=value,VARIABLE_NAME=value}
   *@return 
   *toString value of Time_Template_Vars Table
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append(TIME_EXPRESSION_ID);
    sb.append(equal);
    sb.append(getTimeExpressionId());
    sb.append(comma);
    sb.append(TEMPLATE_ID);
    sb.append(equal);
    sb.append(getTemplateId());
    sb.append(comma);
    sb.append(VARIABLE_NAME);
    sb.append(equal);
    sb.append(getVariableName());
    sb.append("}");
    return sb.toString();
  }
  
	/**
	 * Each field is written as a one-byte marker, 'p' for null and 's' for a value that follows.
	 * readExternal must read the fields in this same order: time expression id, template id,
	 * variable name.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.timeExpressionId == null)
		{
			out.writeByte('p');
		} 
		else
		{
			out.writeByte('s');
			out.writeLong(this.timeExpressionId);
		}
		if(this.templateId == null)
		{
			out.writeByte('p');
		} 
		else
		{
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
		if(this.variableName == null)
		{
			out.writeByte('p');
		} 
		else
		{
			out.writeByte('s');
			// writeUTF fails with a UTFDataFormatException when the encoded name exceeds 65535
			// bytes.
			out.writeUTF(this.variableName);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken as a present value. Fields marked 'p' keep their current
	 * value, which is null after the public no-arg constructor that Externalizable requires. The
	 * parent data set and the two related beans are not part of the stream, so updateRelations has
	 * to run again after reading.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.timeExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.templateId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.variableName = in.readUTF();
		}
	}
	
	/**
	 *Gets the Predicate object for timeExpressionId column
	 *
	 *@param
	 *timeExpressionId as Long
	 *@return 
	 *BeanPredicate object with equal operator
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
	  return new BeanPredicate("Time_Template_Vars", TIME_EXPRESSION_ID, timeExpressionId, 0);
	}
	/**
	 *Gets the BeanPredicate object for timeExpressionId column
	 *
	 *@param
	 *timeExpressionId as Long
	 *@return 
	 *BeanPredicate object with Greater than equal to operator
	 */
	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TIME_EXPRESSION_ID, timeExpressionId, 4);
	}
	/**
	 *Gets the BeanPredicate object for timeExpressionId column
	 *
	 *@param
	 *timeExpressionId as Long
	 *@return 
	 *BeanPredicate object with Greater than operator
	 */
	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TIME_EXPRESSION_ID, timeExpressionId, 5);
	}
	/**
	 *Gets the BeanPredicate object for timeExpressionId column
	 *
	 *@param
	 *timeExpressionId as List<Long>
	 *@return 
	 *BeanPredicate object with IN operator
	 */
	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
	  return new BeanPredicate("Time_Template_Vars", TIME_EXPRESSION_ID, timeExpressionId, 8);
	}
	/**
	 *Gets the BeanPredicate object for timeExpressionId column
	 *
	 *@param
	 *timeExpressionId as Long
	 *@return 
	 *BeanPredicate object with Less than Equal to operator
	 */
	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TIME_EXPRESSION_ID, timeExpressionId, 6);
	}
	/**
	 *Gets the BeanPredicate object for timeExpressionId column
	 *
	 *@param
	 *timeExpressionId as Long
	 *@return 
	 *BeanPredicate object with Less than operator
	 */
	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TIME_EXPRESSION_ID, timeExpressionId, 7);
	}
	/**
	 *Gets the BeanPredicate object for timeExpressionId column
	 *
	 *@param
	 *timeExpressionId as Long
	 *@return 
	 *BeanPredicate object with Not Equal operator
	 */
	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TIME_EXPRESSION_ID, timeExpressionId, 1);
	}
	/**
	 *Gets the BeanPredicate object for timeExpressionId column
	 *
	 *@param
	 *timeExpressionId as List<Long>
	 *@return 
	 *BeanPredicate object with NOT IN operator
	 */
	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
	  return new BeanPredicate("Time_Template_Vars", TIME_EXPRESSION_ID, timeExpressionId, 9);
	}
	/**
	 *Gets the Predicate object for templateId column
	 *
	 *@param
	 *templateId as Long
	 *@return 
	 *BeanPredicate object with equal operator
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
	  return new BeanPredicate("Time_Template_Vars", TEMPLATE_ID, templateId, 0);
	}
	/**
	 *Gets the BeanPredicate object for templateId column
	 *
	 *@param
	 *templateId as Long
	 *@return 
	 *BeanPredicate object with Greater than equal to operator
	 */
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TEMPLATE_ID, templateId, 4);
	}
	/**
	 *Gets the BeanPredicate object for templateId column
	 *
	 *@param
	 *templateId as Long
	 *@return 
	 *BeanPredicate object with Greater than operator
	 */
	public static BeanPredicate templateIdGreaterThan(Long templateId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TEMPLATE_ID, templateId, 5);
	}
	/**
	 *Gets the BeanPredicate object for templateId column
	 *
	 *@param
	 *templateId as List<Long>
	 *@return 
	 *BeanPredicate object with IN operator
	 */
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
	  return new BeanPredicate("Time_Template_Vars", TEMPLATE_ID, templateId, 8);
	}
	/**
	 *Gets the BeanPredicate object for templateId column
	 *
	 *@param
	 *templateId as Long
	 *@return 
	 *BeanPredicate object with Less than Equal to operator
	 */
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TEMPLATE_ID, templateId, 6);
	}
	/**
	 *Gets the BeanPredicate object for templateId column
	 *
	 *@param
	 *templateId as Long
	 *@return 
	 *BeanPredicate object with Less than operator
	 */
	public static BeanPredicate templateIdLessThan(Long templateId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TEMPLATE_ID, templateId, 7);
	}
	/**
	 *Gets the BeanPredicate object for templateId column
	 *
	 *@param
	 *templateId as Long
	 *@return 
	 *BeanPredicate object with Not Equal operator
	 */
	public static BeanPredicate templateIdNotEqual(Long templateId) 
	{
	  return new BeanPredicate("Time_Template_Vars", TEMPLATE_ID, templateId, 1);
	}
	/**
	 *Gets the BeanPredicate object for templateId column
	 *
	 *@param
	 *templateId as List<Long>
	 *@return 
	 *BeanPredicate object with NOT IN operator
	 */
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
	  return new BeanPredicate("Time_Template_Vars", TEMPLATE_ID, templateId, 9);
	}
	/**
	 *Gets the Predicate object for variableName column
	 *
	 *@param
	 *variableName as String
	 *@return 
	 *BeanPredicate object with Contains operator
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
	  return new BeanPredicate("Time_Template_Vars", VARIABLE_NAME, variableName, 12);
	}
	/**
	 *Gets the Predicate object for variableName column
	 *
	 *@param
	 *variableName as String
	 *@return 
	 *BeanPredicate object with Ends with operator
	 */
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
	  return new BeanPredicate("Time_Template_Vars", VARIABLE_NAME, variableName, 11);
	}
	/**
	 *Gets the Predicate object for variableName column
	 *
	 *@param
	 *variableName as String
	 *@return 
	 *BeanPredicate object with Not Contains operator
	 */
	public static BeanPredicate variableNameNotContains(String variableName)
	{
	  return new BeanPredicate("Time_Template_Vars", VARIABLE_NAME, variableName, 13);
	}
	/**
	 *Gets the Predicate object for variableName column
	 *
	 *@param
	 *variableName as String
	 *@return 
	 *BeanPredicate object with Starts with operator
	 */
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
	  return new BeanPredicate("Time_Template_Vars", VARIABLE_NAME, variableName, 10);
	}
	/**
	 *Gets the Predicate object for variableName column
	 *
	 *@param
	 *variableName as String
	 *@return 
	 *BeanPredicate object with equal operator
	 */
	public static BeanPredicate variableNameEqual(String variableName)
	{
	  return new BeanPredicate("Time_Template_Vars", VARIABLE_NAME, variableName, 0);
	}
	/**
	 *Gets the BeanPredicate object for variableName column
	 *
	 *@param
	 *variableName as List<String>
	 *@return 
	 *BeanPredicate object with IN operator
	 */
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
	  return new BeanPredicate("Time_Template_Vars", VARIABLE_NAME, variableName, 8);
	}
	/**
	 *Gets the BeanPredicate object for variableName column
	 *
	 *@param
	 *variableName as String
	 *@return 
	 *BeanPredicate object with Not Equal operator
	 */
	public static BeanPredicate variableNameNotEqual(String variableName) 
	{
	  return new BeanPredicate("Time_Template_Vars", VARIABLE_NAME, variableName, 1);
	}
	/**
	 *Gets the BeanPredicate object for variableName column
	 *
	 *@param
	 *variableName as List<String>
	 *@return 
	 *BeanPredicate object with NOT IN operator
	 */
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
	  return new BeanPredicate("Time_Template_Vars", VARIABLE_NAME, variableName, 9);
	}
	
	/**
	 *Gets the Join object for Time_Expressions and Time_Template_Vars Entity
	 *
	 *@param
	 *int actualType - Type of join specification
	 *
	 *@return 
	 *Join object for the Entitys
	 */
	public static Join getTimeExpressionIdJoin(int actualType)
	{
	  String[] baseColumns = {"TIME_EXPRESSION_ID"};
	  String[] refColumns = {"TIME_EXPRESSION_ID"};
	  return new Join("Time_Expressions", "Time_Template_Vars", baseColumns, refColumns, actualType);
	}
	
	/**
	 *Gets the Reversed Join object for Time_Template_Vars and Time_Expressions Entity
	 *
	 *@param
	 *int actualType - Type of join specification
	 *
	 *@return 
	 *ReversedJoin object of the Entitys
	 */
	public static Join getReversedTimeExpressionIdJoin(int actualType)
	{
	  String[] baseColumns = {"TIME_EXPRESSION_ID"};
	  String[] refColumns = {"TIME_EXPRESSION_ID"};
	  // Same table and column pair as the forward join with the sides swapped. Both arrays hold
	  // the same name, so passing them in swapped order builds the same condition.
	  return new Join("Time_Template_Vars", "Time_Expressions", refColumns, baseColumns, actualType);
	}
	
	/**
	 *Gets the Join object for Time_Expressions Entity and Time_Template_Vars Entity
	 *
	 *@param
	 *int actualType - Type of join specification
	 *String baseTableAlias - Table alias of base table(Time_Expressions) 
	 *String referenceTableAlias - Table alias of reference table(Time_Template_Vars)
	 *
	 *@return 
	 *Join object for the Table Names with the table alias
	 */
	public static Join getTimeExpressionIdJoin(int actualType,String baseTableAlias,String referenceTableAlias)
	{
	  String[] baseColumns = {"TIME_EXPRESSION_ID"};
	  String[] refColumns = {"TIME_EXPRESSION_ID"};
	  Table baseTableName = null;
	  Table refTableName = null;
	  // A null or empty alias means the table is used under its own name.
	  if ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
	  {
	    baseTableName = new Table("Time_Expressions",baseTableAlias);
	  }
	  else
	  {
	    baseTableName = new Table("Time_Expressions");
	  }
	  if ((referenceTableAlias != null) && (!referenceTableAlias.isEmpty()))
	  {
	    refTableName =  new Table("Time_Template_Vars",referenceTableAlias);
	  }
	  else
	  {
	    refTableName = new Table("Time_Template_Vars");
	  }
	  return new Join(baseTableName,refTableName, baseColumns, refColumns,actualType);
	}
	
	/**
	 *Gets the Reversed Join object for Time_Template_Vars Entity and Time_Expressions Entity
	 *
	 *@param
	 *int actualType - Type of join specification
	 *String baseTableAlias - Table alias of base table(Time_Template_Vars) 
	 *String referenceTableAlias - Table alias of reference table(Time_Expressions)
	 *
	 *@return 
	 *ReversedJoin object for the Table Names with the table alias
	 */
	public static Join getReversedTimeExpressionIdJoin(int actualType,String baseTableAlias,String referenceTableAlias)
	{
	  String[] baseColumns = {"TIME_EXPRESSION_ID"};
	  String[] refColumns = {"TIME_EXPRESSION_ID"};
	  Table baseTableName = null;
	  Table refTableName = null;
	  // A null or empty alias means the table is used under its own name.
	  if ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
	  {
	    baseTableName =  new Table("Time_Template_Vars",baseTableAlias);
	  }
	  else
	  {
	    baseTableName = new Table("Time_Template_Vars");
	  }
	  if ((referenceTableAlias != null) && (!referenceTableAlias.isEmpty()))
	  {
	    refTableName =  new Table("Time_Expressions",referenceTableAlias);
	  }
	  else
	  {
	    refTableName =  new Table("Time_Expressions");
	  }
	  return new Join(baseTableName,refTableName, baseColumns, refColumns,actualType);
	}
	
	/**
	 *Gets the Join object for Template_Data and Time_Template_Vars Entity
	 *
	 *@param
	 *int actualType - Type of join specification
	 *
	 *@return 
	 *Join object for the Entitys
	 */
	public static Join getTemplateIdVariableNameJoin(int actualType)
	{
	  // Columns pair by position, TEMPLATE_ID with TEMPLATE_ID and VARIABLE_NAME with
	  // VARIABLE_NAME, so both arrays must keep the same order.
	  String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	  String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	  return new Join("Template_Data", "Time_Template_Vars", baseColumns, refColumns, actualType);
	}
	
	/**
	 *Gets the Reversed Join object for Time_Template_Vars and Template_Data Entity
	 *
	 *@param
	 *int actualType - Type of join specification
	 *
	 *@return 
	 *ReversedJoin object of the Entitys
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int actualType)
	{
	  String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	  String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	  return new Join("Time_Template_Vars", "Template_Data", refColumns, baseColumns, actualType);
	}
	
	/**
	 *Gets the Join object for Template_Data Entity and Time_Template_Vars Entity
	 *
	 *@param
	 *int actualType - Type of join specification
	 *String baseTableAlias - Table alias of base table(Template_Data) 
	 *String referenceTableAlias - Table alias of reference table(Time_Template_Vars)
	 *
	 *@return 
	 *Join object for the Table Names with the table alias
	 */
	public static Join getTemplateIdVariableNameJoin(int actualType,String baseTableAlias,String referenceTableAlias)
	{
	  String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	  String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	  Table baseTableName = null;
	  Table refTableName = null;
	  // A null or empty alias means the table is used under its own name.
	  if ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
	  {
	    baseTableName = new Table("Template_Data",baseTableAlias);
	  }
	  else
	  {
	    baseTableName = new Table("Template_Data");
	  }
	  if ((referenceTableAlias != null) && (!referenceTableAlias.isEmpty()))
	  {
	    refTableName =  new Table("Time_Template_Vars",referenceTableAlias);
	  }
	  else
	  {
	    refTableName = new Table("Time_Template_Vars");
	  }
	  return new Join(baseTableName,refTableName, baseColumns, refColumns,actualType);
	}
	
	/**
	 *Gets the Reversed Join object for Time_Template_Vars Entity and Template_Data Entity
	 *
	 *@param
	 *int actualType - Type of join specification
	 *String baseTableAlias - Table alias of base table(Time_Template_Vars) 
	 *String referenceTableAlias - Table alias of reference table(Template_Data)
	 *
	 *@return 
	 *ReversedJoin object for the Table Names with the table alias
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int actualType,String baseTableAlias,String referenceTableAlias)
	{
	  String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	  String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
	  Table baseTableName = null;
	  Table refTableName = null;
	  // A null or empty alias means the table is used under its own name.
	  if ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
	  {
	    baseTableName =  new Table("Time_Template_Vars",baseTableAlias);
	  }
	  else
	  {
	    baseTableName = new Table("Time_Template_Vars");
	  }
	  if ((referenceTableAlias != null) && (!referenceTableAlias.isEmpty()))
	  {
	    refTableName =  new Table("Template_Data",referenceTableAlias);
	  }
	  else
	  {
	    refTableName =  new Table("Template_Data");
	  }
	  return new Join(baseTableName,refTableName, baseColumns, refColumns,actualType);
	}
}
