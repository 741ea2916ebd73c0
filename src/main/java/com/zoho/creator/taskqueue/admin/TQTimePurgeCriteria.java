/*
 * Turns a text criterion on a time field, such as "X > 100" or "X BETWEEN 10, 20", into an
 * immutable purge criterion, tests one Long time value against it, and writes it back out as text.
 * The static factory splits the text with a regex and builds the instance, evaluate applies the
 * operator with strict bounds, and equals and hashCode compare all four fields.
 */
package com.zoho.creator.taskqueue.admin;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TQTimePurgeCriteria extends TQPurgeCriteria {

    private final  Field field;
    private final  Operator operator;
    private final  Long firstValue;
    /**
     * Set only for BETWEEN and null for the other operators.
     */
    private final Long secondValue;


    private TQTimePurgeCriteria(Field field, Operator operator, Long value1, Long value2) {
        this.field = field;
        this.operator = operator;
        this.firstValue = value1;
        this.secondValue = value2;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TQTimePurgeCriteria)) {
            return false;
        }
        TQTimePurgeCriteria that = (TQTimePurgeCriteria) object;
        return this.field == that.field &&
                this.operator == that.operator &&
                Objects.equals(this.firstValue, that.firstValue) &&
                Objects.equals(this.secondValue, that.secondValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, operator, firstValue, secondValue);
    }


    public static TQPurgeCriteria constructTQTimePurgeCriteria(String criteriaString) {
        // The second number and the comma are optional in the pattern, so "X BETWEEN 10, 20" gives
        // groups X, BETWEEN, 10 and 20, while "X > 5" leaves group 4 null.
        String regex = "(\\w+)\\s*(>|<|BETWEEN)\\s*(\\d+)\\s*,?\\s*(\\d+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(criteriaString);
        if (matcher.matches()) {
            String fieldStr = matcher.group(1);
            String operatorStr = matcher.group(2);
            String firstValueStr = matcher.group(3);
            String secondValueStr = matcher.group(4); // may be null

            Field field = Field.valueOf(fieldStr);
            Operator operator = Operator.fromString(operatorStr);
            Long firstValueLong = Long.parseLong(firstValueStr);

            // Only BETWEEN reads the second number; one given after > or < is dropped.
            if (operator.equals(Operator.BETWEEN)) {
                // If BETWEEN has no second number, parseLong gets null and throws
                // NumberFormatException.
                Long secondValueLong = Long.parseLong(secondValueStr);
                return new TQTimePurgeCriteria(field, operator, firstValueLong, secondValueLong);
            } else {
                return new TQTimePurgeCriteria(field, operator, firstValueLong, null);
            }
        } else {
            throw new IllegalArgumentException("Invalid Criteria For Task Queue Filter");
        }
    }

    public Field getField() {
        return field;
    }

    public Operator getOperator() {
        return operator;
    }

    public Long getFirstValue() {
        return firstValue;
    }

    public Long getSecondValue() {
        return secondValue;
    }

    @Override
    public boolean evaluate(Object... timeValueArr) {
        // Only the first argument is read, and it must be a Long.
        Long timeValue = (Long) timeValueArr[0];
        switch (operator) {
            case GREATER_THAN:
                return timeValue > firstValue;
            case LESS_THAN:
                return timeValue < firstValue;
            case BETWEEN:
                // Both bounds are exclusive: with 10 and 20, a value of 15 matches but 10 and 20
                // do not.
                return timeValue > firstValue && timeValue < secondValue;
            default:
                throw new IllegalArgumentException("Invalid Operator in Task Queue Filter");
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(field.toString()).append(" ").append(operator.value).append(" ");
        // The second value is printed only for BETWEEN, since it is null otherwise.
        if (getOperator() == Operator.BETWEEN) {
            stringBuilder.append(firstValue).append(" , ").append(secondValue);
        } else {
            stringBuilder.append(firstValue);
        }
        return stringBuilder.toString();
    }
}
