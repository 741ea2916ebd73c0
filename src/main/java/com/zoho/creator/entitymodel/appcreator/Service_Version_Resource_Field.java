/*
 * Holds one row of the Service_Version_Resource_Field table as a mutable bean with fifteen column
 * values, keyed by FIELD_ID and linked to a Service_Version_Resource row through RESOURCE_ID.
 * Values come in through the setters or the two update methods, one reading a Row by column name
 * and one reading an EntityRow by position. They go out through get, toString and writeExternal,
 * which walk the columns in the same fixed order. updateRelations uses the owning EntityDataSet to
 * resolve RESOURCE_ID into a bean, so that data set must be set first. evaluate and the static
 * predicate factories share one integer operator code set, and the static Join builders describe
 * the RESOURCE_ID link for queries.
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

public class Service_Version_Resource_Field implements Entity,Externalizable
{
	/**
	 * Stream identifier for Java serialization; a stream written with a different value fails to
	 * read with InvalidClassException, so it has to stay unchanged while the writeExternal layout
	 * stays compatible.
	 */
	static final long serialVersionUID =  -1223318194;
	/**
	 * Cached hash; -1 marks it as not yet computed, and hashCode adds the FIELD_ID hash to this
	 * starting value on first use.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for lookups and relation indexing. writeExternal
	 * does not write it, so a deserialized instance has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs so that readExternal can run on a
	 * fresh instance; every column starts null and parentDataSet stays null.
	 */
	public Service_Version_Resource_Field()
	{
		hashCode = -1;
	}
	/**
	 * Creates an empty entity already attached to a data set; columns stay null until update or
	 * the setters fill them.
	 */
	public Service_Version_Resource_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copy constructor: takes the fifteen column values from source through its getters and
	 * attaches the copy to the given data set. The resourceIdBean link is not taken over, so the
	 * copy has a null bean until setResourceIdBean or updateRelations sets one, and its cached
	 * hash restarts at -1.
	 */
	public Service_Version_Resource_Field(EntityDataSet parentDataSet, Service_Version_Resource_Field source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.fieldId = source.getFieldId();
		this.resourceId = source.getResourceId();
		this.displayName = source.getDisplayName();
		this.linkName = source.getLinkName();
		this.apiLinkName = source.getApiLinkName();
		this.helpText = source.getHelpText();
		this.dataType = source.getDataType();
		this.creatorFieldType = source.getCreatorFieldType();
		this.isSystemField = source.getIsSystemField();
		this.isReportOnlyField = source.getIsReportOnlyField();
		this.isSearchable = source.getIsSearchable();
		this.createdDatetime = source.getCreatedDatetime();
		this.modifiedDatetime = source.getModifiedDatetime();
		this.createdBy = source.getCreatedBy();
		this.modifiedBy = source.getModifiedBy();
	}

	/**
	 * Returns a fresh copy bound to parentDataSet. The copy shares the same immutable Long,
	 * Integer, Boolean and String values with this entity, so a later setter call on either one
	 * does not show up in the other.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Version_Resource_Field(parentDataSet, this);
	}


	/**
	 * Map key for an entity, built from its FIELD_ID alone. It holds the id as a primitive long
	 * and computes its hash once in the constructor, since the id cannot change afterwards.
	 */
	public static class ServiceVersionResourceFieldEntityKey implements EntityKey
	{
		private final long fieldId;
		public ServiceVersionResourceFieldEntityKey(long fieldId)
		{
			this.fieldId = fieldId;
			// Long.hashCode folds the high and low 32 bits together; for fieldId 10 the hash is
			// 10.
			this.hashCode = Long.hashCode(fieldId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Uses getClass rather than instanceof, so a key of a subclass with the same id is
			// never equal to this one.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ServiceVersionResourceFieldEntityKey passedEntityKey = (ServiceVersionResourceFieldEntityKey) object;
			if(fieldId != passedEntityKey.fieldId)
			{
				return false;
			}
			return true;
		}
		private final int hashCode;
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		@Override
		public String toString()
		{
			// Prints the id in brackets, for example [10] for fieldId 10.
			return "[" + fieldId + "]";
		}
	}

	/**
	 * Table name that both update methods compare incoming rows against and that toString prints
	 * as its prefix.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Service_Version_Resource_Field";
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
	 * Builds a new key on each call. The Long fieldId is unboxed into the key's long, so calling
	 * this while fieldId is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		return new ServiceVersionResourceFieldEntityKey(this.fieldId);
	}

	/**
	 * Returns a Row for this table with only FIELD_ID set, which is enough to address this entity
	 * by primary key without carrying the other columns.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row =  new Row("Service_Version_Resource_Field");
		row.set("FIELD_ID",fieldId);
		return row;
	}

	/**
	 * Builds a criteria on FIELD_ID with comparator 0, the same code that evaluate treats as
	 * equality, so it matches just this entity's row. fieldId is passed as it is, including when
	 * it is null.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FIELD_IDColumn = new Column("Service_Version_Resource_Field", "FIELD_ID");
		pkCriteria = new Criteria(FIELD_IDColumn,fieldId,0);
		return pkCriteria;
	}
	/**
	 * Primary key column names. FIELD_ID is the only one, which is why the key class, getRowWithPK
	 * and getPrimaryKeyCriteria all use that single column.
	 */
	private static String[] pkColumns = new String[]{"FIELD_ID"};
	/**
	 * Primary key; equals and hashCode look only at this column.
	 */
	private  Long fieldId;
	/**
	 * Foreign key to Service_Version_Resource; updateRelations resolves it into resourceIdBean.
	 */
	private  Long resourceId;
	private  String displayName;
	private  String linkName;
	private  String apiLinkName;
	private  String helpText;
	private  Integer dataType;
	private  Integer creatorFieldType;
	private  Boolean isSystemField;
	private  Boolean isReportOnlyField;
	private  Boolean isSearchable;
	private  Long createdDatetime;
	private  Long modifiedDatetime;
	private  Long createdBy;
	private  Long modifiedBy;
	/**
	 * Resolved Service_Version_Resource row for resourceId. Only setResourceIdBean or
	 * updateRelations set it, and the update methods leave it alone. It is not part of equals,
	 * toString or the serialized form, so it can lag behind resourceId until updateRelations runs
	 * again.
	 */
	private  Service_Version_Resource resourceIdBean;

	/**
	 * Returns the shared static array itself, not a copy; writing into it changes what
	 * isPrimaryKey accepts for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return Service_Version_Resource_Field.pkColumns;
	}

	/**
	 * True when every given name is a primary key column. For example, isPrimaryKey("FIELD_ID") is
	 * true, while isPrimaryKey("FIELD_ID", "RESOURCE_ID") is false because RESOURCE_ID is not in
	 * pkColumns. With no arguments the loop never runs and the result is true, and a null array
	 * throws NullPointerException at columns.length.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Reads a column by its database name through the matching getter. Each check calls equals on
	 * the constant, so a null columnName matches nothing. An unknown name returns null, which
	 * callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("FIELD_ID".equals(columnName))
		{
			return getFieldId();
		}
		else if("RESOURCE_ID".equals(columnName))
		{
			return getResourceId();
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		else if("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		else if("API_LINK_NAME".equals(columnName))
		{
			return getApiLinkName();
		}
		else if("HELP_TEXT".equals(columnName))
		{
			return getHelpText();
		}
		else if("DATA_TYPE".equals(columnName))
		{
			return getDataType();
		}
		else if("CREATOR_FIELD_TYPE".equals(columnName))
		{
			return getCreatorFieldType();
		}
		else if("IS_SYSTEM_FIELD".equals(columnName))
		{
			return getIsSystemField();
		}
		else if("IS_REPORT_ONLY_FIELD".equals(columnName))
		{
			return getIsReportOnlyField();
		}
		else if("IS_SEARCHABLE".equals(columnName))
		{
			return getIsSearchable();
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		else if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}

		return null;
	}
	/**
	 * Setters only assign; none of them resets the cached hash or the resolved resourceIdBean.
	 */
	public void setFieldId(Long fieldId)
	{
		this.fieldId=fieldId;
	}
	public Long getFieldId()
	{
		return this.fieldId;
	}
	/**
	 * Changing resourceId does not refresh resourceIdBean; the bean keeps pointing at the earlier
	 * resource until updateRelations runs.
	 */
	public void setResourceId(Long resourceId)
	{
		this.resourceId=resourceId;
	}
	public Long getResourceId()
	{
		return this.resourceId;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName=displayName;
	}
	public String getDisplayName()
	{
		return this.displayName;
	}
	public void setLinkName(String linkName)
	{
		this.linkName=linkName;
	}
	public String getLinkName()
	{
		return this.linkName;
	}
	public void setApiLinkName(String apiLinkName)
	{
		this.apiLinkName=apiLinkName;
	}
	public String getApiLinkName()
	{
		return this.apiLinkName;
	}
	public void setHelpText(String helpText)
	{
		this.helpText=helpText;
	}
	public String getHelpText()
	{
		return this.helpText;
	}
	public void setDataType(Integer dataType)
	{
		this.dataType=dataType;
	}
	public Integer getDataType()
	{
		return this.dataType;
	}
	public void setCreatorFieldType(Integer creatorFieldType)
	{
		this.creatorFieldType=creatorFieldType;
	}
	public Integer getCreatorFieldType()
	{
		return this.creatorFieldType;
	}
	public void setIsSystemField(Boolean isSystemField)
	{
		this.isSystemField=isSystemField;
	}
	public Boolean getIsSystemField()
	{
		return this.isSystemField;
	}
	public void setIsReportOnlyField(Boolean isReportOnlyField)
	{
		this.isReportOnlyField=isReportOnlyField;
	}
	public Boolean getIsReportOnlyField()
	{
		return this.isReportOnlyField;
	}
	public void setIsSearchable(Boolean isSearchable)
	{
		this.isSearchable=isSearchable;
	}
	public Boolean getIsSearchable()
	{
		return this.isSearchable;
	}
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy=createdBy;
	}
	public Long getCreatedBy()
	{
		return this.createdBy;
	}
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy()
	{
		return this.modifiedBy;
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
	 * Builds a predicate that passes only when the FIELD_ID equality predicate from fieldIdEqual
	 * passes, wrapped by PredicateUtils.allPredicate around that single entry.
	 */
	public static Predicate getPKPredicate(Long fieldId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Service_Version_Resource_Field.fieldIdEqual(fieldId)});
	}
	/**
	 * Overwrites all fifteen columns from a Row addressed by column name. A null row is ignored
	 * without error, and a row whose original table name differs throws IllegalArgumentException
	 * before any field changes. Each value is cast to the column's Java type, so a value of
	 * another type throws ClassCastException partway through, with the earlier columns already
	 * assigned.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return ;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Row.get looks values up by column name, so the order of these assignments does not
		// affect which value lands where, unlike the positional EntityRow variant below.
		this.setFieldId((Long)row.get("FIELD_ID"));
		this.setResourceId((Long)row.get("RESOURCE_ID"));
		this.setDisplayName((String)row.get("DISPLAY_NAME"));
		this.setLinkName((String)row.get("LINK_NAME"));
		this.setApiLinkName((String)row.get("API_LINK_NAME"));
		this.setHelpText((String)row.get("HELP_TEXT"));
		this.setDataType((Integer)row.get("DATA_TYPE"));
		this.setCreatorFieldType((Integer)row.get("CREATOR_FIELD_TYPE"));
		this.setIsSystemField((Boolean)row.get("IS_SYSTEM_FIELD"));
		this.setIsReportOnlyField((Boolean)row.get("IS_REPORT_ONLY_FIELD"));
		this.setIsSearchable((Boolean)row.get("IS_SEARCHABLE"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
	}
	/**
	 * Fills columns from an EntityRow addressed by position, where indexes 0 to 14 follow the
	 * field order: 0 is FIELD_ID, 1 RESOURCE_ID, and so on up to 14 for MODIFIED_BY. A null row is
	 * ignored, and a row for another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
		{
			return ;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all fifteen are assigned in one pass without the
		// per-column presence checks.
		if(row.allColumnValuesPresent())
		{
			// Index 0 must be FIELD_ID and 14 MODIFIED_BY. If the EntityRow column order differs
			// from the field order, values land in the wrong fields or fail their casts with
			// ClassCastException.
			this.setFieldId((Long)row.get(0));
			this.setResourceId((Long)row.get(1));
			this.setDisplayName((String)row.get(2));
			this.setLinkName((String)row.get(3));
			this.setApiLinkName((String)row.get(4));
			this.setHelpText((String)row.get(5));
			this.setDataType((Integer)row.get(6));
			this.setCreatorFieldType((Integer)row.get(7));
			this.setIsSystemField((Boolean)row.get(8));
			this.setIsReportOnlyField((Boolean)row.get(9));
			this.setIsSearchable((Boolean)row.get(10));
			this.setCreatedDatetime((Long)row.get(11));
			this.setModifiedDatetime((Long)row.get(12));
			this.setCreatedBy((Long)row.get(13));
			this.setModifiedBy((Long)row.get(14));
		}
		else
		{
			// Partial row: only the columns marked present are assigned, and the rest keep their
			// current values. For example, a row carrying only index 2 changes displayName and
			// leaves fieldId and every other column as they were.
			if(row.isColumnValuePresent(0))
			{
				this.setFieldId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setResourceId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setDisplayName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setLinkName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setApiLinkName((String)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setHelpText((String)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setDataType((Integer)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setCreatorFieldType((Integer)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setIsSystemField((Boolean)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				this.setIsReportOnlyField((Boolean)row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				this.setIsSearchable((Boolean)row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				this.setCreatedDatetime((Long)row.get(11));
			}
			if(row.isColumnValuePresent(12))
			{
				this.setModifiedDatetime((Long)row.get(12));
			}
			if(row.isColumnValuePresent(13))
			{
				this.setCreatedBy((Long)row.get(13));
			}
			if(row.isColumnValuePresent(14))
			{
				this.setModifiedBy((Long)row.get(14));
			}
		}
	}
	/**
	 * Resolves resourceId into the referenced Service_Version_Resource held by parentDataSet and
	 * records the link. When resourceId is null nothing is looked up. When no match is found,
	 * resourceIdBean keeps whatever it held before. parentDataSet must be set whenever resourceId
	 * is non-null, or the lookup throws NullPointerException.
	 */
	public void updateRelations()
	{
		Service_Version_Resource serviceVersionResourceFieldFk1Entity = null;
		if(this.resourceId != null)
		{
			// Uses a direct key lookup when RESOURCE_ID is the primary key of
			// Service_Version_Resource, and otherwise falls back to a predicate search on that
			// table.
			if(Service_Version_Resource.isPrimaryKey("RESOURCE_ID"))
			{
				Service_Version_Resource.ServiceVersionResourceEntityKey  key = new Service_Version_Resource.ServiceVersionResourceEntityKey(this.resourceId);
				serviceVersionResourceFieldFk1Entity = (Service_Version_Resource) this.parentDataSet.getEntity("Service_Version_Resource",key);
			}
			else
			{
				// The predicate comes from Service_Version_Resource.resourceIdEqual, so it names
				// that table's RESOURCE_ID column, not this table's.
				BeanPredicate serviceVersionResourceFieldFk1Predicate = Service_Version_Resource.resourceIdEqual(this.resourceId);
				serviceVersionResourceFieldFk1Entity = (Service_Version_Resource) this.parentDataSet.getEntity(serviceVersionResourceFieldFk1Predicate);
			}
		}
		// The bean is set and updateRelationIndex is called only together, so the data set records
		// the RESOURCE_ID relation only for a resource that was actually found.
		if(serviceVersionResourceFieldFk1Entity != null)
		{
			this.setResourceIdBean(serviceVersionResourceFieldFk1Entity);
			this.parentDataSet.updateRelationIndex(serviceVersionResourceFieldFk1Entity, this, "RESOURCE_ID");
		}
	}

	/**
	 * Tests one column against value using an integer operator code: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. The four text
	 * columns also take 10 starts with, 11 ends with, 12 contains and 13 not contains. An unknown
	 * column, or an operator missing from the column's switch, falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("FIELD_ID".equals(columnName))
		{
			// Ordered comparisons cast value to Long, so another type throws ClassCastException.
			// In and not in cast it to Collection, and equality takes value as a plain Object
			// without a cast.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFieldId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFieldId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFieldId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFieldId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFieldId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFieldId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFieldId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFieldId(), (Collection) value);

			}
		}
		else if("RESOURCE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getResourceId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getResourceId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResourceId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getResourceId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getResourceId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getResourceId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getResourceId(), (Collection) value);

			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			// Text columns accept the four extra operators 10 to 13, and cast value to String for
			// those and for the ordered comparisons.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDisplayName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDisplayName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDisplayName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getDisplayName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getDisplayName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getDisplayName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getDisplayName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getDisplayName(), (String)value);

			}
		}
		else if("LINK_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLinkName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLinkName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLinkName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getLinkName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getLinkName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getLinkName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getLinkName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getLinkName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getLinkName(), (String)value);

			}
		}
		else if("API_LINK_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getApiLinkName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApiLinkName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApiLinkName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApiLinkName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApiLinkName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApiLinkName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getApiLinkName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApiLinkName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getApiLinkName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getApiLinkName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getApiLinkName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getApiLinkName(), (String)value);

			}
		}
		else if("HELP_TEXT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getHelpText(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getHelpText(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getHelpText(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getHelpText(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getHelpText(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getHelpText(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getHelpText(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getHelpText(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getHelpText(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getHelpText(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getHelpText(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getHelpText(), (String)value);

			}
		}
		else if("DATA_TYPE".equals(columnName))
		{
			// Integer columns cast value to Integer for ordered comparisons, so a Long value such
			// as 5L throws ClassCastException here even though the number fits.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDataType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDataType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDataType(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDataType(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDataType(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDataType(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getDataType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDataType(), (Collection) value);

			}
		}
		else if("CREATOR_FIELD_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatorFieldType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatorFieldType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatorFieldType(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatorFieldType(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatorFieldType(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatorFieldType(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatorFieldType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatorFieldType(), (Collection) value);

			}
		}
		else if("IS_SYSTEM_FIELD".equals(columnName))
		{
			// Boolean columns support only 0, 1, 8 and 9; an ordered or text operator such as 5
			// returns false rather than throwing.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsSystemField(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsSystemField(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsSystemField(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsSystemField(), (Collection) value);

			}
		}
		else if("IS_REPORT_ONLY_FIELD".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsReportOnlyField(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsReportOnlyField(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsReportOnlyField(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsReportOnlyField(), (Collection) value);

			}
		}
		else if("IS_SEARCHABLE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsSearchable(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsSearchable(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsSearchable(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsSearchable(), (Collection) value);

			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			// Timestamp columns are Long values, so the ordered operators 4 to 7 need a Long; an
			// Integer value fails the cast.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection) value);

			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection) value);

			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);

			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection) value);

			}
		}
		// Reached for an unknown column name, or for an operator the matched column does not
		// handle, such as 2 or 3 on any column.
		return false;
	}

	/**
	 * Two entities are equal when both FIELD_IDs are null, or both are non-null and equal. Every
	 * other column, the data set and the resolved bean are ignored, so entities with fieldId 10
	 * and different display names are equal. Because the check uses instanceof, an instance of a
	 * subclass can compare equal.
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
		if(!(object instanceof Service_Version_Resource_Field))
		{
			return false;
		}
		Service_Version_Resource_Field passedService_Version_Resource_Field = (Service_Version_Resource_Field) object;
		boolean isPassedFieldIdNull = passedService_Version_Resource_Field.getFieldId() == null;
		boolean isThisFieldIdNull = this.fieldId == null;
		// Examples: 10 against 10 gives true, 10 against 11 false, null against 10 false, and null
		// against null true.
		if(!isPassedFieldIdNull && !isThisFieldIdNull)
		{
			if(!passedService_Version_Resource_Field.getFieldId().equals(this.fieldId))
			{
				return false;
			}
		}
		else if(isPassedFieldIdNull != isThisFieldIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Computes the hash lazily as -1 plus the FIELD_ID hash and caches it; for fieldId 10 the
	 * result is -1 + 10 = 9. A null fieldId leaves -1, and fieldId 0 also gives -1, so those cases
	 * rerun the check on every call with the same result. The cached value is not recomputed when
	 * setFieldId or an update changes the id later.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.fieldId != null)
			{
				this.hashCode += this.fieldId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Renders the table name followed by every column as NAME=value in field order, for example
	 * Service_Version_Resource_Field={FIELD_ID=10,RESOURCE_ID=null,...}. Null values print as
	 * null, and resourceIdBean is not included.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("FIELD_ID").append(equal).append(getFieldId());
		sb.append(comma).append("RESOURCE_ID").append(equal).append(getResourceId());
		sb.append(comma).append("DISPLAY_NAME").append(equal).append(getDisplayName());
		sb.append(comma).append("LINK_NAME").append(equal).append(getLinkName());
		sb.append(comma).append("API_LINK_NAME").append(equal).append(getApiLinkName());
		sb.append(comma).append("HELP_TEXT").append(equal).append(getHelpText());
		sb.append(comma).append("DATA_TYPE").append(equal).append(getDataType());
		sb.append(comma).append("CREATOR_FIELD_TYPE").append(equal).append(getCreatorFieldType());
		sb.append(comma).append("IS_SYSTEM_FIELD").append(equal).append(getIsSystemField());
		sb.append(comma).append("IS_REPORT_ONLY_FIELD").append(equal).append(getIsReportOnlyField());
		sb.append(comma).append("IS_SEARCHABLE").append(equal).append(getIsSearchable());
		sb.append(comma).append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
		sb.append(comma).append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
		sb.append(comma).append("CREATED_BY").append(equal).append(getCreatedBy());
		sb.append(comma).append("MODIFIED_BY").append(equal).append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the fifteen columns in a fixed order, each as a marker byte followed by the value
	 * when present: 'p' alone for null, or 's' and then the value. For fieldId 10 with every other
	 * column null, the stream gets 's', eight bytes for the long and then fourteen 'p' bytes, 23
	 * bytes in all. readExternal must read the slots in exactly this order and with the same
	 * types.
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(this.fieldId == null)
		{
			out.writeByte('p');
		}
		else
		{
			// The marker tells the reader whether a value follows; without it the reader could not
			// tell a null slot from a present one, and every later slot would shift.
			out.writeByte('s');
			out.writeLong(this.fieldId);
		}
		if(this.resourceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.resourceId);
		}
		if(this.displayName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
			// exceeds 65535 bytes, so longer text columns cannot be written this way.
			out.writeUTF(this.displayName);
		}
		if(this.linkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
		if(this.apiLinkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.apiLinkName);
		}
		if(this.helpText == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.helpText);
		}
		if(this.dataType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.dataType);
		}
		if(this.creatorFieldType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.creatorFieldType);
		}
		if(this.isSystemField == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// After its marker a boolean takes one byte, an int four and a long eight, the sizes
			// readExternal consumes for the same slots.
			out.writeBoolean(this.isSystemField);
		}
		if(this.isReportOnlyField == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isReportOnlyField);
		}
		if(this.isSearchable == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isSearchable);
		}
		if(this.createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if(this.modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
	}
	/**
	 * Reads the slots in the order writeExternal wrote them. Any marker other than 'p' counts as
	 * present. An absent slot leaves the field untouched, which on an instance from the
	 * no-argument constructor means null. parentDataSet and resourceIdBean are not part of the
	 * stream and stay as they were.
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		byte isFieldIdNull = in.readByte();
		if(isFieldIdNull !='p')
		{
			this.fieldId=in.readLong();
		}
		byte isResourceIdNull = in.readByte();
		if(isResourceIdNull !='p')
		{
			this.resourceId=in.readLong();
		}
		byte isDisplayNameNull = in.readByte();
		if(isDisplayNameNull !='p')
		{
			this.displayName=in.readUTF();
		}
		byte isLinkNameNull = in.readByte();
		if(isLinkNameNull !='p')
		{
			this.linkName=in.readUTF();
		}
		byte isApiLinkNameNull = in.readByte();
		if(isApiLinkNameNull !='p')
		{
			this.apiLinkName=in.readUTF();
		}
		byte isHelpTextNull = in.readByte();
		if(isHelpTextNull !='p')
		{
			this.helpText=in.readUTF();
		}
		byte isDataTypeNull = in.readByte();
		if(isDataTypeNull !='p')
		{
			this.dataType=in.readInt();
		}
		byte isCreatorFieldTypeNull = in.readByte();
		if(isCreatorFieldTypeNull !='p')
		{
			this.creatorFieldType=in.readInt();
		}
		byte isIsSystemFieldNull = in.readByte();
		if(isIsSystemFieldNull !='p')
		{
			this.isSystemField=in.readBoolean();
		}
		byte isIsReportOnlyFieldNull = in.readByte();
		if(isIsReportOnlyFieldNull !='p')
		{
			this.isReportOnlyField=in.readBoolean();
		}
		byte isIsSearchableNull = in.readByte();
		if(isIsSearchableNull !='p')
		{
			this.isSearchable=in.readBoolean();
		}
		byte isCreatedDatetimeNull = in.readByte();
		if(isCreatedDatetimeNull !='p')
		{
			this.createdDatetime=in.readLong();
		}
		byte isModifiedDatetimeNull = in.readByte();
		if(isModifiedDatetimeNull !='p')
		{
			this.modifiedDatetime=in.readLong();
		}
		byte isCreatedByNull = in.readByte();
		if(isCreatedByNull !='p')
		{
			this.createdBy=in.readLong();
		}
		byte isModifiedByNull = in.readByte();
		if(isModifiedByNull !='p')
		{
			this.modifiedBy=in.readLong();
		}
	}


	/**
	 * Static factories: each builds a BeanPredicate naming this table, one column, the given value
	 * and the operator code used by evaluate; this one uses 0 for equality.
	 */
	public static BeanPredicate fieldIdEqual(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","FIELD_ID",fieldId,0);
	}

	public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","FIELD_ID",fieldId,4);
	}

	public static BeanPredicate fieldIdGreaterThan(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","FIELD_ID",fieldId,5);
	}

	/**
	 * List variants use code 8 for in and 9 for not in, and pass the list itself as the value, the
	 * same shape evaluate casts to Collection.
	 */
	public static BeanPredicate fieldIdIn(List<Long> fieldId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","FIELD_ID",fieldId,8);
	}

	public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","FIELD_ID",fieldId,6);
	}

	public static BeanPredicate fieldIdLessThan(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","FIELD_ID",fieldId,7);
	}

	public static BeanPredicate fieldIdNotEqual(Long fieldId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","FIELD_ID",fieldId,1);
	}

	public static BeanPredicate fieldIdNotIn(List<Long> fieldId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","FIELD_ID",fieldId,9);
	}

	/**
	 * RESOURCE_ID factories use the same codes as the FIELD_ID ones and also take Long values,
	 * matching the Long casts in evaluate for this column.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","RESOURCE_ID",resourceId,0);
	}

	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","RESOURCE_ID",resourceId,4);
	}

	public static BeanPredicate resourceIdGreaterThan(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","RESOURCE_ID",resourceId,5);
	}

	public static BeanPredicate resourceIdIn(List<Long> resourceId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","RESOURCE_ID",resourceId,8);
	}

	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","RESOURCE_ID",resourceId,6);
	}

	public static BeanPredicate resourceIdLessThan(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","RESOURCE_ID",resourceId,7);
	}

	public static BeanPredicate resourceIdNotEqual(Long resourceId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","RESOURCE_ID",resourceId,1);
	}

	public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
	{
		return new BeanPredicate("Service_Version_Resource_Field","RESOURCE_ID",resourceId,9);
	}

	/**
	 * Text factories add the codes 10 to 13: contains is 12, ends with 11, not contains 13 and
	 * starts with 10.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DISPLAY_NAME",displayName,12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DISPLAY_NAME",displayName,11);
	}

	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DISPLAY_NAME",displayName,13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DISPLAY_NAME",displayName,10);
	}

	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DISPLAY_NAME",displayName,0);
	}

	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DISPLAY_NAME",displayName,8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DISPLAY_NAME",displayName,1);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DISPLAY_NAME",displayName,9);
	}

	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","LINK_NAME",linkName,12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","LINK_NAME",linkName,11);
	}

	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","LINK_NAME",linkName,13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","LINK_NAME",linkName,10);
	}

	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","LINK_NAME",linkName,0);
	}

	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","LINK_NAME",linkName,8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","LINK_NAME",linkName,1);
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","LINK_NAME",linkName,9);
	}

	public static BeanPredicate apiLinkNameContains(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","API_LINK_NAME",apiLinkName,12);
	}

	public static BeanPredicate apiLinkNameEndsWith(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","API_LINK_NAME",apiLinkName,11);
	}

	public static BeanPredicate apiLinkNameNotContains(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","API_LINK_NAME",apiLinkName,13);
	}

	public static BeanPredicate apiLinkNameStartsWith(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","API_LINK_NAME",apiLinkName,10);
	}

	public static BeanPredicate apiLinkNameEqual(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","API_LINK_NAME",apiLinkName,0);
	}

	public static BeanPredicate apiLinkNameIn(List<String> apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","API_LINK_NAME",apiLinkName,8);
	}

	public static BeanPredicate apiLinkNameNotEqual(String apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","API_LINK_NAME",apiLinkName,1);
	}

	public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName)
	{
		return new BeanPredicate("Service_Version_Resource_Field","API_LINK_NAME",apiLinkName,9);
	}

	public static BeanPredicate helpTextContains(String helpText)
	{
		return new BeanPredicate("Service_Version_Resource_Field","HELP_TEXT",helpText,12);
	}

	public static BeanPredicate helpTextEndsWith(String helpText)
	{
		return new BeanPredicate("Service_Version_Resource_Field","HELP_TEXT",helpText,11);
	}

	public static BeanPredicate helpTextNotContains(String helpText)
	{
		return new BeanPredicate("Service_Version_Resource_Field","HELP_TEXT",helpText,13);
	}

	public static BeanPredicate helpTextStartsWith(String helpText)
	{
		return new BeanPredicate("Service_Version_Resource_Field","HELP_TEXT",helpText,10);
	}

	public static BeanPredicate helpTextEqual(String helpText)
	{
		return new BeanPredicate("Service_Version_Resource_Field","HELP_TEXT",helpText,0);
	}

	public static BeanPredicate helpTextIn(List<String> helpText)
	{
		return new BeanPredicate("Service_Version_Resource_Field","HELP_TEXT",helpText,8);
	}

	public static BeanPredicate helpTextNotEqual(String helpText)
	{
		return new BeanPredicate("Service_Version_Resource_Field","HELP_TEXT",helpText,1);
	}

	public static BeanPredicate helpTextNotIn(List<String> helpText)
	{
		return new BeanPredicate("Service_Version_Resource_Field","HELP_TEXT",helpText,9);
	}

	/**
	 * DATA_TYPE factories take Integer, matching the Integer casts evaluate applies to this
	 * column.
	 */
	public static BeanPredicate dataTypeEqual(Integer dataType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DATA_TYPE",dataType,0);
	}

	public static BeanPredicate dataTypeGreaterThanOrEqual(Integer dataType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DATA_TYPE",dataType,4);
	}

	public static BeanPredicate dataTypeGreaterThan(Integer dataType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DATA_TYPE",dataType,5);
	}

	public static BeanPredicate dataTypeIn(List<Integer> dataType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DATA_TYPE",dataType,8);
	}

	public static BeanPredicate dataTypeLessThanOrEqual(Integer dataType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DATA_TYPE",dataType,6);
	}

	public static BeanPredicate dataTypeLessThan(Integer dataType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DATA_TYPE",dataType,7);
	}

	public static BeanPredicate dataTypeNotEqual(Integer dataType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DATA_TYPE",dataType,1);
	}

	public static BeanPredicate dataTypeNotIn(List<Integer> dataType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","DATA_TYPE",dataType,9);
	}

	public static BeanPredicate creatorFieldTypeEqual(Integer creatorFieldType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATOR_FIELD_TYPE",creatorFieldType,0);
	}

	public static BeanPredicate creatorFieldTypeGreaterThanOrEqual(Integer creatorFieldType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATOR_FIELD_TYPE",creatorFieldType,4);
	}

	public static BeanPredicate creatorFieldTypeGreaterThan(Integer creatorFieldType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATOR_FIELD_TYPE",creatorFieldType,5);
	}

	public static BeanPredicate creatorFieldTypeIn(List<Integer> creatorFieldType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATOR_FIELD_TYPE",creatorFieldType,8);
	}

	public static BeanPredicate creatorFieldTypeLessThanOrEqual(Integer creatorFieldType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATOR_FIELD_TYPE",creatorFieldType,6);
	}

	public static BeanPredicate creatorFieldTypeLessThan(Integer creatorFieldType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATOR_FIELD_TYPE",creatorFieldType,7);
	}

	public static BeanPredicate creatorFieldTypeNotEqual(Integer creatorFieldType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATOR_FIELD_TYPE",creatorFieldType,1);
	}

	public static BeanPredicate creatorFieldTypeNotIn(List<Integer> creatorFieldType)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATOR_FIELD_TYPE",creatorFieldType,9);
	}

	/**
	 * Boolean columns get only equal, in, not equal and not in factories, the same four operators
	 * evaluate supports for them.
	 */
	public static BeanPredicate isSystemFieldEqual(Boolean isSystemField)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_SYSTEM_FIELD",isSystemField,0);
	}

	public static BeanPredicate isSystemFieldIn(List<Boolean> isSystemField)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_SYSTEM_FIELD",isSystemField,8);
	}

	public static BeanPredicate isSystemFieldNotEqual(Boolean isSystemField)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_SYSTEM_FIELD",isSystemField,1);
	}

	public static BeanPredicate isSystemFieldNotIn(List<Boolean> isSystemField)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_SYSTEM_FIELD",isSystemField,9);
	}

	public static BeanPredicate isReportOnlyFieldEqual(Boolean isReportOnlyField)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_REPORT_ONLY_FIELD",isReportOnlyField,0);
	}

	public static BeanPredicate isReportOnlyFieldIn(List<Boolean> isReportOnlyField)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_REPORT_ONLY_FIELD",isReportOnlyField,8);
	}

	public static BeanPredicate isReportOnlyFieldNotEqual(Boolean isReportOnlyField)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_REPORT_ONLY_FIELD",isReportOnlyField,1);
	}

	public static BeanPredicate isReportOnlyFieldNotIn(List<Boolean> isReportOnlyField)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_REPORT_ONLY_FIELD",isReportOnlyField,9);
	}

	public static BeanPredicate isSearchableEqual(Boolean isSearchable)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_SEARCHABLE",isSearchable,0);
	}

	public static BeanPredicate isSearchableIn(List<Boolean> isSearchable)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_SEARCHABLE",isSearchable,8);
	}

	public static BeanPredicate isSearchableNotEqual(Boolean isSearchable)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_SEARCHABLE",isSearchable,1);
	}

	public static BeanPredicate isSearchableNotIn(List<Boolean> isSearchable)
	{
		return new BeanPredicate("Service_Version_Resource_Field","IS_SEARCHABLE",isSearchable,9);
	}

	/**
	 * Timestamp factories pass the Long unchanged with the same ordered, equality and list codes
	 * as the other numeric columns.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_DATETIME",createdDatetime,0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_DATETIME",createdDatetime,4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_DATETIME",createdDatetime,5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_DATETIME",createdDatetime,8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_DATETIME",createdDatetime,6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_DATETIME",createdDatetime,7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_DATETIME",createdDatetime,1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_DATETIME",createdDatetime,9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_DATETIME",modifiedDatetime,0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_DATETIME",modifiedDatetime,4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_DATETIME",modifiedDatetime,5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_DATETIME",modifiedDatetime,8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_DATETIME",modifiedDatetime,6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_DATETIME",modifiedDatetime,7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_DATETIME",modifiedDatetime,1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_BY",createdBy,0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_BY",createdBy,4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_BY",createdBy,5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_BY",createdBy,8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_BY",createdBy,6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_BY",createdBy,7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_BY",createdBy,1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","CREATED_BY",createdBy,9);
	}

	/**
	 * MODIFIED_BY factories follow the same pattern and codes as CREATED_BY.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_BY",modifiedBy,0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_BY",modifiedBy,4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_BY",modifiedBy,5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_BY",modifiedBy,8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_BY",modifiedBy,6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_BY",modifiedBy,7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_BY",modifiedBy,1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Service_Version_Resource_Field","MODIFIED_BY",modifiedBy,9);
	}

	/**
	 * Join with Service_Version_Resource as the base table and Service_Version_Resource_Field as
	 * the reference table, on RESOURCE_ID in both; joinType is passed through unchanged.
	 */
	public static Join getResourceIdJoin(int joinType)
	{
		String[] baseColumns = {"RESOURCE_ID"};
		String[] refColumns = {"RESOURCE_ID"};
		return new Join("Service_Version_Resource","Service_Version_Resource_Field",baseColumns, refColumns, joinType);
	}
	/**
	 * Same link with the tables swapped, so this entity's table is the base and
	 * Service_Version_Resource is the reference.
	 */
	public static Join getReversedResourceIdJoin(int joinType)
	{
		String[] refColumns = {"RESOURCE_ID"};
		String[] baseColumns = {"RESOURCE_ID"};
		return new Join("Service_Version_Resource_Field","Service_Version_Resource",baseColumns, refColumns, joinType);
	}
	/**
	 * Aliased form of getResourceIdJoin: a null or empty alias uses the plain table, and any other
	 * alias is applied to it. For example, getResourceIdJoin(t, "r", null) aliases
	 * Service_Version_Resource as r and leaves the field table unaliased.
	 */
	public static Join getResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"RESOURCE_ID"};
		String[] refColumns = {"RESOURCE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Service_Version_Resource") : new Table("Service_Version_Resource", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Service_Version_Resource_Field") : new Table("Service_Version_Resource_Field", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * The alias arguments follow the join role, not the table: baseTableAlias names this entity's
	 * table and refTableAlias names Service_Version_Resource. So getReversedResourceIdJoin(t, "r",
	 * null) aliases Service_Version_Resource_Field as r, the opposite of the forward method with
	 * the same arguments.
	 */
	public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"RESOURCE_ID"};
		String[] baseColumns = {"RESOURCE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Service_Version_Resource") : new Table("Service_Version_Resource", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Service_Version_Resource_Field") : new Table("Service_Version_Resource_Field", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
