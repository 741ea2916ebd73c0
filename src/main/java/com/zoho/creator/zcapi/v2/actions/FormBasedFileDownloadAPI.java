/*
 * Streams the file stored in one field of one record. get resolves the app, form and field from
 * the path names, and accepts only fields of five component types. It then queries that single
 * column for the row whose ID equals the record ID and passes the stored path to the file
 * processor, which writes the file into the HTTP response. get returns null because the body is
 * written to the response directly.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.processor.ApiFileProcessor;

import java.util.Iterator;
import java.util.Optional;

import org.json.JSONObject;

/**
 * API for downloading a file from a specific field and record
 * using form link name and record ID
 */
public class FormBasedFileDownloadAPI extends ApiExecutor{

	/**
	 * Link name of the field to download; it must be set before get runs, since get reads it for
	 * validation, lookup and error text.
	 */
	private String fieldLinkName;

	public String getFieldLinkName() {
		return fieldLinkName;
	}

	public void setFieldLinkName(String fieldLinkName) {
		this.fieldLinkName = fieldLinkName;
	}

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception{

        ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        ZCForm form = app.getForm(getFormLinkName());

        // Validation runs before getFormField, so the field lookup below only sees a name that
        // passed validation.
        ApiUtil.validateField(form, getFieldLinkName());

        // A non-numeric record ID throws NumberFormatException here.
        Long recId = Long.parseLong(getRecordLinkId());
        ZCFormField field = form.getFormField(getFieldLinkName());

        // only these component types hold downloadable content
        int type  = field.getComponentType().getIntValue();
        // Any other component type is rejected with the field link name in the error.
        if(type!=137 && type!=138 && type!=20 && type!=36 && type!=18) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_DOWNLOAD_FIELD, getFieldLinkName());
        }

        RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
        // Only the download field is selected, and the criteria match the form's ID field against
        // the record ID, so at most one row is read.
        readQuery.addSelectField(FormFieldSet.getInstance(new Long[] {field.getFormComponentId()}));
        FieldCriteria idCrit = new FieldCriteria(FormField.getInstance(form.getFormField("ID").getFormComponentId()), recId, BasicFieldOperator.EQUAL);
        readQuery.setCriteria(idCrit);
        RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
        Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
        // With no row the call fails with RECORD_ID_NOT_FOUND. A row that comes back as an empty
        // Optional returns null without writing anything.
        if(recordIterator.hasNext()){
            Optional<Record> optRecord = recordIterator.next();
            if(optRecord.isPresent()){
                Record record = optRecord.get();
                // A null field value becomes an empty string before it is resolved to an actual
                // file path for the field.
                String filePath = record.getValue(field.getFormComponentId()) != null ? record.getValue(field.getFormComponentId()).toString(): "";
                filePath = ApiUtil.getActualFilePath(filePath, field);
                ApiFileProcessor fileProcessor =  ApiFileProcessor.getInstance();
                fileProcessor.download(request,response, field, filePath, null, recId);
            }
            return null;
        }else{
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, recId+"");
        }
    }

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
        return null;
    }

}
