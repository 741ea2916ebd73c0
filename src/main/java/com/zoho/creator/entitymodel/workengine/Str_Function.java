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
 * Entity bean for the table Str_Function.
 */
@SuppressWarnings("PMD")
public class Str_Function implements Entity, Externalizable {

    /**
     * Externalizable streams still carry this value. Changing it stops earlier streams from being
     * read into this class.
     */
    static final long serialVersionUID = 1187722034L;
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    public Str_Function() {
        hashCode = -1;
    }

    public Str_Function(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Only the three column values are copied. The referenced beans stay null until
     * updateRelations runs against the new data set, and the hash starts again from -1.
     */
    public Str_Function(EntityDataSet parentDataSet, Str_Function source) {
        Str_Function str_Function = source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.stringExpressionId = str_Function.getStringExpressionId();
        this.functionConstant = str_Function.getFunctionConstant();
        this.parameterId = str_Function.getParameterId();
    }

    /**
     * Entity key for the table Str_Function
     */
    public static class StrFunctionEntityKey implements EntityKey {

        private final int hashCode;
        private final long stringExpressionId;

        public StrFunctionEntityKey(long stringExpressionId) {
            this.stringExpressionId = stringExpressionId;
            // The key cannot change, so its hash is computed once here; for id 5 it is 5.
            this.hashCode = Long.hashCode(stringExpressionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            StrFunctionEntityKey passedEntityKey = (StrFunctionEntityKey) object;
            // Keys are equal exactly when their ids are equal, which keeps equals in line with
            // hashCode.
            if (this.stringExpressionId != passedEntityKey.stringExpressionId) {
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
            return "[" + stringExpressionId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Str_Function(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Str_Function";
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
        // The id is unboxed to long for the key, so calling this while stringExpressionId is null
        // throws NullPointerException.
        return new StrFunctionEntityKey(stringExpressionId);
    }

    @Override
    public Row getRowWithPK() {
        // Only the primary key column is set. That is enough to identify the row without carrying
        // the other values.
        Row row = new Row("Str_Function");
        row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("Str_Function", "STRING_EXPRESSION_ID");
        pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, this.stringExpressionId, 0);

        return pkCriteria;
    }

    private static String[] pkColumns = {"STRING_EXPRESSION_ID"};
    /**
     * Reference column of type Long
     */
    private Long stringExpressionId;
    /**
     * Column of type Integer
     */
    private Integer functionConstant;
    /**
     * Reference column of type Long
     */
    private Long parameterId;
    /**
     * Reference bean field
     */
    private String_Expressions stringExpressionIdBean;
    /**
     * Reference bean field
     */
    private Parameter_List parameterIdBean;

    /**
     * Returns PKColumns detailTable
     *
     * @return pkColumns -> String[]
     */
    public static String[] getPKColumnDetails() {
        // Returns the shared array itself. Writing into it changes what isPrimaryKey accepts, so
        // callers must treat it as read-only.
        return pkColumns;
    }

    public static boolean isPrimaryKey(String... keys) {
        // An empty argument list returns true. Every name given must be a primary key column, so
        // with one key column only "STRING_EXPRESSION_ID" passes, however often it is repeated.
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method returns the column value of the entity
     *
     * @param columnName -> Column to get the value
     * @return value -> ColumnValue of the corresponing column
     */
    @Override
    public Object get(String columnName) {
        if ("STRING_EXPRESSION_ID".equals(columnName)) {
            return getStringExpressionId();
        } else if ("FUNCTION_CONSTANT".equals(columnName)) {
            return getFunctionConstant();
        } else if ("PARAMETER_ID".equals(columnName)) {
            return getParameterId();
        }
        return null;
    }

    /**
     * @param stringExpressionId -> set the value of the column STRING_EXPRESSION_ID
     */
    public void setStringExpressionId(Long stringExpressionId) {
        this.stringExpressionId = stringExpressionId;
    }

    /**
     * @return Long -> STRING_EXPRESSION_ID
     */
    public Long getStringExpressionId() {
        return this.stringExpressionId;
    }

    /**
     * @param functionConstant -> set the value of the column FUNCTION_CONSTANT
     */
    public void setFunctionConstant(Integer functionConstant) {
        this.functionConstant = functionConstant;
    }

    /**
     * @return Integer -> FUNCTION_CONSTANT
     */
    public Integer getFunctionConstant() {
        return this.functionConstant;
    }

    /**
     * @param parameterId -> set the value of the column PARAMETER_ID
     */
    public void setParameterId(Long parameterId) {
        this.parameterId = parameterId;
    }

    /**
     * @return Long -> PARAMETER_ID
     */
    public Long getParameterId() {
        return this.parameterId;
    }

    /**
     * @param stringExpressionIdBean -> set the referenced String_Expressions bean
     */
    public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
        this.stringExpressionIdBean = stringExpressionIdBean;
    }

    /**
     * @return String_Expressions -> stringExpressionIdBean
     */
    public String_Expressions getStringExpressionIdBean() {
        return this.stringExpressionIdBean;
    }

    /**
     * @param parameterIdBean -> set the referenced Parameter_List bean
     */
    public void setParameterIdBean(Parameter_List parameterIdBean) {
        this.parameterIdBean = parameterIdBean;
    }

    /**
     * @return Parameter_List -> parameterIdBean
     */
    public Parameter_List getParameterIdBean() {
        return this.parameterIdBean;
    }

    /**
     * @return Predicate -> Returns the predicate with the primary key for the table Str_Function
     */
    public static Predicate getPKPredicate(Long stringExpressionId) {
        // This wraps a single predicate, so it matches the same beans as stringExpressionIdEqual.
        return PredicateUtils.allPredicate(new Predicate[]{
            Str_Function.stringExpressionIdEqual(stringExpressionId),});
    }

    /**
     * Updates the column values of the Entity from the given Row
     *
     * @param row -> row to read the values from
     * @throws DataAccessException
     * @throws IllegalArgumentException
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the entity unchanged.
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // A null value in the row clears the field. A value of another type fails the cast with
        // ClassCastException.
        setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
        setFunctionConstant((Integer) row.get("FUNCTION_CONSTANT"));
        setParameterId((Long) row.get("PARAMETER_ID"));
    }

    /**
     * Updates the column values of the Entity based on the EntityRow specified
     *
     * @param row -> row to update
     * @throws SQLException
     * @throws IllegalArgumentException
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0, 1 and 2 map to STRING_EXPRESSION_ID, FUNCTION_CONSTANT and PARAMETER_ID.
        // When every value is present, null values among them overwrite the fields as well.
        if (row.allColumnValuesPresent()) {
            setStringExpressionId((Long) row.get(0));
            setFunctionConstant((Integer) row.get(1));
            setParameterId((Long) row.get(2));
        } else {
            if (row.isColumnValuePresent(0)) {
                setStringExpressionId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setFunctionConstant((Integer) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setParameterId((Long) row.get(2));
            }
        }
    }

    /**
     * This method updates the foreign key reference values
     */
    @Override
    public void updateRelations() {
        // For each non-null foreign key, the referenced entity is looked up in the parent data
        // set. The lookup uses its entity key when the column is the referenced table's primary
        // key, and an equality predicate otherwise. A bean already set is kept when nothing is
        // found. parentDataSet must be non-null whenever either id is set.
        String_Expressions strFunctionFkEntity = null;
        if (this.stringExpressionId != null) {
            if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
                String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.stringExpressionId);
                strFunctionFkEntity = (String_Expressions) this.parentDataSet.getEntity("String_Expressions", key);
            } else {
                BeanPredicate strFunctionFkPredicate = String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
                strFunctionFkEntity = (String_Expressions) this.parentDataSet.getEntity(strFunctionFkPredicate);
            }
        }
        if (strFunctionFkEntity != null) {
            this.setStringExpressionIdBean(strFunctionFkEntity);
            parentDataSet.updateRelationIndex(strFunctionFkEntity, this, "STRING_EXPRESSION_ID");
        }
        // Same lookup for PARAMETER_ID against Parameter_List.
        Parameter_List strFunctionFk1Entity = null;
        if (this.parameterId != null) {
            if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {
                Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
                strFunctionFk1Entity = (Parameter_List) this.parentDataSet.getEntity("Parameter_List", key);
            } else {
                BeanPredicate strFunctionFk1Predicate = Parameter_List.parameterIdEqual(this.parameterId);
                strFunctionFk1Entity = (Parameter_List) this.parentDataSet.getEntity(strFunctionFk1Predicate);
            }
        }
        if (strFunctionFk1Entity != null) {
            this.setParameterIdBean(strFunctionFk1Entity);
            parentDataSet.updateRelationIndex(strFunctionFk1Entity, this, "PARAMETER_ID");
        }
    }

    /**
     * Evaluate whether the entity satisfies the given condition
     *
     * @param columnName -> column name for the comparison
     * @param value -> value for the comparison
     * @param operator -> operator can be 0 -> =, 1 -> !=, 4 -> >=, 5 -> >, 6 -> <=, 7 -> <, 8 -> in, 9 -> not in
     * @return boolean -> true or false
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        // Codes 2 and 3 are not handled and fall through to false, as does an unknown column name.
        // The range operators cast value to Long, so another type throws ClassCastException. Codes
        // 8 and 9 need a Collection.
        if ("STRING_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getStringExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getStringExpressionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value);
                default:
                    break;
            }
        } else if ("FUNCTION_CONSTANT".equals(columnName)) {
            // For this column the range operators need an Integer value.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getFunctionConstant(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFunctionConstant(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFunctionConstant(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFunctionConstant(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFunctionConstant(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFunctionConstant(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(getFunctionConstant(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getFunctionConstant(), (Collection) value);
                default:
                    break;
            }
        } else if ("PARAMETER_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getParameterId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getParameterId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getParameterId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getParameterId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getParameterId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getParameterId(), (Collection) value);
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * This method checks if two Str_Function are equal
     *
     * @param object -> The object to check equality
     * @return boolean -> whether they are equal or not
     */
    @Override
    public boolean equals(Object object) {
        // Only the primary key decides equality; the other columns and the referenced beans are
        // ignored. Two beans whose ids are both null are equal.
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Str_Function)) {
            return false;
        }
        Str_Function passedStr_Function = (Str_Function) object;
        boolean isPassedStringExpressionIdNull = passedStr_Function.getStringExpressionId() == null;
        boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
        if (!isPassedStringExpressionIdNull && !isThisStringExpressionIdNull) {
            if (!passedStr_Function.getStringExpressionId().equals(this.stringExpressionId)) {
                return false;
            }
        } else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
            return false;
        }
        return true;
    }

    /**
     * This method returns a hashcode computed from the primary key
     *
     * @return int -> hashcode of the obj
     */
    @Override
    public int hashCode() {
        // The hash comes from the primary key only, which matches equals. Starting from -1 and
        // adding the key's hash gives -1 + 5 = 4 for id 5. A null id, or one whose hash is 0,
        // leaves it at -1, so the check runs again on each call. Any other result is kept in the
        // field and not recomputed by a later setStringExpressionId, so the id should be set
        // before the bean goes into a hashed collection.
        if (this.hashCode == -1) {

            if (this.stringExpressionId != null) {
                this.hashCode += this.stringExpressionId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * This method returns entity details as a String
     *
     * @return String -> string value of entity details
     */
    @Override
    public String toString() {
        // Example output:
        // Str_Function={STRING_EXPRESSION_ID=5,FUNCTION_CONSTANT=2,PARAMETER_ID=null}. A null
        // value prints as null.
        final String _EQUAL = "=";
        final String _COMMA = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase())
                .append(_EQUAL)
                .append("{");
        sb.append("STRING_EXPRESSION_ID")
                .append(_EQUAL)
                .append(this.getStringExpressionId())
                .append(_COMMA);
        sb.append("FUNCTION_CONSTANT")
                .append(_EQUAL)
                .append(this.getFunctionConstant())
                .append(_COMMA);
        sb.append("PARAMETER_ID")
                .append(_EQUAL)
                .append(this.getParameterId());
        sb.append("}");

        return sb.toString();
    }

    /**
     * This method writes the attribute values to passed ObjectOutput
     *
     * @param out ObjectOutput
     * @throws IOException
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        // Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
        // the order id, constant, parameter. readExternal reads in the same order, so the two
        // methods must change together. Example: id 5, constant null and parameter 7 give 1+8, 1
        // and 1+8, which is 19 bytes.
        if (this.stringExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.stringExpressionId);
        }

        if (this.functionConstant == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(this.functionConstant);
        }

        if (this.parameterId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.parameterId);
        }
    }

    /**
     * This method sets the attribute values by reading from the ObjectInput
     *
     * @param in ObjectInput
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // Any marker other than 'p' means a value follows. A field whose marker is 'p' is left as
        // it is, which is null on an instance made by the no-arg constructor. The parent data set
        // is not part of the stream and stays null until setParentDataSet is called.
        if (in.readByte() != 'p') {
            this.stringExpressionId = in.readLong();
        }

        if (in.readByte() != 'p') {
            this.functionConstant = in.readInt();
        }

        if (in.readByte() != 'p') {
            this.parameterId = in.readLong();
        }
    }

    /**
     * Predicate for the column STRING_EXPRESSION_ID
     *
     * @param stringExpressionId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
        // The last argument is the operator code that evaluate interprets: 0 equal, 1 not equal, 4
        // >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
        return new BeanPredicate("Str_Function", "STRING_EXPRESSION_ID", stringExpressionId, 0);
    }

    /**
     * Predicate for the column STRING_EXPRESSION_ID
     *
     * @param stringExpressionId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_Function", "STRING_EXPRESSION_ID", stringExpressionId, 4);
    }

    /**
     * Predicate for the column STRING_EXPRESSION_ID
     *
     * @param stringExpressionId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
        return new BeanPredicate("Str_Function", "STRING_EXPRESSION_ID", stringExpressionId, 5);
    }

    /**
     * Predicate for the column STRING_EXPRESSION_ID
     *
     * @param stringExpressionId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId) {
        // The list becomes the Collection that evaluate checks for codes 8 and 9.
        return new BeanPredicate("Str_Function", "STRING_EXPRESSION_ID", stringExpressionId, 8);
    }

    /**
     * Predicate for the column STRING_EXPRESSION_ID
     *
     * @param stringExpressionId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_Function", "STRING_EXPRESSION_ID", stringExpressionId, 6);
    }

    /**
     * Predicate for the column STRING_EXPRESSION_ID
     *
     * @param stringExpressionId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
        return new BeanPredicate("Str_Function", "STRING_EXPRESSION_ID", stringExpressionId, 7);
    }

    /**
     * Predicate for the column STRING_EXPRESSION_ID
     *
     * @param stringExpressionId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_Function", "STRING_EXPRESSION_ID", stringExpressionId, 1);
    }

    /**
     * Predicate for the column STRING_EXPRESSION_ID
     *
     * @param stringExpressionId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId) {
        return new BeanPredicate("Str_Function", "STRING_EXPRESSION_ID", stringExpressionId, 9);
    }

    /**
     * Predicate for the column FUNCTION_CONSTANT
     *
     * @param functionConstant -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate functionConstantEqual(Integer functionConstant) {
        return new BeanPredicate("Str_Function", "FUNCTION_CONSTANT", functionConstant, 0);
    }

    /**
     * Predicate for the column FUNCTION_CONSTANT
     *
     * @param functionConstant -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate functionConstantGreaterThanOrEqual(Integer functionConstant) {
        return new BeanPredicate("Str_Function", "FUNCTION_CONSTANT", functionConstant, 4);
    }

    /**
     * Predicate for the column FUNCTION_CONSTANT
     *
     * @param functionConstant -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate functionConstantGreaterThan(Integer functionConstant) {
        return new BeanPredicate("Str_Function", "FUNCTION_CONSTANT", functionConstant, 5);
    }

    /**
     * Predicate for the column FUNCTION_CONSTANT
     *
     * @param functionConstant -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate functionConstantIn(List<Integer> functionConstant) {
        return new BeanPredicate("Str_Function", "FUNCTION_CONSTANT", functionConstant, 8);
    }

    /**
     * Predicate for the column FUNCTION_CONSTANT
     *
     * @param functionConstant -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate functionConstantLessThanOrEqual(Integer functionConstant) {
        return new BeanPredicate("Str_Function", "FUNCTION_CONSTANT", functionConstant, 6);
    }

    /**
     * Predicate for the column FUNCTION_CONSTANT
     *
     * @param functionConstant -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate functionConstantLessThan(Integer functionConstant) {
        return new BeanPredicate("Str_Function", "FUNCTION_CONSTANT", functionConstant, 7);
    }

    /**
     * Predicate for the column FUNCTION_CONSTANT
     *
     * @param functionConstant -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate functionConstantNotEqual(Integer functionConstant) {
        return new BeanPredicate("Str_Function", "FUNCTION_CONSTANT", functionConstant, 1);
    }

    /**
     * Predicate for the column FUNCTION_CONSTANT
     *
     * @param functionConstant -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate functionConstantNotIn(List<Integer> functionConstant) {
        return new BeanPredicate("Str_Function", "FUNCTION_CONSTANT", functionConstant, 9);
    }

    /**
     * Predicate for the column PARAMETER_ID
     *
     * @param parameterId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate parameterIdEqual(Long parameterId) {
        return new BeanPredicate("Str_Function", "PARAMETER_ID", parameterId, 0);
    }

    /**
     * Predicate for the column PARAMETER_ID
     *
     * @param parameterId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
        return new BeanPredicate("Str_Function", "PARAMETER_ID", parameterId, 4);
    }

    /**
     * Predicate for the column PARAMETER_ID
     *
     * @param parameterId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
        return new BeanPredicate("Str_Function", "PARAMETER_ID", parameterId, 5);
    }

    /**
     * Predicate for the column PARAMETER_ID
     *
     * @param parameterId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate parameterIdIn(List<Long> parameterId) {
        return new BeanPredicate("Str_Function", "PARAMETER_ID", parameterId, 8);
    }

    /**
     * Predicate for the column PARAMETER_ID
     *
     * @param parameterId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
        return new BeanPredicate("Str_Function", "PARAMETER_ID", parameterId, 6);
    }

    /**
     * Predicate for the column PARAMETER_ID
     *
     * @param parameterId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate parameterIdLessThan(Long parameterId) {
        return new BeanPredicate("Str_Function", "PARAMETER_ID", parameterId, 7);
    }

    /**
     * Predicate for the column PARAMETER_ID
     *
     * @param parameterId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate parameterIdNotEqual(Long parameterId) {
        return new BeanPredicate("Str_Function", "PARAMETER_ID", parameterId, 1);
    }

    /**
     * Predicate for the column PARAMETER_ID
     *
     * @param parameterId -> value to check the condition
     * @return BeanPredicate -> Returns the predicate to be used
     */
    public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
        return new BeanPredicate("Str_Function", "PARAMETER_ID", parameterId, 9);
    }

    /**
     * String_Expressions is the base table and Str_Function the referencing table, joined on
     * STRING_EXPRESSION_ID.
     */
    public static Join getStringExpressionIdJoin(int joinType) {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        return new Join("String_Expressions", "Str_Function", baseColumns, refColumns, joinType);
    }

    /**
     * Same columns as getStringExpressionIdJoin with the two tables in the opposite roles.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType) {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        return new Join("Str_Function", "String_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias leaves that table unaliased.
     */
    public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Str_Function", refTableAlias) : new Table("Str_Function");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The alias arguments follow the reversed roles: baseTableAlias applies to Str_Function and
     * refTableAlias to String_Expressions.
     */
    public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Str_Function", baseTableAlias) : new Table("Str_Function");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Parameter_List is the base table and Str_Function the referencing table, joined on
     * PARAMETER_ID.
     */
    public static Join getParameterIdJoin(int joinType) {
        String[] baseColumns = {"PARAMETER_ID"};
        String[] refColumns = {"PARAMETER_ID"};
        return new Join("Parameter_List", "Str_Function", baseColumns, refColumns, joinType);
    }

    public static Join getReversedParameterIdJoin(int joinType) {
        String[] refColumns = {"PARAMETER_ID"};
        String[] baseColumns = {"PARAMETER_ID"};
        return new Join("Str_Function", "Parameter_List", baseColumns, refColumns, joinType);
    }

    public static Join getParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"PARAMETER_ID"};
        String[] refColumns = {"PARAMETER_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Parameter_List", baseTableAlias) : new Table("Parameter_List");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Str_Function", refTableAlias) : new Table("Str_Function");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The alias arguments follow the reversed roles: baseTableAlias applies to Str_Function and
     * refTableAlias to Parameter_List.
     */
    public static Join getReversedParameterIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"PARAMETER_ID"};
        String[] baseColumns = {"PARAMETER_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Parameter_List", refTableAlias) : new Table("Parameter_List");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Str_Function", baseTableAlias) : new Table("Str_Function");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
