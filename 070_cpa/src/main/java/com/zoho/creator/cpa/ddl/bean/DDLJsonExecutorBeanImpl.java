/*
 * Turns one JSON-encoded DDL request into a DDLOperations batch and runs it. execute first calls
 * constructDDLOperation, which picks a target class from the query type, deserializes the JSON
 * text into it, checks it and adds it as the batch's single operation. The whole batch is then
 * checked by DDLCommonValidator before a DDLProcessor for the given creator space runs it in
 * JSON_FLOW mode. The class keeps no fields, so each call works only on its own arguments.
 */
package com.zoho.creator.cpa.ddl.bean;

import com.zoho.creator.cpa.ddl.cassandra.DDLQueryType;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.impl.DropStorageRelation;
import com.zoho.creator.cpa.ddl.impl.DropStorageTable;
import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.manager.DDLExecutionFlow;
import com.zoho.creator.cpa.ddl.manager.DDLOperations;
import com.zoho.creator.cpa.ddl.process.DDLProcessor;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.JsonUtil;
import com.zoho.creator.cpa.ddl.validator.common.AlterRelationValidator;
import com.zoho.creator.cpa.ddl.validator.common.AlterTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.CreateRelationValidator;
import com.zoho.creator.cpa.ddl.validator.common.CreateTableValidator;
import com.zoho.creator.cpa.ddl.validator.common.DDLCommonValidator;
import com.zoho.creator.cpa.ddl.validator.common.RelationIdentifierValidator;
import com.zoho.creator.cpa.ddl.validator.common.TableIdentifierValidator;

import org.json.JSONObject;

public class DDLJsonExecutorBeanImpl implements DDLJsonExecutorBean {

	/**
	 * Returns true whenever it returns at all: construction, validation and execution failures
	 * reach the caller as exceptions, never as false.
	 */
	@Override
	public boolean execute(JSONObject ddlQueryObject, DDLQueryType queryType, Long creatorSpaceId) throws Exception {
		
		DDLOperations ddlOperations = constructDDLOperation(ddlQueryObject, queryType);

		// validate here incase of execution flow = DDLExecutionFlow.JSON_FLOW
		DDLCommonValidator.validate(ddlOperations);

		DDLProcessor ddlProcessor = DDLProcessor.getInstance(creatorSpaceId, ddlOperations, true);
		// The flow has to be set on the processor before execute is called for this run to use
		// JSON_FLOW.
		ddlProcessor.setExecutionFlow(DDLExecutionFlow.JSON_FLOW);
		ddlProcessor.execute();
		
		return true;
	}
	
	/**
	 * Every case returns a batch holding exactly one operation; a new case needs its own return,
	 * or it would fall through into the next case. A null queryType throws NullPointerException at
	 * the switch, and the default branch is reached only by a DDLQueryType constant that has no
	 * case here.
	 */
	private DDLOperations constructDDLOperation(JSONObject ddlQueryObject, DDLQueryType queryType) throws Exception {
		
		DDLOperations ddlOperations = new DDLOperations();
		switch (queryType) {
		case CREATE_STORAGE_TABLE:
			// The JSON text is deserialized into the concrete StorageTableImpl class and then used
			// through the StorageTable type.
			StorageTable storageTable = (StorageTable) JsonUtil.fromJSON(ddlQueryObject.toString(), StorageTableImpl.class);
			CreateTableValidator.checkNotNull(storageTable);
			ddlOperations.addCreateStorageTable(storageTable);
			return ddlOperations;
		case ALTER_STORAGE_TABLE:
			AlterStorageTable alterStorageTable = (AlterStorageTable) JsonUtil.fromJSON(ddlQueryObject.toString(), AlterStorageTable.class);
			AlterTableValidator.checkNotNull(alterStorageTable);
			// Table alterations are added wrapped in a CNAlterStorageTable rather than as the raw
			// AlterStorageTable.
			CNAlterStorageTable cnAlterStorageTable = new CNAlterStorageTable(alterStorageTable);
			ddlOperations.addCNAlterStorageTable(cnAlterStorageTable);
			return ddlOperations;
		case DROP_STORAGE_TABLE:
			TableIdentifier tableIdentifier = (TableIdentifier) JsonUtil.fromJSON(ddlQueryObject.toString(), TableIdentifier.class);
			TableIdentifierValidator.validateNullCheck(tableIdentifier);
			ddlOperations.addDropStorageTable(new DropStorageTable(tableIdentifier));
			return ddlOperations;
		case CREATE_STORAGE_RELATION:
			StorageRelation storageRelation = (StorageRelation) JsonUtil.fromJSON(ddlQueryObject.toString(), StorageRelation.class);
			// Relation creation gets a full validate() call on a validator instance, while the
			// other cases use static null checks.
			CreateRelationValidator createRelationValidator = new CreateRelationValidator(storageRelation);
			createRelationValidator.validate();
			ddlOperations.addCreateStorageRelation(storageRelation);
			return ddlOperations;
		case ALTER_STORAGE_RELATION:
			AlterStorageRelation alterStorageRelation = (AlterStorageRelation) JsonUtil.fromJSON(ddlQueryObject.toString(), AlterStorageRelation.class);
			AlterRelationValidator.checkNotNull(alterStorageRelation);
			ddlOperations.addAlterStorageRelation(alterStorageRelation);
			return ddlOperations;
		case DROP_STORAGE_RELATION:
			// The JSON is read as the concrete C2CRelationIdentifier and then used through the
			// RelationIdentifier type.
			RelationIdentifier relationIdentifier = (RelationIdentifier) JsonUtil.fromJSON(ddlQueryObject.toString(), C2CRelationIdentifier.class);
			RelationIdentifierValidator.checkNotNull(relationIdentifier);
			ddlOperations.addDropStorageRelation(new DropStorageRelation(relationIdentifier));
			return ddlOperations;
		default:
			throw new DDLException("Invalid DDLJsonQuery is given. DDLQueryObject " + ddlQueryObject.toString());
		}
	}
}
