package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

// Stand-in for the maker's column value restriction: a list of allowed values and/or a pattern and a range.
public class AllowedValues implements Cloneable, java.io.Serializable {
    private final List<Object> valueList = new ArrayList<>();
    private String pattern;
    private Object fromValue;
    private Object toValue;

    public void addValue(Object value) {
        valueList.add(value);
    }

    public List<Object> getValueList() {
        return valueList;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public Object getFromValue() {
        return fromValue;
    }

    public void setFromValue(Object fromValue) {
        this.fromValue = fromValue;
    }

    public Object getToValue() {
        return toValue;
    }

    public void setToValue(Object toValue) {
        this.toValue = toValue;
    }

    /** True when the value satisfies every restriction that is set. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean isAllowed(Object value) {
        if (value == null) {
            return true;
        }
        if (!valueList.isEmpty() && valueList.stream().noneMatch(v -> String.valueOf(v).equals(value.toString()))) {
            return false;
        }
        if (pattern != null && !Pattern.matches(pattern, value.toString())) {
            return false;
        }
        if (fromValue instanceof Comparable && fromValue.getClass() == value.getClass() && ((Comparable) fromValue).compareTo(value) > 0) {
            return false;
        }
        return !(toValue instanceof Comparable && toValue.getClass() == value.getClass() && ((Comparable) toValue).compareTo(value) < 0);
    }

    @Override
    public Object clone() {
        AllowedValues a = new AllowedValues();
        a.valueList.addAll(valueList);
        a.pattern = pattern;
        a.fromValue = fromValue;
        a.toValue = toValue;
        return a;
    }

    @Override
    public String toString() {
        return "AllowedValues[" + valueList + (pattern == null ? "" : ", pattern=" + pattern) + "]";
    }
}
