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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Print_Log implements Entity, Externalizable
{
	/**
	 * Changing this value makes previously serialized streams of this class unreadable.
	 */
	static final long serialVersionUID = -1756564186L;
  /**
   * Holds -1 until hashCode computes and caches a value.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable deserialization needs this public no-arg constructor. It leaves parentDataSet
   * null.
   */
  public Print_Log()
  {
		this.hashCode = -1;

  }
  
  public Print_Log(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
		this.hashCode = -1;

  }
  
  /**
   * Copies the five column values; parentDataSet comes from the argument instead of the source.
   * The Timestamp object is shared with the source rather than cloned. The hash cache starts again
   * at -1, so the copy computes its own.
   */
  public Print_Log(EntityDataSet parentDataSet, Print_Log source)
  {
    Print_Log print_Log = source;
    this.parentDataSet = parentDataSet;
		this.hashCode = -1;
    this.printId = print_Log.getPrintId();
    this.workflowTemplateId = print_Log.getWorkflowTemplateId();
    this.taskTemplateId = print_Log.getTaskTemplateId();
    this.workflowInstanceId = print_Log.getWorkflowInstanceId();
    this.logTime = print_Log.getLogTime();

  }
  
  /**
   * Value key over printId alone. Two keys are equal exactly when their printId values match.
   */
  public static class PrintLogEntityKey implements EntityKey
  {
    private final int hashCode;
    private final long printId;
    
    public PrintLogEntityKey(long printId)
    {
        this.printId = printId;
      
        // Computed once here; the key has no setters, so it cannot go stale. For printId 5 the
        // hash is 5.
        this.hashCode = Long.hashCode(printId);
      
    }
    
    @Override
		public boolean equals(Object object)
		{
			if (this == object)
      {
				return true;
			}
			if (object == null || this.getClass() != object.getClass())
      {
				return false;
			}
			
	    PrintLogEntityKey passedEntityKey  = (PrintLogEntityKey)object;
      if(this.printId != passedEntityKey.printId)
      {
        return false;
      } 
			return true;
		}
    
    @Override
		public int hashCode()
		{
			return this.hashCode;
		}
    
    @Override
    public String toString()
		{
	    // For printId 5 this gives "[5]".
	    return "["+this.printId+"]";
		}
  }
  
  /**
   * Produces a detached copy attached to the given data set, and leaves this bean unchanged.
   */
  @Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
    Print_Log tempPrint_Log = new Print_Log(parentDataSet, this);
		return tempPrint_Log;
	}
  
	@Override
	public String getTableNameInDataBase()
	{
		return "Print_Log";
	}

  @Override
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  @Override
  public EntityKey getPrimaryKey()
  {
    // printId is a Long, but the key takes a primitive long. Calling this while printId is null
    // throws NullPointerException.
    return new PrintLogEntityKey(this.printId);
    
  }
  
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row("Print_Log");
    row.set("PRINT_ID", printId);
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column printIdColumn = new Column("Print_Log", "PRINT_ID");
    // The comparator 0 is the same code that evaluate treats as equality.
    pkCriteria = new Criteria(printIdColumn, this.printId, 0);
    return pkCriteria;
  }
  

	/** 
	 * This method returns all the PK columns as an array.
	 */
	private static String[] pkColumns = { "PRINT_ID" };
	/**
	 * Returns the shared static array itself, not a copy. Changing its contents changes what
	 * isPrimaryKey accepts for every caller.
	 */
	public static  String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * To check whether the columns are part of PK.
	 * 
	 * If any single column of the passed columns is not part of PK, it returns false.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		// Called with no names, the loop never runs and the method returns true.
		for (int i = 0; i < columnNames.length; i++)
		{
			 if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			 {
				 return false;
			 }
		}
		return true;
	}

	/** 
	 * This method is used for getting value of the passed column name.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("PRINT_ID".equals(columnName))
		{
			return getPrintId();
		}
		if ("WORKFLOW_TEMPLATE_ID".equals(columnName))
		{
			return getWorkflowTemplateId();
		}
		if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
		if ("WORKFLOW_INSTANCE_ID".equals(columnName))
		{
			return getWorkflowInstanceId();
		}
		if ("LOG_TIME".equals(columnName))
		{
			return getLogTime();
		}
		// An unknown column name also yields null, so the result alone cannot tell it apart from a
		// column whose value is null.
		return null;
	}

	/** 
	 * Member attribute printId in the bean Print_Log
	 */
	private Long printId;

	/** 
	 * Member attribute workflowTemplateId in the bean Print_Log
	 */
	private Long workflowTemplateId;

	/** 
	 * Member attribute taskTemplateId in the bean Print_Log
	 */
	private Long taskTemplateId;

	/** 
	 * Member attribute workflowInstanceId in the bean Print_Log
	 */
	private Long workflowInstanceId;

	/** 
	 * Member attribute logTime in the bean Print_Log
	 */
	private Timestamp logTime;

	/** 
	 * This is setter method for member attribute printId.
	 */
	public void setPrintId(Long printId)
	{
		this.printId = printId;
		this.hashCode = -1;
	}

	/** 
	 * This is getter method for member attribute printId.
	 */
	public Long getPrintId()
	{
		return this.printId;
	}

	/** 
	 * This is setter method for member attribute workflowTemplateId.
	 */
	public void setWorkflowTemplateId(Long workflowTemplateId)
	{
		this.workflowTemplateId = workflowTemplateId;
	}

	/** 
	 * This is getter method for member attribute workflowTemplateId.
	 */
	public Long getWorkflowTemplateId()
	{
		return this.workflowTemplateId;
	}

	/** 
	 * This is setter method for member attribute taskTemplateId.
	 */
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	/** 
	 * This is getter method for member attribute taskTemplateId.
	 */
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	/** 
	 * This is setter method for member attribute workflowInstanceId.
	 */
	public void setWorkflowInstanceId(Long workflowInstanceId)
	{
		this.workflowInstanceId = workflowInstanceId;
	}

	/** 
	 * This is getter method for member attribute workflowInstanceId.
	 */
	public Long getWorkflowInstanceId()
	{
		return this.workflowInstanceId;
	}

	/** 
	 * This is setter method for member attribute logTime.
	 */
	public void setLogTime(Timestamp logTime)
	{
		this.logTime = logTime;
	}

	/** 
	 * This is getter method for member attribute logTime.
	 */
	public Timestamp getLogTime()
	{
		return this.logTime;
	}

	/** 
	 * This method returns a Predicate to get a record with the values of primary key of this entity
	 */
	public static Predicate getPKPredicate(Long printId)
	{
		// Wraps the single key-column predicate in an all-of predicate. A record matches only if
		// its PRINT_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[] { printIdEqual(printId) });
	}

	/**
	 * To update the attributes of the bean with the values of the passed row.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// A null row is ignored, but a row from another table is rejected before any field
		// changes. The casts below throw ClassCastException if a column holds a different type.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setPrintId((Long) row.get("PRINT_ID"));
		this.setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
		this.setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		this.setWorkflowInstanceId((Long) row.get("WORKFLOW_INSTANCE_ID"));
		this.setLogTime((Timestamp) row.get("LOG_TIME"));
	}

	/**
	 * To update the attributes of the bean with the values of the passed row.In this column values can be get directly by their index in the values attribute
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites all five columns, including setting them to null. A partial
		// row changes only the columns it holds and keeps the bean's current values for the rest.
		if (row.allColumnValuesPresent())
    {
      // Index order is 0 PRINT_ID, 1 WORKFLOW_TEMPLATE_ID, 2 TASK_TEMPLATE_ID, 3
      // WORKFLOW_INSTANCE_ID, 4 LOG_TIME. This is the same order used by get, toString and the
      // stream format.
      this.setPrintId((Long) row.get(0));
      this.setWorkflowTemplateId((Long) row.get(1));
      this.setTaskTemplateId((Long) row.get(2));
      this.setWorkflowInstanceId((Long) row.get(3));
      this.setLogTime((Timestamp) row.get(4));
    }
    else
    {
      // Each column is set only when the row actually holds it.
      if (row.isColumnValuePresent(0))
      {
        this.setPrintId((Long) row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        this.setWorkflowTemplateId((Long) row.get(1));
      }
      if (row.isColumnValuePresent(2))
      {
        this.setTaskTemplateId((Long) row.get(2));
      }
      if (row.isColumnValuePresent(3))
      {
        this.setWorkflowInstanceId((Long) row.get(3));
      }
      if (row.isColumnValuePresent(4))
      {
        this.setLogTime((Timestamp) row.get(4));
      }
    }
	}

  /**
	 * This entity has no relational instances to update.
	 */
	@Override
	public void updateRelations()
	{
	}

	/**
	 * This method returns true if the value of attribute with the passed column name matches the value passed.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int condition)
	{
		// Condition codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in, 9 not in. For codes 4 to 7 the value must be a Long, or a Timestamp
		// for LOG_TIME. For codes 8 and 9 it must be a Collection, otherwise the cast throws.
		if ("PRINT_ID".equals(columnName))
		{
			switch (condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getPrintId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPrintId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPrintId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPrintId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPrintId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getPrintId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getPrintId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPrintId(), (Collection) value);
			}
		}
		else if ("WORKFLOW_TEMPLATE_ID".equals(columnName))
		{
			switch (condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getWorkflowTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getWorkflowTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getWorkflowTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getWorkflowTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getWorkflowTemplateId(), (Collection) value);
			}
		}
		else if ("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch (condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getTaskTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection) value);
			}
		}
		else if ("WORKFLOW_INSTANCE_ID".equals(columnName))
		{
			switch (condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getWorkflowInstanceId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getWorkflowInstanceId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowInstanceId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getWorkflowInstanceId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowInstanceId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getWorkflowInstanceId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getWorkflowInstanceId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getWorkflowInstanceId(), (Collection) value);
			}
		}
		else if ("LOG_TIME".equals(columnName))
		{
			switch (condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getLogTime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLogTime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLogTime(), (Timestamp) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLogTime(), (Timestamp) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLogTime(), (Timestamp) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLogTime(), (Timestamp) value);
				case 8:
					return BeanPredicateUtil.in(getLogTime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLogTime(), (Collection) value);
			}
		}
		// Reached for an unknown column name and for any condition code without a case, such as 2
		// or 3. Both evaluate to false.
		return false;
	}

	/**
	 * To check whether the passed object and the bean of this class have the same primary key value.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		// Uses instanceof rather than a class comparison, so any subclass instance with the same
		// printId is also equal.
		if (!(object instanceof Print_Log))
		{
			return false;
		}
		Print_Log tempPrint_Log = (Print_Log) object;
		// Only printId decides equality; the other four columns are ignored. Two beans whose
		// printId are both null count as equal. A null printId never equals a non-null one.
		boolean isPassedPrintIdNull = tempPrint_Log.getPrintId() == null;
		boolean isThisPrintIdNull = printId == null;
		if (!(isPassedPrintIdNull || isThisPrintIdNull)) {
			if (!tempPrint_Log.getPrintId().equals(printId)) {
				return false;
			}
		}
		else if (isPassedPrintIdNull != isThisPrintIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * This method returns a hash value based on the primary key, cached after the first computation.
	 */
	@Override
	public int hashCode()
	{
		// The hash is cached in the field, with -1 meaning "not yet computed". For printId 5 it
		// becomes -1 + 5 = 4 and is reused on every later call. When printId is null, or its hash
		// is 0 (printId 0 gives -1 + 0 = -1), the field stays -1 and -1 is returned. The
		// constructors and setPrintId reset the field to -1.
		if ((-1 == this.hashCode) && printId != null) {
			this.hashCode += printId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * This method returns the values of the bean.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PRINT_ID");
		sb.append(equal);
		sb.append(this.getPrintId());
		sb.append(comma);
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowTemplateId());
		sb.append(comma);
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("WORKFLOW_INSTANCE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowInstanceId());
		sb.append(comma);
		sb.append("LOG_TIME");
		sb.append(equal);
		sb.append(this.getLogTime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * To store the attribute values of the bean to the external storage after a null marker byte for each attribute.
	  */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written as one marker byte: 'p' when the value is null, otherwise 's'
		// followed by the value. Columns go in declaration order, and readExternal must read them
		// back in exactly this order. parentDataSet and the cached hash are not written.
		if (printId == null)
			out.writeByte(112 /* 'p' */);
		else
		{
			out.writeByte(115 /* 's' */);
			out.writeLong(printId);
		}
		if (workflowTemplateId == null)
			out.writeByte(112 /* 'p' */);
		else
		{
			out.writeByte(115 /* 's' */);
			out.writeLong(workflowTemplateId);
		}
		if (taskTemplateId == null)
			out.writeByte(112 /* 'p' */);
		else
		{
			out.writeByte(115 /* 's' */);
			out.writeLong(taskTemplateId);
		}
		if (workflowInstanceId == null)
			out.writeByte(112 /* 'p' */);
		else
		{
			out.writeByte(115 /* 's' */);
			out.writeLong(workflowInstanceId);
		}
		if (logTime == null)
			out.writeByte(112 /* 'p' */);
		else
		{
			out.writeByte(115 /* 's' */);
			// Only LOG_TIME goes through writeObject. The Long columns use writeLong, so they take
			// 8 bytes each after their marker.
			out.writeObject(logTime);
		}
	}

	/**
	 * To read stored attribute values by the writeExternal method to the internal attributes of the bean.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is read as "value present". Columns marked 'p' keep whatever
		// the no-arg constructor left, which is null.
		if (in.readByte() != 112 /* 'p' */)
			printId = in.readLong();
		if (in.readByte() != 112 /* 'p' */)
			workflowTemplateId = in.readLong();
		if (in.readByte() != 112 /* 'p' */)
			taskTemplateId = in.readLong();
		if (in.readByte() != 112 /* 'p' */)
			workflowInstanceId = in.readLong();
		if (in.readByte() != 112 /* 'p' */)
			logTime = (Timestamp) in.readObject();
	}

	/**
	 * BeanPredicate Factory method for the attribute printId
	 */
	public static BeanPredicate printIdEqual(Long printId)
	{
		// The last argument is the condition code that evaluate switches on, so each factory
		// method must keep the number matching its name.
		return new BeanPredicate("Print_Log", "PRINT_ID", printId, 0);
	}

	/**
	 * BeanPredicate Factory method for the attribute printId
	 */
	public static BeanPredicate printIdGreaterThanOrEqual(Long printId)
	{
		return new BeanPredicate("Print_Log", "PRINT_ID", printId, 4);
	}

	/**
	 * BeanPredicate Factory method for the attribute printId
	 */
	public static BeanPredicate printIdGreaterThan(Long printId)
	{
		return new BeanPredicate("Print_Log", "PRINT_ID", printId, 5);
	}

	/**
	 * BeanPredicate Factory method for the attribute printId
	 */
	public static BeanPredicate printIdIn(List<Long> printId)
	{
		return new BeanPredicate("Print_Log", "PRINT_ID", printId, 8);
	}

	/**
	 * BeanPredicate Factory method for the attribute printId
	 */
	public static BeanPredicate printIdLessThanOrEqual(Long printId)
	{
		return new BeanPredicate("Print_Log", "PRINT_ID", printId, 6);
	}

	/**
	 * BeanPredicate Factory method for the attribute printId
	 */
	public static BeanPredicate printIdLessThan(Long printId)
	{
		return new BeanPredicate("Print_Log", "PRINT_ID", printId, 7);
	}

	/**
	 * BeanPredicate Factory method for the attribute printId
	 */
	public static BeanPredicate printIdNotEqual(Long printId)
	{
		return new BeanPredicate("Print_Log", "PRINT_ID", printId, 1);
	}

	/**
	 * BeanPredicate Factory method for the attribute printId
	 */
	public static BeanPredicate printIdNotIn(List<Long> printId)
	{
		return new BeanPredicate("Print_Log", "PRINT_ID", printId, 9);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowTemplateId
	 */
	public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowTemplateId
	 */
	public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowTemplateId
	 */
	public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowTemplateId
	 */
	public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowTemplateId
	 */
	public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowTemplateId
	 */
	public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowTemplateId
	 */
	public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowTemplateId
	 */
	public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
	}

	/**
	 * BeanPredicate Factory method for the attribute taskTemplateId
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Log", "TASK_TEMPLATE_ID", taskTemplateId, 0);
	}

	/**
	 * BeanPredicate Factory method for the attribute taskTemplateId
	 */
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Log", "TASK_TEMPLATE_ID", taskTemplateId, 4);
	}

	/**
	 * BeanPredicate Factory method for the attribute taskTemplateId
	 */
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Log", "TASK_TEMPLATE_ID", taskTemplateId, 5);
	}

	/**
	 * BeanPredicate Factory method for the attribute taskTemplateId
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Print_Log", "TASK_TEMPLATE_ID", taskTemplateId, 8);
	}

	/**
	 * BeanPredicate Factory method for the attribute taskTemplateId
	 */
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Log", "TASK_TEMPLATE_ID", taskTemplateId, 6);
	}

	/**
	 * BeanPredicate Factory method for the attribute taskTemplateId
	 */
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Log", "TASK_TEMPLATE_ID", taskTemplateId, 7);
	}

	/**
	 * BeanPredicate Factory method for the attribute taskTemplateId
	 */
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Print_Log", "TASK_TEMPLATE_ID", taskTemplateId, 1);
	}

	/**
	 * BeanPredicate Factory method for the attribute taskTemplateId
	 */
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Print_Log", "TASK_TEMPLATE_ID", taskTemplateId, 9);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowInstanceId
	 */
	public static BeanPredicate workflowInstanceIdEqual(Long workflowInstanceId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_INSTANCE_ID", workflowInstanceId, 0);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowInstanceId
	 */
	public static BeanPredicate workflowInstanceIdGreaterThanOrEqual(Long workflowInstanceId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_INSTANCE_ID", workflowInstanceId, 4);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowInstanceId
	 */
	public static BeanPredicate workflowInstanceIdGreaterThan(Long workflowInstanceId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_INSTANCE_ID", workflowInstanceId, 5);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowInstanceId
	 */
	public static BeanPredicate workflowInstanceIdIn(List<Long> workflowInstanceId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_INSTANCE_ID", workflowInstanceId, 8);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowInstanceId
	 */
	public static BeanPredicate workflowInstanceIdLessThanOrEqual(Long workflowInstanceId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_INSTANCE_ID", workflowInstanceId, 6);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowInstanceId
	 */
	public static BeanPredicate workflowInstanceIdLessThan(Long workflowInstanceId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_INSTANCE_ID", workflowInstanceId, 7);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowInstanceId
	 */
	public static BeanPredicate workflowInstanceIdNotEqual(Long workflowInstanceId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_INSTANCE_ID", workflowInstanceId, 1);
	}

	/**
	 * BeanPredicate Factory method for the attribute workflowInstanceId
	 */
	public static BeanPredicate workflowInstanceIdNotIn(List<Long> workflowInstanceId)
	{
		return new BeanPredicate("Print_Log", "WORKFLOW_INSTANCE_ID", workflowInstanceId, 9);
	}

	/**
	 * BeanPredicate Factory method for the attribute logTime
	 */
	public static BeanPredicate logTimeEqual(Timestamp logTime)
	{
		return new BeanPredicate("Print_Log", "LOG_TIME", logTime, 0);
	}

	/**
	 * BeanPredicate Factory method for the attribute logTime
	 */
	public static BeanPredicate logTimeGreaterThanOrEqual(Timestamp logTime)
	{
		return new BeanPredicate("Print_Log", "LOG_TIME", logTime, 4);
	}

	/**
	 * BeanPredicate Factory method for the attribute logTime
	 */
	public static BeanPredicate logTimeGreaterThan(Timestamp logTime)
	{
		return new BeanPredicate("Print_Log", "LOG_TIME", logTime, 5);
	}

	/**
	 * BeanPredicate Factory method for the attribute logTime
	 */
	public static BeanPredicate logTimeIn(List<Timestamp> logTime)
	{
		return new BeanPredicate("Print_Log", "LOG_TIME", logTime, 8);
	}

	/**
	 * BeanPredicate Factory method for the attribute logTime
	 */
	public static BeanPredicate logTimeLessThanOrEqual(Timestamp logTime)
	{
		return new BeanPredicate("Print_Log", "LOG_TIME", logTime, 6);
	}

	/**
	 * BeanPredicate Factory method for the attribute logTime
	 */
	public static BeanPredicate logTimeLessThan(Timestamp logTime)
	{
		return new BeanPredicate("Print_Log", "LOG_TIME", logTime, 7);
	}

	/**
	 * BeanPredicate Factory method for the attribute logTime
	 */
	public static BeanPredicate logTimeNotEqual(Timestamp logTime)
	{
		return new BeanPredicate("Print_Log", "LOG_TIME", logTime, 1);
	}

	/**
	 * BeanPredicate Factory method for the attribute logTime
	 */
	public static BeanPredicate logTimeNotIn(List<Timestamp> logTime)
	{
		return new BeanPredicate("Print_Log", "LOG_TIME", logTime, 9);
	}

}
