/*
 * Describes a named job variable with a data type, a scope and an optional id, with equality and
 * hashing based on the name alone. Nested enums map types and scopes to and from stored int codes.
 * Util.validate checks a value against a data type before it is stored.
 */
package com.zoho.creator.async.batchjob;

import com.zoho.creator.async.batchjob.exception.BatchJobException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Variable {
    /**
     * Not final: the three-argument constructor leaves it null, while the four-argument one sets
     * it.
     */
    private Long variableId;
    private final String name;
    private final DataType dataType;
    private final Scope scope;

    public Variable( String name, DataType dataType, Scope scope) {
        this.name = name;
        this.dataType = dataType;
        this.scope = scope;
    }

    public Variable( Long variableId, String name, DataType dataType, Scope scope) {
        this.variableId = variableId;
        this.name = name;
        this.dataType = dataType;
        this.scope = scope;
    }

    public Long getVariableId() {
        return variableId;
    }

    public String getName() {
        return name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Scope getScope() {
        return scope;
    }

    /**
     * Only the name is compared, so two variables with the same name but a different id, type or
     * scope are equal; this matches hashCode and the name-keyed state map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Variable variable = (Variable) o;
        return name.equals(variable.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    public enum Scope {
        JOB(1),
        GROUP(2)
        ;
        private final int intValue;

        Scope(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Scans the values in order and returns the one whose code matches; an unknown code, for
         * example 3, throws IllegalArgumentException.
         */
        public static Scope fromIntValue(int intValue) {
            for (Scope scope : values()) {
                if (scope.intValue == intValue) {
                    return scope;
                }
            }
            throw new IllegalArgumentException("Invalid scope : " + intValue);
        }
    }

    public enum DataType {
        LONG(1),
        DOUBLE(2),
        BOOLEAN(3),
        DATE(4),
        STRING(5)
        ;

        private final int intValue;
        DataType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Only STRING counts as text, so only STRING values get the length check in validate.
         */
        public boolean isTextDataType() {
            return this == STRING;
        }

        public static DataType fromIntValue(int intValue) {
            for(DataType dataType : values()) {
                if(dataType.intValue == intValue) {
                    return dataType;
                }
            }
            throw new IllegalArgumentException("Invalid type : " + intValue);
        }
    }

    public static class Util {

        /**
         * Rejects null for every type. For STRING it also casts value to String and rejects more
         * than 255 characters, so 255 passes and 256 fails. Other types are only null-checked, and
         * a non-String value for STRING raises ClassCastException from the cast.
         */
        public static void validate(Variable.DataType dataType, String name, Object value) throws BatchJobException {
            if(value == null) {
                Map<String,Object> errorInfo = new HashMap<>();
                errorInfo.put("Variable_Name",name);
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.INVALID_VALUE_FOR_VARIABLE, " The value cannot be set as null for state.", errorInfo);
            }
            if (dataType.isTextDataType()) {
                String stringValue = (String)value;
                if(stringValue.length() > 255) {
                    Map<String,Object> errorInfo = new HashMap<>();
                    errorInfo.put("Variable_Name",name);
                    errorInfo.put("Value",value);
                    throw new BatchJobException(BatchJobException.BatchJobErrorCode.INVALID_VALUE_FOR_VARIABLE, " The length of the given value is greater than 255", errorInfo);
                }
            }
        }
    }
}
