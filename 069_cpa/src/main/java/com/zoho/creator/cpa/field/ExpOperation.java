/*
 * Models an operation applied to a left component field and a right argument that may be another
 * component field or a plain value, with equality over the superclass state plus all three parts.
 */
package com.zoho.creator.cpa.field;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpOperation extends ExpressionField {

    private Operation operation = null;
    private ComponentField lhsArg = null;
    private Object rhsArg = null;

    /**
     * Package-private, so only code in this package can build these nodes.
     */
    ExpOperation(Operation operation, ComponentField lhsArg, Object rhsArg) {
        this.operation = operation;
        this.lhsArg = lhsArg;
        this.rhsArg = rhsArg;
    }

    public Operation getOperation() {
        return this.operation;
    }

    public ComponentField getLHSArgument() {
        return this.lhsArg;
    }

    public Object getRHSArgument() {
        return this.rhsArg;
    }

    public List<ComponentField> getComponentFields() {
        List<ComponentField> componentFields = new ArrayList<>();
        componentFields.add(lhsArg);
        // The left argument is always added, even if null; a non-field right value, such as a
        // literal, yields a one-element list.
        if(rhsArg instanceof ComponentField) {
            componentFields.add((ComponentField)rhsArg);
        }
        return componentFields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ExpOperation that = (ExpOperation) o;
        // Operation is matched by reference, the arguments by Objects.equals, where two nulls
        // count as equal.
        return operation == that.operation &&
                Objects.equals(lhsArg, that.lhsArg) &&
                Objects.equals(rhsArg, that.rhsArg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), operation, lhsArg, rhsArg);
    }
}
