/*
 * Maps one row of the Open_Form_Prediction_Predictors table to an in-memory entity that belongs to
 * an EntityDataSet; a row is keyed by a form prediction model id plus a predictor sequence number
 * and also holds a predictor field id. Values arrive through update, either from a persistence Row
 * read by column name or from a positional EntityRow. updateRelations then uses the owning data
 * set to resolve the two foreign-key columns to their Open_Form_Prediction and
 * Zia_Prediction_Field entities and records each link in the set's relation index. Identity rests
 * on the two key columns: the nested key class, getPrimaryKey, getPrimaryKeyCriteria,
 * getRowWithPK, equals and hashCode use only them. Static factories build BeanPredicates and Joins
 * over the same column names, using operator codes that evaluate interprets. writeExternal and
 * readExternal stream the three columns in a fixed order.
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

/**
 * Entity for one predictor row. Its instance state is the parent data set, the three column
 * values, the two resolved related beans and a lazily computed hash.
 */
public class Open_Form_Prediction_Predictors implements Entity , Externalizable{
    /**
     * Java serialization checks this value when it reads a stream of this class, even though the
     * field data itself is written by writeExternal.
     */
    static final long serialVersionUID =1339197709L;

    /**
     * Composite key of the two primary-key columns. Its fields are final and its hash is fixed at
     * construction, so it can serve as a map key; equals and hashCode both use the two values.
     */
    public static class OpenFormPredictionPredictorsEntityKey implements EntityKey
        {
            private final int hashcode;
            private final long formPredictionModelId;
            private final int predictorFieldSeqNumber;

            /**
             * Builds the key from a varargs array in key-column order, model id first and then
             * sequence number. Each element is cast and unboxed, so a wrong type gives
             * ClassCastException and a null gives NullPointerException.
             */
            protected OpenFormPredictionPredictorsEntityKey(Object... pkColArray)
                    {
                // Exactly two values are required, one per key column; any other count is rejected
                // before the casts run.
                if(pkColArray.length!=2)
                {
                    throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
                }
                formPredictionModelId=(Long) pkColArray[0];
                predictorFieldSeqNumber=(Integer) pkColArray[1];
                // The hash is -1 plus both component hashes. For model id 5 and sequence 2 that is
                // -1 + 5 + 2 = 6, the same value the entity's hashCode gives for those columns.
                int helper=-1;
                helper+=Long.hashCode(formPredictionModelId);
                helper+=Integer.hashCode(predictorFieldSeqNumber);
                hashcode = helper;
            }


            /**
             * Primitive form of the key. It uses the same hash sum as the varargs constructor, so
             * both ways of building a key for the same values give equal keys with the same hash.
             */
            public OpenFormPredictionPredictorsEntityKey(long formPredictionModelIdVal, int predictorFieldSeqNumberVal)
                    {
                this.formPredictionModelId=formPredictionModelIdVal;
                this.predictorFieldSeqNumber=predictorFieldSeqNumberVal;
                int helper=-1;
                helper+=Long.hashCode(formPredictionModelId);
                helper+=Integer.hashCode(predictorFieldSeqNumber);
                hashcode = helper;
            }

            /**
             * A key is equal only to another key of this class with the same model id and the same
             * sequence number; both are primitives, so they are compared with !=.
             */
            public boolean equals(Object object)
                    {
                if(object==null)
                    return false;
                if(this==object)
                    return true;
                if(!(object instanceof OpenFormPredictionPredictorsEntityKey))
                    return false;
                OpenFormPredictionPredictorsEntityKey passedEntityKey=(OpenFormPredictionPredictorsEntityKey)object;
                if(this.formPredictionModelId!=passedEntityKey.formPredictionModelId)
                    return false;
                if(this.predictorFieldSeqNumber!=passedEntityKey.predictorFieldSeqNumber)
                    return false;
                return true;
            }

            public int hashCode()
                    {
                return hashcode;
            }

            /**
             * Formats the key as "[modelId,seq]", for example "[5,2]".
             */
            public String toString()
                    {
                StringBuilder sb=new StringBuilder();
                final String leftBrace="[";
                final String rightBrace="]";
                final String comma=",";
                sb.append(leftBrace);
                sb.append(formPredictionModelId);
                sb.append(comma);
                sb.append(predictorFieldSeqNumber);
                sb.append(rightBrace);
                return sb.toString();
            }
        }

        /**
         * A hash field of -1 marks the hash as not yet computed. The entity has no data set until
         * setParentDataSet is called.
         */
        public Open_Form_Prediction_Predictors()
                {
            hashCode=-1;
        }

        public Open_Form_Prediction_Predictors(EntityDataSet dataSet)
                {
            this.parentDataSet=dataSet;
            hashCode=-1;
        }

        /**
         * Copies only the three column values into a new entity bound to the given data set. The
         * related beans are not copied and the hash starts uncomputed again, so updateRelations
         * must run against the new set to relink the copy.
         */
        public Open_Form_Prediction_Predictors(EntityDataSet dataSet, Open_Form_Prediction_Predictors open_form_prediction_predictorsObject)
                {
            this.parentDataSet=dataSet;
            hashCode=-1;
            this.formPredictionModelId=open_form_prediction_predictorsObject.getFormPredictionModelId();
            this.predictorFieldSeqNumber=open_form_prediction_predictorsObject.getPredictorFieldSeqNumber();
            this.predictorFieldId=open_form_prediction_predictorsObject.getPredictorFieldId();
        }

        /**
         * Clones this entity into another data set through the copying constructor above.
         */
        public Entity getCopy(EntityDataSet dataSet)
                {
            return new Open_Form_Prediction_Predictors(dataSet,this);
        }

        /**
         * update compares incoming rows against this name, and toString prints it first.
         */
        public String getTableNameInDataBase()
                {
            return "Open_Form_Prediction_Predictors";
        }

        public EntityDataSet getParentDataSet()
                {
            return this.parentDataSet;
        }

        public void setParentDataSet(EntityDataSet dataSet)
                {
            this.parentDataSet=dataSet;
        }

        /**
         * Both key fields must be set, because they are boxed into an array and the key
         * constructor unboxes them.
         */
        public EntityKey getPrimaryKey()
                {
            Object[] pkValues={formPredictionModelId,predictorFieldSeqNumber};
            return new OpenFormPredictionPredictorsEntityKey(pkValues);
        }


        /**
         * Returns a Row carrying only the two key columns, which is enough to identify the record;
         * PREDICTOR_FIELD_ID is not set.
         */
        public Row getRowWithPK()
                {
            Row rowWithPK=new Row("Open_Form_Prediction_Predictors");
            rowWithPK.set("FORM_PREDICTION_MODEL_ID", this.formPredictionModelId);
            rowWithPK.set("PREDICTOR_FIELD_SEQ_NUMBER", this.predictorFieldSeqNumber);
            return rowWithPK;
        }

        /**
         * Builds an equality condition (operator 0) on each key column and joins the two with and,
         * so the criteria match at most one database row.
         */
        public Criteria getPrimaryKeyCriteria()
                {
            Criteria pkCriteria=null;
            Predicate[] pkPredicates=new Predicate[2];
            Column FORM_PREDICTION_MODEL_IDColumn = new Column("Open_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID");
            pkCriteria=new Criteria(FORM_PREDICTION_MODEL_IDColumn, this.formPredictionModelId, 0);
            Column PREDICTOR_FIELD_SEQ_NUMBERColumn = new Column("Open_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER");
            pkCriteria=pkCriteria.and(new Criteria(PREDICTOR_FIELD_SEQ_NUMBERColumn, this.predictorFieldSeqNumber, 0));
            return pkCriteria;
        }

        // Attributes

        private static String[] pkColumns = {"FORM_PREDICTION_MODEL_ID","PREDICTOR_FIELD_SEQ_NUMBER"};
        /**
         * Returns the shared static array itself. isPrimaryKey reads the same array, so a caller
         * that changes its entries changes that check.
         */
        public static String[] getPKColumnDetails()
                {
            return pkColumns;
        }

        /**
         * Returns true when every given name is one of the two key columns. A single key column,
         * or no names at all, also gives true. The match is an exact, case-sensitive string
         * comparison.
         */
        public static boolean isPrimaryKey(String... colString)
                {
            for(int i=0;i<colString.length;i++)
                if(!ArrayUtils.contains(pkColumns,colString[i]))
                    return false;
            return true;
        }

        /**
         * Looks up a column value by exact name. An unknown name and a column whose value is null
         * both return null.
         */
        public Object get(String colName)
                {
            if("FORM_PREDICTION_MODEL_ID".equals(colName))
                return getFormPredictionModelId();
            if("PREDICTOR_FIELD_SEQ_NUMBER".equals(colName))
                return getPredictorFieldSeqNumber();
            if("PREDICTOR_FIELD_ID".equals(colName))
                return getPredictorFieldId();
            return null;
        }

        /**
         * The data set this entity belongs to. updateRelations looks up related entities through
         * it.
         */
        private EntityDataSet parentDataSet;

       
        /**
         * The column values are boxed, so an unset value is null. equals, hashCode and
         * writeExternal each handle null separately.
         */
        private Long formPredictionModelId;

		private Integer predictorFieldSeqNumber;

		private Long predictorFieldId;


        /**
         * Cached hash, where -1 means not yet computed; see hashCode.
         */
        private int hashCode;

        public void setFormPredictionModelId(Long formPredictionModelId)
                {
            this.formPredictionModelId=formPredictionModelId;
        }

        public Long getFormPredictionModelId()
                {
            return this.formPredictionModelId;
        }
        public void setPredictorFieldSeqNumber(Integer predictorFieldSeqNumber)
                {
            this.predictorFieldSeqNumber=predictorFieldSeqNumber;
        }

        public Integer getPredictorFieldSeqNumber()
                {
            return this.predictorFieldSeqNumber;
        }
        public void setPredictorFieldId(Long predictorFieldId)
                {
            this.predictorFieldId=predictorFieldId;
        }

        public Long getPredictorFieldId()
                {
            return this.predictorFieldId;
        }

        /**
         * The related entities that updateRelations fills in, or that callers set directly; they
         * stay null until then.
         */
        private Open_Form_Prediction formPredictionModelIdBean;

        private Zia_Prediction_Field predictorFieldIdBean;

        public void setFormPredictionModelIdBean(Open_Form_Prediction open_form_prediction)
                {
            this.formPredictionModelIdBean=open_form_prediction;
        }

        public Open_Form_Prediction getFormPredictionModelIdBean()
                {
            return formPredictionModelIdBean;
        }
        public void setPredictorFieldIdBean(Zia_Prediction_Field zia_prediction_field)
                {
            this.predictorFieldIdBean=zia_prediction_field;
        }

        public Zia_Prediction_Field getPredictorFieldIdBean()
                {
            return predictorFieldIdBean;
        }

        /**
         * Returns a predicate that matches an entity by both key values. allPredicate is true only
         * when the equality predicates for both columns hold.
         */
        public static  Predicate getPKPredicate(Long formPredictionModelId, Integer predictorFieldSeqNumber)
                {
            Predicate primaryKeyPredicate1 = formPredictionModelIdEqual( formPredictionModelId);
            Predicate primaryKeyPredicate2 = predictorFieldSeqNumberEqual( predictorFieldSeqNumber);
            return PredicateUtils.allPredicate(new Predicate[]{primaryKeyPredicate1,primaryKeyPredicate2});
        }

        /**
         * Copies all three columns by name from a persistence Row. A null row is ignored. The
         * casts expect Long, Integer and Long.
         */
        public void update(Row rowObject)throws DataAccessException,IllegalArgumentException
        {
            if(rowObject==null)
                return;
            // A row from another table raises IllegalArgumentException before any field is
            // changed.
            if(!rowObject.getOriginalTableName().equals(this.getTableNameInDataBase()))
                throw new IllegalArgumentException("Tablenames do not match");
            this.setFormPredictionModelId((Long)rowObject.get("FORM_PREDICTION_MODEL_ID"));
            this.setPredictorFieldSeqNumber((Integer)rowObject.get("PREDICTOR_FIELD_SEQ_NUMBER"));
            this.setPredictorFieldId((Long)rowObject.get("PREDICTOR_FIELD_ID"));
        }

        /**
         * Positional variant: index 0 is FORM_PREDICTION_MODEL_ID, 1 is PREDICTOR_FIELD_SEQ_NUMBER
         * and 2 is PREDICTOR_FIELD_ID. The EntityRow's column order must therefore match this
         * order. A null row is ignored, and a mismatched table name throws.
         */
        public void update(EntityRow rowObject)throws SQLException
        {
            if (rowObject==null) {
                return;
            }
            if(!rowObject.getTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            if (rowObject.allColumnValuesPresent()) {
                this.setFormPredictionModelId((Long)rowObject.get(0));
                this.setPredictorFieldSeqNumber((Integer)rowObject.get(1));
                this.setPredictorFieldId((Long)rowObject.get(2));
                return;
            }
            else{
                // For a partial row, only the present columns are copied and the rest keep their
                // current values, so a partial row merges into an existing entity instead of
                // clearing it.
                if (rowObject.isColumnValuePresent(0)) {
                    this.setFormPredictionModelId((Long)rowObject.get(0));
                }
                if (rowObject.isColumnValuePresent(1)) {
                    this.setPredictorFieldSeqNumber((Integer)rowObject.get(1));
                }
                if (rowObject.isColumnValuePresent(2)) {
                    this.setPredictorFieldId((Long)rowObject.get(2));
                }
            }
        }

        /**
         * Resolves both foreign-key columns to entities in the parent data set; that data set must
         * be set whenever either column is non-null. Call this after update, so the column values
         * are current. A lookup that finds nothing leaves the existing bean unchanged and adds no
         * index entry.
         */
        public void updateRelations()
                {
            Open_Form_Prediction openFormPredictionPredictorsFk1EntityLocal=null;
            if(this.formPredictionModelId!=null)
            {
                // If FORM_PREDICTION_MODEL_ID is the parent table's primary key, a direct key
                // lookup is used; otherwise the data set is searched with an equality predicate on
                // that column.
                if(Open_Form_Prediction.isPrimaryKey("FORM_PREDICTION_MODEL_ID"))
                {
                    EntityKey foreignKey1=new Open_Form_Prediction.OpenFormPredictionEntityKey( this.formPredictionModelId);
                    openFormPredictionPredictorsFk1EntityLocal=(Open_Form_Prediction)parentDataSet.getEntity("Open_Form_Prediction", foreignKey1);
                }
                else
                {
                    BeanPredicate openFormPredictionPredictorsFk1Predicate=Open_Form_Prediction.formPredictionModelIdEqual( this.formPredictionModelId);
                    openFormPredictionPredictorsFk1EntityLocal=(Open_Form_Prediction)parentDataSet.getEntity(openFormPredictionPredictorsFk1Predicate);
                }
            }
			if(openFormPredictionPredictorsFk1EntityLocal!=null){
                this.setFormPredictionModelIdBean(openFormPredictionPredictorsFk1EntityLocal);
                // Records the link in the data set's relation index under the name of the
                // referencing column.
                parentDataSet.updateRelationIndex(openFormPredictionPredictorsFk1EntityLocal,this,"FORM_PREDICTION_MODEL_ID");
            }
            Zia_Prediction_Field openFormPredictionPredictorsFk2EntityLocal=null;
            if(this.predictorFieldId!=null)
            {
                // Makes the same choice between key lookup and predicate search for the predictor
                // field. The referenced column there is ZIA_PREDICTION_FIELD_ID, while this side
                // holds PREDICTOR_FIELD_ID.
                if(Zia_Prediction_Field.isPrimaryKey("ZIA_PREDICTION_FIELD_ID"))
                {
                    EntityKey foreignKey2=new Zia_Prediction_Field.ZiaPredictionFieldEntityKey( this.predictorFieldId);
                    openFormPredictionPredictorsFk2EntityLocal=(Zia_Prediction_Field)parentDataSet.getEntity("Zia_Prediction_Field", foreignKey2);
                }
                else
                {
                    BeanPredicate openFormPredictionPredictorsFk2Predicate=Zia_Prediction_Field.ziaPredictionFieldIdEqual( this.predictorFieldId);
                    openFormPredictionPredictorsFk2EntityLocal=(Zia_Prediction_Field)parentDataSet.getEntity(openFormPredictionPredictorsFk2Predicate);
                }
            }
			if(openFormPredictionPredictorsFk2EntityLocal!=null){
                this.setPredictorFieldIdBean(openFormPredictionPredictorsFk2EntityLocal);
                parentDataSet.updateRelationIndex(openFormPredictionPredictorsFk2EntityLocal,this,"PREDICTOR_FIELD_ID");
            }
        }

        /**
         * Evaluates one condition on one column in memory, using the same operator codes as the
         * predicate factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
         * equal, 7 less, 8 in, 9 not in. For example, evaluate("PREDICTOR_FIELD_SEQ_NUMBER", 3, 7)
         * is true when the sequence number is below 3. An unknown column or operator gives false.
         */
        public boolean evaluate(String columnName,Object colValue, int operator)
                {
            if("FORM_PREDICTION_MODEL_ID".equals(columnName))
            {
                switch (operator) {
                    case 7:
                        // The four comparison operators cast colValue to the column's type, so a
                        // value of another type raises ClassCastException. Equal and not equal
                        // pass the value uncast, and in and not in require a Collection.
                        return BeanPredicateUtil.lessThan(getFormPredictionModelId(),(Long)colValue);
                    case 6:
                        return BeanPredicateUtil.lessThanOrEqual(getFormPredictionModelId(),(Long)colValue);
                    case 5:
                        return BeanPredicateUtil.greaterThan(getFormPredictionModelId(),(Long)colValue);
                    case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(getFormPredictionModelId(),(Long)colValue);
                    case 0:
                        return BeanPredicateUtil.equal(getFormPredictionModelId(),colValue);
                    case 1:
                        return BeanPredicateUtil.notEqual(getFormPredictionModelId(),colValue);
                    case 8:
                        return BeanPredicateUtil.in(getFormPredictionModelId(),(Collection)colValue);
                    case 9:
                        return BeanPredicateUtil.notIn(getFormPredictionModelId(),(Collection)colValue);

                }
            }
            if("PREDICTOR_FIELD_SEQ_NUMBER".equals(columnName))
            {
                switch (operator) {
                    case 7:
                        return BeanPredicateUtil.lessThan(getPredictorFieldSeqNumber(),(Integer)colValue);
                    case 6:
                        return BeanPredicateUtil.lessThanOrEqual(getPredictorFieldSeqNumber(),(Integer)colValue);
                    case 5:
                        return BeanPredicateUtil.greaterThan(getPredictorFieldSeqNumber(),(Integer)colValue);
                    case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(getPredictorFieldSeqNumber(),(Integer)colValue);
                    case 0:
                        return BeanPredicateUtil.equal(getPredictorFieldSeqNumber(),colValue);
                    case 1:
                        return BeanPredicateUtil.notEqual(getPredictorFieldSeqNumber(),colValue);
                    case 8:
                        return BeanPredicateUtil.in(getPredictorFieldSeqNumber(),(Collection)colValue);
                    case 9:
                        return BeanPredicateUtil.notIn(getPredictorFieldSeqNumber(),(Collection)colValue);

                }
            }
            if("PREDICTOR_FIELD_ID".equals(columnName))
            {
                switch (operator) {
                    case 7:
                        return BeanPredicateUtil.lessThan(getPredictorFieldId(),(Long)colValue);
                    case 6:
                        return BeanPredicateUtil.lessThanOrEqual(getPredictorFieldId(),(Long)colValue);
                    case 5:
                        return BeanPredicateUtil.greaterThan(getPredictorFieldId(),(Long)colValue);
                    case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(getPredictorFieldId(),(Long)colValue);
                    case 0:
                        return BeanPredicateUtil.equal(getPredictorFieldId(),colValue);
                    case 1:
                        return BeanPredicateUtil.notEqual(getPredictorFieldId(),colValue);
                    case 8:
                        return BeanPredicateUtil.in(getPredictorFieldId(),(Collection)colValue);
                    case 9:
                        return BeanPredicateUtil.notIn(getPredictorFieldId(),(Collection)colValue);

                }
            }
            return false;
        }

        /**
         * Two entities are equal when both key columns match, with two nulls counting as a match.
         * PREDICTOR_FIELD_ID and the related beans are ignored, so entities for the same row
         * compare equal even when their field ids differ.
         */
        public boolean equals(Object object)
        {
            if(object==null)
                return false;
            if(this==object)
                return true;
            if(!(object instanceof Open_Form_Prediction_Predictors))
                return false;
            Open_Form_Prediction_Predictors passedOpen_Form_Prediction_Predictors=(Open_Form_Prediction_Predictors)object;
        boolean isPassedFormPredictionModelIdNull=passedOpen_Form_Prediction_Predictors.getFormPredictionModelId()==null;
        boolean isThisFormPredictionModelIdNull=this.formPredictionModelId==null;
        if (!isPassedFormPredictionModelIdNull && !isThisFormPredictionModelIdNull){

            if(!passedOpen_Form_Prediction_Predictors.getFormPredictionModelId().equals(this.formPredictionModelId))
                return false;
        }
        else if(isPassedFormPredictionModelIdNull!=isThisFormPredictionModelIdNull) {
        	return false;
        }
        boolean isPassedPredictorFieldSeqNumberNull=passedOpen_Form_Prediction_Predictors.getPredictorFieldSeqNumber()==null;
        boolean isThisPredictorFieldSeqNumberNull=this.predictorFieldSeqNumber==null;
        if (!isPassedPredictorFieldSeqNumberNull && !isThisPredictorFieldSeqNumberNull){

            if(!passedOpen_Form_Prediction_Predictors.getPredictorFieldSeqNumber().equals(this.predictorFieldSeqNumber))
                return false;
        }
        else if(isPassedPredictorFieldSeqNumberNull!=isThisPredictorFieldSeqNumberNull) {
        	return false;
        }
            return true;
        }
        /**
         * The hash is computed on the first call from the non-null key columns, starting from -1,
         * and then kept; later changes to the key columns do not recompute it. With model id 5 and
         * sequence 2 the result is -1 + 5 + 2 = 6, which matches the key class's hash.
         */
        public int hashCode()
        {
            if(this.hashCode==-1)
            {
            if(this.formPredictionModelId!=null)
                this.hashCode+=this.formPredictionModelId.hashCode();
            if(this.predictorFieldSeqNumber!=null)
                this.hashCode+=this.predictorFieldSeqNumber.hashCode();
            }
            return this.hashCode;
        }

        /**
         * Produces text such as
         * "Open_Form_Prediction_Predictors={FORM_PREDICTION_MODEL_ID=5,PREDICTOR_FIELD_SEQ_NUMBER=2,PREDICTOR_FIELD_ID=null}",
         * in which null values print as null.
         */
        public String toString()
                {
            final String equal="=";
            final  String comma=",";
            StringBuilder sb = new StringBuilder();
            sb.append(getTableNameInDataBase());
            sb.append(equal);
            sb.append("{");
            sb.append("FORM_PREDICTION_MODEL_ID");
            sb.append(equal);
            sb.append(getFormPredictionModelId());
            sb.append(comma);
            sb.append("PREDICTOR_FIELD_SEQ_NUMBER");
            sb.append(equal);
            sb.append(getPredictorFieldSeqNumber());
            sb.append(comma);
            sb.append("PREDICTOR_FIELD_ID");
            sb.append(equal);
            sb.append(getPredictorFieldId());
            sb.append("}");
            return sb.toString();
        }

        // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
        public void writeExternal(ObjectOutput objectOutput)throws IOException
        {
            // Fields are written in column order: model id, sequence number, then field id.
            // readExternal reads them in the same order, so the two methods must change together.
            // A fully set entity takes 3 marker bytes plus 8 + 4 + 8 data bytes, 23 bytes in all,
            // and each null field takes one byte.
            if(formPredictionModelId==null){
                objectOutput.writeByte('p');
            }
            else{
				objectOutput.writeByte('s');
				objectOutput.writeLong(formPredictionModelId);
            }
            if(predictorFieldSeqNumber==null){
                objectOutput.writeByte('p');
            }
            else{
				objectOutput.writeByte('s');
				objectOutput.writeInt(predictorFieldSeqNumber);
            }
            if(predictorFieldId==null){
                objectOutput.writeByte('p');
            }
            else{
				objectOutput.writeByte('s');
				objectOutput.writeLong(predictorFieldId);
            }
        }

        /**
         * Reads the markers in the same order as writeExternal. The parent data set, the beans and
         * the cached hash are not part of the stream.
         */
        public void readExternal(ObjectInput objectInput)throws IOException,ClassNotFoundException
        {
            byte isFormPredictionModelIdExists=objectInput.readByte();
            // Any marker other than 'p' is taken to mean a value follows. On 'p' the field keeps
            // its current value, which is null on an instance built by the no-argument
            // constructor.
            if(isFormPredictionModelIdExists!='p'){
            	formPredictionModelId=objectInput.readLong();
            }
            byte isPredictorFieldSeqNumberExists=objectInput.readByte();
            if(isPredictorFieldSeqNumberExists!='p'){
            	predictorFieldSeqNumber=objectInput.readInt();
            }
            byte isPredictorFieldIdExists=objectInput.readByte();
            if(isPredictorFieldIdExists!='p'){
            	predictorFieldId=objectInput.readLong();
            }
        }

        /**
         * Each predicate factory binds a column name of this table, the given value and an
         * operator code that evaluate interprets. The In and NotIn forms take a List, which
         * matches the Collection cast in evaluate.
         */
        public static BeanPredicate formPredictionModelIdEqual(Long formPredictionModelId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 0);
        }
        public static BeanPredicate formPredictionModelIdGreaterThanOrEqual(Long formPredictionModelId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 4);
        }
        public static BeanPredicate formPredictionModelIdGreaterThan(Long formPredictionModelId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 5);
        }
        public static BeanPredicate formPredictionModelIdIn(List<Long> formPredictionModelId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 8);
        }
        public static BeanPredicate formPredictionModelIdLessThanOrEqual(Long formPredictionModelId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 6);
        }
        public static BeanPredicate formPredictionModelIdLessThan(Long formPredictionModelId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 7);
        }
        public static BeanPredicate formPredictionModelIdNotEqual(Long formPredictionModelId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 1);
        }
        public static BeanPredicate formPredictionModelIdNotIn(List<Long> formPredictionModelId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "FORM_PREDICTION_MODEL_ID", formPredictionModelId, 9);
        }
        public static BeanPredicate predictorFieldSeqNumberEqual(Integer predictorFieldSeqNumber)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber, 0);
        }
        public static BeanPredicate predictorFieldSeqNumberGreaterThanOrEqual(Integer predictorFieldSeqNumber)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber, 4);
        }
        public static BeanPredicate predictorFieldSeqNumberGreaterThan(Integer predictorFieldSeqNumber)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber, 5);
        }
        public static BeanPredicate predictorFieldSeqNumberIn(List<Integer> predictorFieldSeqNumber)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber, 8);
        }
        public static BeanPredicate predictorFieldSeqNumberLessThanOrEqual(Integer predictorFieldSeqNumber)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber, 6);
        }
        public static BeanPredicate predictorFieldSeqNumberLessThan(Integer predictorFieldSeqNumber)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber, 7);
        }
        public static BeanPredicate predictorFieldSeqNumberNotEqual(Integer predictorFieldSeqNumber)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber, 1);
        }
        public static BeanPredicate predictorFieldSeqNumberNotIn(List<Integer> predictorFieldSeqNumber)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber, 9);
        }
        public static BeanPredicate predictorFieldIdEqual(Long predictorFieldId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_ID", predictorFieldId, 0);
        }
        public static BeanPredicate predictorFieldIdGreaterThanOrEqual(Long predictorFieldId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_ID", predictorFieldId, 4);
        }
        public static BeanPredicate predictorFieldIdGreaterThan(Long predictorFieldId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_ID", predictorFieldId, 5);
        }
        public static BeanPredicate predictorFieldIdIn(List<Long> predictorFieldId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_ID", predictorFieldId, 8);
        }
        public static BeanPredicate predictorFieldIdLessThanOrEqual(Long predictorFieldId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_ID", predictorFieldId, 6);
        }
        public static BeanPredicate predictorFieldIdLessThan(Long predictorFieldId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_ID", predictorFieldId, 7);
        }
        public static BeanPredicate predictorFieldIdNotEqual(Long predictorFieldId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_ID", predictorFieldId, 1);
        }
        public static BeanPredicate predictorFieldIdNotIn(List<Long> predictorFieldId)
        {
            return new BeanPredicate("Open_Form_Prediction_Predictors",  "PREDICTOR_FIELD_ID", predictorFieldId, 9);
        }

        /**
         * Joins Open_Form_Prediction as the base table to this table as the referencing table,
         * using FORM_PREDICTION_MODEL_ID on both sides. The join type is passed through unchanged.
         */
        public static  Join getFormPredictionModelIdJoin(int joinType)
        {
            final String[] baseColumns={"FORM_PREDICTION_MODEL_ID"};
            final String[] refColumns={"FORM_PREDICTION_MODEL_ID"};
            return new Join("Open_Form_Prediction", "Open_Form_Prediction_Predictors",baseColumns,refColumns,joinType);
        }
        /**
         * Builds the same join with the roles swapped, so this table is the base.
         */
        public static  Join getReversedFormPredictionModelIdJoin(int joinType)
        {
            final String[] refColumns={"FORM_PREDICTION_MODEL_ID"};
            final String[] baseColumns={"FORM_PREDICTION_MODEL_ID"};
            return new Join("Open_Form_Prediction_Predictors","Open_Form_Prediction",baseColumns,refColumns,joinType);
        }

        /**
         * A null or empty alias leaves that table unaliased, so callers can alias one side only.
         */
        public static  Join getFormPredictionModelIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
            final String[] baseColumns={"FORM_PREDICTION_MODEL_ID"};
            final String[] refColumns={"FORM_PREDICTION_MODEL_ID"};
            Table baseTable;
            Table refTable;
            if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
                baseTable=new Table("Open_Form_Prediction",baseTableAlias);
            else
                baseTable=new Table("Open_Form_Prediction");
            if(refTableAlias!=null&&!refTableAlias.isEmpty())
                refTable=new Table("Open_Form_Prediction_Predictors",refTableAlias);
            else
                refTable=new Table("Open_Form_Prediction_Predictors");
            return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
        /**
         * In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
         * Open_Form_Prediction, matching the swapped roles.
         */
        public static  Join getReversedFormPredictionModelIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
            final String[] refColumns={"FORM_PREDICTION_MODEL_ID"};
            final String[] baseColumns={"FORM_PREDICTION_MODEL_ID"};
            Table refTable;
            Table baseTable;
            if(refTableAlias!=null&&!refTableAlias.isEmpty())
                refTable=new Table("Open_Form_Prediction",refTableAlias);
            else
                refTable=new Table("Open_Form_Prediction");
            if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
                baseTable=new Table("Open_Form_Prediction_Predictors",baseTableAlias);
            else
                baseTable=new Table("Open_Form_Prediction_Predictors");
            return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }

        /**
         * Pairs ZIA_PREDICTION_FIELD_ID on Zia_Prediction_Field with this table's
         * PREDICTOR_FIELD_ID. The column names differ, so each pair must sit at the same position
         * in the two arrays.
         */
        public static  Join getPredictorFieldIdJoin(int joinType)
        {
            final String[] baseColumns={"ZIA_PREDICTION_FIELD_ID"};
            final String[] refColumns={"PREDICTOR_FIELD_ID"};
            return new Join("Zia_Prediction_Field", "Open_Form_Prediction_Predictors",baseColumns,refColumns,joinType);
        }
        /**
         * Reversed join: this table is the base, with PREDICTOR_FIELD_ID as its column.
         */
        public static  Join getReversedPredictorFieldIdJoin(int joinType)
        {
            final String[] refColumns={"ZIA_PREDICTION_FIELD_ID"};
            final String[] baseColumns={"PREDICTOR_FIELD_ID"};
            return new Join("Open_Form_Prediction_Predictors","Zia_Prediction_Field",baseColumns,refColumns,joinType);
        }

        /**
         * Follows the same alias rule as the other aliased joins: a null or empty alias means no
         * alias for that table.
         */
        public static  Join getPredictorFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
            final String[] baseColumns={"ZIA_PREDICTION_FIELD_ID"};
            final String[] refColumns={"PREDICTOR_FIELD_ID"};
            Table baseTable;
            Table refTable;
            if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
                baseTable=new Table("Zia_Prediction_Field",baseTableAlias);
            else
                baseTable=new Table("Zia_Prediction_Field");
            if(refTableAlias!=null&&!refTableAlias.isEmpty())
                refTable=new Table("Open_Form_Prediction_Predictors",refTableAlias);
            else
                refTable=new Table("Open_Form_Prediction_Predictors");
            return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }
        /**
         * Here baseTableAlias names this table and refTableAlias names the Zia_Prediction_Field
         * table.
         */
        public static  Join getReversedPredictorFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
        {
            final String[] refColumns={"ZIA_PREDICTION_FIELD_ID"};
            final String[] baseColumns={"PREDICTOR_FIELD_ID"};
            Table refTable;
            Table baseTable;
            if(refTableAlias!=null&&!refTableAlias.isEmpty())
                refTable=new Table("Zia_Prediction_Field",refTableAlias);
            else
                refTable=new Table("Zia_Prediction_Field");
            if(baseTableAlias!=null&&!baseTableAlias.isEmpty())
                baseTable=new Table("Open_Form_Prediction_Predictors",baseTableAlias);
            else
                baseTable=new Table("Open_Form_Prediction_Predictors");
            return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        }

}
