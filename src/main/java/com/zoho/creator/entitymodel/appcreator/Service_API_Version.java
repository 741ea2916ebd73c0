/*
 * Holds one row of the Service_API_Version table in memory: a Long id, a String version and a Long
 * application id, plus an optional link to a WebApplication bean. Column values come in through
 * either update method, and updateRelations then resolves the application id inside the parent
 * data set and records the link, so the parent data set must be set before it runs. Equality,
 * hashing and the nested key all rest on the id column alone. Static factories build
 * BeanPredicates and Joins over the same columns, using the integer operator codes that evaluate
 * dispatches on. writeExternal and readExternal encode each column behind a one-byte null marker
 * and must keep the same field order.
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

public class Service_API_Version implements Entity,Externalizable
{
	
	static final long serialVersionUID = -2005672747L ;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it on first use and the
	 * constructors reset it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for the referenced WebApplication; it stays null when
	 * the no-argument constructor is used.
	 */
	private EntityDataSet parentDataSet;

	public Service_API_Version()
	{
		hashCode = -1;
	}
	
	public Service_API_Version(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copy Constructor. Creates a copy of the Service_API_Version Object passed to it.
	 * @param parentDataSet EntityDataSet.This table's DataSet.If not provided,the parent DataSets won't get linked.
	 * @param other Service_API_Version. The Service_API_Version to be copied.
	 */
	public Service_API_Version(EntityDataSet parentDataSet,Service_API_Version other)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		// Only the three column values are copied; applicationIdBean is left null and the hash is
		// reset, so the copy recomputes it.
		this.serviceApiVersionId = other.getServiceApiVersionId();
		this.version = other.getVersion();
		this.applicationId = other.getApplicationId();
	}
	
	/**
	 * Key type for lookups in an EntityDataSet; its equality and hash depend only on the id, and
	 * the hash is computed once from Long.hashCode.
	 */
	public static class ServiceAPIVersionEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long serviceApiVersionId;
		
		public ServiceAPIVersionEntityKey(long serviceApiVersionId)
		{
			this.serviceApiVersionId = serviceApiVersionId;
			this.hashCode = Long.hashCode(serviceApiVersionId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if((object == null) || (getClass()!= object.getClass()))
			{
				return false;
			}
			else
			{
				final ServiceAPIVersionEntityKey passedEntityKey = (ServiceAPIVersionEntityKey)object;
				if(this.serviceApiVersionId != passedEntityKey.serviceApiVersionId)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			// For an id of 42 this yields "[42]".
			return "[" + this.serviceApiVersionId +"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy holds the same column values but no
		// linked WebApplication bean.
		return (Service_API_Version) new Service_API_Version(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Service_API_Version";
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
		// The key constructor takes a primitive long, so the id must be set first; a null id is
		// unboxed and throws NullPointerException.
		return new ServiceAPIVersionEntityKey(serviceApiVersionId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Only the primary-key column is set on the returned Row; version and application id are
		// absent.
		Row row = new Row("Service_API_Version");
		row.set("SERVICE_API_VERSION_ID",serviceApiVersionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column SERVICE_API_VERSION_IDColumn = new Column("Service_API_Version", "SERVICE_API_VERSION_ID");

		// Comparator code 0 is the same code evaluate treats as equality on this column.
		pkCriteria = new Criteria(SERVICE_API_VERSION_IDColumn,serviceApiVersionId,0);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this same array rather than a copy, so a caller that writes into
	 * it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"SERVICE_API_VERSION_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a primary-key column: ("SERVICE_API_VERSION_ID")
	 * gives true, ("SERVICE_API_VERSION_ID","VERSION") stops at "VERSION" and gives false, and an
	 * empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}   
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// Names are matched exactly and case-sensitively; an unknown column returns null, the same
		// result as a known column whose value is null.
		if("SERVICE_API_VERSION_ID".equals(columnName))
		{
			return getServiceApiVersionId();
		}
		else if("VERSION".equals(columnName))
		{
			return getVersion();
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
			return null;
	}
	
	private Long serviceApiVersionId;
	private String version;
	private Long applicationId;
	/**
	 * Set only by updateRelations or its setter; it is neither copied nor written by
	 * writeExternal.
	 */
	private WebApplication applicationIdBean;

	public void setServiceApiVersionId(Long serviceApiVersionId)
	{
		this.serviceApiVersionId = serviceApiVersionId;
	}
	
	public Long getServiceApiVersionId()
	{
		return serviceApiVersionId;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public String getVersion()
	{
		return version;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return applicationId;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}

	public static Predicate getPKPredicate(Long serviceApiVersionId)
	{
		// A single-element allPredicate gives the same answer as the id-equality predicate on its
		// own.
		return PredicateUtils.allPredicate(new Predicate[] { Service_API_Version.serviceApiVersionIdEqual(serviceApiVersionId) });
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
			return;
		
		// A null row is ignored, and a row from another table throws before any field changes;
		// values that are not Long or String fail the casts with ClassCastException.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All three fields are overwritten here, so a column the Row does not hold is set to
		// whatever row.get returns for it.
		setServiceApiVersionId((Long) row.get("SERVICE_API_VERSION_ID"));
		setVersion((String) row.get("VERSION"));
		setApplicationId((Long) row.get("APPLICATION_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return;
		
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
        	throw new IllegalArgumentException("Table names do not match");
        }

        // EntityRow values are positional: 0 is the id, 1 the version and 2 the application id; a
        // partial row changes only the positions it holds and leaves the other fields as they
        // were.
        if(row.allColumnValuesPresent())
        {
        	setServiceApiVersionId((Long) row.get(0));	
			setVersion((String) row.get(1));	
			setApplicationId((Long) row.get(2));	
        }
        else
        {
			if(row.isColumnValuePresent(0))
			{
				setServiceApiVersionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setVersion((String) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setApplicationId((Long) row.get(2));
			}
        }
	}

	@Override
	public void updateRelations()
	{
		WebApplication applicationFkEntity = null;

		// With a null application id nothing is looked up, and any previously linked bean stays in
		// place.
		if(applicationId != null)
		{
			// When APPLICATION_ID is WebApplication's key, a direct key lookup is used; otherwise
			// a predicate search on that column is used; either path needs parentDataSet to be
			// non-null.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				applicationFkEntity = (WebApplication) parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				BeanPredicate applicationFkPredicate = WebApplication.applicationIdEqual(applicationId);
				applicationFkEntity = (WebApplication) parentDataSet.getEntity(applicationFkPredicate);
			}
		}
		
		// Only a found entity is linked and recorded in the parent's relation index under
		// APPLICATION_ID; when none is found the bean field is left unchanged.
		if(applicationFkEntity !=null)
		{
			setApplicationIdBean(applicationFkEntity);
			parentDataSet.updateRelationIndex(applicationFkEntity,this,"APPLICATION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and
		// 9 not in, where 8 and 9 need a Collection value; ordered comparisons cast the value to
		// the column's type, and any other code or column name returns false.
		if("SERVICE_API_VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getServiceApiVersionId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getServiceApiVersionId(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getServiceApiVersionId(),((Long) value));
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getServiceApiVersionId(),((Long) value));
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getServiceApiVersionId(),((Long) value));
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getServiceApiVersionId(),((Long) value));
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getServiceApiVersionId(),(Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getServiceApiVersionId(),(Collection) value);
				}
			}
		}
		else if("VERSION".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getVersion(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getVersion(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getVersion(),((String) value));
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getVersion(),((String) value));
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getVersion(),((String) value));
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getVersion(),((String) value));
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getVersion(),(Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getVersion(),(Collection) value);
				}
				// Codes 10 to 13 (starts with, ends with, contains, does not contain) are handled
				// only for the String VERSION column.
				case 10 :
				{
					return BeanPredicateUtil.startsWith(getVersion(), (String) value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(getVersion(), (String) value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(getVersion(), (String) value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(getVersion(), (String) value);
				}
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getApplicationId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getApplicationId(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),((Long) value));
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getApplicationId(),((Long) value));
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),((Long) value));
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getApplicationId(),((Long) value));
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getApplicationId(),(Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection) value);
				}
			}
		}
			return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Only the ids are compared, so beans with the same id but different version or
		// application are equal, and two beans whose ids are both null are equal whatever their
		// other fields hold.
		if(object == null)
		{
			return false;
		}
		
		if(this == object) 
		{
			return true;
		}   

		if(!(object instanceof Service_API_Version))
		{
			return false;
		}
		
		Service_API_Version passedService_API_Version = (Service_API_Version) object;
		
		boolean isPassedServiceApiVersionIdNull = passedService_API_Version.getServiceApiVersionId() == null;
		boolean isThisServiceApiVersionIdNull = this.serviceApiVersionId == null;
		if(!isPassedServiceApiVersionIdNull && !isThisServiceApiVersionIdNull)
		{
			if(!passedService_API_Version.getServiceApiVersionId().equals(this.serviceApiVersionId))
			{
				return false;
			}
		}
		else if(isPassedServiceApiVersionIdNull != isThisServiceApiVersionIdNull)
		{
			return false;
		}

		return true;		
	}

	@Override
	public int hashCode()
	{   
		// Adds the id's hash to the starting -1, so an id of 5 stores 4; once a value is stored it
		// is kept, and a later setServiceApiVersionId does not change it; a null id leaves -1.
		if((this.hashCode == -1) && (serviceApiVersionId != null))
		{
			this.hashCode += serviceApiVersionId.hashCode();
		}
		return this.hashCode; 
	}

	@Override
	public String toString()
	{
		// Yields for example
		// Service_API_Version={SERVICE_API_VERSION_ID=7,VERSION=v2,APPLICATION_ID=3}, and a null
		// field prints as null.
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("SERVICE_API_VERSION_ID");
		sb.append(equal);
		sb.append(getServiceApiVersionId());
		sb.append(comma);
		sb.append("VERSION");
		sb.append(equal);
		sb.append(getVersion());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 'p' when null or 's' followed by the value, in
		// the order id, version, application id; parentDataSet and the linked bean are not
		// written.
		if(serviceApiVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(serviceApiVersionId);
		}
		
		if(version == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded
			// version is longer than 65535 bytes.
			out.writeUTF(version);
		}
		
		if(applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows, so this order must match writeExternal
		// exactly; for a null marker the field keeps its current value, which is null on an
		// instance made by the no-argument constructor.
		if(in.readByte() != 'p')
		{
			serviceApiVersionId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			version = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			applicationId = in.readLong();
		}
	}

	/**
	 * Each factory binds table, column, value and the operator code that evaluate dispatches on,
	 * for example 0 for equality here.
	 */
	public static BeanPredicate serviceApiVersionIdEqual(Long serviceApiVersionId)
	{
		return new BeanPredicate("Service_API_Version","SERVICE_API_VERSION_ID",serviceApiVersionId,0);
	}	
	
	public static BeanPredicate serviceApiVersionIdGreaterThanOrEqual(Long serviceApiVersionId)
	{
		return new BeanPredicate("Service_API_Version","SERVICE_API_VERSION_ID",serviceApiVersionId,4);
	}	
	
	public static BeanPredicate serviceApiVersionIdGreaterThan(Long serviceApiVersionId)
	{
		return new BeanPredicate("Service_API_Version","SERVICE_API_VERSION_ID",serviceApiVersionId,5);
	}	
	
	/**
	 * The In and NotIn factories take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate serviceApiVersionIdIn(List<Long> serviceApiVersionId)
	{
		return new BeanPredicate("Service_API_Version","SERVICE_API_VERSION_ID",serviceApiVersionId,8);
	}	
	
	public static BeanPredicate serviceApiVersionIdLessThanOrEqual(Long serviceApiVersionId)
	{
		return new BeanPredicate("Service_API_Version","SERVICE_API_VERSION_ID",serviceApiVersionId,6);
	}	
	
	public static BeanPredicate serviceApiVersionIdLessThan(Long serviceApiVersionId)
	{
		return new BeanPredicate("Service_API_Version","SERVICE_API_VERSION_ID",serviceApiVersionId,7);
	}	
	
	public static BeanPredicate serviceApiVersionIdNotEqual(Long serviceApiVersionId)
	{
		return new BeanPredicate("Service_API_Version","SERVICE_API_VERSION_ID",serviceApiVersionId,1);
	}	
	
	public static BeanPredicate serviceApiVersionIdNotIn(List<Long> serviceApiVersionId)
	{
		return new BeanPredicate("Service_API_Version","SERVICE_API_VERSION_ID",serviceApiVersionId,9);
	}	
	
	public static BeanPredicate versionContains(String version)
	{
		return new BeanPredicate("Service_API_Version","VERSION",version,12);
	}	
	
	public static BeanPredicate versionEndsWith(String version)
	{
		return new BeanPredicate("Service_API_Version","VERSION",version,11);
	}	
	
	public static BeanPredicate versionNotContains(String version)
	{
		return new BeanPredicate("Service_API_Version","VERSION",version,13);
	}	
	
	public static BeanPredicate versionStartsWith(String version)
	{
		return new BeanPredicate("Service_API_Version","VERSION",version,10);
	}	
	
	public static BeanPredicate versionEqual(String version)
	{
		return new BeanPredicate("Service_API_Version","VERSION",version,0);
	}	
	
	public static BeanPredicate versionIn(List<String> version)
	{
		return new BeanPredicate("Service_API_Version","VERSION",version,8);
	}	
	
	public static BeanPredicate versionNotEqual(String version)
	{
		return new BeanPredicate("Service_API_Version","VERSION",version,1);
	}	
	
	public static BeanPredicate versionNotIn(List<String> version)
	{
		return new BeanPredicate("Service_API_Version","VERSION",version,9);
	}	
	
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Service_API_Version","APPLICATION_ID",applicationId,0);
	}	
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Service_API_Version","APPLICATION_ID",applicationId,4);
	}	
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Service_API_Version","APPLICATION_ID",applicationId,5);
	}	
	
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Service_API_Version","APPLICATION_ID",applicationId,8);
	}	
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Service_API_Version","APPLICATION_ID",applicationId,6);
	}	
	
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Service_API_Version","APPLICATION_ID",applicationId,7);
	}	
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Service_API_Version","APPLICATION_ID",applicationId,1);
	}	
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Service_API_Version","APPLICATION_ID",applicationId,9);
	}	
	
	/**
	 * WebApplication is passed as the first table and Service_API_Version as the second, joined on
	 * APPLICATION_ID on both sides.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String baseTable = "Service_API_Version";
		String refTable = "WebApplication";
		String[] baseColumnArray = {"APPLICATION_ID"};
		String[] refColumnArray = {"APPLICATION_ID"};
			
		return new Join(refTable,baseTable,baseColumnArray,refColumnArray,joinType);
			
	}
	
	/**
	 * Same columns as getApplicationIdJoin with the two tables passed in reverse order,
	 * Service_API_Version first.
	 */
	public static Join getReversedApplicationIdJoin(int joinType) 
	{
		String baseTable = "Service_API_Version";
		String refTable = "WebApplication";
		String[] baseColumnArray = {"APPLICATION_ID"};
		String[] refColumnArray = {"APPLICATION_ID"};
			
		return new Join(baseTable,refTable,baseColumnArray,refColumnArray,joinType);
			
	}
	
	public static Join getApplicationIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String[] baseColumnArray = {"APPLICATION_ID"};
		String[] refColumnArray = {"APPLICATION_ID"};
		
		// Here baseAlias names the WebApplication table and refAlias the Service_API_Version
		// table; a null or empty alias gives the table under its plain name.
		Table baseTable = baseAlias != null && !baseAlias.isEmpty() ? new Table("WebApplication",baseAlias) : new Table("WebApplication");
		Table refTable = refAlias != null && !refAlias.isEmpty() ? new Table("Service_API_Version",refAlias) : new Table("Service_API_Version");
			
		return new Join(baseTable,refTable,baseColumnArray,refColumnArray,joinType);
			
	}
	
	/**
	 * The alias parameters come refAlias first; refAlias still applies to Service_API_Version and
	 * baseAlias to WebApplication, and Service_API_Version is passed to the Join first.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String refAlias,String baseAlias) 
	{
		String[] baseColumnArray = {"APPLICATION_ID"};
		String[] refColumnArray = {"APPLICATION_ID"};
		
		Table baseTable = baseAlias != null && !baseAlias.isEmpty() ? new Table("WebApplication",baseAlias) : new Table("WebApplication");
		Table refTable = refAlias != null && !refAlias.isEmpty() ? new Table("Service_API_Version",refAlias) : new Table("Service_API_Version");
			
		return new Join(refTable,baseTable,baseColumnArray,refColumnArray,joinType);
			
	}
	
}
