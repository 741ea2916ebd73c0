/*
 * Maps one record of the App_Logs table onto a mutable bean of thirteen nullable columns, with
 * LOG_ID as its only key column. Values come in through update, either by column name from a Row
 * or by position 0 to 12 from an EntityRow, and go out through the getters, get, toString and
 * writeExternal. Identity rests on logId alone: equals, hashCode, the nested key class,
 * getRowWithPK and getPrimaryKeyCriteria read no other column. In-memory filtering runs through
 * evaluate, which reads the same integer condition codes that the static factories at the end
 * store in each BeanPredicate, so a code must mean the same thing in both places. readExternal
 * must read the fields in exactly the order writeExternal writes them.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for the dataset code and Externalizable, so Java serialization goes through
 * writeExternal and readExternal instead of the default field-by-field form.
 */
public class App_Logs implements Entity, Externalizable
{
	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it on first use from logId, and
	 * every constructor sets it back to -1.
	 */
	private int hashCode				= -1;
	/**
	 * Dataset this bean belongs to; the copy constructor takes it from its argument rather than
	 * from the source bean, and it is not serialized, so it must be set again after reading.
	 */
	private EntityDataSet parentDataSet	= null;
	/**
	 * Returns a copy of all thirteen column values attached to the given dataset, built by the
	 * copy constructor, so the copy starts with an uncomputed hash.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new App_Logs(parentDataSet,this);
	}

	/**
	 * Value key for lookups by primary key: two keys are equal exactly when their logId values
	 * match, and the hash can be fixed at construction because logId is final.
	 */
	public static class AppLogsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long logId;
		/**
		 * Takes a primitive long, so getPrimaryKey unboxes the bean's Long logId on the way in;
		 * the hash follows Long.hashCode, so logId 42 gives 42.
		 */
		public AppLogsEntityKey(long logId)
		{
			this.logId = logId;
			hashCode = Long.hashCode(logId);
		}
		/**
		 * Requires the exact same runtime class rather than instanceof, so a subclass key never
		 * equals an AppLogsEntityKey even when the logId values match.
		 */
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			AppLogsEntityKey passedEntityKey = (AppLogsEntityKey) object;
			if(this.logId != passedEntityKey.logId)
			{
				return false;
			}
			return true;
		}
		/**
		 * Returns the value cached in the constructor; it agrees with equals because both depend
		 * on logId alone.
		 */
		public int hashCode()
		{
			return this.hashCode;
		}
		/**
		 * Prints the id in brackets, so a key built from 42 prints as [42].
		 */
		public String toString()
		{
			return "["+logId+"]";
		}
	}

	/**
	 * Compares only logId and ignores every other column, so two beans with the same id but
	 * different messages are equal; instanceof lets a subclass instance match as well.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(!(object instanceof App_Logs))
		{
			return false;
		}
		App_Logs passedApp_Logs = (App_Logs)object;
		// Both null checks run before any equals call so that no method is called on a null Long;
		// two null ids count as equal, and exactly one null id makes the beans differ.
		boolean isPassedLogIdNull = passedApp_Logs.getLogId() == null;
		boolean isThisLogIdNull = this.logId == null;
		if(isPassedLogIdNull || isThisLogIdNull)
		{
			if(isPassedLogIdNull != isThisLogIdNull)
			{
				return false;
			}
		}
		else
		{
			// Long.equals compares the boxed values, so two separate Long objects holding 7 still
			// match.
			if(!passedApp_Logs.getLogId().equals(this.logId))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Table name that both update methods compare incoming rows against and that toString prints;
	 * getRowWithPK, getPrimaryKeyCriteria and every factory repeat the same literal, so all of
	 * them must change together.
	 */
	public String getTableNameInDataBase()
	{
		return "App_Logs"; //No I18n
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
	 * Builds a fresh key on each call; logId must be set first, because passing a null Long to the
	 * long constructor parameter throws NullPointerException during unboxing.
	 */
	public EntityKey getPrimaryKey()
	{
		return new AppLogsEntityKey(logId);
	}

	/**
	 * Returns a Row carrying only LOG_ID, enough to identify the record; every other column of the
	 * row is left unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("App_Logs"); //No I18n
		row.set("LOG_ID",this.logId); //No I18n
		return row;
	}

	/**
	 * Builds a single-column criterion on App_Logs.LOG_ID with condition 0, the same code that
	 * evaluate and logIdEqual use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LOG_IDColumn = new Column("App_Logs","LOG_ID"); //No I18n
		pkCriteria = new Criteria(LOG_IDColumn, this.logId, 0);
		return pkCriteria;
	}

	/**
	 * Stream class version for Java serialization; changing it makes previously serialized
	 * instances unreadable by this class.
	 */
	static final long serialVersionUID=-1785528127L;

	/**
	 * Public no-argument constructor, which Externalizable needs so that readExternal can run on a
	 * fresh instance; all columns start null and no dataset is attached.
	 */
	public App_Logs()
	{
		hashCode = -1;
	}

	/**
	 * Creates an empty bean already attached to a dataset; its columns stay null until update or
	 * the setters fill them.
	 */
	public App_Logs(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies all thirteen column values from source, which must not be null; Long and String are
	 * immutable, so sharing the references does not tie the copy to later setter calls on the
	 * source.
	 */
	public App_Logs(EntityDataSet parentDataSet,App_Logs source)
	{
		App_Logs app_Logs = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.logId = app_Logs.getLogId();
		this.scopeId = app_Logs.getScopeId();
		this.appId = app_Logs.getAppId();
		this.logCategory = app_Logs.getLogCategory();
		this.logType = app_Logs.getLogType();
		this.compId = app_Logs.getCompId();
		this.compElementId = app_Logs.getCompElementId();
		this.logTime = app_Logs.getLogTime();
		this.logDetails = app_Logs.getLogDetails();
		this.logMessage = app_Logs.getLogMessage();
		this.status = app_Logs.getStatus();
		this.debugInfo = app_Logs.getDebugInfo();
		this.loginUserId = app_Logs.getLoginUserId();
	}

	/**
	 * Names of the key columns, here only LOG_ID; getPKColumnDetails and isPrimaryKey both read
	 * this single array.
	 */
	private static String[] pkColumns = {"LOG_ID" }; //No I18n
	/**
	 * Column fields; their declaration order matches EntityRow positions 0 to 12 in update and the
	 * order used by toString, writeExternal and readExternal.
	 */
	private Long logId;
	private Long scopeId;
	private Long appId;
	private String logCategory;
	private String logType;
	private Long compId;
	private String compElementId;
	private Long logTime;
	private String logDetails;
	private String logMessage;
	private String status;
	private String debugInfo;
	private Long loginUserId;

	/**
	 * Returns the shared array itself rather than a copy, so callers must treat it as read-only,
	 * since isPrimaryKey reads the same array.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, compared case-sensitively by
	 * equals; an empty argument list returns true because the loop never runs, and repeats such as
	 * LOG_ID, LOG_ID also pass.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Computes the hash once as -1 plus logId.hashCode(), so logId 5 gives 4; with a null logId it
	 * stays -1, which matches equals treating two null ids as equal. For logId 0 the sum is -1
	 * again, so the addition repeats on each call with the same result. The value is not
	 * recomputed when setLogId runs later, so logId should stay fixed while the bean sits in a
	 * hash-based collection.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && logId != null)
		{
			hashCode += this.logId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Looks up a column value by its exact upper-case database name, one branch per column; a null
	 * columnName falls through to null, because each comparison is called on the literal and not
	 * on the argument.
	 */
	public Object get(String columnName)
	{
		if("LOG_ID".equals(columnName)) //No i18n
		{
			return getLogId();
		}
		if("SCOPE_ID".equals(columnName)) //No i18n
		{
			return getScopeId();
		}
		if("APP_ID".equals(columnName)) //No i18n
		{
			return getAppId();
		}
		if("LOG_CATEGORY".equals(columnName)) //No i18n
		{
			return getLogCategory();
		}
		if("LOG_TYPE".equals(columnName)) //No i18n
		{
			return getLogType();
		}
		if("COMP_ID".equals(columnName)) //No i18n
		{
			return getCompId();
		}
		if("COMP_ELEMENT_ID".equals(columnName)) //No i18n
		{
			return getCompElementId();
		}
		if("LOG_TIME".equals(columnName)) //No i18n
		{
			return getLogTime();
		}
		if("LOG_DETAILS".equals(columnName)) //No i18n
		{
			return getLogDetails();
		}
		if("LOG_MESSAGE".equals(columnName)) //No i18n
		{
			return getLogMessage();
		}
		if("STATUS".equals(columnName)) //No i18n
		{
			return getStatus();
		}
		if("DEBUG_INFO".equals(columnName)) //No i18n
		{
			return getDebugInfo();
		}
		if("LOGIN_USER_ID".equals(columnName)) //No i18n
		{
			return getLoginUserId();
		}
		// Unknown names return null, which a caller cannot tell apart from a known column whose
		// value is null.
		return null;
	}

	/**
	 * Setters only store the value: they do no checks, do not clear the cached hash and do not
	 * touch the parent dataset.
	 */
	public void setLogId(Long logId)
	{
		this.logId = logId;
	}

	public Long getLogId()
	{
		return logId;
	}

	public void setScopeId(Long scopeId)
	{
		this.scopeId = scopeId;
	}

	public Long getScopeId()
	{
		return scopeId;
	}

	public void setAppId(Long appId)
	{
		this.appId = appId;
	}

	public Long getAppId()
	{
		return appId;
	}

	public void setLogCategory(String logCategory)
	{
		this.logCategory = logCategory;
	}

	public String getLogCategory()
	{
		return logCategory;
	}

	public void setLogType(String logType)
	{
		this.logType = logType;
	}

	public String getLogType()
	{
		return logType;
	}

	public void setCompId(Long compId)
	{
		this.compId = compId;
	}

	public Long getCompId()
	{
		return compId;
	}

	public void setCompElementId(String compElementId)
	{
		this.compElementId = compElementId;
	}

	public String getCompElementId()
	{
		return compElementId;
	}

	public void setLogTime(Long logTime)
	{
		this.logTime = logTime;
	}

	public Long getLogTime()
	{
		return logTime;
	}

	public void setLogDetails(String logDetails)
	{
		this.logDetails = logDetails;
	}

	public String getLogDetails()
	{
		return logDetails;
	}

	public void setLogMessage(String logMessage)
	{
		this.logMessage = logMessage;
	}

	public String getLogMessage()
	{
		return logMessage;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStatus()
	{
		return status;
	}

	public void setDebugInfo(String debugInfo)
	{
		this.debugInfo = debugInfo;
	}

	public String getDebugInfo()
	{
		return debugInfo;
	}

	public void setLoginUserId(Long loginUserId)
	{
		this.loginUserId = loginUserId;
	}

	public Long getLoginUserId()
	{
		return loginUserId;
	}

	/**
	 * Builds a predicate on LOG_ID equality wrapped in a commons-collections all-of predicate over
	 * a one-element array, which holds exactly when that single condition holds.
	 */
	public static Predicate getPKPredicate(Long logId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{logIdEqual(logId)});
	}

	/**
	 * Loads every column from a Row by column name, overwriting all thirteen fields, logId
	 * included, with whatever the row returns; a null row is ignored. Each cast throws
	 * ClassCastException if a column holds a type other than the Long or String declared for its
	 * field.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares the row's original table name, so a row from any other table is rejected with
		// IllegalArgumentException before any field changes.
		String associatedTableName=row.getOriginalTableName();
		if(!associatedTableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setLogId((Long)row.get("LOG_ID")); //No I18n
		setScopeId((Long)row.get("SCOPE_ID")); //No I18n
		setAppId((Long)row.get("APP_ID")); //No I18n
		setLogCategory((String)row.get("LOG_CATEGORY")); //No I18n
		setLogType((String)row.get("LOG_TYPE")); //No I18n
		setCompId((Long)row.get("COMP_ID")); //No I18n
		setCompElementId((String)row.get("COMP_ELEMENT_ID")); //No I18n
		setLogTime((Long)row.get("LOG_TIME")); //No I18n
		setLogDetails((String)row.get("LOG_DETAILS")); //No I18n
		setLogMessage((String)row.get("LOG_MESSAGE")); //No I18n
		setStatus((String)row.get("STATUS")); //No I18n
		setDebugInfo((String)row.get("DEBUG_INFO")); //No I18n
		setLoginUserId((Long)row.get("LOGIN_USER_ID")); //No I18n
	}

	/**
	 * Loads columns from an EntityRow by position, where 0 is LOG_ID and 12 is LOGIN_USER_ID in
	 * field declaration order; a null row is ignored, and a row from another table throws
	 * IllegalArgumentException before any field changes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all thirteen fields are overwritten without a check
		// for each position.
		if(row.allColumnValuesPresent())
		{
			setLogId((Long)row.get(0)); //No I18n
			setScopeId((Long)row.get(1)); //No I18n
			setAppId((Long)row.get(2)); //No I18n
			setLogCategory((String)row.get(3)); //No I18n
			setLogType((String)row.get(4)); //No I18n
			setCompId((Long)row.get(5)); //No I18n
			setCompElementId((String)row.get(6)); //No I18n
			setLogTime((Long)row.get(7)); //No I18n
			setLogDetails((String)row.get(8)); //No I18n
			setLogMessage((String)row.get(9)); //No I18n
			setStatus((String)row.get(10)); //No I18n
			setDebugInfo((String)row.get(11)); //No I18n
			setLoginUserId((Long)row.get(12)); //No I18n
		}
		else
		{
			// Partial row: only positions the row reports as present are copied, so fields for
			// absent columns keep their current values; a row holding just positions 0 and 10
			// changes only logId and status.
			if(row.isColumnValuePresent(0))
			{
				setLogId((Long)row.get(0)); //No I18n
			}
			if(row.isColumnValuePresent(1))
			{
				setScopeId((Long)row.get(1)); //No I18n
			}
			if(row.isColumnValuePresent(2))
			{
				setAppId((Long)row.get(2)); //No I18n
			}
			if(row.isColumnValuePresent(3))
			{
				setLogCategory((String)row.get(3)); //No I18n
			}
			if(row.isColumnValuePresent(4))
			{
				setLogType((String)row.get(4)); //No I18n
			}
			if(row.isColumnValuePresent(5))
			{
				setCompId((Long)row.get(5)); //No I18n
			}
			if(row.isColumnValuePresent(6))
			{
				setCompElementId((String)row.get(6)); //No I18n
			}
			if(row.isColumnValuePresent(7))
			{
				setLogTime((Long)row.get(7)); //No I18n
			}
			if(row.isColumnValuePresent(8))
			{
				setLogDetails((String)row.get(8)); //No I18n
			}
			if(row.isColumnValuePresent(9))
			{
				setLogMessage((String)row.get(9)); //No I18n
			}
			if(row.isColumnValuePresent(10))
			{
				setStatus((String)row.get(10)); //No I18n
			}
			if(row.isColumnValuePresent(11))
			{
				setDebugInfo((String)row.get(11)); //No I18n
			}
			if(row.isColumnValuePresent(12))
			{
				setLoginUserId((Long)row.get(12)); //No I18n
			}
		}
	}

	/**
	 * Does nothing; the bean holds no references to other entities that would need refreshing.
	 */
	public void updateRelations()
	{
	}

	/**
	 * Tests one column of this bean against value using an integer condition code, the same codes
	 * the static factories below store in BeanPredicate: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for text columns also 10 starts
	 * with, 11 ends with, 12 contains, 13 not contains. Any other column name or code, 2 and 3
	 * included, falls through to return false.
	 */
	public boolean evaluate(String columnName,Object value,int condition)
	{
		// For Long columns, value must be a Long for codes 4 to 7 and a Collection for 8 and 9, or
		// the cast throws ClassCastException; codes 0 and 1 take any Object without a cast.
		if("LOG_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getLogId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLogId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLogId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLogId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLogId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLogId(),(Long)value);
				// For codes 8 and 9, value is the List passed to logIdIn or logIdNotIn, read here
				// as a Collection.
				case 8 : 
					return BeanPredicateUtil.in(getLogId(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getLogId(),(Collection)value);
			}
		}
		else if("SCOPE_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getScopeId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getScopeId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getScopeId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getScopeId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getScopeId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getScopeId(),(Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getScopeId(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getScopeId(),(Collection)value);
			}
		}
		else if("APP_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getAppId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getAppId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getAppId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getAppId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getAppId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getAppId(),(Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getAppId(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getAppId(),(Collection)value);
			}
		}
		else if("LOG_CATEGORY".equals(columnName))
		{
			// Text columns accept the same codes as Long columns, with value cast to String for
			// the ordering codes 4 to 7, plus the four text-matching codes 10 to 13.
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getLogCategory(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLogCategory(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLogCategory(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLogCategory(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLogCategory(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLogCategory(),(String)value);
				case 8 : 
					return BeanPredicateUtil.in(getLogCategory(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getLogCategory(),(Collection)value);
				// Codes 10 to 13 appear only in the String column branches; sent to a Long column
				// such as LOG_TIME, they match no case and reach the final return false.
				case 10 : 
					return BeanPredicateUtil.startsWith(getLogCategory(),(String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getLogCategory(),(String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getLogCategory(),(String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getLogCategory(),(String)value);
			}
		}
		else if("LOG_TYPE".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getLogType(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLogType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLogType(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLogType(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLogType(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLogType(),(String)value);
				case 8 : 
					return BeanPredicateUtil.in(getLogType(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getLogType(),(Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getLogType(),(String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getLogType(),(String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getLogType(),(String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getLogType(),(String)value);
			}
		}
		else if("COMP_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getCompId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCompId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCompId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCompId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCompId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCompId(),(Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getCompId(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getCompId(),(Collection)value);
			}
		}
		else if("COMP_ELEMENT_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getCompElementId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCompElementId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCompElementId(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCompElementId(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCompElementId(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCompElementId(),(String)value);
				case 8 : 
					return BeanPredicateUtil.in(getCompElementId(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getCompElementId(),(Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getCompElementId(),(String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getCompElementId(),(String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getCompElementId(),(String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getCompElementId(),(String)value);
			}
		}
		else if("LOG_TIME".equals(columnName))
		{
			// LOG_TIME is a Long, so ordering codes compare numbers; logTime 100 with code 7 and
			// value 200 goes to BeanPredicateUtil.lessThan(100, 200).
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getLogTime(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLogTime(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLogTime(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLogTime(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLogTime(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLogTime(),(Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getLogTime(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getLogTime(),(Collection)value);
			}
		}
		else if("LOG_DETAILS".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getLogDetails(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLogDetails(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLogDetails(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLogDetails(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLogDetails(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLogDetails(),(String)value);
				case 8 : 
					return BeanPredicateUtil.in(getLogDetails(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getLogDetails(),(Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getLogDetails(),(String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getLogDetails(),(String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getLogDetails(),(String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getLogDetails(),(String)value);
			}
		}
		else if("LOG_MESSAGE".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getLogMessage(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLogMessage(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLogMessage(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLogMessage(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLogMessage(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLogMessage(),(String)value);
				case 8 : 
					return BeanPredicateUtil.in(getLogMessage(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getLogMessage(),(Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getLogMessage(),(String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getLogMessage(),(String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getLogMessage(),(String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getLogMessage(),(String)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getStatus(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getStatus(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getStatus(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getStatus(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getStatus(),(String)value);
				case 8 : 
					return BeanPredicateUtil.in(getStatus(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getStatus(),(String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getStatus(),(String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getStatus(),(String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getStatus(),(String)value);
			}
		}
		else if("DEBUG_INFO".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getDebugInfo(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getDebugInfo(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getDebugInfo(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getDebugInfo(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getDebugInfo(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getDebugInfo(),(String)value);
				case 8 : 
					return BeanPredicateUtil.in(getDebugInfo(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getDebugInfo(),(Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(getDebugInfo(),(String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(getDebugInfo(),(String)value);
				case 12 : 
					return BeanPredicateUtil.contains(getDebugInfo(),(String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(getDebugInfo(),(String)value);
			}
		}
		else if("LOGIN_USER_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
					return BeanPredicateUtil.equal(getLoginUserId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLoginUserId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLoginUserId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLoginUserId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLoginUserId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLoginUserId(),(Long)value);
				case 8 : 
					return BeanPredicateUtil.in(getLoginUserId(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(getLoginUserId(),(Collection)value);
			}
		}
		// Reached for an unknown column, an unknown code, or a code with no case in that column's
		// switch, such as LOG_ID with code 12.
		return false;
	}

	/**
	 * Prints all thirteen columns as NAME=value pairs in declaration order, with null printed as
	 * null, for example App_Logs={LOG_ID=7,SCOPE_ID=null,...,LOGIN_USER_ID=3}.
	 */
	public String toString()
    {
		String equal = "="; //No I18n
		java.lang.String comma = ","; //No I18n
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("LOG_ID"); //No I18n
		sb.append(equal).append(getLogId());
		sb.append(comma);
		sb.append("SCOPE_ID"); //No I18n
		sb.append(equal).append(getScopeId());
		sb.append(comma);
		sb.append("APP_ID"); //No I18n
		sb.append(equal).append(getAppId());
		sb.append(comma);
		sb.append("LOG_CATEGORY"); //No I18n
		sb.append(equal).append(getLogCategory());
		sb.append(comma);
		sb.append("LOG_TYPE"); //No I18n
		sb.append(equal).append(getLogType());
		sb.append(comma);
		sb.append("COMP_ID"); //No I18n
		sb.append(equal).append(getCompId());
		sb.append(comma);
		sb.append("COMP_ELEMENT_ID"); //No I18n
		sb.append(equal).append(getCompElementId());
		sb.append(comma);
		sb.append("LOG_TIME"); //No I18n
		sb.append(equal).append(getLogTime());
		sb.append(comma);
		sb.append("LOG_DETAILS"); //No I18n
		sb.append(equal).append(getLogDetails());
		sb.append(comma);
		sb.append("LOG_MESSAGE"); //No I18n
		sb.append(equal).append(getLogMessage());
		sb.append(comma);
		sb.append("STATUS"); //No I18n
		sb.append(equal).append(getStatus());
		sb.append(comma);
		sb.append("DEBUG_INFO"); //No I18n
		sb.append(equal).append(getDebugInfo());
		sb.append(comma);
		sb.append("LOGIN_USER_ID"); //No I18n
		sb.append(equal).append(getLoginUserId());
		sb.append("}");
		return sb.toString();
    }

	/**
	 * Writes each of the thirteen fields in declaration order as one marker byte, 'p' for null and
	 * 's' for a present value, followed for a present value by writeLong for Long fields or
	 * writeUTF for String fields. The dataset link and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.logId == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeLong(this.logId);
		}
		if(this.scopeId == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeLong(this.scopeId);
		}
		if(this.appId == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeLong(this.appId);
		}
		if(this.logCategory == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			// writeUTF throws UTFDataFormatException when a string's modified UTF-8 form exceeds
			// 65535 bytes, which bounds every String column written here, long text in logDetails
			// or debugInfo included.
			out.writeUTF(this.logCategory);
		}
		if(this.logType == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeUTF(this.logType);
		}
		if(this.compId == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeLong(this.compId);
		}
		if(this.compElementId == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeUTF(this.compElementId);
		}
		if(this.logTime == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeLong(this.logTime);
		}
		if(this.logDetails == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeUTF(this.logDetails);
		}
		if(this.logMessage == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeUTF(this.logMessage);
		}
		if(this.status == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeUTF(this.status);
		}
		if(this.debugInfo == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeUTF(this.debugInfo);
		}
		if(this.loginUserId == null)
		{
			out.writeByte('p'); //No I18n
		}
		else
		{
			out.writeByte('s'); //No I18n
			out.writeLong(this.loginUserId);
		}
	}

	/**
	 * Reads the fields back in exactly the order and types writeExternal wrote them; reading one
	 * field out of order would shift every field after it. Any marker other than 'p' is taken to
	 * mean a value follows, and a field whose marker is 'p' keeps its current value, which is null
	 * on the fresh instance created through the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
	{
		if(in.readByte() != 'p') //No I18n
		{
			// readLong returns a primitive long, which the cast boxes into the Long field.
			this.logId =(Long)in.readLong();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.scopeId =(Long)in.readLong();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.appId =(Long)in.readLong();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.logCategory =(String)in.readUTF();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.logType =(String)in.readUTF();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.compId =(Long)in.readLong();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.compElementId =(String)in.readUTF();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.logTime =(Long)in.readLong();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.logDetails =(String)in.readUTF();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.logMessage =(String)in.readUTF();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.status =(String)in.readUTF();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.debugInfo =(String)in.readUTF();
		}
		if(in.readByte() != 'p') //No I18n
		{
			this.loginUserId =(Long)in.readLong();
		}
	}

	//Search Criteria
	public static BeanPredicate logIdEqual(Long logId)
	{
		// Each factory below passes table App_Logs, one column name and its argument unchanged,
		// null included, together with a fixed condition code that evaluate understands; this one
		// uses 0 for equality.
		return new BeanPredicate("App_Logs","LOG_ID",logId,0); //No I18n
	}

	public static BeanPredicate logIdGreaterThanOrEqual(Long logId)
	{
		return new BeanPredicate("App_Logs","LOG_ID",logId,4); //No I18n
	}

	public static BeanPredicate logIdGreaterThan(Long logId)
	{
		return new BeanPredicate("App_Logs","LOG_ID",logId,5); //No I18n
	}

	/**
	 * The In and NotIn factories take a List and use codes 8 and 9; evaluate later casts that
	 * argument to Collection.
	 */
	public static BeanPredicate logIdIn(List<Long> logId)
	{
		return new BeanPredicate("App_Logs","LOG_ID",logId,8); //No I18n
	}

	public static BeanPredicate logIdLessThanOrEqual(Long logId)
	{
		return new BeanPredicate("App_Logs","LOG_ID",logId,6); //No I18n
	}

	public static BeanPredicate logIdLessThan(Long logId)
	{
		return new BeanPredicate("App_Logs","LOG_ID",logId,7); //No I18n
	}

	public static BeanPredicate logIdNotEqual(Long logId)
	{
		return new BeanPredicate("App_Logs","LOG_ID",logId,1); //No I18n
	}

	public static BeanPredicate logIdNotIn(List<Long> logId)
	{
		return new BeanPredicate("App_Logs","LOG_ID",logId,9); //No I18n
	}

	/**
	 * SCOPE_ID factories use the same code layout as LOG_ID: Equal 0, GreaterThanOrEqual 4,
	 * GreaterThan 5, In 8, LessThanOrEqual 6, LessThan 7, NotEqual 1, NotIn 9.
	 */
	public static BeanPredicate scopeIdEqual(Long scopeId)
	{
		return new BeanPredicate("App_Logs","SCOPE_ID",scopeId,0); //No I18n
	}

	public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId)
	{
		return new BeanPredicate("App_Logs","SCOPE_ID",scopeId,4); //No I18n
	}

	public static BeanPredicate scopeIdGreaterThan(Long scopeId)
	{
		return new BeanPredicate("App_Logs","SCOPE_ID",scopeId,5); //No I18n
	}

	public static BeanPredicate scopeIdIn(List<Long> scopeId)
	{
		return new BeanPredicate("App_Logs","SCOPE_ID",scopeId,8); //No I18n
	}

	public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId)
	{
		return new BeanPredicate("App_Logs","SCOPE_ID",scopeId,6); //No I18n
	}

	public static BeanPredicate scopeIdLessThan(Long scopeId)
	{
		return new BeanPredicate("App_Logs","SCOPE_ID",scopeId,7); //No I18n
	}

	public static BeanPredicate scopeIdNotEqual(Long scopeId)
	{
		return new BeanPredicate("App_Logs","SCOPE_ID",scopeId,1); //No I18n
	}

	public static BeanPredicate scopeIdNotIn(List<Long> scopeId)
	{
		return new BeanPredicate("App_Logs","SCOPE_ID",scopeId,9); //No I18n
	}

	/**
	 * APP_ID repeats the Long column layout; its ordering factories rely on evaluate casting value
	 * to Long for codes 4 to 7.
	 */
	public static BeanPredicate appIdEqual(Long appId)
	{
		return new BeanPredicate("App_Logs","APP_ID",appId,0); //No I18n
	}

	public static BeanPredicate appIdGreaterThanOrEqual(Long appId)
	{
		return new BeanPredicate("App_Logs","APP_ID",appId,4); //No I18n
	}

	public static BeanPredicate appIdGreaterThan(Long appId)
	{
		return new BeanPredicate("App_Logs","APP_ID",appId,5); //No I18n
	}

	public static BeanPredicate appIdIn(List<Long> appId)
	{
		return new BeanPredicate("App_Logs","APP_ID",appId,8); //No I18n
	}

	public static BeanPredicate appIdLessThanOrEqual(Long appId)
	{
		return new BeanPredicate("App_Logs","APP_ID",appId,6); //No I18n
	}

	public static BeanPredicate appIdLessThan(Long appId)
	{
		return new BeanPredicate("App_Logs","APP_ID",appId,7); //No I18n
	}

	public static BeanPredicate appIdNotEqual(Long appId)
	{
		return new BeanPredicate("App_Logs","APP_ID",appId,1); //No I18n
	}

	public static BeanPredicate appIdNotIn(List<Long> appId)
	{
		return new BeanPredicate("App_Logs","APP_ID",appId,9); //No I18n
	}

	/**
	 * Text-column factories add Contains 12, EndsWith 11, NotContains 13 and StartsWith 10; no
	 * ordering factory is declared for text columns, although evaluate accepts codes 4 to 7 on
	 * them.
	 */
	public static BeanPredicate logCategoryContains(String logCategory)
	{
		return new BeanPredicate("App_Logs","LOG_CATEGORY",logCategory,12); //No I18n
	}

	public static BeanPredicate logCategoryEndsWith(String logCategory)
	{
		return new BeanPredicate("App_Logs","LOG_CATEGORY",logCategory,11); //No I18n
	}

	public static BeanPredicate logCategoryNotContains(String logCategory)
	{
		return new BeanPredicate("App_Logs","LOG_CATEGORY",logCategory,13); //No I18n
	}

	public static BeanPredicate logCategoryStartsWith(String logCategory)
	{
		return new BeanPredicate("App_Logs","LOG_CATEGORY",logCategory,10); //No I18n
	}

	public static BeanPredicate logCategoryEqual(String logCategory)
	{
		return new BeanPredicate("App_Logs","LOG_CATEGORY",logCategory,0); //No I18n
	}

	public static BeanPredicate logCategoryIn(List<String> logCategory)
	{
		return new BeanPredicate("App_Logs","LOG_CATEGORY",logCategory,8); //No I18n
	}

	public static BeanPredicate logCategoryNotEqual(String logCategory)
	{
		return new BeanPredicate("App_Logs","LOG_CATEGORY",logCategory,1); //No I18n
	}

	public static BeanPredicate logCategoryNotIn(List<String> logCategory)
	{
		return new BeanPredicate("App_Logs","LOG_CATEGORY",logCategory,9); //No I18n
	}

	/**
	 * LOG_TYPE factories follow the same text layout as LOG_CATEGORY, with the String argument
	 * passed unchanged.
	 */
	public static BeanPredicate logTypeContains(String logType)
	{
		return new BeanPredicate("App_Logs","LOG_TYPE",logType,12); //No I18n
	}

	public static BeanPredicate logTypeEndsWith(String logType)
	{
		return new BeanPredicate("App_Logs","LOG_TYPE",logType,11); //No I18n
	}

	public static BeanPredicate logTypeNotContains(String logType)
	{
		return new BeanPredicate("App_Logs","LOG_TYPE",logType,13); //No I18n
	}

	public static BeanPredicate logTypeStartsWith(String logType)
	{
		return new BeanPredicate("App_Logs","LOG_TYPE",logType,10); //No I18n
	}

	public static BeanPredicate logTypeEqual(String logType)
	{
		return new BeanPredicate("App_Logs","LOG_TYPE",logType,0); //No I18n
	}

	public static BeanPredicate logTypeIn(List<String> logType)
	{
		return new BeanPredicate("App_Logs","LOG_TYPE",logType,8); //No I18n
	}

	public static BeanPredicate logTypeNotEqual(String logType)
	{
		return new BeanPredicate("App_Logs","LOG_TYPE",logType,1); //No I18n
	}

	public static BeanPredicate logTypeNotIn(List<String> logType)
	{
		return new BeanPredicate("App_Logs","LOG_TYPE",logType,9); //No I18n
	}

	/**
	 * COMP_ID is a Long column, so it gets the eight numeric and membership factories but none of
	 * the text-matching codes 10 to 13.
	 */
	public static BeanPredicate compIdEqual(Long compId)
	{
		return new BeanPredicate("App_Logs","COMP_ID",compId,0); //No I18n
	}

	public static BeanPredicate compIdGreaterThanOrEqual(Long compId)
	{
		return new BeanPredicate("App_Logs","COMP_ID",compId,4); //No I18n
	}

	public static BeanPredicate compIdGreaterThan(Long compId)
	{
		return new BeanPredicate("App_Logs","COMP_ID",compId,5); //No I18n
	}

	public static BeanPredicate compIdIn(List<Long> compId)
	{
		return new BeanPredicate("App_Logs","COMP_ID",compId,8); //No I18n
	}

	public static BeanPredicate compIdLessThanOrEqual(Long compId)
	{
		return new BeanPredicate("App_Logs","COMP_ID",compId,6); //No I18n
	}

	public static BeanPredicate compIdLessThan(Long compId)
	{
		return new BeanPredicate("App_Logs","COMP_ID",compId,7); //No I18n
	}

	public static BeanPredicate compIdNotEqual(Long compId)
	{
		return new BeanPredicate("App_Logs","COMP_ID",compId,1); //No I18n
	}

	public static BeanPredicate compIdNotIn(List<Long> compId)
	{
		return new BeanPredicate("App_Logs","COMP_ID",compId,9); //No I18n
	}

	/**
	 * COMP_ELEMENT_ID is stored as a String even though its sibling COMP_ID is a Long, so it gets
	 * the text factories and evaluate compares it as text.
	 */
	public static BeanPredicate compElementIdContains(String compElementId)
	{
		return new BeanPredicate("App_Logs","COMP_ELEMENT_ID",compElementId,12); //No I18n
	}

	public static BeanPredicate compElementIdEndsWith(String compElementId)
	{
		return new BeanPredicate("App_Logs","COMP_ELEMENT_ID",compElementId,11); //No I18n
	}

	public static BeanPredicate compElementIdNotContains(String compElementId)
	{
		return new BeanPredicate("App_Logs","COMP_ELEMENT_ID",compElementId,13); //No I18n
	}

	public static BeanPredicate compElementIdStartsWith(String compElementId)
	{
		return new BeanPredicate("App_Logs","COMP_ELEMENT_ID",compElementId,10); //No I18n
	}

	public static BeanPredicate compElementIdEqual(String compElementId)
	{
		return new BeanPredicate("App_Logs","COMP_ELEMENT_ID",compElementId,0); //No I18n
	}

	public static BeanPredicate compElementIdIn(List<String> compElementId)
	{
		return new BeanPredicate("App_Logs","COMP_ELEMENT_ID",compElementId,8); //No I18n
	}

	public static BeanPredicate compElementIdNotEqual(String compElementId)
	{
		return new BeanPredicate("App_Logs","COMP_ELEMENT_ID",compElementId,1); //No I18n
	}

	public static BeanPredicate compElementIdNotIn(List<String> compElementId)
	{
		return new BeanPredicate("App_Logs","COMP_ELEMENT_ID",compElementId,9); //No I18n
	}

	/**
	 * LOG_TIME factories carry a Long; logTimeGreaterThanOrEqual uses code 4, which evaluate
	 * routes to BeanPredicateUtil.greaterThanOrEqual on the bean's logTime.
	 */
	public static BeanPredicate logTimeEqual(Long logTime)
	{
		return new BeanPredicate("App_Logs","LOG_TIME",logTime,0); //No I18n
	}

	public static BeanPredicate logTimeGreaterThanOrEqual(Long logTime)
	{
		return new BeanPredicate("App_Logs","LOG_TIME",logTime,4); //No I18n
	}

	public static BeanPredicate logTimeGreaterThan(Long logTime)
	{
		return new BeanPredicate("App_Logs","LOG_TIME",logTime,5); //No I18n
	}

	public static BeanPredicate logTimeIn(List<Long> logTime)
	{
		return new BeanPredicate("App_Logs","LOG_TIME",logTime,8); //No I18n
	}

	public static BeanPredicate logTimeLessThanOrEqual(Long logTime)
	{
		return new BeanPredicate("App_Logs","LOG_TIME",logTime,6); //No I18n
	}

	public static BeanPredicate logTimeLessThan(Long logTime)
	{
		return new BeanPredicate("App_Logs","LOG_TIME",logTime,7); //No I18n
	}

	public static BeanPredicate logTimeNotEqual(Long logTime)
	{
		return new BeanPredicate("App_Logs","LOG_TIME",logTime,1); //No I18n
	}

	public static BeanPredicate logTimeNotIn(List<Long> logTime)
	{
		return new BeanPredicate("App_Logs","LOG_TIME",logTime,9); //No I18n
	}

	/**
	 * LOG_DETAILS uses the text layout; the Contains and NotContains codes 12 and 13 are evaluated
	 * by BeanPredicateUtil.contains and notContains.
	 */
	public static BeanPredicate logDetailsContains(String logDetails)
	{
		return new BeanPredicate("App_Logs","LOG_DETAILS",logDetails,12); //No I18n
	}

	public static BeanPredicate logDetailsEndsWith(String logDetails)
	{
		return new BeanPredicate("App_Logs","LOG_DETAILS",logDetails,11); //No I18n
	}

	public static BeanPredicate logDetailsNotContains(String logDetails)
	{
		return new BeanPredicate("App_Logs","LOG_DETAILS",logDetails,13); //No I18n
	}

	public static BeanPredicate logDetailsStartsWith(String logDetails)
	{
		return new BeanPredicate("App_Logs","LOG_DETAILS",logDetails,10); //No I18n
	}

	public static BeanPredicate logDetailsEqual(String logDetails)
	{
		return new BeanPredicate("App_Logs","LOG_DETAILS",logDetails,0); //No I18n
	}

	public static BeanPredicate logDetailsIn(List<String> logDetails)
	{
		return new BeanPredicate("App_Logs","LOG_DETAILS",logDetails,8); //No I18n
	}

	public static BeanPredicate logDetailsNotEqual(String logDetails)
	{
		return new BeanPredicate("App_Logs","LOG_DETAILS",logDetails,1); //No I18n
	}

	public static BeanPredicate logDetailsNotIn(List<String> logDetails)
	{
		return new BeanPredicate("App_Logs","LOG_DETAILS",logDetails,9); //No I18n
	}

	/**
	 * LOG_MESSAGE follows the same text layout, so a message search such as logMessageStartsWith
	 * uses code 10.
	 */
	public static BeanPredicate logMessageContains(String logMessage)
	{
		return new BeanPredicate("App_Logs","LOG_MESSAGE",logMessage,12); //No I18n
	}

	public static BeanPredicate logMessageEndsWith(String logMessage)
	{
		return new BeanPredicate("App_Logs","LOG_MESSAGE",logMessage,11); //No I18n
	}

	public static BeanPredicate logMessageNotContains(String logMessage)
	{
		return new BeanPredicate("App_Logs","LOG_MESSAGE",logMessage,13); //No I18n
	}

	public static BeanPredicate logMessageStartsWith(String logMessage)
	{
		return new BeanPredicate("App_Logs","LOG_MESSAGE",logMessage,10); //No I18n
	}

	public static BeanPredicate logMessageEqual(String logMessage)
	{
		return new BeanPredicate("App_Logs","LOG_MESSAGE",logMessage,0); //No I18n
	}

	public static BeanPredicate logMessageIn(List<String> logMessage)
	{
		return new BeanPredicate("App_Logs","LOG_MESSAGE",logMessage,8); //No I18n
	}

	public static BeanPredicate logMessageNotEqual(String logMessage)
	{
		return new BeanPredicate("App_Logs","LOG_MESSAGE",logMessage,1); //No I18n
	}

	public static BeanPredicate logMessageNotIn(List<String> logMessage)
	{
		return new BeanPredicate("App_Logs","LOG_MESSAGE",logMessage,9); //No I18n
	}

	/**
	 * STATUS is held as text, so statusEqual compares with code 0 and statusIn takes a List of
	 * String values for code 8.
	 */
	public static BeanPredicate statusContains(String status)
	{
		return new BeanPredicate("App_Logs","STATUS",status,12); //No I18n
	}

	public static BeanPredicate statusEndsWith(String status)
	{
		return new BeanPredicate("App_Logs","STATUS",status,11); //No I18n
	}

	public static BeanPredicate statusNotContains(String status)
	{
		return new BeanPredicate("App_Logs","STATUS",status,13); //No I18n
	}

	public static BeanPredicate statusStartsWith(String status)
	{
		return new BeanPredicate("App_Logs","STATUS",status,10); //No I18n
	}

	public static BeanPredicate statusEqual(String status)
	{
		return new BeanPredicate("App_Logs","STATUS",status,0); //No I18n
	}

	public static BeanPredicate statusIn(List<String> status)
	{
		return new BeanPredicate("App_Logs","STATUS",status,8); //No I18n
	}

	public static BeanPredicate statusNotEqual(String status)
	{
		return new BeanPredicate("App_Logs","STATUS",status,1); //No I18n
	}

	public static BeanPredicate statusNotIn(List<String> status)
	{
		return new BeanPredicate("App_Logs","STATUS",status,9); //No I18n
	}

	/**
	 * DEBUG_INFO uses the text layout as well; its values are also subject to the writeUTF size
	 * bound when serialized.
	 */
	public static BeanPredicate debugInfoContains(String debugInfo)
	{
		return new BeanPredicate("App_Logs","DEBUG_INFO",debugInfo,12); //No I18n
	}

	public static BeanPredicate debugInfoEndsWith(String debugInfo)
	{
		return new BeanPredicate("App_Logs","DEBUG_INFO",debugInfo,11); //No I18n
	}

	public static BeanPredicate debugInfoNotContains(String debugInfo)
	{
		return new BeanPredicate("App_Logs","DEBUG_INFO",debugInfo,13); //No I18n
	}

	public static BeanPredicate debugInfoStartsWith(String debugInfo)
	{
		return new BeanPredicate("App_Logs","DEBUG_INFO",debugInfo,10); //No I18n
	}

	public static BeanPredicate debugInfoEqual(String debugInfo)
	{
		return new BeanPredicate("App_Logs","DEBUG_INFO",debugInfo,0); //No I18n
	}

	public static BeanPredicate debugInfoIn(List<String> debugInfo)
	{
		return new BeanPredicate("App_Logs","DEBUG_INFO",debugInfo,8); //No I18n
	}

	public static BeanPredicate debugInfoNotEqual(String debugInfo)
	{
		return new BeanPredicate("App_Logs","DEBUG_INFO",debugInfo,1); //No I18n
	}

	public static BeanPredicate debugInfoNotIn(List<String> debugInfo)
	{
		return new BeanPredicate("App_Logs","DEBUG_INFO",debugInfo,9); //No I18n
	}

	/**
	 * LOGIN_USER_ID returns to the Long layout with codes 0, 4, 5, 8, 6, 7, 1 and 9 in the order
	 * written.
	 */
	public static BeanPredicate loginUserIdEqual(Long loginUserId)
	{
		return new BeanPredicate("App_Logs","LOGIN_USER_ID",loginUserId,0); //No I18n
	}

	public static BeanPredicate loginUserIdGreaterThanOrEqual(Long loginUserId)
	{
		return new BeanPredicate("App_Logs","LOGIN_USER_ID",loginUserId,4); //No I18n
	}

	public static BeanPredicate loginUserIdGreaterThan(Long loginUserId)
	{
		return new BeanPredicate("App_Logs","LOGIN_USER_ID",loginUserId,5); //No I18n
	}

	public static BeanPredicate loginUserIdIn(List<Long> loginUserId)
	{
		return new BeanPredicate("App_Logs","LOGIN_USER_ID",loginUserId,8); //No I18n
	}

	public static BeanPredicate loginUserIdLessThanOrEqual(Long loginUserId)
	{
		return new BeanPredicate("App_Logs","LOGIN_USER_ID",loginUserId,6); //No I18n
	}

	public static BeanPredicate loginUserIdLessThan(Long loginUserId)
	{
		return new BeanPredicate("App_Logs","LOGIN_USER_ID",loginUserId,7); //No I18n
	}

	public static BeanPredicate loginUserIdNotEqual(Long loginUserId)
	{
		return new BeanPredicate("App_Logs","LOGIN_USER_ID",loginUserId,1); //No I18n
	}

	/**
	 * A new column needs matching entries in the fields, the copy constructor, get, both update
	 * methods, evaluate, toString, writeExternal, readExternal and this factory list, with its
	 * EntityRow position kept in step with declaration order.
	 */
	public static BeanPredicate loginUserIdNotIn(List<Long> loginUserId)
	{
		return new BeanPredicate("App_Logs","LOGIN_USER_ID",loginUserId,9); //No I18n
	}

}
