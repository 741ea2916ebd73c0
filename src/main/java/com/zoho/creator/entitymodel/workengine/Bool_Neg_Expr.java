/*
 * Holds one row of the Bool_Neg_Expr table: a primary key BOOLEAN_EXPRESSION_ID and an
 * EXP_TO_BE_NEGATED id, both pointing at rows of Boolean_Expressions. Values arrive through
 * update(Row) or update(EntityRow), which set only the two Long ids. updateRelations must then run
 * while a parent EntityDataSet is attached, so that each id is resolved to a Boolean_Expressions
 * entity and registered in the data set's relation index. Equality and hashing use only the
 * primary key. evaluate answers the in-memory filters built by the static BeanPredicate factories,
 * sharing their operation codes, while the Join factories describe SQL joins between the two
 * tables.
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

public class Bool_Neg_Expr implements Entity, Externalizable
{
	/**
	 * A fixed value lets serialized instances written and read by different builds of this class
	 * still match; the byte layout itself comes from writeExternal and readExternal.
	 */
	static final long serialVersionUID = 257971661;

	/**
	 * Externalizable deserialization needs this public no-argument constructor; readExternal then
	 * fills in the ids.
	 */
	public Bool_Neg_Expr()
	{
		hashCode = -1;
	}

	public Bool_Neg_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids into the new data set; the resolved beans are left null, so
	 * updateRelations must run again against the new parent.
	 */
	public Bool_Neg_Expr(EntityDataSet parentDataSet, Bool_Neg_Expr bool_Neg_Expr)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.booleanExpressionId = bool_Neg_Expr.getBooleanExpressionId();
		this.expToBeNegated = bool_Neg_Expr.getExpToBeNegated();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) //No I18N
	{
		return new Bool_Neg_Expr(parentDataSet,this);
	}

	private EntityDataSet parentDataSet;
	/**
	 * Caches the hash, with -1 meaning not yet computed; for id 5, hashCode() stores -1 + 5 = 4
	 * and returns it on later calls.
	 */
	private int hashCode = -1;


	@Override
	public String getTableNameInDataBase()
	{
		return "Bool_Neg_Expr";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Requires booleanExpressionId to be set, since a null Long fails when unboxed into the
		// key's long.
		return new BoolNegExprEntityKey(booleanExpressionId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Bool_Neg_Expr");
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column( "Bool_Neg_Expr", "BOOLEAN_EXPRESSION_ID" );
		// Uses comparator code 0, the same code booleanExpressionIdEqual passes and that evaluate
		// treats as equality.
		pkCriteria = new Criteria( BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0 );
		return pkCriteria;
	}

	/**
	 * Key used for lookups in the data set, wrapping only the primary key; the hash is computed
	 * once because the id is final.
	 */
	public static class BoolNegExprEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long booleanExpressionId;

		public BoolNegExprEntityKey( long booleanExpressionId )
		{
			this.booleanExpressionId = booleanExpressionId;
			// Long.hashCode folds the high and low 32 bits, so small ids hash to themselves; id 7
			// gives 7.
			hashCode = Long.hashCode(booleanExpressionId);
		}

		@Override
		public boolean equals( Object object )
		{
			if (this == object)
				return true;
			// Compares exact classes, so a subclass key with the same id is not equal.
			if ( object == null || getClass() != object.getClass() )
				return false;

			BoolNegExprEntityKey booleanExpressions = (BoolNegExprEntityKey)object;

			if( booleanExpressionId != booleanExpressions.booleanExpressionId ) return false;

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
			// Renders, for example, "[42]".
			return "[" + booleanExpressionId + "]";//No I18N
		}
	}


	/**
	 * BOOLEAN_EXPRESSION_ID is the only primary key column.
	 */
	private static  String[] pkColumns  = { "BOOLEAN_EXPRESSION_ID" };
	public static   String[] getPKColumnDetails(){ return pkColumns; }
	/**
	 * Returns true only if every given name is in pkColumns; ("BOOLEAN_EXPRESSION_ID",
	 * "EXP_TO_BE_NEGATED") returns false at the second name, and with no arguments the loop never
	 * runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... colName)
	{
		for (int i = 0; i < colName.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, colName[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches column names exactly; an unknown name returns null, just like a column whose value
	 * is null.
	 */
	@Override
	public Object get( String columnName )
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			return getBooleanExpressionId();
		}
		if("EXP_TO_BE_NEGATED".equals(columnName))
		{
			return getExpToBeNegated();
		}

		return null;
	}


	private Long booleanExpressionId; // Primary Key
	private Long expToBeNegated ;

	/**
	 * Resolved entities for the two ids; only updateRelations fills them, and the setters for the
	 * ids do not clear them.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Boolean_Expressions expToBeNegatedBean;

	public void setBooleanExpressionId( Long booleanExpressionId )
	{
		this.booleanExpressionId = booleanExpressionId;
	}

	public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}

	public void setExpToBeNegated( Long expToBeNegated )
	{
		this.expToBeNegated = expToBeNegated;
	}

	public Long getExpToBeNegated()
	{
		return expToBeNegated;
	}

	public void setBooleanExpressionIdBean( Boolean_Expressions booleanExpressionIdBean )
	{
		 this.booleanExpressionIdBean = booleanExpressionIdBean ;
	}

	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}

	public void setExpToBeNegatedBean( Boolean_Expressions expToBeNegatedBean )
	{
		 this.expToBeNegatedBean = expToBeNegatedBean ;
	}

	public Boolean_Expressions getExpToBeNegatedBean()
	{
		return expToBeNegatedBean;
	}

	/**
	 * allPredicate over a single predicate holds exactly when that equality on the primary key
	 * holds.
	 */
	public static Predicate getPKPredicate( Long booleanExpressionId )
	{
		return PredicateUtils.allPredicate ( new Predicate[]{ booleanExpressionIdEqual(booleanExpressionId) } ) ;
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes. Both
	 * columns are read and cast to Long, so a value of another type throws ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		if(row == null)
			return;

		if(!(row.getOriginalTableName()).equals(this.getTableNameInDataBase()) )
		{
			throw new  IllegalArgumentException("Tablenames do not match");
		}


		Long booleanExpressionIdValue= (Long)row.get("BOOLEAN_EXPRESSION_ID");
		setBooleanExpressionId( booleanExpressionIdValue );
		Long expToBeNegatedValue= (Long)row.get("EXP_TO_BE_NEGATED");
		setExpToBeNegated( expToBeNegatedValue );
	}

	/**
	 * Position 0 is BOOLEAN_EXPRESSION_ID and position 1 is EXP_TO_BE_NEGATED, the same order used
	 * by pkColumns and toString.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}

		if(!(row.getTableName()).equals(getTableNameInDataBase()))
		{
			throw new  IllegalArgumentException("Table names do not match");
		}


		if(row.allColumnValuesPresent())
		{

			Long booleanExpressionIdValue= (Long)row.get(0);
			setBooleanExpressionId( booleanExpressionIdValue );
			Long expToBeNegatedValue= (Long)row.get(1);
			setExpToBeNegated( expToBeNegatedValue );
		}
		else
		{

			if(row.isColumnValuePresent(0))
			{
				Long booleanExpressionIdValue= (Long)row.get(0);
				setBooleanExpressionId( booleanExpressionIdValue );
			}

			if(row.isColumnValuePresent(1))
			{
				Long expToBeNegatedValue= (Long)row.get(1);
				setExpToBeNegated( expToBeNegatedValue );
			}

		}
	}

	@Override
	public void updateRelations()
	{

		// Finds the Boolean_Expressions entity that shares this row's own primary key. It uses a
		// key lookup when BOOLEAN_EXPRESSION_ID is that table's primary key and a predicate search
		// otherwise. A non-null id needs a parent data set, or getParentDataSet() returns null
		// here.
		Boolean_Expressions boolNegExprFkEntity  = null;
		if(this.booleanExpressionId != null) {
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey boolNegExprFkEntityKey = new com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolNegExprFkEntity = (Boolean_Expressions)this.getParentDataSet().getEntity("Boolean_Expressions", boolNegExprFkEntityKey ); //No I18N
			} else {
				BeanPredicate boolNegExprFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId); 
				boolNegExprFkEntity = (Boolean_Expressions)this.getParentDataSet().getEntity(boolNegExprFkPredicate );
			}
 		}

    	// When no entity is found, the earlier bean is left as it was and no index entry is added.
    	if(boolNegExprFkEntity != null)
    	{
			setBooleanExpressionIdBean( boolNegExprFkEntity ) ;
			this.getParentDataSet().updateRelationIndex(boolNegExprFkEntity , this, "BOOLEAN_EXPRESSION_ID");
 		}

		// Resolves EXP_TO_BE_NEGATED against Boolean_Expressions.BOOLEAN_EXPRESSION_ID. For the
		// row (10, 20), entity 10 becomes booleanExpressionIdBean and entity 20 becomes
		// expToBeNegatedBean.
		Boolean_Expressions boolNegExprFk1Entity  = null;
		if(this.expToBeNegated != null) {
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey boolNegExprFk1EntityKey = new com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey(expToBeNegated);
				boolNegExprFk1Entity = (Boolean_Expressions)this.getParentDataSet().getEntity("Boolean_Expressions", boolNegExprFk1EntityKey ); //No I18N
			} else {
				BeanPredicate boolNegExprFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(expToBeNegated); 
				boolNegExprFk1Entity = (Boolean_Expressions)this.getParentDataSet().getEntity(boolNegExprFk1Predicate );
			}
 		}

    	if(boolNegExprFk1Entity != null)
    	{
			setExpToBeNegatedBean( boolNegExprFk1Entity ) ;
			// The index is tagged with the column name, so the two links from this row to the same
			// table stay separate.
			this.getParentDataSet().updateRelationIndex(boolNegExprFk1Entity , this, "EXP_TO_BE_NEGATED");
 		}

	}


	/**
	 * Codes 0 and 1 accept any value object. Codes 4–7 cast the value to Long and codes 8–9 cast
	 * it to Collection, so a value of the wrong type throws ClassCastException. Codes 2 and 3,
	 * other codes and unknown columns fall through to false.
	 */
	@Override
	public boolean evaluate(String column, Object value, int operation) 
    {
    	if ("BOOLEAN_EXPRESSION_ID".equals(column)) { //No I18N
    		switch (operation) {
    		case 0:
    			return BeanPredicateUtil.equal(getBooleanExpressionId(), value );
    		case 1:
    			return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value ); 
     		case 4:  
    			return BeanPredicateUtil.greaterThanOrEqual( getBooleanExpressionId(), (Long) value );
    		case 5:  
    			return BeanPredicateUtil.greaterThan( getBooleanExpressionId(), (Long) value );
    		case 6:  
    			return BeanPredicateUtil.lessThanOrEqual( getBooleanExpressionId(), (Long) value );
    		case 7:  
    			return BeanPredicateUtil.lessThan( getBooleanExpressionId(), (Long) value );
    		case 8: 
    			return BeanPredicateUtil.in( getBooleanExpressionId(), (Collection<Long>) value );
    		case 9:  
    			return BeanPredicateUtil.notIn( getBooleanExpressionId(), (Collection<Long>) value );
    		}
    	}
    	if ("EXP_TO_BE_NEGATED".equals(column)) { //No I18N
    		switch (operation) {
    		case 0:
    			return BeanPredicateUtil.equal(getExpToBeNegated(), value );
    		case 1:
    			return BeanPredicateUtil.notEqual(getExpToBeNegated(), value ); 
     		case 4:  
    			return BeanPredicateUtil.greaterThanOrEqual( getExpToBeNegated(), (Long) value );
    		case 5:  
    			return BeanPredicateUtil.greaterThan( getExpToBeNegated(), (Long) value );
    		case 6:  
    			return BeanPredicateUtil.lessThanOrEqual( getExpToBeNegated(), (Long) value );
    		case 7:  
    			return BeanPredicateUtil.lessThan( getExpToBeNegated(), (Long) value );
    		case 8: 
    			return BeanPredicateUtil.in( getExpToBeNegated(), (Collection<Long>) value );
    		case 9:  
    			return BeanPredicateUtil.notIn( getExpToBeNegated(), (Collection<Long>) value );
    		}
    	}

    	return false;
    }

    /**
     * Only the primary key takes part, so (5, 1) equals (5, 2), and two instances with null ids
     * are equal. It uses instanceof, unlike the key class, which compares exact classes.
     */
    @Override
    public boolean equals(Object object)
    {

        if ( object == null )
        {
            return false;
        }

        if ( this == object )
        {
            return true;
        }

        if (!(object instanceof Bool_Neg_Expr))
        {
            return false;
        }

        Bool_Neg_Expr bool_Neg_Expr = (Bool_Neg_Expr)object;

		// Both ids set means compare values; otherwise the objects are equal only when both ids
		// are null.
		boolean isBooleanExpressionIdPassedNull = (bool_Neg_Expr.getBooleanExpressionId() == null);
		boolean isBooleanExpressionIdNull = (this.booleanExpressionId == null);
		if ( !isBooleanExpressionIdPassedNull && !isBooleanExpressionIdNull ) {
			if ( !bool_Neg_Expr.getBooleanExpressionId().equals(this.booleanExpressionId) ) {
				return false;
			}
		} else {
			if ( isBooleanExpressionIdPassedNull != isBooleanExpressionIdNull ) {
				return false;
			}
		}

        return true;
    }

    /**
     * Hashes only the primary key, which keeps it consistent with equals; with a null id the value
     * stays -1 and is rechecked on each call.
     */
    @Override
    public int hashCode()
    {

        if( hashCode == -1) {
			if ( booleanExpressionId != null ) {
				hashCode += booleanExpressionId.hashCode();
			}
		}
        return hashCode;
    }


    /**
     * Produces, for example, Bool_Neg_Expr={BOOLEAN_EXPRESSION_ID=10,EXP_TO_BE_NEGATED=20}, and a
     * null id prints as null.
     */
    @Override
    public String toString(){//No I18N

    	String equal = "=", comma = ",";//No I18N
    	StringBuilder sb = new StringBuilder();
    	sb.append(this.getTableNameInDataBase());
    	sb.append(equal);
    	sb.append("{");//No I18N
    	sb.append("BOOLEAN_EXPRESSION_ID");//No I18N
    	sb.append(equal);
    	sb.append(this.getBooleanExpressionId());
    	sb.append(comma);
    	sb.append("EXP_TO_BE_NEGATED");//No I18N
    	sb.append(equal);
    	sb.append(this.getExpToBeNegated());
        sb.append("}");//No I18N

        return sb.toString();

    }

    /**
     * Each id is written as one marker byte, followed by its 8-byte long only when it is non-null,
     * so the stream is 2 bytes with both ids null and 18 with both set. The parent data set, beans
     * and hash cache are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.booleanExpressionId == null) {
            out.writeByte(0x70);
        } else {
            out.writeByte(0x73);
            out.writeLong(this.booleanExpressionId);
        }
        if (this.expToBeNegated == null) {
            out.writeByte(0x70);
        } else {
            out.writeByte(0x73);
            out.writeLong(this.expToBeNegated);
        }
    }
    /**
     * Reads in the same order as writeExternal. Any marker other than the null marker is taken to
     * be followed by a long, and a null marker leaves the field untouched, as it is on a fresh
     * instance.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 0x70) {
            this.booleanExpressionId = in.readLong();
        }
        if (in.readByte() != 0x70) {
            this.expToBeNegated = in.readLong();
        }
    }

	/**
	 * Each factory pairs the table and column with a value and operation code that evaluate
	 * understands: 0 equal, 1 not equal, 4 ≥, 5 >, 6 ≤, 7 <, 8 in, 9 not in.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 0);
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 4);
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 5);
	}

	/**
	 * Takes a List, which evaluate reads through its Collection cast for code 8.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) {
		return new BeanPredicate("Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 8);
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 6);
	}

	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 7);
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 1);
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) {
		return new BeanPredicate("Bool_Neg_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 9);
	}

	/**
	 * Same codes as the BOOLEAN_EXPRESSION_ID factories, applied to EXP_TO_BE_NEGATED.
	 */
	public static BeanPredicate expToBeNegatedEqual(Long expToBeNegated){
		return new BeanPredicate("Bool_Neg_Expr","EXP_TO_BE_NEGATED",expToBeNegated, 0);
	}

	public static BeanPredicate expToBeNegatedGreaterThanOrEqual(Long expToBeNegated) {
		return new BeanPredicate("Bool_Neg_Expr","EXP_TO_BE_NEGATED",expToBeNegated, 4);
	}

	public static BeanPredicate expToBeNegatedGreaterThan(Long expToBeNegated) {
		return new BeanPredicate("Bool_Neg_Expr","EXP_TO_BE_NEGATED",expToBeNegated, 5);
	}

	public static BeanPredicate expToBeNegatedIn(List<Long> expToBeNegated) {
		return new BeanPredicate("Bool_Neg_Expr","EXP_TO_BE_NEGATED",expToBeNegated, 8);
	}

	public static BeanPredicate expToBeNegatedLessThanOrEqual(Long expToBeNegated) {
		return new BeanPredicate("Bool_Neg_Expr","EXP_TO_BE_NEGATED",expToBeNegated, 6);
	}

	public static BeanPredicate expToBeNegatedLessThan(Long expToBeNegated) {
		return new BeanPredicate("Bool_Neg_Expr","EXP_TO_BE_NEGATED",expToBeNegated, 7);
	}

	public static BeanPredicate expToBeNegatedNotEqual(Long expToBeNegated) {
		return new BeanPredicate("Bool_Neg_Expr","EXP_TO_BE_NEGATED",expToBeNegated, 1);
	}

	public static BeanPredicate expToBeNegatedNotIn(List<Long> expToBeNegated) {
		return new BeanPredicate("Bool_Neg_Expr","EXP_TO_BE_NEGATED",expToBeNegated, 9);
	}

	/**
	 * Joins base table Boolean_Expressions to Bool_Neg_Expr, matching BOOLEAN_EXPRESSION_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType) {
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"}; String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Bool_Neg_Expr",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps which table is the base; the column names stay the same, since both sides use
	 * BOOLEAN_EXPRESSION_ID.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType) {
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"}; String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_Neg_Expr","Boolean_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name. Aliases let Boolean_Expressions
	 * appear twice in one query, once for each foreign key.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias ){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"}; String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Boolean_Expressions", baseTableAlias)) : (new Table("Boolean_Expressions"));
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Bool_Neg_Expr", refTableAlias)) : (new Table("Bool_Neg_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias ){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"}; String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Boolean_Expressions", refTableAlias)) : (new Table("Boolean_Expressions"));
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Bool_Neg_Expr", baseTableAlias)) : (new Table("Bool_Neg_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Matches Boolean_Expressions.BOOLEAN_EXPRESSION_ID with Bool_Neg_Expr.EXP_TO_BE_NEGATED, the
	 * column pair used by the second relation in updateRelations.
	 */
	public static Join getExpToBeNegatedJoin(int joinType) {
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"}; String[] refColumns = {"EXP_TO_BE_NEGATED"};
		return new Join("Boolean_Expressions","Bool_Neg_Expr",baseColumns,refColumns,joinType);
	}

	/**
	 * Base is Bool_Neg_Expr.EXP_TO_BE_NEGATED and reference is
	 * Boolean_Expressions.BOOLEAN_EXPRESSION_ID.
	 */
	public static Join getReversedExpToBeNegatedJoin(int joinType) {
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"}; String[] baseColumns = {"EXP_TO_BE_NEGATED"};
		return new Join("Bool_Neg_Expr","Boolean_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getExpToBeNegatedJoin(int joinType, String baseTableAlias, String refTableAlias ){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"}; String[] refColumns = {"EXP_TO_BE_NEGATED"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Boolean_Expressions", baseTableAlias)) : (new Table("Boolean_Expressions"));
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Bool_Neg_Expr", refTableAlias)) : (new Table("Bool_Neg_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased form of the reversed join; each alias follows its own table, with the same
	 * null-or-empty fallback as above.
	 */
	public static Join getReversedExpToBeNegatedJoin(int joinType, String baseTableAlias, String refTableAlias ){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"}; String[] baseColumns = {"EXP_TO_BE_NEGATED"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Boolean_Expressions", refTableAlias)) : (new Table("Boolean_Expressions"));
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Bool_Neg_Expr", baseTableAlias)) : (new Table("Bool_Neg_Expr"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
