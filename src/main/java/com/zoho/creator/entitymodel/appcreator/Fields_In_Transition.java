/*
 * Holds one row of the Fields_In_Transition table, keyed by the pair formComponentId and
 * transitionId, and links that row to its Form_Component and Transition entities. Rows are filled
 * through update from a Row or an EntityRow. After that, updateRelations looks up both ids in the
 * owning EntityDataSet and stores the matched beans and relation indexes, so parentDataSet must be
 * set first. The same two columns drive key building, in-memory checks in evaluate, equality, the
 * cached hash, and the byte layout of writeExternal and readExternal. Static helpers build
 * BeanPredicate filters and query Join objects for both foreign keys in either direction.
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

public class Fields_In_Transition implements Entity, Externalizable 
{
	static final long serialVersionUID = 715439933;

	//Overridden methods
	private int hashCode = -1;
	
	/**
	 * Returns a new entity bound to the given data set that carries only the two key values; the
	 * resolved beans are not carried over, so updateRelations has to run again against the new
	 * set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Fields_In_Transition(parentDataSet, this);
	}
	
	/**
	 * Externalizable needs this public no-argument constructor; readExternal fills the ids
	 * afterwards and parentDataSet stays null until set.
	 */
	public Fields_In_Transition()
	{
		hashCode = -1;
	}
	
	public Fields_In_Transition(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the two ids from the source through its getters; the hash cache starts at -1, so the
	 * hash is computed afresh from the copied ids.
	 */
	public Fields_In_Transition(EntityDataSet parentDataSet, Fields_In_Transition fields_In_Transition)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = fields_In_Transition.getFormComponentId();
		this.transitionId = fields_In_Transition.getTransitionId();
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Fields_In_Transition";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The owning data set, used by updateRelations for lookups and relation indexing;
	 * writeExternal does not write it, so a deserialized instance has it null until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Key order is formComponentId then transitionId, matching pkColumns; either value may be null
	 * and is placed in the key as is.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]{formComponentId, transitionId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * Builds a Row holding only the two key columns, for example FORM_COMPONENT_ID=10 and
	 * TRANSITION_ID=20.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row(getTableNameInDataBase());
		row.set( "FORM_COMPONENT_ID", formComponentId);
		row.set( "TRANSITION_ID", transitionId);
		return row;
	}

	/**
	 * Condition code 0 is the same equality code the Equal predicate factories use, so the result
	 * matches a row whose two key columns both equal this entity's ids.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria = null;
		Predicate[] pkPredicate = new Predicate[2];
		criteria = new Criteria(new Column(getTableNameInDataBase(), "FORM_COMPONENT_ID"), this.formComponentId, 0);
		criteria = criteria.and(new Criteria(new Column(getTableNameInDataBase(), "TRANSITION_ID"), this.transitionId, 0));
		return criteria;
	}

	/**
	 * getPKColumnDetails hands out this same array rather than a copy, and isPrimaryKey reads it,
	 * so writing into the returned array changes later isPrimaryKey results.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID", "TRANSITION_ID"};

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every argument names a key column: ("TRANSITION_ID") gives true,
	 * ("TRANSITION_ID", "OTHER") gives false, and a call with no arguments gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ... args) {
		for (int i = 0; i < args.length; i++) {
			if (!ArrayUtils.contains(pkColumns, args[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its database name; any name other than the two key columns,
	 * including null, yields null.
	 */
	public Object get(String columnName)
	{
		Object value = null;
		if( "FORM_COMPONENT_ID".equals( columnName ) )
		{
			value = getFormComponentId();
		}
		else if( "TRANSITION_ID".equals( columnName ) )
		{
			value = getTransitionId();
		}
		return value;
	}
	
	//Fields
	
	private Long formComponentId;
	private Long transitionId;

	//References

	private Form_Component formComponentIdBean;
	/**
	 * Referenced entities filled in by updateRelations from the parent data set; the plain id
	 * setters do not keep them in step with the id fields.
	 */
	private Transition transitionIdBean;

	//Non References

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId()
	{
		return formComponentId;
	}

	public void setTransitionId(Long transitionId)
	{
		this.transitionId = transitionId;
	}

	public Long getTransitionId()
	{
		return transitionId;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return formComponentIdBean;
	}

	public void setTransitionIdBean(Transition transitionIdBean)
	{
		this.transitionIdBean = transitionIdBean;
	}

	public Transition getTransitionIdBean()
	{
		return transitionIdBean;
	}

	/**
	 * Combines the two equality predicates with allPredicate, so an entity passes only when both
	 * ids match.
	 */
	public static Predicate getPKPredicate(Long formComponentId, Long transitionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId), transitionIdEqual(transitionId)});
	}

	/**
	 * A null row is ignored, and a row from another table raises IllegalArgumentException before
	 * any field changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		if(row == null)
		{
			return;
		}
		if(! row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both ids are overwritten here, so a column that comes back null clears that id; a stored
		// value that is not a Long makes the cast throw ClassCastException.
		setFormComponentId( (Long) row.get("FORM_COMPONENT_ID"));
		setTransitionId( (Long) row.get("TRANSITION_ID"));
	}

	/**
	 * Reads columns by position, index 0 as FORM_COMPONENT_ID and index 1 as TRANSITION_ID, so the
	 * EntityRow must use that order; a null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(! row.getTableName().equals(getTableNameInDataBase())) 
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every column present, both ids are replaced. Otherwise only the present columns
			// are written and the other id keeps its current value, so a partial row changes only
			// the ids it holds.
			if(row.allColumnValuesPresent()) 
			{
				setFormComponentId( (Long) row.get(0));
				setTransitionId( (Long) row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setFormComponentId( (Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setTransitionId( (Long) row.get(1));
				}
			}
		}
	}

	/**
	 * Needs parentDataSet set whenever an id is non-null, since each lookup goes through it. For
	 * each id, if that column is the referenced table's primary key the entity is fetched by
	 * EntityKey, otherwise by an equality predicate.
	 */
	public void updateRelations()
	{
		Form_Component fields_In_TransitionFk1Entity = null;
		if(formComponentId != null) 
		{
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				EntityKey fields_In_TransitionFk1EntityKey = new com.zoho.creator.entitymodel.EntityKey(formComponentId);
				fields_In_TransitionFk1Entity = (Form_Component)this.parentDataSet.getEntity("Form_Component", fields_In_TransitionFk1EntityKey);
			}
			else 
			{
				BeanPredicate fields_In_TransitionFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
				fields_In_TransitionFk1Entity = (Form_Component)this.parentDataSet.getEntity(fields_In_TransitionFk1Predicate);
			} 
		}
		// When no entity is found, the bean field keeps whatever it held before and no relation
		// index is recorded.
		if(fields_In_TransitionFk1Entity != null)
		{
			setFormComponentIdBean(fields_In_TransitionFk1Entity);
			this.parentDataSet.updateRelationIndex(fields_In_TransitionFk1Entity, this, "FORM_COMPONENT_ID");
		}
		// Resolves the Transition side the same way and records the relation under the
		// TRANSITION_ID column name.
		Transition fields_In_TransitionFk2Entity = null;
		if(transitionId != null) 
		{
			if(Transition.isPrimaryKey("TRANSITION_ID"))
			{
				EntityKey fields_In_TransitionFk2EntityKey = new com.zoho.creator.entitymodel.EntityKey(transitionId);
				fields_In_TransitionFk2Entity = (Transition)this.parentDataSet.getEntity("Transition", fields_In_TransitionFk2EntityKey);
			}
			else 
			{
				BeanPredicate fields_In_TransitionFk2Predicate = Transition.transitionIdEqual(transitionId);
				fields_In_TransitionFk2Entity = (Transition)this.parentDataSet.getEntity(fields_In_TransitionFk2Predicate);
			} 
		}
		if(fields_In_TransitionFk2Entity != null)
		{
			setTransitionIdBean(fields_In_TransitionFk2Entity);
			this.parentDataSet.updateRelationIndex(fields_In_TransitionFk2Entity, this, "TRANSITION_ID");
		}
	}

	/**
	 * Tests one column against a value using the same condition codes as the static factories: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of
	 * another type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int condition)
	{
		if( "FORM_COMPONENT_ID".equals(columnName) )
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal( this.getFormComponentId(), value );
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( this.getFormComponentId(), value );
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getFormComponentId(), (Long)value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( this.getFormComponentId(), (Long)value );
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getFormComponentId(), (Long)value );
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( this.getFormComponentId(), (Long)value );
				}
				case 8:
				{
					return BeanPredicateUtil.in( this.getFormComponentId(), (Collection)value );
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( this.getFormComponentId(), (Collection)value );
				}
			}
		}
		else if( "TRANSITION_ID".equals(columnName) )
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal( this.getTransitionId(), value );
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( this.getTransitionId(), value );
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getTransitionId(), (Long)value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( this.getTransitionId(), (Long)value );
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getTransitionId(), (Long)value );
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( this.getTransitionId(), (Long)value );
				}
				case 8:
				{
					return BeanPredicateUtil.in( this.getTransitionId(), (Collection)value );
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( this.getTransitionId(), (Collection)value );
				}
			}
		}
		// Reached for an unknown column name or for any condition code not listed, such as 2 or 3,
		// so those cases give false rather than throwing.
		return false;
	}

	/**
	 * Compares only the two ids; parentDataSet and the referenced beans play no part.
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
		if(!(object instanceof Fields_In_Transition))
		{
			return false;
		}

		Fields_In_Transition passedFields_In_Transition = (Fields_In_Transition)object;

		// Each id counts as matching when both sides are non-null and equal, or both are null; one
		// null against one non-null is unequal.
		boolean isPassedFormComponentIdNull = passedFields_In_Transition.getFormComponentId() == null ? true : false;
		boolean isThisFormComponentIdNull = this.formComponentId == null ? true : false;

		if( !isPassedFormComponentIdNull && !isThisFormComponentIdNull) 
		{
			if( ! passedFields_In_Transition.getFormComponentId().equals(this.formComponentId)) 
			{
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
		{
			return false;
		}
		boolean isPassedTransitionIdNull = passedFields_In_Transition.getTransitionId() == null ? true : false;
		boolean isThisTransitionIdNull = this.transitionId == null ? true : false;

		if( !isPassedTransitionIdNull && !isThisTransitionIdNull) 
		{
			if( ! passedFields_In_Transition.getTransitionId().equals(this.transitionId)) 
			{
				return false;
			}
		}
		else if(isPassedTransitionIdNull != isThisTransitionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed on the first call and kept in the hashCode field, so once a value other than -1 is
	 * cached, later setter calls do not change what is returned. Each non-null id adds its Long
	 * hash, so ids 10 and 20 give -1 + 10 + 20 = 29. With both ids null the result is -1, which
	 * equals the marker and is therefore recomputed on every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			// the key hashes are added onto the -1 marker value
			int primaryKeyHashCode = -1; 
			if(formComponentId != null) 
			{
				primaryKeyHashCode += formComponentId.hashCode();
			}
			if(transitionId != null) 
			{
				primaryKeyHashCode += transitionId.hashCode();
			}
			hashCode = primaryKeyHashCode;
		}
		return hashCode;
	}

	/**
	 * Produces the table name followed by both ids, for example
	 * Fields_In_Transition={FORM_COMPONENT_ID=10,TRANSITION_ID=20}; a null id prints as null.
	 */
	public String toString()
	{
		String EQUAL = "=";
		String COMMA = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL).append("{");
		sb.append("FORM_COMPONENT_ID").append(EQUAL).append(getFormComponentId()).append(COMMA);
		sb.append("TRANSITION_ID").append(EQUAL).append(getTransitionId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each id in turn as a marker byte, either 112 for null or 115 followed by the
	 * eight-byte long. readExternal must read them in the same order, formComponentId first.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(formComponentId == null) 
		{
			out.writeByte(112);
		}
		else
		{ 
			out.writeByte(115);
			out.writeLong((long)formComponentId);
		}
		if(transitionId == null) 
		{
			out.writeByte(112);
		}
		else
		{ 
			out.writeByte(115);
			out.writeLong((long)transitionId);
		}
	}

	/**
	 * Any marker byte other than 112 is taken as a present value, and a long is read after it. Ids
	 * with a null marker are left untouched, so on a fresh instance they remain null;
	 * parentDataSet and the beans are not restored.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		boolean isnullFormComponentId = in.readByte() == 112 ? true : false;
		if( !isnullFormComponentId )
		{
			formComponentId = (Long)in.readLong();
		}
		boolean isnullTransitionId = in.readByte() == 112 ? true : false;
		if( !isnullTransitionId )
		{
			transitionId = (Long)in.readLong();
		}
	}

	/**
	 * Each factory below tags a BeanPredicate with this table and column and passes the condition
	 * code that evaluate understands; the In and NotIn variants pass the whole list as the value.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Fields_In_Transition", "FORM_COMPONENT_ID",formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Fields_In_Transition", "FORM_COMPONENT_ID",formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Fields_In_Transition", "FORM_COMPONENT_ID",formComponentId, 5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Fields_In_Transition", "FORM_COMPONENT_ID",formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Fields_In_Transition", "FORM_COMPONENT_ID",formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Fields_In_Transition", "FORM_COMPONENT_ID",formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Fields_In_Transition", "FORM_COMPONENT_ID",formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Fields_In_Transition", "FORM_COMPONENT_ID",formComponentId, 9);
	}

	public static BeanPredicate transitionIdEqual(Long transitionId)
	{
		return new BeanPredicate("Fields_In_Transition", "TRANSITION_ID",transitionId, 0);
	}

	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId)
	{
		return new BeanPredicate("Fields_In_Transition", "TRANSITION_ID",transitionId, 4);
	}

	public static BeanPredicate transitionIdGreaterThan(Long transitionId)
	{
		return new BeanPredicate("Fields_In_Transition", "TRANSITION_ID",transitionId, 5);
	}

	public static BeanPredicate transitionIdIn(List<Long> transitionId)
	{
		return new BeanPredicate("Fields_In_Transition", "TRANSITION_ID",transitionId, 8);
	}

	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId)
	{
		return new BeanPredicate("Fields_In_Transition", "TRANSITION_ID",transitionId, 6);
	}

	public static BeanPredicate transitionIdLessThan(Long transitionId)
	{
		return new BeanPredicate("Fields_In_Transition", "TRANSITION_ID",transitionId, 7);
	}

	public static BeanPredicate transitionIdNotEqual(Long transitionId)
	{
		return new BeanPredicate("Fields_In_Transition", "TRANSITION_ID",transitionId, 1);
	}

	public static BeanPredicate transitionIdNotIn(List<Long> transitionId)
	{
		return new BeanPredicate("Fields_In_Transition", "TRANSITION_ID",transitionId, 9);
	}

	/**
	 * Joins Form_Component as base to Fields_In_Transition as the referenced table on
	 * FORM_COMPONENT_ID; the Reversed variant swaps the two tables and keeps the same column.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		String[] baseTableColumns= new String[]{"FORM_COMPONENT_ID"};
		String[] refTableColumns= new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Fields_In_Transition",baseTableColumns,refTableColumns,joinType );
	}

	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		String[] baseTableColumns= new String[]{"FORM_COMPONENT_ID"};
		String[] refTableColumns= new String[]{"FORM_COMPONENT_ID"};
		return new Join("Fields_In_Transition","Form_Component", baseTableColumns, refTableColumns, joinType);
	}

	/**
	 * Each alias is checked separately, and a null or empty alias falls back to the plain table
	 * name, so one side can be aliased without the other.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias ) 
	{
		String[] baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refTableColumns = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if( baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable = new Table("Form_Component");
		}
		else
		{
			baseTable = new Table("Form_Component", baseTableAlias);
		}
		if( refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table("Fields_In_Transition");
		}
		else
		{
			refTable = new Table("Fields_In_Transition", refTableAlias);
		}
		return new Join( baseTable, refTable, baseTableColumns, refTableColumns, joinType );
	}

	/**
	 * Here baseTableAlias applies to Fields_In_Transition and refTableAlias to Form_Component, the
	 * opposite of the unreversed aliased form.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
	{
		String[] baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refTableColumns = new String[]{"FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if( baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable = new Table("Fields_In_Transition");
		}
		else
		{
			baseTable = new Table("Fields_In_Transition", baseTableAlias);
		}
		if( refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table("Form_Component");
		}
		else
		{
			refTable = new Table("Form_Component", refTableAlias);
		}
		return new Join( baseTable, refTable, baseTableColumns, refTableColumns, joinType );
	}

	/**
	 * Same shape as the FORM_COMPONENT_ID joins, with Transition as the base and TRANSITION_ID on
	 * both sides; the reversed form makes Fields_In_Transition the base.
	 */
	public static Join getTransitionIdJoin(int joinType)
	{
		String[] baseTableColumns= new String[]{"TRANSITION_ID"};
		String[] refTableColumns= new String[]{"TRANSITION_ID"};
		return new Join("Transition", "Fields_In_Transition",baseTableColumns,refTableColumns,joinType );
	}

	public static Join getReversedTransitionIdJoin(int joinType)
	{
		String[] baseTableColumns= new String[]{"TRANSITION_ID"};
		String[] refTableColumns= new String[]{"TRANSITION_ID"};
		return new Join("Fields_In_Transition","Transition", baseTableColumns, refTableColumns, joinType);
	}

	/**
	 * baseTableAlias names the Transition side and refTableAlias the Fields_In_Transition side,
	 * each falling back to the plain table when null or empty.
	 */
	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias ) 
	{
		String[] baseTableColumns = new String[]{"TRANSITION_ID"};
		String[] refTableColumns = new String[]{"TRANSITION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if( baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable = new Table("Transition");
		}
		else
		{
			baseTable = new Table("Transition", baseTableAlias);
		}
		if( refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table("Fields_In_Transition");
		}
		else
		{
			refTable = new Table("Fields_In_Transition", refTableAlias);
		}
		return new Join( baseTable, refTable, baseTableColumns, refTableColumns, joinType );
	}

	/**
	 * baseTableAlias applies to Fields_In_Transition and refTableAlias to Transition, each falling
	 * back to the plain table name when null or empty.
	 */
	public static Join getReversedTransitionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
	{
		String[] baseTableColumns = new String[]{"TRANSITION_ID"};
		String[] refTableColumns = new String[]{"TRANSITION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if( baseTableAlias == null || baseTableAlias.isEmpty() )
		{
			baseTable = new Table("Fields_In_Transition");
		}
		else
		{
			baseTable = new Table("Fields_In_Transition", baseTableAlias);
		}
		if( refTableAlias == null || refTableAlias.isEmpty() )
		{
			refTable = new Table("Transition");
		}
		else
		{
			refTable = new Table("Transition", refTableAlias);
		}
		return new Join( baseTable, refTable, baseTableColumns, refTableColumns, joinType );
	}
}
