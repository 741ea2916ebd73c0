/*
 * Reads records of an integration-backed report from an external data source. Each public method
 * builds a ServiceModuleQuery from the RecordQuery and runs it through TaskExecutor, either as a
 * single-record FETCH keyed by a record id or as a FETCH_ALL driven by a cursor. On a SUCCESS
 * response it fills a RecordSetImpl for the form. Any other status raises an IntegReportException
 * built from the ZCView stored under "viewMetaObject" in the query's context info. The class is
 * used through one shared instance.
 */
package com.zoho.creator.cpaimpl.integ.process;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.integ.impl.RecordSetImpl;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;

public class ReadProcessor {
	private ReadProcessor() {
	}

	private static ReadProcessor readProcessor = new ReadProcessor();

	public static ReadProcessor getInstance() {
		return readProcessor;
	}

	/**
	 * Needs at least one of field criteria or criteria, because the record id is read from one of
	 * them. If both are set, the field criterion's value is used. For example, a field criterion
	 * holding a value of 42 sets the record link id to "42" whatever the criteria holds.
	 */
	public RecordSetImpl getRecordSet(RecordQuery recQuery) throws DataAccessException,
			MissingMetaObjectException, Exception {

		if (recQuery.getFieldCriteria() == null && recQuery.getCriteria() == null) {
			// the record id is taken from one of the criteria
			throw new Exception();
		}

		RecordQueryAssist rqAssist = RecordQueryAssist.getInstance(recQuery);
		ServiceModuleQuery moduleQuery = getServiceModuleQuery(recQuery);

		String recordId = recQuery.getFieldCriteria() != null ? recQuery.getFieldCriteria().getCriterion().getValue().toString() : recQuery
				.getCriteria().getValue().toString();

		moduleQuery.setRecordLinkId(recordId);
		// Only the SUCCESS status leads to a record set. Every other status takes the error branch
		// below.
		IntegResponseInfo jsonRecords = TaskExecutor.execute(rqAssist.getDataSource(), ApiExecutor.ExecutionType.FETCH, moduleQuery);
		if (jsonRecords.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			RecordSetImpl recordSet = new RecordSetImpl(rqAssist.getFormId());
			recordSet.fill(jsonRecords, rqAssist);
			return recordSet;
		} else {
			// The error path requires the context entry "viewMetaObject" to be a ZCView. Its
			// application link name, link name and display name identify the report in the
			// exception, together with the response message and the data source's connection.
			ZCView view = (ZCView) recQuery.getContextInfo().get("viewMetaObject");
			throw new IntegReportException(view.getApplication().getApplicationLinkName(),
					view.getLinkName(), null, view.getDisplayName(),
					jsonRecords.getMessage(), rqAssist.getDataSource().getConnection());
		}
	}

	/**
	 * Rejects a query that sets both field criteria and criteria, and accepts one that sets
	 * neither. The page position comes from the "record_cursor" context entry rather than from a
	 * record id.
	 */
	public RecordSetImpl getCursorRecordSet(RecordQuery recQuery) throws Exception {

		if (recQuery.getFieldCriteria() != null && recQuery.getCriteria() != null) {
			throw new Exception();
		}

		RecordQueryAssist rqAssist = RecordQueryAssist.getInstance(recQuery);
		ServiceModuleQuery moduleQuery = getServiceModuleQuery(recQuery);

		moduleQuery.setCursor((String) recQuery.getContextInfo().get("record_cursor"));

		IntegResponseInfo jsonRecords = TaskExecutor.execute(rqAssist.getDataSource(), ApiExecutor.ExecutionType.FETCH_ALL, moduleQuery);
		if (jsonRecords.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			RecordSetImpl recordSet = new RecordSetImpl(rqAssist.getFormId());
			recordSet.fill(jsonRecords, rqAssist);
			return recordSet;
		} else {
			ZCView view = (ZCView) recQuery.getContextInfo().get("viewMetaObject");
			throw new IntegReportException(view.getApplication().getApplicationLinkName(),
					view.getLinkName(), null, view.getDisplayName(),
					jsonRecords.getMessage(), rqAssist.getDataSource().getConnection());
		}
	}

	/**
	 * Shared by both fetch paths. It maps the select fields' label names to API link names for the
	 * form, treating the query as a REPORT component. It also takes the component details from the
	 * "viewMetaObject" context entry and attaches the same data source that the callers later pass
	 * to TaskExecutor.
	 */
	private ServiceModuleQuery getServiceModuleQuery(RecordQuery recQuery) throws Exception{
		RecordQueryAssist rqAssist = RecordQueryAssist.getInstance(recQuery);

		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.REPORT, rqAssist.getSelectFields(),rqAssist.getForm()));
		moduleQuery.setApplicationId(rqAssist.getApplicationId());
		moduleQuery.setLogNeeded(true);
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.REPORT, recQuery.getContextInfo().get("viewMetaObject")));
		moduleQuery.setContext(13);
		moduleQuery.setDatasource(rqAssist.getDataSource());

		return moduleQuery;
	}
}
