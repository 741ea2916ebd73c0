/*
 * Represents one row of the DataObj_Expressions table, whose only column is DATAOBJ_EXPRESSION_ID,
 * as an entity held in an EntityDataSet. A caller fills the id through update from a Row or
 * EntityRow. It then calls updateRelations, which uses the parent data set to find the Expressions
 * entity with the same id and records the link. Static factories build BeanPredicates with numeric
 * operator codes, which evaluate interprets against this entity's id. Other static helpers build
 * primary-key criteria and joins with the Expressions table, and the Externalizable methods carry
 * the id as a marker byte plus a long.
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
 * Identity is the id alone: equals, hashCode, toString, the primary key and the serialized form
 * all ignore parentDataSet and the linked Expressions bean.
 */
public class DataObj_Expressions implements Entity, Externalizable {

	static final long serialVersionUID = -645343747L;

	/**
	 * The value -1 marks the hash as not yet computed; hashCode() computes it once and caches it
	 * here, and setDataobjExpressionId does not reset it.
	 */
	private int hashCode = -1;

	/**
	 * Needed by updateRelations to look up the referenced Expressions entity, and kept when the
	 * entity is copied into another set.
	 */
	private EntityDataSet parentDataSet;

	/**
     * <p>
     * Constructs a DataObj_Expressions entity
     * </p>
     */

	public DataObj_Expressions() {
		hashCode = -1;
	}

	/**
     * <p>
     * Constructs a DataObj_Expressions entity with EntityDataSet
     * </p>
     */

	public DataObj_Expressions( EntityDataSet parentDataSet ) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
     * <p>
     * Constructs a copy of the given entity bound to the given EntityDataSet
     * </p>
     */

	public DataObj_Expressions( EntityDataSet parentDataSet , DataObj_Expressions source) {
		// Only the id is carried over; the linked bean is left null, so updateRelations must run
		// again in the new data set to restore the link.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.dataobjExpressionId = source.getDataobjExpressionId();
	}

	/**
	 * Immutable lookup key for a DataObj_Expressions entity; the hash is computed once in the
	 * constructor because the id can never change.
	 */
	public static class DataObjExpressionsEntityKey implements EntityKey {

		private final long dataobjExpressionId;

		private final int hashCode;

		public DataObjExpressionsEntityKey(long dataobjExpressionId) {
			this.dataobjExpressionId = dataobjExpressionId;
			this.hashCode = Long.hashCode(dataobjExpressionId);
		}

		public boolean equals(Object object) {

			if(this == object) {
				return true;
			}

			// Requires the exact same class, so a key of another entity type that holds the same
			// long value never matches.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}

			DataObjExpressionsEntityKey passedEntityKey = (DataObjExpressionsEntityKey)object;

			if(dataobjExpressionId != passedEntityKey.dataobjExpressionId) {
				return false;
			}

			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		public String toString() {
			// For example, id 7 prints as "[7]".
			return "[" + dataobjExpressionId + "]";
		}
	}

	@Override
    public Entity getCopy(EntityDataSet parentDataSet) {

		// Creates a new entity bound to the given data set and copies only the id.
		return new DataObj_Expressions( parentDataSet, this );
    }

	@Override
    public String getTableNameInDataBase() {
		return "DataObj_Expressions";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey() {
		// Passing the Long field to the long parameter unboxes it, so the id must be set first or
		// this throws NullPointerException.
		return new DataObjExpressionsEntityKey(dataobjExpressionId);
	}

	public Row getRowWithPK() {
		Row row = new Row( "DataObj_Expressions" );
		row.set( "DATAOBJ_EXPRESSION_ID", dataobjExpressionId );
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column DATAOBJ_EXPRESSION_IDColumn = new Column("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID");
		// Uses comparison code 0, the same code that this class's evaluate and
		// dataobjExpressionIdEqual treat as equality.
		pkCriteria = new Criteria(DATAOBJ_EXPRESSION_IDColumn, (Object)dataobjExpressionId , 0);
		return pkCriteria;
	}

	/**
	 * A single-column key; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"DATAOBJ_EXPRESSION_ID"};

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    public static boolean isPrimaryKey(String...keys) {
        // Every name passed in must be a key column: isPrimaryKey("DATAOBJ_EXPRESSION_ID") is
        // true, but adding any other name makes it false. With no arguments the loop does not run
        // and the result is true.
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

	/* *********************************
     * Fields of DataObj_Expressions
     ***********************************/

	/**
     * <p> dataobj_expression_id </p>
     *
     */

	private Long dataobjExpressionId;

	/**
     * <p> Holds the Field Bean </p>
     */

	private Expressions dataobjExpressionIdBean;

	/* *********************************
     * Simple Get Methods
     ***********************************/

	/**
     * This method is to get data
     *
     * @return Returns a Object
     */

    @Override
    public Object get(String columnName) {
	// Column lookup is by exact, case-sensitive database column name.
	if ( "DATAOBJ_EXPRESSION_ID".equals(columnName) ) {
			return getDataobjExpressionId();
	}
	else {
	    // Any other name, null included, yields null rather than an error.
	    return (Object) null;
	}
    }

	/**
     * Setter Method for dataobjExpressionId
     * To set dataobjExpressionId as Long
     *
     * @param dataobjExpressionId
     *
     */

	public void setDataobjExpressionId( Long dataobjExpressionId ) {
		this.dataobjExpressionId = dataobjExpressionId;
	}

	/**
     * Getter Method for dataobjExpressionId
     * To get Column dataobjExpressionId
     *
     * @return Long.
     */

	public Long getDataobjExpressionId() {
		return dataobjExpressionId;
	}

	/**
     * Setter Method for dataobjExpressionIdBean
     * To set Field Bean
     *
     * @param dataobjExpressionIdBean field Bean
     *
     */

	public void setDataobjExpressionIdBean( Expressions dataobjExpressionIdBean ) {
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}

	/**
     * Getter Method for dataobjExpressionIdBean
     * To get Column dataobjExpressionIdBean
     *
     * @return field Bean
     */

	public Expressions getDataobjExpressionIdBean() {
		return dataobjExpressionIdBean;
	}

	/**
     * To get the primary key predicate of the table DataObj_Expressions
     *
     * @param dataobjExpressionId
     *
     * @return predicate
     */

	public static Predicate getPKPredicate( Long dataobjExpressionId ) {
		// Wraps the single equality predicate in an all-predicate, so the result matches exactly
		// when the id equals the argument.
		return(PredicateUtils.allPredicate(new Predicate[]{dataobjExpressionIdEqual(dataobjExpressionId)}));
	}

	/* **********************************
     * Updating the entity fields
     ************************************/

	/**
     * To update the fields of a DataObj_Expressions
     * with the column values of the given row
     *
     * @param newDataObjExpressionsRow
     *
     * @throws DataAccessException
     * @throws IllegalArgumentException
     */

	@Override
    public void update( Row newDataObjExpressionsRow) throws DataAccessException , IllegalArgumentException{

		// A null row is ignored and the entity keeps its current values.
		if( newDataObjExpressionsRow == null ) { return ; }

		// Guards against copying values from a row of a different table.
		if( ! newDataObjExpressionsRow.getOriginalTableName().equals(getTableNameInDataBase()) ) {
			throw new IllegalArgumentException( "Tablenames do not match" );
		}

		// The cast requires the column value to be a Long or null; any other type throws
		// ClassCastException.
		setDataobjExpressionId( (Long)newDataObjExpressionsRow.get( "DATAOBJ_EXPRESSION_ID" ) );
	}

	/**
     * Method to update fields
     *
     * @param entityRow
     *
     * @throws SQLException
     * @throws IllegalArgumentException
     *
     */

	@Override
    public void update( EntityRow entityRow ) throws SQLException {

		if( entityRow == null ) {
			return ;
		}

		if( !entityRow.getTableName().equals( getTableNameInDataBase() ) ) {
			throw new IllegalArgumentException( "Table names do not match" );
		}

		// Column index 0 is DATAOBJ_EXPRESSION_ID. When the row is partial and that column is
		// absent, the current id is left unchanged instead of being overwritten with null.
		if( entityRow.allColumnValuesPresent() ) {
			setDataobjExpressionId( (Long)entityRow.get( 0 ) );
		}
		else {
			if(entityRow.isColumnValuePresent(0)) {
				setDataobjExpressionId( (Long)entityRow.get( 0 ) );
			}
		}
	}

	/**
     * Method to update field beans
     */

	public void updateRelations() {

		Expressions dataobjExpressionsFkEntity = null;
		BeanPredicate dataobjExpressionsFkPredicate;

		// With a null id there is nothing to resolve, and the previously set bean is left as it
		// is.
		if( dataobjExpressionId != null ){
			// When EXPRESSION_ID is the primary key of Expressions, a direct key lookup in the
			// data set is used. Otherwise the code falls back to a predicate search on that
			// column.
			if( Expressions.isPrimaryKey("EXPRESSION_ID") ) {
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(dataobjExpressionId);
				dataobjExpressionsFkEntity = (Expressions) parentDataSet.getEntity ("Expressions", key);
			}
			else {
				dataobjExpressionsFkPredicate = Expressions.expressionIdEqual(dataobjExpressionId);
				dataobjExpressionsFkEntity = (Expressions) parentDataSet.getEntity (dataobjExpressionsFkPredicate);
			}
		}

		// If no matching Expressions entity is found, the bean is not cleared and no relation
		// index entry is added.
		if( dataobjExpressionsFkEntity != null ){
			setDataobjExpressionIdBean(dataobjExpressionsFkEntity);
			// Registers this entity in the parent set's index as referencing the found Expressions
			// entity through DATAOBJ_EXPRESSION_ID.
			parentDataSet.updateRelationIndex(dataobjExpressionsFkEntity, this, "DATAOBJ_EXPRESSION_ID");
		}
	}

	/* *********************************
     * Evaluate The Predicate for
     * Passed Entity
     ***********************************/

	/**
     * Method to support BeanPredicate
     * @param columnName
     * @param value
     * @param operator
     * @return boolean
     */

	public boolean evaluate(String columnName, Object value, int operator) {
		if ( "DATAOBJ_EXPRESSION_ID".equals(columnName) ) {
			// The operator codes match the static predicate factories below: 0 is equal, 1 is not
			// equal, 4 to 7 are the ordering comparisons, and 8 and 9 test membership in a
			// collection. Codes 2 and 3 fall through and return false.
			switch ( operator ) {
				case 0 :
					return BeanPredicateUtil.equal( getDataobjExpressionId() , (Object)value );
				case 1 :
					return BeanPredicateUtil.notEqual( getDataobjExpressionId() , (Object)value );
				// The ordering cases cast the value to Long and the membership cases cast it to
				// Collection, so a predicate built with the wrong value type throws
				// ClassCastException here.
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getDataobjExpressionId() , (Long)value );
				case 5 :
					return BeanPredicateUtil.greaterThan( getDataobjExpressionId() , (Long)value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getDataobjExpressionId() , (Long)value );
				case 7 :
					return BeanPredicateUtil.lessThan( getDataobjExpressionId() , (Long)value );
				case 8 :
					return BeanPredicateUtil.in( getDataobjExpressionId() , (Collection)value );
				case 9 :
					return BeanPredicateUtil.notIn( getDataobjExpressionId() , (Collection)value );
			}
		}
		// Reached for any unknown column name or unsupported operator code.
		return false;
	}

	/* *********************************
     * Method equals
     ***********************************/

	/**
     * <p>
     * Equality Check For Entity
     * </p>
     *
     * @param object to Compare with this bean
     *
     * @return Returns a truth value
     */

    @Override
    public boolean equals( Object object ) {

	if( object == null ) {
	        return false;
	    }

	if( this == object ) {
	        return true;
	    }

	// instanceof also accepts subclasses, and only the id is compared.
	if( ! ( object instanceof DataObj_Expressions ) ) {
			return false;
		}

		boolean isPassedDataobjExpressionIdNull;
		boolean isThisDataobjExpressionIdNull;

		DataObj_Expressions passedDataObj_Expressions  = (DataObj_Expressions)object;
		isPassedDataobjExpressionIdNull = ( (Object) passedDataObj_Expressions.getDataobjExpressionId() == null );
		isThisDataobjExpressionIdNull = ( (Object) dataobjExpressionId == null );
		// Two entities whose ids are both null count as equal; if exactly one id is null they
		// differ.
		if( ( !isPassedDataobjExpressionIdNull ) && ( !isThisDataobjExpressionIdNull ) ) {
			if( !passedDataObj_Expressions.getDataobjExpressionId().equals( (Object)dataobjExpressionId ) ) {
				return false;
			}
		}
		else {
			if( isPassedDataobjExpressionIdNull != isThisDataobjExpressionIdNull ) {
				return false;
			}
		}

	return true;
    }

	/* *********************************
     * Method hashCode
     ***********************************/

	/**
     * <p>
     * Returns the hashCode for this Entity
     * </p>
     *
     * @return Returns a hash value of the object
     */

    @Override
    public int hashCode() {
	// Worked example: with id 5 the cached value becomes -1 + 5 = 4; with a null id it stays -1
	// and is recomputed on each call.
	if( hashCode == -1 ) {
			if( dataobjExpressionId != null ) {
				hashCode +=  dataobjExpressionId.hashCode();
			}
		}
	return hashCode;

    }

	/* *********************************
     * Method toString
     ***********************************/

	/**
     * <p>
     * To String method for the entity
     * </p>
     *
     * @return String
     */

    @Override
    public String toString() {

	String equal     = "=" ;
	String comma     = "," ;

	StringBuilder sb = new StringBuilder();
	// Produces text such as DataObj_Expressions={DATAOBJ_EXPRESSION_ID=42}; a null id prints as
	// null.
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");

	sb.append("DATAOBJ_EXPRESSION_ID");
	sb.append(equal);
	sb.append(getDataobjExpressionId());

	sb.append("}");
	return sb.toString();
    }

	/* *********************************
     * Method writeExternal
     ***********************************/

	/**
     * <p>
     * This is an implementation of the Externalizable interface (writeExternal)
     * and is used in transmitting the object in a serialized form
     * </p>
     *
     * @param output ObjectOutput object to which the fields of the Entity are written
     *
     * @throws IOException
     */

    @Override
    public void writeExternal( ObjectOutput output ) throws IOException {

		if ( dataobjExpressionId == null ) {
			// Null is written as the single marker byte 'p'; a present id is written as the marker
			// 's' followed by its 8-byte long value.
			output.writeByte( 'p' );
		}
		else {
			output.writeByte( 's' );
			output.writeLong( (long)(Long)dataobjExpressionId );
		}
    }

	/* *********************************
     * Method readExternal
     ***********************************/

	/**
     * <p>
     * This is an implementation of the Externalizable interface (readExternal)
     * and is used in transmitting the object in a serialized form
     * </p>
     *
     * @param input ObjectInput object from which the fields of the Entity are read
     *
     * @throws IOException and ClassNotFoundException
     */

    @Override
    public void readExternal( ObjectInput input ) throws IOException,ClassNotFoundException {

		byte nullIndicator;
		nullIndicator = input.readByte();
		// Any marker other than 'p' is taken to be followed by a long. On 'p' the field is left
		// untouched, which is null for an instance made with the no-argument constructor.
		if ( nullIndicator != 'p' ) {
			dataobjExpressionId = (Long)input.readLong();
		}
	}

	/* *********************************
     * Predicates
     ***********************************/

	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId) {
		// Each factory encodes its comparison as the operator code that evaluate switches on: 0
		// here, then 4, 5, 8, 6, 7, 1 and 9 below.
		return new BeanPredicate("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);
	}

    public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId) {
        return new BeanPredicate("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
    }

    public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId) {
        return new BeanPredicate("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
    }

    public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId) {
        return new BeanPredicate("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);
    }

    public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId) {
        return new BeanPredicate("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
    }

    public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId) {
        return new BeanPredicate("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
    }

    public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId) {
        return new BeanPredicate("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
    }

    public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId) {
        return new BeanPredicate("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);
    }


	/* *********************************
     * Joins
     ***********************************/


	public static Join getDataobjExpressionIdJoin(int joinType) {

		// Expressions is the base table and DataObj_Expressions the referencing table, joined on
		// Expressions.EXPRESSION_ID = DataObj_Expressions.DATAOBJ_EXPRESSION_ID.
		String[] baseColumns = { "EXPRESSION_ID" };
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };

		Join join = new Join("Expressions", "DataObj_Expressions", baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getReversedDataobjExpressionIdJoin(int joinType) {

		// Same column pairing as the join above, but with DataObj_Expressions as the base table,
		// for queries that start from this table.
		String[] refColumns = { "EXPRESSION_ID" };
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };

		Join join = new Join("DataObj_Expressions", "Expressions", baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getDataobjExpressionIdJoin(int joinType,	String baseTableAlias,	String refTableAlias) {

		String[] baseColumns = { "EXPRESSION_ID" };
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };

		// A null or empty alias falls back to the plain table name; otherwise the table is
		// referenced under the given alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Expressions"): new Table("Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("DataObj_Expressions"): new Table("DataObj_Expressions", refTableAlias);

		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getReversedDataobjExpressionIdJoin(int joinType,	String baseTableAlias,	String refTableAlias) {

		String[] refColumns = { "EXPRESSION_ID" };
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };

		// In the reversed join, refTableAlias applies to Expressions and baseTableAlias applies to
		// DataObj_Expressions.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Expressions"): new Table("Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("DataObj_Expressions"): new Table("DataObj_Expressions", baseTableAlias);

		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}
}
