/*
 * Builds the data for rendering one record's approval summary: the approval state and its history,
 * the record's audit history, the app's logo and icon settings, and the values of the fields the
 * approval shows. getData is the entry point. It calls getApprovalValueMap and isApprovalDone,
 * which each load the approval action for the form and the record link id. It also calls
 * getFormData, which queries the record and formats each field through ApprovalDataFormatter. The
 * constructors resolve the form by name once, and the stored app, form, approval id and record
 * link id are read by all these steps.
 */
package com.zoho.creator.live.approval.operation;

import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.entitymodel.appcreator.Form_Record_Layout_Component;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.security.SecurityDataFormatter;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SummaryApprovalOperation  extends ApprovalOperation {

	private static final Logger LOGGER = Logger.getLogger(SummaryApprovalOperation.class.getName());
	ZCApplication app;
	ZCForm form;
	Long approvalId;
	Long recLinkId;
	Boolean isSummaryView = false;
	/**
	 * Leaves isSummaryView false. The form is looked up by name here, before any data is read.
	 */
	public SummaryApprovalOperation(ZCApplication app, Long approvalId, String formName, Long recLinkId) throws Exception {
		super(app);
		this.app = app;
		this.form = app.getForm(formName);
		this.approvalId = approvalId;
		this.recLinkId = recLinkId;
	}

	public SummaryApprovalOperation(ZCApplication app, Long approvalId, String formName, Long recLinkId, boolean isSummaryView) throws Exception {
		super(app);
		this.app = app;
		this.form = app.getForm(formName);
		this.approvalId = approvalId;
		this.recLinkId = recLinkId;
		this.isSummaryView = isSummaryView;
	}

	@Override
	protected DataMap getData() throws Exception {
		// getApprovalValueMap runs first and rethrows after logging if the approval action cannot
		// be loaded, so none of the later entries are built in that case.
		DataMap dataMap = new DataMap();
		dataMap.put(RendererCons.APPROVALELEMENT, getApprovalValueMap(recLinkId));
		TimeZone timeZone = TimeZone.getTimeZone(app.getTimeZone());
		// History times use the app's own time zone and date format.
		dataMap.put(RendererCons.RECORDHISTORYLIST,  RecordAuditUtil.getApprovalHistoryById(form, timeZone, recLinkId, -1L, -1L,app.getDateFormat()));
		dataMap.put(RendererCons.ISAPPROVALSUMMARY, isSummaryView);
		JSONObject logoDetails = CustomThemeUtil.getAppLogoAndIconDetails(app.getApplicationId());
		// Each logo and icon entry is read by key with JSONObject.get, which throws JSONException
		// when that key is absent.
		dataMap.put(RendererCons.ISCOMPANYLOGOUPLOADED,  logoDetails.get("ISCOMPANYLOGOUPLOADED"));
		dataMap.put(RendererCons.iconName, logoDetails.get("iconName"));
		dataMap.put(RendererCons.iconType, logoDetails.get("iconType"));
		dataMap.put(RendererCons.iconTheme, logoDetails.get("iconTheme"));	
		dataMap.put(RendererCons.iconForegroundTheme, logoDetails.get("iconForegroundTheme"));
		dataMap.put(RendererCons.LOGOPREFERENCE, logoDetails.get("logoPreference"));
		dataMap.put(RendererCons.logoliveSRC, logoDetails.get("logoliveSRC"));
		// getFormData returns three views of the same field values. They are copied out one by
		// one, with ISREVIEWED placed between them.
		Map<RendererCons, Object> valueMap = getFormData(form,	recLinkId);
		dataMap.put(RendererCons.FIELDDATA,	valueMap.get(RendererCons.FIELDDATA));
		dataMap.put(RendererCons.ISREVIEWED,	isApprovalDone(recLinkId));
		dataMap.put(RendererCons.FIELDDATALINKMAP, valueMap.get(RendererCons.FIELDDATALINKMAP));
		dataMap.put(RendererCons.FIELDDETAIL, valueMap.get(RendererCons.FIELDDETAIL));
		return dataMap;
	}

	/**
	 * Returns true when the status is approved, rejected, recalled or suspended; any other status
	 * returns false.
	 */
	private Boolean isApprovalDone(Long recordLinkId) throws Exception {
		ApprovalActionTable approvalReport = ApprovalValueObject.getInstance(form.getFormId(), recordLinkId).getApprovalAction();
		List<Integer> approvedStatus = new ArrayList<Integer>();
		approvedStatus.add(ApprovalConstants.STATUS.APPROVED.getIntValue());
		approvedStatus.add(ApprovalConstants.STATUS.REJECTED.getIntValue());
		approvedStatus.add(ApprovalConstants.STATUS.RECALLED.getIntValue());
		approvedStatus.add(ApprovalConstants.STATUS.SUSPENDED.getIntValue());
		if(approvedStatus.contains(approvalReport.getStatus())) {
			return true;
		}
		return false;
	}

	/**
	 * Gives {"isApprovalSummaryAvailable": false} when the record has no approval id. Otherwise
	 * the object is replaced by the live value map, so the true flag set earlier is not kept.
	 * Exceptions are logged and rethrown.
	 */
	private JSONObject getApprovalValueMap(Long recordLinkId) throws DataAccessException, MissingMetaObjectException, Exception  {
		JSONObject approvalValueObject = new JSONObject();
		try {
            ApprovalActionTable approvalReport = ApprovalValueObject.getInstance(form.getFormId(), recordLinkId).getApprovalAction();
			approvalValueObject.put("isApprovalSummaryAvailable",true);
		
			if(approvalReport.getApprovalId() == null) {
				approvalValueObject.put("isApprovalSummaryAvailable",false);
				return approvalValueObject;
			}
			approvalValueObject = approvalReport.getLiveValueMap();
			// HISTORY comes from a second ApprovalValueObject lookup for the same form and record
			// link id.
			approvalValueObject.put("HISTORY", approvalReport.getApprovalId() != null?ApprovalValueObject.getInstance(form.getFormId(), recordLinkId).getApprovalHistory():Collections.emptyList());
			approvalValueObject.put("recordLinkId", recordLinkId);
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(),ex);
			throw ex;
		}
		return approvalValueObject;
	}

	/**
	 * Queries the record with the given record link id, selecting only the fields the approval
	 * shows. It then formats them, in the approval's component order, into three outputs.
	 * Composite fields are fetched as their visible sub-fields (visibility type 1), which are the
	 * values ApprovalDataFormatter.formatComposite reads back.
	 */
	private Map<RendererCons, Object> getFormData(ZCForm form, Long recLinkId) throws Exception {
		List<Integer> ignoreList = new ArrayList<Integer>();
		ignoreList.add(24);
    	ignoreList.add(21);
    	ignoreList.add(20);
    	ignoreList.add(99);
    	ignoreList.add(97);
    	ignoreList.add(36);
    	ignoreList.add(18);
    	ignoreList.add(138);
    	ignoreList.add(137);
    	ignoreList.add(35);
    	ignoreList.add(14);
    	ignoreList.add(37);
    	ignoreList.add(25);
		RecordQuery  recRQ = RecordQuery.getInstance(form.getFormId());
		Column column = new Column(form.getTableName(), "RECORD_LINK_ID");
		// Filters the form's table on its RECORD_LINK_ID column against recLinkId.
		Criteria dataFetchCrit = new Criteria(column, recLinkId, 0);
		recRQ.setCriteria(dataFetchCrit);
		// The approval comes from the approvalId field, not from the record. Its components are
		// walked twice: here to build the select list, and below to read the values.
		ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalId);
		for(Iterator<Form_Record_Layout_Component> comps = approval.getApprovalComponents();comps.hasNext();) {
			Form_Record_Layout_Component comp = comps.next();
			ZCFormField field = form.getFormField(comp.getFormComponentId());
			if (field.isCompositeField()) {
				Collection<ZCFormField> compFields = field.getCompositeGroupFields().values();
				for(Iterator<ZCFormField> compFieldItr = compFields.iterator();compFieldItr.hasNext();) {
					ZCFormField compField = compFieldItr.next();
					if(compField.getVisiblityType() == 1) {								
                        recRQ.addSelectField(FormFieldSet.getInstance(new Long[]{compField.getFormComponentId()}));
					}
				}
			}else {
                recRQ.addSelectField(FormFieldSet.getInstance(new Long[]{field.getFormComponentId()}));
			}
		}
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(recRQ);
		// Set before the records are read, so the app's date format, time zone, 24-hour setting
		// and security level apply to the values read below.
		recordSet.setDataFormatter(new SecurityDataFormatter(app.getDateFormat(),app.getTimeZone(),app.is24HourFormat(),app.getSecLevel()));
		// Only the first record is used. An empty Optional makes get() throw
		// NoSuchElementException.
		Optional<Record> optRecord = (Optional<Record>)recordSet.getRecords().next();
		Record record = optRecord.get();
		// Linked maps keep the approval's component order for rendering.
		LinkedHashMap<RendererCons, Object> valueMap = new LinkedHashMap<>();	
		LinkedHashMap<String, Object> linkNameMap = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> displayNameMap = new LinkedHashMap<String, Object>();
		List<Map<String,Object>> fieldList = new ArrayList<>();
		for(Iterator<Form_Record_Layout_Component> approvalComps = approval.getApprovalComponents();approvalComps.hasNext();) {
			Form_Record_Layout_Component comp = approvalComps.next();
			ZCFormField field = form.getFormField(comp.getFormComponentId());			
			// Fields that fail the access check are left out of all three outputs, not shown as
			// blank.
			if(ApprovalUtil.isFieldAccessible(field.getFormComponentId(), form)) {
				Object value = ApprovalDataFormatter.getValue(record, field);
				// The display name is HTML-encoded for the key and for FIELDNAME, while the label
				// name is used as it is. When two fields share a display name or label, those maps
				// keep only the later value, but fieldList keeps an entry for each.
				displayNameMap.put(IAMEncoder.encodeHTML(field.getDisplayName()),value);
				linkNameMap.put(field.getLabelName(), value);
				LinkedHashMap<String, Object> fieldDetailMap = new LinkedHashMap<String, Object>();
				fieldDetailMap.put("FIELDNAME", IAMEncoder.encodeHTML(field.getDisplayName()));
				fieldDetailMap.put("FIELDLINKNAME", field.getLabelName());
				fieldDetailMap.put("FIELDVALUE", value);
				fieldList.add(fieldDetailMap);
			}
		}
		valueMap.put(RendererCons.FIELDDATA,	displayNameMap);
		valueMap.put(RendererCons.FIELDDATALINKMAP,  linkNameMap);
		valueMap.put(RendererCons.FIELDDETAIL, fieldList);
		return valueMap;
	}
}
