/*
 * Holds one row of the Internal_Related_List table as an in-memory entity with three nullable Long
 * columns, keyed by RELATED_LIST_ID. A row is loaded through one of the two update methods. Then
 * updateRelations resolves the Related_List and Form_Component entities that RELATED_LIST_ID and
 * FORM_COMPONENT_ID point to, through the parent data set, and records those links in its relation
 * index. Generic filtering code reads values by column name through get and evaluate. The static
 * factories build BeanPredicate objects with the same operator codes evaluate accepts, plus Join
 * objects that link this table to the two referenced tables. Equality and hashing use only the
 * key, and externalization writes each column as a marker byte plus an optional long.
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

public class Internal_Related_List implements com.zoho.creator.entitymodel.Entity,Externalizable
{
	static final long serialVersionUID = 1712769952L; 

	/**
	 * Cache for hashCode(); -1 means not yet computed, so every constructor resets it.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set; updateRelations looks up referenced entities in it and writes relation
	 * links to it, so it must be non-null before updateRelations runs with either foreign key set.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor needed by Externalizable; readExternal fills the columns
	 * afterwards and parentDataSet stays null until setParentDataSet.
	 */
	public Internal_Related_List ()
	{
		hashCode = -1;
	}

	public Internal_Related_List (com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values; the resolved relatedListIdBean and formComponentIdBean
	 * are not carried over, so the copy has no relations until updateRelations runs against the
	 * new data set.
	 */
	public Internal_Related_List (com.zoho.creator.entitymodel.EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.Internal_Related_List original)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		relatedListId = original.getRelatedListId ();
		autoViewId = original.getAutoViewId ();
		formComponentId = original.getFormComponentId ();
	}

	/**
	 * Identity key wrapping the single RELATED_LIST_ID value as a primitive long, with its hash
	 * fixed at construction so it can serve as a lookup key.
	 */
	public static class InternalRelatedListEntityKey implements Entity.EntityKey
		{
			private final long relatedListId;

			private final int hashCode;

			public InternalRelatedListEntityKey(long relatedListId)
			{
				this.relatedListId = relatedListId;
				// Long.hashCode folds the high and low 32 bits together; for an id of 42 the hash
				// is simply 42.
				this.hashCode = Long.hashCode(relatedListId);
			}

			@Override
			public boolean equals(Object o)
			{
				if (this == o)
				{
					return true;
				}
				if (o == null || getClass() != o.getClass())
				{
					return false;
				}

				InternalRelatedListEntityKey passedEntityKey = (InternalRelatedListEntityKey) o;
				if (relatedListId != passedEntityKey.relatedListId)
				{
					return false;
				}
				else
				{
					return true;
				}
			}

			@Override
			public int hashCode()
			{
				return hashCode;
			}

			@Override
			public String toString()
			{
				// Renders the key as, for example, "[42]".
				return "["+relatedListId+ "]";
			}
		}

	@Override
	public com.zoho.creator.entitymodel.Entity getCopy (com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new com.zoho.creator.entitymodel.appcreator.Internal_Related_List (parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase () 
	{
		return "Internal_Related_List";
	}

	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet ()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet (com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey ()
	{
		// The Long field is unboxed into the key's primitive long, so relatedListId must be set
		// before this is called.
		return new InternalRelatedListEntityKey (relatedListId);
	}

	@Override
	public Row getRowWithPK ()
	{
		// Row carrying only the key column, enough to identify this record without its other
		// values.
		Row row = new Row ("Internal_Related_List");
		row.set ("RELATED_LIST_ID", relatedListId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria () 
	{
		Criteria pkCriteria = null;
		Column RELATED_LIST_IDColumn = new Column ("Internal_Related_List", "RELATED_LIST_ID");
		// Single-column criterion on RELATED_LIST_ID with comparator code 0, the same code the
		// BeanPredicate factories below use for equality.
		pkCriteria =  new Criteria (RELATED_LIST_IDColumn, relatedListId, 0);
		return pkCriteria;
	}

	/**
	 * The only key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"RELATED_LIST_ID"};

	public static String[] getPKColumnDetails ()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column; isPrimaryKey("RELATED_LIST_ID") is true,
	 * ("RELATED_LIST_ID","AUTO_VIEW_ID") stops with false at the second name, and an empty
	 * argument list returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey (String... columnNames)
	{
		for(int i = 0; i < columnNames.length; i++)
		{
			if(!ArrayUtils.contains  (pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get (String columnName)
	{
		if ("RELATED_LIST_ID".equals (columnName))
		{
			return getRelatedListId ();
		}
		if ("AUTO_VIEW_ID".equals (columnName))
		{
			return getAutoViewId ();
		}
		if ("FORM_COMPONENT_ID".equals (columnName))
		{
			return getFormComponentId ();
		}
		return null;
	}

	/**
	 * Column values; null means the column holds no value, which writeExternal encodes with the
	 * 'p' marker.
	 */
	private Long relatedListId;
	private Long autoViewId;
	private Long formComponentId;

	/**
	 * Referenced entities resolved by updateRelations; writeExternal does not write them and the
	 * copy constructor does not copy them.
	 */
	private com.zoho.creator.entitymodel.appcreator.Related_List relatedListIdBean;
	private com.zoho.creator.entitymodel.appcreator.Form_Component formComponentIdBean;

	public void setRelatedListId (Long relatedListId)
	{
		this.relatedListId = relatedListId;
	}

	public Long getRelatedListId ()
	{
		return relatedListId;
	}

	public void setAutoViewId (Long autoViewId)
	{
		this.autoViewId = autoViewId;
	}

	public Long getAutoViewId ()
	{
		return autoViewId;
	}

	public void setFormComponentId (Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId ()
	{
		return formComponentId;
	}

	public void setRelatedListIdBean (com.zoho.creator.entitymodel.appcreator.Related_List relatedListIdBean)
	{
		this.relatedListIdBean = relatedListIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.Related_List getRelatedListIdBean ()
	{
		return relatedListIdBean;
	}

	public void setFormComponentIdBean (com.zoho.creator.entitymodel.appcreator.Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.Form_Component getFormComponentIdBean ()
	{
		return formComponentIdBean;
	}

	/**
	 * With one key column this wraps the single equality predicate, so it matches the same beans
	 * as relatedListIdEqual(value).
	 */
	public static Predicate getPKPredicate (Long value)
	{
		return PredicateUtils.allPredicate (new Predicate[]{relatedListIdEqual (value)});
	}

	/**
	 * A null row is ignored, and a row from another table raises IllegalArgumentException.
	 * Otherwise all three columns are overwritten with whatever the row holds, including null, and
	 * a non-Long value fails the cast.
	 */
	public void update (Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row != null)
		{
			if(row.getOriginalTableName ().equals (this.getTableNameInDataBase ()))
			{
				setRelatedListId ((Long)row.get ("RELATED_LIST_ID"));
				setAutoViewId ((Long)row.get ("AUTO_VIEW_ID"));
				setFormComponentId ((Long)row.get ("FORM_COMPONENT_ID"));
			}
			else
			{
				throw new IllegalArgumentException ("Tablenames do not match");
			}
		}
	}

	/**
	 * Reads columns by position: 0 is RELATED_LIST_ID, 1 is AUTO_VIEW_ID and 2 is
	 * FORM_COMPONENT_ID, the same order toString and writeExternal use.
	 */
	public void update (EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if(!row.getTableName ().equals (this.getTableNameInDataBase ()))
		{
			throw new IllegalArgumentException ("Table names do not match");
		}
		else if(row.allColumnValuesPresent ())
		{
			setRelatedListId ((Long) row.get (0));
			setAutoViewId ((Long) row.get (1));
			setFormComponentId ((Long) row.get (2));
		}
		else
		{
			// Partial row: only positions that carry a value are copied and the rest keep their
			// current values, so a row with just position 1 changes autoViewId alone.
			if(row.isColumnValuePresent (0))
			{
				setRelatedListId ((Long) row.get (0));
			}
			if(row.isColumnValuePresent (1))
			{
				setAutoViewId ((Long) row.get (1));
			}
			if(row.isColumnValuePresent (2))
			{
				setFormComponentId ((Long) row.get (2));
			}
		}
	}

	/**
	 * For each foreign key that is set, the referenced entity is found in the parent data set,
	 * stored as the matching bean and registered in the relation index under the column name. When
	 * a key is null or no entity is found, that bean field keeps whatever it held before.
	 */
	public void updateRelations () 
	{

		com.zoho.creator.entitymodel.appcreator.Related_List internalRelatedListFkEntity = null;
		if (relatedListId != null)
		{
			// If Related_List's key is exactly RELATED_LIST_ID, a direct key lookup by table name
			// is used; otherwise the data set is searched with an equality predicate on that
			// column.
			if(com.zoho.creator.entitymodel.appcreator.Related_List.isPrimaryKey ("RELATED_LIST_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Related_List.RelatedListEntityKey key = new com.zoho.creator.entitymodel.appcreator.Related_List.RelatedListEntityKey(relatedListId);
				internalRelatedListFkEntity = (com.zoho.creator.entitymodel.appcreator.Related_List)parentDataSet.getEntity("Related_List", key);
			}
			else
			{
				BeanPredicate internalRelatedListFkPredicate = com.zoho.creator.entitymodel.appcreator.Related_List.relatedListIdEqual(relatedListId);
				internalRelatedListFkEntity = (com.zoho.creator.entitymodel.appcreator.Related_List)parentDataSet.getEntity(internalRelatedListFkPredicate);
			}
		}
		if (internalRelatedListFkEntity != null)
		{
			setRelatedListIdBean (internalRelatedListFkEntity);
			parentDataSet.updateRelationIndex (internalRelatedListFkEntity, this, "RELATED_LIST_ID");
		}
		com.zoho.creator.entitymodel.appcreator.Form_Component internalRelatedListFk2Entity = null;
		if (formComponentId != null)
		{
			// Same choice as for Related_List: a direct key lookup when FORM_COMPONENT_ID is
			// Form_Component's key, else a predicate search.
			if(com.zoho.creator.entitymodel.appcreator.Form_Component.isPrimaryKey ("FORM_COMPONENT_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Component.FormComponentEntityKey(formComponentId);
				internalRelatedListFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate internalRelatedListFk2Predicate = com.zoho.creator.entitymodel.appcreator.Form_Component.formComponentIdEqual(formComponentId);
				internalRelatedListFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form_Component)parentDataSet.getEntity(internalRelatedListFk2Predicate);
			}
		}
		if (internalRelatedListFk2Entity != null)
		{
			setFormComponentIdBean (internalRelatedListFk2Entity);
			parentDataSet.updateRelationIndex (internalRelatedListFk2Entity, this, "FORM_COMPONENT_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate (String columnName, Object value, int operator)
	{
		// An unknown column name, or an operator code not in the list above such as 2 or 3, falls
		// through every switch to false. The range codes 4 to 7 cast value to Long and codes 8 and
		// 9 cast it to Collection, so a value of another type fails the cast. For example,
		// evaluate("AUTO_VIEW_ID", 7L, 5) tests autoViewId against 7 with the greater-than check.
		if ("RELATED_LIST_ID".equals (columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getRelatedListId (), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getRelatedListId (), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRelatedListId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getRelatedListId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getRelatedListId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getRelatedListId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getRelatedListId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getRelatedListId(), (Collection)value);
				}
			}
		}
		else if ("AUTO_VIEW_ID".equals (columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getAutoViewId (), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getAutoViewId (), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getAutoViewId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getAutoViewId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getAutoViewId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getAutoViewId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getAutoViewId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getAutoViewId(), (Collection)value);
				}
			}
		}
		else if ("FORM_COMPONENT_ID".equals (columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getFormComponentId (), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getFormComponentId (), value);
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
			}
		}
		return false;
	}

	/**
	 * Only RELATED_LIST_ID decides equality, so two entities with key 5 and different AUTO_VIEW_ID
	 * values are equal. The instanceof test also accepts subclasses.
	 */
	public boolean equals (Object obj)
	{
		if (obj == null) 
		{
			return false;
		} 

		if (this == obj) 
		{
			return true;
		} 

		if (!(obj instanceof Internal_Related_List)) 
		{
			return false;
		} 
		
		com.zoho.creator.entitymodel.appcreator.Internal_Related_List passedInternal_Related_List= (com.zoho.creator.entitymodel.appcreator.Internal_Related_List)obj;

		// Two non-null keys must be equal, a null key matches only another null key, and both null
		// counts as equal.
		boolean isPassedRelatedListIdNull = passedInternal_Related_List.getRelatedListId() == null;
		boolean isThisRelatedListIdNull = relatedListId == null;
		if(!isPassedRelatedListIdNull && !isThisRelatedListIdNull)
		{
			if(!passedInternal_Related_List.getRelatedListId().equals(relatedListId))
			{
				return false;
			}
		}
		else if(isPassedRelatedListIdNull != isThisRelatedListIdNull)
		{
			return false;
		}

		return true;
	}
		
	/**
	 * The first computed value is kept and returned by later calls without looking at
	 * relatedListId again.
	 */
	public int hashCode () 
	{
		if (hashCode != -1)
		{
			return hashCode;
		} 

		// The sum starts from the -1 sentinel, so an id of 5 gives -1 + 5 = 4. A null id leaves
		// -1, which is recomputed on every call.
		if(relatedListId != null)
		{
			hashCode = hashCode + relatedListId.hashCode();
		}

		return hashCode;
	}
		
	/**
	 * For ids 5 and 7 with no auto view this yields
	 * "Internal_Related_List={RELATED_LIST_ID=5,AUTO_VIEW_ID=null,FORM_COMPONENT_ID=7}".
	 */
	public String toString () 
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append (getTableNameInDataBase ());
		sb.append (equal);
		sb.append ("{");
		sb.append ("RELATED_LIST_ID");
		sb.append (equal);
		sb.append (getRelatedListId ());
		sb.append (comma);
		sb.append ("AUTO_VIEW_ID");
		sb.append (equal);
		sb.append (getAutoViewId ());
		sb.append (comma);
		sb.append ("FORM_COMPONENT_ID");
		sb.append (equal);
		sb.append (getFormComponentId ());
		sb.append ("}");
		return sb.toString ();
	}

	/**
	 * Writes the three columns in a fixed order, each as 'p' for null or 's' followed by an 8-byte
	 * long. For the values 5, null and 7 that is 9 + 1 + 9 = 19 bytes. The parent data set and the
	 * resolved beans are not written.
	 */
	public void writeExternal (ObjectOutput out) throws IOException
	{
		if(relatedListId == null)
		{
			out.writeByte ('p'); 
		}
		else
		{
			out.writeByte ('s');
			out.writeLong (relatedListId);
		 }
		if(autoViewId == null)
		{
			out.writeByte ('p'); 
		}
		else
		{
			out.writeByte ('s');
			out.writeLong (autoViewId);
		 }
		if(formComponentId == null)
		{
			out.writeByte ('p'); 
		}
		else
		{
			out.writeByte ('s');
			out.writeLong (formComponentId);
		 }
	}

	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken to mean
	 * that a long follows, and a 'p' leaves the field as it was, which is null on a fresh
	 * instance.
	 */
	public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte () != 'p')
		{
			relatedListId = in.readLong ();
		}
		if(in.readByte () != 'p')
		{
			autoViewId = in.readLong ();
		}
		if(in.readByte () != 'p')
		{
			formComponentId = in.readLong ();
		}
	}

	/**
	 * Factory for an equality filter on RELATED_LIST_ID. This and the factories below pass the
	 * operator codes listed above evaluate, which is how a BeanPredicate filter reaches the
	 * matching switch case.
	 */
	public static BeanPredicate relatedListIdEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "RELATED_LIST_ID", value,0);
	}

	public static BeanPredicate relatedListIdGreaterThanOrEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "RELATED_LIST_ID", value,4);
	}

	public static BeanPredicate relatedListIdGreaterThan (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "RELATED_LIST_ID", value,5);
	}

	/**
	 * The in and not-in factories take a List, which evaluate reads back through its Collection
	 * cast for codes 8 and 9.
	 */
	public static BeanPredicate relatedListIdIn (List<Long> value)
	{
		return new BeanPredicate("Internal_Related_List", "RELATED_LIST_ID", value,8);
	}

	public static BeanPredicate relatedListIdLessThanOrEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "RELATED_LIST_ID", value,6);
	}

	public static BeanPredicate relatedListIdLessThan (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "RELATED_LIST_ID", value,7);
	}

	public static BeanPredicate relatedListIdNotEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "RELATED_LIST_ID", value,1);
	}

	public static BeanPredicate relatedListIdNotIn (List<Long> value)
	{
		return new BeanPredicate("Internal_Related_List", "RELATED_LIST_ID", value,9);
	}

	public static BeanPredicate autoViewIdEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "AUTO_VIEW_ID", value,0);
	}

	public static BeanPredicate autoViewIdGreaterThanOrEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "AUTO_VIEW_ID", value,4);
	}

	public static BeanPredicate autoViewIdGreaterThan (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "AUTO_VIEW_ID", value,5);
	}

	public static BeanPredicate autoViewIdIn (List<Long> value)
	{
		return new BeanPredicate("Internal_Related_List", "AUTO_VIEW_ID", value,8);
	}

	public static BeanPredicate autoViewIdLessThanOrEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "AUTO_VIEW_ID", value,6);
	}

	public static BeanPredicate autoViewIdLessThan (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "AUTO_VIEW_ID", value,7);
	}

	public static BeanPredicate autoViewIdNotEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "AUTO_VIEW_ID", value,1);
	}

	public static BeanPredicate autoViewIdNotIn (List<Long> value)
	{
		return new BeanPredicate("Internal_Related_List", "AUTO_VIEW_ID", value,9);
	}

	public static BeanPredicate formComponentIdEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "FORM_COMPONENT_ID", value,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "FORM_COMPONENT_ID", value,4);
	}

	public static BeanPredicate formComponentIdGreaterThan (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "FORM_COMPONENT_ID", value,5);
	}

	public static BeanPredicate formComponentIdIn (List<Long> value)
	{
		return new BeanPredicate("Internal_Related_List", "FORM_COMPONENT_ID", value,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "FORM_COMPONENT_ID", value,6);
	}

	public static BeanPredicate formComponentIdLessThan (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "FORM_COMPONENT_ID", value,7);
	}

	public static BeanPredicate formComponentIdNotEqual (Long value)
	{
		return new BeanPredicate("Internal_Related_List", "FORM_COMPONENT_ID", value,1);
	}

	public static BeanPredicate formComponentIdNotIn (List<Long> value)
	{
		return new BeanPredicate("Internal_Related_List", "FORM_COMPONENT_ID", value,9);
	}

	/**
	 * Join where Related_List is the base table and Internal_Related_List the referenced one,
	 * matched on RELATED_LIST_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getRelatedListIdJoin(int joinType)
	{
		String[] baseColumn = {"RELATED_LIST_ID"};
		String[] referencedColumn = {"RELATED_LIST_ID"};

		return new Join("Related_List", "Internal_Related_List", baseColumn, referencedColumn, joinType);
	}

	/**
	 * Same column pairing with the table roles swapped, so Internal_Related_List is the base
	 * table.
	 */
	public static Join getReversedRelatedListIdJoin(int joinType)
	{
		String[] referencedColumn = {"RELATED_LIST_ID"};
		String[] baseColumn = {"RELATED_LIST_ID"};

		return new Join("Internal_Related_List", "Related_List", baseColumn, referencedColumn, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be omitted
	 * independently.
	 */
	public static Join getRelatedListIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
	{
		String[] baseColumn = {"RELATED_LIST_ID"};
		String[] referencedColumn = {"RELATED_LIST_ID"};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Related_List", baseTableAlias) : new Table("Related_List");
		Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("Internal_Related_List", referencedTableAlias) : new Table("Internal_Related_List");

		return new Join(baseTable, referencedTable, baseColumn, referencedColumn, joinType);
	}

	public static Join getReversedRelatedListIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
	{
		String[] referencedColumn = {"RELATED_LIST_ID"};
		String[] baseColumn = {"RELATED_LIST_ID"};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Internal_Related_List", baseTableAlias) : new Table("Internal_Related_List");
		Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("Related_List", referencedTableAlias) : new Table("Related_List");

		return new Join(baseTable, referencedTable, baseColumn, referencedColumn, joinType);
	}

	/**
	 * Join where Form_Component is the base table and Internal_Related_List the referenced one,
	 * matched on FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumn = {"FORM_COMPONENT_ID"};
		String[] referencedColumn = {"FORM_COMPONENT_ID"};

		return new Join("Form_Component", "Internal_Related_List", baseColumn, referencedColumn, joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] referencedColumn = {"FORM_COMPONENT_ID"};
		String[] baseColumn = {"FORM_COMPONENT_ID"};

		return new Join("Internal_Related_List", "Form_Component", baseColumn, referencedColumn, joinType);
	}

	/**
	 * Alias handling matches the RELATED_LIST_ID variant: a null or empty alias uses the plain
	 * table name.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
	{
		String[] baseColumn = {"FORM_COMPONENT_ID"};
		String[] referencedColumn = {"FORM_COMPONENT_ID"};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("Internal_Related_List", referencedTableAlias) : new Table("Internal_Related_List");

		return new Join(baseTable, referencedTable, baseColumn, referencedColumn, joinType);
	}

	/**
	 * Reversed roles with optional aliases, so Internal_Related_List is the base table and
	 * Form_Component the referenced one.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
	{
		String[] referencedColumn = {"FORM_COMPONENT_ID"};
		String[] baseColumn = {"FORM_COMPONENT_ID"};

		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Internal_Related_List", baseTableAlias) : new Table("Internal_Related_List");
		Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("Form_Component", referencedTableAlias) : new Table("Form_Component");

		return new Join(baseTable, referencedTable, baseColumn, referencedColumn, joinType);
	}

}
