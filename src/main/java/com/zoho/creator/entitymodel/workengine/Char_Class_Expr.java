/*
 * A persistence entity for one row of the Char_Class_Expr table, holding three nullable columns: a
 * Long id, which is the only primary key column, and two Booleans. Values come in through the
 * setters, the copy constructor, update(Row), update(EntityRow) or readExternal. They go out
 * through get, evaluate, getRowWithPK, getPrimaryKeyCriteria, toString and writeExternal.
 * Equality, hashing and CharClassExprEntityKey depend only on the id. The static BeanPredicate
 * factories use the same operation codes that evaluate switches on: 0 equal, 1 not equal, 4 to 7
 * ordering, 8 in and 9 not in.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Char_Class_Expr implements Entity,Externalizable
{

	static final long serialVersionUID = -1763410759L ; 

	/**
	 * Cached hash; -1 means it has not been computed yet. Every constructor sets it back to -1, so
	 * copies and deserialized instances never carry a stale value.
	 */
	private int hashCode =-1;
	private EntityDataSet parentDataSet;


	public Char_Class_Expr(){

		this.hashCode =-1;
	}

	public Char_Class_Expr(EntityDataSet parentDataSet){

		this.parentDataSet=parentDataSet;	
		this.hashCode =-1;
	}

	/**
	 * Copies the three column values from the peer, but takes the new parent data set and restarts
	 * hash caching, so the copy belongs only to parentDataSet.
	 */
	public Char_Class_Expr(EntityDataSet parentDataSet,Char_Class_Expr peerChar_Class_Expr)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode =-1;
		this.charClassExprId = peerChar_Class_Expr.getCharClassExprId() ;
		this.shouldNegate = peerChar_Class_Expr.getShouldNegate() ;
		this.generateBrace = peerChar_Class_Expr.getGenerateBrace() ;

	}

	/**
	 * Value key over the id alone. The hash is fixed at construction, for example Long.hashCode(5)
	 * is 5.
	 */
	public static class CharClassExprEntityKey implements EntityKey{
		private final int hashCode;
		private final long charClassExprId;

		public CharClassExprEntityKey(long charClassExprId)
		{
			this.charClassExprId = charClassExprId;
			this.hashCode=Long.hashCode(charClassExprId);
		}

		public boolean equals(Object passedObject)
		{
			if(this	== passedObject)
			{
				return true;
			}

			// Matching needs the exact same class, not a subclass, and then an equal id.
			if( (passedObject != null) && (getClass() == passedObject.getClass()) )
			{
				CharClassExprEntityKey passedEntityKey = (CharClassExprEntityKey)passedObject;

				if((charClassExprId != passedEntityKey.charClassExprId))
				{
					return false;
				}
			}
			else
				return false;
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString(){
			return "["+charClassExprId+ "]";
		}
	}


	public Entity getCopy(EntityDataSet parentDS)
	{
		return new Char_Class_Expr(parentDS,this);
	}

	public String getTableNameInDataBase()
	{
		return "Char_Class_Expr";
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
	 * The Long id is unboxed into the key's constructor, so calling this while the id is null
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new CharClassExprEntityKey(charClassExprId);
	}



	/**
	 * The row carries only the key column; the two Boolean columns are not set on it.
	 */
	public Row getRowWithPK(){

		Row char_Class_ExprRow = new Row("Char_Class_Expr");

		char_Class_ExprRow.set("CHAR_CLASS_EXPR_ID",charClassExprId);

		return char_Class_ExprRow;
	}

	//Pk related methods
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column CHAR_CLASS_EXPR_IDColumn =new Column("Char_Class_Expr","CHAR_CLASS_EXPR_ID");
		pkCriteria = new Criteria( CHAR_CLASS_EXPR_IDColumn,charClassExprId,  0);

		return pkCriteria;

	}


	//Column Properties
	private static String[] pkColumns = { "CHAR_CLASS_EXPR_ID" };

	private Long charClassExprId;
	private Boolean shouldNegate;
	private Boolean generateBrace;

	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column. isPrimaryKey("CHAR_CLASS_EXPR_ID") is true,
	 * adding "SHOULD_NEGATE" makes it false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int index=0;index<columns.length;index++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[index])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown attribute name returns null, the same result as a known column whose value is
	 * null.
	 */
	public Object get(String attribute)
	{
		if("CHAR_CLASS_EXPR_ID".equals(attribute))
		{
			return getCharClassExprId() ;
		}
		if("SHOULD_NEGATE".equals(attribute))
		{
			return getShouldNegate() ;
		}
		if("GENERATE_BRACE".equals(attribute))
		{
			return getGenerateBrace() ;
		}
		return null;
	}


	public void setCharClassExprId(Long value) 
	{
		this.charClassExprId=value;
	}

	public Long getCharClassExprId()
	{
		return charClassExprId;
	}		

	public void setShouldNegate(Boolean value) 
	{
		this.shouldNegate=value;
	}

	public Boolean getShouldNegate()
	{
		return shouldNegate;
	}		

	public void setGenerateBrace(Boolean value) 
	{
		this.generateBrace=value;
	}

	public Boolean getGenerateBrace()
	{
		return generateBrace;
	}		


	//Getter Methods for the PK constraint
	public static Predicate getPKPredicate(Long charClassExprId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
				charClassExprIdEqual(charClassExprId)
				});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so the
	 * entity is never left partly updated by a mismatch.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException 
	{
		if(row == null)return;
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){ throw new IllegalArgumentException("Tablenames do not match"); }

		// Each cast fails with ClassCastException if the row holds a value of another type for
		// that column.
		setCharClassExprId((Long)row.get("CHAR_CLASS_EXPR_ID")) ;

		setShouldNegate((Boolean)row.get("SHOULD_NEGATE")) ;

		setGenerateBrace((Boolean)row.get("GENERATE_BRACE")) ;
	}

	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow == null){ return; }
		if(!entityRow.getTableName().equals(getTableNameInDataBase())){ throw new IllegalArgumentException("Table names do not match");}

		// Column positions are fixed: 0 is the id, 1 SHOULD_NEGATE and 2 GENERATE_BRACE. When only
		// some values are present, just those are assigned and the others keep their current
		// values.
		if(entityRow.allColumnValuesPresent())
		{
			setCharClassExprId((Long)entityRow.get(0));
			setShouldNegate((Boolean)entityRow.get(1));
			setGenerateBrace((Boolean)entityRow.get(2));
		}
		else
		{
			if(entityRow.isColumnValuePresent(0))
			{
				setCharClassExprId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				setShouldNegate((Boolean)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				setGenerateBrace((Boolean)entityRow.get(2));
			}
		}
	}


	public void updateRelations()
	{}



	/**
	 * Returns false for an unknown attribute and for any operation the attribute has no case for.
	 * For example, operation 5 on SHOULD_NEGATE returns false, because the Boolean columns support
	 * only 0, 1, 8 and 9.
	 */
	public boolean evaluate(String attribute,Object value, int operation)
	{
		if("CHAR_CLASS_EXPR_ID".equals(attribute))
		{

			switch(operation)
			{
			case  0:
				return BeanPredicateUtil.equal(getCharClassExprId(),value);
			case  1:
				return BeanPredicateUtil.notEqual(getCharClassExprId(),value);
			case  4:
				// The ordering cases cast value to Long, so a value of another type throws
				// ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getCharClassExprId(),(Long)value);
			case  5:
				return BeanPredicateUtil.greaterThan(getCharClassExprId(),(Long)value);
			case  6:
				return BeanPredicateUtil.lessThanOrEqual(getCharClassExprId(),(Long)value);
			case  7:
				return BeanPredicateUtil.lessThan(getCharClassExprId(),(Long)value);
			case  8:
				// For codes 8 and 9, value must be a Collection to search.
				return BeanPredicateUtil.in(getCharClassExprId(),(Collection)value);
			case  9:
				return BeanPredicateUtil.notIn(getCharClassExprId(),(Collection)value);
			}
		}
		else if("SHOULD_NEGATE".equals(attribute))
		{

			switch(operation)
			{
			case  0:
				return BeanPredicateUtil.equal(getShouldNegate(),value);
			case  1:
				return BeanPredicateUtil.notEqual(getShouldNegate(),value);
			case  8:
				return BeanPredicateUtil.in(getShouldNegate(),(Collection)value);
			case  9:
				return BeanPredicateUtil.notIn(getShouldNegate(),(Collection)value);
			}
		}
		else if("GENERATE_BRACE".equals(attribute))
		{

			switch(operation)
			{
			case  0:
				return BeanPredicateUtil.equal(getGenerateBrace(),value);
			case  1:
				return BeanPredicateUtil.notEqual(getGenerateBrace(),value);
			case  8:
				return BeanPredicateUtil.in(getGenerateBrace(),(Collection)value);
			case  9:
				return BeanPredicateUtil.notIn(getGenerateBrace(),(Collection)value);
			}
		}

		return false;
	}

	/**
	 * Only the id is compared; the two Boolean columns are ignored. Two instances whose ids are
	 * both null count as equal, and subclasses pass the instanceof check.
	 */
	public boolean equals(Object object)
	{

		if(object == null)return false;
		if(this == object)
		{
			return true;
		}
		if (!(object instanceof Char_Class_Expr))
		{
			return false;
		}

		Char_Class_Expr passedChar_Class_Expr = ((Char_Class_Expr)object);

		boolean isPassedCHAR_CLASS_EXPR_IDNull = passedChar_Class_Expr.getCharClassExprId() == null ;
		boolean isThisCHAR_CLASS_EXPR_IDNull = this.charClassExprId == null ;
		if((!isPassedCHAR_CLASS_EXPR_IDNull && !isThisCHAR_CLASS_EXPR_IDNull))
		{
			if(!(passedChar_Class_Expr.getCharClassExprId().equals(this.charClassExprId)))
			{
				return false;
			}
		}
		else if(isPassedCHAR_CLASS_EXPR_IDNull != isThisCHAR_CLASS_EXPR_IDNull)
		{
			return false;
		}

		return true;

	}

	public int hashCode()
	{
		// Adds the id's hash to the starting -1 and caches the result. An id of 5 gives 4. A null
		// id returns -1, which matches equals treating all null ids as equal.
		if(hashCode == -1&&charClassExprId != null)
		{
			hashCode += charClassExprId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces, for example,
	 * Char_Class_Expr={CHAR_CLASS_EXPR_ID=5,SHOULD_NEGATE=true,GENERATE_BRACE=null}, with null
	 * values printed as the text null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);

		sb.append("{");
		sb.append("CHAR_CLASS_EXPR_ID");
		sb.append(equal);
		sb.append(getCharClassExprId());
		sb.append(comma);

		sb.append("SHOULD_NEGATE");
		sb.append(equal);
		sb.append(getShouldNegate());
		sb.append(comma);

		sb.append("GENERATE_BRACE");
		sb.append(equal);
		sb.append(getGenerateBrace());

		sb.append("}");

		return sb.toString();
	}

	//Externalizable implementation
	public void writeExternal(ObjectOutput out) throws IOException{

		if(charClassExprId == null )
		{ 
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(charClassExprId);
		}

		if(shouldNegate == null )
		{ 
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeBoolean(shouldNegate);
		}

		if(generateBrace == null )
		{ 
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeBoolean(generateBrace);
		}


	}

	/**
	 * Must read fields in the same order writeExternal wrote them. Any marker other than 'p' is
	 * taken as present. For a null marker the field is left untouched, which is null on an
	 * instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException{

		if(in.readByte()  != 'p' )
		{
			charClassExprId = in.readLong();
		}

		if(in.readByte()  != 'p' )
		{
			shouldNegate = in.readBoolean();
		}

		if(in.readByte()  != 'p' )
		{
			generateBrace = in.readBoolean();
		}

	}



	/**
	 * Each factory pairs one column with an operation code that evaluate handles for that column.
	 * The In and NotIn variants take a List, which satisfies evaluate's Collection cast.
	 */
	public static BeanPredicate charClassExprIdEqual(Long charClassExprId) {
		return new BeanPredicate("Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 0);
	}

	public static BeanPredicate charClassExprIdGreaterThanOrEqual(Long charClassExprId) {
		return new BeanPredicate("Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 4);
	}

	public static BeanPredicate charClassExprIdGreaterThan(Long charClassExprId) {
		return new BeanPredicate("Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 5);
	}

	public static BeanPredicate charClassExprIdIn(List<Long> charClassExprId) {
		return new BeanPredicate("Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 8);
	}

	public static BeanPredicate charClassExprIdLessThanOrEqual(Long charClassExprId) {
		return new BeanPredicate("Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 6);
	}

	public static BeanPredicate charClassExprIdLessThan(Long charClassExprId) {
		return new BeanPredicate("Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 7);
	}

	public static BeanPredicate charClassExprIdNotEqual(Long charClassExprId) {
		return new BeanPredicate("Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 1);
	}

	public static BeanPredicate charClassExprIdNotIn(List<Long> charClassExprId) {
		return new BeanPredicate("Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 9);
	}

	/**
	 * The Boolean columns get only the equal, not-equal, in and not-in factories, matching the
	 * cases evaluate supports for them.
	 */
	public static BeanPredicate shouldNegateEqual(Boolean shouldNegate) {
		return new BeanPredicate("Char_Class_Expr","SHOULD_NEGATE",shouldNegate, 0);
	}

	public static BeanPredicate shouldNegateIn(List<Boolean> shouldNegate) {
		return new BeanPredicate("Char_Class_Expr","SHOULD_NEGATE",shouldNegate, 8);
	}

	public static BeanPredicate shouldNegateNotEqual(Boolean shouldNegate) {
		return new BeanPredicate("Char_Class_Expr","SHOULD_NEGATE",shouldNegate, 1);
	}

	public static BeanPredicate shouldNegateNotIn(List<Boolean> shouldNegate) {
		return new BeanPredicate("Char_Class_Expr","SHOULD_NEGATE",shouldNegate, 9);
	}

	public static BeanPredicate generateBraceEqual(Boolean generateBrace) {
		return new BeanPredicate("Char_Class_Expr","GENERATE_BRACE",generateBrace, 0);
	}

	public static BeanPredicate generateBraceIn(List<Boolean> generateBrace) {
		return new BeanPredicate("Char_Class_Expr","GENERATE_BRACE",generateBrace, 8);
	}

	public static BeanPredicate generateBraceNotEqual(Boolean generateBrace) {
		return new BeanPredicate("Char_Class_Expr","GENERATE_BRACE",generateBrace, 1);
	}

	public static BeanPredicate generateBraceNotIn(List<Boolean> generateBrace) {
		return new BeanPredicate("Char_Class_Expr","GENERATE_BRACE",generateBrace, 9);
	}

}
