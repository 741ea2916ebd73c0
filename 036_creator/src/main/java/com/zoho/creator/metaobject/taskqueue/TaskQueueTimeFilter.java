/*
 * Parses a filter criteria string into a field, an operator and one or two bounds, then tests a
 * time value against those bounds.
 */
package com.zoho.creator.metaobject.taskqueue;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskQueueTimeFilter extends TaskQueueFilter {

    private final Field field;
    private final Operator operator;
    private final Long firstValue;
    private final Long secondValue;

    private TaskQueueTimeFilter(Field fieldValue, Operator operatorValue, Long firstValueLong, Long secondValueLong) {
        this.field = fieldValue;
        this.operator = operatorValue;
        this.firstValue = firstValueLong;
        this.secondValue = secondValueLong;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TaskQueueTimeFilter)) {
            return false;
        }

        TaskQueueTimeFilter that = (TaskQueueTimeFilter) object;
        // Only field and operator count, so two filters with different bounds are equal and hash
        // alike.
        return this.field == that.field && this.operator == that.operator;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.field, this.operator);
    }

    public static TaskQueueFilter constructTaskQueueTimeFilter(String criteriaString) {
        // A criteria such as "NAME BETWEEN 10, 20" yields groups NAME, BETWEEN, 10 and 20;
        // matches() requires the whole string to fit.
        String regex = "(\\w+)\\s*(>|<|BETWEEN)\\s*(\\d+)\\s*,?\\s*(\\d+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(criteriaString);

        if (matcher.matches()) {
            String fieldStr = matcher.group(1);
            String operatorStr = matcher.group(2);
            String firstValueStr = matcher.group(3);
            String secondValueStr = matcher.group(4);

            // A name that is not exactly a Field constant throws IllegalArgumentException, and
            // digits too large for a long throw NumberFormatException.
            Field field = Field.valueOf(fieldStr);
            Operator operator = Operator.fromString(operatorStr);
            Long firstValueLong = Long.parseLong(firstValueStr);
            if (operator.equals(Operator.BETWEEN)) {
                // BETWEEN without a second number leaves group 4 null, so parseLong throws; for
                // the other operators a second number is accepted but dropped.
                Long secondValueLong = Long.parseLong(secondValueStr);
                return new TaskQueueTimeFilter(field, operator, firstValueLong, secondValueLong);
            } else {
                return new TaskQueueTimeFilter(field, operator, firstValueLong, null);
            }
        } else {
            throw new IllegalArgumentException("Invalid Criteria For Task Queue Filter");
        }
    }

    public Field getField() {
        return this.field;
    }

    public Operator getOperator() {
        return this.operator;
    }

    public Long getFirstValue() {
        return this.firstValue;
    }

    public Long getSecondValue() {
        return this.secondValue;
    }

    @Override
    public boolean evaluate(Object... args) {
        // args[0] must be a Long, and the bounds are exclusive: with BETWEEN 10 and 20, the values
        // 10 and 20 fail and 15 passes.
        Long timeValue = (Long) args[0];
        switch (operator) {
            case GREATER_THAN:
                return timeValue > firstValue;
            case LESS_THAN:
                return timeValue < firstValue;
            case BETWEEN:
                return timeValue > firstValue && timeValue < secondValue;
            default:
                throw new IllegalArgumentException("Invalid Operator in Task Queue Filter");
        }
    }

}
