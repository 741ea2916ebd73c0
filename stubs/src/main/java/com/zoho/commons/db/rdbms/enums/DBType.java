package com.zoho.commons.db.rdbms.enums;

// Stand-in for the maker's database kinds.
public enum DBType {
    MYSQL,
    POSTGRES,
    MSSQL
}
