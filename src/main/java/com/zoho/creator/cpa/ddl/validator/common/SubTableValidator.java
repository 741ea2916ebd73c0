/*
 * Checks that a sub table's description is complete and matches stored form metadata before it is
 * used. The static checkNotNull checks required fields, allowed array data types and identifier
 * prefixes without touching the database. The instance method validate then takes form ids from
 * the storage table names, compares child and parent, and runs SELECT queries that must each
 * return at least one row. validate dereferences identifiers with no null checks, so callers run
 * checkNotNull first. Otherwise a NullPointerException replaces a StorageTableException.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.impl.ApprovalHistoryTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalTable;
import com.zoho.creator.cpa.ddl.impl.ArrayTable;
import com.zoho.creator.cpa.ddl.impl.PaymentHistoryTable;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.Objects;

public class SubTableValidator {
	
	/**
	 * Set once by the constructor and read by validate and every query helper; never reassigned.
	 */
	private SubTable subTable;
	
	public SubTableValidator(SubTable subTable) {
		this.subTable = subTable;
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so the error names the first
	 * missing piece. Nothing is queried here.
	 */
	public static void checkNotNull(SubTable subTable) throws DDLException {

		if(Objects.isNull(subTable)) {
			throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable");
		}
		
		if(Objects.isNull(subTable.getTableIdentifier())) {
			throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable TableIdentifier");
		}
		
		if(Objects.isNull(subTable.getParentTableIdentifier())) {
			throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable ParentTableIdentifier");
		}
		
		// Array tables need a data type and a uniqueness level on top of the fields every sub
		// table needs; only the data type is checked further below.
		if(subTable instanceof ArrayTable) {
			ArrayTable arrayTable = (ArrayTable)subTable;
			if(Objects.isNull(arrayTable.getDataType())) {
				throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable-ArrayTable-DataType");
			}
			
			if(Objects.isNull(arrayTable.getUniquenessLevel())) {
				throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable-ArrayTable-UniquenessLevel");
			}
			
			// VARCHAR is the only data type accepted for an array table; any other value is
			// rejected with the table itself attached to the error.
			switch(arrayTable.getDataType()) {
				case VARCHAR:
					break;
				default:
					throw new StorageTableException(InternalErrorCode.INVALID_DATA_TYPE_FOR_ARRAY_TABLE, arrayTable);
			}
		}
		
		TableIdentifier parentTableIdentifier = subTable.getParentTableIdentifier();
		if(Objects.isNull(parentTableIdentifier.getStorageTableType())) {
			throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable ParentTableIdentifier StorageTableType");
		}
		if(Objects.isNull(parentTableIdentifier.getStorageTableName())) {
			throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable ParentTableIdentifier StorageTableName");
		}

		TableIdentifier tableIdentifier = subTable.getTableIdentifier();
		if(Objects.isNull(tableIdentifier.getStorageTableType())) {
			throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable TableIdentifier StorageTableType");
		}
		if(Objects.isNull(tableIdentifier.getStorageTableName())) {
			throw new StorageTableException(InternalErrorCode.NULL_IS_GIVEN, "SubTable TableIdentifier StorageTableName");
		}

		// All nulls this call would report are already caught above as checked
		// StorageTableExceptions. What remains is the SUB_TABLE type check and the name prefix
		// check.
		TableIdentifierValidator.validateSubTableIdentifier(subTable);
	}
	
	/**
	 * Throws DDLException when a name does not fit the expected pattern or a required metadata row
	 * is missing. Database errors are also wrapped in DDLException.
	 */
	public void validate() throws DDLException, MetaDataException {
		String tableName = subTable.getTableIdentifier().getStorageTableName();
		String parentTableName = subTable.getParentTableIdentifier().getStorageTableName();
		
		Long formId = getFormId(tableName);
		Long parentFormId = getFormId(parentTableName);
		
		// Except for array tables, the child's name must hold the same form id as the parent's.
		// For example, "A_45" under "t_45" passes and "A_45" under "t_46" fails. Objects.equals
		// treats two null ids as equal, so two names without an underscore also pass.
		if(!((subTable instanceof ArrayTable) || (Objects.equals(formId, parentFormId)))) {
			throw new StorageTableException(InternalErrorCode.SUB_TABLE_NAME_MISMATCH_WITH_PARENT_TABLE, subTable.getTableIdentifier(), subTable.getParentTableIdentifier());
		}
		// The parent form row is checked before any type-specific check, so a missing parent is
		// reported even when the child's metadata is also missing.
		validateParentTableMeta(parentFormId);
		// Both approval kinds share one check against the Approval table; sub table kinds not
		// listed here get only the parent check.
		if(subTable instanceof ApprovalTable || subTable instanceof ApprovalHistoryTable) {
			validateApprovalTable(formId);
		}
		else if(subTable instanceof PaymentHistoryTable) {
			validatePaymentHistoryTable(formId);
		}
		else if(subTable instanceof ArrayTable) {
			validateArrayTable(formId,parentFormId);
		}
	}
	
	/**
	 * Only the existence of a row is tested; APPROVAL_ID is selected but never read. The
	 * try-with-resources closes the dataset and statement even when the missing-row exception is
	 * thrown.
	 */
	private void validateApprovalTable(Long formId) throws DDLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval", "Approval"));
        selectQuery.addSelectColumn(Column.getColumn("Approval", "APPROVAL_ID"));
        Column formIdColumn = Column.getColumn("Approval", "FORM_ID");
        Criteria criteria = ZCCriteria.get(formIdColumn, formId, 0);
        selectQuery.setCriteria(criteria);
        
        try ( SelectStatement zcStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
				ZCDataSet zcDataSet = zcStatement.executeQuery();) {
			if(!zcDataSet.next()) {
                throw new StorageTableException(InternalErrorCode.SUB_TABLE_META_DOES_NOT_EXIST, subTable.getTableIdentifier());
            }
		} 
        catch (ZCLSQLException e) {
			throw new DDLException(e);
		}
	}

	/**
	 * Same pattern as the approval check, but against Payment_Config. A payment history sub table
	 * is valid only if its form has at least one payment configuration row.
	 */
	private void validatePaymentHistoryTable(Long formId) throws DDLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Payment_Config", "Payment_Config"));
		selectQuery.addSelectColumn(Column.getColumn("Payment_Config", "PAYMENT_CONFIG_ID"));
		Column formIdColumn = Column.getColumn("Payment_Config", "FORM_ID");
        Criteria criteria = ZCCriteria.get(formIdColumn, formId, 0);
        selectQuery.setCriteria(criteria);
        
        try ( SelectStatement zcStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
				ZCDataSet zcDataSet = zcStatement.executeQuery();) {
			if(!zcDataSet.next()) {
                throw new StorageTableException(InternalErrorCode.SUB_TABLE_META_DOES_NOT_EXIST, subTable.getTableIdentifier());
            }
		} 
        catch (ZCLSQLException e) {
			throw new DDLException(e);
		}
	}

	/**
	 * Receives the parent's form id, which can be null if the parent name has no underscore; the
	 * query result decides the outcome in that case.
	 */
	private void validateParentTableMeta(Long formId) throws DDLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form", "Form"));
		selectQuery.addSelectColumn(Column.getColumn("Form", "TABLE_NAME"));
		Column formIdColumn = Column.getColumn("Form", "FORM_ID");
        Criteria criteria = ZCCriteria.get(formIdColumn, formId, 0);
        selectQuery.setCriteria(criteria);
        
        try (SelectStatement zcStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
        		ZCDataSet zcDataSet = zcStatement.executeQuery();) {
			if(!zcDataSet.next()) {
	            throw new StorageTableException(InternalErrorCode.PARENT_TABLE_META_DOES_NOT_EXIST, subTable);
	        }
		} 
        catch (ZCLSQLException e) {
			throw new DDLException(e);
		}
		
	}
	
	/**
	 * An array table is a field of the parent form whose values live in a nested form. The mapping
	 * row must join to a component on the parent form and to a value component on the nested form.
	 */
	private void validateArrayTable(Long formId, Long parentFormId) throws DDLException {
	 	SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Array_Field", "faf"));
	        
        Column formComponentId = Column.getColumn("faf", "FORM_COMPONENT_ID");
        Column formComponentId1 = Column.getColumn("fc_parent", "FORM_COMPONENT_ID");
        Criteria formCompIdCriteria = new Criteria(formComponentId, formComponentId1, 0);  
        
        // First join of Form_Array_Field: its FORM_COMPONENT_ID is matched to a Form_Component row
        // under the alias fc_parent.
        Join formCompIdJoin = new Join(new Table("Form_Array_Field", "faf"),new Table("Form_Component", "fc_parent"), formCompIdCriteria, 2);
        selectQuery.addJoin(formCompIdJoin);
        
        Column valueFormCompId = Column.getColumn("faf", "VALUE_FORM_COMPONENT_ID");
        Column valueFormCompId1 = Column.getColumn("fc_nested", "FORM_COMPONENT_ID");
        Criteria valueFormCompIdCriteria = new Criteria(valueFormCompId, valueFormCompId1, 0);  

    	// Second join: VALUE_FORM_COMPONENT_ID is matched to another Form_Component row under the
    	// alias fc_nested. Two aliases let the same table play both roles.
    	Join valueFormCompIdJoin = new Join(new Table("Form_Array_Field", "faf"), new Table("Form_Component", "fc_nested"), valueFormCompIdCriteria, 2);
        selectQuery.addJoin(valueFormCompIdJoin);
        
        Column col1 = Column.getColumn("faf", "*");
        selectQuery.addSelectColumn(col1);
        
        Column formIdCol = Column.getColumn("fc_parent", "FORM_ID");
        Criteria formIdCriteria = new Criteria(formIdCol, parentFormId, 0);
        Column nestedFormIdCol = Column.getColumn("fc_nested", "FORM_ID");
        Criteria nestedFormIdCriteria = new Criteria(nestedFormIdCol, formId, 0);
        
        // Both conditions must hold on the same Form_Array_Field row. A mapping with the right
        // parent form but a different nested form does not count.
        selectQuery.setCriteria(formIdCriteria.and(nestedFormIdCriteria));

        try (SelectStatement zcStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
				ZCDataSet zcDataSet = zcStatement.executeQuery();) {
			if(!zcDataSet.next()) {
                throw new StorageTableException(InternalErrorCode.SUB_TABLE_META_DOES_NOT_EXIST, subTable);
            }
		} 
        catch (ZCLSQLException e) {
			throw new DDLException(e);
		}
	}
	
	/**
	 * Takes the second underscore-separated part as the form id. "t_123" gives 123, "A_45_x" gives
	 * 45, and "t_abc" throws INVALID_TABLE_IDENTIFIER. A null name throws NullPointerException
	 * before the try.
	 */
	private Long getFormId(String tableName) throws StorageTableException {
		try {
			String[] strArray = tableName.split("_");
			// Covers names with no underscore. It also covers "t_", because String.split drops
			// trailing empty parts, so both give a null id instead of an error.
			if(strArray.length == 1) {
				return null;
			}
			return Long.parseLong(strArray[1]);
		}
		catch(NumberFormatException e) {
            throw new StorageTableException(InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableName);
		}
	}

}
