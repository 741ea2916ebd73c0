/*
 * Parses a criteria string such as "PRODUCED_TIME > 1000" into an immutable filter, then tests
 * time values against it. The constructor is private, so constructTaskQueueTimeFilter is the only
 * way to create one. evaluate compares its first argument with the stored bound or bounds.
 */
package com.zoho.creator.metaobject.taskqueue;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A specialized type of a TaskQueueFilter which operates on timestamps.
 */
public class TaskQueueTimeFilter extends TaskQueueFilter {

    private final Field field;
    private final Operator operator;
    private final Long firstValue;
    /**
     * Set only for BETWEEN; it stays null for the single-bound operators.
     */
    private final Long secondValue;

    private TaskQueueTimeFilter(Field filed, Operator operator, Long firstValueLong, Long secondValueLong) {
        this.field = filed;
        this.operator = operator;
        this.firstValue = firstValueLong;
        this.secondValue = secondValueLong;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof TaskQueueTimeFilter)) {
            return false;
        }
        TaskQueueTimeFilter that = (TaskQueueTimeFilter) object;
        // The bounds are left out of equality and the hash, so "PRODUCED_TIME > 5" and
        // "PRODUCED_TIME > 9" are equal and a hash set keeps only one of them.
        return this.field == that.field && this.operator == that.operator;
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, operator);
    }

    public static TaskQueueFilter constructTaskQueueTimeFilter(String criteriaString) {

        // Accepts a word, one of the three operator symbols and unsigned digits, with an optional
        // second number after a comma that has no spaces around it. matches() requires the whole
        // string to fit, so any trailing text is rejected.
        String regex = "(\\w+)\\s*(>|<|BETWEEN)\\s*(\\d+)(?:,(\\d+))?";

        // Compile the regex pattern
        Pattern pattern = Pattern.compile(regex);

        // Apply the pattern to the input string
        Matcher matcher = pattern.matcher(criteriaString);

        // Check if the pattern matches the input string
        if (matcher.matches()) {
            // Extract the fields
            String fieldStr = matcher.group(1);
            String operatorStr = matcher.group(2);
            String firstValueStr = matcher.group(3);
            String secondValueStr = matcher.group(4);

            // valueOf throws IllegalArgumentException for any word that is not exactly a Field
            // name, such as "produced_time".
            Field field = Field.valueOf(fieldStr);
            // Never null here, because the regex admits only the three operator symbols.
            Operator operator = Operator.fromString(operatorStr);
            // A digit string beyond the Long range throws NumberFormatException.
            Long firstValueLong = Long.parseLong(firstValueStr);
            // For "PRODUCED_TIME BETWEEN 100,200" both bounds are kept. BETWEEN without a second
            // number makes parseLong(null) throw NumberFormatException. A second number after ">"
            // or "<" passes the regex but is dropped.
            if (operator.equals(Operator.BETWEEN)) {
                Long secondValueLong = Long.parseLong(secondValueStr);
                return new TaskQueueTimeFilter(field, operator, firstValueLong, secondValueLong);
            } else {
                return new TaskQueueTimeFilter(field, operator, firstValueLong, null);
            }
        } else {
            throw new IllegalArgumentException("Invalid Criteria For Task Queue Filter");
        }

    }

    @Override
    public boolean evaluate(Object... timeValueArr) {
        // Expects a Long as the first argument. Any other type throws ClassCastException, and null
        // throws NullPointerException when it is unboxed for the comparison.
        Long timeValue = (Long) timeValueArr[0];
        switch (operator) {
            case GREATER_THAN:
                return timeValue > firstValue;
            case LESS_THAN:
                return timeValue < firstValue;
            case BETWEEN:
                // Both ends are exclusive: with bounds 100 and 200, the value 150 passes but 100
                // and 200 fail.
                return timeValue > firstValue && timeValue < secondValue;
        }
        // Not reached for filters built by constructTaskQueueTimeFilter, which always set one of
        // the three handled operators. The method still needs a throw or return after the switch
        // to compile.
        throw new IllegalArgumentException("Invalid Operator in Task Queue Filter");
    }

}
