/*
 * Represents one record of the Form_Integ_Field table as a Java bean keyed by FORM_COMPONENT_ID,
 * with nullable module and service type values. Data comes in through update, from a named Row or
 * a positional EntityRow, or through readExternal. It goes out through get, toString and
 * writeExternal, which all use one column order: FORM_COMPONENT_ID, MODULE_TYPE, SERVICE_TYPE. The
 * owning EntityDataSet is held per instance and is needed by updateRelations, which links this
 * record to the Form_Select record with the same id and registers that link in the data set's
 * relation index. Static helpers build BeanPredicate filters, test them in memory through
 * evaluate, and build query Joins between the two tables on FORM_COMPONENT_ID.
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
 * Serialization goes through writeExternal and readExternal, which carry only the three column
 * values; parentDataSet, the cached hash and the linked Form_Select bean are not written.
 */
public class Form_Integ_Field implements Entity,Externalizable
{

    static final long serialVersionUID = -1674417051L;
	/**
	 * Cached hash of the entity; -1 means it has not been computed yet, see hashCode.
	 */
	private int hashCode;
	/**
	 * Data set that owns this record; updateRelations looks up the related Form_Select through it,
	 * so it must be set before that call whenever formComponentId is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Lookup key holding just the id; two keys built from the same id are equal and share a hash,
	 * so either can stand for the same record in hash-based lookups.
	 */
	public static class FormIntegFieldEntityKey implements EntityKey
    {
		private final int hashCode;
		private final long formComponentId;
  

		public FormIntegFieldEntityKey(long formComponentId)
		{
			this.formComponentId = formComponentId;
			// The hash is computed once from the id because both fields are final, e.g. id 10
			// gives Long.hashCode(10) = 10.
			hashCode = Long.hashCode(formComponentId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// The getClass comparison means a subclass key never equals this one, even with the
			// same id.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			FormIntegFieldEntityKey passedEntityKey = (FormIntegFieldEntityKey) object;
			if (this.formComponentId != passedEntityKey.formComponentId) return false;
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
			// Renders the id in brackets, e.g. id 10 gives [10].
			return "["+formComponentId+"]";
		}

    }
	{
		// The initializer and every constructor set -1, the marker hashCode uses for a value not
		// yet computed.
		hashCode = -1;
	}

	/**
	 * Externalizable deserialization calls this public no-arg constructor before readExternal
	 * fills the fields; parentDataSet stays null until setParentDataSet is called.
	 */
	public Form_Integ_Field()
	{
		hashCode = -1;
	}

	public Form_Integ_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

    /**
     * Copies the three column values from entity into a record owned by parentDataSet;
     * formComponentIdBean is not copied, so the copy has no linked Form_Select until
     * updateRelations runs on it.
     */
    public Form_Integ_Field(EntityDataSet parentDataSet,Form_Integ_Field entity)
    {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = entity.getFormComponentId();
		this.moduleType = entity.getModuleType();
		this.serviceType = entity.getServiceType();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Form_Integ_Field(parentDataSet,this);
    }

	@Override
	public String getTableNameInDataBase()
	{
		return "Form_Integ_Field";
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
		// Unboxes formComponentId, so calling this while the id is null throws
		// NullPointerException.
		return new FormIntegFieldEntityKey(this.formComponentId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Builds a row carrying only the key column, which is enough to identify the record.
		Row row = new Row("Form_Integ_Field");
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Integ_Field", "FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * The single key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	private Long formComponentId;
	private Integer moduleType;
	private Integer serviceType;
	/**
	 * Related Form_Select record, set by updateRelations or setFormComponentIdBean; it takes no
	 * part in equals, hashCode, toString or serialization.
	 */
	private Form_Select formComponentIdBean;

   static  public String[] getPKColumnDetails()
	{
		return pkColumns;
	}

   /**
    * Returns true only when every given name is a key column. isPrimaryKey("FORM_COMPONENT_ID") is
    * true, adding "MODULE_TYPE" makes it false, and a call with no names returns true because the
    * loop never runs.
    */
   static public boolean isPrimaryKey(String... keys)
	{
		for (int i=0;i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;

	}

	/**
	 * Looks up a column value by name; an unknown name returns null, the same as a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if ("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if ("MODULE_TYPE".equals(columnName))
		{
			return getModuleType();
		}
		if ("SERVICE_TYPE".equals(columnName))
		{
			return getServiceType();
		}
		return null;
	}




public void setFormComponentId(Long  formComponentId)
{
	this.formComponentId = formComponentId;
}

public  Long getFormComponentId()
{
	return this.formComponentId;
}

public void setModuleType(Integer  moduleType)
{
	this.moduleType = moduleType;
}

public  Integer getModuleType()
{
	return this.moduleType;
}

public void setServiceType(Integer  serviceType)
{
	this.serviceType = serviceType;
}

public  Integer getServiceType()
{
	return this.serviceType;
}

public void setFormComponentIdBean(Form_Select formComponentIdBean)
{
	this.formComponentIdBean = formComponentIdBean;
}

public Form_Select getFormComponentIdBean()
{
	return this.formComponentIdBean;
}
    /**
     * Wraps the single equality predicate on the id in allPredicate, so the result matches the
     * same beans as formComponentIdEqual alone.
     */
    static public Predicate getPKPredicate(Long formComponentId)
    {
            Predicate predicate=null;
            predicate=PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
            return predicate;
    }

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the fields as they are.
		if ( row != null)
		{
			// Rows from another table are rejected before any field changes, so a mismatch leaves
			// the record untouched.
			if ( !row.getOriginalTableName().equals(getTableNameInDataBase()) )
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}

			// The casts expect a Long id and Integer types in the row; a value of any other type
			// throws ClassCastException.
			this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
			this.setModuleType((Integer)row.get("MODULE_TYPE"));
			this.setServiceType((Integer)row.get("SERVICE_TYPE"));

		}
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if ( row != null)
		{
			if ( !row.getTableName().equals(getTableNameInDataBase()) )
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 are FORM_COMPONENT_ID, MODULE_TYPE and SERVICE_TYPE, the same
			// order used by get, toString and writeExternal.
			if ( row.allColumnValuesPresent() )
			{
				this.setFormComponentId((Long)row.get(0));
				this.setModuleType((Integer)row.get(1));
				this.setServiceType((Integer)row.get(2));

			}
			else
			{
				// For a partial row only the columns that are present are written, so absent ones
				// keep their earlier values rather than becoming null.
				if ( row.isColumnValuePresent(0)  )
				{
					this.setFormComponentId((Long) row.get(0));
				}
				if ( row.isColumnValuePresent(1)  )
				{
					this.setModuleType((Integer) row.get(1));
				}
				if ( row.isColumnValuePresent(2)  )
				{
					this.setServiceType((Integer) row.get(2));
				}

			}
		}
	}
	@Override
	public void updateRelations()
	{
		// With a null id no lookup is made, and the bean and the relation index are left
		// unchanged.
		Form_Select formIntegFieldFkEntity = null;
	    if (formComponentId != null)
			{
	          // When Form_Select reports FORM_COMPONENT_ID as its key, a direct key lookup is
	          // used; otherwise the data set is searched with an equality predicate built by
	          // Form_Select.
	          if (Form_Select.isPrimaryKey("FORM_COMPONENT_ID"))
				{
					Form_Select.FormSelectEntityKey key = new Form_Select.FormSelectEntityKey(formComponentId);
					formIntegFieldFkEntity = (Form_Select) parentDataSet.getEntity("Form_Select", key);
				}
	          else
	          {
				BeanPredicate formIntegFieldFkPredicate = Form_Select.formComponentIdEqual(formComponentId);
				formIntegFieldFkEntity = (Form_Select) parentDataSet.getEntity(formIntegFieldFkPredicate);
			  }
			}

			// The link and relation index are updated only when a matching Form_Select exists in
			// the data set; if none is found, any bean set earlier stays in place.
			if (formIntegFieldFkEntity != null)
			{
				this.setFormComponentIdBean(formIntegFieldFkEntity);
				parentDataSet.updateRelationIndex(formIntegFieldFkEntity,this, "FORM_COMPONENT_ID");
			}
	}

    /**
     * Tests one column of this record against a value, using the operator codes of the static
     * predicate builders below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
     * equal, 7 less, 8 in a collection, 9 not in.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if ("FORM_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                   return BeanPredicateUtil.equal(this.getFormComponentId(),value);
                case 1:
                   return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
                case 4:
                   // The range operators cast value to Long, so a value of another type throws
                   // ClassCastException; in and not-in need a Collection.
                   return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)value);
                case 5:
                   return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)value);
                case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)value);
                case 7:
                   return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)value);
                case 8:
                   return BeanPredicateUtil.in(this.getFormComponentId(),(Collection)value);
                case 9:
                   return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection)value);
            };
        }
        else if ("MODULE_TYPE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                   return BeanPredicateUtil.equal(this.getModuleType(),value);
                case 1:
                   return BeanPredicateUtil.notEqual(this.getModuleType(),value);
                case 4:
                   // The MODULE_TYPE and SERVICE_TYPE branches cast range values to Integer
                   // instead, matching their field types.
                   return BeanPredicateUtil.greaterThanOrEqual(this.getModuleType(),(Integer)value);
                case 5:
                   return BeanPredicateUtil.greaterThan(this.getModuleType(),(Integer)value);
                case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getModuleType(),(Integer)value);
                case 7:
                   return BeanPredicateUtil.lessThan(this.getModuleType(),(Integer)value);
                case 8:
                   return BeanPredicateUtil.in(this.getModuleType(),(Collection)value);
                case 9:
                   return BeanPredicateUtil.notIn(this.getModuleType(),(Collection)value);
            };
        }
        else if ("SERVICE_TYPE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                   return BeanPredicateUtil.equal(this.getServiceType(),value);
                case 1:
                   return BeanPredicateUtil.notEqual(this.getServiceType(),value);
                case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getServiceType(),(Integer)value);
                case 5:
                   return BeanPredicateUtil.greaterThan(this.getServiceType(),(Integer)value);
                case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getServiceType(),(Integer)value);
                case 7:
                   return BeanPredicateUtil.lessThan(this.getServiceType(),(Integer)value);
                case 8:
                   return BeanPredicateUtil.in(this.getServiceType(),(Collection)value);
                case 9:
                   return BeanPredicateUtil.notIn(this.getServiceType(),(Collection)value);
            };
        }
        // Reached for an unknown column, and for operators with no case, such as 2 or 3, because
        // those fall out of the switch.
        return false;
    }

    /**
     * Equality depends on formComponentId alone. Records with the same id are equal whatever their
     * module and service types, two records with null ids are equal, and instanceof lets a
     * subclass instance compare equal.
     */
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if (! (object instanceof Form_Integ_Field))
        {
            return false;
        }
        Form_Integ_Field passedForm_Integ_Field = (Form_Integ_Field) object;
        boolean isPassedFormComponentIdNull = passedForm_Integ_Field.getFormComponentId()==null;
        boolean isThisFormComponentIdNull = this.formComponentId==null;
        if (!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
        {
            if ( !passedForm_Integ_Field.getFormComponentId().equals(this.formComponentId))
            {
                return false;
            }
        }
        else if ( isPassedFormComponentIdNull != isThisFormComponentIdNull)
        {
            // Exactly one of the two ids is null here, so the records differ.
            return false;
        }
        return true;
    }

    /**
     * Computes the hash lazily as -1 plus the id's hash, e.g. id 10 gives -1 + 10 = 9, and keeps
     * it for later calls. While the id is null, -1 is returned and nothing is cached; once cached,
     * the value does not follow later changes to the id.
     */
    public int hashCode()
    {
        if ( (hashCode == -1) && (this.formComponentId!=null))
        {
            this.hashCode+=this.formComponentId.hashCode();
        }
        return hashCode;
    }

    /**
     * Produces the table name and all three columns in fixed order, e.g.
     * Form_Integ_Field={FORM_COMPONENT_ID=10,MODULE_TYPE=null,SERVICE_TYPE=3}.
     */
    public String toString()
    {
        String toEqual="=",comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(toEqual);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(toEqual);
        sb.append(getFormComponentId());
            sb.append(comma);
        sb.append("MODULE_TYPE");
        sb.append(toEqual);
        sb.append(getModuleType());
            sb.append(comma);
        sb.append("SERVICE_TYPE");
        sb.append(toEqual);
        sb.append(getServiceType());
        sb.append("}");
        return sb.toString();
    }
     /**
      * Writes each field as a marker byte, 112 for null or 115 followed by the value, in the order
      * FORM_COMPONENT_ID, MODULE_TYPE, SERVICE_TYPE. For id 10, a null module type and service
      * type 3, that is 1+8, then 1, then 1+4 bytes: 15 in all.
      */
     public void writeExternal(ObjectOutput out) throws IOException
    {
        if (this.formComponentId==null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(formComponentId);
        }
        if (this.moduleType==null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeInt(moduleType);
        }
        if (this.serviceType==null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeInt(serviceType);
        }
    }
     /**
      * Reads the fields back in the order writeExternal wrote them, so both methods must keep the
      * same order and value widths. A 112 marker leaves the field untouched, which is null on an
      * instance made by the no-arg constructor.
      */
     public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
    int type=-3;
        // 112 marks a null value; any other marker is followed by the value
        type = (int)in.readByte();
        if (type!=112)
        {
            this.formComponentId = in.readLong();
        }
        type = (int)in.readByte();
        if (type!=112)
        {
            this.moduleType = in.readInt();
        }
        type = (int)in.readByte();
        if (type!=112)
        {
            this.serviceType = in.readInt();
        }
    }
    /**
     * Equality filter on the id with operator code 0, the code evaluate treats as equal; each
     * builder below differs only in its column and code.
     */
    static public BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Integ_Field", "FORM_COMPONENT_ID", formComponentId,0);
    }
    static public BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Integ_Field", "FORM_COMPONENT_ID", formComponentId,4);
    }
    static public BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Integ_Field", "FORM_COMPONENT_ID", formComponentId,5);
    }
    /**
     * Takes a list to match the Collection cast that evaluate applies for code 8.
     */
    static public BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Integ_Field", "FORM_COMPONENT_ID", formComponentId,8);
    }
    static public BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Integ_Field", "FORM_COMPONENT_ID", formComponentId,6);
    }
    static public BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("Form_Integ_Field", "FORM_COMPONENT_ID", formComponentId,7);
    }
    static public BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("Form_Integ_Field", "FORM_COMPONENT_ID", formComponentId,1);
    }
    static public BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Form_Integ_Field", "FORM_COMPONENT_ID", formComponentId,9);
    }
    static public BeanPredicate moduleTypeEqual(Integer moduleType)
    {
        return new BeanPredicate("Form_Integ_Field", "MODULE_TYPE", moduleType,0);
    }
    static public BeanPredicate moduleTypeGreaterThanOrEqual(Integer moduleType)
    {
        return new BeanPredicate("Form_Integ_Field", "MODULE_TYPE", moduleType,4);
    }
    static public BeanPredicate moduleTypeGreaterThan(Integer moduleType)
    {
        return new BeanPredicate("Form_Integ_Field", "MODULE_TYPE", moduleType,5);
    }
    static public BeanPredicate moduleTypeIn(List<Integer> moduleType)
    {
        return new BeanPredicate("Form_Integ_Field", "MODULE_TYPE", moduleType,8);
    }
    static public BeanPredicate moduleTypeLessThanOrEqual(Integer moduleType)
    {
        return new BeanPredicate("Form_Integ_Field", "MODULE_TYPE", moduleType,6);
    }
    static public BeanPredicate moduleTypeLessThan(Integer moduleType)
    {
        return new BeanPredicate("Form_Integ_Field", "MODULE_TYPE", moduleType,7);
    }
    static public BeanPredicate moduleTypeNotEqual(Integer moduleType)
    {
        return new BeanPredicate("Form_Integ_Field", "MODULE_TYPE", moduleType,1);
    }
    static public BeanPredicate moduleTypeNotIn(List<Integer> moduleType)
    {
        return new BeanPredicate("Form_Integ_Field", "MODULE_TYPE", moduleType,9);
    }
    static public BeanPredicate serviceTypeEqual(Integer serviceType)
    {
        return new BeanPredicate("Form_Integ_Field", "SERVICE_TYPE", serviceType,0);
    }
    static public BeanPredicate serviceTypeGreaterThanOrEqual(Integer serviceType)
    {
        return new BeanPredicate("Form_Integ_Field", "SERVICE_TYPE", serviceType,4);
    }
    static public BeanPredicate serviceTypeGreaterThan(Integer serviceType)
    {
        return new BeanPredicate("Form_Integ_Field", "SERVICE_TYPE", serviceType,5);
    }
    static public BeanPredicate serviceTypeIn(List<Integer> serviceType)
    {
        return new BeanPredicate("Form_Integ_Field", "SERVICE_TYPE", serviceType,8);
    }
    static public BeanPredicate serviceTypeLessThanOrEqual(Integer serviceType)
    {
        return new BeanPredicate("Form_Integ_Field", "SERVICE_TYPE", serviceType,6);
    }
    static public BeanPredicate serviceTypeLessThan(Integer serviceType)
    {
        return new BeanPredicate("Form_Integ_Field", "SERVICE_TYPE", serviceType,7);
    }
    static public BeanPredicate serviceTypeNotEqual(Integer serviceType)
    {
        return new BeanPredicate("Form_Integ_Field", "SERVICE_TYPE", serviceType,1);
    }
    static public BeanPredicate serviceTypeNotIn(List<Integer> serviceType)
    {
        return new BeanPredicate("Form_Integ_Field", "SERVICE_TYPE", serviceType,9);
    }
	/**
	 * Join with Form_Select as the base table and Form_Integ_Field as the referenced one, pairing
	 * FORM_COMPONENT_ID on each side; joinType is passed through unchanged.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Select", "Form_Integ_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the table roles swapped, so Form_Integ_Field is the base table.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Integ_Field", "Form_Select", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias variant: a null or empty alias falls back to the plain table name for that side, so
	 * either alias may be left out.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Select", baseTableAlias) : new Table("Form_Select");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Integ_Field", refTableAlias) : new Table("Form_Integ_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed alias variant: baseTableAlias applies to Form_Integ_Field and refTableAlias to
	 * Form_Select.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Select", refTableAlias) : new Table("Form_Select");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Integ_Field", baseTableAlias) : new Table("Form_Integ_Field");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
