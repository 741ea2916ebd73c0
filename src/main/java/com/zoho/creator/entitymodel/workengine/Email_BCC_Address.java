/*
 * Maps one row of the Email_BCC_Address table, whose two Long columns TASK_TEMPLATE_ID and
 * BCC_ADDRESS_EXPR_ID together form the primary key, to an entity held in an EntityDataSet. Rows
 * come in through the two update methods. After that, updateRelations looks both ids up in the
 * parent data set, links the matching Email_Task and String_Expressions entities as beans and
 * records each link in the data set's relation index, so it needs the ids set and the parent data
 * set attached first. The nested key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria
 * express the same two-column key as a map key, a persistence Row and a query Criteria. Static
 * BeanPredicate factories and evaluate share one set of operator codes for in-memory filtering,
 * while the Join helpers build query joins on the two foreign-key columns.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Implements Entity so an EntityDataSet can store, copy and relate it, and Externalizable so only
 * the two id fields are serialized; Java externalization builds the instance through the public
 * no-argument constructor before readExternal fills it.
 */
public class Email_BCC_Address implements Entity, Externalizable {
    /**
     * Java serialization compares this value between writer and reader, so changing it makes
     * streams written earlier unreadable by this class.
     */
    static final long serialVersionUID = -2072777944L;

    /**
     * Cached result of hashCode(); -1 means not yet computed, which is why every constructor
     * resets it and a fresh copy never inherits a value.
     */
    private int hashCode = -1;
    /**
     * Owning data set through which updateRelations resolves foreign keys; writeExternal does not
     * write it, so a deserialized instance has none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    //default constructor
    public Email_BCC_Address()
    {
        // The parent data set stays null here until setParentDataSet is called.
        this.hashCode = -1;
    }

    //non default constructor
    public Email_BCC_Address(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    //constructor to get a copy of this entity
    public Email_BCC_Address(EntityDataSet parentDataSet,Email_BCC_Address source)
    {
        // Copies only the two ids; the linked Email_Task and String_Expressions beans are not
        // carried over, so the copy needs updateRelations against its new data set before they are
        // available.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.taskTemplateId = source.getTaskTemplateId();
        this.bccAddressExprId = source.getBccAddressExprId();
    }


    //key class of this entity
    public static class EmailBCCAddressEntityKey implements EntityKey
    {
        /**
         * Precomputed at construction because both ids are final, so equal keys always carry the
         * same value.
         */
        private final int hashcode;
        private final long taskTemplateId;
        private final long bccAddressExprId;


        /**
         * Positional form used by getPrimaryKey: element 0 is TASK_TEMPLATE_ID and element 1 is
         * BCC_ADDRESS_EXPR_ID, in the order of pkColumns. Each element must be a Long; a null
         * element fails with NullPointerException on unboxing, and any other type fails with
         * ClassCastException.
         */
        protected EmailBCCAddressEntityKey(Object... pkColArray)
        {
            // Rejects any other count up front, which would otherwise end in an index error for
            // fewer values or silently drop extra ones.
            if(pkColArray.length != 2)
            {
                //Exception
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }

            this.taskTemplateId = (Long)pkColArray[0];

            this.bccAddressExprId = (Long)pkColArray[1];

            // Starts at -1 and adds each id's Long.hashCode, the same formula the entity's own
            // hashCode uses, so an entity and its key agree; for ids 3 and 7 the sum is -1 + 3 + 7
            // = 9.
            int hashValue=-1;
            hashValue += Long.hashCode(this.taskTemplateId);
            hashValue += Long.hashCode(this.bccAddressExprId);
            this.hashcode=hashValue;
        }

        /**
         * Builds the same key straight from primitive ids, without the count check and casts of
         * the positional constructor.
         */
        public EmailBCCAddressEntityKey(long taskTemplateId,long bccAddressExprId)
        {
            this.taskTemplateId = taskTemplateId;
            this.bccAddressExprId = bccAddressExprId;
            int hashValue=-1;
            hashValue += Long.hashCode(taskTemplateId);
            hashValue += Long.hashCode(bccAddressExprId);
            this.hashcode=hashValue;
        }

        @Override
        public boolean equals(Object object)
        {
            if(object == null) {
                return false;
            }
            if(this == object) {
                return true;
            }
            if(!(object instanceof EmailBCCAddressEntityKey)) {
                return false;
            }
            // Both ids are compared as primitives, so two keys are equal exactly when both ids
            // match, whichever constructor built them.
            EmailBCCAddressEntityKey passedEntityKey = (EmailBCCAddressEntityKey) object;

            if(this.taskTemplateId != passedEntityKey.taskTemplateId) {
                return false;
            }

            if(this.bccAddressExprId != passedEntityKey.bccAddressExprId) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashcode;
        }

        public String toString()
        {
            // Renders as [taskTemplateId,bccAddressExprId], for example [3,7].
            StringBuilder sb = new StringBuilder();

            String leftBrace = "[";

            String rightBrace = "]";

            String comma = ",";

            sb.append(leftBrace);

            sb.append(this.taskTemplateId);
            sb.append(comma);
            sb.append(this.bccAddressExprId);

            sb.append(rightBrace);

            return sb.toString();
        }
    }


    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Goes through the copy constructor, so only the ids are copied and the new entity belongs
        // to the given data set.
        return new Email_BCC_Address(parentDataSet,this);
    }

    public String getTableNameInDataBase()
    {
        // Both update methods reject any Row or EntityRow whose table name differs from this
        // string.
        return "Email_BCC_Address";
    }

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        // Has to be called after readExternal before updateRelations can run, since
        // deserialization leaves the parent data set null.
        this.parentDataSet = parentDataSet;
    }

    public Entity.EntityKey getPrimaryKey()
    {
        // Boxes the two ids into the array the positional key constructor expects; if either id is
        // still null, unboxing there throws NullPointerException.
        Object[] pkValues = {this.taskTemplateId,this.bccAddressExprId};
        return new EmailBCCAddressEntityKey(pkValues);
    }

    public Row getRowWithPK() {
        // Carries only the key columns, named exactly as in the database, so it identifies the row
        // without any other data.
        Row row = new Row("Email_BCC_Address");
        row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
        row.set("BCC_ADDRESS_EXPR_ID",this.bccAddressExprId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria=null;
        Predicate[] pkPredicates = new Predicate[2];
        Column TASK_TEMPLATE_IDColumn = new Column("Email_BCC_Address","TASK_TEMPLATE_ID");
        // Builds TASK_TEMPLATE_ID = id with code 0, the same code evaluate treats as equality.
        pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,this.taskTemplateId,0);

        Column BCC_ADDRESS_EXPR_IDColumn = new Column("Email_BCC_Address","BCC_ADDRESS_EXPR_ID");
        // The second condition is combined with and, so the criteria match only rows where both
        // key columns equal this entity's ids.
        pkCriteria = pkCriteria.and(new Criteria(BCC_ADDRESS_EXPR_IDColumn,this.bccAddressExprId,0));
        return pkCriteria;
    }




    /**
     * Key column names in positional order; index 0 and 1 line up with the EntityRow positions
     * read in update and with the positional key constructor.
     */
    private static String pkColumns[] = {"TASK_TEMPLATE_ID","BCC_ADDRESS_EXPR_ID"}; //NO i18n


    /**
     * Both key fields are nullable Longs; equals, hashCode, toString and writeExternal each handle
     * null explicitly.
     */
    private Long taskTemplateId;//pk
    private Long bccAddressExprId;//pk

    /**
     * Referenced entities filled in by updateRelations; they stay null until a matching entity is
     * found in the parent data set.
     */
    private Email_Task taskTemplateIdBean;
    private String_Expressions bccAddressExprIdBean;


    public static String[] getPKColumnDetails() {
        // Returns the same static array on every call rather than a copy.
        return pkColumns;
    }

    public static boolean isPrimaryKey(String... keys) {
        // True only if every given name is a key column; names may repeat and an empty argument
        // list yields true, so ("TASK_TEMPLATE_ID") is true while ("TASK_TEMPLATE_ID", "OTHER") is
        // false.
        for(int i=0;i<keys.length;i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }
    
    public Object get(String columnName) {
        // Reads a column by its database name; an unknown name returns null, which looks the same
        // as a known column whose value is null.
        if ("TASK_TEMPLATE_ID".equals(columnName)) {
            return this.getTaskTemplateId();
        }
        else if ("BCC_ADDRESS_EXPR_ID".equals(columnName)) {
            return this.getBccAddressExprId();
        }
        else{
            return null;
        }
    }

    public void setTaskTemplateId(Long taskTemplateId) {
        this.taskTemplateId = taskTemplateId;
    }

    public Long getTaskTemplateId() {
        return this.taskTemplateId;
    }

    public void setBccAddressExprId(Long bccAddressExprId) {
        this.bccAddressExprId = bccAddressExprId;
    }

    public Long getBccAddressExprId() {
        return this.bccAddressExprId;
    }

    public void setTaskTemplateIdBean(Email_Task taskTemplateIdBean) {
        this.taskTemplateIdBean = taskTemplateIdBean;
    }

    public Email_Task getTaskTemplateIdBean()
    {
        return this.taskTemplateIdBean;
    }

    public void setBccAddressExprIdBean(String_Expressions bccAddressExprIdBean) {
        this.bccAddressExprIdBean = bccAddressExprIdBean;
    }

    public String_Expressions getBccAddressExprIdBean()
    {
        return this.bccAddressExprIdBean;
    }

    public static Predicate getPKPredicate(Long taskTemplateId, Long bccAddressExprId) {
        // allPredicate requires every member to pass, so an object matches only when both ids are
        // equal to the given values.
        return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId),bccAddressExprIdEqual(bccAddressExprId)});
    }

    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged; a row from another table throws
        // before any field is touched.
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            //Exception
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Both ids are overwritten from the row by column name; a value of any type other than
        // Long fails the cast.
        setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
        setBccAddressExprId((Long)row.get("BCC_ADDRESS_EXPR_ID"));
    }

    /**
     * Positional variant in which column 0 is TASK_TEMPLATE_ID and column 1 is
     * BCC_ADDRESS_EXPR_ID; a null row is ignored and a different table name throws.
     */
    public void update(EntityRow row)throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            //Exception
            throw new IllegalArgumentException("Table names do not match");
        }
        // A complete row sets both ids directly; otherwise only the positions marked present are
        // copied, so a row with only column 1 present changes bccAddressExprId and keeps
        // taskTemplateId as it was.
        if(row.allColumnValuesPresent()) {

            setTaskTemplateId((Long)row.get(0));
            setBccAddressExprId((Long)row.get(1));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
                setTaskTemplateId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setBccAddressExprId((Long)row.get(1));
            }
        }
    }

    /**
     * Call this after the ids are set and the parent data set is attached; a non-null id with no
     * parent data set ends in NullPointerException.
     */
    public void updateRelations()
    {
        Email_Task emailBccAddressFkEntity = null;
        if(this.taskTemplateId  != null) {
            // Uses a direct key lookup when TASK_TEMPLATE_ID is Email_Task's key column, and
            // otherwise falls back to a predicate search over the data set.
            if(Email_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
            {
                Email_Task.EmailTaskEntityKey key = new Email_Task.EmailTaskEntityKey(this.taskTemplateId);
                emailBccAddressFkEntity = (Email_Task) parentDataSet.getEntity("Email_Task",key);
            }
            else{
                BeanPredicate emailBccAddressFkPredicate = Email_Task.taskTemplateIdEqual(this.taskTemplateId);
                emailBccAddressFkEntity = (Email_Task) parentDataSet.getEntity(emailBccAddressFkPredicate);
            }
        }
        // When no match is found, the bean and the relation index are left untouched, so a link
        // made earlier is not cleared.
        if(emailBccAddressFkEntity  != null) {
            this.setTaskTemplateIdBean(emailBccAddressFkEntity);
            // Registers this entity under the referenced one in the data set's relation index,
            // tagged with the foreign-key column name.
            this.parentDataSet.updateRelationIndex(emailBccAddressFkEntity,this,"TASK_TEMPLATE_ID");//No I18N
        }
        String_Expressions emailBccAddressFk1Entity = null;
        if(this.bccAddressExprId  != null) {
            // BCC_ADDRESS_EXPR_ID refers to STRING_EXPRESSION_ID, so that is the column checked on
            // String_Expressions before choosing a key lookup or a predicate search.
            if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
            {
                String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.bccAddressExprId);
                emailBccAddressFk1Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions",key);
            }
            else{
                BeanPredicate emailBccAddressFk1Predicate = String_Expressions.stringExpressionIdEqual(this.bccAddressExprId);
                emailBccAddressFk1Entity = (String_Expressions) parentDataSet.getEntity(emailBccAddressFk1Predicate);
            }
        }
        if(emailBccAddressFk1Entity  != null) {
            this.setBccAddressExprIdBean(emailBccAddressFk1Entity);
            this.parentDataSet.updateRelationIndex(emailBccAddressFk1Entity,this,"BCC_ADDRESS_EXPR_ID");//No I18N
        }
    }


    /**
     * Evaluates one condition against an in-memory column value, with the operator codes the
     * predicate factories below produce: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7
     * less, 8 in, 9 not in. Codes 4 to 7 need a Long value and codes 8 and 9 a Collection, or the
     * cast throws ClassCastException.
     */
    public boolean evaluate(String columnName,Object value, int operator)
    {
        if("TASK_TEMPLATE_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getTaskTemplateId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getTaskTemplateId(), (Collection) value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection) value);
                }
            }
        }
        else if("BCC_ADDRESS_EXPR_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getBccAddressExprId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getBccAddressExprId(), value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getBccAddressExprId(), (Long) value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getBccAddressExprId(), (Long) value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getBccAddressExprId(), (Long) value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getBccAddressExprId(), (Long) value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getBccAddressExprId(), (Collection) value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getBccAddressExprId(), (Collection) value);
                }
            }
        }
        // Unknown column names and unlisted operator codes such as 2 or 3 fall through to false.
        return false;
    }

    /**
     * Value equality over both ids, where two nulls count as equal; parentDataSet and the beans
     * are ignored, so copies held in different data sets compare equal.
     */
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        }
        
        if(this == object) {
            return true;
        }
        
        if(!(object instanceof Email_BCC_Address)) {
            return false;
        }
        
        Email_BCC_Address passedEmail_BCC_Address = (Email_BCC_Address) object;
        boolean isPassedTaskTemplateIdNull = (passedEmail_BCC_Address.getTaskTemplateId() == null);
        boolean isThisTaskTemplateIdNull = (this.taskTemplateId == null);
        // When either side is null, they match only if both are; otherwise the Long values are
        // compared with equals.
        if (isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull) 
        {
            if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
                return false;
            }
        }
        else
        {
            if (!passedEmail_BCC_Address.getTaskTemplateId().equals(this.taskTemplateId)) {
                return false;
            }
        }


        boolean isPassedBccAddressExprIdNull = (passedEmail_BCC_Address.getBccAddressExprId() == null);
        boolean isThisBccAddressExprIdNull = (this.bccAddressExprId == null);
        if (isPassedBccAddressExprIdNull || isThisBccAddressExprIdNull) 
        {
            if (isPassedBccAddressExprIdNull != isThisBccAddressExprIdNull) {
                return false;
            }
        }
        else
        {
            if (!passedEmail_BCC_Address.getBccAddressExprId().equals(this.bccAddressExprId)) {
                return false;
            }
        }


        return true;
    }


    /**
     * Computed on first use and cached in the hashCode field, with null ids adding nothing. With
     * ids 3 and 7 the result is -1 + 3 + 7 = 9, the same as the key's hash for those ids. A sum
     * that lands on -1 is recomputed on each call and gives the same -1 again.
     */
    @Override
    public int hashCode() {
        if(hashCode == -1)
        {
            if(this.taskTemplateId != null)
            {
                hashCode += this.taskTemplateId.hashCode(); 
            }
            if(this.bccAddressExprId != null)
            {
                hashCode += this.bccAddressExprId.hashCode(); 
            }
        }
        return hashCode;
    }


    /**
     * Produces, for example, Email_BCC_Address={TASK_TEMPLATE_ID=3,BCC_ADDRESS_EXPR_ID=7}; a null
     * id prints as null.
     */
    public String toString() {
        String equal = "="; //NO i18n
        String comma = ",";//No i18n

        StringBuilder sb = new StringBuilder();

        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("TASK_TEMPLATE_ID"); //No i18n
        sb.append(equal);
        sb.append(getTaskTemplateId());
        sb.append(comma);

        sb.append("BCC_ADDRESS_EXPR_ID"); //No i18n
        sb.append(equal);
        sb.append(getBccAddressExprId());

        sb.append("}");
        return sb.toString();
    }

    /**
     * Each id is written as a one-byte marker, followed by eight bytes when it is present, so two
     * present ids take 18 bytes and two null ids take 2; readExternal must read the fields in this
     * same order.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        // 'p' marks a null value, 's' a present one
        if(this.taskTemplateId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.taskTemplateId);
        }

        if(this.bccAddressExprId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.bccAddressExprId);
        }

    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any byte other than 'p' is taken as present and followed by a long. An id with a 'p'
        // marker keeps its current value, which is null on an instance made by the no-argument
        // constructor.
        if(in.readByte() != 'p')
        {
            this.taskTemplateId = in.readLong();
        }

        if(in.readByte() != 'p')
        {
            this.bccAddressExprId = in.readLong();
        }

    }

    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
        // Each factory wraps the table, one column, a value and an operator code in a
        // BeanPredicate; the codes match the ones evaluate handles for the same column.
        return (new BeanPredicate("Email_BCC_Address","TASK_TEMPLATE_ID",taskTemplateId, 0));
    }

    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
        return (new BeanPredicate("Email_BCC_Address","TASK_TEMPLATE_ID",taskTemplateId, 4));
    }

    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
        return (new BeanPredicate("Email_BCC_Address","TASK_TEMPLATE_ID",taskTemplateId, 5));
    }

    public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
        // In and NotIn take a list of ids, which evaluate receives as a Collection under codes 8
        // and 9.
        return (new BeanPredicate("Email_BCC_Address","TASK_TEMPLATE_ID",taskTemplateId, 8));
    }

    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
        return (new BeanPredicate("Email_BCC_Address","TASK_TEMPLATE_ID",taskTemplateId, 6));
    }

    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
        return (new BeanPredicate("Email_BCC_Address","TASK_TEMPLATE_ID",taskTemplateId, 7));
    }

    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
        return (new BeanPredicate("Email_BCC_Address","TASK_TEMPLATE_ID",taskTemplateId, 1));
    }

    public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
        return (new BeanPredicate("Email_BCC_Address","TASK_TEMPLATE_ID",taskTemplateId, 9));
    }

    public static BeanPredicate bccAddressExprIdEqual(Long bccAddressExprId) {
        // The same factories for BCC_ADDRESS_EXPR_ID, using the same operator codes.
        return (new BeanPredicate("Email_BCC_Address","BCC_ADDRESS_EXPR_ID",bccAddressExprId, 0));
    }

    public static BeanPredicate bccAddressExprIdGreaterThanOrEqual(Long bccAddressExprId) {
        return (new BeanPredicate("Email_BCC_Address","BCC_ADDRESS_EXPR_ID",bccAddressExprId, 4));
    }

    public static BeanPredicate bccAddressExprIdGreaterThan(Long bccAddressExprId) {
        return (new BeanPredicate("Email_BCC_Address","BCC_ADDRESS_EXPR_ID",bccAddressExprId, 5));
    }

    public static BeanPredicate bccAddressExprIdIn(List<Long> bccAddressExprId) {
        return (new BeanPredicate("Email_BCC_Address","BCC_ADDRESS_EXPR_ID",bccAddressExprId, 8));
    }

    public static BeanPredicate bccAddressExprIdLessThanOrEqual(Long bccAddressExprId) {
        return (new BeanPredicate("Email_BCC_Address","BCC_ADDRESS_EXPR_ID",bccAddressExprId, 6));
    }

    public static BeanPredicate bccAddressExprIdLessThan(Long bccAddressExprId) {
        return (new BeanPredicate("Email_BCC_Address","BCC_ADDRESS_EXPR_ID",bccAddressExprId, 7));
    }

    public static BeanPredicate bccAddressExprIdNotEqual(Long bccAddressExprId) {
        return (new BeanPredicate("Email_BCC_Address","BCC_ADDRESS_EXPR_ID",bccAddressExprId, 1));
    }

    public static BeanPredicate bccAddressExprIdNotIn(List<Long> bccAddressExprId) {
        return (new BeanPredicate("Email_BCC_Address","BCC_ADDRESS_EXPR_ID",bccAddressExprId, 9));
    }


/**
 *The Forward Join simplifies the join of Email_Task with Email_BCC_Address.
*/
    public static Join getTaskTemplateIdJoin(int joinType) {
        // Pairs Email_Task.TASK_TEMPLATE_ID with Email_BCC_Address.TASK_TEMPLATE_ID with
        // Email_Task as the base table, and passes the caller's joinType through unchanged.
        String baseTableColumns[] = {"TASK_TEMPLATE_ID"}; //NO i18n
        String refTableColumns[] = {"TASK_TEMPLATE_ID"}; //NO i18n
        return new Join("Email_Task","Email_BCC_Address",baseTableColumns,refTableColumns,joinType); //NO i18n
    }

/**
 *The Reverse Join simplifies the join of Email_BCC_Address with Email_Task.
*/
   public static Join getReversedTaskTemplateIdJoin(int joinType) {
        // Same column pairing with the tables swapped, so Email_BCC_Address is the base table.
        String refTableColumns[] = {"TASK_TEMPLATE_ID"}; //NO i18n
        String baseTableColumns[] = {"TASK_TEMPLATE_ID"}; //NO i18n
        return new Join("Email_BCC_Address","Email_Task",baseTableColumns,refTableColumns,joinType); //NO i18n
    }

/**
 *The Forward Join simplifies the join of Email_Task with Email_BCC_Address.
*/
    public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String baseTableColumns[] = {"TASK_TEMPLATE_ID"}; //NO i18n
        String refTableColumns[] = {"TASK_TEMPLATE_ID"}; //NO i18n

        Table baseTable;

        // A null or empty alias uses the bare table name; any other value makes the table known in
        // the query by that alias.
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Email_Task");
        }
        else{
            baseTable = new Table("Email_Task",baseTableAlias);
        }


        Table refTable;

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Email_BCC_Address");
        }
        else{
            refTable = new Table("Email_BCC_Address",refTableAlias);
        }

        return new Join(baseTable, refTable,baseTableColumns,refTableColumns,joinType);
    }

/**
 *The Reverse Join simplifies the join of Email_BCC_Address with Email_Task.
*/
   public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String refTableColumns[] = {"TASK_TEMPLATE_ID"}; //NO i18n
        String baseTableColumns[] = {"TASK_TEMPLATE_ID"}; //NO i18n

        Table refTable;

        // Aliases follow the reversed roles here: refTableAlias names Email_Task and
        // baseTableAlias names Email_BCC_Address.
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Email_Task");
        }
        else{
            refTable = new Table("Email_Task",refTableAlias);
        }


        Table baseTable;

        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Email_BCC_Address");
        }
        else{
            baseTable = new Table("Email_BCC_Address",baseTableAlias);
        }

        return new Join(baseTable, refTable,baseTableColumns,refTableColumns,joinType);
    }

/**
 *The Forward Join simplifies the join of String_Expressions with Email_BCC_Address.
*/
    public static Join getBccAddressExprIdJoin(int joinType) {
        // Joins String_Expressions.STRING_EXPRESSION_ID to Email_BCC_Address.BCC_ADDRESS_EXPR_ID;
        // unlike the task template joins, the column names differ on each side.
        String baseTableColumns[] = {"STRING_EXPRESSION_ID"}; //NO i18n
        String refTableColumns[] = {"BCC_ADDRESS_EXPR_ID"}; //NO i18n
        return new Join("String_Expressions","Email_BCC_Address",baseTableColumns,refTableColumns,joinType); //NO i18n
    }

/**
 *The Reverse Join simplifies the join of Email_BCC_Address with String_Expressions.
*/
   public static Join getReversedBccAddressExprIdJoin(int joinType) {
        String refTableColumns[] = {"STRING_EXPRESSION_ID"}; //NO i18n
        // Base columns come from Email_BCC_Address and reference columns from String_Expressions,
        // so each name stays paired with its own table after the swap.
        String baseTableColumns[] = {"BCC_ADDRESS_EXPR_ID"}; //NO i18n
        return new Join("Email_BCC_Address","String_Expressions",baseTableColumns,refTableColumns,joinType); //NO i18n
    }

/**
 *The Forward Join simplifies the join of String_Expressions with Email_BCC_Address.
*/
    public static Join getBccAddressExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String baseTableColumns[] = {"STRING_EXPRESSION_ID"}; //NO i18n
        String refTableColumns[] = {"BCC_ADDRESS_EXPR_ID"}; //NO i18n

        Table baseTable;

        // Same alias rule as the task template join: null or empty means no alias.
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("String_Expressions");
        }
        else{
            baseTable = new Table("String_Expressions",baseTableAlias);
        }


        Table refTable;

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("Email_BCC_Address");
        }
        else{
            refTable = new Table("Email_BCC_Address",refTableAlias);
        }

        return new Join(baseTable, refTable,baseTableColumns,refTableColumns,joinType);
    }

/**
 *The Reverse Join simplifies the join of Email_BCC_Address with String_Expressions.
*/
   public static Join getReversedBccAddressExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String refTableColumns[] = {"STRING_EXPRESSION_ID"}; //NO i18n
        String baseTableColumns[] = {"BCC_ADDRESS_EXPR_ID"}; //NO i18n

        Table refTable;

        // refTableAlias applies to String_Expressions and baseTableAlias to Email_BCC_Address,
        // mirroring the reversed roles.
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("String_Expressions");
        }
        else{
            refTable = new Table("String_Expressions",refTableAlias);
        }


        Table baseTable;

        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("Email_BCC_Address");
        }
        else{
            baseTable = new Table("Email_BCC_Address",baseTableAlias);
        }

        return new Join(baseTable, refTable,baseTableColumns,refTableColumns,joinType);
    }

}
