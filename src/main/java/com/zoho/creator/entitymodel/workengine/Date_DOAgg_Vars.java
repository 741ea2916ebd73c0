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
 * Entity for one Date_DOAgg_Vars row, keyed only by TIME_EXPRESSION_ID. Equality, hashing and the
 * primary key all use that one column. The other six columns are carried as data, and PATH_ID also
 * resolves to a Path_Definition bean.
 */
@SuppressWarnings("unchecked")
public class Date_DOAgg_Vars implements Entity,Externalizable{

	/**
	 * Externalizable still checks this against the stream, so it must stay fixed for data that is
	 * already serialized to load.
	 */
	static final long serialVersionUID = -1333186246L;
	
	/**
	 * A value of -1 means the hash is not computed yet. Every constructor resets it, so a copy
	 * never inherits a cached hash.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-arg constructor to rebuild an instance before
	 * readExternal fills it.
	 */
	public Date_DOAgg_Vars()
	{
		hashCode = -1;
	}	
	public Date_DOAgg_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the seven column values into a new entity bound to the given data set. The FK
	 * beans are not copied, and updateRelations must run on the copy to link them again.
	 */
	public Date_DOAgg_Vars(EntityDataSet parentDataSet,Date_DOAgg_Vars source)
	{
		Date_DOAgg_Vars date_DOAgg_Vars = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.timeExpressionId = date_DOAgg_Vars.getTimeExpressionId();
		this.ispersonality = date_DOAgg_Vars.getIspersonality();
		this.name = date_DOAgg_Vars.getName();
		this.tableName = date_DOAgg_Vars.getTableName();
		this.attributeName = date_DOAgg_Vars.getAttributeName();
		this.aggregateOperator = date_DOAgg_Vars.getAggregateOperator();
		this.pathId = date_DOAgg_Vars.getPathId();
	}
	
	public static class DateDOAggVarsEntityKey implements EntityKey{

		/**
		 * The hash is fixed at construction because the key's only field is final.
		 */
		private final int hashCode;
		private final long timeExpressionId;

		public DateDOAggVarsEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId;
			hashCode = Long.hashCode(timeExpressionId);
		}
		
		@Override
		public boolean equals(Object object) 
		{
			if (this == object) 
			{
				return true;
			}
			// getClass() is compared, so a subclass key never equals this key.
			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			else
			{
				DateDOAggVarsEntityKey passedEntityKey = (DateDOAggVarsEntityKey)object;
				if(this.timeExpressionId != passedEntityKey.timeExpressionId )
				{
					return false;
				}
				return true;
			}			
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

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Date_DOAgg_Vars(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Date_DOAgg_Vars";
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

	/**
	 * timeExpressionId must be non-null here. The key constructor takes a primitive long, so
	 * unboxing a null id throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new DateDOAggVarsEntityKey(this.timeExpressionId);
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("Date_DOAgg_Vars");
		row.set("TIME_EXPRESSION_ID", this.timeExpressionId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Date_DOAgg_Vars","TIME_EXPRESSION_ID");
		// Operator 0 is equality, the same code that evaluate and timeExpressionIdEqual use.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,this.timeExpressionId,0);
		return pkCriteria;
	}

	/**
	 * This is the only primary-key column. isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = {"TIME_EXPRESSION_ID"};
	
	private Long timeExpressionId;//column
	private Boolean ispersonality;//column
	private String name;//column
	private String tableName;//column
	private String attributeName;//column
	private Integer aggregateOperator;//column
	private Long pathId;//column
	private Time_Expressions timeExpressionIdBean;//FK variable
	private Path_Definition pathIdBean;//FK variable

	public static String[] getPKColumnDetails()
	{
		// This returns the shared static array itself. A caller that writes into it changes the
		// key columns for every later isPrimaryKey call.
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column. Calling with no names returns true.
	 * For example, ("TIME_EXPRESSION_ID") gives true and ("TIME_EXPRESSION_ID","NAME") gives
	 * false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}	

	/**
	 * An unknown column name returns null, the same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("TIME_EXPRESSION_ID".equals(columnName)) 
		{
			return getTimeExpressionId();
		}
		else if ("ISPERSONALITY".equals(columnName)) 
		{
			return getIspersonality();
		}
		else if ("NAME".equals(columnName)) 
		{
			return getName();
		}
		else if ("TABLE_NAME".equals(columnName)) 
		{
			return getTableName();
		}
		else if ("ATTRIBUTE_NAME".equals(columnName)) 
		{
			return getAttributeName();
		}
		else if ("AGGREGATE_OPERATOR".equals(columnName)) 
		{
			return getAggregateOperator();
		}
		else if ("PATH_ID".equals(columnName)) 
		{
			return getPathId();
		}		
		return null;
	}

	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId = timeExpressionId;
	}

	public Long getTimeExpressionId()
	{
		return this.timeExpressionId;
	}

	public void setIspersonality(Boolean ispersonality)
	{
		this.ispersonality = ispersonality;
	}

	public Boolean getIspersonality()
	{
		return this.ispersonality;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableName()
	{
		return this.tableName;
	}

	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}

	public String getAttributeName()
	{
		return this.attributeName;
	}

	public void setAggregateOperator(Integer aggregateOperator)
	{
		this.aggregateOperator = aggregateOperator;
	}

	public Integer getAggregateOperator()
	{
		return this.aggregateOperator;
	}

	public void setPathId(Long pathId)
	{
		this.pathId = pathId;
	}

	public Long getPathId()
	{
		return this.pathId;
	}

	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean)
	{
		this.timeExpressionIdBean = timeExpressionIdBean;
	}

	public Time_Expressions getTimeExpressionIdBean()
	{
		return this.timeExpressionIdBean;
	}

	public void setPathIdBean(Path_Definition pathIdBean)
	{
		this.pathIdBean = pathIdBean;
	}

	public Path_Definition getPathIdBean()
	{
		return this.pathIdBean;
	}

	/** Method to get Predicate on primary keys
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long timeExpressionId )
	{
		// With a single predicate in the array, this matches exactly when timeExpressionIdEqual
		// matches.
		return PredicateUtils.allPredicate(new Predicate[]{Date_DOAgg_Vars.timeExpressionIdEqual(timeExpressionId)});
	}

	/**
	 * A null row is ignored. A row from another table throws before any field changes. Every
	 * column is then overwritten, including with null. Each value must already have the exact
	 * boxed type, for example Long and not Integer, or the cast throws ClassCastException part-way
	 * through.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null) return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			 throw new IllegalArgumentException("Tablenames do not match");
		}
		 this.setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
		 this.setIspersonality((Boolean)row.get("ISPERSONALITY"));
		 this.setName((String)row.get("NAME"));
		 this.setTableName((String)row.get("TABLE_NAME"));
		 this.setAttributeName((String)row.get("ATTRIBUTE_NAME"));
		 this.setAggregateOperator((Integer)row.get("AGGREGATE_OPERATOR"));
		 this.setPathId((Long)row.get("PATH_ID"));
	}

	/**
	 * Positions 0 to 6 follow the column order used by get and toString: TIME_EXPRESSION_ID,
	 * ISPERSONALITY, NAME, TABLE_NAME, ATTRIBUTE_NAME, AGGREGATE_OPERATOR, PATH_ID. A null row
	 * does nothing.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase())) 
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all seven fields. Otherwise only the positions marked present
			// are copied, and the rest keep their current values.
			if(row.allColumnValuesPresent())
			{
				this.setTimeExpressionId((Long)row.get(0));
				this.setIspersonality((Boolean)row.get(1));
				this.setName((String)row.get(2));
				this.setTableName((String)row.get(3));
				this.setAttributeName((String)row.get(4));
				this.setAggregateOperator((Integer)row.get(5));
				this.setPathId((Long)row.get(6));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setTimeExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setIspersonality((Boolean)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setTableName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setAttributeName((String)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setAggregateOperator((Integer)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					this.setPathId((Long)row.get(6));
				}
			}
		}
	}

	 /**
	  * parentDataSet must be set whenever either FK id is non-null. The bean and relation index
	  * are updated only when the referenced entity is found. A bean that was linked earlier is
	  * kept when the id is null or the lookup misses.
	  */
	 public void updateRelations()
	 {
		 Time_Expressions dateDoaggVarsFkEntity = null;
		 if(this.timeExpressionId != null) 
		 {
			 // If the referenced column is that table's primary key, a direct key lookup is used.
			 // Otherwise the data set is searched with a predicate on the same value.
			 if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			 {
			 	Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(this.timeExpressionId );
			 	dateDoaggVarsFkEntity = (Time_Expressions)this.parentDataSet.getEntity("Time_Expressions",key);
			 }
			 else
			 {
			 	BeanPredicate dateDoaggVarsFkPredicate = Time_Expressions.timeExpressionIdEqual(this.timeExpressionId );
			 	dateDoaggVarsFkEntity = (Time_Expressions)this.parentDataSet.getEntity(dateDoaggVarsFkPredicate);
			 }
		 }
		if(dateDoaggVarsFkEntity != null) 
		{
			this.setTimeExpressionIdBean(dateDoaggVarsFkEntity);
			// This records the link under the column name, so the referenced entity can be traced
			// back to this one.
			parentDataSet.updateRelationIndex(dateDoaggVarsFkEntity,this,"TIME_EXPRESSION_ID");
		}

		Path_Definition dateDoaggVarsFk2Entity = null;
		 if(this.pathId != null) 
		 {
			 // The same choice is made for PATH_ID: a key lookup when PATH_ID is the primary key
			 // of Path_Definition, a predicate search otherwise.
			 if(Path_Definition.isPrimaryKey("PATH_ID"))
			 {
			 	Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId );
			 	dateDoaggVarsFk2Entity = (Path_Definition)this.parentDataSet.getEntity("Path_Definition",key);
			 }
			 else
			 {
			 	BeanPredicate dateDoaggVarsFk2Predicate = Path_Definition.pathIdEqual(this.pathId );
			 	dateDoaggVarsFk2Entity = (Path_Definition)this.parentDataSet.getEntity(dateDoaggVarsFk2Predicate);
			 }
		 }
		if(dateDoaggVarsFk2Entity != null) 
		{
			this.setPathIdBean(dateDoaggVarsFk2Entity);
			parentDataSet.updateRelationIndex(dateDoaggVarsFk2Entity,this,"PATH_ID");
		}

	}
	
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		
		if("TIME_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				       // For codes 0 and 1 the value is passed uncast. The range codes cast to the
				       // column's type, and codes 8 and 9 cast to Collection. A value of the wrong
				       // type throws ClassCastException instead of returning false.
				       return BeanPredicateUtil.equal(this.getTimeExpressionId(), value);
				case 1:
				       return BeanPredicateUtil.notEqual(this.getTimeExpressionId(), value);
				case 4:
				       return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(), (Long)value);
				case 5:
				       return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(), (Long)value);
				case 6:
				       return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(), (Long)value);
				case 7:
				       return BeanPredicateUtil.lessThan(this.getTimeExpressionId(), (Long)value);
				case 8:
				       return BeanPredicateUtil.in(this.getTimeExpressionId(), (Collection)value);
				case 9:
				       return BeanPredicateUtil.notIn(this.getTimeExpressionId(), (Collection)value);			       
			}
		}
		else if("ISPERSONALITY".equals(columnName))
		{
			// The boolean column accepts only equality and membership codes. A range or text code
			// falls through to false.
			switch(operator)
			{
				case 0:
				       return BeanPredicateUtil.equal(this.getIspersonality(), value);
				case 1:
				       return BeanPredicateUtil.notEqual(this.getIspersonality(), value);
				case 8:
				       return BeanPredicateUtil.in(this.getIspersonality(), (Collection)value);
				case 9:
				       return BeanPredicateUtil.notIn(this.getIspersonality(), (Collection)value);			       
			}
		}
		else if("NAME".equals(columnName))
		{
			// Only the three text columns support codes 10 to 13.
			switch(operator)
			{
				case 0:
				       return BeanPredicateUtil.equal(this.getName(), value);
				case 1:
				       return BeanPredicateUtil.notEqual(this.getName(), value);
				case 4:
				       return BeanPredicateUtil.greaterThanOrEqual(this.getName(), (String)value);
				case 5:
				       return BeanPredicateUtil.greaterThan(this.getName(), (String)value);
				case 6:
				       return BeanPredicateUtil.lessThanOrEqual(this.getName(), (String)value);
				case 7:
				       return BeanPredicateUtil.lessThan(this.getName(), (String)value);
				case 8:
				       return BeanPredicateUtil.in(this.getName(), (Collection)value);
				case 9:
				       return BeanPredicateUtil.notIn(this.getName(), (Collection)value);			
				case 10:
				       return BeanPredicateUtil.startsWith(this.getName(), (String)value);
				case 11:
				       return BeanPredicateUtil.endsWith(this.getName(), (String)value);
				case 12:
				       return BeanPredicateUtil.contains(this.getName(), (String)value);
				case 13:
				       return BeanPredicateUtil.notContains(this.getName(), (String)value);		       
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				       return BeanPredicateUtil.equal(this.getTableName(), value);
				case 1:
				       return BeanPredicateUtil.notEqual(this.getTableName(), value);
				case 4:
				       return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(), (String)value);
				case 5:
				       return BeanPredicateUtil.greaterThan(this.getTableName(), (String)value);
				case 6:
				       return BeanPredicateUtil.lessThanOrEqual(this.getTableName(), (String)value);
				case 7:
				       return BeanPredicateUtil.lessThan(this.getTableName(), (String)value);
				case 8:
				       return BeanPredicateUtil.in(this.getTableName(), (Collection)value);
				case 9:
				       return BeanPredicateUtil.notIn(this.getTableName(), (Collection)value);			
				case 10:
				       return BeanPredicateUtil.startsWith(this.getTableName(), (String)value);
				case 11:
				       return BeanPredicateUtil.endsWith(this.getTableName(), (String)value);
				case 12:
				       return BeanPredicateUtil.contains(this.getTableName(), (String)value);
				case 13:
				       return BeanPredicateUtil.notContains(this.getTableName(), (String)value);		       
			}
		}
		else if("ATTRIBUTE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				       return BeanPredicateUtil.equal(this.getAttributeName(), value);
				case 1:
				       return BeanPredicateUtil.notEqual(this.getAttributeName(), value);
				case 4:
				       return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(), (String)value);
				case 5:
				       return BeanPredicateUtil.greaterThan(this.getAttributeName(), (String)value);
				case 6:
				       return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(), (String)value);
				case 7:
				       return BeanPredicateUtil.lessThan(this.getAttributeName(), (String)value);
				case 8:
				       return BeanPredicateUtil.in(this.getAttributeName(), (Collection)value);
				case 9:
				       return BeanPredicateUtil.notIn(this.getAttributeName(), (Collection)value);			
				case 10:
				       return BeanPredicateUtil.startsWith(this.getAttributeName(), (String)value);
				case 11:
				       return BeanPredicateUtil.endsWith(this.getAttributeName(), (String)value);
				case 12:
				       return BeanPredicateUtil.contains(this.getAttributeName(), (String)value);
				case 13:
				       return BeanPredicateUtil.notContains(this.getAttributeName(), (String)value);		       
			}
		}
		else if("AGGREGATE_OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				// The number is compared as a plain Integer value. The codes are not interpreted
				// here.
				case 0:
				       return BeanPredicateUtil.equal(this.getAggregateOperator(), value);
				case 1:
				       return BeanPredicateUtil.notEqual(this.getAggregateOperator(), value);
				case 4:
				       return BeanPredicateUtil.greaterThanOrEqual(this.getAggregateOperator(), (Integer)value);
				case 5:
				       return BeanPredicateUtil.greaterThan(this.getAggregateOperator(), (Integer)value);
				case 6:
				       return BeanPredicateUtil.lessThanOrEqual(this.getAggregateOperator(), (Integer)value);
				case 7:
				       return BeanPredicateUtil.lessThan(this.getAggregateOperator(), (Integer)value);
				case 8:
				       return BeanPredicateUtil.in(this.getAggregateOperator(), (Collection)value);
				case 9:
				       return BeanPredicateUtil.notIn(this.getAggregateOperator(), (Collection)value);			       
			}
		}
		else if("PATH_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				       return BeanPredicateUtil.equal(this.getPathId(), value);
				case 1:
				       return BeanPredicateUtil.notEqual(this.getPathId(), value);
				case 4:
				       return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (Long)value);
				case 5:
				       return BeanPredicateUtil.greaterThan(this.getPathId(), (Long)value);
				case 6:
				       return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long)value);
				case 7:
				       return BeanPredicateUtil.lessThan(this.getPathId(), (Long)value);
				case 8:
				       return BeanPredicateUtil.in(this.getPathId(), (Collection)value);
				case 9:
				       return BeanPredicateUtil.notIn(this.getPathId(), (Collection)value);			       
			}
		}
		return false;
	}
	
	public boolean equals(Object object)
	{
		if(object == null) return false;
		if(this == object) return true; 
		// This uses instanceof, not getClass(), so an instance of a subclass can compare equal to
		// this entity. Only timeExpressionId is compared. Two entities whose ids are both null are
		// equal, which matches both of them hashing to -1.
		if(!(object instanceof Date_DOAgg_Vars)) return false;
		Date_DOAgg_Vars passedDate_DOAgg_Vars = (Date_DOAgg_Vars)object;
		boolean isPassedTimeExpressionIdNull = passedDate_DOAgg_Vars.getTimeExpressionId() == null;
		boolean isThisTimeExpressionIdNull = this.timeExpressionId == null;
		if(isPassedTimeExpressionIdNull == false && isThisTimeExpressionIdNull == false)
		{
			if(!passedDate_DOAgg_Vars.getTimeExpressionId().equals(this.timeExpressionId))
			{
				return false;
			}
		}
		else if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The hash is computed once and cached. A later change to timeExpressionId does not update
		// it, so set the id before the entity goes into a hash-based collection. With a null id
		// the result stays at -1. The same happens for id 0, since -1 + 0 = -1. In both cases the
		// check passes again on every call.
		if(this.hashCode == -1)
		{
			// The stored value is -1 plus the id's hash. For example, id 5 gives Long.hashCode(5)
			// = 5, so the entity hash is 4. For the same id, DateDOAggVarsEntityKey returns 5, so
			// an entity and its key never share a hash.
			if(this.timeExpressionId != null) 
				this.hashCode += this.timeExpressionId.hashCode();
		}
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getTimeExpressionId());
		sb.append(comma);
		sb.append("ISPERSONALITY");
		sb.append(equal);
		sb.append(getIspersonality());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(getAttributeName());
		sb.append(comma);
		sb.append("AGGREGATE_OPERATOR");
		sb.append(equal);
		sb.append(getAggregateOperator());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * The stream holds one marker byte per column, then the value if it is present. The column
	 * order here must match readExternal exactly. parentDataSet, the cached hash and the two FK
	 * beans are not written.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		if (this.timeExpressionId == null) 
		{
			out.writeByte( 0x70 );//p
		}
		else
		{
			out.writeByte( 0x73 );//s
			out.writeLong(this.timeExpressionId);
		}
 		if (this.ispersonality == null) 
		{
			out.writeByte( 0x70 );//p
		}
		else
		{
			out.writeByte( 0x73 );//s
			out.writeBoolean(this.ispersonality);
		}
 		if (this.name == null) 
		{
			out.writeByte( 0x70 );//p
		}
		else
		{
			out.writeByte( 0x73 );//s
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
			// longer than 65535 bytes. The same limit applies to tableName and attributeName.
			out.writeUTF(this.name);
		}
 		if (this.tableName == null) 
		{
			out.writeByte( 0x70 );//p
		}
		else
		{
			out.writeByte( 0x73 );//s
			out.writeUTF(this.tableName);
		}
 		if (this.attributeName == null) 
		{
			out.writeByte( 0x70 );//p
		}
		else
		{
			out.writeByte( 0x73 );//s
			out.writeUTF(this.attributeName);
		}
 		if (this.aggregateOperator == null) 
		{
			out.writeByte( 0x70 );//p
		}
		else
		{
			out.writeByte( 0x73 );//s
			out.writeInt(this.aggregateOperator);
		}
 		if (this.pathId == null) 
		{
			out.writeByte( 0x70 );//p
		}
		else
		{
			out.writeByte( 0x73 );//s
			out.writeLong(this.pathId);
		}
	}

	/**
	 * Any marker other than 0x70 is taken as "value follows". A field whose marker is 0x70 is left
	 * untouched, so it keeps whatever the no-arg constructor set. After reading, parentDataSet is
	 * null, and updateRelations cannot run until setParentDataSet is called.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		if( in.readByte() != 0x70 )
		{
			this.timeExpressionId = in.readLong();
		}
		if( in.readByte() != 0x70 )
		{
			this.ispersonality = in.readBoolean();
		}
		if( in.readByte() != 0x70 )
		{
			this.name = in.readUTF();
		}
		if( in.readByte() != 0x70 )
		{
			this.tableName = in.readUTF();
		}
		if( in.readByte() != 0x70 )
		{
			this.attributeName = in.readUTF();
		}
		if( in.readByte() != 0x70 )
		{
			this.aggregateOperator = in.readInt();
		}
		if( in.readByte() != 0x70 )
		{
			this.pathId = in.readLong();
		}
	}

		/**
		 * This BeanPredicate is used to create predicate with 'timeExpressionId' column and given value.
		 * @param  timeExpressionId
		 * @return BeanPredicate
		 */
		public static BeanPredicate timeExpressionIdEqual (Long timeExpressionId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TIME_EXPRESSION_ID" ,timeExpressionId,0);
		}
	
		/**
		 * This BeanPredicate is used to create predicate with 'TimeExpressionId' column and given value.
		 * @param timeExpressionId
		 * @return BeanPredicate
		 */
		public static BeanPredicate timeExpressionIdGreaterThanOrEqual (Long timeExpressionId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TIME_EXPRESSION_ID" ,timeExpressionId,4);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TimeExpressionId' column and given value.
		 * @param timeExpressionId
		 * @return BeanPredicate
		 */
		public static BeanPredicate timeExpressionIdGreaterThan (Long timeExpressionId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TIME_EXPRESSION_ID" ,timeExpressionId,5);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TimeExpressionId' column and given value.
		 * @param timeExpressionId
		 * @return BeanPredicate
		 */
		public static BeanPredicate timeExpressionIdIn (List<Long> timeExpressionId )
		{
			// The in and not-in factories take a List and map to codes 8 and 9. evaluate reads
			// that value as a Collection.
			return new BeanPredicate("Date_DOAgg_Vars","TIME_EXPRESSION_ID" ,timeExpressionId,8);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TimeExpressionId' column and given value.
		 * @param timeExpressionId
		 * @return BeanPredicate
		 */
		public static BeanPredicate timeExpressionIdLessThanOrEqual (Long timeExpressionId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TIME_EXPRESSION_ID" ,timeExpressionId,6);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TimeExpressionId' column and given value.
		 * @param timeExpressionId
		 * @return BeanPredicate
		 */
		public static BeanPredicate timeExpressionIdLessThan (Long timeExpressionId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TIME_EXPRESSION_ID" ,timeExpressionId,7);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TimeExpressionId' column and given value.
		 * @param timeExpressionId
		 * @return BeanPredicate
		 */
		public static BeanPredicate timeExpressionIdNotEqual (Long timeExpressionId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TIME_EXPRESSION_ID" ,timeExpressionId,1);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TimeExpressionId' column and given value.
		 * @param timeExpressionId
		 * @return BeanPredicate
		 */
		public static BeanPredicate timeExpressionIdNotIn (List<Long> timeExpressionId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TIME_EXPRESSION_ID" ,timeExpressionId,9);
		}
	
		/**
		 * This BeanPredicate is used to create predicate with 'Ispersonality' column and given value.
		 * @param ispersonality
		 * @return BeanPredicate
		 */
		public static BeanPredicate ispersonalityEqual (Boolean ispersonality )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ISPERSONALITY" ,ispersonality,0);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Ispersonality' column and given value.
		 * @param ispersonality
		 * @return BeanPredicate
		 */
		public static BeanPredicate ispersonalityIn (List<Boolean> ispersonality )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ISPERSONALITY" ,ispersonality,8);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Ispersonality' column and given value.
		 * @param ispersonality
		 * @return BeanPredicate
		 */
		public static BeanPredicate ispersonalityNotEqual (Boolean ispersonality )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ISPERSONALITY" ,ispersonality,1);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Ispersonality' column and given value.
		 * @param ispersonality
		 * @return BeanPredicate
		 */
		public static BeanPredicate ispersonalityNotIn (List<Boolean> ispersonality )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ISPERSONALITY" ,ispersonality,9);
		}
	
		/**
		 * This BeanPredicate is used to create predicate with 'Name' column and given value.
		 * @param name
		 * @return BeanPredicate
		 */
		public static BeanPredicate nameContains (String name )
		{
			return new BeanPredicate("Date_DOAgg_Vars","NAME" ,name,12);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Name' column and given value.
		 * @param name
		 * @return BeanPredicate
		 */
		public static BeanPredicate nameEndsWith (String name )
		{
			return new BeanPredicate("Date_DOAgg_Vars","NAME" ,name,11);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Name' column and given value.
		 * @param name
		 * @return BeanPredicate
		 */
		public static BeanPredicate nameNotContains (String name )
		{
			return new BeanPredicate("Date_DOAgg_Vars","NAME" ,name,13);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Name' column and given value.
		 * @param name
		 * @return BeanPredicate
		 */
		public static BeanPredicate nameStartsWith (String name )
		{
			return new BeanPredicate("Date_DOAgg_Vars","NAME" ,name,10);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Name' column and given value.
		 * @param name
		 * @return BeanPredicate
		 */
		public static BeanPredicate nameEqual (String name )
		{
			return new BeanPredicate("Date_DOAgg_Vars","NAME" ,name,0);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Name' column and given value.
		 * @param name
		 * @return BeanPredicate
		 */
		public static BeanPredicate nameIn (List<String> name )
		{
			return new BeanPredicate("Date_DOAgg_Vars","NAME" ,name,8);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Name' column and given value.
		 * @param name
		 * @return BeanPredicate
		 */
		public static BeanPredicate nameNotEqual (String name )
		{
			return new BeanPredicate("Date_DOAgg_Vars","NAME" ,name,1);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'Name' column and given value.
		 * @param name
		 * @return BeanPredicate
		 */
		public static BeanPredicate nameNotIn (List<String> name )
		{
			return new BeanPredicate("Date_DOAgg_Vars","NAME" ,name,9);
		}
	
		/**
		 * This BeanPredicate is used to create predicate with 'TableName' column and given value.
		 * @param tableName
		 * @return BeanPredicate
		 */
		public static BeanPredicate tableNameContains (String tableName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TABLE_NAME" ,tableName,12);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TableName' column and given value.
		 * @param tableName
		 * @return BeanPredicate
		 */
		public static BeanPredicate tableNameEndsWith (String tableName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TABLE_NAME" ,tableName,11);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TableName' column and given value.
		 * @param tableName
		 * @return BeanPredicate
		 */
		public static BeanPredicate tableNameNotContains (String tableName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TABLE_NAME" ,tableName,13);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TableName' column and given value.
		 * @param tableName
		 * @return BeanPredicate
		 */
		public static BeanPredicate tableNameStartsWith (String tableName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TABLE_NAME" ,tableName,10);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TableName' column and given value.
		 * @param tableName
		 * @return BeanPredicate
		 */
		public static BeanPredicate tableNameEqual (String tableName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TABLE_NAME" ,tableName,0);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TableName' column and given value.
		 * @param tableName
		 * @return BeanPredicate
		 */
		public static BeanPredicate tableNameIn (List<String> tableName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TABLE_NAME" ,tableName,8);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TableName' column and given value.
		 * @param tableName
		 * @return BeanPredicate
		 */
		public static BeanPredicate tableNameNotEqual (String tableName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TABLE_NAME" ,tableName,1);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'TableName' column and given value.
		 * @param tableName
		 * @return BeanPredicate
		 */
		public static BeanPredicate tableNameNotIn (List<String> tableName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","TABLE_NAME" ,tableName,9);
		}
	
		/**
		 * This BeanPredicate is used to create predicate with 'AttributeName' column and given value.
		 * @param attributeName
		 * @return BeanPredicate
		 */
		public static BeanPredicate attributeNameContains (String attributeName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ATTRIBUTE_NAME" ,attributeName,12);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AttributeName' column and given value.
		 * @param attributeName
		 * @return BeanPredicate
		 */
		public static BeanPredicate attributeNameEndsWith (String attributeName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ATTRIBUTE_NAME" ,attributeName,11);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AttributeName' column and given value.
		 * @param attributeName
		 * @return BeanPredicate
		 */
		public static BeanPredicate attributeNameNotContains (String attributeName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ATTRIBUTE_NAME" ,attributeName,13);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AttributeName' column and given value.
		 * @param attributeName
		 * @return BeanPredicate
		 */
		public static BeanPredicate attributeNameStartsWith (String attributeName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ATTRIBUTE_NAME" ,attributeName,10);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AttributeName' column and given value.
		 * @param attributeName
		 * @return BeanPredicate
		 */
		public static BeanPredicate attributeNameEqual (String attributeName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ATTRIBUTE_NAME" ,attributeName,0);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AttributeName' column and given value.
		 * @param attributeName
		 * @return BeanPredicate
		 */
		public static BeanPredicate attributeNameIn (List<String> attributeName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ATTRIBUTE_NAME" ,attributeName,8);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AttributeName' column and given value.
		 * @param attributeName
		 * @return BeanPredicate
		 */
		public static BeanPredicate attributeNameNotEqual (String attributeName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ATTRIBUTE_NAME" ,attributeName,1);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AttributeName' column and given value.
		 * @param attributeName
		 * @return BeanPredicate
		 */
		public static BeanPredicate attributeNameNotIn (List<String> attributeName )
		{
			return new BeanPredicate("Date_DOAgg_Vars","ATTRIBUTE_NAME" ,attributeName,9);
		}
	
		/**
		 * This BeanPredicate is used to create predicate with 'AggregateOperator' column and given value.
		 * @param aggregateOperator
		 * @return BeanPredicate
		 */
		public static BeanPredicate aggregateOperatorEqual (Integer aggregateOperator )
		{
			return new BeanPredicate("Date_DOAgg_Vars","AGGREGATE_OPERATOR" ,aggregateOperator,0);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AggregateOperator' column and given value.
		 * @param aggregateOperator
		 * @return BeanPredicate
		 */
		public static BeanPredicate aggregateOperatorGreaterThanOrEqual (Integer aggregateOperator )
		{
			return new BeanPredicate("Date_DOAgg_Vars","AGGREGATE_OPERATOR" ,aggregateOperator,4);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AggregateOperator' column and given value.
		 * @param aggregateOperator
		 * @return BeanPredicate
		 */
		public static BeanPredicate aggregateOperatorGreaterThan (Integer aggregateOperator )
		{
			return new BeanPredicate("Date_DOAgg_Vars","AGGREGATE_OPERATOR" ,aggregateOperator,5);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AggregateOperator' column and given value.
		 * @param aggregateOperator
		 * @return BeanPredicate
		 */
		public static BeanPredicate aggregateOperatorIn (List<Integer> aggregateOperator )
		{
			return new BeanPredicate("Date_DOAgg_Vars","AGGREGATE_OPERATOR" ,aggregateOperator,8);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AggregateOperator' column and given value.
		 * @param aggregateOperator
		 * @return BeanPredicate
		 */
		public static BeanPredicate aggregateOperatorLessThanOrEqual (Integer aggregateOperator )
		{
			return new BeanPredicate("Date_DOAgg_Vars","AGGREGATE_OPERATOR" ,aggregateOperator,6);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AggregateOperator' column and given value.
		 * @param aggregateOperator
		 * @return BeanPredicate
		 */
		public static BeanPredicate aggregateOperatorLessThan (Integer aggregateOperator )
		{
			return new BeanPredicate("Date_DOAgg_Vars","AGGREGATE_OPERATOR" ,aggregateOperator,7);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AggregateOperator' column and given value.
		 * @param aggregateOperator
		 * @return BeanPredicate
		 */
		public static BeanPredicate aggregateOperatorNotEqual (Integer aggregateOperator )
		{
			return new BeanPredicate("Date_DOAgg_Vars","AGGREGATE_OPERATOR" ,aggregateOperator,1);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'AggregateOperator' column and given value.
		 * @param aggregateOperator
		 * @return BeanPredicate
		 */
		public static BeanPredicate aggregateOperatorNotIn (List<Integer> aggregateOperator )
		{
			return new BeanPredicate("Date_DOAgg_Vars","AGGREGATE_OPERATOR" ,aggregateOperator,9);
		}
	
		/**
		 * This BeanPredicate is used to create predicate with 'PathId' column and given value.
		 * @param pathId
		 * @return BeanPredicate
		 */
		public static BeanPredicate pathIdEqual (Long pathId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","PATH_ID" ,pathId,0);
		}
	
		/**
		 * This BeanPredicate is used to create predicate with 'PathId' column and given value.
		 * @param pathId
		 * @return BeanPredicate
		 */
		public static BeanPredicate pathIdGreaterThanOrEqual (Long pathId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","PATH_ID" ,pathId,4);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'PathId' column and given value.
		 * @param pathId
		 * @return BeanPredicate
		 */
		public static BeanPredicate pathIdGreaterThan (Long pathId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","PATH_ID" ,pathId,5);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'PathId' column and given value.
		 * @param pathId
		 * @return BeanPredicate
		 */
		public static BeanPredicate pathIdIn (List<Long> pathId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","PATH_ID" ,pathId,8);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'PathId' column and given value.
		 * @param pathId
		 * @return BeanPredicate
		 */
		public static BeanPredicate pathIdLessThanOrEqual (Long pathId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","PATH_ID" ,pathId,6);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'PathId' column and given value.
		 * @param pathId
		 * @return BeanPredicate
		 */
		public static BeanPredicate pathIdLessThan (Long pathId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","PATH_ID" ,pathId,7);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'PathId' column and given value.
		 * @param pathId
		 * @return BeanPredicate
		 */
		public static BeanPredicate pathIdNotEqual (Long pathId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","PATH_ID" ,pathId,1);
		}
		/**
		 * This BeanPredicate is used to create predicate with 'PathId' column and given value.
		 * @param pathId
		 * @return BeanPredicate
		 */
		public static BeanPredicate pathIdNotIn (List<Long> pathId )
		{
			return new BeanPredicate("Date_DOAgg_Vars","PATH_ID" ,pathId,9);
		}
	
		/**
		 * This method is used to create join of Date_DOAgg_Vars with Time_Expressions
		 	 * @param joinType
		 * @return Join
		 */
		public static Join getTimeExpressionIdJoin(int joinType)
		{
			Join join = null;
			String [] baseColumns = {"TIME_EXPRESSION_ID"};
			String [] refColumns = {"TIME_EXPRESSION_ID"};
			// Time_Expressions is the base table and Date_DOAgg_Vars the referenced one, joined on
			// TIME_EXPRESSION_ID on both sides. The Reversed variant swaps the two tables.
			join = new Join("Time_Expressions","Date_DOAgg_Vars",baseColumns, refColumns, joinType);
			return join;
		}
		/**
		 * This method is used to create join with reverse order of Date_DOAgg_Vars with Time_Expressions
		 	 * @param joinType
		 * @return Join
		 */
		public static Join getReversedTimeExpressionIdJoin(int joinType)
		{
			Join join = null;
			String [] refColumns = {"TIME_EXPRESSION_ID"};
			String [] baseColumns = {"TIME_EXPRESSION_ID"};
			join = new Join("Date_DOAgg_Vars","Time_Expressions",baseColumns, refColumns, joinType);
			return join;
		}
		/**
		 * This method is used to create join of Date_DOAgg_Vars with Time_Expressions
		 	 * @param joinType, baseAlias, refAlias
		 * @return Join
		 */
		public static Join getTimeExpressionIdJoin(int joinType, String baseAlias, String refAlias)
		{
			Join join = null;
			String [] baseColumns = {"TIME_EXPRESSION_ID"};
			String [] refColumns = {"TIME_EXPRESSION_ID"};
			// A null or empty alias means the plain table name is used.
			Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? (new Table("Time_Expressions", baseAlias)) : (new Table("Time_Expressions"));
			Table refTable = (refAlias != null && !refAlias.isEmpty()) ? (new Table("Date_DOAgg_Vars", refAlias)) : (new Table("Date_DOAgg_Vars"));
			join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
			return join;
		}
		/**
		 * This method is used to create join with reverse order of Date_DOAgg_Vars with Time_Expressions
		 	 * @param joinType, baseAlias, refAlias
		 * @return Join
		 */
		public static Join getReversedTimeExpressionIdJoin(int joinType, String baseAlias, String refAlias)
		{
			Join join = null;
			String [] refColumns = {"TIME_EXPRESSION_ID"};
			String [] baseColumns = {"TIME_EXPRESSION_ID"};
			Table refTable = (refAlias != null && !refAlias.isEmpty()) ? (new Table("Time_Expressions", refAlias)) : (new Table("Time_Expressions"));
			Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? (new Table("Date_DOAgg_Vars", baseAlias)) : (new Table("Date_DOAgg_Vars"));
			join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
			return join;
		}
		/**
		 * This method is used to create join of Date_DOAgg_Vars with Path_Definition
		 	 * @param joinType
		 * @return Join
		 */
		public static Join getPathIdJoin(int joinType)
		{
			Join join = null;
			String [] baseColumns = {"PATH_ID"};
			String [] refColumns = {"PATH_ID"};
			// Path_Definition is the base table and Date_DOAgg_Vars the referenced one, joined on
			// PATH_ID. getReversedPathIdJoin swaps them.
			join = new Join("Path_Definition","Date_DOAgg_Vars",baseColumns, refColumns, joinType);
			return join;
		}
		/**
		 * This method is used to create join with reverse order of Date_DOAgg_Vars with Path_Definition
		 	 * @param joinType
		 * @return Join
		 */
		public static Join getReversedPathIdJoin(int joinType)
		{
			Join join = null;
			String [] refColumns = {"PATH_ID"};
			String [] baseColumns = {"PATH_ID"};
			join = new Join("Date_DOAgg_Vars","Path_Definition",baseColumns, refColumns, joinType);
			return join;
		}
		/**
		 * This method is used to create join of Date_DOAgg_Vars with Path_Definition
		 	 * @param joinType, baseAlias, refAlias
		 * @return Join
		 */
		public static Join getPathIdJoin(int joinType, String baseAlias, String refAlias)
		{
			Join join = null;
			String [] baseColumns = {"PATH_ID"};
			String [] refColumns = {"PATH_ID"};
			Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? (new Table("Path_Definition", baseAlias)) : (new Table("Path_Definition"));
			Table refTable = (refAlias != null && !refAlias.isEmpty()) ? (new Table("Date_DOAgg_Vars", refAlias)) : (new Table("Date_DOAgg_Vars"));
			join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
			return join;
		}
		/**
		 * This method is used to create join with reverse order of Date_DOAgg_Vars with Path_Definition
		 	 * @param joinType, baseAlias, refAlias
		 * @return Join
		 */
		public static Join getReversedPathIdJoin(int joinType, String baseAlias, String refAlias)
		{
			Join join = null;
			String [] refColumns = {"PATH_ID"};
			String [] baseColumns = {"PATH_ID"};
			Table refTable = (refAlias != null && !refAlias.isEmpty()) ? (new Table("Path_Definition", refAlias)) : (new Table("Path_Definition"));
			Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? (new Table("Date_DOAgg_Vars", baseAlias)) : (new Table("Date_DOAgg_Vars"));
			join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
			return join;
		}
}
