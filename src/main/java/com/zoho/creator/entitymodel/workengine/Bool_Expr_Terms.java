/*
 * Maps one row of the Bool_Expr_Terms table, keyed by the pair BOOLEAN_EXPRESSION_ID and
 * TERM_EXP_ID and carrying a NEGATE_TERM flag, to an in-memory entity that belongs to an
 * EntityDataSet. Values arrive through the two update methods: by column name from a persistence
 * Row, or by position 0 to 2 from an EntityRow. They leave through get, getRowWithPK, toString and
 * externalization. updateRelations then uses the parent data set to resolve both ids to
 * Boolean_Expressions entities, so the parent must be set and the ids loaded before it is called.
 * Static helpers build keys, criteria, in-memory predicates and joins against Boolean_Expressions
 * for the same columns, and evaluate applies the same operator codes to this instance.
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
 * Equality and hashing use only the two id columns; NEGATE_TERM and the resolved beans play no
 * part in either.
 */
public class Bool_Expr_Terms implements Entity, Externalizable
{

	static final long serialVersionUID = -511700282L;
	
	/**
	 * Cached hash where -1 means not yet computed; every constructor sets it to -1 so hashCode
	 * computes it on first use.
	 */
	private int hashCode=-1;
	
	/**
	 * Set by the constructors or by setParentDataSet; updateRelations looks up related entities
	 * through it and registers relation indexes in it.
	 */
	private EntityDataSet parentDataSet;




	/**
	 * Immutable composite key used for lookups in a data set; two keys are equal when both ids
	 * match.
	 */
	public static class BoolExprTermsEntityKey implements EntityKey
	{
		private final int hashcode;		
        private final long booleanExpressionId;
        private final long termExpId;

		
		/**
		 * Takes the key values in primary key order, BOOLEAN_EXPRESSION_ID first. Any count other
		 * than two throws, and each element must be a non-null Long because it is cast and then
		 * unboxed.
		 */
		protected BoolExprTermsEntityKey(Object ... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			
			this.booleanExpressionId = (Long)pkColArray[0];
			this.termExpId = (Long)pkColArray[1];
			
			// The hash starts at -1 and adds both id hashes, the same formula the entity's
			// hashCode uses, so ids 10 and 20 give -1 + 10 + 20 = 29 for both the key and the
			// entity.
			int hashVal  = -1;
			
			hashVal += Long.hashCode(this.booleanExpressionId);
			hashVal += Long.hashCode(this.termExpId);

			hashcode = hashVal;

		}
		/**
		 * Public form for callers that hold primitive ids; it computes the hash the same way as
		 * the varargs constructor.
		 */
		public BoolExprTermsEntityKey(long booleanExpressionId,long termExpId)
		{
		
			this.booleanExpressionId = booleanExpressionId;
			this.termExpId = termExpId;
			
			int hashVal  = -1;
			
			hashVal += Long.hashCode(this.booleanExpressionId);
			hashVal += Long.hashCode(this.termExpId);

			hashcode = hashVal;
			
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
			else if(!(object instanceof BoolExprTermsEntityKey))
			{
				return false;
			}
			
			BoolExprTermsEntityKey passedEntityKey = (BoolExprTermsEntityKey)object;
			
			
			
			
			// Compares the unboxed ids directly, so keys built by either constructor match
			// whenever the values agree.
			if(this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
			}
			
			if(this.termExpId != passedEntityKey.termExpId)
			{
				return false;
			}
			
			
			return true;			
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		/**
		 * Renders as [booleanExpressionId,termExpId], for example [10,20].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			
			String leftSqBracket = "[";
			String rightSqBracket = "]";
			String comma = ",";
			
			sb.append(leftSqBracket);
			sb.append(this.booleanExpressionId);
			sb.append(comma);
			sb.append(this.termExpId);
			sb.append(rightSqBracket);
			
			return sb.toString();			
		}		
	}
	
	/**
	 * No-argument constructor that Externalizable needs so that readExternal can fill a fresh
	 * instance; the parent data set stays null until setParentDataSet is called.
	 */
	public Bool_Expr_Terms()
	{
		this.hashCode = -1;
	}

	public Bool_Expr_Terms(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values into a new entity under the given parent. The resolved
	 * Boolean_Expressions beans are not copied, so updateRelations must run again on the copy to
	 * link them.
	 */
	public Bool_Expr_Terms(EntityDataSet parentDataSet,Bool_Expr_Terms bool_Expr_Terms)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.booleanExpressionId = bool_Expr_Terms.getBooleanExpressionId();
		this.termExpId = bool_Expr_Terms.getTermExpId();
		this.negateTerm = bool_Expr_Terms.getNegateTerm();
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy gets the given parent and no bean links.
		return new Bool_Expr_Terms(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Bool_Expr_Terms";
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

	/**
	 * Builds the key from the current ids; both must be non-null, since the varargs key
	 * constructor unboxes them.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		Object [] pkValues = {booleanExpressionId,termExpId};
		return new BoolExprTermsEntityKey(pkValues);
	}
	/**
	 * Builds a row that carries only the two primary key columns, with NEGATE_TERM left unset.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Bool_Expr_Terms");
		
		row.set("BOOLEAN_EXPRESSION_ID",this.booleanExpressionId);
		row.set("TERM_EXP_ID",this.termExpId);
		
		return row;
	}
	
	/**
	 * Joins an equal criterion on each key column with AND, giving BOOLEAN_EXPRESSION_ID = x AND
	 * TERM_EXP_ID = y for this entity's ids.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Predicate [] pkPredicates = new Predicate[2];
		
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID");
		
		// operator 0 is equal
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,this.booleanExpressionId,0);
		
		Column TERM_EXP_IDColumn = new Column("Bool_Expr_Terms","TERM_EXP_ID");
		
		pkCriteria = pkCriteria.and(new Criteria(TERM_EXP_IDColumn,this.termExpId,0));	
		
		return pkCriteria;
	}
	
	
	/**
	 * Primary key column names, in the same order as the key constructor's arguments.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID" , "TERM_EXP_ID" };

	private Long booleanExpressionId;
	private Long termExpId;
	private Boolean negateTerm;
	
	/**
	 * Related Boolean_Expressions entities filled in by updateRelations; both columns point at
	 * BOOLEAN_EXPRESSION_ID of that table, as the join methods below show.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Boolean_Expressions termExpIdBean;
	

	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;	
	}
	
	/**
	 * Returns true only when every given name is a primary key column. A single column such as
	 * BOOLEAN_EXPRESSION_ID passes on its own, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns , keys[i]))
			{
				return false;				
			}			
		}		
		return true;	
	}

	/**
	 * Looks up a value by its exact, case-sensitive column name; an unknown name returns null
	 * rather than throwing.
	 */
	@Override
	public Object get(String columnName)
	{
	if("BOOLEAN_EXPRESSION_ID".equals( columnName ) )
	{
		return this.getBooleanExpressionId();
	}
	else if("TERM_EXP_ID".equals( columnName ) )
	{
		return this.getTermExpId();
	}
	else if("NEGATE_TERM".equals( columnName ) )
	{
		return this.getNegateTerm();
	}
	
		else
		{
			return null;			
		}		
	}		
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
	}
	
	public Long getBooleanExpressionId()
	{
		return this.booleanExpressionId;
	}
	
	public void setTermExpId(Long termExpId)
	{
		this.termExpId = termExpId;
	}
	
	public Long getTermExpId()
	{
		return this.termExpId;
	}
	
	public void setNegateTerm(Boolean negateTerm)
	{
		this.negateTerm = negateTerm;
	}
	
	public Boolean getNegateTerm()
	{
		return this.negateTerm;
	}
	
	/**
	 * Normally set by updateRelations; setting it directly does not register the link in the
	 * parent data set's relation index.
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return this.booleanExpressionIdBean;
	}
	
	public void setTermExpIdBean(Boolean_Expressions termExpIdBean)
	{
		this.termExpIdBean = termExpIdBean;
	}

	public Boolean_Expressions getTermExpIdBean()
	{
		return this.termExpIdBean;
	}
	
		
	
	/**
	 * Matches beans whose two key columns equal the given values, because allPredicate requires
	 * both predicates to hold.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId,Long termExpId)
	{
				return PredicateUtils.allPredicate(new Predicate [] {booleanExpressionIdEqual(booleanExpressionId),termExpIdEqual(termExpId)});
	
	}
	
	/**
	 * A null row is ignored, and a row from another table throws before any field changes. All
	 * three fields are read by name and overwritten, unlike the partial EntityRow path below.
	 */
	@Override
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}

		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
		this.setBooleanExpressionId( (Long)row.get("BOOLEAN_EXPRESSION_ID")); 
		this.setTermExpId( (Long)row.get("TERM_EXP_ID")); 
		this.setNegateTerm( (Boolean)row.get("NEGATE_TERM")); 
	
												
	}
	
	
	/**
	 * Reads columns by position: 0 is BOOLEAN_EXPRESSION_ID, 1 is TERM_EXP_ID and 2 is
	 * NEGATE_TERM, the same order that get and toString use.
	 */
	@Override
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

		if(row.allColumnValuesPresent())
		{
			this.setBooleanExpressionId( (Long)row.get(0)); 
			this.setTermExpId( (Long)row.get(1)); 
			this.setNegateTerm( (Boolean)row.get(2)); 
	
										
								
		}
		else
		{
			// For a partial row, only positions that carry a value are applied, so absent columns
			// keep their current field values.
			if(row.isColumnValuePresent(0))
			{
				this.setBooleanExpressionId( (Long)row.get(0)); 
			}
					
			if(row.isColumnValuePresent(1))
			{
				this.setTermExpId( (Long)row.get(1)); 
			}
					
			if(row.isColumnValuePresent(2))
			{
				this.setNegateTerm( (Boolean)row.get(2)); 
			}
					
				
		}

	}
	
	/**
	 * Resolves each id to a Boolean_Expressions entity in the parent data set and records the link
	 * there. When BOOLEAN_EXPRESSION_ID is that table's key, the lookup goes by entity key;
	 * otherwise it uses a predicate on that column. A null id, or an entity that is not found,
	 * leaves the matching bean field unchanged. parentDataSet must be set whenever an id is
	 * non-null.
	 */
	@Override
	public void updateRelations()
	{
		Boolean_Expressions entity = null;
		
		if(this.booleanExpressionId != null)
		{
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey entityKey = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				entity = (Boolean_Expressions)this.parentDataSet.getEntity("Boolean_Expressions",entityKey);
			}
			else
			{
				BeanPredicate predicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				entity = (Boolean_Expressions)this.parentDataSet.getEntity(predicate);
			}
		}
		
		if(entity != null)
		{
			this.setBooleanExpressionIdBean(entity);
			this.parentDataSet.updateRelationIndex(entity , this , "BOOLEAN_EXPRESSION_ID");
		}
		// Cleared so that the result of the first lookup cannot be attached to TERM_EXP_ID when
		// termExpId is null.
		entity = null;
		if(this.termExpId != null)
		{
			// TERM_EXP_ID refers to BOOLEAN_EXPRESSION_ID of Boolean_Expressions, as in
			// getTermExpIdJoin, so the same key check and column apply here.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey entityKey = new Boolean_Expressions.BooleanExpressionsEntityKey(this.termExpId);
				entity = (Boolean_Expressions)this.parentDataSet.getEntity("Boolean_Expressions",entityKey);
			}
			else
			{
				BeanPredicate predicate = Boolean_Expressions.booleanExpressionIdEqual(this.termExpId);
				entity = (Boolean_Expressions)this.parentDataSet.getEntity(predicate);
			}
		}
		
		if(entity != null)
		{
			this.setTermExpIdBean(entity);
			this.parentDataSet.updateRelationIndex(entity , this , "TERM_EXP_ID");
		}
	}
	
	// operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	// 6 less or equal, 7 less than, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName , Object value , int op)
	{
		// Picks the column by name, then the operator. Range operators 4 to 7 cast value to Long,
		// and 8 or 9 cast it to a Collection, so the caller must pass matching types. An unknown
		// column, or an operator not listed for that column, falls out of the switch and yields
		// false.
		if("BOOLEAN_EXPRESSION_ID".equals( columnName ) )
		{
		switch(op)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(this.getBooleanExpressionId() , value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(this.getBooleanExpressionId() , value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId() ,(Long) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId() ,(Long) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId() ,(Long) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getBooleanExpressionId() ,(Long) value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(this.getBooleanExpressionId() , (Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getBooleanExpressionId() , (Collection)value);
			}
			default:
			{
				break;
			}
		}		
		}
		else if("TERM_EXP_ID".equals( columnName ) )
		{
		switch(op)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(this.getTermExpId() , value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(this.getTermExpId() , value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getTermExpId() ,(Long) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getTermExpId() ,(Long) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getTermExpId() ,(Long) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getTermExpId() ,(Long) value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(this.getTermExpId() , (Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getTermExpId() , (Collection)value);
			}
			default:
			{
				break;
			}
		}		
		}
		else if("NEGATE_TERM".equals( columnName ) )
		{
		// NEGATE_TERM is a Boolean, so only equality and membership operators are offered; op 5 on
		// this column, for example, returns false.
		switch(op)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(this.getNegateTerm() , value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(this.getNegateTerm() , value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(this.getNegateTerm() , (Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getNegateTerm() , (Collection)value);
			}
			default:
			{
				break;
			}
		}		
		}
		
		return false;
	}
		
	/**
	 * Compares only the two ids and treats two nulls as equal; NEGATE_TERM is ignored, so rows
	 * that differ only in that flag are equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(!(object instanceof Bool_Expr_Terms ))
		{
			return false;
		}

		Bool_Expr_Terms passedBool_Expr_Terms = (Bool_Expr_Terms)object;

		boolean isPassedBooleanExpressionIdNull = passedBool_Expr_Terms.getBooleanExpressionId()==null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId==null;
		if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull)
		{
		if(!passedBool_Expr_Terms.getBooleanExpressionId().equals( this.booleanExpressionId ))
		{
		return false;
		}
		}
		else if( isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
		{
		return false;
		}

		boolean isPassedTermExpIdNull = passedBool_Expr_Terms.getTermExpId()==null;
		boolean isThisTermExpIdNull = this.termExpId==null;
		if(!isPassedTermExpIdNull && !isThisTermExpIdNull)
		{
		if(!passedBool_Expr_Terms.getTermExpId().equals( this.termExpId ))
		{
		return false;
		}
		}
		else if( isPassedTermExpIdNull != isThisTermExpIdNull)
		{
		return false;
		}

		return true;
	
								
									
	}
	
	/**
	 * Returns a hash code value for the object. This method is supported for the
	 * benefit of java hashtables.
	 *
	 * @return A hash code value for this object.
	 * @see Object#equals(Object obj)
	 */
		
	@Override
	public int hashCode()
	{
		// Computes once and caches the result. Starting from -1 it adds the hash of each non-null
		// id, so ids 10 and 20 give 29. The setters do not reset the cache, so the ids should be
		// settled before the entity goes into a hashed collection. If the sum stays -1, as when
		// both ids are null, this branch runs again on each call and returns -1 again.
		if(hashCode==-1)
		{
		
			if(this.booleanExpressionId != null)
			{
				hashCode +=this.booleanExpressionId.hashCode();
			}
		
								
			if(this.termExpId != null)
			{
				hashCode +=this.termExpId.hashCode();
			}
		
								
						}
		return hashCode;
	}
	


	@Override
	public String toString()
	{
		// Produces text such as
		// Bool_Expr_Terms={BOOLEAN_EXPRESSION_ID=10,TERM_EXP_ID=20,NEGATE_TERM=true}; a null field
		// prints as null.
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		
		sb.append( this.getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "BOOLEAN_EXPRESSION_ID" );
		sb.append( equal );
		sb.append( this.getBooleanExpressionId() );
		sb.append( comma );
		sb.append( "TERM_EXP_ID" );
		sb.append( equal );
		sb.append( this.getTermExpId() );
		sb.append( comma );
		sb.append( "NEGATE_TERM" );
		sb.append( equal );
		sb.append( this.getNegateTerm() );
		sb.append( "}" );
		return sb.toString();	
	}	
	
	// each field is preceded by a marker byte: 'p' for null, 's' for a value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the fixed order booleanExpressionId, termExpId, negateTerm, and
		// readExternal must read them in that order. The parent data set, the resolved beans and
		// the cached hash are not written.
		if ( this.booleanExpressionId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong(  this.booleanExpressionId  );
		}
		if ( this.termExpId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong(  this.termExpId  );
		}
		if ( this.negateTerm == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeBoolean(  this.negateTerm  );
		}
	}

	@Override
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows. A field marked null is not assigned, so
		// it keeps whatever the instance held, which is null on an instance made by the
		// no-argument constructor.
		if ( in.readByte() != 'p' )
		{
			this.booleanExpressionId = in.readLong();
		}
		if ( in.readByte() != 'p' )
		{
			this.termExpId = in.readLong();
		}
		if ( in.readByte() != 'p' )
		{
			this.negateTerm = in.readBoolean();
		}
	}

	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * equal operator
	 *
	 * @param booleanExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		// The predicate carries the table name, the column name, the value and an operator code
		// from the list above evaluate.
		return new BeanPredicate("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * greater than or equal operator
	 *
	 * @param booleanExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * greater than operator
	 *
	 * @param booleanExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>List</code> of <code>Long</code> object by using 
	 * in operator
	 *
	 * @param booleanExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		// The list itself becomes the value, with code 8; evaluate casts a value like this to a
		// Collection to test membership.
		return new BeanPredicate("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * less than or equal operator
	 *
	 * @param booleanExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * less than operator
	 *
	 * @param booleanExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * not equals operator
	 *
	 * @param booleanExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>List</code> of <code>Long</code> object by using 
	 * not in operator
	 *
	 * @param booleanExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}
		
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * equal operator
	 *
	 * @param termExpId
	 * @return BeanPredicate
	 */
	public static BeanPredicate termExpIdEqual(Long termExpId)
	{
		return new BeanPredicate("Bool_Expr_Terms","TERM_EXP_ID",termExpId,0);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * greater than or equal operator
	 *
	 * @param termExpId
	 * @return BeanPredicate
	 */
	public static BeanPredicate termExpIdGreaterThanOrEqual(Long termExpId)
	{
		return new BeanPredicate("Bool_Expr_Terms","TERM_EXP_ID",termExpId,4);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * greater than operator
	 *
	 * @param termExpId
	 * @return BeanPredicate
	 */
	public static BeanPredicate termExpIdGreaterThan(Long termExpId)
	{
		return new BeanPredicate("Bool_Expr_Terms","TERM_EXP_ID",termExpId,5);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>List</code> of <code>Long</code> object by using 
	 * in operator
	 *
	 * @param termExpId
	 * @return BeanPredicate
	 */
	public static BeanPredicate termExpIdIn(List<Long> termExpId)
	{
		return new BeanPredicate("Bool_Expr_Terms","TERM_EXP_ID",termExpId,8);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * less than or equal operator
	 *
	 * @param termExpId
	 * @return BeanPredicate
	 */
	public static BeanPredicate termExpIdLessThanOrEqual(Long termExpId)
	{
		return new BeanPredicate("Bool_Expr_Terms","TERM_EXP_ID",termExpId,6);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * less than operator
	 *
	 * @param termExpId
	 * @return BeanPredicate
	 */
	public static BeanPredicate termExpIdLessThan(Long termExpId)
	{
		return new BeanPredicate("Bool_Expr_Terms","TERM_EXP_ID",termExpId,7);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Long</code> object by using 
	 * not equals operator
	 *
	 * @param termExpId
	 * @return BeanPredicate
	 */
	public static BeanPredicate termExpIdNotEqual(Long termExpId)
	{
		return new BeanPredicate("Bool_Expr_Terms","TERM_EXP_ID",termExpId,1);
	}
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>List</code> of <code>Long</code> object by using 
	 * not in operator
	 *
	 * @param termExpId
	 * @return BeanPredicate
	 */
	public static BeanPredicate termExpIdNotIn(List<Long> termExpId)
	{
		return new BeanPredicate("Bool_Expr_Terms","TERM_EXP_ID",termExpId,9);
	}
		
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Boolean</code> object by using 
	 * equal operator
	 *
	 * @param negateTerm
	 * @return BeanPredicate
	 */
	public static BeanPredicate negateTermEqual(Boolean negateTerm)
	{
		// The NEGATE_TERM factories cover only equal, not equal, in and not in, the same operators
		// evaluate accepts for that column.
		return new BeanPredicate("Bool_Expr_Terms","NEGATE_TERM",negateTerm,0);
	}
	
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>List</code> of <code>Boolean</code> object by using 
	 * in operator
	 *
	 * @param negateTerm
	 * @return BeanPredicate
	 */
	public static BeanPredicate negateTermIn(List<Boolean> negateTerm)
	{
		return new BeanPredicate("Bool_Expr_Terms","NEGATE_TERM",negateTerm,8);
	}
	
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>Boolean</code> object by using 
	 * not equals operator
	 *
	 * @param negateTerm
	 * @return BeanPredicate
	 */
	public static BeanPredicate negateTermNotEqual(Boolean negateTerm)
	{
		return new BeanPredicate("Bool_Expr_Terms","NEGATE_TERM",negateTerm,1);
	}
	
	
	/**
	 * <p> Return {@link BeanPredicate} when compared with a <code>List</code> of <code>Boolean</code> object by using 
	 * not in operator
	 *
	 * @param negateTerm
	 * @return BeanPredicate
	 */
	public static BeanPredicate negateTermNotIn(List<Boolean> negateTerm)
	{
		return new BeanPredicate("Bool_Expr_Terms","NEGATE_TERM",negateTerm,9);
	}
		

	/**
	 * Joins Boolean_Expressions as the base table to Bool_Expr_Terms, using BOOLEAN_EXPRESSION_ID
	 * on both sides; jointype is passed through unchanged.
	 */
	public static Join getBooleanExpressionIdJoin(int jointype)
	{
		String[] baseTablePKs={"BOOLEAN_EXPRESSION_ID"};
		String[] joiningTableFKs={"BOOLEAN_EXPRESSION_ID"};
		Join join=new Join("Boolean_Expressions","Bool_Expr_Terms",baseTablePKs,joiningTableFKs,jointype);
		return join;
	}

	/**
	 * The same relation with the tables swapped; the column arrays are swapped too, so each stays
	 * paired with its own table.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int jointype)
	{
		String[] baseTablePKs={"BOOLEAN_EXPRESSION_ID"};
		String[] joiningTableFKs={"BOOLEAN_EXPRESSION_ID"};
		Join join=new Join("Bool_Expr_Terms","Boolean_Expressions",joiningTableFKs,baseTablePKs,jointype);
		return join;
	}

	public static Join getBooleanExpressionIdJoin(int jointype,String baseTableAlias,String joiningTableAlias)
	{
		String[] baseTablePKs={"BOOLEAN_EXPRESSION_ID"};
		String[] joiningTableFKs={"BOOLEAN_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so callers can alias one side
		// only.
		Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",baseTableAlias);
		Table joiningTable=(joiningTableAlias==null||joiningTableAlias.isEmpty())?new Table("Bool_Expr_Terms"):new Table("Bool_Expr_Terms",joiningTableAlias);
		Join join=new Join(baseTable,joiningTable,baseTablePKs,joiningTableFKs,jointype);
		return join;
	}

	public static Join getReversedBooleanExpressionIdJoin(int jointype,String baseTableAlias,String joiningTableAlias)
	{
		String[] baseTablePKs={"BOOLEAN_EXPRESSION_ID"};
		String[] joiningTableFKs={"BOOLEAN_EXPRESSION_ID"};
		// Bool_Expr_Terms is the base here, so the alias handling and the column order both follow
		// the reversed direction.
		Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Bool_Expr_Terms"):new Table("Bool_Expr_Terms",baseTableAlias);
		Table joiningTable=(joiningTableAlias==null||joiningTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",joiningTableAlias);
		Join join=new Join(baseTable,joiningTable,joiningTableFKs,baseTablePKs,jointype);
		return join;
	}

	/**
	 * Links Bool_Expr_Terms.TERM_EXP_ID to Boolean_Expressions.BOOLEAN_EXPRESSION_ID, the second
	 * relation to the same table that updateRelations resolves.
	 */
	public static Join getTermExpIdJoin(int jointype)
	{
		String[] baseTablePKs={"BOOLEAN_EXPRESSION_ID"};
		String[] joiningTableFKs={"TERM_EXP_ID"};
		Join join=new Join("Boolean_Expressions","Bool_Expr_Terms",baseTablePKs,joiningTableFKs,jointype);
		return join;
	}

	public static Join getReversedTermExpIdJoin(int jointype)
	{
		String[] baseTablePKs={"BOOLEAN_EXPRESSION_ID"};
		String[] joiningTableFKs={"TERM_EXP_ID"};
		Join join=new Join("Bool_Expr_Terms","Boolean_Expressions",joiningTableFKs,baseTablePKs,jointype);
		return join;
	}

	public static Join getTermExpIdJoin(int jointype,String baseTableAlias,String joiningTableAlias)
	{
		String[] baseTablePKs={"BOOLEAN_EXPRESSION_ID"};
		String[] joiningTableFKs={"TERM_EXP_ID"};
		// Same alias fallback as the BOOLEAN_EXPRESSION_ID joins: a null or empty alias means the
		// unaliased table.
		Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",baseTableAlias);
		Table joiningTable=(joiningTableAlias==null||joiningTableAlias.isEmpty())?new Table("Bool_Expr_Terms"):new Table("Bool_Expr_Terms",joiningTableAlias);
		Join join=new Join(baseTable,joiningTable,baseTablePKs,joiningTableFKs,jointype);
		return join;
	}

	public static Join getReversedTermExpIdJoin(int jointype,String baseTableAlias,String joiningTableAlias)
	{
		String[] baseTablePKs={"BOOLEAN_EXPRESSION_ID"};
		String[] joiningTableFKs={"TERM_EXP_ID"};
		// Bool_Expr_Terms becomes the base table, so its TERM_EXP_ID array goes first in the
		// column pairs passed to Join.
		Table baseTable=(baseTableAlias==null||baseTableAlias.isEmpty())?new Table("Bool_Expr_Terms"):new Table("Bool_Expr_Terms",baseTableAlias);
		Table joiningTable=(joiningTableAlias==null||joiningTableAlias.isEmpty())?new Table("Boolean_Expressions"):new Table("Boolean_Expressions",joiningTableAlias);
		Join join=new Join(baseTable,joiningTable,joiningTableFKs,baseTablePKs,jointype);
		return join;
	}

}
