/*
 * Holds one row of the Integration_Service_Module_Field table as a mutable bean of thirteen column
 * values, and lets the entity layer load, compare, filter, serialize and link it. Values come in
 * through update, either from a Row keyed by column name or from an EntityRow read by position.
 * They go out through get, toString and writeExternal. The parentDataSet given at construction or
 * through setParentDataSet is the shared store that updateRelations searches for the referenced
 * Integration_Service_Module, so update must run before updateRelations. Static factories build
 * BeanPredicate filters and Join objects, using the same numeric operator codes that evaluate
 * interprets in memory.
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
 * Identity for equals, hashCode and getPrimaryKey rests on moduleFieldId alone. The other twelve
 * columns never take part in comparing two entities.
 */
public class Integration_Service_Module_Field implements Entity,Externalizable{

	/**
	 * Java serialization compares this value when it reads the class descriptor, so changing it
	 * makes earlier streams fail to load. The byte layout itself is set by writeExternal and
	 * readExternal.
	 */
	static final long serialVersionUID=1426252784L;
	/**
	 * The value -1 marks the hash as not yet computed; hashCode() adds the key's hash to it on
	 * first use and returns the stored sum afterwards.
	 */
	private int hashCode=-1;
	/**
	 * Data set that owns this entity; updateRelations finds the referenced module in it and
	 * records the link there. writeExternal does not write it, so a deserialized instance has none
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor, because deserialization creates the
	 * object through it and then fills the columns with readExternal. parentDataSet stays null
	 * here.
	 */
	public Integration_Service_Module_Field()
	{
		hashCode=-1;
	}

	public Integration_Service_Module_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	 * Takes all thirteen column values from other into a new entity bound to the given data set.
	 * serviceModuleIdBean is not carried over, so updateRelations must run again against the new
	 * data set to relink. hashCode restarts at -1 and is recomputed on demand from the copied id.
	 */
	public Integration_Service_Module_Field(EntityDataSet parentDataSet,Integration_Service_Module_Field other)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		moduleFieldId=other.getModuleFieldId();
		serviceModuleId=other.getServiceModuleId();
		displayName=other.getDisplayName();
		linkName=other.getLinkName();
		apiLinkName=other.getApiLinkName();
		fieldType=other.getFieldType();
		isSystemField=other.getIsSystemField();
		dataType=other.getDataType();
		isMandatory=other.getIsMandatory();
		isIdentifier=other.getIsIdentifier();
		isSearchable=other.getIsSearchable();
		isReportOnlyField=other.getIsReportOnlyField();
		fieldProperties=other.getFieldProperties();
	}

	/**
	 * Value key that wraps the primitive moduleFieldId, built by getPrimaryKey for data-set
	 * lookups; its equality and hash depend on that number only.
	 */
	public static class IntegrationServiceModuleFieldEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long moduleFieldId;

		/**
		 * The Long argument is unboxed at the call site, so passing a null Long throws
		 * NullPointerException. The hash is computed once because both fields are final; for
		 * example, key 42 hashes to 42.
		 */
		public IntegrationServiceModuleFieldEntityKey(long moduleFieldId)
		{
			this.moduleFieldId=moduleFieldId;
			hashCode=Long.hashCode(moduleFieldId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Comparing getClass instead of using instanceof means an instance of any other class
			// never equals this key, even when it carries the same id.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			// The cast is reached only after the class check, so it cannot fail; the two keys are
			// then equal exactly when their ids are equal.
			IntegrationServiceModuleFieldEntityKey passedEntityKey=(IntegrationServiceModuleFieldEntityKey)object;
			if(moduleFieldId != passedEntityKey.moduleFieldId)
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

		/**
		 * Prints the id in brackets, for example [42], without the table name.
		 */
		@Override
		public String toString()
		{
			return "["+moduleFieldId+"]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy starts without the relation bean and with a
	 * fresh hash.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Integration_Service_Module_Field(parentDataSet,this);
	}

	/**
	 * Both update methods check incoming rows against this name, and toString prints it. It must
	 * stay the same as the literal table name used in the Row, Criteria, BeanPredicate and Join
	 * calls of this class.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Integration_Service_Module_Field";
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

	/**
	 * Builds a fresh key on each call. It unboxes moduleFieldId, so calling it before the id is
	 * set throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new IntegrationServiceModuleFieldEntityKey(moduleFieldId);
	}

	/**
	 * The row carries only the key column, which is enough to identify the record without the
	 * other twelve values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Integration_Service_Module_Field");
		row.set("MODULE_FIELD_ID", moduleFieldId);
		return row;
	}

	/**
	 * Builds a single-column criterion on MODULE_FIELD_ID with operator code 0, the code that
	 * evaluate handles as equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column MODULE_FIELD_IDColumn = new Column("Integration_Service_Module_Field", "MODULE_FIELD_ID");
		pkCriteria = new Criteria(MODULE_FIELD_IDColumn, moduleFieldId, 0);
		return pkCriteria;
	}

	/**
	 * Names of the key columns; isPrimaryKey checks against this array and getPKColumnDetails
	 * hands it out.
	 */
	private static String[] pkColumns={"MODULE_FIELD_ID"};
	private Long moduleFieldId;
	private Long serviceModuleId;
	private String displayName;
	private String linkName;
	private String apiLinkName;
	private Integer fieldType;
	private Boolean isSystemField;
	private Integer dataType;
	private Boolean isMandatory;
	private Boolean isIdentifier;
	private Boolean isSearchable;
	private Boolean isReportOnlyField;
	private String fieldProperties;
	/**
	 * The resolved parent module, filled by updateRelations or by setServiceModuleIdBean. update
	 * never touches it, so it can lag behind serviceModuleId until relations are refreshed.
	 */
	private Integration_Service_Module serviceModuleIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column. With no arguments the loop does not
	 * run and the result is true. For example, isPrimaryKey("MODULE_FIELD_ID") is true, and
	 * isPrimaryKey("MODULE_FIELD_ID","LINK_NAME") returns false on the second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i < keys.length; i=i+1)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a database column name to its getter, matching names case-sensitively. An unknown name
	 * yields null, the same result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("MODULE_FIELD_ID".equals(columnName))
		{
			return getModuleFieldId();
		}
		else if("SERVICE_MODULE_ID".equals(columnName))
		{
			return getServiceModuleId();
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
		else if("FIELD_TYPE".equals(columnName))
		{
			return getFieldType();
		}
		else if("IS_SYSTEM_FIELD".equals(columnName))
		{
			return getIsSystemField();
		}
		else if("DATA_TYPE".equals(columnName))
		{
			return getDataType();
		}
		else if("IS_MANDATORY".equals(columnName))
		{
			return getIsMandatory();
		}
		else if("IS_IDENTIFIER".equals(columnName))
		{
			return getIsIdentifier();
		}
		else if("IS_SEARCHABLE".equals(columnName))
		{
			return getIsSearchable();
		}
		else if("IS_REPORT_ONLY_FIELD".equals(columnName))
		{
			return getIsReportOnlyField();
		}
		else if("FIELD_PROPERTIES".equals(columnName))
		{
			return getFieldProperties();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Only assigns the field; a value already cached by hashCode() is left unchanged.
	 */
	public void setModuleFieldId(Long moduleFieldId)
	{
		this.moduleFieldId = moduleFieldId;
	}

	public Long getModuleFieldId()
	{
		return moduleFieldId;
	}

	/**
	 * Changes only the foreign key value; serviceModuleIdBean keeps pointing at the previous
	 * module until updateRelations runs again.
	 */
	public void setServiceModuleId(Long serviceModuleId)
	{
		this.serviceModuleId = serviceModuleId;
	}

	public Long getServiceModuleId()
	{
		return serviceModuleId;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}

	public String getLinkName()
	{
		return linkName;
	}

	public void setApiLinkName(String apiLinkName)
	{
		this.apiLinkName = apiLinkName;
	}

	public String getApiLinkName()
	{
		return apiLinkName;
	}

	public void setFieldType(Integer fieldType)
	{
		this.fieldType = fieldType;
	}

	public Integer getFieldType()
	{
		return fieldType;
	}

	public void setIsSystemField(Boolean isSystemField)
	{
		this.isSystemField = isSystemField;
	}

	public Boolean getIsSystemField()
	{
		return isSystemField;
	}

	public void setDataType(Integer dataType)
	{
		this.dataType = dataType;
	}

	public Integer getDataType()
	{
		return dataType;
	}

	public void setIsMandatory(Boolean isMandatory)
	{
		this.isMandatory = isMandatory;
	}

	public Boolean getIsMandatory()
	{
		return isMandatory;
	}

	public void setIsIdentifier(Boolean isIdentifier)
	{
		this.isIdentifier = isIdentifier;
	}

	public Boolean getIsIdentifier()
	{
		return isIdentifier;
	}

	public void setIsSearchable(Boolean isSearchable)
	{
		this.isSearchable = isSearchable;
	}

	public Boolean getIsSearchable()
	{
		return isSearchable;
	}

	public void setIsReportOnlyField(Boolean isReportOnlyField)
	{
		this.isReportOnlyField = isReportOnlyField;
	}

	public Boolean getIsReportOnlyField()
	{
		return isReportOnlyField;
	}

	public void setFieldProperties(String fieldProperties)
	{
		this.fieldProperties = fieldProperties;
	}

	public String getFieldProperties()
	{
		return fieldProperties;
	}

	/**
	 * Nothing here checks that the bean's own id matches serviceModuleId; updateRelations is the
	 * path that keeps the two consistent.
	 */
	public void setServiceModuleIdBean(Integration_Service_Module serviceModuleIdBean)
	{
		this.serviceModuleIdBean = serviceModuleIdBean;
	}

	public Integration_Service_Module getServiceModuleIdBean()
	{
		return serviceModuleIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so matching behaves like the key
	 * equality alone. A null id still produces a predicate.
	 */
	public static Predicate getPKPredicate(Long moduleFieldId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{

			moduleFieldIdEqual(moduleFieldId)
		});
	}

	/**
	 * Loads every column by name from a persistence Row. A null row is ignored and leaves the
	 * entity unchanged. Each value is cast to its column's Java type, so a row holding a String in
	 * DATA_TYPE throws ClassCastException after the first seven columns are already set.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// The table check comes before any assignment, so a row from another table throws
		// IllegalArgumentException and leaves every field untouched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setModuleFieldId((Long)row.get("MODULE_FIELD_ID"));
		setServiceModuleId((Long)row.get("SERVICE_MODULE_ID"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setApiLinkName((String)row.get("API_LINK_NAME"));
		setFieldType((Integer)row.get("FIELD_TYPE"));
		setIsSystemField((Boolean)row.get("IS_SYSTEM_FIELD"));
		setDataType((Integer)row.get("DATA_TYPE"));
		setIsMandatory((Boolean)row.get("IS_MANDATORY"));
		setIsIdentifier((Boolean)row.get("IS_IDENTIFIER"));
		setIsSearchable((Boolean)row.get("IS_SEARCHABLE"));
		setIsReportOnlyField((Boolean)row.get("IS_REPORT_ONLY_FIELD"));
		setFieldProperties((String)row.get("FIELD_PROPERTIES"));
	}

	/**
	 * Positional variant. Indexes 0 to 12 follow the declaration order of the columns,
	 * MODULE_FIELD_ID through FIELD_PROPERTIES, so the row's column order must match that sequence
	 * or values land in the wrong fields or fail their casts.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		// A mismatched table name throws here, before any field is written.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all thirteen are assigned directly. Otherwise only the
		// present ones are: a row that selected just indexes 0 and 2 updates moduleFieldId and
		// displayName and keeps the other eleven values.
		if(row.allColumnValuesPresent())
		{
			setModuleFieldId((Long)row.get(0));
			setServiceModuleId((Long)row.get(1));
			setDisplayName((String)row.get(2));
			setLinkName((String)row.get(3));
			setApiLinkName((String)row.get(4));
			setFieldType((Integer)row.get(5));
			setIsSystemField((Boolean)row.get(6));
			setDataType((Integer)row.get(7));
			setIsMandatory((Boolean)row.get(8));
			setIsIdentifier((Boolean)row.get(9));
			setIsSearchable((Boolean)row.get(10));
			setIsReportOnlyField((Boolean)row.get(11));
			setFieldProperties((String)row.get(12));
		}
		else
		{
			// Each index is tested on its own, so absent columns keep their current values instead
			// of being overwritten with null.
			if(row.isColumnValuePresent(0))
			{
				setModuleFieldId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setServiceModuleId((Long)row.get(1));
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
				setFieldType((Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setIsSystemField((Boolean)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				setDataType((Integer)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				setIsMandatory((Boolean)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				setIsIdentifier((Boolean)row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				setIsSearchable((Boolean)row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				setIsReportOnlyField((Boolean)row.get(11));
			}
			if(row.isColumnValuePresent(12))
			{
				setFieldProperties((String)row.get(12));
			}
		}
	}

	/**
	 * Resolves serviceModuleId to an Integration_Service_Module in the parent data set and records
	 * the link. parentDataSet must be set whenever serviceModuleId is non-null, or the lookup
	 * throws NullPointerException. A null id or a module that is not found leaves
	 * serviceModuleIdBean as it was rather than clearing it.
	 */
	@Override
	public void updateRelations()
	{
		Integration_Service_Module integrationServiceModuleFieldFk1Entity=null;
		if(serviceModuleId!=null)
		{
			// If SERVICE_MODULE_ID is the referenced table's key, a direct key lookup by table
			// name is used. Otherwise the data set is searched with an equality predicate built by
			// the referenced class.
			if(Integration_Service_Module.isPrimaryKey("SERVICE_MODULE_ID"))
			{
				EntityKey entityKey = new Integration_Service_Module.IntegrationServiceModuleEntityKey(serviceModuleId);
				integrationServiceModuleFieldFk1Entity=(Integration_Service_Module)parentDataSet.getEntity("Integration_Service_Module", entityKey);
			}
			else
			{
				BeanPredicate integrationServiceModuleFieldFk1Predicate=Integration_Service_Module.serviceModuleIdEqual(serviceModuleId);
				integrationServiceModuleFieldFk1Entity=(Integration_Service_Module)parentDataSet.getEntity(integrationServiceModuleFieldFk1Predicate);
			}
		}
		// The bean and the data set's relation index are updated together, and only when a module
		// was found; the index entry is labelled with the referencing column name.
		if(integrationServiceModuleFieldFk1Entity!=null)
		{
			setServiceModuleIdBean(integrationServiceModuleFieldFk1Entity);
			parentDataSet.updateRelationIndex(integrationServiceModuleFieldFk1Entity, this, "SERVICE_MODULE_ID");
		}
	}

	/**
	 * Tests one column against value in memory, using the codes the static factories emit: 0
	 * equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. The text columns also take 10
	 * starts with, 11 ends with, 12 contains and 13 not contains. Codes 2 and 3 appear in no
	 * branch.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("MODULE_FIELD_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModuleFieldId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModuleFieldId(), value);
				// The ordering operators cast value to Long, so a value of another type throws
				// ClassCastException; codes 0 and 1 pass value uncast.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModuleFieldId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModuleFieldId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModuleFieldId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModuleFieldId(), (Long)value);
				// For codes 8 and 9, value must be a Collection; the In and NotIn factories supply
				// a List.
				case 8:
					return BeanPredicateUtil.in(getModuleFieldId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModuleFieldId(), (Collection)value);
			}
		}
		else if("SERVICE_MODULE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getServiceModuleId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServiceModuleId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceModuleId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceModuleId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceModuleId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getServiceModuleId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getServiceModuleId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getServiceModuleId(), (Collection)value);
			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
				// Prefix, suffix and substring codes exist only for the four String columns;
				// sending them for a numeric or Boolean column ends in false.
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
			}
		}
		else if("LINK_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLinkName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLinkName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLinkName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLinkName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getLinkName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLinkName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getLinkName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getLinkName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getLinkName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getLinkName(), (String)value);
			}
		}
		else if("API_LINK_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getApiLinkName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApiLinkName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApiLinkName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getApiLinkName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApiLinkName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getApiLinkName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getApiLinkName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getApiLinkName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getApiLinkName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getApiLinkName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getApiLinkName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getApiLinkName(), (String)value);
			}
		}
		else if("FIELD_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFieldType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFieldType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFieldType(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFieldType(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFieldType(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFieldType(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getFieldType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFieldType(), (Collection)value);
			}
		}
		else if("IS_SYSTEM_FIELD".equals(columnName))
		{
			// Boolean columns accept only the equality and membership codes; an ordering code such
			// as 5 finds no case and returns false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsSystemField(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsSystemField(), value);
				case 8:
					return BeanPredicateUtil.in(getIsSystemField(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsSystemField(), (Collection)value);
			}
		}
		else if("DATA_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDataType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDataType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDataType(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDataType(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDataType(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDataType(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getDataType(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDataType(), (Collection)value);
			}
		}
		else if("IS_MANDATORY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsMandatory(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsMandatory(), value);
				case 8:
					return BeanPredicateUtil.in(getIsMandatory(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsMandatory(), (Collection)value);
			}
		}
		else if("IS_IDENTIFIER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsIdentifier(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsIdentifier(), value);
				case 8:
					return BeanPredicateUtil.in(getIsIdentifier(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsIdentifier(), (Collection)value);
			}
		}
		else if("IS_SEARCHABLE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsSearchable(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsSearchable(), value);
				case 8:
					return BeanPredicateUtil.in(getIsSearchable(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsSearchable(), (Collection)value);
			}
		}
		else if("IS_REPORT_ONLY_FIELD".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsReportOnlyField(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsReportOnlyField(), value);
				case 8:
					return BeanPredicateUtil.in(getIsReportOnlyField(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsReportOnlyField(), (Collection)value);
			}
		}
		else if("FIELD_PROPERTIES".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFieldProperties(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFieldProperties(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFieldProperties(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFieldProperties(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFieldProperties(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFieldProperties(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getFieldProperties(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFieldProperties(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getFieldProperties(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getFieldProperties(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getFieldProperties(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getFieldProperties(), (String)value);
			}
		}
		// Reached for an unknown column, for a code that the column's switch lacks, or for any
		// code outside the handled set.
		return false;
	}

	/**
	 * Equality rests on moduleFieldId alone. Entities with ids 5 and 5 are equal even if every
	 * other column differs, two null ids count as equal, and a null id never equals a set one.
	 * instanceof also lets subclass instances compare equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Integration_Service_Module_Field))
		{
			return false;
		}
		Integration_Service_Module_Field passedIntegration_Service_Module_Field=(Integration_Service_Module_Field)object;
		boolean isPassedModuleFieldIdNull = passedIntegration_Service_Module_Field.getModuleFieldId()==null;
		boolean isThisModuleFieldIdNull = this.moduleFieldId==null;
		if((!isPassedModuleFieldIdNull) && (!isThisModuleFieldIdNull))
		{
			if(!passedIntegration_Service_Module_Field.getModuleFieldId().equals(this.moduleFieldId))
			{
				return false;
			}
		}
		else if(isPassedModuleFieldIdNull != isThisModuleFieldIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily from the stored -1 start: for moduleFieldId 42 the result is -1 + 42 = 41,
	 * which is kept in the field and returned on later calls. With a null id the field stays -1,
	 * so each call re-enters the branch and returns -1. Entities equal by id therefore share a
	 * hash.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(moduleFieldId!=null)
			{
				hashCode += moduleFieldId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Renders the table name, then every column as NAME=value in declaration order, separated by
	 * commas without spaces, with null values printed as null. Example:
	 * Integration_Service_Module_Field={MODULE_FIELD_ID=7,SERVICE_MODULE_ID=null,...}.
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MODULE_FIELD_ID");
		sb.append(equal);
		sb.append(getModuleFieldId());
		sb.append(comma);
		sb.append("SERVICE_MODULE_ID");
		sb.append(equal);
		sb.append(getServiceModuleId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("API_LINK_NAME");
		sb.append(equal);
		sb.append(getApiLinkName());
		sb.append(comma);
		sb.append("FIELD_TYPE");
		sb.append(equal);
		sb.append(getFieldType());
		sb.append(comma);
		sb.append("IS_SYSTEM_FIELD");
		sb.append(equal);
		sb.append(getIsSystemField());
		sb.append(comma);
		sb.append("DATA_TYPE");
		sb.append(equal);
		sb.append(getDataType());
		sb.append(comma);
		sb.append("IS_MANDATORY");
		sb.append(equal);
		sb.append(getIsMandatory());
		sb.append(comma);
		sb.append("IS_IDENTIFIER");
		sb.append(equal);
		sb.append(getIsIdentifier());
		sb.append(comma);
		sb.append("IS_SEARCHABLE");
		sb.append(equal);
		sb.append(getIsSearchable());
		sb.append(comma);
		sb.append("IS_REPORT_ONLY_FIELD");
		sb.append(equal);
		sb.append(getIsReportOnlyField());
		sb.append(comma);
		sb.append("FIELD_PROPERTIES");
		sb.append(equal);
		sb.append(getFieldProperties());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Writes the thirteen columns in declaration order: Long via writeLong, Integer via
		// writeInt, Boolean via writeBoolean, String via writeUTF. parentDataSet,
		// serviceModuleIdBean and the cached hash are not written. writeUTF throws
		// UTFDataFormatException for a string whose modified UTF-8 form exceeds 65535 bytes, which
		// caps the four text columns.
		if(moduleFieldId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// The null check above is what keeps this unboxing from throwing; the same pattern
			// guards every column below.
			out.writeLong( moduleFieldId );
		}

		if(serviceModuleId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong( serviceModuleId );
		}

		if(displayName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF( displayName );
		}

		if(linkName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF( linkName );
		}

		if(apiLinkName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF( apiLinkName );
		}

		if(fieldType==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt( fieldType );
		}

		if(isSystemField==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean( isSystemField );
		}

		if(dataType==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt( dataType );
		}

		if(isMandatory==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean( isMandatory );
		}

		if(isIdentifier==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean( isIdentifier );
		}

		if(isSearchable==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean( isSearchable );
		}

		if(isReportOnlyField==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean( isReportOnlyField );
		}

		if(fieldProperties==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF( fieldProperties );
		}

	}

	/**
	 * Reads in exactly the order and types that writeExternal wrote, so adding, removing or
	 * reordering a column means changing both methods together. A readInt where writeLong was used
	 * would misalign every later field. Any marker other than 112 counts as present and is
	 * followed by the value.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// The marker byte is consumed even when it signals null, which keeps the stream aligned
		// for the next field. A null marker leaves the field as it was, which is null on an
		// instance built by the no-argument constructor.
		if(in.readByte() != 112)
		{
			moduleFieldId=in.readLong();
		}
		if(in.readByte() != 112)
		{
			serviceModuleId=in.readLong();
		}
		if(in.readByte() != 112)
		{
			displayName=in.readUTF();
		}
		if(in.readByte() != 112)
		{
			linkName=in.readUTF();
		}
		if(in.readByte() != 112)
		{
			apiLinkName=in.readUTF();
		}
		if(in.readByte() != 112)
		{
			fieldType=in.readInt();
		}
		if(in.readByte() != 112)
		{
			isSystemField=in.readBoolean();
		}
		if(in.readByte() != 112)
		{
			dataType=in.readInt();
		}
		if(in.readByte() != 112)
		{
			isMandatory=in.readBoolean();
		}
		if(in.readByte() != 112)
		{
			isIdentifier=in.readBoolean();
		}
		if(in.readByte() != 112)
		{
			isSearchable=in.readBoolean();
		}
		if(in.readByte() != 112)
		{
			isReportOnlyField=in.readBoolean();
		}
		if(in.readByte() != 112)
		{
			fieldProperties=in.readUTF();
		}
	}
		
	/**
	 * Each factory builds a BeanPredicate on this table with one column name and one operator code
	 * that evaluate understands. For example, moduleFieldIdEqual(42L) carries code 0 and matches
	 * an entity whose id is 42.
	 */
	public static BeanPredicate moduleFieldIdEqual(Long moduleFieldId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "MODULE_FIELD_ID", moduleFieldId,0);
	}
	public static BeanPredicate moduleFieldIdGreaterThanOrEqual(Long moduleFieldId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "MODULE_FIELD_ID", moduleFieldId,4);
	}
	public static BeanPredicate moduleFieldIdGreaterThan(Long moduleFieldId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "MODULE_FIELD_ID", moduleFieldId,5);
	}
	/**
	 * The In and NotIn variants take a List, which evaluate later casts to Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate moduleFieldIdIn(List<Long> moduleFieldId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "MODULE_FIELD_ID", moduleFieldId,8);
	}
	public static BeanPredicate moduleFieldIdLessThanOrEqual(Long moduleFieldId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "MODULE_FIELD_ID", moduleFieldId,6);
	}
	public static BeanPredicate moduleFieldIdLessThan(Long moduleFieldId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "MODULE_FIELD_ID", moduleFieldId,7);
	}
	public static BeanPredicate moduleFieldIdNotEqual(Long moduleFieldId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "MODULE_FIELD_ID", moduleFieldId,1);
	}
	public static BeanPredicate moduleFieldIdNotIn(List<Long> moduleFieldId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "MODULE_FIELD_ID", moduleFieldId,9);
	}
	/**
	 * Filters on the foreign key column. For example, serviceModuleIdIn with a list of 3 and 4
	 * uses code 8 and matches fields belonging to either module.
	 */
	public static BeanPredicate serviceModuleIdEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "SERVICE_MODULE_ID", serviceModuleId,0);
	}
	public static BeanPredicate serviceModuleIdGreaterThanOrEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "SERVICE_MODULE_ID", serviceModuleId,4);
	}
	public static BeanPredicate serviceModuleIdGreaterThan(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "SERVICE_MODULE_ID", serviceModuleId,5);
	}
	public static BeanPredicate serviceModuleIdIn(List<Long> serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "SERVICE_MODULE_ID", serviceModuleId,8);
	}
	public static BeanPredicate serviceModuleIdLessThanOrEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "SERVICE_MODULE_ID", serviceModuleId,6);
	}
	public static BeanPredicate serviceModuleIdLessThan(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "SERVICE_MODULE_ID", serviceModuleId,7);
	}
	public static BeanPredicate serviceModuleIdNotEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "SERVICE_MODULE_ID", serviceModuleId,1);
	}
	public static BeanPredicate serviceModuleIdNotIn(List<Long> serviceModuleId)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "SERVICE_MODULE_ID", serviceModuleId,9);
	}
	/**
	 * String column factories add codes 10 to 13 for prefix, suffix and substring tests, which
	 * evaluate supports only on the four text columns.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DISPLAY_NAME", displayName,12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DISPLAY_NAME", displayName,11);
	}
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DISPLAY_NAME", displayName,13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DISPLAY_NAME", displayName,10);
	}
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DISPLAY_NAME", displayName,0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DISPLAY_NAME", displayName,8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DISPLAY_NAME", displayName,1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DISPLAY_NAME", displayName,9);
	}
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", linkName,12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", linkName,11);
	}
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", linkName,13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", linkName,10);
	}
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", linkName,0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", linkName,8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", linkName,1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "LINK_NAME", linkName,9);
	}
	public static BeanPredicate apiLinkNameContains(String apiLinkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "API_LINK_NAME", apiLinkName,12);
	}
	public static BeanPredicate apiLinkNameEndsWith(String apiLinkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "API_LINK_NAME", apiLinkName,11);
	}
	public static BeanPredicate apiLinkNameNotContains(String apiLinkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "API_LINK_NAME", apiLinkName,13);
	}
	public static BeanPredicate apiLinkNameStartsWith(String apiLinkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "API_LINK_NAME", apiLinkName,10);
	}
	public static BeanPredicate apiLinkNameEqual(String apiLinkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "API_LINK_NAME", apiLinkName,0);
	}
	public static BeanPredicate apiLinkNameIn(List<String> apiLinkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "API_LINK_NAME", apiLinkName,8);
	}
	public static BeanPredicate apiLinkNameNotEqual(String apiLinkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "API_LINK_NAME", apiLinkName,1);
	}
	public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "API_LINK_NAME", apiLinkName,9);
	}
	public static BeanPredicate fieldTypeEqual(Integer fieldType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", fieldType,0);
	}
	public static BeanPredicate fieldTypeGreaterThanOrEqual(Integer fieldType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", fieldType,4);
	}
	public static BeanPredicate fieldTypeGreaterThan(Integer fieldType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", fieldType,5);
	}
	public static BeanPredicate fieldTypeIn(List<Integer> fieldType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", fieldType,8);
	}
	public static BeanPredicate fieldTypeLessThanOrEqual(Integer fieldType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", fieldType,6);
	}
	public static BeanPredicate fieldTypeLessThan(Integer fieldType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", fieldType,7);
	}
	public static BeanPredicate fieldTypeNotEqual(Integer fieldType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", fieldType,1);
	}
	public static BeanPredicate fieldTypeNotIn(List<Integer> fieldType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_TYPE", fieldType,9);
	}
	/**
	 * Boolean columns get only equality and membership factories, matching the four codes evaluate
	 * accepts for them.
	 */
	public static BeanPredicate isSystemFieldEqual(Boolean isSystemField)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_SYSTEM_FIELD", isSystemField,0);
	}
	public static BeanPredicate isSystemFieldIn(List<Boolean> isSystemField)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_SYSTEM_FIELD", isSystemField,8);
	}
	public static BeanPredicate isSystemFieldNotEqual(Boolean isSystemField)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_SYSTEM_FIELD", isSystemField,1);
	}
	public static BeanPredicate isSystemFieldNotIn(List<Boolean> isSystemField)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_SYSTEM_FIELD", isSystemField,9);
	}
	public static BeanPredicate dataTypeEqual(Integer dataType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DATA_TYPE", dataType,0);
	}
	public static BeanPredicate dataTypeGreaterThanOrEqual(Integer dataType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DATA_TYPE", dataType,4);
	}
	public static BeanPredicate dataTypeGreaterThan(Integer dataType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DATA_TYPE", dataType,5);
	}
	public static BeanPredicate dataTypeIn(List<Integer> dataType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DATA_TYPE", dataType,8);
	}
	public static BeanPredicate dataTypeLessThanOrEqual(Integer dataType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DATA_TYPE", dataType,6);
	}
	public static BeanPredicate dataTypeLessThan(Integer dataType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DATA_TYPE", dataType,7);
	}
	public static BeanPredicate dataTypeNotEqual(Integer dataType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DATA_TYPE", dataType,1);
	}
	public static BeanPredicate dataTypeNotIn(List<Integer> dataType)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "DATA_TYPE", dataType,9);
	}
	public static BeanPredicate isMandatoryEqual(Boolean isMandatory)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_MANDATORY", isMandatory,0);
	}
	public static BeanPredicate isMandatoryIn(List<Boolean> isMandatory)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_MANDATORY", isMandatory,8);
	}
	public static BeanPredicate isMandatoryNotEqual(Boolean isMandatory)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_MANDATORY", isMandatory,1);
	}
	public static BeanPredicate isMandatoryNotIn(List<Boolean> isMandatory)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_MANDATORY", isMandatory,9);
	}
	public static BeanPredicate isIdentifierEqual(Boolean isIdentifier)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_IDENTIFIER", isIdentifier,0);
	}
	public static BeanPredicate isIdentifierIn(List<Boolean> isIdentifier)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_IDENTIFIER", isIdentifier,8);
	}
	public static BeanPredicate isIdentifierNotEqual(Boolean isIdentifier)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_IDENTIFIER", isIdentifier,1);
	}
	public static BeanPredicate isIdentifierNotIn(List<Boolean> isIdentifier)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_IDENTIFIER", isIdentifier,9);
	}
	public static BeanPredicate isSearchableEqual(Boolean isSearchable)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_SEARCHABLE", isSearchable,0);
	}
	public static BeanPredicate isSearchableIn(List<Boolean> isSearchable)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_SEARCHABLE", isSearchable,8);
	}
	public static BeanPredicate isSearchableNotEqual(Boolean isSearchable)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_SEARCHABLE", isSearchable,1);
	}
	public static BeanPredicate isSearchableNotIn(List<Boolean> isSearchable)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_SEARCHABLE", isSearchable,9);
	}
	public static BeanPredicate isReportOnlyFieldEqual(Boolean isReportOnlyField)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_REPORT_ONLY_FIELD", isReportOnlyField,0);
	}
	public static BeanPredicate isReportOnlyFieldIn(List<Boolean> isReportOnlyField)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_REPORT_ONLY_FIELD", isReportOnlyField,8);
	}
	public static BeanPredicate isReportOnlyFieldNotEqual(Boolean isReportOnlyField)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_REPORT_ONLY_FIELD", isReportOnlyField,1);
	}
	public static BeanPredicate isReportOnlyFieldNotIn(List<Boolean> isReportOnlyField)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "IS_REPORT_ONLY_FIELD", isReportOnlyField,9);
	}
	public static BeanPredicate fieldPropertiesContains(String fieldProperties)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_PROPERTIES", fieldProperties,12);
	}
	public static BeanPredicate fieldPropertiesEndsWith(String fieldProperties)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_PROPERTIES", fieldProperties,11);
	}
	public static BeanPredicate fieldPropertiesNotContains(String fieldProperties)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_PROPERTIES", fieldProperties,13);
	}
	public static BeanPredicate fieldPropertiesStartsWith(String fieldProperties)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_PROPERTIES", fieldProperties,10);
	}
	public static BeanPredicate fieldPropertiesEqual(String fieldProperties)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_PROPERTIES", fieldProperties,0);
	}
	public static BeanPredicate fieldPropertiesIn(List<String> fieldProperties)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_PROPERTIES", fieldProperties,8);
	}
	public static BeanPredicate fieldPropertiesNotEqual(String fieldProperties)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_PROPERTIES", fieldProperties,1);
	}
	public static BeanPredicate fieldPropertiesNotIn(List<String> fieldProperties)
	{
		return new BeanPredicate("Integration_Service_Module_Field", "FIELD_PROPERTIES", fieldProperties,9);
	}

	/**
	 * Builds a join whose base table is Integration_Service_Module and whose referenced table is
	 * this one, matched on SERVICE_MODULE_ID on both sides. joinType is passed to Join unchanged.
	 */
	public static Join getServiceModuleIdJoin(int joinType)
	{
		String [] baseColumns={"SERVICE_MODULE_ID"};
		String [] refColumns={"SERVICE_MODULE_ID"};
		return new Join("Integration_Service_Module", "Integration_Service_Module_Field", baseColumns, refColumns,joinType);
	}

	/**
	 * Uses the same column pair with the roles swapped: this table is the base and
	 * Integration_Service_Module the referenced table.
	 */
	public static Join getReversedServiceModuleIdJoin(int joinType)
	{
		String [] refColumns={"SERVICE_MODULE_ID"};
		String [] baseColumns={"SERVICE_MODULE_ID"};
		return new Join("Integration_Service_Module_Field", "Integration_Service_Module", baseColumns, refColumns,joinType);
	}

	/**
	 * A null or empty alias means that table is used under its own name. For example,
	 * baseTableAlias "m" with a null refTableAlias joins Integration_Service_Module as m to the
	 * unaliased field table.
	 */
	public static Join getServiceModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] baseColumns={"SERVICE_MODULE_ID"};
		String [] refColumns={"SERVICE_MODULE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Service_Module", baseTableAlias) : new Table("Integration_Service_Module");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Integration_Service_Module_Field", refTableAlias) : new Table("Integration_Service_Module_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Integration_Service_Module,
	 * mirroring the swapped roles. A null or empty alias again falls back to the plain table name.
	 */
	public static Join getReversedServiceModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String [] refColumns={"SERVICE_MODULE_ID"};
		String [] baseColumns={"SERVICE_MODULE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Integration_Service_Module", refTableAlias) : new Table("Integration_Service_Module");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Service_Module_Field", baseTableAlias) : new Table("Integration_Service_Module_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

}
