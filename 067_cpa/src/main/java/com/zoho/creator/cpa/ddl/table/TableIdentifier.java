/*
 * Names a storage table and tags it as standard or custom. Instances come only from the two static
 * factories, because the constructor is private. Equality and hash codes depend on the name alone
 * and ignore case, so a standard and a custom identifier with the same name count as equal.
 */
package com.zoho.creator.cpa.ddl.table;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class TableIdentifier {

    private String storageTableName;
    private StorageTableType storageTableType;

    private TableIdentifier(String storageTableName, StorageTableType storageTableType) {
        this.storageTableName = storageTableName;
        this.storageTableType = storageTableType;
    }

    public String getStorageTableName() {
        return storageTableName;
    }

    public StorageTableType getStorageTableType() {
        return storageTableType;
    }

    public static TableIdentifier getStandardTableIdentifier(String name) {
        return new TableIdentifier(name, StorageTableType.STANDARD);
    }

    public static TableIdentifier getCustomTableIdentifier(String name) {
        return new TableIdentifier(name, StorageTableType.CUSTOM);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TableIdentifier tableIdentifier = (TableIdentifier) obj;
        return StringUtils.equalsIgnoreCase(tableIdentifier.getStorageTableName(), this.storageTableName);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        if (this.storageTableName != null) {
            // Walks the name by code point rather than by char, so a supplementary character is
            // case-folded as a whole and the index advances by one or two chars.
            for (int i = 0; i < this.storageTableName.length(); ) {
                int cp = this.storageTableName.codePointAt(i);
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(cp));
                i += Character.charCount(cp);
            }
        }
        // Objects.hash wraps the value in a one-element array, which gives 31 + hash; a null name
        // therefore hashes to 31.
        return Objects.hash(hash);
    }

    @Override
    public String toString() {
        return "TableIdentifier{" +
                "storageTableName='" + storageTableName + '\'' +
                ", storageTableType=" + storageTableType +
                '}';
    }
}
