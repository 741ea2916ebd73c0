/*
 * Holds one row of the Coll_Template_Vars table in memory, keyed by COLL_EXPRESSION_ID, with a
 * TEMPLATE_ID and VARIABLE_NAME pair that together point at a Collection_Variables row. Values
 * come in through the two update overloads or the setters, are read back by column name through
 * get, and are tested by evaluate using the same numeric operator codes that the static
 * BeanPredicate factories encode. Once the entity sits in a parent EntityDataSet, updateRelations
 * resolves both foreign keys to sibling entities and records them in the data set's relation
 * index. Static Join builders describe the same two links for queries, and
 * writeExternal/readExternal carry only the three column values.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Coll_Template_Vars implements Entity, Externalizable {

    /**
     * Checked on deserialization even though the class is Externalizable, so changing it makes
     * earlier streams unreadable.
     */
    static final long serialVersionUID = 1736998570L;

    /**
     * Cached result of hashCode(), where -1 means not yet computed; every constructor resets it,
     * so a fresh or copied entity computes its own.
     */
    private int hashCode = -1;

    /**
     * Data set this entity belongs to; updateRelations looks related entities up here, so it must
     * be set before that call whenever a foreign-key column is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor that Externalizable needs to create the instance before
     * readExternal fills it; parentDataSet stays null.
     */
    @SuppressWarnings("unused")
      public Coll_Template_Vars() {
        hashCode = -1;
      }

    @SuppressWarnings("unused")
      public Coll_Template_Vars(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
      }

    /**
     * Copies only the three column values and takes the parent data set from the argument; the
     * related beans are not carried over and stay null until updateRelations runs.
     */
    public Coll_Template_Vars(EntityDataSet parentDataSet, Coll_Template_Vars source) {
        this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.collExpressionId = source.getCollExpressionId();
    this.templateId = source.getTemplateId();
    this.variableName = source.getVariableName();
    }

    /**
     * Primary-key value object for looking this entity up in an EntityDataSet; it holds just
     * COLL_EXPRESSION_ID and precomputes its hash, so id 5 gives Long.hashCode(5) = 5.
     */
    public static class CollTemplateVarsEntityKey implements EntityKey {

        private final int hashCode;

        private final long collExpressionId;

        /**
         * Takes a primitive long, so building a key from a null Long unboxes and throws
         * NullPointerException.
         */
        public CollTemplateVarsEntityKey(final long collExpressionId) {
          this.collExpressionId = collExpressionId;
          hashCode = Long.hashCode(collExpressionId);
        }

        /**
         * Uses getClass rather than instanceof, so an instance of a subclass never equals a key of
         * this class even when the ids match.
         */
        @Override
        @SuppressWarnings("unused")
            public boolean equals(Object object) {
          if (this == object) {
              return true;
            }
          if (object == null || getClass() != object.getClass()) {
              return false;
            }
          CollTemplateVarsEntityKey passedEntityKey = (CollTemplateVarsEntityKey) object;
          if(this.collExpressionId != passedEntityKey.collExpressionId )
              {
                  return false;
              }
          return true;
        }

        @Override
        @SuppressWarnings("unused")
            public int hashCode() {
          return hashCode;
        }

        /**
         * Renders as the bracketed id, for example "[5]".
         */
        public String toString() {
          return "[" + collExpressionId + "]";
        }

    }

    /**
     * Returns a copy bound to the given data set; the copy constructor decides which state is
     * carried over.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Coll_Template_Vars(parentDataSet, this);
    }

    /**
     * Both update overloads compare the incoming row's table name against this value and reject
     * any mismatch.
     */
    public String getTableNameInDataBase() {
        return "Coll_Template_Vars";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Builds a new key on each call from the current id; a null id makes this throw, because the
     * key constructor takes a primitive long.
     */
    public EntityKey getPrimaryKey() {
        return new CollTemplateVarsEntityKey(collExpressionId);
    }

    /**
     * Row holding only the primary-key column, enough to locate the stored record; the other
     * columns are left unset.
     */
    public Row getRowWithPK() {
        Row row = new Row("Coll_Template_Vars");
        row.set("COLL_EXPRESSION_ID", collExpressionId);
        return row;
    }

    /**
     * Matches the stored row on COLL_EXPRESSION_ID with operator code 0, the same code that
     * evaluate treats as equality.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        com.adventnet.ds.query.Column COLL_EXPRESSION_IDColumn = new com.adventnet.ds.query.Column("Coll_Template_Vars", "COLL_EXPRESSION_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(COLL_EXPRESSION_IDColumn, collExpressionId, 0);
        return pkCriteria;
    }

    /**
     * Single-column primary key, shared by getPKColumnDetails and isPrimaryKey.
     */
    private static String[] pkColumns = {"COLL_EXPRESSION_ID"};

    /**
     * Returns the shared array itself, so a caller that writes into it changes what isPrimaryKey
     * accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True when every given name appears in pkColumns: ("COLL_EXPRESSION_ID") is true,
     * ("COLL_EXPRESSION_ID", "TEMPLATE_ID") fails at the second name, and an empty argument list
     * is true because the loop never runs.
     */
    @SuppressWarnings("unused")
    public static boolean isPrimaryKey(String... keys) {
        for(int i=0; i<keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Column names must match exactly, including case; an unknown name returns null, which a
     * caller cannot tell apart from a column whose value is null.
     */
    public Object get (String columnName) {
        if ("COLL_EXPRESSION_ID".equals(columnName)){
            return getCollExpressionId();
        }
        if ("TEMPLATE_ID".equals(columnName)){
            return getTemplateId();
        }
        if ("VARIABLE_NAME".equals(columnName)){
            return getVariableName();
        }
        return null ;
    }

    /**
     * Primary-key column; equals and hashCode depend only on this field.
     */
    private Long collExpressionId;

    private Long templateId;

    private String variableName;

    /**
     * Related Coll_Expressions entity, filled by updateRelations when the parent data set holds a
     * row with the same COLL_EXPRESSION_ID.
     */
    private Coll_Expressions collExpressionIdBean;

    /**
     * Related Collection_Variables entity matched on the TEMPLATE_ID and VARIABLE_NAME pair,
     * filled by updateRelations.
     */
    private Collection_Variables templateIdVariableNameBean;

    /**
     * Changing a key column does not refresh the related beans; call updateRelations again to
     * relink them.
     */
    public void setCollExpressionId(Long collExpressionId) {
        this.collExpressionId = collExpressionId;
    }

    public Long getCollExpressionId() {
        return collExpressionId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableName() {
        return variableName;
    }

    /**
     * Stores the reference only; it does not touch the relation index that updateRelations
     * maintains in the parent data set.
     */
    public void setCollExpressionIdBean(Coll_Expressions collExpressionIdBean) {
        this.collExpressionIdBean = collExpressionIdBean;
    }

    public Coll_Expressions getCollExpressionIdBean() {
        return collExpressionIdBean;
    }

    public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean) {
        this.templateIdVariableNameBean = templateIdVariableNameBean;
    }

    public Collection_Variables getTemplateIdVariableNameBean() {
        return templateIdVariableNameBean;
    }

    /**
     * An all-of over a single predicate holds exactly when that one equality predicate holds.
     */
    public static Predicate getPKPredicate(final Long collExpressionId) {
        return PredicateUtils.allPredicate(new Predicate[]{collExpressionIdEqual(collExpressionId)});
    }

    /**
     * Copies all three columns from a persistence Row and stores null wherever the row holds null;
     * a null row is ignored, a row from another table throws IllegalArgumentException, and a value
     * of the wrong type fails the cast with ClassCastException.
     */
    @SuppressWarnings("unused")
      public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null) {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setCollExpressionId((Long) row.get("COLL_EXPRESSION_ID"));
        setTemplateId((Long) row.get("TEMPLATE_ID"));
        setVariableName((String) row.get("VARIABLE_NAME"));
    }

    /**
     * Column positions are fixed by the order read here: 0 is COLL_EXPRESSION_ID, 1 is
     * TEMPLATE_ID, 2 is VARIABLE_NAME.
     */
    @SuppressWarnings("unused")
     public void update(EntityRow row) throws SQLException {
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // A full row overwrites every field, while a partial row touches only the columns it
        // carries; a row with just column 2 present changes variableName and keeps both ids.
        if(row.allColumnValuesPresent()) {
            setCollExpressionId((Long) row.get(0));
            setTemplateId((Long) row.get(1));
            setVariableName((String) row.get(2));
        }
        else {
            if(row.isColumnValuePresent(0)) {
                setCollExpressionId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setTemplateId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setVariableName((String) row.get(2));
            }
        }
    }

    /**
     * Each foreign key is resolved by a primary-key lookup when the referenced columns form the
     * target's key, and otherwise by scanning the data set with a predicate. A link whose columns
     * are null, or whose target is not found, leaves the current bean unchanged and adds no index
     * entry.
     */
    @Override
    public void updateRelations() {

        Coll_Expressions collTemplateVarsFkEntity = null;
        // A null id skips the lookup, so parentDataSet is only dereferenced when there is
        // something to resolve.
        if (collExpressionId != null) {
            if (Coll_Expressions.isPrimaryKey("COLL_EXPRESSION_ID")) {
                Coll_Expressions.CollExpressionsEntityKey key = new Coll_Expressions.CollExpressionsEntityKey(collExpressionId);
                collTemplateVarsFkEntity = (Coll_Expressions) parentDataSet.getEntity("Coll_Expressions", key);
            }
            else {
                final com.zoho.creator.entitymodel.BeanPredicate collTemplateVarsFkPredicate = Coll_Expressions.collExpressionIdEqual(collExpressionId);
                collTemplateVarsFkEntity = (Coll_Expressions) parentDataSet.getEntity(collTemplateVarsFkPredicate);
            }
        }
        if (collTemplateVarsFkEntity != null) {
            setCollExpressionIdBean(collTemplateVarsFkEntity);
            // Registers this entity under the referenced one by the linking column names, so the
            // data set can later find the rows that point at it.
            parentDataSet.updateRelationIndex(collTemplateVarsFkEntity, this, "COLL_EXPRESSION_ID");
        }

        Collection_Variables collTemplateVarsFk1Entity = null;
        // The composite link needs both parts; if either templateId or variableName is null, no
        // lookup happens.
        if (templateId != null && variableName != null) {
            if (Collection_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {
                Collection_Variables.CollectionVariablesEntityKey key = new Collection_Variables.CollectionVariablesEntityKey(templateId,variableName);
                collTemplateVarsFk1Entity = (Collection_Variables) parentDataSet.getEntity("Collection_Variables", key);
            }
            else {
                // The fallback requires both columns to match at once, since only a row agreeing
                // on template id and variable name is the referenced one.
                final com.zoho.creator.entitymodel.BeanPredicate collTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Collection_Variables.templateIdEqual(templateId), Collection_Variables.variableNameEqual(variableName)});
                collTemplateVarsFk1Entity = (Collection_Variables) parentDataSet.getEntity(collTemplateVarsFk1Predicate);
            }
        }
        if (collTemplateVarsFk1Entity != null) {
            setTemplateIdVariableNameBean(collTemplateVarsFk1Entity);
            parentDataSet.updateRelationIndex(collTemplateVarsFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
        }

    }

    /**
     * Tests one column against a value by operator code: 0 equal, 1 not equal, 4 and 5
     * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in. An
     * unknown column or an unlisted code gives false.
     */
    @SuppressWarnings("fallthrough")
      public boolean evaluate (String columnName,Object value,int operator) {
        if ("COLL_EXPRESSION_ID".equals(columnName)) {
            switch(operator) {
                case 0 :
                    return BeanPredicateUtil.equal(getCollExpressionId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getCollExpressionId(), value);
                case 4 :
                    // The range operators cast the value to Long, so a value of another type
                    // throws ClassCastException instead of returning false; codes 8 and 9 likewise
                    // require a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(getCollExpressionId(), (Long)value) ;
                case 5 :
                    return BeanPredicateUtil.greaterThan(getCollExpressionId(), (Long)value) ;
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getCollExpressionId(), (Long)value) ;
                case 7 :
                     return BeanPredicateUtil.lessThan(getCollExpressionId(), (Long)value) ;
                case 8 :
                    return BeanPredicateUtil.in(getCollExpressionId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getCollExpressionId(), (Collection) value);
                 default :
                     return false;
            }
        }
        else if ("TEMPLATE_ID".equals(columnName)) {
            switch(operator) {
                case 0 :
                    return BeanPredicateUtil.equal(getTemplateId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getTemplateId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value) ;
                case 5 :
                    return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value) ;
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value) ;
                case 7 :
                     return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value) ;
                case 8 :
                    return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
                 default :
                     return false;
            }
        }
        else if ("VARIABLE_NAME".equals(columnName)) {
            switch(operator) {
                case 0 :
                    return BeanPredicateUtil.equal(getVariableName(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getVariableName(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value) ;
                case 5 :
                    return BeanPredicateUtil.greaterThan(getVariableName(), (String)value) ;
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value) ;
                case 7 :
                     return BeanPredicateUtil.lessThan(getVariableName(), (String)value) ;
                case 8 :
                    return BeanPredicateUtil.in(getVariableName(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getVariableName(), (Collection) value);
                 // Text-matching codes 10 to 13 exist only for VARIABLE_NAME; on the id columns
                 // they reach default and return false.
                 case 10 :
                    return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
                case 11 :
                    return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
                case 12 :
                    return BeanPredicateUtil.contains(getVariableName(), (String)value);
                case 13 :
                    return BeanPredicateUtil.notContains(getVariableName(), (String)value);
                 default :
                     return false;
            }
        }
        return false;
    }

    /**
     * Equality uses only COLL_EXPRESSION_ID: two entities with the same id are equal whatever
     * their template id or variable name, and two entities with null ids are also equal. This
     * matches hashCode, which reads the same field.
     */
    @Override  @SuppressWarnings("fallthrough")
      public boolean equals(Object object)  {
        if(object == null)
            {
                return false;
            }
        if(this == object)
            {
                return true;
            }
        if( ! (object instanceof Coll_Template_Vars))
            {
                return false;
            }
        Coll_Template_Vars passedColl_Template_Vars =  (Coll_Template_Vars)object;
        boolean isPassedCollExpressionIdNull = passedColl_Template_Vars.getCollExpressionId() == null;
        boolean isThisCollExpressionIdNull = this.collExpressionId == null;
        // When either id is null, the two are equal only if both are null.
        if (isPassedCollExpressionIdNull || isThisCollExpressionIdNull) {
            if (isPassedCollExpressionIdNull != isThisCollExpressionIdNull) {
                return false;
            }
        }
        else if(! passedColl_Template_Vars.getCollExpressionId().equals(this.collExpressionId))
            {
                return false;
            }
        return true;
    }
    /**
     * Computed lazily as -1 plus the id's hash and cached in the field, so id 5 gives -1 + 5 = 4.
     * With a null id, or id 0 whose hash is 0, the result stays -1 and is recomputed on each call,
     * giving the same answer.
     */
    @Override  @SuppressWarnings("fallthrough")
      public int hashCode() {
        if(hashCode == -1)
            {
                if(collExpressionId != null)
                    {
                        hashCode += collExpressionId.hashCode();
                    }
            }
        return hashCode;
    }

    /**
     * Produces output such as
     * Coll_Template_Vars={COLL_EXPRESSION_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=total}, with null
     * printed for unset fields.
     */
    @Override
      public String toString() {
        String COLL_EXPRESSION_ID_assign = "=";
        String COMMA = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(COLL_EXPRESSION_ID_assign);
        sb.append("{");
        sb.append("COLL_EXPRESSION_ID");
        sb.append(COLL_EXPRESSION_ID_assign);
        sb.append(this.getCollExpressionId());
        sb.append(COMMA);
        sb.append("TEMPLATE_ID");
        sb.append(COLL_EXPRESSION_ID_assign);
        sb.append(this.getTemplateId());
        sb.append(COMMA);
        sb.append("VARIABLE_NAME");
        sb.append(COLL_EXPRESSION_ID_assign);
        sb.append(this.getVariableName());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fields are written in a fixed order that readExternal must follow exactly;
        // parentDataSet, the related beans and the cached hash are not written.
        if(collExpressionId == null){
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(collExpressionId);
        }
        if(templateId == null){
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(templateId);
        }
        if(variableName == null){
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
            out.writeUTF(variableName);
        }
    }

    /**
     * Reads the fields in the order writeExternal wrote them and treats any marker other than 'p'
     * as a value to follow. A 'p' leaves the field unchanged, which is null on an instance made by
     * the no-argument constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte() != 'p') {
            collExpressionId = in.readLong();
        }
        if(in.readByte() != 'p') {
            templateId = in.readLong();
        }
        if(in.readByte() != 'p') {
            variableName = in.readUTF();
        }
    }

      /**
       * Each factory builds a BeanPredicate on one column of this table with the operator code
       * that evaluate uses for that column; collExpressionIdEqual(5L) uses code 0, and the In and
       * NotIn forms take a list for codes 8 and 9.
       */
      public static BeanPredicate collExpressionIdEqual(Long collExpressionId) {
        return new BeanPredicate("Coll_Template_Vars", "COLL_EXPRESSION_ID", collExpressionId, 0);
    }

      public static BeanPredicate collExpressionIdGreaterThanOrEqual(Long collExpressionId) {
        return new BeanPredicate("Coll_Template_Vars", "COLL_EXPRESSION_ID", collExpressionId, 4);
    }

      public static BeanPredicate collExpressionIdGreaterThan(Long collExpressionId) {
        return new BeanPredicate("Coll_Template_Vars", "COLL_EXPRESSION_ID", collExpressionId, 5);
    }

      public static BeanPredicate collExpressionIdIn(List<Long> collExpressionId) {
        return new BeanPredicate("Coll_Template_Vars", "COLL_EXPRESSION_ID", collExpressionId, 8);
    }

      public static BeanPredicate collExpressionIdLessThanOrEqual(Long collExpressionId) {
        return new BeanPredicate("Coll_Template_Vars", "COLL_EXPRESSION_ID", collExpressionId, 6);
    }

      public static BeanPredicate collExpressionIdLessThan(Long collExpressionId) {
        return new BeanPredicate("Coll_Template_Vars", "COLL_EXPRESSION_ID", collExpressionId, 7);
    }

      public static BeanPredicate collExpressionIdNotEqual(Long collExpressionId) {
        return new BeanPredicate("Coll_Template_Vars", "COLL_EXPRESSION_ID", collExpressionId, 1);
    }

      public static BeanPredicate collExpressionIdNotIn(List<Long> collExpressionId) {
        return new BeanPredicate("Coll_Template_Vars", "COLL_EXPRESSION_ID", collExpressionId, 9);
    }

      public static BeanPredicate templateIdEqual(Long templateId) {
        return new BeanPredicate("Coll_Template_Vars", "TEMPLATE_ID", templateId, 0);
    }

      public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
        return new BeanPredicate("Coll_Template_Vars", "TEMPLATE_ID", templateId, 4);
    }

      public static BeanPredicate templateIdGreaterThan(Long templateId) {
        return new BeanPredicate("Coll_Template_Vars", "TEMPLATE_ID", templateId, 5);
    }

      public static BeanPredicate templateIdIn(List<Long> templateId) {
        return new BeanPredicate("Coll_Template_Vars", "TEMPLATE_ID", templateId, 8);
    }

      public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
        return new BeanPredicate("Coll_Template_Vars", "TEMPLATE_ID", templateId, 6);
    }

      public static BeanPredicate templateIdLessThan(Long templateId) {
        return new BeanPredicate("Coll_Template_Vars", "TEMPLATE_ID", templateId, 7);
    }

      public static BeanPredicate templateIdNotEqual(Long templateId) {
        return new BeanPredicate("Coll_Template_Vars", "TEMPLATE_ID", templateId, 1);
    }

      public static BeanPredicate templateIdNotIn(List<Long> templateId) {
        return new BeanPredicate("Coll_Template_Vars", "TEMPLATE_ID", templateId, 9);
    }

      /**
       * The text-matching factories use codes 10 to 13, which evaluate supports only for
       * VARIABLE_NAME.
       */
      public static BeanPredicate variableNameContains(String variableName) {
        return new BeanPredicate("Coll_Template_Vars", "VARIABLE_NAME", variableName, 12);
    }

      public static BeanPredicate variableNameEndsWith(String variableName) {
        return new BeanPredicate("Coll_Template_Vars", "VARIABLE_NAME", variableName, 11);
    }

      public static BeanPredicate variableNameNotContains(String variableName) {
        return new BeanPredicate("Coll_Template_Vars", "VARIABLE_NAME", variableName, 13);
    }

      public static BeanPredicate variableNameStartsWith(String variableName) {
        return new BeanPredicate("Coll_Template_Vars", "VARIABLE_NAME", variableName, 10);
    }

      public static BeanPredicate variableNameEqual(String variableName) {
        return new BeanPredicate("Coll_Template_Vars", "VARIABLE_NAME", variableName, 0);
    }

      public static BeanPredicate variableNameIn(List<String> variableName) {
        return new BeanPredicate("Coll_Template_Vars", "VARIABLE_NAME", variableName, 8);
    }

      public static BeanPredicate variableNameNotEqual(String variableName) {
        return new BeanPredicate("Coll_Template_Vars", "VARIABLE_NAME", variableName, 1);
    }

      public static BeanPredicate variableNameNotIn(List<String> variableName) {
        return new BeanPredicate("Coll_Template_Vars", "VARIABLE_NAME", variableName, 9);
    }

      /**
       * Join with Coll_Expressions as base and this table as referenced, pairing
       * COLL_EXPRESSION_ID on both sides; the join type is passed through unchanged.
       */
      public static Join getCollExpressionIdJoin(int joinType) {

        String[] baseColumns = new String[]{"COLL_EXPRESSION_ID"};

        String[] refColumns = new String[]{"COLL_EXPRESSION_ID"};

        return new Join("Coll_Expressions", "Coll_Template_Vars", baseColumns, refColumns, joinType);
    }

      /**
       * Same link with the tables swapped, so this table is the base and Coll_Expressions the
       * referenced side.
       */
      public static Join getReversedCollExpressionIdJoin(int joinType) {

        String[] refColumns = new String[]{"COLL_EXPRESSION_ID"};

        String[] baseColumns = new String[]{"COLL_EXPRESSION_ID"};

        return new Join("Coll_Template_Vars", "Coll_Expressions", baseColumns, refColumns, joinType);
    }

      /**
       * A null or empty alias uses the plain table name, and a non-empty alias is attached to that
       * table, which lets one query include the same table more than once.
       */
      public static Join getCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

        String[] baseColumns = new String[]{"COLL_EXPRESSION_ID"};

        String[] refColumns = new String[]{"COLL_EXPRESSION_ID"};

        Table baseTable = null;

        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Coll_Expressions");
        }
        else {
            baseTable = new Table("Coll_Expressions", baseTableAlias);
        }

        Table refTable = null;

        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Coll_Template_Vars");
        }
        else {
            refTable = new Table("Coll_Template_Vars", refTableAlias);
        }

        return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
    }

      /**
       * In the reversed form the base alias applies to this table and the reference alias applies
       * to Coll_Expressions.
       */
      public static Join getReversedCollExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

        String[] refColumns = new String[]{"COLL_EXPRESSION_ID"};

        String[] baseColumns = new String[]{"COLL_EXPRESSION_ID"};

        Table refTable = null;

        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Coll_Expressions");
        }
        else {
            refTable = new Table("Coll_Expressions", refTableAlias);
        }

        Table baseTable = null;

        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Coll_Template_Vars");
        }
        else {
            baseTable = new Table("Coll_Template_Vars", baseTableAlias);
        }

        return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
    }

      /**
       * Two-column link to Collection_Variables; columns pair by position, so TEMPLATE_ID then
       * VARIABLE_NAME must stay in the same order in both arrays.
       */
      public static Join getTemplateIdVariableNameJoin(int joinType) {

        String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};

        String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};

        return new Join("Collection_Variables", "Coll_Template_Vars", baseColumns, refColumns, joinType);
    }

      public static Join getReversedTemplateIdVariableNameJoin(int joinType) {

        String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};

        String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};

        return new Join("Coll_Template_Vars", "Collection_Variables", baseColumns, refColumns, joinType);
    }

      /**
       * Aliases follow the same null-or-empty rule as the single-column joins, with
       * Collection_Variables as the base table.
       */
      public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {

        String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};

        String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};

        Table baseTable = null;

        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Collection_Variables");
        }
        else {
            baseTable = new Table("Collection_Variables", baseTableAlias);
        }

        Table refTable = null;

        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Coll_Template_Vars");
        }
        else {
            refTable = new Table("Coll_Template_Vars", refTableAlias);
        }

        return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
    }

      /**
       * Reversed composite join: this table is the base and takes baseTableAlias, while
       * Collection_Variables is referenced and takes refTableAlias.
       */
      public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {

        String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};

        String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};

        Table refTable = null;

        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Collection_Variables");
        }
        else {
            refTable = new Table("Collection_Variables", refTableAlias);
        }

        Table baseTable = null;

        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Coll_Template_Vars");
        }
        else {
            baseTable = new Table("Coll_Template_Vars", baseTableAlias);
        }

        return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
    }

}
