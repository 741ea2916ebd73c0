package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

/**
 * Class representing a field involved in the EAR (Encryption at Rest)
 * migration process.
 */
public class EARField {
  private final ZCFormField formField;
  /**
   * Stays 0 until setMaxLenInDb is called. Callers comparing lengths then fall back to metadata.
   */
  private int maxLenInDb = 0;
  private boolean isMaxLenMutableVarCharField = false;

  /**
   * Constructor for the EARField class.
   *
   * @param formField ZCFormField object representing the field.
   */
  public EARField(ZCFormField formField) {
    this.formField = formField;
    int componentType = formField.getComponentType().getIntValue();
    // Fixed at construction from the component type: type 1 except IP address fields, plus types 4
    // and 8.
    this.isMaxLenMutableVarCharField =
            (componentType == 1 && !formField.isIPAddressField())
                    || componentType == 4
                    || componentType == 8;
  }

  /**
   * Get the ZCFormField object associated with this field.
   *
   * @return ZCFormField object.
   */
  public ZCFormField getFormField() {
    return formField;
  }

  /**
   * Set the maximum length of the field in the database.
   *
   * @param maxLenInDb Maximum length of the field in the database.
   */
  public void setMaxLenInDb(int maxLenInDb) {
    this.maxLenInDb = maxLenInDb;
  }

  /**
   * Get the maximum length of the field in the database.
   *
   * @return Maximum length of the field in the database.
   */
  public int getMaxLenInDb() {
    return maxLenInDb;
  }

  /**
   * Check if the field is a mutable VARCHAR field.
   *
   * @return True if the field is a mutable VARCHAR field, false otherwise.
   */
  public boolean isMaxLenMutableVarCharField() {
    return isMaxLenMutableVarCharField;
  }

  /**
   * Get the actual column name of the field.
   *
   * @return Actual column name.
   */
  public String getActualColumnName() {
    return formField.getColumnName();
  }

  /**
   * Get the new column name of the field after migration.
   *
   * @return New column name.
   */
  public String getNewColumnName() {
    Long formCompId = formField.getFormComponentId();
    // Digit count of the id, for example 12345 gives 4.09 + 1, which truncates to 5. This holds
    // for positive ids.
    int formCompLength = (int) (Math.log10(formCompId) + 1);
    int sofarLength = 1 + formCompLength + 5; // 1 for underscore _
    // 5 stands for length of the suffix _TEMP which will get appended last
    int remainLength = 30 - sofarLength; // 30 is the maximum length of the new column name
    int columnLength = getActualColumnName().length();
    if (columnLength < remainLength) {
      remainLength = columnLength;
    }
    return CPAUtil.concatenate(new String[]{
            formField.getColumnName().substring(0, remainLength),
            "_",
            formCompId.toString(),
            "_TEMP"
    });
  }

  /**
   * Get the actual column definition of the field from the database.
   *
   * @return ColumnDefinition object representing the actual column definition.
   * @throws DataAccessException       If there is an error accessing the database.
   * @throws MissingMetaObjectException If the metadata for the object is missing.
   * @throws MetaDataException If there is an error retrieving the metadata.
   */
  public ColumnDefinition getActualColumnDef() throws DataAccessException,
            MissingMetaObjectException,
            MetaDataException {
    TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getTableName());
    return tableDef.getColumnDefinitionByName(getActualColumnName());
  }

  /**
   * Get the new column definition of the field after migration.
   *
   * @param isToEncrypt Whether the column is to be encrypted.
   * @return ColumnDefinition object representing the new column definition.
   * @throws Exception If there is an error retrieving the column definition.
   */
  public ColumnDefinition getNewColumnDef(boolean isToEncrypt) throws Exception {
    ColumnDefinition tempEARColDef = new ColumnDefinition();
    tempEARColDef.setColumnName(getNewColumnName());
    // Read from the live table metadata. Nullability is always copied, but length is copied only
    // when encrypting.
    ColumnDefinition actualColumn = getActualColumnDef();
    tempEARColDef.setDataType(getNewColumnDataType(isToEncrypt));
    if (isToEncrypt) {
      tempEARColDef.setMaxLength(actualColumn.getMaxLength());
    } else if (tempEARColDef.getDataType().equals("CHAR")) {
      tempEARColDef.setMaxLength(FormUtil.getVarcharFieldInitialColumnLength(formField));
    }
    tempEARColDef.setNullable(actualColumn.isNullable());
    return tempEARColDef;
  }


  /**
   * Get the new column data type of the field after migration.
   *
   * @param isToEncrypt Whether the column is to be encrypted.
   * @return New column data type.
   * @throws Exception If there is an error retrieving the column data type.
   */
  public String getNewColumnDataType(boolean isToEncrypt) throws Exception {
    // Encrypted columns always use the cipher type, whatever the field's own type.
    return isToEncrypt ? EARConstants.CIPHER_COLUMN_DATATYPE
            : CPAImplUtil.getColumnDataType(formField).name();
  }

  /**
   * Check if a migration is needed for this field.
   *
   * @return True if a migration is needed, false otherwise.
   * @throws Exception If there is an error performing the check.
   */
  public boolean checkIfMigrationNeeded() throws Exception {
    String tableName = formField.getTableName();
    Table table = Table.getTable(tableName);
    SelectQuery selQuery = new SelectQueryImpl(table);
    selQuery.addSelectColumn((new Column(null, "*")).count());
    Column actualColumn = Column.getColumn(tableName, getActualColumnName());
    Criteria crit = ZCCriteria.get(actualColumn, null, 1);
    selQuery.setCriteria(crit);
    // try-with-resources closes the data set on the early return as well.
    try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
      if (dataSet.next()) {
        // The count is cast to Integer. No row, or a count of 0, means no migration.
        int count = (Integer) dataSet.getValue(1);
        if (count > 0) {
          return true;
        }
      }
    }
    return false;
  }
}
