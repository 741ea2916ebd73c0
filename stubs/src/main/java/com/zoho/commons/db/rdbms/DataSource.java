package com.zoho.commons.db.rdbms;

// Stand-in for the maker's read source choice; with one database both name the same connection.
public enum DataSource {
    _MASTER,
    _SLAVE
}
