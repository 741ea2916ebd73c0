package com.adventnet.persistence.internal;

// Stand-in for the maker's placeholder of a not-yet-generated key value.
public class UniqueValueHolder implements java.io.Serializable {
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
