package com.zoho.mickey.api;

import com.zoho.commons.db.rdbms.enums.BasicDataType;

// Stand-in for the maker's data type helper: user-defined types are those outside the basic type table.
public final class DataTypeUtil {
    private DataTypeUtil() {
    }

    public static boolean isUDT(String dataType) {
        if (dataType == null) {
            return false;
        }
        try {
            BasicDataType.forName(dataType);
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
