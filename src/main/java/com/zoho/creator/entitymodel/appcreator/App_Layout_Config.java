/*
 * Holds one row of the App_Layout_Config table: a Long APP_DEVICE_CONFIG_ID, which is both its
 * primary key and its link to an App_Device_Config row, and an Integer LAYOUT_TYPE. Values come in
 * through update from a persistence Row or a positional EntityRow. They go out through get,
 * toString, getRowWithPK and the Externalizable methods. updateRelations uses the owning
 * EntityDataSet to find the linked App_Device_Config and records the link there. Static factories
 * build BeanPredicate filters and Join objects on the same table and column names, and evaluate
 * applies the same comparator codes to an instance.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class App_Layout_Config implements Entity , Externalizable
{
	static final long serialVersionUID = 1439074117L;
	/**
	 * -1 means no hash has been computed yet; hashCode() fills it lazily from the key.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations looks up related entities in it, so it must be set before
	 * that call whenever appDeviceConfigId is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Leaves parentDataSet null; setParentDataSet is needed before updateRelations can resolve
	 * anything.
	 */
	public
  App_Layout_Config() {
	super();
	this.hashCode = -1;
}
  
	  public App_Layout_Config(EntityDataSet parentDataSet)
	  {
	    super();
	    this.parentDataSet = parentDataSet;
	    this.hashCode = -1;
	  }
  
	/**
	 * Copies only the two column values into an entity bound to another data set. The related
	 * App_Device_Config bean stays null until updateRelations runs against the new set.
	 */
	public
	  App_Layout_Config(EntityDataSet parentDataSet, App_Layout_Config e)
	  {
	    this.parentDataSet = parentDataSet;
	    this.hashCode = -1;
	    this.appDeviceConfigId = e.getAppDeviceConfigId();
	    this.layoutType = e.getLayoutType();
	  }

	/**
	 * Immutable lookup key wrapping the single primary-key value. Its hash is computed once in the
	 * constructor, and equality holds only between keys of exactly this class with the same id.
	 */
	public static class AppLayoutConfigEntityKey
	implements Entity.EntityKey
		{
		private final int hashCode;
		private final long appDeviceConfigId;
	            public AppLayoutConfigEntityKey(long appDeviceConfigId) {
			this.appDeviceConfigId = appDeviceConfigId;
			        hashCode = Long.hashCode(appDeviceConfigId);
		}
		
		@Override
		public boolean equals(Object object) 
		{
			if (this == object) 
			{
				return true;
			}
			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			AppLayoutConfigEntityKey passedEntityKey = (AppLayoutConfigEntityKey) object;
			if (appDeviceConfigId != passedEntityKey.appDeviceConfigId) 
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() 
		{
			return hashCode;
		}
		
		@Override
		public String toString() 
		{
			// For id 42 this yields "[42]".
			return "["+appDeviceConfigId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new App_Layout_Config( parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "App_Layout_Config";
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

	/**
	 * Builds a fresh key on each call. Unboxing a null appDeviceConfigId into the key's long
	 * constructor throws NullPointerException, so the id must be set first.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		return  new AppLayoutConfigEntityKey( appDeviceConfigId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("App_Layout_Config");
		row.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
Column APP_DEVICE_CONFIG_IDColumn = new Column("App_Layout_Config", "APP_DEVICE_CONFIG_ID");
// Comparator code 0 is the same code the equality predicate factories below pass to BeanPredicate.
pkCriteria = new Criteria(	APP_DEVICE_CONFIG_IDColumn,appDeviceConfigId,0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns =  new String[]{ "APP_DEVICE_CONFIG_ID"	};

	private  Long appDeviceConfigId ;
	private  Integer layoutType ;
	/**
	 * Related App_Device_Config, set by updateRelations once the parent data set contains a
	 * matching row.
	 */
	private App_Device_Config appDeviceConfigIdBean;

	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, not a copy.
		return pkColumns;
	}

	/**
	 * True only when every name passed is a primary-key column. "APP_DEVICE_CONFIG_ID" alone gives
	 * true, adding "LAYOUT_TYPE" gives false, and an empty argument list gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains( pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			return getAppDeviceConfigId();
		}
		if("LAYOUT_TYPE".equals(columnName))
		{
			return getLayoutType();
		}
		return null ;
	}

	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{
		this.appDeviceConfigId=appDeviceConfigId;
	}

	public Long getAppDeviceConfigId()
	{
		return this.appDeviceConfigId ;
	}

	public void setLayoutType(Integer layoutType)
	{
		this.layoutType=layoutType;
	}

	public Integer getLayoutType()
	{
		return this.layoutType ;
	}

	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
	{
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}

	public App_Device_Config getAppDeviceConfigIdBean()
	{
		return this.appDeviceConfigIdBean;
	}

	public static Predicate getPKPredicate(Long appDeviceConfigId)
	{
		// Wraps the single key predicate in an all-of predicate, so the result matches exactly the
		// rows that predicate matches.
		return PredicateUtils.allPredicate(new Predicate[]{appDeviceConfigIdEqual(appDeviceConfigId)});
	}

	@Override
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals( getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setAppDeviceConfigId((Long) row.get("APP_DEVICE_CONFIG_ID"));
		this.setLayoutType((Integer) row.get("LAYOUT_TYPE"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals( getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setAppDeviceConfigId( (Long) row.get(0));
			this.setLayoutType( (Integer) row.get(1));
		}
		else 
                {
                        if(row.isColumnValuePresent(0))
			{
				this.setAppDeviceConfigId((Long) row.get(0));
			}
                        if(row.isColumnValuePresent(1))
			{
				this.setLayoutType((Integer) row.get(1));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		App_Device_Config appLayoutConfigFkEntity = null;
if(appDeviceConfigId!=null) 
{
// If the linked column is that table's primary key, a direct key lookup is used. Otherwise the
// data set is searched with an equality predicate on that column.
if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
{
	com.zoho.creator.entitymodel.appcreator.App_Device_Config.AppDeviceConfigEntityKey key = new com.zoho.creator.entitymodel.appcreator.App_Device_Config.AppDeviceConfigEntityKey(appDeviceConfigId);
	appLayoutConfigFkEntity = (App_Device_Config) parentDataSet.getEntity("App_Device_Config", key);
}
else
{
BeanPredicate appLayoutConfigFkPredicate = App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
appLayoutConfigFkEntity = (App_Device_Config) parentDataSet.getEntity(appLayoutConfigFkPredicate);
}
}
if(appLayoutConfigFkEntity != null)
{
setAppDeviceConfigIdBean(appLayoutConfigFkEntity);
// Registers this entity under the found App_Device_Config in the data set's index for this column.
parentDataSet.updateRelationIndex(appLayoutConfigFkEntity, this, "APP_DEVICE_CONFIG_ID");
}
	}

	@Override
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(),(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(),(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(),(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getAppDeviceConfigId(),(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getAppDeviceConfigId(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getAppDeviceConfigId(),(Collection) value);
				}
			}
		}
		if("LAYOUT_TYPE".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getLayoutType(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLayoutType(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getLayoutType(),(Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getLayoutType(),(Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getLayoutType(),(Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getLayoutType(),(Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLayoutType(),(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getLayoutType(),(Collection) value);
				}
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object==null){ return false ; }
		if (this == object){ return true; }
		if (!(object instanceof App_Layout_Config)) { return false; }
		App_Layout_Config passedApp_Layout_Config = (App_Layout_Config) object;
		boolean isPassedAppDeviceConfigIdNull = passedApp_Layout_Config.getAppDeviceConfigId() == null ;
		boolean isThisAppDeviceConfigIdNull = this.appDeviceConfigId == null ;
		if(!isPassedAppDeviceConfigIdNull && !isThisAppDeviceConfigIdNull )
		{
			if(!passedApp_Layout_Config.getAppDeviceConfigId().equals(this.appDeviceConfigId))
			{
				return false;
			}
		}
		else
		{
			if ((isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Example: for id 42 the stored -1 becomes -1 + 42 = 41, and later calls return 41. With a
		// null id the value stays -1 and is rechecked on each call.
		if (hashCode == -1)
		{
			if(appDeviceConfigId != null)
			{
				hashCode += appDeviceConfigId.hashCode();
			}
		}
		return hashCode;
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
		sb.append("APP_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(getAppDeviceConfigId());
		sb.append(comma);
		sb.append("LAYOUT_TYPE");
		sb.append(equal);
		sb.append(getLayoutType());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(appDeviceConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(appDeviceConfigId);
		}
		if(layoutType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(layoutType);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			appDeviceConfigId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			layoutType = in.readInt();
		}
	}

	/**
	 * These factories each return a BeanPredicate on this table and column. The final argument is
	 * the comparator code that evaluate interprets, here 0 for equality.
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Layout_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 0);
		}

	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Layout_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 4);
		}

	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Layout_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 5);
		}

	/**
	 * Code 8 takes a list; a row matches when its id is one of the listed values.
	 */
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
		{
			return new BeanPredicate("App_Layout_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 8);
		}

	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Layout_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 6);
		}

	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Layout_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 7);
		}

	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
		{
			return new BeanPredicate("App_Layout_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 1);
		}

	/**
	 * Code 9 is the negation of the list membership test.
	 */
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
		{
			return new BeanPredicate("App_Layout_Config", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 9);
		}

	/**
	 * The same comparator codes applied to LAYOUT_TYPE; this one uses 0 for equality.
	 */
	public static BeanPredicate layoutTypeEqual(Integer layoutType)
		{
			return new BeanPredicate("App_Layout_Config", "LAYOUT_TYPE", layoutType, 0);
		}

	public static BeanPredicate layoutTypeGreaterThanOrEqual(Integer layoutType)
		{
			return new BeanPredicate("App_Layout_Config", "LAYOUT_TYPE", layoutType, 4);
		}

	public static BeanPredicate layoutTypeGreaterThan(Integer layoutType)
		{
			return new BeanPredicate("App_Layout_Config", "LAYOUT_TYPE", layoutType, 5);
		}

	public static BeanPredicate layoutTypeIn(List<Integer> layoutType)
		{
			return new BeanPredicate("App_Layout_Config", "LAYOUT_TYPE", layoutType, 8);
		}

	public static BeanPredicate layoutTypeLessThanOrEqual(Integer layoutType)
		{
			return new BeanPredicate("App_Layout_Config", "LAYOUT_TYPE", layoutType, 6);
		}

	public static BeanPredicate layoutTypeLessThan(Integer layoutType)
		{
			return new BeanPredicate("App_Layout_Config", "LAYOUT_TYPE", layoutType, 7);
		}

	public static BeanPredicate layoutTypeNotEqual(Integer layoutType)
		{
			return new BeanPredicate("App_Layout_Config", "LAYOUT_TYPE", layoutType, 1);
		}

	public static BeanPredicate layoutTypeNotIn(List<Integer> layoutType)
		{
			return new BeanPredicate("App_Layout_Config", "LAYOUT_TYPE", layoutType, 9);
		}

    /**
     * Join from App_Device_Config, as base, to App_Layout_Config on the shared
     * APP_DEVICE_CONFIG_ID column.
     */
    public static Join getAppDeviceConfigIdJoin(int joinType)
    {
        String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID" };
        String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID" };
        return new Join("App_Device_Config", "App_Layout_Config", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing with the tables swapped, so App_Layout_Config is the base.
     */
    public static Join getReversedAppDeviceConfigIdJoin(int joinType)
    {
        String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID" };
        String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID" };
        return new Join("App_Layout_Config", "App_Device_Config", baseColumns, refColumns, joinType);
    }

    /**
     * Each alias is applied only when it is non-null and non-empty; otherwise the table is used
     * under its own name.
     */
    public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID" };
        String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID" };
        Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("App_Device_Config",baseTableAlias):new Table("App_Device_Config");
        Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty()) ? new Table("App_Layout_Config",refTableAlias):new Table("App_Layout_Config");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed form with aliases: baseTableAlias names App_Layout_Config and refTableAlias names
     * App_Device_Config.
     */
    public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID" };
        String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID" };
        Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty()) ? new Table("App_Device_Config",refTableAlias):new Table("App_Device_Config");
        Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("App_Layout_Config",baseTableAlias):new Table("App_Layout_Config");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
