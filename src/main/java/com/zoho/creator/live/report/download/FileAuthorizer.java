/*
 * Decides whether a report download request may read a given stored file, and records what the
 * download needs. authorize resolves the application, view and form named by a DownloadFileReport,
 * switching to a linked view's destination, a related block's form or a subform-linked view when
 * those are given. It then checks record permission, field permission and that the field is a
 * media field. Finally it queries the record and requires the stored field value to contain the
 * requested path. On success it writes the export name and the resolved field back into the
 * DownloadFileReport; every failure is an exception.
 */
package com.zoho.creator.live.report.download;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class FileAuthorizer {
	
	private static final Logger LOGGER = Logger.getLogger(FileAuthorizer.class.getName());
	private HttpServletRequest request;
	
	private FileAuthorizer(HttpServletRequest request) {
		this.request = request;
	}
	
	public static FileAuthorizer getInstance(HttpServletRequest request) {
		return new FileAuthorizer(request);
	}
	
	/**
	 * Returns true or throws; it never returns false. Callers must treat an exception as a denial.
	 */
	public boolean authorize(DownloadFileReport dfr) throws Exception {
		// The request parameter takes priority over the path stored on the report object.
		String filePath = request.getParameter("filepath") != null ? request.getParameter("filepath") : dfr.getFilePath();
		if(filePath == null || filePath.isEmpty()) { throw new Exception("FileAuthorizer :: File path is empty"); }
		
		// The leading slash is removed so the path can be matched as a substring of the stored
		// value further down.
		filePath = filePath.startsWith("/") == true ? filePath.substring(1) : filePath;
		String fieldLinkName = dfr.getFieldLabelName();
		String appLinkName = dfr.getAppLinkName();
		String viewLinkName = dfr.getReportLinkName();
		// A missing record id becomes 0.
		Long recId = dfr.getRecLinkId() != null ? dfr.getRecLinkId() : 0L;
		ZCFormField field;
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCView view = app.getView(viewLinkName);
		ZCForm form = view.getBaseForm();
		String linkedViewInfo = dfr.getLinkedViewInfo();
		String relatedblockinfo = dfr.getRelatedBlockInfo();
		ZCFormField linkingField = null;
		
		// A linked view replaces the application, view, form and record id with the destination
		// ones, and supplies the linking field used for inline subform permission checks.
		if(linkedViewInfo != null) {
			JSONObject linkedViewJson = new JSONObject(linkedViewInfo);
			
			appLinkName = (String) linkedViewJson.get("destapplinkname");
			viewLinkName = (String) linkedViewJson.get("destviewlinkname");
			app = mmb.getApplication(appLinkName);
			
			Map<String, Object> linkedViewDetailsMap = ViewUtil.getLinkedViewDetails(linkedViewJson, view);
			view = (ZCView) linkedViewDetailsMap.get("destinationView");
			form = view.getBaseForm();
			linkingField = (ZCFormField) linkedViewDetailsMap.get("destLinkingField");
			
			// destrecordid must be a JSON string; a numeric JSON value fails the cast.
			recId = Long.parseLong((String)linkedViewJson.get("destrecordid"));
		}
		
		boolean isRelatedRecord = false;
		// The child record must validate against the parent record id before the form and record
		// id switch to the related block's record.
		if(relatedblockinfo != null) {
			JSONObject relatedBlockJson = new JSONObject(relatedblockinfo);
			int deviceType = relatedBlockJson.getInt("devicetype");
			String baseIdentifier = relatedBlockJson.getString("blockidentifier");
			Long childRecordId = Long.parseLong(relatedBlockJson.getString("relatedrecordid"));
			
			if(!ViewBlockUtil.validateRelatedBlock(view, deviceType, baseIdentifier, recId, childRecordId)) {
				throw new Exception("FileAuthorizer :: Report not accesible ");
			}
			
			isRelatedRecord = true;
			linkingField = ViewBlockUtil.getLinkingFormField(view, deviceType, baseIdentifier);
			ZCView refView = ViewBlockUtil.getRelatedBlockAutoView(view, deviceType, baseIdentifier);
			form = refView.getBaseForm();
			recId = childRecordId;
		}
		
		// Only the view and form change here; app stays as resolved above.
		if(dfr.isNewV2Api() && request.getParameter("subFormLinkedViewId") != null ){
			view = mmb.getView(Long.valueOf(request.getParameter("subFormLinkedViewId")));
			form = view.getBaseForm();
		}
		
		if(!isRelatedRecord) {
			if(dfr.isNewV2Api()) {
				ApiUtil.validateField(form, fieldLinkName);
			}
			
			// Record permission is checked only when neither a linked view nor a related block
			// applies.
			if(linkedViewInfo == null && !ViewUtil.checkRecordPermission(app, view, recId)) {
				throw new Exception("FileAuthorizer :: Record id not found " + recId);
			}
		}
		
		Long subformRecId = null;
		String baseFieldLinkName = null;
		ZCFormField baseFormField = null; 
		
		// Only the first two segments are used: "Items.Photo" reads field "Photo" from the subform
		// referenced by base field "Items".
		if(fieldLinkName.contains(".")) {
			baseFieldLinkName = fieldLinkName.split("\\.")[0];
			fieldLinkName = fieldLinkName.split("\\.")[1];
			baseFormField = form.getFormField(baseFieldLinkName);
			ZCForm subform = baseFormField.getRefForm();
			field = subform.getFormField(fieldLinkName);
			subformRecId =dfr.getSubformRecId() != null && !"".equals(dfr.getSubformRecId())? Long.parseLong(dfr.getSubformRecId()) : 0L;
		} else {
			field = form.getFormField(fieldLinkName);
		}
		
		// Starts at 401, which counts as a denial. A linking field is checked only for an inline
		// subform reached through one, and only a result of 400 lets the request continue.
		int permissionValidationCode = 401;
		if(form.isInlineSubForm() && linkingField != null) {
			permissionValidationCode = ViewUtil.validateFieldPermissions(linkingField, null, true);
		} else {
			permissionValidationCode = ViewUtil.validateFieldPermissions(field, baseFormField, true);
		}
		
		if(permissionValidationCode != 400) { throw new Exception("FileAuthorizer :: Field is not permitted " + fieldLinkName); }
		
		int fieldComponentType = field.getComponentType().getIntValue();
		if(!DataModelConstants.MEDIA_FIELDS.contains(fieldComponentType)) { throw new Exception("FileAuthorizer :: Not a media field  " + fieldLinkName); }
		
		// The same underscore rule as DownloadFileReport: "1700_report.pdf" exports as
		// "report.pdf" for component types 138 and 137, and other types keep the whole path.
		if(fieldComponentType == 138 || fieldComponentType == 137) {
			String exportFilePath = filePath.substring(filePath.indexOf('_') + 1);
			dfr.setExportFilePath(exportFilePath);
		} else {
			dfr.setExportFilePath(filePath);
		}
		
		boolean validFilePath = false;
		if(baseFieldLinkName == null || baseFieldLinkName.isEmpty()) {
			// Reads only the media field of the row whose ID equals recId. A missing row throws,
			// and an empty value leaves validFilePath false.
			RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
			readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{field.getFormComponentId()}));
			
			readQuery.setCriteria(new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recId, BasicFieldOperator.EQUAL));
			
			RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
			
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			
			if (!recordIterator.hasNext()) { throw new Exception("FileAuthorizer :: record does not match  " + recId); }
			
			Optional<Record> optRecord = recordIterator.next();
			
			if (optRecord.isPresent()) {
				Record record = optRecord.get();
				// The match is a substring test, so a stored "/files/12_a.pdf" accepts the path
				// "12_a.pdf".
				validFilePath = record.getValue(field.getFormComponentId()) != null ? record.getValue(field.getFormComponentId()).toString().contains(filePath) : false;
			}
		}
		else {
			// Reads the subform field through a relationship path and scans the parent row's
			// subform rows, stopping at the first one whose value contains the path.
			RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
			FormField subformField = FormField.getInstance(form.getFormField(baseFieldLinkName).getFormComponentId());
			RelationshipPath relPath=RelationshipPath.getInstance(new Long[]{subformField.getFormCompId()});
			readQuery.addSelectField(FormFieldSet.getInstance(relPath, new Long[]{field.getFormComponentId()}));
			
			readQuery.setCriteria(new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recId, BasicFieldOperator.EQUAL));
			
			RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
			
			
			Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
			if ( recordIterator.hasNext()) {
				Optional<Record> record = recordIterator.next();
				if(record.isPresent()){
					Iterator<Record> iter = record.get().getRelatedRecords(subformField.getFormCompId());
					while(iter.hasNext()){
						Record subformRecord = iter.next();
						validFilePath = subformRecord.getValue(field.getFormComponentId()) != null ? subformRecord.getValue(field.getFormComponentId()).toString().contains(filePath) : false;
						if(validFilePath) {
							break;
						}
					}
				}
			}
		}
		
		// A path not found in the record ends the check here.
		if(!validFilePath) { throw new Exception("FileAuthorizer :: filepath does not match  " + filePath); }
		
		// Stored for FileProcessor, which DownloadFileReport.download calls with this field.
		dfr.setDownloadFormField(field);
		return true;
	}
	
}
