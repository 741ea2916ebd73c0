/*
 * Maps one row of the Imported_Portal_Users table, keyed by the pair IMPORT_REQUEST_ID and
 * EMAIL_ID, to a Java entity that an EntityDataSet holds and searches. Values come in by column
 * name from a Row or by position from an EntityRow through update, and go out through get,
 * getRowWithPK, toString and writeExternal. Static factories build BeanPredicate filters whose
 * operator codes match the cases that evaluate handles, and Join factories link the table to
 * Portal_Users_Import_Request on IMPORT_REQUEST_ID. updateRelations resolves that link to a bean
 * through the parent data set, so the data set must be set before it runs.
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

public class Imported_Portal_Users
implements Entity,
Externalizable {
    static final long serialVersionUID = -950847812L;
    /**
     * Minus one marks the hash as not yet computed; hashCode adds the key hashes to this starting
     * value and caches the sum here.
     */
    private int hashCode = -1;
    /**
     * Owning data set, used only by updateRelations to look up the related request and record the
     * relation; the no-argument constructor leaves it null until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    public Imported_Portal_Users() {
        this.hashCode = -1;
    }

    public Imported_Portal_Users(EntityDataSet entityDataSet) {
        this.parentDataSet = entityDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the four column values but not importRequestIdBean, so a copy has no related bean
     * until updateRelations runs against the new data set; the hash cache starts fresh at minus
     * one.
     */
    public Imported_Portal_Users(EntityDataSet entityDataSet, Imported_Portal_Users copyEntity) {
        this.parentDataSet = entityDataSet;
        this.hashCode = -1;
        this.importRequestId = copyEntity.getImportRequestId();
        this.emailId = copyEntity.getEmailId();
        this.username = copyEntity.getUsername();
        this.status = copyEntity.getStatus();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Imported_Portal_Users(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Imported_Portal_Users";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet entityDataSet) {
        this.parentDataSet = entityDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // Key values go in the same order as pkColumns, import request id first and email id
        // second, so keys built elsewhere must follow that order to match.
        Object[] pkValues = new Object[]{this.importRequestId, this.emailId};
        return new com.zoho.creator.entitymodel.EntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK() {
        // Only the two key columns are set, so USERNAME and STATUS are absent from this row.
        Row row = new Row(this.getTableNameInDataBase());
        row.set("IMPORT_REQUEST_ID", this.importRequestId);
        row.set("EMAIL_ID", this.emailId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        // Both key columns are ANDed, so the criteria match a row only when IMPORT_REQUEST_ID and
        // EMAIL_ID both equal this entity's values.
        Criteria criteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column column = new Column(this.getTableNameInDataBase(), "IMPORT_REQUEST_ID");
        criteria = new Criteria(column, (Object)this.importRequestId, 0);
        Column column2 = new Column(this.getTableNameInDataBase(), "EMAIL_ID");
        criteria = criteria.and(new Criteria(column2, (Object)this.emailId, 0));
        return criteria;
    }

    static {
        // Assigning pkColumns here before its declaration further down is legal Java, and because
        // the declaration carries no initializer, this array stays as the value once class
        // initialization finishes.
        String[] stringArray = new String[2];
        stringArray[0] = "IMPORT_REQUEST_ID";
        stringArray[1] = "EMAIL_ID";
        pkColumns = stringArray;
    }

    private static String[] pkColumns;
    private Long importRequestId;
    private String emailId;
    private String username;
    private Integer status;
    private Portal_Users_Import_Request importRequestIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true when every given name is a key column, not only when the whole key is given:
     * isPrimaryKey("EMAIL_ID") is true, isPrimaryKey("EMAIL_ID", "USERNAME") is false, and a call
     * with no names is true because the loop never runs.
     */
    public static boolean isPrimaryKey(String ... columnNames) {
        for (int i = 0; i < columnNames.length; ++i) {
            if (ArrayUtils.contains(pkColumns, columnNames[i])) continue;
            return false;
        }
        return true;
    }

    @Override
    public Object get(String columnName) {
        // An unknown column name returns null, which a caller cannot tell apart from a known
        // column whose value is null.
        Object result = null;
        if ("IMPORT_REQUEST_ID".equals(columnName)) {
            result = this.getImportRequestId();
        } else if ("EMAIL_ID".equals(columnName)) {
            result = this.getEmailId();
        } else if ("USERNAME".equals(columnName)) {
            result = this.getUsername();
        } else if ("STATUS".equals(columnName)) {
            result = this.getStatus();
        }
        return result;
    }

    public void setImportRequestId(Long importRequestId) {
        this.importRequestId = importRequestId;
    }

    public Long getImportRequestId() {
        return this.importRequestId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getEmailId() {
        return this.emailId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setImportRequestIdBean(Portal_Users_Import_Request anImportRequestIdbean) {
        this.importRequestIdBean = anImportRequestIdbean;
    }

    public Portal_Users_Import_Request getImportRequestIdBean() {
        return this.importRequestIdBean;
    }

    /**
     * PredicateUtils.allPredicate yields a predicate that holds only when both the import request
     * id test and the email id test hold, mirroring the two-column key.
     */
    public static Predicate getPKPredicate(Long importRequestId, String emailId) {
        Predicate pred0 = Imported_Portal_Users.importRequestIdEqual(importRequestId);
        Predicate pred1 = Imported_Portal_Users.emailIdEqual(emailId);
        return PredicateUtils.allPredicate((Predicate[])new Predicate[]{pred0, pred1});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves every field as it was.
        if (row == null) {
            return;
        }
        // The check uses the row's original table name, so a row is accepted even when its table
        // is used under another alias.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each cast assumes the column's Java type (Long, String, String, Integer); a value of
        // another type throws ClassCastException, and fields set before the failing one keep their
        // new values.
        this.setImportRequestId((Long)row.get("IMPORT_REQUEST_ID"));
        this.setEmailId((String)row.get("EMAIL_ID"));
        this.setUsername((String)row.get("USERNAME"));
        this.setStatus((Integer)row.get("STATUS"));
    }

    @Override
    public void update(EntityRow entityRow) throws SQLException {
        if (entityRow == null) {
            return;
        }
        if (!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0 to 3 stand for IMPORT_REQUEST_ID, EMAIL_ID, USERNAME and STATUS, in the same
        // order as the setters below.
        if (entityRow.allColumnValuesPresent()) {
            this.setImportRequestId((Long)entityRow.get(0));
            this.setEmailId((String)entityRow.get(1));
            this.setUsername((String)entityRow.get(2));
            this.setStatus((Integer)entityRow.get(3));
            return;
        }
        // In a partial row each missing position leaves its field unchanged, so a row holding only
        // position 3 updates STATUS and nothing else.
        if (entityRow.isColumnValuePresent(0)) {
            this.setImportRequestId((Long)entityRow.get(0));
        }
        if (entityRow.isColumnValuePresent(1)) {
            this.setEmailId((String)entityRow.get(1));
        }
        if (entityRow.isColumnValuePresent(2)) {
            this.setUsername((String)entityRow.get(2));
        }
        if (entityRow.isColumnValuePresent(3)) {
            this.setStatus((Integer)entityRow.get(3));
        }
    }

    @Override
    public void updateRelations() {
        Portal_Users_Import_Request importedPortalUsersFkEntity = null;
        // With a null import request id nothing is looked up, and any bean set earlier stays as it
        // was.
        if (this.importRequestId != null) {
            // When IMPORT_REQUEST_ID is the related table's key, the entity is fetched directly by
            // key; otherwise the data set is searched with an equality predicate on that column.
            if (Portal_Users_Import_Request.isPrimaryKey("IMPORT_REQUEST_ID")) {
                EntityKey importedPortalUsersFkKey = new com.zoho.creator.entitymodel.EntityKey((Object)this.importRequestId);
                // Needs parentDataSet to be set, or this call throws NullPointerException whenever
                // the import request id is not null.
                importedPortalUsersFkEntity = (Portal_Users_Import_Request)this.parentDataSet.getEntity("Portal_Users_Import_Request", importedPortalUsersFkKey);
            } else {
                BeanPredicate importedPortalUsersFkPredicate = Portal_Users_Import_Request.importRequestIdEqual(this.importRequestId);
                importedPortalUsersFkEntity = (Portal_Users_Import_Request)this.parentDataSet.getEntity(importedPortalUsersFkPredicate);
            }
        }
        // When no related entity is found, neither the bean nor the data set's relation index is
        // changed.
        if (importedPortalUsersFkEntity != null) {
            this.setImportRequestIdBean(importedPortalUsersFkEntity);
            this.parentDataSet.updateRelationIndex(importedPortalUsersFkEntity, this, "IMPORT_REQUEST_ID");
        }
    }

    @Override
    public boolean evaluate(String lsColumnName, Object loColumnValue, int liOperator) {
        // Dispatches first by column name and then by operator code; the codes are the same ones
        // the static predicate factories below pass to BeanPredicate.
        if ("IMPORT_REQUEST_ID".equals(lsColumnName)) {
            switch (liOperator) {
                case 0: {
                    boolean bl = BeanPredicateUtil.equal(this.getImportRequestId(), loColumnValue);
                    return bl;
                }
                case 1: {
                    boolean bl = BeanPredicateUtil.notEqual(this.getImportRequestId(), loColumnValue);
                    return bl;
                }
                case 8: {
                    boolean bl = BeanPredicateUtil.in(this.getImportRequestId(), (Collection)loColumnValue);
                    return bl;
                }
                case 9: {
                    boolean bl = BeanPredicateUtil.notIn(this.getImportRequestId(), (Collection)loColumnValue);
                    return bl;
                }
                case 4: {
                    // The range codes 4 to 7 cast the given value to the column's own type, so
                    // comparing IMPORT_REQUEST_ID with an Integer throws ClassCastException rather
                    // than returning false.
                    boolean bl = BeanPredicateUtil.greaterThanOrEqual(this.getImportRequestId(), (Long)loColumnValue);
                    return bl;
                }
                case 5: {
                    boolean bl = BeanPredicateUtil.greaterThan(this.getImportRequestId(), (Long)loColumnValue);
                    return bl;
                }
                case 6: {
                    boolean bl = BeanPredicateUtil.lessThanOrEqual(this.getImportRequestId(), (Long)loColumnValue);
                    return bl;
                }
                case 7: {
                    boolean bl = BeanPredicateUtil.lessThan(this.getImportRequestId(), (Long)loColumnValue);
                    return bl;
                }
            }
        } else if ("EMAIL_ID".equals(lsColumnName)) {
            switch (liOperator) {
                case 0: {
                    boolean bl = BeanPredicateUtil.equal(this.getEmailId(), loColumnValue);
                    return bl;
                }
                case 1: {
                    boolean bl = BeanPredicateUtil.notEqual(this.getEmailId(), loColumnValue);
                    return bl;
                }
                case 8: {
                    boolean bl = BeanPredicateUtil.in(this.getEmailId(), (Collection)loColumnValue);
                    return bl;
                }
                case 9: {
                    boolean bl = BeanPredicateUtil.notIn(this.getEmailId(), (Collection)loColumnValue);
                    return bl;
                }
                case 10: {
                    // The text codes 10 to 13 exist only for the two String columns; sent with
                    // IMPORT_REQUEST_ID or STATUS they match no case and the method returns false.
                    boolean bl = BeanPredicateUtil.startsWith(this.getEmailId(), (String)loColumnValue);
                    return bl;
                }
                case 11: {
                    boolean bl = BeanPredicateUtil.endsWith(this.getEmailId(), (String)loColumnValue);
                    return bl;
                }
                case 12: {
                    boolean bl = BeanPredicateUtil.contains(this.getEmailId(), (String)loColumnValue);
                    return bl;
                }
                case 13: {
                    boolean bl = BeanPredicateUtil.notContains(this.getEmailId(), (String)loColumnValue);
                    return bl;
                }
                case 4: {
                    boolean bl = BeanPredicateUtil.greaterThanOrEqual(this.getEmailId(), (String)loColumnValue);
                    return bl;
                }
                case 5: {
                    boolean bl = BeanPredicateUtil.greaterThan(this.getEmailId(), (String)loColumnValue);
                    return bl;
                }
                case 6: {
                    boolean bl = BeanPredicateUtil.lessThanOrEqual(this.getEmailId(), (String)loColumnValue);
                    return bl;
                }
                case 7: {
                    boolean bl = BeanPredicateUtil.lessThan(this.getEmailId(), (String)loColumnValue);
                    return bl;
                }
            }
        } else if ("USERNAME".equals(lsColumnName)) {
            switch (liOperator) {
                case 0: {
                    boolean bl = BeanPredicateUtil.equal(this.getUsername(), loColumnValue);
                    return bl;
                }
                case 1: {
                    boolean bl = BeanPredicateUtil.notEqual(this.getUsername(), loColumnValue);
                    return bl;
                }
                case 8: {
                    boolean bl = BeanPredicateUtil.in(this.getUsername(), (Collection)loColumnValue);
                    return bl;
                }
                case 9: {
                    boolean bl = BeanPredicateUtil.notIn(this.getUsername(), (Collection)loColumnValue);
                    return bl;
                }
                case 10: {
                    boolean bl = BeanPredicateUtil.startsWith(this.getUsername(), (String)loColumnValue);
                    return bl;
                }
                case 11: {
                    boolean bl = BeanPredicateUtil.endsWith(this.getUsername(), (String)loColumnValue);
                    return bl;
                }
                case 12: {
                    boolean bl = BeanPredicateUtil.contains(this.getUsername(), (String)loColumnValue);
                    return bl;
                }
                case 13: {
                    boolean bl = BeanPredicateUtil.notContains(this.getUsername(), (String)loColumnValue);
                    return bl;
                }
                case 4: {
                    boolean bl = BeanPredicateUtil.greaterThanOrEqual(this.getUsername(), (String)loColumnValue);
                    return bl;
                }
                case 5: {
                    boolean bl = BeanPredicateUtil.greaterThan(this.getUsername(), (String)loColumnValue);
                    return bl;
                }
                case 6: {
                    boolean bl = BeanPredicateUtil.lessThanOrEqual(this.getUsername(), (String)loColumnValue);
                    return bl;
                }
                case 7: {
                    boolean bl = BeanPredicateUtil.lessThan(this.getUsername(), (String)loColumnValue);
                    return bl;
                }
            }
        } else if ("STATUS".equals(lsColumnName)) {
            switch (liOperator) {
                case 0: {
                    boolean bl = BeanPredicateUtil.equal(this.getStatus(), loColumnValue);
                    return bl;
                }
                case 1: {
                    boolean bl = BeanPredicateUtil.notEqual(this.getStatus(), loColumnValue);
                    return bl;
                }
                case 8: {
                    // Codes 8 and 9 cast the value to a Collection, which fits the List arguments
                    // that the in and notIn factories take.
                    boolean bl = BeanPredicateUtil.in(this.getStatus(), (Collection)loColumnValue);
                    return bl;
                }
                case 9: {
                    boolean bl = BeanPredicateUtil.notIn(this.getStatus(), (Collection)loColumnValue);
                    return bl;
                }
                case 4: {
                    boolean bl = BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)loColumnValue);
                    return bl;
                }
                case 5: {
                    boolean bl = BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)loColumnValue);
                    return bl;
                }
                case 6: {
                    boolean bl = BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)loColumnValue);
                    return bl;
                }
                case 7: {
                    boolean bl = BeanPredicateUtil.lessThan(this.getStatus(), (Integer)loColumnValue);
                    return bl;
                }
            }
        }
        // Reached by an unknown column name or by a code that the column's switch does not handle,
        // so both cases simply fail the test instead of throwing.
        return false;
    }

    /**
     * Equality uses only the two key fields, matching hashCode, so rows that differ only in
     * USERNAME or STATUS count as equal.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Imported_Portal_Users)) {
            return false;
        }
        Imported_Portal_Users passedImported_Portal_Users = (Imported_Portal_Users)object;
        boolean isPassedImportRequestIdNull = passedImported_Portal_Users.getImportRequestId() == null;
        boolean isThisImportRequestIdNull = this.importRequestId == null;
        // Two values match when both are null or when both are present and equal; one null and one
        // present is a mismatch.
        if (!isPassedImportRequestIdNull && !isThisImportRequestIdNull ? !passedImported_Portal_Users.getImportRequestId().equals(this.importRequestId) : isPassedImportRequestIdNull != isThisImportRequestIdNull) {
            return false;
        }
        boolean isPassedEmailIdNull = passedImported_Portal_Users.getEmailId() == null;
        boolean isThisEmailIdNull = this.emailId == null;
        if (!isPassedEmailIdNull && !isThisEmailIdNull ? !passedImported_Portal_Users.getEmailId().equals(this.emailId) : isPassedEmailIdNull != isThisEmailIdNull) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Worked example: with importRequestId 5 and emailId null, the result is minus one plus 5,
        // which is 4, and later calls return the cached 4. When both keys are null the value stays
        // minus one, so it is recomputed to the same result on every call.
        if (this.hashCode == -1) {
            if (this.importRequestId != null) {
                this.hashCode += this.importRequestId.hashCode();
            }
            if (this.emailId != null) {
                this.hashCode += this.emailId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * With sample values, the output reads
     * Imported_Portal_Users={IMPORT_REQUEST_ID=5,EMAIL_ID=x,USERNAME=null,STATUS=1}, and null
     * fields print as null.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("IMPORT_REQUEST_ID");
        sb.append(equal);
        sb.append(this.getImportRequestId());
        sb.append(comma);
        sb.append("EMAIL_ID");
        sb.append(equal);
        sb.append(this.getEmailId());
        sb.append(comma);
        sb.append("USERNAME");
        sb.append(equal);
        sb.append(this.getUsername());
        sb.append(comma);
        sb.append("STATUS");
        sb.append(equal);
        sb.append(this.getStatus());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written as a marker byte that says whether a value follows, then the value if
     * there is one; readExternal reads the fields back in this same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.importRequestId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.importRequestId.longValue());
        }
        if (this.emailId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            // writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
            // bytes, so very long email ids or usernames cannot be written this way.
            out.writeUTF(this.emailId);
        }
        if (this.username == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeUTF(this.username);
        }
        if (this.status == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeInt(this.status.intValue());
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than the null marker is taken to mean a value follows; on a null marker
        // the field keeps its current value, which is null after the no-argument constructor that
        // deserialization uses.
        if (in.readByte() != 112) {
            this.importRequestId = in.readLong();
        }
        if (in.readByte() != 112) {
            this.emailId = in.readUTF();
        }
        if (in.readByte() != 112) {
            this.username = in.readUTF();
        }
        if (in.readByte() != 112) {
            this.status = in.readInt();
        }
    }

    /**
     * Each factory builds a predicate on this table with one column, one value and the operator
     * code that evaluate handles for that column, so a factory and its evaluate case change
     * together.
     */
    public static BeanPredicate importRequestIdEqual(Long importRequestId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "IMPORT_REQUEST_ID", (Object)importRequestId, 0);
        return bAddPred;
    }

    public static BeanPredicate importRequestIdGreaterThanOrEqual(Long importRequestId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "IMPORT_REQUEST_ID", (Object)importRequestId, 4);
        return bAddPred;
    }

    public static BeanPredicate importRequestIdGreaterThan(Long importRequestId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "IMPORT_REQUEST_ID", (Object)importRequestId, 5);
        return bAddPred;
    }

    /**
     * The in and notIn factories take a List, matching the Collection cast in evaluate for codes 8
     * and 9.
     */
    public static BeanPredicate importRequestIdIn(List<Long> importRequestId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "IMPORT_REQUEST_ID", (Object)importRequestId, 8);
        return bAddPred;
    }

    public static BeanPredicate importRequestIdLessThanOrEqual(Long importRequestId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "IMPORT_REQUEST_ID", (Object)importRequestId, 6);
        return bAddPred;
    }

    public static BeanPredicate importRequestIdLessThan(Long importRequestId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "IMPORT_REQUEST_ID", (Object)importRequestId, 7);
        return bAddPred;
    }

    public static BeanPredicate importRequestIdNotEqual(Long importRequestId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "IMPORT_REQUEST_ID", (Object)importRequestId, 1);
        return bAddPred;
    }

    public static BeanPredicate importRequestIdNotIn(List<Long> importRequestId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "IMPORT_REQUEST_ID", (Object)importRequestId, 9);
        return bAddPred;
    }

    /**
     * Only EMAIL_ID and USERNAME get the contains, startsWith, endsWith and notContains factories,
     * because evaluate supports codes 10 to 13 only for those String columns.
     */
    public static BeanPredicate emailIdContains(String emailId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "EMAIL_ID", emailId, 12);
        return bAddPred;
    }

    public static BeanPredicate emailIdEndsWith(String emailId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "EMAIL_ID", emailId, 11);
        return bAddPred;
    }

    public static BeanPredicate emailIdNotContains(String emailId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "EMAIL_ID", emailId, 13);
        return bAddPred;
    }

    public static BeanPredicate emailIdStartsWith(String emailId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "EMAIL_ID", emailId, 10);
        return bAddPred;
    }

    public static BeanPredicate emailIdEqual(String emailId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "EMAIL_ID", emailId, 0);
        return bAddPred;
    }

    public static BeanPredicate emailIdIn(List<String> emailId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "EMAIL_ID", emailId, 8);
        return bAddPred;
    }

    public static BeanPredicate emailIdNotEqual(String emailId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "EMAIL_ID", emailId, 1);
        return bAddPred;
    }

    public static BeanPredicate emailIdNotIn(List<String> emailId) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "EMAIL_ID", emailId, 9);
        return bAddPred;
    }

    public static BeanPredicate usernameContains(String username) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "USERNAME", username, 12);
        return bAddPred;
    }

    public static BeanPredicate usernameEndsWith(String username) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "USERNAME", username, 11);
        return bAddPred;
    }

    public static BeanPredicate usernameNotContains(String username) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "USERNAME", username, 13);
        return bAddPred;
    }

    public static BeanPredicate usernameStartsWith(String username) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "USERNAME", username, 10);
        return bAddPred;
    }

    public static BeanPredicate usernameEqual(String username) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "USERNAME", username, 0);
        return bAddPred;
    }

    public static BeanPredicate usernameIn(List<String> username) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "USERNAME", username, 8);
        return bAddPred;
    }

    public static BeanPredicate usernameNotEqual(String username) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "USERNAME", username, 1);
        return bAddPred;
    }

    public static BeanPredicate usernameNotIn(List<String> username) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "USERNAME", username, 9);
        return bAddPred;
    }

    /**
     * STATUS predicates carry an Integer, and the range codes 4 to 7 in evaluate cast to Integer,
     * so other number types fail there.
     */
    public static BeanPredicate statusEqual(Integer status) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "STATUS", (Object)status, 0);
        return bAddPred;
    }

    public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "STATUS", (Object)status, 4);
        return bAddPred;
    }

    public static BeanPredicate statusGreaterThan(Integer status) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "STATUS", (Object)status, 5);
        return bAddPred;
    }

    public static BeanPredicate statusIn(List<Integer> status) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "STATUS", (Object)status, 8);
        return bAddPred;
    }

    public static BeanPredicate statusLessThanOrEqual(Integer status) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "STATUS", (Object)status, 6);
        return bAddPred;
    }

    public static BeanPredicate statusLessThan(Integer status) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "STATUS", (Object)status, 7);
        return bAddPred;
    }

    public static BeanPredicate statusNotEqual(Integer status) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "STATUS", (Object)status, 1);
        return bAddPred;
    }

    public static BeanPredicate statusNotIn(List<Integer> status) {
        BeanPredicate bAddPred = new BeanPredicate("Imported_Portal_Users", "STATUS", (Object)status, 9);
        return bAddPred;
    }

    /**
     * Portal_Users_Import_Request is the base table and this table the referenced one, joined on
     * IMPORT_REQUEST_ID in both; joinType is passed straight to Join.
     */
    public static Join getImportRequestIdJoin(int joinType) {
        String[] baseColumns = new String[]{"IMPORT_REQUEST_ID"};
        String[] refColumns = new String[]{"IMPORT_REQUEST_ID"};
        Join bJoin = new Join("Portal_Users_Import_Request", "Imported_Portal_Users", baseColumns, refColumns, joinType);
        return bJoin;
    }

    /**
     * Same column pairing with the tables swapped, so this table is the base of the join.
     */
    public static Join getReversedImportRequestIdJoin(int joinType) {
        String[] baseColumns = new String[]{"IMPORT_REQUEST_ID"};
        String[] refColumns = new String[]{"IMPORT_REQUEST_ID"};
        Join bJoin = new Join("Imported_Portal_Users", "Portal_Users_Import_Request", baseColumns, refColumns, joinType);
        return bJoin;
    }

    public static Join getImportRequestIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"IMPORT_REQUEST_ID"};
        String[] refColumns = new String[]{"IMPORT_REQUEST_ID"};
        // A null or empty alias gives the table under its plain name, so callers pass an alias
        // only when the same table appears twice in one query.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Portal_Users_Import_Request", baseTableAlias) : new Table("Portal_Users_Import_Request");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Imported_Portal_Users", refTableAlias) : new Table("Imported_Portal_Users");
        Join bJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return bJoin;
    }

    public static Join getReversedImportRequestIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"IMPORT_REQUEST_ID"};
        String[] refColumns = new String[]{"IMPORT_REQUEST_ID"};
        // Aliases follow the swapped roles here: baseTableAlias names this table and refTableAlias
        // names Portal_Users_Import_Request.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Imported_Portal_Users", baseTableAlias) : new Table("Imported_Portal_Users");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Portal_Users_Import_Request", refTableAlias) : new Table("Portal_Users_Import_Request");
        Join bJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return bJoin;
    }
}
