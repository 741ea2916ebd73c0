package com.adventnet.ds.query;

import java.util.Arrays;
import java.util.Objects;

// Stand-in for the maker's SQL function column: NAME(arg, ...); args are columns or values.
public class Function extends Column {
    private final String functionName;
    private final Object[] arguments;

    public Function(String functionName, Object[] arguments) {
        this.functionName = functionName;
        this.arguments = arguments == null ? new Object[0] : arguments;
    }

    public String getFunctionName() {
        return functionName;
    }

    public Object[] getFunctionArguments() {
        return arguments;
    }

    @Override
    public int getFunction() {
        switch (functionName.toUpperCase()) {
            case "DISTINCT":
                return DISTINCT_FUNCTION;
            case "COUNT":
                return COUNT_FUNCTION;
            case "MAX":
                return MAX_FUNCTION;
            case "MIN":
                return MIN_FUNCTION;
            case "SUM":
                return SUM_FUNCTION;
            case "AVG":
                return AVG_FUNCTION;
            default:
                return OTHER_FUNCTION;
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && functionName.equals(((Function) o).functionName) && Arrays.equals(arguments, ((Function) o).arguments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(functionName, Arrays.hashCode(arguments));
    }

    @Override
    public String toString() {
        return functionName + Arrays.toString(arguments) + (columnAlias == null ? "" : " AS " + columnAlias);
    }
}
