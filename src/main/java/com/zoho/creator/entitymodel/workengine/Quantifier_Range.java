/*
 * Maps one row of the Quantifier_Range table: the key column PARENT_EXPR_ID plus two nullable
 * integer bounds, MAX_REPEAT_TIMES and MIN_REPEAT_TIMES. Instances are filled from a persistence
 * Row or an EntityRow through update. updateRelations then links each one to its Quantifier
 * record, found in the parent data set given at construction or through setParentDataSet. Identity
 * rests on parentExprId alone: equals, hashCode, the nested key class, getRowWithPK,
 * getPrimaryKeyCriteria and getPKPredicate all use just that column. evaluate and the static
 * predicate factories share one set of operator codes, and the two Externalizable methods carry
 * the three values, each behind a one-byte null marker.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Quantifier_Range implements Entity,Externalizable
{
	 static final long serialVersionUID = 857962432;
	 /**
	  * Cached hash, where -1 means not computed yet; setParentExprId does not reset it, so set the
	  * key before the object goes into a hash-based collection.
	  */
	 private int hashCode = -1;
	 /**
	  * Lookup source for updateRelations; it must be non-null before that call whenever
	  * parentExprId is set, or the lookup throws NullPointerException.
	  */
	 private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance.
	 */
	public Quantifier_Range()
	{
		hashCode = -1;
	}
	public Quantifier_Range(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into the new data set; parentExprIdBean is not carried
	 * over, so call updateRelations on the copy to rebuild the link.
	 */
	public Quantifier_Range(EntityDataSet parentDataSet,Quantifier_Range e)
	{
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		parentExprId = e.getParentExprId();
		maxRepeatTimes = e.getMaxRepeatTimes();
		minRepeatTimes = e.getMinRepeatTimes();
	}
/**
 * Hash key built from the key column alone; its hash is worked out once because the field is
 * final.
 */
public static class QuantifierRangeEntityKey implements Entity.EntityKey
	{
		private final long parentExprId;
		private final int hashCode;
		/**
		 * Takes a primitive long, so any caller that passes a null Long fails with
		 * NullPointerException while unboxing.
		 */
		public QuantifierRangeEntityKey(long parentExprId)
		{
			this.parentExprId=parentExprId;
			hashCode= Long.hashCode(parentExprId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Uses an exact class check, so an instance of a subclass never equals this key.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			QuantifierRangeEntityKey passedEntityKey = (QuantifierRangeEntityKey) object;
			if (parentExprId != passedEntityKey.parentExprId)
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
			return "["+parentExprId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Quantifier_Range(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Quantifier_Range";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Requires a non-null parentExprId, since it is unboxed into the key constructor.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new QuantifierRangeEntityKey(parentExprId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Sets only the key column, enough to address the stored row without its bound values.
		Row row = new Row("Quantifier_Range");
		row.set("PARENT_EXPR_ID",parentExprId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column PARENT_EXPR_IDColumn = new Column("Quantifier_Range", "PARENT_EXPR_ID");
		pkCriteria = new Criteria(PARENT_EXPR_IDColumn,parentExprId,0);
		return pkCriteria;
	}
	

	
	/**
	 * Single key column, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"PARENT_EXPR_ID"};
	private Long parentExprId;
	private Integer maxRepeatTimes;
	private Integer minRepeatTimes;
	
	
	/**
	 * Related Quantifier set by updateRelations; it is not serialized, copied or compared in
	 * equals.
	 */
	private Quantifier parentExprIdBean;
	

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column, and true for an empty argument
	 * list. For example, ("PARENT_EXPR_ID") gives true, while
	 * ("PARENT_EXPR_ID","MIN_REPEAT_TIMES") gives false on the second name.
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
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName) {
		if ("PARENT_EXPR_ID".equals(columnName)) {
			return getParentExprId();
		}
		if ("MAX_REPEAT_TIMES".equals(columnName)) {
			return getMaxRepeatTimes();
		}
		if ("MIN_REPEAT_TIMES".equals(columnName)) {
			return getMinRepeatTimes();
		}
		return null;
	}
	public void setParentExprId(Long parentExprId)
	{
		this.parentExprId=parentExprId;
	}
	
	public Long getParentExprId()
	{
		return parentExprId;
	}
	public void setMaxRepeatTimes(Integer maxRepeatTimes)
	{
		this.maxRepeatTimes=maxRepeatTimes;
	}
	
	public Integer getMaxRepeatTimes()
	{
		return maxRepeatTimes;
	}
	public void setMinRepeatTimes(Integer minRepeatTimes)
	{
		this.minRepeatTimes=minRepeatTimes;
	}
	
	public Integer getMinRepeatTimes()
	{
		return minRepeatTimes;
	}
	
	public void setParentExprIdBean(Quantifier parentExprIdBean)
	{
		this.parentExprIdBean=parentExprIdBean;
	}
	
	public Quantifier getParentExprIdBean()
	{
		return parentExprIdBean;
	}
	
	
	
	public static Predicate getPKPredicate(Long parentExprId)
	{
		
		// With one element, the combined predicate holds exactly when the equality predicate on
		// the key holds.
		return PredicateUtils.allPredicate(new Predicate[]{Quantifier_Range.parentExprIdEqual(parentExprId)});
		
	}
	
	
	/**
	 * A null row is ignored, and a row from another table throws. All three columns are
	 * overwritten, null included, and a stored value of another type throws ClassCastException at
	 * the cast.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row==null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setParentExprId((Long)row.get("PARENT_EXPR_ID"));
		setMaxRepeatTimes((Integer)row.get("MAX_REPEAT_TIMES"));
		setMinRepeatTimes((Integer)row.get("MIN_REPEAT_TIMES"));
	}
	
	/**
	 * Reads columns by position, in the order key, maximum, minimum.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row==null)
		{
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present, all three are overwritten. Otherwise only the present ones
		// change: with just position 2 present, minRepeatTimes is replaced and the key and maximum
		// keep their old values.
		if(row.allColumnValuesPresent())
		{
			setParentExprId((Long)row.get(0));
			setMaxRepeatTimes((Integer)row.get(1));
			setMinRepeatTimes((Integer)row.get(2));

		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setParentExprId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setMaxRepeatTimes((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setMinRepeatTimes((Integer)row.get(2));
			}
		}
	}
	
	/**
	 * Needs a prior update so parentExprId is filled. A null key does no lookup at all.
	 */
	@Override
	public void updateRelations()
	{
		Quantifier quantifierRangeFkEntity=null;
		
		if(parentExprId!=null)
		{
			// If the column is the Quantifier key, a direct key lookup is used; otherwise it falls
			// back to matching a predicate against the data set.
			if(Quantifier.isPrimaryKey("PARENT_EXPR_ID"))
			{
				Quantifier.QuantifierEntityKey key = new Quantifier.QuantifierEntityKey(parentExprId);
				quantifierRangeFkEntity = (Quantifier)parentDataSet.getEntity("Quantifier", key);
			}
			else
			{
				BeanPredicate quantifierRangeFkPredicate = Quantifier.parentExprIdEqual(parentExprId);
				quantifierRangeFkEntity = (Quantifier)parentDataSet.getEntity(quantifierRangeFkPredicate);
			}
		}
		
		// When no match is found, any earlier parentExprIdBean is left as it was, not cleared.
		if(quantifierRangeFkEntity!=null)
		{
			setParentExprIdBean(quantifierRangeFkEntity);
			// Records the link under the column name so the data set can find this row from its
			// Quantifier.
			parentDataSet.updateRelationIndex(quantifierRangeFkEntity, this,"PARENT_EXPR_ID");
		}
	}


	/**
	 * An unknown column, or an operator other than 0, 1 or 4 to 9, returns false. Equality codes
	 * pass the value unchecked. Range codes cast it to Long for the key and to Integer for the
	 * bounds, and codes 8 and 9 cast it to Collection; a mismatched type throws
	 * ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("PARENT_EXPR_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:		//==
				{	
					return BeanPredicateUtil.equal(getParentExprId(),value);
				}
				case 1:		//!=
				{	
					return BeanPredicateUtil.notEqual(getParentExprId(),value);
				}
				case 4:		//gte
				{
					return BeanPredicateUtil.greaterThanOrEqual(getParentExprId(),(Long)value);
				}
				case 5:		//gt
				{
					return BeanPredicateUtil.greaterThan(getParentExprId(),(Long)value);
				}
				case 6:		//lte
				{
					return BeanPredicateUtil.lessThanOrEqual(getParentExprId(),(Long)value);
				}
				case 7:		//lt
				{
					return BeanPredicateUtil.lessThan(getParentExprId(),(Long)value);
				}
				case 8:		//IN
				{
					return BeanPredicateUtil.in(getParentExprId(),(Collection)value);
				}
				case 9:		//NOT IN
				{
					return BeanPredicateUtil.notIn(getParentExprId(),(Collection)value);
				}
			}
		}
		else if ("MAX_REPEAT_TIMES".equals(columnName))
		{
			switch(operator)
			{
				case 0:		//==
				{	
					return BeanPredicateUtil.equal(getMaxRepeatTimes(),value);
				}
				case 1:		//!=
				{	
					return BeanPredicateUtil.notEqual(getMaxRepeatTimes(),value);
				}
				case 4:		//gte
				{
					return BeanPredicateUtil.greaterThanOrEqual(getMaxRepeatTimes(),(Integer)value);
				}
				case 5:		//gt
				{
					return BeanPredicateUtil.greaterThan(getMaxRepeatTimes(),(Integer)value);
				}
				case 6:		//lte
				{
					return BeanPredicateUtil.lessThanOrEqual(getMaxRepeatTimes(),(Integer)value);
				}
				case 7:		//lt
				{
					return BeanPredicateUtil.lessThan(getMaxRepeatTimes(),(Integer)value);
				}
				case 8:		//IN
				{
					return BeanPredicateUtil.in(getMaxRepeatTimes(),(Collection)value);
				}
				case 9:		//NOT IN
				{
					return BeanPredicateUtil.notIn(getMaxRepeatTimes(),(Collection)value);
				}
			}
		}
		else if ("MIN_REPEAT_TIMES".equals(columnName))
		{
			switch(operator)
			{
				case 0:		//==
				{	
					return BeanPredicateUtil.equal(getMinRepeatTimes(),value);
				}
				case 1:		//!=
				{	
					return BeanPredicateUtil.notEqual(getMinRepeatTimes(),value);
				}
				case 4:		//gte
				{
					return BeanPredicateUtil.greaterThanOrEqual(getMinRepeatTimes(),(Integer)value);
				}
				case 5:		//gt
				{
					return BeanPredicateUtil.greaterThan(getMinRepeatTimes(),(Integer)value);
				}
				case 6:		//lte
				{
					return BeanPredicateUtil.lessThanOrEqual(getMinRepeatTimes(),(Integer)value);
				}
				case 7:		//lt
				{
					return BeanPredicateUtil.lessThan(getMinRepeatTimes(),(Integer)value);
				}
				case 8:		//IN
				{
					return BeanPredicateUtil.in(getMinRepeatTimes(),(Collection)value);
				}
				case 9:		//NOT IN
				{
					return BeanPredicateUtil.notIn(getMinRepeatTimes(),(Collection)value);
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Compares only parentExprId and ignores both bounds, so two rows with the same key, or both
	 * with a null key, are equal. instanceof lets subclasses match, unlike the key class.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if(!(object instanceof Quantifier_Range))
		{
			return false;
		}
		Quantifier_Range passedQuantifier_Range = (Quantifier_Range) object;
		boolean isPassedParentExprIdNull = passedQuantifier_Range.getParentExprId()==null;
		boolean isThisParentExprIdNull = parentExprId==null;
		if ((isPassedParentExprIdNull) || (isThisParentExprIdNull))
		{
			if(isPassedParentExprIdNull != isThisParentExprIdNull)
			{
				return false;
			}
		}
		else if (!passedQuantifier_Range.getParentExprId().equals(parentExprId))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Adds the key's hash to the -1 seed, so key 5 gives -1 + 5 = 4. A null key leaves -1, which
	 * is recomputed on each call.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (parentExprId != null)
			{
				hashCode = hashCode + parentExprId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Key 7 with maximum 3 and no minimum gives
	 * "Quantifier_Range={PARENT_EXPR_ID=7,MAX_REPEAT_TIMES=3,MIN_REPEAT_TIMES=null}".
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
		sb.append("PARENT_EXPR_ID");
		sb.append(equal);
		sb.append(getParentExprId());
		sb.append(comma);
		sb.append("MAX_REPEAT_TIMES");
		sb.append(equal);
		sb.append(getMaxRepeatTimes());
		sb.append(comma);
		sb.append("MIN_REPEAT_TIMES");
		sb.append(equal);
		sb.append(getMinRepeatTimes());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in a fixed order. A field is either the null marker byte alone, or another
	 * marker byte followed by its value. With all three set the record is 1+8+1+4+1+4 = 19 bytes;
	 * with all three null it is 3 bytes. readExternal must read in this same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (parentExprId==null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(parentExprId);
		}
		if (maxRepeatTimes==null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeInt(maxRepeatTimes);
		}
		if (minRepeatTimes==null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeInt(minRepeatTimes);
		}
	}

	/**
	 * Any marker other than the null byte counts as a present value. A null field is left
	 * untouched, so it stays null only on a fresh instance. parentDataSet and parentExprIdBean are
	 * not restored and must be set again afterwards.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 0x70)
		{
			parentExprId=in.readLong();
		}
		if (in.readByte() != 0x70)
		{
			maxRepeatTimes=in.readInt();
		}
		if (in.readByte() != 0x70)
		{
			minRepeatTimes=in.readInt();
		}
	}
	
	
	/**
	 * The factories use the same operator codes as evaluate's switch: 0 equal, 1 not equal, 4 to 7
	 * range compares, 8 in, 9 not in.
	 */
	public static BeanPredicate parentExprIdEqual(Long parentExprId)
	{
		return new BeanPredicate("Quantifier_Range","PARENT_EXPR_ID",parentExprId,0);
	}

	public static BeanPredicate parentExprIdGreaterThanOrEqual(Long parentExprId)
	{
		return new BeanPredicate("Quantifier_Range","PARENT_EXPR_ID",parentExprId,4);
	}
	
	public static BeanPredicate parentExprIdGreaterThan(Long parentExprId)
	{
		return new BeanPredicate("Quantifier_Range","PARENT_EXPR_ID",parentExprId,5);
	}

	/**
	 * Takes a List, which evaluate reads through its Collection cast.
	 */
	public static BeanPredicate parentExprIdIn(List<Long> parentExprId)
	{
		return new BeanPredicate("Quantifier_Range","PARENT_EXPR_ID",parentExprId,8);
	}
	
	public static BeanPredicate parentExprIdLessThanOrEqual(Long parentExprId)
	{
		return new BeanPredicate("Quantifier_Range","PARENT_EXPR_ID",parentExprId,6);
	}

	public static BeanPredicate parentExprIdLessThan(Long parentExprId)
	{
		return new BeanPredicate("Quantifier_Range","PARENT_EXPR_ID",parentExprId,7);
	}

	public static BeanPredicate parentExprIdNotEqual(Long parentExprId)
	{
		return new BeanPredicate("Quantifier_Range","PARENT_EXPR_ID",parentExprId,1);
	}

	public static BeanPredicate parentExprIdNotIn(List<Long> parentExprId)
	{
		return new BeanPredicate("Quantifier_Range","PARENT_EXPR_ID",parentExprId,9);
	}
	
	public static BeanPredicate maxRepeatTimesEqual(Integer maxRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MAX_REPEAT_TIMES",maxRepeatTimes,0);
	}

	public static BeanPredicate maxRepeatTimesGreaterThanOrEqual(Integer maxRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MAX_REPEAT_TIMES",maxRepeatTimes,4);
	}
	
	public static BeanPredicate maxRepeatTimesGreaterThan(Integer maxRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MAX_REPEAT_TIMES",maxRepeatTimes,5);
	}

	public static BeanPredicate maxRepeatTimesIn(List<Integer> maxRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MAX_REPEAT_TIMES",maxRepeatTimes,8);
	}
	
	public static BeanPredicate maxRepeatTimesLessThanOrEqual(Integer maxRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MAX_REPEAT_TIMES",maxRepeatTimes,6);
	}

	public static BeanPredicate maxRepeatTimesLessThan(Integer maxRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MAX_REPEAT_TIMES",maxRepeatTimes,7);
	}

	public static BeanPredicate maxRepeatTimesNotEqual(Integer maxRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MAX_REPEAT_TIMES",maxRepeatTimes,1);
	}

	public static BeanPredicate maxRepeatTimesNotIn(List<Integer> maxRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MAX_REPEAT_TIMES",maxRepeatTimes,9);
	}
	
	public static BeanPredicate minRepeatTimesEqual(Integer minRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MIN_REPEAT_TIMES",minRepeatTimes,0);
	}

	public static BeanPredicate minRepeatTimesGreaterThanOrEqual(Integer minRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MIN_REPEAT_TIMES",minRepeatTimes,4);
	}
	
	public static BeanPredicate minRepeatTimesGreaterThan(Integer minRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MIN_REPEAT_TIMES",minRepeatTimes,5);
	}

	public static BeanPredicate minRepeatTimesIn(List<Integer> minRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MIN_REPEAT_TIMES",minRepeatTimes,8);
	}
	
	public static BeanPredicate minRepeatTimesLessThanOrEqual(Integer minRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MIN_REPEAT_TIMES",minRepeatTimes,6);
	}

	public static BeanPredicate minRepeatTimesLessThan(Integer minRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MIN_REPEAT_TIMES",minRepeatTimes,7);
	}

	public static BeanPredicate minRepeatTimesNotEqual(Integer minRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MIN_REPEAT_TIMES",minRepeatTimes,1);
	}

	public static BeanPredicate minRepeatTimesNotIn(List<Integer> minRepeatTimes)
	{
		return new BeanPredicate("Quantifier_Range","MIN_REPEAT_TIMES",minRepeatTimes,9);
	}
	
	/**
	 * Joins Quantifier as the base table to Quantifier_Range as the referencing table, on
	 * PARENT_EXPR_ID on both sides.
	 */
	public static Join getParentExprIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"PARENT_EXPR_ID"};
		String[] refColumns = new String[]{"PARENT_EXPR_ID"};
		
		return new Join("Quantifier", "Quantifier_Range", baseColumns, refColumns, joinType);
	}	
	
	/**
	 * Same column pair with the base and referencing tables swapped.
	 */
	public static Join getReversedParentExprIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"PARENT_EXPR_ID"};
		String[] baseColumns = new String[]{"PARENT_EXPR_ID"};
		
		return new Join("Quantifier_Range", "Quantifier", baseColumns, refColumns, joinType);
	}	
	
	
	/**
	 * A null or empty alias falls back to the plain table name.
	 */
	public static Join getParentExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"PARENT_EXPR_ID"};
		String[] refColumns = new String[]{"PARENT_EXPR_ID"};
		
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Quantifier") : new Table("Quantifier", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Quantifier_Range") : new Table("Quantifier_Range",refTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here baseTableAlias names Quantifier_Range and refTableAlias names Quantifier, the reverse
	 * of the non-reversed variant.
	 */
	public static Join getReversedParentExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"PARENT_EXPR_ID"};
		String[] baseColumns = new String[]{"PARENT_EXPR_ID"};
		
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Quantifier") : new Table("Quantifier", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Quantifier_Range") : new Table("Quantifier_Range",baseTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
