/*
 * Holds one Annotation_Group row as a mutable bean of three columns, with VARIABLE_GROUP_ID as the
 * only primary-key column, and links it to its Workflow_Templates row inside an EntityDataSet.
 * Values arrive through update(Row) or update(EntityRow), and updateRelations then finds the
 * referenced template in the parent data set and records the link. equals, hashCode and
 * AnnotationGroupEntityKey all depend on variableGroupId alone. Static factories build
 * BeanPredicates and Joins over these columns, and evaluate tests an in-memory instance with the
 * same operator codes the factories use. writeExternal and readExternal must keep one field order.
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

public class Annotation_Group implements Entity ,Externalizable{
        
    /**
     * Java serialization checks this against the stream's class descriptor, so changing it makes
     * previously written streams unreadable.
     */
    static final long serialVersionUID = -79028165L;
    
    /**
     * Cached hash, where -1 means not yet computed; see hashCode().
     */
    private int hashCode=-1; 
    /**
     * Data set this entity belongs to; updateRelations resolves the foreign key through it, so it
     * must be set before that call whenever workflowTemplateId is non-null.
     */
    private EntityDataSet parentDataSet;           
    /**
     * Externalizable needs this public no-argument constructor, because it creates the instance
     * before calling readExternal; parentDataSet stays null here.
     */
    public Annotation_Group() {
         hashCode=-1;        
    }
    public Annotation_Group(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;        
        hashCode=-1;        
    }
    /**
     * Copies only the three column values. workflowTemplateIdBean is not carried over, so call
     * updateRelations on the copy to relink it within the new data set. The hash cache is reset to
     * -1 rather than copied.
     */
    public Annotation_Group(EntityDataSet parentDataSet,Annotation_Group e){
        final Annotation_Group annotation_Group = e;
        this.parentDataSet = parentDataSet;        
        hashCode=-1;        
        variableGroupId= annotation_Group.getVariableGroupId();
        workflowTemplateId= annotation_Group.getWorkflowTemplateId();
        annotationType= annotation_Group.getAnnotationType();
        
    }
    
    /**
     * Immutable lookup key holding just the primary-key value, built by getPrimaryKey.
     */
    public static class AnnotationGroupEntityKey implements EntityKey
    {
    	private final int hashCode;
    	private final long variableGroupId;
    	
    	public AnnotationGroupEntityKey(long variableGroupId)
        {
    		this.variableGroupId = variableGroupId;
    		// Computed once because the value never changes; for example, 5L hashes to 5.
    		hashCode = Long.hashCode(variableGroupId);
        }
    	
    	/**
         * This method must be overridden along with the hashCode() method to indicate that two objects of EntityKey are equal if and only if their class instances are same and their primary key values are equal.
         */ 
    	 @Override
    	 public boolean equals(Object object)
         {
             if (this == object)
             {
                 return true;
             }
             // Compares classes with getClass rather than instanceof, so a key of another class
             // with the same id never matches.
             if (object == null || getClass() != object.getClass())
             {
                 return false;
             }
             AnnotationGroupEntityKey passedEntityKey = (AnnotationGroupEntityKey) object;
             
             if(variableGroupId != passedEntityKey.variableGroupId) 
            	 return false;
             
             return true;
         }
    	 
    	 /**
          * This method must be overridden along with the equals() method to indicate that two objects of EntityKey are equal if and only if their class instances are same and their primary key values are equal.
          */
    	 @Override
         public int hashCode()
         {
             return hashCode;
         }
    	 
    	 @Override
    	 public String toString()
    	 {  
    		 // Formats the key as the bracketed id, for example [5].
    		 StringBuilder sb=new StringBuilder();
    		 sb.append("["); 
    		 sb.append(variableGroupId); 
    		 sb.append("]"); 
    		 return sb.toString();
    	 }  
    }
            
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Delegates to the copy constructor, so the returned copy has no resolved template bean
        // until updateRelations runs on it.
        return new Annotation_Group(parentDataSet, this);
    }
   
    @Override
    public String getTableNameInDataBase()
    {        
        // Must equal the table name carried by rows passed to either update method, or those
        // methods throw IllegalArgumentException.
        return "Annotation_Group";
       
    }
           
    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    public EntityKey getPrimaryKey()
    {
        // The constructor takes a primitive long, so the Long field is unboxed and this throws
        // NullPointerException while variableGroupId is unset.
        return new AnnotationGroupEntityKey(variableGroupId);
    }
    
    public Row getRowWithPK()
    {
    	// The row carries only the primary-key column, which is enough to identify the record
    	// without the other values.
    	Row row = new Row("Annotation_Group");
    	row.set("VARIABLE_GROUP_ID",variableGroupId);
        
        return row;
    }
       
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria=null;
        // Builds the query condition on the single key column from the current variableGroupId.
        Column VARIABLE_GROUP_IDColumn=new Column("Annotation_Group","VARIABLE_GROUP_ID");
        pkCriteria=new Criteria(VARIABLE_GROUP_IDColumn,variableGroupId,0);
        return pkCriteria;
    }
    
    
    /**
     * getPKColumnDetails returns this shared array as is, so callers must not write into it, or
     * isPrimaryKey would check different names.
     */
    private static String[] pkColumns = {"VARIABLE_GROUP_ID"};
   
    /**
     * This method returns the array of columns which represents the primary key columns of an entity.
     *
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * This method returns a boolean value indicating whether the columns passed are the primary key columns of the entity.
     *
     */
    public static boolean isPrimaryKey(String... columns)
    {
        // Every passed name must be in pkColumns, order and repeats don't matter, and a call with
        // no arguments returns true. For example, isPrimaryKey("VARIABLE_GROUP_ID") is true, but
        // adding "ANNOTATION_TYPE" makes it false.
        for (int i = 0; i < columns.length; i++) {
            if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    
        
    /**
     * The column fields are declared in the order id, template id, type, which is the index order
     * update(EntityRow) reads and the order writeExternal writes.
     */
    private Long variableGroupId;
    private Long workflowTemplateId;
    private String annotationType;

    /**
     * Resolved Workflow_Templates entity for workflowTemplateId. Only updateRelations or the
     * setter fills it, and it is neither serialized nor copied.
     */
    private Workflow_Templates workflowTemplateIdBean;
    
    
    /**
     * This method returns the value of a column present in the given entity for the corresponding column name passed.
     *
     */
    public Object get(String columnName)
    {
        // Unknown names fall through to null, which callers cannot tell apart from a null column
        // value.
        if("VARIABLE_GROUP_ID".equals(columnName)){
            return getVariableGroupId();
        }
        else if("WORKFLOW_TEMPLATE_ID".equals(columnName)){
            return getWorkflowTemplateId();
        }
        else if("ANNOTATION_TYPE".equals(columnName)){
            return getAnnotationType();
        }
        return null;
    }
    
    
    public void setVariableGroupId(Long variableGroupId){
        this.variableGroupId=variableGroupId;
    }
    
    
    public Long getVariableGroupId(){
        return this.variableGroupId;
    }
    
    
    public void setWorkflowTemplateId(Long workflowTemplateId){
        this.workflowTemplateId=workflowTemplateId;
    }
    
    
    public Long getWorkflowTemplateId(){
        return this.workflowTemplateId;
    }
    
    
    public void setAnnotationType(String annotationType){
        this.annotationType=annotationType;
    }
    
    
    public String getAnnotationType(){
        return this.annotationType;
    }
    
    
    /**
     * Only stores the reference; unlike updateRelations, it does not register anything in the data
     * set's relation index.
     */
    public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean){
        this.workflowTemplateIdBean=workflowTemplateIdBean;
    }
    
    
    public Workflow_Templates getWorkflowTemplateIdBean(){
        return this.workflowTemplateIdBean;
    }
    
    
    
    /**
     * This method returns the Predicate which contains the primary key column values of this entity.
     *
     */
    
    public static Predicate getPKPredicate(Long variableGroupId)
    {
        // Wraps the single key predicate in an all-of predicate, so it matches exactly what
        // variableGroupIdEqual matches for the same id.
        return PredicateUtils.allPredicate(new Predicate[]{variableGroupIdEqual(variableGroupId)});
    }
    
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored, and the current values stay as they are.
        if (row == null) {
            return;
        }
        // The table-name check runs before any column is read, so a row from another table is
        // rejected rather than read by column name.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        
        
        // All three columns are overwritten from the row, and the casts require the row to hold
        // Long, Long and String values for them.
        setVariableGroupId((Long) row.get("VARIABLE_GROUP_ID"));
        
        
        setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
        
        
        setAnnotationType((String) row.get("ANNOTATION_TYPE"));
        
        
    }
    
    public void update(EntityRow row) throws SQLException
    {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        
        // When every column is present, all three are assigned. Otherwise only the present ones
        // change, so a partial row updates a subset and leaves the rest as they were.
        if (row.allColumnValuesPresent()) {
            // Positions 0, 1 and 2 correspond to VARIABLE_GROUP_ID, WORKFLOW_TEMPLATE_ID and
            // ANNOTATION_TYPE.
            setVariableGroupId((Long) row.get(0));
            setWorkflowTemplateId((Long) row.get(1));
            setAnnotationType((String) row.get(2));
                    } else {
            if(row.isColumnValuePresent(0)){
                setVariableGroupId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                setWorkflowTemplateId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setAnnotationType((String) row.get(2));
            }
            
            
            
        }
        
    }
    /**
     * Run after the column values are loaded. It looks up the Workflow_Templates entity matching
     * workflowTemplateId in parentDataSet and, if one is found, stores it and registers this
     * entity under WORKFLOW_TEMPLATE_ID in the data set's relation index. A null template id or no
     * match leaves any earlier bean unchanged.
     */
    public void updateRelations()
    {
        Workflow_Templates annotationGroupFkEntity=null;
        if (workflowTemplateId != null) {
            // Uses a direct key lookup when the template id is the referenced table's sole key
            // column, and otherwise a predicate search over the data set.
            if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
            {
                Workflow_Templates.WorkflowTemplatesEntityKey key=new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
                annotationGroupFkEntity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", key);
            }
            else
            {
                BeanPredicate annotationGroupFkPredicate = Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
                annotationGroupFkEntity = (Workflow_Templates) parentDataSet.getEntity(annotationGroupFkPredicate);
            }    
        }
        if (annotationGroupFkEntity != null) {
            setWorkflowTemplateIdBean(annotationGroupFkEntity);
            parentDataSet.updateRelationIndex(annotationGroupFkEntity, this, "WORKFLOW_TEMPLATE_ID");
        }
        
        
        
    }
   
    /**
     * This method returns a boolean value after comparing the column value given for the corresponding column name passed based on the operator provided. If returns true if the column value passes the compare operation, else false.
     *
     */
    public boolean evaluate(String columnName, Object value ,int operator )
    {
        // Operators map to BeanPredicateUtil checks: 0 equal, 1 not equal, 4 greater or equal, 5
        // greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, any other unlisted
        // code, and an unknown column name all give false.
        if("VARIABLE_GROUP_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getVariableGroupId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getVariableGroupId(), value);
                case 4:
                    // The range operators cast value to Long, so a value of another type throws
                    // ClassCastException instead of returning false; in and not in expect a
                    // Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(getVariableGroupId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVariableGroupId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVariableGroupId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getVariableGroupId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getVariableGroupId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getVariableGroupId(), (Collection) value);
                default :
                    return false;       
            }
        }
        else if("WORKFLOW_TEMPLATE_ID".equals(columnName))
        {
            switch(operator)
            {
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
                default :
                    return false;       
            }
        }
        else if("ANNOTATION_TYPE".equals(columnName))
        {
            // Only this String column also supports 10 starts with, 11 ends with, 12 contains and
            // 13 not contains.
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getAnnotationType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAnnotationType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAnnotationType(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAnnotationType(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAnnotationType(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAnnotationType(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getAnnotationType(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAnnotationType(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getAnnotationType(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getAnnotationType(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getAnnotationType(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getAnnotationType(), (String) value);
                default :
                    return false;       
            }
        }
        return false;
    }
    
    
    /**
     * This method returns a boolean indicating whether the entity passed is equal with the given entity.
     *
     */
    public boolean equals(Object object)
    {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Annotation_Group)) {
            return false;
        }
        // Identity is the key alone. Two instances with the same variableGroupId, or both with it
        // null, are equal whatever their other columns hold, which keeps equals consistent with
        // hashCode and the entity key.
        Annotation_Group passedAnnotation_Group = (Annotation_Group) object;
        
        {
            boolean isPassedVariableGroupIdNull = (passedAnnotation_Group.getVariableGroupId() == null);
            boolean isThisVariableGroupIdNull = (variableGroupId == null);
            if (!isPassedVariableGroupIdNull && !isThisVariableGroupIdNull) {
                if (!(passedAnnotation_Group.getVariableGroupId().equals(variableGroupId))) {
                    return false;
                }
            }else{
                // Exactly one null side means the two are unequal.
                if(isPassedVariableGroupIdNull != isThisVariableGroupIdNull){
                    return false;
                }
            }
                    }
        
        return true;
        
    }
    
    /**
     * This method returns an int value as a hashCode for this entity.
     *
     */
    public int hashCode()
    {
        // Computed lazily as -1 plus the id's hash and then cached, so id 5L gives 4. A null id,
        // or an id whose hash is 0, leaves the value at -1, so it is recomputed on every call.
        // Once cached, later changes to variableGroupId do not change the result, so set the id
        // before putting the entity in a hashed collection.
        if (hashCode == -1 ) {
            
            
            if (variableGroupId != null) {
                hashCode += variableGroupId.hashCode();
            }
            
            
            
        }
        return hashCode;
    }
    
    /**
     * This method returns a String format for the entity.
     *
     */
    public String toString()
    {
        // Produces, for example,
        // Annotation_Group={VARIABLE_GROUP_ID=5,WORKFLOW_TEMPLATE_ID=7,ANNOTATION_TYPE=null}, with
        // null values printed as the word null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        
        sb.append(getTableNameInDataBase());
        
        sb.append(equal);
        
        sb.append("{");
        
        sb.append("VARIABLE_GROUP_ID");
        
        sb.append(equal);
        
        sb.append(getVariableGroupId());
        
        sb.append(comma);
        
        
        sb.append("WORKFLOW_TEMPLATE_ID");
        
        sb.append(equal);
        
        sb.append(getWorkflowTemplateId());
        
        sb.append(comma);
        
        
        sb.append("ANNOTATION_TYPE");
        
        sb.append(equal);
        
        sb.append(getAnnotationType());
        
        sb.append("}");
        
        return sb.toString();
        
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
        // the fixed order id, template id, type. readExternal must read in the same order, or
        // later fields are misaligned.
        if (variableGroupId == null) {
            out.writeByte('p');
        } else{
            out.writeByte('s');
            out.writeLong(variableGroupId);
        }
        
        if (workflowTemplateId == null) {
            out.writeByte('p');
        } else{
            out.writeByte('s');
            out.writeLong(workflowTemplateId);
        }
        
        if (annotationType == null) {
            out.writeByte('p');
        } else{
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the string
            // exceeds 65535 bytes.
            out.writeUTF(annotationType);
        }
        
    }
    
    public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is read as a present value. A null field is left unassigned,
        // which is null for an instance made by the no-argument constructor. parentDataSet and the
        // template bean are not restored and must be set again.
        if (in.readByte() != 'p') {
            variableGroupId = in.readLong();
        }
        if (in.readByte() != 'p') {
            workflowTemplateId = in.readLong();
        }
        if (in.readByte() != 'p') {
            annotationType = in.readUTF();
        }
        
    }
        
    
    
    /**
     * Factories for BeanPredicates on VARIABLE_GROUP_ID. The last argument is the same operator
     * code evaluate switches on, here 0 for equality.
     */
    public static BeanPredicate variableGroupIdEqual(Long variableGroupId)
    {
        return new BeanPredicate("Annotation_Group","VARIABLE_GROUP_ID",variableGroupId,0);
    }

    public static BeanPredicate variableGroupIdGreaterThanOrEqual(Long variableGroupId)
    {
        return new BeanPredicate("Annotation_Group","VARIABLE_GROUP_ID",variableGroupId,4 );
    }
    
    public static BeanPredicate variableGroupIdGreaterThan(Long variableGroupId)
    {
        return new BeanPredicate("Annotation_Group","VARIABLE_GROUP_ID",variableGroupId,5 );
    }
    
    /**
     * Takes a list of candidate ids with code 8, which evaluate checks as membership in a
     * Collection.
     */
    public static BeanPredicate variableGroupIdIn(List<Long> variableGroupId)
    {
        return new BeanPredicate("Annotation_Group","VARIABLE_GROUP_ID",variableGroupId,8 );
    }  
    
    public static BeanPredicate variableGroupIdLessThanOrEqual(Long variableGroupId)
    {
        return new BeanPredicate("Annotation_Group","VARIABLE_GROUP_ID",variableGroupId,6 );
    }
    
    public static BeanPredicate variableGroupIdLessThan(Long variableGroupId)
    {
        return new BeanPredicate("Annotation_Group","VARIABLE_GROUP_ID",variableGroupId,7 );
    }
    
    public static BeanPredicate variableGroupIdNotEqual(Long variableGroupId)
    {
        return new BeanPredicate("Annotation_Group","VARIABLE_GROUP_ID",variableGroupId,1);
    }
        
    
    public static BeanPredicate variableGroupIdNotIn(List<Long> variableGroupId)
    {
        return new BeanPredicate("Annotation_Group","VARIABLE_GROUP_ID",variableGroupId,9 );
    }
    
    

    /**
     * The same set of factories for WORKFLOW_TEMPLATE_ID, with the same operator codes.
     */
    public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
    {
        return new BeanPredicate("Annotation_Group","WORKFLOW_TEMPLATE_ID",workflowTemplateId,0);
    }

    public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
    {
        return new BeanPredicate("Annotation_Group","WORKFLOW_TEMPLATE_ID",workflowTemplateId,4 );
    }
    
    public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
    {
        return new BeanPredicate("Annotation_Group","WORKFLOW_TEMPLATE_ID",workflowTemplateId,5 );
    }
    
    public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId)
    {
        return new BeanPredicate("Annotation_Group","WORKFLOW_TEMPLATE_ID",workflowTemplateId,8 );
    }  
    
    public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
    {
        return new BeanPredicate("Annotation_Group","WORKFLOW_TEMPLATE_ID",workflowTemplateId,6 );
    }
    
    public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
    {
        return new BeanPredicate("Annotation_Group","WORKFLOW_TEMPLATE_ID",workflowTemplateId,7 );
    }
    
    public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
    {
        return new BeanPredicate("Annotation_Group","WORKFLOW_TEMPLATE_ID",workflowTemplateId,1);
    }
        
    
    public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId)
    {
        return new BeanPredicate("Annotation_Group","WORKFLOW_TEMPLATE_ID",workflowTemplateId,9 );
    }
    
    
    /**
     * String factories for ANNOTATION_TYPE, including the text-match codes 10 to 13 that evaluate
     * handles only for this column.
     */
    public static BeanPredicate annotationTypeContains(String annotationType)
    {
        return new BeanPredicate("Annotation_Group","ANNOTATION_TYPE",annotationType,12);
    }
    
    public static BeanPredicate annotationTypeEndsWith(String annotationType)
    {
        return new BeanPredicate("Annotation_Group","ANNOTATION_TYPE",annotationType,11);
    }
    
    public static BeanPredicate annotationTypeNotContains(String annotationType)
    {
        return new BeanPredicate("Annotation_Group","ANNOTATION_TYPE",annotationType,13);
    }
    
    public static BeanPredicate annotationTypeStartsWith(String annotationType)
    {
        return new BeanPredicate("Annotation_Group","ANNOTATION_TYPE",annotationType,10);
    }
    
    public static BeanPredicate annotationTypeEqual(String annotationType)
    {
        return new BeanPredicate("Annotation_Group","ANNOTATION_TYPE",annotationType,0);
    }

    public static BeanPredicate annotationTypeIn(List<String> annotationType)
    {
        return new BeanPredicate("Annotation_Group","ANNOTATION_TYPE",annotationType,8 );
    }  
    
    public static BeanPredicate annotationTypeNotEqual(String annotationType)
    {
        return new BeanPredicate("Annotation_Group","ANNOTATION_TYPE",annotationType,1);
    }
        
    
    public static BeanPredicate annotationTypeNotIn(List<String> annotationType)
    {
        return new BeanPredicate("Annotation_Group","ANNOTATION_TYPE",annotationType,9 );
    }
    
    

    /**
     * Joins Workflow_Templates as the base table to Annotation_Group, matching the template id
     * column on both sides, and passes joinType through unchanged.
     */
    public static Join getWorkflowTemplateIdJoin(int joinType)
    {
        String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
        String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
        return new Join("Workflow_Templates","Annotation_Group",baseColumns,refColumns,joinType);
    }

    /**
     * Uses the same column pair with the roles swapped: Annotation_Group is the base table and
     * Workflow_Templates the referenced one.
     */
    public static Join getReversedWorkflowTemplateIdJoin(int joinType)
    {
        String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
        String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
        return new Join("Annotation_Group","Workflow_Templates",baseColumns,refColumns,joinType);
    }
    
    
    
    public static Join getWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
        String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
        Table baseTable=null;
        Table refTable=null;
        // A null or empty alias leaves that table unaliased.
        if (baseTableAlias!= null && !baseTableAlias.isEmpty()) {
            baseTable=new Table("Workflow_Templates",baseTableAlias);
        }else{
            baseTable=new Table("Workflow_Templates");
        }
        if (refTableAlias!= null && !refTableAlias.isEmpty()) {
            refTable=new Table("Annotation_Group",refTableAlias);
        }else{
            refTable=new Table("Annotation_Group");
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Here baseTableAlias goes to Annotation_Group and refTableAlias to Workflow_Templates,
     * because the aliases follow the join roles rather than fixed tables.
     */
    public static Join getReversedWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
        String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
        Table refTable=null;
        Table baseTable=null;
        if (refTableAlias!= null && !refTableAlias.isEmpty()) {
            refTable=new Table("Workflow_Templates",refTableAlias);
        }else{
            refTable=new Table("Workflow_Templates");
        }
        if (baseTableAlias!= null && !baseTableAlias.isEmpty()) {
            baseTable=new Table("Annotation_Group",baseTableAlias);
        }else{
            baseTable=new Table("Annotation_Group");
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }


}
