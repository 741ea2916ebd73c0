/*
 * Represents one row of the Access_Log table as a mutable bean with twenty-one nullable column
 * fields, identified by the pair ZC_ACCOUNT_ID and ACCESS_LOG_ID. Values come in through the copy
 * constructor, through update(Row) by column name or through update(EntityRow) by column position.
 * They go out through get, toString and the Externalizable stream form, whose write order and read
 * order must stay identical. The identity methods (equals, hashCode, getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria) read only the two key fields, and only those two fields' setters clear
 * the cached hash. evaluate tests one column of this instance under a numeric operator code, and
 * the static factories wrap the same codes in BeanPredicate objects.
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
import java.util.Objects;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity for the data-set methods below and Externalizable, so Java serialization calls
 * writeExternal and readExternal instead of writing the fields itself. ObjectInputStream creates
 * the instance through the public no-argument constructor before readExternal fills it.
 */
@SuppressWarnings("serial")
public class Access_Log implements Externalizable, Entity {

	/**
	 * Data set this bean belongs to. It takes part in no comparison and writeExternal does not
	 * write it, so a deserialized bean has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached result of hashCode, where -1 marks it as not yet computed. The setters of the two key
	 * columns put it back to -1, so the next hashCode call recomputes from the new key.
	 */
	private int hashCode = -1;
	
	/**
	 * Leaves every column null and the parent data set unset. readExternal relies on this starting
	 * state, because a 'p' marker simply leaves the field as it already is.
	 */
	public Access_Log()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Creates an empty bean already attached to a data set. All columns stay null until a setter
	 * or an update call fills them.
	 */
	public Access_Log(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Returns a new bean with the same column values, attached to the given data set instead of
	 * this one; the source bean itself is not changed.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Access_Log(parentDataSet, this);
	}
	
	/**
	 * Copies the columns one by one through the setters, so the copy starts with its hash cache
	 * reset and computes it on first use. Field values are shared by reference. Because UUID,
	 * String, Long and Integer are immutable and the setters replace references, later setter
	 * calls on one bean do not show in the other. A null bean fails with NullPointerException at
	 * the first getter.
	 */
	public Access_Log(EntityDataSet parentDataSet, Access_Log bean)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		setAccessLogId(bean.getAccessLogId());
		setTimestamp(bean.getTimestamp());
		setTimeTaken(bean.getTimeTaken());
		setCategory(bean.getCategory());
		setSubcategory(bean.getSubcategory());
		setAction(bean.getAction());
		setAppId(bean.getAppId());
		setComponentType(bean.getComponentType());
		setComponentId(bean.getComponentId());
		setMode(bean.getMode());
		setSearchText(bean.getSearchText());
		setLogInfo(bean.getLogInfo());
		setStatusCode(bean.getStatusCode());
		setErrorCode(bean.getErrorCode());
		setErrorMessage(bean.getErrorMessage());
		setUserRegistryId(bean.getUserRegistryId());
		setZuid(bean.getZuid());
		setIpAddress(bean.getIpAddress());
		setUserInfo(bean.getUserInfo());
		setDetails(bean.getDetails());
		setZcAccountId(bean.getZcAccountId());
	}
	
	/**
	 * Stream version of the class. ObjectInputStream checks it even for Externalizable classes, so
	 * changing it makes streams written with the old value fail to read with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 789808221L;
	
	/**
	 * Table name that both update methods compare against and that toString prints first. The
	 * static factories, getRowWithPK and getPrimaryKeyCriteria spell the same literal out
	 * separately.
	 */
	public String getTableNameInDataBase() {
		return "Access_Log";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Immutable key holding the two primary-key values, with its hash computed once in the
	 * constructor. Two keys are equal exactly when both the account id and the UUID match, so a
	 * key can be used to look beans up in a map.
	 */
	public static class AccessLogEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long zcAccountId;
		private final java.util.UUID accessLogId;
			
		/**
		 * Takes the key values by position in pkColumns order: account id first, UUID second. Any
		 * other count throws RuntimeException. The first element is unboxed to long, so a non-Long
		 * element throws ClassCastException and a null one throws NullPointerException. A null
		 * UUID throws NullPointerException when its hash is taken below.
		 */
		protected AccessLogEntityKey(Object ... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.zcAccountId = (long) pkColArray[0];
			this.accessLogId = (java.util.UUID) pkColArray[1];
			// The hash starts at -1 and adds both parts. For account id 5 and a UUID whose
			// hashCode is 10, this gives -1 + 5 + 10 = 14. Sums beyond the int range wrap
			// silently. The bean's own hashCode uses the same formula, so a bean with both keys
			// set hashes like its key.
			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += (accessLogId.hashCode());
			this.hashcode = hashValue;
		}
		
		/**
		 * Typed form of the constructor above. The hash is computed the same way, so a key built
		 * here equals and hashes like one built from an Object array with the same values.
		 */
		public AccessLogEntityKey(long zcAccountId, java.util.UUID accessLogId)
		{
			this.zcAccountId = zcAccountId;
			this.accessLogId = accessLogId;
			int hashValue = -1;
			hashValue += Long.hashCode(zcAccountId);
			hashValue += (accessLogId.hashCode());
			this.hashcode = hashValue;
		}
		
		/**
		 * Compares the primitive account id with != and the UUID with Objects.equals, which treats
		 * two null UUIDs as equal. The precomputed hash is not consulted.
		 */
		@Override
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
			if(!(object instanceof AccessLogEntityKey))
			{
				return false;
			}
			// The instanceof check above guarantees this cast succeeds.
			AccessLogEntityKey passedEntityKey = (AccessLogEntityKey)object;
			if(this.zcAccountId != passedEntityKey.zcAccountId)
			{
				return false;
			}
			if(!(Objects.equals(this.accessLogId,passedEntityKey.accessLogId)))
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashcode;
		}
		
		/**
		 * Renders the key as account id and UUID in square brackets, separated by a comma with no
		 * space. For example, account id 5 with UUID u prints as [5,u], with u in standard UUID
		 * text form.
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			sb.append(leftBrace);
			sb.append(zcAccountId);
			sb.append(comma);
			sb.append(accessLogId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Builds a key from the current key fields through the varargs constructor, so both fields
	 * must be set. A null account id fails unboxing and a null UUID fails hashing inside that
	 * constructor. Later setter calls do not change a key already returned.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = this.zcAccountId;
		pkValues[1] = this.accessLogId;
		return new AccessLogEntityKey(pkValues);
	}
	
	/**
	 * Returns a new Row for Access_Log carrying only the two key columns. None of the bean's other
	 * columns are put into it.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Access_Log");
		row.set("ZC_ACCOUNT_ID",this.zcAccountId);
		row.set("ACCESS_LOG_ID",this.accessLogId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column ZC_ACCOUNT_IDColumn = new Column("Access_Log","ZC_ACCOUNT_ID");
		// Starts the criteria with the account id column, then and-joins the UUID column, each
		// using comparison code 0, so the result requires both columns to match this bean's
		// values.
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn,this.zcAccountId,0);
		Column ACCESS_LOG_IDColumn = new Column("Access_Log","ACCESS_LOG_ID");
		pkCriteria = pkCriteria.and(new Criteria(ACCESS_LOG_IDColumn,this.accessLogId,0));
		return pkCriteria;
	}
	
	/**
	 * Primary-key column names, in the order the varargs key constructor expects its values.
	 * getPKColumnDetails and isPrimaryKey both read this array.
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID","ACCESS_LOG_ID"};
	/**
	 * One field per table column, all of reference types, so null stands for a column with no
	 * value. equals, hashCode and the key methods read only accessLogId and zcAccountId.
	 */
	private java.util.UUID accessLogId;
	private Long timestamp;
	private Long timeTaken;
	private Integer category;
	private Integer subcategory;
	private String action;
	private Long appId;
	private Integer componentType;
	private Long componentId;
	private Integer mode;
	private String searchText;
	private String logInfo;
	private Integer statusCode;
	private Integer errorCode;
	private String errorMessage;
	private Long userRegistryId;
	private Long zuid;
	private String ipAddress;
	private String userInfo;
	private String details;
	/**
	 * Second half of the primary key, together with accessLogId. It comes last in the column order
	 * used by update(EntityRow), toString and the stream form, but first in pkColumns.
	 */
	private Long zcAccountId;
	
	/**
	 * Returns the static array itself, in account-id-then-UUID order.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is one of the two key columns, matched exactly and
	 * case-sensitively. Duplicates are allowed, so ZC_ACCOUNT_ID twice gives true, while
	 * ZC_ACCOUNT_ID followed by APP_ID stops at APP_ID and returns false. With no arguments the
	 * loop never runs and the result is true. A null element is searched for like any other name
	 * and is not found.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks a column up by its exact upper-case name and returns its boxed value. An unknown or
	 * null name returns null, the same result as a known column that holds no value, so the return
	 * alone cannot tell the two cases apart.
	 */
	public Object get(String columnName)
	{
		if("ACCESS_LOG_ID".equals(columnName))
		{
			return getAccessLogId();
		}
		if("TIMESTAMP".equals(columnName))
		{
			return getTimestamp();
		}
		if("TIME_TAKEN".equals(columnName))
		{
			return getTimeTaken();
		}
		if("CATEGORY".equals(columnName))
		{
			return getCategory();
		}
		if("SUBCATEGORY".equals(columnName))
		{
			return getSubcategory();
		}
		if("ACTION".equals(columnName))
		{
			return getAction();
		}
		if("APP_ID".equals(columnName))
		{
			return getAppId();
		}
		if("COMPONENT_TYPE".equals(columnName))
		{
			return getComponentType();
		}
		if("COMPONENT_ID".equals(columnName))
		{
			return getComponentId();
		}
		if("MODE".equals(columnName))
		{
			return getMode();
		}
		if("SEARCH_TEXT".equals(columnName))
		{
			return getSearchText();
		}
		if("LOG_INFO".equals(columnName))
		{
			return getLogInfo();
		}
		if("STATUS_CODE".equals(columnName))
		{
			return getStatusCode();
		}
		if("ERROR_CODE".equals(columnName))
		{
			return getErrorCode();
		}
		if("ERROR_MESSAGE".equals(columnName))
		{
			return getErrorMessage();
		}
		if("USER_REGISTRY_ID".equals(columnName))
		{
			return getUserRegistryId();
		}
		if("ZUID".equals(columnName))
		{
			return getZuid();
		}
		if("IP_ADDRESS".equals(columnName))
		{
			return getIpAddress();
		}
		if("USER_INFO".equals(columnName))
		{
			return getUserInfo();
		}
		if("DETAILS".equals(columnName))
		{
			return getDetails();
		}
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		return null;
	}
	
	/**
	 * Changing either key field invalidates the cached hash. The other non-key setters leave the
	 * cache alone because hashCode does not read their fields.
	 */
	public void setAccessLogId(java.util.UUID accessLogId)
	{
		this.accessLogId = accessLogId;
		this.hashCode = -1;
	}
	
	public java.util.UUID getAccessLogId()
	{
		return this.accessLogId;
	}
	
	public void setTimestamp(Long timestamp)
	{
		this.timestamp = timestamp;
	}
	
	public Long getTimestamp()
	{
		return this.timestamp;
	}
	
	public void setTimeTaken(Long timeTaken)
	{
		this.timeTaken = timeTaken;
	}
	
	public Long getTimeTaken()
	{
		return this.timeTaken;
	}
	
	public void setCategory(Integer category)
	{
		this.category = category;
	}
	
	public Integer getCategory()
	{
		return this.category;
	}
	
	public void setSubcategory(Integer subcategory)
	{
		this.subcategory = subcategory;
	}
	
	public Integer getSubcategory()
	{
		return this.subcategory;
	}
	
	public void setAction(String action)
	{
		this.action = action;
	}
	
	public String getAction()
	{
		return this.action;
	}
	
	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	public Long getAppId()
	{
		return this.appId;
	}
	
	public void setComponentType(Integer componentType)
	{
		this.componentType = componentType;
	}
	
	public Integer getComponentType()
	{
		return this.componentType;
	}
	
	public void setComponentId(Long componentId)
	{
		this.componentId = componentId;
	}
	
	public Long getComponentId()
	{
		return this.componentId;
	}
	
	public void setMode(Integer mode)
	{
		this.mode = mode;
	}
	
	public Integer getMode()
	{
		return this.mode;
	}
	
	public void setSearchText(String searchText)
	{
		this.searchText = searchText;
	}
	
	public String getSearchText()
	{
		return this.searchText;
	}
	
	public void setLogInfo(String logInfo)
	{
		this.logInfo = logInfo;
	}
	
	public String getLogInfo()
	{
		return this.logInfo;
	}
	
	public void setStatusCode(Integer statusCode)
	{
		this.statusCode = statusCode;
	}
	
	public Integer getStatusCode()
	{
		return this.statusCode;
	}
	
	public void setErrorCode(Integer errorCode)
	{
		this.errorCode = errorCode;
	}
	
	public Integer getErrorCode()
	{
		return this.errorCode;
	}
	
	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessage()
	{
		return this.errorMessage;
	}
	
	public void setUserRegistryId(Long userRegistryId)
	{
		this.userRegistryId = userRegistryId;
	}
	
	public Long getUserRegistryId()
	{
		return this.userRegistryId;
	}
	
	public void setZuid(Long zuid)
	{
		this.zuid = zuid;
	}
	
	public Long getZuid()
	{
		return this.zuid;
	}
	
	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}
	
	public String getIpAddress()
	{
		return this.ipAddress;
	}
	
	public void setUserInfo(String userInfo)
	{
		this.userInfo = userInfo;
	}
	
	public String getUserInfo()
	{
		return this.userInfo;
	}
	
	public void setDetails(String details)
	{
		this.details = details;
	}
	
	public String getDetails()
	{
		return this.details;
	}
	
	/**
	 * Resets the cached hash like setAccessLogId, because the account id is half of what hashCode
	 * sums.
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
		this.hashCode = -1;
	}
	
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	
	/**
	 * Builds a predicate that holds only when both the account id and the UUID match. The
	 * parameters come UUID first, the reverse of pkColumns and of the key constructor, so callers
	 * must not pass them in key order.
	 */
	public static Predicate getPKPredicate(java.util.UUID accessLogId,Long zcAccountId)
	{
		
		return PredicateUtils.allPredicate(zcAccountIdEqual(zcAccountId), accessLogIdEqual(accessLogId));
	}
	
	/**
	 * Overwrites all twenty-one columns from a Row, looking each one up by column name. It goes
	 * through the setters, so the two key setters clear the cached hash. A null row leaves the
	 * bean unchanged, and a row from another table throws before any field is touched. Each value
	 * is cast to its field's type, so a Row holding an Integer under TIMESTAMP throws
	 * ClassCastException part way through, with the earlier columns already written.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// getOriginalTableName is compared case-sensitively with Access_Log, and it must not be
		// null, because equals is called on it.
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAccessLogId(((java.util.UUID)row.get("ACCESS_LOG_ID")));
		setTimestamp(((Long)row.get("TIMESTAMP")));
		setTimeTaken(((Long)row.get("TIME_TAKEN")));
		setCategory(((Integer)row.get("CATEGORY")));
		setSubcategory(((Integer)row.get("SUBCATEGORY")));
		setAction(((String)row.get("ACTION")));
		setAppId(((Long)row.get("APP_ID")));
		setComponentType(((Integer)row.get("COMPONENT_TYPE")));
		setComponentId(((Long)row.get("COMPONENT_ID")));
		setMode(((Integer)row.get("MODE")));
		setSearchText(((String)row.get("SEARCH_TEXT")));
		setLogInfo(((String)row.get("LOG_INFO")));
		setStatusCode(((Integer)row.get("STATUS_CODE")));
		setErrorCode(((Integer)row.get("ERROR_CODE")));
		setErrorMessage(((String)row.get("ERROR_MESSAGE")));
		setUserRegistryId(((Long)row.get("USER_REGISTRY_ID")));
		setZuid(((Long)row.get("ZUID")));
		setIpAddress(((String)row.get("IP_ADDRESS")));
		setUserInfo(((String)row.get("USER_INFO")));
		setDetails(((String)row.get("DETAILS")));
		// The account id setter clears the cached hash again, after setAccessLogId already did so
		// at the start.
		setZcAccountId(((Long)row.get("ZC_ACCOUNT_ID")));
	}
	
	/**
	 * Copies values by column position rather than by name. Indexes 0 to 20 follow the field
	 * declaration order from accessLogId to zcAccountId, the same order writeExternal uses.
	 * Inserting a column means renumbering every later index in both branches below. A row from
	 * another table throws IllegalArgumentException before any field changes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!(row.getTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}	
		// When the row holds every column, all twenty-one are copied without checking each index.
		// A present null therefore replaces the bean's value with null.
		if(row.allColumnValuesPresent())
		{
			setAccessLogId(((java.util.UUID)row.get(0)));
			setTimestamp(((Long)row.get(1)));
			setTimeTaken(((Long)row.get(2)));
			setCategory(((Integer)row.get(3)));
			setSubcategory(((Integer)row.get(4)));
			setAction(((String)row.get(5)));
			setAppId(((Long)row.get(6)));
			setComponentType(((Integer)row.get(7)));
			setComponentId(((Long)row.get(8)));
			setMode(((Integer)row.get(9)));
			setSearchText(((String)row.get(10)));
			setLogInfo(((String)row.get(11)));
			setStatusCode(((Integer)row.get(12)));
			setErrorCode(((Integer)row.get(13)));
			setErrorMessage(((String)row.get(14)));
			setUserRegistryId(((Long)row.get(15)));
			setZuid(((Long)row.get(16)));
			setIpAddress(((String)row.get(17)));
			setUserInfo(((String)row.get(18)));
			setDetails(((String)row.get(19)));
			// Index 20 is the account id, the last column. Its setter, like setAccessLogId at
			// index 0, clears the cached hash.
			setZcAccountId(((Long)row.get(20)));
		}
		else
		{
			// Partial rows overwrite only the columns they carry and keep the bean's other values.
			// For a row holding only indexes 1 and 12, just timestamp and statusCode change.
			if(row.isColumnValuePresent(0))
			{
				setAccessLogId(((java.util.UUID)row.get(0)));
			}
			if(row.isColumnValuePresent(1))
			{
				setTimestamp(((Long)row.get(1)));
			}
			if(row.isColumnValuePresent(2))
			{
				setTimeTaken(((Long)row.get(2)));
			}
			if(row.isColumnValuePresent(3))
			{
				setCategory(((Integer)row.get(3)));
			}
			if(row.isColumnValuePresent(4))
			{
				setSubcategory(((Integer)row.get(4)));
			}
			if(row.isColumnValuePresent(5))
			{
				setAction(((String)row.get(5)));
			}
			if(row.isColumnValuePresent(6))
			{
				setAppId(((Long)row.get(6)));
			}
			if(row.isColumnValuePresent(7))
			{
				setComponentType(((Integer)row.get(7)));
			}
			if(row.isColumnValuePresent(8))
			{
				setComponentId(((Long)row.get(8)));
			}
			if(row.isColumnValuePresent(9))
			{
				setMode(((Integer)row.get(9)));
			}
			if(row.isColumnValuePresent(10))
			{
				setSearchText(((String)row.get(10)));
			}
			if(row.isColumnValuePresent(11))
			{
				setLogInfo(((String)row.get(11)));
			}
			if(row.isColumnValuePresent(12))
			{
				setStatusCode(((Integer)row.get(12)));
			}
			if(row.isColumnValuePresent(13))
			{
				setErrorCode(((Integer)row.get(13)));
			}
			if(row.isColumnValuePresent(14))
			{
				setErrorMessage(((String)row.get(14)));
			}
			if(row.isColumnValuePresent(15))
			{
				setUserRegistryId(((Long)row.get(15)));
			}
			if(row.isColumnValuePresent(16))
			{
				setZuid(((Long)row.get(16)));
			}
			if(row.isColumnValuePresent(17))
			{
				setIpAddress(((String)row.get(17)));
			}
			if(row.isColumnValuePresent(18))
			{
				setUserInfo(((String)row.get(18)));
			}
			if(row.isColumnValuePresent(19))
			{
				setDetails(((String)row.get(19)));
			}
			if(row.isColumnValuePresent(20))
			{
				setZcAccountId(((Long)row.get(20)));
			}

		}
	}
	
	/**
	 * Has an empty body, so calling it changes nothing on this bean.
	 */
	public void updateRelations()
	{
	}
	
	// operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in and not in, 10-13 string matches
	public boolean evaluate(String columnName, Object anotherValue, int filterOperator)
	{
		// Each column block switches on the operator code and returns directly. A code with no
		// case in the block, such as 2, 3, or 10 to 13 on a non-string column, falls out of the
		// switch; no later column name matches, so the method ends at return false. For example,
		// evaluate(STATUS_CODE, 404, 5) calls greaterThan with this status code and 404. Codes 4
		// to 7 cast the value to the column's own type and codes 8 and 9 cast it to Collection, so
		// a mismatched value throws ClassCastException, while codes 0 and 1 pass it uncast.
		if("ACCESS_LOG_ID".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAccessLogId(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAccessLogId(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAccessLogId(),(java.util.UUID) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAccessLogId(),(java.util.UUID) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAccessLogId(),(java.util.UUID) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAccessLogId(),(java.util.UUID) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getAccessLogId(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getAccessLogId(),(java.util.Collection) anotherValue);
			}
		}
		// Numeric columns such as TIMESTAMP accept only codes 0, 1 and 4 to 9; codes 10 to 13
		// reach the final return false.
		if("TIMESTAMP".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTimestamp(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTimestamp(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimestamp(),(Long) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTimestamp(),(Long) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTimestamp(),(Long) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTimestamp(),(Long) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getTimestamp(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getTimestamp(),(java.util.Collection) anotherValue);
			}
		}
		if("TIME_TAKEN".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTimeTaken(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTimeTaken(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeTaken(),(Long) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTimeTaken(),(Long) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeTaken(),(Long) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTimeTaken(),(Long) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getTimeTaken(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getTimeTaken(),(java.util.Collection) anotherValue);
			}
		}
		if("CATEGORY".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCategory(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCategory(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCategory(),(Integer) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCategory(),(Integer) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCategory(),(Integer) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCategory(),(Integer) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getCategory(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getCategory(),(java.util.Collection) anotherValue);
			}
		}
		if("SUBCATEGORY".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSubcategory(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSubcategory(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubcategory(),(Integer) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSubcategory(),(Integer) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSubcategory(),(Integer) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSubcategory(),(Integer) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getSubcategory(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getSubcategory(),(java.util.Collection) anotherValue);
			}
		}
		// String columns such as ACTION also accept codes 10 to 13, each casting the value to
		// String. SEARCH_TEXT, LOG_INFO, ERROR_MESSAGE, IP_ADDRESS, USER_INFO and DETAILS follow
		// the same pattern below.
		if("ACTION".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAction(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAction(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAction(),(String) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAction(),(String) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAction(),(String) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAction(),(String) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getAction(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getAction(),(java.util.Collection) anotherValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getAction(),(String) anotherValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAction(),(String) anotherValue);
				case 12:
					return BeanPredicateUtil.contains(this.getAction(),(String) anotherValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getAction(),(String) anotherValue);
			}
		}
		if("APP_ID".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAppId(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAppId(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppId(),(Long) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAppId(),(Long) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAppId(),(Long) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAppId(),(Long) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getAppId(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getAppId(),(java.util.Collection) anotherValue);
			}
		}
		if("COMPONENT_TYPE".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getComponentType(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getComponentType(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponentType(),(Integer) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getComponentType(),(Integer) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getComponentType(),(Integer) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getComponentType(),(Integer) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getComponentType(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getComponentType(),(java.util.Collection) anotherValue);
			}
		}
		if("COMPONENT_ID".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getComponentId(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getComponentId(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponentId(),(Long) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getComponentId(),(Long) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getComponentId(),(Long) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getComponentId(),(Long) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getComponentId(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getComponentId(),(java.util.Collection) anotherValue);
			}
		}
		if("MODE".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getMode(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getMode(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMode(),(Integer) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMode(),(Integer) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMode(),(Integer) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getMode(),(Integer) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getMode(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getMode(),(java.util.Collection) anotherValue);
			}
		}
		if("SEARCH_TEXT".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSearchText(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSearchText(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSearchText(),(String) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSearchText(),(String) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSearchText(),(String) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSearchText(),(String) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getSearchText(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getSearchText(),(java.util.Collection) anotherValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getSearchText(),(String) anotherValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getSearchText(),(String) anotherValue);
				case 12:
					return BeanPredicateUtil.contains(this.getSearchText(),(String) anotherValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getSearchText(),(String) anotherValue);
			}
		}
		if("LOG_INFO".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLogInfo(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLogInfo(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLogInfo(),(String) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLogInfo(),(String) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLogInfo(),(String) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLogInfo(),(String) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getLogInfo(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getLogInfo(),(java.util.Collection) anotherValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getLogInfo(),(String) anotherValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getLogInfo(),(String) anotherValue);
				case 12:
					return BeanPredicateUtil.contains(this.getLogInfo(),(String) anotherValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getLogInfo(),(String) anotherValue);
			}
		}
		if("STATUS_CODE".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStatusCode(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStatusCode(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatusCode(),(Integer) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatusCode(),(Integer) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatusCode(),(Integer) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStatusCode(),(Integer) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getStatusCode(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getStatusCode(),(java.util.Collection) anotherValue);
			}
		}
		if("ERROR_CODE".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getErrorCode(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getErrorCode(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getErrorCode(),(Integer) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getErrorCode(),(Integer) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getErrorCode(),(Integer) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getErrorCode(),(Integer) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getErrorCode(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getErrorCode(),(java.util.Collection) anotherValue);
			}
		}
		if("ERROR_MESSAGE".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getErrorMessage(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getErrorMessage(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getErrorMessage(),(String) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getErrorMessage(),(String) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getErrorMessage(),(String) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getErrorMessage(),(String) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getErrorMessage(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getErrorMessage(),(java.util.Collection) anotherValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getErrorMessage(),(String) anotherValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getErrorMessage(),(String) anotherValue);
				case 12:
					return BeanPredicateUtil.contains(this.getErrorMessage(),(String) anotherValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getErrorMessage(),(String) anotherValue);
			}
		}
		if("USER_REGISTRY_ID".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getUserRegistryId(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getUserRegistryId(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserRegistryId(),(Long) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getUserRegistryId(),(Long) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUserRegistryId(),(Long) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getUserRegistryId(),(Long) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getUserRegistryId(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getUserRegistryId(),(java.util.Collection) anotherValue);
			}
		}
		if("ZUID".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZuid(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZuid(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZuid(),(Long) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZuid(),(Long) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZuid(),(Long) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZuid(),(Long) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getZuid(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getZuid(),(java.util.Collection) anotherValue);
			}
		}
		if("IP_ADDRESS".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIpAddress(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIpAddress(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getIpAddress(),(String) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getIpAddress(),(String) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getIpAddress(),(String) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getIpAddress(),(String) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getIpAddress(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getIpAddress(),(java.util.Collection) anotherValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getIpAddress(),(String) anotherValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getIpAddress(),(String) anotherValue);
				case 12:
					return BeanPredicateUtil.contains(this.getIpAddress(),(String) anotherValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getIpAddress(),(String) anotherValue);
			}
		}
		if("USER_INFO".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getUserInfo(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getUserInfo(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserInfo(),(String) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getUserInfo(),(String) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUserInfo(),(String) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getUserInfo(),(String) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getUserInfo(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getUserInfo(),(java.util.Collection) anotherValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getUserInfo(),(String) anotherValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getUserInfo(),(String) anotherValue);
				case 12:
					return BeanPredicateUtil.contains(this.getUserInfo(),(String) anotherValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getUserInfo(),(String) anotherValue);
			}
		}
		if("DETAILS".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDetails(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDetails(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDetails(),(String) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDetails(),(String) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDetails(),(String) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDetails(),(String) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getDetails(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getDetails(),(java.util.Collection) anotherValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getDetails(),(String) anotherValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getDetails(),(String) anotherValue);
				case 12:
					return BeanPredicateUtil.contains(this.getDetails(),(String) anotherValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getDetails(),(String) anotherValue);
			}
		}
		// ZC_ACCOUNT_ID is filtered like any other Long column, even though it is part of the key.
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(filterOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(),anotherValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),anotherValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long) anotherValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long) anotherValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long) anotherValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long) anotherValue);
				case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(),(java.util.Collection) anotherValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(),(java.util.Collection) anotherValue);
			}
		}
		// Reached for a column name not listed above, for a null name, or for an operator the
		// column's block has no case for. A false result here does not mean a comparison took
		// place.
		return false;
	}
	
	/**
	 * Two beans are equal when both key fields agree, each being either equal or null on both
	 * sides. Every other column is ignored, so two log entries with the same key but different
	 * TIMESTAMP values compare equal, and two beans with both keys null are equal too. This
	 * matches hashCode, which also reads only the key.
	 */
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
		if(!(object instanceof Access_Log))
		{
			return false;
		}
		Access_Log passedAccess_Log = (Access_Log)object;
		boolean isPassedZcAccountIdNull = (passedAccess_Log.getZcAccountId() == null);
		boolean isThisZcAccountIdNull = (this.zcAccountId == null);
		// With both account ids set, they are compared by value; otherwise they count as equal
		// only if both are null.
		if((!isPassedZcAccountIdNull) && (!isThisZcAccountIdNull))
		{
			if(!(passedAccess_Log.getZcAccountId().equals(this.zcAccountId)))
			{
				return false;
			}
		}
		else
		{
			if(isPassedZcAccountIdNull != isThisZcAccountIdNull)
			{
				return false;
			}
		}
		// The UUID follows the same rule and is checked after the account id, so an account id
		// mismatch returns early without looking at it.
		boolean isPassedAccessLogIdNull = (passedAccess_Log.getAccessLogId() == null);
		boolean isThisAccessLogIdNull = (this.accessLogId == null);
		if((!isPassedAccessLogIdNull) && (!isThisAccessLogIdNull))
		{
			if(!(passedAccess_Log.getAccessLogId().equals(this.accessLogId)))
			{
				return false;
			}
		}
		else
		{
			if(isPassedAccessLogIdNull != isThisAccessLogIdNull)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Computes lazily from the -1 start: it adds the account id's hash and the UUID's hash, skips
	 * any that is null, and keeps the sum for later calls. With both keys null nothing is added,
	 * so -1 is returned and recomputed on each call. A sum that happens to equal -1 is likewise
	 * recomputed each time, giving the same value. Account id 5 and a UUID hashing to 10 give 14,
	 * the same as the matching AccessLogEntityKey.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if (this.zcAccountId != null)
			{
				// Long.hashCode() gives the same int as the static Long.hashCode(long) that
				// AccessLogEntityKey uses, which keeps the two hashes aligned.
				hashCode += (this.zcAccountId.hashCode());
			}
			if (this.accessLogId != null)
			{
				hashCode += (this.accessLogId.hashCode());
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces Access_Log={ACCESS_LOG_ID=...,TIMESTAMP=...,...,ZC_ACCOUNT_ID=...} with the columns
	 * in declaration order and no spaces. StringBuilder prints null fields as the word null, so an
	 * empty bean shows null for all twenty-one columns.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ACCESS_LOG_ID");
		sb.append(equal);
		sb.append(getAccessLogId());
		sb.append(comma);
		sb.append("TIMESTAMP");
		sb.append(equal);
		sb.append(getTimestamp());
		sb.append(comma);
		sb.append("TIME_TAKEN");
		sb.append(equal);
		sb.append(getTimeTaken());
		sb.append(comma);
		sb.append("CATEGORY");
		sb.append(equal);
		sb.append(getCategory());
		sb.append(comma);
		sb.append("SUBCATEGORY");
		sb.append(equal);
		sb.append(getSubcategory());
		sb.append(comma);
		sb.append("ACTION");
		sb.append(equal);
		sb.append(getAction());
		sb.append(comma);
		sb.append("APP_ID");
		sb.append(equal);
		sb.append(getAppId());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(getComponentType());
		sb.append(comma);
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(getComponentId());
		sb.append(comma);
		sb.append("MODE");
		sb.append(equal);
		sb.append(getMode());
		sb.append(comma);
		sb.append("SEARCH_TEXT");
		sb.append(equal);
		sb.append(getSearchText());
		sb.append(comma);
		sb.append("LOG_INFO");
		sb.append(equal);
		sb.append(getLogInfo());
		sb.append(comma);
		sb.append("STATUS_CODE");
		sb.append(equal);
		sb.append(getStatusCode());
		sb.append(comma);
		sb.append("ERROR_CODE");
		sb.append(equal);
		sb.append(getErrorCode());
		sb.append(comma);
		sb.append("ERROR_MESSAGE");
		sb.append(equal);
		sb.append(getErrorMessage());
		sb.append(comma);
		sb.append("USER_REGISTRY_ID");
		sb.append(equal);
		sb.append(getUserRegistryId());
		sb.append(comma);
		sb.append("ZUID");
		sb.append(equal);
		sb.append(getZuid());
		sb.append(comma);
		sb.append("IP_ADDRESS");
		sb.append(equal);
		sb.append(getIpAddress());
		sb.append(comma);
		sb.append("USER_INFO");
		sb.append(equal);
		sb.append(getUserInfo());
		sb.append(comma);
		sb.append("DETAILS");
		sb.append(equal);
		sb.append(getDetails());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append("}");
		
		return sb.toString();
	}
	
	// each field is preceded by a marker byte: 'p' when null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException 
	{	
		// The UUID goes through writeObject, so it uses normal object serialization and is read
		// back with readObject. Every other field uses a fixed-size primitive write or writeUTF.
		if(this.accessLogId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(this.accessLogId);
		}
		// A null Long writes only its one marker byte, so a null numeric field takes 1 byte, a set
		// Long takes 9 and a set Integer takes 5.
		if(this.timestamp == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.timestamp);
		}
		if(this.timeTaken == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.timeTaken);
		}
		if(this.category == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.category);
		}
		if(this.subcategory == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.subcategory);
		}
		if(this.action == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores a two-byte length followed by modified UTF-8. A string whose
			// encoding exceeds 65535 bytes makes it throw UTFDataFormatException, and the same
			// holds for every String column below.
			out.writeUTF(this.action);
		}
		if(this.appId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.appId);
		}
		if(this.componentType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.componentType);
		}
		if(this.componentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.componentId);
		}
		if(this.mode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.mode);
		}
		if(this.searchText == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.searchText);
		}
		if(this.logInfo == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.logInfo);
		}
		if(this.statusCode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.statusCode);
		}
		if(this.errorCode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.errorCode);
		}
		if(this.errorMessage == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.errorMessage);
		}
		if(this.userRegistryId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.userRegistryId);
		}
		if(this.zuid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zuid);
		}
		if(this.ipAddress == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.ipAddress);
		}
		if(this.userInfo == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.userInfo);
		}
		if(this.details == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.details);
		}
		if(this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Last field written. readExternal must consume exactly these twenty-one
			// marker-and-value pairs in this order, so a new column has to be added to both
			// methods at the same position.
			out.writeLong(this.zcAccountId);
		}
	}
	
	/**
	 * Reads the twenty-one fields in exactly the order and types writeExternal used; any mismatch
	 * shifts every later read. Only the byte 'p' counts as absent, and any other marker byte is
	 * taken to mean a value follows. A 'p' leaves the field unchanged, which is null on a bean
	 * fresh from the no-argument constructor. On such a bean the hash cache keeps that
	 * constructor's -1 until hashCode first runs.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
	{
		if (in.readByte() != 'p') 
		{
			// readObject may throw ClassNotFoundException, which is why the method declares it.
			// The cast throws ClassCastException if the stream holds something other than a UUID
			// at this point.
			this.accessLogId = ((java.util.UUID) in.readObject());
		}
		if (in.readByte() != 'p') 
		{
			// readLong yields a primitive, which autoboxing wraps back into a Long for the field.
			// The Integer fields are restored the same way through readInt.
			this.timestamp = in.readLong();
		}
		if (in.readByte() != 'p') 
		{
			this.timeTaken = in.readLong();
		}
		if (in.readByte() != 'p') 
		{
			this.category = in.readInt();
		}
		if (in.readByte() != 'p') 
		{
			this.subcategory = in.readInt();
		}
		// readUTF reads the two-byte length and then that many bytes, reversing writeUTF.
		if (in.readByte() != 'p') 
		{
			this.action = in.readUTF();
		}
		if (in.readByte() != 'p') 
		{
			this.appId = in.readLong();
		}
		if (in.readByte() != 'p') 
		{
			this.componentType = in.readInt();
		}
		if (in.readByte() != 'p') 
		{
			this.componentId = in.readLong();
		}
		if (in.readByte() != 'p') 
		{
			this.mode = in.readInt();
		}
		if (in.readByte() != 'p') 
		{
			this.searchText = in.readUTF();
		}
		if (in.readByte() != 'p') 
		{
			this.logInfo = in.readUTF();
		}
		if (in.readByte() != 'p') 
		{
			this.statusCode = in.readInt();
		}
		if (in.readByte() != 'p') 
		{
			this.errorCode = in.readInt();
		}
		if (in.readByte() != 'p') 
		{
			this.errorMessage = in.readUTF();
		}
		if (in.readByte() != 'p') 
		{
			this.userRegistryId = in.readLong();
		}
		if (in.readByte() != 'p') 
		{
			this.zuid = in.readLong();
		}
		if (in.readByte() != 'p') 
		{
			this.ipAddress = in.readUTF();
		}
		if (in.readByte() != 'p') 
		{
			this.userInfo = in.readUTF();
		}
		if (in.readByte() != 'p') 
		{
			this.details = in.readUTF();
		}
		if (in.readByte() != 'p') 
		{
			this.zcAccountId = in.readLong();
		}
	}

	/**
	 * Each static factory below builds a BeanPredicate from the table name, one column name, the
	 * argument and the operator code that evaluate switches on. Equal uses 0, NotEqual 1,
	 * GreaterThanOrEqual 4, GreaterThan 5, LessThanOrEqual 6, LessThan 7, In 8 and NotIn 9.
	 */
	public static BeanPredicate accessLogIdEqual(java.util.UUID accessLogId)
	{
		return new BeanPredicate("Access_Log","ACCESS_LOG_ID",(java.util.UUID)accessLogId,0);
	}
	public static BeanPredicate accessLogIdGreaterThanOrEqual(java.util.UUID accessLogId)
	{
		return new BeanPredicate("Access_Log","ACCESS_LOG_ID",(java.util.UUID)accessLogId,4);
	}
	public static BeanPredicate accessLogIdGreaterThan(java.util.UUID accessLogId)
	{
		return new BeanPredicate("Access_Log","ACCESS_LOG_ID",(java.util.UUID)accessLogId,5);
	}
	/**
	 * In and NotIn take a List and pass it as the value, which fits the Collection cast evaluate
	 * applies for codes 8 and 9. A null list is handed to BeanPredicate unchanged.
	 */
	public static BeanPredicate accessLogIdIn(java.util.List<java.util.UUID> accessLogId)
	{
		return new BeanPredicate("Access_Log","ACCESS_LOG_ID",(java.util.List<java.util.UUID>)accessLogId,8);
	}
	public static BeanPredicate accessLogIdLessThanOrEqual(java.util.UUID accessLogId)
	{
		return new BeanPredicate("Access_Log","ACCESS_LOG_ID",(java.util.UUID)accessLogId,6);
	}
	public static BeanPredicate accessLogIdLessThan(java.util.UUID accessLogId)
	{
		return new BeanPredicate("Access_Log","ACCESS_LOG_ID",(java.util.UUID)accessLogId,7);
	}
	public static BeanPredicate accessLogIdNotEqual(java.util.UUID accessLogId)
	{
		return new BeanPredicate("Access_Log","ACCESS_LOG_ID",(java.util.UUID)accessLogId,1);
	}
	public static BeanPredicate accessLogIdNotIn(java.util.List<java.util.UUID> accessLogId)
	{
		return new BeanPredicate("Access_Log","ACCESS_LOG_ID",(java.util.List<java.util.UUID>)accessLogId,9);
	}
	/**
	 * TIMESTAMP factories take a Long, the same type evaluate casts to for codes 4 to 7 on this
	 * column.
	 */
	public static BeanPredicate timestampEqual(Long timestamp)
	{
		return new BeanPredicate("Access_Log","TIMESTAMP",(Long)timestamp,0);
	}
	public static BeanPredicate timestampGreaterThanOrEqual(Long timestamp)
	{
		return new BeanPredicate("Access_Log","TIMESTAMP",(Long)timestamp,4);
	}
	public static BeanPredicate timestampGreaterThan(Long timestamp)
	{
		return new BeanPredicate("Access_Log","TIMESTAMP",(Long)timestamp,5);
	}
	public static BeanPredicate timestampIn(java.util.List<Long> timestamp)
	{
		return new BeanPredicate("Access_Log","TIMESTAMP",(java.util.List<Long>)timestamp,8);
	}
	public static BeanPredicate timestampLessThanOrEqual(Long timestamp)
	{
		return new BeanPredicate("Access_Log","TIMESTAMP",(Long)timestamp,6);
	}
	public static BeanPredicate timestampLessThan(Long timestamp)
	{
		return new BeanPredicate("Access_Log","TIMESTAMP",(Long)timestamp,7);
	}
	public static BeanPredicate timestampNotEqual(Long timestamp)
	{
		return new BeanPredicate("Access_Log","TIMESTAMP",(Long)timestamp,1);
	}
	public static BeanPredicate timestampNotIn(java.util.List<Long> timestamp)
	{
		return new BeanPredicate("Access_Log","TIMESTAMP",(java.util.List<Long>)timestamp,9);
	}
	/**
	 * TIME_TAKEN has the same eight Long factories and codes as TIMESTAMP.
	 */
	public static BeanPredicate timeTakenEqual(Long timeTaken)
	{
		return new BeanPredicate("Access_Log","TIME_TAKEN",(Long)timeTaken,0);
	}
	public static BeanPredicate timeTakenGreaterThanOrEqual(Long timeTaken)
	{
		return new BeanPredicate("Access_Log","TIME_TAKEN",(Long)timeTaken,4);
	}
	public static BeanPredicate timeTakenGreaterThan(Long timeTaken)
	{
		return new BeanPredicate("Access_Log","TIME_TAKEN",(Long)timeTaken,5);
	}
	public static BeanPredicate timeTakenIn(java.util.List<Long> timeTaken)
	{
		return new BeanPredicate("Access_Log","TIME_TAKEN",(java.util.List<Long>)timeTaken,8);
	}
	public static BeanPredicate timeTakenLessThanOrEqual(Long timeTaken)
	{
		return new BeanPredicate("Access_Log","TIME_TAKEN",(Long)timeTaken,6);
	}
	public static BeanPredicate timeTakenLessThan(Long timeTaken)
	{
		return new BeanPredicate("Access_Log","TIME_TAKEN",(Long)timeTaken,7);
	}
	public static BeanPredicate timeTakenNotEqual(Long timeTaken)
	{
		return new BeanPredicate("Access_Log","TIME_TAKEN",(Long)timeTaken,1);
	}
	public static BeanPredicate timeTakenNotIn(java.util.List<Long> timeTaken)
	{
		return new BeanPredicate("Access_Log","TIME_TAKEN",(java.util.List<Long>)timeTaken,9);
	}
	/**
	 * CATEGORY values are Integer, so the argument matches the cast evaluate applies for the
	 * ordering codes on this column.
	 */
	public static BeanPredicate categoryEqual(Integer category)
	{
		return new BeanPredicate("Access_Log","CATEGORY",(Integer)category,0);
	}
	public static BeanPredicate categoryGreaterThanOrEqual(Integer category)
	{
		return new BeanPredicate("Access_Log","CATEGORY",(Integer)category,4);
	}
	public static BeanPredicate categoryGreaterThan(Integer category)
	{
		return new BeanPredicate("Access_Log","CATEGORY",(Integer)category,5);
	}
	public static BeanPredicate categoryIn(java.util.List<Integer> category)
	{
		return new BeanPredicate("Access_Log","CATEGORY",(java.util.List<Integer>)category,8);
	}
	public static BeanPredicate categoryLessThanOrEqual(Integer category)
	{
		return new BeanPredicate("Access_Log","CATEGORY",(Integer)category,6);
	}
	public static BeanPredicate categoryLessThan(Integer category)
	{
		return new BeanPredicate("Access_Log","CATEGORY",(Integer)category,7);
	}
	public static BeanPredicate categoryNotEqual(Integer category)
	{
		return new BeanPredicate("Access_Log","CATEGORY",(Integer)category,1);
	}
	public static BeanPredicate categoryNotIn(java.util.List<Integer> category)
	{
		return new BeanPredicate("Access_Log","CATEGORY",(java.util.List<Integer>)category,9);
	}
	/**
	 * SUBCATEGORY mirrors CATEGORY, with the same Integer type and the same eight codes.
	 */
	public static BeanPredicate subcategoryEqual(Integer subcategory)
	{
		return new BeanPredicate("Access_Log","SUBCATEGORY",(Integer)subcategory,0);
	}
	public static BeanPredicate subcategoryGreaterThanOrEqual(Integer subcategory)
	{
		return new BeanPredicate("Access_Log","SUBCATEGORY",(Integer)subcategory,4);
	}
	public static BeanPredicate subcategoryGreaterThan(Integer subcategory)
	{
		return new BeanPredicate("Access_Log","SUBCATEGORY",(Integer)subcategory,5);
	}
	public static BeanPredicate subcategoryIn(java.util.List<Integer> subcategory)
	{
		return new BeanPredicate("Access_Log","SUBCATEGORY",(java.util.List<Integer>)subcategory,8);
	}
	public static BeanPredicate subcategoryLessThanOrEqual(Integer subcategory)
	{
		return new BeanPredicate("Access_Log","SUBCATEGORY",(Integer)subcategory,6);
	}
	public static BeanPredicate subcategoryLessThan(Integer subcategory)
	{
		return new BeanPredicate("Access_Log","SUBCATEGORY",(Integer)subcategory,7);
	}
	public static BeanPredicate subcategoryNotEqual(Integer subcategory)
	{
		return new BeanPredicate("Access_Log","SUBCATEGORY",(Integer)subcategory,1);
	}
	public static BeanPredicate subcategoryNotIn(java.util.List<Integer> subcategory)
	{
		return new BeanPredicate("Access_Log","SUBCATEGORY",(java.util.List<Integer>)subcategory,9);
	}
	/**
	 * String columns get Contains 12, EndsWith 11, NotContains 13 and StartsWith 10 in place of
	 * the ordering factories. No ordering factories exist for them here, although evaluate accepts
	 * codes 4 to 7 on string columns.
	 */
	public static BeanPredicate actionContains(String action)
	{
		return new BeanPredicate("Access_Log","ACTION",(String)action,12);
	}
	public static BeanPredicate actionEndsWith(String action)
	{
		return new BeanPredicate("Access_Log","ACTION",(String)action,11);
	}
	public static BeanPredicate actionNotContains(String action)
	{
		return new BeanPredicate("Access_Log","ACTION",(String)action,13);
	}
	public static BeanPredicate actionStartsWith(String action)
	{
		return new BeanPredicate("Access_Log","ACTION",(String)action,10);
	}
	public static BeanPredicate actionEqual(String action)
	{
		return new BeanPredicate("Access_Log","ACTION",(String)action,0);
	}
	public static BeanPredicate actionIn(java.util.List<String> action)
	{
		return new BeanPredicate("Access_Log","ACTION",(java.util.List<String>)action,8);
	}
	public static BeanPredicate actionNotEqual(String action)
	{
		return new BeanPredicate("Access_Log","ACTION",(String)action,1);
	}
	public static BeanPredicate actionNotIn(java.util.List<String> action)
	{
		return new BeanPredicate("Access_Log","ACTION",(java.util.List<String>)action,9);
	}
	/**
	 * APP_ID factories take a Long and use the same eight codes as the other numeric columns.
	 */
	public static BeanPredicate appIdEqual(Long appId)
	{
		return new BeanPredicate("Access_Log","APP_ID",(Long)appId,0);
	}
	public static BeanPredicate appIdGreaterThanOrEqual(Long appId)
	{
		return new BeanPredicate("Access_Log","APP_ID",(Long)appId,4);
	}
	public static BeanPredicate appIdGreaterThan(Long appId)
	{
		return new BeanPredicate("Access_Log","APP_ID",(Long)appId,5);
	}
	public static BeanPredicate appIdIn(java.util.List<Long> appId)
	{
		return new BeanPredicate("Access_Log","APP_ID",(java.util.List<Long>)appId,8);
	}
	public static BeanPredicate appIdLessThanOrEqual(Long appId)
	{
		return new BeanPredicate("Access_Log","APP_ID",(Long)appId,6);
	}
	public static BeanPredicate appIdLessThan(Long appId)
	{
		return new BeanPredicate("Access_Log","APP_ID",(Long)appId,7);
	}
	public static BeanPredicate appIdNotEqual(Long appId)
	{
		return new BeanPredicate("Access_Log","APP_ID",(Long)appId,1);
	}
	public static BeanPredicate appIdNotIn(java.util.List<Long> appId)
	{
		return new BeanPredicate("Access_Log","APP_ID",(java.util.List<Long>)appId,9);
	}
	/**
	 * COMPONENT_TYPE factories take an Integer, matching the field type that evaluate compares
	 * against.
	 */
	public static BeanPredicate componentTypeEqual(Integer componentType)
	{
		return new BeanPredicate("Access_Log","COMPONENT_TYPE",(Integer)componentType,0);
	}
	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType)
	{
		return new BeanPredicate("Access_Log","COMPONENT_TYPE",(Integer)componentType,4);
	}
	public static BeanPredicate componentTypeGreaterThan(Integer componentType)
	{
		return new BeanPredicate("Access_Log","COMPONENT_TYPE",(Integer)componentType,5);
	}
	public static BeanPredicate componentTypeIn(java.util.List<Integer> componentType)
	{
		return new BeanPredicate("Access_Log","COMPONENT_TYPE",(java.util.List<Integer>)componentType,8);
	}
	public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType)
	{
		return new BeanPredicate("Access_Log","COMPONENT_TYPE",(Integer)componentType,6);
	}
	public static BeanPredicate componentTypeLessThan(Integer componentType)
	{
		return new BeanPredicate("Access_Log","COMPONENT_TYPE",(Integer)componentType,7);
	}
	public static BeanPredicate componentTypeNotEqual(Integer componentType)
	{
		return new BeanPredicate("Access_Log","COMPONENT_TYPE",(Integer)componentType,1);
	}
	public static BeanPredicate componentTypeNotIn(java.util.List<Integer> componentType)
	{
		return new BeanPredicate("Access_Log","COMPONENT_TYPE",(java.util.List<Integer>)componentType,9);
	}
	/**
	 * COMPONENT_ID factories take a Long, with the same code layout as APP_ID.
	 */
	public static BeanPredicate componentIdEqual(Long componentId)
	{
		return new BeanPredicate("Access_Log","COMPONENT_ID",(Long)componentId,0);
	}
	public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId)
	{
		return new BeanPredicate("Access_Log","COMPONENT_ID",(Long)componentId,4);
	}
	public static BeanPredicate componentIdGreaterThan(Long componentId)
	{
		return new BeanPredicate("Access_Log","COMPONENT_ID",(Long)componentId,5);
	}
	public static BeanPredicate componentIdIn(java.util.List<Long> componentId)
	{
		return new BeanPredicate("Access_Log","COMPONENT_ID",(java.util.List<Long>)componentId,8);
	}
	public static BeanPredicate componentIdLessThanOrEqual(Long componentId)
	{
		return new BeanPredicate("Access_Log","COMPONENT_ID",(Long)componentId,6);
	}
	public static BeanPredicate componentIdLessThan(Long componentId)
	{
		return new BeanPredicate("Access_Log","COMPONENT_ID",(Long)componentId,7);
	}
	public static BeanPredicate componentIdNotEqual(Long componentId)
	{
		return new BeanPredicate("Access_Log","COMPONENT_ID",(Long)componentId,1);
	}
	public static BeanPredicate componentIdNotIn(java.util.List<Long> componentId)
	{
		return new BeanPredicate("Access_Log","COMPONENT_ID",(java.util.List<Long>)componentId,9);
	}
	/**
	 * MODE factories take an Integer and cover codes 0, 1 and 4 to 9.
	 */
	public static BeanPredicate modeEqual(Integer mode)
	{
		return new BeanPredicate("Access_Log","MODE",(Integer)mode,0);
	}
	public static BeanPredicate modeGreaterThanOrEqual(Integer mode)
	{
		return new BeanPredicate("Access_Log","MODE",(Integer)mode,4);
	}
	public static BeanPredicate modeGreaterThan(Integer mode)
	{
		return new BeanPredicate("Access_Log","MODE",(Integer)mode,5);
	}
	public static BeanPredicate modeIn(java.util.List<Integer> mode)
	{
		return new BeanPredicate("Access_Log","MODE",(java.util.List<Integer>)mode,8);
	}
	public static BeanPredicate modeLessThanOrEqual(Integer mode)
	{
		return new BeanPredicate("Access_Log","MODE",(Integer)mode,6);
	}
	public static BeanPredicate modeLessThan(Integer mode)
	{
		return new BeanPredicate("Access_Log","MODE",(Integer)mode,7);
	}
	public static BeanPredicate modeNotEqual(Integer mode)
	{
		return new BeanPredicate("Access_Log","MODE",(Integer)mode,1);
	}
	public static BeanPredicate modeNotIn(java.util.List<Integer> mode)
	{
		return new BeanPredicate("Access_Log","MODE",(java.util.List<Integer>)mode,9);
	}
	/**
	 * SEARCH_TEXT has the string set of factories: the four substring codes 10 to 13 plus equal,
	 * not equal, in and not in.
	 */
	public static BeanPredicate searchTextContains(String searchText)
	{
		return new BeanPredicate("Access_Log","SEARCH_TEXT",(String)searchText,12);
	}
	public static BeanPredicate searchTextEndsWith(String searchText)
	{
		return new BeanPredicate("Access_Log","SEARCH_TEXT",(String)searchText,11);
	}
	public static BeanPredicate searchTextNotContains(String searchText)
	{
		return new BeanPredicate("Access_Log","SEARCH_TEXT",(String)searchText,13);
	}
	public static BeanPredicate searchTextStartsWith(String searchText)
	{
		return new BeanPredicate("Access_Log","SEARCH_TEXT",(String)searchText,10);
	}
	public static BeanPredicate searchTextEqual(String searchText)
	{
		return new BeanPredicate("Access_Log","SEARCH_TEXT",(String)searchText,0);
	}
	public static BeanPredicate searchTextIn(java.util.List<String> searchText)
	{
		return new BeanPredicate("Access_Log","SEARCH_TEXT",(java.util.List<String>)searchText,8);
	}
	public static BeanPredicate searchTextNotEqual(String searchText)
	{
		return new BeanPredicate("Access_Log","SEARCH_TEXT",(String)searchText,1);
	}
	public static BeanPredicate searchTextNotIn(java.util.List<String> searchText)
	{
		return new BeanPredicate("Access_Log","SEARCH_TEXT",(java.util.List<String>)searchText,9);
	}
	/**
	 * LOG_INFO uses the same string factory set as SEARCH_TEXT.
	 */
	public static BeanPredicate logInfoContains(String logInfo)
	{
		return new BeanPredicate("Access_Log","LOG_INFO",(String)logInfo,12);
	}
	public static BeanPredicate logInfoEndsWith(String logInfo)
	{
		return new BeanPredicate("Access_Log","LOG_INFO",(String)logInfo,11);
	}
	public static BeanPredicate logInfoNotContains(String logInfo)
	{
		return new BeanPredicate("Access_Log","LOG_INFO",(String)logInfo,13);
	}
	public static BeanPredicate logInfoStartsWith(String logInfo)
	{
		return new BeanPredicate("Access_Log","LOG_INFO",(String)logInfo,10);
	}
	public static BeanPredicate logInfoEqual(String logInfo)
	{
		return new BeanPredicate("Access_Log","LOG_INFO",(String)logInfo,0);
	}
	public static BeanPredicate logInfoIn(java.util.List<String> logInfo)
	{
		return new BeanPredicate("Access_Log","LOG_INFO",(java.util.List<String>)logInfo,8);
	}
	public static BeanPredicate logInfoNotEqual(String logInfo)
	{
		return new BeanPredicate("Access_Log","LOG_INFO",(String)logInfo,1);
	}
	public static BeanPredicate logInfoNotIn(java.util.List<String> logInfo)
	{
		return new BeanPredicate("Access_Log","LOG_INFO",(java.util.List<String>)logInfo,9);
	}
	/**
	 * statusCodeGreaterThanOrEqual(400) builds code 4, which evaluate turns into
	 * greaterThanOrEqual on getStatusCode with 400.
	 */
	public static BeanPredicate statusCodeEqual(Integer statusCode)
	{
		return new BeanPredicate("Access_Log","STATUS_CODE",(Integer)statusCode,0);
	}
	public static BeanPredicate statusCodeGreaterThanOrEqual(Integer statusCode)
	{
		return new BeanPredicate("Access_Log","STATUS_CODE",(Integer)statusCode,4);
	}
	public static BeanPredicate statusCodeGreaterThan(Integer statusCode)
	{
		return new BeanPredicate("Access_Log","STATUS_CODE",(Integer)statusCode,5);
	}
	public static BeanPredicate statusCodeIn(java.util.List<Integer> statusCode)
	{
		return new BeanPredicate("Access_Log","STATUS_CODE",(java.util.List<Integer>)statusCode,8);
	}
	public static BeanPredicate statusCodeLessThanOrEqual(Integer statusCode)
	{
		return new BeanPredicate("Access_Log","STATUS_CODE",(Integer)statusCode,6);
	}
	public static BeanPredicate statusCodeLessThan(Integer statusCode)
	{
		return new BeanPredicate("Access_Log","STATUS_CODE",(Integer)statusCode,7);
	}
	public static BeanPredicate statusCodeNotEqual(Integer statusCode)
	{
		return new BeanPredicate("Access_Log","STATUS_CODE",(Integer)statusCode,1);
	}
	public static BeanPredicate statusCodeNotIn(java.util.List<Integer> statusCode)
	{
		return new BeanPredicate("Access_Log","STATUS_CODE",(java.util.List<Integer>)statusCode,9);
	}
	/**
	 * ERROR_CODE factories take an Integer and follow the STATUS_CODE layout.
	 */
	public static BeanPredicate errorCodeEqual(Integer errorCode)
	{
		return new BeanPredicate("Access_Log","ERROR_CODE",(Integer)errorCode,0);
	}
	public static BeanPredicate errorCodeGreaterThanOrEqual(Integer errorCode)
	{
		return new BeanPredicate("Access_Log","ERROR_CODE",(Integer)errorCode,4);
	}
	public static BeanPredicate errorCodeGreaterThan(Integer errorCode)
	{
		return new BeanPredicate("Access_Log","ERROR_CODE",(Integer)errorCode,5);
	}
	public static BeanPredicate errorCodeIn(java.util.List<Integer> errorCode)
	{
		return new BeanPredicate("Access_Log","ERROR_CODE",(java.util.List<Integer>)errorCode,8);
	}
	public static BeanPredicate errorCodeLessThanOrEqual(Integer errorCode)
	{
		return new BeanPredicate("Access_Log","ERROR_CODE",(Integer)errorCode,6);
	}
	public static BeanPredicate errorCodeLessThan(Integer errorCode)
	{
		return new BeanPredicate("Access_Log","ERROR_CODE",(Integer)errorCode,7);
	}
	public static BeanPredicate errorCodeNotEqual(Integer errorCode)
	{
		return new BeanPredicate("Access_Log","ERROR_CODE",(Integer)errorCode,1);
	}
	public static BeanPredicate errorCodeNotIn(java.util.List<Integer> errorCode)
	{
		return new BeanPredicate("Access_Log","ERROR_CODE",(java.util.List<Integer>)errorCode,9);
	}
	/**
	 * ERROR_MESSAGE uses the string factory set, so substring tests are available on it.
	 */
	public static BeanPredicate errorMessageContains(String errorMessage)
	{
		return new BeanPredicate("Access_Log","ERROR_MESSAGE",(String)errorMessage,12);
	}
	public static BeanPredicate errorMessageEndsWith(String errorMessage)
	{
		return new BeanPredicate("Access_Log","ERROR_MESSAGE",(String)errorMessage,11);
	}
	public static BeanPredicate errorMessageNotContains(String errorMessage)
	{
		return new BeanPredicate("Access_Log","ERROR_MESSAGE",(String)errorMessage,13);
	}
	public static BeanPredicate errorMessageStartsWith(String errorMessage)
	{
		return new BeanPredicate("Access_Log","ERROR_MESSAGE",(String)errorMessage,10);
	}
	public static BeanPredicate errorMessageEqual(String errorMessage)
	{
		return new BeanPredicate("Access_Log","ERROR_MESSAGE",(String)errorMessage,0);
	}
	public static BeanPredicate errorMessageIn(java.util.List<String> errorMessage)
	{
		return new BeanPredicate("Access_Log","ERROR_MESSAGE",(java.util.List<String>)errorMessage,8);
	}
	public static BeanPredicate errorMessageNotEqual(String errorMessage)
	{
		return new BeanPredicate("Access_Log","ERROR_MESSAGE",(String)errorMessage,1);
	}
	public static BeanPredicate errorMessageNotIn(java.util.List<String> errorMessage)
	{
		return new BeanPredicate("Access_Log","ERROR_MESSAGE",(java.util.List<String>)errorMessage,9);
	}
	/**
	 * USER_REGISTRY_ID factories take a Long, with the numeric code layout.
	 */
	public static BeanPredicate userRegistryIdEqual(Long userRegistryId)
	{
		return new BeanPredicate("Access_Log","USER_REGISTRY_ID",(Long)userRegistryId,0);
	}
	public static BeanPredicate userRegistryIdGreaterThanOrEqual(Long userRegistryId)
	{
		return new BeanPredicate("Access_Log","USER_REGISTRY_ID",(Long)userRegistryId,4);
	}
	public static BeanPredicate userRegistryIdGreaterThan(Long userRegistryId)
	{
		return new BeanPredicate("Access_Log","USER_REGISTRY_ID",(Long)userRegistryId,5);
	}
	public static BeanPredicate userRegistryIdIn(java.util.List<Long> userRegistryId)
	{
		return new BeanPredicate("Access_Log","USER_REGISTRY_ID",(java.util.List<Long>)userRegistryId,8);
	}
	public static BeanPredicate userRegistryIdLessThanOrEqual(Long userRegistryId)
	{
		return new BeanPredicate("Access_Log","USER_REGISTRY_ID",(Long)userRegistryId,6);
	}
	public static BeanPredicate userRegistryIdLessThan(Long userRegistryId)
	{
		return new BeanPredicate("Access_Log","USER_REGISTRY_ID",(Long)userRegistryId,7);
	}
	public static BeanPredicate userRegistryIdNotEqual(Long userRegistryId)
	{
		return new BeanPredicate("Access_Log","USER_REGISTRY_ID",(Long)userRegistryId,1);
	}
	public static BeanPredicate userRegistryIdNotIn(java.util.List<Long> userRegistryId)
	{
		return new BeanPredicate("Access_Log","USER_REGISTRY_ID",(java.util.List<Long>)userRegistryId,9);
	}
	/**
	 * ZUID factories take a Long, with the numeric code layout.
	 */
	public static BeanPredicate zuidEqual(Long zuid)
	{
		return new BeanPredicate("Access_Log","ZUID",(Long)zuid,0);
	}
	public static BeanPredicate zuidGreaterThanOrEqual(Long zuid)
	{
		return new BeanPredicate("Access_Log","ZUID",(Long)zuid,4);
	}
	public static BeanPredicate zuidGreaterThan(Long zuid)
	{
		return new BeanPredicate("Access_Log","ZUID",(Long)zuid,5);
	}
	public static BeanPredicate zuidIn(java.util.List<Long> zuid)
	{
		return new BeanPredicate("Access_Log","ZUID",(java.util.List<Long>)zuid,8);
	}
	public static BeanPredicate zuidLessThanOrEqual(Long zuid)
	{
		return new BeanPredicate("Access_Log","ZUID",(Long)zuid,6);
	}
	public static BeanPredicate zuidLessThan(Long zuid)
	{
		return new BeanPredicate("Access_Log","ZUID",(Long)zuid,7);
	}
	public static BeanPredicate zuidNotEqual(Long zuid)
	{
		return new BeanPredicate("Access_Log","ZUID",(Long)zuid,1);
	}
	public static BeanPredicate zuidNotIn(java.util.List<Long> zuid)
	{
		return new BeanPredicate("Access_Log","ZUID",(java.util.List<Long>)zuid,9);
	}
	/**
	 * ipAddressStartsWith passes code 10, which selects the startsWith branch of evaluate's
	 * IP_ADDRESS block.
	 */
	public static BeanPredicate ipAddressContains(String ipAddress)
	{
		return new BeanPredicate("Access_Log","IP_ADDRESS",(String)ipAddress,12);
	}
	public static BeanPredicate ipAddressEndsWith(String ipAddress)
	{
		return new BeanPredicate("Access_Log","IP_ADDRESS",(String)ipAddress,11);
	}
	public static BeanPredicate ipAddressNotContains(String ipAddress)
	{
		return new BeanPredicate("Access_Log","IP_ADDRESS",(String)ipAddress,13);
	}
	public static BeanPredicate ipAddressStartsWith(String ipAddress)
	{
		return new BeanPredicate("Access_Log","IP_ADDRESS",(String)ipAddress,10);
	}
	public static BeanPredicate ipAddressEqual(String ipAddress)
	{
		return new BeanPredicate("Access_Log","IP_ADDRESS",(String)ipAddress,0);
	}
	public static BeanPredicate ipAddressIn(java.util.List<String> ipAddress)
	{
		return new BeanPredicate("Access_Log","IP_ADDRESS",(java.util.List<String>)ipAddress,8);
	}
	public static BeanPredicate ipAddressNotEqual(String ipAddress)
	{
		return new BeanPredicate("Access_Log","IP_ADDRESS",(String)ipAddress,1);
	}
	public static BeanPredicate ipAddressNotIn(java.util.List<String> ipAddress)
	{
		return new BeanPredicate("Access_Log","IP_ADDRESS",(java.util.List<String>)ipAddress,9);
	}
	/**
	 * USER_INFO uses the string factory set, like IP_ADDRESS.
	 */
	public static BeanPredicate userInfoContains(String userInfo)
	{
		return new BeanPredicate("Access_Log","USER_INFO",(String)userInfo,12);
	}
	public static BeanPredicate userInfoEndsWith(String userInfo)
	{
		return new BeanPredicate("Access_Log","USER_INFO",(String)userInfo,11);
	}
	public static BeanPredicate userInfoNotContains(String userInfo)
	{
		return new BeanPredicate("Access_Log","USER_INFO",(String)userInfo,13);
	}
	public static BeanPredicate userInfoStartsWith(String userInfo)
	{
		return new BeanPredicate("Access_Log","USER_INFO",(String)userInfo,10);
	}
	public static BeanPredicate userInfoEqual(String userInfo)
	{
		return new BeanPredicate("Access_Log","USER_INFO",(String)userInfo,0);
	}
	public static BeanPredicate userInfoIn(java.util.List<String> userInfo)
	{
		return new BeanPredicate("Access_Log","USER_INFO",(java.util.List<String>)userInfo,8);
	}
	public static BeanPredicate userInfoNotEqual(String userInfo)
	{
		return new BeanPredicate("Access_Log","USER_INFO",(String)userInfo,1);
	}
	public static BeanPredicate userInfoNotIn(java.util.List<String> userInfo)
	{
		return new BeanPredicate("Access_Log","USER_INFO",(java.util.List<String>)userInfo,9);
	}
	/**
	 * DETAILS uses the string factory set, like USER_INFO.
	 */
	public static BeanPredicate detailsContains(String details)
	{
		return new BeanPredicate("Access_Log","DETAILS",(String)details,12);
	}
	public static BeanPredicate detailsEndsWith(String details)
	{
		return new BeanPredicate("Access_Log","DETAILS",(String)details,11);
	}
	public static BeanPredicate detailsNotContains(String details)
	{
		return new BeanPredicate("Access_Log","DETAILS",(String)details,13);
	}
	public static BeanPredicate detailsStartsWith(String details)
	{
		return new BeanPredicate("Access_Log","DETAILS",(String)details,10);
	}
	public static BeanPredicate detailsEqual(String details)
	{
		return new BeanPredicate("Access_Log","DETAILS",(String)details,0);
	}
	public static BeanPredicate detailsIn(java.util.List<String> details)
	{
		return new BeanPredicate("Access_Log","DETAILS",(java.util.List<String>)details,8);
	}
	public static BeanPredicate detailsNotEqual(String details)
	{
		return new BeanPredicate("Access_Log","DETAILS",(String)details,1);
	}
	public static BeanPredicate detailsNotIn(java.util.List<String> details)
	{
		return new BeanPredicate("Access_Log","DETAILS",(java.util.List<String>)details,9);
	}
	/**
	 * zcAccountIdEqual is also what getPKPredicate combines with accessLogIdEqual for a key
	 * lookup.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Access_Log","ZC_ACCOUNT_ID",(Long)zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Access_Log","ZC_ACCOUNT_ID",(Long)zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Access_Log","ZC_ACCOUNT_ID",(Long)zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(java.util.List<Long> zcAccountId)
	{
		return new BeanPredicate("Access_Log","ZC_ACCOUNT_ID",(java.util.List<Long>)zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Access_Log","ZC_ACCOUNT_ID",(Long)zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Access_Log","ZC_ACCOUNT_ID",(Long)zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Access_Log","ZC_ACCOUNT_ID",(Long)zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(java.util.List<Long> zcAccountId)
	{
		return new BeanPredicate("Access_Log","ZC_ACCOUNT_ID",(java.util.List<Long>)zcAccountId,9);
	}
}
