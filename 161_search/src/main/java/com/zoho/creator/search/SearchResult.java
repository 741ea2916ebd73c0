/*
 * Checks whether the current user may search one form's records, turns the search input into a
 * main term plus extra per-field criteria, and then answers paging, field-layout,
 * value-formatting, row-fetching and edit/delete questions for that search. The constructor does
 * all the parsing and access checks and sets the shared state (user, space, shared-form
 * permissions, paging indexes, field-size flags). Every other method reads that state, so it must
 * run first. Field layout and data transformers come from the same field list, so they line up by
 * position. Rows are queried only when a criteria is set; otherwise an empty iterator is returned.
 */
package com.zoho.creator.search;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult {
	private static final Logger LOGGER = Logger.getLogger(SearchResult.class.getName());
	private ZCForm zcForm;
	private Long loginUserZId;
	private Long ownerZId;
	private Long spaceZId;
	private Boolean isOrgSpace;
	private Criteria criteria;
	private Boolean hasMoreElement = Boolean.FALSE;
	/**
	 * fromIndex is kept zero-based; lastIndex starts equal to it after construction.
	 */
	private int fromIndex, lastIndex = 0;
	private ZCSharedForm sharedForm;
	private Boolean limitFieldSize = Boolean.TRUE;
	private Boolean includeIDField = Boolean.FALSE;

	/**
	 * The caller's fromIndex is one-based: passing 1 stores 0, and getFromIndex returns 1 again.
	 */
	public SearchResult(ZCForm zcForm, Object searchTermObject, int fromIndex, int noOfResult, Boolean isApi) throws Exception {
		this.fromIndex = fromIndex - 1;
		this.lastIndex = this.fromIndex;
		this.zcForm = zcForm;
		this.loginUserZId = CreatorIAMUtil.getCurrentUser().getZuid();
		this.spaceZId = SpaceUtil.scopeToConnect(AppCreatorUtil.getZohoSpaceId());
		this.ownerZId = AppCreatorUtil.getOwnerZuid();
		this.isOrgSpace = AppCreatorUtil.isOrgSpace();
		// API callers get every permitted field plus the record ID column; other callers get at
		// most seven fields.
		this.limitFieldSize = !isApi;
		this.includeIDField = isApi;
		String tableName = this.zcForm.getTableName();
		WebApplication webApp = this.zcForm.getWebApplicationEntity();
		String searchTerm = "";
		Properties additionalCriteria = new Properties();
		// Each array entry carries formCompId and searchTerm; formCompId 0 marks the free-text
		// term, and any other id names a field to match.
		if(searchTermObject instanceof JSONArray) {
			String key = "";
			JSONArray criteriaJson = (JSONArray)searchTermObject;
			// jsonLength is the last index, so the loop bound is inclusive.
			int jsonLength = criteriaJson.length() - 1;
			for (int i=0;i<=jsonLength;i++) {
				JSONObject jsonObj = (JSONObject)criteriaJson.getJSONObject(i);
				Long formCompId = jsonObj.getLong("formCompId");
				String searchValue = String.valueOf(jsonObj.get("searchTerm"));
				if(formCompId == 0L) {
					searchTerm = searchValue;
				}
				else {
					int compType = zcForm.getFormComponentComponentType(formCompId);
					// 30: user field, 10: date field, 22: date-time field
					if(isOrgSpace && compType == 30) {
						// In an org space a user field is searched by user name, so the name is
						// converted to its user id.
						searchValue = String.valueOf(AppCreatorAuthUtil.getUserIdForUserName(searchValue));
					}
					else if(compType == 10 || compType == 22) {
						// Date-time fields use the app's date format with " HH:mm:ss" appended,
						// and the value becomes epoch milliseconds in the app's time zone.
						String format = (compType == 10) ? webApp.getDateFormat() : (webApp.getDateFormat()+" HH:mm:ss");
						searchValue = getModifiedSearchTermForDateField(searchValue, format, webApp.getTimeZone());
					}
					
					// The last field entry becomes the main term only when no free-text term was
					// given, e.g. table t_5, component 12, value x gives "t_5.12:x". Every other
					// field entry is stored under "t_5.12" as a one-element list.
					if(i == jsonLength && searchTerm.isEmpty()) {
						searchTerm = tableName+"."+formCompId+":"+searchValue;
					}
					else {
						key = tableName+"."+formCompId;
						additionalCriteria.put(key, new ArrayList<String>(Arrays.asList(searchValue)));
					}
				}
			}
		}
		else {
			searchTerm = (String) searchTermObject;
		}
		// Org spaces need ACCESS_RECORD on the shared form; other spaces allow only the owner.
		if(isOrgSpace) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			sharedForm = mmb.getSharedForm(loginUserZId, this.zcForm.getApplicationId(), this.zcForm.getFormId());
			if(!sharedForm.isPermitted(ProfileConstants.ACCESS_RECORD)) {
				Exception exception = new Exception("You are not authorised to access this form record");	
				LOGGER.log(Level.SEVERE, "SearchResult DEBUG :: Error", exception);
				throw exception;
			}
			// Without view-all rights, matches are limited to records whose owner field holds one
			// of the readable user ids, keyed by that field's component id.
			if(!sharedForm.isViewAllPermitted()) {
				Properties authProp = new Properties();
				Set<Long> readUserIDs = sharedForm.getReadUserIds();
				String labelName = sharedForm.getRecordOwnerFieldName();
				ZCFormField field = this.zcForm.getFormField(labelName);
				List<String> userIDList = new ArrayList<String>();
				for(Long userID:readUserIDs){
					userIDList.add(userID.toString());
				}
				String key = tableName+"."+field.getFormComponentId();
				LOGGER.log(Level.INFO, "SearchResult DEBUG ADDITIONAL CRITERIA :: Key = {0}, Value = {1}", new Object[] {key, userIDList});
				authProp.put(key, userIDList);
			}
		}
		else {
			if(!loginUserZId.equals(ownerZId)) {
				Exception exception = new Exception("You are not authorised to access this form record");	
				LOGGER.log(Level.SEVERE, "SearchResult DEBUG :: Error", exception);
				throw exception;
			}
		}
	}
	
	/**
	 * In an org space, editing needs EDIT_RECORD plus either modify-all rights or the row's
	 * record-owner value among the write user ids. Elsewhere it is always allowed, since the
	 * constructor already required the owner.
	 */
	public Boolean isRecordEditable(Row row) throws Exception{
		if(isOrgSpace) {
			return sharedForm.isPermitted(ProfileConstants.EDIT_RECORD) && (sharedForm.isModifyAllPermitted() || sharedForm.getWriteUserIds().contains(row.get(sharedForm.getRecordOwnerField())));
		}
		else {
			return Boolean.TRUE;
		}
	}
	
	/**
	 * Uses the same rule as editing, with DELETE_RECORD.
	 */
	public Boolean isRecordDeletable(Row row) throws Exception{
		if(isOrgSpace) {
			return sharedForm.isPermitted(ProfileConstants.DELETE_RECORD) && (sharedForm.isModifyAllPermitted() || sharedForm.getWriteUserIds().contains(row.get(sharedForm.getRecordOwnerField())));
		}
		else {
			return Boolean.TRUE;
		}
	}
	
	/**
	 * Always returns {"wordState":{}}.
	 */
	public JSONObject getSearchState() throws JSONException {
		JSONObject returnObj = new JSONObject();
		JSONObject wordState = new JSONObject();
		returnObj.put("wordState", wordState);
		return returnObj;
	}
	
	public ZCForm getZCForm(){
		return zcForm;
	}
	
	/**
	 * True once the one-based start is past the first record.
	 */
	public Boolean hasPreviousElements(){
		return (fromIndex > 0);
	}
	
	public Boolean hasMoreElements(){
		return hasMoreElement;
	}
	
	public int getFromIndex(){
		return (fromIndex+1);
	}
	
	public int getLastIndex(){
		return lastIndex;
	}
	
	/**
	 * getRowIterator relies on this to decide whether to query at all.
	 */
	public Boolean hasMatchingResult(){
		return criteria != null;
	}
	
	private Criteria getCriteria(){
		return criteria;
	}
	
	/**
	 * Org spaces drop fields the user may not read. Non-API results are then cut to the first
	 * seven, and API results get the record ID field inserted at position 0.
	 */
	public List<ZCFormField> getFormFields() throws Exception {
		List<ZCFormField> returnFields;
		if(isOrgSpace) {
			returnFields = new ArrayList<ZCFormField>();
			for(ZCFormField formField:zcForm.getSearchLayoutFields()) {
				if(sharedForm.isFieldReadPermitted(formField.getFormComponentId())) {
					returnFields.add(formField);
				}
			}
		}
		else {
			returnFields = zcForm.getSearchLayoutFields();
		}
		if(limitFieldSize && returnFields.size() > 7) {
			returnFields = returnFields.subList(0, 7);
		}
		if(includeIDField) {
			returnFields.add(0, zcForm.getFormField(DataModelConstants.LABEL_RECORDLINKID));
		}
		return returnFields;
	}
	
	/**
	 * Builds one transformer per field, in getFormFields order, so index i formats column i.
	 * Values are converted from the default time zone to the app's time zone and date format.
	 */
	public List<Transformer> getFormFieldDataTransformer() throws Exception{
		WebApplication webApp = zcForm.getWebApplicationEntity();
		DataTransformerSetting setting = new DataTransformerSetting();
		setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		setting.setToTimeZone(webApp.getTimeZone());
		setting.setDateFormat(webApp.getDateFormat());
		List<Transformer> list = new ArrayList<Transformer>();
		for(ZCFormField formField:getFormFields()) {
			list.add(formField.getSearchLayoutDataTransformer(setting));
		}
		return list;
	}
	/**
	 * Selects all columns of the form table under the stored criteria and returns that table's
	 * rows.
	 */
	public Iterator<Row> getRowIterator() throws DataAccessException {
		if(hasMatchingResult()) {
			SelectQuery query = new SelectQueryImpl(Table.getTable(zcForm.getTableName()));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(getCriteria());
			DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
			return dataObj.getRows(zcForm.getTableName());
		}
		return Collections.<Row>emptyList().iterator();
	}
	
	/**
	 * A leading '<' or '>' is taken as an operator followed by one separator character, e.g. "> "
	 * plus a date keeps the prefix "> " and parses the rest. An empty value fails at charAt; parse
	 * and index errors are logged and rethrown.
	 */
	private String getModifiedSearchTermForDateField(String searchValue, String format, String timeZone) throws ParseException {
		try {
			String searchTerm = searchValue;
			String prefix = ""; 
			char compOper = searchValue.charAt(0);
			if(compOper == '<' || compOper == '>') {
				prefix = compOper+" ";
				searchTerm = searchValue.substring(2);
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
			searchTerm = String.valueOf(dateFormat.parse(searchTerm).getTime());
			return prefix + searchTerm;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "DATE PARSE EXCEPTION", e);
			throw e;
		}
		
	}
}
