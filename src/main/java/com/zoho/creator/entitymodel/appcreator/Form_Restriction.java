/*
 * Holds one row of the Form_Restriction table as a mutable bean and ties it to an EntityDataSet
 * that can resolve its foreign keys. Column values arrive through update, either from a
 * persistence Row or from a positional EntityRow. They are read back by name through get and
 * matched in memory by evaluate, using the same numeric operator codes that the static
 * BeanPredicate factories embed. After the columns are loaded, updateRelations uses the parent
 * data set to find the referenced Form and Scheduler_Task_Input objects and record the links, so
 * the parent set must be in place whenever FORM_ID or SCHEDULE_ID is non-null. Identity rests on
 * FORM_RESTRICTION_ID alone, shared by equals, the cached hash, the key class, the primary-key row
 * and the criteria. The six column values, but not the parent set or linked beans, travel through
 * writeExternal and readExternal, and static helpers build Join objects toward the two referenced
 * tables.
 */
package com.zoho.creator.entitymodel.appcreator;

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
 * Implements Entity so it can live inside an EntityDataSet, and Externalizable so an object stream
 * carries only what writeExternal writes.
 */
public class Form_Restriction implements Entity, Externalizable {

    /**
     * Java serialization checks this against the class descriptor in the stream, so a stream
     * written under a different value fails to read with InvalidClassException.
     */
    static final long serialVersionUID = 472361029L;
    /**
     * Cached hash, where -1 means not yet computed; hashCode adds the id's hash to this -1 base,
     * so an id whose Long hash is 0 leaves it at -1 and the sum is recomputed, to the same value,
     * on every call.
     */
    private int hashCode = -1;
    /**
     * Owning data set that updateRelations uses for lookups and relation indexing; it is not
     * serialized, so it is null after readExternal until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor of the kind Externalizable deserialization needs; every
     * column starts null and there is no parent set.
     */
    public Form_Restriction() {
        this.hashCode = -1;
    }

    /**
     * Creates an empty entity bound to a data set; columns are filled later through update or the
     * setters.
     */
    public Form_Restriction(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the six column values from source into a new entity owned by parentDataSet; the
     * linked Form and Scheduler_Task_Input beans are not copied, so the copy has none until
     * updateRelations runs against its own data set.
     */
    public Form_Restriction(EntityDataSet parentDataSet, Form_Restriction source){
        Form_Restriction formRestriction = source;
        this.parentDataSet = parentDataSet;
        // Resets the cache instead of taking source's value, so the copy derives its hash from its
        // own id on first use.
        this.hashCode = -1;
                this.formRestrictionId = formRestriction.getFormRestrictionId();
                this.formId = formRestriction.getFormId();
                this.restrictionType = formRestriction.getRestrictionType();
                this.restrictionValue = formRestriction.getRestrictionValue();
                this.restrictionMessage = formRestriction.getRestrictionMessage();
                this.scheduleId = formRestriction.getScheduleId();
    }

    /**
     * Value key over the primary key, used for lookups in a data set; the hash is computed once in
     * the constructor because both fields are final.
     */
    public static class FormRestrictionEntityKey implements Entity.EntityKey {
        private final int hashCode;
        private final long formRestrictionId;

        /**
         * Takes a primitive long, so a Long argument is unboxed on the way in; for example
         * Long.hashCode(42) gives 42 as the stored hash.
         */
        public FormRestrictionEntityKey(long formRestrictionId) {
            this.formRestrictionId = formRestrictionId;
            hashCode = Long.hashCode(formRestrictionId);
        }

        @Override
        public boolean equals(Object object){
            if (this == object) {
                return true;
            }
            // Uses an exact class match rather than instanceof, so a subclass key with the same id
            // is not equal to this one.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            FormRestrictionEntityKey passedEntityKey = (FormRestrictionEntityKey) object;
            if (this.formRestrictionId != passedEntityKey.formRestrictionId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode(){
            return hashCode;
        }

        @Override
        public String toString() {
            // Renders as the bracketed id, for example [42].
            return "[" + this.formRestrictionId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy shares the immutable column values but
        // starts without linked beans.
        return new Form_Restriction(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Form_Restriction";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey() {
        // Unboxes formRestrictionId into the key's long, so the id must be non-null here,
        // otherwise unboxing throws NullPointerException.
        return new FormRestrictionEntityKey(formRestrictionId);
    }

    @Override
    public Row getRowWithPK() {
        // Builds a row carrying only the primary-key column, enough to address the stored row by
        // key.
        Row row = new Row("Form_Restriction");
        row.set("FORM_RESTRICTION_ID", this.formRestrictionId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        // Single-column criteria on FORM_RESTRICTION_ID using the id value current at call time,
        // matching the key that getRowWithPK and getPrimaryKey use.
        Criteria pkCriteria = null;
        Column FORM_RESTRICTION_IDColumn = new Column("Form_Restriction", "FORM_RESTRICTION_ID");
        pkCriteria = new Criteria(FORM_RESTRICTION_IDColumn, this.formRestrictionId, 0);
        return pkCriteria;
    }

    /**
     * FORM_RESTRICTION_ID alone forms the key. isPrimaryKey and getPKColumnDetails both read this
     * array, and getPKColumnDetails returns the array itself, so anything written into it changes
     * what isPrimaryKey accepts.
     */
    private static String [] pkColumns = new String [] {
      "FORM_RESTRICTION_ID"
    };

    /**
     * Column values, each of which may be null; a null is exactly what writeExternal marks with
     * 'p'.
     */
    private Long formRestrictionId;
    private Long formId;
    private Long restrictionType;
    private Long restrictionValue;
    private String restrictionMessage;
    private Long scheduleId;
    /**
     * Referenced objects filled only by updateRelations or by their setters; they are not
     * persisted, copied or serialized along with the columns.
     */
    private Form formIdBean;
    private Scheduler_Task_Input scheduleIdBean;

    public static String[] getPKColumnDetails() {
      return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns, and with no arguments the loop
     * never runs so the result is true. For example, isPrimaryKey("FORM_RESTRICTION_ID") is true,
     * while isPrimaryKey("FORM_RESTRICTION_ID", "FORM_ID") is false.
     */
    public static boolean isPrimaryKey(String... keys) {
      for (int i = 0; i < keys.length; i++) {
        if (!ArrayUtils.contains(pkColumns, keys[i])) {
          return false;
        }
      }
      return true;
    }

    /**
     * Reads a column by its exact database name; an unknown or null name returns null, which a
     * caller cannot tell apart from a column whose value is null.
     */
    public Object get(String columnName) {
              if("FORM_RESTRICTION_ID".equals(columnName))
                return getFormRestrictionId();

              if("FORM_ID".equals(columnName))
                return getFormId();

              if("RESTRICTION_TYPE".equals(columnName))
                return getRestrictionType();

              if("RESTRICTION_VALUE".equals(columnName))
                return getRestrictionValue();

              if("RESTRICTION_MESSAGE".equals(columnName))
                return getRestrictionMessage();

              if("SCHEDULE_ID".equals(columnName))
                return getScheduleId();

      return null;
    }

    public void setFormRestrictionId(Long formRestrictionId) {
       this.formRestrictionId = formRestrictionId;
    }

    public Long getFormRestrictionId() {
      return this.formRestrictionId;
    }

    public void setFormId(Long formId) {
       this.formId = formId;
    }

    public Long getFormId() {
      return this.formId;
    }

    public void setRestrictionType(Long restrictionType) {
       this.restrictionType = restrictionType;
    }

    public Long getRestrictionType() {
      return this.restrictionType;
    }

    public void setRestrictionValue(Long restrictionValue) {
       this.restrictionValue = restrictionValue;
    }

    public Long getRestrictionValue() {
      return this.restrictionValue;
    }

    public void setRestrictionMessage(String restrictionMessage) {
       this.restrictionMessage = restrictionMessage;
    }

    public String getRestrictionMessage() {
      return this.restrictionMessage;
    }

    public void setScheduleId(Long scheduleId) {
       this.scheduleId = scheduleId;
    }

    public Long getScheduleId() {
      return this.scheduleId;
    }

    /**
     * Setting a bean leaves formId unchanged; the bean and the id are brought in step only by
     * updateRelations.
     */
    public void setFormIdBean(Form formIdBean) {
      this.formIdBean = formIdBean;
    }

    public Form getFormIdBean() {
      return this.formIdBean;
    }

    public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean) {
      this.scheduleIdBean = scheduleIdBean;
    }

    public Scheduler_Task_Input getScheduleIdBean() {
      return this.scheduleIdBean;
    }

    /**
     * Wraps the single id-equality predicate in an all-of predicate, so it holds exactly when
     * FORM_RESTRICTION_ID equals the given id.
     */
    public static Predicate getPKPredicate(Long formRestrictionId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{formRestrictionIdEqual(formRestrictionId)});
    }

    /**
     * Overwrites all six columns from a persistence Row. A null row is a no-op, and a row from
     * another table is rejected before any field changes.
     */
    public void update(Row row) throws DataAccessException , IllegalArgumentException {
      if (row == null) {
          return;
      }

      if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()) ) {
          throw new IllegalArgumentException("Tablenames do not match");
      }

      // Each cast assumes the column's stored Java type; a value of another type throws
      // ClassCastException part-way through, leaving the earlier columns already overwritten.
      setFormRestrictionId((Long)row.get("FORM_RESTRICTION_ID"));
      setFormId((Long)row.get("FORM_ID"));
      setRestrictionType((Long)row.get("RESTRICTION_TYPE"));
      setRestrictionValue((Long)row.get("RESTRICTION_VALUE"));
      setRestrictionMessage((String)row.get("RESTRICTION_MESSAGE"));
      setScheduleId((Long)row.get("SCHEDULE_ID"));
    }

    /**
     * Positional variant where indices 0 to 5 follow the order FORM_RESTRICTION_ID, FORM_ID,
     * RESTRICTION_TYPE, RESTRICTION_VALUE, RESTRICTION_MESSAGE, SCHEDULE_ID, so these indices must
     * change together with the column layout.
     */
    public void update(EntityRow row) throws SQLException {
      if (row == null) {
        return;
      }

      if (!row.getTableName().equals(this.getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }

      // A full row overwrites every column, nulls included, while a partial row overwrites only
      // the columns it carries.
      if (row.allColumnValuesPresent()) {
        setFormRestrictionId((Long)row.get(0));
        setFormId((Long)row.get(1));
        setRestrictionType((Long)row.get(2));
        setRestrictionValue((Long)row.get(3));
        setRestrictionMessage((String)row.get(4));
        setScheduleId((Long)row.get(5));
      } else {
        if (row.isColumnValuePresent(0)) {
          setFormRestrictionId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setFormId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setRestrictionType((Long)row.get(2));
        }
        if (row.isColumnValuePresent(3)) {
          setRestrictionValue((Long)row.get(3));
        }
        if (row.isColumnValuePresent(4)) {
          setRestrictionMessage((String)row.get(4));
        }
        if (row.isColumnValuePresent(5)) {
          setScheduleId((Long)row.get(5));
        }
      }
    }

    /**
     * Resolves FORM_ID and SCHEDULE_ID to objects in the parent data set and records each link
     * both in the bean field and in the data set's relation index. A null id, or an id with no
     * match, leaves the existing bean and index untouched rather than clearing them.
     */
    public void updateRelations() {
      Form formRestrictionFkEntity = null;
      if (formId != null) {
        // Looks up by entity key when FORM_ID is the whole primary key of Form, and otherwise
        // searches the data set with Form's own equality predicate.
        if (Form.isPrimaryKey("FORM_ID")) {
          Form.FormEntityKey key = new Form.FormEntityKey(formId);
          formRestrictionFkEntity = (Form) this.parentDataSet.getEntity("Form", key);
        } else {
          BeanPredicate formRestrictionFkPredicate = Form.formIdEqual(formId);
          formRestrictionFkEntity = (Form) this.parentDataSet.getEntity(formRestrictionFkPredicate);
        }
      }
      if (formRestrictionFkEntity != null) {
        setFormIdBean(formRestrictionFkEntity);
        // The column name tells the data set which foreign key this link belongs to.
        this.parentDataSet.updateRelationIndex(formRestrictionFkEntity, this, "FORM_ID");
      }
      // Same two-way lookup for SCHEDULE_ID against Scheduler_Task_Input.
      Scheduler_Task_Input formRestrictionFk1Entity = null;
      if (scheduleId != null) {
        if (Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")) {
          Scheduler_Task_Input.SchedulerTaskInputEntityKey key = new Scheduler_Task_Input.SchedulerTaskInputEntityKey(scheduleId);
          formRestrictionFk1Entity = (Scheduler_Task_Input) this.parentDataSet.getEntity("Scheduler_Task_Input", key);
        } else {
          BeanPredicate formRestrictionFk1Predicate = Scheduler_Task_Input.scheduleIdEqual(scheduleId);
          formRestrictionFk1Entity = (Scheduler_Task_Input) this.parentDataSet.getEntity(formRestrictionFk1Predicate);
        }
      }
      if (formRestrictionFk1Entity != null) {
        setScheduleIdBean(formRestrictionFk1Entity);
        this.parentDataSet.updateRelationIndex(formRestrictionFk1Entity, this, "SCHEDULE_ID");
      }
    }

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    public boolean evaluate(String columnName, Object value, int operator)
    {
              // Each branch casts value to the operand its operator expects: Long, or String for
              // the message column, for ordering; Collection for in and not in; plain Object for
              // equal and not equal. A value of another type throws ClassCastException.
              if("FORM_RESTRICTION_ID".equals(columnName)) {
                // Numeric columns accept codes 0, 1 and 4 to 9; any other code leaves the switch
                // and the method ends up returning false.
                switch(operator) {
                  case 0:
                    return BeanPredicateUtil.equal(getFormRestrictionId(), value);
                  case 1:
                    return BeanPredicateUtil.notEqual(getFormRestrictionId(), value);
                  case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormRestrictionId(), (Long)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getFormRestrictionId(), (Long)value);
                  case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormRestrictionId(), (Long)value);
                  case 7:
                    return BeanPredicateUtil.lessThan(getFormRestrictionId(), (Long)value);
                  case 8:
                    return BeanPredicateUtil.in(getFormRestrictionId(), (Collection)value);
                  case 9:
                    return BeanPredicateUtil.notIn(getFormRestrictionId(), (Collection)value);
                }
              } else if("FORM_ID".equals(columnName)) {
                switch(operator) {
                  case 0:
                    return BeanPredicateUtil.equal(getFormId(), value);
                  case 1:
                    return BeanPredicateUtil.notEqual(getFormId(), value);
                  case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);
                  case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);
                  case 7:
                    return BeanPredicateUtil.lessThan(getFormId(), (Long)value);
                  case 8:
                    return BeanPredicateUtil.in(getFormId(), (Collection)value);
                  case 9:
                    return BeanPredicateUtil.notIn(getFormId(), (Collection)value);
                }
              } else if("RESTRICTION_TYPE".equals(columnName)) {
                switch(operator) {
                  case 0:
                    return BeanPredicateUtil.equal(getRestrictionType(), value);
                  case 1:
                    return BeanPredicateUtil.notEqual(getRestrictionType(), value);
                  case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRestrictionType(), (Long)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getRestrictionType(), (Long)value);
                  case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRestrictionType(), (Long)value);
                  case 7:
                    return BeanPredicateUtil.lessThan(getRestrictionType(), (Long)value);
                  case 8:
                    return BeanPredicateUtil.in(getRestrictionType(), (Collection)value);
                  case 9:
                    return BeanPredicateUtil.notIn(getRestrictionType(), (Collection)value);
                }
              } else if("RESTRICTION_VALUE".equals(columnName)) {
                switch(operator) {
                  case 0:
                    return BeanPredicateUtil.equal(getRestrictionValue(), value);
                  case 1:
                    return BeanPredicateUtil.notEqual(getRestrictionValue(), value);
                  case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRestrictionValue(), (Long)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getRestrictionValue(), (Long)value);
                  case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRestrictionValue(), (Long)value);
                  case 7:
                    return BeanPredicateUtil.lessThan(getRestrictionValue(), (Long)value);
                  case 8:
                    return BeanPredicateUtil.in(getRestrictionValue(), (Collection)value);
                  case 9:
                    return BeanPredicateUtil.notIn(getRestrictionValue(), (Collection)value);
                }
              } else if("RESTRICTION_MESSAGE".equals(columnName)) {
                // Only the message column accepts the text codes 10 to 13, and its ordering
                // comparisons take a String operand.
                switch(operator) {
                  case 0:
                    return BeanPredicateUtil.equal(getRestrictionMessage(), value);
                  case 1:
                    return BeanPredicateUtil.notEqual(getRestrictionMessage(), value);
                  case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRestrictionMessage(), (String)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getRestrictionMessage(), (String)value);
                  case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRestrictionMessage(), (String)value);
                  case 7:
                    return BeanPredicateUtil.lessThan(getRestrictionMessage(), (String)value);
                  case 8:
                    return BeanPredicateUtil.in(getRestrictionMessage(), (Collection)value);
                  case 9:
                    return BeanPredicateUtil.notIn(getRestrictionMessage(), (Collection)value);
                  case 10:
                    return BeanPredicateUtil.startsWith(getRestrictionMessage(), (String)value);
                  case 11:
                    return BeanPredicateUtil.endsWith(getRestrictionMessage(), (String)value);
                  case 12:
                    return BeanPredicateUtil.contains(getRestrictionMessage(), (String)value);
                  case 13:
                    return BeanPredicateUtil.notContains(getRestrictionMessage(), (String)value);
                }
              } else if("SCHEDULE_ID".equals(columnName)) {
                switch(operator) {
                  case 0:
                    return BeanPredicateUtil.equal(getScheduleId(), value);
                  case 1:
                    return BeanPredicateUtil.notEqual(getScheduleId(), value);
                  case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(), (Long)value);
                  case 5:
                    return BeanPredicateUtil.greaterThan(getScheduleId(), (Long)value);
                  case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getScheduleId(), (Long)value);
                  case 7:
                    return BeanPredicateUtil.lessThan(getScheduleId(), (Long)value);
                  case 8:
                    return BeanPredicateUtil.in(getScheduleId(), (Collection)value);
                  case 9:
                    return BeanPredicateUtil.notIn(getScheduleId(), (Collection)value);
                }
              }
      // Reached for an unknown column name or for an operator missing from that column's switch;
      // for example, evaluate("FORM_ID", "x", 12) returns false without casting anything.
      return false;
    }

    /**
     * Equality rests on FORM_RESTRICTION_ID alone: two entities with the same id are equal
     * whatever their other columns hold, and two entities with null ids are also equal.
     */
    public boolean equals(Object object) {

      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      // Uses instanceof, unlike the key class, so a subclass instance can compare equal.
      if (!(object instanceof Form_Restriction)) {
        return false;
      }

      Form_Restriction passedForm_Restriction = (Form_Restriction)object;

              // When both ids are non-null their values are compared; when exactly one is null the
              // result is unequal; when both are null the code falls through to true.
              boolean isPassedFormRestrictionIdNull = (passedForm_Restriction.getFormRestrictionId() == null) ? true : false;
              boolean isThisFormRestrictionIdNull = (this.formRestrictionId == null) ? true : false;
              if (!isPassedFormRestrictionIdNull && !isThisFormRestrictionIdNull )
              {
              if(!passedForm_Restriction.getFormRestrictionId().equals(this.formRestrictionId)){
                      return false;
              }
              }
              else if(isPassedFormRestrictionIdNull != isThisFormRestrictionIdNull){
                      return false;
              }

      return true;
    }

    /**
     * Computed lazily into the cached field: with id 42, -1 + 42 stores 41. A null id leaves -1,
     * which keeps the hash consistent with equals treating null ids as equal. Once stored, the
     * value no longer follows later setFormRestrictionId calls.
     */
    public int hashCode() {
      if(hashCode == -1){

      if( this.formRestrictionId!= null )
        hashCode += this.formRestrictionId.hashCode();

      }
      return hashCode;
    }

    /**
     * Lists every column in declaration order, for example
     * Form_Restriction={FORM_RESTRICTION_ID=1,FORM_ID=2,RESTRICTION_TYPE=3,RESTRICTION_VALUE=4,RESTRICTION_MESSAGE=null,SCHEDULE_ID=5};
     * null values print as null.
     */
    public String toString() {

      String equal = "=";
      String comma = ",";

      StringBuilder sb = new StringBuilder();
      sb.append(this.getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");

      sb.append("FORM_RESTRICTION_ID");
      sb.append(equal);
      sb.append(getFormRestrictionId());
      sb.append(comma);

      sb.append("FORM_ID");
      sb.append(equal);
      sb.append(getFormId());
      sb.append(comma);

      sb.append("RESTRICTION_TYPE");
      sb.append(equal);
      sb.append(getRestrictionType());
      sb.append(comma);

      sb.append("RESTRICTION_VALUE");
      sb.append(equal);
      sb.append(getRestrictionValue());
      sb.append(comma);

      sb.append("RESTRICTION_MESSAGE");
      sb.append(equal);
      sb.append(getRestrictionMessage());
      sb.append(comma);

      sb.append("SCHEDULE_ID");
      sb.append(equal);
      sb.append(getScheduleId());

      sb.append("}");

      return sb.toString();
    }

    /**
     * Writes each column as a one-byte marker, 'p' for null or 's' for present, followed by the
     * value when present. The six fields go out in a fixed order that readExternal must read back
     * exactly.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
              if (formRestrictionId == null) {
                out.writeByte('p');
              }
              else {
                out.writeByte('s');
                out.writeLong(formRestrictionId);
              }

              if (formId == null) {
                out.writeByte('p');
              }
              else {
                out.writeByte('s');
                out.writeLong(formId);
              }

              if (restrictionType == null) {
                out.writeByte('p');
              }
              else {
                out.writeByte('s');
                out.writeLong(restrictionType);
              }

              if (restrictionValue == null) {
                out.writeByte('p');
              }
              else {
                out.writeByte('s');
                out.writeLong(restrictionValue);
              }

              if (restrictionMessage == null) {
                out.writeByte('p');
              }
              else {
                out.writeByte('s');
                // writeUTF uses modified UTF-8 with a two-byte length prefix, so a message longer
                // than 65535 encoded bytes throws UTFDataFormatException.
                out.writeUTF(restrictionMessage);
              }

              if (scheduleId == null) {
                out.writeByte('p');
              }
              else {
                out.writeByte('s');
                out.writeLong(scheduleId);
              }
    }

    /**
     * Mirrors writeExternal field by field, treating any marker other than 'p' as present. Fields
     * marked 'p' are left as they are, so they come back null only on a freshly constructed
     * instance. The parent set, beans and cached hash are not restored.
     */
    public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException {
              if (in.readByte() != 'p') {
                formRestrictionId = in.readLong();
              }

              if (in.readByte() != 'p') {
                formId = in.readLong();
              }

              if (in.readByte() != 'p') {
                restrictionType = in.readLong();
              }

              if (in.readByte() != 'p') {
                restrictionValue = in.readLong();
              }

              if (in.readByte() != 'p') {
                restrictionMessage = in.readUTF();
              }

              if (in.readByte() != 'p') {
                scheduleId = in.readLong();
              }
    }

              /**
               * Each factory below builds a BeanPredicate on one column of this table with an
               * operator code from the table that evaluate uses; the In and NotIn forms take a
               * List, the others a single value of the column's type.
               */
              public static BeanPredicate formRestrictionIdEqual(Long formRestrictionId)
              {
                return new BeanPredicate("Form_Restriction","FORM_RESTRICTION_ID", formRestrictionId, 0);
              }

              public static BeanPredicate formRestrictionIdGreaterThanOrEqual(Long formRestrictionId)
              {
                return new BeanPredicate("Form_Restriction","FORM_RESTRICTION_ID", formRestrictionId, 4);
              }

              public static BeanPredicate formRestrictionIdGreaterThan(Long formRestrictionId)
              {
                return new BeanPredicate("Form_Restriction","FORM_RESTRICTION_ID", formRestrictionId, 5);
              }

              public static BeanPredicate formRestrictionIdIn(List<Long> formRestrictionId)
              {
                return new BeanPredicate("Form_Restriction","FORM_RESTRICTION_ID",formRestrictionId, 8);
              }

              public static BeanPredicate formRestrictionIdLessThanOrEqual(Long formRestrictionId)
              {
                return new BeanPredicate("Form_Restriction","FORM_RESTRICTION_ID", formRestrictionId, 6);
              }

              public static BeanPredicate formRestrictionIdLessThan(Long formRestrictionId)
              {
                return new BeanPredicate("Form_Restriction","FORM_RESTRICTION_ID", formRestrictionId, 7);
              }

              public static BeanPredicate formRestrictionIdNotEqual(Long formRestrictionId)
              {
                return new BeanPredicate("Form_Restriction","FORM_RESTRICTION_ID", formRestrictionId, 1);
              }

              public static BeanPredicate formRestrictionIdNotIn(List<Long> formRestrictionId)
              {
                return new BeanPredicate("Form_Restriction","FORM_RESTRICTION_ID",formRestrictionId, 9);
              }

              /**
               * FORM_ID predicates, with the same numeric operator set as the id column.
               */
              public static BeanPredicate formIdEqual(Long formId)
              {
                return new BeanPredicate("Form_Restriction","FORM_ID", formId, 0);
              }

              public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
              {
                return new BeanPredicate("Form_Restriction","FORM_ID", formId, 4);
              }

              public static BeanPredicate formIdGreaterThan(Long formId)
              {
                return new BeanPredicate("Form_Restriction","FORM_ID", formId, 5);
              }

              public static BeanPredicate formIdIn(List<Long> formId)
              {
                return new BeanPredicate("Form_Restriction","FORM_ID",formId, 8);
              }

              public static BeanPredicate formIdLessThanOrEqual(Long formId)
              {
                return new BeanPredicate("Form_Restriction","FORM_ID", formId, 6);
              }

              public static BeanPredicate formIdLessThan(Long formId)
              {
                return new BeanPredicate("Form_Restriction","FORM_ID", formId, 7);
              }

              public static BeanPredicate formIdNotEqual(Long formId)
              {
                return new BeanPredicate("Form_Restriction","FORM_ID", formId, 1);
              }

              public static BeanPredicate formIdNotIn(List<Long> formId)
              {
                return new BeanPredicate("Form_Restriction","FORM_ID",formId, 9);
              }

              public static BeanPredicate restrictionTypeEqual(Long restrictionType)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_TYPE", restrictionType, 0);
              }

              public static BeanPredicate restrictionTypeGreaterThanOrEqual(Long restrictionType)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_TYPE", restrictionType, 4);
              }

              public static BeanPredicate restrictionTypeGreaterThan(Long restrictionType)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_TYPE", restrictionType, 5);
              }

              public static BeanPredicate restrictionTypeIn(List<Long> restrictionType)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_TYPE",restrictionType, 8);
              }

              public static BeanPredicate restrictionTypeLessThanOrEqual(Long restrictionType)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_TYPE", restrictionType, 6);
              }

              public static BeanPredicate restrictionTypeLessThan(Long restrictionType)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_TYPE", restrictionType, 7);
              }

              public static BeanPredicate restrictionTypeNotEqual(Long restrictionType)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_TYPE", restrictionType, 1);
              }

              public static BeanPredicate restrictionTypeNotIn(List<Long> restrictionType)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_TYPE",restrictionType, 9);
              }

              public static BeanPredicate restrictionValueEqual(Long restrictionValue)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_VALUE", restrictionValue, 0);
              }

              public static BeanPredicate restrictionValueGreaterThanOrEqual(Long restrictionValue)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_VALUE", restrictionValue, 4);
              }

              public static BeanPredicate restrictionValueGreaterThan(Long restrictionValue)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_VALUE", restrictionValue, 5);
              }

              public static BeanPredicate restrictionValueIn(List<Long> restrictionValue)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_VALUE",restrictionValue, 8);
              }

              public static BeanPredicate restrictionValueLessThanOrEqual(Long restrictionValue)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_VALUE", restrictionValue, 6);
              }

              public static BeanPredicate restrictionValueLessThan(Long restrictionValue)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_VALUE", restrictionValue, 7);
              }

              public static BeanPredicate restrictionValueNotEqual(Long restrictionValue)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_VALUE", restrictionValue, 1);
              }

              public static BeanPredicate restrictionValueNotIn(List<Long> restrictionValue)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_VALUE",restrictionValue, 9);
              }

              /**
               * Only the message column gets text-match factories, using codes 10 to 13, which
               * evaluate accepts for this column alone.
               */
              public static BeanPredicate restrictionMessageContains(String restrictionMessage)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_MESSAGE", restrictionMessage, 12);
              }

              public static BeanPredicate restrictionMessageEndsWith(String restrictionMessage)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_MESSAGE", restrictionMessage, 11);
              }

              public static BeanPredicate restrictionMessageNotContains(String restrictionMessage)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_MESSAGE", restrictionMessage, 13);
              }

              public static BeanPredicate restrictionMessageStartsWith(String restrictionMessage)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_MESSAGE", restrictionMessage, 10);
              }

              public static BeanPredicate restrictionMessageEqual(String restrictionMessage)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_MESSAGE", restrictionMessage, 0);
              }

              public static BeanPredicate restrictionMessageIn(List<String> restrictionMessage)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_MESSAGE",restrictionMessage, 8);
              }

              public static BeanPredicate restrictionMessageNotEqual(String restrictionMessage)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_MESSAGE", restrictionMessage, 1);
              }

              public static BeanPredicate restrictionMessageNotIn(List<String> restrictionMessage)
              {
                return new BeanPredicate("Form_Restriction","RESTRICTION_MESSAGE",restrictionMessage, 9);
              }

              /**
               * SCHEDULE_ID predicates, again with the numeric operator set only.
               */
              public static BeanPredicate scheduleIdEqual(Long scheduleId)
              {
                return new BeanPredicate("Form_Restriction","SCHEDULE_ID", scheduleId, 0);
              }

              public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId)
              {
                return new BeanPredicate("Form_Restriction","SCHEDULE_ID", scheduleId, 4);
              }

              public static BeanPredicate scheduleIdGreaterThan(Long scheduleId)
              {
                return new BeanPredicate("Form_Restriction","SCHEDULE_ID", scheduleId, 5);
              }

              public static BeanPredicate scheduleIdIn(List<Long> scheduleId)
              {
                return new BeanPredicate("Form_Restriction","SCHEDULE_ID",scheduleId, 8);
              }

              public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId)
              {
                return new BeanPredicate("Form_Restriction","SCHEDULE_ID", scheduleId, 6);
              }

              public static BeanPredicate scheduleIdLessThan(Long scheduleId)
              {
                return new BeanPredicate("Form_Restriction","SCHEDULE_ID", scheduleId, 7);
              }

              public static BeanPredicate scheduleIdNotEqual(Long scheduleId)
              {
                return new BeanPredicate("Form_Restriction","SCHEDULE_ID", scheduleId, 1);
              }

              public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId)
              {
                return new BeanPredicate("Form_Restriction","SCHEDULE_ID",scheduleId, 9);
              }

    /**
     * Joins Form, as base table, to Form_Restriction, as referencing table, on equal FORM_ID
     * columns; joinType is passed through unchanged.
     */
    public static Join getFormIdJoin(int joinType) {
        String[] baseColumns = {"FORM_ID"};
        String[] refColumns = {"FORM_ID"};
        Join join = new Join("Form", "Form_Restriction", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Same column pair with the tables swapped, so Form_Restriction is the base table; the two
     * column arrays are identical, so the order they are declared in makes no difference.
     */
    public static Join getReversedFormIdJoin(int joinType) {
        String[] refColumns = {"FORM_ID"};
        String[] baseColumns = {"FORM_ID"};
        Join join = new Join("Form_Restriction", "Form", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Aliased form where a null or empty alias falls back to the plain table name; for example,
     * (t, null, "fr") joins Form unaliased to Form_Restriction aliased as fr.
     */
    public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"FORM_ID"};
        String[] refColumns = {"FORM_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form") : new Table("Form", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Restriction") : new Table("Form_Restriction", refTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Here baseTableAlias names Form_Restriction and refTableAlias names Form, following the
     * swapped roles.
     */
    public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"FORM_ID"};
        String[] baseColumns = {"FORM_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form") : new Table("Form", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Restriction") : new Table("Form_Restriction", baseTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * SCHEDULE_ID join with Scheduler_Task_Input as base table and Form_Restriction as referencing
     * table.
     */
    public static Join getScheduleIdJoin(int joinType) {
        String[] baseColumns = {"SCHEDULE_ID"};
        String[] refColumns = {"SCHEDULE_ID"};
        Join join = new Join("Scheduler_Task_Input", "Form_Restriction", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Reverse of getScheduleIdJoin, starting from Form_Restriction as the base table.
     */
    public static Join getReversedScheduleIdJoin(int joinType) {
        String[] refColumns = {"SCHEDULE_ID"};
        String[] baseColumns = {"SCHEDULE_ID"};
        Join join = new Join("Form_Restriction", "Scheduler_Task_Input", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Alias handling works as in the aliased getFormIdJoin, with an empty string treated the same
     * as null.
     */
    public static Join getScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"SCHEDULE_ID"};
        String[] refColumns = {"SCHEDULE_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Scheduler_Task_Input") : new Table("Scheduler_Task_Input", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Restriction") : new Table("Form_Restriction", refTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * baseTableAlias applies to Form_Restriction and refTableAlias to Scheduler_Task_Input,
     * following the swapped roles.
     */
    public static Join getReversedScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"SCHEDULE_ID"};
        String[] baseColumns = {"SCHEDULE_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Scheduler_Task_Input") : new Table("Scheduler_Task_Input", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Restriction") : new Table("Form_Restriction", baseTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }
}
