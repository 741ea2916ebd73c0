package com.zoho.creator.cpa.query.criteria;

import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;

import java.util.Objects;

/**
 * Criteria structure built with <code>FieldCriteria</code>.
 * <p>
 * This Criteria structure has methods to build a tree of criteria. and the structure would be a binary tree, where the node 
 * contains further Criteria or the leaf contains values.
 * <p>
 * This Criteria structure has some inbuilt constants to represent True or False.
 *
 * @see AbstractCriteria
 *
 */
public class FieldCriteria extends AbstractCriteria {

  private FieldCriteria leftCriteria;
  private FieldCriteria rightCriteria;
  private RelOperator relOperator;

  /**
   * The type for FieldCriteria contains only AND and OR.
   */
  public enum RelOperator {
    AND, OR
  }

  /**
   * Static constant for TRUE Criteria
   */
  public static final FieldCriteria TRUE_CRITERIA = new FieldCriteria(true);

  /**
   * Static constant for FALSE Criteria
   */
  public static final FieldCriteria FALSE_CRITERIA = new FieldCriteria(false);

  /**
   * Only negate sets this flag. It takes part in equals and hashCode but is not printed by
   * getStringBuilder.
   */
  private boolean negated;

  /**
   * Composite node: criterion stays null and negated starts false.
   */
  private FieldCriteria(FieldCriteria leftCriteria, FieldCriteria rightCriteria, RelOperator relOperator) {
    this.leftCriteria = leftCriteria;
    this.rightCriteria = rightCriteria;
    this.relOperator = relOperator;
  }

  /**
   * Used for TRUE_CRITERIA and FALSE_CRITERIA. They have no criterion and no children, so they
   * print as "FieldCriteria : ()".
   */
  private FieldCriteria(Boolean defaultValue) {
    this.defaultValue = defaultValue;
  }

  /**
   * Create FieldCriteria with field, value and comparison operator.
   * 
   * @param field FormField, AggregateField, or ExpressionField of Data Abstraction
   * @param value it can be a value or another FormField, AggregateField, or ExpressionField
   * @param operator comparison operator for the criteria
   */
  public FieldCriteria(final Field field, final Object value, final FieldOperator operator) {
    criterion = new Criterion(field, value, operator);
  }

  /**
   * Create FieldCriteria with two FormFields and a comparison operator.
   */
  @Deprecated
  public FieldCriteria(final FormField formField1, final FormField formField2, final BasicFieldOperator operator) {
    // The cast selects the general (Field, Object, FieldOperator) constructor. Without it this
    // call would resolve to this same constructor and be rejected as recursive.
    this((Field) formField1, formField2, operator);
  }

  /**
   * Create FieldCriteria with AggregateField, FormField, or Value and comparison operator.
   */
  @Deprecated
  public FieldCriteria(final AggregateField aggField, final Object value, final BasicFieldOperator operator) {
    // The cast is needed for the same reason as in the FormField overload.
    this((Field) aggField, value, operator);
  }

  /**
   * Create FieldCriteria with ExpressionField, FormField, or Value and comparison operator.
   */
  @Deprecated
  public FieldCriteria(final ExpressionField expField, final Object value, final BasicFieldOperator operator) {
    // The cast is needed for the same reason as in the FormField overload.
    this((Field) expField, value, operator);
  }

  /**
   * Takes iterative and function of the FieldCriteria object with the current criteria as Left operand.
   * 
   * @param criteria iterative and function of the FieldCriteria object with the current criteria as the left operand.
   * @return new FieldCriteria object with the already existing and new one using an AND relation operation with an existing as the left and a new one as the right criteria.
   * @throws DataProcessRuntimeException in case of the passed object is <code>null</code>
   */
  public FieldCriteria and(FieldCriteria criteria) {
    // Only the argument is checked, and the receiver always becomes the left child.
    if (criteria == null) {
      throw new DataProcessRuntimeException("Null Can not be set as FieldCriteria in AND Operation");
    }
    // Returns a new node and leaves the receiver unchanged, so shared constants such as
    // TRUE_CRITERIA are never altered. Chains nest to the left: a.and(b).or(c) is (a AND b) OR c.
    return new FieldCriteria(this, criteria, RelOperator.AND);
  }

  /**
   * Takes iterative or function of the FieldCriteria object with the current criteria as left operand.
   * 
   * @param criteria iterative or function of the FieldCriteria object with the current criteria as left operand.
   * @return new FieldCriteria object with the already existing and new one using an OR relation operation with an existing as the left and a new one as the right criteria.
   * @throws DataProcessRuntimeException in case of the passed object is <code>null</code>
   */
  public FieldCriteria or(FieldCriteria criteria) {
    if (criteria == null) {
      throw new DataProcessRuntimeException("Null Can not be set as FieldCriteria in OR Operation");
    }
    return new FieldCriteria(this, criteria, RelOperator.OR);
  }

  /**
   * Do a NOT operation on the current FieldCriteria and return a new object.
   * 
   * @return new FieldCriteria object using the negation of the current criteria object.
   */
  public FieldCriteria negate() {
    FieldCriteria clone;
    if (criterion == null) {
      // Children are shared, not copied, and only the top node gets the flipped flag. For a leaf a
      // new Criterion is built, so setValue on the clone does not reach the original. Negating
      // twice gives an object equal to the original.
      clone = new FieldCriteria(leftCriteria, rightCriteria, relOperator);
      clone.defaultValue = defaultValue;
    } else {
      clone = new FieldCriteria(criterion.getField(), criterion.getValue(), criterion.getOperator());
    }
    clone.negated = !negated;
    return clone;
  }

  public boolean isNegate() {
    return negated;
  }

  /**
   * Return the left operand of the current criteria object.
   * 
   * @return left operand of the current criteria Object.
   */
  public FieldCriteria getLeftCriteria() {
    return leftCriteria;
  }

  /**
   * Return the right operand of the current criteria object.
   * 
   * @return right operand of the current criteria Object.
   */
  public FieldCriteria getRightCriteria() {
    return rightCriteria;
  }

  /**
   * Return the RELATION operand of the current criteria object.
   * 
   * @return relation operator of the current criteria Object.
   */
  public RelOperator getRelOperator() {
    return relOperator;
  }


  /**
   * Uses the short form, so long value lists are cut off.
   */
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder = getStringBuilder(builder, true);
    return builder.toString();
  }

  /**
   * Appends into the caller's builder and returns that same builder. A leaf prints its criterion,
   * and a composite prints its left child, the operator and its right child. Each node is wrapped
   * in its own "FieldCriteria : (...)".
   */
  public StringBuilder getStringBuilder(StringBuilder builder, boolean isShort) {
    builder.append("FieldCriteria : (");

    if (criterion != null) {
      if(isShort) {
        builder.append(criterion.toShortString());
      } else {
        builder.append(criterion);
      }
    } else if (leftCriteria != null) {
      leftCriteria.getStringBuilder(builder, isShort);
    }

    if (rightCriteria != null) {
      builder.append(" ").append(relOperator).append(" ");
      rightCriteria.getStringBuilder(builder, isShort);
    }
    builder.append(")");
    return builder;
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    // Compares criterion and defaultValue from the base class.
    if (!super.equals(o))
      return false;
    FieldCriteria that = (FieldCriteria) o;
    // Equality is structural and order-sensitive, so a.and(b) does not equal b.and(a).
    return negated == that.negated && Objects.equals(leftCriteria, that.leftCriteria) && Objects.equals(rightCriteria, that.rightCriteria) && relOperator == that.relOperator;
  }

  public int hashCode() {
    // Includes the base hash so that it matches equals.
    return Objects.hash(super.hashCode(), leftCriteria, rightCriteria, relOperator, negated);
  }
}
