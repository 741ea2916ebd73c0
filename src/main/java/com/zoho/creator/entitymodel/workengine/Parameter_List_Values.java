/*
 * Represents one row of the Parameter_List_Values table: a composite key of PARAMETER_ID and
 * SEQUENCE_ID plus an EXPRESSION_ID column. Column values come in through update(Row),
 * update(EntityRow), the copy constructor or readExternal, and go out through get, getRowWithPK,
 * toString and writeExternal. updateRelations then uses the shared parentDataSet to attach the
 * matching Parameter_List and Expressions objects and to register this row in that set's relation
 * index, so the data set and the columns must be set before it runs. Static factories build
 * BeanPredicates, Criteria and Joins over the same table and column names.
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

public  class Parameter_List_Values implements Entity ,Externalizable
{
    /**
     * Java serialization checks this value when it reads a stream of this class; changing it makes
     * previously written streams unreadable.
     */
    static final long serialVersionUID = 1665520865L;

    /**
     * The copy gets the three column values and the given data set, with a reset hash cache; the
     * relation beans are not copied and stay null until updateRelations runs on the copy.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Parameter_List_Values(parentDataSet,this);
    }
    /**
     * Immutable hash-map key for a row, built from the two primary-key columns; equality and hash
     * depend only on those two primitive values.
     */
    public static class ParameterListValuesEntityKey implements Entity.EntityKey
    {
        private final long parameterId;
        private final int sequenceId;


        /**
         * The array must hold exactly two elements in pkColumns order: a Long parameterId, then an
         * Integer sequenceId. A null element throws NullPointerException on unboxing, and a wrong
         * type throws ClassCastException.
         */
        protected ParameterListValuesEntityKey(Object... pkColArray)
        {
            if(pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.parameterId = (Long) pkColArray[0];
            this.sequenceId = (Integer) pkColArray[1];
            // The hash starts at -1 and adds both value hashes, the same formula the entity's
            // hashCode uses. For example, parameterId 10 and sequenceId 3 give -1 + 10 + 3 = 12 in
            // both places.
            int hashValue = -1;
            hashValue +=  Long.hashCode(parameterId);
            hashValue +=  Integer.hashCode(sequenceId);
            this.hashcode = hashValue ;
        }
        /**
         * Builds the same key from primitives, with the same hash formula as the varargs
         * constructor.
         */
        public ParameterListValuesEntityKey(long parameterId,int sequenceId)
        {
            this.parameterId = parameterId;
            this.sequenceId = sequenceId;
            int hashValue = -1;
            hashValue +=  Long.hashCode(parameterId) ;
            hashValue +=  Integer.hashCode(sequenceId) ;
            this.hashcode = hashValue ;
        }

        /**
         * Two keys are equal only when both parameterId and sequenceId match; instanceof also
         * accepts subclasses.
         */
        @Override
        public boolean equals(Object object)
        {
            if(object == null)
            {
                return false;
            }
            if(this == object)
            {
                return true;
            }
            if(!(object instanceof ParameterListValuesEntityKey))
            {
                return false;
            }
            ParameterListValuesEntityKey passedEntityKey = (ParameterListValuesEntityKey)object;

            if(this.parameterId != passedEntityKey.parameterId)
            {
                return false;
            }
            if(this.sequenceId != passedEntityKey.sequenceId)
            {
                return false;
            }
            return true;
        }

        /**
         * Computed once in the constructor; this is safe to cache because both key fields are
         * final.
         */
        private final int hashcode;

        @Override
        public int hashCode()
        {
            return hashcode;
        }

        /**
         * Renders as "[parameterId,sequenceId]", for example "[10,3]".
         */
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            String leftBrace="[";
            String rightBrace="]";
            String comma=",";
            sb.append(leftBrace);
            sb.append(parameterId);
            sb.append(comma);
            sb.append(sequenceId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }
    /**
     * Cached entity hash; -1 marks it as not yet computed, and every constructor resets it to that
     * value.
     */
    private int hashCode= -1;

    /**
     * Externalizable needs a public no-argument constructor; readExternal fills the fields
     * afterwards, and parentDataSet stays null until it is set.
     */
    public Parameter_List_Values()
    {
        hashCode = -1;
    }

    public Parameter_List_Values(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values through the source's getters; the relation beans and the
     * source's cached hash are left behind.
     */
    @SuppressWarnings("CopyConstructorMissesField")
    public Parameter_List_Values(EntityDataSet parentDataSet,Parameter_List_Values source)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

        this.parameterId= source.getParameterId();
        this.sequenceId= source.getSequenceId();
        this.expressionId= source.getExpressionId();
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Parameter_List_Values";
    }

    /**
     * Data set that owns this row; updateRelations dereferences it to look up referenced rows, so
     * it must be set before that call.
     */
    private EntityDataSet parentDataSet;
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
     * Boxes both key fields into an array for the protected key constructor; both fields must be
     * non-null, or unboxing there throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        Object[] pkValues = new Object[2];
        pkValues[0] = parameterId;
        pkValues[1] = sequenceId;
        return new ParameterListValuesEntityKey(pkValues);
    }

    /**
     * The returned row carries only the two key columns; EXPRESSION_ID is not set.
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Parameter_List_Values");
        row.set("PARAMETER_ID", parameterId);
        row.set("SEQUENCE_ID", sequenceId);
        return row;
    }
    /**
     * Builds a column criterion for PARAMETER_ID and one for SEQUENCE_ID, each with operator code
     * 0, and ANDs them.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column PARAMETER_IDColumn = new Column("Parameter_List_Values", "PARAMETER_ID");
        pkCriteria = (Criteria) new Criteria(PARAMETER_IDColumn, parameterId, 0);
        Column SEQUENCE_IDColumn = new Column("Parameter_List_Values", "SEQUENCE_ID");
        pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_IDColumn, sequenceId, 0));
        return pkCriteria;
    }

    /**
     * Order matters: it matches the element order that the key's varargs constructor expects.
     */
    private static String []pkColumns = {"PARAMETER_ID","SEQUENCE_ID"};

    private Long parameterId;
    private Integer sequenceId;
    private Long expressionId;
    private Parameter_List parameterIdBean;
    private Expressions expressionIdBean;

    /**
     * Returns the shared static array itself, so callers must not modify it, or isPrimaryKey would
     * change for every user.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only if every name given is a key column. With no arguments the loop never runs
     * and the result is true; ("PARAMETER_ID","EXPRESSION_ID") gives false.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i=0;i<keys.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns ,keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a column name to its boxed value; a null or unknown name returns null, and because
     * equals is called on the literal, a null name does not throw.
     */
    @Override
    public Object get(String columnName)
    {
        if("PARAMETER_ID".equals(columnName))
        {
            return getParameterId();
        }
        else if("SEQUENCE_ID".equals(columnName))
        {
            return getSequenceId();
        }
        else if("EXPRESSION_ID".equals(columnName))
        {
            return getExpressionId();
        }
        return null;
    }

    public void setParameterId(Long parameterId)
    {
        this.parameterId= parameterId;
    }

    public Long getParameterId()
    {
        return parameterId;
    }

    public void setSequenceId(Integer sequenceId)
    {
        this.sequenceId= sequenceId;
    }

    public Integer getSequenceId()
    {
        return sequenceId;
    }

    public void setExpressionId(Long expressionId)
    {
        this.expressionId= expressionId;
    }

    public Long getExpressionId()
    {
        return expressionId;
    }

    /**
     * Normally filled by updateRelations with the Parameter_List row that PARAMETER_ID refers to.
     */
    public void setParameterIdBean(Parameter_List parameterIdBean)
    {
        this.parameterIdBean=parameterIdBean;
    }

    public Parameter_List getParameterIdBean()
    {
        return parameterIdBean;
    }

    /**
     * Normally filled by updateRelations with the Expressions row that EXPRESSION_ID refers to.
     */
    public void setExpressionIdBean(Expressions expressionIdBean)
    {
        this.expressionIdBean=expressionIdBean;
    }

    public Expressions getExpressionIdBean()
    {
        return expressionIdBean;
    }

    /**
     * Combines the two equality predicates with allPredicate, so a bean matches only when both key
     * columns match.
     */
    public static Predicate getPKPredicate(Long parameterId, Integer sequenceId)
    {
        return PredicateUtils.allPredicate(new Predicate[] {parameterIdEqual(parameterId),sequenceIdEqual(sequenceId)});
    }

    /**
     * A null row is ignored. Otherwise the row's original table name must match, or
     * IllegalArgumentException is thrown. Columns are read by name and cast, so a differently
     * typed value throws ClassCastException, and a column absent from the row sets its field to
     * whatever get returns.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return ;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setParameterId((Long)row.get("PARAMETER_ID"));
        this.setSequenceId((Integer)row.get("SEQUENCE_ID"));
        this.setExpressionId((Long)row.get("EXPRESSION_ID"));
    }
    /**
     * Reads columns by position: 0 is PARAMETER_ID, 1 is SEQUENCE_ID, 2 is EXPRESSION_ID. A null
     * row is ignored, and a different table name throws.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            if(!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When all values are present, all three are overwritten. Otherwise only the present
            // columns are written and the other fields keep their previous values, which allows
            // partial updates.
            if(row.allColumnValuesPresent())
            {
                this.setParameterId((Long)row.get(0));
                this.setSequenceId((Integer)row.get(1));
                this.setExpressionId((Long)row.get(2));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    this.setParameterId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    this.setSequenceId((Integer)row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    this.setExpressionId((Long)row.get(2));
                }
            }
        }
    }
    /**
     * Resolves both foreign keys against parentDataSet. A null foreign-key value skips its lookup.
     * If no referenced row is found, the existing bean is left unchanged, not cleared.
     */
    @Override
    public void updateRelations()
    {
        Parameter_List parameterListValuesFkEntity = null;
        if(parameterId != null)
        {
            // When Parameter_List reports PARAMETER_ID as a key column, a direct key lookup is
            // used; otherwise the set is searched with an equality predicate.
            if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
            {
                Parameter_List.ParameterListEntityKey parameterListValuesFkKey =new Parameter_List.ParameterListEntityKey(parameterId);
                parameterListValuesFkEntity = (Parameter_List)parentDataSet.getEntity("Parameter_List",parameterListValuesFkKey);
            }
            else
            {
                BeanPredicate parameterListValuesFkPredicate = Parameter_List.parameterIdEqual(parameterId);
                parameterListValuesFkEntity = (Parameter_List)parentDataSet.getEntity(parameterListValuesFkPredicate);
            }
        }
        // Besides setting the bean, records this row in the data set's relation index under
        // PARAMETER_ID, with the referenced row first.
        if(parameterListValuesFkEntity != null)
        {
            this.setParameterIdBean(parameterListValuesFkEntity);
            parentDataSet.updateRelationIndex(parameterListValuesFkEntity,this,"PARAMETER_ID");
        }

        Expressions parameterListValuesFk2Entity = null;
        if(expressionId != null)
        {
            // Same strategy for EXPRESSION_ID: a key lookup in Expressions when that column is its
            // key, otherwise a predicate search.
            if(Expressions.isPrimaryKey("EXPRESSION_ID"))
            {
                Expressions.ExpressionsEntityKey parameterListValuesFk2Key =new Expressions.ExpressionsEntityKey(expressionId);
                parameterListValuesFk2Entity = (Expressions)parentDataSet.getEntity("Expressions",parameterListValuesFk2Key);
            }
            else
            {
                BeanPredicate parameterListValuesFk2Predicate = Expressions.expressionIdEqual(expressionId);
                parameterListValuesFk2Entity = (Expressions)parentDataSet.getEntity(parameterListValuesFk2Predicate);
            }
        }
        if(parameterListValuesFk2Entity != null)
        {
            this.setExpressionIdBean(parameterListValuesFk2Entity);
            parentDataSet.updateRelationIndex(parameterListValuesFk2Entity,this,"EXPRESSION_ID");
        }
    }
    /**
     * Tests one column against value, using the operator codes the predicate factories below pass.
     * Codes 0 and 1 compare with equal and notEqual; 4 to 7 cast value to the column's type; 8 and
     * 9 cast it to Collection for in and notIn.
     */
    @Override
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if("PARAMETER_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                           return BeanPredicateUtil.equal(getParameterId(),value);

                case 1:
                           return BeanPredicateUtil.notEqual(getParameterId(),value);

                // The cast needs a Long here; a value of another type, such as an Integer, throws
                // ClassCastException.
                case 4:
                           return BeanPredicateUtil.greaterThanOrEqual(getParameterId(),(Long)value);

                case 5:
                           return BeanPredicateUtil.greaterThan(getParameterId(),(Long)value);

                case 6:
                           return BeanPredicateUtil.lessThanOrEqual(getParameterId(),(Long)value);

                case 7:
                           return BeanPredicateUtil.lessThan(getParameterId(),(Long)value);

                case 8:
                           return BeanPredicateUtil.in(getParameterId(),(Collection)value);

                case 9:
                           return BeanPredicateUtil.notIn(getParameterId(),(Collection)value);

            }
        }
        else if("SEQUENCE_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                           return BeanPredicateUtil.equal(getSequenceId(),value);

                case 1:
                           return BeanPredicateUtil.notEqual(getSequenceId(),value);

                // The ordering codes for SEQUENCE_ID cast to Integer, so a Long value throws
                // ClassCastException.
                case 4:
                           return BeanPredicateUtil.greaterThanOrEqual(getSequenceId(),(Integer)value);

                case 5:
                           return BeanPredicateUtil.greaterThan(getSequenceId(),(Integer)value);

                case 6:
                           return BeanPredicateUtil.lessThanOrEqual(getSequenceId(),(Integer)value);

                case 7:
                           return BeanPredicateUtil.lessThan(getSequenceId(),(Integer)value);

                case 8:
                           return BeanPredicateUtil.in(getSequenceId(),(Collection)value);

                case 9:
                           return BeanPredicateUtil.notIn(getSequenceId(),(Collection)value);

            }
        }
        else if("EXPRESSION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                           return BeanPredicateUtil.equal(getExpressionId(),value);

                case 1:
                           return BeanPredicateUtil.notEqual(getExpressionId(),value);

                case 4:
                           return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);

                case 5:
                           return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);

                case 6:
                           return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);

                case 7:
                           return BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);

                case 8:
                           return BeanPredicateUtil.in(getExpressionId(),(Collection)value);

                case 9:
                           return BeanPredicateUtil.notIn(getExpressionId(),(Collection)value);

            }
        }
        // Reached for an unknown column, or for an operator code with no case, including 2 and 3;
        // both evaluate to false.
        return false;
    }

    /**
     * Row equality uses only the two key columns; EXPRESSION_ID and the relation beans are
     * ignored, matching hashCode.
     */
    @Override
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof Parameter_List_Values))
        {
            return false;
        }
        Parameter_List_Values passedParameter_List_Values = (Parameter_List_Values)object;

        // A column counts as equal when both sides are null or both values are equal; exactly one
        // null makes the rows unequal.
        boolean isPassedParameterIdNull = (passedParameter_List_Values.getParameterId() == null);
        boolean isThisParameterIdNull = (this.parameterId == null);
        if( !isPassedParameterIdNull && !isThisParameterIdNull)
        {
            if( !passedParameter_List_Values.getParameterId().equals(this.parameterId))
            {
                return false;
            }
        }
        else if(isPassedParameterIdNull != isThisParameterIdNull)
        {
            return false;
        }

        boolean isPassedSequenceIdNull = (passedParameter_List_Values.getSequenceId() == null);
        boolean isThisSequenceIdNull = (this.sequenceId == null);
        if( !isPassedSequenceIdNull && !isThisSequenceIdNull)
        {
            if( !passedParameter_List_Values.getSequenceId().equals(this.sequenceId))
            {
                return false;
            }
        }
        else if(isPassedSequenceIdNull != isThisSequenceIdNull)
        {
            return false;
        }
        return true;
    }

    /**
     * Computes the hash lazily: it starts from -1 and adds each non-null key value's hash, so
     * (10,3) gives 12. The value is cached, so key fields should be set before the first call or
     * before the row is placed in a hash-based collection.
     */
    @Override
    public int hashCode()
    {
        if(hashCode == -1)
        {
            if(parameterId != null)
            {
                hashCode += parameterId.hashCode();
            }
            if(sequenceId != null)
            {
                hashCode += sequenceId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces, for example,
     * "Parameter_List_Values={PARAMETER_ID=10,SEQUENCE_ID=3,EXPRESSION_ID=null}"; a null value is
     * printed as the text null.
     */
    @Override
    public String toString()
    {
        String equal="=";
        String comma =",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PARAMETER_ID");
        sb.append(equal);
        sb.append(getParameterId());
        sb.append(comma);
    
        sb.append("SEQUENCE_ID");
        sb.append(equal);
        sb.append(getSequenceId());
        sb.append(comma);
    
        sb.append("EXPRESSION_ID");
        sb.append(equal);
        sb.append(getExpressionId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the three columns in a fixed order, each as a marker byte: 'p' for null, or 's'
     * followed by the value. For parameterId 5, sequenceId null and expressionId 9 this is 1+8,
     * then 1, then 1+8, for 19 bytes in all.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(this.parameterId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.parameterId);
        }
        if(this.sequenceId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.sequenceId);
        }
        if(this.expressionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.expressionId);
        }
    }

    /**
     * Must read in the same order and widths as writeExternal. Any marker other than 'p' means a
     * value follows. For a null marker the field is left untouched, so it stays null on a freshly
     * constructed instance.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if( in.readByte() != 'p')
        {
            this.parameterId =  in.readLong();
        }
        if( in.readByte() != 'p')
        {
            this.sequenceId =  in.readInt();
        }
        if( in.readByte() != 'p')
        {
            this.expressionId =  in.readLong();
        }
    }

    /**
     * Each factory wraps the table name, column name, value and an operator code into a
     * BeanPredicate; the codes match the cases in evaluate (0 equal, 1 notEqual, 4 to 7 ordering,
     * 8 in, 9 notIn).
     */
    public static BeanPredicate parameterIdEqual(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Values","PARAMETER_ID",parameterId,0);
    }
    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Values","PARAMETER_ID",parameterId,4);
    }
    public static BeanPredicate parameterIdGreaterThan(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Values","PARAMETER_ID",parameterId,5);
    }
    /**
     * The list is passed as the predicate value; evaluate casts it to Collection for the in test.
     */
    public static BeanPredicate parameterIdIn(List<Long> parameterId)
    {
        return new BeanPredicate("Parameter_List_Values","PARAMETER_ID",parameterId,8);
    }
    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Values","PARAMETER_ID",parameterId,6);
    }
    public static BeanPredicate parameterIdLessThan(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Values","PARAMETER_ID",parameterId,7);
    }
    public static BeanPredicate parameterIdNotEqual(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Values","PARAMETER_ID",parameterId,1);
    }
    public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
    {
        return new BeanPredicate("Parameter_List_Values","PARAMETER_ID",parameterId,9);
    }

    /**
     * Same factory set for SEQUENCE_ID, taking Integer values so that evaluate's Integer casts
     * succeed.
     */
    public static BeanPredicate sequenceIdEqual(Integer sequenceId)
    {
        return new BeanPredicate("Parameter_List_Values","SEQUENCE_ID",sequenceId,0);
    }
    public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceId)
    {
        return new BeanPredicate("Parameter_List_Values","SEQUENCE_ID",sequenceId,4);
    }
    public static BeanPredicate sequenceIdGreaterThan(Integer sequenceId)
    {
        return new BeanPredicate("Parameter_List_Values","SEQUENCE_ID",sequenceId,5);
    }
    public static BeanPredicate sequenceIdIn(List<Integer> sequenceId)
    {
        return new BeanPredicate("Parameter_List_Values","SEQUENCE_ID",sequenceId,8);
    }
    public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceId)
    {
        return new BeanPredicate("Parameter_List_Values","SEQUENCE_ID",sequenceId,6);
    }
    public static BeanPredicate sequenceIdLessThan(Integer sequenceId)
    {
        return new BeanPredicate("Parameter_List_Values","SEQUENCE_ID",sequenceId,7);
    }
    public static BeanPredicate sequenceIdNotEqual(Integer sequenceId)
    {
        return new BeanPredicate("Parameter_List_Values","SEQUENCE_ID",sequenceId,1);
    }
    public static BeanPredicate sequenceIdNotIn(List<Integer> sequenceId)
    {
        return new BeanPredicate("Parameter_List_Values","SEQUENCE_ID",sequenceId,9);
    }

    /**
     * Same factory set for EXPRESSION_ID, taking Long values.
     */
    public static BeanPredicate expressionIdEqual(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Values","EXPRESSION_ID",expressionId,0);
    }
    public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Values","EXPRESSION_ID",expressionId,4);
    }
    public static BeanPredicate expressionIdGreaterThan(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Values","EXPRESSION_ID",expressionId,5);
    }
    public static BeanPredicate expressionIdIn(List<Long> expressionId)
    {
        return new BeanPredicate("Parameter_List_Values","EXPRESSION_ID",expressionId,8);
    }
    public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Values","EXPRESSION_ID",expressionId,6);
    }
    public static BeanPredicate expressionIdLessThan(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Values","EXPRESSION_ID",expressionId,7);
    }
    public static BeanPredicate expressionIdNotEqual(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Values","EXPRESSION_ID",expressionId,1);
    }
    public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
    {
        return new BeanPredicate("Parameter_List_Values","EXPRESSION_ID",expressionId,9);
    }
    /**
     * Joins Parameter_List, as the first table, to Parameter_List_Values on PARAMETER_ID; joinType
     * is passed straight to Join.
     */
    public static Join getParameterIdJoin(int joinType)
    {
       String[] baseColumns = {
      "PARAMETER_ID"};
      String[] refColumns = {
      "PARAMETER_ID"};
       return new Join("Parameter_List","Parameter_List_Values",baseColumns,refColumns,joinType);
    }
    /**
     * Same columns with the table order swapped: Parameter_List_Values comes first and
     * Parameter_List second.
     */
    public static Join getReversedParameterIdJoin(int joinType)
    {
       String[] refColumns = {
      "PARAMETER_ID"};
      String[] baseColumns = {
      "PARAMETER_ID"};
       return new Join("Parameter_List_Values","Parameter_List",baseColumns,refColumns,joinType);
    }
    /**
     * Aliased form: a null or empty alias means the plain, unaliased table is used, so either
     * alias may be omitted independently.
     */
    public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
       String[] baseColumns = {
      "PARAMETER_ID"};
      String[] refColumns = {
      "PARAMETER_ID"};
      Table baseTable= baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Parameter_List",baseTableAlias) : new Table("Parameter_List");
      Table refTable= refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Parameter_List_Values",refTableAlias) : new Table("Parameter_List_Values");
       return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Reversed aliased form: baseTableAlias applies to Parameter_List_Values and refTableAlias to
     * Parameter_List.
     */
    public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
       String[] refColumns = {
      "PARAMETER_ID"};
      String[] baseColumns = {
      "PARAMETER_ID"};
      Table refTable= refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Parameter_List",refTableAlias) : new Table("Parameter_List");
      Table baseTable= baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Parameter_List_Values",baseTableAlias) : new Table("Parameter_List_Values");
       return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Joins Expressions, as the first table, to Parameter_List_Values on EXPRESSION_ID.
     */
    public static Join getExpressionIdJoin(int joinType)
    {
       String[] baseColumns = {
      "EXPRESSION_ID"};
      String[] refColumns = {
      "EXPRESSION_ID"};
       return new Join("Expressions","Parameter_List_Values",baseColumns,refColumns,joinType);
    }
    /**
     * Swaps the order so that Parameter_List_Values comes first and Expressions second.
     */
    public static Join getReversedExpressionIdJoin(int joinType)
    {
       String[] refColumns = {
      "EXPRESSION_ID"};
      String[] baseColumns = {
      "EXPRESSION_ID"};
       return new Join("Parameter_List_Values","Expressions",baseColumns,refColumns,joinType);
    }
    /**
     * Same alias rule as the PARAMETER_ID joins: a null or empty alias falls back to the bare
     * table name.
     */
    public static Join getExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
       String[] baseColumns = {
      "EXPRESSION_ID"};
      String[] refColumns = {
      "EXPRESSION_ID"};
      Table baseTable= baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Expressions",baseTableAlias) : new Table("Expressions");
      Table refTable= refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Parameter_List_Values",refTableAlias) : new Table("Parameter_List_Values");
       return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Reversed aliased form: baseTableAlias names Parameter_List_Values and refTableAlias names
     * Expressions.
     */
    public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
       String[] refColumns = {
      "EXPRESSION_ID"};
      String[] baseColumns = {
      "EXPRESSION_ID"};
      Table refTable= refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Expressions",refTableAlias) : new Table("Expressions");
      Table baseTable= baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Parameter_List_Values",baseTableAlias) : new Table("Parameter_List_Values");
       return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
