/*
 * Holds one DO_Expr_Limit record, made of a key id and two ids that point into
 * Numeric_Expressions, and links it to the rest of an in-memory entity data set. Values arrive
 * through the setters or through update from a persistence Row or an EntityRow. updateRelations
 * then looks the three ids up in the parent data set, stores the found entities in the bean fields
 * and records each link in that set's relation index, so the ids and the parent set must be in
 * place before it runs. The evaluate method and the static BeanPredicate factories share one set
 * of operation codes, and the static Join builders describe the same three links for queries.
 * writeExternal and readExternal carry only the three ids.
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
 * Identity rests on dataobjExpressionId alone: equals, hashCode, getPrimaryKey and
 * getPrimaryKeyCriteria all ignore the two range columns and the bean fields.
 */
public class DO_Expr_Limit implements Entity, Externalizable {

    static final long serialVersionUID = 1482411481L;

    /**
     * Cached hash value, with -1 as the not-yet-computed marker. It is neither serialized nor
     * copied, so each new or deserialized instance starts from -1.
     */
    private int hashCode = -1;
    /**
     * Data set that updateRelations searches and updates. writeExternal leaves it out, so a
     * deserialized instance has it null until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor that Java serialization calls for an Externalizable class
     * before readExternal fills the fields. It leaves parentDataSet and all ids null.
     */
    public DO_Expr_Limit() 
    {
        hashCode = -1; 
    }

    /**
     * Binds the entity to a data set without any ids; the ids must be set before getPrimaryKey or
     * updateRelations can do anything useful.
     */
    public DO_Expr_Limit(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three ids into an entity bound to the given data set. The bean fields stay
     * null until updateRelations runs against that set, and the source entity must be non-null.
     */
    public DO_Expr_Limit(EntityDataSet parentDataSet, DO_Expr_Limit entity) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.dataobjExpressionId = entity.getDataobjExpressionId();
        this.startRange = entity.getStartRange();
        this.endRange = entity.getEndRange();
    }

    /**
     * The result equals this entity, because equality depends only on dataobjExpressionId, but it
     * holds none of the resolved beans.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new DO_Expr_Limit(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "DO_Expr_Limit";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The Long id is unboxed into the key's primitive long, so calling this while
     * dataobjExpressionId is null throws NullPointerException. Two entities with the same id give
     * equal keys, which matches equals.
     */
    public EntityKey getPrimaryKey() {
        return new DO_Expr_Limit.DOExprLimitEntityKey(this.dataobjExpressionId);
    }

    /**
     * Row that carries only the key column and leaves START_RANGE and END_RANGE unset.
     */
    public Row getRowWithPK() 
    {
        Row row = new Row("DO_Expr_Limit");
        row.set("DATAOBJ_EXPRESSION_ID",this.dataobjExpressionId);
        return row;
    }

    /**
     * Compares DATAOBJ_EXPRESSION_ID using comparator code 0, the same code that evaluate and
     * dataobjExpressionIdEqual use for equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;

        Column DATAOBJ_EXPRESSION_IDColumn = new Column("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID");
        pkCriteria=new Criteria(DATAOBJ_EXPRESSION_IDColumn, this.dataobjExpressionId, 0);

        return pkCriteria;
    }

    /**
     * getPKColumnDetails hands out this array itself, so callers must not write into it; any
     * change would alter what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"DATAOBJ_EXPRESSION_ID"};

    /**
     * Key column and the sole input to equals, hashCode and the primary key objects.
     */
    private Long dataobjExpressionId;
    /**
     * Id of a Numeric_Expressions row, matched against NUMERIC_EXPRESSION_ID in updateRelations
     * and in getStartRangeJoin.
     */
    private Long startRange;
    /**
     * Same kind of reference as startRange, resolved and joined the same way through END_RANGE.
     */
    private Long endRange;

    /**
     * Resolved entities, filled by updateRelations or the setters. They are not serialized, not
     * copied by getCopy, and not cleared when the matching id changes.
     */
    private DataObj_Expressions dataobjExpressionIdBean;
    private Numeric_Expressions startRangeBean;
    private Numeric_Expressions endRangeBean;

    public static String[] getPKColumnDetails() {
        return DO_Expr_Limit.pkColumns;
    }

    /**
     * Returns true only if every given name is in pkColumns, compared case-sensitively. With no
     * arguments the loop never runs and the result is true. For example, ("DATAOBJ_EXPRESSION_ID",
     * "START_RANGE") returns false at the second name.
     */
    public static boolean isPrimaryKey(String... colName) {
        for( int i=0; i < colName.length; i++ ) {
            if(!ArrayUtils.contains(pkColumns, colName[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps column names to getters. An unknown name also yields null, so a null result cannot tell
     * an unknown column from an unset value.
     */
    public Object get(String columnName) {
        if("DATAOBJ_EXPRESSION_ID".equals(columnName)) {
            return getDataobjExpressionId();
        }else if("START_RANGE".equals(columnName)) {
            return getStartRange();
        }else if("END_RANGE".equals(columnName)) {
            return getEndRange();
        }
        return null;
    }

    /**
     * Changing the id after hashCode has run leaves the cached hash unchanged, and it does not
     * touch dataobjExpressionIdBean; updateRelations must run again to look the new id up.
     */
    public void setDataobjExpressionId(Long dataobjExpressionId) {
        this.dataobjExpressionId = dataobjExpressionId;
    }

    public Long getDataobjExpressionId() {
        return this.dataobjExpressionId;
    }

    public void setStartRange(Long startRange) {
        this.startRange = startRange;
    }

    public Long getStartRange() {
        return this.startRange;
    }

    public void setEndRange(Long endRange) {
        this.endRange = endRange;
    }

    public Long getEndRange() {
        return this.endRange;
    }

    public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean) {
        this.dataobjExpressionIdBean = dataobjExpressionIdBean;
    }

    public DataObj_Expressions getDataobjExpressionIdBean() {
        return this.dataobjExpressionIdBean;
    }

    public void setStartRangeBean(Numeric_Expressions startRangeBean) {
        this.startRangeBean = startRangeBean;
    }

    public Numeric_Expressions getStartRangeBean() {
        return this.startRangeBean;
    }

    public void setEndRangeBean(Numeric_Expressions endRangeBean) {
        this.endRangeBean = endRangeBean;
    }

    public Numeric_Expressions getEndRangeBean() {
        return this.endRangeBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
     * dataobjExpressionIdEqual would.
     */
    public static Predicate getPKPredicate( Long dataobjExpressionId ) {
        return PredicateUtils.allPredicate( new Predicate[] {dataobjExpressionIdEqual(dataobjExpressionId)} );
    }

    /**
     * A null row is ignored. Otherwise all three columns are overwritten, with null when the row
     * has no value for one. Values must be Long, because the casts throw ClassCastException for
     * any other type.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if( row == null ) {
            return; 
        }
        // Rejects a row from another table before any field is touched, so a failed call leaves
        // the entity unchanged.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
        setStartRange((Long)row.get("START_RANGE"));
        setEndRange((Long)row.get("END_RANGE"));
    }

    /**
     * Position 0 feeds dataobjExpressionId, position 1 startRange and position 2 endRange, the
     * same order that get and toString use. A null row is ignored.
     */
    public void update(EntityRow row) throws SQLException {
        if( row != null ) {
            if(!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Fast path for a row that carries every column. Otherwise only the present positions
            // are copied and the rest keep their current values, so a row with only position 2
            // present changes only endRange.
            if(row.allColumnValuesPresent()) {
                setDataobjExpressionId((Long)row.get(0));
                setStartRange((Long)row.get(1));
                setEndRange((Long)row.get(2));
                return;
            }
            if(row.isColumnValuePresent(0)) {
                setDataobjExpressionId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setStartRange((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setEndRange((Long)row.get(2));
            }
        }
    }

    /**
     * Needs parentDataSet whenever any of the three ids is non-null. Each non-null id is looked up
     * by entity key when the referenced table's primary key is the matching column, and through an
     * equality predicate otherwise. A null id or a failed lookup leaves the old bean and the
     * relation index as they were.
     */
    public void updateRelations() {

        DataObj_Expressions dataobjExpressionIdEntity = null;
        if (this.dataobjExpressionId != null) {
            // The key lookup is used only when DATAOBJ_EXPRESSION_ID is that table's primary key;
            // the predicate branch covers a table keyed on other columns.
            if ( DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")) {
                DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey( this.dataobjExpressionId );
                dataobjExpressionIdEntity = (DataObj_Expressions) parentDataSet.getEntity("DataObj_Expressions", key);
            } else {
                BeanPredicate dataobjExpressionIdPredicate = DataObj_Expressions.dataobjExpressionIdEqual(this.dataobjExpressionId);
                dataobjExpressionIdEntity = (DataObj_Expressions) parentDataSet.getEntity(dataobjExpressionIdPredicate);
            }
        }
        if (dataobjExpressionIdEntity != null ) {
            setDataobjExpressionIdBean(dataobjExpressionIdEntity);
            // The column name passed here tells this link apart from the START_RANGE and END_RANGE
            // links below, which target the same Numeric_Expressions table.
            parentDataSet.updateRelationIndex(dataobjExpressionIdEntity, this, "DATAOBJ_EXPRESSION_ID");
        }
        Numeric_Expressions startRangeEntity = null;
        if (this.startRange != null) {
            // Both range columns point at Numeric_Expressions by NUMERIC_EXPRESSION_ID, so the two
            // blocks share this lookup and differ only in the id and the bean setter.
            if ( Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")) {
                Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey( this.startRange );
                startRangeEntity = (Numeric_Expressions) parentDataSet.getEntity("Numeric_Expressions", key);
            } else {
                BeanPredicate startRangePredicate = Numeric_Expressions.numericExpressionIdEqual(this.startRange);
                startRangeEntity = (Numeric_Expressions) parentDataSet.getEntity(startRangePredicate);
            }
        }
        if (startRangeEntity != null ) {
            setStartRangeBean(startRangeEntity);
            parentDataSet.updateRelationIndex(startRangeEntity, this, "START_RANGE");
        }
        Numeric_Expressions endRangeEntity = null;
        if (this.endRange != null) {
            if ( Numeric_Expressions.isPrimaryKey("NUMERIC_EXPRESSION_ID")) {
                Numeric_Expressions.NumericExpressionsEntityKey key = new Numeric_Expressions.NumericExpressionsEntityKey( this.endRange );
                endRangeEntity = (Numeric_Expressions) parentDataSet.getEntity("Numeric_Expressions", key);
            } else {
                BeanPredicate endRangePredicate = Numeric_Expressions.numericExpressionIdEqual(this.endRange);
                endRangeEntity = (Numeric_Expressions) parentDataSet.getEntity(endRangePredicate);
            }
        }
        if (endRangeEntity != null ) {
            setEndRangeBean(endRangeEntity);
            parentDataSet.updateRelationIndex(endRangeEntity, this, "END_RANGE");
        }
    }

    /**
     * Operation codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and
     * 9 not in. These are the same codes the BeanPredicate factories below pass. An unknown
     * column, or any other code such as 2 or 3, yields false.
     */
    public boolean evaluate(String columnName, Object value, int operation) 
    {
        if("DATAOBJ_EXPRESSION_ID".equals(columnName))
        {
            switch(operation) 
            {
            case 0:
                return BeanPredicateUtil.equal(getDataobjExpressionId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getDataobjExpressionId(), value);
            // Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection. A value of
            // another type therefore throws ClassCastException instead of returning false, while
            // codes 0 and 1 accept any object.
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(getDataobjExpressionId(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getDataobjExpressionId(), (Collection)value);
            default:
                return false;
            }
        }
        else if("START_RANGE".equals(columnName))
        {
            switch(operation) 
            {
            case 0:
                return BeanPredicateUtil.equal(getStartRange(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getStartRange(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getStartRange(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getStartRange(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getStartRange(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getStartRange(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(getStartRange(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getStartRange(), (Collection)value);
            default:
                return false;
            }
        }
        else if("END_RANGE".equals(columnName))
        {
            switch(operation) 
            {
            case 0:
                return BeanPredicateUtil.equal(getEndRange(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getEndRange(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getEndRange(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getEndRange(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getEndRange(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getEndRange(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(getEndRange(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getEndRange(), (Collection)value);
            default:
                return false;
            }
        }
        return false; 
    }

    /**
     * Any subclass instance passes the instanceof check. Two entities with null ids are equal, one
     * null and one non-null are not, and otherwise the ids are compared with Long.equals.
     * startRange and endRange play no part.
     */
    public boolean equals(Object object) {
        if ( object == null) {
            return false;
        }
        if ( this == object) {
            return true;
        }
        if( !(object instanceof DO_Expr_Limit) ) {
            return false;
        }
        DO_Expr_Limit passedDO_Expr_Limit = (DO_Expr_Limit) object;
        boolean isPassedDataobjExpressionIdNull = passedDO_Expr_Limit.getDataobjExpressionId() == null;
        boolean isThisDataobjExpressionIdNull = this.dataobjExpressionId == null;
        if( ! ( isPassedDataobjExpressionIdNull && isThisDataobjExpressionIdNull ) ) {
            if( isPassedDataobjExpressionIdNull || isThisDataobjExpressionIdNull ) {
                return false;
            }
            if(!passedDO_Expr_Limit.getDataobjExpressionId().equals(this.dataobjExpressionId) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Computes the hash once by adding the id's hash to the -1 marker, then returns the cached
     * value. With id 5 the result is -1 + 5 = 4. With a null id it stays -1, which agrees with
     * equals treating two null ids as equal. Set the id before storing the entity in a hash-based
     * collection.
     */
    public int hashCode() {
        if ( this.hashCode == -1 && this.dataobjExpressionId != null ) {
            this.hashCode+=this.dataobjExpressionId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Produces text such as DO_Expr_Limit={DATAOBJ_EXPRESSION_ID=7,START_RANGE=null,END_RANGE=3},
     * with unset values printed as null.
     */
    public String toString() {
        String EQUAL = "=";
        String COMMA = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(EQUAL);
        sb.append("{");
        sb.append("DATAOBJ_EXPRESSION_ID");
        sb.append(EQUAL);
        sb.append(getDataobjExpressionId());
        sb.append(COMMA);
        sb.append("START_RANGE");
        sb.append(EQUAL);
        sb.append(getStartRange());
        sb.append(COMMA);
        sb.append("END_RANGE");
        sb.append(EQUAL);
        sb.append(getEndRange());
        sb.append("}");
        return sb.toString();
    }

    // 'p' marks a null value, 's' a present one
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each field is written as one marker byte, followed by an 8-byte long only when the value
        // is present, always in the order id, startRange, endRange. readExternal must read in
        // exactly this order. A record with all three set takes 27 bytes; one with all null takes
        // 3 bytes.
        if ( this.dataobjExpressionId == null ) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.dataobjExpressionId);
        }
        if ( this.startRange == null ) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.startRange);
        }
        if ( this.endRange == null ) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.endRange);
        }
    }

    /**
     * Reads the fields in the order writeExternal wrote them, and any marker other than 'p' counts
     * as present. An absent field is left as it was, which is null on an instance from the
     * no-argument constructor. parentDataSet and the beans stay unset, so setParentDataSet and
     * updateRelations must follow before relations are used.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if ( in.readByte() != 'p' ) {
            this.dataobjExpressionId = in.readLong();
        }
        if ( in.readByte() != 'p' ) {
            this.startRange = in.readLong();
        }
        if ( in.readByte() != 'p' ) {
            this.endRange = in.readLong();
        }
    }

    /**
     * These factories pass the same operation codes that evaluate accepts. The In and NotIn forms
     * take a List, matching the Collection cast that evaluate applies for codes 8 and 9.
     */
    public static BeanPredicate dataobjExpressionIdEqual( Long dataobjExpressionId ) {
        return new BeanPredicate("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,0);
    }

    public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual( Long dataobjExpressionId ) {
        return new BeanPredicate("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,4);
    }

    public static BeanPredicate dataobjExpressionIdGreaterThan( Long dataobjExpressionId ) {
        return new BeanPredicate("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,5);
    }

    public static BeanPredicate dataobjExpressionIdIn( List<Long> dataobjExpressionId ) {
        return new BeanPredicate("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,8);
    }

    public static BeanPredicate dataobjExpressionIdLessThanOrEqual( Long dataobjExpressionId ) {
        return new BeanPredicate("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,6);
    }

    public static BeanPredicate dataobjExpressionIdLessThan( Long dataobjExpressionId ) {
        return new BeanPredicate("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,7);
    }

    public static BeanPredicate dataobjExpressionIdNotEqual( Long dataobjExpressionId ) {
        return new BeanPredicate("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,1);
    }

    public static BeanPredicate dataobjExpressionIdNotIn( List<Long> dataobjExpressionId ) {
        return new BeanPredicate("DO_Expr_Limit","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,9);
    }

    public static BeanPredicate startRangeEqual( Long startRange ) {
        return new BeanPredicate("DO_Expr_Limit","START_RANGE",startRange,0);
    }

    public static BeanPredicate startRangeGreaterThanOrEqual( Long startRange ) {
        return new BeanPredicate("DO_Expr_Limit","START_RANGE",startRange,4);
    }

    public static BeanPredicate startRangeGreaterThan( Long startRange ) {
        return new BeanPredicate("DO_Expr_Limit","START_RANGE",startRange,5);
    }

    public static BeanPredicate startRangeIn( List<Long> startRange ) {
        return new BeanPredicate("DO_Expr_Limit","START_RANGE",startRange,8);
    }

    public static BeanPredicate startRangeLessThanOrEqual( Long startRange ) {
        return new BeanPredicate("DO_Expr_Limit","START_RANGE",startRange,6);
    }

    public static BeanPredicate startRangeLessThan( Long startRange ) {
        return new BeanPredicate("DO_Expr_Limit","START_RANGE",startRange,7);
    }

    public static BeanPredicate startRangeNotEqual( Long startRange ) {
        return new BeanPredicate("DO_Expr_Limit","START_RANGE",startRange,1);
    }

    public static BeanPredicate startRangeNotIn( List<Long> startRange ) {
        return new BeanPredicate("DO_Expr_Limit","START_RANGE",startRange,9);
    }

    public static BeanPredicate endRangeEqual( Long endRange ) {
        return new BeanPredicate("DO_Expr_Limit","END_RANGE",endRange,0);
    }

    public static BeanPredicate endRangeGreaterThanOrEqual( Long endRange ) {
        return new BeanPredicate("DO_Expr_Limit","END_RANGE",endRange,4);
    }

    public static BeanPredicate endRangeGreaterThan( Long endRange ) {
        return new BeanPredicate("DO_Expr_Limit","END_RANGE",endRange,5);
    }

    public static BeanPredicate endRangeIn( List<Long> endRange ) {
        return new BeanPredicate("DO_Expr_Limit","END_RANGE",endRange,8);
    }

    public static BeanPredicate endRangeLessThanOrEqual( Long endRange ) {
        return new BeanPredicate("DO_Expr_Limit","END_RANGE",endRange,6);
    }

    public static BeanPredicate endRangeLessThan( Long endRange ) {
        return new BeanPredicate("DO_Expr_Limit","END_RANGE",endRange,7);
    }

    public static BeanPredicate endRangeNotEqual( Long endRange ) {
        return new BeanPredicate("DO_Expr_Limit","END_RANGE",endRange,1);
    }

    public static BeanPredicate endRangeNotIn( List<Long> endRange ) {
        return new BeanPredicate("DO_Expr_Limit","END_RANGE",endRange,9);
    }

    /**
     * Joins DataObj_Expressions, as the base table, to DO_Expr_Limit, as the referencing table, on
     * the column both share, DATAOBJ_EXPRESSION_ID. joinType_ is passed through unchanged.
     */
    public static Join getDataobjExpressionIdJoin( int joinType_ ) {
        String[] baseColumns_ = {"DATAOBJ_EXPRESSION_ID"};
        String[] refColumns_ = {"DATAOBJ_EXPRESSION_ID"};
        return new Join("DataObj_Expressions", "DO_Expr_Limit", baseColumns_, refColumns_,joinType_ );
    }

    /**
     * Same column pair with the roles swapped, so DO_Expr_Limit becomes the base table.
     */
    public static Join getReversedDataobjExpressionIdJoin( int joinType_) {
        String[] refColumns_ = {"DATAOBJ_EXPRESSION_ID"};
        String[] baseColumns_ = {"DATAOBJ_EXPRESSION_ID"};
        return new Join("DO_Expr_Limit", "DataObj_Expressions", baseColumns_, refColumns_,joinType_ );
    }

    /**
     * A null or empty alias gives the plain table name. The base alias goes to DataObj_Expressions
     * and the ref alias to DO_Expr_Limit.
     */
    public static Join getDataobjExpressionIdJoin( int joinType_, String baseTableAlias_, String refTableAlias_ ) {
        String[] baseColumns_ = {"DATAOBJ_EXPRESSION_ID"};
        String[] refColumns_ = {"DATAOBJ_EXPRESSION_ID"};
        Table baseTable_ = baseTableAlias_ != null && !baseTableAlias_.isEmpty()?new Table("DataObj_Expressions", baseTableAlias_):new Table("DataObj_Expressions");
        Table refTable_ = refTableAlias_ != null && !refTableAlias_.isEmpty()?new Table("DO_Expr_Limit", refTableAlias_):new Table("DO_Expr_Limit");
        return new Join(baseTable_, refTable_, baseColumns_, refColumns_,joinType_ );
    }

    /**
     * Aliases follow the role, not the table. Here baseTableAlias_ names DO_Expr_Limit and
     * refTableAlias_ names DataObj_Expressions, the reverse of the non-reversed builder.
     */
    public static Join getReversedDataobjExpressionIdJoin( int joinType_, String baseTableAlias_, String refTableAlias_  ) {
        String[] refColumns_ = {"DATAOBJ_EXPRESSION_ID"};
        String[] baseColumns_ = {"DATAOBJ_EXPRESSION_ID"};
        Table refTable_ = refTableAlias_ != null && !refTableAlias_.isEmpty()?new Table("DataObj_Expressions", refTableAlias_):new Table("DataObj_Expressions");
        Table baseTable_ = baseTableAlias_ != null && !baseTableAlias_.isEmpty()?new Table("DO_Expr_Limit", baseTableAlias_):new Table("DO_Expr_Limit");
        return new Join(baseTable_, refTable_, baseColumns_, refColumns_,joinType_ );
    }

    /**
     * Links Numeric_Expressions.NUMERIC_EXPRESSION_ID to DO_Expr_Limit.START_RANGE; the END_RANGE
     * builders below have the same shape.
     */
    public static Join getStartRangeJoin( int joinType_ ) {
        String[] baseColumns_ = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns_ = {"START_RANGE"};
        return new Join("Numeric_Expressions", "DO_Expr_Limit", baseColumns_, refColumns_,joinType_ );
    }

    public static Join getReversedStartRangeJoin( int joinType_) {
        String[] refColumns_ = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns_ = {"START_RANGE"};
        return new Join("DO_Expr_Limit", "Numeric_Expressions", baseColumns_, refColumns_,joinType_ );
    }

    public static Join getStartRangeJoin( int joinType_, String baseTableAlias_, String refTableAlias_ ) {
        String[] baseColumns_ = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns_ = {"START_RANGE"};
        Table baseTable_ = baseTableAlias_ != null && !baseTableAlias_.isEmpty()?new Table("Numeric_Expressions", baseTableAlias_):new Table("Numeric_Expressions");
        Table refTable_ = refTableAlias_ != null && !refTableAlias_.isEmpty()?new Table("DO_Expr_Limit", refTableAlias_):new Table("DO_Expr_Limit");
        return new Join(baseTable_, refTable_, baseColumns_, refColumns_,joinType_ );
    }

    /**
     * As in the other reversed builders, baseTableAlias_ applies to DO_Expr_Limit and
     * refTableAlias_ to Numeric_Expressions.
     */
    public static Join getReversedStartRangeJoin( int joinType_, String baseTableAlias_, String refTableAlias_  ) {
        String[] refColumns_ = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns_ = {"START_RANGE"};
        Table refTable_ = refTableAlias_ != null && !refTableAlias_.isEmpty()?new Table("Numeric_Expressions", refTableAlias_):new Table("Numeric_Expressions");
        Table baseTable_ = baseTableAlias_ != null && !baseTableAlias_.isEmpty()?new Table("DO_Expr_Limit", baseTableAlias_):new Table("DO_Expr_Limit");
        return new Join(baseTable_, refTable_, baseColumns_, refColumns_,joinType_ );
    }

    /**
     * Same as getStartRangeJoin but on END_RANGE. A query that joins both ranges to
     * Numeric_Expressions needs the alias forms, so that the two uses of that table get distinct
     * names.
     */
    public static Join getEndRangeJoin( int joinType_ ) {
        String[] baseColumns_ = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns_ = {"END_RANGE"};
        return new Join("Numeric_Expressions", "DO_Expr_Limit", baseColumns_, refColumns_,joinType_ );
    }

    public static Join getReversedEndRangeJoin( int joinType_) {
        String[] refColumns_ = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns_ = {"END_RANGE"};
        return new Join("DO_Expr_Limit", "Numeric_Expressions", baseColumns_, refColumns_,joinType_ );
    }

    public static Join getEndRangeJoin( int joinType_, String baseTableAlias_, String refTableAlias_ ) {
        String[] baseColumns_ = {"NUMERIC_EXPRESSION_ID"};
        String[] refColumns_ = {"END_RANGE"};
        Table baseTable_ = baseTableAlias_ != null && !baseTableAlias_.isEmpty()?new Table("Numeric_Expressions", baseTableAlias_):new Table("Numeric_Expressions");
        Table refTable_ = refTableAlias_ != null && !refTableAlias_.isEmpty()?new Table("DO_Expr_Limit", refTableAlias_):new Table("DO_Expr_Limit");
        return new Join(baseTable_, refTable_, baseColumns_, refColumns_,joinType_ );
    }

    public static Join getReversedEndRangeJoin( int joinType_, String baseTableAlias_, String refTableAlias_  ) {
        String[] refColumns_ = {"NUMERIC_EXPRESSION_ID"};
        String[] baseColumns_ = {"END_RANGE"};
        Table refTable_ = refTableAlias_ != null && !refTableAlias_.isEmpty()?new Table("Numeric_Expressions", refTableAlias_):new Table("Numeric_Expressions");
        Table baseTable_ = baseTableAlias_ != null && !baseTableAlias_.isEmpty()?new Table("DO_Expr_Limit", baseTableAlias_):new Table("DO_Expr_Limit");
        return new Join(baseTable_, refTable_, baseColumns_, refColumns_,joinType_ );
    }

    /**
     * Immutable key that holds the id as a primitive long, with its hash fixed at construction so
     * it stays stable as a hash key.
     */
    public static class DOExprLimitEntityKey implements EntityKey 
    {
        private final int hashCode;
        private final long dataobjExpressionId;


        public DOExprLimitEntityKey( long dataobjExpressionId ) 
        {
            this.dataobjExpressionId = dataobjExpressionId;
            this.hashCode = Long.valueOf( this.dataobjExpressionId ).hashCode();

        }


        public boolean equals( Object object ) {
            if( this == object ) {
                return true;
            }
            // The exact class check means a subclass key never equals a plain one, unlike the
            // entity's instanceof test.
            if( object == null || this.getClass() != object.getClass() ) {
                return false;
            }
            final DOExprLimitEntityKey passedEntityKey = (DOExprLimitEntityKey) object;

            if ( this.dataobjExpressionId != passedEntityKey.dataobjExpressionId  ) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        public String toString() 
        {
            // Prints the id in brackets, for example [42].
            return "[" + this.dataobjExpressionId + "]";
        }

    }

}
