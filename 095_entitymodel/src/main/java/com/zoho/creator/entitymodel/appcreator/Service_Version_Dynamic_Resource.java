/*
 * Holds one row of the Service_Version_Dynamic_Resource table as a bean keyed by RESOURCE_ID that
 * also carries VERSION_ID. Values arrive through update(Row), update(EntityRow) or readExternal.
 * updateRelations then resolves both ids against the parent EntityDataSet, links the matching
 * Service_Version and Service_Version_Resource beans, and records the links in the data set's
 * relation index. equals, hashCode, getPrimaryKey and the key criteria and predicates all depend
 * on RESOURCE_ID alone. The BeanPredicate factories and evaluate share one set of operator codes,
 * and the Join builders join this table to the two related tables on those same columns.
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

public class Service_Version_Dynamic_Resource implements Entity,Externalizable
{
	/**
	 * Cache for hashCode(), where -1 means not yet computed. Every constructor resets it, so a
	 * copy never inherits the cache of its source.
	 */
	private int hashCode=-1;
	/**
	 * Data set that updateRelations searches for related beans and whose relation index it
	 * updates. It must be set before updateRelations runs with a non-null id.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID = -1026688301L;
	public Service_Version_Dynamic_Resource()
	{
		hashCode=-1;
	}
	public Service_Version_Dynamic_Resource(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the two column values into the new data set. The resolved Service_Version and
	 * Service_Version_Resource beans are not carried over, so updateRelations must run again in
	 * the new set.
	 */
	public Service_Version_Dynamic_Resource(EntityDataSet parentDataSet,Service_Version_Dynamic_Resource e)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
        	resourceId=e.getResourceId();
		versionId=e.getVersionId();
	}
	/**
	 * Map key for this entity. Equality and hash come from the primitive resourceId alone, and the
	 * hash is computed once in the constructor because the field is final.
	 */
	public static class ServiceVersionDynamicResourceEntityKey implements Entity.EntityKey
	{
		private final long resourceId;
		private final int hashCode;
		public ServiceVersionDynamicResourceEntityKey(long resourceId)
		{
			this.resourceId=resourceId;
			this.hashCode=Long.hashCode(resourceId);
        }
		public boolean equals(Object object)
		{
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ServiceVersionDynamicResourceEntityKey passedEntityKey = (ServiceVersionDynamicResourceEntityKey) object;
			if (this.resourceId != passedEntityKey.resourceId) {
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return this.hashCode;
        }
		/**
		 * Renders the key in brackets, so resourceId 5 gives "[5]".
		 */
		public String toString()
		{
			StringBuilder entityKeyStringBuilder = new StringBuilder();
			entityKeyStringBuilder.append("[").append(this.resourceId).append("]");
			return entityKeyStringBuilder.toString();
        }
    }
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Version_Dynamic_Resource(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Service_Version_Dynamic_Resource";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The Long resourceId is unboxed into the key's long, so calling this while resourceId is null
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ServiceVersionDynamicResourceEntityKey(this.resourceId);
	}
	public Row getRowWithPK()
 	{
		Row row = new Row("Service_Version_Dynamic_Resource");
		row.set("RESOURCE_ID",this.resourceId);
		return row;
	}
	/**
	 * Matches rows whose RESOURCE_ID equals this bean's value, using operator code 0, the same
	 * code that resourceIdEqual uses for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column RESOURCE_IDColumn = new Column("Service_Version_Dynamic_Resource","RESOURCE_ID");
		pkCriteria = new Criteria(RESOURCE_IDColumn,this.resourceId,0);
		return pkCriteria;
	}
	/**
	 * Single-column key list shared by getPKColumnDetails and isPrimaryKey. getPKColumnDetails
	 * returns this array itself, so callers must not modify it.
	 */
	private static String[] pkColumns = {"RESOURCE_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column. isPrimaryKey("RESOURCE_ID") is true,
	 * adding "VERSION_ID" makes it false, and calling it with no arguments returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!(ArrayUtils.contains(Service_Version_Dynamic_Resource.pkColumns,keys[i])))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a value by column name. Any name other than the two columns yields null, which is
	 * indistinguishable from a column that holds null.
	 */
	public Object get(String columnName)
	{
		if("RESOURCE_ID".equals(columnName))
		{
			return this.getResourceId();
		}
		else if("VERSION_ID".equals(columnName))
		{
			return this.getVersionId();
		}
		else
		{
			return null;
		}
	}
	private Long resourceId;
	private Long versionId;
	/**
	 * Related beans that updateRelations fills in. They stay null until a matching entity is found
	 * in the parent data set.
	 */
	private Service_Version versionIdBean;
	private Service_Version_Resource resourceIdBean;
	public void setResourceId(Long resourceId)
	{
		this.resourceId = resourceId;
	}
	public Long getResourceId()
	{
		return this.resourceId;
	}
	public void setVersionId(Long versionId)
	{
		this.versionId = versionId;
	}
	public Long getVersionId()
	{
		return this.versionId;
	}
	public void setVersionIdBean(Service_Version versionIdBean)
	{
		this.versionIdBean = versionIdBean;
	}
	public Service_Version getVersionIdBean()
	{
		return this.versionIdBean;
	}
	public void setResourceIdBean(Service_Version_Resource resourceIdBean)
	{
		this.resourceIdBean = resourceIdBean;
	}
	public Service_Version_Resource getResourceIdBean()
	{
		return this.resourceIdBean;
	}
	/**
	 * Wraps the single RESOURCE_ID equality predicate in an all-of predicate, so it matches
	 * exactly when that predicate matches.
	 */
	public static Predicate getPKPredicate(Long resourceId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {Service_Version_Dynamic_Resource.resourceIdEqual(resourceId)});
	}
	/**
	 * A null row is ignored. A row from another table throws IllegalArgumentException. Otherwise
	 * both fields are overwritten, and a missing column sets the field to null.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");//No I18N
		}
		// Values are cast to Long, so a column holding any other type throws ClassCastException
		// here.
		this.setResourceId((Long)row.get("RESOURCE_ID"));///No I18N
		this.setVersionId((Long)row.get("VERSION_ID"));///No I18N
	}
	/**
	 * Reads columns by position, with 0 as RESOURCE_ID and 1 as VERSION_ID. The order must match
	 * the table's column order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");//No I18N
			}
			if(row.allColumnValuesPresent())
			{
				this.setResourceId((Long)row.get(0));
				this.setVersionId((Long)row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setResourceId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setVersionId((Long)row.get(1));
				}
			}
		}
	}
	/**
	 * Resolves VERSION_ID first and RESOURCE_ID second. For each one it uses a direct key lookup
	 * when the column is the target entity's primary key, and otherwise scans the data set with an
	 * equality predicate. A null id or an unmatched id leaves that bean unchanged, and no
	 * relation-index entry is added for it.
	 */
	public void updateRelations()
	{
Service_Version serviceVersionDynamicResourceFkEntity = null;
if(this.versionId!=null)
{
if(Service_Version.isPrimaryKey("VERSION_ID"))///No I18N
{
                Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(this.versionId);
serviceVersionDynamicResourceFkEntity = (Service_Version)this.parentDataSet.getEntity("Service_Version",key);///No I18N
}
else
{
BeanPredicate serviceVersionDynamicResourceFkPredicate = Service_Version.versionIdEqual(this.versionId);
serviceVersionDynamicResourceFkEntity = (Service_Version)this.parentDataSet.getEntity(serviceVersionDynamicResourceFkPredicate);
}
}
// Sets the bean and registers the relation only on a hit, so an earlier link survives a failed
// lookup.
if(serviceVersionDynamicResourceFkEntity!=null)
{
this.setVersionIdBean(serviceVersionDynamicResourceFkEntity);
this.parentDataSet.updateRelationIndex(serviceVersionDynamicResourceFkEntity,this,"VERSION_ID");///No I18N
}
Service_Version_Resource serviceVersionDynamicResourceFk1Entity = null;
if(this.resourceId!=null)
{
if(Service_Version_Resource.isPrimaryKey("RESOURCE_ID"))///No I18N
{
                Service_Version_Resource.ServiceVersionResourceEntityKey key = new Service_Version_Resource.ServiceVersionResourceEntityKey(this.resourceId);
serviceVersionDynamicResourceFk1Entity = (Service_Version_Resource)this.parentDataSet.getEntity("Service_Version_Resource",key);///No I18N
}
else
{
BeanPredicate serviceVersionDynamicResourceFk1Predicate = Service_Version_Resource.resourceIdEqual(this.resourceId);
serviceVersionDynamicResourceFk1Entity = (Service_Version_Resource)this.parentDataSet.getEntity(serviceVersionDynamicResourceFk1Predicate);
}
}
if(serviceVersionDynamicResourceFk1Entity!=null)
{
this.setResourceIdBean(serviceVersionDynamicResourceFk1Entity);
this.parentDataSet.updateRelationIndex(serviceVersionDynamicResourceFk1Entity,this,"RESOURCE_ID");///No I18N
}
	}
	/**
	 * Tests one column of this bean against a value. The ordering codes 4 to 7 cast the value to
	 * Long, and codes 8 and 9 cast it to Collection. An unknown column or an unlisted operator
	 * falls through and returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("RESOURCE_ID".equals(columnName))///No I18N
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getResourceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getResourceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResourceId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getResourceId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getResourceId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getResourceId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getResourceId(),(Collection)value);
			}
		}
		else if("VERSION_ID".equals(columnName))///No I18N
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getVersionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVersionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVersionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVersionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getVersionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getVersionId(),(Collection)value);
			}
		}
		return false;
	}
	/**
	 * Equality rests on resourceId only, matching hashCode. Two beans with null resourceId count
	 * as equal, and versionId is ignored.
	 */
	public boolean equals(Object object)
	{
		if(object== null)
		{
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Service_Version_Dynamic_Resource)) {
			return false;
		}
		Service_Version_Dynamic_Resource passedService_Version_Dynamic_Resource = (Service_Version_Dynamic_Resource)object;
		boolean isPassedResourceIdNull = passedService_Version_Dynamic_Resource.getResourceId()==null;
		boolean isThisResourceIdNull = this.resourceId==null;
		if(!isPassedResourceIdNull && !isThisResourceIdNull)
		{
			if(!passedService_Version_Dynamic_Resource.getResourceId().equals(this.resourceId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedResourceIdNull != isThisResourceIdNull)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Adds resourceId's hash to the -1 start value, so resourceId 5 caches 4. A null resourceId,
	 * or a hash of 0 as for 0L, leaves the result at -1, so it is recomputed on each call. Once a
	 * value is cached, a later setResourceId does not change it.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.resourceId != null)
			{
				this.hashCode += this.resourceId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Produces for example "Service_Version_Dynamic_Resource={RESOURCE_ID=5,VERSION_ID=7}". A null
	 * field prints as "null".
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		String equal = "=";	///No I18N
		String comma = ",";	///No I18N
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");	///No I18N
		sb.append("RESOURCE_ID");///No I18N
		sb.append(equal);
		sb.append(this.getResourceId());
		sb.append(comma);
		sb.append("VERSION_ID");///No I18N
		sb.append(equal);
		sb.append(this.getVersionId());
		sb.append("}");	///No I18N
		return sb.toString();
	}

	/**
	 * Writes each field as a marker byte: 'p' for null, or 's' followed by the 8-byte long. The
	 * parent data set and the related beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.resourceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.resourceId);
		}
		if(this.versionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.versionId);
		}
	}

	/**
	 * Reads the fields back in the order they were written. Any marker other than 'p' is taken to
	 * mean a long follows, and an absent field is left at its current value.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.resourceId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.versionId = in.readLong();
		}
	}
	/**
	 * The factories below build predicates on this table and share evaluate's codes: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in list, 9 not in list.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,0);///No I18N
	}
	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,4);///No I18N
	}
	public static BeanPredicate resourceIdGreaterThan(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,5);///No I18N
	}
	public static BeanPredicate resourceIdIn(List<Long> resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,8);///No I18N
	}
	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,6);///No I18N
	}
	public static BeanPredicate resourceIdLessThan(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,7);///No I18N
	}
	public static BeanPredicate resourceIdNotEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,1);///No I18N
	}
	public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,9);///No I18N
	}
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,0);///No I18N
	}
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,4);///No I18N
	}
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,5);///No I18N
	}
	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,8);///No I18N
	}
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,6);///No I18N
	}
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,7);///No I18N
	}
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,1);///No I18N
	}
	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,9);///No I18N
	}
	/**
	 * Joins Service_Version as the base table to this table as the referencing table on
	 * VERSION_ID. The reversed form swaps the two tables and keeps the same columns.
	 */
	public static Join getVersionIdJoin(int joinType)
	{
		String baseColumns[] = {"VERSION_ID"};///No I18N
		String refColumns[] = {"VERSION_ID"};///No I18N
		return new Join("Service_Version","Service_Version_Dynamic_Resource",baseColumns,refColumns,joinType);///No I18N
	}
	public static Join getReversedVersionIdJoin(int joinType)
	{
		String refColumns[] = {"VERSION_ID"};///No I18N
		String baseColumns[] = {"VERSION_ID"};///No I18N
		return new Join("Service_Version_Dynamic_Resource","Service_Version",baseColumns,refColumns,joinType);///No I18N
	}
	/**
	 * A null or empty alias falls back to the plain table name, so passing "" behaves the same as
	 * the overload without aliases.
	 */
	public static Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"VERSION_ID"};///No I18N
		String refColumns[] = {"VERSION_ID"};///No I18N
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version",baseTableAlias) : new Table("Service_Version");//No I18N
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Dynamic_Resource",refTableAlias) : new Table("Service_Version_Dynamic_Resource");//No I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = {"VERSION_ID"};///No I18N
		String baseColumns[] = {"VERSION_ID"};///No I18N
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version",refTableAlias) : new Table("Service_Version");//No I18N
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Dynamic_Resource",baseTableAlias) : new Table("Service_Version_Dynamic_Resource");//No I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins Service_Version_Resource as the base table to this table on RESOURCE_ID. The reversed
	 * and aliased variants follow the same pattern as the VERSION_ID joins.
	 */
	public static Join getResourceIdJoin(int joinType)
	{
		String baseColumns[] = {"RESOURCE_ID"};///No I18N
		String refColumns[] = {"RESOURCE_ID"};///No I18N
		return new Join("Service_Version_Resource","Service_Version_Dynamic_Resource",baseColumns,refColumns,joinType);///No I18N
	}
	public static Join getReversedResourceIdJoin(int joinType)
	{
		String refColumns[] = {"RESOURCE_ID"};///No I18N
		String baseColumns[] = {"RESOURCE_ID"};///No I18N
		return new Join("Service_Version_Dynamic_Resource","Service_Version_Resource",baseColumns,refColumns,joinType);///No I18N
	}
	public static Join getResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"RESOURCE_ID"};///No I18N
		String refColumns[] = {"RESOURCE_ID"};///No I18N
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Resource",baseTableAlias) : new Table("Service_Version_Resource");//No I18N
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Dynamic_Resource",refTableAlias) : new Table("Service_Version_Dynamic_Resource");//No I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here this table is the base table under baseTableAlias and Service_Version_Resource is the
	 * referencing table under refTableAlias, so each alias applies to the table on its own side.
	 */
	public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = {"RESOURCE_ID"};///No I18N
		String baseColumns[] = {"RESOURCE_ID"};///No I18N
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Resource",refTableAlias) : new Table("Service_Version_Resource");//No I18N
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Dynamic_Resource",baseTableAlias) : new Table("Service_Version_Dynamic_Resource");//No I18N
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
