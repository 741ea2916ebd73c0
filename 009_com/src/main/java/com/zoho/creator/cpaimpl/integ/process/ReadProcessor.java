/*
 * Reads the records of a form-backed report through the integration module layer and wraps them in
 * a RecordSetImpl. getRecordSet wraps the query in a RecordQueryAssist. From it, it builds a
 * ServiceModuleQuery out of the select fields, application, data source and the report's view
 * metadata. It then asks a ModuleManager either for a page of report records or for records by id.
 * A successful response is filled into a record set keyed by the form id, and any other status
 * becomes an IntegReportException.
 */
package com.zoho.creator.cpaimpl.integ.process;

import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.integ.impl.RecordSetImpl;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.exception.report.IntegReportException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ReadProcessor
{
	private static final Logger LOGGER = Logger.getLogger(ReadProcessor.class.getName());
	
	/**
	 * Single shared instance; apart from the logger and this reference the class keeps no fields,
	 * so one instance serves every caller.
	 */
	private static ReadProcessor readProcessor = new ReadProcessor();

	
	private ReadProcessor()
	{
	}
	
	public static ReadProcessor getInstance()
	{
		return readProcessor;
	}
	

	public RecordSetImpl getRecordSet(RecordQuery recQuery) throws DataAccessException, MissingMetaObjectException, Exception
	{
		RecordQueryAssist rqAssist = RecordQueryAssist.getInstance(recQuery);
		Range range = rqAssist.getRecordQuery().getRange();
		
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.REPORT, rqAssist.getSelectFields()));
		moduleQuery.setApplicationId(rqAssist.getApplicationId());
		moduleQuery.setLogNeeded(true);
		// The query's context info must carry the report view under "viewMetaObject". It is read
		// here and again, cast to ZCView, when the error is built below.
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.REPORT, recQuery.getContextInfo().get("viewMetaObject")));
		moduleQuery.setContext(13);
		moduleQuery.setDatasource(rqAssist.getDataSource());
		
		ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);

		IntegResponseInfo jsonRecords;
		// With no criteria of either kind the read is paged by the query's range, copied into the
		// module query's own range. Otherwise exactly one record id is fetched.
		if(recQuery.getFieldCriteria() == null && recQuery.getCriteria() == null)
		{
			moduleQuery.getRange().setStartIndex(range.getStartIndex());
			moduleQuery.getRange().setNumOfObjects(range.getNumberOfObjects());
			jsonRecords = moduleManager.getRecordsForReport();
		}
		else
		{
			// Field criteria win over plain criteria, and the criterion value is turned into a
			// string, so a value of 1234 becomes the one-element id list ["1234"].
			String recordId = recQuery.getFieldCriteria() != null ? recQuery.getFieldCriteria().getCriterion().getValue().toString() : recQuery.getCriteria().getValue().toString();
			List<String> idList = new ArrayList<>();
			idList.add(recordId);
			moduleQuery.setRecordIds(idList);
			
			jsonRecords = moduleManager.getRecordsForIds();
		}
		
		if(jsonRecords.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{
			RecordSetImpl recordSet = new RecordSetImpl(rqAssist.getFormId());
			recordSet.fill(jsonRecords, rqAssist);
			return recordSet;
		}
		else 
		{
			ZCView view = (ZCView) recQuery.getContextInfo().get("viewMetaObject");
			// The error names the view's application, link name and display name, and passes on
			// the message from the failed response.
			throw new IntegReportException(view.getApplication().getApplicationLinkName(), view.getLinkName(), null, view.getDisplayName(), jsonRecords.getMessage());
		}
	}
}
