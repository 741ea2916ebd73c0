/*
 * Represents one row of the Pattern_To_Char_Expr table as an in-memory entity: a primary-key id, a
 * parent id and four Boolean flags, loaded by the two update methods and turned back into a Row or
 * Criteria keyed on PATTERN_EXPR_ID. Identity rests only on patternExprId, which equals, hashCode,
 * the nested key class and the criteria all use. Once an owning EntityDataSet is set,
 * updateRelations resolves the two ids into the related Pattern_Expressions and Parent_Class_Expr
 * beans and registers the links there. The evaluate method and the static predicate factories
 * share one set of operator codes, and the Join builders describe the same two links for queries.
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

public class Pattern_To_Char_Expr implements Entity, Externalizable
{
	/**
	 * Java serialization checks this value when reading a stream, while the bytes for the fields
	 * themselves come only from writeExternal and readExternal.
	 */
	static final long serialVersionUID = -91851307L;
	
	/**
	 * Cached hash value, where -1 means "not computed yet"; every constructor resets it so a new
	 * or copied entity computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations searches for related entities; it is not written by
	 * writeExternal, so a deserialized entity has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs so that readExternal can fill a
	 * fresh instance; all column fields start as null.
	 */
	public Pattern_To_Char_Expr()
	{
		hashCode = -1;
	}
	
	public Pattern_To_Char_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the six column values from e but not the related beans or the cached hash, so the
	 * copy has null beans until updateRelations runs against the new data set.
	 */
	public Pattern_To_Char_Expr(EntityDataSet parentDataSet,Pattern_To_Char_Expr e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.patternExprId = e.getPatternExprId();
		this.parentExprId = e.getParentExprId();
		this.caseInsensitive = e.getCaseInsensitive();
		this.permitComments = e.getPermitComments();
		this.dotAll = e.getDotAll();
		this.isMultiline = e.getIsMultiline();
	}
	
	/**
	 * Lookup key for the data set, equal for two entities exactly when their patternExprId values
	 * match.
	 */
	public static class PatternToCharExprEntityKey implements EntityKey
	{
		private final long patternExprId;
		private final int hashCode;
		
		public PatternToCharExprEntityKey(long patternExprId)
		{
			this.patternExprId = patternExprId;
			// The hash is computed once here because the id is final; for example id 5 gives
			// Long.hashCode(5) = 5.
			this.hashCode = Long.hashCode(patternExprId);
		}

		@Override
		public boolean equals(Object object) 
		{
			if( this == object )
			{
				return true;
			}
			// Requires the exact same class, so a subclass key with the same id is never equal to
			// this one.
			if( object == null || ( getClass() != object.getClass() ) )
			{
				return false;
			}
			PatternToCharExprEntityKey passedEntityKey = (PatternToCharExprEntityKey)object;
			if(this.patternExprId != passedEntityKey.patternExprId )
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
		
		public String toString()
		{
			// Prints the id in brackets, for example "[5]".
			return "["+patternExprId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		// Delegates to the copy constructor, so the copy carries column values only and belongs to
		// the given data set.
		return new Pattern_To_Char_Expr(parentDataSet,this);
	}
 
	public String getTableNameInDataBase()
	{
		return "Pattern_To_Char_Expr";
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
		// The Long id is unboxed for the key constructor, so calling this while patternExprId is
		// null throws NullPointerException.
		return new PatternToCharExprEntityKey(patternExprId);
	}

	@Override
	public Row getRowWithPK() 
	{
		// Only the primary-key column is set, which is enough to identify the row but carries none
		// of the other values.
		Row row = new Row("Pattern_To_Char_Expr");
		row.set("PATTERN_EXPR_ID",this.patternExprId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column PATTERN_EXPR_IDColumn = new Column("Pattern_To_Char_Expr","PATTERN_EXPR_ID");
		// Operator code 0 is the code this class also uses for equality in evaluate and
		// patternExprIdEqual, so the criteria matches the single row with this id.
		pkCriteria = new Criteria(PATTERN_EXPR_IDColumn,this.patternExprId,0);
		return pkCriteria;
	}

	/**
	 * The one primary-key column; isPrimaryKey and getPKColumnDetails both read this shared array.
	 */
	private static String pkColumns[] = {"PATTERN_EXPR_ID"};
	/**
	 * Column values are boxed so that null can stand for "no value"; writeExternal and toString
	 * both keep that null distinct.
	 */
	private Long patternExprId;
	private Long parentExprId;
	private Boolean caseInsensitive;
	private Boolean permitComments;
	private Boolean dotAll;
	private Boolean isMultiline;
	/**
	 * Related entities resolved by updateRelations from patternExprId and parentExprId; the
	 * setters do not check that a bean's id matches the stored id.
	 */
	private Pattern_Expressions patternExprIdBean;
	private Parent_Class_Expr parentExprIdBean;


	public static String[] getPKColumnDetails() 
	{
		// Returns the static array itself, so a caller that writes into it changes the key columns
		// seen by isPrimaryKey for every instance.
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column; isPrimaryKey("PATTERN_EXPR_ID") is true,
	 * adding "DOT_ALL" makes it false, and an empty argument list returns true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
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
	 * Looks up a value by its database column name; an unknown name returns null, the same as a
	 * known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PATTERN_EXPR_ID".equals(columnName) ) 
		{
			return this.getPatternExprId();
		}
		else if("PARENT_EXPR_ID".equals(columnName) ) 
		{
			return this.getParentExprId();
		}
		else if("CASE_INSENSITIVE".equals(columnName) ) 
		{
			return this.getCaseInsensitive();
		}
		else if("PERMIT_COMMENTS".equals(columnName) ) 
		{
			return this.getPermitComments();
		}
		else if("DOT_ALL".equals(columnName) ) 
		{
			return this.getDotAll();
		}
		else if("IS_MULTILINE".equals(columnName) ) 
		{
			return this.getIsMultiline();
		}
		else 
		{
			return null;
		}
	}


	public void setPatternExprId( Long patternExprId ) {
		this.patternExprId = patternExprId;
	}

	public java.lang.Long getPatternExprId() {
		return this.patternExprId;
	}

	public void setParentExprId( Long parentExprId ) {
		this.parentExprId = parentExprId;
	}

	public java.lang.Long getParentExprId() {
		return this.parentExprId;
	}

	public void setCaseInsensitive( Boolean caseInsensitive ) {
		this.caseInsensitive = caseInsensitive;
	}

	public java.lang.Boolean getCaseInsensitive() {
		return this.caseInsensitive;
	}

	public void setPermitComments( Boolean permitComments ) {
		this.permitComments = permitComments;
	}

	public java.lang.Boolean getPermitComments() {
		return this.permitComments;
	}

	public void setDotAll( Boolean dotAll ) {
		this.dotAll = dotAll;
	}

	public java.lang.Boolean getDotAll() {
		return this.dotAll;
	}

	public void setIsMultiline( Boolean isMultiline ) {
		this.isMultiline = isMultiline;
	}

	public java.lang.Boolean getIsMultiline() {
		return this.isMultiline;
	}

	public void setPatternExprIdBean( Pattern_Expressions patternExprIdBean ) {
		this.patternExprIdBean = patternExprIdBean;
	}

	public com.zoho.creator.entitymodel.workengine.Pattern_Expressions getPatternExprIdBean() {
		return this.patternExprIdBean;
	}

	public void setParentExprIdBean( Parent_Class_Expr parentExprIdBean ) {
		this.parentExprIdBean = parentExprIdBean;
	}

	public com.zoho.creator.entitymodel.workengine.Parent_Class_Expr getParentExprIdBean() {
		return this.parentExprIdBean;
	}

	public static Predicate getPKPredicate(Long patternExprId) 
	{
		// Wraps the single id predicate in an all-of predicate, so the result matches exactly when
		// patternExprIdEqual would.
		return PredicateUtils.allPredicate(new Predicate[]{patternExprIdEqual(patternExprId)});
	}

	/**
	 * Overwrites all six columns from a persistence Row; a null row is ignored and leaves the
	 * entity unchanged.
	 */
	public void update( Row row) throws DataAccessException ,IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's type, so a column holding another type throws
		// ClassCastException partway through, leaving earlier fields already set; nulls in the row
		// replace existing values.
		this.setPatternExprId( (java.lang.Long)row.get("PATTERN_EXPR_ID") );
		this.setParentExprId( (java.lang.Long)row.get("PARENT_EXPR_ID") );
		this.setCaseInsensitive( (java.lang.Boolean)row.get("CASE_INSENSITIVE") );
		this.setPermitComments( (java.lang.Boolean)row.get("PERMIT_COMMENTS") );
		this.setDotAll( (java.lang.Boolean)row.get("DOT_ALL") );
		this.setIsMultiline( (java.lang.Boolean)row.get("IS_MULTILINE") );
	}

	/**
	 * Fills fields from an EntityRow by position in the order PATTERN_EXPR_ID, PARENT_EXPR_ID,
	 * CASE_INSENSITIVE, PERMIT_COMMENTS, DOT_ALL, IS_MULTILINE, so that order must match the row's
	 * column layout.
	 */
	public void update( EntityRow row ) throws SQLException
	{
		if(row == null) 
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all six are copied in one pass, with no per-column check.
		if(row.allColumnValuesPresent()) 
		{
			this.setPatternExprId((java.lang.Long)row.get(0));
			this.setParentExprId((java.lang.Long)row.get(1));
			this.setCaseInsensitive((java.lang.Boolean)row.get(2));
			this.setPermitComments((java.lang.Boolean)row.get(3));
			this.setDotAll((java.lang.Boolean)row.get(4));
			this.setIsMultiline((java.lang.Boolean)row.get(5));
		}
		else
		{
			// For a partial row only the present positions are copied; for example a row with
			// positions 0 and 4 changes patternExprId and dotAll and keeps the other four values.
			if(row.isColumnValuePresent(0))
			{
				this.setPatternExprId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setParentExprId((java.lang.Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setCaseInsensitive((java.lang.Boolean)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setPermitComments((java.lang.Boolean)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setDotAll((java.lang.Boolean)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setIsMultiline((java.lang.Boolean)row.get(5));
			}

		}
	}

	/**
	 * Resolves both foreign ids against parentDataSet and links the found entities; parentDataSet
	 * must be set whenever either id is non-null, or the lookup throws NullPointerException.
	 */
	public void updateRelations()
	{
		Pattern_Expressions patternExprCharFk1Entity = null;
		if(this.patternExprId!=null) 
		{
			// If PATTERN_EXPR_ID is the key of Pattern_Expressions the lookup goes by entity key,
			// otherwise it falls back to searching with an equality predicate on that column.
			if(Pattern_Expressions.isPrimaryKey("PATTERN_EXPR_ID")) 
			{
				Pattern_Expressions.PatternExpressionsEntityKey key = new Pattern_Expressions.PatternExpressionsEntityKey(this.patternExprId);
				patternExprCharFk1Entity = (Pattern_Expressions)parentDataSet.getEntity("Pattern_Expressions", key);
			}
			else
			{
				BeanPredicate patternExprCharFk1Predicate = Pattern_Expressions.patternExprIdEqual(this.patternExprId);
				patternExprCharFk1Entity = (Pattern_Expressions)parentDataSet.getEntity(patternExprCharFk1Predicate);
			}
		}
	    // The bean and relation index are updated only when a match is found; a missing match
	    // leaves any bean set earlier in place.
	    if(patternExprCharFk1Entity != null)
	    {
	    	this.setPatternExprIdBean(patternExprCharFk1Entity);
	    	parentDataSet.updateRelationIndex(patternExprCharFk1Entity,this,"PATTERN_EXPR_ID");
	    }
		Parent_Class_Expr patternExprCharFk2Entity = null;
		if(this.parentExprId!=null) 
		{
			// Same choice as above for the parent link: key lookup when PARENT_EXPR_ID is the key
			// of Parent_Class_Expr, otherwise a predicate search.
			if(Parent_Class_Expr.isPrimaryKey("PARENT_EXPR_ID")) 
			{
				Parent_Class_Expr.ParentClassExprEntityKey key = new Parent_Class_Expr.ParentClassExprEntityKey(this.parentExprId);
				patternExprCharFk2Entity = (Parent_Class_Expr)parentDataSet.getEntity("Parent_Class_Expr", key);
			}
			else
			{
				BeanPredicate patternExprCharFk2Predicate = Parent_Class_Expr.parentExprIdEqual(this.parentExprId);
				patternExprCharFk2Entity = (Parent_Class_Expr)parentDataSet.getEntity(patternExprCharFk2Predicate);
			}
		}
	    if(patternExprCharFk2Entity != null)
	    {
	    	this.setParentExprIdBean(patternExprCharFk2Entity);
	    	parentDataSet.updateRelationIndex(patternExprCharFk2Entity,this,"PARENT_EXPR_ID");
	    }
	}

	/**
	 * Tests one column against a value with operator codes 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in and 9 not in, passing the entity's value first and the
	 * argument second; range codes cast value to Long and codes 8 and 9 cast it to Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if ("PATTERN_EXPR_ID".equals(columnName)) 
		{
			switch (operator) 
			{
				case 0 : return BeanPredicateUtil.equal(getPatternExprId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getPatternExprId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getPatternExprId(), (java.lang.Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getPatternExprId(), (java.lang.Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getPatternExprId(), (java.lang.Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getPatternExprId(), (java.lang.Long)value);
				case 8 : return BeanPredicateUtil.in(getPatternExprId(), (Collection<?>)value);
				case 9 : return BeanPredicateUtil.notIn(getPatternExprId(), (Collection<?>)value);
			}
		}
		else if ("PARENT_EXPR_ID".equals(columnName)) 
		{
			switch (operator) 
			{
				case 0 : return BeanPredicateUtil.equal(getParentExprId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getParentExprId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getParentExprId(), (java.lang.Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getParentExprId(), (java.lang.Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getParentExprId(), (java.lang.Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getParentExprId(), (java.lang.Long)value);
				case 8 : return BeanPredicateUtil.in(getParentExprId(), (Collection<?>)value);
				case 9 : return BeanPredicateUtil.notIn(getParentExprId(), (Collection<?>)value);
			}
		}
		else if ("CASE_INSENSITIVE".equals(columnName)) 
		{
			// The Boolean columns accept only codes 0, 1, 8 and 9; a range code such as 4 drops
			// out of the switch and the call returns false.
			switch (operator) 
			{
				case 0 : return BeanPredicateUtil.equal(getCaseInsensitive(), value);
				case 1 : return BeanPredicateUtil.notEqual(getCaseInsensitive(), value);
				case 8 : return BeanPredicateUtil.in(getCaseInsensitive(), (Collection<?>)value);
				case 9 : return BeanPredicateUtil.notIn(getCaseInsensitive(), (Collection<?>)value);
			}
		}
		else if ("PERMIT_COMMENTS".equals(columnName)) 
		{
			switch (operator) 
			{
				case 0 : return BeanPredicateUtil.equal(getPermitComments(), value);
				case 1 : return BeanPredicateUtil.notEqual(getPermitComments(), value);
				case 8 : return BeanPredicateUtil.in(getPermitComments(), (Collection<?>)value);
				case 9 : return BeanPredicateUtil.notIn(getPermitComments(), (Collection<?>)value);
			}
		}
		else if ("DOT_ALL".equals(columnName)) 
		{
			switch (operator) 
			{
				case 0 : return BeanPredicateUtil.equal(getDotAll(), value);
				case 1 : return BeanPredicateUtil.notEqual(getDotAll(), value);
				case 8 : return BeanPredicateUtil.in(getDotAll(), (Collection<?>)value);
				case 9 : return BeanPredicateUtil.notIn(getDotAll(), (Collection<?>)value);
			}
		}
		else if ("IS_MULTILINE".equals(columnName)) 
		{
			switch (operator) 
			{
				case 0 : return BeanPredicateUtil.equal(getIsMultiline(), value);
				case 1 : return BeanPredicateUtil.notEqual(getIsMultiline(), value);
				case 8 : return BeanPredicateUtil.in(getIsMultiline(), (Collection<?>)value);
				case 9 : return BeanPredicateUtil.notIn(getIsMultiline(), (Collection<?>)value);
			}
		}
		// Reached for an unknown column name or an operator code the column does not handle, so
		// either case reads as "no match" and never as an error.
		return false;
	}


	/**
	 * Two entities are equal when their patternExprId values are equal, ignoring the parent id,
	 * flags, beans and data set.
	 */
	public boolean equals(Object object)
	{
		if( object == null )
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		if( !(object instanceof Pattern_To_Char_Expr) )
		{
			return false;
		}

		Pattern_To_Char_Expr passedPattern_To_Char_Expr = (Pattern_To_Char_Expr)object;
		boolean isPassedPatternExprIdNull = (passedPattern_To_Char_Expr.getPatternExprId() == null);
		boolean isThisPatternExprIdNull =  (this.patternExprId == null);

		// Both ids present means they are compared by value; exactly one null means unequal; both
		// null means equal, so two entities without ids compare equal.
		if( !( isPassedPatternExprIdNull || isThisPatternExprIdNull ) )
		{
			if(!passedPattern_To_Char_Expr.getPatternExprId().equals(this.patternExprId))
			{
				return false;
			}
		}
		else if(isPassedPatternExprIdNull != isThisPatternExprIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computes -1 plus the id's hash on first use, so id 5 gives -1 + 5 = 4; a null id leaves -1
	 * and the check repeats on each call, and a later setPatternExprId does not change a value
	 * already cached.
	 */
	public int hashCode() 
	{
		if (this.hashCode == -1)
		{
			if (this.patternExprId != null)
			{	
				this.hashCode += patternExprId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Builds a fixed-order listing such as
	 * "Pattern_To_Char_Expr={PATTERN_EXPR_ID=5,PARENT_EXPR_ID=null,...}", where a null field
	 * prints as "null".
	 */
	public String toString() 
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PATTERN_EXPR_ID");
		sb.append(equal);
		sb.append(this.getPatternExprId());
		sb.append(comma);
		sb.append("PARENT_EXPR_ID");
		sb.append(equal);
		sb.append(this.getParentExprId());
		sb.append(comma);
		sb.append("CASE_INSENSITIVE");
		sb.append(equal);
		sb.append(this.getCaseInsensitive());
		sb.append(comma);
		sb.append("PERMIT_COMMENTS");
		sb.append(equal);
		sb.append(this.getPermitComments());
		sb.append(comma);
		sb.append("DOT_ALL");
		sb.append(equal);
		sb.append(this.getDotAll());
		sb.append(comma);
		sb.append("IS_MULTILINE");
		sb.append(equal);
		sb.append(this.getIsMultiline());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes the six columns in a fixed order, each as a marker byte, 'p' for null and 's' for
	 * present, followed by the value when present; all set gives 6 + 2*8 + 4*1 = 26 bytes and all
	 * null gives 6 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(patternExprId == null)
    		out.writeByte('p');
    	else
    	{
    		out.writeByte('s');
			out.writeLong((long)patternExprId);
        }
    	if(parentExprId == null)
    		out.writeByte('p');
    	else
    	{
    		out.writeByte('s');
			out.writeLong((long)parentExprId);
        }
    	if(caseInsensitive == null)
    		out.writeByte('p');
    	else
    	{
    		out.writeByte('s');
			out.writeBoolean((boolean)caseInsensitive);
        }
    	if(permitComments == null)
    		out.writeByte('p');
    	else
    	{
    		out.writeByte('s');
			out.writeBoolean((boolean)permitComments);
        }
    	if(dotAll == null)
    		out.writeByte('p');
    	else
    	{
    		out.writeByte('s');
			out.writeBoolean((boolean)dotAll);
        }
    	if(isMultiline == null)
    		out.writeByte('p');
    	else
    	{
    		out.writeByte('s');
			out.writeBoolean((boolean)isMultiline);
        }
		
	}

	/**
	 * Reads the six fields in the same order writeExternal wrote them; any marker other than 'p'
	 * means a value follows, and a field whose marker is 'p' keeps its current value, which is
	 * null on a fresh no-argument instance.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		if(in.readByte() != 'p')
			patternExprId = in.readLong();
    	if(in.readByte() != 'p')
			parentExprId = in.readLong();
    	if(in.readByte() != 'p')
			caseInsensitive = in.readBoolean();
    	if(in.readByte() != 'p')
			permitComments = in.readBoolean();
    	if(in.readByte() != 'p')
			dotAll = in.readBoolean();
    	if(in.readByte() != 'p')
			isMultiline = in.readBoolean();
	}

	/**
	 * Factory predicates tie this table and a column to a value with the same operator codes
	 * evaluate uses, here 0 for equality.
	 */
	public static BeanPredicate patternExprIdEqual(Long patternExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprId,0);
	}

	public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprId,4);
	}

	public static BeanPredicate patternExprIdGreaterThan(Long patternExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprId,5);
	}

	/**
	 * The in and not-in factories take a List, which evaluate receives as the Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate patternExprIdIn(List<Long> patternExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprId,8);
	}

	public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprId,6);
	}

	public static BeanPredicate patternExprIdLessThan(Long patternExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprId,7);
	}

	public static BeanPredicate patternExprIdNotEqual(Long patternExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprId,1);
	}

	public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PATTERN_EXPR_ID",patternExprId,9);
	}

	public static BeanPredicate parentExprIdEqual(Long parentExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PARENT_EXPR_ID",parentExprId,0);
	}

	public static BeanPredicate parentExprIdGreaterThanOrEqual(Long parentExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PARENT_EXPR_ID",parentExprId,4);
	}

	public static BeanPredicate parentExprIdGreaterThan(Long parentExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PARENT_EXPR_ID",parentExprId,5);
	}

	public static BeanPredicate parentExprIdIn(List<Long> parentExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PARENT_EXPR_ID",parentExprId,8);
	}

	public static BeanPredicate parentExprIdLessThanOrEqual(Long parentExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PARENT_EXPR_ID",parentExprId,6);
	}

	public static BeanPredicate parentExprIdLessThan(Long parentExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PARENT_EXPR_ID",parentExprId,7);
	}

	public static BeanPredicate parentExprIdNotEqual(Long parentExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PARENT_EXPR_ID",parentExprId,1);
	}

	public static BeanPredicate parentExprIdNotIn(List<Long> parentExprId) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PARENT_EXPR_ID",parentExprId,9);
	}

	/**
	 * The Boolean columns get only equal, not equal, in and not-in factories, matching the codes
	 * evaluate accepts for them.
	 */
	public static BeanPredicate caseInsensitiveEqual(Boolean caseInsensitive) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","CASE_INSENSITIVE",caseInsensitive,0);
	}

	public static BeanPredicate caseInsensitiveIn(List<Boolean> caseInsensitive) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","CASE_INSENSITIVE",caseInsensitive,8);
	}

	public static BeanPredicate caseInsensitiveNotEqual(Boolean caseInsensitive) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","CASE_INSENSITIVE",caseInsensitive,1);
	}

	public static BeanPredicate caseInsensitiveNotIn(List<Boolean> caseInsensitive) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","CASE_INSENSITIVE",caseInsensitive,9);
	}

	public static BeanPredicate permitCommentsEqual(Boolean permitComments) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PERMIT_COMMENTS",permitComments,0);
	}

	public static BeanPredicate permitCommentsIn(List<Boolean> permitComments) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PERMIT_COMMENTS",permitComments,8);
	}

	public static BeanPredicate permitCommentsNotEqual(Boolean permitComments) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PERMIT_COMMENTS",permitComments,1);
	}

	public static BeanPredicate permitCommentsNotIn(List<Boolean> permitComments) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","PERMIT_COMMENTS",permitComments,9);
	}

	public static BeanPredicate dotAllEqual(Boolean dotAll) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","DOT_ALL",dotAll,0);
	}

	public static BeanPredicate dotAllIn(List<Boolean> dotAll) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","DOT_ALL",dotAll,8);
	}

	public static BeanPredicate dotAllNotEqual(Boolean dotAll) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","DOT_ALL",dotAll,1);
	}

	public static BeanPredicate dotAllNotIn(List<Boolean> dotAll) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","DOT_ALL",dotAll,9);
	}

	public static BeanPredicate isMultilineEqual(Boolean isMultiline) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","IS_MULTILINE",isMultiline,0);
	}

	public static BeanPredicate isMultilineIn(List<Boolean> isMultiline) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","IS_MULTILINE",isMultiline,8);
	}

	public static BeanPredicate isMultilineNotEqual(Boolean isMultiline) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","IS_MULTILINE",isMultiline,1);
	}

	public static BeanPredicate isMultilineNotIn(List<Boolean> isMultiline) 
	{
		return new BeanPredicate("Pattern_To_Char_Expr","IS_MULTILINE",isMultiline,9);
	}

	/**
	 * Joins Pattern_Expressions as the base table to Pattern_To_Char_Expr on PATTERN_EXPR_ID on
	 * both sides, with joinType passed through unchanged.
	 */
	public static Join getPatternExprIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];

		baseColumns[0] = "PATTERN_EXPR_ID";

		refColumns[0] = "PATTERN_EXPR_ID";

		Join patternExprIdJoin = new Join("Pattern_Expressions","Pattern_To_Char_Expr",baseColumns,refColumns,joinType);

		return patternExprIdJoin;
	}

	/**
	 * The same link with the tables swapped, so Pattern_To_Char_Expr is the base and
	 * Pattern_Expressions the referenced table.
	 */
	public static Join getReversedPatternExprIdJoin(int joinType)
	{
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];

		refColumns[0] = "PATTERN_EXPR_ID";

		baseColumns[0] = "PATTERN_EXPR_ID";

		Join reversedPatternExprIdJoin  = new Join("Pattern_To_Char_Expr","Pattern_Expressions",baseColumns,refColumns,joinType);

		return reversedPatternExprIdJoin;
	}

	/**
	 * Like the plain join, but each table is aliased only when its alias is non-null and
	 * non-empty; for example a null base alias and "c" give Pattern_Expressions unaliased joined
	 * to Pattern_To_Char_Expr as c.
	 */
	public static Join getPatternExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];

		baseColumns[0] = "PATTERN_EXPR_ID";

		refColumns[0] = "PATTERN_EXPR_ID";

		Table baseTable = null;
		Table refTable  = null;

		// A null alias and an empty alias are treated alike and both yield an unaliased table.
		if( baseTableAlias != null ? !baseTableAlias.isEmpty() : false )
		{
			baseTable = new Table("Pattern_Expressions",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Pattern_Expressions");
		}

		if( refTableAlias != null ? !refTableAlias.isEmpty() : false )
		{
			refTable = new Table("Pattern_To_Char_Expr",refTableAlias);
		}
		else
		{
			refTable = new Table("Pattern_To_Char_Expr");
		}

		Join patternExprIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return patternExprIdJoin;
	}

	/**
	 * Aliases follow join roles, not table names: baseTableAlias goes to Pattern_To_Char_Expr and
	 * refTableAlias to Pattern_Expressions here.
	 */
	public static Join getReversedPatternExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];

		refColumns[0] = "PATTERN_EXPR_ID";

		baseColumns[0] = "PATTERN_EXPR_ID";

		Table refTable  = null;
		Table baseTable = null;

		if( refTableAlias != null ? !refTableAlias.isEmpty() : false )
		{
			refTable = new Table("Pattern_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("Pattern_Expressions");
		}

		if( baseTableAlias != null ? !baseTableAlias.isEmpty() : false )
		{
			baseTable = new Table("Pattern_To_Char_Expr",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Pattern_To_Char_Expr");
		}

		Join reversedPatternExprIdJoin  = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return reversedPatternExprIdJoin;
	}

	/**
	 * Joins Parent_Class_Expr as the base table to Pattern_To_Char_Expr on PARENT_EXPR_ID on both
	 * sides.
	 */
	public static Join getParentExprIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];

		baseColumns[0] = "PARENT_EXPR_ID";

		refColumns[0] = "PARENT_EXPR_ID";

		Join parentExprIdJoin = new Join("Parent_Class_Expr","Pattern_To_Char_Expr",baseColumns,refColumns,joinType);

		return parentExprIdJoin;
	}

	/**
	 * The parent link with the tables swapped, so Pattern_To_Char_Expr is the base table.
	 */
	public static Join getReversedParentExprIdJoin(int joinType)
	{
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];

		refColumns[0] = "PARENT_EXPR_ID";

		baseColumns[0] = "PARENT_EXPR_ID";

		Join reversedParentExprIdJoin  = new Join("Pattern_To_Char_Expr","Parent_Class_Expr",baseColumns,refColumns,joinType);

		return reversedParentExprIdJoin;
	}

	/**
	 * Aliased form of the parent join; an alias is applied only when non-null and non-empty,
	 * otherwise the table is used by name alone.
	 */
	public static Join getParentExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];

		baseColumns[0] = "PARENT_EXPR_ID";

		refColumns[0] = "PARENT_EXPR_ID";

		Table baseTable = null;
		Table refTable  = null;

		if( baseTableAlias != null ? !baseTableAlias.isEmpty() : false )
		{
			baseTable = new Table("Parent_Class_Expr",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Parent_Class_Expr");
		}

		if( refTableAlias != null ? !refTableAlias.isEmpty() : false )
		{
			refTable = new Table("Pattern_To_Char_Expr",refTableAlias);
		}
		else
		{
			refTable = new Table("Pattern_To_Char_Expr");
		}

		Join parentExprIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return parentExprIdJoin;
	}

	/**
	 * Here baseTableAlias applies to Pattern_To_Char_Expr and refTableAlias to Parent_Class_Expr,
	 * following the swapped roles.
	 */
	public static Join getReversedParentExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];

		refColumns[0] = "PARENT_EXPR_ID";

		baseColumns[0] = "PARENT_EXPR_ID";

		Table refTable  = null;
		Table baseTable = null;

		if( refTableAlias != null ? !refTableAlias.isEmpty() : false )
		{
			refTable = new Table("Parent_Class_Expr",refTableAlias);
		}
		else
		{
			refTable = new Table("Parent_Class_Expr");
		}

		if( baseTableAlias != null ? !baseTableAlias.isEmpty() : false )
		{
			baseTable = new Table("Pattern_To_Char_Expr",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Pattern_To_Char_Expr");
		}

		Join reversedParentExprIdJoin  = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return reversedParentExprIdJoin;
	}
}
