/*
 * Maps one row of the Workflow_In_Function table, keyed by the pair FUNCTION_ID and FILE_ID, to an
 * in-memory entity held by an EntityDataSet. Values arrive through update from a Row or an
 * EntityRow. updateRelations then links the entity to its Custom_Workflow and Workflow_Files
 * entries in the same data set and records both links in the data set's relation index. The nested
 * key class, getRowWithPK and getPrimaryKeyCriteria express the same two-column key for in-memory
 * lookup, persistence rows and queries. The static predicate factories and evaluate share one set
 * of operator codes, and the join builders connect this table to its two referenced tables.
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
 * Both id fields start null. getPrimaryKey needs both set, while equals, hashCode, get, toString
 * and the serialized form all accept null ids.
 */
public class Workflow_In_Function implements Entity, Externalizable{
    static final long serialVersionUID = 1420610246L;

    /**
     * Immutable key holding the two ids as primitives, with the hash fixed at construction. Both
     * constructors derive the hash the same way, so keys built either way compare and hash alike.
     */
    public static class WorkflowInFunctionEntityKey implements EntityKey
    {

        private final int hashcode;
        private final long functionId;
        private final long fileId;

        /**
         * Takes values in pkColumns order, FUNCTION_ID then FILE_ID. Any count other than two
         * throws. A null element fails when unboxed into the long field, and a non-Long element
         * fails the cast.
         */
        protected WorkflowInFunctionEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            functionId = (Long)pkColArray[0];
            fileId = (Long)pkColArray[1];
            // The hash starts at -1 and adds each Long.hashCode. For functionId 5 and fileId 7
            // that is -1 + 5 + 7 = 11, the same value Workflow_In_Function.hashCode gives for an
            // entity holding those ids.
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(functionId);
            hashValue = hashValue + Long.hashCode(fileId);
            hashcode = hashValue;
        }

        public WorkflowInFunctionEntityKey(long functionId, long fileId) {
            this.functionId = functionId;
            this.fileId = fileId;
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(functionId);
            hashValue = hashValue + Long.hashCode(fileId);
            hashcode = hashValue;
        }

        /**
         * Equality uses only the two ids. The stored hash is not compared, which stays consistent
         * because it is derived from those same ids.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof WorkflowInFunctionEntityKey)) {
                return false;
            }
            WorkflowInFunctionEntityKey passedEntityKey = (WorkflowInFunctionEntityKey) object;

            if (functionId != passedEntityKey.functionId) {
                return false;
            }

            if (fileId != passedEntityKey.fileId) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return hashcode;
        }

        /**
         * Renders the key as [functionId,fileId], for example [5,7].
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[",rightBrace = "]",comma = ",";
            sb.append(leftBrace);
            sb.append(this.functionId);
            sb.append(comma);
            sb.append(this.fileId);
            sb.append(rightBrace);
            return sb.toString();
        }

    }

    /**
     * Data set this entity belongs to. updateRelations resolves referenced entities through it, so
     * it must be set before that call whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;
    /**
     * Cached hash, where -1 means not yet computed; see hashCode.
     */
    private int hashCode=-1;

    /**
     * Externalizable deserialization creates instances through this public no-argument constructor
     * and then calls readExternal. The data set stays null until setParentDataSet is called.
     */
    public Workflow_In_Function() 
    {
        hashCode = -1;
    }

    public Workflow_In_Function(EntityDataSet parentDataSet) 
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two ids. functionIdBean and fileIdBean stay null and the hash cache starts
     * fresh, so updateRelations has to run against the new data set to relink the referenced
     * entities.
     */
    public Workflow_In_Function(EntityDataSet parentDataSet, Workflow_In_Function workflowInFunction) 
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

        this.functionId = workflowInFunction.getFunctionId();
        this.fileId = workflowInFunction.getFileId();

    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Workflow_In_Function(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() { 
        return "Workflow_In_Function";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Boxes the two ids into an array for the varargs key constructor. If either id is null, the
     * constructor's unboxing throws NullPointerException, so both ids must be set before calling
     * this.
     */
    @Override
    public EntityKey getPrimaryKey() 
    {
        Object[] pkValues = new Object[] {functionId, fileId};
        return new WorkflowInFunctionEntityKey(pkValues);

    }

    /**
     * Builds a Row of this table carrying only the two key column values; no other column is set.
     */
    @Override
    public Row getRowWithPK() 
    {
        Row row = new Row("Workflow_In_Function");

        row.set("FUNCTION_ID", functionId);
        row.set("FILE_ID", fileId);

        return row;
    }

    /**
     * Builds one criterion per key column with comparator 0 and combines them with and, so a query
     * matches only the row holding both values.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria pkCriteria = null;
        Predicate [] pkPredicates = new Predicate[2];

        Column FUNCTION_IDColumn = new Column("Workflow_In_Function", "FUNCTION_ID");
        pkCriteria = new Criteria(FUNCTION_IDColumn, functionId, 0);
        Column FILE_IDColumn = new Column("Workflow_In_Function", "FILE_ID");
        pkCriteria = pkCriteria.and(new Criteria(FILE_IDColumn, fileId, 0));
        return pkCriteria;

    }

    /**
     * Key column names in the same order used by the key constructor, getPKPredicate and EntityRow
     * positions 0 and 1 in update.
     */
    private static String[] pkColumns = new String[] {"FUNCTION_ID", "FILE_ID"};
    private Long functionId;
    private Long fileId;
    /**
     * Referenced entities, filled only by updateRelations. The id setters do not refresh them, so
     * they can lag behind changed ids until updateRelations runs again.
     */
    private Custom_Workflow functionIdBean;
    private Workflow_Files fileIdBean;

    /**
     * Returns the shared static array itself, so a caller that writes into it also changes what
     * isPrimaryKey accepts.
     */
    public static  String[] getPKColumnDetails()
    {
        return pkColumns;
    }


    /**
     * True only if every name passed is a key column, so a subset such as FILE_ID alone counts. A
     * call with no arguments returns true, and any unknown name, as in ("FILE_ID", "X"), returns
     * false. updateRelations applies the same kind of check to the referenced classes.
     */
    public static boolean isPrimaryKey(String...keys)
    {
        for (int i = 0; i < keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }




    /**
     * Returns the id for the two known column names and null for any other name. A null result
     * therefore does not tell an unknown column apart from an unset id.
     */
    @Override
    public Object get(String columnName) {
        if("FUNCTION_ID".equals(columnName)) 
        {
            return this.getFunctionId();
        }
        if("FILE_ID".equals(columnName)) 
        {
            return this.getFileId();
        }

        return null;
    }

    /**
     * Setters change only the id field; the bean, the relation index and an already cached hash
     * are left as they were.
     */
    public void setFunctionId(Long functionId) { 
        this.functionId=functionId;
    }

    public Long getFunctionId() { 
        return functionId;
    }
    public void setFileId(Long fileId) { 
        this.fileId=fileId;
    }

    public Long getFileId() { 
        return fileId;
    }
    public void setFunctionIdBean(Custom_Workflow functionIdBean) {
        this.functionIdBean = functionIdBean;
    }

    public Custom_Workflow getFunctionIdBean() { 
        return this.functionIdBean;
    }
    public void setFileIdBean(Workflow_Files fileIdBean) {
        this.fileIdBean = fileIdBean;
    }

    public Workflow_Files getFileIdBean() { 
        return this.fileIdBean;
    }

    /**
     * Matches an entity only when both equality predicates hold, which is the same pair of ids the
     * key uses.
     */
    public static Predicate getPKPredicate(Long functionId, Long fileId) {

        return PredicateUtils.allPredicate(new Predicate[] {functionIdEqual(functionId),fileIdEqual(fileId)});
    }

    /**
     * A null row is ignored. Otherwise the row's original table name must match this table, or
     * IllegalArgumentException is thrown.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null) {
            return;
        }

        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Both ids are overwritten with whatever the row holds, cast to Long, so a value of
        // another type throws ClassCastException.
        setFunctionId((Long)row.get("FUNCTION_ID"));
        setFileId((Long)row.get("FILE_ID"));


    }

    /**
     * Positions 0 and 1 follow pkColumns order, FUNCTION_ID then FILE_ID. A null EntityRow is
     * skipped, and a row from another table throws IllegalArgumentException.
     */
    @Override
    public void update(EntityRow row) throws SQLException 
    {
        if(row != null) 
        {
            if(!row.getTableName().equals(getTableNameInDataBase())) 
            {
                throw new IllegalArgumentException("Table names do not match");
            }

            if(row.allColumnValuesPresent()) 
            {
                setFunctionId((Long)row.get(0));
                setFileId((Long)row.get(1));


            }
            else 
            {
                // On a partial row, only the columns that are present overwrite their fields; the
                // other id keeps its previous value.
                if(row.isColumnValuePresent(0))
                {
                    setFunctionId((Long)row.get(0));
                }

                if(row.isColumnValuePresent(1))
                {
                    setFileId((Long)row.get(1));
                }


            }
        }
    }

    /**
     * Resolves each non-null id to its referenced entity in parentDataSet, stores it as the bean
     * and records the link in the relation index under this table's column name. A lookup that
     * finds nothing leaves the previous bean and index entry untouched.
     */
    @Override
    public void updateRelations() 
    {
        Custom_Workflow workflowInFunctionFkEntity = null;
        if(functionId != null ) 
        {
            // A direct key lookup is used when the referenced column is a primary key column of
            // the other class. Otherwise the data set is searched with an equality predicate.
            if(Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
            {
                Custom_Workflow.CustomWorkflowEntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(functionId);
                workflowInFunctionFkEntity = (Custom_Workflow) parentDataSet.getEntity("Custom_Workflow",key);
            }
            else
            {
                BeanPredicate workflowInFunctionFkPredicate = Custom_Workflow.functionIdEqual(functionId);
                workflowInFunctionFkEntity = (Custom_Workflow)parentDataSet.getEntity(workflowInFunctionFkPredicate);
            }
        }
        if(workflowInFunctionFkEntity != null)
        {
            setFunctionIdBean(workflowInFunctionFkEntity);
            parentDataSet.updateRelationIndex(workflowInFunctionFkEntity,this,"FUNCTION_ID");
        }
        Workflow_Files workflowInFunctionFk1Entity = null;
        if(fileId != null ) 
        {
            // fileId is matched against the WORKFLOW_ID column of Workflow_Files, the same pairing
            // the file-id join builders use.
            if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
            {
                Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(fileId);
                workflowInFunctionFk1Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files",key);
            }
            else
            {
                BeanPredicate workflowInFunctionFk1Predicate = Workflow_Files.workflowIdEqual(fileId);
                workflowInFunctionFk1Entity = (Workflow_Files)parentDataSet.getEntity(workflowInFunctionFk1Predicate);
            }
        }
        if(workflowInFunctionFk1Entity != null)
        {
            setFileIdBean(workflowInFunctionFk1Entity);
            parentDataSet.updateRelationIndex(workflowInFunctionFk1Entity,this,"FILE_ID");
        }

    }

    /**
     * Operator codes here are the ones the static predicate factories pass; for example, 4 is
     * produced by functionIdGreaterThanOrEqual. Codes 2 and 3, any other unknown code and any
     * unknown column all fall through to false. Ordered comparisons cast value to Long and the set
     * operators cast it to Collection, so a value of another type throws ClassCastException.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {

        if("FUNCTION_ID".equals(columnName))
        {
            switch(operator) {
            case 0: return BeanPredicateUtil.equal(getFunctionId(), value);
            case 1: return BeanPredicateUtil.notEqual(getFunctionId(), value);
            case 4: return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (Long)value);
            case 5: return BeanPredicateUtil.greaterThan(getFunctionId(), (Long)value);
            case 6: return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (Long)value);
            case 7: return BeanPredicateUtil.lessThan(getFunctionId(), (Long)value);
            case 8: return BeanPredicateUtil.in(getFunctionId(), (Collection)value);
            case 9: return BeanPredicateUtil.notIn(getFunctionId(), (Collection)value);
            }
        }
        if("FILE_ID".equals(columnName))
        {
            switch(operator) {
            case 0: return BeanPredicateUtil.equal(getFileId(), value);
            case 1: return BeanPredicateUtil.notEqual(getFileId(), value);
            case 4: return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long)value);
            case 5: return BeanPredicateUtil.greaterThan(getFileId(), (Long)value);
            case 6: return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long)value);
            case 7: return BeanPredicateUtil.lessThan(getFileId(), (Long)value);
            case 8: return BeanPredicateUtil.in(getFileId(), (Collection)value);
            case 9: return BeanPredicateUtil.notIn(getFileId(), (Collection)value);
            }
        }

        return false;
    }

    /**
     * Compares the two ids null-safely: two nulls count as equal, while a null against a value
     * does not. The data set and bean references play no part.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Workflow_In_Function)) {
            return false;
        }
        Workflow_In_Function passedWorkflow_In_Function = (Workflow_In_Function)object;
        boolean isPassedFunctionIdNull = passedWorkflow_In_Function.getFunctionId() == null ? true : false;
        boolean isThisFunctionIdNull = functionId == null ? true : false;

        if(!isPassedFunctionIdNull && !isThisFunctionIdNull)
        {
            if(!passedWorkflow_In_Function.getFunctionId().equals(functionId))
            {
                return false;
            }
        }
        else
        {
            if(isPassedFunctionIdNull != isThisFunctionIdNull)
            {
                return false;
            }
        }
        boolean isPassedFileIdNull = passedWorkflow_In_Function.getFileId() == null ? true : false;
        boolean isThisFileIdNull = fileId == null ? true : false;

        if(!isPassedFileIdNull && !isThisFileIdNull)
        {
            if(!passedWorkflow_In_Function.getFileId().equals(fileId))
            {
                return false;
            }
        }
        else
        {
            if(isPassedFileIdNull != isThisFileIdNull)
            {
                return false;
            }
        }
        return true;

    }

    /**
     * Computed while the cache still holds -1: start at -1 and add the hash of each non-null id,
     * so ids 5 and 7 give 11 and two null ids give -1. The result is kept, so setter calls after
     * the first call do not change it. A sum that comes out as -1 is simply recomputed, with the
     * same result, on each call.
     */
    @Override
    public int hashCode() {
        if (hashCode == -1) {
            if (functionId != null) {
                hashCode += functionId.hashCode();
            }
            if (fileId != null) {
                hashCode += fileId.hashCode();
            }
        }
        return hashCode;

    }

    /**
     * Produces text such as Workflow_In_Function={FUNCTION_ID=5,FILE_ID=7}; unset ids print as
     * null.
     */
    @Override
    public String toString(){
        String equal = "=", comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal).append("{");
        sb.append("FUNCTION_ID").append(equal).append(getFunctionId());sb.append(comma);
        sb.append("FILE_ID").append(equal).append(getFileId());

        sb.append("}");
        return sb.toString();
    }

    // Each value is preceded by a marker byte: 112 for null, 115 for a present value
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes FUNCTION_ID first and then FILE_ID; readExternal reads them back in this same
        // order.
        if(functionId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(this.functionId);
        }
        if(fileId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(this.fileId);
        }
    }

    /**
     * Any marker other than 112 is taken as a present value followed by a long. On a null marker
     * the field is left as it is, which is null on an instance made by the no-argument
     * constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 112) {
            this.functionId = in.readLong();
        }
        if(in.readByte() != 112) {
            this.fileId = in.readLong();
        }
    }

    /**
     * Builds a BeanPredicate on this table with the same operator code that evaluate switches on.
     * The In and NotIn variants take a List, matching the Collection cast in evaluate.
     */
    public static BeanPredicate functionIdEqual  (Long functionId) {
        return new BeanPredicate("Workflow_In_Function", "FUNCTION_ID", functionId, 0);
    }

    public static BeanPredicate functionIdGreaterThanOrEqual  (Long functionId) {
        return new BeanPredicate("Workflow_In_Function", "FUNCTION_ID", functionId, 4);
    }

    public static BeanPredicate functionIdGreaterThan  (Long functionId) {
        return new BeanPredicate("Workflow_In_Function", "FUNCTION_ID", functionId, 5);
    }

    public static BeanPredicate functionIdIn  (List<Long> functionId) {
        return new BeanPredicate("Workflow_In_Function", "FUNCTION_ID", functionId, 8);
    }

    public static BeanPredicate functionIdLessThanOrEqual  (Long functionId) {
        return new BeanPredicate("Workflow_In_Function", "FUNCTION_ID", functionId, 6);
    }

    public static BeanPredicate functionIdLessThan  (Long functionId) {
        return new BeanPredicate("Workflow_In_Function", "FUNCTION_ID", functionId, 7);
    }

    public static BeanPredicate functionIdNotEqual  (Long functionId) {
        return new BeanPredicate("Workflow_In_Function", "FUNCTION_ID", functionId, 1);
    }

    public static BeanPredicate functionIdNotIn  (List<Long> functionId) {
        return new BeanPredicate("Workflow_In_Function", "FUNCTION_ID", functionId, 9);
    }

    /**
     * The FILE_ID factories mirror the FUNCTION_ID ones, code for code.
     */
    public static BeanPredicate fileIdEqual  (Long fileId) {
        return new BeanPredicate("Workflow_In_Function", "FILE_ID", fileId, 0);
    }

    public static BeanPredicate fileIdGreaterThanOrEqual  (Long fileId) {
        return new BeanPredicate("Workflow_In_Function", "FILE_ID", fileId, 4);
    }

    public static BeanPredicate fileIdGreaterThan  (Long fileId) {
        return new BeanPredicate("Workflow_In_Function", "FILE_ID", fileId, 5);
    }

    public static BeanPredicate fileIdIn  (List<Long> fileId) {
        return new BeanPredicate("Workflow_In_Function", "FILE_ID", fileId, 8);
    }

    public static BeanPredicate fileIdLessThanOrEqual  (Long fileId) {
        return new BeanPredicate("Workflow_In_Function", "FILE_ID", fileId, 6);
    }

    public static BeanPredicate fileIdLessThan  (Long fileId) {
        return new BeanPredicate("Workflow_In_Function", "FILE_ID", fileId, 7);
    }

    public static BeanPredicate fileIdNotEqual  (Long fileId) {
        return new BeanPredicate("Workflow_In_Function", "FILE_ID", fileId, 1);
    }

    public static BeanPredicate fileIdNotIn  (List<Long> fileId) {
        return new BeanPredicate("Workflow_In_Function", "FILE_ID", fileId, 9);
    }

    /**
     * Join with Custom_Workflow as the base table and this table as the referenced one, matching
     * FUNCTION_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getFunctionIdJoin(int joinType) {
        String[] baseColumns = new String [] {"FUNCTION_ID"};
        String[] refColumns = new String [] {"FUNCTION_ID"};
        return new Join("Custom_Workflow","Workflow_In_Function",baseColumns,refColumns,joinType);
    }

    /**
     * Same column pairing with the two tables swapped, so this table becomes the base.
     */
    public static Join getReversedFunctionIdJoin(int joinType) {
        String[] refColumns = new String [] {"FUNCTION_ID"};
        String[] baseColumns = new String [] {"FUNCTION_ID"};
        return new Join("Workflow_In_Function", "Custom_Workflow", baseColumns, refColumns, joinType);
    }

    /**
     * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
     * is used.
     */
    public static Join getFunctionIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String [] {"FUNCTION_ID"};
        String[] refColumns = new String [] {"FUNCTION_ID"};
        Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty()) ? new Table("Custom_Workflow", baseTableAlias) : new Table("Custom_Workflow");        
        Table refTable = refTableAlias != null && !(refTableAlias.isEmpty()) ? new Table("Workflow_In_Function", refTableAlias) : new Table("Workflow_In_Function");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Here baseTableAlias names this table and refTableAlias names Custom_Workflow, the opposite
     * of the non-reversed overload.
     */
    public static Join getReversedFunctionIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String [] {"FUNCTION_ID"};
        String[] baseColumns = new String [] {"FUNCTION_ID"};
        Table refTable = refTableAlias != null && !(refTableAlias.isEmpty()) ? new Table("Custom_Workflow", refTableAlias) : new Table("Custom_Workflow");        
        Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty()) ? new Table("Workflow_In_Function", baseTableAlias) : new Table("Workflow_In_Function");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins Workflow_Files.WORKFLOW_ID to this table's FILE_ID, the same pairing updateRelations
     * uses to find fileIdBean.
     */
    public static Join getFileIdJoin(int joinType) {
        String[] baseColumns = new String [] {"WORKFLOW_ID"};
        String[] refColumns = new String [] {"FILE_ID"};
        return new Join("Workflow_Files","Workflow_In_Function",baseColumns,refColumns,joinType);
    }

    /**
     * Reversed form: this table's FILE_ID is the base column and WORKFLOW_ID is the referenced
     * one.
     */
    public static Join getReversedFileIdJoin(int joinType) {
        String[] refColumns = new String [] {"WORKFLOW_ID"};
        String[] baseColumns = new String [] {"FILE_ID"};
        return new Join("Workflow_In_Function", "Workflow_Files", baseColumns, refColumns, joinType);
    }

    /**
     * Aliases follow the same null-or-empty fallback as the function-id overloads.
     */
    public static Join getFileIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String [] {"WORKFLOW_ID"};
        String[] refColumns = new String [] {"FILE_ID"};
        Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty()) ? new Table("Workflow_Files", baseTableAlias) : new Table("Workflow_Files");        
        Table refTable = refTableAlias != null && !(refTableAlias.isEmpty()) ? new Table("Workflow_In_Function", refTableAlias) : new Table("Workflow_In_Function");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * baseTableAlias applies to this table and refTableAlias to Workflow_Files.
     */
    public static Join getReversedFileIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String [] {"WORKFLOW_ID"};
        String[] baseColumns = new String [] {"FILE_ID"};
        Table refTable = refTableAlias != null && !(refTableAlias.isEmpty()) ? new Table("Workflow_Files", refTableAlias) : new Table("Workflow_Files");        
        Table baseTable = baseTableAlias != null && !(baseTableAlias.isEmpty()) ? new Table("Workflow_In_Function", baseTableAlias) : new Table("Workflow_In_Function");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
