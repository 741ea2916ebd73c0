/*
 * Builds boolean criteria trees. A leaf holds a Criterion, a composite joins a left and a right
 * FieldCriteria with AND or OR, and the two constants carry only a Boolean default. and, or and
 * negate each return a new node and leave the receiver unchanged, so chained calls nest to the
 * left. Equality covers the inherited fields, the children, the operator and the negation flag,
 * and toString walks the tree recursively.
 */
package com.zoho.creator.cpa.query.criteria;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;

import java.util.Objects;

public class FieldCriteria extends AbstractCriteria {

    public enum RelOperator {AND,OR};

    private FieldCriteria leftCriteria ;

    private FieldCriteria rightCriteria ;

    private RelOperator relOperator ;

    /**
     * Flipped only by negate. It is not shown in the string form, but it does take part in equals.
     */
    private boolean negated = false;

    /**
     * Neither constant has a criterion or children, so each prints as "FieldCriteria : ()". They
     * differ only in defaultValue.
     */
    public static final FieldCriteria TRUE_CRITERIA = new FieldCriteria(Boolean.TRUE);
    public static final FieldCriteria FALSE_CRITERIA = new FieldCriteria(Boolean.FALSE);

    /**
     * The only constructor that sets children. relOperator is always set together with
     * rightCriteria.
     */
    private FieldCriteria(FieldCriteria leftCriteria, FieldCriteria rightCriteria, RelOperator relOperator) {
        this.leftCriteria = leftCriteria;
        this.rightCriteria = rightCriteria;
        this.relOperator = relOperator;
    }

    private FieldCriteria(Boolean defaultValue){
        this.defaultValue = defaultValue;
    }

    public FieldCriteria(Field field, Object value, FieldOperator operator) {
        criterion = new Criterion(field,value,operator);
    }

    @Deprecated
    public FieldCriteria(FormField formField1, FormField formField2, BasicFieldOperator operator) {
        // The casts pick the general (Field, Object, FieldOperator) constructor; without them this
        // call would invoke itself.
        this((Field) formField1,(Object) formField2, operator);
    }

    @Deprecated
    public FieldCriteria(AggregateField aggField, Object value, BasicFieldOperator operator) {
        this((Field) aggField, value, operator);
    }

    @Deprecated
    public FieldCriteria(ExpressionField expField, Object value, BasicFieldOperator operator) {
        this((Field) expField, value, operator);
    }

    /**
     * Example: a.and(b).or(c) builds OR(AND(a, b), c), so each call wraps the whole existing tree
     * as the left child.
     */
    public FieldCriteria and(FieldCriteria criteria){
        if(criteria == null){
            throw new IllegalArgumentException("Null Can not be set as FieldCriteria in AND Operation");
        }
        return new FieldCriteria(this,criteria,RelOperator.AND);
    }

    public FieldCriteria or(FieldCriteria criteria){
        if(criteria == null){
            throw new IllegalArgumentException("Null Can not be set as FieldCriteria in OR Operation");
        }
        return new FieldCriteria(this,criteria,RelOperator.OR);
    }

    /**
     * A composite copy shares its child nodes by reference. A leaf copy builds a new Criterion
     * over the same field, value and operator objects. Calling negate twice gives a node equal to
     * the original.
     */
    public FieldCriteria negate(){
        FieldCriteria clone ;
        if(criterion == null){
            clone = new FieldCriteria(leftCriteria, rightCriteria, relOperator);
            clone.defaultValue = this.defaultValue;
        } else {
            clone = new FieldCriteria(criterion.getField(), criterion.getValue(), criterion.getOperator());
        }
        clone.negated = !this.negated;
        return clone;
    }

    public boolean isNegate(){
        return this.negated ;
    }

    public FieldCriteria getLeftCriteria(){
        return this.leftCriteria ;
    }

    public FieldCriteria getRightCriteria(){
        return this.rightCriteria ;
    }

    public RelOperator getRelOperator(){
        return this.relOperator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Delegates the criterion and defaultValue comparison to AbstractCriteria before the tree
        // fields are checked.
        if (!super.equals(o)) return false;
        FieldCriteria that = (FieldCriteria) o;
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
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder = getStringBuilder(builder);
        return builder.toString();
    }

    /**
     * Appends into the caller's builder and returns it, so the recursive calls write into a single
     * buffer. For a.and(b) the result is "FieldCriteria : (FieldCriteria : (A) AND FieldCriteria :
     * (B))", where A and B are the leaf texts.
     */
    public StringBuilder getStringBuilder(StringBuilder builder) {
        builder.append("FieldCriteria : (");
        if (criterion != null) {
            builder.append(criterion.toString());
        } else {
            if(leftCriteria != null) {
                leftCriteria.getStringBuilder(builder);
            }
        }
        // The relation is printed only between two children, which means it never appears for
        // leaves or constants.
        if (rightCriteria != null) {
            builder.append(" ").append(relOperator).append(" ");
            rightCriteria.getStringBuilder(builder);
        }
        builder.append(")");
        return builder;
    }
}
