/*
 * Maps one row of the Date_Cond_Expr table to an in-memory entity with four nullable Long ids.
 * TIME_EXPRESSION_ID is the primary key and also points at a Time_Expressions row.
 * CONDITIONAL_EXPRESSION_ID points at Boolean_Expressions, and TRUE_EXPRESSION_ID and
 * FALSE_EXPRESSION_ID point at Time_Expressions. Values arrive through the two update methods or
 * readExternal; updateRelations then resolves the ids to related beans in the same parent
 * EntityDataSet and registers those links there. evaluate answers column comparisons using the
 * operator codes the static BeanPredicate factories pack, while the static Join builders describe
 * the same four relations for queries. Equality and hashing rest on the primary key alone.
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
 * Implements Entity so a dataset can hold, copy and link it, and Externalizable so only the four
 * ids are written; the related beans, the dataset reference and the cached hash are not written
 * and start empty after reading.
 */
public class Date_Cond_Expr implements Entity, Externalizable {
	
   /**
    * Compared on deserialization against the value recorded in the stream, so changing it makes
    * earlier written streams unreadable by this class.
    */
   static final long serialVersionUID = -713483379;
   /**
    * -1 marks the hash as not yet computed; hashCode fills it in from the primary key on first
    * use, and every constructor sets it back to -1.
    */
   private int hashCode = -1;
   /**
    * Dataset that owns this entity; updateRelations looks related entities up in it, so it must be
    * set before that call whenever any of the four ids is non-null. It is not serialized.
    */
   private EntityDataSet parentDataSet;

   /**
    * Constructor for Date_Cond_Expr.
    */
    public Date_Cond_Expr() {
         // The public no-arg form is also the one Externalizable instantiates before readExternal
         // fills the ids; the dataset stays null until setParentDataSet is called.
         this.hashCode = -1;
    }

   /**
    * Constructor for Date_Cond_Expr with reference to a dataset.
    */
    public Date_Cond_Expr(EntityDataSet dataSet) {
        this.parentDataSet = dataSet;
        this.hashCode = -1;
    }

   /**
    * Constructor for this class with a copy of the column values of a member of the same class,
    * belonging to the given dataset.
    */
    public Date_Cond_Expr(EntityDataSet toDataSet, Date_Cond_Expr sourceDate_Cond_Expr) {
        // Only the four id values are carried over; the related beans stay null, so
        // updateRelations must run against toDataSet to link the copy to that dataset's entities.
        this.parentDataSet = toDataSet;
        this.hashCode = -1;
        this.timeExpressionId = sourceDate_Cond_Expr.getTimeExpressionId();
        this.conditionalExpressionId = sourceDate_Cond_Expr.getConditionalExpressionId();
        this.trueExpressionId = sourceDate_Cond_Expr.getTrueExpressionId();
        this.falseExpressionId = sourceDate_Cond_Expr.getFalseExpressionId();
    }

   /**
    * Builds a copy of the current entity class instance that refers to the specified dataSet.
    */
    public Entity getCopy(EntityDataSet dataSet) {
        // Delegates to the copying constructor, so the result has the same ids, no beans and a
        // fresh hash cache.
        return new Date_Cond_Expr(dataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Date_Cond_Expr";
    }

   /**
     * Returns the reference to the dataSet which contains this member.
     */
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

   /**
     * Sets the reference to the parent dataSet.
     */
    public void setParentDataSet(EntityDataSet dataSet) {
        this.parentDataSet = dataSet;
    }

    public EntityKey getPrimaryKey() {
        // The key's constructor takes a primitive long, so the Long id is unboxed here and calling
        // this while the id is null throws NullPointerException; set the id first.
        return new DateCondExprEntityKey(this.timeExpressionId);
    }

    public Row getRowWithPK() {
        // The row carries only the primary key column, which is enough to identify this entity's
        // row without its other values.
        Row currentRow = new Row("Date_Cond_Expr");
        currentRow.set("TIME_EXPRESSION_ID", this.timeExpressionId);
        return currentRow;
    }

    public Criteria getPrimaryKeyCriteria() {
        // Builds TIME_EXPRESSION_ID = current id, for locating this entity's row in the database;
        // a null id is passed as the value unchanged.
        Criteria criteria = null;
        Column TIME_EXPRESSION_IDColumn = new Column("Date_Cond_Expr","TIME_EXPRESSION_ID");
        // operator 0 is "equal"
        criteria = new Criteria(TIME_EXPRESSION_IDColumn,(Object)this.timeExpressionId,0);
        return criteria;
    }

   /**
    * PrimaryKey class.
    */	
    public static class DateCondExprEntityKey implements EntityKey {
		
        /**
         * Hash is computed once in the constructor from the long id, and since both fields are
         * final it never goes stale; for id 42, Long.hashCode gives 42.
         */
        private final int hashCode;
        private final long timeExpressionId;

        public DateCondExprEntityKey(long timeExpressionId) {
            this.timeExpressionId = timeExpressionId;
            this.hashCode = Long.hashCode(timeExpressionId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // Uses an exact class match rather than instanceof, so a key of any other class is
            // never equal even when it holds the same id.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            DateCondExprEntityKey passedEntityKey = (DateCondExprEntityKey) o;

            if (this.timeExpressionId != passedEntityKey.timeExpressionId) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Renders the id in square brackets, so id 42 gives [42].
            return "[" +
                ""+timeExpressionId +
                "]";
        }
    }

    /**
     * Single-element list of primary key column names; isPrimaryKey tests against it, and
     * getPKColumnDetails hands out this same array rather than a copy, so a caller writing into it
     * changes what isPrimaryKey accepts.
     */
    private static String [] pkColumns = {"TIME_EXPRESSION_ID"};
    /**
     * Primary key; updateRelations also resolves it against Time_Expressions. Each of the four ids
     * may be null, and a null travels through serialization as a lone 'p' marker byte.
     */
    private Long timeExpressionId;
    private Long conditionalExpressionId;
    private Long trueExpressionId;
    private Long falseExpressionId;
    /**
     * Related entities filled by updateRelations or by the setters. They are not copied, compared,
     * hashed or serialized, and updateRelations leaves a bean as it was when its lookup finds
     * nothing.
     */
    private Time_Expressions timeExpressionIdBean;
    private Boolean_Expressions conditionalExpressionIdBean;
    private Time_Expressions trueExpressionIdBean;
    private Time_Expressions falseExpressionIdBean;

    public static String [] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a primary key column, matched exactly with case.
     * isPrimaryKey("TIME_EXPRESSION_ID") is true, adding "TRUE_EXPRESSION_ID" makes it false, and
     * a call with no names returns true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for(int index=0; index < columnNames.length; index++) {
            if(!ArrayUtils.contains(pkColumns, columnNames[index])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks a value up by its exact database column name; an unknown name returns null, which
     * cannot be told apart from a known column whose value is null.
     */
    public  Object get(String columnName) {
        if ("TIME_EXPRESSION_ID".equals(columnName)) {
            return this.getTimeExpressionId();
        }
        if ("CONDITIONAL_EXPRESSION_ID".equals(columnName)) {
            return this.getConditionalExpressionId();
        }
        if ("TRUE_EXPRESSION_ID".equals(columnName)) {
            return this.getTrueExpressionId();
        }
        if ("FALSE_EXPRESSION_ID".equals(columnName)) {
            return this.getFalseExpressionId();
        }
        return null;
    }

    /**
     * The id setters only store the value: they do not clear the matching bean, and changing the
     * primary key after hashCode has run does not refresh the cached hash.
     */
    public void setTimeExpressionId(Long timeExpressionId) {
        this.timeExpressionId = timeExpressionId;
    }

    public Long getTimeExpressionId() {
        return timeExpressionId;
    }

    public void setConditionalExpressionId(Long conditionalExpressionId) {
        this.conditionalExpressionId = conditionalExpressionId;
    }

    public Long getConditionalExpressionId() {
        return conditionalExpressionId;
    }

    public void setTrueExpressionId(Long trueExpressionId) {
        this.trueExpressionId = trueExpressionId;
    }

    public Long getTrueExpressionId() {
        return trueExpressionId;
    }

    public void setFalseExpressionId(Long falseExpressionId) {
        this.falseExpressionId = falseExpressionId;
    }

    public Long getFalseExpressionId() {
        return falseExpressionId;
    }

    /**
     * The bean setters only store the reference; they neither change the id fields nor touch the
     * dataset's relation index, which is updateRelations' job.
     */
    public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean) {
        this.timeExpressionIdBean = timeExpressionIdBean;
    }

    public Time_Expressions getTimeExpressionIdBean() {
        return this.timeExpressionIdBean;
    }

    public void setConditionalExpressionIdBean(Boolean_Expressions conditionalExpressionIdBean) {
        this.conditionalExpressionIdBean = conditionalExpressionIdBean;
    }

    public Boolean_Expressions getConditionalExpressionIdBean() {
        return this.conditionalExpressionIdBean;
    }

    public void setTrueExpressionIdBean(Time_Expressions trueExpressionIdBean) {
        this.trueExpressionIdBean = trueExpressionIdBean;
    }

    public Time_Expressions getTrueExpressionIdBean() {
        return this.trueExpressionIdBean;
    }

    public void setFalseExpressionIdBean(Time_Expressions falseExpressionIdBean) {
        this.falseExpressionIdBean = falseExpressionIdBean;
    }

    public Time_Expressions getFalseExpressionIdBean() {
        return this.falseExpressionIdBean;
    }

    /**
     * Builds a predicate that matches entities whose TIME_EXPRESSION_ID equals the given id,
     * taking the equality factory below and wrapping it in PredicateUtils.allPredicate.
     */
    public static Predicate getPKPredicate(Long timeExpressionId) {
        return PredicateUtils.allPredicate(new Predicate[] {Date_Cond_Expr.timeExpressionIdEqual(timeExpressionId)});
    }

    public  void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves every field as it was.
        if (row == null) {
            return;
        }
        // Compares the row's original table name against Date_Cond_Expr, so a row from another
        // table is rejected before any field changes.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All four columns are overwritten by name, each cast to Long. A non-Long value throws
        // ClassCastException partway through, leaving the fields already set changed.
        this.setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
        this.setConditionalExpressionId((Long)row.get("CONDITIONAL_EXPRESSION_ID"));
        this.setTrueExpressionId((Long)row.get("TRUE_EXPRESSION_ID"));
        this.setFalseExpressionId((Long)row.get("FALSE_EXPRESSION_ID"));
    }

    /**
     * Merges an EntityRow by column position rather than by name. A null entityRow is ignored, and
     * a row of another table throws IllegalArgumentException before any field changes.
     */
    public void update(EntityRow entityRow) throws SQLException {
        if(entityRow != null) {
            if(!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // column positions: 0 TIME_EXPRESSION_ID, 1 CONDITIONAL_EXPRESSION_ID, 2 TRUE_EXPRESSION_ID, 3 FALSE_EXPRESSION_ID
            if(entityRow.allColumnValuesPresent()) {
                // When every column is present, all four ids are replaced and the method returns
                // without the per-column checks.
                this.setTimeExpressionId((Long)entityRow.get(0));
                this.setConditionalExpressionId((Long)entityRow.get(1));
                this.setTrueExpressionId((Long)entityRow.get(2));
                this.setFalseExpressionId((Long)entityRow.get(3));
                return;
            }
            // Otherwise only the present positions overwrite their fields and the rest keep their
            // values. If only positions 0 and 2 are present, timeExpressionId and trueExpressionId
            // change while conditionalExpressionId and falseExpressionId stay as they were.
            if(entityRow.isColumnValuePresent(0)) {
                this.setTimeExpressionId((Long)entityRow.get(0));
            }
            if(entityRow.isColumnValuePresent(1)) {
                this.setConditionalExpressionId((Long)entityRow.get(1));
            }
            if(entityRow.isColumnValuePresent(2)) {
                this.setTrueExpressionId((Long)entityRow.get(2));
            }
            if(entityRow.isColumnValuePresent(3)) {
                this.setFalseExpressionId((Long)entityRow.get(3));
            }
        }
    }

    /**
     * Resolves each non-null id to the matching entity in parentDataSet, in the order primary key,
     * conditional, true, false. Each entity found is stored in its bean field, and the link is
     * recorded through updateRelationIndex under this table's column name. A null id skips its
     * lookup.
     */
    public void updateRelations() {
        Time_Expressions dateCondExprFkEntity = null;
        // The primary key doubles as a reference to the Time_Expressions row with the same id.
        if(this.timeExpressionId != null) {
            // When the referenced column is Time_Expressions' primary key, the entity is fetched
            // by entity key; otherwise the dataset is searched with an equality predicate on that
            // column.
            if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
                Time_Expressions.TimeExpressionsEntityKey entityKey = 
                    new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId);
                dateCondExprFkEntity =
                    (Time_Expressions) parentDataSet.getEntity("Time_Expressions", entityKey);
            } else {
                BeanPredicate dateCondExprFkPredicate =
                    Time_Expressions.timeExpressionIdEqual(this.timeExpressionId);
                dateCondExprFkEntity = 
                    (Time_Expressions) parentDataSet.getEntity(dateCondExprFkPredicate);
            }
        }
        if(dateCondExprFkEntity != null) {
            this.setTimeExpressionIdBean(dateCondExprFkEntity);
            parentDataSet.updateRelationIndex(dateCondExprFkEntity, this, "TIME_EXPRESSION_ID");
        }

        Boolean_Expressions dateCondExprFk2Entity = null;
        if(this.conditionalExpressionId != null) {
            // Same choice for Boolean_Expressions, tested on its BOOLEAN_EXPRESSION_ID column,
            // since that is the column the conditional id refers to.
            if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
                Boolean_Expressions.BooleanExpressionsEntityKey entityKey = 
                    new Boolean_Expressions.BooleanExpressionsEntityKey(conditionalExpressionId);
                dateCondExprFk2Entity =
                    (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", entityKey);
            } else {
                BeanPredicate dateCondExprFk2Predicate =
                    Boolean_Expressions.booleanExpressionIdEqual(this.conditionalExpressionId);
                dateCondExprFk2Entity = 
                    (Boolean_Expressions) parentDataSet.getEntity(dateCondExprFk2Predicate);
            }
        }
        if(dateCondExprFk2Entity != null) {
            this.setConditionalExpressionIdBean(dateCondExprFk2Entity);
            parentDataSet.updateRelationIndex(dateCondExprFk2Entity, this, "CONDITIONAL_EXPRESSION_ID");
        }

        Time_Expressions dateCondExprFk3Entity = null;
        // The true and false ids also refer to Time_Expressions by TIME_EXPRESSION_ID, so their
        // blocks repeat the first lookup with their own ids; equal ids resolve to the same entity.
        if(this.trueExpressionId != null) {
            if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
                Time_Expressions.TimeExpressionsEntityKey entityKey = 
                    new Time_Expressions.TimeExpressionsEntityKey(trueExpressionId);
                dateCondExprFk3Entity =
                    (Time_Expressions) parentDataSet.getEntity("Time_Expressions", entityKey);
            } else {
                BeanPredicate dateCondExprFk3Predicate =
                    Time_Expressions.timeExpressionIdEqual(this.trueExpressionId);
                dateCondExprFk3Entity = 
                    (Time_Expressions) parentDataSet.getEntity(dateCondExprFk3Predicate);
            }
        }
        if(dateCondExprFk3Entity != null) {
            this.setTrueExpressionIdBean(dateCondExprFk3Entity);
            parentDataSet.updateRelationIndex(dateCondExprFk3Entity, this, "TRUE_EXPRESSION_ID");
        }

        Time_Expressions dateCondExprFk4Entity = null;
        if(this.falseExpressionId != null) {
            if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
                Time_Expressions.TimeExpressionsEntityKey entityKey = 
                    new Time_Expressions.TimeExpressionsEntityKey(falseExpressionId);
                dateCondExprFk4Entity =
                    (Time_Expressions) parentDataSet.getEntity("Time_Expressions", entityKey);
            } else {
                BeanPredicate dateCondExprFk4Predicate =
                    Time_Expressions.timeExpressionIdEqual(this.falseExpressionId);
                dateCondExprFk4Entity = 
                    (Time_Expressions) parentDataSet.getEntity(dateCondExprFk4Predicate);
            }
        }
        if(dateCondExprFk4Entity != null) {
            this.setFalseExpressionIdBean(dateCondExprFk4Entity);
            // Each registration passes its own column name, the only argument that tells the three
            // Time_Expressions links apart.
            parentDataSet.updateRelationIndex(dateCondExprFk4Entity, this, "FALSE_EXPRESSION_ID");
        }

    }

    /**
     * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
     * 6 less or equal, 7 less than, 8 in, 9 not in.
     */
    @Override
	public boolean evaluate(String name, Object value, int op) {
		// The column is chosen by exact name. For codes 4 to 7 value is cast to Long and for 8 and
		// 9 to Collection, so a value of another type throws ClassCastException; codes 0 and 1
		// accept any Object. With TRUE_EXPRESSION_ID set, evaluate("TRUE_EXPRESSION_ID", 8L, 2)
		// returns false because code 2 has no case.
		if ("TIME_EXPRESSION_ID".equals(name)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal (getTimeExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual (getTimeExpressionId(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual (getTimeExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan (getTimeExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual (getTimeExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan (getTimeExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in (getTimeExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn (getTimeExpressionId(), (Collection)value);	
			}
		}
		// Same operator table, applied to CONDITIONAL_EXPRESSION_ID.
		if ("CONDITIONAL_EXPRESSION_ID".equals(name)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal (getConditionalExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual (getConditionalExpressionId(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual (getConditionalExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan (getConditionalExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual (getConditionalExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan (getConditionalExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in (getConditionalExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn (getConditionalExpressionId(), (Collection)value);	
			}
		}
		// Same operator table, applied to TRUE_EXPRESSION_ID.
		if ("TRUE_EXPRESSION_ID".equals(name)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal (getTrueExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual (getTrueExpressionId(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual (getTrueExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan (getTrueExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual (getTrueExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan (getTrueExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in (getTrueExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn (getTrueExpressionId(), (Collection)value);	
			}
		}
		// Same operator table, applied to FALSE_EXPRESSION_ID.
		if ("FALSE_EXPRESSION_ID".equals(name)) {
			switch (op) {
				case 0:
					return BeanPredicateUtil.equal (getFalseExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual (getFalseExpressionId(), value);	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual (getFalseExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan (getFalseExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual (getFalseExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan (getFalseExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in (getFalseExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn (getFalseExpressionId(), (Collection)value);	
			}
		}
		// Reached for names other than the four columns and for operator codes that have no case.
		return false;
	}

    @Override
    public boolean equals(Object dateCondExpr) {
        // Null is never equal. Because the type test uses instanceof, a subclass instance with the
        // same key can also be equal.
        if (dateCondExpr == null) {
            return false;
        }
        
        if (this == dateCondExpr) {
            return true;
        }

        if (!(dateCondExpr instanceof Date_Cond_Expr)) {
            return false;
        }

        Date_Cond_Expr passedDate_Cond_Expr = (Date_Cond_Expr)dateCondExpr;

        // Only primary keys are compared: two ids equal by Long.equals match, two nulls also
        // match, and exactly one null does not. Entities with different conditional, true or false
        // ids but the same key are therefore equal.
        boolean isPassedTimeExpressionIdNull = (passedDate_Cond_Expr.getTimeExpressionId() == null);
        boolean isThisTimeExpressionIdNull = (this.timeExpressionId == null);
        if (!isPassedTimeExpressionIdNull
                && !isThisTimeExpressionIdNull) {
            if (!passedDate_Cond_Expr.getTimeExpressionId().equals(this.timeExpressionId)) {
                return false;
            }
        } else if (isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Returns the hashcode of the Entity.
     */
    @Override
    public int hashCode() {
        // Computed lazily as -1 plus the key's hash: id 10 gives -1 + 10 = 9, which is then kept
        // because it is no longer -1, and which is one less than DateCondExprEntityKey's hash for
        // the same id. With a null id the field stays -1 and is returned as is. Id 0 yields -1 on
        // every call, the same value each time.
        if(hashCode == -1) {
            if(this.timeExpressionId != null) {
                hashCode += this.timeExpressionId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * String representation of the value of the current instance of "Date_Cond_Expr".
     */
    @Override
    public String toString() {
        // For ids 5, 7, 8 and null this produces
        // Date_Cond_Expr={TIME_EXPRESSION_ID=5,CONDITIONAL_EXPRESSION_ID=7,TRUE_EXPRESSION_ID=8,FALSE_EXPRESSION_ID=null},
        // with a null id printed as the text null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TIME_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getTimeExpressionId());
        sb.append(comma);
        sb.append("CONDITIONAL_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getConditionalExpressionId());
        sb.append(comma);
        sb.append("TRUE_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getTrueExpressionId());
        sb.append(comma);
        sb.append("FALSE_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getFalseExpressionId());
        sb.append("}");
        return sb.toString();
    }

   /**
     * Serializes this object to a serializaton stream.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each id is written in a fixed order as one marker byte, 'p' for null, or 's' followed by
        // the eight-byte long. Ids 5, null, 8, 9 therefore take 9, 1, 9 and 9 bytes. readExternal
        // must read in exactly this order.
        if(this.timeExpressionId == null) {
            out.writeByte('p'); //no i18n
        } else {
            out.writeByte('s'); //no i18n
            out.writeLong(this.timeExpressionId);
        }
        if(this.conditionalExpressionId == null) {
            out.writeByte('p'); //no i18n
        } else {
            out.writeByte('s'); //no i18n
            out.writeLong(this.conditionalExpressionId);
        }
        if(this.trueExpressionId == null) {
            out.writeByte('p'); //no i18n
        } else {
            out.writeByte('s'); //no i18n
            out.writeLong(this.trueExpressionId);
        }
        if(this.falseExpressionId == null) {
            out.writeByte('p'); //no i18n
        } else {
            out.writeByte('s'); //no i18n
            out.writeLong(this.falseExpressionId);
        }
    }

   /**
     * Reads this object from a serializaton stream.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' counts as a present value, and the next eight bytes are read
        // as the id. A 'p' leaves the field untouched, which is null on an instance built by the
        // no-arg constructor.
        if (in.readByte() != 'p') { //no i18n
            this.timeExpressionId = (Long) in.readLong();
        }
        if (in.readByte() != 'p') { //no i18n
            this.conditionalExpressionId = (Long) in.readLong();
        }
        if (in.readByte() != 'p') { //no i18n
            this.trueExpressionId = (Long) in.readLong();
        }
        if (in.readByte() != 'p') { //no i18n
            this.falseExpressionId = (Long) in.readLong();
        }
    }

    /**
     * Returns the BeanPredicate for the TIME_EXPRESSION_ID=? criteria.
     */
    public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId) {
        // Each factory passes the table name, the column, the given value unchanged and the
        // operator code that evaluate switches on, here 0 for equal; a null value is passed as
        // well.
        return (new BeanPredicate("Date_Cond_Expr", "TIME_EXPRESSION_ID", (Object)timeExpressionId, 0) );
    }

   /**
    * Returns the BeanPredicate for the TIME_EXPRESSION_ID&gt;=? criteria.
    */
    public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TIME_EXPRESSION_ID", (Object)timeExpressionId, 4) );
    }

   /**
    * Returns the BeanPredicate for the TIME_EXPRESSION_ID&gt;? criteria.
    */
    public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TIME_EXPRESSION_ID", (Object)timeExpressionId, 5) );
    }

   /**
    * Returns the BeanPredicate for the TIME_EXPRESSION_ID IN (?) criteria.
    */
    public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId) {
        // The In and NotIn factories take a List, which fits the Collection cast evaluate applies
        // for codes 8 and 9.
        return (new BeanPredicate("Date_Cond_Expr", "TIME_EXPRESSION_ID", (Object)timeExpressionId, 8) );
    }

   /**
    * Returns the BeanPredicate for the TIME_EXPRESSION_ID&lt;=? criteria.
    */
    public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TIME_EXPRESSION_ID", (Object)timeExpressionId, 6) );
    }

   /**
    * Returns the BeanPredicate for the TIME_EXPRESSION_ID&lt;? criteria.
    */
    public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TIME_EXPRESSION_ID", (Object)timeExpressionId, 7) );
    }

   /**
    * Returns the BeanPredicate for the TIME_EXPRESSION_ID!=? criteria.
    */
    public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TIME_EXPRESSION_ID", (Object)timeExpressionId, 1) );
    }

   /**
    * Returns the BeanPredicate for the TIME_EXPRESSION_ID NOT IN (?) criteria.
    */
    public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TIME_EXPRESSION_ID", (Object)timeExpressionId, 9) );
    }

    /**
     * Returns the BeanPredicate for the CONDITIONAL_EXPRESSION_ID=? criteria.
     */
    public static BeanPredicate conditionalExpressionIdEqual(Long conditionalExpressionId) {
        // The CONDITIONAL_EXPRESSION_ID factories mirror the primary key set with the same codes:
        // 0, 4, 5, 8, 6, 7, 1 and 9.
        return (new BeanPredicate("Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", (Object)conditionalExpressionId, 0) );
    }

   /**
    * Returns the BeanPredicate for the CONDITIONAL_EXPRESSION_ID&gt;=? criteria.
    */
    public static BeanPredicate conditionalExpressionIdGreaterThanOrEqual(Long conditionalExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", (Object)conditionalExpressionId, 4) );
    }

   /**
    * Returns the BeanPredicate for the CONDITIONAL_EXPRESSION_ID&gt;? criteria.
    */
    public static BeanPredicate conditionalExpressionIdGreaterThan(Long conditionalExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", (Object)conditionalExpressionId, 5) );
    }

   /**
    * Returns the BeanPredicate for the CONDITIONAL_EXPRESSION_ID IN (?) criteria.
    */
    public static BeanPredicate conditionalExpressionIdIn(List<Long> conditionalExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", (Object)conditionalExpressionId, 8) );
    }

   /**
    * Returns the BeanPredicate for the CONDITIONAL_EXPRESSION_ID&lt;=? criteria.
    */
    public static BeanPredicate conditionalExpressionIdLessThanOrEqual(Long conditionalExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", (Object)conditionalExpressionId, 6) );
    }

   /**
    * Returns the BeanPredicate for the CONDITIONAL_EXPRESSION_ID&lt;? criteria.
    */
    public static BeanPredicate conditionalExpressionIdLessThan(Long conditionalExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", (Object)conditionalExpressionId, 7) );
    }

   /**
    * Returns the BeanPredicate for the CONDITIONAL_EXPRESSION_ID!=? criteria.
    */
    public static BeanPredicate conditionalExpressionIdNotEqual(Long conditionalExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", (Object)conditionalExpressionId, 1) );
    }

   /**
    * Returns the BeanPredicate for the CONDITIONAL_EXPRESSION_ID NOT IN (?) criteria.
    */
    public static BeanPredicate conditionalExpressionIdNotIn(List<Long> conditionalExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", (Object)conditionalExpressionId, 9) );
    }

    /**
     * Returns the BeanPredicate for the TRUE_EXPRESSION_ID=? criteria.
     */
    public static BeanPredicate trueExpressionIdEqual(Long trueExpressionId) {
        // The TRUE_EXPRESSION_ID factories use the same code for each comparison as the primary
        // key factories.
        return (new BeanPredicate("Date_Cond_Expr", "TRUE_EXPRESSION_ID", (Object)trueExpressionId, 0) );
    }

   /**
    * Returns the BeanPredicate for the TRUE_EXPRESSION_ID&gt;=? criteria.
    */
    public static BeanPredicate trueExpressionIdGreaterThanOrEqual(Long trueExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TRUE_EXPRESSION_ID", (Object)trueExpressionId, 4) );
    }

   /**
    * Returns the BeanPredicate for the TRUE_EXPRESSION_ID&gt;? criteria.
    */
    public static BeanPredicate trueExpressionIdGreaterThan(Long trueExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TRUE_EXPRESSION_ID", (Object)trueExpressionId, 5) );
    }

   /**
    * Returns the BeanPredicate for the TRUE_EXPRESSION_ID IN (?) criteria.
    */
    public static BeanPredicate trueExpressionIdIn(List<Long> trueExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TRUE_EXPRESSION_ID", (Object)trueExpressionId, 8) );
    }

   /**
    * Returns the BeanPredicate for the TRUE_EXPRESSION_ID&lt;=? criteria.
    */
    public static BeanPredicate trueExpressionIdLessThanOrEqual(Long trueExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TRUE_EXPRESSION_ID", (Object)trueExpressionId, 6) );
    }

   /**
    * Returns the BeanPredicate for the TRUE_EXPRESSION_ID&lt;? criteria.
    */
    public static BeanPredicate trueExpressionIdLessThan(Long trueExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TRUE_EXPRESSION_ID", (Object)trueExpressionId, 7) );
    }

   /**
    * Returns the BeanPredicate for the TRUE_EXPRESSION_ID!=? criteria.
    */
    public static BeanPredicate trueExpressionIdNotEqual(Long trueExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TRUE_EXPRESSION_ID", (Object)trueExpressionId, 1) );
    }

   /**
    * Returns the BeanPredicate for the TRUE_EXPRESSION_ID NOT IN (?) criteria.
    */
    public static BeanPredicate trueExpressionIdNotIn(List<Long> trueExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "TRUE_EXPRESSION_ID", (Object)trueExpressionId, 9) );
    }

    /**
     * Returns the BeanPredicate for the FALSE_EXPRESSION_ID=? criteria.
     */
    public static BeanPredicate falseExpressionIdEqual(Long falseExpressionId) {
        // The FALSE_EXPRESSION_ID factories use the same code for each comparison as the primary
        // key factories.
        return (new BeanPredicate("Date_Cond_Expr", "FALSE_EXPRESSION_ID", (Object)falseExpressionId, 0) );
    }

   /**
    * Returns the BeanPredicate for the FALSE_EXPRESSION_ID&gt;=? criteria.
    */
    public static BeanPredicate falseExpressionIdGreaterThanOrEqual(Long falseExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "FALSE_EXPRESSION_ID", (Object)falseExpressionId, 4) );
    }

   /**
    * Returns the BeanPredicate for the FALSE_EXPRESSION_ID&gt;? criteria.
    */
    public static BeanPredicate falseExpressionIdGreaterThan(Long falseExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "FALSE_EXPRESSION_ID", (Object)falseExpressionId, 5) );
    }

   /**
    * Returns the BeanPredicate for the FALSE_EXPRESSION_ID IN (?) criteria.
    */
    public static BeanPredicate falseExpressionIdIn(List<Long> falseExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "FALSE_EXPRESSION_ID", (Object)falseExpressionId, 8) );
    }

   /**
    * Returns the BeanPredicate for the FALSE_EXPRESSION_ID&lt;=? criteria.
    */
    public static BeanPredicate falseExpressionIdLessThanOrEqual(Long falseExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "FALSE_EXPRESSION_ID", (Object)falseExpressionId, 6) );
    }

   /**
    * Returns the BeanPredicate for the FALSE_EXPRESSION_ID&lt;? criteria.
    */
    public static BeanPredicate falseExpressionIdLessThan(Long falseExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "FALSE_EXPRESSION_ID", (Object)falseExpressionId, 7) );
    }

   /**
    * Returns the BeanPredicate for the FALSE_EXPRESSION_ID!=? criteria.
    */
    public static BeanPredicate falseExpressionIdNotEqual(Long falseExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "FALSE_EXPRESSION_ID", (Object)falseExpressionId, 1) );
    }

   /**
    * Returns the BeanPredicate for the FALSE_EXPRESSION_ID NOT IN (?) criteria.
    */
    public static BeanPredicate falseExpressionIdNotIn(List<Long> falseExpressionId) {
        return (new BeanPredicate("Date_Cond_Expr", "FALSE_EXPRESSION_ID", (Object)falseExpressionId, 9) );
    }

    /**
     * Returns the join from Time_Expressions to Date_Cond_Expr on TIME_EXPRESSION_ID.
     */
    public static Join getTimeExpressionIdJoin(int joinType) {
        // Forward join: Time_Expressions is the base table, and Date_Cond_Expr is joined to it
        // where both TIME_EXPRESSION_ID columns match; joinType is passed through unchanged.
        String [] baseTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] referencedTableRelationColumns = {"TIME_EXPRESSION_ID"};
        return new Join("Time_Expressions", "Date_Cond_Expr", baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

   /**
    * Returns the reversed join from Date_Cond_Expr to Time_Expressions on TIME_EXPRESSION_ID.
    */
    public static Join getReversedTimeExpressionIdJoin(int joinType) {
        // The reversed form starts from Date_Cond_Expr; the relation columns swap sides with the
        // tables, though here both sides are TIME_EXPRESSION_ID.
        String [] referencedTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] baseTableRelationColumns = {"TIME_EXPRESSION_ID"};
        return new Join("Date_Cond_Expr", "Time_Expressions", baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the join from Time_Expressions to Date_Cond_Expr on TIME_EXPRESSION_ID.
     * @param joinType type of the join.
     * @param baseTableAlias alias name of the base table.
     * @param referencedTableAlias alias name of the referenced table.
     * @return Join instance from Time_Expressions to Date_Cond_Expr.
     */
    public static Join getTimeExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String [] baseTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] referencedTableRelationColumns = {"TIME_EXPRESSION_ID"};
        Table baseTable = new Table("Time_Expressions");
        // A null or empty alias leaves the table unaliased; otherwise baseTableAlias names
        // Time_Expressions and referencedTableAlias names Date_Cond_Expr.
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table ("Time_Expressions", baseTableAlias);
        }
        Table referencedTable = new Table("Date_Cond_Expr");
        if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
            referencedTable = new Table ("Date_Cond_Expr", referencedTableAlias);
        }
        return new Join(baseTable,referencedTable, baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the reversed join from Date_Cond_Expr to Time_Expressions on TIME_EXPRESSION_ID.
     * @param joinType type of the join.
     * @param baseTableAlias alias name of the base table.
     * @param referencedTableAlias alias name of the referenced table.
     * @return Join instance from Date_Cond_Expr to Time_Expressions.
     */
    public static Join getReversedTimeExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String [] referencedTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] baseTableRelationColumns = {"TIME_EXPRESSION_ID"};
        // The local names are inverted here: baseTable holds Time_Expressions with
        // referencedTableAlias, referencedTable holds Date_Cond_Expr with baseTableAlias, and the
        // Join is built with Date_Cond_Expr first. So baseTableAlias always names the returned
        // join's base table, which in a reversed join is Date_Cond_Expr.
        Table baseTable = new Table("Time_Expressions");
        if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
            baseTable = new Table ("Time_Expressions", referencedTableAlias);
        }
        Table referencedTable = new Table("Date_Cond_Expr");
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            referencedTable = new Table ("Date_Cond_Expr", baseTableAlias);
        }
        return new Join(referencedTable, baseTable, baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the join from Boolean_Expressions to Date_Cond_Expr on CONDITIONAL_EXPRESSION_ID.
     */
    public static Join getConditionalExpressionIdJoin(int joinType) {
        // The columns differ on the two sides: Boolean_Expressions.BOOLEAN_EXPRESSION_ID is
        // matched to Date_Cond_Expr.CONDITIONAL_EXPRESSION_ID.
        String [] baseTableRelationColumns = {"BOOLEAN_EXPRESSION_ID"};
        String [] referencedTableRelationColumns = {"CONDITIONAL_EXPRESSION_ID"};
        return new Join("Boolean_Expressions", "Date_Cond_Expr", baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

   /**
    * Returns the reversed join from Date_Cond_Expr to Boolean_Expressions on CONDITIONAL_EXPRESSION_ID.
    */
    public static Join getReversedConditionalExpressionIdJoin(int joinType) {
        String [] referencedTableRelationColumns = {"BOOLEAN_EXPRESSION_ID"};
        // The base columns belong to Date_Cond_Expr here, so CONDITIONAL_EXPRESSION_ID sits on the
        // base side and BOOLEAN_EXPRESSION_ID on the referenced side.
        String [] baseTableRelationColumns = {"CONDITIONAL_EXPRESSION_ID"};
        return new Join("Date_Cond_Expr", "Boolean_Expressions", baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the join from Boolean_Expressions to Date_Cond_Expr on CONDITIONAL_EXPRESSION_ID.
     * @param joinType type of the join.
     * @param baseTableAlias alias name of the base table.
     * @param referencedTableAlias alias name of the referenced table.
     * @return Join instance from Boolean_Expressions to Date_Cond_Expr.
     */
    public static Join getConditionalExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String [] baseTableRelationColumns = {"BOOLEAN_EXPRESSION_ID"};
        String [] referencedTableRelationColumns = {"CONDITIONAL_EXPRESSION_ID"};
        Table baseTable = new Table("Boolean_Expressions");
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table ("Boolean_Expressions", baseTableAlias);
        }
        Table referencedTable = new Table("Date_Cond_Expr");
        if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
            referencedTable = new Table ("Date_Cond_Expr", referencedTableAlias);
        }
        return new Join(baseTable,referencedTable, baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the reversed join from Date_Cond_Expr to Boolean_Expressions on CONDITIONAL_EXPRESSION_ID.
     * @param joinType type of the join.
     * @param baseTableAlias alias name of the base table.
     * @param referencedTableAlias alias name of the referenced table.
     * @return Join instance from Date_Cond_Expr to Boolean_Expressions.
     */
    public static Join getReversedConditionalExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String [] referencedTableRelationColumns = {"BOOLEAN_EXPRESSION_ID"};
        String [] baseTableRelationColumns = {"CONDITIONAL_EXPRESSION_ID"};
        // Same inverted local naming as the reversed TIME_EXPRESSION_ID builder: with aliases "d"
        // and "b", Date_Cond_Expr becomes d and Boolean_Expressions becomes b.
        Table baseTable = new Table("Boolean_Expressions");
        if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
            baseTable = new Table ("Boolean_Expressions", referencedTableAlias);
        }
        Table referencedTable = new Table("Date_Cond_Expr");
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            referencedTable = new Table ("Date_Cond_Expr", baseTableAlias);
        }
        return new Join(referencedTable, baseTable, baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the join from Time_Expressions to Date_Cond_Expr on TRUE_EXPRESSION_ID.
     */
    public static Join getTrueExpressionIdJoin(int joinType) {
        // Matches Time_Expressions.TIME_EXPRESSION_ID to Date_Cond_Expr.TRUE_EXPRESSION_ID. The
        // FALSE_EXPRESSION_ID joins use the same base table, so when a query uses both, aliases
        // tell the two Time_Expressions instances apart.
        String [] baseTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] referencedTableRelationColumns = {"TRUE_EXPRESSION_ID"};
        return new Join("Time_Expressions", "Date_Cond_Expr", baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

   /**
    * Returns the reversed join from Date_Cond_Expr to Time_Expressions on TRUE_EXPRESSION_ID.
    */
    public static Join getReversedTrueExpressionIdJoin(int joinType) {
        String [] referencedTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] baseTableRelationColumns = {"TRUE_EXPRESSION_ID"};
        return new Join("Date_Cond_Expr", "Time_Expressions", baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the join from Time_Expressions to Date_Cond_Expr on TRUE_EXPRESSION_ID.
     * @param joinType type of the join.
     * @param baseTableAlias alias name of the base table.
     * @param referencedTableAlias alias name of the referenced table.
     * @return Join instance from Time_Expressions to Date_Cond_Expr.
     */
    public static Join getTrueExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String [] baseTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] referencedTableRelationColumns = {"TRUE_EXPRESSION_ID"};
        Table baseTable = new Table("Time_Expressions");
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table ("Time_Expressions", baseTableAlias);
        }
        Table referencedTable = new Table("Date_Cond_Expr");
        if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
            referencedTable = new Table ("Date_Cond_Expr", referencedTableAlias);
        }
        return new Join(baseTable,referencedTable, baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the reversed join from Date_Cond_Expr to Time_Expressions on TRUE_EXPRESSION_ID.
     * @param joinType type of the join.
     * @param baseTableAlias alias name of the base table.
     * @param referencedTableAlias alias name of the referenced table.
     * @return Join instance from Date_Cond_Expr to Time_Expressions.
     */
    public static Join getReversedTrueExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        // For getReversedTrueExpressionIdJoin(t, "d", "te"), Date_Cond_Expr aliased d is the base,
        // joined on its TRUE_EXPRESSION_ID to Time_Expressions aliased te on TIME_EXPRESSION_ID.
        String [] referencedTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] baseTableRelationColumns = {"TRUE_EXPRESSION_ID"};
        Table baseTable = new Table("Time_Expressions");
        if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
            baseTable = new Table ("Time_Expressions", referencedTableAlias);
        }
        Table referencedTable = new Table("Date_Cond_Expr");
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            referencedTable = new Table ("Date_Cond_Expr", baseTableAlias);
        }
        return new Join(referencedTable, baseTable, baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the join from Time_Expressions to Date_Cond_Expr on FALSE_EXPRESSION_ID.
     */
    public static Join getFalseExpressionIdJoin(int joinType) {
        // Same shape as the TRUE_EXPRESSION_ID join, with FALSE_EXPRESSION_ID as the
        // Date_Cond_Expr column.
        String [] baseTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] referencedTableRelationColumns = {"FALSE_EXPRESSION_ID"};
        return new Join("Time_Expressions", "Date_Cond_Expr", baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

   /**
    * Returns the reversed join from Date_Cond_Expr to Time_Expressions on FALSE_EXPRESSION_ID.
    */
    public static Join getReversedFalseExpressionIdJoin(int joinType) {
        String [] referencedTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] baseTableRelationColumns = {"FALSE_EXPRESSION_ID"};
        return new Join("Date_Cond_Expr", "Time_Expressions", baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the join from Time_Expressions to Date_Cond_Expr on FALSE_EXPRESSION_ID.
     * @param joinType type of the join.
     * @param baseTableAlias alias name of the base table.
     * @param referencedTableAlias alias name of the referenced table.
     * @return Join instance from Time_Expressions to Date_Cond_Expr.
     */
    public static Join getFalseExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String [] baseTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] referencedTableRelationColumns = {"FALSE_EXPRESSION_ID"};
        Table baseTable = new Table("Time_Expressions");
        // As in the other aliased forward builders, an alias is applied only when it is neither
        // null nor empty.
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table ("Time_Expressions", baseTableAlias);
        }
        Table referencedTable = new Table("Date_Cond_Expr");
        if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
            referencedTable = new Table ("Date_Cond_Expr", referencedTableAlias);
        }
        return new Join(baseTable,referencedTable, baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

    /**
     * Returns the reversed join from Date_Cond_Expr to Time_Expressions on FALSE_EXPRESSION_ID.
     * @param joinType type of the join.
     * @param baseTableAlias alias name of the base table.
     * @param referencedTableAlias alias name of the referenced table.
     * @return Join instance from Date_Cond_Expr to Time_Expressions.
     */
    public static Join getReversedFalseExpressionIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String [] referencedTableRelationColumns = {"TIME_EXPRESSION_ID"};
        String [] baseTableRelationColumns = {"FALSE_EXPRESSION_ID"};
        // Same inverted local naming as the other reversed aliased builders; baseTableAlias ends
        // up on Date_Cond_Expr, the base of the returned join.
        Table baseTable = new Table("Time_Expressions");
        if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
            baseTable = new Table ("Time_Expressions", referencedTableAlias);
        }
        Table referencedTable = new Table("Date_Cond_Expr");
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            referencedTable = new Table ("Date_Cond_Expr", baseTableAlias);
        }
        return new Join(referencedTable, baseTable, baseTableRelationColumns, referencedTableRelationColumns, joinType);
    }

}
