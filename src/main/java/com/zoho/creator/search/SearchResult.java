/*
 * Holds one paged search over a form's records and answers permission questions for the current
 * user. The constructor records the user, space and owner, turns JSON criteria into a search term
 * with field criteria, and enforces access, throwing before the object can be used. Afterwards,
 * getFormFields chooses the visible columns and getFormFieldDataTransformer builds one transformer
 * per column in the same order. getRowIterator loads the rows matching the stored criteria. Paging
 * indexes are kept zero-based and handed out one-based.
 */
package com.zoho.creator.search;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCSharedForm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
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
     * Stored zero-based; getFromIndex adds the 1 back.
     */
    private int fromIndex;
    private int lastIndex = 0;
    /**
     * Set only in an org space. Every method that reads it first checks isOrgSpace, so in a
     * personal space the null field is never dereferenced.
     */
    private ZCSharedForm sharedForm;
    private Boolean limitFieldSize = Boolean.TRUE;
    private Boolean includeIDField = Boolean.FALSE;
    
    
    /**
     * fromIndex is 1-based: a caller passing 1 gets fromIndex 0 stored. Throws when the user lacks
     * access or a date criterion cannot be parsed.
     */
    public SearchResult(ZCForm zcForm, Object searchTermObject, int fromIndex, int noOfResult, Boolean isApi) throws Exception {
        this.fromIndex = fromIndex - 1;
		this.lastIndex = this.fromIndex;
		this.zcForm = zcForm;
		this.loginUserZId = CreatorIAMUtil.getCurrentUser().getZUID();
		this.spaceZId = SpaceUtil.scopeToConnect(AppCreatorUtil.getZohoSpaceId());
		this.ownerZId =  AppCreatorUtil.getOwnerZuid();
		this.isOrgSpace = AppCreatorUtil.isOrgSpace();
		
		// API calls get every layout field plus the record ID field; other calls are capped at
		// seven fields. Both flags come from isApi, so the two behaviours never apply together.
		limitFieldSize = !isApi;
		includeIDField = isApi;
		
        String tableName = this.zcForm.getTableName();
		WebApplication webApp = this.zcForm.getWebApplicationEntity();
		String searchTerm = "";
		Properties additionalCriteria = new Properties();
		
		// Each array entry carries formCompId and searchTerm. A formCompId of 0 marks the
		// free-text term; any other value names a field.
		if(searchTermObject instanceof JSONArray) {
			String key = "";
			JSONArray criteriaJson = (JSONArray) searchTermObject;
			// Holds the last index, so the test i == jsonLength below picks out the final entry.
			int jsonLength = criteriaJson.length()-1;
			for(int i = 0; i<=jsonLength; i++) {
				JSONObject jsonObj = criteriaJson.getJSONObject(i);
				Long formCompId = jsonObj.getLong("formCompId");
				String searchValue = String.valueOf(jsonObj.get("searchTerm"));
				// formCompId is a Long; comparing it with 0 unboxes it, so this is a numeric test,
				// not an identity test.
				if(formCompId == 0) {
					searchTerm = searchValue;
				}
				else {
					int compType = zcForm.getFormComponentComponentType(formCompId); 
					// In an org space, for component type 30, the value is replaced by the user ID
					// looked up for that user name.
					if(isOrgSpace && compType == 30) {
						searchValue = String.valueOf(AppCreatorAuthUtil.getUserIdForUserName(searchValue));
					}
					else if(compType == 10 || compType == 22) {
						// Type 10 uses the app's date format as is; type 22 appends the time. For
						// example "dd-MMM-yyyy" becomes "dd-MMM-yyyy HH:mm:ss".
						String format = compType == 10 ? webApp.getDateFormat() : webApp.getDateFormat()+" HH:mm:ss";
						searchValue = getModifiedSearchTermForDateField(searchValue,format, webApp.getTimeZone());
					}
					// The last entry becomes the main term only when no free-text term was seen
					// before it. For example, table t_5, component 12 and value abc give
					// "t_5.12:abc". Any other field entry is stored under "t_5.12" as a
					// one-element list.
					if( i == jsonLength && searchTerm.isEmpty()) {
						searchTerm = tableName+"."+formCompId+":"+searchValue;
					}
					else {
						key = tableName+"."+formCompId;
						additionalCriteria.put(key, new ArrayList<>(Arrays.asList(searchValue)));
					}
				}
			}
		}
		else {
			// Any object that is neither a JSONArray nor a String fails this cast with
			// ClassCastException.
			searchTerm = (String) searchTermObject;
		}
		if(isOrgSpace) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			sharedForm = mmb.getSharedForm(loginUserZId, zcForm.getApplicationId(), zcForm.getFormId());
			// Without record access on the shared form, the constructor throws and no SearchResult
			// is created.
			if(!sharedForm.isPermitted(ProfileConstants.ACCESS_RECORD)) {
				Exception exception = new Exception("You are not authorised to access this form record");
				LOGGER.log(Level.SEVERE, "SearchResult DEBUG :: Error", exception);
				throw exception;
			}
			// Without view-all permission, the IDs of readable users are gathered as strings,
			// keyed by the table and the component of the record-owner field.
			if(!sharedForm.isViewAllPermitted()) {
				Properties authProp = new Properties();
				Set<Long> readUserIDs = sharedForm.getReadUserIds();
				String labelName = sharedForm.getRecordOwnerFieldName();
				ZCFormField field = zcForm.getFormField(labelName);
				List<String> userIDList = new ArrayList<String>();
				for(Long userID: readUserIDs){
					userIDList.add(userID.toString());
				}
				String key = tableName+"."+field.getFormComponentId();
				LOGGER.log(Level.INFO, "SearchResult DEBUG ADDITIONAL CRITERIA :: Key = {0}, Value = {1}", new Object[]{key, userIDList});
				authProp.put(key, userIDList);
			}
		}
		else {
			// In a personal space only the owner may search. A null owner ID makes equals return
			// false, so the constructor throws.
			if(!loginUserZId.equals(ownerZId)) {
				Exception exception = new Exception("You are not authorised to access this form record");
				LOGGER.log(Level.SEVERE, "SearchResult DEBUG :: Error", exception);
				throw exception;
			}
		}
    }

    /**
     * In an org space, editing needs the EDIT_RECORD permission plus either modify-all permission
     * or the row's owner-field value appearing among the write-user IDs. Outside an org space
     * every row is editable.
     */
    public Boolean isRecordEditable(Row row) throws Exception {
		if(isOrgSpace){
			return sharedForm.isPermitted(ProfileConstants.EDIT_RECORD) && ( sharedForm.isModifyAllPermitted() || sharedForm.getWriteUserIds().contains(row.get(sharedForm.getRecordOwnerField())));
		}
		else{
			return Boolean.TRUE;
		}
	}
	
	/**
	 * Same rule as isRecordEditable, but checked against the DELETE_RECORD permission.
	 */
	public Boolean isRecordDeletable(Row row) throws Exception {
		if(isOrgSpace){
			return sharedForm.isPermitted(ProfileConstants.DELETE_RECORD) && ( sharedForm.isModifyAllPermitted() || sharedForm.getWriteUserIds().contains(row.get(sharedForm.getRecordOwnerField())));
		}
		else{
			return Boolean.TRUE;
		}
	}

    /**
     * Always returns {"wordState":{}}, with an empty inner object.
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
     * True once the 1-based start is past 1, because fromIndex is stored zero-based.
     */
    public Boolean hasPreviousElements(){
		return fromIndex > 0; 
	}
	
	public Boolean hasMoreElements(){
		return hasMoreElement;  
	}
	
	public int getFromIndex(){
		return fromIndex + 1;
	}
	
	/**
	 * Starts equal to the zero-based fromIndex set by the constructor.
	 */
	public int getLastIndex(){
		return lastIndex;
	}	    
	
	public Boolean hasMatchingResult(){
		return criteria != null;
	}

    private Criteria getCriteria(){
		return criteria;
	}
	
	/**
	 * Returns the search layout fields in layout order. In an org space, fields the user may not
	 * read are dropped first.
	 */
	public List<ZCFormField> getFormFields() throws Exception {
		List<ZCFormField> returnFields;
		if(isOrgSpace){
			returnFields = new ArrayList<ZCFormField>();
			for(ZCFormField formField: zcForm.getSearchLayoutFields()){
				if(sharedForm.isFieldReadPermitted(formField.getFormComponentId())){
					returnFields.add(formField);
				}
			}
		}
		else{
			returnFields = zcForm.getSearchLayoutFields();
		}
		// Truncates only when limitFieldSize is true and there are more than seven fields; for
		// example, ten fields in a non-API call leave the first seven.
		if ( !(limitFieldSize == false || returnFields.size() <= 7) ) {
			returnFields = returnFields.subList(0, 7);
		}
		if(includeIDField) {
			returnFields.add(0, zcForm.getFormField(DataModelConstants.LABEL_RECORDLINKID));
		}
		return returnFields;
	}
	
	/**
	 * Builds one transformer per field from getFormFields, in the same order, so transformer i
	 * formats field i. Values are converted from the default time zone to the app's time zone and
	 * date format.
	 */
	public List<Transformer> getFormFieldDataTransformer() throws Exception
	{
		WebApplication webApp = this.zcForm.getWebApplicationEntity();
		
		DataTransformerSetting setting = new DataTransformerSetting();
		setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		setting.setToTimeZone(webApp.getTimeZone());
		setting.setDateFormat(webApp.getDateFormat());
		
		List<Transformer> list = new ArrayList<Transformer>();
		for(ZCFormField formField : getFormFields()) {
			list.add(formField.getSearchLayoutDataTransformer(setting));
		}
		return list;
	}
	
	/**
	 * Selects all columns of the form's table that match the criteria and returns that table's
	 * rows. When no criteria is set it returns an empty iterator without touching the database.
	 */
	public Iterator<Row> getRowIterator() throws DataAccessException {
		if(hasMatchingResult()){
			SelectQuery query = new SelectQueryImpl(Table.getTable(zcForm.getTableName()));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(getCriteria());
			DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
			return dataObj.getRows(zcForm.getTableName());
		}
		else{
			return Collections.<Row>emptyList().iterator();
		}
	}
	
	/**
	 * A leading '<' or '>' counts as an operator; substring(2) skips the operator and the
	 * character after it. For example, "> 01-Jan-2020" keeps the prefix "> ", parses the date in
	 * the app's time zone, and returns "> " plus the epoch milliseconds.
	 */
	private String getModifiedSearchTermForDateField(String searchValue, String format, String timeZone) throws ParseException{
		try {
			String searchTerm = searchValue;
			String prefix = "";
			char compOper = searchValue.charAt(0);
			if(compOper == '<' || compOper =='>') {
				prefix = compOper+" ";	
				searchTerm = searchValue.substring(2);		
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			// TimeZone.getTimeZone falls back to GMT for an unknown ID, so a bad zone name shifts
			// the result instead of failing.
			dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
			Date parsedDate = dateFormat.parse(searchTerm);
			searchTerm = String.valueOf(parsedDate.getTime());
			return prefix+searchTerm;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "DATE PARSE EXCEPTION", e);
			throw e;
		}
	}
}
