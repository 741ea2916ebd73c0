/*
 * Maps one row of the Zia_OD_Object_File table onto a mutable bean, keyed by OBJECT_ID plus
 * FILE_KEY, with FILE_THUMBNAIL_KEY as a third column. Values arrive through update from a Row or
 * an EntityRow. They are read back by column name through get, tested against operator codes in
 * evaluate, and moved across streams by writeExternal and readExternal. The nested key class and
 * getPrimaryKey give the entity its identity inside the parent EntityDataSet, and updateRelations
 * uses that data set to resolve OBJECT_ID into the related Zia_OD_Object bean. Static helpers
 * build BeanPredicates, primary-key Criteria and Joins to Zia_OD_Object for queries.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * <p> Entity Class for the data in Zia_OD_Object_File table</p>
 */
public class Zia_OD_Object_File implements Entity, Externalizable {

    /**
     * Externalizable classes still have this value checked on deserialization, so changing it
     * makes streams written with the old value unreadable by this class.
     */
    static final long serialVersionUID = -1932662157l;

    /**
     * Immutable composite key of OBJECT_ID and FILE_KEY, used to look the entity up in its
     * EntityDataSet; two keys match only when both parts match.
     */
    public static class ZiaODObjectFileEntityKey implements Entity.EntityKey {

        private final long objectId;
        private final String fileKey;

        /**
         * Computed once in the constructor, which works because both key parts are final.
         */
        private final int hashcode;

        /**
         * Sums -1, the long hash and the string hash; for objectId 5 and fileKey "a" that is -1 +
         * 5 + 97 = 101. fileKey must not be null, because its hashCode is called here.
         */
        public ZiaODObjectFileEntityKey(long objectId, String fileKey) {
            this.objectId = objectId;
            this.fileKey = fileKey;
            int hashCodeLocal = -1;
            hashCodeLocal += Long.hashCode(objectId);
            hashCodeLocal += fileKey.hashCode();
            hashcode = hashCodeLocal;
        }

        /**
         * Takes the values in column order, OBJECT_ID then FILE_KEY, as getPrimaryKey passes them.
         * Any other count throws; a first element that is not a Long throws ClassCastException; a
         * null in either position fails with NullPointerException, either when unboxing or when
         * calling hashCode.
         */
        protected ZiaODObjectFileEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            objectId = (Long) pkColArray[0];
            fileKey = (String) pkColArray[1];
            int hashCodeLocal = -1;
            hashCodeLocal += Long.hashCode(objectId);
            hashCodeLocal += fileKey.hashCode();
            hashcode = hashCodeLocal;
        }

        @Override
        public boolean equals(Object object) {

            if (object == null) {
                return false;
            }

            if (this == object) {
                return true;
            }

            if (!(object instanceof ZiaODObjectFileEntityKey)) {
                return false;
            }

            ZiaODObjectFileEntityKey passedEntityKey = (ZiaODObjectFileEntityKey) object;

            // objectId is a primitive here, so != compares values; fileKey goes through
            // Objects.equals.
            if (objectId != passedEntityKey.objectId) {
                return false;
            }

            if (!Objects.equals(fileKey, passedEntityKey.fileKey)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return hashcode;
        }

        @Override
        public String toString() {
            // Renders the two parts in key order, for example [5,a] for objectId 5 and fileKey
            // "a".
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(objectId);
            sb.append(comma);
            sb.append(fileKey);
            sb.append(rightBrace);
            return sb.toString();

        }

    }

    /**
     * Cached hash of the entity; -1 means not yet computed, and every constructor sets it back to
     * -1 so each instance computes its own.
     */
    private int hashCode = -1;
    /**
     * Container this entity belongs to; updateRelations resolves the related bean through it, so
     * it must be set before that call whenever objectId is non-null.
     */
    private EntityDataSet parentDataSet;


    public Zia_OD_Object_File() {
        hashCode = -1;
    }


    /**
     * Gives the entity a data set to resolve relations against from the start.
     */
    public Zia_OD_Object_File(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }


    /**
     * Copies the three column values from source but not its objectIdBean or cached hash, so the
     * copy has no related bean until updateRelations runs against the new parent data set.
     */
    public Zia_OD_Object_File(EntityDataSet parentDataSet, Zia_OD_Object_File source) {
        Zia_OD_Object_File zia_OD_Object_File = source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        objectId = zia_OD_Object_File.getObjectId();
        fileKey = zia_OD_Object_File.getFileKey();
        fileThumbnailKey = zia_OD_Object_File.getFileThumbnailKey();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        // Delegates to the copy constructor, so the copy belongs to whichever data set is passed,
        // not to this entity's.
        return new Zia_OD_Object_File(parentDataSet, this);

    }

    @Override
    public String getTableNameInDataBase() {
        return "Zia_OD_Object_File";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // The Object[] is handed to the varargs constructor as-is, so a null objectId or fileKey
        // makes this method throw instead of returning a key.
        Object[] pkValues = {objectId, fileKey};
        return new ZiaODObjectFileEntityKey(pkValues);
    }
    /**
     * Sets only the two key columns and leaves FILE_THUMBNAIL_KEY out of the Row.
     */
    public Row getRowWithPK(){
        Row row = new Row("Zia_OD_Object_File");
        row.set("OBJECT_ID", objectId);
        row.set("FILE_KEY", fileKey);
        return row;
    }


    /**
     * Joins one Criteria per key column with and, each using operator 0, the code that evaluate
     * treats as equality; the result selects the row carrying this entity's OBJECT_ID and
     * FILE_KEY.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;

        Predicate[] pkPredicates=new Predicate[2];
        Column OBJECT_IDColumn = new com.adventnet.ds.query.Column("Zia_OD_Object_File", "OBJECT_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(OBJECT_IDColumn,objectId, 0);
        Column FILE_KEYColumn = new com.adventnet.ds.query.Column("Zia_OD_Object_File", "FILE_KEY");
        pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(FILE_KEYColumn,fileKey, 0));
        return pkCriteria;
    }


    /**
     * Key column names, in the same order the key constructor expects its values.
     */
    private static String[] pkColumns = {"OBJECT_ID", "FILE_KEY"};
    /**
     * Returns the shared static array rather than a copy; isPrimaryKey reads that same array, so
     * any write into it changes isPrimaryKey's answers.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    /**
     * True when every given name is a key column, so a subset passes. isPrimaryKey("OBJECT_ID") is
     * true and isPrimaryKey("OBJECT_ID", "FILE_THUMBNAIL_KEY") is false. A call with no names is
     * true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }


    /**
     * Column values, where null means no value; get, equals, hashCode and writeExternal each
     * handle null explicitly.
     */
    private Long objectId;
    private String fileKey;
    private String fileThumbnailKey;
    /**
     * Related Zia_OD_Object filled in by updateRelations; it takes no part in equals, hashCode,
     * toString or serialization.
     */
    private Zia_OD_Object objectIdBean;








    /**
     * Maps a database column name to its getter; an unknown name returns null, which a caller
     * cannot tell apart from a column holding null.
     */
    @Override
    public Object get(String columnName) {

        if ("OBJECT_ID".equals(columnName)) {
            return getObjectId();
        } else

        if ("FILE_KEY".equals(columnName)) {
            return getFileKey();
        } else

        if ("FILE_THUMBNAIL_KEY".equals(columnName)) {
            return getFileThumbnailKey();
        } else

        {
            return null;
        }
    }


    /**
     * Setters only assign the field: they neither clear the cached hash nor refresh objectIdBean,
     * which changes only when updateRelations runs again.
     */
    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileThumbnailKey(String fileThumbnailKey) {
        this.fileThumbnailKey = fileThumbnailKey;
    }

    public String getFileThumbnailKey() {
        return fileThumbnailKey;
    }

    /**
     * Called by updateRelations; calling it directly does not touch the data set's relation index.
     */
    public void setObjectIdBean(Zia_OD_Object objectIdBean) {
        this.objectIdBean = objectIdBean;
    }

    public Zia_OD_Object getObjectIdBean() {
        return objectIdBean;
    }




    /**
     * Accepts a bean only when both equality predicates accept it, the in-memory counterpart of
     * getPrimaryKeyCriteria.
     */
    public static Predicate getPKPredicate(Long objectId, String fileKey) {
        return PredicateUtils.allPredicate(new Predicate[]{objectIdEqual(objectId),fileKeyEqual(fileKey)});
    }


    /**
     * Copies all three columns from a persistence Row by name; a null row is ignored and a row
     * from another table throws. Unlike the EntityRow overload, all three setters always run, so
     * each field takes whatever the row returns.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }

        // Checked before any setter runs, so a row from the wrong table leaves the entity
        // unchanged.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        setObjectId((Long) row.get("OBJECT_ID"));

        setFileKey((String) row.get("FILE_KEY"));

        setFileThumbnailKey((String) row.get("FILE_THUMBNAIL_KEY"));

    }

    /**
     * Reads columns by position in the order OBJECT_ID, FILE_KEY, FILE_THUMBNAIL_KEY. A complete
     * row overwrites all three fields. A partial row overwrites only the positions it reports as
     * present; a row carrying only position 2 leaves both key fields as they were.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if (row != null) {

            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }

            if (row.allColumnValuesPresent()) {
                setObjectId((Long) row.get(0));

                setFileKey((String) row.get(1));

                setFileThumbnailKey((String) row.get(2));

            } else {
                if (row.isColumnValuePresent(0)) {
                    setObjectId((Long) row.get(0));
                }

                if (row.isColumnValuePresent(1)) {
                    setFileKey((String) row.get(1));
                }

                if (row.isColumnValuePresent(2)) {
                    setFileThumbnailKey((String) row.get(2));
                }

            }

        }
    }

    /**
     * Resolves OBJECT_ID into the related Zia_OD_Object held in parentDataSet and records the link
     * in the data set's relation index. With a null objectId, or when nothing is found,
     * objectIdBean keeps whatever it held before.
     */
    @Override
    public void updateRelations() {

        Zia_OD_Object ziaOdObjectFileKey0Entity = null;
        if (objectId != null) {
            // If Zia_OD_Object reports OBJECT_ID as a key column, a direct key lookup is made;
            // otherwise the data set is queried with an OBJECT_ID equality predicate.
            if (Zia_OD_Object.isPrimaryKey("OBJECT_ID")) {
                Zia_OD_Object.ZiaODObjectEntityKey key = new Zia_OD_Object.ZiaODObjectEntityKey(objectId);
                ziaOdObjectFileKey0Entity = (Zia_OD_Object) parentDataSet.getEntity("Zia_OD_Object", key);
            } else {
                BeanPredicate ziaOdObjectFileKey0Predicate = Zia_OD_Object.objectIdEqual(objectId);
                ziaOdObjectFileKey0Entity = (Zia_OD_Object) parentDataSet.getEntity(ziaOdObjectFileKey0Predicate);
            }
        }

        if (ziaOdObjectFileKey0Entity != null) {
            setObjectIdBean(ziaOdObjectFileKey0Entity);
            // Runs only when a related bean was found, so no index entry is made for an id that
            // did not resolve.
            parentDataSet.updateRelationIndex(ziaOdObjectFileKey0Entity, this, "OBJECT_ID");
        }

    }




    /**
     * Tests one column against value using a numeric operator code: 0 equal, 1 not equal, 4 to 7
     * the greater and less comparisons, 8 and 9 membership in a Collection, and for the two string
     * columns 10 to 13 starts with, ends with, contains and not contains. Any other code,
     * including 2 and 3, or an unknown column, gives false. A value of the wrong type for a cast
     * throws ClassCastException instead.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {

        if ("OBJECT_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getObjectId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getObjectId(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getObjectId(), (Long) (value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getObjectId(), (Long) (value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getObjectId(), (Long) (value));

                case 7:
                    return BeanPredicateUtil.lessThan(getObjectId(), (Long) (value));

                case 8:
                    return BeanPredicateUtil.in(getObjectId(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(getObjectId(), (Collection) value);

                // OBJECT_ID has no string operators, so codes 10 to 13 land here and give false.
                default:
                    return false;
            }

        } else

        if ("FILE_KEY".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getFileKey(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getFileKey(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFileKey(), (String) (value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getFileKey(), (String) (value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFileKey(), (String) (value));

                case 7:
                    return BeanPredicateUtil.lessThan(getFileKey(), (String) (value));

                case 8:
                    return BeanPredicateUtil.in(getFileKey(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(getFileKey(), (Collection) value);

                case 10:
                    return BeanPredicateUtil.startsWith(getFileKey(), (String) (value));

                case 11:
                    return BeanPredicateUtil.endsWith(getFileKey(), (String) (value));

                case 12:
                    return BeanPredicateUtil.contains(getFileKey(), (String) (value));

                case 13:
                    return BeanPredicateUtil.notContains(getFileKey(), (String) (value));

                default:
                    return false;
            }

        } else

        if ("FILE_THUMBNAIL_KEY".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getFileThumbnailKey(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getFileThumbnailKey(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFileThumbnailKey(), (String) (value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getFileThumbnailKey(), (String) (value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFileThumbnailKey(), (String) (value));

                case 7:
                    return BeanPredicateUtil.lessThan(getFileThumbnailKey(), (String) (value));

                case 8:
                    return BeanPredicateUtil.in(getFileThumbnailKey(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(getFileThumbnailKey(), (Collection) value);

                case 10:
                    return BeanPredicateUtil.startsWith(getFileThumbnailKey(), (String) (value));

                case 11:
                    return BeanPredicateUtil.endsWith(getFileThumbnailKey(), (String) (value));

                case 12:
                    return BeanPredicateUtil.contains(getFileThumbnailKey(), (String) (value));

                case 13:
                    return BeanPredicateUtil.notContains(getFileThumbnailKey(), (String) (value));

                default:
                    return false;
            }

        } else

        {
            return false;
        }
    }


    /**
     * Equality is by primary key only: OBJECT_ID and FILE_KEY must both match, with two nulls
     * counting as a match. FILE_THUMBNAIL_KEY is ignored, so rows that differ only in their
     * thumbnail compare equal, which keeps this consistent with hashCode.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;

        }

        if (this == object) {
            return true;

        }

        if (!(object instanceof Zia_OD_Object_File)) {
            return false;

        }

        Zia_OD_Object_File passedZia_OD_Object_File = (Zia_OD_Object_File) object;

        boolean isPassedObjectIdNull = passedZia_OD_Object_File.getObjectId() == null;
        boolean isThisObjectIdNull = objectId == null;

        // When both values are present they are compared by value; otherwise they match only when
        // both are null.
        if (!isPassedObjectIdNull && !isThisObjectIdNull) {
            if (!passedZia_OD_Object_File.getObjectId().equals(objectId)) {
                return false;
            }
        } else {
            if (isPassedObjectIdNull != isThisObjectIdNull) {
                return false;
            }

        }

        boolean isPassedFileKeyNull = passedZia_OD_Object_File.getFileKey() == null;
        boolean isThisFileKeyNull = fileKey == null;

        if (!isPassedFileKeyNull && !isThisFileKeyNull) {
            if (!passedZia_OD_Object_File.getFileKey().equals(fileKey)) {
                return false;
            }
        } else {
            if (isPassedFileKeyNull != isThisFileKeyNull) {
                return false;
            }

        }

        return true;
    }

    /**
     * Computed from the key fields on first use and then cached. With objectId 5 and fileKey "a"
     * it is -1 + 5 + 97 = 101, the same sum the nested key produces; with both fields null it
     * stays -1. Because the result is cached, changing a key field after the first call leaves the
     * returned value unchanged.
     */
    @Override
    public int hashCode() {
        if (hashCode == -1) {
            if (objectId != null) {
                hashCode += objectId.hashCode();
            }

            if (fileKey != null) {
                hashCode += fileKey.hashCode();
            }
        }
        return hashCode;
    }


    /**
     * Lists every column, the thumbnail included, printing null as the word null, for example
     * Zia_OD_Object_File={OBJECT_ID=5,FILE_KEY=a,FILE_THUMBNAIL_KEY=null}.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb= new StringBuilder();

        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("OBJECT_ID");
        sb.append(equal);
        sb.append(getObjectId());
        sb.append(comma);
        sb.append("FILE_KEY");
        sb.append(equal);
        sb.append(getFileKey());
        sb.append(comma);
        sb.append("FILE_THUMBNAIL_KEY");
        sb.append(equal);
        sb.append(getFileThumbnailKey());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the three columns in a fixed order, each preceded by a marker byte: 'p' when the
     * value is null, or 's' followed by the value. readExternal must read in the same order.
     * parentDataSet, objectIdBean and the cached hash are not written. writeUTF throws
     * UTFDataFormatException for a string whose modified UTF-8 form exceeds 65535 bytes.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        if (objectId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(objectId);
        }

        if (fileKey == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(fileKey);
        }

        if (fileThumbnailKey == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(fileThumbnailKey);
        }
    }

    /**
     * Mirrors writeExternal field by field, and any marker other than 'p' is read as a present
     * value. A 'p' marker leaves the field untouched, which is null on the instance built by the
     * no-argument constructor that Externalizable deserialization uses.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        byte byteRead;
        byteRead = in.readByte();
        if (byteRead != 'p') {
            objectId = in.readLong();
        }

        byteRead = in.readByte();
        if (byteRead != 'p') {
            fileKey = in.readUTF();
        }

        byteRead = in.readByte();
        if (byteRead != 'p') {
            fileThumbnailKey = in.readUTF();
        }

    }


    /**
     * Predicate factories, one per column and operator, using the codes evaluate dispatches on: 0
     * equal, 1 not equal, 4 to 7 ordering, and 8 and 9 list membership.
     */
    public static BeanPredicate objectIdEqual(Long objectId){
        return new BeanPredicate("Zia_OD_Object_File", "OBJECT_ID", objectId, 0);
    }



    public static BeanPredicate objectIdGreaterThanOrEqual(Long objectId){
        return new BeanPredicate("Zia_OD_Object_File", "OBJECT_ID", objectId, 4);
    }



    public static BeanPredicate objectIdGreaterThan(Long objectId){
        return new BeanPredicate("Zia_OD_Object_File", "OBJECT_ID", objectId, 5);
    }



    public static BeanPredicate objectIdIn(List<Long> objectId){
        return new BeanPredicate("Zia_OD_Object_File", "OBJECT_ID", objectId, 8);
    }



    public static BeanPredicate objectIdLessThanOrEqual(Long objectId){
        return new BeanPredicate("Zia_OD_Object_File", "OBJECT_ID", objectId, 6);
    }



    public static BeanPredicate objectIdLessThan(Long objectId){
        return new BeanPredicate("Zia_OD_Object_File", "OBJECT_ID", objectId, 7);
    }



    public static BeanPredicate objectIdNotEqual(Long objectId){
        return new BeanPredicate("Zia_OD_Object_File", "OBJECT_ID", objectId, 1);
    }



    public static BeanPredicate objectIdNotIn(List<Long> objectId){
        return new BeanPredicate("Zia_OD_Object_File", "OBJECT_ID", objectId, 9);
    }


    /**
     * FILE_KEY also gets the string codes 10 to 13, which OBJECT_ID does not have.
     */
    public static BeanPredicate fileKeyContains(String fileKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_KEY", fileKey, 12);
    }



    public static BeanPredicate fileKeyEndsWith(String fileKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_KEY", fileKey, 11);
    }



    public static BeanPredicate fileKeyNotContains(String fileKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_KEY", fileKey, 13);
    }



    public static BeanPredicate fileKeyStartsWith(String fileKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_KEY", fileKey, 10);
    }



    public static BeanPredicate fileKeyEqual(String fileKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_KEY", fileKey, 0);
    }



    public static BeanPredicate fileKeyIn(List<String> fileKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_KEY", fileKey, 8);
    }



    public static BeanPredicate fileKeyNotEqual(String fileKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_KEY", fileKey, 1);
    }



    public static BeanPredicate fileKeyNotIn(List<String> fileKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_KEY", fileKey, 9);
    }


    /**
     * FILE_THUMBNAIL_KEY factories mirror the FILE_KEY set, with the same codes.
     */
    public static BeanPredicate fileThumbnailKeyContains(String fileThumbnailKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 12);
    }



    public static BeanPredicate fileThumbnailKeyEndsWith(String fileThumbnailKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 11);
    }



    public static BeanPredicate fileThumbnailKeyNotContains(String fileThumbnailKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 13);
    }



    public static BeanPredicate fileThumbnailKeyStartsWith(String fileThumbnailKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 10);
    }



    public static BeanPredicate fileThumbnailKeyEqual(String fileThumbnailKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 0);
    }



    public static BeanPredicate fileThumbnailKeyIn(List<String> fileThumbnailKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 8);
    }



    public static BeanPredicate fileThumbnailKeyNotEqual(String fileThumbnailKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 1);
    }



    public static BeanPredicate fileThumbnailKeyNotIn(List<String> fileThumbnailKey){
        return new BeanPredicate("Zia_OD_Object_File", "FILE_THUMBNAIL_KEY", fileThumbnailKey, 9);
    }






    /**
     * Zia_OD_Object is the base table and this table the referenced one, matched on OBJECT_ID on
     * both sides; joinType is passed through unchanged.
     */
    public static Join getObjectIdJoin(int joinType) {

        String[] baseColumns = new String[]{"OBJECT_ID"};
        String[] refColumns = new String[]{"OBJECT_ID"};
        return new Join("Zia_OD_Object", "Zia_OD_Object_File", baseColumns, refColumns, joinType);

    }

    /**
     * Same column pair with the roles swapped: this table is the base and Zia_OD_Object the
     * referenced table.
     */
    public static Join getReversedObjectIdJoin(int joinType) {

        String[] refColumns = new String[]{"OBJECT_ID"};
        String[] baseColumns = new String[]{"OBJECT_ID"};
        return new Join("Zia_OD_Object_File", "Zia_OD_Object", baseColumns, refColumns, joinType);

    }





    /**
     * A null or empty alias falls back to the plain table name, so passing null for both aliases
     * gives the same join as getObjectIdJoin(joinType).
     */
    public static Join getObjectIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

        String[] baseColumns = new String[]{"OBJECT_ID"};
        String[] refColumns = new String[]{"OBJECT_ID"};
        Table baseTable = null;

        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("Zia_OD_Object", baseTableAlias);
        } else {
            baseTable = new Table("Zia_OD_Object");
        }

        Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("Zia_OD_Object_File", refTableAlias);
        } else {
            refTable = new Table("Zia_OD_Object_File");
        }


        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

    }

    /**
     * Following the swapped roles, baseTableAlias names this table and refTableAlias names
     * Zia_OD_Object; a null or empty alias again falls back to the plain table name.
     */
    public static Join getReversedObjectIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

        String[] refColumns = new String[]{"OBJECT_ID"};
        String[] baseColumns = new String[]{"OBJECT_ID"};
        Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("Zia_OD_Object", refTableAlias);
        } else {
            refTable = new Table("Zia_OD_Object");
        }


        Table baseTable = null;

        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("Zia_OD_Object_File", baseTableAlias);
        } else {
            baseTable = new Table("Zia_OD_Object_File");
        }

        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

    }






}
