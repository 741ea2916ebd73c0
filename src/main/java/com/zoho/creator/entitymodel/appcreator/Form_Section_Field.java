/*
 * Holds one row of the Form_Section_Field table, with its FORM_COMPONENT_ID key and IS_ENABLED
 * flag, as an in-memory entity that belongs to an EntityDataSet. Values arrive through either
 * update method, and updateRelations then uses the parent data set to resolve and link the
 * matching Form_Component, so the id and parent set must be in place first. get and evaluate let
 * generic code read columns by name and test them with the same operator codes the static
 * BeanPredicate factories emit. Static helpers build key predicates and joins to Form_Component,
 * and writeExternal/readExternal carry both columns with per-field null markers.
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

public class Form_Section_Field implements Entity, Externalizable 
{
      /**
       * Explicit serial id so serialized forms stay compatible as long as this value is unchanged.
       */
      static final long serialVersionUID =-1441501895L;
      /**
       * Cache for hashCode(); -1 means not yet computed.
       */
      private int hashCode = -1;
      private EntityDataSet parentDataSet;
      
      
      public Form_Section_Field() {
		super();
		hashCode = -1;
	}
      public Form_Section_Field(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
      /**
       * Copies both column values into a new entity bound to the given data set;
       * formComponentIdBean is not copied, so the copy has no resolved Form_Component until
       * updateRelations runs on it.
       */
      public Form_Section_Field(EntityDataSet parentDataSet, Form_Section_Field source) {
		super();
		Form_Section_Field form_Section_Field = (Form_Section_Field) source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = form_Section_Field.getFormComponentId();
		this.isEnabled = form_Section_Field.getIsEnabled();
	}
      
      
      /**
       * Value key built only from the component id, used to look this entity up in a data set; the
       * hash is computed once in the constructor because the id is final.
       */
      public static class FormSectionFieldEntityKey implements EntityKey{
		
		private final int hashCode;
		
		private final long formComponentId;

		
		public FormSectionFieldEntityKey(long formComponentId) {
			super();
			this.formComponentId = formComponentId;
			this.hashCode = Long.hashCode(this.formComponentId);
		}
		
		public boolean equals(Object object) {
			if (this == object)
				return true;
			// Exact class comparison, so a subclass key with the same id never equals this one.
			if (object == null || getClass() != object.getClass())
				return false;
			FormSectionFieldEntityKey passedEntityKey = (FormSectionFieldEntityKey) object;
			if (!(this.formComponentId == passedEntityKey.formComponentId)) {
				return false;
			}
			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}

		public String toString() {
			return "[" + formComponentId + "]";
		}
	}
	
      
      
      public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Section_Field(parentDataSet, this);
	}
      public String getTableNameInDataBase() {
		return "Form_Section_Field";
	}
      public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
      public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
      /**
       * formComponentId is unboxed into the key's long, so calling this while the id is null
       * throws NullPointerException.
       */
      public EntityKey getPrimaryKey() {
		EntityKey entityKey = new FormSectionFieldEntityKey(formComponentId);
		return entityKey;
	}
      /**
       * Row carrying only the primary-key column, enough to identify this record without its other
       * values.
       */
      public Row getRowWithPK() {
		Row row = new Row("Form_Section_Field");
		row.set("FORM_COMPONENT_ID", formComponentId);		
		return row;
	}
      public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn =new Column("Form_Section_Field", "FORM_COMPONENT_ID");
		pkCriteria =new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);
		return pkCriteria;
	}
	
      
   
	private static String[] pkColumns = {"FORM_COMPONENT_ID"};
	
	
	private  Long formComponentId;         
	private  Boolean isEnabled;         
	private Form_Component formComponentIdBean;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}	
	
	/**
	 * Returns true only when every given name is a key column; for example ("FORM_COMPONENT_ID")
	 * is true, ("FORM_COMPONENT_ID","IS_ENABLED") is false, and an empty argument list is true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++) {
			if(!(ArrayUtils.contains(pkColumns, keys[i])))
			{
				return false;
			}
		}
		return true;			
	}
	
	/**
	 * Column-name lookup used by generic code; names are matched case-sensitively and an unknown
	 * name returns null, the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{ 
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getFormComponentId();
		}

		if("IS_ENABLED".equals(columnName))
		{
			return this.getIsEnabled();
		}
		return null;
	}
	
	
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return formComponentId;
	}
	
	public void setIsEnabled(Boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	public Boolean getIsEnabled()
	{
		return isEnabled;
	}
	
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return formComponentIdBean;
	}
	/**
	 * Wraps the single equality predicate in an all-predicate, so it matches exactly when the id
	 * equals the given value.
	 */
	public static Predicate getPKPredicate(Long formComponentId) {
		return (PredicateUtils.allPredicate(new Predicate[] {formComponentIdEqual(formComponentId)}));
		
    }
	
	
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, so the
	 * entity is never left half-updated by a wrong row.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		if(row == null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{	
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Both columns are overwritten, so a missing value in the row sets the field to null; the
		// casts fail with ClassCastException if the row holds other types.
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setIsEnabled((Boolean)row.get("IS_ENABLED"));
		
	}
	
	/**
	 * Columns are read by position: index 0 is FORM_COMPONENT_ID and index 1 is IS_ENABLED,
	 * matching the order in toString and writeExternal.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		if(row.allColumnValuesPresent())
		{
		   this.setFormComponentId((Long)row.get(0));
		   this.setIsEnabled((Boolean)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setFormComponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setIsEnabled((Boolean)row.get(1));
			}
			
		}
	}
	
	
	/**
	 * Needs parentDataSet set whenever formComponentId is non-null, otherwise the lookup throws
	 * NullPointerException; with a null id or no matching Form_Component, the bean and relation
	 * index stay unchanged.
	 */
	public void updateRelations() 
	{
    	Form_Component formSectionFieldFkEntity = null;
		BeanPredicate formSectionFieldFkPredicate;
		EntityKey key;		
		if(formComponentId !=null)
		{		
			// If Form_Component reports FORM_COMPONENT_ID as its primary key, a direct key lookup
			// is used; otherwise the data set is searched with an equality predicate.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				key =new Form_Component.FormComponentEntityKey(formComponentId);
				formSectionFieldFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				formSectionFieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);	
				formSectionFieldFkEntity = (Form_Component)parentDataSet.getEntity(formSectionFieldFkPredicate);
			}
		}
		if(formSectionFieldFkEntity != null)
		{
			this.setFormComponentIdBean(formSectionFieldFkEntity);
			// Records the link under the FORM_COMPONENT_ID column so the data set can find this
			// entity from its Form_Component.
			parentDataSet.updateRelationIndex(formSectionFieldFkEntity, this,"FORM_COMPONENT_ID");
		}
		
	} 
	
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
				case 4:
					// Ordering operators cast value to Long, so a value of another type throws
					// ClassCastException instead of returning false.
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
				default:
					return false;
			}
		}
		// IS_ENABLED supports only equality and membership; ordering codes 4 to 7 fall to default
		// and return false.
		if("IS_ENABLED".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsEnabled(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsEnabled(),value);
				case 8:
					return BeanPredicateUtil.in(this.getIsEnabled(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsEnabled(),(Collection)value);
				default:
					return false;
			}
		}
		// Unknown column names never match.
		return false;
	}
	
	
	/**
	 * Identity is the component id alone: isEnabled is ignored, and two entities whose ids are
	 * both null are equal.
	 */
	public boolean equals( Object object ) 
	{
		if ( object == null )
		{
			return false;
		}
		if ( this == object )
		{
			return true;
		}
		if ( !(object instanceof Form_Section_Field)) 
		{
			return false;
		}	
		
		Form_Section_Field passedForm_Section_Field = (Form_Section_Field) object;
		boolean isPassedFormComponentIdNull = (passedForm_Section_Field.getFormComponentId() == null);
		boolean isThisFormComponentIdNull = (this.formComponentId == null);
		        if ( !isPassedFormComponentIdNull && !isThisFormComponentIdNull)
	            {
	    	        if(!((passedForm_Section_Field.getFormComponentId()).equals(this.formComponentId)))
	    	        {
	    	            return false;
	    	        }
	            }
	            else
	            {
	    	  if (isPassedFormComponentIdNull != isThisFormComponentIdNull)
	    	        {
	    	             return false;
	    	        }
	            }
			
	  	return true;
	}
	
	/**
	 * Result is the id's hash minus one because the cache starts at -1; for id 5, Long.hashCode
	 * gives 5 and the stored hash is 4. A null id leaves -1, which is recomputed on each call.
	 */
	public int hashCode() 
	{
		if(this.hashCode == -1)
		{	
			if( formComponentId != null)
			{
				this.hashCode += formComponentId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	
	/**
	 * Example output: Form_Section_Field={FORM_COMPONENT_ID=5,IS_ENABLED=true}, with null printed
	 * for unset fields.
	 */
	public String toString() 
	{
		String equal ="=";		
		String comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("IS_ENABLED");
		sb.append(equal);
		sb.append(getIsEnabled());
		
		sb.append("}");
		return sb.toString();
	}
	
	
	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if(isEnabled == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(isEnabled);
		}
	}
	
	/**
	 * Must read in the same order writeExternal writes; any marker other than 'p' is taken as a
	 * present value, and a 'p' leaves the field at its current value rather than setting it to
	 * null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			this.formComponentId =in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.isEnabled =in.readBoolean();
		}
	}
	
    
    /**
     * The int argument is the operator code evaluate switches on: 0 equal here, with 1, 4 to 9
     * used by the siblings below.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Section_Field" ,"FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Section_Field" ,"FORM_COMPONENT_ID" ,formComponentId,4);
	}  

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Section_Field" ,"FORM_COMPONENT_ID" ,formComponentId,5);
	} 

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Section_Field" ,"FORM_COMPONENT_ID" ,formComponentId,8);
	} 

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Section_Field" ,"FORM_COMPONENT_ID" ,formComponentId,6);
	} 

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Section_Field" ,"FORM_COMPONENT_ID" ,formComponentId,7);
	} 

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Section_Field" ,"FORM_COMPONENT_ID" ,formComponentId,1);
	} 

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Section_Field" ,"FORM_COMPONENT_ID" ,formComponentId,9);
	} 

	public static BeanPredicate isEnabledEqual(Boolean isEnabled)
	{
		return new BeanPredicate("Form_Section_Field" ,"IS_ENABLED", isEnabled, 0);
	}

	public static BeanPredicate isEnabledIn(List<Boolean> isEnabled)
	{
		return new BeanPredicate("Form_Section_Field" ,"IS_ENABLED" ,isEnabled,8);
	} 

	public static BeanPredicate isEnabledNotEqual(Boolean isEnabled)
	{
		return new BeanPredicate("Form_Section_Field" ,"IS_ENABLED" ,isEnabled,1);
	} 

	public static BeanPredicate isEnabledNotIn(List<Boolean> isEnabled)
	{
		return new BeanPredicate("Form_Section_Field" ,"IS_ENABLED" ,isEnabled,9);
	} 

	/**
	 * Form_Component is the base table and Form_Section_Field the referencing table, joined on
	 * FORM_COMPONENT_ID in both; the reversed variant swaps the two roles.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Form_Component", "Form_Section_Field", baseColumns, refColumns, joinType);
        return join;
	}

	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Form_Section_Field", "Form_Component", baseColumns, refColumns, joinType);
        return join;
	}

	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		// A null or empty alias falls back to the plain table name, so callers can pass "" when no
		// alias is needed.
		Table baseTable = ((baseTableAlias != null && !baseTableAlias.isEmpty()) ?new Table("Form_Component",baseTableAlias):new Table("Form_Component"));
		Table refTable = ((refTableAlias != null && !refTableAlias.isEmpty()) ?new Table("Form_Section_Field",refTableAlias):new Table("Form_Section_Field"));
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
	}

	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = ((refTableAlias != null && !refTableAlias.isEmpty()) ?new Table("Form_Component",refTableAlias):new Table("Form_Component"));
		Table baseTable = ((baseTableAlias != null && !baseTableAlias.isEmpty()) ?new Table("Form_Section_Field",baseTableAlias):new Table("Form_Section_Field"));
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
	}
	
}
