/*
 * Holds one row of the Service_Version_Dynamic_Resource table as a bean keyed by RESOURCE_ID, with
 * a VERSION_ID column, and converts that row to and from database rows, in-memory entity rows,
 * serialized streams and query objects. Values come in through the setters, the two update methods
 * or readExternal. updateRelations then uses the parent data set to resolve both ids into linked
 * Service_Version and Service_Version_Resource entities and records each link in the data set's
 * relation index. Equality and hashing depend on RESOURCE_ID alone. evaluate and the static
 * predicate factories share one set of operator codes, so in-memory filtering and built predicates
 * agree. The static join builders link this table to either referenced table on the shared id
 * column, in either direction.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class Service_Version_Dynamic_Resource implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
	static final long serialVersionUID = -1026688301L;

	/**
	 * Cached hash; -1 means not yet computed. Every constructor resets it so a fresh or copied
	 * bean computes its own.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks related entities up here and records
	 * links in it, so it must be set before that call whenever either id is non-null.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	public Service_Version_Dynamic_Resource()
	{
hashCode = -1;
	}

	public Service_Version_Dynamic_Resource(com.zoho.creator.entitymodel.EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
hashCode = -1;
	}

	/**
	 * Copies only the two column values; the linked beans and the cached hash are not carried
	 * over, so the copy needs its own updateRelations call.
	 */
	public Service_Version_Dynamic_Resource(com.zoho.creator.entitymodel.EntityDataSet dataSet, Service_Version_Dynamic_Resource bean)
	{
this.parentDataSet = dataSet;
hashCode = -1;
resourceId = bean.getResourceId();

versionId = bean.getVersionId();
	}

	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet dataSet)
	{
		return new Service_Version_Dynamic_Resource(dataSet,this);
	}

	public java.lang.String getTableNameInDataBase()
	{
		return "Service_Version_Dynamic_Resource";
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		// The key wraps RESOURCE_ID alone, matching pkColumns; a null resourceId gives a key
		// holding null.
		java.lang.Object pkValue = resourceId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row keyRow = new com.adventnet.persistence.Row("Service_Version_Dynamic_Resource");
		keyRow.set("RESOURCE_ID",resourceId);
		return keyRow;
	}

	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column RESOURCE_IDColumn = new com.adventnet.ds.query.Column("Service_Version_Dynamic_Resource","RESOURCE_ID");
		// Operator 0 is the same code the equal predicates below use for an equality match on the
		// key column.
		pkCriteria = new com.adventnet.ds.query.Criteria(RESOURCE_IDColumn,resourceId,0);
		return pkCriteria;
	}

	/**
	 * Single-column key list shared by getPKColumnDetails and isPrimaryKey; the getter returns
	 * this array itself, so changing an element changes what isPrimaryKey accepts.
	 */
	private static String pkColumns[] = {"RESOURCE_ID"};
	private java.lang.Long resourceId;
	private java.lang.Long versionId;
	/**
	 * Filled only by updateRelations when a Service_Version with this versionId is found in the
	 * parent data set; otherwise it keeps its previous value.
	 */
	private Service_Version versionIdBean;
	private Service_Version_Resource resourceIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, so isPrimaryKey("RESOURCE_ID") is
	 * true, isPrimaryKey("RESOURCE_ID","VERSION_ID") is false, and a call with no names is true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i=0; i < columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	public java.lang.Object get(java.lang.String columnName)
	{
		// Column names are matched exactly and case-sensitively; any other name, including null,
		// falls through to null, which cannot be told apart from a column whose value is null.
		if("RESOURCE_ID".equals(columnName))
		{
			return getResourceId();
		}
		else if("VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		return null;
	}

	public void setResourceId(java.lang.Long resourceId)
	{
		this.resourceId = resourceId;
	}

	public java.lang.Long getResourceId()
	{
		return this.resourceId;
	}

	public void setVersionId(java.lang.Long versionId)
	{
		this.versionId = versionId;
	}

	public java.lang.Long getVersionId()
	{
		return this.versionId;
	}

	public void setVersionIdBean(Service_Version versionIdbean)
	{
		versionIdBean = versionIdbean;
	}

	public Service_Version getVersionIdBean()
	{
		return versionIdBean;
	}

	public void setResourceIdBean(Service_Version_Resource resourceIdbean)
	{
		resourceIdBean = resourceIdbean;
	}

	public Service_Version_Resource getResourceIdBean()
	{
		return resourceIdBean;
	}

	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long resourceId)
	{
		org.apache.commons.collections.Predicate resourceIdEqual = resourceIdEqual(resourceId);
		// Wraps the one key predicate in an all-of predicate, so the result matches a bean only
		// when its RESOURCE_ID equals the given value.
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{resourceIdEqual});
	}

	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged.
		if(row == null)	{
			return ;
		}
		// The row must come from this table; each column value is then cast to Long, so a column
		// holding another type throws ClassCastException.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))	{
			 throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		this.setResourceId((java.lang.Long) row.get("RESOURCE_ID"));
		this.setVersionId((java.lang.Long) row.get("VERSION_ID"));
	}

	/**
	 * Reads columns by position: index 0 is RESOURCE_ID and index 1 is VERSION_ID, the same order
	 * toString and writeExternal use.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row == null)	{
			return ;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))	{
			 throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites both fields; a partial row overwrites only the columns it carries,
		// so missing columns keep their current values instead of becoming null.
		if(row.allColumnValuesPresent())	{
			this.setResourceId((java.lang.Long) row.get(0));
			this.setVersionId((java.lang.Long) row.get(1));
		}
		else	{
			if(row.isColumnValuePresent(0))	{
				this.setResourceId((java.lang.Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))	{
				this.setVersionId((java.lang.Long) row.get(1));
			}
		}
	}

	/**
	 * Each foreign key is resolved by key lookup when it is the referenced table's primary key, or
	 * else by an equality predicate. A null id or a failed lookup leaves that bean field untouched
	 * and records no link.
	 */
	public void updateRelations()
	{
		Service_Version serviceVersionDynamicResourceFkEntity = null;
		if(versionId != null)
		{
			// The check runs on the referenced class, so the lookup path follows that table's key
			// definition rather than a fixed choice here.
			if(Service_Version.isPrimaryKey("VERSION_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey serviceVersionDynamicResourceFkVersionIdPrimaryKey = new 	com.zoho.creator.entitymodel.EntityKey(versionId);
				serviceVersionDynamicResourceFkEntity = (Service_Version) parentDataSet.getEntity("Service_Version",serviceVersionDynamicResourceFkVersionIdPrimaryKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate serviceVersionDynamicResourceFkPredicate = Service_Version.versionIdEqual(versionId);
				serviceVersionDynamicResourceFkEntity   = (Service_Version) parentDataSet.getEntity(serviceVersionDynamicResourceFkPredicate);
			}
		}
		if(serviceVersionDynamicResourceFkEntity != null)
		{
			setVersionIdBean(serviceVersionDynamicResourceFkEntity);
			// Registers the link under the column name so the data set can later find this entity
			// from the Service_Version side.
			parentDataSet.updateRelationIndex(serviceVersionDynamicResourceFkEntity,this,"VERSION_ID");
		}
		Service_Version_Resource serviceVersionDynamicResourceFk1Entity = null;
		if(resourceId != null)
		{
			if(Service_Version_Resource.isPrimaryKey("RESOURCE_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey serviceVersionDynamicResourceFk1ResourceIdPrimaryKey = new 	com.zoho.creator.entitymodel.EntityKey(resourceId);
				serviceVersionDynamicResourceFk1Entity = (Service_Version_Resource) parentDataSet.getEntity("Service_Version_Resource",serviceVersionDynamicResourceFk1ResourceIdPrimaryKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate serviceVersionDynamicResourceFk1Predicate = Service_Version_Resource.resourceIdEqual(resourceId);
				serviceVersionDynamicResourceFk1Entity   = (Service_Version_Resource) parentDataSet.getEntity(serviceVersionDynamicResourceFk1Predicate);
			}
		}
		if(serviceVersionDynamicResourceFk1Entity != null)
		{
			setResourceIdBean(serviceVersionDynamicResourceFk1Entity);
			// Same registration as for VERSION_ID, keyed by RESOURCE_ID, so one entity can be
			// indexed under both of its parents.
			parentDataSet.updateRelationIndex(serviceVersionDynamicResourceFk1Entity,this,"RESOURCE_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Codes 2 and 3, any other code and any unknown column leave result
	 * false.
	 */
	public boolean evaluate(String columnName, java.lang.Object value, int operator)
	{
		boolean result = false;
		if("RESOURCE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getResourceId(),value);
				break;
				case 1:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getResourceId(),value);
				break;
				case 4:
				// Range operators cast value to Long, and in and not-in cast it to Collection, so
				// a value of the wrong type throws ClassCastException instead of returning false.
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(),(java.lang.Long) value);
				break;
				case 5:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getResourceId(),(java.lang.Long) value);
				break;
				case 6:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getResourceId(),(java.lang.Long) value);
				break;
				case 7:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getResourceId(),(java.lang.Long) value);
				break;
				case 8:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getResourceId(),(java.util.Collection) value);
				break;
				case 9:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getResourceId(),(java.util.Collection) value);
				break;
			}
		}
		else if("VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getVersionId(),value);
				break;
				case 1:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getVersionId(),value);
				break;
				case 4:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(),(java.lang.Long) value);
				break;
				case 5:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getVersionId(),(java.lang.Long) value);
				break;
				case 6:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getVersionId(),(java.lang.Long) value);
				break;
				case 7:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getVersionId(),(java.lang.Long) value);
				break;
				case 8:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getVersionId(),(java.util.Collection) value);
				break;
				case 9:
				result = com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getVersionId(),(java.util.Collection) value);
				break;
			}
		}
		return result;
	}

	/**
	 * Two beans are equal when both resourceIds are null or both equal; VERSION_ID and the linked
	 * beans are ignored, so ids 7 and 7 with different versions are equal.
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
		else if(!(object instanceof Service_Version_Dynamic_Resource))
		{
			return false;
		}
		else
		{
			Service_Version_Dynamic_Resource passedService_Version_Dynamic_Resource = (Service_Version_Dynamic_Resource)object;
			boolean isPassedResourceIdNull = passedService_Version_Dynamic_Resource.getResourceId() == null ;
			boolean isThisResourceIdNull = resourceId == null ;
			if(!isPassedResourceIdNull && !isThisResourceIdNull)
			{
				if(!passedService_Version_Dynamic_Resource.getResourceId().equals(resourceId) )
				{
					return false;
				}
			}
			else if(isPassedResourceIdNull != isThisResourceIdNull)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Computed lazily as resourceId.hashCode() minus one; for resourceId 42 the cache goes from -1
	 * to 41. A null key keeps -1. Once cached, later changes to resourceId do not alter the value,
	 * so the key should be final before the bean enters a hash-based collection.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && resourceId != null)
			hashCode += resourceId.hashCode();
		return hashCode;
	}

	/**
	 * Produces text such as Service_Version_Dynamic_Resource={RESOURCE_ID=5,VERSION_ID=null}, with
	 * null shown literally.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		java.lang.StringBuilder buffer = new java.lang.StringBuilder();
		buffer.append(getTableNameInDataBase());
		buffer.append(equal);
		buffer.append("{");
		buffer.append("RESOURCE_ID");
		buffer.append(equal);
		buffer.append(getResourceId());
		buffer.append(comma);
		buffer.append("VERSION_ID");
		buffer.append(equal);
		buffer.append(getVersionId());
		buffer.append("}");
		return buffer.toString();
	}

	/**
	 * Each field is written as a one-byte marker, 'p' for null or 's' followed by an eight-byte
	 * long, so a record takes 2 to 18 bytes. The field order here must match readExternal.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(resourceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(resourceId);
		}
		if(versionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(versionId);
		}
	}

	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean that a long follows. A null field is simply
		// not assigned, so it stays null only because deserialization starts from the no-argument
		// constructor.
		if(in.readByte() != 'p')
		{
			resourceId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			versionId = in.readLong();
		}
	}

	/**
	 * The factories below use the same operator codes as evaluate: 0 equal, 1 not equal, 4 to 7
	 * the range comparisons, 8 in and 9 not in.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate resourceIdEqual(Long resourceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate resourceIdGreaterThan(Long resourceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,5);
	}

	/**
	 * The in and not-in forms take a list; evaluate casts the value to Collection for codes 8 and
	 * 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate resourceIdIn(List<Long> resourceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate resourceIdLessThan(Long resourceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate resourceIdNotEqual(Long resourceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate resourceIdNotIn(List<Long> resourceId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","RESOURCE_ID",resourceId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionIdEqual(Long versionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionIdLessThan(Long versionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Service_Version_Dynamic_Resource","VERSION_ID",versionId,9);
	}
	/**
	 * Joins from Service_Version to this table on VERSION_ID; join_type is passed to Join
	 * unchanged.
	 */
	public static Join getVersionIdJoin(int join_type)
	{
		String baseTable = "Service_Version";
		String relTable = "Service_Version_Dynamic_Resource";
		String baseColumns[] = {"VERSION_ID"};
		String refColumns[] = {"VERSION_ID"};
		Join join = new Join(baseTable,relTable,baseColumns,refColumns,join_type);
		return join;
	}
	/**
	 * Same columns as getVersionIdJoin with the two tables swapped, so this table is the base
	 * side.
	 */
	public static Join getReversedVersionIdJoin(int join_type)
	{
		String baseTable = "Service_Version_Dynamic_Resource";
		String relTable = "Service_Version";
		String baseColumns[] = {"VERSION_ID"};
		String refColumns[] = {"VERSION_ID"};
		Join join = new Join(baseTable,relTable,baseColumns,refColumns,join_type);
		return join;
	}

	//For using alias table names

	public static Join getVersionIdJoin(int join_type ,String baseTableAlias,String relatedTableAlias)
	{
		String baseTable = "Service_Version";
		String relTable = "Service_Version_Dynamic_Resource";
		String baseColumns[] = {"VERSION_ID"};
		String refColumns[] = {"VERSION_ID"};
		// A null or empty alias falls back to the plain table name, so passing null for both
		// aliases gives the same join as the two-argument form.
		com.adventnet.ds.query.Table baseTableObj = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table(baseTable,baseTableAlias) : new com.adventnet.ds.query.Table(baseTable);
		com.adventnet.ds.query.Table relatedTableObj = (relatedTableAlias != null && !relatedTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table(relTable,relatedTableAlias) : new com.adventnet.ds.query.Table(relTable);
		Join join = new Join(baseTableObj,relatedTableObj,baseColumns,refColumns,join_type);
		return join;
	}

	public static Join getReversedVersionIdJoin(int join_type ,String baseTableAlias,String relatedTableAlias)
	{
		String baseTable = "Service_Version_Dynamic_Resource";
		String relTable = "Service_Version";
		String baseColumns[] = {"VERSION_ID"};
		String refColumns[] = {"VERSION_ID"};
		com.adventnet.ds.query.Table baseTableObj = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table(baseTable,baseTableAlias) : new com.adventnet.ds.query.Table(baseTable);
		com.adventnet.ds.query.Table relatedTableObj = (relatedTableAlias != null && !relatedTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table(relTable,relatedTableAlias) : new com.adventnet.ds.query.Table(relTable);
		Join join = new Join(baseTableObj,relatedTableObj,baseColumns,refColumns,join_type);
		return join;
	}
	/**
	 * Joins from Service_Version_Resource to this table on RESOURCE_ID, the column that is also
	 * this table's primary key.
	 */
	public static Join getResourceIdJoin(int join_type)
	{
		String baseTable = "Service_Version_Resource";
		String relTable = "Service_Version_Dynamic_Resource";
		String baseColumns[] = {"RESOURCE_ID"};
		String refColumns[] = {"RESOURCE_ID"};
		Join join = new Join(baseTable,relTable,baseColumns,refColumns,join_type);
		return join;
	}
	/**
	 * Reverse of getResourceIdJoin: this table becomes the base side and Service_Version_Resource
	 * the related side.
	 */
	public static Join getReversedResourceIdJoin(int join_type)
	{
		String baseTable = "Service_Version_Dynamic_Resource";
		String relTable = "Service_Version_Resource";
		String baseColumns[] = {"RESOURCE_ID"};
		String refColumns[] = {"RESOURCE_ID"};
		Join join = new Join(baseTable,relTable,baseColumns,refColumns,join_type);
		return join;
	}

	//For using alias table names

	public static Join getResourceIdJoin(int join_type ,String baseTableAlias,String relatedTableAlias)
	{
		String baseTable = "Service_Version_Resource";
		String relTable = "Service_Version_Dynamic_Resource";
		String baseColumns[] = {"RESOURCE_ID"};
		String refColumns[] = {"RESOURCE_ID"};
		// Each alias is checked separately, so only one side of the join can be aliased while the
		// other keeps its table name.
		com.adventnet.ds.query.Table baseTableObj = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table(baseTable,baseTableAlias) : new com.adventnet.ds.query.Table(baseTable);
		com.adventnet.ds.query.Table relatedTableObj = (relatedTableAlias != null && !relatedTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table(relTable,relatedTableAlias) : new com.adventnet.ds.query.Table(relTable);
		Join join = new Join(baseTableObj,relatedTableObj,baseColumns,refColumns,join_type);
		return join;
	}

	public static Join getReversedResourceIdJoin(int join_type ,String baseTableAlias,String relatedTableAlias)
	{
		String baseTable = "Service_Version_Dynamic_Resource";
		String relTable = "Service_Version_Resource";
		String baseColumns[] = {"RESOURCE_ID"};
		String refColumns[] = {"RESOURCE_ID"};
		// Aliases follow the swapped roles: baseTableAlias applies to this table and
		// relatedTableAlias to Service_Version_Resource.
		com.adventnet.ds.query.Table baseTableObj = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table(baseTable,baseTableAlias) : new com.adventnet.ds.query.Table(baseTable);
		com.adventnet.ds.query.Table relatedTableObj = (relatedTableAlias != null && !relatedTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table(relTable,relatedTableAlias) : new com.adventnet.ds.query.Table(relTable);
		Join join = new Join(baseTableObj,relatedTableObj,baseColumns,refColumns,join_type);
		return join;
	}
}
