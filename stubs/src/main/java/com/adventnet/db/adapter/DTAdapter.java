package com.adventnet.db.adapter;

import com.adventnet.ds.query.AlterOperation;

import java.sql.Connection;

// Stand-in for the maker's database adapter hooks of a custom data type.
public interface DTAdapter {
    int getJavaSQLType();

    void validateAlterOperation(Connection connection, AlterOperation operation);
}
