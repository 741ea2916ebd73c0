/*
 * Runs a record query against an integration data source and fills the record set from the
 * response. A detailed-view query is sent as a single FETCH and any other as FETCH_ALL. On success
 * the JSON response is passed to the record set; otherwise an IntegReportException is raised with
 * the view's application and link names, display name, the response message and the data source
 * connection.
 */
package com.zoho.creator.cpaimpl.integ.process;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.integ.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.integ.impl.RecordSetImpl;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.metaobject.ZCView;

public class ReadHelper {

	public static void constructRecordSet(RecordSetImpl recordSet) throws Exception {
		RecordQueryAssist rqAssist = recordSet.getQueryAssist();
		ApiExecutor.ExecutionType executionType = rqAssist.isDetailedViewFetch() ? ApiExecutor.ExecutionType.FETCH : ApiExecutor.ExecutionType.FETCH_ALL;
		IntegResponseInfo jsonRecords = TaskExecutor.execute(rqAssist.getDataSource(), executionType, rqAssist.getServiceModuleQuery());
		if(ResponseHandler.ResponseStatus.SUCCESS.equals(jsonRecords.getResponseStatus())) {
			recordSet.fill(jsonRecords);
		}
		else {
			// The view metadata for the error comes from the query's integration context under
			// VIEW_META_OBJECT, so that entry must be present before a failed response can be
			// reported.
			ZCView view = (ZCView) rqAssist.getRecordQuery().getIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT);
			throw new IntegReportException(view.getApplication().getApplicationLinkName(), view.getLinkName(), null, view.getDisplayName(), jsonRecords.getMessage(), rqAssist.getDataSource().getConnection());//No I18N
		}
	}

}
