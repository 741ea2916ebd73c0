/*
 * Maps one row of the two-column table InvokeAPI_Service_Domains_In_Workflow to an in-memory
 * entity owned by an EntityDataSet. The row's composite key is a workflow id plus a service domain
 * id. Values enter through the setters, the copy constructor or the two update methods, and leave
 * through get, getRowWithPK, getPrimaryKeyCriteria and the externalized byte form. updateRelations
 * uses the owning data set to find the Workflow_Files entity with the same WORKFLOW_ID and
 * registers the link, so parentDataSet must be set before it runs. Static builders produce
 * BeanPredicates and Joins whose comparator codes are the same ones evaluate interprets.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class InvokeAPI_Service_Domains_In_Workflow implements Entity, Externalizable
{
    /**
     * Fixed serialization id; with Externalizable only the bytes from writeExternal carry the
     * state, so the written layout must stay in step with readExternal.
     */
    static final long serialVersionUID = 750794094L;
    
    /**
     * Owning data set, used by updateRelations for lookups and relation indexing; it is not
     * written by writeExternal, so a deserialized instance has it null until setParentDataSet is
     * called.
     */
    private EntityDataSet parentDataSet;
    /**
     * Cache for hashCode; -1 means not yet computed and is also the starting value the field
     * hashes are added to.
     */
    private int hashCode = -1;
    
    /**
     * Public no-argument constructor, which Externalizable needs to create the instance before
     * readExternal fills it; parentDataSet stays null here.
     */
    public InvokeAPI_Service_Domains_In_Workflow() {
        
    }
    
    public InvokeAPI_Service_Domains_In_Workflow(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
    }
    
    /**
     * Copies only the two key ids into an entity bound to the given data set; the linked
     * workflowIdBean is not carried over and is set again by updateRelations.
     */
    public Entity getCopy(EntityDataSet entityDataSet)
    {
       return new InvokeAPI_Service_Domains_In_Workflow(entityDataSet, this);
    }
    
    public InvokeAPI_Service_Domains_In_Workflow(EntityDataSet parentDataSet, InvokeAPI_Service_Domains_In_Workflow copySourceBean)
    {
        this.parentDataSet=parentDataSet;
        this.setWorkflowId( copySourceBean.getWorkflowId() );
        this.setServiceDomainId( copySourceBean.getServiceDomainId() );
    }
    
    public String getTableNameInDataBase()
    {
        return "InvokeAPI_Service_Domains_In_Workflow";
    }
    
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }
    
    /**
     * Key values follow pkColumns order, workflow id then service domain id, so EntityKey lookups
     * must pass them in that order.
     */
    public com.zoho.creator.entitymodel.EntityKey getPrimaryKey() {
        java.lang.Object[] pkValues = new java.lang.Object[] { getWorkflowId(), getServiceDomainId() };
        return new com.zoho.creator.entitymodel.EntityKey( pkValues );
    }
    
    /**
     * Builds a row holding only the key columns, which is every column this table has.
     */
    public Row getRowWithPK()
    {
        Row row = new Row( "InvokeAPI_Service_Domains_In_Workflow" );
        row.set( "WORKFLOW_ID", getWorkflowId() );
        row.set( "SERVICE_DOMAIN_ID", getServiceDomainId() );
        return row;
    }
    
    /**
     * Both columns are compared with code 0, the code evaluate and the builders use for equality,
     * and the two are ANDed; a null id is passed on as the value to compare.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates=new Predicate[2];
        Column WORKFLOW_IDColumn=new Column("InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID");
        pkCriteria=new Criteria(WORKFLOW_IDColumn, this.getWorkflowId(), 0);
        Column SERVICE_DOMAIN_IDColumn=new Column("InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID");
        pkCriteria=pkCriteria.and(new Criteria(SERVICE_DOMAIN_IDColumn, this.getServiceDomainId(), 0));
        return pkCriteria;
    }
    
    /**
     * Key column names in the order getPrimaryKey and update(EntityRow) use; getPKColumnDetails
     * returns this same array, not a copy.
     */
    private static String[] pkColumns =  new String[]{ "WORKFLOW_ID", "SERVICE_DOMAIN_ID" };
    
    private Long workflowId ;
    private Long serviceDomainId ;
    
    /**
     * Parent Workflow_Files entity resolved by updateRelations; it stays null until a match is
     * found and is ignored by equals, hashCode and serialization.
     */
    private Workflow_Files workflowIdBean;
    
    public static String[] getPKColumnDetails(){
      return pkColumns;
    }
    
    /**
     * True when every given name is a key column, not when all key columns are given:
     * isPrimaryKey("WORKFLOW_ID") returns true, and so does a call with no arguments.
     */
    public static boolean isPrimaryKey( String... columns )
    {
        for( int i = 0; i < columns.length; i++ )
            if(!ArrayUtils.contains(pkColumns, columns[i])) return false;
        return true;
    }
    
    /**
     * Unknown column names return null, so a caller cannot tell them apart from a key column whose
     * value is null.
     */
    public Object get( String columnName )
    {
        if( "WORKFLOW_ID".equals( columnName ) )
        {
            return getWorkflowId();
        }
        if( "SERVICE_DOMAIN_ID".equals( columnName ) )
        {
            return getServiceDomainId();
        }
        return null;
    }
    
    public void setWorkflowId ( Long workflowId ) 
    {
        this.workflowId  = workflowId;
    }
    
    public Long getWorkflowId() {
         return workflowId ;
     }
    
    public void setServiceDomainId ( Long serviceDomainId ) 
    {
        this.serviceDomainId  = serviceDomainId;
    }
    
    public Long getServiceDomainId() {
         return serviceDomainId ;
     }
    
    public void setWorkflowIdBean(Workflow_Files workflowIdBean){
        this.workflowIdBean = workflowIdBean;
    }
    
    public Workflow_Files getWorkflowIdBean(){
        return workflowIdBean;
    }
    
    /**
     * Built from workflowIdEqual and serviceDomainIdEqual and combined with
     * PredicateUtils.allPredicate, so it matches only when both ids are equal.
     */
    public static Predicate getPKPredicate(Long workflowId,Long serviceDomainId)
    {
        return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{ workflowIdEqual(workflowId) , serviceDomainIdEqual(serviceDomainId) });
    }
    
    /**
     * A null row leaves the entity unchanged. A row from another table throws before any field is
     * touched. Both values are cast to Long, so a column holding another type fails with
     * ClassCastException after the earlier setter may already have run.
     */
    public void update( Row row ) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new java.lang.IllegalArgumentException("Tablenames do not match");
        }
        setWorkflowId((Long)row.get("WORKFLOW_ID"));
        setServiceDomainId((Long)row.get("SERVICE_DOMAIN_ID"));
    }
    
    /**
     * Uses column positions, with 0 as WORKFLOW_ID and 1 as SERVICE_DOMAIN_ID as in pkColumns.
     * When the row is partial, only the present columns overwrite fields, so a row carrying just
     * index 1 keeps the current workflow id.
     */
    @Override
    public void update( EntityRow row ) throws SQLException
    {
        if( row != null )
        {
            if( ! row.getTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException( "Table names do not match" );
            if( row.allColumnValuesPresent() )
            {
                setWorkflowId( (Long)row.get( 0 ));
                setServiceDomainId( (Long)row.get( 1 ));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    setWorkflowId( (Long) row.get( 0 ) );
                }
                if(row.isColumnValuePresent(1))
                {
                    setServiceDomainId( (Long) row.get( 1 ) );
                }
            }
        }
    }
    
    /**
     * Needs a non-null parentDataSet whenever workflowId is set. If Workflow_Files treats
     * WORKFLOW_ID as a key column it is looked up by EntityKey, otherwise by a predicate search.
     * When nothing is found, the previous workflowIdBean and relation index are left as they were.
     */
    public void updateRelations()
    {
        Workflow_Files invokeapiServiceDomainsInWorkflowFkEntity=null;
        if(getWorkflowId()!=null)
        {
            if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")) {
                 EntityKey invokeapiServiceDomainsInWorkflowFkkey = new com.zoho.creator.entitymodel.EntityKey( getWorkflowId());
                 invokeapiServiceDomainsInWorkflowFkEntity=( Workflow_Files ) parentDataSet.getEntity( "Workflow_Files", invokeapiServiceDomainsInWorkflowFkkey);
            } else {
                 BeanPredicate invokeapiServiceDomainsInWorkflowFkPredicate=Workflow_Files.workflowIdEqual(getWorkflowId());
                 invokeapiServiceDomainsInWorkflowFkEntity=( Workflow_Files ) parentDataSet.getEntity( invokeapiServiceDomainsInWorkflowFkPredicate );
            }
        }
        if(invokeapiServiceDomainsInWorkflowFkEntity!=null){
            setWorkflowIdBean(invokeapiServiceDomainsInWorkflowFkEntity);
            // Records the link under the WORKFLOW_ID column so the data set can navigate from the
            // Workflow_Files entity to this row.
            parentDataSet.updateRelationIndex( invokeapiServiceDomainsInWorkflowFkEntity, this,"WORKFLOW_ID");
        }
    }
    
    @SuppressWarnings("unchecked")
    public boolean evaluate( final String columnName, Object value, int comparator)
    {
        if( "WORKFLOW_ID".equals( columnName ) )
        {
            switch(comparator)
            {
                case 0 :
                return BeanPredicateUtil.equal( getWorkflowId(), value );
                case 1 :
                return BeanPredicateUtil.notEqual( getWorkflowId(), value );
                case 4 :
                return BeanPredicateUtil.greaterThanOrEqual( getWorkflowId(), (Long)value );
                case 5 :
                return BeanPredicateUtil.greaterThan( getWorkflowId(), (Long)value );
                case 6 :
                return BeanPredicateUtil.lessThanOrEqual( getWorkflowId(), (Long)value );
                case 7 :
                return BeanPredicateUtil.lessThan( getWorkflowId(), (Long)value );
                case 8 :
                return BeanPredicateUtil.in( getWorkflowId(), (Collection<Long>)value );
                case 9 :
                return BeanPredicateUtil.notIn( getWorkflowId(), (Collection<Long>)value );
            }
        }
        if( "SERVICE_DOMAIN_ID".equals( columnName ) )
        {
            switch(comparator)
            {
                case 0 :
                return BeanPredicateUtil.equal( getServiceDomainId(), value );
                case 1 :
                return BeanPredicateUtil.notEqual( getServiceDomainId(), value );
                case 4 :
                return BeanPredicateUtil.greaterThanOrEqual( getServiceDomainId(), (Long)value );
                case 5 :
                return BeanPredicateUtil.greaterThan( getServiceDomainId(), (Long)value );
                case 6 :
                return BeanPredicateUtil.lessThanOrEqual( getServiceDomainId(), (Long)value );
                case 7 :
                return BeanPredicateUtil.lessThan( getServiceDomainId(), (Long)value );
                case 8 :
                return BeanPredicateUtil.in( getServiceDomainId(), (Collection<Long>)value );
                case 9 :
                return BeanPredicateUtil.notIn( getServiceDomainId(), (Collection<Long>)value );
            }
        }
        return false;
    }
    
    /**
     * Compares only the two ids, each null-safe: two nulls count as equal, while one null against
     * a value makes the objects unequal. The data set and linked bean play no part.
     */
    public boolean equals(Object object) {
        if (object == null) {
           return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof InvokeAPI_Service_Domains_In_Workflow)) {
            return false;
        }
        InvokeAPI_Service_Domains_In_Workflow passedInvokeAPI_Service_Domains_In_Workflow = (InvokeAPI_Service_Domains_In_Workflow) object;
        boolean isPassedWorkflowIdNull = passedInvokeAPI_Service_Domains_In_Workflow.getWorkflowId() == null;
        boolean isThisWorkflowIdNull = this.workflowId == null;
        if ((!isPassedWorkflowIdNull) && (!isThisWorkflowIdNull)) {
            if(!(passedInvokeAPI_Service_Domains_In_Workflow.getWorkflowId().equals(this.workflowId))) {
                return false;
            }
        } else {
            if (isPassedWorkflowIdNull != isThisWorkflowIdNull) {
                return false;
            }
        }
        boolean isPassedServiceDomainIdNull = passedInvokeAPI_Service_Domains_In_Workflow.getServiceDomainId() == null;
        boolean isThisServiceDomainIdNull = this.serviceDomainId == null;
        if ((!isPassedServiceDomainIdNull) && (!isThisServiceDomainIdNull)) {
            if(!(passedInvokeAPI_Service_Domains_In_Workflow.getServiceDomainId().equals(this.serviceDomainId))) {
                return false;
            }
        } else {
            if (isPassedServiceDomainIdNull != isThisServiceDomainIdNull) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Adds the non-null id hashes onto the starting -1: workflowId 5 and serviceDomainId 7 give -1
     * + 5 + 7 = 11. The result is cached, so setting an id after the first call does not change
     * the returned value. When the sum is -1, for example with both ids null, it is recomputed on
     * each call.
     */
    public int hashCode()
    {
        if(hashCode==-1)
        {
            if(workflowId!=null) hashCode+=workflowId.hashCode();
            if(serviceDomainId!=null) hashCode+=serviceDomainId.hashCode();
        }
        return hashCode;
    }
    
    /**
     * Produces a form like
     * InvokeAPI_Service_Domains_In_Workflow={WORKFLOW_ID=5,SERVICE_DOMAIN_ID=7}, with null printed
     * for a missing id.
     */
    public String toString()
    {
        String equal="=";
        String comma=",";
        StringBuilder sb=new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("WORKFLOW_ID").append(equal).append(this.getWorkflowId());
        sb.append(comma);
        sb.append("SERVICE_DOMAIN_ID").append(equal).append(this.getServiceDomainId());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Each id is written as a marker byte, 'p' for null or 's' followed by its 8-byte long.
     * Workflow id 5 with no service domain id writes 's', then 5, then 'p', for 10 bytes in all.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (workflowId == null) {
            out.writeByte( 'p' );
        } else {
            out.writeByte( 's' );
            out.writeLong( workflowId );
        }
        if (serviceDomainId == null) {
            out.writeByte( 'p' );
        } else {
            out.writeByte( 's' );
            out.writeLong( serviceDomainId );
        }
    }
    
    /**
     * Reads the fields in the same order writeExternal wrote them. Any marker other than 'p' is
     * taken to mean that a long follows, and a null marker leaves the field as it was.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if (in.readByte() != 'p') {
            workflowId = in.readLong();
        }
        if (in.readByte() != 'p') {
            serviceDomainId = in.readLong();
        }
    }
    
    /**
     * Each builder wraps the table, the column, the value and one of the comparator codes that
     * evaluate switches on; this one uses 0 for equality.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate workflowIdEqual(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID", value, 0 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate workflowIdGreaterThanOrEqual(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID", value, 4 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate workflowIdGreaterThan(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID", value, 5 );
    }
    
    /**
     * Code 8 makes evaluate treat the list as a Collection and check the id's membership in it;
     * workflowIdNotIn uses 9 for the negation.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate workflowIdIn(List<Long> value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID", value, 8 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate workflowIdLessThanOrEqual(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID", value, 6 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate workflowIdLessThan(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID", value, 7 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate workflowIdNotEqual(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID", value, 1 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate workflowIdNotIn(List<Long> value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID", value, 9 );
    }
    
    /**
     * Same codes as the WORKFLOW_ID builders, applied to SERVICE_DOMAIN_ID.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate serviceDomainIdEqual(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID", value, 0 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate serviceDomainIdGreaterThanOrEqual(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID", value, 4 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate serviceDomainIdGreaterThan(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID", value, 5 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate serviceDomainIdIn(List<Long> value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID", value, 8 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate serviceDomainIdLessThanOrEqual(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID", value, 6 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate serviceDomainIdLessThan(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID", value, 7 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate serviceDomainIdNotEqual(Long value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID", value, 1 );
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate serviceDomainIdNotIn(List<Long> value)
    {
        return new BeanPredicate( "InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID", value, 9 );
    }
    /**
     * Joins Workflow_Files as the base table to this table on WORKFLOW_ID in both, with the join
     * type passed through unchanged.
     */
    public static Join getWorkflowIdJoin( int joinType )
    {
        String[] referencedCols = {"WORKFLOW_ID"};
        String[] refTableCols = {"WORKFLOW_ID"};
        Join Workflow_Files_workflowIdRelJoin= new Join( "Workflow_Files", "InvokeAPI_Service_Domains_In_Workflow", referencedCols, refTableCols, joinType); 
        return Workflow_Files_workflowIdRelJoin;
    }
    /**
     * Same column pairing as getWorkflowIdJoin, but with this table as the base and Workflow_Files
     * as the referenced side.
     */
    public static Join getReversedWorkflowIdJoin( int joinType )
    {
        String[] referencedCols = {"WORKFLOW_ID"};
        String[] refTableCols = {"WORKFLOW_ID"};
        Join InvokeAPI_Service_Domains_In_WorkflowWORKFLOW_ID_RelJoin= new Join( "InvokeAPI_Service_Domains_In_Workflow", "Workflow_Files", referencedCols, refTableCols, joinType ); 
        return InvokeAPI_Service_Domains_In_WorkflowWORKFLOW_ID_RelJoin;
    }
    /**
     * A null or empty alias falls back to the plain table name, so giving only one alias aliases
     * only that side.
     */
    public static Join getWorkflowIdJoin( int joinType,String baseTableAlias, String refTableAlias  )
    {
        String[] referencedCols = {"WORKFLOW_ID"};
        String[] refTableCols = {"WORKFLOW_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Workflow_Files"):new Table("Workflow_Files",baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("InvokeAPI_Service_Domains_In_Workflow"):new Table("InvokeAPI_Service_Domains_In_Workflow",refTableAlias);
        Join Workflow_Files_workflowIdRelJoin= new Join( baseTable,refTable, referencedCols, refTableCols, joinType);
        return Workflow_Files_workflowIdRelJoin;
    }
    /**
     * The refTableAlias applies to Workflow_Files and the baseTableAlias to this table, the
     * reverse of the sides in the non-reversed overload.
     */
    public static Join getReversedWorkflowIdJoin( int joinType,String baseTableAlias, String refTableAlias  )
    {
        String[] referencedCols = {"WORKFLOW_ID"};
        String[] refTableCols = {"WORKFLOW_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Workflow_Files"):new Table("Workflow_Files",refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("InvokeAPI_Service_Domains_In_Workflow"):new Table("InvokeAPI_Service_Domains_In_Workflow",baseTableAlias);
        Join InvokeAPI_Service_Domains_In_WorkflowWORKFLOW_ID_RelJoin= new Join( baseTable,refTable, referencedCols, refTableCols, joinType);
        return InvokeAPI_Service_Domains_In_WorkflowWORKFLOW_ID_RelJoin;
    }
}
