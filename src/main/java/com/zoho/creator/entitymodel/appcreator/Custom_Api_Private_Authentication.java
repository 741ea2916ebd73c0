/*
 * Maps one row of the Custom_Api_Private_Authentication table to a Java object holding four column
 * values, keyed by CUSTOM_API_ID, and supplies the query pieces the entity layer builds around it.
 * Rows come in through the two update methods and are read back by column name through get and
 * evaluate. updateRelations links each object to its Custom_Api_Request and ZC_Account rows by
 * looking them up in the shared parent data set. Static factories build BeanPredicate filters and
 * Join objects for the same columns, and writeExternal/readExternal carry only the four column
 * values across serialization, while equals and hashCode rest on CUSTOM_API_ID alone.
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

public class Custom_Api_Private_Authentication implements Entity, Externalizable {
    /**
     * Checked when instances are read from an object stream, so changing it makes streams written
     * under the old value unreadable by this class.
     */
    static final long serialVersionUID = 614396243L;
    
    /**
     * Cached result of hashCode, where -1 means not yet computed; every constructor resets it, so
     * a new or copied object computes its own value.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks up referenced rows in it, so it must
     * be set before that call whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;
    /**
     * Public no-argument constructor that Externalizable deserialization needs; readExternal then
     * fills the fields, and parentDataSet stays null until setParentDataSet is called.
     */
    public Custom_Api_Private_Authentication() {
        hashCode = -1;
    }
    public Custom_Api_Private_Authentication(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies only the four column values from e; the linked beans are left null and e's own parent
     * data set is not used, so a copy placed in another data set must run updateRelations again to
     * get its links.
     */
    public Custom_Api_Private_Authentication(EntityDataSet parentDataSet, Custom_Api_Private_Authentication e) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        customApiId = e.getCustomApiId();
        zcAccountId = e.getZcAccountId();
        privateKey = e.getPrivateKey();
        publishedDatetime = e.getPublishedDatetime();
    }
    /**
     * Lets a data set take its own copy of this entity; see the copy constructor for what is and
     * isn't carried over.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Custom_Api_Private_Authentication(parentDataSet, this);
    }
    /**
     * Table name that both update methods compare against to reject rows from other tables, and
     * the prefix that toString prints.
     */
    public String getTableNameInDataBase() {
        return "Custom_Api_Private_Authentication";
    }
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Key for looking this entity up in a data set, built from customApiId alone to match
     * pkColumns; it holds null when the id is unset.
     */
    public EntityKey getPrimaryKey() {
        Object pkValue = customApiId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    
    /**
     * Builds a row holding only the key column, enough to identify this record in the table
     * without its other values.
     */
    public Row getRowWithPK() {
        Row row = new Row("Custom_Api_Private_Authentication");
        row.set("CUSTOM_API_ID", customApiId);
        return row;
    }
    
    /**
     * Criteria on the key column with the current customApiId and operator 0, the same code
     * customApiIdEqual uses; the Long is captured when this runs, so a later setCustomApiId does
     * not change a criteria already built.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column CUSTOM_API_IDColumn = new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID");
        pkCriteria = new Criteria(CUSTOM_API_IDColumn, customApiId, 0);
        return pkCriteria;
    }
    /**
     * The single key column, shared by getPKColumnDetails and isPrimaryKey.
     */
    private static String[] pkColumns = new String[]{"CUSTOM_API_ID"};
    
    /**
     * Returns the static array itself rather than a copy, so writing into it would change what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    
    /**
     * True only when every given name is a key column, compared case-sensitively:
     * isPrimaryKey("CUSTOM_API_ID") is true, adding "ZC_ACCOUNT_ID" makes it false, and calling it
     * with no arguments gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String ... columnNames) {
        for(int i = 0; i < columnNames.length; i++)
            if(!ArrayUtils.contains(pkColumns, columnNames[i]))
                return false;
        
        return true;
    }
    
    /**
     * Reads a column value by its database column name; the match is case-sensitive, and an
     * unknown name returns null, which callers can't tell apart from a column whose value is null.
     */
    public Object get(String columnName) {
        if("CUSTOM_API_ID".equals(columnName))
            return getCustomApiId();
        else if("ZC_ACCOUNT_ID".equals(columnName))
            return getZcAccountId();
        else if("PRIVATE_KEY".equals(columnName))
            return getPrivateKey();
        else if("PUBLISHED_DATETIME".equals(columnName))
            return getPublishedDatetime();
        else 
            return null;
    }
    
    public void setCustomApiId(Long customApiId) {
        this.customApiId = customApiId;
    }
    
    public Long getCustomApiId() {
        return customApiId;
    }
    
    public void setZcAccountId(Long zcAccountId) {
        this.zcAccountId = zcAccountId;
    }
    
    public Long getZcAccountId() {
        return zcAccountId;
    }
    
    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
    
    public String getPrivateKey() {
        return privateKey;
    }
    
    public void setPublishedDatetime(Long publishedDatetime) {
        this.publishedDatetime = publishedDatetime;
    }
    
    public Long getPublishedDatetime() {
        return publishedDatetime;
    }
    
    public void setCustomApiIdBean(Custom_Api_Request customApiIdBean) {
        this.customApiIdBean = customApiIdBean;
    }
    
    public Custom_Api_Request getCustomApiIdBean() {
        return customApiIdBean;
    }
    
    public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
        this.zcAccountIdBean = zcAccountIdBean;
    }
    
    public ZC_Account getZcAccountIdBean() {
        return zcAccountIdBean;
    }
    
    /**
     * Column values; only these four are copied, printed and serialized, and only customApiId
     * takes part in equals and hashCode.
     */
    private Long customApiId;
    private Long zcAccountId;
    private String privateKey;
    private Long publishedDatetime;
    /**
     * Linked rows that updateRelations resolves from customApiId and zcAccountId; they stay null
     * until then and are neither copied nor serialized.
     */
    private Custom_Api_Request customApiIdBean;
    private ZC_Account zcAccountIdBean;
    /**
     * Wraps customApiIdEqual in an all-of predicate; with a single member it matches exactly the
     * entities that predicate matches.
     */
    public static Predicate getPKPredicate(Long customApiId) {
        
        return PredicateUtils.allPredicate(new Predicate[]{customApiIdEqual(customApiId)});
    }
    /**
     * Loads all four columns from a persistence Row. A null row is ignored, and a row from another
     * table is rejected before any field changes; each value is cast to the field type, so a
     * column holding another type throws ClassCastException after the earlier columns are already
     * set.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null) {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setCustomApiId((Long)row.get("CUSTOM_API_ID"));
        setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
        setPrivateKey((String)row.get("PRIVATE_KEY"));
        setPublishedDatetime((Long)row.get("PUBLISHED_DATETIME"));
    }
    /**
     * Loads columns by position in the order CUSTOM_API_ID, ZC_ACCOUNT_ID, PRIVATE_KEY,
     * PUBLISHED_DATETIME; the indexes here must stay in step with that column order.
     */
    public void update(EntityRow row) throws SQLException {
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row carries every column, all four fields are overwritten, nulls included.
        if(row.allColumnValuesPresent()) {
            setCustomApiId((Long)row.get(0));
            setZcAccountId((Long)row.get(1));
            setPrivateKey((String)row.get(2));
            setPublishedDatetime((Long)row.get(3));
            return;
        }
        else {
            // Partial row: only columns the row reports as present are written, so a row with just
            // index 2 changes privateKey and leaves the other three as they were.
            if(row.isColumnValuePresent(0))
                setCustomApiId((Long)row.get(0));
            if(row.isColumnValuePresent(1))
                setZcAccountId((Long)row.get(1));
            if(row.isColumnValuePresent(2))
                setPrivateKey((String)row.get(2));
            if(row.isColumnValuePresent(3))
                setPublishedDatetime((Long)row.get(3));
            return;
        }
    }
    /**
     * Resolves the two foreign keys to entities in parentDataSet and records each link in the data
     * set's relation index. A null id or a lookup that finds nothing leaves the matching bean
     * field as it was, so an earlier link is not cleared.
     */
    public void updateRelations() {
        Custom_Api_Request customApiPrivateAuthenticationFkEntity = null;
        if(customApiId != null) {
            // When CUSTOM_API_ID is the key of Custom_Api_Request the lookup goes by key;
            // otherwise it falls back to a predicate search on that column.
            if(Custom_Api_Request.isPrimaryKey(new String[]{"CUSTOM_API_ID"})) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(customApiId);
                customApiPrivateAuthenticationFkEntity = (Custom_Api_Request)parentDataSet.getEntity("Custom_Api_Request", key);
            }
            else
            {
                BeanPredicate customApiPrivateAuthenticationFkPredicate = Custom_Api_Request.customApiIdEqual(customApiId);
                customApiPrivateAuthenticationFkEntity = (Custom_Api_Request)parentDataSet.getEntity(customApiPrivateAuthenticationFkPredicate);
            }
        }
        // Links both ways: this object gets the bean, and the data set indexes this object under
        // the referenced entity for the CUSTOM_API_ID column.
        if(customApiPrivateAuthenticationFkEntity != null){
            setCustomApiIdBean(customApiPrivateAuthenticationFkEntity);
            parentDataSet.updateRelationIndex(customApiPrivateAuthenticationFkEntity, this, "CUSTOM_API_ID");
        }
        // Same steps for the account reference, matching ZC_ACCOUNT_ID against ZC_Account.
        ZC_Account customApiPrivateAuthenticationFk1Entity = null;
        if(zcAccountId != null) {
            if(ZC_Account.isPrimaryKey(new String[]{"ZC_ACCOUNT_ID"})) {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
                customApiPrivateAuthenticationFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
            }
            else
            {
                BeanPredicate customApiPrivateAuthenticationFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
                customApiPrivateAuthenticationFk1Entity = (ZC_Account)parentDataSet.getEntity(customApiPrivateAuthenticationFk1Predicate);
            }
        }
        if(customApiPrivateAuthenticationFk1Entity != null){
            setZcAccountIdBean(customApiPrivateAuthenticationFk1Entity);
            parentDataSet.updateRelationIndex(customApiPrivateAuthenticationFk1Entity, this, "ZC_ACCOUNT_ID");
        }
    }
    
    /**
     * Tests one column against value with an operator code; the codes are the ones the static
     * factories below pass to BeanPredicate, e.g. the Equal factories use 0 and the In factories
     * use 8. An unknown column or an unhandled code returns false, so codes 2 and 3 give false for
     * every column and 10 to 13 work only on PRIVATE_KEY.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if("CUSTOM_API_ID".equals(columnName)){
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getCustomApiId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCustomApiId(), value);
                // Range operators cast value to Long, so a value of another type throws
                // ClassCastException instead of returning false.
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCustomApiId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCustomApiId(), (Long)value);
                case 8:
                    // For codes 8 and 9 the value must be a Collection, such as the List that
                    // customApiIdIn passes.
                    return BeanPredicateUtil.in(getCustomApiId(), (Collection<?>)value);
                case 9:
                    return BeanPredicateUtil.notIn(getCustomApiId(), (Collection<?>)value);
                default:
                    break;
            }
        }else if("ZC_ACCOUNT_ID".equals(columnName)){
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), (Collection<?>)value);
                case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), (Collection<?>)value);
                default:
                    break;
            }
        }else if("PRIVATE_KEY".equals(columnName)){
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getPrivateKey(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPrivateKey(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPrivateKey(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPrivateKey(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPrivateKey(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPrivateKey(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getPrivateKey(), (Collection<?>)value);
                case 9:
                    return BeanPredicateUtil.notIn(getPrivateKey(), (Collection<?>)value);
                // Only this string column accepts the text operators 10 to 13, which the
                // privateKey StartsWith, EndsWith, Contains and NotContains factories produce.
                case 10:
                    return BeanPredicateUtil.startsWith(getPrivateKey(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getPrivateKey(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getPrivateKey(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getPrivateKey(), (String)value);
                default:
                    break;
            }
        }else if("PUBLISHED_DATETIME".equals(columnName)){
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getPublishedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPublishedDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPublishedDatetime(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPublishedDatetime(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPublishedDatetime(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPublishedDatetime(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getPublishedDatetime(), (Collection<?>)value);
                case 9:
                    return BeanPredicateUtil.notIn(getPublishedDatetime(), (Collection<?>)value);
                default:
                    break;
            }
        }
        return false;
    }
    /**
     * Equality uses customApiId alone: two objects with id 7 are equal even if their other columns
     * differ, and two objects whose ids are both null are equal too. This agrees with hashCode,
     * which also reads only customApiId.
     */
    public boolean equals(Object object) {
        if(object == null){
            return false;
        }
        if(this == object)
            return true;
        if(!(object instanceof Custom_Api_Private_Authentication))
            return false;
        Custom_Api_Private_Authentication passedCustom_Api_Private_Authentication = (Custom_Api_Private_Authentication)object;
        boolean isPassedCustomApiIdNull = passedCustom_Api_Private_Authentication.getCustomApiId() == null;
        boolean isThisCustomApiIdNull = customApiId == null;
        // If either id is null, the objects are equal only when both are null; otherwise
        // Long.equals compares the values.
        if(isPassedCustomApiIdNull || isThisCustomApiIdNull){
            if(isPassedCustomApiIdNull != isThisCustomApiIdNull)
                return false;
        }
        else if(!passedCustom_Api_Private_Authentication.getCustomApiId().equals(customApiId))
            return false;
        return true;
    }
    
    /**
     * Computed lazily from the -1 start: for customApiId 5, Long.hashCode gives 5, so the cached
     * result is 4. Once a value other than -1 is cached it is not recomputed, so setting a new
     * customApiId afterwards keeps the old hash, and a null id leaves -1.
     */
    public int hashCode() {
        if(hashCode == -1)
        {
            if(customApiId != null)
            {
                hashCode += customApiId.hashCode();
            }
        }
        return hashCode;
    }
    
    /**
     * Renders the table name and all four columns, with nulls written as null, e.g.
     * Custom_Api_Private_Authentication={CUSTOM_API_ID=7,ZC_ACCOUNT_ID=3,PRIVATE_KEY=null,PUBLISHED_DATETIME=null}.
     */
    public String toString() {
        String EQUAL = "=";
        String COMMA = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(EQUAL);
        sb.append("{");
        sb.append("CUSTOM_API_ID");
        sb.append(EQUAL);
        sb.append(getCustomApiId());
        sb.append(COMMA);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(EQUAL);
        sb.append(getZcAccountId());
        sb.append(COMMA);
        sb.append("PRIVATE_KEY");
        sb.append(EQUAL);
        sb.append(getPrivateKey());
        sb.append(COMMA);
        sb.append("PUBLISHED_DATETIME");
        sb.append(EQUAL);
        sb.append(getPublishedDatetime());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Writes each column in a fixed order as a one-byte marker, 112 for null and 115 for a value,
     * followed by the value only when one is present. readExternal must read the same fields in
     * the same order, and writeUTF throws when privateKey's encoded form is longer than 65535
     * bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if(customApiId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(customApiId.longValue());
        }
        if(zcAccountId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(zcAccountId.longValue());
        }
        if(privateKey == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeUTF(privateKey);
        }
        if(publishedDatetime == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(publishedDatetime.longValue());
        }
    }
    
    /**
     * Reads back what writeExternal wrote, in the same order; any marker other than 112 counts as
     * a present value, and its payload is read. A null marker leaves the field untouched, which on
     * a fresh object from the no-argument constructor means null, and the linked beans and
     * parentDataSet are not restored.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte() != 112)
        {
            customApiId = in.readLong();
        }
        if(in.readByte() != 112)
        {
            zcAccountId = in.readLong();
        }
        if(in.readByte() != 112)
        {
            privateKey = in.readUTF();
        }
        if(in.readByte() != 112)
        {
            publishedDatetime = in.readLong();
        }
    }
    /**
     * Factories for BeanPredicate filters on one column of this table; each passes the column
     * name, the argument and the operator code that evaluate dispatches on, e.g. 0 for Equal, 4
     * for GreaterThanOrEqual and 8 for In with a list.
     */
    public static BeanPredicate customApiIdEqual(Long customApiId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "CUSTOM_API_ID", customApiId, 0);
    }
    public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "CUSTOM_API_ID", customApiId, 4);
    }
    public static BeanPredicate customApiIdGreaterThan(Long customApiId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "CUSTOM_API_ID", customApiId, 5);
    }
    public static BeanPredicate customApiIdIn(List<Long> customApiId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "CUSTOM_API_ID", customApiId, 8);
    }
    public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "CUSTOM_API_ID", customApiId, 6);
    }
    public static BeanPredicate customApiIdLessThan(Long customApiId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "CUSTOM_API_ID", customApiId, 7);
    }
    public static BeanPredicate customApiIdNotEqual(Long customApiId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "CUSTOM_API_ID", customApiId, 1);
    }
    public static BeanPredicate customApiIdNotIn(List<Long> customApiId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "CUSTOM_API_ID", customApiId, 9);
    }
    public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "ZC_ACCOUNT_ID", zcAccountId, 0);
    }
    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "ZC_ACCOUNT_ID", zcAccountId, 4);
    }
    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "ZC_ACCOUNT_ID", zcAccountId, 5);
    }
    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "ZC_ACCOUNT_ID", zcAccountId, 8);
    }
    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "ZC_ACCOUNT_ID", zcAccountId, 6);
    }
    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "ZC_ACCOUNT_ID", zcAccountId, 7);
    }
    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "ZC_ACCOUNT_ID", zcAccountId, 1);
    }
    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "ZC_ACCOUNT_ID", zcAccountId, 9);
    }
    /**
     * Only PRIVATE_KEY gets the text factories, using codes 10 to 13, which evaluate handles for
     * this column alone.
     */
    public static BeanPredicate privateKeyContains(String privateKey) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PRIVATE_KEY", privateKey, 12);
    }
    public static BeanPredicate privateKeyEndsWith(String privateKey) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PRIVATE_KEY", privateKey, 11);
    }
    public static BeanPredicate privateKeyNotContains(String privateKey) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PRIVATE_KEY", privateKey, 13);
    }
    public static BeanPredicate privateKeyStartsWith(String privateKey) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PRIVATE_KEY", privateKey, 10);
    }
    public static BeanPredicate privateKeyEqual(String privateKey) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PRIVATE_KEY", privateKey, 0);
    }
    public static BeanPredicate privateKeyIn(List<String> privateKey) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PRIVATE_KEY", privateKey, 8);
    }
    public static BeanPredicate privateKeyNotEqual(String privateKey) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PRIVATE_KEY", privateKey, 1);
    }
    public static BeanPredicate privateKeyNotIn(List<String> privateKey) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PRIVATE_KEY", privateKey, 9);
    }
    public static BeanPredicate publishedDatetimeEqual(Long publishedDatetime) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME", publishedDatetime, 0);
    }
    public static BeanPredicate publishedDatetimeGreaterThanOrEqual(Long publishedDatetime) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME", publishedDatetime, 4);
    }
    public static BeanPredicate publishedDatetimeGreaterThan(Long publishedDatetime) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME", publishedDatetime, 5);
    }
    public static BeanPredicate publishedDatetimeIn(List<Long> publishedDatetime) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME", publishedDatetime, 8);
    }
    public static BeanPredicate publishedDatetimeLessThanOrEqual(Long publishedDatetime) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME", publishedDatetime, 6);
    }
    public static BeanPredicate publishedDatetimeLessThan(Long publishedDatetime) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME", publishedDatetime, 7);
    }
    public static BeanPredicate publishedDatetimeNotEqual(Long publishedDatetime) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME", publishedDatetime, 1);
    }
    public static BeanPredicate publishedDatetimeNotIn(List<Long> publishedDatetime) {
        return new BeanPredicate("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME", publishedDatetime, 9);
    }
    /**
     * Join from Custom_Api_Request as the base table to this table, matching CUSTOM_API_ID on both
     * sides; joinType is passed through unchanged.
     */
    public static Join getCustomApiIdJoin(int joinType) {
        String[] baseColumns = new String[]{"CUSTOM_API_ID"};
        String[] refColumns = new String[]{"CUSTOM_API_ID"};
        return new Join("Custom_Api_Request", "Custom_Api_Private_Authentication", baseColumns, refColumns, joinType);
    }
    
    /**
     * Same column pair with the tables swapped, so this table is the base and Custom_Api_Request
     * is the referenced side.
     */
    public static Join getReversedCustomApiIdJoin(int joinType){
        String[] refColumns = new String[]{"CUSTOM_API_ID"};
        String[] baseColumns = new String[]{"CUSTOM_API_ID"};
        return new Join("Custom_Api_Private_Authentication", "Custom_Api_Request", baseColumns, refColumns, joinType);
    }
    /**
     * Alias version: a null or empty alias falls back to the plain table name, so passing null for
     * both aliases gives the same tables as getCustomApiIdJoin(joinType).
     */
    public static Join getCustomApiIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"CUSTOM_API_ID"};
        String[] refColumns = new String[]{"CUSTOM_API_ID"};
        Table baseTable = (((baseTableAlias == null) || (baseTableAlias.isEmpty()))? new Table("Custom_Api_Request") : new Table("Custom_Api_Request", baseTableAlias));
        Table refTable = (((refTableAlias == null) || (refTableAlias.isEmpty()))? new Table("Custom_Api_Private_Authentication") : new Table("Custom_Api_Private_Authentication", refTableAlias));
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * In the reversed form baseTableAlias names this table and refTableAlias names
     * Custom_Api_Request, the opposite of the unreversed form.
     */
    public static Join getReversedCustomApiIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"CUSTOM_API_ID"};
        String[] baseColumns = new String[]{"CUSTOM_API_ID"};
        Table refTable = (((refTableAlias == null) || (refTableAlias.isEmpty()))? new Table("Custom_Api_Request") : new Table("Custom_Api_Request", refTableAlias));
        Table baseTable = (((baseTableAlias == null) || (baseTableAlias.isEmpty()))? new Table("Custom_Api_Private_Authentication") : new Table("Custom_Api_Private_Authentication", baseTableAlias));
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Join from ZC_Account as the base table to this table on ZC_ACCOUNT_ID; the reversed and
     * alias variants below follow the CUSTOM_API_ID joins above.
     */
    public static Join getZcAccountIdJoin(int joinType) {
        String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
        String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
        return new Join("ZC_Account", "Custom_Api_Private_Authentication", baseColumns, refColumns, joinType);
    }
    
    public static Join getReversedZcAccountIdJoin(int joinType){
        String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
        String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
        return new Join("Custom_Api_Private_Authentication", "ZC_Account", baseColumns, refColumns, joinType);
    }
    /**
     * Alias rules match getCustomApiIdJoin: a null or empty alias falls back to the plain
     * ZC_Account or Custom_Api_Private_Authentication name.
     */
    public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
        String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
        Table baseTable = (((baseTableAlias == null) || (baseTableAlias.isEmpty()))? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias));
        Table refTable = (((refTableAlias == null) || (refTableAlias.isEmpty()))? new Table("Custom_Api_Private_Authentication") : new Table("Custom_Api_Private_Authentication", refTableAlias));
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Here too baseTableAlias applies to this table and refTableAlias to ZC_Account.
     */
    public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
        String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
        Table refTable = (((refTableAlias == null) || (refTableAlias.isEmpty()))? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias));
        Table baseTable = (((baseTableAlias == null) || (baseTableAlias.isEmpty()))? new Table("Custom_Api_Private_Authentication") : new Table("Custom_Api_Private_Authentication", baseTableAlias));
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
