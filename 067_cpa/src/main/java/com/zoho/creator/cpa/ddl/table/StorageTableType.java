/*
 * The two kinds of storage table: standard or custom.
 */
package com.zoho.creator.cpa.ddl.table;

public enum StorageTableType {
    STANDARD,
    CUSTOM
}
