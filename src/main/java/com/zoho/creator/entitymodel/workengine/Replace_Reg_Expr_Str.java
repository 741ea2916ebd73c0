/*
 * Holds one row of the Replace_Reg_Expr_Str table as an in-memory entity: five nullable column
 * values keyed by STRING_EXPR_ID, plus resolved links to the String_Expressions and
 * Pattern_Expressions entities those ids point at. Values arrive through update from a Row or a
 * positional EntityRow, or through readExternal. updateRelations then resolves the four foreign
 * ids against the owning EntityDataSet, so that set must be attached first. Equality, hashing and
 * the EntityKey all rest on STRING_EXPR_ID alone. Static helpers build BeanPredicates and query
 * Joins for each column, using the same numeric operation codes that evaluate interprets (0 equal,
 * 1 not equal, 4 to 7 ordered comparisons, 8 in, 9 not in).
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

/**
 * Implements Externalizable, so only the five column values travel through serialization;
 * parentDataSet, the relation beans and the cached hash are not written and start fresh on the
 * receiving side.
 */
public class Replace_Reg_Expr_Str implements Entity,Externalizable
{
	/**
	 * Java serialization still checks this value for class compatibility even though the fields
	 * are written by hand, so changing it stops reading of streams written with the current value.
	 */
	static final long serialVersionUID = 838292713L;
	/**
	 * Cached hash of stringExprId; -1 marks it as not yet computed, so hashCode() recomputes for
	 * as long as the stored value is -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up referenced entities in it and records relation
	 * indexes there, so it must be non-null before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor required by Externalizable: deserialization creates the
	 * instance here and then calls readExternal, leaving parentDataSet null until setParentDataSet
	 * is called.
	 */
	public Replace_Reg_Expr_Str()
	{
		this.hashCode = -1;
	}

	/**
	 * Creates an empty entity owned by the given set; all five column values start null.
	 */
	public Replace_Reg_Expr_Str(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor that copies the five column values from the source through its getters but
	 * not the relation beans, so the copy has no links until updateRelations runs against the new
	 * parent set.
	 */
	public Replace_Reg_Expr_Str(EntityDataSet parentDataSet, Replace_Reg_Expr_Str pReplace_Reg_Expr_Str)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setStringExprId( pReplace_Reg_Expr_Str.getStringExprId( )  );
		this.setPatternExprId( pReplace_Reg_Expr_Str.getPatternExprId( )  );
		this.setOperator( pReplace_Reg_Expr_Str.getOperator( )  );
		this.setCharSequenceId( pReplace_Reg_Expr_Str.getCharSequenceId( )  );
		this.setReplaceStringId( pReplace_Reg_Expr_Str.getReplaceStringId( )  );
	}

	/**
	 * Places a copy in another data set; only column values are carried over, so the copy must be
	 * relinked with updateRelations in that set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Replace_Reg_Expr_Str(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		// The literal must stay equal to the class's simple name, because getRowWithPK,
		// getPrimaryKeyCriteria and the Join helpers use getSimpleName() while both update methods
		// compare against this value and the predicate factories embed the same literal.
		return "Replace_Reg_Expr_Str";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * Needed after readExternal, or when an entity moves between sets, before updateRelations can
	 * run.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Identity key for the data set's key-based lookups; it wraps the primitive id, so two keys
	 * are equal exactly when their ids match.
	 */
	public static class ReplaceRegExprStrEntityKey implements EntityKey
	{
		private final long stringExprId;
		/**
		 * Computed once in the constructor; Long.hashCode folds the high and low 32 bits together,
		 * so an id of 5 hashes to 5.
		 */
		private final int hashCode;

		public ReplaceRegExprStrEntityKey(long stringExprId)
		{
			this.stringExprId = stringExprId;
			this.hashCode = Long.hashCode(stringExprId);
		}

		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			// Exact class check, so a key of any other class is never equal to this one even with
			// the same id.
			if ((obj == null) || (getClass() != obj.getClass()))
			{
				return false;
			}
			ReplaceRegExprStrEntityKey passedEntityKey = (ReplaceRegExprStrEntityKey) obj;
			if (this.stringExprId != passedEntityKey.stringExprId)
				return false;
			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		public String toString()
		{
			// Prints the id in brackets, e.g. [5] for id 5.
			return "[" + this.stringExprId + "]" ;
		}
	}



	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Auto-unboxing the Long field into the key's long parameter throws NullPointerException
		// when stringExprId is null, so the id must be set before the key is requested.
		return new ReplaceRegExprStrEntityKey(stringExprId);
	}

	@Override
	public Row getRowWithPK()
	{
        // Builds a Row holding only the key column, enough to identify this record without its
        // other values.
        Row tableRow = new Row(Replace_Reg_Expr_Str.class.getSimpleName());
        tableRow.set("STRING_EXPR_ID",stringExprId);
		return tableRow;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column STRING_EXPR_IDColumn = new Column(Replace_Reg_Expr_Str.class.getSimpleName(), "STRING_EXPR_ID");
		// Operation code 0 is the same code the equal factories and evaluate use for equality; the
		// boxed id is passed as stored.
		pkCriteria = new Criteria(STRING_EXPR_IDColumn, this.stringExprId, 0);
		return pkCriteria;
	}


	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this shared static
	 * array.
	 */
	private static String[] pkColumns = {"STRING_EXPR_ID"};
	/**
	 * Column values, all nullable; writeExternal writes a null one as the 'p' marker with no value
	 * after it.
	 */
	private Long stringExprId;
	private Long patternExprId;
	private Integer operator;
	private Long charSequenceId;
	private Long replaceStringId;


	//Relations
	private String_Expressions stringExprIdBean;
	/**
	 * Relation beans are filled only by updateRelations or their setters; three point at
	 * String_Expressions rows and one at a Pattern_Expressions row.
	 */
	private String_Expressions charSequenceIdBean;
	private Pattern_Expressions patternExprIdBean;
	private String_Expressions replaceStringIdBean;



	/**
	 * Returns the shared static array itself, so writing into the result changes what isPrimaryKey
	 * accepts for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column; with no arguments the loop never runs and
	 * the result is true. For example ("STRING_EXPR_ID") gives true and ("STRING_EXPR_ID",
	 * "OPERATOR") gives false.
	 */
	public static boolean isPrimaryKey(String ... keys)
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
	 * Generic accessor by database column name; names are matched exactly and case-sensitively,
	 * and an unknown name returns null, the same as a known column holding null.
	 */
	public Object get(String columnName)
	{
		if("STRING_EXPR_ID".equals(columnName))
		{
			return getStringExprId();
		}
		if("PATTERN_EXPR_ID".equals(columnName))
		{
			return getPatternExprId();
		}
		if("OPERATOR".equals(columnName))
		{
			return getOperator();
		}
		if("CHAR_SEQUENCE_ID".equals(columnName))
		{
			return getCharSequenceId();
		}
		if("REPLACE_STRING_ID".equals(columnName))
		{
			return getReplaceStringId();
		}
		return null;
	}

	/**
	 * Setters store the value as given, null included, and touch neither the cached hash nor the
	 * relation beans.
	 */
	public void setStringExprId( Long stringExprId )
	{
		this.stringExprId=stringExprId;
	}

	public java.lang.Long getStringExprId()
	{
		return stringExprId;
	}

	public void setPatternExprId( Long patternExprId )
	{
		this.patternExprId=patternExprId;
	}

	public java.lang.Long getPatternExprId()
	{
		return patternExprId;
	}

	public void setOperator( Integer operator )
	{
		this.operator=operator;
	}

	public java.lang.Integer getOperator()
	{
		return operator;
	}

	public void setCharSequenceId( Long charSequenceId )
	{
		this.charSequenceId=charSequenceId;
	}

	public java.lang.Long getCharSequenceId()
	{
		return charSequenceId;
	}

	public void setReplaceStringId( Long replaceStringId )
	{
		this.replaceStringId=replaceStringId;
	}

	public java.lang.Long getReplaceStringId()
	{
		return replaceStringId;
	}

	/**
	 * Bean setters store the link without checking it against the matching id column.
	 */
	public void setStringExprIdBean( String_Expressions stringExprIdBean )
	{
		this.stringExprIdBean=stringExprIdBean;
	}

	public com.zoho.creator.entitymodel.workengine.String_Expressions getStringExprIdBean()
	{
		return stringExprIdBean;
	}

	public void setCharSequenceIdBean( String_Expressions charSequenceIdBean )
	{
		this.charSequenceIdBean=charSequenceIdBean;
	}

	public com.zoho.creator.entitymodel.workengine.String_Expressions getCharSequenceIdBean()
	{
		return charSequenceIdBean;
	}

	public void setPatternExprIdBean( Pattern_Expressions patternExprIdBean )
	{
		this.patternExprIdBean=patternExprIdBean;
	}

	public com.zoho.creator.entitymodel.workengine.Pattern_Expressions getPatternExprIdBean()
	{
		return patternExprIdBean;
	}

	public void setReplaceStringIdBean( String_Expressions replaceStringIdBean )
	{
		this.replaceStringIdBean=replaceStringIdBean;
	}

	public com.zoho.creator.entitymodel.workengine.String_Expressions getReplaceStringIdBean()
	{
		return replaceStringIdBean;
	}


	/**
	 * Wraps the single key predicate in an all-predicate, which accepts exactly what the one
	 * equality predicate accepts.
	 */
	public static Predicate getPKPredicate(Long stringExprId)
	{
		return PredicateUtils.allPredicate
		(
			new Predicate[]{stringExprIdEqual(stringExprId)}
		);
	}

	/**
	 * Overwrites all five column values from a Row of the same table; whatever row.get returns,
	 * null included, replaces the current value, and a null row is ignored. The casts throw
	 * ClassCastException if a column holds another type, e.g. an Integer in STRING_EXPR_ID.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Checked before any field changes, so a row from another table is rejected with
		// IllegalArgumentException and leaves this entity untouched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setStringExprId( (Long)row.get("STRING_EXPR_ID"));
		this.setPatternExprId( (Long)row.get("PATTERN_EXPR_ID"));
		this.setOperator( (Integer)row.get("OPERATOR"));
		this.setCharSequenceId( (Long)row.get("CHAR_SEQUENCE_ID"));
		this.setReplaceStringId( (Long)row.get("REPLACE_STRING_ID"));
	}

	/**
	 * Loads values by position: index 0 is STRING_EXPR_ID, 1 PATTERN_EXPR_ID, 2 OPERATOR, 3
	 * CHAR_SEQUENCE_ID, 4 REPLACE_STRING_ID, the same order used by get and toString. A null row
	 * is ignored and a row of another table throws IllegalArgumentException.
	 */
	public void update(EntityRow entityRow) throws SQLException
	{
		if (entityRow == null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Full rows overwrite every field; otherwise only columns reported present are copied, so
		// a partial row with just index 2 updates operator and leaves the four ids unchanged.
		if (entityRow.allColumnValuesPresent())
		{
			this.setStringExprId( (Long)entityRow.get(0));
			this.setPatternExprId( (Long)entityRow.get(1));
			this.setOperator( (Integer)entityRow.get(2));
			this.setCharSequenceId( (Long)entityRow.get(3));
			this.setReplaceStringId( (Long)entityRow.get(4));
		}
		else
		{
			if(entityRow.isColumnValuePresent(0))
			{
				this.setStringExprId( (Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				this.setPatternExprId( (Long)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				this.setOperator( (Integer)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3))
			{
				this.setCharSequenceId( (Long)entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4))
			{
				this.setReplaceStringId( (Long)entityRow.get(4));
			}
		}
	}

	/**
	 * Resolves each non-null foreign id to its entity in parentDataSet, stores it in the matching
	 * bean field, and registers the link in the set's relation index under the foreign column
	 * name. Run it after the column values are loaded and parentDataSet is set; a non-null id with
	 * a null parent set throws NullPointerException.
	 */
	public void updateRelations()
	{

		// When the id is null or the lookup finds nothing, the bean field keeps its previous value
		// rather than being cleared.
		String_Expressions replaceRegExprStrFkEntity =null;
		if(stringExprId !=null)
		{
			// A key lookup is used when the referenced table's primary key is exactly the
			// referenced column; otherwise the set is searched with an equality predicate on that
			// column.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(stringExprId);
				replaceRegExprStrFkEntity = (String_Expressions)this.parentDataSet.getEntity("String_Expressions",key);
			}
			else
			{
				BeanPredicate replaceRegExprStrFkPredicate=String_Expressions.stringExpressionIdEqual(stringExprId);
				replaceRegExprStrFkEntity = (String_Expressions)this.parentDataSet.getEntity(replaceRegExprStrFkPredicate);
			}
		}
		if(replaceRegExprStrFkEntity !=null)
		{
			this.setStringExprIdBean(replaceRegExprStrFkEntity);
			this.parentDataSet.updateRelationIndex(replaceRegExprStrFkEntity,this,"STRING_EXPR_ID");
		}
		// CHAR_SEQUENCE_ID also references String_Expressions and is resolved the same way, but
		// tracked under its own column name in the relation index.
		String_Expressions replaceRegExprStrFk1Entity =null;
		if(charSequenceId !=null)
		{
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(charSequenceId);
				replaceRegExprStrFk1Entity = (String_Expressions)this.parentDataSet.getEntity("String_Expressions",key);
			}
			else
			{
				BeanPredicate replaceRegExprStrFk1Predicate=String_Expressions.stringExpressionIdEqual(charSequenceId);
				replaceRegExprStrFk1Entity = (String_Expressions)this.parentDataSet.getEntity(replaceRegExprStrFk1Predicate);
			}
		}
		if(replaceRegExprStrFk1Entity !=null)
		{
			this.setCharSequenceIdBean(replaceRegExprStrFk1Entity);
			this.parentDataSet.updateRelationIndex(replaceRegExprStrFk1Entity,this,"CHAR_SEQUENCE_ID");
		}
		// PATTERN_EXPR_ID references Pattern_Expressions, whose key column has the same name as
		// the foreign column here.
		Pattern_Expressions replaceRegExprStrFk2Entity =null;
		if(patternExprId !=null)
		{
			if(Pattern_Expressions.isPrimaryKey("PATTERN_EXPR_ID"))
			{
				Pattern_Expressions.PatternExpressionsEntityKey key = new Pattern_Expressions.PatternExpressionsEntityKey(patternExprId);
				replaceRegExprStrFk2Entity = (Pattern_Expressions)this.parentDataSet.getEntity("Pattern_Expressions",key);
			}
			else
			{
				BeanPredicate replaceRegExprStrFk2Predicate=Pattern_Expressions.patternExprIdEqual(patternExprId);
				replaceRegExprStrFk2Entity = (Pattern_Expressions)this.parentDataSet.getEntity(replaceRegExprStrFk2Predicate);
			}
		}
		if(replaceRegExprStrFk2Entity !=null)
		{
			this.setPatternExprIdBean(replaceRegExprStrFk2Entity);
			this.parentDataSet.updateRelationIndex(replaceRegExprStrFk2Entity,this,"PATTERN_EXPR_ID");
		}
		// REPLACE_STRING_ID is the third reference into String_Expressions, indexed under
		// REPLACE_STRING_ID.
		String_Expressions replaceRegExprStrFk3Entity =null;
		if(replaceStringId !=null)
		{
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(replaceStringId);
				replaceRegExprStrFk3Entity = (String_Expressions)this.parentDataSet.getEntity("String_Expressions",key);
			}
			else
			{
				BeanPredicate replaceRegExprStrFk3Predicate=String_Expressions.stringExpressionIdEqual(replaceStringId);
				replaceRegExprStrFk3Entity = (String_Expressions)this.parentDataSet.getEntity(replaceRegExprStrFk3Predicate);
			}
		}
		if(replaceRegExprStrFk3Entity !=null)
		{
			this.setReplaceStringIdBean(replaceRegExprStrFk3Entity);
			this.parentDataSet.updateRelationIndex(replaceRegExprStrFk3Entity,this,"REPLACE_STRING_ID");
		}
	}

	/**
	 * Tests one column against a value using the numeric codes of the predicate factories. Codes 2
	 * and 3, any other code, and unknown column names all fall through to false. For codes 4 to 7
	 * the value is cast to the column's type, so an Integer passed for a Long column throws
	 * ClassCastException; codes 8 and 9 need a Collection.
	 */
	public boolean evaluate(String column, Object value, int operation)
	{
		if("STRING_EXPR_ID".equals(column))
		{
			switch(operation)
			{
				// Equality and inequality take the value uncast, so any object can be compared
				// here without a cast failure.
				case 0 :
					return BeanPredicateUtil.equal(this.getStringExprId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getStringExprId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getStringExprId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getStringExprId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getStringExprId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getStringExprId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getStringExprId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getStringExprId(),(Collection) value);
			}
		}
		else if("PATTERN_EXPR_ID".equals(column))
		{
			switch(operation)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getPatternExprId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getPatternExprId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getPatternExprId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getPatternExprId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getPatternExprId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getPatternExprId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getPatternExprId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getPatternExprId(),(Collection) value);
			}
		}
		else if("OPERATOR".equals(column))
		{
			// OPERATOR holds an Integer, so its ordered cases cast the value to Integer rather
			// than Long.
			switch(operation)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getOperator(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getOperator(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(this.getOperator(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getOperator(),(Collection) value);
			}
		}
		else if("CHAR_SEQUENCE_ID".equals(column))
		{
			switch(operation)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCharSequenceId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCharSequenceId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCharSequenceId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCharSequenceId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCharSequenceId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCharSequenceId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getCharSequenceId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCharSequenceId(),(Collection) value);
			}
		}
		else if("REPLACE_STRING_ID".equals(column))
		{
			switch(operation)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getReplaceStringId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getReplaceStringId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getReplaceStringId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getReplaceStringId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getReplaceStringId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getReplaceStringId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getReplaceStringId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getReplaceStringId(),(Collection) value);
			}
		}
		return false;
	}
	/**
	 * Entities are equal when their STRING_EXPR_ID values are equal or both null; the other
	 * columns are ignored, so two records with the same id but different pattern ids compare
	 * equal.
	 */
	public boolean equals(Object other)
	{
		if(other == null)
		{
			return false;
		}

		if(this == other)
		{
			return true;
		}

		// instanceof also admits subclasses, unlike the exact class check in the key's equals.
		if(!( other instanceof Replace_Reg_Expr_Str ))
		{
			return false;
		}

		Replace_Reg_Expr_Str passedReplace_Reg_Expr_Str=(Replace_Reg_Expr_Str)other;
		boolean isPassedStringExprIdNull = passedReplace_Reg_Expr_Str.getStringExprId()==null ;
		boolean isThisStringExprIdNull = this.stringExprId==null;
		// If either id is null, the two are equal only when both are null.
		if(isPassedStringExprIdNull || isThisStringExprIdNull )
		{
			if( isPassedStringExprIdNull != isThisStringExprIdNull )
			{
				return false;
			}
		}
		else if( ! passedReplace_Reg_Expr_Str.getStringExprId().equals( this.stringExprId )  )
		{
			return false;
		}
		return true;
	}

	/**
	 * Derives the hash from STRING_EXPR_ID alone, consistent with equals. The cached value is -1
	 * plus the Long hash, so an id of 5 gives 4, while an id of 0 gives -1, which still looks
	 * uncomputed and is recomputed to -1 on each call. With a null id nothing is added and -1 is
	 * returned. Setters do not reset the cache, so a later change of id keeps the hash computed
	 * earlier.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(stringExprId !=null)
			{
				this.hashCode =this.hashCode  + stringExprId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces e.g.
	 * Replace_Reg_Expr_Str={STRING_EXPR_ID=5,PATTERN_EXPR_ID=7,OPERATOR=null,CHAR_SEQUENCE_ID=null,REPLACE_STRING_ID=9},
	 * with null values printed as null.
	 */
	public String toString()
	{
		 String equal="=";
        String comma=",";
        StringBuilder sb=new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
		sb.append("STRING_EXPR_ID");
        sb.append(equal);
        sb.append(this.getStringExprId());
        sb.append(comma);
		sb.append("PATTERN_EXPR_ID");
        sb.append(equal);
        sb.append(this.getPatternExprId());
        sb.append(comma);
		sb.append("OPERATOR");
        sb.append(equal);
        sb.append(this.getOperator());
        sb.append(comma);
		sb.append("CHAR_SEQUENCE_ID");
        sb.append(equal);
        sb.append(this.getCharSequenceId());
        sb.append(comma);
		sb.append("REPLACE_STRING_ID");
        sb.append(equal);
        sb.append(this.getReplaceStringId());
        sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the five columns in a fixed order, each as a marker byte followed by its value when
	 * present: 'p' for null, or 's' then the value. For example an id of 5 with the other four
	 * null takes 1 plus 8 bytes, then four 1-byte markers, 13 bytes in all. The order and widths
	 * must match readExternal exactly.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(stringExprId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.getStringExprId());
		}
		if(patternExprId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.getPatternExprId());
		}
		if(operator == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// OPERATOR is written as a 4-byte int; every other present value is an 8-byte long.
			out.writeInt(this.getOperator());
		}
		if(charSequenceId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.getCharSequenceId());
		}
		if(replaceStringId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.getReplaceStringId());
		}
	}

	/**
	 * Reads markers in the order writeExternal wrote them; any byte other than 'p' counts as
	 * present and the next 8 bytes, or 4 for operator, are read. Fields whose marker is 'p' are
	 * left as they were, which is null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.stringExprId=in.readLong( );
		}
		if(in.readByte() != 'p')
		{
			this.patternExprId=in.readLong( );
		}
		if(in.readByte() != 'p')
		{
			this.operator=in.readInt( );
		}
		if(in.readByte() != 'p')
		{
			this.charSequenceId=in.readLong( );
		}
		if(in.readByte() != 'p')
		{
			this.replaceStringId=in.readLong( );
		}
	}

	/**
	 * Predicate factories pair a column of this table with one of the codes evaluate understands,
	 * e.g. stringExprIdEqual(5L) builds code 0 on STRING_EXPR_ID.
	 */
	public static BeanPredicate stringExprIdEqual(Long stringExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "STRING_EXPR_ID", stringExprId,0);
	}

	public static BeanPredicate stringExprIdGreaterThanOrEqual(Long stringExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "STRING_EXPR_ID", stringExprId,4);
	}

	public static BeanPredicate stringExprIdGreaterThan(Long stringExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "STRING_EXPR_ID", stringExprId,5);
	}

	/**
	 * In and NotIn take a List, which evaluate receives as the Collection that codes 8 and 9 cast
	 * to.
	 */
	public static BeanPredicate stringExprIdIn(List<Long> stringExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "STRING_EXPR_ID", stringExprId,8);
	}

	public static BeanPredicate stringExprIdLessThanOrEqual(Long stringExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "STRING_EXPR_ID", stringExprId,6);
	}

	public static BeanPredicate stringExprIdLessThan(Long stringExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "STRING_EXPR_ID", stringExprId,7);
	}

	public static BeanPredicate stringExprIdNotEqual(Long stringExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "STRING_EXPR_ID", stringExprId,1);
	}

	public static BeanPredicate stringExprIdNotIn(List<Long> stringExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "STRING_EXPR_ID", stringExprId,9);
	}

	public static BeanPredicate patternExprIdEqual(Long patternExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "PATTERN_EXPR_ID", patternExprId,0);
	}

	public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "PATTERN_EXPR_ID", patternExprId,4);
	}

	public static BeanPredicate patternExprIdGreaterThan(Long patternExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "PATTERN_EXPR_ID", patternExprId,5);
	}

	public static BeanPredicate patternExprIdIn(List<Long> patternExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "PATTERN_EXPR_ID", patternExprId,8);
	}

	public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "PATTERN_EXPR_ID", patternExprId,6);
	}

	public static BeanPredicate patternExprIdLessThan(Long patternExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "PATTERN_EXPR_ID", patternExprId,7);
	}

	public static BeanPredicate patternExprIdNotEqual(Long patternExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "PATTERN_EXPR_ID", patternExprId,1);
	}

	public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "PATTERN_EXPR_ID", patternExprId,9);
	}

	/**
	 * OPERATOR predicates carry Integer values to match the Integer casts in evaluate.
	 */
	public static BeanPredicate operatorEqual(Integer operator)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "OPERATOR", operator,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "OPERATOR", operator,4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "OPERATOR", operator,5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "OPERATOR", operator,8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "OPERATOR", operator,6);
	}

	public static BeanPredicate operatorLessThan(Integer operator)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "OPERATOR", operator,7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "OPERATOR", operator,1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "OPERATOR", operator,9);
	}

	public static BeanPredicate charSequenceIdEqual(Long charSequenceId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID", charSequenceId,0);
	}

	public static BeanPredicate charSequenceIdGreaterThanOrEqual(Long charSequenceId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID", charSequenceId,4);
	}

	public static BeanPredicate charSequenceIdGreaterThan(Long charSequenceId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID", charSequenceId,5);
	}

	public static BeanPredicate charSequenceIdIn(List<Long> charSequenceId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID", charSequenceId,8);
	}

	public static BeanPredicate charSequenceIdLessThanOrEqual(Long charSequenceId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID", charSequenceId,6);
	}

	public static BeanPredicate charSequenceIdLessThan(Long charSequenceId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID", charSequenceId,7);
	}

	public static BeanPredicate charSequenceIdNotEqual(Long charSequenceId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID", charSequenceId,1);
	}

	public static BeanPredicate charSequenceIdNotIn(List<Long> charSequenceId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID", charSequenceId,9);
	}

	public static BeanPredicate replaceStringIdEqual(Long replaceStringId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "REPLACE_STRING_ID", replaceStringId,0);
	}

	public static BeanPredicate replaceStringIdGreaterThanOrEqual(Long replaceStringId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "REPLACE_STRING_ID", replaceStringId,4);
	}

	public static BeanPredicate replaceStringIdGreaterThan(Long replaceStringId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "REPLACE_STRING_ID", replaceStringId,5);
	}

	public static BeanPredicate replaceStringIdIn(List<Long> replaceStringId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "REPLACE_STRING_ID", replaceStringId,8);
	}

	public static BeanPredicate replaceStringIdLessThanOrEqual(Long replaceStringId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "REPLACE_STRING_ID", replaceStringId,6);
	}

	public static BeanPredicate replaceStringIdLessThan(Long replaceStringId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "REPLACE_STRING_ID", replaceStringId,7);
	}

	public static BeanPredicate replaceStringIdNotEqual(Long replaceStringId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "REPLACE_STRING_ID", replaceStringId,1);
	}

	public static BeanPredicate replaceStringIdNotIn(List<Long> replaceStringId)
	{
		return new BeanPredicate("Replace_Reg_Expr_Str", "REPLACE_STRING_ID", replaceStringId,9);
	}


	/**
	 * Join with String_Expressions as base table and this table as referencing table, pairing
	 * STRING_EXPRESSION_ID with STRING_EXPR_ID; type is handed to Join unchanged.
	 */
	public static  Join getStringExprIdJoin(int type)
	{
		String baseCols[]= {"STRING_EXPRESSION_ID"};
		String refCols[] = {"STRING_EXPR_ID"};
		return new Join("String_Expressions", Replace_Reg_Expr_Str.class.getSimpleName(), baseCols, refCols, type);
	}

	/**
	 * Swaps the roles: this table becomes the base table with STRING_EXPR_ID and
	 * String_Expressions the referenced one.
	 */
	public static  Join getReversedStringExprIdJoin(int type)
	{
		String refCols[]= {"STRING_EXPRESSION_ID"};
		String baseCols[] = {"STRING_EXPR_ID"};
		return new Join(Replace_Reg_Expr_Str.class.getSimpleName(), "String_Expressions", baseCols, refCols, type);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so passing null for both builds
	 * the same tables as the unaliased overload.
	 */
	public static  Join getStringExprIdJoin(int type,String baseTableAlias, String refTableAlias)
	{
		String baseCols[]= {"STRING_EXPRESSION_ID"};
		String refCols[] = {"STRING_EXPR_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("String_Expressions") : new Table("String_Expressions",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table(Replace_Reg_Expr_Str.class.getSimpleName()) :new Table(Replace_Reg_Expr_Str.class.getSimpleName(),refTableAlias);
		return new Join(baseTable, refTable, baseCols, refCols, type);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names String_Expressions, the
	 * opposite of the non-reversed variant.
	 */
	public static  Join getReversedStringExprIdJoin(int type,String baseTableAlias, String refTableAlias)
	{
		String refCols[]= {"STRING_EXPRESSION_ID"};
		String baseCols[] = {"STRING_EXPR_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("String_Expressions") : new Table("String_Expressions",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table(Replace_Reg_Expr_Str.class.getSimpleName()) :new Table(Replace_Reg_Expr_Str.class.getSimpleName(),baseTableAlias);
		return new Join(baseTable, refTable, baseCols, refCols, type);
	}

	/**
	 * Same join shape as the STRING_EXPR_ID helpers, but on CHAR_SEQUENCE_ID, another column
	 * pointing at String_Expressions.
	 */
	public static  Join getCharSequenceIdJoin(int type)
	{
		String baseCols[]= {"STRING_EXPRESSION_ID"};
		String refCols[] = {"CHAR_SEQUENCE_ID"};
		return new Join("String_Expressions", Replace_Reg_Expr_Str.class.getSimpleName(), baseCols, refCols, type);
	}

	public static  Join getReversedCharSequenceIdJoin(int type)
	{
		String refCols[]= {"STRING_EXPRESSION_ID"};
		String baseCols[] = {"CHAR_SEQUENCE_ID"};
		return new Join(Replace_Reg_Expr_Str.class.getSimpleName(), "String_Expressions", baseCols, refCols, type);
	}

	public static  Join getCharSequenceIdJoin(int type,String baseTableAlias, String refTableAlias)
	{
		String baseCols[]= {"STRING_EXPRESSION_ID"};
		String refCols[] = {"CHAR_SEQUENCE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("String_Expressions") : new Table("String_Expressions",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table(Replace_Reg_Expr_Str.class.getSimpleName()) :new Table(Replace_Reg_Expr_Str.class.getSimpleName(),refTableAlias);
		return new Join(baseTable, refTable, baseCols, refCols, type);
	}

	public static  Join getReversedCharSequenceIdJoin(int type,String baseTableAlias, String refTableAlias)
	{
		String refCols[]= {"STRING_EXPRESSION_ID"};
		String baseCols[] = {"CHAR_SEQUENCE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("String_Expressions") : new Table("String_Expressions",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table(Replace_Reg_Expr_Str.class.getSimpleName()) :new Table(Replace_Reg_Expr_Str.class.getSimpleName(),baseTableAlias);
		return new Join(baseTable, refTable, baseCols, refCols, type);
	}

	/**
	 * Both sides use PATTERN_EXPR_ID, since the column has the same name in Pattern_Expressions
	 * and here.
	 */
	public static  Join getPatternExprIdJoin(int type)
	{
		String baseCols[]= {"PATTERN_EXPR_ID"};
		String refCols[] = {"PATTERN_EXPR_ID"};
		return new Join("Pattern_Expressions", Replace_Reg_Expr_Str.class.getSimpleName(), baseCols, refCols, type);
	}

	public static  Join getReversedPatternExprIdJoin(int type)
	{
		String refCols[]= {"PATTERN_EXPR_ID"};
		String baseCols[] = {"PATTERN_EXPR_ID"};
		return new Join(Replace_Reg_Expr_Str.class.getSimpleName(), "Pattern_Expressions", baseCols, refCols, type);
	}

	public static  Join getPatternExprIdJoin(int type,String baseTableAlias, String refTableAlias)
	{
		String baseCols[]= {"PATTERN_EXPR_ID"};
		String refCols[] = {"PATTERN_EXPR_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("Pattern_Expressions") : new Table("Pattern_Expressions",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table(Replace_Reg_Expr_Str.class.getSimpleName()) :new Table(Replace_Reg_Expr_Str.class.getSimpleName(),refTableAlias);
		return new Join(baseTable, refTable, baseCols, refCols, type);
	}

	/**
	 * As with the other reversed helpers, baseTableAlias applies to this table and refTableAlias
	 * to Pattern_Expressions.
	 */
	public static  Join getReversedPatternExprIdJoin(int type,String baseTableAlias, String refTableAlias)
	{
		String refCols[]= {"PATTERN_EXPR_ID"};
		String baseCols[] = {"PATTERN_EXPR_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("Pattern_Expressions") : new Table("Pattern_Expressions",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table(Replace_Reg_Expr_Str.class.getSimpleName()) :new Table(Replace_Reg_Expr_Str.class.getSimpleName(),baseTableAlias);
		return new Join(baseTable, refTable, baseCols, refCols, type);
	}

	/**
	 * REPLACE_STRING_ID joins to STRING_EXPRESSION_ID of String_Expressions in the same way as the
	 * other two string references.
	 */
	public static  Join getReplaceStringIdJoin(int type)
	{
		String baseCols[]= {"STRING_EXPRESSION_ID"};
		String refCols[] = {"REPLACE_STRING_ID"};
		return new Join("String_Expressions", Replace_Reg_Expr_Str.class.getSimpleName(), baseCols, refCols, type);
	}

	public static  Join getReversedReplaceStringIdJoin(int type)
	{
		String refCols[]= {"STRING_EXPRESSION_ID"};
		String baseCols[] = {"REPLACE_STRING_ID"};
		return new Join(Replace_Reg_Expr_Str.class.getSimpleName(), "String_Expressions", baseCols, refCols, type);
	}

	public static  Join getReplaceStringIdJoin(int type,String baseTableAlias, String refTableAlias)
	{
		String baseCols[]= {"STRING_EXPRESSION_ID"};
		String refCols[] = {"REPLACE_STRING_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("String_Expressions") : new Table("String_Expressions",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table(Replace_Reg_Expr_Str.class.getSimpleName()) :new Table(Replace_Reg_Expr_Str.class.getSimpleName(),refTableAlias);
		return new Join(baseTable, refTable, baseCols, refCols, type);
	}

	/**
	 * Reversed REPLACE_STRING_ID join; a null or empty alias leaves that table unaliased.
	 */
	public static  Join getReversedReplaceStringIdJoin(int type,String baseTableAlias, String refTableAlias)
	{
		String refCols[]= {"STRING_EXPRESSION_ID"};
		String baseCols[] = {"REPLACE_STRING_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("String_Expressions") : new Table("String_Expressions",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table(Replace_Reg_Expr_Str.class.getSimpleName()) :new Table(Replace_Reg_Expr_Str.class.getSimpleName(),baseTableAlias);
		return new Join(baseTable, refTable, baseCols, refCols, type);
	}
}
