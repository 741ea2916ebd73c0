/*
 * Maps one row of the TP_Blueprint_Stage table to an in-memory entity with four columns: a stage
 * id primary key, blueprint and picklist foreign keys, and a start-stage flag. Values come in
 * through update from a Row or an EntityRow, are read back by column name through get, and are
 * matched in memory by evaluate using the same operator codes that the static predicate builders
 * pass to BeanPredicate. Once the entity sits in a parent EntityDataSet, updateRelations resolves
 * the two foreign keys to TP_Blueprint and Form_Picklist_Value entities in that set and records
 * the links in its relation index. Identity rests on stage id alone: equals, hashCode, the nested
 * key class, the primary-key row and the primary-key criteria use only that column. Static Join
 * builders link the table to its two referenced tables, and writeExternal and readExternal stream
 * the four columns in a fixed order.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for one TP_Blueprint_Stage row; Externalizable needs the public no-argument constructor
 * below so that readExternal can fill a fresh instance.
 */
public class TP_Blueprint_Stage
	implements Entity, Externalizable 
{
	static final long serialVersionUID = 1925397699;

	/**
	 * Cached result of hashCode(); -1 marks a value that has not yet been computed, which is why
	 * every constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up related entities through it, so it
	 * must be set before that call whenever either foreign key is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public TP_Blueprint_Stage()
	{
		this.hashCode = -1;
	}
	
	public TP_Blueprint_Stage(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the four column values from entity but not the resolved blueprint and picklist beans,
	 * so the copy has none until updateRelations runs against the new parent set.
	 */
	public TP_Blueprint_Stage(EntityDataSet parentDataSet, TP_Blueprint_Stage entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.stageId = entity.getStageId();
		this.blueprintId = entity.getBlueprintId();
		this.picklistId = entity.getPicklistId();
		this.isStartStage = entity.getIsStartStage();
	}

	/**
	 * Map key built from the stage id alone, so entities with the same id collide on one key; the
	 * hash is computed once, for example Long.hashCode(5) is 5.
	 */
	public static class TPBlueprintStageEntityKey
		implements EntityKey
	{
		public TPBlueprintStageEntityKey(long stageId)
		{
			this.stageId = stageId;
			hashCode = Long.hashCode(stageId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			TPBlueprintStageEntityKey passedEntityKey = (TPBlueprintStageEntityKey) object;
			// Compares primitive longs, so two keys built from the same id are equal even though
			// they are distinct objects.
			if (stageId != passedEntityKey.stageId)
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
			// Prints only the id, for example "[5]".
			return "[" + stageId + "]";
		}

		private final long stageId;
		private final int hashCode;
	}

	/**
	 * Returns a new entity attached to the given data set through the copy constructor, with the
	 * same column values but no related beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new TP_Blueprint_Stage(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "TP_Blueprint_Stage";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// Unboxes stageId into the long constructor parameter, so this throws NullPointerException
		// while the stage id is still null.
		return new TPBlueprintStageEntityKey(this.stageId);
	}

	/**
	 * Builds a row holding only STAGE_ID, enough to identify this record without carrying its
	 * other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("TP_Blueprint_Stage");
		row.set("STAGE_ID", this.stageId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column STAGE_IDColumn = new Column("TP_Blueprint_Stage", "STAGE_ID");
		// Matches STAGE_ID against this entity's current id using comparator code 0.
		pkCriteria = new Criteria(STAGE_IDColumn, this.stageId, 0);
		return pkCriteria;
	}


	/**
	 * Names of the primary-key columns; the table has exactly one, STAGE_ID.
	 */
	private static String[] pkColumns = {"STAGE_ID"};

	private Long stageId;

	private Long blueprintId;

	private Long picklistId;

	private Boolean isStartStage;


	/**
	 * Resolved TP_Blueprint for blueprintId; filled only by updateRelations or the setter and
	 * never written by writeExternal.
	 */
	private TP_Blueprint blueprintIdBean;

	/**
	 * Resolved Form_Picklist_Value whose VALUE_ID equals picklistId; set the same way as
	 * blueprintIdBean.
	 */
	private Form_Picklist_Value picklistIdBean;

	/**
	 * Returns the shared static array itself, not a copy, so a caller writing into it changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column: isPrimaryKey("STAGE_ID") is true,
	 * isPrimaryKey("STAGE_ID", "BLUEPRINT_ID") is false, and a call with no names returns true.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if ( !(ArrayUtils.contains(pkColumns, keys[i])))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column-name lookup by exact, case-sensitive name; an unknown name returns null, the same
	 * result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("STAGE_ID".equals(columnName))
		{
			return this.getStageId();
		}
		if ("BLUEPRINT_ID".equals(columnName))
		{
			return this.getBlueprintId();
		}
		if ("PICKLIST_ID".equals(columnName))
		{
			return this.getPicklistId();
		}
		if ("IS_START_STAGE".equals(columnName))
		{
			return this.getIsStartStage();
		}
		return null;
	}

	public void setStageId(Long stageId)
	{
		this.stageId = stageId;
	}

	public Long getStageId()
	{
		return this.stageId;
	}

	public void setBlueprintId(Long blueprintId)
	{
		this.blueprintId = blueprintId;
	}

	public Long getBlueprintId()
	{
		return this.blueprintId;
	}

	public void setPicklistId(Long picklistId)
	{
		this.picklistId = picklistId;
	}

	public Long getPicklistId()
	{
		return this.picklistId;
	}

	public void setIsStartStage(Boolean isStartStage)
	{
		this.isStartStage = isStartStage;
	}

	public Boolean getIsStartStage()
	{
		return this.isStartStage;
	}

	public void setBlueprintIdBean(TP_Blueprint blueprintIdBean)
	{
		this.blueprintIdBean = blueprintIdBean;
	}

	public TP_Blueprint getBlueprintIdBean()
	{
		return this.blueprintIdBean;
	}

	public void setPicklistIdBean(Form_Picklist_Value picklistIdBean)
	{
		this.picklistIdBean = picklistIdBean;
	}

	public Form_Picklist_Value getPicklistIdBean()
	{
		return this.picklistIdBean;
	}

	/**
	 * Wraps the single stage-id equality predicate in an all-predicate, so a row matches exactly
	 * when stageIdEqual(stageId) matches it.
	 */
	public static Predicate getPKPredicate(Long stageId)
	{
		return PredicateUtils.allPredicate(
			new Predicate[] {
				stageIdEqual(stageId),
			});
	}
	/**
	 * Loads all four columns from a persistence Row; a null row is ignored, a row from another
	 * table is rejected, and each value is cast, so a column holding another type throws
	 * ClassCastException.
	 */
	public void update(Row row)
		throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		String tableName = row.getOriginalTableName();
		if ( ! tableName.equals(getTableNameInDataBase()) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setStageId((Long) row.get("STAGE_ID"));
		this.setBlueprintId((Long) row.get("BLUEPRINT_ID"));
		this.setPicklistId((Long) row.get("PICKLIST_ID"));
		this.setIsStartStage((Boolean) row.get("IS_START_STAGE"));
	}

	/**
	 * Loads from an EntityRow by position, in the order STAGE_ID, BLUEPRINT_ID, PICKLIST_ID,
	 * IS_START_STAGE.
	 */
	public void update(EntityRow row)
		throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if ( !(row.getTableName().equals(this.getTableNameInDataBase())) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites every field, null values included.
		if (row.allColumnValuesPresent())
		{
			this.setStageId((Long) row.get(0));
			this.setBlueprintId((Long) row.get(1));
			this.setPicklistId((Long) row.get(2));
			this.setIsStartStage((Boolean) row.get(3));
		}
		else
		{
			// For a partial row only the columns present are written and the others keep their
			// earlier values, so a row carrying just index 3 changes only isStartStage.
			if (row.isColumnValuePresent(0))
			{
				this.setStageId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				this.setBlueprintId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				this.setPicklistId((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				this.setIsStartStage((Boolean) row.get(3));
			}
		}
	}

	/**
	 * Resolves each non-null foreign key to its entity in the parent data set, stores it as a bean
	 * and registers the link under the foreign-key column name; if no entity is found, the
	 * existing bean and index entry are left as they are.
	 */
	public void updateRelations()
	{
		BeanPredicate tpBlueprintStageFk1Predicate = null;
		EntityKey key1 = null;
		TP_Blueprint tpBlueprintStageFk1Entity = null;
		if (this.blueprintId != null)
		{
			// When BLUEPRINT_ID is the referenced table's primary key, a direct key lookup is
			// used; otherwise the entity is found by matching the predicate against the set.
			if (TP_Blueprint.isPrimaryKey("BLUEPRINT_ID"))
			{
				key1 = new TP_Blueprint.TPBlueprintEntityKey(this.blueprintId);
				tpBlueprintStageFk1Entity = (TP_Blueprint)this.parentDataSet.getEntity("TP_Blueprint", key1);
			}
			else
			{
				tpBlueprintStageFk1Predicate = TP_Blueprint.blueprintIdEqual(this.blueprintId);
				tpBlueprintStageFk1Entity = (TP_Blueprint)this.parentDataSet.getEntity(tpBlueprintStageFk1Predicate);
			}
		}
		if (tpBlueprintStageFk1Entity != null)
		{
			this.setBlueprintIdBean(tpBlueprintStageFk1Entity);
			this.parentDataSet.updateRelationIndex(tpBlueprintStageFk1Entity, this, "BLUEPRINT_ID");
		}
		BeanPredicate tpBlueprintStageFk2Predicate = null;
		EntityKey key2 = null;
		Form_Picklist_Value tpBlueprintStageFk2Entity = null;
		if (this.picklistId != null)
		{
			// PICKLIST_ID refers to VALUE_ID in Form_Picklist_Value, so the key and the fallback
			// predicate are both built on that column.
			if (Form_Picklist_Value.isPrimaryKey("VALUE_ID"))
			{
				key2 = new Form_Picklist_Value.FormPicklistValueEntityKey(this.picklistId);
				tpBlueprintStageFk2Entity = (Form_Picklist_Value)this.parentDataSet.getEntity("Form_Picklist_Value", key2);
			}
			else
			{
				tpBlueprintStageFk2Predicate = Form_Picklist_Value.valueIdEqual(this.picklistId);
				tpBlueprintStageFk2Entity = (Form_Picklist_Value)this.parentDataSet.getEntity(tpBlueprintStageFk2Predicate);
			}
		}
		if (tpBlueprintStageFk2Entity != null)
		{
			this.setPicklistIdBean(tpBlueprintStageFk2Entity);
			this.parentDataSet.updateRelationIndex(tpBlueprintStageFk2Entity, this, "PICKLIST_ID");
		}
	}

	/**
	 * Tests one column against a value by operator code: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in a collection, 9 not in. Codes 2 and 3, and any other code,
	 * give false, as does an unknown column name. For example, with stage id 10,
	 * evaluate("STAGE_ID", 5L, 5) returns true.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("STAGE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0: return BeanPredicateUtil.equal(this.getStageId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getStageId(), value);
				// Ordering operators cast the value to Long, so passing another type throws
				// ClassCastException instead of returning false.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getStageId(), (Long) value);
				case 5: return BeanPredicateUtil.greaterThan(this.getStageId(), (Long) value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getStageId(), (Long) value);
				case 7: return BeanPredicateUtil.lessThan(this.getStageId(), (Long) value);
				// In and not-in expect a Collection of the column's type as the value.
				case 8: return BeanPredicateUtil.in(this.getStageId(), (Collection<Long>) value);
				case 9: return BeanPredicateUtil.notIn(this.getStageId(), (Collection<Long>) value);
			}
		}
		else if ("BLUEPRINT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0: return BeanPredicateUtil.equal(this.getBlueprintId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getBlueprintId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getBlueprintId(), (Long) value);
				case 5: return BeanPredicateUtil.greaterThan(this.getBlueprintId(), (Long) value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getBlueprintId(), (Long) value);
				case 7: return BeanPredicateUtil.lessThan(this.getBlueprintId(), (Long) value);
				case 8: return BeanPredicateUtil.in(this.getBlueprintId(), (Collection<Long>) value);
				case 9: return BeanPredicateUtil.notIn(this.getBlueprintId(), (Collection<Long>) value);
			}
		}
		else if ("PICKLIST_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0: return BeanPredicateUtil.equal(this.getPicklistId(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getPicklistId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getPicklistId(), (Long) value);
				case 5: return BeanPredicateUtil.greaterThan(this.getPicklistId(), (Long) value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getPicklistId(), (Long) value);
				case 7: return BeanPredicateUtil.lessThan(this.getPicklistId(), (Long) value);
				case 8: return BeanPredicateUtil.in(this.getPicklistId(), (Collection<Long>) value);
				case 9: return BeanPredicateUtil.notIn(this.getPicklistId(), (Collection<Long>) value);
			}
		}
		else if ("IS_START_STAGE".equals(columnName))
		{
			// The boolean column supports only equality and membership codes; ordering codes fall
			// through to false.
			switch (operator)
			{
				case 0: return BeanPredicateUtil.equal(this.getIsStartStage(), value);
				case 1: return BeanPredicateUtil.notEqual(this.getIsStartStage(), value);
				case 8: return BeanPredicateUtil.in(this.getIsStartStage(), (Collection<Boolean>) value);
				case 9: return BeanPredicateUtil.notIn(this.getIsStartStage(), (Collection<Boolean>) value);
			}
		}
		else
		{
			return false;
		}
		return false;
	}

	/**
	 * Two stages are equal when their stage ids are equal or both null; the other columns are not
	 * compared, so rows that differ only in blueprint or flag count as equal.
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
		if ( !(object instanceof TP_Blueprint_Stage) )
		{
			return false;
		}
		TP_Blueprint_Stage passedTP_Blueprint_Stage = (TP_Blueprint_Stage) object;
 		boolean isPassedStageIdNull = passedTP_Blueprint_Stage.getStageId()==null;
		boolean isThisStageIdNull = this.stageId==null;
		if ( !(isPassedStageIdNull || isThisStageIdNull) )
		{
			if ( !(passedTP_Blueprint_Stage.getStageId().equals(this.stageId)) )
			{
				return false;
			}
		}
		else
		{
			if ( !(isPassedStageIdNull == isThisStageIdNull) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Computed on the first call and then cached: with stage id 5 the result is -1 + 5 = 4. With a
	 * null id the result stays -1, matching equals, which treats two null ids as equal.
	 */
	public int hashCode()
	{
		if (this.hashCode == -1)
		{
			if (this.stageId != null)
			{
				this.hashCode += this.stageId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces text such as
	 * TP_Blueprint_Stage={STAGE_ID=5,BLUEPRINT_ID=7,PICKLIST_ID=null,IS_START_STAGE=true}, with
	 * null values printed as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("STAGE_ID");
		sb.append(equal);
		sb.append(this.getStageId());
		sb.append(comma);

		sb.append("BLUEPRINT_ID");
		sb.append(equal);
		sb.append(this.getBlueprintId());
		sb.append(comma);

		sb.append("PICKLIST_ID");
		sb.append(equal);
		sb.append(this.getPicklistId());
		sb.append(comma);

		sb.append("IS_START_STAGE");
		sb.append(equal);
		sb.append(this.getIsStartStage());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column as a marker byte, 112 for null or 115 for present, followed by the value
	 * when present; the column order here must match readExternal exactly.
	 */
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		if (this.stageId  == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.stageId.longValue());
		}
		if (this.blueprintId  == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.blueprintId.longValue());
		}
		if (this.picklistId  == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.picklistId.longValue());
		}
		if (this.isStartStage  == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeBoolean(this.isStartStage.booleanValue());
		}
	}

	/**
	 * Reads the four markers in the order writeExternal wrote them; any marker other than 112
	 * means a value follows, and a null column leaves the field untouched, which on a fresh
	 * instance is null.
	 */
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		if (in.readByte() !=  112)
		{
			this.stageId  = in.readLong();
		}
		if (in.readByte() !=  112)
		{
			this.blueprintId  = in.readLong();
		}
		if (in.readByte() !=  112)
		{
			this.picklistId  = in.readLong();
		}
		if (in.readByte() !=  112)
		{
			this.isStartStage  = in.readBoolean();
		}
	}

	/**
	 * Builds a predicate for this table and column carrying operator code 0, the code evaluate
	 * treats as equality; the builders below differ only in column and code.
	 */
	public static BeanPredicate stageIdEqual(Long stageId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "STAGE_ID", stageId, 0);
	}
	
	public static BeanPredicate stageIdGreaterThanOrEqual(Long stageId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "STAGE_ID", stageId, 4);
	}
	public static BeanPredicate stageIdGreaterThan(Long stageId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "STAGE_ID", stageId, 5);
	}
	/**
	 * The list is passed as the predicate value with code 8, which evaluate treats as membership
	 * in a collection.
	 */
	public static BeanPredicate stageIdIn(java.util.List<Long> stageId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "STAGE_ID", stageId, 8);
	}
	public static BeanPredicate stageIdLessThanOrEqual(Long stageId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "STAGE_ID", stageId, 6);
	}
	public static BeanPredicate stageIdLessThan(Long stageId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "STAGE_ID", stageId, 7);
	}
	public static BeanPredicate stageIdNotEqual(Long stageId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "STAGE_ID", stageId, 1);
	}
	public static BeanPredicate stageIdNotIn(java.util.List<Long> stageId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "STAGE_ID", stageId, 9);
	}
	public static BeanPredicate blueprintIdEqual(Long blueprintId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 0);
	}
	
	public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 4);
	}
	public static BeanPredicate blueprintIdGreaterThan(Long blueprintId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 5);
	}
	public static BeanPredicate blueprintIdIn(java.util.List<Long> blueprintId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 8);
	}
	public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 6);
	}
	public static BeanPredicate blueprintIdLessThan(Long blueprintId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 7);
	}
	public static BeanPredicate blueprintIdNotEqual(Long blueprintId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 1);
	}
	public static BeanPredicate blueprintIdNotIn(java.util.List<Long> blueprintId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 9);
	}
	public static BeanPredicate picklistIdEqual(Long picklistId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "PICKLIST_ID", picklistId, 0);
	}
	
	public static BeanPredicate picklistIdGreaterThanOrEqual(Long picklistId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "PICKLIST_ID", picklistId, 4);
	}
	public static BeanPredicate picklistIdGreaterThan(Long picklistId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "PICKLIST_ID", picklistId, 5);
	}
	public static BeanPredicate picklistIdIn(java.util.List<Long> picklistId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "PICKLIST_ID", picklistId, 8);
	}
	public static BeanPredicate picklistIdLessThanOrEqual(Long picklistId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "PICKLIST_ID", picklistId, 6);
	}
	public static BeanPredicate picklistIdLessThan(Long picklistId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "PICKLIST_ID", picklistId, 7);
	}
	public static BeanPredicate picklistIdNotEqual(Long picklistId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "PICKLIST_ID", picklistId, 1);
	}
	public static BeanPredicate picklistIdNotIn(java.util.List<Long> picklistId)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "PICKLIST_ID", picklistId, 9);
	}
	/**
	 * The boolean column has only equal, not-equal, in and not-in builders, matching the codes
	 * evaluate supports for it.
	 */
	public static BeanPredicate isStartStageEqual(Boolean isStartStage)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "IS_START_STAGE", isStartStage, 0);
	}
	
	public static BeanPredicate isStartStageIn(java.util.List<Boolean> isStartStage)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "IS_START_STAGE", isStartStage, 8);
	}
	public static BeanPredicate isStartStageNotEqual(Boolean isStartStage)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "IS_START_STAGE", isStartStage, 1);
	}
	public static BeanPredicate isStartStageNotIn(java.util.List<Boolean> isStartStage)
	{
		return
			new BeanPredicate("TP_Blueprint_Stage", "IS_START_STAGE", isStartStage, 9);
	}public static Join getBlueprintIdJoin(int joinType)
	{
		// Joins TP_Blueprint as the base table to TP_Blueprint_Stage on BLUEPRINT_ID in both
		// tables; the reversed form swaps which table is the base.
		String[] baseColumns = {"BLUEPRINT_ID"};
		String[] refColumns = {"BLUEPRINT_ID"};
		return new Join("TP_Blueprint", "TP_Blueprint_Stage", baseColumns, refColumns, joinType);
	}public static Join getReversedBlueprintIdJoin(int joinType)
	{
		String[] refColumns = {"BLUEPRINT_ID"};
		String[] baseColumns = {"BLUEPRINT_ID"};
		return new Join("TP_Blueprint_Stage", "TP_Blueprint", baseColumns, refColumns, joinType);
	}public static Join getBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"BLUEPRINT_ID"};
		String[] refColumns = {"BLUEPRINT_ID"};
		// A null or empty alias falls back to the bare table name, so either alias can be left out
		// independently.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("TP_Blueprint", baseTableAlias): new Table("TP_Blueprint");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("TP_Blueprint_Stage", refTableAlias): new Table("TP_Blueprint_Stage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"BLUEPRINT_ID"};
		String[] baseColumns = {"BLUEPRINT_ID"};
		// In the reversed form TP_Blueprint is the referenced table and TP_Blueprint_Stage the
		// base, so the aliases apply to the swapped tables.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("TP_Blueprint", refTableAlias): new Table("TP_Blueprint");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("TP_Blueprint_Stage", baseTableAlias): new Table("TP_Blueprint_Stage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getPicklistIdJoin(int joinType)
	{
		// Column names differ across this join: Form_Picklist_Value.VALUE_ID is matched with
		// TP_Blueprint_Stage.PICKLIST_ID.
		String[] baseColumns = {"VALUE_ID"};
		String[] refColumns = {"PICKLIST_ID"};
		return new Join("Form_Picklist_Value", "TP_Blueprint_Stage", baseColumns, refColumns, joinType);
	}public static Join getReversedPicklistIdJoin(int joinType)
	{
		String[] refColumns = {"VALUE_ID"};
		// In the reversed picklist join the base columns come from TP_Blueprint_Stage, so
		// PICKLIST_ID is the base column and VALUE_ID the referenced one.
		String[] baseColumns = {"PICKLIST_ID"};
		return new Join("TP_Blueprint_Stage", "Form_Picklist_Value", baseColumns, refColumns, joinType);
	}public static Join getPicklistIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"VALUE_ID"};
		String[] refColumns = {"PICKLIST_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Form_Picklist_Value", baseTableAlias): new Table("Form_Picklist_Value");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("TP_Blueprint_Stage", refTableAlias): new Table("TP_Blueprint_Stage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedPicklistIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"VALUE_ID"};
		String[] baseColumns = {"PICKLIST_ID"};
		// Aliases follow the swapped roles here as well, each falling back to the bare table name
		// when null or empty.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Form_Picklist_Value", refTableAlias): new Table("Form_Picklist_Value");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("TP_Blueprint_Stage", baseTableAlias): new Table("TP_Blueprint_Stage");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
