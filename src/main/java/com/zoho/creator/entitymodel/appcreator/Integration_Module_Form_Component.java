/*
 * Holds one row of the Integration_Module_Form_Component table in memory: two nullable Long
 * columns, with FORM_COMPONENT_ID as the only primary-key column. Column values come in through
 * the update methods. updateRelations then looks up both ids in the owning EntityDataSet and
 * attaches the matching Form_Component and Integration_Service_Module_Field entities, so it needs
 * parentDataSet set and those entities loaded first. Static factories build BeanPredicates and
 * Joins over the two columns, and evaluate applies the same operator codes to the fields in
 * memory. Serialization writes only the two ids; it does not write the data set or the linked
 * entities.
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
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality, hashing and the primary key all depend on formComponentId alone. moduleFieldId is a
 * plain attribute that also serves as a foreign key.
 */
public class Integration_Module_Form_Component implements Entity, Externalizable
{
	static final long serialVersionUID = 305057814L;
	/**
	 * Cached hash; -1 means it has not been computed yet. See hashCode() for how it is derived.
	 */
	private int hashCode=-1;
	/**
	 * The data set that owns this entity. updateRelations resolves foreign keys through it.
	 */
	private EntityDataSet parentDataSet;

	public  Integration_Module_Form_Component()
	{
		hashCode=-1;
	}

	public  Integration_Module_Form_Component(EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the two column values only. The linked entities are not copied, so call
	 * updateRelations on the copy to attach entities from the new data set.
	 */
	public  Integration_Module_Form_Component(EntityDataSet parentDataSet,Integration_Module_Form_Component source )
	{

		Integration_Module_Form_Component integration_module_form_component = (Integration_Module_Form_Component)source;
		this.parentDataSet = parentDataSet;
		hashCode =- 1;
		this.moduleFieldId   =integration_module_form_component.getModuleFieldId(  );
		this.formComponentId   =integration_module_form_component.getFormComponentId(  );

	}
	public static class IntegrationModuleFormComponentEntityKey implements Entity.EntityKey
	{
		/**
		 * Computed once in the constructor, because the key is immutable.
		 */
		private final int hashCode;
		private final long formComponentId;
		/**
		 * The parameter is a primitive long, so a caller unboxing a null Long gets a
		 * NullPointerException before the key exists.
		 */
		public IntegrationModuleFormComponentEntityKey(long formComponentId)
		{
			this.formComponentId  =formComponentId;
			hashCode= Long.hashCode(formComponentId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Uses exact class equality rather than instanceof, so a subclass key never equals
			// this key.
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}

			IntegrationModuleFormComponentEntityKey passedEntityKey = (Integration_Module_Form_Component.IntegrationModuleFormComponentEntityKey) object;
			if(formComponentId!=passedEntityKey.formComponentId)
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
			return "["+formComponentId+"]";
		}

	}

	@Override
	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new Integration_Module_Form_Component( parentDataSet,  this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Integration_Module_Form_Component";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet =  parentDataSet;
	}

	/**
	 * Unboxes formComponentId, so it must be set first or the call throws a NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new IntegrationModuleFormComponentEntityKey( formComponentId );
	}
	@Override
	public Row getRowWithPK( )
	{
	    // The row carries only the primary-key column, enough to address the stored record.
	    Row row =new Row( "Integration_Module_Form_Component" );
	    row.set("FORM_COMPONENT_ID",formComponentId);
	    return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria( )
	{
	    Criteria pkCriteria = null;
	    Column FORM_COMPONENT_IDColumn = new Column("Integration_Module_Form_Component","FORM_COMPONENT_ID");
	    // Uses operator code 0, the same code that evaluate and the Equal predicate factories use
	    // for equality.
	    pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
	    
	    return pkCriteria;
	}
	/**
	 * Lists the primary-key column names. isPrimaryKey checks its arguments against this list.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	private Long moduleFieldId;
	private Long formComponentId;
	/**
	 * Set by updateRelations from the entity whose FORM_COMPONENT_ID matches formComponentId. It
	 * stays null until a match is found.
	 */
	private Form_Component formComponentIdBean;
	/**
	 * Set by updateRelations from the entity whose MODULE_FIELD_ID matches moduleFieldId.
	 */
	private Integration_Service_Module_Field moduleFieldIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns. ("FORM_COMPONENT_ID") gives true, while
	 * ("FORM_COMPONENT_ID","MODULE_FIELD_ID") gives false on the second name. With no arguments
	 * the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
	    for (int i = 0; i < columns.length; i++)
	    {
	        if (!ArrayUtils.contains(pkColumns, columns[i]))
	        {
	            return false;
	        }
	    }
	    return true;
	}

	/**
	 * Looks a value up by column name. An unknown name returns null, the same as a known column
	 * whose value is null.
	 */
	public Object get(String columnname)
	{
		if("MODULE_FIELD_ID".equals(columnname))
		{
			return getModuleFieldId(  );
		}
		if("FORM_COMPONENT_ID".equals(columnname))
		{
			return getFormComponentId(  );
		}
		return null;
	}
	public void setModuleFieldId(Long moduleFieldId )
	{
		this.moduleFieldId=moduleFieldId ;
	}

	public Long getModuleFieldId(  )
	{
		return moduleFieldId ;
	}
	public void setFormComponentId(Long formComponentId )
	{
		this.formComponentId=formComponentId ;
	}

	public Long getFormComponentId(  )
	{
		return formComponentId ;
	}
	public void setFormComponentIdBean(Form_Component formComponentIdBean )
	{
		this.formComponentIdBean=formComponentIdBean ;
	}

	public Form_Component getFormComponentIdBean(  )
	{
		return formComponentIdBean ;
	}
	public void setModuleFieldIdBean(Integration_Service_Module_Field moduleFieldIdBean )
	{
		this.moduleFieldIdBean=moduleFieldIdBean ;
	}

	public Integration_Service_Module_Field getModuleFieldIdBean(  )
	{
		return moduleFieldIdBean ;
	}

	/**
	 * Wraps a single predicate in an all-of predicate. The result therefore matches exactly when
	 * formComponentIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long formComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]
                {
			formComponentIdEqual(formComponentId)
                });
	}
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the fields unchanged.
		if(row==null)
		{
			return;
		}
		// The row's original table name must equal this table's name. Otherwise it throws before
		// any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten. The casts throw ClassCastException if a stored value is not
		// a Long.
		setModuleFieldId( (Long) row.get("MODULE_FIELD_ID"));
		setFormComponentId( (Long) row.get("FORM_COMPONENT_ID"));

	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Columns are read by position: 0 is MODULE_FIELD_ID and 1 is FORM_COMPONENT_ID, the
			// same order used by toString and the serialized form. A full row sets both fields.
			if(row.allColumnValuesPresent())
			{
				setModuleFieldId( (Long) row.get(0) );
				setFormComponentId( (Long) row.get(1) );
			}
			else
			{
				// In a partial row, only the columns that are present are copied. Fields for
				// absent columns keep their current values.
				if(row.isColumnValuePresent(0))
				{
					setModuleFieldId( (Long) row.get(0) );
				}
				if(row.isColumnValuePresent(1))
				{
					setFormComponentId( (Long) row.get(1) );
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
		// For each foreign key, a null id or a failed lookup leaves the existing bean unchanged
		// rather than clearing it.
		Form_Component integrationModuleFormComponentFk1Entity=null;
		if(formComponentId!=null)
		{
			// If FORM_COMPONENT_ID is Form_Component's sole key column, a direct key lookup is
			// used. Otherwise a predicate search runs through the data set.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId );
				integrationModuleFormComponentFk1Entity=(Form_Component)parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				BeanPredicate  integrationModuleFormComponentFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
				integrationModuleFormComponentFk1Entity=(Form_Component)parentDataSet.getEntity(integrationModuleFormComponentFk1Predicate);
			}
		}
		if(integrationModuleFormComponentFk1Entity!=null)
		{
			setFormComponentIdBean(integrationModuleFormComponentFk1Entity);
			// Records the relation under the column name in the data set's index, so the
			// referenced entity can be traced back to this one.
			parentDataSet.updateRelationIndex(integrationModuleFormComponentFk1Entity,this,"FORM_COMPONENT_ID");
		}
		Integration_Service_Module_Field integrationModuleFormComponentFk2Entity=null;
		if(moduleFieldId!=null)
		{
			// Same choice as above: a key lookup when MODULE_FIELD_ID is the sole key of
			// Integration_Service_Module_Field, and a predicate search otherwise.
			if(Integration_Service_Module_Field.isPrimaryKey("MODULE_FIELD_ID"))
			{
				Integration_Service_Module_Field.IntegrationServiceModuleFieldEntityKey key = new Integration_Service_Module_Field.IntegrationServiceModuleFieldEntityKey(moduleFieldId );
				integrationModuleFormComponentFk2Entity=(Integration_Service_Module_Field)parentDataSet.getEntity("Integration_Service_Module_Field",key);
			}
			else
			{
				BeanPredicate  integrationModuleFormComponentFk2Predicate = Integration_Service_Module_Field.moduleFieldIdEqual(moduleFieldId);
				integrationModuleFormComponentFk2Entity=(Integration_Service_Module_Field)parentDataSet.getEntity(integrationModuleFormComponentFk2Predicate);
			}
		}
		if(integrationModuleFormComponentFk2Entity!=null)
		{
			setModuleFieldIdBean(integrationModuleFormComponentFk2Entity);
			parentDataSet.updateRelationIndex(integrationModuleFormComponentFk2Entity,this,"MODULE_FIELD_ID");
		}
	}


	/**
	 * Compares one field with a value using the factory operator codes: 0 equal, 1 not equal, 4
	 * and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in.
	 * Codes 2 and 3, other codes, and unknown column names fall through to false.
	 */
	@Override
	public boolean evaluate(String columnName , Object value,int operator )
	{
		if("MODULE_FIELD_ID".equals(columnName))
		{
			switch(operator)
			{

			case 0:
				return BeanPredicateUtil.equal(getModuleFieldId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getModuleFieldId(),value);
			case 4:
				// The ordering cases cast value to Long and the in/not-in cases cast it to
				// Collection. Any other argument type throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getModuleFieldId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModuleFieldId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModuleFieldId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getModuleFieldId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getModuleFieldId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getModuleFieldId(),(Collection)value);
			}

		}
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{

			case 0:
				return BeanPredicateUtil.equal(getFormComponentId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getFormComponentId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}

		}
		return false;
	}

	/**
	 * Two entities are equal when their formComponentId values are equal or both null.
	 * moduleFieldId and the linked entities are ignored, which keeps this consistent with
	 * hashCode.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Integration_Module_Form_Component))
		{
			return false;
		}
		Integration_Module_Form_Component passedIntegration_Module_Form_Component =(Integration_Module_Form_Component)object;
		boolean isPassedFormComponentIdNull =passedIntegration_Module_Form_Component.getFormComponentId(  )==null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull )
		{
			if(!passedIntegration_Module_Form_Component.getFormComponentId(  ).equals(this.formComponentId ))
			{
				return false;
			}
		}
		else
		{
			// Reached when at least one id is null. A mix of null and non-null is unequal, and two
			// nulls are equal.
			if(isPassedFormComponentIdNull!=isThisFormComponentIdNull)
			{
				return false;
			}
		}
		return true;
	}
	@Override
	public int hashCode()
	{
		// The hash is computed once and kept. For id 7 the value becomes -1 + 7 = 6. A null id
		// leaves -1, so the check runs again on the next call.
		if(hashCode==-1)
		{
			if(formComponentId!=null)
			{
				hashCode+=formComponentId.hashCode();
			}

		}
		return hashCode;
	}
	/**
	 * For example, ids 3 and 7 give
	 * Integration_Module_Form_Component={MODULE_FIELD_ID=3,FORM_COMPONENT_ID=7}. A null id prints
	 * as null.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MODULE_FIELD_ID");
		sb.append(equal);
		sb.append(getModuleFieldId() );
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId() );
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
	 * long only when present. Two set ids take 18 bytes and two nulls take 2.
	 */
	@Override
	public void writeExternal(ObjectOutput out)
			throws IOException
	{
		if(moduleFieldId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(moduleFieldId);
		}
		if(formComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
	}

	@Override 
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
	{
		// Fields are read in the order they were written. Any marker other than 'p' is treated as
		// present and followed by a long, and a null field keeps its current value.
		if( in.readByte() != 'p')
		{
			this.moduleFieldId  =in.readLong();
		}
		if( in.readByte() != 'p')
		{
			this.formComponentId  =in.readLong();
		}
	}
	/**
	 * Each factory pairs this table and a column with the value and an operator code. In-memory
	 * checks use the same codes as evaluate's switch.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate moduleFieldIdEqual(Long moduleFieldId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","MODULE_FIELD_ID",moduleFieldId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate moduleFieldIdGreaterThanOrEqual(Long moduleFieldId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","MODULE_FIELD_ID",moduleFieldId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate moduleFieldIdGreaterThan(Long moduleFieldId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","MODULE_FIELD_ID",moduleFieldId,5);
	}

	/**
	 * Takes a list of ids for operator 8. evaluate handles that code as membership in a
	 * Collection.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate moduleFieldIdIn(List<Long> moduleFieldId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","MODULE_FIELD_ID",moduleFieldId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate moduleFieldIdLessThanOrEqual(Long moduleFieldId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","MODULE_FIELD_ID",moduleFieldId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate moduleFieldIdLessThan(Long moduleFieldId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","MODULE_FIELD_ID",moduleFieldId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate moduleFieldIdNotEqual(Long moduleFieldId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","MODULE_FIELD_ID",moduleFieldId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate moduleFieldIdNotIn(List<Long> moduleFieldId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","MODULE_FIELD_ID",moduleFieldId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","FORM_COMPONENT_ID",formComponentId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","FORM_COMPONENT_ID",formComponentId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","FORM_COMPONENT_ID",formComponentId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return  new com.zoho.creator.entitymodel.BeanPredicate("Integration_Module_Form_Component","FORM_COMPONENT_ID",formComponentId,9);
	}

	/**
	 * Joins Form_Component, as the base table, to this table on FORM_COMPONENT_ID. The reversed
	 * variant below swaps the two roles.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Join join = new Join("Form_Component","Integration_Module_Form_Component",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Join join = new Join("Integration_Module_Form_Component","Form_Component",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * A null or empty alias gives the unaliased table. baseTableAlias applies to Form_Component
	 * and refTableAlias applies to this table.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Form_Component",baseTableAlias):new Table("Form_Component");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Integration_Module_Form_Component",refTableAlias):new Table("Integration_Module_Form_Component");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Here the roles are reversed: baseTableAlias names this table and refTableAlias names
	 * Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Form_Component",refTableAlias):new Table("Form_Component");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Integration_Module_Form_Component",baseTableAlias):new Table("Integration_Module_Form_Component");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Joins Integration_Service_Module_Field, as the base table, to this table on MODULE_FIELD_ID.
	 */
	public static Join getModuleFieldIdJoin(int joinType)
	{
		String[] baseColumns = {"MODULE_FIELD_ID"};
		String[] refColumns = {"MODULE_FIELD_ID"};
		Join join = new Join("Integration_Service_Module_Field","Integration_Module_Form_Component",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedModuleFieldIdJoin(int joinType)
	{
		String[] refColumns = {"MODULE_FIELD_ID"};
		String[] baseColumns = {"MODULE_FIELD_ID"};
		Join join = new Join("Integration_Module_Form_Component","Integration_Service_Module_Field",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * A null or empty alias gives the unaliased table. baseTableAlias applies to
	 * Integration_Service_Module_Field and refTableAlias applies to this table.
	 */
	public static Join getModuleFieldIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"MODULE_FIELD_ID"};
		String[] refColumns = {"MODULE_FIELD_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Integration_Service_Module_Field",baseTableAlias):new Table("Integration_Service_Module_Field");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Integration_Module_Form_Component",refTableAlias):new Table("Integration_Module_Form_Component");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Reversed roles: baseTableAlias names this table and refTableAlias names
	 * Integration_Service_Module_Field.
	 */
	public static Join getReversedModuleFieldIdJoin(int joinType, String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"MODULE_FIELD_ID"};
		String[] baseColumns = {"MODULE_FIELD_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Integration_Service_Module_Field",refTableAlias):new Table("Integration_Service_Module_Field");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Integration_Module_Form_Component",baseTableAlias):new Table("Integration_Module_Form_Component");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
