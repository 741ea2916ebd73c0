/*
 * Maps one row of the Integration_Service_Connected_Action table onto a bean with three nullable
 * fields: CONNECTED_ACTION_ID, SERVICE_ACTION_ID and IS_PUBLIC. Values come in through the setters
 * or the two update methods. They go back out as a primary-key Row, Criteria or EntityKey, as a
 * name-based get, and as a compact Externalizable stream. Identity, equality and hashing depend
 * only on connectedActionId. The static factories build BeanPredicates whose operation codes are
 * the same codes that evaluate switches on.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Integration_Service_Connected_Action implements Entity,Externalizable
{
    /**
     * Value key for one row, holding just the connected action id. The hash is computed once in
     * the constructor, which is sound because the id field is final. Equality needs the exact same
     * class, so a subclass key never equals this one. toString gives the id in brackets, e.g.
     * "[42]".
     */
    public static class IntegrationServiceConnectedActionEntityKey implements EntityKey
    {
        private final long connectedActionId;
        private final int hashCode;

        public IntegrationServiceConnectedActionEntityKey(long connectedActionId)
        {
            this.connectedActionId = connectedActionId;
            this.hashCode = Long.hashCode(connectedActionId);
        }

        @Override
        public boolean equals(Object object)
        {
            if(this == object){
                return true;
            }
            if(object == null || getClass() != object.getClass()){
                return false;
            }
            IntegrationServiceConnectedActionEntityKey passedEntityKey = (IntegrationServiceConnectedActionEntityKey)object;
            if(connectedActionId != passedEntityKey.connectedActionId){
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return hashCode;
        }

        @Override
        public String toString()
        {
            return "["+connectedActionId+"]";
        }
    }

    static final long serialVersionUID = 504944245;
    /**
     * Cached hash, where -1 means not computed yet; every constructor resets it, so a copy never
     * inherits the source's cached value.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    public Integration_Service_Connected_Action()
    {
        this.hashCode = -1;
    }

    public Integration_Service_Connected_Action(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Returns a new bean bound to the given data set, carrying this bean's three column values;
     * see the copy constructor.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Integration_Service_Connected_Action(parentDataSet, this);
    }

    /**
     * Copies the three column values by reference, which is harmless because Long and Boolean are
     * immutable. The new bean belongs to the given parentDataSet rather than the source's.
     */
    public Integration_Service_Connected_Action(EntityDataSet parentDataSet, Integration_Service_Connected_Action source) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.connectedActionId = source.getConnectedActionId();
        this.serviceActionId = source.getServiceActionId();
        this.isPublic = source.getIsPublic();
    }

    public String getTableNameInDataBase()
    {
        return "Integration_Service_Connected_Action";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Builds a fresh key from connectedActionId each call, so the key reflects the current id. The
     * long parameter unboxes the field.
     */
    public EntityKey getPrimaryKey()
    {
        return new IntegrationServiceConnectedActionEntityKey(connectedActionId);
    }

    /**
     * Returns a row naming this table with only the CONNECTED_ACTION_ID column set, enough to
     * locate this record.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Integration_Service_Connected_Action");
        row.set("CONNECTED_ACTION_ID", connectedActionId);
        return row;
    }

    /**
     * Builds a one-column criterion on CONNECTED_ACTION_ID using the current id value.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column CONNECTED_ACTION_IDColumn = new Column("Integration_Service_Connected_Action", "CONNECTED_ACTION_ID");
        pkCriteria = new Criteria(CONNECTED_ACTION_IDColumn,connectedActionId, 0);
        return pkCriteria;
    }

    /**
     * Single primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String [] pkColumns = { "CONNECTED_ACTION_ID"};
    private Long connectedActionId;
    private Long serviceActionId;
    private Boolean isPublic;

    /**
     * Hands back the shared static array itself, not a copy, so writing into it would change what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns ;
    }

    /**
     * True only when every given name is a key column. isPrimaryKey("CONNECTED_ACTION_ID") is
     * true; adding "IS_PUBLIC" makes it false. With no arguments the loop never runs and the
     * result is true.
     */
    public static boolean isPrimaryKey(String... columns)
    {
        for(int i = 0; i < columns.length; i++) {
            if(!ArrayUtils.contains(pkColumns, columns[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Name-based read used with the column constants; an unknown column name gives null, the same
     * result as a known column whose value is null.
     */
    public Object get(String columnName)
    {
        if("CONNECTED_ACTION_ID".equals(columnName)) {
            return getConnectedActionId();
        }
        if("SERVICE_ACTION_ID".equals(columnName)) {
            return getServiceActionId();
        }
        if("IS_PUBLIC".equals(columnName)) {
            return getIsPublic();
        }
        return null;
    }

    public void setConnectedActionId(Long connectedActionId)
    {
        this.connectedActionId = connectedActionId;
    }

    public Long getConnectedActionId()
    {
        return connectedActionId;
    }

    public void setServiceActionId(Long serviceActionId)
    {
        this.serviceActionId = serviceActionId;
    }

    public Long getServiceActionId()
    {
        return serviceActionId;
    }

    public void setIsPublic(Boolean isPublic)
    {
        this.isPublic = isPublic;
    }

    public Boolean getIsPublic()
    {
        return isPublic;
    }

    /**
     * Wraps the single id-equality predicate in an all-of predicate, so the result matches exactly
     * the rows whose id equals the argument.
     */
    public static Predicate getPKPredicate(Long connectedActionId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{connectedActionIdEqual(connectedActionId)});
    }

    /**
     * A null row is ignored. A row from another table is rejected before any field changes, so the
     * bean is never left half-updated by a mismatch. All three columns are then overwritten,
     * including with null when the row lacks a value. A value of another type throws
     * ClassCastException at the cast.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null) {
            return;
        }
        if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setConnectedActionId((Long) row.get("CONNECTED_ACTION_ID"));
        setServiceActionId((Long) row.get("SERVICE_ACTION_ID"));
        setIsPublic((Boolean) row.get("IS_PUBLIC"));
    }

    /**
     * Reads by position: 0 is CONNECTED_ACTION_ID, 1 is SERVICE_ACTION_ID, 2 is IS_PUBLIC. The
     * order must match the table's column order.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row != null) {
            if(!(row.getTableName().equals(getTableNameInDataBase()))) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When the row is complete, all three fields are set. Otherwise only the columns
            // marked present are copied, so a partial row leaves the other fields unchanged.
            if(row.allColumnValuesPresent()) {
                setConnectedActionId((Long) row.get(0));
                setServiceActionId((Long) row.get(1));
                setIsPublic((Boolean) row.get(2));
            }
            else {
                if(row.isColumnValuePresent(0)) {
                    setConnectedActionId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)) {
                    setServiceActionId((Long) row.get(1));
                }
                if(row.isColumnValuePresent(2)) {
                    setIsPublic((Boolean) row.get(2));
                }
            }
        }
    }

    public void updateRelations() 
    {

    }

    // operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName, Object value, int operation)
    {
        // Each column branch delegates to BeanPredicateUtil with the current field value. The
        // ordering codes 4 to 7 cast the value to Long and the in/not-in codes 8 and 9 cast it to
        // a Collection, so callers must pass matching types.
        if ("CONNECTED_ACTION_ID".equals(columnName)) {
            switch(operation) {
                case 0:
                    return BeanPredicateUtil.equal(getConnectedActionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getConnectedActionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getConnectedActionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getConnectedActionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getConnectedActionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getConnectedActionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getConnectedActionId(), (Collection<Long>) value);
                case 9:
                    return BeanPredicateUtil.notIn(getConnectedActionId(), (Collection<Long>) value);

            }
        }
        else if ("SERVICE_ACTION_ID".equals(columnName)) {
            switch(operation) {
                case 0:
                    return BeanPredicateUtil.equal(getServiceActionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getServiceActionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getServiceActionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getServiceActionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getServiceActionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getServiceActionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getServiceActionId(), (Collection<Long>) value);
                case 9:
                    return BeanPredicateUtil.notIn(getServiceActionId(), (Collection<Long>) value);

            }
        }
        else if ("IS_PUBLIC".equals(columnName)) {
            // IS_PUBLIC supports only 0, 1, 8 and 9. An ordering code here falls out of the
            // switch.
            switch(operation) {
                case 0:
                    return BeanPredicateUtil.equal(getIsPublic(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getIsPublic(), value);
                case 8:
                    return BeanPredicateUtil.in(getIsPublic(), (Collection<Boolean>) value);
                case 9:
                    return BeanPredicateUtil.notIn(getIsPublic(), (Collection<Boolean>) value);

            }
        }
        // Reached for an unknown column name or an operation code a column does not handle, e.g.
        // code 5 on IS_PUBLIC or code 2 anywhere; both give false rather than an exception.
        return false;
    }

    /**
     * Equality uses connectedActionId alone, consistent with hashCode. Two beans that differ only
     * in serviceActionId or isPublic are equal, and two beans whose ids are both null are equal.
     * instanceof lets subclasses compare equal too.
     */
    public boolean equals(Object object)
    {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Integration_Service_Connected_Action)) {
            return false;
        }
        Integration_Service_Connected_Action passedIntegration_Service_Connected_Action = (Integration_Service_Connected_Action) object;
        boolean isPassedConnectedActionIdNull = passedIntegration_Service_Connected_Action.getConnectedActionId() == null;
        boolean isThisConnectedActionIdNull = this.connectedActionId == null;
        // When both ids are present, compare values. Otherwise they are equal only if both are
        // null, which the else-if checks by requiring the null flags to agree.
        if(!isPassedConnectedActionIdNull && !isThisConnectedActionIdNull) {
            if(!(passedIntegration_Service_Connected_Action.getConnectedActionId().equals(this.connectedActionId))) {
                return false;
            }
        }
        else if(isPassedConnectedActionIdNull != isThisConnectedActionIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Adds the id's hash to the -1 sentinel. For id 10, Long.hashCode is 10 and the stored result
     * is 9. With a null id the value stays -1, so it is recomputed on each call and returned as
     * -1.
     */
    public int hashCode()
    {
        if(this.hashCode == -1) {
            if(this.connectedActionId != null) {
                this.hashCode += this.connectedActionId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Null fields print as "null". For id 5, service 7 and public true the result is
     * Integration_Service_Connected_Action={CONNECTED_ACTION_ID=5,SERVICE_ACTION_ID=7,IS_PUBLIC=true}.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb.append("CONNECTED_ACTION_ID").append(equal).append(getConnectedActionId()).append(comma);
        sb.append("SERVICE_ACTION_ID").append(equal).append(getServiceActionId()).append(comma);
        sb.append("IS_PUBLIC").append(equal).append(getIsPublic());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written as a one-byte marker, 'p' for null or 's' followed by the value, in
     * the fixed order id, service id, isPublic. For id 5, service null and public true the stream
     * is 's', eight bytes of 5, 'p', 's', then one boolean byte.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(connectedActionId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(connectedActionId);
        }
        if(serviceActionId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(serviceActionId);
        }
        if(isPublic == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeBoolean(isPublic);
        }
    }

    /**
     * Must read in exactly the order writeExternal wrote. Any marker other than 'p' means a value
     * follows. A field whose marker is 'p' is not assigned, so it keeps whatever it held, which is
     * null on a freshly constructed bean.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 'p'){
            connectedActionId = in.readLong();
        }
        if(in.readByte() != 'p'){
            serviceActionId = in.readLong();
        }
        if(in.readByte() != 'p'){
            isPublic = in.readBoolean();
        }
    }

    /**
     * Factory for an in-memory predicate on CONNECTED_ACTION_ID. The trailing code uses the same
     * numbering evaluate switches on, here 0 for equal; the siblings below differ only in that
     * code.
     */
    public static BeanPredicate connectedActionIdEqual(Long connectedActionId)
    {
        return new  BeanPredicate("Integration_Service_Connected_Action","CONNECTED_ACTION_ID",connectedActionId,0);
    }

    public static BeanPredicate connectedActionIdGreaterThanOrEqual(Long connectedActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","CONNECTED_ACTION_ID",connectedActionId,4);
    }

    public static BeanPredicate connectedActionIdGreaterThan(Long connectedActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","CONNECTED_ACTION_ID",connectedActionId,5);
    }

    /**
     * The In and NotIn factories take a List, which satisfies the Collection cast evaluate applies
     * for codes 8 and 9.
     */
    public static BeanPredicate connectedActionIdIn(List<Long> connectedActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","CONNECTED_ACTION_ID",connectedActionId,8);
    }

    public static BeanPredicate connectedActionIdLessThanOrEqual(Long connectedActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","CONNECTED_ACTION_ID",connectedActionId,6);
    }

    public static BeanPredicate connectedActionIdLessThan(Long connectedActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","CONNECTED_ACTION_ID",connectedActionId,7);
    }

    public static BeanPredicate connectedActionIdNotEqual(Long connectedActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","CONNECTED_ACTION_ID",connectedActionId,1);
    }

    public static BeanPredicate connectedActionIdNotIn(List<Long> connectedActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","CONNECTED_ACTION_ID",connectedActionId,9);
    }

    /**
     * Same pattern as the connectedActionId factories, but for SERVICE_ACTION_ID.
     */
    public static BeanPredicate serviceActionIdEqual(Long serviceActionId)
    {
        return new  BeanPredicate("Integration_Service_Connected_Action","SERVICE_ACTION_ID",serviceActionId,0);
    }

    public static BeanPredicate serviceActionIdGreaterThanOrEqual(Long serviceActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","SERVICE_ACTION_ID",serviceActionId,4);
    }

    public static BeanPredicate serviceActionIdGreaterThan(Long serviceActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","SERVICE_ACTION_ID",serviceActionId,5);
    }

    public static BeanPredicate serviceActionIdIn(List<Long> serviceActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","SERVICE_ACTION_ID",serviceActionId,8);
    }

    public static BeanPredicate serviceActionIdLessThanOrEqual(Long serviceActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","SERVICE_ACTION_ID",serviceActionId,6);
    }

    public static BeanPredicate serviceActionIdLessThan(Long serviceActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","SERVICE_ACTION_ID",serviceActionId,7);
    }

    public static BeanPredicate serviceActionIdNotEqual(Long serviceActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","SERVICE_ACTION_ID",serviceActionId,1);
    }

    public static BeanPredicate serviceActionIdNotIn(List<Long> serviceActionId){
        return new  BeanPredicate("Integration_Service_Connected_Action","SERVICE_ACTION_ID",serviceActionId,9);
    }

    /**
     * IS_PUBLIC gets only equality and membership factories (codes 0, 1, 8, 9), matching the only
     * codes evaluate handles for that column.
     */
    public static BeanPredicate isPublicEqual(Boolean isPublic)
    {
        return new  BeanPredicate("Integration_Service_Connected_Action","IS_PUBLIC",isPublic,0);
    }

    public static BeanPredicate isPublicIn(List<Boolean> isPublic){
        return new  BeanPredicate("Integration_Service_Connected_Action","IS_PUBLIC",isPublic,8);
    }

    public static BeanPredicate isPublicNotEqual(Boolean isPublic){
        return new  BeanPredicate("Integration_Service_Connected_Action","IS_PUBLIC",isPublic,1);
    }

    public static BeanPredicate isPublicNotIn(List<Boolean> isPublic){
        return new  BeanPredicate("Integration_Service_Connected_Action","IS_PUBLIC",isPublic,9);
    }

}
