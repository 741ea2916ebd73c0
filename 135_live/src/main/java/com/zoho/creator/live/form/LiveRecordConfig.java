/*
 * Carries the form, the request attributes and one record's data for rendering, with chainable
 * setters that return this. The record is loaded lazily: getDataObject queries by record link id
 * when no DataObject was set, and getDataRow takes the form table's row from that object, with
 * both caching their result. Calling setParentField marks subform use, after which date format and
 * time zone come from the explicitly set values instead of the form's application.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCSharedForm;

import java.util.List;

import org.json.JSONException;

public class LiveRecordConfig {
	private ZCForm form;
	private FormAttribute formAttr;
	private DataObject dataObject;
	private Row dataRow;

	public LiveRecordConfig(FormAttribute formAttr) throws JSONException {
		this.formAttr = formAttr;
		this.form = formAttr.getMeta();
	}
	
	public FormAttribute getFormAttribute() {
		return this.formAttr;
	}
	
	public ZCForm getForm() {
		return this.form;
	}

	public LiveRecordConfig setDataObject(DataObject dataObject) {
		this.dataObject = dataObject;
		return this;
	}

	/**
	 * A preset DataObject is returned as is; loading happens only when none is set and a record
	 * link id exists, otherwise null is returned. The criteria match the record link id column
	 * and, when the current login has a shared form for this form, are narrowed by that shared
	 * form's rule criteria.
	 */
	public DataObject getDataObject() throws Exception {
		if (dataObject == null && recLinkID != null) {
			Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkID, 0);
            ZCSharedForm zcsharedform = MetaManagerBeanImpl.getInstance().getSharedForm(((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid(), form.getApplicationId(), form.getFormId());
            if (zcsharedform != null && zcsharedform.exists()) {
              recCriteria = recCriteria.and(zcsharedform.getRuleCriteria("R"));
            }
			dataObject = getRecordDataObject(form, recCriteria);
		}
		return dataObject;
	}

	public LiveRecordConfig setDataRow(Row dataRow) {
		this.dataRow = dataRow;
		return this;
	}

	/**
	 * Reads the row for the form's table from the loaded data; a row given through setDataRow is
	 * returned without any loading.
	 */
	public Row getDataRow() throws Exception {
		if(dataRow==null) {
			dataRow = getDataObject().getRow(form.getTableName());
		}
		return dataRow;
	}
	
	private boolean isParentForm = true;
	private ZCFormField parentField;
	private String dateFormat;
	private String timeZone;
	private Object recLinkID;
	
	public LiveRecordConfig setIsParentForm(boolean isParentForm) {
		this.isParentForm = isParentForm;
		return this;
	}
	
	public boolean isParentForm() {
		return isParentForm;
	}
	
	public boolean isSuform() {
		return !isParentForm();
	}
	
	/**
	 * Setting a parent field also marks the config as a subform, so isParentForm returns false and
	 * isSuform returns true.
	 */
	public LiveRecordConfig setParentField(ZCFormField parentField) {
		this.parentField = parentField;
		return setIsParentForm(false);
	}
	
	public ZCFormField getParentField() {
		return parentField;
	}
	
	public LiveRecordConfig setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
		return this;
	}

	/**
	 * Subforms use the value from setDateFormat, which stays null if it was never set; parent
	 * forms read the format from the application.
	 */
	public String getDateFormat() throws Exception {
		return !isParentForm ? dateFormat : form.getApplication().getDateFormat();
	}

	public LiveRecordConfig setTimeZone(String timeZone) {
		this.timeZone = timeZone;
		return this;
	}

	public String getTimeZone() throws Exception {
		return !isParentForm ? timeZone : form.getApplication().getTimeZone();
	}
	
	public LiveRecordConfig setRecordLinkID(Object recLinkID) {
		this.recLinkID = recLinkID;
		return this;
	}

	public Object getRecLinkID() {
		return recLinkID;
	}
	
	public LiveUtil.AccessType getAccessType() {
		return this.formAttr.getAccessType();
	}
	
	/**
	 * Runs the form's single-select, multi-select and system-lookup query lists with the same
	 * criteria, setting it on each query in turn. Every result is merged into one DataObject, and
	 * empty lists add nothing.
	 */
	private DataObject getRecordDataObject(ZCForm form, Criteria criteria) throws Exception {

		DataObject dataObject = AppCreatorUtil.getPersistence().constructDataObject();
		List<SelectQuery> singleSelectQueryList = LiveFormUtil.getSingleSelectQueryList(form);
		for (SelectQuery singleSelectQuery : singleSelectQueryList) {
			singleSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(singleSelectQuery));
		}

		List<SelectQuery> multiSelectQueryList = LiveFormUtil.getMultiSelectQueryList(form);
		for (SelectQuery multiSelectQuery : multiSelectQueryList) {
			multiSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(multiSelectQuery));
		}

		List<SelectQuery> systemLookupQueryList = LiveFormUtil.getSystemLookupSelectQueryList(form);
		for (SelectQuery systemLookupQuery : systemLookupQueryList) {
			systemLookupQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(systemLookupQuery));
		}

		return dataObject;
	}

}
