/*
 * Names a storage table and tags it with a StorageTableType, which can only be set through the
 * four static factories. Equality and hashing use only the name, ignoring case, so identifiers
 * that differ only in type are treated as the same table.
 */
package com.zoho.creator.cpa.ddl.table;

import java.util.Locale;
import java.util.Objects;

public class TableIdentifier {
  private String storageTableName;
  private StorageTableType storageTableType;

  /**
   * The constructor is private, so every instance gets its type from the factory method that
   * created it.
   */
  private TableIdentifier(String storageTableName, StorageTableType storageTableType) {
    this.storageTableName = storageTableName;
    this.storageTableType = storageTableType;
  }

  public String getStorageTableName() {
    return this.storageTableName;
  }

  public StorageTableType getStorageTableType() {
    return this.storageTableType;
  }

  public static TableIdentifier getStandardTableIdentifier(String storageTableName) {
    return new TableIdentifier(storageTableName, StorageTableType.STANDARD);
  }

  public static TableIdentifier getCustomTableIdentifier(String storageTableName) {
    return new TableIdentifier(storageTableName, StorageTableType.CUSTOM);
  }

  public static TableIdentifier getAccountLevelTableIdentifier(String storageTableName) {
    return new TableIdentifier(storageTableName, StorageTableType.ACCOUNT_LEVEL_TABLE);
  }

  public static TableIdentifier getSubTableIdentifier(String storageTableName) {
    return new TableIdentifier(storageTableName, StorageTableType.SUB_TABLE);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    TableIdentifier tableIdentifier = (TableIdentifier) obj;

    // An identifier with a null name equals only itself, which is caught by the identity check,
    // and no other instance.
    if (this.storageTableName == null || tableIdentifier.getStorageTableName() == null) {
      return false;
    }

    // Table names compare case-insensitively
    return this.storageTableName.equalsIgnoreCase(tableIdentifier.getStorageTableName());
  }

  @Override
  public int hashCode() {
    // Lower-casing with Locale.ROOT keeps the hash consistent with the case-insensitive equals
    // regardless of the default locale.
    return Objects.hash(storageTableName == null ? null : storageTableName.toLowerCase(Locale.ROOT));
  }

  @Override
  public String toString() {
    return "TableIdentifier{" +
            "storageTableName='" + storageTableName + '\'' +
            ", storageTableType=" + storageTableType +
            '}';
  }
}
