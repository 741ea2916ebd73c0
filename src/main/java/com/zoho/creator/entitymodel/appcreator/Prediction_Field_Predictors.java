/*
 * Maps one row of the Prediction_Field_Predictors table to a Java object that lives inside an
 * EntityDataSet; the row is keyed by FORM_COMPONENT_ID and SEQUENCE_NUMBER and also carries a
 * PREDICTOR_FORM_COMPONENT_ID. Values arrive through either update method. After that,
 * updateRelations uses the parent data set to attach the matching Zia_Field and Form_Component
 * records and to register those links in the set's relation index. Only the two key columns drive
 * equals, hashCode, getPrimaryKey and the database Criteria, so records with the same key count as
 * the same record. Static helpers build in-memory BeanPredicates and SQL Joins against the two
 * referenced tables, and evaluate applies the same operator codes to a single instance. The three
 * column values, but not the linked records or the data set, travel through a compact
 * Externalizable format.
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

public class Prediction_Field_Predictors
        implements Entity, Externalizable
{
    /**
     * Java serialization checks this against the value in the reading side's class, so changing it
     * makes streams written with the old value unreadable.
     */
    static final long serialVersionUID = 676319672L;

    /**
     * Cache for hashCode. The value -1 means not yet computed, and it is also the starting value
     * that the key hashes are added to.
     */
    private int hashCode = -1;

    /**
     * Data set that owns this record. updateRelations looks the referenced records up through it,
     * and writeExternal does not write it.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable requires this public no-arg constructor: deserialization creates the object
     * through it and then calls readExternal, so parentDataSet stays null until setParentDataSet
     * is called.
     */
    public Prediction_Field_Predictors() {hashCode = -1;}

    public Prediction_Field_Predictors(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values from source. The linked Zia_Field and Form_Component
     * objects are not carried over, so updateRelations must run against the new data set to link
     * them again.
     */
    public Prediction_Field_Predictors(EntityDataSet parentDataSet, Prediction_Field_Predictors source) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        formComponentId = source.getFormComponentId();
        sequenceNumber = source.getSequenceNumber();
        predictorFormComponentId = source.getPredictorFormComponentId();
    }

    /**
     * Value-type key built from the two primary key columns, used to look this record up in an
     * EntityDataSet. When both key fields are set, its hash matches the entity's own hashCode: for
     * (10, 3) both give -1 + 10 + 3 = 12.
     */
    public static class PredictionFieldPredictorsEntityKey
            implements EntityKey
    {
        private final long formComponentId;
        private final int sequenceNumber;

        private final int hashcode;

        /**
         * Takes the key values by position, FORM_COMPONENT_ID first and SEQUENCE_NUMBER second, as
         * getPrimaryKey passes them. Any other count throws. A null element throws
         * NullPointerException on unboxing, and a value of the wrong boxed type throws
         * ClassCastException.
         */
        protected PredictionFieldPredictorsEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.formComponentId = (Long) pkColArray[0];
            this.sequenceNumber = (Integer) pkColArray[1];

            // Starts at -1 and adds both hashes, the same formula the entity's hashCode uses, so a
            // key and an entity with equal fields hash alike; integer overflow simply wraps.
            int hashValue = -1;
            hashValue += ((Long) formComponentId).hashCode();
            hashValue += ((Integer) sequenceNumber).hashCode();
            hashcode = hashValue;
        }

        /**
         * Gives the same hash as the varargs constructor, but takes primitive arguments, so no
         * count, null or type check is needed.
         */
        public PredictionFieldPredictorsEntityKey(long formComponentId,int sequenceNumber) {
            this.formComponentId = formComponentId;
            this.sequenceNumber = sequenceNumber;

            int hashValue = -1;
            hashValue += ((Long) formComponentId).hashCode();
            hashValue += ((Integer) sequenceNumber).hashCode();
            hashcode = hashValue;

        }

        /**
         * Two keys are equal exactly when both primitive fields match under ==; no boxing is
         * involved.
         */
        @Override
        public boolean equals(Object object)
        {
            if(object == null)
                return false;
            if(this == object)
                return true;

            if(!(object instanceof PredictionFieldPredictorsEntityKey))
            {
                return false;
            }
            PredictionFieldPredictorsEntityKey passedEntityKey = (PredictionFieldPredictorsEntityKey) object;
            if(this.formComponentId != passedEntityKey.formComponentId)
                return false;
            if(this.sequenceNumber != passedEntityKey.sequenceNumber)
                return false;

            return true;
        }

        @Override
        public int hashCode()
        {
            return hashcode;
        }

        /**
         * Renders the key as [formComponentId,sequenceNumber], for example [10,3].
         */
        public String toString()
        {
            final StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(formComponentId);
            sb.append(comma);
            sb.append(sequenceNumber);
            sb.append(rightBrace);

            return sb.toString();
        }
    }

    /**
     * Delegates to the copy constructor, so the copy holds only column values and needs
     * updateRelations before its beans are set.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Prediction_Field_Predictors(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Prediction_Field_Predictors";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The boxed fields go into an array and the key constructor unboxes them, so calling this
     * while either key field is null throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        Object[] pkValues = {formComponentId,sequenceNumber};
        return new PredictionFieldPredictorsEntityKey(pkValues);
    }

    /**
     * Builds a Row holding only the two key columns, which is enough to identify the record in the
     * table; PREDICTOR_FORM_COMPONENT_ID is left out.
     */
    public Row getRowWithPK() {
        Row row = new Row("Prediction_Field_Predictors");
        row.set("FORM_COMPONENT_ID",this.formComponentId);
        row.set("SEQUENCE_NUMBER",this.sequenceNumber);
        return row;
    }

    /**
     * ANDs one Criteria per key column. Each uses comparison code 0, the same code the Equal
     * predicate factories below use for the in-memory form.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column FORM_COMPONENT_IDColumn = new Column("Prediction_Field_Predictors", "FORM_COMPONENT_ID");
        pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
        Column SEQUENCE_NUMBERColumn = new Column("Prediction_Field_Predictors", "SEQUENCE_NUMBER");
        pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn, this.sequenceNumber, 0));
        return pkCriteria;
    }

    /**
     * Key column names in the table. getPKColumnDetails returns this array itself, so a caller
     * that writes into it also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"FORM_COMPONENT_ID","SEQUENCE_NUMBER"};

    private Long formComponentId;
    private Integer sequenceNumber;
    private Long predictorFormComponentId;
    /**
     * Linked Zia_Field record whose FORM_COMPONENT_ID equals formComponentId. Only updateRelations
     * or the setter sets it, and equals, hashCode and serialization leave it out.
     */
    private Zia_Field formComponentIdBean;
    /**
     * Linked Form_Component record whose FORM_COMPONENT_ID equals predictorFormComponentId. Like
     * the other bean, it is kept out of equals, hashCode and serialization.
     */
    private Form_Component predictorFormComponentIdBean;
    
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only when every name given is a key column; order and count do not matter. For
     * example, isPrimaryKey("SEQUENCE_NUMBER") is true and
     * isPrimaryKey("PREDICTOR_FORM_COMPONENT_ID") is false. A call with no names returns true
     * because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for (int i = 0;i<keys.length;i++ ){
            if(!ArrayUtils.contains(pkColumns,keys[i]))
                return false;
        }
        return true;
    }

    /**
     * Maps a column name to its getter, matching names case-sensitively. An unknown name also
     * returns null, so a null result does not tell an unset column from a wrong name.
     */
    public Object get(String columnName) {
        if("FORM_COMPONENT_ID".equals(columnName))
            return getFormComponentId();
        if("SEQUENCE_NUMBER".equals(columnName))
            return getSequenceNumber();
        if("PREDICTOR_FORM_COMPONENT_ID".equals(columnName))
            return getPredictorFormComponentId();
        return null;
    }

    public void setFormComponentId(Long formComponentId)
    {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId()
    {
        return formComponentId;
    }

    public void setSequenceNumber(Integer sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }

    public Integer getSequenceNumber()
    {
        return sequenceNumber;
    }

    public void setPredictorFormComponentId(Long predictorFormComponentId)
    {
        this.predictorFormComponentId = predictorFormComponentId;
    }

    public Long getPredictorFormComponentId()
    {
        return predictorFormComponentId;
    }

    public void setFormComponentIdBean(Zia_Field formComponentIdBean)
    {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Zia_Field getFormComponentIdBean()
    {
        return formComponentIdBean;
    }

    public void setPredictorFormComponentIdBean(Form_Component predictorFormComponentIdBean)
    {
        this.predictorFormComponentIdBean = predictorFormComponentIdBean;
    }

    public Form_Component getPredictorFormComponentIdBean()
    {
        return predictorFormComponentIdBean;
    }

    /**
     * Combines the two Equal predicates with commons-collections allPredicate, which passes an
     * object only when both predicates match.
     */
    public static Predicate getPKPredicate(Long formComponentId, Integer sequenceNumber) {
        return PredicateUtils.allPredicate
                (
                        new Predicate[]{formComponentIdEqual(formComponentId), sequenceNumberEqual(sequenceNumber)}
                );
    }
    
    /**
     * Overwrites all three fields from a persistence Row. A null row is ignored, and a row from
     * another table throws before any field changes. The casts throw ClassCastException if a
     * column holds another type.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null)
            return;
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
        setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
        setPredictorFormComponentId((Long)row.get("PREDICTOR_FORM_COMPONENT_ID"));
    }

    /**
     * Reads columns by position: 0 is FORM_COMPONENT_ID, 1 is SEQUENCE_NUMBER and 2 is
     * PREDICTOR_FORM_COMPONENT_ID. A null row is ignored, and a row from another table throws.
     */
    public void update(EntityRow row) throws SQLException {
        if(row != null)
        {
            if (!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // A full row overwrites every field. Otherwise only the columns that are present are
            // set and the rest keep their current values, so a partial row merges into this
            // object.
            if(row.allColumnValuesPresent())
            {
                setFormComponentId((Long) row.get(0));
                setSequenceNumber((Integer) row.get(1));
                setPredictorFormComponentId((Long) row.get(2));
            }
            else
            {
                if (row.isColumnValuePresent(0))
                    setFormComponentId((Long) row.get(0));
                if (row.isColumnValuePresent(1))
                    setSequenceNumber((Integer) row.get(1));
                if (row.isColumnValuePresent(2))
                    setPredictorFormComponentId((Long) row.get(2));
            }
        }
    }

    /**
     * Resolves both foreign keys against parentDataSet and stores each record found as a bean,
     * then registers the link in the data set's relation index under the column name. A null id or
     * a missing record leaves the existing bean untouched. parentDataSet must be set whenever
     * either id is non-null.
     */
    @Override
    public void updateRelations()
    {
        BeanPredicate predictionFieldPredictorsFk1Predicate = null;
        Zia_Field predictionFieldPredictorsFk1Entity = null;
        if(this.formComponentId != null)
        {
            // When FORM_COMPONENT_ID is Zia_Field's key, the record is fetched directly by key.
            // Otherwise a predicate on that column is handed to the data set instead.
            if(Zia_Field.isPrimaryKey("FORM_COMPONENT_ID")){
                EntityKey key = new Zia_Field.ZiaFieldEntityKey(this.formComponentId);
                predictionFieldPredictorsFk1Entity = (Zia_Field) parentDataSet.getEntity("Zia_Field" , key);
            }
            else{
                predictionFieldPredictorsFk1Predicate = Zia_Field.formComponentIdEqual(this.formComponentId);
                predictionFieldPredictorsFk1Entity = (Zia_Field) parentDataSet.getEntity(predictionFieldPredictorsFk1Predicate);
            }
        }
        if(predictionFieldPredictorsFk1Entity != null)
        {
            setFormComponentIdBean(predictionFieldPredictorsFk1Entity);
            // Records that this row refers to the Zia_Field record through FORM_COMPONENT_ID.
            parentDataSet.updateRelationIndex(predictionFieldPredictorsFk1Entity, this, "FORM_COMPONENT_ID");
        }
        BeanPredicate predictionFieldPredictorsFk2Predicate = null;
        Form_Component predictionFieldPredictorsFk2Entity = null;
        if(this.predictorFormComponentId != null)
        {
            // Makes the same choice as above for Form_Component, using this row's
            // PREDICTOR_FORM_COMPONENT_ID as that table's FORM_COMPONENT_ID.
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
                EntityKey key = new Form_Component.FormComponentEntityKey(this.predictorFormComponentId);
                predictionFieldPredictorsFk2Entity = (Form_Component) parentDataSet.getEntity("Form_Component" , key);
            }
            else{
                predictionFieldPredictorsFk2Predicate = Form_Component.formComponentIdEqual(this.predictorFormComponentId);
                predictionFieldPredictorsFk2Entity = (Form_Component) parentDataSet.getEntity(predictionFieldPredictorsFk2Predicate);
            }
        }
        if(predictionFieldPredictorsFk2Entity != null)
        {
            setPredictorFormComponentIdBean(predictionFieldPredictorsFk2Entity);
            // The link is stored under PREDICTOR_FORM_COMPONENT_ID, the column in this table that
            // holds it.
            parentDataSet.updateRelationIndex(predictionFieldPredictorsFk2Entity, this, "PREDICTOR_FORM_COMPONENT_ID");
        }
    }

    /**
     * Tests one column of this object against value, using the same codes as the predicate
     * factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in. Any other code, including 2 and 3, and any unknown column give false.
     * For codes 4 to 9 the value must be the column's boxed type or a Collection, or the cast
     * throws ClassCastException.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if("FORM_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getFormComponentId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getFormComponentId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) value);
                case 8 :
                    return BeanPredicateUtil.in((Long) getFormComponentId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn((Long) getFormComponentId(), (Collection) value);
            }
        }
        else if("SEQUENCE_NUMBER".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getSequenceNumber(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) value);
                case 8 :
                    return BeanPredicateUtil.in((Integer) getSequenceNumber(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn((Integer) getSequenceNumber(), (Collection) value);
            }
        }
        else if("PREDICTOR_FORM_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getPredictorFormComponentId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getPredictorFormComponentId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getPredictorFormComponentId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getPredictorFormComponentId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getPredictorFormComponentId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getPredictorFormComponentId(), (Long) value);
                case 8 :
                    return BeanPredicateUtil.in((Long) getPredictorFormComponentId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn((Long) getPredictorFormComponentId(), (Collection) value);
            }
        }
        return false;
    }

    /**
     * Equality uses only the two key columns, which matches hashCode. PREDICTOR_FORM_COMPONENT_ID
     * and the beans are ignored, and two nulls in the same key column count as equal.
     */
    @Override
    public boolean equals(Object object) {

        if (object == null)  return false;
        if (this == object) return true;
    
        if (!(object instanceof Prediction_Field_Predictors)) return false;
    
        Prediction_Field_Predictors passedPrediction_Field_Predictors = (Prediction_Field_Predictors) object;

        // If both values are set, they are compared. If exactly one is null, the objects are
        // unequal. If both are null, the check moves on to the next column.
        boolean isPassedFormComponentIdNull = passedPrediction_Field_Predictors.getFormComponentId()==null;
        boolean isThisFormComponentIdNull = this.formComponentId==null;
        if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull )
        {
            if (!passedPrediction_Field_Predictors.getFormComponentId().equals(this.formComponentId))
                return false;
        }
        else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
        {
            return false;
        }

        boolean isPassedSequenceNumberNull = passedPrediction_Field_Predictors.getSequenceNumber()==null;
        boolean isThisSequenceNumberNull = this.sequenceNumber==null;
        if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull )
        {
            if (!passedPrediction_Field_Predictors.getSequenceNumber().equals(this.sequenceNumber))
                return false;
        }
        else if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
        {
            return false;
        }

        return true;
    }

    /**
     * Computed once from the key columns and cached in hashCode. With formComponentId 10 and
     * sequenceNumber 3, the result is -1 + 10 + 3 = 12. If both are null the value stays -1, so it
     * is recomputed on every call. The setters do not reset the cache, so changing a key after the
     * first call keeps the earlier hash.
     */
    @Override
    public int hashCode() {
        if (hashCode == -1) {
            if (this.formComponentId != null) {
                hashCode += this.formComponentId.hashCode();
            }
            if (this.sequenceNumber != null) {
                hashCode += this.sequenceNumber.hashCode();
            }
        }

        return hashCode;
    }

    /**
     * Renders all three columns, for example
     * Prediction_Field_Predictors={FORM_COMPONENT_ID=10,SEQUENCE_NUMBER=3,PREDICTOR_FORM_COMPONENT_ID=null}.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(getSequenceNumber());
        sb.append(comma);
        sb.append("PREDICTOR_FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getPredictorFormComponentId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the three columns in a fixed order, each as a marker byte: 'p' for null, or 's'
     * followed by the long or int value. A record with all values set takes 3 + 8 + 4 + 8 = 23
     * bytes; one with all values null takes 3 bytes. The beans, parentDataSet and the hash cache
     * are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if(formComponentId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
        if(sequenceNumber == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(sequenceNumber);
        }
        if(predictorFormComponentId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(predictorFormComponentId);
        }
    }

    /**
     * Must read in the same order that writeExternal wrote. Any marker other than 'p' is taken as
     * a present value. A field whose marker is 'p' keeps the value it already had, which is null
     * for an object built by the no-arg constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte()!='p')
            formComponentId = in.readLong();
        if(in.readByte()!='p')
            sequenceNumber = in.readInt();
        if(in.readByte()!='p')
            predictorFormComponentId = in.readLong();
    }

    /**
     * Factory for the in-memory predicate on FORM_COMPONENT_ID with code 0. The other factories
     * differ only in column and code, and those codes match the ones evaluate handles.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "FORM_COMPONENT_ID", formComponentId, 5);
    }

    /**
     * In and NotIn take a List of values and use codes 8 and 9; evaluate casts such a value to
     * Collection.
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors" , "FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors" , "FORM_COMPONENT_ID", formComponentId, 9);
    }

    /**
     * Same pattern for SEQUENCE_NUMBER, with Integer values.
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "SEQUENCE_NUMBER", sequenceNumber, 0);
    }

    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "SEQUENCE_NUMBER", sequenceNumber, 4);
    }

    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "SEQUENCE_NUMBER", sequenceNumber, 5);
    }

    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
    {
        return new BeanPredicate("Prediction_Field_Predictors" , "SEQUENCE_NUMBER", sequenceNumber, 8);
    }

    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "SEQUENCE_NUMBER", sequenceNumber, 6);
    }

    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "SEQUENCE_NUMBER", sequenceNumber, 7);
    }

    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "SEQUENCE_NUMBER", sequenceNumber, 1);
    }

    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
    {
        return new BeanPredicate("Prediction_Field_Predictors" , "SEQUENCE_NUMBER", sequenceNumber, 9);
    }

    /**
     * Same pattern for PREDICTOR_FORM_COMPONENT_ID, the column that links to Form_Component.
     */
    public static BeanPredicate predictorFormComponentIdEqual(Long predictorFormComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID", predictorFormComponentId, 0);
    }

    public static BeanPredicate predictorFormComponentIdGreaterThanOrEqual(Long predictorFormComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID", predictorFormComponentId, 4);
    }

    public static BeanPredicate predictorFormComponentIdGreaterThan(Long predictorFormComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID", predictorFormComponentId, 5);
    }

    public static BeanPredicate predictorFormComponentIdIn(List<Long> predictorFormComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors" , "PREDICTOR_FORM_COMPONENT_ID", predictorFormComponentId, 8);
    }

    public static BeanPredicate predictorFormComponentIdLessThanOrEqual(Long predictorFormComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID", predictorFormComponentId, 6);
    }

    public static BeanPredicate predictorFormComponentIdLessThan(Long predictorFormComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID", predictorFormComponentId, 7);
    }

    public static BeanPredicate predictorFormComponentIdNotEqual(Long predictorFormComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors", "PREDICTOR_FORM_COMPONENT_ID", predictorFormComponentId, 1);
    }

    public static BeanPredicate predictorFormComponentIdNotIn(List<Long> predictorFormComponentId)
    {
        return new BeanPredicate("Prediction_Field_Predictors" , "PREDICTOR_FORM_COMPONENT_ID", predictorFormComponentId, 9);
    }

    /**
     * Join with Zia_Field as base and this table as referenced, matching FORM_COMPONENT_ID on both
     * sides; joinType is passed through unchanged.
     */
    public static Join getFormComponentIdJoin(int joinType)
    {
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        String refColumns[]  = {"FORM_COMPONENT_ID"};
        return new Join("Zia_Field", "Prediction_Field_Predictors", baseColumns, refColumns , joinType);
    }

    /**
     * Uses the same column pair with the roles swapped: this table is the base and Zia_Field is
     * referenced.
     */
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
        String refColumns[] = {"FORM_COMPONENT_ID"};
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        return new Join("Prediction_Field_Predictors" , "Zia_Field",  baseColumns, refColumns ,joinType);
    }

    /**
     * Alias variant: a null or empty alias gives the plain table name, so only the tables given an
     * alias are renamed in the query.
     */
    public static Join getFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias)
    {
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        String refColumns[]  = {"FORM_COMPONENT_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zia_Field") : new Table("Zia_Field", baseTableAlias);
        Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Prediction_Field_Predictors") : new Table("Prediction_Field_Predictors", refTableAlias);
        return new Join(baseTable ,refTable, baseColumns, refColumns , joinType);
    }

    /**
     * Here baseTableAlias applies to this table and refTableAlias to Zia_Field, the opposite of
     * the unreversed alias variant.
     */
    public static Join getReversedFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias)
    {
        String refColumns[] = {"FORM_COMPONENT_ID"};
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zia_Field") : new Table("Zia_Field", refTableAlias)  ;
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Prediction_Field_Predictors") : new Table("Prediction_Field_Predictors", baseTableAlias);
        return new Join(baseTable , refTable,  baseColumns, refColumns ,joinType);
    }

    /**
     * Joins Form_Component's FORM_COMPONENT_ID to this table's PREDICTOR_FORM_COMPONENT_ID, the
     * second foreign key, so the two sides use different column names.
     */
    public static Join getPredictorFormComponentIdJoin(int joinType)
    {
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        String refColumns[]  = {"PREDICTOR_FORM_COMPONENT_ID"};
        return new Join("Form_Component", "Prediction_Field_Predictors", baseColumns, refColumns , joinType);
    }

    /**
     * Reversed form: this table's PREDICTOR_FORM_COMPONENT_ID is the base column, matched against
     * Form_Component's FORM_COMPONENT_ID.
     */
    public static Join getReversedPredictorFormComponentIdJoin(int joinType)
    {
        String refColumns[] = {"FORM_COMPONENT_ID"};
        String baseColumns[] = {"PREDICTOR_FORM_COMPONENT_ID"};
        return new Join("Prediction_Field_Predictors" , "Form_Component",  baseColumns, refColumns ,joinType);
    }

    /**
     * Alias variant of the predictor join. A null or empty alias leaves that table unaliased.
     */
    public static Join getPredictorFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias)
    {
        String baseColumns[] = {"FORM_COMPONENT_ID"};
        String refColumns[]  = {"PREDICTOR_FORM_COMPONENT_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", baseTableAlias);
        Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Prediction_Field_Predictors") : new Table("Prediction_Field_Predictors", refTableAlias);
        return new Join(baseTable ,refTable, baseColumns, refColumns , joinType);
    }

    /**
     * Here baseTableAlias names this table and refTableAlias names Form_Component.
     */
    public static Join getReversedPredictorFormComponentIdJoin(int joinType , String baseTableAlias , String refTableAlias)
    {
        String refColumns[] = {"FORM_COMPONENT_ID"};
        String baseColumns[] = {"PREDICTOR_FORM_COMPONENT_ID"};
        Table refTable  = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Form_Component") : new Table("Form_Component", refTableAlias)  ;
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Prediction_Field_Predictors") : new Table("Prediction_Field_Predictors", baseTableAlias);
        return new Join(baseTable , refTable,  baseColumns, refColumns ,joinType);
    }
}
