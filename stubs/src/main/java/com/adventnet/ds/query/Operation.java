package com.adventnet.ds.query;

// Stand-in for the maker's arithmetic column: left OP right.
public class Operation extends Column {
    public enum operationType {
        ADD("+"), SUBTRACT("-"), MULTIPLY("*"), DIVIDE("/"), MODULO("%");

        private final String sql;

        operationType(String sql) {
            this.sql = sql;
        }

        public String getSQL() {
            return sql;
        }
    }

    private final operationType operation;
    private final Object left;
    private final Object right;

    public Operation(operationType operation, Object left, Object right) {
        this.operation = operation;
        this.left = left;
        this.right = right;
        if (left instanceof Column) {
            this.tableAlias = ((Column) left).getTableAlias();
            this.columnName = ((Column) left).getColumnName();
        }
    }

    public operationType getOperation() {
        return operation;
    }

    public Object getLeftOperand() {
        return left;
    }

    public Object getRightOperand() {
        return right;
    }

    public Object getLHSArgument() {
        return left;
    }

    public Object getRHSArgument() {
        return right;
    }
}
