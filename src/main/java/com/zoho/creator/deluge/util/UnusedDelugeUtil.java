/*
 * Moves subform data from persisted rows into the runtime model and builds payloads for the
 * client. addLookupAndMultiSelectEntity reads a subform row's mapping rows from a DataObject,
 * stores the referenced keys on an Entity and registers related objects through ExecutionUtil.
 * addOrUpdateEntity places an entity into a LiveAppData form. The other methods are independent
 * string and JSON builders.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnusedDelugeUtil {
	/**
	 * Reuses the form already registered under subformFormID and adds refEntity to it. Otherwise
	 * it builds a new form from subFormEntitySet and registers that, so on this branch only the
	 * set's contents reach the form.
	 */
	private void addOrUpdateEntity(LiveAppData liveAppData, Long subformFormID, String tableName,Entity refEntity,EntitySet subFormEntitySet){
		 if(liveAppData.containsForm(subformFormID)){
			 LiveFormData refRunTimeForm = liveAppData.getForm(subformFormID);
			 refRunTimeForm.addEntity(refEntity);
		 }else{
			 RunTimeForm refRunTimeForm = LiveFormData.getInstance(subformFormID,tableName,subFormEntitySet);	
			 liveAppData.addForm(refRunTimeForm);
		 }
	}
	/**
	 * nview must be a DelugeFormBean or the cast throws. The subform row's primary key selects the
	 * matching mapping rows for every field, so dataObject must already hold those tables. Each
	 * result is stored on entity under the field's mapping table name.
	 */
	public static void addLookupAndMultiSelectEntity(RunTimeApp runTimeApp,String parentFormLink,String subFormCompLink,NView nview,Entity entity,DataObject dataObject ,Row currentSubFormRow) throws Exception{
		DelugeFormBean formBean = (DelugeFormBean) nview;
		formBean.loadNViewCompDetails();
		Object pkValue = currentSubFormRow.get(nview.getPk());
		ZCForm form = BeanCreationUtil.getFormDetails("" + AppCreatorUtil.getZohoSpaceId(),formBean.getAppBean().getAppLinkName(), parentFormLink, subFormCompLink);
		for(ZCFormField lookupField : form.getLookupFields()){
			String relTableName = lookupField.getMappingTableName();
			Criteria cr = new Criteria(new Column(relTableName, form.getPKColumnName()), pkValue, QueryConstants.EQUAL);
			Iterator<Row> relRowsItr = dataObject.getRows(relTableName,cr);
			String lookupPkColumn = lookupField.getRefFormPKColumnName();
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(lookupField.getFormComponentId());
			// Multi-select lookups keep every matching key, so no rows gives an empty list, not
			// null.
			if(lookupField.isMultiSelectField()){
				List<Long> pks = new ArrayList<Long>();
				while(relRowsItr.hasNext()){
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(lookupPkColumn);
					pks.add(pk);
				}
				ExecutionUtil.getRelObject((LiveAppData)runTimeApp, formCompBean,pks,true,null);
				entity.addOrUpdateColumn(relTableName,pks);	
			}else{
				// A single lookup uses only the first matching row; with no row it stores null and
				// skips getRelObject.
				if(relRowsItr.hasNext()){
					lookupPkColumn = lookupField.getRefFormPKColumnName();
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(lookupPkColumn);
					ExecutionUtil.getRelObject((LiveAppData)runTimeApp, formCompBean, pk,true, null);
					entity.addOrUpdateColumn(relTableName, pk);	
				}else{
					entity.addOrUpdateColumn(relTableName,null);	
				}
			}
		}
		
		Iterator<ZCFormField> multiSelectFieldItrator = form.getMultiSelectFields();
		while(multiSelectFieldItrator.hasNext()){
			ZCFormField multiSelectField = multiSelectFieldItrator.next();
			// Lookup fields were handled in the loop above, so skipping them here keeps any field
			// from being processed twice.
			if(!multiSelectField.isLookupField()){
				DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(multiSelectField.getFormComponentId());
				String relTableName = multiSelectField.getMappingTableName();
				Criteria cr = new Criteria(new Column(relTableName, form.getPKColumnName()), pkValue, QueryConstants.EQUAL);
				Iterator<Row> relRowsItr = dataObject.getRows(relTableName,cr);
				String relPKColumn = multiSelectField.getRefFormPKColumnName();
				List<Long> pks = new ArrayList<Long>();
				while(relRowsItr.hasNext()){
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(relPKColumn);
					pks.add(pk);
				}
				ExecutionUtil.getRelObject((LiveAppData)runTimeApp, formCompBean,pks,true,null);
				entity.addOrUpdateColumn(relTableName,pks);
			}
		}
	}
	
	/**
	 * Returns the segment after the first underscore as an int: "row_7" gives 7 and "a_12_b" gives
	 * 12. A key with no underscore throws ArrayIndexOutOfBoundsException, and a non-numeric
	 * segment throws NumberFormatException.
	 */
	public static int getRowNumber(String rowkey){
		String rowKeyArr[] = rowkey.split("_");
		return Integer.valueOf(rowKeyArr[1]);
	}
	
	/**
	 * Drops the first and last character of the string form, so "[1, 2]" becomes "1, 2". Input
	 * shorter than two characters throws StringIndexOutOfBoundsException.
	 */
	private static Object removeBrackets(Object values){
		String displayValue = values.toString();
		return displayValue.substring(1,displayValue.length()-1);
		
	}
	
	public static JSONObject getClientTaskJson(String formLink,String subformName,String fieldName,String rowNo,int task,int compType) throws JSONException{
		JSONObject clearJson = new JSONObject();
		clearJson.put("formName", formLink);
		clearJson.put("subFormName", subformName);
		clearJson.put("fieldName", fieldName);
		clearJson.put("rowNo", rowNo);
		clearJson.put("task", task);
		clearJson.put("compType", compType);
		return clearJson;
	}
	
	/**
	 * Returns script text, not JSON: a clearComponent call followed by addValueToTheFieldElem. For
	 * form "orders" and label "Customer" it begins clearComponent("orders","Customer",recType);.
	 * recType is emitted as a bare name. The fieldValue and combinedValue entries are inserted
	 * unquoted inside new makeList(...), and the resultant's return value must be a JSONArray.
	 */
	public static String createClientJsonForLookup(Resultant resultant,ZCForm form,ZCFormField lookupField)throws JSONException, DataAccessException, MissingMetaObjectException, MetaDataException{
		String formLinkName = form.getFormLinkName();
		JSONArray records = (JSONArray)resultant.getResult().getReturnValue();
		JSONObject lookupValues = DelugeCommonUtil.getLookupDisplayValues(records,lookupField);
		String qu = "\"";
		String comma = ",";
		String lookupValueStr= "clearComponent(" + qu + formLinkName + qu + comma +  qu + lookupField.getLabelName() + qu + comma + "recType"  + ");";
		lookupValueStr += "addValueToTheFieldElem("+ qu + formLinkName + qu + comma +  qu + lookupField.getLabelName() + qu + comma + "new makeList(" + lookupValues.get("fieldValue")  +  ")" + comma + "recType , new makeList(" + lookupValues.get("combinedValue") + "));";
		return lookupValueStr;
	}
}
