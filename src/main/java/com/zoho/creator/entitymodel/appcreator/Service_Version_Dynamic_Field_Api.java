/*
 * Holds one row of the Service_Version_Dynamic_Field_Api table as an entity keyed only by
 * RESOURCE_ID, with API_ID as a second Long column. Values come in through update(Row) or
 * update(EntityRow). Once they are set, updateRelations resolves both ids against the parent
 * EntityDataSet and attaches the matching Service_Version_Resource and Service_Version_Api beans.
 * The static predicate factories and evaluate share the same numeric condition codes, so a
 * BeanPredicate built here can be checked against an instance. The join builders link this table
 * to the two referenced tables on same-named columns, and writeExternal and readExternal stream
 * both ids with a marker byte before each one.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Service_Version_Dynamic_Field_Api implements Entity,Externalizable
{	
	static final long serialVersionUID = 1485989648L;
	/**
	 * Cached result of hashCode(); -1 means no value has been computed yet.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks related entities up in it, so it must
	 * be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public Service_Version_Dynamic_Field_Api()
	{
		hashCode = -1;
	}
	
	public Service_Version_Dynamic_Field_Api(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two id columns; the related beans are not carried over and stay null until
	 * updateRelations runs against the new parent data set.
	 */
	public Service_Version_Dynamic_Field_Api(EntityDataSet parentDataSet,Service_Version_Dynamic_Field_Api source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.resourceId = source.getResourceId();
		this.apiId = source.getApiId();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Version_Dynamic_Field_Api(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Service_Version_Dynamic_Field_Api";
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
	 * The key wraps RESOURCE_ID alone, so two instances with the same resource id but different
	 * API_ID produce equal keys.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = resourceId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Version_Dynamic_Field_Api");
		row.set("RESOURCE_ID", this.resourceId);
		return row;
	}
	
	/**
	 * Builds a criteria on RESOURCE_ID using this row's current value and condition code 0, the
	 * same code that evaluate dispatches to BeanPredicateUtil.equal.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;	
		Column RESOURCE_IDColumn = new Column("Service_Version_Dynamic_Field_Api", "RESOURCE_ID");
		pkCriteria = new Criteria(RESOURCE_IDColumn, this.resourceId,0);
		return pkCriteria;
	}
	
	/**
	 * The only primary-key column; getPKColumnDetails hands out this same static array rather than
	 * a copy.
	 */
	private static String[] pkColumns = {"RESOURCE_ID"};
	
	private Long resourceId;
	private Long apiId;
	private Service_Version_Resource resourceIdBean;
	private Service_Version_Api apiIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name appears in pkColumns, so ("RESOURCE_ID") gives true
	 * and ("RESOURCE_ID", "API_ID") gives false; an empty argument list also gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i =0;i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps a column name to its getter; any other name, including null, yields null.
	 */
	public Object get(String columnName)
	{
		if("RESOURCE_ID".equals(columnName))
		{
			return getResourceId();
		}
		if("API_ID".equals(columnName))
		{
			return getApiId();
		}
		return null;
	}
	
	public void setResourceId(Long resourceId)
	{
		this.resourceId = resourceId;
	}
	public Long getResourceId()
	{
		return this.resourceId;
	}
	
	public void setApiId(Long apiId)
	{
		this.apiId = apiId;
	}
	public Long getApiId()
	{
		return this.apiId;
	}
	
	/**
	 * Related beans are filled by updateRelations, but they can also be set directly here without
	 * any check against the id fields.
	 */
	public void setResourceIdBean(Service_Version_Resource resourceIdBean)
	{
		this.resourceIdBean = resourceIdBean;
	}
	
	public Service_Version_Resource getResourceIdBean()
	{
		return this.resourceIdBean;
	}
	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean = apiIdBean;
	}
	
	public Service_Version_Api getApiIdBean()
	{
		return this.apiIdBean;
	}
	
	/**
	 * Wraps the single RESOURCE_ID equality predicate in an all-of predicate, so matching depends
	 * only on that one condition.
	 */
	public static Predicate getPKPredicate(Long resourceId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{resourceIdEqual( resourceId)});
	}
	
	/**
	 * A null row is ignored silently, while a row from another table throws before any field is
	 * touched; both columns are cast to Long and overwritten, so a missing column sets the field
	 * to whatever row.get returns for it.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setResourceId((Long)row.get("RESOURCE_ID"));
		this.setApiId((Long)row.get("API_ID"));
	}
	
	/**
	 * Column positions are fixed: index 0 is RESOURCE_ID and index 1 is API_ID. A full row
	 * overwrites both fields, while a partial row updates only the columns present, so an absent
	 * API_ID keeps its previous value.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setResourceId((Long)row.get(0));
			setApiId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setResourceId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setApiId((Long)row.get(1));
			}
		}
	}
	
	/**
	 * Must run after the ids are set and parentDataSet is assigned. A null id skips its lookup,
	 * and an id with no matching entity leaves the existing bean unchanged rather than clearing
	 * it.
	 */
	public void updateRelations()
	{
		Service_Version_Resource serviceVersionDynamicFieldApiFkEntity = null;
		if(this.resourceId != null)
		{
			// When RESOURCE_ID is the referenced entity's primary key, a direct key lookup is
			// used; otherwise the entity is found by a predicate scan.
			if(Service_Version_Resource.isPrimaryKey(new String[]{"RESOURCE_ID"}))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(resourceId);
				serviceVersionDynamicFieldApiFkEntity = (Service_Version_Resource)parentDataSet.getEntity("Service_Version_Resource", key);
			}
			else
			{
				BeanPredicate serviceVersionDynamicFieldApiFkPredicate = Service_Version_Resource.resourceIdEqual(resourceId);
				serviceVersionDynamicFieldApiFkEntity = (Service_Version_Resource)parentDataSet.getEntity(serviceVersionDynamicFieldApiFkPredicate);
			}	
		}	
		if(serviceVersionDynamicFieldApiFkEntity != null)
		{
			this.setResourceIdBean(serviceVersionDynamicFieldApiFkEntity);
			// Records the link in the data set's relation index under the column name, so the
			// parent side can find this row through it.
			parentDataSet.updateRelationIndex(serviceVersionDynamicFieldApiFkEntity, this, "RESOURCE_ID");
		}
		Service_Version_Api serviceVersionDynamicFieldApiFk1Entity = null;
		if(this.apiId != null)
		{
			if(Service_Version_Api.isPrimaryKey(new String[]{"API_ID"}))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(apiId);
				serviceVersionDynamicFieldApiFk1Entity = (Service_Version_Api)parentDataSet.getEntity("Service_Version_Api", key);
			}
			else
			{
				BeanPredicate serviceVersionDynamicFieldApiFk1Predicate = Service_Version_Api.apiIdEqual(apiId);
				serviceVersionDynamicFieldApiFk1Entity = (Service_Version_Api)parentDataSet.getEntity(serviceVersionDynamicFieldApiFk1Predicate);
			}	
		}	
		if(serviceVersionDynamicFieldApiFk1Entity != null)
		{
			this.setApiIdBean(serviceVersionDynamicFieldApiFk1Entity);
			parentDataSet.updateRelationIndex(serviceVersionDynamicFieldApiFk1Entity, this, "API_ID");
		}
	}
	
	/**
	 * Returns false for an unknown column or for any condition code outside 0, 1 and 4 to 9. For
	 * codes 4 to 7 the value must be a Long, and for 8 and 9 it must be a Collection, or the cast
	 * fails.
	 */
	public boolean evaluate(String columnName,Object value,int condition)
	{
		if("RESOURCE_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getResourceId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getResourceId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getResourceId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getResourceId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getResourceId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getResourceId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getResourceId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getResourceId(),(Collection<Long>)value);
				}
			}
		}
		if("API_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getApiId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getApiId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApiId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getApiId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getApiId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getApiId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getApiId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getApiId(),(Collection<Long>)value);
				}
			}
		}
		return false;
	}
	
	/**
	 * Equality depends on RESOURCE_ID alone: two null ids are equal, one null id is not equal to a
	 * set one, and API_ID is never compared.
	 */
	public boolean equals(Object object)
	{
		if (object==null)
		{
			return false;
		}
		if (this==object)
		{
			return true;
		}
		if(!(object instanceof Service_Version_Dynamic_Field_Api))
		{
			return false;
		}

		Service_Version_Dynamic_Field_Api passedService_Version_Dynamic_Field_Api = (Service_Version_Dynamic_Field_Api)object;
		boolean isPassedResourceIdNull = passedService_Version_Dynamic_Field_Api.getResourceId() == null;
		boolean isThisResourceIdNull = this.resourceId == null;
		if(isPassedResourceIdNull || isThisResourceIdNull)
		{
			if(isPassedResourceIdNull != isThisResourceIdNull)
			{
				return false;
			}
		}
		else if(!passedService_Version_Dynamic_Field_Api.getResourceId().equals(this.resourceId))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * The cached field starts at -1 and the id's hash is added to it, so resourceId 5 gives -1 + 5
	 * = 4. A null id leaves the value at -1, and the check then runs again on the next call.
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
	 * The (Object) casts route null through append(Object), giving, for example,
	 * Service_Version_Dynamic_Field_Api={RESOURCE_ID=5,API_ID=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("RESOURCE_ID");
		sb.append(equal);
		sb.append((Object)this.getResourceId());
		sb.append(comma);
		sb.append("API_ID");
		sb.append(equal);
		sb.append((Object)this.getApiId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each id is written as a marker byte, followed by eight bytes of long only when the id is
	 * non-null; readExternal depends on this exact order of fields and markers.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.resourceId == null)
		{
			out.writeByte(112);
		}
		else			
		{
			out.writeByte(115);
			out.writeLong(resourceId.longValue());
		}
		if(this.apiId == null)
		{
			out.writeByte(112);
		}
		else			
		{
			out.writeByte(115);
			out.writeLong(apiId.longValue());
		}
	}
	
	/**
	 * Any byte other than 112 is treated as meaning a long follows. When the marker is 112, the
	 * field keeps its current value instead of being reset to null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			this.resourceId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.apiId = in.readLong();
		}
	}
	
	/**
	 * Each factory below names the same table and a column and passes a condition code: 0 equal, 1
	 * not equal, 4 to 7 the ordered comparisons and 8 or 9 membership, matching the cases in
	 * evaluate.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","RESOURCE_ID",resourceId,0);
	}
	
	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","RESOURCE_ID",resourceId,4);
	}
	
	public static BeanPredicate resourceIdGreaterThan(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","RESOURCE_ID",resourceId,5);
	}
	
	/**
	 * The list is passed as the predicate value; evaluate code 8 casts it to a Collection and
	 * tests membership.
	 */
	public static BeanPredicate resourceIdIn(List<Long> resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","RESOURCE_ID",resourceId,8);
	}
	
	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","RESOURCE_ID",resourceId,6);
	}
	
	public static BeanPredicate resourceIdLessThan(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","RESOURCE_ID",resourceId,7);
	}
	
	public static BeanPredicate resourceIdNotEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","RESOURCE_ID",resourceId,1);
	}
	
	public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","RESOURCE_ID",resourceId,9);
	}
	
	public static BeanPredicate apiIdEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","API_ID",apiId,0);
	}
	
	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","API_ID",apiId,4);
	}
	
	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","API_ID",apiId,5);
	}
	
	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","API_ID",apiId,8);
	}
	
	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","API_ID",apiId,6);
	}
	
	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","API_ID",apiId,7);
	}
	
	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","API_ID",apiId,1);
	}
	
	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Dynamic_Field_Api","API_ID",apiId,9);
	}
	
	/**
	 * Service_Version_Resource is the base table and this table is the referenced one, joined on
	 * RESOURCE_ID in both; joinType is passed through unchanged.
	 */
	public static Join getResourceIdJoin(int joinType)
	{
		String[] baseColumns = {"RESOURCE_ID"};;
		String[] refColumns = {"RESOURCE_ID"};
		return new Join("Service_Version_Resource","Service_Version_Dynamic_Field_Api",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Swaps the roles so this table is the base and Service_Version_Resource is the referenced
	 * side.
	 */
	public static Join getReversedResourceIdJoin(int joinType)
	{
		String[] refColumns = {"RESOURCE_ID"};;
		String[] baseColumns = {"RESOURCE_ID"};;
		return new Join("Service_Version_Dynamic_Field_Api","Service_Version_Resource",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so each side can be aliased on its
	 * own.
	 */
	public static Join getResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"RESOURCE_ID"};;
		String[] refColumns = {"RESOURCE_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Resource",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Resource");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Dynamic_Field_Api",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Dynamic_Field_Api");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same alias handling as the forward join, with this table as the base and
	 * Service_Version_Resource as the referenced table.
	 */
	public static Join getReversedResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"RESOURCE_ID"};;
		String[] baseColumns = {"RESOURCE_ID"};;
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Resource",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Resource");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Dynamic_Field_Api",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Dynamic_Field_Api");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Joins Service_Version_Api as the base table to this table on API_ID.
	 */
	public static Join getApiIdJoin(int joinType)
	{
		String[] baseColumns = {"API_ID"};;
		String[] refColumns = {"API_ID"};
		return new Join("Service_Version_Api","Service_Version_Dynamic_Field_Api",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedApiIdJoin(int joinType)
	{
		String[] refColumns = {"API_ID"};;
		String[] baseColumns = {"API_ID"};;
		return new Join("Service_Version_Dynamic_Field_Api","Service_Version_Api",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Aliased form of the API_ID join; a null or empty alias gives an unaliased Table for that
	 * side.
	 */
	public static Join getApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"API_ID"};;
		String[] refColumns = {"API_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Api",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Api");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Dynamic_Field_Api",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Dynamic_Field_Api");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed API_ID join with this table as the base; aliases are applied to each side
	 * independently.
	 */
	public static Join getReversedApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"API_ID"};;
		String[] baseColumns = {"API_ID"};;
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Api",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Api");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Dynamic_Field_Api",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Dynamic_Field_Api");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
}
