/*
 * Holds one App_Device_CSS database row (a config id that is also the primary key, a CSS text and
 * an enabled flag) as an entity object inside an EntityDataSet. Values arrive through update from
 * a persistence Row or a positional EntityRow, or through readExternal. Once loaded,
 * updateRelations links the entity to its App_Device_Config parent through the same parent data
 * set. The static BeanPredicate factories build filters with the operator codes that evaluate
 * later interprets, and the Join builders relate the two tables on APP_DEVICE_CONFIG_ID.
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

public class App_Device_CSS implements Entity , Externalizable
{
	static final  long serialVersionUID = 63725068L;

	/**
	 * Cached hash: -1 means not yet computed; the constructors reset it, but the id setter does
	 * not.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

public App_Device_CSS ()
{
	hashCode = -1;
}

public App_Device_CSS (EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
	hashCode = -1;
}
/**
 * Copies only the three column values into a new entity bound to the given data set; the linked
 * App_Device_Config bean is not carried over, so updateRelations must run again on the copy.
 */
public App_Device_CSS (EntityDataSet parentDataSet , App_Device_CSS entity)
{
	App_Device_CSS app_Device_CSS = entity;
	this.parentDataSet = parentDataSet;
	hashCode = -1;
			this.appDeviceConfigId = app_Device_CSS.getAppDeviceConfigId();
			this.cssContent = app_Device_CSS.getCssContent();
			this.isEnabled = app_Device_CSS.getIsEnabled();

}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new App_Device_CSS(parentDataSet , this);
	}

	@Override
	public String getTableNameInDataBase() 
	{
		return "App_Device_CSS";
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
	 * The key constructor takes a primitive long, so a null appDeviceConfigId makes this unboxing
	 * throw NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() 
	{
		return new AppDeviceCSSEntityKey(this.appDeviceConfigId);
	}
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("App_Device_CSS");
		row.set("APP_DEVICE_CONFIG_ID", this.appDeviceConfigId);
		
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		// Matches the id with operator code 0, the same code that appDeviceConfigIdEqual passes
		// and evaluate treats as equality.
		Criteria pkCriteria = null;
		Column APP_DEVICE_CONFIG_IDColumn = new Column("App_Device_CSS", "APP_DEVICE_CONFIG_ID");
		pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn , this.appDeviceConfigId,0);
		return pkCriteria;
	}

	private Long appDeviceConfigId;
	private String cssContent;
	private Boolean isEnabled;
	private App_Device_Config appDeviceConfigIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns; with no arguments the loop never runs
	 * and the result is true, while ("APP_DEVICE_CONFIG_ID", "CSS_CONTENT") gives false.
	 */
	public  static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
{
		
			if(!(ArrayUtils.contains(pkColumns,keys[i])))
{
			return false;
}
}
		return true;
	}

	/**
	 * An unknown column name also yields null, so a null result does not show whether the column
	 * exists.
	 */
	public Object get(String columnName)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			return getAppDeviceConfigId();
		}
		if("CSS_CONTENT".equals(columnName))
		{
			return getCssContent();
		}
		if("IS_ENABLED".equals(columnName))
		{
			return getIsEnabled();
		}
		return null;
	}

	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{
		this.appDeviceConfigId = appDeviceConfigId;
	}

	public Long getAppDeviceConfigId()
	{
		return this.appDeviceConfigId;
	}

	public void setCssContent(String cssContent)
	{
		this.cssContent = cssContent;
	}

	public String getCssContent()
	{
		return this.cssContent;
	}

	public void setIsEnabled(Boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	public Boolean getIsEnabled()
	{
		return this.isEnabled;
	}

	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
	{
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}

	public App_Device_Config getAppDeviceConfigIdBean()
	{
		return this.appDeviceConfigIdBean;
	}

	/**
	 * Sole primary key column, which is used by isPrimaryKey and getPKColumnDetails; the array
	 * itself is returned, not a copy.
	 */
	static private String[] pkColumns = {"APP_DEVICE_CONFIG_ID"};

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if (row == null)
{
			return ;
}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts expect Long, String and Boolean values; any other stored type throws
		// ClassCastException.
		setAppDeviceConfigId((Long) row.get("APP_DEVICE_CONFIG_ID"));
		setCssContent((String) row.get("CSS_CONTENT"));
		setIsEnabled((Boolean) row.get("IS_ENABLED"));
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
{
			return ;
}
		if(!row.getTableName().equals(getTableNameInDataBase()))
{
			throw new IllegalArgumentException("Table names do not match");
}
		// Indices 0, 1 and 2 follow the column order APP_DEVICE_CONFIG_ID, CSS_CONTENT,
		// IS_ENABLED; a partial row overwrites only the columns it carries.
		if(row.allColumnValuesPresent())
{
			setAppDeviceConfigId((Long) row.get(0));
			setCssContent((String) row.get(1));
			setIsEnabled((Boolean) row.get(2));
		}
		else
{
			if(row.isColumnValuePresent(0))
				setAppDeviceConfigId((Long) row.get(0));
			if(row.isColumnValuePresent(1))
				setCssContent((String) row.get(1));
			if(row.isColumnValuePresent(2))
				setIsEnabled((Boolean) row.get(2));
		}
	}
	@Override
	public void updateRelations() 
	{
		// Resolves the parent App_Device_Config from parentDataSet, which must be set whenever the
		// id is non-null.
		App_Device_Config appDeviceCssFk1Entity = null;
		if(this.appDeviceConfigId != null)
{
			// Uses a direct key lookup when the shared column is the parent's primary key, and
			// otherwise scans with an equality predicate.
			if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
{
				App_Device_Config.AppDeviceConfigEntityKey key = new App_Device_Config.AppDeviceConfigEntityKey(this.appDeviceConfigId);
				appDeviceCssFk1Entity = (App_Device_Config) this.parentDataSet.getEntity("App_Device_Config" , key);
			}
			else
{
				BeanPredicate appDeviceCssFk1Predicate = App_Device_Config.appDeviceConfigIdEqual(this.appDeviceConfigId);
				appDeviceCssFk1Entity = (App_Device_Config) this.parentDataSet.getEntity(appDeviceCssFk1Predicate);
			}
		}
		// When no parent is found, the previously linked bean is left unchanged.
		if(appDeviceCssFk1Entity != null )
{
			this.setAppDeviceConfigIdBean(appDeviceCssFk1Entity);
			// Registers this entity against its parent in the data set's relation index under the
			// linking column.
			this.parentDataSet.updateRelationIndex(appDeviceCssFk1Entity, this, "APP_DEVICE_CONFIG_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in, and for CSS_CONTENT also 10 starts with, 11 ends with, 12 contains, 13
	 * not contains. Unlisted codes and unknown columns give false. Ordering and text codes cast
	 * value, so a value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
{
			switch(operator)
{
				case 0 :
				return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long) value);
				case 5 :
				return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long) value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long) value);
				case 7 :
				return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long) value);
				case 8 :
				return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection) value);
				case 9 :
				return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection) value);
				default:
				return false;
}
		}
		else if("CSS_CONTENT".equals(columnName))
{
			switch(operator)
{
				case 0 :
				return BeanPredicateUtil.equal(getCssContent(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(getCssContent(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getCssContent(), (String) value);
				case 5 :
				return BeanPredicateUtil.greaterThan(getCssContent(), (String) value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getCssContent(), (String) value);
				case 7 :
				return BeanPredicateUtil.lessThan(getCssContent(), (String) value);
				case 8 :
				return BeanPredicateUtil.in(getCssContent(), (Collection) value);
				case 9 :
				return BeanPredicateUtil.notIn(getCssContent(), (Collection) value);
				case 10 :
				return BeanPredicateUtil.startsWith(getCssContent(), (String) value);
				case 11 :
				return BeanPredicateUtil.endsWith(getCssContent(), (String) value);
				case 12 :
				return BeanPredicateUtil.contains(getCssContent(), (String) value);
				case 13 :
				return BeanPredicateUtil.notContains(getCssContent(), (String) value);
				default:
				return false;
}
		}
		else if("IS_ENABLED".equals(columnName))
{
			// The Boolean column supports only equality and membership codes, so an ordering code
			// such as 5 returns false.
			switch(operator)
{
				case 0 :
				return BeanPredicateUtil.equal(getIsEnabled(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(getIsEnabled(), value);
				case 8 :
				return BeanPredicateUtil.in(getIsEnabled(), (Collection) value);
				case 9 :
				return BeanPredicateUtil.notIn(getIsEnabled(), (Collection) value);
				default:
				return false;
}
		}		return false;
	}

	/**
	 * Key used for direct lookups in the data set; the hash is computed once from the id, so two
	 * keys with the same id hash and compare equal.
	 */
	public static class AppDeviceCSSEntityKey implements EntityKey
	{
		private final long appDeviceConfigId;
		private final int hashCode;

		public AppDeviceCSSEntityKey(long appDeviceConfigId)
{
			this.hashCode = Long.hashCode(appDeviceConfigId);
			this.appDeviceConfigId = appDeviceConfigId;
		}
		@Override
		public boolean equals(Object object)
{
			if(this == object)
{
				return true;
}
			if(object == null || this.getClass() != object.getClass())
{
				return false;
}
			AppDeviceCSSEntityKey passedEntityKey = (AppDeviceCSSEntityKey) object;
			if(this.appDeviceConfigId != passedEntityKey.appDeviceConfigId )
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
			return "["+appDeviceConfigId+"]";
		}
	}

	/**
	 * Equality uses only appDeviceConfigId: two entities with equal ids, or both with null ids,
	 * are equal whatever their CSS text and flag.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
			return false;
		if(this == object)
			return true;
		if (!(object instanceof App_Device_CSS))
			return false;
		App_Device_CSS passedApp_Device_CSS = (App_Device_CSS)object;
		boolean isPassedAppDeviceConfigIdNull = passedApp_Device_CSS.getAppDeviceConfigId() == null;
		boolean isThisAppDeviceConfigIdNull = appDeviceConfigId == null;
		if(isPassedAppDeviceConfigIdNull || isThisAppDeviceConfigIdNull)
	{
			if(isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull)
				return false;
		}
		else if(!passedApp_Device_CSS.getAppDeviceConfigId().equals(this.appDeviceConfigId))
			return false;
		return true;
		}


	/**
	 * Adds the id's hash to the starting -1, so id 5 gives 5 + (-1) = 4 and that value is then
	 * cached. With a null id the result stays -1 and is recomputed on each call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.appDeviceConfigId != null)
			{
				this.hashCode += this.appDeviceConfigId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Example output: App_Device_CSS={APP_DEVICE_CONFIG_ID=7,CSS_CONTENT=null,IS_ENABLED=true}.
	 */
	public String toString()
	{
		String equal ="=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APP_DEVICE_CONFIG_ID").append(equal).append(this.getAppDeviceConfigId());
		sb.append(comma);
		sb.append("CSS_CONTENT").append(equal).append(this.getCssContent());
		sb.append(comma);
		sb.append("IS_ENABLED").append(equal).append(this.getIsEnabled());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order id, CSS, flag that readExternal reads back.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.appDeviceConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.appDeviceConfigId);
		}
		if(this.cssContent == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes, which limits how much CSS can be serialized.
			out.writeUTF(this.cssContent);
		}
		if(this.isEnabled == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isEnabled);
		}
	}
	@Override
	public void readExternal(ObjectInput in ) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken as "value follows"; on 'p' the field keeps its
		// current value, which is null on a freshly constructed instance.
		byte nullByte = in.readByte();
		if(!(nullByte != 'p'))
{
		}
		else
{
			this.appDeviceConfigId = in.readLong();
		}
		nullByte = in.readByte();
		if(!(nullByte != 'p'))
{
		}
		else
{
			this.cssContent = in.readUTF();
		}
		nullByte = in.readByte();
		if(!(nullByte != 'p'))
{
		}
		else
{
			this.isEnabled = in.readBoolean();
		}
	}

	/**
	 * Each factory below wraps a column, a value and the operator code that evaluate interprets,
	 * such as 0 for equality here.
	 */
	public static BeanPredicate appDeviceConfigIdEqual( Long appDeviceConfigId)
	{
		return new BeanPredicate( "App_Device_CSS" ,"APP_DEVICE_CONFIG_ID", appDeviceConfigId ,0);
	}

	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual( Long appDeviceConfigId)
	{
		return new BeanPredicate( "App_Device_CSS" ,"APP_DEVICE_CONFIG_ID", appDeviceConfigId ,4);
	}

	public static BeanPredicate appDeviceConfigIdGreaterThan( Long appDeviceConfigId)
	{
		return new BeanPredicate( "App_Device_CSS" ,"APP_DEVICE_CONFIG_ID", appDeviceConfigId ,5);
	}

	public static BeanPredicate appDeviceConfigIdIn( List<Long> appDeviceConfigId)
	{
		return new BeanPredicate( "App_Device_CSS" ,"APP_DEVICE_CONFIG_ID", appDeviceConfigId ,8);
	}

	public static BeanPredicate appDeviceConfigIdLessThanOrEqual( Long appDeviceConfigId)
	{
		return new BeanPredicate( "App_Device_CSS" ,"APP_DEVICE_CONFIG_ID", appDeviceConfigId ,6);
	}

	public static BeanPredicate appDeviceConfigIdLessThan( Long appDeviceConfigId)
	{
		return new BeanPredicate( "App_Device_CSS" ,"APP_DEVICE_CONFIG_ID", appDeviceConfigId ,7);
	}

	public static BeanPredicate appDeviceConfigIdNotEqual( Long appDeviceConfigId)
	{
		return new BeanPredicate( "App_Device_CSS" ,"APP_DEVICE_CONFIG_ID", appDeviceConfigId ,1);
	}

	public static BeanPredicate appDeviceConfigIdNotIn( List<Long> appDeviceConfigId)
	{
		return new BeanPredicate( "App_Device_CSS" ,"APP_DEVICE_CONFIG_ID", appDeviceConfigId ,9);
	}

	public static BeanPredicate cssContentContains( String cssContent)
	{
		return new BeanPredicate( "App_Device_CSS" ,"CSS_CONTENT", cssContent ,12);
	}

	public static BeanPredicate cssContentEndsWith( String cssContent)
	{
		return new BeanPredicate( "App_Device_CSS" ,"CSS_CONTENT", cssContent ,11);
	}

	public static BeanPredicate cssContentNotContains( String cssContent)
	{
		return new BeanPredicate( "App_Device_CSS" ,"CSS_CONTENT", cssContent ,13);
	}

	public static BeanPredicate cssContentStartsWith( String cssContent)
	{
		return new BeanPredicate( "App_Device_CSS" ,"CSS_CONTENT", cssContent ,10);
	}

	public static BeanPredicate cssContentEqual( String cssContent)
	{
		return new BeanPredicate( "App_Device_CSS" ,"CSS_CONTENT", cssContent ,0);
	}

	public static BeanPredicate cssContentIn( List<String> cssContent)
	{
		return new BeanPredicate( "App_Device_CSS" ,"CSS_CONTENT", cssContent ,8);
	}

	public static BeanPredicate cssContentNotEqual( String cssContent)
	{
		return new BeanPredicate( "App_Device_CSS" ,"CSS_CONTENT", cssContent ,1);
	}

	public static BeanPredicate cssContentNotIn( List<String> cssContent)
	{
		return new BeanPredicate( "App_Device_CSS" ,"CSS_CONTENT", cssContent ,9);
	}

	public static BeanPredicate isEnabledEqual( Boolean isEnabled)
	{
		return new BeanPredicate( "App_Device_CSS" ,"IS_ENABLED", isEnabled ,0);
	}

	public static BeanPredicate isEnabledIn( List<Boolean> isEnabled)
	{
		return new BeanPredicate( "App_Device_CSS" ,"IS_ENABLED", isEnabled ,8);
	}

	public static BeanPredicate isEnabledNotEqual( Boolean isEnabled)
	{
		return new BeanPredicate( "App_Device_CSS" ,"IS_ENABLED", isEnabled ,1);
	}

	public static BeanPredicate isEnabledNotIn( List<Boolean> isEnabled)
	{
		return new BeanPredicate( "App_Device_CSS" ,"IS_ENABLED", isEnabled ,9);
	}

	/**
	 * Wraps the single primary key equality predicate in an all-match predicate, so it matches
	 * exactly when the id is equal.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId)
	{
		return PredicateUtils.allPredicate(new Predicate[]
				{
				appDeviceConfigIdEqual(appDeviceConfigId)
				});
	}

	/**
	 * App_Device_Config is the base table and App_Device_CSS the referencing table, joined on the
	 * like-named id columns.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		return new Join("App_Device_Config", "App_Device_CSS", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the tables swapped, so App_Device_CSS is the base side.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		return new Join("App_Device_CSS", "App_Device_Config", baseColumns, refColumns, joinType);
	}

	public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the unaliased table name, and each alias applies
		// independently.
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Device_Config");
		}
		else
		{
			baseTable = new Table("App_Device_Config", baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("App_Device_CSS");
		}
		else
		{
			refTable = new Table("App_Device_CSS", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		Table refTable = null;
		Table baseTable = null;
		// The alias arguments keep their base and ref meaning after the swap, so refTableAlias
		// names App_Device_Config here.
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("App_Device_Config");
		}
		else
		{
			refTable = new Table("App_Device_Config", refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Device_CSS");
		}
		else
		{
			baseTable = new Table("App_Device_CSS", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
