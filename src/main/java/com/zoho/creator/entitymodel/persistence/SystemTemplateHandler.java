package com.zoho.creator.entitymodel.persistence;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

public  class SystemTemplateHandler implements Entity,java.io.Externalizable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	static final long serialVersionUID = -1163654365L;

	private int hashCode = -1;

	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor to create the object before
	 * readExternal fills it.
	 */
	public SystemTemplateHandler() {
		super();
		this.hashCode = -1;
	}

	public SystemTemplateHandler(EntityDataSet parentDataSet) {

		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the field values of templateHandler but attaches the copy to the given data set. The
	 * cached hash is not copied and starts again at -1.
	 */
	public SystemTemplateHandler(EntityDataSet parentDataSet,SystemTemplateHandler templateHandler) {

		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.handlerId = templateHandler.getHandlerId();this.handlerName = templateHandler.getHandlerName();this.className = templateHandler.getClassName();
		
	}

	

	/**
	 * Key that holds only the primary-key value. Its hash is computed once because the field is
	 * final. Equality requires exactly this key class, not a subclass.
	 */
	public static class SystemTemplateHandlerEntityKey implements Entity.EntityKey{
		private final int hashCode;
		private final long handlerId;
		public SystemTemplateHandlerEntityKey(long handlerId) {
			this.handlerId = handlerId;
			this.hashCode = Long.hashCode(handlerId);
		}
		@Override
		public boolean equals(Object obj) {
			if(this == obj) {
				return true;
			}
			if(obj == null || getClass() != obj.getClass()) {
				return false;
			}
			SystemTemplateHandlerEntityKey passedEntityKey = (SystemTemplateHandlerEntityKey)obj;
			if(this.handlerId != passedEntityKey.handlerId) {return false;}
			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// For id 7 this gives "[7]".
			sb.append("[")
			.append(handlerId)
			.append("]");
			return sb.toString();
		}
	}
	/**
	 * The copy belongs to the passed data set, not to this instance's data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new SystemTemplateHandler(parentDataSet, this);
	}
	/**
	 * Rows passed to update must carry this table name, otherwise update throws.
	 */
	public String getTableNameInDataBase() {
		return "SystemTemplateHandler";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * handlerId is unboxed here, so calling this before an id is set throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new SystemTemplateHandlerEntityKey(handlerId);
	}
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = null;
		row = new com.adventnet.persistence.Row("SystemTemplateHandler");
		row.set("HANDLER_ID", this.handlerId);
		return row;
	}
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column HANDLER_IDColumn = new com.adventnet.ds.query.Column("SystemTemplateHandler","HANDLER_ID");
		// 0 is the equality comparator
		pkCriteria = new com.adventnet.ds.query.Criteria(HANDLER_IDColumn,this.handlerId,0);
		return pkCriteria;
	}

//method-starts

private static String[] pkColumns = {"HANDLER_ID",};



/**
 * 
 * Method to get pk column details
 * 
 */
public static String[] getPKColumnDetails()
{
  return pkColumns;
}

/**
 * 
 * Method to check whether the columns are pk columns
 * 
 * @param columnNames : String array containing column names to check
 * @return boolean
 */
public static boolean isPrimaryKey(String... columnNames)
{
  for (int i = 0; i < columnNames.length; i++)
  {
    if(!(org.apache.commons.lang.ArrayUtils.contains(pkColumns, columnNames[i]))) // no i18n
    {
      return false;
    }
  }
  return true;
}

/**
 * 
 * Method to get the value of the column name from the object
 * 
 * @param columnName : column name whose value need to be retrieved
 * @return java.lang.Object : value of the particular column
 */
public java.lang.Object get(java.lang.String columnName)
{
  if ("HANDLER_ID".equals(columnName)) // no i18n
  {
    return (java.lang.Object) this.getHandlerId();
  }
  if ("HANDLER_NAME".equals(columnName)) // no i18n
  {
    return (java.lang.Object) this.getHandlerName();
  }
  if ("CLASS_NAME".equals(columnName)) // no i18n
  {
    return (java.lang.Object) this.getClassName();
  }
  return null;
}

/**
 * 
 * Method to set the value of Long to the HANDLER_ID field
 * 
 * @param handlerId : Long value to be set to the HANDLER_ID field
 */
public void setHandlerId(Long handlerId)
{
	this.handlerId = handlerId;
	this.hashCode = -1;

}

/**
 * 
 * Method to get the HANDLER_ID Long field
 * 
 * @return Long
 */
public Long getHandlerId()
{
  return this.handlerId;
}

/**
 * 
 * Method to set the value of String to the HANDLER_NAME field
 * 
 * @param handlerName : String value to be set to the HANDLER_NAME field
 */
public void setHandlerName(String handlerName)
{
	this.handlerName = handlerName;

}

/**
 * 
 * Method to get the HANDLER_NAME String field
 * 
 * @return String
 */
public String getHandlerName()
{
  return this.handlerName;
}

/**
 * 
 * Method to set the value of String to the CLASS_NAME field
 * 
 * @param className : String value to be set to the CLASS_NAME field
 */
public void setClassName(String className)
{
	this.className = className;

}

/**
 * 
 * Method to get the CLASS_NAME String field
 * 
 * @return String
 */
public String getClassName()
{
  return this.className;
}

/**
 * 
 * Method to get the Predicate according to the primary key columns
 * 
 * @param handlerId : Long value of the HANDLER_ID
 * @return org.apache.commons.collections.Predicate
 */
public static Predicate getPKPredicate(Long handlerId)
{
  return PredicateUtils.allPredicate(new Predicate[]{handlerIdEqual(handlerId)});
}

/**
 * The method that is needed to update the data from data base
 * 
 * @param row : com.adventnet.persistence.Row  
 */
public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,java.lang.IllegalArgumentException
{
  if (row == null)
  {
    return;
  }
  if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
  {
    throw new java.lang.IllegalArgumentException("Tablenames do not match");
  }
  this.setHandlerId((Long)row.get("HANDLER_ID")); // no i18n
  this.setHandlerName((String)row.get("HANDLER_NAME")); // no i18n
  this.setClassName((String)row.get("CLASS_NAME")); // no i18n

}

/**
 * The method that is needed to update the data from data base
 * 
 * @param row : com.zoho.creator.entitymodel.EntityRow  
 */
public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
{
  if (row == null)
  {
    return;
  }
  if (!row.getTableName().equals(this.getTableNameInDataBase()))
  {
    throw new java.lang.IllegalArgumentException("Table names do not match");
  }
  if (row.allColumnValuesPresent())
  {
    this.setHandlerId((Long) row.get(0)); // no i18n
    this.setHandlerName((String) row.get(1)); // no i18n
    this.setClassName((String) row.get(2)); // no i18n
  }
  else
  {
    if (row.isColumnValuePresent(0))
    {
      this.setHandlerId((Long) row.get(0)); // no i18n
    }
    if (row.isColumnValuePresent(1))
    {
      this.setHandlerName((String) row.get(1)); // no i18n
    }
    if (row.isColumnValuePresent(2))
    {
      this.setClassName((String) row.get(2)); // no i18n
    }
  }
}

/**
 * Method to update the relations inside bean
 * 
 */
public void updateRelations()
{

}

/**
 * Method to evaluate the given condition with the corresponding data in the entity
 * 
 * @param columnName : column name of the data to be evaluated with given value
 * @param value : to be evaluated with the corresponding column value
 * @return boolean : true if the column value satisfies the condition, else false
 */
public boolean evaluate(String columnName, Object value, int condOp)
{
  if ("HANDLER_ID".equals(columnName)) // no i18n
  {
    switch (condOp)
    {
      case 0:
      {
        return BeanPredicateUtil.equal(getHandlerId(),value);
      }
      case 1:
      {
        return BeanPredicateUtil.notEqual(getHandlerId(),value);
      }
      case 4:
      {
        // The ordering and set codes cast value, so a value of the wrong type throws
        // ClassCastException. Codes 0 and 1 accept any Object.
        return BeanPredicateUtil.greaterThanOrEqual(getHandlerId(),(Long)value);
      }
      case 5:
      {
        return BeanPredicateUtil.greaterThan(getHandlerId(),(Long)value);
      }
      case 6:
      {
        return BeanPredicateUtil.lessThanOrEqual(getHandlerId(),(Long)value);
      }
      case 7:
      {
        return BeanPredicateUtil.lessThan(getHandlerId(),(Long)value);
      }
      case 8:
      {
        return BeanPredicateUtil.in(getHandlerId(),(Collection)value);
      }
      case 9:
      {
        return BeanPredicateUtil.notIn(getHandlerId(),(Collection)value);
      }
      default:
      {
        return false;
      }
    }
  }
  else if ("HANDLER_NAME".equals(columnName)) // no i18n
  {
    switch (condOp)
    {
      case 0:
      {
        return BeanPredicateUtil.equal(getHandlerName(),value);
      }
      case 1:
      {
        return BeanPredicateUtil.notEqual(getHandlerName(),value);
      }
      case 4:
      {
        return BeanPredicateUtil.greaterThanOrEqual(getHandlerName(),(String)value);
      }
      case 5:
      {
        return BeanPredicateUtil.greaterThan(getHandlerName(),(String)value);
      }
      case 6:
      {
        return BeanPredicateUtil.lessThanOrEqual(getHandlerName(),(String)value);
      }
      case 7:
      {
        return BeanPredicateUtil.lessThan(getHandlerName(),(String)value);
      }
      case 8:
      {
        return BeanPredicateUtil.in(getHandlerName(),(Collection)value);
      }
      case 9:
      {
        return BeanPredicateUtil.notIn(getHandlerName(),(Collection)value);
      }
      case 10:
      {
        return BeanPredicateUtil.startsWith(getHandlerName(),(String)value);
      }
      case 11:
      {
        return BeanPredicateUtil.endsWith(getHandlerName(),(String)value);
      }
      case 12:
      {
        return BeanPredicateUtil.contains(getHandlerName(),(String)value);
      }
      case 13:
      {
        return BeanPredicateUtil.notContains(getHandlerName(),(String)value);
      }
      default:
      {
        return false;
      }
    }
  }
  else if ("CLASS_NAME".equals(columnName)) // no i18n
  {
    switch (condOp)
    {
      case 0:
      {
        return BeanPredicateUtil.equal(getClassName(),value);
      }
      case 1:
      {
        return BeanPredicateUtil.notEqual(getClassName(),value);
      }
      case 4:
      {
        return BeanPredicateUtil.greaterThanOrEqual(getClassName(),(String)value);
      }
      case 5:
      {
        return BeanPredicateUtil.greaterThan(getClassName(),(String)value);
      }
      case 6:
      {
        return BeanPredicateUtil.lessThanOrEqual(getClassName(),(String)value);
      }
      case 7:
      {
        return BeanPredicateUtil.lessThan(getClassName(),(String)value);
      }
      case 8:
      {
        return BeanPredicateUtil.in(getClassName(),(Collection)value);
      }
      case 9:
      {
        return BeanPredicateUtil.notIn(getClassName(),(Collection)value);
      }
      case 10:
      {
        return BeanPredicateUtil.startsWith(getClassName(),(String)value);
      }
      case 11:
      {
        return BeanPredicateUtil.endsWith(getClassName(),(String)value);
      }
      case 12:
      {
        return BeanPredicateUtil.contains(getClassName(),(String)value);
      }
      case 13:
      {
        return BeanPredicateUtil.notContains(getClassName(),(String)value);
      }
      default:
      {
        return false;
      }
    }
  }
  return false;
}

/**
 * Method to overriding equals of entity
 * 
 * @param obj: Object to compare with the given object
 * @return boolean : true if both obj are same
 */
public boolean equals(Object obj)
{
  if(obj == null)
  {
    return false;
  }
  if (this == obj)
  {
    return true;
  }
  if(!(obj instanceof SystemTemplateHandler))
  {
    return false;
  }
  SystemTemplateHandler passedSystemTemplateHandler = (SystemTemplateHandler)obj;
  boolean isPassedHandlerIdNull = passedSystemTemplateHandler.getHandlerId()==null;
  boolean isThisHandlerIdNull = this.handlerId==null;
  if(!isPassedHandlerIdNull && !isThisHandlerIdNull)
  {
    if(!passedSystemTemplateHandler.getHandlerId().equals(this.handlerId))
    {
      return false;
    }
  }
  else
  {
    if(isPassedHandlerIdNull != isThisHandlerIdNull)
    {
      return false;
    }
  }
  return true;
}

/**
 * Method to override the hashCode
 * 
 * @return int
 */
public int hashCode()
{
  if (hashCode == -1)
  {
    if (this.handlerId != null)
    {
      hashCode += this.handlerId.hashCode();
    }
  }
  return hashCode;
}

/**
 * The method to string that can be readable
 * 
 * @return java.lang.String
 */
public String toString()
{
  final String equal = "=";
  final String comma = ",";
  StringBuilder sb = new StringBuilder();
  sb.append(this.getTableNameInDataBase());
  sb.append(equal);
  sb.append("{");
  sb.append("HANDLER_ID"); // no i18n
  sb.append(equal);
  sb.append(this.getHandlerId());
  sb.append(comma);
  sb.append("HANDLER_NAME"); // no i18n
  sb.append(equal);
  sb.append(this.getHandlerName());
  sb.append(comma);
  sb.append("CLASS_NAME"); // no i18n
  sb.append(equal);
  sb.append(this.getClassName());
  sb.append("}");
  return sb.toString();
}

/**
 * Each field is written as a marker byte, 'p' when null and 's' when set, followed by its value
 * only when set. readExternal must read the fields in this same order: id, name, class name.
 */
public void writeExternal(ObjectOutput out) throws java.io.IOException 
{
  if(handlerId == null)
  {
    out.writeByte('p'); // no i18n
  }
  else
  {
    out.writeByte('s'); // no i18n
    out.writeLong(handlerId);
  }
  if(handlerName == null)
  {
    out.writeByte('p'); // no i18n
  }
  else
  {
    out.writeByte('s'); // no i18n
    // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding is longer than 65535
    // bytes, so a very long name cannot be serialized.
    out.writeUTF(handlerName);
  }
  if(className == null)
  {
    out.writeByte('p'); // no i18n
  }
  else
  {
    out.writeByte('s'); // no i18n
    out.writeUTF(className);
  }
}

/**
 * Any marker other than 'p' is read as a present value. A field whose marker is 'p' keeps its
 * current value, which is null after the no-argument constructor.
 */
public void readExternal(ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException
{
  if(in.readByte() != 'p')
  {
    this.handlerId = in.readLong();
  }
  if(in.readByte() != 'p')
  {
    this.handlerName = in.readUTF();
  }
  if(in.readByte() != 'p')
  {
    this.className = in.readUTF();
  }
}

//method-ends


private Long handlerId;
private String handlerName;
private String className;



//---------bean-factory-function-definition-starts---------------

public static BeanPredicate handlerIdEqual(Long value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_ID",value, 0);// no i18n
}

public static BeanPredicate handlerIdGreaterThanOrEqual(Long value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_ID",value, 4);// no i18n
}

public static BeanPredicate handlerIdGreaterThan(Long value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_ID",value, 5);// no i18n
}

public static BeanPredicate handlerIdIn(List<Long> value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_ID",value, 8);// no i18n
}

public static BeanPredicate handlerIdLessThanOrEqual(Long value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_ID",value, 6);// no i18n
}

public static BeanPredicate handlerIdLessThan(Long value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_ID",value, 7);// no i18n
}

public static BeanPredicate handlerIdNotEqual(Long value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_ID",value, 1);// no i18n
}

public static BeanPredicate handlerIdNotIn(List<Long> value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_ID",value, 9);// no i18n
}




public static BeanPredicate handlerNameContains(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_NAME",value, 12);// no i18n
}

public static BeanPredicate handlerNameEndsWith(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_NAME",value, 11);// no i18n
}

public static BeanPredicate handlerNameNotContains(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_NAME",value, 13);// no i18n
}

public static BeanPredicate handlerNameStartsWith(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_NAME",value, 10);// no i18n
}

public static BeanPredicate handlerNameEqual(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_NAME",value, 0);// no i18n
}

public static BeanPredicate handlerNameIn(List<String> value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_NAME",value, 8);// no i18n
}

public static BeanPredicate handlerNameNotEqual(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_NAME",value, 1);// no i18n
}

public static BeanPredicate handlerNameNotIn(List<String> value) {
	 return new BeanPredicate("SystemTemplateHandler", "HANDLER_NAME",value, 9);// no i18n
}




public static BeanPredicate classNameContains(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "CLASS_NAME",value, 12);// no i18n
}

public static BeanPredicate classNameEndsWith(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "CLASS_NAME",value, 11);// no i18n
}

public static BeanPredicate classNameNotContains(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "CLASS_NAME",value, 13);// no i18n
}

public static BeanPredicate classNameStartsWith(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "CLASS_NAME",value, 10);// no i18n
}

public static BeanPredicate classNameEqual(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "CLASS_NAME",value, 0);// no i18n
}

public static BeanPredicate classNameIn(List<String> value) {
	 return new BeanPredicate("SystemTemplateHandler", "CLASS_NAME",value, 8);// no i18n
}

public static BeanPredicate classNameNotEqual(String value) {
	 return new BeanPredicate("SystemTemplateHandler", "CLASS_NAME",value, 1);// no i18n
}

public static BeanPredicate classNameNotIn(List<String> value) {
	 return new BeanPredicate("SystemTemplateHandler", "CLASS_NAME",value, 9);// no i18n
}


//---------bean-factory-function-definition-ends---------------
}
