/*
 * Maps one row of the table Str_MExpr_Opr_SExpr to a bean kept inside an EntityDataSet. The row
 * has four columns: its own STRING_EXPRESSION_ID key, LEFT_EXPRESSION_ID, OPERATOR and
 * RIGHT_EXPRESSION_ID. Values arrive through update from a persistence Row or an EntityRow.
 * updateRelations then uses the parent data set to attach three rows: the String_Expressions row
 * with the same id, the Map_Expressions row named by the left id and the String_Expressions row
 * named by the right id, and it records each link in the data set's relation index. Identity rests
 * on STRING_EXPRESSION_ID alone. Static factories build BeanPredicate filters and Join objects,
 * evaluate applies the same operator codes in memory, and writeExternal/readExternal stream the
 * four columns in a fixed order.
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

public class Str_MExpr_Opr_SExpr implements Entity,Externalizable
{
	/**
	 * Fixed stream version id, checked when an instance is deserialized through Java
	 * serialization.
	 */
	static final long serialVersionUID=1295002915L;
	
	/**
	 * Cached hash: -1 means not yet computed, and hashCode fills it lazily from
	 * stringExpressionId.
	 */
	private int hashCode=-1;
	/**
	 * Data set this bean lives in; updateRelations looks up related rows through it and registers
	 * links in it, so it must be set before that call when any id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * No-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; the parent data set stays null until setParentDataSet is called.
	 */
	public Str_MExpr_Opr_SExpr()
	{
		this.hashCode=-1;
	}
	
	public Str_MExpr_Opr_SExpr(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copy constructor used by getCopy: it copies only the four column values, not the three
	 * resolved beans, so a copy has no related beans until updateRelations runs against its new
	 * parent data set.
	 */
	public Str_MExpr_Opr_SExpr(EntityDataSet parentDataSet,Str_MExpr_Opr_SExpr e)
	{
		super();
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.stringExpressionId=e.getStringExpressionId();
		this.leftExpressionId=e.getLeftExpressionId();
		this.operator=e.getOperator();
		this.rightExpressionId=e.getRightExpressionId();
	}
	
	/**
	 * Hashable key holding only the primary key value, so the data set can look up this row by
	 * STRING_EXPRESSION_ID without a full bean.
	 */
	public static class StrMExprOprSExprEntityKey implements Entity.EntityKey
	{
		/**
		 * Computed once in the constructor because the key is immutable; for id 10, Long.hashCode
		 * gives 10.
		 */
		private final int hashCode;
		private final long stringExpressionId;
		/**
		 * Takes a primitive long, so any caller passing a null Long unboxes it and throws
		 * NullPointerException.
		 */
		public StrMExprOprSExprEntityKey(long stringExpressionId)
		{
			this.stringExpressionId=stringExpressionId;
			this.hashCode=Long.hashCode(stringExpressionId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if (this==object)
			{
				return true;
			}
			// Requires the exact same class, so a subclass key with the same id is never equal.
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			StrMExprOprSExprEntityKey passedEntityKey=(StrMExprOprSExprEntityKey) object;
			if(stringExpressionId!=passedEntityKey.stringExpressionId) return false;
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			// For id 42 this yields "[42]".
			return "["+stringExpressionId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy keeps column values but is bound to the given data set, so relation lookups on
		// it go through that set rather than this one's.
		return new Str_MExpr_Opr_SExpr(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Str_MExpr_Opr_SExpr";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Builds a new key from the current id on every call; a null id throws
		// NullPointerException when unboxed into the key's long constructor.
		return new StrMExprOprSExprEntityKey(this.stringExpressionId);
	}
	
	/**
	 * Row carrying only the key column, enough to identify this record for persistence calls that
	 * need just the primary key.
	 */
	public Row getRowWithPK() 
	{
		Row row = new Row("Str_MExpr_Opr_SExpr");
		row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
        return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Single-column key, so one Criteria suffices; comparator code 0 is the same code that
		// evaluate treats as equality.
		Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID");
        pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, this.stringExpressionId, 0);
        return pkCriteria;
	}
	
	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"STRING_EXPRESSION_ID"};
	private Long stringExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private Long rightExpressionId;
	/**
	 * Resolved by updateRelations: the String_Expressions row whose STRING_EXPRESSION_ID equals
	 * this row's own id.
	 */
	private String_Expressions stringExpressionIdBean;
	/**
	 * Resolved by updateRelations: the Map_Expressions row whose MAP_EXPRESSION_ID equals
	 * leftExpressionId.
	 */
	private Map_Expressions leftExpressionIdBean;
	/**
	 * Resolved by updateRelations: the String_Expressions row whose STRING_EXPRESSION_ID equals
	 * rightExpressionId.
	 */
	private String_Expressions rightExpressionIdBean;
	
	public static String[] getPKColumnDetails()
	{
		// Returns the shared array itself, so a caller that writes into it changes the key columns
		// for every later check.
		return Str_MExpr_Opr_SExpr.pkColumns;
	}
	
	/**
	 * True only if every given name is a primary-key column; "STRING_EXPRESSION_ID" gives true,
	 * "OPERATOR" gives false, and an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...otherPKColumns)
	{
		for(int i=0;i<otherPKColumns.length;i++)
		{
			if(!ArrayUtils.contains(Str_MExpr_Opr_SExpr.pkColumns,otherPKColumns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively; an unknown name falls through to
		// null, the same result as a known column whose value is null.
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			return this.getStringExpressionId();
		}
		if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			return this.getLeftExpressionId();
		}
		if("OPERATOR".equals(columnName))
		{
			return this.getOperator();
		}
		if("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			return this.getRightExpressionId();
		}
		return null;
	}
	
	public void setStringExpressionId(Long stringExpressionId)
	{
		// The cached hashCode is not cleared here, so once hashCode has run with a non-null id,
		// changing the id leaves the old cached value in place.
		this.stringExpressionId=stringExpressionId;
	}
	
	public Long getStringExpressionId()
	{
		return this.stringExpressionId;
	}
	
	public void setLeftExpressionId(Long leftExpressionId)
	{
		this.leftExpressionId=leftExpressionId;
	}
	
	public Long getLeftExpressionId()
	{
		return this.leftExpressionId;
	}
	
	public void setOperator(Integer operator)
	{
		this.operator=operator;
	}
	
	public Integer getOperator()
	{
		return this.operator;
	}
	
	public void setRightExpressionId(Long rightExpressionId)
	{
		this.rightExpressionId=rightExpressionId;
	}
	
	public Long getRightExpressionId()
	{
		return this.rightExpressionId;
	}
	
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean)
	{
		this.stringExpressionIdBean=stringExpressionIdBean;
	}
	
	public String_Expressions getStringExpressionIdBean()
	{
		return this.stringExpressionIdBean;
	}
	
	public void setLeftExpressionIdBean(Map_Expressions leftExpressionIdBean)
	{
		this.leftExpressionIdBean=leftExpressionIdBean;
	}
	
	public Map_Expressions getLeftExpressionIdBean()
	{
		return this.leftExpressionIdBean;
	}
	
	public void setRightExpressionIdBean(String_Expressions rightExpressionIdBean)
	{
		this.rightExpressionIdBean=rightExpressionIdBean;
	}
	
	public String_Expressions getRightExpressionIdBean()
	{
		return this.rightExpressionIdBean;
	}
	
	
	public static Predicate getPKPredicate(Long stringExpressionId)
	{
		// allPredicate over one element, so the result matches exactly when the
		// STRING_EXPRESSION_ID equality predicate matches.
		return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
	}
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		// A null row is ignored, and the bean keeps its current values.
		if(row==null)
        {
        	return;
        }
        
        // The row's original table name must match exactly, or the update is refused before any
        // field changes.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
        	throw new IllegalArgumentException("Tablenames do not match");	
        }
        // All four columns are overwritten with whatever the row holds; the casts throw
        // ClassCastException if the row stores a different numeric type, such as Integer for an
        // id.
        this.setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
		this.setLeftExpressionId((Long) row.get("LEFT_EXPRESSION_ID"));
		this.setOperator((Integer) row.get("OPERATOR"));
		this.setRightExpressionId((Long) row.get("RIGHT_EXPRESSION_ID"));
	}
	
	public void update(EntityRow row) throws SQLException
	{
		// A null row leaves the bean unchanged.
		if(row!=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Columns are read by position: 0 is STRING_EXPRESSION_ID, 1 LEFT_EXPRESSION_ID, 2
			// OPERATOR and 3 RIGHT_EXPRESSION_ID, so this order must match how the EntityRow is
			// built.
			if(row.allColumnValuesPresent())
			{
				this.setStringExpressionId((Long)row.get(0));
				this.setLeftExpressionId((Long)row.get(1));
				this.setOperator((Integer)row.get(2));
				this.setRightExpressionId((Long)row.get(3));
			}
			else
			{
				// Partial row: only the positions that carry a value are copied, so absent columns
				// keep their previous values instead of becoming null.
				if(row.isColumnValuePresent(0))
				{
					this.setStringExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setLeftExpressionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setOperator((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setRightExpressionId((Long)row.get(3));
				}
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// First link: this row's own id points at a String_Expressions row with the same
		// STRING_EXPRESSION_ID.
		Entity strMexprOprSexprFkEntity = null;
		if(this.stringExpressionId != null)
		{
			// If the target's key is that column, a direct key lookup is used; otherwise the data
			// set is searched with an equality predicate.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				String_Expressions.StringExpressionsEntityKey key=new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
				strMexprOprSexprFkEntity=this.parentDataSet.getEntity("String_Expressions",key);
			}
			else
			{
				BeanPredicate strMexprOprSexprFkPredicate =String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
				strMexprOprSexprFkEntity=parentDataSet.getEntity(strMexprOprSexprFkPredicate);
			}
			
		}
		
		// When nothing is found, or the id is null, the bean field is left as it was, and no
		// relation index entry is written.
		if(strMexprOprSexprFkEntity!=null)
		{
			this.setStringExpressionIdBean((String_Expressions) strMexprOprSexprFkEntity);
			// Records the link under the local column name, so the same target can be registered
			// separately for STRING_EXPRESSION_ID and RIGHT_EXPRESSION_ID.
			parentDataSet.updateRelationIndex(strMexprOprSexprFkEntity, this, "STRING_EXPRESSION_ID");
		}
		// Second link: leftExpressionId points at a Map_Expressions row through its
		// MAP_EXPRESSION_ID column.
		Entity strMexprOprSexprFk1Entity = null;
		if(this.leftExpressionId != null)
		{
			if(Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID"))
			{
				Map_Expressions.MapExpressionsEntityKey key=new Map_Expressions.MapExpressionsEntityKey(this.leftExpressionId);
				strMexprOprSexprFk1Entity=this.parentDataSet.getEntity("Map_Expressions",key);
			}
			else
			{
				BeanPredicate strMexprOprSexprFk1Predicate =Map_Expressions.mapExpressionIdEqual(this.leftExpressionId);
				strMexprOprSexprFk1Entity=parentDataSet.getEntity(strMexprOprSexprFk1Predicate);
			}
			
		}
		
		if(strMexprOprSexprFk1Entity!=null)
		{
			this.setLeftExpressionIdBean((Map_Expressions) strMexprOprSexprFk1Entity);
			parentDataSet.updateRelationIndex(strMexprOprSexprFk1Entity, this, "LEFT_EXPRESSION_ID");
		}
		// Third link: rightExpressionId points at a String_Expressions row, resolved the same way
		// as the first link but from a different column.
		Entity strMexprOprSexprFk2Entity = null;
		if(this.rightExpressionId != null)
		{
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				String_Expressions.StringExpressionsEntityKey key=new String_Expressions.StringExpressionsEntityKey(this.rightExpressionId);
				strMexprOprSexprFk2Entity=this.parentDataSet.getEntity("String_Expressions",key);
			}
			else
			{
				BeanPredicate strMexprOprSexprFk2Predicate =String_Expressions.stringExpressionIdEqual(this.rightExpressionId);
				strMexprOprSexprFk2Entity=parentDataSet.getEntity(strMexprOprSexprFk2Predicate);
			}
			
		}
		
		if(strMexprOprSexprFk2Entity!=null)
		{
			this.setRightExpressionIdBean((String_Expressions) strMexprOprSexprFk2Entity);
			parentDataSet.updateRelationIndex(strMexprOprSexprFk2Entity, this, "RIGHT_EXPRESSION_ID");
		}
	}
	
	/**
	 * Codes run 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in; codes 2 and 3, any
	 * other code, and any unknown column all give false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("STRING_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
									return BeanPredicateUtil.equal(this.getStringExpressionId(),value);
				case 1:
									return BeanPredicateUtil.notEqual(this.getStringExpressionId(),value);
				case 4:
									// Ordering comparisons cast value to Long, so passing an
									// Integer throws ClassCastException, while codes 0 and 1 take
									// any Object.
									return BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(),(Long)value);
				case 5:
									return BeanPredicateUtil.greaterThan(this.getStringExpressionId(), (Long)value);
				case 6:
									return BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(),(Long)value);
				case 7:
									return BeanPredicateUtil.lessThan(this.getStringExpressionId(),(Long)value);
				case 8:
									// In and not-in require value to be a Collection, matching the
									// List argument of the In/NotIn predicate factories.
									return BeanPredicateUtil.in(this.getStringExpressionId(), (Collection)value);
				case 9:
									return BeanPredicateUtil.notIn(this.getStringExpressionId(),(Collection)value);
				default:
									return false;
			}
		}
		
		if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
									return BeanPredicateUtil.equal(this.getLeftExpressionId(),value);
				case 1:
									return BeanPredicateUtil.notEqual(this.getLeftExpressionId(),value);
				case 4:
									return BeanPredicateUtil.greaterThanOrEqual(this.getLeftExpressionId(),(Long)value);
				case 5:
									return BeanPredicateUtil.greaterThan(this.getLeftExpressionId(), (Long)value);
				case 6:
									return BeanPredicateUtil.lessThanOrEqual(this.getLeftExpressionId(),(Long)value);
				case 7:
									return BeanPredicateUtil.lessThan(this.getLeftExpressionId(),(Long)value);
				case 8:
									return BeanPredicateUtil.in(this.getLeftExpressionId(), (Collection)value);
				case 9:
									return BeanPredicateUtil.notIn(this.getLeftExpressionId(),(Collection)value);
				default:
									return false;
			}
		}
		
		if("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
									return BeanPredicateUtil.equal(this.getOperator(),value);
				case 1:
									return BeanPredicateUtil.notEqual(this.getOperator(),value);
				case 4:
									// OPERATOR is an Integer column, so its ordering comparisons
									// cast value to Integer, not Long.
									return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);
				case 5:
									return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer)value);
				case 6:
									return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);
				case 7:
									return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);
				case 8:
									return BeanPredicateUtil.in(this.getOperator(), (Collection)value);
				case 9:
									return BeanPredicateUtil.notIn(this.getOperator(),(Collection)value);
				default:
									return false;
			}
		}
		
		if("RIGHT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
									return BeanPredicateUtil.equal(this.getRightExpressionId(),value);
				case 1:
									return BeanPredicateUtil.notEqual(this.getRightExpressionId(),value);
				case 4:
									return BeanPredicateUtil.greaterThanOrEqual(this.getRightExpressionId(),(Long)value);
				case 5:
									return BeanPredicateUtil.greaterThan(this.getRightExpressionId(), (Long)value);
				case 6:
									return BeanPredicateUtil.lessThanOrEqual(this.getRightExpressionId(),(Long)value);
				case 7:
									return BeanPredicateUtil.lessThan(this.getRightExpressionId(),(Long)value);
				case 8:
									return BeanPredicateUtil.in(this.getRightExpressionId(), (Collection)value);
				case 9:
									return BeanPredicateUtil.notIn(this.getRightExpressionId(),(Collection)value);
				default:
									return false;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Equality looks only at STRING_EXPRESSION_ID; two rows with different left, operator or
		// right values but the same id are equal, which matches hashCode and the primary key.
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Str_MExpr_Opr_SExpr))
		{
			return false;
		}
		
		boolean isEqual = true;
		Str_MExpr_Opr_SExpr passedStr_MExpr_Opr_SExpr=(Str_MExpr_Opr_SExpr)object;
		
		boolean isPassedStringExpressionIdNull=passedStr_MExpr_Opr_SExpr.getStringExpressionId()==null;
		boolean isThisStringExpressionIdNull=this.stringExpressionId==null;
		
		// Two null ids count as equal; one null and one non-null count as unequal.
		if(isPassedStringExpressionIdNull || isThisStringExpressionIdNull)
		{
			if(isPassedStringExpressionIdNull!=isThisStringExpressionIdNull)
			{
				isEqual=false;
			}
		}
		else
		{
			if(!passedStr_MExpr_Opr_SExpr.getStringExpressionId().equals(this.stringExpressionId))
			{
				isEqual=false;
			}
		}
		return isEqual;
	}
	
	@Override
	public int hashCode()
	{
		// Starts from -1 and adds the id's hash: for id 10 the cache becomes -1 + 10 = 9, and
		// later calls return 9 without recomputing.
		if (this.hashCode == -1)
        {
            // With a null id the cache stays -1, so the method returns -1 and tries again on the
            // next call.
            if(this.stringExpressionId!=null)
			{
				this.hashCode +=this.stringExpressionId.hashCode();
			}
        }
        return this.hashCode;
	}

	@Override
	public String toString() 
	{
		// For id 5, left 7, operator 2 and a null right id this builds
		// "Str_MExpr_Opr_SExpr={STRING_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=7,OPERATOR=2,RIGHT_EXPRESSION_ID=null}".
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getStringExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("RIGHT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getRightExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Fields are written in the order key, left, operator, right, and readExternal must read
		// them in that same order; with all four set this is 4 marker bytes + 3 × 8 long bytes + 4
		// int bytes = 32 bytes, and with only the key set it is 1 + 8 + 3 = 12 bytes.
		if(this.stringExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.stringExpressionId);
		}
		if(this.leftExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.leftExpressionId);
		}
		if(this.operator==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// OPERATOR is written as a 4-byte int, not a long, so readExternal must use readInt
			// for this slot.
			out.writeInt(this.operator);
		}
		if(this.rightExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.rightExpressionId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
	{
		// Any marker other than 'p' is taken to mean a value follows; a 'p' skips the field, which
		// then keeps whatever value it already had.
		if(in.readByte()!='p')
		{
			this.stringExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.leftExpressionId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.operator=in.readInt();
		}
		if(in.readByte()!='p')
		{
			this.rightExpressionId=in.readLong();
		}
	}
	
	
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
	{
		// Each factory pairs a column name with a value and one of the operator codes that
		// evaluate understands; here 0 means equality.
		return new BeanPredicate("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,0);
	}
	
	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,4);
	}
	
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,5);
	}
	
	/**
	 * The In and NotIn factories take a List, which evaluate later reads as a Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,8);
	}
	
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,6);
	}
	
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,7);
	}
	
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,1);
	}
	
	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",stringExpressionId,9);
	}
	
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}
	
	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,4);
	}
	
	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,5);
	}
	
	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,8);
	}
	
	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,6);
	}
	
	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,7);
	}
	
	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,1);
	}
	
	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID",leftExpressionId,9);
	}
	
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","OPERATOR",operator,0);
	}
	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","OPERATOR",operator,4);
	}
	
	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","OPERATOR",operator,5);
	}
	
	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","OPERATOR",operator,8);
	}
	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","OPERATOR",operator,6);
	}
	
	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","OPERATOR",operator,7);
	}
	
	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","OPERATOR",operator,1);
	}
	
	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","OPERATOR",operator,9);
	}
	
	public static BeanPredicate rightExpressionIdEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,0);
	}
	
	public static BeanPredicate rightExpressionIdGreaterThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,4);
	}
	
	public static BeanPredicate rightExpressionIdGreaterThan(Long rightExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,5);
	}
	
	public static BeanPredicate rightExpressionIdIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,8);
	}
	
	public static BeanPredicate rightExpressionIdLessThanOrEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,6);
	}
	
	public static BeanPredicate rightExpressionIdLessThan(Long rightExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,7);
	}
	
	public static BeanPredicate rightExpressionIdNotEqual(Long rightExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,1);
	}
	
	public static BeanPredicate rightExpressionIdNotIn(List<Long> rightExpressionId)
	{
		return new BeanPredicate("Str_MExpr_Opr_SExpr","RIGHT_EXPRESSION_ID",rightExpressionId,9);
	}
	
	/**
	 * String_Expressions is the base table and this table the referencing one, joined on
	 * STRING_EXPRESSION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getStringExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Join join = new Join("String_Expressions","Str_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Same column pair with the tables swapped, so this table is the base and String_Expressions
	 * is joined onto it.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Join join = new Join("Str_MExpr_Opr_SExpr","String_Expressions",baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		// A null or empty alias falls back to the bare table name, so callers can alias either
		// side independently.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("String_Expressions",baseTableAlias) : new Table("String_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Str_MExpr_Opr_SExpr",refTableAlias) : new Table("Str_MExpr_Opr_SExpr");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getReversedStringExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("String_Expressions",refTableAlias) : new Table("String_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Str_MExpr_Opr_SExpr",baseTableAlias) : new Table("Str_MExpr_Opr_SExpr");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Left link joins Map_Expressions.MAP_EXPRESSION_ID to this table's LEFT_EXPRESSION_ID; the
	 * column names differ, so base and ref column arrays are not interchangeable.
	 */
	public static Join getLeftExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		Join join = new Join("Map_Expressions","Str_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * In the reversed form the base columns come from this table (LEFT_EXPRESSION_ID) and the ref
	 * columns from Map_Expressions.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		Join join = new Join("Str_MExpr_Opr_SExpr","Map_Expressions",baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"MAP_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_EXPRESSION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Map_Expressions",baseTableAlias) : new Table("Map_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Str_MExpr_Opr_SExpr",refTableAlias) : new Table("Str_MExpr_Opr_SExpr");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"MAP_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_EXPRESSION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Map_Expressions",refTableAlias) : new Table("Map_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Str_MExpr_Opr_SExpr",baseTableAlias) : new Table("Str_MExpr_Opr_SExpr");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Right link joins String_Expressions.STRING_EXPRESSION_ID to this table's
	 * RIGHT_EXPRESSION_ID, the same target table as the key join but a different local column.
	 */
	public static Join getRightExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_EXPRESSION_ID"};
		Join join = new Join("String_Expressions","Str_MExpr_Opr_SExpr",baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getReversedRightExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
		Join join = new Join("Str_MExpr_Opr_SExpr","String_Expressions",baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_EXPRESSION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("String_Expressions",baseTableAlias) : new Table("String_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Str_MExpr_Opr_SExpr",refTableAlias) : new Table("Str_MExpr_Opr_SExpr");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Reversed right join with optional aliases: this table, aliased by baseTableAlias, is the
	 * base, and String_Expressions, aliased by refTableAlias, is joined through
	 * RIGHT_EXPRESSION_ID.
	 */
	public static Join getReversedRightExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("String_Expressions",refTableAlias) : new Table("String_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Str_MExpr_Opr_SExpr",baseTableAlias) : new Table("Str_MExpr_Opr_SExpr");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
