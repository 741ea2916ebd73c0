/*
 * Resolves everything needed to send a report fetch for a record query to an integration data
 * source, computing it all once in the constructor: the form, application, data source,
 * primary-key link name, date formats, batch size and the distinct set of selected form fields.
 * getServiceModuleQuery then builds a service module query from these values. It fetches a single
 * record when the query has criteria, or otherwise a page identified by a cursor. Subclasses reuse
 * getBaseServiceModuleQuery and replace only how the cursor is chosen.
 */
package com.zoho.creator.cpaimpl.integ.assist;

import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

public class RecordQueryAssist {

	private final RecordQuery recordQuery;
	private final Long formId;
	private final Long recordLinkIdFormCompId;
	/**
	 * Filled once by initializeSelectFields at the end of construction, and the getter hands out
	 * this same list.
	 */
	private final List<ZCFormField> selectFieldList = new ArrayList<>();
	private final ZCDataSource dataSource;
	private final SimpleDateFormat serviceDateFormat;
	private final SimpleDateFormat serviceDateTimeFormat;
	private final Long applicationId;
	private final ZCForm baseForm;
	private final String pkLabelName;
	/**
	 * True when the query carries criteria, in which case the query is treated as a fetch of one
	 * record rather than a page.
	 */
	private final boolean isDetailedViewFetch;
	/**
	 * Page size for fetch-all requests on this data source, also used as the limit when a range
	 * offset is turned into a cursor.
	 */
	private final Integer batchSize;
	
	protected RecordQueryAssist(RecordQuery recordQuery) throws Exception {
		this.recordQuery = recordQuery;
		// Only the presence of criteria decides the mode, not its content.
		isDetailedViewFetch = recordQuery.getCriteria() != null;
		formId = this.recordQuery.getRecordStore().getId();
		baseForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		ZCApplication zcApplication = baseForm.getApplicationMeta();
		applicationId = zcApplication.getApplicationId();
		// Component id of the form's record link id system field, looked up by that field's label
		// name.
		recordLinkIdFormCompId = baseForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())
				.getFormComponentId();
		dataSource = ZCDataSource.getInstance(baseForm.getServiceModuleId());
		pkLabelName = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(dataSource, baseForm);
		// The date-only format uses the application's pattern with no time zone set, while the
		// date-time format below gets the application's time zone.
		serviceDateFormat = new SimpleDateFormat((zcApplication.getDateFormat()));
		String dateTimeFormat = zcApplication.getDateFormat();
		// Example: an application date format of dd-MMM-yyyy becomes dd-MMM-yyyy HH:mm:ss in
		// 24-hour mode and dd-MMM-yyyy hh:mm:ss aa otherwise.
		if (zcApplication.is24HourFormat()) {
			dateTimeFormat = dateTimeFormat + " "+ "HH:mm:ss";
		} else {
			dateTimeFormat = dateTimeFormat + " "+ "hh:mm:ss aa";
		}
		serviceDateTimeFormat = new SimpleDateFormat(dateTimeFormat);
		serviceDateTimeFormat.setTimeZone(TimeZone.getTimeZone(zcApplication.getTimeZone()));
		batchSize = IntegrationUtil.getPaginationLimitIntForActionType(dataSource, ApiExecutor.ExecutionType.FETCH_ALL);
		// Runs last because it reads recordQuery, which is assigned earlier.
		initializeSelectFields();
	}
	
	public static RecordQueryAssist getInstance(RecordQuery recordQuery) throws Exception {
		return new RecordQueryAssist(recordQuery);
	}
	
	public RecordQuery getRecordQuery() {
		return recordQuery;
	}
	
	private void initializeSelectFields() throws DataAccessException, MissingMetaObjectException {
		// The set collapses a field that appears in more than one field set into one entry, so the
		// list order follows the set's iteration rather than the select order.
		Set<ZCFormField> zcFormFields = new HashSet<>();
		for (ComponentFieldSet compFieldSet : recordQuery.getSelectFields()) {
			// Every select field set is expected to be a FormFieldSet, and any other kind fails
			// this cast.
			for (Long formComponentId : ((FormFieldSet) compFieldSet).getFormCompIds()) {
				zcFormFields.add((ZCFormField)CPAImplUtil.MMB.getFormField(formComponentId));
			}
		}
		selectFieldList.addAll(zcFormFields);
	}
	
	public List<ZCFormField> getSelectFields() {
		return selectFieldList;
	}
	
	public Long getFormId() {
		return formId;
	}
	
	public Long getRecordLinkIdFormCompId() {
		return recordLinkIdFormCompId;
	}
	
	public String getPkLabelName() {
		return pkLabelName;
	}
	
	public SimpleDateFormat getServiceDateFormat() {
		return serviceDateFormat;
	}

	public SimpleDateFormat getServiceDateTimeFormat() {
		return serviceDateTimeFormat;
	}
	
	public ZCDataSource getDataSource() {
		return dataSource;
	}
	
	public Long getApplicationId() {
		return applicationId;
	}
	
	public ZCForm getForm() {
		return baseForm;
	}
	
	public boolean isDetailedViewFetch() {
		return isDetailedViewFetch;
	}
	
	public Integer getBatchSize() {
		return batchSize;
	}
	
	public ServiceModuleQuery getServiceModuleQuery() throws Exception {
		
		ServiceModuleQuery moduleQuery = getBaseServiceModuleQuery();
		if(isDetailedViewFetch) {
			// criteria is used for detailed view requests
			String recordId = recordQuery.getCriteria().getValue().toString();
			moduleQuery.setRecordLinkId(recordId);
		}
		else {
			// Page info passed in the integration context wins, and a cursor is derived from the
			// range only when no page info is given.
			String pageInfo = (String)recordQuery.getIntegrationContextInfo(CPAEnums.IntegrationContextKey.PAGE_INFO);
			Range range = recordQuery.getRange();
			if(Objects.isNull(pageInfo) && Objects.nonNull(range)) {
				// Example: range start index 200 with a batch size of 100 asks the data source
				// helper for the cursor matching offset 200, limit 100. If both page info and
				// range are null, the cursor stays null.
				pageInfo = IntegrationUtil.getCursorForOffsetLimit(dataSource, ApiExecutor.ExecutionType.FETCH_ALL, range.getStartIndex(), batchSize);
			}
			moduleQuery.setCursor(pageInfo);
		}
		return moduleQuery;
	}
	
	protected ServiceModuleQuery getBaseServiceModuleQuery() throws Exception {
		// Fills the fields shared by every fetch: the name mapping for the selected fields, the
		// application, logging, the component details from the view meta object in the context,
		// and the data source. Callers add the record id or cursor.
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.REPORT, selectFieldList,baseForm));
		moduleQuery.setApplicationId(applicationId);
		moduleQuery.setLogNeeded(true);
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.REPORT, recordQuery.getIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT)));
		moduleQuery.setContext(13);
		moduleQuery.setDatasource(dataSource);
		return moduleQuery;
	}
}
