/*
 * Maps one row of the Coll_Expressions table, whose single column COLL_EXPRESSION_ID is both its
 * primary key and the link to an Expressions row through EXPRESSION_ID. Values come in through
 * update from a Row or EntityRow, and updateRelations then resolves the matching Expressions
 * entity in the owning EntityDataSet and records the link there. The static factories build
 * BeanPredicates with operator codes that evaluate interprets the same way, and the join helpers
 * describe the same key link for queries. Identity (equals, hashCode, EntityKey) and
 * Externalizable output all rest on the id alone.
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

public class Coll_Expressions implements Entity, Externalizable
{
	/**
	 * Cached hash; -1 means not yet computed (see hashCode).
	 */
	static final long serialVersionUID = -41443628L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	public Coll_Expressions()
	{
		this.hashCode = -1;
	}
	public Coll_Expressions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the id, so the copy has no linked Expressions bean until updateRelations runs
	 * again in the new data set.
	 */
	public Coll_Expressions(EntityDataSet parentDataSet, Coll_Expressions collExpressions)
	{
		Coll_Expressions coll_Expressions = collExpressions;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.collExpressionId = coll_Expressions.getCollExpressionId();
	}

	/**
	 * Hash is computed once at construction, which is safe because the id field is final.
	 */
	public static class CollExpressionsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long collExpressionId;
		public CollExpressionsEntityKey(long collExpressionId)
		{
			this.collExpressionId = collExpressionId;
			this.hashCode = Long.hashCode(collExpressionId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			} 
			else
			{
				CollExpressionsEntityKey passedEntityKey = (CollExpressionsEntityKey) object;
				if(this.collExpressionId != passedEntityKey.collExpressionId)
				{  
					return false;
				}
				return true;
			}
		}
		@Override
		public int hashCode() 
		{
			return this.hashCode;
		}
		@Override
		public String toString()
		{
			return "["+ collExpressionId + "]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Coll_Expressions(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Coll_Expressions";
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
	@Override
	public EntityKey getPrimaryKey()
	{
		// The Long id is unboxed here, so the id must be set before a key is asked for.
		return new CollExpressionsEntityKey(collExpressionId);
	}
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Coll_Expressions");
		row.set("COLL_EXPRESSION_ID",  this.collExpressionId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;

		Column COLL_EXPRESSION_IDColumn = new Column("Coll_Expressions","COLL_EXPRESSION_ID");
		// Operator 0 is equality, the same code collExpressionIdEqual uses.
		pkCriteria = new Criteria(COLL_EXPRESSION_IDColumn, this.collExpressionId, 0);

		return pkCriteria;
	}
	private static String[] pkColumns = {"COLL_EXPRESSION_ID"};
	private Long collExpressionId;

	private Expressions collExpressionIdBean;
		
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column, e.g. ("COLL_EXPRESSION_ID") is true
	 * and ("COLL_EXPRESSION_ID","X") is false; with no arguments the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++) 
		{
			if (ArrayUtils.contains(pkColumns,keys[i]) == false) 
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * COLL_EXPRESSION_ID is the only column; any other name, including null, gives null.
	 */
	public Object get(String columnName)
	{
		if("COLL_EXPRESSION_ID".equals(columnName)){
			return getCollExpressionId();
		}
		else{
			return null;
		}
	}
	public void setCollExpressionId(Long collExpressionId)
	{
		this.collExpressionId = collExpressionId;
	}
	public Long getCollExpressionId()
	{
		return this.collExpressionId;
	}
	public void setCollExpressionIdBean(Expressions collExpressionIdBean)
	{
		this.collExpressionIdBean = collExpressionIdBean;
	}

	public Expressions getCollExpressionIdBean()
	{
		return this.collExpressionIdBean;
	}
	
	public static Predicate getPKPredicate(Long collExpressionId)
	{
		// Wraps the single id predicate in an all-of predicate, so a match needs only that id
		// equality.
		return PredicateUtils.allPredicate(new Predicate[]{collExpressionIdEqual(collExpressionId)});
	}
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setCollExpressionId((Long)row.get("COLL_EXPRESSION_ID"));
	}
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is the only column. With a partial row the id is set only when that column is
		// present, otherwise the current id is kept.
		if (row.allColumnValuesPresent())
		{
			this.setCollExpressionId((Long)(row.get(0)));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setCollExpressionId((Long)(row.get(0)));
			}
		}
	}
	/**
	 * Needs parentDataSet to be set whenever the id is non-null. If no Expressions entity is
	 * found, the existing bean is left as it was, not cleared.
	 */
	public void updateRelations()
	{
		Expressions collExpressionsFkEntity = null;
		if(this.collExpressionId != null)
		{
			// When EXPRESSION_ID alone is the key of Expressions, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Expressions.isPrimaryKey("EXPRESSION_ID"))
			{
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(this.collExpressionId);
				collExpressionsFkEntity = (Expressions)this.parentDataSet.getEntity("Expressions", key);
			}
			else
			{
				BeanPredicate collExpressionsFkPredicate=Expressions.expressionIdEqual(this.collExpressionId);
				collExpressionsFkEntity =  (Expressions)this.parentDataSet.getEntity(collExpressionsFkPredicate);
			}
		}
		if(collExpressionsFkEntity != null)
		{
			this.setCollExpressionIdBean(collExpressionsFkEntity);
			// Registers the link under the COLL_EXPRESSION_ID column so the data set can find this
			// row from its Expressions entity.
			this.parentDataSet.updateRelationIndex(collExpressionsFkEntity, this ,"COLL_EXPRESSION_ID");
		}
	}

	public boolean evaluate(String columnName, Object value, int operator)
	{
		
		if("COLL_EXPRESSION_ID".equals(columnName))
		{
			// operator codes: 0 =, 1 !=, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCollExpressionId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getCollExpressionId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCollExpressionId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getCollExpressionId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCollExpressionId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getCollExpressionId(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getCollExpressionId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getCollExpressionId(), (Collection)value);

				default:
					return false;
			}
		}
		// Any other column name never matches.
		return false;
	}
	@Override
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
		if (!(object instanceof Coll_Expressions)) 
		{
			return false;
		}

		// Two rows are equal when both ids are null or both are equal Longs; one null and one set
		// gives false.
		Coll_Expressions passedColl_Expressions = (Coll_Expressions)object;
		boolean isPassedCollExpressionIdNull = passedColl_Expressions.getCollExpressionId() == null;
		boolean isThisCollExpressionIdNull = this.collExpressionId == null;
		if(!isPassedCollExpressionIdNull && !isThisCollExpressionIdNull)
		{
			if(!passedColl_Expressions.getCollExpressionId().equals(this.collExpressionId))
			{
				return false;
			}
		}
		else 
		{
			if(isPassedCollExpressionIdNull != isThisCollExpressionIdNull)
			{
				return false;
			}
		}

		return true;
	}
	@Override
	public int hashCode()
	{
		// Computed once as -1 plus the id's hash, e.g. id 5 gives -1 + 5 = 4, and later
		// setCollExpressionId calls don't change a cached value. A null id leaves -1, which
		// matches equals treating all null-id rows as equal.
		if(hashCode == -1 && this.collExpressionId != null)
		{
			hashCode += this.collExpressionId.hashCode();
		}
		return this.hashCode;
	}
	@Override
	public String toString()
	{
		// Produces text like Coll_Expressions={COLL_EXPRESSION_ID=5}.
		final String equal = "=";
		String comma = ",";

		StringBuilder sb =new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COLL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getCollExpressionId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Only the id is written; parentDataSet and the linked bean are not, so a read copy needs both
	 * set again.
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// 112 marks a null id, 115 a present one
		if(this.collExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong((this.collExpressionId));
		}
	}
	@Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is followed by a long; on 112 the id keeps the value the
		// public no-arg constructor gave it, which is null.
		if(in.readByte() != 112)
		{
			this.collExpressionId = in.readLong();
		}
	}
	/**
	 * Each factory below uses the operator code that evaluate reads: 0 equal, 4 at least, 5
	 * greater, 8 in, 6 at most, 7 less, 1 not equal, 9 not in.
	 */
	public static BeanPredicate collExpressionIdEqual(Long collExpressionId)
	{
		return new BeanPredicate("Coll_Expressions","COLL_EXPRESSION_ID",collExpressionId,0);
	}

	public static BeanPredicate collExpressionIdGreaterThanOrEqual(Long collExpressionId)
	{
		return new BeanPredicate("Coll_Expressions","COLL_EXPRESSION_ID",collExpressionId,4);
	}

	public static BeanPredicate collExpressionIdGreaterThan(Long collExpressionId)
	{
		return new BeanPredicate("Coll_Expressions","COLL_EXPRESSION_ID",collExpressionId,5);
	}
	
	public static BeanPredicate collExpressionIdIn(List<Long> collExpressionId)
	{
		return new BeanPredicate("Coll_Expressions","COLL_EXPRESSION_ID",collExpressionId,8);
	}

	public static BeanPredicate collExpressionIdLessThanOrEqual(Long collExpressionId)
	{
		return new BeanPredicate("Coll_Expressions","COLL_EXPRESSION_ID",collExpressionId,6);
	}

	public static BeanPredicate collExpressionIdLessThan(Long collExpressionId)
	{
		return new BeanPredicate("Coll_Expressions","COLL_EXPRESSION_ID",collExpressionId,7);
	}
	
	public static BeanPredicate collExpressionIdNotEqual(Long collExpressionId)
	{
		return new BeanPredicate("Coll_Expressions","COLL_EXPRESSION_ID",collExpressionId,1);
	}
	
	public static BeanPredicate collExpressionIdNotIn(List<Long> collExpressionId)
	{
		return new BeanPredicate("Coll_Expressions","COLL_EXPRESSION_ID",collExpressionId,9);
	}
	/**
	 * Expressions is the base table and Coll_Expressions the referencing one, joined on
	 * EXPRESSION_ID = COLL_EXPRESSION_ID.
	 */
	public static Join getCollExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		Join join = new Join("Expressions", "Coll_Expressions", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Same column pair with the roles swapped, so Coll_Expressions is the base table.
	 */
	public static Join getReversedCollExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		Join join = new Join("Coll_Expressions", "Expressions", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"COLL_EXPRESSION_ID"};
		// A null or empty alias gives the plain table name; any other alias is applied to that
		// table.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Expressions") : new Table("Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Coll_Expressions") : new Table("Coll_Expressions", refTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getReversedCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"COLL_EXPRESSION_ID"};
		// The reversed form puts the alias rules on swapped tables: baseTableAlias names
		// Coll_Expressions and refTableAlias names Expressions.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Expressions") : new Table("Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Coll_Expressions") : new Table("Coll_Expressions", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
