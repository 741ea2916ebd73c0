/*
 * Validates only the added columns of a CF alter request. Each column is checked against the form
 * field with the same column name in the supplied metadata. It must also already appear in the
 * table definition loaded by storage table name. The metadata is passed in by the caller rather
 * than built here.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.util.List;

public class CFAlterTableValidator {
  
  private CFAlterStorageTable cfAlterStorageTable;
  
  private KCFormMeta kcFormMeta;
  
  public CFAlterTableValidator(CFAlterStorageTable cfAlterStorageTable, KCFormMeta kcFormMeta) {
    this.cfAlterStorageTable = cfAlterStorageTable;
    this.kcFormMeta = kcFormMeta;
  }
  
  public void validate() throws DDLException, MetaDataException {
    //Validates each added column against its form field and checks it exists in the table definition
    String tableName = cfAlterStorageTable.getTableIdentifier().getStorageTableName();
    // The definition is looked up through MetaDataUtil. Its column names are read once and then
    // searched for each added column.
    TableDefinition tableDefinition =  MetaDataUtil.getTableDefinitionByName(tableName);
    List<String> inMemoryColumnNames = tableDefinition.getColumnNames();
    for(SColumn column : cfAlterStorageTable.getAddColumns()){
      SColumnValidator.validate(column, this.kcFormMeta.getFormFieldByColumnName(column.getName()), tableName);
      // List.contains uses String.equals, so the match is exact and case-sensitive. The form field
      // check runs first, so a column that fails both checks reports the SColumnValidator error.
      if(!inMemoryColumnNames.contains(column.getName())){
        throw new StorageTableException(StorageTableException.InternalErrorCode.SCOLUMN_DOES_NOT_EXIST, column.getName(), tableName);
      }
    }
  }
}
