/*
 * Represents one WorkFlow_Type record, keyed by a single WORKFLOW_TEMPLATE_ID column and carrying
 * one TYPE string. Values come in through the two update methods or the setters, and leave through
 * get, evaluate, toString and the Externalizable stream form. updateRelations uses the parent data
 * set to find the Workflow_Templates entity with the same id, then links it both ways. The static
 * factories build BeanPredicate filters, a primary-key Criteria and Joins to Workflow_Templates,
 * using the same operator codes that evaluate tests, so in-memory and query filtering agree.
 */
package com.zoho.creator.entitymodel.workengine;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.util.List;

import org.apache.commons.collections.PredicateUtils;

public class WorkFlow_Type implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
    /**
     * Externalizable classes still check this id on read, so streams written with a different
     * value are rejected.
     */
    static final long serialVersionUID = 1217110094l;
    /**
     * -1 means the hash is not yet computed; hashCode fills it lazily from workflowTemplateId.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    /**
     * Externalizable needs this public no-arg constructor to rebuild the object before
     * readExternal runs; parentDataSet stays null until setParentDataSet is called.
     */
    public WorkFlow_Type()
    {
        hashCode = -1;
    }
    public WorkFlow_Type(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies only the two column values. The linked template bean and the cached hash are not
     * carried over, so the copy must run updateRelations in its new data set to regain its link.
     */
    public WorkFlow_Type (EntityDataSet parentDataSet,WorkFlow_Type workFlowTypePassed)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.workflowTemplateId = workFlowTypePassed.getWorkflowTemplateId();
        this.type = workFlowTypePassed.getType();
    }
    
    /**
     * Value key over the single primary-key column, used to look entities up in a data set by id.
     */
    public static class WorkFlowTypeEntityKey implements Entity.EntityKey
    {
        private final int  hashCode;
        private final long workflowTemplateId;
        public WorkFlowTypeEntityKey(long workflowTemplateId)
        {
            this.workflowTemplateId = workflowTemplateId;
            // The hash is computed once, because the id field is final and cannot change
            // afterward.
            hashCode = Long.hashCode(workflowTemplateId);
        }
        @Override
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            // An exact class match is required, so a subclass key with the same id is never equal.
            if(object==null || getClass() !=object.getClass())
            {
                return false;
            }
            WorkFlowTypeEntityKey passedEntityKey = (WorkFlowTypeEntityKey) object;
            if(workflowTemplateId !=passedEntityKey.workflowTemplateId)
            {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode()
        {
            return hashCode;
        }
        
        public String toString()
        {
            // For example, id 42 prints as [42].
            return "["+workflowTemplateId+"]";
        }
    }
    
    /**
     * The copy belongs to the passed data set, not to this entity's own parent.
     */
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        return new WorkFlow_Type(parentDataSet,this);
    }
    public String getTableNameInDataBase()
    {
        return "WorkFlow_Type";
    }
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    
    public Entity.EntityKey getPrimaryKey ()
    {
        // workflowTemplateId is unboxed here, so the id must be set first or a
        // NullPointerException is thrown.
        return new WorkFlowTypeEntityKey(workflowTemplateId);
    }
    
    public com.adventnet.persistence.Row getRowWithPK()
    {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("WorkFlow_Type");
        row.set("WORKFLOW_TEMPLATE_ID",this.workflowTemplateId);
        return row;
    }
    //Bean specific
        public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
        {
            com.adventnet.ds.query.Criteria pkCriteria = null;
                com.adventnet.ds.query.Column WORKFLOW_TEMPLATE_IDColumn = new com.adventnet.ds.query.Column("WorkFlow_Type","WORKFLOW_TEMPLATE_ID");
                // Operator 0 here matches the code that evaluate treats as equality.
                pkCriteria = new com.adventnet.ds.query.Criteria(WORKFLOW_TEMPLATE_IDColumn,this.workflowTemplateId,0);
            return pkCriteria;
        }
    
    /**
     * Returned directly by getPKColumnDetails, so a caller that edits the array also changes what
     * isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"WORKFLOW_TEMPLATE_ID"};
    private Long  workflowTemplateId ;

    private String  type ;

    /**
     * Filled only by updateRelations or the setter; it stays null until a matching
     * Workflow_Templates entity has been found.
     */
    private Workflow_Templates workflowTemplateIdBean;
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only when every passed name is a key column. For example,
     * ("WORKFLOW_TEMPLATE_ID") gives true, while ("WORKFLOW_TEMPLATE_ID","TYPE") gives false
     * because TYPE fails. A call with no arguments skips the loop and returns true.
     */
    public static boolean isPrimaryKey(String ... columnPassed)
    {
        for(int loopIndex=0;loopIndex<columnPassed.length;loopIndex++)
        {
        if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,columnPassed[loopIndex]))
        {
        return false;
        }
        }
        return true;
    }
    
    //Bean specific
        
        public  Object get(String propertyName)
        {
            // Property names are the database column names, not the Java field names. An unknown
            // name returns null, which cannot be told apart from a column whose value is null.
            if("WORKFLOW_TEMPLATE_ID".equals(propertyName))
            {
                return getWorkflowTemplateId();
            }
            if("TYPE".equals(propertyName))
            {
                return getType();
            }
            return null;
        }
        
        public void setWorkflowTemplateId(Long  workflowTemplateId)
        {
        this.workflowTemplateId = workflowTemplateId;
        }
        public Long  getWorkflowTemplateId()
        {
            return  this.workflowTemplateId;
        }
        public void setType(String  type)
        {
        this.type = type;
        }
        public String  getType()
        {
            return  this.type;
        }
        public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdValue)
        {
            this.workflowTemplateIdBean = workflowTemplateIdValue;
        }
        
        public Workflow_Templates getWorkflowTemplateIdBean()
        {
             return this.workflowTemplateIdBean;
        }
        
        
        public static org.apache.commons.collections.Predicate getPKPredicate(Long  workflowTemplateId)
        {
            
            // With one key column, the all-predicate holds just the single equality test, so it
            // passes exactly when that test passes.
            return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{workflowTemplateIdEqual(workflowTemplateId)} );
        }
    
    
        public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
        {
           // A null row is ignored and leaves the current values unchanged.
           if(row==null)
           {
                return;
           }
           // getOriginalTableName is compared, so a row read under an alias still matches when its
           // underlying table is WorkFlow_Type.
           if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
           {
                throw new IllegalArgumentException("Tablenames do not match");
           }
           // The casts throw ClassCastException if the row holds other types in these columns.
           this.setWorkflowTemplateId((Long )row.get("WORKFLOW_TEMPLATE_ID"));
           this.setType((String )row.get("TYPE"));
        }
        public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
        {
           if(row!=null)
           {
                if(row.getTableName().equals(this.getTableNameInDataBase()))
                {
                    // Column positions are fixed: 0 is WORKFLOW_TEMPLATE_ID and 1 is TYPE.
                    if(row.allColumnValuesPresent())
                    {
                        this.setWorkflowTemplateId((Long )row.get(0));
                        this.setType((String )row.get(1));
                    }
                    else
                    {
                        // For a partial row, only the columns that are present are overwritten, so
                        // absent ones keep their earlier values rather than turning null.
                        if(row.isColumnValuePresent(0))
                        {
                        this.setWorkflowTemplateId((Long )row.get(0));
                        }
                        if(row.isColumnValuePresent(1))
                        {
                        this.setType((String )row.get(1));
                        }
                    }
                }
                else
                {
                    throw new IllegalArgumentException("Table names do not match");
                }
            }
        }
        
   
    
    public void updateRelations()
    {
        Workflow_Templates workflowTypeFk1Entity = null;
        
        // A null id has no referent, so the bean is left as it is. A non-null id requires
        // parentDataSet to be set.
        if(this.workflowTemplateId!=null)  
        {
            
            // If the referenced column is Workflow_Templates' primary key, a direct key lookup is
            // used; otherwise the predicate path searches that data set for a matching entity.
            if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
            {
                Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
                workflowTypeFk1Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates",key);
            }
            else
            {
                BeanPredicate workflowTypeFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
                workflowTypeFk1Entity = (Workflow_Templates) parentDataSet.getEntity(workflowTypeFk1Predicate);
            }
        }
        // When no template is found, nothing is linked and no relation index entry is written.
        if(workflowTypeFk1Entity!=null)
        {
            this.setWorkflowTemplateIdBean(workflowTypeFk1Entity);
            // The relation is also recorded in the data set's index, keyed by the foreign-key
            // column, so the template side can later reach this entity.
            parentDataSet.updateRelationIndex(workflowTypeFk1Entity,this,"WORKFLOW_TEMPLATE_ID");
        }
        
    }
    /**
     * Answers a BeanPredicate test against this entity's current values. It returns false for an
     * unknown column or for an operator code its switch lacks, such as 2 or 3, or 10 to 13 on the
     * id column.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        
        if("WORKFLOW_TEMPLATE_ID".equals(columnName))
        {       
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getWorkflowTemplateId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getWorkflowTemplateId(),value);
                case 4:
                    // value is cast to Long, so a value of another type throws ClassCastException
                    // rather than returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(),(Long )value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(),(Long )value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(),(Long )value);
                case 7:
                    return BeanPredicateUtil.lessThan(getWorkflowTemplateId(),(Long )value);
                case 8:
                    // For codes 8 and 9, value must be a Collection, as the List factories
                    // workflowTemplateIdIn and workflowTemplateIdNotIn supply.
                    return BeanPredicateUtil.in(getWorkflowTemplateId(),(java.util.Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getWorkflowTemplateId(),(java.util.Collection)value);
            }
        }
        if("TYPE".equals(columnName))
        {       
            switch(operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getType(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getType(),value);
                case 4:
                    // TYPE ordering comparisons take value as a String.
                    return BeanPredicateUtil.greaterThanOrEqual(getType(),(String )value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getType(),(String )value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getType(),(String )value);
                case 7:
                    return BeanPredicateUtil.lessThan(getType(),(String )value);
                case 8:
                    return BeanPredicateUtil.in(getType(),(java.util.Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getType(),(java.util.Collection)value);
                // Codes 10 to 13 are substring tests, so they apply only to the String column.
                case 10:
                    return BeanPredicateUtil.startsWith(getType(),(String )value);
                case 11:
                    return BeanPredicateUtil.endsWith(getType(),(String )value);
                case 12:
                    return BeanPredicateUtil.contains(getType(),(String )value);
                case 13:
                    return BeanPredicateUtil.notContains(getType(),(String )value);
            }
        }
        return false;
    }
    /**
     * Identity rests only on workflowTemplateId, and TYPE is ignored. Two entities with ids 5 and
     * 5 are equal even if their types differ, and two with null ids are also equal.
     */
    public boolean equals(Object object)
    {
        if(object==null)
        {
            return false;
        }
        if(this==object)
        {
            return true;
        }
        if(!(object instanceof WorkFlow_Type))
        {
            return false;
        }
        WorkFlow_Type passedWorkFlow_Type = (WorkFlow_Type)object;
        boolean isPassedWorkflowTemplateIdNull = passedWorkFlow_Type.getWorkflowTemplateId() == null;
        boolean isThisWorkflowTemplateIdNull = this.workflowTemplateId==null;
        
        if(!isPassedWorkflowTemplateIdNull && !isThisWorkflowTemplateIdNull)
		 {
		        if(!passedWorkFlow_Type.getWorkflowTemplateId().equals(this.workflowTemplateId))
				{
					return false;
				}
		 }
	 else if (isPassedWorkflowTemplateIdNull != isThisWorkflowTemplateIdNull)
	 {
	     		return false;
	 
	 }
		
        return true;
    }
    /**
     * The result is -1 plus the id's hash. For id 5 that is -1 + 5 = 4. A null id keeps -1 and is
     * retried on the next call. The value is cached once computed, so the id should be set before
     * the entity goes into a hash-based collection.
     */
    public int hashCode()
    {
        if(this.hashCode == -1)
        {
            if(workflowTemplateId!=null) // required to check for key attributes
            {
                this.hashCode = this.hashCode + workflowTemplateId.hashCode();
            }
        }
        return this.hashCode;
    }
    public String toString()
    {
	// For id 5 and a null type this builds WorkFlow_Type={WORKFLOW_TEMPLATE_ID=5,TYPE=null}.
	String equal = "=";
	String comma = ",";
	StringBuilder sbuf = new StringBuilder();
        sbuf.append(getTableNameInDataBase());
        sbuf.append(equal);
	sbuf.append("{");
        
        sbuf.append("WORKFLOW_TEMPLATE_ID");
        sbuf.append(equal);
        sbuf.append(getWorkflowTemplateId());
        sbuf.append(comma);
        
        sbuf.append("TYPE");
        sbuf.append(equal);
        sbuf.append(getType());
        sbuf.append("}");
        return sbuf.toString();
    }
    /**
     * Each field is written as a marker byte, p for null or s followed by the value, in the fixed
     * order id then type. readExternal must read in the same order.
     */
    public void writeExternal(java.io.ObjectOutput  objectOutput) throws java.io.IOException
    {
        if(this.workflowTemplateId==null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            objectOutput.writeLong(this.workflowTemplateId );
        }
        if(this.type==null)
        {
            objectOutput.writeByte('p');
        }
        else
        {
            objectOutput.writeByte('s');
            // writeUTF fails with UTFDataFormatException if the encoded type is longer than 65535
            // bytes.
            objectOutput.writeUTF(this.type );
        }
    }
    public void readExternal(java.io.ObjectInput  objectInput) throws java.io.IOException,ClassNotFoundException
    {
        // Any marker other than p is taken to mean a value follows. On p the field is left as it
        // is, which is null for an instance made by the no-arg constructor.
        if(objectInput.readByte()!='p')
        {
        this.workflowTemplateId = objectInput.readLong();
        }
        if(objectInput.readByte()!='p')
        {
        this.type = objectInput.readUTF();
        }
    }
    
    
        /**
         * Each factory passes the same operator code that evaluate maps to the matching
         * comparison, for example 0 for equality and 4 for greater-than-or-equal.
         */
        public static BeanPredicate workflowTemplateIdEqual(Long passedWorkflowTemplateId)
        {
            
            return new BeanPredicate("WorkFlow_Type","WORKFLOW_TEMPLATE_ID",passedWorkflowTemplateId,0);
        }
        
        public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long passedWorkflowTemplateId)
        {
            
            return new BeanPredicate("WorkFlow_Type","WORKFLOW_TEMPLATE_ID",passedWorkflowTemplateId,4);
        }
        
        public static BeanPredicate workflowTemplateIdGreaterThan(Long passedWorkflowTemplateId)
        {
            
            return new BeanPredicate("WorkFlow_Type","WORKFLOW_TEMPLATE_ID",passedWorkflowTemplateId,5);
        }
        /**
         * The in and not-in factories pass a List as the value, which evaluate reads as a
         * Collection under codes 8 and 9.
         */
        public static BeanPredicate workflowTemplateIdIn(List<Long> passedWorkflowTemplateId)
        {
            
            return new BeanPredicate("WorkFlow_Type","WORKFLOW_TEMPLATE_ID",passedWorkflowTemplateId,8);
        }
        public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long passedWorkflowTemplateId)
        {
            
            return new BeanPredicate("WorkFlow_Type","WORKFLOW_TEMPLATE_ID",passedWorkflowTemplateId,6);
        }
        public static BeanPredicate workflowTemplateIdLessThan(Long passedWorkflowTemplateId)
        {
            
            return new BeanPredicate("WorkFlow_Type","WORKFLOW_TEMPLATE_ID",passedWorkflowTemplateId,7);
        }
        public static BeanPredicate workflowTemplateIdNotEqual(Long passedWorkflowTemplateId)
        {
            
            return new BeanPredicate("WorkFlow_Type","WORKFLOW_TEMPLATE_ID",passedWorkflowTemplateId,1);
        }
        
        public static BeanPredicate workflowTemplateIdNotIn(List<Long> passedWorkflowTemplateId)
        {
            
            return new BeanPredicate("WorkFlow_Type","WORKFLOW_TEMPLATE_ID",passedWorkflowTemplateId,9);
        }
        
        /**
         * The substring factories use codes 10 to 13 and exist only for TYPE, matching evaluate's
         * String-only cases.
         */
        public static BeanPredicate typeContains(String passedType)
        {
            
            return new BeanPredicate("WorkFlow_Type","TYPE",passedType,12);
        }
        public static BeanPredicate typeEndsWith(String passedType)
        {
            
            return new BeanPredicate("WorkFlow_Type","TYPE",passedType,11);
        }
        public static BeanPredicate typeNotContains(String passedType)
        {
            
            return new BeanPredicate("WorkFlow_Type","TYPE",passedType,13);
        }
        
        public static BeanPredicate typeStartsWith(String passedType)
        {
            
            return new BeanPredicate("WorkFlow_Type","TYPE",passedType,10);
        }
        
        public static BeanPredicate typeEqual(String passedType)
        {
            
            return new BeanPredicate("WorkFlow_Type","TYPE",passedType,0);
        }
        public static BeanPredicate typeIn(List<String> passedType)
        {
            
            return new BeanPredicate("WorkFlow_Type","TYPE",passedType,8);
        }
        public static BeanPredicate typeNotEqual(String passedType)
        {
            
            return new BeanPredicate("WorkFlow_Type","TYPE",passedType,1);
        }
        
        public static BeanPredicate typeNotIn(List<String> passedType)
        {
            
            return new BeanPredicate("WorkFlow_Type","TYPE",passedType,9);
        }
        
        /**
         * Workflow_Templates is the base table and WorkFlow_Type the referred table, joined on the
         * column WORKFLOW_TEMPLATE_ID, which has the same name on both sides.
         */
        public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinOperation)
        {
            String[] baseCol = {"WORKFLOW_TEMPLATE_ID"};
            String[] refCol = {"WORKFLOW_TEMPLATE_ID"};
            return new com.adventnet.ds.query.Join("Workflow_Templates","WorkFlow_Type",baseCol,refCol, joinOperation);
        }
        /**
         * Same join with the sides swapped, so WorkFlow_Type is the base table and
         * Workflow_Templates the referred one.
         */
        public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinOperation)
        {
            String[] refCol = {"WORKFLOW_TEMPLATE_ID"};
            String[] baseCol = {"WORKFLOW_TEMPLATE_ID"};
            return new com.adventnet.ds.query.Join("WorkFlow_Type","Workflow_Templates",baseCol,refCol, joinOperation);
        }
        
        public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinOperation, String baseTableAlias, String referredTableAlias)
        {
            String[] baseCol = {"WORKFLOW_TEMPLATE_ID"};
            String[] refCol = {"WORKFLOW_TEMPLATE_ID"};
            com.adventnet.ds.query.Table base;
            com.adventnet.ds.query.Table ref;
            // A null or empty alias builds the Table without an alias, so it is referenced by its
            // plain table name.
            if(baseTableAlias != null && !baseTableAlias.isEmpty())
            {
                base = new com.adventnet.ds.query.Table("Workflow_Templates",
                baseTableAlias);
            }
            else
            {
                base = new com.adventnet.ds.query.Table("Workflow_Templates");
            }
            
            if(referredTableAlias != null && !referredTableAlias.isEmpty())
            {
                ref = new com.adventnet.ds.query.Table("WorkFlow_Type",
                referredTableAlias);
            }
            else
            {
                ref = new com.adventnet.ds.query.Table("WorkFlow_Type");
            }
            return new com.adventnet.ds.query.Join(base,ref,baseCol,refCol, joinOperation);
        }
        /**
         * Here baseTableAlias names WorkFlow_Type and referredTableAlias names Workflow_Templates,
         * the reverse of the non-reversed overload.
         */
        public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinOperation, String baseTableAlias, String referredTableAlias)
        {
            String[] refCol = {"WORKFLOW_TEMPLATE_ID"};
            String[] baseCol = {"WORKFLOW_TEMPLATE_ID"};
            com.adventnet.ds.query.Table base;
            com.adventnet.ds.query.Table ref;
            if(referredTableAlias != null && !referredTableAlias.isEmpty())
            {
                ref = new com.adventnet.ds.query.Table("Workflow_Templates",
                referredTableAlias);
            }
            else
            {
                ref = new com.adventnet.ds.query.Table("Workflow_Templates");
            }
            
            if(baseTableAlias != null && !baseTableAlias.isEmpty())
            {
                base = new com.adventnet.ds.query.Table("WorkFlow_Type",
                baseTableAlias);
            }
            else
            {
                base = new com.adventnet.ds.query.Table("WorkFlow_Type");
            }
            return new com.adventnet.ds.query.Join(base,ref,baseCol,refCol, joinOperation);
        }
}
