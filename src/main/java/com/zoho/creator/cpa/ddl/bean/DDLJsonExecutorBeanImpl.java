/*
 * Turns one JSON DDL request into a DDLOperations batch and runs it. constructDDLOperation picks a
 * target class by the query type, deserializes the JSON into it with JsonUtil, runs a
 * type-specific check, and adds the result to the batch. execute then passes the whole batch to
 * DDLCommonValidator before a DDLProcessor for the given scope runs it under the JSON flow. Each
 * request yields exactly one operation in the batch. execute returns true whenever it does not
 * throw.
 */
package com.zoho.creator.cpa.ddl.bean;

import com.zoho.creator.cpa.ddl.cassandra.DDLQueryType;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.impl.AddressTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalHistoryTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalTable;
import com.zoho.creator.cpa.ddl.impl.ArrayTable;
import com.zoho.creator.cpa.ddl.impl.ConAlterStorageTable;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.impl.NameTable;
import com.zoho.creator.cpa.ddl.impl.PaymentHistoryTable;
import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.manager.DDLExecutionFlow;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.process.DDLProcessor;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.JsonUtil;
import com.zoho.creator.cpa.ddl.validator.common.AccountLevelTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.AlterRelationValidator;
import com.zoho.creator.cpa.ddl.validator.common.AlterTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.CreateRelationValidator;
import com.zoho.creator.cpa.ddl.validator.common.CreateTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.DDLCommonValidator;
import com.zoho.creator.cpa.ddl.validator.common.RelationIdentifierValidator;
import com.zoho.creator.cpa.ddl.validator.common.SubTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.TableIdentifierValidator;

import org.json.JSONObject;

public class DDLJsonExecutorBeanImpl implements DDLJsonExecutorBean {

	/**
	 * The steps run in a fixed order: per-type checks while the batch is built, then the common
	 * validator on the finished batch, and only then creating and running the processor. A throw
	 * at any step stops every later step, so an invalid request never reaches DDLProcessor.
	 */
	@Override
	public boolean execute(JSONObject ddlQueryObject, DDLQueryType queryType, Long scopeId) throws Exception {
		DDLOperations ddlOperations = constructDDLOperation(ddlQueryObject, queryType);
		DDLCommonValidator.validate(ddlOperations);
		DDLProcessor ddlProcessor =
				DDLProcessor.getInstance(scopeId, ddlOperations, true);
		// The flow is set after the processor is created and before execute, so this run is marked
		// as coming from the JSON flow.
		ddlProcessor.setExecutionFlow(DDLExecutionFlow.JSON_FLOW);
		ddlProcessor.execute();
		return true;
	}

	/**
	 * Builds a batch holding a single operation; the locals are declared up front because each
	 * case fills only its own. For example, a DROP_STORAGE_TABLE query parses the JSON as a
	 * TableIdentifier, null-checks it, wraps it in a DropStorageTable and adds that to the batch.
	 */
	private DDLOperations constructDDLOperation(JSONObject ddlQueryObject, DDLQueryType queryType) throws Exception {
		DDLOperations ddlOperations = new DDLOperations();
		RelationIdentifier relationIdentifier;
		TableIdentifier tableIdentifier;
		StorageTable storageTable;
		AlterStorageTable alterStorageTable;
		ConAlterStorageTable conAlterStorageTable;
		StorageRelation storageRelation;
		AlterStorageRelation alterStorageRelation;
		NameTable nameTable;
		AddressTable addressTable;
		ApprovalTable approvalTable;
		ApprovalHistoryTable approvalHistoryTable;
		PaymentHistoryTable paymentHistoryTable;
		ArrayTable arrayTable;
		// A null queryType makes this switch throw a NullPointerException before any parsing
		// happens.
		switch (queryType) {

		case CREATE_STORAGE_TABLE:
			// The JSON is parsed into the concrete StorageTableImpl and then cast back to
			// StorageTable for the batch.
			storageTable = (StorageTable) JsonUtil.fromJSON(ddlQueryObject.toString(), StorageTableImpl.class);
			CreateTableValidator.checkNotNull(storageTable);
			ddlOperations.addCreateStorageTable(storageTable);
			break;

		case ALTER_STORAGE_TABLE:
			alterStorageTable = (AlterStorageTable) JsonUtil.fromJSON(ddlQueryObject.toString(), AlterStorageTable.class);
			// The null check must come before the table identifier is read on the next line.
			AlterTableValidator.checkNotNull(alterStorageTable);
			// An alter request is not added as parsed. It is consolidated into a
			// ConAlterStorageTable keyed by the same table identifier, and only that consolidated
			// form enters the batch.
			conAlterStorageTable = new ConAlterStorageTable(alterStorageTable.getTableIdentifier());
			conAlterStorageTable.consolidate(alterStorageTable);
			ddlOperations.addConAlterStorageTable(conAlterStorageTable);
			break;

		case DROP_STORAGE_TABLE:
			tableIdentifier = (TableIdentifier) JsonUtil.fromJSON(ddlQueryObject.toString(), TableIdentifier.class);
			TableIdentifierValidator.validateNullCheck(tableIdentifier);
			ddlOperations.addDropStorageTable(new DropStorageTable(tableIdentifier));
			break;

		case CREATE_STORAGE_RELATION:
			storageRelation = (StorageRelation) JsonUtil.fromJSON(ddlQueryObject.toString(), StorageRelation.class);
			// Relation creation runs a full validator instance rather than only a null check.
			CreateRelationValidator createRelationValidator = new CreateRelationValidator(storageRelation);
			createRelationValidator.validate();
			ddlOperations.addCreateStorageRelation(storageRelation);
			break;
			
		case ALTER_STORAGE_RELATION:
			alterStorageRelation = (AlterStorageRelation) JsonUtil.fromJSON(ddlQueryObject.toString(), AlterStorageRelation.class);
			AlterRelationValidator.checkNotNull(alterStorageRelation);
			ddlOperations.addAlterStorageRelation(alterStorageRelation);
			break;
			
		case DROP_STORAGE_RELATION:
			// The JSON must fit the concrete C2CRelationIdentifier shape, since that is the class
			// it is parsed into.
			relationIdentifier = (RelationIdentifier) JsonUtil.fromJSON(ddlQueryObject.toString(), C2CRelationIdentifier.class);
			RelationIdentifierValidator.checkNotNull(relationIdentifier);
			ddlOperations.addDropStorageRelation(new DropStorageRelation(relationIdentifier));
			break;
			
		// Name and address tables share the account-level null check and the same batch method.
		// The four sub-table cases below likewise share SubTableValidator and addCreateSubTable.
		case CREATE_ALT_NAME_TABLE:
			nameTable = (NameTable) JsonUtil.fromJSON(ddlQueryObject.toString(), NameTable.class);
			AccountLevelTableValidator.checkNotNull(nameTable);
			ddlOperations.addCreateAccountLevelTable(nameTable);
			break;

		case CREATE_ALT_ADDRESS_TABLE:
			addressTable = (AddressTable) JsonUtil.fromJSON(ddlQueryObject.toString(), AddressTable.class);
			AccountLevelTableValidator.checkNotNull(addressTable);
			ddlOperations.addCreateAccountLevelTable(addressTable);
			break;

		case CREATE_APPROVAL_TABLE:
			approvalTable = (ApprovalTable) JsonUtil.fromJSON(ddlQueryObject.toString(), ApprovalTable.class);
			SubTableValidator.checkNotNull(approvalTable);
			ddlOperations.addCreateSubTable(approvalTable);
			break;

		case CREATE_APPROVAL_HISTORY_TABLE:
			approvalHistoryTable = (ApprovalHistoryTable) JsonUtil.fromJSON(ddlQueryObject.toString(), ApprovalHistoryTable.class);
			SubTableValidator.checkNotNull(approvalHistoryTable);
			ddlOperations.addCreateSubTable(approvalHistoryTable);
			break;

		case CREATE_PAYMENT_HISTORY_TABLE:
			paymentHistoryTable = (PaymentHistoryTable) JsonUtil.fromJSON(ddlQueryObject.toString(), PaymentHistoryTable.class);
			SubTableValidator.checkNotNull(paymentHistoryTable);
			ddlOperations.addCreateSubTable(paymentHistoryTable);
			break;

		case CREATE_ARRAY_TABLE:
			arrayTable = (ArrayTable) JsonUtil.fromJSON(ddlQueryObject.toString(), ArrayTable.class);
			SubTableValidator.checkNotNull(arrayTable);
			ddlOperations.addCreateSubTable(arrayTable);
			break;

		// Every one of the twelve current DDLQueryType constants has its own case, so this branch
		// is reached only by a constant that has no case here.
		default:
			throw new DDLException("Invalid DDLJsonQuery is given. DDLQueryObject " + ddlQueryObject.toString());
		}

		return ddlOperations;
	}

}
