/*
 * Maps one row of the TP_Transition_Owner_Field table, a link row whose primary key is the pair
 * TRANSITION_ID and FORM_COMPONENT_ID, as an in-memory bean holding two Long values. Those values
 * flow in from a Row or EntityRow through update and out as a key object, a key-only Row, a key
 * Criteria, a string or an externalized byte stream. updateRelations uses the shared parentDataSet
 * to find the referenced TP_Manual_Transition and Form_Component beans and record the links, so
 * the data set must be set before it runs. Static factories build BeanPredicate filters and Join
 * objects naming this table and its two referenced tables.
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

public class TP_Transition_Owner_Field implements Entity,Externalizable
{
	/**
	 * Checked on deserialization against the class descriptor in the stream; changing it makes
	 * streams written with the old value unreadable.
	 */
	static final long serialVersionUID = 1450173587L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and both constructors reset it to
	 * that value.
	 */
	private int hashCode = -1;
	/**
	 * Data set in which updateRelations looks up referenced beans and records relation indexes; it
	 * is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor that Externalizable needs to create the instance before
	 * readExternal fills it.
	 */
	public TP_Transition_Owner_Field()
	{
		hashCode = -1;
	}
	public TP_Transition_Owner_Field(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two key values into a bean owned by the given data set; the resolved
	 * relation beans are not carried over, so updateRelations must run again on the copy.
	 */
	public TP_Transition_Owner_Field(EntityDataSet parentDataSet,TP_Transition_Owner_Field tPTransitionOwnerFieldEntity)
	{
		this.parentDataSet = parentDataSet;hashCode = -1;
		transitionId = tPTransitionOwnerFieldEntity.getTransitionId();
		formComponentId = tPTransitionOwnerFieldEntity.getFormComponentId();
	}
	/**
	 * Immutable pair of key values with its hash fixed at construction, usable as a map key for
	 * lookups in the data set.
	 */
	public static class TPTransitionOwnerFieldEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long transitionId;
		private final long formComponentId;
		/**
		 * Expects exactly two elements in primary-key column order, TRANSITION_ID then
		 * FORM_COMPONENT_ID; the (long) cast unboxes a Long, so a null element throws
		 * NullPointerException and any other type throws ClassCastException.
		 */
		protected TPTransitionOwnerFieldEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			else
			{
				 this.transitionId = (long) pkColArray[0];
				 this.formComponentId = (long) pkColArray[1];
				// Hash starts at -1 and adds each component's hash: for (3, 5) it is -1 + 3 + 5 =
				// 7. The sum is symmetric, so (5, 3) also gives 7, and only equals tells the two
				// apart.
				int hashValue = -1;
				hashValue += Long.hashCode( this.transitionId);
				hashValue += Long.hashCode( this.formComponentId);
				this.hashcode = hashValue;
			}
		}
		public TPTransitionOwnerFieldEntityKey(long transitionId, long formComponentId)
		{
			this.transitionId =  transitionId;
			this.formComponentId =  formComponentId;
			int hashValue = -1;
			hashValue += Long.hashCode( transitionId);
			hashValue += Long.hashCode( formComponentId);
			this.hashcode = hashValue;
		}
	
		/**
		 * Two keys are equal only when both components match, which keeps equals consistent with
		 * the precomputed hash.
		 */
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			else if(this == object)
			{
				return true;
			}
			else if(!(object instanceof TPTransitionOwnerFieldEntityKey))
			{
				return false;
			}
			
			TPTransitionOwnerFieldEntityKey passedEntityKey = (TPTransitionOwnerFieldEntityKey) object;
			if(this.transitionId != passedEntityKey.transitionId)
			{
				return false;
			}
			if(!(Long.valueOf(this.formComponentId).equals(Long.valueOf(passedEntityKey.formComponentId))))
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return this.hashcode;
		}
		/**
		 * Renders the key as "[transitionId,formComponentId]", for example "[3,5]".
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			sb.append(leftBrace);
			sb.append(this.transitionId);
			sb.append(comma);
			sb.append(this.formComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * Builds the copy through the copy constructor, so only the key values move to the new data
	 * set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new TP_Transition_Owner_Field(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "TP_Transition_Owner_Field";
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
	 * Boxes both fields into the varargs key constructor; if either id is null, unboxing there
	 * throws NullPointerException, so both ids must be set first.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = this.transitionId;
		pkValues[1] = this.formComponentId;
		return new TPTransitionOwnerFieldEntityKey(pkValues);
	}
	/**
	 * Produces a Row that carries only the two key columns, suitable for identifying this record
	 * rather than updating other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		String ID_STRING = "TRANSITION_ID";
		row.set(ID_STRING, this.transitionId);
		ID_STRING = "FORM_COMPONENT_ID";
		row.set(ID_STRING, this.formComponentId);
		return row;
	}
	
	/**
	 * Operator code 0 is equality, so ids (3, 5) give TRANSITION_ID = 3 AND FORM_COMPONENT_ID = 5
	 * on this table.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TRANSITION_IDColumn = new Column("TP_Transition_Owner_Field", "TRANSITION_ID");
		pkCriteria = new Criteria(TRANSITION_IDColumn, this.transitionId, 0);
		Column FORM_COMPONENT_IDColumn = new Column("TP_Transition_Owner_Field", "FORM_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0));
		return pkCriteria;
	}
	/**
	 * Key column names in the same order as the key constructor arguments and the EntityRow
	 * indexes 0 and 1 used by update.
	 */
	private static String[] pkColumns = new String[]{"TRANSITION_ID","FORM_COMPONENT_ID"};
	private Long transitionId;
	private Long formComponentId;
	/**
	 * Referenced TP_Manual_Transition bean, filled by updateRelations when a matching bean is
	 * found.
	 */
	private TP_Manual_Transition transitionIdBean;
	private Form_Component formComponentIdBean;
	/**
	 * Returns the static array itself, so any write into it also changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only if every given name is a key column, compared case-sensitively: ("TRANSITION_ID")
	 * is true, ("TRANSITION_ID", "NAME") is false, and an empty argument list is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i =0;i < keys.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns, keys[i])))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns the boxed value for either key column name and null for any other name, so null can
	 * mean an unknown column as well as an unset one.
	 */
	public Object get(String columnName)
	{
		if("TRANSITION_ID".equals(columnName))
		{
			return getTransitionId();
		}
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
		
		return null;
	}
	public void setTransitionId( Long transitionId)
	{
		this.transitionId = transitionId;
	}
	public  Long getTransitionId()
	{
		return  transitionId;
	}
	
	public void setFormComponentId( Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}
	public  Long getFormComponentId()
	{
		return  formComponentId;
	}
	
	public void setTransitionIdBean(TP_Manual_Transition TP_Manual_Transition)
	{
		transitionIdBean = TP_Manual_Transition;
	}
	public TP_Manual_Transition getTransitionIdBean()
	{
		return transitionIdBean;
	}
	public void setFormComponentIdBean(Form_Component Form_Component)
	{
		formComponentIdBean = Form_Component;
	}
	public Form_Component getFormComponentIdBean()
	{
		return formComponentIdBean;
	}
	/**
	 * Combines the two equality predicates with allPredicate, so a bean matches only when both ids
	 * are equal to the given values.
	 */
	public static Predicate getPKPredicate( Long transitionId, Long formComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
		transitionIdEqual(transitionId),
		formComponentIdEqual(formComponentId)
		});
	}
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes.
	 * Otherwise both fields are overwritten with the row's values, cast to Long.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!(row.getOriginalTableName()).equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTransitionId((Long)(row.get("TRANSITION_ID")));
		setFormComponentId((Long)(row.get("FORM_COMPONENT_ID")));
	}
	/**
	 * Unlike update(Row), a partial EntityRow only overwrites the columns it carries, so absent
	 * columns keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		String tableNameInEntityRow = row.getTableName();
		if(!(tableNameInEntityRow.equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(row.allColumnValuesPresent())
		{
			setTransitionId((Long)row.get(0));
			setFormComponentId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setTransitionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setFormComponentId((Long)row.get(1));
			}
		}
	}
	/**
	 * For each non-null id this looks up the referenced bean and, when it is found, stores it and
	 * registers the link with the data set. A null id or a failed lookup leaves the previously
	 * stored bean in place. parentDataSet must be non-null whenever either id is set.
	 */
	public void updateRelations()
	{
		TP_Manual_Transition tpTransitionOwnerFieldFk1Entity =null;
		if(this.transitionId !=null)
		{
			
			// Chooses a direct key lookup when the referenced class reports TRANSITION_ID as its
			// primary key, and otherwise falls back to a predicate search over the data set.
			if(TP_Manual_Transition.isPrimaryKey("TRANSITION_ID"))
			{
				TP_Manual_Transition.TPManualTransitionEntityKey entityKey = new TP_Manual_Transition.TPManualTransitionEntityKey(this.transitionId );
				tpTransitionOwnerFieldFk1Entity = (TP_Manual_Transition)parentDataSet.getEntity("TP_Manual_Transition", entityKey);
			}
			else
			{
				BeanPredicate tpTransitionOwnerFieldFk1Predicate = TP_Manual_Transition.transitionIdEqual(this.transitionId);
				tpTransitionOwnerFieldFk1Entity = (TP_Manual_Transition)(parentDataSet.getEntity(tpTransitionOwnerFieldFk1Predicate));
			}
		}
		if( tpTransitionOwnerFieldFk1Entity != null)
		{
			this.setTransitionIdBean( tpTransitionOwnerFieldFk1Entity);
			parentDataSet.updateRelationIndex( tpTransitionOwnerFieldFk1Entity, this,"TRANSITION_ID");
		}
		
		// Same resolution as above for FORM_COMPONENT_ID against Form_Component beans.
		Form_Component tpTransitionOwnerFieldFk2Entity =null;
		if(this.formComponentId !=null)
		{
			
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey entityKey = new Form_Component.FormComponentEntityKey(this.formComponentId );
				tpTransitionOwnerFieldFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component", entityKey);
			}
			else
			{
				BeanPredicate tpTransitionOwnerFieldFk2Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
				tpTransitionOwnerFieldFk2Entity = (Form_Component)(parentDataSet.getEntity(tpTransitionOwnerFieldFk2Predicate));
			}
		}
		if( tpTransitionOwnerFieldFk2Entity != null)
		{
			this.setFormComponentIdBean( tpTransitionOwnerFieldFk2Entity);
			parentDataSet.updateRelationIndex( tpTransitionOwnerFieldFk2Entity, this,"FORM_COMPONENT_ID");
		}
	}
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Range operators cast value to Long and in / not-in cast it to Collection, so a value of
		// the wrong type throws ClassCastException. A failed test, an unknown column or an
		// operator code missing from the switch, such as 2 or 3, falls through to the final false.
		if("TRANSITION_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0: 
				if( BeanPredicateUtil.equal(this.getTransitionId(), value))
				{
					return true;
				}
			break;
			case 1:
				if( BeanPredicateUtil.notEqual(this.getTransitionId(), value))
				{
					return true;
				}
			break;
			case 4:
				if( BeanPredicateUtil.greaterThanOrEqual(this.getTransitionId(),(Long) value))
				{
					return true;
				}
			break;
			case 5:
				if( BeanPredicateUtil.greaterThan(this.getTransitionId(),(Long) value))
				{
					return true;
				}
			break;
			case 6:
				if( BeanPredicateUtil.lessThanOrEqual(this.getTransitionId(),(Long) value))
				{
					return true;
				}
			break;
			case 7:
				if( BeanPredicateUtil.lessThan(this.getTransitionId(),(Long) value))
				{
					return true;
				}
			break;
			case 8:
				if( BeanPredicateUtil.in(this.getTransitionId(),(Collection) value))
				{
					return true;
				}
			break;
			case 9:
				if( BeanPredicateUtil.notIn(this.getTransitionId(),(Collection) value))
				{
					return true;
				}
			break;
			}
		}
		else
		
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			// Mirrors the TRANSITION_ID branch using the form component id.
			switch(operator)
			{
			case 0: 
				if( BeanPredicateUtil.equal(this.getFormComponentId(), value))
				{
					return true;
				}
			break;
			case 1:
				if( BeanPredicateUtil.notEqual(this.getFormComponentId(), value))
				{
					return true;
				}
			break;
			case 4:
				if( BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long) value))
				{
					return true;
				}
			break;
			case 5:
				if( BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long) value))
				{
					return true;
				}
			break;
			case 6:
				if( BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long) value))
				{
					return true;
				}
			break;
			case 7:
				if( BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long) value))
				{
					return true;
				}
			break;
			case 8:
				if( BeanPredicateUtil.in(this.getFormComponentId(),(Collection) value))
				{
					return true;
				}
			break;
			case 9:
				if( BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection) value))
				{
					return true;
				}
			break;
			}
		}
		
		return false;
	}
	/**
	 * Compares only the two ids, null-safely: two nulls count as equal, so (3, null) equals (3,
	 * null) but not (3, 5). The relation beans and parentDataSet are ignored.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if( this == object)
		{
			return true;
		}
		else if(!(object instanceof TP_Transition_Owner_Field))
		{
			return false;
		}
		TP_Transition_Owner_Field passedTP_Transition_Owner_Field = (TP_Transition_Owner_Field)object;
		boolean isPassedTransitionIdNull = (passedTP_Transition_Owner_Field.getTransitionId() == null);
		boolean isThisTransitionIdNull = (this.transitionId == null);
		if(!isPassedTransitionIdNull && !isThisTransitionIdNull)
		{
			if(!( passedTP_Transition_Owner_Field.getTransitionId().equals(this.transitionId)))
			{
				return false;
			}
		}
		else if(isPassedTransitionIdNull != isThisTransitionIdNull)
		{
			return false;
		}
		boolean isPassedFormComponentIdNull = (passedTP_Transition_Owner_Field.getFormComponentId() == null);
		boolean isThisFormComponentIdNull = (this.formComponentId == null);
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
		{
			if(!( passedTP_Transition_Owner_Field.getFormComponentId().equals(this.formComponentId)))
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
	/**
	 * Lazily adds each non-null id's hash to the starting -1 and caches the sum: (3, 5) gives 7
	 * and (3, null) gives 2. When the sum itself is -1, as with both ids null, it is recomputed on
	 * every call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(transitionId != null)
			{
				this.hashCode += transitionId.hashCode();
			}
			if(formComponentId != null)
			{
				this.hashCode += formComponentId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Formats as "TP_Transition_Owner_Field={TRANSITION_ID=3,FORM_COMPONENT_ID=5}"; a null id
	 * prints as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("TRANSITION_ID").append(equal).append(getTransitionId()).append(comma);
		sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes, for each field in order, a marker byte and then the long only when the field is set:
	 * 'p' for null, 's' for present. (3, null) becomes 's', 3L, 'p', which is 10 bytes.
	 * readExternal must read in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(transitionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(transitionId);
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
	 * Any marker other than 'p' means a long follows; after 'p' the field is left unchanged, which
	 * is null on a freshly constructed instance. The data set and relation beans are not restored
	 * and must be set afterwards.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			transitionId = (Long)(in.readLong());
		}
		if(in.readByte() != 'p')
		{
			formComponentId = (Long)(in.readLong());
		}
	}
	/**
	 * Each factory names this table and column and passes the operator code listed above evaluate,
	 * so these predicates are checked through evaluate.
	 */
	public static BeanPredicate transitionIdEqual( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","TRANSITION_ID", value,0);
	}
	public static BeanPredicate transitionIdGreaterThanOrEqual( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","TRANSITION_ID", value,4);
	}
	public static BeanPredicate transitionIdGreaterThan( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","TRANSITION_ID", value,5);
	}
	/**
	 * Membership operators take a list of ids instead of a single value.
	 */
	public static BeanPredicate transitionIdIn(List<Long> value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","TRANSITION_ID", value, 8);
	}
	public static BeanPredicate transitionIdLessThanOrEqual( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","TRANSITION_ID", value,6);
	}
	public static BeanPredicate transitionIdLessThan( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","TRANSITION_ID", value, 7);
	}
	public static BeanPredicate transitionIdNotEqual( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","TRANSITION_ID", value,1);
	}
	public static BeanPredicate transitionIdNotIn(List<Long> value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","TRANSITION_ID", value, 9);
	}
	public static BeanPredicate formComponentIdEqual( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","FORM_COMPONENT_ID", value,0);
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","FORM_COMPONENT_ID", value,4);
	}
	public static BeanPredicate formComponentIdGreaterThan( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","FORM_COMPONENT_ID", value,5);
	}
	public static BeanPredicate formComponentIdIn(List<Long> value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","FORM_COMPONENT_ID", value, 8);
	}
	public static BeanPredicate formComponentIdLessThanOrEqual( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","FORM_COMPONENT_ID", value,6);
	}
	public static BeanPredicate formComponentIdLessThan( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","FORM_COMPONENT_ID", value, 7);
	}
	public static BeanPredicate formComponentIdNotEqual( Long value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","FORM_COMPONENT_ID", value,1);
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> value)
	{
		return new BeanPredicate("TP_Transition_Owner_Field","FORM_COMPONENT_ID", value, 9);
	}
	/**
	 * Joins TP_Manual_Transition as the base table to this table as the referenced table on
	 * TRANSITION_ID in both; joinType is passed through unchanged.
	 */
	public static Join getTransitionIdJoin(int joinType)
	{
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns ={"TRANSITION_ID"};
		
		return new Join("TP_Manual_Transition","TP_Transition_Owner_Field", baseColumns, refColumns, joinType);
	}
	/**
	 * Swaps the roles so this table is the base and TP_Manual_Transition is referenced.
	 */
	public static Join getReversedTransitionIdJoin(int joinType)
	{
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns ={"TRANSITION_ID"};
		
		return new Join("TP_Transition_Owner_Field","TP_Manual_Transition", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to
	 * TP_Manual_Transition and refTableAlias to this table.
	 */
	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns ={"TRANSITION_ID"};
		Table baseTable, refTable;
		if((baseTableAlias == null) || baseTableAlias.isEmpty())
		{
			baseTable = new Table("TP_Manual_Transition");
		}
		else
		{
			baseTable = new Table("TP_Manual_Transition",baseTableAlias);
		}
		if((refTableAlias == null) || refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Transition_Owner_Field");
		}
		else
		{
			refTable = new Table("TP_Transition_Owner_Field",refTableAlias);
		}
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Because the roles are reversed, baseTableAlias here applies to this table and refTableAlias
	 * to TP_Manual_Transition.
	 */
	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns ={"TRANSITION_ID"};
		Table baseTable, refTable;
		
		if((refTableAlias == null) || refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Manual_Transition");
		}
		else
		{
			refTable = new Table("TP_Manual_Transition", refTableAlias);
		}
		if((baseTableAlias == null) || baseTableAlias.isEmpty())
		{
			baseTable = new Table("TP_Transition_Owner_Field");
		}
		else
		{
			baseTable = new Table("TP_Transition_Owner_Field",baseTableAlias);
		}
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Joins Form_Component as the base table to this table on FORM_COMPONENT_ID in both.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns ={"FORM_COMPONENT_ID"};
		
		return new Join("Form_Component","TP_Transition_Owner_Field", baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed form with this table as the base and Form_Component as the referenced table.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns ={"FORM_COMPONENT_ID"};
		
		return new Join("TP_Transition_Owner_Field","Form_Component", baseColumns, refColumns, joinType);
	}
	/**
	 * baseTableAlias applies to Form_Component and refTableAlias to this table; a null or empty
	 * alias leaves that table unaliased.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns ={"FORM_COMPONENT_ID"};
		Table baseTable, refTable;
		if((baseTableAlias == null) || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component");
		}
		else
		{
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		if((refTableAlias == null) || refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Transition_Owner_Field");
		}
		else
		{
			refTable = new Table("TP_Transition_Owner_Field",refTableAlias);
		}
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Roles reversed, so baseTableAlias names this table and refTableAlias names Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns ={"FORM_COMPONENT_ID"};
		Table baseTable, refTable;
		
		if((refTableAlias == null) || refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component");
		}
		else
		{
			refTable = new Table("Form_Component", refTableAlias);
		}
		if((baseTableAlias == null) || baseTableAlias.isEmpty())
		{
			baseTable = new Table("TP_Transition_Owner_Field");
		}
		else
		{
			baseTable = new Table("TP_Transition_Owner_Field",baseTableAlias);
		}
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
