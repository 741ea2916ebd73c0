package com.adventnet.persistence;

// Stand-in for the maker's persistence error.
public class DataAccessException extends Exception {
    private int errorCode = -1;

    public DataAccessException() {
        super();
    }

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(Throwable cause) {
        super(cause);
        if (cause instanceof java.sql.SQLException) {
            errorCode = ((java.sql.SQLException) cause).getErrorCode();
        } else if (cause instanceof DataAccessException) {
            errorCode = ((DataAccessException) cause).errorCode;
        }
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
        if (cause instanceof java.sql.SQLException) {
            errorCode = ((java.sql.SQLException) cause).getErrorCode();
        }
    }

    public DataAccessException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private String[] columnNames;

    /** Columns the failure is about: set by the thrower, else read from the database's error (PostgreSQL column or "Key (a, b)=" detail). */
    public String[] getColumnNames() {
        if (columnNames == null) {
            Throwable c = getCause();
            if (c instanceof org.postgresql.util.PSQLException && ((org.postgresql.util.PSQLException) c).getServerErrorMessage() != null) {
                org.postgresql.util.ServerErrorMessage m = ((org.postgresql.util.PSQLException) c).getServerErrorMessage();
                if (m.getColumn() != null) {
                    return new String[] {m.getColumn()};
                }
                String detail = m.getDetail();
                if (detail != null && detail.startsWith("Key (") && detail.indexOf(")=") > 5) {
                    String[] names = detail.substring(5, detail.indexOf(")=")).split(",");
                    for (int i = 0; i < names.length; i++) {
                        names[i] = names[i].trim().replace("\"", "");
                    }
                    return names;
                }
            }
            return new String[0];
        }
        return columnNames;
    }

    public void setColumnNames(String... columnNames) {
        this.columnNames = columnNames;
    }
}
