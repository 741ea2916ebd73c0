/*
 * Builds maps between a form's field labels and form-component ids, and uses them to rewrite
 * criteria templates and page search templates. It reads display values for plain, single-select
 * lookup and multi-select lookup fields out of preloaded DataObjects, and runs aggregate select
 * queries through the relational API. The value-reading methods share the pageCompDataObject map,
 * which must hold its "formDO" and "MultiSelectDO" entries before they are called. They also share
 * paramsMap, which is handed to dataTransformer whenever a non-lookup value is formatted. Lookup
 * values reach nested forms through mapping-table and referenced-table aliases that the form
 * computes from pairs of component ids.
 */
package com.zoho.creator.page.query;

import java.util.Arrays;
import com.zoho.creator.cpa.field.ExpressionField;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageQueryObject extends FormFieldElementUtil {

	private static Logger logger = Logger.getLogger(PageQueryObject.class.getName());
	
	 int limit = 0;

	 Boolean isLimitSet = false;

	 /**
	  * DataObjects keyed by "formDO" (read for single-select lookups) and "MultiSelectDO" (read
	  * for multi-select lookups). No method here assigns it, so it must be set before any
	  * value-reading method runs.
	  */
	 Map<String,DataObject> pageCompDataObject = null;
	 
	 /**
	  * Passed to dataTransformer for every non-lookup value. The no-arg constructor starts it as
	  * an empty map. The map constructor and setParams store the caller's reference, so later
	  * changes by the caller are seen here.
	  */
	 Map<String, Object> paramsMap;

	/**
	 * @return the isLimitSet
	 */
	public Boolean getIsLimitSet() {
		return isLimitSet;
	}

	/**
	 * @param isLimitSet the isLimitSet to set
	 */
	public void setIsLimitSet(Boolean isLimitSet) {
		this.isLimitSet = isLimitSet;
	}

	public PageQueryObject(){
		paramsMap = new HashMap<String, Object>();
	}
	
	public PageQueryObject(Map<String,Object> paramsMap){
		this.paramsMap = paramsMap;
	}
	
	/**
	 * Ignores its argument and leaves paramsMap null, so setParams has to be called before
	 * non-lookup values are transformed.
	 */
	public PageQueryObject(String dataQueryTemplate) {
		
	}

	public void setParams(Map<String, Object> params){
		this.paramsMap  = params;
	}
	
	/**
	 * Throws NullPointerException if pageCompDataObject was never set, and returns null if the
	 * "formDO" entry is absent.
	 */
	public DataObject getSingleSelectDataObject() {
		return this.pageCompDataObject.get("formDO");
	}

	public DataObject getMultiSelectDataObject() {
		return this.pageCompDataObject.get("MultiSelectDO");
	}
	
	/**
	 * Maps each user field's label to an id placeholder, and each lookup's "Label.RefLabel" to
	 * "${id.refId}". For example, lookup "Customer" (id 101) into a form with field "Name" (id
	 * 205) gives "Customer" → "${101}" and "Customer.Name" → "${101.205}". A Hashtable rejects
	 * null keys and values, so a null label throws; the exception is logged and the map built so
	 * far is returned. Duplicate labels overwrite earlier entries.
	 */
	public static Map<String,Object> getFormCompMapForConfigString(ZCForm form) {
		Map<String,Object> datatable = new Hashtable<String,Object>();
		try {
			Iterator<ZCFormField> fields = form.getUserFormCompsSortedByName();
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				String formCompKey = String.valueOf(field.getFormComponentId());
				datatable.put(field.getLabelName(), "${" + formCompKey + "}"); // label name for lk

				if(field.isLookupField()) {  // for lk
					// Only one level of lookup is expanded; lookups inside the referenced form are
					// not followed.
					Iterator<ZCFormField> refFields = field.getRefForm().getUserFormCompsSortedByName();
					while(refFields.hasNext()) {
						ZCFormField refField = refFields.next();
						String refFormCompKey =  field.getFormComponentId()+"."+ refField.getFormComponentId(); // formcomp id for lk dep list
						datatable.put(field.getLabelName()+"."+refField.getLabelName(), "${" + refFormCompKey + "}");
					}
				}
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		return datatable;
	}
	
	/**
	 * Mirrors getFormCompMapForConfigString with keys and values swapped: ids become keys and
	 * label placeholders become values. For example, "101" → "${Customer}" and "101.205" →
	 * "${Customer.Name}". Failures are logged and the partial map is returned.
	 */
	public static Map<String,Object> getFormCompMapForDSString(ZCForm form) {
		Map<String,Object> datatable = new Hashtable<String,Object>();
		try {
			Iterator<ZCFormField> fields = form.getUserFormCompsSortedByName();
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				String formCompKey = String.valueOf(field.getFormComponentId());
				datatable.put(formCompKey, "${" + field.getLabelName() + "}"); // label name for lk

				if(field.isLookupField()) {  // for lk
					Iterator<ZCFormField> refFields = field.getRefForm().getUserFormCompsSortedByName();
					while(refFields.hasNext()) {
						ZCFormField refField = refFields.next();
						String refFormCompKey =  field.getFormComponentId()+"."+ refField.getFormComponentId(); // formcomp id for lk dep list
						datatable.put(refFormCompKey, "${" + field.getLabelName()+"."+refField.getLabelName() + "}");
					}
				}
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		return datatable;
	}

	/**
	 * Resolves both ids and labels to plain id strings. Each id maps to itself and each label maps
	 * to its id, so a caller can look up either form. For a lookup "Customer" (id 101) whose
	 * referenced form has a composite "Address" grouping "City" (id 310), both "Customer.City" and
	 * "101.310" map to "101.310".
	 */
	public static Map<String, Object> getFormCompMap(ZCForm form) {
		Map<String, Object> datatable = new Hashtable<String, Object>();
		try {
			Iterator<ZCFormField> fields = form.getFormFields();
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				String formCompKey = String.valueOf(field.getFormComponentId());
				// A composite field contributes only its grouped sub-components; the composite's
				// own id and label are not added.
				if(field.isCompositeField()){
					Iterator<Form_Component_Group> formComponentGroupIter = field.getFormComponentGroupEntities();
					while(formComponentGroupIter.hasNext()){
						Form_Component_Group formComponentGroup = formComponentGroupIter.next();
						Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
						// Grouped components are resolved through the form being scanned. For
						// nested composites the referenced form is used instead.
						Form_Component gropFormComp = form.getFormComponentEntity(groupedFormCompId);
						String gropFormCompStr = gropFormComp.getFormComponentId() + "";
						datatable.put(gropFormCompStr, gropFormCompStr);
						datatable.put(gropFormComp.getLabelName(), gropFormCompStr);
					}
				}
				else{
					datatable.put(formCompKey, formCompKey);
					datatable.put(field.getLabelName(), formCompKey); // label
					// name
					// for
					// lk
					if (field.isLookupField()) { // for lk
						ZCForm refForm = field.getRefForm();
						Iterator<ZCFormField> refFields = refForm.getFormFields();
						while (refFields.hasNext()) {
							ZCFormField refField = refFields.next();
							String refFormCompKey = field.getLabelName() + "." + refField.getLabelName();
							String refFormCompVal = field.getFormComponentId() + "."
									+ refField.getFormComponentId(); // formcomp id
							// for lk dep
							// list
							datatable.put(refFormCompKey, refFormCompVal);
							datatable.put(refFormCompVal, refFormCompVal);
							if(refField.isCompositeField()){
								Iterator<Form_Component_Group> formComponentGroupIter = refField.getFormComponentGroupEntities();
								while(formComponentGroupIter.hasNext()){
									Form_Component_Group formComponentGroup = formComponentGroupIter.next();
									Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
									Form_Component gropFormComp = refForm.getFormComponentEntity(groupedFormCompId);
									String gropFormCompStr = gropFormComp.getFormComponentId() + "";
									// Reuses the loop variables so each grouped sub-field of a
									// referenced composite gets its own "Label.SubLabel" and
									// "id.subId" entries.
									refFormCompKey = field.getLabelName() + "." + gropFormComp.getLabelName();
									refFormCompVal = field.getFormComponentId() + "."+ gropFormCompStr; // formcomp id for lk dep list
									datatable.put(refFormCompKey, refFormCompVal);
									datatable.put(refFormCompVal, refFormCompVal);
								}
							}
						}
					}
				}
			}
			// These two user entries are added after the field loop. Any exception thrown inside
			// the loop skips them, and the map is returned without them.
			Variables variables = (Variables) AuthUtil.variables.get();
			datatable.put("adminuser", variables.getLogin().getLoginName());
			datatable.put("loginuser", variables.getScope().getScopeName());
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		
		return datatable;
	}
	
	/**
	 * Serialises the criteria JSON and substitutes it against the id-to-label-placeholder map,
	 * giving the label-based form of the criteria.
	 */
	public String getCriteriaDSString(JSONObject criteriaJSON, ZCForm form) {
		Map<String,Object> data = getFormCompMapForDSString(form);
		String criteriatemplate = criteriaJSON.toString();
		criteriatemplate = ContentGenerationUtil.getInstance().getValueString(data, criteriatemplate);
		return criteriatemplate;
	}


	/**
	 * Does the reverse of getCriteriaDSString, using the label-to-id-placeholder map.
	 */
	public String getCriteriaConfigString(JSONObject criteriaJSON, ZCForm form) {
		Map<String,Object> data = getFormCompMapForConfigString(form);
		String criteriatemplate = criteriaJSON.toString();
		criteriatemplate = ContentGenerationUtil.getInstance().getValueString(data, criteriatemplate);
		return criteriatemplate;
	}

	
	/**
	 * Fills a search template with page parameters. Every parameter the page declares starts as
	 * "", and each request parameter then overrides or adds its own value. A declared parameter
	 * missing from the request therefore resolves to an empty string. Any failure is logged and
	 * the template is returned unchanged.
	 */
	public String prepareSearchTemplate(String searchString){

		try{
			Variables variables = (Variables) AuthUtil.variables.get();
			HttpServletRequest request = variables.getRequest();
			Enumeration params = request.getParameterNames();
			Map<String,Object> templateMap = new HashMap<String, Object>();

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(variables.getApplication().getAppId());
			ZCPage htmlPage = app.getZCPage(variables.getApplication().getPageLinkName());

			JSONArray parameters = new JSONArray();
			
			
			// Declared parameters are read in sequence-number order and only their names are used.
			for(String paramName : htmlPage.getZCPageParamsEntitySortBySeqNO().values()){
				JSONObject paramObj = new JSONObject();
				paramObj.put("paramName", paramName);
				templateMap.put(paramName, "");
				parameters.put(paramObj);
			}

			while(params.hasMoreElements()){
				String param = String.valueOf(params.nextElement());
				// getParameter returns only the first value of a multi-valued request parameter.
				templateMap.put(param, request.getParameter(param));
			}
			
			return ContentGenerationUtil.getInstance().getValueString(templateMap, searchString);
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			return searchString;
		}
	}

	/**
	 * Picks the extraction route by component type. Single-select lookups yield an HTML-encoded
	 * String and multi-select lookups yield a JSONArray. Any other type is read from its column,
	 * with null turned into "" before dataTransformer is applied. Any exception is logged and ""
	 * is returned.
	 */
	public Object getFieldValue(ZCFormField fieldObj, Row dataRow) {
		try {
			ZCForm form = fieldObj.getForm();
			form.getTableName();

			DataObject dataDO = this.pageCompDataObject.get("formDO");
			DataObject multiDO = this.pageCompDataObject.get("MultiSelectDO");

			int fieldType = fieldObj.getComponentType().getIntValue();

			String colName = fieldObj.getColumnName();
			Object value;

			// 12: single select lookup, 13: multi select lookup
			switch(fieldType){
			case 12:
				value = getValueForSingleSelect(fieldObj,dataRow);
				break;
			case 13:
				value = getValueForMultiSelect(fieldObj, dataRow);
				break;
			default : 
				value = dataRow.get(colName)==null?"":dataRow.get(colName);
				value = dataTransformer(value, fieldObj, null, paramsMap); 
				break;
			}
			return value;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Error Occurred while preparing data for the form fields",e);
			return "";
		}
	}

	/**
	 * Takes the first row that formDO returns for the referenced-table alias and dataRow, and
	 * HTML-encodes the referenced field's column value. A null column value is appended as the
	 * text "null". When there is no row, next() throws, and the method logs the error and returns
	 * "".
	 */
	public String getValueForSingleSelect(ZCFormField fieldObj,Row dataRow) {
		try {
			ZCFormField refField = fieldObj.getRefFormField();

			DataObject dataDO = this.pageCompDataObject.get("formDO");

			Iterator<Row> itr =  dataDO.getRows(fieldObj.getRefFormTableAlias(), dataRow);
			StringBuffer data = new StringBuffer();
			Row singleSelRow = itr.next();
			data = data.append(singleSelRow.get(refField.getColumnName()));
			return IAMEncoder.encodeHTML(String.valueOf(data));
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Error Occurred while extracting data for the singleSelect fields",e);
			return "";
		}
	}

	/**
	 * Collects the referenced field's value from every row MultiSelectDO returns for the alias and
	 * dataRow, keeping iterator order. Each value is converted with String.valueOf and then
	 * HTML-encoded. An empty result gives an empty array; on failure the values gathered so far
	 * are returned.
	 */
	public JSONArray getValueForMultiSelect(ZCFormField fieldObj,Row dataRow) {
		JSONArray resultSet = new JSONArray();
		try {
			ZCFormField refField = fieldObj.getRefFormField();

			DataObject multiDO = this.getMultiSelectDataObject();

			Iterator<Row> multiItr =  multiDO.getRows(fieldObj.getRefFormTableAlias(), dataRow);
			String multidata = null;
			Boolean isSeparator = false;
			while(multiItr.hasNext()) {
				Row multiSelRow = multiItr.next();
				multidata = String.valueOf(multiSelRow.get(refField.getColumnName()));
				multidata = IAMEncoder.encodeHTML(multidata);
				resultSet.put(multidata);
			}
			return resultSet;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Error Occurred while extracting data for the multiSelect fields",e);
			return resultSet;
		}
	}

	/**
	 * Resolves a lookup in two steps. First it collects the referenced primary keys from mapping
	 * rows whose main-table key equals the row's key, skipping null keys. Then it loads the
	 * referenced rows with those keys. Each referenced row becomes one JSON object keyed by the
	 * ids listed in "relFields". For example, relFields [205, 207] with mapping keys 7 and 9 gives
	 * two objects of the form {"205":…, "207":…}. Returns null on any failure, so callers must
	 * check for it.
	 */
	public JSONArray getLKFieldValue(ZCFormField fieldObj, JSONObject fieldJSON, Row datarow) throws Exception{
		try {
			int compType = fieldObj.getComponentType().getIntValue();
			JSONArray relFields = fieldJSON.getJSONArray("relFields");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			fieldObj.getRefFormField();
			DataObject fieldDO =  null;

			// Type 12 reads from the single-select DataObject; every other type reads from the
			// multi-select one.
			if(compType == 12){
				fieldDO = this.getSingleSelectDataObject();
			}
			else{
				fieldDO = this.getMultiSelectDataObject();
			}

			String mainTablePKColName = fieldObj.getForm().getPKColumnName();
			String mappingTableName = fieldObj.getMappingTableName();
			String refTableName = fieldObj.getRefFormTableAlias();
			String refFormpkColName = fieldObj.getRefFormPKColumnName();

			// 0: equal comparison
			Criteria mappingCri = new Criteria(new Column(mappingTableName, mainTablePKColName), datarow.get(mainTablePKColName), 0);

			Iterator<Row> mappingItr = fieldDO.getRows(mappingTableName, mappingCri);
			List<Long> refPKList = new ArrayList<Long>();
			while(mappingItr.hasNext()){
				Row relRow = mappingItr.next();
				Long pkid = (Long) relRow.get(refFormpkColName);
				if(pkid!=null){
					refPKList.add(pkid);
				}
			}
			
			// 8: in comparison
			Criteria refTableCri = new Criteria(new Column(refTableName, refFormpkColName), refPKList.toArray(new Long[refPKList.size()]), 8);
			Iterator<Row> refTableItr = fieldDO.getRows(refTableName, refTableCri);
			
			JSONArray dataArray = new JSONArray();
			while(refTableItr.hasNext()){
				Row refTableRow = refTableItr.next();
				JSONObject resultObject = new JSONObject();
				for(int i=0; i < relFields.length(); i++){
					String relFieldFormCompId = relFields.get(i)+"";
					// Each relFields entry is converted to text and parsed as a Long. A
					// non-numeric entry throws NumberFormatException, which makes the whole method
					// return null.
					ZCFormField reffComp = mmb.getFormField(Long.valueOf(relFieldFormCompId));
					Object value = getlkFieldValues(refTableRow,fieldObj, reffComp);
					resultObject.put(relFieldFormCompId, value);
				}
				dataArray.put(resultObject);
			}
			return dataArray;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Error occurred while extracting data",e);
			return null;
		}
	}

	/**
	 * Computes one related field's value from a referenced row, choosing the DataObject by the
	 * outer field's type. A single-select related field goes through its own mapping and
	 * referenced aliases and returns "" when either row is missing. A multi-select related field
	 * returns a JSONArray, skipping mapping rows without a referenced row. Any other field is read
	 * from refRow and passed through dataTransformer.
	 */
	public Object getlkFieldValues(Row refRow, ZCFormField formComp, ZCFormField refFormComp) throws Exception {
		int refForm_CompType = refFormComp.getComponentType().getIntValue();
		int formComp_Typetype = formComp.getComponentType().getIntValue();

		DataObject dataDO = formComp.getComponentType().getIntValue() == 12?this.getSingleSelectDataObject() : this.getMultiSelectDataObject();
		
		if(refForm_CompType == 12) {
			try {
				String mainTablePKColName = refFormComp.getForm().getPKColumnName();
				// Both aliases are derived from the pair (related field id, outer field id), so
				// the same referenced form joined through different lookups gets distinct aliases.
				String mappingTableName = formComp.getForm().getMappingTableAlias(refFormComp.getFormComponentId(), formComp.getFormComponentId());
				String refTableName = formComp.getForm().getRefFormTableAlias(refFormComp.getFormComponentId(), formComp.getFormComponentId());
				String refFormpkColName = refFormComp.getRefFormPKColumnName();

				Criteria mappingCri = new Criteria(new Column(mappingTableName, mainTablePKColName), refRow.get(mainTablePKColName), 0);
				Row mappingTableRow = dataDO.getRow(mappingTableName, mappingCri);

				if (mappingTableRow == null) {
					return "";
				}
				
				mappingCri = new Criteria(new Column(refTableName, refFormpkColName), mappingTableRow.get(refFormpkColName), 0);
				Row refTableRow = dataDO.getRow(refTableName, mappingCri);
				if (refTableRow == null) {
					return "";
				}
				// A related field that is itself a lookup is rendered through its combined display
				// template, filled with the display fields' column values keyed by component id.
				// Otherwise only the referenced field column is read.
				if (refFormComp.isLookupField()) {
					List<ZCFormField> selFields = getCombinedDisplayFields(refFormComp);
					String lkTemplate = getCombinedLookupTemplate(refFormComp);
					Map<String, Object> valuesMaps = new HashMap<String, Object>();
					for (ZCFormField selField : selFields) {
						valuesMaps.put(String.valueOf(selField.getFormComponentId()), refTableRow.get(selField.getColumnName()));
					}
					String dataVal = ContentGenerationUtil.getInstance().getValueString(valuesMaps, lkTemplate);
					return IAMEncoder.encodeHTML(String.valueOf(dataVal));
				}
				else {
					return IAMEncoder.encodeHTML(String.valueOf(refTableRow.get(refFormComp.getRefFieldColumnName())));
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "error occurred while extracting the data from the lookup", e);
				return "";
			}
		}
		else if(refForm_CompType == 13) {
			try {

				String mainTablePKColName = refFormComp.getForm().getPKColumnName();
				String mappingTableName =  formComp.getForm().getMappingTableAlias(refFormComp.getFormComponentId(), formComp.getFormComponentId());
				String refTableName = formComp.getForm().getRefFormTableAlias(refFormComp.getFormComponentId(), formComp.getFormComponentId());
				String refFormpkColName =  refFormComp.getRefFormPKColumnName();
				
				Criteria mappingCri = new Criteria(new Column(mappingTableName, mainTablePKColName), refRow.get(mainTablePKColName), 0);
				Iterator<Row> mappingItr = dataDO.getRows(mappingTableName, mappingCri);
				if (mappingItr == null) {
					return "";
				}
				
				String mutiValues = "";
				String dataVal = "";
				Boolean isSeparator = false;
				JSONArray multidata = new JSONArray();
				List<ZCFormField> selFields = getCombinedDisplayFields(refFormComp);
				String lkTemplate = getCombinedLookupTemplate(refFormComp);
				// One map is reused across rows. Every row overwrites the same keys, one per
				// display field, so values from an earlier row never remain in the next rendering.
				Map<String, Object> valuesMaps = new HashMap<String, Object>();
				
				if (refFormComp.isLookupField()) {
					while(mappingItr.hasNext()){
						Row mappingTableRow = mappingItr.next();
						mappingCri = new Criteria(new Column(refTableName, refFormpkColName), mappingTableRow.get(refFormpkColName), 0);
						Row refTableRow = dataDO.getRow(refTableName, mappingCri);
						if (refTableRow == null) {
							continue;
						}
						for (ZCFormField selField : selFields) {
							valuesMaps.put(String.valueOf(selField.getFormComponentId()), refTableRow.get(selField.getColumnName()));
						}
						dataVal = ContentGenerationUtil.getInstance().getValueString(valuesMaps, lkTemplate);
						multidata.put(dataVal);
					}
					return multidata;
				}
				else {
					while(mappingItr.hasNext()){
						Row mappingTableRow = mappingItr.next();
						mappingCri = new Criteria(new Column(refTableName, refFormpkColName), mappingTableRow.get(refFormpkColName), 0);
						Row refTableRow = dataDO.getRow(refTableName, mappingCri);
						if (refTableRow == null) {
							continue;
						}
						mutiValues = refTableRow.get(refFormComp.getRefFieldColumnName())+"";
						multidata.put(mutiValues);
					}
					return multidata;
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "error occurred while extracting the data from the lookup", e);
				return new JSONArray();
			}
		}
		else {
			Object value = refRow.get(refFormComp.getColumnName());
			return dataTransformer(value,refFormComp,null,paramsMap);
		}
	}

	/**
	 * Renders a related field from a row already taken from the referenced table, so no mapping
	 * rows are consulted. Types 12 and 13 are treated alike and return one string, not an array.
	 * The lookup and referenced-column results are returned as raw, unencoded text.
	 */
	public String getlkFieldValuesduplicate(Row refTableRow, ZCFormField formComp, ZCFormField refFormComp) throws Exception {
		int refForm_CompType = refFormComp.getComponentType().getIntValue();
		int formComp_Typetype = formComp.getComponentType().getIntValue();
		
		
		if(refForm_CompType == 12 || refForm_CompType == 13) {
			if (refFormComp.isLookupField()) {
				List<ZCFormField> selFields = getCombinedDisplayFields(refFormComp);
				String lkTemplate = getCombinedLookupTemplate(refFormComp);
				Map<String, Object> valuesMaps = new HashMap<String, Object>();
				for (ZCFormField selField : selFields) {
					valuesMaps.put(String.valueOf(selField.getFormComponentId()), refTableRow.get(selField.getColumnName()));
				}
				String dataVal = ContentGenerationUtil.getInstance().getValueString(valuesMaps, lkTemplate);
				return dataVal;
			}
			else {
				return String.valueOf(refTableRow.get(refFormComp.getRefFieldColumnName()));
			}
			
		}
		else {
			Object value = refTableRow.get(refFormComp.getColumnName());
			return dataTransformer(value, refFormComp, null, paramsMap);
		}
	}
	
	
	/**
	 * Kind of a field in an aggregate query: a form field, an aggregate over a field, or an
	 * expression built on a field.
	 */
	public static enum QueryFieldType {
		FORMFIELD,
		AGGREGATEFIELD,
		EXPRESSIONFIELD
	}

	/**
	 * Kind of expression of an EXPRESSIONFIELD.
	 */
	public static enum ExpressionType {
		FUNCTION
	}

	/**
	 * Grouping applied to a date field, with the date functions whose values form a group
	 * (e.g. MONTHYEAR groups by year and month).
	 */
	public static enum DateGroupingType {
		YEAR(ExpressionField.DateFunction.YEAR),
		QUARTER(ExpressionField.DateFunction.QUARTER),
		QUARTERYEAR(ExpressionField.DateFunction.YEAR, ExpressionField.DateFunction.QUARTER),
		MONTH(ExpressionField.DateFunction.MONTH),
		MONTHYEAR(ExpressionField.DateFunction.YEAR, ExpressionField.DateFunction.MONTH);

		/**
		 * Holds the date functions in the order they were declared, such as YEAR then MONTH for
		 * MONTHYEAR.
		 */
		private final ExpressionField.DateFunction[] dateFunctions;

		DateGroupingType(ExpressionField.DateFunction... dateFunctions) {
			this.dateFunctions = dateFunctions;
		}

		/**
		 * Arrays.asList returns a fixed-size list view of the array, so callers cannot add or
		 * remove entries.
		 */
		public List<ExpressionField.DateFunction> getDateFunctions() {
			return Arrays.asList(dateFunctions);
		}
	}

	/**
	 * Aggregate functions identified by the lower-case names callers pass in, not by the constant
	 * names.
	 */
	public static enum Aggregate{
		
		COUNT("count"),
		AVG("avg"),
		SUM("sum"),
		DISTINCT("distinctCount"),
		MIN("min"),
		MAX("max"),
		MEDIAN("median");
		
		private String functionVal;
	
		Aggregate(String val)
		{
			this.functionVal = val;
		}
		
		/**
		 * Matches case-insensitively on the function name, not on the constant's name.
		 * "distinctCount" yields DISTINCT, but "distinct" does not match. An unknown value or null
		 * matches nothing and throws IllegalAccessException.
		 */
		public static Aggregate fromValue(String value) throws IllegalAccessException{
			
			for (Aggregate AggFun : values()) 
			{	
				if (AggFun.functionVal.equalsIgnoreCase(value)) 
				{
					return AggFun;
				}
			}
			throw new IllegalAccessException("No such method is supported in Aggregation");
			
		}
		
	}
	
	
	/**
	 * Wraps the column in the matching aggregate and returns the new column. MEDIAN is accepted by
	 * fromValue but has no case, so it reaches default and throws.
	 */
	public Column getAggregateColumn(Column countCol,String aggregateOperator) throws IllegalAccessException{
		
		switch(Aggregate.fromValue(aggregateOperator)){
			case COUNT :
				countCol = countCol.count();
				break;

			case DISTINCT:
				countCol = countCol.distinct();
				break;
				
			case AVG:
				countCol = countCol.average();
				break;

			case SUM:
				countCol = countCol.summation();				
				break;	
				
			case MIN:
				countCol = countCol.minimum();
				break;	
				
			case MAX:
				countCol = countCol.maximum();
				break;	
				
			default:
				throw new IllegalAccessException("Illegal argument specified for the operator"+aggregateOperator);
				
		}
		return countCol;
	}
	
	/**
	 * Selects one aggregated value of the primary-key column over the base table and returns it as
	 * a string. The operator "value" skips aggregation and selects the raw key column. For
	 * example, "count" with a criteria counts the matching keys. The loop keeps the last non-null
	 * value seen, so the result is "0" when there are no rows or every value is null.
	 */
	public String getAggregateQuery(String baseTableName, String baseTablePKName, Criteria dataCri ,String aggregateOperator, int limit ) throws Exception{
		String totalRecords  = "0";
		
		Column countCol = new Column(baseTableName,baseTablePKName);
		
		if(!aggregateOperator.equalsIgnoreCase("value")){
			 countCol = getAggregateColumn(countCol,aggregateOperator);
		}
			
		// The alias lets the result loop read the value as "totalRecords" whatever aggregate was
		// applied.
		countCol.setColumnAlias("totalRecords");
		SelectQuery viewQuery = new SelectQueryImpl(new Table(baseTableName));
		viewQuery.addSelectColumn(countCol);
		if(dataCri!=null){
			viewQuery.setCriteria(dataCri);
		}
		RelationalAPI relAPI = RelationalAPI.getInstance();
		String viewQuerySQL = relAPI.getSelectSQL(viewQuery);
		logger.severe("\n viewQuerySQL : "+ viewQuerySQL);
		
		Connection dbConn = null;
		DataSet dataSet =  null;
		// The connection is opened only for this query and released in finally. Each close has its
		// own try, so a failure closing the data set still lets the connection close.
		try{
			dbConn      = relAPI.getConnection();
			dataSet     = relAPI.executeQuery(viewQuery, dbConn);
			logger.severe("\n DataSet for viewQuery : "+ dataSet);
			
			if(dataSet != null){

				while(dataSet.next()){
					Object totRec = dataSet.getValue("totalRecords");
					
					if(totRec!=null){
						totalRecords = totRec+"";
					}
					logger.severe("\n View data records count : "+ totalRecords);
				}
			}
		}
		finally{
			try{
				dataSet.close();
			}
			catch(Exception cl){
				logger.log(Level.SEVERE,cl.getLocalizedMessage(),cl);
			}

			try{
				dbConn.close();
			}
			catch(Exception c2){
				logger.log(Level.SEVERE,c2.getLocalizedMessage(),c2);
			}
		}
		return totalRecords;
	}
	
	/**
	 * Runs a prepared aggregate query and returns one JSON array per result row. Each array holds
	 * the row's column values in select order.
	 */
	public JSONArray getAggregateQuery(SelectQuery aggregateQuery) throws Exception{
		
		JSONArray resultJSON = new JSONArray();
		
		RelationalAPI relAPI = RelationalAPI.getInstance();
		String aggQuerySQL = relAPI.getSelectSQL(aggregateQuery);
		logger.severe("\n aggQuerySQL : "+ aggQuerySQL);
		
		Connection dbConn = null;
		DataSet dataSet =  null;
		try{
			dbConn      = relAPI.getConnection();
			dataSet     = relAPI.executeQuery(aggregateQuery, dbConn);
			logger.log(Level.INFO, "\n DataSet for aggQuerySQL : {0} ", dataSet);
			
			if(dataSet != null){

				while(dataSet.next()){
					int colIndex = dataSet.getColumnCount();
					JSONArray rowArray = new JSONArray();
					for(int i=0; i<colIndex; i++){
						// Each column is read using the string form of its zero-based position as
						// the key.
						rowArray.put(dataSet.getValue(i+""));						
					}
					resultJSON.put(rowArray);
				}
			}
			logger.severe("\n chart data records count : "+ resultJSON);
		}
		finally{
			// Both resources are closed in separate try blocks, so an exception from one close is
			// logged without skipping the other.
			try{
				dataSet.close();
			}
			catch(Exception cl){
				logger.log(Level.SEVERE,cl.getLocalizedMessage(),cl);
			}

			try{
				dbConn.close();
			}
			catch(Exception c2){
				logger.log(Level.SEVERE,c2.getLocalizedMessage(),c2);
			}
		}
		return resultJSON;
	}
}
