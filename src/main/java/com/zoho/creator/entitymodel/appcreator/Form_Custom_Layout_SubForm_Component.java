/*
 * Represents one row of the Form_Custom_Layout_SubForm_Component table as a bean with four Long
 * columns, where LAYOUT_COMPONENT_ID is the single key column. Values come in through update, from
 * either a persistence Row or an EntityRow. updateRelations then resolves each id against the
 * owning EntityDataSet, stores the matched Form_Custom_Layout_Component, Form_Custom_Layout or
 * Form_Component in the bean fields, and records each link in the data set's relation index.
 * Static helpers build BeanPredicate filters and query Join objects over the same columns, and
 * evaluate applies one comparison to one column in memory. Equality and hashing depend only on the
 * key column, and writeExternal and readExternal stream the four ids in one fixed order.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can hold and look up instances, and Externalizable so the
 * four ids can be streamed. Only the ids go into the stream; the parent data set and the resolved
 * beans do not.
 */
public class Form_Custom_Layout_SubForm_Component implements Entity,Externalizable{
	
	static final long serialVersionUID=1897530036L;
	
	/**
	 * Cached hash value, where -1 means not yet computed. Every constructor sets it back to -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for related entities. writeExternal does not write
	 * it, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
 	
	/**
	 * Public no-argument constructor, which Externalizable needs to create the object before
	 * readExternal fills in its ids.
	 */
	public Form_Custom_Layout_SubForm_Component()
	{
		hashCode = -1;
	}
 	/**
 	 * Creates a row bound to a data set, with all ids null until the setters or update fill them.
 	 */
 	public Form_Custom_Layout_SubForm_Component(EntityDataSet eds)
	{
		this.parentDataSet = eds;
		hashCode = -1;
	}
	/**
	 * Copies only the four id values from the original. The resolved bean fields stay null, so
	 * updateRelations must run again against the new data set to fill them.
	 */
	public Form_Custom_Layout_SubForm_Component(EntityDataSet parentDataSet,Form_Custom_Layout_SubForm_Component form_custom_layout_subform_component_orig)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		layoutComponentId = form_custom_layout_subform_component_orig.getLayoutComponentId();
		layoutId = form_custom_layout_subform_component_orig.getLayoutId();
		subformComponentId = form_custom_layout_subform_component_orig.getSubformComponentId();
		formComponentId = form_custom_layout_subform_component_orig.getFormComponentId();
	}
	
	/**
	 * Lookup key holding the key column value. getPrimaryKey returns one, and updateRelations
	 * builds the matching key types of other entities in the same way for data-set lookups by key.
	 */
	public static class FormCustomLayoutSubFormComponentEntityKey implements Entity.EntityKey
	{
		private final long layoutComponentId;
		private final int hashCode;

		/**
		 * Takes a primitive long, so a boxed null id cannot be wrapped; unboxing a null Long at a
		 * call site throws NullPointerException.
		 */
		public FormCustomLayoutSubFormComponentEntityKey(long layoutComponentIdentity)
		{
			this.layoutComponentId = layoutComponentIdentity;
			// The hash is fixed at construction because the id field is final. For id 42 it is
			// Long.hashCode(42), which is 42.
			hashCode = Long.hashCode(layoutComponentId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}
			// Requires exactly the same class, so an instance of a subclass never equals this key.
			if(obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			FormCustomLayoutSubFormComponentEntityKey passedEntityKey = (FormCustomLayoutSubFormComponentEntityKey)obj;
			if(this.layoutComponentId != passedEntityKey.layoutComponentId)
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
			// Prints the id in square brackets, for example [42].
			return "["+layoutComponentId+"]";
		}

	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy shares no bean references with this row; only the ids carry over, and the copy
		// is bound to the data set that was passed in.
		Form_Custom_Layout_SubForm_Component form_custom_layout_subform_component_copy = new Form_Custom_Layout_SubForm_Component(parentDataSet,this);
		return form_custom_layout_subform_component_copy;
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Form_Custom_Layout_SubForm_Component";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Rebinding changes only where later updateRelations calls search. Beans already resolved stay
	 * as they are.
	 */
	public void setParentDataSet(EntityDataSet eds)
	{
		parentDataSet = eds;
	}

	/**
	 * The Long id is unboxed into the key's long constructor, so a row whose layoutComponentId is
	 * null throws NullPointerException here.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		return new FormCustomLayoutSubFormComponentEntityKey(layoutComponentId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Sets only the key column, which is enough to identify the record. The other three
		// columns are left unset in the returned row.
		Row row = new Row("Form_Custom_Layout_SubForm_Component");
		row.set("LAYOUT_COMPONENT_ID",layoutComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LAYOUT_COMPONENT_IDColumn = new Column("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID");
		// Comparator code 0 is the same code that evaluate and the Equal factories below use for
		// equality. The criteria therefore selects the row whose LAYOUT_COMPONENT_ID equals this
		// id.
		pkCriteria = new Criteria(LAYOUT_COMPONENT_IDColumn,layoutComponentId,0);
		return pkCriteria;
	}

	/**
	 * Names of the key columns, with a single entry. isPrimaryKey reads it, and getPKColumnDetails
	 * returns this same array instance.
	 */
	private static String[] pkColumns = new String[]{"LAYOUT_COMPONENT_ID"};
	/**
	 * Column values, which stay null until set. A null value is written as a 'p' marker by
	 * writeExternal and skipped by updateRelations.
	 */
	private Long layoutComponentId;
	private Long layoutId;
	private Long subformComponentId;
	private Long formComponentId;
	/**
	 * Related entities resolved by updateRelations. Each one is set only when its id is non-null
	 * and a match is found; otherwise it keeps its earlier value.
	 */
	private Form_Custom_Layout_Component layoutComponentIdBean;
	private Form_Custom_Layout layoutIdBean;
	private Form_Component subformComponentIdBean;
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every name given is a key column. For example,
	 * isPrimaryKey("LAYOUT_COMPONENT_ID") is true and
	 * isPrimaryKey("LAYOUT_COMPONENT_ID","LAYOUT_ID") is false. A call with no names returns true,
	 * because the loop body never runs.
	 */
	public static boolean isPrimaryKey(String ... columnDetails)
	{
		for(int i=0; i<columnDetails.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnDetails[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps an exact, case-sensitive column name to its value. An unknown name also returns null,
	 * so a null result alone does not show whether the column exists.
	 */
	public Object get(String columnDetails)
	{
		if("LAYOUT_COMPONENT_ID".equals(columnDetails))
		{
			return this.getLayoutComponentId();
		}
		if("LAYOUT_ID".equals(columnDetails))
		{
			return this.getLayoutId();
		}
		if("SUBFORM_COMPONENT_ID".equals(columnDetails))
		{
			return this.getSubformComponentId();
		}
		if("FORM_COMPONENT_ID".equals(columnDetails))
		{
			return this.getFormComponentId();
		}
		return null;
	}

	public void setLayoutComponentId(Long layoutComponentId)
	{
		this.layoutComponentId = layoutComponentId;
	}

	public Long getLayoutComponentId()
	{
		return this.layoutComponentId;
	}

	public void setLayoutId(Long layoutId)
	{
		this.layoutId = layoutId;
	}

	public Long getLayoutId()
	{
		return this.layoutId;
	}

	public void setSubformComponentId(Long subformComponentId)
	{
		this.subformComponentId = subformComponentId;
	}

	public Long getSubformComponentId()
	{
		return this.subformComponentId;
	}

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return this.formComponentId;
	}

	/**
	 * Does not change layoutComponentId. updateRelations is what sets this field from the id.
	 */
	public void setLayoutComponentIdBean(Form_Custom_Layout_Component layoutComponentIdBean_local)
	{
		this.layoutComponentIdBean = layoutComponentIdBean_local;
	}

	public Form_Custom_Layout_Component getLayoutComponentIdBean()
	{
		return this.layoutComponentIdBean;
	}

	public void setLayoutIdBean(Form_Custom_Layout layoutIdBean_local)
	{
		this.layoutIdBean = layoutIdBean_local;
	}

	public Form_Custom_Layout getLayoutIdBean()
	{
		return this.layoutIdBean;
	}

	public void setSubformComponentIdBean(Form_Component subformComponentIdBean_local)
	{
		this.subformComponentIdBean = subformComponentIdBean_local;
	}

	public Form_Component getSubformComponentIdBean()
	{
		return this.subformComponentIdBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean_local)
	{
		this.formComponentIdBean = formComponentIdBean_local;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}

	/**
	 * Returns a Predicate matching the passed primary key value.
	 * @param layoutComponentIdentity the LAYOUT_COMPONENT_ID value.
	 * 
	 * @return Predicate The predicate having the primary keys of the passed values.
	 */
	public static Predicate getPKPredicate(Long layoutComponentIdentity)
	{
		// allPredicate over a single predicate matches exactly when layoutComponentIdEqual does. A
		// null id is passed through to the BeanPredicate as it is.
		return PredicateUtils.allPredicate(new Predicate[]
		{layoutComponentIdEqual(layoutComponentIdentity)});
	}

	/**
	 * Overwrites all four ids from the row, so a column that the row returns as null becomes null
	 * here as well.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
		{
			return;
		}
		// The row must come from this table, otherwise IllegalArgumentException is thrown before
		// any field is changed.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a row holding another type in one of these columns throws
		// ClassCastException, possibly after the earlier columns have already been set.
		this.setLayoutComponentId((Long)row.get("LAYOUT_COMPONENT_ID"));
		this.setLayoutId((Long)row.get("LAYOUT_ID"));
		this.setSubformComponentId((Long)row.get("SUBFORM_COMPONENT_ID"));
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
	}

	/**
	 * Reads columns by position: 0 is LAYOUT_COMPONENT_ID, 1 is LAYOUT_ID, 2 is
	 * SUBFORM_COMPONENT_ID and 3 is FORM_COMPONENT_ID. This order must match the EntityRow's
	 * column order for this table. A null EntityRow changes nothing.
	 */
	public void update(EntityRow er) throws SQLException
	{
		if(er != null)
		{
			if(!er.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new java.lang.IllegalArgumentException("Table names do not match");
			}
			
			// When every column is present, all four are copied. Otherwise only the present
			// columns are copied and the rest keep their current values, so a row holding only
			// position 1 changes layoutId alone.
			if(er.allColumnValuesPresent())
			{
				this.setLayoutComponentId((Long)er.get(0));
				this.setLayoutId((Long)er.get(1));
				this.setSubformComponentId((Long)er.get(2));
				this.setFormComponentId((Long)er.get(3));
			}
			else
			{
				if(er.isColumnValuePresent(0))
				{
					this.setLayoutComponentId((Long)er.get(0));
				}
				if(er.isColumnValuePresent(1))
				{
					this.setLayoutId((Long)er.get(1));
				}
				if(er.isColumnValuePresent(2))
				{
					this.setSubformComponentId((Long)er.get(2));
				}
				if(er.isColumnValuePresent(3))
				{
					this.setFormComponentId((Long)er.get(3));
				}
			}
		}
	}

	/**
	 * Resolves each non-null id to its related entity in parentDataSet, stores it in the matching
	 * bean field and passes it to the data set's relation index along with this row's column name.
	 * parentDataSet must be set whenever any id is non-null, or this throws NullPointerException.
	 * The four lookups are independent, so one miss does not stop the others.
	 */
	public void updateRelations()
	{
		Form_Custom_Layout_Component form_custom_layout_subform_component_fk_1_Entity = null;
		if(layoutComponentId != null)
		{			
			// If the referenced column is the other table's key, a direct lookup by key is used.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(Form_Custom_Layout_Component.isPrimaryKey("LAYOUT_COMPONENT_ID") ) 
			{
				Form_Custom_Layout_Component.FormCustomLayoutComponentEntityKey entityKey = new Form_Custom_Layout_Component.FormCustomLayoutComponentEntityKey(layoutComponentId);
				form_custom_layout_subform_component_fk_1_Entity = (Form_Custom_Layout_Component)parentDataSet.getEntity("Form_Custom_Layout_Component", entityKey);
			}
			else 
			{
				BeanPredicate form_custom_layout_subform_component_fk_1_Predicate = Form_Custom_Layout_Component.layoutComponentIdEqual(layoutComponentId);
				form_custom_layout_subform_component_fk_1_Entity = (Form_Custom_Layout_Component)parentDataSet.getEntity(form_custom_layout_subform_component_fk_1_Predicate);
			}
		}
		// Only a found entity changes state. A miss, or a null id, leaves the previous bean and
		// the relation index untouched.
		if(form_custom_layout_subform_component_fk_1_Entity != null)
		{
			this.setLayoutComponentIdBean(form_custom_layout_subform_component_fk_1_Entity);
			parentDataSet.updateRelationIndex(form_custom_layout_subform_component_fk_1_Entity,this,"LAYOUT_COMPONENT_ID");
		}
		Form_Custom_Layout form_custom_layout_subform_component_fk_2_Entity = null;
		if(layoutId != null)
		{			
			if(Form_Custom_Layout.isPrimaryKey("LAYOUT_ID") ) 
			{
				Form_Custom_Layout.FormCustomLayoutEntityKey entityKey = new Form_Custom_Layout.FormCustomLayoutEntityKey(layoutId);
				form_custom_layout_subform_component_fk_2_Entity = (Form_Custom_Layout)parentDataSet.getEntity("Form_Custom_Layout", entityKey);
			}
			else 
			{
				BeanPredicate form_custom_layout_subform_component_fk_2_Predicate = Form_Custom_Layout.layoutIdEqual(layoutId);
				form_custom_layout_subform_component_fk_2_Entity = (Form_Custom_Layout)parentDataSet.getEntity(form_custom_layout_subform_component_fk_2_Predicate);
			}
		}
		if(form_custom_layout_subform_component_fk_2_Entity != null)
		{
			this.setLayoutIdBean(form_custom_layout_subform_component_fk_2_Entity);
			parentDataSet.updateRelationIndex(form_custom_layout_subform_component_fk_2_Entity,this,"LAYOUT_ID");
		}
		Form_Component form_custom_layout_subform_component_fk_3_Entity = null;
		if(subformComponentId != null)
		{			
			// SUBFORM_COMPONENT_ID points at a Form_Component row, so it is resolved through that
			// table's FORM_COMPONENT_ID key, the same lookup FORM_COMPONENT_ID uses below. Equal
			// ids therefore resolve both beans to the same entity.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID") ) 
			{
				Form_Component.FormComponentEntityKey entityKey = new Form_Component.FormComponentEntityKey(subformComponentId);
				form_custom_layout_subform_component_fk_3_Entity = (Form_Component)parentDataSet.getEntity("Form_Component", entityKey);
			}
			else 
			{
				BeanPredicate form_custom_layout_subform_component_fk_3_Predicate = Form_Component.formComponentIdEqual(subformComponentId);
				form_custom_layout_subform_component_fk_3_Entity = (Form_Component)parentDataSet.getEntity(form_custom_layout_subform_component_fk_3_Predicate);
			}
		}
		if(form_custom_layout_subform_component_fk_3_Entity != null)
		{
			this.setSubformComponentIdBean(form_custom_layout_subform_component_fk_3_Entity);
			// The link is registered under SUBFORM_COMPONENT_ID, so the two links to
			// Form_Component are told apart in the index by column name.
			parentDataSet.updateRelationIndex(form_custom_layout_subform_component_fk_3_Entity,this,"SUBFORM_COMPONENT_ID");
		}
		Form_Component form_custom_layout_subform_component_fk_4_Entity = null;
		if(formComponentId != null)
		{			
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID") ) 
			{
				Form_Component.FormComponentEntityKey entityKey = new Form_Component.FormComponentEntityKey(formComponentId);
				form_custom_layout_subform_component_fk_4_Entity = (Form_Component)parentDataSet.getEntity("Form_Component", entityKey);
			}
			else 
			{
				BeanPredicate form_custom_layout_subform_component_fk_4_Predicate = Form_Component.formComponentIdEqual(formComponentId);
				form_custom_layout_subform_component_fk_4_Entity = (Form_Component)parentDataSet.getEntity(form_custom_layout_subform_component_fk_4_Predicate);
			}
		}
		if(form_custom_layout_subform_component_fk_4_Entity != null)
		{
			this.setFormComponentIdBean(form_custom_layout_subform_component_fk_4_Entity);
			parentDataSet.updateRelationIndex(form_custom_layout_subform_component_fk_4_Entity,this,"FORM_COMPONENT_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
	public boolean evaluate(String columnDetails,Object valueObject,int comparatorType)
	{
		// Unknown column names and operator codes outside the listed set, such as 2 or 3, fall
		// through every branch and return false.
		if("LAYOUT_COMPONENT_ID".equals(columnDetails))
		{
			switch(comparatorType)
			{
			case 0:
				// Equality and inequality pass valueObject without a cast, so a value of any type
				// can be compared.
				return BeanPredicateUtil.equal(this.getLayoutComponentId(),valueObject);
			case 1:
				return BeanPredicateUtil.notEqual(this.getLayoutComponentId(),valueObject);
			case 4:
				// Ordering codes cast valueObject to Long, so another type throws
				// ClassCastException. A null value passes the cast and is handed to
				// BeanPredicateUtil as it is.
				return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutComponentId(), (Long)valueObject);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLayoutComponentId(), (Long)valueObject);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLayoutComponentId(), (Long)valueObject);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLayoutComponentId(), (Long)valueObject);
			case 8:
				// The in and not-in codes expect valueObject to be a Collection, matching the List
				// that layoutComponentIdIn and layoutComponentIdNotIn store.
				return BeanPredicateUtil.in(this.getLayoutComponentId(), (Collection)valueObject);
			case 9:
				return BeanPredicateUtil.notIn(this.getLayoutComponentId(), (Collection)valueObject);
			}
		}
		else if("LAYOUT_ID".equals(columnDetails))
		{
			switch(comparatorType)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getLayoutId(),valueObject);
			case 1:
				return BeanPredicateUtil.notEqual(this.getLayoutId(),valueObject);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutId(), (Long)valueObject);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLayoutId(), (Long)valueObject);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLayoutId(), (Long)valueObject);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLayoutId(), (Long)valueObject);
			case 8:
				return BeanPredicateUtil.in(this.getLayoutId(), (Collection)valueObject);
			case 9:
				return BeanPredicateUtil.notIn(this.getLayoutId(), (Collection)valueObject);
			}
		}
		else if("SUBFORM_COMPONENT_ID".equals(columnDetails))
		{
			switch(comparatorType)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getSubformComponentId(),valueObject);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSubformComponentId(),valueObject);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSubformComponentId(), (Long)valueObject);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSubformComponentId(), (Long)valueObject);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSubformComponentId(), (Long)valueObject);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSubformComponentId(), (Long)valueObject);
			case 8:
				return BeanPredicateUtil.in(this.getSubformComponentId(), (Collection)valueObject);
			case 9:
				return BeanPredicateUtil.notIn(this.getSubformComponentId(), (Collection)valueObject);
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnDetails))
		{
			switch(comparatorType)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getFormComponentId(),valueObject);
			case 1:
				return BeanPredicateUtil.notEqual(this.getFormComponentId(),valueObject);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)valueObject);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)valueObject);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)valueObject);
			case 7:
				return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)valueObject);
			case 8:
				return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)valueObject);
			case 9:
				return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)valueObject);
			}
		}
		// Reached for an unknown column name, or for a known column with an unlisted operator
		// code.
		return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Compares only layoutComponentId, so rows with the same id are equal whatever their other
		// three columns hold. Two rows whose ids are both null are also equal.
		if(obj == null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		// Uses instanceof, so an instance of a subclass can also compare equal.
		if(!(obj instanceof Form_Custom_Layout_SubForm_Component))
		{
			return false;
		}
		Form_Custom_Layout_SubForm_Component passedForm_Custom_Layout_SubForm_Component = (Form_Custom_Layout_SubForm_Component)obj;
		{
			boolean isPassedLayoutComponentIdNull = passedForm_Custom_Layout_SubForm_Component.getLayoutComponentId() == null;
			boolean isThisLayoutComponentIdNull = this.layoutComponentId == null;
			if(!isPassedLayoutComponentIdNull && !isThisLayoutComponentIdNull)
			{
				if(!passedForm_Custom_Layout_SubForm_Component.getLayoutComponentId().equals(this.layoutComponentId))
				{
					return false;
				}
			}
			else if(isPassedLayoutComponentIdNull != isThisLayoutComponentIdNull)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Starts from -1, adds the id's hash once and caches the sum, so for id 5 the result is -1
		// + 5 = 4. With a null id nothing is added and -1 is returned, which matches equals
		// treating two null ids as equal.
		if(this.hashCode == -1 && this.layoutComponentId != null )
		{
			this.hashCode += layoutComponentId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Example output:
		// Form_Custom_Layout_SubForm_Component={LAYOUT_COMPONENT_ID=7,LAYOUT_ID=3,SUBFORM_COMPONENT_ID=null,FORM_COMPONENT_ID=9}.
		// Null ids print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LAYOUT_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getLayoutComponentId());
		sb.append(comma);
		sb.append("LAYOUT_ID");
		sb.append(equal);
		sb.append(this.getLayoutId());
		sb.append(comma);
		sb.append("SUBFORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getSubformComponentId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each id as a marker byte, either 'p' for null or 's' followed by the eight-byte long.
	 * The order is LAYOUT_COMPONENT_ID, LAYOUT_ID, SUBFORM_COMPONENT_ID, FORM_COMPONENT_ID. A row
	 * with only LAYOUT_ID set writes p, then s and its long, then p, then p.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(layoutComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(layoutComponentId);
		}
		if(layoutId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(layoutId);
		}
		if(subformComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(subformComponentId);
		}
		if(formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
	}

	/**
	 * Must read in the same order writeExternal writes. Any byte other than 'p' is taken as a
	 * present value followed by a long. A 'p' leaves the field untouched, which is null on an
	 * instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// parentDataSet and the resolved beans are not in the stream, so after reading,
		// setParentDataSet and updateRelations are needed before the bean fields hold anything.
		if(in.readByte() != 'p')
		{
			layoutComponentId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			layoutId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			subformComponentId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			formComponentId = in.readLong();
		}
	}

	/**
	 * Each predicate factory below names this table, one column, the given value and an operator
	 * code from the list above evaluate. The value is stored as given, null included.
	 */
	public static BeanPredicate layoutComponentIdEqual(Long layoutComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID",layoutComponentIdentity,0);
	}

	public static BeanPredicate layoutComponentIdGreaterThanOrEqual(Long layoutComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID",layoutComponentIdentity,4);
	}

	public static BeanPredicate layoutComponentIdGreaterThan(Long layoutComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID",layoutComponentIdentity,5);
	}

	/**
	 * The In and NotIn factories take a List and use codes 8 and 9. evaluate later reads that
	 * value as a Collection.
	 */
	public static BeanPredicate layoutComponentIdIn(List<Long> layoutComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID",layoutComponentIdentity,8);
	}

	public static BeanPredicate layoutComponentIdLessThanOrEqual(Long layoutComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID",layoutComponentIdentity,6);
	}

	public static BeanPredicate layoutComponentIdLessThan(Long layoutComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID",layoutComponentIdentity,7);
	}

	public static BeanPredicate layoutComponentIdNotEqual(Long layoutComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID",layoutComponentIdentity,1);
	}

	public static BeanPredicate layoutComponentIdNotIn(List<Long> layoutComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_COMPONENT_ID",layoutComponentIdentity,9);
	}

	/**
	 * LAYOUT_ID factories, following the same code pattern: 0, 4, 5, 8, 6, 7, 1 and 9.
	 */
	public static BeanPredicate layoutIdEqual(Long layoutIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_ID",layoutIdentity,0);
	}

	public static BeanPredicate layoutIdGreaterThanOrEqual(Long layoutIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_ID",layoutIdentity,4);
	}

	public static BeanPredicate layoutIdGreaterThan(Long layoutIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_ID",layoutIdentity,5);
	}

	public static BeanPredicate layoutIdIn(List<Long> layoutIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_ID",layoutIdentity,8);
	}

	public static BeanPredicate layoutIdLessThanOrEqual(Long layoutIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_ID",layoutIdentity,6);
	}

	public static BeanPredicate layoutIdLessThan(Long layoutIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_ID",layoutIdentity,7);
	}

	public static BeanPredicate layoutIdNotEqual(Long layoutIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_ID",layoutIdentity,1);
	}

	public static BeanPredicate layoutIdNotIn(List<Long> layoutIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","LAYOUT_ID",layoutIdentity,9);
	}

	/**
	 * Factories for SUBFORM_COMPONENT_ID, the column that updateRelations resolves through
	 * Form_Component.
	 */
	public static BeanPredicate subformComponentIdEqual(Long subformComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","SUBFORM_COMPONENT_ID",subformComponentIdentity,0);
	}

	public static BeanPredicate subformComponentIdGreaterThanOrEqual(Long subformComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","SUBFORM_COMPONENT_ID",subformComponentIdentity,4);
	}

	public static BeanPredicate subformComponentIdGreaterThan(Long subformComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","SUBFORM_COMPONENT_ID",subformComponentIdentity,5);
	}

	public static BeanPredicate subformComponentIdIn(List<Long> subformComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","SUBFORM_COMPONENT_ID",subformComponentIdentity,8);
	}

	public static BeanPredicate subformComponentIdLessThanOrEqual(Long subformComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","SUBFORM_COMPONENT_ID",subformComponentIdentity,6);
	}

	public static BeanPredicate subformComponentIdLessThan(Long subformComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","SUBFORM_COMPONENT_ID",subformComponentIdentity,7);
	}

	public static BeanPredicate subformComponentIdNotEqual(Long subformComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","SUBFORM_COMPONENT_ID",subformComponentIdentity,1);
	}

	public static BeanPredicate subformComponentIdNotIn(List<Long> subformComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","SUBFORM_COMPONENT_ID",subformComponentIdentity,9);
	}

	/**
	 * Factories for FORM_COMPONENT_ID, which updateRelations also resolves through Form_Component.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","FORM_COMPONENT_ID",formComponentIdentity,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","FORM_COMPONENT_ID",formComponentIdentity,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","FORM_COMPONENT_ID",formComponentIdentity,5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","FORM_COMPONENT_ID",formComponentIdentity,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","FORM_COMPONENT_ID",formComponentIdentity,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","FORM_COMPONENT_ID",formComponentIdentity,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","FORM_COMPONENT_ID",formComponentIdentity,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentIdentity)
	{
		return new BeanPredicate("Form_Custom_Layout_SubForm_Component","FORM_COMPONENT_ID",formComponentIdentity,9);
	}

	/**Join from Form_Custom_Layout_Component to Form_Custom_Layout_SubForm_Component
	 **on LAYOUT_COMPONENT_ID, using the passed join type.
	 * @return Join
	 */
	public static Join getLayoutComponentIdJoin(int joinType)
	{
		Join layoutComponentIdJoin = null;
		// te1col names columns of the first table and te2col columns of the second, paired by
		// position. Here both sides use LAYOUT_COMPONENT_ID.
		String[] te1col = new String[]{"LAYOUT_COMPONENT_ID"};
		String[] te2col = new String[]{"LAYOUT_COMPONENT_ID"};
		layoutComponentIdJoin = new Join("Form_Custom_Layout_Component","Form_Custom_Layout_SubForm_Component",te1col, te2col, joinType);
		return layoutComponentIdJoin;
	}


	/**Join from Form_Custom_Layout_SubForm_Component to Form_Custom_Layout_Component
	 **on LAYOUT_COMPONENT_ID, using the passed join type.
	 * @return Join
	 */
	public static Join getReversedLayoutComponentIdJoin(int joinType)
	{
		Join reversedLayoutComponentIdJoin = null;
		String[] te1col = new String[]{"LAYOUT_COMPONENT_ID"};
		String[] te2col = new String[]{"LAYOUT_COMPONENT_ID"};
		// The reversed form swaps only which table is named first. The column pair is identical on
		// both sides, so the arrays need no swap.
		reversedLayoutComponentIdJoin = new Join("Form_Custom_Layout_SubForm_Component","Form_Custom_Layout_Component",te1col,te2col, joinType);
		return reversedLayoutComponentIdJoin;
	}


	/**Join from Form_Custom_Layout_Component to Form_Custom_Layout_SubForm_Component
	 **on LAYOUT_COMPONENT_ID, using the passed join type and optional table aliases.
	 * @return Join
	 */
	public static Join getLayoutComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		Join layoutComponentIdJoin = null;
		String[] te1col = new String[]{"LAYOUT_COMPONENT_ID"};
		String[] te2col = new String[]{"LAYOUT_COMPONENT_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		// A null or empty alias falls back to the plain table name, so passing null for both
		// aliases gives the same tables as the two-argument form.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Custom_Layout_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Custom_Layout_Component");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Form_Custom_Layout_SubForm_Component",referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Form_Custom_Layout_SubForm_Component");
		}
		layoutComponentIdJoin = new Join(baseTable,referenceTable, te1col, te2col, joinType);
		return layoutComponentIdJoin;
	}


	/**Join from Form_Custom_Layout_SubForm_Component to Form_Custom_Layout_Component
	 **on LAYOUT_COMPONENT_ID, using the passed join type and optional table aliases.
	 * @return Join
	 */
	public static Join getReversedLayoutComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		Join reversedLayoutComponentIdJoin = null;
		String[] te1col = new String[]{"LAYOUT_COMPONENT_ID"};
		String[] te2col = new String[]{"LAYOUT_COMPONENT_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		// In the reversed form the base table is this one, so baseTableAlias applies to
		// Form_Custom_Layout_SubForm_Component and referenceTableAlias applies to
		// Form_Custom_Layout_Component.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Custom_Layout_SubForm_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Custom_Layout_SubForm_Component");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Form_Custom_Layout_Component",referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Form_Custom_Layout_Component");
		}
		reversedLayoutComponentIdJoin = new Join(baseTable,referenceTable,te1col,te2col, joinType);
		return reversedLayoutComponentIdJoin;
	}


	/**Join from Form_Custom_Layout to Form_Custom_Layout_SubForm_Component
	 **on LAYOUT_ID, using the passed join type.
	 * @return Join
	 */
	public static Join getLayoutIdJoin(int joinType)
	{
		Join layoutIdJoin = null;
		// Both sides use LAYOUT_ID, pairing this table's layout column with the same-named column
		// of Form_Custom_Layout.
		String[] te1col = new String[]{"LAYOUT_ID"};
		String[] te2col = new String[]{"LAYOUT_ID"};
		layoutIdJoin = new Join("Form_Custom_Layout","Form_Custom_Layout_SubForm_Component",te1col, te2col, joinType);
		return layoutIdJoin;
	}


	/**Join from Form_Custom_Layout_SubForm_Component to Form_Custom_Layout
	 **on LAYOUT_ID, using the passed join type.
	 * @return Join
	 */
	public static Join getReversedLayoutIdJoin(int joinType)
	{
		Join reversedLayoutIdJoin = null;
		String[] te1col = new String[]{"LAYOUT_ID"};
		String[] te2col = new String[]{"LAYOUT_ID"};
		reversedLayoutIdJoin = new Join("Form_Custom_Layout_SubForm_Component","Form_Custom_Layout",te1col,te2col, joinType);
		return reversedLayoutIdJoin;
	}


	/**Join from Form_Custom_Layout to Form_Custom_Layout_SubForm_Component
	 **on LAYOUT_ID, using the passed join type and optional table aliases.
	 * @return Join
	 */
	public static Join getLayoutIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		Join layoutIdJoin = null;
		String[] te1col = new String[]{"LAYOUT_ID"};
		String[] te2col = new String[]{"LAYOUT_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		// The aliases follow the table order: the base alias goes to Form_Custom_Layout and the
		// reference alias goes to this table.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Custom_Layout",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Custom_Layout");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Form_Custom_Layout_SubForm_Component",referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Form_Custom_Layout_SubForm_Component");
		}
		layoutIdJoin = new Join(baseTable,referenceTable, te1col, te2col, joinType);
		return layoutIdJoin;
	}


	/**Join from Form_Custom_Layout_SubForm_Component to Form_Custom_Layout
	 **on LAYOUT_ID, using the passed join type and optional table aliases.
	 * @return Join
	 */
	public static Join getReversedLayoutIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		Join reversedLayoutIdJoin = null;
		String[] te1col = new String[]{"LAYOUT_ID"};
		String[] te2col = new String[]{"LAYOUT_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Custom_Layout_SubForm_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Custom_Layout_SubForm_Component");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Form_Custom_Layout",referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Form_Custom_Layout");
		}
		reversedLayoutIdJoin = new Join(baseTable,referenceTable,te1col,te2col, joinType);
		return reversedLayoutIdJoin;
	}


	/**Join from Form_Component to Form_Custom_Layout_SubForm_Component
	 **on FORM_COMPONENT_ID = SUBFORM_COMPONENT_ID, using the passed join type.
	 * @return Join
	 */
	public static Join getSubformComponentIdJoin(int joinType)
	{
		Join subformComponentIdJoin = null;
		// Position matters here because the column names differ. Swapping te1col and te2col
		// without also swapping the tables would pair SUBFORM_COMPONENT_ID with a Form_Component
		// column.
		String[] te1col = new String[]{"FORM_COMPONENT_ID"};
		String[] te2col = new String[]{"SUBFORM_COMPONENT_ID"};
		subformComponentIdJoin = new Join("Form_Component","Form_Custom_Layout_SubForm_Component",te1col, te2col, joinType);
		return subformComponentIdJoin;
	}


	/**Join from Form_Custom_Layout_SubForm_Component to Form_Component
	 **on SUBFORM_COMPONENT_ID = FORM_COMPONENT_ID, using the passed join type.
	 * @return Join
	 */
	public static Join getReversedSubformComponentIdJoin(int joinType)
	{
		Join reversedSubformComponentIdJoin = null;
		// Both the tables and the column arrays are swapped, which keeps each column with its own
		// table.
		String[] te1col = new String[]{"SUBFORM_COMPONENT_ID"};
		String[] te2col = new String[]{"FORM_COMPONENT_ID"};
		reversedSubformComponentIdJoin = new Join("Form_Custom_Layout_SubForm_Component","Form_Component",te1col,te2col, joinType);
		return reversedSubformComponentIdJoin;
	}


	/**Join from Form_Component to Form_Custom_Layout_SubForm_Component
	 **on FORM_COMPONENT_ID = SUBFORM_COMPONENT_ID, using the passed join type and optional table aliases.
	 * @return Join
	 */
	public static Join getSubformComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		Join subformComponentIdJoin = null;
		String[] te1col = new String[]{"FORM_COMPONENT_ID"};
		String[] te2col = new String[]{"SUBFORM_COMPONENT_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		// Same alias rule as the other aliased joins: an alias is used only when it is non-null
		// and non-empty.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Component");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Form_Custom_Layout_SubForm_Component",referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Form_Custom_Layout_SubForm_Component");
		}
		subformComponentIdJoin = new Join(baseTable,referenceTable, te1col, te2col, joinType);
		return subformComponentIdJoin;
	}


	/**Join from Form_Custom_Layout_SubForm_Component to Form_Component
	 **on SUBFORM_COMPONENT_ID = FORM_COMPONENT_ID, using the passed join type and optional table aliases.
	 * @return Join
	 */
	public static Join getReversedSubformComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		Join reversedSubformComponentIdJoin = null;
		String[] te1col = new String[]{"SUBFORM_COMPONENT_ID"};
		String[] te2col = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		// The base alias here names this table, which in this direction holds
		// SUBFORM_COMPONENT_ID.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Custom_Layout_SubForm_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Custom_Layout_SubForm_Component");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Form_Component",referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Form_Component");
		}
		reversedSubformComponentIdJoin = new Join(baseTable,referenceTable,te1col,te2col, joinType);
		return reversedSubformComponentIdJoin;
	}


	/**Join from Form_Component to Form_Custom_Layout_SubForm_Component
	 **on FORM_COMPONENT_ID, using the passed join type.
	 * @return Join
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		Join formComponentIdJoin = null;
		// Unlike the subform join, this pairs FORM_COMPONENT_ID with the same-named column of this
		// table. The two joins to Form_Component therefore differ only in which column of this
		// table they use.
		String[] te1col = new String[]{"FORM_COMPONENT_ID"};
		String[] te2col = new String[]{"FORM_COMPONENT_ID"};
		formComponentIdJoin = new Join("Form_Component","Form_Custom_Layout_SubForm_Component",te1col, te2col, joinType);
		return formComponentIdJoin;
	}


	/**Join from Form_Custom_Layout_SubForm_Component to Form_Component
	 **on FORM_COMPONENT_ID, using the passed join type.
	 * @return Join
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		Join reversedFormComponentIdJoin = null;
		// The columns match by name, so reversing swaps just the table order.
		String[] te1col = new String[]{"FORM_COMPONENT_ID"};
		String[] te2col = new String[]{"FORM_COMPONENT_ID"};
		reversedFormComponentIdJoin = new Join("Form_Custom_Layout_SubForm_Component","Form_Component",te1col,te2col, joinType);
		return reversedFormComponentIdJoin;
	}


	/**Join from Form_Component to Form_Custom_Layout_SubForm_Component
	 **on FORM_COMPONENT_ID, using the passed join type and optional table aliases.
	 * @return Join
	 */
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		Join formComponentIdJoin = null;
		String[] te1col = new String[]{"FORM_COMPONENT_ID"};
		String[] te2col = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		// The base alias goes to Form_Component and the reference alias goes to this table, just
		// as in the non-aliased form.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Component");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Form_Custom_Layout_SubForm_Component",referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Form_Custom_Layout_SubForm_Component");
		}
		formComponentIdJoin = new Join(baseTable,referenceTable, te1col, te2col, joinType);
		return formComponentIdJoin;
	}


	/**Join from Form_Custom_Layout_SubForm_Component to Form_Component
	 **on FORM_COMPONENT_ID, using the passed join type and optional table aliases.
	 * @return Join
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
	{
		Join reversedFormComponentIdJoin = null;
		String[] te1col = new String[]{"FORM_COMPONENT_ID"};
		String[] te2col = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		// In this reversed form the base alias names this table, and the reference alias names
		// Form_Component.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Custom_Layout_SubForm_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Custom_Layout_SubForm_Component");
		}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			referenceTable = new Table("Form_Component",referenceTableAlias);
		}
		else
		{
			referenceTable = new Table("Form_Component");
		}
		reversedFormComponentIdJoin = new Join(baseTable,referenceTable,te1col,te2col, joinType);
		return reversedFormComponentIdJoin;
	}
}
