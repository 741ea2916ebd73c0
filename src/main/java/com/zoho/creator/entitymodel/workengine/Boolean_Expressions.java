/*
 * Maps one row of the Boolean_Expressions table, keyed by its single BOOLEAN_EXPRESSION_ID column,
 * onto an entity held in an EntityDataSet. Rows are loaded through either update method.
 * updateRelations then finds the Expressions entity whose EXPRESSION_ID equals this id in the same
 * parent data set and links it as a bean. Static builders produce predicates and joins on that
 * column, and evaluate tests an in-memory instance with the same operator codes. Equality, hashing
 * and Externalizable serialization look only at the id; the parent data set and the linked bean
 * are not written out.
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

public class Boolean_Expressions implements Entity,Externalizable
{
	static final long serialVersionUID =-1389685576L;
	/**
	 * Cached hash, where -1 means not yet computed; see hashCode() for how it is filled.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set; updateRelations searches it for the referenced Expressions entity, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	public Boolean_Expressions()
	{
		this.hashCode = -1;
	}


	public Boolean_Expressions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the id, so the linked Expressions bean is not carried over; updateRelations must
	 * run against the new data set to restore it.
	 */
	public Boolean_Expressions(EntityDataSet parentDataSet, Boolean_Expressions fr)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.booleanExpressionId = fr.getBooleanExpressionId();
	}

	/**
	 * Value key compared by the id alone. The hash is computed once because the id is final, e.g.
	 * Long.hashCode(5) is 5.
	 */
	public static class BooleanExpressionsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long booleanExpressionId;
		public BooleanExpressionsEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			this.hashCode = Long.hashCode(booleanExpressionId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			BooleanExpressionsEntityKey passedEntityKey = (BooleanExpressionsEntityKey) obj;
			if (this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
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
			// Prints the id in brackets, e.g. "[42]".
			return "["  +  this.booleanExpressionId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Entity copyEntity = new Boolean_Expressions(parentDataSet, this);
		return copyEntity;
	}

	public String getTableNameInDataBase()
	{
		return "Boolean_Expressions";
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
		// The key constructor takes a primitive long, so the id must be set here; a null id fails
		// on unboxing.
		return new BooleanExpressionsEntityKey(booleanExpressionId);
	}



	public Row getRowWithPK()
	{
		Row row = new Row("Boolean_Expressions");
		 row.set("BOOLEAN_EXPRESSION_ID",booleanExpressionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
			 Criteria pkCriteria = null;
			Column BOOLEAN_EXPRESSION_IDColumn = new Column("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
		// 0 is the equality comparator
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,booleanExpressionId,0);
			 return pkCriteria;
	}



	private static String[] pkColumns =
	{
		"BOOLEAN_EXPRESSION_ID"
	};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns. With no arguments the loop never runs
	 * and the result is true; adding any non-key column, e.g. "X", makes it false.
	 */
	public static boolean isPrimaryKey(String ...columnNames)
	{
			for (int i = 0; i < columnNames.length; i++)
			{
				if (!ArrayUtils.contains(pkColumns,columnNames[i]))
				{
					return false;
				}
			}
			return true;
	}

	@Override
	public Object get(String columnName)
	{
				// Any other column name yields null, the same as an unset id.
				if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
				{
						return getBooleanExpressionId();
				}
			return null;
	}


	private Long booleanExpressionId;

	public void setBooleanExpressionId( Long booleanExpressionId )
	{
		this.booleanExpressionId = booleanExpressionId;
	}
	public Long getBooleanExpressionId()
	{
			return booleanExpressionId;
	}

	/**
	 * Referenced Expressions entity, filled in by updateRelations.
	 */
	private Expressions booleanExpressionIdBean;
	public void setBooleanExpressionIdBean(Expressions node)
	{
		booleanExpressionIdBean = node;
	}

	public Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}

	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
	// Wraps the single equality predicate in an all-of predicate, which matches exactly when that
	// one predicate does, since there is only one key column.
	return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}

	@Override
	public void update(Row r)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the id unchanged.
		if(r == null)
		{
			return;
		}
		if(!r.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The stored value is cast to Long, so the column must hold a Long or null.
		setBooleanExpressionId((Long)r.get("BOOLEAN_EXPRESSION_ID"));
	}

	@Override
	public void update(EntityRow r) throws SQLException
	{
		if(r == null)
		{
			return;
		}
		if(!r.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Both branches read index 0 into the id. When neither condition holds, the id keeps its
		// previous value.
		if(r.allColumnValuesPresent())
		{
				setBooleanExpressionId((Long)r.get(0));
		}
		else if(r.isColumnValuePresent(0))
		{
			setBooleanExpressionId((Long)r.get(0));
		}
	}

	public void updateRelations()
	{

		Expressions booleanExpressionsFkEntity = null;
		// With a null id no lookup runs, and any previously linked bean stays in place.
		if( booleanExpressionId != null)
		{

		// When Expressions reports EXPRESSION_ID as a key column, the entity is fetched by key;
		// otherwise the data set is searched with an equality predicate.
		if(Expressions.isPrimaryKey("EXPRESSION_ID"))
		{
			Expressions.ExpressionsEntityKey key = new  Expressions.ExpressionsEntityKey(booleanExpressionId);
			booleanExpressionsFkEntity = (Expressions)parentDataSet.getEntity("Expressions",key);
		}
		else
		{

		BeanPredicate booleanExpressionsFkPredicate = Expressions.expressionIdEqual(booleanExpressionId);
			booleanExpressionsFkEntity = (Expressions)parentDataSet.getEntity(booleanExpressionsFkPredicate);
			}
		}
		// If no Expressions entity is found, neither the bean nor the relation index is touched.
		if( booleanExpressionsFkEntity != null )
		{
			this.setBooleanExpressionIdBean(booleanExpressionsFkEntity);
			parentDataSet.updateRelationIndex(booleanExpressionsFkEntity,this,"BOOLEAN_EXPRESSION_ID");

		}
	}


	
	
	/**
	 * Returns false for any other column or for an operator code not listed below. The range cases
	 * cast value to Long and the set cases cast it to Collection, so other value types throw
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
						// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
						switch(operator)
						{
								case 0:
									return BeanPredicateUtil.equal(this.getBooleanExpressionId(),value);
								case 1:
									return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(), value);
								case 4:
									return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long) value);
								case 5:
									return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long) value);
								case 6:
									return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long) value);
								case 7:
									return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long) value);
								case 8:
									return BeanPredicateUtil.in(this.getBooleanExpressionId(),(Collection)value);
								case 9:
									return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(Collection)value);
								default:
									break;
						}
		}
		return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else if (this == obj)
		{
			return true;
		}
		else if ( !(obj instanceof Boolean_Expressions) )
		{
			return false;
		}
		// Compares ids only. Two instances with null ids are equal, and a null id never equals a
		// set one. The instanceof check lets subclasses compare equal too.
		Boolean_Expressions passedBoolean_Expressions = (Boolean_Expressions)obj;
		boolean isPassedBooleanExpressionIdNull = passedBoolean_Expressions.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;
		if ( !isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull )
		{
			if (!passedBoolean_Expressions.getBooleanExpressionId().equals( this.booleanExpressionId))
			{
				return false;
			}
		}
		else
		{
			if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
			{
				return false;
			}
		}
		return true;
	}

	public int hashCode()
	{
		// Starts from -1 and adds the id's hash once, e.g. id 10 gives -1 + 10 = 9. A null id
		// returns -1 and leaves the value uncomputed for later calls.
		if(this.hashCode == -1 && this.booleanExpressionId != null)
		{
			this.hashCode += this.booleanExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Builds e.g. "Boolean_Expressions={BOOLEAN_EXPRESSION_ID=42}"; a null id prints as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder boolean_ExpressionsStrBuf = new StringBuilder();
		boolean_ExpressionsStrBuf.append(this.getTableNameInDataBase());
		boolean_ExpressionsStrBuf.append(equal);
		boolean_ExpressionsStrBuf.append("{");
		boolean_ExpressionsStrBuf.append("BOOLEAN_EXPRESSION_ID");
		boolean_ExpressionsStrBuf.append(equal);
		boolean_ExpressionsStrBuf.append(this.getBooleanExpressionId());
		boolean_ExpressionsStrBuf.append("}");
			return boolean_ExpressionsStrBuf.toString();
	}

	/**
	 * Writes one marker byte, followed by an 8-byte long only when the id is set; readExternal
	 * must read them in the same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// 'p' marks a null id, 's' is followed by the id value
		if (this.booleanExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.booleanExpressionId);
		
		}
	}


	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken to be followed by a long. A 'p' leaves the field as
		// the public no-arg constructor left it, which is null.
		if (in.readByte() != 'p')
		{
			this.booleanExpressionId =  in.readLong();	

		}
	}


    /**
     * Each builder below carries the operator code that evaluate switches on: 0 equal, 4 >=, 5 >,
     * 8 in, 6 <=, 7 <, 1 not equal, 9 not in.
     */
    public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
    {
    	return new BeanPredicate("Boolean_Expressions","BOOLEAN_EXPRESSION_ID", booleanExpressionId,0);
    }

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Expressions","BOOLEAN_EXPRESSION_ID", booleanExpressionId,4);
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Expressions","BOOLEAN_EXPRESSION_ID", booleanExpressionId,5);
	}

	/**
	 * Takes a list of ids for operator 8; the matching NotIn builder uses code 9.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Expressions","BOOLEAN_EXPRESSION_ID", booleanExpressionId,8);
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Expressions","BOOLEAN_EXPRESSION_ID", booleanExpressionId,6);
	}

	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Expressions","BOOLEAN_EXPRESSION_ID", booleanExpressionId,7);
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Expressions","BOOLEAN_EXPRESSION_ID", booleanExpressionId,1);
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Expressions","BOOLEAN_EXPRESSION_ID", booleanExpressionId,9);
	}

	/**
	 * Joins Expressions as the base table to Boolean_Expressions, matching EXPRESSION_ID to
	 * BOOLEAN_EXPRESSION_ID with the given join type.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{

		String []baseColumns = {"EXPRESSION_ID"};
		String []refColumns = {"BOOLEAN_EXPRESSION_ID"};

		return new Join("Expressions","Boolean_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing with the sides swapped, so Boolean_Expressions is the base table.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{

		String []refColumns = {"EXPRESSION_ID"};
		String []baseColumns = {"BOOLEAN_EXPRESSION_ID"};

		return new Join("Boolean_Expressions","Expressions",baseColumns,refColumns,joinType);
	}


	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{

		String []baseColumns = {"EXPRESSION_ID"};
		String []refColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the bare table name, e.g. alias "" gives
		// Table("Expressions").
		baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Expressions",baseTableAlias) : new Table("Expressions");
		refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Boolean_Expressions",refTableAlias) : new Table("Boolean_Expressions");


		return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased form of the reversed join. baseTableAlias names Boolean_Expressions and
	 * refTableAlias names Expressions, the reverse of the forward method.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{

		String []refColumns = {"EXPRESSION_ID"};
		String []baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Expressions",refTableAlias) : new Table("Expressions");
		baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Boolean_Expressions",baseTableAlias) : new Table("Boolean_Expressions");


		return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
	}


}
