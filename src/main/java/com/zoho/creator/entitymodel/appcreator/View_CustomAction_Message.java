/*
 * Represents one row of the View_CustomAction_Message table in memory: a message id, a link to a
 * View_Actions row, a message type and message details. Values come in through update() from a
 * persistence Row or an EntityRow. updateRelations() then uses the owning EntityDataSet to find
 * the referenced View_Actions entity and register the link. Static factories build BeanPredicate
 * objects with integer operator codes, and evaluate() applies those same codes to the bean's
 * current values. Identity, hashing and the primary key all rest on MESSAGE_ID alone.
 * Externalizable writes each column behind a one-byte presence marker.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicateUtil;

import org.apache.commons.lang.ArrayUtils;

public class View_CustomAction_Message implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {

    /**
     * Java serialization still checks this id for Externalizable classes, so a class whose id
     * differs cannot read these streams.
     */
    static final long serialVersionUID = 1607827733L;
    /**
     * Caches the hash; -1 means it is not computed yet. Every constructor sets it to -1, so a copy
     * computes its own value.
     */
    private int hashCode = -1;
    /**
     * The data set that owns this entity. updateRelations() looks up related entities through it,
     * so it must be set before that call whenever viewActionId is non-null.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-arg constructor, and deserialization starts here with all
     * column fields null.
     */
    public View_CustomAction_Message() {
        this.hashCode = -1;
    }

    public View_CustomAction_Message(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the four column values from source but not viewActionIdBean, so the copy has no
     * linked View_Actions until updateRelations() runs against the new parentDataSet. A null
     * source throws NullPointerException at the first getter.
     */
    public View_CustomAction_Message(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, View_CustomAction_Message source) {
        View_CustomAction_Message view_CustomAction_Message = source;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.messageId = view_CustomAction_Message.getMessageId();
        this.viewActionId = view_CustomAction_Message.getViewActionId();
        this.messageType = view_CustomAction_Message.getMessageType();
        this.messageDetails = view_CustomAction_Message.getMessageDetails();
    }

    /**
     * Primary-key object for this entity, holding MESSAGE_ID as a primitive long. The hash is
     * worked out once in the constructor, which is possible because the field is final.
     */
    public static class ViewCustomActionMessageEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

        private final long messageId;
        private final int hashCode;

        public ViewCustomActionMessageEntityKey(long messageId) {
            this.messageId = messageId;
            this.hashCode = Long.hashCode(messageId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // The exact runtime class must match, not just a subtype, so a key from another table
            // never equals this one even when the number is the same.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ViewCustomActionMessageEntityKey passedEntityKey = (ViewCustomActionMessageEntityKey) object;
            if (this.messageId != passedEntityKey.messageId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public String toString() {
            // Prints the id in brackets, for example "[42]" for messageId 42.
            return ("[" + this.messageId) + "]";
        }
    }

    @Override
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy keeps the column values but not the
        // related bean.
        return new View_CustomAction_Message(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "View_CustomAction_Message";
    }

    @Override
    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
        // messageId is a Long that is unboxed into the key's long, so calling this while messageId
        // is null throws NullPointerException; set the id first.
        return new ViewCustomActionMessageEntityKey(this.messageId);
    }

    @Override
    public com.adventnet.persistence.Row getRowWithPK() {
        // The row carries only MESSAGE_ID, which is enough to find the record by primary key; the
        // other columns are left unset.
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("View_CustomAction_Message");
        row.set("MESSAGE_ID", messageId);
        return row;
    }

    @Override
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        // Builds a one-column criterion on MESSAGE_ID, the only primary-key column, from the
        // current messageId.
        com.adventnet.ds.query.Column MESSAGE_IDColumn = new com.adventnet.ds.query.Column("View_CustomAction_Message", "MESSAGE_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(MESSAGE_IDColumn, this.messageId, 0);
        return pkCriteria;
    }

    /**
     * The single primary-key column. getPKColumnDetails hands out this same array, so a caller
     * that changes it also changes what isPrimaryKey reports.
     */
    private static String pkColumns[] = {"MESSAGE_ID"};
    private Long messageId;
    private Long viewActionId;
    private Integer messageType;
    private String messageDetails;
    private com.zoho.creator.entitymodel.appcreator.View_Actions viewActionIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only if every given name is a primary-key column. isPrimaryKey("MESSAGE_ID") is true,
     * ("MESSAGE_ID", "VIEW_ACTION_ID") is false, and a call with no arguments is true because the
     * loop never runs. Names are compared case-sensitively.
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
     * Looks up a column value by its database column name. An unknown name returns null, the same
     * as a known column whose value is null.
     */
    @Override
    public Object get(String columnName) {
        if ("MESSAGE_ID".equals(columnName)) {
            return getMessageId();
        }
        if ("VIEW_ACTION_ID".equals(columnName)) {
            return getViewActionId();
        }
        if ("MESSAGE_TYPE".equals(columnName)) {
            return getMessageType();
        }
        if ("MESSAGE_DETAILS".equals(columnName)) {
            return getMessageDetails();
        }
        return null;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    public void setViewActionId(Long viewActionId) {
        this.viewActionId = viewActionId;
    }

    public Long getViewActionId() {
        return this.viewActionId;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public Integer getMessageType() {
        return this.messageType;
    }

    public void setMessageDetails(String messageDetails) {
        this.messageDetails = messageDetails;
    }

    public String getMessageDetails() {
        return this.messageDetails;
    }

    public void setViewActionIdBean(com.zoho.creator.entitymodel.appcreator.View_Actions viewActionIdBean) {
        this.viewActionIdBean = viewActionIdBean;
    }

    public com.zoho.creator.entitymodel.appcreator.View_Actions getViewActionIdBean() {
        return this.viewActionIdBean;
    }

    /**
     * Wraps the single MESSAGE_ID equality predicate in allPredicate, so the result matches
     * exactly the beans whose messageId equals the argument.
     */
    public static org.apache.commons.collections.Predicate getPKPredicate(Long messageId) {
        return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{messageIdEqual(messageId)});
    }

    /**
     * Overwrites all four columns from a persistence Row. A null row is ignored. A row from
     * another table is rejected before any field changes, so a mismatch leaves the bean untouched.
     */
    @Override
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts expect Long, Long, Integer and String; a row holding another type throws
        // ClassCastException partway through, leaving the earlier fields already set.
        setMessageId((Long) row.get("MESSAGE_ID"));
        setViewActionId((Long) row.get("VIEW_ACTION_ID"));
        setMessageType((Integer) row.get("MESSAGE_TYPE"));
        setMessageDetails((String) row.get("MESSAGE_DETAILS"));
    }

    /**
     * Fills fields by position: 0 is MESSAGE_ID, 1 is VIEW_ACTION_ID, 2 is MESSAGE_TYPE and 3 is
     * MESSAGE_DETAILS. This order must match the way EntityRow lays out this table.
     */
    @Override
    public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present, all four are set in one pass. Otherwise only the present
        // positions are set and the rest keep their values. For example, a row holding only
        // position 2 changes messageType and leaves the id, view action and details alone.
        if (row.allColumnValuesPresent()) {
            setMessageId((Long) row.get(0));
            setViewActionId((Long) row.get(1));
            setMessageType((Integer) row.get(2));
            setMessageDetails((String) row.get(3));
        } else {
            if (row.isColumnValuePresent(0)) {
                setMessageId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setViewActionId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setMessageType((Integer) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                setMessageDetails((String) row.get(3));
            }
        }
    }

    /**
     * Links this message to its View_Actions parent. Nothing is looked up when viewActionId is
     * null, and when no parent is found the existing viewActionIdBean is left as it is rather than
     * cleared.
     */
    @Override
    public void updateRelations() {
        com.zoho.creator.entitymodel.appcreator.View_Actions viewCustomactionMessageFkEntity = null;
        if (viewActionId != null) {
            // If VIEW_ACTION_ID is the primary key of View_Actions, the parent is fetched directly
            // by key. Otherwise the data set is searched with an equality predicate on that
            // column.
            if (com.zoho.creator.entitymodel.appcreator.View_Actions.isPrimaryKey("VIEW_ACTION_ID")) {
                com.zoho.creator.entitymodel.appcreator.View_Actions.ViewActionsEntityKey key = new com.zoho.creator.entitymodel.appcreator.View_Actions.ViewActionsEntityKey(this.viewActionId);
                viewCustomactionMessageFkEntity = (com.zoho.creator.entitymodel.appcreator.View_Actions) parentDataSet.getEntity("View_Actions", key);
            } else {
                com.zoho.creator.entitymodel.BeanPredicate viewCustomactionMessageFkPredicate = com.zoho.creator.entitymodel.appcreator.View_Actions.viewActionIdEqual(this.viewActionId);
                viewCustomactionMessageFkEntity = (com.zoho.creator.entitymodel.appcreator.View_Actions) parentDataSet.getEntity(viewCustomactionMessageFkPredicate);
            }
        }
        if (viewCustomactionMessageFkEntity != null) {
            setViewActionIdBean(viewCustomactionMessageFkEntity);
            // Records the link in the data set's relation index under the VIEW_ACTION_ID column,
            // alongside setting the bean reference on this side.
            parentDataSet.updateRelationIndex(viewCustomactionMessageFkEntity, this, "VIEW_ACTION_ID");
        }
    }

    /**
     * Tests one column against a value with the same operator codes the static predicate factories
     * store: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
     * not in. Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
     * MESSAGE_DETAILS. An unknown column or unlisted code falls through to false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("MESSAGE_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getMessageId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getMessageId(), value);
                case 4:
                    // Range operators cast the value to the column's type, so a wrong-typed value
                    // throws ClassCastException instead of returning false. In and not-in expect a
                    // Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(getMessageId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMessageId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMessageId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getMessageId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getMessageId(), (java.util.Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getMessageId(), (java.util.Collection) value);
            }
        } else if ("VIEW_ACTION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getViewActionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getViewActionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getViewActionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getViewActionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getViewActionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getViewActionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getViewActionId(), (java.util.Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getViewActionId(), (java.util.Collection) value);
            }
        } else if ("MESSAGE_TYPE".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getMessageType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getMessageType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getMessageType(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMessageType(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMessageType(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getMessageType(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(getMessageType(), (java.util.Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getMessageType(), (java.util.Collection) value);
            }
        } else if ("MESSAGE_DETAILS".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getMessageDetails(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getMessageDetails(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getMessageDetails(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMessageDetails(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMessageDetails(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getMessageDetails(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getMessageDetails(), (java.util.Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getMessageDetails(), (java.util.Collection) value);
                // For example, a messageDetailsStartsWith("Err") predicate stores code 10 and
                // lands here, applying startsWith to the current details.
                case 10:
                    return BeanPredicateUtil.startsWith(getMessageDetails(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getMessageDetails(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getMessageDetails(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getMessageDetails(), (String) value);
            }
        }
        return false;
    }

    /**
     * Equality depends only on messageId; the other columns and the related bean are ignored. Two
     * beans with a null messageId are equal, and a null id never equals a non-null one.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof View_CustomAction_Message)) {
            return false;
        }
        View_CustomAction_Message passedView_CustomAction_Message = (View_CustomAction_Message) object;
        boolean isPassedMessageIdNull = passedView_CustomAction_Message.getMessageId() == null;
        boolean isThisMessageIdNull = this.messageId == null;
        if (!(isPassedMessageIdNull || isThisMessageIdNull)) {
            if (!passedView_CustomAction_Message.getMessageId().equals(this.messageId)) {
                return false;
            }
        } else if (isPassedMessageIdNull != isThisMessageIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Adds the id's hash to the -1 starting value once and then returns the cached result. For
     * messageId 5 the result is -1 + 5 = 4. A null id gives -1. Later setMessageId calls do not
     * change a value that has already been cached. An id whose hash is 0 sums back to -1, so the
     * check runs again on every call and still returns -1.
     */
    @Override
    public int hashCode() {
        if (this.hashCode == -1 && this.messageId != null) {
            this.hashCode += this.messageId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Produces, for example,
     * View_CustomAction_Message={MESSAGE_ID=5,VIEW_ACTION_ID=7,MESSAGE_TYPE=null,MESSAGE_DETAILS=null},
     * with nulls printed as "null".
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("MESSAGE_ID");
        sb.append(equal);
        sb.append(this.getMessageId());
        sb.append(comma);
        sb.append("VIEW_ACTION_ID");
        sb.append(equal);
        sb.append(this.getViewActionId());
        sb.append(comma);
        sb.append("MESSAGE_TYPE");
        sb.append(equal);
        sb.append(this.getMessageType());
        sb.append(comma);
        sb.append("MESSAGE_DETAILS");
        sb.append(equal);
        sb.append(this.getMessageDetails());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the four columns in fixed order, each as a marker byte: 'p' for null, or 's' followed
     * by the value. parentDataSet, viewActionIdBean and the hash cache are not written. writeUTF
     * fails for details longer than 65535 encoded bytes.
     */
    @Override
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        if (messageId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(messageId);
        }
        if (viewActionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(viewActionId);
        }
        if (messageType == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(messageType);
        }
        if (messageDetails == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(messageDetails);
        }
    }

    /**
     * Reads in the same order as writeExternal. Any marker other than 'p' is treated as present.
     * An absent field is not assigned, so it keeps its prior value, which is null after the no-arg
     * constructor.
     */
    @Override
    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
        if (in.readByte() != 'p') {
            messageId = in.readLong();
        }
        if (in.readByte() != 'p') {
            viewActionId = in.readLong();
        }
        if (in.readByte() != 'p') {
            messageType = in.readInt();
        }
        if (in.readByte() != 'p') {
            messageDetails = in.readUTF();
        }
    }

    /**
     * Each factory below pairs a column with the operator code that evaluate() interprets; in and
     * not-in take a List as the value.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate messageIdEqual(Long messageId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_ID", messageId, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageIdGreaterThanOrEqual(Long messageId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_ID", messageId, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageIdGreaterThan(Long messageId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_ID", messageId, 5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageIdIn(java.util.List<Long> messageId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_ID", messageId, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageIdLessThanOrEqual(Long messageId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_ID", messageId, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageIdLessThan(Long messageId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_ID", messageId, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageIdNotEqual(Long messageId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_ID", messageId, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageIdNotIn(java.util.List<Long> messageId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_ID", messageId, 9);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate viewActionIdEqual(Long viewActionId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "VIEW_ACTION_ID", viewActionId, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate viewActionIdGreaterThanOrEqual(Long viewActionId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "VIEW_ACTION_ID", viewActionId, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate viewActionIdGreaterThan(Long viewActionId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "VIEW_ACTION_ID", viewActionId, 5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate viewActionIdIn(java.util.List<Long> viewActionId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "VIEW_ACTION_ID", viewActionId, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate viewActionIdLessThanOrEqual(Long viewActionId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "VIEW_ACTION_ID", viewActionId, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate viewActionIdLessThan(Long viewActionId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "VIEW_ACTION_ID", viewActionId, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate viewActionIdNotEqual(Long viewActionId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "VIEW_ACTION_ID", viewActionId, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate viewActionIdNotIn(java.util.List<Long> viewActionId) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "VIEW_ACTION_ID", viewActionId, 9);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageTypeEqual(Integer messageType) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_TYPE", messageType, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageTypeGreaterThanOrEqual(Integer messageType) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_TYPE", messageType, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageTypeGreaterThan(Integer messageType) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_TYPE", messageType, 5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageTypeIn(java.util.List<Integer> messageType) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_TYPE", messageType, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageTypeLessThanOrEqual(Integer messageType) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_TYPE", messageType, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageTypeLessThan(Integer messageType) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_TYPE", messageType, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageTypeNotEqual(Integer messageType) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_TYPE", messageType, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageTypeNotIn(java.util.List<Integer> messageType) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_TYPE", messageType, 9);
    }

    /**
     * MESSAGE_DETAILS is the only column with text-matching factories, using codes 10 to 13.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate messageDetailsContains(String messageDetails) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_DETAILS", messageDetails, 12);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageDetailsEndsWith(String messageDetails) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_DETAILS", messageDetails, 11);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageDetailsNotContains(String messageDetails) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_DETAILS", messageDetails, 13);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageDetailsStartsWith(String messageDetails) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_DETAILS", messageDetails, 10);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageDetailsEqual(String messageDetails) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_DETAILS", messageDetails, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageDetailsIn(java.util.List<String> messageDetails) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_DETAILS", messageDetails, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageDetailsNotEqual(String messageDetails) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_DETAILS", messageDetails, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate messageDetailsNotIn(java.util.List<String> messageDetails) {
        return new com.zoho.creator.entitymodel.BeanPredicate("View_CustomAction_Message", "MESSAGE_DETAILS", messageDetails, 9);
    }

    /**
     * Joins View_Actions as the base table to this table on VIEW_ACTION_ID in both tables; the
     * join kind comes straight from joinType.
     */
    public static com.adventnet.ds.query.Join getViewActionIdJoin(int joinType) {
        String[] baseColumns = new String[]{"VIEW_ACTION_ID"};
        String[] refColumns = new String[]{"VIEW_ACTION_ID"};
        return new com.adventnet.ds.query.Join("View_Actions", "View_CustomAction_Message", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing with the tables swapped, so this table is the base and View_Actions is
     * the referenced side.
     */
    public static com.adventnet.ds.query.Join getReversedViewActionIdJoin(int joinType) {
        String[] refColumns = new String[]{"VIEW_ACTION_ID"};
        String[] baseColumns = new String[]{"VIEW_ACTION_ID"};
        return new com.adventnet.ds.query.Join("View_CustomAction_Message", "View_Actions", baseColumns, refColumns, joinType);
    }

    public static com.adventnet.ds.query.Join getViewActionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"VIEW_ACTION_ID"};
        String[] refColumns = new String[]{"VIEW_ACTION_ID"};
        // A null or empty alias falls back to the plain table name, so either alias can be left
        // out on its own.
        com.adventnet.ds.query.Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? (new com.adventnet.ds.query.Table("View_Actions")) : (new com.adventnet.ds.query.Table("View_Actions", baseTableAlias));
        com.adventnet.ds.query.Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? (new com.adventnet.ds.query.Table("View_CustomAction_Message")) : (new com.adventnet.ds.query.Table("View_CustomAction_Message", refTableAlias));
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The table roles are reversed here: baseTableAlias names View_CustomAction_Message and
     * refTableAlias names View_Actions.
     */
    public static com.adventnet.ds.query.Join getReversedViewActionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"VIEW_ACTION_ID"};
        String[] baseColumns = new String[]{"VIEW_ACTION_ID"};
        com.adventnet.ds.query.Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? (new com.adventnet.ds.query.Table("View_Actions")) : (new com.adventnet.ds.query.Table("View_Actions", refTableAlias));
        com.adventnet.ds.query.Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? (new com.adventnet.ds.query.Table("View_CustomAction_Message")) : (new com.adventnet.ds.query.Table("View_CustomAction_Message", baseTableAlias));
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
