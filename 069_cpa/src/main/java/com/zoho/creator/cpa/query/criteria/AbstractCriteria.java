/*
 * Holds one field-operator-value condition (Criterion) plus an optional Boolean default, and gives
 * subclasses equality and hashing based on both. Subclasses fill the protected fields directly.
 * Criterion turns itself into SQL-like text: array operators become a parenthesised list, a
 * FormField value is printed bare, and a null single value becomes an IS NULL form. Array values
 * compare and hash by content.
 */
package com.zoho.creator.cpa.query.criteria;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.util.CPAUtil;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Objects;

public abstract class AbstractCriteria {
    /**
     * Null when the node has no leaf condition, as in nodes that only carry a default or only
     * combine other criteria.
     */
    protected Criterion criterion;
    /**
     * Boxed so that null can mean there is no constant result; it takes part in equals and
     * hashCode.
     */
    protected Boolean defaultValue;

    public Criterion getCriterion() {
        return criterion;
    }

    public static class Criterion {
        private Field field;

        private Object value;

        private FieldOperator operator;
        public Criterion(Field field, Object value, FieldOperator operator) {
            this.field = field;
            this.value = value;
            this.operator = operator;
        }

        public Field getField() {
            return field;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public FieldOperator getOperator() {
            return operator;
        }

        public void setOperator(FieldOperator operator) {
            this.operator = operator;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(this.field.toString());
            String operatorStr = CPAUtil.concatenate(" ",operator.toString()," ");
            String valueStr = null;
            //Handling IN, NOT_IN, BETWEEN and NOT_BETWEEN operators, whose value is an array
            if(operator.equals(BasicFieldOperator.IN) || operator.equals(BasicFieldOperator.NOT_IN) || operator.equals(BasicFieldOperator.BETWEEN) || operator.equals(BasicFieldOperator.NOT_BETWEEN)){
                // The operator text is added here because the builder skips operatorStr further
                // down whenever value is null.
                if(this.value == null){
                    valueStr = operatorStr+"( null )";
                } else {
                    int valLength = 0;
                    try{
                        // Throws IllegalArgumentException when the value is not an array, for
                        // example a single String; the catch below then puts a placeholder in
                        // place of the list.
                        valLength = Array.getLength(this.value);
                        StringBuilder valBuilder = new StringBuilder();
                        valBuilder.append("(");
                        // For example, an empty array gives (NULL), and {"a", null} gives
                        // ('a',NULL).
                        if(valLength == 0){
                            valBuilder.append("NULL");
                        }
                        for(int i=0;i<valLength;i++){
                            if(i!=0){
                                valBuilder.append(",");
                            }
                            Object currVal = Array.get(this.value, i);
                            if(currVal == null){
                                valBuilder.append("NULL");
                            } else {
                                valBuilder.append("'").append(currVal.toString()).append("'");
                            }
                        }
                        valBuilder.append(")");
                        valueStr =  valBuilder.toString();
                    }catch (IllegalArgumentException excp){
                        valueStr =  "(<IMPROPER ARRAY VALUE FOR IN/NOT_IN COMPARATOR>)";
                    }
                }
            } else if(value instanceof FormField){
                valueStr = value.toString();
            } else {
                valueStr = "'"+value+"'";
                // A null value with EQUAL or LIKE is printed as IS NULL with no operator. Any
                // other operator keeps its text in valueStr, because the operatorStr append below
                // is skipped for null.
                if(value == null){
                    if(operator.equals(BasicFieldOperator.EQUAL) || operator.equals(BasicFieldOperator.LIKE)){
                        valueStr = " IS NULL ";
                    } else {
                        valueStr = operatorStr+" NULL ";
                    }
                }
            }
            if(value != null) {
                builder.append(operatorStr);
            }
            builder.append(valueStr);
            return builder.toString();
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Criterion criterion = (Criterion) o;
            // deepEquals compares array values element by element, so two IN criteria built from
            // separate but equal arrays are equal.
            return Objects.equals(field, criterion.field)
                    && Objects.deepEquals(value, criterion.value) // Array can also can be a value
                    && Objects.equals(operator, criterion.operator);
        }

        @Override
        public int hashCode() {
            // deepHashCode hashes array contents, which keeps hashCode consistent with the
            // deepEquals check in equals.
            return Arrays.deepHashCode(
                    new Object[]{field, value, operator});
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractCriteria that = (AbstractCriteria) o;
        // Both sides are compared with null-tolerant Objects.equals, so two default-only nodes
        // with the same Boolean are equal.
        return Objects.equals(criterion, that.criterion) && Objects.equals(defaultValue, that.defaultValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(criterion, defaultValue);
    }
}
