/*
 * Holds one row of the Record_Prompt_Action_Key table in memory as five nullable column fields,
 * and links it to its Record_Prompt_Action and Form_Component rows. Values come in through update
 * from a persistence Row or a positional EntityRow, or through the copy constructor.
 * updateRelations then resolves ACTION_ID and FORM_COMPONENT_ID against the parent EntityDataSet,
 * so that data set must be set first. Static factories build BeanPredicates tagged with numeric
 * operation codes, and evaluate answers them with the same codes against this row's values.
 * Equality and hashing use KEY alone, and writeExternal and readExternal must keep the same field
 * order.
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

/**
 * Covers the raw Collection and Predicate types used in evaluate and getPKPredicate.
 */
@SuppressWarnings("rawtypes")
public class Record_Prompt_Action_Key implements Entity, Externalizable
{
	/**
	 * Fixed serialization stamp; changing it makes streams written with the old value fail to
	 * deserialize, while the byte layout itself comes from writeExternal and readExternal.
	 */
	static final long serialVersionUID = 1354420631L;
	
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it to that
	 * value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations reads it to find related entities and to
	 * record the links it makes.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Builds a new instance attached to pds with this row's five column values; the related beans
	 * are not carried over, so call updateRelations on the copy to relink them.
	 */
	public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet pds) 
	{
		return  new com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key(pds, this);
	}
	
	/**
	 * Matches the literal table name used in every predicate, join and key this class builds, and
	 * is the name both update methods check incoming rows against.
	 */
	public String getTableNameInDataBase() 
	{
		return "Record_Prompt_Action_Key";
	}
	
	public EntityDataSet getParentDataSet() 
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet ds) 
	{
		this.parentDataSet = ds;	
	}
	
	/**
	 * Only KEY forms the key; if KEY is unset, null is passed to EntityKey as is.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.key;
		EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);
		return entityKey;
	}
	
	/**
	 * Returns a row carrying only KEY, enough to identify this record; the other columns are left
	 * unset on that Row.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("Record_Prompt_Action_Key");
		row.set("KEY",this.key);
		return row;
	}
	
	/**
	 * Matches this record's KEY using operation code 0, the same code this class uses for its
	 * equality predicates.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;		
		Column KEYColumn = new Column("Record_Prompt_Action_Key", "KEY");
		pkCriteria = new Criteria(KEYColumn , this.key , 0);
		return pkCriteria;
	}
	
	/**
	 * Primary key column names; getPKColumnDetails hands out this same array, so a caller that
	 * writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "KEY" };
		
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a primary key column: isPrimaryKey("KEY") is true,
	 * isPrimaryKey("KEY", "ACTION_ID") is false at the second name, and a call with no names
	 * returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys)
    {
		for(int i = 0; i < keys.length; i++)
		{
	        if (!ArrayUtils.contains(pkColumns, keys[i]))
	        {
	        	return false;
	        }
		}
		return true;
	}
	
	
	/**
	 * Looks up a value by database column name; an unknown name returns null, the same as a known
	 * column whose value is unset, so the result alone cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
		if("KEY".equals(columnName)) { return getKey() ; } 
		if("ACTION_ID".equals(columnName)) { return getActionId() ; } 
		if("FORM_COMPONENT_ID".equals(columnName)) { return getFormComponentId() ; } 
		if("SEQUENCE_NUMBER".equals(columnName)) { return getSequenceNumber() ; } 
		if("VALUE_TYPE".equals(columnName)) { return getValueType() ; } 
		return null;
	}
	
	/**
	 * Primary key value and the only field that equals and hashCode read.
	 */
	private Long key;
	
	public void setKey(Long key)
	{
		this.key = key;
	}
	
	public Long getKey()
	{
		return this.key;
	}
	
	/**
	 * Foreign id that updateRelations resolves to a Record_Prompt_Action.
	 */
	private Long actionId;
	
	public void setActionId(Long actionId)
	{
		this.actionId = actionId;
	}
	
	public Long getActionId()
	{
		return this.actionId;
	}
	
	/**
	 * Foreign id that updateRelations resolves to a Form_Component.
	 */
	private Long formComponentId;
	
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}
	
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}
	
	private Integer sequenceNumber;
	
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}
	
	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}
	
	private Integer valueType;
	
	public void setValueType(Integer valueType)
	{
		this.valueType = valueType;
	}
	
	public Integer getValueType()
	{
		return this.valueType;
	}
	
	
	/**
	 * Related Record_Prompt_Action filled by updateRelations; setActionId neither clears nor
	 * refreshes it, so it can lag behind actionId until updateRelations runs again.
	 */
	private com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action actionIdBean;
	public void setActionIdBean(com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action bean)
	{
		this.actionIdBean = bean;
	}
	public com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action getActionIdBean()
	{
		return this.actionIdBean;
	}
	
	
	/**
	 * Related Form_Component filled by updateRelations; like actionIdBean, it is not refreshed
	 * when formComponentId changes.
	 */
	private com.zoho.creator.entitymodel.appcreator.Form_Component formComponentIdBean;
	public void setFormComponentIdBean(com.zoho.creator.entitymodel.appcreator.Form_Component bean)
	{
		this.formComponentIdBean = bean;
	}
	public com.zoho.creator.entitymodel.appcreator.Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}
	
	
	/**
	 * Copies the five column values from source but not its related beans; hashCode is reset so
	 * the copy computes its own cached value.
	 */
	public Record_Prompt_Action_Key(EntityDataSet pds, com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key source)
	{
		this.parentDataSet = pds;
		this.hashCode=-1;

		this.key = source.getKey();

		this.actionId = source.getActionId();

		this.formComponentId = source.getFormComponentId();

		this.sequenceNumber = source.getSequenceNumber();

		this.valueType = source.getValueType();

	
	}
	
	
	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * calling readExternal; parentDataSet stays null until setParentDataSet is called.
	 */
	public Record_Prompt_Action_Key() 
	{
		this.hashCode=-1;
	
	}
	
	/**
	 * Creates an empty row attached to pds; columns stay null until update or the setters fill
	 * them.
	 */
	public Record_Prompt_Action_Key(EntityDataSet pds) 
	{
		this.parentDataSet = pds;
		this.hashCode=-1;
	
	}
	
	/**
	 * Wraps the single KEY equality predicate in allPredicate, so the result matches exactly what
	 * keyEqual(key) matches.
	 */
	public static Predicate getPKPredicate(Long key)
	{
		return PredicateUtils.allPredicate(new Predicate[] { keyEqual(key) });
	}
	
	/**
	 * Fills all five fields from a persistence Row by column name. A null row is ignored, and a
	 * Row from another original table is refused before any field changes. Each value is cast to
	 * its field's type, so a column holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null) return;
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setKey(((Long)row.get("KEY")));

		setActionId(((Long)row.get("ACTION_ID")));

		setFormComponentId(((Long)row.get("FORM_COMPONENT_ID")));

		setSequenceNumber(((Integer)row.get("SEQUENCE_NUMBER")));

		setValueType(((Integer)row.get("VALUE_TYPE")));

	}
	
	/**
	 * Fills fields from an EntityRow by position: 0 KEY, 1 ACTION_ID, 2 FORM_COMPONENT_ID, 3
	 * SEQUENCE_NUMBER, 4 VALUE_TYPE, the same order get and toString use. A null row is ignored,
	 * and a row of another table throws before any field changes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row holds every column, all five are copied without checking each position.
		if(row.allColumnValuesPresent())
			{
			setKey(((Long)row.get(0)));
	
			setActionId(((Long)row.get(1)));
	
			setFormComponentId(((Long)row.get(2)));
	
			setSequenceNumber(((Integer)row.get(3)));
	
			setValueType(((Integer)row.get(4)));
	
			}
			else
			{
			// Partial row: only positions marked present are copied and the rest keep their
			// current values, so a row with only position 3 present updates SEQUENCE_NUMBER and
			// leaves KEY untouched.
			if(row.isColumnValuePresent(0))
				{
				setKey(((Long)row.get(0)));
				}
	
			if(row.isColumnValuePresent(1))
				{
				setActionId(((Long)row.get(1)));
				}
	
			if(row.isColumnValuePresent(2))
				{
				setFormComponentId(((Long)row.get(2)));
				}
	
			if(row.isColumnValuePresent(3))
				{
				setSequenceNumber(((Integer)row.get(3)));
				}
	
			if(row.isColumnValuePresent(4))
				{
				setValueType(((Integer)row.get(4)));
				}
	
			}
		}
	}
	
	/**
	 * Resolves both foreign ids to entities in the parent data set, sets the matching bean and
	 * records the link with updateRelationIndex under the column name. parentDataSet must be
	 * non-null whenever either id is set. An id that is null, or that finds no entity, leaves the
	 * existing bean as it is.
	 */
	public void updateRelations()
	{
		
com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action recordPromptActionKeyFk1Entity=null;
		if(this.actionId!=null)
		{
			// If ACTION_ID is the referenced table's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action.isPrimaryKey("ACTION_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.actionId);
				recordPromptActionKeyFk1Entity = (com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action)this.parentDataSet.getEntity("Record_Prompt_Action", key);
			}
			else
			{
				BeanPredicate recordPromptActionKeyFk1Predicate = com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action.actionIdEqual(this.actionId);
				recordPromptActionKeyFk1Entity = (com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action)this.parentDataSet.getEntity(recordPromptActionKeyFk1Predicate);
			}
		}
		// Only a found entity is linked and indexed, and the index entry is keyed by the
		// referencing column name.
		if(recordPromptActionKeyFk1Entity!=null)
			{
			setActionIdBean(recordPromptActionKeyFk1Entity);
			this.parentDataSet.updateRelationIndex(recordPromptActionKeyFk1Entity,this,"ACTION_ID");
			}


// Same steps for FORM_COMPONENT_ID against Form_Component: key lookup when it is that table's
// primary key, predicate search otherwise.
com.zoho.creator.entitymodel.appcreator.Form_Component recordPromptActionKeyFk2Entity=null;
		if(this.formComponentId!=null)
		{
			if(com.zoho.creator.entitymodel.appcreator.Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.formComponentId);
				recordPromptActionKeyFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form_Component)this.parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate recordPromptActionKeyFk2Predicate = com.zoho.creator.entitymodel.appcreator.Form_Component.formComponentIdEqual(this.formComponentId);
				recordPromptActionKeyFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form_Component)this.parentDataSet.getEntity(recordPromptActionKeyFk2Predicate);
			}
		}
		if(recordPromptActionKeyFk2Entity!=null)
			{
			setFormComponentIdBean(recordPromptActionKeyFk2Entity);
			this.parentDataSet.updateRelationIndex(recordPromptActionKeyFk2Entity,this,"FORM_COMPONENT_ID");
			}


	}
	
/**
 * Answers a BeanPredicate test against this row: columnName picks the field and operation picks
 * the comparison, using the codes the factory methods below assign (0 equal, 1 not equal, 4
 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in). Any other code, such as 2
 * or 3, and any unknown column fall through to false.
 */
public boolean evaluate(String columnName, Object value, int operation)
    {
		if("KEY".equals(columnName))
		{
		 	switch(operation)
    		{
    			case 0: return BeanPredicateUtil.equal(getKey(),value);
    			case 1: return BeanPredicateUtil.notEqual(getKey(),value);

    			// Equality codes pass value uncast, but ordering codes cast it to the column's
    			// type and set codes cast it to Collection; a value of another type throws
    			// ClassCastException instead of returning false.
    			case 4: return BeanPredicateUtil.greaterThanOrEqual(getKey(),(Long)value);
    			case 5: return BeanPredicateUtil.greaterThan(getKey(),(Long)value);
    			case 6: return BeanPredicateUtil.lessThanOrEqual(getKey(),(Long)value);
    			case 7: return BeanPredicateUtil.lessThan(getKey(),(Long)value);
    			case 8: return BeanPredicateUtil.in(getKey(),(Collection)value);
    			case 9: return BeanPredicateUtil.notIn(getKey(),(Collection)value);

    		}
    	}
		else if("ACTION_ID".equals(columnName))
		{
		 	switch(operation)
    		{
    			case 0: return BeanPredicateUtil.equal(getActionId(),value);
    			case 1: return BeanPredicateUtil.notEqual(getActionId(),value);

    			case 4: return BeanPredicateUtil.greaterThanOrEqual(getActionId(),(Long)value);
    			case 5: return BeanPredicateUtil.greaterThan(getActionId(),(Long)value);
    			case 6: return BeanPredicateUtil.lessThanOrEqual(getActionId(),(Long)value);
    			case 7: return BeanPredicateUtil.lessThan(getActionId(),(Long)value);
    			case 8: return BeanPredicateUtil.in(getActionId(),(Collection)value);
    			case 9: return BeanPredicateUtil.notIn(getActionId(),(Collection)value);

    		}
    	}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
		 	switch(operation)
    		{
    			case 0: return BeanPredicateUtil.equal(getFormComponentId(),value);
    			case 1: return BeanPredicateUtil.notEqual(getFormComponentId(),value);

    			case 4: return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
    			case 5: return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
    			case 6: return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
    			case 7: return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
    			case 8: return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
    			case 9: return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);

    		}
    	}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
		 	switch(operation)
    		{
    			case 0: return BeanPredicateUtil.equal(getSequenceNumber(),value);
    			case 1: return BeanPredicateUtil.notEqual(getSequenceNumber(),value);

    			// SEQUENCE_NUMBER and VALUE_TYPE are Integer columns, so their ordering
    			// comparisons cast value to Integer, and a Long argument here throws.
    			case 4: return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
    			case 5: return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
    			case 6: return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
    			case 7: return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
    			case 8: return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
    			case 9: return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);

    		}
    	}
		else if("VALUE_TYPE".equals(columnName))
		{
		 	switch(operation)
    		{
    			case 0: return BeanPredicateUtil.equal(getValueType(),value);
    			case 1: return BeanPredicateUtil.notEqual(getValueType(),value);

    			case 4: return BeanPredicateUtil.greaterThanOrEqual(getValueType(),(Integer)value);
    			case 5: return BeanPredicateUtil.greaterThan(getValueType(),(Integer)value);
    			case 6: return BeanPredicateUtil.lessThanOrEqual(getValueType(),(Integer)value);
    			case 7: return BeanPredicateUtil.lessThan(getValueType(),(Integer)value);
    			case 8: return BeanPredicateUtil.in(getValueType(),(Collection)value);
    			case 9: return BeanPredicateUtil.notIn(getValueType(),(Collection)value);

    		}
    	}
		return false;
    }

	/**
	 * Two instances are equal when their KEY values are equal or both null; the other four columns
	 * are ignored, so rows that differ only in ACTION_ID compare equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (object instanceof com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key)
		{
			com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key passedRecord_Prompt_Action_Key = (com.zoho.creator.entitymodel.appcreator.Record_Prompt_Action_Key) object;
				
			{
				// Null KEYs are handled separately so equals is never called on null; exactly one
				// null KEY means the instances are unequal.
				boolean isPassedKeyNull = passedRecord_Prompt_Action_Key.getKey() == null;
				boolean isThisKeyNull = this.key == null;
				if (!isPassedKeyNull && !isThisKeyNull)
				{
					if (!(passedRecord_Prompt_Action_Key.getKey().equals(this.key)))
					{
						return false;
					}
				}
				else if (isPassedKeyNull != isThisKeyNull)
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Computed lazily from KEY alone to agree with equals. The cache starts at -1 and the key's
	 * hash is added to it, so KEY 10 gives -1 + 10 = 9. A null KEY, or a key whose hash is 0,
	 * leaves -1, so those cases recompute on each call but still return -1. Once any other value
	 * is cached, it is returned as is.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			{
				if(this.key != null) 
				{
					this.hashCode += this.key.hashCode();
				}
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces, for example,
	 * Record_Prompt_Action_Key={KEY=5,ACTION_ID=null,FORM_COMPONENT_ID=7,SEQUENCE_NUMBER=1,VALUE_TYPE=2};
	 * null fields print as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");

		sb.append("KEY").append(equal).append(getKey()).append(comma);

		sb.append("ACTION_ID").append(equal).append(getActionId()).append(comma);

		sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId()).append(comma);

		sb.append("SEQUENCE_NUMBER").append(equal).append(getSequenceNumber()).append(comma);

		sb.append("VALUE_TYPE").append(equal).append(getValueType());

		sb.append("}");
		return sb.toString();	
	}
	
	// Each value is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the fixed order KEY, ACTION_ID, FORM_COMPONENT_ID,
		// SEQUENCE_NUMBER, VALUE_TYPE, and readExternal reads in that same order, so the two must
		// change together. A present Long takes 9 bytes (marker plus 8), a present Integer 5 and a
		// null 1.
		if(this.key == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((this.key));
		}			
		if(this.actionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((this.actionId));
		}			
		if(this.formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((this.formComponentId));
		}			
		if(this.sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((this.sequenceNumber));
		}			
		if(this.valueType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((this.valueType));
		}
	
	}
	
	/**
	 * Reads one marker per field in write order, and any marker other than 'p' counts as present.
	 * A 'p' leaves the field untouched instead of setting it to null, which matters only when
	 * readExternal runs on an instance whose fields are already set.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.key = in.readLong();
		}		
		if(in.readByte() != 'p')
		{
			this.actionId = in.readLong();
		}		
		if(in.readByte() != 'p')
		{
			this.formComponentId = in.readLong();
		}		
		if(in.readByte() != 'p')
		{
			this.sequenceNumber = in.readInt();
		}		
		if(in.readByte() != 'p')
		{
			this.valueType = in.readInt();
		}	
	
	}
	
	
	/**
	 * Each factory tags a column with the operation code that evaluate switches on; the In and
	 * NotIn variants take a List, which evaluate treats as a Collection.
	 */
	public static BeanPredicate keyEqual(Long key)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "KEY", key, 0);
	}

	public static BeanPredicate keyGreaterThanOrEqual(Long key)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "KEY", key, 4);
	}

	public static BeanPredicate keyGreaterThan(Long key)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "KEY", key, 5);
	}

	public static BeanPredicate keyIn(List<Long> key)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "KEY", key, 8);
	}

	public static BeanPredicate keyLessThanOrEqual(Long key)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "KEY", key, 6);
	}

	public static BeanPredicate keyLessThan(Long key)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "KEY", key, 7);
	}

	public static BeanPredicate keyNotEqual(Long key)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "KEY", key, 1);
	}

	public static BeanPredicate keyNotIn(List<Long> key)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "KEY", key, 9);
	}

	public static BeanPredicate actionIdEqual(Long actionId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "ACTION_ID", actionId, 0);
	}

	public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "ACTION_ID", actionId, 4);
	}

	public static BeanPredicate actionIdGreaterThan(Long actionId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "ACTION_ID", actionId, 5);
	}

	public static BeanPredicate actionIdIn(List<Long> actionId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "ACTION_ID", actionId, 8);
	}

	public static BeanPredicate actionIdLessThanOrEqual(Long actionId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "ACTION_ID", actionId, 6);
	}

	public static BeanPredicate actionIdLessThan(Long actionId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "ACTION_ID", actionId, 7);
	}

	public static BeanPredicate actionIdNotEqual(Long actionId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "ACTION_ID", actionId, 1);
	}

	public static BeanPredicate actionIdNotIn(List<Long> actionId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "ACTION_ID", actionId, 9);
	}

	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * Integer columns take Integer arguments, matching the Integer casts in evaluate's ordering
	 * cases.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	public static BeanPredicate valueTypeEqual(Integer valueType)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "VALUE_TYPE", valueType, 0);
	}

	public static BeanPredicate valueTypeGreaterThanOrEqual(Integer valueType)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "VALUE_TYPE", valueType, 4);
	}

	public static BeanPredicate valueTypeGreaterThan(Integer valueType)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "VALUE_TYPE", valueType, 5);
	}

	public static BeanPredicate valueTypeIn(List<Integer> valueType)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "VALUE_TYPE", valueType, 8);
	}

	public static BeanPredicate valueTypeLessThanOrEqual(Integer valueType)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "VALUE_TYPE", valueType, 6);
	}

	public static BeanPredicate valueTypeLessThan(Integer valueType)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "VALUE_TYPE", valueType, 7);
	}

	public static BeanPredicate valueTypeNotEqual(Integer valueType)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "VALUE_TYPE", valueType, 1);
	}

	public static BeanPredicate valueTypeNotIn(List<Integer> valueType)
	{
		return new BeanPredicate("Record_Prompt_Action_Key", "VALUE_TYPE", valueType, 9);
	}

	
	/**
	 * Join with Record_Prompt_Action as the base table and this table as the referencing table, on
	 * ACTION_ID in both; joinType is passed through to Join unchanged.
	 */
	public static Join getActionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"ACTION_ID"};
		String[] refColumns = new String[]{"ACTION_ID"};
		return new Join("Record_Prompt_Action", "Record_Prompt_Action_Key", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same columns with the tables swapped, so this table becomes the base.
	 */
	public static Join getReversedActionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"ACTION_ID"};
		String[] baseColumns = new String[]{"ACTION_ID"};
		return new Join("Record_Prompt_Action_Key", "Record_Prompt_Action", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias leaves that table unaliased, so getActionIdJoin(t, null, null) names
	 * the same tables as getActionIdJoin(t).
	 */
	public static Join getActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"ACTION_ID"};
		String[] refColumns = new String[]{"ACTION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Record_Prompt_Action", baseTableAlias);
		} else {
			baseTable = new Table("Record_Prompt_Action");
		}

		Table refTable = null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Record_Prompt_Action_Key", refTableAlias);
		} else {
			refTable = new Table("Record_Prompt_Action_Key");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In this reversed form, baseTableAlias applies to this table and refTableAlias to
	 * Record_Prompt_Action, following the swapped roles.
	 */
	public static Join getReversedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"ACTION_ID"};
		String[] baseColumns = new String[]{"ACTION_ID"};
		Table refTable = null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Record_Prompt_Action", refTableAlias);
		} else {
			refTable = new Table("Record_Prompt_Action");
		}

		Table baseTable = null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Record_Prompt_Action_Key", baseTableAlias);
		} else {
			baseTable = new Table("Record_Prompt_Action_Key");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * FORM_COMPONENT_ID join with Form_Component as the base; the four Form_Component builders
	 * mirror the ACTION_ID ones above.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Record_Prompt_Action_Key", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Record_Prompt_Action_Key", "Form_Component", baseColumns, refColumns, joinType);
	}
	
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component", baseTableAlias);
		} else {
			baseTable = new Table("Form_Component");
		}

		Table refTable = null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Record_Prompt_Action_Key", refTableAlias);
		} else {
			refTable = new Table("Record_Prompt_Action_Key");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * As with the reversed ACTION_ID join, baseTableAlias names this table and refTableAlias names
	 * Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		Table refTable = null;
		if(refTableAlias != null && ! refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component", refTableAlias);
		} else {
			refTable = new Table("Form_Component");
		}

		Table baseTable = null;
		if(baseTableAlias != null && ! baseTableAlias.isEmpty())
		{
			baseTable = new Table("Record_Prompt_Action_Key", baseTableAlias);
		} else {
			baseTable = new Table("Record_Prompt_Action_Key");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
