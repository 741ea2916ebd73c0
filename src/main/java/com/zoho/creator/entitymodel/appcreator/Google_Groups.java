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

/**
 * This is an entity bean for one row of the Google_Groups table, with GROUP_ID as its
 * single-column primary key. It serializes itself through writeExternal and readExternal.
 */
public class Google_Groups implements com.zoho.creator.entitymodel.Entity, Externalizable {
    /**
    			The long value for serialVersionUID
    			*/
    static final long serialVersionUID = 1650549670L;
    /**
     * The value -1 marks the hash as not yet computed. See hashCode().
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    /**
     * This method is to create Google_Groups instance
     */
    public Google_Groups() {
        hashCode = -1;
    }
    /**
     * This method is to create Google_Groups instance with ParentDataSet object
     * @param parentDataSet - The EntityDataSet
     */
    public Google_Groups(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    /**
     * This method is to create Google_Groups instance with ParentDataSet object and instance of Google_Groups bean
     * @param parentDataSet - The EntityDataSet
     * @param passedInstance - The google_Groups
     */
    public Google_Groups(EntityDataSet parentDataSet,Google_Groups passedInstance) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.groupId = passedInstance.getGroupId();
        this.googleGroupId = passedInstance.getGoogleGroupId();
    }
    /**
     * This is an immutable key on GROUP_ID. Because groupId is final, its hash can be computed
     * once in the constructor.
     */
    public static class GoogleGroupsEntityKey implements Entity.EntityKey{
        
        private final long groupId;
        private final int hashCode;
        /**
                 * This method is to create GoogleGroupsEntityKey instance with long value
                 * @param groupId - The long
                 */
        public GoogleGroupsEntityKey(long groupId) {
            this.groupId = groupId;
            // Long.hashCode folds the high and low 32 bits together with XOR. For example, 5
            // hashes to 5.
            hashCode = Long.hashCode(this.groupId);
        }
        /**
                 * This method is to check the current instance is equal with the object instance
                 * @param object - The object
                 * @return boolean of the equal method
                 */
        public boolean equals(Object object) {
            if (this == object)
                return true;
            // getClass is used instead of instanceof, so an instance of a subclass never equals
            // this key.
            if (object == null || getClass() != object.getClass())
                return false;
            GoogleGroupsEntityKey passedEntityKey = (GoogleGroupsEntityKey) object;
            if (groupId != passedEntityKey.groupId) {
                return false;
            }
            return true;
        }
        /**
                 * This method is to get the HashCode for GoogleGroupsEntityKey instance variable
                 * @return int of the of hash code
                 */
        public int hashCode() {
            return hashCode;
        }
        /**
                 * This method is to get the string value of the primary key
                 * @return String of the primary key
                 */
        public String toString() {
            return "["
                +this.groupId+
            "]";
        }
    }
    /**
     * This method is to get the new copy object of Google_Groups instance
     * @param parentDataSet - The EntityDataSet
     * @return Entity of the getCopy method
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Google_Groups(parentDataSet, this);
    }
    /**
     * This method is to get the tableName of Google_Groups instance
     * @return String of the getTableNameInDataBase method
     */
    public String getTableNameInDataBase() {
        return "Google_Groups";
    }
    /**
     * This method is to get the EntityDataSet instance
     * @return EntityDataSet of the getParentDataSet method
     */
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    /**
     * This method is to set the ParentDataSet object
     * @param parentDataSet - The EntityDataSet
     */
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    /**
     * This method is to get the PrimaryKey object
     * @return EntityKey of the getPrimaryKey method
     */
    public EntityKey getPrimaryKey() {
        // groupId is unboxed here, so calling this while groupId is null throws
        // NullPointerException.
        return new GoogleGroupsEntityKey(groupId);
    }
    /**
     * This method is to get a Row holding the primary key value
     * @return Row of the getRowWithPK method
     */
    public Row getRowWithPK() {
        Row row = new Row("Google_Groups");
        row.set("GROUP_ID", this.groupId);
        return row;
    }
    /**
     * This method is to get the Primarykey Criteria of Google_Groups instance
     * @return Criteria of the getPrimaryKeyCriteria method
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column GROUP_IDColumn = new Column("Google_Groups", "GROUP_ID");
        // Compare type 0 is equality, the same code that groupIdEqual uses.
        pkCriteria = new Criteria(GROUP_IDColumn, this.groupId, 0);
        return pkCriteria;
    }
    private static String pkColumns[] = { "GROUP_ID" };
    private Long groupId;
    private String googleGroupId;
    /**
     * This method is to get the PrimaryKey String array
     * @return String[] of the getPKColumnDetails method
     */
    public static String[] getPKColumnDetails() {
        // This returns the shared static array itself. Callers must not modify it, because
        // isPrimaryKey reads the same array.
        return pkColumns;
    }
    /**
     * This method is to check whether all given columns are primary key columns
     * @param columns - The String
     * @return boolean of the primary key value
     */
    public static boolean isPrimaryKey(String... columns) {
        for (int i = 0; i < columns.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columns[i])) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * An unknown column name and a null value both return null, so the result alone cannot tell
     * them apart.
     */
    public Object get(String columnName) {
        if ("GROUP_ID".equals(columnName)) {
            return this.getGroupId();
        }
        else if ("GOOGLE_GROUP_ID".equals(columnName)) {
            return this.getGoogleGroupId();
        }
        return null;
    }
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
    public Long getGroupId() {
        return this.groupId;
    }
    public void setGoogleGroupId(String googleGroupId) {
        this.googleGroupId = googleGroupId;
    }
    public String getGoogleGroupId() {
        return this.googleGroupId;
    }
    /**
     * The result matches only when GROUP_ID equals the given value. allPredicate over a single
     * element behaves like that element.
     */
    public static Predicate getPKPredicate(Long groupId) {
        return PredicateUtils.allPredicate(
            new Predicate[]{groupIdEqual(groupId)});
    }
    /**
     * This method is to update the column data based on update  method
     * @param row - The Row
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the entity unchanged.
        if (row == null) {
            return;
        }
        // Only the original table name is checked. If the row does not hold a Long and a String in
        // these columns, the casts below throw ClassCastException.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setGroupId((Long) row.get("GROUP_ID"));
        this.setGoogleGroupId((String) row.get("GOOGLE_GROUP_ID"));
    }
    /**
     * This method is to update the column data based on update  method
     * @param row - The EntityRow
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Index 0 is GROUP_ID and index 1 is GOOGLE_GROUP_ID, so this mapping depends on the
            // column order of the EntityRow.
            if (row.allColumnValuesPresent()) {
                this.setGroupId((Long) row.get(0));
                this.setGoogleGroupId((String) row.get(1));
            } else {
                // With a partial row, only the columns that are present are overwritten. The other
                // fields keep their current values.
                if (row.isColumnValuePresent(0)) {
                    this.setGroupId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    this.setGoogleGroupId((String) row.get(1));
                }
            }
        }
    }
    /**
     * This entity has no relations, so there is nothing to refresh.
     */
    public void updateRelations() {
    }
    /**
     * This method is to check the column with values and to perform the compare operations
     * @param columnName - The String
     * @param comparingObject - The Object value
     * @param compareType - The int value
     * @return boolean of the values
     */
    public boolean evaluate(String columnName, Object comparingObject, int compareType) {
        // The compareType codes match the BeanPredicate factories below. 0 is equal, 1 not equal,
        // 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. Only GOOGLE_GROUP_ID also takes 10 startsWith,
        // 11 endsWith, 12 contains and 13 notContains. A comparingObject of the wrong type causes
        // a ClassCastException.
        if ("GROUP_ID".equals(columnName)) {
            switch (compareType) {
                case 0: return BeanPredicateUtil.equal(getGroupId(), comparingObject);
                case 1: return BeanPredicateUtil.notEqual(getGroupId(), comparingObject);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getGroupId(), (Long) comparingObject);
                case 5: return BeanPredicateUtil.greaterThan(getGroupId(), (Long) comparingObject);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getGroupId(), (Long) comparingObject);
                case 7: return BeanPredicateUtil.lessThan(getGroupId(), (Long) comparingObject);
                case 8: return BeanPredicateUtil.in(getGroupId(), (Collection<Long>) comparingObject);
                case 9: return BeanPredicateUtil.notIn(getGroupId(), (Collection<Long>) comparingObject);
            }
        }
        else if ("GOOGLE_GROUP_ID".equals(columnName)) {
            switch (compareType) {
                case 0: return BeanPredicateUtil.equal(getGoogleGroupId(), comparingObject);
                case 1: return BeanPredicateUtil.notEqual(getGoogleGroupId(), comparingObject);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getGoogleGroupId(), (String) comparingObject);
                case 5: return BeanPredicateUtil.greaterThan(getGoogleGroupId(), (String) comparingObject);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getGoogleGroupId(), (String) comparingObject);
                case 7: return BeanPredicateUtil.lessThan(getGoogleGroupId(), (String) comparingObject);
                case 8: return BeanPredicateUtil.in(getGoogleGroupId(), (Collection<String>) comparingObject);
                case 9: return BeanPredicateUtil.notIn(getGoogleGroupId(), (Collection<String>) comparingObject);
                case 10: return BeanPredicateUtil.startsWith(getGoogleGroupId(), (String) comparingObject);
                case 11: return BeanPredicateUtil.endsWith(getGoogleGroupId(), (String) comparingObject);
                case 12: return BeanPredicateUtil.contains(getGoogleGroupId(), (String) comparingObject);
                case 13: return BeanPredicateUtil.notContains(getGoogleGroupId(), (String) comparingObject);
            }
        }
        // Unknown columns, codes 2 and 3, and string-only codes used on GROUP_ID all end here and
        // evaluate to false.
        return false;
    }
    /**
     * This method is to check the current instance is equal with the object
     * @param object - The Object
     * @return boolean of the equal method
     */
    public boolean equals(Object object) {
        if (object == null){
            return false;
        }
        if(this == object ){
            return true;
        }
        if(!(object instanceof  Google_Groups)){
            return false;
        }
        // Equality depends only on groupId, the primary key. googleGroupId is ignored, which keeps
        // equals consistent with hashCode.
        Google_Groups passedGoogle_Groups = (Google_Groups) object;
        boolean isPassedGroupIdNull = (passedGoogle_Groups.getGroupId() == null);
        boolean isThisGroupIdNull = (groupId == null);

        if (isPassedGroupIdNull || isThisGroupIdNull) {
            // This parses as (!isPassedGroupIdNull) == isThisGroupIdNull, which is true exactly
            // when one side is null and the other is not. Two instances whose groupIds are both
            // null fall through and compare equal.
            if (!isPassedGroupIdNull == isThisGroupIdNull) {
                return false;
            }

        } else if(!(passedGoogle_Groups.getGroupId().equals(groupId))){
            return false;
        }

        return true;
    }
    /**
     * This method is to get the hashcode of Google_Groups instance
     * @return int of the hasCode method
     */
    public int hashCode() {
        // The hash is cached on the first call where groupId is non-null, and it is kept after
        // that. It starts from the -1 sentinel and adds the Long hash, so groupId 5 gives 4. When
        // groupId is null, or hashes to 0, the field stays -1 and the check runs again on every
        // call. setGroupId does not clear the cached value.
        if (hashCode == -1) {
            if (groupId != null) {
                hashCode += groupId.hashCode();
            }
        }
        return hashCode;
    }
    /**
     * This method is to convet the data into string 
     * @return String of the toString method
     */
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("GROUP_ID");
        sb.append(equal);
        sb.append(this.getGroupId());
        sb.append(comma);
        sb.append("GOOGLE_GROUP_ID");
        sb.append(equal);
        sb.append(this.getGoogleGroupId());
        sb.append("}");
        return sb.toString();
    }
    /**
     * This method is to write the column values of Google_Groups
     * @param out - The ObjectOutput
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each field is written as a marker byte followed by its value when present. 'p' marks
        // null and 's' marks a value. readExternal must read the fields in this same order:
        // groupId first, then googleGroupId.
        if (this.groupId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.groupId);
        }
        if (this.googleGroupId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
            // longer than 65535 bytes.
            out.writeUTF(this.googleGroupId);
        }
    }
    /**
     * This method is to get the column values of Google_Groups
     * @param in - The ObjectInput
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' means a value follows. When the marker is 'p', the field is
        // left as it was rather than set to null.
        if (in.readByte() != 'p') {
            this.groupId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.googleGroupId = in.readUTF();
        }
    }
    /**
             * This method is to get the groupid value based on Long
             * @param groupId - The Long
             * @return BeanPredicate of the groupid value
             */
    public static BeanPredicate groupIdEqual(Long groupId) {
        return new BeanPredicate("Google_Groups", "GROUP_ID", groupId, 0);
    }
    /**
             * This method is to get the groupid value based on Long
             * @param groupId - The Long
             * @return BeanPredicate of the groupid value
             */
    public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
        return new BeanPredicate("Google_Groups", "GROUP_ID", groupId, 4);
    }
    /**
             * This method is to get the groupid value based on Long
             * @param groupId - The Long
             * @return BeanPredicate of the groupid value
             */
    public static BeanPredicate groupIdGreaterThan(Long groupId) {
        return new BeanPredicate("Google_Groups", "GROUP_ID", groupId, 5);
    }
    /**
             * This method is to get the groupid value based on Long
             * @param groupId - The List of Long
             * @return BeanPredicate of the groupid value
             */
    public static BeanPredicate groupIdIn(List<Long> groupId) {
        // The list is passed through as is, and evaluate reads it as a Collection of Long when it
        // uses code 8.
        return new BeanPredicate("Google_Groups", "GROUP_ID", groupId, 8);
    }
    /**
             * This method is to get the groupid value based on Long
             * @param groupId - The Long
             * @return BeanPredicate of the groupid value
             */
    public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
        return new BeanPredicate("Google_Groups", "GROUP_ID", groupId, 6);
    }
    /**
             * This method is to get the groupid value based on Long
             * @param groupId - The Long
             * @return BeanPredicate of the groupid value
             */
    public static BeanPredicate groupIdLessThan(Long groupId) {
        return new BeanPredicate("Google_Groups", "GROUP_ID", groupId, 7);
    }
    /**
             * This method is to get the groupid value based on Long
             * @param groupId - The Long
             * @return BeanPredicate of the groupid value
             */
    public static BeanPredicate groupIdNotEqual(Long groupId) {
        return new BeanPredicate("Google_Groups", "GROUP_ID", groupId, 1);
    }
    /**
             * This method is to get the groupid value based on Long
             * @param groupId - The List of Long
             * @return BeanPredicate of the groupid value
             */
    public static BeanPredicate groupIdNotIn(List<Long> groupId) {
        return new BeanPredicate("Google_Groups", "GROUP_ID", groupId, 9);
    }
    /**
             * This method is to get the GoogleGroupId value based on String
             * @param googleGroupId - The String
             * @return BeanPredicate of the GoogleGroupId value
             */
    public static BeanPredicate googleGroupIdContains(String googleGroupId) {
        return new BeanPredicate("Google_Groups", "GOOGLE_GROUP_ID", googleGroupId, 12);
    }
    /**
             * This method is to get the GoogleGroupId value based on String
             * @param googleGroupId - The String
             * @return BeanPredicate of the GoogleGroupId value
             */
    public static BeanPredicate googleGroupIdEndsWith(String googleGroupId) {
        return new BeanPredicate("Google_Groups", "GOOGLE_GROUP_ID", googleGroupId, 11);
    }
    /**
             * This method is to get the GoogleGroupId value based on String
             * @param googleGroupId - The String
             * @return BeanPredicate of the GoogleGroupId value
             */
    public static BeanPredicate googleGroupIdNotContains(String googleGroupId) {
        return new BeanPredicate("Google_Groups", "GOOGLE_GROUP_ID", googleGroupId, 13);
    }
    /**
             * This method is to get the GoogleGroupId value based on String
             * @param googleGroupId - The String
             * @return BeanPredicate of the GoogleGroupId value
             */
    public static BeanPredicate googleGroupIdStartsWith(String googleGroupId) {
        return new BeanPredicate("Google_Groups", "GOOGLE_GROUP_ID", googleGroupId, 10);
    }
    /**
             * This method is to get the GoogleGroupId value based on String
             * @param googleGroupId - The String
             * @return BeanPredicate of the GoogleGroupId value
             */
    public static BeanPredicate googleGroupIdEqual(String googleGroupId) {
        return new BeanPredicate("Google_Groups", "GOOGLE_GROUP_ID", googleGroupId, 0);
    }
    /**
             * This method is to get the GoogleGroupId value based on String
             * @param googleGroupId - The List of String
             * @return BeanPredicate of the GoogleGroupId value
             */
    public static BeanPredicate googleGroupIdIn(List<String> googleGroupId) {
        // The list is passed through as is, and evaluate reads it as a Collection of String when
        // it uses code 8.
        return new BeanPredicate("Google_Groups", "GOOGLE_GROUP_ID", googleGroupId, 8);
    }
    /**
             * This method is to get the GoogleGroupId value based on String
             * @param googleGroupId - The String
             * @return BeanPredicate of the GoogleGroupId value
             */
    public static BeanPredicate googleGroupIdNotEqual(String googleGroupId) {
        return new BeanPredicate("Google_Groups", "GOOGLE_GROUP_ID", googleGroupId, 1);
    }
    /**
             * This method is to get the GoogleGroupId value based on String
             * @param googleGroupId - The List of String
             * @return BeanPredicate of the GoogleGroupId value
             */
    public static BeanPredicate googleGroupIdNotIn(List<String> googleGroupId) {
        return new BeanPredicate("Google_Groups", "GOOGLE_GROUP_ID", googleGroupId, 9);
    }
}
