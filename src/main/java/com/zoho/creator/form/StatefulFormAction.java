/*
 * Defines the steps a form that stores records goes through. Each step takes the FormRecordContext
 * that holds the field values, the global DataObject and the row being saved, and StatefulForm
 * supplies the implementations. validate reports field errors as a returned JSONObject, while the
 * other steps return nothing and signal failure only through their checked exceptions.
 */
package com.zoho.creator.form;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import org.json.JSONException;
import org.json.JSONObject;

public interface StatefulFormAction extends FormAction {
	public void updateDataToRow(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException, JSONException;
	public JSONObject validate(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException, JSONException;
	public void transformRequestParams(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException;
	public void setSystemFieldValues(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException;
	public void executeOnSubmit();
	public void executeOnCommit();
	public void calculateFormula(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException;
	public void fillExistingValues(FormRecordContext formRecContext) throws DataAccessException, MissingMetaObjectException;
}
