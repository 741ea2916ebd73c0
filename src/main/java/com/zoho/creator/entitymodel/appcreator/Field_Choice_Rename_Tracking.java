/*
 * Maps one row of the Field_Choice_Rename_Tracking table: a composite key of FORM_COMPONENT_ID and
 * OLD_NAME plus a NEW_NAME value. Values come in through the update overloads from a persistence
 * Row or an EntityRow, and go out through get, getRowWithPK, getPrimaryKeyCriteria and
 * Externalizable serialization. Each instance may belong to an EntityDataSet, which
 * updateRelations queries to find the linked Form_Component and to record the link in the set's
 * relation index. Static factories build BeanPredicate filters and Join definitions, and evaluate
 * applies the same numeric operator codes in memory.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Field_Choice_Rename_Tracking implements Entity,Externalizable
{

	static final long serialVersionUID = -1755249005L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * -1.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set; updateRelations dereferences it whenever formComponentId is set, so it must
	 * be assigned first, by constructor or setParentDataSet.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor needed by Externalizable deserialization; leaves the parent data
	 * set null until setParentDataSet is called.
	 */
	public Field_Choice_Rename_Tracking()
	{
		this.hashCode=-1;
	}
	
	public Field_Choice_Rename_Tracking(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Field_Choice_Rename_Tracking";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Copies only the three column values into a new instance owned by parentBeanObject;
	 * formComponentIdBean is not copied, so updateRelations must run again on the copy to relink
	 * it.
	 */
	public Field_Choice_Rename_Tracking(EntityDataSet parentBeanObject, Field_Choice_Rename_Tracking copyBeanObj)
	{
		this.parentDataSet=parentBeanObject;
		this.hashCode=-1;
		this.formComponentId = copyBeanObj.getFormComponentId();
		this.oldName = copyBeanObj.getOldName();
		this.newName = copyBeanObj.getNewName();
	}

	/**
	 * Immutable, hashable form of the composite primary key (formComponentId, oldName), used for
	 * lookups in an EntityDataSet. Unlike the entity, its hash is fixed at construction.
	 */
	public static class FieldChoiceRenameTrackingEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long formComponentId;
		private final String oldName;

		/**
		 * Expects exactly two values in primary-key order: a Long, then a String. The wrong count
		 * throws RuntimeException, a null first value throws NullPointerException on unboxing, and
		 * a null oldName throws when the hash is computed.
		 */
		protected FieldChoiceRenameTrackingEntityKey(Object... pkColArray)
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.formComponentId = (Long)pkColArray[0];
			this.oldName = (String)pkColArray[1];
			// Hash is -1 plus both field hashes. For key (5, "a"): -1 + 5 + 97 = 101.
			int hashValue = -1;
			hashValue += Long.hashCode(this.formComponentId);
			hashValue += this.oldName.hashCode();
			this.hashcode = hashValue;
		}

		/**
		 * Same hash rule as the varargs constructor; oldName must not be null here either.
		 */
		public FieldChoiceRenameTrackingEntityKey(long formComponentId, String oldName)
		{
			this.formComponentId = formComponentId;
			this.oldName = oldName;
			int hashValue = -1;
			hashValue += Long.hashCode(formComponentId);
			hashValue += oldName.hashCode();
			this.hashcode = hashValue;
		}

		/**
		 * Two keys match when formComponentId is numerically equal and oldName is equal, with null
		 * oldNames counting as equal to each other.
		 */
		@Override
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
			if (!(object instanceof FieldChoiceRenameTrackingEntityKey))
			{
				return false;
			}
			FieldChoiceRenameTrackingEntityKey passedEntityKey = (FieldChoiceRenameTrackingEntityKey) object;
			if (this.formComponentId != passedEntityKey.formComponentId)
			{
				return false;
			}
			if (!Objects.equals(this.oldName, passedEntityKey.oldName))
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashcode;
		}

		@Override
		public String toString()
		{
			// Renders as "[formComponentId,oldName]", for example "[5,a]".
			StringBuilder builder = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			builder.append(leftBrace);
			builder.append(this.formComponentId);
			builder.append(comma);
			builder.append(this.oldName);
			builder.append(rightBrace);
			return builder.toString();
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy carries the column values but no resolved
	 * Form_Component link.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentBeanObject)
	{
		return new Field_Choice_Rename_Tracking(parentBeanObject, this);
	}
	
	/**
	 * Both key fields must be set: a null formComponentId fails when unboxed to long in the key
	 * constructor, and a null oldName fails when its hash is taken.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = this.formComponentId;
		pkValues[1] = this.oldName;
		return new FieldChoiceRenameTrackingEntityKey(pkValues);
	}
	
	/**
	 * Builds a Row holding only the two primary-key columns; NEW_NAME is left out, so the row
	 * identifies the record but does not carry its data.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Field_Choice_Rename_Tracking");
		row.set("FORM_COMPONENT_ID",this.formComponentId);
		row.set("OLD_NAME",this.oldName);
		return row;
	}
	
	/**
	 * Combines equality on FORM_COMPONENT_ID and OLD_NAME with AND. Operator 0 is the same code
	 * the Equal predicate factories and evaluate use for equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
	
		Column FORM_COMPONENT_IDColumn = new Column("Field_Choice_Rename_Tracking","FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
		Column OLD_NAMEColumn = new Column("Field_Choice_Rename_Tracking","OLD_NAME");
		pkCriteria = pkCriteria.and(new Criteria(OLD_NAMEColumn, this.oldName, 0));
	
		return pkCriteria;
		
	}
	
	/**
	 * Primary-key column names in key order, matching the positions the varargs key constructor
	 * expects.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID","OLD_NAME"};
	private Long formComponentId;
	private String oldName;
	private String newName;
	/**
	 * Form_Component row this entry points to, filled only by updateRelations; it is neither
	 * copied nor serialized.
	 */
	private Form_Component formComponentIdBean; 
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is one of the two key columns. An empty argument list
	 * returns true; isPrimaryKey("OLD_NAME") is true, and isPrimaryKey("OLD_NAME", "NEW_NAME") is
	 * false.
	 */
	public static boolean isPrimaryKey(String... colArray)
	{
		for (int i = 0; i < colArray.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, colArray[i]))
			{
				return false;

			}
		}
		return true;
	}
	
	/**
	 * Looks up a value by database column name. An unknown name returns null, which cannot be told
	 * apart from a column whose value is null.
	 */
	@Override
	public Object get(String colName)
	{
	
		if ("FORM_COMPONENT_ID".equals(colName))
		{
			return getFormComponentId();
		}
		if ("OLD_NAME".equals(colName))
		{
			return getOldName();
		}
		if ("NEW_NAME".equals(colName))
		{
			return getNewName();
		}
		
		return null;
	}
	
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId=formComponentId;
	}
	
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}
	public void setOldName(String oldName)
	{
		this.oldName=oldName;
	}
	
	public String getOldName()
	{
		return this.oldName;
	}
	public void setNewName(String newName)
	{
		this.newName=newName;
	}
	
	public String getNewName()
	{
		return this.newName;
	}
	
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean=formComponentIdBean;
	}
	
	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}
	
	/**
	 * Matches only when both the FORM_COMPONENT_ID and OLD_NAME equality predicates hold, giving
	 * the predicate form of a primary-key lookup.
	 */
	public static Predicate getPKPredicate(Long formComponentId,String oldName)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId),oldNameEqual(oldName)});
	}
	/**
	 * A null row is ignored. A row from another table throws IllegalArgumentException before any
	 * field changes. Otherwise all three columns are overwritten from the row.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		else if (!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts assume the row stores FORM_COMPONENT_ID as Long and both names as String; any
		// other type throws ClassCastException.
		Long formComponentIdVal = (Long)row.get("FORM_COMPONENT_ID");
		setFormComponentId(formComponentIdVal);
		String oldNameVal = (String)row.get("OLD_NAME");
		setOldName(oldNameVal);
		String newNameVal = (String)row.get("NEW_NAME");
		setNewName(newNameVal);
	}
	/**
	 * Reads columns by position: 0 is FORM_COMPONENT_ID, 1 is OLD_NAME, 2 is NEW_NAME. A null row
	 * is ignored and a mismatched table name throws.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		else if( !(row.getTableName().equals(this.getTableNameInDataBase())) ) 
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(row.allColumnValuesPresent())
		{
			// Fast path when the row holds every column: copy all three without checking each one.
			Long formComponentIdVal = (Long)row.get(0);
			setFormComponentId(formComponentIdVal);
			String oldNameVal = (String)row.get(1);
			setOldName(oldNameVal);
			String newNameVal = (String)row.get(2);
			setNewName(newNameVal);
		}
		else
		{
			// Partial row: only the columns present are copied, and the rest keep their current
			// values, so this can merge a partial update into an existing entity.
			if(row.isColumnValuePresent(0)) 
			{
				Long formComponentIdVal = (Long)row.get(0);
				setFormComponentId(formComponentIdVal);
			}
			if(row.isColumnValuePresent(1)) 
			{
				String oldNameVal = (String)row.get(1);
				setOldName(oldNameVal);
			}
			if(row.isColumnValuePresent(2)) 
			{
				String newNameVal = (String)row.get(2);
				setNewName(newNameVal);
			}
		}
	}
	/**
	 * Resolves the Form_Component that formComponentId points to and links both ways. With a null
	 * formComponentId, or with no match in the data set, nothing changes, and any earlier
	 * formComponentIdBean stays in place.
	 */
	@Override
	public void updateRelations()
	{
		Form_Component fieldChoiceRenameTrackingFkEntity =null;
		if( formComponentId != null)
		{
			// If FORM_COMPONENT_ID is Form_Component's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Form_Component.isPrimaryKey ( "FORM_COMPONENT_ID" ) )
			{
				Form_Component.FormComponentEntityKey fieldChoiceRenameTrackingFkKey = new Form_Component.FormComponentEntityKey(this.formComponentId);
				fieldChoiceRenameTrackingFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component",fieldChoiceRenameTrackingFkKey);
			}
			else
			{
				BeanPredicate fieldChoiceRenameTrackingFkPredicate = Form_Component.formComponentIdEqual(this.formComponentId);
				fieldChoiceRenameTrackingFkEntity = (Form_Component)parentDataSet.getEntity(fieldChoiceRenameTrackingFkPredicate);
			}
		}
		// The bean is set and the relation index updated only when a match is found, so a failed
		// lookup leaves the data set's index untouched.
		if(fieldChoiceRenameTrackingFkEntity != null)
		{
			setFormComponentIdBean(fieldChoiceRenameTrackingFkEntity);
			parentDataSet.updateRelationIndex(fieldChoiceRenameTrackingFkEntity, this,"FORM_COMPONENT_ID");
		}
	}
	/**
	 * In-memory check of one column against a value. Operator codes: 0 equal, 1 not equal, 4 >=, 5
	 * >, 6 <=, 7 <, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 * FORM_COMPONENT_ID supports only 0 to 9. Values whose type does not match the cast for that
	 * operator throw ClassCastException.
	 */
	@Override
	public boolean evaluate (String columnName, Object value, int operator)
	{
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getFormComponentId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)value);
				}
				case 8:
				{
					// For codes 8 and 9 the value must be a Collection; these are the codes
					// formComponentIdIn and formComponentIdNotIn build.
					return BeanPredicateUtil.in(this.getFormComponentId(), (Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection<Long>)value);
				}
			}
		}
		else if("OLD_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getOldName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getOldName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getOldName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getOldName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getOldName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getOldName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getOldName(), (Collection<String>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getOldName(), (Collection<String>)value);
				}
				// Codes 10 to 13 are text tests, offered only for the two name columns.
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getOldName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getOldName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getOldName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getOldName(), (String)value);
				}
			}
		}
		else if("NEW_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getNewName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getNewName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getNewName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getNewName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getNewName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getNewName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getNewName(), (Collection<String>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getNewName(), (Collection<String>)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getNewName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getNewName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getNewName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getNewName(), (String)value);
				}
			}
		}
		// Unknown column names, and operators a column does not support (such as 10 on
		// FORM_COMPONENT_ID), fall through to false instead of throwing.
		return false;
	}
	
	 /**
	  * Entities are equal when formComponentId and oldName match, with two nulls counting as a
	  * match. NEW_NAME is ignored, so two records with the same key but different new names are
	  * equal, which fits hashCode using the same two fields.
	  */
	 @Override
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
		  if (!(object instanceof Field_Choice_Rename_Tracking))
		  {
			  return false;
		  }
		  Field_Choice_Rename_Tracking passedField_Choice_Rename_Tracking = (Field_Choice_Rename_Tracking) object;
		  
          // Both null passes. Exactly one null fails. Both non-null falls through to Long.equals.
          boolean isPassedFormComponentIdNull = (passedField_Choice_Rename_Tracking.getFormComponentId() == null);
          boolean isThisFormComponentIdNull = (this.formComponentId == null);
          
          if ((!isPassedFormComponentIdNull) && (!isThisFormComponentIdNull))
          {
              if (!((passedField_Choice_Rename_Tracking.getFormComponentId()).equals(this.formComponentId)))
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
          
		  boolean isPassedOldNameNull = (passedField_Choice_Rename_Tracking.getOldName() == null);
		  boolean isThisOldNameNull = (this.oldName == null);
		  
		  if ((!isPassedOldNameNull) && (!isThisOldNameNull))
		  {
			  if(!((passedField_Choice_Rename_Tracking.getOldName()).equals(this.oldName)))
			  {
				  return false;
			  }
		  }
		  else
		  {
			   if (isPassedOldNameNull != isThisOldNameNull)
			   {
				 return false;
			   }
		  }
		  
		  return true;
	   }
	   /**
	    * Sums -1 with the hashes of the non-null key fields on the first call and keeps the
	    * result. For formComponentId 5 and oldName "a" the result is 101. Later setter calls do
	    * not change the stored value.
	    */
	   @Override
		 public int hashCode()
		 {
			 // When both key fields are null the sum stays -1, so this branch runs again on each
			 // call and returns -1 each time.
			 if(this.hashCode == -1)
			 {
                if(this.formComponentId != null)
                {
                    this.hashCode += this.formComponentId.hashCode();
                }
				if(this.oldName != null)
				{
					this.hashCode += this.oldName.hashCode();
				}
			 }
			 return this.hashCode;
		  }
		  @Override
             public String toString()
             {
                  // Produces, for example,
                  // "Field_Choice_Rename_Tracking={FORM_COMPONENT_ID=5,OLD_NAME=a,NEW_NAME=b}";
                  // null fields print as "null".
                  String equal = "=";
                  String comma = ",";
                  
                  StringBuilder builder = new StringBuilder();
                  builder.append(this.getTableNameInDataBase());
                  builder.append(equal);
                  builder.append("{");
                  builder.append("FORM_COMPONENT_ID");
	              builder.append(equal);
	              builder.append(this.getFormComponentId());
                  builder.append(comma);
                  builder.append("OLD_NAME");
	              builder.append(equal);
	              builder.append(this.getOldName());
                  builder.append(comma);
                  builder.append("NEW_NAME");
	              builder.append(equal);
	              builder.append(this.getNewName());
                  builder.append("}");
                  
                  return builder.toString();
             }
             /**
              * Writes each field in a fixed order: a marker byte of 'p' for null, or 's' followed
              * by the value. Only the three column values are written, not the parent data set,
              * the Form_Component bean or the cached hash. writeUTF throws UTFDataFormatException
              * for a string whose modified UTF-8 form exceeds 65535 bytes.
              */
             @Override
                  public void writeExternal(ObjectOutput out) throws IOException
                  {
                        if(this.formComponentId == null)
						{
							out.writeByte('p');
						}
						else
						{
							out.writeByte('s');
							out.writeLong(this.formComponentId);
						}
						if(this.oldName == null)
						{
							out.writeByte('p');
						}
						else
						{
							out.writeByte('s');
							out.writeUTF(this.oldName);
						}
						if(this.newName == null)
						{
							out.writeByte('p');
						}
						else
						{
							out.writeByte('s');
							out.writeUTF(this.newName);
						}
                }
                /**
                 * Must read in exactly the order writeExternal writes. Any byte other than 'p'
                 * means a value follows. On 'p' the field keeps its current value, which is null
                 * for an instance made by the no-arg constructor.
                 */
                @Override
                        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
                        {
                           if(in.readByte() != 'p')
						    {
							   this.formComponentId=in.readLong();
						    }
						    if(in.readByte() != 'p')
						    {
							   this.oldName=in.readUTF();
						    }
						    if(in.readByte() != 'p')
						    {
							   this.newName=in.readUTF();
						    }
                        }

						/**
						 * Filter factories for FORM_COMPONENT_ID. Each wraps the table name,
						 * column name, operand and the operator code that evaluate interprets; the
						 * In and NotIn variants take a List.
						 */
						public static BeanPredicate formComponentIdEqual(Long formComponentId)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID", formComponentId, 0);
						}
						public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID", formComponentId, 4);
						}
						public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID", formComponentId, 5);
						}
						public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID", formComponentId, 8);
						}
						public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID", formComponentId, 6);
						}
						public static BeanPredicate formComponentIdLessThan(Long formComponentId)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID", formComponentId, 7);
						}

						public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID", formComponentId, 1);
						}
						public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "FORM_COMPONENT_ID", formComponentId, 9);
						}

						/**
						 * OLD_NAME factories, including the text-matching codes 10 to 13 that
						 * evaluate supports only on the name columns.
						 */
						public static BeanPredicate oldNameContains(String oldName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "OLD_NAME", oldName, 12);
						}
						public static BeanPredicate oldNameEndsWith(String oldName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "OLD_NAME", oldName, 11);
						}
						public static BeanPredicate oldNameNotContains(String oldName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "OLD_NAME", oldName, 13);
						}

						public static BeanPredicate oldNameStartsWith(String oldName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "OLD_NAME", oldName, 10);
						}

						public static BeanPredicate oldNameEqual(String oldName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "OLD_NAME", oldName, 0);
						}
						public static BeanPredicate oldNameIn(List<String> oldName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "OLD_NAME", oldName, 8);
						}

						public static BeanPredicate oldNameNotEqual(String oldName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "OLD_NAME", oldName, 1);
						}
						public static BeanPredicate oldNameNotIn(List<String> oldName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "OLD_NAME", oldName, 9);
						}

						/**
						 * NEW_NAME factories, using the same operator codes as the OLD_NAME set.
						 */
						public static BeanPredicate newNameContains(String newName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "NEW_NAME", newName, 12);
						}
						public static BeanPredicate newNameEndsWith(String newName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "NEW_NAME", newName, 11);
						}
						public static BeanPredicate newNameNotContains(String newName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "NEW_NAME", newName, 13);
						}

						public static BeanPredicate newNameStartsWith(String newName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "NEW_NAME", newName, 10);
						}

						public static BeanPredicate newNameEqual(String newName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "NEW_NAME", newName, 0);
						}
						public static BeanPredicate newNameIn(List<String> newName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "NEW_NAME", newName, 8);
						}

						public static BeanPredicate newNameNotEqual(String newName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "NEW_NAME", newName, 1);
						}
						public static BeanPredicate newNameNotIn(List<String> newName)
						{
							return new BeanPredicate("Field_Choice_Rename_Tracking", "NEW_NAME", newName, 9);
						}

					/**
					 * Join with Form_Component as the base table and this table as the referenced
					 * one, matching FORM_COMPONENT_ID to FORM_COMPONENT_ID; joinType is passed
					 * through to Join unchanged.
					 */
					public static Join getFormComponentIdJoin(int joinType)
					{
						String[] baseColumns = {"FORM_COMPONENT_ID"};
						String[] refColumns = {"FORM_COMPONENT_ID"};
						Join join = new Join("Form_Component","Field_Choice_Rename_Tracking",baseColumns,refColumns,joinType);
						return join;
					}
					/**
					 * Same column pairing as getFormComponentIdJoin but with the roles swapped, so
					 * this table is the base and Form_Component is referenced.
					 */
					public static Join getReversedFormComponentIdJoin(int joinType)
					{
						String[] refColumns = {"FORM_COMPONENT_ID"};
						String[] baseColumns = {"FORM_COMPONENT_ID"};
						Join join = new Join("Field_Choice_Rename_Tracking","Form_Component",baseColumns,refColumns,joinType);
						return join;
					}
					/**
					 * Aliased form of getFormComponentIdJoin. A null or empty alias falls back to
					 * the bare table name, so callers can alias just one side, as needed when
					 * Form_Component appears more than once in a query.
					 */
					public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
					{
						String[] baseColumns = {"FORM_COMPONENT_ID"};
						String[] refColumns = {"FORM_COMPONENT_ID"};
						Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component",baseTableAlias);
						Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Field_Choice_Rename_Tracking") : new Table("Field_Choice_Rename_Tracking",refTableAlias);
						Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
						return join;
					}
					public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
					{
						String[] refColumns = {"FORM_COMPONENT_ID"};
						String[] baseColumns = {"FORM_COMPONENT_ID"};
						// Here refTableAlias applies to Form_Component and baseTableAlias to this
						// table, the opposite of the non-reversed aliased join.
						Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component",refTableAlias);
						Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Field_Choice_Rename_Tracking") : new Table("Field_Choice_Rename_Tracking",baseTableAlias);
						Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
						return join;
					}

                }
