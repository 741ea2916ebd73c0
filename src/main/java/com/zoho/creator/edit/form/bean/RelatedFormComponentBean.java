/*
 * Holds the editor settings of a lookup field that points at another form: choices and display
 * fields, separators, criteria, display-format and sorting trees, row limits, initial values,
 * bidirectional and one-to-one flags, and new-entry and pass-param options. Choices, display
 * fields, separators and initial values are each kept both as one text joined by ZC_SEP and as a
 * split array. The JSON array setters join with the same token, so the splitting getters can read
 * the values back. The options array and the sorting map are built from their text on first read
 * and then cached, while display options and separators are split again on every read.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedFormComponentBean extends DelugeFormComponentBean{
	protected static Logger logger=Logger.getLogger(RelatedFormComponentBean.class.getName());
		
	public RelatedFormComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}
	
	private boolean sortEnabled = false;
	private int selectType = 1;
	private String defaultValue = null;
	private int searchOption = 0;
	private boolean isAdvancedFieldSearch=false;
	private int layout = 1;
	private int othersOption = 0;
	private int retainOthersOptValue = 0;
	private String choices = null;
	private String displayFields = null;
	private String seperator = null;
	private String[] options;
	private String[] displayOptions;
	private String[] seperators;
	private int changeSimilarChoices = 0;
	private JSONObject fieldChoices = null;
	/**
	 * Boxed flag, so this and addParentCheck can be set to null, and their getters then return
	 * null.
	 */
	private Boolean isExistingRelation = false;
	private String referenceApplication = null;
	private String referenceForm = null;
	private String referenceField = null;
	/**
	 * optionId here and optionID below are two separate fields: one is a primitive long starting
	 * at 0, the other a Long starting at null, and each has its own getter and setter.
	 */
	private long optionId = 0;
	private int displayType = -1;
	private String criteria = null;
	private String displayFormat = null;
	private Boolean addParentCheck = false;
	private String addToParentLinkName = null;
	private int addToLinkAlign=1;
	private int defaultRows=0;
	private int maxRows=-1;
	/**
	 * This single text is independent of the initialValues array further down; neither one's
	 * setters update the other.
	 */
	private String initialValue="";
	private CommonTree sortingTree=null;
	private String sortingFields=null;
	/**
	 * Cache for getSortingFieldsMap, built from sortingFields on first read.
	 */
	private LinkedHashMap<String,Boolean> sortingFieldsMap =null;
	private CommonTree criteriaTree=null;
	private CommonTree displayFormatTree=null;
	
	//ONETOONE
	private boolean isBidirectional=false;
	private String bidirectionalField=null;
	private Long optionID=null;
	private int bidirectionFieldType = 0;
	private boolean isOnetoOneRelation =false;
	
	private boolean isNewEntryAllowed = false;
	private String allowEntryDispText = null;
	private int allowEntryAlign = 1;
	private boolean isIntegrationField = false;
	private int maxLength=100;
	private Integer sortType = null;
	private Integer viewType = null;
	private JSONObject lookupPassParams = null;
	private int positionColumnStatus = 0;
	@Override
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	private boolean isExternalLookup=false;
	
	public boolean getSortEnabled() {
		return sortEnabled;
	}
	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}
	@Override
	public int getSelectType() {
		return selectType;
	}
	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public int getSearchOption() {
		return searchOption;
	}
	public void setSearchOption(int searchOption) {
		this.searchOption = searchOption;
	}
	public boolean isAdvancedFieldSearch() {
		return isAdvancedFieldSearch;
	}
	public void setIsAdvancedFieldSearch(boolean isAdvancedFieldSearch) {
		this.isAdvancedFieldSearch = isAdvancedFieldSearch;
	}
	public int getLayout() {
		return layout;
	}
	public void setLayout(int layout) {
		this.layout = layout;
	}
	public int getOthersOption() {
		return othersOption;
	}
	public void setOthersOption(int othersOption) {
		this.othersOption = othersOption;
	}
	public int getRetainOthersOptValue() {
		return retainOthersOptValue;
	}
	public void setRetainOthersOptValue(int retainOthersOptValue) {
		this.retainOthersOptValue = retainOthersOptValue;
	}
	public String getChoices() {
		// With no choices stored, a localized default text from the resource bundle is returned.
		// That text is not stored, so it is fetched again on each call.
		if(choices == null) {
			return PopulationUtil.getMessage(getResourceBundle(), "zc.formedit.field.defaultchoices", null);
		}
		return choices;
	}
	public void setChoices(String choices) {
		this.choices = choices;
	}
	public String[] getOptions(){
		// The array is cached on first read and is not rebuilt when setChoices later changes the
		// text; setOptions(null) clears it so the next read splits again.
		if(options != null) {
			return options;
		}
		// For example, "RedZC_SEPGreenZC_SEP" gives {Red, Green}, because split without a limit
		// drops trailing empty parts. Text with no separator gives a one-element array.
		options = this.getChoices().split("ZC_SEP");
		return options;
	}
	public void setOptions(String[] options) {
		this.options = options;
	}
	public String getDisplayFields() {
		return displayFields;
	}
	public void setDisplayFields(String displayFields) {
		this.displayFields = displayFields;
	}

	public long getOptionId() {
		return optionId;
	}
	public void setOptionId(long optionId) {
		this.optionId = optionId;
	}
	
	public String[] getDisplayOptions(){
		// Split again on each call, overwriting any array given to setDisplayOptions. For example,
		// "NameZC_SEPEmail" gives {Name, Email}, and an empty string gives one empty entry.
		if(this.displayFields != null){
			this.displayOptions = this.displayFields.split("ZC_SEP");
			return this.displayOptions;
		}
		else{
			return null;
		}
	}
	public void setDisplayOptions(String[] displayOptions) {
		this.displayOptions = displayOptions;
	}
	public String getSeperator() {
		return seperator;
	}
	public void setSeperator(String seperator) {
		this.seperator = seperator;
	}
	
	public String[] getSeperators(){
		if(this.seperator != null){
			// The limit of -1 keeps trailing empty parts, so " - ZC_SEP" gives {" - ", ""} and the
			// separator count is not cut short when the last separator is empty.
			this.seperators =  this.seperator.split("ZC_SEP", -1);
			return this.seperators;
		}
		else{
			return null;
		}
	}
	public void setSeperators(String[] seperators) {
		this.seperators = seperators;
	}
	
	public String getReferenceForm() {
		return referenceForm;
	}

	public void setReferenceForm(String referenceForm) {
		this.referenceForm = referenceForm;
	}
	
	public int getDisplayType() {
		return displayType;
	}
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	public String getReferenceField() {
		return referenceField;
	}

	public void setReferenceField(String referenceField) {
		this.referenceField = referenceField;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public String getDisplayFormat() {
		return displayFormat;
	}

	public void setDisplayFormat(String displayFormat) {
		this.displayFormat = displayFormat;
	}
	
	public CommonTree getCriteriaTree()
	{
		return criteriaTree;
	}

	public void setCriteriaTree(CommonTree criteriaTree) 
	{
		this.criteriaTree = criteriaTree;
	}

	public CommonTree getDisplayFormatTree() 
	{
		return displayFormatTree;
	}

	public void setDisplayFormatTree(CommonTree displayFormatTree) 
	{
		this.displayFormatTree = displayFormatTree;
	}

	public void setAddToParentLinkName(String addToParentLinkName){
		this.addToParentLinkName = addToParentLinkName;
	}
	
	public String getAddToParentLinkName(){
		return addToParentLinkName;
	}
	
	public void setAddToLinkAlign(int addToLinkAlign){
		this.addToLinkAlign = addToLinkAlign;
	}
	
	public int getAddToLinkAlign(){
		return addToLinkAlign;
	}
	
	public void setAddParentCheck(Boolean addParentCheck){
		this.addParentCheck = addParentCheck;
	}
	
	public Boolean getAddParentCheck(){
		return addParentCheck;
	}
	
	public void setBidirectionFieldType(int bidirectionFieldType){
		this.bidirectionFieldType = bidirectionFieldType;
	}
	
	public int getBidirectionFieldType(){
		return bidirectionFieldType;
	}

	public void setIsExistingRelation(Boolean isExistingRelation){
		this.isExistingRelation = isExistingRelation;
	}
	
	public Boolean getIsExistingRelation(){
		return isExistingRelation;
	}
	
	public String getReferenceApplication() {
		return referenceApplication;
	}
	
	public void setReferenceApplication(String referenceApplication) {
		this.referenceApplication = referenceApplication;
	}
	
	
	public FormBean getReferenceFormBean() throws Exception {
		return getRefNView();
	}
	
	/**
	 * The argument is cast to DelugeFormBean before it is stored, so any other FormBean throws
	 * ClassCastException; null passes the cast.
	 */
	public void setReferenceFormBean(FormBean referenceFormBean) {
		super.setRefNView((DelugeFormBean)referenceFormBean);
	}

	public int getDefaultRows() {
		return defaultRows;
	}
	public void setDefaultRows(int defaultRows) {
		this.defaultRows = defaultRows;
	}
	
	public int getMaxRows(){
		return maxRows;
	}
	
	public void setMaxRows(int maxRows){
		this.maxRows = maxRows;
	}
	
	public String getInitialValue()
	{
		return initialValue;
	}
	
	public void setInitialValue(String initialValue)
	{
		this.initialValue=initialValue;
	}
	
	private String[] initialValues;
	public String[] getInitialValues()
	{
		// Never returns null: an unset array reads as empty.
		return initialValues!=null?initialValues:new String[0];
	}
	public void setInitialValues(String initialValue)
	{
		// Splits the text on ZC_SEP, so "AZC_SEPB" gives {A, B}; null gives an empty array rather
		// than null.
		if(initialValue!=null){
		this.initialValues=initialValue.split("ZC_SEP");
		}else{
		this.initialValues=new String[0];
		}
	}
	/**
	 * The values as given; null clears to an empty array.
	 */
	public void setInitialValues(String[] initialValues)
	{
		this.initialValues = initialValues != null ? initialValues : new String[0];
	}
	public void setInitialValueOptions(JSONArray initialValue){
		// Copies each element with getString into a new array in the same order; null gives an
		// empty array.
		if(initialValue!=null){
			this.initialValues = new String[initialValue.length()];
			for(int i=0; i<initialValue.length();i++){
				this.initialValues[i]=initialValue.getString(i);
			}
		}else{
		this.initialValues = new String[0];
		}
	}
	
	public CommonTree getSortingTree()
	{
		return sortingTree;
	}

	public void setSortingTree(CommonTree sortingTree) 
	{
		this.sortingTree = sortingTree;
	}

	public String getSortingFields() 
	{
		return sortingFields;
	}

	public void setSortingFields(String sortingFields)
	{
		this.sortingFields = sortingFields;
	}
	
	public LinkedHashMap<String,Boolean> getSortingFieldsMap()
	{
		// The map is built once; a later setSortingFields does not rebuild it unless
		// setSortingFieldsMap(null) clears it first.
		if(sortingFieldsMap!=null){
			return sortingFieldsMap;
		}
		else if(getSortingFields()!=null){
			sortingFieldsMap =new LinkedHashMap<>();
			// Expects an array of objects: for example,
			// [{"sortingField":"Name","isAscending":false}] gives {Name=false}. A missing key
			// throws JSONException, and a repeated field keeps its first position but takes the
			// last direction.
			JSONArray arr=new JSONArray(getSortingFields());
			for (int i = 0; i < arr.length(); i++) {
				JSONObject sortField = arr.getJSONObject(i);
				sortingFieldsMap.put(sortField.getString("sortingField") , sortField.getBoolean("isAscending"));
			}
		}
		else {
			// No sorting text gives an empty map, which is cached like a parsed one, so the method
			// never returns null.
			sortingFieldsMap=new LinkedHashMap<>();
		}return sortingFieldsMap;
	}

	public void setSortingFieldsMap(LinkedHashMap<String,Boolean> sortingFieldsMap) 
	{
		this.sortingFieldsMap = sortingFieldsMap;
	}
	
	public boolean isBidirectional() {
		return isBidirectional;
	}
	public void setIsBidirectional(boolean isBidirectional) {
		this.isBidirectional = isBidirectional;
	}
	
	public String getBidirectionalField() {
		return bidirectionalField;
	}
	public void setBidirectionalField(String bidirectionalField) {
		this.bidirectionalField = bidirectionalField;
	}
	
	public Long getOptionID() {
		return optionID;
	}

	public void setOptionID(Long optionID) {
		this.optionID = optionID;
	}
	
	public boolean isNewEntryAllowed() {
		return isNewEntryAllowed;
	}
	public void setIsNewEntryAllowed(boolean isNewEntryAllowed) {
		this.isNewEntryAllowed = isNewEntryAllowed;
	}
	
	public String getAllowEntryDispText() {
		return allowEntryDispText;
	}
	public void setAllowEntryDispText(String allowEntryDispText) {
		this.allowEntryDispText = allowEntryDispText;
	}
	
	public int getAllowEntryAlign() {
		return allowEntryAlign;
	}
	public void setAllowEntryAlign(int allowEntryAlign) {
		this.allowEntryAlign = allowEntryAlign;
	}
	
	public boolean isExternalLookup() {
		return isExternalLookup;
	}
	public void setIsExternalLookup(boolean isExternalLookup) {
		this.isExternalLookup = isExternalLookup;
	}
	private boolean autoWidth = true;
	public void setAutoWidth(boolean autoWidth){
		this.autoWidth = autoWidth;
	}
	public boolean getAutoWidth(){
		return autoWidth;
	}
	
	public void setIsIntegrationField(boolean isIntegField){
		this.isIntegrationField = isIntegField;
	}
	public boolean isIntegrationField(){
		return this.isIntegrationField;
	}
	public int getChangeSimilarChoices(){
		return changeSimilarChoices;
	}
	public void setChangeSimilarChoices(int changeSimilarChoices){
		this.changeSimilarChoices = changeSimilarChoices;
	}
	public boolean isOnetoOneRelation(){
		return this.isOnetoOneRelation;
	}
	public void setIsOnetoOneRelation(boolean isOnetoOneRelation){
		this.isOnetoOneRelation = isOnetoOneRelation;
	}
	/**
	 * Starts as an empty insertion-ordered map. setRenamedChoices replaces it with a HashMap, so
	 * after that the iteration order no longer follows the JSON text.
	 */
	private Map<String,String> renamedChoicesMap = new LinkedHashMap<String,String>();
	public Map<String,String> getRenamedChoicesMap() {
		return renamedChoicesMap;
	}
	public void setRenamedChoices(String renamedChoices) throws JSONException {
		// Null text keeps the current map. Otherwise every key of the JSON object is copied, with
		// its value read by getString, into a fresh map that replaces the old one, so choices
		// renamed earlier but absent now are dropped.
		if (renamedChoices != null) {
			Map<String,String> renameMap = new HashMap<String,String>();
			JSONObject jsonObject = new JSONObject(renamedChoices);
			Iterator<String> keys = jsonObject.keys();

			while(keys.hasNext()){
				String key = keys.next();
				renameMap.put(key, jsonObject.getString(key));
			}
			this.renamedChoicesMap =renameMap;
		}
	}
	
	public JSONObject getFieldChoices(){
		return fieldChoices;
	}
	public void setFieldChoices(String fieldChoices){
		// Null keeps the earlier JSON object; invalid text throws from the JSONObject constructor
		// and leaves it unchanged.
		if(fieldChoices != null) {
			this.fieldChoices = new JSONObject(fieldChoices);
		}
	}

	public Integer getSortType() {
		return sortType;
	}
	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}
	public Integer getViewType() {
		return viewType;
	}
	public void setViewType(Integer viewType) {
		this.viewType = viewType;
	}
	public JSONObject getLookupPassParams() {
		return lookupPassParams;
	}
	public void setLookupPassParamsObj(JSONObject lookupPassParams) {
		this.lookupPassParams = lookupPassParams;
	}
	/**
	 * Takes the pass params as JSON text. A null or empty text clears them.
	 */
	public void setLookupPassParams(String lookupPassParams) {
		// Invalid non-empty text throws from the JSONObject constructor before anything is
		// assigned.
		this.lookupPassParams = (lookupPassParams == null || lookupPassParams.isEmpty()) ? null : new JSONObject(lookupPassParams);
	}
	public int getPositionColumnStatus() {
		return positionColumnStatus;
	}
	public void setPositionColumnStatus(int positionColumnStatus) {
		this.positionColumnStatus = positionColumnStatus;
	}
	/**
	 * Display fields are kept joined by ZC_SEP, as getDisplayOptions splits them.
	 */
	public void setDisplayFieldArray(JSONArray displayFieldArray) {
		this.displayFields = joinWithSeparator(displayFieldArray);
	}
	/**
	 * These two setters store the text as given, so it must already be joined with ZC_SEP to split
	 * into several display options.
	 */
	public void setDisplayFieldArray(String displayFields) {
		this.displayFields = displayFields;
	}
	public void setDisplayField(String displayField) {
		this.displayFields = displayField;
	}
	public void setSeperatorArray(JSONArray seperatorArray) {
		this.seperator = joinWithSeparator(seperatorArray);
	}
	/**
	 * Joins the elements with ZC_SEP between them: for example, ["Name","Email"] gives
	 * "NameZC_SEPEmail". Null gives null, and an empty array gives an empty string, which
	 * getDisplayOptions reads back as one empty entry.
	 */
	private static String joinWithSeparator(JSONArray values) {
		if(values == null) {
			return null;
		}
		StringBuilder joined = new StringBuilder();
		for(int i = 0; i < values.length(); i++) {
			if(i > 0) {
				joined.append("ZC_SEP");
			}
			// optString turns each element into text, so numbers and other values are joined in
			// their string form.
			joined.append(values.optString(i));
		}
		return joined.toString();
	}
}
