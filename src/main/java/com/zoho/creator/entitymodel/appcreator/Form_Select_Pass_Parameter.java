/*
 * Holds one row of the Form_Select_Pass_Parameter table as a Java entity with three Long columns,
 * and links it to the Form_Select_Properties and Form_Component entities those columns point at.
 * Column values come in through update(Row) or update(EntityRow). updateRelations then resolves
 * the foreign-key beans through the shared parent EntityDataSet and records each link in that data
 * set's relation index, so it needs parentDataSet set first. Identity (equals, hashCode,
 * getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria) uses only FORM_COMPONENT_ID and
 * RELATED_FORM_TARGET_FIELD. The static BeanPredicate factories and evaluate share one operator
 * code set, and the static Join builders describe each foreign key for query construction.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Externalizable, so only the three column values cross a stream; the parent data set, the
 * resolved beans and the cached hash are not written and must be rebuilt after reading.
 */
public class Form_Select_Pass_Parameter implements Entity,java.io.Externalizable
{


	static final long serialVersionUID = 1774718935;	

	
	
	/**
	 * Cache for hashCode(); -1 means "not yet computed". It is filled on the first hashCode() call
	 * from the key fields as they stand then.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it and
	 * registers links with it, so it must be non-null before that call whenever any foreign-key
	 * column is non-null.
	 */
	private EntityDataSet parentDataSet;
	
  /**
   * Public no-argument constructor, which Externalizable needs to create the instance before
   * readExternal fills its fields; parentDataSet stays null until setParentDataSet is called.
   */
  public Form_Select_Pass_Parameter()
	{

	
	}
	
  public Form_Select_Pass_Parameter(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{

	  this.parentDataSet = parentDataSet;
  
	}
	
	/**
	 * Copy constructor used by getCopy: takes the three column values from source but not the
	 * resolved beans or the cached hash, so the copy needs updateRelations against its new parent
	 * data set.
	 */
	public Form_Select_Pass_Parameter(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Form_Select_Pass_Parameter source)
	{

  
	  this.parentDataSet = parentDataSet;
		this.formComponentId = source.getFormComponentId();
		this.relatedFormTargetField = source.getRelatedFormTargetField();
		this.baseFormSourceField = source.getBaseFormSourceField();

		
	}
	
	

	
  /**
   * Returns a new entity bound to the given data set with the same column values; see the copy
   * constructor for what is left behind.
   */
  public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
 		return new Form_Select_Pass_Parameter(parentDataSet,this);
  }


	public String getTableNameInDataBase()
  {
		return "Form_Select_Pass_Parameter";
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
 * Key order is FORM_COMPONENT_ID then RELATED_FORM_TARGET_FIELD, the same order as pkColumns; for
 * ids 5 and 7 the key holds {5, 7}.
 */
public EntityKey getPrimaryKey()
	{
	 Object[] pkValues = {formComponentId,relatedFormTargetField}; 
	 return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	
	/**
	 * Builds a Row carrying only the two key columns, leaving BASE_FORM_SOURCE_FIELD unset, which
	 * is enough to address this record.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set("FORM_COMPONENT_ID",formComponentId);
		row.set("RELATED_FORM_TARGET_FIELD",relatedFormTargetField);
		return row;
	}

	/**
	 * Builds "FORM_COMPONENT_ID = value AND RELATED_FORM_TARGET_FIELD = value" with operator 0 on
	 * both columns, using the current field values even when they are null.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
	 	
		Criteria pkCriteria = null;
                  
    	 	Predicate[] pkPredicates = new Predicate[2];
        	Column FORM_COMPONENT_IDColumn = new Column("Form_Select_Pass_Parameter","FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
        	Column RELATED_FORM_TARGET_FIELDColumn = new Column("Form_Select_Pass_Parameter","RELATED_FORM_TARGET_FIELD");
		pkCriteria = pkCriteria.and( new Criteria(RELATED_FORM_TARGET_FIELDColumn,relatedFormTargetField,0));
 		
		return pkCriteria;
                
	}

  /**
   * Names of the key columns, checked by isPrimaryKey and returned by getPKColumnDetails; other
   * entity classes query it through isPrimaryKey when resolving foreign keys.
   */
  private static String[] pkColumns = {"FORM_COMPONENT_ID","RELATED_FORM_TARGET_FIELD",};
	
	
/**
 * First key column; also the foreign key resolved to a Form_Select_Properties bean in
 * updateRelations.
 */
private Long formComponentId;

/**
 * Second key column; also a foreign key to Form_Component resolved in updateRelations.
 */
private Long relatedFormTargetField;

/**
 * Non-key column and foreign key to Form_Component; it takes part in get, evaluate and
 * serialization but not in equals or hashCode.
 */
private Long baseFormSourceField;

/**
 * Resolved referenced entities, set only by updateRelations or the setters; they are not copied,
 * serialized or compared.
 */
private Form_Select_Properties formComponentIdBean;

private Form_Component relatedFormTargetFieldBean;

private Form_Component baseFormSourceFieldBean;

 /**
  * Returns the same array that isPrimaryKey checks against.
  */
 public static String[] getPKColumnDetails()
  {
       return pkColumns;
  }
    
 /**
  * True only if every given name is one of the key columns; isPrimaryKey("FORM_COMPONENT_ID") is
  * true, isPrimaryKey("FORM_COMPONENT_ID", "BASE_FORM_SOURCE_FIELD") is false, and a call with no
  * names returns true because the loop never runs.
  */
 public static boolean isPrimaryKey(String... keys )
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
    


	/**
	 * Maps a database column name to its value; an unknown name also yields null, so callers
	 * cannot tell it apart from a null column.
	 */
	public Object get(String columnName)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		if("RELATED_FORM_TARGET_FIELD".equals(columnName))
		{
			return getRelatedFormTargetField();
		}
		if("BASE_FORM_SOURCE_FIELD".equals(columnName))
		{
			return getBaseFormSourceField();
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
	

	public void setRelatedFormTargetField(Long relatedFormTargetField)
	{
		this.relatedFormTargetField = relatedFormTargetField;
	}
	
	public Long getRelatedFormTargetField()
	{
		return relatedFormTargetField;
	}
	

	public void setBaseFormSourceField(Long baseFormSourceField)
	{
		this.baseFormSourceField = baseFormSourceField;
	}
	
	public Long getBaseFormSourceField()
	{
		return baseFormSourceField;
	}
	

	public void setFormComponentIdBean(Form_Select_Properties formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}
	
	public Form_Select_Properties getFormComponentIdBean()
	{
		return formComponentIdBean;
	}
	

	public void setRelatedFormTargetFieldBean(Form_Component relatedFormTargetFieldBean)
	{
		this.relatedFormTargetFieldBean = relatedFormTargetFieldBean;
	}
	
	public Form_Component getRelatedFormTargetFieldBean()
	{
		return relatedFormTargetFieldBean;
	}
	

	public void setBaseFormSourceFieldBean(Form_Component baseFormSourceFieldBean)
	{
		this.baseFormSourceFieldBean = baseFormSourceFieldBean;
	}
	
	public Form_Component getBaseFormSourceFieldBean()
	{
		return baseFormSourceFieldBean;
	}
	

	/**
	 * Combines the two key equality predicates with commons-collections allPredicate, so an object
	 * matches only when both key columns are equal.
	 */
	public static Predicate getPKPredicate(Long formComponentId,Long relatedFormTargetField)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId),relatedFormTargetFieldEqual(relatedFormTargetField)});
			}


	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, and
	 * every column is then overwritten from the row by name.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{

		if(row==null)
		{
			return;
		}

		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each cast to Long throws ClassCastException if the row holds another type in that
		// column.
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setRelatedFormTargetField((Long)row.get("RELATED_FORM_TARGET_FIELD"));
		this.setBaseFormSourceField((Long)row.get("BASE_FORM_SOURCE_FIELD"));
	}	

	/**
	 * Reads columns by position: 0 is FORM_COMPONENT_ID, 1 is RELATED_FORM_TARGET_FIELD and 2 is
	 * BASE_FORM_SOURCE_FIELD, matching the order in toString and the stream format.
	 */
	public void update(EntityRow row)throws java.sql.SQLException
	{

		if(row!= null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}	

			// With every value present all three are copied; otherwise only present positions are
			// copied and the rest keep their current values, so a partial row gives a partial
			// update.
			if(row.allColumnValuesPresent())
			{
				this.setFormComponentId((Long)row.get(0));
				this.setRelatedFormTargetField((Long)row.get(1));
				this.setBaseFormSourceField((Long)row.get(2));
			}
			else
			{

				if(row.isColumnValuePresent(0))
				{
					this.setFormComponentId((Long)row.get(0));
				}
 
				if(row.isColumnValuePresent(1))
				{
					this.setRelatedFormTargetField((Long)row.get(1));
				}
 
				if(row.isColumnValuePresent(2))
				{
					this.setBaseFormSourceField((Long)row.get(2));
				}
 
			}

		}
	
	}

	/**
	 * Repeats one pattern for each foreign-key column. A null column is skipped, an entity is
	 * found in parentDataSet, and a match is stored as the bean and indexed under this column's
	 * name. No match leaves the earlier bean in place.
	 */
	public void updateRelations()
	{
		Form_Select_Properties formSelectPassParameterFkEntity = null;
		if(formComponentId != null)
		{
			// When FORM_COMPONENT_ID is the referenced entity's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Form_Select_Properties.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(formComponentId);
				formSelectPassParameterFkEntity = (Form_Select_Properties)this.parentDataSet.getEntity("Form_Select_Properties", key);	
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formSelectPassParameterFkPredicate = Form_Select_Properties.formComponentIdEqual(formComponentId);
				formSelectPassParameterFkEntity = (Form_Select_Properties)this.parentDataSet.getEntity(formSelectPassParameterFkPredicate);
			}

		}

		if(formSelectPassParameterFkEntity != null)
		{				
			this.setFormComponentIdBean(formSelectPassParameterFkEntity);
			// Records the link in the parent data set under "FORM_COMPONENT_ID", so the data set
			// can later navigate from the referenced entity back to this one.
			this.parentDataSet.updateRelationIndex(formSelectPassParameterFkEntity,this,"FORM_COMPONENT_ID");
		}
		
		Form_Component formSelectPassParameterFk1Entity = null;
		if(relatedFormTargetField != null)
		{
			// Form_Component is also matched on its FORM_COMPONENT_ID column, using this entity's
			// RELATED_FORM_TARGET_FIELD value as the key.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(relatedFormTargetField);
				formSelectPassParameterFk1Entity = (Form_Component)this.parentDataSet.getEntity("Form_Component", key);	
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formSelectPassParameterFk1Predicate = Form_Component.formComponentIdEqual(relatedFormTargetField);
				formSelectPassParameterFk1Entity = (Form_Component)this.parentDataSet.getEntity(formSelectPassParameterFk1Predicate);
			}

		}

		if(formSelectPassParameterFk1Entity != null)
		{				
			this.setRelatedFormTargetFieldBean(formSelectPassParameterFk1Entity);
			this.parentDataSet.updateRelationIndex(formSelectPassParameterFk1Entity,this,"RELATED_FORM_TARGET_FIELD");
		}
		
		Form_Component formSelectPassParameterFk2Entity = null;
		if(baseFormSourceField != null)
		{
			// Same lookup as above, now keyed by BASE_FORM_SOURCE_FIELD, so two different
			// Form_Component rows can be linked from one entity.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(baseFormSourceField);
				formSelectPassParameterFk2Entity = (Form_Component)this.parentDataSet.getEntity("Form_Component", key);	
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate formSelectPassParameterFk2Predicate = Form_Component.formComponentIdEqual(baseFormSourceField);
				formSelectPassParameterFk2Entity = (Form_Component)this.parentDataSet.getEntity(formSelectPassParameterFk2Predicate);
			}

		}

		if(formSelectPassParameterFk2Entity != null)
		{				
			this.setBaseFormSourceFieldBean(formSelectPassParameterFk2Entity);
			this.parentDataSet.updateRelationIndex(formSelectPassParameterFk2Entity,this,"BASE_FORM_SOURCE_FIELD");
		}
		
	}


  /**
   * Tests one column against a value using the operator codes of the BeanPredicate factories
   * below: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
   */
  public boolean evaluate(String columnName,Object value,int operator)
	{
		
  	if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				}	


				case 1:
				{
					return BeanPredicateUtil.notEqual(getFormComponentId(), value);
				}

				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)value);
				}

				case 5:
				{
					return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)value);
				}

				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value);
				}

				case 7:
				{
					return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value);
				}

				case 8:
				{
					return BeanPredicateUtil.in(getFormComponentId(), (Collection)value);
				}


				case 9:
				{
					return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value);
				}

				// Leaving the switch falls through to the remaining column checks, which cannot
				// match this name, so the method ends at return false.
				default:
				{
				}
			}
		}
		if("RELATED_FORM_TARGET_FIELD".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getRelatedFormTargetField(),value);
				}	


				case 1:
				{
					return BeanPredicateUtil.notEqual(getRelatedFormTargetField(), value);
				}

				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRelatedFormTargetField(), (Long)value);
				}

				case 5:
				{
					return BeanPredicateUtil.greaterThan(getRelatedFormTargetField(), (Long)value);
				}

				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getRelatedFormTargetField(), (Long)value);
				}

				case 7:
				{
					return BeanPredicateUtil.lessThan(getRelatedFormTargetField(), (Long)value);
				}

				case 8:
				{
					return BeanPredicateUtil.in(getRelatedFormTargetField(), (Collection)value);
				}


				case 9:
				{
					return BeanPredicateUtil.notIn(getRelatedFormTargetField(), (Collection)value);
				}

				default:
				{
				}
			}
		}
		if("BASE_FORM_SOURCE_FIELD".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getBaseFormSourceField(),value);
				}	


				case 1:
				{
					return BeanPredicateUtil.notEqual(getBaseFormSourceField(), value);
				}

				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getBaseFormSourceField(), (Long)value);
				}

				case 5:
				{
					return BeanPredicateUtil.greaterThan(getBaseFormSourceField(), (Long)value);
				}

				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getBaseFormSourceField(), (Long)value);
				}

				case 7:
				{
					return BeanPredicateUtil.lessThan(getBaseFormSourceField(), (Long)value);
				}

				case 8:
				{
					return BeanPredicateUtil.in(getBaseFormSourceField(), (Collection)value);
				}


				case 9:
				{
					return BeanPredicateUtil.notIn(getBaseFormSourceField(), (Collection)value);
				}

				default:
				{
				}
			}
		}
		// Reached for an unknown column name or an operator code with no case.
		return false;
	}


	/**
	 * Equality uses only the two key columns, so rows differing only in BASE_FORM_SOURCE_FIELD are
	 * equal. Each key column matches when both values are null or both are equal Longs.
	 */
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
		if(!(object instanceof Form_Select_Pass_Parameter))
		{
			return false;
		}
		Form_Select_Pass_Parameter passedForm_Select_Pass_Parameter = (Form_Select_Pass_Parameter)object;
				boolean isPassedFormComponentIdNull = passedForm_Select_Pass_Parameter.getFormComponentId() == null ;
		boolean isThisFormComponentIdNull = formComponentId == null ;
		if( !isPassedFormComponentIdNull && !isThisFormComponentIdNull )
		{
			if(!passedForm_Select_Pass_Parameter.getFormComponentId().equals(formComponentId))
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}
		boolean isPassedRelatedFormTargetFieldNull = passedForm_Select_Pass_Parameter.getRelatedFormTargetField() == null ;
		boolean isThisRelatedFormTargetFieldNull = relatedFormTargetField == null ;
		if( !isPassedRelatedFormTargetFieldNull && !isThisRelatedFormTargetFieldNull )
		{
			if(!passedForm_Select_Pass_Parameter.getRelatedFormTargetField().equals(relatedFormTargetField))
			{
				return false;
			}
		}
		else if(isPassedRelatedFormTargetFieldNull != isThisRelatedFormTargetFieldNull)
		{
			return false;
		}
		return true;
	}

	
	/**
	 * Starts from the -1 sentinel and adds the key hashes once. For ids 5 and 7 the result is -1 +
	 * 5 + 7 = 11, and later setter calls do not change the cached value.
	 */
	public int hashCode()
	{
		
		if(hashCode == -1)
    {
  		if(formComponentId != null)
    	{
    		hashCode  += formComponentId.hashCode();
    	}
  		if(relatedFormTargetField != null)
    	{
    		hashCode  += relatedFormTargetField.hashCode();
    	}
  	}
      
    return this.hashCode;
		
	}

 	/**
 	 * Lists columns in table order, printing null for unset values, e.g.
 	 * "Form_Select_Pass_Parameter={FORM_COMPONENT_ID=5,RELATED_FORM_TARGET_FIELD=7,BASE_FORM_SOURCE_FIELD=null}".
 	 */
 	public String toString()
	{
	  String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("RELATED_FORM_TARGET_FIELD");
		sb.append(equal);
		sb.append(getRelatedFormTargetField());
		sb.append(comma);
		sb.append("BASE_FORM_SOURCE_FIELD");
		sb.append(equal);
		sb.append(getBaseFormSourceField());
		sb.append("}");
    return sb.toString();
	}

	/**
	 * Writes each column as a one-byte marker: 'p' alone for null, or 's' followed by the 8-byte
	 * long. A row with 5, 7 and null takes 1+8+1+8+1 = 19 bytes, and readExternal must read the
	 * same order.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{

		if(formComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId.longValue());
		}
		if(relatedFormTargetField==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(relatedFormTargetField.longValue());
		}
		if(baseFormSourceField==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(baseFormSourceField.longValue());
		}
	}
    
  /**
   * Reads the three markers in the order writeExternal wrote them. A 'p' leaves the field at its
   * current value, which is null on a freshly built instance.
   */
  public void readExternal(java.io.ObjectInput in)throws java.io.IOException,ClassNotFoundException
  {
  
		// Any marker other than 'p' is taken as "value follows", so the long is read next.
		if(in.readByte() == 'p')
		{
		}
		else
		{
			formComponentId = in.readLong();
		}

		if(in.readByte() == 'p')
		{
		}
		else
		{
			relatedFormTargetField = in.readLong();
		}

		if(in.readByte() == 'p')
		{
		}
		else
		{
			baseFormSourceField = in.readLong();
		}
  }


	/**
	 * Each factory below builds a predicate on one column of this table; the last argument is the
	 * operator code that evaluate switches on. For example, formComponentIdEqual(5L) matches
	 * entities whose FORM_COMPONENT_ID is 5.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	/**
	 * The In and NotIn factories take a list of values and use codes 8 and 9, which evaluate reads
	 * as a Collection.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "FORM_COMPONENT_ID", formComponentId, 9);
	}



	/**
	 * Same operator set as above, applied to RELATED_FORM_TARGET_FIELD.
	 */
	public static BeanPredicate relatedFormTargetFieldEqual(Long relatedFormTargetField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "RELATED_FORM_TARGET_FIELD", relatedFormTargetField, 0);
	}

	public static BeanPredicate relatedFormTargetFieldGreaterThanOrEqual(Long relatedFormTargetField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "RELATED_FORM_TARGET_FIELD", relatedFormTargetField, 4);
	}

	public static BeanPredicate relatedFormTargetFieldGreaterThan(Long relatedFormTargetField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "RELATED_FORM_TARGET_FIELD", relatedFormTargetField, 5);
	}

	public static BeanPredicate relatedFormTargetFieldIn(List<Long> relatedFormTargetField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "RELATED_FORM_TARGET_FIELD", relatedFormTargetField, 8);
	}

	public static BeanPredicate relatedFormTargetFieldLessThanOrEqual(Long relatedFormTargetField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "RELATED_FORM_TARGET_FIELD", relatedFormTargetField, 6);
	}

	public static BeanPredicate relatedFormTargetFieldLessThan(Long relatedFormTargetField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "RELATED_FORM_TARGET_FIELD", relatedFormTargetField, 7);
	}

	public static BeanPredicate relatedFormTargetFieldNotEqual(Long relatedFormTargetField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "RELATED_FORM_TARGET_FIELD", relatedFormTargetField, 1);
	}

	public static BeanPredicate relatedFormTargetFieldNotIn(List<Long> relatedFormTargetField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "RELATED_FORM_TARGET_FIELD", relatedFormTargetField, 9);
	}



	/**
	 * Same operator set again, applied to the non-key BASE_FORM_SOURCE_FIELD.
	 */
	public static BeanPredicate baseFormSourceFieldEqual(Long baseFormSourceField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "BASE_FORM_SOURCE_FIELD", baseFormSourceField, 0);
	}

	public static BeanPredicate baseFormSourceFieldGreaterThanOrEqual(Long baseFormSourceField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "BASE_FORM_SOURCE_FIELD", baseFormSourceField, 4);
	}

	public static BeanPredicate baseFormSourceFieldGreaterThan(Long baseFormSourceField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "BASE_FORM_SOURCE_FIELD", baseFormSourceField, 5);
	}

	public static BeanPredicate baseFormSourceFieldIn(List<Long> baseFormSourceField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "BASE_FORM_SOURCE_FIELD", baseFormSourceField, 8);
	}

	public static BeanPredicate baseFormSourceFieldLessThanOrEqual(Long baseFormSourceField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "BASE_FORM_SOURCE_FIELD", baseFormSourceField, 6);
	}

	public static BeanPredicate baseFormSourceFieldLessThan(Long baseFormSourceField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "BASE_FORM_SOURCE_FIELD", baseFormSourceField, 7);
	}

	public static BeanPredicate baseFormSourceFieldNotEqual(Long baseFormSourceField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "BASE_FORM_SOURCE_FIELD", baseFormSourceField, 1);
	}

	public static BeanPredicate baseFormSourceFieldNotIn(List<Long> baseFormSourceField)
	{
		return new BeanPredicate("Form_Select_Pass_Parameter", "BASE_FORM_SOURCE_FIELD", baseFormSourceField, 9);
	}


	/**
	 * Join from Form_Select_Properties (base) to this table (reference), matching
	 * FORM_COMPONENT_ID on both sides; joinType is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType)
	{
		java.lang.String [] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] refColumns = new String[]{"FORM_COMPONENT_ID"};
		return new com.adventnet.ds.query.Join("Form_Select_Properties","Form_Select_Pass_Parameter",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed form: this table is the base and Form_Select_Properties the reference, with the
	 * same column pair.
	 */
	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType)
	{
		java.lang.String [] refColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		return new com.adventnet.ds.query.Join("Form_Select_Pass_Parameter","Form_Select_Properties",baseColumns,refColumns,joinType);
	}

	/**
	 * Alias variant: a null or empty alias falls back to the plain table name, so passing null for
	 * both gives the same tables as the two-argument form.
	 */
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType, String  baseTableAlias ,String  refTableAlias )
	{
		java.lang.String [] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] refColumns = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Form_Select_Properties"): new Table("Form_Select_Properties",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Select_Pass_Parameter"): new Table("Form_Select_Pass_Parameter",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType, String  baseTableAlias ,String  refTableAlias )
	{
		java.lang.String [] refColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Form_Select_Properties"): new Table("Form_Select_Properties",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Select_Pass_Parameter"): new Table("Form_Select_Pass_Parameter",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}



	/**
	 * Join from Form_Component (base, FORM_COMPONENT_ID) to this table (reference,
	 * RELATED_FORM_TARGET_FIELD).
	 */
	public static com.adventnet.ds.query.Join getRelatedFormTargetFieldJoin(int joinType)
	{
		java.lang.String [] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] refColumns = new String[]{"RELATED_FORM_TARGET_FIELD"};
		return new com.adventnet.ds.query.Join("Form_Component","Form_Select_Pass_Parameter",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed form: this table's RELATED_FORM_TARGET_FIELD is the base column and
	 * Form_Component's FORM_COMPONENT_ID the reference.
	 */
	public static com.adventnet.ds.query.Join getReversedRelatedFormTargetFieldJoin(int joinType)
	{
		java.lang.String [] refColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] baseColumns = new String[]{"RELATED_FORM_TARGET_FIELD"};
		return new com.adventnet.ds.query.Join("Form_Select_Pass_Parameter","Form_Component",baseColumns,refColumns,joinType);
	}

	/**
	 * Same null-or-empty alias fallback as the FORM_COMPONENT_ID joins.
	 */
	public static com.adventnet.ds.query.Join getRelatedFormTargetFieldJoin(int joinType, String  baseTableAlias ,String  refTableAlias )
	{
		java.lang.String [] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] refColumns = new String[]{"RELATED_FORM_TARGET_FIELD"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Form_Component"): new Table("Form_Component",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Select_Pass_Parameter"): new Table("Form_Select_Pass_Parameter",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getReversedRelatedFormTargetFieldJoin(int joinType, String  baseTableAlias ,String  refTableAlias )
	{
		java.lang.String [] refColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] baseColumns = new String[]{"RELATED_FORM_TARGET_FIELD"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Form_Component"): new Table("Form_Component",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Select_Pass_Parameter"): new Table("Form_Select_Pass_Parameter",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}



	/**
	 * Join from Form_Component (base, FORM_COMPONENT_ID) to this table (reference,
	 * BASE_FORM_SOURCE_FIELD). It shares the table pair with the RELATED_FORM_TARGET_FIELD join,
	 * so aliases tell them apart when both are in one query.
	 */
	public static com.adventnet.ds.query.Join getBaseFormSourceFieldJoin(int joinType)
	{
		java.lang.String [] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] refColumns = new String[]{"BASE_FORM_SOURCE_FIELD"};
		return new com.adventnet.ds.query.Join("Form_Component","Form_Select_Pass_Parameter",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed form with this table's BASE_FORM_SOURCE_FIELD as the base column.
	 */
	public static com.adventnet.ds.query.Join getReversedBaseFormSourceFieldJoin(int joinType)
	{
		java.lang.String [] refColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] baseColumns = new String[]{"BASE_FORM_SOURCE_FIELD"};
		return new com.adventnet.ds.query.Join("Form_Select_Pass_Parameter","Form_Component",baseColumns,refColumns,joinType);
	}

	/**
	 * Alias variant, falling back to the plain table name for a null or empty alias.
	 */
	public static com.adventnet.ds.query.Join getBaseFormSourceFieldJoin(int joinType, String  baseTableAlias ,String  refTableAlias )
	{
		java.lang.String [] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] refColumns = new String[]{"BASE_FORM_SOURCE_FIELD"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Form_Component"): new Table("Form_Component",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Select_Pass_Parameter"): new Table("Form_Select_Pass_Parameter",refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed alias variant: baseTableAlias names this table and refTableAlias names
	 * Form_Component.
	 */
	public static com.adventnet.ds.query.Join getReversedBaseFormSourceFieldJoin(int joinType, String  baseTableAlias ,String  refTableAlias )
	{
		java.lang.String [] refColumns = new String[]{"FORM_COMPONENT_ID"};
		java.lang.String [] baseColumns = new String[]{"BASE_FORM_SOURCE_FIELD"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Form_Component"): new Table("Form_Component",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Select_Pass_Parameter"): new Table("Form_Select_Pass_Parameter",baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}
