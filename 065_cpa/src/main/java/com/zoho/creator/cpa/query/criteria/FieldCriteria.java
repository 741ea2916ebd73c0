/*
 * Models filter conditions as a binary tree of nodes. Each node is a leaf wrapping one field
 * condition, a constant true or false value, or a branch joining two nodes with AND or OR. `and`
 * and `or` build a new branch over the receiver and the argument without modifying either one.
 * `negate` returns a copy with the negation flag flipped. Equality, hashing and `toString` all
 * recurse through the left and right children.
 */
package com.zoho.creator.cpa.query.criteria;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;

import java.util.Objects;

public class FieldCriteria extends AbstractCriteria { // NO CHECKSTYLE Favour class should be final
    private FieldCriteria leftCriteria;
    private FieldCriteria rightCriteria;
    private RelOperator relOperator;
    private boolean negated;
    /**
     * These constants set only the inherited default value and have no condition or children, so
     * each prints as "FieldCriteria : ()".
     */
    public static final FieldCriteria TRUE_CRITERIA = new FieldCriteria(Boolean.valueOf(true));
    public static final FieldCriteria FALSE_CRITERIA = new FieldCriteria(Boolean.valueOf(false));

    public static enum RelOperator {
        AND,
        OR
    }

    /**
     * This constructor builds a branch node and leaves the condition and default value unset.
     */
    private FieldCriteria(FieldCriteria leftCriteria, FieldCriteria rightCriteria, RelOperator relOperator) {
        this.leftCriteria = leftCriteria;
        this.rightCriteria = rightCriteria;
        this.relOperator = relOperator;
    }

    private FieldCriteria(Boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public FieldCriteria(Field field, Object value, FieldOperator fieldOperator) {
        this.criterion = new Criterion(field, value, fieldOperator);
    }

    /**
     * @deprecated Use {@link FieldCriteria#FieldCriteria(Field, Object, FieldOperator)}.
     * @see FieldCriteria#FieldCriteria(Field, Object, FieldOperator)
     */
    @Deprecated
    public FieldCriteria(FormField formField1, FormField formField2, BasicFieldOperator fieldOperator) {
        // The casts route the call to the general constructor; without them the call would match
        // this same constructor and invoke itself.
        this((Field) formField1, (Object) formField2, (FieldOperator) fieldOperator);
    }

    /**
     * @deprecated Use {@link FieldCriteria#FieldCriteria(Field, Object, FieldOperator)}.
     * @see FieldCriteria#FieldCriteria(Field, Object, FieldOperator)
     */
    @Deprecated
    public FieldCriteria(AggregateField aggField, Object value, BasicFieldOperator fieldOperator) {
        this((Field) aggField, value, (FieldOperator) fieldOperator);
    }

    /**
     * @deprecated Use {@link FieldCriteria#FieldCriteria(Field, Object, FieldOperator)}.
     * @see FieldCriteria#FieldCriteria(Field, Object, FieldOperator)
     */
    @Deprecated
    public FieldCriteria(ExpressionField expField, Object value, BasicFieldOperator fieldOperator) {
        this((Field) expField, value, (FieldOperator) fieldOperator);
    }

    /**
     * Chaining nests to the left. For example, a.and(b).or(c) produces an OR node whose left child
     * is AND(a, b), so the call order decides the grouping.
     */
    public FieldCriteria and(FieldCriteria criteria) {
        if (criteria == null) {
            throw new DataProcessRuntimeException("Null Can not be set as FieldCriteria in AND Operation");
        }
        return new FieldCriteria(this, criteria, RelOperator.AND);
    }

    public FieldCriteria or(FieldCriteria criteria) {
        if (criteria == null) {
            throw new DataProcessRuntimeException("Null Can not be set as FieldCriteria in OR Operation");
        }
        return new FieldCriteria(this, criteria, RelOperator.OR);
    }

    /**
     * Branch and constant nodes are copied by reference to the same children, so the subtrees are
     * shared and not cloned. A leaf is rebuilt from its condition's parts, and its default value
     * is not carried over.
     */
    public FieldCriteria negate() {
        FieldCriteria clone;
        if (criterion == null) {
            clone =  new FieldCriteria(this.leftCriteria, this.rightCriteria, this.relOperator);
            clone.defaultValue = this.defaultValue;
        } else {
            clone = new FieldCriteria(criterion.getField(), criterion.getValue(), criterion.getOperator());
        }
        // Negating twice restores the original flag: false becomes true, then false again.
        // TRUE_CRITERIA.negate() is therefore not equal to FALSE_CRITERIA, because the flags
        // differ.
        clone.negated = !negated;
        return clone;
    }

    public boolean isNegate() {
        return negated;
    }


    public FieldCriteria getLeftCriteria() {
        return this.leftCriteria;
    }

    public FieldCriteria getRightCriteria() {
        return this.rightCriteria;
    }

    public RelOperator getRelOperator() {
        return this.relOperator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means an instance of a subclass never equals a FieldCriteria.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FieldCriteria that = (FieldCriteria) o;
        // The comparison recurses into both children, so two trees are equal only when their
        // shapes, operators and flags all match.
        return negated == that.negated
            && Objects.equals(leftCriteria, that.leftCriteria)
            && Objects.equals(rightCriteria, that.rightCriteria)
            && relOperator == that.relOperator;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), leftCriteria, rightCriteria, relOperator, negated);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = getStringBuilder(builder);
        return builder.toString();
    }

    /**
     * Output is appended into the caller's builder, and the same builder is returned. Two leaves
     * joined by AND print as "FieldCriteria : (FieldCriteria : (x) AND FieldCriteria : (y))". The
     * negation flag is not printed.
     */
    public StringBuilder getStringBuilder(StringBuilder builder) {
        builder.append("FieldCriteria : (");
        if (criterion != null) {
            builder.append(criterion.toString());
        } else if (leftCriteria != null) {
            leftCriteria.getStringBuilder(builder);
        }
        // The operator is printed only when a right child exists, so a leaf or constant node
        // prints just its own contents.
        if (rightCriteria != null) {
            builder.append(" ").append(relOperator).append(" ");
            rightCriteria.getStringBuilder(builder);
        }
        builder.append(")");
        return builder;
    }
}
