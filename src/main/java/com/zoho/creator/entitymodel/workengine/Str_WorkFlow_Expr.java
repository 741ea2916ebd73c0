/*
 * Holds one row of table Str_WorkFlow_Expr as an entity with three nullable Long columns, where
 * STRING_EXPRESSION_ID alone is the primary key. Values arrive through update(Row) or
 * update(EntityRow), or through readExternal. updateRelations then looks up the
 * String_Expressions, Workflow_Templates and Parameter_List entities these ids point to in
 * parentDataSet, stores them as beans and records each link in the dataset's relation index, so
 * parentDataSet must be set before that call. The static BeanPredicate builders and evaluate share
 * one set of numeric operation codes, and the Join factories pair this table with each referenced
 * table on a same-named column. equals and hashCode look only at the primary key.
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

public class Str_WorkFlow_Expr implements Entity,Externalizable {

    /** The serial version UID of this class. Needed for serialization. */
    @java.io.Serial
    static final long serialVersionUID = -486148261L;

    //constructors

    private int hashCode = -1;
    /**
     * Dataset that owns this entity. updateRelations resolves every foreign key through it, and
     * getCopy attaches the copy to a different dataset.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-argument constructor; readExternal fills the columns
     * afterwards. parentDataSet stays null until setParentDataSet is called, so updateRelations
     * would throw NullPointerException if any id were non-null.
     */
    public Str_WorkFlow_Expr() {
        hashCode = -1;
    }

    public Str_WorkFlow_Expr(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three id columns. Referenced beans are not carried over, so the copy has to
     * run updateRelations against its own dataset to get them. The copy shares e's Long objects,
     * which is harmless because Long is immutable.
     */
    public Str_WorkFlow_Expr(EntityDataSet parentDataSet, Str_WorkFlow_Expr e) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;

        this.stringExpressionId = e.getStringExpressionId();
        this.workflowTemplateId = e.getWorkflowTemplateId();
        this.parameterId = e.getParameterId();
    }

    /**
     * Value key for dataset lookups, built from the single primary key column. The hash is
     * computed once in the constructor, and equals needs the exact same class, so a subclass key
     * never matches.
     */
    public static class StrWorkFlowExprEntityKey implements EntityKey {
        private final int hashCode;
        private final long stringExpressionId;
        /**
         * Takes a primitive long. Callers that pass a Long field, such as getPrimaryKey, throw
         * NullPointerException through auto-unboxing when that field is null.
         */
        public StrWorkFlowExprEntityKey(long stringExpressionId){
            this.stringExpressionId = stringExpressionId;
            // Long.hashCode folds the high 32 bits into the low ones. For an id of 5 the hash is
            // 5, and for 4294967296 (2^32) it is 1.
            hashCode = Long.hashCode(stringExpressionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            StrWorkFlowExprEntityKey passedEntityKey = (StrWorkFlowExprEntityKey) object;

            if (this.stringExpressionId != passedEntityKey.stringExpressionId) {return false;}
            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Renders the key in brackets, so id 42 gives "[42]".
            return "[" + stringExpressionId + "]";
        }
    }

    /**
     * Returns a fresh entity bound to the given dataset. See the copy constructor for what is and
     * isn't copied.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Str_WorkFlow_Expr(parentDataSet, this);
    }

    //table name

    public String getTableNameInDataBase(){
        return "Str_WorkFlow_Expr";
    }

    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    /**
     * Requires stringExpressionId to be non-null, because the key constructor unboxes it.
     */
    public EntityKey getPrimaryKey(){
        return new StrWorkFlowExprEntityKey(stringExpressionId);
    }

    /**
     * Builds a row carrying only the primary key column, which is enough to identify the record.
     * The other two columns are left unset.
     */
    public Row getRowWithPK(){
        Row row = new Row("Str_WorkFlow_Expr");
        row.set("STRING_EXPRESSION_ID", stringExpressionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID");
        pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, stringExpressionId, 0);
        return pkCriteria;
    }


    //ID fields
    private static String[] pkColumns = {"STRING_EXPRESSION_ID"};

    /**
     * Column values, with null meaning no value. Only stringExpressionId takes part in the key, in
     * equals and in hashCode.
     */
    private Long stringExpressionId;
    private Long workflowTemplateId;
    private Long parameterId;

    //referenced beans
    private String_Expressions stringExpressionIdBean;
    /**
     * Referenced entities, filled by updateRelations or by the setters. They stay null until then,
     * and neither the copy constructor nor writeExternal carries them.
     */
    private Workflow_Templates workflowTemplateIdBean;
    private Parameter_List parameterIdBean;


    /**
     * Returns the shared static array itself, so a caller that changes an element changes what
     * isPrimaryKey accepts for every instance.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * True only when each given name is in pkColumns, matched case-sensitively.
     * ("STRING_EXPRESSION_ID") gives true, and ("STRING_EXPRESSION_ID", "PARAMETER_ID") gives
     * false on the second name. With no arguments the loop never runs and the result is true.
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
     * Maps a column name to its current value. An unknown or null name returns null, just as a
     * column with no value does, so a caller can't tell the two apart.
     */
    public Object get(String columnName){
        if("STRING_EXPRESSION_ID".equals(columnName)) {
            return getStringExpressionId();
        }
        else if("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
            return getWorkflowTemplateId();
        }
        else if("PARAMETER_ID".equals(columnName)) {
            return getParameterId();
        }
        return null;
    }

    public void setStringExpressionId(Long stringExpressionId){
        this.stringExpressionId = stringExpressionId;
    }

    public Long getStringExpressionId(){
        return this.stringExpressionId;
    }

    public void setWorkflowTemplateId(Long workflowTemplateId){
        this.workflowTemplateId = workflowTemplateId;
    }

    public Long getWorkflowTemplateId(){
        return this.workflowTemplateId;
    }

    public void setParameterId(Long parameterId){
        this.parameterId = parameterId;
    }

    public Long getParameterId(){
        return this.parameterId;
    }

    public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean){
        this.stringExpressionIdBean = stringExpressionIdBean;
    }

    public String_Expressions getStringExpressionIdBean(){
        return this.stringExpressionIdBean;
    }

    public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean){
        this.workflowTemplateIdBean = workflowTemplateIdBean;
    }

    public Workflow_Templates getWorkflowTemplateIdBean(){
        return this.workflowTemplateIdBean;
    }

    public void setParameterIdBean(Parameter_List parameterIdBean){
        this.parameterIdBean = parameterIdBean;
    }

    public Parameter_List getParameterIdBean(){
        return this.parameterIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, which holds exactly when that
     * one predicate holds.
     */
    public static Predicate getPKPredicate(Long stringExpressionId) {
        return PredicateUtils.allPredicate(
                new Predicate[]{stringExpressionIdEqual(stringExpressionId)}
        );
    }


    /**
     * Fills all three columns from a persistence Row. A null row leaves the entity as it was. A
     * row from another table throws before any field changes. Each value is cast to Long, so a
     * column holding another type throws ClassCastException partway through.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        if(row==null) {
            return ;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
        this.setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
        this.setParameterId((Long) row.get("PARAMETER_ID"));
    }

    /**
     * Fills columns by position: 0 is STRING_EXPRESSION_ID, 1 is WORKFLOW_TEMPLATE_ID and 2 is
     * PARAMETER_ID. A complete row overwrites all three. A partial row overwrites only the columns
     * it holds and keeps the rest, so a row holding just index 2 changes parameterId alone.
     */
    public void update(EntityRow row) throws SQLException{
        if(row==null) {
            return ;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        if(row.allColumnValuesPresent()) {
            this.setStringExpressionId((Long) row.get(0));
            this.setWorkflowTemplateId((Long) row.get(1));
            this.setParameterId((Long) row.get(2));
        }
        else {	
            if(row.isColumnValuePresent(0)) {
                this.setStringExpressionId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                this.setWorkflowTemplateId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                this.setParameterId((Long) row.get(2));
            }
        }
    }


    /**
     * Links each non-null foreign key to its referenced entity. If the target class reports the
     * column as its own primary key, it uses a direct key lookup by table name, and otherwise it
     * uses a predicate search. An id that is null or matches nothing leaves the existing bean and
     * relation index unchanged rather than clearing them.
     */
    public void updateRelations() {

        String_Expressions strWorkflowExprFk1Entity = null;
        // The isPrimaryKey check picks the direct key lookup when STRING_EXPRESSION_ID is the key
        // of String_Expressions, and the predicate search otherwise.
        if(this.stringExpressionId!=null){
            if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
                String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
                strWorkflowExprFk1Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
            }
            else {
                BeanPredicate strWorkflowExprFk1Predicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
                strWorkflowExprFk1Entity = (String_Expressions) parentDataSet.getEntity(strWorkflowExprFk1Predicate);
            }
        }
        // Stores the bean and registers this entity under the STRING_EXPRESSION_ID relation of the
        // found entity. This runs only when a match was found.
        if(strWorkflowExprFk1Entity!=null){
            setStringExpressionIdBean(strWorkflowExprFk1Entity);
            parentDataSet.updateRelationIndex(strWorkflowExprFk1Entity, this, "STRING_EXPRESSION_ID");
        }

        Workflow_Templates strWorkflowExprFk2Entity = null;
        // Resolves WORKFLOW_TEMPLATE_ID against Workflow_Templates in the same way, either by
        // direct key or by predicate search.
        if(this.workflowTemplateId!=null){
            if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
                Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
                strWorkflowExprFk2Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", key);
            }
            else {
                BeanPredicate strWorkflowExprFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
                strWorkflowExprFk2Entity = (Workflow_Templates) parentDataSet.getEntity(strWorkflowExprFk2Predicate);
            }
        }
        if(strWorkflowExprFk2Entity!=null){
            setWorkflowTemplateIdBean(strWorkflowExprFk2Entity);
            parentDataSet.updateRelationIndex(strWorkflowExprFk2Entity, this, "WORKFLOW_TEMPLATE_ID");
        }

        Parameter_List strWorkflowExprFk3Entity = null;
        // Resolves PARAMETER_ID against Parameter_List in the same way. Each of the three lookups
        // is independent, so a miss on one doesn't affect the others.
        if(this.parameterId!=null){
            if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
                Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
                strWorkflowExprFk3Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", key);
            }
            else {
                BeanPredicate strWorkflowExprFk3Predicate = Parameter_List.parameterIdEqual(parameterId);
                strWorkflowExprFk3Entity = (Parameter_List) parentDataSet.getEntity(strWorkflowExprFk3Predicate);
            }
        }
        if(strWorkflowExprFk3Entity!=null){
            setParameterIdBean(strWorkflowExprFk3Entity);
            parentDataSet.updateRelationIndex(strWorkflowExprFk3Entity, this, "PARAMETER_ID");
        }
    }

    // operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName, Object value, int operation) {
        // Codes 2 and 3 match no case and fall through to false, as does any column name that
        // isn't listed. The range codes cast value to Long, and 8 and 9 cast it to Collection, so
        // a value of the wrong type throws ClassCastException instead of returning false.
        if("STRING_EXPRESSION_ID".equals(columnName)) {
            switch(operation){
                case 0:
                    return BeanPredicateUtil.equal(getStringExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getStringExpressionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value);
            }
        }
        else if("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
            switch(operation){
                case 0:
                    return BeanPredicateUtil.equal(getWorkflowTemplateId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getWorkflowTemplateId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getWorkflowTemplateId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getWorkflowTemplateId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getWorkflowTemplateId(), (Collection) value);
            }
        }
        else if("PARAMETER_ID".equals(columnName)) {
            switch(operation){
                case 0:
                    return BeanPredicateUtil.equal(getParameterId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getParameterId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getParameterId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getParameterId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getParameterId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getParameterId(), (Collection) value);
            }
        }
        return false;
    }

    /**
     * Compares only the primary key. Two entities with ids of 7 are equal even if their other
     * columns differ, and two entities whose ids are both null are also equal. Because it uses
     * instanceof, a subclass instance can compare equal.
     */
    @Override
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        }
        if(this == object) {
            return true;
        }
        if(!(object instanceof Str_WorkFlow_Expr)) {
            return false;
        }
        final Str_WorkFlow_Expr passedStr_WorkFlow_Expr = (Str_WorkFlow_Expr)object;

        boolean isPassedStringExpressionIdNull = passedStr_WorkFlow_Expr.getStringExpressionId() == null;
        boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
        // When both ids are set, compare them by value. When exactly one is null, the entities are
        // unequal.
        if (!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull) {
            if (!passedStr_WorkFlow_Expr.getStringExpressionId().equals(this.stringExpressionId)) {
                return false;
            }
        }
        else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
            return false;
        }

        return true;
    }

    /**
     * Uses -1 as "not yet computed" and then adds the id's hash to it, so the stored result is the
     * id's hash minus one. An id of 10 gives 9. A null id, or an id whose hash is 0 such as 0,
     * leaves -1. Once computed, the value is not recomputed when setStringExpressionId later
     * changes the id.
     */
    public int hashCode() {
        if(this.hashCode == -1) {
            if(stringExpressionId != null){
                this.hashCode += stringExpressionId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Lists the three columns in a fixed order, for example
     * Str_WorkFlow_Expr={STRING_EXPRESSION_ID=1,WORKFLOW_TEMPLATE_ID=2,PARAMETER_ID=null}.
     */
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal);

        sb.append("{");
        sb.append("STRING_EXPRESSION_ID").append(equal).append(getStringExpressionId());
        sb.append(comma).append("WORKFLOW_TEMPLATE_ID").append(equal).append(getWorkflowTemplateId());
        sb.append(comma).append("PARAMETER_ID").append(equal).append(getParameterId());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Writes each column as a marker byte, 'p' when null or 's' followed by the 8-byte long when
     * present, in the fixed order STRING_EXPRESSION_ID, WORKFLOW_TEMPLATE_ID, PARAMETER_ID. Ids
     * (7, null, 9) take 1+8+1+1+8 = 19 bytes, and the total is always between 3 and 27.
     * parentDataSet and the beans are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if(stringExpressionId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(stringExpressionId);
        }
        if(workflowTemplateId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(workflowTemplateId);
        }
        if(parameterId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(parameterId);
        }
    }

    /**
     * Must read the columns in the same order that writeExternal wrote them. Any marker other than
     * 'p' counts as present and is followed by a long. A field marked 'p' keeps its current value,
     * which is null on a freshly built instance.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte() != 'p') {
            stringExpressionId = in.readLong();
        }
        if(in.readByte() != 'p') {
            workflowTemplateId = in.readLong();
        }
        if(in.readByte() != 'p') {
            parameterId = in.readLong();
        }
    }

    /**
     * Predicate builders for STRING_EXPRESSION_ID. The last argument uses the same codes that
     * evaluate handles, and the In and NotIn variants take a List, which matches evaluate's
     * Collection cast.
     */
    public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 0);
    }

    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 4);
    }

    public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 5);
    }

    public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId){
        return new BeanPredicate("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 8);
    }

    public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 6);
    }

    public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 7);
    }

    public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 1);
    }

    public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId){
        return new BeanPredicate("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 9);
    }

    /**
     * Predicate builders for WORKFLOW_TEMPLATE_ID, using the same code table: 0 equal, 4 >=, 5 >,
     * 8 in, 6 <=, 7 <, 1 not equal, 9 not in.
     */
    public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
    }

    public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
    }

    public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
    }

    public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId){
        return new BeanPredicate("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
    }

    public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
    }

    public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
    }

    public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
    }

    public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId){
        return new BeanPredicate("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
    }

    /**
     * Predicate builders for PARAMETER_ID, using the same code table as the two groups above.
     */
    public static BeanPredicate parameterIdEqual(Long parameterId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "PARAMETER_ID", parameterId, 0);
    }

    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "PARAMETER_ID", parameterId, 4);
    }

    public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "PARAMETER_ID", parameterId, 5);
    }

    public static BeanPredicate parameterIdIn(List<Long> parameterId){
        return new BeanPredicate("Str_WorkFlow_Expr", "PARAMETER_ID", parameterId, 8);
    }

    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "PARAMETER_ID", parameterId, 6);
    }

    public static BeanPredicate parameterIdLessThan(Long parameterId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "PARAMETER_ID", parameterId, 7);
    }

    public static BeanPredicate parameterIdNotEqual(Long parameterId) {
        return new BeanPredicate("Str_WorkFlow_Expr", "PARAMETER_ID", parameterId, 1);
    }

    public static BeanPredicate parameterIdNotIn(List<Long> parameterId){
        return new BeanPredicate("Str_WorkFlow_Expr", "PARAMETER_ID", parameterId, 9);
    }

    /**
     * Joins String_Expressions as the base table to Str_WorkFlow_Expr as the referencing table.
     * Columns pair up by array position, so with only one column each, STRING_EXPRESSION_ID is
     * matched to STRING_EXPRESSION_ID.
     */
    public static Join getStringExpressionIdJoin(int joinType){
        String[] baseColumns = new String[]{"STRING_EXPRESSION_ID"};
        String[] refColumns = new String[]{"STRING_EXPRESSION_ID"};
        return new Join("String_Expressions", "Str_WorkFlow_Expr", baseColumns, refColumns, joinType);
    }

    /**
     * Swaps the roles so that Str_WorkFlow_Expr is the base table and String_Expressions is the
     * referencing table, with the same column pair.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType){
        String[] refColumns = new String[]{"STRING_EXPRESSION_ID"};
        String[] baseColumns = new String[]{"STRING_EXPRESSION_ID"};
        return new Join("Str_WorkFlow_Expr", "String_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias gives an unaliased table, so passing ("", "x") aliases only
     * Str_WorkFlow_Expr, as x.
     */
    public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = new String[]{"STRING_EXPRESSION_ID"};
        String[] refColumns = new String[]{"STRING_EXPRESSION_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("String_Expressions") : new Table("String_Expressions", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Str_WorkFlow_Expr") : new Table("Str_WorkFlow_Expr", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In the reversed form, baseTableAlias applies to Str_WorkFlow_Expr and refTableAlias to
     * String_Expressions, the reverse of the forward method above.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = new String[]{"STRING_EXPRESSION_ID"};
        String[] baseColumns = new String[]{"STRING_EXPRESSION_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("String_Expressions") : new Table("String_Expressions", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Str_WorkFlow_Expr") : new Table("Str_WorkFlow_Expr", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Workflow_Templates is the base table and this table is the referencing one, matched on
     * WORKFLOW_TEMPLATE_ID.
     */
    public static Join getWorkflowTemplateIdJoin(int joinType){
        String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        return new Join("Workflow_Templates", "Str_WorkFlow_Expr", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed form, with Str_WorkFlow_Expr as the base table and Workflow_Templates as the
     * referencing table.
     */
    public static Join getReversedWorkflowTemplateIdJoin(int joinType){
        String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        return new Join("Str_WorkFlow_Expr", "Workflow_Templates", baseColumns, refColumns, joinType);
    }

    /**
     * The alias rule is the same as for the String_Expressions join: null or empty means no alias.
     */
    public static Join getWorkflowTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Str_WorkFlow_Expr") : new Table("Str_WorkFlow_Expr", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias names Str_WorkFlow_Expr and refTableAlias names Workflow_Templates.
     */
    public static Join getReversedWorkflowTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        String[] baseColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Str_WorkFlow_Expr") : new Table("Str_WorkFlow_Expr", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Parameter_List is the base table and this table is the referencing one, matched on
     * PARAMETER_ID.
     */
    public static Join getParameterIdJoin(int joinType){
        String[] baseColumns = new String[]{"PARAMETER_ID"};
        String[] refColumns = new String[]{"PARAMETER_ID"};
        return new Join("Parameter_List", "Str_WorkFlow_Expr", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed form, with Str_WorkFlow_Expr as the base table and Parameter_List as the
     * referencing table.
     */
    public static Join getReversedParameterIdJoin(int joinType){
        String[] refColumns = new String[]{"PARAMETER_ID"};
        String[] baseColumns = new String[]{"PARAMETER_ID"};
        return new Join("Str_WorkFlow_Expr", "Parameter_List", baseColumns, refColumns, joinType);
    }

    /**
     * Null or empty aliases fall back to unaliased Parameter_List and Str_WorkFlow_Expr tables.
     */
    public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = new String[]{"PARAMETER_ID"};
        String[] refColumns = new String[]{"PARAMETER_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Parameter_List") : new Table("Parameter_List", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Str_WorkFlow_Expr") : new Table("Str_WorkFlow_Expr", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias names Str_WorkFlow_Expr and refTableAlias names Parameter_List, as in
     * the other reversed alias methods.
     */
    public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = new String[]{"PARAMETER_ID"};
        String[] baseColumns = new String[]{"PARAMETER_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Parameter_List") : new Table("Parameter_List", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Str_WorkFlow_Expr") : new Table("Str_WorkFlow_Expr", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }


}
