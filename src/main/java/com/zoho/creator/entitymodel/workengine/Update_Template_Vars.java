/*
 * Holds one row of the Update_Template_Vars table, keyed by TASK_TEMPLATE_ID, VARIABLE_TEMPLATE_ID
 * and VARIABLE_NAME, as an in-memory entity. It can be loaded from a persistence Row or an
 * EntityRow, serialized by hand, tested against column predicates and linked to its parent
 * entities. The update methods fill the five column fields. updateRelations then asks the owning
 * EntityDataSet for the Task_Templates, Template_Variables and Expressions entities those fields
 * point to, stores them in the bean fields and registers each link in the data set's relation
 * index. Static factories build BeanPredicates whose integer operator codes are the ones evaluate
 * switches on, and static Join builders describe each foreign key for queries.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements both Entity and Externalizable. Java serialization creates the instance through the
 * public no-argument constructor and then calls readExternal, so that constructor has to stay
 * public and take no arguments.
 */
public class Update_Template_Vars implements Entity,Externalizable{

    /**
     * The five column values. Any of them may be null: get returns null for it, toString prints
     * null, and writeExternal encodes it as a single 'p' byte.
     */
    private Long taskTemplateId;
    private Long variableTemplateId;
    private String variableName;
    private Long expressionId;
    private Integer sequenceNumber;

    /**
     * Fixed serialization version id. The actual byte layout is set by writeExternal and
     * readExternal, which must be changed together.
     */
    static final long serialVersionUID = -1000819001L;

    /**
     * Primary key column names in key order. getPKColumnDetails returns this same array rather
     * than a copy, and isPrimaryKey checks names against it, so writing into the returned array
     * changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"TASK_TEMPLATE_ID","VARIABLE_TEMPLATE_ID","VARIABLE_NAME"};

    @Override
    public Object get(String columnName){
        if("TASK_TEMPLATE_ID".equals(columnName)){
            return getTaskTemplateId();
        }
        if("VARIABLE_TEMPLATE_ID".equals(columnName)){
            return getVariableTemplateId();
        }
        if("VARIABLE_NAME".equals(columnName)){
            return getVariableName();
        }
        if("EXPRESSION_ID".equals(columnName)){
            return getExpressionId();
        }
        if("SEQUENCE_NUMBER".equals(columnName)){
            return getSequenceNumber();
        }
        return null;
    }

    public void setTaskTemplateId(Long taskTemplateId){
        this.taskTemplateId = taskTemplateId;
    }

    public Long getTaskTemplateId(){
        return this.taskTemplateId;
    }

    public void setVariableTemplateId(Long variableTemplateId){
        this.variableTemplateId = variableTemplateId;
    }

    public Long getVariableTemplateId(){
        return this.variableTemplateId;
    }

    public void setVariableName(String variableName){
        this.variableName = variableName;
    }

    public String getVariableName(){
        return this.variableName;
    }

    public void setExpressionId(Long expressionId){
        this.expressionId = expressionId;
    }

    public Long getExpressionId(){
        return this.expressionId;
    }

    public void setSequenceNumber(Integer sequenceNumber){
        this.sequenceNumber = sequenceNumber;
    }

    public Integer getSequenceNumber(){
        return this.sequenceNumber;
    }

    /**
     * Set only by updateRelations, and only when the parent data set holds the matching
     * Task_Templates entity; otherwise it stays null. The bean fields are not copied by getCopy
     * and are not written by writeExternal.
     */
    private Task_Templates taskTemplateIdBean;

    public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean){
        this.taskTemplateIdBean = taskTemplateIdBean;
    }

    public Task_Templates getTaskTemplateIdBean(){
        return this.taskTemplateIdBean;
    }

    /**
     * Resolved through the composite foreign key (VARIABLE_TEMPLATE_ID, VARIABLE_NAME), which
     * corresponds to TEMPLATE_ID and VARIABLE_NAME on Template_Variables.
     */
    private Template_Variables variableTemplateIdVariableNameBean;

    public void setVariableTemplateIdVariableNameBean(Template_Variables variableTemplateIdVariableNameBean){
        this.variableTemplateIdVariableNameBean = variableTemplateIdVariableNameBean;
    }

    public Template_Variables getVariableTemplateIdVariableNameBean(){
        return this.variableTemplateIdVariableNameBean;
    }

    /**
     * Resolved from EXPRESSION_ID by updateRelations. Like the other bean fields it plays no part
     * in equals, hashCode or the serialized form.
     */
    private Expressions expressionIdBean;

    public void setExpressionIdBean(Expressions expressionIdBean){
        this.expressionIdBean = expressionIdBean;
    }

    public Expressions getExpressionIdBean(){
        return this.expressionIdBean;
    }

    /**
     * Joins the three column equality predicates with Commons Collections allPredicate, so an
     * object matches only when all three key columns equal the given values.
     */
    public static Predicate getPKPredicate(Long taskTemplateId,Long variableTemplateId,String variableName){
        return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId),variableTemplateIdEqual(variableTemplateId),variableNameEqual(variableName)});
    }

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Returns true when every given name is one of the three key columns; the names need not cover
     * the whole key. For example, isPrimaryKey("TASK_TEMPLATE_ID") is true,
     * isPrimaryKey("EXPRESSION_ID") is false, and a call with no arguments is true because the
     * loop never runs.
     */
    public static boolean isPrimaryKey(String... keys){
        for(int i=0;i<keys.length;i++){
            if(!ArrayUtils.contains(pkColumns,keys[i])){
                return false;
            }
        }
        return true;
    }

    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        // A null row leaves every field unchanged. A row whose original table name differs is
        // rejected before any field is touched.
        if(row == null){
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Values are cast straight to the field types. A value of another class throws
        // ClassCastException part way through, leaving the fields set before it already changed.
        setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
        setVariableTemplateId((Long)row.get("VARIABLE_TEMPLATE_ID"));
        setVariableName((String)row.get("VARIABLE_NAME"));
        setExpressionId((Long)row.get("EXPRESSION_ID"));
        setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
    }

    @Override
    public void update(EntityRow row) throws SQLException{
        // Reads columns by position (0 TASK_TEMPLATE_ID, 1 VARIABLE_TEMPLATE_ID, 2 VARIABLE_NAME,
        // 3 EXPRESSION_ID, 4 SEQUENCE_NUMBER), so the EntityRow must follow this column order. A
        // null row changes nothing.
        if(row == null){
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present, all five fields are overwritten. Otherwise only the
        // present positions are written and the rest keep their old values: a row carrying only
        // positions 3 and 4 changes EXPRESSION_ID and SEQUENCE_NUMBER and leaves the key columns
        // alone.
        if(row.allColumnValuesPresent()){
            setTaskTemplateId((Long)row.get(0));
            setVariableTemplateId((Long)row.get(1));
            setVariableName((String)row.get(2));
            setExpressionId((Long)row.get(3));
            setSequenceNumber((Integer)row.get(4));
        }else{
            if(row.isColumnValuePresent(0)){
                setTaskTemplateId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                setVariableTemplateId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setVariableName((String)row.get(2));
            }
            if(row.isColumnValuePresent(3)){
                setExpressionId((Long)row.get(3));
            }
            if(row.isColumnValuePresent(4)){
                setSequenceNumber((Integer)row.get(4));
            }
        }
    }

    @Override
    public void updateRelations(){
        Task_Templates updateTemplateVarsFkEntity = null;
        if(this.taskTemplateId != null){
            // When TASK_TEMPLATE_ID is the whole primary key of Task_Templates, a direct key
            // lookup is used. Otherwise the data set is searched with an equality predicate on
            // that column.
            if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")){
                Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(taskTemplateId);
                updateTemplateVarsFkEntity = (Task_Templates)parentDataSet.getEntity("Task_Templates",key);
            }else{
                BeanPredicate updateTemplateVarsFkPredicate = Task_Templates.taskTemplateIdEqual(taskTemplateId);
                updateTemplateVarsFkEntity = (Task_Templates)parentDataSet.getEntity(updateTemplateVarsFkPredicate);
            }
        }
        if(updateTemplateVarsFkEntity != null){
            setTaskTemplateIdBean(updateTemplateVarsFkEntity);
            // Records this entity as a child of the parent it found, under this table's foreign
            // key column name, so the data set can find children from the parent side.
            parentDataSet.updateRelationIndex(updateTemplateVarsFkEntity,this,"TASK_TEMPLATE_ID");
        }

        Template_Variables updateTemplateVarsFk1Entity = null;
        // Both key parts must be non-null. The local VARIABLE_TEMPLATE_ID matches the parent's
        // TEMPLATE_ID column, so the lookup uses TEMPLATE_ID while the relation index is
        // registered under this table's column names.
        if(this.variableTemplateId != null && this.variableName != null){
            if(Template_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")){
                Template_Variables.TemplateVariablesEntityKey key = new Template_Variables.TemplateVariablesEntityKey(variableTemplateId,variableName);
                updateTemplateVarsFk1Entity = (Template_Variables)parentDataSet.getEntity("Template_Variables",key);
            }else{
                // Fallback when TEMPLATE_ID and VARIABLE_NAME are not the parent's key: both
                // equality predicates must hold for the same Template_Variables entity.
                BeanPredicate updateTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Variables.templateIdEqual(variableTemplateId),Template_Variables.variableNameEqual(variableName)});
                updateTemplateVarsFk1Entity = (Template_Variables)parentDataSet.getEntity(updateTemplateVarsFk1Predicate);
            }
        }
        if(updateTemplateVarsFk1Entity != null){
            setVariableTemplateIdVariableNameBean(updateTemplateVarsFk1Entity);
            parentDataSet.updateRelationIndex(updateTemplateVarsFk1Entity,this,"VARIABLE_TEMPLATE_ID","VARIABLE_NAME");
        }

        Expressions updateTemplateVarsFk3Entity = null;
        // Same pattern for the single-column link to Expressions. It is tried independently of the
        // two links above, so a missing template parent does not stop the expression link.
        if(this.expressionId != null){
            if(Expressions.isPrimaryKey("EXPRESSION_ID")){
                Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
                updateTemplateVarsFk3Entity = (Expressions)parentDataSet.getEntity("Expressions",key);
            }else{
                BeanPredicate updateTemplateVarsFk3Predicate = Expressions.expressionIdEqual(expressionId);
                updateTemplateVarsFk3Entity = (Expressions)parentDataSet.getEntity(updateTemplateVarsFk3Predicate);
            }
        }
        if(updateTemplateVarsFk3Entity != null){
            setExpressionIdBean(updateTemplateVarsFk3Entity);
            parentDataSet.updateRelationIndex(updateTemplateVarsFk3Entity,this,"EXPRESSION_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName,Object value,int operator){
        if("TASK_TEMPLATE_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getTaskTemplateId(),value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
                case 4:
                    // Ordering comparisons cast value to the column's type, so a value of another
                    // class throws ClassCastException. The in and not in cases expect a
                    // Collection.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getTaskTemplateId(),(java.util.Collection)value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getTaskTemplateId(),(java.util.Collection)value);
            }
        }else if("VARIABLE_TEMPLATE_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getVariableTemplateId(),value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getVariableTemplateId(),value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getVariableTemplateId(),(Long)value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getVariableTemplateId(),(Long)value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getVariableTemplateId(),(Long)value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getVariableTemplateId(),(Long)value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getVariableTemplateId(),(java.util.Collection)value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getVariableTemplateId(),(java.util.Collection)value);
            }
        }else if("VARIABLE_NAME".equals(columnName)){
            switch(operator){
                case 0:
                    // VARIABLE_NAME is the only String column, which is why it alone has the
                    // text-matching codes 10 to 13.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getVariableName(),value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getVariableName(),value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getVariableName(),(String)value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getVariableName(),(String)value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getVariableName(),(String)value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getVariableName(),(String)value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getVariableName(),(java.util.Collection)value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getVariableName(),(java.util.Collection)value);
                case 10:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getVariableName(),(String)value);
                case 11:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getVariableName(),(String)value);
                case 12:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getVariableName(),(String)value);
                case 13:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getVariableName(),(String)value);
            }
        }else if("EXPRESSION_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getExpressionId(),value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getExpressionId(),value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getExpressionId(),(java.util.Collection)value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getExpressionId(),(java.util.Collection)value);
            }
        }else if("SEQUENCE_NUMBER".equals(columnName)){
            switch(operator){
                case 0:
                    // SEQUENCE_NUMBER is an Integer column, so its ordering cases cast value to
                    // Integer rather than Long.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getSequenceNumber(),value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getSequenceNumber(),value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getSequenceNumber(),(java.util.Collection)value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getSequenceNumber(),(java.util.Collection)value);
            }
        }
        return false;
    }

    /**
     * Cached hash, where -1 means not yet computed. The first hashCode call fills it from the key
     * fields as they are at that moment.
     */
    private int hashCode = -1;

    @Override
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(!(object instanceof Update_Template_Vars)){
            return false;
        }
        Update_Template_Vars passedUpdate_Template_Vars = (Update_Template_Vars)object;
        boolean isPassedTaskTemplateIdNull = passedUpdate_Template_Vars.getTaskTemplateId() == null;
        boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
        // Entered when at least one side is null; the two flags differ only when exactly one side
        // is null.
        if(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull){
            if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){
                return false;
            }
        }else if(!passedUpdate_Template_Vars.getTaskTemplateId().equals(this.taskTemplateId)){
            return false;
        }
        boolean isPassedVariableTemplateIdNull = passedUpdate_Template_Vars.getVariableTemplateId() == null;
        boolean isThisVariableTemplateIdNull = this.variableTemplateId == null;
        if(isPassedVariableTemplateIdNull || isThisVariableTemplateIdNull){
            if(isPassedVariableTemplateIdNull != isThisVariableTemplateIdNull){
                return false;
            }
        }else if(!passedUpdate_Template_Vars.getVariableTemplateId().equals(this.variableTemplateId)){
            return false;
        }
        boolean isPassedVariableNameNull = passedUpdate_Template_Vars.getVariableName() == null;
        boolean isThisVariableNameNull = this.variableName == null;
        if(isPassedVariableNameNull || isThisVariableNameNull){
            if(isPassedVariableNameNull != isThisVariableNameNull){
                return false;
            }
        }else if(!passedUpdate_Template_Vars.getVariableName().equals(this.variableName)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // Starts from -1 and adds the hash of each non-null key field. For ids 5 and 7 and the
        // name "a", that is -1 + 5 + 7 + 97 = 108, the same value UpdateTemplateVarsEntityKey
        // gives. If the sum comes out as -1, the next call computes it again.
        if(this.hashCode == -1){
            if(this.taskTemplateId != null){
                this.hashCode += this.taskTemplateId.hashCode();
            }
            if(this.variableTemplateId != null){
                this.hashCode += this.variableTemplateId.hashCode();
            }
            if(this.variableName != null){
                this.hashCode += this.variableName.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString(){
        // Produces a line such as
        // Update_Template_Vars={TASK_TEMPLATE_ID=5,VARIABLE_TEMPLATE_ID=7,VARIABLE_NAME=a,EXPRESSION_ID=null,SEQUENCE_NUMBER=null}.
        StringBuilder sb = new StringBuilder();
        String equal = "=";
        String comma = ",";
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append('{');
        sb.append("TASK_TEMPLATE_ID");
        sb.append(equal);
        sb.append(getTaskTemplateId());
        sb.append(comma);
        sb.append("VARIABLE_TEMPLATE_ID");
        sb.append(equal);
        sb.append(getVariableTemplateId());
        sb.append(comma);
        sb.append("VARIABLE_NAME");
        sb.append(equal);
        sb.append(getVariableName());
        sb.append(comma);
        sb.append("EXPRESSION_ID");
        sb.append(equal);
        sb.append(getExpressionId());
        sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(getSequenceNumber());
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
        if(this.taskTemplateId == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(this.taskTemplateId);
        }
        if(this.variableTemplateId == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(this.variableTemplateId);
        }
        if(this.variableName == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            // writeUTF uses modified UTF-8 with a two-byte length prefix, so a name whose encoding
            // exceeds 65535 bytes throws UTFDataFormatException.
            out.writeUTF(this.variableName);
        }
        if(this.expressionId == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(this.expressionId);
        }
        if(this.sequenceNumber == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeInt(this.sequenceNumber);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        if(in.readByte() != 'p'){
            this.taskTemplateId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.variableTemplateId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.variableName = in.readUTF();
        }
        if(in.readByte() != 'p'){
            this.expressionId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.sequenceNumber = in.readInt();
        }
    }

    /**
     * Each factory pairs this table and one column with the operator code that evaluate handles.
     * taskTemplateIdEqual(5L), for example, is answered by evaluate's case 0 on TASK_TEMPLATE_ID.
     */
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
        return new BeanPredicate("Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateId,0);
    }

    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
        return new BeanPredicate("Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateId,4);
    }

    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
        return new BeanPredicate("Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateId,5);
    }

    /**
     * In and not in take a List; evaluate receives it as the Collection for codes 8 and 9.
     */
    public static BeanPredicate taskTemplateIdIn(java.util.List<Long> taskTemplateId){
        return new BeanPredicate("Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateId,8);
    }

    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
        return new BeanPredicate("Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateId,6);
    }

    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
        return new BeanPredicate("Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateId,7);
    }

    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
        return new BeanPredicate("Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateId,1);
    }

    public static BeanPredicate taskTemplateIdNotIn(java.util.List<Long> taskTemplateId){
        return new BeanPredicate("Update_Template_Vars","TASK_TEMPLATE_ID",taskTemplateId,9);
    }

    public static BeanPredicate variableTemplateIdEqual(Long variableTemplateId){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_TEMPLATE_ID",variableTemplateId,0);
    }

    public static BeanPredicate variableTemplateIdGreaterThanOrEqual(Long variableTemplateId){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_TEMPLATE_ID",variableTemplateId,4);
    }

    public static BeanPredicate variableTemplateIdGreaterThan(Long variableTemplateId){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_TEMPLATE_ID",variableTemplateId,5);
    }

    public static BeanPredicate variableTemplateIdIn(java.util.List<Long> variableTemplateId){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_TEMPLATE_ID",variableTemplateId,8);
    }

    public static BeanPredicate variableTemplateIdLessThanOrEqual(Long variableTemplateId){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_TEMPLATE_ID",variableTemplateId,6);
    }

    public static BeanPredicate variableTemplateIdLessThan(Long variableTemplateId){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_TEMPLATE_ID",variableTemplateId,7);
    }

    public static BeanPredicate variableTemplateIdNotEqual(Long variableTemplateId){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_TEMPLATE_ID",variableTemplateId,1);
    }

    public static BeanPredicate variableTemplateIdNotIn(java.util.List<Long> variableTemplateId){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_TEMPLATE_ID",variableTemplateId,9);
    }

    /**
     * Codes 10 to 13 exist only for VARIABLE_NAME. evaluate has no such cases for the numeric
     * columns and would return false there.
     */
    public static BeanPredicate variableNameStartsWith(String variableName){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_NAME",variableName,10);
    }

    public static BeanPredicate variableNameEndsWith(String variableName){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_NAME",variableName,11);
    }

    public static BeanPredicate variableNameContains(String variableName){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_NAME",variableName,12);
    }

    public static BeanPredicate variableNameNotContains(String variableName){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_NAME",variableName,13);
    }

    public static BeanPredicate variableNameEqual(String variableName){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_NAME",variableName,0);
    }

    public static BeanPredicate variableNameIn(java.util.List<String> variableName){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_NAME",variableName,8);
    }

    public static BeanPredicate variableNameNotEqual(String variableName){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_NAME",variableName,1);
    }

    public static BeanPredicate variableNameNotIn(java.util.List<String> variableName){
        return new BeanPredicate("Update_Template_Vars","VARIABLE_NAME",variableName,9);
    }

    public static BeanPredicate expressionIdEqual(Long expressionId){
        return new BeanPredicate("Update_Template_Vars","EXPRESSION_ID",expressionId,0);
    }

    public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId){
        return new BeanPredicate("Update_Template_Vars","EXPRESSION_ID",expressionId,4);
    }

    public static BeanPredicate expressionIdGreaterThan(Long expressionId){
        return new BeanPredicate("Update_Template_Vars","EXPRESSION_ID",expressionId,5);
    }

    public static BeanPredicate expressionIdIn(java.util.List<Long> expressionId){
        return new BeanPredicate("Update_Template_Vars","EXPRESSION_ID",expressionId,8);
    }

    public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId){
        return new BeanPredicate("Update_Template_Vars","EXPRESSION_ID",expressionId,6);
    }

    public static BeanPredicate expressionIdLessThan(Long expressionId){
        return new BeanPredicate("Update_Template_Vars","EXPRESSION_ID",expressionId,7);
    }

    public static BeanPredicate expressionIdNotEqual(Long expressionId){
        return new BeanPredicate("Update_Template_Vars","EXPRESSION_ID",expressionId,1);
    }

    public static BeanPredicate expressionIdNotIn(java.util.List<Long> expressionId){
        return new BeanPredicate("Update_Template_Vars","EXPRESSION_ID",expressionId,9);
    }

    /**
     * SEQUENCE_NUMBER predicates carry Integer values to match evaluate's Integer casts in its
     * ordering cases.
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
        return new BeanPredicate("Update_Template_Vars","SEQUENCE_NUMBER",sequenceNumber,0);
    }

    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
        return new BeanPredicate("Update_Template_Vars","SEQUENCE_NUMBER",sequenceNumber,4);
    }

    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
        return new BeanPredicate("Update_Template_Vars","SEQUENCE_NUMBER",sequenceNumber,5);
    }

    public static BeanPredicate sequenceNumberIn(java.util.List<Integer> sequenceNumber){
        return new BeanPredicate("Update_Template_Vars","SEQUENCE_NUMBER",sequenceNumber,8);
    }

    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
        return new BeanPredicate("Update_Template_Vars","SEQUENCE_NUMBER",sequenceNumber,6);
    }

    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
        return new BeanPredicate("Update_Template_Vars","SEQUENCE_NUMBER",sequenceNumber,7);
    }

    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
        return new BeanPredicate("Update_Template_Vars","SEQUENCE_NUMBER",sequenceNumber,1);
    }

    public static BeanPredicate sequenceNumberNotIn(java.util.List<Integer> sequenceNumber){
        return new BeanPredicate("Update_Template_Vars","SEQUENCE_NUMBER",sequenceNumber,9);
    }

    /**
     * Immutable key made of the three primary key values, with its hash computed once in the
     * constructor. getPrimaryKey returns it, and updateRelations looks parents up with the
     * corresponding key classes of the related tables.
     */
    public static class UpdateTemplateVarsEntityKey implements Entity.EntityKey{

        private final int hashcode;
        private final long taskTemplateId;
        private final long variableTemplateId;
        private final String variableName;

        /**
         * Takes the key values as Object varargs in pkColumns order, and a length other than 3
         * throws RuntimeException. The ids are unboxed to long, so a null id throws
         * NullPointerException, as does a null name when its hash is taken.
         */
        protected UpdateTemplateVarsEntityKey(Object... pkColArray){
            if(pkColArray.length != 3){
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.taskTemplateId = (Long)pkColArray[0];
            this.variableTemplateId = (Long)pkColArray[1];
            this.variableName = (String)pkColArray[2];
            // Same formula as the entity's hashCode: for (5, 7, "a") the result is -1 + 5 + 7 + 97
            // = 108.
            int hashValue = -1;
            hashValue += Long.hashCode(this.taskTemplateId);
            hashValue += Long.hashCode(this.variableTemplateId);
            hashValue += this.variableName.hashCode();
            hashcode = hashValue;
        }

        /**
         * Primitive ids cannot be null here, but the name still must be non-null because its hash
         * is taken at once.
         */
        public UpdateTemplateVarsEntityKey(long taskTemplateId,long variableTemplateId,String variableName){
            this.taskTemplateId = taskTemplateId;
            this.variableTemplateId = variableTemplateId;
            this.variableName = variableName;
            int hashValue = -1;
            hashValue += Long.hashCode(this.taskTemplateId);
            hashValue += Long.hashCode(this.variableTemplateId);
            hashValue += this.variableName.hashCode();
            hashcode = hashValue;
        }

        @Override
        public boolean equals(Object object){
            if(object == null){
                return false;
            }
            if(this == object){
                return true;
            }
            if(object instanceof UpdateTemplateVarsEntityKey){
                UpdateTemplateVarsEntityKey passedEntityKey = (UpdateTemplateVarsEntityKey)object;
                // The ids compare as primitives and the name with Objects.equals; the cached hash
                // is not consulted.
                if(this.taskTemplateId != passedEntityKey.taskTemplateId){
                    return false;
                }
                if(this.variableTemplateId != passedEntityKey.variableTemplateId){
                    return false;
                }
                if(!Objects.equals(this.variableName,passedEntityKey.variableName)){
                    return false;
                }
            }else{
                return false;
            }
            return true;
        }

        @Override
        public int hashCode(){
            return hashcode;
        }

        @Override
        public String toString(){
            // Renders ids 5 and 7 with name a as [5,7,a].
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.taskTemplateId);
            sb.append(comma);
            sb.append(this.variableTemplateId);
            sb.append(comma);
            sb.append(this.variableName);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Data set this entity belongs to. updateRelations reads it for every parent lookup and
     * relation-index update.
     */
    private EntityDataSet parentDataSet;

    /**
     * The no-argument form required by Externalizable. It leaves parentDataSet null until
     * setParentDataSet is called.
     */
    public Update_Template_Vars(){
        this.hashCode = -1;
    }

    public Update_Template_Vars(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Update_Template_Vars(parentDataSet,this);
    }

    /**
     * Copies the five column values only. The related beans stay null until updateRelations runs
     * against the new data set, and the hash cache restarts at -1.
     */
    public Update_Template_Vars(EntityDataSet parentDataSet,Update_Template_Vars e){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.taskTemplateId = e.getTaskTemplateId();
        this.variableTemplateId = e.getVariableTemplateId();
        this.variableName = e.getVariableName();
        this.expressionId = e.getExpressionId();
        this.sequenceNumber = e.getSequenceNumber();
    }

    @Override
    public String getTableNameInDataBase(){
        return "Update_Template_Vars";
    }

    @Override
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey(){
        Object[] pkValues = {taskTemplateId,variableTemplateId,variableName};
        return new UpdateTemplateVarsEntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK(){
        Row row = new Row("Update_Template_Vars");
        row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
        row.set("VARIABLE_TEMPLATE_ID",this.variableTemplateId);
        row.set("VARIABLE_NAME",this.variableName);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[3];
        Column TASK_TEMPLATE_IDColumn = new Column("Update_Template_Vars","TASK_TEMPLATE_ID");
        pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
        Column VARIABLE_TEMPLATE_IDColumn = new Column("Update_Template_Vars","VARIABLE_TEMPLATE_ID");
        pkCriteria = pkCriteria.and(new Criteria(VARIABLE_TEMPLATE_IDColumn, this.variableTemplateId, 0));
        Column VARIABLE_NAMEColumn = new Column("Update_Template_Vars","VARIABLE_NAME");
        pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, this.variableName, 0));
        return pkCriteria;
    }

    /**
     * The base table is the referenced Task_Templates and the ref table is this one; the base and
     * ref column arrays pair up by position.
     */
    public static Join getTaskTemplateIdJoin(int joinType){
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        Join join = new Join("Task_Templates","Update_Template_Vars",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Swaps the sides, so this table is the base and Task_Templates the referenced table, joined
     * on the same column.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType){
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        Join join = new Join("Update_Template_Vars","Task_Templates",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
     * is used for that side.
     */
    public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Templates",baseTableAlias) : new Table("Task_Templates");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Update_Template_Vars",refTableAlias) : new Table("Update_Template_Vars");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Templates",refTableAlias) : new Table("Task_Templates");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Update_Template_Vars",baseTableAlias) : new Table("Update_Template_Vars");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Two-column join: TEMPLATE_ID on Template_Variables pairs with VARIABLE_TEMPLATE_ID here, and
     * VARIABLE_NAME with VARIABLE_NAME. The two arrays must stay in the same order.
     */
    public static Join getVariableTemplateIdVariableNameJoin(int joinType){
        String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumns = {"VARIABLE_TEMPLATE_ID","VARIABLE_NAME"};
        Join join = new Join("Template_Variables","Update_Template_Vars",baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getReversedVariableTemplateIdVariableNameJoin(int joinType){
        String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
        String[] baseColumns = {"VARIABLE_TEMPLATE_ID","VARIABLE_NAME"};
        Join join = new Join("Update_Template_Vars","Template_Variables",baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getVariableTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumns = {"VARIABLE_TEMPLATE_ID","VARIABLE_NAME"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Template_Variables",baseTableAlias) : new Table("Template_Variables");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Update_Template_Vars",refTableAlias) : new Table("Update_Template_Vars");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Reversed aliased form: baseTableAlias names this table and refTableAlias names
     * Template_Variables, the opposite of the forward method.
     */
    public static Join getReversedVariableTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
        String[] baseColumns = {"VARIABLE_TEMPLATE_ID","VARIABLE_NAME"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Template_Variables",refTableAlias) : new Table("Template_Variables");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Update_Template_Vars",baseTableAlias) : new Table("Update_Template_Vars");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Single-column join from Expressions, as the referenced side, to this table on EXPRESSION_ID.
     */
    public static Join getExpressionIdJoin(int joinType){
        String[] baseColumns = {"EXPRESSION_ID"};
        String[] refColumns = {"EXPRESSION_ID"};
        Join join = new Join("Expressions","Update_Template_Vars",baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getReversedExpressionIdJoin(int joinType){
        String[] refColumns = {"EXPRESSION_ID"};
        String[] baseColumns = {"EXPRESSION_ID"};
        Join join = new Join("Update_Template_Vars","Expressions",baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"EXPRESSION_ID"};
        String[] refColumns = {"EXPRESSION_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Expressions",baseTableAlias) : new Table("Expressions");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Update_Template_Vars",refTableAlias) : new Table("Update_Template_Vars");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * As in the other reversed aliased builders, baseTableAlias applies to this table and
     * refTableAlias to Expressions.
     */
    public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"EXPRESSION_ID"};
        String[] baseColumns = {"EXPRESSION_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Expressions",refTableAlias) : new Table("Expressions");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Update_Template_Vars",baseTableAlias) : new Table("Update_Template_Vars");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

}
