/*
 * Rejects index and key constraint creations whose combined column size exceeds 3072 bytes. For
 * each create-index, create-UK or create-MK action it maps the action's form component ids to
 * table columns, sums a per-type byte size for each, and throws on the first action over the
 * limit; other action types pass unchecked.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.List;

public class KCIndexLengthValidator
{
	private static final int MAX_INDEX_LENGTH_IN_BYTES = 3072;
	
	public static void validateIndexLength(KCFormMeta formMeta, List<IndexConstraintAction> keyConstraintActions) throws MetaDataException, KeyConstraintException, DataValidationException
	{
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(formMeta.getTableName());
		
		for (IndexConstraintAction action : keyConstraintActions)
		{
			KeyConstraintEnums.IndexConstraintType type = action.getIndexConstraintType();
			
			if (type.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) || type.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT) || type.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT))
			{
				Long[] indexFields = action.getFormCompIds();
				
				// Example: columns totalling exactly 3072 bytes pass, while 3073 throws, since the
				// check is strictly greater than.
				int indexLengthInBytes = 0;
				
				for (int i = 0; i < indexFields.length; i++)
				{
					KCFormFieldMeta kcFormFieldMeta = formMeta.getFormField(indexFields[i]);
					ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(kcFormFieldMeta.getColumnName());
					
					indexLengthInBytes += getSizeInBytes(columnDefinition.getDataType(), columnDefinition.getMaxLength());
				}
				
				if (indexLengthInBytes > MAX_INDEX_LENGTH_IN_BYTES)
				{
					// The exception carries the computed length, the limit and the offending
					// action, in that order.
					throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MAX_INDEX_LENGTH_EXCEEDED, new Object[] {indexLengthInBytes, MAX_INDEX_LENGTH_IN_BYTES, action});
				}
			}
		}
	}
	
	/**
	 * Fixed-width types return their enum's byte count whatever maxLength is; only CHAR scales
	 * with length.
	 */
	public static int getSizeInBytes(String dataType, int maxLength) throws DataValidationException
	{
		switch (CPAEnums.DataTypeSize.fromStringValue(dataType))
		{
			case BOOLEAN:
				return CPAEnums.DataTypeSize.BOOLEAN.getBytes();
				
			case TINYINT:
				return CPAEnums.DataTypeSize.TINYINT.getBytes();
			
			case INTEGER:
				return CPAEnums.DataTypeSize.INTEGER.getBytes();
				
			case BIGINT:
				return CPAEnums.DataTypeSize.BIGINT.getBytes();
			
			case DOUBLE:
				return CPAEnums.DataTypeSize.DOUBLE.getBytes();
		
			case DATETIME:
				return CPAEnums.DataTypeSize.DATETIME.getBytes();
				
			case TIME:
				return CPAEnums.DataTypeSize.TIME.getBytes();
				
			case DATE:
				return CPAEnums.DataTypeSize.DATE.getBytes();
				
			case CHAR:
				
				// CHAR length is capped at 255 before scaling, so a column of length 1000 counts
				// the same as one of 255.
				if (maxLength > 255)
				{
					return CPAEnums.DataTypeSize.CHAR.getBytes() * 255;
				}
				else
				{
					return CPAEnums.DataTypeSize.CHAR.getBytes() * maxLength;
				}
	
			// Any DataTypeSize constant without a case above is rejected as an invalid value,
			// naming the data type string.
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"DataType", dataType});
		}
	}
}
