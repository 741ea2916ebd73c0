/*
 * Checks each action that creates an index, unique-key or master-key constraint by adding up a
 * per-type byte size for the column behind each listed form field. It throws a
 * KeyConstraintException on the first such action whose total exceeds 3072 bytes. Other action
 * types are skipped, and actions are checked in list order.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.List;

public class KCIndexLengthValidator {

  public static void validateIndexLength(KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions)
      throws MetaDataException, KeyConstraintException {
    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(kcFormMeta.getTableName());
    for (IndexConstraintAction action : indexConstraintActions) {
      KeyConstraintEnums.IndexConstraintType indexConstraintType = action.getIndexConstraintType();
      if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) || indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT)
          || indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)) {
        Long[] formCompIds = action.getFormCompIds();
        int indexLengthInBytes = 0;
        // Each form component id is looked up in the form meta and then in the table definition.
        // This way the column's declared data type and maximum length set its size.
        for (int i = 0; i < formCompIds.length; i++) {
          KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompIds[i]);
          ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(kcFormFieldMeta.getColumnName());
          String dataType = columnDefinition.getDataType();
          // A data type with no case here adds nothing to the total.
          switch (CPAEnums.DataTypeSize.fromStringValue(dataType)) {
            case BOOLEAN:
              indexLengthInBytes += CPAEnums.DataTypeSize.BOOLEAN.getBytes();
              break;
            case TINYINT:
              indexLengthInBytes += CPAEnums.DataTypeSize.TINYINT.getBytes();
              break;
            case INTEGER:
              indexLengthInBytes += CPAEnums.DataTypeSize.INTEGER.getBytes();
              break;
            // BIGINT, DOUBLE and DATETIME columns are all counted at BIGINT's size, with no
            // separate size for the other two.
            case BIGINT:
            case DOUBLE:
            case DATETIME:
              indexLengthInBytes += CPAEnums.DataTypeSize.BIGINT.getBytes();
              break;
            case TIME:
            case DATE:
              indexLengthInBytes += CPAEnums.DataTypeSize.TIME.getBytes();
              break;
            case CHAR:
              int maxLength = columnDefinition.getMaxLength();
              // CHAR columns count at most 255 characters. A column with max length 1000 adds CHAR
              // bytes times 255, while one with max length 100 adds CHAR bytes times 100.
              if (maxLength > 255) {
                indexLengthInBytes += CPAEnums.DataTypeSize.CHAR.getBytes() * 255;
              } else {
                indexLengthInBytes += CPAEnums.DataTypeSize.CHAR.getBytes() * maxLength;
              }
              break;
          }
        }
        // The sum is checked only after all fields of the action are added. The error carries the
        // computed length, the 3072 limit and the action itself.
        if (indexLengthInBytes > 3072) {
          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MAX_INDEX_LENGTH_EXCEEDED,
          new Object[] {indexLengthInBytes, 3072, action});
        }
      }
    }
  }

}
