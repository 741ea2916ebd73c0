package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

/**
 * This class is reference type for table Iterate_Selected_Row
 */
public class Iterate_Selected_Row implements Entity, Externalizable
{
	static final long serialVersionUID = 260456135L;

	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * This method is default constructor for Iterate_Selected_Row instance
	 */
	public Iterate_Selected_Row()
	{
		hashCode = -1;
	}

	/**
	 * This method is constructor for Iterate_Selected_Row instance which
	 * belongs to the given entitydataset
	 * 
	 * @param parentDataSet
	 *            is parentDataSet for this entity
	 */
	public Iterate_Selected_Row(EntityDataSet parentDataSet)
	{

		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * This method is constructor for Iterate_Selected_Row instance which
	 * handles clone behavior of entities between entitydatasets
	 * 
	 * @param parentDataSet
	 *            is parentDataSet for this entity
	 * @param iterate_Selected_Row
	 *            is Iterate_Selected_Row typed entity to be cloned
	 */
	public Iterate_Selected_Row(EntityDataSet parentDataSet, Iterate_Selected_Row iterate_Selected_Row)
	{

		// Only the two column values are copied. The related bean and the cached hash are not, so
		// the copy needs updateRelations in its new data set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.iteratorTaskTemplateId = iterate_Selected_Row.getIteratorTaskTemplateId();
		this.noOfTimes = iterate_Selected_Row.getNoOfTimes();

	}

	/**
	 * This class is reference EntityKey type for Iterate_Selected_Row
	 */
	public static class IterateSelectedRowEntityKey implements Entity.EntityKey
	{
		private final long iteratorTaskTemplateId;

		private final int hashCode;

		/**
		 * The key field is final, so the hash can be worked out once in the constructor.
		 */
		public IterateSelectedRowEntityKey(long iteratorTaskTemplateId)
		{
			this.iteratorTaskTemplateId = iteratorTaskTemplateId;
			hashCode = Long.hashCode(iteratorTaskTemplateId);
		}

		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Exact class match, so an instance of a subclass of this key is never equal to it.
			if((object == null) || (this.getClass() != object.getClass()))
			{
				return false;
			}
			EntityKey passedEntityKey = (IterateSelectedRowEntityKey) object;
			if(this.iteratorTaskTemplateId != ((IterateSelectedRowEntityKey) passedEntityKey).iteratorTaskTemplateId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			// For example, id 5 gives [5].
			return "[" + this.iteratorTaskTemplateId + "]";
		}

	}

	/**
	 * This method returns a instance of Iterate_Selected_Row cloned for
	 * particular EntityDataSet
	 * 
	 * @param parentDataSet
	 *            is parent EntityDataSet for this entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Iterate_Selected_Row(parentDataSet, this);
	}

	/**
	 * This method returns the tablename for Iterate_Selected_Row entity in
	 * database
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Iterate_Selected_Row";
	}

	/**
	 * This method returns the parentDataSet for this entity
	 */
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

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so a null iteratorTaskTemplateId throws
		// NullPointerException when it is unboxed here.
		return new IterateSelectedRowEntityKey(iteratorTaskTemplateId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Iterate_Selected_Row");
		row.set("ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ITERATOR_TASK_TEMPLATE_IDColumn = new Column("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID");
		// Operator 0 is the same equal code that iteratorTaskTemplateIdEqual passes to
		// BeanPredicate.
		pkCriteria = new Criteria(ITERATOR_TASK_TEMPLATE_IDColumn, iteratorTaskTemplateId, 0);
		return pkCriteria;
	}

	private static String pkColumns[] = { "ITERATOR_TASK_TEMPLATE_ID" }; // NO
																			// I18N

	private Long iteratorTaskTemplateId;
	private Integer noOfTimes;

	private Iterat_Task_Template iteratorTaskTemplateIdBean;

	/**
	 * This method returns primarykeycolumn names for this table in an array of
	 * String
	 */
	public static String[] getPKColumnDetails()
	{
		// This returns the shared static array itself, so callers must not change its contents.
		return pkColumns;
	}

	/**
	 * This method checks whether the table columns are part of primarikey or
	 * not
	 * 
	 * @param keys
	 *            is the array of table column names to be checked
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		// Every name given must be a key column. With no arguments the loop does not run and the
		// result is true.
		for (int i = 0; i < keys.length; i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method returns the value of a column whose name is provided as
	 * argument as an Object
	 * 
	 * @param columnName
	 *            is the String name of the column whose value is to be returned
	 */
	@Override
	public Object get(String columnName)
	{
		if("ITERATOR_TASK_TEMPLATE_ID".equals(columnName))
		{
			return getIteratorTaskTemplateId();
		}
		else if("NO_OF_TIMES".equals(columnName))
		{
			return getNoOfTimes();
		}
		else
		{
			// An unknown column name returns null, the same as a known column whose value is null.
			return null;
		}
	}

	/**
	 * Setter methods for table columns
	 */
	public void setIteratorTaskTemplateId(Long iteratorTaskTemplateId)
	{
		this.iteratorTaskTemplateId = iteratorTaskTemplateId;
	}

	/**
	 * Getter methods for table columns
	 */
	public Long getIteratorTaskTemplateId()
	{
		return iteratorTaskTemplateId;
	}

	public void setNoOfTimes(Integer noOfTimes)
	{
		this.noOfTimes = noOfTimes;
	}

	public Integer getNoOfTimes()
	{
		return noOfTimes;
	}

	public void setIteratorTaskTemplateIdBean(Iterat_Task_Template iteratorTaskTemplateIdBean)
	{
		this.iteratorTaskTemplateIdBean = iteratorTaskTemplateIdBean;
	}

	public Iterat_Task_Template getIteratorTaskTemplateIdBean()
	{
		return iteratorTaskTemplateIdBean;
	}

	public static Predicate getPKPredicate(Long iteratorTaskTemplateId)
	{
		// allPredicate over a single predicate matches only when the id is equal.
		return PredicateUtils.allPredicate(new Predicate[] { iteratorTaskTemplateIdEqual(iteratorTaskTemplateId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// A non-null row from another table is rejected. The values are cast directly, so they
		// must be Long and Integer or a ClassCastException follows.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setIteratorTaskTemplateId((Long) row.get("ITERATOR_TASK_TEMPLATE_ID"));
		this.setNoOfTimes((Integer) row.get("NO_OF_TIMES"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 and 1 are ITERATOR_TASK_TEMPLATE_ID and NO_OF_TIMES in that order. A
			// partial row sets only the columns it carries and leaves the other field unchanged.
			if(row.allColumnValuesPresent())
			{
				setIteratorTaskTemplateId((Long) row.get(0));
				setNoOfTimes((Integer) row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setIteratorTaskTemplateId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setNoOfTimes((Integer) row.get(1));
				}
			}
		}
	}

	/**
	 * This method is used to update the relations for this entity and also it
	 * updates the indices for fk.
	 */
	@Override
	public void updateRelations()
	{
		Iterat_Task_Template iterateSelectedRowFkEntity = null;
		// With a null id no lookup is done. When an id is present, parentDataSet must be set.
		if(iteratorTaskTemplateId != null)
		{
			// A direct lookup by key is used when the referenced column is the primary key of
			// Iterat_Task_Template; otherwise a predicate search of the data set is used.
			if(Iterat_Task_Template.isPrimaryKey("ITERATOR_TASK_TEMPLATE_ID"))
			{
				Iterat_Task_Template.IteratTaskTemplateEntityKey key = new Iterat_Task_Template.IteratTaskTemplateEntityKey(iteratorTaskTemplateId);
				iterateSelectedRowFkEntity = (Iterat_Task_Template) parentDataSet.getEntity("Iterat_Task_Template", key);
			}
			else
			{
				BeanPredicate iterateSelectedRowFkPredicate = Iterat_Task_Template.iteratorTaskTemplateIdEqual(iteratorTaskTemplateId);
				iterateSelectedRowFkEntity = (Iterat_Task_Template) parentDataSet.getEntity(iterateSelectedRowFkPredicate);
			}
		}

		// When no related entity is found, the bean set earlier is kept and no relation index is
		// updated.
		if(iterateSelectedRowFkEntity != null)
		{
			this.setIteratorTaskTemplateIdBean(iterateSelectedRowFkEntity);
			parentDataSet.updateRelationIndex(iterateSelectedRowFkEntity, this, "ITERATOR_TASK_TEMPLATE_ID");
		}

	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ITERATOR_TASK_TEMPLATE_ID".equals(columnName))
		{
			// Operator codes are the same ones the predicate factories below pass: 0 equal, 1 not
			// equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Range operators need a Long value and
			// in or not in need a Collection.
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIteratorTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIteratorTaskTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getIteratorTaskTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getIteratorTaskTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getIteratorTaskTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getIteratorTaskTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getIteratorTaskTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIteratorTaskTemplateId(), (Collection) value);
			}
		}
		else if("NO_OF_TIMES".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getNoOfTimes(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getNoOfTimes(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getNoOfTimes(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getNoOfTimes(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNoOfTimes(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getNoOfTimes(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(this.getNoOfTimes(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getNoOfTimes(), (Collection) value);
			}
		}
		// An unknown column, or any operator code not listed above, evaluates to false.
		return false;
	}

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
		if(!(object instanceof Iterate_Selected_Row))
		{
			return false;
		}
		// Equality rests on iteratorTaskTemplateId alone: noOfTimes is ignored, and two entities
		// whose ids are both null are equal.
		Iterate_Selected_Row passedIterate_Selected_Row = (Iterate_Selected_Row) object;
		boolean isPassedIteratorTaskTemplateIdNull = passedIterate_Selected_Row.getIteratorTaskTemplateId() == null;
		boolean isThisIteratorTaskTemplateIdNull = iteratorTaskTemplateId == null;
		if(!isPassedIteratorTaskTemplateIdNull && !isThisIteratorTaskTemplateIdNull)
		{
			if(!passedIterate_Selected_Row.getIteratorTaskTemplateId().equals(iteratorTaskTemplateId))
			{
				return false;
			}
		}
		else if(isPassedIteratorTaskTemplateIdNull != isThisIteratorTaskTemplateIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(iteratorTaskTemplateId != null)
			{
				// The result is the id's hash minus one, since the field starts at -1; for example
				// id 5 gives Long hash 5 and a cached 4. While the id is null the value stays -1
				// and is worked out again on the next call. Once an id is present the value is
				// kept even if setIteratorTaskTemplateId is called later, so the id should be set
				// before the entity goes into a hashed collection.
				hashCode += iteratorTaskTemplateId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// For example, id 5 and noOfTimes 3 give
		// Iterate_Selected_Row={ITERATOR_TASK_TEMPLATE_ID=5,NO_OF_TIMES=3}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ITERATOR_TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getIteratorTaskTemplateId());
		sb.append(comma);
		sb.append("NO_OF_TIMES");
		sb.append(equal);
		sb.append(getNoOfTimes());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
	 * value when present. readExternal must read the fields in this same order, id then noOfTimes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(iteratorTaskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			long tempiteratorTaskTemplateId = iteratorTaskTemplateId;
			out.writeLong(tempiteratorTaskTemplateId);
		}
		if(noOfTimes == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			int tempnoOfTimes = noOfTimes;
			out.writeInt(tempnoOfTimes);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' counts as present. A null field is left as it is, which for an
		// instance built by the no-argument constructor means null. parentDataSet and the related
		// bean are not serialized.
		if(in.readByte() != 'p')
		{
			long tempiteratorTaskTemplateId = in.readLong();
			iteratorTaskTemplateId = tempiteratorTaskTemplateId;
		}
		if(in.readByte() != 'p')
		{
			int tempnoOfTimes = in.readInt();
			noOfTimes = tempnoOfTimes;
		}
	}

	/**
	 * This method creates a new BeanPredicate with "=" operator for given
	 * iteratorTaskTemplateId
	 * 
	 * @param iteratorTaskTemplateId
	 *            is the Long to be used for constructing predicate
	 */
	public static BeanPredicate iteratorTaskTemplateIdEqual(Long iteratorTaskTemplateId)
	{
		// Code 0 here must agree with the equal case in evaluate, and the same holds for each
		// factory below.
		return new BeanPredicate("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId, 0);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with ">=" operator for given
	 * iteratorTaskTemplateId
	 * 
	 * @param iteratorTaskTemplateId
	 *            is the Long to be used for constructing predicate
	 */
	public static BeanPredicate iteratorTaskTemplateIdGreaterThanOrEqual(Long iteratorTaskTemplateId)
	{
		return new BeanPredicate("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId, 4);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with ">" operator for given
	 * iteratorTaskTemplateId
	 * 
	 * @param iteratorTaskTemplateId
	 *            is the Long to be used for constructing predicate
	 */
	public static BeanPredicate iteratorTaskTemplateIdGreaterThan(Long iteratorTaskTemplateId)
	{
		return new BeanPredicate("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId, 5);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "IN" operator for given
	 * iteratorTaskTemplateId
	 * 
	 * @param iteratorTaskTemplateId
	 *            is the List<Long> to be used for constructing predicate
	 */
	public static BeanPredicate iteratorTaskTemplateIdIn(List<Long> iteratorTaskTemplateId)
	{
		// The list is stored as the value, and evaluate reads it as a Collection under code 8.
		return new BeanPredicate("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId, 8);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "<=" operator for given
	 * iteratorTaskTemplateId
	 * 
	 * @param iteratorTaskTemplateId
	 *            is the Long to be used for constructing predicate
	 */
	public static BeanPredicate iteratorTaskTemplateIdLessThanOrEqual(Long iteratorTaskTemplateId)
	{
		return new BeanPredicate("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId, 6);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "<" operator for given
	 * iteratorTaskTemplateId
	 * 
	 * @param iteratorTaskTemplateId
	 *            is the Long to be used for constructing predicate
	 */
	public static BeanPredicate iteratorTaskTemplateIdLessThan(Long iteratorTaskTemplateId)
	{
		return new BeanPredicate("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId, 7);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "!=" operator for given
	 * iteratorTaskTemplateId
	 * 
	 * @param iteratorTaskTemplateId
	 *            is the Long to be used for constructing predicate
	 */
	public static BeanPredicate iteratorTaskTemplateIdNotEqual(Long iteratorTaskTemplateId)
	{
		return new BeanPredicate("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId, 1);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "NOT_IN" operator for given
	 * iteratorTaskTemplateId
	 * 
	 * @param iteratorTaskTemplateId
	 *            is the List<Long> to be used for constructing predicate
	 */
	public static BeanPredicate iteratorTaskTemplateIdNotIn(List<Long> iteratorTaskTemplateId)
	{
		return new BeanPredicate("Iterate_Selected_Row", "ITERATOR_TASK_TEMPLATE_ID", iteratorTaskTemplateId, 9);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "=" operator for given
	 * noOfTimes
	 * 
	 * @param noOfTimes
	 *            is the Integer to be used for constructing predicate
	 */
	public static BeanPredicate noOfTimesEqual(Integer noOfTimes)
	{
		return new BeanPredicate("Iterate_Selected_Row", "NO_OF_TIMES", noOfTimes, 0);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with ">=" operator for given
	 * noOfTimes
	 * 
	 * @param noOfTimes
	 *            is the Integer to be used for constructing predicate
	 */
	public static BeanPredicate noOfTimesGreaterThanOrEqual(Integer noOfTimes)
	{
		return new BeanPredicate("Iterate_Selected_Row", "NO_OF_TIMES", noOfTimes, 4);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with ">" operator for given
	 * noOfTimes
	 * 
	 * @param noOfTimes
	 *            is the Integer to be used for constructing predicate
	 */
	public static BeanPredicate noOfTimesGreaterThan(Integer noOfTimes)
	{
		return new BeanPredicate("Iterate_Selected_Row", "NO_OF_TIMES", noOfTimes, 5);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "IN" operator for given
	 * noOfTimes
	 * 
	 * @param noOfTimes
	 *            is the List<Integer> to be used for constructing predicate
	 */
	public static BeanPredicate noOfTimesIn(List<Integer> noOfTimes)
	{
		return new BeanPredicate("Iterate_Selected_Row", "NO_OF_TIMES", noOfTimes, 8);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "<=" operator for given
	 * noOfTimes
	 * 
	 * @param noOfTimes
	 *            is the Integer to be used for constructing predicate
	 */
	public static BeanPredicate noOfTimesLessThanOrEqual(Integer noOfTimes)
	{
		return new BeanPredicate("Iterate_Selected_Row", "NO_OF_TIMES", noOfTimes, 6);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "<" operator for given
	 * noOfTimes
	 * 
	 * @param noOfTimes
	 *            is the Integer to be used for constructing predicate
	 */
	public static BeanPredicate noOfTimesLessThan(Integer noOfTimes)
	{
		return new BeanPredicate("Iterate_Selected_Row", "NO_OF_TIMES", noOfTimes, 7);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "!=" operator for given
	 * noOfTimes
	 * 
	 * @param noOfTimes
	 *            is the Integer to be used for constructing predicate
	 */
	public static BeanPredicate noOfTimesNotEqual(Integer noOfTimes)
	{
		return new BeanPredicate("Iterate_Selected_Row", "NO_OF_TIMES", noOfTimes, 1);//No I18N
	}

	/**
	 * This method creates a new BeanPredicate with "NOT_IN" operator for given
	 * noOfTimes
	 * 
	 * @param noOfTimes
	 *            is the List<Integer> to be used for constructing predicate
	 */
	public static BeanPredicate noOfTimesNotIn(List<Integer> noOfTimes)
	{
		return new BeanPredicate("Iterate_Selected_Row", "NO_OF_TIMES", noOfTimes, 9);//No I18N
	}

	/**
	 * This method returns forward join for Iterat_Task_Template entity on this
	 * Iterate_Selected_Row entity
	 * 
	 * @param joinType
	 *            is the type of sql join
	 */
	public static com.adventnet.ds.query.Join getIteratorTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns = { "ITERATOR_TASK_TEMPLATE_ID" }; // No I18N
		String[] refColumns = { "ITERATOR_TASK_TEMPLATE_ID" }; // No I18N
		// Iterat_Task_Template is the base table and this table is the referencing one, both
		// joined on ITERATOR_TASK_TEMPLATE_ID.
		return new com.adventnet.ds.query.Join("Iterat_Task_Template", "Iterate_Selected_Row", baseColumns, refColumns, joinType); // No I18N
	}

	/**
	 * This method returns reverse join for Iterat_Task_Template entity on this
	 * Iterate_Selected_Row entity
	 * 
	 * @param joinType
	 *            is the type of sql join
	 */
	public static com.adventnet.ds.query.Join getReversedIteratorTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns = { "ITERATOR_TASK_TEMPLATE_ID" }; // No I18N
		String[] baseColumns = { "ITERATOR_TASK_TEMPLATE_ID" }; // No I18N
		// The reverse join swaps the two tables, so this table becomes the base.
		return new com.adventnet.ds.query.Join("Iterate_Selected_Row", "Iterat_Task_Template", baseColumns, refColumns, joinType); // No I18N
	}

	/**
	 * This method returns forward join for Iterat_Task_Template entity on this
	 * Iterate_Selected_Row entity
	 * 
	 * @param joinType
	 *            is the type of sql join
	 * @param baseTableAlias
	 *            is the alias for base table name for Iterat_Task_Template
	 * @param refTableAlias
	 *            is the alias for ref table name for Iterate_Selected_Row
	 */
	public static com.adventnet.ds.query.Join getIteratorTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "ITERATOR_TASK_TEMPLATE_ID" }; // No I18N
		String[] refColumns = { "ITERATOR_TASK_TEMPLATE_ID" }; // No I18N
		// A null or empty alias gives the table without an alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Iterat_Task_Template") : new com.adventnet.ds.query.Table("Iterat_Task_Template", baseTableAlias); // No I18N
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Iterate_Selected_Row") : new com.adventnet.ds.query.Table("Iterate_Selected_Row", refTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns reverse join for Iterat_Task_Template entity on this
	 * Iterate_Selected_Row entity
	 * 
	 * @param joinType
	 *            is the type of sql join
	 * @param baseTableAlias
	 *            is the alias for base table name for Iterate_Selected_Row
	 * @param refTableAlias
	 *            is the alias for ref table name for Iterat_Task_Template
	 */
	public static com.adventnet.ds.query.Join getReversedIteratorTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "ITERATOR_TASK_TEMPLATE_ID" }; // No I18N
		String[] baseColumns = { "ITERATOR_TASK_TEMPLATE_ID" }; // No I18N
		// As in the forward join, a null or empty alias gives the table under its plain name.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Iterat_Task_Template") : new com.adventnet.ds.query.Table("Iterat_Task_Template", refTableAlias); // No I18N
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("Iterate_Selected_Row") : new com.adventnet.ds.query.Table("Iterate_Selected_Row", baseTableAlias);
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


}
