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

/**
 * Bean for one Form_Groups row, keyed by GROUP_ID. It is held by an EntityDataSet and linked
 * through RULE_ID to a Form_Rules bean.
 */
public class Form_Groups implements Entity, Externalizable {

    /**
     * Kept fixed so instances written by writeExternal still read back after the class is
     * recompiled.
     */
    static final long serialVersionUID = -1839489605L;

    /**
     * -1 means "not yet computed"; see hashCode.
     */
    private int hashCode = -1;  /* stores the calculated hashCode value */
    private EntityDataSet parentDataSet; /* reference to the collection to which this bean belongs */

    public Form_Groups()
    {
        // Externalizable needs a public no-arg constructor to create the instance before
        // readExternal fills it in.
        hashCode = -1;
    }

    public Form_Groups(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * A copy constructor used by datasets for their internal operations.
     * Consider using getCopy if you do not wish to construct this bean explicitly
     */
    public Form_Groups(EntityDataSet parentDataSet, Form_Groups source)
    {
        // The copy takes only the six column values. ruleIdBean is not copied, and the hash cache
        // is reset so the copy computes its own.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.groupId = source.getGroupId();
        this.groupName = source.getGroupName();
        this.groupLinkName = source.getGroupLinkName();
        this.ruleId = source.getRuleId();
        this.criteriaExpressionId = source.getCriteriaExpressionId();
        this.sequenceNumber = source.getSequenceNumber();
    }

    /**
     * Map key for a Form_Groups entity within a dataset, compared on groupId only. For example,
     * groupId 5 hashes to 5 and prints as "[5]".
     */
    public static class FormGroupsEntityKey implements Entity.EntityKey {

        private final int hashCode;
        private final long groupId;

        public FormGroupsEntityKey(long groupId) {
            this.groupId = groupId;
            // The hash is fixed at construction since groupId is final.
            this.hashCode = Long.hashCode(groupId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // getClass rather than instanceof, so a key of a subclass never equals a key of this
            // class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            FormGroupsEntityKey passedEntityKey = (FormGroupsEntityKey) object;
            if (this.groupId != passedEntityKey.groupId) {
                return false;
            }
            return true;
        }


        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            return "[" + groupId + "]";
        }
    }

    /**
     * Create a copy of this entity from the current column values
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy has column values only and no resolved
        // ruleIdBean.
        return new Form_Groups(parentDataSet, this);
    }

    /**
     * The name of the table this bean represents
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "Form_Groups";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key constructor takes a primitive long, so this unboxes groupId and throws
     * NullPointerException while groupId is null. A new key object is built on every call.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new FormGroupsEntityKey(this.groupId);
    }

    /**
    * Used to get value of primary keys set in this bean
    * @return instance of Row with table name as Form_Groups and the primary key column set from this instance
    */
    @Override
    public Row getRowWithPK()
    {
        // Only GROUP_ID is set, and it may be null if the bean has no id yet.
        Row row = new Row("Form_Groups");
        row.set("GROUP_ID", this.groupId);
        return row;
    }

    /**
    * Used to get value of primary keys set in this bean
    * @return instance of Criteria matching the primary key column of this instance
    */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column GROUP_IDColumn = new Column("Form_Groups", "GROUP_ID");
        pkCriteria = new Criteria(GROUP_IDColumn, this.groupId, 0);
        return pkCriteria;
    }

    /**
     * Shared static array. getPKColumnDetails hands out this same instance, so a caller writing
     * into it would change what isPrimaryKey accepts for every caller.
     */
    private static String[] pkColumns = {"GROUP_ID"};

    /**
     * The primary key attributes of this bean as a String[]
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Checks if the suplied attributes represent the primary key in this bean
     * @return true if every attribute given is a part of the primary key in this bean
     */
    public static boolean isPrimaryKey(String... keyAttribs)
    {
        // Matching is exact and case-sensitive, so "group_id" is rejected. With no arguments the
        // loop never runs and the result is true.
        for(int i=0;i<keyAttribs.length;i++)
        {
            if(!ArrayUtils.contains( pkColumns,keyAttribs[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The six column fields are nullable wrappers so a missing column value can be held as null.
     * ruleIdBean is the resolved Form_Rules parent and is filled only by updateRelations or
     * setRuleIdBean.
     */
    private java.lang.Long groupId;
    private String groupName;
    private String groupLinkName;
    private java.lang.Long ruleId;
    private java.lang.Long criteriaExpressionId;
    private java.lang.Integer sequenceNumber;
    private Form_Rules ruleIdBean;

    /**
     * Attribute names are the upper-case column names. An unknown name returns null, which cannot
     * be told apart from a column whose value is null.
     */
    @Override
    public Object get(String attrName)
    {
        if("GROUP_ID".equals(attrName))
        {
            return getGroupId();
        }
        else if("GROUP_NAME".equals(attrName))
        {
            return getGroupName();
        }
        else if("GROUP_LINK_NAME".equals(attrName))
        {
            return getGroupLinkName();
        }
        else if("RULE_ID".equals(attrName))
        {
            return getRuleId();
        }
        else if("CRITERIA_EXPRESSION_ID".equals(attrName))
        {
            return getCriteriaExpressionId();
        }
        else if("SEQUENCE_NUMBER".equals(attrName))
        {
            return getSequenceNumber();
        }
        else
        {
            return null;
        }
    }

    public void setGroupId(java.lang.Long groupId)
    {
        this.groupId = groupId;
    }

    /**
     * @return java.lang.Long.
     */
    public java.lang.Long getGroupId()
    {
        return this.groupId;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * @return String.
     */
    public String getGroupName()
    {
        return this.groupName;
    }

    public void setGroupLinkName(String groupLinkName)
    {
        this.groupLinkName = groupLinkName;
    }

    /**
     * @return String.
     */
    public String getGroupLinkName()
    {
        return this.groupLinkName;
    }

    public void setRuleId(java.lang.Long ruleId)
    {
        this.ruleId = ruleId;
    }

    /**
     * @return java.lang.Long.
     */
    public java.lang.Long getRuleId()
    {
        return this.ruleId;
    }

    public void setCriteriaExpressionId(java.lang.Long criteriaExpressionId)
    {
        this.criteriaExpressionId = criteriaExpressionId;
    }

    /**
     * @return java.lang.Long.
     */
    public java.lang.Long getCriteriaExpressionId()
    {
        return this.criteriaExpressionId;
    }

    public void setSequenceNumber(java.lang.Integer sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * @return java.lang.Integer.
     */
    public java.lang.Integer getSequenceNumber()
    {
        return this.sequenceNumber;
    }

    public void setRuleIdBean(Form_Rules ruleIdBeanInstance)
    {
        this.ruleIdBean = ruleIdBeanInstance;
    }

    public Form_Rules getRuleIdBean()
    {
        return ruleIdBean;
    }

    /**
     * A conjunction of the single GROUP_ID equality predicate, so it matches at most the entity
     * with that id.
     */
    public static  Predicate getPKPredicate(java.lang.Long groupId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{groupIdEqual(groupId)});
    }

    /**
     * Update the column values using the corresponding attributes in the row
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        // A null row is silently ignored. Each value is cast to the field's exact type, so a
        // column holding another numeric type throws ClassCastException. ruleIdBean and the cached
        // hash are left unchanged, so call updateRelations again if RULE_ID may have moved.
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setGroupId((java.lang.Long)row.get("GROUP_ID"));
        this.setGroupName((java.lang.String)row.get("GROUP_NAME"));
        this.setGroupLinkName((java.lang.String)row.get("GROUP_LINK_NAME"));
        this.setRuleId((java.lang.Long)row.get("RULE_ID"));
        this.setCriteriaExpressionId((java.lang.Long)row.get("CRITERIA_EXPRESSION_ID"));
        this.setSequenceNumber((java.lang.Integer)row.get("SEQUENCE_NUMBER"));
    }

    /**
     * Update the column values using the corresponding attributes in the row
     * Only the columns whose values are present in the row are updated
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        // Indexes 0 to 5 must follow the column order GROUP_ID, GROUP_NAME, GROUP_LINK_NAME,
        // RULE_ID, CRITERIA_EXPRESSION_ID, SEQUENCE_NUMBER. A null row is ignored, and a row for
        // another table throws IllegalArgumentException. Neither ruleIdBean nor the cached hash is
        // touched.
        if(row != null) {
            if(row.getTableName().equals(this.getTableNameInDataBase())) {
                if(row.allColumnValuesPresent()) {
                    this.setGroupId((java.lang.Long)row.get(0));
                    this.setGroupName((java.lang.String)row.get(1));
                    this.setGroupLinkName((java.lang.String)row.get(2));
                    this.setRuleId((java.lang.Long)row.get(3));
                    this.setCriteriaExpressionId((java.lang.Long)row.get(4));
                    this.setSequenceNumber((java.lang.Integer)row.get(5));
                } else {
                    // Partial row: columns without a value leave the current field unchanged,
                    // unlike the full path above, which overwrites all six.
                    if(row.isColumnValuePresent(0)) {
                        this.setGroupId((java.lang.Long)row.get(0));
                    }
                    if(row.isColumnValuePresent(1)) {
                        this.setGroupName((java.lang.String)row.get(1));
                    }
                    if(row.isColumnValuePresent(2)) {
                        this.setGroupLinkName((java.lang.String)row.get(2));
                    }
                    if(row.isColumnValuePresent(3)) {
                        this.setRuleId((java.lang.Long)row.get(3));
                    }
                    if(row.isColumnValuePresent(4)) {
                        this.setCriteriaExpressionId((java.lang.Long)row.get(4));
                    }
                    if(row.isColumnValuePresent(5)) {
                        this.setSequenceNumber((java.lang.Integer)row.get(5));
                    }
                }
            } else {
                throw new IllegalArgumentException("Table names do not match");
            }
        }
    }

    /**
     * Method to update relations of the current entity with its parent entities.
     * This method is used to maintain indexing.
     */
    @Override
    public void updateRelations()
    {
        // When ruleId is set, parentDataSet must be non-null or this throws NullPointerException.
        // A direct key lookup is used when RULE_ID is the primary key of Form_Rules, and a
        // predicate scan otherwise. If no Form_Rules entity is found, ruleIdBean keeps its
        // previous value and no relation index is updated.
        Form_Rules formGroupsFkEntity = null;
        if(this.ruleId != null){
            if(Form_Rules.isPrimaryKey("RULE_ID")){
                Form_Rules.FormRulesEntityKey key = new Form_Rules.FormRulesEntityKey(this.ruleId);
                formGroupsFkEntity = (Form_Rules) parentDataSet.getEntity("Form_Rules",key);
            }
            else {
                BeanPredicate formGroupsFkPredicate = Form_Rules.ruleIdEqual(this.ruleId);
                formGroupsFkEntity = (Form_Rules) parentDataSet.getEntity(formGroupsFkPredicate);
            }
        }

        if(formGroupsFkEntity != null){
            this.setRuleIdBean(formGroupsFkEntity);
            parentDataSet.updateRelationIndex(formGroupsFkEntity,this,"RULE_ID");
        }

    }

    /**
     * Comparator codes as used throughout this class: 0 equal, 1 not equal, 4 greater or equal, 5
     * greater, 6 less or equal, 7 less, 8 in, 9 not in. The string columns also accept 10 starts
     * with, 11 ends with, 12 contains and 13 does not contain. An unknown attribute or an
     * unhandled code, such as 2, 3, or 10 on a numeric column, falls through to false.
     */
    @Override
    public boolean evaluate(String attribute, Object value, int comparator)
    {

        if("GROUP_ID".equals(attribute))
        {
            switch(comparator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getGroupId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getGroupId(),value);
                }
                case 4:
                {
                    // The ordering comparators cast value to the column's exact type, so passing,
                    // for example, an Integer for GROUP_ID throws ClassCastException. Codes 8 and
                    // 9 require value to be a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getGroupId(),(java.lang.Long) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getGroupId(),(java.lang.Long) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getGroupId(),(java.lang.Long) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getGroupId(),(java.lang.Long) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getGroupId(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getGroupId(),(Collection)value);
                }
                default:
                {
                    break;
                }
            }
        }
        else if("GROUP_NAME".equals(attribute))
        {
            switch(comparator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getGroupName(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getGroupName(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getGroupName(),(java.lang.String) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getGroupName(),(java.lang.String) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getGroupName(),(java.lang.String) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getGroupName(),(java.lang.String) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getGroupName(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getGroupName(),(Collection)value);
                }
                case 10:
                {
                    return BeanPredicateUtil.startsWith(this.getGroupName(),(java.lang.String) value);
                }
                case 11:
                {
                    return BeanPredicateUtil.endsWith(this.getGroupName(),(java.lang.String) value);
                }
                case 12:
                {
                    return BeanPredicateUtil.contains(this.getGroupName(),(java.lang.String) value);
                }
                case 13:
                {
                    return BeanPredicateUtil.notContains(this.getGroupName(),(java.lang.String) value);
                }
                default:
                {
                    break;
                }
            }
        }
        else if("GROUP_LINK_NAME".equals(attribute))
        {
            switch(comparator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getGroupLinkName(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getGroupLinkName(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getGroupLinkName(),(java.lang.String) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getGroupLinkName(),(java.lang.String) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getGroupLinkName(),(java.lang.String) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getGroupLinkName(),(java.lang.String) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getGroupLinkName(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getGroupLinkName(),(Collection)value);
                }
                case 10:
                {
                    return BeanPredicateUtil.startsWith(this.getGroupLinkName(),(java.lang.String) value);
                }
                case 11:
                {
                    return BeanPredicateUtil.endsWith(this.getGroupLinkName(),(java.lang.String) value);
                }
                case 12:
                {
                    return BeanPredicateUtil.contains(this.getGroupLinkName(),(java.lang.String) value);
                }
                case 13:
                {
                    return BeanPredicateUtil.notContains(this.getGroupLinkName(),(java.lang.String) value);
                }
                default:
                {
                    break;
                }
            }
        }
        else if("RULE_ID".equals(attribute))
        {
            switch(comparator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getRuleId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getRuleId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getRuleId(),(java.lang.Long) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getRuleId(),(java.lang.Long) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getRuleId(),(java.lang.Long) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getRuleId(),(java.lang.Long) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getRuleId(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getRuleId(),(Collection)value);
                }
                default:
                {
                    break;
                }
            }
        }
        else if("CRITERIA_EXPRESSION_ID".equals(attribute))
        {
            switch(comparator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getCriteriaExpressionId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getCriteriaExpressionId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaExpressionId(),(java.lang.Long) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getCriteriaExpressionId(),(java.lang.Long) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaExpressionId(),(java.lang.Long) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getCriteriaExpressionId(),(java.lang.Long) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getCriteriaExpressionId(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getCriteriaExpressionId(),(Collection)value);
                }
                default:
                {
                    break;
                }
            }
        }
        else if("SEQUENCE_NUMBER".equals(attribute))
        {
            switch(comparator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(java.lang.Integer) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(java.lang.Integer) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(java.lang.Integer) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(java.lang.Integer) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection)value);
                }
                default:
                {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Compares this instance of Form_Groups with the passed object
     * @return false if the passed object is not an instance of Form_Groups or if its groupId
     * does not match the groupId of this instance
     */
    @Override
    public boolean equals(Object object)
    {
        // Identity is groupId alone; the other columns are ignored. Two beans whose groupId are
        // both null compare equal, which matches hashCode returning -1 for both.
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof  Form_Groups))
        {
            return false;
        }

        Form_Groups passedForm_Groups = (Form_Groups)object;
        if(passedForm_Groups.getGroupId() == null && this.groupId != null)
        {
            return false;
        }
        else if(passedForm_Groups.getGroupId() != null && this.groupId == null)
        {
            return false;
        }
        else if(passedForm_Groups.getGroupId() != null && this.groupId != null)
        {
            if(!passedForm_Groups.getGroupId().equals(this.groupId))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The hash is computed once and cached as -1 plus the hash of groupId. For example, groupId 5L
     * gives -1 + 5 = 4. setGroupId does not reset the cache, so groupId must not change while the
     * bean sits in a hash-based collection. While groupId is null the result stays -1, as it also
     * does for groupId 0L.
     */
    @Override
    public int hashCode()
    {
        if(hashCode == -1)
        {
            if(this.groupId != null)
            {
                this.hashCode += this.groupId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * @return String representing the state of this instance
     */
    @Override
    public String toString()
    {
        // Output looks like "Form_Groups={GROUP_ID=5,GROUP_NAME=null,...,SEQUENCE_NUMBER=2}". Null
        // columns print as "null", and the columns appear in the same order as in get and
        // writeExternal.
        String equal = "=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("GROUP_ID");
        sb.append(equal);
        sb.append(getGroupId());
        sb.append(comma);
        sb.append("GROUP_NAME");
        sb.append(equal);
        sb.append(getGroupName());
        sb.append(comma);
        sb.append("GROUP_LINK_NAME");
        sb.append(equal);
        sb.append(getGroupLinkName());
        sb.append(comma);
        sb.append("RULE_ID");
        sb.append(equal);
        sb.append(getRuleId());
        sb.append(comma);
        sb.append("CRITERIA_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getCriteriaExpressionId());
        sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(getSequenceNumber());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each column is written in a fixed order: GROUP_ID, GROUP_NAME, GROUP_LINK_NAME, RULE_ID,
     * CRITERIA_EXPRESSION_ID, SEQUENCE_NUMBER. Each is preceded by a marker byte: 'p' means null
     * with no value following, and 's' means the value follows. readExternal reads in the same
     * order, so adding, removing or reordering a column must change both methods together.
     * parentDataSet, ruleIdBean and the cached hash are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if(groupId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(groupId);
        }
        if(groupName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
            // exceeds 65535 bytes, so very long names cannot be serialized.
            out.writeUTF(groupName);
        }
        if(groupLinkName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(groupLinkName);
        }
        if(ruleId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(ruleId);
        }
        if(criteriaExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(criteriaExpressionId);
        }
        if(sequenceNumber == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(sequenceNumber);
        }
    }

    /**
     * Any marker other than 'p' is read as "value present", so the byte read must line up exactly
     * with what writeExternal wrote. A null column is skipped rather than assigned, so it keeps
     * whatever the instance already held. That is null on an instance made by the no-arg
     * constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte() != 'p') {
            this.groupId = in.readLong();
        }
        if(in.readByte() != 'p') {
            this.groupName = in.readUTF();
        }
        if(in.readByte() != 'p') {
            this.groupLinkName = in.readUTF();
        }
        if(in.readByte() != 'p') {
            this.ruleId = in.readLong();
        }
        if(in.readByte() != 'p') {
            this.criteriaExpressionId = in.readLong();
        }
        if(in.readByte() != 'p') {
            this.sequenceNumber = in.readInt();
        }
    }

    /**
     * represents groupId=&lt;groupId passed by user&gt;
     * @param groupId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupIdEqual(Long groupId)
    {
        // Comparator 0 is the same equality code that evaluate handles. The other factories below
        // map their operator to the codes listed there.
        return new BeanPredicate("Form_Groups","GROUP_ID",groupId,0);
    }

    /**
     * represents groupId&gt;=&lt;groupId passed by user&gt;
     * @param groupId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId)
    {
        return new BeanPredicate("Form_Groups","GROUP_ID",groupId,4);
    }

    /**
     * represents groupId&gt;&lt;groupId passed by user&gt;
     * @param groupId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupIdGreaterThan(Long groupId)
    {
        return new BeanPredicate("Form_Groups","GROUP_ID",groupId,5);
    }

    /**
     * represents groupId in &lt;groupId passed by user&gt;
     * @param groupId List&lt;Long&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupIdIn(List<Long> groupId)
    {
        return new BeanPredicate("Form_Groups","GROUP_ID",groupId,8);
    }

    /**
     * represents groupId&lt;=&lt;groupId passed by user&gt;
     * @param groupId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupIdLessThanOrEqual(Long groupId)
    {
        return new BeanPredicate("Form_Groups","GROUP_ID",groupId,6);
    }

    /**
     * represents groupId&lt;&lt;groupId passed by user&gt;
     * @param groupId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupIdLessThan(Long groupId)
    {
        return new BeanPredicate("Form_Groups","GROUP_ID",groupId,7);
    }

    /**
     * represents groupId!=&lt;groupId passed by user&gt;
     * @param groupId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupIdNotEqual(Long groupId)
    {
        return new BeanPredicate("Form_Groups","GROUP_ID",groupId,1);
    }

    /**
     * represents groupId not in &lt;groupId passed by user&gt;
     * @param groupId List&lt;Long&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupIdNotIn(List<Long> groupId)
    {
        return new BeanPredicate("Form_Groups","GROUP_ID",groupId,9);
    }

    /**
     * represents groupName contains &lt;groupName passed by user&gt;
     * @param groupName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupNameContains(String groupName)
    {
        return new BeanPredicate("Form_Groups","GROUP_NAME",groupName,12);
    }

    /**
     * represents groupName ends with &lt;groupName passed by user&gt;
     * @param groupName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupNameEndsWith(String groupName)
    {
        return new BeanPredicate("Form_Groups","GROUP_NAME",groupName,11);
    }

    /**
     * represents groupName does not contain &lt;groupName passed by user&gt;
     * @param groupName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupNameNotContains(String groupName)
    {
        return new BeanPredicate("Form_Groups","GROUP_NAME",groupName,13);
    }

    /**
     * represents groupName starts with &lt;groupName passed by user&gt;
     * @param groupName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupNameStartsWith(String groupName)
    {
        return new BeanPredicate("Form_Groups","GROUP_NAME",groupName,10);
    }

    /**
     * represents groupName=&lt;groupName passed by user&gt;
     * @param groupName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupNameEqual(String groupName)
    {
        return new BeanPredicate("Form_Groups","GROUP_NAME",groupName,0);
    }

    /**
     * represents groupName in &lt;groupName passed by user&gt;
     * @param groupName List&lt;String&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupNameIn(List<String> groupName)
    {
        return new BeanPredicate("Form_Groups","GROUP_NAME",groupName,8);
    }

    /**
     * represents groupName!=&lt;groupName passed by user&gt;
     * @param groupName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupNameNotEqual(String groupName)
    {
        return new BeanPredicate("Form_Groups","GROUP_NAME",groupName,1);
    }

    /**
     * represents groupName not in &lt;groupName passed by user&gt;
     * @param groupName List&lt;String&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupNameNotIn(List<String> groupName)
    {
        return new BeanPredicate("Form_Groups","GROUP_NAME",groupName,9);
    }

    /**
     * represents groupLinkName contains &lt;groupLinkName passed by user&gt;
     * @param groupLinkName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupLinkNameContains(String groupLinkName)
    {
        return new BeanPredicate("Form_Groups","GROUP_LINK_NAME",groupLinkName,12);
    }

    /**
     * represents groupLinkName ends with &lt;groupLinkName passed by user&gt;
     * @param groupLinkName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupLinkNameEndsWith(String groupLinkName)
    {
        return new BeanPredicate("Form_Groups","GROUP_LINK_NAME",groupLinkName,11);
    }

    /**
     * represents groupLinkName does not contain &lt;groupLinkName passed by user&gt;
     * @param groupLinkName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupLinkNameNotContains(String groupLinkName)
    {
        return new BeanPredicate("Form_Groups","GROUP_LINK_NAME",groupLinkName,13);
    }

    /**
     * represents groupLinkName starts with &lt;groupLinkName passed by user&gt;
     * @param groupLinkName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupLinkNameStartsWith(String groupLinkName)
    {
        return new BeanPredicate("Form_Groups","GROUP_LINK_NAME",groupLinkName,10);
    }

    /**
     * represents groupLinkName=&lt;groupLinkName passed by user&gt;
     * @param groupLinkName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupLinkNameEqual(String groupLinkName)
    {
        return new BeanPredicate("Form_Groups","GROUP_LINK_NAME",groupLinkName,0);
    }

    /**
     * represents groupLinkName in &lt;groupLinkName passed by user&gt;
     * @param groupLinkName List&lt;String&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupLinkNameIn(List<String> groupLinkName)
    {
        return new BeanPredicate("Form_Groups","GROUP_LINK_NAME",groupLinkName,8);
    }

    /**
     * represents groupLinkName!=&lt;groupLinkName passed by user&gt;
     * @param groupLinkName String.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupLinkNameNotEqual(String groupLinkName)
    {
        return new BeanPredicate("Form_Groups","GROUP_LINK_NAME",groupLinkName,1);
    }

    /**
     * represents groupLinkName not in &lt;groupLinkName passed by user&gt;
     * @param groupLinkName List&lt;String&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate groupLinkNameNotIn(List<String> groupLinkName)
    {
        return new BeanPredicate("Form_Groups","GROUP_LINK_NAME",groupLinkName,9);
    }

    /**
     * represents ruleId=&lt;ruleId passed by user&gt;
     * @param ruleId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate ruleIdEqual(Long ruleId)
    {
        return new BeanPredicate("Form_Groups","RULE_ID",ruleId,0);
    }

    /**
     * represents ruleId&gt;=&lt;ruleId passed by user&gt;
     * @param ruleId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate ruleIdGreaterThanOrEqual(Long ruleId)
    {
        return new BeanPredicate("Form_Groups","RULE_ID",ruleId,4);
    }

    /**
     * represents ruleId&gt;&lt;ruleId passed by user&gt;
     * @param ruleId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate ruleIdGreaterThan(Long ruleId)
    {
        return new BeanPredicate("Form_Groups","RULE_ID",ruleId,5);
    }

    /**
     * represents ruleId in &lt;ruleId passed by user&gt;
     * @param ruleId List&lt;Long&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate ruleIdIn(List<Long> ruleId)
    {
        return new BeanPredicate("Form_Groups","RULE_ID",ruleId,8);
    }

    /**
     * represents ruleId&lt;=&lt;ruleId passed by user&gt;
     * @param ruleId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate ruleIdLessThanOrEqual(Long ruleId)
    {
        return new BeanPredicate("Form_Groups","RULE_ID",ruleId,6);
    }

    /**
     * represents ruleId&lt;&lt;ruleId passed by user&gt;
     * @param ruleId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate ruleIdLessThan(Long ruleId)
    {
        return new BeanPredicate("Form_Groups","RULE_ID",ruleId,7);
    }

    /**
     * represents ruleId!=&lt;ruleId passed by user&gt;
     * @param ruleId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate ruleIdNotEqual(Long ruleId)
    {
        return new BeanPredicate("Form_Groups","RULE_ID",ruleId,1);
    }

    /**
     * represents ruleId not in &lt;ruleId passed by user&gt;
     * @param ruleId List&lt;Long&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate ruleIdNotIn(List<Long> ruleId)
    {
        return new BeanPredicate("Form_Groups","RULE_ID",ruleId,9);
    }

    /**
     * represents criteriaExpressionId=&lt;criteriaExpressionId passed by user&gt;
     * @param criteriaExpressionId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId,0);
    }

    /**
     * represents criteriaExpressionId&gt;=&lt;criteriaExpressionId passed by user&gt;
     * @param criteriaExpressionId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId,4);
    }

    /**
     * represents criteriaExpressionId&gt;&lt;criteriaExpressionId passed by user&gt;
     * @param criteriaExpressionId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId,5);
    }

    /**
     * represents criteriaExpressionId in &lt;criteriaExpressionId passed by user&gt;
     * @param criteriaExpressionId List&lt;Long&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId)
    {
        return new BeanPredicate("Form_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId,8);
    }

    /**
     * represents criteriaExpressionId&lt;=&lt;criteriaExpressionId passed by user&gt;
     * @param criteriaExpressionId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId,6);
    }

    /**
     * represents criteriaExpressionId&lt;&lt;criteriaExpressionId passed by user&gt;
     * @param criteriaExpressionId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId,7);
    }

    /**
     * represents criteriaExpressionId!=&lt;criteriaExpressionId passed by user&gt;
     * @param criteriaExpressionId Long.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId,1);
    }

    /**
     * represents criteriaExpressionId not in &lt;criteriaExpressionId passed by user&gt;
     * @param criteriaExpressionId List&lt;Long&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId)
    {
        return new BeanPredicate("Form_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId,9);
    }

    /**
     * represents sequenceNumber=&lt;sequenceNumber passed by user&gt;
     * @param sequenceNumber Integer.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Groups","SEQUENCE_NUMBER",sequenceNumber,0);
    }

    /**
     * represents sequenceNumber&gt;=&lt;sequenceNumber passed by user&gt;
     * @param sequenceNumber Integer.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Groups","SEQUENCE_NUMBER",sequenceNumber,4);
    }

    /**
     * represents sequenceNumber&gt;&lt;sequenceNumber passed by user&gt;
     * @param sequenceNumber Integer.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Groups","SEQUENCE_NUMBER",sequenceNumber,5);
    }

    /**
     * represents sequenceNumber in &lt;sequenceNumber passed by user&gt;
     * @param sequenceNumber List&lt;Integer&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
    {
        return new BeanPredicate("Form_Groups","SEQUENCE_NUMBER",sequenceNumber,8);
    }

    /**
     * represents sequenceNumber&lt;=&lt;sequenceNumber passed by user&gt;
     * @param sequenceNumber Integer.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Groups","SEQUENCE_NUMBER",sequenceNumber,6);
    }

    /**
     * represents sequenceNumber&lt;&lt;sequenceNumber passed by user&gt;
     * @param sequenceNumber Integer.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Groups","SEQUENCE_NUMBER",sequenceNumber,7);
    }

    /**
     * represents sequenceNumber!=&lt;sequenceNumber passed by user&gt;
     * @param sequenceNumber Integer.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Groups","SEQUENCE_NUMBER",sequenceNumber,1);
    }

    /**
     * represents sequenceNumber not in &lt;sequenceNumber passed by user&gt;
     * @param sequenceNumber List&lt;Integer&gt;.
     * @return A predicate which can be used to fetch an instance of Form_Groups
     */
    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
    {
        return new BeanPredicate("Form_Groups","SEQUENCE_NUMBER",sequenceNumber,9);
    }

    /**
     * Table.column = tableName2.column2
     * @param joinType Join Type for the Join Object
     * @return Join
     */
    public static Join getRuleIdJoin(int joinType)
    {
        String baseColumns[] = {"RULE_ID"};
        String refColumns[] = {"RULE_ID"};

        // Form_Rules is the base table and Form_Groups the referenced table, joined on RULE_ID in
        // both.
        Join ruleIdJoin = new Join("Form_Rules","Form_Groups",baseColumns,refColumns,joinType);
        return ruleIdJoin;
    }

    /**
    * tableName2.column2 = Table.column
    * @param joinType Join Type for the Join Object
    * @return Join
    */
    public static Join getReversedRuleIdJoin(int joinType)
    {
        String refColumns[] = {"RULE_ID"};
        String baseColumns[] = {"RULE_ID"};
        // Same RULE_ID join with the roles swapped: Form_Groups is the base table and Form_Rules
        // the referenced one.
        Join ruleIdJoin = new Join("Form_Groups","Form_Rules",baseColumns,refColumns,joinType);
        return ruleIdJoin;
    }

    /**
    * Table.column = tableName2.column2
    * @param joinType Join Type for the Join Object.
    * @param baseTableAlias Alias of the base table
    * @param refTableAlias Alias of the reference table
    * @return Join
    */
    public static Join getRuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String baseColumns[] = {"RULE_ID"};
        String refColumns[] = {"RULE_ID"};
        Table baseTable = null;
        Table refTable = null;
        // A null or empty alias means the table is used under its own name.
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Form_Rules");
        }
        else
        {
            baseTable = new Table("Form_Rules", baseTableAlias);
        }
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Form_Groups");
        }
        else
        {
            refTable = new Table("Form_Groups", refTableAlias);
        }
        Join ruleIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return ruleIdJoin;
    }

    /**tableName2.column2 = Table.column
    * 
    * @param joinType Join Type for the Join Object.
    * @param baseTableAlias Alias of the base table
    * @param refTableAlias Alias of the reference table
    * @return Join
    */
    public static Join getReversedRuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String refColumns[] = {"RULE_ID"};
        String baseColumns[] = {"RULE_ID"};
        Table baseTable = null;
        Table refTable = null;
        // In the reversed form the reference alias applies to Form_Rules and the base alias to
        // Form_Groups.
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Form_Rules");
        }
        else
        {
            refTable = new Table("Form_Rules", refTableAlias);
        }
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Form_Groups");
        }
        else
        {
            baseTable = new Table("Form_Groups", baseTableAlias);
        }
        Join ruleIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return ruleIdJoin;
    }

}
