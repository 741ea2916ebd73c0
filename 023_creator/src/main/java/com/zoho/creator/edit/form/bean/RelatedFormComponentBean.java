/*
 * Holds the editor settings of a form field that points at another form: reference application,
 * form and field, selection and display options, filter criteria and sorting, row limits and
 * relation flags. Most members are plain get/set pairs over private fields with fixed starting
 * values. A few getters derive their result. Choices fall back to a localized message. Option,
 * display and separator arrays are split from single strings on the literal marker ZC_SEP. The
 * sorting map and renamed choices are parsed from JSON text. The referenced form object itself is
 * kept in the superclass through its RefNView accessors.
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

public class RelatedFormComponentBean extends DelugeFormComponentBean {
	
	protected static Logger logger = Logger.getLogger(RelatedFormComponentBean.class.getName());
	/**
	 * Passes the default display and label names straight to the superclass; every other setting
	 * here starts from its field initializer.
	 */
	public RelatedFormComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}
	
	private boolean sortEnabled = false;
	private int selectType = 1;
	private String defaultValue = null;
	private int searchOption = 0;
	private int layout = 1;
	private int othersOption = 0;
	private int retainOthersOptValue = 0;
	private String choices = null;
	private String displayFields = null;
	private String seperator = null;
	/**
	 * The options array is a cache filled by the first getOptions call, while displayOptions and
	 * seperators are rebuilt on every get.
	 */
	private String[] options;
	private String[] displayOptions;
	private String[] seperators;
	private int changeSimilarChoices=0;
	/**
	 * isExistingRelation and addParentCheck are boxed Booleans, so their setters accept null, and
	 * a caller that unboxes the getter result would then get a NullPointerException.
	 */
	private Boolean isExistingRelation = false;
	private String referenceApplication = null;
	private String referenceForm = null;
	private String referenceField = null;
	/**
	 * This is separate from optionID further down, which is a nullable Long with its own
	 * accessors; setting one never changes the other.
	 */
	private long optionId = 0l;
	private int displayType = -1;
	private String criteria = null;
	private String displayFormat = null;
	private Boolean addParentCheck = false;
	private String addToParentLinkName = null;
	private int addToLinkAlign = 1;
	private int defaultRows = 0;
	private int maxRows = -1;
	private String initialValue = "";
	private int subformType = 1;
	private CommonTree sortingTree = null;
	private String sortingFields=null;
	/**
	 * Cache for getSortingFieldsMap; null means the map has not yet been built from sortingFields.
	 */
	private LinkedHashMap<String,Boolean> sortingFieldsMap = null;
	private CommonTree criteriaTree = null;
	private CommonTree displayFormatTree = null;
	private boolean isBidirectional = false;
	private String bidirectionalField = null;
	private Long optionID = null;
	private int bidirectionFieldType=0;
	private boolean isOnetoOneRelation = false;
	private boolean isNewEntryAllowed = false;
	private String allowEntryDispText = null;
	private int allowEntryAlign = 1;
	private boolean isIntegrationField = false;
	private int maxLength = 100;
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	private boolean isExternalLookup = false;
	public boolean getSortEnabled() {
		return this.sortEnabled;
	}
	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}
	/**
	 * Overrides the superclass getter to return this class's own selectType, which starts at 1.
	 */
	@Override
	public int getSelectType() {
		return this.selectType;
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
		return this.searchOption;
	}
	public void setSearchOption(int searchOption) {
		this.searchOption = searchOption;
	}
	public int getLayout() {
		return this.layout;
	}
	public void setLayout(int layout) {
		this.layout = layout;
	}
	public int getOthersOption() {
		return this.othersOption;
	}	
	public void setOthersOption(int othersOption) {
		this.othersOption = othersOption;
	}
	public int getRetainOthersOptValue() {
		return this.retainOthersOptValue;
	}
	public void setRetainOthersOptValue(int retainOthersOptValue) {
		this.retainOthersOptValue = retainOthersOptValue;
	}
	/**
	 * When no choices were set, returns the message stored under key
	 * zc.formedit.field.defaultchoices in the superclass's resource bundle, looked up through
	 * PopulationUtil. That fallback is not stored, so the lookup runs again on each call until
	 * setChoices gives a value.
	 */
	public String getChoices() {
		if(this.choices == null){
			return PopulationUtil.getMessage(getResourceBundle(), "zc.formedit.field.defaultchoices",null);
		}
		return this.choices;
	}
	public void setChoices(String choices) {
		this.choices = choices;
	}
	/**
	 * Splits the choices on ZC_SEP the first time and keeps the array, so a later setChoices is
	 * not seen until setOptions(null) clears the cache. For example, "RedZC_SEPGreen" gives [Red,
	 * Green]. String.split drops trailing empty pieces, so "RedZC_SEP" gives just [Red].
	 */
	public String[] getOptions() {
		if(options != null){
			return options;
		}
		else{
			options = getChoices().split("ZC_SEP");
		}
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
	/**
	 * Re-splits displayFields on ZC_SEP on every call and overwrites the stored array. An array
	 * given to setDisplayOptions is therefore replaced on the next get, and null is returned
	 * whenever displayFields is null.
	 */
	public String[] getDisplayOptions() {
		if(displayFields != null){
			displayOptions = displayFields.split("ZC_SEP");
			return displayOptions;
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
	/**
	 * Uses limit -1 so trailing empty pieces are kept, unlike the other splits: "-ZC_SEP" gives
	 * ["-", ""] rather than ["-"]. Returns null while seperator is null.
	 */
	public String[] getSeperators() {
		if(seperator != null){
			seperators = seperator.split("ZC_SEP",-1);
			return seperators;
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
	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}
	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}
	public CommonTree getDisplayFormatTree() {
		return displayFormatTree;
	}
	public void setDisplayFormatTree(CommonTree displayFormatTree) {
		this.displayFormatTree = displayFormatTree;
	}
	public void setAddToParentLinkName(String addToParentLinkName)
	{
		this.addToParentLinkName = addToParentLinkName;
	}
	public String getAddToParentLinkName()
	{
		return addToParentLinkName;
	}
	public void setAddToLinkAlign(int addToLinkAlign)
	{
		this.addToLinkAlign = addToLinkAlign;
	}
	public int getAddToLinkAlign()
	{
		return addToLinkAlign;
	}
	public void setAddParentCheck(Boolean addParentCheck)
	{
		this.addParentCheck = addParentCheck;
	}
	public Boolean getAddParentCheck()
	{
		return addParentCheck;
	}
	public void setBidirectionFieldType(int bidirectionFieldType) {
		this.bidirectionFieldType = bidirectionFieldType;
	}
	public int getBidirectionFieldType() {
		return this.bidirectionFieldType;
	}
	public void setIsExistingRelation(Boolean isExistingRelation) {
		this.isExistingRelation = isExistingRelation;
	}
	public Boolean getIsExistingRelation()
	{
		return isExistingRelation;
	}
	public String getReferenceApplication() {
		return referenceApplication;
	}
	public void setReferenceApplication(String referenceApplication) {
		this.referenceApplication = referenceApplication;
	}
	/**
	 * Only delegates to the superclass's getRefNView, yet declares throws Exception, so every
	 * caller must handle or pass on a checked exception.
	 */
	public FormBean getReferenceFormBean() throws Exception{
		return getRefNView();
	}
	/**
	 * Writes to the same RefNView slot; the cast makes any FormBean that is not a DelugeFormBean
	 * fail with ClassCastException, while null passes through.
	 */
	public void setReferenceFormBean(FormBean referenceFormBean) {
		super.setRefNView((DelugeFormBean) referenceFormBean);
	}
	public int getDefaultRows() {
		return defaultRows;
	}
	public void setDefaultRows(int defaultRows) {
		this.defaultRows = defaultRows;
	}
	public int getMaxRows() {
		return maxRows;
	}
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	public String getInitialValue() {
		return initialValue;
	}
	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}
	/**
	 * Independent of initialValue above; setInitialValues writes only this field despite its
	 * parameter being named initialValue.
	 */
	private String initialValues = "";
	public String getInitialValues() {
		return initialValues;
	}

	public void setInitialValues(String initialValue) {
		this.initialValues = initialValue;
	}
	public int getSubformType() {
		return subformType;
	}
	public void setSubformType(int subformType) {
		this.subformType = subformType;
	}
	public CommonTree getSortingTree() {
		return sortingTree;
	}
	public void setSortingTree(CommonTree sortingTree) {
		this.sortingTree = sortingTree;
	}
	public String getSortingFields() {
		return sortingFields;
	}
	public void setSortingFields(String sortingFields) {
		this.sortingFields = sortingFields;
	}
	/**
	 * Builds the map at most once and then returns the cached map. A later setSortingFields is
	 * ignored until setSortingFieldsMap(null) clears the cache.
	 */
	public LinkedHashMap<String,Boolean> getSortingFieldsMap() {
		if(sortingFieldsMap != null){
			return sortingFieldsMap;
		}
		else if(getSortingFields() != null){
			// The cache is assigned before parsing starts. If the text fails to parse, the empty
			// or partly filled map stays cached and is returned by later calls without another
			// attempt.
			sortingFieldsMap = new LinkedHashMap<String,Boolean>();
			JSONArray arr = new JSONArray(getSortingFields());
			for(int i=0;i<arr.length();i++){
				JSONObject sortField = arr.getJSONObject(i);
				// A repeated field name overwrites the earlier flag but keeps the position where
				// it first appeared, because LinkedHashMap keeps the first insertion order.
				sortingFieldsMap.put(sortField.getString("sortingField"), sortField.getBoolean("isAscending"));
			}
		}
		else{
			// With no sorting text, an empty map is cached and returned.
			sortingFieldsMap = new LinkedHashMap<String, Boolean>();
		}
		return sortingFieldsMap;
	}
	public void setSortingFieldsMap(LinkedHashMap<String, Boolean> sortingFieldsMap) {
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
	public void setAutoWidth(boolean autoWidth) {
		this.autoWidth = autoWidth;
	}
	public boolean getAutoWidth() {
		return autoWidth;
	}
	public void setIsIntegrationField(boolean isIntegField) {
		this.isIntegrationField = isIntegField;
	}
	public boolean isIntegrationField() {
		return this.isIntegrationField;
	}
	public int getChangeSimilarChoices() {
		return changeSimilarChoices;
	}
	public void setChangeSimilarChoices(int changeSimilarChoices) {
		this.changeSimilarChoices = changeSimilarChoices;
	}
	public boolean isOnetoOneRelation() {
		return isOnetoOneRelation;
	}
	public void setIsOnetoOneRelation(boolean isOnetoOneRelation) {
		this.isOnetoOneRelation = isOnetoOneRelation;
	}
	/**
	 * Starts empty and ordered by insertion. setRenamedChoices replaces it with a HashMap, so
	 * after that call the iteration order follows hashing rather than the JSON text.
	 */
	private Map<String,String> renamedChoicesMap = new LinkedHashMap<String,String>();
	public Map<String, String> getRenamedChoicesMap() {
		return renamedChoicesMap;
	}
	/**
	 * Parses a JSON object of key-to-string pairs and swaps in a whole new map. Null input leaves
	 * the current map as it is. Invalid JSON throws JSONException before the field is replaced.
	 */
	public void setRenamedChoices(String renamedChoices) throws JSONException{
		if(renamedChoices != null) {
			Map<String,String> renameMap = new HashMap<>();
			JSONObject jsonObject = new JSONObject(renamedChoices);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				renameMap.put(key, jsonObject.getString(key));
			}
			this.renamedChoicesMap = renameMap;
		}
	}
}
