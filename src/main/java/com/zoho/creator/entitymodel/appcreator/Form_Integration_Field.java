/*
 * Holds one row of the Form_Integration_Field table as an in-memory entity keyed by
 * FORM_COMPONENT_ID, with two text columns and two further numeric id columns. Values come in
 * through the update methods, from either a persistence Row or an EntityRow. They go out through
 * get, toString and the externalizable stream form. After loading, updateRelations resolves the
 * referenced Form_Component, Integration_Service_Meta and Integration_Service_Module entities in
 * the owning EntityDataSet and records each link there. Static factories build BeanPredicate
 * filters and SQL Join objects over the same columns, using the operator codes that evaluate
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
 * Identity for equals and hashCode rests only on formComponentId. The other four columns and the
 * three linked beans play no part in it.
 */
public class Form_Integration_Field implements Entity, Externalizable
{
	static final long serialVersionUID = 869822568L;
	/**
	 * Cached hash, where -1 means not yet computed. hashCode adds the id's hash onto this -1
	 * start, so the stored value is offset by one from Long.hashCode.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, which updateRelations reads and writes through, so it must be set before
	 * that call. writeExternal does not write it, so a deserialized instance needs
	 * setParentDataSet.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-arg constructor that Externalizable needs to create an instance before readExternal fills
	 * it in. parentDataSet stays null here.
	 */
	public Form_Integration_Field()
	{
		this.hashCode = -1;
	}

	public Form_Integration_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Value key for primary-key lookups in a data set. Two keys are equal only when they are the
	 * same class and hold the same id.
	 */
	public static class FormIntegrationFieldEntityKey implements EntityKey
	{
		/**
		 * Computed once in the constructor, since the id is final. For id 10, Long.hashCode(10)
		 * gives 10.
		 */
		private final int hashCode;
		private final long formComponentId;

		public FormIntegrationFieldEntityKey(long formComponentId)
		{
			this.formComponentId = formComponentId;
			hashCode = Long.hashCode(formComponentId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// The getClass comparison means an instance of a subclass never equals this key, even
			// when it holds the same id.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			FormIntegrationFieldEntityKey passedEntityKey = (FormIntegrationFieldEntityKey) object;
			if(this.formComponentId != passedEntityKey.formComponentId)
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
			// Prints the id in brackets, for example [10].
			return "[" + formComponentId + "]";
		}
	}

	/**
	 * Copies only the five column values. The linked beans and the cached hash are not carried
	 * over, so the copy needs updateRelations in its new data set to regain its links.
	 */
	public Form_Integration_Field(EntityDataSet parentDataSet, Form_Integration_Field e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.formComponentId = e.getFormComponentId();
		this.serviceName = e.getServiceName();
		this.integServiceMeta = e.getIntegServiceMeta();
		this.serviceMetaId = e.getServiceMetaId();
		this.serviceModuleId = e.getServiceModuleId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Integration_Field(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Form_Integration_Field";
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

	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The Long id is unboxed into the key's long, so formComponentId must be set before this
		// call; a null id makes the unboxing throw NullPointerException.
		return new FormIntegrationFieldEntityKey(this.formComponentId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row carries only the key column, which is enough to identify this record.
		Row row = new Row("Form_Integration_Field");
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Integration_Field", "FORM_COMPONENT_ID");
		// Operator 0 is the same code that evaluate and formComponentIdEqual use for equality.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this very array, not a copy, so callers must not modify it, or
	 * isPrimaryKey would give different answers.
	 */
	private static String[] pkColumns = { "FORM_COMPONENT_ID" };
	/**
	 * Primary key column. It is a Long so that an unset value is null, and equals, hashCode and
	 * the stream form each treat null as a distinct state.
	 */
	private Long formComponentId;
	private String serviceName;
	private String integServiceMeta;
	private Long serviceMetaId;
	private Long serviceModuleId;
	/**
	 * Linked entities set by updateRelations. Each stays null until then, or when no matching
	 * entity is found in the data set.
	 */
	private Form_Component formComponentIdBean;
	private Integration_Service_Meta serviceMetaIdBean;
	private Integration_Service_Module serviceModuleIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. With no arguments the loop never
	 * runs and the result is true. For example, isPrimaryKey("FORM_COMPONENT_ID") is true, but
	 * adding "SERVICE_NAME" makes it false.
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
		// Column names must match exactly, including case. An unknown name returns null, the same
		// result as a known column whose value is null.
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if("SERVICE_NAME".equals(columnName))
		{
			return getServiceName();
		}
		if("INTEG_SERVICE_META".equals(columnName))
		{
			return getIntegServiceMeta();
		}
		if("SERVICE_META_ID".equals(columnName))
		{
			return getServiceMetaId();
		}
		if("SERVICE_MODULE_ID".equals(columnName))
		{
			return getServiceModuleId();
		}
		return null;
	}

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return this.formComponentId;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public String getServiceName()
	{
		return this.serviceName;
	}

	public void setIntegServiceMeta(String integServiceMeta)
	{
		this.integServiceMeta = integServiceMeta;
	}

	public String getIntegServiceMeta()
	{
		return this.integServiceMeta;
	}

	public void setServiceMetaId(Long serviceMetaId)
	{
		this.serviceMetaId = serviceMetaId;
	}

	public Long getServiceMetaId()
	{
		return this.serviceMetaId;
	}

	public void setServiceModuleId(Long serviceModuleId)
	{
		this.serviceModuleId = serviceModuleId;
	}

	public Long getServiceModuleId()
	{
		return this.serviceModuleId;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}

	public void setServiceMetaIdBean(Integration_Service_Meta serviceMetaIdBean)
	{
		this.serviceMetaIdBean = serviceMetaIdBean;
	}

	public Integration_Service_Meta getServiceMetaIdBean()
	{
		return this.serviceMetaIdBean;
	}

	public void setServiceModuleIdBean(Integration_Service_Module serviceModuleIdBean)
	{
		this.serviceModuleIdBean = serviceModuleIdBean;
	}

	public Integration_Service_Module getServiceModuleIdBean()
	{
		return this.serviceModuleIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so the result matches only an entity
	 * whose FORM_COMPONENT_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long formComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { formComponentIdEqual(formComponentId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(null == row)
		{
			return;
		}
		// The original table name is checked first, so a row from another table is rejected before
		// any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts assume the stored types. A value of another type raises ClassCastException
		// partway through, and any fields set before that point keep their new values.
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		setServiceName((String) row.get("SERVICE_NAME"));
		setIntegServiceMeta((String) row.get("INTEG_SERVICE_META"));
		setServiceMetaId((Long) row.get("SERVICE_META_ID"));
		setServiceModuleId((Long) row.get("SERVICE_MODULE_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row does nothing.
		if(null != row)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 4 follow the column order FORM_COMPONENT_ID, SERVICE_NAME,
			// INTEG_SERVICE_META, SERVICE_META_ID, SERVICE_MODULE_ID. If that order changes, these
			// indices must change with it.
			if(row.allColumnValuesPresent())
			{
				setFormComponentId((Long) row.get(0));
				setServiceName((String) row.get(1));
				setIntegServiceMeta((String) row.get(2));
				setServiceMetaId((Long) row.get(3));
				setServiceModuleId((Long) row.get(4));
			}
			else
			{
				// For a partial row, only the columns it carries are set and the rest keep their
				// current values. A row holding only position 1, for example, changes serviceName
				// alone.
				if(row.isColumnValuePresent(0))
				{
					setFormComponentId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setServiceName((String) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setIntegServiceMeta((String) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setServiceMetaId((Long) row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setServiceModuleId((Long) row.get(4));
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
		// Each of the three foreign keys is resolved the same way. A null id is skipped. Otherwise
		// the entity is looked up by entity key when the referenced table's primary key is that
		// single column, and by an equality predicate when it is not.
		Form_Component formIntegrationFieldFkEntity = null;
		if(this.formComponentId != null)
		{
			// The key lookup is taken only when Form_Component reports FORM_COMPONENT_ID as its
			// primary key. Any other case falls to the predicate search below.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
				// This step needs parentDataSet to be set, and it casts the result, so the data
				// set must return a Form_Component for this table name.
				formIntegrationFieldFkEntity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate formIntegrationFieldFkPredicate = Form_Component.formComponentIdEqual(this.formComponentId);
				formIntegrationFieldFkEntity = (Form_Component) this.parentDataSet.getEntity(formIntegrationFieldFkPredicate);
			}
		}
		// When nothing is found, the existing bean is left as it is rather than cleared, and no
		// relation index entry is written.
		if(formIntegrationFieldFkEntity != null)
		{
			this.setFormComponentIdBean(formIntegrationFieldFkEntity);
			// The pair is recorded in the data set's relation index together with the column name
			// that links the two entities.
			this.parentDataSet.updateRelationIndex(formIntegrationFieldFkEntity, this, "FORM_COMPONENT_ID");
		}
		// Same steps for SERVICE_META_ID against Integration_Service_Meta.
		Integration_Service_Meta formIntegrationFieldFk1Entity = null;
		if(this.serviceMetaId != null)
		{
			if(Integration_Service_Meta.isPrimaryKey("SERVICE_META_ID"))
			{
				Integration_Service_Meta.IntegrationServiceMetaEntityKey key = new Integration_Service_Meta.IntegrationServiceMetaEntityKey(this.serviceMetaId);
				formIntegrationFieldFk1Entity = (Integration_Service_Meta) this.parentDataSet.getEntity("Integration_Service_Meta", key);
			}
			else
			{
				BeanPredicate formIntegrationFieldFk1Predicate = Integration_Service_Meta.serviceMetaIdEqual(this.serviceMetaId);
				formIntegrationFieldFk1Entity = (Integration_Service_Meta) this.parentDataSet.getEntity(formIntegrationFieldFk1Predicate);
			}
		}
		if(formIntegrationFieldFk1Entity != null)
		{
			this.setServiceMetaIdBean(formIntegrationFieldFk1Entity);
			this.parentDataSet.updateRelationIndex(formIntegrationFieldFk1Entity, this, "SERVICE_META_ID");
		}
		// Same steps for SERVICE_MODULE_ID against Integration_Service_Module.
		Integration_Service_Module formIntegrationFieldFk2Entity = null;
		if(this.serviceModuleId != null)
		{
			if(Integration_Service_Module.isPrimaryKey("SERVICE_MODULE_ID"))
			{
				Integration_Service_Module.IntegrationServiceModuleEntityKey key = new Integration_Service_Module.IntegrationServiceModuleEntityKey(this.serviceModuleId);
				formIntegrationFieldFk2Entity = (Integration_Service_Module) this.parentDataSet.getEntity("Integration_Service_Module", key);
			}
			else
			{
				BeanPredicate formIntegrationFieldFk2Predicate = Integration_Service_Module.serviceModuleIdEqual(this.serviceModuleId);
				formIntegrationFieldFk2Entity = (Integration_Service_Module) this.parentDataSet.getEntity(formIntegrationFieldFk2Predicate);
			}
		}
		if(formIntegrationFieldFk2Entity != null)
		{
			this.setServiceModuleIdBean(formIntegrationFieldFk2Entity);
			this.parentDataSet.updateRelationIndex(formIntegrationFieldFk2Entity, this, "SERVICE_MODULE_ID");
		}
	}

	/**
	 * Tests one column against a value in memory, using the operator codes that the static
	 * factories emit. The codes are: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9
	 * in and not in, and, for text columns only, 10 to 13 starts with, ends with, contains and not
	 * contains.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Id columns cast the value to Long for ordered comparisons and to Collection for in and
		// not in. A value of another type throws ClassCastException.
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getFormComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
			}
		}
		else if("SERVICE_NAME".equals(columnName))
		{
			// Text columns accept the same codes plus 10 to 13. An operator code missing from a
			// switch drops out of it to the final return false.
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getServiceName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getServiceName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getServiceName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getServiceName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getServiceName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getServiceName(), (String) value);
			case 8:
				return BeanPredicateUtil.in(this.getServiceName(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getServiceName(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(this.getServiceName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(this.getServiceName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(this.getServiceName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(this.getServiceName(), (String) value);
			}
		}
		else if("INTEG_SERVICE_META".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getIntegServiceMeta(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getIntegServiceMeta(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getIntegServiceMeta(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getIntegServiceMeta(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getIntegServiceMeta(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getIntegServiceMeta(), (String) value);
			case 8:
				return BeanPredicateUtil.in(this.getIntegServiceMeta(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getIntegServiceMeta(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(this.getIntegServiceMeta(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(this.getIntegServiceMeta(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(this.getIntegServiceMeta(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(this.getIntegServiceMeta(), (String) value);
			}
		}
		else if("SERVICE_META_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getServiceMetaId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getServiceMetaId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getServiceMetaId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getServiceMetaId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getServiceMetaId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getServiceMetaId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getServiceMetaId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getServiceMetaId(), (Collection) value);
			}
		}
		else if("SERVICE_MODULE_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getServiceModuleId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getServiceModuleId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getServiceModuleId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getServiceModuleId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getServiceModuleId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getServiceModuleId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getServiceModuleId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getServiceModuleId(), (Collection) value);
			}
		}
		// Reached for an unknown column, or for an operator that the column's switch does not
		// handle, so both count as no match.
		return false;
	}

	/**
	 * Equality looks only at formComponentId. Two instances with id 5 are equal even when their
	 * other columns differ, and two instances whose ids are both null are also equal.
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
		// instanceof, unlike the getClass check in the key class, lets an instance of a subclass
		// compare equal.
		if(!(object instanceof Form_Integration_Field))
		{
			return false;
		}
		Form_Integration_Field passedForm_Integration_Field = (Form_Integration_Field) object;

		boolean isPassedFormComponentIdNull = passedForm_Integration_Field.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		// Both ids present means they are compared by value. If exactly one is null, the next
		// branch returns false; if both are null, control reaches return true.
		if(isPassedFormComponentIdNull == false && isThisFormComponentIdNull == false)
		{
			if(!passedForm_Integration_Field.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed lazily. With id 10, Long.hashCode gives 10, so the cached value becomes -1 + 10
		// = 9. With a null id it stays -1 and is worked out again on each call, still returning
		// -1. Once a value other than -1 is stored, later calls return it without reading
		// formComponentId.
		if(this.hashCode == -1)
		{
			if(this.formComponentId != null)
			{
				this.hashCode += this.formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example,
		// Form_Integration_Field={FORM_COMPONENT_ID=10,SERVICE_NAME=null,INTEG_SERVICE_META=null,SERVICE_META_ID=3,SERVICE_MODULE_ID=null}.
		// Null values print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId()).append(comma);
		sb.append("SERVICE_NAME").append(equal).append(getServiceName()).append(comma);
		sb.append("INTEG_SERVICE_META").append(equal).append(getIntegServiceMeta()).append(comma);
		sb.append("SERVICE_META_ID").append(equal).append(getServiceMetaId()).append(comma);
		sb.append("SERVICE_MODULE_ID").append(equal).append(getServiceModuleId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order that readExternal must read back exactly. The parent
		// data set, the cached hash and the linked beans are not written.
		if(this.formComponentId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.formComponentId);
		}

		if(this.serviceName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF writes modified UTF-8 behind a two-byte length, so a string longer than
			// 65535 encoded bytes raises UTFDataFormatException.
			out.writeUTF(this.serviceName);
		}

		if(this.integServiceMeta == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.integServiceMeta);
		}

		if(this.serviceMetaId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.serviceMetaId);
		}

		if(this.serviceModuleId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.serviceModuleId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is read as a present value, and each position's value type
		// must match what writeExternal wrote there. On a 112 marker the field keeps whatever
		// value the instance already had.
		if(in.readByte() != 112)
		{
			this.formComponentId = in.readLong();
		}

		if(in.readByte() != 112)
		{
			this.serviceName = in.readUTF();
		}

		if(in.readByte() != 112)
		{
			this.integServiceMeta = in.readUTF();
		}

		if(in.readByte() != 112)
		{
			this.serviceMetaId = in.readLong();
		}

		if(in.readByte() != 112)
		{
			this.serviceModuleId = in.readLong();
		}
	}

	/**
	 * Factories for FORM_COMPONENT_ID filters. Each pairs the column with one operator code that
	 * evaluate understands, and In and NotIn take a list of ids.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Integration_Field", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Integration_Field", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Integration_Field", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Integration_Field", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Integration_Field", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Integration_Field", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Integration_Field", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Integration_Field", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * SERVICE_NAME filters. Text columns add the pattern codes 10 to 13:
	 * serviceNameStartsWith("ab"), for example, carries code 10, which evaluate matches with
	 * startsWith.
	 */
	public static BeanPredicate serviceNameContains(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_NAME", serviceName, 12);
	}

	public static BeanPredicate serviceNameEndsWith(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_NAME", serviceName, 11);
	}

	public static BeanPredicate serviceNameNotContains(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_NAME", serviceName, 13);
	}

	public static BeanPredicate serviceNameStartsWith(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_NAME", serviceName, 10);
	}

	public static BeanPredicate serviceNameEqual(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_NAME", serviceName, 0);
	}

	public static BeanPredicate serviceNameIn(List<String> serviceName)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_NAME", serviceName, 8);
	}

	public static BeanPredicate serviceNameNotEqual(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_NAME", serviceName, 1);
	}

	public static BeanPredicate serviceNameNotIn(List<String> serviceName)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_NAME", serviceName, 9);
	}

	/**
	 * INTEG_SERVICE_META filters, using the same codes as SERVICE_NAME.
	 */
	public static BeanPredicate integServiceMetaContains(String integServiceMeta)
	{
		return new BeanPredicate("Form_Integration_Field", "INTEG_SERVICE_META", integServiceMeta, 12);
	}

	public static BeanPredicate integServiceMetaEndsWith(String integServiceMeta)
	{
		return new BeanPredicate("Form_Integration_Field", "INTEG_SERVICE_META", integServiceMeta, 11);
	}

	public static BeanPredicate integServiceMetaNotContains(String integServiceMeta)
	{
		return new BeanPredicate("Form_Integration_Field", "INTEG_SERVICE_META", integServiceMeta, 13);
	}

	public static BeanPredicate integServiceMetaStartsWith(String integServiceMeta)
	{
		return new BeanPredicate("Form_Integration_Field", "INTEG_SERVICE_META", integServiceMeta, 10);
	}

	public static BeanPredicate integServiceMetaEqual(String integServiceMeta)
	{
		return new BeanPredicate("Form_Integration_Field", "INTEG_SERVICE_META", integServiceMeta, 0);
	}

	public static BeanPredicate integServiceMetaIn(List<String> integServiceMeta)
	{
		return new BeanPredicate("Form_Integration_Field", "INTEG_SERVICE_META", integServiceMeta, 8);
	}

	public static BeanPredicate integServiceMetaNotEqual(String integServiceMeta)
	{
		return new BeanPredicate("Form_Integration_Field", "INTEG_SERVICE_META", integServiceMeta, 1);
	}

	public static BeanPredicate integServiceMetaNotIn(List<String> integServiceMeta)
	{
		return new BeanPredicate("Form_Integration_Field", "INTEG_SERVICE_META", integServiceMeta, 9);
	}

	/**
	 * SERVICE_META_ID filters. serviceMetaIdEqual(3L), for example, builds a code-0 predicate that
	 * matches entities whose SERVICE_META_ID is 3.
	 */
	public static BeanPredicate serviceMetaIdEqual(Long serviceMetaId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_META_ID", serviceMetaId, 0);
	}

	public static BeanPredicate serviceMetaIdGreaterThanOrEqual(Long serviceMetaId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_META_ID", serviceMetaId, 4);
	}

	public static BeanPredicate serviceMetaIdGreaterThan(Long serviceMetaId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_META_ID", serviceMetaId, 5);
	}

	public static BeanPredicate serviceMetaIdIn(List<Long> serviceMetaId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_META_ID", serviceMetaId, 8);
	}

	public static BeanPredicate serviceMetaIdLessThanOrEqual(Long serviceMetaId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_META_ID", serviceMetaId, 6);
	}

	public static BeanPredicate serviceMetaIdLessThan(Long serviceMetaId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_META_ID", serviceMetaId, 7);
	}

	public static BeanPredicate serviceMetaIdNotEqual(Long serviceMetaId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_META_ID", serviceMetaId, 1);
	}

	public static BeanPredicate serviceMetaIdNotIn(List<Long> serviceMetaId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_META_ID", serviceMetaId, 9);
	}

	/**
	 * SERVICE_MODULE_ID filters, using the same codes as the other id columns.
	 */
	public static BeanPredicate serviceModuleIdEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_MODULE_ID", serviceModuleId, 0);
	}

	public static BeanPredicate serviceModuleIdGreaterThanOrEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_MODULE_ID", serviceModuleId, 4);
	}

	public static BeanPredicate serviceModuleIdGreaterThan(Long serviceModuleId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_MODULE_ID", serviceModuleId, 5);
	}

	public static BeanPredicate serviceModuleIdIn(List<Long> serviceModuleId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_MODULE_ID", serviceModuleId, 8);
	}

	public static BeanPredicate serviceModuleIdLessThanOrEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_MODULE_ID", serviceModuleId, 6);
	}

	public static BeanPredicate serviceModuleIdLessThan(Long serviceModuleId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_MODULE_ID", serviceModuleId, 7);
	}

	public static BeanPredicate serviceModuleIdNotEqual(Long serviceModuleId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_MODULE_ID", serviceModuleId, 1);
	}

	public static BeanPredicate serviceModuleIdNotIn(List<Long> serviceModuleId)
	{
		return new BeanPredicate("Form_Integration_Field", "SERVICE_MODULE_ID", serviceModuleId, 9);
	}

	/**
	 * Join with Form_Component as the base table and this table as the referenced table, matched
	 * on FORM_COMPONENT_ID on both sides. joinType is passed to Join unchanged.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "FORM_COMPONENT_ID" };
		return new Join("Form_Component", "Form_Integration_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * The reversed form swaps the tables so that this table is the base. The column arrays stay
	 * the same because both sides use the same column name.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		return new Join("Form_Integration_Field", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * In the aliased form, an alias that is null or empty leaves its table unaliased. Passing
	 * (type, null, "f"), for example, aliases only the referenced Form_Integration_Field table.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "FORM_COMPONENT_ID" };
		Table baseTable = (null != baseTableAlias) && (!baseTableAlias.isEmpty()) ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table refTable = (null != refTableAlias) && (!refTableAlias.isEmpty()) ? new Table("Form_Integration_Field", refTableAlias) : new Table("Form_Integration_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		// In the reversed direction, the reference alias goes to Form_Component and the base alias
		// goes to this table.
		Table refTable = (null != refTableAlias) && (!refTableAlias.isEmpty()) ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
		Table baseTable = (null != baseTableAlias) && (!baseTableAlias.isEmpty()) ? new Table("Form_Integration_Field", baseTableAlias) : new Table("Form_Integration_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern for SERVICE_META_ID against Integration_Service_Meta, with
	 * Integration_Service_Meta as the base table.
	 */
	public static Join getServiceMetaIdJoin(int joinType)
	{
		String[] baseColumns = { "SERVICE_META_ID" };
		String[] refColumns = { "SERVICE_META_ID" };
		return new Join("Integration_Service_Meta", "Form_Integration_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed, so this table is the base and Integration_Service_Meta is referenced.
	 */
	public static Join getReversedServiceMetaIdJoin(int joinType)
	{
		String[] refColumns = { "SERVICE_META_ID" };
		String[] baseColumns = { "SERVICE_META_ID" };
		return new Join("Form_Integration_Field", "Integration_Service_Meta", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form, applying the same null-or-empty rule to each alias.
	 */
	public static Join getServiceMetaIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "SERVICE_META_ID" };
		String[] refColumns = { "SERVICE_META_ID" };
		Table baseTable = (null != baseTableAlias) && (!baseTableAlias.isEmpty()) ? new Table("Integration_Service_Meta", baseTableAlias) : new Table("Integration_Service_Meta");
		Table refTable = (null != refTableAlias) && (!refTableAlias.isEmpty()) ? new Table("Form_Integration_Field", refTableAlias) : new Table("Form_Integration_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The reference alias goes to Integration_Service_Meta and the base alias to this table.
	 */
	public static Join getReversedServiceMetaIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "SERVICE_META_ID" };
		String[] baseColumns = { "SERVICE_META_ID" };
		Table refTable = (null != refTableAlias) && (!refTableAlias.isEmpty()) ? new Table("Integration_Service_Meta", refTableAlias) : new Table("Integration_Service_Meta");
		Table baseTable = (null != baseTableAlias) && (!baseTableAlias.isEmpty()) ? new Table("Form_Integration_Field", baseTableAlias) : new Table("Form_Integration_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern for SERVICE_MODULE_ID, with Integration_Service_Module as the base table.
	 */
	public static Join getServiceModuleIdJoin(int joinType)
	{
		String[] baseColumns = { "SERVICE_MODULE_ID" };
		String[] refColumns = { "SERVICE_MODULE_ID" };
		return new Join("Integration_Service_Module", "Form_Integration_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed, so this table is the base and Integration_Service_Module is referenced.
	 */
	public static Join getReversedServiceModuleIdJoin(int joinType)
	{
		String[] refColumns = { "SERVICE_MODULE_ID" };
		String[] baseColumns = { "SERVICE_MODULE_ID" };
		return new Join("Form_Integration_Field", "Integration_Service_Module", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form, where an alias that is null or empty leaves its table unaliased.
	 */
	public static Join getServiceModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "SERVICE_MODULE_ID" };
		String[] refColumns = { "SERVICE_MODULE_ID" };
		Table baseTable = (null != baseTableAlias) && (!baseTableAlias.isEmpty()) ? new Table("Integration_Service_Module", baseTableAlias) : new Table("Integration_Service_Module");
		Table refTable = (null != refTableAlias) && (!refTableAlias.isEmpty()) ? new Table("Form_Integration_Field", refTableAlias) : new Table("Form_Integration_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The reference alias goes to Integration_Service_Module and the base alias to this table,
	 * matching the reversed direction.
	 */
	public static Join getReversedServiceModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "SERVICE_MODULE_ID" };
		String[] baseColumns = { "SERVICE_MODULE_ID" };
		Table refTable = (null != refTableAlias) && (!refTableAlias.isEmpty()) ? new Table("Integration_Service_Module", refTableAlias) : new Table("Integration_Service_Module");
		Table baseTable = (null != baseTableAlias) && (!baseTableAlias.isEmpty()) ? new Table("Form_Integration_Field", baseTableAlias) : new Table("Form_Integration_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
