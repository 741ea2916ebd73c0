package com.zoho.creator.cpa.field;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpOperation extends ExpressionField
{

	private final Operation operation;
	private final ComponentField lhsArg;
	/**
	 * Either a ComponentField or a plain value, for example a number to add.
	 */
	private final Object rhsArg;

	ExpOperation(Operation operation, ComponentField lhsArg, Object rhsArg)
	{
		this.operation = operation;
		this.lhsArg = lhsArg;
		this.rhsArg = rhsArg;
	}

	public Operation getOperation()
	{
		return operation;
	}

	/**
	 * Returns the left hand side argument of this operation.
	 *
	 * @return the left hand side {@code ComponentField}
	 */
	public ComponentField getLHSArgument()
	{
		return lhsArg;
	}

	/**
	 * Returns the right hand side argument of this operation.
	 *
	 * Returns a {@code ComponentField} if one was given, otherwise the given
	 * value
	 *
	 * @return the right hand side {@code ComponentField} or value
	 */
	public Object getRHSArgument()
	{
		return rhsArg;
	}

	/**
	 * The left side is always added, even if null. The right side is added only when it is a
	 * ComponentField.
	 */
	public List<ComponentField> getComponentFields()
	{
		List<ComponentField> componentFields = new ArrayList<>();
		componentFields.add(lhsArg);
		if (rhsArg instanceof ComponentField)
		{
			componentFields.add((ComponentField) rhsArg);
		}
		return componentFields;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExpOperation that = (ExpOperation) o;
        // The alias is not compared, so fields differing only in alias are equal.
        return operation == that.operation &&
                Objects.equals(lhsArg, that.lhsArg) &&
                Objects.equals(rhsArg, that.rhsArg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operation, lhsArg, rhsArg);
    }
}
