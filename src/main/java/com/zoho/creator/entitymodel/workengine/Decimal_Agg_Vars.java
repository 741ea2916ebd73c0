/*
 * Holds one row of the Decimal_Agg_Vars table as a mutable object with four column fields, filled
 * from a Row or an EntityRow through update and then linked to its referenced Decimal_Expressions
 * and Relvars objects by updateRelations, which looks them up in the parent EntityDataSet.
 * Identity rests only on DECIMAL_EXPRESSION_ID: the nested key, equals, hashCode, getRowWithPK and
 * getPrimaryKeyCriteria all use that one column. The static factories build BeanPredicate objects
 * tagged with numeric operation codes, and evaluate maps those same codes to BeanPredicateUtil
 * comparisons on the named column. Static Join builders relate this table to Decimal_Expressions
 * and Relvars in queries, and writeExternal and readExternal carry the four column values but not
 * the parent set or the linked objects.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Decimal_Agg_Vars implements Entity , java.io.Externalizable  {

	

	/**
	 * Externalizable classes still carry this id, so a stream written by a class with a different
	 * value is rejected on read.
	 */
	static final long serialVersionUID = 2063999748L;
	
	/**
	 * Cached entity hash; -1 means not yet computed, and every constructor sets it back to -1.
	 */
	private int hashCode=-1;
	/**
	 * Data set used by updateRelations to find the referenced entities; set by the constructors or
	 * setParentDataSet.
	 */
	private EntityDataSet parentDataSet;

	public Decimal_Agg_Vars() 
	{
		hashCode=-1;
	}
	public Decimal_Agg_Vars(EntityDataSet parentDataSet) 
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	

    /**
     * Copies only the four column values from source; the linked Decimal_Expressions and Relvars
     * objects are not carried over, so updateRelations must run again against the new parent set
     * to link them.
     */
    public Decimal_Agg_Vars(EntityDataSet parentDataSet,Decimal_Agg_Vars source) {
        this.parentDataSet=parentDataSet;
        hashCode =-1;
	    this.decimalExpressionId = source.getDecimalExpressionId();
	this.relvarId = source.getRelvarId();
	this.attributeName = source.getAttributeName();
	this.aggregateOperator = source.getAggregateOperator();
    }

	/**
	 * Key object for lookups in a data set, equal to another key only when both hold the same
	 * decimalExpressionId; its hash is computed once in the constructor because the id is final.
	 */
	public static class DecimalAggVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long decimalExpressionId;
		public DecimalAggVarsEntityKey(long decimalExpressionId)
		{
			this.decimalExpressionId = decimalExpressionId ;
			// Long.hashCode folds the two 32-bit halves with XOR, so id 5 gives 5; this differs
			// from the entity's own hashCode, which adds the id's hash to -1 and gives 4.
			hashCode = Long.hashCode(decimalExpressionId);
		}
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Exact class comparison, so a subclass key never equals this key even with the same
			// id.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			DecimalAggVarsEntityKey passedEntityKey = (DecimalAggVarsEntityKey) object;
			if (decimalExpressionId !=passedEntityKey.decimalExpressionId ) return false;
			return true;
		
		}
		public int hashCode()
		{
			return hashCode;
		}
		public String toString()
		{
			// Prints the key as, for example, [5].
			return "["+ decimalExpressionId + "]";
		}

	}

	public Entity getCopy(EntityDataSet parentDataSet) { return new Decimal_Agg_Vars(parentDataSet,this);}

	public String getTableNameInDataBase()
	{
		return "Decimal_Agg_Vars";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// Builds a fresh key each call from the current id; the key holds a primitive long, so a
		// null id throws here during unboxing.
		return new DecimalAggVarsEntityKey(decimalExpressionId);
	}

	public Row getRowWithPK()
	{
		// Row carrying only the primary key column, for operations that locate the stored row by
		// key.
		Row row = new Row("Decimal_Agg_Vars");
		row.set("DECIMAL_EXPRESSION_ID",this.decimalExpressionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_Agg_Vars" , "DECIMAL_EXPRESSION_ID");
		// Criteria on the single key column with comparator code 0 and the entity's current id.
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn,this.decimalExpressionId,0);
		return pkCriteria;
	}

			
	/**
	 * Single primary key column; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns = {"DECIMAL_EXPRESSION_ID",
};
	private java.lang.Long decimalExpressionId;
	private java.lang.Long relvarId;
	private java.lang.String attributeName;
	private java.lang.Integer aggregateOperator;
	/**
	 * Linked Decimal_Expressions object, filled by updateRelations when a match is found in the
	 * parent set.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	private Relvars relvarIdBean;

	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is in pkColumns; for example
	 * ("DECIMAL_EXPRESSION_ID") gives true, ("DECIMAL_EXPRESSION_ID","RELVAR_ID") gives false, and
	 * an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... primaryKey)
	{
		for(int i = 0;i < primaryKey.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,primaryKey[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by database column name; an unknown name returns null, which callers cannot
	 * tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			return this.getDecimalExpressionId();
		}
		else if("RELVAR_ID".equals(columnName))
		{
			return this.getRelvarId();
		}
		else if("ATTRIBUTE_NAME".equals(columnName))
		{
			return this.getAttributeName();
		}
		else if("AGGREGATE_OPERATOR".equals(columnName))
		{
			return this.getAggregateOperator();
		}
		
    		
		return null;
	}

	

	/**
	 * Does not reset the cached hashCode, so the id should be set before the entity is hashed or
	 * placed in a hashed collection.
	 */
	public void setDecimalExpressionId(Long decimalExpressionId)
	{
		this.decimalExpressionId = decimalExpressionId;
	}
	public Long getDecimalExpressionId()
	{
		return this.decimalExpressionId;
	}
	public void setRelvarId(Long relvarId)
	{
		this.relvarId = relvarId;
	}
	public Long getRelvarId()
	{
		return this.relvarId;
	}
	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}
	public String getAttributeName()
	{
		return this.attributeName;
	}
	public void setAggregateOperator(Integer aggregateOperator)
	{
		this.aggregateOperator = aggregateOperator;
	}
	public Integer getAggregateOperator()
	{
		return this.aggregateOperator;
	}

	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean)
	{
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}
	public Decimal_Expressions getDecimalExpressionIdBean()
	{
		return this.decimalExpressionIdBean;
	}

	public void setRelvarIdBean(Relvars relvarIdBean)
	{
		this.relvarIdBean = relvarIdBean;
	}
	public Relvars getRelvarIdBean()
	{
		return this.relvarIdBean;
	}

	/**
	* Returns the Predicate to get the entity based on primary key
	*/
	public static Predicate getPKPredicate(Long decimalExpressionId ) 
	{
		return PredicateUtils.allPredicate(new Predicate[]{decimalExpressionIdEqual(decimalExpressionId)});
	}

	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return ;
		}
		// The row must come from this entity's table; any other table name throws before any field
		// is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four fields are assigned from the row in turn; the casts throw ClassCastException if
		// the row holds another type for a column.
		setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));
		setRelvarId((Long)row.get("RELVAR_ID"));
		setAttributeName((String)row.get("ATTRIBUTE_NAME"));
		setAggregateOperator((Integer)row.get("AGGREGATE_OPERATOR"));
		
   	}
   	@Override
	public void update(EntityRow row)throws SQLException
	{
		// A null row is ignored, as in the Row overload.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
   	     		}
			// Positions 0 to 3 follow the column order DECIMAL_EXPRESSION_ID, RELVAR_ID,
			// ATTRIBUTE_NAME, AGGREGATE_OPERATOR, the same order used by get and toString.
			if(row.allColumnValuesPresent())
	    		{
				setDecimalExpressionId((java.lang.Long)row.get(0));
				setRelvarId((java.lang.Long)row.get(1));
				setAttributeName((java.lang.String)row.get(2));
				setAggregateOperator((java.lang.Integer)row.get(3));
			}
	  	else
			{
				// For a partial row only the columns present are written, so a row holding just
				// position 2 changes attributeName and keeps the other three values.
				if(row.isColumnValuePresent(0))
				{
            			setDecimalExpressionId((java.lang.Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
            			setRelvarId((java.lang.Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
            			setAttributeName((java.lang.String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
            			setAggregateOperator((java.lang.Integer)row.get(3));
				}
			}
		}	
	}

	/**
	 * Links this entity to its referenced objects; the column values must already be set and
	 * parentDataSet must not be null when an id is present. When no match is found the previously
	 * linked object stays in place.
	 */
	public void updateRelations()
	{	
		Decimal_Expressions decimalAggVarsFkEntity=null;
		if(decimalExpressionId !=null)
		{
			// If Decimal_Expressions reports DECIMAL_EXPRESSION_ID as its primary key, a key
			// lookup is used; otherwise the set is searched with an equality predicate on that
			// column.
			if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
			{
				EntityKey key=new Decimal_Expressions.DecimalExpressionsEntityKey(this.decimalExpressionId);
				decimalAggVarsFkEntity= (Decimal_Expressions) parentDataSet.getEntity("Decimal_Expressions",key);
			}
			else
			{
				BeanPredicate decimalAggVarsFkPredicate=Decimal_Expressions.decimalExpressionIdEqual(this.decimalExpressionId);
				decimalAggVarsFkEntity= (Decimal_Expressions)parentDataSet.getEntity(decimalAggVarsFkPredicate);
			}
		
		}
		if(decimalAggVarsFkEntity !=null)
		{
			setDecimalExpressionIdBean(decimalAggVarsFkEntity);
			// Besides setting the field, the data set records the link under the column name so
			// the relation can be traced from the referenced entity.
			parentDataSet.updateRelationIndex(decimalAggVarsFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}

		Relvars decimalAggVarsFk1Entity=null;
		if(relvarId !=null)
		{
			// Same choice as above for Relvars: a key lookup when RELVAR_ID is its primary key,
			// otherwise a predicate search.
			if(Relvars.isPrimaryKey("RELVAR_ID"))
			{
				EntityKey key=new Relvars.RelvarsEntityKey(this.relvarId);
				decimalAggVarsFk1Entity= (Relvars) parentDataSet.getEntity("Relvars",key);
			}
			else
			{
				BeanPredicate decimalAggVarsFk1Predicate=Relvars.relvarIdEqual(this.relvarId);
				decimalAggVarsFk1Entity= (Relvars)parentDataSet.getEntity(decimalAggVarsFk1Predicate);
			}
		
		}
		if(decimalAggVarsFk1Entity !=null)
		{
			setRelvarIdBean(decimalAggVarsFk1Entity);
			parentDataSet.updateRelationIndex(decimalAggVarsFk1Entity, this, "RELVAR_ID");
		}

		
	}

	

	/**
	 * Evaluates one comparison against a column for in-memory filtering; codes are 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for
	 * ATTRIBUTE_NAME also 10 starts with, 11 ends with, 12 contains, 13 not contains. Any other
	 * column or code falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType)
	{
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getDecimalExpressionId(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getDecimalExpressionId(),value);
				case 4: 
					// The value is cast to the column's type for ordered comparisons, so a value
					// of another type throws ClassCastException; codes 8 and 9 expect a
					// Collection.
					return BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(),(java.lang.Long)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(),(java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(),(java.lang.Long)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getDecimalExpressionId(),(java.lang.Long)value);
				case 8: 
					return BeanPredicateUtil.in(this.getDecimalExpressionId(),(java.util.Collection) value);
				case 9: 
					return BeanPredicateUtil.notIn(this.getDecimalExpressionId(),(java.util.Collection) value);
			}
	    	}
		else if("RELVAR_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getRelvarId(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getRelvarId(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getRelvarId(),(java.lang.Long)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getRelvarId(),(java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRelvarId(),(java.lang.Long)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getRelvarId(),(java.lang.Long)value);
				case 8: 
					return BeanPredicateUtil.in(this.getRelvarId(),(java.util.Collection) value);
				case 9: 
					return BeanPredicateUtil.notIn(this.getRelvarId(),(java.util.Collection) value);
			}
	    	}
		else if("ATTRIBUTE_NAME".equals(columnName))
		{
			switch(predicateType)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getAttributeName(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getAttributeName(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(),(java.lang.String)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getAttributeName(),(java.lang.String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(),(java.lang.String)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getAttributeName(),(java.lang.String)value);
				case 8: 
					return BeanPredicateUtil.in(this.getAttributeName(),(java.util.Collection) value);
				case 9: 
					return BeanPredicateUtil.notIn(this.getAttributeName(),(java.util.Collection) value);
				// The text-only codes 10 to 13 exist just for this string column; passing them for
				// a numeric column returns false.
				case 10:
					return BeanPredicateUtil.startsWith(this.getAttributeName(),(java.lang.String)value);
				case 11: 
					return BeanPredicateUtil.endsWith(this.getAttributeName(),(java.lang.String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getAttributeName(),(java.lang.String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getAttributeName(),(java.lang.String)value);
			}
	    	}
		else if("AGGREGATE_OPERATOR".equals(columnName))
		{
			switch(predicateType)
			{
				case 0: 
					return BeanPredicateUtil.equal(this.getAggregateOperator(),value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getAggregateOperator(),value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getAggregateOperator(),(java.lang.Integer)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getAggregateOperator(),(java.lang.Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAggregateOperator(),(java.lang.Integer)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getAggregateOperator(),(java.lang.Integer)value);
				case 8: 
					return BeanPredicateUtil.in(this.getAggregateOperator(),(java.util.Collection) value);
				case 9: 
					return BeanPredicateUtil.notIn(this.getAggregateOperator(),(java.util.Collection) value);
			}
	    	}
		
		return false;
    	}
    	
	
	/**
	 * Equality depends only on decimalExpressionId: two entities with the same id are equal
	 * whatever their other columns, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object==null) return false;
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Decimal_Agg_Vars))
		{
			return false;
		}
		
		Decimal_Agg_Vars passedDecimal_Agg_Vars=(Decimal_Agg_Vars)object;

		boolean isPassedDecimalExpressionIdNull=false;
		boolean isThisDecimalExpressionIdNull=false;

		
		 isPassedDecimalExpressionIdNull=passedDecimal_Agg_Vars.getDecimalExpressionId()==null;
		 isThisDecimalExpressionIdNull=this.decimalExpressionId ==null;

		// Both ids present: compare them by value.
		if((!isPassedDecimalExpressionIdNull)&&(!isThisDecimalExpressionIdNull))
		{
			if(!(passedDecimal_Agg_Vars.getDecimalExpressionId().equals(this.decimalExpressionId)))
	    		{
				return false;
	    		}
		}
		else if(isPassedDecimalExpressionIdNull!=isThisDecimalExpressionIdNull)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Computed lazily as -1 plus the id's hash and then cached; for id 5 the result is 4. With a
	 * null id it stays -1, and for id 0 the sum is also -1, so in those cases the check repeats on
	 * each call but gives the same value.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(decimalExpressionId !=null)
			{
				hashCode=hashCode+decimalExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Builds text such as
	 * Decimal_Agg_Vars={DECIMAL_EXPRESSION_ID=5,RELVAR_ID=7,ATTRIBUTE_NAME=x,AGGREGATE_OPERATOR=null},
	 * with null printed for unset fields.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append('{');
		sb.append("DECIMAL_EXPRESSION_ID").append(equal).append(this.getDecimalExpressionId());
		sb.append(comma);
		sb.append("RELVAR_ID").append(equal).append(this.getRelvarId());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME").append(equal).append(this.getAttributeName());
		sb.append(comma);
		sb.append("AGGREGATE_OPERATOR").append(equal).append(this.getAggregateOperator());
		
		sb.append('}');
		return sb.toString();
	}

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // 'p' marks a null field, 's' a field whose value follows
        if(decimalExpressionId == null){out.writeByte('p');}
        else{out.writeByte('s');out.writeLong(decimalExpressionId);}
        // Each field is written with its marker in this fixed order, which readExternal must
        // follow exactly.
        if(relvarId == null){out.writeByte('p');}
        else{out.writeByte('s');out.writeLong(relvarId);}
        // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
        if(attributeName == null){out.writeByte('p');}
        else{out.writeByte('s');out.writeUTF(attributeName);}
        if(aggregateOperator == null){out.writeByte('p');}
        else{out.writeByte('s');out.writeInt(aggregateOperator);}
    }

    /**
     * Reads the fields in the order writeExternal wrote them; any marker other than 'p' means a
     * value follows. A 'p' leaves the field as it was, which on a freshly built object is null.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The long read here is boxed into the Long field; parentDataSet and the linked objects
        // are not restored and must be set afterwards.
        if(in.readByte() != 'p'){this.decimalExpressionId=in.readLong();}
        if(in.readByte() != 'p'){this.relvarId=in.readLong();}
        if(in.readByte() != 'p'){this.attributeName=in.readUTF();}
        if(in.readByte() != 'p'){this.aggregateOperator=in.readInt();}
    }
    
		/**
		 * Each factory below tags a BeanPredicate with this table, a column and the operation code
		 * that evaluate dispatches on; code 0 here is equality.
		 */
		public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,0);
		}

		public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,4);
		}

		public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,5);
		}

		/**
		 * The In and NotIn factories pass the whole list as the value, matching the Collection
		 * cast in evaluate for codes 8 and 9.
		 */
		public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,8);
		}

		public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,6);
		}

		public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,7);
		}

		public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,1);
		}

		public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,9);
		}

		/**
		 * RELVAR_ID factories use the same code mapping as the DECIMAL_EXPRESSION_ID ones.
		 */
		public static BeanPredicate relvarIdEqual(Long relvarId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","RELVAR_ID",relvarId,0);
		}

		public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","RELVAR_ID",relvarId,4);
		}

		public static BeanPredicate relvarIdGreaterThan(Long relvarId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","RELVAR_ID",relvarId,5);
		}

		public static BeanPredicate relvarIdIn(List<Long> relvarId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","RELVAR_ID",relvarId,8);
		}

		public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","RELVAR_ID",relvarId,6);
		}

		public static BeanPredicate relvarIdLessThan(Long relvarId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","RELVAR_ID",relvarId,7);
		}

		public static BeanPredicate relvarIdNotEqual(Long relvarId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","RELVAR_ID",relvarId,1);
		}

		public static BeanPredicate relvarIdNotIn(List<Long> relvarId)
		{
			return new BeanPredicate("Decimal_Agg_Vars","RELVAR_ID",relvarId,9);
		}

		/**
		 * Only ATTRIBUTE_NAME has the text codes 10 to 13 for starts with, ends with, contains and
		 * not contains.
		 */
		public static BeanPredicate attributeNameContains(String attributeName)
		{
			return new BeanPredicate("Decimal_Agg_Vars","ATTRIBUTE_NAME",attributeName,12);
		}

		public static BeanPredicate attributeNameEndsWith(String attributeName)
		{
			return new BeanPredicate("Decimal_Agg_Vars","ATTRIBUTE_NAME",attributeName,11);
		}

		public static BeanPredicate attributeNameNotContains(String attributeName)
		{
			return new BeanPredicate("Decimal_Agg_Vars","ATTRIBUTE_NAME",attributeName,13);
		}

		public static BeanPredicate attributeNameStartsWith(String attributeName)
		{
			return new BeanPredicate("Decimal_Agg_Vars","ATTRIBUTE_NAME",attributeName,10);
		}

		public static BeanPredicate attributeNameEqual(String attributeName)
		{
			return new BeanPredicate("Decimal_Agg_Vars","ATTRIBUTE_NAME",attributeName,0);
		}

		public static BeanPredicate attributeNameIn(List<String> attributeName)
		{
			return new BeanPredicate("Decimal_Agg_Vars","ATTRIBUTE_NAME",attributeName,8);
		}

		public static BeanPredicate attributeNameNotEqual(String attributeName)
		{
			return new BeanPredicate("Decimal_Agg_Vars","ATTRIBUTE_NAME",attributeName,1);
		}

		public static BeanPredicate attributeNameNotIn(List<String> attributeName)
		{
			return new BeanPredicate("Decimal_Agg_Vars","ATTRIBUTE_NAME",attributeName,9);
		}

		/**
		 * AGGREGATE_OPERATOR factories pass Integer values, which evaluate casts to Integer for
		 * ordered comparisons.
		 */
		public static BeanPredicate aggregateOperatorEqual(Integer aggregateOperator)
		{
			return new BeanPredicate("Decimal_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,0);
		}

		public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator)
		{
			return new BeanPredicate("Decimal_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,4);
		}

		public static BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator)
		{
			return new BeanPredicate("Decimal_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,5);
		}

		public static BeanPredicate aggregateOperatorIn(List<Integer> aggregateOperator)
		{
			return new BeanPredicate("Decimal_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,8);
		}

		public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator)
		{
			return new BeanPredicate("Decimal_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,6);
		}

		public static BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator)
		{
			return new BeanPredicate("Decimal_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,7);
		}

		public static BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator)
		{
			return new BeanPredicate("Decimal_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,1);
		}

		public static BeanPredicate aggregateOperatorNotIn(List<Integer> aggregateOperator)
		{
			return new BeanPredicate("Decimal_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,9);
		}

		/**
		 * Joins with Decimal_Expressions as the base table and this table as the referencing
		 * table, matching DECIMAL_EXPRESSION_ID on both sides.
		 */
		public static Join getDecimalExpressionIdJoin(int joinType)
		{
			String[] baseColumns = new String[1];
			baseColumns[0] = "DECIMAL_EXPRESSION_ID";
			String[] refColumns = new String[1];
			refColumns[0] = "DECIMAL_EXPRESSION_ID";
			return new Join("Decimal_Expressions","Decimal_Agg_Vars",baseColumns,refColumns,joinType);
		}

		/**
		 * Same column pair with the tables swapped, so this table is the base side of the join.
		 */
		public static Join getReversedDecimalExpressionIdJoin(int joinType)
		{
			String[] refColumns = new String[1];
			refColumns[0] = "DECIMAL_EXPRESSION_ID";
			String[] baseColumns = new String[1];
			baseColumns[0] = "DECIMAL_EXPRESSION_ID";
			return new Join("Decimal_Agg_Vars","Decimal_Expressions",baseColumns,refColumns,joinType);
		}
		/**
		 * imediateParent aliases the Decimal_Expressions base table and tableAlias aliases this
		 * table; a null or empty alias uses the plain table name.
		 */
		public static Join getDecimalExpressionIdJoin(int joinType,String imediateParent,String tableAlias)
		{
			String[] baseColumns = new String[1];
			baseColumns[0] = "DECIMAL_EXPRESSION_ID";
			String[] refColumns = new String[1];
			refColumns[0] = "DECIMAL_EXPRESSION_ID";
			Table baseTable = null;
			Table refTable = null;
			if(imediateParent == null || imediateParent.isEmpty())
			{
				baseTable = new Table("Decimal_Expressions");
			}
			else
			{
				baseTable = new Table("Decimal_Expressions",imediateParent);
			}
			if(tableAlias == null || tableAlias.isEmpty())
			{
				refTable = new Table("Decimal_Agg_Vars");
			}
			else
			{
				refTable = new Table("Decimal_Agg_Vars",tableAlias);
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
		/**
		 * In the reversed form tableAlias goes to Decimal_Expressions and imediateParent to this
		 * table, the opposite of the forward overload.
		 */
		public static Join getReversedDecimalExpressionIdJoin(int joinType,String imediateParent,String tableAlias)
		{
			String[] refColumns = new String[1];
			refColumns[0] = "DECIMAL_EXPRESSION_ID";
			String[] baseColumns = new String[1];
			baseColumns[0] = "DECIMAL_EXPRESSION_ID";
			Table refTable = null;
			Table baseTable = null;
			if(tableAlias == null || tableAlias.isEmpty())
			{
				refTable = new Table("Decimal_Expressions");
			}
			else
			{
				refTable = new Table("Decimal_Expressions",tableAlias);
			}
			if(imediateParent == null || imediateParent.isEmpty())
			{
				baseTable = new Table("Decimal_Agg_Vars");
			}
			else
			{
				baseTable = new Table("Decimal_Agg_Vars",imediateParent);
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}

		/**
		 * Joins Relvars as base to this table on RELVAR_ID.
		 */
		public static Join getRelvarIdJoin(int joinType)
		{
			String[] baseColumns = new String[1];
			baseColumns[0] = "RELVAR_ID";
			String[] refColumns = new String[1];
			refColumns[0] = "RELVAR_ID";
			return new Join("Relvars","Decimal_Agg_Vars",baseColumns,refColumns,joinType);
		}

		/**
		 * Reversed RELVAR_ID join with this table as the base side.
		 */
		public static Join getReversedRelvarIdJoin(int joinType)
		{
			String[] refColumns = new String[1];
			refColumns[0] = "RELVAR_ID";
			String[] baseColumns = new String[1];
			baseColumns[0] = "RELVAR_ID";
			return new Join("Decimal_Agg_Vars","Relvars",baseColumns,refColumns,joinType);
		}
		/**
		 * imediateParent aliases Relvars and tableAlias aliases this table, each falling back to
		 * the plain name when null or empty.
		 */
		public static Join getRelvarIdJoin(int joinType,String imediateParent,String tableAlias)
		{
			String[] baseColumns = new String[1];
			baseColumns[0] = "RELVAR_ID";
			String[] refColumns = new String[1];
			refColumns[0] = "RELVAR_ID";
			Table baseTable = null;
			Table refTable = null;
			if(imediateParent == null || imediateParent.isEmpty())
			{
				baseTable = new Table("Relvars");
			}
			else
			{
				baseTable = new Table("Relvars",imediateParent);
			}
			if(tableAlias == null || tableAlias.isEmpty())
			{
				refTable = new Table("Decimal_Agg_Vars");
			}
			else
			{
				refTable = new Table("Decimal_Agg_Vars",tableAlias);
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
		/**
		 * As in the reversed DECIMAL_EXPRESSION_ID overload, tableAlias names Relvars and
		 * imediateParent names this table.
		 */
		public static Join getReversedRelvarIdJoin(int joinType,String imediateParent,String tableAlias)
		{
			String[] refColumns = new String[1];
			refColumns[0] = "RELVAR_ID";
			String[] baseColumns = new String[1];
			baseColumns[0] = "RELVAR_ID";
			Table refTable = null;
			Table baseTable = null;
			if(tableAlias == null || tableAlias.isEmpty())
			{
				refTable = new Table("Relvars");
			}
			else
			{
				refTable = new Table("Relvars",tableAlias);
			}
			if(imediateParent == null || imediateParent.isEmpty())
			{
				baseTable = new Table("Decimal_Agg_Vars");
			}
			else
			{
				baseTable = new Table("Decimal_Agg_Vars",imediateParent);
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
}
