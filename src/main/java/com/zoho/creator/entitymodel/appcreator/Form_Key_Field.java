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
 * Entity bean for one Form_Key_Field row, keyed by KEY_ID plus SEQUENCE_NO, with FORM_COMPONENT_ID
 * as a non-key column. The related Form_Key and Form_Component beans are held alongside the ids
 * and are filled only by updateRelations.
 */
public class Form_Key_Field implements Entity, Externalizable {
    static final long serialVersionUID = -952398413;
    /**
     * A value of -1 means the hash has not been worked out yet; hashCode() computes it on first
     * use and keeps it.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet = null;
    /**
     * Externalizable needs this public no-argument constructor to rebuild the object before
     * readExternal runs. The parent data set stays null until setParentDataSet is called.
     */
    public Form_Key_Field() {
        hashCode = -1;
    }
    public Form_Key_Field(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    /**
     * Copies only the three column values into an object bound to the given data set. The related
     * beans are not carried over, and the cached hash is reset so the copy works out its own.
     */
    public Form_Key_Field(EntityDataSet parentDataSet,Form_Key_Field source) {
        Form_Key_Field form_Key_Field = (Form_Key_Field)source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.keyId = form_Key_Field.getKeyId();
        this.sequenceNo = form_Key_Field.getSequenceNo();
        this.formComponentId = form_Key_Field.getFormComponentId();
    }
    /*
        * This method allows to get a Copy of this Entity object.
    */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // The copy has no related beans; call updateRelations on it after it joins its data set if
        // they are needed.
        return new Form_Key_Field(parentDataSet,this);
    }
    /*
        * This method returns table name of the Entity.
     */
    @Override
    public String getTableNameInDataBase() {
        return "Form_Key_Field";
    }
    /*
        * This method allows to get the DataSet to which this Entity belongs.
     */
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    /*
        * This method allows to set the DataSet to which this Entity belongs.
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    /*
        * This method returns EntityKey for this entity.
     */
    @Override
    public  Entity.EntityKey getPrimaryKey() {
        // Both key fields must be set here, because the key constructor unboxes them and a null
        // throws NullPointerException.
        Object[] pkValues = {
            keyId,
            sequenceNo
        };
        return new FormKeyFieldEntityKey(pkValues);
    }
    @Override
    public Row getRowWithPK() {
        Row row = new Row(getTableNameInDataBase());
        row.set("KEY_ID", keyId);
        row.set("SEQUENCE_NO", sequenceNo);
        return row;
    }
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria cri = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column KEY_IDColumn = new Column(getTableNameInDataBase(),"KEY_ID");
        // Comparator 0 is the same code that keyIdEqual and sequenceNoEqual pass, so this criteria
        // and getPKPredicate select the same row.
        cri = new Criteria(KEY_IDColumn, keyId, 0);
        Column SEQUENCE_NOColumn = new Column(getTableNameInDataBase(),"SEQUENCE_NO");
        cri = cri.and(new Criteria(SEQUENCE_NOColumn, sequenceNo, 0));
        return cri;
    }
    /**
        * This returns the PKColumnNames.
     */
    private static String[] pkColumns = new String[] {
        "KEY_ID",
        "SEQUENCE_NO",
    };
    /**
     * Returns the shared array itself, not a copy. A caller that changes it also changes what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    /**
        * This method checks if the arguments are present as primary key columns.
     */
    public static boolean isPrimaryKey(String... keys) {
        // Every name given must be a key column. Called with no names, the loop never runs and the
        // result is true.
        for(int i=0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }
    /*
        * This method gets the value of ColumnName.
     */
    public Object get(String colName) {
        // Column names must match exactly and in upper case. An unknown name returns null, just as
        // a known column whose value is null does.
        if("KEY_ID".equals(colName)) {
            return getKeyId();
        }
        if("SEQUENCE_NO".equals(colName)) {
            return getSequenceNo();
        }
        if("FORM_COMPONENT_ID".equals(colName)) {
            return getFormComponentId();
        }
        return null;
    }
    private Long keyId;
    private Integer sequenceNo;
    private Long formComponentId;
    private Form_Key keyIdBean;
    private Form_Component formComponentIdBean;
    /*
        * This method allows to set the value of KEY_ID.
     */
    public void setKeyId(Long keyId) {
        this.keyId=keyId;
    }
    /*
        * This method allows to get the value of KEY_ID.
     */
    public Long getKeyId() {
        return keyId;
    }
    /*
        * This method allows to set the value of SEQUENCE_NO.
     */
    public void setSequenceNo(Integer sequenceNo) {
        this.sequenceNo=sequenceNo;
    }
    /*
        * This method allows to get the value of SEQUENCE_NO.
     */
    public Integer getSequenceNo() {
        return sequenceNo;
    }
    /*
        * This method allows to set the value of FORM_COMPONENT_ID.
     */
    public void setFormComponentId(Long formComponentId) {
        this.formComponentId=formComponentId;
    }
    /*
        * This method allows to get the value of FORM_COMPONENT_ID.
     */
    public Long getFormComponentId() {
        return formComponentId;
    }
    /*
        * This method allows to set the value of KeyId Bean belonging to Form_Key Entity.
     */
    public void setKeyIdBean(Form_Key keyIdBean) {
        this.keyIdBean = keyIdBean;
    }
    /*
        * This method allows to get the value of KeyId Bean belonging to Form_Key Entity.
     */
    public Form_Key getKeyIdBean() {
        return keyIdBean;
    }
    /*
        * This method allows to set the value of FormComponentId Bean belonging to Form_Component Entity.
     */
    public void setFormComponentIdBean(Form_Component formComponentIdBean) {
        this.formComponentIdBean = formComponentIdBean;
    }
    /*
        * This method allows to get the value of FormComponentId Bean belonging to Form_Component Entity.
     */
    public Form_Component getFormComponentIdBean() {
        return formComponentIdBean;
    }
    /**
     * Value-type key used to look entities up in a data set. It holds primitive copies of the two
     * key columns, so it never holds null and cannot change after construction.
     */
    public static class FormKeyFieldEntityKey implements EntityKey {
        private final int hashcode;
        private final long keyId;
        private final int sequenceNo;
        protected FormKeyFieldEntityKey(Object... pkColArray) {
            // The values must come in the order of pkColumns: KEY_ID first, then SEQUENCE_NO.
            if(pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            // The first value must be a Long and the second an Integer, or the cast throws
            // ClassCastException. A null throws NullPointerException on unboxing.
            this.keyId = (Long) pkColArray[0];
            this.sequenceNo = (Integer) pkColArray[1];
            // Same sum as the entity's hashCode(), so a key and its entity hash alike. For
            // example, keyId 5 and sequenceNo 2 give -1 + 5 + 2 = 6.
            int hashValue = -1;
            hashValue += Long.hashCode(keyId);
            hashValue += Integer.hashCode(sequenceNo);
            hashcode = hashValue;
        }
        public FormKeyFieldEntityKey(long keyId, int sequenceNo) {
            this.keyId= keyId;
            this.sequenceNo= sequenceNo;
            int hashValue = -1;
            hashValue += Long.hashCode(keyId);
            hashValue += Integer.hashCode(sequenceNo);
            hashcode = hashValue;
        }
        @Override
        public boolean equals(Object object) {
            if(object == null) {
                return false;
            }
            if(this == object) {
                return true;
            }
            if(!(object instanceof FormKeyFieldEntityKey)) {
                return false;
            }
            FormKeyFieldEntityKey passedEntityKey = (FormKeyFieldEntityKey)object;
            // Compared as primitives. A key never equals the entity itself, because the entity is
            // of a different class.
            if(keyId != passedEntityKey.keyId) {
                return false;
            }
            if(sequenceNo != passedEntityKey.sequenceNo) {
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
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace );
            sb.append(keyId);
            sb.append(comma);
            sb.append(sequenceNo);
            sb.append(rightBrace);
            return sb.toString();
        }
    }
    /*
        * This method allows to create a Predicate matching the given primary key values.
     */
    public static Predicate getPKPredicate(final Long keyId,final Integer sequenceNo) {
        // Matches only when both the KEY_ID and the SEQUENCE_NO predicates hold.
        return PredicateUtils.allPredicate(
            new Predicate[] {
                keyIdEqual(keyId) ,
                sequenceNoEqual(sequenceNo) ,
        });
    }
    /**
        * This method is used to update bean from Row object of this bean
    */
    @Override
    public void update(final Row row) throws DataAccessException,IllegalArgumentException{
        if(row == null) {
            return;
        }
        // Compares the row's original table name, so a row read through an alias still passes.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All three fields are overwritten from the row. The values must be a Long, an Integer and
        // a Long, or the cast throws ClassCastException.
        setKeyId((Long)row.get("KEY_ID"));
        setSequenceNo((Integer)row.get("SEQUENCE_NO"));
        setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
    }
    /**
        * This method is used to update bean from EntityRow object of this bean
    */
    @Override
    public void update(final EntityRow row) throws SQLException {
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0, 1 and 2 stand for KEY_ID, SEQUENCE_NO and FORM_COMPONENT_ID. This order
        // must follow the table's column order.
        boolean isAllColPresent = row.allColumnValuesPresent();
        if(isAllColPresent) {
            setKeyId((Long)row.get(0));
            setSequenceNo((Integer)row.get(1));
            setFormComponentId((Long)row.get(2));
        }
        else {
            // In a partial row, a column that is not present leaves the current field value as it
            // is.
            if(row.isColumnValuePresent(0)) {
                setKeyId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setSequenceNo((Integer)row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setFormComponentId((Long)row.get(2));
            }
        }
    }
    /*
        * This method is used to update required relations.
     */
    @Override
    public void updateRelations() {
        Form_Key formKeyFieldFkEntity  = null;
        // parentDataSet must be set whenever keyId or formComponentId is non-null, because both
        // lookups go through it.
        if(keyId != null) {
            // If KEY_ID is Form_Key's primary key, the lookup goes by its entity key. Otherwise it
            // scans the set with a predicate on that column.
            if(Form_Key.isPrimaryKey("KEY_ID")) {
                Form_Key.FormKeyEntityKey key = new Form_Key.FormKeyEntityKey(keyId);
                formKeyFieldFkEntity = (Form_Key)parentDataSet.getEntity("Form_Key",key);
            }
            else {
                BeanPredicate formKeyFieldFkPredicate = Form_Key.keyIdEqual(keyId);
                formKeyFieldFkEntity = (Form_Key)parentDataSet.getEntity(formKeyFieldFkPredicate);
            }
        }
        // When no match is found, the previous keyIdBean is kept and no relation index is updated.
        if(formKeyFieldFkEntity != null) {
            setKeyIdBean(formKeyFieldFkEntity) ;
            parentDataSet.updateRelationIndex(formKeyFieldFkEntity,this,"KEY_ID");
        }
        Form_Component formKeyFieldFk1Entity  = null;
        if(formComponentId != null) {
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
                formKeyFieldFk1Entity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
            }
            else {
                BeanPredicate formKeyFieldFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
                formKeyFieldFk1Entity = (Form_Component)parentDataSet.getEntity(formKeyFieldFk1Predicate);
            }
        }
        if(formKeyFieldFk1Entity != null) {
            setFormComponentIdBean(formKeyFieldFk1Entity) ;
            parentDataSet.updateRelationIndex(formKeyFieldFk1Entity,this,"FORM_COMPONENT_ID");
        }
    }
    @Override
    public boolean evaluate(final String colName,final Object colValue,final int comparator){
        // Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
        // 7 less, 8 in, 9 not in. They are the same codes the static predicate factories below
        // pass.
        if("KEY_ID".equals(colName))
        {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(getKeyId(),colValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getKeyId(),colValue);
                case 4:
                    // Range comparisons cast colValue to the column's type, so a value of another
                    // type throws ClassCastException. For codes 8 and 9 it must be a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(getKeyId(),(Long)colValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getKeyId(),(Long)colValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getKeyId(),(Long)colValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getKeyId(),(Long)colValue);
                case 8:
                    return BeanPredicateUtil.in(getKeyId(),(Collection)colValue);
                case 9:
                    return BeanPredicateUtil.notIn(getKeyId(),(Collection)colValue);
                // Codes 2 and 3, and any other unlisted code, always give false.
                default:
                    return false;
            }
        }
        else if("SEQUENCE_NO".equals(colName))
        {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(getSequenceNo(),colValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getSequenceNo(),colValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getSequenceNo(),(Integer)colValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getSequenceNo(),(Integer)colValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSequenceNo(),(Integer)colValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getSequenceNo(),(Integer)colValue);
                case 8:
                    return BeanPredicateUtil.in(getSequenceNo(),(Collection)colValue);
                case 9:
                    return BeanPredicateUtil.notIn(getSequenceNo(),(Collection)colValue);
                default:
                    return false;
            }
        }
        else if("FORM_COMPONENT_ID".equals(colName))
        {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(getFormComponentId(),colValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getFormComponentId(),colValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)colValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)colValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)colValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)colValue);
                case 8:
                    return BeanPredicateUtil.in(getFormComponentId(),(Collection)colValue);
                case 9:
                    return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)colValue);
                default:
                    return false;
            }
        }
        // A column name outside the three known ones always gives false.
        return false;
    }
    @Override
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        }
        if(this == object) {
            return true;
        }
        // Equality uses only the primary key fields. Two beans that differ only in formComponentId
        // are equal.
        if(!(object instanceof Form_Key_Field)) {
            return false;
        }
        Form_Key_Field passedForm_Key_Field = (Form_Key_Field)object;
        // A null key field equals only another null one. It does not match a present value.
        boolean isPassedKeyIdNull = passedForm_Key_Field.getKeyId()==null;
        boolean isThisKeyIdNull = keyId== null;
        if(!isPassedKeyIdNull && !isThisKeyIdNull) {
            if(!passedForm_Key_Field.getKeyId().equals(keyId)) {
                return false;
            }
        }
        else if(isPassedKeyIdNull != isThisKeyIdNull) {
            return false;
        }
        boolean isPassedSequenceNoNull = passedForm_Key_Field.getSequenceNo()==null;
        boolean isThisSequenceNoNull = sequenceNo== null;
        if(!isPassedSequenceNoNull && !isThisSequenceNoNull) {
            if(!passedForm_Key_Field.getSequenceNo().equals(sequenceNo)) {
                return false;
            }
        }
        else if(isPassedSequenceNoNull != isThisSequenceNoNull) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Key fields should be set before the first call. Once the sum is computed, later calls to
        // setKeyId or setSequenceNo do not change it. A null field adds nothing; for example,
        // keyId 7 with a null sequenceNo gives -1 + 7 = 6.
        if(hashCode == -1) {
            if(keyId != null) {
                hashCode += keyId.hashCode();
            }
            if(sequenceNo != null) {
                hashCode += sequenceNo.hashCode();
            }
        }
        return hashCode;
    }
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append( equal );
        sb.append( "{" );
        sb.append( "KEY_ID" );
        sb.append( equal );
        sb.append( getKeyId() );
        sb.append( comma );
        sb.append( "SEQUENCE_NO" );
        sb.append( equal );
        sb.append( getSequenceNo() );
        sb.append( comma );
        sb.append( "FORM_COMPONENT_ID" );
        sb.append( equal );
        sb.append( getFormComponentId() );
        sb.append( "}" );
        return sb.toString();
    }
    /*
        * Each column is preceded by a marker byte: 'p' for a null value, 's' for a present one.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fields are written in the fixed order keyId, sequenceNo, formComponentId, and
        // readExternal must read them in the same order. All three present take 9 + 5 + 9 = 23
        // bytes; all null take 3. The parent data set, the related beans and the cached hash are
        // not written.
        if(keyId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(keyId);
        }
        if(sequenceNo == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(sequenceNo);
        }
        if(formComponentId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
    }
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' is read as a present value. A null column leaves the field as
        // it was before the read.
        if(in.readByte() != 'p') {
            keyId = in.readLong();
        }
        if(in.readByte() != 'p') {
            sequenceNo = in.readInt();
        }
        if(in.readByte() != 'p') {
            formComponentId = in.readLong();
        }
    }
    /*
        * This method allows to create BeanPredicate for KeyId corresponding, to the specified primitive value.
     */
    public static BeanPredicate keyIdEqual(Long keyId) {
        // The predicate factories name this table and pass the comparator codes listed in
        // evaluate. The In and NotIn variants take a List.
        return new BeanPredicate("Form_Key_Field","KEY_ID",keyId,0);
    }
    /*
        * This method allows to create BeanPredicate for KeyId corresponding, to the specified primitive value.
     */
    public static BeanPredicate keyIdGreaterThanOrEqual(Long keyId) {
        return new BeanPredicate("Form_Key_Field","KEY_ID",keyId,4);
    }
    /*
        * This method allows to create BeanPredicate for KeyId corresponding, to the specified primitive value.
     */
    public static BeanPredicate keyIdGreaterThan(Long keyId) {
        return new BeanPredicate("Form_Key_Field","KEY_ID",keyId,5);
    }
    /*
        * This method allows to create BeanPredicate for KeyId corresponding, to the specified values.
     */
    public static BeanPredicate keyIdIn(List<Long> keyId) {
        return new BeanPredicate("Form_Key_Field","KEY_ID",keyId,8);
    }
    /*
        * This method allows to create BeanPredicate for KeyId corresponding, to the specified primitive value.
     */
    public static BeanPredicate keyIdLessThanOrEqual(Long keyId) {
        return new BeanPredicate("Form_Key_Field","KEY_ID",keyId,6);
    }
    /*
        * This method allows to create BeanPredicate for KeyId corresponding, to the specified primitive value.
     */
    public static BeanPredicate keyIdLessThan(Long keyId) {
        return new BeanPredicate("Form_Key_Field","KEY_ID",keyId,7);
    }
    /*
        * This method allows to create BeanPredicate for KeyId corresponding, to the specified primitive value.
     */
    public static BeanPredicate keyIdNotEqual(Long keyId) {
        return new BeanPredicate("Form_Key_Field","KEY_ID",keyId,1);
    }
    /*
        * This method allows to create BeanPredicate for KeyId corresponding, to the specified values.
     */
    public static BeanPredicate keyIdNotIn(List<Long> keyId) {
        return new BeanPredicate("Form_Key_Field","KEY_ID",keyId,9);
    }
    /*
        * This method allows to create BeanPredicate for SequenceNo corresponding, to the specified primitive value.
     */
    public static BeanPredicate sequenceNoEqual(Integer sequenceNo) {
        return new BeanPredicate("Form_Key_Field","SEQUENCE_NO",sequenceNo,0);
    }
    /*
        * This method allows to create BeanPredicate for SequenceNo corresponding, to the specified primitive value.
     */
    public static BeanPredicate sequenceNoGreaterThanOrEqual(Integer sequenceNo) {
        return new BeanPredicate("Form_Key_Field","SEQUENCE_NO",sequenceNo,4);
    }
    /*
        * This method allows to create BeanPredicate for SequenceNo corresponding, to the specified primitive value.
     */
    public static BeanPredicate sequenceNoGreaterThan(Integer sequenceNo) {
        return new BeanPredicate("Form_Key_Field","SEQUENCE_NO",sequenceNo,5);
    }
    /*
        * This method allows to create BeanPredicate for SequenceNo corresponding, to the specified values.
     */
    public static BeanPredicate sequenceNoIn(List<Integer> sequenceNo) {
        return new BeanPredicate("Form_Key_Field","SEQUENCE_NO",sequenceNo,8);
    }
    /*
        * This method allows to create BeanPredicate for SequenceNo corresponding, to the specified primitive value.
     */
    public static BeanPredicate sequenceNoLessThanOrEqual(Integer sequenceNo) {
        return new BeanPredicate("Form_Key_Field","SEQUENCE_NO",sequenceNo,6);
    }
    /*
        * This method allows to create BeanPredicate for SequenceNo corresponding, to the specified primitive value.
     */
    public static BeanPredicate sequenceNoLessThan(Integer sequenceNo) {
        return new BeanPredicate("Form_Key_Field","SEQUENCE_NO",sequenceNo,7);
    }
    /*
        * This method allows to create BeanPredicate for SequenceNo corresponding, to the specified primitive value.
     */
    public static BeanPredicate sequenceNoNotEqual(Integer sequenceNo) {
        return new BeanPredicate("Form_Key_Field","SEQUENCE_NO",sequenceNo,1);
    }
    /*
        * This method allows to create BeanPredicate for SequenceNo corresponding, to the specified values.
     */
    public static BeanPredicate sequenceNoNotIn(List<Integer> sequenceNo) {
        return new BeanPredicate("Form_Key_Field","SEQUENCE_NO",sequenceNo,9);
    }
    /*
        * This method allows to create BeanPredicate for FormComponentId corresponding, to the specified primitive value.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId) {
        return new BeanPredicate("Form_Key_Field","FORM_COMPONENT_ID",formComponentId,0);
    }
    /*
        * This method allows to create BeanPredicate for FormComponentId corresponding, to the specified primitive value.
     */
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_Key_Field","FORM_COMPONENT_ID",formComponentId,4);
    }
    /*
        * This method allows to create BeanPredicate for FormComponentId corresponding, to the specified primitive value.
     */
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
        return new BeanPredicate("Form_Key_Field","FORM_COMPONENT_ID",formComponentId,5);
    }
    /*
        * This method allows to create BeanPredicate for FormComponentId corresponding, to the specified values.
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_Key_Field","FORM_COMPONENT_ID",formComponentId,8);
    }
    /*
        * This method allows to create BeanPredicate for FormComponentId corresponding, to the specified primitive value.
     */
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_Key_Field","FORM_COMPONENT_ID",formComponentId,6);
    }
    /*
        * This method allows to create BeanPredicate for FormComponentId corresponding, to the specified primitive value.
     */
    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
        return new BeanPredicate("Form_Key_Field","FORM_COMPONENT_ID",formComponentId,7);
    }
    /*
        * This method allows to create BeanPredicate for FormComponentId corresponding, to the specified primitive value.
     */
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("Form_Key_Field","FORM_COMPONENT_ID",formComponentId,1);
    }
    /*
        * This method allows to create BeanPredicate for FormComponentId corresponding, to the specified values.
     */
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_Key_Field","FORM_COMPONENT_ID",formComponentId,9);
    }
    /*
        * This method allows to create Join between Form_Key and Form_Key_Field entities.
    */
    public static Join getKeyIdJoin(int join_type) {
            // Form_Key is the base table and Form_Key_Field the referring one, joined on KEY_ID.
            // The reversed form swaps the two tables.
            String[] baseColumn = { "KEY_ID" };//No I18N
            String[] refColumn = { "KEY_ID" };//No I18N
            Join join = new Join("Form_Key","Form_Key_Field",baseColumn,refColumn,join_type);
            return join;
    }
    /*
        * This method allows to create Join between Form_Key_Field and Form_Key entities.
    */
    public static Join getReversedKeyIdJoin(int join_type) {
            String[] refColumn = { "KEY_ID" };//No I18N
            String[] baseColumn = { "KEY_ID" };//No I18N
            Join join = new Join("Form_Key_Field","Form_Key",baseColumn,refColumn,join_type);
            return join;
    }
    /*
        * This method allows to create Join between Form_Key and Form_Key_Field entities with aliases specified.
    */
    public static Join getKeyIdJoin(int join_type, String baseTableAlias, String referencedEntityAlias) {
            String[] baseColumn = { "KEY_ID" };//No I18N
            String[] refColumn = { "KEY_ID" };//No I18N
            // A null or empty alias gives a table with no alias.
            Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Key",baseTableAlias) : new Table("Form_Key");
            Table referredTable = (referencedEntityAlias != null && !referencedEntityAlias.isEmpty()) ? new Table("Form_Key_Field",referencedEntityAlias) : new Table("Form_Key_Field");
            Join join_with_alias = new Join(baseTable,referredTable,baseColumn,refColumn,join_type);
            return join_with_alias;
    }
    /*
        * This method allows to create Join between Form_Key_Field and Form_Key entities with aliases specified.
    */
    public static Join getReversedKeyIdJoin(int join_type, String baseTableAlias, String referencedEntityAlias) {
            String[] refColumn = { "KEY_ID" };//No I18N
            String[] baseColumn = { "KEY_ID" };//No I18N
            // In the reversed form, baseTableAlias names Form_Key_Field and referencedEntityAlias
            // names Form_Key. In every form, baseTableAlias applies to the join's first table.
            Table baseTable = (referencedEntityAlias != null && !referencedEntityAlias.isEmpty()) ? new Table("Form_Key",referencedEntityAlias) : new Table("Form_Key");
            Table referredTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Key_Field",baseTableAlias) : new Table("Form_Key_Field");
            Join join_with_alias = new Join(referredTable,baseTable,baseColumn,refColumn,join_type);
            return join_with_alias;
    }
    /*
        * This method allows to create Join between Form_Component and Form_Key_Field entities.
    */
    public static Join getFormComponentIdJoin(int join_type) {
            String[] baseColumn = { "FORM_COMPONENT_ID" };//No I18N
            String[] refColumn = { "FORM_COMPONENT_ID" };//No I18N
            Join join = new Join("Form_Component","Form_Key_Field",baseColumn,refColumn,join_type);
            return join;
    }
    /*
        * This method allows to create Join between Form_Key_Field and Form_Component entities.
    */
    public static Join getReversedFormComponentIdJoin(int join_type) {
            String[] refColumn = { "FORM_COMPONENT_ID" };//No I18N
            String[] baseColumn = { "FORM_COMPONENT_ID" };//No I18N
            Join join = new Join("Form_Key_Field","Form_Component",baseColumn,refColumn,join_type);
            return join;
    }
    /*
        * This method allows to create Join between Form_Component and Form_Key_Field entities with aliases specified.
    */
    public static Join getFormComponentIdJoin(int join_type, String baseTableAlias, String referencedEntityAlias) {
            String[] baseColumn = { "FORM_COMPONENT_ID" };//No I18N
            String[] refColumn = { "FORM_COMPONENT_ID" };//No I18N
            Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
            Table referredTable = (referencedEntityAlias != null && !referencedEntityAlias.isEmpty()) ? new Table("Form_Key_Field",referencedEntityAlias) : new Table("Form_Key_Field");
            Join join_with_alias = new Join(baseTable,referredTable,baseColumn,refColumn,join_type);
            return join_with_alias;
    }
    /*
        * This method allows to create Join between Form_Key_Field and Form_Component entities with aliases specified.
    */
    public static Join getReversedFormComponentIdJoin(int join_type, String baseTableAlias, String referencedEntityAlias) {
            String[] refColumn = { "FORM_COMPONENT_ID" };//No I18N
            String[] baseColumn = { "FORM_COMPONENT_ID" };//No I18N
            Table baseTable = (referencedEntityAlias != null && !referencedEntityAlias.isEmpty()) ? new Table("Form_Component",referencedEntityAlias) : new Table("Form_Component");
            Table referredTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Key_Field",baseTableAlias) : new Table("Form_Key_Field");
            Join join_with_alias = new Join(referredTable,baseTable,baseColumn,refColumn,join_type);
            return join_with_alias;
    }
}
