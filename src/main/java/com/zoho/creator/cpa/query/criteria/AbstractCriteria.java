package com.zoho.creator.cpa.query.criteria;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.util.CPAUtil;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

/**
 * Base for criteria nodes. A node holds either a single criterion or a constant defaultValue, and
 * equality covers both.
 */
public abstract class AbstractCriteria {

  
  protected Criterion criterion;

  protected Boolean defaultValue;

  /**
   * Gets criterion of AbstractCriteria object
   * 
   * @return criterion object
   * @see Criterion
   */
  public Criterion getCriterion() {
    return criterion;
  }


  /**
   * Criterion contains three attributes field, fieldOperator, value.
   * <ul>
   * <li>field contains the Field object of Data Abstraction.
   * <ul>
   * <li>FormField implements field.</li>
   * <li>AggregateField implements field.</li>
   * <li>ExpressionField implements field.</li>
   * </ul>
   * </li>
   * <li>fieldOperator indicates the operator used to compare the left and right side of criterion, used to filter the data.</li>
   * <ul>
   * <li>BasicFieldOperator implements fieldOperator.</li>
   * </ul>
   * <li>value indicates the right side of the criterion. It may be a value, may be a field.</li>
   * </ul>
   */
  public static class Criterion {
    private final Field field;
    private Object value;
    private FieldOperator operator;

    /**
     * Constructs a Criterion with Field, Value, and Operator
     * 
     * @param field an object of <code>com.zoho.creator.cpa.field.Field</code>
     * @param value an object of value
     * @param operator an object of <code>FieldOperator</code>
     * @see <code>com.zoho.creator.cpa.field.Field</code>
     * @see FieldOperator
     */
    public Criterion(Field field, Object value, FieldOperator operator) {
      this.field = field;
      this.value = value;
      this.operator = operator;
    }

    /**
     * Gets field of Criterion object
     * 
     * @return Field object
     */
    public Field getField() {
      return field;
    }

    /**
     * Gets value of Criterion object
     * 
     * @return Object
     */
    public Object getValue() {
      return value;
    }

    /**
     * Sets new value to Criterion object
     * 
     * @param value the new value
     */
    public void setValue(Object value) {
      this.value = value;
    }

    /**
     * Gets operator of Criterion object
     * 
     * @return FieldOperator
     */
    public FieldOperator getOperator() {
      return operator;
    }

    /**
     * Sets new operator to Criterion
     * 
     * @param operator an object of <code>FieldOperator</code>
     */
    public void setOperator(FieldOperator operator){
      this.operator = operator;
    }

    /**
     * Used to get string representation of Criterion with all values
     * @return String representation of Criterion  
     */
    public String toString() {
      return constructString(false);
    }

    /**
     * Used to get string representation of Criterion with partial values
     * @return String representation of Criterion  
     */
    public String toShortString() {
      return constructString(true);
    }

    private String constructString(boolean isShort) {
      StringBuilder builder = new StringBuilder();
      // field and operator must be non-null, because both are dereferenced whatever the value is.
      builder.append(field.toString());
      String operatorStr = CPAUtil.concatenate(" ", operator.toString(), " ");
      String valueStr = constructValuesString(isShort);
      if (value != null) {
        builder.append(operatorStr);
      }
      builder.append(valueStr);
      return builder.toString();
    }

    private String constructValuesString(boolean isShort) {
      String valueStr;
      if (Objects.isNull(value)) {
        valueStr = nullValueToStringBuilder();
      } else if (value.getClass().isArray()) {
        valueStr = constructStringFromArray(value, isShort);
      } else if (value instanceof Collection) {
        valueStr = constructStringFromCollection((Collection) value, isShort);
      } else if (value instanceof FormField) {
        valueStr = value.toString();
      } else {
        String val = value.toString();
        int valLength = val.length();
        // Scalars are clipped in both full and short form. A 600-character value keeps its first
        // 501 characters plus "..." and is then quoted.
        if (valLength > MAX_ARRAY_TO_STRING_LENGTH) {
          val = val.substring(0, MAX_ARRAY_TO_STRING_LENGTH + 1);
          val += "...";
        }
        valueStr = "'" + val + "'";
      }
      return valueStr;
    }

    private String nullValueToStringBuilder() {
      // A null value supplies its own operator text, because constructString drops the operator
      // when value is null. Multi-valued operators give the operator and "( null )", and EQUAL and LIKE give " IS
      // NULL ". Any other operator is printed padded with spaces and followed by " NULL ".
      return isMultiValuedOperator() ? CPAUtil.concatenate(" ", operator.toString(), " ") + "( null )" : (!operator.equals(BasicFieldOperator.EQUAL) && !operator.equals(BasicFieldOperator.LIKE)) ? CPAUtil.concatenate(" ", operator.toString(), " ") + " NULL " : " IS NULL ";
    }

    private boolean isMultiValuedOperator() {
      return operator.equals(BasicFieldOperator.IN) || operator.equals(BasicFieldOperator.NOT_IN)
          || operator.equals(BasicFieldOperator.BETWEEN) || operator.equals(BasicFieldOperator.NOT_BETWEEN);
    }

    private static final int MAX_ARRAY_TO_STRING_LENGTH = 500;

    private String constructStringFromArray(Object arrayValue, boolean isShort) {
      try {
        int currCharsSize = 0;
        int valLength = Array.getLength(arrayValue);
        StringBuilder valBuilder = new StringBuilder();
        valBuilder.append("(");
        // An empty array prints "(NULL)" and the loop adds nothing.
        if (valLength == 0) {
          valBuilder.append("NULL");
        }
        int currIndex = 0;
        for (; currIndex < valLength; currIndex++) {
          if (currIndex != 0) {
            valBuilder.append(",");
          }
          Object currObj = Array.get(arrayValue, currIndex);
          boolean currObjIsNull = Objects.isNull(currObj);
          String currVal = currObjIsNull ? "NULL" : currObj.toString();
          // A null element counts as 4 characters, the length of "NULL".
          currCharsSize += currObjIsNull ? 4 : currVal.length();
          // In short form the listing stops once the running length reaches
          // MAX_ARRAY_TO_STRING_LENGTH. Only a first element is still printed, clipped to at most
          // 501 characters, and the increment counts it as shown. For example, three elements with
          // a first of 700 characters give ('<first 501 chars>' + 2 more...).
          if (isShort && currCharsSize >= MAX_ARRAY_TO_STRING_LENGTH) {
            if (currIndex == 0) {
              currVal = currVal.substring(0, Math.min(currVal.length(), MAX_ARRAY_TO_STRING_LENGTH + 1));
              valBuilder.append("'").append(currVal).append("'");
            }
            // Needed because break skips the for-loop increment.
            currIndex++;
            break;
          }
          if (currObjIsNull) {
            valBuilder.append(currVal);
          } else {
            valBuilder.append("'").append(currVal).append("'");
          }
        }
        if (isShort && valLength != currIndex) {
          valBuilder.append(" + ").append(valLength - currIndex).append(" more...");
        }
        valBuilder.append(")");
        return valBuilder.toString();
      } catch (IllegalArgumentException e) {
        return "(<IMPROPER ARRAY VALUE FOR IN/NOT_IN COMPARATOR>)";
      }
    }

    private String constructStringFromCollection(Collection value, boolean isShort) {
      try {
        StringBuilder valBuilder = new StringBuilder();
        valBuilder.append("(");
        Iterator<?> iterator = value.iterator();
        // The size is read once before iterating, and the "more" count below is measured against
        // it.
        int currCharactersSize = 0, valLength = value.size();
        int currIndex = 0;
        while (iterator.hasNext()) {
          if (currIndex != 0) {
            valBuilder.append(",");
          }
          Object currObj = iterator.next();
          boolean currObjIsNull = Objects.isNull(currObj);
          String currVal = currObjIsNull ? "NULL" : currObj.toString();
          currCharactersSize += currObjIsNull ? 4 : currVal.length();
          if (isShort && currCharactersSize >= MAX_ARRAY_TO_STRING_LENGTH) {
            if (currIndex == 0) {
              currVal = currVal.substring(0, Math.min(currVal.length(), MAX_ARRAY_TO_STRING_LENGTH + 1));
              valBuilder.append("'").append(currVal).append("'");
            }
            currIndex++;
            break;
          }
          if (currObjIsNull) {
            valBuilder.append(currVal);
          } else {
            valBuilder.append("'").append(currVal).append("'");
          }
          currIndex++;
        }
        // currIndex stays 0 only for an empty collection, because a first element is always
        // appended even when the limit is hit. An empty collection prints "(NULL)", the same as an
        // empty array.
        if (currIndex == 0) {
          valBuilder.append("NULL");
        }
        if (isShort && valLength != currIndex) {
          valBuilder.append(" + ").append(valLength - currIndex).append(" more...");
        }
        valBuilder.append(")");
        return valBuilder.toString();
      } catch (IllegalArgumentException e) {
        return "(<IMPROPER ARRAY VALUE FOR IN/NOT_IN COMPARATOR>)";
      }
    }

    @Override
    public boolean equals(Object o) {
      if (this == o)
        return true;
      if (o == null || getClass() != o.getClass())
        return false;
      Criterion criterion = (Criterion) o;
      // deepEquals compares array values element by element, so criteria built from equal but
      // distinct arrays are equal. hashCode uses deepHashCode to stay consistent with this.
      return Objects.equals(field, criterion.field) && Objects.deepEquals(value, criterion.value) && Objects.equals(operator, criterion.operator);
    }

    @Override
    public int hashCode() {
      return Arrays.deepHashCode(new Object[] { field, value, operator });
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    AbstractCriteria that = (AbstractCriteria) o;
    // Subclasses add their own fields on top of this comparison.
    return Objects.equals(criterion, that.criterion) && Objects.equals(defaultValue, that.defaultValue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(criterion, defaultValue);
  }
}
