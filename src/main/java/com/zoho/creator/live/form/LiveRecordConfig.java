/*
 * Gathers what is needed to render one form record: the form metadata from the form attribute, the
 * record's data object and row, whether the form is a parent form or a subform, and the date
 * format and time zone. Setters return this, so calls can be chained. The data object and row load
 * lazily. getDataRow reads from getDataObject, which queries by record link ID only when no data
 * object was set. So setRecordLinkID or setDataObject must be called before the first getDataRow.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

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
		return form;
	}

	public LiveRecordConfig setDataObject(DataObject dataObject) {
		this.dataObject = dataObject;
		return this;
	}

	public DataObject getDataObject() throws Exception {
		// Loading runs only once. After a data object is cached, changing the record link ID does
		// not reload it. With neither a set object nor a link ID, the null field is returned as
		// is.
		if (dataObject == null && recLinkID != null) {
			// Builds a criteria on the form table's record link ID column for the stored ID.
			Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkID, 0);
			// When a shared form exists for the logged-in user's login ID, the application and the
			// form, its READ rule criteria is ANDed on. The load then returns only rows matching
			// both.
			ZCSharedForm zcsharedform = MetaManagerBeanImpl.getInstance().getSharedForm(((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(), form.getApplicationId(), form.getFormId());
			if (zcsharedform != null && zcsharedform.exists()) {
				recCriteria = recCriteria.and(zcsharedform.getRuleCriteria(ZCSharedForm.Operation.READ));
			}
			dataObject = getRecordDataObject(form, recCriteria);
		}
		return dataObject;
	}

	public LiveRecordConfig setDataRow(Row dataRow) {
		this.dataRow = dataRow;
		return this;
	}

	public Row getDataRow() throws Exception {
		// Caches the form table's row from the data object, so it needs getDataObject to return a
		// non-null object.
		if (dataRow == null) {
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
	 * Setting a parent field also marks this config as a subform, so isSuform becomes true.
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

	public String getDateFormat() throws Exception {
		// Subforms use the value given to setDateFormat, while parent forms always read the
		// application's date format and ignore any set value.
		return !isParentForm ? dateFormat : form.getApplication().getDateFormat();
	}

	public LiveRecordConfig setTimeZone(String timeZone) {
		this.timeZone = timeZone;
		return this;
	}

	public String getTimeZone() throws Exception {
		// Same rule as the date format: subforms use the set time zone, and parent forms use the
		// application's.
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
		return formAttr.getAccessType();
	}
	
	/**
	 * Runs every single-select, multi-select and system-lookup query the form yields, each with
	 * the same criteria, and merges each result into one new data object. Any criteria those
	 * queries carried before is replaced.
	 */
	private DataObject getRecordDataObject(ZCForm form, Criteria criteria) throws Exception {
		DataObject dataObject = DataAccess.constructDataObject();
		List<SelectQuery> singleSelectQueryList = LiveFormUtil.getSingleSelectQueryList(form);
		for(SelectQuery singleSelectQuery : singleSelectQueryList) {
			singleSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(singleSelectQuery));
		}
		List<SelectQuery> multiSelectQueryList = LiveFormUtil.getMultiSelectQueryList(form);
		for(SelectQuery multiSelectQuery : multiSelectQueryList) {
			multiSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(multiSelectQuery));
		}
		List<SelectQuery> systemLookupQueryList = LiveFormUtil.getSystemLookupSelectQueryList(form);
		for(SelectQuery systemLookupQuery : systemLookupQueryList) {
			systemLookupQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(systemLookupQuery));
		}
		return dataObject;
	}
}
