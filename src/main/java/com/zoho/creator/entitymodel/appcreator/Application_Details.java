/*
 * Holds one record of the Application_Details table as a mutable bean with eight column fields,
 * identified by APP_ID alone. Values come in through setters, a named-column Row or a positional
 * EntityRow. They go out through getters, lookup by column name, toString and a marker-prefixed
 * Externalizable form. The nested key class, the primary-key row, the criteria, equals and
 * hashCode all read only APP_ID. The static factories build BeanPredicates from a column, a value
 * and an operator code, and evaluate applies those same codes to this instance, so the two must
 * stay in step.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Each instance belongs to at most one EntityDataSet at a time, held in parentDataSet; getCopy is
 * how a record moves to another set.
 */
public class Application_Details implements Entity, Externalizable
{
	/**
	 * The stream still checks this value against the reading class, so changing it makes data
	 * written earlier unreadable.
	 */
	static final long serialVersionUID = -1985591777L;
	
	/**
	 * Cached result of hashCode(), where -1 means not yet computed. It is not written by
	 * writeExternal, so an object read back starts at -1 and computes it again.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, held by reference. It is neither copied by the copy constructor's field
	 * loop nor written out, so it is null after reading back until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an object before
	 * readExternal fills it. The data set and every column start null.
	 */
	public Application_Details() {
		super();
		hashCode = -1;
	}

	/**
	 * Binds a new, empty instance to its data set; all column fields start null.
	 */
	public Application_Details(EntityDataSet ds) {
		parentDataSet = ds;
		hashCode = -1;
	}
	
	/**
	 * Value key for the table's single primary-key column. The hash is computed once in the
	 * constructor from the primitive appId. Equality requires exactly the same class, so an
	 * instance of a subclass never equals this key.
	 */
	public static class ApplicationDetailsEntityKey implements EntityKey {
		private final int hashCode;
		private final long appId;
		
		public ApplicationDetailsEntityKey(long appId) {
			this.appId = appId;
			this.hashCode = Long.hashCode(appId);
		}

		/**
		 * Keys match on appId value alone, and the cached hash is derived from that same value, so
		 * equal keys always share a hash.
		 */
		@Override
		public boolean equals(Object obj) {
			if(this == obj) {
				return true;
			}
			
			if(obj == null || getClass() != obj.getClass()) {
				return false;
			}
			
			ApplicationDetailsEntityKey passedEntityKey = (ApplicationDetailsEntityKey)obj;
			if( this.appId != passedEntityKey.appId) {
				return false;
			}
			
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		@Override
		public String toString() {
			// Renders the bracketed id; appId 42 gives "[42]".
			return "["+appId+"]";
		}
	}

	/**
	 * Copies each column field from details into a new instance owned by ds. Values are assigned
	 * by reference, so both instances hold the same Timestamp object that getCreationTime returns.
	 * The cached hash is not taken over; it starts at -1 and is recomputed on demand.
	 */
	public Application_Details(EntityDataSet ds, Application_Details details) {
		super();
		this.parentDataSet = ds;
		hashCode = -1;
		this.appId = details.getAppId();
		this.appName = details.getAppName();
		this.linkName = details.getLinkName();
		this.ownerName = details.getOwnerName();
		this.scopeId = details.getScopeId();
		this.creationTime = details.getCreationTime();
		this.serviceId = details.getServiceId();
		this.appdsDetails = details.getAppdsDetails();
	}

	
	/**
	 * Places this record into another data set: the copy's parentDataSet is ds, while this
	 * instance keeps its own.
	 */
	public Entity getCopy(EntityDataSet ds)
	{
		return new Application_Details(ds, this);
	}
	
	/**
	 * Compared against incoming rows in both update methods and printed first by toString.
	 */
	public String getTableNameInDataBase()
	{
		return "Application_Details";
	}
	
	@Override
    public EntityDataSet getParentDataSet() {
		return parentDataSet;
    }

	@Override
    public void setParentDataSet(EntityDataSet ds) {
		this.parentDataSet = ds;		
    }
    
	/**
	 * Builds a fresh key from appId on each call. appId must be set, because the key stores a
	 * primitive long and unboxing a null appId throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new ApplicationDetailsEntityKey(appId);
	}
	
	/**
	 * Returns a Row carrying only the APP_ID value, which is enough to address this record by its
	 * primary key.
	 */
	public Row getRowWithPK()
	{
		Row r = new Row("Application_Details");
		r.set("APP_ID", this.appId);
		return r;
	}
	
	/**
	 * Matches the APP_ID column against this instance's current appId, the same single column that
	 * getRowWithPK fills.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column APP_IDColumn = new Column("Application_Details", "APP_ID");
		pkCriteria = new Criteria(APP_IDColumn, appId, 0);
		return pkCriteria;
	}

	/**
	 * The table's primary key is APP_ID alone. getPKColumnDetails returns this same array, not a
	 * copy, and isPrimaryKey checks names against it.
	 */
	private static String[] pkColumns = { "APP_ID" };
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a primary-key column. isPrimaryKey("APP_ID") is true;
	 * isPrimaryKey("APP_ID", "APP_NAME") is false at the second name. With no arguments the loop
	 * never runs and the result is true. A null array throws NullPointerException when its length
	 * is read.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int index = 0; index < columnNames.length; index++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[index]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a value by its exact upper-case column name. Null is returned both for an unknown
	 * name and for a column whose value is null, so the result alone cannot tell those two cases
	 * apart.
	 */
	@Override
	public Object get(String columnName)
	{
		if("APP_ID".equals(columnName))
		{
			return getAppId();
		}
		else if("APP_NAME".equals(columnName))
		{
			return getAppName();
		}
		else if("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		else if("OWNER_NAME".equals(columnName))
		{
			return getOwnerName();
		}
		else if("SCOPE_ID".equals(columnName))
		{
			return getScopeId();
		}
		else if("CREATION_TIME".equals(columnName))
		{
			return getCreationTime();
		}
		else if("SERVICE_ID".equals(columnName))
		{
			return getServiceId();
		}
		else if("APPDS_DETAILS".equals(columnName))
		{
			return getAppdsDetails();
		}
		return null;
	}

	/**
	 * All column fields use boxed types, so each can be null; writeExternal marks null separately,
	 * and readExternal then leaves the field unassigned.
	 */
	private Long appId;
	
	private String appName;
	
	private String linkName;
	
	private String ownerName;
	
	private Long scopeId;
	
	private Timestamp creationTime;
	
	private Integer serviceId;
	
	private String appdsDetails;
	
	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	public Long getAppId()
	{
		return this.appId;
	}
	
	public void setAppName(String appName)
	{
		this.appName = appName;
	}
	
	public String getAppName()
	{
		return this.appName;
	}
	
	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}
	
	public String getLinkName()
	{
		return this.linkName;
	}
	
	public void setOwnerName(String ownerName)
	{
		this.ownerName = ownerName;
	}
	
	public String getOwnerName()
	{
		return this.ownerName;
	}
	
	public void setScopeId(Long scopeId)
	{
		this.scopeId = scopeId;
	}
	
	public Long getScopeId()
	{
		return this.scopeId;
	}
	
	public void setCreationTime(Timestamp creationTime)
	{
		this.creationTime = creationTime;
	}
	
	public Timestamp getCreationTime()
	{
		return this.creationTime;
	}
	
	public void setServiceId(Integer serviceId)
	{
		this.serviceId = serviceId;
	}
	
	public Integer getServiceId()
	{
		return this.serviceId;
	}
	
	public void setAppdsDetails(String appdsDetails)
	{
		this.appdsDetails = appdsDetails;
	}
	
	public String getAppdsDetails()
	{
		return this.appdsDetails;
	}
	
	/**
	 * Wraps the APP_ID equality predicate in an all-of predicate over a one-element array, so the
	 * result holds exactly when that single predicate holds.
	 */
	public static Predicate getPKPredicate(Long appId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { appIdEqual(appId) });
	}
	
	
	/**
	 * Overwrites all eight fields from the row's named columns. A null row is ignored, and a row
	 * from another table is rejected before any field changes. Each value is cast to its field's
	 * type, so an Integer in SCOPE_ID throws ClassCastException after appId and the three name
	 * fields have already been set.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		if (row == null) { return; }
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) { throw new IllegalArgumentException("Tablenames do not match"); }
		setAppId((Long) row.get("APP_ID"));
		setAppName((String) row.get("APP_NAME"));
		setLinkName((String) row.get("LINK_NAME"));
		setOwnerName((String) row.get("OWNER_NAME"));
		setScopeId((Long) row.get("SCOPE_ID"));
		setCreationTime((Timestamp) row.get("CREATION_TIME"));
		setServiceId((Integer) row.get("SERVICE_ID"));
		setAppdsDetails((String) row.get("APPDS_DETAILS"));
	}
	
	/**
	 * Positional counterpart of update(Row). Indexes 0 to 7 follow the column order APP_ID,
	 * APP_NAME, LINK_NAME, OWNER_NAME, SCOPE_ID, CREATION_TIME, SERVICE_ID, APPDS_DETAILS, so both
	 * branches below must change together if that order changes.
	 */
	@Override
	public void update(EntityRow row) throws SQLException 
	{
		if (row == null) { return; }
		if (!row.getTableName().equals(getTableNameInDataBase())) { throw new IllegalArgumentException("Table names do not match"); }
		// When every value is present, all fields are set directly. Otherwise only the present
		// indexes are applied: a row holding just index 1 changes appName and leaves the other
		// seven fields as they were.
		if (row.allColumnValuesPresent()) 
		{
			setAppId((Long) row.get(0));
			setAppName((String) row.get(1));
			setLinkName((String) row.get(2));
			setOwnerName((String) row.get(3));
			setScopeId((Long) row.get(4));
			setCreationTime((Timestamp) row.get(5));
			setServiceId((Integer) row.get(6));
			setAppdsDetails((String) row.get(7));
		} 
		else 
		{
			if(row.isColumnValuePresent(0)) 
			{
				setAppId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) 
			{
				setAppName((String) row.get(1));
			}
			if(row.isColumnValuePresent(2)) 
			{
				setLinkName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)) 
			{
				setOwnerName((String) row.get(3));
			}
			if(row.isColumnValuePresent(4)) 
			{
				setScopeId((Long) row.get(4));
			}
			if(row.isColumnValuePresent(5)) 
			{
				setCreationTime((Timestamp) row.get(5));
			}
			if(row.isColumnValuePresent(6)) 
			{
				setServiceId((Integer) row.get(6));
			}
			if(row.isColumnValuePresent(7)) 
			{
				setAppdsDetails((String) row.get(7));
			}
		}
	}
	
	/**
	 * Empty, because none of this entity's fields refer to other entities that would need
	 * refreshing.
	 */
	@Override
	public void updateRelations() {
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String attribute, Object value, int functionId) {
	
		// Tests one column of this instance against value using an operator code. Equal and
		// not-equal pass value as given. The ordering, list and substring codes cast it first, so
		// a value of the wrong type throws ClassCastException, and codes 8 and 9 need a
		// Collection. Numeric and time columns accept only codes 0, 1 and 4 to 9;
		// evaluate("APP_ID", "x", 10) leaves the switch and returns false without comparing.
		if("APP_ID".equals(attribute))	
		{
			switch(functionId)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getAppId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getAppId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getAppId(), (Long) value);	
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getAppId(), (Long) value);	
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getAppId(), (Long) value);	
				case 7 :
				return BeanPredicateUtil.lessThan(this.getAppId(), (Long) value);	
				case 8 :
				return BeanPredicateUtil.in(this.getAppId(), (Collection) value);	
				case 9 :
				return BeanPredicateUtil.notIn(this.getAppId(), (Collection) value);	
			}	
		
		}
			
		else if("APP_NAME".equals(attribute))	
		{
			switch(functionId)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getAppName(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getAppName(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getAppName(), (String) value);	
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getAppName(), (String) value);	
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getAppName(), (String) value);	
				case 7 :
				return BeanPredicateUtil.lessThan(this.getAppName(), (String) value);	
				case 8 :
				return BeanPredicateUtil.in(this.getAppName(), (Collection) value);	
				case 9 :
				return BeanPredicateUtil.notIn(this.getAppName(), (Collection) value);	
				case 10 :
				return BeanPredicateUtil.startsWith(this.getAppName(), (String) value);	
				case 11 :
				return BeanPredicateUtil.endsWith(this.getAppName(), (String) value);	
				case 12 :
				return BeanPredicateUtil.contains(this.getAppName(), (String) value);	
				case 13 :
				return BeanPredicateUtil.notContains(this.getAppName(), (String) value);	
			}	
		
		}
			
		else if("LINK_NAME".equals(attribute))	
		{
			switch(functionId)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getLinkName(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String) value);	
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getLinkName(), (String) value);	
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String) value);	
				case 7 :
				return BeanPredicateUtil.lessThan(this.getLinkName(), (String) value);	
				case 8 :
				return BeanPredicateUtil.in(this.getLinkName(), (Collection) value);	
				case 9 :
				return BeanPredicateUtil.notIn(this.getLinkName(), (Collection) value);	
				case 10 :
				return BeanPredicateUtil.startsWith(this.getLinkName(), (String) value);	
				case 11 :
				return BeanPredicateUtil.endsWith(this.getLinkName(), (String) value);	
				case 12 :
				return BeanPredicateUtil.contains(this.getLinkName(), (String) value);	
				case 13 :
				return BeanPredicateUtil.notContains(this.getLinkName(), (String) value);	
			}	
		
		}
			
		else if("OWNER_NAME".equals(attribute))	
		{
			switch(functionId)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getOwnerName(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getOwnerName(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getOwnerName(), (String) value);	
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getOwnerName(), (String) value);	
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getOwnerName(), (String) value);	
				case 7 :
				return BeanPredicateUtil.lessThan(this.getOwnerName(), (String) value);	
				case 8 :
				return BeanPredicateUtil.in(this.getOwnerName(), (Collection) value);	
				case 9 :
				return BeanPredicateUtil.notIn(this.getOwnerName(), (Collection) value);	
				case 10 :
				return BeanPredicateUtil.startsWith(this.getOwnerName(), (String) value);	
				case 11 :
				return BeanPredicateUtil.endsWith(this.getOwnerName(), (String) value);	
				case 12 :
				return BeanPredicateUtil.contains(this.getOwnerName(), (String) value);	
				case 13 :
				return BeanPredicateUtil.notContains(this.getOwnerName(), (String) value);	
			}	
		
		}
			
		else if("SCOPE_ID".equals(attribute))	
		{
			switch(functionId)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getScopeId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getScopeId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getScopeId(), (Long) value);	
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getScopeId(), (Long) value);	
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getScopeId(), (Long) value);	
				case 7 :
				return BeanPredicateUtil.lessThan(this.getScopeId(), (Long) value);	
				case 8 :
				return BeanPredicateUtil.in(this.getScopeId(), (Collection) value);	
				case 9 :
				return BeanPredicateUtil.notIn(this.getScopeId(), (Collection) value);	
			}	
		
		}
			
		else if("CREATION_TIME".equals(attribute))	
		{
			switch(functionId)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getCreationTime(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getCreationTime(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreationTime(), (Timestamp) value);	
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getCreationTime(), (Timestamp) value);	
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getCreationTime(), (Timestamp) value);	
				case 7 :
				return BeanPredicateUtil.lessThan(this.getCreationTime(), (Timestamp) value);	
				case 8 :
				return BeanPredicateUtil.in(this.getCreationTime(), (Collection) value);	
				case 9 :
				return BeanPredicateUtil.notIn(this.getCreationTime(), (Collection) value);	
			}	
		
		}
			
		else if("SERVICE_ID".equals(attribute))	
		{
			switch(functionId)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getServiceId(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getServiceId(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(), (Integer) value);	
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getServiceId(), (Integer) value);	
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(), (Integer) value);	
				case 7 :
				return BeanPredicateUtil.lessThan(this.getServiceId(), (Integer) value);	
				case 8 :
				return BeanPredicateUtil.in(this.getServiceId(), (Collection) value);	
				case 9 :
				return BeanPredicateUtil.notIn(this.getServiceId(), (Collection) value);	
			}	
		
		}
			
		else if("APPDS_DETAILS".equals(attribute))	
		{
			switch(functionId)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getAppdsDetails(), value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getAppdsDetails(), value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getAppdsDetails(), (String) value);	
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getAppdsDetails(), (String) value);	
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getAppdsDetails(), (String) value);	
				case 7 :
				return BeanPredicateUtil.lessThan(this.getAppdsDetails(), (String) value);	
				case 8 :
				return BeanPredicateUtil.in(this.getAppdsDetails(), (Collection) value);	
				case 9 :
				return BeanPredicateUtil.notIn(this.getAppdsDetails(), (Collection) value);	
				case 10 :
				return BeanPredicateUtil.startsWith(this.getAppdsDetails(), (String) value);	
				case 11 :
				return BeanPredicateUtil.endsWith(this.getAppdsDetails(), (String) value);	
				case 12 :
				return BeanPredicateUtil.contains(this.getAppdsDetails(), (String) value);	
				case 13 :
				return BeanPredicateUtil.notContains(this.getAppdsDetails(), (String) value);	
			}	
		
		}
			
		// Reached for an unknown attribute, or for an operator code that the attribute's switch
		// does not list.
		return false;
	}

		/**
		 * Two instances are equal when their appIds are equal or both null. The other seven
		 * columns and the data set are not compared. Because the test uses instanceof, a subclass
		 * instance can compare equal to an instance of this class.
		 */
		@Override
    public boolean equals(Object obj)
    {
		if(obj == null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof Application_Details))
	    {
			return false;	
	    }
		Application_Details passedApplication_Details = (Application_Details)obj;
		boolean isPassedAppIdNull = (passedApplication_Details.getAppId() == null);
		boolean isThisAppIdNull = (this.appId == null);
		
		if(!(isPassedAppIdNull || isThisAppIdNull))  
		{
			if(!(passedApplication_Details.getAppId().equals(this.appId)))
			{
				return false;
			}
		} 
		else if(isPassedAppIdNull != isThisAppIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed from appId on first use and kept in the hashCode field. appId 5 gives -1 + 5 = 4,
	 * and later calls return 4 without reading appId again. A null appId gives -1, in line with
	 * equals treating all null-appId instances as equal. If appId's own hash is 0, the sum stays
	 * -1 and is recomputed on every call.
	 */
	@Override
    public int hashCode()
    {
		if( hashCode == -1 && appId != null)
		{
			hashCode += appId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Prints the table name and then each column as NAME=value in declaration order, for example
	 * Application_Details={APP_ID=5,APP_NAME=null,...}. StringBuilder renders null values as the
	 * text null.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		
		sb.append("{");
		sb.append("APP_ID");
		sb.append(equal);
		sb.append(getAppId());
		sb.append(comma);
		sb.append("APP_NAME");
		sb.append(equal);
		sb.append(getAppName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("OWNER_NAME");
		sb.append(equal);
		sb.append(getOwnerName());
		sb.append(comma);
		sb.append("SCOPE_ID");
		sb.append(equal);
		sb.append(getScopeId());
		sb.append(comma);
		sb.append("CREATION_TIME");
		sb.append(equal);
		sb.append(getCreationTime());
		sb.append(comma);
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(getServiceId());
		sb.append(comma);
		sb.append("APPDS_DETAILS");
		sb.append(equal);
		sb.append(getAppdsDetails());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal reads back in the same order, so
		// adding, removing or reordering a field changes the format in both methods together.
		// Numbers are unboxed and written as primitives.
		if (this.appId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			
			out.writeLong(appId);
		}
		
		if (this.appName == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			
			// writeUTF limits the encoded string to 65535 bytes and throws UTFDataFormatException
			// for a longer value; the same limit applies to every text field here.
			out.writeUTF(appName);
		}
		
		if (this.linkName == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			
			out.writeUTF(linkName);
		}
		
		if (this.ownerName == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			
			out.writeUTF(ownerName);
		}
		
		if (this.scopeId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			
			out.writeLong(scopeId);
		}
		
		if (this.creationTime == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			
			// The timestamp is the only field written as a full serialized object, so readExternal
			// must read it with readObject and cast it back.
			out.writeObject(creationTime);
		}
		
		if (this.serviceId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			
			out.writeInt(serviceId);
		}
		
		if (this.appdsDetails == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			
			out.writeUTF(appdsDetails);
		}
		
	}
	
	/**
	 * Any marker other than 112 counts as a present value, so only the exact null marker skips a
	 * field. A skipped field is not assigned and keeps whatever it held; on an instance made by
	 * the no-argument constructor, that is null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112) {
			this.appId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.appName = in.readUTF();
		}
		if(in.readByte() != 112) {
			this.linkName = in.readUTF();
		}
		if(in.readByte() != 112) {
			this.ownerName = in.readUTF();
		}
		if(in.readByte() != 112) {
			this.scopeId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.creationTime = (Timestamp) in.readObject();
		}
		if(in.readByte() != 112) {
			this.serviceId = in.readInt();
		}
		if(in.readByte() != 112) {
			this.appdsDetails = in.readUTF();
		}
	}
	
	
	/**
	 * Each factory pairs this table and a column with the argument and an operator code from the
	 * list above evaluate; here it is code 0, equality on APP_ID.
	 */
	public static BeanPredicate appIdEqual(Long value)
	{
		return new BeanPredicate("Application_Details", "APP_ID", value, 0);
	}
	
	public static BeanPredicate appIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Application_Details", "APP_ID", value, 4);
	}
	
	public static BeanPredicate appIdGreaterThan(Long value)
	{
		return new BeanPredicate("Application_Details", "APP_ID", value, 5);
	}
	
	/**
	 * The In and NotIn variants pass the whole list as the value with codes 8 and 9, and evaluate
	 * then casts it to a Collection.
	 */
	public static BeanPredicate appIdIn(List<Long> list)
	{
		return new BeanPredicate("Application_Details", "APP_ID", list, 8);
	}
	
	public static BeanPredicate appIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Application_Details", "APP_ID", value, 6);
	}
	
	public static BeanPredicate appIdLessThan(Long value)
	{
		return new BeanPredicate("Application_Details", "APP_ID", value, 7);
	}
	
	public static BeanPredicate appIdNotEqual(Long value)
	{
		return new BeanPredicate("Application_Details", "APP_ID", value, 1);
	}
	
	public static BeanPredicate appIdNotIn(List<Long> list)
	{
		return new BeanPredicate("Application_Details", "APP_ID", list, 9);
	}
	
	/**
	 * Text columns also get the substring factories: Contains is code 12, EndsWith 11, NotContains
	 * 13 and StartsWith 10.
	 */
	public static BeanPredicate appNameContains(String value)
	{
		return new BeanPredicate("Application_Details", "APP_NAME", value, 12);
	}
	
	public static BeanPredicate appNameEndsWith(String value)
	{
		return new BeanPredicate("Application_Details", "APP_NAME", value, 11);
	}
	
	public static BeanPredicate appNameNotContains(String value)
	{
		return new BeanPredicate("Application_Details", "APP_NAME", value, 13);
	}
	
	public static BeanPredicate appNameStartsWith(String value)
	{
		return new BeanPredicate("Application_Details", "APP_NAME", value, 10);
	}
	
	public static BeanPredicate appNameEqual(String value)
	{
		return new BeanPredicate("Application_Details", "APP_NAME", value, 0);
	}
	
	public static BeanPredicate appNameIn(List<String> list)
	{
		return new BeanPredicate("Application_Details", "APP_NAME", list, 8);
	}
	
	public static BeanPredicate appNameNotEqual(String value)
	{
		return new BeanPredicate("Application_Details", "APP_NAME", value, 1);
	}
	
	public static BeanPredicate appNameNotIn(List<String> list)
	{
		return new BeanPredicate("Application_Details", "APP_NAME", list, 9);
	}
	
	public static BeanPredicate linkNameContains(String value)
	{
		return new BeanPredicate("Application_Details", "LINK_NAME", value, 12);
	}
	
	public static BeanPredicate linkNameEndsWith(String value)
	{
		return new BeanPredicate("Application_Details", "LINK_NAME", value, 11);
	}
	
	public static BeanPredicate linkNameNotContains(String value)
	{
		return new BeanPredicate("Application_Details", "LINK_NAME", value, 13);
	}
	
	public static BeanPredicate linkNameStartsWith(String value)
	{
		return new BeanPredicate("Application_Details", "LINK_NAME", value, 10);
	}
	
	public static BeanPredicate linkNameEqual(String value)
	{
		return new BeanPredicate("Application_Details", "LINK_NAME", value, 0);
	}
	
	public static BeanPredicate linkNameIn(List<String> list)
	{
		return new BeanPredicate("Application_Details", "LINK_NAME", list, 8);
	}
	
	public static BeanPredicate linkNameNotEqual(String value)
	{
		return new BeanPredicate("Application_Details", "LINK_NAME", value, 1);
	}
	
	public static BeanPredicate linkNameNotIn(List<String> list)
	{
		return new BeanPredicate("Application_Details", "LINK_NAME", list, 9);
	}
	
	public static BeanPredicate ownerNameContains(String value)
	{
		return new BeanPredicate("Application_Details", "OWNER_NAME", value, 12);
	}
	
	public static BeanPredicate ownerNameEndsWith(String value)
	{
		return new BeanPredicate("Application_Details", "OWNER_NAME", value, 11);
	}
	
	public static BeanPredicate ownerNameNotContains(String value)
	{
		return new BeanPredicate("Application_Details", "OWNER_NAME", value, 13);
	}
	
	public static BeanPredicate ownerNameStartsWith(String value)
	{
		return new BeanPredicate("Application_Details", "OWNER_NAME", value, 10);
	}
	
	public static BeanPredicate ownerNameEqual(String value)
	{
		return new BeanPredicate("Application_Details", "OWNER_NAME", value, 0);
	}
	
	public static BeanPredicate ownerNameIn(List<String> list)
	{
		return new BeanPredicate("Application_Details", "OWNER_NAME", list, 8);
	}
	
	public static BeanPredicate ownerNameNotEqual(String value)
	{
		return new BeanPredicate("Application_Details", "OWNER_NAME", value, 1);
	}
	
	public static BeanPredicate ownerNameNotIn(List<String> list)
	{
		return new BeanPredicate("Application_Details", "OWNER_NAME", list, 9);
	}
	
	/**
	 * The SCOPE_ID factories mirror the APP_ID ones: comparisons and list tests, but no substring
	 * codes, which evaluate does not list for this column.
	 */
	public static BeanPredicate scopeIdEqual(Long value)
	{
		return new BeanPredicate("Application_Details", "SCOPE_ID", value, 0);
	}
	
	public static BeanPredicate scopeIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Application_Details", "SCOPE_ID", value, 4);
	}
	
	public static BeanPredicate scopeIdGreaterThan(Long value)
	{
		return new BeanPredicate("Application_Details", "SCOPE_ID", value, 5);
	}
	
	public static BeanPredicate scopeIdIn(List<Long> list)
	{
		return new BeanPredicate("Application_Details", "SCOPE_ID", list, 8);
	}
	
	public static BeanPredicate scopeIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Application_Details", "SCOPE_ID", value, 6);
	}
	
	public static BeanPredicate scopeIdLessThan(Long value)
	{
		return new BeanPredicate("Application_Details", "SCOPE_ID", value, 7);
	}
	
	public static BeanPredicate scopeIdNotEqual(Long value)
	{
		return new BeanPredicate("Application_Details", "SCOPE_ID", value, 1);
	}
	
	public static BeanPredicate scopeIdNotIn(List<Long> list)
	{
		return new BeanPredicate("Application_Details", "SCOPE_ID", list, 9);
	}
	
	/**
	 * Timestamp arguments are cast to Timestamp by evaluate for codes 4 to 7, where the stored
	 * creation time is compared against them.
	 */
	public static BeanPredicate creationTimeEqual(Timestamp value)
	{
		return new BeanPredicate("Application_Details", "CREATION_TIME", value, 0);
	}
	
	public static BeanPredicate creationTimeGreaterThanOrEqual(Timestamp value)
	{
		return new BeanPredicate("Application_Details", "CREATION_TIME", value, 4);
	}
	
	public static BeanPredicate creationTimeGreaterThan(Timestamp value)
	{
		return new BeanPredicate("Application_Details", "CREATION_TIME", value, 5);
	}
	
	public static BeanPredicate creationTimeIn(List<Timestamp> list)
	{
		return new BeanPredicate("Application_Details", "CREATION_TIME", list, 8);
	}
	
	public static BeanPredicate creationTimeLessThanOrEqual(Timestamp value)
	{
		return new BeanPredicate("Application_Details", "CREATION_TIME", value, 6);
	}
	
	public static BeanPredicate creationTimeLessThan(Timestamp value)
	{
		return new BeanPredicate("Application_Details", "CREATION_TIME", value, 7);
	}
	
	public static BeanPredicate creationTimeNotEqual(Timestamp value)
	{
		return new BeanPredicate("Application_Details", "CREATION_TIME", value, 1);
	}
	
	public static BeanPredicate creationTimeNotIn(List<Timestamp> list)
	{
		return new BeanPredicate("Application_Details", "CREATION_TIME", list, 9);
	}
	
	/**
	 * SERVICE_ID takes Integer values, and evaluate casts to Integer for the ordering codes, so
	 * the value passed there must be an Integer.
	 */
	public static BeanPredicate serviceIdEqual(Integer value)
	{
		return new BeanPredicate("Application_Details", "SERVICE_ID", value, 0);
	}
	
	public static BeanPredicate serviceIdGreaterThanOrEqual(Integer value)
	{
		return new BeanPredicate("Application_Details", "SERVICE_ID", value, 4);
	}
	
	public static BeanPredicate serviceIdGreaterThan(Integer value)
	{
		return new BeanPredicate("Application_Details", "SERVICE_ID", value, 5);
	}
	
	public static BeanPredicate serviceIdIn(List<Integer> list)
	{
		return new BeanPredicate("Application_Details", "SERVICE_ID", list, 8);
	}
	
	public static BeanPredicate serviceIdLessThanOrEqual(Integer value)
	{
		return new BeanPredicate("Application_Details", "SERVICE_ID", value, 6);
	}
	
	public static BeanPredicate serviceIdLessThan(Integer value)
	{
		return new BeanPredicate("Application_Details", "SERVICE_ID", value, 7);
	}
	
	public static BeanPredicate serviceIdNotEqual(Integer value)
	{
		return new BeanPredicate("Application_Details", "SERVICE_ID", value, 1);
	}
	
	public static BeanPredicate serviceIdNotIn(List<Integer> list)
	{
		return new BeanPredicate("Application_Details", "SERVICE_ID", list, 9);
	}
	
	/**
	 * APPDS_DETAILS is a text column, so it gets the same full set of codes as APP_NAME, including
	 * the substring tests.
	 */
	public static BeanPredicate appdsDetailsContains(String value)
	{
		return new BeanPredicate("Application_Details", "APPDS_DETAILS", value, 12);
	}
	
	public static BeanPredicate appdsDetailsEndsWith(String value)
	{
		return new BeanPredicate("Application_Details", "APPDS_DETAILS", value, 11);
	}
	
	public static BeanPredicate appdsDetailsNotContains(String value)
	{
		return new BeanPredicate("Application_Details", "APPDS_DETAILS", value, 13);
	}
	
	public static BeanPredicate appdsDetailsStartsWith(String value)
	{
		return new BeanPredicate("Application_Details", "APPDS_DETAILS", value, 10);
	}
	
	public static BeanPredicate appdsDetailsEqual(String value)
	{
		return new BeanPredicate("Application_Details", "APPDS_DETAILS", value, 0);
	}
	
	public static BeanPredicate appdsDetailsIn(List<String> list)
	{
		return new BeanPredicate("Application_Details", "APPDS_DETAILS", list, 8);
	}
	
	public static BeanPredicate appdsDetailsNotEqual(String value)
	{
		return new BeanPredicate("Application_Details", "APPDS_DETAILS", value, 1);
	}
	
	/**
	 * Code 9 with a list: evaluate hands the list to BeanPredicateUtil.notIn together with this
	 * record's APPDS_DETAILS value.
	 */
	public static BeanPredicate appdsDetailsNotIn(List<String> list)
	{
		return new BeanPredicate("Application_Details", "APPDS_DETAILS", list, 9);
	}
	
}
