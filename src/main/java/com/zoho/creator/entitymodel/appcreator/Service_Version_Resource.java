/*
 * Wraps one record of the Service_Version_Resource table as a mutable bean that can be filled from
 * a persistence Row or a positional EntityRow, tested in memory against field/operator/value
 * conditions, and linked to its parent Service_Version entity inside an EntityDataSet. Identity
 * rests only on RESOURCE_ID: equals, hashCode, getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria
 * and the nested key class all build on that one column. The static factories create BeanPredicate
 * objects with the same operator codes that evaluate switches on, so a condition built here can be
 * checked against a bean by evaluate. updateRelations reads versionId and parentDataSet, so it is
 * meant to run after the columns are loaded and the bean is attached to a data set. Beans travel
 * between processes through writeExternal and readExternal, which share one fixed field order, and
 * the Join helpers join this table to Service_Version on VERSION_ID.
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

/**
 * Holds the twelve column values as boxed fields, so null stands for "no value" in every column,
 * plus a cached hash and a link to its Service_Version bean.
 */
public class Service_Version_Resource implements Entity ,Externalizable
{
	/**
	 * Java serialization checks this value against the reading class, so changing it makes streams
	 * written with the old value unreadable even though the field layout is set by writeExternal.
	 */
	static final long serialVersionUID = -251108429L;

	/**
	 * Cache for hashCode(); the value -1 means "not computed yet", and the method treats it that
	 * way on each call.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations looks up the parent Service_Version in it and
	 * records the link there, so it has to be non-null before that method runs with a non-null
	 * versionId.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable requires a public no-argument constructor; readExternal fills the fields
	 * afterward, and the bean has no data set until setParentDataSet is called.
	 */
	public Service_Version_Resource()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Creates an empty bean already attached to a data set; every column stays null until a setter
	 * or one of the update methods fills it.
	 */
	public Service_Version_Resource(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
	}

	/**
	 * Copies the twelve column values from the other bean through its getters and attaches the
	 * result to the given data set; versionIdBean is not copied, so the copy has no parent link
	 * until updateRelations runs against the new data set.
	 */
	public Service_Version_Resource(EntityDataSet parentDataSet , Service_Version_Resource other )
	{
		this.parentDataSet = parentDataSet;
		// Starts the copy with no cached hash, so its hash is computed from its own resourceId on
		// first use.
		this.hashCode = -1;
		this.resourceId = other.getResourceId();
		this.versionId = other.getVersionId();
		this.displayName = other.getDisplayName();
		this.linkName = other.getLinkName();
		this.apiLinkName = other.getApiLinkName();
		this.description = other.getDescription();
		this.sequenceNumber = other.getSequenceNumber();
		this.visibility = other.getVisibility();
		this.createdDatetime = other.getCreatedDatetime();
		this.modifiedDatetime = other.getModifiedDatetime();
		this.createdBy = other.getCreatedBy();
		this.modifiedBy = other.getModifiedBy();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Goes through the copy constructor, so the same rule holds: column values come across,
		// the Service_Version link does not.
		return new Service_Version_Resource(parentDataSet,this);
		
	}
	
	@Override
	public String getTableNameInDataBase()
	{
    	// Both update methods compare incoming rows against this name, and toString uses it as the
    	// prefix.
    	return "Service_Version_Resource";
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
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so resourceId is unboxed here and a bean
		// whose resourceId is still null throws NullPointerException.
		return new ServiceVersionResourceEntityKey(resourceId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Holds only the key column, which is enough to address this record; the other eleven
		// columns are left unset.
		Row row = new Row("Service_Version_Resource");
		row.set("RESOURCE_ID",resourceId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		// Builds a one-column criterion on RESOURCE_ID; with a composite key more columns would
		// have to be ANDed in, but this table has a single key column.
		Column RESOURCE_IDColumn = new Column("Service_Version_Resource","RESOURCE_ID");
		// Passes comparator code 0 with the current resourceId, so the criterion targets exactly
		// the record this bean's key names.
		pkCriteria = new Criteria(RESOURCE_IDColumn,resourceId , 0);
		return pkCriteria;
	}
	
	/**
	 * The single key column; getPKColumnDetails hands out this same static array, so a caller
	 * writing into it would change what isPrimaryKey accepts for every bean.
	 */
	private static String[] pkColumns = {"RESOURCE_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name appears in pkColumns, so "RESOURCE_ID" gives true,
	 * while "RESOURCE_ID","VERSION_ID" gives false; order and repeats are not checked, and an
	 * empty argument list skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The twelve column fields below follow the same order used by update(EntityRow), toString,
	 * writeExternal and readExternal; that shared order is what keeps those methods in step.
	 */
	private Long resourceId;
	private Long versionId;
	private String displayName;
	private String linkName;
	private String apiLinkName;
	private String description;
	private Integer sequenceNumber;
	private Integer visibility;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Resolved Service_Version parent, filled only by updateRelations or setVersionIdBean; it is
	 * left out of get, equals, hashCode, toString and serialization.
	 */
	private Service_Version versionIdBean;

	@Override
	public Object get(String columnName) 
	{
		// Maps a column name to its getter by exact, case-sensitive match; an unknown name returns
		// null, which a caller cannot tell apart from a column whose value is null.
		if("RESOURCE_ID".equals(columnName))
		{
			return getResourceId();
		}
		if("VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		if("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		if("API_LINK_NAME".equals(columnName))
		{
			return getApiLinkName();
		}
		if("DESCRIPTION".equals(columnName))
		{
			return getDescription();
		}
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		if("VISIBILITY".equals(columnName))
		{
			return getVisibility();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		// Reached for any name other than the twelve columns, including lower-case spellings of
		// them.
		return null;
	}

//getters and setters		
		public void setResourceId(Long resourceId)
		{
			this.resourceId = resourceId;

		}

		public Long getResourceId()
		{
			return this.resourceId;

		}

		/**
		 * Changing versionId here does not touch versionIdBean; call updateRelations again if the
		 * parent link must follow the new value.
		 */
		public void setVersionId(Long versionId)
		{
			this.versionId = versionId;

		}

		public Long getVersionId()
		{
			return this.versionId;

		}

		public void setDisplayName(String displayName)
		{
			this.displayName = displayName;

		}

		public String getDisplayName()
		{
			return this.displayName;

		}

		public void setLinkName(String linkName)
		{
			this.linkName = linkName;

		}

		public String getLinkName()
		{
			return this.linkName;

		}

		public void setApiLinkName(String apiLinkName)
		{
			this.apiLinkName = apiLinkName;

		}

		public String getApiLinkName()
		{
			return this.apiLinkName;

		}

		public void setDescription(String description)
		{
			this.description = description;

		}

		public String getDescription()
		{
			return this.description;

		}

		public void setSequenceNumber(Integer sequenceNumber)
		{
			this.sequenceNumber = sequenceNumber;

		}

		public Integer getSequenceNumber()
		{
			return this.sequenceNumber;

		}

		public void setVisibility(Integer visibility)
		{
			this.visibility = visibility;

		}

		public Integer getVisibility()
		{
			return this.visibility;

		}

		public void setCreatedDatetime(Long createdDatetime)
		{
			this.createdDatetime = createdDatetime;

		}

		public Long getCreatedDatetime()
		{
			return this.createdDatetime;

		}

		public void setModifiedDatetime(Long modifiedDatetime)
		{
			this.modifiedDatetime = modifiedDatetime;

		}

		public Long getModifiedDatetime()
		{
			return this.modifiedDatetime;

		}

		public void setCreatedBy(Long createdBy)
		{
			this.createdBy = createdBy;

		}

		public Long getCreatedBy()
		{
			return this.createdBy;

		}

		public void setModifiedBy(Long modifiedBy)
		{
			this.modifiedBy = modifiedBy;

		}

		public Long getModifiedBy()
		{
			return this.modifiedBy;

		}

		/**
		 * Stores the reference only; versionId is not changed, so the two can disagree if set
		 * separately.
		 */
		public void setVersionIdBean(Service_Version versionIdBean)
		{
			this.versionIdBean = versionIdBean;

		}

		public Service_Version getVersionIdBean()
		{
			return this.versionIdBean;

		}

//end getters and setters
	
	public static Predicate getPKPredicate(Long resourceId)
	{
		// Built from resourceIdEqual, so the returned predicate targets the record whose
		// RESOURCE_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{resourceIdEqual(resourceId)});
	}
	
	@Override
    public void update(Row row) throws DataAccessException , IllegalArgumentException 
	{
        // A null row is ignored and leaves the bean unchanged rather than throwing.
        if(row == null)
        {
            return;
        }
		String tableName = row.getOriginalTableName();
		// The table check runs before any setter, so a row from another table raises
		// IllegalArgumentException with the bean still untouched.
		if(!tableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
        // Every column is overwritten from the row by name; each cast expects the exact boxed
        // type, so an Integer stored in a Long column throws ClassCastException partway through,
        // leaving earlier columns already updated.
        setResourceId((Long)row.get("RESOURCE_ID"));
        setVersionId((Long)row.get("VERSION_ID"));
        setDisplayName((String)row.get("DISPLAY_NAME"));
        setLinkName((String)row.get("LINK_NAME"));
        setApiLinkName((String)row.get("API_LINK_NAME"));
        setDescription((String)row.get("DESCRIPTION"));
        setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
        setVisibility((Integer)row.get("VISIBILITY"));
        setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
        setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
        setCreatedBy((Long)row.get("CREATED_BY"));
        setModifiedBy((Long)row.get("MODIFIED_BY"));
    }
	
	@Override
	public void update(EntityRow row) throws SQLException 
	{
		// A null row is silently ignored, as in the Row overload.
		if(row != null)
		{
			String tableName = row.getTableName();
			// Rejects rows of another table before any column is changed.
			if(!tableName.equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 11 follow the field order: 0 RESOURCE_ID, 1 VERSION_ID, 2
			// DISPLAY_NAME and so on to 11 MODIFIED_BY; when the row carries every column all
			// twelve are copied at once.
			if(row.allColumnValuesPresent())
			{
				setResourceId((Long)row.get(0));
				setVersionId((Long)row.get(1));
				setDisplayName((String)row.get(2));
				setLinkName((String)row.get(3));
				setApiLinkName((String)row.get(4));
				setDescription((String)row.get(5));
				setSequenceNumber((Integer)row.get(6));
				setVisibility((Integer)row.get(7));
				setCreatedDatetime((Long)row.get(8));
				setModifiedDatetime((Long)row.get(9));
				setCreatedBy((Long)row.get(10));
				setModifiedBy((Long)row.get(11));
			}
			else
			{
				// Partial rows copy only the positions they carry and keep the bean's earlier
				// values elsewhere; a row carrying only positions 2 and 9 changes displayName and
				// modifiedDatetime and nothing else.
				if(row.isColumnValuePresent(0))
				{
					setResourceId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setVersionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setDisplayName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setLinkName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setApiLinkName((String)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					setDescription((String)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					setSequenceNumber((Integer)row.get(6));
				}
				if(row.isColumnValuePresent(7))
				{
					setVisibility((Integer)row.get(7));
				}
				if(row.isColumnValuePresent(8))
				{
					setCreatedDatetime((Long)row.get(8));
				}
				if(row.isColumnValuePresent(9))
				{
					setModifiedDatetime((Long)row.get(9));
				}
				if(row.isColumnValuePresent(10))
				{
					setCreatedBy((Long)row.get(10));
				}
				if(row.isColumnValuePresent(11))
				{
					setModifiedBy((Long)row.get(11));
				}
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Stays null when versionId is null or no matching Service_Version exists in the data set,
		// in which case the existing link is kept.
		Service_Version serviceVersionResourceFkEntity = null;
		// A null versionId skips the lookup entirely, so parentDataSet is not touched in that
		// case.
		if(this.versionId != null)
		{
			// When VERSION_ID is Service_Version's key, a direct key lookup is used; otherwise the
			// data set is asked for the first entity matching an equality predicate.
			if(Service_Version.isPrimaryKey("VERSION_ID"))
			{
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(this.versionId);
				// Assumes parentDataSet is set; the result is cast to Service_Version, so the data
				// set has to store that type under this table name.
				serviceVersionResourceFkEntity = (Service_Version)parentDataSet.getEntity("Service_Version", key);
			}
			else
			{
				// Uses Service_Version's own predicate factory, not the one of the same name in
				// this class, so the condition applies to the parent table's VERSION_ID column.
				BeanPredicate serviceVersionResourceFkPredicate = Service_Version.versionIdEqual(this.versionId);
				serviceVersionResourceFkEntity = (Service_Version)parentDataSet.getEntity(serviceVersionResourceFkPredicate);
			}
		}
		// Only a found parent replaces versionIdBean; a failed lookup does not clear a link set
		// earlier.
		if(serviceVersionResourceFkEntity != null)
		{
			setVersionIdBean(serviceVersionResourceFkEntity);
			// Records the parent/child pair in the data set under the VERSION_ID column name,
			// alongside setting the bean reference on this side.
			parentDataSet.updateRelationIndex(serviceVersionResourceFkEntity, this,"VERSION_ID");
		}
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String fieldName,Object fieldValue,int operator)
	{
		// Picks the field by exact name first, then the operator; a field name it does not know,
		// or an operator that field has no case for, falls through to the final false, so
		// evaluate("VISIBILITY", 1, 12) returns false rather than throwing.
		if("RESOURCE_ID".equals(fieldName))
		{
			// Numeric fields support codes 0, 1 and 4 to 9 only; codes 10 to 13 are handled for
			// the four text columns alone.
			switch(operator)
			{
				case 0: 
					// Equality passes fieldValue uncast, so a value of the wrong type does not
					// throw here.
					return BeanPredicateUtil.equal(getResourceId(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getResourceId(), fieldValue);
				case 4: 
					// Ordering codes cast fieldValue to Long, so passing an Integer such as 5
					// throws ClassCastException even though the number would compare.
					return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getResourceId(), (Long)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getResourceId(), (Long)fieldValue);
				case 8: 
					// Codes 8 and 9 expect a Collection; the generic cast checks only that it is a
					// Collection, not the type of its elements.
					return BeanPredicateUtil.in(getResourceId(),(Collection<Long>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getResourceId(), (Collection<Long>)fieldValue);
			}
		}
		else if("VERSION_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getVersionId(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getVersionId(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getVersionId(), (Long)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getVersionId(), (Long)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getVersionId(),(Collection<Long>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getVersionId(), (Collection<Long>)fieldValue);
			}
		}
		else if("DISPLAY_NAME".equals(fieldName))
		{
			// Text fields add starts-with, ends-with, contains and not-contains (codes 10 to 13)
			// to the shared codes; the ordering codes cast fieldValue to String.
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getDisplayName(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getDisplayName(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getDisplayName(), (String)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getDisplayName(),(Collection<String>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection<String>)fieldValue);
				case 10: 
					return BeanPredicateUtil.startsWith(getDisplayName(), (String)fieldValue);
				case 11: 
					return BeanPredicateUtil.endsWith(getDisplayName(), (String)fieldValue);
				case 12: 
					return BeanPredicateUtil.contains(getDisplayName(), (String)fieldValue);
				case 13: 
					return BeanPredicateUtil.notContains(getDisplayName(), (String)fieldValue);
			}
		}
		else if("LINK_NAME".equals(fieldName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getLinkName(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getLinkName(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getLinkName(), (String)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getLinkName(), (String)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getLinkName(),(Collection<String>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getLinkName(), (Collection<String>)fieldValue);
				case 10: 
					return BeanPredicateUtil.startsWith(getLinkName(), (String)fieldValue);
				case 11: 
					return BeanPredicateUtil.endsWith(getLinkName(), (String)fieldValue);
				case 12: 
					return BeanPredicateUtil.contains(getLinkName(), (String)fieldValue);
				case 13: 
					return BeanPredicateUtil.notContains(getLinkName(), (String)fieldValue);
			}
		}
		else if("API_LINK_NAME".equals(fieldName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getApiLinkName(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getApiLinkName(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getApiLinkName(), (String)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getApiLinkName(), (String)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getApiLinkName(), (String)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getApiLinkName(), (String)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getApiLinkName(),(Collection<String>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getApiLinkName(), (Collection<String>)fieldValue);
				case 10: 
					return BeanPredicateUtil.startsWith(getApiLinkName(), (String)fieldValue);
				case 11: 
					return BeanPredicateUtil.endsWith(getApiLinkName(), (String)fieldValue);
				case 12: 
					return BeanPredicateUtil.contains(getApiLinkName(), (String)fieldValue);
				case 13: 
					return BeanPredicateUtil.notContains(getApiLinkName(), (String)fieldValue);
			}
		}
		else if("DESCRIPTION".equals(fieldName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getDescription(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getDescription(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getDescription(), (String)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getDescription(), (String)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getDescription(),(Collection<String>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getDescription(), (Collection<String>)fieldValue);
				case 10: 
					return BeanPredicateUtil.startsWith(getDescription(), (String)fieldValue);
				case 11: 
					return BeanPredicateUtil.endsWith(getDescription(), (String)fieldValue);
				case 12: 
					return BeanPredicateUtil.contains(getDescription(), (String)fieldValue);
				case 13: 
					return BeanPredicateUtil.notContains(getDescription(), (String)fieldValue);
			}
		}
		else if("SEQUENCE_NUMBER".equals(fieldName))
		{
			// Integer columns cast fieldValue to Integer for the ordering codes, so a Long value
			// throws ClassCastException here.
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getSequenceNumber(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getSequenceNumber(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getSequenceNumber(),(Collection<Integer>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection<Integer>)fieldValue);
			}
		}
		else if("VISIBILITY".equals(fieldName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getVisibility(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getVisibility(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getVisibility(), (Integer)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getVisibility(), (Integer)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getVisibility(), (Integer)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getVisibility(), (Integer)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getVisibility(),(Collection<Integer>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getVisibility(), (Collection<Integer>)fieldValue);
			}
		}
		else if("CREATED_DATETIME".equals(fieldName))
		{
			// The datetime columns are plain Long values and are compared as numbers with the same
			// codes as the id columns.
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getCreatedDatetime(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection<Long>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<Long>)fieldValue);
			}
		}
		else if("MODIFIED_DATETIME".equals(fieldName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getModifiedDatetime(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getModifiedDatetime(),(Collection<Long>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection<Long>)fieldValue);
			}
		}
		else if("CREATED_BY".equals(fieldName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getCreatedBy(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getCreatedBy(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getCreatedBy(),(Collection<Long>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection<Long>)fieldValue);
			}
		}
		else if("MODIFIED_BY".equals(fieldName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getModifiedBy(), fieldValue);
				case 1: 
					return BeanPredicateUtil.notEqual(getModifiedBy(), fieldValue);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)fieldValue);
				case 5: 
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)fieldValue);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)fieldValue);
				case 7: 
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)fieldValue);
				case 8: 
					return BeanPredicateUtil.in(getModifiedBy(),(Collection<Long>) fieldValue);
				case 9: 
					return BeanPredicateUtil.notIn(getModifiedBy(), (Collection<Long>)fieldValue);
			}
		}
		// Reached for unknown field names and for operator codes the matched field has no case
		// for.
		return false;
	}
	
	@Override
    public boolean equals(Object object) 
	{
        // Null never equals a bean; identity is checked next as a shortcut before the type test.
        if(object == null)
		{
            return false;
        }
		if(this == object)
		{
            return true;
        }
        // instanceof lets subclass instances compare equal when their resourceIds match.
        if (!(object instanceof Service_Version_Resource)) 
		{
            return false;
        }
        Service_Version_Resource passedService_Version_Resource = (Service_Version_Resource) object;
		boolean isPassedResourceIdNull = passedService_Version_Resource.getResourceId() == null;
		boolean isThisResourceIdNull = this.resourceId == null;
		// Two beans whose resourceIds are both null count as equal even if every other column
		// differs; one null and one non-null never do.
		if(isPassedResourceIdNull || isThisResourceIdNull)
		{
			if(isPassedResourceIdNull != isThisResourceIdNull)
			{
				return false;
			}
		}
		else if(!passedService_Version_Resource.getResourceId().equals(this.resourceId))
		{
			return false;
		}
        return true;
    }
	
	@Override
    public int hashCode()
	{

		// Adds the key's hash to the starting -1, so resourceId 10L (Long hash 10) caches 9; with
		// a null resourceId nothing is cached and -1 is returned, which fits equals treating all
		// null-key beans as equal.
		if(this.hashCode == -1 && this.resourceId != null)
		{
			// resourceId 0L has hash 0, so the cached value stays -1 and the sum is redone on each
			// call, giving -1 every time.
			this.hashCode += resourceId.hashCode();
		}
        return this.hashCode;
    }
	
	@Override
	public String toString() 
	{
		// Produces "Service_Version_Resource={RESOURCE_ID=5,VERSION_ID=null,...}"; null columns
		// print as the word null and versionIdBean is left out.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{")
		.append("RESOURCE_ID").append(equal).append(getResourceId()).append(comma)
		.append("VERSION_ID").append(equal).append(getVersionId()).append(comma)
		.append("DISPLAY_NAME").append(equal).append(getDisplayName()).append(comma)
		.append("LINK_NAME").append(equal).append(getLinkName()).append(comma)
		.append("API_LINK_NAME").append(equal).append(getApiLinkName()).append(comma)
		.append("DESCRIPTION").append(equal).append(getDescription()).append(comma)
		.append("SEQUENCE_NUMBER").append(equal).append(getSequenceNumber()).append(comma)
		.append("VISIBILITY").append(equal).append(getVisibility()).append(comma)
		.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime()).append(comma)
		.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime()).append(comma)
		.append("CREATED_BY").append(equal).append(getCreatedBy()).append(comma)
		.append("MODIFIED_BY").append(equal).append(getModifiedBy())
		.append("}");
		return sb.toString();
	}
	
	@Override
    public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Each column is written as a marker byte, 'p' for null or 's' followed by the value;
		// readExternal reads them back in exactly this order, so fields must be added or reordered
		// in both methods together.
		if (this.resourceId == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			// A bean with resourceId 5 and all other columns null writes 's', an 8-byte long, then
			// eleven 'p' bytes, 20 bytes in total.
			out.writeLong(this.resourceId);
		}
		if (this.versionId == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeLong(this.versionId);
		}
		if (this.displayName == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 and fails with UTFDataFormatException for strings whose
			// encoded form exceeds 65535 bytes.
			out.writeUTF(this.displayName);
		}
		if (this.linkName == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
		if (this.apiLinkName == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeUTF(this.apiLinkName);
		}
		if (this.description == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeUTF(this.description);
		}
		if (this.sequenceNumber == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			// Integer columns take 4 bytes after the marker, Long columns 8.
			out.writeInt(this.sequenceNumber);
		}
		if (this.visibility == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeInt(this.visibility);
		}
		if (this.createdDatetime == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if (this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		if (this.createdBy == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if (this.modifiedBy == null)
		{
			out.writeByte('p');
		}		
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
	}
	
	@Override
    public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException 
	{
		// Any marker other than 'p' is taken as "value follows", so the stream must come from
		// writeExternal in the same field order or the reads shift out of step.
		if(in.readByte() != 'p')
		{
			// A 'p' marker leaves the field as it was; on a bean made by the no-argument
			// constructor that is null, which reproduces a null column.
			this.resourceId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.versionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			// Strings are read with readUTF to match the writeUTF on the writing side.
			this.displayName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.linkName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.apiLinkName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.description = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.sequenceNumber = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.visibility = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.createdDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			// parentDataSet, versionIdBean and the hash cache are not in the stream; the caller
			// must attach the bean to a data set and call updateRelations to restore the parent
			// link.
			this.modifiedBy = in.readLong();
		}
	}

    public static BeanPredicate resourceIdEqual(Long resourceId) 
	{
    	// Code 0 is equality, the same code evaluate matches for this column; getPKPredicate is
    	// built on this factory.
    	return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,0);
    }
    public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) 
	{
    	return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,4);
    }
    public static BeanPredicate resourceIdGreaterThan(Long resourceId) 
	{
    	return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,5);
    }
    
    /**
     * Codes 8 and 9 carry the whole List as the value, which evaluate later casts to a Collection.
     */
    public static BeanPredicate resourceIdIn(List<Long> resourceId) 
	{
    	return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,8);
    } 
    public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) 
	{
    	return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,6);
    }
    public static BeanPredicate resourceIdLessThan(Long resourceId) 
	{
    	return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,7);
    }
    public static BeanPredicate resourceIdNotEqual(Long resourceId) 
	{
    	return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,1);
    }
    
    public static BeanPredicate resourceIdNotIn(List<Long> resourceId) 
	{
    	return new BeanPredicate("Service_Version_Resource","RESOURCE_ID",resourceId,9);
    } 
    /**
     * Equality on VERSION_ID in this table; it selects the resources that point at one
     * Service_Version.
     */
    public static BeanPredicate versionIdEqual(Long versionId) 
	{
    	return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,0);
    }
    public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) 
	{
    	return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,4);
    }
    public static BeanPredicate versionIdGreaterThan(Long versionId) 
	{
    	return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,5);
    }
    
    public static BeanPredicate versionIdIn(List<Long> versionId) 
	{
    	return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,8);
    } 
    public static BeanPredicate versionIdLessThanOrEqual(Long versionId) 
	{
    	return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,6);
    }
    public static BeanPredicate versionIdLessThan(Long versionId) 
	{
    	return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,7);
    }
    public static BeanPredicate versionIdNotEqual(Long versionId) 
	{
    	return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,1);
    }
    
    public static BeanPredicate versionIdNotIn(List<Long> versionId) 
	{
    	return new BeanPredicate("Service_Version_Resource","VERSION_ID",versionId,9);
    } 
    /**
     * Text columns get codes 10 to 13, which evaluate supports only for DISPLAY_NAME, LINK_NAME,
     * API_LINK_NAME and DESCRIPTION.
     */
    public static BeanPredicate displayNameContains(String displayName) 
	{
    	return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,12);
    }
    public static BeanPredicate displayNameEndsWith(String displayName) 
	{
    	return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,11);
    }
    public static BeanPredicate displayNameNotContains(String displayName) 
	{
    	return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,13);
    }
    public static BeanPredicate displayNameStartsWith(String displayName) 
	{
    	return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,10);
    }
    public static BeanPredicate displayNameEqual(String displayName) 
	{
    	return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,0);
    }
    public static BeanPredicate displayNameIn(List<String> displayName) 
	{
    	return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,8);
    }
    public static BeanPredicate displayNameNotEqual(String displayName) 
	{
    	return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,1);
    }
    
    public static BeanPredicate displayNameNotIn(List<String> displayName) 
	{
    	return new BeanPredicate("Service_Version_Resource","DISPLAY_NAME",displayName,9);
    } 
    public static BeanPredicate linkNameContains(String linkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,12);
    }
    public static BeanPredicate linkNameEndsWith(String linkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,11);
    }
    public static BeanPredicate linkNameNotContains(String linkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,13);
    }
    public static BeanPredicate linkNameStartsWith(String linkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,10);
    }
    public static BeanPredicate linkNameEqual(String linkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,0);
    }
    public static BeanPredicate linkNameIn(List<String> linkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,8);
    }
    public static BeanPredicate linkNameNotEqual(String linkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,1);
    }
    
    public static BeanPredicate linkNameNotIn(List<String> linkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","LINK_NAME",linkName,9);
    } 
    public static BeanPredicate apiLinkNameContains(String apiLinkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,12);
    }
    public static BeanPredicate apiLinkNameEndsWith(String apiLinkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,11);
    }
    public static BeanPredicate apiLinkNameNotContains(String apiLinkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,13);
    }
    public static BeanPredicate apiLinkNameStartsWith(String apiLinkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,10);
    }
    public static BeanPredicate apiLinkNameEqual(String apiLinkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,0);
    }
    public static BeanPredicate apiLinkNameIn(List<String> apiLinkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,8);
    }
    public static BeanPredicate apiLinkNameNotEqual(String apiLinkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,1);
    }
    
    public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName) 
	{
    	return new BeanPredicate("Service_Version_Resource","API_LINK_NAME",apiLinkName,9);
    } 
    public static BeanPredicate descriptionContains(String description) 
	{
    	return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,12);
    }
    public static BeanPredicate descriptionEndsWith(String description) 
	{
    	return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,11);
    }
    public static BeanPredicate descriptionNotContains(String description) 
	{
    	return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,13);
    }
    public static BeanPredicate descriptionStartsWith(String description) 
	{
    	return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,10);
    }
    public static BeanPredicate descriptionEqual(String description) 
	{
    	return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,0);
    }
    public static BeanPredicate descriptionIn(List<String> description) 
	{
    	return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,8);
    }
    public static BeanPredicate descriptionNotEqual(String description) 
	{
    	return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,1);
    }
    
    public static BeanPredicate descriptionNotIn(List<String> description) 
	{
    	return new BeanPredicate("Service_Version_Resource","DESCRIPTION",description,9);
    } 
    /**
     * Integer-valued factories; evaluate casts these values to Integer, so the types line up with
     * the ordering codes.
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) 
	{
    	return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,0);
    }
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) 
	{
    	return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,4);
    }
    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) 
	{
    	return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,5);
    }
    
    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) 
	{
    	return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,8);
    } 
    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) 
	{
    	return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,6);
    }
    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) 
	{
    	return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,7);
    }
    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) 
	{
    	return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,1);
    }
    
    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) 
	{
    	return new BeanPredicate("Service_Version_Resource","SEQUENCE_NUMBER",sequenceNumber,9);
    } 
    public static BeanPredicate visibilityEqual(Integer visibility) 
	{
    	return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,0);
    }
    public static BeanPredicate visibilityGreaterThanOrEqual(Integer visibility) 
	{
    	return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,4);
    }
    public static BeanPredicate visibilityGreaterThan(Integer visibility) 
	{
    	return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,5);
    }
    
    public static BeanPredicate visibilityIn(List<Integer> visibility) 
	{
    	return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,8);
    } 
    public static BeanPredicate visibilityLessThanOrEqual(Integer visibility) 
	{
    	return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,6);
    }
    public static BeanPredicate visibilityLessThan(Integer visibility) 
	{
    	return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,7);
    }
    public static BeanPredicate visibilityNotEqual(Integer visibility) 
	{
    	return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,1);
    }
    
    public static BeanPredicate visibilityNotIn(List<Integer> visibility) 
	{
    	return new BeanPredicate("Service_Version_Resource","VISIBILITY",visibility,9);
    } 
    /**
     * The datetime factories take Long values, matching the Long casts evaluate applies to these
     * columns.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_DATETIME",createdDatetime,0);
    }
    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_DATETIME",createdDatetime,4);
    }
    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_DATETIME",createdDatetime,5);
    }
    
    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_DATETIME",createdDatetime,8);
    } 
    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_DATETIME",createdDatetime,6);
    }
    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_DATETIME",createdDatetime,7);
    }
    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_DATETIME",createdDatetime,1);
    }
    
    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_DATETIME",createdDatetime,9);
    } 
    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_DATETIME",modifiedDatetime,0);
    }
    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_DATETIME",modifiedDatetime,4);
    }
    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_DATETIME",modifiedDatetime,5);
    }
    
    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_DATETIME",modifiedDatetime,8);
    } 
    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_DATETIME",modifiedDatetime,6);
    }
    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_DATETIME",modifiedDatetime,7);
    }
    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_DATETIME",modifiedDatetime,1);
    }
    
    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_DATETIME",modifiedDatetime,9);
    } 
    /**
     * The user-id columns use the same eight numeric codes as the other Long columns.
     */
    public static BeanPredicate createdByEqual(Long createdBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_BY",createdBy,0);
    }
    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_BY",createdBy,4);
    }
    public static BeanPredicate createdByGreaterThan(Long createdBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_BY",createdBy,5);
    }
    
    public static BeanPredicate createdByIn(List<Long> createdBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_BY",createdBy,8);
    } 
    public static BeanPredicate createdByLessThanOrEqual(Long createdBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_BY",createdBy,6);
    }
    public static BeanPredicate createdByLessThan(Long createdBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_BY",createdBy,7);
    }
    public static BeanPredicate createdByNotEqual(Long createdBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_BY",createdBy,1);
    }
    
    public static BeanPredicate createdByNotIn(List<Long> createdBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","CREATED_BY",createdBy,9);
    } 
    public static BeanPredicate modifiedByEqual(Long modifiedBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_BY",modifiedBy,0);
    }
    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_BY",modifiedBy,4);
    }
    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_BY",modifiedBy,5);
    }
    
    public static BeanPredicate modifiedByIn(List<Long> modifiedBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_BY",modifiedBy,8);
    } 
    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_BY",modifiedBy,6);
    }
    public static BeanPredicate modifiedByLessThan(Long modifiedBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_BY",modifiedBy,7);
    }
    public static BeanPredicate modifiedByNotEqual(Long modifiedBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_BY",modifiedBy,1);
    }
    
    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) 
	{
    	return new BeanPredicate("Service_Version_Resource","MODIFIED_BY",modifiedBy,9);
    } 

// Relation between Service_Version and Service_Version_Resource
    
	public static Join getVersionIdJoin(int joinType)
	{
		// Service_Version is the base table and this table the referenced one, joined VERSION_ID
		// to VERSION_ID; joinType is handed to Join unchanged.
		String[] baseColumns = new String[]{"VERSION_ID"};
		String[] refColumns = new String[]{"VERSION_ID"};
		return new Join("Service_Version", "Service_Version_Resource", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same single-column pairing with the roles swapped, so this table becomes the base and
	 * Service_Version the referenced table.
	 */
	public static Join getReversedVersionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"VERSION_ID"};
		String[] baseColumns = new String[]{"VERSION_ID"};
		return new Join("Service_Version_Resource", "Service_Version", baseColumns, refColumns, joinType);
	}

	public static Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"VERSION_ID"};
		String[] refColumns = new String[]{"VERSION_ID"};
        Table baseTable = null;
        Table refTable = null;
		// A null or empty alias falls back to the plain table name, so passing "" behaves like
		// passing null.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Resource",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Resource");
		}
		// Aliases let the same pair of tables be joined more than once in one query without name
		// clashes.
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"VERSION_ID"};
		String[] baseColumns = new String[]{"VERSION_ID"};
        Table refTable = null;
        Table baseTable = null;
		// In the reversed form the ref alias applies to Service_Version and the base alias to this
		// table, following each table's role in the join rather than the argument order of
		// getVersionIdJoin.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Resource",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Resource");
		}
		// baseColumns and refColumns both hold VERSION_ID, so swapping them changes nothing; only
		// the table roles differ from getVersionIdJoin.
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

// End of Relation between Service_Version and Service_Version_Resource
    
    
    public static class ServiceVersionResourceEntityKey implements Entity.EntityKey
    {
    	/**
    	 * Stored as a primitive long, so a key can never hold a null id; getPrimaryKey unboxes the
    	 * bean's Long to build it.
    	 */
    	private final long resourceId;
    	private final int hashCode;
		
    	public ServiceVersionResourceEntityKey(long resourceId)
		{
			this.resourceId = resourceId;
			// The hash is computed once at construction, which is possible because resourceId is
			// final.
			this.hashCode = Long.hashCode(resourceId);
		}
		
    	@Override
		 public boolean equals(Object object)
		 {
		 	if(this == object)
		 	{
		 		return true;
		 	}
		 	// getClass() equality means a subclass key never equals this key even with the same
		 	// id.
		 	if(object == null || getClass() != object.getClass())
		 	{
		        return false;
		    }
		    ServiceVersionResourceEntityKey passedEntityKey = (ServiceVersionResourceEntityKey) object;
			// Keys are equal exactly when their ids match; key 5 equals any other key built from
			// 5.
			if(this.resourceId != passedEntityKey.resourceId)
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
		    // Prints the id in brackets, so key 5 reads as "[5]".
		    return "["+this.resourceId+"]";
		 }
    }
}
