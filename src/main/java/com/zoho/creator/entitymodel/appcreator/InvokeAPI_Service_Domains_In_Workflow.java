/*
 * Holds one row of the InvokeAPI_Service_Domains_In_Workflow table as an Entity inside an
 * EntityDataSet, keyed by the pair of workflow id and service domain id. Values arrive through the
 * two update methods, from a persistence Row by column name or from an EntityRow by position;
 * updateRelations then looks up the matching Workflow_Files entity in the same data set and
 * records the link. The nested key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria
 * each express that same two-column key in a different form. evaluate and the static BeanPredicate
 * factories share one set of numeric comparator codes, and the Externalizable methods carry both
 * ids with a marker byte so null ids survive a round trip.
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

public class InvokeAPI_Service_Domains_In_Workflow implements Entity, Externalizable {

	/**
	 * Fixed identifier that Java serialization compares when reading a stream back into this
	 * class.
	 */
	static  final long serialVersionUID = 750794094L;

    /**
     * Cache for hashCode(); -1 means the sum has not been computed yet, so every constructor
     * resets it to -1.
     */
    private int hashCode = -1;

    /**
     * Data set this entity belongs to; updateRelations looks up the related Workflow_Files entity
     * through it, so it must be set before that call.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor; readExternal then fills the ids,
     * which stay null until set.
     */
    public InvokeAPI_Service_Domains_In_Workflow() {
    	this.hashCode = -1;
    }

    public InvokeAPI_Service_Domains_In_Workflow(EntityDataSet parentDataSet) {
    	this.parentDataSet = parentDataSet;
    	this.hashCode = -1;
    }

    /**
     * Copies only the two key ids into a new entity owned by the given data set; the resolved
     * workflowIdBean is not carried over, so the copy needs updateRelations again to get it.
     */
    public InvokeAPI_Service_Domains_In_Workflow(EntityDataSet parentDataSet, InvokeAPI_Service_Domains_In_Workflow e) {
    	InvokeAPI_Service_Domains_In_Workflow invokeAPI_Service_Domains_In_Workflow = (InvokeAPI_Service_Domains_In_Workflow)e;
    	this.parentDataSet = parentDataSet;
    	this.hashCode = -1;
    	this.workflowId = invokeAPI_Service_Domains_In_Workflow.getWorkflowId();
    	this.serviceDomainId = invokeAPI_Service_Domains_In_Workflow.getServiceDomainId();
    }

    /**
     * Value-type key built from the two ids, used to find this entity in an EntityDataSet;
     * equality and hash depend only on the two long values.
     */
    public static class InvokeAPIServiceDomainsInWorkflowEntityKey implements EntityKey {

        /**
         * Computed once in the constructor, because both key fields are final and can never change
         * afterwards.
         */
        private final int hashcode;

        private final long workflowId;

        private final long serviceDomainId;

        /**
         * Takes the ids in pkColumns order, workflow id first; any count other than two throws,
         * and a value that is not a Long fails the cast, or fails unboxing if null.
         */
        protected InvokeAPIServiceDomainsInWorkflowEntityKey(Object ...pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.workflowId = (Long)pkColArray[0];
            this.serviceDomainId = (Long)pkColArray[1];
            // Hash is -1 plus the hash of each id; for workflowId 5 and serviceDomainId 7,
            // Long.hashCode returns 5 and 7, so the hash is -1 + 5 + 7 = 11.
            int hashValue = -1;
            hashValue += Long.hashCode(this.workflowId);
            hashValue += Long.hashCode(this.serviceDomainId);
            this.hashcode = hashValue;
        }

        /**
         * Same hash as the varargs constructor, so keys made either way from equal ids are equal
         * and share one hash.
         */
        public InvokeAPIServiceDomainsInWorkflowEntityKey(long workflowId, long serviceDomainId) {
            this.workflowId = workflowId;
            this.serviceDomainId = serviceDomainId;
            int hashValue = -1;
            hashValue += Long.hashCode(this.workflowId);
            hashValue += Long.hashCode(this.serviceDomainId);
            this.hashcode = hashValue;
        }

        /**
         * Two keys are equal only when both the workflow id and the service domain id match, which
         * keeps equals consistent with the summed hash.
         */
        @Override
        public boolean equals(Object object) {
            //This is trivial case but checked in case
            if (object == null) {
                return false;
            }

            //Checking this reference is equal to passed obj reference
            if (this == object) {
                return true;
            }

            //Checking classes of this and passed object
            if (!(object instanceof InvokeAPIServiceDomainsInWorkflowEntityKey)) {
                return false;
            }

            InvokeAPIServiceDomainsInWorkflowEntityKey passedEntityKey = (InvokeAPIServiceDomainsInWorkflowEntityKey)object;

            //Checking columns value of the key and passed key
            if (this.workflowId != passedEntityKey.workflowId) {
                return false;
            }

            if (this.serviceDomainId != passedEntityKey.serviceDomainId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.hashcode;
        }

        /**
         * Renders the key as [workflowId,serviceDomainId], for example [5,7].
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";

            sb.append( leftBrace );

            sb.append( this.workflowId ); 
            sb.append( comma );

            sb.append( this.serviceDomainId ); 

            sb.append( rightBrace );
            return sb.toString();
        }
    }
    /**
     * Delegates to the copy constructor, so the copy shares no state with this entity except the
     * two Long ids.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
    	return new InvokeAPI_Service_Domains_In_Workflow(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "InvokeAPI_Service_Domains_In_Workflow";
    }

    public EntityDataSet getParentDataSet() {
    	return this.parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet) {
    	this.parentDataSet = parentDataSet;
    }

    /**
     * Both ids must be set before calling: the protected key constructor unboxes them, so a null
     * id fails there.
     */
    public EntityKey getPrimaryKey() {
	Object[] pkValues = {workflowId, serviceDomainId};
	return new InvokeAPIServiceDomainsInWorkflowEntityKey(pkValues);
    }

    /**
     * Builds a Row holding only the two key columns, enough to address this entity's row in the
     * table.
     */
    public Row getRowWithPK() {
        Row row = new Row("InvokeAPI_Service_Domains_In_Workflow");
	    row.set("WORKFLOW_ID", this.workflowId);
	    row.set("SERVICE_DOMAIN_ID", this.serviceDomainId);
        return row;
    }

    /**
     * Two single-column criteria, each with comparator code 0 (the code evaluate handles with
     * equal), are joined with and, so a row has to meet both conditions at once.
     */
    public Criteria getPrimaryKeyCriteria() {
    	Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column WORKFLOW_IDColumn = new Column("InvokeAPI_Service_Domains_In_Workflow", "WORKFLOW_ID");
	    pkCriteria = new Criteria(WORKFLOW_IDColumn, this.workflowId, 0);
        Column SERVICE_DOMAIN_IDColumn = new Column("InvokeAPI_Service_Domains_In_Workflow", "SERVICE_DOMAIN_ID");
	    pkCriteria = pkCriteria.and(new Criteria(SERVICE_DOMAIN_IDColumn, this.serviceDomainId, 0));
        return pkCriteria;
    }

    /**
     * Key column names in key order; the positions 0 and 1 match the indexes read in
     * update(EntityRow) and the argument order of the key constructors.
     */
    private static String[] pkColumns = {"WORKFLOW_ID", "SERVICE_DOMAIN_ID"};
    private Long workflowId;
    private Long serviceDomainId;
    /**
     * Workflow_Files entity resolved by updateRelations; it is not written by writeExternal,
     * compared by equals or copied by the copy constructor.
     */
    private Workflow_Files workflowIdBean;

    /**
     * Returns the shared static array itself, so callers should treat it as read-only; writing
     * into it would change what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every name given is a key column: isPrimaryKey("WORKFLOW_ID") is true,
     * isPrimaryKey("WORKFLOW_ID", "OTHER") is false, and a call with no names returns true.
     */
    public static boolean isPrimaryKey(String...args) {
        for (int i = 0; i < args.length; i++) {
            if (!ArrayUtils.contains(pkColumns, args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown column name returns null, the same result as a known column whose id is still
     * unset.
     */
    public Object get(String columnName) {
        if ("WORKFLOW_ID".equals(columnName)) {
            return getWorkflowId();
        }
        else if ("SERVICE_DOMAIN_ID".equals(columnName)) {
            return getServiceDomainId();
        }
		else {
			return null;
		}
    }

    public void setWorkflowId(Long workflowId) {
    	this.workflowId = workflowId;
    }

    public Long getWorkflowId() {
    	return workflowId;
    }

    public void setServiceDomainId(Long serviceDomainId) {
    	this.serviceDomainId = serviceDomainId;
    }

    public Long getServiceDomainId() {
    	return serviceDomainId;
    }

    public void setWorkflowIdBean(Workflow_Files workflowIdBean) {
        this.workflowIdBean = workflowIdBean;
    }

    public Workflow_Files getWorkflowIdBean() {
        return workflowIdBean;
    }

    /**
     * Combines the two equality predicates with allPredicate, so an entity matches only when both
     * its ids equal the given values.
     */
    public static Predicate getPKPredicate(Long workflowId, Long serviceDomainId) {
        Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual(workflowId), serviceDomainIdEqual(serviceDomainId)});
		return pkPredicate;
    }

    /**
     * A null row is ignored and leaves the entity unchanged; a row from any other table is
     * rejected before any field is touched.
     */
    public void update (Row row) throws DataAccessException, IllegalArgumentException{
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Values are cast to Long, so the row must hold Long objects or null in these columns.
        setWorkflowId((Long)row.get("WORKFLOW_ID"));
        setServiceDomainId((Long)row.get("SERVICE_DOMAIN_ID"));
    }

    /**
     * Reads columns by position, in pkColumns order, instead of by name.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When only some columns are present, only those ids are overwritten and the others
            // keep their current values, which allows partial rows.
            if (row.allColumnValuesPresent()) {
                    setWorkflowId((Long)row.get(0));
                    setServiceDomainId((Long)row.get(1));
            }
            else {
                if (row.isColumnValuePresent(0)) {
                    setWorkflowId((Long)row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setServiceDomainId((Long)row.get(1));
                }
            }
        }
    }

    /**
     * Looks up the Workflow_Files entity whose WORKFLOW_ID equals this entity's workflow id; with
     * a null workflow id, or no match found, nothing changes and any earlier bean stays.
     */
    public void updateRelations() {
        Workflow_Files invokeapiServiceDomainsInWorkflowFkEntity = null;
        if (this.workflowId != null) {
            // When WORKFLOW_ID is the whole key of Workflow_Files, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate.
            if (Workflow_Files.isPrimaryKey("WORKFLOW_ID") ) {
                Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.workflowId);
                invokeapiServiceDomainsInWorkflowFkEntity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
            }
            else {
                BeanPredicate invokeapiServiceDomainsInWorkflowFkPredicate = Workflow_Files.workflowIdEqual(this.workflowId);
                invokeapiServiceDomainsInWorkflowFkEntity = (Workflow_Files)parentDataSet.getEntity(invokeapiServiceDomainsInWorkflowFkPredicate);
            }
        }
        // Both the bean reference and the data set's relation index are updated, so navigation
        // works from either side of the link.
        if (invokeapiServiceDomainsInWorkflowFkEntity != null) {
        this.setWorkflowIdBean(invokeapiServiceDomainsInWorkflowFkEntity);
        parentDataSet.updateRelationIndex(invokeapiServiceDomainsInWorkflowFkEntity, this, "WORKFLOW_ID");
        }
    }

    /**
     * Compares one id against a value for in-memory filtering; codes 0, 1 and 4 to 9 are handled,
     * and an unknown field or any other code returns false.
     */
    public boolean evaluate(String fieldName, Object value, int comparator) {
        if ("WORKFLOW_ID".equals(fieldName)) {
            switch(comparator) {
                case 0:
                    return BeanPredicateUtil.equal(getWorkflowId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getWorkflowId(), value);
                case 4:
                    // Codes 4 to 7 cast the value to Long, so a value of any other type fails with
                    // a cast exception rather than returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getWorkflowId(), (Long)value);
                case 8:
                    // Codes 8 and 9 expect a Collection of values to test membership against.
                    return BeanPredicateUtil.in(getWorkflowId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getWorkflowId(),(Collection)value);
            }
        }
        else if ("SERVICE_DOMAIN_ID".equals(fieldName)) {
            // Same code table as the workflow id branch, applied to the service domain id.
            switch(comparator) {
                case 0:
                    return BeanPredicateUtil.equal(getServiceDomainId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getServiceDomainId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getServiceDomainId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getServiceDomainId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getServiceDomainId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getServiceDomainId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getServiceDomainId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getServiceDomainId(),(Collection)value);
            }
        }
        return false;
    }

    /**
     * Compares only the two ids, so entities in different data sets or with different resolved
     * beans are still equal when their ids match.
     */
    public boolean equals(Object object) {
        //This is trivial case but checked in case
        if (object == null) {
            return false;
        }

        //Checking this reference is equal to passed obj reference
        if (this == object) {
            return true;
        }

        //Checking class of this and passed object
        if (!(object instanceof InvokeAPI_Service_Domains_In_Workflow)) {
            return false;
        }

        //Typecasting
        InvokeAPI_Service_Domains_In_Workflow passedInvokeAPI_Service_Domains_In_Workflow = (InvokeAPI_Service_Domains_In_Workflow)object;

        //Checking columns value of this and passed object
        {
            // Two null ids count as equal; one null and one set id count as different.
            boolean isPassedWorkflowIdNull = passedInvokeAPI_Service_Domains_In_Workflow.getWorkflowId() == null;
            boolean isThisWorkflowIdNull = this.workflowId == null;
            if (!isPassedWorkflowIdNull && !isThisWorkflowIdNull) {
                if (!passedInvokeAPI_Service_Domains_In_Workflow.getWorkflowId().equals(this.workflowId)) {
                    return false;
                }
            }
            else {
                if (isPassedWorkflowIdNull != isThisWorkflowIdNull) {
                    return false;
                }
            }

            boolean isPassedServiceDomainIdNull = passedInvokeAPI_Service_Domains_In_Workflow.getServiceDomainId() == null;
            boolean isThisServiceDomainIdNull = this.serviceDomainId == null;
            if (!isPassedServiceDomainIdNull && !isThisServiceDomainIdNull) {
                if (!passedInvokeAPI_Service_Domains_In_Workflow.getServiceDomainId().equals(this.serviceDomainId)) {
                    return false;
                }
            }
            else {
                if (isPassedServiceDomainIdNull != isThisServiceDomainIdNull) {
                    return false;
                }
            }
        }
		return true;
    }

    /**
     * Lazily sums the id hashes onto the starting -1, with a null id adding nothing; with ids 5
     * and 7 the result is 11, the same as the key's hash.
     */
    public int hashCode() {
        // The sum is computed only while the cache still holds -1; a sum that itself comes out to
        // -1 is recomputed on each call.
        if (this.hashCode == -1) {
            if (this.workflowId != null) {
                this.hashCode += this.workflowId.hashCode();
            }
            if (this.serviceDomainId != null) {
                this.hashCode += this.serviceDomainId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces text like
     * InvokeAPI_Service_Domains_In_Workflow={WORKFLOW_ID=5,SERVICE_DOMAIN_ID=7}, with null printed
     * for an unset id.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("WORKFLOW_ID");
        sb.append(equal);
        sb.append(getWorkflowId());
        sb.append(comma);
        sb.append("SERVICE_DOMAIN_ID");
        sb.append(equal);
        sb.append(getServiceDomainId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each id is written as one marker byte, 'p' for null or 's' followed by the long value,
     * workflow id first; readExternal must read in this same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
            if (this.workflowId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.workflowId);
        }
        if (this.serviceDomainId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.serviceDomainId);
        }
    }

    /**
     * Any marker other than 'p' is taken to mean a long follows; after a 'p' the field is left as
     * it is, which is null on an instance from the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        if (in.readByte() != 'p') {
            this.workflowId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.serviceDomainId = in.readLong();
        }
    }

    /**
     * Factory predicates use the same comparator codes that evaluate handles, so each factory here
     * pairs with one case in its switch.
     */
    public static BeanPredicate workflowIdEqual(Long workflowIdValue) {
        BeanPredicate workflowIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","WORKFLOW_ID", workflowIdValue, 0);
		return workflowIdPredicate;
    }

    public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowIdValue) {
        BeanPredicate workflowIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","WORKFLOW_ID", workflowIdValue, 4);
		return workflowIdPredicate;
    }

    public static BeanPredicate workflowIdGreaterThan(Long workflowIdValue) {
        BeanPredicate workflowIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","WORKFLOW_ID", workflowIdValue, 5);
		return workflowIdPredicate;
    }

    /**
     * The In and NotIn factories take a list, matching the Collection cast for codes 8 and 9 in
     * evaluate.
     */
    public static BeanPredicate workflowIdIn(List<Long> workflowIdValue) {
        BeanPredicate workflowIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","WORKFLOW_ID", workflowIdValue, 8);
		return workflowIdPredicate;
    }

    public static BeanPredicate workflowIdLessThanOrEqual(Long workflowIdValue) {
        BeanPredicate workflowIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","WORKFLOW_ID", workflowIdValue, 6);
		return workflowIdPredicate;
    }

    public static BeanPredicate workflowIdLessThan(Long workflowIdValue) {
        BeanPredicate workflowIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","WORKFLOW_ID", workflowIdValue, 7);
		return workflowIdPredicate;
    }

    public static BeanPredicate workflowIdNotEqual(Long workflowIdValue) {
        BeanPredicate workflowIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","WORKFLOW_ID", workflowIdValue, 1);
		return workflowIdPredicate;
    }

    public static BeanPredicate workflowIdNotIn(List<Long> workflowIdValue) {
        BeanPredicate workflowIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","WORKFLOW_ID", workflowIdValue, 9);
		return workflowIdPredicate;
    }

    /**
     * Same set of predicates as the workflow id factories, built on the SERVICE_DOMAIN_ID column.
     */
    public static BeanPredicate serviceDomainIdEqual(Long serviceDomainIdValue) {
        BeanPredicate serviceDomainIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","SERVICE_DOMAIN_ID", serviceDomainIdValue, 0);
		return serviceDomainIdPredicate;
    }

    public static BeanPredicate serviceDomainIdGreaterThanOrEqual(Long serviceDomainIdValue) {
        BeanPredicate serviceDomainIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","SERVICE_DOMAIN_ID", serviceDomainIdValue, 4);
		return serviceDomainIdPredicate;
    }

    public static BeanPredicate serviceDomainIdGreaterThan(Long serviceDomainIdValue) {
        BeanPredicate serviceDomainIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","SERVICE_DOMAIN_ID", serviceDomainIdValue, 5);
		return serviceDomainIdPredicate;
    }

    public static BeanPredicate serviceDomainIdIn(List<Long> serviceDomainIdValue) {
        BeanPredicate serviceDomainIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","SERVICE_DOMAIN_ID", serviceDomainIdValue, 8);
		return serviceDomainIdPredicate;
    }

    public static BeanPredicate serviceDomainIdLessThanOrEqual(Long serviceDomainIdValue) {
        BeanPredicate serviceDomainIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","SERVICE_DOMAIN_ID", serviceDomainIdValue, 6);
		return serviceDomainIdPredicate;
    }

    public static BeanPredicate serviceDomainIdLessThan(Long serviceDomainIdValue) {
        BeanPredicate serviceDomainIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","SERVICE_DOMAIN_ID", serviceDomainIdValue, 7);
		return serviceDomainIdPredicate;
    }

    public static BeanPredicate serviceDomainIdNotEqual(Long serviceDomainIdValue) {
        BeanPredicate serviceDomainIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","SERVICE_DOMAIN_ID", serviceDomainIdValue, 1);
		return serviceDomainIdPredicate;
    }

    public static BeanPredicate serviceDomainIdNotIn(List<Long> serviceDomainIdValue) {
        BeanPredicate serviceDomainIdPredicate = new BeanPredicate("InvokeAPI_Service_Domains_In_Workflow","SERVICE_DOMAIN_ID", serviceDomainIdValue, 9);
		return serviceDomainIdPredicate;
    }

    /**
     * Joins Workflow_Files as the base table to this table as the referenced table, on WORKFLOW_ID
     * in both.
     */
    public static Join getWorkflowIdJoin(int joinType) {
        String[] baseColumns = {"WORKFLOW_ID"};
        String[] refColumns = {"WORKFLOW_ID"};
        return new Join("Workflow_Files", "InvokeAPI_Service_Domains_In_Workflow", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing as getWorkflowIdJoin but with the roles swapped, so this table becomes
     * the base and Workflow_Files the referenced table.
     */
    public static Join getReversedWorkflowIdJoin(int joinType) {
        String[] refColumns = {"WORKFLOW_ID"};
        String[] baseColumns = {"WORKFLOW_ID"};
        return new Join("InvokeAPI_Service_Domains_In_Workflow", "Workflow_Files", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias means the table is used under its own name; any other alias is
     * attached to that table.
     */
    public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"WORKFLOW_ID"};
        String[] refColumns = {"WORKFLOW_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Workflow_Files", baseTableAlias)) : (new Table("Workflow_Files"));
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("InvokeAPI_Service_Domains_In_Workflow", refTableAlias)) : (new Table("InvokeAPI_Service_Domains_In_Workflow"));
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Aliases follow the swapped roles: baseTableAlias names this table and refTableAlias names
     * Workflow_Files.
     */
    public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"WORKFLOW_ID"};
        String[] baseColumns = {"WORKFLOW_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Workflow_Files", refTableAlias)) : (new Table("Workflow_Files"));
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("InvokeAPI_Service_Domains_In_Workflow", baseTableAlias)) : (new Table("InvokeAPI_Service_Domains_In_Workflow"));
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
