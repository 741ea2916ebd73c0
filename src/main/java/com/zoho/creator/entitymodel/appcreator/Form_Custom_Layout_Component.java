/*
 * Maps one row of the Form_Custom_Layout_Component table, with columns LAYOUT_COMPONENT_ID (the
 * primary key), LAYOUT_ID and VISUAL_TYPE, to a bean that lives inside an EntityDataSet. Values
 * arrive through the two update methods and leave through get, toString and the Externalizable
 * stream form. evaluate tests them in memory against the same operator codes that the static
 * BeanPredicate factories emit. updateRelations resolves LAYOUT_ID to a Form_Custom_Layout held in
 * the same data set, so parentDataSet must be set and the parent loaded first. Equality and
 * hashing use only the primary key, and the static Join builders link the two tables on LAYOUT_ID.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Column values are boxed so that null can mark a column with no value, a state that writeExternal
 * and readExternal carry across the stream.
 */
public class Form_Custom_Layout_Component implements Entity,Externalizable{
	static final long serialVersionUID = 1340848175l;
	/**
	 * The public no-argument constructor is what Externalizable deserialization instantiates
	 * before readExternal fills the columns; parentDataSet stays unset until setParentDataSet is
	 * called.
	 */
	public Form_Custom_Layout_Component()
	{
		hashCode = -1;
	}
	public Form_Custom_Layout_Component(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the three column values into a bean owned by the given data set; layoutIdBean is
	 * not copied, so the copy needs its own updateRelations call to get its parent link back.
	 */
	public Form_Custom_Layout_Component(EntityDataSet parentDataSet,Form_Custom_Layout_Component entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.layoutComponentId = entity.getLayoutComponentId();
		this.layoutId = entity.getLayoutId();
		this.visualType = entity.getVisualType();
	}
	/**
	 * Hashable wrapper for the primary key, with its hash computed once in the constructor; two
	 * keys are equal only when both are this exact class and hold the same id.
	 */
	public static class FormCustomLayoutComponentEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long layoutComponentId;
		public FormCustomLayoutComponentEntityKey(long layoutComponentId)
		{
			this.layoutComponentId = layoutComponentId;
			// Long.hashCode folds the high and low 32 bits together, so an id of 42 hashes to 42.
			hashCode = Long.hashCode(layoutComponentId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				FormCustomLayoutComponentEntityKey passedEntityKey = (FormCustomLayoutComponentEntityKey) object;
				if(this.layoutComponentId!=passedEntityKey.layoutComponentId)
 {
					return false;
				}
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		@Override
		public String toString()
		{
			// Prints the bare id in brackets, for example [42].
			return "[" +this.layoutComponentId+  "]";		
		}
	}
	private EntityDataSet parentDataSet;
	/**
	 * Delegates to the copy constructor, so the same rules apply: the column values are kept and
	 * the relation bean is left out.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Custom_Layout_Component(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "Form_Custom_Layout_Component";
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
	 * The key constructor takes a primitive long, so unboxing throws NullPointerException when
	 * layoutComponentId has not been set yet.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new FormCustomLayoutComponentEntityKey(layoutComponentId);
	}
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Custom_Layout_Component");
		row.set("LAYOUT_COMPONENT_ID", this.layoutComponentId);
		return row;
	}
	/**
	 * A new criteria is built on each call from the current id, so it follows later changes made
	 * through setLayoutComponentId.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LAYOUT_COMPONENT_IDColumn = new Column("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID");
		pkCriteria = new Criteria(LAYOUT_COMPONENT_IDColumn,layoutComponentId,0);
		return pkCriteria;
	}
/**
 * The only primary key column; both isPrimaryKey and getPKColumnDetails read this array.
 */
private static String[] pkColumns = {"LAYOUT_COMPONENT_ID"};
private Long layoutComponentId;
private Long layoutId;
private Integer visualType;
private Form_Custom_Layout layoutIdBean;
	/**
	 * Returns the shared static array itself and not a copy, so a caller that writes into it
	 * changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every name given is a primary key column. For example,
	 * ("LAYOUT_COMPONENT_ID") gives true and ("LAYOUT_COMPONENT_ID", "LAYOUT_ID") gives false,
	 * while a call with no arguments skips the loop and gives true.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Column names must match exactly, case included; any other name yields null, which a caller
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("LAYOUT_COMPONENT_ID".equals(columnName))
		{
			return getLayoutComponentId();
		}
		if("LAYOUT_ID".equals(columnName))
		{
			return getLayoutId();
		}
		if("VISUAL_TYPE".equals(columnName))
		{
			return getVisualType();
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
	public void setVisualType(Integer visualType)
	{
		this.visualType = visualType;
	}
	public Integer getVisualType()
	{
		return this.visualType;
	}
	/**
	 * Normally set by updateRelations; nothing here checks that the bean's layout id agrees with
	 * layoutId.
	 */
	public void setLayoutIdBean(Form_Custom_Layout layoutIdBean)
	{
		this.layoutIdBean = layoutIdBean;
	}
	public Form_Custom_Layout getLayoutIdBean()
	{
		return this.layoutIdBean;
	}
	/**
	 * Wraps the single primary key predicate in an all-predicate, so the result matches exactly
	 * when layoutComponentIdEqual would.
	 */
	public static Predicate getPKPredicate(Long layoutComponentId)
	{
		return PredicateUtils.allPredicate(layoutComponentIdEqual(layoutComponentId));
	}
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so a
	 * bad call leaves the bean untouched.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each of the three columns is assigned from the row, and the casts throw
		// ClassCastException if the row holds a different type for a column.
		setLayoutComponentId((Long) row.get("LAYOUT_COMPONENT_ID"));
		setLayoutId((Long) row.get("LAYOUT_ID"));
		setVisualType((Integer) row.get("VISUAL_TYPE"));
	}
	/**
	 * Reads columns by position: 0 is LAYOUT_COMPONENT_ID, 1 is LAYOUT_ID and 2 is VISUAL_TYPE,
	 * the same order that get and toString use.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all three are copied without checking each one.
		if(row.allColumnValuesPresent())
		{
			setLayoutComponentId((Long) row.get(0));
			setLayoutId((Long) row.get(1));
			setVisualType((Integer) row.get(2));
		}
		else
		{
			// For a partial row, only the columns that are present are overwritten. Absent columns
			// keep their current values, so a row holding only VISUAL_TYPE updates just
			// visualType.
			if(row.isColumnValuePresent(0))
			{
				setLayoutComponentId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setLayoutId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setVisualType((Integer) row.get(2));
			}
		}
	}
	/**
	 * Links this bean to its parent layout through LAYOUT_ID. If no parent is found, the current
	 * layoutIdBean is left as it was and is not cleared.
	 */
	public void updateRelations()
	{
		Form_Custom_Layout formCustomLayoutComponentFk1Entity = null;
		if(layoutId!=null)
		{
			// When LAYOUT_ID is the parent's whole primary key, the parent is fetched by key;
			// otherwise the code falls back to matching with a predicate.
			if(Form_Custom_Layout.isPrimaryKey("LAYOUT_ID"))
			{
				Form_Custom_Layout.FormCustomLayoutEntityKey key = new Form_Custom_Layout.FormCustomLayoutEntityKey(layoutId);
				formCustomLayoutComponentFk1Entity = (Form_Custom_Layout) parentDataSet.getEntity("Form_Custom_Layout", key);
			}
			else
			{
				BeanPredicate formCustomLayoutComponentFk1Predicate = Form_Custom_Layout.layoutIdEqual(layoutId);
				formCustomLayoutComponentFk1Entity = (Form_Custom_Layout) parentDataSet.getEntity(formCustomLayoutComponentFk1Predicate);
			}
		}
		// Records the link on this bean and also in the data set's relation index under LAYOUT_ID,
		// so the parent-to-child index stays in step with layoutIdBean.
		if(formCustomLayoutComponentFk1Entity!=null)
		{
			this.setLayoutIdBean(formCustomLayoutComponentFk1Entity);
			parentDataSet.updateRelationIndex(formCustomLayoutComponentFk1Entity, this,"LAYOUT_ID");
		}
	}
	/**
	 * Tests one column against a value. Operator codes 0 and 1 pass the raw value to equal and
	 * notEqual. Codes 4 to 7 cast it to the column's type for ordering. Codes 8 and 9 cast it to a
	 * Collection for in and notIn. These codes match those used by the static predicate factories
	 * below.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("LAYOUT_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getLayoutComponentId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getLayoutComponentId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getLayoutComponentId(), (Long) value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLayoutComponentId(), value);
				}
				// The value must be a Collection here; any other type throws ClassCastException
				// and does not return false.
				case 9:
				{
					return BeanPredicateUtil.notIn(getLayoutComponentId(), (Collection) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLayoutComponentId(), (Collection) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getLayoutComponentId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getLayoutComponentId(), (Long) value);
				}
			}
		}
		else if("LAYOUT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getLayoutId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getLayoutId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getLayoutId(), (Long) value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLayoutId(), value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getLayoutId(), (Collection) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLayoutId(), (Collection) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getLayoutId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getLayoutId(), (Long) value);
				}
			}
		}
		else if("VISUAL_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getVisualType(), value);
				}
				case 4:
				{
					// VISUAL_TYPE comparisons cast to Integer, so a Long value passed for this
					// column throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getVisualType(), (Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getVisualType(), (Integer) value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getVisualType(), value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getVisualType(), (Collection) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getVisualType(), (Collection) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getVisualType(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getVisualType(), (Integer) value);
				}
			}
		}
	// Reached for an unknown column name or an operator code that no case handles, so either of
	// these counts as a non-match.
	return false;
	}
	/**
	 * Equality depends only on LAYOUT_COMPONENT_ID. Two beans with equal ids are equal even if
	 * their other columns differ, and two beans that both lack an id are also equal.
	 */
	@Override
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
		if(!(object instanceof Form_Custom_Layout_Component))
		{
			return false;
		}
		Form_Custom_Layout_Component passedForm_Custom_Layout_Component = (Form_Custom_Layout_Component) object;
		boolean isPassedLayoutComponentIdNull = passedForm_Custom_Layout_Component.getLayoutComponentId() == null?true:false;
		boolean isThisLayoutComponentIdNull = this.layoutComponentId == null?true:false;
		if(!isPassedLayoutComponentIdNull && !isThisLayoutComponentIdNull)
		{
			if(!passedForm_Custom_Layout_Component.getLayoutComponentId().equals(this.layoutComponentId))
			{
				return false;
			}
		}
		else if(isPassedLayoutComponentIdNull != isThisLayoutComponentIdNull)
		{
			// One id is null and the other is not.
			return false;
		}
		return true;
	}
	/**
	 * Caches the hash, with -1 meaning not computed. The cache is not reset by
	 * setLayoutComponentId, so the id should be set before the bean goes into a hashed collection.
	 */
	private int hashCode = -1;
	@Override
	public int hashCode()
	{
		// With a null id the field stays -1, which matches equals treating all beans without an id
		// as equal.
		if(hashCode==-1)
		{
			if(this.layoutComponentId!=null)
			{
				// Starts from -1, so an id of 42 caches 41. An id whose hash is 0 leaves the field
				// at -1, and the sum is simply recomputed to the same value on each call.
				hashCode += this.layoutComponentId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Builds output such as
	 * Form_Custom_Layout_Component={LAYOUT_COMPONENT_ID=7,LAYOUT_ID=3,VISUAL_TYPE=null}, where a
	 * null column prints as null.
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
		sb.append("LAYOUT_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getLayoutComponentId());
		sb.append(comma);
		sb.append("LAYOUT_ID");
		sb.append(equal);
		sb.append(this.getLayoutId());
		sb.append(comma);
		sb.append("VISUAL_TYPE");
		sb.append(equal);
		sb.append(this.getVisualType());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the three columns in a fixed order, each as a one-byte marker, 'p' for null or 's'
	 * followed by the value. parentDataSet and layoutIdBean are not written, so they must be
	 * restored after reading.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (layoutComponentId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(layoutComponentId);
		}
		if (layoutId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(layoutId);
		}
		if (visualType == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeInt(visualType);
		}
	}
	/**
	 * Must read in exactly the order writeExternal wrote. Any marker other than 'p' is taken to
	 * mean that a value follows, and a field with a 'p' marker keeps the null it had from the
	 * no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if (in.readByte() != (byte)'p')
		{
			layoutComponentId = in.readLong();
		}
		if (in.readByte() != (byte)'p')
		{
			layoutId = in.readLong();
		}
		if (in.readByte() != (byte)'p')
		{
			visualType = in.readInt();
		}
	}
	/**
	 * Each factory wraps a column name, a value and an operator code into a predicate for
	 * filtering the data set, using the codes that evaluate switches on: 0 equal, 1 not equal, 4
	 * and 5 greater, 6 and 7 less, 8 in and 9 not in.
	 */
	public static BeanPredicate layoutComponentIdEqual(Long layoutComponentId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID", layoutComponentId, 0);
	}
	public static BeanPredicate layoutComponentIdGreaterThanOrEqual(Long layoutComponentId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID", layoutComponentId, 4);
	}
	public static BeanPredicate layoutComponentIdGreaterThan(Long layoutComponentId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID", layoutComponentId, 5);
	}
	/**
	 * In and NotIn take a List, which evaluate then reads as a Collection.
	 */
	public static BeanPredicate layoutComponentIdIn(java.util.List<Long> layoutComponentId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID", layoutComponentId, 8);
	}
	public static BeanPredicate layoutComponentIdLessThanOrEqual(Long layoutComponentId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID", layoutComponentId, 6);
	}
	public static BeanPredicate layoutComponentIdLessThan(Long layoutComponentId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID", layoutComponentId, 7);
	}
	public static BeanPredicate layoutComponentIdNotEqual(Long layoutComponentId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID", layoutComponentId, 1);
	}
	public static BeanPredicate layoutComponentIdNotIn(java.util.List<Long> layoutComponentId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_COMPONENT_ID", layoutComponentId, 9);
	}
	public static BeanPredicate layoutIdEqual(Long layoutId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_ID", layoutId, 0);
	}
	public static BeanPredicate layoutIdGreaterThanOrEqual(Long layoutId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_ID", layoutId, 4);
	}
	public static BeanPredicate layoutIdGreaterThan(Long layoutId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_ID", layoutId, 5);
	}
	public static BeanPredicate layoutIdIn(java.util.List<Long> layoutId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_ID", layoutId, 8);
	}
	public static BeanPredicate layoutIdLessThanOrEqual(Long layoutId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_ID", layoutId, 6);
	}
	public static BeanPredicate layoutIdLessThan(Long layoutId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_ID", layoutId, 7);
	}
	public static BeanPredicate layoutIdNotEqual(Long layoutId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_ID", layoutId, 1);
	}
	public static BeanPredicate layoutIdNotIn(java.util.List<Long> layoutId)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "LAYOUT_ID", layoutId, 9);
	}
	public static BeanPredicate visualTypeEqual(Integer visualType)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "VISUAL_TYPE", visualType, 0);
	}
	public static BeanPredicate visualTypeGreaterThanOrEqual(Integer visualType)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "VISUAL_TYPE", visualType, 4);
	}
	public static BeanPredicate visualTypeGreaterThan(Integer visualType)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "VISUAL_TYPE", visualType, 5);
	}
	public static BeanPredicate visualTypeIn(java.util.List<Integer> visualType)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "VISUAL_TYPE", visualType, 8);
	}
	public static BeanPredicate visualTypeLessThanOrEqual(Integer visualType)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "VISUAL_TYPE", visualType, 6);
	}
	public static BeanPredicate visualTypeLessThan(Integer visualType)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "VISUAL_TYPE", visualType, 7);
	}
	public static BeanPredicate visualTypeNotEqual(Integer visualType)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "VISUAL_TYPE", visualType, 1);
	}
	public static BeanPredicate visualTypeNotIn(java.util.List<Integer> visualType)
	{
		return new BeanPredicate("Form_Custom_Layout_Component", "VISUAL_TYPE", visualType, 9);
	}
	/**
	 * Joins with Form_Custom_Layout as the base table and this table as the referenced one,
	 * matching LAYOUT_ID on both sides; the caller supplies the join type.
	 */
	public static Join getLayoutIdJoin(int joinType)
	{
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		return new Join("Form_Custom_Layout", "Form_Custom_Layout_Component", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing as getLayoutIdJoin, but with the table roles swapped, so this table
	 * becomes the base.
	 */
	public static Join getReversedLayoutIdJoin(int joinType)
	{
		String[] refColumns = {"LAYOUT_ID"};
		String[] baseColumns = {"LAYOUT_ID"};
		return new Join("Form_Custom_Layout_Component", "Form_Custom_Layout", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, so either alias can be left out on
	 * its own.
	 */
	public static Join getLayoutIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"LAYOUT_ID"};
		String[] refColumns = {"LAYOUT_ID"};
		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table ("Form_Custom_Layout",baseTableAlias) : new Table ("Form_Custom_Layout");
		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table ("Form_Custom_Layout_Component",refTableAlias) : new Table ("Form_Custom_Layout_Component");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * Here baseTableAlias applies to Form_Custom_Layout_Component and refTableAlias applies to
	 * Form_Custom_Layout, the reverse of the unreversed overload.
	 */
	public static Join getReversedLayoutIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"LAYOUT_ID"};
		String[] baseColumns = {"LAYOUT_ID"};
		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table ("Form_Custom_Layout",refTableAlias) : new Table ("Form_Custom_Layout");
		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table ("Form_Custom_Layout_Component",baseTableAlias) : new Table ("Form_Custom_Layout_Component");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
}
