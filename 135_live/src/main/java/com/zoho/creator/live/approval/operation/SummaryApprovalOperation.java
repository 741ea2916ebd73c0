/*
 * Gathers everything an approval summary view needs for one record into a DataMap: the approval
 * state, its history, whether review is finished, and the record's field values. The constructor
 * fixes the application, resolves the form by name, and keeps the approval id and record link id;
 * getData then calls the private helpers in turn. getFormData walks the approval's configured
 * components twice. The first pass chooses which columns the record query selects; the second
 * formats each value through ApprovalDataFormatter.getValue, keeping the approval's component
 * order.
 */
package com.zoho.creator.live.approval.operation;

import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.approval.ApprovalConstants;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.security.SecurityDataFormatter;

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

public class SummaryApprovalOperation extends ApprovalOperation
{
	private static final Logger LOGGER = Logger.getLogger(SummaryApprovalOperation.class.getName());
	ZCApplication app;
	ZCForm form;
	Long approvalId;
	Long recLinkId;
	
	/**
	 * app.getForm(formName) runs here, so every later query and lookup in this instance uses the
	 * form resolved at construction.
	 */
	public SummaryApprovalOperation( ZCApplication app, Long approvalId, String formName, Long recLinkId ) throws Exception
	{
		super( app );
		this.app = app;
		this.form = app.getForm( formName );
		this.approvalId = approvalId;
		this.recLinkId = recLinkId;
	}
	
	@Override
	protected DataMap getData() throws Exception
	{
		DataMap dataMap = new DataMap();
		dataMap.put( RendererCons.APPROVALELEMENT, getApprovalValueMap( recLinkId ));
		// TimeZone.getTimeZone falls back to GMT when the application's time zone id is not
		// recognized.
		TimeZone timeZone = TimeZone.getTimeZone( app.getTimeZone() );
		dataMap.put( RendererCons.RECORDHISTORYLIST, RecordAuditUtil.getApprovalHistoryById( form, timeZone, recLinkId, -1L, -1L, app.getDateFormat() ));
		// getFormData returns three views of the same field values, which are copied into the
		// DataMap under the same keys.
		Map<RendererCons, Object> valueMap  = getFormData( form, recLinkId );
		dataMap.put( RendererCons.FIELDDATA, valueMap.get( RendererCons.FIELDDATA ));	
		dataMap.put( RendererCons.ISREVIEWED, isApprovalDone(recLinkId));
		dataMap.put( RendererCons.FIELDDATALINKMAP, valueMap.get( RendererCons.FIELDDATALINKMAP ));
		dataMap.put( RendererCons.FIELDDETAIL, valueMap.get( RendererCons.FIELDDETAIL ));
		
		return dataMap;
	}
	
	/**
	 * Treats the review as finished when the current approval action's status is approved,
	 * rejected, recalled or suspended; any other status gives false.
	 */
	private Boolean isApprovalDone( Long recordLinkId ) throws Exception
	{
		ApprovalActionTable approvalReport = ApprovalValueObject.getInstance( form.getFormId(), recordLinkId ).getApprovalAction();
		List<Integer> approvedStatus = new ArrayList<Integer>();
		approvedStatus.add( ApprovalConstants.STATUS.APPROVED.getIntValue() );
		approvedStatus.add( ApprovalConstants.STATUS.REJECTED.getIntValue() );
		approvedStatus.add( ApprovalConstants.STATUS.RECALLED.getIntValue() );
		approvedStatus.add( ApprovalConstants.STATUS.SUSPENDED.getIntValue() );
		if(approvedStatus.contains( approvalReport.getStatus() )){
			return true;
		}
		return false;
	}

	/**
	 * When the approval action has no approval id, the result holds only
	 * isApprovalSummaryAvailable set to false. Otherwise the result is the action's live value map
	 * plus HISTORY and recordLinkId. Any exception is logged at SEVERE with its stack trace and
	 * rethrown, so getData fails as well.
	 */
	private JSONObject getApprovalValueMap( Long recordLinkId ) throws DataAccessException, MissingMetaObjectException, Exception
	{
		JSONObject approvalValueObject = new JSONObject();
		try
		{
			ApprovalActionTable approvalReport = ApprovalValueObject.getInstance( form.getFormId(), recordLinkId ).getApprovalAction();
			approvalValueObject.put( "isApprovalSummaryAvailable", true);
			if(approvalReport.getApprovalId() == null){
				approvalValueObject.put( "isApprovalSummaryAvailable", false);
				return approvalValueObject;
			}
			approvalValueObject = approvalReport.getLiveValueMap();
			// The approval id was checked non-null above, so HISTORY holds the approval history
			// here.
			approvalValueObject.put("HISTORY", (approvalReport.getApprovalId() != null) ? ApprovalValueObject.getInstance( form.getFormId(), recordLinkId ).getApprovalHistory() : Collections.EMPTY_LIST);
			approvalValueObject.put( "recordLinkId", recordLinkId);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		}
		return approvalValueObject;
	}

	private Map<RendererCons, Object> getFormData( ZCForm form, Long recLinkId ) throws Exception
	{
		List<Integer> ignoreList=new ArrayList<Integer>();
        ignoreList.add(24);
        ignoreList.add(21);
        ignoreList.add(20);
        ignoreList.add(99);
        ignoreList.add(97);
        ignoreList.add(98);
        ignoreList.add(36);
        ignoreList.add(18);
        ignoreList.add(138);
        ignoreList.add(137);
        ignoreList.add(35);
        ignoreList.add(14);
        ignoreList.add(37);
        ignoreList.add(25);
		
		// The criteria on the RECORD_LINK_ID column of the form's table restrict the query to the
		// record being summarized.
		RecordQuery recRQ = RecordQuery.getInstance(form.getFormId());
		Column column = new Column(form.getTableName(),"RECORD_LINK_ID"); //No I18N
		Criteria dataFetchCrit = new Criteria(column, recLinkId, 0);
		recRQ.setCriteria(dataFetchCrit);
		
		// approvalId selects the approval whose components decide which fields are selected and
		// shown.
		ZCApproval approval=MetaManagerBeanImpl.getInstance().getApproval(this.approvalId);
		
		Iterator<Form_Record_Layout_Component> comps=approval.getApprovalComponents();
		
		while(comps.hasNext())
		{
			Form_Record_Layout_Component comp=comps.next();
			ZCFormField field=form.getFormField(comp.getFormComponentId());
			// Composite fields add only their sub-fields with visibility type 1 to the select
			// list. These are the same sub-fields ApprovalDataFormatter.formatComposite reads back
			// from the record.
			if (field.isCompositeField()) 
			{
				Collection<ZCFormField> compFields = field.getCompositeGroupFields().values();
				Iterator compFieldItr = compFields.iterator();
				while (compFieldItr.hasNext()) 
				{
					ZCFormField compField = (ZCFormField) compFieldItr.next();
					if (compField.getVisiblityType() == 1) 
					{
						recRQ.addSelectField(FormFieldSet.getInstance(new Long[] { compField.getFormComponentId() }));
					}
				}
			}
			else
			{
			recRQ.addSelectField(FormFieldSet.getInstance(new Long[] { field.getFormComponentId() }));
		}
		}			
		
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(recRQ);
		// The data formatter is set on the record set before any records are read. It is built
		// from the application's date format, time zone, 24-hour setting and security level.
		recordSet.setDataFormatter(new SecurityDataFormatter(app.getDateFormat(),app.getTimeZone(),app.is24HourFormat(),app.getSecLevel()));	
		Optional<Record> optRecord = (Optional<Record>) recordSet.getRecords().next();
		// Optional.get throws NoSuchElementException when the query returned no record for
		// recLinkId.
		Record record = optRecord.get();
		
		LinkedHashMap<RendererCons,Object> valueMap = new LinkedHashMap<RendererCons, Object>();
		//fieldLinkName -> fieldValue in the same order of the Approval Creation.
		LinkedHashMap<String,Object> linkNameMap = new LinkedHashMap<String, Object>();
		//fieldDisplayname -> fieldValue in the same order of the Approval Creation.
		LinkedHashMap<String,Object> displayNameMap = new LinkedHashMap<String, Object>();
		//{FIELDNAME: fieldDisplayname, FIELDLINKNAME: fieldLinkName, FIELDVALUE: fieldValue} in the same order of the Approval Creation.
		List<Map<String,Object>> fieldList = new ArrayList<Map<String,Object>>();
		// The first loop used up its iterator, so the second pass asks the approval for its
		// components again.
		Iterator<Form_Record_Layout_Component> approvalComps = approval.getApprovalComponents();
		
		while(approvalComps.hasNext())
		{
			Form_Record_Layout_Component comp = approvalComps.next();
			ZCFormField field=form.getFormField(comp.getFormComponentId());
			// The display name is HTML-encoded before it becomes a map key or FIELDNAME. Two
			// fields with the same encoded display name, or the same label name, keep only the
			// later value in the two maps. fieldList keeps an entry for every component.
			Object value = ApprovalDataFormatter.getValue(record, field);
			displayNameMap.put( IAMEncoder.encodeHTML(field.getDisplayName()), value);
			linkNameMap.put(field.getLabelName(), value);
			LinkedHashMap<String,Object> fieldDetailMap = new LinkedHashMap<String, Object>();
			fieldDetailMap.put("FIELDNAME", IAMEncoder.encodeHTML(field.getDisplayName()));
			fieldDetailMap.put("FIELDLINKNAME", field.getLabelName());
			fieldDetailMap.put("FIELDVALUE", value);
			fieldList.add( fieldDetailMap );
		}
		valueMap.put( RendererCons.FIELDDATA, displayNameMap );
		valueMap.put( RendererCons.FIELDDATALINKMAP, linkNameMap );
		valueMap.put( RendererCons.FIELDDETAIL, fieldList );
		
		return valueMap;
	}
}
